package product.clicklabs.mivevex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a map marker along a list of points, segment after segment, in a total time shared out by
 * segment length, turning it to each segment's bearing (unless the points are only a straight
 * stand-in for a route). With a trail, the part covered is drawn in one colour and the part still
 * ahead in another; the covered trails stay on the map until cleared. One animation runs at a
 * time.
 */
public final class MarkerAnimation {

	/** Hears how an animation goes. */
	public interface CallbackAnim {
		/**
		 * Also called at once, with no animation, when the points cover no distance.
		 */
		void onAnimationFinished();

		/**
		 * Called when a running animation is ended by reset, clear or a newer animation; finished
		 * is then not called.
		 */
		void onAnimationCancelled();

		/** A segment starts at latLng and takes duration milliseconds. */
		void onSegmentStart(LatLng latLng, double duration);

		/** The points still ahead of the marker, from where it is. */
		void onRouteChanged(List<LatLng> polylineList);
	}

	private static ValueAnimator animator;
	/** The marker the running animation moves and the point it ends at. */
	private static Marker runningMarker;
	private static LatLng runningEnd;
	private static final List<Polyline> trails = new ArrayList<>();
	private static Polyline remainingTrail;

	private MarkerAnimation() {
	}

	public static void animateMarkerOnList(final Marker marker, final List<LatLng> points, final LatLngInterpolator interpolator,
										   final boolean showTrail, GoogleMap map, int coveredColor, int remainingColor, float width,
										   final CallbackAnim callback, final boolean straightLine, long duration) {
		// Any running animation is ended first (marker put on its end, remaining trail removed),
		// even when this call then returns early on bad input.
		resetMarkerAnimation();
		if (marker == null || points == null || points.isEmpty()) {
			return;
		}
		// ends[i] is the distance in metres from the first point to point i, ends[0] being 0:
		// segments of 100 m and 300 m give {0, 100, 400}.
		final double[] ends = new double[points.size()];
		for (int i = 1; i < points.size(); i++) {
			ends[i] = ends[i - 1] + MapUtils.distanceMeters(points.get(i - 1), points.get(i));
		}
		final double total = ends[ends.length - 1];
		// One point, or all points at one place: the marker is put on the last point, finished is
		// reported at once, and no trail is drawn.
		if (total <= 0) {
			marker.setPosition(points.get(points.size() - 1));
			if (callback != null) {
				callback.onAnimationFinished();
			}
			return;
		}
		final Polyline covered = showTrail ? map.addPolyline(new PolylineOptions().color(coveredColor).width(width).add(points.get(0))) : null;
		if (covered != null) {
			trails.add(covered);
			remainingTrail = map.addPolyline(new PolylineOptions().color(remainingColor).width(width).addAll(points));
		}
		// Kept at 1 ms or more; per-segment durations below are shares of it.
		final long totalDuration = Math.max(duration, 1L);
		// The animated value is metres travelled, run linearly, so each segment gets time in
		// proportion to its length.
		final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, (float) total);
		valueAnimator.setDuration(totalDuration);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private int segment = -1;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				double travelled = (float) animation.getAnimatedValue();
				int i = 0;
				// Stops at the last segment (ends.length - 2), so i + 1 is always a point; a value
				// equal to a segment end stays in the earlier segment.
				while (i < ends.length - 2 && travelled > ends[i + 1]) {
					i++;
				}
				LatLng from = points.get(i), to = points.get(i + 1);
				double length = ends[i + 1] - ends[i];
				// A repeated point makes a zero-length segment; fraction 1 avoids dividing by
				// zero.
				float fraction = length <= 0 ? 1f : (float) Math.min(1d, (travelled - ends[i]) / length);
				LatLng position = interpolator.interpolate(fraction, from, to);
				marker.setPosition(position);
				List<LatLng> ahead = new ArrayList<>();
				ahead.add(position);
				// ahead starts at the marker and behind ends at it, so the two trails always meet
				// under the marker.
				ahead.addAll(points.subList(i + 1, points.size()));
				if (covered != null) {
					List<LatLng> behind = new ArrayList<>(points.subList(0, i + 1));
					behind.add(position);
					covered.setPoints(behind);
					remainingTrail.setPoints(ahead);
				}
				// Rotation and the callbacks come once per segment, not every frame. Duration
				// share: 10000 ms total, a 100 m segment of 400 m gives 2500 ms.
				if (i != segment) {
					segment = i;
					if (!straightLine) {
						marker.setRotation((float) MapUtils.bearingBetween(from, to));
					}
					if (callback != null) {
						callback.onSegmentStart(from, totalDuration * length / total);
						callback.onRouteChanged(ahead);
					}
				}
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				// cancel() is followed by onAnimationEnd; this flag keeps a cancelled run from
				// snapping the marker and reporting finished.
				cancelled = true;
				if (callback != null) {
					callback.onAnimationCancelled();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Cleared only when it is still this animator, so a newer animation started
				// meanwhile stays tracked.
				if (animator == valueAnimator) {
					animator = null;
				}
				if (!cancelled) {
					marker.setPosition(points.get(points.size() - 1));
					removeRemainingTrail();
					if (callback != null) {
						callback.onAnimationFinished();
					}
				}
			}
		});
		// Static state: only the last started animation is tracked, which is why one runs at a
		// time.
		animator = valueAnimator;
		runningMarker = marker;
		runningEnd = points.get(points.size() - 1);
		valueAnimator.start();
	}

	/**
	 * Ends the running animation at once, the marker at its last point, so the next one starts
	 * from there; the trails stay.
	 */
	public static void resetMarkerAnimation() {
		if (animator != null) {
			// Cleared before cancel so the end listener leaves it alone; the marker is then put on
			// the end point here.
			ValueAnimator running = animator;
			animator = null;
			running.cancel();
			if (runningMarker != null) {
				runningMarker.setPosition(runningEnd);
			}
		}
		removeRemainingTrail();
	}

	/** Stops the running animation where the marker is and takes its trails off the map. */
	public static void clearMarkerAnimation() {
		if (animator != null) {
			ValueAnimator running = animator;
			animator = null;
			running.cancel();
		}
		removeRemainingTrail();
		// trails holds the covered trail of every run since the last clear.
		for (Polyline trail : trails) {
			trail.remove();
		}
		trails.clear();
	}

	private static void removeRemainingTrail() {
		if (remainingTrail != null) {
			remainingTrail.remove();
			remainingTrail = null;
		}
	}
}
