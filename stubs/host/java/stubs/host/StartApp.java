package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.server.ApiStandInServer;
import stubs.server.RidesArea;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the device that hosts the app (README: the start command). Under Robolectric it
 * does what the host does and no more: with the API stand-in running, it signs the demo user in
 * as a device that signed in before would have (with a saved location fix), launches the manifest's
 * launcher activity, starts each activity the app asks for (answering permission requests, contact
 * and image picks as the device would, with its address book {@link AddressBook} and {@link Gallery};
 * the platform's dangerous permissions known by their plain labels), then prints what the screen
 * shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** The activities on the screen's stack, the front one first. */
	private static final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();
	/** Permissions the user denies when the app next asks for them. */
	private static final Set<String> refused = new HashSet<>();
	/** The plain labels the device gives the platform's dangerous permissions that the app asks for. */
	private static final Map<String, String> PERMISSION_LABELS = Map.of(
			Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage", Manifest.permission.ACCESS_FINE_LOCATION, "Location",
			Manifest.permission.ACCESS_COARSE_LOCATION, "Location", Manifest.permission.READ_CONTACTS, "Contacts",
			Manifest.permission.CAMERA, "Camera", Manifest.permission.READ_PHONE_STATE, "Phone",
			Manifest.permission.RECEIVE_SMS, "SMS");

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
		AddressBook.device();
		// Robolectric's package manager lacks most platform permissions; the device knows each of these by its label.
		for (Map.Entry<String, String> label : PERMISSION_LABELS.entrySet()) {
			PermissionInfo permission = new PermissionInfo();
			permission.name = label.getKey();
			permission.nonLocalizedLabel = label.getValue();
			permission.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(permission);
		}
		shown.clear();
		shown.push(Robolectric.buildActivity(resolve(intent), intent).setup());
		return follow(shown.peek().get());
	}

	/**
	 * Lets the app run until it has been quiet for a while, its clock moving as a device's would, starting
	 * each activity it asks for (the one it leaves pauses and stops) and, when the one in front finishes,
	 * bringing back the one below it; returns the one in front.
	 */
	public static Activity follow(Activity activity) throws Exception {
		if (shown.stream().noneMatch(shownOne -> shownOne.get() == activity)) {
			shown.clear();
		}
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 1500) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Activity front = shown.isEmpty() ? activity : shown.peek().get();
			// Each frame is drawn (into a fresh canvas), which runs the views' animations as on a device.
			front.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				answer(front, next);
				quietSince = System.currentTimeMillis();
			} else if (next != null) {
				if (!shown.isEmpty()) {
					// The activity left always pauses and stops, even under a dialog-themed or
					// translucent one, which on a device only pauses the activity below.
					shown.peek().pause().stop();
				}
				shown.push(Robolectric.buildActivity(resolve(next), next).setup());
				quietSince = System.currentTimeMillis();
			} else if (closeFinished()) {
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
		return shown.isEmpty() ? activity : shown.peek().get();
	}

	/**
	 * Destroys the shown activities that finished (the last one stays) and brings the new front one
	 * back; whether any closed.
	 */
	private static boolean closeFinished() {
		ActivityController<? extends Activity> top = shown.peek();
		boolean closed = false;
		// The last activity stays even when it finishes, unlike a device, which destroys it too.
		for (Iterator<ActivityController<? extends Activity>> it = shown.iterator(); it.hasNext() && shown.size() > 1; ) {
			ActivityController<? extends Activity> controller = it.next();
			if (controller.get().isFinishing()) {
				it.remove();
				(controller == top ? controller.pause().stop() : controller).destroy();
				closed = true;
			}
		}
		if (shown.peek() != top) {
			shown.peek().restart().resume();
		}
		return closed;
	}

	/**
	 * Answers, as the device would, an intent for no activity of the app: a permission request is
	 * granted for the permissions the manifest asks for (the user allows, but for those a test said
	 * the user refuses), the address book's picker answers a contact pick and the gallery an image
	 * pick ({@link Gallery}).
	 */
	private static void answer(Activity activity, Intent intent) throws Exception {
		if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
			String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
			String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			int[] results = new int[names.length];
			for (int i = 0; i < names.length; i++) {
				boolean allowed = declared != null && Arrays.asList(declared).contains(names[i]) && !refused.remove(names[i]);
				if (allowed) {
					shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
				}
				results[i] = allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
			}
			shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent()
					.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
					.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
		} else if (Intent.ACTION_PICK.equals(intent.getAction()) && AddressBook.picks(intent)) {
			Uri picked = AddressBook.device().pick(intent);
			shadowOf(activity).receiveResult(intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
					picked == null ? null : new Intent().setData(picked));
		} else if (Gallery.picks(intent)) {
			Intent picked = Gallery.pick(intent);
			shadowOf(activity).receiveResult(intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
		} else {
			// Any other implicit intent throws here, even one that a device would hand to another
			// app.
			throw new IllegalStateException("Nothing on this device answers " + intent);
		}
	}

	/** The user will deny these permissions when the app next asks for them. */
	public static void refuse(String... permissions) {
		refused.addAll(Arrays.asList(permissions));
	}

	/** The device signed in before as that user: starts the app from its launcher and returns the screen in front. */
	public static Activity startSignedIn(String phone, String password) throws Exception {
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", signIn(phone, password));
		return run(launcherIntent());
	}

	/** Taps the drawer item showing that name on the home screen, and returns the home screen. */
	public static Activity tapDrawer(Activity home, String name) throws Exception {
		drawerRow(home, name).performClick();
		return home;
	}

	/** The drawer's row showing that name on the home screen, laid out. */
	public static View drawerRow(Activity home, String name) {
		RecyclerView menu = home.findViewById(R.id.rvMenuItems);
		for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
			menu.scrollToPosition(i);
			layout(menu);
			RecyclerView.ViewHolder holder = menu.findViewHolderForAdapterPosition(i);
			if (holder != null && screenText(holder.itemView).startsWith(name + "\n")) {
				return holder.itemView;
			}
		}
		throw new AssertionError("no drawer item " + name);
	}

	/** Lays the whole screen out again, as the next frame would. */
	public static void layout(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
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
		// Only the saved preferences change; no fix reaches the platform's location manager,
		// unlike a device that has a last known location.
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
