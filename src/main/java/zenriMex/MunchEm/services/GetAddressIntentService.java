/*
 * Runs on the IntentService worker thread, one intent at a time. It reads the receiver and the
 * location, asks Geocoder for one address, joins its lines, stores a non-empty result in prefs and
 * reports through deliver. Each intent that carries a receiver gets exactly one result; without a
 * receiver, or with a null intent, nothing is sent.
 */
package zenriMex.MunchEm.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the location in extra "add_location" and answers the ResultReceiver in extra
 * "add_receiver": code 0 when there is no location, 1 when no address is found, 2 with the address
 * under "address_result". A found address is also kept in prefs Current_Location/Location, the
 * start point of the order screen's directions.
 */
public class GetAddressIntentService extends IntentService {

    public static final int LOCATION_NULL = 0;
    public static final int ADDRESS_NOT_FOUND = 1;
    public static final int ADDRESS_FOUND = 2;

    public GetAddressIntentService() {
        super("GetAddressIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("add_receiver");
        Location location = intent.getParcelableExtra("add_location");
        if (receiver == null) {
            return;
        }
        if (location == null) {
            deliver(receiver, LOCATION_NULL, "");
            return;
        }
        String result = "";
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // With maxResults of 1 only the first match is used. The call can throw when no
            // geocoding backend or network is available; that is logged and reported as
            // ADDRESS_NOT_FOUND.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder text = new StringBuilder();
                // getMaxAddressLineIndex is inclusive, hence <=. It is -1 when the address has no
                // lines, so the loop is skipped and the empty result counts as not found. Lines
                // are joined with ", ", e.g. "1 Main St" and "Springfield" give "1 Main St,
                // Springfield".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        text.append(", ");
                    }
                    text.append(address.getAddressLine(i));
                }
                result = text.toString();
            }
        } catch (Exception e) {
            Log.e("GetAddressIntentService", "Geocoder failed", e);
        }
        if (result.equals("")) {
            deliver(receiver, ADDRESS_NOT_FOUND, "");
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("Current_Location", MODE_PRIVATE).edit();
        editor.putString("Location", result);
        // apply writes in the background, so the result is delivered without waiting for the
        // write.
        editor.apply();
        deliver(receiver, ADDRESS_FOUND, result);
    }

    /**
     * The bundle always has address_result, set to an empty string for codes 0 and 1.
     */
    public static void deliver(ResultReceiver receiver, int resultCode, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("address_result", address);
        receiver.send(resultCode, bundle);
    }
}
