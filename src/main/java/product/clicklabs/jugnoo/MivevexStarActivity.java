/*
 * Shows the subscription membership screen: up to two plan rows and a benefits list filled from
 * Data.userData's subscription data, plus a checkout fragment opened over the screen for the
 * chosen plan. selectPlan keeps the radio icons, selectedSubscription and its Gson JSON in step,
 * and showCheckoutFragment passes that JSON to the fragment. When the screen is started with a
 * "checkout_fragment" extra, it opens checkout at once with the subscription from the intent, and
 * back then finishes the activity instead of popping the fragment.
 */
package product.clicklabs.jugnoo;


import product.clicklabs.mivevex.Data;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;

import product.clicklabs.jugnoo.adapters.StarMembershipAdapter;
import product.clicklabs.mivevex.datastructure.StarPurchaseType;
import product.clicklabs.mivevex.datastructure.SubscriptionData.Subscription;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.jugnoo.utils.NonScrollListView;

import production.tryprides.customer.R;

public class MivevexStarActivity extends RazorpayBaseActivity implements View.OnClickListener {

	private TextView titleView, subTitleView;
	private Button joinNowButton;
	private ImageView backButton, radioButton1, radioButton2;
	private RelativeLayout rootLayout, plan1Layout, plan2Layout;
	private NonScrollListView benefitsList;
	private StarMembershipAdapter membershipAdapter;
	private RelativeLayout fragmentContainer;
	/**
	 * Gson JSON of selectedSubscription; the checkout fragment receives this string, not the
	 * object.
	 */
	private String selectedSubscriptionJson;
	private Subscription selectedSubscription;
	private TextView actualAmount1View, actualAmount2View, amount1View, amount2View, period1View, period2View;
	private TextView subPlanAmountView, subPlanDescView;
	/**
	 * True only when the intent carried the checkout extra; closeScreen then finishes the activity
	 * directly.
	 */
	private boolean fromCheckout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mivevex_star);
		rootLayout = (RelativeLayout) findViewById(R.id.relative);
		new ASSL(MivevexStarActivity.this, rootLayout, 1134, 720, false);
		GAUtils.trackScreenView("Mivevex Star Home ");

		fragmentContainer = (RelativeLayout) findViewById(R.id.rlFragment);

		titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.headingFont(this));

		backButton = (ImageView) findViewById(R.id.imageViewBack);
		backButton.setOnClickListener(this);

		titleView.setText(MyApplication.getInstance().mivevexStarTitle);

		joinNowButton = (Button) findViewById(R.id.bJoinNow);
		joinNowButton.setTypeface(Fonts.labelFont(this));
		joinNowButton.setOnClickListener(this);


		subTitleView = (TextView) findViewById(R.id.tvSubTitle);
		subTitleView.setTypeface(Fonts.bodyFont(this));
		// Default subtitle, replaced below by the subscription title when the subscription data
		// loads without error.
		subTitleView.setText(getString(R.string.mivevex_Star_title, getString(production.tryprides.customer.R.string.app_name)));

		plan1Layout = (RelativeLayout) findViewById(R.id.rlPlan1);
		plan1Layout.setOnClickListener(this);
		// Both plan rows start hidden, and the subscription loop below reveals one row per
		// available plan.
		plan1Layout.setVisibility(View.GONE);

		plan2Layout = (RelativeLayout) findViewById(R.id.rlPlan2);
		plan2Layout.setOnClickListener(this);
		plan2Layout.setVisibility(View.GONE);

		radioButton1 = (ImageView) findViewById(R.id.ivRadio1);
		radioButton2 = (ImageView) findViewById(R.id.ivRadio2);


		actualAmount1View = (TextView) findViewById(R.id.tvActualAmount1);
		actualAmount1View.setTypeface(Fonts.bodyFont(this));
		actualAmount2View = (TextView) findViewById(R.id.tvActualAmount2);
		actualAmount2View.setTypeface(Fonts.bodyFont(this));

		amount1View = (TextView) findViewById(R.id.tvAmount1);
		amount1View.setTypeface(Fonts.bodyFont(this));
		amount2View = (TextView) findViewById(R.id.tvAmount2);
		amount2View.setTypeface(Fonts.bodyFont(this));

		period1View = (TextView) findViewById(R.id.tvPeriod1);
		period1View.setTypeface(Fonts.labelFont(this));
		period2View = (TextView) findViewById(R.id.tvPeriod2);
		period2View.setTypeface(Fonts.labelFont(this));

		benefitsList = (NonScrollListView) findViewById(R.id.rvBenefits);
		subPlanAmountView = (TextView) findViewById(R.id.tvSubPlanAmount);
		subPlanDescView = (TextView) findViewById(R.id.tvSubPlanDesc);

		// performClick runs onClick synchronously, so checkout opens with the JSON from the intent
		// before the plan rows are filled; the selectPlan call at the end of onCreate then
		// replaces selectedSubscription with the first plan when one exists.
		if(getIntent().hasExtra("checkout_fragment")){
			fromCheckout = true;
			selectedSubscriptionJson = getIntent().getStringExtra("checkout_fragment");
			selectedSubscription = new Gson().fromJson(selectedSubscriptionJson, Subscription.class);
			joinNowButton.performClick();
		}

		try {
			subTitleView.setText(Data.userData.getSubscriptionData().getSubscriptionTitle());
			subPlanAmountView.setText(Data.userData.getSubscriptionData().getSubPlanAmountText());
			subPlanDescView.setText(Data.userData.getSubscriptionData().getSubPlanDescription());
			if(Data.userData.getSubscriptionData().getSubscriptions() != null){
				// Only indexes 0 and 1 have rows, so with three subscriptions the third is
				// ignored, and with one subscription only the first row becomes visible.
				for(int i=0;i<Data.userData.getSubscriptionData().getSubscriptions().size();i++){
					if(i==0) {
						plan1Layout.setVisibility(View.VISIBLE);
						// The initial amount appears only when it has text; in that case both it
						// and the final amount are colored green.
						if(Data.userData.getSubscriptionData().getSubscriptions().get(i).getInitialAmountText() != null && !TextUtils.isEmpty(Data.userData.getSubscriptionData().getSubscriptions().get(i).getInitialAmountText())) {
							actualAmount1View.setVisibility(View.VISIBLE);
							actualAmount1View.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getInitialAmountText() + " ");
							actualAmount1View.setTextColor(ContextCompat.getColor(this, R.color.green));
							amount1View.setTextColor(ContextCompat.getColor(this, R.color.green));
						}
						amount1View.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getFinalAmountText());
						period1View.setText(String.valueOf(Data.userData.getSubscriptionData().getSubscriptions().get(i).getPlanStringNew()));
					} else if(i==1) {
						plan2Layout.setVisibility(View.VISIBLE);
						if(Data.userData.getSubscriptionData().getSubscriptions().get(i).getInitialAmountText() != null && !TextUtils.isEmpty(Data.userData.getSubscriptionData().getSubscriptions().get(i).getInitialAmountText())) {
							actualAmount2View.setVisibility(View.VISIBLE);
							actualAmount2View.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getInitialAmountText() + " ");
							actualAmount2View.setTextColor(ContextCompat.getColor(this, R.color.green));
							amount2View.setTextColor(ContextCompat.getColor(this, R.color.green));
						}
						amount2View.setText(Data.userData.getSubscriptionData().getSubscriptions().get(i).getFinalAmountText());
						period2View.setText(String.valueOf(Data.userData.getSubscriptionData().getSubscriptions().get(i).getPlanStringNew()));
					}
				 }
				}
			membershipAdapter = new StarMembershipAdapter(this, Data.userData.getSubscriptionData().getSubscriptionBenefits(), new StarMembershipAdapter.Callback() {
			});
			benefitsList.setAdapter(membershipAdapter);

			// Scrolls the page back to the top 200 ms after the benefits adapter is set, once the
			// list has had time to lay out.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					((ScrollView)findViewById(R.id.scroll)).scrollTo(0,0);
				}
			}, 200);
		} catch (Exception e){
			// Any exception, such as missing subscription data, skips the rest of the block,
			// leaving the plan rows hidden and no benefits adapter set.
			e.printStackTrace();
		}
			// Always preselects the first plan. With no subscriptions, the get(0) in selectPlan
			// throws after the radio icons are set, so the first radio still shows as selected
			// while selectedSubscription keeps its previous value.
			selectPlan(plan1Layout, radioButton1, 0);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	/**
	 * Checks in order. A launch straight into checkout finishes with the slide-out animation.
	 * Otherwise, an open checkout fragment on the back stack is popped by the default back
	 * handling. Otherwise, the activity finishes with the same animation.
	 */
	public void closeScreen() {
		if(fromCheckout){
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().getBackStackEntryCount();
			super.onBackPressed();
		} else {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageViewBack:
				closeScreen();
			break;

			case R.id.bJoinNow:
				showCheckoutFragment(this, fragmentContainer);
				GAUtils.event("Side Menu ", "Mivevex Star ", "Join Now Clicked ");
				break;

			case R.id.rlPlan1:
				selectPlan(plan1Layout, radioButton1, 0);
				try {
					// Logs the selected plan's string; an exception, for example when selectPlan
					// failed and selectedSubscription is null, is ignored so the click still
					// completes.
					GAUtils.event("Side Menu ", "Mivevex Star Plan Clicked ", selectedSubscription.getPlanString());
				} catch (Exception e){

				}
			break;

			case R.id.rlPlan2:
				selectPlan(plan2Layout, radioButton2, 1);
				try {
					GAUtils.event("Side Menu ", "Mivevex Star Plan Clicked ", selectedSubscription.getPlanString());
				} catch (Exception e){

				}
			break;


		}
	}



	/**
	 * pos must match the row: 0 for the first plan and 1 for the second. Both radios are reset
	 * before the chosen one is marked, so only one shows as selected, and the subscription and its
	 * JSON are updated together.
	 */
	private void selectPlan(RelativeLayout layout, ImageView radioButton, int pos){
		try {
			radioButton1.setImageResource(R.drawable.ic_radio_button_normal);
			radioButton2.setImageResource(R.drawable.ic_radio_button_normal);
			radioButton.setImageResource(R.drawable.ic_order_status_green);
			selectedSubscription = Data.userData.getSubscriptionData().getSubscriptions().get(pos);
			selectedSubscriptionJson = new Gson().toJson(selectedSubscription);

		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Makes the overlay container visible and adds a new checkout fragment into the view's id with
	 * fade animations. The transaction goes on the back stack under the fragment's class name,
	 * which lets closeScreen pop it; each call adds another instance on top.
	 */
	public void showCheckoutFragment(FragmentActivity act, View view) {
		fragmentContainer.setVisibility(View.VISIBLE);

		FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
		ft.add(view.getId(), StarSubscriptionCheckoutFragment.newInstance(selectedSubscriptionJson, StarPurchaseType.PURCHARE.getOrdinal()), StarSubscriptionCheckoutFragment.class.getName());
		ft.addToBackStack(StarSubscriptionCheckoutFragment.class.getName());
		ft.commit();
	}

}
