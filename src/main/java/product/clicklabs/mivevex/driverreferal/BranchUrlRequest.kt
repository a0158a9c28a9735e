/*
 * Request body that Gson serialises under the keys data, branch_key and branch_secret. Only the
 * constructor sets these private fields.
 */
package product.clicklabs.mivevex.driverreferal

import com.google.gson.annotations.SerializedName

class BranchUrlRequest (data :HashMap<String,String>, branchKey: String, branchSecret:String){
    @SerializedName("data")
    private var data=data
    @SerializedName("branch_key")
    private var branchKey=branchKey
    @SerializedName("branch_secret")
    private var branchSecret =branchSecret
}
