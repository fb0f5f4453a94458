/*
 * Signs the user out when the dialog's button is pressed. It wipes the app's data directory except
 * "lib", blanks several preference files and nulls the static AppState session fields. It then
 * asks the server to drop this device's notification registration. Finally it sets two flags for
 * the next launch, opens the login screen and the home screen, and kills the process. The network
 * step runs synchronously inside onClick, and any exception it throws is caught, so logout
 * continues whether or not it succeeds.
 */
package app.ui;

import app.network.ServiceUrl;
import app.core.util.NetworkSetup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import zenriMex.MunchEm.DeliverEm.AlertActivity;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LogoutClickListener implements DialogInterface.OnClickListener {
    public final AlertActivity activity;
    public LogoutClickListener(AlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File cacheDirectory = activity.getCacheDir();
        // The parent of the cache directory is the app's own data directory, so everything under
        // it is a candidate for deletion.
        File applicationDirectory = new File(cacheDirectory.getParent());

        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                // Every top-level entry except the one named exactly "lib" is removed, including
                // its contents.
                if (!fileName.equals("lib")) {
                    deleteRecursive(new File(applicationDirectory, fileName));

                    // we want to know what was deleted, so we log it to the console log
                    Log.i("TAG", "**** File /data/data/APP_PACKAGE/" + fileName + " DELETED ****");
                }
            }
        }
        // Keys are overwritten with "" rather than removed, so later reads get an empty string
        // instead of their default value.
        SharedPreferences.Editor editor = activity.getSharedPreferences("OwnerLogin",
                Context.MODE_PRIVATE).edit();
        editor.putString("USERID", "");
        editor.putString("EMPLOYEENAME", "");
        editor.putString("EMAILID", "");
        editor.putString("ROLENAME", "");
        editor.putString("COMPANYID", "");
        editor.putString("LOCATIONCOUNT", "");
        editor.putString("APPID", "");
        editor.putString("SELECTEDLOCATIONCOUNT", "");
        editor.putString("NEWROLENAME", "");
        editor.putString("ISDRIVER", "");
        editor.commit();

        SharedPreferences locationdetails = activity.getSharedPreferences("SigleLocation",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor location = locationdetails.edit();
        location.putString("LocationName", "");
        location.putString("AppId", "");
        location.putString("CompanyId", "");
        location.putString("Line1", "");
        location.putString("citysatarzip", "");
        location.putString("locationid", "");
        location.putString("line1", "");
        location.putString("line2", "");
        location.putString("city", "");
        location.putString("state", "");
        location.putString("zip", "");
        location.putString("appname", "");
        location.putString("phoneno", "");
        location.commit();

        SharedPreferences countries = activity.getSharedPreferences("MENUCOUNTRY",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor countryedit = countries.edit();

        countryedit.putString("COUNTRY", "");
        countryedit.putString("STATE", "");
        countryedit.putString("CITY", "");
        countryedit.commit();

        SharedPreferences ZoneSettings = activity.getSharedPreferences("ZoneSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor Zoneedit = ZoneSettings.edit();
        Zoneedit.putString("ZoneId", "");
        Zoneedit.putString("ZoneName", "");
        Zoneedit.putString("ZoneShape", "");
        Zoneedit.putString("ZoneType", "");
        Zoneedit.commit();

        AppState.getInstance();
        // Nulls every static session field listed here, so nothing from the previous user stays in
        // AppState for the rest of this process.
        AppState.sessionCache = null;
        AppState.sessionSnapshot = null;
        AppState.sessionSelection = null;
        AppState.sessionFilter = null;
        AppState.sessionDetails = null;
        AppState.sessionSummary = null;
        AppState.sessionRecords = null;
        AppState.sessionHistory = null;
        AppState.sessionContext = null;
        AppState.sessionState = null;
        AppState.sessionPayload = null;
        AppState.sessionExtras = null;
        AppState.sessionResult = null;
        AppState.sessionQueue = null;

        try {
            // set login device id to "" in service
            SharedPreferences prefs = activity.getSharedPreferences(
                    "DeliverEm_firebase", Context.MODE_PRIVATE);
            // Returns "" when no registration id was ever stored, and that empty id is still sent
            // in the request.
            String regId = prefs.getString("regId", "");

            //send device id to server for deletion
            NetworkSetup.prepare();
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(ServiceUrl.of(
                    "https://www.service.example/Services/AppNotificationService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY"));
            // The registration id is inserted into the XML body as plain text, without escaping.
            String data = "<DeleteAppNotificationRequest" +
                    " xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'" +
                    " xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<Action>DeleteUserDevicesByDeviceId</Action><DeviceId>" + regId + "</DeviceId>" +
                    "</DeleteAppNotificationRequest>";

            System.out.println("DeleteAppNotificationRequest " + data);
            // the request URI carries the API key, so only its path is logged
            Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
            StringEntity entity = new StringEntity(data, "UTF-8");
            entity.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(entity);
            // Blocks until the server answers or the client throws; the exception path below still
            // lets logout continue.
            HttpResponse response = httpclient.execute(httppost);
            Log.i("WCFS", response.getStatusLine().toString());

            String msg = response.getStatusLine().toString();
            // Success means the status line reads exactly "HTTP/1.1 200 OK". Any other status
            // line, or an exception, leaves regId stored.
            if (msg.equals("HTTP/1.1 200 OK")) {
                System.out.println("DeviceId DELETED");
                //device id update to ""
                SharedPreferences prefs1 = activity.getSharedPreferences(
                        "DeliverEm_firebase", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs1.edit();
                edit.putString("regId", "");
                edit.commit();
            } else {
                System.out.println("DeviceId NOT DELETED");
            }
        } catch (Exception e) {
            // Any failure in the network step is only printed; logout goes on with the steps
            // below.
            e.printStackTrace();
        }

        SharedPreferences popup = activity.getSharedPreferences("UserAvailabilityPopup",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor popupedit = popup.edit();
        // Saved as the strings "NO" and "YES", not as booleans; readers elsewhere must compare
        // these exact texts.
        popupedit.putString("PopupStatus", "NO");
        popupedit.commit();

        SharedPreferences sh_app = activity.getSharedPreferences("LocationOff", Context.MODE_PRIVATE);
        SharedPreferences.Editor edi = sh_app.edit();
        edi.putString("SignoutStatus", "YES");
        edi.commit();

        // The login screen is started first, then the home screen is brought up in a new task, and
        // the process is killed right after both requests.
        Intent i = new Intent(activity, MunchEmOwnerLogin.class);
        activity.startActivity(i);
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(startMain);
        // to kill the already running activities of this application.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children. It
     * stops at the first failure and returns false, leaving the rest in place; true means the
     * whole tree is gone. The caller ignores this result.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }
}
