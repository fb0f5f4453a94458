/*
 * A dialog button handler that leaves the app. It posts to the TrackDrivers handler a task that
 * cancels the dialog, brings the home screen to the front, and then kills the app's own process.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import zenriMex.MunchEm.DeliverEm.TrackDrivers;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final TrackDrivers trackDrivers;

    public ExitClickListener(TrackDrivers trackDrivers) {
        this.trackDrivers = trackDrivers;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The work is posted rather than run inline, so it executes on the handler's thread after
        // onClick has returned.
        trackDrivers.handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                trackDrivers.startActivity(intent);
                // The process is killed after the home intent has been handed to startActivity, so
                // the launcher request is sent first.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
