/*
 * Shows a list of panel items as tappable rows, one per item, each with its text and a separator
 * that is hidden on the last row. Rows are inflated from the layout id the caller supplies, forced
 * to full width and content height, and scaled through ASSL.scaleView. Each tap hands the row's
 * position and its item to the Callback. Calling setItems swaps the whole list and redraws every
 * row.
 */
package product.clicklabs.mivevex.support.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class SupportFAQItemsAdapter extends RecyclerView.Adapter<SupportFAQItemsAdapter.ViewHolder>{

    private Activity activity;
    /**
     * Starts empty so a null list passed to the constructor still gives zero rows; setItems can
     * later store null, which getItemCount also treats as zero.
     */
    private ArrayList<ShowPanelResponse.Item> items = new ArrayList<>();
    private Callback callback;
    private int itemLayoutId;


    public SupportFAQItemsAdapter(ArrayList<ShowPanelResponse.Item> itemList, Activity activity, int itemLayoutId, Callback callback){
        if (itemList != null) {
            this.items = itemList;
        }
        this.activity = activity;
        this.itemLayoutId= itemLayoutId;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShowPanelResponse.Item item = items.get(position);
        holder.nameText.setText(item.getText());

        // The listener reads the position back from this tag when tapped, so it reports the
        // position this row was last bound to.
        holder.rootLayout.setTag(position);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // Looks up the current list at tap time, so after setItems the callback receives
                // the item from the new list.
                callback.onItemClick(position, items.get(position));
            }
        });

        // the last item has no separator below it
        if(position == getItemCount() - 1){
            // Rows are recycled, so visibility is set in both branches; otherwise a reused last
            // row would keep its separator hidden.
            holder.separator.setVisibility(View.GONE);
        } else{
            holder.separator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(itemLayoutId, parent, false);
        // Replaces whatever layout params the inflated root had, so every row spans the list's
        // width and wraps its content height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ASSL.scaleView(view);
        return new ViewHolder(view, activity);
    }

    public void setItems(ArrayList<ShowPanelResponse.Item> items){
        this.items = items;
        notifyDataSetChanged();
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout rootLayout;
        public TextView nameText;
        public ImageView separator;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            // The item layout must contain views with ids root, textViewFaqItemName and
            // imageViewSep of these types, or these casts fail.
            rootLayout = (LinearLayout)itemView.findViewById(R.id.root);
            nameText = (TextView)itemView.findViewById(R.id.textViewFaqItemName);
            nameText.setTypeface(Fonts.itemTypeface(activity));
            separator = (ImageView)itemView.findViewById(R.id.imageViewSep);
         }
    }

    public interface Callback{
        void onItemClick(int position, ShowPanelResponse.Item item);
    }
}
