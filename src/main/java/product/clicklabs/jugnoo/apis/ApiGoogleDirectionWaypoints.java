/*
 * Builds a directions request through an ordered list of points and fetches the route, either in
 * the background as an AsyncTask or on the calling thread through fetchRoute. setWaypoints (called
 * directly or by the three-argument constructor) must run before execute or fetchRoute, because it
 * fills the origin, destination and waypoint strings that both request paths read. The async path
 * calls Callback.onStart before the request, does the HTTP call in doInBackground, then decodes
 * the body into polyline points and hands points and raw body to onResult.
 */
package product.clicklabs.jugnoo.apis;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import product.clicklabs.jugnoo.utils.GoogleRestApis;
import product.clicklabs.mivevex.utils.MapUtils;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ApiGoogleDirectionWaypoints extends AsyncTask<String, Integer, String> {

    /**
     * Query values sent by both request paths; they stay empty strings until setWaypoints fills
     * them.
     */
    private String origin = "", destination = "", waypoints = "";

    /**
     * First point of the list given to setWaypoints; the sort comparator measures every point's
     * distance from it.
     */
    private LatLng sortOrigin;
    private Callback callback;


    public ApiGoogleDirectionWaypoints() {
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Any exception, from the network call or the body cast, is printed and null is
            // returned, which onPostExecute passes on as a failed result.
            Response response = GoogleRestApis.INSTANCE.getDirectionsWithWaypoints(origin, destination, waypoints);
            return new String(((TypedByteArray) response.getBody()).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(String routeResponse) {
        super.onPostExecute(routeResponse);
        // Stays null when doInBackground returned null, so onResult then gets null points and a
        // null response.
        List<LatLng> polylinePoints = null;
        if (routeResponse != null) {
           polylinePoints = MapUtils.decodeRoutesPolyline(routeResponse);
        }
        if (callback != null) {
            callback.onResult(polylinePoints, routeResponse);
        }
    }

    public ApiGoogleDirectionWaypoints setWaypoints(final ArrayList<LatLng> waypoints, boolean sort) {
        // The first point is taken before sorting, so an empty list throws
        // IndexOutOfBoundsException here.
        sortOrigin = waypoints.get(0);
        if(sort){
            // Sorts the caller's own list in place by distance from the first point, nearest
            // first; the first point has distance 0 and, since the sort is stable, stays first
            // unless another point sits on top of it. Example: distances 0, 500.7 and 120.2 give
            // the order 0, 120.2, 500.7.
            Collections.sort(waypoints, new Comparator<LatLng>() {
                @Override
                public int compare(LatLng lhs, LatLng rhs) {
                    // The difference is cast to int, so points less than one meter apart compare
                    // as equal and keep their order.
                    return sortOrigin != null ? (int) (MapUtils.distanceMeters(sortOrigin, lhs)
                            - MapUtils.distanceMeters(sortOrigin, rhs)) : 0;
                }
            });
        }
        StringBuilder sbWaypoints = new StringBuilder();
        for (int i = 0; i < waypoints.size(); i++) {
            // First point becomes the origin, last becomes the destination, and every point
            // between them becomes a waypoint.
            if (i == 0) {
                origin = (waypoints.get(i).latitude + "," + waypoints.get(i).longitude);
            } else if (i == waypoints.size() - 1) {
                destination = (waypoints.get(i).latitude + "," + waypoints.get(i).longitude);
            } else {
                // Each middle point is written with the "via:" prefix and URL-encoded separators,
                // a comma (%2C) between coordinates and a pipe (%7C) after each point. Example:
                // (30.7, 76.8) gives "via:30.7%2C76.8%7C".
                sbWaypoints.append("via:").append(waypoints.get(i).latitude).append("%2C").append(
                        waypoints.get(i).longitude).append("%7C");
            }
        }
        this.waypoints = sbWaypoints.toString();
        return this;
    }


    public Pair<List<LatLng>, String> fetchRoute() {
        // Starts as an empty list, so a failure returns an empty list rather than null;
        // routeResponse is null if the request fails but keeps the body if only decoding fails.
        List<LatLng> polylinePoints = new ArrayList<>();
        String routeResponse = null;
        try {
            Response response = GoogleRestApis.INSTANCE.getDirectionsWithWaypoints(origin, destination, waypoints);
            routeResponse= new String(((TypedByteArray) response.getBody()).getBytes());
            polylinePoints = MapUtils.decodeRoutesPolyline(routeResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(polylinePoints, routeResponse);
    }

    /**
     * Runs before doInBackground, so onStart always comes before onResult.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    public interface Callback {
        void onStart();
        void onResult(List<LatLng> polylinePoints, String routeResponse);
    }

    /**
     * Builds the query strings at once, so execute can follow directly; the callback may be null,
     * in which case results are dropped.
     */
    public ApiGoogleDirectionWaypoints(ArrayList<LatLng> waypoints, boolean sort, Callback callback) {
        setWaypoints(waypoints, sort);
        this.callback = callback;
    }

}
