/*
 * Widens a builder's bounds by a distance in meters around the center of the points it already
 * holds. Meters are converted to degrees using a spherical Earth of fixed radius.
 */
package product.clicklabs.mivevex.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapLatLngBoundsCreator {

  private static final double EARTH_RADIUS = 6366198.0;

  /**
   * The builder must already hold a point, because build is called first. Afterwards it also
   * includes corners placed the given meters south-west and north-east of that center.
   */
  public static LatLngBounds boundsAround(final LatLngBounds.Builder builder, final double meters) {
    final LatLng center = builder.build().getCenter();
    final LatLng northEast = offsetLatLng(center, meters, meters);
    builder.include(offsetLatLng(center, -meters, -meters));
    builder.include(northEast);
    return builder.build();
  }

  private static double metersToLatitude(double meters) {
    return Math.toDegrees(meters/EARTH_RADIUS);
  }
  private static double metersToLongitude(double meters, double latitude) {
    // A degree of longitude shrinks with cos(latitude). For example, at 60° a 1000 m offset is
    // about 0.018° east versus 0.009° north.
    return Math.toDegrees(meters/(Math.cos(Math.toRadians(latitude)) * EARTH_RADIUS));
  }

  public static LatLng offsetLatLng(LatLng latlng, double meters_north, double meters_east) {
    double lng_offset = metersToLongitude(meters_east,latlng.latitude);
    double lat_offset = metersToLatitude(meters_north);
    return new LatLng(latlng.latitude + lat_offset, latlng.longitude + lng_offset);
  }
}
