package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.adapters.ChatAdapter;
import product.clicklabs.mivevex.adapters.ChatSuggestionAdapter;
import product.clicklabs.mivevex.retrofit.model.FetchChatResponse;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import production.tryprides.customer.R;

/**
 * The chat thread with the driver of the current ride (HomeActivity.openChat) or of a delivery
 * (TrackOrderFragment): the messages so far, quick-reply suggestions and a box to send a message,
 * all through the chat server (RestClient.getChatApiService()). While the screen is shown the
 * thread is fetched again every few seconds so the driver's replies appear; the top bar can call
 * the driver.
 */
public class ChatActivity extends BaseAppCompatActivity implements ChatSuggestionAdapter.Callback {

	/** Extra (int): ORDER_TYPE_RIDE for a ride's chat, ORDER_TYPE_DELIVERY for a delivery's. */
	public static final String KEY_ORDER_TYPE = "key_order_type";
	/** Extra (String): the ride's engagement id, for a ride's chat. */
	public static final String KEY_ENGAGEMENT_ID = "key_engagement_id";
	/** Extra (String): the delivery id, for a delivery's chat. */
	public static final String KEY_DELIVERY_ID = "key_delivery_id";
	/** Extra (String): the driver's phone number, for the call button; may be absent. */
	public static final String KEY_DRIVER_PHONE_NO = "driver_phone_no";

	public static final int ORDER_TYPE_RIDE = 0;
	public static final int ORDER_TYPE_DELIVERY = 1;

	private static final long REFRESH_INTERVAL_MS = 5000L;

	private final ArrayList<FetchChatResponse.ChatHistory> chatHistory = new ArrayList<>();
	private final ArrayList<FetchChatResponse.Suggestion> suggestions = new ArrayList<>();

	private RecyclerView recyclerViewChat;
	private RecyclerView recyclerViewSuggestions;
	private TextView textViewEmpty;
	private EditText editTextMessage;
	private ChatAdapter chatAdapter;
	private ChatSuggestionAdapter suggestionAdapter;

