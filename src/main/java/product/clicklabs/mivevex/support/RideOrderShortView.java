/*
 * Fills one list-row layout with either a finished ride or a product order. The constructor looks
 * up each child view once, sets its typeface, and fixes whether the issue strip is shown. bindData
 * then writes whichever record it is given, preferring the ride when both are present. The two
 * branches set the same containers in opposite ways: the ride branch shows the start/end block and
 * a sized driver image, and the order branch shows the order block and collapses the image. Each
 * bind therefore resets what the other kind may have left.
 */
package product.clicklabs.mivevex.support;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;

import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.mivevex.datastructure.ProductType;
import product.clicklabs.mivevex.retrofit.model.HistoryResponse;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.DateOperations;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * Keeps references to the row's views so bindData can update them without searching the view
 * hierarchy again.
 */
public class RideOrderShortView {
    private Context context;

    private ImageView productTypeImage, driverImage;
    private TextView driverNameText, driverCarNumberText, tripTotalLabel, tripTotalValueText, dateText, startLabel, startValueText,
            endLabel, endValueText, statusText, orderAddressText;
    private RelativeLayout driverImageLayout, startEndLayout;
    private LinearLayout orderDataLayout;
    private TextView issueText;
    private RelativeLayout issueLayout;

    /**
     * convertView must contain every id that initViews looks up. If one is missing, findViewById
     * returns null and the next setTypeface or setVisibility call throws, so construction fails.
     */
    public RideOrderShortView(Context context, View convertView, boolean onTimeComplaint) {
        this.context = context;
        initViews(convertView, onTimeComplaint);
    }

