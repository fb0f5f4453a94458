/*
 * Runs the driver's home screen. It restores the signed-in user's values, builds the navigation
 * drawer from a check-in timing lookup, and sends check-out requests to the delivery backend.
 * onCreate fills the public static fields from the saved Bundle, from AppState or from the
 * "OwnerLogin" preferences, then calls fetchCheckInTimings. That method's Retrofit callback starts
 * LocationService, fills menuItems and the drawer menu, and posts a FragmentSwitcher to open the
 * tab named by currentTag. postCheckOut and checkOutWithZones post an XML body with a blocking
 * HTTP client and restart this activity when the status line is exactly "HTTP/1.1 200 OK";
 * checkOutWithZones also queues the zone list through postZoneCheckOut before restarting. Every
 * failed request offers a retry dialog that shares one debounce timer and one dialog field.
 */
package zenriMex.MunchEm.activities;

import app.network.ServiceUrl;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;

import app.ui.AppState;
import app.deliver.handlers.HomeStatusTwoCallback;
import app.deliver.handlers.HomeStatusThreeCallback;
import app.deliver.handlers.NavigationListener;
import app.deliver.handlers.DrawerToggleListener;
import app.deliver.handlers.FragmentSwitcher;
import app.network.RetrofitProvider;
import app.network.RestaurantService;
import app.ui.decoration.DividerItemDecoration;
import driver.schedule.AvailabilityResponse;
import driver.schedule.DriverActivity;

import app.util.LoadingDialog;
import app.util.NetworkUtils;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.LocationService;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.others.NetworkReceiver;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DeliverEm_Home
 * Home screen of the DeliverEm app with the navigation drawer.
 */
public class DeliverEm_Home extends AppCompatActivity {

    public Toolbar toolbar;

    public DrawerLayout drawerLayout;

    public NavigationView navigationView;

    public FloatingActionButton fab;

    public AppUpdateManager appUpdateManager;

    /**
     * Public statics copied to and from AppState by onCreate and saved in onSaveInstanceState.
     * userLocations and selectedLocations travel under the Bundle keys "Count" and "OpenCount",
     * while AppState calls them locationCount and selectedLocationCount.
     */
    public static String adminOrders,locationId,locationName,companyId,roleName,userLocations,userId,userEmail,newRoleName,isDriver;
    public static String selectedLocations;
    /**
     * Filled from the "DriverLocation" extra, and only on a fresh start. Any non-empty value opens
     * the location dialog in onCreate.
     */
    public static String driverLocation;
    /**
     * Filled from the "CheckOut" extra, and only on a fresh start. Any non-empty value opens the
     * check-out reminder, whose YES button calls postCheckOut.
     */
    public static String checkOut;

    /**
     * Created in onCreate on the main thread, so runnables posted to it run on that thread after
     * the current callback has returned.
     */
    public Handler handler;
    /**
     * Zone maps that checkOutWithZones hands to postZoneCheckOut. Each map is read through the
     * keys "ZoneId" and "ZoneName".
     */
    public ArrayList<HashMap<String, String>> zones;
    /**
     * Taken from the "MAIN" extra. When it is non-null, the response callback uses it instead of
     * the first menu item as the tab to open.
     */
    public static String mainTag;
    /**
     * Set only from the first entry of the availability response, and only when that entry's
     * timing text is non-empty. A non-null value puts "Check-out" instead of "Check-in" in a
     * driver's menu. postCheckOut and checkOutWithZones declare a local with the same name that
     * shadows this field.
     */
    public String checkInTime;
    public static String appId;

    // tag of the currently selected nav menu item
    public String currentTag;
    /**
     * Static, so its contents outlive this instance. Each availability response clears and refills
     * it, and the ids of the drawer items are indexes into it.
     */
    public static ArrayList<String> menuItems=new ArrayList<>();
    /**
     * Holds the most recently created retry dialog. Its own retry button dismisses it through this
     * field before repeating the request.
     */
    public AlertDialog alertDialog=null;
    /**
     * Shared by all three retry buttons, so a tap on any of them starts the same 2000 ms quiet
     * period for the others.
     */
    public long lastClickTime = 0;

