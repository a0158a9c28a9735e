/*
 * Builds one Retrofit 2 client in the constructor and sends both fetch methods through the shared
 * PageCallback, so a page of broadcasts and a page of recipients are decoded and sorted the same
 * way. The callback executor posts onto a Handler of the main looper, which is what lets a
 * BroadcastResponse touch views directly. Each call is enqueued, so the fetch methods return at
 * once and the reply arrives later.
 */
package com.sydedex.agent.helper;

import android.os.Handler;
import android.os.Looper;

import com.sydedex.agent.listeners.BroadcastListener;
import com.sydedex.agent.model.broadcastStatus.BroadcastResponseModel;
import com.sydedex.retrofit.AgentApiInterface;

import java.util.Map;

import product.clicklabs.jugnoo.config.Config;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches broadcasts through {@link AgentApiInterface} at the app's server and answers on the main
 * thread: a page to onBroadcastStatusLoaded, a refused or failed call to onBroadcastError.
 */
public class BroadcastListenerHelper implements BroadcastListener {

    private final AgentApiInterface api;

    public BroadcastListenerHelper() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // Retrofit 2 needs a base URL that ends in "/", so the slash is appended to the server
        // URL; without it build() throws.
        api = new Retrofit.Builder()
                .baseUrl(Config.getServerUrl() + "/")
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AgentApiInterface.class);
    }

    @Override
    public void fetchBroadcastStatus(Map<String, Object> params, BroadcastResponse response) {
        api.getBroadcastStatus(params).enqueue(new PageCallback(response));
    }

    @Override
    public void fetchBroadcastList(Map<String, Object> params, BroadcastResponse response) {
        api.getBroadcastList(params).enqueue(new PageCallback(response));
    }

    private static class PageCallback implements Callback<BroadcastResponseModel> {
        private final BroadcastResponse response;

        PageCallback(BroadcastResponse response) {
            this.response = response;
        }

        @Override
        public void onResponse(Call<BroadcastResponseModel> call, Response<BroadcastResponseModel> reply) {
            BroadcastResponseModel model = reply.body();
            // Retrofit gives no body for a non-2xx reply, so the HTTP status and reason phrase are
            // passed on instead, e.g. 500 with its message.
            if (model == null) {
                response.onBroadcastError(reply.code(), reply.message());
            } else if (model.getError() != null) {
                // The server can answer with a 2xx reply whose body holds an error text; its flag
                // is reported as the code.
                response.onBroadcastError(model.getStatusCode(), model.getError());
            } else {
                response.onBroadcastStatusLoaded(model);
            }
        }

        @Override
        public void onFailure(Call<BroadcastResponseModel> call, Throwable t) {
            // A network or parsing failure has no HTTP code, so 0 is sent in its place; the
            // message of the Throwable may be null.
            response.onBroadcastError(0, t.getMessage());
        }
    }
}
