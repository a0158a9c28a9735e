/*
 * Fetches a driving route from a given origin to the current ride destination, then updates the
 * driver's path on the map. It does a blocking directions request and hands all drawing to the UI
 * thread through runOnUiThread. The first posted task rebuilds the route polyline from the fetched
 * points. The second either moves the driver marker along the recent waypoints or redraws one
 * combined path. Both tasks share the activity's driverPathOptions, driverPathPolyline and
 * driverMarker. If there is no fetched route, only the second task is posted, and its finalRoute
 * is null.
 */
package product.clicklabs.mivevex.home;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.directions.JungleApisImpl;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.LatLngInterpolator;
import product.clicklabs.mivevex.utils.MarkerAnimation;
import product.clicklabs.mivevex.utils.Prefs;

import production.tryprides.customer.R;

/**
 * Holds the arguments the two posted UI tasks need; waypoints is a raw list whose elements are
 * cast to LatLng, and its last element is the point the drawn route is joined to.
 */
class HomeActivityClosure142 implements Runnable {
    final HomeActivity activity;
    final LatLng origin;
    final List waypoints;
    final boolean animate;

    HomeActivityClosure142(HomeActivity activity, LatLng origin, List waypoints, boolean animate) {
        this.activity = activity;
        this.origin = origin;
        this.waypoints = waypoints;
        this.animate = animate;
    }

    @Override
    public void run() {
        List<LatLng> list = null;
        try {
            // The route is fetched only when the device is online and both a destination and an
            // origin exist; otherwise list stays null and only the marker task below runs.
            if (MyApplication.getInstance().isOnline() && Data.autoData.getDestination() != null && origin != null) {
                boolean enableDrivingRoute = activity.shouldShowDriverPath();

                JungleApisImpl.DirectionsResult result = null;

                // When shouldShowDriverPath is false, no directions request is made, so result
                // stays null and nothing is drawn from a route.
                if (enableDrivingRoute) {
                    // A non-empty multi-destination list routes through the stop waypoints;
                    // otherwise a direct origin-to-destination request is made, with the same
                    // unit, tag and flag arguments.
                    result = !Data.autoData.getMultiDestinations().isEmpty() ?
                            JungleApisImpl.INSTANCE.getDirectionsWithWaypoints(
                                    origin, activity.getStopsWaypoints(),
                                    Data.autoData.getDestination(), "metric", "c_dr2d",
                                    false,
                                    false
                            )
                            : JungleApisImpl.INSTANCE.getDirections(
                            origin, Data.autoData.getDestination(), "metric", "c_dr2d",
                            false,
                            false
                    );
                }

                if (result != null) {
                    list = result.getLatLngs();
                    // Set whenever a result comes back, even one with no points.
                    activity.driverPathFetched = true;
                    // An empty route draws nothing here, but the marker task below still runs.
                    if (list.size() > 0) {
                        final List<LatLng> finalRoute = list;

                        // Draws the fetched route, joined to the last known driver point
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Checked again on the UI thread because the answer may change
                                    // between the fetch and this task running.
                                    if (activity.shouldShowDriverPath()) {
                                        activity.driverPathOptions = new PolylineOptions();
                                        activity.driverPathOptions.width(5 * ASSL.getMinRatio()).color(ContextCompat.getColor(activity, R.color.google_path_polyline_color)).geodesic(true).zIndex(activity.pathZIndex);
                                        // With at least two waypoints, the last one starts the
                                        // line so the route joins the driver's last point, e.g.
                                        // waypoints [A, B] and route [C, D] give B, C, D.
                                        if (waypoints != null && waypoints.size() > 1) {
                                            activity.driverPathOptions.add(((LatLng) waypoints.get(waypoints.size() - 1)));
                                        }
                                        for (int z = 0; z < finalRoute.size(); z++) {
                                            activity.driverPathOptions.add(finalRoute.get(z));
                                        }
                                        // The previous polyline is removed first so the map never
                                        // shows two driver paths.
                                        if (activity.driverPathPolyline != null) {
                                            activity.driverPathPolyline.remove();
                                        }
                                        // When the show_path_anim resource is true,
                                        // animateDriverPath draws the line, and driverPathPolyline
                                        // is not assigned in this branch.
                                        if (activity.getResources().getBoolean(R.bool.show_path_anim)) {
                                            activity.animateDriverPath(finalRoute, activity.driverPathOptions);
                                        } else {
                                            activity.driverPathPolyline = activity.map.addPolyline(activity.driverPathOptions);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            }

            // Captures the fetched points, or null when no fetch happened, for the second UI task.
            final List<LatLng> finalRoute = list;

            // Moves the driver marker along the recent points, or redraws the whole path
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Marker animation needs an existing marker and at least two waypoints;
                        // otherwise the else branch redraws the path.
                        if (activity.driverMarker != null && waypoints != null && waypoints.size() > 1) {
                            int strokeColor;

                            // With no destination, the covered-path stroke is transparent, so only
                            // the marker visibly moves.
                            if (Data.autoData.getDestination() != null) {
                                strokeColor = activity.getResources().getColor(R.color.google_path_polyline_color);
                            } else {
                                strokeColor = Color.TRANSPARENT;
                            }

                            // Any running marker animation is reset before a new one starts on the
                            // same marker.
                            MarkerAnimation.resetMarkerAnimation();
                            // The covered-path trail is shown only when the stored preference is
                            // exactly 1; an unset preference reads 0 and disables it.
                            boolean showAnimation = Prefs.with(activity).getInt("show_ride_covered_path", 0) == 1;
                            MarkerAnimation.animateMarkerOnList(
                                    activity.driverMarker, waypoints,
                                    new LatLngInterpolator.LinearFixed(), showAnimation, activity.map, Color.RED, strokeColor,
                                    5 * ASSL.getMinRatio(),
                                    activity.getPathAnimationCallback(), false, activity.getPathAnimationSettings()
                            );

                        } else {
                            // Marker animation state is cleared here; a new path is drawn only
                            // when animate is true.
                            MarkerAnimation.clearMarkerAnimation();
                            if (animate) {
                                // Waypoints come first, then the fetched route, e.g. waypoints [A]
                                // and route [C, D] give [A, C, D], drawn from the driver's stored
                                // location.
                                List<LatLng> finalPath = new ArrayList<>();

                                if (waypoints != null) {
                                    finalPath.addAll(waypoints);
                                }

                                if (finalRoute != null) {
                                    finalPath.addAll(finalRoute);
                                }

                                activity.drawDriverPath(Data.autoData.getDriverInfo().location, finalPath, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
