/*
 * Shows saved cards in a list. Each row shows the card's masked last four digits and a brand icon.
 * A delete icon on each row reports that row's position to the callback. The adapter reads from
 * the list it was given, so the caller's list and these rows share the same indexes.
 */
package product.clicklabs.mivevex.stripe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.mivevex.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.wallet.WalletCore;

import production.tryprides.customer.R;

class StripeCardsAdapter extends RecyclerView.Adapter<StripeCardsAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<StripeCardData> cards;
    /**
     * Receives the position of the row whose delete icon was tapped.
     */
    callback listener;

    public StripeCardsAdapter(Activity activity, ArrayList<StripeCardData> cards, callback listener) {
        this.cards = cards;
        this.activity = activity;
this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one this row was last bound with, so the caller can use it
                // to index into the shared card list.
                listener.onResult(position);
            }
        });
        holder.cardText.setText(WalletCore.maskCardNumber(activity,cards.get(position).getLast4()));
        holder.cardText.setCompoundDrawablesWithIntrinsicBounds(WalletCore.getCardIconRes(cards.get(position).getBrand()), 0, 0, 0);
        // If the brand maps to the default card icon, the icon set just above is replaced with the
        // local unknown-card icon. For example, a brand with no specific icon ends up showing
        // ic_unknown_local.
        if (WalletCore.getCardIconRes(cards.get(position).getBrand()) == R.drawable.ic_card_default) {
                holder.cardText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unknown_local, 0, 0, 0);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_list, parent, false);
        return new ViewHolder(card);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
      public TextView cardText;
      public ImageView deleteIcon;

        public ViewHolder(View view) {
            super(view);
            cardText = view.findViewById(R.id.tv_card);
            deleteIcon = view.findViewById(R.id.delete);
            final RelativeLayout mRelativeLayout = view.findViewById(R.id.cards_view_foreground);

        }


    }
}
