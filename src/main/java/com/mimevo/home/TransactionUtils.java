/*
 * Opens app screens as fragments stacked inside a container view, using the activity's support
 * FragmentManager. Most methods share one shape: they do nothing if a fragment with the target tag
 * already exists, add a new instance tagged with its class name, push a back stack entry under
 * that same name, hide the fragment whose tag equals the name of the current top entry, and commit
 * allowing state loss. That hide step only works because entry names and fragment tags match, so
 * each screen pushed here becomes findable by the next one. The class keeps no state of its own;
 * all state lives in the activity's FragmentManager. The new-user screens and the sign-up tutorial
 * use replace instead, and the schedule-ride screen neither hides nor uses the lenient commit.
 */
package com.mimevo.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mimevo.feed.ui.fragments.FeedAddPostFragment;
import com.mimevo.feed.ui.fragments.FeedChangeCityFragment;
import com.mimevo.feed.ui.fragments.FeedNotificationsFragment;
import com.mimevo.feed.ui.fragments.FeedPostDetailFragment;
import com.mimevo.feed.ui.fragments.FeedSpotReservedSharingFragment;
import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.DeliveryStoresFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCategoryItemsFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealAddonItemsFragment;
import com.mimevo.fragments.MealsBulkOrderFragment;
import com.mimevo.fragments.MenusItemCustomizeFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.MerchantInfoFragment;
import com.mimevo.fragments.RestaurantAddReviewFragment;
import com.mimevo.fragments.RestaurantImageFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.SuggestStoreFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.pros.models.ProsCatalogueData;
import com.mimevo.pros.models.ProsProductData;
import com.mimevo.pros.ui.fragments.ProsCheckoutFragment;
import com.mimevo.pros.ui.fragments.ProsOrderStatusFragment;
import com.mimevo.pros.ui.fragments.ProsProductsFragment;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.menus.MenusResponse;

import product.clicklabs.mivevex.home.fragments.ScheduleRideFragment;
import product.clicklabs.mivevex.retrofit.model.LoginResponse;
import product.clicklabs.mivevex.retrofit.model.ServiceType;
import product.clicklabs.mivevex.tutorials.NewUserCompleteProfileFragment;
import product.clicklabs.mivevex.tutorials.NewUserReferralFragment;
import product.clicklabs.mivevex.tutorials.NewUserWalletFragment;
import product.clicklabs.mivevex.tutorials.SignUpTutorial;

import production.tryprides.customer.R;

/**
 * Stateless helper: every method works only on the FragmentManager of the activity passed in, so
 * one instance can serve any number of activities.
 */
public class TransactionUtils {

	/**
	 * The activity passed in must be a FreshActivity, because the body casts it. The hide step
	 * needs at least one back stack entry whose name is the tag of a live fragment.
	 */
	public void showRestaurantImage(FragmentActivity activity, View parentView) {
		// Guards against double taps and repeated calls: a second image screen is never stacked on
		// the first.
		if (!hasFragment(activity, RestaurantImageFragment.class.getName())) {

			RestaurantImageFragment restaurantImageFragment = RestaurantImageFragment.newInstance();

			FreshActivity freshActivity = (FreshActivity) activity;
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// The two-argument form sets only enter and exit animations: the new screen fades in
			// and the old one has no exit animation (0). No pop animations are set, so going back
			// is not animated.
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
			// The new fragment is added on top of the existing one rather than replacing it. The
			// old fragment stays alive with its views and state, only hidden, and popping the
			// entry undoes both the add and the hide.
			fragmentTransaction.add(parentView.getId(), restaurantImageFragment, RestaurantImageFragment.class.getName());
			// The entry name is the same string as the tag. Later calls that hide the top screen
			// look the fragment up by this entry name, so the two strings must stay equal.
			fragmentTransaction.addToBackStack(RestaurantImageFragment.class.getName());
			// hide the fragment currently on top of the back stack
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			// Unlike commit(), this does not throw when called after the activity has saved its
			// state. The change can then be dropped if the activity is recreated.
			fragmentTransaction.commitAllowingStateLoss();
		}

	}

