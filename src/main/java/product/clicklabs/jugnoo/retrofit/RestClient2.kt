/*
 * Builds two Retrofit services over ApiService2 that differ only in their OkHttp client.
 * apiService gets 30-second timeouts and full body logging, and apiStreamService gets 300-second
 * timeouts and basic logging. Each lateinit field must be set by its init method before first use,
 * or reading it throws. Both services read the base URL from Config when init runs and subscribe
 * Rx calls on the io scheduler.
 */
package product.clicklabs.jugnoo.retrofit

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

import product.clicklabs.jugnoo.config.Config
import product.clicklabs.jugnoo.retrofit.apis.ApiService2

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RestClient2 {
    @JvmStatic
    lateinit var apiService: ApiService2
    @JvmStatic
    lateinit var apiStreamService: ApiService2

    /**
     * Applies timeout in seconds to connect, read and write alike, so 300 gives five minutes each.
     */
    private fun createHttpClient(retryOnFailure: Boolean, timeout: Long, level: HttpLoggingInterceptor.Level): OkHttpClient {
        val protocols: MutableList<Protocol> = ArrayList()
        protocols.add(Protocol.HTTP_2)
        protocols.add(Protocol.SPDY_3)
        protocols.add(Protocol.HTTP_1_1)

        // Keeps up to 3 idle connections, each for 5 * 60 * 1000 = 300000 ms, which is five
        // minutes.
        val connectionPool = ConnectionPool(3, 5 * 60 * 1000, TimeUnit.MILLISECONDS)

        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(level)

        val builder = okhttp3.OkHttpClient.Builder()
                .connectionPool(connectionPool)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnFailure)
                .protocols(protocols)

        builder.addInterceptor(interceptor)
        return builder.build()
    }

    @JvmStatic
    fun initApiService() {
        // Calling this again replaces the service and rereads the server URL.
        apiService = Retrofit.Builder()
                .baseUrl(Config.getServerUrl())
                .client(createHttpClient(true, 30, HttpLoggingInterceptor.Level.BODY))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ApiService2::class.java)
    }

    @JvmStatic
    fun initApiStreamService() {
        apiStreamService = Retrofit.Builder()
                .baseUrl(Config.getServerUrl())
                .client(createHttpClient(true, 300, HttpLoggingInterceptor.Level.BASIC))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ApiService2::class.java)
    }
}
