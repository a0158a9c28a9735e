package product.clicklabs.mivevex.datastructure;

import java.util.ArrayList;

import product.clicklabs.mivevex.retrofit.model.LoginResponse;

/**
 * State of the pay (peer payments) offering for the logged-in user, as Data keeps it: the login's
 * "pay" section and the pay coupons the user can apply.
 */
public class PayData {

    /**
     * Not final, but nothing in this class changes it after construction.
     */
    private LoginResponse.Pay pay;
    /** Filled by the login parse through getPromoCoupons(); never null. */
    private final ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();

    public PayData(LoginResponse.Pay pay) {
        // pay must not be null, because its enabled flag is read at once to build the pay account.
        this.pay = pay;
        this.payAccount = new com.mivevex.pay.models.PayAccount(pay.getEnabled());
    }

    public LoginResponse.Pay getPay() {
        return pay;
    }

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }

    /**
     * The user's account on the pay server (status 1 = active), as the login's "pay" section tells
     * it: enabled 1 is an account set up.
     */
    private com.mivevex.pay.models.PayAccount payAccount;

    public com.mivevex.pay.models.PayAccount getPayAccount() {
        return payAccount;
    }
}
