/*
 * Posts a "Check-Out Reminder" notification each time this receiver gets a broadcast. On Android O
 * and later it first registers the channel that the notification uses. When the "OwnerLogin"
 * preferences hold a user id, the stored login fields are copied into AppState and a tap opens
 * DeliverEm_Home marked as a check-out; otherwise a tap opens MunchEmOwnerLogin.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.ui.AppState;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.util.Date;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Date d = new Date();
        // The current time in milliseconds becomes the notification id, so separate broadcasts
        // post separate notifications instead of replacing one. The int cast keeps the low 32
        // bits, for example 4,294,967,297 becomes 1.
        long notifyID = d.getTime();
        String NOTIFICATION_CHANNEL_ID = "my_channel_02";
        // Channels exist only from Android O. Creating a channel again with the same id does not
        // reset settings the user has already changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "DeliverEm", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Uri defaultSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id is ignored on versions before O.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        mBuilder.setContentTitle("DeliverEm");
        mBuilder.setContentText("Check-Out Reminder");
        mBuilder.setWhen(when);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_munchem_transperent);
        mBuilder.setSound(defaultSound);

        SharedPreferences sharedPreferences = context.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
        // The empty default means a missing key is handled the same as a logged-out user.
        String userId = sharedPreferences.getString("USERID", "");
        if (!userId.equalsIgnoreCase("")) {
            sharedPreferences.getString("EMPLOYEENAME", "");
            String emailId = sharedPreferences.getString("EMAILID", "");
            String roleName = sharedPreferences.getString("ROLENAME", "");
            String companyId = sharedPreferences.getString("COMPANYID", "");
            String locationCount = sharedPreferences.getString("LOCATIONCOUNT", "");
            String selectedLocationCount = sharedPreferences.getString("SELECTEDLOCATIONCOUNT", "");
            String appId = sharedPreferences.getString("APPID", "");
            String newRoleName = sharedPreferences.getString("NEWROLENAME", "");
            String isDriver = sharedPreferences.getString("ISDRIVER", "");
            // Copies the stored login into AppState's static fields so the home screen started
            // below sees the session.
            AppState.getInstance();
            AppState.userId = userId;
            AppState.emailId = emailId;
            AppState.roleName = roleName;
            AppState.companyId = companyId;
            AppState.locationCount = locationCount;
            AppState.appId = appId;
            AppState.selectedLocationCount = selectedLocationCount;
            AppState.newRoleName = newRoleName;
            AppState.isDriver = isDriver;
            System.out.println("UserID in INTENTDISPLAY " + userId);

            Intent intentDisplay=new Intent(context, DeliverEm_Home.class);
            intentDisplay.putExtra("CheckOut", "Yes");
            // The action differs on every broadcast, so the intent never matches an earlier one.
            // Without it, request code 0 would return the existing PendingIntent with its old
            // extras.
            intentDisplay.setAction("zenriMex.MunchEm.DeliverEm" + d.getTime());
            // FLAG_IMMUTABLE states the PendingIntent's mutability, which Android 12 and later
            // require.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intentDisplay, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(pending);

        } else {

            // With no stored user id, tapping the notification opens the login screen.
            mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context,
                    MunchEmOwnerLogin.class), PendingIntent.FLAG_IMMUTABLE));

        }
        notificationManager.notify((int) notifyID, mBuilder.build());

    }
}
