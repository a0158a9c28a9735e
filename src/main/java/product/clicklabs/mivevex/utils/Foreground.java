/*
 * Creates one shared com.mivevex.pay.utils.Foreground on first use and registers it with the given
 * Application for activity lifecycle callbacks. Both static methods return that same object. The
 * callbacks declared in this class are empty.
 */
package product.clicklabs.mivevex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class Foreground implements Application.ActivityLifecycleCallbacks {
	private static com.mivevex.pay.utils.Foreground instance;

	/**
	 * Delegates to init only on the first call, so the Application passed on later calls is not
	 * used.
	 */
	public static com.mivevex.pay.utils.Foreground getInstance(Application app){
		if(instance == null)
			init(app);
		return instance;
	}

	/**
	 * The null check keeps registration to one time while the static field holds an instance. A
	 * second Application argument neither replaces the instance nor registers it again.
	 */
	public static com.mivevex.pay.utils.Foreground init(Application app){
		if (instance == null) {
			instance = new com.mivevex.pay.utils.Foreground();
			app.registerActivityLifecycleCallbacks(instance);

		}
		return instance;
	}

	// Lifecycle callbacks of this class do nothing; tracking is done by the registered instance.
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
