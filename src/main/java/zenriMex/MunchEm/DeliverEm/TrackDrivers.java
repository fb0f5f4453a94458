/*
 * Shows the delivery drivers working in one zone as markers on a Google map and redraws them on a
 * timer. onCreate asks for fine-location permission, reads the zone id from the launching intent
 * and requests the map. onMapReady checks the network and GPS, then either connects a location API
 * client or shows a blocking dialog. A successful connection starts FetchDriversTask, which posts
 * an XML request for the zone and turns the reply into marker data. Each drawn result schedules
 * the next fetch through the shared handler and refreshRunnable, and onDestroy and the back button
 * cancel that chain.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.CameraChangeListener;
import app.ui.DialogShower;
import app.ui.ExitClickListener;
import app.ui.SettingsClickListener;
import app.ui.TrackDriversListener;
import app.ui.TrackDriversRunner;
import app.ui.XmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity that is its own map-ready callback, location-client connection and failure callback,
 * and fused-location listener, so every registration in the class passes this.
 */
public class TrackDrivers extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback {

    public String loadingText, statusText;
    /**
     * Created in onCreate and used on the main thread both to show dialogs and to delay each
     * refresh; onDestroy and the back button remove the pending refresh from it.
     */
    public Handler handler;
    /**
     * Holds only the refresh scheduled most recently, since each schedule replaces it, so
     * removeCallbacks can cancel just that one.
     */
    public Runnable refreshRunnable;
    /**
     * zoneId is the intent's "ZoneId" extra and is pasted unescaped into the request XML; a
     * missing extra is written as the text null.
     */
    public String selectedLabel, timeLabel, zoneId;
    /**
     * Overwritten for each driver drawn, so after a redraw it holds the last driver's position.
     */
    public LatLng latLng;
    public ImageView backButton;

    public GoogleMap googleMap;
    public GoogleApiClient googleApiClient;

    /**
     * Marker of the last driver added in the latest redraw; it is removed before the map is
     * cleared.
     */
    public Marker lastMarker;
    public LocationRequest locationRequest;

