/*
 * Declares the Dagger Android injector for ReferralsFragment; Dagger builds this subcomponent
 * through the nested Builder from AndroidInjector.Builder.
 */
package product.clicklabs.jugnoo.di.activity.fragment;

import dagger.android.AndroidInjector;

import product.clicklabs.jugnoo.promotion.fragments.ReferralsFragment;

public abstract interface FragmentModule_ContributeReferralsFragment$ReferralsFragmentSubcomponent extends AndroidInjector<ReferralsFragment> {
  public static abstract class Builder extends AndroidInjector.Builder<ReferralsFragment> {
  }
}
