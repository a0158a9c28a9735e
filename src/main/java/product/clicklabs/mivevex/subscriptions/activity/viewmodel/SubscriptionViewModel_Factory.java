/*
 * Builds SubscriptionViewModel instances for Dagger from two providers kept since construction.
 * get() forwards to newInstance(), which asks both providers afresh on each call. It constructs
 * the view model with the Application first and only then injects the Retrofit, so the view
 * model's constructor runs before its Retrofit field is set.
 */
package product.clicklabs.mivevex.subscriptions.activity.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public SubscriptionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    return newInstance(applicationProvider, retrofitProvider);
  }

  public static SubscriptionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new SubscriptionViewModel_Factory(applicationProvider, retrofitProvider);
  }

  public static SubscriptionViewModel newInstance(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    SubscriptionViewModel instance =
        new SubscriptionViewModel(applicationProvider.get());
    SubscriptionViewModel_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }
}
