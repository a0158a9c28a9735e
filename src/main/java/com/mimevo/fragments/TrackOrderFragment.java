/*
 * Shows a map that tracks a delivery driver between a pickup point and a delivery point.
 * onCreateView reads the coordinates and options from the arguments, waits for the map container
 * to be measured, then loads the map asynchronously and adds the pickup and delivery markers. A
 * Timer task polls the server for the driver's position every 30 seconds on a background thread.
 * For each poll it fetches a route from the last known position to the new one, then hops to the
 * UI thread to move the car marker along that route and refresh the ETA label. Tracking stops in
 * onPause and onDestroyView and restarts in onResume once the map exists. A matching local
 * broadcast closes the screen.
 */
package com.mimevo.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import product.clicklabs.jugnoo.ChatActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.mivevex.RideTransactionsActivity;
import product.clicklabs.jugnoo.apis.ApiGoogleDirectionWaypoints;
import product.clicklabs.jugnoo.base.BaseFragment;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.mivevex.datastructure.EngagementStatus;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.mivevex.directions.JungleApisImpl;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.CustomMapMarkerCreator;
import product.clicklabs.mivevex.utils.DialogPopup;
import product.clicklabs.mivevex.utils.LatLngInterpolator;
import product.clicklabs.mivevex.utils.Log;
import product.clicklabs.mivevex.utils.MapLatLngBoundsCreator;
import product.clicklabs.mivevex.utils.MapStateListener;
import product.clicklabs.mivevex.utils.MapUtils;
import product.clicklabs.mivevex.utils.MarkerAnimation;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.TouchableMapFragment;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TrackOrderFragment extends BaseFragment {


	private View rootView;
	private Activity activity;
	private GoogleMap googleMap;
	/**
	 * trackingInfoView shows the server's tracking_info text; etaView starts hidden and is not
	 * updated here.
	 */
	private TextView trackingInfoView, etaView;
	private ImageView myLocationButton;
	private LinearLayout callDriverButton;

	private RelativeLayout mapContainer;
	private Handler handler = new Handler();
	/**
	 * True while a Timer is scheduled; startTracking and trackingEnabled read it so only one
	 * polling timer runs at a time.
	 */
	private boolean trackingScheduled;
	/**
	 * driverMarker is created on the first successful poll. Until then, buildBoundsBuilder falls
	 * back to the pickup point.
	 */
	private Marker driverMarker, deliveryMarker;
	private Polyline routePolyline, primaryRoutePolyline, secondaryRoutePolyline;
	/**
	 * Holds the current ETA label bitmap so the previous one can be recycled before it is
	 * replaced.
	 */
	private Bitmap markerBitmap;
	private String accessToken, driverPhoneNo;
	private int orderId, deliveryId, initialHeight;
	private int showDeliveryRoute;
	private LatLng pickupLatLng, deliveryLatLng;
	private int mapContainerHeight;
	/**
	 * Camera padding in unscaled units: 50 in the default view, 140 in the expanded view,
	 * multiplied by ASSL.xScale() when used.
	 */
	private float mapPadding = 50F;
	/**
	 * Set by showDefaultCamera and showExpandedMap. When true, the camera follows each animated
	 * segment of the car's path.
	 */
	private boolean isTilted;

	private ApiGoogleDirectionWaypoints directionsApi = new ApiGoogleDirectionWaypoints();



	private Gson gson = new Gson();

	Timer timer;
	TimerTask  timerTask;

	/**
	 * Driver position from the previous poll, used as the route start for the next one. It is read
	 * on the timer thread and written on the UI thread.
	 */
	LatLng previousLocation;

	/**
	 * Closes this screen only when the broadcast's order_id equals this fragment's order,
	 * close_tracking is 1, and the flag is STATUS_CHANGED, MENUS_STATUS or MENUS_STATUS_SILENT.
	 * Missing extras default to -1 or 0, so an intent without them is ignored.
	 */
	private BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						int flag = intent.getIntExtra("flag", -1);
						int orderId = intent.getIntExtra("order_id", -1);
						int closeTracking = intent.getIntExtra("close_tracking", 0);
						if(orderId == TrackOrderFragment.this.orderId && closeTracking == 1) {
							if(PushFlags.STATUS_CHANGED.getOrdinal() == flag ||
									(PushFlags.MENUS_STATUS.getOrdinal() == flag || PushFlags.MENUS_STATUS_SILENT.getOrdinal() == flag)) {

								activity.finish();
								activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

								final int finalFlag = flag;
								// The Handler is created inside runOnUiThread, so it posts to the
								// main thread. After 200 ms it re-sends the same flag on the cart
								// broadcast action.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent i = new Intent("fatafat-cart-broadcast");
										i.putExtra("flag", finalFlag);
										LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
									}
								}, 200);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	/**
	 * Set true after the first route is handled. It stops the one-time camera fit and turns on
	 * per-segment camera following in animCallback.
	 */
	private boolean routeDrawn;

	public TrackOrderFragment() {
		routeDrawn = false;
	}

	private List<LatLng> routePoints = new ArrayList<>();





	/**
	 * Callbacks from MarkerAnimation. When an animation ends or is cancelled, the temporary route
	 * line is removed.
	 */
	private MarkerAnimation.CallbackAnim animCallback = new MarkerAnimation.CallbackAnim() {
		@Override
		public void onAnimationFinished() {
			if (routePolyline != null) {
				routePolyline.remove();
			}
		}

		@Override
		public void onAnimationCancelled() {
			if (routePolyline != null) {
				routePolyline.remove();
			}
		}

		@Override
		public void onSegmentStart(LatLng latLng, double duration) {
			if(routeDrawn) {
				if(isTilted) {
					// The camera animation takes 70% of the segment time, so a 1000 ms segment
					// gives a 700 ms camera move that finishes before the car arrives.
					animateToBounds(latLng, (int) (duration * 0.7));
				}
			}
		}

		@Override
		public void onRouteChanged(List<LatLng> polylineList) {

		}
	};

	/**
	 * Each cancel is wrapped on its own, so a null task (nothing scheduled yet) does not skip the
	 * timer cancel. Clearing trackingScheduled lets startTracking create a fresh Timer later; a
	 * cancelled Timer cannot be rescheduled.
	 */
	private void stopTracking() {
		try {
			timerTask.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			timer.cancel();
			timer.purge();
		} catch (Exception e) {
			e.printStackTrace();
		}
		trackingScheduled = false;
	}

	/**
	 * True when no polling timer is running, meaning tracking may be started.
	 */
	private boolean trackingEnabled() {
		return !trackingScheduled;
	}

	/**
	 * Turns on the blue-dot layer only if the map exists and fine location permission is already
	 * granted. Otherwise it does nothing.
	 */
	private void enableMyLocation(GoogleMap googleMap) {
		if (googleMap != null
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
		}
	}



	/**
	 * Recycles the previous label bitmap before building a new one with the given value and unit,
	 * so the field holds only the latest bitmap.
	 */
	private Bitmap createMarkerBitmap(String value, String unit) {
		if (markerBitmap != null) {
			markerBitmap.recycle();
		}
		this.markerBitmap = CustomMapMarkerCreator.createCentrePinLabelMarker(getActivity(),
				value, unit, getResources().getDimensionPixelSize(R.dimen.text_size_22));
		return markerBitmap;
	}

	/**
	 * Always includes the delivery point. It adds the car's position when the marker exists and no
	 * destination is given, or the pickup point when there is no car marker yet. It then adds any
	 * destination and every point of the secondary route line. Example: an animated segment start
	 * passes a destination, so the bounds cover the delivery point and that segment start, not the
	 * car's current spot.
	 */
	private LatLngBounds.Builder buildBoundsBuilder(LatLng destination) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(deliveryLatLng);

		if (driverMarker != null) {
			if (destination == null) {
				builder.include(driverMarker.getPosition());
			}
		} else {
			builder.include(pickupLatLng);
		}
		if (destination != null) {
			builder.include(destination);
		}
		if (secondaryRoutePolyline != null) {
			for (LatLng latLng : secondaryRoutePolyline.getPoints()) {
				builder.include(latLng);
			}
		}
		return builder;
	}

	private LatLngBounds buildLatLngBounds(LatLngBounds.Builder builder) {
		return MapLatLngBoundsCreator.boundsAround(builder, 100.0);
	}

	/**
	 * Builds an icon-only marker at a fixed size. It is used for the car (74x90, z-index 2) and
	 * for the pickup marker (40x40, z-index 0).
	 */
	private MarkerOptions createDriverMarkerOptions(LatLng latLng, int drawableResId, float markerWidth, float markerHeight, float anchorX, float
			anchorY, int zIndex) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title("");
		markerOptions.snippet("");
		markerOptions.position(latLng);
		markerOptions.zIndex(zIndex);
		markerOptions.anchor(anchorX, anchorY);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
				CustomMapMarkerCreator.createSizedDrawableMarker(activity, drawableResId, markerWidth, markerHeight)));
		return markerOptions;
	}

	/**
	 * Always creates a new Timer and stores it so stopTracking can cancel it.
	 */
	private Timer createTimer() {
		timer = new Timer();
		return timer;
	}


	/**
	 * The task runs on the Timer's background thread. The network and directions calls here are
	 * blocking, so every map and view change is posted with runOnUiThread.
	 */
	private TimerTask createLocationTask() {
		timerTask = new TimerTask() {

			@Override
			public void run() {
				try {
					// Skips the whole poll when offline; the next tick 30 s later tries again.
					if (MyApplication.getInstance().isOnline()) {

						HashMap<String, String> params = new HashMap<>();
						params.put("access_token", accessToken);
						params.put("delivery_id", String.valueOf(deliveryId));

						HomeUtil.putDefaultParams(params);
						Response response = RestClient.getApiService().getDeliveryDriverLocation(params);
						String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
						final JSONObject jObj = new JSONObject(responseStr);
						final int flag = jObj.optInt("flag", 0);
						// Only a response whose flag is ACTION_COMPLETE is processed. Missing
						// coordinates default to 0, and a missing status defaults to STARTED,
						// which keeps tracking going.
						if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
							final double latitude = jObj.optDouble("latitude", 0d);
							final double longitude = jObj.optDouble("longitude", 0d);
							final double bearing = jObj.optDouble("bearing", 0d);
							final String eta = jObj.optString("eta", "");
							final String trackingInfo = jObj.optString("tracking_info", "");
							final int status = jObj.optInt("status", EngagementStatus.STARTED.getOrdinal());
							final String message = jObj.optString("message", getString(R.string.some_error_occured_try_again));

							final LatLng driverLatLng = new LatLng(latitude, longitude);

							// On the first poll there is no earlier position, so the route is
							// requested from the driver's position to itself.
							if(previousLocation == null){
								previousLocation = driverLatLng;
							}

							ArrayList<LatLng> latLngs = new ArrayList<>();

							latLngs.add(TrackOrderFragment.this.previousLocation);
							latLngs.add(driverLatLng);



							directionsApi.setWaypoints(latLngs,false);

							// The route is fetched synchronously on this background thread before
							// the UI work is posted.
							Pair<List<LatLng>, String> result2 = directionsApi.fetchRoute();
							final List<LatLng> route = result2.first;
							final String routeString = result2.second;

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// An empty or null route clears any running marker animation
									// and leaves previousLocation unchanged.
									if (route != null && route.size() > 0) {

										try {
											if (status == EngagementStatus.STARTED.getOrdinal()) {
												routePoints.clear();
												if (driverMarker == null) {
													driverMarker = googleMap.addMarker(createDriverMarkerOptions(driverLatLng, R.drawable
															.ic_car_track_order_marker, 74, 90, .5f, .5f, 2));
													// The initial rotation comes from the bearing saved
													// in onDestroyView, falling back to the server
													// bearing when nothing is saved.
													driverMarker.setRotation(Prefs.with(activity).getFloat("sp_tracking_last_bearing", (float) bearing));
												}

												// Before the first route is drawn, the camera fits
												// the delivery point and car once with the default
												// 500 ms duration.
												if(!routeDrawn) {
													animateToBounds(null, 0);
												}

												if (!TextUtils.isEmpty(trackingInfo)) {
													trackingInfoView.setVisibility(View.VISIBLE);
													trackingInfoView.setText(trackingInfo);
												} else {
													trackingInfoView.setVisibility(View.GONE);
												}
											} else {
												stopTracking();
												DialogPopup.showOkDialog(activity, "", message,new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														if(activity instanceof RideTransactionsActivity) {
															((RideTransactionsActivity) activity).handleBack();
														} else {
															activity.onBackPressed();
														}
													}
												});
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											if (primaryRoutePolyline != null) {
												primaryRoutePolyline.remove();
											}
											PolylineOptions primaryPolylineOptions = new PolylineOptions();
											primaryPolylineOptions.width(7f * ASSL.getMinRatio()).color(ContextCompat.getColor(activity, R.color.theme_color)).geodesic(true);

											if (secondaryRoutePolyline != null) {
												secondaryRoutePolyline.remove();
											}
											PolylineOptions secondaryPolylineOptions = new PolylineOptions();
											secondaryPolylineOptions.width(7f * ASSL.getMinRatio()).color(ContextCompat.getColor(activity, R.color.text_color_30alpha)).geodesic(true);

											int nearestDriverIndex = 0;
											int deliveryLatLngIndex = -1;
											double currentDistDriverLatLng = Double.MAX_VALUE;
											double previousDistDriverLatLng = Double.MAX_VALUE;

											// Finds the smallest distance from the route points to
											// the current and to the previous driver positions.
											for (int i = 0; i < route.size(); i++) {
												double currentDist = MapUtils.distanceMeters(driverLatLng, route.get(i));
												if (currentDist < currentDistDriverLatLng) {
													currentDistDriverLatLng = currentDist;
												}
												double previousDist = MapUtils.distanceMeters(previousLocation, route.get(i));

												if (previousDist < previousDistDriverLatLng) {
													previousDistDriverLatLng = previousDist;
												}
											}


											// The index is set to the route's last point. The
											// secondary line then gets only that point followed by
											// the delivery location.
											deliveryLatLngIndex = route.size() - 1;

											// The primary line starts at the pickup point and
											// continues through route points 0 to
											// nearestDriverIndex.
											primaryPolylineOptions.add(pickupLatLng);
											for (int i = 0; i <= nearestDriverIndex; i++) {
												primaryPolylineOptions.add(route.get(i));
											}
											for (int i = deliveryLatLngIndex; i < route.size(); i++) {
												secondaryPolylineOptions.add(route.get(i));
											}

											secondaryPolylineOptions.add(deliveryLatLng);



											showDeliveryRoute = 0;



											// A last index above 0 means the route has at least
											// two points, which is needed to animate the marker
											// along it.
											if(deliveryLatLngIndex > 0) {

												List<LatLng> latLngs = new ArrayList<>();
												double distance = 0;
												LatLng startLatLng = route.get(0);

												// These locals shadow the fields. Here driverLatLng
												// is the route's first point and deliveryLatLng is
												// its last point, and restaurantLatLng is that same
												// last point.
												LatLng driverLatLng = route.get(0);
												LatLng deliveryLatLng = route.get(deliveryLatLngIndex);
												LatLng restaurantLatLng = deliveryLatLng;


												for(int i=0; i<=deliveryLatLngIndex; i++){
													latLngs.add(route.get(i));
													// Adds up the segment lengths. The first pass adds 0
													// because startLatLng begins at route point 0.
													distance = distance + MapUtils.distanceMeters(startLatLng, route.get(i));
													startLatLng = route.get(i);


												}



												boolean intervening = false;

												// Too short, too long or too winding a route is replaced by a straight line
												double disBetStartAndEnd = MapUtils.distanceMeters(driverLatLng, deliveryLatLng);
												// Example: endpoints 500 m apart with a 1800 m path
												// give 1800 > 1500, so a two-point straight line is
												// used. Endpoints 5 m or 2500 m apart also fall back
												// to a straight line.
												if(disBetStartAndEnd < 10d || disBetStartAndEnd > 2000d || distance > (disBetStartAndEnd * 3d)){
													intervening = true;
													latLngs.clear();
													latLngs.add(driverLatLng);
													latLngs.add(restaurantLatLng);
												}

												int colorActual = 0;
												int colorDummy = 0;

												colorDummy = 0;
												colorActual = ContextCompat.getColor(activity, R.color.theme_color);
												colorDummy = ContextCompat.getColor(activity, R.color.text_color_30alpha);


												float widthActual = 7 * ASSL.getMinRatio();
												float widthDummy = 7 * ASSL.getMinRatio();



												// When showDeliveryRoute is not 1, both colours
												// become 0, a fully transparent ARGB value. The line
												// and the animation trail then draw invisibly.
												if(showDeliveryRoute != 1) {
													colorDummy = colorActual = 0;
												}
												PolylineOptions options = new PolylineOptions().color(colorDummy).width(widthDummy).geodesic(true);
												for(LatLng latLng: latLngs){
													options.add(latLng);
												}
												routePolyline = googleMap.addPolyline(options);

												// Moves the car marker along the chosen points over
												// 9000 ms with linear interpolation. The intervening
												// flag tells the animator whether the straight-line
												// fallback was used, and animCallback removes
												// routePolyline when the animation ends.
												MarkerAnimation.animateMarkerOnList(driverMarker, latLngs, new LatLngInterpolator.LinearFixed(), false, googleMap,
												 colorActual, colorDummy, widthActual, animCallback, intervening, 9000L);

												routePoints.clear();
												routePoints.addAll(latLngs);
											} else {
												MarkerAnimation.clearMarkerAnimation();
											}

											// The primary and secondary lines are added only when
											// showDeliveryRoute equals 1. Their earlier copies
											// were removed above either way.
											if (showDeliveryRoute == 1 && route.size() > 0) {
												primaryRoutePolyline = googleMap.addPolyline(primaryPolylineOptions);
												secondaryRoutePolyline = googleMap.addPolyline(secondaryPolylineOptions);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										routeDrawn = true;
										// The new position becomes the start of the next poll's
										// route request. It is updated only when a non-empty route
										// came back.
										previousLocation = driverLatLng;
									} else {
										MarkerAnimation.clearMarkerAnimation();
									}
								}
							});

							try {
								// With no ETA from the server, it asks the distance matrix for the
								// driver-to-delivery duration and divides it by 60 with
								// truncation: 754 becomes "12". Any failure here is only logged
								// and leaves the old label in place.
								if (TextUtils.isEmpty(eta)) {
									JungleApisImpl.DistanceMatrixResult itemResult = JungleApisImpl.INSTANCE
											.getDistanceMatrix(driverLatLng, deliveryLatLng);
									updateEta(String.valueOf((int) (itemResult.getDuration() / 60)), getString(R.string.min));
								} else {
									updateEta(eta, getString(R.string.min));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		return timerTask;
	}

	/**
	 * Does nothing until the map is ready. The label bitmap is built from the given ETA and unit,
	 * which may be null.
	 */
	private void addDeliveryMarker(String eta, String unit) {
		if (googleMap != null) {
			deliveryMarker = googleMap.addMarker(createDeliveryMarkerOptions(deliveryLatLng, eta, unit));
		}
	}

	private void initMap() {
		// The measuring runnable can run after the fragment is detached, so it returns early in
		// that case.
		if (!isAdded()) {
			return;
		}
		((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				googleMap = map;
				if (googleMap != null) {

					boolean isSuccess = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_json));

					// If the style fails to load, the rest of the setup is skipped: the pickup
					// marker, delivery marker, camera fit, call button and tracking start.
					if (!isSuccess) {
						Log.e("Tag ", "Style parsing failed.");
						return;
					}

					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					enableMyLocation(googleMap);
					googleMap.getUiSettings().setCompassEnabled(false);
					googleMap.addMarker(createDriverMarkerOptions(pickupLatLng, R.drawable.restaurant_map_marker, 40, 40, .5f, .5f, 0));

					// Returning true consumes every marker tap, so no info window opens and the
					// camera does not move.
					googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							return true;
						}
					});

					// This is the first place tracking can start, because onResume may have run
					// before the map was ready.
					if (trackingEnabled()) {
						startTracking();
					}

					TouchableMapFragment mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(
							R.id.googleMap);
					MapStateListener mapStateListener = new MapStateListener(googleMap, mapFragment, TrackOrderFragment.this.activity) {
						@Override
						public void onCameraMove(CameraPosition position) {}

						@Override
						public void onMoveEnd() {}

						@Override
						public void onMoveStart() {}

						@Override
						public void onIdle() {}

						@Override
						public void onResume() {}

						@Override
						public void onGestureStart() {}
					};

					try {
						// Creates the delivery marker with an empty label. updateEta later swaps
						// its icon with the ETA once one arrives.
						addDeliveryMarker(null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The container height is -1 until the post in onCreateView measures it. A
					// zero height skips the initial camera placement.
					if (mapContainerHeight > 0) {
						if (isTilted) {
							showExpandedMap();
						} else {
							showDefaultCamera(true);
						}
					}

					if (!TextUtils.isEmpty(driverPhoneNo)) {
						callDriverButton.setVisibility(View.VISIBLE);
						callDriverButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Utils.openCallIntent(activity, driverPhoneNo);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Packs all inputs into arguments read back in onCreateView, so they survive fragment
	 * re-creation.
	 */
	public static TrackOrderFragment newInstance(String accessToken, int orderId, int deliveryId,
												 double pickupLatitude, double pickupLongitude,
												 double deliveryLatitude, double deliveryLongitude,
												 int showDeliveryRoute, String driverPhoneNo,
												 int initialHeight, boolean tiltState) {
		TrackOrderFragment trackOrderFragment = new TrackOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("access_token", accessToken);
		bundle.putInt("order_id", orderId);
		bundle.putInt("delivery_id", deliveryId);
		bundle.putDouble("pickup_latitude", pickupLatitude);
		bundle.putDouble("pickup_longitude", pickupLongitude);
		bundle.putDouble("delivery_latitude", deliveryLatitude);
		bundle.putDouble("delivery_longitude", deliveryLongitude);
		bundle.putInt("show_delivery_route", showDeliveryRoute);
		bundle.putString("driver_phone_no", driverPhoneNo);
		bundle.putInt("initialHeight", initialHeight);
		bundle.putBoolean("tiltState", tiltState);
		trackOrderFragment.setArguments(bundle);
		return trackOrderFragment;
	}

	private void startTracking() {
		if (!trackingScheduled) {
			// Schedules the first poll immediately, then one every 30000 ms at a fixed rate. The
			// guard keeps a second Timer from being scheduled.
			createTimer().scheduleAtFixedRate(createLocationTask(), 0, 30000L);
			trackingScheduled = true;
		}
	}

	/**
	 * Can be called from the timer thread, so it posts to the UI thread. A null ETA is ignored. It
	 * creates the delivery marker if missing, otherwise it replaces its icon with a new label
	 * bitmap.
	 */
	private void updateEta(final String eta, final String unit) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (eta != null) {
						if (deliveryMarker == null) {
							addDeliveryMarker(eta, unit);
						} else {
							deliveryMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(eta, unit)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fits the camera to buildBoundsBuilder's bounds with padding mapPadding times ASSL.xScale().
	 * A duration of 0 or less becomes 500 ms. Without a map it only shows a waiting toast.
	 */
	private void animateToBounds(LatLng destination, int duration) {
		try {
			if (googleMap != null) {
				LatLngBounds.Builder builder = buildBoundsBuilder(destination);
				if (duration <= 0) {
					duration = 500;
				}
				googleMap.animateCamera(CameraUpdateFactory.
						newLatLngBounds(buildLatLngBounds(builder), (int) (mapPadding * ASSL.xScale())), duration, null);
			} else {
				Utils.showToast(activity, getString(R.string.waiting_for_location));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The delivery marker shares z-index 2 with the car. Its icon is the ETA label bitmap, which
	 * also replaces markerBitmap.
	 */
	public MarkerOptions createDeliveryMarkerOptions(LatLng latLng, String value, String unit) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(getString(R.string.pickup_location));
		markerOptions.snippet("");
		markerOptions.position(latLng);
		markerOptions.zIndex(2);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(value, unit)));
		return markerOptions;
	}

	public void openChat() {
		// Resets the stored unread chat count to 0 before opening the chat screen, which gets
		// order type 1, the driver's number and the delivery id.
		Prefs.with(getActivity()).saveInt("chat_count", 0);
		Intent chatActivity = new Intent(getActivity(), ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("key_order_type", 1);
		bundle.putString("driver_phone_no", driverPhoneNo);
		bundle.putString("key_delivery_id", String.valueOf(deliveryId));
		chatActivity.putExtras(bundle);

		startActivity(chatActivity);
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
		GAUtils.event("Rides ", "Driver Enroute ", "Chat Button Clicked ");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_track_order, container, false);
		activity = getActivity();

		GAUtils.trackScreenView("Track Delivery ");

		new ASSL(activity, 1134, 720, Boolean.FALSE);

		// Marks the height as unknown until the post below measures the laid-out container.
		mapContainerHeight = -1;

		accessToken = getArguments().getString("access_token", "");
		orderId = getArguments().getInt("order_id", 0);
		deliveryId = getArguments().getInt("delivery_id", 0);
		pickupLatLng = new LatLng(getArguments().getDouble("pickup_latitude", 0),
				getArguments().getDouble("pickup_longitude", 0));
		deliveryLatLng = new LatLng(getArguments().getDouble("delivery_latitude", 0),
				getArguments().getDouble("delivery_longitude", 0));
		showDeliveryRoute = getArguments().getInt("show_delivery_route", 0);
		driverPhoneNo = getArguments().getString("driver_phone_no", "");
		initialHeight = getArguments().getInt("initialHeight", -1);
		getArguments().getBoolean("tiltState", false);
		mapContainer = (RelativeLayout) rootView.findViewById(R.id.rlMapContainer);
		// Posting delays map setup until after layout, so the measured height is ready for the
		// padding in showDefaultCamera.
		mapContainer.post(new Runnable() {
			@Override
			public void run() {
				mapContainerHeight = mapContainer.getMeasuredHeight();
				initMap();
			}
		});


		trackingInfoView = (TextView) rootView.findViewById(R.id.tvTrackingInfo);
		trackingInfoView.setVisibility(View.GONE);
		etaView = (TextView) rootView.findViewById(R.id.tvETA);
		etaView.setVisibility(View.GONE);


		myLocationButton = (ImageView) rootView.findViewById(R.id.bMyLocation);
		callDriverButton = (LinearLayout) rootView.findViewById(R.id.bCallDriver);
		callDriverButton.setVisibility(View.GONE);

		rootView.findViewById(R.id.bChatDriver).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openChat();
			}
		});

		myLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestLocationPermission();
			}
		});

		// Registered here and unregistered in onDestroyView, so it is active only while the view
		// exists.
		LocalBroadcastManager.getInstance(activity).registerReceiver(orderStatusReceiver, new IntentFilter("INTENT_ACTION_ORDER_STATUS_UPDATE"));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopTracking();
		// Saves the car's rotation so the next driver marker starts facing the same way. It saves
		// 0 if no marker was created.
		Prefs.with(activity).saveFloat("sp_tracking_last_bearing", driverMarker != null ? driverMarker.getRotation() : 0F);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(orderStatusReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling stops whenever the fragment is not in the foreground.
		stopTracking();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts polling only if the map is already ready. Otherwise onMapReady starts it.
		if (googleMap != null) {
			if (trackingEnabled()) {
				startTracking();
			}
			enableMyLocation(googleMap);
		}
		getLocationFetcher().connect(this, 10000L);
	}

	public void showDefaultCamera(boolean instant) {
		if (googleMap != null) {
			mapPadding = 50F;
			isTilted = false;
			// The bottom padding is the container height minus initialHeight. Example: 900 - 400 =
			// 500 px, so the bounds fit the top 400 px left visible above overlapping content.
			googleMap.setPadding(15, 15, 15, mapContainerHeight - initialHeight);
			if (instant) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(buildLatLngBounds(buildBoundsBuilder(null)), (int) (mapPadding
						* ASSL.xScale())));
			} else {
				animateToBounds(null, 0);
			}
		}
	}

	@Override
	public void permissionGranted(int requestCode) {
		// Only request code 1011 is handled here. It then fits the camera to the route area.
		if (requestCode == 1011) {
			super.permissionGranted(requestCode);
			animateToBounds(null, 0);
		}
	}

	public void showExpandedMap() {
		if (googleMap != null) {
			mapPadding = 140F;
			isTilted = true;
			// Clears the padding set by showDefaultCamera and fits the camera using the larger 140
			// padding.
			googleMap.setPadding(0, 0, 0, 0);
			animateToBounds(null, 0);
		}
	}

}
