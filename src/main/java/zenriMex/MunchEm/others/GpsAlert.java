/*
 * Shows a full-screen prompt that stays up until GPS location is turned on, using the
 * network-alert layout with its own image and text. onCreate raises the static gpsAlertShowing
 * flag. The Retry button and onResume both test the GPS provider and finish once it is on;
 * otherwise Retry opens the app-details settings page for package zenriMex.MunchEm.DeliverEm.
 * Coming back from settings triggers onResume, so the screen closes without a second tap. onStop
 * and onDestroy lower the flag, and back presses are ignored.
 */
package zenriMex.MunchEm.others;

import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.R;

public class GpsAlert extends AppCompatActivity {

    /**
     * True from onCreate until the screen stops, finishes once GPS is on, or is destroyed; it is
     * static, so it can be read without a reference to the activity.
     */
    public static boolean gpsAlertShowing = false;

    /**
     * Empty override, so the back button does not close the prompt.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_alert);

        TextView retry = (TextView) findViewById(R.id.retry);
        ImageView iv = (ImageView)findViewById(R.id.Image);
        TextView tv = (TextView)findViewById(R.id.Text);

        iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nogps));
        tv.setText("DeliverEm needs access to your location. Please turn on location access.");

        gpsAlertShowing = true;

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the GPS provider is tested; network-based location being on does not count.
                boolean gpsLocationStatus = Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER);
                if(gpsLocationStatus)
                {
                    AppController.appInForeground = true;
                    gpsAlertShowing = false;
                    finish();
                }
                else
                {
                    // Open this app's settings page so the user can grant location access
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", "zenriMex.MunchEm.DeliverEm", null);
                    intent.setData(uri);
                    // NEW_TASK opens the settings page in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean gpsLocationStatus = Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER);
        if(gpsLocationStatus)
        {
            AppController.appInForeground = true;
            gpsAlertShowing = false;
            finish();
        }
    }



    @Override
    public void onStop() {
        super.onStop();

        // This also runs when the settings page covers this screen, so the flag is already false
        // while the user is in settings.
        AppController.appInForeground = true;
        gpsAlertShowing = false;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        gpsAlertShowing = false;
    }
}
