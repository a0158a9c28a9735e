/*
 * Listeners are set once in onCreate, but the user fields are filled in onResume. Data.userData is
 * therefore read again each time the screen comes back to the front. Saved places open as a
 * fragment added into relativeLayoutFragContainer with a back-stack entry. Logout first asks for
 * confirmation and leaves the sign-out itself to MenuAdapter.logoutUser.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import product.clicklabs.jugnoo.fragments.AddressBookFragment;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.UserData;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The signed-in user's account (side menu profile row via MenuAdapter.openAccount, inbox link
 * ACCOUNT): name, phone number, email and referral code from Data.userData, the saved places
 * (AddressBookFragment, shown over the page until back) and logging out.
 */
public class AccountActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.account);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through onBackPressed rather than finish(), so an open saved-places
				// fragment is popped off the back stack before the activity closes.
				onBackPressed();
			}
		});

		findViewById(R.id.relativeLayoutAddressBook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment's class name serves as both its tag and its back-stack name.
				getSupportFragmentManager().beginTransaction()
						.add(R.id.relativeLayoutFragContainer, new AddressBookFragment(), AddressBookFragment.class.getName())
						.addToBackStack(AddressBookFragment.class.getName())
						.commit();
			}
		});

		Button logoutButton = (Button) findViewById(R.id.buttonLogout);
		logoutButton.setTypeface(Fonts.buttonFont(this));
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is empty, and only the positive button has a listener, which logs out.
				DialogPopup.alertPopupTwoButtonsWithListeners(AccountActivity.this, "",
						getString(R.string.are_you_sure_you_want_to_logout),
						getString(R.string.logout), getString(R.string.cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MenuAdapter.logoutUser(AccountActivity.this);
							}
						}, null, true, false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUserDetails();
	}

	/**
	 * Fills the fields from the signed-in user; without one (signed out meanwhile) the screen
	 * closes.
	 */
	private void showUserDetails() {
		UserData userData = Data.userData;
		if (userData == null) {
			finish();
			return;
		}
		setValue(R.id.textViewUserName, userData.userName);
		String phone = userData.phoneNumber;
		// The country code is added only when it is known and the stored number does not already
		// start with "+". For example, code "+1" and "5550100" give "+1 5550100", while
		// "+15550100" stays as it is.
		if (!TextUtils.isEmpty(userData.getCountryCode()) && phone != null && !phone.startsWith("+")) {
			phone = userData.getCountryCode() + " " + phone;
		}
		setValue(R.id.textViewPhone, phone);
		setValue(R.id.textViewEmail, userData.email);
		setValue(R.id.textViewReferralCode, userData.getReferralCode());
	}

	private void setValue(int textViewId, String value) {
		TextView textView = (TextView) findViewById(textViewId);
		textView.setTypeface(Fonts.regular(this));
		// A null or empty value shows the not_available text instead of a blank line.
		textView.setText(TextUtils.isEmpty(value) ? getString(R.string.not_available) : value);
	}
}
