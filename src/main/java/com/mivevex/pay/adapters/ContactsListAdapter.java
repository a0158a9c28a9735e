/*
 * Shows SelectUser contacts in a RecyclerView, with each row giving a name, a formatted phone and
 * a round avatar, and passes row taps to a RecyclerViewClickListener by adapter position. The list
 * handed to the constructor is the one shown, and filter edits it in place. A copy taken at
 * construction keeps the full set that filter searches. filter narrows the rows by name or phone,
 * and when nothing matches it adds one entry built from the typed text.
 */
package com.mivevex.pay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevex.pay.models.SelectUser;
import com.mivevex.pay.utils.CommonMethods;
import com.mivevex.pay.utils.RecyclerViewClickListener;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.MyViewHolder> {


    private Activity activity;
    /**
     * This is the caller's own list object, so when filter clears it the caller's list is emptied
     * too.
     */
    List<SelectUser> users;
    /**
     * This snapshot is taken once in the constructor, so filter does not see later additions to
     * the caller's list.
     */
    private ArrayList<SelectUser> allUsers;
    private RecyclerViewClickListener clickListener;

    public ContactsListAdapter(Activity activity, List<SelectUser> users, RecyclerViewClickListener clickListener) {
        this.users = users;
        this.activity = activity;
        this.allUsers = new ArrayList<>();
        allUsers.addAll(users);
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void filter(String charText) {
        // The query, each name and each phone are all lowercased with the default locale, so
        // matching ignores case: "AN" matches "Anna".
        charText = charText.toLowerCase(Locale.getDefault());
        users.clear();
        if (charText.length() == 0) {
            users.addAll(allUsers);
        } else {
            for (SelectUser s : allUsers) {
                if (s.getName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        s.getPhone().toLowerCase(Locale.getDefault()).contains(charText)) {
                    users.add(s);
                }
            }
            if (users.size() == 0) {
                // no match: offer the typed text itself as a phone number or payment address
                SelectUser user = new SelectUser();
                // Spaces are removed first, so typing "98 76" gives "9876" to the phone
                // extraction.
                String character = charText.replace(" ", "");
                user.setPhone(CommonMethods.extractPhoneNumber(character));

                // When extractPhoneNumber returns an empty string, the raw text is kept as the
                // entry's phone and labelled with vpa_address. Otherwise the extracted number gets
                // the unknown label.
                if (user.getPhone().length() == 0) {
                    user.setPhone(character);
                    user.setName(activity.getString(R.string.vpa_address));
                } else {
                    user.setName(activity.getString(R.string.unknown));
                }

                users.add(user);
            }
        }
        notifyDataSetChanged();


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nameTxt.setText(users.get(position).getName());

        // Spaces are stripped before formatting, so "98 765 43210" is placed into
        // mobile_number_format as "9876543210".
        String phone = users.get(position).getPhone().replace(" ", "").trim();

        holder.phoneTxt.setText(
                activity.getString(R.string.mobile_number_format, phone));

        // An entry with a null thumb gets the default icon. If the load throws, the catch sets
        // that icon directly on the view.
        try {
            if (users.get(position).getThumb() != null)
                Picasso.with(activity)
                        .load(users.get(position).getThumb())
                        .transform(new CircleTransform())
                        .into(holder.imageView);
            else
                Picasso.with(activity)
                        .load(R.drawable.icon_user)
                        .transform(new CircleTransform())
                        .into(holder.imageView);
        } catch (Exception e) {
            holder.imageView.setImageResource(R.drawable.icon_user);
            e.printStackTrace();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_recycler_item, parent, false);

        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameTxt, phoneTxt;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            nameTxt = (TextView) view.findViewById(R.id.contact_name_txt);
            nameTxt.setTypeface(Fonts.listItemFont(activity));
            phoneTxt = (TextView) view.findViewById(R.id.mobile_txt);
            phoneTxt.setTypeface(Fonts.listItemFont(activity));
            imageView = (ImageView) view.findViewById(R.id.contact_image);

            // set the click listener to the current view
            view.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can return NO_POSITION (-1) when a row is tapped during removal or
         * before layout, and the listener receives that value unchanged.
         */
        @Override
        public void onClick(View view) {
            // notify the main class by passing the view and position in the adapter
            clickListener.onItemClicked(view, getAdapterPosition());
        }
    }
}
