/*
 * Shows the recipients of a broadcast in a RecyclerView, each with a "Read at" or "Delivered"
 * status and a reply icon, plus an optional trailing load-more row. That row is a shared sentinel
 * BroadcastUser with id -1 from ProgressBarModel, and getItemViewType gives it its own holder
 * type. toggleLoadMore appends or removes the sentinel and can post a ProgressBarDisplayRunnable
 * to the RecyclerView. ViewHolder construction reads colorConfig, which onCreateViewHolder sets
 * just before it.
 */
package com.sydedex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydedex.HippoColorConfig;
import production.tryprides.customer.R;
import com.sydedex.agent.Util.ProgressBarDisplayRunnable;
import com.sydedex.agent.listeners.OnItemClickListener;
import com.sydedex.agent.model.broadcastStatus.BroadcastUser;
import com.sydedex.database.CommonData;
import com.sydedex.utils.DateUtils;

import java.util.ArrayList;

public class BroadcastDetailAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int REGULAR_ITEM_ID = 1;
    private static final int LOAD_MORE_ID = 2;

    private ArrayList<BroadcastUser> userArrayList = new ArrayList<>();

    private Context context;

    private OnItemClickListener itemClickListener;

    private ProgressBarDisplayRunnable progressBarDisplayRunnable;

    private RecyclerView mRecyclerView;

    /**
     * Last-activity strings are parsed with inputFormat and rewritten with outputFormat for the
     * "Read at" label.
     */
    private String inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private String outputFormat = "MMM dd, yyyy, hh:mm aa";

    /** Color settings for the item views */
    private HippoColorConfig colorConfig;

    public BroadcastDetailAdapter(RecyclerView recyclerView,
                                  OnItemClickListener itemClickListener) {
        this.mRecyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
    }

    /**
     * One runnable is reused and mutated on every call, so a post still pending will run with the
     * latest visibility and position.
     */
    private ProgressBarDisplayRunnable updateProgressBar(
            boolean loadMoreDisplay, int listSize) {
        if (progressBarDisplayRunnable == null) {
            progressBarDisplayRunnable = new ProgressBarDisplayRunnable(this);
        }
        progressBarDisplayRunnable.setVisible(loadMoreDisplay);
        progressBarDisplayRunnable.setPosition(listSize);
        return progressBarDisplayRunnable;
    }

    @Override
    public int getItemCount() {
        // The null check matters because setUsers may assign null.
        return (userArrayList == null ? 0 : userArrayList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Any exception, such as a null id or a null list, is swallowed and the row is treated as
        // a regular item.
        try {
            if (userArrayList.get(position).getUserId().equals(-1)) {
                return LOAD_MORE_ID;
            }
        } catch (Exception e) {
        }
        return REGULAR_ITEM_ID;
    }

    /**
     * The list is kept by reference, so the sentinel that toggleLoadMore adds or removes also
     * changes the caller's list.
     */
    public void setUsers(ArrayList<BroadcastUser> userArrayList) {
        this.userArrayList = userArrayList;
        notifyDataSetChanged();
    }

    public void toggleLoadMore(boolean loadMoreDisplay,
                               boolean higlightLayout) {
        // On a null or empty list nothing happens, so the load-more row never appears without real
        // items.
        if (userArrayList != null && userArrayList.size() != 0) {
            // The flag is true when the last entry is already the sentinel, which prevents a
            // second load-more row.
            boolean loadMoreDisplayFlag = userArrayList
                    .get(userArrayList.size() - 1).getUserId() != null
                    && userArrayList.get(userArrayList.size() - 1)
                    .getUserId().equals(-1);
            if (loadMoreDisplay) {
                if (!loadMoreDisplayFlag) {
                    // The list changes here without any notify call. With 10 users the sentinel
                    // lands at index 10, the position passed below.
                    userArrayList.add(ProgressBarModel.getLoadingUser());
                    if (higlightLayout) {
                        mRecyclerView
                                .post(updateProgressBar(loadMoreDisplay,
                                        userArrayList.size() - 1));
                    }
                }
            } else {
                // This removes the first entry equal to the shared sentinel. Position is the size
                // after removal, which is the index the sentinel held when it was last: 11 entries
                // become 10, so position 10.
                if (userArrayList.remove(ProgressBarModel.getLoadingUser())) {
                    if (higlightLayout) {
                        mRecyclerView
                                .post(updateProgressBar(loadMoreDisplay,
                                        userArrayList.size()));
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // Only regular rows are bound. The load-more holder shows its inflated layout unchanged.
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;

            BroadcastUser broadcastUser = userArrayList.get(position);
            itemHolder.titleView.setText(broadcastUser.getFullName());
            // An empty last activity means the recipient has not read the message, so the status
            // falls back to "Delivered".
            if (!TextUtils.isEmpty(broadcastUser.getLastActivity())) {
                String formattedLastSeen = DateUtils.getInstance().convertDateFormat(broadcastUser.getLastActivity(), inputFormat, outputFormat);
                itemHolder.statusView.setText("Read at " + formattedLastSeen);
            } else {
                itemHolder.statusView.setText("Delivered");
            }

            // The chat icon is shown only when a reply time is present and is hidden otherwise, so
            // recycled views don't keep a stale icon.
            if (!TextUtils.isEmpty(broadcastUser.getRepliedOn())) {
                itemHolder.chatIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.chatIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // context and colorConfig are refreshed before any holder is built, because the ViewHolder
        // constructor reads colorConfig.
        context = parent.getContext();
        colorConfig = CommonData.getColorConfig();

        if (viewType == LOAD_MORE_ID) {
            return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hippo_layout_loaddata, parent, false));
        }

        View view = LayoutInflater.from(context).inflate(R.layout.hippo_layout_broadcast_item_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout chatIcon;
        private RelativeLayout layout;
        private TextView titleView;
        private TextView statusView;

        public ViewHolder(View v) {
            super(v);

            layout =  v.findViewById(R.id.ll_layout);
            chatIcon =  v.findViewById(R.id.chat_icon);

            titleView =  v.findViewById(R.id.tvTitle);
            statusView =  v.findViewById(R.id.tvStatus);

            titleView.setTextColor(colorConfig.getPrimaryTextColor());
            statusView.setTextColor(colorConfig.getSecondaryTextColor());

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION when the item is
                        // mid-removal, and the listener receives that value as is.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View view) {
            super(view);
        }
    }

    private static class ProgressBarModel {

        /**
         * The sentinel is created lazily, once per process, and all adapters share it. That is why
         * the equality checks in toggleLoadMore can match it.
         */
        private static BroadcastUser loadingUser;

        public static BroadcastUser getLoadingUser() {
            if (loadingUser == null) {
                loadingUser = new BroadcastUser(-1);
            }
            return loadingUser;
        }
    }
}
