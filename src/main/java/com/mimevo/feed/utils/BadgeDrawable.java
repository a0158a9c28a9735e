/*
 * Paints a circular count badge: a border circle, a filled circle inside it, and centred bold
 * text. attachTo installs it in the item_badge layer of a LayerDrawable and reuses an existing
 * BadgeDrawable found there. setCount stores the text and decides visibility, and draw recomputes
 * the geometry from the current bounds on every call.
 */
package com.mimevo.feed.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.ContextCompat;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class BadgeDrawable extends Drawable {
    /**
     * Stays false until setCount receives something other than "0"; draw paints nothing while it
     * is false.
     */
    private boolean showBadge;

    private Paint backgroundPaint;
    private Paint borderPaint;
    private Paint textPaint;
    /**
     * Reused by every draw call to measure the text, so drawing allocates no Rect.
     */
    private Rect textBounds = new Rect();
    private String badgeText = "";

    /**
     * Resolves the colours, text size and typeface once. Centre alignment makes the x passed to
     * drawText the circle's centre.
     */
    public BadgeDrawable(Context context) {
        float textSize = context.getResources().getDimension(R.dimen.feed_badge_text_size);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.feed_color_orange));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.white));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create(Fonts.regular(context), Typeface.BOLD));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
    }

    /**
     * Reusing the existing layer drawable keeps its paints and avoids a new allocation on each
     * count change. The LayerDrawable must define a layer with id item_badge for the swap to take
     * place. mutate() is called before the swap so that the change is not shared with other
     * drawables built from the same constant state.
     */
    public static void attachTo(Context context, LayerDrawable iconContainer, String count) {

        // Reuse drawable if possible
        Drawable reuse = iconContainer.findDrawableByLayerId(R.id.item_badge);
        BadgeDrawable badge;
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        iconContainer.mutate();
        iconContainer.setDrawableByLayerId(R.id.item_badge, badge);
    }

    /**
     * count must not be null, because equalsIgnoreCase is called on it. Only "0" hides the badge;
     * an empty string still shows an empty circle. invalidateSelf asks the host to redraw.
     */
    public void setCount(String count) {
        this.badgeText = count;
        showBadge = !count.equalsIgnoreCase("0");

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!showBadge) return;

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.

        float radius = ((Math.max(width, height) / 2)) / 2;
        // The radius is a quarter of the larger side: 48×48 bounds give radius 12 and a centre at
        // (43, 7). The coordinates ignore bounds.left and bounds.top, so the badge is placed
        // relative to the canvas origin.
        float centerX = width - 5;
        float centerY = radius - 5;
        // Text of up to two characters uses the smaller pair of circles. With radius 12, the
        // border is (int) 16.5 = 16 and the fill is (int) 14.5 = 14, which leaves a 2px ring;
        // longer text gives 17 and 15.
        if (badgeText.length() <= 2) {//Default background for badge
            canvas.drawCircle(centerX, centerY, (int) (radius + 4.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 2.5), backgroundPaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 3.5), backgroundPaint);
        }

        // The bounds come from badgeText, even when "99+" is drawn in its place. The baseline
        // moves down by half the text height, so a 20px-high text sits at centerY + 10.
        textPaint.getTextBounds(badgeText, 0, badgeText.length(), textBounds);
        float textY = centerY + (textBounds.bottom - textBounds.top) / 2f;
        // Any text longer than two characters, such as "150", is shown as "99+".
        if (badgeText.length() > 2)
            canvas.drawText("99+", centerX, textY, textPaint);
        else
            canvas.drawText(badgeText, centerX, textY, textPaint);

    }

    /**
     * Alpha and colour filter requests are ignored, so callers cannot fade or tint the badge.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
