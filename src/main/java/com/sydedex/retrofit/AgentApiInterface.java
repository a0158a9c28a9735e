/*
 * Declares the Retrofit 2 endpoints for the agent-side chat client: login and logout,
 * conversations, messages, broadcasts, user details, file upload and unread counts. Each method
 * returns a Call that does nothing until it is executed or enqueued. The base URL comes from the
 * Retrofit instance that creates the implementation. Most methods take a Map sent as form fields,
 * so callers supply every parameter name and value.
 */
package com.sydedex.retrofit;

import com.sydedex.agent.model.FuguAgentGetMessageParams;
import com.sydedex.agent.model.FuguAgentGetMessageResponse;
import com.sydedex.agent.model.GetConversationResponse;
import com.sydedex.agent.model.LoginResponse;
import com.sydedex.agent.model.broadcastResponse.BroadcastModel;
import com.sydedex.agent.model.broadcastStatus.BroadcastResponseModel;
import com.sydedex.agent.model.createConversation.CreateConversation;
import com.sydedex.agent.model.unreadResponse.UnreadCountResponse;
import com.sydedex.agent.model.user_details.UserDetailsResponse;
import com.sydedex.model.FuguUploadImageResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface AgentApiInterface {


    /**
     * Multipart upload: the access token, device type and app version go as headers, the file as
     * one part, and any extra fields as named parts taken from params.
     */
    @Multipart
    @POST("/api/conversation/uploadFile")
    Call<FuguUploadImageResponse> uploadFile(@Header("access_token") String accessToken,
                                         @Header("device_type") int deviceType,
                                         @Header("app_version") int appVersion,
                                         @Part MultipartBody.Part body,
                                         @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("/api/broadcast/sendBroadcastMessage")
    Call<BroadcastResponseModel> sendBroadcastMessage(@FieldMap Map<String, Object> objectMap);


    /**
     * The only GET request; its map entries become URL query parameters rather than form fields.
     */
    @GET("/api/broadcast/broadcastStatus")
    Call<BroadcastResponseModel> getBroadcastStatus(@QueryMap Map<String, Object> objectMap);

    /**
     * The params object is written as the request body by whichever converter the Retrofit
     * instance uses; it is not form-encoded.
     */
    @POST("/api/conversation/getMessages")
    Call<FuguAgentGetMessageResponse> getMessages(@Body FuguAgentGetMessageParams fuguGetMessageParams);


    @FormUrlEncoded
    @POST("/api/broadcast/getBroadcastList")
    Call<BroadcastResponseModel> getBroadcastList(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/agent/agentLogout")
    Call<LoginResponse> agentLogout(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/agent/agentLoginViaAuthToken")
    Call<LoginResponse> agentLoginViaAuthToken(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/conversation/markConversation")
    Call<GetConversationResponse> markConversation(@FieldMap Map<String, Object> objectMap);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * slash-prefixed paths resolve from the host root instead.
     */
    @FormUrlEncoded
    @POST("api/users/getUserDetails")
    Call<UserDetailsResponse> getUserDetails(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/agent/agentLogin")
    Call<LoginResponse> agentLogin(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/conversation/v1/getConversations")
    Call<GetConversationResponse> getConversations(@FieldMap Map<String, Object> objectMap);


    @FormUrlEncoded
    @POST("/api/broadcast/getGroupingTag")
    Call<BroadcastModel> getGroupingTag(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/agent/getAgentLoginInfo")
    Call<LoginResponse> getAgentLoginInfo(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/conversation/createConversation")
    Call<CreateConversation> createConversation(@FieldMap Map<String, Object> objectMap);


    /**
     * Returns the same CreateConversation type as createConversation, so callers can handle both
     * replies the same way.
     */
    @FormUrlEncoded
    @POST("/api/chat/createOneToOneChat")
    Call<CreateConversation> createOneToOneChat(@FieldMap Map<String, Object> objectMap);

    @FormUrlEncoded
    @POST("/api/conversation/get_customer_unread_count")
    Call<UnreadCountResponse> getCustomerUnreadCount(@FieldMap Map<String, Object> objectMap);
}
