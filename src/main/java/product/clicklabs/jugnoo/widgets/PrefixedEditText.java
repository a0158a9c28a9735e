package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that shows a fixed prefix (a currency symbol) before what is typed: the prefix is
 * drawn as the start drawable, in the field's own text paint.
 */
public class PrefixedEditText extends AppCompatEditText {

	private TextDrawable textDrawable;

	public PrefixedEditText(Context context) {
		super(context);
	}

	public PrefixedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrefixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setPrefix(String prefix) {
		// A null prefix shows as no prefix, while getPrefix() then returns an empty string rather
		// than null.
		textDrawable = new TextDrawable(prefix == null ? "" : prefix);
		// setCompoundDrawables uses the drawable's own bounds, which is why the TextDrawable sets
		// them in its constructor.
		setCompoundDrawables(textDrawable, null, null, null);
	}

	/** The prefix shown, null until one is set. */
	public String getPrefix() {
		return textDrawable == null ? null : textDrawable.text;
	}

	/** The prefix drawable, null until a prefix is set. */
	public Drawable getTextDrawable() {
		return textDrawable;
	}

	private class TextDrawable extends Drawable {

		private final String text;

		TextDrawable(String text) {
			this.text = text;
			// Width is the measured prefix plus 2px, and height is the text size; a prefix
			// measuring 10.6px gets a width of 12. Measured with the paint at this moment, so the
			// prefix needs setting again after a text size change.
			setBounds(0, 0, (int) getPaint().measureText(text) + 2, (int) getTextSize());
		}

		@Override
		public void draw(Canvas canvas) {
			Paint paint = getPaint();
			// Read at each draw, so the prefix follows the field's current text colour.
			paint.setColor(getCurrentTextColor());
			// The bounds are one text size high; the baseline sits at the font's ascent below the top.
			canvas.drawText(text, 0, -paint.ascent(), paint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
