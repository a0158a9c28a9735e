/*
 * Pages a list of review images for a ViewPager, one inflated page per image with the picture
 * loaded by Glide over a placeholder. Each page's index is stored as a tag on its clickable
 * layout. A tap reads that index back and either reports the stored position through Callback, for
 * an image flagged as more images, or passes the index and list to
 * FeedHomeAdapter.showReviewImages.
 */
package com.mimevo.feed.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;

import java.util.ArrayList;

import production.tryprides.customer.R;

/**
 * Review Images ViewPager Adapter Class
 *
 */
public class DisplayFeedHomeImagesAdapter extends PagerAdapter {
    LayoutInflater inflater;
    private FreshActivity activity;
    private ArrayList<FetchFeedbackResponse.ReviewImage> images;
    /**
     * Handed back unchanged to Callback.onImageClick; it is separate from the page index that each
     * click reads from the view tag.
     */
    private Integer position;
    private Callback callback;

    public DisplayFeedHomeImagesAdapter(FreshActivity activity, ArrayList<FetchFeedbackResponse.ReviewImage> reviewImage,
                                        Integer position, Callback callback) {
        this.activity = activity;
        images = reviewImage;
        this.callback = callback;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.position = position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The cast holds only while the inflated page root is a RelativeLayout, since
        // instantiateItem returns that root as the page key.
        container.removeView((RelativeLayout) object);
    }

    public void setImages(ArrayList<FetchFeedbackResponse.ReviewImage> scheduleDays, Integer position) {
        images = scheduleDays;
        this.position = position;
        // Because getItemPosition always returns POSITION_NONE, this makes the pager drop and
        // re-instantiate every page for the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, so an identity comparison is enough.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.list_item_review_image, container, false);

        ImageView ivImage = itemView.findViewById(R.id.ivImage);
        ivImage.setTag(null);
        // Overrides the layout's sizing so the image fills the page with no margins; the cast
        // requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        ivImage.setLayoutParams(params);

        RelativeLayout relativeLayout = itemView.findViewById(R.id.relative);
        // The page index travels on the view itself so the shared click logic knows which image
        // was tapped.
        relativeLayout.setTag(position);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int tag = (int) v.getTag();
                    FetchFeedbackResponse.ReviewImage image = images.get(tag);

                    if (image.isMoreImages()) {

                        callback.onImageClick(DisplayFeedHomeImagesAdapter.this.position);

                    } else {
                        FeedHomeAdapter.showReviewImages(tag, images, activity);
                    }
                } catch (Exception e) {
                    // Any exception from the lookup or the handlers is only printed, so a failed
                    // tap does nothing.
                    e.printStackTrace();
                }
            }
        });

        FetchFeedbackResponse.ReviewImage image = images.get(position);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_fresh_item_placeholder);
        Glide.with(activity).load(image.getUrl())
                .apply(requestOptions)
                .into(ivImage);

        // The page must be added to the container here; returning it alone would leave it off
        // screen.
        container.addView(itemView);

        return itemView;
    }

    public interface Callback {
        void onImageClick(Integer mainPosition);
    }
}
