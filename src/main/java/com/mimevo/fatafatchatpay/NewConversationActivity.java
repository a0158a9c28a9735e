/*
 * Shows the logged-in user's contacts that the server also knows, lets them search that list, and
 * starts a chat with one of them. onCreate first shows any list cached in Paper. If the device
 * address book is also cached it asks the server for contacts at once; otherwise it reads the
 * address book in the background, and a local broadcast delivers the result to the receiver, which
 * caches it and then makes the same server call. setContacts puts address-book names on the
 * server's contacts, sorts them, caches them and hands them to the adapter. startChatWithContact
 * asks the server for a chat and closes the screen on success.
 */
package com.mimevo.fatafatchatpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.UserContactAdapter;
import com.mimevo.datastructure.UserContactObject;
import com.mimevo.feed.models.ContactResponseModel;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import product.clicklabs.mivevex.BaseAppCompatActivity;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.driver.intercom.IntercomImpl;
import product.clicklabs.jugnoo.emergency.ContactsFetchAsync;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.CreateChatResponse;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.jugnoo.utils.typekit.TypekitContextWrapper;
import production.tryprides.customer.R;

/**
 * Acts as its own click listener and search-field text watcher; setupViews registers it for both.
 */
public class NewConversationActivity extends BaseAppCompatActivity implements View.OnClickListener, TextWatcher {

    private ImageButton syncButton;
    private EditText searchField;
    private LinearLayout syncingLayout;
    private TextView noConnectionsText;
    private RecyclerView recyclerView;
    private ImageView syncImage;
    private RelativeLayout syncLayout;
    private TextView mivevexConnectionsText;

    /**
     * Assigned in onCreate before loadAddressBook starts, so the broadcast receiver that sets the
     * "contacts_syned" flag finds it set.
     */
    private SharedPreferences preferences;
    private UserContactAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager.
     */
    private BroadcastReceiver loadingReceiver;

    /**
     * Device address book, from the Paper cache or the loading broadcast. onCreate can replace it
     * with null when nothing is cached; that null is what sends it to loadAddressBook.
     */
    private ArrayList<ContactBean> allContacts = new ArrayList<>();

    /**
     * Full, unfiltered list; search results are built from it and clearing the search restores it.
     */
    private ArrayList<UserContactObject> mivevexContacts = new ArrayList<>();

