package com.sydedex.utils.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * STAND-IN for the support-chat SDK's file pickers (the SDK is not in this code and not served):
 * opens the system's content picker for the picker's kind of file and returns what was picked
 * (the Uri, or the clip of Uris when "MaxNumber" allows more than one) to the caller.
 */
abstract class BasePickActivity extends Activity {

	private static final int PICK = 1;

	/** The MIME type offered. */
	abstract String mimeType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType()).addCategory(Intent.CATEGORY_OPENABLE);
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("MaxNumber", 1) > 1);
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
