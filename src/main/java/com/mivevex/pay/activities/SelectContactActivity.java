/*
 * Lets the user choose the other party of a payment from two sources: the phone's contacts, read
 * once READ_CONTACTS is granted, and the saved payment addresses, fetched from the pay server on
 * every resume. Each source sits in its own RecyclerView, and both adapters are filtered on every
 * change of the search box. A tap on a contact or an address passes the name, the number or
 * address, and the photo to SendMoneyActivity, together with the send-or-request choice read from
 * EXTRA_REQUEST_MONEY at creation. Removing an address calls the server and, on success, fetches
 * the list again. When offline or when the network fails, a dialog offers a retry that repeats the
 * same call.
 */
package com.mivevex.pay.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevex.pay.adapters.ContactsListAdapter;
import com.mivevex.pay.adapters.PaymentAddressAdapter;
import com.mivevex.pay.models.AccountManagementResponse;
import com.mivevex.pay.models.FetchPaymentAddressResponse;
import com.mivevex.pay.models.SelectUser;
import com.mivevex.pay.utils.CallProgressWheel;
import com.mivevex.pay.utils.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import production.tryprides.customer.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Picks whom to send money to (or request money from): the user's saved payment addresses
 * (fetched from the pay server; one can be removed or a new one added) and the phone's contacts.
 * The search box filters both; text matching no contact can be picked as a number or payment
 * address. The pick opens SendMoneyActivity.
 */
public class SelectContactActivity extends BaseActivity {

    /** Boolean extra: true to request money, false to send it. */
    public static final String EXTRA_REQUEST_MONEY = "request_money";

    /**
     * Request code that ties the permission reply in onRequestPermissionsResult to this request; a
     * reply carrying any other code is ignored there.
     */
    private static final int REQUEST_READ_CONTACTS = 11;

    /**
     * Read once in onCreate and forwarded to SendMoneyActivity with every pick, so both screens
     * agree on sending versus requesting.
     */
    private boolean requestMoney;
    private Binding binding;
    /**
     * Every contact row read by loadContacts, in name order; cleared and refilled on each load, so
     * repeated loads replace the list rather than append to it.
     */
    private final ArrayList<SelectUser> contacts = new ArrayList<>();
    /** The contacts the list shows; the adapter's filter refills this same list. */
    private final ArrayList<SelectUser> visibleContacts = new ArrayList<>();
    /**
     * The list given to the payment address adapter; on each successful fetch its contents are
     * replaced with the server's list.
     */
    private final ArrayList<FetchPaymentAddressResponse.VpaList> paymentAddresses = new ArrayList<>();
    /**
     * Recreated by setContactsAdapter on every load, so filtering and clicks must go through this
     * field and not through an older adapter.
     */
    private ContactsListAdapter contactsAdapter;
    private PaymentAddressAdapter paymentAddressAdapter;
    private RecyclerView contactsListView;
    /**
     * Kept so that a contacts load or an address fetch that ends after the user has typed can
     * apply the current query to the new data.
     */
    private EditText searchEditText;

    /**
     * The views the payment address list toggles when a search finds nothing.
     */
    public static class Binding {
        private final View noResultsView;
        private final View addressListView;

        Binding(View noResultsView, View addressListView) {
            this.noResultsView = noResultsView;
            this.addressListView = addressListView;
        }

        public View getNoResultsView() {
            return noResultsView;
        }

        public View getAddressListView() {
            return addressListView;
        }
    }

    /**
     * Null until onCreate has built the Binding.
     */
    public Binding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        // Defaults to false, so an intent without the extra opens the send flow.
        requestMoney = getIntent().getBooleanExtra(EXTRA_REQUEST_MONEY, false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Fonts.regular(this), Typeface.BOLD);
        toolbarTitle.setText(requestMoney ? R.string.request_money : R.string.send_money);
        ImageButton backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both views go into Binding before the address adapter is made; the no-results text
        // starts hidden and is shown only when a search finds nothing.
        TextView noResultsView = findViewById(R.id.tvNoResults);
        noResultsView.setTypeface(Fonts.regular(this));
        RecyclerView addressListView = findViewById(R.id.rvPaymentAddress);
        addressListView.setLayoutManager(new LinearLayoutManager(this));
        addressListView.setNestedScrollingEnabled(false);
        binding = new Binding(noResultsView, addressListView);
        noResultsView.setVisibility(View.GONE);

