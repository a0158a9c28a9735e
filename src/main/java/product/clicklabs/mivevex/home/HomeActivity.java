package product.clicklabs.mivevex.home;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.LatLngCoordinates;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.home.SlidingBottomPanelV4;
import product.clicklabs.jugnoo.home.fragments.RequestRideOptionsFragment;
import product.clicklabs.jugnoo.retrofit.model.CouponType;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.PassengerScreenMode;
import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.home.dialogs.VehicleFareEstimateDialog;
import product.clicklabs.mivevex.home.models.Region;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.MapUtils;

import production.tryprides.customer.R;

/**
 * The ride home screen: the side menu, the ride-options bottom panel (vehicle tabs, fare, payment
 * and offer) and the info message above it. It keeps the ride-request state the panel's fragments
 * and dialogs read: the screen mode, the chosen ride type, the payment option selector. The map
 * and the request flow itself are not part of it.
 */
public class HomeActivity extends BaseAppCompatActivity {

	/**
	 * Where the customer is in the ride flow; P_INITIAL while a ride is being set up.
	 */
	public static PassengerScreenMode passengerScreenMode = PassengerScreenMode.P_INITIAL;

	/** The last device location the ride screens shared; null before the first fix. */
	public static Location lastLocation;

	/** The ride type chosen for the next request (emergency mode sets the normal one, 1). */
	public static int selectedRideTypeId;

	/**
	 * The ride-options bottom panel; null until the booking screen builds it.
	 */
	public SlidingBottomPanelV4 slidingBottomPanel;

	/**
	 * Shown over the screen while the bottom panel is collapsed or sliding.
	 */
	public View panelOverlayView;

	/**
	 * Whether the customer picked an offer in the offers tab (false after clearing it).
	 */
	public boolean couponSelected = false;

	/**
	 * Set when the offers dialog applies a coupon, cleared when it removes one.
	 */
	public boolean mapReady = false;

	private MenuBar menuBar;
	private View panelAnchorView;
	private InfoPanel infoPanel;
	private int rideTypeId;
	private boolean updatingPaymentUi = false;

