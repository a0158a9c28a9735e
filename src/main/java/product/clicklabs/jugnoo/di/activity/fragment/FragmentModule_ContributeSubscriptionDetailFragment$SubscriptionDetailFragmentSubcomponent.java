/*
 * Declares the Dagger Android injector for SubscriptionDetailFragment; the nested abstract Builder
 * inherits from AndroidInjector.Builder the steps Dagger uses to create it.
 */
package product.clicklabs.jugnoo.di.activity.fragment;

import dagger.android.AndroidInjector;

import product.clicklabs.mivevex.subscriptions.activity.fragment.SubscriptionDetailFragment;

public abstract interface FragmentModule_ContributeSubscriptionDetailFragment$SubscriptionDetailFragmentSubcomponent extends AndroidInjector<SubscriptionDetailFragment> {
  public static abstract class Builder extends AndroidInjector.Builder<SubscriptionDetailFragment> {
  }
}
