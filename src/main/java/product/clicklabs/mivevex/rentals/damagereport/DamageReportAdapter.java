/*
 * Shows damage labels as tappable rows and tracks which rows the user has selected. Labels arrive
 * one at a time through addItem. A tap on a row toggles its entry in selectedItems, which maps the
 * row's adapter position to its text. onBindViewHolder reads the same map, so a recycled row shows
 * the right style. getSelectedItems turns the map back into label strings in list order.
 */
package product.clicklabs.mivevex.rentals.damagereport;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import production.tryprides.customer.R;

public class DamageReportAdapter extends RecyclerView.Adapter<DamageReportAdapter.ViewHolder> {

    /**
     * Labels in display order; adapter positions index into this list.
     */
    private List<String> items = new ArrayList<>();

    /**
     * Keyed by adapter position, with the row's text as value; a key being present is what marks a
     * row as selected.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> selectedItems = new HashMap<>();

    DamageReportAdapter() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Walks items in order and keeps each label equal to any stored value, so the result follows
     * list order, not tap order; two rows with the same text are both returned if either is
     * selected.
     */
    List<String> getSelectedItems() {
        List<String> selected_items = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selectedItems.containsValue(items.get(i))) {
                selected_items.add(items.get(i));
            }
        }
        return selected_items;
    }

    void addItem(String vehicle) {
        items.add(vehicle);
        notifyItemChanged(getItemCount());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = items.get(position);
        holder.textView.setText(item);
        // Both branches set text color and background because holders are reused; otherwise a
        // recycled row would keep the last row's styling.
        if (selectedItems.containsKey(position)) {
            holder.textView.setTextColor(holder.itemView.getResources().getColor(android.R.color.white));
            holder.linearLayout.setBackground(holder.itemView.getResources().getDrawable(R.drawable.capsule_green_color_selector));
        } else {
            holder.textView.setTextColor(holder.itemView.getResources().getColor(android.R.color.black));
            holder.linearLayout.setBackground(holder.itemView.getResources().getDrawable(R.drawable.custom_border_black));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.damage_report_list_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        LinearLayout linearLayout;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.text_view_damage_list);
            linearLayout = itemView.findViewById(R.id.linear_layout_damage_report);
        }

        @Override
        public void onClick(View v) {
            // The row's position at tap time is the key used to toggle selection, matching what
            // onBindViewHolder later checks.
            int adapterPosition = getAdapterPosition();
            if (selectedItems.containsKey(adapterPosition)) {
                selectedItems.remove(adapterPosition);
                textView.setTextColor(itemView.getResources().getColor(android.R.color.black));
                linearLayout.setBackground(itemView.getResources().getDrawable(R.drawable.custom_border_black));
            } else {
                // Stores the text currently shown, which getSelectedItems later matches against
                // items.
                selectedItems.put(adapterPosition, textView.getText().toString());
                textView.setTextColor(itemView.getResources().getColor(android.R.color.white));
                linearLayout.setBackground(itemView.getResources().getDrawable(R.drawable.capsule_green_color_selector));
            }
        }
    }
}
