/*
 * Shows a full-screen no-connection prompt that ignores back and closes in two ways. The Retry
 * button finishes it once any network reports connected. A receiver registered for the
 * finish_activity action writes Connection=Connected to the NetworkConnected preferences and then
 * finishes. The receiver lives from onCreate to onDestroy and is held in networkReceiver so the
 * same instance can be unregistered.
 */
package zenriMex.MunchEm.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zenriMex.MunchEm.DeliverEm.R;

public class NetworkAlert extends AppCompatActivity {

    /**
     * Holds the receiver registered in onCreate so onDestroy can unregister that exact instance.
     */
    public BroadcastReceiver networkReceiver;
    public static final int defaultValue = 0;



    /**
     * Back is swallowed; only a detected connection or the broadcast calls finish.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_network_alert);

        TextView retry = (TextView)findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries Wi-Fi, then mobile, then whatever network is active; the first connected
                // one skips the later checks.
                boolean isWIFI = false;
                boolean isMobile = false;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


                NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null)
                {
                    isWIFI =netInfo.isConnected();

                }
                if(!isWIFI)
                {
                    netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (netInfo != null)
                    {
                        isMobile = netInfo.isConnected();
                    }
                }
                // Fallback for other network types: with Wi-Fi off, mobile info null, and an
                // active Ethernet link connected, isMobile becomes true and the screen still
                // finishes.
                if(!isWIFI && !isMobile)
                {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info!=null)
                    {
                        if (info.isConnected())
                        {
                            isMobile = true;
                        }
                    }
                }
                // With nothing connected, the screen stays up and shows no message.
                if(isMobile||isWIFI)
                {
                    finish();

                }
            }
        });

        // Registered in onCreate and unregistered in onDestroy, so a stopped and restarted
        // screen still hears the broadcast.
        registerReceiver(networkReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Repeats the action test the IntentFilter already applies.
                if(intent.getAction().equals("finish_activity")) {

                    SharedPreferences sharedpreferences = getSharedPreferences("NetworkConnected", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so readers in this process see Connected right after this screen
                    // closes.
                    editor.putString("Connection", "Connected");
                    editor.apply();
                    finish();
                }
            }
        }, new IntentFilter("finish_activity"));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exception is swallowed because unregistering a receiver that is not registered
        // throws.
        try {
            unregisterReceiver(networkReceiver);
        }
        catch(Exception e)
        {
        }

    }


}
