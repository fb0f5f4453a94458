/*
 * Volley listener that registers the device for notifications only when the server reports no
 * known devices. On a response it reads the NotificationDeviceList array. If that array is empty,
 * it builds a version string from the app's package info and reads a stored advertising id. It
 * then passes both, together with the constructor's token and the activity's userId, to
 * MunchEmOwnerLogin.registerDeviceForNotifications. Any exception in this path is printed and
 * registration is skipped.
 */
package app.ui;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import zenriMex.MunchEm.DeliverEm.DeliverEmMain;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceRegisterCallback implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonObject = (JSONObject) response;

        System.out.println("response" + jsonObject.toString());

        try {

            // getJSONArray throws when the key is missing or not an array; the outer catch then
            // ends the call without registering.
            JSONArray NotificationDeviceList = jsonObject.getJSONArray("NotificationDeviceList");

            // register only when no device is known yet
            if (NotificationDeviceList.length() == 0) {

                MunchEmOwnerLogin login = new MunchEmOwnerLogin();
                AppState.getInstance();

                PackageManager packageManager = activity.getPackageManager();
                PackageInfo packageInfo = null;

                String version = null;
                try {
                    packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                // For example, a versionName of 2.1 yields the string Android 2.1.
                version="Android " + packageInfo.versionName ;

                // Mode 0 opens the preference file privately, and a missing id becomes the empty
                // string.
                SharedPreferences prefs = activity.getApplication().getSharedPreferences("GoogleAdvertisingId", 0);
                String googleAdvtId = prefs.getString("GoogleAdvertisingId", "");

                login.registerDeviceForNotifications(token, googleAdvtId, version, activity.userId);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Supplies the package manager, the application preferences and the userId used for
     * registration.
     */
    public final DeliverEmMain activity;
    /**
     * Passed unchanged as the first argument of registerDeviceForNotifications.
     */
    public final String token;

    public DeviceRegisterCallback(DeliverEmMain activity, String token) {
        this.activity = activity;
        this.token = token;

    }
}
