package app.deliver.handlers;

import android.content.IntentSender;

import zenriMex.MunchEm.activities.HelpScreenActivity;

import lib.play.services.store.core.appupdate.AppUpdateInfo;
import lib.play.services.store.core.appupdate.AppUpdateOptions;
import lib.play.services.store.core.tasks.OnSuccessListener;

/**
 * Success listener for an app-update info request from the help screen. It mirrors the home-screen
 * version but reports results to the help activity.
 */
public final class HelpStatusTwoCallback implements OnSuccessListener {

    public final HelpScreenActivity helpScreen;

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo) result;
        // Starts the update flow for availability 2 when an update intent exists for type 1
        if (info.updateAvailability() == 2 && info.getUpdateIntent(AppUpdateOptions.defaultOptions(1)) != null) {
            try {
                // Type 1 matches the options that were checked above. Request code 0 is delivered
                // to the help screen's result handler.
                helpScreen.appUpdateManager.startUpdateFlowForResult(info, 1, helpScreen, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public HelpStatusTwoCallback(HelpScreenActivity helpScreen) {
        this.helpScreen = helpScreen;
    }
}
