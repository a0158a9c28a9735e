/*
 * Supplies a Retrofit to Dagger by delegating to the held NetworkConfig's getRetrofit. The
 * instance method get and the static provideInstance both end in proxyRetrofit, so the same lookup
 * works with or without a factory object.
 */
package product.clicklabs.jugnoo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkConfig_GetRetrofitFactory implements Factory<Retrofit> {
  private final NetworkConfig config;

  public NetworkConfig_GetRetrofitFactory(NetworkConfig config) {
    this.config = config;
  }

  @Override
  public Retrofit get() {
    return provideInstance(config);
  }

  public static NetworkConfig_GetRetrofitFactory create(NetworkConfig config) {
    return new NetworkConfig_GetRetrofitFactory(config);
  }

  public static Retrofit provideInstance(NetworkConfig config) {
    return proxyRetrofit(config);
  }

  public static Retrofit proxyRetrofit(NetworkConfig instance) {
    // A null from getRetrofit fails here at once with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.getRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
