package stubs.server;

import com.google.gson.JsonArray;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN for the support-chat server's broadcast endpoints (the agent screens of com.sydedex).
 * The support desk's staff member ({@link #staff()}) signs in at /stand_in/sign_in like any user
 * and sees the broadcasts the desk sent, newest first: GET /api/broadcast/broadcastStatus pages
 * them by page_offset; POST /api/broadcast/getBroadcastList pages one broadcast's recipients
 * (channel_id): the registered users other than the staff, each with the channel and label of
 * their support chat. Other users are refused.
 */
public class BroadcastArea implements ApiStandInServer.Area {

	static final int PAGE_SIZE = 5;
	public static final String STAFF_PHONE = "9876500099", STAFF_PASSWORD = "staff-secret";
	private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	private static final String[] SUBJECTS = {"Weekend offer", "Service update", "Safety tips", "New in your city"};

	/** A broadcast the desk sent: its channel, words, kind and time. */
	static class Broadcast {
		final int channelId;
		final String title, message, type, fallback, createdAt;

		Broadcast(int channelId, String title, String message, String type, String fallback, LocalDateTime createdAt) {
			this.channelId = channelId;
			this.title = title;
			this.message = message;
			this.type = type;
			this.fallback = fallback;
			this.createdAt = SERVER_TIME.format(createdAt);
		}
	}

	/** The broadcasts each staff member sent, newest first, by phone. */
	private final Map<String, List<Broadcast>> sent = new HashMap<>();

	/** The support desk's staff member. */
	public static User staff() {
		return new User(STAFF_PHONE, STAFF_PASSWORD, "Neha Kapoor", "support@example.com", 0);
	}

	/** The desk's history: twelve broadcasts, one a day, in-app with an SMS fallback or by email. */
	private List<Broadcast> sent(User staff) {
		return sent.computeIfAbsent(staff.phone, phone -> {
			List<Broadcast> list = new ArrayList<>();
			LocalDateTime newest = LocalDateTime.of(2024, 5, 20, 10, 30);
			for (int i = 0; i < 12; i++) {
				String subject = SUBJECTS[i % SUBJECTS.length];
				boolean email = i % 3 == 2;
				list.add(new Broadcast(900 + 12 - i, subject + " " + (12 - i), subject + ": read more at https://example.com/news/" + (12 - i),
						email ? "email" : "in_app", email ? "" : "See the app for news", newest.minusDays(i)));
			}
			return list;
		});
	}

	@Override
	public Reply answer(Request request, User user) {
		switch (request.path) {
			case "/api/broadcast/broadcastStatus":
			case "/api/broadcast/getBroadcastList":
				break;
			default:
				return null;
		}
		if (!STAFF_PHONE.equals(user.phone)) {
			return error("Only the support staff see broadcasts");
		}
		int offset = Integer.parseInt(request.params.getOrDefault("page_offset", "0"));
		List<Broadcast> broadcasts = sent(user);
		if (request.path.equals("/api/broadcast/broadcastStatus")) {
			JsonArray page = new JsonArray();
			for (int i = offset; i < Math.min(offset + PAGE_SIZE, broadcasts.size()); i++) {
				Broadcast b = broadcasts.get(i);
				page.add(new Reply().put("channel_id", b.channelId).put("broadcast_title", b.title).put("message", b.message)
						.put("broadcast_type", b.type).put("fallback_text", b.fallback).put("created_at", b.createdAt)
						.put("full_name", user.name).json);
			}
			return ok(new Reply().put("broadcast_list", page));
		}
		for (Broadcast b : broadcasts) {
			if (String.valueOf(b.channelId).equals(request.get("channel_id"))) {
				List<User> recipients = new ArrayList<>(request.server.users());
				recipients.removeIf(u -> u.phone.equals(STAFF_PHONE));
				recipients.sort(Comparator.comparing(u -> u.phone));
				JsonArray page = new JsonArray();
				for (int i = offset; i < Math.min(offset + PAGE_SIZE, recipients.size()); i++) {
					User recipient = recipients.get(i);
					page.add(new Reply().put("user_id", i + 1).put("full_name", recipient.name)
							.put("channel_id", String.valueOf(supportChannel(recipient))).put("label", recipient.name).json);
				}
				return ok(new Reply().put("users", page));
			}
		}
		return error("No such broadcast");
	}

	/** The channel of the user's chat with the support desk. */
	static long supportChannel(User user) {
		return 5000 + Long.parseLong(user.phone) % 10000;
	}

	private static Reply ok(Reply data) {
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", data.put("page_size", PAGE_SIZE).json);
	}

	private static Reply error(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", message);
	}
}
