package com.mivevex.pay.models;

import com.mimevo.feed.models.FeedCommonResponse;

/**
 * The server's reply to a pay callback (money sent for an order, or sent or requested to a
 * contact): the flag and message of every reply.
 */
public class SendMoneyCallbackResponse extends FeedCommonResponse {
}
