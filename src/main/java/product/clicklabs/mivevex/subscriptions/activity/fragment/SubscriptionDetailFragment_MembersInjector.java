/*
 * Writes a view-model factory into a SubscriptionDetailFragment's field by direct assignment, with
 * no checks or other logic.
 */
package product.clicklabs.mivevex.subscriptions.activity.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class SubscriptionDetailFragment_MembersInjector {
  public static void injectViewModelFactory(
      SubscriptionDetailFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
