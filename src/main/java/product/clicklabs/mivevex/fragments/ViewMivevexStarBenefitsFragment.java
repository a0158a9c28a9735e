/*
 * Lists the benefits of the user's subscription and offers an upgrade that opens the plans screen.
 * The views are bound when the fragment is created and released when its view is destroyed.
 */
package product.clicklabs.mivevex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.adapters.StarMembershipAdapter;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The Star membership benefits (Data.userData's subscription data) in a list, with Upgrade now,
 * which opens the plans screen. Views are bound by ViewMivevexStarBenefitsFragment_ViewBinding.
 */
public class ViewMivevexStarBenefitsFragment extends Fragment {

	NonScrollListView rvBenefits;
	Button btnUpgradeNow;
	RelativeLayout rootLayout;

	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_view_mivevex_star_benefits, container, false);
		// The binding fills rootLayout, btnUpgradeNow and rvBenefits, so it must run before the
		// lines below use them.
		unbinder = new ViewMivevexStarBenefitsFragment_ViewBinding(this, rootView);
		new ASSL(getActivity(), rootLayout, 1134, 720, false);
		btnUpgradeNow.setTypeface(Fonts.labelFont(getActivity()));
		// The subscription benefits are read without null checks, so the user data and its
		// subscription must be loaded before this view is created.
		rvBenefits.setAdapter(new StarMembershipAdapter(getActivity(),
				Data.userData.getSubscriptionData().getSubscriptionBenefits(), new StarMembershipAdapter.Callback() {
		}));
		return rootView;
	}

	/**
	 * Starts the plans screen with a slide-in transition from the right.
	 */
	void onClick() {
		startActivity(new Intent(getActivity(), MivevexStarActivity.class));
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onDestroyView() {
		// The views are released and unbound before the superclass call.
		ASSL.releaseViews(rootLayout);
		unbinder.unbind();
		super.onDestroyView();
	}
}
