/*
 * Drives the new-user onboarding screens end to end under Robolectric against a local API server,
 * checking results both on the views and in the server's onboarding area. Each test signs in
 * through StartApp, then clicks views and calls StartApp.follow so the main looper runs, server
 * replies arrive and newly started activities come to the front before anything is asserted. setUp
 * builds a fresh server with two accounts for every test, and tearDown stops it.
 */
package product.clicklabs.mivevex.tutorials;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import product.clicklabs.mivevex.wallet.PaymentActivity;
import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.OnboardingArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * New-user onboarding against the API stand-in: the drawer's profile step with its live user
 * code, and the steps of a user who just signed up (referral code, profile, wallets).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	/**
	 * The demo account's phone and a second account's phone; both sign in with the password
	 * "secret".
	 */
	private static final String ASHA = "9876500001", RAVI = "9876500002";

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test keeps saved profiles, referrals and sign-up marks from carrying
		// over; demoUser() owns the first phone, which the drawer test signs in with.
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser())
				.addUser(new ApiStandInServer.User(RAVI, "secret", "Ravi Kumar", "ravi@example.com", 0)
						.offering("autos_enabled").offering("meals_enabled"))
				.start();
	}

	@After
	public void tearDown() {
		// Runs even after a failed assertion, so the next test's start() finds the server stopped.
		server.stop();
	}

	@Test
	public void drawerProfileStepChecksTheUserCodeAndSavesTheProfile() throws Exception {
		// The "Complete profile" row having a height is what shows the step is still open for this
		// account.
		Activity home = StartApp.startSignedIn(ASHA, "secret");
		assertTrue(StartApp.drawerRow(home, "Complete profile").getHeight() > 0);
		// follow returns whichever activity is in front once the tap has started one, here the
		// onboarding flow.
		Activity flow = StartApp.follow(StartApp.tapDrawer(home, "Complete profile"));
		assertTrue(flow instanceof NewUserFlow);
		assertTrue(((NewUserFlow) flow).getCurrentFragment() instanceof NewUserCompleteProfileFragment);
		assertEquals("Asha Verma", text(flow, R.id.etName));
		EditText userCode = flow.findViewById(R.id.etUserCode);

		// The server refuses this code for this account, so the field's end icon turns to the red
		// cross and a suggestion chip appears; follow lets that reply arrive.
		userCode.setText("ravi002");
		StartApp.follow(flow);
		assertEquals(R.drawable.ic_cancel_red, endIcon(userCode));
		assertEquals(View.VISIBLE, flow.findViewById(R.id.llUserCodeSuggestion).getVisibility());
		assertEquals("ASHA", text(flow, R.id.chip));

		// Tapping the suggestion copies its text into the field and checks it again; the tick
		// replaces the cross and the suggestion row hides.
		flow.findViewById(R.id.chip).performClick();
		StartApp.follow(flow);
		assertEquals("ASHA", userCode.getText().toString());
		assertEquals(R.drawable.ic_baseline_check_circle_24, endIcon(userCode));
		assertEquals(View.GONE, flow.findViewById(R.id.llUserCodeSuggestion).getVisibility());

		// The saved profile is read back from the server rather than the screen, then the flow
		// must be finishing.
		flow.findViewById(R.id.bSave).performClick();
		StartApp.follow(flow);
		Map<String, String> profile = server.area(OnboardingArea.class).profile(ASHA);
		assertEquals("Asha Verma", profile.get("name"));
		assertEquals("asha@example.com", profile.get("email"));
		assertEquals("ASHA", profile.get("user_code"));
		assertTrue(flow.isFinishing());

		// The home screen comes back to the front.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		// Resuming the home screen makes the drawer drop the row: a height of zero means the
		// finished step is hidden.
		assertEquals(0, StartApp.drawerRow(home, "Complete profile").getHeight());
	}

	@Test
	public void newUserAppliesAReferralCodeThenCompletesTheProfileThenSeesTheWallets() throws Exception {
		// Marking the second account as just signed up makes the flow open at the referral step,
		// as the next asserts show.
		server.area(OnboardingArea.class).signedUp(RAVI);
		StartApp.startSignedIn(RAVI, "secret");
		// The flow is opened directly by intent; run resets StartApp's activity stack so this flow
		// is its only entry.
		Activity flow = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), NewUserFlow.class));
		assertTrue(current(flow) instanceof NewUserReferralFragment);
		assertEquals(flow.getString(R.string.referral_code), text(flow, R.id.tvTitle));

		((EditText) flow.findViewById(R.id.etReferralCode)).setText("asha001");
		// Applying the demo account's code stores it as the referrer and moves the flow on to the
		// profile step.
		flow.findViewById(R.id.bApply).performClick();
		StartApp.follow(flow);
		assertEquals(ASHA, server.area(OnboardingArea.class).referredBy(RAVI));
		assertTrue(current(flow) instanceof NewUserCompleteProfileFragment);

		// The profile comes pre-filled from the account, so saving with no edits stores the
		// account's own name.
		flow.findViewById(R.id.bSave).performClick();
		StartApp.follow(flow);
		assertEquals("Ravi Kumar", server.area(OnboardingArea.class).profile(RAVI).get("name"));
		assertTrue(current(flow) instanceof NewUserWalletFragment);
		assertEquals(flow.getString(R.string.connect_wallets), text(flow, R.id.tvTitle));
		assertEquals(View.VISIBLE, flow.findViewById(R.id.ivAddPaytm).getVisibility());

		// The wallet button starts the payment screen, which follow returns; the flow itself is
		// still alive for the finish tap.
		flow.findViewById(R.id.ivAddPaytm).performClick();
		Activity addWallet = StartApp.follow(flow);
		assertTrue(addWallet instanceof PaymentActivity);
		flow.findViewById(R.id.bFinish).performClick();
		assertTrue(flow.isFinishing());
	}

	@Test
	public void skippingTheReferralWithTheProfileDoneGoesToTheWallets() throws Exception {
		server.area(OnboardingArea.class).signedUp(RAVI);
		StartApp.startSignedIn(RAVI, "secret");
		Activity flow = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), NewUserFlow.class));
		// Skipping the referral leads to the profile step, whose save is then checked on the
		// server.
		flow.findViewById(R.id.tvSkip).performClick();
		StartApp.follow(flow);
		flow.findViewById(R.id.bSave).performClick();
		StartApp.follow(flow);
		assertEquals("Ravi Kumar", server.area(OnboardingArea.class).profile(RAVI).get("name"));

		// Next time: the referral step still pending, the profile done, the wallets pending.
		StartApp.startSignedIn(RAVI, "secret");
		// A second launch shows what the flow remembers: the referral step opens again, and
		// skipping it now goes past the saved profile straight to the wallets.
		flow = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), NewUserFlow.class));
		assertTrue(current(flow) instanceof NewUserReferralFragment);
		flow.findViewById(R.id.tvSkip).performClick();
		StartApp.follow(flow);
		assertTrue(current(flow) instanceof NewUserWalletFragment);
	}

	@Test
	public void emptyFieldsAndCodesTheServerRefusesKeepTheStep() throws Exception {
		server.area(OnboardingArea.class).signedUp(RAVI);
		StartApp.startSignedIn(RAVI, "secret");
		Activity flow = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), NewUserFlow.class));

		// An empty code is refused on the spot: the alert is there before any follow, with nothing
		// sent.
		flow.findViewById(R.id.bApply).performClick();
		assertEquals("Please enter a referral code", text(flow, R.id.tvReferralAlert));
		((EditText) flow.findViewById(R.id.etReferralCode)).setText("RAVI002");
		// The account's own code is refused by the server; no referrer is stored and the referral
		// step stays.
		flow.findViewById(R.id.bApply).performClick();
		StartApp.follow(flow);
		assertEquals("You can't apply your own referral code", text(flow, R.id.tvReferralAlert));
		assertNull(server.area(OnboardingArea.class).referredBy(RAVI));
		assertTrue(current(flow) instanceof NewUserReferralFragment);

		flow.findViewById(R.id.tvSkip).performClick();
		StartApp.follow(flow);
		EditText name = flow.findViewById(R.id.etName);
		// Clearing the pre-filled name makes Save put an error on the field; no profile reaches
		// the server and the flow stays open.
		name.setText("");
		flow.findViewById(R.id.bSave).performClick();
		StartApp.follow(flow);
		assertEquals("Please enter your name first", String.valueOf(name.getError()));
		assertNull(server.area(OnboardingArea.class).profile(RAVI));
		assertFalse(flow.isFinishing());
	}

	/**
	 * Only valid for an activity that is a NewUserFlow; the cast fails otherwise.
	 */
	private static Fragment current(Activity flow) {
		return ((NewUserFlow) flow).getCurrentFragment();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The resource of the icon at the field's end (the code check's tick or cross), 0 for none. */
	private static int endIcon(EditText field) {
		// Index 2 of the relative compound drawables is the end slot, which follows layout
		// direction; the shadow gives back the resource id the drawable was made from, so it
		// compares with R.drawable values.
		android.graphics.drawable.Drawable icon = field.getCompoundDrawablesRelative()[2];
		return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
	}
}
