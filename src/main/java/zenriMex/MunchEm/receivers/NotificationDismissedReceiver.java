/*
 * Stops the shared alarm sound when its broadcast arrives, catching and printing any exception so
 * a failure in stop does not escape onReceive.
 */
package zenriMex.MunchEm.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.AlarmSoundPlayer;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("NotificationDismissedReceiver GET ");
        try {
            AlarmSoundPlayer.stop();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
