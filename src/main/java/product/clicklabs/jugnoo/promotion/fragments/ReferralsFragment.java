/*
 * Builds the invite page in onCreateView from the global Data.userData and Data.autoData. Its
 * buttons and links hand off to ReferralActions, QrCodeDialog and the host ShareActivity. The
 * earnings list is filled by fetchReferralTxns, which runs once when the view is built and again
 * each time the adapter asks for more. The only state shared between these steps is
 * referralTxnAdapter, which is created before the first fetch so the reply always has a list to
 * write into.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import product.clicklabs.jugnoo.promotion.ReferralActions;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.adapters.MediaInfoFragmentAdapter;
import product.clicklabs.jugnoo.promotion.adapters.ReferralTxnAdapter;
import product.clicklabs.jugnoo.promotion.dialogs.QrCodeDialog;
import product.clicklabs.jugnoo.retrofit.model.MediaInfo;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.promotion.models.ReferralTxnResponse;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The invite page of ShareActivity: the invite pictures, the user's referral code and the invite
 * text, sharing it on WhatsApp, through any app or as a QR code of the referral link, the ways to
 * the user's referral stats and the leaderboard, and the user's referral earnings.
 * A Dagger fragment: on attach it is injected through ShareActivity's fragment injector, which sets
 * viewModelFactory (ReferralsFragment_MembersInjector).
 */
public class ReferralsFragment extends DaggerFragment {

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	/**
	 * Created in onCreateView before fetchReferralTxns first runs; each fetch reply writes its
	 * items into it.
	 */
	private ReferralTxnAdapter referralTxnAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_referrals, container, false);
		// The host must be a ShareActivity or this cast throws; it is final so the click listeners
		// below can use it.
		final ShareActivity shareActivity = (ShareActivity) getActivity();

		TextView inviteTitle = (TextView) rootView.findViewById(R.id.tvInviteTitle);
		inviteTitle.setTypeface(Fonts.headingFont(shareActivity));
		TextView inviteText = (TextView) rootView.findViewById(R.id.tvInviteText);
		inviteText.setTypeface(Fonts.bodyFont(shareActivity));
		// The app name fills the placeholder of the invite description.
		inviteText.setText(getString(R.string.invite_friends_description, getString(R.string.app_name)));

		TextView codeLabel = (TextView) rootView.findViewById(R.id.tvReferralCodeLabel);
		codeLabel.setTypeface(Fonts.bodyFont(shareActivity));
		TextView codeView = (TextView) rootView.findViewById(R.id.tvReferralCode);
		codeView.setTypeface(Fonts.headingFont(shareActivity));
		// Without user data the code view keeps whatever the layout gives it.
		if (Data.userData != null) {
			codeView.setText(Data.userData.getReferralCode());
		}

		Button whatsAppButton = (Button) rootView.findViewById(R.id.bShareWhatsApp);
		whatsAppButton.setTypeface(Fonts.buttonFont(shareActivity));
		whatsAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The invite message is built at click time, so it reflects the data current when
				// the user taps.
				ReferralActions.shareOnWhatsApp(shareActivity, null, ReferralActions.getInviteMessage(shareActivity));
			}
		});

		Button shareButton = (Button) rootView.findViewById(R.id.bShareOther);
		shareButton.setTypeface(Fonts.buttonFont(shareActivity));
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReferralActions.shareGeneric(shareActivity, null, null, ReferralActions.getInviteMessage(shareActivity), null);
			}
		});

		Button qrCodeButton = (Button) rootView.findViewById(R.id.bShowQrCode);
		qrCodeButton.setTypeface(Fonts.buttonFont(shareActivity));
		qrCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no user data loaded the QR button does nothing.
				if (Data.userData == null) {
					return;
				}
				// The child fragment manager ties the dialog to this fragment rather than to the
				// activity.
				QrCodeDialog.Companion.newInstance(Data.userData.referralUrl, Data.userData.userName,
						QrCodeDialog.QRShareType.REFER_CUSTOMER.getType(), ReferralActions.getInviteMessage(shareActivity))
						.show(getChildFragmentManager(), QrCodeDialog.class.getName());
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

		// The pager is shown only when there is at least one image; with no autoData or an empty
		// list it stays as the layout sets it.
		ArrayList<MediaInfo> referralImages = Data.autoData == null ? null : Data.autoData.getReferralImages();
		if (referralImages != null && !referralImages.isEmpty()) {
			ViewPager imagesPager = (ViewPager) rootView.findViewById(R.id.vpReferralImages);
			imagesPager.setVisibility(View.VISIBLE);
			// The pages are fragments nested in this one, hence the child fragment manager.
			imagesPager.setAdapter(new MediaInfoFragmentAdapter(getChildFragmentManager(), referralImages));
		}

		((TextView) rootView.findViewById(R.id.tvReferralEarnings)).setTypeface(Fonts.headingFont(shareActivity));
		RecyclerView earningsList = (RecyclerView) rootView.findViewById(R.id.rvReferralEarnings);
		earningsList.setLayoutManager(new LinearLayoutManager(shareActivity));
		// Without autoData the adapter gets "" as the currency.
		referralTxnAdapter = new ReferralTxnAdapter(shareActivity,
				Data.autoData == null ? "" : Data.autoData.getCurrency(), new ReferralTxnAdapter.Callback() {
			@Override
			public void onShowMore() {
				// Runs the same request as the first load.
				fetchReferralTxns();
			}
		});
		earningsList.setAdapter(referralTxnAdapter);
		// First load, made after the adapter is attached so the reply has a list to fill.
		fetchReferralTxns();

		return rootView;
	}

	/**
	 * The user's referral earnings from the server, into the earnings list.
	 */
	private void fetchReferralTxns() {
		// Sent with an empty parameter map; the result comes back through the callback.
		new ApiCommon<ReferralTxnResponse>(getActivity()).execute(new HashMap<String, String>(),
				ApiName.REFERRAL_TRANSACTIONS, new APICommonCallback<ReferralTxnResponse>() {
			@Override
			public void onSuccess(ReferralTxnResponse response, String message, int flag) {
				// A reply that lands after the view is gone, or has no data, is ignored; null txns
				// reach the adapter as null, otherwise they are copied into a new list of Object.
				if (response.getData() != null && getView() != null) {
					referralTxnAdapter.setItems(response.getData().getTxns() == null ? null
							: new ArrayList<Object>(response.getData().getTxns()), 1);
				}
			}
		});
	}
}
