/*
 * Runs the driver check-in screen. onCreate shows today's weekday and the current time, then picks
 * one of two states. If a "start-end" clock-in string came in the intent, the screen shows the
 * checked-in state. If not, it shows the not-available state and starts AvailabilityTask.
 * AvailabilityTask fills availableFrom and availableTo, prefills the time fields, builds spinner
 * labels and wires the toggle to CheckInClickListener. ZonesFetchTask posts a time window and
 * weekday, collects zone rows into the static zoneRows and wires a zone dialog to its listeners.
 * CheckInTask posts the chosen times and zone ids; a "Successfully Checked-In" reply switches the
 * screen to the checked-in state and sets an alarm at the end time. The tasks share activity
 * fields such as loadingDialog, driverId, fromTime, toTime and isoDate, so onCreate has to run
 * before any of them.
 */
package zenriMex.MunchEm.DeliverEm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import app.network.ServiceUrl;
import app.ui.XmlParser;
import app.orders.adapter.ZoneAdapter;
import app.ui.DriverZoneItemClickListener;
import app.ui.CheckInCancelListener;
import app.ui.CheckInZoneSaveListener;
import app.ui.DashSplitItemListener;
import app.ui.CheckInClickListener;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ClockInDetailsOfDriver extends Activity {

	/**
	 * super.onBackPressed finishes this activity, and then the home screen is started, so the back
	 * key opens DeliverEm_Home rather than only returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(ClockInDetailsOfDriver.this,
				DeliverEm_Home.class));
	}

	/**
	 * driverId is sent in every request. zoneId is only handed to AvailabilityTask, whose
	 * constructor does not keep it. driverTimings becomes "0" when no available slot came back,
	 * and only then does the end-time field open a picker.
	 */
	public String zoneId, driverId, driverTimings;
	/**
	 * Points at the map most recently built by ZonesFetchTask. A new map is made for each row, so
	 * rows already in zoneRows are not overwritten.
	 */
	public static HashMap<String, String> currentZone;
	public TextView headerText, currentTimeText, statusText,
			turnOnText, checkInText, checkOutText;
	public Spinner slotSpinner;
	public Button submitButton, confirmButton, cancelButton;
	/**
	 * Static, so it is shared by every instance of the screen. ZonesFetchTask clears and fills it
	 * on its background thread, then reads it in onPostExecute and passes it to ZoneAdapter.
	 */
	public static ArrayList<HashMap<String, String>> zoneRows = new ArrayList<HashMap<String, String>>();
	/**
	 * Parallel lists: index i of each list forms one slot. AvailabilityTask appends to both in the
	 * same step, which keeps their sizes equal.
	 */
	public ArrayList<String> availableFrom;
	public ArrayList<String> availableTo;
	/**
	 * isoDate is local time as "yyyy-MM-dd'T'HH:mm:ss". CheckInTask reads the year, month and day
	 * from it at substring offsets 0-4, 5-7 and 8-10, so the pattern must not change.
	 * ZonesFetchTask's constructor writes fromTime, toTime and weekday.
	 */
	public String isoDate, fromTime, toTime, weekday, weekdayName, currentDate;
	public ImageView backButton;

	public TextView driverNameText;
	public LinearLayout slotContainer;
	public ToggleButton onlineToggle;
	public EditText startTimeField, endTimeField, driverNote, driverRemark;
	public String clockInTime;
	public ListView zonesList;
	public TextView weekdayText;
	public Dialog loadingDialog;
	/**
	 * Holds one "hh:mm a-hh:mm a" label per slot, e.g. "09:00 AM-01:00 PM", in the same order as
	 * availableFrom.
	 */
	public List<String> slotLabels;
	/**
	 * Written and compared only on CheckInTask's success path. Being static, they keep the last
	 * check-in's values across instances.
	 */
	public static Date fromDate, toDate;
	public static String formattedFrom, formattedTo;

	public ClockInDetailsOfDriver() {
		new ArrayList<String>();
		new ArrayList<String>();
		// The slot lists exist before onCreate, so AvailabilityTask can append to them without a
		// null check.
		availableFrom = new ArrayList<String>();
		availableTo = new ArrayList<String>();
	}

	/**
	 * Tints the drawables drawn beside a label (the clock icons of the From and To labels in the
	 * zone dialog) with the given color resource.
	 */
	public void setTextViewDrawableColor(TextView textView, int color) {
		// getCompoundDrawables returns four slots (left, top, right, bottom), and any slot with no
		// drawable is null. color is a resource id, resolved through ContextCompat; SRC_IN
		// recolors each drawable while keeping its alpha shape.
		for (Drawable drawable : textView.getCompoundDrawables()) {
			if (drawable != null) {
				drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN));
			}
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// requestWindowFeature has to come before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clock_in_driver);
		getActionBar();
		Intent i = getIntent();
		i.getStringExtra("city");
		driverId = i.getStringExtra("driverId");
		zoneId = i.getStringExtra("zoneId");
		clockInTime = i.getStringExtra("clockintime");

		backButton = (ImageView) findViewById(R.id.tbackbtn1);
		headerText = (TextView) findViewById(R.id.headText1);
		weekdayText = (TextView) findViewById(R.id.Week_day);
		currentTimeText = (TextView) findViewById(R.id.Current_Time);
		statusText = (TextView) findViewById(R.id.DriverStatus);
		turnOnText = (TextView) findViewById(R.id.turnOn);
		onlineToggle = (ToggleButton) findViewById(R.id.ToggleButton1);
		driverNameText = (TextView) findViewById(R.id.DriverName);
		checkOutText = (TextView) findViewById(R.id.checkintxt1);
		checkInText = (TextView) findViewById(R.id.checkintxt2);

		// Mode 0 is MODE_PRIVATE. A missing EMPLOYEENAME falls back to "", which shows just
		// "Welcome, ".
		SharedPreferences sh2 = getSharedPreferences("OwnerLogin", 0);
		String name = sh2.getString("EMPLOYEENAME", "");


		driverNameText.setText("Welcome, "+name);

		TextView tv1 = (TextView) findViewById(R.id.From);
		TextView tv2 = (TextView) findViewById(R.id.To);
		startTimeField = (EditText) findViewById(R.id.starttime);
		endTimeField = (EditText) findViewById(R.id.endtime);
		submitButton = (Button) findViewById(R.id.button1);
		slotSpinner = (Spinner) findViewById(R.id.spinner1);

		headerText.setText("Check-in");

		// Unlike the back key, this starts the home screen without finishing this activity, so it
		// stays on the back stack.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ClockInDetailsOfDriver.this,
						DeliverEm_Home.class);
				startActivity(intent);
			}

		});

		// Locale.US keeps the weekday name in English whatever the device language, e.g. "Monday".
		// This same string is sent as Weekday by AvailabilityTask.
		SimpleDateFormat day=new SimpleDateFormat("EEEE", Locale.US); 
		java.util.Date date=new java.util.Date(); 
		weekdayName=day.format(date);
		System.out.println("day"+weekdayName);
		
		// Uses the device's default locale and time zone. CheckInTask later builds the alarm date
		// from the fixed positions in this string.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		isoDate = sdf1.format(date);

		/**
		 * Fetching device system Date & day name using simple format for
		 * placing it in to 'weekdayText' using 'setText'
		 */
		weekdayText.setText(weekdayName);

		/**
		 * Fetching device system Time using Calendar &
		 * SimpleDateFormat("hh:mm a") for placing it in to
		 * 'currentTimeText' using 'setText'
		 */
		SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");
		// Twelve-hour format with a marker, e.g. 14:05 is shown as "02:05 PM".
		Calendar cal = Calendar.getInstance();
		String currentTime = sdf3.format(cal.getTime());
		currentTimeText.setText(currentTime);
		/**
		 * Checking driver Login Timings by using 'clockInTime' . If clockInTime
		 * have some sort of data, we are doing appropriate work
		 */
		System.out.println("clockinTime " + clockInTime);

		// clockInTime is expected as "start-end", e.g. "09:00 AM-05:00 PM", which splits into two
		// parts. A value with no '-' leaves clockArray with one element, and index 1 then throws.
		if (clockInTime != null) {
			String[] clockArray = clockInTime.split("-");

			startTimeField.setText(clockArray[0]);
			endTimeField.setText(clockArray[1]);
			/** changing text's in Driver Clockin Screen **/
			statusText.setText("Your current staus is: Available");
			turnOnText.setText("You will now receive on-demand orders");
			statusText.setTextColor(Color.parseColor("#13941E"));
			onlineToggle.setChecked(true);
			slotSpinner.setVisibility(View.GONE);
			checkOutText.setText("CHECK OUT");
			checkInText.setText("TO STOP RECEIVING ORDERS");
			checkOutText.setTextColor(Color.parseColor("#FA2F3E"));
			checkInText.setTextColor(Color.parseColor("#FA2F3E"));
			submitButton.setBackgroundColor(Color.parseColor("#F90021"));
			// Re-checks the toggle on every change, so while the driver is checked in the toggle
			// cannot be turned off from this screen. setChecked(true) on a toggle that is already
			// checked does not fire the listener again.
			onlineToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					onlineToggle.setChecked(true);


				}
			});

			/**
			 * No clock-in time was passed, so the driver is not clocked in
			 * yet: setting up default data in the Driver clock-in screen and
			 * fetching the driver's available timings
			 */

		} else {
			// No clock-in string was passed, so the slot spinner stays hidden until
			// AvailabilityTask finds more than one slot.
			statusText.setText("Your current staus is: Not Available");
			turnOnText.setText("You will now receive on-demand orders");
			statusText.setTextColor(Color.parseColor("#FA2F3E"));
			checkOutText.setTextColor(Color.parseColor("#000000"));
			checkInText.setTextColor(Color.parseColor("#000000"));
			onlineToggle.setChecked(false);
			slotSpinner.setVisibility(View.GONE);
			submitButton.setBackgroundColor(Color.parseColor("#00FE65"));

			AvailabilityTask availabilityTask = new AvailabilityTask(zoneId);
			availabilityTask.execute();

		}

		startTimeField.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("driverTimings "+ driverTimings);
				if (driverTimings != null) {
					if (driverTimings.equalsIgnoreCase("0")) {
					}
				}
			};
		});

		// The picker opens only when driverTimings is "0", which AvailabilityTask sets when no
		// slots came back. Otherwise the end time stays the server slot, or the time set by the
		// spinner listener.
		endTimeField.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("driverTimings "+ driverTimings);
				if (driverTimings != null) {
					if (driverTimings.equalsIgnoreCase("0")) {
						new TimePickerFragment(endTimeField)
						.show(getFragmentManager(), "timePicker");
					}
				}

			};
		});



	}

	/**
	 * Static and set in each picker's onShow, so it refers to the TimePicker of the most recently
	 * shown dialog.
	 */
	public static TimePicker timePicker;

	/**
	 * Writes the picked time into the EditText given to the constructor, as "hh:mm AM" or "hh:mm
	 * PM". That EditText exists only in this instance, not in any saved fragment state.
	 */
	@SuppressLint("ValidFragment")
	public static class TimePickerFragment extends DialogFragment implements
	TimePickerDialog.OnTimeSetListener {

		public EditText time;
		/** True once the minute spinner shows only 00 and 30, so its value is a slot index. */
		public boolean halfHourSteps = false;

		@SuppressLint("ValidFragment")
		public TimePickerFragment(EditText timeEditText) {
			time = timeEditText;
		}

		@SuppressLint("NewApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			// HOUR_OF_DAY runs 0 to 23, which is the range onTimeSet receives back.
			int hour = c.get(Calendar.HOUR_OF_DAY);
			System.out.println("calendar time"+c.get(Calendar.MINUTE));
			// This seeds the picker's minute from the current minute, e.g. 45. The restricted
			// minute spinner clamps that value to its last slot.
			int minute = c.get(Calendar.MINUTE);
			System.out.println("minute in"+minute);
			if(minute>59){
				minute=0;
			}
			System.out.println("minute"+minute);

			// Create a new instance of TimePickerDialog and return it
			final TimePickerDialog timePickerDialog = new TimePickerDialog(
					getActivity(),
					this,
					hour,
					minute,
					DateFormat.is24HourFormat(getActivity()));
			// The dialog's views exist only once it is shown, so the minute spinner is changed in
			// onShow rather than here.
			timePickerDialog
			.setOnShowListener(new OnShowListener() {

				@Override
				public void onShow(DialogInterface arg0) {
					// Restrict the minute spinner to the values 00 and 30
					try{
						// Looks up the platform's internal view ids by reflection. If any lookup
						// or cast fails, the empty catch leaves the stock minute spinner and
						// halfHourSteps stays false, so onTimeSet treats mi as real minutes.
						Class<?> classForid = Class.forName("com.android.internal.R$id");
						Field timePickerField = classForid.getField("timePicker");
						timePicker = (TimePicker) timePickerDialog
								.findViewById(timePickerField.getInt(null));
						Field field = classForid.getField("minute");
						NumberPicker mMinuteSpinner = 
								(NumberPicker) timePicker.findViewById(field.getInt(null));
						mMinuteSpinner.setMinValue(0);
						// (60 / 30) - 1 gives 1, so the spinner holds the two indexes 0 and 1.
						mMinuteSpinner.setMaxValue((60 / 30) - 1);
						List<String> displayedValues = new ArrayList<String>();
						// j takes the values 0 and 30, which gives the labels "00" and "30" for
						// indexes 0 and 1.
						for (int j = 0; j < 60; j += 30) {
							displayedValues.add(String.format("%02d", j));
						}
						mMinuteSpinner
						.setDisplayedValues(displayedValues.toArray(new String[0]));
						// Set only after every lookup above has succeeded, so the flag matches
						// what the spinner actually shows.
						halfHourSteps = true;
						mMinuteSpinner
						.setOnValueChangedListener(new OnValueChangeListener() {

							@Override
							public void onValueChange(NumberPicker picker,
									int oldVal, int newVal) {
							}
						});



					}catch(Exception e){

					}
				}
			});

			return timePickerDialog;
		}

		@Override
		public void onTimeSet(TimePicker arg0, int hour, int mi) {
			System.out.println("Hour "+hour);
			System.out.println("minute "+mi);
			// With the restricted spinner mi is the slot index (0 for 00, 1 for 30); with the stock
			// spinner it is the minute itself.
            String minute=String.format("%02d", halfHourSteps ? mi * 30 : mi);

			if (hour == 24) {
				time.setText(String.format("%02d", hour - 12) + ":"
						+ minute + " AM");
			} else if (hour > 12) {
				time.setText(String.format("%02d", hour - 12) + ":"+ minute
						+ " PM");
			} else if (hour == 12) {
				time.setText(String.format("%02d", hour) + ":"
						+ minute + " PM");
			} else if (hour < 12) {
				// Midnight (hour 0) is shown as 12 AM, not 00.
				if(hour==0){
					hour=12;
				}
				time.setText(String.format("%02d", hour) + ":"+ minute
						+ " AM");
			}
		}

	}

	
	/**
	 * Posts the driver's check-in with its times and zones. result is 1 only for an exact
	 * "HTTP/1.1 200 OK" status line. message holds the text of the reply's SuccessMsg. errorFlag
	 * becomes "Yes" on an IOException or on a reply that does not parse.
	 */
	public class CheckInTask extends AsyncTask<Void, Void, Void> {
		public int result = 0;
		public String message, fromTime;
		public String errorFlag = null;
		public String toTime;
		public String checkinTime;
		public ArrayList<String> zones;


		/**
		 * fromTime and toTime should be in "hh:mm a" form, because the success path parses them
		 * with that pattern to set the alarm.
		 */
		public CheckInTask(String fromTime, String checkinTime, String toTime, ArrayList<String> zones) {

			this.fromTime=fromTime;
			this.toTime=toTime;
			this.checkinTime = checkinTime;
			this.zones = zones;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Stored on the activity so onPostExecute can dismiss it. Because it cannot be
			// cancelled, it stays up until the reply is handled.
			loadingDialog = new Dialog(ClockInDetailsOfDriver.this);

			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			TextView text = (TextView) loadingDialog
					.findViewById(R.id.textView1);

			text.setText("Loading ..");
			loadingDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			System.out.println("zoneslist"+zones);
			try {
				HttpClient httpclient2 = new DefaultHttpClient();
				// Elements appear in the order CheckInFromTime, CheckInTime, CheckInToTime,
				// DriverId, ZonesList. Values are joined into the markup as plain text.
				String myxml = "<PostDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<DriverCheckIn>"
						+ "<CheckInFromTime>" + fromTime + "</CheckInFromTime>" +
						"<CheckInTime>"
						+ checkinTime + "</CheckInTime>" +
						"<CheckInToTime>"+
						toTime
						+
						"</CheckInToTime>"
						+ "<DriverId>"
						+ driverId
						+ "</DriverId>"
						+ "<ZonesList>";
				// Adds one Zones/Zoneid pair per zone id in list order. An empty list sends an
				// empty ZonesList.
				for (int i = 0; i < zones.size(); i++) {
					myxml = myxml + "<Zones>" + "<Zoneid>" + zones.get(i)
							+ "</Zoneid>" + "</Zones>";
				}
				myxml = myxml + "</ZonesList></DriverCheckIn></PostDriverRequest>";
				System.out.println("my xml" + myxml);
				HttpPost httppost1 = new HttpPost(
						ServiceUrl.of("https://www.service-host.example/Services/Driverservice.svc/json/InsertNewCheckIn?APIKEY=YOUR_API_KEY"));

				// Replaces the current thread's StrictMode policy with one that permits every
				// operation.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StringEntity se = null;
				StrictMode.setThreadPolicy(policy);
				// UnsupportedEncodingException is a subclass of IOException, so a failure here
				// reaches the outer catch and sets errorFlag.
				se = new StringEntity(myxml, "UTF-8");
				se.setContentType("text/xml");
				httppost1.setHeader("Content-Type","application/xml;charset=UTF-8");
				httppost1.setEntity(se);

				// ClientProtocolException also extends IOException, so any transport failure ends
				// in the errorFlag branch.
				HttpResponse httpresponse1 = httpclient2.execute(httppost1);

				Log.i("WCFS", httpresponse1.getStatusLine().toString());
				String resultResponse = EntityUtils.toString(httpresponse1
						.getEntity());
				// Each parse failure is only printed and leaves doc null, which the check below
				// turns into errorFlag.
				DocumentBuilderFactory dbFacroty = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder = null;
				Document doc = null;
				try {
					dBuilder = dbFacroty.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(resultResponse));
					doc = dBuilder.parse(is);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


				// If parsing failed above, doc is still null and the request counts as failed.
				if (doc == null) {
					errorFlag = "Yes";
					return null;
				}
				// Takes the first SuccessMsg element anywhere under the root. If there is none,
				// item(0) is null and message ends up "".
				Node successMessage = doc.getDocumentElement()
						.getElementsByTagName("SuccessMsg").item(0);

				/** Fetching response string using 'successMessage' node **/

				String stringNodeValue = "";
				// Joins only direct text children, so text inside nested elements is skipped. For
				// example, <SuccessMsg>Successfully Checked-In</SuccessMsg> yields exactly that
				// string.
				if (successMessage != null && successMessage.hasChildNodes()) {
					StringBuilder sb = new StringBuilder();
					Node someNode = successMessage.getFirstChild();
					while (someNode != null) {
						if (someNode.getNodeType() == Node.TEXT_NODE)
							sb.append(someNode.getNodeValue());
						someNode = someNode.getNextSibling();
					}
					stringNodeValue = sb.toString();
				}


				message = stringNodeValue.toString();
				System.out.println("SuccessMsg "+message);
				// result depends on the status line alone, not on message. For example, "HTTP/1.1
				// 201 Created" gives result 0 even with a success text.
				if (httpresponse1.getStatusLine().toString() != null
						&& httpresponse1.getStatusLine().toString()
							.equals("HTTP/1.1 200 OK")) {
					System.out.println("Inserted");

					result = 1;
				} else {
					System.out.println("Not Inserted");
					result = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorFlag = "Yes";
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// errorFlag is set by an IOException during the request or by a reply that does not
			// parse. Every other outcome takes this branch.
			if (errorFlag == null) {
				// The screen switches to checked-in only when result is 1 and message equals
				// "Successfully Checked-In" ignoring case. Every other outcome shows message in a
				// toast and unchecks the toggle.
				loadingDialog.dismiss();
				if (this.result == 1) {
					if (message==null) {
						Toast.makeText(ClockInDetailsOfDriver.this, message, Toast.LENGTH_LONG).show();

					}
					else if (!message.equalsIgnoreCase("")) {
						if (message.equalsIgnoreCase("Successfully Checked-In")) {
							Toast.makeText(ClockInDetailsOfDriver.this, "Successfully Checked-In", Toast.LENGTH_LONG).show();

							statusText.setText("Your current staus is: Available");
							turnOnText.setText("You will now receive on-demand orders");
							statusText.setTextColor(Color.parseColor("#13941E"));
							startTimeField.setText(fromTime);
							endTimeField.setText(toTime);
							checkOutText.setText("CHECK OUT");
							checkInText.setText("TO STOP RECEIVING ORDERS");
							checkOutText.setTextColor(Color.parseColor("#FA2F3E"));
							checkInText.setTextColor(Color.parseColor("#FA2F3E"));
							onlineToggle.setChecked(true);
							slotSpinner.setVisibility(View.GONE);
							submitButton.setBackgroundColor(Color.parseColor("#F90021"));



							// Parses fromTime and toTime with "hh:mm a" and reformats them with
							// "HH:mm:ss". For example, "10:00 PM" becomes "22:00:00", and to1
							// supplies the alarm's hour and minute.
							String dateFrom = fromTime;
							String dateTo = toTime;
							String from1 = null;
							String to1 = null;
							SimpleDateFormat sdf4 = new SimpleDateFormat("hh:mm a");
							Date date1 =null;
							Date date2 = null;
							try {
								date1 = sdf4.parse(dateFrom);
								date2 = sdf4.parse(dateTo);
								System.out.println(date1);
								System.out.println(date2 + "\n");

								// "HH" gives hours 0–23, so a midnight end time becomes
								// "00:00:00".
								sdf4 = new SimpleDateFormat("HH:mm:ss");
								from1 = sdf4.format(date1);
								to1 = sdf4.format(date2);
								System.out.println("from1 and to1"+from1 + to1);

							} catch (Exception e) {
								e.printStackTrace();
							}

							// Reads the length of the current month before clear() resets every
							// field. The later cal.set then starts from zero seconds and
							// milliseconds.
							Calendar cal = Calendar.getInstance();
							int monthmaxdays=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
							System.out.println("Monthmaxdays"+monthmaxdays);
							cal.clear();

							String times1 = dateFrom.trim();
							String times2 = dateTo.trim();


							SimpleDateFormat format = new SimpleDateFormat("hh:mm a");



							System.out.println("times1 "+times1+"\n"+
									"and times2"+times2);

							// Both times pass through the same format and parse steps, so fromDate
							// and toDate fall on the same day and can be compared by time of day.
							SimpleDateFormat format1 = new SimpleDateFormat("dd/mm/yy HH:mm");
							try {
								formattedFrom = format1.format(format.parse(times1));
								formattedTo = format1.format(format.parse(times2));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							try {
								fromDate = format1.parse(formattedFrom);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							try {
								toDate = format1.parse(formattedTo);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// If the end is later than the start, the alarm goes today. Otherwise,
							// e.g. 10:00 PM to 02:00 AM or equal times, it goes the next day.
							boolean after = fromDate.after(toDate);
							boolean before = !after && fromDate.before(toDate);
							System.out.println(after ? "lesser"
									: before ? "greater" : "equal");
							if(before)
							{
								System.out.println("Notification Date"+isoDate.substring(0,4)+" "+(isoDate.substring(5,7))+" "+ Integer.parseInt(isoDate.substring(8,10)));
								System.out.println("Notification timings"+to1.substring(0,2)+""+to1.substring(3,5)+""+ Integer.parseInt(to1.substring(6)));

								// Calendar months are zero-based, hence the -1 on the month
								// digits. For example, to1 "18:00:00" gives an alarm at 18:00 on
								// isoDate's day.
								cal.set(Integer.parseInt(isoDate.substring(0,4)), Integer.parseInt((isoDate.substring(5,7)))-1, Integer.parseInt(isoDate.substring(8,10)), Integer.parseInt(to1.substring(0,2)),Integer.parseInt(to1.substring(3,5)));
								System.out.println("cal.getTimeInMillis"+cal.getTimeInMillis());
							}
							else
							{
								// End time is not after the start time: notify on the next day
								System.out.println("Notification Date"+isoDate.substring(0,4)+" "+(isoDate.substring(5,7))+" "+ (Integer.parseInt(isoDate.substring(8,10)) + 1));
								System.out.println("Notification timings"+to1.substring(0,2)+""+to1.substring(3,5)+""+ Integer.parseInt(to1.substring(6)));

								System.out.println("Compare days"+monthmaxdays +" "+Integer.parseInt(isoDate.substring(8,10)));
								// Before the month's last day, the alarm goes on day+1. On the
								// last day, the month digits are used without -1, which is the
								// next month's zero-based index, with day 1. A December value
								// becomes index 12, and a lenient Calendar rolls that into January
								// of the next year.
								if(monthmaxdays>Integer.parseInt(isoDate.substring(8,10)))
								{
									cal.set(Integer.parseInt(isoDate.substring(0,4)), Integer.parseInt((isoDate.substring(5,7)))-1, Integer.parseInt(isoDate.substring(8,10))+1, Integer.parseInt(to1.substring(0,2)),Integer.parseInt(to1.substring(3,5)));
								}
								else
								{
									cal.set(Integer.parseInt(isoDate.substring(0,4)), Integer.parseInt((isoDate.substring(5,7))), 1, Integer.parseInt(to1.substring(0,2)),Integer.parseInt(to1.substring(3,5)));

								}
								System.out.println("cal.getTimeInMillis"+cal.getTimeInMillis());
							}

							// Schedule the notification at the check-in end time
							Intent i= new Intent(ClockInDetailsOfDriver.this,NotificationPublisher.class);
							i.setAction("com.deliverem");
							PendingIntent pintent= PendingIntent.getBroadcast(ClockInDetailsOfDriver.this, 124, i, PendingIntent.FLAG_UPDATE_CURRENT);

							AlarmManager alarm= (AlarmManager) getSystemService(Context.ALARM_SERVICE);

							alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
							// Returning here skips the toggle reset below, so the toggle stays
							// checked after a successful check-in.
							return;

						} else {
							Toast.makeText(ClockInDetailsOfDriver.this, message, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ClockInDetailsOfDriver.this, message, Toast.LENGTH_LONG).show();

					}

				}
				else {
					Toast.makeText(ClockInDetailsOfDriver.this, message, Toast.LENGTH_LONG).show();

				}
				// Reached on every non-success outcome that did not set errorFlag, and leaves the
				// driver shown as not checked in.
				onlineToggle.setChecked(false);
			} else {
				loadingDialog.dismiss();
				onlineToggle.setChecked(false);
				Toast.makeText(
                        ClockInDetailsOfDriver.this,
                        "Unable to Check-In. Please check the Network Connections",
                        Toast.LENGTH_LONG).show();
			}
		}
	}
	

	/**
	 * Asks the server for the zones matching a time window and weekday, fills zoneRows, and wires
	 * the zone dialog's list and buttons to their listeners.
	 */
	public class ZonesFetchTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for CheckInZoneSaveListener (owner) and CheckInCancelListener (screen). */
		public final ClockInDetailsOfDriver owner = ClockInDetailsOfDriver.this, screen = owner;
		public String zoneName,zoneIdText,Shape,outputString;
		public String errorFlag = null;
		public Dialog progressDialog;
		/**
		 * Supplied by the caller; the dialog is created from it only in onPostExecute, after the
		 * request has finished.
		 */
		public AlertDialog.Builder resultDialogBuilder;

		/**
		 * Writes into the activity's fields, not the task's, so these values replace earlier ones
		 * and are what doInBackground sends.
		 */
		public ZonesFetchTask(String fromTime, String toTime, String weekday,
				AlertDialog.Builder resultDialogBuilder) {
			ClockInDetailsOfDriver.this.weekday = weekday;
			ClockInDetailsOfDriver.this.fromTime=fromTime;
			ClockInDetailsOfDriver.this.toTime=toTime;
			this.resultDialogBuilder = resultDialogBuilder;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(ClockInDetailsOfDriver.this);

			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog);
			progressDialog.setCancelable(false);
			TextView text = (TextView) progressDialog
					.findViewById(R.id.textView1);

			text.setText("Loading ..");
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			// Cleared before the request, so onPostExecute sees only this call's rows, or none if
			// it failed.
			zoneRows.clear();

			XmlParser parser = new XmlParser();

			HttpClient httpclient2 = new DefaultHttpClient();
			// Type is fixed to ChangeSchedule, and Weekday is the value given to the constructor.
			String myxml = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
					+ "<DriverId>"
					+ driverId
					+ "</DriverId>"
					+ "<Fromtime>"
					+ fromTime
					+ "</Fromtime>"
					+ "<Totime>"
					+ toTime
					+ "</Totime>"
					+ "<Type>ChangeSchedule</Type>"
					+ "<Weekday>"
					+ weekday
					+ "</Weekday>"
					+ "</GetDriverRequest>";
			HttpPost httppost1 = new HttpPost(
					ServiceUrl.of("https://www.service-host.example/Services/Driverservice.svc/json/GetZonesByDayTimeandDriverid?APIKEY=YOUR_API_KEY"));

			System.out.println("myxml" + myxml);
			Log.i("WCFS", httppost1.getMethod() + " " + httppost1.getURI().getPath());

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StringEntity se = null;
			StrictMode.setThreadPolicy(policy);
			try {
				se = new StringEntity(myxml, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			se.setContentType("text/xml");
			httppost1.setHeader("Content-Type",
					"application/xml;charset=UTF-8");
			httppost1.setEntity(se);

			try {
				HttpResponse httpresponse1 = httpclient2.execute(httppost1);
				Log.i("WCFS", httpresponse1.getStatusLine().toString());

				String xml = EntityUtils.toString(httpresponse1.getEntity());

				// Every child node of each DriverZonesList is cast to Element and becomes one row
				// with the keys ZoneName, ZoneId, DispatchMethod, Shape and FavoriteStatus.
				Document doc = parser.a(xml);
				NodeList nodeList = doc.getDocumentElement()
						.getElementsByTagName("DriverZonesList");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element e = (Element) nodeList.item(i);
					NodeList nodeZonelist = e.getChildNodes();
					int nodeZoneListSize = nodeZonelist.getLength();
					System.out.println("length AdminAccessedCitiesList"
							+ nodeZoneListSize);
					if (nodeZoneListSize != 0) {
						for (int j = 0; j < nodeZonelist.getLength(); j++) {
							System.out.println("length1"
									+ nodeZonelist.getLength());
							currentZone = new HashMap<String, String>();
							Element e1 = (Element) nodeZonelist.item(j);

							currentZone.put("ZoneName", parser.b(e1, "ZoneName")
									.toString());
							currentZone.put("ZoneId", parser.b(e1, "ZoneId")
									.toString());
							currentZone.put("DispatchMethod", parser
									.b(e1, "DispatchMethod")
									.toString());

							currentZone.put("Shape", parser.b(e1, "Shape")
									.toString());
							currentZone.put("FavoriteStatus", parser
									.b(e1, "FavoriteStatus") 
									.toString());

							zoneRows.add(currentZone);
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				errorFlag = "Yes";
			} catch (IOException e) {
				e.printStackTrace();
				errorFlag = "Yes";
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is always created here, but shown only when there was no error and at
			// least one zone came back.
			AlertDialog alertDialog = resultDialogBuilder.create();
			alertDialog.setCancelable(false);
			if (errorFlag != null) {
				Toast.makeText(ClockInDetailsOfDriver.this,
						"Please check the Network Connections",
						Toast.LENGTH_LONG).show();
			} else if (zoneRows.size() == 0) {
				Toast.makeText(ClockInDetailsOfDriver.this, "No Zones Found",
						Toast.LENGTH_LONG).show();
			} else {
					alertDialog.show();

			}

			// The adapter is set even when zoneRows is empty or the request failed. The static
			// selectedZoneIds is then cleared, so earlier selections do not carry over into this
			// dialog.
			ZoneAdapter adapter = new ZoneAdapter(
					ClockInDetailsOfDriver.this, zoneRows, driverId, "Yes");
			zonesList.setAdapter(adapter);
			ZoneAdapter.selectedZoneIds.clear();
			progressDialog.dismiss();

			// zonesList, cancelButton and confirmButton are not set in onCreate, so they must be
			// non-null by the time this runs, or a NullPointerException follows.
			zonesList.setOnItemClickListener(new DriverZoneItemClickListener(this,adapter));
			cancelButton.setOnClickListener(new CheckInCancelListener(this,alertDialog));
			confirmButton.setOnClickListener(new CheckInZoneSaveListener(this,alertDialog));
		}
	}
	/**
	 * Loads today's available timings for the driver, prefills the time fields and slot spinner,
	 * or falls back to a three-hour window starting now.
	 */
	public class AvailabilityTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for CheckInClickListener and DashSplitItemListener. */
		public final ClockInDetailsOfDriver outer = ClockInDetailsOfDriver.this;

		/**
		 * Set to "Yes" when anything in doInBackground throws, including parse and cast errors,
		 * since the catch takes every Exception.
		 */
		public String errorMessage = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Replaces the activity's loadingDialog, which onPostExecute dismisses on both
			// branches.
			loadingDialog = new Dialog(ClockInDetailsOfDriver.this);

			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			TextView text = (TextView) loadingDialog
					.findViewById(R.id.textView1);
			text.setText("Loading ..");
			loadingDialog.show();
		}

		public AvailabilityTask(String zoneId) {
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				// Formats the current time and parses it back. Only the date part is used, to give
				// currentDate as "yyyy-MM-dd".
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy HH:mm:ss");		
				String date = sdf1.format(cal.getTime()); 
				System.out.println("date"+date);
				Date d =  sdf1.parse(date);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				currentDate = sdf.format(d);
				XmlParser parser = new XmlParser();

				HttpClient httpclient = new DefaultHttpClient();
				// Sends the date, driver id and English weekday name. zoneId is not part of this
				// request.
				String myxml = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>"+
						"<Action>DriverAvailableTimings</Action>"+
						"<Date>"+currentDate+"</Date>"+
						"<DriverId>"+driverId+"</DriverId>"+
						"<GetAction>GetDriverAvailabileTimingsByZoneIdandWeekDay</GetAction>"+
						"<Weekday>"+weekdayName+"</Weekday>"+
						"</GetDriverRequest>";
				System.out.println("myxml11" + myxml);
				HttpPost httppost = new HttpPost(
						ServiceUrl.of("https://www.service-host.example/Services/Driverservice.svc/json/GetDriverAvailabileTimingsByZoneIdandWeekDay?APIKEY=YOUR_API_KEY"));

				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
				StringEntity se = null;
				StrictMode.setThreadPolicy(policy);
				se = new StringEntity(myxml, "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httppost.setEntity(se);

				HttpResponse httpresponse = httpclient.execute(httppost);

				Log.i("WCFS", httpresponse.getStatusLine().toString());

				String response = EntityUtils.toString(httpresponse
						.getEntity());
				Document doc = parser.a(response);
				Element e2 = doc.getDocumentElement();

				NodeList nodeList = e2
						.getElementsByTagName("DriverAvailabilityList");
				int leng = nodeList.getLength();
				System.out.println("leng" + leng);

				// e2 is reused for each parsed availability element
				for (int i = 0; i < leng; i++) {
					Element e = (Element) nodeList.item(i);

					NodeList nodeZonelist = e.getChildNodes();

					int nodeZoneListSize = nodeZonelist.getLength();
					System.out.println("list length " +nodeZonelist.getLength());
					// When a DriverAvailabilityList has no children, every Availability element
					// under e2 is read instead, and each child of those counts as one slot.
					// Otherwise each child of the list is one slot.
					if (nodeZoneListSize == 0) {
						// e2 is the document root only until the first slot is read. After that it
						// is the last slot element, so this search looks inside that element.
						NodeList nodeList2 = e2
								.getElementsByTagName("Availability");

						for (int j = 0; j < nodeList2.getLength(); j++) {
							Element e1 = (Element) nodeList2.item(j);

							NodeList nodeZonelist1 = e1.getChildNodes();

							int nodeZoneListSize1 = nodeZonelist1.getLength();
							System.out.println("list length1 " +nodeZonelist1.getLength());
							for (int k = 0; k < nodeZoneListSize1; k++) {
								e2 = (Element) nodeZonelist1.item(k);
								// From and to are added in the same step, so index i of both lists
								// describes one slot.
								availableFrom.add(parser.b(e2, "AvailableTimeFrom").toString());
								availableTo.add(parser.b(e2, "AvailableTimeTo").toString());
							}

						}
					}else{
						for (int j = 0; j < nodeZoneListSize; j++) {

							e2 = (Element) nodeZonelist.item(j);
							availableFrom.add(parser.b(e2, "AvailableTimeFrom").toString());
							availableTo.add(parser.b(e2, "AvailableTimeTo").toString());

						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				errorMessage = "Yes";
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			System.out.println("fromTime and Totime"+availableFrom+""+availableTo);
			if (errorMessage == null) {
				loadingDialog.dismiss();

				// If there are slots, the first one prefills the fields and every slot becomes a
				// spinner label. With none, driverTimings is set to "0".
				if (availableFrom.size() != 0) {
					if (availableTo.size() != 0) {
						System.out.println("fromtime"+availableFrom);
						System.out.println("fromtime"+availableTo);
						startTimeField.setText(availableFrom.get(0));
						endTimeField.setText(availableTo.get(0));
						slotLabels = new ArrayList<String>();
						for (int i = 0; i < availableFrom.size(); i++) {
							System.out.println("fromtime.get(i)totime.get(i)"+availableFrom.get(i) + "-"+ availableTo.get(i));
							
							String beginTime = null, endTIme = null;
							try {
								// Parses with "h:mm a" and reformats with "hh:mm a" to zero-pad
								// the hour, e.g. "9:00 AM" becomes "09:00 AM". A parse failure
								// leaves both parts null, giving the label "null-null".
								Date date = new SimpleDateFormat("h:mm a").parse(availableFrom.get(i).toString());
								Date date2 = new SimpleDateFormat("h:mm a").parse(availableTo.get(i).toString());
								beginTime = new SimpleDateFormat("hh:mm a").format(date);
								endTIme = new SimpleDateFormat("hh:mm a").format(date2);
								} catch (ParseException e) {
								e.printStackTrace();
							}
							
							slotLabels.add(beginTime+ "-"+ endTIme);
							
						}

						ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(ClockInDetailsOfDriver.this,
								android.R.layout.simple_dropdown_item_1line, slotLabels);
						slotSpinner.setAdapter(mArrayAdapter);
						// A single slot is already shown in the fields, so the spinner appears
						// only when there is a choice.
						if (slotLabels.size() > 1) {
							slotSpinner.setVisibility(View.VISIBLE);
						} else {
							slotSpinner.setVisibility(View.GONE);
						}
						slotSpinner.setOnItemSelectedListener(new DashSplitItemListener(this));


					}
					else{


						driverTimings="0";
						SimpleDateFormat time = new SimpleDateFormat(
								"hh:mm a");
						Calendar cal = Calendar.getInstance();
						String inTime = time.format(cal.getTime());
						startTimeField.setText(inTime);

						// Increment by 3 hours
						cal.add(Calendar.HOUR, 3);
						String endinTime = time.format(cal.getTime());
						endTimeField.setText(endinTime);
					}



				} else {
					
					// No slot came back, so setting driverTimings to "0" enables the end-time
					// picker. The start is now and the end is three hours later, e.g. 10:15 PM
					// gives 01:15 AM; Calendar.add moves past midnight.
					driverTimings="0";
					SimpleDateFormat time = new SimpleDateFormat(
							"hh:mm a");
					Calendar cal = Calendar.getInstance();
					String inTime = time.format(cal.getTime());
					startTimeField.setText(inTime);

					// Increment by 3 hours
					cal.add(Calendar.HOUR, 3);
					String endinTime = time.format(cal.getTime());
					endTimeField.setText(endinTime);
				}
				
				// The toggle gets its click handler only after a fetch without errors. On the
				// error branch below it is left without one.
				CheckInClickListener clickListener=new CheckInClickListener(this);
				onlineToggle.setOnClickListener(clickListener);

			} else {
				loadingDialog.dismiss();
				Toast.makeText(ClockInDetailsOfDriver.this,
						"Please check the Network Connections",
						Toast.LENGTH_LONG).show();

			}
		}

	}

}
