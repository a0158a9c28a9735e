/*
 * Lists notification preferences as rows with a title, a description and an on/off image, and
 * reports taps on editable rows to a Callback. The host supplies the list through setItems, which
 * keeps the reference without copying it, and can read the same list back through getItems. The
 * adapter never changes a status itself, so a toggle appears only after the host updates the item
 * and the row is bound again.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.NotificationSettingResponseModel;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class NotificationSettingAdapter extends RecyclerView.Adapter<NotificationSettingAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<NotificationSettingResponseModel.NotificationPrefData> items;
    private int layoutId;
    private Callback callback;

    public NotificationSettingAdapter(Activity activity, int layoutId, Callback callback){
        this.activity = activity;
        this.layoutId = layoutId;
        this.callback = callback;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setItems(null), shows as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the adapter's own list, so changes the caller makes appear at the next bind.
     */
    public ArrayList<NotificationSettingResponseModel.NotificationPrefData> getItems(){
        return items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationSettingResponseModel.NotificationPrefData item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.descriptionText.setText(item.getDescription());
        holder.root.setTag(position);
        // Status 0 shows the off image; any other value shows the on image.
        if(item.getStatus() == 0){
            holder.statusImage.setImageResource(R.drawable.mivevex_sticky_off);
        } else{
            holder.statusImage.setImageResource(R.drawable.mivevex_sticky_on);
        }
        // Editable 0 dims the image to 30%. The tap check below accepts only editable == 1, so a
        // value such as 2 shows at full opacity but ignores taps.
        if(item.getEditable() == 0){
            holder.statusImage.setAlpha(0.3f);
        }
        else{
            holder.statusImage.setAlpha(1f);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position comes from the tag set during bind; an exception from the
                    // lookup or the callback is only logged.
                    int position = (int) v.getTag();
                    if(items.get(position).getEditable() == 1) {
                        callback.onSettingToggled(position, items.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ASSL.scaleView(itemView);
        return new ViewHolder(itemView, activity);
    }

    public void setItems(ArrayList<NotificationSettingResponseModel.NotificationPrefData> items){
        // Keeps the caller's list itself, so later changes to it show after the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface Callback{
        void onSettingToggled(int position, NotificationSettingResponseModel.NotificationPrefData item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public TextView titleText, descriptionText;
        public ImageView statusImage;

        public ViewHolder(View itemView, Activity activity) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            titleText = (TextView) itemView.findViewById(R.id.textViewNotiTitle);
            titleText.setTypeface(Fonts.headingFont(activity), Typeface.BOLD);
            descriptionText = (TextView) itemView.findViewById(R.id.textViewNotiText);
            descriptionText.setTypeface(Fonts.bodyFont(activity));
            statusImage = (ImageView) itemView.findViewById(R.id.imageViewStatus);
        }
    }
}
