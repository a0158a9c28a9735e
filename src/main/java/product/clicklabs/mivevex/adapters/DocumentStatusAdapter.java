/*
 * Lists a driver's documents with a status icon each and reports the position of a tapped row to a
 * listener. The icon is chosen by comparing the document's status with the values from
 * Constants$DocStatuses. setDocuments swaps in a new list and redraws every row, and a null list
 * shows no rows. The holder is a static class, so it gets the activity for its font and the
 * listener through its constructor.
 */
package product.clicklabs.mivevex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import product.clicklabs.mivevex.Constants$DocStatuses;
import product.clicklabs.mivevex.retrofit.model.DocumentData;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class DocumentStatusAdapter extends RecyclerView.Adapter<DocumentStatusAdapter.ViewHolder> {
    private Activity activity;
    List<DocumentData> documents;
    private OnDocumentClicked listener;

    public DocumentStatusAdapter(Activity activity, List<DocumentData> documents, OnDocumentClicked onDocumentClicked) {
        this.activity = activity;
        this.listener = onDocumentClicked;
        this.documents = documents;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return documents != null ? documents.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.documentName.setText(documents.get(position).getDocumentName());
        // Statuses are checked in a fixed order and the first match sets the icon; a status that
        // matches none leaves whatever icon the recycled row already had.
        if (documents.get(position).getStatus() == Constants$DocStatuses.NOT_UPLOADED.getStatus()) {
            holder.statusIcon.setImageResource(R.drawable.ic_upload_button);
        } else if (documents.get(position).getStatus() == Constants$DocStatuses.VERIFIED.getStatus()) {
            holder.statusIcon.setImageResource(R.drawable.ic_checked);
        } else if (documents.get(position).getStatus() == Constants$DocStatuses.APPROVAL_PENDING.getStatus()) {
            holder.statusIcon.setImageResource(R.drawable.ic_sand_glass);
        } else if (documents.get(position).getStatus() == Constants$DocStatuses.REJECTED.getStatus()) {
            holder.statusIcon.setImageResource(R.drawable.ic_cancel_red);
        } else if (documents.get(position).getStatus() == Constants$DocStatuses.UPLOADED.getStatus()) {
            holder.statusIcon.setImageResource(R.drawable.ic_info_yellow);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_verify_details, parent, false);
        return new ViewHolder(activity, v, listener);
    }

    /**
     * Redraws every row because it does not work out which items changed.
     */
    public void setDocuments(List<DocumentData> documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    public interface OnDocumentClicked {
        void onDocumentClicked(int position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon;
        TextView documentName;

        public ViewHolder(Activity activity, View itemView, OnDocumentClicked listener) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.ivDocStatus);
            documentName = itemView.findViewById(R.id.tvDocumentName);
            documentName.setTypeface(Fonts.bodyFont(activity));
            // The listener is attached once per holder and reports the holder's current adapter
            // position, which RecyclerView gives as NO_POSITION (-1) while the row has no place in
            // the data set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDocumentClicked(getAdapterPosition());
                }
            });
        }
    }
}
