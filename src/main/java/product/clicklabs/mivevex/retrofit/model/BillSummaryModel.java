package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of an order's bill ("bill_summary"): a label such as "Delivery charges" and its amount.
 */
public class BillSummaryModel {

	@Expose
	@SerializedName("key")
	private String key;
	@Expose
	@SerializedName("value")
	private double value;

	public String getKey() {
		return key;
	}

	public double getValue() {
		return value;
	}
}
