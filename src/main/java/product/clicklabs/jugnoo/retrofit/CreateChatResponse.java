package product.clicklabs.jugnoo.retrofit;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

/**
 * Gson model of the new-chat reply: the chat channel made between payer and payee, and the chat
 * data to open it with; both stay null when absent.
 */
public class CreateChatResponse extends FeedCommonResponse {

	/**
	 * Null when the reply has no channel_id.
	 */
	@SerializedName("channel_id")
	private String channelId;

	/**
	 * Kept as a raw JsonObject, so its fields pass through unparsed. Null when absent.
	 */
	@SerializedName("fugu_data")
	private JsonObject fuguData;

	public String getChannelId() {
		return channelId;
	}

	public JsonObject getFuguData() {
		return fuguData;
	}
}
