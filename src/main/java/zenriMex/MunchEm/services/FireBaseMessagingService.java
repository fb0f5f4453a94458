/*
 * Receives Firebase pushes, stores the device token, and turns qualifying data payloads into an
 * alert sound plus a tappable notification. onNewToken saves the token, and onMessageReceived
 * converts the data map to JSON for handleDataPayload. handleDataPayload reads the required fields
 * and passes a chain of checks: signed-in user, target DeliverEm, notifications on, and DeviceId
 * equal to the saved token. It then picks the screen a tap opens, saves the push to its own
 * preferences file, starts the beep, schedules a timer to stop it, and calls showNotification.
 * showNotification creates the channel and PendingIntent and passes the rest to
 * NotificationHelper.
 */
package zenriMex.MunchEm.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.notify.NotificationHelper;
import app.ui.AlarmSoundPlayer;
import app.ui.AppState;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import zenriMex.MunchEm.DeliverEm.GCMNDisplay;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseMessagingService extends FirebaseMessagingService {

    /**
     * Tag used for every log line in this service.
     */
    public static final String logTag = FireBaseMessagingService.class.getSimpleName();

    /**
     * Replaced by a new helper on every showNotification call.
     */
    public NotificationHelper notificationHelper;


    /**
     * Replaced on every qualifying push. Timer tasks read this field when they fire, so a task
     * calls stop on whatever instance the latest push stored.
     */
    public AlarmSoundPlayer soundPlayer;

    /**
     * Keeps the device's push token where login (device registration) and the push check read it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(logTag, "Refreshed token: " + token);
        // The DeliverEm_firebase file and regId key must stay in step with handleDataPayload,
        // which compares each incoming DeviceId against this value.
        SharedPreferences.Editor editor = getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE).edit();
        editor.putString("regId", token);
        editor.apply();
    }

    /**
     * The notification part and the data part are handled independently, so a message carrying
     * both runs both; only the data part leads to sound, notification and stored state.
     */
    @Override
    public void onMessageReceived (RemoteMessage remoteMessage) {
        Log.e(logTag, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            Log.e(logTag, "Notification Body: " + remoteMessage.getNotification().getBody());
            String body = remoteMessage.getNotification().getBody();
            handleNotificationBody();
        }
        // An empty data map is skipped. The map's string values become a JSONObject, and any
        // exception thrown while building it is logged rather than rethrown.
        if (remoteMessage.getData().size() > 0) {
            Log.e(logTag, "Data Payload: " + remoteMessage.getData().toString());
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataPayload(json);
            } catch (Exception e) {
                Log.e(logTag, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Posts nothing when message is null or empty. Otherwise it ensures the my_channel_02 channel
     * exists on Android 8 and later, wraps the caller's intent in a PendingIntent, and passes a
     * builder on that channel to the helper.
     */
    public final void showNotification(Context context, String title, String message, String tickerText, Intent intent) {
        notificationHelper = new NotificationHelper(context);

        Objects.requireNonNull(notificationHelper);
        if (!TextUtils.isEmpty(message)) {
            // The helper's manager is set here, before the channel call and the helper's own
            // showNotification use it.
            notificationHelper.notificationManager = (NotificationManager) notificationHelper.context.getSystemService(NOTIFICATION_SERVICE);
            // Channels exist from API 26. Creating a channel whose id already exists does not
            // change its importance, lights or vibration, so edits here reach only installs that
            // don't have the channel yet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "DeliverEm", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("This is my channel");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                // Pattern values are milliseconds, alternating wait and vibrate, starting with a
                // 100 ms wait.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationChannel.setShowBadge(true);
                notificationHelper.notificationManager.createNotificationChannel(notificationChannel);
            }

            // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing PendingIntent whose
            // intent matches. Intent matching ignores extras, so the timestamped action set in
            // handleDataPayload keeps earlier notifications tappable. FLAG_IMMUTABLE is required
            // from API 31 when no mutability flag is given.
            PendingIntent contentIntent = PendingIntent.getActivity(notificationHelper.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // This channel id must match the channel created above, or Android 8 and later will
            // not show the notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.context, "my_channel_02");
            Uri soundUri = Uri.parse("android.resource://" + notificationHelper.context.getPackageName() + "/raw/beep");
            String soundStr = null;
            if (!TextUtils.isEmpty(soundStr)) {
            } else {
                // Passes the builder, the ic_deliveryem small icon, title, message and
                // PendingIntent to NotificationHelper to post.
                notificationHelper.showNotification(builder, R.drawable.ic_deliveryem, title, message, contentIntent);
            }
        }
    }

    public final void handleNotificationBody() {
    }

    /**
     * Acts only on payloads that carry every key read below. Each getString throws JSONException
     * for a missing key, and the catch at the end logs it, so no sound or notification follows.
     * The nested checks then drop the push silently at the first test that fails.
     */
    public final void handleDataPayload(JSONObject jsonData) {
        Log.e(logTag, "push json: " + jsonData.toString());
        try {


            // The notification title is the order id, read twice into title and GenerateId.
            String title = jsonData.getString("OrderId");
            String message = jsonData.getString("body");

            String GenerateId = jsonData.getString("OrderId");
            // DeviceId carries the token of the device the push is addressed to; it is checked
            // against regId further down.
            String FromNotification = jsonData.getString("DeviceId");
            String OrderType = jsonData.getString("OrderType");
            String NotificationFor = jsonData.getString("NotificationFor");

            String RestaurantName = jsonData.getString("RestaurantName");
            // Latitude and Longitude go only into the per-push preferences, never into an intent.
            String RestaurantLatitude = jsonData.getString("Latitude");
            String RestaurantLogitude = jsonData.getString("Longitude");
            String NotificationType = jsonData.getString("NotificationType");
            // ConfirmedTime travels as OrderPickUpTime in the home, GCMNDisplay and
            // NotificationsClass intents below, and as ConfirmedTime in the stored preferences.
            String ConfirmedTime = jsonData.getString("ConfirmedTime");
            String Assigned = jsonData.getString("Assigned");

            Intent intent = null;

            Log.e(logTag, "title: " + title);
            Log.e(logTag, "message: " + message);
            SharedPreferences sharedpreferences = getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
            // An empty USERID means nobody is signed in, and the push is ignored.
            String UserID = sharedpreferences.getString("USERID", "");
            if (!UserID.equalsIgnoreCase("")) {
                SharedPreferences sharedpreferences_check_in = getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE);
                String reg_id = sharedpreferences_check_in.getString("regId", "");
                System.out.println("Saved reg_id " + reg_id);
                // This millisecond timestamp tags the push three ways: the uniqueId extra, the
                // intent action suffix and the per-push preferences file name.
                long timeStamp = new Date().getTime();
                // NotificationFor must be DeliverEm, compared ignoring case; pushes for any other
                // target stop here.
                if (NotificationFor != null && !NotificationFor.equalsIgnoreCase("")) {
                    if (NotificationFor.equalsIgnoreCase("DeliverEm")) {
                        SharedPreferences notification_value = getSharedPreferences("NotificationsValue", Context.MODE_PRIVATE);
                        // Only YES continues. NO, an unset (empty) value or anything else ends
                        // handling with no sound or notification.
                        String NotificationValue = notification_value.getString("Notification", "");

                        if (NotificationValue.equalsIgnoreCase("YES")) {

                            if (FromNotification != null) {
                                if (reg_id != null) {
                                    // A case-insensitive match between DeviceId and the token
                                    // saved by onNewToken is required, so pushes for other
                                    // devices, or for a token this device no longer holds, are
                                    // dropped.
                                    if (reg_id.equalsIgnoreCase(FromNotification)) {

                                        // A fresh player is stored in the field for the timer task
                                        // below to stop; the sound itself is started through the
                                        // static AlarmSoundPlayer.start.
                                        soundPlayer = new AlarmSoundPlayer();

                                        System.out.println("OrderType in Notification " + OrderType);
                                        // Covers Assigned being empty or the text null; org.json's
                                        // getString returns the text null for a JSON null value.
                                        // OrderType then decides: Check-In builds a home-screen
                                        // intent, and any other type opens GCMNDisplay.
                                        if (TextUtils.isEmpty(Assigned)|| Assigned == null|| Assigned.equalsIgnoreCase("null"))
                                        {
                                            if(OrderType.equalsIgnoreCase("Check-In"))
                                            {
                                                if (!UserID.equalsIgnoreCase("")) {
                                                    String EmployeeName = sharedpreferences.getString("EMPLOYEENAME", "");
                                                    final String EmailId = sharedpreferences.getString("EMAILID", "");
                                                    final String RoleName = sharedpreferences.getString("ROLENAME", "");
                                                    final String CompanyID = sharedpreferences.getString("COMPANYID", "");
                                                    final String LocationCount = sharedpreferences.getString("LOCATIONCOUNT", "");
                                                    final String SelectedLocationCount = sharedpreferences.getString("SELECTEDLOCATIONCOUNT", "");
                                                    final String appID = sharedpreferences.getString("APPID", "");
                                                    final String newRolename = sharedpreferences.getString("NEWROLENAME", "");
                                                    final String isAsDriver = sharedpreferences.getString("ISDRIVER", "");

                                                    // Copies the saved login values into the AppState
                                                    // singleton before the intent is built; the Assigned
                                                    // Yes branch does the same copy.
                                                    AppState c = AppState.getInstance();
                                                    c.setUserId(UserID);
                                                    c.setEmailId(EmailId);
                                                    c.setRoleName(RoleName);
                                                    c.setCompanyId(CompanyID);
                                                    c.setLocationCount(LocationCount);
                                                    c.setAppId(appID);
                                                    c.setSelectedLocationCount(SelectedLocationCount);
                                                    c.setNewRoleName(newRolename);
                                                    c.setIsDriver(isAsDriver);
                                                    System.out.println("UserID in INTENTDISPLAY " + UserID);

                                                    // Extras mirror the payload, with FromNotification
                                                    // set to Yes.
                                                    intent = new Intent(getApplicationContext(), DeliverEm_Home.class);
                                                    intent.putExtra("message", message);
                                                    intent.putExtra("FromNotification", "Yes");
                                                    intent.putExtra("OrderId", GenerateId);
                                                    intent.putExtra("NotificationMessage", message);
                                                    intent.putExtra("RestaurantName", RestaurantName);
                                                    intent.putExtra("uniqueId", String.valueOf(timeStamp));
                                                    intent.putExtra("OrderPickUpTime", ConfirmedTime);
                                                    intent.putExtra("NotificationType", NotificationType);
                                                    // Intent matching ignores extras, so this
                                                    // timestamped action makes each push's intent
                                                    // distinct; a timeStamp of 12345, for example, gives
                                                    // the action zenriMex.MunchEm.DeliverEm12345.
                                                    intent.setAction("zenriMex.MunchEm.DeliverEm" + timeStamp);
                                                }

                                                else
                                                {
                                                    intent = new Intent(getApplicationContext(), MunchEmOwnerLogin.class);
                                                    intent.putExtra("message", message);
                                                    intent.putExtra("FromNotification", "Yes");
                                                    intent.putExtra("OrderId", GenerateId);
                                                    intent.putExtra("NotificationMessage", message);
                                                    intent.putExtra("RestaurantName", RestaurantName);
                                                    intent.putExtra("uniqueId", String.valueOf(timeStamp));
                                                    intent.putExtra("OrderPickUpTime", ConfirmedTime);
                                                    intent.putExtra("NotificationType", NotificationType);
                                                    intent.setAction("zenriMex.MunchEm.DeliverEm" + timeStamp);
                                                }


                                            }
                                            else {

                                                // Other order types open GCMNDisplay with the same
                                                // extras and action scheme as the home intent.
                                                intent = new Intent(getApplicationContext(), GCMNDisplay.class);
                                                intent.putExtra("message", message);
                                                intent.putExtra("FromNotification", "Yes");
                                                intent.putExtra("OrderId", GenerateId);
                                                intent.putExtra("NotificationMessage", message);
                                                intent.putExtra("RestaurantName", RestaurantName);
                                                intent.putExtra("uniqueId", String.valueOf(timeStamp));
                                                intent.putExtra("OrderPickUpTime", ConfirmedTime);
                                                intent.putExtra("NotificationType", NotificationType);
                                                intent.setAction("zenriMex.MunchEm.DeliverEm" + timeStamp);

                                            }
                                        }
                                        else
                                        {
                                            // Assigned values other than "Yes" open the home
                                            // screen, set below.
                                            if (Assigned.equalsIgnoreCase("Yes"))
                                            {
                                                // Assigned Yes routes to NotificationsClass, which
                                                // receives the order id under GenerateId rather than
                                                // OrderId.
                                                if (!UserID.equalsIgnoreCase("")) {
                                                    String EmployeeName = sharedpreferences.getString("EMPLOYEENAME", "");
                                                    final String EmailId = sharedpreferences.getString("EMAILID", "");
                                                    final String RoleName = sharedpreferences.getString("ROLENAME", "");
                                                    final String CompanyID = sharedpreferences.getString("COMPANYID", "");
                                                    final String LocationCount = sharedpreferences.getString("LOCATIONCOUNT", "");
                                                    final String SelectedLocationCount = sharedpreferences.getString("SELECTEDLOCATIONCOUNT", "");
                                                    final String appID = sharedpreferences.getString("APPID", "");
                                                    final String newRolename = sharedpreferences.getString("NEWROLENAME", "");
                                                    final String isAsDriver = sharedpreferences.getString("ISDRIVER", "");

                                                    AppState c = AppState.getInstance();
                                                    c.setUserId(UserID);
                                                    c.setEmailId(EmailId);
                                                    c.setRoleName(RoleName);
                                                    c.setCompanyId(CompanyID);
                                                    c.setLocationCount(LocationCount);
                                                    c.setAppId(appID);
                                                    c.setSelectedLocationCount(SelectedLocationCount);
                                                    c.setNewRoleName(newRolename);
                                                    c.setIsDriver(isAsDriver);
                                                    System.out.println("UserID in INTENTDISPLAY " + UserID);

                                                    // The order of this push opens
                                                    String orderIdGenerate = GenerateId;
                                                    // Manual Order and Marketing open the order as
                                                    // Confirmed with MANUALORDER Yes; every other type,
                                                    // Check-In for example, opens it as Order Received
                                                    // with MANUALORDER No.
                                                    if(OrderType.equalsIgnoreCase("Manual Order")|| OrderType.equalsIgnoreCase("Marketing"))
                                                    {
                                                        // Only the MANUALORDER and ItemState extras differ
                                                        // between the two branches; the other extras and the
                                                        // action are the same.
                                                        intent = new Intent(getApplicationContext(), NotificationsClass.class);
                                                        intent.putExtra("GenerateId", orderIdGenerate);
                                                        intent.putExtra("MANUALORDER", "Yes");
                                                        intent.putExtra("ItemState", "Confirmed");
                                                        intent.putExtra("uniqueId", String.valueOf(timeStamp));
                                                        intent.putExtra("OrderPickUpTime", ConfirmedTime);
                                                        intent.putExtra("NotificationType", NotificationType);
                                                        intent.setAction("zenriMex.MunchEm.DeliverEm" + timeStamp);
                                                        intent.putExtra("FromNotification", "Yes");
                                                    }
                                                    else
                                                    {
                                                        intent = new Intent(getApplicationContext(), NotificationsClass.class);
                                                        intent.putExtra("GenerateId", orderIdGenerate);
                                                        intent.putExtra("MANUALORDER", "No");
                                                        intent.putExtra("ItemState", "Order Received");
                                                        intent.putExtra("uniqueId", String.valueOf(timeStamp));
                                                        intent.putExtra("OrderPickUpTime", ConfirmedTime);
                                                        intent.putExtra("NotificationType", NotificationType);
                                                        intent.setAction("zenriMex.MunchEm.DeliverEm" + timeStamp);
                                                        intent.putExtra("FromNotification", "Yes");
                                                    }

                                                }

                                                else
                                                {
                                                    intent = new Intent(getApplicationContext(), MunchEmOwnerLogin.class);
                                                    intent.putExtra("GenerateId", GenerateId);
                                                    intent.putExtra("MANUALORDER", "No");
                                                    intent.putExtra("ItemState", "Order Received");
                                                    intent.putExtra("uniqueId", String.valueOf(timeStamp));
                                                    intent.putExtra("OrderPickUpTime", ConfirmedTime);
                                                    intent.putExtra("NotificationType", NotificationType);
                                                    intent.setAction("zenriMex.MunchEm.DeliverEm" + timeStamp);
                                                    intent.putExtra("FromNotification", "Yes");

                                                }
                                            }

                                        }

                                        // Each push gets its own preferences file; a timeStamp of
                                        // 12345, for example, gives Notification_ID12345. The
                                        // first apply commits the clear, and the puts below are
                                        // committed by the apply at the end.
                                        SharedPreferences.Editor NotificationsIdValue = getSharedPreferences("Notification_ID" + timeStamp, Context.MODE_PRIVATE).edit();
                                        NotificationsIdValue.clear();
                                        NotificationsIdValue.apply();
                                        NotificationsIdValue.putString("NotificationMessage", message);
                                        NotificationsIdValue.putString("OrderId", GenerateId);
                                        NotificationsIdValue.putString("FromNotification", "Yes");
                                        NotificationsIdValue.putString("RestaurantName", RestaurantName);
                                        // Readers must use these exact key names,
                                        // RestaurantLogitude included.
                                        NotificationsIdValue.putString("RestaurantLatitude", RestaurantLatitude);
                                        NotificationsIdValue.putString("RestaurantLogitude", RestaurantLogitude);
                                        NotificationsIdValue.putString("OrderType", OrderType);
                                        NotificationsIdValue.putString("NotificationType", NotificationType);
                                        NotificationsIdValue.putString("ConfirmedTime", ConfirmedTime);
                                        NotificationsIdValue.apply();

                                        // Looks up the raw beep resource by name; getIdentifier
                                        // returns 0 when no such resource exists.
                                        int resId = getResources().getIdentifier("beep", "raw", getPackageName());
                                        // The sound starts regardless of the sound settings, which
                                        // only decide when the timer stops it.
                                        AlarmSoundPlayer.start(getApplicationContext(), resId);

                                        // Stops the alert sound after the configured duration
                                        final Timer timer = new Timer();
                                        System.out.println("Timer" + timer);
                                        // Runs once on the Timer's background thread. It stops the
                                        // sound through the soundPlayer field, then cancels the
                                        // timer so its thread ends and purges the cancelled task.
                                        final TimerTask Stop = new TimerTask() {
                                            @Override
                                            public void run() {
                                                System.out.println("Timer Calling Stop");
                                                soundPlayer.stop();
                                                timer.cancel();
                                                timer.purge();

                                            }
                                        };


                                        // Both values come from the NotificationsSoundValue
                                        // preferences, and missing keys read as empty.
                                        SharedPreferences notification_sound_time = getSharedPreferences("NotificationsSoundValue", Context.MODE_PRIVATE);
                                        String NotificationSoundValue = notification_sound_time.getString("NotificationSound", "");
                                        String NotificationSoundTimes = notification_sound_time.getString("NotificationTimes", "");

                                        // Stop delays: with sound YES, One Time gives 400 ms,
                                        // Three Times 1200 ms, Continously (this exact spelling)
                                        // 300000 ms, which is five minutes, and an empty times
                                        // value also five minutes. With sound not YES the delay is
                                        // 400 ms. Any other times value, such as Twice, schedules
                                        // nothing, so the timer never stops the sound.
                                        if (!TextUtils.isEmpty(NotificationSoundValue) && NotificationSoundValue.equalsIgnoreCase("YES")) {
                                            if (!NotificationSoundTimes.equalsIgnoreCase("")) {
                                                if (NotificationSoundTimes.equalsIgnoreCase("One Time")) {
                                                    timer.schedule(Stop, 400);
                                                } else if (NotificationSoundTimes.equalsIgnoreCase("Three Times")) {
                                                    timer.schedule(Stop, 1200);
                                                } else if (NotificationSoundTimes.equalsIgnoreCase("Continously")) {
                                                    timer.schedule(Stop, 300000);
                                                }
                                            } else {
                                                timer.schedule(Stop, 300000);
                                            }
                                        } else {
                                            timer.schedule(Stop, 400);
                                        }

                                        // With Assigned neither empty nor "Yes", the notification
                                        // opens the home screen.
                                        if (intent == null) {
                                            intent = new Intent(getApplicationContext(), DeliverEm_Home.class);
                                        }
                                        // Sent with the application context; if message is empty,
                                        // showNotification posts nothing even though the sound has
                                        // already started.
                                        showNotification(getApplicationContext(), title, message, null, intent);
                                    }
                                }
                            }
                        } else if (NotificationValue.equalsIgnoreCase("NO")) {
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Log.e(logTag, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(logTag, "Exception: " + e.getMessage());
        }
    }
}
