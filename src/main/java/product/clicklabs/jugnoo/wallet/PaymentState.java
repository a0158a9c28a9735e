package product.clicklabs.jugnoo.wallet;

/**
 * The user's standing with payments that outlives one screen: the debt a refused ride request
 * told of, until it is settled (null when none is pending).
 */
public class PaymentState {

	/**
	 * A boxed Double, so null can mean no debt is pending, apart from 0.
	 */
	private Double pendingDebt;

	public Double getPendingDebt() {
		return pendingDebt;
	}

	public void setPendingDebt(Double pendingDebt) {
		this.pendingDebt = pendingDebt;
	}
}
