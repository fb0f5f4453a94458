package zenriMex.MunchEm.DeliverEm;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * A class BackgroundService connects to Google Play Services and requests high-accuracy
 * location updates every second, showing each new location in a toast.
 */
public class BackgroundService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**(ApiClient Object) 
	 * Entry point to Google Play Services.
	 */
	public GoogleApiClient apiClient;
	
	/**(LocationRequest Object)
	 * Settings of the requested location updates
	 */
	public LocationRequest locationRequest;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through start requests.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
	    builder.addApi(LocationServices.API);
	    builder.addConnectionCallbacks(this);
	    builder.addOnConnectionFailedListener(this);
	    
	    apiClient = builder.build();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A connection is attempted on every start request. Location updates are requested only
		// later, in the connection callback onConnected.
		apiClient.connect();
	}
	
	
	/**
	 * Called when the connection to Google Play Services is established.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		locationRequest = new LocationRequest();
		locationRequest.setPriority(100);
	    locationRequest.setInterval(1000);
	    
	    // Updates are requested only when ACCESS_COARSE_LOCATION is granted; otherwise nothing is
	    // requested and no error is shown.
	    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
	    	LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
	    }
	}

    /**
     * Called by Location Services when location is changed.
     */ 
    @Override
    public void onLocationChanged(Location location) {
        // This runs for every update, so each location change shows a new long toast.
        Toast.makeText(getApplicationContext(), location.toString(), Toast.LENGTH_LONG).show();
    }
       
    @Override
    public void onConnectionSuspended(int cause) {}
       
    @Override
    public void onConnectionFailed(ConnectionResult result) {}

    @Override
    public void onDestroy() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        apiClient.disconnect();
        super.onDestroy();
    }
	
}
