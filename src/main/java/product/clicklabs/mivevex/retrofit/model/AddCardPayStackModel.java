package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

/**
 * The server's reply when a card is to be added through a hosted card page (PayStack, Savvy):
 * the page to open.
 */
public class AddCardPayStackModel extends FeedCommonResponse {

	@Expose
	@SerializedName("authorization_url")
	private String authorizationUrl;

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
