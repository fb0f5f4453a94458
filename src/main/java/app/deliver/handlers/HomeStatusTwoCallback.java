/*
 * Play Core success callback for the home screen's update check. The Object result is cast to
 * AppUpdateInfo. The flow is started only when availability is 2 and type 1 is allowed. It uses
 * the home activity's AppUpdateManager, with home receiving the result under request code 0.
 */
package app.deliver.handlers;

import android.content.IntentSender;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class HomeStatusTwoCallback implements OnSuccessListener {

    public final DeliverEm_Home home;

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        // Starts the update flow for availability 2 when update type 1 is allowed
        if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(1)) {
            try {
                home.appUpdateManager.startUpdateFlowForResult(info, 1, home, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failure to launch the update intent is only printed.
                e.printStackTrace();
            }
        }
    }

    public HomeStatusTwoCallback(DeliverEm_Home home) {
        this.home = home;
    }
}
