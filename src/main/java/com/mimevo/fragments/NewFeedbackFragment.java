/*
 * Reads the order, restaurant, client and product type from the arguments once, in onCreateView,
 * and keeps them for the click handler. The invoice link passes the order id and product type
 * ordinal to RideTransactionsActivity. Submit needs at least one whole star. It then sends the
 * rating with the trimmed title and description, and on success thanks the user and pops itself
 * off the back stack.
 */
package com.mimevo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimevo.commoncalls.SendFeedbackQuery;
import com.mimevo.utils.RatingBarMenuFeedback;

import butterknife.Unbinder;
import product.clicklabs.mivevex.OrderStatusFragment;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Rates a delivered order with stars, a title and a description, sent with SendFeedbackQuery;
 * "view invoice" opens the order's status. Arguments: "order_id", "restaurant_id",
 * "product_type" (a ProductType ordinal) and "client_id". Views come from
 * NewFeedbackFragment_ViewBinding. No screen of the app opens it.
 */
public class NewFeedbackFragment extends Fragment {

	TextView tvViewInvoice;
	TextView tvRateExperience;
	RatingBarMenuFeedback ratingBar;
	EditText edtFeedbackTitle;
	EditText edtFeedbackDescc;
	Button btnSubmit;

	private Unbinder unbinder;
	private int orderId, restaurantId;
	private ProductType productType;
	private String clientId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_new_feedback, container, false);
		unbinder = new NewFeedbackFragment_ViewBinding(this, rootView);
		// With no arguments an empty Bundle is used, so every value takes its default: 0, an empty
		// client id, or MENUS.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		orderId = args.getInt("order_id", 0);
		restaurantId = args.getInt("restaurant_id", 0);
		clientId = args.getString("client_id", "");
		// The ordinal is mapped back to a ProductType by OrderStatusFragment.
		productType = OrderStatusFragment.productTypeOf(args.getInt("product_type", ProductType.MENUS.getOrdinal()));
		return rootView;
	}

	/**
	 * Bound click handler; only the invoice link and the submit button do anything.
	 */
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_view_invoice:
				Intent intent = new Intent(getActivity(), RideTransactionsActivity.class);
				intent.putExtra("order_id", orderId);
				intent.putExtra("product_type", productType.getOrdinal());
				startActivity(intent);
				break;
			case R.id.btn_submit:
				// The rounded score must reach 1; for example, 0.4 rounds to 0 and shows the
				// no-rating toast.
				int rating = Math.round(ratingBar.getScore());
				if (rating < 1) {
					Utils.showToast(getActivity(), getString(R.string.error_no_rating));
					return;
				}
				Utils.hideSoftKeyboard(getActivity(), edtFeedbackDescc);
				DialogPopup.showProgressDialog(getActivity(), getString(R.string.loading));
				// Title and description are trimmed before sending; the null takes the slot
				// between the rating and the title.
				new SendFeedbackQuery().sendFeedback(orderId, restaurantId, productType, rating, null,
						edtFeedbackTitle.getText().toString().trim(), edtFeedbackDescc.getText().toString().trim(),
						getActivity(), new SendFeedbackQuery.FeedbackResultListener() {
							@Override
							public void onFeedbackResult(boolean showPlaceOrderFailureDialog, int rating) {
								// The result can arrive after the fragment has left its activity;
								// then no toast is shown and nothing is popped.
								if (isAdded()) {
									Utils.showToast(getActivity(), getString(R.string.thanks_for_your_valuable_feedback));
									getParentFragmentManager().popBackStack();
								}
							}

							@Override
							public boolean onFeedbackError(String message, int flag) {
								return false;
							}
						}, clientId);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}
}
