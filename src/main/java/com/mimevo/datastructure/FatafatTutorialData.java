package com.mimevo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one step of the feed's "how it works" tutorial (login "how_it_works"): a header,
 * a text and an optional image.
 */
public class FatafatTutorialData {

	@Expose
	@SerializedName("header")
	private String header;

	@Expose
	@SerializedName("content")
	private String content;

	/**
	 * When the server omits it, the field stays null, so getImageUrl can return null.
	 */
	@Expose
	@SerializedName("image_url")
	private String imageUrl;

	public String getHeader() {
		return header;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
