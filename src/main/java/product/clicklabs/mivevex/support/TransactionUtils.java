/*
 * Stateless helpers that add support, order and ride fragments to a FragmentActivity's back stack
 * inside a given container. Each helper uses the fragment's tag as its back-stack name and skips
 * the work if a fragment with that tag already exists. Most of them then hide the fragment named
 * by the top back-stack entry, so that only the new one is visible. showSupportAction walks a tree
 * of ShowPanelResponse items and chooses a ride-history list, a list of child items, or one item's
 * detail. It recurses to pass through levels that have a single child.
 */
package product.clicklabs.mivevex.support;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mimevo.home.FreshActivity;

import java.util.ArrayList;

import product.clicklabs.mivevex.OrderStatusFragment;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.mivevex.fragments.RideSummaryFragment;
import product.clicklabs.mivevex.fragments.RideTransactionsFragment;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.support.fragments.SupportFAQItemFragment;
import product.clicklabs.mivevex.support.fragments.SupportFAQItemsListFragment;
import product.clicklabs.mivevex.support.fragments.SupportRideIssuesFragment;
import product.clicklabs.mivevex.support.models.ActionType;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;

import production.tryprides.customer.R;

public class TransactionUtils {

	/**
	 * Checks by tag only, so a hidden fragment still on the stack counts as shown.
	 */
	public boolean isFragmentShown(FragmentActivity fragmentActivity, String name){
		Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(name);
		return fragment != null;
	}

