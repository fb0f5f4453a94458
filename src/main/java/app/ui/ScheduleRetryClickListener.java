/*
 * Retry button handler for the dialog shown when saving a schedule fails. After a 2000 ms
 * double-tap guard, it dismisses the owner's error dialog and starts a new SaveAvailabilityTask
 * with the failed task's data, day names, time ranges, ids and zone ids. If the network is down,
 * it shows a toast instead.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.DynamicChangeSchedule;

import app.util.NetworkUtils;

public class ScheduleRetryClickListener implements View.OnClickListener {

    public final DynamicChangeSchedule.SaveAvailabilityTask scheduleTask;

    public ScheduleRetryClickListener(DynamicChangeSchedule.SaveAvailabilityTask scheduleSaveTask) {
        this.scheduleTask = scheduleSaveTask;
    }

    @Override
    public void onClick(View arg0) {
        long currentClickTime = SystemClock.elapsedRealtime();

        // Prevent double clicking
        if (currentClickTime - scheduleTask.owner.lastClickTime < 2000L) return;
        // For example, with a last tap at 10000 ms, a tap at 11500 ms is 1500 ms later and returns
        // early, while a tap at 12000 ms proceeds.
        scheduleTask.owner.lastClickTime = SystemClock.elapsedRealtime();

        if (NetworkUtils.isNetworkAvailable(scheduleTask.owner)) {
            scheduleTask.owner.errorDialog.dismiss();
            // The failed task's own data is passed on, so the retry sends exactly the same
            // schedule.
            scheduleTask.owner.new SaveAvailabilityTask(scheduleTask.data, scheduleTask.dayNames,
                    scheduleTask.fromTimes, scheduleTask.toTimes, scheduleTask.ids, scheduleTask.zoneIds).execute();
        } else Toast.makeText(scheduleTask.owner, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
    }
}
