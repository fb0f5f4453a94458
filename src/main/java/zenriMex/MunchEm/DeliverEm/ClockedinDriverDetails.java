/*
 * Loads and lists the drivers for one zone on a check-in screen, and shows the shift's start and
 * end times taken from a clock-in string passed by the caller. onCreate reads the intent extras,
 * splits the clock-in string into the two time fields and starts FetchDriversTask. The task posts
 * an XML request with the zone id, parses each driver into a row map in the shared drivers list,
 * then binds that list to the ListView. The view is stretched to the full height of its rows, and
 * a tapped row goes to PhoneItemClickListener.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.ui.PhoneItemClickListener;
import app.ui.TimingsAdapter;
import app.ui.XmlParser;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClockedinDriverDetails extends Activity {

	public TextView headTitle, checkInTitle;
	public Button checkButton;
	public String city;
	public ListView driverlistView;
	public Dialog pDialog;
	public EditText starttime1;
	public EditText endtime1;
	public int count;
	public Spinner zoneSpinner;
	public ImageView backbtn;
	/**
	 * Rows for the list, one map per driver; the task only appends to it and nothing here clears
	 * it, so it starts empty only because the activity is new.
	 */
	public ArrayList<HashMap<String, String>> drivers= new ArrayList<HashMap<String, String>>();
	/**
	 * Scratch map for the row being parsed; a new map is made for each driver before it is added
	 * to drivers.
	 */
	public HashMap<String, String> data;
	public TimingsAdapter adapter;
	ArrayList<String> daysList = new ArrayList<String>();
	ArrayList<String> namesList = new ArrayList<String>();
	ArrayList<String> phoneNoList = new ArrayList<String>();
	/**
	 * zoneid goes into the request body as given, so a missing "ZoneId" extra sends the text
	 * "null".
	 */
	public String zoneid, dayname;
	/**
	 * Expected form is "h:mm AM-h:mm PM" or "hh:mm AM-hh:mm PM"; it must be present, since its
	 * length is read unguarded in onCreate.
	 */
	public String clockitime;

	/**
	 * Goes back through the normal back handling and then also opens the home screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(ClockedinDriverDetails.this, DeliverEm_Home.class);
		startActivity(i);

	}

	/**
	 * Reads the extras, wires the views and splits the clock-in text, then starts the download
	 * last so that zoneid is already set when the task reads it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clock_in_driver_layout);
		getActionBar();

		Intent i = getIntent();
		city = i.getStringExtra("city");
		i.getStringExtra("driverId");

		clockitime = i.getStringExtra("clockintime");
		zoneid = i.getStringExtra("ZoneId");

		backbtn = (ImageView) findViewById(R.id.tbackbtn1);

		checkInTitle = (TextView) findViewById(R.id.headText1);

		headTitle = (TextView) findViewById(R.id.headText);

		TextView restName = (TextView) findViewById(R.id.textView1);
		TextView restAddress = (TextView) findViewById(R.id.textView2);
		TextView time = (TextView) findViewById(R.id.name);

		starttime1 = (EditText) findViewById(R.id.starttime);
		endtime1 = (EditText) findViewById(R.id.endtime);

		checkButton = (Button) findViewById(R.id.button1);

		Button availDayTime = (Button) findViewById(R.id.button2);

		driverlistView = (ListView) findViewById(R.id.listview1);
		zoneSpinner = (Spinner) findViewById(R.id.spinner1);
		// The zone picker and check button are not used on this screen and are hidden.
		zoneSpinner.setVisibility(View.GONE);
		checkButton.setVisibility(View.GONE);

		// City textview
		headTitle.setText(city);
		checkInTitle.setText("Check-in");

		// Clearing the listeners leaves the time fields without click handling.
		starttime1.setOnClickListener(null);
		endtime1.setOnClickListener(null);

		System.out.println("clockitime" + clockitime);

		backbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent i = new Intent(ClockedinDriverDetails.this, DeliverEm_Home.class);
				startActivity(i);
			}
		});

		// "EEEE" gives the full weekday name in the default locale, e.g. "Monday".
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
		Date date = new Date();
		dayname = dayFormat.format(date);
		System.out.println("day" + dayname);

		// Date formatting

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = new Date();
		dateFormat.format(date1);

		SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
		Calendar cal = Calendar.getInstance();
		dateformat.format(cal.getTime());
		System.out.println("clockintime.length()" + clockitime.length());
		System.out.println("clockedintime" + clockitime);

		// "9:00 AM-5:00 PM" is 15 chars, so start is its first 7, "9:00 AM", and end is everything
		// after the last '-', "5:00 PM"; strings shorter than 15 leave both fields empty.
		if (clockitime.length() == 15) {

			starttime1.setText(clockitime.substring(0, 7));
			endtime1.setText(clockitime.substring(clockitime.lastIndexOf("-") + 1));
			System.out.println("clockintime.substring(0,7)" + clockitime.substring(0, 7));

		} else if (clockitime.length() >= 16) {
			System.out.println(
					"clockintime.substring(1)" + clockitime.substring(1));
			// At 16 chars or more, a second char other than ':' means a two-digit hour: "10:00
			// AM-5:00 PM" gives start "10:00 AM". "9:00 AM-10:00 PM" has ':' second and gives
			// start "9:00 AM".
			if (!clockitime.substring(1, 2).equalsIgnoreCase(":")) {
				starttime1.setText(clockitime.substring(0, 8));
				endtime1.setText(clockitime.substring(clockitime.lastIndexOf("-") + 1));
				System.out.println("clockintime.substring(0,8)" + clockitime.substring(0, 8));

			} else {
				starttime1.setText(clockitime.substring(0, 7));
				endtime1.setText(clockitime.substring(clockitime.lastIndexOf("-") + 1));
				System.out.println("clockintime.substring(0,7)" + clockitime.substring(0, 7));
			}
		}

		// Runs as a separate task so the network call is made off the main thread.
		new FetchDriversTask().execute();

	}

	/**
	 * Shows a blocking dialog, fetches and parses the driver list in the background, then binds
	 * the list and closes the dialog on the main thread.
	 */
	public class FetchDriversTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for PhoneItemClickListener. */
		public final ClockedinDriverDetails owner = ClockedinDriverDetails.this;
		/**
		 * Set only on a protocol or IO error, and read in onPostExecute to show the error toast.
		 */
		private boolean failed;

		public FetchDriversTask() {

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new Dialog(ClockedinDriverDetails.this);
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setContentView(R.layout.dialog);
			pDialog.setCancelable(false);
			TextView msg = (TextView) pDialog.findViewById(R.id.textView1);
			msg.setText("Loading ..");

			pDialog.show();

		}

		@Override
		public Void doInBackground(Void... arg0) {

			XmlParser parser = new XmlParser();
			HttpClient httpclient = new DefaultHttpClient();
			String dname = "";
			// XML body asking for all users in the given zone; zoneid is joined in as raw text.
			String head = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i ="
					+ " 'http://www.w3.org/2001/XMLSchemainstance'><GetAction>GetAllUsersInfobyZoneId</GetAction><ZoneId>" + zoneid + "</ZoneId>"
					+ "</GetDriverRequest>";
			HttpPost httppost = new HttpPost(
					ServiceUrl.of("https://www.service-host.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
			System.out.println(" Restaurant Directions " + head);

			// Lifts the strict-mode limits on network access for the thread that runs this code.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			StringEntity reqEntity = null;
			try {
				reqEntity = new StringEntity(head, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			reqEntity.setContentType("text/xml");

			// The request header asks for XML in UTF-8, matching the encoding used for the body.
			httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httppost.setEntity(reqEntity);
			HttpResponse response = null;

			// Network failures are printed and flagged for onPostExecute to report; the list stays
			// as filled so far and onPostExecute still runs.
			try {
				response = httpclient.execute(httppost);
				Log.i("WCFS", response.getStatusLine().toString());
				String result = EntityUtils.toString(response.getEntity());
				Document doc = parser.parse(result);
				Element element = doc.getDocumentElement();
				String ph;
				String image;

				// Check for DriversAvailableDaysandTimings

				NodeList nodeList = element.getElementsByTagName("DriversAvailableDaysandTimingsList");

				// Each timing list is handled on its own; a list with child entries adds one row
				// per entry.
				int nodeListLength = nodeList.getLength();

				for (int i = 0; i < nodeListLength; i++) {

					NodeList no = nodeList.item(i).getChildNodes();

					int length = no.getLength();

					// An empty timing list adds every entry from every DriversList, so two empty
					// timing lists would add each driver twice.
					if (length == 0) {
						// no timing entries: fall back to the full driver list
						NodeList nodeList1 = element.getElementsByTagName("DriversList");

						// Each child of a DriversList is cast to Element and read for name, phone
						// and image URL.
						for (int j = 0; j < nodeList1.getLength(); j++) {
							no = nodeList1.item(j).getChildNodes();
							length = no.getLength();

							for (int d = 0; d < length; d++) {

								element = (Element) no.item(d);
								data = new HashMap<String, String>();

								dname = parser.getTagValue(element, "DriverName").toString();
								data.put("nameList", dname);
								ph = parser.getTagValue(element, "PhoneNo").toString();
								data.put("phList", ph);

								image = parser.getTagValue(element, "UserImageUrl").toString();
								data.put("image", image);

								drivers.add(data);
							}
						}

					} else {

						// Same three fields as the fallback branch, stored under the same keys
						// "nameList", "phList" and "image".
						for (int j = 0; j < length; j++) {

							element = (Element) no.item(j);
							data = new HashMap<String, String>();

							dname = parser.getTagValue(element, "DriverName").toString();
							data.put("nameList", dname);
							ph = parser.getTagValue(element, "PhoneNo").toString();
							data.put("phList", ph);

							image = parser.getTagValue(element, "UserImageUrl").toString();
							data.put("image", image);

							drivers.add(data);

						}
					}
				}

			} catch (ClientProtocolException e) {
				failed = true;
				e.printStackTrace();
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			} finally {
				// Runs whether or not the request failed, releasing the client's connections.
				httpclient.getConnectionManager().shutdown();
			}

			return null;
		}

		
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs even after a failure, binding whatever rows were added before the error,
			// possibly none.
			adapter = new TimingsAdapter(ClockedinDriverDetails.this, drivers);
			driverlistView.setAdapter(adapter);
			System.out.println("weekTimings1.size()" + drivers.size());

			// expand the list to the full height of its items
			if (drivers.size() != 0) {
				ListAdapter listAdapter = driverlistView.getAdapter();

				if (listAdapter != null) {

					int totalHeight = 0;
					// Rows are measured with the list's current width and no height limit, so each
					// reports its natural height.
					int width = View.MeasureSpec.makeMeasureSpec(
							driverlistView.getWidth(),
							View.MeasureSpec.UNSPECIFIED);

					View listItem = null;
					for (int i = 0; i < listAdapter.getCount(); i++) {
						listItem = listAdapter.getView(i, listItem,
								driverlistView);

						// Only the first view gets explicit layout params; later calls may reuse
						// the same view through the convertView argument.
						if (i == 0) {
							listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
						}

						listItem.measure(width, View.MeasureSpec.UNSPECIFIED);

						totalHeight += listItem.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = driverlistView.getLayoutParams();

					// Adds one divider per row: 3 rows of 100 px with a 2 px divider give 306 px.
					params.height = totalHeight + driverlistView.getDividerHeight() * listAdapter.getCount();

					driverlistView.setLayoutParams(params);
					driverlistView.requestLayout();
				}
			}
			
			// The dialog is closed before the error toast shows, so the message is not hidden
			// behind it.
			pDialog.dismiss();
			if (failed) {
				Toast.makeText(ClockedinDriverDetails.this, "Unable to load drivers", Toast.LENGTH_LONG).show();
			}

			// The listener receives the task itself, which gives it the screen through owner.
			driverlistView.setOnItemClickListener(new PhoneItemClickListener(this));

		}

	}

}
