/*
 * Covers restaurant reviews and order feedback end to end, using MenusTest to open restaurants and
 * settle the UI and StartApp to follow into new screens. The server's ReviewsArea records reviews,
 * uploaded photos, order feedback and reported driver positions, and the tests compare the screens
 * against those records. HistoryArea and FreshArea are seeded with orders before the app starts,
 * so the history, the pending ratings and the tracking screen include them. Native graphics mode
 * gives real bitmaps, so the JPEG written and the decoded upload keep their pixel sizes.
 */
package com.mimevo.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.RideTransactionsActivity;
import production.tryprides.customer.R;
import stubs.host.Gallery;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.FreshArea;
import stubs.server.HistoryArea;
import stubs.server.ReviewsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Restaurant reviews (list, add with a photo, edit), the merchant info page with its quick review,
 * rating a delivered order and tracking one on its way, from the start against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewsTest {

	private static final String PHONE = "9876500001";

	private ApiStandInServer server;
	/**
	 * Taken from the current server in setUp, so every test reads the records of its own server.
	 */
	private ReviewsArea reviews;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).start();
		reviews = server.area(ReviewsArea.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each tap is settled through MenusTest.settle, so animations and requests finish before the
	 * next step.
	 */
	private static void tap(FreshActivity activity, View view) throws Exception {
		view.performClick();
		MenusTest.settle(activity);
	}

	/** Taps the stars-th star of a rating bar. */
	private static void rate(View ratingBar, int stars) {
		((ViewGroup) ratingBar).getChildAt(stars - 1).performClick();
	}

	/**
	 * Returns the view of whichever fragment is current, so it must be called again after each
	 * navigation.
	 */
	private static View screen(FreshActivity activity) {
		return activity.getCurrentFragment().getView();
	}

	@Test
	public void reviewsListTheRestaurantsAndOnesOwnIsAddedWithAPhotoThenEdited() throws Exception {
		FreshActivity activity = MenusTest.openRestaurant(MenusTest.openMenus(), "Tandoori Nights");
		tap(activity, activity.findViewById(R.id.tvVendorReviews));
		assertTrue(activity.getCurrentFragment() instanceof RestaurantReviewsListFragment);
		RecyclerView list = screen(activity).findViewById(R.id.recyclerViewReviews);
		String shown = StartApp.screenText(list);
		// The list holds only this restaurant's reviews; review text from another restaurant must
		// not show.
		assertTrue(shown, shown.contains("Neha Singh") && shown.contains("Soft butter naans and a rich dal.")
				&& shown.contains("Ravi Kumar") && !shown.contains("Thin crust"));

		tap(activity, screen(activity).findViewById(R.id.bAddReview));
		assertTrue(activity.getCurrentFragment() instanceof RestaurantAddReviewFragment);
		rate(screen(activity).findViewById(R.id.rating_bar), 4);
		((EditText) screen(activity).findViewById(R.id.etFeedback)).setText("Great kebabs, quick delivery.");
		// A 40 by 30 JPEG in the cache directory is handed to the Gallery helper before the camera
		// button is tapped, so the picker returns that file.
		File photo = new File(activity.getCacheDir(), "kebabs.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Gallery.choose(photo);
		tap(activity, screen(activity).findViewById(R.id.ib_access_camera));
		tap(activity, screen(activity).findViewById(R.id.btnSubmit));

		assertTrue(activity.getCurrentFragment() instanceof RestaurantReviewsListFragment);
		// The user's own review comes first in the list, read through the RecyclerView held from
		// before.
		View own = list.getChildAt(0);
		assertTrue(StartApp.screenText(own), StartApp.screenText(own).contains("Asha Verma\n")
				&& StartApp.screenText(own).contains("Great kebabs, quick delivery."));
		assertEquals(View.VISIBLE, own.findViewById(R.id.rvReviewImages).getVisibility());
		// Once the user has a review, the add button is hidden.
		assertEquals(View.GONE, screen(activity).findViewById(R.id.bAddReview).getVisibility());
		List<byte[]> photos = reviews.photos(PHONE, 101);
		assertEquals(1, photos.size());
		// Decoding the uploaded bytes and finding a width of 40 shows the photo was sent at the
		// size it was written.
		Bitmap kept = BitmapFactory.decodeByteArray(photos.get(0), 0, photos.get(0).length);
		assertEquals(40, kept.getWidth());

		// Edit reopens the form filled in with the saved text.
		tap(activity, own.findViewById(R.id.tvReviewEdit));
		EditText text = screen(activity).findViewById(R.id.etFeedback);
		assertEquals("Great kebabs, quick delivery.", text.getText().toString());
		text.setText("Great kebabs, and the naans were soft.");
		tap(activity, screen(activity).findViewById(R.id.btnSubmit));

		assertTrue(activity.getCurrentFragment() instanceof RestaurantReviewsListFragment);
		assertTrue(StartApp.screenText(list.getChildAt(0)).contains("Great kebabs, and the naans were soft."));
		// Records read as name, stars and text, newest first. The edit replaces the review, so the
		// count stays at 4 (three already present plus this one) and there is still 1 photo.
		assertEquals("Asha Verma: 4: Great kebabs, and the naans were soft.", reviews.reviews(101).get(0));
		assertEquals(4, reviews.reviews(101).size());
		assertEquals(1, reviews.photos(PHONE, 101).size());
	}

	@Test
	public void merchantInfoShowsTheRestaurantAndRecordsAQuickReviewOnlyWithStars() throws Exception {
		FreshActivity activity = MenusTest.openMenus();
		View listed = MenusTest.rowWithText(activity.getWindow().getDecorView(), "Tandoori Nights");
		assertEquals("4.3", ((TextView) listed.findViewById(R.id.tvVendorRating)).getText().toString());
		MenusTest.openRestaurant(activity, "Tandoori Nights");
		// Tapping the vendor header opens the merchant info page.
		tap(activity, activity.findViewById(R.id.llVendorHeader));
		assertTrue(activity.getCurrentFragment() instanceof MerchantInfoFragment);
		View info = screen(activity);
		assertEquals("Tandoori Nights", ((TextView) info.findViewById(R.id.tvMerchantName)).getText().toString());
		assertEquals("SCO 24, Sector 17-C, Chandigarh", ((TextView) info.findViewById(R.id.tvMerchantAddress)).getText().toString());
		assertEquals("4.3", ((TextView) info.findViewById(R.id.tvRestaurantRating)).getText().toString());

		((EditText) info.findViewById(R.id.etReview)).setText("Loved the dal.");
		// Text without stars is refused with a toast, and nothing is recorded: the restaurant
		// keeps its 3 reviews.
		tap(activity, info.findViewById(R.id.tvSubmitReview));
		assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());
		assertEquals(3, reviews.reviews(101).size());

		rate(info.findViewById(R.id.ratingBarReview), 5);
		tap(activity, info.findViewById(R.id.tvSubmitReview));

		assertEquals("Asha Verma: 5: Loved the dal.", reviews.reviews(101).get(0));
		assertEquals(View.GONE, info.findViewById(R.id.etReview).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.llMyReview).getVisibility());
		assertTrue(StartApp.screenText(info.findViewById(R.id.llMyReview)).contains("Loved the dal."));
		// After the five-star review the shown rating moves from 4.3 to 4.5.
		assertEquals("4.5", ((TextView) info.findViewById(R.id.tvRestaurantRating)).getText().toString());

		// the menus' headers show the stand-in's reviews: Pizza Planet's one, then Tandoori Nights' four
		activity.onBackPressed();
		activity.onBackPressed();
		// Settles after both back presses so the restaurant list is showing before the next
		// restaurant is opened.
		MenusTest.settle(activity);
		MenusTest.openRestaurant(activity, "Pizza Planet");
		// Each restaurant's menu is opened anew, so the counts and the 4.5 rating come from the
		// server after the quick review.
		assertEquals("1 review", ((TextView) screen(activity).findViewById(R.id.tvVendorReviews)).getText().toString());
		activity.onBackPressed();
		MenusTest.openRestaurant(activity, "Tandoori Nights");
		assertEquals("4 reviews", ((TextView) screen(activity).findViewById(R.id.tvVendorReviews)).getText().toString());
		assertEquals("4.5", ((TextView) screen(activity).findViewById(R.id.tvVendorRating)).getText().toString());
	}

	@Test
	public void aGoodRatingOfAnOrderFromHistoryIsRecordedAndTheRatingCloses() throws Exception {
		// Seeded before the app starts with feedback pending, so the history lists the order with
		// a rate button.
		server.area(HistoryArea.class).addOrder(PHONE, new HistoryArea.Order(705, 4, "Spice Hub", "Church Street",
				"12 Park Street", "2024-05-04 13:00:00", 30, "Delivered", false).item("Thali", 250).feedbackPending());
		Activity activity = StartApp.follow(StartApp.tapDrawer(StartApp.startSignedIn(PHONE, "secret"), "History"));
		assertTrue(activity instanceof RideTransactionsActivity);
		RecyclerView history = activity.findViewById(R.id.recyclerViewHistory);
		// Lays out the history list so that findViewHolderForAdapterPosition finds the first row.
		StartApp.layout(history);
		history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative).performClick();
		StartApp.follow(activity);
		View rate = activity.findViewById(R.id.btRateOrder);
		assertEquals(View.VISIBLE, rate.getVisibility());

		rate.performClick();
		StartApp.follow(activity);
		assertEquals("Spice Hub", ((TextView) activity.findViewById(R.id.textViewStore)).getText().toString());
		activity.findViewById(R.id.buttonGood).performClick();
		StartApp.follow(activity);

		List<Map<String, String>> given = reviews.orderFeedback(PHONE);
		assertEquals(1, given.size());
		// Good is recorded as feedback_status 1, while Bad in the next test gives 0.
		assertEquals(Arrays.asList("705", "1"), Arrays.asList(given.get(0).get("order_id"), given.get(0).get("feedback_status")));
		// After rating, the feedback fragment is removed and the rate button is hidden.
		assertNull(((RideTransactionsActivity) activity).getSupportFragmentManager().findFragmentByTag(FeedbackFragment.class.getName()));
		assertEquals(View.GONE, activity.findViewById(R.id.btRateOrder).getVisibility());
	}

	@Test
	public void anOrderLeftToRateOpensItsRatingWithTheRestaurants() throws Exception {
		server.area(HistoryArea.class).addOrder(PHONE, new HistoryArea.Order(706, 4, "Pizza Planet", "Sector 9",
				"12 Park Street", "2024-05-06 20:00:00", 30, "Delivered", false).item("Margherita", 199).feedbackPending());
		// A pending order makes its rating open by itself as soon as Menus starts.
		FreshActivity activity = MenusTest.openMenus();
		Fragment rating = activity.getSupportFragmentManager().findFragmentByTag(FeedbackFragment.class.getName());
		assertTrue(rating != null && rating.isVisible());
		assertEquals("Pizza Planet", ((TextView) rating.getView().findViewById(R.id.textViewStore)).getText().toString());

		((EditText) rating.getView().findViewById(R.id.editTextComment)).setText("Arrived cold");
		tap(activity, rating.getView().findViewById(R.id.buttonBad));

		Map<String, String> given = reviews.orderFeedback(PHONE).get(0);
		assertEquals(Arrays.asList("706", "0", "Arrived cold"),
				Arrays.asList(given.get("order_id"), given.get("feedback_status"), given.get("comment")));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(FeedbackFragment.class.getName()));
		// After the rating, the pending count in the app's menus data drops to 0.
		assertEquals(0, Data.getMenusData().getPendingFeedback());
	}

	/** The driver's marker on the tracking map (the restaurant's sits lower, the delivery point's has a title). */
	private static Marker driverMarker(GoogleMap map) {
		// Returns null if no marker matches, so a missing driver marker fails with a
		// NullPointerException in the caller.
		for (Marker marker : map.getMarkers()) {
			if (marker.getZIndex() == 2 && marker.getTitle().isEmpty()) {
				return marker;
			}
		}
		return null;
	}

	/** Lets the app run until the stand-in reported the driver's position that many times. */
	private void awaitReports(Activity activity, int reports) throws Exception {
		// Follows at most 20 times, so if the count is never reached the loop ends and the
		// assertion that follows fails.
		for (int i = 0; i < 20 && reviews.reportedPositions(31).size() < reports; i++) {
			StartApp.follow(activity);
		}
		// One more follow after the count is reached lets the app handle the latest report before
		// the clock runs on.
		StartApp.follow(activity);
		// the marker glides along the new stretch in 9 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	@Test
	public void anOrderOutForDeliveryShowsItsMapAndTheDriverMovesToEachReportedPosition() throws Exception {
		// Listed in the meals offering with status 2 and tracked in history under id 31, the id
		// the positions are read back under.
		FreshArea.Order meal = new FreshArea.Order(707, product.clicklabs.jugnoo.config.Config.getMealsClientId(), "Home Kitchen", 180);
		meal.status = 2;
		server.area(FreshArea.class).orders(PHONE).add(meal);
		server.area(HistoryArea.class).addOrder(PHONE, new HistoryArea.Order(707, 2, "Home Kitchen", "Sector 17",
				"12 Park Street", "2024-05-08 13:00:00", 30, "Out for delivery", false).item("Thali", 150)
				.tracked(31, 30.7420, 76.7800, 30.7333, 76.7794));
		Activity meals = FreshStoreTest.openOffering("Meals", 30.7333, 76.7794);
		// Tapping the order row in the meals list opens its status in RideTransactionsActivity,
		// whose first fragment holds the tracking fragment as a child.
		FreshStoreTest.row(meals.findViewById(R.id.rvMeals), "707").findViewById(R.id.container).performClick();
		Activity activity = StartApp.follow(meals);
		assertTrue(activity instanceof RideTransactionsActivity);
		Fragment status = ((RideTransactionsActivity) activity).getSupportFragmentManager().getFragments().get(0);
		Fragment track = status.getChildFragmentManager().findFragmentByTag(TrackOrderFragment.class.getName());
		assertTrue(track != null && track.isVisible());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.flTrackOrder).getVisibility());
		// A one-element array holds the map because the lambda can only write into a variable that
		// is effectively final.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) track.getChildFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(ready -> map[0] = ready);

		awaitReports(activity, 1);
		double[] first = reviews.reportedPositions(31).get(0);
		assertEquals(new LatLng(30.7420, 76.7800), new LatLng(first[0], first[1]));
		// After the glide has run, the driver marker sits exactly on the first reported position.
		assertEquals(new LatLng(first[0], first[1]), driverMarker(map[0]).getPosition());
		assertEquals("Your order has been picked up", ((TextView) activity.findViewById(R.id.tvTrackingInfo)).getText().toString());
		// the delivery point's marker is drawn anew with each eta reported
		Marker delivery = map[0].getMarkers().stream().filter(marker -> "Pickup location".equals(marker.getTitle())).findFirst().get();
		assertEquals(new LatLng(30.7333, 76.7794), delivery.getPosition());
		// Kept so that it can be compared by identity with the icon after the next report.
		BitmapDescriptor firstEta = delivery.getIcon();

		// back from the chat with the driver, tracking resumes and asks again at once
		activity.findViewById(R.id.bChatDriver).performClick();
		// Finishing the chat activity returns to tracking, which the next follow picks up.
		StartApp.follow(activity).finish();
		awaitReports(StartApp.follow(activity), 2);
		double[] second = reviews.reportedPositions(31).get(1);
		// The second position has a lower latitude than the first, so the driver has moved.
		assertTrue(second[0] < first[0]);
		assertEquals(new LatLng(second[0], second[1]), driverMarker(map[0]).getPosition());
		assertEquals("Your order is on the way", ((TextView) activity.findViewById(R.id.tvTrackingInfo)).getText().toString());
		// A different icon object shows the delivery marker was drawn again for the new eta.
		assertNotSame(firstEta, delivery.getIcon());
	}
}
