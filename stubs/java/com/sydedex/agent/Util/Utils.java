package com.sydedex.agent.Util;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * STAND-IN for the support-chat SDK's agent helpers (the SDK is not in this code and not served):
 * shows a message's text with its web links and phone numbers tappable.
 */
public class Utils {

	public static void setMessageText(Context context, TextView textView, String message) {
		textView.setText(message == null ? "" : message);
		Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
	}
}
