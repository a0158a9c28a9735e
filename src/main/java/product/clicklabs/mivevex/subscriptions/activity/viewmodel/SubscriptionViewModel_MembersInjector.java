package product.clicklabs.mivevex.subscriptions.activity.viewmodel;

import retrofit2.Retrofit;

public final class SubscriptionViewModel_MembersInjector {
  /**
   * Plain field write, so the field must stay non-private and in this package.
   */
  public static void injectRetrofit(SubscriptionViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
