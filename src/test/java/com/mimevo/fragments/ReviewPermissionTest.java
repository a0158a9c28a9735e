/*
 * Checks the storage permission flow on the add-review screen. After signing in and running the
 * launcher, the test starts FreshActivity for the menus client, shows the add-review fragment
 * through the activity's transaction helper and taps the photo button. The permission request
 * Robolectric recorded is answered as denied by calling onRequestPermissionsResult directly. After
 * the main looper has run, the screen must show the text of the app-settings snackbar.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.utils.Prefs;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runtime permission helper on the restaurant review screen: adding photos asks for storage,
 * and storage denied for good sends the user to the app settings with a snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewPermissionTest {

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void storageDeniedForGoodShowsTheSettingsSnackbar() throws Exception {
		Prefs.with(RuntimeEnvironment.getApplication()).save("access_token", StartApp.signIn("9876500001", "secret"));
		// The launcher runs first; FreshActivity is then started directly with the menus client id
		// instead of being reached through taps.
		StartApp.run(StartApp.launcherIntent());
		FreshActivity fresh = (FreshActivity) StartApp.run(new Intent(RuntimeEnvironment.getApplication(), FreshActivity.class)
				.putExtra(FreshActivity.EXTRA_CLIENT_ID, Config.getMenusClientId()));
		// Opens the add-review screen directly instead of tapping through a restaurant and its
		// reviews list.
		fresh.getTransactionUtils().showRestaurantAddReview(fresh, fresh.getRelativeLayoutContainer(), 7, 4f);
		StartApp.follow(fresh);

		fresh.findViewById(R.id.ib_access_camera).performClick();
		// Robolectric records the request instead of showing a dialog, so the test answers it
		// itself with the same request code and permissions.
		ShadowActivity.PermissionsRequest request = shadowOf((Activity) fresh).getLastRequestedPermission();
		assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		// The system's permission dialog answers: denied, never ask again.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		fresh.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		// A second of looper time lets the snackbar be posted and shown before the screen text is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		String screen = StartApp.screenText(fresh.getWindow().getDecorView());
		assertTrue(screen, screen.contains("You have turned off the Storage permission. Please allow it in the app settings."));
	}
}
