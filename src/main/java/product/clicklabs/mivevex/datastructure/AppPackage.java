/*
 * Gson model of an app entry with its package name, numeric app id and a status, written under the
 * JSON keys given; only fields marked Expose take part.
 */
package product.clicklabs.mivevex.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPackage {

    @Expose
    @SerializedName("package_name")
    private String packageName;

    @Expose
    @SerializedName("app_id")
    private int appId;

    @Expose
    @SerializedName("status")
    private Integer status;

    public AppPackage(int appId, String packageName) {
        this.appId = appId;
        this.packageName = packageName;
        // Status starts at 0 until setStatus replaces it.
        this.status = 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
