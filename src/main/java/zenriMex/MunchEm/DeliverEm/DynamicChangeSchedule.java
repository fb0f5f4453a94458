/*
 * Shows a driver's weekly availability in a list and posts the edited schedule back to a web
 * service. On creation it reads the driver, city and zone extras and starts LoadAvailabilityTask,
 * which posts an XML request and parses each returned timing into timingEntries and its zone ids
 * into the static zonesMapList. On the UI thread it then counts entries per weekday, hands these
 * lists to a SearchData adapter and stretches the list to fit all rows. SaveAvailabilityTask turns
 * parallel per-timing lists into one grouped XML request and, on success, returns to Calendarview.
 * The static zone and height state outlives each instance, so it is reset in onCreate, before each
 * load, and before every return to Calendarview.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.util.NetworkUtils;

import app.ui.RetryClickListener;
import app.ui.ScheduleRetryClickListener;
import app.ui.SearchData;
import app.ui.XmlParser;
import app.ui.ZoneSaveClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Most fields are public and are read by the listener and adapter classes built here, which
 * receive the tasks or the activity; the per-day counters start at zero for each instance and are
 * only ever increased.
 */
public class DynamicChangeSchedule extends Activity {
	/**
	 * Padding added below the rows by resizeListView: onCreate sets it to 0, the first pass sets
	 * it to 30, and each later non-zero call adds to it.
	 */
	public static int extraHeight = 0;
	public Dialog loadingDialog;
	public ListView timingsListView;
	public SearchData timingsAdapter;
	/**
	 * Running sum of measured row heights; being static, it is shared by every instance, so
	 * onCreate resets it to MeasureSpec.UNSPECIFIED, which is 0.
	 */
	public static int contentHeight = 0;
	public ArrayList<String> availableSlots = new ArrayList<String>();
	public ArrayList<String> slotLabels = new ArrayList<String>();
	public ArrayList<String> slotValues = new ArrayList<String>();

	/**
	 * dayKeySuffix is the even number appended to a day name to form a zonesMapList key; the seven
	 * day counters each grow by 2 per timing of that day.
	 */
	public int dayCountTemp, dayKeySuffix, mondayCount, tuesdayCount,
			wednesdayCount, thursdayCount, fridayCount, saturdayCount,
			sundayCount;

	/**
	 * One map per parsed timing, in response order, with keys timefrom, timeto, day, available_id
	 * and status.
	 */
	public ArrayList<HashMap<String, String>> timingEntries = new ArrayList<HashMap<String, String>>();
	public HashMap<String, String> timingEntry;

	/**
	 * Single-entry maps from a key such as Monday0 to that timing's zone ids; static, so it
	 * survives this activity and must be cleared before every return to Calendarview.
	 */
	public static ArrayList<HashMap<String, ArrayList<String>>> zonesMapList = new ArrayList<HashMap<String, ArrayList<String>>>();
	/**
	 * SaveAvailabilityTask scans these maps for a key equal to each timing's zoneIds entry and
	 * writes the zone ids it finds.
	 */
	public ArrayList<HashMap<String, ArrayList<String>>> zonesList;
	/**
	 * Points at the map most recently appended to zonesMapList.
	 */
	public static HashMap<String, ArrayList<String>> dayZonesMap;

	public int selectedIndex = 0;
	/**
	 * Fixed Monday-to-Sunday order, filled in onCreate; dayTotals uses the same order.
	 */
	public ArrayList<String> dayNames = new ArrayList<String>();
	/**
	 * Per weekday, twice the number of timings for that day; for entries Monday, Monday, Tuesday
	 * this is [4, 2, 0, 0, 0, 0, 0].
	 */
	public ArrayList<Integer> dayTotals = new ArrayList<Integer>();
	/**
	 * One value per timing: its day's counter before that timing, so the same three entries give
	 * [0, 2, 0].
	 */
	public ArrayList<Integer> dayTotalCounts = new ArrayList<Integer>();

	/**
	 * Zone ids of the timing being parsed; a fresh empty list when that timing has no Zones child.
	 */
	public ArrayList<String> dayZones;
	public String driverId, city, zoneId, zoneType;
	public AlertDialog errorDialog;
	public ImageView backButton;
	public TextView headerText;
	public Button submitButton;

