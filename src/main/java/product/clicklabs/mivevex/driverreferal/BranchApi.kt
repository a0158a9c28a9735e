/*
 * Retrofit interface that posts a BranchUrlRequest to /url and delivers the response
 * asynchronously through the Callback.
 */
package product.clicklabs.mivevex.driverreferal

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.POST

interface BranchApi {
    @POST("/url")
    fun postBranchUrl(@Body branchUrlRequest: BranchUrlRequest, callback: Callback<BranchUrlResponse>)
}
