/*
 * Creates a SubscriptionComponent through a Builder, which must receive a TripComponent before
 * build is called.
 */
package product.clicklabs.jugnoo.di.component;

import android.app.Activity;

import dagger.internal.Preconditions;

public final class DaggerSubscriptionComponent implements SubscriptionComponent {
  private DaggerSubscriptionComponent(Builder builder) {}

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(Activity activity) {
  }

  public static final class Builder {
    private TripComponent tripComponent;

    private Builder() {
    }

    /**
     * A null argument is rejected here with a NullPointerException, so the field can only hold a
     * non-null TripComponent.
     */
    public Builder setTripComponent(TripComponent tripComponent) {
      this.tripComponent = Preconditions.checkNotNull(tripComponent);
      return this;
    }

    public SubscriptionComponent build() {
      // Still null only when setTripComponent was never called; the message names TripComponent's
      // canonical class name.
      if (tripComponent == null) {
        throw new IllegalStateException(TripComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSubscriptionComponent(this);
    }
  }
}
