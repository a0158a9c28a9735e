package product.clicklabs.mivevex.datastructure;

/**
 * An address built from a Google geocode reply, in the form kept in the search cache.
 */
public class GAPIAddress {

	/**
	 * Fixed at construction and the only value this class keeps.
	 */
	private final String searchableAddress;

	public GAPIAddress(String searchableAddress) {
		this.searchableAddress = searchableAddress;
	}

	public String getSearchableAddress() {
		return searchableAddress;
	}
}
