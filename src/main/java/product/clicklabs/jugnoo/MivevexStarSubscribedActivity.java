/*
 * Builds the member's Star screen in a single pass of onCreate. The title bar and back button are
 * wired first. The screen then closes itself when the global user data holds no subscription;
 * otherwise it fills the title, subtitle, plan and validity from that data and adds the benefits
 * fragment. Everything is read once, as a snapshot, and nothing here refreshes it while the screen
 * stays open.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.SubscriptionData;
import product.clicklabs.mivevex.fragments.ViewMivevexStarBenefitsFragment;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * Star membership screen for a member (side menu MIVEVEX_STAR when subscribed, inbox and deep
 * link MIVEVEX_STAR): the plan the user holds with its validity, from Data.userData's subscription
 * data, and the membership benefits (ViewMivevexStarBenefitsFragment).
 */
public class MivevexStarSubscribedActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mivevex_star_subscribed);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without subscription data there is nothing to show, so the screen finishes and returns
		// before any line below dereferences it.
		if (Data.userData == null || Data.userData.getSubscriptionData() == null) {
			finish();
			return;
		}
		SubscriptionData subscriptionData = Data.userData.getSubscriptionData();

		String title = subscriptionData.getSubscriptionScreenTitle();
		// A null or empty server title falls back to the built-in star_membership string.
		titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.star_membership) : title);

		TextView subtitleView = (TextView) findViewById(R.id.tvSubTitle);
		subtitleView.setTypeface(Fonts.bodyFont(this));
		subtitleView.setText(subscriptionData.getSubscriptionScreenSubtitle());

		TextView planView = (TextView) findViewById(R.id.tvPlan);
		planView.setTypeface(Fonts.headingFont(this));
		TextView validityView = (TextView) findViewById(R.id.tvValidTill);
		validityView.setTypeface(Fonts.bodyFont(this));
		List<SubscriptionData.UserSubscription> userSubscriptions = subscriptionData.getUserSubscriptions();
		if (userSubscriptions != null && !userSubscriptions.isEmpty()) {
			// Only the first entry is shown; if the server returns two plans, the second never
			// appears.
			SubscriptionData.UserSubscription userSubscription = userSubscriptions.get(0);
			planView.setText(userSubscription.getPlanString());
			if (!TextUtils.isEmpty(userSubscription.getValidTill())) {
				// The server's validity is a UTC string and is converted to local time before
				// formatting, so the shown date can differ by a day from the raw value near
				// midnight.
				validityView.setText(getString(R.string.valid_till_format,
						DateOperations.formatDate(DateOperations.utcToLocal(userSubscription.getValidTill()))));
			} else {
				validityView.setVisibility(View.GONE);
			}
		} else {
			// Subscription data is present but lists no plans: show the generic member line and
			// hide the validity row.
			planView.setText(R.string.you_are_a_star_member);
			validityView.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.tvBenefitsTitle)).setTypeface(Fonts.headingFont(this));
		// On recreation the fragment manager restores the benefits fragment itself; replacing it
		// here again would throw away that restored instance for a fresh one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.flBenefits, new ViewMivevexStarBenefitsFragment()).commit();
		}
	}
}
