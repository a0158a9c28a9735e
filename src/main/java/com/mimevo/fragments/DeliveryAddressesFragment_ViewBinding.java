/*
 * Binds DeliveryAddressesFragment's six view fields by id under a source view. It routes bNext
 * clicks to goToAddAddressFragment and bMyLocation clicks to zoomToCurrentLocation, both through
 * debouncing listeners. unbind nulls the fields and detaches both listeners, and it may run only
 * once.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class DeliveryAddressesFragment_ViewBinding implements Unbinder {
	private DeliveryAddressesFragment target;

	private View nextClickView;
	private View myLocationClickView;

	public DeliveryAddressesFragment_ViewBinding(final DeliveryAddressesFragment target, View source) {
		this.target = target;

		View view;
		target.rlMarkerPin = Utils.findRequiredViewAsType(source, R.id.rlMarkerPin, "field 'rlMarkerPin'", RelativeLayout.class);
		// The description names both the field and the method, so a missing bNext reports both
		// uses.
		view = Utils.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'goToAddAddressFragment'");
		target.bNext = Utils.castView(view, R.id.bNext, "field 'bNext'", Button.class);
		nextClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The handler takes no arguments, so the clicked view is dropped.
				target.goToAddAddressFragment();
			}
		});
		target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
		target.llLocationsContainer = Utils.findRequiredViewAsType(source, R.id.llLocationsContainer, "field 'llLocationsContainer'", LinearLayout.class);
		target.llSetAnywhere = Utils.findRequiredViewAsType(source, R.id.llSetAnywhere, "field 'llSetAnywhere'", LinearLayout.class);
		target.llSetLocationOnMap = Utils.findRequiredViewAsType(source, R.id.ll_set_location_on_map, "field 'llSetLocationOnMap'", LinearLayout.class);
		// bMyLocation has no fragment field; myLocationClickView is the only reference kept to it.
		view = Utils.findRequiredView(source, R.id.bMyLocation, "method 'zoomToCurrentLocation'");
		myLocationClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.zoomToCurrentLocation();
			}
		});
	}

	/**
	 * A second call throws IllegalStateException. Detaching the listeners matters because each one
	 * captures the fragment.
	 */
	@Override
	public void unbind() {
		DeliveryAddressesFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rlMarkerPin = null;
		target.bNext = null;
		target.rlMain = null;
		target.llLocationsContainer = null;
		target.llSetAnywhere = null;
		target.llSetLocationOnMap = null;

		nextClickView.setOnClickListener(null);
		nextClickView = null;
		myLocationClickView.setOnClickListener(null);
		myLocationClickView = null;
	}
}
