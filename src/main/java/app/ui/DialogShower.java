/*
 * Wraps an AlertDialog builder in a Runnable whose run shows it, so showing can be queued as a
 * task.
 */
package app.ui;

import android.app.AlertDialog;

import zenriMex.MunchEm.DeliverEm.TrackDrivers;

public class DialogShower implements Runnable {

    public final AlertDialog.Builder builder;

    public DialogShower(TrackDrivers fragment, AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override public void run() {
        builder.show();
    }
}
