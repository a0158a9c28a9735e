/*
 * Lists contacts with a name, a phone number and either a circular photo or a one-letter initial.
 * Tapping a row passes its adapter position to the NewConversationActivity that the adapter was
 * created with. setContacts swaps in a new list and redraws every row, and getContacts hands back
 * the list currently being shown.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mimevo.datastructure.UserContactObject;
import com.mimevo.fatafatchatpay.NewConversationActivity;

import java.util.ArrayList;

import production.tryprides.customer.R;

public class UserContactAdapter extends RecyclerView.Adapter<UserContactAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor and setContacts replace this list reference, so getItemCount and binding
     * always read whichever list was set last.
     */
    private ArrayList<UserContactObject> contacts = new ArrayList<>();
    private LayoutInflater inflater;

    public UserContactAdapter(Context context, ArrayList<UserContactObject> contacts) {
        this.context = context;
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Returns the adapter's own list reference, so changes made by a caller show up on the next
     * rebind.
     */
    public ArrayList<UserContactObject> getContacts() {
        return contacts;
    }

    @Override
    public void onBindViewHolder(UserContactAdapter.ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();

        final UserContactObject obj = contacts.get(pos);
        // A null name or phone is bound as an empty string, so a recycled row never shows the
        // previous contact's text.
        if (obj.getUserName() != null) {
            holder.nameText.setText(obj.getUserName());
        } else {
            holder.nameText.setText("");
        }
        if (obj.getPhoneNo() != null) {
            holder.phoneText.setText(obj.getPhoneNo());
        } else {
            holder.phoneText.setText("");
        }

        // A photo is loaded only when the image string is non-null, non-empty and not equal,
        // ignoring case, to the one fixed default image address. In any of those cases the initial
        // letter is shown instead.
        if (obj.getUserImage() != null && !obj.getUserImage().isEmpty() && !obj.getUserImage().equalsIgnoreCase("http://assets.example/brand_images/user.png")) {

            holder.initialText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_img)).centerCrop();

            // Loads the image as a Bitmap with centre-crop and a placeholder. The custom target
            // wraps the decoded bitmap in a circular RoundedBitmapDrawable instead of setting it
            // directly.
            Glide.with(context).asBitmap().apply(options).load(obj.getUserImage()).into(new BitmapImageViewTarget(holder.imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.initialText.setVisibility(View.VISIBLE);

            if(obj.getUserName() != null && !obj.getUserName().isEmpty()){
                // Uses the upper-cased first character of the name, e.g. "maria" shows "M"; an
                // empty or null name leaves the initial blank.
                holder.initialText.setText(obj.getUserName().substring(0, 1).toUpperCase());
            } else {
                holder.initialText.setText("");
            }

            // Cancels any Glide load still attached to this recycled ImageView, so a late bitmap
            // from an earlier binding cannot appear on a row showing an initial.
            Glide.with(context).clear(holder.imageView);
        }
    }

    @Override
    public UserContactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserContactAdapter.ViewHolder(inflater.inflate(R.layout.list_item_connections, parent, false));
    }

    /**
     * Replaces the list reference and rebinds every row through notifyDataSetChanged.
     */
    public void setContacts(ArrayList<UserContactObject> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, phoneText, initialText;
        ImageView imageView;
        RelativeLayout mainContainer;

        public ViewHolder(final View itemView) {
            super(itemView);

            phoneText = (TextView) itemView.findViewById(R.id.tvPersonPhone);
            nameText = (TextView) itemView.findViewById(R.id.tvPersonName);
            initialText = (TextView) itemView.findViewById(R.id.tvPersonInitial);
            imageView = (ImageView) itemView.findViewById(R.id.ivPersonImage);
            mainContainer = (RelativeLayout) itemView.findViewById(R.id.rlMainContainer);

            // The cast requires the adapter's context to be a NewConversationActivity; any other
            // Context throws ClassCastException on the first tap.
            mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NewConversationActivity) context).startChatWithContact(getAdapterPosition());
                }
            });
        }
    }
}
