/*
 * Shows feedback badges as a grid of round images and lets the user toggle up to five of them on
 * and off. Selection lives in the adapter: the list of chosen badge ids, a count of selected rows
 * and a count of selected rows whose badge is enabled. A row click changes these, restyles the row
 * on the spot and then reports the badge and a visibility code to the listener. Binding rebuilds
 * each row's look and tag from the id list, so recycled rows match the current selection. The
 * listener must also be an Activity, because it is cast to one to load images and resources.
 */
package product.clicklabs.mivevex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.FeedBackInfo;

import production.tryprides.customer.R;

public class BadgesAdapter extends RecyclerView.Adapter<BadgesAdapter.viewholder> {
    /**
     * The adapter reads this list but does not copy it.
     */
    ArrayList<FeedBackInfo.ImageBadges> badges;
    /**
     * Ids are kept in the order they were picked, and joinSelectedIds returns them in that order.
     */
    ArrayList<Integer> selectedBadgeIds = new ArrayList<>();
    BadgesClickListener clickListener;
    /**
     * Counts rows toggled on and is checked against the limit of five; only row clicks change it.
     */
    private int selectedCount = 0;
    /**
     * Counts selected badges whose isEnabled() is true and decides the value passed to
     * onBadgeSelected.
     */
    private int tickedCount = 0;

    public BadgesAdapter(BadgesClickListener clickListener, ArrayList<FeedBackInfo.ImageBadges> badges) {
        this.badges = badges;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    /**
     * Builds a comma-separated id string by adding "id," for each entry and then cutting off the
     * last comma, so ids [3, 7] give "3,7" and an empty list gives "".
     */
    public String joinSelectedIds() {
        String finalBadgeIds = "";
        if (selectedBadgeIds != null && selectedBadgeIds.size() > 0) {
            for (int i = 0; i < selectedBadgeIds.size(); i++) {
                finalBadgeIds = finalBadgeIds + String.valueOf(selectedBadgeIds.get(i)) + ",";
            }
            if (!finalBadgeIds.equalsIgnoreCase("")) {
                finalBadgeIds = finalBadgeIds.substring(0, finalBadgeIds.length() - 1);
            }
        }

        return finalBadgeIds;
    }

    @Override
    public BadgesAdapter.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_badges, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(BadgesAdapter.viewholder holder, int position) {
        String image = badges.get(position).getBadgeUrl();
        String title = badges.get(position).getBadgeName();
        // Throws ClassCastException if the listener is not an Activity.
        Picasso.with((Activity) clickListener)
                .load(image)
                .transform(new CircleTransform())
                .into(holder.imageView);
        // The title is padded with one space on each side.
        holder.textView.setText(" " + title + " ");
        boolean selected = selectedBadgeIds.contains(badges.get(position).getBadgeId());
        // The tag is the flag the click handler reads, so it is set from the id list here;
        // otherwise a recycled row would keep another badge's state.
        holder.itemView.setTag(selected ? "Clicked" : null);
        holder.border.setBackground(((Activity) clickListener).getResources().getDrawable(selected ? R.drawable.circle_border_autos : R.drawable.background_transparent));
        holder.badgeTick.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.textView.setTextColor(((Activity) clickListener).getResources().getColor(selected ? R.color.theme_color : R.color.black));

    }

    public interface BadgesClickListener {
        void onBadgeClicked(int badgeId, int position);

        void onBadgeSelected(int selectedState);
    }

    class viewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.profileImg)
        ImageView imageView;

        @BindView(R.id.tvBadgeName)
        TextView textView;

        @BindView(R.id.summary_badge)
        View border;

        @BindView(R.id.badgeClicked)
        ImageView badgeTick;

        public viewholder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The listener is set once per holder and finds its badge through
            // getAdapterPosition(), so it follows the holder as it is rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // at most five badges can be selected at once
                    if (v.getTag() == null && selectedCount < 5) {
                        v.setTag("Clicked");
                        selectedCount++;
                        border.setBackground(((Activity) getAdapter().clickListener).getResources().getDrawable(R.drawable.circle_border_autos));
                        textView.setTextColor(((Activity) getAdapter().clickListener).getResources().getColor(R.color.theme_color));
                        // The selection is recorded by badge id rather than position, so binding
                        // can match it again later.
                        selectedBadgeIds.add(badges.get(getAdapterPosition()).getBadgeId());
                        badgeTick.setVisibility(View.VISIBLE);
                        if (badges.get(getAdapterPosition()).isEnabled()) {
                            tickedCount++;
                        }
                    } else if (v.getTag() != null && v.getTag().equals("Clicked")) {
                        v.setTag(null);
                        selectedCount--;
                        // Removal goes by the index of the id in the list, so only the first
                        // matching entry is dropped and an id that is not there leaves the list as
                        // it is.
                        int index = selectedBadgeIds.indexOf(badges.get(getAdapterPosition()).getBadgeId());
                        if (index >= 0) {
                            selectedBadgeIds.remove(index);
                        }
                        border.setBackground(((Activity) getAdapter().clickListener).getResources().getDrawable(R.drawable.background_transparent));
                        badgeTick.setVisibility(View.GONE);
                        textView.setTextColor(((Activity) getAdapter().clickListener).getResources().getColor(R.color.black));
                        if (badges.get(getAdapterPosition()).isEnabled()) {
                            tickedCount--;
                        }
                    }
                    // Runs after every click, including one that changed nothing, with the id and
                    // position of the clicked badge.
                    getAdapter().clickListener.onBadgeClicked(badges.get(getAdapterPosition()).getBadgeId(), getAdapterPosition());
                    // 0 (VISIBLE) while any enabled badge is selected, otherwise 8 (GONE)
                    getAdapter().clickListener.onBadgeSelected(tickedCount > 0 ? 0 : 8);
                }
            });


        }

        /**
         * Gives the inner holder a named way to reach its enclosing adapter instance.
         */
        final BadgesAdapter getAdapter() {
            return BadgesAdapter.this;
        }
    }


}
