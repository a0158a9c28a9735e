package product.clicklabs.mivevex.subscriptions.activity;

import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment;

/**
 * Sets the subscription fragment on an already built activity.
 */
public final class SubscriptionActivity_MembersInjector {
  public static void injectSubscriptionFragment(
      SubscriptionActivity instance, SubscriptionFragment subscriptionFragment) {
    // Plain field write, so the field must stay non-private and in this package.
    instance.subscriptionFragment = subscriptionFragment;
  }
}
