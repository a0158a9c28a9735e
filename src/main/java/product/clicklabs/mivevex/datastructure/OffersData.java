package product.clicklabs.mivevex.datastructure;

/**
 * How many offers and promotions the user has, as the last placed order reported them.
 */
public class OffersData {

	/**
	 * Both counts are 0 until set, since no constructor takes them.
	 */
	private int offerCount;
	private int promotionCount;

	public int getOfferCount() {
		return offerCount;
	}

	public void setOfferCount(int offerCount) {
		this.offerCount = offerCount;
	}

	public int getPromotionCount() {
		return promotionCount;
	}

	public void setPromotionCount(int promotionCount) {
		this.promotionCount = promotionCount;
	}
}
