package zenriMex.MunchEm.DeliverEm;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import b.g.c.a_2;

import c.d.a.b.c.b_2;
import c.d.a.b.c.l.e_2;
import c.d.a.b.g.c_2;
import c.d.a.b.g.d_2;

import com.google.android.gms.location.LocationRequest;

/**
 * A class BackgroundService connects to Google Play Services and requests high-accuracy
 * location updates every second, showing each new location in a toast.
 */
public class BackgroundService extends Service implements e_2.b_2, e_2.c_2, c_2 {

	/**(ApiClient Object) 
	 * Entry point to Google Play Services.
	 */
	public e_2 apiClient;
	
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
		
		e_2.a_2 builder = new e_2.a_2(this);
	    builder.a(d_2.c_4);
	    builder.b(this);
	    builder.c(this);
	    
	    apiClient = builder.d();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A connection is attempted on every start request. Location updates are requested only
		// later, in the connection callback j.
		apiClient.f();
	}
	
	
	/**
	 * Called when the connection to Google Play Services is established.
	 */
	@Override
	public void j(Bundle connectionHint) {
		locationRequest = new LocationRequest();
		locationRequest.e(100);
	    locationRequest.d(1000);
	    
	    // Updates are requested only when ACCESS_COARSE_LOCATION is granted; otherwise nothing is
	    // requested and no error is shown.
	    if (a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
	    	d_2.d.a(apiClient, locationRequest, this);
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
    public void f(int cause) {}
       
    @Override
    public void m(b_2 result) {}
	
}
