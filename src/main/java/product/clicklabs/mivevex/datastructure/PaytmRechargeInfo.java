package product.clicklabs.mivevex.datastructure;

/**
 * Details of a Paytm recharge, as UserData keeps them. No first-commit code reads its details, so
 * it carries none yet.
 */
public class PaytmRechargeInfo {
}
