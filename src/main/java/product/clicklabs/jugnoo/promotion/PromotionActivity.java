/*
 * Fetches the user's coupons and promotions for the stored location and lists the visible ones
 * with their title and expiry. fetchOffers sends the token and Data.latitude/longitude, then
 * merges the "coupons" and "promotions" arrays into one PromoCoupon list. It stores that full list
 * on Data.userData and passes only the offers that are not hidden to showOffers. promoCoupons is
 * the list shared by showOffers, the adapter and getPromoCoupon; the details fragment is given
 * only a position. Every failure path still calls showOffers with an empty list, so the "no
 * offers" text appears instead of a blank screen.
 */
package product.clicklabs.jugnoo.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.promotion.fragments.PromoDescriptionFragment;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The offers screen (side menu OFFERS, inbox link PROMOTIONS): the coupons and promotions the user
 * has at the location in Data.latitude/longitude, fetched from the server. Tapping one opens its
 * details (PromoDescriptionFragment), from where the user goes to the service it is for.
 */
public class PromotionActivity extends BaseAppCompatActivity {

	/**
	 * Filled and emptied in place by showOffers and never reassigned, so the adapter and
	 * getPromoCoupon always read the current contents.
	 */
	private final ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private OffersAdapter offersAdapter;
	private TextView noOffersText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.offers);
		((ImageView) findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		RecyclerView offersList = (RecyclerView) findViewById(R.id.rvOffers);
		offersList.setLayoutManager(new LinearLayoutManager(this));
		offersAdapter = new OffersAdapter();
		offersList.setAdapter(offersAdapter);

		noOffersText = (TextView) findViewById(R.id.tvNoOffers);
		noOffersText.setTypeface(Fonts.regular(this));
		// Kept hidden until the first reply arrives, so "no offers" does not flash while loading.
		noOffersText.setVisibility(View.GONE);

		// The only request made: offers are fetched once per creation of the activity.
		fetchOffers();
	}

	/**
	 * The offer at the given position of the list, for the details screen; null when there is
	 * none there (the list was reloaded).
	 */
	public PromoCoupon getPromoCoupon(int position) {
		// A position outside 0 to size-1 gives null. For example, position 3 gives null after a
		// reload that left two offers.
		return position >= 0 && position < promoCoupons.size() ? promoCoupons.get(position) : null;
	}

	private void fetchOffers() {
		// Without a signed-in user there is no token to send, so the screen closes without making
		// a request.
		if (Data.userData == null) {
			finish();
			return;
		}
		// Both callbacks dismiss this dialog first, so it is never left open.
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(Data.latitude));
		params.put("longitude", String.valueOf(Data.longitude));
		HomeUtil.putDefaultParams(params);
		RestClient.getApiService().getCouponsAndPromotions(params, new Callback<SettleUserDebt>() {
			@Override
			public void success(SettleUserDebt settleUserDebt, Response response) {
				DialogPopup.dismissProgressDialog();
				try {
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					JSONObject jObj = new JSONObject(responseStr);
					// When the shared check returns true, the list is cleared with no extra alert.
					if (SplashNewActivity.checkIfTrivialAPIErrors(PromotionActivity.this, jObj)) {
						showOffers(new ArrayList<PromoCoupon>());
						return;
					}
					// For any other flag, the list is emptied and the server's "error" text is
					// shown, or the generic retry message.
					if (jObj.optInt("flag") != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						showOffers(new ArrayList<PromoCoupon>());
						DialogPopup.alertPopup(PromotionActivity.this, "", jObj.optString("error",
								getString(R.string.connection_lost_please_try_again)));
						return;
					}
					Gson gson = new Gson();
					ArrayList<PromoCoupon> offers = new ArrayList<>();
					// Each array is optional, and a missing key adds nothing. Coupons come before
					// promotions: 2 coupons and 1 promotion give positions 0 and 1 for the coupons
					// and 2 for the promotion, before filtering.
					if (jObj.has("coupons")) {
						List<CouponInfo> coupons = gson.fromJson(jObj.getJSONArray("coupons").toString(),
								new TypeToken<List<CouponInfo>>() {}.getType());
						offers.addAll(coupons);
					}
					if (jObj.has("promotions")) {
						List<PromotionInfo> promotions = gson.fromJson(jObj.getJSONArray("promotions").toString(),
								new TypeToken<List<PromotionInfo>>() {}.getType());
						offers.addAll(promotions);
					}
					// Hidden offers are left out of the screen only. For example, 3 offers with
					// the middle one hidden give 2 rows, at positions 0 and 1.
					ArrayList<PromoCoupon> shown = new ArrayList<>();
					for (PromoCoupon offer : offers) {
						if (!offer.isHidden()) {
							shown.add(offer);
						}
					}
					// The full list, hidden offers included, is stored on the shared
					// Data.userData.
					Data.userData.setPromoCoupons(offers);
					showOffers(shown);
				} catch (Exception e) {
					// Any parse failure, such as a key that holds no JSON array or a body that is
					// not a TypedByteArray, empties the list and shows the retry alert.
					e.printStackTrace();
					showOffers(new ArrayList<PromoCoupon>());
					DialogPopup.alertPopup(PromotionActivity.this, "", getString(R.string.connection_lost_please_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				showOffers(new ArrayList<PromoCoupon>());
				DialogPopup.alertPopup(PromotionActivity.this, "", getString(R.string.connection_lost_please_try_again));
			}
		});
	}

	private void showOffers(ArrayList<PromoCoupon> offers) {
		// Clearing and refilling keeps the adapter's list reference. All rows are then redrawn,
		// and the empty text follows the new size.
		promoCoupons.clear();
		promoCoupons.addAll(offers);
		offersAdapter.notifyDataSetChanged();
		noOffersText.setVisibility(promoCoupons.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void openOfferDetails(int position) {
		// The details page is added over the list in flFragment and put on the back stack, so back
		// removes it and shows the list again. commitAllowingStateLoss lets this run even after
		// state was saved, and such a transaction can be lost on restore.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.flFragment, PromoDescriptionFragment.newInstance(position),
						PromoDescriptionFragment.class.getName())
				.addToBackStack(PromoDescriptionFragment.class.getName())
				.commitAllowingStateLoss();
	}

	/**
	 * This inner class reads promoCoupons and calls openOfferDetails on the enclosing activity
	 * directly.
	 */
	private class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferHolder> {

		@Override
		public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new OfferHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_promotion, parent, false));
		}

		@Override
		public void onBindViewHolder(OfferHolder holder, final int position) {
			PromoCoupon promoCoupon = promoCoupons.get(position);
			holder.title.setText(promoCoupon.getTitle());
			String expiryDate = promoCoupon.getExpiryDate();
			// A null or empty expiry hides the line. Because rows are recycled, the other branch
			// must set VISIBLE again.
			if (TextUtils.isEmpty(expiryDate)) {
				holder.expiry.setVisibility(View.GONE);
			} else {
				holder.expiry.setVisibility(View.VISIBLE);
				// The expiry string passes through DateOperations.utcToLocal and formatDate before
				// it fills valid_until_format.
				holder.expiry.setText(getString(R.string.valid_until_format,
						DateOperations.formatDate(DateOperations.utcToLocal(expiryDate))));
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The details page later looks up this bound position with getPromoCoupon.
					openOfferDetails(position);
				}
			});
		}

		@Override
		public int getItemCount() {
			return promoCoupons.size();
		}

		class OfferHolder extends RecyclerView.ViewHolder {
			final TextView title, expiry;

			OfferHolder(View itemView) {
				super(itemView);
				title = (TextView) itemView.findViewById(R.id.tvOfferTitle);
				// Fonts are set once per holder rather than on every bind.
				title.setTypeface(Fonts.regular(PromotionActivity.this));
				expiry = (TextView) itemView.findViewById(R.id.tvOfferExpireDate);
				expiry.setTypeface(Fonts.bodyFont(PromotionActivity.this));
			}
		}
	}
}