    private void initViews(View convertView, boolean onTimeComplaint) {
        productTypeImage = (ImageView) convertView.findViewById(R.id.imageViewProductType);

        driverImage = (ImageView) convertView.findViewById(R.id.imageViewDriver);

        driverNameText = (TextView) convertView.findViewById(R.id.textViewDriverName); driverNameText.setTypeface(Fonts.regular(context));
        driverCarNumberText = (TextView) convertView.findViewById(R.id.textViewDriverCarNumber); driverCarNumberText.setTypeface(Fonts.light(context));

        tripTotalLabel = (TextView) convertView.findViewById(R.id.textViewTripTotal); tripTotalLabel.setTypeface(Fonts.regular(context));
        tripTotalValueText = (TextView) convertView.findViewById(R.id.textViewTripTotalValue); tripTotalValueText.setTypeface(Fonts.bold(context));

        dateText = (TextView) convertView.findViewById(R.id.textViewDate); dateText.setTypeface(Fonts.light(context));

        startLabel = (TextView) convertView.findViewById(R.id.textViewStart); startLabel.setTypeface(Fonts.light(context));
        startValueText = (TextView) convertView.findViewById(R.id.textViewStartValue); startValueText.setTypeface(Fonts.regular(context));

        endLabel = (TextView) convertView.findViewById(R.id.textViewEnd); endLabel.setTypeface(Fonts.light(context));
        endValueText = (TextView) convertView.findViewById(R.id.textViewEndValue); endValueText.setTypeface(Fonts.regular(context));

        statusText = (TextView) convertView.findViewById(R.id.textViewStatus); statusText.setTypeface(Fonts.light(context));
        orderAddressText = (TextView) convertView.findViewById(R.id.textViewOrderAddress); orderAddressText.setTypeface(Fonts.regular(context));
        issueText = (TextView) convertView.findViewById(R.id.textViewIssueWithRide); issueText.setTypeface(Fonts.light(context));

        driverImageLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutDriverImage);
        startEndLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutStartEnd);
        issueLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutIssueWithRide);

        orderDataLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutOrderData);
        // The issue strip's visibility is decided only here, from the constructor flag. bindData
        // changes the strip's text but never its visibility.
        if (onTimeComplaint) {
            issueLayout.setVisibility(View.VISIBLE);
        } else {
            issueLayout.setVisibility(View.GONE);
        }
    }


    /**
     * When both arguments are null, nothing is written and the row keeps its previous content. The
     * whole body runs inside one try, so an exception part-way leaves the earlier views updated
     * and the later ones untouched, with only a stack trace printed.
     */
    public void bindData(EndRideData endRideData, HistoryResponse.Datum datum) {
        try {

            DecimalFormat decimalFormatOne = new DecimalFormat("#.#");
            DecimalFormat decimalFormatZero = new DecimalFormat("#");

            if(endRideData != null){
                productTypeImage.setImageResource(R.drawable.ic_auto_grey);
                issueText.setText(context.getString(R.string.issue_with_the_recent_ride));

                driverNameText.setText(endRideData.driverName);
                driverCarNumberText.setText(endRideData.vehicleNumber);
                tripTotalLabel.setText(R.string.trip_total);
                // An empty currency format selects the plain currency formatter. A null format
                // does not equal the empty string, so it takes the format-based branch.
                if ("".equalsIgnoreCase(endRideData.getCurrencyFormat())) {
                    tripTotalValueText.setText(Utils.formatCurrencyAmount(endRideData.getTotalFare(), endRideData.getCurrency()));
                } else {
                    tripTotalValueText.setText(Utils.formatAmountWithFormat(endRideData.getTotalFare(), endRideData.getCurrencyFormat()));
                }
                dateText.setText(context.getString(R.string.date_colon_format, endRideData.getRideDate()));
                // The time is added to the label's original text, so binding the same view again
                // replaces it.
                setLabelTime(startLabel, R.id.textViewStart, endRideData.pickupTime);
                setLabelTime(endLabel, R.id.textViewEnd, endRideData.dropTime);
                startValueText.setText(endRideData.getPickupAddress());
                endValueText.setText(endRideData.getDropAddress());

                // When driverImage is empty, the image view keeps whatever drawable it already
                // held. A null URL is not equal to the empty string, so it still reaches the load
                // call.
                if(!"".equalsIgnoreCase(endRideData.driverImage)) {
                    float density = Math.min(ASSL.xScale(), ASSL.yScale());
                    RequestCreator requestCreator = Picasso.with(context)
                            .load(endRideData.driverImage)
                            .transform(new CircleTransform());
                    // The image side is 94 scaled units, two less than the 96-unit container width
                    // set below. With a smaller scale of 1.5, the photo becomes 141 px square
                    // inside a 144 px wide container.
                    int size = (int) (94 * density);
                    requestCreator
                            .resize(size, size)
                            .centerCrop()
                            .into(driverImage);
                }
                // Scale the driver image container width to the screen
                float density = Math.min(ASSL.xScale(), ASSL.yScale());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) driverImageLayout.getLayoutParams();
                // Setting a nonzero width here undoes the zero width an earlier order bind may
                // have given this same container.
                params.width = (int) (96 * density);
                driverImageLayout.setLayoutParams(params);

                startEndLayout.setVisibility(View.VISIBLE);

                orderDataLayout.setVisibility(View.GONE);
            } else if(datum != null){
                // Picks the grey icon by comparing the product type with six ProductType ordinals,
                // and MENUS and DELIVERY_CUSTOMER share one icon. A type matching none of the six
                // leaves the previous icon in place.
                if (datum.getProductType() == ProductType.FRESH.getOrdinal()) {
                    productTypeImage.setImageResource(R.drawable.ic_grocery_grey_vector);
                } else if (datum.getProductType() == ProductType.MEALS.getOrdinal()) {
                    productTypeImage.setImageResource(R.drawable.ic_meals_grey);
                } else if (datum.getProductType() == ProductType.GROCERY.getOrdinal()) {
                    productTypeImage.setImageResource(R.drawable.ic_fresh_grey);
                } else if (datum.getProductType() == ProductType.MENUS.getOrdinal()) {
                    productTypeImage.setImageResource(R.drawable.ic_menus_grey);
                } else if (datum.getProductType() == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                    productTypeImage.setImageResource(R.drawable.ic_menus_grey);
                } else if (datum.getProductType() == ProductType.PAY.getOrdinal()) {
                    productTypeImage.setImageResource(R.drawable.ic_pay_grey);
                }

                issueText.setText(context.getString(R.string.issue_with_the_recent_order));

                // Menu and delivery-customer orders show the order time converted from UTC to
                // local and then formatted. Other products show the expected delivery date string
                // unchanged. replace strips every colon from the label, not only a trailing one.
                if (datum.getProductType() == ProductType.MENUS.getOrdinal() || datum.getProductType() == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                    driverNameText.setText(context.getString(R.string.order_date_colon).replace(":", ""));
                    driverCarNumberText.setText(DateOperations.formatDate(DateOperations.utcToLocal(datum.getOrderTime())));
                } else {
                    driverNameText.setText(context.getString(R.string.delivery_date));
                    driverCarNumberText.setText(datum.getExpectedDeliveryDate());
                }
                tripTotalLabel.setText(R.string.order_total);

                // The order total always uses the rupees format string with the money decimal
                // format, whereas the ride branch takes the ride's own currency fields.
                tripTotalValueText.setText(context.getString(R.string.rupees_value_format, Utils.getMoneyDecimalFormat().format(datum.getDiscountedAmount())));
                statusText.setText(datum.getOrderStatus());
                // Color.parseColor throws for a string it cannot parse. Catching that here stops
                // the failure from ending the bind early, and the status text keeps its previous
                // colour.
                try {
                    statusText.setTextColor(Color.parseColor(datum.getOrderStatusColor()));
                } catch (Exception e) {
                }
                orderAddressText.setText(datum.getDeliveryAddress());


                // Orders show no driver image
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) driverImageLayout.getLayoutParams();
                // A zero width hides the container without changing its visibility flag. The ride
                // branch sets a nonzero width again on its next bind.
                params.width = 0;
                driverImageLayout.setLayoutParams(params);

                startEndLayout.setVisibility(View.GONE);

                orderDataLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * On the first call, the label's current text is saved as a tag under key. View.setTag(int,
     * Object) requires key to be an application resource id, and callers pass the label's own view
     * id. If a label first reads Pickup, passing 10:30 shows Pickup 10:30, and a later 11:15 shows
     * Pickup 11:15. A null time is concatenated as the text null.
     */
    private static void setLabelTime(TextView label, int key, Object time) {
        Object base = label.getTag(key);
        if (base == null) {
            base = label.getText().toString();
            label.setTag(key, base);
        }
        label.setText(base + " " + time);
    }

}
