/*
 * Holds one Retrofit 1 service proxy per backend in static fields, which the static initializer
 * fills by calling initAll when the class loads. Each init method builds its proxy only while the
 * field is null, using an OkHttp client wrapped in Ok3Client, with FULL log level but a log sink
 * that discards every line. The getters return the fields as they stand and never build anything.
 * After clearCachedServices, a caller must run initAll again, or the cleared getters return null.
 */
package product.clicklabs.jugnoo.retrofit;

import com.jakewharton.retrofit.Ok3Client;
import com.mivevex.pay.retrofit.PayApiService;
import com.mimevo.apis.FatafatApiService;
import com.mimevo.apis.FeedApiService;
import com.mimevo.apis.FreshApiService;
import com.mimevo.apis.MenusApiService;
import com.mimevo.pros.api.ProsApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.mivevex.driverreferal.BranchApi;
import product.clicklabs.jugnoo.retrofit.apis.JungleMapsApi;
import product.clicklabs.jugnoo.retrofit.model.ChatApiService;

import retrofit.RestAdapter;

public class RestClient {

    private static ApiService apiService;
    private static FreshApiService freshApiService;
    private static GoogleAPIServices googleApiServices;
    private static ChatApiService chatApiService;
    private static MenusApiService menusApiService;
    private static PayApiService payApiService;
    private static FatafatApiService fatafatApiService;
    private static FeedApiService feedApiService;
    private static ProsApi prosApi;
    private static JungleMapsApi jungleMapsApi;
    private static MapsCachingApiService mapsCachingApiService;
    private static BranchApi branchApi;

    static {
        // Runs at class load, so the first call to any getter already sees built services.
        initAll();
    }

    /**
     * The null check makes repeated calls cheap: once menusApiService is set, nothing is rebuilt.
     */
    private static void initMenusApi() {
        if (menusApiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getMenusServerUrl())
                    .setClient(new Ok3Client(createHttpClient(false)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);
            // The log level stays FULL, but disableLogging replaces the sink, so whatever gets
            // logged is dropped.
            disableLogging(builder);
            menusApiService = builder.build().create(MenusApiService.class);
        }
    }

    private static void initPayApi() {
        if (payApiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getPayServerUrl())
                    .setClient(new Ok3Client(createHttpClient(false)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);
            disableLogging(builder);
            payApiService = builder.build().create(PayApiService.class);
        }
    }

    private static void initProsApi() {
        if (prosApi == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getProsServerUrl())
                    .setClient(new Ok3Client(createHttpClient(false)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);
            disableLogging(builder);
            prosApi = builder.build().create(ProsApi.class);
        }
    }

    private static void initApiService() {
        if (apiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getServerUrl())
                    .setClient(new Ok3Client(createHttpClient(false)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);
            disableLogging(builder);
            apiService = builder.build().create(ApiService.class);
        }
    }

    /**
     * Nulls eight of the services; Google, maps caching, jungle maps and Branch keep their
     * adapters. A later initAll rebuilds only the nulled ones, each from whatever Config returns
     * at that moment.
     */
    public static void clearCachedServices() {
        apiService = null;
        freshApiService = null;
        chatApiService = null;
        menusApiService = null;
        fatafatApiService = null;
        payApiService = null;
        feedApiService = null;
        prosApi = null;
    }



    /**
     * Like every getter here, it returns the field as is, which is null between
     * clearCachedServices and the next initAll.
     */
    public static ApiService getApiService() {
        return apiService;
    }

	public static BranchApi getBranchApi() {
		return branchApi;
	}

	public static ChatApiService getChatApiService() {
        return chatApiService;
    }

    public static FatafatApiService getFatafatApiService() {
        return fatafatApiService;
    }

    public static FeedApiService getFeedApiService() {
        return feedApiService;
    }



    public static FreshApiService getFreshApiService() {

        return freshApiService;
    }

    public static GoogleAPIServices getGoogleApiServices() {
        return googleApiServices;
    }

    public static JungleMapsApi getJungleMapsApi(){
        return jungleMapsApi;
    }

    public static MapsCachingApiService getMapsCachingApiService() {
        return mapsCachingApiService;
    }

    public static MenusApiService getMenusApiService() {
        return menusApiService;
    }

    /**
     * Uses 30 seconds for connect, read and write alike.
     */
    private static OkHttpClient createHttpClient(boolean retryOnFailure) {
        return createHttpClientWithTimeout(retryOnFailure, 30);
    }

    /**
     * Every call creates its own client and connection pool, so no two services share connections.
     */
    private static OkHttpClient createHttpClientWithTimeout(boolean retryOnFailure, long timeoutSeconds){

        // Lists the protocols OkHttp may negotiate, with HTTP_1_1 kept as the last option.
        ArrayList<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_2);
        protocols.add(Protocol.SPDY_3);
        protocols.add(Protocol.HTTP_1_1);

        // Keeps up to 3 idle connections, each dropped after 5 * 60 * 1000 = 300000 ms, that is 5
        // minutes unused.
        ConnectionPool connectionPool = new ConnectionPool(3, 5 * 60 * 1000, TimeUnit.MILLISECONDS);

