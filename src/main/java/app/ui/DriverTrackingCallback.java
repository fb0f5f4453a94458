/*
 * Volley response listener that updates a DriverTracking screen from a driver-tracking reply. It
 * parses the driver list into fields on the tracking instance, then compares the new position with
 * the shared static marker. Only when the position changed and there are track addresses does it
 * animate, replace the marker, and rebuild the route points. If there are at least two points, it
 * then asks DirectionsTask for a route between the first two. Any parsing exception returns early,
 * before any map change.
 */
package app.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.volley.Response;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import zenriMex.MunchEm.DeliverEm.DriverTracking;
import zenriMex.MunchEm.DeliverEm.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the driver tracking response and redraws the driver marker and route
 */

public class DriverTrackingCallback implements Response.Listener {
    /**
     * Screen whose instance fields receive the parsed position, addresses and pickup owner.
     */
    public final DriverTracking tracking;

    @Override
    public void onResponse(Object response) {
        JSONObject resobject = (JSONObject) response;
        System.out.println("response" + resobject.toString());
        try {
            JSONArray DriverinofList = resobject.getJSONArray("DriverinofList");
            if (DriverinofList.length() != 0) {
                System.out.println("resList length" + DriverinofList.length());

                // Each entry overwrites savedLatLng and trackAddress, so when the list has several
                // drivers the last entry's values are used below. An empty list leaves the values
                // from the previous response in place.
                for (int j = 0; j < DriverinofList.length(); j++) {

                    JSONObject loginobject = DriverinofList.getJSONObject(j);
                    System.out.println("latitude and longitude oncreate" + Double.parseDouble(loginobject.getString("Latitude")) + Double.parseDouble(loginobject.getString("Longitude")));
                    tracking.savedLatLng = new LatLng(Double.parseDouble(loginobject.getString("Latitude")), Double.parseDouble(loginobject.getString("Longitude")));
                    tracking.trackAddress = loginobject.getJSONArray("DriverTrackAddress");
                    // PickUpBy is read from the first address entry on every pass, so pickUpBy
                    // ends up with that entry's value.
                    for (int i = 0; i < tracking.trackAddress.length(); i++) {
                        JSONObject obj = tracking.trackAddress.getJSONObject(0);

                        tracking.pickUpBy = obj.getString("PickUpBy");

                    }
                    System.out.println("res leng" + tracking.trackAddress.length());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Updating latlng2
        DriverTracking.lastDriverLatLng = tracking.savedLatLng;
        System.out.println("(myMarker.getPosition()" + DriverTracking.marker.getPosition());
        // Only redraw when the driver position changed and there are track addresses
        if (!DriverTracking.marker.getPosition().equals(DriverTracking.lastDriverLatLng) && tracking.trackAddress.length() != 0) {
            System.out.println(" old Marker position and latlng2  " + DriverTracking.marker.getPosition() + " and " + tracking.savedLatLng);
            // Example: marker at (10.0, 20.0) and new position (10.001, 20.0) redraws. An
            // identical position, or an empty trackAddress array, skips every map update.
            CallbackMarker.DefaultMarker animatingPrimaryMarker = new CallbackMarker.DefaultMarker();
            LatLng toPosition = tracking.savedLatLng;

            System.out.println("animation calling");
            // Animating from the position of myMarker to latlng2 call the animation class
            LatLng fromPosition = DriverTracking.marker.getPosition();
            // A Handler created here posts to the calling thread's looper, which for Volley
            // responses is the main thread, so MarkerAnimator runs where map objects may be
            // touched.
            Handler handler = new Handler();
            long start = SystemClock.uptimeMillis();
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            System.out.println("Marker Starting  position in animate2  " + DriverTracking.marker.getPosition());
            System.out.println("Marker finalPosition  position in animate2  " + toPosition);

            handler.post(new MarkerAnimator(start, interpolator, animatingPrimaryMarker, fromPosition, toPosition, handler));

            // Move the maker to latlng2
            if (DriverTracking.marker != null) {
                DriverTracking.marker.remove();
            }
            // The old marker is removed and a new one is added at the new position, with the
            // motorbike icon and the driver's name as its title.
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(tracking.savedLatLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery_motorbike));
            markerOptions.title(tracking.driverName);
            markerOptions.draggable(true);
            DriverTracking.marker = DriverTracking.map.addMarker(markerOptions);
            if (tracking.polyline != null) {
                System.out.println("entered  to polyline removal");
                tracking.polyline.remove();
            }
            // Route points are rebuilt from scratch each time: the marker's position first, then
            // pickupLatLng when known.
            DriverTracking.markerPoints.clear();

            System.out.println("distance serv" + DriverTracking.marker.getPosition() + " " + tracking.restaurantLatLng);

            System.out.println("pickup and rescheck" + tracking.pickUpBy + " " + false);
            // The two branches differ only in whether restaurantLatLng is appended as a further
            // point; since only the first two points are routed, it is used only when pickupLatLng
            // is null.
            if (tracking.pickUpBy.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                DriverTracking.markerPoints.add(DriverTracking.marker.getPosition());
                if (tracking.pickupLatLng != null) {
                    DriverTracking.markerPoints.add(tracking.pickupLatLng);
                }
                DriverTracking.markerPoints.add(tracking.restaurantLatLng);
            } else {
                DriverTracking.markerPoints.add(DriverTracking.marker.getPosition());
                if (tracking.pickupLatLng != null) {
                    DriverTracking.markerPoints.add(tracking.pickupLatLng);
                }

            }
            System.out.println("marker poins in make" + DriverTracking.markerPoints);
            // Checks, whether start and end locations are captured
            if (DriverTracking.markerPoints.size() >= 2) {
                // Example: points [driver, pickup, restaurant] give a route from driver to pickup;
                // [driver] alone means no directions request.
                LatLng origin = DriverTracking.markerPoints.get(0);
                LatLng dest = DriverTracking.markerPoints.get(1);

                // Getting URL to the Google Directions API
                String url = DriverTracking.buildDirectionsUrl(tracking, origin, dest);

                tracking.new DirectionsTask(null)
                        .execute(url);
            }
        }

    }

    /**
     * Keeps the screen whose fields and map this listener updates.
     */
    public DriverTrackingCallback(DriverTracking driverTracking) {
        this.tracking = driverTracking;
    }
}
