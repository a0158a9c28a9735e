/*
 * Loads a list of image URLs through Picasso as square bitmaps and shows them in an ImageView.
 * Nothing is shown until every request has either loaded or failed. Several frames become a
 * looping animation and a single frame becomes a plain bitmap. Each CustomTarget writes its bitmap
 * into the shared frames array at its own index, increments loadedCount and calls updateView.
 * updateView does nothing until the count reaches the list size.
 */
package product.clicklabs.mivevex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class FrameAnimDrawable {

    public Bitmap[] frames;
    public int loadedCount;
    private ImageView imageView;
    private AnimationDrawable animation;
    /**
     * Each frame is shown for 1000 ms.
     */
    private int frameDuration = 1000 / 1;
    /**
     * Targets are held here so that the instance keeps a strong reference to each one while its
     * load is pending.
     */
    private ArrayList<CustomTarget> targets;

    public FrameAnimDrawable(Context context, ArrayList<String> list, ImageView imageView) {

        // An empty list makes no requests, so updateView never runs and the view is left
        // unchanged.
        this.frames = new Bitmap[list.size()];
        this.targets = new ArrayList<>();
        this.loadedCount = 0;
        this.imageView = imageView;
        this.animation = new AnimationDrawable();
        // The side in px is 111 times the smaller ASSL scale. For example, scales 1.5 and 2.0 give
        // 166.5, which is truncated to 166.
        int screenWidth = (int) (Math.min(ASSL.xScale(), ASSL.yScale()) * 111f);
        for (int i = 0; i < list.size(); i++) {
            this.targets.add(new CustomTarget(i));
            Picasso.with(context).load(list.get(i)).resize(screenWidth, screenWidth).centerCrop().into(
                    this.targets.get(i));
        }
    }

    private void updateView() {
        // Failed slots stay null and are skipped below, so the animation can hold fewer frames
        // than the list has URLs.
        if (this.loadedCount == frames.length) {

            this.animation.setOneShot(false);

            for (int i = 0; i < this.frames.length; i++) {
                if(this.frames[i] != null) {
                    BitmapDrawable drawable = new BitmapDrawable(this.frames[i]);
                    this.animation.addFrame(drawable, this.frameDuration);
                }
            }

            if(this.frames.length > 1) {
                this.imageView.setImageDrawable(this.animation);
                // Starting is posted so it runs after the drawable has been set on the view.
                this.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        animation.start();
                    }
                });
            }else if(this.frames.length == 1 && this.frames[0] != null){
                this.imageView.setImageBitmap(this.frames[0]);
            }
        }
    }


    class CustomTarget implements Target {

        int index;

        public CustomTarget(int index) {
            this.index = index;
        }

        @Override
        public void onPrepareLoad(Drawable arg0) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
            FrameAnimDrawable.this.frames[this.index] = bitmap;
            FrameAnimDrawable.this.loadedCount++;
            FrameAnimDrawable.this.updateView();

        }

        @Override
        public void onBitmapFailed(Drawable arg0) {
            FrameAnimDrawable.this.loadedCount++;
            FrameAnimDrawable.this.frames[this.index] = null;
            FrameAnimDrawable.this.updateView();
        }

    }
}
