/*
 * Shows a driver's weekly availability for one zone, lets it be edited, and posts the result to a
 * driver web service as XML. On start, LoadScheduleTask fetches the driver's saved timings. When
 * that fetch succeeds with no rows, it starts LoadStaticTimingsTask, which fetches the zone's
 * default timings instead. Either load task fills the shared availabilityEntries list, binds it to
 * a ChangeScheduleAdapter together with dayNames, stretches the ListView to fit its rows and gives
 * the save button a listener built from the task. SaveScheduleTask posts parallel lists of
 * statuses, days, times and ids, and on success opens Calendarview with the driver, city and zone
 * extras.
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.util.DebugLog;

import app.ui.ScheduleSaveListener;
import app.ui.XmlParser;
import app.ui.SavedScheduleSaveListener;
import app.ui.ChangeScheduleAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpEntity;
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

public class ChangeSchedule extends Activity
{
	public String city;

	public ListView listView;
	public boolean isLoaded = false;
	public ChangeScheduleAdapter adapter;
	public Dialog loadingDialog;
	public Button saveButton;
	public ImageView backButton;
	public TextView headerText;
	public String zoneId,zoneType;
	/**
	 * Rows shared by both load tasks and the adapter. Each row is a map whose keys come from day,
	 * timefrom, timeto, available_id and status, and which of those keys are present depends on
	 * the response branch that built it. Each load task clears this list on its worker thread
	 * before refilling it.
	 */
	public ArrayList<HashMap<String,String>> availabilityEntries =new ArrayList<HashMap<String,String>>();
	/**
	 * Holds the row being parsed. A new map is created for every row, so rows already added to
	 * availabilityEntries are not overwritten.
	 */
	public HashMap<String,String> timingEntry;
	public int selectedIndex=0;
	public ArrayList<String> dayNames = new ArrayList<String>();
	public ArrayList<String> pendingDays=new ArrayList<String>();
	public ArrayList<String> fromtimingList=new ArrayList<String>(),totimingList=new ArrayList<String>(),dayList=new ArrayList<String>();
	/**
	 * availabilityIdList is cleared at the start of each schedule load. It is filled only after a
	 * successful load that returned rows, in dayNames order.
	 */
	public ArrayList<String> weekDatesList=new ArrayList<String>(),availabilityIdList=new ArrayList<String>();
	public StringBuilder postdata=new StringBuilder();

	public String driverId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if they are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changeschedule_layout);
		
		Intent i=getIntent();
		driverId = i.getStringExtra("driverId");
		// The zone extras are read here under the lowercase keys "zoneid" and "zonetype", but they
		// are passed on to Calendarview under "ZoneId" and "ZoneType".
		zoneId = i.getStringExtra("zoneid");
		zoneType=i.getStringExtra("zonetype");
		city = i.getStringExtra("city");
		listView=(ListView)findViewById(R.id.listview1);
		// The fixed Monday-first order of these names is used for the adapter rows and for the
		// order of availabilityIdList.
		dayNames.add("Monday");
		dayNames.add("Tuesday");
		dayNames.add("Wednesday");
		dayNames.add("Thursday");
		dayNames.add("Friday");
		dayNames.add("Saturday");
		dayNames.add("Sunday");

		headerText = (TextView)findViewById(R.id.headText1);
		headerText.setText("My Availability");

		saveButton = (Button)findViewById(R.id.button1);
		backButton = (ImageView)findViewById(R.id.tbackbtn5);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf;
		// Moves to the Monday of the calendar's current week, whose bounds follow the default
		// locale's first day of week. The loop then records that Monday and the six following days
		// as yyyy-MM-dd strings, so the list always holds seven dates.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		 sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int j=0; j<7; j++)
		{
			weekDatesList.add(sdf.format(cal.getTime()));

			cal.add(Calendar.DAY_OF_WEEK, 1);
		}
		// The schedule loads asynchronously, and the save button has no listener until a load task
		// reaches onPostExecute.
		LoadScheduleTask b=new LoadScheduleTask();
		b.execute();

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// finish() only marks this activity to close; the lines after it still run, so the
				// shared rows are cleared and Calendarview is started with the same driver, city
				// and zone.
				finish();
				availabilityEntries.clear();
				Intent i = new Intent(ChangeSchedule.this, Calendarview.class);
				i.putExtra("driverId", driverId);
				i.putExtra("city", city);
				i.putExtra("ZoneId", zoneId);
				i.putExtra("ZoneType", zoneType);
				startActivity(i);

			}
		});

	}
	/**
	 * Returns today's date as a zero-padded year-month-day string. Both format calls read the same
	 * Calendar, so the printed value matches the returned one.
	 */
	public String getCurrentDate()
	{

		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal =Calendar.getInstance();
		System.out.println(sdf.format(cal.getTime()));
		return sdf.format(cal.getTime());
	}
	/**
	 * Sets the ListView's height to the sum of its rows' natural heights, so all rows are laid out
	 * at once. It must run after the adapter is set, because it asks the adapter for each row
	 * view.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		System.out.println(DebugLog.log("listAdapter.getCount()").append(listAdapter.getCount()).toString());


		int listviewWidth=listView.getWidth();

		// The list's current width is wrapped in an UNSPECIFIED spec, which lets each row measure
		// its width freely.
		int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(listviewWidth,View.MeasureSpec.UNSPECIFIED);
		// starts from a fixed extra height of 1000 px
		int totalHeight =1000;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous row view is passed back as the recycled view. Each row is measured
			// before the next getView call, so each height is read before the view can be reused.
			view = listAdapter.getView(i, view, listView);
			if (i == 0)
			{
				view.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// A height spec of 0 is UNSPECIFIED with size 0, so each row reports its full natural
			// height.
			view.measure(widthMeasureSpec, 0);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider is counted per row. For example, 7 rows of 80 px with a 2 px divider give
		// 1000 + 560 + 14 = 1574 px.
		int da=listView.getDividerHeight()*listAdapter.getCount();
		params.height = totalHeight+da;

		listView.setLayoutParams(params);
		listView.requestLayout();
		System.out.println("=filled");


	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed() already finishes the activity by default, so the later finish()
		// call has no further effect; Calendarview is then started with the same extras as the
		// back button uses.
		super.onBackPressed();
		finish();
		availabilityEntries.clear();
		Intent i = new Intent(ChangeSchedule.this, Calendarview.class);
		i.putExtra("driverId", driverId);
		i.putExtra("city", city);
		i.putExtra("ZoneId", zoneId);
		i.putExtra("ZoneType", zoneType);
		startActivity(i);
	}









	// Loading Static Timings Task

	public class LoadStaticTimingsTask extends AsyncTask<Void, Void, Void>
	{
		/** The screen, for ScheduleSaveListener. */
		public final ChangeSchedule changeSchedule = ChangeSchedule.this;

		/**
		 * This task's own dialog, which hides the activity field of the same name inside the task.
		 */
		public Dialog loadingDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			System.out.println("entering dialog");
			loadingDialog=new Dialog(ChangeSchedule.this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			TextView loadingText=(TextView) loadingDialog.findViewById(R.id.textView1);
			loadingText.setText("Loading ..");
			loadingDialog.show();
		}
		@Override
		public Void doInBackground(Void... params) {
			// Clears rows left by an earlier load so the list holds only this response's timings.
			availabilityEntries.clear();
			XmlParser parser = new XmlParser();
			HttpClient client = new DefaultHttpClient();

			// The GetStaticTimings request carries only the zone id, so these timings are not tied
			// to this driver.
			String requestXml = DebugLog.wrapXml(DebugLog.log("" +
					"<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
					"<GetAction>GetStaticTimings</GetAction>" +
					"<ZoneId>"),zoneId,"</ZoneId></GetDriverRequest>");
			HttpPost post = new HttpPost(ServiceUrl.of("https://www.service.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
			System.out.println(" Restaurant Directions " + requestXml);
			StringEntity se = null;
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
				StrictMode.setThreadPolicy(policy); 


				se = new StringEntity(requestXml,"UTF-8");

			}

			catch (UnsupportedEncodingException e)
			{

				e.printStackTrace();
			}


			se.setContentType("text/xml");
			post.setHeader("Content-Type", "application/xml;charset=UTF-8");
			post.setEntity(se);
			try {
				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());


				HttpEntity entity = response.getEntity();
				// The whole response body is read into one string and parsed into a DOM before any
				// rows are read.
				String result = EntityUtils.toString(entity);
				Document doc = parser.parse(result);
				Element e = doc.getDocumentElement();


				// Each DriverAvailableTimingsList element is read. One with no child nodes makes
				// the task fall back to every RestaurantHours element in the response.
				NodeList nl =e.getElementsByTagName("DriverAvailableTimingsList");
				int leng=nl.getLength();
				System.out.println("leng"+leng);

				for (int i = 0; i<leng; i++) {
					NodeList nl1=nl.item(i).getChildNodes();
					int length=nl1.getLength();
					System.out.println("list length "+nl1.getLength());


					if(length==0)
					{
						NodeList nl2 =e.getElementsByTagName("RestaurantHours");
						for (int k = 0; k < nl2.getLength(); k++)
						{
							NodeList nl3 = nl2.item(k).getChildNodes();

							int length2 = nl3.getLength();
							System.out.println("list length1 " + nl3.getLength());

							for(int j1=0;j1<length2;j1++)
							{
								// Each fallback row stores day, available_id and status as text,
								// whatever the status value is, and stores no times.
								timingEntry= new HashMap<String,String>();
								e=(Element)nl3.item(j1);
								System.out.println("(parser11.getValue(e1,KEY_DAY).toString()"+ parser.getValue(e, "DayAvailable").toString());
								if(parser.getValue(e, "Status").toString().equalsIgnoreCase("true"))
								{
									timingEntry.put("day", parser.getValue(e, "DayAvailable").toString());
									timingEntry.put("available_id", parser.getValue(e, "AvailabilityId").toString());
									timingEntry.put("status", parser.getValue(e, "Status").toString());
								}
								else
								{
									timingEntry.put("day", parser.getValue(e, "DayAvailable").toString());
									timingEntry.put("available_id", parser.getValue(e, "AvailabilityId").toString());
									timingEntry.put("status", parser.getValue(e, "Status").toString());
								}
								availabilityEntries.add(timingEntry);
								
							}

						} 

					}
					else
					{
						for (int j=0;j<length;j++) 
						{
							// Rows from a non-empty timings list store timefrom, timeto,
							// available_id and status, but no day key.
							timingEntry= new HashMap<String,String>();
							e=(Element)nl1.item(j);


							System.out.println("(parser11.getValue(e1,KEY_DAY).toString()"+ parser.getValue(e, "DayAvailable").toString());




							timingEntry.put("timefrom", parser.getValue(e, "AvailableFrom").toString());




							timingEntry.put("timeto", parser.getValue(e, "AvailableTo").toString());



							timingEntry.put("available_id", parser.getValue(e, "AvailabilityId").toString());



							timingEntry.put("status", parser.getValue(e, "Status").toString());



							availabilityEntries.add(timingEntry);

							
						}


					}


				}
			} catch (ClientProtocolException e) {

				// A network error sets no flag here. onPostExecute still binds whatever rows were
				// parsed before the error, possibly none.
				e.printStackTrace();
			} catch (IOException e)
			{

				e.printStackTrace();
			}



			return null;
		}



		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			DebugLog.printList(DebugLog.log("data"),availabilityEntries,System.out);
			DebugLog.printList(DebugLog.log("listOfDays"),dayNames,System.out);
			// The adapter gets the seven day names and the parsed rows. The height is then fitted
			// after the adapter is attached.
			adapter = new ChangeScheduleAdapter(ChangeSchedule.this,dayNames,availabilityEntries);
			listView.setAdapter(adapter);
			setListViewHeightBasedOnChildren(listView);
			System.out.println("--------------------");
			// ScheduleSaveListener gets this task, which exposes the activity through
			// changeSchedule.
			saveButton.setOnClickListener(new ScheduleSaveListener(this));

		}
	}



	/**
	 * Fetches the driver's saved schedule for the zone. Unlike the static task, it records network
	 * failure so that onPostExecute can tell an error from an empty schedule.
	 */
	public class LoadScheduleTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for SavedScheduleSaveListener. */
		public final ChangeSchedule changeSchedule = ChangeSchedule.this;
		/**
		 * Set only by the two catch blocks in doInBackground. AsyncTask runs onPostExecute on the
		 * UI thread after doInBackground returns, and that is where this flag is read.
		 */
		public boolean loadFailed;

		public Dialog loadingDialog;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			System.out.println("entering dialog");
			loadingDialog=new Dialog(ChangeSchedule.this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			TextView loadingText=(TextView) loadingDialog.findViewById(R.id.textView1);
			loadingText.setText("Loading ..");
			loadingDialog.show();
		}
		@Override
		public Void doInBackground(Void... params) {
			// Both lists are cleared so a rerun does not mix old rows or ids with new ones.
			availabilityEntries.clear();
			availabilityIdList.clear();

			XmlParser parser = new XmlParser();
			HttpClient client = new DefaultHttpClient();

			// Unlike the static request, this one carries both the driver id and the zone id, so
			// the saved schedule is per driver and zone.
			String requestXml = DebugLog.wrapXml(DebugLog.log("<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
					"<Action>ChangeSchedule</Action>" +
					"<DriverId>").append(driverId).append("</DriverId>" +
							"<GetAction>DriverScheduleandRequestTimingsByDriverIdandZoneId</GetAction>" +
							"<ZoneId>"),zoneId, "</ZoneId>" + "</GetDriverRequest>");

			HttpPost post = new HttpPost(ServiceUrl.of("https://www.service.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
			System.out.println(" Restaurant Directions " + requestXml);
			StringEntity se = null;
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
				StrictMode.setThreadPolicy(policy); 


				se = new StringEntity(requestXml,"UTF-8");

			}

			catch (UnsupportedEncodingException e)
			{

				e.printStackTrace();
			}


			se.setContentType("text/xml");
			post.setHeader("Content-Type", "application/xml;charset=UTF-8");
			post.setEntity(se);
			try {
				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());


				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);
				Document doc = parser.parse(result);
				Element e = doc.getDocumentElement();


				// The saved schedule is read from each DriversAvailableDaysandTimingsList element.
				NodeList nl =e.getElementsByTagName("DriversAvailableDaysandTimingsList");
				int leng=nl.getLength();
				System.out.println("leng"+leng);

				for (int i = 0; i<leng; i++) {
					NodeList nl1=nl.item(i).getChildNodes();
					int length=nl1.getLength();
					System.out.println("list length "+nl1.getLength());


					// When a list has no child nodes, the Availability elements are only logged
					// and no rows are added. An empty saved schedule therefore leaves
					// availabilityEntries empty.
					if(length==0)
					{
						NodeList nl2 =e.getElementsByTagName("Availability");
						for (int k = 0; k < nl2.getLength(); k++)
						{
							NodeList nl3 = nl2.item(k).getChildNodes();

							int length2 = nl3.getLength();
							System.out.println("list length1 " + nl3.getLength());

							for(int j1=0;j1<length2;j1++)
							{
								timingEntry= new HashMap<String,String>();
								e=(Element)nl3.item(j1);

								System.out.println("(parser11.getValue(e1,KEY_DAY).toString()"+ parser.getValue(e, "DayAvailable").toString());


							}

						} 

					}
					else
					{
						for (int j=0;j<length;j++) 
						{
							// Rows from the saved schedule carry all five keys: timefrom, timeto,
							// day, available_id and status.
							timingEntry= new HashMap<String,String>();
							e=(Element)nl1.item(j);


							System.out.println("(parser11.getValue(e1,KEY_DAY).toString()"+ parser.getValue(e, "DayAvailable").toString());




							timingEntry.put("timefrom", parser.getValue(e, "AvailableTimeFrom").toString());




							timingEntry.put("timeto", parser.getValue(e, "AvailableTimeTo").toString());



							timingEntry.put("day", parser.getValue(e, "DayAvailable").toString());
							timingEntry.put("available_id", parser.getValue(e, "AvailabilityId").toString());
							timingEntry.put("status", parser.getValue(e, "Status").toString());



							availabilityEntries.add(timingEntry);




						}

					}


				}
			} catch (ClientProtocolException e) {
				// Marking the failure stops onPostExecute from treating a network error as an
				// empty schedule and loading static timings.
				loadFailed = true;
				e.printStackTrace();
			} catch (IOException e)
			{
				loadFailed = true;
				e.printStackTrace();
			}


			return null;
		}



		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			
			DebugLog.printList(DebugLog.log("data"),availabilityEntries,System.out);
			DebugLog.printList(DebugLog.log("listOfDays"),dayNames,System.out);
			DebugLog.printSize(availabilityEntries,DebugLog.log("data size"),System.out);
			// An empty result means the driver has no saved schedule for this zone. In that case
			// the static timings are loaded instead, and the save button gets ScheduleSaveListener
			// rather than SavedScheduleSaveListener.
			if(loadFailed)
			{
				// On failure no adapter is bound and no save listener is attached by this path.
				Toast.makeText(ChangeSchedule.this, "Unable to load schedule", Toast.LENGTH_LONG).show();
			}
			else if(availabilityEntries.size()==0)
			{
				
				LoadStaticTimingsTask l=new LoadStaticTimingsTask();
				l.execute();
				
			}
			else
			{
				adapter = new ChangeScheduleAdapter(ChangeSchedule.this,dayNames,availabilityEntries);
				listView.setAdapter(adapter);
				setListViewHeightBasedOnChildren(listView);
				System.out.println("--------------------");
				// Collects ids in Monday-to-Sunday order. For example, rows Tuesday→B and Monday→A
				// give [A, B]. Day names match without regard to case. Two rows for one day add
				// both ids, and a row whose day matches no name adds none.
				for(int i=0;i<dayNames.size();i++)
				{
					for(int j=0;j<availabilityEntries.size();j++)
					{
						if(dayNames.get(i).equalsIgnoreCase(availabilityEntries.get(j).get("day")))
						{
							availabilityIdList.add(availabilityEntries.get(j).get("available_id"));
						}
					}
				}
				// SavedScheduleSaveListener gets this task, which exposes the activity and,
				// through it, the ordered availabilityIdList.
				saveButton.setOnClickListener(new SavedScheduleSaveListener(this));
			}


		}


	}


	// Save Schedule Task
	public class SaveScheduleTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Parallel lists where index i describes one Availability row. Each of these lists must
		 * hold at least as many entries as statusList.
		 */
		public ArrayList<String>statusList,availabilityIdList2,days2,fromTimingList,toTimingList;
		public boolean saveFailed;
		/**
		 * The caller's lists are stored by reference, so later changes the caller makes before
		 * doInBackground runs are included in the request.
		 */
		public SaveScheduleTask(ArrayList<String> statusList,ArrayList<String> dayList,ArrayList<String> fromtimingList,ArrayList<String> totimingList,ArrayList<String> availabilityIdList) 
		{
			this.statusList=statusList;
			this.availabilityIdList2=availabilityIdList;
			this.days2=dayList;
			this.fromTimingList=fromtimingList;
			this.toTimingList=totimingList;
			
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// This task declares no dialog of its own, so this assigns the activity's
			// loadingDialog field, which onPostExecute then dismisses.
			loadingDialog=new Dialog(ChangeSchedule.this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			TextView loadingText=(TextView) loadingDialog.findViewById(R.id.textView1);
			loadingText.setText("Loading ..");
			loadingDialog.show();
		}
		@Override
		public Void doInBackground(Void... unused) 
		{
			DebugLog.printSize(availabilityIdList2, DebugLog.log("sizes").append(statusList.size()).append(""), System.out);
			DebugLog.printList(DebugLog.log("data and idlist").append(statusList).append(""),availabilityIdList2, System.out);
			System.out.println(DebugLog.log("currentdate").append(getCurrentDate()).toString());
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(ServiceUrl.of("https://www.service.example/Services/DriverService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
			String postXml = "<PostDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
					"<AvailabilityList>";
			// With no ids, every row is sent with the same fixed AvailabilityId. Otherwise row i
			// takes availabilityIdList2.get(i).
			if(availabilityIdList2.size()==0)
			{
				for(int i=0;i<statusList.size();i++)
				{

					// Each pass appends one Availability element to postXml and assigns the result
					// back, so the rows build up in statusList order. Times are trimmed, and
					// AvailableDateTime is today's date rather than the date of that weekday.
					postXml = DebugLog.wrapXml(DebugLog.builderOf(postXml ,
							"<Availability><Action>ChangeSchedule</Action>" +
							"<AvailabilityId>00000000-0000-0000-0000-000000000000</AvailabilityId>" +
							"<AvailableDateTime>")	.append(getCurrentDate())
							.append("</AvailableDateTime>" +
							"<AvailableTimeFrom>")	.append(fromTimingList.get(i).trim())
							.append("</AvailableTimeFrom>" +
							"<AvailableTimeTo>")	.append(toTimingList.get(i).trim())
							.append("</AvailableTimeTo>" +
							"<City>")				.append(city)
							.append("</City>" +
							"<CreatedUserId>")		.append(driverId)
							.append("</CreatedUserId>" +
							"<DayAvailable>")		.append(days2.get(i))
							.append("</DayAvailable>" +
							"<DriverId>")			.append(driverId)
							.append("</DriverId>" +
							"<Status>")				.append(statusList.get(i))
							.append("</Status>" +
							"<ZoneId>")				.append(zoneId)
							.append("</ZoneId>" +
							"<ZoneType>")			,zoneType,
							"</ZoneType>" +
							"</Availability>");
				}
			}
			else
			{
				for(int i=0;i<statusList.size();i++)
				{

					
					// Same row layout as the branch above, but the AvailabilityId comes from the
					// id list at the same index.
					postXml = DebugLog.wrapXml(DebugLog.builderOf(postXml ,
							"<Availability><Action>ChangeSchedule</Action>" +
							
							"<AvailabilityId>")		.append(availabilityIdList2.get(i))
							.append("</AvailabilityId>" +
							"<AvailableDateTime>")	.append(getCurrentDate())
							.append("</AvailableDateTime>" +
							"<AvailableTimeFrom>")	.append(fromTimingList.get(i).trim())
							.append("</AvailableTimeFrom>" +
							"<AvailableTimeTo>")	.append(toTimingList.get(i).trim())
							.append("</AvailableTimeTo>" +
							"<City>")				.append(city)
							.append("</City>" +
							"<CreatedUserId>")		.append(driverId)
							.append("</CreatedUserId>" +
							"<DayAvailable>")		.append(days2.get(i))
							.append("</DayAvailable>" +
							"<DriverId>")			.append(driverId)
							.append("</DriverId>" +
							"<Status>")				.append(statusList.get(i))
							.append("</Status>" +
							"<ZoneId>")				.append(zoneId)
							.append("</ZoneId>" +
							"<ZoneType>")			,zoneType,
							"</ZoneType>" +
							"</Availability>");
					
					
				}

			}
			
			// Closes the list and names InsertChangeSchedule as the post action for the whole
			// batch of rows.
			String s=DebugLog.join(postXml, "</AvailabilityList><PostAction>InsertChangeSchedule</PostAction></PostDriverRequest >");
			System.out.println("-------- "+s);
			StringEntity se = null;
			Log.i("WCFS", post.toString());
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
				StrictMode.setThreadPolicy(policy); 


				se = new StringEntity(s,"UTF-8");

			}

			catch (UnsupportedEncodingException e)
			{

				e.printStackTrace();
			}
			se.setContentType("text/xml");
			post.setHeader("Content-Type", "application/xml;charset=UTF-8");
			post.setEntity(se);
			try {
				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());

				HttpEntity entity=response.getEntity();
				// The response body is read and discarded. Only exceptions set saveFailed, and the
				// status line is just logged, so any HTTP response that arrives counts as saved.
				EntityUtils.toString(entity);

			} catch (ClientProtocolException e1) {
				saveFailed = true;
				e1.printStackTrace();
			} catch (IOException e1)
			{
				saveFailed = true;
				e1.printStackTrace();
			}


			return null;


		}
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On a network error the user stays on this screen; otherwise the user returns to
			// Calendarview.
			loadingDialog.dismiss();
			if(saveFailed)
			{
				Toast.makeText(ChangeSchedule.this, "Unable to save schedule", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(ChangeSchedule.this, "Your Schedule Updated Successfully", Toast.LENGTH_LONG).show();

			// Calendarview gets the same four extras under the same keys as on the back paths.
			Intent i = new Intent(ChangeSchedule.this, Calendarview.class);
			i.putExtra("driverId", driverId);
			i.putExtra("city", city);
			i.putExtra("ZoneId", zoneId);
			i.putExtra("ZoneType", zoneType);
			startActivity(i);

		}
	}

	







}
