package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One push kept in the user's notification inbox (Gson model of an entry of "pushes"): its
 * texts, when it was sent (UTC), an optional image, and where a tap leads, either a web url or a
 * screen ("deepindex", an AppLinkIndex ordinal), plus the feed post it is about, if any.
 */
public class NotificationData {

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("message")
	private String message;

	/** UTC date-time "yyyy-MM-dd HH:mm:ss". */
	@Expose
	@SerializedName("time")
	private String time;

	/**
	 * Empty rather than null when the push has no "image" key.
	 */
	@Expose
	@SerializedName("image")
	private String imageUrl = "";

	/**
	 * -1 when "deepindex" is absent, which matches no screen.
	 */
	@Expose
	@SerializedName("deepindex")
	private int appLinkIndex = -1;

	@Expose
	@SerializedName("url")
	private String url;

	/**
	 * 0 when "post_id" is absent; the same holds for post_notification_id.
	 */
	@Expose
	@SerializedName("post_id")
	private int postId;

	@Expose
	@SerializedName("post_notification_id")
	private int postNotificationId;

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getAppLinkIndex() {
		return appLinkIndex;
	}

	public String getUrl() {
		return url;
	}

	public int getPostId() {
		return postId;
	}

	public int getPostNotificationId() {
		return postNotificationId;
	}
}
