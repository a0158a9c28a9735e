/*
 * Declares the Dagger Android injector for SubscriptionFragment; the nested abstract Builder lets
 * Dagger create one when that fragment needs injecting.
 */
package product.clicklabs.jugnoo.di.activity.fragment;

import dagger.android.AndroidInjector;

import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionFragment;

public abstract interface FragmentModule_ContributeMainFragment$SubscriptionFragmentSubcomponent extends AndroidInjector<SubscriptionFragment> {
  public static abstract class Builder extends AndroidInjector.Builder<SubscriptionFragment> {
  }
}
