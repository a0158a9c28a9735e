package com.sydedex.agent.listeners;

import com.sydedex.agent.model.broadcastResponse.BroadcastModel;
import com.sydedex.agent.model.broadcastStatus.BroadcastResponseModel;

import java.util.Map;

/**
 * Asks the server for broadcasts; the answers come back to a {@link BroadcastResponse} on the
 * main thread.
 */
public interface BroadcastListener {

    /**
     * The sent broadcasts, one page from page_offset (params: access_token, page_offset).
     */
    void fetchBroadcastStatus(Map<String, Object> params, BroadcastResponse response);

    /**
     * The recipients of one broadcast, one page from page_offset (params: access_token,
     * channel_id, page_offset).
     */
    void fetchBroadcastList(Map<String, Object> params, BroadcastResponse response);

    /**
     * BroadcastListenerHelper calls only onBroadcastStatusLoaded and onBroadcastError of these.
     */
    interface BroadcastResponse {

        void onBroadcastSubmitted(BroadcastResponseModel broadcastResponseModel);

        /**
         * A page of broadcasts or of a broadcast's recipients arrived.
         */
        void onBroadcastStatusLoaded(BroadcastResponseModel broadcastResponseModel);

        /**
         * errorCode is the HTTP code, the reply's flag, or 0 when no reply came. errorMsg can be
         * null.
         */
        void onBroadcastError(int errorCode, String errorMsg);

        void onBroadcastDetailLoaded(BroadcastModel broadcastModel);

        void onBroadcastListUpdated(BroadcastResponseModel broadcastModel);
    }
}
