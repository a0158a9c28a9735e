package product.clicklabs.jugnoo.promotion;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Shares the customer's invite (referral code and link) with friends, through WhatsApp or any app
 * that takes text.
 */
public class ReferralActions {

	/**
	 * The invite text: the referral code, then the referral link when there is one.
	 */
	public static String getInviteMessage(Activity activity) {
		// A null user or a null code gives the invite text with an empty code.
		String code = Data.userData == null ? "" : Data.userData.getReferralCode();
		String message = activity.getString(R.string.referral_invite_message_format,
				activity.getString(R.string.app_name), code == null ? "" : code);
		if (Data.userData != null && !TextUtils.isEmpty(Data.userData.referralUrl)) {
			// The link is added after a single space, only when it is non-empty.
			message = message + " " + Data.userData.referralUrl;
		}
		return message;
	}

	/**
	 * Sends the link (or the invite text) on WhatsApp, to the chat of phoneNumber when one is given
	 * (ReferDriverDialog, the invite page).
	 */
	public static void shareOnWhatsApp(Activity activity, String phoneNumber, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Limited to WhatsApp. When it is not installed, startActivity throws
		// ActivityNotFoundException, and that is caught below.
		intent.setPackage("com.whatsapp");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
		if (!TextUtils.isEmpty(digits)) {
			intent.putExtra("jid", digits + "@s.whatsapp.net");
		}
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(activity, activity.getString(R.string.referral_whatsapp_not_installed));
		}
	}

	/**
	 * Shares text with the link added when the text lacks it: in the app packageName, or through
	 * the share chooser when packageName is null (ReferDriverDialog, the invite page).
	 */
	public static void shareGeneric(Activity activity, String packageName, String subject, String text, String url) {
		String message = text == null ? "" : text;
		// The url is added only when the text does not already contain it, so it is never
		// repeated.
		if (!TextUtils.isEmpty(url) && !message.contains(url)) {
			message = message + " " + url;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		// Unlike shareOnWhatsApp, nothing here catches ActivityNotFoundException when packageName
		// is not installed. It reaches the caller.
		if (packageName != null) {
			intent.setPackage(packageName);
			activity.startActivity(intent);
		} else {
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.referral_share_via)));
		}
	}
}