	private final CallbackPaymentOptionSelector paymentOptionSelector = new CallbackPaymentOptionSelector() {
		@Override
		public int getSelectedPaymentOption() {
			return Data.autoData.getPickupPaymentOption();
		}

		@Override
		public void setSelectedPaymentOption(int paymentOption) {
			Data.autoData.setPickupPaymentOption(paymentOption);
		}

		@Override
		public void onPaymentOptionSelected(PaymentOption paymentOption) {
			Data.autoData.setPickupPaymentOption(paymentOption.getOrdinal());
			updatePaymentModeUi();
		}

		/**
		 * The customer leaves for the add-wallet or add-card screen, so the payment dialog is
		 * closed; the choice is redrawn when the balance comes back.
		 */
		@Override
		public void onWalletAdd(PaymentOption paymentOption) {
			RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
			if (rideOptionsFragment != null) {
				rideOptionsFragment.dismissPaymentDialog();
			}
		}

		/**
		 * The money a wallet needs for this ride: the fare of the chosen vehicle, rounded up to a
		 * whole amount, or empty when no fare is known.
		 */
		@Override
		public String getRechargeAmount() {
			if (Data.autoData == null || Data.autoData.getFareStructure() == null) {
				return "";
			}
			return new DecimalFormat("#").format(Math.ceil(Data.autoData.getFareStructure().getBaseFare()));
		}

		@Override
		public boolean isRazorpayEnabled() {
			return Data.autoData != null && Data.autoData.isRazorpayEnabled();
		}

		@Override
		public void onPaymentOptionClicked() {
			updatePaymentModeUi();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
		new ASSL(this, drawerLayout, 1134, 720, false);
		menuBar = new MenuBar(this, drawerLayout);

		panelOverlayView = findViewById(R.id.viewPanelOverlay);
		panelAnchorView = findViewById(R.id.viewPanelAnchor);
		infoPanel = new InfoPanel((TextView) findViewById(R.id.textViewInfoMessage));
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkAccessToken(this);
		getLocationFetcher().connect(this, 10000L);
		menuBar.refresh();
	}

	/**
	 * Sends the user back to the splash screen, which logs in again, when there is no logged-in
	 * user (no user data or no access token).
	 */
	public static void checkAccessToken(Activity activity) {
		checkUserDataMissing(activity);
	}

	/**
	 * True when there is no logged-in user; the splash screen is then opened in place of
	 * activity, once even when several checks run on the same screen.
	 */
	public static boolean checkUserDataMissing(Activity activity) {
		if (Data.userData != null && !TextUtils.isEmpty(Data.userData.accessToken)) {
			return false;
		}
		if (!activity.isFinishing()) {
			Intent intent = new Intent(activity, SplashNewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
		}
		return true;
	}

	/**
	 * A coupon tied to drop points applies only when the ride's drop lies within the coupon's
	 * radius of one of them; every other coupon applies.
	 */
	public static boolean isCouponApplicable(PromoCoupon promoCoupon) {
		if (!(promoCoupon instanceof CouponInfo)
				|| (promoCoupon.getCouponType() != CouponType.DROP_BASED.getType()
				&& promoCoupon.getCouponType() != CouponType.PICKUP_DROP_BASED.getType())
				|| promoCoupon.getDropRadius() <= 0) {
			return true;
		}
		LatLng drop = Data.autoData == null ? null : Data.autoData.getDestination();
		if (drop == null) {
			return false;
		}
		for (LatLngCoordinates coordinates : ((CouponInfo) promoCoupon).getDropLocationCoordinates()) {
			if (MapUtils.distanceMeters(coordinates.getLatLng(), drop) <= promoCoupon.getDropRadius()) {
				return true;
			}
		}
		return false;
	}

	public MenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * The last location fix of the device.
	 */
	public LatLng getCurrentLatLng() {
		return new LatLng(Data.latitude, Data.longitude);
	}

	public SlidingBottomPanelV4 getSlidingBottomPanel() {
		return slidingBottomPanel;
	}

	private RequestRideOptionsFragment getRideOptionsFragment() {
		return slidingBottomPanel == null ? null : slidingBottomPanel.getRideOptionsFragment();
	}

	public CallbackPaymentOptionSelector getPaymentOptionSelector() {
		return paymentOptionSelector;
	}

	public View getPanelAnchorView() {
		return panelAnchorView;
	}

	public InfoPanel getInfoPanel() {
		return infoPanel;
	}

	/**
	 * True while a ride is being set up, before it is requested.
	 */
	public boolean isInitialState() {
		return passengerScreenMode == PassengerScreenMode.P_INITIAL;
	}

	/**
	 * A compact layout has no tabbed pager in the bottom panel, so the panel is never expanded.
	 */
	public boolean isCompactLayout() {
		return !getResources().getBoolean(R.bool.show_sliding_bottom_fragment);
	}

	public boolean isNewUI() {
		return getResources().getBoolean(R.bool.home_new_ui);
	}

	public boolean isSurgeIconEnabled() {
		return getResources().getBoolean(R.bool.home_surge_icon_enabled);
	}

	public boolean isPriorityTipEnabled() {
		return getResources().getBoolean(R.bool.home_priority_tip_enabled);
	}

	public int getRideTypeId() {
		return rideTypeId;
	}

	/**
	 * The operator serving the chosen vehicle region, against which offers are matched; 0 when no
	 * region is chosen.
	 */
	public int getSelectedServiceId() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		return rideOptionsFragment == null ? 0 : rideOptionsFragment.getSelectedRegion().getOperatorId();
	}

	/**
	 * The city of the ride's pickup, against which offers are matched; 0 while it is unknown.
	 */
	public int getCityId() {
		return Data.autoData == null ? 0 : Data.autoData.getCityId();
	}

	public void updateRideType(int rideType) {
		rideTypeId = rideType;
	}

	/**
	 * Selects the vehicle region at index in the ride options. An index outside the current list
	 * selects the first region when chosen by the app, and is ignored when it came from a tap on a
	 * tab that has since gone. With recheckCoupon the applied coupon is dropped when it does not
	 * suit the new choice. Returns true when the selection moved to another region.
	 */
	public boolean applyRegionSelection(int index, boolean fromUser, boolean recheckCoupon) {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment == null || Data.autoData == null) {
			return false;
		}
		ArrayList<Region> regions = Data.autoData.getRegions();
		if (index < 0 || index >= regions.size()) {
			if (fromUser || regions.isEmpty()) {
				return false;
			}
			index = 0;
		}
		Region previous = rideOptionsFragment.getSelectedRegion();
		Region region = regions.get(index);
		boolean changed = previous == null || previous.getRegionId() == null
				|| !previous.getRegionId().equals(region.getRegionId())
				|| previous.getOperatorId() != region.getOperatorId();
		rideOptionsFragment.selectRegionAt(index);
		if (recheckCoupon) {
			rideOptionsFragment.setAppliedCoupon(rideOptionsFragment.getAppliedCoupon());
		}
		if (changed) {
			updatePaymentModeUi();
		}
		return changed;
	}

	/**
	 * Redraws the bottom panel for the current number of vehicle regions.
	 */
	public void updateRegionUi() {
		if (slidingBottomPanel != null && Data.autoData != null) {
			slidingBottomPanel.updateRegionCount(Data.autoData.getRegions().size());
			slidingBottomPanel.updatePanelHeight();
		}
	}

