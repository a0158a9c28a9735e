/*
 * Shows the user's transactions page by page in a RecyclerView. onCreateView builds the list over
 * the transactions field and loads the first page with fetchTransactions(0). The adapter's
 * show-more callback asks for the next page using the current list size as the offset, so each
 * response appends to the same list the adapter holds. Each request sends the access token, the
 * offset and transactionsType as pay_transactions. A complete response adds the parsed rows and
 * gives the adapter the server's total count, and errors open a dialog whose retry repeats the
 * same offset.
 */
package product.clicklabs.mivevex.wallet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.PaymentActivity;
import product.clicklabs.mivevex.wallet.adapters.WalletTransactionsAdapter;
import product.clicklabs.mivevex.wallet.models.TransactionInfo;
import production.tryprides.customer.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The user's transactions, a page at a time: wallet transactions (type 0) or pay transactions
 * (type 1). The list's "show more" footer loads the next page.
 */
public class WalletTransactionsFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String KEY_TYPE = "transactions_type";

    private PaymentActivity paymentActivity;
    /**
     * 0 unless the arguments say otherwise; sent unchanged as pay_transactions and used to choose
     * the title.
     */
    private int transactionsType = 0;
    /**
     * The same instance is handed to the adapter and never reassigned, so fetchTransactions
     * changes it in place and the adapter reads from it.
     */
    private final ArrayList<TransactionInfo> transactions = new ArrayList<>();
    private WalletTransactionsAdapter adapter;
    private RelativeLayout relativeRootLayout;
    private TextView textViewInfo;
    /**
     * Reused for every row; each JSON object is turned back into a string and parsed into a
     * TransactionInfo.
     */
    private final Gson gson = new Gson();

    /**
     * type 0 lists wallet transactions, 1 pay transactions.
     */
    public static WalletTransactionsFragment newInstance(int type) {
        WalletTransactionsFragment fragment = new WalletTransactionsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        paymentActivity = (PaymentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transactionsType = getArguments().getInt(KEY_TYPE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_transactions, container, false);
        relativeRootLayout = rootView.findViewById(R.id.relative);
        // Hands the root layout to ASSL; onDestroyView passes the same layout to
        // ASSL.releaseViews, so the two calls belong together.
        new ASSL(paymentActivity, relativeRootLayout, 1134, 720, false);

        TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(Fonts.titleFont(paymentActivity));
        textViewTitle.setText(transactionsType == 1 ? R.string.pay_transactions : R.string.wallet_transactions);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentActivity.onBackPressed();
            }
        });

        textViewInfo = rootView.findViewById(R.id.textViewInfo);
        textViewInfo.setTypeface(Fonts.labelFont(paymentActivity));
        // Hidden until a completed response leaves the list empty.
        textViewInfo.setVisibility(View.GONE);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewWalletTransactions);
        recyclerView.setLayoutManager(new LinearLayoutManager(paymentActivity));
        adapter = new WalletTransactionsAdapter(paymentActivity, transactions, 0, new WalletTransactionsAdapter.Callback() {
            @Override
            public void onShowMore() {
                // The offset is the number of rows already held, e.g. after a first page of 10
                // rows the next request sends start_from=10; a failed page is retried at that same
                // offset, so no rows are skipped.
                fetchTransactions(transactions.size());
            }
        });
        recyclerView.setAdapter(adapter);

        // Runs each time the view is created, so returning to this screen reloads from offset 0,
        // which clears the held rows once the response succeeds.
        fetchTransactions(0);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ASSL.releaseViews(relativeRootLayout);
    }

    /**
     * Loads the page starting at startFrom; 0 replaces the list, anything else appends to it.
     */
    private void fetchTransactions(final int startFrom) {
        // Missing user data is handled like no network: the same dialog and a retry at the same
        // offset.
        if (!MyApplication.getInstance().isOnline() || Data.userData == null) {
            showError(DialogErrorType.NO_NET, startFrom);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("start_from", String.valueOf(startFrom));
        params.put("pay_transactions", String.valueOf(transactionsType));
        HomeUtil.putDefaultParams(params);
        DialogPopup.showLoadingDialog(paymentActivity, getString(R.string.loading));
        // The typed SettleUserDebt argument is not used; the rows come from reading the raw
        // response body again as JSON.
        RestClient.getApiService().fetchTransactionHistory(params, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogPopup.dismissProgressDialog();
                // isAdded also drops a page that arrives after the fragment was removed; the
                // loading dialog has already been dismissed by then.
                if (paymentActivity.isFinishing() || !isAdded()) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // Errors the splash helper handles itself end the callback here and leave the
                    // list as it was.
                    if (SplashNewActivity.checkIfTrivialAPIErrors(paymentActivity, jObj)) {
                        return;
                    }
                    if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == jObj.getInt("flag")) {
                        // Only the first page clears, and only after the flag check, so a failed
                        // reload keeps the old rows on screen.
                        if (startFrom == 0) {
                            transactions.clear();
                        }
                        // A missing array adds nothing, but the total count and the empty notice
                        // are still updated below.
                        JSONArray array = jObj.optJSONArray("transactions");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                transactions.add(gson.fromJson(array.getJSONObject(i).toString(), TransactionInfo.class));
                            }
                        }
                        // num_txns is the server's total; without it the held count is used, e.g.
                        // 25 rows held and no num_txns gives 25.
                        adapter.setTotalCount(jObj.optInt("num_txns", transactions.size()));
                        textViewInfo.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        DialogPopup.alertPopup(paymentActivity, "", JSONParser.getServerMessage(jObj));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers bad JSON, a body that isn't a TypedByteArray and rows Gson cannot
                    // parse; rows added before the failure stay in the list.
                    showError(DialogErrorType.SERVER_ERROR, startFrom);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                showError(DialogErrorType.CONNECTION_LOST, startFrom);
            }
        });
    }

    /**
     * Retry calls fetchTransactions with the captured offset; the negative button leaves the list
     * as it is.
     */
    private void showError(DialogErrorType dialogErrorType, final int startFrom) {
        if (paymentActivity.isFinishing()) {
            return;
        }
        DialogPopup.showErrorDialog(paymentActivity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                fetchTransactions(startFrom);
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
