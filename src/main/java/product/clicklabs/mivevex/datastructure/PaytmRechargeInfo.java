package product.clicklabs.mivevex.datastructure;

/**
 * Details of a Paytm recharge, as UserData keeps them. No code reads its details, so it carries
 * none.
 */
public class PaytmRechargeInfo {
}
