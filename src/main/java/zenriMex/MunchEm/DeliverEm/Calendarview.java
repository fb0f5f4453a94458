/*
 * Shows a month calendar of one driver's availability and lets the user pick dates to pass on to a
 * request screen. onCreate reads the driver and zone extras and binds a weekday header grid and a
 * date grid backed by the static CalendarAdapter. It then starts an AvailabilityLoader for the
 * current month; the previous/next handlers move currentMonth and reload through updateMonthView.
 * The loader posts the driver id, month and year as XML, parses weekly and per-date entries into
 * this activity's lists, and then marks the open dates in CalendarAdapter.eventDates. Cell taps
 * toggle CalendarAdapter.selectedDays, which the proceed button turns into date strings and flags
 * for DynamicRequestChange.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.ui.CalendarAdapter;
import app.ui.WeekdayAdapter;
import app.ui.XmlParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Calendarview extends Activity {

	/**
	 * One map per child of a DriversRequestList element, keyed avastatus, dates, ids, reqids,
	 * reqtimings, TimeFrom and TimeTo; sent on as "listItems".
	 */
	public ArrayList<HashMap<String, String>> dateEntries = new ArrayList<HashMap<String, String>>();
	/**
	 * One map per weekly entry, keyed days, status, weektimings, TimeFrom, TimeTo, ids and Reqids;
	 * onPostExecute reads it to find unavailable weekdays, and it is sent on as "listItems1".
	 */
	public ArrayList<HashMap<String, String>> dayEntries = new ArrayList<HashMap<String, String>>();
	/**
	 * Scratch maps, replaced with a new map for each parsed element so every list entry is a
	 * distinct object.
	 */
	public HashMap<String, String> dateEntry;
	public HashMap<String, String> dayEntry;
	/**
	 * Holds the shown month formatted as MM, a space and yyyy; characters 0-2 are the month and
	 * 3-7 the four-digit year, which the loader and the proceed extras split out.
	 */
	public String monthYear;
	public String driverId, zoneId, city, zoneType;
	public TextView headerText;
	public ImageView backButton;
	public RelativeLayout titleLayout;
	/**
	 * The same instance is passed to the CalendarAdapter constructor and is changed in place by
	 * the previous/next handlers.
	 */
	public GregorianCalendar currentMonth; // the month currently shown
	public static CalendarAdapter calendarAdapter;

	public ExpandableHeightGridView dateGrid;
	public WeekdayAdapter weekdayAdapter;
	public static ArrayList<String> sessionDates = new ArrayList<String>();
	/**
	 * Dates whose Status is true; per-date children contribute their first 10 characters, the
	 * empty-list fallback the full text.
	 */
	public ArrayList<String> availableDates = new ArrayList<String>();
	/**
	 * Static, so it outlives the activity; it collects non-true dates, gets blockedDates merged
	 * in, loses any date that is also available, filters eventDates and is then cleared.
	 */
	public static ArrayList<String> unavailableDates = new ArrayList<String>();
	public static ArrayList<String> pendingDates = new ArrayList<String>();
	public ArrayList<String> weekdayNames = new ArrayList<String>();
	/**
	 * Built from the tapped cells when proceed is pressed; emptied on every cell tap and again
	 * after launching the next screen.
	 */
	public static ArrayList<String> selectedDates;
	/**
	 * A set, so a date returned false more than once is merged into unavailableDates only once.
	 */
	public Set blockedDates = new HashSet();
	/**
	 * Parallel to selectedDates: entry i is "true" when selected date i appears in
	 * CalendarAdapter.eventDates.
	 */
	public static ArrayList<String> dotFlags = new ArrayList<String>();
	/**
	 * Header labels starting on Sunday, shown through WeekdayAdapter.
	 */
	public String[] dayAbbreviations = new String[] { "Su", "M", "Tu", "W", "Th", "F", "S" };
	/**
	 * Full weekday names with no weekly entry whose status is true; rebuilt in onPostExecute after
	 * a successful load.
	 */
	public ArrayList<String> unavailableWeekdays = new ArrayList<String>();
	/**
	 * Shared by both buttons, so a click on either within 2000 ms of the last accepted click on
	 * either is ignored.
	 */
	public long lastClickTime = 0;

	/**
	 * Returns true if Wi-Fi, mobile or the active network reports connected; a null NetworkInfo is
	 * skipped, and a later check never resets an earlier true.
	 */
	public static boolean isNetworkAvailable(Calendarview calendarView) {
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) calendarView
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null) {
			if (wifi.isConnected()) {
				isConnected = true;
			}
		}
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null) {
			if (mobile.isConnected()) {
				isConnected = true;
			}
		}
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.isConnected()) {
				isConnected = true;
			}
		}
		return isConnected;
	}

	/**
	 * Runs after a month change. The loader is asynchronous, so buildCalendar and the
	 * notifications here run before the new month's data arrives; onPostExecute notifies the
	 * adapter again once eventDates is filled.
	 */
	public void updateMonthView() {
		// show the month and year in the title
		((TextView) findViewById(R.id.title)).setText(android.text.format.DateFormat.format(
				"MMMM yyyy", currentMonth));
		// reload the schedule of the shown month
		String shownMonth = (String) android.text.format.DateFormat.format("MM yyyy", currentMonth);
		monthYear = shownMonth;
		AvailabilityLoader loader = new AvailabilityLoader(shownMonth.substring(0, 2),
				shownMonth.substring(3, 7));
		loader.execute();
		calendarAdapter.buildCalendar(); // refresh the calendar
		calendarAdapter.notifyDataSetChanged(); // refresh the data
		calendarAdapter.notifyDataSetChanged();// in the adapter
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		// Makes default-locale formatting use US English, so the month title and the yyyy-MM-dd
		// parse in onPostExecute do not depend on the device locale.
		Locale.setDefault(Locale.US);
		Intent intent = getIntent();
		// Each extra is null when absent and is forwarded as-is to the next screens.
		driverId = intent.getStringExtra("driverId");
		zoneType = intent.getStringExtra("ZoneType");
		zoneId = intent.getStringExtra("ZoneId");
		city = intent.getStringExtra("city");
		titleLayout = (RelativeLayout) findViewById(R.id.titleMain);
		headerText = (TextView) findViewById(R.id.headText1);
		backButton = (ImageView) findViewById(R.id.tbackbtn1);
		// Monday to Sunday, compared ignoring case with DayAvailable values; onPostExecute
		// compares the unavailable count with these seven.
		weekdayNames.add("Monday");
		weekdayNames.add("Tuesday");
		weekdayNames.add("Wednesday");
		weekdayNames.add("Thursday");
		weekdayNames.add("Friday");
		weekdayNames.add("Saturday");
		weekdayNames.add("Sunday");
		headerText.setText("Availability");
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		currentMonth = (GregorianCalendar) GregorianCalendar.getInstance();
		System.out.println("months" + currentMonth);
		GregorianCalendar calendar = (GregorianCalendar) currentMonth.clone();
		// Built before the loader starts so that onPostExecute always has an adapter to fill and
		// refresh.
		calendarAdapter = new CalendarAdapter(this, currentMonth);

		weekdayAdapter = new WeekdayAdapter(this, dayAbbreviations);
		dateGrid = (ExpandableHeightGridView) findViewById(R.id.gridview2);
		GridView weekdayGrid = (GridView) findViewById(R.id.gridview1);
		Button proceedButton = (Button) findViewById(R.id.button1);
		Button scheduleButton = (Button) findViewById(R.id.button2);
		dateGrid.setExpanded(true);
		weekdayGrid.setAdapter(weekdayAdapter);
		dateGrid.setAdapter(calendarAdapter);
		((TextView) findViewById(R.id.title)).setText(android.text.format.DateFormat.format(
				"MMMM yyyy", currentMonth));

		Handler handler = new Handler();
		// Initial load for the current month, using the same month/year split as updateMonthView.
		monthYear = (String) android.text.format.DateFormat.format("MM yyyy", currentMonth);
		AvailabilityLoader loader = new AvailabilityLoader(monthYear.substring(0, 2),
				monthYear.substring(3, 7));
		loader.execute();
		// adapter refreshes the dates and events based on current month
		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);
		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the first month of the year the calendar moves to the last month of the
				// previous year with day 1, so going back from January lands on December 1 of the
				// year before. Otherwise add keeps the day, clamped to the shorter month, so the
				// 31st becomes the 30th when the earlier month has 30 days.
				if (currentMonth.get(GregorianCalendar.MONTH) == currentMonth
						.getActualMinimum(GregorianCalendar.MONTH)) {
					currentMonth.set((currentMonth.get(GregorianCalendar.YEAR) - 1),
							currentMonth.getActualMaximum(GregorianCalendar.MONTH), 1);
				} else {
					currentMonth.add(GregorianCalendar.MONTH, -1);
				}
				updateMonthView();
			}
		});
		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the previous handler: at the last month it jumps to the first month of
				// the next year on day 1, otherwise it adds one month.
				if (currentMonth.get(GregorianCalendar.MONTH) == currentMonth
						.getActualMaximum(GregorianCalendar.MONTH)) {
					currentMonth.set((currentMonth.get(GregorianCalendar.YEAR) + 1),
							currentMonth.getActualMinimum(GregorianCalendar.MONTH), 1);
				} else {
					currentMonth.add(GregorianCalendar.MONTH, 1);
				}
				updateMonthView();
			}
		});
		titleLayout.setVisibility(View.VISIBLE);
		// Toggles a cell in the static CalendarAdapter.selectedDays: a selected cell turns white
		// and its key is deleted, an unselected one gets the selectedItem colour and is stored as
		// true. Either way the collected lists are emptied so proceed rebuilds them from the
		// current selection.
		dateGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SparseBooleanArray selected = CalendarAdapter.selectedDays;
				System.out.println("position in toggle"
						+ !CalendarAdapter.selectedDays.get(position));
				view.setBackgroundResource(CalendarAdapter.selectedDays.get(position) == true ? R.color.white
						: R.color.selectedItem);
				boolean vala = !CalendarAdapter.selectedDays.get(position);
				if (vala) {
					selected.put(position, vala);
				} else {
					selected.delete(position);
				}
				selectedDates.clear();
				dotFlags.clear();
			}
		});
		// Created after the listeners are registered, but before any click can run, since onCreate
		// finishes on the UI thread first.
		selectedDates = new ArrayList<String>();

		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {

					return;
				}

				lastClickTime = SystemClock.elapsedRealtime();
				// The empty branch means continue when connected; otherwise a toast is shown and
				// nothing is sent.
				if (isNetworkAvailable((Calendarview.this))) {
				} else {
					Toast.makeText(Calendarview.this, "Please check your internet connection.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				SparseBooleanArray selectedDays = CalendarAdapter.selectedDays;
				if (selectedDays.size() == 0)
					Toast.makeText(getApplicationContext(), "Please Select dates ",
							Toast.LENGTH_LONG).show();
				if (selectedDays.size() != 0) {
					// keyAt gives the grid position of a selected cell, which indexes
					// CalendarAdapter.dateList to get that cell's date text.
					for (int i = 0; i < selectedDays.size(); i++) {
						if (selectedDays.valueAt(i)) {
							System.out.println("selected ids"
									+ CalendarAdapter.dateList.get(selectedDays.keyAt(i))
											.toString());
							selectedDates.add(CalendarAdapter.dateList.get(selectedDays.keyAt(i))
									.toString().toString());
						}
					}
					// For example, with selected dates [d1, d2] and eventDates holding only d2,
					// dotFlags becomes ["false", "true"].
					for (int dt = 0; dt < selectedDates.size(); dt++) {
						String paststatus = "false";
						String datee = selectedDates.get(dt);
						for (int pf = 0; pf < CalendarAdapter.eventDates.size(); pf++) {
							if (CalendarAdapter.eventDates.get(pf).equalsIgnoreCase(datee)) {
								paststatus = "true";
							}
						}
						dotFlags.add(paststatus);
					}
					System.out.println("selected dates length" + selectedDates.size());
					// The finally block clears selectedDates and closes this screen even if
					// startActivity throws.
					try {
						Intent i = new Intent(Calendarview.this, DynamicRequestChange.class);
						i.putStringArrayListExtra("dateList", selectedDates);
						i.putStringArrayListExtra("dotList", dotFlags);
						// The lists of HashMaps travel as Serializable extras.
						i.putExtra("listItems", dateEntries);
						i.putExtra("listItems1", dayEntries);
						i.putExtra("driverId", driverId);
						i.putExtra("city", city);
						i.putExtra("zoneid", zoneId);
						i.putExtra("zonetype", zoneType);
						// Month and year follow whichever month is shown when proceed is pressed.
						i.putExtra("month", monthYear.substring(0, 2));
						i.putExtra("year", monthYear.substring(3, 7));
						startActivity(i);
					} finally {
						selectedDates.clear();
						finish();
					}
				}
			}
		});

		// Same debounce and network check as proceed, but it opens DynamicChangeSchedule with only
		// the driver and zone extras and needs no selection.
		scheduleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {

					return;
				}

				lastClickTime = SystemClock.elapsedRealtime();
				if (isNetworkAvailable((Calendarview.this))) {
				} else {
					Toast.makeText(Calendarview.this, "Please check your internet connection.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try 
				{
					Intent i = new Intent(Calendarview.this, DynamicChangeSchedule.class);
					i.putExtra("driverId", driverId);
					i.putExtra("city", city);
					i.putExtra("zoneid", zoneId);
					i.putExtra("zonetype", zoneType);
					startActivity(i);
				}
				finally 
				{
					finish();
				}
			}
		});
	}

	/**
	 * Loads one month: onPreExecute shows a blocking dialog, doInBackground fetches and parses
	 * into the outer activity's lists, and onPostExecute derives the open dates on the UI thread.
	 * A non-null errorMessage marks a failed run.
	 */
	public class AvailabilityLoader extends AsyncTask<Void, Void, Void> {
		public String month, year;
		public Dialog loadingDialog;
		public String errorMessage = null;

		public AvailabilityLoader(String month, String year) {
			this.month = month;
			this.year = year;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it on
			// either outcome.
			loadingDialog = new Dialog(Calendarview.this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			TextView loadingText = (TextView) loadingDialog.findViewById(R.id.textView1);
			loadingText.setText("Loading ..");
			loadingDialog.show();
		}

		@Override
		public Void doInBackground(Void... arg0) {
			XmlParser parser = new XmlParser();
			// Emptied at the start of each run so results from the previously shown month are not
			// mixed in.
			availableDates.clear();
			pendingDates.clear();
			sessionDates.clear();
			unavailableDates.clear();
			dayEntries.clear();
			dateEntries.clear();
			blockedDates.clear();
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = null;
				httpPost = new HttpPost(
						ServiceUrl.of("https://www.deliveries.example/Services/Driverservice.svc/json/GetDriverAvailableTimingsByDriverId?APIKEY=YOUR_API_KEY"));
				StringBuilder sbb = new StringBuilder();
				// The driver id is HTML-escaped, and String.valueOf turns a null id into the text
				// "null"; month and year are inserted unescaped.
				sbb.append("<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><DriverId>"
						+ TextUtils.htmlEncode(String.valueOf(driverId))
						+ "</DriverId><Month>"
						+ month
						+ "</Month><Year>"
						+ year + "</Year></GetDriverRequest>");
				String sb = sbb.toString();
				System.out.println(" Restaurant Directions " + sb);
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
						.build();
				StrictMode.setThreadPolicy(policy);
				StringEntity entity1 = null;
				entity1 = new StringEntity(sb, "UTF-8");

				// The content type is set both on the entity and as an explicit request header.
				entity1.setContentType("text/xml");
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				httpPost.setEntity(entity1);
				HttpResponse response;
				response = httpClient.execute(httpPost);
				Log.i("WCFS", response.getStatusLine().toString());
				// The response body is read as a string and turned into a DOM by XmlParser.
				String responseText = EntityUtils.toString(response.getEntity());
				Document doc2 = parser.parseXml(responseText);
				Element root1 = doc2.getDocumentElement();
				// DriversRequestList holds per-date entries and DriversAvailableDaysandTimingsList
				// holds weekly entries; each is walked separately below.
				NodeList cItems = root1.getElementsByTagName("DriversRequestList");
				NodeList cItems2 = root1.getElementsByTagName("DriversAvailableDaysandTimingsList");
				int numItemsema = cItems.getLength();
				int numItemsemd = cItems2.getLength();
				System.out.println("leng" + numItemsemd);
				// A weekly list element with no children falls back to every Availability element
				// in the document and records false days in unavailableWeekdays; otherwise each
				// child becomes a dayEntry.
				for (int size = 0; size < numItemsemd; size++) {
					NodeList cemaild = cItems2.item(size).getChildNodes();
					int maildSize = cemaild.getLength();
					System.out.println("list length " + cemaild.getLength());
					if (maildSize == 0) {
						NodeList availNodes = root1.getElementsByTagName("Availability");
						for (int s = 0; s < availNodes.getLength(); s++) {
							NodeList cItemas = availNodes.item(s).getChildNodes();
							int numItemas = cItemas.getLength();
							System.out.println("list length1 " + cItemas.getLength());
							for (int m = 0; m < numItemas; m++) {
								// A non-element child, such as whitespace text, makes this cast
								// throw, which the outer catch turns into the error path.
								Element e1 = (Element) cItemas.item(m);
								// later lookups in this loop start from the last parsed element
								root1 = e1;
								System.out.println("(parser11.getValue(e1,KEY_DAY).toString()"
										+ parser.getValue(e1, "DayAvailable").toString());
								String status = parser.getValue(e1, "Status").toString();
								if (status.equalsIgnoreCase("false")) {
									unavailableWeekdays.add(parser.getValue(e1, "DayAvailable").toString());
								}
							}
						}
					}
					else{
				
					for (int i = 0; i < maildSize; i++) {
						dayEntry = new HashMap<String, String>();
						Element e1 = (Element) cemaild.item(i);
						root1 = e1;
						System.out.println("(parser11.getValue(e1,KEY_DAY).toString()"
								+ parser.getValue(e1, "DayAvailable").toString());
						dayEntry.put("days", parser.getValue(e1, "DayAvailable").toString());
						dayEntry.put("status", parser.getValue(e1, "Status").toString());
						dayEntry.put("weektimings", parser.getValue(e1, "AvailableTimings").toString());
						dayEntry.put("TimeFrom", parser.getValue(e1, "AvailableTimeFrom").toString());
						dayEntry.put("TimeTo", parser.getValue(e1, "AvailableTimeTo").toString());
						dayEntry.put("ids", parser.getValue(e1, "AvailabilityId").toString());
						dayEntry.put("Reqids", parser.getValue(e1, "RequestId").toString());
						dayEntries.add(dayEntry);
					}}
					
				}
				// Per-date entries: an empty DriversRequestList element falls back to every
				// Availability element, otherwise each child is split by Status.
				for (int v = 0; v < numItemsema; v++) {
					NodeList cItemsema = cItems.item(v).getChildNodes();
					int coordsSizema = cItemsema.getLength();
					if (coordsSizema == 0) {
						// Starts again from the document element, because root1 was reassigned to
						// the last parsed element in the weekly loop.
						NodeList availNodes = doc2.getDocumentElement().getElementsByTagName("Availability");

						for (int s = 0; s < availNodes.getLength(); s++) {
							NodeList cItemas = availNodes.item(s).getChildNodes();
							int numItemas = cItemas.getLength();

							for (int m = 0; m < numItemas; m++) {
								Element e1 = (Element) cItemas.item(m);
								root1 = e1;

								String status = parser.getValue(e1, "Status").toString();
								if (status.equalsIgnoreCase("true")) {
									availableDates.add(parser.getValue(e1, "AvailableDateTime").toString());
								} else {
									unavailableDates.add(parser.getValue(e1, "AvailableDateTime")
											.toString());
								}

							}
						}
					} else {
						// Status true sends the first 10 characters to availableDates, "false"
						// sends them to blockedDates, and any other status to neither; every child
						// still gets a full dateEntry.
						for (int mt = 0; mt < coordsSizema; mt++) {
							Element e1 = (Element) cItemsema.item(mt);
							root1 = e1;
							System.out.println("(parser11.getValue(e1,KEY_DATE).toString()"
									+ parser.getValue(e1, "AvailableDateTime").toString());
							System.out.println("(parser11.getValue(e1,status).toString()"
									+ parser.getValue(e1, "Status").toString());

							dateEntry = new HashMap<String, String>();
							if (parser.getValue(e1, "Status").toString().equalsIgnoreCase("true")) {
								// A value shorter than 10 characters makes substring throw, which
								// ends the run on the error path.
								availableDates.add(parser.getValue(e1, "AvailableDateTime").toString()
										.substring(0, 10));
								dateEntry.put("dates",
										parser.getValue(e1, "AvailableDateTime").toString());
								dateEntry.put("ids", parser.getValue(e1, "AvailabilityId").toString());
							} else if (parser.getValue(e1, "Status").toString()
									.equalsIgnoreCase("false")) {
								blockedDates.add(parser.getValue(e1, "AvailableDateTime").toString()
										.substring(0, 10));
							}
							dateEntry.put("avastatus", parser.getValue(e1, "Status").toString());
							dateEntry.put("dates", parser.getValue(e1, "AvailableDateTime").toString());
							dateEntry.put("ids", parser.getValue(e1, "AvailabilityId").toString());
							dateEntry.put("reqids", parser.getValue(e1, "RequestId").toString());
							dateEntry.put("reqtimings", parser.getValue(e1, "AvailableTimings")
											.toString());
							dateEntry.put("TimeFrom", parser.getValue(e1, "AvailableTimeFrom").toString());
							dateEntry.put("TimeTo", parser.getValue(e1, "AvailableTimeTo").toString());
							dateEntries.add(dateEntry);
						}
					}
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
				errorMessage = "Yes";
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println(("listitems1" + dayEntries));
			if (errorMessage == null) {
				// A weekday is unavailable unless some weekly entry has the same name and status
				// true. For example, Monday true and Tuesday false leave Tuesday plus the five
				// unlisted days, six names in all; the inner loop stops at the first match.
				unavailableWeekdays.clear();
				for (int p = 0; p < weekdayNames.size(); p++) {
					boolean actualitem = false;
					for (int d = 0; d < dayEntries.size() && actualitem == false; d++) {
						if ((weekdayNames.get(p).equalsIgnoreCase(dayEntries.get(d).get("days")))
								&& (dayEntries.get(d).get("status").equalsIgnoreCase("true"))) {
							actualitem = true;
						}
					}
					if (actualitem == false) {
						unavailableWeekdays.add(weekdayNames.get(p));
					}
				}
				System.out.println("myset" + blockedDates);
				// Only dates returned false are merged here, after the fallback ones already in
				// the list.
				unavailableDates.addAll(blockedDates);
				System.out.println("items2 and items3" + availableDates + "" + unavailableDates);
				// For each available date, the first equal unavailable date is removed. The loop's
				// increment runs once more after a match, hence start - 1: with unavailable [A, B]
				// and available B, the match is at 1, start ends at 2, and index 1 is removed.
				for (int UA = 0; UA < availableDates.size(); UA++) {
					if (unavailableDates.size() != 0) {
						System.out.println("check1false");
						boolean cc = false;
						int start = 0;
						for (; start < unavailableDates.size() && cc == false; start++) {
							if (availableDates.get(UA)
									.equalsIgnoreCase(unavailableDates.get(start))) {
								cc = true;
							}
						}
						if (cc == true) {
							unavailableDates.remove(start - 1);
						}
					}
				}
				System.out.println("weeks" + unavailableWeekdays);
				System.out.println("items3" + unavailableDates);
				System.out.println("items2" + availableDates);
				System.out.println("items length--" + availableDates.size());
				System.out.println("removeitems length--" + unavailableDates.size());
				// pad single-digit entries with a leading zero
				for (int i = 0; i != availableDates.size(); i++) {
					if (availableDates.get(i).length() == 1) {
						availableDates.set(i, "0" + availableDates.get(i));
					}
				}
				// drop the dates that fall on unavailable weekdays
				if (unavailableWeekdays.size() != 7) {
					calendarAdapter.markedDays.addAll(CalendarAdapter.dateList);
					for (int w = 0; w < unavailableWeekdays.size(); w++) {
						for (int q = 0; q < calendarAdapter.markedDays.size(); q++) {
							try {
								String dateText = calendarAdapter.markedDays.get(q);
								Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateText);
								// lastLabel holds the weekday name of the current entry; if
								// parsing fails it keeps the previous entry's value.
								calendarAdapter.lastLabel = calendarAdapter.lastText = calendarAdapter.dayNameFormat
										.format(date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							if (calendarAdapter.lastLabel.equalsIgnoreCase(unavailableWeekdays.get(w))) {
								calendarAdapter.markedDays.remove(q);
							}
						}
					}
				}
				// Marked dates and available dates are appended to eventDates, then any entry
				// equal to an unavailable date is removed.
				CalendarAdapter.eventDates.addAll(calendarAdapter.markedDays);
				CalendarAdapter.eventDates.addAll(availableDates);
				for (int r = 0; r < unavailableDates.size(); r++) {
					for (int s = 0; s < CalendarAdapter.eventDates.size(); s++) {
						if (unavailableDates.get(r).equalsIgnoreCase(CalendarAdapter.eventDates.get(s))) {
							CalendarAdapter.eventDates.remove(s);
						}
					}
				}
				System.out.println("items" + CalendarAdapter.eventDates);
				// Redraws the grid with the new event dates, replacing the refresh done before the
				// data arrived.
				calendarAdapter.notifyDataSetChanged();

				
				// Static list, so it is cleared here so it does not carry into the next load.
				unavailableDates.clear();

				loadingDialog.dismiss();
			} else {
				loadingDialog.dismiss();
				Toast.makeText(Calendarview.this, "Please check the Network Connections",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Reads "Connection" from the NetworkConnected preferences; a missing or empty value leaves
	 * the file alone, and any other value clears the whole file through an asynchronous apply.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		SharedPreferences sharedPref = getSharedPreferences("NetworkConnected",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();

		String netCon = sharedPref.getString("Connection", "");
		if (!TextUtils.isEmpty(netCon))
		{
		editor.clear();
		editor.apply();
		}
	}
}