	public ArrayList<String> mondaySlots = new ArrayList<String>();
	public ArrayList<String> tuesdaySlots = new ArrayList<String>();
	public ArrayList<String> wednesdaySlots = new ArrayList<String>();
	public ArrayList<String> thursdaySlots = new ArrayList<String>();
	public ArrayList<String> fridaySlots = new ArrayList<String>();
	public ArrayList<String> saturdaySlots = new ArrayList<String>();
	/**
	 * Seven yyyy-MM-dd strings starting from the Monday of the calendar's current week, filled in
	 * onCreate.
	 */
	public ArrayList<String> weekDates = new ArrayList<String>();
	public ArrayList<String> sundaySlots = new ArrayList<String>();
	// keeps track of unique days of driver
	public ArrayList<String> daysProcessed = new ArrayList<String>();

	public ArrayList<String> sentTimes = new ArrayList<String>();
	public ArrayList<String> sentDays = new ArrayList<String>();
	public ArrayList<String> sentZones = new ArrayList<String>();
	public ArrayList<String> sentStatuses = new ArrayList<String>();
	public ArrayList<String> sentIds = new ArrayList<String>();
	public StringBuilder requestBuilder = new StringBuilder();
	public StringBuilder responseBuilder = new StringBuilder();
	/**
	 * elapsedRealtime of the last back-button click that was acted on.
	 */
	public long lastClickTime = 0;

