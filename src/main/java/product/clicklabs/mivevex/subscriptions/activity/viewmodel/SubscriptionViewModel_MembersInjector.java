package product.clicklabs.mivevex.subscriptions.activity.viewmodel;

import retrofit2.Retrofit;

public final class SubscriptionViewModel_MembersInjector {
  /**
   * Plain field write to the lateinit property's backing field (public, as Kotlin exposes a lateinit field).
   */
  public static void injectRetrofit(SubscriptionViewModel instance, Retrofit retrofit) {
    instance.mRetrofit = retrofit;
  }
}
