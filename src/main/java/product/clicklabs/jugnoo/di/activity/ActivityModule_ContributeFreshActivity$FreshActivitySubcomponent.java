/*
 * Declares the Dagger Android injector for FreshActivity; the nested abstract Builder is how
 * Dagger creates this subcomponent.
 */
package product.clicklabs.jugnoo.di.activity;

import com.mimevo.home.FreshActivity;

import dagger.android.AndroidInjector;

public abstract interface ActivityModule_ContributeFreshActivity$FreshActivitySubcomponent extends AndroidInjector<FreshActivity> {
  public static abstract class Builder extends AndroidInjector.Builder<FreshActivity> {
  }
}
