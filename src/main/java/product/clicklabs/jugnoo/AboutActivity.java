/*
 * Builds a fixed screen once in onCreate. Each text view gets a typeface from Fonts and its text
 * from resources, and the version and description are filled into format strings. The back icon
 * only finishes the activity. The rate row passes a store address built from the package name to
 * Utils.openUrl.
 */
package product.clicklabs.jugnoo;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * About screen (side menu ABOUT, inbox link ABOUT): the app's name, installed version and what it
 * offers, with a row that opens the app's store page to rate it.
 */
public class AboutActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.about);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView appNameView = (TextView) findViewById(R.id.textViewAppName);
		appNameView.setTypeface(Fonts.headingFont(this));
		appNameView.setText(R.string.app_name);

		TextView versionView = (TextView) findViewById(R.id.textViewVersion);
		versionView.setTypeface(Fonts.bodyFont(this));
		// version_format takes the version name as its argument. When the lookup fails, an empty
		// name still fills the format, so the label shows without a number and the screen does not
		// crash.
		versionView.setText(getString(R.string.version_format, getVersionName()));

		TextView descriptionView = (TextView) findViewById(R.id.textViewAboutDescription);
		descriptionView.setTypeface(Fonts.bodyFont(this));
		// about_description is filled with the app_name string, so the title line and the
		// description always use the same name.
		descriptionView.setText(getString(R.string.about_description, getString(R.string.app_name)));

		TextView rateUsView = (TextView) findViewById(R.id.textViewRateUs);
		rateUsView.setTypeface(Fonts.regular(this));
		rateUsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listing address is built from getPackageName(), so it matches the package of
				// the running app.
				Utils.openUrl(AboutActivity.this, "https://play.google.com/store/apps/details?id=" + getPackageName());
			}
		});
	}

	/**
	 * The installed version name; empty when the package manager cannot tell.
	 */
	private String getVersionName() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// versionName can be null in PackageInfo, and the check keeps null out of the version
			// text.
			return packageInfo.versionName == null ? "" : packageInfo.versionName;
		} catch (Exception e) {
			// A failed lookup, such as PackageManager.NameNotFoundException, is only logged, and
			// the screen goes on with an empty version.
			e.printStackTrace();
			return "";
		}
	}
}
