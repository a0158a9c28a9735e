package product.clicklabs.mivevex.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of an info pager (the toll info dialog): its picture, message and title.
 */
public class PagerInfo {

	/**
	 * Gson fills image_url, message and title; a missing key leaves that field null.
	 */
	@Expose
	@SerializedName("image_url")
	private String imageUrl;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("title")
	private String title;

	/** The page's picture URL; empty or null for none. */
	public String getImageUrl() {
		return imageUrl;
	}

	/** The page's message. */
	public String getMessage() {
		return message;
	}

	/** The page's title. */
	public String getTitle() {
		return title;
	}
}
