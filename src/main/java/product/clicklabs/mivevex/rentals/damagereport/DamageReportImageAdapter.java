/*
 * Shows damage photos, loaded by Glide from the stored strings, followed by one trailing "add
 * image" tile at index images.size(). getItemCount includes that tile except when exactly one
 * image exists, so one photo fills the grid alone. Taps and long-presses are forwarded to the
 * Context given to the constructor, which is cast to DamageReportListener. A long-press on a photo
 * opens a Delete/Cancel dialog. Delete removes the photo, adjusts the add tile and passes the
 * updated list to onImagesChanged.
 */
package product.clicklabs.mivevex.rentals.damagereport;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import production.tryprides.customer.R;

public class DamageReportImageAdapter extends RecyclerView.Adapter<DamageReportImageAdapter.ViewHolder> {
    private List<String> images = new ArrayList<>();
    /**
     * Must implement DamageReportListener, because every click path casts it; any other Context
     * raises ClassCastException on the first tap.
     */
    private Context context;

    DamageReportImageAdapter(Context context) {
        this.context = context;
    }

    private int getImageCount() {
        return images.size();
    }

    private void showRemoveDialog(int position) {

        // onClick tells the options apart by comparing the chosen label against "Delete".
        final CharSequence[] options = {"Delete", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Remove Image");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Delete")) {
                    // Uses the position captured when the long-press opened the dialog; the
                    // listener then receives the same list instance this adapter keeps.
                    removeImage(position);
                    ((DamageReportListener) context).onImagesChanged((ArrayList<String>) images);
                    // True only when the list has just become empty. Example: one photo (count 1,
                    // no add tile) is deleted; the count becomes 0+1=1, so the add tile is
                    // announced as inserted at index 0.
                    if (getImageCount() == getExtraItemCount() - 1) {
                        notifyItemInserted(getItemCount() - 1);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void removeImage(int position) {
        if (position > images.size()) {
            return;
        }
        images.remove(position);
        notifyItemRemoved(position);
        // Going from two photos to one drops the count from 3 to 1, so the add tile at index 1
        // must also be reported as removed.
        if (images.size() == 1) {
            notifyItemRemoved(images.size());
        }
    }

    @Override
    public int getItemCount() {
        // Examples: 0 images gives 1 (add tile only), 1 image gives 1 (no add tile), 3 images
        // gives 4.
        return this.images.size() == 1 ? this.images.size() : this.images.size() + getExtraItemCount();
    }

    /**
     * Sends no change notification; addImages follows with a full refresh.
     */
    void clearImages() {
        this.images.clear();
    }

    void addImages(ArrayList<String> images) {
        this.images.addAll(images);
        // Full refresh, since the add tile may appear or vanish as the count changes.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        int adapterPosition = holder.getAdapterPosition();
        // Index images.size() is the add tile.
        if (adapterPosition == images.size()) {
            Glide.with(holder.imageView.getContext())
                    .load(R.drawable.add_image)
                    .into(holder.imageView);
        } else {
            Glide.with(holder.imageView.getContext())
                    .load(images.get(adapterPosition))
                    .into(holder.imageView);
        }
    }

    @Override
    public DamageReportImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.damage_report_image_item_layout, viewGroup, false);

        return new ViewHolder(itemView);
    }

    /**
     * Count of tiles that are not photos; getItemCount and the delete handler both rely on it
     * being 1.
     */
    int getExtraItemCount() {
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The add tile ignores long-presses and returns false, leaving the event
                    // unconsumed.
                    if (getAdapterPosition() == images.size()) {
                        return false;
                    }
                    showRemoveDialog(getAdapterPosition());
                    return true;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With one image there is no add tile, so the only tile opens that photo.
                    if (images.size() == 1) {
                        ((DamageReportListener) context).onImageClick(getAdapterPosition());
                    } else if (getAdapterPosition() == getItemCount() - 1) {
                        ((DamageReportListener) context).onAddImageClick();
                    } else {
                        ((DamageReportListener) context).onImageClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the hosting Context, covering image list changes, photo taps and add-tile
     * taps.
     */
    public interface DamageReportListener {
        void onImagesChanged(ArrayList<String> images);

        void onImageClick(int position);

        void onAddImageClick();
    }
}
