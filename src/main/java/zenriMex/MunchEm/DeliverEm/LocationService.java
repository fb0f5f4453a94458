/*
 * Tracks the driver's position and reports it to the server. Run as a started service,
 * onStartCommand resolves the driver id, registers this object with the LocationManager once for
 * GPS and network updates, and pushes the newest cached fix at once. Each onLocationChanged then
 * posts the fix with the driver id and truck flag through Retrofit. onDestroy unregisters and
 * clears the manager so that a later start registers again. Built with a Context instead, it only
 * takes the newest cached fix through lastKnownLocation for one-off reads.
 */
package zenriMex.MunchEm.DeliverEm;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.ui.LocationCallback;
import fleet.driver.TruckUser;
import fleet.driver.UserLocation;

/**
 * The driver's position service. Started at login and on the home screen with extra USERID and
 * stopped at sign-out, it posts every new position to UpdateDriverLocation; LocationCallback
 * stores the last sent one in prefs CurrentLoc and reports "Reached".
 * Made with a Context instead, it answers the last known position once (getLatitude,
 * getLongitude), as the order screen's directions need.
 */
public class LocationService extends Service implements LocationListener {

    /** 30 s and 10 m between position updates */
    public static final long MIN_TIME = 30000L;
    public static final float MIN_DISTANCE = 10f;

    public Context context;
    public LocationManager locationManager;
    /**
     * The last fix seen, set by the Context constructor or by each onLocationChanged; it stays
     * null until one arrives.
     */
    public Location location;
    public String userId;
    /**
     * Read from the login prefs on each start and sent unchanged in every location post.
     */
    public String isTruckDriver;

    /**
     * The platform needs this no-argument constructor to create the service; the fields are filled
     * in onStartCommand.
     */
    public LocationService() {
    }

    public LocationService(Context context) {
        this.context = context;
        this.location = lastKnownLocation(context);
    }

    /**
     * Both getters return 0.0 when no fix is known, which happens without permission or when no
     * provider has cached one.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Picks the most recent cached fix among the enabled providers by comparing getTime; for
     * example, a GPS fix at time 1000 and a network fix at 5000 yield the network one. Returns
     * null without fine-location permission or when no provider has a cached fix.
     */
    public static Location lastKnownLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // With START_STICKY the system may restart the service with a null intent, so the id falls
        // back to the one saved at login.
        if (intent != null && intent.getStringExtra("USERID") != null) {
            userId = intent.getStringExtra("USERID");
        } else {
            userId = getSharedPreferences("OwnerLogin", MODE_PRIVATE).getString("USERID", "");
        }
        isTruckDriver = getSharedPreferences("OwnerLogin", MODE_PRIVATE).getString("IsTruckDriver", "");
        // Login and home both start the service; the updates are requested once
        if (locationManager == null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Each provider is registered only if the device has it, and both feed the same
            // onLocationChanged.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getProvider(provider) != null) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                }
            }
            // Sends a position right away instead of waiting for the first update, which comes
            // after at least 30 s and 10 m.
            Location last = lastKnownLocation(this);
            if (last != null) {
                onLocationChanged(last);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // Cleared so that onStartCommand on a later start registers the updates again.
            locationManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // The fix is stored even when no driver id is known, so getLatitude and getLongitude still
        // reflect it.
        location = newLocation;
        if (userId == null || userId.equalsIgnoreCase("")) {
            return;
        }
        try {
            double lat = newLocation.getLatitude();
            double lng = newLocation.getLongitude();
            // The timestamp is sent in the /Date(ms)/ form, in milliseconds since the epoch.
            TruckUser user = new TruckUser(isTruckDriver, "/Date(" + System.currentTimeMillis() + ")/", userId);
            RetrofitProvider.getRetrofit().create(RestaurantService.class)
                    .updateDriverLocation(new UserLocation(String.valueOf(lat), String.valueOf(lng), user))
                    .enqueue(new LocationCallback(this, lat, lng, userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
