/*
 * Shows an admin the available time slots for one city on today's date, and the drivers free in a
 * chosen slot. onCreate works out today's date in two formats and starts WeekTimingsLoader. That
 * loader fetches the slots into weekTimings, lists them, sizes the list to its rows, then starts
 * DriverAvailabilityLoader for the first slot. The second loader fetches that slot's drivers into
 * drivers and fills the second list. It reports an empty result as a no-drivers label, or as a
 * toast after a failed request. Both loaders share loadingDialog and, once done, pass themselves
 * to outside listeners that handle back presses and taps on either list.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.ui.AdminClockInItemListener;
import app.ui.ClockInAdminCloseListener;
import app.ui.ClockInCloseListener;
import app.ui.ClockInItemClickListener;
import app.ui.ClockInTimingsAdapter;
import app.ui.TimingsAdapter;
import app.ui.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClockInDetailsOfAdmin extends Activity {

    public ImageView backButton;
    public TextView headText, titleText;
    public Dialog loadingDialog;
    public TextView dateText, noDriversText;

    /**
     * One map per slot, keyed timeFrom and timeTo; the first entry is the slot loaded
     * automatically.
     */
    public ArrayList<HashMap<String, String>> weekTimings = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> timingInfo;
    public TimingsAdapter driversAdapter;
    public ClockInTimingsAdapter timingsAdapter;

    /**
     * Filled by DriverAvailabilityLoader with maps keyed nameList, phList and image. It is cleared
     * by AdminClockInItemListener when another slot is tapped, before that slot's drivers load.
     */
    public ArrayList<HashMap<String, String>> drivers = new ArrayList<HashMap<String, String>>();
    /**
     * Emptied whenever a driver load finishes.
     */
    public ArrayList<HashMap<String, String>> pendingDrivers = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> driverInfo;


    /**
     * city comes from the intent; currentDate is today as yyyy-MM-dd and goes into both requests.
     */
    public String city, currentDate, fromTime, toTime, dayOfWeek;
    public int weekIndex;
    public ListView timingsList, driversList;

    /**
     * Sets the list's height to the total of all its rows so that every row shows at once. It asks
     * the adapter for each row in turn, passing the previous view back for reuse, measures the row
     * with no height limit and adds its height, then adds one divider per row. For 3 rows of 60 px
     * and a 2 px divider the height becomes 180 + 3 × 2 = 186 px. A list with no adapter is left
     * unchanged, and a list with no rows gets height 0, so this must run after setAdapter.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view1 = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view1 = listAdapter.getView(i, view1, listView);
            if (i == 0)
                view1.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            view1.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view1.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clock_in_admin_layout);

        Intent in = getIntent();
        city = in.getStringExtra("city");

        backButton = (ImageView) findViewById(R.id.tbackbtn1);
        titleText = (TextView) findViewById(R.id.headText1);
        headText = (TextView) findViewById(R.id.headText);
        dateText = (TextView) findViewById(R.id.headdate);
        noDriversText = (TextView) findViewById(R.id.nodrivers);
        timingsList = (ListView) findViewById(R.id.listview1);
        driversList = (ListView) findViewById(R.id.listview2);
        ListView thirdList = (ListView) findViewById(R.id.listview3);

        headText.setText(city);
        titleText.setText("Check-in");
        noDriversText.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        // Today is formatted as MM/dd/yy for the header, parsed back to a Date at midnight and
        // formatted again as yyyy-MM-dd for currentDate. SimpleDateFormat resolves a two-digit
        // year to within 80 years before and 20 after now, so the current year survives the round
        // trip.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
        String todaysDate = df.format(c.getTime());
        // EEEE gives the full weekday name in the device's default locale.
        dayOfWeek = new SimpleDateFormat("EEEE").format(new Date());
        System.out.println("day" + dayOfWeek);
        Date startDate = null;
        try {
            startDate = df.parse(todaysDate);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        String newDateString1 = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
        currentDate = newDateString1;
        dateText.setText(todaysDate);
        // Starts the chain: the slot load, then, if any slot came back, the first slot's driver
        // load.
        new WeekTimingsLoader().execute();

    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Loads the drivers free between fromTime and toTime on currentDate in city. It appends to
     * drivers and never clears that list itself.
     */
    public class DriverAvailabilityLoader extends AsyncTask<Void, Void, Void> {
        /** The screen, for the item and close listeners. */
        public final ClockInDetailsOfAdmin owner = ClockInDetailsOfAdmin.this;

        /**
         * These shadow the activity's own fromTime and toTime; the request uses these, set by the
         * constructor.
         */
        public String fromTime;
        public String toTime;
        /**
         * Set only on ClientProtocolException or IOException; onPostExecute uses it to choose a
         * toast over the no-drivers label.
         */
        private boolean requestFailed;

        public DriverAvailabilityLoader(String timeFrom, String timeTo) {
            this.fromTime = timeFrom;
            this.toTime = timeTo;
            System.out.println("startTime" + fromTime);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Overwrites the shared loadingDialog field, so the dialog it held before can no
            // longer be dismissed through it.
            loadingDialog = new Dialog(ClockInDetailsOfAdmin.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog);
            loadingDialog.setCancelable(false);
            TextView t = (TextView) loadingDialog.findViewById(R.id.textView1);
            t.setText("Loading ..");
            loadingDialog.show();

        }

        @Override
        public Void doInBackground(Void... params) {
            XmlParser parser = new XmlParser();
            HttpClient httpClient = new DefaultHttpClient();
            String myxml = "";
            // City, date and both times are pasted into the XML unescaped.
            myxml = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
                    "<Action>AvailableDriversListByTimingsandCity</Action>" +
                    "<City>" + city + "</City>" +
                    "<Date>" + currentDate + "</Date>" +
                    "<Fromtime>" + fromTime + "</Fromtime>" +
                    "<GetAction>DriversInfo</GetAction>" +
                    "<Totime>" + toTime + "</Totime>" +
                    "</GetDriverRequest>";
            String url = ServiceUrl.of("https://api.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_SECOND_API_KEY");
            HttpPost httpPost = new HttpPost(url);
            System.out.println(" Restaurant Directions " + myxml);

            // Relaxes StrictMode for this worker thread only.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            StringEntity se = null;
            try {
                se = new StringEntity(myxml, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            se.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(se);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                HttpEntity httpEntity = response.getEntity();
                String xml = EntityUtils.toString(httpEntity);
                Document doc = parser.parse(xml);
                Element root = doc.getDocumentElement();

                // The children of each DriversAvailableDaysandTimingsList are drivers. When a list
                // has no children, the children of every DriversList element in the reply are read
                // instead. Each driver becomes a map of nameList, phList and image.
                NodeList mainstr = root.getElementsByTagName("DriversAvailableDaysandTimingsList");
                int leng = mainstr.getLength();
                for (int i = 0; i < leng; i++) {
                    NodeList node = mainstr.item(i).getChildNodes();
                    int len = node.getLength();
                    if (len == 0) {

                        NodeList alldrivers = root.getElementsByTagName("DriversList");
                        for (int a = 0; a < alldrivers.getLength(); a++) {
                            NodeList availabledrivers = alldrivers.item(a).getChildNodes();
                            int length = availabledrivers.getLength();
                            for (int l = 0; l < length; l++) {
                                // root is reassigned to each driver element, so after this loop it
                                // no longer refers to the document element.
                                root = (Element) availabledrivers.item(l);
                                driverInfo = new HashMap<String, String>();
                                driverInfo.put("nameList", parser.getValue(root, "DriverName").toString());
                                driverInfo.put("phList", parser.getValue(root, "PhoneNo").toString());
                                driverInfo.put("image", parser.getValue(root, "UserImageUrl").toString());
                                drivers.add(driverInfo);
                            }
                        }


                    } else {
                        for (int k = 0; k < len; k++) {

                            root = (Element) node.item(k);

                            driverInfo = new HashMap<String, String>();
                            driverInfo.put("nameList", parser.getValue(root, "DriverName").toString());
                            driverInfo.put("phList", parser.getValue(root, "PhoneNo").toString());
                            driverInfo.put("image", parser.getValue(root, "UserImageUrl").toString());
                            drivers.add(driverInfo);


                        }
                    }
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
                requestFailed = true;
            } catch (IOException e) {
                e.printStackTrace();
                requestFailed = true;
            }

            return null;
        }


        @Override
        public void onPostExecute(Void results) {
            // Dismiss the progress dialog
            super.onPostExecute(results);
            // A new adapter is set even when drivers is empty, so an earlier slot's rows disappear
            // from the screen.
            driversAdapter = new TimingsAdapter(ClockInDetailsOfAdmin.this, drivers);
            driversList.setAdapter(driversAdapter);
            System.out.println("weekTimings1.size()" + drivers.size());
            pendingDrivers.clear();
            if (drivers.size() != 0) {
                noDriversText.setVisibility(View.GONE);
                // Sized only when there are rows; an empty list keeps its previous height.
                setListViewHeight(driversList);
                loadingDialog.dismiss();

            } else {

                loadingDialog.dismiss();
                // A failed request shows a toast and keeps the label hidden, so "no drivers"
                // appears only after a reply was read.
                if (requestFailed) {
                    noDriversText.setVisibility(View.GONE);
                    Toast.makeText(ClockInDetailsOfAdmin.this, "Unable to load drivers. Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    noDriversText.setVisibility(View.VISIBLE);
                }
            }

            // Attached after every driver load, replacing the earlier listener; it receives this
            // loader, whose owner field gives it the activity.
            driversList.setOnItemClickListener(new ClockInItemClickListener(this));


            // Replaces the ClockInCloseListener set by WeekTimingsLoader and the finish() listener
            // set in onCreate.
            backButton.setOnClickListener(new ClockInAdminCloseListener(this));

        }

    }

    /**
     * Loads the slots for city on currentDate into weekTimings, appending without clearing, then
     * starts the first slot's driver load.
     */
    public class WeekTimingsLoader extends AsyncTask<Void, Void, Void> {
        /** The screen, for the close listener. */
        public final ClockInDetailsOfAdmin owner = ClockInDetailsOfAdmin.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new Dialog(ClockInDetailsOfAdmin.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog);
            loadingDialog.setCancelable(false);
            TextView t = (TextView) loadingDialog.findViewById(R.id.textView1);
            t.setText("Loading ..");
            loadingDialog.show();

        }

        @Override
        public Void doInBackground(Void... params) {
            XmlParser parser = new XmlParser();
            HttpClient httpClient = new DefaultHttpClient();
            String myxml = "";
            // Unlike the driver request, this one carries no Action and no time range, only city,
            // date and GetAction.
            myxml = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
                    "<City>" + city + "</City>" +
                    "<Date>" + currentDate + "</Date>" +
                    "<GetAction>GetAdminClockedinDriverInfo</GetAction>" +
                    "</GetDriverRequest>";
            String url = ServiceUrl.of("https://api.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            HttpPost httpPost = new HttpPost(url);
            System.out.println("myxml11 " + myxml);

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            StringEntity se = null;
            try {
                se = new StringEntity(myxml, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            se.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(se);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                HttpEntity httpEntity = response.getEntity();
                String xml = EntityUtils.toString(httpEntity);
                Document doc = parser.parse(xml);
                Element root = doc.getDocumentElement();
                // Each child of a DriversAvailableDaysandTimingsList is a slot. An empty list
                // falls back to the children of every Availability element. Each slot maps
                // AvailableTimeFrom and AvailableTimeTo to timeFrom and timeTo.
                NodeList mainstr = root.getElementsByTagName("DriversAvailableDaysandTimingsList");
                int leng = mainstr.getLength();
                System.out.println("leng" + leng);
                for (int i = 0; i < leng; i++) {
                    NodeList node = mainstr.item(i).getChildNodes();
                    int len = node.getLength();
                    System.out.println("list length " + node.getLength());
                    if (len == 0) {
                        NodeList temdays = root.getElementsByTagName("Availability");
                        for (int l = 0; l < temdays.getLength(); l++) {

                            NodeList temtime = temdays.item(l).getChildNodes();
                            int tlength = temtime.getLength();
                            System.out.println("list length1 " + temtime.getLength());
                            for (int j = 0; j < tlength; j++) {
                                root = (Element) temtime.item(j);
                                System.out.println("timeFrom" + parser.getValue(root, "AvailableTimeFrom").toString());
                                System.out.println("timeTo" + parser.getValue(root, "AvailableTimeTo").toString());
                                timingInfo = new HashMap<String, String>();
                                timingInfo.put("timeFrom", parser.getValue(root, "AvailableTimeFrom").toString());
                                timingInfo.put("timeTo", parser.getValue(root, "AvailableTimeTo").toString());
                                System.out.println("weekTimings" + weekTimings.size());
                                weekTimings.add(timingInfo);
                            }
                        }
                    } else {

                        for (int k = 0; k < len; k++) {

                            root = (Element) node.item(k);
                            System.out.println("timeFrom" + parser.getValue(root, "AvailableTimeFrom").toString());
                            System.out.println("timeTo" + parser.getValue(root, "AvailableTimeTo").toString());

                            timingInfo = new HashMap<String, String>();
                            timingInfo.put("timeFrom", parser.getValue(root, "AvailableTimeFrom").toString());
                            timingInfo.put("timeTo", parser.getValue(root, "AvailableTimeTo").toString());
                            System.out.println("weekTimings" + weekTimings.size());
                            weekTimings.add(timingInfo);
                        }
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        public void onPostExecute(Void results) {
            // Dismiss the progress dialog
            super.onPostExecute(results);
            timingsAdapter = new ClockInTimingsAdapter(ClockInDetailsOfAdmin.this, weekTimings);
            timingsList.setAdapter(timingsAdapter);

            // Sized right after setAdapter so the adapter's rows can be measured.
            setListViewHeight(timingsList);
            // Dismissed before the driver load starts because execute runs that load's
            // onPreExecute on this thread, which overwrites loadingDialog. In the reverse order,
            // this dialog could no longer be dismissed through the field.
            loadingDialog.dismiss();

            // Only the slot at index 0 is loaded automatically.
            if (weekTimings.size() != 0) {
                System.out.println("timeFrom and to" + weekTimings.get(0).get("timeFrom") + "" + weekTimings.get(0).get("timeTo"));
                new DriverAvailabilityLoader(weekTimings.get(0).get("timeFrom"), weekTimings.get(0).get("timeTo")).execute();
            }
            System.out.println("timings list zero");

            // From now on back presses go to ClockInCloseListener instead of onCreate's finish()
            // listener, until the driver load replaces it again.
            backButton.setOnClickListener(new ClockInCloseListener(this));


            // Slot taps go to AdminClockInItemListener, which receives this loader and reaches the
            // activity through owner.
            timingsList.setOnItemClickListener(new AdminClockInItemListener(this));

        }

    }
}
