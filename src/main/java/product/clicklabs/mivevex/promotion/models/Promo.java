package product.clicklabs.mivevex.promotion.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promo the server applied to the user's ride (AppInterruptHandler.onPromoApplied): its id and
 * title.
 */
public class Promo {

	@Expose
	@SerializedName("promo_id")
	private int promoId;

	@Expose
	@SerializedName("title")
	private String title;

	public int getPromoId() {
		return promoId;
	}

	public String getTitle() {
		return title;
	}
}
