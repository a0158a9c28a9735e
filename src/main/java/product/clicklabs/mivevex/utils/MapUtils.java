/*
 * Static map helpers that decode encoded polylines, either from a raw string or from two JSON
 * response layouts. They also give a rounded distance and a bearing between coordinates, build a
 * short address from a geocoding response, and animate marker rotation along the shorter arc. The
 * JSON, distance and bearing helpers catch exceptions and return an empty list, 0, or a default
 * address instead of throwing. Rotation animators are tracked per marker in a shared static map,
 * so a new rotation replaces a running one.
 */
package product.clicklabs.mivevex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mimevo.datastructure.GoogleGeocodeResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.datastructure.GAPIAddress;

import production.tryprides.customer.R;

public class MapUtils {

    /**
     * Holds the animator currently driving each marker; an entry is removed when that animator
     * ends or is cancelled.
     */
    private static final Map<Marker, ValueAnimator> rotationAnimators = new HashMap<>();

    public static List<LatLng> decodePolyline(String encodedPath)
    {
        int len = encodedPath.length();

        final List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        // Each point is a latitude delta followed by a longitude delta. Each value is encoded as
        // 5-bit chunks in characters offset by 63, and the 0x20 bit marks that another chunk
        // follows. An empty string gives an empty list. Input that ends in the middle of a value
        // makes charAt throw StringIndexOutOfBoundsException.
        while (index < len) {
            int result = 0;
            int shift = 0;
            int b;
            do {
                b = encodedPath.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit carries the sign: a result of 4 gives 2, and a result of 3 gives ~1 =
            // -2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Values are deltas from the previous point, so lat and lng add up across the loop.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPath.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates are integers scaled by 100000, so 3850000 becomes 38.5 degrees.
            LatLng p = new LatLng( (((double) lat / 1E5)), (((double) lng / 1E5) ));
            path.add(p);
        }
        return path;
    }


    /**
     * Returns the distance in meters from Location.distanceTo, or 0 if anything throws, such as a
     * null argument.
     */
    public static double distanceMeters(LatLng start, LatLng end){
        try{
            Location locationA = new Location("locationA");
            locationA.setLatitude(start.latitude);
            locationA.setLongitude(start.longitude);
            Location locationB = new Location("locationA");
            locationB.setLatitude(end.latitude);
            locationB.setLongitude(end.longitude);
            double distance = locationA.distanceTo(locationB);
            // Rounds to one decimal using English symbols so the output always has a dot, which
            // parseDouble needs; 123.456 becomes "123.5" and then 123.5.
            String output = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH)).format(distance);
            distance = Double.parseDouble(output);
            return distance;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Returns Location.bearingTo in degrees east of true north, or 0 when an exception is caught.
     */
    public static double bearingBetween(LatLng start, LatLng end) {
        float bearing = 0;
        try{
            Location locationA = new Location("locationA");
            locationA.setLatitude(start.latitude);
            locationA.setLongitude(start.longitude);
            Location locationB = new Location("locationA");
            locationB.setLatitude(end.latitude);
            locationB.setLongitude(end.longitude);
            bearing = locationA.bearingTo(locationB);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bearing;
    }

    /**
     * Decodes only routes[0].overview_polyline.points; malformed JSON, an empty routes array or a
     * missing key all give an empty list.
     */
    public static List<LatLng> decodeRoutesPolyline(String routes){
        List<LatLng> latLngList = new ArrayList<>();
        try{
            JSONObject jRoutes = new JSONObject(routes);
            JSONArray jarray = jRoutes.getJSONArray("routes");
            JSONObject jOverviewPolylines = jarray.getJSONObject(0).getJSONObject("overview_polyline");
            latLngList = decodePolyline(jOverviewPolylines.getString("points"));
        } catch (Exception exception){
            exception.printStackTrace();
            latLngList = new ArrayList<>();
        }
        return latLngList;
    }


    /**
     * Reads data.paths[0].points instead, with the same empty-list result on any failure.
     */
    public static List<LatLng> decodeDataPathsPolyline(String routes){
        List<LatLng> latLngList = new ArrayList<>();
        try{
            JSONObject jRoutes = new JSONObject(routes);
            JSONArray jarray = jRoutes.getJSONObject("data").getJSONArray("paths");
            latLngList = decodePolyline(jarray.getJSONObject(0).getString("points"));
        } catch (Exception exception){
            exception.printStackTrace();
            latLngList = new ArrayList<>();
        }
        return latLngList;
    }

    /**
     * Returns an address named "Unnamed" when the status is not OK and there are no results, or
     * when any step throws. Otherwise it joins the cached address and matching components with
     * commas, falling back to the first result's formattedAddress.
     */
    public static GAPIAddress formatGeocodeAddress(GoogleGeocodeResponse googleResponse) {
        GAPIAddress address = new GAPIAddress("Unnamed");
        try{
            final String formatStr = MyApplication.getInstance().getString(R.string.geocode_address_format);

            String addressNew = "";
            StringBuilder addressSB = new StringBuilder();
            if("OK".equalsIgnoreCase(googleResponse.getStatus())
                    || (googleResponse.results != null && googleResponse.results.size() > 0)){
                String addressDone = "";
                // Walks the first result's components from last to first and flags any long name
                // already seen, so only the last occurrence in list order is kept; for [A, B, A],
                // index 0 is flagged. The flag is written into the caller's response object.
                for(int i = googleResponse.results.get(0).addressComponents.size()-1; i >= 0; i--){
                    GoogleGeocodeResponse.AddressComponent ac = googleResponse.results.get(0).addressComponents.get(i);
                    // Wrapping both sides in commas matches whole names only, so "Park" is not
                    // found in ",Central Park,".
                    if((","+addressDone).contains(","+ac.longName+",")){
                        ac.partialMatch = true;
                    } else{
                        addressDone = addressDone + ac.longName + ",";
                    }
                }
                Log.e("MapUtils", "getPlaceById from poi response="+googleResponse.results.get(0).getCachedAddress());
                if(!TextUtils.isEmpty(googleResponse.results.get(0).getCachedAddress())){
                    addressSB.append(googleResponse.results.get(0).getCachedAddress());
                    addressSB.append(", ");
                }
                // A format string without a comma skips this whole block, leaving only the
                // formattedAddress fallback.
                if(!TextUtils.isEmpty(formatStr) && formatStr.contains(",")){
                    String[] formatArr = formatStr.split(",");
                    // Output order follows the order of the format tokens, not the order of the
                    // components. A component is added at most once per token, on its first type
                    // that contains the token, and a name already in the builder is not repeated.
                    for(String format : formatArr){
                        for(GoogleGeocodeResponse.AddressComponent ac : googleResponse.results.get(0).addressComponents){
                            if(!ac.partialMatch){
                                for(String str : ac.types){
                                    if(str.contains(format)){
                                        if(!(", " + addressSB).contains(", " + ac.longName + ", ")){
                                            addressSB.append(ac.longName);
                                            addressSB.append(", ");
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The built string is used only when it holds more than a separator and the
                    // result has more than four components; the trailing ", " is cut off.
                    if(addressSB.length() > 2 && googleResponse.results.get(0).addressComponents.size() > 4){
                        addressNew = addressSB.toString().substring(0, addressSB.length() - 2);
                    }
                }
            } else {
                return address;
            }
            if(TextUtils.isEmpty(addressNew)){
                // Also reached when the built string was rejected above.
                addressNew = googleResponse.results.get(0).formattedAddress;
            }
            Log.e("addressSB", "====" + addressNew);

            address = new GAPIAddress(addressNew);
        } catch(Exception e){
            e.printStackTrace();
        }
        return address;
    }


    /**
     * Any running rotation of this marker is cancelled so two animators never drive the marker together.
     */
    public static void rotateMarker(final Marker marker, final float rotation) {
        if (marker != null) {
            ValueAnimator running = rotationAnimators.get(marker);
            if (running != null) running.cancel();
            ValueAnimator rotationAnimator = new ValueAnimator();
            rotationAnimators.put(marker, rotationAnimator);

            // Both ends are mapped to non-negative degrees before taking the signed difference, so
            // turning from 350 to 10 rotates +20 rather than -340.
            final float startRotation = normalizeAngle(marker.getRotation());
            final float endRotation = normalizeAngle(rotation);

            final float delta = angleDelta(startRotation, endRotation);

            rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try{
                        if (marker == null) return;

                        float factor = animation.getAnimatedFraction();
                        // Interpolates linearly as the fraction runs from 0 to 1 over 600 ms; the
                        // start angle and delta are fixed when rotateMarker is called.
                        float newRotation = startRotation + (factor * delta);

                        marker.setRotation(wrapDegrees(newRotation));
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            rotationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the entry only if it still points at this animator, so an older
                    // animator that ends cannot drop the entry of the one that replaced it.
                    if (rotationAnimators.get(marker) == animation) rotationAnimators.remove(marker);
                }
            });
            rotationAnimator.setFloatValues(0f,1f);
            rotationAnimator.setDuration(600);
            rotationAnimator.start();
        }
    }

    // Maps negative angles into [0, 360)
    private static float normalizeAngle(float degrees) {
        if (degrees < 0f) {
            // Adds 360, so -90 becomes 270; values below -360 stay negative, for example -400
            // becomes -40.
            return -(-180f - (180f + degrees));
        }
        return degrees;
    }

    // Returns the rotation difference (could be positive/negative) normalized to (-180,180]
    private static float angleDelta(float from, float to) {
        float diff = to - from;
        // When the target is numerically smaller, it is shifted up a full turn so diff is
        // non-negative; from 350 to 10 gives 370 - 350 = 20.
        if (from > to) {
            to += 360f;
            diff = to - from;
        }
        if (diff > 180f) {
            // A difference over 180 becomes the equivalent negative turn: from 10 to 350 gives
            // 340, returned as -20.
            return -(180f - (diff-180f));
        }
        return diff;
    }


    // Brings angles above 360 back into range
    private static float wrapDegrees(float degrees) {
        // Removes whole turns from values above 360, so 370 gives 10; exactly 360 and negative
        // values pass through unchanged.
        if (degrees > 360f) {
            float wrapFactor = degrees / 360f;
            int wrapped = (int) wrapFactor;
            degrees = degrees - (wrapped * 360);
        }
        return degrees;
    }
}
