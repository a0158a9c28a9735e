package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN (part of the API stand-in) for the ride tracking-log upload. POST /upload_tracking_log
 * (multipart: the file log_file, fields engagement_id, client_id) takes a ride's log file: one or
 * more JSON objects written one after another, each with the ride's engagement_id, its
 * driver_locations and tracking_logs. It is taken only for a ride of the user's own and when
 * every object in it belongs to that ride; otherwise it is refused with an error message. The
 * logs taken are kept per user and ride, and the uploads refused are counted.
 */
public class TrackingLogArea implements ApiStandInServer.Area {

	/** Each user's rides, by engagement id. */
	private final Map<String, Set<Integer>> rides = new HashMap<>();
	/** The log objects taken, by user and ride. */
	private final Map<String, Map<Integer, List<JsonObject>>> logs = new HashMap<>();
	private final Map<String, Integer> refusals = new HashMap<>();

	/** Records a ride the user took (the ride screens are not in the build, so a test adds it). */
	public synchronized void addRide(User user, int engagementId) {
		rides.computeIfAbsent(user.phone, p -> new HashSet<>()).add(engagementId);
	}

	/** The log objects taken for the user's ride, in the order they arrived. */
	public synchronized List<JsonObject> logs(User user, int engagementId) {
		return new ArrayList<>(logs.computeIfAbsent(user.phone, p -> new HashMap<>())
				.getOrDefault(engagementId, new ArrayList<>()));
	}

	/** How many of the user's uploads were refused. */
	public synchronized int refusals(User user) {
		return refusals.getOrDefault(user.phone, 0);
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		if (!request.path.equals("/upload_tracking_log")) {
			return null;
		}
		Reply reply = upload(request, user);
		if (reply.json.get("flag").getAsInt() != ApiStandInServer.ACTION_COMPLETE) {
			refusals.merge(user.phone, 1, Integer::sum);
		}
		return reply;
	}

	private Reply upload(Request request, User user) {
		// Several log files under log_file are read as one log, one after another.
		StringBuilder log = new StringBuilder();
		for (byte[] file : request.files.getOrDefault("log_file", new ArrayList<>())) {
			log.append(new String(file, StandardCharsets.UTF_8));
		}
		int engagementId;
		try {
			engagementId = Integer.parseInt(request.get("engagement_id"));
		} catch (NumberFormatException e) {
			return error("No ride given");
		}
		if (!rides.getOrDefault(user.phone, new HashSet<>()).contains(engagementId)) {
			return error("No such ride");
		}
		if (log.length() == 0) {
			return error("No log file");
		}
		List<JsonObject> objects = new ArrayList<>();
		try {
			JsonReader reader = new JsonReader(new StringReader(log.toString()));
			reader.setLenient(true);
			while (reader.peek() != JsonToken.END_DOCUMENT) {
				JsonElement element = JsonParser.parseReader(reader);
				if (!element.isJsonObject() || element.getAsJsonObject().get("engagement_id") == null
						|| element.getAsJsonObject().get("engagement_id").getAsInt() != engagementId) {
					return error("The log is not of this ride");
				}
				objects.add(element.getAsJsonObject());
			}
		} catch (Exception e) {
			return error("The log can't be read");
		}
		logs.computeIfAbsent(user.phone, p -> new HashMap<>())
				.computeIfAbsent(engagementId, id -> new ArrayList<>()).addAll(objects);
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Log uploaded");
	}

	private static Reply error(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("error", message);
	}
}
