package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment;

import javax.inject.Inject;

import product.clicklabs.jugnoo.promotion.ReferralActions;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The invite page of ShareActivity: the user's referral code and the invite text, sharing it on
 * WhatsApp or through any app, and the ways to the user's referral stats and the leaderboard.
 * A Dagger fragment: on attach it is injected through ShareActivity's fragment injector, which sets
 * viewModelFactory (ReferralsFragment_MembersInjector).
 */
public class ReferralsFragment extends DaggerFragment {

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_referrals, container, false);
		final ShareActivity shareActivity = (ShareActivity) getActivity();

		TextView inviteTitle = (TextView) rootView.findViewById(R.id.tvInviteTitle);
		inviteTitle.setTypeface(Fonts.headingFont(shareActivity));
		TextView inviteText = (TextView) rootView.findViewById(R.id.tvInviteText);
		inviteText.setTypeface(Fonts.bodyFont(shareActivity));
		inviteText.setText(getString(R.string.invite_friends_description, getString(R.string.app_name)));

		TextView codeLabel = (TextView) rootView.findViewById(R.id.tvReferralCodeLabel);
		codeLabel.setTypeface(Fonts.bodyFont(shareActivity));
		TextView codeView = (TextView) rootView.findViewById(R.id.tvReferralCode);
		codeView.setTypeface(Fonts.headingFont(shareActivity));
		if (Data.userData != null) {
			codeView.setText(Data.userData.getReferralCode());
		}

		Button whatsAppButton = (Button) rootView.findViewById(R.id.bShareWhatsApp);
		whatsAppButton.setTypeface(Fonts.buttonFont(shareActivity));
		whatsAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReferralActions.shareViaWhatsapp(shareActivity);
			}
		});

		Button shareButton = (Button) rootView.findViewById(R.id.bShareOther);
		shareButton.setTypeface(Fonts.buttonFont(shareActivity));
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReferralActions.openGenericShare(shareActivity, null, null);
			}
		});

		TextView statsLink = (TextView) rootView.findViewById(R.id.tvReferralStats);
		statsLink.setTypeface(Fonts.linkFont(shareActivity));
		statsLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareActivity.openReferralActivity();
			}
		});

		TextView leaderboardLink = (TextView) rootView.findViewById(R.id.tvLeaderboard);
		leaderboardLink.setTypeface(Fonts.linkFont(shareActivity));
		leaderboardLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareActivity.openLeaderboard();
			}
		});

		return rootView;
	}
}
