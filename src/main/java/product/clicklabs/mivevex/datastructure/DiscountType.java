package product.clicklabs.mivevex.datastructure;

/**
 * One labelled amount in a ride's payment breakdown, e.g. what was paid with one card. Two
 * entries are equal when they have the same id, so amounts for the same card can be merged.
 */
public class DiscountType {

	public String name;
	public double discount;
	public int id;

	public DiscountType(String name, double discount, int id) {
		this.name = name;
		this.discount = discount;
		this.id = id;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	@Override
	public boolean equals(Object o) {
		// Only id counts, so entries with different names or amounts but the same id are equal.
		return o instanceof DiscountType && ((DiscountType) o).id == id;
	}

	@Override
	public int hashCode() {
		// The id alone is hashed, matching equals, so sets and maps merge entries with the same
		// id.
		return id;
	}

}
