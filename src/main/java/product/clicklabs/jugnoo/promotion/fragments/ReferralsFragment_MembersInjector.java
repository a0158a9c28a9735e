/*
 * Sets the view-model factory on a ReferralsFragment; this must run before the fragment uses
 * viewModelFactory.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import androidx.lifecycle.ViewModelProvider;

public final class ReferralsFragment_MembersInjector {
  public static void injectViewModelFactory(ReferralsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
