/*
 * Checks the shared helpers on their own: typed preferences and the last-opened client, the server
 * address read from a system property, conversion of server times to local time, and the login
 * reply parser that fills the global user. Tests change process-wide state (default time zone, the
 * server property, Data.userData), so the fields capture the originals when each test instance is
 * made and tearDown restores them after every test.
 */
package product.clicklabs.mivevex.utils;

import android.app.Activity;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.LoginVia;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;

import static org.junit.Assert.assertEquals;

/**
 * The shared helpers the screens rest on: preferences, the server setting, date conversion and
 * the login payload parser.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

	/**
	 * Captured at instance creation, before any test changes the default zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/** The run's server setting (the build's -Dcustomer.server.url), for the test classes after this one. */
	private final String serverUrl = System.getProperty(Config.SERVER_URL_PROPERTY);

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		// A null original means the property was unset, and System.setProperty rejects a null
		// value, so it is cleared instead.
		if (serverUrl == null) {
			System.clearProperty(Config.SERVER_URL_PROPERTY);
		} else {
			System.setProperty(Config.SERVER_URL_PROPERTY, serverUrl);
		}
		// The login parser writes this global; clearing it keeps a filled user out of later tests.
		Data.userData = null;
	}

	@Test
	public void prefsKeepTypedValuesAndTheLastOpenedClient() {
		// Values saved through with() must read back typed through getInstance(); a missing key
		// returns the given default.
		Prefs.with(RuntimeEnvironment.getApplication()).save("count", 3);
		Prefs.with(RuntimeEnvironment.getApplication()).save("flag", true);

		assertEquals(3, Prefs.getInstance(RuntimeEnvironment.getApplication()).getInt("count", 0));
		assertEquals(true, Prefs.getInstance(RuntimeEnvironment.getApplication()).getBoolean("flag", false));
		assertEquals("none", Prefs.with(RuntimeEnvironment.getApplication()).getString("missing", "none"));
		// With nothing saved under "last_opened_client_id" the default client id comes back; once
		// the meals id is saved, that is returned.
		assertEquals(Config.getDefaultClientId(), Config.getLastOpenedClientId(RuntimeEnvironment.getApplication()));
		Prefs.with(RuntimeEnvironment.getApplication()).save("last_opened_client_id", Config.getMealsClientId());
		assertEquals(Config.getMealsClientId(), Config.getLastOpenedClientId(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void serverUrlComesFromTheSettingAndDefaultsToThisMachine() {
		// With the property unset the address falls back to port 8700 on the loopback address; the
		// menus address is the server address plus "/menus".
		System.clearProperty(Config.SERVER_URL_PROPERTY);
		assertEquals("http://127.0.0.1:8700", Config.getServerUrl());
		System.setProperty(Config.SERVER_URL_PROPERTY, "http://127.0.0.1:9911");
		assertEquals("http://127.0.0.1:9911", Config.getServerUrl());
		assertEquals("http://127.0.0.1:9911/menus", Config.getMenusServerUrl());
	}

	@Test
	public void serverTimesConvertToLocalTime() {
		// At UTC+5:30, 10:00 UTC becomes 15:30 local; a time already stamped +05:30 stays 10:00,
		// and text that is no date comes back unchanged.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));

		assertEquals("2024-03-05 15:30:00", DateOperations.utcToLocal("2024-03-05 10:00:00"));
		assertEquals("2024-03-05 10:00:00", DateOperations.utcToLocal("2024-03-05T10:00:00+05:30"));
		assertEquals("05 Mar 2024, 3:30 PM", DateOperations.formatDateTime("2024-03-05 15:30:00"));
		assertEquals("not a date", DateOperations.utcToLocal("not a date"));
	}

	@Test
	public void loginPayloadFillsTheUser() throws Exception {
		String reply = "{\"flag\":110,\"user_data\":{\"access_token\":\"t-1\",\"user_name\":\"Asha\","
				+ "\"meals_enabled\":1,\"fresh_enabled\":0,\"menu\":[{\"tag\":\"wallet\",\"name\":\"Wallet\"}]}}";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		String result = new JSONParser().parseAccessTokenLoginData(activity, reply,
				new Gson().fromJson(reply, LoginResponse.class), LoginVia.ACCESS, null);

		// An empty string is the parser's success result; the user fields, menu and saved token
		// are then checked.
		assertEquals("", result);
		assertEquals("Asha", Data.userData.userName);
		assertEquals("t-1", Data.userData.accessToken);
		assertEquals(1, Data.userData.getMealsEnabled());
		assertEquals(0, Data.userData.getFreshEnabled());
		assertEquals("Wallet", Data.userData.getMenuInfos().get(0).getName());
		assertEquals("t-1", Prefs.with(activity).getString("access_token", ""));
		// The same flag with no user_data and no parsed response gives "SERVER_TIMEOUT" instead of
		// an exception.
		assertEquals("SERVER_TIMEOUT", new JSONParser().parseAccessTokenLoginData(activity, "{\"flag\":110}", null, LoginVia.ACCESS, null));
		assertEquals("gone", JSONParser.getServerMessage(new JSONObject("{\"error\":\"gone\"}")));
	}
}
