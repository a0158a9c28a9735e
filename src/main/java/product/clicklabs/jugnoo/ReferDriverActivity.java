/*
 * Sets up the refer-a-driver screen entirely in onCreate: the title and back button, a description
 * built around the app name, the user's referral code when user data is loaded, and a button that
 * leaves the sharing itself to ReferDriverDialog.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import product.clicklabs.jugnoo.promotion.dialogs.ReferDriverDialog;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * Refer-a-driver screen (side menu REFER_A_DRIVER): explains the driver referral and shares a
 * driver sign-up link carrying the user's referral code, made by ReferDriverDialog.
 */
public class ReferDriverActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refer_driver);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.refer_a_driver);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView descriptionView = (TextView) findViewById(R.id.tvReferDriverDescription);
		descriptionView.setTypeface(Fonts.bodyFont(this));
		// refer_driver_description takes the app name as its format argument, so the text follows
		// whatever app_name holds.
		descriptionView.setText(getString(R.string.refer_driver_description, getString(R.string.app_name)));

		TextView codeView = (TextView) findViewById(R.id.tvReferralCode);
		codeView.setTypeface(Fonts.headingFont(this));
		// With no user data loaded, the code field keeps its layout text instead of failing on a
		// null.
		if (Data.userData != null) {
			codeView.setText(Data.userData.getReferralCode());
		}

		Button referButton = (Button) findViewById(R.id.bReferDriver);
		referButton.setTypeface(Fonts.buttonFont(this));
		referButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog helper; false and null are passed to shareReferral
				// as they stand.
				new ReferDriverDialog(ReferDriverActivity.this).shareReferral(false, null);
			}
		});
	}
}
