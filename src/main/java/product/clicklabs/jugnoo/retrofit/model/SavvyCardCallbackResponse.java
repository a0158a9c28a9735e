package product.clicklabs.jugnoo.retrofit.model;

import com.mimevo.feed.models.FeedCommonResponse;

/**
 * The server's reply to a Savvy card saved through the card page: its flag and message.
 */
public class SavvyCardCallbackResponse extends FeedCommonResponse {
}
