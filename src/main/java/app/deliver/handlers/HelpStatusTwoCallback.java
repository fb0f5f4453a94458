/*
 * Play Core success callback for the help screen's update check. The Object result is cast to
 * AppUpdateInfo. The flow starts only when availability is 2 and type 1 is allowed, so either
 * condition failing leaves the screen untouched. The flow is started through the activity's
 * AppUpdateManager with request code 0.
 */
package app.deliver.handlers;

import android.content.IntentSender;

import zenriMex.MunchEm.activities.HelpScreenActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class HelpStatusTwoCallback implements OnSuccessListener {

    public final HelpScreenActivity helpScreen;

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        // Starts the update flow for availability 2 when update type 1 is allowed
        if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(1)) {
            try {
                helpScreen.appUpdateManager.startUpdateFlowForResult(info, 1, helpScreen, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failure to launch the update intent is only printed.
                e.printStackTrace();
            }
        }
    }

    public HelpStatusTwoCallback(HelpScreenActivity helpScreen) {
        this.helpScreen = helpScreen;
    }
}
