package product.clicklabs.mivevex.datastructure;

/**
 * What cancelling the current ride costs, as the status reply gives it: the amount and its
 * currency, and the texts telling it before and after the driver reached the pickup ("{amount}"
 * stands for the amount).
 */
public class CancellationCharges {

	/**
	 * Every field is fixed at construction, so a new status reply needs a new object.
	 */
	private final double amount;
	private final String currency, beforePickupText, afterPickupText;

	/**
	 * The texts may hold the {amount} placeholder; nothing here replaces it.
	 */
	public CancellationCharges(double amount, String currency, String beforePickupText, String afterPickupText) {
		this.amount = amount;
		this.currency = currency;
		this.beforePickupText = beforePickupText;
		this.afterPickupText = afterPickupText;
	}

	public double getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getBeforePickupText() {
		return beforePickupText;
	}

	public String getAfterPickupText() {
		return afterPickupText;
	}
}
