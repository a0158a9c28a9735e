/*
 * Lets the user pick emergency contacts from the phone's contacts and sends them to the server.
 * onCreateView fills one shared contacts list through ContactsFetchAsync, and two views read that
 * list: a RecyclerView adapter and a token autocomplete field whose suggestion adapter filters it.
 * Adding a token marks the contact selected and opens a confirm dialog. In the dialog the user
 * edits the number and country code, and OK posts that single contact through confirmContact and
 * addEmergencyContacts. The Add button posts every selected contact at once, and a successful or
 * failed server flag closes the screen through the host EmergencyActivity.
 */
package product.clicklabs.jugnoo.emergency.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.country.picker.Country;
import com.country.picker.CountryPicker;
import com.country.picker.OnCountryPickerListener;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.emergency.ContactsFetchAsync;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.jugnoo.widgets.ContactsCompletionView;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The annotation silences Android lint's fragment-validity check; the class declares no
 * constructor, so the system recreates it through the implicit public no-argument one.
 */
@SuppressLint("ValidFragment")
public class AddEmergencyContactsFragment extends Fragment {
    /**
     * Used as the log tag inside the network callbacks.
     */
    private final String tag = AddEmergencyContactsFragment.class.getSimpleName();
    /**
     * Set from getActivity() in onCreateView, and every helper below reads it, so those helpers
     * must not run before the view is created.
     */
    private FragmentActivity activity;
    private View rootView;
    private RelativeLayout rootLayout;
    private TextView titleView, addTextView;
    private ImageView backView;

    /**
     * Holds one token per contact chosen through typing or list taps; its token listener keeps the
     * selected flags in the contacts list in step with the tokens.
     */
    private ContactsCompletionView contactsView;
    private RecyclerView recyclerView;
    private ContactsListAdapter contactsAdapter;
    /**
     * This one list is shared by contactsAdapter, suggestionAdapter and ContactsFetchAsync, which
     * fills it; the adapters are told to redraw in onContactsFetched.
     */
    private ArrayList<ContactBean> contacts;
    private ArrayAdapter<ContactBean> suggestionAdapter;


    /**
     * At most one confirm dialog is kept; showConfirmDialog dismisses the previous one before it
     * builds a new one.
     */
    private Dialog confirmDialog;
    /**
     * Any exception from dismissing is ignored, so callers go on building the next dialog.
     */
    private void dismissConfirmDialog(){
        try {
            if(confirmDialog != null && confirmDialog.isShowing()){
                confirmDialog.dismiss();
            }
        } catch(Exception e){

        }
    }

    /**
     * The keyboard is hidden first; going back only happens when the host is an EmergencyActivity,
     * otherwise nothing else changes.
     */
    private void closeScreen() {
        Utils.hideSoftKeyboard(activity, contactsView);
        if(activity instanceof EmergencyActivity){
            ((EmergencyActivity)activity).goBack();
        }
    }

