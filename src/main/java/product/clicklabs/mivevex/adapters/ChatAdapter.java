/*
 * Lists chat messages as bubbles, with the user's own messages on one side and the other party's
 * on the other. Every row inflates one layout that holds both bubbles, and binding shows only the
 * one that fits the message's sender flag and fills its text and local time. Rows from the other
 * party also show the driver's photo, read from the app-wide Data.autoData. Any exception while
 * binding a row is printed and dropped, so a bad item leaves that row partly filled rather than
 * stopping the list.
 */
package product.clicklabs.mivevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.retrofit.model.FetchChatResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports an empty list.
     */
    private ArrayList<FetchChatResponse.ChatHistory> chatHistory;
    private Context context;

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView youText;
        public TextView youTime;
        public ImageView youIcon;
        public RelativeLayout youLayout;
        public TextView meText;
        public TextView meTime;
        public RelativeLayout meLayout;

        /**
         * The context is used only here, to set the body font on the four text views as each
         * holder is created.
         */
        public ChatViewHolder(View view, Context context) {
            super(view);
            RelativeLayout relative = (RelativeLayout) view.findViewById(R.id.relative);
            youText = (TextView) view.findViewById(R.id.chat_txt_you);
            youText.setTypeface(Fonts.bodyFont(context));
            youTime = (TextView) view.findViewById(R.id.chat_time_you);
            youTime.setTypeface(Fonts.bodyFont(context));
            youIcon = (ImageView) view.findViewById(R.id.usr_icon_you);
            youLayout = (RelativeLayout) view.findViewById(R.id.layout_you);
            meText = (TextView) view.findViewById(R.id.chat_txt_me);
            meText.setTypeface(Fonts.bodyFont(context));
            meTime = (TextView) view.findViewById(R.id.chat_time_me);
            meTime.setTypeface(Fonts.bodyFont(context));
            ImageView meIcon = (ImageView) view.findViewById(R.id.usr_icon_me);
            meLayout = (RelativeLayout) view.findViewById(R.id.layout_me);
        }
    }


    public ChatAdapter(Context context, ArrayList<FetchChatResponse.ChatHistory> chatHistory) {
        this.chatHistory = chatHistory;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null history counts as zero rows rather than throwing.
        return (chatHistory == null) ? 0 : chatHistory.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            // onCreateViewHolder only creates ChatViewHolder, so this check passes for every row.
            if (viewHolder instanceof ChatViewHolder) {
                ChatViewHolder holder = (ChatViewHolder) viewHolder;
                FetchChatResponse.ChatHistory item = chatHistory.get(position);
                // Only the value 1 marks a message sent by the user; any other value, 0 or
                // otherwise, is shown as from the other party.
                if (item.getIsSender() == 1) {
                    holder.youLayout.setVisibility(View.GONE);
                    holder.meLayout.setVisibility(View.VISIBLE);

                    holder.meText.setText(item.getMessage());
                    // The stored time is taken as UTC, converted to the device's local time and
                    // then formatted for display.
                    holder.meTime.setText(DateOperations.formatTime(DateOperations.utcToLocal(item.getCreatedAt())));
                } else {
                    holder.youLayout.setVisibility(View.VISIBLE);
                    holder.meLayout.setVisibility(View.GONE);

                    holder.youText.setText(item.getMessage());
                    holder.youTime.setText(DateOperations.formatTime(DateOperations.utcToLocal(item.getCreatedAt())));


                    // The photo loads only when the driver's image URL is non-null and not empty;
                    // otherwise the icon is left as it is.
                    if (Data.autoData.getDriverInfo().imageUrl != null && !"".equalsIgnoreCase(Data.autoData.getDriverInfo().imageUrl)) {
                        // Taking the smaller of the two screen scale factors keeps the avatar
                        // square; with a factor of 0.5 the image is resized to 65 by 65 pixels and
                        // then center-cropped.
                        float density = Math.min(ASSL.xScale(), ASSL.yScale());
                        Picasso.with(context)
                                .load(Data.autoData.getDriverInfo().imageUrl)
                                .placeholder(R.drawable.ic_driver_placeholder)
                                .transform(new CircleTransform())
                                .resize(
                                        (int) (130 * density),
                                        (int) (130 * density))
                                .centerCrop()
                                .into(holder.youIcon);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.chat_item, viewGroup, false);
        // Row params are set here so each bubble row fills the list's width and is as tall as its
        // content.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new ChatViewHolder(v, context);

    }
}
