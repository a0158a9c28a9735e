package com.sydedex.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * STAND-IN for the support-chat SDK's payment request screen (the SDK is not in this code and not
 * served): like every payment stand-in nothing is paid; it closes with RESULT_CANCELED.
 */
public class HippoPaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
