/*
 * An edit text that checks the typed user code against the server after every change and shows the
 * result as a trailing icon. Each edit clears the verified flag and bumps a request counter. The
 * text watcher then finds a name field and a suggestion view through ids read from styled
 * attributes, and passes both to the server check. A reply either sets a check icon and marks the
 * code verified, or sets a cancel icon and shows a chip with a suggested code. Replies whose
 * captured counter no longer matches the current one are ignored, so only the newest request can
 * change state.
 */
package product.clicklabs.mivevex.home;


import product.clicklabs.jugnoo.home.HomeUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.chip.Chip;

import java.util.HashMap;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.home.models.UserCodeSuggestedResponse;
import product.clicklabs.jugnoo.retrofit.RestClient;

import production.tryprides.customer.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomUserCode extends AppCompatEditText {

    /**
     * Holds the userCodeOptionView attributes read once in the constructor; the watcher reads
     * index 0 for the suggestion view id and index 1 for the name field id.
     */
    TypedArray styleArray;
    private boolean codeVerified = false;
    private String accessToken= "";
    /**
     * Advanced by every text change and by every request sent, so a reply is acted on only while
     * no later edit or request has happened. Example: typing "ab" moves it to 1, the request takes
     * 2; typing "c" moves it to 3 and sends 4; a late reply carrying 2 is then dropped.
     */
    private int requestSeq = 0;


    public CustomUserCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher(context, attrs);

    }


    /**
     * A blank name clears this field instead of querying; that setText fires the watcher again,
     * which takes its empty-text branch.
     */
    private void checkUserCode(EditText v, String name, View view) {

        if (name.isEmpty()) {
            Toast.makeText(getContext(), getContext().getString(R.string.user_name_required), Toast.LENGTH_SHORT).show();
            v.setText("");
            return;
        }
        if (MyApplication.getInstance().isOnline() && !v.getText().toString().isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_code", v.getText().toString());
            params.put("name", name);
            // Comes from SplashNewActivity when that is the host, otherwise from the value given
            // to setAcessToken.
            params.put("access_token", getAcessToken());
            new HomeUtil().putDefaultParams(params);
            // Pre-increment, so the captured value equals requestSeq at send time and drifts from
            // it on the next edit.
            final int seq = ++requestSeq;

            RestClient.getApiService().suggestUserCode(params, new Callback<UserCodeSuggestedResponse>() {
                @Override
                public void success(UserCodeSuggestedResponse userCodeSuggestedResponse, Response response) {
                    if (seq != requestSeq) {
                        return;
                    }

                    if (userCodeSuggestedResponse.getFlag() == 1) {
                        v.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0);
                        markVerified(view);
                    } else {
                        v.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_cancel_red, 0);
                        showSuggestion(userCodeSuggestedResponse, view);
                    }
                    // Also hides the suggestion and icon if the field is empty by the time the
                    // reply is handled.
                    resetIfEmpty(v, view);

                }

                @Override
                public void failure(RetrofitError error) {
                    if (seq != requestSeq) {
                        return;
                    }

                    // Failure leaves whatever icon was showing but ensures the code is not
                    // reported verified.
                    codeVerified = false;
                    resetIfEmpty(v, view);

                }
            });
        } else {
            // Offline or empty code: no request is sent and the icon is cleared; codeVerified was
            // already reset by onTextChanged.
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void resetIfEmpty(EditText v, View view) {
        if (v.getText().toString().isEmpty()) {
            view.setVisibility(GONE);
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setupTextWatcher(Context context, AttributeSet attrs) {


        styleArray = context.obtainStyledAttributes(attrs, production.tryprides.customer.R.styleable.userCodeOptionView, 0, 0);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getText().toString().isEmpty()) {
                    CustomUserCode.this.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }

                // Any edit makes an earlier verdict stale, even if the same text is typed again;
                // replies to requests sent before it are dropped.
                codeVerified = false;
                requestSeq++;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!getText().toString().isEmpty()) {
                    // index 1: the name field, index 0: the suggestion view
                    EditText  etName = getRootView().findViewById(styleArray.getResourceId(1, getId()));
                    // If an attribute is missing, getResourceId falls back to this view's own id.
                    View view = getRootView().findViewById(styleArray.getResourceId(0, getId()));
                    view.setVisibility(GONE);
                    // The suggestion is hidden before each check so an old suggestion never stays
                    // next to new text.
                    checkUserCode(CustomUserCode.this,etName.getText().toString(), view);


                } else {
                    CustomUserCode.this.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    codeVerified = false;

                }
            }
        });
    }

    /**
     * Clicking the chip copies the suggested code into this field, which fires the watcher and
     * sends a fresh check for that code.
     */
    private void showSuggestion(UserCodeSuggestedResponse userCodeSuggestedResponse, View view) {

        codeVerified = false;

        // The response is also handed to SplashNewActivity when it hosts this view, so that screen
        // can keep the suggestion.
        if(getContext() instanceof SplashNewActivity)  {
            ((SplashNewActivity)getContext()).setUserCodeSuggestion(userCodeSuggestedResponse);
        }

        view.setVisibility(VISIBLE);
        ((Chip) view.findViewById(R.id.chip)).setChipText(userCodeSuggestedResponse.getSuggestedCode());
        ((Chip) view.findViewById(R.id.chip)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomUserCode.this.setText(((Chip) view.findViewById(R.id.chip)).getText().toString());
            }
        });

    }


    private void markVerified(View view) {
        codeVerified = true;
        view.setVisibility(GONE);

    }

    /**
     * True only when the newest request returned flag 1 and nothing has been typed since.
     */
    public boolean isCodeVerified() {

        return codeVerified;

    }

    /**
     * The host activity's token takes precedence over the stored field whenever the host is
     * SplashNewActivity.
     */
    public String getAcessToken() {
        if (getContext() instanceof SplashNewActivity) {
            return ((SplashNewActivity) getContext()).accessToken;
        }
        return accessToken;
    }

    public void setAcessToken(String acessToken) {
        this.accessToken = acessToken;
    }
}
