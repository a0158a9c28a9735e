package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN for the server's push side: the pushes sent to each user, kept for their notification
 * inbox (newest first, one page of {@link #PAGE} from the asked offset); the kinds of push a user
 * may switch on or off, with each user's choice kept; the push campaigns' statuses each user's
 * device reported (received 0, opened 1); and a rich push popup a user has waiting, handed to the
 * grocery home in the login's "fresh" data.
 */
public class InboxArea implements ApiStandInServer.Area {

	/** Pushes in one inbox page. */
	static final int PAGE = 10;

	/** A kind of push: type, texts, on unless the user switched it off, and whether they may. */
	static class PushType {
		final String type, title, description;
		final boolean editable;

		PushType(String type, String title, String description, boolean editable) {
			this.type = type;
			this.title = title;
			this.description = description;
			this.editable = editable;
		}
	}

	private final List<PushType> pushTypes = new ArrayList<>();
	/** Pushes sent, by the user's phone, oldest first. */
	private final Map<String, List<JsonObject>> pushes = new HashMap<>();
	/** Push kinds each user switched, by phone: push type to status. */
	private final Map<String, Map<String, Integer>> preferences = new HashMap<>();
	/** The preference changes each user asked for, by phone, as "type=status" (refused ones too). */
	private final Map<String, List<String>> updates = new HashMap<>();
	/** Campaign statuses each user's device reported, by phone: campaign id to status. */
	private final Map<String, Map<Integer, Integer>> campaigns = new HashMap<>();
	/** Campaign reports that came without a session (refused). */
	private int reportsWithoutSession;
	/** The popup waiting for each user, by phone. */
	private final Map<String, JsonObject> pushDialogs = new HashMap<>();

	public InboxArea() {
		pushTypes.add(new PushType("offers", "Offers", "Discounts and deals near you", true));
		pushTypes.add(new PushType("news", "News", "New services and features", true));
		pushTypes.add(new PushType("ride_updates", "Ride updates", "Driver arrival and trip status", false));
	}

	/** Sends a push to the user: it lands in their inbox. deepindex -1 and url "" lead nowhere. */
	public synchronized void addPush(String phone, String title, String message, String time, int deepindex, String url) {
		JsonObject push = new Reply().put("title", title).put("message", message).put("time", time).put("image", "")
				.put("deepindex", deepindex).put("url", url).json;
		pushes.computeIfAbsent(phone, p -> new ArrayList<>()).add(push);
	}

	/** Leaves a popup waiting for the user's next login: show_dialog 1, title, message. */
	public synchronized void setPushDialog(String phone, String title, String message) {
		pushDialogs.put(phone, new Reply().put("show_dialog", 1).put("title", title).put("message", message).json);
	}

	/** The status the user gave a push type (1 on, 0 off). */
	public synchronized int preference(String phone, String pushType) {
		return preferences.getOrDefault(phone, new HashMap<>()).getOrDefault(pushType, 1);
	}

	/** The preference changes the user asked for, in order, as "type=status" (refused ones too). */
	public synchronized List<String> preferenceUpdates(String phone) {
		return new ArrayList<>(updates.getOrDefault(phone, new ArrayList<>()));
	}

	/** Campaign statuses the user's device reported: campaign id to its last status. */
	public synchronized Map<Integer, Integer> campaigns(String phone) {
		return new LinkedHashMap<>(campaigns.getOrDefault(phone, new LinkedHashMap<>()));
	}

	/** How many campaign reports came without a session. */
	public synchronized int reportsWithoutSession() {
		return reportsWithoutSession;
	}

	/** Counts a campaign report without a session; the server then refuses it as any such request. */
	@Override
	public synchronized Reply answerWithoutSession(Request request) {
		if (request.path.equals("/track_push")) {
			reportsWithoutSession++;
		}
		return null;
	}

	@Override
	public synchronized void login(User user, Reply userData, Reply login) {
		JsonObject dialog = pushDialogs.get(user.phone);
		if (dialog == null) {
			return;
		}
		if (!login.json.has("fresh")) {
			login.put("fresh", new JsonObject());
		}
		login.json.getAsJsonObject("fresh").addProperty("push_dialog_content", dialog.toString());
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		switch (request.path) {
			case "/fetch_notification_inbox":
				return inbox(user, parseInt(request.get("offset")));
			case "/fetch_notification_preferences":
				return preferencesReply(user);
			case "/update_notification_preference":
				return updatePreference(user, request.get("push_type"), request.get("push_status"));
			case "/track_push":
				campaigns.computeIfAbsent(user.phone, p -> new LinkedHashMap<>())
						.put(parseInt(request.get("campaign_id")), parseInt(request.get("status")));
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Recorded");
			default:
				return null;
		}
	}

	private Reply inbox(User user, int offset) {
		List<JsonObject> sent = pushes.getOrDefault(user.phone, new ArrayList<>());
		JsonArray page = new JsonArray();
		for (int i = sent.size() - 1 - offset; i >= 0 && page.size() < PAGE; i--) {
			page.add(sent.get(i));
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("total", sent.size()).put("pushes", page);
	}

	private Reply preferencesReply(User user) {
		JsonArray data = new JsonArray();
		for (PushType type : pushTypes) {
			data.add(new Reply().put("push_type", type.type).put("title", type.title).put("description", type.description)
					.put("status", preference(user.phone, type.type)).put("editable", type.editable ? 1 : 0).json);
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", data);
	}

	private Reply updatePreference(User user, String pushType, String status) {
		int value = "1".equals(status) ? 1 : 0;
		updates.computeIfAbsent(user.phone, p -> new ArrayList<>()).add(pushType + "=" + value);
		for (PushType type : pushTypes) {
			if (type.type.equals(pushType)) {
				if (!type.editable) {
					return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
							.put("message", type.title + " notifications can't be switched off");
				}
				preferences.computeIfAbsent(user.phone, p -> new HashMap<>()).put(pushType, value);
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
						.put("message", type.title + " notifications " + (value == 1 ? "on" : "off"));
			}
		}
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "No such notification type");
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
