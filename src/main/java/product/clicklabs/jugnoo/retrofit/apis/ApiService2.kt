/*
 * Declares Retrofit 2 form-encoded calls whose fields all come from a string map that the caller
 * builds. Three of them return a Call that the caller executes or enqueues.
 * getDriverCurrentLocation instead returns an Observable of the raw body.
 */
package product.clicklabs.jugnoo.retrofit.apis

import com.mimevo.feed.models.FeedCommonResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Streaming

interface ApiService2 {


    @FormUrlEncoded
    @POST("/reinvite_users")
    fun reinviteUsers(@FieldMap params: HashMap<String, String>): Call<FeedCommonResponse>


    @FormUrlEncoded
    @POST("/filter_active_users")
    fun filterActiveUsers(@FieldMap params: HashMap<String, String>): Call<Any>

    @FormUrlEncoded
    @POST("/update_payment_mode_to_upi")
    fun updatePaymentModeToUpi(@FieldMap params:HashMap<String, String>): Call<FeedCommonResponse>



    /**
     * With Streaming the body is handed over before it is fully read, so the subscriber reads it
     * incrementally.
     */
    @FormUrlEncoded
    @POST("/v2/get_driver_current_location")
    @Streaming
    fun getDriverCurrentLocation(@FieldMap params: HashMap<String, String>): Observable<ResponseBody>


}
