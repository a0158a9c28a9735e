/*
 * Declares the Dagger Android injector that fills SubscriptionActivity's fields; its empty nested
 * Builder inherits every creation step from AndroidInjector.Builder.
 */
package product.clicklabs.jugnoo.di.activity;

import dagger.android.AndroidInjector;

import product.clicklabs.mivevex.subscriptions.activity.SubscriptionActivity;

public abstract interface ActivityModule_ContributeSubscriptionActivity$SubscriptionActivitySubcomponent
    extends AndroidInjector<SubscriptionActivity> {
  public static abstract class Builder extends AndroidInjector.Builder<SubscriptionActivity> {}
}
