package product.clicklabs.mivevex.datastructure;

import java.util.ArrayList;

import product.clicklabs.mivevex.retrofit.model.LoginResponse;

/**
 * State of the pay (peer payments) offering for the logged-in user, as Data keeps it: the login's
 * "pay" section and the pay coupons the user can apply.
 */
public class PayData {

    private LoginResponse.Pay pay;
    /** Filled by the login parse through getPromoCoupons(); never null. */
    private final ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

    public PayData(LoginResponse.Pay pay) {
        this.pay = pay;
    }

    public LoginResponse.Pay getPay() {
        return pay;
    }

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }

    /**
     * The user's account on the pay server (status 1 = active); null while it is not known. The
     * login's "pay" section carries no account yet, so nothing fills it so far.
     */
    private com.mivevex.pay.models.PayAccount payAccount;

    public com.mivevex.pay.models.PayAccount getPayAccount() {
        return payAccount;
    }
}