	/**
	 * Sets the list's height so every row fits. With height 0 it measures each row and sets rows +
	 * dividers + 30; with a non-zero height it adds that amount to the padding and sets rows +
	 * padding. contentHeight is added to, never reset here, so onCreate must zero it first.
	 * Example: three 50 px rows, no divider, gives 150 + 0 + 30 = 180; a later call with 40 gives
	 * 150 + 70 = 220. It does nothing without an adapter.
	 */
	public static void resizeListView(ListView listView, int height) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		if (height == 0) {

			// first layout pass: measure all items and add the base extra height

			extraHeight = 30;

			// Measuring rows at most as wide as the list lets wrapping text report its real
			// height, while UNSPECIFIED height gives each row its natural height.
			int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),
					MeasureSpec.AT_MOST);

			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
				contentHeight = contentHeight + listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = contentHeight + (listView.getDividerHeight())
					* (listAdapter.getCount() - 1) + extraHeight;

			listView.setLayoutParams(params);
			listView.requestLayout();

		} else {

			// The later-call branch leaves out the divider term; onCreate sets the divider height
			// to 0, so that term is zero for this list anyway.
			extraHeight += height;

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = contentHeight + extraHeight;

			listView.setLayoutParams(params);
			listView.requestLayout();
		}

	}

	/**
	 * Hides the soft keyboard when a touch is released outside the focused EditText. The focus is
	 * read before the event is dispatched so that only touches that began with a text field
	 * focused are checked.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Turns the raw screen point into the parent's coordinates (raw − screen position +
			// left) so it can be compared with getLeft..getBottom; a field at screen x 100 with
			// left 20 and a touch at raw x 90 gives x = 10, which is outside.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	/**
	 * With a connection, it clears the shared zone state, opens Calendarview with the driver
	 * extras and finishes. finish runs in finally, so the screen closes even if startActivity
	 * throws. The extras are written as ZoneId and ZoneType, while onCreate reads zoneid and
	 * zonetype.
	 */
	@Override
	public void onBackPressed() {

		// Without a connection the zone lists are still emptied and the toast is shown, but
		// super.onBackPressed has already run.
		super.onBackPressed();
		if (NetworkUtils.isNetworkAvailable(DynamicChangeSchedule.this)) {
			try {

				// The zone lists are static, so they are cleared before leaving; otherwise the
				// next screen would start with this schedule's zones.
				SearchData.clearDeletedZones();
				SearchData.clearAllZones();
				zonesMapList.clear();
				Intent schedulReturn = new Intent(DynamicChangeSchedule.this,
						Calendarview.class);

				schedulReturn.putExtra("driverId", driverId);
				schedulReturn.putExtra("city", city);
				schedulReturn.putExtra("ZoneId", zoneId);
				schedulReturn.putExtra("ZoneType", zoneType);

				startActivity(schedulReturn);

			}

			finally {

				finish();

			}

		} else {

			SearchData.clearDeletedZones();
			SearchData.clearAllZones();
			zonesMapList.clear();
			Toast.makeText(DynamicChangeSchedule.this,
					"Please check your internet connection.",
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Builds the screen, resets static state, works out this week's dates and starts the
	 * availability download. The back button is wired only after the task starts, which is
	 * possible because the task runs asynchronously.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changeschedule_layout);
		// Both heights are static and outlive earlier instances; without this reset a new screen
		// would add its rows to the old totals.
		extraHeight = 0;
		contentHeight = MeasureSpec.UNSPECIFIED;
		// Getting data

		Intent schedulConfirm = getIntent();

		// driverId is put into both request bodies as-is and passed on to the adapter and to
		// Calendarview.
		driverId = schedulConfirm.getStringExtra("driverId");
		city = schedulConfirm.getStringExtra("city");
		zoneId = schedulConfirm.getStringExtra("zoneid");
		zoneType = schedulConfirm.getStringExtra("zonetype");

		// Initializing UI controls

		timingsListView = (ListView) findViewById(R.id.listview1);

		// A zero divider height makes the divider term in resizeListView zero.
		timingsListView.setDivider(null);
		timingsListView.setDividerHeight(0);
		dayNames.add("Monday");
		dayNames.add("Tuesday");
		dayNames.add("Wednesday");
		dayNames.add("Thursday");
		dayNames.add("Friday");
		dayNames.add("Saturday");
		dayNames.add("Sunday");

		headerText = (TextView) findViewById(R.id.headText1);
		headerText.setText("Availability");
		submitButton = (Button) findViewById(R.id.button1);
		backButton = (ImageView) findViewById(R.id.tbackbtn5) ;

		contentHeight = MeasureSpec.UNSPECIFIED;
		Calendar cal = Calendar.getInstance();
		// Moves the date to the Monday of the current week as the default locale defines weeks.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 7; i++) {

			weekDates.add(sdf.format(cal.getTime()));
			// Adding to DAY_OF_WEEK moves forward one whole day, rolling into the next month or
			// year when needed.
			cal.add(Calendar.DAY_OF_WEEK, 1);
		}

		LoadAvailabilityTask loadavail = new LoadAvailabilityTask();
		loadavail.execute();

		// Sets action on back button

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// avoid multiple clicks
				if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
					return;

				}
				lastClickTime = SystemClock.elapsedRealtime();

				// Unlike onBackPressed, the offline branch here keeps the zone state and stays on
				// this screen.
				if (NetworkUtils.isNetworkAvailable(DynamicChangeSchedule.this)) {

					try {

						zonesMapList.clear();
						SearchData.clearDeletedZones();
						SearchData.clearAllZones();

						Intent schedulReturn = new Intent(
								DynamicChangeSchedule.this, Calendarview.class);

						schedulReturn.putExtra("driverId", driverId);
						schedulReturn.putExtra("city", city);
						schedulReturn.putExtra("ZoneId", zoneId);
						schedulReturn.putExtra("ZoneType", zoneType);
						startActivity(schedulReturn);

					}

					finally {

						finish();

					}

				} else {

					Toast.makeText(DynamicChangeSchedule.this,
							"Please check your internet connection.",
							Toast.LENGTH_SHORT).show();

				}

			}
		});
	}

	/**
	 * Downloads the driver's timings off the UI thread behind a non-cancelable dialog, then either
	 * fills the list or shows a retry dialog. Its outer fields are cleared at the start of
	 * doInBackground, so the retry can run a fresh instance again.
	 */
	public class LoadAvailabilityTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for ZoneSaveClickListener (outer) and RetryClickListener (schedule). */
		public final DynamicChangeSchedule outer = DynamicChangeSchedule.this, schedule = outer;
		/**
		 * The task's own dialog, which hides the activity field of the same name;
		 * SaveAvailabilityTask uses the activity field instead.
		 */
		public Dialog loadingDialog;

		/**
		 * Any non-null value marks a failed load; onPostExecute branches on null.
		 */
		public String errMsg = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			System.out.println("entering dialog");

			loadingDialog = new Dialog(DynamicChangeSchedule.this);

			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			((TextView) loadingDialog.findViewById(R.id.textView1))
					.setText("Loading ..");
			loadingDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			// The lists are cleared first so a retry does not append to data from an earlier
			// attempt.
			timingEntries.clear();
			dayTotals.clear();
			dayTotalCounts.clear();
			daysProcessed.clear();
			dayKeySuffix = 0;

			zonesMapList.clear();

			try {

				XmlParser parser = new XmlParser();

				// Httppost connection

				HttpClient httpclient = new DefaultHttpClient();

				String schedulRequest = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Action>DriverAvailabilityTimings</Action><DriverId>"
						+ driverId + "</DriverId></GetDriverRequest>";
				HttpPost httppost = new HttpPost(
						ServiceUrl.of("https://www.backend.example/Services/Driverservice.svc/json/GetAvailabilitysettimingsByDriverid?APIKEY=YOUR_API_KEY"));

				System.out.println(" Restaurant Directions " + schedulRequest);

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();

				StrictMode.setThreadPolicy(policy);

				StringEntity schedulEntity = new StringEntity(schedulRequest,
						HTTP.UTF_8);
				schedulEntity.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httppost.setEntity(schedulEntity);

				HttpResponse schedulResponse = httpclient.execute(httppost);

				Log.i("WCFS", schedulResponse.getStatusLine().toString());

				String xmlResponse = EntityUtils.toString(schedulResponse
						.getEntity());

				Document doc1 = parser.parseDocument(xmlResponse);

				Element element1 = doc1.getDocumentElement();

				doc1.getDocumentElement();
				// Every child of each DriversAvailableDaysandTimingsList element is read as one
				// timing element.
				NodeList nl = element1
						.getElementsByTagName("DriversAvailableDaysandTimingsList");

				int listLength = nl.getLength();
				System.out.println("leng" + listLength);

				int availabilityLength = 0;
				for (int i = 0; i < listLength; i++) {
					NodeList list = nl.item(i).getChildNodes();

					int listlength = list.getLength();
					System.out.println("list length " + list.getLength());
					NodeList nl1 = element1
							.getElementsByTagName("Availability");
					System.out.println("nl1 length" + nl1.getLength());
					for (int k = 0; k < nl1.getLength(); k++) {
						NodeList list1 = nl1.item(k).getChildNodes();
						availabilityLength = list1.getLength();
					}
					System.out.println("listlength1" + availabilityLength);

					// Validating the availability timings

					if (listlength != 0) {

						// Each child is cast to Element; a child of another node type throws, and
						// the catch turns that into the error dialog.
						for (int j = 0; j < listlength; j++) {

							element1 = (Element) list.item(j);

							timingEntry = new HashMap<String, String>();
							
							System.out.println("ZONESMAP1"+zonesMapList);
							timingEntry.put("timefrom",
									parser.getValue(element1, "AvailableTimeFrom")
											.toString());
							timingEntry.put("timeto",
									parser.getValue(element1, "AvailableTimeTo").toString());
							timingEntry.put("day",
									parser.getValue(element1, "DayAvailable").toString());
							timingEntry.put("available_id",
									parser.getValue(element1, "AvailabilityId").toString());
							timingEntry.put("status",
									parser.getValue(element1, "Status").toString());

							NodeList zonesList1 = list.item(j).getChildNodes();
							// Starts empty so a timing without a Zones child keeps an empty list,
							// and no map is then added for it.
							dayZones = new ArrayList<String>();

							for (int k = 0; k < zonesList1.getLength(); k++) {

								// If a timing has more than one Zones child, the list is replaced
								// each time, so only the last one's ids are kept.
								if (zonesList1.item(k).getNodeName()
										.equalsIgnoreCase("Zones")) {

									Node node = zonesList1.item(k);

									node.getNodeName();

									NodeList list2 = node.getChildNodes();
									dayZones = new ArrayList<String>();

									for (int l = 0; l < list2.getLength(); l++) {

										Element o = (Element) list2.item(l);

										dayZones.add(parser
												.getValue(o, "Zoneid").toString());

									}

								}

							}

							// Mapping Zones List with corresponding available timings days
							// and generating keys for days of week
							System.out.println("ZONESMAP2"+zonesMapList);
							// Keys are the day name plus an even suffix that restarts at 0 for
							// each new day: three timings Monday, Monday, Tuesday get Monday0,
							// Monday2 and Tuesday0.
							if (daysProcessed.size() == 0) {
								System.out.println(
										"zonesTest21" + (ArrayList<String>) dayZones);
								// first day processed
								if (dayZones != null && dayZones.size() != 0) {
									dayZonesMap = new HashMap<String, ArrayList<String>>();

									dayZonesMap.put(parser
											.getValue(element1, "DayAvailable").toString()
											+ dayKeySuffix, dayZones);

									zonesMapList.add(dayZonesMap);
								}

								// The suffix advances even when no map was added, so a timing
								// without zones still uses up its key number.
								dayKeySuffix = dayKeySuffix + 2;

								daysProcessed.add(parser.getValue(element1, "DayAvailable")
										.toString());
								System.out.println(
										"zonesMap1--" + zonesMapList);

							} else {
								System.out.println("zonesMap--" + zonesMapList);
								if (!daysProcessed.contains(parser
										.getValue(element1, "DayAvailable").toString())) {
									// new day: key suffix restarts at 0

									System.out.println(
											"zonesMap2--" + zonesMapList);
									// A day not seen before starts again at suffix 0.
									dayKeySuffix = 0;
									System.out.println(
											"zonesTest22" + (ArrayList<String>) dayZones);
									if (dayZones != null && dayZones.size() != 0) {
										dayZonesMap = new HashMap<String, ArrayList<String>>();

										dayZonesMap.put(parser
												.getValue(element1, "DayAvailable")
												.toString()
												+ dayKeySuffix, dayZones);

										zonesMapList.add(dayZonesMap);
									}

									daysProcessed.add(parser.getValue(element1,
											"DayAvailable").toString());
									dayKeySuffix = dayKeySuffix + 2;
									System.out.println(
											"zonesMap3--" + zonesMapList);

								} else {
									System.out.println(
											"zonesmap in else" + zonesMapList);
									System.out.println(
											"else if day" + parser.getValue(element1, "DayAvailable")
													.toString());
									// A day already seen goes on with the running suffix, which
									// comes from the last timing parsed, whatever its day.
									if (dayZones != null && dayZones.size() != 0) {
										dayZonesMap = new HashMap<String, ArrayList<String>>();

										dayZonesMap.put(parser
												.getValue(element1, "DayAvailable")
												.toString()
												+ dayKeySuffix, dayZones);

										zonesMapList.add(dayZonesMap);
									}

									dayKeySuffix = dayKeySuffix + 2;
									System.out.println(
											"zonesMap--" + zonesMapList);

								}

							}

							// The timing is stored in the same order as the keys. When a day's
							// timings arrive together, its nth timing gets suffix 2n, matching the
							// count that onPostExecute records for it.
							timingEntries.add(timingEntry);

						}

					}

				}

			}

			catch (Exception e) {

				// Network, parse, cast and null failures all end here and are shown as the same
				// no-internet dialog.
				e.printStackTrace();
				errMsg = "Yes";

			}

			return null;

		}

		/**
		 * Counts timings per weekday, builds the adapter on success, or shows a retry dialog; the
		 * loading dialog is dismissed after either branch.
		 */
		@Override
		public void onPostExecute(Void v) {

			super.onPostExecute(v);
			if (errMsg == null) {
				System.out.println("zonesmap"+zonesMapList);
				System.out.println("data"+timingEntries);
				System.out.println("listOfDays"+dayNames);
				
				for (int i = 0; i < timingEntries.size(); i++) {

					System.out.println("day in list" + timingEntries.get(i).get("day"));

					// Each timing records its day's counter before the increment, then bumps it by
					// 2; the day name is matched ignoring case.
					if (timingEntries.get(i).get("day").equalsIgnoreCase("Monday")) {
						dayCountTemp = mondayCount;
						mondayCount = dayCountTemp + 2;
					} else if (timingEntries.get(i).get("day")
							.equalsIgnoreCase("Tuesday")) {
						dayCountTemp = tuesdayCount;
						tuesdayCount = dayCountTemp + 2;
					} else if (timingEntries.get(i).get("day")
							.equalsIgnoreCase("Wednesday")) {

						dayCountTemp = wednesdayCount;
						wednesdayCount = dayCountTemp + 2;

					} else if (timingEntries.get(i).get("day")
							.equalsIgnoreCase("Thursday")) {

						dayCountTemp = thursdayCount;
						thursdayCount = dayCountTemp + 2;
					} else if (timingEntries.get(i).get("day")
							.equalsIgnoreCase("Friday")) {
						dayCountTemp = fridayCount;
						fridayCount = dayCountTemp + 2;
					} else if (timingEntries.get(i).get("day")
							.equalsIgnoreCase("Saturday")) {

						dayCountTemp = saturdayCount;
						saturdayCount = dayCountTemp + 2;
					} else if (timingEntries.get(i).get("day")
							.equalsIgnoreCase("Sunday")) {

						dayCountTemp = sundayCount;
						sundayCount = dayCountTemp + 2;
					}
					System.out.println("c"+ dayCountTemp);

					// A day name matching none of the seven leaves dayCountTemp at the previous
					// timing's value, and that value is added.
					dayTotalCounts.add(dayCountTemp);
				

				}
				System.out.println("listOfCounts"+ dayTotalCounts);
				// Totals are added in the same Monday-first order as dayNames.
				dayTotals.add(mondayCount);
				dayTotals.add(tuesdayCount);
				dayTotals.add(wednesdayCount);
				dayTotals.add(thursdayCount);
				dayTotals.add(fridayCount);
				dayTotals.add(saturdayCount);
				dayTotals.add(sundayCount);

				timingsAdapter = new SearchData(
						DynamicChangeSchedule.this, dayNames, timingEntries,
						dayTotals, dayTotalCounts, driverId, zonesMapList,
						timingsListView);
				timingsListView.setAdapter(timingsAdapter);
				// The resize must come after setAdapter because it measures rows through the
				// list's adapter.
				resizeListView(timingsListView, 0);

				// Save button action

				submitButton.setOnClickListener(new ZoneSaveClickListener(this));

			} 
			else {
				
				// The dialog cannot be cancelled; the only way out is the retry text, whose
				// listener receives this task.
				LayoutInflater error_the = LayoutInflater.from(DynamicChangeSchedule.this);
				View sampleView_the = error_the.inflate(R.layout.toast_alert,
						null);

				AlertDialog.Builder alert_the = new AlertDialog.Builder(
						DynamicChangeSchedule.this);
				alert_the.setView(sampleView_the);
				alert_the.setCancelable(false);

				final TextView retry_the = (TextView) sampleView_the
						.findViewById(R.id.retry);

				ImageView imageView = (ImageView) sampleView_the
						.findViewById(R.id.image);

				TextView errMsg_the = (TextView) sampleView_the
						.findViewById(R.id.ErrorMessage);
				imageView.setVisibility(View.GONE);
				retry_the.setVisibility(View.VISIBLE);
				errMsg_the.setText("No internet! Please try again.");
				errMsg_the.setTextColor(Color.parseColor("#000000"));

				retry_the.setOnClickListener(new RetryClickListener(this));
				errorDialog = alert_the.create();
				errorDialog.show();	
			}
			loadingDialog.dismiss();
		}

	}

	/**
	 * Posts the edited schedule as one XML request and, on success, clears the shared zone state
	 * and returns to Calendarview. The lists are read by index, so each index i describes one
	 * timing.
	 */
	public class SaveAvailabilityTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for ScheduleRetryClickListener. */
		public final DynamicChangeSchedule owner = DynamicChangeSchedule.this;
		public String errMsg = null;

		/**
		 * Parallel lists read at the same index, so fromTimes, toTimes, dayNames and zoneIds must
		 * be at least as long as data; data[i] is written as that timing's Status.
		 */
		public ArrayList<String> data, dayNames, fromTimes, toTimes, ids, zoneIds;

		public SaveAvailabilityTask(ArrayList<String> data,
				ArrayList<String> dayNames, ArrayList<String> fromTimes,
				ArrayList<String> toTimes, ArrayList<String> ids,
				ArrayList<String> zoneIds) {

			this.data = data;
			this.dayNames = dayNames;
			this.fromTimes = fromTimes;
			this.toTimes = toTimes;
			this.ids = ids;
			this.zoneIds = zoneIds;

		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			// This assigns the activity's loadingDialog field, which onPostExecute later
			// dismisses.
			loadingDialog = new Dialog(DynamicChangeSchedule.this);

			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			((TextView) loadingDialog.findViewById(R.id.textView1))
					.setText("Loading ..");
			loadingDialog.show();

		}

		@Override
		public Void doInBackground(Void... params) {

			System.out.println("sizes" + data.size() + "" + ids.size());
			System.out.println("data and idlist" + data + "" + ids);
			System.out.println("zones" + zoneIds);
			System.out.println("ZonesList" + zonesList);
			try {
				// Httppost connection

				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost(
						ServiceUrl.of("https://www.backend.example/Services/Driverservice.svc/json/InsertDriverAvailability?APIKEY=YOUR_API_KEY"));
				
				
				String schedulReuest = "<PostDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Availability><CreatedUserId>"
						+ driverId
						+ "</CreatedUserId><DriverId>"
						+ driverId
						+ "</DriverId></Availability><AvailabilityList>";
				
			
				// day is the day of the Availability block still open; datavalue is the status
				// written when that block is closed.
				String day = null, datavalue = null;

				for (int i = 0; i < data.size(); i++) {
				
					
					System.out.println("data size"+ data.size());
				
					
					System.out.println("zoneslst"+ zonesList);
					
					
					System.out.println("check"+ day);

					// The same day as the open block closes the previous timing and opens another
					// one inside the same AvailableTimes. On the first pass day is null, and
					// equalsIgnoreCase(null) is false.
					if (dayNames.get(i).equalsIgnoreCase(day)) {
						
						schedulReuest = schedulReuest
								+ "</Zones></AvailableTimings><AvailableTimings><AvailableTimeFrom>"
								+ fromTimes.get(i) + "</AvailableTimeFrom><AvailableTimeTo>"
								+ toTimes.get(i) + "</AvailableTimeTo><Zones>";

						day = dayNames.get(i);

					}

					else {
						// The first timing opens the first Availability block.
						if (day == null) {

							schedulReuest = schedulReuest
									+ "<Availability><AvailableTimes><AvailableTimings><AvailableTimeFrom>"
									+ fromTimes.get(i) + "</AvailableTimeFrom><AvailableTimeTo>"
									+ toTimes.get(i) + "</AvailableTimeTo><Zones>";

						} else {

							// A new day closes the open block with its day and status, then opens
							// a block for this timing. Monday 09–12, Monday 14–18, Tuesday 10–11
							// give a Monday block with two timings and the status from data[1],
							// then a Tuesday block with the status from data[2].
							schedulReuest = schedulReuest
									+ "</Zones></AvailableTimings></AvailableTimes><DayAvailable>" + day
									+ "</DayAvailable><Status>" + datavalue
									+ "</Status></Availability>"
									+ "<Availability><AvailableTimes><AvailableTimings><AvailableTimeFrom>"
									+ fromTimes.get(i) + "</AvailableTimeFrom><AvailableTimeTo>"
									+ toTimes.get(i) + "</AvailableTimeTo><Zones>";

						}
						day = dayNames.get(i);
					}
					// Because this is set for every timing, each block's Status is the value of
					// its last timing.
					datavalue = data.get(i);

					System.out.println("zonesids"+ zoneIds);
					// For each map whose key equals this timing's zoneIds entry, every zone id is
					// added as a nested Zones element inside the timing's open Zones element.
					for (int j = 0; j < zonesList.size(); j++) {

						System.out.println(" getj"+ zonesList.get(j));

						
						// An empty zoneIds entry means the timing has no zones to send.
						if (!zoneIds.get(i).equals("")) {
							
							System.out.println("zoneslist size()"  + zonesList.size());
							System.out.println("contains" + zonesList.get(j).containsKey(zoneIds.get(i)));
							System.out.println("day" + zoneIds.get(i));
						
								if(zonesList.get(j).containsKey(zoneIds.get(i))) {
							
							System.out.println("size"
									+ zonesList.get(j).get(zoneIds.get(i)).size());
							for (int k = 0; k < zonesList.get(j).get(zoneIds.get(i)).size(); k++) {

								System.out.println("size"
										+ zonesList.get(j).get(zoneIds.get(i)).get(k));

								schedulReuest = schedulReuest
										+ "<Zones><Zoneid>"
										+ zonesList.get(j).get(
												zoneIds.get(i)).get(k)
										+ "</Zoneid></Zones>";

							}
						}
						}

					}

				}

				// A null day means data was empty, so the list is sent empty.
				if (day == null) {

					schedulReuest = schedulReuest
							+ "</AvailabilityList></PostDriverRequest>";

				} else {

					// Closes the last open block, which no day change inside the loop closed.
					schedulReuest = schedulReuest
							+ "</Zones></AvailableTimings></AvailableTimes><DayAvailable>" + day
							+ "</DayAvailable><Status>" + datavalue
							+ "</Status></Availability></AvailabilityList></PostDriverRequest>";

				}

				System.out.println("request" + schedulReuest);

				// log the path only, the query holds the API key
				Log.i("WCFS", httppost.getURI().getPath());

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();

				StrictMode.setThreadPolicy(policy);

				StringEntity schedulEntity = new StringEntity(schedulReuest,
						HTTP.UTF_8);
				schedulEntity.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httppost.setEntity(schedulEntity);

				HttpResponse schedulResponse = httpclient.execute(httppost);

				Log.i("WCFS", schedulResponse.getStatusLine().toString());

				String xmlStr = EntityUtils.toString(schedulResponse
						.getEntity());
				// Integer division makes any status from 200 to 299 give 2; anything else, such as
				// 404 giving 4, is treated as a failed save.
				if (schedulResponse.getStatusLine().getStatusCode() / 100 != 2) {
					errMsg = "Yes";
				}

			} catch (Exception e) {

				e.printStackTrace();
				errMsg = "Yes";

			}
			return null;
		}

		@Override
		public void onPostExecute(Void v) {

			super.onPostExecute(v);
			// On success the static zone state is cleared before leaving; finally dismisses the
			// dialog and finishes even if startActivity throws.
			if (errMsg == null) {
				
				try {
					
						zonesMapList.clear();
						SearchData.clearDeletedZones();
						SearchData.clearAllZones();

						Intent schedulReturn=new Intent(DynamicChangeSchedule.this,Calendarview.class);
						
						schedulReturn.putExtra("driverId", driverId);
						schedulReturn.putExtra("city", city);
						schedulReturn.putExtra("ZoneId", zoneId);
						schedulReturn.putExtra("ZoneType", zoneType);					
						Toast.makeText(getApplicationContext(), "Saved Successfully",Toast.LENGTH_LONG).show();
					    startActivity(schedulReturn);
					}
					finally {
					
					loadingDialog.dismiss();
					finish();

				}
			
			} else {

				// The loading dialog is closed first so the retry dialog is not shown beneath it;
				// the retry listener receives this task.
				loadingDialog.dismiss();

				LayoutInflater error_the = LayoutInflater.from(DynamicChangeSchedule.this);
				View sampleView_the = error_the.inflate(R.layout.toast_alert,
						null);

				AlertDialog.Builder alert_the = new AlertDialog.Builder(
						DynamicChangeSchedule.this);
				alert_the.setView(sampleView_the);
				alert_the.setCancelable(false);

				final TextView retry_the = (TextView) sampleView_the
						.findViewById(R.id.retry);

				ImageView imageView = (ImageView) sampleView_the
						.findViewById(R.id.image);

				TextView errMsg_the = (TextView) sampleView_the
						.findViewById(R.id.ErrorMessage);
				imageView.setVisibility(View.GONE);
				retry_the.setVisibility(View.VISIBLE);
				errMsg_the.setText("No internet! Please try again.");
				errMsg_the.setTextColor(Color.parseColor("#000000"));

				retry_the
						.setOnClickListener(new ScheduleRetryClickListener(this));

				errorDialog = alert_the.create();
				errorDialog.show();

			}

		}

	}

	/**
	 * Whenever the NetworkConnected preferences hold a non-empty Connection value, every key in
	 * that file is removed; apply writes the change asynchronously.
	 */
	@Override
	public void onResume() {

		super.onResume();

		SharedPreferences prefConxn = getSharedPreferences(
				"NetworkConnected", Context.MODE_PRIVATE);
		SharedPreferences.Editor editConxn = prefConxn.edit();

		String str = prefConxn.getString("Connection", "");
		if (!TextUtils.isEmpty(str)) {

			editConxn.clear();
			editConxn.apply();

		}

	}

}
