/*
 * Holds the promo coupons and search suggestions for delivery. The coupon list starts empty and
 * the getter returns that same list, while searchSuggestions has no initializer, so its getter can
 * return null.
 */
package product.clicklabs.jugnoo.datastructure;


import com.mimevo.datastructure.SearchSuggestion;

import product.clicklabs.mivevex.datastructure.PromoCoupon;
import java.util.ArrayList;
import java.util.List;

public class DeliveryData {
    private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
    private List<SearchSuggestion> searchSuggestions;

    public ArrayList<PromoCoupon> getPromoCoupons() {
        return promoCoupons;
    }

    public List<SearchSuggestion> getSearchSuggestions() {
        return searchSuggestions;
    }
}
