/*
 * Lists saved payment addresses for a SelectContactActivity, with a name and vpa in each row. A
 * tap on a row selects it, and a delete icon asks for confirmation first; Callback reports both.
 * items is the caller's list, which is shown and rebuilt in place by filter. allItems is a private
 * copy that filter draws from and that setList replaces. filter also switches the activity's
 * no-results view and address list, so the activity's binding must exist before filter is called.
 */
package com.mivevex.pay.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevex.pay.activities.SelectContactActivity;
import com.mivevex.pay.models.FetchPaymentAddressResponse;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class PaymentAddressAdapter extends RecyclerView.Adapter<PaymentAddressAdapter.MyViewHolder> {


    SelectContactActivity activity;
    /**
     * This list is public and shared with the caller, and filter clears and refills it. The
     * position passed to onItemClick therefore refers to the filtered list.
     */
    public ArrayList<FetchPaymentAddressResponse.VpaList> items;
    /**
     * This copy is filled from items in the constructor and refilled only by setList.
     */
    private ArrayList<FetchPaymentAddressResponse.VpaList> allItems;
    Callback callback;

    public PaymentAddressAdapter(SelectContactActivity activity, ArrayList<FetchPaymentAddressResponse.VpaList> items, Callback callback) {
        this.items = items;
        this.activity = activity;
        this.allItems = new ArrayList<>();
        allItems.addAll(items);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query restores the full set and always shows the list instead of the empty
        // state.
        if (charText.length() == 0) {
            activity.getBinding().getNoResultsView().setVisibility(View.GONE);
            activity.getBinding().getAddressListView().setVisibility(View.VISIBLE);
            items.addAll(allItems);
        } else {
            // Example: allItems holds A, B and C, and the query matches only B. B makes the list
            // visible and is added. C, the last entry, misses, but items already holds B, so the
            // empty state stays hidden. If allItems is empty, the loop never runs and visibility
            // is left as it was.
            for (FetchPaymentAddressResponse.VpaList s : allItems) {
                if (s.getName().toLowerCase(Locale.getDefault()).contains(charText)
                ) {
                    activity.getBinding().getNoResultsView().setVisibility(View.GONE);
                    activity.getBinding().getAddressListView().setVisibility(View.VISIBLE);
                    items.add(s);
                } else {
                    // after the last entry without any match, show the empty state
                    if (s == allItems.get(allItems.size() - 1)) {
                        if (items.size() == 0) {
                            activity.getBinding().getNoResultsView().setVisibility(View.VISIBLE);
                            activity.getBinding().getAddressListView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nameTxt.setText(items.get(position).getName());

        String phone = items.get(position).getVpa();

        holder.vpaTxt.setText(phone);

        try {
            // Every row shows the default user icon, cropped to a circle.
            Picasso.with(activity)
                    .load(R.drawable.icon_user)
                    .transform(new CircleTransform())
                    .into(holder.imageView);
        } catch (Exception e) {
            Picasso.with(activity)
                    .load(R.drawable.icon_user)
                    .transform(new CircleTransform())
                    .into(holder.imageView);
            e.printStackTrace();
        }

        // Listeners are set on every bind and capture this bind's position, so they replace the
        // ones a recycled holder had for an earlier row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClick(position);
            }
        });
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes passes the row's vpa to onVpaRemove and Cancel dismisses the dialog. The
                // adapter does not change items here and leaves any removal to the callback.
                DialogPopup.showTwoButtonDialog(activity, "", activity.getString(R.string.remove_payment_address_string), activity.getString(R.string.yes), activity.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onVpaRemove(items.get(position).getVpa());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogPopup.dismissDialog();
                    }
                }, false, false);

            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_payment_address, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Replaces the set that filter searches. notifyDataSetChanged redraws from items, which this
     * call leaves unchanged until the next filter call.
     */
    public void setList(ArrayList<FetchPaymentAddressResponse.VpaList> users) {
        this.allItems.clear();
        allItems.addAll(users);
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTxt, vpaTxt;
        public ImageView imageView, deleteBtn;
        public LinearLayout container;

        public MyViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container);
            nameTxt = (TextView) view.findViewById(R.id.contact_name_txt);
            nameTxt.setTypeface(Fonts.listItemFont(activity));
            vpaTxt = (TextView) view.findViewById(R.id.mobile_txt);
            vpaTxt.setTypeface(Fonts.listItemFont(activity));
            imageView = (ImageView) view.findViewById(R.id.contact_image);
            deleteBtn = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }

    /**
     * Implemented by the screen that hosts the list: onItemClick gets the position of a tapped
     * row, and onVpaRemove gets the vpa the user confirmed removing.
     */
    public interface Callback {
        void onItemClick(int position);

        void onVpaRemove(String vpa);
    }
}
