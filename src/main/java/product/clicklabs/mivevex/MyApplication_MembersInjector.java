package product.clicklabs.mivevex;


import product.clicklabs.jugnoo.MyApplication;
import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

public final class MyApplication_MembersInjector {

    /**
     * <p>
     * Injects the injected {@link DispatchingAndroidInjector}&lt;{@link Activity}&gt; into the {@link MyApplication}'s {@code activityInjector} field.
     */
    public static void injectActivityInjector(MyApplication instance,
                                              DispatchingAndroidInjector<Activity> activityInjector) {
        // Assigns the field directly, so activityInjector in MyApplication must be at least
        // package-visible.
        instance.activityInjector = activityInjector;
    }
}