	private int orderType;
	private String engagementId;
	private String deliveryId;
	private String driverPhoneNo;
	/** True until the first fetch ends: only that fetch shows (and ends) the loading dialog. */
	private boolean firstFetch = true;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The runnable posts itself again after each run, so it repeats every REFRESH_INTERVAL_MS
	 * until onPause removes it.
	 */
	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			fetchChat();
			handler.postDelayed(this, REFRESH_INTERVAL_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// Without extras the screen falls back to a ride chat with empty ids and no call button.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		orderType = extras.getInt(KEY_ORDER_TYPE, ORDER_TYPE_RIDE);
		engagementId = extras.getString(KEY_ENGAGEMENT_ID, "");
		deliveryId = extras.getString(KEY_DELIVERY_ID, "");
		driverPhoneNo = extras.getString(KEY_DRIVER_PHONE_NO, "");

		TextView titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Fonts.titleFont(this));
		titleView.setText(R.string.ride_chat_title);
		findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView callView = (ImageView) findViewById(R.id.imageViewCall);
		callView.setVisibility(TextUtils.isEmpty(driverPhoneNo) ? View.GONE : View.VISIBLE);
		callView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.openCallIntent(ChatActivity.this, driverPhoneNo);
			}
		});

		textViewEmpty = (TextView) findViewById(R.id.textViewEmpty);
		textViewEmpty.setTypeface(Fonts.bodyFont(this));

		recyclerViewChat = (RecyclerView) findViewById(R.id.recyclerViewChat);
		LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this);
		// Stacking from the end keeps a short thread at the bottom, next to the message box.
		chatLayoutManager.setStackFromEnd(true);
		recyclerViewChat.setLayoutManager(chatLayoutManager);
		chatAdapter = new ChatAdapter(this, chatHistory);
		recyclerViewChat.setAdapter(chatAdapter);

		recyclerViewSuggestions = (RecyclerView) findViewById(R.id.recyclerViewSuggestions);
		recyclerViewSuggestions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		suggestionAdapter = new ChatSuggestionAdapter(this, suggestions, this);
		recyclerViewSuggestions.setAdapter(suggestionAdapter);

		editTextMessage = (EditText) findViewById(R.id.editTextMessage);
		editTextMessage.setTypeface(Fonts.bodyFont(this));
		Button sendButton = (Button) findViewById(R.id.buttonSend);
		sendButton.setTypeface(Fonts.buttonFont(this));
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = editTextMessage.getText().toString().trim();
				if (!TextUtils.isEmpty(message)) {
					sendMessage(message);
				}
			}
		});

		updateViews();
		// The dialog is shown once here, and endFirstFetch dismisses it when the first fetch ends,
		// whether it succeeds, fails or is skipped offline.
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing the runnable before posting means a second resume cannot start a second loop.
		// The first fetch runs at once.
		handler.removeCallbacks(refreshRunnable);
		handler.post(refreshRunnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/** A tapped quick reply is sent as it is. */
	@Override
	public void onSuggestionSelected(int position, FetchChatResponse.Suggestion suggestion) {
		if (suggestion != null && !TextUtils.isEmpty(suggestion.getSuggestion())) {
			sendMessage(suggestion.getSuggestion());
		}
	}

	/** The params naming this thread: who asks and which ride or delivery it belongs to. */
	private HashMap<String, String> threadParams() {
		HashMap<String, String> params = new HashMap<>();
		// Without a signed-in user the token is sent empty.
		params.put("access_token", Data.userData == null ? "" : Data.userData.accessToken);
		params.put("order_type", String.valueOf(orderType));
		// Only the id that matches order_type is sent.
		if (orderType == ORDER_TYPE_DELIVERY) {
			params.put("delivery_id", deliveryId);
		} else {
			params.put("engagement_id", engagementId);
		}
		HomeUtil.putDefaultParams(params);
		return params;
	}

	/** Fetches the thread quietly (no dialog except the first load's); failures keep what is shown. */
	private void fetchChat() {
		if (!MyApplication.getInstance().isOnline()) {
			// Even when offline the first fetch is marked as ended so the loading dialog does not
			// stay up; later ticks try again.
			endFirstFetch();
			return;
		}
		RestClient.getChatApiService().fetchChat(threadParams(), new Callback<FetchChatResponse>() {
			@Override
			public void success(FetchChatResponse fetchChatResponse, Response response) {
				endFirstFetch();
				// The null check comes first because unboxing a null flag would throw. Any reply
				// other than ACTION_COMPLETE leaves the shown thread as it is.
				if (fetchChatResponse != null && fetchChatResponse.getFlag() != null
						&& fetchChatResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					showThread(fetchChatResponse);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				endFirstFetch();
			}
		});
	}

	private void endFirstFetch() {
		if (firstFetch) {
			firstFetch = false;
			DialogPopup.dismissProgressDialog();
		}
	}

	/** Sends a message; on success the box is cleared and the returned thread is shown. */
	private void sendMessage(String message) {
		if (!MyApplication.getInstance().isOnline()) {
			DialogPopup.alertPopup(this, "", getString(R.string.no_internet_connection));
			return;
		}
		HashMap<String, String> params = threadParams();
		params.put("message", message);
		DialogPopup.showLoadingDialog(this, getString(R.string.loading));
		RestClient.getChatApiService().sendMessage(params, new Callback<FetchChatResponse>() {
			@Override
			public void success(FetchChatResponse fetchChatResponse, Response response) {
				DialogPopup.dismissProgressDialog();
				if (fetchChatResponse != null && fetchChatResponse.getFlag() != null
						&& fetchChatResponse.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
					// The box is cleared only after the server accepts the message, so a failed
					// send keeps the text for another try.
					editTextMessage.setText("");
					showThread(fetchChatResponse);
				} else {
					String serverMessage = fetchChatResponse == null ? null : fetchChatResponse.getMessage();
					DialogPopup.alertPopup(ChatActivity.this, "", TextUtils.isEmpty(serverMessage)
							? getString(R.string.connection_lost_please_try_again) : serverMessage);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				DialogPopup.dismissProgressDialog();
				DialogPopup.alertPopup(ChatActivity.this, "", getString(R.string.connection_lost_please_try_again));
			}
		});
	}

	/** Puts the reply's messages and suggestions on screen, scrolled to the newest message. */
	private void showThread(FetchChatResponse fetchChatResponse) {
		// Each reply replaces the whole thread and suggestion list rather than merging, so the
		// screen always mirrors the latest reply.
		chatHistory.clear();
		if (fetchChatResponse.getChatHistory() != null) {
			chatHistory.addAll(fetchChatResponse.getChatHistory());
		}
		suggestions.clear();
		if (fetchChatResponse.getSuggestions() != null) {
			suggestions.addAll(fetchChatResponse.getSuggestions());
		}
		chatAdapter.notifyDataSetChanged();
		suggestionAdapter.notifyDataSetChanged();
		updateViews();
		if (!chatHistory.isEmpty()) {
			// The scroll runs only on a non-empty thread, since size() - 1 would be -1 on an empty
			// one.
			recyclerViewChat.scrollToPosition(chatHistory.size() - 1);
		}
	}

	private void updateViews() {
		textViewEmpty.setVisibility(chatHistory.isEmpty() ? View.VISIBLE : View.GONE);
		recyclerViewSuggestions.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
