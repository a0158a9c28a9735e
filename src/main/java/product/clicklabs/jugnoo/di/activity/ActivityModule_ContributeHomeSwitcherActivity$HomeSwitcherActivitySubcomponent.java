/*
 * Declares the Dagger Android injector for HomeSwitcherActivity; Dagger builds each such
 * subcomponent through the nested abstract Builder.
 */
package product.clicklabs.jugnoo.di.activity;

import dagger.android.AndroidInjector;

import product.clicklabs.jugnoo.HomeSwitcherActivity;

public abstract interface ActivityModule_ContributeHomeSwitcherActivity$HomeSwitcherActivitySubcomponent extends AndroidInjector<HomeSwitcherActivity> {
  public static abstract class Builder extends AndroidInjector.Builder<HomeSwitcherActivity> {
  }
}
