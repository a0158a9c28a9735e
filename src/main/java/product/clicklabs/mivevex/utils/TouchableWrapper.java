package product.clicklabs.mivevex.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Lies over a map's view and reports the user's touches on it to a listener before the map gets
 * them: a finger down and up (or a cancelled touch), a second finger (a gesture), a pinch step
 * growing or shrinking, and a double tap (zoom in) or two-finger tap (zoom out).
 */
public class TouchableWrapper extends FrameLayout {

	/**
	 * What the map's owner hears of the user's touches.
	 */
	public interface OnTouchListener {
		void onTouchDown();

		void onTouchUp();

		void onScaleUp();

		void onScaleDown();

		void onZoomIn();

		void onZoomOut();

		void onGesture();

		void onCancel();
	}

	private OnTouchListener listener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;
	private boolean secondFingerMoved;

	public TouchableWrapper(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// A factor of exactly 1 is no change and is reported neither way; any other marks
				// a pinch, so lifting the second finger is not taken as a two-finger tap.
				if (listener != null && detector.getScaleFactor() != 1f) {
					secondFingerMoved = true;
					if (detector.getScaleFactor() > 1f) {
						listener.onScaleUp();
					} else {
						listener.onScaleDown();
					}
				}
				// Returning true makes the detector measure the next factor from this step, so
				// each call reports one step.
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (listener != null) {
					listener.onZoomIn();
				}
				return true;
			}
		});
	}

	public void setTouchListener(OnTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With no listener the detectors do not run and events go straight to the map.
		if (listener != null) {
			scaleDetector.onTouchEvent(event);
			tapDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Reset on every new first finger.
					secondFingerMoved = false;
					listener.onTouchDown();
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					listener.onGesture();
					break;
				// getPointerCount still counts the finger being lifted, so 2 means exactly two
				// fingers were down.
				case MotionEvent.ACTION_POINTER_UP:
					// Two fingers lifted without a pinch: a two-finger tap zooms out.
					if (!secondFingerMoved && event.getPointerCount() == 2) {
						listener.onZoomOut();
					}
					break;
				case MotionEvent.ACTION_UP:
					listener.onTouchUp();
					break;
				case MotionEvent.ACTION_CANCEL:
					listener.onCancel();
					break;
				default:
					break;
			}
		}
		// Always passed on, so the map handles every touch as well; nothing is consumed here.
		return super.dispatchTouchEvent(event);
	}
}
