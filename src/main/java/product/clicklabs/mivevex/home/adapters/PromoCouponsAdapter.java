/*
 * Feeds a ListView of promo coupons, one row per PromoCoupon, each with a title, a radio icon and
 * a terms link. The adapter does not store which coupon is chosen. On every bind it asks
 * Callback.getSelectedCoupon() and compares that coupon with matches(). A row tap reports the new
 * choice through onCouponSelected and then redraws all rows with notifyDataSetChanged. getView
 * inflates or reuses a row, stores the position on its ViewHolder and hands off to bindView, which
 * installs click listeners that read their row back through view tags.
 */
package product.clicklabs.mivevex.home.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.mivevex.datastructure.PromoCoupon;
import product.clicklabs.mivevex.datastructure.PromotionInfo;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class PromoCouponsAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by the constructor and setCoupons; the adapter reads it by index and
     * never modifies it.
     */
    private ArrayList<PromoCoupon> coupons = new ArrayList<>();
    private Activity activity;
    private int layoutResId;
    /**
     * Must be non-null, since bindView and both click handlers call it without a check.
     */
    private product.clicklabs.mivevex.home.adapters.PromoCouponsAdapter.Callback callback;
    private LayoutInflater inflater;


    public PromoCouponsAdapter(Activity activity, int layoutResId, ArrayList<PromoCoupon> coupons,
							   product.clicklabs.mivevex.home.adapters.PromoCouponsAdapter.Callback callback) {
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.coupons = coupons;
        this.callback = callback;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void bindView(ViewHolder holder, int position) {

        PromoCoupon coupon = coupons.get(position);

        holder.offerNameView.setText(coupon.getTitle());
        // The click handlers read their row from tags rather than from this call's arguments: the
        // container's tag yields the holder, whose position getView set just before this call.
        holder.container.setTag(holder);
        // The terms link keeps its own position tag, which its click handler reads below.
        holder.tncView.setTag(position);
        holder.offerNameView.setTypeface(Fonts.primaryTypeface(activity), Typeface.NORMAL);
        // Selected rows get a filled radio and a bold title. Both branches set the icon and the
        // typeface, so a recycled row never keeps the previous coupon's look.
        if (callback.getSelectedCoupon() !=null && callback.getSelectedCoupon().matches(coupon)) {
            holder.radioImage.setImageResource(R.drawable.ic_radio_button_selected);
            holder.offerNameView.setTypeface(Fonts.primaryTypeface(activity), Typeface.BOLD);
        } else {
            holder.radioImage.setImageResource(R.drawable.ic_radio_button_normal);
            holder.offerNameView.setTypeface(Fonts.primaryTypeface(activity), Typeface.NORMAL);
        }
        // A coupon with getIsValid() == 1 uses the normal text color; any other value, e.g. 0,
        // greys the title with the hint color, though the row still responds to taps.
        holder.offerNameView.setTextColor(ContextCompat.getColor(activity, coupon.getIsValid() == 1 ?
                R.color.text_color : R.color.text_color_hint));
        holder.tncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    final int position = (int) view.getTag();
                    PromoCoupon coupon = coupons.get(position);
                    // CouponInfo shows its description and PromotionInfo its terms; any other
                    // PromoCoupon type opens no popup. The two calls differ only in their last
                    // flag.
                    if (coupon instanceof CouponInfo) {
                        DialogPopup.alertPopup(activity, "",
                                ((CouponInfo) coupon).description, true, true, false);
                    } else if (coupon instanceof PromotionInfo) {
                        DialogPopup.alertPopup(activity, "",
                                ((PromotionInfo) coupon).terms , true, true, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    int index = holder.position;
                    PromoCoupon coupon = coupons.get(index);
                    // tapping the selected coupon again clears the selection
                    if (callback.getSelectedCoupon() !=null && callback.getSelectedCoupon().matches(coupon)) {
                        // An index of -1 with a null coupon tells the callback that nothing is
                        // selected.
                        callback.onCouponSelected(-1, null);
                    } else {
                        callback.onCouponSelected(index, coupon);
                    }
                    // Redraws every row so that the previous choice loses its filled radio and
                    // bold title.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The list is kept as given, not copied; it must not be null, because getCount calls size() on
     * it.
     */
    public void setCoupons(ArrayList<PromoCoupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    /**
     * Returns the position itself, not the PromoCoupon; callers that need the coupon must index
     * the list.
     */
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View row, ViewGroup arg2){
        ViewHolder holder;
        // Only a fresh row is inflated, given full width and wrapped height, and passed to
        // ASSL.scaleView; a reused row already had this done and just yields its stored holder.
        if (row == null) {
            row = inflater.inflate(layoutResId, null);
            holder = new ViewHolder(row, activity);
            holder.container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ASSL.scaleView(holder.container);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Set before binding so that the container's click handler, which reads this holder from
        // the tag, resolves the coupon this row now shows.
        holder.position = position;
        bindView(holder, position);

        return row;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Implemented by the screen that owns the selection; the adapter only reads it and reports
     * taps.
     */
    public interface Callback{
        PromoCoupon getSelectedCoupon();
        boolean onCouponSelected(int couponIndex,  PromoCoupon coupon);
    }

    /**
     * One row's views, created once per inflated row and stored in the row's tag.
     */
    class ViewHolder {
        public RelativeLayout container;
        public TextView offerNameView, tncView;
        public ImageView radioImage;
        public int position;

        public ViewHolder(View convertView, Activity activity) {
            this.container = (RelativeLayout) convertView.findViewById(R.id.relative);
            RelativeLayout rlContainer = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
            offerNameView = (TextView) convertView.findViewById(R.id.textViewOfferName);
            offerNameView.setTypeface(Fonts.primaryTypeface(activity));
            tncView = (TextView) convertView.findViewById(R.id.textViewTNC);
            tncView.setTypeface(Fonts.secondaryTypeface(activity));
            radioImage = (ImageView) convertView.findViewById(R.id.imageViewRadio);
        }
    }
}
