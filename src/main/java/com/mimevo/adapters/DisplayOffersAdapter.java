/*
 * Shows one block of HTML-formatted text as a single RecyclerView row, with the title and arrow
 * optionally hidden. The text is parsed with Html.fromHtml and passed through Utils.formatHtmlText
 * each time the row is bound. Visibility is chosen once, when the holder is built, from the
 * hideTitle flag given to the constructor.
 */
package com.mimevo.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class DisplayOffersAdapter extends RecyclerView.Adapter<DisplayOffersAdapter.ViewHolderReviewImage>{

    private boolean hideTitle;
    private String htmlText;

    /**
     * hideTitle and htmlText are fixed for the adapter's life because there are no setters, so
     * showing other text needs a new adapter.
     */
    public DisplayOffersAdapter(FreshActivity activity, boolean hideTitle, String htmlText) {
        this.hideTitle = hideTitle;
        this.htmlText = htmlText;
    }


    @Override
    public void onBindViewHolder(ViewHolderReviewImage holder, int position) {
       try {
           // Any exception from parsing or formatting is caught and logged, and the text view
           // keeps whatever it showed before.
           holder.termsAndConditions.setText(Utils.formatHtmlText(Html.fromHtml(htmlText)));

       }catch (Exception e){
           e.printStackTrace();

       }
    }

    @Override
    public ViewHolderReviewImage onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vendor_menu_offer_heading, parent, false);
        // The layout params are replaced with WRAP_CONTENT in both directions whatever the layout
        // file says, and then the view is passed to ASSL.scaleView.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        ASSL.scaleView(convertView);

        return new ViewHolderReviewImage(convertView);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so the position in onBindViewHolder is always 0 and is
        // not used.
        return 1;
    }

    class ViewHolderReviewImage extends RecyclerView.ViewHolder {

        public TextView offerTitle, termsAndConditions;
        public ImageButton arrowButton;
        public View divider;

        public ViewHolderReviewImage(View itemView) {
            super(itemView);

            offerTitle = (TextView) itemView.findViewById(R.id.tv_offer_title);
            termsAndConditions = (TextView) itemView.findViewById(R.id.tv_terms_and_conditions);
            arrowButton = (ImageButton) itemView.findViewById(R.id.ib_arrow);
            divider = itemView.findViewById(R.id.divider);

            // This reads the outer adapter's hideTitle, which is why the holder is an inner,
            // non-static class. When the flag is false, the title and arrow keep the visibility
            // set in the layout file.
            if(hideTitle) {
                offerTitle.setVisibility(View.GONE);
                arrowButton.setVisibility(View.GONE);
                termsAndConditions.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                termsAndConditions.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
