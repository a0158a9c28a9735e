package product.clicklabs.mivevex;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Dagger's members injector for {@link BaseAppCompatActivity}: sets the activity's
 * {@code fragmentInjector}, the injector its Dagger fragments (DaggerFragment) find through the
 * activity's HasAndroidInjector. It stands in the activity's package, as Dagger places it, and
 * writes the field directly.
 */
public final class BaseAppCompatActivity_MembersInjector implements MembersInjector<BaseAppCompatActivity> {
	/**
	 * A provider, so get() runs at each injectMembers call.
	 */
	private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

	public BaseAppCompatActivity_MembersInjector(
			Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider) {
		this.fragmentInjectorProvider = fragmentInjectorProvider;
	}

	public static MembersInjector<BaseAppCompatActivity> create(
			Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider) {
		return new BaseAppCompatActivity_MembersInjector(fragmentInjectorProvider);
	}

	@Override
	public void injectMembers(BaseAppCompatActivity instance) {
		injectFragmentInjector(instance, fragmentInjectorProvider.get());
	}

	/**
	 * Names the field's full path; it has to match if the field is renamed or moved.
	 */
	@InjectedFieldSignature("product.clicklabs.mivevex.BaseAppCompatActivity.fragmentInjector")
	public static void injectFragmentInjector(BaseAppCompatActivity instance,
			DispatchingAndroidInjector<Object> fragmentInjector) {
		// A direct field write, which needs the field to be non-private and this class in the
		// activity's package.
		instance.fragmentInjector = fragmentInjector;
	}
}
