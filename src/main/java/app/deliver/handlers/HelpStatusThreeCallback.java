/*
 * Play Core success callback for the help screen's update check. The raw listener type delivers
 * the result as Object, which is cast to AppUpdateInfo, so a task of another type would throw
 * ClassCastException. When availability is 3, it calls the activity's AppUpdateManager with update
 * type 1, the activity to receive the result, and request code 0.
 */
package app.deliver.handlers;

import android.content.IntentSender;

import zenriMex.MunchEm.activities.HelpScreenActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class HelpStatusThreeCallback implements OnSuccessListener {

    public final HelpScreenActivity helpScreen;

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        // Resumes the update flow for availability 3
        if (info.updateAvailability() == 3) {
            try {
                helpScreen.appUpdateManager.startUpdateFlowForResult(info, 1, helpScreen, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failure to launch the update intent is only printed, and the screen stays as
                // it is.
                e.printStackTrace();
            }
        }
    }

    public HelpStatusThreeCallback(HelpScreenActivity helpScreen) {
        this.helpScreen = helpScreen;
    }
}