        // The adapter is built on paymentAddresses, but the click reads from the adapter's own
        // items, because the position refers to the filtered list the adapter shows and not to
        // paymentAddresses.
        paymentAddressAdapter = new PaymentAddressAdapter(this, paymentAddresses, new PaymentAddressAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                FetchPaymentAddressResponse.VpaList item = paymentAddressAdapter.items.get(position);
                // A saved address opens with no photo, and its VPA goes into the field that
                // carries a phone number for contacts.
                openSendMoney(item.getName(), item.getVpa(), null);
            }

            @Override
            public void onVpaRemove(String vpa) {
                // Removal goes to the server; the shown list changes only after a successful reply
                // triggers a new fetch.
                deletePaymentAddress(vpa);
            }
        });
        addressListView.setAdapter(paymentAddressAdapter);

        contactsListView = findViewById(R.id.rvContacts);
        contactsListView.setLayoutManager(new LinearLayoutManager(this));
        contactsListView.setNestedScrollingEnabled(false);
        // An empty adapter is set before the permission check, so filter has an adapter to call
        // even if contacts never load, for example when permission is denied.
        setContactsAdapter();

        TextView addPaymentAddress = findViewById(R.id.tvAddPaymentAddress);
        addPaymentAddress.setTypeface(Fonts.medium(this));
        addPaymentAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new address is saved on that screen; onResume here fetches the list again on
                // return, so the new address appears.
                startActivity(new Intent(SelectContactActivity.this, AddPaymentAddressActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        searchEditText = findViewById(R.id.etSearch);
        searchEditText.setTypeface(Fonts.regular(this));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing the box, which passes an empty query
                // to both adapters.
                filter(s.toString());
            }
        });

        // With permission already granted the contacts load at once; otherwise the system dialog
        // is shown, and loading waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    /**
     * The payment addresses are fetched again each time, so one just added shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchPaymentAddresses();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide direction mirrors the right_in/right_out animation used when the next screen
        // opens.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or a cancelled one that gives an empty grantResults, leaves the
        // contacts list empty; the payment addresses still show.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    /**
     * A new adapter is set whenever the contacts change, because the adapter keeps its own copy
     * of the full list for filtering.
     */
    private void setContactsAdapter() {
        // visibleContacts is reset to the full list before the adapter is built, so each new
        // adapter starts unfiltered; loadContacts applies the query again afterwards.
        visibleContacts.clear();
        visibleContacts.addAll(contacts);
        contactsAdapter = new ContactsListAdapter(this, visibleContacts, new RecyclerViewClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Ignores positions outside the shown list, such as a tap that arrives after a
                // filter has shrunk it.
                if (position < 0 || position >= visibleContacts.size()) {
                    return;
                }
                SelectUser user = visibleContacts.get(position);
                // Spaces are removed from the number and its ends are trimmed, so "12 34 56" is
                // passed as "123456"; openSendMoney drops an empty result.
                openSendMoney(user.getName(), user.getPhone().replace(" ", "").trim(), user.getThumb());
            }
        });
        contactsListView.setAdapter(contactsAdapter);
    }

    private void filter(String text) {
        // Both lists are filtered with the same text on every change.
        contactsAdapter.filter(text);
        paymentAddressAdapter.filter(text);
    }

    /**
     * Reads name, number and photo of every phone number in the phone's contacts, by name.
     */
    private void loadContacts() {
        contacts.clear();
        Cursor cursor = null;
        try {
            // The phone data table has one row per number, so a contact with two numbers appears
            // twice; rows come back sorted by display name, ascending.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SelectUser user = new SelectUser();
                    // A null name or number becomes an empty string, so later string calls such as
                    // the space removal on click never get null; the photo URI may stay null.
                    user.setName(cursor.getString(0) == null ? "" : cursor.getString(0));
                    user.setPhone(cursor.getString(1) == null ? "" : cursor.getString(1));
                    user.setThumb(cursor.getString(2));
                    contacts.add(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A fresh adapter is set even when no rows were read, and any text already in the search
        // box is applied, so contacts that load after the user typed still match the box.
        setContactsAdapter();
        if (searchEditText != null && searchEditText.getText().length() > 0) {
            contactsAdapter.filter(searchEditText.getText().toString());
        }
    }

    private void openSendMoney(String name, String phoneOrVpa, String thumb) {
        // Nothing opens for an empty number or address, such as a contact whose number was null.
        if (TextUtils.isEmpty(phoneOrVpa)) {
            return;
        }
        Intent intent = new Intent(this, SendMoneyActivity.class);
        intent.putExtra(SendMoneyActivity.EXTRA_REQUEST_MONEY, requestMoney);
        intent.putExtra(SendMoneyActivity.EXTRA_NAME, name);
        intent.putExtra(SendMoneyActivity.EXTRA_PHONE, phoneOrVpa);
        intent.putExtra(SendMoneyActivity.EXTRA_THUMB, thumb);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * The shared base of every pay request here: the user's access token plus the app's default
     * parameters. It reads Data.userData, so it needs a signed-in user.
     */
    private HashMap<String, String> payParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        new HomeUtil().putDefaultParams(params);
        return params;
    }

    private void fetchPaymentAddresses() {
        // When offline or without user data, the fetch is skipped and the list shown stays as it
        // was.
        if (!MyApplication.getInstance().isOnline() || Data.userData == null) {
            return;
        }
        RestClient.getPayApiService().fetchPaymentAddress(payParams(), new Callback<FetchPaymentAddressResponse>() {
            @Override
            public void success(FetchPaymentAddressResponse reply, Response response) {
                // A reply that arrives while the screen is closing is ignored.
                if (isFinishing()) {
                    return;
                }
                // Only a completed flag replaces the list; other flags and network failures leave
                // it unchanged.
                if (reply.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    paymentAddresses.clear();
                    paymentAddresses.addAll(reply.getVpaList());
                    // The adapter gets the new list and the current query is applied again, so a
                    // search typed before the reply arrived still filters it.
                    paymentAddressAdapter.setList(reply.getVpaList());
                    paymentAddressAdapter.filter(searchEditText.getText().toString());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void deletePaymentAddress(final String vpa) {
        // Closes any dialog still showing, such as the error dialog whose retry calls this method
        // again.
        DialogPopup.dismissDialog();
        if (!MyApplication.getInstance().isOnline()) {
            showDeleteError(DialogErrorType.NO_NET, vpa);
            return;
        }
        HashMap<String, String> params = payParams();
        params.put("vpa", vpa);
        // Both callbacks dismiss this loading dialog first, before any check on whether the screen
        // is finishing.
        CallProgressWheel.showLoadingDialog(this, getString(R.string.loading));
        RestClient.getPayApiService().deletePaymentAddress(params, new Callback<AccountManagementResponse>() {
            @Override
            public void success(AccountManagementResponse reply, Response response) {
                CallProgressWheel.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                // On success the list is fetched again instead of being edited here; otherwise the
                // server's message is shown, or its error when the message is empty.
                if (reply.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    fetchPaymentAddresses();
                } else {
                    DialogPopup.alertPopup(SelectContactActivity.this, "",
                            TextUtils.isEmpty(reply.getMessage()) ? reply.getError() : reply.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CallProgressWheel.dismissLoadingDialog();
                // A network failure offers the same retry dialog as being offline, with the same
                // address.
                showDeleteError(DialogErrorType.CONNECTION_LOST, vpa);
            }
        });
    }

    private void showDeleteError(DialogErrorType dialogErrorType, final String vpa) {
        // The positive button retries removing the same address; the negative one only closes the
        // dialog.
        DialogPopup.showErrorDialog(this, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                deletePaymentAddress(vpa);
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