	/**
	 * Same stacking pattern as the image screen; the vendor is handed to the reviews fragment
	 * through its factory.
	 */
	public void showRestaurantReviews(FragmentActivity activity, View parentView, final MenusResponse.Vendor vendor) {
		if (!hasFragment(activity, RestaurantReviewsListFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
			fragmentTransaction.add(parentView.getId(), RestaurantReviewsListFragment.newInstance(vendor), RestaurantReviewsListFragment.class.getName());
			fragmentTransaction.addToBackStack(RestaurantReviewsListFragment.class.getName());
			// The back stack is read before this transaction commits, so the top entry is still
			// the screen the user is leaving, not the reviews screen being added.
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The new fragment is added over the container without hiding anything, so the screen
	 * underneath stays visible behind it. There are no custom animations.
	 */
	public void showScheduleRide(FragmentActivity activity, View parentView, final ServiceType serviceType, final boolean showReferAFriend) {
		if (!hasFragment(activity, ScheduleRideFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// Kotlin companion factory; serviceType and showReferAFriend reach the fragment only
			// through it.
			fragmentTransaction.add(parentView.getId(), ScheduleRideFragment.Companion.newInstance(serviceType, showReferAFriend), ScheduleRideFragment.class.getName());
			fragmentTransaction.addToBackStack(ScheduleRideFragment.class.getName());
			// Plain commit() throws IllegalStateException if the activity has already saved its
			// state, unlike the lenient commit used by the other methods here.
			fragmentTransaction.commit();
		}
	}

	/**
	 * Opens the search screen for a category and user; both ints are passed to the fragment
	 * factory unchanged.
	 */
	public void showFreshSearch(FragmentActivity activity, View parentView, int id_category,int id_user) {
		if (!hasFragment(activity, FreshSearchFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// Four-argument form: enter, exit, popEnter, popExit. The search fades in while the
			// old screen holds still; on back the old screen holds while the search fades out.
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), FreshSearchFragment.newInstance(id_category, id_user), FreshSearchFragment.class.getName());
			fragmentTransaction.addToBackStack(FreshSearchFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The tutorial id selects what the tutorial fragment shows; it is passed straight to its
	 * factory.
	 */
	public void showSignUpTutorial(FragmentActivity activity, View parentView, int tutorialId) {
		if (!hasFragment(activity, SignUpTutorial.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
			// replace removes every fragment in the container before adding the tutorial. Because
			// the transaction is put on the back stack, pressing back restores them, so nothing
			// needs hiding here.
			fragmentTransaction.replace(parentView.getId(), SignUpTutorial.newInstance(tutorialId), SignUpTutorial.class.getName());
			fragmentTransaction.addToBackStack(SignUpTutorial.class.getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * The caller supplies the fragment's arguments directly. With a null bundle the fragment is
	 * created with no arguments at all.
	 */
	public void showTabbedSearch(FragmentActivity activity, View parentView, Bundle bundle) {
		if (!hasFragment(activity, TabbedSearchFragment.class.getName())) {

			Fragment fragment = new TabbedSearchFragment();
			// Arguments are set before the fragment is added, as the fragment framework requires.
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), fragment, TabbedSearchFragment.class.getName());
			fragmentTransaction.addToBackStack(TabbedSearchFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Convenience overload: opens the vendor menu with no arguments by delegating with a null
	 * bundle.
	 */
	public void showVendorMenu(FragmentActivity activity, View parentView) {
		showVendorMenu(activity, parentView, null);
	}
	
	/**
	 * Same pattern as the tabbed search: an optional argument bundle, then add, push and hide the
	 * current top screen.
	 */
	public void showVendorMenu(FragmentActivity activity, View parentView, Bundle bundle) {
		if (!hasFragment(activity, VendorMenuFragment.class.getName())) {

			Fragment fragment = new VendorMenuFragment();
			if (bundle != null) {
				fragment.setArguments(bundle);
			}

			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), fragment, VendorMenuFragment.class.getName());
			fragmentTransaction.addToBackStack(VendorMenuFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The chosen super category is passed to the fresh screen's factory; only one such screen can
	 * exist at a time, whatever category is asked for.
	 */
	public void showFresh(FragmentActivity activity, View parentView, SuperCategoriesData.SuperCategory superCategory) {
		if (!hasFragment(activity, FreshFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), FreshFragment.newInstance(superCategory), FreshFragment.class.getName());
			fragmentTransaction.addToBackStack(FreshFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * No custom animations, so the add-on list appears and disappears without transitions.
	 */
	public void showMealAddonItems(FragmentActivity activity, View parentView) {
		if (!hasFragment(activity, MealAddonItemsFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(parentView.getId(), new MealAddonItemsFragment(), MealAddonItemsFragment.class.getName());
			fragmentTransaction.addToBackStack(MealAddonItemsFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The selected product is handed to the checkout fragment through its factory.
	 */
	public void showProsCheckout(FragmentActivity activity, View parentView, ProsProductData.ProsProductDatum prosProductDatum) {
		if (!hasFragment(activity, ProsCheckoutFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(parentView.getId(), ProsCheckoutFragment.newInstance(prosProductDatum), ProsCheckoutFragment.class.getName());
			fragmentTransaction.addToBackStack(ProsCheckoutFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The job and vendor ids are passed in that order to the order status factory.
	 */
	public void showProsOrderStatus(FragmentActivity activity, View parentView, int jobId, int vendorId) {
		if (!hasFragment(activity, ProsOrderStatusFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(parentView.getId(), ProsOrderStatusFragment.newInstance(jobId, vendorId), ProsOrderStatusFragment.class.getName());
			fragmentTransaction.addToBackStack(ProsOrderStatusFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The catalogue entry picked by the user becomes the argument of the products screen.
	 */
	public void showProsProducts(FragmentActivity activity, View parentView, ProsCatalogueData.ProsCatalogueDatum catalogue) {
		if (!hasFragment(activity, ProsProductsFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(parentView.getId(), ProsProductsFragment.newInstance(catalogue), ProsProductsFragment.class.getName());
			fragmentTransaction.addToBackStack(ProsProductsFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	public void showSuggestStore(FragmentActivity activity, View parentView){
		// Skips the transaction while the activity is finishing, as well as when the screen is
		// already present.
		if(!activity.isFinishing() && !hasFragment(activity, SuggestStoreFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), new SuggestStoreFragment(), SuggestStoreFragment.class.getName());
			fragmentTransaction.addToBackStack(SuggestStoreFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * True when the manager finds a fragment with this tag, whether it is visible or hidden under
	 * other screens. A tag that was only used as a back stack name, with no fragment, gives false.
	 */
	public boolean hasFragment(FragmentActivity activity, String tag) {
		return (activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
	}

	/**
	 * The fragment and its arguments are built before the presence check, but the new instance is
	 * only used when no address book screen exists yet.
	 */
	public void showAddToAddressBook(FragmentActivity activity, View parentView, Bundle bundle) {
		Fragment fragment = new AddToAddressBookFragment();
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		if (!hasFragment(activity, AddToAddressBookFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), fragment, AddToAddressBookFragment.class.getName());
			fragmentTransaction.addToBackStack(AddToAddressBookFragment.class.getName());
			// The hide step is guarded here: with an empty back stack nothing is hidden, and the
			// new screen is simply drawn over whatever the container already holds.
			if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
				fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			}
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			// already shown: go back and hand the new arguments to the existing fragment
			AddToAddressBookFragment addToAddressBookFragment = ((AddToAddressBookFragment)activity.getSupportFragmentManager().findFragmentByTag(AddToAddressBookFragment.class.getName()));
			// When the screen already exists, nothing new is added. With a null bundle, or if the
			// tag lookup yields no fragment of this type, the call does nothing.
			if(addToAddressBookFragment != null && bundle != null){
				// The activity's back handling runs first, then the existing fragment is refreshed
				// with the new bundle, so the order of these two calls matters.
				activity.onBackPressed();
				addToAddressBookFragment.refreshWithBundle(bundle);
			}
		}
	}

	/**
	 * Takes a FreshActivity and a RelativeLayout container instead of the general types; only the
	 * container's id is used.
	 */
	public void showFeedChangeCity(FreshActivity activity, RelativeLayout frameLayout){
		if (!hasFragment(activity, FeedChangeCityFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// Fades the city picker in with no exit animation for the screen underneath.
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, 0);
			fragmentTransaction.add(frameLayout.getId(), new FeedChangeCityFragment(), FeedChangeCityFragment.class.getName());
			fragmentTransaction.addToBackStack(FeedChangeCityFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Like the store suggestion screen, this does nothing while the activity is finishing, so no
	 * transaction is started on a closing activity.
	 */
	public void showFreshCheckoutMerged(FragmentActivity activity, View parentView){
		if(!activity.isFinishing() && !hasFragment(activity, FreshCheckoutMergedFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), new FreshCheckoutMergedFragment(), FreshCheckoutMergedFragment.class.getName());
			fragmentTransaction.addToBackStack(FreshCheckoutMergedFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The flag is passed to the addresses factory; it decides whether the add-to-my-address option
	 * is shown.
	 */
	public void showDeliveryAddresses(FragmentActivity activity, View parentView, boolean showAddToMyAddress) {
		if (!hasFragment(activity, DeliveryAddressesFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), DeliveryAddressesFragment.newInstance(showAddToMyAddress), DeliveryAddressesFragment.class.getName());
			fragmentTransaction.addToBackStack(DeliveryAddressesFragment.class.getName());
			// As in the address book method, the current top screen is hidden only when there is a
			// back stack entry to look up.
			if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
				fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			}
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Store list screen; the factory takes no arguments.
	 */
	public void showDeliveryStores(FragmentActivity activity, View parentView) {
		if (!hasFragment(activity, DeliveryStoresFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), DeliveryStoresFragment.newInstance(), DeliveryStoresFragment.class.getName());
			fragmentTransaction.addToBackStack(DeliveryStoresFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Opens the post editor; a non-null feedDetail is passed to the factory, while null builds a
	 * blank fragment with the plain constructor.
	 */
	public void showFeedAddPost(FragmentActivity activity, View parentView, FeedDetail feedDetail){
		if(!hasFragment(activity, FeedAddPostFragment.class.getName())) {
			FeedAddPostFragment feedAddPostFragment;
			if (feedDetail == null) {
				feedAddPostFragment = new FeedAddPostFragment();
			} else {
				feedAddPostFragment = FeedAddPostFragment.newInstance(feedDetail);
			}
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// The editor slides in from the bottom; nothing animates on exit or pop.
			fragmentTransaction.setCustomAnimations(R.anim.bottom_in, 0);
			fragmentTransaction.add(parentView.getId(), feedAddPostFragment, FeedAddPostFragment.class.getName());
			fragmentTransaction.addToBackStack(FeedAddPostFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * position, forLikes and postIdToAdd go to the detail fragment unchanged; nothing is checked
	 * here.
	 */
	public void showFeedPostDetail(FragmentActivity activity, View parentView,
								   FeedDetail feedDetail, int position, boolean forLikes, int postIdToAdd){
		if(!hasFragment(activity, FeedPostDetailFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// Enter fade only, as for the other feed screens.
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, 0);
			fragmentTransaction.add(parentView.getId(), FeedPostDetailFragment.newInstance(feedDetail, position, forLikes, postIdToAdd),
					FeedPostDetailFragment.class.getName());
			fragmentTransaction.addToBackStack(FeedPostDetailFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The notifications fragment is built with its plain constructor, so it receives no arguments.
	 */
	public void showFeedNotifications(FragmentActivity activity, View parentView){
		if(!hasFragment(activity, FeedNotificationsFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, 0);
			fragmentTransaction.add(parentView.getId(), new FeedNotificationsFragment(), FeedNotificationsFragment.class.getName());
			fragmentTransaction.addToBackStack(FeedNotificationsFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Same pattern as notifications: no arguments, fade in, then hide the top screen.
	 */
	public void showFeedSpotReservedSharing(FragmentActivity activity, View parentView){
		if(!hasFragment(activity, FeedSpotReservedSharingFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, 0);
			fragmentTransaction.add(parentView.getId(), new FeedSpotReservedSharingFragment(), FeedSpotReservedSharingFragment.class.getName());
			fragmentTransaction.addToBackStack(FeedSpotReservedSharingFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * str, feedbackData and isAlarmSound are handed to the feedback factory. The finishing check
	 * keeps the screen from being added to a closing activity.
	 */
	public void showFeedback(FragmentActivity activity, View parentView, String str, LoginResponse.FeedbackData feedbackData, boolean isAlarmSound) {
		if(!activity.isFinishing() && !hasFragment(activity, FeedbackFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), FeedbackFragment.newInstance(str, feedbackData, isAlarmSound), FeedbackFragment.class.getName());
			fragmentTransaction.addToBackStack(FeedbackFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Uses the literal string "ItemDetailFragment" as tag and back stack name instead of the class
	 * name. Other code looking for this screen must use that exact string, since hasFragment
	 * compares tags exactly.
	 */
	public void showItemDetail(FragmentActivity activity, View parentView, int itemId) {
		if(!hasFragment(activity, "ItemDetailFragment")) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), ItemDetailFragment.newInstance(itemId), "ItemDetailFragment");
			fragmentTransaction.addToBackStack("ItemDetailFragment");
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Shows the items of one category of the loaded products (by category id), as a screen of its
	 * own. Nothing happens when no loaded category has that id.
	 */
	public void openCategory(FreshActivity activity, View parentView, int categoryId) {
		// Returns early if the category screen is already open, or if the activity has no products
		// response or no category list loaded.
		if (hasFragment(activity, FreshCategoryItemsFragment.class.getName())
				|| activity.getProductsResponse() == null || activity.getProductsResponse().getCategories() == null) {
			return;
		}
		// -1 means no match yet; it stays negative if the id is not found.
		int categoryPosition = -1;
		for (int i = 0; i < activity.getProductsResponse().getCategories().size(); i++) {
			// Category ids are boxed Integers and can be null, so each one is checked before
			// comparing.
			Integer id = activity.getProductsResponse().getCategories().get(i).getCategoryId();
			// The null check keeps auto-unboxing from throwing; the comparison is then between int
			// values. Example: ids [null, 7, 12] and categoryId 12: index 0 is skipped as null,
			// index 1 gives 7 != 12, index 2 matches, so the position is 2. With duplicate ids the
			// first match wins.
			if (id != null && id == categoryId) {
				categoryPosition = i;
				break;
			}
		}
		// An unknown id ends the call without opening anything, as the method's doc says.
		if (categoryPosition < 0) {
			return;
		}
		Bundle bundle = new Bundle();
		// The fragment gets the category's index in the loaded list, not its id, so it depends on
		// the list keeping that order while it is shown.
		bundle.putInt("category_position", categoryPosition);
		Fragment fragment = new FreshCategoryItemsFragment();
		fragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
		fragmentTransaction.add(parentView.getId(), fragment, FreshCategoryItemsFragment.class.getName());
		fragmentTransaction.addToBackStack(FreshCategoryItemsFragment.class.getName());
		// If there is a back stack entry, the fragment named by the top entry is hidden as usual.
		if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
		} else if (activity.getCurrentFragment() != null) {
			fragmentTransaction.hide(activity.getCurrentFragment());
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/*
		Dependencies: FreshActivity
	 */
	public void showMealsBulkOrder(FreshActivity activity, RelativeLayout frameLayout, String message) {
		// No custom animations are set; the message is passed to the bulk order factory, and only
		// the container's id is used.
		if (!hasFragment(activity, MealsBulkOrderFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(frameLayout.getId(), MealsBulkOrderFragment.newInstance(message), MealsBulkOrderFragment.class.getName());
			fragmentTransaction.addToBackStack(MealsBulkOrderFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The view is used only for its id as the container. vid, itemId and categoryId go to the
	 * customize factory in that order.
	 */
	public void showMenusItemCustomize(FragmentActivity activity, View frameLayout, int vid, int itemId, int categoryId) {
		if(!hasFragment(activity, MenusItemCustomizeFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(frameLayout.getId(), MenusItemCustomizeFragment.newInstance(vid, itemId, categoryId), MenusItemCustomizeFragment.class.getName());
			fragmentTransaction.addToBackStack(MenusItemCustomizeFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Menu search uses the plain constructor, so it receives no arguments.
	 */
	public void showMenusSearch(FragmentActivity activity, View parentView) {
		if(!hasFragment(activity, MenusSearchFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), new MenusSearchFragment(), MenusSearchFragment.class.getName());
			fragmentTransaction.addToBackStack(MenusSearchFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The merchant info fragment takes no arguments; it is stacked over the top screen like the
	 * others.
	 */
	public void showMerchantInfo(FragmentActivity activity, View parentView) {
		if(!hasFragment(activity, MerchantInfoFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out);
			fragmentTransaction.add(parentView.getId(), new MerchantInfoFragment(), MerchantInfoFragment.class.getName());
			fragmentTransaction.addToBackStack(MerchantInfoFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * replace without addToBackStack: the fragments in the container are removed for good, and
	 * back does not bring them back. No back stack entry carries this tag, so a later hide step
	 * looks at whatever entry was on top before.
	 */
	public void showNewUserCompleteProfile(FragmentActivity activity, View parentView) {
		if (!hasFragment(activity, NewUserCompleteProfileFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
			fragmentTransaction.replace(parentView.getId(), NewUserCompleteProfileFragment.newInstance(), NewUserCompleteProfileFragment.class.getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
	}


	/**
	 * Same one-way replace as the profile step; back does not return to the screen this replaces.
	 */
	public void showNewUserReferral(FragmentActivity activity, View parentView) {
		if (!hasFragment(activity, NewUserReferralFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
			fragmentTransaction.replace(parentView.getId(), NewUserReferralFragment.newInstance(), NewUserReferralFragment.class.getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Same one-way replace as the other new-user screens; the wallet fragment comes from its
	 * factory.
	 */
	public void showNewUserWallet(FragmentActivity activity, View parentView) {
		if (!hasFragment(activity, NewUserWalletFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
			fragmentTransaction.replace(parentView.getId(), NewUserWalletFragment.newInstance(), NewUserWalletFragment.class.getName());
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The vendor id and the boxed rating are passed unchanged to the review factory; this method
	 * does not check the rating.
	 */
	public void showRestaurantAddReview(FragmentActivity activity, View parentView, int vendorId, Float rating) {
		if (!hasFragment(activity, RestaurantAddReviewFragment.class.getName())) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// The review form fades in; the screen underneath is hidden without an exit animation.
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, 0);
			fragmentTransaction.add(parentView.getId(), RestaurantAddReviewFragment.newInstance(vendorId, rating),
					RestaurantAddReviewFragment.class.getName());
			fragmentTransaction.addToBackStack(RestaurantAddReviewFragment.class.getName());
			fragmentTransaction.hide(activity.getSupportFragmentManager().findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
}
