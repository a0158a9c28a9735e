/*
 * Binds a SuggestStoreFragment's view fields to views looked up by id under a given root view, and
 * sends clicks on three of those views to the fragment's onViewClicked. The constructor does every
 * lookup and listener hookup at once. unbind reverses this by nulling the fragment's fields and
 * detaching the listeners, and it may run only once per binding.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class SuggestStoreFragment_ViewBinding implements Unbinder {
	private SuggestStoreFragment target;

	/**
	 * These views carry click listeners. They are held here so unbind can still detach them after
	 * the fragment's own fields are cleared.
	 */
	private View tvAddressView;
	private View ivUploadImageView;
	private View llUploadImagesView;

	public SuggestStoreFragment_ViewBinding(final SuggestStoreFragment target, View source) {
		this.target = target;

		View view;
		// The required-view lookups fail with an error when the id is absent or the view has the
		// wrong type. The quoted string names the field and method in that error message.
		target.edtBusinessName = Utils.findRequiredViewAsType(source, R.id.edtBusinessName, "field 'edtBusinessName'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'onViewClicked'");
		target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
		tvAddressView = view;
		// The debouncing listener drops a click that arrives right after another, so a quick
		// double tap calls onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.spCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'spCategory'", Spinner.class);
		target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
		target.edtTimings = Utils.findRequiredViewAsType(source, R.id.edtTimings, "field 'edtTimings'", EditText.class);
		target.cvUploadImages = Utils.findRequiredViewAsType(source, R.id.cvUploadImages, "field 'cvUploadImages'", CardView.class);
		target.cvImages = Utils.findRequiredViewAsType(source, R.id.cvImages, "field 'cvImages'", CardView.class);
		view = Utils.findRequiredView(source, R.id.ivUploadImage, "field 'ivUploadImage' and method 'onViewClicked'");
		target.ivUploadImage = Utils.castView(view, R.id.ivUploadImage, "field 'ivUploadImage'", ImageView.class);
		ivUploadImageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
		target.edtNotes = Utils.findRequiredViewAsType(source, R.id.edtNotes, "field 'edtNotes'", EditText.class);
		target.cvNotes = Utils.findRequiredViewAsType(source, R.id.cvNotes, "field 'cvNotes'", CardView.class);
		target.svSuggestStore = Utils.findRequiredViewAsType(source, R.id.svSuggestStore, "field 'svSuggestStore'", ScrollView.class);
		target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
		target.svImages = Utils.findRequiredViewAsType(source, R.id.svImages, "field 'svImages'", HorizontalScrollView.class);
		// llUploadImages has no field on the fragment, since only its click handler is bound. This
		// saved reference is therefore the only way to detach the handler later.
		view = Utils.findRequiredView(source, R.id.llUploadImages, "method 'onViewClicked'");
		llUploadImagesView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		// The target is copied to a local variable and this.target is nulled before the cleanup.
		// As a result, a second unbind call throws instead of repeating the work on a cleared
		// binding.
		SuggestStoreFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.edtBusinessName = null;
		target.tvAddress = null;
		target.spCategory = null;
		target.edtPhone = null;
		target.edtTimings = null;
		target.cvUploadImages = null;
		target.cvImages = null;
		target.ivUploadImage = null;
		target.rvImages = null;
		target.edtNotes = null;
		target.cvNotes = null;
		target.svSuggestStore = null;
		target.llMain = null;
		target.svImages = null;

		// Each anonymous listener captures the fragment. Removing the listeners stops these views
		// from keeping the fragment reachable after unbinding.
		tvAddressView.setOnClickListener(null);
		tvAddressView = null;
		ivUploadImageView.setOnClickListener(null);
		ivUploadImageView = null;
		llUploadImagesView.setOnClickListener(null);
		llUploadImagesView = null;
	}
}
