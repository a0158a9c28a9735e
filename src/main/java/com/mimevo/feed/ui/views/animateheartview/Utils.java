/*
 * Helpers for the heart animation view: clamping and linear range mapping of doubles, dp-to-pixel
 * conversion, rendering drawables into bitmaps, and building the icon list. toBitmap picks a
 * strategy by drawable type, and createScaledDrawable builds on it to return a BitmapDrawable
 * resized to the requested size.
 */
package com.mimevo.feed.ui.views.animateheartview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;

import production.tryprides.customer.R;

public class Utils {

    /**
     * Applies the lower bound first, then the upper one, so clamp(5, 0, 3) gives 3 and clamp(-1,
     * 0, 3) gives 0; if min exceeds max the result is always max.
     */
    public static double clamp(double val, double min, double max) {
        return Math.min(Math.max(val, min), max);
    }

    /**
     * Scales by the screen density from the display metrics, so 8dp on a density-2.0 screen gives
     * 16px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A BitmapDrawable returns its own bitmap at its own size and ignores width and height; both
     * vector types are rendered into a new width-by-height bitmap. Any other drawable type throws
     * IllegalArgumentException.
     */
    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            return vectorCompatToBitmap((VectorDrawableCompat) drawable, width, height);
        } else if (drawable instanceof VectorDrawable) {
            return vectorDrawableToBitmap((VectorDrawable) drawable, width, height);
        } else {
            throw new IllegalArgumentException("Unsupported drawable type");
        }
    }


    /**
     * VectorDrawable exists only from API 21, which the annotation records for this method.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap vectorDrawableToBitmap(VectorDrawable vectorDrawable, int width, int height) {

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Setting the bounds to the whole canvas makes the vector scale to fill the bitmap; the
        // new bounds stay on the passed drawable after the call.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap vectorCompatToBitmap(VectorDrawableCompat vectorDrawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a new list on each call, holding one Icon made from two drawable resources and
     * IconType.Heart, so callers may change it freely.
     */
    public static List<Icon> getIcons() {
        List<Icon> icons = new ArrayList<>();
        icons.add(new Icon(R.drawable.ic_like_active_new, R.drawable.ic_like_new, IconType.Heart));
        return icons;
    }


    public static Drawable createScaledDrawable(Context context, Drawable drawable, int width, int height) {
        // Resizing matters mainly for BitmapDrawable input, whose bitmap keeps its own size;
        // vector input already has the requested size. The true flag turns on bilinear filtering.
        Bitmap bitmap = Utils.toBitmap(drawable, width, height);
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * Plain linear interpolation with no clamping: mapRange(5, 0, 10, 100, 200) gives 150, and 15
     * extrapolates to 250. Equal fromMin and fromMax divide by zero and yield infinity or NaN.
     */
    public static double mapRange(double value, double fromMin, double fromMax, double toMin, double toMax) {
        return toMin + ((value - fromMin) / (fromMax - fromMin) * (toMax - toMin));
    }
}
