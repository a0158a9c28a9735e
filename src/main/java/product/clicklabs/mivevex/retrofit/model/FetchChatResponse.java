package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the chat server's reply for the chat thread of a ride or delivery with its driver
 * (ChatApiService fetchChat / sendMessage): a status flag and message, the messages so far (oldest
 * first) and the quick replies the user may tap.
 */
public class FetchChatResponse {

	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("chat_history")
	private ArrayList<ChatHistory> chatHistory;

	@Expose
	@SerializedName("suggestions")
	private ArrayList<Suggestion> suggestions;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<ChatHistory> getChatHistory() {
		return chatHistory;
	}

	public ArrayList<Suggestion> getSuggestions() {
		return suggestions;
	}

	/**
	 * One message of the thread: its text, when it was sent (UTC date-time) and whether the user
	 * sent it (is_sender 1) or the driver did (any other value).
	 */
	public static class ChatHistory {

		@Expose
		@SerializedName("message")
		private String message;

		@Expose
		@SerializedName("created_at")
		private String createdAt;

		/**
		 * A missing is_sender reads as 0, so such a message counts as the driver's.
		 */
		@Expose
		@SerializedName("is_sender")
		private int isSender;

		public String getMessage() {
			return message;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public int getIsSender() {
			return isSender;
		}
	}

	/** A quick reply the user can send with one tap. */
	public static class Suggestion {

		@Expose
		@SerializedName("suggestion")
		private String suggestion;

		public String getSuggestion() {
			return suggestion;
		}
	}
}
