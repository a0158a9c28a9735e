/*
 * Turns raw camera changes and touch events from the map fragment into higher-level callbacks:
 * move start and end around a touch, each camera move, and an idle signal once the camera has
 * stopped moving. After a touch is released, or after a camera change with no finger down, a
 * delayed check compares the camera with a position saved when the check was scheduled. It reports
 * idle only if the camera has not moved since then. The touching and idle flags stop onMoveStart,
 * onMoveEnd, onIdle and onResume from firing twice in a row.
 */
package product.clicklabs.mivevex.utils;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

public abstract class MapStateListener {

	private GoogleMap map;
	private boolean touching = false;
	private boolean idle = false;

	private boolean skipNextCheck = false;

	private Handler handler;
	private Activity activity;
	private CameraPosition savedCameraPosition;

	public MapStateListener(GoogleMap map, TouchableMapFragment mapFragment, Activity activity) {
		this.map = map;

		this.activity = activity;

		// A Handler built with no arguments binds to the Looper of the constructing thread, so
		// this listener must be created on a thread that has one, normally the UI thread.
		handler = new Handler();

		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

				onCameraMove(cameraPosition);
				resumeFromIdle();
				// While a finger is down, no idle check is scheduled here; releasing the touch
				// schedules it instead.
				if (!touching) {
					scheduleIdleCheck();
				}
			}
		});

		mapFragment.setTouchListener(new TouchableWrapper.OnTouchListener() {
			 @Override
			 public void onTouchDown() {
				 beginTouch();
				 resumeFromIdle();
			 }
			 @Override
			 public void onScaleUp() {
				 // Each pinch step changes the zoom by 0.1 levels at once, without animation.
				 map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + 0.1f));
			 }
			 @Override
			 public void onTouchUp() {
				 endTouch();
				 scheduleIdleCheck();
			 }
			 @Override
			 public void onZoomOut() {
				 onGestureStart();
				 map.animateCamera(CameraUpdateFactory.zoomOut());
			 }
			 @Override
			 public void onZoomIn() {
				 onGestureStart();
				 map.animateCamera(CameraUpdateFactory.zoomIn());
			 }
			 @Override
			 public void onGesture() {
				 onGestureStart();
			 }
			 @Override
			 public void onScaleDown() {
				 map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 0.1f));
			 }
			 @Override
			 public void onCancel() {
				 // A cancelled touch goes straight to idle without calling onMoveEnd or onIdle, so
				 // the next camera change still fires onResume.
				 touching = false;
				 idle = true;
			 }
		 });
	}

	private synchronized void endTouch() {
		if (touching) {
			touching = false;
			onMoveEnd();
		}
	}

	/**
	 * Restarts the 500 ms countdown, so only the last change in a burst of camera changes leads to
	 * an idle check. skipNextCheck ends up false here, so the newly posted check always runs.
	 */
	private void scheduleIdleCheck() {
		saveCameraPosition();
		if(handler != null){
			skipNextCheck = true;
			handler.removeCallbacks(idleRunnable);
		}
		skipNextCheck = false;
		handler.postDelayed(idleRunnable, 500);
	}

	private void beginTouch() {
		if (!touching) {
			if(handler != null){
				skipNextCheck = true;
				handler.removeCallbacks(idleRunnable);
			}
			touching = true;
			onMoveStart();
		}
	}

	private void saveCameraPosition() {
		// runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
		// position may be saved slightly after the check is scheduled.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				savedCameraPosition = map.getCameraPosition();
			}
		});
	}

	public void markIdle() {
		if (!idle) {
			idle = true;
			onIdle();
		}
	}

	public void pulse() {
		onMoveStart();
		onMoveEnd();
	}

	public void resumeFromIdle() {
		if (idle) {
			if(handler != null){
				skipNextCheck = true;
				handler.removeCallbacks(idleRunnable);
			}
			idle = false;
			savedCameraPosition = null;
			onResume();
		}
	}

	/**
	 * Fires onIdle only if the camera still equals the saved position; a position cleared to null
	 * by resumeFromIdle never matches.
	 */
	private Runnable idleRunnable = new Runnable() {
		@Override
		public void run() {
			if (skipNextCheck) {
				skipNextCheck = false;
				return;
			}

			CameraPosition currentCameraPosition = map.getCameraPosition();
			if (currentCameraPosition.equals(savedCameraPosition)) {
				markIdle();
			}
		}
	};

	/**
	 * onIdle and onResume alternate, each at most once per idle period; pulse fires onMoveStart
	 * and onMoveEnd without touching any flag.
	 */
	public abstract void onIdle();
	public abstract void onResume();
	public abstract void onMoveStart();
	public abstract void onCameraMove(CameraPosition cameraPosition);
	public abstract void onMoveEnd();
	public abstract void onGestureStart();
}
