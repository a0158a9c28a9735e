package com.sydedex;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the support-chat SDK's notification entry point, which is not part of this code
 * and not served. The real SDK opens the chat a pending chat notification belongs to; with no
 * chat SDK here, the pending notification is dropped.
 */
public class HippoNotificationConfig {

	public static void handleHippoPushNotification(Activity activity, Map<String, String> notificationData) {
	}
}