    // Connection callback: the API client has connected
    @Override
    public void onConnected(Bundle bundle) {
        // We can now safely use the API we requested access to
        if (Build.VERSION.SDK_INT >= 23) {
            // 0 is PackageManager.PERMISSION_GRANTED. On API levels below 23 this method does
            // nothing, so no fetch starts and no updates are requested.
            if (ContextCompat.checkSelfPermission(this,
                    "android.permission.ACCESS_FINE_LOCATION") == 0) {
                Location location = null;
                // read the last known location; it stays null if unavailable
                try {
                    // Any exception here leaves location null, which skips the first fetch but
                    // still requests updates below.
                    location = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
                } catch (Exception e) {
                }


                // The location is only tested for null; the request carries the zone, not the
                // position.
                if (location != null) {
                    FetchDriversTask fetchDriversTask = new FetchDriversTask();
                    fetchDriversTask.execute();
                }

                this.locationRequest = new LocationRequest();
                // Updates are wanted about every 30000 ms but are accepted as often as every 10000
                // ms.
                locationRequest.setInterval(30000L);
                locationRequest.setFastestInterval(10000L);
                // 102 is LocationRequest's balanced power and accuracy priority.
                locationRequest.setPriority(102);


                // Updates are delivered to this activity's onLocationChanged, which ignores them.
                LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, locationRequest, this);


            }
        }

    }

    // Map callback: the map is ready to use
    @Override
    public void onMapReady(GoogleMap gMap) {
        ContentResolver contentResolver = getBaseContext()
                .getContentResolver();
        // Only the GPS provider counts; network-based location alone still leads to the disabled
        // dialog.
        boolean locationEnabled = Settings.Secure.isLocationProviderEnabled(contentResolver,
                LocationManager.GPS_PROVIDER);
        boolean connected = false;
        // The checks go Wi-Fi, then mobile, then the active network, and stop at the first
        // connected one.
        android.net.ConnectivityManager connectivityManager =
                (android.net.ConnectivityManager) getSystemService("connectivity");

        android.net.NetworkInfo networkInfo =
                connectivityManager
                        .getNetworkInfo(
                                android.net.ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;

        }

        if (!connected) {
            networkInfo = connectivityManager
                    .getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }

        if (!connected) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }

        boolean isInternetConnected = connected;
        if (isInternetConnected) {
            if (locationEnabled) {
                // The map is stored only when both network and GPS are on; otherwise googleMap
                // stays null and no fetch can start, because the client is never built.
                googleMap = gMap;

                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(TrackDrivers.this,
                            "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        googleMap.setMyLocationEnabled(true);
                    }
                } else {
                    googleMap.setMyLocationEnabled(true);
                }
                synchronized (this) {
                    GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
                    apiClientBuilder.addConnectionCallbacks(this);
                    apiClientBuilder.addOnConnectionFailedListener(this);
                    apiClientBuilder.addApi(LocationServices.API);
                    // The builder registers this activity for connection success and failure and
                    // asks for the location services API; connect below then ends in onConnected
                    // or onConnectionFailed.
                    googleApiClient = apiClientBuilder.build();
                }
                googleApiClient.connect();


            } else {
                // Not cancelable, so the user must pick one of the two buttons.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Location Services Disabled");
                builder.setCancelable(false);
                builder.setMessage("DeliverEm needs access to your location. Please turn on location access.");
                builder.setPositiveButton("Settings", new SettingsClickListener(this));
                builder.setNegativeButton("Ignore", new ExitClickListener(this));
                handler.post(new DialogShower(this, builder));
            }
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Internet Services Disabled");
            builder.setMessage("DeliverEm needs access to Internet. Please turn on Internet.");
            builder.setCancelable(false);
            // Opens the system settings and then kills this process, so the app starts afresh when
            // the user returns.
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {

                    // Cancels the dialog, sends the user to the home screen and kills the process,
                    // all in one posted task.
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.cancel();

                            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                            homeIntent.addCategory(Intent.CATEGORY_HOME);
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(homeIntent);
                            android.os.Process.killProcess(android.os.Process.myPid());

                        }
                    });

                }
            });
            // Posted through the handler instead of shown directly, as the location dialog is
            // shown through DialogShower.
            handler.post(new Runnable() {
                public void run() {
                    builder.show();

                }
            });

        }

    }

    /**
     * Fetches the zone's drivers off the main thread and draws them on it; doInBackground fills
     * drivers and failed, and onPostExecute reads only those two fields.
     */
    public class FetchDriversTask extends AsyncTask<Void, Void, Void> {
        public final TrackDrivers owner = TrackDrivers.this;
        /**
         * One map per driver, keyed Latitude, Longitude, DriverName, DriverImage, DriverId and
         * DriverPhoneNumber.
         */
        public ArrayList<HashMap<String, String>> drivers = new ArrayList<HashMap<String, String>>();
        /** Set when the request or its reply failed, so the list tells nothing of the zone. */
        public boolean failed;

        @Override
        public Void doInBackground(Void... params) {


            // Both formats use the device's default zone, so the date and the date-time describe
            // the same local moment, and the date part of CurrentDateTime matches Date.
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(c.getTimeZone());
            sdf.setTimeZone(c.getTimeZone());

            // The weekday name is in English, as the service's weekday names are.
            String currentWeekDay = new SimpleDateFormat("EEEE", Locale.US)
                    .format(new java.util.Date());

            String currentDateandTime = sdf.format(c.getTime());
            String todayDate = df.format(c.getTime());
            String todayWeekday = currentWeekDay;

            try {
                XmlParser myparser = new XmlParser();
                // The element order and namespaces must match what the service's data contract
                // expects.
                String myxml = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<CurrentDateTime>" + currentDateandTime + "</CurrentDateTime>" +
                        "<Date>" + todayDate + "</Date>" +
                        "<Weekday>" + todayWeekday + "</Weekday>" +
                        "<ZoneId>" + zoneId + "</ZoneId>" +
                        "</GetDriverRequest>";
                System.out.println("myxml1 " + myxml);

                HttpClient myClient = new DefaultHttpClient();
                String postURL =
                        ServiceUrl.of("https://www.service.example/Services/Driverservice.svc/json/GetAlldriversandTimingsforzone?APIKEY=YOUR_API_KEY");

                HttpPost myConnection = new HttpPost(postURL);
                // log without the query string so the API key stays out of the log
                Log.i("WCFS", myConnection.getMethod() + " " + myConnection.getURI().getPath());
                StringEntity se = new StringEntity(myxml, "UTF-8");
                se.setContentType("text/xml");
                // Sent as the request's Content-Type; the client adds the entity's text/xml type
                // only when no such header is present.
                myConnection.setHeader("Content-Type", "application/xml;charset=UTF-8");
                myConnection.setEntity(se);

                HttpResponse res = myClient.execute(myConnection);
                Log.i("WCFS", res.getStatusLine().toString());
                // The whole body is read as one string and parsed as XML, although the URL path
                // ends in json.
                String status = EntityUtils.toString(res.getEntity());
                Document doc = myparser.parse(status);

                // Every DriverinofList element at any depth is searched, and each of its child
                // nodes becomes one driver entry.
                NodeList nl = doc.getDocumentElement()
                        .getElementsByTagName("DriverinofList");
                // looping through all driver list nodes
                for (int i1 = 0; i1 < nl.getLength(); i1++) {
                    NodeList nl1 = nl.item(i1).getChildNodes();

                    if (nl1.getLength() != 0) {
                        for (int k = 0; k < nl1.getLength(); k++) {

                            HashMap<String, String> map = new HashMap<String, String>();
                            // Each child is cast to Element; a text child such as whitespace
                            // throws here and lands in the catch, keeping only the drivers read so
                            // far.
                            Element e = (Element) nl1.item(k);
                            // adding each child node to HashMap key => value

                            map.put("Latitude", myparser.getValue(e, "Latitude"));
                            map.put("Longitude", myparser.getValue(e, "Longitude"));
                            map.put("DriverName", myparser.getValue(e, "DriverName"));
                            map.put("DriverImage", myparser.getValue(e, "DriverImage"));
                            // The reply's Driverid and PhoneNumber are stored under DriverId and
                            // DriverPhoneNumber.
                            map.put("DriverId", myparser.getValue(e, "Driverid"));
                            map.put("DriverPhoneNumber", myparser.getValue(e, "PhoneNumber"));

                            System.out.println(myparser.getValue(e, "DriverName"));
                            drivers.add(map);
                        }
                    }
                }
            } catch (Exception ex) {

                // A failure after some drivers were read still leaves those drivers in the list,
                // and onPostExecute draws them as a normal result.
                failed = true;
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A closed screen neither draws nor schedules another fetch.
            if (isDestroyed()) {
                return;
            }

            // A failure with no driver read says so and tries again in 10000 ms; an empty list
            // from the server means the zone has no drivers.
            if (drivers.size() == 0 && failed) {
                // Only this case and a drawn result schedule another fetch; an empty list without
                // failure ends the refresh chain.
                Toast.makeText(TrackDrivers.this, "Unable to load drivers. Please try again.", Toast.LENGTH_LONG).show();
                refreshRunnable = new TrackDriversRunner(this);
                handler.postDelayed(refreshRunnable, 10000);
            } else if (drivers.size() == 0) {
                Toast.makeText(TrackDrivers.this, "No Drivers Available", Toast.LENGTH_LONG).show();
            } else {
                // Removed before the map is cleared, so the reference does not point at a marker
                // from an earlier redraw.
                if (lastMarker != null) {
                    lastMarker.remove();
                }

                // clear the map before drawing the driver markers
                googleMap.clear();

                // Each driver must hold numeric Latitude and Longitude strings. The camera moves
                // to every driver in turn at zoom 15, tilt 0 and bearing 0, so with three drivers
                // it ends centred on the third, and lastMarker holds the third marker.
                for (int i = 0; i < drivers.size(); i++) {

                    latLng = new LatLng(Double.parseDouble(drivers.get(i).get("Latitude")), Double.parseDouble(drivers.get(i).get("Longitude")));

                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.title(drivers.get(i).get("DriverName"));

                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery_motorbike));
                    lastMarker = googleMap.addMarker(options);
                    CameraPosition position = new CameraPosition(latLng, 15, 0, 0);
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));

                }


                // Installed again on every redraw, replacing the map's earlier info-window adapter
                // and marker click listener.
                CameraChangeListener cameraChangeListener = new CameraChangeListener(this);
                googleMap.setInfoWindowAdapter(cameraChangeListener);


                TrackDriversListener trackDriversListener = new TrackDriversListener(this);
                googleMap.setOnMarkerClickListener(trackDriversListener);


                // A new runner built from this task is stored so onDestroy and the back button can
                // cancel it.
                refreshRunnable = new TrackDriversRunner(this);
                handler.postDelayed(refreshRunnable, 10000);

            }


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (googleApiClient != null) {
            // stop location updates for this activity
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.track_drives_list);

        // Lifts every thread-policy restriction, so disk or network work on the main thread is not
        // flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build());
        }
        backButton = findViewById(R.id.tbackbtn1);

        // The rationale call's result is ignored and the request is always made; its request code
        // is 99.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(TrackDrivers.this,
                    "android.permission.ACCESS_FINE_LOCATION") != 0) {

                ActivityCompat.shouldShowRequestPermissionRationale(TrackDrivers.this,
                        "android.permission.ACCESS_FINE_LOCATION");


                ActivityCompat.requestPermissions(TrackDrivers.this, new String[]{
                                "android.permission.ACCESS_FINE_LOCATION"},
                        99);

            }
        }

        // onMapReady runs once the map is ready, and it reads handler, which is created below.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // register this activity to be called back when the map is ready
        mapFragment.getMapAsync(this);


        handler = new Handler();


        zoneId = getIntent().getStringExtra("ZoneId");
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancels the pending refresh before finishing, so no new fetch starts while the
                // screen closes.
                handler.removeCallbacks(refreshRunnable);

                finish();
                if (googleApiClient != null) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, TrackDrivers.this);
                }

            }
        });

    }

    // Connection callback: the API client connection was suspended
    @Override
    public void onConnectionSuspended(int i) {
        // Shows the callback's name and takes no further step.
        Toast.makeText(this, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    // Connection callback: the API client failed to connect
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The connection is not retried; no fetch starts until a later successful connection.
        Toast.makeText(this, "onConnectionFailed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // No refresh or location update may reach a closed screen.
        handler.removeCallbacks(refreshRunnable);
        // Updates are removed only while connected, and the client is then disconnected, so no
        // location callback reaches the destroyed activity.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

}
