/*
 * Supplies SubscriptionFragment objects to Dagger: get() calls newInstance(), which builds a new
 * fragment on every call.
 */
package product.clicklabs.mivevex.subscriptions.activity.fragment;

import dagger.internal.Factory;

public final class SubscriptionFragment_Factory implements Factory<SubscriptionFragment> {
  @Override
  public SubscriptionFragment get() {
    return newInstance();
  }

  public static SubscriptionFragment newInstance() {
    return new SubscriptionFragment();
  }
}
