package com.mimevo.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that turns a fling into one of four swipe directions, by the axis the finger
 * moved along most, and reports it to a {@link Callback}.
 */
public class DirectionsGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Both limits must be exceeded. Distance is in raw MotionEvent pixels and velocity in pixels
	 * per second, so they are not scaled by screen density.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	public interface Callback {
		void onSwipeRight();

		void onSwipeLeft();

		void onSwipeUp();

		void onSwipeDown();
	}

	private final Callback callback;

	public DirectionsGestureListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A gesture is followed only when its down event is taken.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without a start event there is no distance to measure, so the fling is left unhandled.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Equal distances count as vertical. Screen y grows downward, so a positive dy is a swipe
		// down.
		if (Math.abs(dx) > Math.abs(dy)) {
			if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
				if (dx > 0) {
					callback.onSwipeRight();
				} else {
					callback.onSwipeLeft();
				}
				return true;
			}
		} else if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
			if (dy > 0) {
				callback.onSwipeDown();
			} else {
				callback.onSwipeUp();
			}
			return true;
		}
		return false;
	}
}
