/*
 * Shows a driver's requested timings for dates passed in by intent, and posts changes to them.
 * onCreate reads the extras and starts ParseDriverRequest. Its worker step, fetchDriverRequests,
 * posts one XML entry per date and parses the reply into dateTimings, uniqueDatesList, timeslot
 * and verifiedDates. Its UI step turns those into per-date counts and row indexes, sorts DatesList
 * and hands everything to the list adapter. PostRequestTask later serializes parallel lists into
 * one XML request, posts it, then returns to Calendarview. State is shared through public fields
 * and the static contentHeight and padding used by setListViewHeight.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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

import app.ui.CalendarOpenListener;
import app.ui.RequestChangeClickListener;
import app.ui.RequestChangeRetryListener;
import app.ui.TimingData;
import app.ui.TimingsSubmitClickListener;
import app.ui.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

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

/**
 * Fields are public, and each task exposes the activity, so the listener classes it hands itself
 * to can read and change this state.
 */
public class DynamicRequestChange extends Activity {

	public ImageView backButton;
	public Button nextButton;
	public TextView headerText;
	public String  driverId, city, zoneId, zoneType;

	public TimingData adapter;
	/**
	 * Holds yyyy-MM-dd prefixes of dated entries in the reply that are non-empty and not
	 * 0001-01-01T00:00:00. A requested date in this list gets no weekday-based entry, so an
	 * explicit date wins over a weekly rule.
	 */
	public ArrayList<String> verifiedDates = new ArrayList<String>();
	/**
	 * Comes from the "dateList" extra and must hold yyyy-MM-dd strings, since getDayOfWeek parses
	 * each one; it is sorted in place once loading ends.
	 */
	public ArrayList<String> DatesList = new ArrayList<String>();

	public ArrayList<String> extraDates = new ArrayList<String>();
	public ArrayList<String> weekDays = new ArrayList<String>();
	public ArrayList<String> slotIds = new ArrayList<String>();
	public ArrayList<String> slotReasons = new ArrayList<String>();
	/**
	 * Despite the name, it can hold the same date several times: one entry per timing found in the
	 * reply, then any requested date not yet present. The count loop only groups equal dates that
	 * sit next to each other.
	 */
	public ArrayList<String> uniqueDatesList = new ArrayList<String>();
	/**
	 * Gets one AvailableTimings string per timing found; the count loop reads only its size.
	 */
	public ArrayList<String> timeslot = new ArrayList<String>();
	public ArrayList<String> tempList = new ArrayList<String>();
	public ArrayList<String> listOfDots = new ArrayList<String>();
	public ArrayList<String> zoneNames = new ArrayList<String>();
	public ArrayList<String> zoneIds = new ArrayList<String>();
	/**
	 * Not assigned in this class; PostRequestTask iterates it, so it must be set before that task
	 * runs.
	 */
	public ArrayList<HashMap<String, ArrayList<String>>> zoneList;
	public ArrayList<String> dayNames = new ArrayList<String>();
	public ArrayList<String> slotTimes = new ArrayList<String>();
	public ArrayList<Integer> idsList = new ArrayList<Integer>();
	public ArrayList<String> selectedIds = new ArrayList<String>();
	public ArrayList<String> reasonList = new ArrayList<String>();
	/**
	 * One map per timing, with keys times, dates, ids, status, timefrom, timeto and reqids; passed
	 * as is to the adapter.
	 */
	public ArrayList<HashMap<String, String>> dateTimings = new ArrayList<HashMap<String, String>>();
	public ArrayList<String> pendingDates = new ArrayList<String>();
	public ArrayList<String> pendingTimes = new ArrayList<String>();
	public ArrayList<String> pendingZones = new ArrayList<String>();
	public StringBuilder headerBuilder = new StringBuilder();
	public StringBuilder footerBuilder = new StringBuilder();
	public int rowCount = 0;
	public ListView listView;
	/**
	 * Static, so it outlives one screen; onCreate resets it, and setListViewHeight adds measured
	 * row heights to it.
	 */
	public static int contentHeight;
	public Dialog dialog;
	/**
	 * Extra height in pixels added below the rows: set to 30 on a full measure, then grown by
	 * later calls with non-zero padding.
	 */
	public static int padding;

	public HashMap<String, String> timingslst;

