package product.clicklabs.jugnoo;

import android.content.Context;
import android.util.Pair;

import product.clicklabs.mivevex.utils.Prefs;

/**
 * The session a request made outside a screen (a push receiver, a service) signs with: the access
 * token the last sign-in stored, empty when signed out.
 */
public class AccessTokenGenerator {

	/** first: the stored access token ("" when none); second: nothing callers read, always "". */
	public static Pair<String, String> getAccessTokenPair(Context context) {
		// The token is read from Prefs on every call, so a sign-in or sign-out since the last call
		// is already seen.
		return new Pair<>(Prefs.with(context).getString("access_token", ""), "");
	}
}
