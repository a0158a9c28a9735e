package product.clicklabs.mivevex.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Chat facts of the current ride, as the ride-status replies give them: whether the user may chat
 * with the assigned driver (chat_enabled 1) or not.
 */
public class ChatInfo {

	/**
	 * Gson fills this from chat_enabled; 1 allows chat, and any other value means no chat.
	 */
	@Expose
	@SerializedName("chat_enabled")
	private int chatEnabled;

	public ChatInfo(int chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public int getChatEnabled() {
		return chatEnabled;
	}
}
