/*
 * Draws a 270-degree arc inside the padding; while spin() is in effect each onDraw advances the
 * start angle by 8 degrees and posts the next frame, so drawing drives itself. stopSpinning()
 * resets the angle to 0, and the next draw posts no further frame.
 */
package product.clicklabs.mivevex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small indeterminate spinner: an arc that turns while spin() is in effect and stands still
 * after stopSpinning().
 */
public class ProgressWheel extends View {

	private static final float ARC_SWEEP = 270f;
	private static final float STEP_DEGREES = 8f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float startAngle = 0f;
	private boolean spinning = false;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		paint.setColor(0xFF757575);
	}

	public void setBarColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		startAngle = 0f;
		invalidate();
	}

	public boolean isSpinning() {
		return spinning;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets by half the stroke, which is centred on the oval's edge, so the whole line stays
		// inside the padding: a 4dp stroke at density 2 is 8px wide, so the inset is 4px.
		float half = paint.getStrokeWidth() / 2f;
		bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(bounds, startAngle, ARC_SWEEP, false, paint);
		if (spinning) {
			// The modulo keeps the angle below 360: 352 + 8 wraps to 0.
			startAngle = (startAngle + STEP_DEGREES) % 360f;
			postInvalidateOnAnimation();
		}
	}
}