    /**
     * Finds the list entry equal to a fresh CONTACT-type bean built from the token's name, phone,
     * country code and number type, so the match depends on how ContactBean defines equality; if
     * nothing matches, indexOf gives -1, get throws, and the exception is printed with no change
     * made.
     */
    private void updateSelection(boolean selected, ContactBean contactBean) {
        try {
            contacts.get(contacts.indexOf(new ContactBean(contactBean.getName(), contactBean.getPhoneNumber(), contactBean.getCountryCode(),
                    contactBean.getNumberType(), ContactBean.ContactBeanViewType.CONTACT, null, null)))
                    .setSelected(selected);
            // Redraws the list so the row shows its new selection state.
            contactsAdapter.refresh();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-element array only when the bean is selected; unlike the Add button path, it
     * also sends country_code.
     */
    public void confirmContact(ContactBean bean) {
        try {
            JSONArray jsonArray = new JSONArray();
            if(bean.isSelected()){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", bean.getName());
                jsonObject.put("phone_no", bean.getPhoneNumber());
                jsonObject.put("country_code", bean.getCountryCode());
                jsonArray.put(jsonObject);
            }
            // Example: an unselected bean leaves the array empty, so the user sees a toast and no
            // request is made.
            if(jsonArray.length() > 0){
                addEmergencyContacts(activity, jsonArray.toString());
            }
            else{
                Utils.showToast(activity, activity.getResources().getString(R.string.please_select_some_contacts_first));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity, shows a progress dialog, posts the params with Retrofit, then reads the
     * raw response body as JSON instead of using the typed SettleUserDebt model.
     */
    public void addEmergencyContacts(final Activity activity, final String contactsJSON) {
        try {
            if (MyApplication.getInstance().isOnline()) {
                DialogPopup.showProgressDialog(activity, getString(R.string.loading));

                HashMap<String, String> params = new HashMap<>();
                // The access token identifies the user; Data.userData must already be set when
                // this runs.
                params.put("access_token", Data.userData.accessToken);
                params.put("client_id", Config.getClientId());
                params.put("emergency_contacts", contactsJSON);

                Log.error("params", "=" + contactsJSON);

                // The same map is passed to HomeUtil before the call, so any entries it adds are
                // sent too.
                new HomeUtil().putDefaultParams(params);

                RestClient.getApiService().addEmergencyContacts(params, new Callback<SettleUserDebt>() {
                    @Override
                    public void success(SettleUserDebt settleUserDebt, Response response) {
                        // The body bytes are decoded into a string and parsed on their own, so the
                        // flag and message come from the JSON text.
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        Log.info(tag, "response = " + result);
                        DialogPopup.dismissProgressDialog();
                        try {
                            JSONObject jObj = new JSONObject(result);
                            String message = JSONParser.getServerMessage(jObj);
                            // When checkIfTrivialAPIErrors returns true, the response was already
                            // handled there and the flag checks are skipped.
                            if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
                                int flag = jObj.getInt("flag");

                                // ACTION_FAILED and ACTION_COMPLETE both show the server message
                                // and close the screen; any other flag only shows the banner and
                                // leaves the screen open.
                                if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
                                    DialogPopup.showBanner(activity, message);
                                    closeScreen();
                                } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                    DialogPopup.showBanner(activity, message);
                                    closeScreen();
                                } else {
                                    DialogPopup.showBanner(activity, message);
                                }

                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // A parse error or a missing "flag" key ends here and shows the
                            // generic connection-lost popup.
                            DialogPopup.showPopupOnUi(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                        }
                        // Dismissed again here so the progress dialog is also gone on the
                        // exception path.
                        DialogPopup.dismissProgressDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Covers network and HTTP errors; the progress dialog is removed before
                        // the popup appears.
                        Log.error(tag, "error=" + error.toString());
                        DialogPopup.dismissProgressDialog();
                        DialogPopup.showPopupOnUi(activity, "", activity.getString(R.string.connection_lost_please_try_again));
                    }
                });
            } else {
                // When offline, no request is made and a different message is shown.
                DialogPopup.showPopupOnUi(activity, "", activity.getString(R.string.connection_lost_desc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog that confirms one contact's number; the edited values are written into
     * contactBean only when OK is pressed.
     */
    public void showConfirmDialog(final FragmentActivity activity, String header, String message, final boolean cancelable, final ContactBean contactBean) {
        try {
            dismissConfirmDialog();
            // A translucent, title-less theme makes the dialog cover the whole screen, and the
            // dimming set below shades the content behind it.
            confirmDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            confirmDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            confirmDialog.setContentView(R.layout.dialog_confirm_emergency_contact);

            RelativeLayout rv = (RelativeLayout) confirmDialog.findViewById(R.id.rv);
            // Scales the dialog layout with the same reference dimensions the fragment root uses.
            new ASSL(activity, rv, 1134, 720, false);


            confirmDialog.getWindow().getAttributes().dimAmount = 0.6f;
            confirmDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // cancelable controls the back key, touches outside, and the rv click handler below;
            // both callers in this fragment pass false.
            confirmDialog.setCancelable(cancelable);
            confirmDialog.setCanceledOnTouchOutside(cancelable);


            TextView textHead = (TextView) confirmDialog.findViewById(R.id.textHead);
            textHead.setTypeface(Fonts.medium(activity));
            TextView textMessage = (TextView) confirmDialog.findViewById(R.id.textMessage);
            textMessage.setTypeface(Fonts.regular(activity));

            RelativeLayout rlPhone = (RelativeLayout) confirmDialog.findViewById(R.id.rlPhone);
            LinearLayout llCountryCode = (LinearLayout) confirmDialog.findViewById(R.id.llCountryCode);
            final TextView tvCountryCode = (TextView) confirmDialog.findViewById(R.id.tvCountryCode);
            tvCountryCode.setTypeface(Fonts.medium(activity));
            final EditText editTextPhoneNumber = (EditText) confirmDialog.findViewById(R.id.editTextPhoneNumber);

            final CountryPicker.Builder builder = new CountryPicker.Builder();
            builder.setContext(activity);
            // Each pick writes the country's dial code into tvCountryCode, which the OK handler
            // reads.
            builder.setListener(new OnCountryPickerListener() {
                @Override
                public void onCountrySelected(Country country) {
                    tvCountryCode.setText(country.getDialCode());
                }
            });

            final CountryPicker picker = builder.build();
            // Starts from the default code; when the picker offers one country or none, the
            // selector is disabled and loses its arrow, so the picker cannot be opened.
            tvCountryCode.setText(Utils.getDefaultCountryCode(activity));
            if(picker.getCountries().size() > 1){
                llCountryCode.setEnabled(true);
                tvCountryCode.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_vector_otp, 0);
            } else{
                llCountryCode.setEnabled(false);
                tvCountryCode.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            llCountryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.show(activity.getSupportFragmentManager());
                }
            });
            // The regex strips leading zeros but keeps a single zero when the number is all zeros:
            // "00987" becomes "987", and "000" becomes "0".
            editTextPhoneNumber.setText(contactBean.getPhoneNumber().replaceFirst("^0+(?!$)", ""));
            // The watcher is attached after the prefill, so that first setText never passes
            // through it.
            editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Drops one leading zero and toasts; setText re-enters this method, so typing
                    // to "007" goes to "07" and then "7", with two toasts.
                    if(s.toString().startsWith("0")){
                        if(s.length() > 1) {
                            editTextPhoneNumber.setText(s.toString().substring(1));
                        } else{
                            editTextPhoneNumber.setText("");
                        }
                        Toast.makeText(activity, "Phone number should not start with 0", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            textMessage.setMovementMethod(LinkMovementMethod.getInstance());
            // The height cap is scaled by the same ASSL ratio as the layout.
            textMessage.setMaxHeight((int) (800f * ASSL.getMinRatio()));

            textHead.setText(header);
            textMessage.setText(message);

            // A number that already contains "+" is treated as carrying its country code, so the
            // code selector is hidden.
            if(contactBean.getPhoneNumber().contains("+")){
                llCountryCode.setVisibility(View.GONE);
            } else{
                llCountryCode.setVisibility(View.VISIBLE);
            }


            Button btnOk = (Button) confirmDialog.findViewById(R.id.btnOk);
            btnOk.setTypeface(Fonts.medium(activity));
            ImageView imgClose = (ImageView) confirmDialog.findViewById(R.id.close);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For "+" numbers the stored country code is cleared and the edited text
                    // becomes the phone; otherwise the code is stored and also prefixed, so code
                    // "+44" with digits "7700" gives phone "+447700".
                    if(contactBean.getPhoneNumber().contains("+")){
                        contactBean.setCountryCode("");
                        contactBean.setPhoneNumber(editTextPhoneNumber.getText().toString());
                    } else{
                        contactBean.setCountryCode(tvCountryCode.getText().toString());
                        contactBean.setPhoneNumber(tvCountryCode.getText().toString() + editTextPhoneNumber.getText().toString());
                    }
                    // The bean was marked selected when its token was added, so confirmContact
                    // sends it.
                    confirmContact(contactBean);
                    confirmDialog.dismiss();
                }
            });

            // Closing unselects the contact, redraws the list and removes its token; a failure
            // while removing the token is ignored.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    contactBean.setSelected(false);
                    contactsAdapter.refresh();
                    try{
                        contactsView.removeObject(contactBean);
                    } catch(Exception e){

                    }
                }
            });

            // rv is the full-screen backdrop; a tap on it dismisses the dialog only when
            // cancelable is true.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        confirmDialog.dismiss();
                    }
                }
            });