    /**
     * Gives each app contact the address-book name whose number matches, either exactly or on the
     * last 10 digits. The result is sorted by name, saved to Paper and shown. The list passed in
     * is changed in place and becomes mivevexContacts.
     */
    private void setContacts(ArrayList<UserContactObject> userContacts) {
        // Address-book entries with no name are skipped. Example: server number "+919876543210"
        // and contact "9876543210" are not equal, but both are at least 10 long and end in
        // "9876543210", so the contact's name is set. When several entries match, the last one in
        // allContacts wins.
        for (ContactBean object : allContacts) {
            for (UserContactObject userContactObject : userContacts) {
                String currentPhno = userContactObject.getPhoneNo();
                if (object.getName() != null) {
                    if (currentPhno.equals(object.getPhoneNumber())) {
                        userContactObject.setUserName(object.getName());
                    } else if (currentPhno.length() >= 10 && object.getPhoneNumber().length() >= 10) {
                        // numbers may differ in country code or prefix, so compare the last 10 digits
                        String last10digitMivevexNumber = userContactObject.getPhoneNo().substring(userContactObject.getPhoneNo().length() - 10);
                        String last10digitContact = object.getPhoneNumber().substring(object.getPhoneNumber().length() - 10);
                        if (last10digitMivevexNumber.equals(last10digitContact)) {
                            userContactObject.setUserName(object.getName());
                        }
                    }
                }
            }
        }

        // Case-insensitive order, so "alice" comes before "Bob".
        Collections.sort(userContacts, new Comparator<UserContactObject>() {
            @Override
            public int compare(UserContactObject o1, UserContactObject o2) {
                String username1 = o1.getUserName();
                String username2 = o2.getUserName();
                return (username1.compareToIgnoreCase(username2));
            }
        });

        // Lets the next onCreate show this list before any network call.
        Paper.book().write("db_mivevex_contacts_list", userContacts);

        mivevexContacts = userContacts;

        // The adapter may already exist from the cached list shown in onCreate; reusing it keeps
        // the RecyclerView bound to the same instance.
        if (adapter != null) {
            adapter.setContacts(userContacts);
        } else {
            adapter = new UserContactAdapter(NewConversationActivity.this, userContacts);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Does nothing when no user is logged in. Both callers pass false, so no ApiCommon loader
     * appears, and the screen is restored by hideSyncing on every outcome.
     */
    private void fetchContacts(boolean showLoader) {
        if (Data.userData == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", Data.userData.accessToken);

        ApiCommon<ContactResponseModel> apiCommon = new ApiCommon<>(this);
        apiCommon.showLoader(showLoader);
        apiCommon.execute(map, ApiName.FETCH_CONTACTS, new APICommonCallback<ContactResponseModel>() {
            @Override
            public void onSuccess(ContactResponseModel value, String message, int flag) {
                // Views are only touched while the activity is not finishing.
                if (!isFinishing()) {
                    hideSyncing();
                    // An empty or missing list leaves the adapter's current rows, such as a cached
                    // list, in place and only shows the no-connections text.
                    if (value.getContacts() != null && value.getContacts().size() > 0) {
                        setContacts(value.getContacts());
                        noConnectionsText.setVisibility(View.GONE);
                    } else {
                        noConnectionsText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onError(ContactResponseModel value, String message, int flag) {
                // Each error path only restores the sync UI and returns false; whatever that
                // return value controls is left to ApiCommon.
                hideSyncing();
                return false;
            }

            @Override
            public boolean onFailure(Exception e) {
                hideSyncing();
                return false;
            }

            @Override
            public boolean onException(Exception e) {
                hideSyncing();
                return false;
            }

            @Override
            public void onFinish() {
                hideSyncing();
            }

            @Override
            public boolean onNotConnected() {
                hideSyncing();
                return false;
            }
        });
    }

    /**
     * Safe to call more than once, such as from onSuccess and then onFinish, because it only sets
     * view states.
     */
    private void hideSyncing() {
        if (!isFinishing()) {
            syncingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            syncImage.clearAnimation();
            syncButton.setEnabled(true);
            searchField.setEnabled(true);
            syncLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is passed to the superclass, so views this activity inflates use it.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch, so the keyboard is hidden only when an EditText was
        // focused before this touch.
        View v = getCurrentFocus();

        try {
            boolean ret = super.dispatchTouchEvent(ev);
            if (v instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen touch into the focused view's parent coordinates.
                // Example: view at screen x 100 with left 20 and a touch at raw x 50 gives x = 50
                // + 20 - 100 = -30, which is below left, so the touch is outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only a finger lift outside the field hides the keyboard; taps inside keep it
                // open.
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                            .getWindowToken(), 0);
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_conversation);

        // Views must exist before the cache branch below sets the adapter and uses searchField.
        setupViews();

        // Registered before loadAddressBook runs, so its broadcast has a listener.
        registerLoadingReceiver();

        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);

        preferences.getBoolean("contacts_syned", false);

        // With a cached list the keyboard is raised for searching; without one it is hidden.
        if (Paper.book().read("db_mivevex_contacts_list") != null) {
            mivevexContacts = (ArrayList<UserContactObject>) Paper.book().read("db_mivevex_contacts_list");
            if (adapter != null) {
                adapter.setContacts(mivevexContacts);
            } else {
                adapter = new UserContactAdapter(NewConversationActivity.this, mivevexContacts);
                recyclerView.setAdapter(adapter);
            }
            Utils.showSoftKeyboard(this, searchField);
        } else {
            Utils.hideSoftKeyboard(this, searchField);
        }

        // Null when the address book was never cached, which picks between fetching server
        // contacts now or reading the address book first.
        allContacts = (ArrayList<ContactBean>) Paper.book().read("db_all_contacts_list");

        if (allContacts != null) {
            fetchContacts(false);
        } else {
            loadAddressBook();
        }

        new HomeUtil().applyLocale(NewConversationActivity.this);
    }

    /**
     * Reads the device address book once; the loading-complete broadcast (to this app only) hands
     * its contacts to the receiver.
     */
    private void loadAddressBook() {
        // Starts from an empty list; results come back only through the broadcast below, not to
        // this activity directly.
        new ContactsFetchAsync(this, new ArrayList<ContactBean>(), new ContactsFetchAsync.Callback() {
            @Override
            public void onFetchStarted() {
            }

            @Override
            public void onContactsFetched(ArrayList<ContactBean> contactBeans) {
                LocalBroadcastManager.getInstance(NewConversationActivity.this).sendBroadcast(new Intent("production.tryprides.customer.ACTION_LOADING_COMPLETE")
                        .putParcelableArrayListExtra("contacts_list", contactBeans));
            }

            @Override
            public void onCancel() {
            }
        }).execute();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(Fonts.titleFont(this));
        tvTitle.setText(getResources().getString(R.string.txt_new_message));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_selector);

        searchField = findViewById(R.id.etSearchConnections);
        syncButton = findViewById(R.id.imgBtnSync);
        recyclerView = findViewById(R.id.rvConnections);
        recyclerView.setLayoutManager(new LinearLayoutManager(NewConversationActivity.this));
        syncingLayout = findViewById(R.id.llContactSyncing);
        syncingLayout.setVisibility(View.GONE);
        noConnectionsText = findViewById(R.id.tvNoMivevexConnections);
        noConnectionsText.setVisibility(View.GONE);
        // The message is formatted with the app's name.
        noConnectionsText.setText(getString(R.string.txt_no_mivevex_connections, getString(R.string.app_name)));

        AnimationUtils.loadAnimation(NewConversationActivity.this, R.anim.rotate);
        syncImage = syncingLayout.findViewById(R.id.ivContactSync);
        syncLayout = findViewById(R.id.rlSync);

        mivevexConnectionsText = findViewById(R.id.tvMivevexConnection);
        mivevexConnectionsText.setText(getString(R.string.txt_mivevex_connections, getString(R.string.app_name)));

        searchField.addTextChangedListener(this);
        syncButton.setOnClickListener(this);
    }

    private void registerLoadingReceiver() {
        loadingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                try {
                    // The filter registers only this action, so the check matches every delivery.
                    if (intent.getAction().equals("production.tryprides.customer.ACTION_LOADING_COMPLETE")) {
                        // Replaces the address book used by setContacts with the freshly loaded
                        // one.
                        allContacts = (ArrayList<ContactBean>) intent.<ContactBean>getParcelableArrayListExtra("contacts_list");

                        if (!isFinishing()) {
                            // The Paper write runs on its own thread; the preference commit is
                            // synchronous, and fetchContacts then matches server contacts against
                            // the new list.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Paper.book().write("db_all_contacts_list", allContacts);
                                }
                            }).start();
                            preferences.edit().putBoolean("contacts_syned", true).commit();
                            fetchContacts(false);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the broadcast is printed and ignored.
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("production.tryprides.customer.ACTION_LOADING_COMPLETE");
        // Sent and received inside the app only, on every Android version.
        LocalBroadcastManager.getInstance(this).registerReceiver(loadingReceiver, filter);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onCreate.
        if (loadingReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loadingReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is trimmed. Example: "ra" matches "Ravi" by name prefix ignoring case; "987"
        // matches any number containing it.
        if (!s.toString().trim().isEmpty()) {
            // A new list each time, so mivevexContacts itself is never filtered.
            ArrayList<UserContactObject> searchedList = new ArrayList<>();
            for (UserContactObject contactObject : mivevexContacts) {
                if (contactObject.getUserName().toLowerCase().startsWith(s.toString().trim().toLowerCase())
                        || contactObject.getPhoneNo().contains(s.toString().trim())) {
                    searchedList.add(contactObject);
                }
            }
            if (adapter != null) {
                adapter.setContacts(searchedList);
            }
        } else {
            // Clearing the search restores the full list only when it has entries.
            if (mivevexContacts.size() > 0) {
                adapter.setContacts(mivevexContacts);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * position indexes the list the adapter is showing now, which may be a filtered list, not
     * mivevexContacts. Needs a logged-in user; Data.userData is not checked here.
     */
    public void startChatWithContact(int position) {
        // The request sends the user's token, their identifier as payer and the chosen contact's
        // number as payee.
        UserContactObject contact = (UserContactObject) adapter.getContacts().get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", Data.userData.accessToken);
        map.put("payer_user_identifier", Data.userData.userIdentifier);
        map.put("payee_phone_no", contact.getPhoneNo());
        ApiCommon<CreateChatResponse> apiCommon = new ApiCommon<>(this);
        apiCommon.showLoader(true);
        apiCommon.execute(map, ApiName.CREATE_CHAT, new APICommonCallback<CreateChatResponse>() {
            @Override
            public boolean onError(CreateChatResponse value, String message, int flag) {
                return false;
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void onSuccess(CreateChatResponse value, String message, int flag) {
                if (!isFinishing()) {
                    // The chat opens only when the response has a channel id and fugu data; on any
                    // success the screen then closes.
                    if (value != null && !TextUtils.isEmpty(value.getChannelId()) && value.getFuguData() != null) {
                        IntercomImpl.openChat();
                    }
                    finish();
                }
            }

            @Override
            public boolean onFailure(Exception e) {
                return false;
            }

            @Override
            public boolean onException(Exception e) {
                return false;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public boolean onNotConnected() {
                return false;
            }
        });
    }

}
