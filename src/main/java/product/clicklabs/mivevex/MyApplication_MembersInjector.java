package product.clicklabs.mivevex;


import product.clicklabs.jugnoo.MyApplication;

import dagger.android.DispatchingAndroidInjector;

public final class MyApplication_MembersInjector {

    /**
     * <p>
     * Injects the injected {@link DispatchingAndroidInjector}&lt;{@link Object}&gt; (the activity injector) into the {@link MyApplication}'s {@code activityInjector} field.
     */
    public static void injectActivityInjector(MyApplication instance,
                                              DispatchingAndroidInjector<Object> activityInjector) {
        // Assigns the field directly, and MyApplication stands in another package, so
        // activityInjector in MyApplication must be public.
        instance.activityInjector = activityInjector;
    }
}
