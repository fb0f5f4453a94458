/*
 * Application object that publishes itself as a static singleton and holds one lazily built Volley
 * request queue for the whole app. It uses activity lifecycle callbacks to track whether the app
 * is in the foreground. When an activity starts after the app was marked as in the background, it
 * opens GpsAlert if GPS is off and that alert is not already up.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import zenriMex.MunchEm.others.GpsAlert;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

	public static final String TAG = AppController.class.getSimpleName();
	public static boolean appInForeground = true;
	
	public RequestQueue requestQueue;

	public static AppController mInstance;

	/**
	 * Returns null until onCreate has run and set mInstance.
	 */
	public static synchronized AppController getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		registerActivityLifecycleCallbacks(this);
		// gpsReceiver keeps the GpsLocationReceiver registered here for PROVIDERS_CHANGED broadcasts.
		registerReceiver(gpsReceiver = new GpsLocationReceiver(), new IntentFilter("android.location.PROVIDERS_CHANGED"));
	}
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// installs MultiDex support unless the VM already provides it
		MultiDex.install(this);
	}
	/**
	 * Creates the queue on first use from the application context, so every later call shares the
	 * same queue.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}


	/**
	 * The tag does not change what is queued; this overload adds the request exactly as the
	 * untagged one does.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		TextUtils.isEmpty(tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}


	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		appInForeground = true;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		appInForeground = false;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		appInForeground = true;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	/**
	 * A create or resume sets the flag back to true, so moving between the app's own activities
	 * skips this check. It runs only on a start that follows a pause or trim with no create or
	 * resume in between, such as coming back from the background.
	 */
	@Override
	public void onActivityStarted(Activity activity) {
		if(!appInForeground)
		{
			appInForeground = true;
			if ( !Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER ) && !GpsAlert.gpsAlertShowing) {
				Intent i = new Intent(this, GpsAlert.class);
		   	    // NEW_TASK is needed because the launch comes from the Application context, not
		   	    // from an activity.
		   	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   	    startActivity(i);
			} 
			
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		
	}

	public BroadcastReceiver gpsReceiver = null;
	
	@Override
	public void onTrimMemory(int level) {
		appInForeground = false;
		super.onTrimMemory(level);
	}

}
