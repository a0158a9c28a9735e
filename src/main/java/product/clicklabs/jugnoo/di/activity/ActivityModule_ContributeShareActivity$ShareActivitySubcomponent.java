/*
 * Declares the Dagger Android injector for ShareActivity; the nested Builder extends
 * AndroidInjector.Builder so Dagger can create it.
 */
package product.clicklabs.jugnoo.di.activity;

import dagger.android.AndroidInjector;

import product.clicklabs.jugnoo.promotion.ShareActivity;

public abstract interface ActivityModule_ContributeShareActivity$ShareActivitySubcomponent extends AndroidInjector<ShareActivity> {
  public static abstract class Builder extends AndroidInjector.Builder<ShareActivity> {
  }
}
