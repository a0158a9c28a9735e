/*
 * Shows one promo coupon of the hosting PromotionActivity, picked by its list position.
 * newInstance stores the position in the arguments, and onCreateView reads it back to fetch the
 * coupon into promoCoupon. onCreateView then fills the service names, title, expiry and terms.
 * useCoupon later reads that same field to choose which service the app switches to. The binding
 * made in onCreateView is released in onDestroyView.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import butterknife.Unbinder;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.promotion.PromotionActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * Details of one offer of PromotionActivity: the services it is for, its title, expiry and terms.
 * "Use coupon" opens the service the offer is for (rides when it names none). Views are bound by
 * PromoDescriptionFragment_ViewBinding.
 */
public class PromoDescriptionFragment extends Fragment {

	/**
	 * Argument key that newInstance writes the position under and onCreateView reads it from.
	 */
	private static final String KEY_POSITION = "promo_position";

	TextView tvOfferingName;
	TextView tvOfferTitle;
	TextView tvOfferExpireDate;
	TextView tvOfferTerms;

	private Unbinder unbinder;
	/**
	 * Set in onCreateView, and null until then or when the activity returns no coupon for the
	 * position; useCoupon does nothing while it is null.
	 */
	private PromoCoupon promoCoupon;

	/**
	 * The position goes in the arguments rather than a field, so it is still there when the system
	 * recreates the fragment.
	 */
	public static PromoDescriptionFragment newInstance(int position) {
		PromoDescriptionFragment fragment = new PromoDescriptionFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_POSITION, position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_promo_description, container, false);
		// The four TextView fields are assigned only by this binding, so it must run before the
		// font and text calls below; the Unbinder is kept so onDestroyView can release the views.
		unbinder = new PromoDescriptionFragment_ViewBinding(this, rootView);

		tvOfferingName.setTypeface(Fonts.bodyFont(getActivity()));
		tvOfferTitle.setTypeface(Fonts.headingFont(getActivity()));
		tvOfferExpireDate.setTypeface(Fonts.bodyFont(getActivity()));
		tvOfferTerms.setTypeface(Fonts.bodyFont(getActivity()));

		// The host must be a PromotionActivity or this cast throws; a missing argument passes -1
		// to getPromoCoupon.
		promoCoupon = ((PromotionActivity) getActivity()).getPromoCoupon(getArguments().getInt(KEY_POSITION, -1));
		if (promoCoupon != null) {
			tvOfferingName.setText(getOfferingNames(promoCoupon));
			tvOfferTitle.setText(promoCoupon.getTitle());
			// A null or empty expiry hides the line; otherwise the UTC expiry is turned to local
			// time, formatted, and put into the valid-until string.
			if (TextUtils.isEmpty(promoCoupon.getExpiryDate())) {
				tvOfferExpireDate.setVisibility(View.GONE);
			} else {
				tvOfferExpireDate.setText(getString(R.string.valid_until_format,
						DateOperations.formatDate(DateOperations.utcToLocal(promoCoupon.getExpiryDate()))));
			}
			// Null terms show as empty text.
			tvOfferTerms.setText(TextUtils.isEmpty(promoCoupon.terms) ? "" : promoCoupon.terms);
		}
		return rootView;
	}

	/**
	 * Opens the service the offer is for at the user's location.
	 */
	void useCoupon() {
		if (promoCoupon == null) {
			return;
		}
		// Autos is the default and stays when no service flag is 1; the chain takes the first
		// match, so a coupon with fresh = 1 and meals = 1 opens fresh.
		String clientId = Config.getAutosClientId();
		if (isFor(promoCoupon.getAutos())) {
			clientId = Config.getAutosClientId();
		} else if (isFor(promoCoupon.getFresh())) {
			clientId = Config.getFreshClientId();
		} else if (isFor(promoCoupon.getMeals())) {
			clientId = Config.getMealsClientId();
		} else if (isFor(promoCoupon.getGrocery())) {
			clientId = Config.getGroceryClientId();
		} else if (isFor(promoCoupon.getMenus())) {
			clientId = Config.getMenusClientId();
		} else if (isFor(promoCoupon.getDeliveryCustomer())) {
			clientId = Config.getDeliveryCustomerClientId();
		} else if (isFor(promoCoupon.getPay())) {
			clientId = Config.getPayClientId();
		}
		// The last known location in Data is passed as the place to open the service at.
		MyApplication.getInstance().getAppSwitcher().switchApp(getActivity(), clientId,
				new LatLng(Data.latitude, Data.longitude), false);
	}

	/**
	 * Adds the name of each service whose flag is 1, in fixed order, joined by ", "; autos = 1 and
	 * meals = 1 give the autos and meals strings as "A, B", and no flags give "".
	 */
	private String getOfferingNames(PromoCoupon promoCoupon) {
		ArrayList<String> names = new ArrayList<>();
		if (isFor(promoCoupon.getAutos())) names.add(getString(R.string.autos));
		if (isFor(promoCoupon.getFresh())) names.add(getString(R.string.fresh));
		if (isFor(promoCoupon.getMeals())) names.add(getString(R.string.meals));
		if (isFor(promoCoupon.getGrocery())) names.add(getString(R.string.grocery));
		if (isFor(promoCoupon.getMenus())) names.add(getString(R.string.menus));
		if (isFor(promoCoupon.getDeliveryCustomer())) names.add(getString(R.string.delivery_new_name));
		if (isFor(promoCoupon.getPay())) names.add(getString(R.string.pay));
		return TextUtils.join(", ", names);
	}

	/**
	 * Null or any value other than 1 counts as not for that service; the null check comes first so
	 * the unboxing for == cannot throw.
	 */
	private static boolean isFor(Integer flag) {
		return flag != null && flag == 1;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Guards against a view whose binding was never made.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
