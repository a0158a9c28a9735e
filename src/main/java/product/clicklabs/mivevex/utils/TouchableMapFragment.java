package product.clicklabs.mivevex.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment whose view is wrapped in a TouchableWrapper, so the screen owning the map
 * (through MapStateListener) hears the user's touches on it.
 */
public class TouchableMapFragment extends SupportMapFragment {

	private TouchableWrapper touchableWrapper;
	private TouchableWrapper.OnTouchListener touchListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The map's own view becomes the wrapper's child and the wrapper is returned, so it sees
		// touches before the map.
		View mapView = super.onCreateView(inflater, container, savedInstanceState);
		// A new wrapper each time the view is made, so the stored listener is handed over again
		// after recreation.
		touchableWrapper = new TouchableWrapper(inflater.getContext());
		touchableWrapper.addView(mapView);
		// May be null when no listener was set yet.
		touchableWrapper.setTouchListener(touchListener);
		return touchableWrapper;
	}

	/**
	 * The listener may be set before the view exists; the wrapper made later takes it.
	 */
	public void setTouchListener(TouchableWrapper.OnTouchListener touchListener) {
		this.touchListener = touchListener;
		if (touchableWrapper != null) {
			touchableWrapper.setTouchListener(touchListener);
		}
	}
}
