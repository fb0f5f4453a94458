/*
 * Handles a geocoding JSON response for the driver-tracking screen. It sets the pickup position
 * from the response's results, or, when results is empty, from the device Geocoder looking up
 * tracking.address. It then drops a pickup marker on the shared static map and appends driver,
 * pickup and possibly restaurant points to the static markerPoints list. It starts a directions
 * download between the list's first two points. Unless the activity is destroyed, it schedules a
 * TrackingPollTask five seconds later and records the driver position as the last known one.
 */
package app.ui;

import android.location.Address;
import android.location.Geocoder;

import com.android.volley.Response;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import zenriMex.MunchEm.DeliverEm.DriverTracking;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressResponseListener implements Response.Listener {
    /**
     * Activity whose fields this listener reads and writes, such as address, pickupLatLng,
     * lastAddress and driverLatLng; it is also the Context given to the Geocoder.
     */
    public final DriverTracking tracking;

    public AddressResponseListener(DriverTracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside the try block, so a response that is not a JSONObject throws here
        // and none of the steps below run.
        JSONObject responseJson = (JSONObject) response;
        System.out.println("RESPONCE" + responseJson.toString());

        try {
            JSONArray addressResults = responseJson.getJSONArray("results");
            System.out.println("addressResults length" + addressResults.length());
            // A non-empty results array takes the JSON path and an empty one falls back to the
            // geocoder. A missing results key throws JSONException, which the outer catch absorbs;
            // the marker, route and poll steps below still run.
            if (addressResults.length() != 0) {
                System.out.println("addressResults length" + addressResults.length());
                // Each result overwrites pickupLatLng, so the last one wins: with three results
                // the pickup is the third result's geometry.location.
                for (int i = 0; i < addressResults.length(); i++) {

                    JSONObject airportLocation = addressResults.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
                    System.out.println("userAddresslatitudeandlongitude" + Double.parseDouble(airportLocation.getString("lat")) + Double.parseDouble(airportLocation.getString("lng")));
                    tracking.pickupLatLng = new LatLng(Double.parseDouble(airportLocation.getString("lat")), Double.parseDouble(airportLocation.getString("lng")));
                }

            } else {
                // No results in the response: fall back to the device geocoder
                Geocoder geocoder = new Geocoder(tracking);
                List<Address> addressStr = null;
                // Cleared first so the null check after the inner try reflects only this lookup
                // and not a previous response.
                tracking.lastAddress = null;
                try {

                    // Asks for at most five matches for the stored address text; only the first is
                    // used.
                    addressStr = geocoder.getFromLocationName(tracking.address, 5);
                    System.out.println("ADDRESS and STRADDRESS" + addressStr + tracking.address);
                    if (addressStr == null) {
                        System.out.println("address null");
                    }
                    // A null or empty list throws here and the catch absorbs it, leaving
                    // lastAddress null.
                    tracking.lastAddress = addressStr.get(0);
                    System.out.println(" user latitude and longitude " + tracking.lastAddress.getLatitude() + "  " + tracking.lastAddress.getLongitude());
                    double latitude = tracking.lastAddress.getLatitude();
                    double longitude = tracking.lastAddress.getLongitude();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reads lastAddress outside the inner try; if this lookup found nothing,
                // pickupLatLng stays as it was.
                if (tracking.lastAddress != null) {
                    tracking.pickupLatLng = new LatLng(tracking.lastAddress.getLatitude(), tracking.lastAddress.getLongitude());
                } else {
                    System.out.println("no address found for " + tracking.address);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not either lookup succeeded, and pickupLatLng is never cleared here, so
        // it may still hold the value from an earlier response.
        if (tracking.pickupLatLng != null) {
            DriverTracking.map.addMarker(new MarkerOptions().position(tracking.pickupLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.user_pointer)).title(tracking.userName));


        }
        System.out.println("pickup" + tracking.pickUpBy + "" + tracking.pickupLatLng);
        // When pickUpBy equals this fixed identifier, the restaurant position is appended as a
        // third point. Starting from an empty list with no pickup found, this branch yields driver
        // then restaurant, while the other branch yields only the driver.
        if (tracking.pickUpBy.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
            {
                DriverTracking.markerPoints.add(tracking.driverLatLng);
            }
            if (tracking.pickupLatLng != null) {
                DriverTracking.markerPoints.add(tracking.pickupLatLng);
            }

            {
                DriverTracking.markerPoints.add(tracking.restaurantLatLng);
            }
        } else {
            {
                DriverTracking.markerPoints.add(tracking.driverLatLng);
            }
            if (tracking.pickupLatLng != null) {
                DriverTracking.markerPoints.add(tracking.pickupLatLng);
            }
        }
        System.out.println("marker poins in make" + DriverTracking.markerPoints);

        // Only the first two entries feed the route, and this method never clears the list, so
        // points from earlier responses stay ahead of new ones. With driver, pickup and
        // restaurant, the route runs from driver to pickup.
        if (DriverTracking.markerPoints.size() >= 2) {
            LatLng origin = DriverTracking.markerPoints.get(0);
            LatLng dest = DriverTracking.markerPoints.get(1);

            String url = DriverTracking.buildDirectionsUrl(tracking, origin, dest);

            // DirectionsTask is an inner class of DriverTracking, so it is created through this
            // tracking instance.
            DriverTracking.DirectionsTask downloadTask = tracking.new DirectionsTask();

            downloadTask.execute(url);
        }

        // A screen closed while the lookup ran schedules nothing.
        if (tracking.isDestroyed()) {
            return;
        }
        // Stored on the activity and posted with a 5000 ms delay; the poll task is handed this
        // listener.
        tracking.refreshTask = new TrackingPollTask(this);
        tracking.handler.postDelayed(tracking.refreshTask, 5000);

        // Reached only when the poll was scheduled; a destroyed screen leaves lastDriverLatLng
        // unchanged.
        DriverTracking.lastDriverLatLng = tracking.driverLatLng;
    }
}
