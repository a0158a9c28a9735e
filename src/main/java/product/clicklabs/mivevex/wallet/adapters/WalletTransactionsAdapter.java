/*
 * Shows a list of wallet transactions in a RecyclerView and adds a "show more" footer row while
 * the known total exceeds the number of loaded items. onCreateViewHolder inflates either a footer
 * or a transaction row according to the view type. onBindViewHolder fills each row in one of two
 * styles, chosen by the transaction's pay flag. Tapping a qualifying pay row opens a detail
 * screen, and tapping the footer asks the host through Callback to load more. The list is kept by
 * reference rather than copied, so items the caller adds appear after a refresh such as
 * setTotalCount.
 */
package product.clicklabs.mivevex.wallet.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivevex.pay.activities.TranscCompletedActivity;
import com.mivevex.pay.utils.HomeUtils;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;
import product.clicklabs.mivevex.wallet.models.TransactionInfo;
import product.clicklabs.mivevex.wallet.models.TransactionType;

import production.tryprides.customer.R;

public class WalletTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type constants separate transaction rows from the single trailing footer row.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private ArrayList<TransactionInfo> transactions;
    /**
     * Holds the total number of transactions available; it is compared with the loaded list size
     * to decide whether a footer is needed.
     */
    private int totalCount;
    private Callback callback;
    private Gson gson;
    private HomeUtils homeUtils = new HomeUtils();

    public WalletTransactionsAdapter(Context context, ArrayList<TransactionInfo> transactions,
                                     int totalCount, Callback callback) {
        this.context = context;
        this.transactions = transactions;
        this.totalCount = totalCount;
        this.callback = callback;
        gson = new Gson();
    }

    /**
     * The footer sits one slot past the last transaction. That slot only exists when getItemCount
     * has added one for it.
     */
    private boolean isFooterPosition(int position) {
        return position == transactions.size();
    }
    
    @Override
    public int getItemCount() {
        // With a null or empty list nothing is shown, not even the footer, whatever totalCount
        // holds.
        if(transactions == null || transactions.size() == 0){
            return 0;
        }
        // For example, 10 loaded of 25 total gives 11 rows, and position 10 becomes the footer.
        // With 25 of 25 there is no footer.
        if(totalCount > transactions.size()){
            return transactions.size() + 1;
        }
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When no footer was counted, position never reaches transactions.size(), so every
        // position is a transaction row.
        return isFooterPosition(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            TransactionInfo transactionInfo = transactions.get(position);
            // With pay flag 0 the row shows the date. The type text is green for credits and dark
            // grey otherwise. Pay flags other than 0 and 1 set no text here.
            if (transactionInfo.getPayFlag() == 0) {
                viewHolder.dateView.setText(transactionInfo.date);
                viewHolder.amountView.setText(Utils.formatCurrencyAmount(transactionInfo.getCurrency(), transactionInfo.amount));
                viewHolder.timeView.setText(transactionInfo.time);

                viewHolder.typeView.setText(transactionInfo.transactionText);
                if (TransactionType.CREDIT.getOrdinal() == transactionInfo.transactionType) {
                    viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.green_transaction_type));
                } else {
                    viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.grey_dark));
                }

                // Both views are hidden first because holders are recycled. The first wallet flag
                // that equals 1, checked in this order, makes the mode label visible again.
                viewHolder.modeView.setVisibility(View.GONE);
                viewHolder.statusView.setVisibility(View.GONE);
                if (transactionInfo.paytmFlag == 1) {
                    viewHolder.modeView.setVisibility(View.VISIBLE);
                    viewHolder.modeView.setText(context.getResources().getString(R.string.paytm_colon));
                } else if (transactionInfo.getMobikwikFlag() == 1) {
                    viewHolder.modeView.setVisibility(View.VISIBLE);
                    viewHolder.modeView.setText(context.getResources().getString(R.string.mobikwik_colon));
                } else if (transactionInfo.getFreechargeFlag() == 1) {
                    viewHolder.modeView.setVisibility(View.VISIBLE);
                    viewHolder.modeView.setText(context.getResources().getString(R.string.freecharge_colon));
                } else if (transactionInfo.getMpesaFlag() == 1) {
                    viewHolder.modeView.setVisibility(View.VISIBLE);
                    viewHolder.modeView.setText(context.getResources().getString(R.string.mpesa));
                }
            } else if (transactionInfo.getPayFlag() == 1) {
                // Pay rows reuse the date slot to show the transaction's name.
                viewHolder.dateView.setText(transactionInfo.getName());
                viewHolder.amountView.setText(Utils.formatCurrencyAmount(transactionInfo.getCurrency(), transactionInfo.amount));
                viewHolder.timeView.setText(transactionInfo.time);
                Pair<Integer, Integer> pair = homeUtils.getTypeTextAndColor(transactionInfo);
                // A -1 in either part of the pair means no type style is applied, and typeView
                // keeps whatever it already shows.
                if (pair.first != -1 && pair.second != -1) {
                    viewHolder.typeView.setText(pair.first);
                    viewHolder.typeView.setTextColor(context.getResources().getColor(pair.second));
                }
                // The mode text is set but the view stays hidden for pay rows. The status view
                // starts visible and is hidden only when no status text exists.
                viewHolder.modeView.setVisibility(View.GONE);
                viewHolder.modeView.setText(context.getResources().getString(R.string.pay_colon));
                viewHolder.statusView.setVisibility(View.VISIBLE);

                int txtResId = homeUtils.getStatusText(transactionInfo);
                // A value of -1 means there is no status text. The status view is then hidden.
                if (txtResId != -1) {
                   viewHolder.statusView.setText(txtResId);
                } else {
                   viewHolder.statusView.setVisibility(View.GONE);
                }
            }

            // The position is stored as a tag and read back in the listener. A new listener
            // replaces the old one on every bind.
            viewHolder.container.setTag(position);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    TransactionInfo transactionInfo = transactions.get(position);
                    // Only pay rows whose status is neither 3 nor 4 open the detail screen. Every
                    // other tap does nothing.
                    if (transactionInfo.getPayFlag() == 1 && transactionInfo.getStatus() != 3 && transactionInfo.getStatus() != 4) {
                        Intent intent = new Intent(context, TranscCompletedActivity.class);
                        // The detail screen receives the id as a string, the type, and the whole
                        // transaction serialized to JSON with Gson.
                        intent.putExtra("fetch_transaction_history", 1);
                        intent.putExtra("order_id", String.valueOf(transactionInfo.transactionId));
                        intent.putExtra("txn_type", transactionInfo.transactionType);
                        intent.putExtra("txn_object", gson.toJson(transactionInfo, TransactionInfo.class));
                        context.startActivity(intent);
                    }
                }
            });
        } else if(holder instanceof ViewFooterHolder){
            ViewFooterHolder footerHolder = (ViewFooterHolder) holder;
            footerHolder.showMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading more is left to the host. The adapter itself adds no items.
                    callback.onShowMore();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_FOOTER){
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_show_more, parent, false);
            // Fixed sizes are set on the inflated view before ASSL.scaleView is applied to it.
            footerView.setLayoutParams(new RecyclerView.LayoutParams(720, RecyclerView.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(footerView);
            return new ViewFooterHolder(footerView, context);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_wallet_transactions, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(720, 156));
        ASSL.scaleView(view);
        return new ViewHolder(view, context);
    }

    /**
     * Triggers a full rebind, so the footer appears or disappears when the new total is compared
     * with the loaded count.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views and sets their fonts once at creation, so binding only changes
     * text, color and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView dateView, amountView, timeView, typeView, modeView;
        public LinearLayout container;
        public TextView statusView;

        public ViewHolder(View view, Context context){
            super(view);
            dateView = (TextView) view.findViewById(R.id.textViewTransactionDate);
            dateView.setTypeface(Fonts.titleFont(context));
            amountView = (TextView) view.findViewById(R.id.textViewTransactionAmount);
            amountView.setTypeface(Fonts.titleFont(context), Typeface.BOLD);
            timeView = (TextView) view.findViewById(R.id.textViewTransactionTime);
            timeView.setTypeface(Fonts.bodyFont(context));
            typeView = (TextView) view.findViewById(R.id.textViewTransactionType);
            typeView.setTypeface(Fonts.bodyFont(context));
            modeView = (TextView) view.findViewById(R.id.textViewTransactionMode);
            modeView.setTypeface(Fonts.bodyFont(context));
            statusView = (TextView) view.findViewById(R.id.tvStatusPay);
            statusView.setTypeface(Fonts.bodyFont(context));
            // The container is cast to LinearLayout, so the element with this id in the row layout
            // must be a LinearLayout or the cast fails.
            container = (LinearLayout) view.findViewById(R.id.relative);
        }
    }

    /**
     * The footer's label text and font are set once here, and only its click listener is set
     * during binding.
     */
    public class ViewFooterHolder extends RecyclerView.ViewHolder{
        public RelativeLayout showMoreContainer;
        public TextView showMoreText;

        public ViewFooterHolder(View footerView, Context context){
            super(footerView);
            showMoreContainer = (RelativeLayout) footerView.findViewById(R.id.relativeLayoutShowMore);
            showMoreText = (TextView) footerView.findViewById(R.id.textViewShowMore);
            showMoreText.setTypeface(Fonts.buttonFont(context));
            showMoreText.setText(context.getResources().getString(R.string.show_more));
        }
    }

    /**
     * Implemented by the host screen so that it can react when the footer is tapped.
     */
    public interface Callback {
        void onShowMore();
    }
}