            // The empty listener makes the inner card consume taps, so taps on the dialog content
            // do not count as backdrop taps.
            confirmDialog.findViewById(R.id.linearLayoutInner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_emergency_contacts, container, false);
        // Stored before any helper runs, because those helpers use this field.
        activity = getActivity();


        rootLayout = (RelativeLayout) rootView.findViewById(R.id.relative);
        try {
            // A scaling failure is printed and view creation continues.
            new ASSL(activity, rootLayout, 1134, 720, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
        titleView.setTypeface(Fonts.bold(activity));
        backView = (ImageView) rootView.findViewById(R.id.imageViewBack);

        addTextView = (TextView) rootView.findViewById(R.id.textViewAdd);
        addTextView.setTypeface(Fonts.medium(activity));

        ((TextView) rootView.findViewById(R.id.textViewAddContacts)).setTypeface(Fonts.getItalicFont(activity));

        contactsView = (ContactsCompletionView) rootView.findViewById(R.id.editTextContacts);
        contactsView.setTypeface(Fonts.regular(activity));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewContacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);


        // The title text is painted with a shader sized to the title view.
        titleView.getPaint().setShader(Utils.getTitleShader(activity, titleView));

        contacts = new ArrayList<>();
        contactsAdapter = new ContactsListAdapter(contacts, activity, R.layout.list_item_contact, new ContactsListAdapter.Callback() {
            // A tap on a selected row reopens the confirm dialog; a tap on an unselected row adds
            // it as a token, and the token listener then selects it and opens the dialog.
            @Override
            public void onContactClicked(int position, ContactBean contactBean) {
                if (contactBean.isSelected()) {
                    showConfirmDialog(activity, activity.getString(R.string.confirm) + " " + activity.getString(R.string.emergency_contacts),
                            "", false, contactBean);
                } else {
                    contactsView.addObject(contactBean);
                }
            }

        }, ContactsListAdapter.ListMode.ADD_CONTACTS);
        recyclerView.setAdapter(contactsAdapter);

        // Filters the same contacts list for the autocomplete dropdown.
        suggestionAdapter = new FilteredArrayAdapter<ContactBean>(getContext(), R.layout.list_item_contact, contacts) {
            // Suggestions start only after more than two characters are typed
            @Override
            protected boolean keepObject(ContactBean contactBean, String mask) {
                boolean keep = false;
                // Needs at least three characters: "ab" matches nothing, while "abc" keeps any
                // contact whose name or number contains it, ignoring case.
                if (mask.length() > 2) {
                    String lowerMask = mask.toLowerCase();
                    if (contactBean.getName().toLowerCase().contains(lowerMask)
                            || contactBean.getPhoneNumber().toLowerCase().contains(lowerMask)) {
                        keep = true;
                    }
                }
                return keep;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.list_item_contact, parent, false);
                    // The fixed size is set before ASSL.scaleView so the row scales like the rest
                    // of the layout.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(640, 128));
                    ASSL.scaleView(convertView);
                }

                ContactBean contactBean = getItem(position);
                ((TextView) convertView.findViewById(R.id.textViewContactName)).setTypeface(Fonts.regular(activity));
                ((TextView) convertView.findViewById(R.id.textViewContactNumberType)).setTypeface(Fonts.regular(activity));
                ((TextView) convertView.findViewById(R.id.textViewContactName)).setText(contactBean.getName());
                ((TextView) convertView.findViewById(R.id.textViewContactNumberType)).setText(contactBean.getPhoneNumber() + " " + contactBean.getNumberType());
                // The option icon is hidden in suggestion rows.
                convertView.findViewById(R.id.imageViewOption).setVisibility(View.GONE);

                return convertView;
            }
        };
        contactsView.setAdapter(suggestionAdapter);
        contactsView.allowCollapse(false);
        // Caps the number of tokens at EmergencyActivity.MAX_CONTACTS.
        contactsView.setTokenLimit(EmergencyActivity.MAX_CONTACTS);
        contactsView.setTokenListener(new TokenCompleteTextView.TokenListener<ContactBean>() {
            @Override
            public void onTokenAdded(ContactBean token) {
                // The contact is selected before the dialog opens, so confirmContact treats it as
                // chosen.
                token.setSelected(true);
                showConfirmDialog(activity, activity.getString(R.string.confirm) + " " + activity.getString(R.string.emergency_contacts),
                        "", false, token);
            }

            @Override
            public void onTokenRemoved(ContactBean token) {
                // Clears the matching entry's selection in the main list.
                updateSelection(false, token);
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageViewBack:
                        closeScreen();
                        break;

                    // Collects every selected contact and sends only name and phone_no, without a
                    // country_code field.
                    case R.id.textViewAdd:
                        try {
                            JSONArray jsonArray = new JSONArray();
                            for (ContactBean contactBean : contacts) {
                                if (contactBean.isSelected()) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", contactBean.getName());
                                    jsonObject.put("phone_no", contactBean.getPhoneNumber());
                                    jsonArray.put(jsonObject);
                                }
                            }

                            if (jsonArray.length() > 0) {
                                addEmergencyContacts(activity, jsonArray.toString());
                            } else {
                                Utils.showToast(activity, activity.getResources().getString(R.string.please_select_some_contacts_first));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };

        backView.setOnClickListener(clickListener);
        addTextView.setOnClickListener(clickListener);


        // Fills the shared contacts list, then redraws both adapters; cancelling the fetch closes
        // the screen.
        new ContactsFetchAsync(activity, contacts, new ContactsFetchAsync.Callback() {
            @Override
            public void onFetchStarted() {
            }

            @Override
            public void onContactsFetched(ArrayList<ContactBean> contactBeans) {
                contactsAdapter.refresh();
                suggestionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                closeScreen();
            }
        }).execute();


        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scaled views and requests garbage collection when the fragment is
        // destroyed.
        ASSL.releaseViews(rootView);
        System.gc();
    }
}
