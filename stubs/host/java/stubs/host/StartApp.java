package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import product.clicklabs.mivevex.utils.Prefs;
import stubs.server.ApiStandInServer;
import stubs.server.RidesArea;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the device that hosts the app (README: the start command). Under Robolectric it
 * does what the host does and no more: with the API stand-in running, it signs the demo user in
 * as a device that signed in before would have (with a saved location fix), launches the
 * manifest's launcher activity, starts each activity the app asks for, then prints what the
 * screen shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiStandInServer server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		try {
			Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", signIn("9876500001", "secret"));
			lastLocation(RidesArea.CITY_LATITUDE, RidesArea.CITY_LONGITUDE);
			Activity activity = run(launcherIntent());
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			System.out.println(screenText(activity.getWindow().getDecorView()).trim());
			writePng(activity.getWindow().getDecorView(), new File("target/start.png"));
			System.out.println("Picture: target/start.png");
		} finally {
			server.stop();
		}
	}

	/** Starts the intent's activity and then every activity it or its successors start. */
	public static Activity run(Intent intent) throws Exception {
		return follow(Robolectric.buildActivity(resolve(intent), intent).setup().get());
	}

	/**
	 * Lets the app run until it has been quiet for a while, starting each activity it asks for;
	 * returns the one in front.
	 */
	public static Activity follow(Activity activity) throws Exception {
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 1500) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(resolve(next), next).setup().get();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
		return activity;
	}

	/** The manifest's launcher activity, as the home screen would start it. */
	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		return intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** Gives the device the last location fix it keeps (LocationFetcher's), as one that had a fix before would have. */
	public static void lastLocation(double latitude, double longitude) {
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_latitude", String.valueOf(latitude));
		Prefs.with(RuntimeEnvironment.getApplication()).save("sp_last_longitude", String.valueOf(longitude));
	}

	/** Signs in at the stand-in and returns the access token it issued. */
	public static String signIn(String phone, String password) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(ApiStandInServer.serverUrl() + "/stand_in/sign_in").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("phone_no=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("access_token").getAsString();
	}

	/** The text of every shown TextView, one per line, in layout order. */
	public static String screenText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(screenText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	private static void writePng(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
