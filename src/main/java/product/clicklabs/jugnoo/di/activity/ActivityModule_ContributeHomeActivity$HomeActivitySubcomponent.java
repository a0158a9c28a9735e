/*
 * Declares the Dagger Android injector for HomeActivity, with a nested abstract Builder through
 * which Dagger creates it.
 */
package product.clicklabs.jugnoo.di.activity;

import dagger.android.AndroidInjector;

import product.clicklabs.mivevex.home.HomeActivity;

public abstract interface ActivityModule_ContributeHomeActivity$HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
  public static abstract class Builder extends AndroidInjector.Builder<HomeActivity> {
  }
}
