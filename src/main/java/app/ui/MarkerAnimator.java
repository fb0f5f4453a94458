/*
 * Moves the map marker held in DriverTracking.marker from one position to another over 5000 ms,
 * one frame per run. Each run works out progress from the time since the start and maps it through
 * the interpolator. It then places the marker at the blended latitude and longitude and reposts
 * itself on handler every 16 ms until progress reaches 1.
 */
package app.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;

import zenriMex.MunchEm.DeliverEm.DriverTracking;

public final class MarkerAnimator implements Runnable {
    public final long duration;
    public final Interpolator interpolator;
    public final CallbackMarker markerOwner;
    public final LatLng fromPosition;
    public final LatLng toPosition;
    public final Handler handler;
    public long elapsed;
    public float interpolated;
    public float progress;
    @Override
    public void run() {
        // The field named duration is used as the start time on the uptime clock. With a start of
        // 10000 and a current uptime of 12500, elapsed is 2500 and progress is 0.5.
        elapsed = SystemClock.uptimeMillis() - duration;
        progress = elapsed / 5000.0F;
        interpolated = interpolator.getInterpolation(progress);
        // linear interpolation between the start and end positions
        LatLng position = new LatLng(
                (toPosition.latitude - fromPosition.latitude) * interpolated + fromPosition.latitude,
                (toPosition.longitude - fromPosition.longitude) * interpolated + fromPosition.longitude);
        DriverTracking.marker.setPosition(position);
        System.out.println("Marker get position ofter setting the new position " + DriverTracking.marker.getPosition());
        // The run where progress reaches 1 or more still sets the position but posts nothing
        // further, which ends the animation.
        if (progress < 1) {
            handler.postDelayed(this, 16);
        }
    }

    public MarkerAnimator(long duration, Interpolator interpolator, CallbackMarker markerOwner, LatLng fromPosition, LatLng toPosition, Handler handler) {
        this.duration = duration;
        this.interpolator = interpolator;
        this.markerOwner = markerOwner;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.handler = handler;
    }
}
