package com.mimevo.fragments;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.adapters.CheckoutChargesAdapter;
import com.mimevo.adapters.DeliverySlotsAdapter;
import com.mimevo.adapters.FreshCartItemsAdapter;
import com.mimevo.adapters.MenusCartItemsAdapter;
import com.mimevo.adapters.TipValuesAdapterMenus;
import com.mimevo.adapters.VehicleTypeAdapterMenus;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.CheckoutSaveData;
import com.mimevo.enums.IciciPaymentOrderStatus;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.Tax;
import com.mimevo.utils.Utils;
import com.squareup.otto.Bus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.SubscriptionData;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.PromoCouponsRecyclerAdapter;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponDialog;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DecimalDigitsInputFilter;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.LinearLayoutManagerForResizableRecyclerView;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.widgets.MySpinner;

import production.tryprides.customer.R;

public class FreshCheckoutMergedFragment extends Fragment implements DeliverySlotsAdapter.Callback,
		FreshCartItemsAdapter.Callback, PromoCouponDialog.Callback,
		MenusCartItemsAdapter.Callback {

	private RecyclerView rvChargeNmi;
	private TextView tvUpi;
	private TextView textViewNoDeliverySlot;
	private LinearLayout linearLayoutOffers;
	private DeliverySlotsAdapter deliverySlotsAdapter;
	private RecyclerView rvOffers;
	private LinearLayout llDeliveryFrom;
	private RelativeLayout relativeLayoutDeliveryAddress;
	private PromoCouponsRecyclerAdapter promoCouponsAdapter;
	private RelativeLayout rlDeliveryFrom;
	private LinearLayout lyDeliveryAddress;
	private EditText editTextDeliveryInstructions;
	private TextView tvRestName;
	private ImageView imageViewAddressType;
	private LinearLayout linearLayoutMain;
	private TextView tvRestAddress;
	private ImageView imageViewDeliveryAddressForward;
	private TextView textViewDeliveryInstructions;
	private TextView textViewAddressName;
	private TextView tvNoAvailableOffers;
	private TextView textViewAddressValue;
	private CardView cvStarSavings;
	private EditText edtIciciVpa;
	private TextView tvNoAddressAlert;
	private CardView cvBecomeStar;
	private RelativeLayout relativeLayoutPaytm;
	private TextView tvStarSavingsValue;
	private TextView tvUpiCashback;
	private RelativeLayout relativeLayoutStripeCard;
	private View shadowTopMinOrder;
	private RelativeLayout relativeLayoutChargeSawy;
	private RelativeLayout relativeLayoutChargeNmi;
	private LinearLayout linearLayoutDeliveryVehicles;
	private RelativeLayout relativeAddPayStackCard;
	private View rootView;
	private TextView chooseVehicleText;
	private RelativeLayout relativeLayoutMobikwik;
	private FreshActivity freshActivity;
	private RecyclerView vehiclesRecycler;
	private RelativeLayout relativeLayoutFreeCharge;
	private RelativeLayout relativeLayoutMivevexPay;
	private RelativeLayout relativeLayoutCash;
	private Bus bus;
	private VehicleTypeAdapterMenus vehicleTypeAdapter;
	private LinearLayout linearLayoutWalletContainer;
	private TipValuesAdapterMenus tipValuesAdapter;
	private ImageView imageViewPaytmRadio;
	private List<UserCheckoutResponse.VehiclesList> vehiclesList;
	private ImageView imageViewAddPaytm;
	private MySpinner spinner;
	private ImageView imageViewPayStackRadio;
	private int vehicleType;
	private ImageView ivPayStackIcon;
	private RelativeLayout rlIciciUpi;
	private double tipAmount;
	private ImageView imageViewRadioMobikwik;
	private ImageView ivRadioIciciUpi;
	private ImageView imageViewAddMobikwik;
	private TextView tvLabelBelowIciciVpa;
	private ImageView imageViewStripeRadio;
	private TextView minOrderLabel;
	private ImageView imageViewAddStripeCard;
	private LinearLayout minOrderContainer;
	RecyclerView rvTipValues;
	private ImageView imageViewAddPayStackCard;
	private TextView tvOrderViaFatafaat;
	RelativeLayout rlRootTip;
	private ImageView imageViewChargeSawy;
	private TextView labelOrMinOrder;
	EditText editTextTipAmount;
	private ImageView imageViewChargeNmi;
	ImageButton ibClearTipAmount;
	private ImageView imageViewAddSavyCard;
	private View selfPickupLayout;
	private ImageView imageViewRadioFreeCharge;
	private CheckBox selfPickupCheckBox;
	private RelativeLayout rootLayout;
	private ImageView imageViewAddFreeCharge;
	private RelativeLayout cartTopLayout;
	private ImageView imageViewRadioMivevexPay;
	private NonScrollListView chargesListView;
	private ImageView imageViewAddMivevexPay;
	private CheckoutChargesAdapter chargesAdapter;
	private ImageView imageViewCashRadio;
	private CheckoutSaveData checkoutSaveData;
	private TextView cartItemsCountText;
	private ImageView ivStripeCardIcon;
	private int checkoutType;
	private TextView cartTotalUndiscountText;
	private ImageView ivChargeSawyIcon;
	private ImageView imageViewCartArrow;
	private ImageView ivChargeNmiIcon;
	private ImageView imageViewDeleteCart;
	private TextView textViewPaytmValue;
	private Button addStarButton;
	private ImageView imageViewCartSep;
	private TextView tvStripeCardNumber;
	private String subscriptionJson;
	private LinearLayout cartExpansion;
	private TextView tvChargeSawyNumber;
	private float sliderStartX;
	private TextView tvBecomeStar;
	private TextView tvChargeNmiNumber;
	private DisplayMetrics displayMetrics;
	private boolean isOrderPlaced;
	private TextView tvStarOffer;
	private TextView textViewMobikwikValue;
	private RelativeLayout.LayoutParams sliderLayoutParams;
	private NonScrollListView listViewCart;
	private TextView textViewFreeChargeValue;
	private int checkoutAmount;
	private TextView tvPayStackCardNumber;
	public ArrayList<SubItem> subItems;
	private LinearLayout linearLayoutDeliverySlot;
	private RelativeLayout rlOtherModesToPay;
	private ArrayList<Tax> chargesList;
	private RecyclerView recyclerViewDeliverySlots;
	private RelativeLayout rlUpi;
	private ArrayList<Tax> taxItems;
	private RecyclerView rvStripeCards;
	private ImageView ivOtherModesToPay;
	private Tax subTotalTax;
	private RecyclerView rvPayStackCards;
	private ImageView ivUpi;
	private Tax totalTax;
	private boolean iciciPaymentPending;
	private RecyclerView rvChargeSawy;
	private TextView tvOtherModesToPay;
	private IciciPaymentOrderStatus iciciPaymentStatus;
	private ArrayList<Slot> deliverySlots = new ArrayList<>();
	private ArrayList<PromoCoupon> promoCoupons = new ArrayList<>();
	private double cartPrice = 0.0;
	private boolean isFetchingCheckout = false;
	private boolean couponChanged = false;
	/**
	 * Id -1 marks the no-coupon placeholder rather than a real coupon.
	 */
	private PromoCoupon appliedCoupon = new CouponInfo(-1, "");
	private SubscriptionData.Subscription selectedSubscription = null;
	private ArrayList<Item> menuItems = new ArrayList<>();
	private String balanceTitle = "";
	private String balanceSubtitle = "";
	/**
	 * -1 means no vehicle has been chosen.
	 */
	private int vehicleIndex = -1;
	/**
	 * -1 means no preset tip is selected.
	 */
	private int selectedTipIndex = -1;
	private boolean couponApplied = false;
	private int selectedSlotPosition = 0;
	HashMap<String, Object> checkoutParams = new HashMap<>();
	private boolean hasDefaultAddress = false;
	/**
	 * Poll interval in milliseconds; 30000 is 30 seconds.
	 */
	private long refreshIntervalMs = 30000L;

	// Polls the ICICI payment status and schedules itself again
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			pollIciciPaymentStatus();
			// Reposts itself after each poll, so polling repeats every refreshIntervalMs until
			// this runnable is removed from the activity's handler.
			freshActivity.getHandler().postDelayed(this, refreshIntervalMs);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_fresh_checkout_merged, container, false);
		// The field initializer cannot call getString() because the fragment is not yet attached.
		// The placeholder coupon with id -1 therefore gets its label here, and is handed to the
		// activity further down as the starting selection.
		appliedCoupon = new CouponInfo(-1, getString(R.string.dont_apply_coupon_on_this_ride));
		couponChanged = false;
		freshActivity = (FreshActivity)getActivity();
		// Runs on every view creation, so returning to checkout also clears the pending-checkout
		// flag.
		freshActivity.updateToolbarForFragment(FreshCheckoutMergedFragment.this);
		freshActivity.setCheckoutPending(false);
		// The app type comes from preferences and falls back to Data.DEFAULT_APP_TYPE when nothing
		// is stored.
		checkoutType = Prefs.getInstance(freshActivity).getInt("sp_apptype", Data.DEFAULT_APP_TYPE);
		GAUtils.trackPromotion(freshActivity.getGaSourceLabel() + "Checkout ");
		GAUtils.trackPromotion(freshActivity.getGaSourceLabel() + "Checkout V2 ");

		labelOrMinOrder = rootView.findViewById(R.id.labelOrMinOrder);
		labelOrMinOrder.setTypeface(labelOrMinOrder.getTypeface(), Typeface.BOLD);

		rootLayout = rootView.findViewById(R.id.linearLayoutRoot);
		selfPickupLayout = rootView.findViewById(R.id.lySelfPickup);
		selfPickupCheckBox = rootView.findViewById(R.id.cbSelfPickup);

		minOrderLabel = rootView.findViewById(R.id.tv_min_order_label);
		minOrderContainer = rootView.findViewById(R.id.layout_min_order);
		tvOrderViaFatafaat = rootView.findViewById(R.id.tv_order_via_fatafaat);
		tvOrderViaFatafaat.setTypeface(tvOrderViaFatafaat.getTypeface(), Typeface.BOLD);
		tvOrderViaFatafaat.setText(getString(R.string.action_order_via_fatafat, getString(R.string.fatafat_text)));
		// Shares the current menu items, cart price and balance texts. Any exception is swallowed,
		// so a failure leaves the tap with no visible effect.
		tvOrderViaFatafaat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					GAUtils.trackEvent("FATAFAT 3.0 ", "Min Order ", "Order Via Fatafat ");
					FreshActivity activity = freshActivity;
					ArrayList<Item> list = menuItems;
					FreshCheckoutMergedFragment fragment = FreshCheckoutMergedFragment.this;
					FreshCheckoutMergedFragment.shareOrderViaChat(activity, list, fragment.subItems, fragment.freshActivity,
							cartPrice, balanceTitle, balanceSubtitle);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		// Layout scaling runs only when the root exists, and a failure is logged without stopping
		// view creation.
		try {
			if (null != rootLayout) {
				new ASSL(freshActivity, rootLayout, 1134, 720, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reset on every view creation because the fragment instance may be reused.
		hasDefaultAddress = false;

		bus = freshActivity.getEventBus();

		isFetchingCheckout = false;

		checkoutSaveData = new CheckoutSaveData();

		// Instance fields outlive the view, so each view creation resets vehicle, coupon and slot
		// state and clears menuItems before refilling it; otherwise items would pile up on return.
		// An exception here is swallowed and can leave the reset partly done.
		if(isMenusOrder()) {
			try {
				if (menuItems == null) {
					menuItems = new ArrayList<>();
				}
				menuItems.clear();
				vehicleTypeAdapter = null;
				vehicleType = 2217;
				vehicleIndex = -1;
				vehiclesList = null;
				couponApplied = false;
				selectedSlotPosition = 0;
				checkPromoApplied();
				menuItems = collectSelectedItems(freshActivity, menuItems);
				setSelfPickupVisibility(freshActivity.getVendorMenuResponse().getVendor().getDeliveryInfo().getDeliveryType(),
						selfPickupLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Slot-based orders read their cart from the activity's sub-item list instead of
			// collecting menu items.
			subItems = freshActivity.getSubItemsList();
			try {
				if (checkoutType == 2 && freshActivity.getProducts() != null
						&& freshActivity.getProducts().getCategories() != null) {
					((com.mimevo.retrofit.model.Category) freshActivity.getProducts().getCategories().get(0))
							.getCategoryId().intValue();
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		// Set address if default is present
		try {
			if(Data.getDefaultAddress() != null) {
				for (SearchResult searchResult : new HomeUtil().getSavedPlaces(freshActivity)) {
					if (Data.getDefaultAddress().getAddress().equals(searchResult.getAddress())) {
						freshActivity.setAddressId(Data.getDefaultAddress().getAddress());
						freshActivity.setPlaceName(Data.getDefaultAddress().getName());
						break;
					}
				}
				freshActivity.setAddressChanged(true);
				hasDefaultAddress = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Data.setDefaultAddress(null);

		freshActivity.setLastLatLng(new LatLng(freshActivity.getCurrentLatLng().latitude,
				freshActivity.getCurrentLatLng().longitude));

		((TextView) rootView.findViewById(R.id.textViewDeliverySlot)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewDeliveryAddress)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewPaymentVia)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewOffers)).setTypeface(Fonts.medium(freshActivity));

		cartTopLayout = rootView.findViewById(R.id.relativeLayoutCartTop);
		cartItemsCountText = rootView.findViewById(R.id.textViewCartItems);
		cartItemsCountText.setTypeface(Fonts.medium(freshActivity));
		cartTotalUndiscountText = rootView.findViewById(R.id.textViewCartTotalUndiscount);
		cartTotalUndiscountText.setTypeface(Fonts.medium(freshActivity));
		imageViewCartArrow = rootView.findViewById(R.id.imageViewCartArrow);
		imageViewDeleteCart = rootView.findViewById(R.id.imageViewDeleteCart);
		imageViewCartSep = rootView.findViewById(R.id.imageViewCartSep);
		cartExpansion = rootView.findViewById(R.id.linearLayoutCartExpansion);
		tvBecomeStar = rootView.findViewById(R.id.tvBecomeStar);
		tvBecomeStar.setTypeface(Fonts.medium(freshActivity));
		tvBecomeStar.setText(getString(R.string.become_a_mivevex_star, getString(com.razorpay.R.string.app_name)));
		tvStarOffer = rootView.findViewById(R.id.tvStarOffer);
		tvStarOffer.setTypeface(Fonts.medium(freshActivity));
		listViewCart = rootView.findViewById(R.id.listViewCart);
		rvStripeCards = rootView.findViewById(R.id.rvStripeCards);
		rvChargeSawy = rootView.findViewById(R.id.rvChargeSawy);
		rvChargeNmi = rootView.findViewById(R.id.rvChargeNMI);
		rvStripeCards.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvChargeSawy.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvChargeNmi.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvStripeCards.setHasFixedSize(false);
		rvChargeSawy.setHasFixedSize(false);
		rvChargeNmi.setHasFixedSize(false);
		rvPayStackCards = rootView.findViewById(R.id.rvPayStackCards);
		rvPayStackCards.setLayoutManager(new LinearLayoutManager(freshActivity));
		rvPayStackCards.setHasFixedSize(false);
		chargesListView = rootView.findViewById(R.id.listViewCharges);
		chargesList = new ArrayList<>();
		taxItems = new ArrayList<>();
		// The charges list starts with exactly two rows, subtotal then total, and both begin at
		// the cart subtotal.
		subTotalTax = new Tax(freshActivity.getString(R.string.sub_total), Double.valueOf(freshActivity.getCartSubTotal()));
		totalTax = new Tax(freshActivity.getString(R.string.total).toUpperCase(), Double.valueOf(freshActivity.getCartSubTotal()));
		chargesList.add(subTotalTax);
		chargesList.add(totalTax);

		linearLayoutDeliverySlot = rootView.findViewById(R.id.linearLayoutDeliverySlot);
		recyclerViewDeliverySlots = rootView.findViewById(R.id.recyclerViewDeliverySlots);
		recyclerViewDeliverySlots.setLayoutManager(new LinearLayoutManager(freshActivity, LinearLayoutManager.HORIZONTAL, false));
		recyclerViewDeliverySlots.setItemAnimator(new DefaultItemAnimator());
		recyclerViewDeliverySlots.setHasFixedSize(false);
		deliverySlotsAdapter = new DeliverySlotsAdapter(freshActivity, deliverySlots, this);
		recyclerViewDeliverySlots.setAdapter(deliverySlotsAdapter);
		textViewNoDeliverySlot = rootView.findViewById(R.id.textViewNoDeliverySlot);
		textViewNoDeliverySlot.setTypeface(Fonts.medium(freshActivity));
		textViewNoDeliverySlot.setVisibility(View.GONE);
		// Orders of the menus kind hide the slot picker, and the place-order checks require a slot
		// only for the other kind.
		if (isMenusOrder()) {
			linearLayoutDeliverySlot.setVisibility(View.GONE);
		}

		textViewDeliveryInstructions = rootView.findViewById(R.id.textViewDeliveryInstructions);
		textViewDeliveryInstructions.setTypeface(Fonts.medium(freshActivity));
		editTextDeliveryInstructions = rootView.findViewById(R.id.editTextDeliveryInstructions);
		editTextDeliveryInstructions.setTypeface(Fonts.regular(freshActivity));
		// The instruction label and hint differ between the two order kinds.
		if (isMenusOrder()) {
			textViewDeliveryInstructions.setText(R.string.delivery_instructions_for_menus);
			editTextDeliveryInstructions.setHint(R.string.add_special_notes_for_menus);
		} else {
			textViewDeliveryInstructions.setText(R.string.delivery_instructions);
			editTextDeliveryInstructions.setHint(R.string.add_special_notes);
		}

		relativeLayoutDeliveryAddress = rootView.findViewById(R.id.relativeLayoutDeliveryAddress);
		lyDeliveryAddress = rootView.findViewById(R.id.lyDeluveryAddress);
		imageViewAddressType = rootView.findViewById(R.id.imageViewAddressType);
		imageViewDeliveryAddressForward = rootView.findViewById(R.id.imageViewDeliveryAddressForward);
		textViewAddressName = rootView.findViewById(R.id.textViewAddressName);
		textViewAddressName.setTypeface(Fonts.medium(freshActivity));
		textViewAddressValue = rootView.findViewById(R.id.textViewAddressValue);
		textViewAddressValue.setTypeface(Fonts.regular(freshActivity));
		tvNoAddressAlert = rootView.findViewById(R.id.tv_no_address_alert);
		llDeliveryFrom = rootView.findViewById(R.id.llDeliveryFrom);
		rlDeliveryFrom = rootView.findViewById(R.id.rlDeliveryFrom);
		tvRestName = rootView.findViewById(R.id.tvRestName);
		tvRestAddress = rootView.findViewById(R.id.tvRestAddress);
		shadowTopMinOrder = rootView.findViewById(R.id.shadow_top_min_order);

		linearLayoutWalletContainer = rootView.findViewById(R.id.linearLayoutWalletContainer);
		linearLayoutWalletContainer.setVisibility(View.GONE);
		relativeLayoutPaytm = rootView.findViewById(R.id.relativeLayoutPaytm);
		relativeLayoutStripeCard = rootView.findViewById(R.id.relativeLayoutStripeCard);
		relativeLayoutChargeSawy = rootView.findViewById(R.id.relativeLayoutChargeSawy);
		relativeLayoutChargeNmi = rootView.findViewById(R.id.relativeLayoutChargeNMI);
		relativeAddPayStackCard = rootView.findViewById(R.id.relativeAddPayStackCard);
		rlIciciUpi = rootView.findViewById(R.id.rlIciciUpi);
		relativeLayoutMobikwik = rootView.findViewById(R.id.relativeLayoutMobikwik);
		relativeLayoutFreeCharge = rootView.findViewById(R.id.relativeLayoutFreeCharge);
		relativeLayoutMivevexPay = rootView.findViewById(R.id.relativeLayoutMivevexPay);
		relativeLayoutCash = rootView.findViewById(R.id.relativeLayoutCash);
		edtIciciVpa = rootView.findViewById(R.id.edtIciciVpa);
		tvLabelBelowIciciVpa = rootView.findViewById(R.id.tv_label_below_edt_icici);
		imageViewPaytmRadio = rootView.findViewById(R.id.imageViewPaytmRadio);
		imageViewPayStackRadio = rootView.findViewById(R.id.imageViewPayStackRadio);
		imageViewStripeRadio = rootView.findViewById(R.id.imageViewStripeRadio);
		imageViewChargeSawy = rootView.findViewById(R.id.imageViewChargeSawy);
		imageViewChargeNmi = rootView.findViewById(R.id.imageViewChargeNMI);
		imageViewAddStripeCard = rootView.findViewById(R.id.imageViewAddStripeCard);
		imageViewAddPayStackCard = rootView.findViewById(R.id.imageViewAddPayStackCard);
		imageViewAddSavyCard = rootView.findViewById(R.id.imageViewAddSavyCard);
		imageViewAddPaytm = rootView.findViewById(R.id.imageViewAddPaytm);
		imageViewRadioMobikwik = rootView.findViewById(R.id.imageViewRadioMobikwik);
		ivRadioIciciUpi = rootView.findViewById(R.id.ivRadioIciciUpi);
		imageViewAddMobikwik = rootView.findViewById(R.id.imageViewAddMobikwik);
		imageViewRadioFreeCharge = rootView.findViewById(R.id.imageViewRadioFreeCharge);
		imageViewAddFreeCharge = rootView.findViewById(R.id.imageViewAddFreeCharge);
		imageViewRadioMivevexPay = rootView.findViewById(R.id.imageViewRadioMivevexPay);
		imageViewAddMivevexPay = rootView.findViewById(R.id.imageViewAddMivevexPay);
		imageViewCashRadio = rootView.findViewById(R.id.imageViewCashRadio);
		textViewPaytmValue = rootView.findViewById(R.id.textViewPaytmValue);
		tvStripeCardNumber = rootView.findViewById(R.id.tvStripeCardNumber);
		tvChargeSawyNumber = rootView.findViewById(R.id.tvChargeSawyNumber);
		tvChargeNmiNumber = rootView.findViewById(R.id.tvChargeNMINumber);
		tvPayStackCardNumber = rootView.findViewById(R.id.tvPayStackCardNumber);
		ivStripeCardIcon = rootView.findViewById(R.id.ivStripeCardIcon);
		ivChargeSawyIcon = rootView.findViewById(R.id.ivChargeSawwyIcon);
		ivChargeNmiIcon = rootView.findViewById(R.id.ivChargeNMIIcon);
		ivPayStackIcon = rootView.findViewById(R.id.ivPayStackIcon);
		textViewPaytmValue.setTypeface(Fonts.medium(freshActivity));
		tvStripeCardNumber.setTypeface(Fonts.medium(freshActivity));
		tvChargeSawyNumber.setTypeface(Fonts.medium(freshActivity));
		tvChargeNmiNumber.setTypeface(Fonts.medium(freshActivity));
		tvPayStackCardNumber.setTypeface(Fonts.medium(freshActivity));
		textViewMobikwikValue = rootView.findViewById(R.id.textViewMobikwikValue);
		textViewMobikwikValue.setTypeface(Fonts.medium(freshActivity));
		textViewFreeChargeValue = rootView.findViewById(R.id.textViewFreeChargeValue);
		textViewFreeChargeValue.setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewCash)).setTypeface(Fonts.medium(freshActivity));
		((TextView) rootView.findViewById(R.id.textViewMivevexPay)).setTypeface(Fonts.medium(freshActivity));
		rlOtherModesToPay = rootView.findViewById(R.id.rlOtherModesToPay);
		ivOtherModesToPay = rootView.findViewById(R.id.ivOtherModesToPay);
		tvOtherModesToPay = rootView.findViewById(R.id.tvOtherModesToPay);
		rlUpi = rootView.findViewById(R.id.rlUPI);
		ivUpi = rootView.findViewById(R.id.ivUPI);
		tvUpi = rootView.findViewById(R.id.tvUPI);

		tvNoAvailableOffers = rootView.findViewById(R.id.tvNoAvailableOffers);
		tvNoAvailableOffers.setTypeface(Fonts.medium(freshActivity));
		CardView cvOffersAvailable = rootView.findViewById(R.id.cvOffersAvailable);
		linearLayoutOffers = rootView.findViewById(R.id.linearLayoutOffers);
		rvOffers = rootView.findViewById(R.id.listViewOffers);
		rvOffers.setNestedScrollingEnabled(false);
		rvOffers.setLayoutManager(new LinearLayoutManager(freshActivity));
		promoCouponsAdapter = new PromoCouponsRecyclerAdapter(freshActivity,
				R.layout.list_item_fresh_promo_coupon, promoCoupons, this, rvOffers);
		rvOffers.setAdapter(promoCouponsAdapter);
		ScrollView scrollView = rootView.findViewById(com.razorpay.R.id.scrollView);
		linearLayoutMain = rootView.findViewById(R.id.linearLayoutMain);
		TextView textViewScroll = rootView.findViewById(R.id.textViewScroll);

		cvStarSavings = rootView.findViewById(R.id.cvStarSavings);
		cvStarSavings.setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.tvStarSavings)).setTypeface(Fonts.medium(freshActivity));
		tvStarSavingsValue = rootView.findViewById(R.id.tvStarSavingsValue);
		tvStarSavingsValue.setTypeface(Fonts.medium(freshActivity));
		cvBecomeStar = rootView.findViewById(R.id.cvBecomeStar);
		cvBecomeStar.setVisibility(View.GONE);
		spinner = rootView.findViewById(R.id.simpleSpinner);
		addStarButton = rootView.findViewById(R.id.btnAddStar);

		linearLayoutDeliveryVehicles = rootView.findViewById(R.id.linearLayoutDeliveryVehicles);
		chooseVehicleText = rootView.findViewById(R.id.textViewChooseVehicle);
		CardView cvVehicles = rootView.findViewById(R.id.cvVehicles);
		vehiclesRecycler = rootView.findViewById(R.id.rvVehicles);
		vehiclesRecycler.setVisibility(View.GONE);
		vehiclesRecycler.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(freshActivity,
				LinearLayoutManager.HORIZONTAL, false));
		vehiclesRecycler.setItemAnimator(new DefaultItemAnimator());

		ibClearTipAmount = rootView.findViewById(R.id.ibClearTipAmount);
		ibClearTipAmount.setVisibility(View.VISIBLE);
		editTextTipAmount = rootView.findViewById(R.id.editTextTipAmount);
		editTextTipAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
		rlRootTip = rootView.findViewById(R.id.rlRootTip);
		rvTipValues = rootView.findViewById(R.id.rvTipValues);
		rvTipValues.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(freshActivity,
				LinearLayoutManager.HORIZONTAL, false));
		rvTipValues.setItemAnimator(new DefaultItemAnimator());

		// Touching the tip field makes it focusable. The watcher below uses isFocusable() to tell
		// typed input from text set while the field was not focusable, so only typing clears a
		// preset tip.
		editTextTipAmount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				editTextTipAmount.setFocusableInTouchMode(true);
				editTextTipAmount.setFocusable(true);
				return false;
			}
		});
		// Runs on every edit and recomputes totals each time. An empty field or text that fails to
		// parse gives a tip of 0.0; for example, "12.5" gives 12.5 and "" gives 0.0.
		editTextTipAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				try {
					if (!editable.toString().isEmpty() && !editTextTipAmount.toString().startsWith(".")) {
						tipAmount = Double.parseDouble(editable.toString());
					} else {
						tipAmount = 0.0;
					}
				} catch (Exception e) {
					tipAmount = 0.0;
					e.printStackTrace();
				}
				updateCartTotals();
				// A typed tip deselects the preset tip value
				if (editTextTipAmount.isFocusable() && selectedTipIndex != -1) {
					tipValuesAdapter.selectedStates[selectedTipIndex] = false;
					tipValuesAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
		});
		ibClearTipAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearTipAmount();
				updateCartTotals();
			}
		});

		// The slider label may not be available, and a failure here is silently ignored.
		try {
			freshActivity.sliderText.setText(getString(R.string.swipe_to_confirm));
		} catch (Exception e) {}
		displayMetrics = new DisplayMetrics();
		freshActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		sliderLayoutParams = (RelativeLayout.LayoutParams) freshActivity.tvSlide.getLayoutParams();

		tvUpiCashback = rootView.findViewById(R.id.tvUPICashback);
		tvUpiCashback.setTypeface(tvUpiCashback.getTypeface(), Typeface.ITALIC);

		// Each tap parses the stored subscription JSON again and reloads checkout with that
		// subscription selected.
		addStarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedSubscription = new Gson().fromJson(subscriptionJson, SubscriptionData.Subscription.class);
				reloadCheckout(selectedSubscription, false);
				GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout Subscription Added ",
						selectedSubscription.getName());
			}
		});
		// An empty listener still makes the container clickable, so taps on it are consumed and
		// never reach the views beneath.
		freshActivity.rlSliderContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {}
		});
		rlDeliveryFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() instanceof FreshActivity && isMenusOrder()) {
					GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Delivery From Clicked ");
				}
				// The opened-from-checkout flag is set only when neither restaurant nor vendor
				// data is loaded yet.
				if (freshActivity.getRestaurantData() == null && freshActivity.getVendorData() == null) {
					freshActivity.openedFromCheckout = true;
				}
				freshActivity.openVendorMenu(false);
			}
		});
		// The minimum height is the design value 116 times ASSL.getScale(); a scale of 1.5, for
		// example, gives 174 px.
		rlDeliveryFrom.setMinimumHeight((int) (ASSL.getScale() * 116.0F));

		// All payment rows share one listener.
		relativeLayoutCash.setOnClickListener(paymentOptionClickListener);
		relativeLayoutPaytm.setOnClickListener(paymentOptionClickListener);
		relativeLayoutStripeCard.setOnClickListener(paymentOptionClickListener);
		relativeLayoutChargeSawy.setOnClickListener(paymentOptionClickListener);
		relativeLayoutChargeNmi.setOnClickListener(paymentOptionClickListener);
		relativeAddPayStackCard.setOnClickListener(paymentOptionClickListener);
		relativeLayoutMobikwik.setOnClickListener(paymentOptionClickListener);
		relativeLayoutFreeCharge.setOnClickListener(paymentOptionClickListener);
		relativeLayoutMivevexPay.setOnClickListener(paymentOptionClickListener);
		rlUpi.setOnClickListener(paymentOptionClickListener);
		rlOtherModesToPay.setOnClickListener(paymentOptionClickListener);
		rlIciciUpi.setOnClickListener(paymentOptionClickListener);

		// The activity starts from the no-coupon placeholder each time this view is created.
		freshActivity.setSelectedPromoCoupon(appliedCoupon);

		relativeLayoutDeliveryAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				freshActivity.getTransactionUtils()
						.openDeliveryAddressFragment(freshActivity, freshActivity.getContainerView(), false);
			}
		});

		// Validates the order before it is placed; the slider is reset on any failure
		freshActivity.buttonPlaceOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isMenusOrder() && getOrderAmount(false) < freshActivity.getSelectedVendor().getMinimumOrderAmount()) {
					Utils.showToast(freshActivity, getResources().getString(R.string.minimum_order_amount_is_format,
							Utils.getMoneyDecimalFormat().format(freshActivity.getSelectedVendor().getMinimumOrderAmount())));
					resetSlider();
				} else if (freshActivity.buttonPlaceOrder.getText().toString()
						.equalsIgnoreCase(getActivity().getResources().getString(R.string.connection_lost_try_again))) {
					reloadCheckout(selectedSubscription, false);
				} else if (!isMenusOrder() && freshActivity.getSlotSelected() == null) {
					product.clicklabs.jugnoo.utils.Utils.showToast(freshActivity,
							freshActivity.getResources().getString(R.string.please_select_a_delivery_slot));
					resetSlider();
				} else if (!selfPickupCheckBox.isChecked() && (isDeliveryAddressMissing()
						|| TextUtils.isEmpty(freshActivity.getSelectedAddress()))) {
					product.clicklabs.jugnoo.utils.Utils.showToast(freshActivity,
							freshActivity.getResources().getString(R.string.please_select_a_delivery_address));
					resetSlider();
				} else if (!product.clicklabs.jugnoo.utils.Utils.isValidAmount(tipAmount)) {
					product.clicklabs.jugnoo.utils.Utils.showToast(freshActivity,
							"Tip amount should be max upto 4 digits upto 2 decimal");
					resetSlider();
				} else if (MyApplication.getInstance().getWalletCore().isPaymentOptionValid(freshActivity,
						freshActivity.getSelectedPaymentOption().getOrdinal(), freshActivity.getPayableAmount())) {
					freshActivity.setSpecialInstructions(editTextDeliveryInstructions.getText().toString().trim());
					preparePlaceOrder();
					placeOrder();
				} else {
					resetSlider();
				}
			}
		});

		imageViewDeleteCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				freshActivity.deleteCart();
			}
		});

		// Toggles the cart list. The arrow is rotated 180 degrees when collapsed and 0 when
		// expanded, and the delete icon stays hidden either way.
		cartTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listViewCart.getVisibility() == View.VISIBLE) {
					imageViewCartSep.setVisibility(View.GONE);
					listViewCart.setVisibility(View.GONE);
					imageViewDeleteCart.setVisibility(View.GONE);
					imageViewCartArrow.setRotation(180.0F);
				} else {
					imageViewCartSep.setVisibility(View.VISIBLE);
					listViewCart.setVisibility(View.VISIBLE);
					imageViewDeleteCart.setVisibility(View.GONE);
					imageViewCartArrow.setRotation(0.0F);
				}
			}
		});

		// Each edit copies the raw text to the activity; the trimmed version replaces it only when
		// the order is placed.
		editTextDeliveryInstructions.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				freshActivity.setSpecialInstructions("" + editable);
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
		});

		// The activity's saved checkout data replaces the instance created earlier. Saved
		// instructions are restored into the activity, not into the edit field.
		checkoutSaveData = freshActivity.getCheckoutSaveData();
		freshActivity.setSpecialInstructions(checkoutSaveData.getSpecialInstructions());
		cartExpansion.setVisibility(View.VISIBLE);
		imageViewDeleteCart.setVisibility(View.GONE);
		freshActivity.setShowingCheckout(true);

		// Swipe-to-pay slider: dragging past 60% of the track places the order
		freshActivity.tvSlide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				if (action != MotionEvent.ACTION_DOWN) {
					if (action != MotionEvent.ACTION_UP) {
						if (action == MotionEvent.ACTION_MOVE && event.getRawX() - getSliderOffset()
								> freshActivity.tvSlide.getWidth() / 2 && event.getRawX() - getSliderOffset()
								< freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth() / 2) {
							sliderLayoutParams.leftMargin = (int) getSliderMargin(event.getRawX() - getSliderOffset());
							sliderLayoutParams.setMarginStart((int) getSliderMargin(event.getRawX() - getSliderOffset()));
							freshActivity.relativeLayoutSlider.updateViewLayout(freshActivity.tvSlide, sliderLayoutParams);
							freshActivity.sliderText.setVisibility(View.VISIBLE);
							// Progress is the finger position over the usable track length, the
							// track width minus the thumb width. For example, with a 600 px track
							// and a 100 px thumb, a finger 350 px past the offset gives 350 / 500
							// = 0.7. The overlay alpha follows this value, and the hint text hides
							// once progress passes 0.6.
							float progress = (event.getRawX() - getSliderOffset())
									/ (freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth());
							freshActivity.viewAlpha.setAlpha(progress);
							if (progress > 0.6F) {
								freshActivity.sliderText.setVisibility(View.GONE);
							} else {
								freshActivity.sliderText.setVisibility(View.VISIBLE);
							}
						}
					} else if (event.getRawX() - getSliderOffset()
							< (freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth() / 2) * 0.6F) {
						resetSlider();
					} else {
						// A completed swipe animates the thumb to the far end and locks the
						// slider. It then fires the place-order button's click, so a swipe passes
						// through exactly the same validation as a tap.
						animateSlider(sliderLayoutParams.getMarginStart(),
								freshActivity.relativeLayoutSlider.getWidth() - freshActivity.tvSlide.getWidth());
						lockSlider();
						freshActivity.buttonPlaceOrder.performClick();
						GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Pay Slider Ended ");
					}
				} else {
					sliderStartX = event.getRawX();
					GAUtils.trackEvent(freshActivity.getGaSourceLabel(), "Checkout ", "Pay Slider Started ");
				}
				return true;
			}
		});

		// The slider is shown only when the user's pay-slider setting equals 1; any other value
		// shows the plain button instead. An exception leaves both views as the layout defined
		// them.
		try {
			if (Data.userData.getPaySliderEnabled() == 1) {
				freshActivity.rlSliderContainer.setVisibility(View.VISIBLE);
				freshActivity.buttonPlaceOrder.setVisibility(View.GONE);
			} else {
				freshActivity.buttonPlaceOrder.setVisibility(View.VISIBLE);
				freshActivity.rlSliderContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The slider is reset before the checkout UI is drawn for the first time.
		resetSlider();
		updateCheckoutUi(false);
		return rootView;
	}
}
