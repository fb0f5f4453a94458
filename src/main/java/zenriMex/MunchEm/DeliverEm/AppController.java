package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import b.r.a_2;

import c.a.b.j;
import c.a.b.o;
import c.a.b.p;
import c.a.b.w.b_2;
import c.a.b.w.d_2;
import c.a.b.w.f_2;

import zenriMex.MunchEm.others.GpsAlert;
import zenriMex.MunchEm.others.GpsReceiver;

import java.io.File;
import java.util.Set;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

	public static final String TAG = AppController.class.getSimpleName();
	/**
	 * This starts true and is flipped by the lifecycle callbacks below. A false value is what
	 * onActivityStarted treats as a return from the background.
	 */
	public static boolean appInForeground = true;
	
	public p requestQueue;

	public static AppController mInstance;

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs, including during attachBaseContext.
		mInstance = this;
		registerActivityLifecycleCallbacks(this);
		// gpsReceiver keeps the GpsReceiver registered here for PROVIDERS_CHANGED broadcasts.
		registerReceiver(gpsReceiver = new GpsReceiver(), new IntentFilter("android.location.PROVIDERS_CHANGED"));
	}
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// installs MultiDex support unless the VM already provides it
		Set<File> installedApks = a_2.a;
		Log.i("MultiDex", "Installing application");
		String result;
		if (a_2.b) {
			result = "VM has multidex support, MultiDex support library is disabled.";
		} else {
			try {
				ApplicationInfo applicationInfo;
				try {
					applicationInfo = getApplicationInfo();
				} catch (RuntimeException e) {
					Log.w("MultiDex",
							"Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
							e);
					applicationInfo = null;
				}
				// Without ApplicationInfo the method returns early and the final result log is
				// skipped.
				if (applicationInfo == null) {
					Log.i("MultiDex",
							"No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
					return;
				}
				a_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes",
						"", true);
				result = "install done";
			} catch (Exception e) {
				Log.e("MultiDex", "MultiDex installation failure", e);
				// Any failure is rethrown as a RuntimeException, so the app stops during start-up
				// rather than continuing.
				throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
			}
		}
		Log.i("MultiDex", result);
	}
	public p getRequestQueue() {
		// The queue is built once on first use; later calls return the same instance.
		if (requestQueue == null) {
			Context ctx = getApplicationContext();
            b_2 stack = new b_2(new f_2());
            File cacheDir = new File(ctx.getCacheDir(), "volley");

            p queue = new p(new d_2(cacheDir), stack );
            // stop any running dispatchers before starting new ones
            c.a.b.d_2 cacheDispatcher = queue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            j[] dispatchers = queue.h;
            // index only drives the second loop. Starting at 0 gives every slot of queue.h a new
            // started dispatcher.
            int index = 0;
            for (j dispatcher : dispatchers) {
                if (dispatcher != null) {
                    dispatcher.f = true;
                    dispatcher.interrupt();
                }
            }
            (queue.i = new c.a.b.d_2(queue.c, queue.d, queue.e, queue.g)).start();
            for (; index < queue.h.length; index++) {
                j dispatcher = new j(queue.d, queue.f, queue.e, queue.g);
                queue.h[index] = dispatcher;
                dispatcher.start();
            }
            requestQueue = queue;
		}

		return requestQueue;
	}


	public <T> void addToRequestQueue(o<T> req, String tag) {
		// The result of isEmpty is discarded, so tag has no effect and both overloads behave the
		// same.
		TextUtils.isEmpty(tag);
		getRequestQueue().a(req);
	}

	public <T> void addToRequestQueue(o<T> req) {
		getRequestQueue().a(req);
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

	@Override
	public void onActivityStarted(Activity activity) {
		// Only a start that follows a pause or a memory trim counts as a return to the foreground
		// and triggers the GPS check.
		if(!appInForeground)
		{
			appInForeground = true;
			// gpsAlertShowing keeps a second GpsAlert from stacking. FLAG_ACTIVITY_NEW_TASK is
			// required because the activity is started from the Application context.
			if ( !Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER ) && !GpsAlert.gpsAlertShowing) {
				Intent i = new Intent(this, GpsAlert.class);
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
		// A memory trim is treated like going to the background, so the next onActivityStarted
		// runs the GPS check again.
		appInForeground = false;
		super.onTrimMemory(level);
	}

}
