/*
 * Builds a Retrofit client for the configured server URL. It uses Gson conversion, RxJava 2 call
 * adapters, and an OkHttp client with equal read and connect timeouts that logs request and
 * response bodies.
 */
package product.clicklabs.jugnoo.di

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import product.clicklabs.jugnoo.config.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkConfig @Inject constructor() {

    /**
     * Used for both the read and connect timeouts, so 30 gives each a 30-second limit.
     */
    private var timeoutSeconds:Long = 30

    private fun buildRetrofit(url: String): Retrofit {
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .apply {
                    val logging = HttpLoggingInterceptor()
                    logging.setLevel(HttpLoggingInterceptor.Level.BODY)
                    interceptors().add(logging)
                }
                .build())
            .build()
        return retrofit
    }

    /**
     * Each read builds a fresh Retrofit and OkHttp client and rereads the server URL, so nothing
     * here is cached between reads.
     */
    val retrofit: Retrofit get() = buildRetrofit(Config.getServerUrl())

}
