package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;

/**
 * STAND-IN (part of the API stand-in) for the emergency (SOS) endpoints: each user's emergency
 * contacts, saved by POST /emergency/contacts/add (a JSON array of name, phone_no, country_code; a
 * number already saved is kept once) and sent back in the login's user_data.emergency_contacts;
 * and the alerts per ride engagement: POST /emergency/alert opens one (who raised it, the driver,
 * where), POST /emergency/disable closes the open one.
 */
public class EmergencyArea implements ApiStandInServer.Area {

	/** An emergency contact as saved: name, number and country code. */
	public static class Contact {
		public final String name, phoneNo, countryCode;

		Contact(String name, String phoneNo, String countryCode) {
			this.name = name;
			this.phoneNo = phoneNo;
			this.countryCode = countryCode;
		}
	}

	/** An emergency alert of a ride engagement: who raised it, the driver, where, and whether it is still on. */
	public static class Alert {
		public final String phone, driverId, latitude, longitude;
		public boolean open = true;

		Alert(String phone, String driverId, String latitude, String longitude) {
			this.phone = phone;
			this.driverId = driverId;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	private final Map<String, List<Contact>> contacts = new HashMap<>();
	private final Map<String, Alert> alerts = new HashMap<>();

	/** The user's emergency contacts, first saved first. */
	public synchronized List<Contact> contacts(String phone) {
		return contacts.computeIfAbsent(phone, p -> new ArrayList<>());
	}

	/** The alert of that engagement, null when none was raised. */
	public synchronized Alert alert(String engagementId) {
		return alerts.get(engagementId);
	}

	@Override
	public synchronized Reply answer(ApiStandInServer.Request request, ApiStandInServer.User user) {
		switch (request.path) {
			case "/emergency/contacts/add":
				return addContacts(request, user);
			case "/emergency/alert": {
				Alert alert = alerts.get(request.get("engagement_id"));
				if (alert == null || !alert.open) {
					alerts.put(request.get("engagement_id"), new Alert(user.phone, request.get("driver_id"),
							request.get("latitude"), request.get("longitude")));
				}
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE)
						.put("message", "Your emergency contacts and our support team have been alerted");
			}
			case "/emergency/disable": {
				Alert alert = alerts.get(request.get("engagement_id"));
				if (alert == null || !alert.open || !alert.phone.equals(user.phone)) {
					return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE)
							.put("message", "No emergency is on for this ride");
				}
				alert.open = false;
				return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Emergency mode disabled");
			}
			default:
				return null;
		}
	}

	private Reply addContacts(ApiStandInServer.Request request, ApiStandInServer.User user) {
		JsonElement sent = request.get("emergency_contacts") == null ? null : JsonParser.parseString(request.get("emergency_contacts"));
		if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
			return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", "No contacts to add");
		}
		List<Contact> saved = contacts(user.phone);
		for (JsonElement element : sent.getAsJsonArray()) {
			JsonObject contact = element.getAsJsonObject();
			String phoneNo = contact.has("phone_no") ? contact.get("phone_no").getAsString() : "";
			if (phoneNo.isEmpty() || saved.stream().anyMatch(c -> c.phoneNo.equals(phoneNo))) {
				continue;
			}
			saved.add(new Contact(contact.has("name") ? contact.get("name").getAsString() : "", phoneNo,
					contact.has("country_code") ? contact.get("country_code").getAsString() : ""));
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Emergency contacts saved");
	}

	@Override
	public synchronized void login(ApiStandInServer.User user, Reply userData, Reply login) {
		JsonArray list = new JsonArray();
		for (Contact contact : contacts(user.phone)) {
			list.add(new Reply().put("name", contact.name).put("phone_no", contact.phoneNo)
					.put("country_code", contact.countryCode).json);
		}
		userData.put("emergency_contacts", list);
	}
}