        return new OkHttpClient.Builder()
                .connectionPool(connectionPool)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnFailure)
                .protocols(protocols)
                .build();

    }

    public static PayApiService getPayApiService() {
        return payApiService;
    }

    public static ProsApi getProsApi() {
        return prosApi;
    }


    /**
     * Builds a new adapter on every call instead of caching it. It targets the same server as
     * ApiService, but StringConverter hands back response bodies as raw text.
     */
    public static StringAPIService getStringApiService() {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(Config.getServerUrl())
                .setClient(new Ok3Client(createHttpClient(false)))
                .setConverter(new StringConverter())
                .setLogLevel(RestAdapter.LogLevel.FULL);
        disableLogging(builder);

        StringAPIService stringAPIService = builder.build().create(StringAPIService.class);

        return stringAPIService;
    }

    /**
     * Installs a Log whose log method does nothing, overriding whatever the FULL level emits.
     */
    private static void disableLogging(RestAdapter.Builder builder) {
        builder.setLog(new RestAdapter.Log() {
            @Override
            public void log(String s) {
            }
        });
    }

    /**
     * Public so callers can rebuild services after clearCachedServices. Each step skips any
     * service that already exists, so calling it twice builds nothing new, apart from whatever the
     * RestClient2 calls do.
     */
    public static void initAll(){

        initApiService();

        initGoogleApi();
        initFreshApi();
        initChatApi();
        initMenusApi();
        initFatafatApi();
        initPayApi();
        initFeedApi();
        initProsApi();
        initMapsCachingApi();
        initJungleMapsApi();
        RestClient2.initApiStreamService();
        RestClient2.initApiService();
		initBranchApi();
    }

	/**
	 * Gives Branch a 5 second timeout with connection retry on. The inline no-op Log has the same
	 * effect as disableLogging.
	 */
	private static void initBranchApi() {
		if (branchApi == null) {
			RestAdapter.Log log = new RestAdapter.Log() {
				@Override
				public void log(String message) {
				}
			};

			RestAdapter.Builder builder = new RestAdapter.Builder()
					.setEndpoint(Config.getBranchUrl())
					.setClient(new Ok3Client(createHttpClientWithTimeout(true, 5)))
					.setLogLevel(RestAdapter.LogLevel.FULL);
			builder.setLog(log);
			branchApi = builder.build().create(BranchApi.class);
		}
	}


	/**
	 * Built the same way as the main API service: a 30 second timeout, no retry and a silenced
	 * log.
	 */
	private static void initChatApi() {
        if (chatApiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getChatServerUrl())
                    .setClient(new Ok3Client(createHttpClient(false)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);

            disableLogging(builder);

            chatApiService = builder.build().create(ChatApiService.class);
        }
    }

    /**
     * Unlike the menus, pay and feed clients, this client retries on connection failure.
     */
    private static void initFatafatApi() {
        if (fatafatApiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getFatafatServerUrl())
                    .setClient(new Ok3Client(createHttpClient(true)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);

            disableLogging(builder);

            fatafatApiService = builder.build().create(FatafatApiService.class);
        }
    }

    private static void initFeedApi() {
        if (feedApiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getFeedServerUrl())
                    .setClient(new Ok3Client(createHttpClient(false)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);

            disableLogging(builder);

            feedApiService = builder.build().create(FeedApiService.class);
        }
    }

    private static void initFreshApi() {
        if (freshApiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getFreshServerUrl())
                    .setClient(new Ok3Client(createHttpClient(false)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);

            disableLogging(builder);

            freshApiService = builder.build().create(FreshApiService.class);
        }
    }

    /**
     * Points at Config.getServerUrl(), so the GoogleAPIServices paths are requested from that
     * server. Retry on connection failure is enabled.
     */
    private static void initGoogleApi() {
        if (googleApiServices == null) {
            RestAdapter.Log log = new RestAdapter.Log() {
                @Override
                public void log(String message) {
                }
            };
            googleApiServices = new RestAdapter.Builder()
                    .setEndpoint(Config.getServerUrl())
                    .setClient(new Ok3Client(createHttpClient(true)))
                    .setLog(log)
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build().create(GoogleAPIServices.class);
        }
    }

    /**
     * Public, unlike the other init methods, so it can be called alone; it uses a 5 second timeout
     * with retry.
     */
    public static void initJungleMapsApi() {
        if (jungleMapsApi == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getJungleMapsServerUrl())
                    .setClient(new Ok3Client(createHttpClientWithTimeout(true, 5)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);
            disableLogging(builder);
            jungleMapsApi = builder.build().create(JungleMapsApi.class);
        }
    }

    /**
     * Uses the same short 5 second, retrying client as jungle maps and Branch.
     */
    private static void initMapsCachingApi() {
        if (mapsCachingApiService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(Config.getMapsCachingServerUrl())
                    .setClient(new Ok3Client(createHttpClientWithTimeout(true, 5)))
                    .setLogLevel(RestAdapter.LogLevel.FULL);
            disableLogging(builder);
            mapsCachingApiService = builder.build().create(MapsCachingApiService.class);
        }
    }

}
