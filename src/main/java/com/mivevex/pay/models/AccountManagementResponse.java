package com.mivevex.pay.models;

import com.mimevo.feed.models.FeedCommonResponse;

/**
 * The pay server's reply to a change of the user's pay account (such as adding a payment
 * address): flag and message.
 */
public class AccountManagementResponse extends FeedCommonResponse {
}
