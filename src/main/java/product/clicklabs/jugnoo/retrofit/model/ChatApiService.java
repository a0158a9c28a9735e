package product.clicklabs.jugnoo.retrofit.model;

import java.util.Map;

import product.clicklabs.mivevex.retrofit.model.FetchChatResponse;
import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit 1 endpoints of the in-ride chat server, built by RestClient against
 * Config.getChatServerUrl(). The chat thread (ChatActivity) of a ride (engagement_id) or a delivery
 * (delivery_id) with its driver.
 */
public interface ChatApiService {

	/** The thread's messages so far and the quick replies. */
	@FormUrlEncoded
	@POST("/fetch_chat")
	void fetchChat(@FieldMap Map<String, String> params, Callback<FetchChatResponse> callback);

	/** Sends the user's message to the driver; the reply holds the thread with it added. */
	@FormUrlEncoded
	@POST("/send_message")
	void sendMessage(@FieldMap Map<String, String> params, Callback<FetchChatResponse> callback);
}
