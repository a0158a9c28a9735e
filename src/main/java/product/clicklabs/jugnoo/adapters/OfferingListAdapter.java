/*
 * Shows service offerings as cards whose height is shared out of the space the host passes in, and
 * switches to the chosen service when a card is tapped. The constructor subtracts a bottom margin
 * for each offering from that height. onCreateViewHolder divides the rest among at least three
 * slots, with a minimum per card, and ViewHolder then sizes the graph and the text from the
 * resulting height. A card tap goes to onItemAction, which finds the position and passes the
 * offering's link plus location and extras from the host activity's intent to the app switcher.
 * The context is cast to HomeSwitcherActivity on every tap.
 */
package product.clicklabs.jugnoo.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.ItemListener;
import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.HomeSwitcherActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;

import production.tryprides.customer.R;

public class OfferingListAdapter extends RecyclerView.Adapter<OfferingListAdapter.ViewHolder> implements ItemListener {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Offering> offerings;
    private RecyclerView recyclerView;
    private Callback callback;
    /**
     * Height bounds in pixels, read from dimension resources in the constructor.
     */
    private int minItemHeight;
    private int maxItemHeight;
    private int availableHeight;
    public OfferingListAdapter(Context context, ArrayList<Offering> offerings, Callback callback, RecyclerView recyclerView, int height) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.offerings = offerings;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
        maxItemHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
        minItemHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        // Example: a height of 1000 px with 4 offerings and a 10 px margin leaves 960 px; a null
        // list subtracts nothing.
        availableHeight = height - ((offerings != null ? offerings.size() : 0)*context.getResources().getDimensionPixelSize(R.dimen.margin_bottom_home_switcher_item));
    }

    @Override
    public void onItemAction(View view, View parent) {
        // -1 means the tapped view no longer maps to an adapter position, and the tap is ignored.
        int position = recyclerView.getChildAdapterPosition(parent);
        if(position != -1){
            try {
                // Intent extras take priority; the callback location is only the default, although
                // getCurrentLatLng is still called as the argument.
                double latitude = ((HomeSwitcherActivity)context).getIntent().getDoubleExtra("latitude", callback.getCurrentLatLng().latitude);
                double longitude = ((HomeSwitcherActivity)context).getIntent().getDoubleExtra("longitude", callback.getCurrentLatLng().longitude);
                Bundle switcherIntent = ((HomeSwitcherActivity)context).getIntent().getBundleExtra("app_switch_bundle");
                MyApplication.getInstance().getAppSwitcher().switchAppWithData(((HomeSwitcherActivity) context),
                        offerings.get(position).getLink(),
                        ((HomeSwitcherActivity)context).getIntent().getData(),
                        new LatLng(latitude, longitude), switcherIntent, false, false, false);
                // Any exception from the cast, the switch or the tracking is only logged.
                GAUtils.trackEvent("Mivevex ", "Home Page ", offerings.get(position).getTitle() + " Clicked ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface Callback{
        LatLng getCurrentLatLng();
    }

    @Override
    public int getItemCount() {
        return offerings == null ? 0 : offerings.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Offering offering = offerings.get(position);

        holder.offeringIcon.setImageResource(offering.getIconResId());
        holder.offeringName.setText(offering.getTitle());
        holder.offeringDesc.setText(offering.getDescription());
        // The offering whose link equals the feed client id hides the graph margin; every other
        // offering shows it.
        if(offering.getLink().equals(Config.getFeedClientId())){
            holder.graphMargin.setVisibility(View.GONE);
        } else{
            holder.graphMargin.setVisibility(View.VISIBLE);
        }
        holder.graphImage.setImageResource(offering.getGraphImageResId());
        holder.switcherBackground.setBackgroundDrawable(ContextCompat.getDrawable(context, offering.getBackgroundResId()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_home_switcher, parent, false);
        // The view is inflated against the RecyclerView parent, so it already carries
        // RecyclerView.LayoutParams that can be cast and resized.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Dividing by at least 3 keeps short lists from stretching. With 960 px, 2 offerings get
        // 320 px each and 6 get 160 px; a result below minItemHeight is raised to the minimum.
        int maximum = offerings.size();
        if (offerings.size() < 3){
            maximum = 3;
        }
        int height = availableHeight / maximum;
        if (height < minItemHeight){
                layoutParams.height = minItemHeight;
        }else {
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
        // The height must be set before the holder is built, because the ViewHolder constructor
        // reads it to size the graph and text.
        return new ViewHolder(view, this);
    }

    public static class Offering{
        private String link;
        private String title;
        private String description;
        private int iconResId;
        private int graphImageResId;
        private int backgroundResId;

        public Offering(String link, String title, String description, int iconResId, int graphImageResId, int backgroundResId) {
            this.link = link;
            this.title = title;
            this.description = description;
            this.iconResId = iconResId;
            this.graphImageResId = graphImageResId;
            this.backgroundResId = backgroundResId;
        }

        public String getLink() {
            return link;
        }
        public String getDescription() {
            return description;
        }

        public int getGraphImageResId() {
            return graphImageResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getBackgroundResId() {
            return backgroundResId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * An inner class, so it can read the adapter's maxItemHeight.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public CardView cardRoot;
        public ImageView offeringIcon, graphImage;
        public TextView offeringName, offeringDesc;
        private LinearLayout switcherBackground, graphLayout;
        private View graphMargin;

        public ViewHolder(View itemView, final ItemListener listener) {
            super(itemView);
            cardRoot = (CardView) itemView.findViewById(R.id.rlRoot);
            switcherBackground = (LinearLayout) itemView.findViewById(R.id.bgHomeSwitcher);
            offeringIcon = (ImageView) itemView.findViewById(R.id.ivOffering);
            graphImage = (ImageView) itemView.findViewById(R.id.iv_graph_image);
            offeringName = (TextView) itemView.findViewById(R.id.tvOfferingName);
            offeringDesc = (TextView) itemView.findViewById(R.id.tvOfferingDesc);
            graphLayout = (LinearLayout) itemView.findViewById(R.id.iv_graph_layout);
            graphMargin =  itemView.findViewById(R.id.iv_graph_margin);

            cardRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the item view along so the adapter can find the position from it.
                    listener.onItemAction(cardRoot, itemView);
                }
            });

            // graph height and text size follow the item height
            float textSize = 16f;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            LinearLayout.LayoutParams graphLayoutParams = (LinearLayout.LayoutParams) graphLayout.getLayoutParams();
            // Above the maximum, the graph is capped at maxItemHeight and text is 18sp. Otherwise
            // text is 18 × height ÷ maxItemHeight with a floor of 16: 0.9 of the maximum gives
            // 16.2sp, and half of it gives 9, which is raised to 16.
            if (layoutParams.height > maxItemHeight) {
                graphLayoutParams.height = maxItemHeight;
                textSize = 18;
            } else {
                graphLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                textSize = (layoutParams.height * 1f * 18)/ maxItemHeight;
                if (textSize < 16){
                    textSize = 16;
                }
            }
            offeringName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            offeringDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            graphLayout.setLayoutParams(graphLayoutParams);

        }
    }
}
