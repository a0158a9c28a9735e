package product.clicklabs.mivevex;

import android.location.Location;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.LocationUpdate;

/**
 * Base of the app's AppCompat screens: a location fetcher that screens connect in onResume and
 * that stops when they pause, with each fix kept as the app's current location in Data.
 */
public class BaseAppCompatActivity extends AppCompatActivity implements LocationUpdate, HasAndroidInjector {

	/**
	 * The injector of this screen's Dagger fragments (DaggerFragment finds it through
	 * androidInjector()); set by the app's Dagger graph (BaseAppCompatActivity_MembersInjector) when
	 * MyApplication injects a screen that the graph lists, null on any other screen.
	 */
	@Inject
	DispatchingAndroidInjector<Object> fragmentInjector;

	@Override
	public AndroidInjector<Object> androidInjector() {
		// Null on a screen the Dagger graph did not inject.
		return fragmentInjector;
	}

	private LocationFetcher locationFetcher;

	public LocationFetcher getLocationFetcher() {
		// Created on first request, one per screen, and kept for the screen's lifetime.
		if (locationFetcher == null) {
			locationFetcher = new LocationFetcher(this);
		}
		return locationFetcher;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix overwrites the process-wide location, whichever screen received it.
		Data.latitude = location.getLatitude();
		Data.longitude = location.getLongitude();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only destroyed, not cleared, so the same fetcher is reused when the screen resumes.
		if (locationFetcher != null) {
			locationFetcher.destroy();
		}
	}

	public void setStatusBarColor(int colorResId) {
		// Below Lollipop the window keeps its default status bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
		}
	}
}
