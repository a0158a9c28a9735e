/*
 * Covers three separate pieces of the agent module. The broadcast tests sign a user in through the
 * ApiStandInServer, store the token in AgentCommonData and launch AgentBroadcastActivity, then
 * page through broadcasts and recipients by scrolling. setUp adds six riders alongside the demo
 * user and the staff account. The last two tests do not touch the server: one fills a
 * MyChatFragment by hand and runs RemoveConversationTask on its own thread, and the other drives
 * the attachment dialog of FileSharingUtils on a bare Activity.
 */
package com.sydedex.agent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedex.agent.AgentBroadcastActivity;
import com.sydedex.agent.AgentChatActivity;
import com.sydedex.agent.database.AgentCommonData;
import com.sydedex.agent.model.LoginModel.UserData;
import com.sydedex.agent.model.getConversationResponse.Conversation;
import com.sydedex.utils.FileSharingUtils;
import com.sydedex.utils.FuguImageUtils;
import com.sydedex.utils.filepicker.activity.ImagePickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import production.tryprides.customer.R;
import stubs.host.StartApp;
import stubs.server.ApiStandInServer;
import stubs.server.BroadcastArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The support-chat agent screens: the staff's broadcasts and their recipients from the API
 * stand-in, removing a conversation from the agent's chat list, and the attachment sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportChatAgentTest {

	private ApiStandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new ApiStandInServer().addUser(ApiStandInServer.demoUser()).addUser(BroadcastArea.staff());
		// Adds Rider 2 to Rider 7; each phone is the nine-digit prefix followed by the single
		// digit i.
		for (int i = 2; i <= 7; i++) {
			server.addUser(new ApiStandInServer.User("987650000" + i, "secret", "Rider " + i, "rider" + i + "@example.com", 0));
		}
		// The server is started only after every user has been added.
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Activity startBroadcasts(String phone, String password) throws Exception {
		// Set before the activity starts, so its first load uses this token.
		AgentCommonData.setUserData(new UserData(StartApp.signIn(phone, password)));
		return StartApp.run(new Intent(RuntimeEnvironment.getApplication(), AgentBroadcastActivity.class));
	}

	@Test
	public void staffPagesBroadcastsAndRecipientsThenOpensARecipientsChat() throws Exception {
		Activity activity = startBroadcasts(BroadcastArea.STAFF_PHONE, BroadcastArea.STAFF_PASSWORD);
		String screen = StartApp.screenText(activity.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Broadcast History") && screen.contains("Weekend offer 12") && screen.contains("Neha Kapoor"));
		RecyclerView list = activity.findViewById(R.id.list_view);
		// The first page holds 5 of the staff's 12 broadcasts.
		assertEquals(5, list.getAdapter().getItemCount());

		// Scrolling far past the end loads the next page; the count goes from 5 to 10 and then to
		// 12, with the last page holding the remaining 2.
		list.scrollBy(0, 100000);
		StartApp.follow(activity);
		assertEquals(10, list.getAdapter().getItemCount());
		list.scrollBy(0, 100000);
		StartApp.follow(activity);
		list.scrollBy(0, 100000);
		StartApp.follow(activity);
		assertEquals(12, list.getAdapter().getItemCount());

		// Scrolls back so the broadcast at position 0 is bound and can be clicked.
		list.scrollToPosition(0);
		StartApp.follow(activity);
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		StartApp.follow(activity);
		screen = StartApp.screenText(activity.findViewById(R.id.main_layout));
		assertEquals("Broadcast Details", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
		// Recipients are also loaded in pages, so Rider 6 is not part of the first page of 5.
		assertTrue(screen, screen.contains("Weekend offer 12") && screen.contains("In App") && screen.contains("Asha Verma") && !screen.contains("Rider 6"));
		RecyclerView recipients = activity.findViewById(R.id.recyclerView);
		assertEquals(5, recipients.getAdapter().getItemCount());

		NestedScrollView scroll = activity.findViewById(R.id.nestedScrollView);
		// Recipient paging is driven by the NestedScrollView, not the RecyclerView; scrolling it
		// to the bottom adds the last 2, for 7 in total.
		scroll.scrollTo(0, 100000);
		StartApp.follow(activity);
		assertEquals(7, recipients.getAdapter().getItemCount());

		recipients.findViewHolderForAdapterPosition(0).itemView.performClick();
		Activity chat = StartApp.follow(activity);
		assertTrue(chat instanceof AgentChatActivity);
		screen = StartApp.screenText(chat.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Asha Verma") && screen.contains("Channel 5001"));
	}

	@Test
	public void aCustomersTokenGetsNoBroadcasts() throws Exception {
		Activity activity = startBroadcasts("9876500001", "secret");

		// A customer's token is refused with a toast, the list stays empty, and the newest dialog
		// is not left showing.
		assertEquals("Only the support staff see broadcasts", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter().getItemCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void removingAConversationDropsItsRowAndItsUnreadMessages() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MyChatFragment fragment = new MyChatFragment();
		// commitNow runs the transaction immediately, so the fragment's view exists before rows
		// are added.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// Each pair is a channel id and its unread count: 2 + 4 + 1 unread in total, so removing
		// channel 12 leaves 2 + 1 = 3, the total the screen must show.
		int[][] chats = {{11, 2}, {12, 4}, {13, 1}};
		for (int[] chat : chats) {
			Conversation conversation = new Conversation();
			conversation.setChannelId(chat[0]);
			conversation.setLabel("Chat " + chat[0]);
			fragment.messageList.add(conversation);
			AgentCommonData.setUnreadCount(chat[0], chat[1]);
		}
		fragment.adapter.notifyDataSetChanged();

		Thread worker = new Thread(new RemoveConversationTask(fragment, 12));
		// join waits for the task to finish, and idling the main looper then runs whatever it
		// posted to the main thread.
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, fragment.messageList.size());
		String screen = StartApp.screenText(fragment.getView());
		assertTrue(screen, screen.contains("Chat 11") && screen.contains("Chat 13") && !screen.contains("Chat 12"));
		assertTrue(screen, screen.contains("3 unread"));
	}

	@Test
	public void attachmentSheetOffersTheKindsAndImageAsksThePickerForOneImage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View anchor = activity.getWindow().getDecorView();
		FileSharingUtils sheet = new FileSharingUtils(activity, anchor, false, new FuguImageUtils(), true);
		// Advances the main looper by a second before the first show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		sheet.show(null);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String options = StartApp.screenText(dialog.getWindow().getDecorView());
		for (String kind : new String[]{"Camera", "Image", "Video", "Audio", "Document"}) {
			assertTrue(options, options.contains(kind));
		}
		// Calling show again while the sheet is open reuses the same dialog.
		sheet.show(null);
		assertSame(dialog, ShadowDialog.getLatestDialog());

		RecyclerView kinds = dialog.findViewById(R.id.rvAttachment);
		// The item at position 1 opens ImagePickActivity for a result, with request code 256 and
		// MaxNumber 1, and the sheet closes.
		kinds.findViewHolderForAdapterPosition(1).itemView.performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ImagePickActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(256, picker.requestCode);
		assertEquals(1, picker.intent.getIntExtra("MaxNumber", 0));
		assertFalse(dialog.isShowing());

		// After a further second of idling, show builds a new dialog rather than reusing the one
		// that was dismissed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		sheet.show(null);
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
	}
}
