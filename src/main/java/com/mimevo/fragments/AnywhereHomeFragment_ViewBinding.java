/*
 * Binds AnywhereHomeFragment's 29 view fields to views found by id under a source view. It also
 * routes clicks on nine views to the single target.onViewClicked handler through debouncing
 * listeners. The constructor does every lookup and wiring step at once. unbind undoes it by
 * nulling the target's fields, detaching the listeners and dropping the kept views. unbind may run
 * only once per binding.
 */
package com.mimevo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import production.tryprides.customer.R;

public class AnywhereHomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that null value is how a second unbind is
     * detected.
     */
    private AnywhereHomeFragment target;

    /**
     * The clickable views are kept so unbind can detach their listeners. For cv_promo, which has
     * no target field, this is the only reference held.
     */
    private View asapClickView;
    private View stClickView;
    private View pickupAddressClickView;
    private View deliveryAddressClickView;
    private View deliveryChargeClickView;
    private View applyPromoClickView;
    private View uploadImagesClickView;
    private View uploadImageClickView;
    private View promoClickView;

    /**
     * Each required lookup throws if the id is missing from source or the view has a different
     * type. The quoted description goes into the error message, so a layout change that drops or
     * retypes a view fails here at bind time.
     */
    public AnywhereHomeFragment_ViewBinding(final AnywhereHomeFragment target, View source) {
        this.target = target;

        // A temporary, reused for each view that needs both a field and a click listener.
        View view;
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
        target.ivPickUpAddressType = Utils.findRequiredViewAsType(source, R.id.ivPickUpAddressType, "field 'ivPickUpAddressType'", ImageView.class);
        target.ivDelAddressType = Utils.findRequiredViewAsType(source, R.id.ivDelAddressType, "field 'ivDelAddressType'", ImageView.class);
        target.switchDeliveryTime = Utils.findRequiredViewAsType(source, R.id.switchDeliveryTime, "field 'switchDeliveryTime'", SwitchCompat.class);
        target.labelDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.label_delivery_info, "field 'labelDeliveryInfo'", TextView.class);
        target.labelDeliveryValue = Utils.findRequiredViewAsType(source, R.id.label_delivery_value, "field 'labelDeliveryValue'", TextView.class);
        target.edtTaskDescription = Utils.findRequiredViewAsType(source, R.id.edt_task_description, "field 'edtTaskDescription'", EditText.class);
        target.tvPickupAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_address, "field 'tvPickupAddress'", TextView.class);
        target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
        // The view found here serves as both the field value and the listener host. Its
        // description names both uses, so an error message shows what depended on it.
        view = Utils.findRequiredView(source, R.id.rb_asap, "field 'rbAsap' and method 'onViewClicked'");
        target.rbAsap = Utils.castView(view, R.id.rb_asap, "field 'rbAsap'", TextView.class);
        asapClickView = view;
        // The debouncing listener ignores a click that arrives before clicks are re-enabled on the
        // main thread, so a rapid double tap reaches onViewClicked only once. That guard is shared
        // by all such listeners, so taps on two different bound views can also suppress each
        // other.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click in this binding goes to the same handler, which has to tell the
                // views apart by p0's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_st, "field 'rbSt' and method 'onViewClicked'");
        target.rbSt = Utils.castView(view, R.id.rb_st, "field 'rbSt'", TextView.class);
        stClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The address cards are clickable as a whole, not only through their inner text views.
        view = Utils.findRequiredView(source, R.id.cv_pickup_address, "field 'cvPickupAddress' and method 'onViewClicked'");
        target.cvPickupAddress = Utils.castView(view, R.id.cv_pickup_address, "field 'cvPickupAddress'", CardView.class);
        pickupAddressClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cv_delivery_address, "field 'cvDeliveryAddress' and method 'onViewClicked'");
        target.cvDeliveryAddress = Utils.castView(view, R.id.cv_delivery_address, "field 'cvDeliveryAddress'", CardView.class);
        deliveryAddressClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlDeliveryCharge, "field 'rlDeliveryCharge' and method 'onViewClicked'");
        target.rlDeliveryCharge = Utils.castView(view, R.id.rlDeliveryCharge, "field 'rlDeliveryCharge'", RelativeLayout.class);
        deliveryChargeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPromoLabel = Utils.findRequiredViewAsType(source, R.id.tv_promo_label, "field 'tvPromoLabel'", TextView.class);
        target.edtPromo = Utils.findRequiredViewAsType(source, R.id.edtPromo, "field 'edtPromo'", EditText.class);
        // The id tv_apply is bound as a Button; castView fails if the layout declares another
        // type.
        view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApplyPromo' and method 'onViewClicked'");
        target.tvApplyPromo = Utils.castView(view, R.id.tv_apply, "field 'tvApplyPromo'", Button.class);
        applyPromoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPromoError = Utils.findRequiredViewAsType(source, R.id.tv_promo_error, "field 'tvPromoError'", TextView.class);
        // The field relativeLayout is filled from the id rvPromo; the names differ, so search by
        // id when tracing this view.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rvPromo, "field 'relativeLayout'", RelativeLayout.class);
        target.svAnywhere = Utils.findRequiredViewAsType(source, R.id.sv_anywhere, "field 'svAnywhere'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.cvUploadImages, "field 'cvUploadImages' and method 'onViewClicked'");
        target.cvUploadImages = Utils.castView(view, R.id.cvUploadImages, "field 'cvUploadImages'", CardView.class);
        uploadImagesClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cvImages = Utils.findRequiredViewAsType(source, R.id.cvImages, "field 'cvImages'", CardView.class);
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
        // Both ivUploadImage and cvUploadImages lead to onViewClicked, so the handler must keep
        // their ids apart.
        view = Utils.findRequiredView(source, R.id.ivUploadImage, "field 'ivUploadImage' and method 'onViewClicked'");
        target.ivUploadImage = Utils.castView(view, R.id.ivUploadImage, "field 'ivUploadImage'", ImageView.class);
        uploadImageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.svImages = Utils.findRequiredViewAsType(source, R.id.svImages, "field 'svImages'", HorizontalScrollView.class);
        target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tvOffer, "field 'tvOffer'", TextView.class);
        target.rvVehicles = Utils.findRequiredViewAsType(source, R.id.rvVehicles, "field 'rvVehicles'", RecyclerView.class);
        target.etTipAmount = Utils.findRequiredViewAsType(source, R.id.et_tip_amount, "field 'etTipAmount'", EditText.class);
        target.ibClearTipAmount = Utils.findRequiredViewAsType(source, R.id.ibClearTipAmount, "field 'ibClearTipAmount'", ImageButton.class);
        // This view is bound only for its click, so the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.cv_promo, "method 'onViewClicked'");
        promoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Calling unbind a second time throws IllegalStateException. After it returns, every bound
     * field on the fragment is null, and fragment code must not touch them.
     */
    @Override
    public void unbind() {
        AnywhereHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields are nulled means a nested or repeated call
        // fails at the check above.
        this.target = null;

        target.llRoot = null;
        target.ivPickUpAddressType = null;
        target.ivDelAddressType = null;
        target.switchDeliveryTime = null;
        target.labelDeliveryInfo = null;
        target.labelDeliveryValue = null;
        target.edtTaskDescription = null;
        target.tvPickupAddress = null;
        target.tvDeliveryAddress = null;
        target.rbAsap = null;
        target.rbSt = null;
        target.cvPickupAddress = null;
        target.cvDeliveryAddress = null;
        target.rlDeliveryCharge = null;
        target.tvPromoLabel = null;
        target.edtPromo = null;
        target.tvApplyPromo = null;
        target.tvPromoError = null;
        target.relativeLayout = null;
        target.svAnywhere = null;
        target.cvUploadImages = null;
        target.cvImages = null;
        target.rvImages = null;
        target.ivUploadImage = null;
        target.svImages = null;
        target.tvOffer = null;
        target.rvVehicles = null;
        target.etTipAmount = null;
        target.ibClearTipAmount = null;

        // Each anonymous listener captures target, so a view that kept its listener would keep the
        // fragment reachable. Removing them breaks that link.
        asapClickView.setOnClickListener(null);
        asapClickView = null;
        stClickView.setOnClickListener(null);
        stClickView = null;
        pickupAddressClickView.setOnClickListener(null);
        pickupAddressClickView = null;
        deliveryAddressClickView.setOnClickListener(null);
        deliveryAddressClickView = null;
        deliveryChargeClickView.setOnClickListener(null);
        deliveryChargeClickView = null;
        applyPromoClickView.setOnClickListener(null);
        applyPromoClickView = null;
        uploadImagesClickView.setOnClickListener(null);
        uploadImagesClickView = null;
        uploadImageClickView.setOnClickListener(null);
        uploadImageClickView = null;
        promoClickView.setOnClickListener(null);
        promoClickView = null;
    }
}
