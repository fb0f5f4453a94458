/*
 * Shows the drivers available in a city on one date within up to three time ranges. onCreate reads
 * the city, a MM/dd/yyyy date, a day name and three optional from-to ranges from the Intent, shows
 * the date in a longer form and builds one Availability XML fragment per usable range.
 * AvailabilityLoadTask shows a loading dialog, posts all fragments in one request, and turns each
 * returned availability element into a map with timings, nameList and image keys. Consecutive rows
 * that repeat a timing or a driver get blank values, and onPostExecute hands the maps to a
 * TimingsAdapter.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.ui.TimingsAdapter;
import app.ui.BackClickListener;
import app.ui.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class DriversSelectByWeekday extends Activity {
	/**
	 * xml1, xml2 and xml3 stay null unless the matching range passes the checks in onCreate; null
	 * fragments are left out of the request.
	 */
	public String city, dateText, dayText, time1Range, time2Range, time3Range, xml1 = null,isoDate;
	public String xml2 = null, xml3 = null;
	public String[] time1Parts, time2Parts, time3Parts;
	/**
	 * Map for the response row being parsed; a new one is created per row.
	 */
	public HashMap<String, String> driverEntry;
	public ArrayList<HashMap<String, String>> driverEntries = new ArrayList<HashMap<String, String>>();
	/**
	 * Timing and driver name of the previous row, used to blank repeats; both start null.
	 */
	public String lastTiming, lastDriverName;
	public TextView headText, timingsText;
	public Button backButton;
	public ListView driversListView;
	public TimingsAdapter adapter;
	public Dialog d;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_selectby_city);
		Intent i = getIntent();
		city = i.getStringExtra("city");
		dateText = i.getStringExtra("dateText");
		dayText = i.getStringExtra("dayText");
		time1Range = i.getStringExtra("Time1");
		time2Range = i.getStringExtra("Time2");
		time3Range = i.getStringExtra("Time3");
		System.out.println("date" + dateText);
		System.out.println("day" + dayText);
		// dateText must follow MM/dd/yyyy; the parsed date is reformatted below for display and
		// for the request.
		SimpleDateFormat dfm = new SimpleDateFormat("MM/dd/yyyy");
		Date date = null;
		try {
			date = dfm.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
		// Display form: abbreviated month, a dot, two-digit day followed by the literal text th,
		// then the year.
		SimpleDateFormat df = new SimpleDateFormat("MMM. dd'th' yyyy");
		String dateString = df.format(date);
	
		// Year-month-day form sent as AvailableDateTime in every fragment.
		SimpleDateFormat dfm1 = new SimpleDateFormat("yyyy-MM-dd");
		isoDate = dfm1.format(date);
		// A range is used only when non-null, non-empty and containing a hyphen. It is split on
		// hyphens and the first two pieces, trimmed, become from and to, so 9:00 AM - 12:00 PM
		// gives 9:00 AM and 12:00 PM; further pieces are ignored.
		if (time1Range != null && !time1Range.equalsIgnoreCase("")
				&& time1Range.contains("-")) {
			time1Parts = time1Range.split("-");
			xml1 = "<Availability>"
					+ "<AvailableDateTime>"
					+ isoDate
					+ "</AvailableDateTime>"
					+ "<AvailableTimeFrom>"
					+ escapeXml(time1Parts[0].trim())
					+ "</AvailableTimeFrom><AvailableTimeTo>"
					+ escapeXml(time1Parts[1].trim())
					+ "</AvailableTimeTo><City>"
					+ escapeXml(city)
					+ "</City><DayAvailable>"
					+ escapeXml(dayText)
					+ "</DayAvailable></Availability>";
		}
		// Same rule as the first range, filling xml2; all fragments share the date, city and day.
		if (time2Range != null && !time2Range.equalsIgnoreCase("")
				&& time2Range.contains("-")) {
			time2Parts = time2Range.split("-");
			xml2 = "<Availability>"
					+ "<AvailableDateTime>"
					+ isoDate
					+ "</AvailableDateTime>"
					+ "<AvailableTimeFrom>"
					+ escapeXml(time2Parts[0].trim())
					+ "</AvailableTimeFrom><AvailableTimeTo>"
					+ escapeXml(time2Parts[1].trim())
					+ "</AvailableTimeTo><City>"
					+ escapeXml(city)
					+ "</City><DayAvailable>"
					+ escapeXml(dayText)
					+ "</DayAvailable></Availability>";
		}
		// Same rule again for the third range, filling xml3.
		if (time3Range != null && !time3Range.equalsIgnoreCase("")
				&& time3Range.contains("-")) {
			time3Parts = time3Range.split("-");
			xml3 = "<Availability>"
					+ "<AvailableDateTime>"
					+ isoDate
					+ "</AvailableDateTime>"
					+ "<AvailableTimeFrom>"
					+ escapeXml(time3Parts[0].trim())
					+ "</AvailableTimeFrom><AvailableTimeTo>"
					+ escapeXml(time3Parts[1].trim())
					+ "</AvailableTimeTo><City>"
					+ escapeXml(city)
					+ "</City><DayAvailable>"
					+ escapeXml(dayText)
					+ "</DayAvailable></Availability>";
		}
		System.out.println(dateString);
		headText = (TextView) findViewById(R.id.headText);
		timingsText = (TextView) findViewById(R.id.timings);
		backButton=(Button) findViewById(R.id.tbackbtn);
		driversListView = (ListView) findViewById(R.id.listview1);
		headText.setText(city);
		timingsText.setText(dateString);
		// Started after the fragments exist, since doInBackground reads xml1 to xml3.
		new AvailabilityLoadTask().execute();

	}

	/** Escapes a value for use as XML text; null stays null. */
	static String escapeXml(String value) {
		// Every text value placed in a fragment except the formatted date passes through here, so
		// characters such as < and & arrive as entities.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Runs the request on a worker thread; loadFailed carries a network failure from
	 * doInBackground to onPostExecute.
	 */
	public class AvailabilityLoadTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for BackClickListener. */
		public final DriversSelectByWeekday outer = DriversSelectByWeekday.this;
		private boolean loadFailed;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field d so onPostExecute can dismiss it; the user cannot cancel
			// it.
			d = new Dialog(DriversSelectByWeekday.this);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.dialog);
			d.setCancelable(false);
			TextView loading = (TextView) d.findViewById(R.id.textView1);
			loading.setText("Loading ..");
			d.show();
		}

		@Override
		public Void doInBackground(Void... arg0) {
			XmlParser parser = new XmlParser();

			HttpClient httpclient = new DefaultHttpClient();

			// Fragments are appended in range order; if none was built, the request carries an
			// empty AvailabilitytimingsList.
			String xmlSample = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>"
					+ "<AvailabilitytimingsList>";
			if (xml1 != null) {
				xmlSample += xml1;
			}
			if (xml2 != null) {
				xmlSample += xml2;
			}
			if (xml3 != null) {
				xmlSample += xml3;
			}
			xmlSample += "</AvailabilitytimingsList><GetAction>AvailiableInfo</GetAction></GetDriverRequest>";

			HttpPost httppost = new HttpPost(ServiceUrl.of("https://www.service.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
			System.out.println(" Restaurant Directions " + xmlSample);
			StringEntity se = null;

			// The relaxed policy applies only to the worker thread calling it.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);

			try {
				// UTF-8 is always available in Java, so se is set before use.
				se = new StringEntity(xmlSample, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			se.setContentType("text/xml");
			httppost.setHeader("Content-Type",
					"application/xml;charset=UTF-8");

			httppost.setEntity(se);
			try {
				HttpResponse httpResponse = httpclient.execute(httppost);

				Log.i("WCFS", httpResponse.getStatusLine().toString());

				HttpEntity bodyEntity = httpResponse.getEntity();
				// parse the response entity stream
				String r1 = EntityUtils.toString(bodyEntity);

				Document doc = parser.parse(r1);

				Element root = doc.getDocumentElement();

				Element el = null;

				// Every DriverAvailabilityList at any depth contributes its children as rows, in
				// document order.
				NodeList menuitemslist = root
						.getElementsByTagName("DriverAvailabilityList");
				for (int i = 0; i < menuitemslist.getLength(); i++) {

					Element element = (Element) menuitemslist.item(i);

					NodeList list = element.getChildNodes();

					for (int j = 0; j < list.getLength(); j++) {

						// Each child is cast to Element, so the list is expected to contain
						// element nodes only.
						el = (Element) list.item(j);

						driverEntry = new HashMap<String, String>();

						System.out.println("Service Time "
								+ parser.readValue(el, "AvailableTimings")
										.toString()
								+ ", "
								+ parser.readValue(el, "DriverName").toString());
						System.out.println("Saved Time " + lastTiming + ", "
								+ lastDriverName);

						// Compared with the previous row, ignoring case. For rows (9-12, X),
						// (9-12, X), (9-12, Y), (1-4, Y) the maps come out full, all three blank,
						// timings blank with Y's name and image, then full again. The first row
						// always takes the else branch because equalsIgnoreCase(null) is false.
						if (parser.readValue(el, "AvailableTimings").toString()
								.equalsIgnoreCase(lastTiming)) {
							System.out.println("Inside if");
							// Same timing as the row before: the timing is blank and the driver
							// decides the other two keys.
							driverEntry.put("timings", "");

							lastTiming = parser.readValue(el,
									"AvailableTimings").toString();

							// Same driver as well: name and image hold empty strings.
							if (parser.readValue(el, "DriverName").toString()
									.equalsIgnoreCase(lastDriverName)) {
								lastDriverName = parser.readValue(el,
										"DriverName").toString();
								driverEntry.put("nameList", "");
								driverEntry.put("image", "");
							} else {
								lastDriverName = parser.readValue(el,
										"DriverName").toString();
								driverEntry.put("nameList", parser
										.readValue(el, "DriverName").toString());

								driverEntry.put("image", parser.readValue(el,
										"UserImageUrl").toString());
							}

						} else {
							// A new timing updates both trackers and fills every key, so a driver
							// already listed under an earlier timing is shown again.
							System.out.println("Inside else if");
							driverEntry.put("timings", parser.readValue(el,
									"AvailableTimings").toString());

							lastTiming = parser.readValue(el,
									"AvailableTimings").toString();

							lastDriverName = parser.readValue(el,
									"DriverName").toString();
							driverEntry.put("nameList", parser.readValue(el,
									"DriverName").toString());

							driverEntry.put("image", parser.readValue(el,
									"UserImageUrl").toString());
						}
						// Every row adds a map, blank or not, so driverEntries has one entry per
						// parsed child.
						driverEntries.add(driverEntry);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// A network or protocol failure makes onPostExecute show the failure message in
				// place of the empty message.
				loadFailed = true;
			} catch (IOException e) {
				e.printStackTrace();
				loadFailed = true;
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (loadFailed) {

				Toast.makeText(DriversSelectByWeekday.this,
						"Could not load drivers, check the network", Toast.LENGTH_LONG).show();

			} else if (driverEntries.size() == 0) {

				Toast.makeText(DriversSelectByWeekday.this,
						"Drivers not available", Toast.LENGTH_LONG).show();

			}
			// The adapter is set, the dialog dismissed and the back button wired in every outcome,
			// failure included.
			adapter = new TimingsAdapter(DriversSelectByWeekday.this,
					driverEntries);
			driversListView.setAdapter(adapter);
			d.dismiss();
			// The back button has no listener until loading finishes.
			backButton.setOnClickListener(new BackClickListener(this));

		}

	}

}
