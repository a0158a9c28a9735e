package stubs.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN (part of the API stand-in) for the pages the app shows in web views, handed over in the
 * login. The T20 prediction game: for a user whose side menu has the game item, game_enabled 1
 * with its name, a "new" label and its page (game_info, an HTML page naming the user); 0
 * otherwise. The user's city page: preferred_city, the address of the page of the city the user
 * chose, on the app's domain; empty while none is chosen.
 */
public class WebPagesArea implements ApiStandInServer.Area {

	/** The host of the app's own web pages (the app's string app_domain). */
	public static final String APP_DOMAIN = "www.example.com";
	static final String GAME_NAME = "T20 Predict", GAME_NEW_TEXT = "New";

	private final Map<String, String> cities = new HashMap<>();

	/** The user chooses a city (the screen for it is not in this app). */
	public synchronized void chooseCity(User user, String city) {
		cities.put(user.phone, city);
	}

	@Override
	public Reply answer(Request request, User user) {
		return null;
	}

	@Override
	public synchronized void login(User user, Reply userData, Reply login) {
		boolean game = user.menu.containsKey("game");
		userData.put("game_enabled", game ? 1 : 0);
		if (game) {
			userData.put("game_name", GAME_NAME).put("game_new_text", GAME_NEW_TEXT)
					.put("game_info", "<html><body><h2>" + GAME_NAME + "</h2><p>Hi " + user.name
							+ ", predict the winner of today's match and win free rides.</p></body></html>");
		}
		String city = cities.get(user.phone);
		userData.put("preferred_city", city == null ? ""
				: "https://" + APP_DOMAIN + "/cities/" + city.toLowerCase(Locale.ENGLISH).replace(' ', '-'));
	}
}
