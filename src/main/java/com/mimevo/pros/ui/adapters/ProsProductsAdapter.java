/*
 * Shows a list of products with a single footer row after the last one. setProducts stores the
 * list and refreshes the view. getItemCount reserves one extra slot, and getItemViewType marks
 * that slot as type 1 so that onCreateViewHolder inflates the footer layout for it. A tap on a
 * product row goes from MainViewHolder's click listener to onItemAction, which finds the row's
 * position and passes that product to the Callback.
 */
package com.mimevo.pros.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.ItemListener;
import com.mimevo.pros.models.ProsProductData;
import com.squareup.picasso.Picasso;

import java.util.List;

import production.tryprides.customer.R;

public class ProsProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener {

    private Context context;
    private Callback callback;
    private RecyclerView recyclerView;
    private List<ProsProductData.ProsProductDatum> products;

    public interface Callback {
        void onProductClick(ProsProductData.ProsProductDatum prosActivity);
    }

    public ProsProductsAdapter(Context context, Callback callback, RecyclerView recyclerView) {
        this.context = context;
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemAction(View v, View base) {
        // The row's root view gives its adapter position. A view that is not currently laid out
        // returns NO_POSITION, and that case is skipped.
        int elementPos = recyclerView.getChildLayoutPosition(base);

        if (elementPos != RecyclerView.NO_POSITION) {
            switch (v.getId()) {
                // Only the product row container is handled here. ViewTitleHolder sets no click
                // listener, so taps on the footer never arrive.
                case R.id.relative:

                    callback.onProductClick(products.get(elementPos));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 3 products the count is 4: positions 0 to 2 are products and position 3 is the
        // footer. A null list gives 0 items and no footer.
        return products == null ? 0 : products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the extra footer slot.
        if (position == products.size()) {
            return 1;
        }
        return 0;
    }

    public synchronized void setProducts(List<ProsProductData.ProsProductDatum> products) {
        this.products = products;
        // Rebinds every row, including the footer.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MainViewHolder) {
            MainViewHolder holder1 = (MainViewHolder) holder;

            // Position is always below the list size here, because the footer slot gets the other
            // holder type.
            final ProsProductData.ProsProductDatum prosProductDatum = products.get(position);
            holder1.nameText.setText(prosProductDatum.getName());
            try {
                if (!TextUtils.isEmpty(prosProductDatum.getImageUrl())) {
                    // Picasso loads the image asynchronously and shows the placeholder meanwhile.
                    // It also shows the placeholder if the load fails. fit scales the image to the
                    // view's measured size and centerCrop fills it.
                    Picasso.with(context)
                            .load(prosProductDatum.getImageUrl())
                            .placeholder(R.drawable.ic_fresh_item_placeholder)
                            .fit()
                            .centerCrop()
                            .error(R.drawable.ic_fresh_item_placeholder)
                            .into(holder1.productImage);
                } else {
                    // Setting the placeholder explicitly stops a recycled view from keeping the
                    // previous product's image.
                    holder1.productImage.setImageResource(R.drawable.ic_fresh_item_placeholder);
                }

            } catch (Exception e) {
                // On any failure the row still keeps its name text.
                e.printStackTrace();
            }

        } else if (holder instanceof ProsProductsAdapter.ViewTitleHolder) {
            ProsProductsAdapter.ViewTitleHolder holder2 = (ProsProductsAdapter.ViewTitleHolder) holder;
            holder2.relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // These type values must match those returned by getItemViewType.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pros_product, parent, false);
            holder = new MainViewHolder(v, this);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false);
            holder = new ProsProductsAdapter.ViewTitleHolder(v);
        } else {
            // getItemViewType only returns 0 or 1.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;

    }


    private class MainViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rowLayout;
        private ImageView productImage;
        public TextView nameText;

        MainViewHolder(final View itemView, final ItemListener listener) {
            super(itemView);

            rowLayout = itemView.findViewById(R.id.relative);
            productImage = itemView.findViewById(R.id.ivItemImage);
            nameText = itemView.findViewById(R.id.tvItemName);
            View vSep = itemView.findViewById(R.id.vSep);

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rowLayout is passed as the clicked view so its id matches the case in
                    // onItemAction. itemView is passed for the position lookup.
                    listener.onItemAction(rowLayout, itemView);
                }
            });

        }
    }

    private class ViewTitleHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relativeLayout;

        ViewTitleHolder(View view) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);

        }
    }

}
