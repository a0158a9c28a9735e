package com.mimevo.retrofit.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the restaurants suggested for what the user typed while writing a review.
 */
public class SuggestRestaurantQueryResp {

	@Expose
	@SerializedName("flag")
	private Integer flag;
	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("error")
	private String error;
	@Expose
	@SerializedName("suggestions")
	private List<Suggestion> suggestions;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}

	/**
	 * Never null.
	 */
	public List<Suggestion> getSuggestions() {
		// The new empty list is stored, so later calls return the same list and additions to it
		// are kept.
		if (suggestions == null) {
			suggestions = new ArrayList<>();
		}
		return suggestions;
	}

	/**
	 * One suggested restaurant: its id and name.
	 */
	public static class Suggestion {
		@Expose
		@SerializedName("id")
		private Integer id;
		@Expose
		@SerializedName("name")
		private String name;

		public Integer getId() {
			return id;
		}

		/**
		 * These setters let a Suggestion be filled in by code as well as parsed from the reply.
		 */
		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