    /**
     * Read from the "FromOrderState" extra only when there is no saved Bundle, so after a recreate
     * it stays null.
     */
    public String fromOrderState;
    /** Shows the offline dialog over this screen; connectivity changes reach it only through this registration. */
    public NetworkReceiver networkReceiver = new NetworkReceiver();


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registered before anything else and unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Created once here and reused by onResume. onCreate always runs before onResume, so the
        // manager is set by then.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The update info reaches HomeStatusTwoCallback only if the task succeeds. onResume
        // repeats the same query with HomeStatusThreeCallback.
        appUpdateInfoTask.addOnSuccessListener(new HomeStatusTwoCallback(this));


        // Lifting all thread checks lets postCheckOut and checkOutWithZones make blocking HTTP
        // calls from dialog clicks on the main thread. Without it, StrictMode would raise
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        AppState.getInstance();

        // On a recreate, values come from the saved Bundle and are copied back into AppState.
        // This keeps the static fields and AppState in agreement when the process was
        // restarted.
        if (savedInstanceState != null) {
            System.out.println("Inside SavedInstance Condition");
            // These keys must match the ones written in onSaveInstanceState; any key that is
            // absent reads as null here.
            adminOrders = savedInstanceState.getString("AdminOrders");
            locationId = savedInstanceState.getString("LocationId");
            locationName=savedInstanceState.getString("LocationName");
            companyId=savedInstanceState.getString("CompanyId");
            roleName=savedInstanceState.getString("RoleName");
            userLocations=savedInstanceState.getString("Count");
            selectedLocations=savedInstanceState.getString("OpenCount");
            appId=savedInstanceState.getString("AppId");
            userId=savedInstanceState.getString("UserId");
            userEmail=savedInstanceState.getString("UserEmail");
            newRoleName = savedInstanceState.getString("NewRoleName");
            isDriver = savedInstanceState.getString("ISDRIVER");

            AppState.adminOrders = adminOrders;
            AppState.locationId = locationId;
            AppState.locationName = locationName;
            AppState.companyId = companyId;
            AppState.roleName = roleName;
            AppState.locationCount = userLocations;
            AppState.selectedLocationCount = selectedLocations;
            AppState.appId = appId;
            AppState.userId = userId;
            AppState.emailId = userEmail;
            AppState.newRoleName = newRoleName;
            AppState.isDriver = isDriver;
        } else {
            System.out.println("Inside normal condition");
            // A fresh start reads the shared values from AppState. The Bundle branch above skips
            // the intent extras, so the reminder and location dialogs are not shown again after a
            // recreate.
            adminOrders = AppState.adminOrders;
            locationId = AppState.locationId;
            locationName=AppState.locationName;
            companyId=AppState.companyId;
            roleName=AppState.roleName;
            userLocations=AppState.locationCount;
            selectedLocations=AppState.selectedLocationCount;
            appId=AppState.appId;
            userId=AppState.userId;
            userEmail=AppState.emailId;
            newRoleName = AppState.newRoleName;
            isDriver = AppState.isDriver;
            fromOrderState = getIntent().getStringExtra("FromOrderState");


            // When AppState has no user, the login values are loaded from "OwnerLogin". An
            // empty "USERID" there leaves every other field untouched, so they may stay null.
            if (userId==null){
                SharedPreferences spUserID = getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
                userId = spUserID.getString("USERID", "");
                if (!userId.equalsIgnoreCase("")) {
                    userEmail = spUserID.getString("EMAILID", "");
                    roleName= spUserID.getString("ROLENAME", "");
                    companyId = spUserID.getString("COMPANYID", "");
                    userLocations=spUserID.getString("LOCATIONCOUNT", "");
                    selectedLocations=spUserID.getString("SELECTEDLOCATIONCOUNT", "");
                    appId=spUserID.getString("APPID", "");
                    newRoleName = spUserID.getString("NEWROLENAME", "");
                    isDriver = spUserID.getString("ISDRIVER", "");


                    AppState.getInstance();

                    AppState.userId = userId;
                    AppState.emailId = userEmail;
                    AppState.roleName = roleName;
                    AppState.companyId = companyId;
                    AppState.locationCount = userLocations;
                    AppState.appId = appId;
                    AppState.selectedLocationCount = selectedLocations;
                    AppState.newRoleName = newRoleName;
                    AppState.isDriver = isDriver;

                }
            }

            Intent mIntent;
            mIntent = getIntent();
            // mainTag is static, but an absent extra sets it to null here. A value from an earlier
            // instance therefore does not carry over.
            mainTag = mIntent.getStringExtra("MAIN");
            checkOut = mIntent.getStringExtra("CheckOut");
            driverLocation = mIntent.getStringExtra("DriverLocation");
            System.out.println("CheckOutstatus "+checkOut);
            // A null or empty "CheckOut" extra skips the reminder. YES runs postCheckOut straight
            // from the click, on the main thread.
            if(checkOut!=null&&!checkOut.equalsIgnoreCase("")){
                AlertDialog.Builder builder = new AlertDialog.Builder(DeliverEm_Home.this);
                builder.setTitle("Check-out Reminder...");
                builder.setMessage("Reminder as per your declared availability. Do you want to Checkout?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        postCheckOut();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.show();
            }
            System.out.println("LOCATION STATUS"+driverLocation);
            // Any non-empty "DriverLocation" value shows this dialog. YES opens the system
            // app-details screen for the package named below, and the new-task flag starts that
            // screen in its own task.
            if(driverLocation!=null&&!driverLocation.equalsIgnoreCase("")){
                AlertDialog.Builder builder = new AlertDialog.Builder(DeliverEm_Home.this);
                builder.setTitle("Location Services Disabled");
                builder.setMessage("DeliverEm needs access to your location. Please turn on location access.");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                "zenriMex.MunchEm.DeliverEm", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.show();
            }
        }


        System.out.println("AdminOrders " + adminOrders);

        System.out.println("LocationId " + locationId);

        System.out.println("LocationName " + locationName);

        System.out.println("Companyid " + companyId);

        System.out.println("UserRolename " + roleName);

        System.out.println("AppId " + appId);

        System.out.println("UserLocations " + userLocations);

        System.out.println("UserNewRoleName " + newRoleName);

        System.out.println("UserSelectedLocations " + selectedLocations);

        // A null newRoleName is reloaded from "OwnerLogin". Empty stored values fall back to
        // "MunchemDeliveryDriver" and "true", and isDriver is overwritten here even if it already
        // had a value.
        if(newRoleName==null){
            SharedPreferences spUserID = getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
            newRoleName = spUserID.getString("NEWROLENAME", "");
            isDriver = spUserID.getString("ISDRIVER", "");
            if(newRoleName==null||newRoleName.equalsIgnoreCase("")){
                newRoleName = "MunchemDeliveryDriver";
            }
            if(isDriver==null||isDriver.equalsIgnoreCase("")){
                isDriver = "true";
            }
        }

        // This branch reloads newRoleName from preferences only when it is still empty.
        if(isDriver==null){
            SharedPreferences spUserID = getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
            if(newRoleName==null||newRoleName.equalsIgnoreCase("")){
                newRoleName = spUserID.getString("NEWROLENAME", "");
            }
            isDriver = spUserID.getString("ISDRIVER", "");
            if(isDriver==null||isDriver.equalsIgnoreCase("")){
                isDriver = "true";
            }
        }

        // After the two blocks above, isDriver is non-null, which the response callback needs for
        // its equalsIgnoreCase calls. The lookup starts before the views below are found. Its
        // callback uses navigationView, drawerLayout, toolbar and handler, and this order works
        // because Retrofit on Android delivers the callback on the main thread after onCreate has
        // returned.
        fetchCheckInTimings();

        // A null roleName is filled from "OwnerLogin". The stored USERID goes into AppState only,
        // so the static userId keeps its current value.
        if(roleName==null){
            SharedPreferences spUserID = getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
            roleName = spUserID.getString("ROLENAME", "");
            companyId = spUserID.getString("COMPANYID", "");
            AppState.getInstance();
            AppState.userId = spUserID.getString("USERID", "");
        }

        System.out.println("UserRolename " + roleName);
        System.out.println("Companyid " + companyId);

        handler = new Handler();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        navigationView.getHeaderView(0);
        AppBarLayout appBarLayout=findViewById(R.id.AppBarLayout1);
        TextView mTextView=findViewById(R.id.Title);
        // Every listed state maps to the same colour, so item text looks the same whether it is
        // enabled, unchecked or pressed.
        int[][] state = new int[][] {
                new int[] {android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] {android.R.attr.state_pressed}  // pressed
        };

        int[] color = new int[] {
                Color.parseColor("#000000"),
                Color.parseColor("#000000"),
                Color.parseColor("#000000")
        };

        ColorStateList colorState = new ColorStateList(state, color);
        navigationView.setItemTextColor(colorState);
        navigationView.setBackgroundResource(R.drawable.slider_menu_bg);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        // The cast assumes the NavigationView's first child is its menu list. The divider
        // decoration is then added to that list.
        NavigationMenuView menuView = (NavigationMenuView) navigationView.getChildAt(0);
        menuView.addItemDecoration(new DividerItemDecoration(1, "#000000"));

        // The button only shows a Snackbar, whose action has no listener.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before the event is dispatched, because handling the touch may move focus
        // to another view.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText) {
            View w = view;
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the parent's coordinates. For example, a field at
            // screen x 100 with left 20, touched at raw x 50, gives x = 50 + 20 - 100 = -30. That
            // is left of 20, so the touch counts as outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only the finger-up of a touch outside the focused field hides the keyboard. The
            // event has already been dispatched, so the tap still reaches its target view.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
            }
        }
        return ret;
    }




    /**
     * Sends the driver's check-out synchronously on the calling thread, which is the main thread
     * when a dialog button calls it. On a "HTTP/1.1 200 OK" status line it starts a new
     * DeliverEm_Home without extras, so the reminder does not return. Any other status shows a
     * toast, and any exception shows a retry dialog.
     */
    public void postCheckOut(){
        HttpClient httpclient = new DefaultHttpClient();
        try {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy HH:mm:ss");

            // Formatting and then parsing back through this seconds-only pattern drops the
            // milliseconds. The parsed date then gives both a full timestamp and a date-only
            // string.
            String checkInTime=df.format(now.getTime());
            System.out.println("date"+checkInTime);

            Date date = null;
            try {
                date = df.parse(checkInTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String goal = timeformat.format(date);
            String checkindate = outFormat.format(date);

            // The full timestamp goes into ChecKoutTime and the date alone into CheckInTime. The
            // static userId is inserted as it is.
            String raw_xml="<PutDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<DriverCheckIn><ChecKoutTime>"+goal+"</ChecKoutTime><CheckInTime>"+checkindate+"</CheckInTime><DriverId>"+DeliverEm_Home.userId+"</DriverId></DriverCheckIn></PutDriverRequest>";

            HttpPost httppost = new HttpPost(
                    ServiceUrl.of("https://www.delivery-backend.example/Services/Driverservice.svc/json/DriverCheckOut?APIKEY=YOUR_API_KEY"));
            System.out.println("updateFavouriteZone "+raw_xml);
            Log.i("WCFS",httppost.toString());
            StringEntity se = new StringEntity(raw_xml, HTTP.UTF_8);
            se.setContentType("text/xml");
            httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
            httppost.setEntity(se);
            HttpResponse httpresponse = httpclient.execute(httppost);
            Log.i("WCFS",httpresponse.getStatusLine().toString());
            HttpEntity resEntity = httpresponse.getEntity();

            String xmlString = EntityUtils.toString(resEntity);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            Document doc = null;
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xmlString));
                doc = db.parse(is);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the body fails to parse or has no SuccessMsg element, success stays empty. The
            // message is only printed and plays no part in deciding the outcome.
            Node msg= doc != null ? doc.getDocumentElement().getElementsByTagName("SuccessMsg").item(0) : null;
            String success = "";
            success = (msg != null && msg.hasChildNodes()) ? getValue(msg) : "";
            Toast toast;
            String SuccessMsg = success.toString();
            System.out.println("SuccessMsg " + SuccessMsg);
            if (httpresponse.getStatusLine().toString() != null) {
                // The whole status line must match exactly. A 200 response with another protocol
                // version or reason phrase therefore counts as a failure.
                if (httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    System.out.println("Inserted");
                    startActivity(new Intent(DeliverEm_Home.this, DeliverEm_Home.class));
                }else{
                    System.out.println("Not Inserted");
                    toast = Toast.makeText(DeliverEm_Home.this, "Unable to Check-Out. Please try again", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            else{
                System.out.println("Not Inserted");
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception from building, sending or reading the request lands here, including
            // ones unrelated to the network. The dialog still says there is no internet.
            LayoutInflater factory = LayoutInflater.from(this);
            final View view = factory.inflate(R.layout.toast_alert, null);
            AlertDialog.Builder alertBuilderlatlong = new AlertDialog.Builder(this);
            alertBuilderlatlong.setView(view);
            alertBuilderlatlong.setCancelable(false);
            TextView retry = (TextView) view.findViewById(R.id.retry);
            ImageView mErrorImage = (ImageView) view.findViewById(R.id.image);
            TextView mErrorMessage = (TextView) view.findViewById(R.id.ErrorMessage);
            mErrorImage.setVisibility(view.GONE);
            retry.setVisibility(view.VISIBLE);
            mErrorMessage.setText("No internet! Please try again.");
            mErrorMessage.setTextColor(Color.parseColor("#000000"));
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prevent using multiple clicks in 2 seconds.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    boolean b = NetworkUtils.isNetworkAvailable(DeliverEm_Home.this);
                    if (b) {
                        // The dialog is dismissed before the repeat, because a new failure creates
                        // and shows a fresh one.
                        alertDialog.dismiss();
                        postCheckOut();
                    } else {
                        Toast.makeText(DeliverEm_Home.this, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialog = alertBuilderlatlong.create();
            alertDialog.show();
        } finally {
            // Runs on success and failure alike and releases the client's connections. Each retry
            // builds a new client.
            httpclient.getConnectionManager().shutdown();
        }
    }

    // Concatenates the text children of the node.
    private static String getValue(Node ele) {
        // Only direct TEXT_NODE children count. For <SuccessMsg>ab<b>x</b>c</SuccessMsg> the
        // result is "abc", and CDATA sections are skipped.
        StringBuilder result = new StringBuilder();
        for (Node child = ele.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                result.append(child.getNodeValue());
            }
        }
        return result.toString();
    }




    /**
     * Shows a spinner, asks the backend for today's check-in timing, and then builds the drawer
     * and first screen. The spinner is dismissed on a response, on a failure, or when building the
     * request throws.
     */
    public final void fetchCheckInTimings() {
        final LoadingDialog loadingDialog = new LoadingDialog(DeliverEm_Home.this);
        loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        loadingDialog.setAnimationSpeed(2);

        loadingDialog.show();

        try {
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String goal;
            String checkindate;
            Calendar now;
            System.out.println("Formated date null");
            now = Calendar.getInstance();
            // Setting the formatter to the calendar's own zone keeps the local clock time in the
            // string.
            timeformat.setTimeZone(now.getTimeZone());
            goal = timeformat.format(now.getTime());

            // The timestamp becomes a "/Date(ms)/" value. The date-only string below parses to
            // local midnight of today, so its value marks the start of the day, and both get the
            // same shift in toJsonDate.
            goal=toJsonDate(goal);

            SimpleDateFormat outFormat;
            now = Calendar.getInstance();
            outFormat = new SimpleDateFormat("yyyy-MM-dd");
            checkindate = outFormat.format(now.getTime());
            checkindate=toJsonDate(checkindate);



            DriverActivity driverActivity = new DriverActivity("DriverCheckInTimings", goal, checkindate, userId);

            RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);

            Call<AvailabilityResponse> call = restaurantService.getDriverCheckInTimings(driverActivity);

            //calling the api
            call.enqueue(new Callback<AvailabilityResponse>() {
                @Override
                public void onResponse(Call<AvailabilityResponse> call, Response<AvailabilityResponse> response) {
                    // An unsuccessful response, a null body list or an empty list leaves
                    // checkInTime as it was, and the rest of the setup still runs.
                    if (response.isSuccessful()) {
                        if((response.body().getDriversAvailableDaysAndTimingsList()!=null)
                                &&(response.body().getDriversAvailableDaysAndTimingsList().size()!=0)){
                            if(!TextUtils.isEmpty(response.body().getDriversAvailableDaysAndTimingsList().get(0).getAvailableTimings())){
                                checkInTime = response.body().getDriversAvailableDaysAndTimingsList().get(0).getAvailableTimings();
                            }
                        }
                    }
                    // The location service starts on every response, successful or not, and
                    // receives the current static userId.
                    Intent mServiceIntent = new Intent(getBaseContext(), LocationService.class);
                    mServiceIntent.putExtra("USERID",userId);
                    startService(mServiceIntent);

                    try {
                        // In the driver menu, the second entry switches between "Check-out" and
                        // "Check-in". Any other isDriver value gets the fixed five-item list.
                        if((isDriver.equalsIgnoreCase("true"))){
                            menuItems.clear();
                            menuItems.add("Orders");
                            if(checkInTime!=null){
                                menuItems.add("Check-out");
                            }else{
                                menuItems.add("Check-in");
                            }
                            menuItems.add("Manual Orders");
                            menuItems.add("My Account");
                            menuItems.add("Support");
                            menuItems.add("Help");
                            menuItems.add("About DeliverEm");
                        }else{
                            menuItems.clear();
                            menuItems.add("Orders");
                            menuItems.add("Check-in");
                            menuItems.add("Manual Orders");
                            menuItems.add("My Account");
                            menuItems.add("Track Drivers");
                        }


                        if (menuItems.size() != 0) {
                            currentTag = menuItems.get(0);
                        }

                        Menu menu = navigationView.getMenu();
                        System.out.println("CURRENT_TAG " + currentTag);
                        for (int i = 0; i < menuItems.size(); i++) {
                            // Each item's id is its index in menuItems; for example, "Manual
                            // Orders" gets id 2. An id can therefore be mapped back to this list.
                            menu.add(0, i, 0, menuItems.get(i));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // initializing navigation menu
                    navigationView.setNavigationItemSelectedListener(new NavigationListener(DeliverEm_Home.this));

                    // The toggle ties the toolbar's drawer icon to drawerLayout. syncState then
                    // sets the icon to match whether the drawer is open.
                    ActionBarDrawerToggle mDrawerToggle = new DrawerToggleListener(
                            DeliverEm_Home.this,
                            DeliverEm_Home.this,
                            drawerLayout, toolbar,
                            R.string.drawer_open,
                            R.string.drawer_close
                    );

                    drawerLayout.setDrawerListener(mDrawerToggle);
                    mDrawerToggle.syncState();

                    // The list is rebuilt by the same rules as above. This time it runs outside
                    // the try, and currentTag is chosen by the block below.
                    if((isDriver.equalsIgnoreCase("true"))){
                        menuItems.clear();
                        menuItems.add("Orders");
                        if(checkInTime!=null){
                            menuItems.add("Check-out");
                        }else{
                            menuItems.add("Check-in");
                        }
                        menuItems.add("Manual Orders");
                        menuItems.add("My Account");
                        menuItems.add("Support");
                        menuItems.add("Help");
                        menuItems.add("About DeliverEm");
                    }else{
                        menuItems.clear();
                        menuItems.add("Orders");
                        menuItems.add("Check-in");
                        menuItems.add("Manual Orders");
                        menuItems.add("My Account");
                        menuItems.add("Track Drivers");
                    }



                    // Both lists have at least five items, so the size check always passes here. A
                    // non-null mainTag wins even if it names no entry in the list.
                    if (menuItems.size() != 0) {
                        if (mainTag != null) {
                            currentTag = mainTag;
                        } else {
                            currentTag = menuItems.get(0);
                        }
                    }

                    // The fragment is switched through the handler rather than directly, so it
                    // runs after this callback returns and after currentTag has been set.
                    FragmentSwitcher fragmentSwitcher=new FragmentSwitcher(DeliverEm_Home.this);
                    handler.post(fragmentSwitcher);


                    drawerLayout.closeDrawers();

                    invalidateOptionsMenu();

                    // Dismissed last, after the drawer has been set up and the first fragment has
                    // been queued.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Call<AvailabilityResponse> call, Throwable t) {
                    // Only an IOException, which Retrofit reports for network failures, offers a
                    // retry. Any other throwable just dismisses the spinner.
                    if (t instanceof IOException) {
                        LayoutInflater factory = LayoutInflater.from(DeliverEm_Home.this);
                        final View view = factory.inflate(R.layout.toast_alert, null);
                        AlertDialog.Builder alertBuilderlatlong = new AlertDialog.Builder(DeliverEm_Home.this);
                        alertBuilderlatlong.setView(view);
                        alertBuilderlatlong.setCancelable(false);
                        TextView retry = (TextView) view.findViewById(R.id.retry);
                        ImageView mErrorImage = (ImageView) view.findViewById(R.id.image);
                        TextView mErrorMessage = (TextView) view.findViewById(R.id.ErrorMessage);
                        mErrorImage.setVisibility(view.GONE);
                        retry.setVisibility(view.VISIBLE);
                        mErrorMessage.setText("No internet! Please try again.");
                        mErrorMessage.setTextColor(Color.parseColor("#000000"));
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Prevent using multiple clicks in 2 seconds.
                                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                                    return;
                                }
                                lastClickTime = SystemClock.elapsedRealtime();
                                boolean b = NetworkUtils.isNetworkAvailable(DeliverEm_Home.this);
                                if (b) {
                                    alertDialog.dismiss();
                                    // The retry repeats the whole lookup, including a new spinner
                                    // and another start of the location service.
                                    fetchCheckInTimings();
                                } else {
                                    Toast.makeText(DeliverEm_Home.this, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        alertDialog = alertBuilderlatlong.create();
                        alertDialog.show();
                    }
                    loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // An exception while building the request ends here and closes the spinner; one
            // example is a toJsonDate parse that leaves no date.
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * Picks a pattern by whether the string contains "T" and parses it in the default time zone.
     * It returns the epoch milliseconds plus 19800000 inside "/Date(...)/"; for example, a parse
     * giving 1000 ms returns "/Date(19801000)/".
     */
    public String toJsonDate(String date){
        Date today = null;
        DateFormat format ;
        if (date.contains("T")) {
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            today = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If neither pattern can parse the input, today stays null and this line throws.
        // fetchCheckInTimings catches that and dismisses its spinner.
        System.out.println("Today is "+today.getTime());
        // adds a fixed +05:30 offset
        return ("/Date(" + (today.getTime() + 19800000L) + ")/");
    }




    /**
     * Sends the zone list for a checked-out driver as JSON through the app's Volley queue. The
     * response and any error are both ignored.
     */
    public final void postZoneCheckOut(String userid,ArrayList<HashMap<String, String>> zoneList) {
        try {

            // Values are joined in without escaping. A double quote inside an id or name makes the
            // JSONObject constructor below throw, and the catch only prints it.
            String jsonobject="{\"DriverCheckIn\":{\"Action\":\"Checked out\",\"DriverId\":\""+userid+"\",\"ZonesList\":[";
            // Every entry except the last gets a trailing comma, so zones A and B read [{A},{B}]
            // and an empty list gives []. The single-zone branch writes the same text as the
            // last-entry branch. A null list throws on size() and ends in the catch.
            for(int i=0;i<zoneList.size();i++){
                if(zoneList.size()==1){
                    jsonobject+="{\"Zoneid\":\""+zoneList.get(i).get("ZoneId")+"\",\"ZoneName\":\""+zoneList.get(i).get("ZoneName")+"\"}";
                } else if(i==zoneList.size()-1){
                    jsonobject+="{\"Zoneid\":\""+zoneList.get(i).get("ZoneId")+"\",\"ZoneName\":\""+zoneList.get(i).get("ZoneName")+"\"}";
                }else{
                    jsonobject+="{\"Zoneid\":\""+zoneList.get(i).get("ZoneId")+"\",\"ZoneName\":\""+zoneList.get(i).get("ZoneName")+"\"},";
                }
            }
            jsonobject+=		"]}}";

            JSONObject jsonObj = new JSONObject(jsonobject);
            System.out.println("jsonObject PostDriverCheckInNotification"+jsonObj);
            Request request = new JsonObjectRequest (Request.Method.POST,
                    ServiceUrl.of("https://www.delivery-backend.example/Services/DriverService.svc/json/PostDriverCheckInNotification?APIKEY=YOUR_API_KEY"), jsonObj,  new Listener() {
                @Override
                public void onResponse(Object responseData) {
                    JSONObject response = (JSONObject)responseData;
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            // Volley takes these as an initial timeout of 0 ms, one retry, and a backoff
            // multiplier of 1.
            request.setRetryPolicy(new DefaultRetryPolicy(0,1,1));
            // The request is queued to run asynchronously, so this method returns before anything
            // is sent. checkOutWithZones restarts the activity right after it returns.
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // An open drawer absorbs the back press. Only a closed drawer leads to the exit prompt.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                DeliverEm_Home.this);
        builder.setTitle("Confirm...");
        builder.setMessage("Would you like to exit the app?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                // The launcher is brought to the front first, so the home screen shows when the
                // process ends.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // The process is killed after the home screen is launched, which also discards
                // every static field in this class and in AppState.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys mirror the ones read in onCreate. Renaming a key in one place but not the
        // other loses that value on recreate.
        outState.putString("AdminOrders", adminOrders);
        outState.putString("LocationId", locationId);
        outState.putString("LocationName", locationName);
        outState.putString("CompanyId", companyId);
        outState.putString("RoleName", roleName);
        outState.putString("Count", userLocations);
        outState.putString("OpenCount", selectedLocations);
        outState.putString("AppId", appId);
        outState.putString("UserId", userId);
        outState.putString("UserEmail", userEmail);
        outState.putString("NewRoleName", newRoleName);
        outState.putString("ISDRIVER", isDriver);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made at the start of onCreate.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty "Connection" value in "NetworkConnected" is cleared each time the screen
        // comes back to the front.
        SharedPreferences setNetworkData = getSharedPreferences("NetworkConnected", Context.MODE_PRIVATE);
        SharedPreferences.Editor networkeditor = setNetworkData.edit();
        String Connection = setNetworkData.getString("Connection", "");
        if (!TextUtils.isEmpty(Connection)) {
            networkeditor.clear();
            networkeditor.apply();
        }


        // The update check runs again on every resume, handled this time by
        // HomeStatusThreeCallback.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new HomeStatusThreeCallback(this));

    }

    /**
     * Uses the same request, parsing and retry as postCheckOut. A 200 also queues the zones
     * through postZoneCheckOut before restarting this screen, and a null status line shows a "Zone
     * not Saved" toast.
     */
    public void checkOutWithZones() {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            Calendar now = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy HH:mm:ss");

            String checkInTime=df.format(now.getTime());
            System.out.println("date"+checkInTime);

            Date date = null;
            try {
                date = df.parse(checkInTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String goal = timeformat.format(date);
            String checkindate = outFormat.format(date);

            String raw_xml="<PutDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<DriverCheckIn><ChecKoutTime>"+goal+"</ChecKoutTime><CheckInTime>"+checkindate+"</CheckInTime><DriverId>"+DeliverEm_Home.userId+"</DriverId></DriverCheckIn></PutDriverRequest>";

            HttpPost httppost = new HttpPost(
                    ServiceUrl.of("https://www.delivery-backend.example/Services/Driverservice.svc/json/DriverCheckOut?APIKEY=YOUR_API_KEY"));
            System.out.println("updateFavouriteZone "+raw_xml);
            Log.i("WCFS",httppost.toString());
            StringEntity se = new StringEntity(raw_xml, HTTP.UTF_8);
            se.setContentType("text/xml");
            httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
            httppost.setEntity(se);
            HttpResponse httpresponse = httpclient.execute(httppost);
            Log.i("WCFS",httpresponse.getStatusLine().toString());
            HttpEntity resEntity = httpresponse.getEntity();

            String xmlString = EntityUtils.toString(resEntity);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            Document doc = null;
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xmlString));
                doc = db.parse(is);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Node msg= doc != null ? doc.getDocumentElement().getElementsByTagName("SuccessMsg").item(0) : null;
            String success = "";
            success = (msg != null && msg.hasChildNodes()) ? getValue(msg) : "";
            Toast toast;
            String SuccessMsg = success.toString();
            System.out.println("SuccessMsg " + SuccessMsg);
            if (httpresponse.getStatusLine().toString() != null) {
                if (httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    System.out.println("Inserted");
                    // A null or empty zone list still lets the restart below run. postZoneCheckOut
                    // catches its own exceptions, and an empty list is sent as [].
                    postZoneCheckOut(DeliverEm_Home.userId,zones);
                    startActivity(new Intent(DeliverEm_Home.this, DeliverEm_Home.class));
                }else{
                    System.out.println("Not Inserted");
                    toast = Toast.makeText(DeliverEm_Home.this, "Unable to Check-Out. Please try again", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            else{
                System.out.println("Not Inserted");
                toast = Toast.makeText(DeliverEm_Home.this, "Zone not Saved. Please try again", Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            LayoutInflater factory = LayoutInflater.from(this);
            final View view = factory.inflate(R.layout.toast_alert, null);
            AlertDialog.Builder alertBuilderlatlong = new AlertDialog.Builder(this);
            alertBuilderlatlong.setView(view);
            alertBuilderlatlong.setCancelable(false);
            TextView retry = (TextView) view.findViewById(R.id.retry);
            ImageView mErrorImage = (ImageView) view.findViewById(R.id.image);
            TextView mErrorMessage = (TextView) view.findViewById(R.id.ErrorMessage);
            mErrorImage.setVisibility(view.GONE);
            retry.setVisibility(view.VISIBLE);
            mErrorMessage.setText("No internet! Please try again.");
            mErrorMessage.setTextColor(Color.parseColor("#000000"));
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prevent using multiple clicks in 2 seconds.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    boolean b = NetworkUtils.isNetworkAvailable(DeliverEm_Home.this);
                    if (b) {
                        alertDialog.dismiss();
                        // The retry repeats the full zone check-out, not the plain one.
                        checkOutWithZones();
                    } else {
                        Toast.makeText(DeliverEm_Home.this, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialog = alertBuilderlatlong.create();
            alertDialog.show();
        } finally {
            // Releases the connections whatever the outcome; a retry builds a new client.
            httpclient.getConnectionManager().shutdown();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but nothing acts on it, so every selection goes to the default
        // handling.
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
