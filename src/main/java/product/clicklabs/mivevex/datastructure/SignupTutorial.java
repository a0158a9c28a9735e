package product.clicklabs.mivevex.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the login's "signup_tutorial": which onboarding steps a new user still has to
 * go through. A step is shown when its value is 1; null when the server leaves the step out.
 */
public class SignupTutorial {

    /**
     * Boxed so an omitted step stays null, not 0. Unboxing a missing step throws
     * NullPointerException, so check for null before comparing.
     */
    @Expose
    @SerializedName("referral_step")
    private Integer referralStep;

    @Expose
    @SerializedName("profile_step")
    private Integer profileStep;

    @Expose
    @SerializedName("wallet_step")
    private Integer walletStep;

    public Integer getReferralStep() {
        return referralStep;
    }

    public Integer getProfileStep() {
        return profileStep;
    }

    public Integer getWalletStep() {
        return walletStep;
    }
}
