package com.mivevex.pay.models;

import com.google.gson.Gson;

/**
 * The pay message that goes with an order's payment callback; the checkout sends it to the server
 * as its JSON text (toString) in the "message" field.
 */
public class MessageRequest {

    /**
     * The message as JSON, the form the server reads from the "message" field.
     */
    @Override
    public String toString() {
        // Gson reads the runtime class of this, so a subclass's fields go into the JSON too.
        return new Gson().toJson(this);
    }
}
