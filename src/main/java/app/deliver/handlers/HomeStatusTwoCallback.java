package app.deliver.handlers;

import android.content.IntentSender;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import lib.play.services.store.core.appupdate.AppUpdateInfo;
import lib.play.services.store.core.appupdate.AppUpdateOptions;
import lib.play.services.store.core.tasks.OnSuccessListener;

/**
 * Success listener for an app-update info request from the home screen. It launches the update
 * flow only when the result allows it.
 */
public final class HomeStatusTwoCallback implements OnSuccessListener {

    public final DeliverEm_Home home;

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        // Starts the update flow for availability 2 when an update intent exists for type 1
        if (info.updateAvailability() == 2 && info.getUpdateIntent(AppUpdateOptions.defaultOptions(1)) != null) {
            try {
                // Type 1 matches the options that were checked above. Request code 0 comes back to
                // the home activity's result handler.
                home.appUpdateManager.startUpdateFlowForResult(info, 1, home, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public HomeStatusTwoCallback(DeliverEm_Home home) {
        this.home = home;
    }
}
