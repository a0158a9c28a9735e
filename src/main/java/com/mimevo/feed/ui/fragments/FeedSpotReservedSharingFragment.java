/*
 * The rank and the server texts come from the shared feed data in Data. Each falls back to a
 * string resource when the feed data is null or the text is empty. One click listener serves all
 * five share views and routes by view id. Every share carries the same subject and body, taken
 * from shareTitle and shareText. App shares send a plain-text ACTION_SEND. Email sends a mailto
 * ACTION_SENDTO instead and falls back to the chooser when no app takes it.
 */
package com.mimevo.feed.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.home.FreshActivity;

import butterknife.Unbinder;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * After a spot in the feed's waitlist is reserved: the user's rank, and sharing the feed to move
 * up (Facebook, Twitter, email, WhatsApp or any app) with the early-access title and text the
 * server gave.
 */
public class FeedSpotReservedSharingFragment extends Fragment {

	/**
	 * Packages that pin a share to one app; shareTo uses one only when Utils reports that app
	 * installed.
	 */
	private static final String PACKAGE_FACEBOOK = "com.facebook.katana";
	private static final String PACKAGE_TWITTER = "com.twitter.android";
	private static final String PACKAGE_WHATSAPP = "com.whatsapp";

	TextView tvRankDescription;
	TextView tvWantEarlyAccessMessage;
	TextView tvShareFB;
	TextView tvShareTweet;
	TextView tvShareEmail;
	TextView tvShareWhatsapp;
	TextView tvMoreSharingOptions;
	TextView tvWantEarlyAccess;

	private FreshActivity activity;
	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feed_spot_reserved_sharing, container, false);
		unbinder = new FeedSpotReservedSharingFragment_ViewBinding(this, rootView);
		activity = (FreshActivity) getActivity();

		// A missing rank, or one of 0 or less, still gets a line: the plain spot-reserved text.
		Long rank = Data.getFeedData() != null ? Data.getFeedData().getFeedRank() : null;
		if (rank != null && rank > 0) {
			tvRankDescription.setText(getString(R.string.feed_rank_description, rank));
		} else {
			tvRankDescription.setText(R.string.feed_spot_reserved);
		}
		String earlyAccessText = Data.getFeedData() != null ? Data.getFeedData().getEarlyAccessText() : null;
		tvWantEarlyAccessMessage.setText(TextUtils.isEmpty(earlyAccessText)
				? getString(R.string.feed_early_access_message) : earlyAccessText);

		View.OnClickListener shareClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id not matched above, here tvMoreSharingOptions, goes to the chooser with no
				// app preset.
				int id = v.getId();
				if (id == R.id.tvShareFB) {
					shareTo(PACKAGE_FACEBOOK);
				} else if (id == R.id.tvShareTweet) {
					shareTo(PACKAGE_TWITTER);
				} else if (id == R.id.tvShareWhatsapp) {
					shareTo(PACKAGE_WHATSAPP);
				} else if (id == R.id.tvShareEmail) {
					shareByEmail();
				} else {
					shareTo(null);
				}
			}
		};
		tvShareFB.setOnClickListener(shareClick);
		tvShareTweet.setOnClickListener(shareClick);
		tvShareEmail.setOnClickListener(shareClick);
		tvShareWhatsapp.setOnClickListener(shareClick);
		tvMoreSharingOptions.setOnClickListener(shareClick);

		activity.setupFragmentUI(this);
		activity.getTopBar().titleText.setText(R.string.feed_spot_reserved);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The title is set again because the top bar is shared, and another fragment may have
		// changed it while this one was hidden.
		if (!hidden) {
			activity.setupFragmentUI(this);
			activity.getTopBar().titleText.setText(R.string.feed_spot_reserved);
		}
	}

	private String shareTitle() {
		String title = Data.getFeedData() != null ? Data.getFeedData().getEarlyAccessShareTitle() : null;
		// TextUtils.isEmpty treats null and "" alike, so either falls back to the resource title;
		// shareText below does the same for the body.
		return TextUtils.isEmpty(title) ? getString(R.string.feed_share_title) : title;
	}

	private String shareText() {
		String text = Data.getFeedData() != null ? Data.getFeedData().getEarlyAccessShareDesc() : null;
		return TextUtils.isEmpty(text) ? getString(R.string.feed_share_text) : text;
	}

	/**
	 * Shares the text to the app packageName, or through the chooser when packageName is null or
	 * that app is not installed.
	 */
	private void shareTo(String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle());
		intent.putExtra(Intent.EXTRA_TEXT, shareText());
		// The installed check avoids a failed launch in the usual case. The catch still covers an
		// installed app that has no activity for this intent.
		if (packageName != null && Utils.isAppInstalled(activity, packageName)) {
			intent.setPackage(packageName);
			try {
				startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
				// Clearing the package lets the chooser below list every app that accepts the
				// plain-text intent.
				intent.setPackage(null);
			}
		}
		startActivity(Intent.createChooser(intent, getString(R.string.feed_share_via)));
	}

	private void shareByEmail() {
		// A mailto URI with no address matches only apps that handle mailto, and the user fills in
		// the recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle());
		intent.putExtra(Intent.EXTRA_TEXT, shareText());
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no mail app, the same subject and text go through the plain-text chooser.
			shareTo(null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views after the fragment's view is gone.
		unbinder.unbind();
	}
}
