/*
 * Hosts the support screens as a stack of fragments in one container, and its back handling pops
 * that stack, closing the activity once one entry is left. A normal launch starts with the main
 * support fragment. A launch with a "FromBad" extra instead fetches a ride or order summary and,
 * on success, opens the ride-issues screen directly. The fetched summary, history datum and panel
 * items are kept in fields so that fragments can read them through the getters. On the normal
 * path, load results are reported back to the main fragment.
 */
package product.clicklabs.mivevex.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.apis.ApiGetRideSummary;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.mivevex.datastructure.EngagementStatus;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.fragments.RideSummaryFragment;
import product.clicklabs.mivevex.home.HomeActivity;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.fragments.SupportMainFragment;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.support.models.SupportCategory;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class SupportActivity extends BaseAppCompatActivity {

	private RelativeLayout rootLayout;
	private LinearLayout containerLayout;
	/**
	 * 0 selects the main-fragment start. onCreate takes the ride-issues branch for any other
	 * value, but the load callbacks compare against 1 only. A "FromBad" extra with no int value
	 * yields -1.
	 */
	public int fromBad = 0;
	private TextView textViewTitle;

	private EndRideData endRideData;
	private HistoryResponse.Datum rideDatum;
	private ArrayList<ShowPanelResponse.Item> ridePanelItems;
	/**
	 * engagementId and orderId stay -1 unless the intent carries "FromBad". They are sent as they
	 * are to the summary request. productType holds an ordinal that onCreate maps back to a
	 * ProductType.
	 */
	private int engagementId = -1, orderId = -1, productType = ProductType.NOT_SURE.getOrdinal();

	private ImageView imageViewBack, imageViewInvoice;

	public void setInvoiceVisibility(int visibility){
		imageViewInvoice.setVisibility(visibility);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);

		rootLayout = (RelativeLayout) findViewById(R.id.relative);
		// rootLayout is registered with ASSL here and released in onDestroy, so both places must
		// use the same view.
		new ASSL(this, rootLayout, 1134, 720, false);

		// Extras are read only when "FromBad" is present; otherwise the defaults keep the normal
		// path.
		if (getIntent().hasExtra("FromBad")) {
			fromBad = getIntent().getExtras().getInt("FromBad", -1);
			engagementId = getIntent().getExtras().getInt("engagement_id", -1);
			orderId = getIntent().getExtras().getInt("order_id", -1);
			productType = getIntent().getExtras().getInt("product_type", ProductType.NOT_SURE.getOrdinal());
		}
		containerLayout = (LinearLayout) findViewById(R.id.linearLayoutContainer);

		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setTypeface(Fonts.titleFont(this));

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewInvoice = (ImageView) findViewById(R.id.imageViewInvoice);

		textViewTitle.setText(MyApplication.getInstance().supportTitle);

		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});

		if (fromBad == 0) {
			// The main fragment's tag and back-stack name are both its class name.
			// getSupportMainFragment finds it by that tag, and handleBack sees a count of 1 and
			// finishes instead of leaving an empty container.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(containerLayout.getId(), new SupportMainFragment(), SupportMainFragment.class.getName());
			fragmentTransaction.addToBackStack(SupportMainFragment.class.getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
		else{
			// An unknown ordinal stays NOT_SURE. Only AUTO changes the category, to
			// EngagementStatus.ENDED's ordinal. For example, a MEALS ordinal gives MEALS with
			// SupportCategory.NOT_SURE's ordinal.
			ProductType productType1 = ProductType.NOT_SURE;
			int suppportCategory = SupportCategory.NOT_SURE.getOrdinal();
			if(productType == ProductType.AUTO.getOrdinal()){
				productType1 = ProductType.AUTO;
				suppportCategory = EngagementStatus.ENDED.getOrdinal();
			} else if(productType == ProductType.FRESH.getOrdinal()){
				productType1 = ProductType.FRESH;
			} else if(productType == ProductType.MEALS.getOrdinal()){
				productType1 = ProductType.MEALS;
			} else if(productType == ProductType.GROCERY.getOrdinal()){
				productType1 = ProductType.GROCERY;
			} else if(productType == ProductType.MENUS.getOrdinal()){
				productType1 = ProductType.MENUS;
			} else if(productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()){
				productType1 = ProductType.DELIVERY_CUSTOMER;
			} else if(productType == ProductType.PAY.getOrdinal()){
				productType1 = ProductType.PAY;
			}
			loadRideSummary(this, productType1, suppportCategory);
			// Replaces the title taken from supportTitle, and through setTitle also hides the
			// invoice icon.
			setTitle(getResources().getString(R.string.support_ride_issues_title));
		}

	}

	@Override
	protected void onDestroy() {
		if (rootLayout != null) {
			ASSL.releaseViews(rootLayout);
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HomeActivity.checkAccessToken(this);
	}

	public LinearLayout getContainerLayout() {
		return containerLayout;
	}

	public HistoryResponse.Datum getRideDatum() {
		return rideDatum;
	}

	/**
	 * Every title change hides the invoice icon, so a caller that wants it shown must call
	 * setInvoiceVisibility afterwards.
	 */
	public void setTitle(String title) {
		textViewTitle.setText(title);
		imageViewInvoice.setVisibility(View.GONE);
	}

	public EndRideData getEndRideData() {
		return endRideData;
	}

	/**
	 * Sends the stored engagementId and orderId with the user's access token and the currency of
	 * Data.autoData's fare structure. onRetry repeats the call with the same arguments. Failures
	 * are passed to the main fragment only when fromBad is not 1, because onCreate adds that
	 * fragment only when fromBad is 0.
	 */
	public void loadRideSummary(final Activity activity, final ProductType productType, final int category) {
		// Any exception thrown while building or starting the request is only printed, so none of
		// the callbacks run.
		try {
			new ApiGetRideSummary(activity, Data.userData.accessToken, engagementId,
					orderId, Data.autoData.getFareStructure().getCurrency(), new ApiGetRideSummary.Callback() {
				@Override
				public void onNoRetry(View v) {

				}

				@Override
				public void onFailure() {
					if(fromBad != 1){
						getSupportMainFragment().onRideSummaryFailed();
					}
				}

				@Override
				public void onRetry(View v) {
					loadRideSummary(activity, productType, category);
				}

				@Override
				public void onSuccess(EndRideData rideData, HistoryResponse.Datum rideDatum, ArrayList<ShowPanelResponse.Item> ridePanelItems) {
					// The fields are stored before dispatching because showRideIssues and the main
					// fragment read them from here.
					endRideData = rideData;
					SupportActivity.this.rideDatum = rideDatum;
					SupportActivity.this.ridePanelItems = ridePanelItems;
					if(fromBad == 1){
						// Uses ENDED's ordinal whatever category was passed to the request.
						showRideIssues(EngagementStatus.ENDED.getOrdinal());
					} else{
						getSupportMainFragment().onRideSummaryLoaded();
					}
				}

				@Override
				public boolean onError(String errorMessage) {
					if(fromBad != 1) {
					    getSupportMainFragment().onRideSummaryFailed();
                    }
					return false;
				}
			}).getRideSummary(category, productType, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no fragment carries that tag or it is of another type.
	 */
	public SupportMainFragment getSupportMainFragment(){
		Fragment frag = getSupportFragmentManager().findFragmentByTag(SupportMainFragment.class.getName());
		if (frag instanceof SupportMainFragment) {
			return (SupportMainFragment) frag;
		}
		return null;
	}


	public void showRideSummary(EndRideData rideData, boolean unratedRide, int position) {
		// Does nothing if a summary fragment is already in the manager, including a hidden one.
		if(!new TransactionUtils().isFragmentShown(this, RideSummaryFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
			// Integer.parseInt throws NumberFormatException if rideData.getRideId() is not
			// numeric.
			fragmentTransaction.add(getContainerLayout().getId(), RideSummaryFragment.newInstance(Integer.parseInt(rideData.getRideId()),
					rideData, unratedRide, position), RideSummaryFragment.class.getName());
			fragmentTransaction.addToBackStack(RideSummaryFragment.class.getName());
			// Hides the fragment whose tag equals the top back-stack entry's name. This works
			// because every add here uses the same string for both. It needs at least one
			// back-stack entry.
			fragmentTransaction.hide(getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager()
					.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	public void showRideIssues(int category) {
		// Both ids default to -1. Each lookup has its own try, so a null summary or a non-numeric
		// ride id does not block the other. For example, a null endRideData with an order id of 42
		// gives -1 and 42.
		int engagement_id = -1, order_id = -1;

		try {
			engagement_id = Integer.parseInt(endRideData.getRideId());
		} catch (Exception e) {
		}

		try {
			order_id = rideDatum.getOrderId();
		} catch (Exception e) {
		}

		try {
			// Needs the panel items and at least one of the summary or the datum; otherwise
			// nothing is shown.
			if ((endRideData != null || rideDatum != null) && (ridePanelItems != null)) {
				// Passing fromBad lets the direct path skip the slide animation and the hiding of
				// the previous fragment.
				new TransactionUtils().showRideIssues(this, getContainerLayout(), engagement_id, order_id, endRideData, ridePanelItems, fromBad, false, category, rideDatum, -1, -1, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleBack() {
		Utils.hideSoftKeyboard(this, containerLayout);
		// A count of 1 means only the first fragment remains; finishing here avoids popping it and
		// showing an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
		else {
			super.onBackPressed();
		}
	}

	public void setInvoiceClickListener(View.OnClickListener onClickListener){
		imageViewInvoice.setOnClickListener(onClickListener);
	}

}
