/*
 * Collects a display name and a payment address (VPA), checks them locally and posts them with the
 * user's access token to the pay API, closing the screen on success. onCreate finds the views and
 * sets three listeners: back closes the screen, the contacts icon opens the system contact picker,
 * and submit validates before calling submitPaymentAddress. The picker's answer returns through
 * onActivityResult under request code 1 and only fills the name field. Network and server failures
 * open an error dialog whose positive button runs submitPaymentAddress again with the current
 * field contents.
 */
package com.mivevex.pay.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mivevex.pay.models.AccountManagementResponse;
import com.mivevex.pay.utils.CallProgressWheel;

import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AddPaymentAddressActivity extends BaseActivity {
    private ImageButton backButton;
    private Toolbar toolbar;
    private ImageView contactsButton;
    private TextView toolbarTitle, titleView;
    /**
     * Read by the submit listener for validation, and read again by submitPaymentAddress when the
     * request map is built.
     */
    private EditText nameEditText, vpaEditText;
    private Button submitButton;
    private ImageView toolbarDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_address);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Fonts.regular(this), Typeface.BOLD);
        backButton = findViewById(R.id.back_btn);
        // The back button is given a close icon, but its listener below still just calls
        // onBackPressed.
        backButton.setImageResource(R.drawable.ic_close_pay);
        toolbarDivider = findViewById(R.id.toolbarDivider);
        toolbarDivider.setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.add_payment_address));
        // The visible heading comes from toolbarTitle, so the toolbar's own title is set to empty.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        contactsButton = findViewById(R.id.ivContacts);
        nameEditText = findViewById(R.id.etName);
        nameEditText.setTypeface(Fonts.regular(this));
        vpaEditText = findViewById(R.id.etPaymentAddress);
        vpaEditText.setTypeface(Fonts.regular(this));
        submitButton = findViewById(R.id.bAddPaymentAddress);
        submitButton.setTypeface(Fonts.medium(this));
        titleView = findViewById(R.id.tvTitle);
        titleView.setTypeface(Fonts.regular(this));

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        contactsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_PICK on the contacts URI returns the URI of one chosen contact; request
                // code 1 is the value onActivityResult checks for.
                Intent contactIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactIntent, 1);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                String vpa = vpaEditText.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty name, then empty VPA,
                // then Utils.isVpaValid. For example, name "A" with an empty VPA shows only the
                // enter-VPA toast and sends nothing.
                if (name.length() == 0) {
                    Utils.showToast(AddPaymentAddressActivity.this,
                            getString(R.string.please_enter_name));
                } else if (vpa.length() == 0) {
                    Utils.showToast(AddPaymentAddressActivity.this,
                            getString(R.string.please_enter_vpa));
                } else if (!Utils.isVpaValid(vpa)) {
                    Utils.showToast(AddPaymentAddressActivity.this,
                            getString(R.string.please_enter_valid_vpa));

                } else {
                    submitPaymentAddress();
                }
            }
        });

    }


    /**
     * Sends the add-payment-address request when online and shows the no-network dialog otherwise.
     * The error dialog's positive button also calls it, and each call shows the loading wheel and
     * sends a new request built from the current field text.
     */
    public void submitPaymentAddress() {
        try {
            if (MyApplication.getInstance().isOnline()) {
                CallProgressWheel.showLoadingDialog(AddPaymentAddressActivity.this, getString(R.string.loading));
                HashMap<String, String> requestMap = new HashMap<>();
                requestMap.put("access_token", Data.userData.accessToken);
                requestMap.put("user_name", nameEditText.getText().toString());
                requestMap.put("vpa", vpaEditText.getText().toString());

                // putDefaultParams adds the shared request parameters to this same map before it
                // is sent.
                new HomeUtil().putDefaultParams(requestMap);

                RestClient.getPayApiService().addPaymentAddress(requestMap, new Callback<AccountManagementResponse>() {
                    @Override
                    public void success(AccountManagementResponse accountManagementResponse, Response response) {
                        // The typed AccountManagementResponse argument is not read. The raw body
                        // bytes are decoded and parsed as JSON instead, which relies on the body
                        // being a TypedByteArray.
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        CallProgressWheel.dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply with no flag defaults to ACTION_COMPLETE and so counts as
                            // success: a body of only a message closes the screen. Any other flag
                            // value shows the server message in an alert and keeps the form open.
                            int flag = jsonObject.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal());
                            String message = JSONParser.getServerMessage(jsonObject);
                            if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                onBackPressed();
                            } else {
                                DialogPopup.alertPopup(AddPaymentAddressActivity.this, "", message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not valid JSON is reported as a server error, with
                            // the same retry option.
                            showErrorDialog(DialogErrorType.SERVER_ERROR);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a transport failure the wheel is dismissed first, then a
                        // lost-connection error is shown with a retry option.
                        CallProgressWheel.dismissLoadingDialog();
                        showErrorDialog(DialogErrorType.CONNECTION_LOST);
                    }
                });
            } else {
                showErrorDialog(DialogErrorType.NO_NET);
            }
        } catch (Exception e) {
            DialogPopup.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared error dialog for dType. Its positive button retries the whole submit, and
     * its negative button takes no action here.
     */
    private void showErrorDialog(DialogErrorType dType) {
        DialogPopup.showErrorDialog(this,
                dType, new Utils.AlertCallBackWithButtonsInterface() {
                    @Override
                    public void positiveClick(View v) {
                        submitPaymentAddress();
                    }

                    @Override
                    public void negativeClick(View v) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the contact-pick request (code 1) is handled, and only with RESULT_OK; a cancelled
        // pick leaves the fields unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER arrives as a string. "1" is mapped to "true" and any other
                    // value to "false", and Boolean.parseBoolean then turns that string into a
                    // boolean.
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (hasPhone.equalsIgnoreCase("1"))
                        hasPhone = "true";
                    else
                        hasPhone = "false";

                    if (Boolean.parseBoolean(hasPhone)) {
                        Cursor contacts = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        contacts.moveToFirst();
                    }

                    // Only the contact's display name is copied into the name field; the VPA field
                    // is left for the user to fill.
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    nameEditText.setText(name);
                }
            }
        }
    }


}