	public void showSupportAction(FragmentActivity fragmentActivity, View containerLayout, int engagementId,
								  String rootTitle, String title, ShowPanelResponse.Item item, String subtitle, int bid, String bannerTitle, String bannerImage, int apiCall){
		// After ride history is opened, item and title are nulled so that the detail step below
		// shows nothing.
		if (ActionType.OPEN_RIDE_HISTORY.getOrdinal() == item.getActionType()) {
			if(!isFragmentShown(fragmentActivity, RideTransactionsFragment.class.getName())) {
				FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
				fragmentTransaction.add(containerLayout.getId(), new RideTransactionsFragment(), RideTransactionsFragment.class.getName());
				fragmentTransaction.addToBackStack(RideTransactionsFragment.class.getName());
				// Reads getBackStackEntryAt(count - 1) without checking the count, so the stack
				// must already hold an entry.
				fragmentTransaction.hide(fragmentActivity.getSupportFragmentManager().findFragmentByTag(fragmentActivity.getSupportFragmentManager()
						.getBackStackEntryAt(fragmentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
				fragmentTransaction.commitAllowingStateLoss();
			}
			item = null;
			title = null;
		} else if (ActionType.GENERATE_FRESHDESK_TICKET.getOrdinal() == item.getActionType()
				|| ActionType.INAPP_CALL.getOrdinal() == item.getActionType()
				|| ActionType.TEXT_ONLY.getOrdinal() == item.getActionType()) {
			// do nothing
		} else if (ActionType.NEXT_LEVEL.getOrdinal() == item.getActionType()) {
			// More than one child opens a list tagged with the class name plus the support id, so
			// lists for different items can be stacked, while the detail fragment uses one fixed
			// tag. With an empty child list neither branch runs and nothing is shown. With null
			// children, item and title stay as given and the detail step below shows the item.
			if (item.getItems() != null && item.getItems().size() > 1) {
				if (!isFragmentShown(fragmentActivity, SupportFAQItemsListFragment.class.getName() + item.getSupportId())) {
					FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
					// The slide animation is skipped when the host is a FreshActivity.
					if(!(fragmentActivity instanceof FreshActivity)) {
						fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
					}
					fragmentTransaction.add(containerLayout.getId(), SupportFAQItemsListFragment.newInstance(engagementId, rootTitle, item, subtitle, bid, bannerTitle, bannerImage, apiCall),
							SupportFAQItemsListFragment.class.getName() + item.getSupportId());
					fragmentTransaction.addToBackStack(SupportFAQItemsListFragment.class.getName() + item.getSupportId());
					fragmentTransaction.hide(fragmentActivity.getSupportFragmentManager().findFragmentByTag(fragmentActivity.getSupportFragmentManager()
							.getBackStackEntryAt(fragmentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
					fragmentTransaction.commitAllowingStateLoss();
				}
				item = null;
				title = null;
			} else if (item.getItems() != null && item.getItems().size() == 1) {
				// A single child is entered without showing a list: the parent's text becomes the
				// title and the child becomes the item.
				title = item.getText();
				item = item.getItems().get(0);
			}
		} else {
			// Any other action type clears both, so nothing further is shown.
			item = null;
			title = null;
		}

		// Reached with item and title unchanged for ticket, in-app call and text-only actions. It
		// is also reached after stepping into a lone child, where the detail shows that child
		// under its parent's text.
		if (item != null && title != null
				&& (item.getActionType() != ActionType.NEXT_LEVEL.getOrdinal() || item.getItems() == null)) {
			if (!isFragmentShown(fragmentActivity, SupportFAQItemFragment.class.getName())) {
				FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
				if(!(fragmentActivity instanceof FreshActivity)) {
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
				}
				fragmentTransaction.add(containerLayout.getId(), SupportFAQItemFragment.newInstance(engagementId, rootTitle, title, item, subtitle, bid, bannerTitle, bannerImage, apiCall),
						SupportFAQItemFragment.class.getName());
				fragmentTransaction.addToBackStack(SupportFAQItemFragment.class.getName());
				fragmentTransaction.hide(fragmentActivity.getSupportFragmentManager().findFragmentByTag(fragmentActivity.getSupportFragmentManager()
						.getBackStackEntryAt(fragmentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
				fragmentTransaction.commitAllowingStateLoss();
			}
		}
		else if (item != null && title != null && item.getActionType() == ActionType.NEXT_LEVEL.getOrdinal() && item.getItems() != null && item.getItems().size() == 1) {
			// Handles a lone child that is itself NEXT_LEVEL with one child. For A(NEXT_LEVEL,
			// [B]), B(NEXT_LEVEL, [C]) and a text-only C, this call gets title B's text and item
			// C. The recursive call then shows C's detail.
			showSupportAction(fragmentActivity, containerLayout, engagementId, rootTitle, item.getText(), item.getItems().get(0), subtitle, bid, bannerTitle, bannerImage, apiCall);
		}
	}

	/**
	 * Passes its inputs to OrderStatusFragment as an arguments Bundle under fixed keys. Unlike the
	 * other helpers, it checks that the back stack is not empty before hiding, so it can add the
	 * first fragment.
	 */
	public void showOrderStatus(FragmentActivity fragmentActivity, View containerLayout, int orderId, int productType, int openLiveTracking, boolean showRateOrderButton, boolean showRepeatOrderButton) {
		if(!isFragmentShown(fragmentActivity, OrderStatusFragment.class.getName())) {
			FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
			Fragment orderStatusFragment = new OrderStatusFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("order_id", orderId);
			bundle.putInt("product_type", productType);
			bundle.putInt("open_live_tracking", openLiveTracking);
			bundle.putBoolean("key_show_rate_order_button", showRateOrderButton);
			bundle.putBoolean("key_show_repeat_order_button", showRepeatOrderButton);
			orderStatusFragment.setArguments(bundle);

			fragmentTransaction.add(containerLayout.getId(), orderStatusFragment, OrderStatusFragment.class.getName());
			fragmentTransaction.addToBackStack(OrderStatusFragment.class.getName());
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentTransaction.hide(fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
			}
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * When fromBad1 is 0 the fragment slides in and hides the top entry's fragment. For any other
	 * value it is added without animation, and the fragments beneath it stay visible.
	 */
	public void showRideIssues(FragmentActivity fragmentActivity, View containerLayout, int engagementId, int orderId, EndRideData endRideData, ArrayList<ShowPanelResponse.Item> ridePanelItems1, int fromBad1, boolean showCancelRideButton, int category, HistoryResponse.Datum rideDatum1, int action, int bId, String orderStatus){
		if(!isFragmentShown(fragmentActivity, SupportRideIssuesFragment.class.getName())) {
			FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if(fromBad1 == 0) {
				fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
			}
			fragmentTransaction.add(containerLayout.getId(), SupportRideIssuesFragment.newInstance(engagementId, orderId, endRideData, ridePanelItems1,
					showCancelRideButton, category, rideDatum1, action, bId, orderStatus), SupportRideIssuesFragment.class.getName());
			fragmentTransaction.addToBackStack(SupportRideIssuesFragment.class.getName());
			if(fromBad1 == 0 && fragmentManager.getBackStackEntryCount() > 0) {
				fragmentTransaction.hide(fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()));
			}
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Passes a null summary, so RideSummaryFragment receives only the engagement id. Like the
	 * other unguarded hides, it needs a non-empty back stack.
	 */
	public void showRideSummary(FragmentActivity fragmentActivity, View containerLayout, int engagementId, boolean unratedRide, int bid){
		if(!isFragmentShown(fragmentActivity, RideSummaryFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
			fragmentTransaction.add(containerLayout.getId(), RideSummaryFragment.newInstance(engagementId, null, unratedRide, bid), RideSummaryFragment.class.getName());
			fragmentTransaction.addToBackStack(RideSummaryFragment.class.getName());
			fragmentTransaction.hide(fragmentActivity.getSupportFragmentManager().findFragmentByTag(fragmentActivity.getSupportFragmentManager()
					.getBackStackEntryAt(fragmentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

}
