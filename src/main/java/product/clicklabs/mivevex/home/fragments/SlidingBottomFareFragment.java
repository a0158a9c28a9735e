/*
 * Shows the per-distance and per-minute rates, an optional fare summary and an optional
 * priority-tip multiplier in HomeActivity's sliding bottom panel, and opens the fare estimate on
 * tap. onCreateView inflates and scales the layout, looks up and styles each text view, then calls
 * updateFare once. updateFare reads the shared Data.autoData afresh on every call, so the host can
 * call it again whenever fares change.
 */
package product.clicklabs.mivevex.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.analytics.GAUtils;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class SlidingBottomFareFragment extends Fragment {


	private View rootView;
	private LinearLayout rootLayout;

	private TextView perKmLabel, kmValue, minValue, fareEstimate, threshold, priorityTipValue;
	private RelativeLayout priorityTipLayout;

	private HomeActivity homeActivity;


	/**
	 * Rebuilds the fare views from Data.autoData's fare structure and priority-tip multiplier.
	 * Both rates are formatted with the fare structure's currency, and the label fills per_format
	 * with the resolved distance unit. It needs the views from onCreateView: called earlier, the
	 * null fields throw, and the exception is caught and printed, so no view changes.
	 */
	public void updateFare(){
		try {

			kmValue.setText(Utils.formatCurrencyAmount(Data.autoData.getFareStructure().getCurrency(), Data.autoData.getFareStructure().perKmRate, false));
			minValue.setText(Utils.formatCurrencyAmount(Data.autoData.getFareStructure().getCurrency(),  Data.autoData.getFareStructure().perMinuteRate, false));
			perKmLabel.setText(homeActivity.getString(R.string.per_format, Utils.resolveDistanceUnit(Data.autoData.getFareStructure().getDistanceUnit())));
			// Hidden first and shown only for a non-empty summary, so a summary that has become
			// empty since the last call does not stay on screen.
			threshold.setVisibility(View.GONE);
			if (!"".equalsIgnoreCase(Data.autoData.getFareStructure().getFareSummary(homeActivity))) {
				threshold.setVisibility(View.VISIBLE);
				threshold.setText(Data.autoData.getFareStructure().getFareSummary(homeActivity));
			}

			// The tip row appears only when the multiplier is above 1.0 and the activity has
			// priority tips on. The float is concatenated as is, so 1.5 shows as 1.5X and 2.0 as
			// 2.0X.
			if(Data.autoData.getPriorityTipMultiplier() > 1.0f && homeActivity.isPriorityTipEnabled()){
				priorityTipLayout.setVisibility(View.VISIBLE);
				priorityTipValue.setText(Data.autoData.getPriorityTipMultiplier() + "X");
			} else {
				priorityTipLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sliding_bottom_fare, container, false);
		// The host must be a HomeActivity; any other activity makes this cast throw
		// ClassCastException.
		homeActivity = (HomeActivity) getActivity();

		rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutRoot);
		if (rootLayout != null) {
			try {
				new ASSL(getActivity(), rootLayout, 1134, 720, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		priorityTipLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPriorityTip);
		priorityTipValue = (TextView) rootView.findViewById(R.id.textViewPriorityTipValue);
		priorityTipValue.setTypeface(Fonts.regular(homeActivity));

		perKmLabel = (TextView) rootView.findViewById(R.id.textViewKM);
		perKmLabel.setTypeface(Fonts.regular(homeActivity));
		((TextView)rootView.findViewById(R.id.textViewMin)).setTypeface(Fonts.regular(homeActivity));

		kmValue = (TextView) rootView.findViewById(R.id.textViewKMValue);
		kmValue.setTypeface(Fonts.regular(homeActivity));
		minValue = (TextView) rootView.findViewById(R.id.textViewMinValue);
		minValue.setTypeface(Fonts.regular(homeActivity));
		fareEstimate = (TextView) rootView.findViewById(R.id.textViewFareEstimage);
		fareEstimate.setTypeface(Fonts.regular(homeActivity));

		threshold = (TextView) rootView.findViewById(R.id.textViewThreshold);
		threshold.setTypeface(Fonts.regular(homeActivity));

		// Runs only after every view field is assigned, because updateFare dereferences them all.
		updateFare();

		fareEstimate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeActivity.openFareEstimate();
				GAUtils.trackEvent("Rides ", "Home ", "Fare Estimate Clicked " );
			}
		});

		return rootView;
	}



}