	public String month, year;
	/**
	 * Read from the intent and cleared once the adapter is set, so the "listItems1" extra must be
	 * present.
	 */
	public ArrayList<HashMap<String, String>> listItems;
	public AlertDialog errorDialog;

	public ArrayList<String> selectedItems = new ArrayList<String>();
	public ArrayList<String> slotStatuses = new ArrayList<String>();
	public ArrayList<String> tempItems = new ArrayList<String>();

	/**
	 * One count per distinct date, in ascending date order, filled from countMap's sorted copy.
	 */
	public ArrayList<Integer> listOfCounts = new ArrayList<Integer>();
	public HashMap<String, Integer> countMap = new HashMap<String, Integer>();
	/**
	 * Running count for the adjacent-date loop; kept as a field, so it carries over between
	 * iterations.
	 */
	public int count1 = 0;
	public long startTime = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the view's parent coordinates so it can be
			// compared with getLeft and getRight. Example: view at screen x 100, left 20, touch at
			// raw x 90 gives 90+20-100 = 10, which is below 20, so it is outside.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight()
							|| y < w.getTop() || y > w.getBottom())) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	@Override
	public void onBackPressed() {

		boolean result = NetworkUtils.isConnected(DynamicRequestChange.this);

		if (result) {
			super.onBackPressed();

			// Sends the zone values under the keys ZoneId and ZoneType, which differ in case from
			// the zoneid and zonetype keys read in onCreate.
			Intent i = new Intent(DynamicRequestChange.this,
					Calendarview.class);
			i.putExtra("city", city);
			i.putExtra("driverId", driverId);
			i.putExtra("ZoneId", zoneId);
			i.putExtra("ZoneType", zoneType);
			startActivity(i);

		} else {
			Toast.makeText(DynamicRequestChange.this,
					"Please check your internet connection.",
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.request_change_layout);
		// The statics survive from an earlier instance, and setListViewHeight adds to
		// contentHeight, so both start again from zero here.
		padding = 0;
		contentHeight = 0;

		Intent in1 = getIntent();
		// Both lists must be present: listOfDots is dereferenced in the log line below, and
		// DatesList is read by every later step.
		DatesList = in1.getStringArrayListExtra("dateList");
		listOfDots = in1.getStringArrayListExtra("dotList");
		driverId = in1.getStringExtra("driverId");
		city = in1.getStringExtra("city");
		zoneId = in1.getStringExtra("zoneid");
		zoneType = in1.getStringExtra("zonetype");

		month = in1.getStringExtra("month");
		year = in1.getStringExtra("year");

		System.out.println("month and year" + month + "" + year);

		System.out.println("listOfDots size is" + listOfDots.size() + ""
				+ DatesList);
		System.out.println(" listOfDots" + listOfDots);

		listItems = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("listItems");

		// Replaces the value read just above, so only the "listItems1" extra ends up in use.
		listItems = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("listItems1");

		listView = (ListView) findViewById(R.id.listview1);
		// The footer is added before any adapter is set; the adapter wraps it as one extra row,
		// and setListViewHeight counts that row.
		View test = View.inflate(DynamicRequestChange.this, R.layout.footerview, null);
		listView.addFooterView(test);
		dateTimings.clear();
		idsList.clear();
		listOfCounts.clear();
		uniqueDatesList.clear();
		timeslot.clear();
		verifiedDates.clear();

		// Runs after the lists are cleared, so the task starts from empty result lists.
		new ParseDriverRequest().execute();

	}

	// Loads the driver's requested timings for the selected dates
	public class ParseDriverRequest extends AsyncTask<Void, String, Void> {
		/** The screen, for TimingsSubmitClickListener (profile), RequestChangeClickListener (owner) and CalendarOpenListener (outer). */
		public final DynamicRequestChange profile = DynamicRequestChange.this, owner = profile, outer = profile;
		public Dialog mDialog;
		/**
		 * Stays null unless the request throws a protocol or I/O error; onPostExecute picks its
		 * branch from it.
		 */
		public String errorString = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			System.out.println("entering dialog");
			mDialog = new Dialog(DynamicRequestChange.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialog);
			// Not cancelable, so the user can't dismiss it; onPostExecute dismisses it in both
			// branches.
			mDialog.setCancelable(false);
			TextView tv = (TextView) mDialog.findViewById(R.id.textView1);
			tv.setText("Loading ..");
			mDialog.show();
		}

		@Override
		public Void doInBackground(Void... arg0) {

			fetchDriverRequests();

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (errorString == null) {
				System.out.println("listOfDates " + DatesList);
				// Appends each requested date missing from the reply, so every requested date
				// appears at least once. Example: [05, 05, 07] merged with [05, 06] gives [05, 05,
				// 07, 06].
				if (uniqueDatesList.size() != 0) {
					for (int j = 0; j < DatesList.size(); j++) {

						if (!uniqueDatesList.contains(DatesList.get(j))) {

							uniqueDatesList.add(DatesList.get(j));
						}
					}
				} else {
					uniqueDatesList.addAll(DatesList);
				}
				System.out.println("dateTimings" + dateTimings+ "" + timeslot+ ""+ uniqueDatesList+ "" + reasonList);
				System.out.println("DATES" + uniqueDatesList);

				// Each repeat of a date adds 2 to count1, and the run's total is stored when the
				// next date differs. The last date of a run gets 2 more when timeslot is longer
				// than k. Example: [A, A, B] with 2 timeslots: k=0 gives count1=2, k=1 stores A=4,
				// k=2 stores B=0. A date that reappears later, not next to its earlier run,
				// overwrites its countMap entry.
				for (int k = 0; k < uniqueDatesList.size(); k++) {
					if (uniqueDatesList.size() != k + 1) {
						if (timeslot.size() > k) {
							System.out.println("dates"
									+ uniqueDatesList.get(k) + ""
									+ uniqueDatesList.get(k + 1));
							if (uniqueDatesList
									.get(k)
									.equalsIgnoreCase(uniqueDatesList.get(k + 1))) {
								System.out.println("true in checked"
										+ +count1);
								count1 = count1 + 2;
							} else {
								System.out.println("false in checked"
										+ +count1);
								countMap.put(uniqueDatesList.get(k), count1 + 2);
								count1 = 0;

							}
							System.out.println("Hashmap" + countMap);

						} else {
							if (uniqueDatesList
									.get(k)
									.equalsIgnoreCase(uniqueDatesList.get(k + 1))) {
								System.out.println("true in checked"
										+ +count1);
								count1 = count1 + 2;
							} else {
								System.out.println("false in checked"
										+ +count1);
								countMap.put(uniqueDatesList.get(k), count1);
								count1 = 0;
							}
							System.out.println("Hashmap" + countMap);

						}
					} else {
						if (uniqueDatesList.size() == k + 1) {
							System.out.println("enter in k==" + +count1);
							if (timeslot.size() > k) {
								countMap.put(uniqueDatesList.get(k), count1 + 2);

							} else {
								countMap.put(uniqueDatesList.get(k), count1);

							}
						}
						System.out.println("Hashmap" + countMap);

					}
				}
				System.out.println("Hashmap" + countMap);
				// TreeMap sorts keys as strings, which for yyyy-MM-dd is date order.
				Map<String, Integer> map = new TreeMap<String, Integer>(countMap);
				System.out.println("Hashmap ofter sorting" + map);

				// A count of 0 adds one index 0; a count c adds 0, 2, … c-2, one per timing.
				// Example: A=4, B=0 gives idsList [0, 2, 0] and listOfCounts [4, 0].
				Iterator<Entry<String, Integer>> entries = map.entrySet().iterator();
				while (entries.hasNext()) {
					Entry<String, Integer> entry = entries.next();
					listOfCounts.add(entry.getValue());

					if (entry.getValue() == 0) {
						idsList.add(entry.getValue());
						System.out.print("Hashmap" + entry.getKey() + ": ");
						System.out.println("Hashmap" + entry.getValue());
						
					}else{
						for(int i=0;i<entry.getValue();i+=2){
							idsList.add(i);
							System.out.print("Hashmap" + entry.getKey() + ": ");
							System.out.println("Hashmap" + entry.getValue());

						}
					}
					
				}

				System.out.println("listOfIds and counts" + idsList + ""
						+ listOfCounts);

				System.out
						.println("Before SortinglistOfDates" + DatesList);

				// Sorts lexically, the same order the TreeMap gave listOfCounts and idsList.
				Collections.sort(DatesList);

				System.out.println("After SortinglistOfDates" + DatesList);

				adapter = new TimingData(DynamicRequestChange.this, DatesList,
						listOfDots,listOfCounts,idsList,
						dateTimings, driverId,listView);

				listView.setAdapter(adapter);
				// Padding 0 makes setListViewHeight measure every row, so it runs after
				// setAdapter.
				setListViewHeight(listView, 0);
				listItems.clear();

				nextButton = (Button) findViewById(R.id.button1);
				TextView headText = (TextView) findViewById(R.id.headText);

				backButton = (ImageView) findViewById(R.id.tbackbtn);

				// The listeners receive this task, whose profile, owner and outer fields point to
				// the activity. They are attached only after a load with no error.
				backButton.setOnClickListener(new CalendarOpenListener(this));
				nextButton.setOnClickListener(new TimingsSubmitClickListener(this));
			}else{
				LayoutInflater inflater = LayoutInflater.from(DynamicRequestChange.this);

				final View view = inflater.inflate(R.layout.toast_alert, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DynamicRequestChange.this);

				alertDialogBuilder.setView(view)
						.setCancelable(false);

				TextView tv = (TextView) view.findViewById(R.id.retry);
				ImageView iv = (ImageView) view.findViewById(R.id.image);

				TextView text = (TextView) view.findViewById(R.id.ErrorMessage);
				iv.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				text.setText("No internet! Please try again.");
				text.setTextColor(Color.parseColor("#000000"));

				// The retry listener also receives this task; the loading dialog is dismissed
				// below whichever branch ran.
				tv.setOnClickListener(new RequestChangeClickListener(this));
				errorDialog = alertDialogBuilder.create();

				errorDialog.show();
			}
			mDialog.dismiss();
		}

		/**
		 * Runs on the worker thread: it builds the request, posts it and fills the shared lists.
		 * Any failure it catches is reported through errorString.
		 */
		public Void fetchDriverRequests() {
			String xmlkey = null;
			XmlParser parser = new XmlParser();

			String key = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AvailabilitytimingsList>";

			// If getDayOfWeek throws, the whole concatenation is skipped, so a date that does not
			// parse is left out of the request.
			for (int i = 0; i < DatesList.size(); i++) {
				try {
					String date = DatesList.get(i);
					key += "<Availability><AvailableDateTime>" + date
							+ "</AvailableDateTime><DayAvailable>"
							+ getDayOfWeek(DynamicRequestChange.this, DatesList.get(i))
							+ "</DayAvailable></Availability>";
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			xmlkey = key + "</AvailabilitytimingsList><DriverId>" + driverId
					+ "</DriverId></GetDriverRequest>";

			String url = ServiceUrl.of("https://www.driver-portal.example/Services/Driverservice.svc/json/GetDriverRequestTimingsByDateAdnWeekDay?APIKEY=YOUR_API_KEY");
			HttpPost httppost = new HttpPost(url);

			System.out.println(" Restaurant Directions " + xmlkey);
			// Applies only to the calling thread, here the AsyncTask worker.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			StringEntity entity = null;
			try {
				entity = new StringEntity(xmlkey, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			entity.setContentType("text/xml");
			HttpClient client = new DefaultHttpClient();
			httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			httppost.setEntity(entity);
			try {

				// making POST request.

				HttpResponse response = client.execute(httppost);
				Log.i("WCFS", response.getStatusLine().toString());

				// Get the response from the service

				// Parsing here
				String data = EntityUtils.toString(response
						.getEntity());
				Document doc = parser.parseXml(data);
				Element element = doc.getDocumentElement();
				// Each DriverAvailabilityList element is read in three passes over its children:
				// dated entries, then weekday entries, then all dated entries again.
				NodeList list = element
						.getElementsByTagName("DriverAvailabilityList");

				int len = list.getLength();
				System.out.println("leng" + len);

				for (int j = 0; j < len; j++) {

					NodeList list1;

					list1 = list.item(j).getChildNodes();

					int len1 = list1.getLength();

					System.out.println("list length " + list1.getLength());

					// An empty list adds nothing; continue moves on to the next one.
					if (len1 == 0) {

						NodeList list2 = element
								.getElementsByTagName("Availability");
						for (int i = 0; i < list2.getLength(); i++) {
							NodeList list3;

							list3 = list2.item(i).getChildNodes();
							int len4 = list3.getLength();

							System.out.println("list length1 "
									+ list3.getLength());
							for (int k = 0; k < len4; k++) {
							}

						}
						continue;
					}

					for (int i = 0; i < len1; i++) {
						Element e1;
						// The cast needs every child node to be an element, so the reply must
						// carry no text nodes between entries.
						e1 = (Element) list1.item(i);

						System.out.println("AvailableDateTime "
								+ parser.getValue(e1,
										"AvailableDateTime").toString());
						if (parser.getValue(e1,
								"AvailableDateTime").toString() != null
								&& !parser.getValue(e1,
										"AvailableDateTime")
										.toString().equalsIgnoreCase("")
								&& !parser.getValue(e1,
										"AvailableDateTime").toString()
										.equalsIgnoreCase("0001-01-01T00:00:00")) {

							// Keeps the yyyy-MM-dd part, e.g. 2020-01-05T00:00:00 becomes
							// 2020-01-05, so the value must be at least 10 characters long.
							verifiedDates.add(parser.getValue(e1,
									"AvailableDateTime").toString()
									.substring(0, 10));
						}

					}
					// An entry with an empty AvailableDateTime is a weekday rule. Each requested
					// date falling on that weekday and absent from verifiedDates gets a copy of
					// it. Example: dates 2020-01-05 and 2020-01-12, a Sunday rule, and 2020-01-05
					// already verified: only 2020-01-12 is added.
					for (int t = 0; t < DatesList.size(); t++) {
						for (int i = 0; i < len1; i++) {
							Element e1;
							e1 = (Element) list1.item(i);

							if (parser.getValue(e1,
									"AvailableDateTime").toString()
									.equalsIgnoreCase("")) {
								try {
									// getDayOfWeek gives the weekday name in English. The
									// comparison ignores case only, so both sides must
									// use the same language.
									if (parser.getValue(e1,
											"DayAvailable").toString()
											.equalsIgnoreCase(
													getDayOfWeek(DynamicRequestChange.this, DatesList
															.get(t)))) {

										// verifiedDates keeps growing across lists, so a dated
										// entry from an earlier list also blocks the rule here.
										if (verifiedDates.contains(DatesList
												.get(t))) {

										} else {
											timingslst = new HashMap<String, String>();

											uniqueDatesList.add(DatesList
													.get(t));

											timeslot.add(parser.getValue(e1,
													"AvailableTimings").toString());
											timingslst.put("times",
													parser.getValue(e1,
															"AvailableTimings").toString());
											timingslst.put("dates",
													DatesList.get(t));
											timingslst.put(
													"ids",
													parser.getValue(
															e1,
															"AvailabilityId").toString());
											timingslst.put(
													"status",
													parser.getValue(
															e1,
															"Status").toString());

											timingslst
													.put("timefrom",
															parser.getValue(
																	e1,
																	"AvailableTimeFrom").toString());
											timingslst.put("timeto", parser
													.getValue(e1,
															"AvailableTimeTo")
													.toString());
											timingslst.put("reqids", parser
													.getValue(e1,
															"RequestId")
													.toString());

											System.out
													.println("timeList"
															+ timingslst);
											dateTimings.add(timingslst);
										}

									}

								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}

					}

					System.out.println("dateTimings in availability"
							+ dateTimings);
					System.out.println("DatesVerificationList"
							+ verifiedDates);
					System.out.println("DATES in " + uniqueDatesList);

					// Adds every entry with a non-empty date under its first 10 characters. Unlike
					// the first pass, it does not exclude 0001-01-01T00:00:00, so such entries are
					// added under 0001-01-01. Within a list, weekday matches end up in dateTimings
					// before dated entries.
					for (int i = 0; i < len1; i++) {
						Element e1;

						e1 = (Element) list1.item(i);

						System.out.println("(parser11.getValue(e1,KEY_DAY).toString()"
								+ parser.getValue(e1,
										"DayAvailable").toString());

						if (parser.getValue(e1,
								"AvailableDateTime").toString() != null
								&& !parser.getValue(e1,
										"AvailableDateTime").toString()
										.equalsIgnoreCase("")) {

							timingslst = new HashMap<String, String>();

							uniqueDatesList.add(parser.getValue(e1,
									"AvailableDateTime").toString()
									.substring(0, 10));

							timeslot.add(parser.getValue(e1,
									"AvailableTimings").toString());

							timingslst.put("times",
									parser.getValue(e1,
											"AvailableTimings").toString());

							timingslst.put(
									"dates",
									parser.getValue(e1,
											"AvailableDateTime").toString()
											.substring(0, 10));

							timingslst.put("ids",
									parser.getValue(e1,
											"AvailabilityId").toString());

							timingslst.put("status", parser.getValue(e1,
									"Status").toString());
							timingslst.put("timefrom",
									parser.getValue(e1,
											"AvailableTimeFrom").toString());
							timingslst.put("timeto", parser
									.getValue(e1,
											"AvailableTimeTo").toString());
							timingslst.put("reqids",
									parser.getValue(e1,
											"RequestId").toString());

							dateTimings.add(timingslst);

						}

					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				errorString = "Yes";

			} catch (IOException e) {
				e.printStackTrace();
				errorString = "Yes";

			}
			return null;
		}

	}

	/**
	 * Sets the list's height to fit its rows so it does not scroll on its own. contentHeight is
	 * static and reset only in onCreate, so each call with padding 0 adds to the earlier total.
	 */
	public static void setListViewHeight(ListView listView, int padding) {
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}

		// Example: three rows of 100 and a divider of 2 give 300 + 2*2 + 30 = 334. getCount
		// includes the footer row the adapter wraps.
		if (padding == 0) {
			DynamicRequestChange.padding = 30;

			int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),
					MeasureSpec.AT_MOST);
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(desiredWidth,
						MeasureSpec.UNSPECIFIED);
				contentHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = contentHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			params.height += DynamicRequestChange.padding;
			listView.setLayoutParams(params);
			listView.requestLayout();
		} else {
			// Padding accumulates across calls and the divider term is left out. Example: after
			// 334 above, padding 50 gives 30+50 = 80 and a height of 300 + 80 = 380.
			DynamicRequestChange.padding += padding;
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = contentHeight + (DynamicRequestChange.padding);
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	// Save the driver availability request
	public class PostRequestTask extends AsyncTask<Void, String, Void> {
		/** The screen, for RequestChangeRetryListener. */
		public final DynamicRequestChange owner = DynamicRequestChange.this;
		public ArrayList<String> timeTo;
		public ArrayList<String> timeFrom;
		public ArrayList<String> statusList;
		public ArrayList<String> listOfIds;
		public ArrayList<String> zones;
		public ArrayList<String> listOfDates;
		public String reasonForUser;
		public ArrayList<String> days;
		public String errorString = null;

		/**
		 * statusList, datesList, timeFromList, timeToList and dayslist are parallel and read by
		 * the same index. The loop runs statusList.size() times, so the others must be at least
		 * that long.
		 */
		public PostRequestTask(ArrayList<String> statList,
						ArrayList<String> datesList, ArrayList<String> timeFromList,
						ArrayList<String> timeToList, ArrayList<String> listofIds,
						ArrayList<String> zoneslst, ArrayList<String> dayslist,
						String reasons) {
			this.statusList = statList;
			this.listOfDates = datesList;
			this.timeFrom = timeFromList;
			this.timeTo = timeToList;
			this.listOfIds = listofIds;
			this.zones = zoneslst;
			this.days = dayslist;
			this.reasonForUser = reasons;

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Uses the activity's shared dialog field, which onPostExecute dismisses in both
			// branches.
			dialog = new Dialog(DynamicRequestChange.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.setCancelable(false);
			TextView tv = (TextView) dialog.findViewById(R.id.textView1);
			tv.setText("Loading ..");
			dialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			System.out.println("sizes" + statusList.size() + "" + listOfIds.size());
			System.out.println("data and idlist" + statusList + "" + listOfIds);
			System.out.println("zonelist" + zoneList);

			String url = ServiceUrl.of("https://www.driver-portal.example/Services/Driverservice.svc/json/InsertDriverRequestAvailability?APIKEY=YOUR_API_KEY");

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			String xmlkey = null;
			xmlkey = "<PostDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
			xmlkey += "<Availability>" + "<CreatedUserId>" + driverId
					+ "</CreatedUserId>" + "<DriverId>" + driverId
					+ "</DriverId></Availability>";
			xmlkey += "<AvailabilityList>";

			// the reason is free text, so it is escaped before going into the XML
			String reason = reasonForUser == null ? null : TextUtils.htmlEncode(reasonForUser);

			String dates = null;
			String status = null;
			// Consecutive entries with the same date, ignoring case, share one Availability
			// element with several AvailableTimings. DayAvailable and Status are written when the
			// group closes, so Status comes from the group's last entry. Example: dates [D1, D1,
			// D2] open D1, add a second timing, close D1 and open D2; D2 is closed after the loop.
			for (int i = 0; i < statusList.size(); i++) {
				System.out.println("data size" + statusList.size());
				System.out.println("zoneslst" + zoneList);
				System.out.println("check" + dates);
				System.out.println("zones" + days);

				if (listOfDates.get(i).equalsIgnoreCase(dates)) {
					xmlkey += "</Zones></AvailableTimings><AvailableTimings><AvailableTimeFrom>"
							+ timeFrom.get(i)
							+ "</AvailableTimeFrom><AvailableTimeTo>"
							+ timeTo.get(i) + "</AvailableTimeTo><Zones>";
				} else if (dates != null) {
					try {
						xmlkey += "</Zones></AvailableTimings>"
								+ "</AvailableTimes><DayAvailable>"
								+ getDayOfWeek(DynamicRequestChange.this, dates)
								+ "</DayAvailable><ReasonforRequest>"
								+ reason + "</ReasonforRequest>"
								+ "<Status>" + status + "</Status></Availability>"
								+ "<Availability><AvailableDateTime>"
								+ listOfDates.get(i)
								+ "</AvailableDateTime><AvailableTimes><AvailableTimings><AvailableTimeFrom>"
								+ timeFrom.get(i)
								+ "</AvailableTimeFrom><AvailableTimeTo>"
								+ timeTo.get(i) + "</AvailableTimeTo><Zones>";
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					xmlkey += "<Availability><AvailableDateTime>"
							+ listOfDates.get(i)
							+ "</AvailableDateTime><AvailableTimes><AvailableTimings><AvailableTimeFrom>"
							+ timeFrom.get(i)
							+ "</AvailableTimeFrom><AvailableTimeTo>"
							+ timeTo.get(i) + "</AvailableTimeTo><Zones>";
				}
				dates = listOfDates.get(i);
				status = statusList.get(i);

				// Each map in zoneList with a key equal to this entry's day adds its zone ids.
				// Each id goes in its own Zones element inside the current timing's Zones element;
				// an empty day adds none.
				for (int k = 0; k < zoneList.size(); k++) {
					if (!days.get(i).equals("")) {
						System.out.println("zoneslist size()" + zoneList.size());
						System.out.println(" getj" + zoneList.get(k));
						System.out.println("day" + days.get(i));
						System.out.println("contains"
								+ zoneList.get(k).containsKey(days.get(i)));
						if (zoneList.get(k).containsKey(days.get(i))) {
							System.out.println("size"
									+ zoneList.get(k).get(days.get(i)).size());
							for (int l = 0; l < zoneList.get(k).get(
									days.get(i)).size(); l++) {
								System.out
										.println("size"
												+ zoneList.get(k).get(
												days.get(i)).get(l));
								xmlkey += "<Zones><Zoneid>"
										+ zoneList.get(k).get(days.get(i))
										.get(l) + "</Zoneid></Zones>";
							}

						}

					}
				}

			}

			// dates is still null only when statusList is empty, which gives an empty
			// AvailabilityList.
			if (dates == null) {
				xmlkey += "</AvailabilityList></PostDriverRequest>";
			} else {
				try {
					xmlkey += "</Zones></AvailableTimings>" + "</AvailableTimes>"
							+ "<DayAvailable>" + getDayOfWeek(DynamicRequestChange.this, dates)
							+ "</DayAvailable>" + "<ReasonforRequest>"
							+ reason + "</ReasonforRequest>"
							+ "<Status>" + status + "</Status></Availability>"
							+ "</AvailabilityList></PostDriverRequest>";
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			System.out.println("request" + xmlkey);

			// the query string carries the API key, so only method and path are logged
			Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			StringEntity entity = null;
			try {
				entity = new StringEntity(xmlkey, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			entity.setContentType("text/xml");

			httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

			httppost.setEntity(entity);

			try {

				HttpResponse response = httpclient.execute(httppost);

				Log.i("WCFS", response.getStatusLine().toString());

				final HttpEntity entity1 = response.getEntity();

				// Get the response from the service

				String data;

				// The response body is read but not parsed. A thrown exception or a non-2xx status
				// is treated as failure.
				data = EntityUtils.toString(entity1);
				// Integer division keeps the class of the status: 204/100 is 2 (success), and
				// 404/100 is 4, which sets errorString.
				if (response.getStatusLine().getStatusCode() / 100 != 2) {
					errorString = "Yes";
				}

			} catch (ClientProtocolException e) {
				errorString = "Yes";
				e.printStackTrace();
			} catch (IOException e) {
				errorString = "Yes";
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On success it clears the static TimingData collections, opens Calendarview and shows
			// a toast. finish runs in the finally block, so this screen closes even if one of
			// those steps throws.
			if (errorString == null) {
				dialog.dismiss();
				try {
					if(TimingData.deletedIds!=null)
					TimingData.deletedIds.clear();
					if(TimingData.favoriteZones!=null)
					TimingData.favoriteZones.clear();
					if(TimingData.availableZones!=null)
					TimingData.availableZones.clear();
					if(TimingData.remainingZones!=null)
					TimingData.remainingZones.clear();
					if(TimingData.zoneGroups!=null)
					TimingData.zoneGroups.clear();


					Intent i = new Intent(DynamicRequestChange.this,Calendarview.class);

					i.putExtra("driverId", driverId);
					i.putExtra("city", city);
					i.putExtra("ZoneId", zoneId);
					i.putExtra("ZoneType", zoneType);
					Toast.makeText(getApplicationContext(), "Your Request Updated Successfully", Toast.LENGTH_LONG).show();
					startActivity(i);
				}finally {
					finish();
				}
			}else{

				// On failure the screen stays open, and the retry listener receives this task to
				// work with.
				dialog.dismiss();

				LayoutInflater inflater = LayoutInflater.from(DynamicRequestChange.this);

				final View view = inflater.inflate(R.layout.toast_alert, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DynamicRequestChange.this);

				alertDialogBuilder.setView(view)
						.setCancelable(false);

				TextView tv = (TextView) view.findViewById(R.id.retry);
				ImageView iv = (ImageView) view.findViewById(R.id.image);

				TextView text = (TextView) view.findViewById(R.id.ErrorMessage);
				iv.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				text.setText("No internet! Please try again.");
				text.setTextColor(Color.parseColor("#000000"));

				tv.setOnClickListener(new RequestChangeRetryListener(this));
				errorDialog = alertDialogBuilder.create();

				errorDialog.show();
			}

		}

	}

	/**
	 * Expects yyyy-MM-dd and throws ParseException otherwise. Returns the full weekday name in
	 * English, e.g. "Sunday" for 2020-01-05.
	 */
	public static String getDayOfWeek(DynamicRequestChange activity, String date) throws ParseException {
		// New formatters on each call mean the worker and UI threads never share a
		// SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date date1 = simpledateformat.parse(date);
		simpledateformat = new SimpleDateFormat("EEEE", Locale.US);
		String date_to_string = simpledateformat.format(date1);
		return date_to_string;
	}

	/**
	 * Reports true if the Wi-Fi network, the mobile network or the active network is connected,
	 * checked in that order, and false if none is.
	 */
	public static boolean isNetworkAvailable(DynamicRequestChange activity) {

		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected()) {
			return true;
		}
		info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnected()) {
			return true;
		}

		info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	public static String formatDate(DynamicRequestChange activity, String outputDate) {
		// The default-locale pattern needs a literal "th" after the day. Example: "Jan 05th 2020"
		// becomes "2020-01-05", while "Jan 01st 2020" fails to parse.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("MMM dd'th' yyyy");
		Date myDate = null;

		try {
			myDate = simpledateformat.parse(outputDate);
			System.out.println("myDate" + myDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
		String finalDate = timeFormat.format(myDate);
		return finalDate;
	}

}
