package product.clicklabs.jugnoo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.mimevo.home.FreshSettings;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import product.clicklabs.jugnoo.di.component.DaggerTripComponent;
import product.clicklabs.jugnoo.di.component.TripComponent;
import product.clicklabs.jugnoo.wallet.PaymentState;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.mivevex.utils.Prefs;

/**
 * The app's Application: process-wide access to the wallet, the local database, the app switcher
 * and the device facts sent with every login. It also keeps track of the activity in front.
 */
public class MyApplication extends Application implements HasAndroidInjector {

	private static MyApplication instance;

	private WalletCore walletCore;
	private final PaymentState paymentState = new PaymentState();
	private AppSwitcher appSwitcher;
	private Activity currentActivity;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before injection and before any activity starts; getInstance() is null before this
		// runs.
		instance = this;
		// The Dagger graph (TripComponent) hands this application its activity injector.
		getTripComponentBuilder().build().inject(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// The activity counts as current from creation, before it resumes.
				currentActivity = activity;
				// An activity the Dagger graph lists gets its members (its fragment injector, ...) here,
				// before its fragments attach; any other activity is left as it is.
				if (activityInjector != null) {
					activityInjector.maybeInject(activity);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// The field is cleared only when the destroyed activity is still current.
				// Destroying an older one after a newer one resumed leaves the newer one.
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}
		});
	}

	/**
	 * The activity most recently created or resumed, or null once it is destroyed.
	 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as offline.
		NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public WalletCore getWalletCore() {
		// Created on first use and kept for the process.
		if (walletCore == null) {
			walletCore = new WalletCore(this);
		}
		return walletCore;
	}

	/** What the user owes, as the last refused ride request told. */
	public PaymentState getPaymentState() {
		return paymentState;
	}

	public AppSwitcher getAppSwitcher() {
		if (appSwitcher == null) {
			appSwitcher = new AppSwitcher();
		}
		return appSwitcher;
	}

	public Database getDatabase() {
		return Database.getInstance(this);
	}

	/**
	 * The push token saved when the messaging service hands one over; empty until then.
	 */
	public String getDeviceToken() {
		return Prefs.with(this).getString("device_token", "");
	}

	public String getDeviceName() {
		// For example, manufacturer "Acme" and model "X1" give "Acme X1".
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getCountry() {
		// The country comes from the default locale, not the SIM or location, and is "" when the
		// locale names none.
		return Locale.getDefault().getCountry();
	}

	/** Titles of the support and the ride/order history screens, as the drawer names them. */
	public String supportTitle = "Support", transactionsTitle = "History";

	/** The app's Picasso image loader. */
	public static Picasso getPicasso(Context context) {
		// Picasso.with returns the library's one shared instance, so all callers share its cache.
		return Picasso.with(context);
	}

	/** Title of the wallet screen (WalletFragment). */
	public String walletTitle = "Wallet";

	/** Title of the notification inbox screen (NotificationCenterActivity). */
	public String notificationCenterTitle = "Inbox";

	/** Title of the inbox's push preferences view. */
	public String notificationSettingsTitle = "Notification Settings";

	/** Title of the Star membership screen (MivevexStarActivity). */
	public String mivevexStarTitle = "Star Membership";

	/** The Facebook app-events logger of this app, for purchase and other app events. */
	public AppEventsLogger getAppEventsLogger() {
		// A new logger is made on each call.
		return AppEventsLogger.newLogger(this);
	}

	/**
	 * The app's Dagger activity injector, set by the TripComponent through
	 * MyApplication_MembersInjector (which stands in another package, hence public).
	 */
	@Inject
	public DispatchingAndroidInjector<Object> activityInjector;

	@Override
	public AndroidInjector<Object> androidInjector() {
		// Null until onCreate has run the injection.
		return activityInjector;
	}

	/**
	 * A builder of the app's Dagger graph (TripComponent) with this application already given.
	 */
	public TripComponent.Builder getTripComponentBuilder() {
		return DaggerTripComponent.builder().application(this);
	}

	/** The Fresh offering's settings for this session. */
	public final FreshSettings freshSettings = new FreshSettings();
}
