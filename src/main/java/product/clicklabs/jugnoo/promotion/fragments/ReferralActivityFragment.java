/*
 * Shows the user's referral statistics read from the hosting ShareActivity: downloads, first
 * rides, money earned and the date the figures apply to. onCreateView inflates the layout, scales
 * it with ASSL, sets fonts, and keeps the four value views. It then fills those views with
 * populateStats, which can be called again to refresh them from the activity's current response.
 * onDestroy releases the scaled views.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.mivevex.retrofit.model.LeaderboardActivityResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class ReferralActivityFragment extends Fragment {


	private LinearLayout rootLayout;

	private View rootView;

	private TextView downloadsValueView, firstRidesValueView, earningsValueView, effectiveDataView;

	/**
	 * The host activity cast from getActivity(); outside a ShareActivity the cast in onCreateView
	 * throws.
	 */
	private ShareActivity shareActivity;

	/**
	 * Does nothing while the activity has no response. Any exception, such as the value views not
	 * existing yet, is caught and only printed.
	 */
	public void populateStats() {
		try {
			LeaderboardActivityResponse response = shareActivity.leaderboardActivityResponse;
			if (response != null) {
				downloadsValueView.setText(String.valueOf(response.getDownloads()));
				firstRidesValueView.setText(String.valueOf(shareActivity.leaderboardActivityResponse.getFirstRides()));
				// The pattern "#" rounds away the fraction, so 12.6 earned is shown as "13".
				DecimalFormat precision = new DecimalFormat("#");
				earningsValueView.setText(precision.format(shareActivity.leaderboardActivityResponse.getMoneyEarned()));
				// The resource string is a format pattern that receives the response date as its
				// argument.
				effectiveDataView.setText(String.format(shareActivity.getResources().getString(R.string.data_effective_format), shareActivity.leaderboardActivityResponse.getDate()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_referral_activity, container, false);

		// Must be set before populateStats runs below, since populateStats reads the response
		// through it.
		shareActivity = (ShareActivity)getActivity();


		rootLayout =  (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		if (rootLayout != null) {
			try {
				new ASSL(shareActivity, rootLayout, 1134, 720, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		((TextView)rootView.findViewById(R.id.textViewNumberOfDownloads)).setTypeface(Fonts.regular(shareActivity));
		((TextView)rootView.findViewById(R.id.textViewNumberOfFirstRides)).setTypeface(Fonts.regular(shareActivity));
		((TextView)rootView.findViewById(R.id.textViewMoneyEarned)).setTypeface(Fonts.regular(shareActivity));

		downloadsValueView = ((TextView)rootView.findViewById(R.id.textViewNumberOfDownloadsValue));
		downloadsValueView.setTypeface(Fonts.regular(shareActivity));
		firstRidesValueView = ((TextView)rootView.findViewById(R.id.textViewNumberOfFirstRidesValue));
		firstRidesValueView.setTypeface(Fonts.regular(shareActivity));
		earningsValueView = ((TextView)rootView.findViewById(R.id.textViewMoneyEarnedValue));
		earningsValueView.setTypeface(Fonts.regular(shareActivity));
		effectiveDataView = ((TextView)rootView.findViewById(R.id.textViewDataEffective));
		effectiveDataView.setTypeface(Fonts.regular(shareActivity));

		// Called last, once all four value views are assigned.
		populateStats();


		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Releases the views scaled in onCreateView; any error is printed and ignored.
			ASSL.releaseViews(rootLayout);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * onStart and onStop add nothing beyond the base Fragment behaviour.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}
}
