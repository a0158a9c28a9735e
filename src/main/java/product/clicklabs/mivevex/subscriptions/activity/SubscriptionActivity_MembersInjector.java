package product.clicklabs.mivevex.subscriptions.activity;

import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment;

/**
 * Sets the subscription fragment on an already built activity.
 */
public final class SubscriptionActivity_MembersInjector {
  public static void injectSubscriptionFragment(
      SubscriptionActivity instance, SubscriptionFragment subscriptionFragment) {
    // Plain field write to the lateinit property's backing field (public, as Kotlin exposes a lateinit field).
    instance.mSubscriptionFragment = subscriptionFragment;
  }
}
