/*
 * Runs a driver check-in screen. On view creation it requests the driver's favourite zones, and a
 * good reply starts a chain of background tasks: one asks whether the driver is already checked in
 * today and, if not, the next fetches the time slots offered for today's weekday. The results set
 * the status texts, the toggle, the start and end fields and a slot spinner; when no slot pairs
 * come back, the time fields open a minute-stepping time picker instead. A successful check-in
 * post sends a JSON notification, posts the truck location when a stored flag says so, sets an
 * alarm for the check-out time and returns to the home activity. Instance fields such as driverId,
 * weekdayName and currentDateTime are filled by earlier tasks and read by later ones, and the
 * static fields are shared by every instance.
 */
package app.account;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.orders.adapter.ZoneAdapter;
import fleet.driver.DriverLocation;
import fleet.driver.TruckLocationWrapper;
import app.favourite.DriverRequest;
import app.favourite.FavouriteDetails;
import app.favourite.FavouriteInfo;
import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.ui.AppState;
import app.ui.XmlParser;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.MyZones;
import zenriMex.MunchEm.DeliverEm.NotificationPublisher;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import retrofit2.Call;
import retrofit2.Callback;
import com.android.volley.DefaultRetryPolicy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.toolbox.JsonObjectRequest;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import retrofit2.Response;
import com.android.volley.Request;
import app.network.ServiceUrl;

/**
 * Holds all the state of the check-in flow. The inner AsyncTask classes are non-static, so they
 * read and write these fields directly, while the static nested callback classes reach the
 * fragment through a stored host reference.
 */
public class ClockInFragment extends Fragment {

    /**
     * Copied from loggedInDriverId in FetchCheckInTimingsTask.onPostExecute and sent in the
     * check-in, slot and zone requests; it stays null until that task has finished.
     */
    public String driverId;
    /**
     * Full US-English weekday name such as Monday, set just before FetchAvailableTimingsTask is
     * started and sent as its Weekday element.
     */
    public String weekdayName;
    /**
     * Local time as yyyy-MM-dd'T'HH:mm:ss, set together with weekdayName; PostCheckInTask reads
     * its year, month and day characters to date the check-out alarm.
     */
    public String currentDateTime;
    /**
     * Request values for LoadZonesTask, written by its constructor and read in its doInBackground;
     * creating a second task before the first has run replaces them.
     */
    public String weekdayParam;
    public String fromTimeParam;
    public String toTimeParam;
    /**
     * Today as yyyy-MM-dd, written by FetchAvailableTimingsTask on its worker thread.
     */
    public String currentDate;

    public ImageView backButton;
    public TextView headerText;
    public TextView titleText;
    public TextView weekDayText;
    public TextView currentTimeText;
    public TextView statusText;
    public TextView statusSubText;
    public TextView driverNameText;
    public TextView checkInText1;
    public TextView checkInText2;

    /**
     * Both hold times as hh:mm followed by a space and AM or PM; the click handlers split on that
     * space and on the colon, so text in another form will not parse.
     */
    public EditText startTimeEdit;
    public EditText endTimeEdit;
    public EditText fromTimeField;
    public EditText toTimeField;

    /**
     * Shows the checked-in state: set true after a check-in or when the server reports today's
     * timings, false when the driver is not checked in or a check-in fails.
     */
    public ToggleButton availabilityToggle;

    public Button actionButton;
    public Button zoneApplyButton;
    public Button zonesSaveButton;

    public Spinner timingSpinner;
    /**
     * Set to "0" when the server offers no slot pairs, and only then do the time fields open a
     * picker on click; otherwise it stays null.
     */
    public String timingsFlag;

    /**
     * Used by PostCheckInTask, which creates it before the request and dismisses it in every
     * branch of onPostExecute; the other tasks keep dialogs of their own.
     */
    public Dialog progressDialog;

    /**
     * Spinner entries as start-end strings, rebuilt on each FetchAvailableTimingsTask result.
     */
    public List<String> timeSlots;

    public LinearLayout contentLayout;
    /**
     * The no-internet retry dialog, kept so RetryClickListener can dismiss it before loading
     * again.
     */
    public AlertDialog favoritesDialog;

    /**
     * zonesListView, zoneApplyButton and zonesSaveButton are dereferenced in
     * LoadZonesTask.onPostExecute, so they must point at views before that task finishes.
     */
    public ListView zonesListView;

    /**
     * These static fields are shared by every instance of the fragment and outlive any single one;
     * onCreate refreshes loggedInDriverId and userRole each time an instance is created.
     */
    public static HashMap<String, String> currentZone;
    public static String loggedInDriverId;
    public static String favoriteZoneId;
    public static String userRole;
    /**
     * Written by PostCheckInTask.onPostExecute while it compares the start and end of the chosen
     * slot.
     */
    public static String endDateTime;
    public static Date endDate;
    public static String startDateTime;
    public static Date startDate;

    /**
     * onPostExecute of FetchAvailableTimingsTask pairs the two lists by index to build each
     * spinner entry, with the first pair also copied into the time fields.
     */
    public ArrayList<String> fromTimes = new ArrayList<>();
    public ArrayList<String> toTimes = new ArrayList<>();
    /**
     * Static list filled by LoadZonesTask and handed to ZoneAdapter; it is cleared at the start of
     * each load so that entries do not pile up across loads.
     */
    public static ArrayList<HashMap<String, String>> zonesList = new ArrayList<>();
    /**
     * elapsedRealtime value of the last accepted retry tap; starting at 0 lets the first tap
     * through.
     */
    public long lastClickTime = 0;

    /**
     * Receives the picked time from MinuteStepTimePickerDialog and writes it to the field that
     * dialog stored in its static timeTextTarget, so the result lands in whichever field the most
     * recently constructed dialog was given.
     */
    public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
            System.out.println("time1 and time20" + MinuteStepTimePickerDialog.timeTextTarget);
            System.out.println("Hour " + hourOfDay);
            System.out.println("minute " + minute);

            // Pads the minute to two digits, so 5 becomes "05".
            String minuteText = String.format("%02d", Integer.valueOf(minute));

            if (minute == 0) {
                minuteText = "00";
            }

            // writes the picked time into the field in 12-hour "hh:mm AM/PM" form
            if (hourOfDay != 24) {
                // Worked cases: 13:05 gives "01:05 PM", 0:05 gives "12:05 AM", 12:05 gives "12:05
                // PM" and 9:05 gives "09:05 AM".
                if (hourOfDay > 12) {
                    MinuteStepTimePickerDialog.timeTextTarget.setText(
                            String.format("%02d", Integer.valueOf(hourOfDay - 12)) + ":" + minuteText + " PM"
                    );
                } else if (hourOfDay != 12) {
                    if (hourOfDay < 12) {
                        // Midnight is shown as hour 12 rather than 00, as 12-hour clocks write it.
                        int displayHour = hourOfDay == 0 ? 12 : hourOfDay;
                        MinuteStepTimePickerDialog.timeTextTarget.setText(
                                String.format("%02d", Integer.valueOf(displayHour)) + ":" + minuteText + " AM"
                        );
                    }
                } else {
                    MinuteStepTimePickerDialog.timeTextTarget.setText(
                            String.format("%02d", Integer.valueOf(hourOfDay)) + ":" + minuteText + " PM"
                    );
                }
            } else {
                MinuteStepTimePickerDialog.timeTextTarget.setText(
                        String.format("%02d", Integer.valueOf(hourOfDay - 12)) + ":" + minuteText + " AM"
                );
            }

