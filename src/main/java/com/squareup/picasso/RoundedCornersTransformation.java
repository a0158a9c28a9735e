package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The app's Picasso transformation (kept in Picasso's package, it is not part of the library):
 * rounds the image's corners with the given radius, drawn inset by margin pixels on every side.
 */
public class RoundedCornersTransformation implements Transformation {

	private final int radius;
	private final int margin;

	public RoundedCornersTransformation(int radius, int margin) {
		this.radius = radius;
		this.margin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		// getConfig can be null; ARGB_8888 keeps the alpha the cut corners and margin need.
		Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap rounded = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(rounded);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		// Pixels outside the inset rectangle stay transparent. Example: 100x80 with margin 4 draws
		// from (4,4) to (96,76).
		canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
		// The drawing is done, so the input can go. Picasso expects a transformation to recycle
		// its input when it returns a new bitmap.
		source.recycle();
		return rounded;
	}

	@Override
	public String key() {
		// Both values are in the key, so Picasso caches each radius and margin combination apart.
		return "rounded(radius=" + radius + ", margin=" + margin + ")";
	}
}
