/*
 * RecyclerView adapter that lists broadcast status records and can show a trailing progress row
 * while more pages load. setItems swaps in the list, and setLoading appends or removes a shared
 * placeholder whose channel id is -1. getItemViewType maps that placeholder to view type 2, so
 * onCreateViewHolder inflates the load-more layout for it instead of a detail row. Detail rows
 * show the sender name, converted date, title, message, optional fallback text and type, and a tap
 * reports the adapter position to the listener. onCreateViewHolder stores the context and colour
 * config that ViewHolder's constructor and tintArrow then read.
 */
package com.sydedex.agent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedex.HippoColorConfig;
import production.tryprides.customer.R;
import com.sydedex.agent.Util.ProgressBarDisplayRunnable;
import com.sydedex.agent.Util.Utils;
import com.sydedex.agent.listeners.OnItemClickListener;
import com.sydedex.agent.model.broadcastStatus.BroadCastObjectModel;
import com.sydedex.database.CommonData;
import com.sydedex.utils.DateUtils;

import java.util.ArrayList;

public class BroadcastStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BroadCastObjectModel> items = new ArrayList<>();
    private ProgressBarDisplayRunnable progressBarRunnable;
    private RecyclerView recyclerView;
    /**
     * Pattern for the incoming createdAt string: UTC with milliseconds and a literal Z; it is
     * converted to displayDateFormat (abbreviated month, day, year, 12-hour time with an AM/PM
     * marker).
     */
    private String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private String displayDateFormat = "MMM dd, yyyy, hh:mm aa";
    private OnItemClickListener listener;
    private Context context;
    private HippoColorConfig colorConfig;

    public BroadcastStatusAdapter(RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Creates one runnable lazily and reuses it, so a second call made before the posted one runs
     * overwrites its visibility and position.
     */
    private ProgressBarDisplayRunnable updateProgressBar(boolean isLoading, int size) {
        if (progressBarRunnable == null) {
            progressBarRunnable = new ProgressBarDisplayRunnable(this);
        }
        progressBarRunnable.setVisible(isLoading);
        progressBarRunnable.setPosition(size);
        return progressBarRunnable;
    }

    /**
     * Does nothing on a null or empty list, so the placeholder is never the only row. With
     * isLoadMoreTask the placeholder is appended once; otherwise it is removed. Example: 10 items,
     * load-more adds the placeholder at index 10 and posts position 10.
     */
    public void setLoading(boolean isLoadMoreTask, boolean isLoading) {
        if (items == null || items.size() == 0) {
            return;
        }
        // The progress placeholder is the item whose channel id is -1
        boolean isProgressBarAdded = items.get(items.size() - 1).getChannelId() != null && items.get(items.size() - 1).getChannelId() == -1;
        // The null check before comparing channel id to -1 avoids unboxing a null Integer.
        if (isLoadMoreTask) {
            if (!isProgressBarAdded) {
                // The progress row goes at the end, so the runnable's position is the last index
                // after the add.
                items.add(BroadcastStatusAdapter.ProgressBarModel.getInstance());
                if (isLoading)
                    recyclerView.post(updateProgressBar(true, items.size() - 1));
            }
        } else {
            // Returns true only if the placeholder was present. The position posted is the size
            // after removal, which is the index the row held: 11 rows become 10, so position 10.
            boolean shouldNotify = items.remove(BroadcastStatusAdapter.ProgressBarModel.getInstance());
            if (shouldNotify && isLoading) {
                recyclerView.post(updateProgressBar(false, items.size()));
            }
        }
    }

    /**
     * One shared placeholder object, so the add in setLoading and the later remove refer to the
     * same instance.
     */
    private static class ProgressBarModel {
        private static BroadCastObjectModel instance;

        public static BroadCastObjectModel getInstance() {
            if (instance == null) {
                instance = new BroadCastObjectModel(-1);
            }
            return instance;
        }
    }

    /**
     * Type 2 comes from getItemViewType for the placeholder row; every other type gets a detail
     * row. Storing context and colorConfig here must happen before new ViewHolder, whose
     * constructor reads both.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ty) {
        context = viewGroup.getContext();
        colorConfig = CommonData.getColorConfig();

        if (ty == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hippo_layout_loaddata, viewGroup, false);
            return new LoadMoreHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.hippo_item_broadcast_status, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LoadMoreHolder rows are left unbound because their layout has no data to fill.
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;
            BroadCastObjectModel dump = items.get(position);

            mHolder.fromValue.setText(dump.getFullName());
            // Converts from the stored pattern to the display pattern for the date row.
            String messageCreateAt = DateUtils.getInstance().convertDateFormat(dump.getCreatedAt(), dateFormat, displayDateFormat);
            mHolder.dateValue.setText(messageCreateAt);
            mHolder.titleValue.setText(dump.getBroadcastTitle());
            Utils.setMessageText(context, mHolder.msgValue, dump.getMessage());

            // Holders are recycled, so both branches set visibility explicitly; otherwise a hidden
            // or shown fallback row would carry over from a previous item.
            if (!TextUtils.isEmpty(dump.getFallbackText())) {
                mHolder.fallbackValue.setText(dump.getFallbackText());
                mHolder.fallbackLayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.fallbackLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dump.getBroadcastType())) {
                mHolder.typeLayout.setVisibility(View.VISIBLE);
                // Only "email", ignoring case, shows Email; any other non-empty type shows In App.
                if (dump.getBroadcastType().equalsIgnoreCase("email")) {
                    mHolder.typeValue.setText("Email");
                } else {
                    mHolder.typeValue.setText("In App");
                }
            } else {
                mHolder.typeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null channel id or a bad index throws here; the exception is swallowed and the row
        // falls back to type 1.
        try {
            if (items.get(position).getChannelId().equals(-1))
                return 2;
        } catch (Exception e) {

        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null list, which setItems can install.
        return items == null ? 0 : items.size();
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the caller's list reference, so setLoading later adds and removes the placeholder
     * directly in that list.
     */
    public void setItems(ArrayList<BroadCastObjectModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView msgLabel;
        private TextView msgValue;
        private TextView titleLabel;
        private TextView titleValue;
        private TextView fromLabel;
        private TextView fromValue;
        private TextView fallbackLabel;
        private TextView fallbackValue;
        private TextView dateLabel;
        private TextView dateValue;
        private TextView typeLabel;
        private TextView typeValue;
        private RelativeLayout fallbackLayout;
        private RelativeLayout typeLayout;
        private ImageView arrow;

        public ViewHolder(View itemView) {
            super(itemView);
            arrow = (ImageView)itemView.findViewById(R.id.arrow);
            container = itemView.findViewById(R.id.relative);
            fallbackLayout = itemView.findViewById(R.id.rlFallback);
            typeLayout = itemView.findViewById(R.id.layoutType);

            fromLabel = itemView.findViewById(R.id.textViewFrom);
            dateLabel = itemView.findViewById(R.id.textViewDate);
            titleLabel = itemView.findViewById(R.id.textViewTitle);
            msgLabel = itemView.findViewById(R.id.textViewMsg);
            fallbackLabel = itemView.findViewById(R.id.textViewFallback);
            typeLabel = itemView.findViewById(R.id.textViewType);

            fromValue = itemView.findViewById(R.id.textViewFromValue);
            dateValue = itemView.findViewById(R.id.textViewDateValue);
            titleValue = itemView.findViewById(R.id.textViewTitleValue);
            msgValue = itemView.findViewById(R.id.textViewMsgValue);
            fallbackValue = itemView.findViewById(R.id.textViewFallbackValue);
            typeValue = itemView.findViewById(R.id.textViewTypeValue);

            // Labels and values take separate colours from the config loaded in
            // onCreateViewHolder.
            fromLabel.setTextColor(colorConfig.getLabelTextColor());
            dateLabel.setTextColor(colorConfig.getLabelTextColor());
            titleLabel.setTextColor(colorConfig.getLabelTextColor());
            msgLabel.setTextColor(colorConfig.getLabelTextColor());
            fallbackLabel.setTextColor(colorConfig.getLabelTextColor());
            typeLabel.setTextColor(colorConfig.getLabelTextColor());
            fromValue.setTextColor(colorConfig.getValueTextColor());
            dateValue.setTextColor(colorConfig.getValueTextColor());
            titleValue.setTextColor(colorConfig.getValueTextColor());
            msgValue.setTextColor(colorConfig.getValueTextColor());
            fallbackValue.setTextColor(colorConfig.getValueTextColor());
            typeValue.setTextColor(colorConfig.getValueTextColor());
            tintArrow(colorConfig.getArrowColor(),arrow);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION while the row is
                        // being removed; it is passed to the listener unchecked.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Loads the arrow drawable with a new theme and tints it with SRC_ATOP, which keeps the icon's
     * transparency but replaces its colour; a null drawable clears the image.
     */
    public void tintArrow(int color, ImageView view){
        Resources.Theme theme = context.getResources().newTheme();
        Drawable unwrappedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.hippo_ic_arrow, theme);
        if (unwrappedDrawable != null) {
            unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
        view.setImageDrawable(unwrappedDrawable);
    }
}