            String selectedStart = startDateTime;
        }
    };

    /**
     * Opens the stepping picker preset to a 24-hour hour and a minute, with is24Hour false so the
     * dialog shows AM/PM. halfDayFlag must be non-null; the click handlers pass the lower-cased
     * AM/PM part of the field text.
     */
    public static void showTimePicker(ClockInFragment fragment,
                                      EditText timeField,
                                      int currentHour,
                                      int currentMinute,
                                      String halfDayFlag) {
        // The click handlers keep 12 AM as hour 12, so it is mapped to 0 here: "12:30 AM" opens
        // the picker at 00:30 while "12:30 PM" stays at 12:30.
        if (currentHour == 12 && halfDayFlag.equalsIgnoreCase("am")) {
            currentHour = 0;
        }

        TimePickerDialog pickerDialog = new ClockInFragment.MinuteStepTimePickerDialog(
                fragment.getActivity(),
                fragment.timeSetListener,
                currentHour,
                currentMinute,
                false,
                timeField
        );

        // The picker is not stored anywhere; its result arrives only through timeSetListener, and
        // the dismiss listener is built with this fragment.
        pickerDialog.setOnDismissListener(new SoftInputResetListener(fragment));
        pickerDialog.show();
    }

    /**
     * Used when the field is empty: presets the picker to one minute past the current time, with
     * that minute first passed through roundMinute.
     */
    public static void showDefaultTimePicker(ClockInFragment fragment, EditText timeField) {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int roundedMinute = ClockInFragment.MinuteStepTimePickerDialog.roundMinute(
                Calendar.getInstance().get(Calendar.MINUTE) + 1
        );
        // A minute of 60 moves to the next hour, and modulo 24 wraps past midnight: at 23:59 the
        // preset becomes hour 23 minute 60, then hour 0 minute 0.
        if (roundedMinute == 60) {
            roundedMinute = 0;
            currentHour = (currentHour + 1) % 24;
        }

        TimePickerDialog pickerDialog = new ClockInFragment.MinuteStepTimePickerDialog(
                fragment.getActivity(),
                fragment.timeSetListener,
                currentHour,
                roundedMinute,
                false,
                timeField
        );

        pickerDialog.setOnDismissListener(new SoftInputResetListener(fragment));
        pickerDialog.show();
    }

    /**
     * Posts the driver's last stored position together with the current local time. The
     * coordinates come as strings from the CurrentLoc preferences, and nothing is sent or reported
     * when either is absent or empty.
     */
    public static void sendDriverLocation(ClockInFragment fragment, String driverId) {
        try {
            SharedPreferences prefs = fragment.getActivity()
                    .getSharedPreferences("CurrentLoc", Context.MODE_PRIVATE);

            String lat = prefs.getString("lat", "");
            String lng = prefs.getString("lng", "");

            if (lat == null || lng == null
                    || TextUtils.isEmpty(lat)
                    || TextUtils.isEmpty(lng)) {
                return;
            }

            // Formats the current time in the device's default zone; toWcfDate then parses this
            // text back through its "T" branch.
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            dateFormat.setTimeZone(calendar.getTimeZone());
            String formattedDate = dateFormat.format(calendar.getTime());

            // Turns the local timestamp into the "/Date(milliseconds)/" text that DriverLocation
            // carries.
            String truckDate = fragment.toWcfDate(formattedDate);

            RestaurantService service =
                    RetrofitProvider.getRetrofit().create(RestaurantService.class);

            DriverLocation driverLocation =
                    new DriverLocation(truckDate, driverId, lat, lng);

            TruckLocationWrapper wrapper =
                    new TruckLocationWrapper(driverLocation);

            // Asynchronous; NearbyAlertCallback receives the fragment and the driver id for
            // handling the reply.
            service.postTruckLocation(wrapper)
                    .enqueue(new NearbyAlertCallback(fragment, driverId));

        } catch (Exception e) {
            // Any failure here, including the NullPointerException toWcfDate throws on unparseable
            // text, is printed and dropped, so the caller's check-in flow goes on.
            e.printStackTrace();
        }
    }

    /**
     * Loads identity into the static fields before any view work; the favourite-zone request
     * started from onCreateView sends the loggedInDriverId set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String param1 = arguments.getString("param1");
            String param2 = this.getArguments().getString("param2");
        }

        SharedPreferences prefs = getActivity()
                .getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);

        // Immediately replaced by AppState.userId on the next line, so the stored USERID value
        // is not what ends up in use.
        loggedInDriverId = prefs.getString("USERID", "");
        loggedInDriverId = AppState.userId;

        // Tested later with contains("Driver") in DialogOkListener, which needs this value to be
        // non-null.
        userRole = AppState.newRoleName;

        String isDriver = prefs.getString("ISDRIVER", "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Binds the layout, then starts the request chain with loadFavoriteZones; the time-field
     * listeners are attached at once but do nothing until timingsFlag becomes "0".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.clock_in_driver,
                container,
                false
        );

        backButton = rootView.findViewById(R.id.tbackbtn1);
        headerText = rootView.findViewById(R.id.headText1);
        weekDayText = rootView.findViewById(R.id.Week_day);
        currentTimeText = rootView.findViewById(R.id.Current_Time);
        statusText = rootView.findViewById(R.id.DriverStatus);
        statusSubText = rootView.findViewById(R.id.turnOn);
        availabilityToggle = rootView.findViewById(R.id.ToggleButton1);
        driverNameText = rootView.findViewById(R.id.DriverName);
        checkInText1 = rootView.findViewById(R.id.checkintxt1);
        checkInText2 = rootView.findViewById(R.id.checkintxt2);

        SharedPreferences prefs = getActivity()
                .getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);

        // Name from the OwnerLogin preferences; without a stored entry the greeting is just
        // "Welcome ".
        String driverName = prefs.getString("EMPLOYEENAME", "");
        driverNameText.setText("Welcome " + driverName);

        TextView fromText =
                rootView.findViewById(R.id.From);
        TextView toText =
                rootView.findViewById(R.id.To);

        startTimeEdit =
                rootView.findViewById(R.id.starttime);
        endTimeEdit =
                rootView.findViewById(R.id.endtime);

        actionButton =
                rootView.findViewById(R.id.button1);

        timingSpinner =
                rootView.findViewById(R.id.spinner1);

        headerText.setText("Check-in");

        // The title view lives in the host activity's toolbar, so this needs an activity whose
        // layout has a toolbar containing R.id.Title; later tasks switch this title between
        // Check-in and Check-out.
        Toolbar toolbar =
                getActivity().findViewById(R.id.toolbar);

        titleText =
                toolbar.findViewById(R.id.Title);

        titleText.setText("Check-in");

        // Goes back by starting the home activity as a new screen rather than popping this
        // fragment.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =
                        new Intent(getActivity(), DeliverEm_Home.class);
                startActivity(intent);
            }
        });

        // Starts the asynchronous chain: FavoritesCallback, then FetchCheckInTimingsTask, then
        // FetchAvailableTimingsTask when the driver is not checked in yet.
        loadFavoriteZones(loggedInDriverId);

        startTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("driverTimings " + timingsFlag);

                // Manual picking is allowed only when the server returned no slot pairs; with
                // slots, the times come from the server instead.
                if (timingsFlag != null
                        && timingsFlag.equalsIgnoreCase("0")) {

                    if (!TextUtils.isEmpty(
                            startTimeEdit.getText().toString())) {

                        // Splits "hh:mm AM" into time and half-day marker, then converts to a
                        // 24-hour hour: "03:45 PM" gives 15, "12:10 PM" stays 12, and AM hours are
                        // kept as written, with 12 AM left for showTimePicker to map to 0.
                        String[] timeParts =
                                startTimeEdit.getText().toString().split(" ");

                        String[] hourMinute =
                                timeParts[0].split(":");

                        String halfDay =
                                timeParts[1].toString();

                        int hour24;

                        if (halfDay.toLowerCase()
                                .equalsIgnoreCase("am")) {
                            hour24 = Integer.parseInt(hourMinute[0]);
                        } else if (Integer.parseInt(hourMinute[0]) != 12) {
                            hour24 =
                                    Integer.parseInt(hourMinute[0]) + 12;
                        } else {
                            hour24 = Integer.parseInt(hourMinute[0]);
                        }

                        int minute =
                                Integer.parseInt(hourMinute[1]);

                        showTimePicker(
                                ClockInFragment.this,
                                startTimeEdit,
                                hour24,
                                minute,
                                halfDay.toLowerCase().toString()
                        );
                    } else {
                        // An empty field opens the picker at the next minute instead of at the
                        // field's time.
                        showDefaultTimePicker(
                                ClockInFragment.this,
                                startTimeEdit
                        );
                    }
                }
            }
        });

        // Same conversion as for the start field, targeting endTimeEdit instead.
        endTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("driverTimings " + timingsFlag);

                if (timingsFlag != null
                        && timingsFlag.equalsIgnoreCase("0")) {

                    if (!TextUtils.isEmpty(
                            endTimeEdit.getText().toString())) {

                        String[] timeParts =
                                endTimeEdit.getText().toString().split(" ");

                        String[] hourMinute =
                                timeParts[0].split(":");

                        String halfDay =
                                timeParts[1].toString();

                        int hour24;

                        if (halfDay.toLowerCase()
                                .equalsIgnoreCase("am")) {
                            hour24 = Integer.parseInt(hourMinute[0]);
                        } else if (Integer.parseInt(hourMinute[0]) != 12) {
                            hour24 =
                                    Integer.parseInt(hourMinute[0]) + 12;
                        } else {
                            hour24 = Integer.parseInt(hourMinute[0]);
                        }

                        int minute =
                                Integer.parseInt(hourMinute[1]);

                        showTimePicker(
                                ClockInFragment.this,
                                endTimeEdit,
                                hour24,
                                minute,
                                halfDay.toLowerCase().toString()
                        );
                    } else {
                        showDefaultTimePicker(
                                ClockInFragment.this,
                                endTimeEdit
                        );
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Asks the server for the driver's favourite zones through Retrofit; FavoritesCallback handles
     * the reply and keeps the driver id so its retry button can call this method again.
     */
    public final void loadFavoriteZones(String driverId) {
        try {
            RestaurantService service =
                    RetrofitProvider.getRetrofit().create(RestaurantService.class);

            DriverRequest request =
                    new DriverRequest(driverId);

            Call<FavouriteDetails> call =
                    service.getFavouriteZone(request);

            call.enqueue(new FavoritesCallback(this, driverId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns local date text into the "/Date(milliseconds)/" form. Text containing "T" is read as
     * yyyy-MM-dd'T'HH:mm:ss, other text as yyyy-MM-dd at midnight, both in the default zone. A
     * parse failure is only printed and leaves date null, so the getTime call below throws
     * NullPointerException to the caller. Example: if parsing gave 1000 ms, the result is
     * "/Date(19801000)/".
     */
    public String toWcfDate(String dateString) {
        DateFormat inputFormat = null;

        if (dateString.contains("T")) {
            inputFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        } else {
            inputFormat =
                    new SimpleDateFormat("yyyy-MM-dd");
        }

        Date date = null;

        try {
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println("Today is "
                + date.getTime());

        // shifted by a fixed 5 h 30 min before wrapping in the "/Date(...)/" form
        return "/Date(" + (date.getTime()
                + 19800000L)
                + ")/";
    }

    /**
     * Sends one check-in with the chosen times and zones, then updates the screen, sends a
     * notification and schedules the check-out alarm. It reads driverId and currentDateTime from
     * the fragment, so FetchCheckInTimingsTask must have finished first. The constructor order is
     * fromTime, checkInTime, toTime.
     */
    public class PostCheckInTask
            extends AsyncTask<Void, Void, Void> {

        public String fromTime;
        public String toTime;
        public String checkInTime;
        /**
         * Each map needs a ZoneId for the request and a ZoneName for the notification, the same
         * keys the entries of zonesList carry.
         */
        public ArrayList<HashMap<String, String>> zones;
        /**
         * Set to "Yes" on a network failure or an unparseable reply; null means the reply was
         * read.
         */
        public String errorMsg = null;
        /**
         * 1 only when the status line was exactly "HTTP/1.1 200 OK", otherwise 0.
         */
        public int insertResult = 0;
        public String successMsg;

        public PostCheckInTask(
                String fromTime,
                String checkInTime,
                String toTime,
                ArrayList<HashMap<String, String>> zones) {

            this.fromTime = fromTime;
            this.toTime = toTime;
            this.checkInTime = checkInTime;
            this.zones = zones;
        }

        /**
         * Runs on the UI thread and stores the dialog in the fragment's progressDialog field,
         * which every branch of onPostExecute dismisses.
         */
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog =
                    new Dialog(getActivity());

            progressDialog.requestWindowFeature(
                    Window.FEATURE_NO_TITLE
            );

            progressDialog.setContentView(
                    R.layout.dialog
            );

            progressDialog.setCancelable(false);

            TextView loadingText =
                    progressDialog.findViewById(R.id.textView1);

            loadingText.setText("Loading ..");
            progressDialog.show();
        }

        /**
         * Runs on a worker thread and builds the body by string concatenation, so times, driver id
         * and zone ids go in as given, without XML escaping.
         */
        public Void doInBackground(Void... params) {
            System.out.println("zoneslist" + zones);

            HttpClient client =
                    new DefaultHttpClient();

            try {

                String xml =
                        "<PostDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><DriverCheckIn><CheckInFromTime>"
                                + fromTime
                                + "</CheckInFromTime><CheckInTime>"
                                + checkInTime
                                + "</CheckInTime><CheckInToTime>"
                                + toTime
                                + "</CheckInToTime><DriverId>"
                                + driverId
                                + "</DriverId><ZonesList>";

                // Appends one Zones element per map; an empty list sends an empty ZonesList
                // element.
                for (int i = 0; i < zones.size(); i++) {
                    xml = xml
                            + "<Zones><Zoneid>"
                            + zones.get(i).get("ZoneId")
                            + "</Zoneid></Zones>";
                }

                xml = xml
                        + "</ZonesList></DriverCheckIn></PostDriverRequest>";

                System.out.println("my xml" + xml);

                HttpPost request =
                        new HttpPost(
                                ServiceUrl.of("https://api.example/Services//Driverservice.svc/json/InsertNewCheckIn?APIKEY=YOUR_API_KEY")
                        );

                // Relaxes the thread policy for this worker thread only; the UI thread's policy is
                // left as it was.
                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder()
                                .permitAll()
                                .build();

                StrictMode.setThreadPolicy(policy);

                StringEntity entity =
                        new StringEntity(xml, "UTF-8");

                entity.setContentType("text/xml");
                request.setHeader(
                        "Content-Type",
                        "application/xml;charset=UTF-8"
                );

                request.setEntity(entity);

                // Blocking call; an IOException here or while reading the body jumps to the catch
                // below, which sets errorMsg.
                HttpResponse response =
                        client.execute(request);

                Log.i(
                        "WCFS",
                        response.getStatusLine().toString()
                );

                HttpEntity responseEntity =
                        response.getEntity();

                String responseText =
                        EntityUtils.toString(responseEntity);

                DocumentBuilderFactory factory =
                        DocumentBuilderFactory.newInstance();

                // Turns off DOCTYPE declarations in the parser; if the parser does not support
                // that feature, entity-reference expansion is turned off instead.
                try {
                    factory.setFeature(
                            "http://apache.org/xml/features/disallow-doctype-decl",
                            true
                    );
                } catch (ParserConfigurationException e) {
                    factory.setExpandEntityReferences(false);
                }

                DocumentBuilder builder;
                Document document = null;

                try {
                    builder =
                            factory.newDocumentBuilder();

                    InputSource inputSource =
                            new InputSource();

                    inputSource.setCharacterStream(
                            new StringReader(responseText)
                    );

                    document =
                            builder.parse(inputSource);

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Any parse or configuration failure leaves document null, which is treated like a
                // network failure.
                if (document == null) {
                    errorMsg = "Yes";
                    return null;
                }

                Element root =
                        document.getDocumentElement();

                NodeList successNodes =
                        root.getElementsByTagName("SuccessMsg");

                // Only the first SuccessMsg element under the root is read, and its direct text
                // children are joined, so an absent or empty element yields "".
                Node successNode =
                        successNodes.item(0);

                String message = "";

                if (successNode != null
                        && successNode.hasChildNodes()) {

                    StringBuilder stringBuilder =
                            new StringBuilder();

                    Node child =
                            successNode.getFirstChild();

                    while (child != null) {
                        if (child.getNodeType() == Node.TEXT_NODE) {
                            stringBuilder.append(child.getNodeValue());
                        }
                        child = child.getNextSibling();
                    }

                    message = stringBuilder.toString();
                }

                successMsg =
                        message.toString();

                System.out.println(
                        "SuccessMsg " + successMsg
                );

                // Success depends on the exact status line text, so a reply such as "HTTP/1.1 201
                // Created" or an HTTP/1.0 reply counts as not inserted.
                if (response.getStatusLine().toString() != null
                        && response.getStatusLine().toString()
                        .equals("HTTP/1.1 200 OK")) {

                    System.out.println("Inserted");
                    insertResult = 1;

                } else {
                    System.out.println("Not Inserted");
                    insertResult = 0;
                }

            } catch (IOException e) {
                e.printStackTrace();
                errorMsg = "Yes";
            } finally {
                // Releases the client's connections in every case, including the early return for
                // an unparseable reply.
                client.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Three outcomes: checked in when all checks pass; refused, where the server's message is
         * shown and the toggle reset; or a network or parse error, which shows a generic toast.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (errorMsg == null) {

                // The message must equal "Successfully Checked-In" ignoring case; the null and
                // empty tests only protect that comparison.
                if (insertResult == 1
                        && successMsg != null
                        && !successMsg.equalsIgnoreCase("")
                        && successMsg.equalsIgnoreCase(
                        "Successfully Checked-In")) {

                    Toast.makeText(
                            getActivity(),
                            "Successfully Checked-In",
                            Toast.LENGTH_LONG
                    ).show();

                    statusText.setText(
                            "Your current staus is: Available"
                    );
                    statusSubText.setText(
                            "You will now receive on-demand orders"
                    );
                    statusText.setTextColor(
                            Color.parseColor("#13941E")
                    );

                    // Shows the times that were actually sent, replacing whatever the fields held.
                    startTimeEdit.setText(fromTime);
                    endTimeEdit.setText(toTime);

                    checkInText1.setText(
                            "CHECK OUT"
                    );
                    checkInText2.setText(
                            "TO STOP RECEIVING ORDERS"
                    );
                    checkInText1.setTextColor(
                            Color.parseColor("#FA2F3E")
                    );
                    checkInText2.setTextColor(
                            Color.parseColor("#FA2F3E")
                    );

                    availabilityToggle.setChecked(true);
                    timingSpinner.setVisibility(View.GONE);

                    actionButton.setBackgroundColor(
                            Color.parseColor("#F90021")
                    );

                    String driverId =
                            ClockInFragment.this.driverId;

                    ArrayList<HashMap<String, String>> zoneList =
                            zones;

                    try {
                        // The notification is built as JSON text and then parsed: two zones become
                        // [{...},{...}], with a comma after every zone but the last, and the
                        // single-zone branch gives the same text as the last-zone branch. A quote
                        // in a zone name makes JSONObject throw, which the catch below only
                        // prints.
                        String xml =
                                "{\"DriverCheckIn\":{\"Action\":\"Checked In\",\"DriverId\":\""
                                        + driverId
                                        + "\",\"ZonesList\":[";

                        for (int i = 0; i < zoneList.size(); i++) {
                            if (zoneList.size() == 1) {
                                xml = xml
                                        + "{\"Zoneid\":\""
                                        + zoneList.get(i).get("ZoneId")
                                        + "\",\"ZoneName\":\""
                                        + zoneList.get(i).get("ZoneName")
                                        + "\"}";
                            } else if (i != zoneList.size() - 1) {
                                xml = xml
                                        + "{\"Zoneid\":\""
                                        + zoneList.get(i).get("ZoneId")
                                        + "\",\"ZoneName\":\""
                                        + zoneList.get(i).get("ZoneName")
                                        + "\"},";
                            } else {
                                xml = xml
                                        + "{\"Zoneid\":\""
                                        + zoneList.get(i).get("ZoneId")
                                        + "\",\"ZoneName\":\""
                                        + zoneList.get(i).get("ZoneName")
                                        + "\"}";
                            }
                        }

                        xml = xml + "]}}";

                        JSONObject jsonObject =
                                new JSONObject(xml);

                        System.out.println(
                                "jsonObject PostDriverCheckInNotification"
                                        + jsonObject
                        );

                        // Volley method 1 is POST; the reply goes to JsonCallback and errors go to
                        // EmptyErrorListener, both built with this fragment.
                        Request
                                request =
                                new JsonObjectRequest(
                                        1,
                                        ServiceUrl.of("https://api.example/Services/DriverService.svc/json/PostDriverCheckInNotification?APIKEY=YOUR_API_KEY"),
                                        jsonObject,
                                        new JsonCallback(
                                                ClockInFragment.this
                                        ),
                                        new EmptyErrorListener(
                                                ClockInFragment.this
                                        )
                                );

                        // DefaultRetryPolicy takes the initial timeout in milliseconds, the retry
                        // count and the backoff multiplier: here 0, one retry and 1.0.
                        DefaultRetryPolicy
                                retryPolicy =
                                new DefaultRetryPolicy(
                                        0,
                                        1,
                                        1.0f
                                );

                        request.setRetryPolicy(
                                retryPolicy);

                        // Queued on the app-wide Volley queue; the screen update above does not
                        // wait for this notification.
                        AppController.getInstance()
                                .addToRequestQueue(request);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The location post is made only when the stored IsTruckDriver value is "true"
                    // in any letter case.
                    SharedPreferences prefs =
                            getActivity().getSharedPreferences(
                                    "OwnerLogin",
                                    Context.MODE_PRIVATE
                            );

                    String isTruckDriver =
                            prefs.getString("IsTruckDriver", "");

                    if (isTruckDriver != null
                            && isTruckDriver.equalsIgnoreCase("true")) {

                        sendDriverLocation(
                                ClockInFragment.this,
                                loggedInDriverId
                        );
                    }

                    progressDialog.dismiss();

                    // The alarm below takes its day from currentDateTime, set when
                    // FetchCheckInTimingsTask finished, and its hour and minute from the end of
                    // the slot.
                    String checkInDateTime =
                            currentDateTime;

                    String toTime24 = null;

                    try {
                        // Turns the display times into 24-hour text: "09:30 PM" becomes
                        // "21:30:00". Only toTime24 is used afterwards; a parse failure leaves it
                        // null.
                        SimpleDateFormat displayFormat =
                                new SimpleDateFormat("hh:mm a");

                        Date fromDate =
                                displayFormat.parse(fromTime);

                        Date toDate =
                                displayFormat.parse(toTime);

                        System.out.println(fromDate);
                        System.out.println(toDate + "\n");

                        SimpleDateFormat format24 =
                                new SimpleDateFormat("HH:mm:ss");

                        String fromTime24 =
                                format24.format(fromDate);

                        toTime24 =
                                format24.format(toDate);

                        System.out.println(
                                "from1 and to1" + fromTime24 + toTime24
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Calendar alarmCalendar =
                            Calendar.getInstance();

                    // Days in the current month, read before clear(); used below to decide whether
                    // the next day falls into the next month.
                    int monthMaxDays =
                            alarmCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                    System.out.println("Monthmaxdays" + monthMaxDays);

                    // Clearing first means the seconds and milliseconds are zero, since the set
                    // call below fills only year to minute.
                    alarmCalendar.clear();

                    String trimmedFrom =
                            fromTime.trim();

                    String trimmedTo =
                            toTime.trim();

                    SimpleDateFormat timeFormat =
                            new SimpleDateFormat("hh:mm a");

                    System.out.println(
                            "times1 " + trimmedFrom + "\nand times2" + trimmedTo
                    );

                    // Both times are parsed as times of day on the same base day, so the
                    // comparison is by clock time only: a start of 09:00 PM and an end of 02:00 AM
                    // gives start after end.
                    SimpleDateFormat dateTimeFormat =
                            new SimpleDateFormat("dd/mm/yy HH:mm");

                    try {
                        startDateTime =
                                dateTimeFormat.format(timeFormat.parse(trimmedFrom));

                        endDateTime =
                                dateTimeFormat.format(timeFormat.parse(trimmedTo));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        startDate =
                                dateTimeFormat.parse(startDateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        endDate =
                                dateTimeFormat.parse(endDateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // endsLater is true only when the end is strictly later; equal times, such as
                    // a full 24-hour slot, also put the alarm on the next day.
                    boolean endsLater;

                    if (startDate.after(endDate)) {
                        System.out.println("lesser");
                        endsLater = false;
                    } else if (startDate.before(endDate)) {
                        System.out.println("greater");
                        endsLater = true;
                    } else {
                        System.out.println("equal");
                        endsLater = false;
                    }

                    // the alarm fires at the end time: today when it is after the start time, otherwise on the next day
                    if (endsLater) {
                        System.out.println(
                                "Notification Date"
                                        + Integer.parseInt(checkInDateTime.substring(0, 4))
                                        + " "
                                        + Integer.parseInt(checkInDateTime.substring(5, 7))
                                        + " "
                                        + Integer.parseInt(checkInDateTime.substring(8, 10))
                        );

                        System.out.println(
                                "Notification timings"
                                        + Integer.parseInt(toTime24.substring(0, 2))
                                        + ""
                                        + Integer.parseInt(toTime24.substring(3, 5))
                                        + ""
                                        + Integer.parseInt(toTime24.substring(6))
                        );

                        // Calendar months are zero-based, hence the minus one: a month field of 03
                        // in currentDateTime becomes month index 2.
                        alarmCalendar.set(
                                Integer.parseInt(checkInDateTime.substring(0, 4)),
                                Integer.parseInt(checkInDateTime.substring(5, 7)) - 1,
                                Integer.parseInt(checkInDateTime.substring(8, 10)),
                                Integer.parseInt(toTime24.substring(0, 2)),
                                Integer.parseInt(toTime24.substring(3, 5))
                        );

                    } else {
                        System.out.println(
                                "Notification Date"
                                        + Integer.parseInt(checkInDateTime.substring(0, 4))
                                        + " "
                                        + Integer.parseInt(checkInDateTime.substring(5, 7))
                                        + " "
                                        + (Integer.parseInt(checkInDateTime.substring(8, 10)) + 1)
                        );

                        System.out.println(
                                "Notification timings"
                                        + Integer.parseInt(toTime24.substring(0, 2))
                                        + ""
                                        + Integer.parseInt(toTime24.substring(3, 5))
                                        + ""
                                        + Integer.parseInt(toTime24.substring(6))
                        );

                        System.out.println(
                                "Compare days"
                                        + monthMaxDays
                                        + " "
                                        + Integer.parseInt(checkInDateTime.substring(8, 10))
                        );

                        int year;
                        int month;
                        int day;
                        int hour;
                        int minute;

                        // Example: on day 29 of a 30-day month the alarm goes to day 30; on day 30
                        // the else branch is taken instead.
                        if (monthMaxDays > Integer.parseInt(checkInDateTime.substring(8, 10))) {
                            year = Integer.parseInt(checkInDateTime.substring(0, 4));
                            month = Integer.parseInt(checkInDateTime.substring(5, 7)) - 1;
                            day = Integer.parseInt(checkInDateTime.substring(8, 10)) + 1;
                            hour = Integer.parseInt(toTime24.substring(0, 2));
                            minute = Integer.parseInt(toTime24.substring(3, 5));
                        } else {
                            // last day of the month: first day of the next month
                            year = Integer.parseInt(checkInDateTime.substring(0, 4));
                            // Without the minus one the month number is already the next month's
                            // zero-based index; for month 12 the value is 12, which the lenient
                            // Calendar carries into January of the next year.
                            month = Integer.parseInt(checkInDateTime.substring(5, 7));
                            hour = Integer.parseInt(toTime24.substring(0, 2));
                            minute = Integer.parseInt(toTime24.substring(3, 5));
                            day = 1;
                        }

                        alarmCalendar.set(year, month, day, hour, minute);
                    }

                    System.out.println(
                            "cal.getTimeInMillis" + alarmCalendar.getTimeInMillis()
                    );

                    Intent alarmIntent =
                            new Intent(
                                    getActivity(),
                                    NotificationPublisher.class
                            );

                    alarmIntent.setAction("com.deliverem");

                    // The broadcast targets NotificationPublisher with a fixed action and request
                    // code, and FLAG_UPDATE_CURRENT reuses the same pending intent, so setting it
                    // again on AlarmManager replaces the earlier alarm instead of adding a second
                    // one.
                    PendingIntent broadcast =
                            PendingIntent.getBroadcast(
                                    getActivity(),
                                    124,
                                    alarmIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            );

                    ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE))
                            .set(
                                    AlarmManager.RTC_WAKEUP,
                                    alarmCalendar.getTimeInMillis(),
                                    broadcast
                            );

                    Intent intent =
                            new Intent(
                                    getActivity(),
                                    DeliverEm_Home.class
                            );

                    getActivity().startActivity(intent);

                } else {

                    // Shows the server's own message, which may be empty text, and turns the
                    // toggle back off.
                    Toast.makeText(
                            getActivity(),
                            successMsg,
                            Toast.LENGTH_LONG
                    ).show();

                    availabilityToggle.setChecked(false);
                    progressDialog.dismiss();
                }

            } else {

                // Network or parse failure: the dialog closes, the toggle is reset and a generic
                // network message is shown.
                progressDialog.dismiss();
                availabilityToggle.setChecked(false);

                Toast.makeText(
                        getActivity(),
                        "Unable to Check-In. Please check the Network Connections",
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * Loads today's offered slot pairs for the driver and weekday, then fills the spinner or falls
     * back to manual times, and finally attaches the toggle's click listener. It sends driverId
     * and weekdayName, which FetchCheckInTimingsTask sets before starting it.
     */
    public class FetchAvailableTimingsTask
            extends AsyncTask<Void, Void, Void> {

        public String errorMsg = null;
        /**
         * Its own dialog field, separate from the fragment's progressDialog that PostCheckInTask
         * uses.
         */
        public LoadingDialog progressDialog;
        final ClockInFragment owner = ClockInFragment.this;
        final ClockInFragment fragment = ClockInFragment.this;

        /**
         * The zone id argument is not kept; the request is keyed on driver, date and weekday only.
         */
        public FetchAvailableTimingsTask(String zoneId) {
        }

        public void onPreExecute() {
            super.onPreExecute();

            FragmentActivity activity = getActivity();

            LoadingDialog loadingDialog =
                    new LoadingDialog(activity);

            loadingDialog.setStyle(
                    LoadingDialog.Style.SPIN_INDETERMINATE
            );

            loadingDialog.setAnimationSpeed(2);
            progressDialog = loadingDialog;

            fromTimes.clear();
            toTimes.clear();
            loadingDialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                // Formatting and reparsing through MM/dd/yy keeps the calendar date, so
                // currentDate ends up as today in yyyy-MM-dd.
                Calendar calendar =
                        Calendar.getInstance();

                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("MM/dd/yy HH:mm:ss");

                String formattedDate =
                        dateFormat.format(calendar.getTime());

                System.out.println("date" + formattedDate);

                Date parsedDate =
                        dateFormat.parse(formattedDate);

                SimpleDateFormat outputFormat =
                        new SimpleDateFormat("yyyy-MM-dd");

                currentDate =
                        outputFormat.format(parsedDate);

                XmlParser xmlParser =
                        new XmlParser();

                HttpClient client =
                        new DefaultHttpClient();

                // Weekday carries the full US-English day name; the body is built by concatenation
                // without escaping.
                String xml =
                        "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'><Action>DriverAvailableTimings</Action><Date>"
                                + currentDate
                                + "</Date><DriverId>"
                                + driverId
                                + "</DriverId><GetAction>GetDriverAvailabileTimingsByZoneIdandWeekDay</GetAction><Weekday>"
                                + weekdayName
                                + "</Weekday></GetDriverRequest>";

                System.out.println("myxml11" + xml);

                HttpPost request =
                        new HttpPost(
                                ServiceUrl.of("https://api.example/Services/Driverservice.svc/json/GetDriverAvailabileTimingsByZoneIdandWeekDay?APIKEY=YOUR_API_KEY")
                        );

                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder()
                                .permitAll()
                                .build();

                StrictMode.setThreadPolicy(policy);

                StringEntity entity =
                        new StringEntity(xml, "UTF-8");

                entity.setContentType("text/xml");
                request.setHeader(
                        "Content-Type",
                        "application/xml;charset=UTF-8"
                );

                request.setEntity(entity);

                HttpResponse response =
                        client.execute(request);

                Log.i(
                        "WCFS",
                        response.getStatusLine().toString()
                );

                HttpEntity responseEntity =
                        response.getEntity();

                String responseText =
                        EntityUtils.toString(responseEntity);

                Document document =
                        xmlParser.parseDocument(responseText);

                Element root =
                        document.getDocumentElement();

                // Each DriverAvailabilityList is read through its own children; when one has no
                // children at all, every Availability element in the whole reply is read instead,
                // each child giving one from/to pair.
                NodeList availabilityListNodes =
                        root.getElementsByTagName("DriverAvailabilityList");

                int leng =
                        availabilityListNodes.getLength();

                System.out.println("leng" + leng);

                Element element;

                for (int i = 0; i < leng; i++) {
                    NodeList availabilityNodes =
                            availabilityListNodes.item(i).getChildNodes();

                    int length1 =
                            availabilityNodes.getLength();

                    System.out.println(
                            "list length " + availabilityNodes.getLength()
                    );

                    if (length1 == 0) {
                        NodeList availabilityChildren =
                                root.getElementsByTagName("Availability");

                        for (int j = 0; j < availabilityChildren.getLength(); j++) {
                            NodeList availabilityItems =
                                    availabilityChildren.item(j).getChildNodes();

                            int length2 =
                                    availabilityItems.getLength();

                            System.out.println(
                                    "list length1 " + availabilityItems.getLength()
                            );

                            for (int k = 0; k < length2; k++) {
                                // Each child is cast to Element, so a text node among the children
                                // throws ClassCastException and the outer catch marks the whole
                                // run as an error.
                                element =
                                        (Element) availabilityItems.item(k);

                                // fromTimes and toTimes grow in step, one pair per item. They are
                                // cleared in onPreExecute, so each run starts from empty lists.
                                fromTimes.add(
                                        xmlParser.getValue(
                                                element,
                                                "AvailableTimeFrom"
                                        ).toString()
                                );

                                toTimes.add(
                                        xmlParser.getValue(
                                                element,
                                                "AvailableTimeTo"
                                        ).toString()
                                );
                            }
                        }

                    } else {
                        for (int j = 0; j < length1; j++) {
                            element =
                                    (Element) availabilityNodes.item(j);

                            fromTimes.add(
                                    xmlParser.getValue(
                                            element,
                                            "AvailableTimeFrom"
                                    ).toString()
                            );

                            toTimes.add(
                                    xmlParser.getValue(
                                            element,
                                            "AvailableTimeTo"
                                    ).toString()
                            );
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception ends the run with errorMsg set, so onPostExecute shows the network
                // toast.
                e.printStackTrace();
                errorMsg = "Yes";
                progressDialog.dismiss();
            }

            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            System.out.println(
                    "fromTime and Totime"
                            + fromTimes
                            + toTimes.toString()
            );

            if (errorMsg == null) {
                progressDialog.dismiss();

                SimpleDateFormat timeFormat;
                String currentTime;

                // Both lists non-empty fills the spinner; any other case puts the current time and
                // that time plus three hours in the fields and enables manual picking.
                if (fromTimes.size() != 0) {
                    if (toTimes.size() != 0) {

                        System.out.println("fromtime" + fromTimes);
                        System.out.println("fromtime" + toTimes);

                        // The first slot is shown in the fields even when the spinner stays
                        // hidden.
                        startTimeEdit.setText(fromTimes.get(0));
                        endTimeEdit.setText(toTimes.get(0));

                        timeSlots =
                                new ArrayList<>();

                        for (int i = 0; i < fromTimes.size(); i++) {
                            System.out.println(
                                    "fromtime.get(i)totime.get(i)"
                                            + fromTimes.get(i)
                                            + "-"
                                            + toTimes.get(i)
                            );

                            String startTimeText = null;
                            String endTimeText = null;

                            try {
                                // Normalizes server times such as "9:00 AM" to "09:00 AM", so the
                                // entry reads "09:00 AM-05:00 PM"; a time that fails to parse
                                // leaves "null" in that half of the entry.
                                Date parsedFrom =
                                        new SimpleDateFormat("h:mm a")
                                                .parse(fromTimes.get(i).toString());

                                Date parsedTo =
                                        new SimpleDateFormat("h:mm a")
                                                .parse(toTimes.get(i).toString());

                                startTimeText =
                                        new SimpleDateFormat("hh:mm a")
                                                .format(parsedFrom);

                                endTimeText =
                                        new SimpleDateFormat("hh:mm a")
                                                .format(parsedTo);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            timeSlots.add(
                                    startTimeText + "-" + endTimeText
                            );
                        }

                        ArrayAdapter<String> slotAdapter =
                                new ArrayAdapter<>(
                                        getActivity(),
                                        android.R.layout.simple_dropdown_item_1line,
                                        timeSlots
                                );

                        timingSpinner.setAdapter(slotAdapter);

                        // One slot leaves nothing to choose, so the spinner is shown only for two
                        // or more.
                        if (timeSlots.size() > 1) {
                            timingSpinner.setVisibility(View.VISIBLE);
                        } else {
                            timingSpinner.setVisibility(View.GONE);
                        }

                        timingSpinner.setOnItemSelectedListener(
                                new TimeSlotSelectedListener(this)
                        );

                    } else {
                        // Enables manual picking. Example: at 10:15 PM the fields read 10:15 PM
                        // and 01:15 AM, because adding three hours moves the instant and crosses
                        // midnight as needed.
                        timingsFlag = "0";

                        timeFormat =
                                new SimpleDateFormat("hh:mm a");

                        currentTime =
                                timeFormat.format(
                                        Calendar.getInstance().getTime()
                                );

                        startTimeEdit.setText(currentTime);

                        Calendar calendar =
                                Calendar.getInstance();

                        calendar.add(Calendar.HOUR, 3);

                        String endTime =
                                timeFormat.format(calendar.getTime());

                        endTimeEdit.setText(endTime);
                    }

                } else {
                    // Same fallback as above, here for an empty fromTimes.
                    timingsFlag = "0";

                    timeFormat =
                            new SimpleDateFormat("hh:mm a");

                    currentTime =
                            timeFormat.format(
                                    Calendar.getInstance().getTime()
                            );

                    startTimeEdit.setText(currentTime);

                    Calendar calendar =
                            Calendar.getInstance();

                    calendar.add(Calendar.HOUR, 3);

                    String endTime =
                            timeFormat.format(calendar.getTime());

                    endTimeEdit.setText(endTime);
                }

                // The toggle's click handling is attached only after the slots load; on a network
                // error the toggle gets no click listener from this task.
                availabilityToggle.setOnClickListener(
                        new CheckInClickListener(this)
                );

            } else {
                progressDialog.dismiss();

                Toast.makeText(
                        getActivity(),
                        "Please check the Network Connections",
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * Asks whether the driver already has check-in timings today and sets the screen to checked-in
     * or checked-out; in the checked-out case it starts FetchAvailableTimingsTask. It also fills
     * driverId, weekdayName and currentDateTime, which later tasks read.
     */
    public class FetchCheckInTimingsTask
            extends AsyncTask<Void, Void, Void> {

        public String currentDateTimeText;
        public String dateText;
        public String availableTiming;
        public String errorFlag = null;
        public LoadingDialog progressDialog;
        final ClockInFragment owner = ClockInFragment.this;

        /**
         * The zone and time arguments are not used; only the current date and time are captured,
         * at construction rather than at execution.
         */
        public FetchCheckInTimingsTask(
                String zoneName,
                String zoneId,
                String fromTime,
                String toTime) {

            Date parsedDate = null;

            Calendar calendar =
                    Calendar.getInstance();

            // Formatting then parsing drops the milliseconds, so currentDateTimeText is precise to
            // the second and dateText holds the day alone.
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat("MM/dd/yy HH:mm:ss");

            String formattedDate =
                    dateFormat.format(calendar.getTime());

            System.out.println("date" + formattedDate);

            try {
                parsedDate =
                        dateFormat.parse(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat dateOutput =
                    new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat dateTimeOutput =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            dateText =
                    dateOutput.format(parsedDate);

            currentDateTimeText =
                    dateTimeOutput.format(parsedDate);
        }

        public void onPreExecute() {
            super.onPreExecute();

            FragmentActivity activity = getActivity();

            LoadingDialog loadingDialog =
                    new LoadingDialog(activity);

            loadingDialog.setStyle(
                    LoadingDialog.Style.SPIN_INDETERMINATE
            );

            loadingDialog.setAnimationSpeed(2);
            progressDialog = loadingDialog;

            loadingDialog.show();
        }

        public Void doInBackground(Void... params) {
            try {
                XmlParser xmlParser =
                        new XmlParser();

                HttpClient client =
                        new DefaultHttpClient();

                // Keyed on loggedInDriverId, since the fragment's driverId is only set from it
                // once this task finishes.
                String xml =
                        "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Action>DriverCheckInTimings</Action><CurrentDateTime>"
                                + currentDateTimeText
                                + "</CurrentDateTime><Date>"
                                + dateText
                                + "</Date><DriverId>"
                                + loggedInDriverId
                                + "</DriverId></GetDriverRequest>";

                System.out.println("myxml11" + xml);

                HttpPost request =
                        new HttpPost(
                                ServiceUrl.of("https://api.example/Services/Driverservice.svc/json/GetDriverCheckInTimingsByDriverId?APIKEY=YOUR_API_KEY")
                        );

                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder()
                                .permitAll()
                                .build();

                StrictMode.setThreadPolicy(policy);

                StringEntity entity =
                        new StringEntity(xml, "UTF-8");

                entity.setContentType("text/xml");
                request.setHeader(
                        "Content-Type",
                        "application/xml;charset=UTF-8"
                );

                request.setEntity(entity);

                HttpResponse response =
                        client.execute(request);

                Log.i(
                        "WCFS",
                        response.getStatusLine().toString()
                );

                HttpEntity responseEntity =
                        response.getEntity();

                String responseText =
                        EntityUtils.toString(responseEntity);

                Document document =
                        xmlParser.parseDocument(responseText);

                Element root =
                        document.getDocumentElement();

                // Same fallback shape as in FetchAvailableTimingsTask; availableTiming is
                // overwritten per item, so only the last AvailableTimings value read survives, and
                // it stays null when none is found.
                NodeList availabilityListNodes =
                        root.getElementsByTagName("DriversAvailableDaysandTimingsList");

                int leng =
                        availabilityListNodes.getLength();

                System.out.println("leng" + leng);

                Element element;

                for (int i = 0; i < leng; i++) {
                    NodeList availabilityNodes =
                            availabilityListNodes.item(i).getChildNodes();

                    int length1 =
                            availabilityNodes.getLength();

                    System.out.println(
                            "list length " + availabilityNodes.getLength()
                    );

                    if (length1 == 0) {
                        NodeList availabilityChildren =
                                root.getElementsByTagName("Availability");

                        for (int j = 0; j < availabilityChildren.getLength(); j++) {
                            NodeList availabilityItems =
                                    availabilityChildren.item(j).getChildNodes();

                            int length2 =
                                    availabilityItems.getLength();

                            System.out.println(
                                    "list length1 " + availabilityItems.getLength()
                            );

                            for (int k = 0; k < length2; k++) {
                                element =
                                        (Element) availabilityItems.item(k);

                                System.out.println(
                                        "avaClockinTiming"
                                                + xmlParser.getValue(
                                                element,
                                                "AvailableTimings"
                                        ).toString()
                                );

                                availableTiming =
                                        xmlParser.getValue(
                                                element,
                                                "AvailableTimings"
                                        ).toString();
                            }
                        }

                    } else {
                        for (int j = 0; j < length1; j++) {
                            element =
                                    (Element) availabilityNodes.item(j);

                            System.out.println(
                                    "avaClockinTiming"
                                            + xmlParser.getValue(
                                            element,
                                            "AvailableTimings"
                                    ).toString()
                            );

                            availableTiming =
                                    xmlParser.getValue(
                                            element,
                                            "AvailableTimings"
                                    ).toString();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorFlag = "Yes";
            }

            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (errorFlag == null) {
                progressDialog.dismiss();

                System.out.println("clockinTime" + availableTiming);

                // From here on the instance driverId is set; PostCheckInTask,
                // FetchAvailableTimingsTask and LoadZonesTask send it.
                driverId =
                        loggedInDriverId;

                // Locale.US keeps the weekday in English, for example "Monday", whatever the
                // device language.
                SimpleDateFormat dayFormat =
                        new SimpleDateFormat("EEEE", Locale.US);

                Date now =
                        new Date();

                String dayName =
                        dayFormat.format(now);

                weekdayName = dayName;

                System.out.println("day" + weekdayName);

                SimpleDateFormat dateTimeFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                currentDateTime =
                        dateTimeFormat.format(now);

                weekDayText.setText(weekdayName);

                SimpleDateFormat timeFormat =
                        new SimpleDateFormat("hh:mm a");

                String currentTime =
                        timeFormat.format(
                                Calendar.getInstance().getTime()
                        );

                currentTimeText.setText(currentTime);

                System.out.println(
                        "clockinTime " + availableTiming
                );

                // A non-null timing means the driver is already checked in today.
                if (availableTiming != null) {
                    titleText.setText("Check-out");

                    // Expects "start-end" text: "09:00 AM-05:00 PM" splits into the two field
                    // values, while text without a hyphen makes the index 1 access throw.
                    String[] timingSlots =
                            availableTiming.split("-");

                    startTimeEdit.setText(timingSlots[0]);
                    endTimeEdit.setText(timingSlots[1]);

                    statusText.setText(
                            "Your current staus is: Available"
                    );
                    statusSubText.setText(
                            "You will now receive on-demand orders"
                    );
                    statusText.setTextColor(
                            Color.parseColor("#13941E")
                    );

                    availabilityToggle.setChecked(true);
                    timingSpinner.setVisibility(View.GONE);

                    checkInText1.setText(
                            "CHECK OUT"
                    );
                    checkInText2.setText(
                            "TO STOP RECEIVING ORDERS"
                    );
                    checkInText1.setTextColor(
                            Color.parseColor("#FA2F3E")
                    );
                    checkInText2.setTextColor(
                            Color.parseColor("#FA2F3E")
                    );

                    actionButton.setBackgroundColor(
                            Color.parseColor("#F90021")
                    );

                    // The checked-in state gets a checked-change listener, while the checked-out
                    // path gets its click listener from FetchAvailableTimingsTask.
                    availabilityToggle.setOnCheckedChangeListener(
                            new ToggleCheckListener(this)
                    );

                } else {
                    titleText.setText("Check-in");

                    statusText.setText(
                            "Your current staus is: Not Available"
                    );
                    statusSubText.setText(
                            "You will now receive on-demand orders"
                    );
                    statusText.setTextColor(
                            Color.parseColor("#FA2F3E")
                    );

                    checkInText1.setTextColor(
                            Color.parseColor("#000000")
                    );
                    checkInText2.setTextColor(
                            Color.parseColor("#000000")
                    );

                    availabilityToggle.setChecked(false);
                    timingSpinner.setVisibility(View.GONE);

                    actionButton.setBackgroundColor(
                            Color.parseColor("#00FE65")
                    );

                    // Started only after weekdayName and driverId were set above, since its
                    // request sends both.
                    new FetchAvailableTimingsTask(null)
                            .execute();
                }

            } else {
                progressDialog.dismiss();

                Toast.makeText(
                        getActivity(),
                        "Please check the Network Connections",
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * A time picker dialog that passes each minute change through roundMinute and remembers the
     * field it fills. That field is held in a static, so only the most recent dialog's target is
     * kept.
     */
    public static class MinuteStepTimePickerDialog
            extends TimePickerDialog {

        public static EditText timeTextTarget;
        /**
         * Stops reentry: setCurrentMinute fires onTimeChanged again, and this flag keeps that
         * nested call from rounding a second time.
         */
        public boolean ignoreChange = false;

        public MinuteStepTimePickerDialog(
                Context context,
                OnTimeSetListener listener,
                int hourOfDay,
                int minute,
                boolean is24Hour,
                EditText timeField) {

            super(
                    context,
                    listener,
                    hourOfDay,
                    minute,
                    is24Hour
            );

            timeTextTarget = timeField;
        }

        public void onTimeChanged(
                TimePicker view,
                int hourOfDay,
                int minute) {

            super.onTimeChanged(view, hourOfDay, minute);

            setTitle("2. Select Time");

            // The flag is raised before setCurrentMinute and lowered after it, so the nested call
            // sees it raised and only runs the super call and the title update.
            if (!ignoreChange) {
                int roundedMinute =
                        roundMinute(minute);

                ignoreChange = true;
                view.setCurrentMinute(roundedMinute);
                ignoreChange = false;
            }
        }

        // snaps the minute to a step of 1, wrapping 60 to 0
        public static int roundMinute(int minute) {
            // Because minute % 1 is 0 for any int, the branch is skipped and the input is returned
            // as is; 60 comes back as 60, and showDefaultTimePicker wraps that case itself.
            int remainder =
                    minute % 1;

            if (remainder != 0) {
                int base = minute - remainder;

                minute = (minute == base + 1 ? 1 : 0) + base;

                if (minute == 60) {
                    minute = 0;
                }
            }

            return minute;
        }
    }

    /**
     * Handles the favourite-zone reply: a non-empty list starts FetchCheckInTimingsTask, an empty
     * one prompts the driver to add zones, and a network failure shows a retry dialog. Replies
     * other than 200 and failures other than IOException produce no visible result.
     */
    public static class FavoritesCallback
            implements Callback<FavouriteDetails> {

        public final ClockInFragment host;
        public final String driverId;

        public FavoritesCallback(
                ClockInFragment host,
                String driverId) {

            this.host = host;
            this.driverId = driverId;
        }

        @Override
        public void onResponse(
                Call<FavouriteDetails> call,
                Response<FavouriteDetails> response) {

            if (response.code() == 200) {
                int size = 0;

                // A 200 reply is taken to have a body; a null list is treated like an empty one.
                if (response.body().getFavouriteDetailsList() != null) {
                    size = response.body().getFavouriteDetailsList().size();
                }

                if (size != 0) {
                    String zoneId = "";

                    // Only the first favourite is used; an empty zone id leaves "" in
                    // favoriteZoneId, and the next task is started either way.
                    if (!TextUtils.isEmpty(
                            ((FavouriteInfo) response.body().getFavouriteDetailsList()
                                    .get(0)).getZoneId())) {

                        zoneId =
                                ((FavouriteInfo) response.body().getFavouriteDetailsList()
                                        .get(0)).getZoneId();
                    }

                    favoriteZoneId = zoneId;

                    // host.new creates the inner task bound to the host fragment; the zone
                    // arguments passed here are not used by that task.
                    host.new FetchCheckInTimingsTask(
                            "",
                            favoriteZoneId,
                            "",
                            ""
                    ).execute();

                } else {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(host.getActivity());

                    builder.setMessage(
                            "No Zones added in Favourites. Please add zones in My Delivery Areas"
                    );

                    builder.setPositiveButton(
                            "Ok",
                            new DialogOkListener(this)
                    );

                    builder.show();
                }
            }
        }

        @Override
        public void onFailure(
                Call<FavouriteDetails> call,
                Throwable t) {

            // Only IOException, which Retrofit reports for network problems, gets the retry
            // dialog.
            if (t instanceof IOException) {
                View dialogView = LayoutInflater.from(host.getActivity())
                        .inflate(R.layout.toast_alert, null);

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(host.getActivity());

                builder.setView(dialogView);
                // Not cancelable, so back presses and outside taps do not close it; a retry with a
                // working connection dismisses it.
                builder.setCancelable(false);

                TextView retryButton =
                        dialogView.findViewById(R.id.retry);

                ImageView imageView =
                        dialogView.findViewById(
                                R.id.image
                        );

                TextView errorMessage =
                        dialogView.findViewById(
                                R.id.ErrorMessage
                        );

                imageView.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                errorMessage.setText(
                        "No internet! Please try again."
                );

                errorMessage.setTextColor(
                        Color.parseColor("#000000")
                );

                retryButton.setOnClickListener(
                        new RetryClickListener(this)
                );

                // Kept on the host so RetryClickListener can dismiss it.
                host.favoritesDialog =
                        builder.create();

                host.favoritesDialog.show();
            }
        }

        /**
         * Closes the no-favourites prompt and, for a logged-in user whose role contains "Driver"
         * (case-sensitive), opens MyZones with the user id as an extra.
         */
        public static class DialogOkListener
                implements DialogInterface.OnClickListener {

            public final FavoritesCallback owner;

            public DialogOkListener(FavoritesCallback owner) {
                this.owner = owner;
            }

            public void onClick(
                    DialogInterface dialog,
                    int which) {

                dialog.dismiss();

                if (loggedInDriverId != null
                        && userRole.contains("Driver")) {

                    Intent intent =
                            new Intent(
                                    owner.host.getActivity(),
                                    MyZones.class
                            );

                    intent.putExtra(
                            "UserId",
                            loggedInDriverId
                    );

                    owner.host.startActivity(intent);
                }
            }
        }

        /**
         * Retry button for the no-internet dialog: it debounces taps, then reloads the favourites
         * when a connection is available.
         */
        public static class RetryClickListener
                implements View.OnClickListener {

            public final FavoritesCallback owner;

            public RetryClickListener(FavoritesCallback owner) {
                this.owner = owner;
            }

            public void onClick(View v) {
                // With a previous accepted tap at 10000 ms, a tap at 11500 is ignored and one at
                // 12100 goes through; only accepted taps update lastClickTime.
                long now =
                        SystemClock.elapsedRealtime();

                // ignores taps within two seconds of the previous one
                if (now - owner.host.lastClickTime < 2000L) {
                    return;
                }

                owner.host.lastClickTime =
                        SystemClock.elapsedRealtime();

                // With a connection, the dialog closes and loadFavoriteZones restarts the whole
                // chain; without one the dialog stays open and a toast asks to enable internet.
                if (NetworkUtils.isNetworkAvailable(owner.host.getActivity())) {
                    owner.host.favoritesDialog.dismiss();
                    owner.host.loadFavoriteZones(
                            owner.driverId
                    );

                } else {
                    Toast.makeText(
                            owner.host.getActivity(),
                            "Please enable your internet connection.",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
        }
    }

    /**
     * Fetches the zones the driver can serve for a weekday and time window and shows them in a
     * dialog with apply and save buttons. zonesListView, zoneApplyButton and zonesSaveButton must
     * already refer to views, since onPostExecute uses them.
     */
    public class LoadZonesTask
            extends AsyncTask<Void, Void, Void> {

        public Dialog loadingDialog;
        public AlertDialog.Builder zonesDialogBuilder;
        final ClockInFragment owner = ClockInFragment.this;
        /**
         * Set on network errors so onPostExecute can tell a failed load from an empty one.
         */
        private boolean loadFailed;

        /**
         * Writes its arguments into fragment fields rather than task fields, so they stay visible
         * to the rest of the fragment after construction.
         */
        public LoadZonesTask(
                String fromTime,
                String toTime,
                String weekday,
                AlertDialog.Builder dialogBuilder) {

            weekdayParam = weekday;
            fromTimeParam = fromTime;
            toTimeParam = toTime;
            zonesDialogBuilder = dialogBuilder;
        }

        public void onPreExecute() {
            super.onPreExecute();

            loadingDialog =
                    new Dialog(getActivity());

            // Feature 1 is Window.FEATURE_NO_TITLE.
            loadingDialog.requestWindowFeature(1);
            loadingDialog.setContentView(R.layout.dialog);
            loadingDialog.setCancelable(false);

            TextView loadingText =
                    loadingDialog.findViewById(R.id.textView1);

            loadingText.setText("Loading ..");
            loadingDialog.show();
        }

        public Void doInBackground(Void... params) {
            // The static list is cleared on the worker thread before parsing; the adapter built
            // afterwards reads this same list object.
            zonesList.clear();

            XmlParser xmlParser =
                    new XmlParser();

            HttpClient client =
                    new DefaultHttpClient();

            StringBuilder requestBuilder =
                    new StringBuilder();

            // Hand-built XML as in the other tasks; Type is fixed to ChangeSchedule.
            requestBuilder.append(
                    "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><DriverId>"
            );

            requestBuilder.append(driverId);

            requestBuilder.append(
                    "</DriverId><Fromtime>"
            );

            requestBuilder.append(fromTimeParam);

            requestBuilder.append(
                    "</Fromtime><Totime>"
            );

            requestBuilder.append(toTimeParam);

            requestBuilder.append(
                    "</Totime><Type>ChangeSchedule</Type><Weekday>"
            );

            requestBuilder.append(weekdayParam);

            requestBuilder.append(
                    "</Weekday></GetDriverRequest>"
            );

            String requestXml =
                    requestBuilder.toString();

            HttpPost request =
                    new HttpPost(
                            ServiceUrl.of("https://api.example/Services/Driverservice.svc/json/GetZonesByDayTimeandDriverid?APIKEY=YOUR_API_KEY")
                    );

            System.out.println("myxml" + requestXml);

            Log.i(
                    "WCFS",
                    request.toString()
            );

            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder()
                            .permitAll()
                            .build();

            StrictMode.setThreadPolicy(policy);

            StringEntity entity = null;

            try {
                entity =
                        new StringEntity(requestXml, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            entity.setContentType("text/xml");
            request.setHeader(
                    "Content-Type",
                    "application/xml;charset=UTF-8"
            );

            request.setEntity(entity);

            try {
                HttpResponse response =
                        client.execute(request);

                Log.i(
                        "WCFS",
                        response.getStatusLine().toString()
                );

                HttpEntity responseEntity =
                        response.getEntity();

                String responseText =
                        EntityUtils.toString(responseEntity);

                Document document =
                        xmlParser.parseDocument(responseText);

                Element root =
                        document.getDocumentElement();

                NodeList zonesListNodes =
                        root.getElementsByTagName("DriverZonesList");

                // Each child of each DriverZonesList becomes one map with ZoneName, ZoneId,
                // DispatchMethod, Shape and FavoriteStatus; a new map is made per zone, so
                // currentZone ends up holding the last one.
                for (int i = 0; i < zonesListNodes.getLength(); i++) {
                    NodeList zoneNodes =
                            zonesListNodes.item(i).getChildNodes();

                    int length1 =
                            zoneNodes.getLength();

                    System.out.println(
                            "length AdminAccessedCitiesList" + length1
                    );

                    if (length1 != 0) {
                        for (int j = 0; j < zoneNodes.getLength(); j++) {
                            System.out.println(
                                    "length1" + zoneNodes.getLength()
                            );

                            currentZone =
                                    new HashMap<>();

                            Element zoneElement =
                                    (Element) zoneNodes.item(j);

                            currentZone.put(
                                    "ZoneName",
                                    xmlParser.getValue(
                                            zoneElement,
                                            "ZoneName"
                                    ).toString()
                            );

                            currentZone.put(
                                    "ZoneId",
                                    xmlParser.getValue(
                                            zoneElement,
                                            "ZoneId"
                                    ).toString()
                            );

                            currentZone.put(
                                    "DispatchMethod",
                                    xmlParser.getValue(
                                            zoneElement,
                                            "DispatchMethod"
                                    ).toString()
                            );

                            currentZone.put(
                                    "Shape",
                                    xmlParser.getValue(
                                            zoneElement,
                                            "Shape"
                                    ).toString()
                            );

                            currentZone.put(
                                    "FavoriteStatus",
                                    xmlParser.getValue(
                                            zoneElement,
                                            "FavoriteStatus"
                                    ).toString()
                            );

                            zonesList.add(currentZone);
                        }
                    }
                }

            } catch (ClientProtocolException e) {
                // Only protocol and network errors are caught here, and both set loadFailed;
                // exceptions of other types are not caught in this method.
                e.printStackTrace();
                loadFailed = true;
            } catch (IOException e) {
                e.printStackTrace();
                loadFailed = true;
            }

            return null;
        }

        /**
         * The dialog is shown only when zones loaded; in the failed and empty cases a toast
         * appears instead, yet the adapter and button listeners are still set up on the dialog
         * that was not shown.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            AlertDialog zonesDialog =
                    zonesDialogBuilder.create();

            zonesDialog.setCancelable(false);

            if (loadFailed) {
                Toast.makeText(
                        getActivity(),
                        "Could not load zones",
                        Toast.LENGTH_LONG
                ).show();
            } else if (zonesList.size() == 0) {
                Toast.makeText(
                        getActivity(),
                        "No Zones Found",
                        Toast.LENGTH_LONG
                ).show();
            } else {
                zonesDialog.show();
            }

            // ZoneAdapter receives the shared static zonesList, the driver id and the flag "Yes".
            ZoneAdapter adapter =
                    new ZoneAdapter(
                            getActivity(),
                            zonesList,
                            driverId,
                            "Yes"
                    );

            zonesListView.setAdapter(adapter);
            loadingDialog.dismiss();

            // Both buttons get listeners holding this dialog, and the save listener also receives
            // the adapter.
            zoneApplyButton.setOnClickListener(
                    new DismissUncheckListener(this, zonesDialog)
            );

            zonesSaveButton.setOnClickListener(
                    new ScheduleSubmitListener(this, adapter, zonesDialog)
            );
        }
    }
}