	/**
	 * No vehicle serves the pickup point: the panel shows no tabs and the info message says so.
	 */
	public void handleNoRegions() {
		if (slidingBottomPanel != null) {
			slidingBottomPanel.updateRegionCount(0);
		}
		showInfoMessage(getString(R.string.home_no_vehicles_available));
	}

	/**
	 * Shows message above the bottom panel; an empty message hides it.
	 */
	public void showInfoMessage(String message) {
		if (infoPanel != null) {
			infoPanel.show(message);
		}
	}

	/**
	 * Redraws the payment mode wherever the home screen shows it, from the ride's payment option.
	 * The ride options fragment does the drawing and calls back here, which is then a no-op.
	 */
	public void updatePaymentModeUi() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (updatingPaymentUi || rideOptionsFragment == null) {
			return;
		}
		updatingPaymentUi = true;
		try {
			rideOptionsFragment.refreshPaymentModeDisplay();
		} finally {
			updatingPaymentUi = false;
		}
	}

	/**
	 * A different coupon now applies, so the fares and the offers tab are redrawn with it.
	 */
	public void onAppliedCouponChanged() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment != null) {
			rideOptionsFragment.refreshFareDisplay();
			rideOptionsFragment.refreshOffersFragment();
		}
	}

	/**
	 * Runs the checks that come before a ride request: the chosen wallet can pay and the applied
	 * coupon suits the payment option; the panel then collapses to the request view. Each failed
	 * check has already told the customer why.
	 */
	public void continueRequestRide() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment == null || Data.autoData == null) {
			return;
		}
		int paymentOption = Data.autoData.getPickupPaymentOption();
		if (!MyApplication.getInstance().getWalletCore().validateWalletSelection(this, paymentOption)) {
			return;
		}
		if (!MyApplication.getInstance().getWalletCore().checkCouponOption(this, paymentOption, rideOptionsFragment.getAppliedCoupon())) {
			return;
		}
		slidingBottomPanel.getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
	}

	/**
	 * Opens the fare estimate of the chosen vehicle.
	 */
	public void openFareEstimate() {
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment != null) {
			new VehicleFareEstimateDialog().show(this, rideOptionsFragment.getSelectedRegion());
		}
	}

	/**
	 * A vehicle tab was tapped: the panel is redrawn for the chosen vehicle.
	 */
	public void onVehicleTabClicked() {
		if (slidingBottomPanel != null) {
			slidingBottomPanel.refresh();
		}
	}

	/**
	 * Shows or hides the buttons anchored above the bottom panel, fading them in when animate is
	 * set.
	 */
	public void updatePanelButtons(boolean visible, boolean animate) {
		if (panelAnchorView == null) {
			return;
		}
		if (visible && animate && panelAnchorView.getVisibility() != View.VISIBLE) {
			panelAnchorView.setAlpha(0f);
			panelAnchorView.setVisibility(View.VISIBLE);
			panelAnchorView.animate().alpha(1f).setDuration(200).start();
		} else {
			panelAnchorView.setAlpha(1f);
			panelAnchorView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The bottom panel closed: the anchored buttons come back and the surge notice, which shows
	 * only on a collapsed panel, is re-evaluated.
	 */
	public void onBottomPanelCollapsed(boolean showButtons) {
		updatePanelButtons(showButtons, true);
		RequestRideOptionsFragment rideOptionsFragment = getRideOptionsFragment();
		if (rideOptionsFragment != null) {
			rideOptionsFragment.updateFareEstimateVisibility();
		}
	}

	/**
	 * The info message strip above the bottom panel; expanded while it shows a message.
	 */
	public static class InfoPanel {

		private final TextView messageText;

		InfoPanel(TextView messageText) {
			this.messageText = messageText;
		}

		public boolean isExpanded() {
			return messageText.getVisibility() == View.VISIBLE;
		}

		void show(String message) {
			messageText.setText(message);
			messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	/** The schedule screen's vehicle choice: the chosen region's id, ride type and region. */
	public int retryCount;
	public int appState;
	public Region selectedRegion;

	/**
	 * Opens the chat thread with the driver of the current ride (deep link CHAT_PAGE): the ride's
	 * engagement id and the driver's phone number go to the chat screen.
	 */
	public void openChat() {
		Intent intent = new Intent(this, product.clicklabs.jugnoo.ChatActivity.class);
		intent.putExtra(product.clicklabs.jugnoo.ChatActivity.KEY_ORDER_TYPE, product.clicklabs.jugnoo.ChatActivity.ORDER_TYPE_RIDE);
		intent.putExtra(product.clicklabs.jugnoo.ChatActivity.KEY_ENGAGEMENT_ID, String.valueOf(Data.autoData.getRideId()));
		if (Data.autoData.getDriverInfo() != null) {
			intent.putExtra(product.clicklabs.jugnoo.ChatActivity.KEY_DRIVER_PHONE_NO, Data.autoData.getDriverInfo().phoneNumber);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
