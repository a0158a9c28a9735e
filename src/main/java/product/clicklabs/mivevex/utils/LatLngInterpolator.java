package product.clicklabs.mivevex.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Interpolates a position between two coordinates.
 * */
public interface LatLngInterpolator{
    /**
     * Fraction 0 yields a and fraction 1 yields b.
     */
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class LinearFixed implements LatLngInterpolator{
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat = (to.latitude - from.latitude)
                    * fraction + from.latitude;
            double lngDelta = to.longitude - from.longitude;

            // Take the shortest path across the 180th meridian.
            if (Math.abs(lngDelta) > 180) {
                // Example: going from 170 to -170 gives a delta of -340, which is adjusted to 20.
                // A fraction of 0.5 then gives longitude 180 instead of 0.
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + from.longitude;
            return new LatLng(lat, lng);
        }
    }
}
