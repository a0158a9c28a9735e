/*
 * Builds Bitmap images for map markers by drawing a drawable, a text label or an inflated layout
 * onto a Canvas. Most methods size the bitmap as a base width and height times the smaller of
 * ASSL.xScale() and ASSL.yScale(), so the marker keeps its aspect ratio; text positions use each
 * axis's own scale instead. Every method is static, makes a new bitmap and Canvas on each call and
 * shares no state, so calls need no order.
 */
package product.clicklabs.mivevex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import production.tryprides.customer.R;

public class CustomMapMarkerCreator {

    /**
     * Inflates the save-location layout, picks its pin image and caption from pickUp, and draws
     * the view into a bitmap of its measured size. context is cast to Activity to read display
     * metrics, so any other Context type throws ClassCastException. When pickUp is false the image
     * view keeps whatever image the layout itself gives it.
     */
    public static Bitmap createSaveLocationMarker(Context context, boolean pickUp) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View markerView = mInflater.inflate(R.layout.layout_save_location_marker, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        markerView.setLayoutParams(new ViewGroup.LayoutParams(220,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Raw pixel counts passed as measure specs carry no mode bits, so MeasureSpec reads them
        // as UNSPECIFIED and the view reports its own wanted size.
        markerView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        markerView.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        markerView.buildDrawingCache();
        ImageView ivMarker = (ImageView)markerView.findViewById(R.id.ivMarker);
        TextView tvSavedLocation = (AppCompatTextView)markerView.findViewById(R.id.tvSavedLocation);

        // The caption is set after measure and layout, so the bitmap size below comes from the
        // view as measured before this text was applied.
        if(pickUp){
            ivMarker.setImageResource(R.drawable.pin_ball_start);
            tvSavedLocation.setText(context.getString(R.string.save_your_pickup_location));
        } else{
            tvSavedLocation.setText(context.getString(R.string.save_your_drop_location));
        }
        // Draw the View to the bitmap with its measured dimensions
        Bitmap b = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The view is drawn at its existing layout onto the new canvas, so what lands in the
        // bitmap is the layout's content clipped to the measured size.
        markerView.draw(c);
        return b;
    }

    /**
     * Stretches the given drawable over a 49 by 62 base box; at scale 1.5 that is (int)73.5 = 73
     * by 93 pixels.
     */
    public static Bitmap createDrawableMarker(Activity activity, int drawable) {
		float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
		Bitmap b = Bitmap.createBitmap((int)(49*scaleFactor), (int)(62*scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = activity.getResources().getDrawable(drawable);
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);
        return b;
    }

    /**
     * Same as the fixed-size version but with caller-given base dimensions. The casts truncate, so
     * a product below 1 gives a zero dimension, which Bitmap.createBitmap rejects with
     * IllegalArgumentException.
     */
    public static Bitmap createSizedDrawableMarker(Activity activity, int drawable, float width, float height) {
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        Bitmap b = Bitmap.createBitmap((int)(width * scaleFactor), (int)(height * scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = activity.getResources().getDrawable(drawable);
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);
        return b;
    }

    /**
     * Base 46 by 94 shrunk to 85 percent; at scale 1 that is (int)39.1 = 39 by (int)79.9 = 79
     * pixels.
     */
    public static Bitmap createBallEndMarker(Activity activity){
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        Bitmap b = Bitmap.createBitmap((int)((46*scaleFactor)*0.85f), (int)((94*scaleFactor)*0.85f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = activity.getResources().getDrawable((R.drawable.pin_ball_end));
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);
        return b;
    }

    /**
     * Same size rule as the end marker, only with the start pin drawable.
     */
    public static Bitmap createBallStartMarker(Activity activity){
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        Bitmap b = Bitmap.createBitmap((int)((46*scaleFactor)*0.85f), (int)((94*scaleFactor)*0.85f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = activity.getResources().getDrawable((R.drawable.pin_ball_start));
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);
        return b;
    }

    /**
     * Base 46 by 94 shrunk to 65 percent; at scale 1 that is (int)29.9 = 29 by (int)61.1 = 61
     * pixels.
     */
    public static Bitmap createSmallDrawableMarker(Activity activity, int drawable) {
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        Bitmap b = Bitmap.createBitmap((int)((46*scaleFactor)*0.65f), (int)((94*scaleFactor)*0.65f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = activity.getResources().getDrawable(drawable);
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);
        return b;
    }



    /**
     * Draws the orange delivery pin into an 86 by 97 base bitmap and writes text in black over it.
     * The text size of 10 is in sp, so it follows the user's font scale rather than the min-scale
     * factor.
     */
    public static Bitmap createDeliveryPinMarker(Activity activity, ASSL allScreenSizes, String text) {
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(10);
        tv.setTypeface(Fonts.markerFont(activity));
        Bitmap b = Bitmap.createBitmap((int)(86.0*scaleFactor), (int)(97.0*scaleFactor), Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect();
        Paint textPaint = tv.getPaint();
        textPaint.getTextBounds(text, 0, tv.length(), bounds);
        // With centre alignment the x given to drawText is the middle of the string, so the text
        // is centred 10 unscaled pixels left of the bitmap's midline.
        textPaint.setTextAlign(Paint.Align.CENTER);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = activity.getResources().getDrawable(R.drawable.delivery_orange_pin);
        textPaint.setColor(Color.BLACK);
        // The top edge starts at 8 pixels, leaving a transparent strip above the pin; the baseline
        // at 43 times the scale sits inside the pin head.
        drawable_.setBounds(0, 8, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);
        canvas.drawText(text, canvas.getWidth()/2-10, 43 * scaleFactor, textPaint);
        return b;
    }


    /**
     * Draws an icon on the left 42 base units of a 200 by 49 box and writes text to its right.
     * textSize is scaled and applied in pixels: 14 at scale 1.5 gives 21 px. textColor and
     * iconDrawableId are resource ids resolved through Resources.
     */
    public static Bitmap createTextMarker(Context context, String text, int textSize, int iconDrawableId, int textColor) {
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        textSize = (int)(textSize*scaleFactor);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTypeface(Fonts.markerFont(context));
        Bitmap b = Bitmap.createBitmap((int)(200 * scaleFactor), (int)(49 * scaleFactor), Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect();
        Paint textPaint = tv.getPaint();
        textPaint.getTextBounds(text, 0, tv.length(), bounds);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(context.getResources().getColor(textColor));
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = context.getResources().getDrawable(iconDrawableId);
        drawable_.setBounds(0, 0, (int)(42 * scaleFactor), b.getHeight());
        drawable_.draw(canvas);
        // Left alignment makes x the text's start, placed right where the icon ends; text longer
        // than the box is cut off at its edge.
        canvas.drawText(text, 42 * ASSL.xScale(), 31 * ASSL.yScale(), textPaint);
        return b;
    }

    /**
     * Draws the ETA callout background and two bold labels on one baseline at 34 times yScale: the
     * ETA prefix in text_color centred at 45 times xScale, and the eta value with an upper-cased
     * minute unit in theme_color centred at 105 times xScale.
     */
    public static Bitmap createEtaCalloutMarker(Context context, String eta, int textSize) {
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        textSize = (int)(textSize*scaleFactor);
        TextView tvETA = new TextView(context);
        tvETA.setText(eta);
        tvETA.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvETA.setTypeface(Fonts.markerFont(context), Typeface.BOLD);

        TextView tvETATime = new TextView(context);
        tvETATime.setText(eta);
        tvETATime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvETATime.setTypeface(Fonts.markerFont(context), Typeface.BOLD);
        // Base 186 by 173 at 85 percent; at scale 1 that is 158 by 147 pixels.
        Bitmap b = Bitmap.createBitmap((int)((186*scaleFactor)*0.85f), (int)((173*scaleFactor)*0.85f), Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect();
        Paint textPaint = tvETA.getPaint();
        textPaint.getTextBounds(eta, 0, tvETA.length(), bounds);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(context.getResources().getColor(R.color.text_color));

        Paint textPaintTime = tvETATime.getPaint();
        textPaintTime.getTextBounds(eta, 0, tvETATime.length(), bounds);
        textPaintTime.setTextAlign(Paint.Align.CENTER);
        textPaintTime.setColor(context.getResources().getColor(R.color.theme_color));

        Canvas canvas = new Canvas(b);
        Drawable drawable_ = context.getResources().getDrawable(R.drawable.ic_eta_callout);
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);

        canvas.drawText(context.getString(R.string.eta)+": ", 45 * ASSL.xScale(), 34 * ASSL.yScale(), textPaint);
        canvas.drawText(eta +" "+context.getString(R.string.min).toUpperCase(), 105 * ASSL.xScale(),
                (int)(34 * ASSL.yScale()), textPaintTime);
        return b;
    }


    /**
     * Draws the big centre pin with a white value and a minute unit below it. A null text shows
     * only "--" with no unit line.
     */
    public static Bitmap createCentrePinMarker(Context context, String text, int textSize){
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        textSize = (int)(textSize*scaleFactor);
        TextView tv = new TextView(context);
        tv.setText(text == null ? "--" : text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Bitmap b = Bitmap.createBitmap((int)(80.75 * scaleFactor), (int)(141.1 * scaleFactor), Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect();
        Paint textPaint = tv.getPaint();
        // The bounds height of the shown string is used later to push the unit line below the
        // value line.
        textPaint.getTextBounds(text == null ? "--" : text, 0, tv.length(), bounds);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = context.getResources().getDrawable(R.drawable.ic_centre_pin_big);
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);
        int topMargin = 0;

        if (text != null) {
            String min = context.getString(R.string.min).toUpperCase();
            try {
                // The unit is plural only when the value rounds above 1: "1.4" rounds to 1 and
                // stays singular, "1.6" rounds to 2 and becomes plural. A non-numeric text such as
                // "-" throws NumberFormatException, which is caught so the singular unit is kept.
                min = ((Math.round(Double.parseDouble(text)) > 1) ?
                        context.getString(R.string.mins) : context.getString(R.string.min)).toUpperCase();
            } catch (Exception e) {
                // not a number, keep the singular unit
            }

            // A bare dash has a short glyph, so its bounds height is small and the unit would sit
            // too close; 10 times yScale is added to drop it lower.
            if (text.equalsIgnoreCase("-")) {
                topMargin = (int) (10 * ASSL.yScale());
            }

            // Unit baseline is 37 times yScale plus the value's height plus any margin, so it
            // always falls below the value's baseline at 31 times yScale.
            canvas.drawText(min, canvas.getWidth() / 2, (int) (37 * ASSL.yScale()) + bounds.height() + topMargin, textPaint);
            canvas.drawText(text == null ? "--" : text, canvas.getWidth() / 2, 31 * ASSL.yScale(), textPaint);
        } else {
            canvas.drawText(text == null ? "--" : text, canvas.getWidth() / 2, 31 * ASSL.yScale(), textPaint);
        }
        return b;
    }

    /**
     * Same pin as the unit version but with a base height of 136 and a caller-given label drawn
     * under the value in place of the unit. When text is null only "--" is drawn and label is not
     * used.
     */
    public static Bitmap createCentrePinLabelMarker(Context context, String text, String label, int textSize){
        float scaleFactor = Math.min(ASSL.xScale(), ASSL.yScale());
        textSize = (int)(textSize*scaleFactor);
        TextView tv = new TextView(context);
        tv.setText(text == null ? "--" : text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Bitmap b = Bitmap.createBitmap((int)(80.75 * scaleFactor), (int)(136.0 * scaleFactor), Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect();
        Paint textPaint = tv.getPaint();
        textPaint.getTextBounds(text == null ? "--" : text, 0, tv.length(), bounds);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        Canvas canvas = new Canvas(b);
        Drawable drawable_ = context.getResources().getDrawable(R.drawable.ic_centre_pin_big);
        drawable_.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawable_.draw(canvas);

        if (text != null) {
            // The label baseline uses the same 37 times yScale plus value height rule, without the
            // dash margin.
            canvas.drawText(label, canvas.getWidth()/2, (int)(37 * ASSL.yScale())+bounds.height(), textPaint);
            canvas.drawText(text == null ? "--" : text, canvas.getWidth()/2, 31 * ASSL.yScale(), textPaint);
        } else {
            canvas.drawText(text == null ? "--" : text, canvas.getWidth()/2, 31 * ASSL.yScale(), textPaint);
        }
        return b;
    }
}
