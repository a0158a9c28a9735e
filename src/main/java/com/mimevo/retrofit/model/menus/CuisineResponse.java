/*
 * Holds the restaurant filter's cuisine list as Gson parses it, with the server's flag and
 * message, and each getter hands back the parsed value unchanged.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.FilterCuisine;

import java.util.List;

/**
 * Gson model of the cuisines list offered by the restaurant filter.
 */
public class CuisineResponse {

	@Expose
	@SerializedName("flag")
	private Integer flag;
	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("cuisines")
	private List<FilterCuisine> cuisines;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Unlike some other replies, a missing cuisines key is not turned into an empty list, so this
	 * can return null.
	 */
	public List<FilterCuisine> getCuisines() {
		return cuisines;
	}
}
