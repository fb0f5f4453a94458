/*
 * Runnable that, each time it runs, builds and executes a new FetchDriversTask on the owner of the
 * task it was given.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.TrackDrivers;

public class TrackDriversRunner implements Runnable {

    public final TrackDrivers.FetchDriversTask commnad;

    public TrackDriversRunner(TrackDrivers.FetchDriversTask commnad) {
        this.commnad = commnad;
    }

    @Override
    public void run() {
        commnad.owner.new FetchDriversTask().execute();
    }
}
