/*
 * Play Core success callback for the home screen's update check. The Object result is cast to
 * AppUpdateInfo, so a task of another type would throw ClassCastException. When availability is 3,
 * it starts the flow with update type 1, the home activity as receiver, and request code 0.
 */
package app.deliver.handlers;

import android.content.IntentSender;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class HomeStatusThreeCallback implements OnSuccessListener {

    public final DeliverEm_Home home;

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        // Resumes the update flow for availability 3
        if (info.updateAvailability() == 3) {
            try {
                home.appUpdateManager.startUpdateFlowForResult(info, 1, home, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failure to launch the update intent is only printed.
                e.printStackTrace();
            }
        }
    }

    public HomeStatusThreeCallback(DeliverEm_Home home) {
        this.home = home;
    }
}
