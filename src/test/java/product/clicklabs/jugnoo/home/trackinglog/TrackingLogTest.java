package product.clicklabs.jugnoo.home.trackinglog;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.TrackingLogArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A ride's tracking log: the rows saved for it go to a file named by the ride, and the sync
 * service uploads the file to the API stand-in, deleting it once taken and keeping it (to try
 * again) while refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingLogTest {

	private ApiStandInServer server;
	private ApiStandInServer.User user;
	private TrackingLogArea area;
	private Application app;
	private String accessToken;
	private File logFile;

	@Before
	public void setUp() throws Exception {
		user = ApiStandInServer.demoUser();
		server = new ApiStandInServer().addUser(user).start();
		area = server.area(TrackingLogArea.class);
		app = RuntimeEnvironment.getApplication();
		accessToken = StartApp.signIn("9876500001", "secret");
		// The file is named by the ride's engagement id, 42, the same id the rows below are saved
		// under.
		logFile = new File(app.getFilesDir() + "acmecab_auth/tracking_log", "42.txt");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Saves rows of ride 42 as the ride screen would: two marker moves and two driver positions. */
	private void saveRideRows() {
		// The database of this run (the app keeps one open across runs of the host).
		MyApplication.getInstance().getDatabase().close();
		// Asked for again after the close so the app holds an open database before rows go in
		// through a second connection.
		MyApplication.getInstance().getDatabase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(app.getString(R.string.db_name)).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// Two passes give two rows per table: positions at 30.70 and 30.71, times 1000 and 1001.
		// The upload test expects exactly two of each.
		for (int i = 0; i < 2; i++) {
			db.execSQL("INSERT INTO table_tracking_logs (engagement_id, mode, lat, lng, time) VALUES (?, ?, ?, ?, ?)",
					new Object[]{42, TrackingLogModeValue.MOVE.getOrdinal(), 30.7 + i / 100.0, 76.7, 1000L + i});
			db.execSQL("INSERT INTO table_driver_locations (engagement_id, lat, lng, time) VALUES (?, ?, ?, ?)",
					new Object[]{42, 30.71 + i / 100.0, 76.71, 1000L + i});
		}
		db.close();
	}

	/** Writes the log file and starts the sync service as the ride screen asks it to. */
	private void writeLogAndSync() throws Exception {
		saveRideRows();
		new TrackingLogHelper(app).sendAllEngagementLogs();
		// Wait until the log file has content before asking for a sync.
		waitFor(() -> logFile.length() > 0);
		new TrackingLogHelper(app).syncIfPending(PassengerScreenMode.P_INITIAL, accessToken);
		// Robolectric records a started service but does not run it, so the intent is checked here
		// and the service is built and started by hand.
		Intent sync = shadowOf(app).getNextStartedService();
		assertEquals(TrackingLogSyncIntentService.class.getName(), sync.getComponent().getClassName());
		Robolectric.buildService(TrackingLogSyncIntentService.class, sync).create().startCommand(0, 1);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms and fails with "timed out" once 15 s have passed.
		long until = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < until);
			Thread.sleep(50);
		}
	}

	@Test
	public void rowsGoToTheRidesFileWhichTheServiceUploads() throws Exception {
		area.addRide(user, 42);

		writeLogAndSync();

		// Once written to the file, the ride's rows are gone from both tables.
		assertTrue(MyApplication.getInstance().getDatabase().getTrackingEngagementIds().isEmpty());
		assertEquals(0, MyApplication.getInstance().getDatabase().getDriverLocations(42).length());
		waitFor(() -> !logFile.exists());
		List<JsonObject> logs = area.logs(user, 42);
		assertEquals(1, logs.size());
		assertEquals(2, logs.get(0).getAsJsonArray("tracking_logs").size());
		assertEquals("move", logs.get(0).getAsJsonArray("tracking_logs").get(0).getAsJsonObject().get("mode").getAsString());
		assertEquals(2, logs.get(0).getAsJsonArray("driver_locations").size());
	}

	@Test
	public void aRefusedUploadKeepsTheFileUntilTaken() throws Exception {
		writeLogAndSync();

		waitFor(() -> area.refusals(user) > 0);
		assertTrue(logFile.exists());
		assertTrue(area.logs(user, 42).isEmpty());

		// The service is not started again here: the file going away shows the retry is driven by
		// the running service.
		area.addRide(user, 42);
		waitFor(() -> !logFile.exists());
		assertEquals(1, area.logs(user, 42).size());
	}
}
