/*
 * Click handler that opens the Calendarview screen from the holder's outer activity, passing its
 * city, driver id, zone type and zone id as extras, then finishes that activity. The 2-second
 * debounce reads and writes startTime on the outer activity, so every listener that shares that
 * activity shares one window.
 */
package app.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.util.NetworkUtils;
import zenriMex.MunchEm.DeliverEm.Calendarview;
import zenriMex.MunchEm.DeliverEm.DynamicRequestChange;

public class CalendarOpenListener implements View.OnClickListener {
    public final DynamicRequestChange.ParseDriverRequest driverProfileHolder;

    public CalendarOpenListener(DynamicRequestChange.ParseDriverRequest driverProfileHolder) {
        this.driverProfileHolder = driverProfileHolder;
    }

    @Override
    public void onClick(View v) {
        long currentRetryTime = SystemClock.elapsedRealtime();
        if (currentRetryTime - driverProfileHolder.outer.startTime < 2000) {
            // ignore two click requests made within 2 seconds
            return;
        } else {
            // The time is stored only for an accepted click, so taps rejected inside the window do
            // not extend it.
            driverProfileHolder.outer.startTime = SystemClock.elapsedRealtime();
        }

        // When offline, the click still counts toward the debounce, but the activity stays open.
        if (!NetworkUtils.isNetworkAvailable(driverProfileHolder.outer)) {
            Toast.makeText(driverProfileHolder.outer, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent(driverProfileHolder.outer, Calendarview.class);
            intent.putExtra("city", driverProfileHolder.outer.city);
            intent.putExtra("driverId", driverProfileHolder.outer.driverId);
            intent.putExtra("ZoneType", driverProfileHolder.outer.zoneType);
            intent.putExtra("ZoneId", driverProfileHolder.outer.zoneId);
            driverProfileHolder.outer.startActivity(intent);
        } finally {

            // Runs even if building or starting the intent throws, so the outer activity closes
            // and the exception still propagates.
            driverProfileHolder.outer.finish();
        }
    }
}
