/*
 * Drives the schedule-change screen as a list adapter with one item per date, where each item
 * holds an on/off toggle and a column of time-range rows built in code. When an item is first
 * bound, its rows come from the time slots passed to the constructor, and a background request per
 * slot collects that slot's favourite zone ids into the static availableZones list. The add area
 * and the toggle append new rows, and the time buttons open 12-hour pickers that write the chosen
 * time back into the button as text. The zone image loads the row's zones into a dialog; the
 * delete image hides the row, clears its chosen zones and, for rows that came from the server,
 * asks the server to remove the timing. Handlers find rows by walking child views by index, so the
 * child order inside each item and row is a contract that every method here relies on.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.network.ServiceUrl;
import app.orders.adapter.ZoneAdapter;
import zenriMex.MunchEm.DeliverEm.DynamicRequestChange;
import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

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

/**
 * Adapter whose item view has a header group at child 0, with the ToggleButton at index 1, and a
 * day layout at child 1. The day layout holds each row followed by its divider, and the loops that
 * step by two treat even indexes as rows. Handlers reach an item as
 * parentView.getChildAt(position) and then walk these fixed indexes.
 */
public class TimingData extends BaseAdapter {
	/**
	 * Most recent one-entry map made by ZonesByDayTask, from a row key to favourite zone ids, just
	 * before it is appended to availableZones.
	 */
	public static HashMap<String, ArrayList<String>> newZoneMap;
	/**
	 * Zone being filled while LoadZonesTask parses a response; a new map is made for each parsed
	 * zone element before it is added to zoneItems.
	 */
	public static HashMap<String,String> zoneItem;
	/**
	 * Request ids whose deletion the server confirmed. The add and toggle handlers keep rows with
	 * these ids hidden whenever they re-show a day's rows. It is static, so every adapter instance
	 * shares it, and this class only ever adds to it.
	 */
	public static ArrayList<String> deletedIds=new ArrayList<String>();
	/**
	 * Result list of getZoneGroups, cleared and refilled in place on each call, so a list returned
	 * earlier changes too.
	 */
	public static ArrayList<HashMap<String,ArrayList<String>>> zoneGroups=new ArrayList<HashMap<String,ArrayList<String>>>();
	/**
	 * Zone ids chosen for a row, keyed by the row key (date followed by the row index). A second
	 * list may sit under the same key with "type" appended, and the delete handlers clear both
	 * lists but leave the keys in place.
	 */
	public static HashMap<String,ArrayList<String>> favoriteZones=new HashMap<String,ArrayList<String>>();
	/**
	 * Scratch map for getZoneGroups: it gathers the availableZones entries whose keys are not in
	 * favoriteZones.
	 */
	public static HashMap<String,ArrayList<String>> remainingZones=new HashMap<String,ArrayList<String>>();
	/**
	 * One-entry maps from ZonesByDayTask, each keyed by date followed by request id. onPostExecute
	 * checks every map before adding, so the same key is not added twice.
	 */
	public static ArrayList<HashMap<String,ArrayList<String>>> availableZones=new ArrayList<HashMap<String,ArrayList<String>>>();
	/**
	 * Zones shown in the zone dialog. They are cleared at the start of each LoadZonesTask and
	 * refilled from its response.
	 */
	public static ArrayList<HashMap<String, String >> zoneItems=new ArrayList<HashMap<String,String>>();

	public Activity activity;
	public AlertDialog.Builder dialogBuilder;
	public ArrayList<String> dates;
	public ArrayList<Integer> slotIds;
	public ArrayList<Integer> requestIds;
	public String driverId;
	public LinearLayout fromLayout, toLayout;
	/**
	 * For each adapter position, the day-layout index where the next added row will go. Each row
	 * takes two children (row plus divider), so the value grows by two per added row.
	 */
	public HashMap<Integer,Integer> rowsPerPosition=new HashMap<Integer,Integer>();
	/**
	 * Toggle of the item bound most recently by getView. addExistingTimeRow changes it, so that
	 * method must run only after getView has set it for the same item.
	 */
	public ToggleButton toggle;
	public ArrayList<HashMap<String, String>> timeSlots = new ArrayList<HashMap<String,String>>();
	public ArrayList<String> statusList = new ArrayList<String>();
	public HashMap<String, String> currentItem;
	public ArrayList<String> currentStatuses = new ArrayList<String>();
	public ArrayList<Integer> positions=new ArrayList<Integer>();
	/**
	 * Favourite zone ids collected by the latest ZonesByDayTask response. It is an adapter field,
	 * so every running ZonesByDayTask writes to the same reference.
	 */
	public ArrayList<String> favoriteZoneIds;
	/**
	 * ListView passed to getView, stored again on every call. The click handlers use it to reach
	 * the item view for their position.
	 */
	public ViewGroup parentView;
	public String deleteMessage;
	public int zoneCount;
	/**
	 * dynamicLayout is the day layout of the item bound most recently by getView;
	 * addExistingTimeRow appends its rows there.
	 */
	public LinearLayout rowLayout,dynamicLayout;
	public ImageView closeImage,addButton;
	public ListView listView;
	public Button saveButton;
	public AlertDialog zoneDialog;
	public View divider;
	public LayoutInflater inflater;
	/**
	 * One timestamp shared by all time buttons of this adapter, so a tap within 2000 ms of the
	 * last accepted tap on any of them is ignored.
	 */
	public long lastClickTime=0;
	/**
	 * True until the first row is added or deleted by the user. getView builds rows from timeSlots
	 * only while this is true.
	 */
	public boolean initialLoad=true;
	/**
	 * List whose height is adjusted through DynamicRequestChange.setListViewHeight as rows are
	 * added or removed.
	 */
	public ListView scrollList;

	/**
	 * Time picker that remembers the button its result belongs to and keeps its own title while
	 * the time is changed.
	 */
	public static class TimePickerDialogEx extends TimePickerDialog {
        /**
         * Static, so each new dialog overwrites it. onTimeSet therefore writes into the button of
         * the most recently created dialog.
         */
        public static Button targetButton;
        /**
         * Guards the re-entry caused by setCurrentMinute inside onTimeChanged.
         */
        public boolean updating = false;

        public TimePickerDialogEx (Context context, OnTimeSetListener listener,  int hourOfDay, int minute, boolean is24HourView, Button button){
            super(context,listener,hourOfDay,minute,is24HourView);
            targetButton = button;
        } 

        // Re-applies the current minute whenever the time changes.
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // The title is reset on every change, so it replaces whatever title the base dialog
            // sets.
            super.onTimeChanged(view,hourOfDay,minute);
            this.setTitle("2. Select Time");

            // setCurrentMinute fires onTimeChanged again. That nested call arrives with updating
            // set, so it only runs the base handler and the title update, and the pair ends after
            // one round.
            if(updating == false){
                // Prevent onTimeChanged from calling itself.
                updating = true;

                // Set the minutes back to what it was.
                view.setCurrentMinute(minute);

                // Reset updating.
                updating = false;
            }       
        }
    }

	/**
	 * Keeps the given lists by reference, so changes the caller makes to them later are seen here.
	 * The inflater is taken from the activity so getView can inflate item views.
	 */
	public TimingData(DynamicRequestChange activity, ArrayList<String> dates, ArrayList<String> statuses,ArrayList<Integer> slotIds, ArrayList<Integer> requestIds, ArrayList<HashMap<String,String>> timeSlots2,String driverId, ListView dynamicScroll) {
		System.out.println("entering twice0");
		this.activity = activity;
		this.dates=dates;
		this.slotIds=slotIds;
		this.requestIds=requestIds;
		this.driverId=driverId;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.timeSlots=timeSlots2;
		this.scrollList=dynamicScroll;
	}
	
	/**
	 * Builds the list of zone maps from favoriteZones and availableZones. It holds every available
	 * map when there are no favourites, only favoriteZones when nothing is available, and
	 * otherwise the non-favourite entries merged into remainingZones followed by favoriteZones.
	 */
	public static ArrayList<HashMap<String,ArrayList<String>>> getZoneGroups()
	{
		System.out.println("listOfZones.size"+favoriteZones.size());
		System.out.println("availableZonesMap size"+availableZones.size());
		System.out.println("availableZonesMap"+availableZones);
		
		System.out.println("listOfZones2"+remainingZones);
		remainingZones.clear();
		zoneGroups.clear();
		System.out.println("zoesmap"+availableZones);

			// With neither source holding entries, the result stays empty.
			if(favoriteZones.size()==0){
				if(availableZones.size()==0){
					
				}
				else{
					zoneGroups.addAll(availableZones);
				}
				
			}
			else{
				if(availableZones.size()==0){
					zoneGroups.add(favoriteZones);
				}
				else{
					// Every entry of every available map is visited. Values are put by reference,
					// so remainingZones shares its lists with availableZones, and a later map with
					// the same key replaces an earlier one.
					for (HashMap<String, ArrayList<String>> map : availableZones){
						
					    Iterator hmIterator = map.entrySet().iterator();
					    System.out.println("map"+map);
					    while (hmIterator.hasNext()) 
					    {
					         Map.Entry mapEntry = (Map.Entry) hmIterator.next();
					         System.out.println("listofzones keyset"+favoriteZones.keySet());
					         // Keys already in favoriteZones are skipped by continue. The else
					         // only covers the print, so the put below runs for every key that is
					         // not a favourite.
					         if(favoriteZones.keySet().contains(mapEntry.getKey()))
					        	 continue;
					         else
					        	 System.out.println("mapEntry.getKey()"+mapEntry.getKey());	         
					         System.out.println("mapEntry.getValue()"+mapEntry.getValue());
					    	remainingZones.put((String) mapEntry.getKey(), (ArrayList<String>) mapEntry.getValue());
					    }
					}
				
					System.out.println("listOfZones2"+remainingZones);
					// Order is remaining first, then favourites. For example, available {A,B} and
					// favourites {B} give [{A}, {B}]; available {B} and favourites {B} give [{B}]
					// alone, because remainingZones stays empty.
					if(remainingZones.size()!=0)
						zoneGroups.add(remainingZones);

					if(favoriteZones.size()!=0)
						zoneGroups.add(favoriteZones);
				}
			}
			System.out.println("zonesmap in adapter"+zoneGroups);
		
		return zoneGroups;
	}

	/**
	 * Turns the header text back into "yyyy-MM-dd". For example "Mar 05th 2015" becomes
	 * "2015-03-05".
	 */
	public static String convertDateFormat(TimingData timingData, String theTargetDate) {
		String myDate = theTargetDate;
	    // 'th' is a quoted literal, so the text must read "th" after the day number. getView
	    // writes every header this way, including days such as "01th".
	    SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd'th' yyyy");
	    Date date = null;
	    try {
	        date = inputFormat.parse(myDate);
	        System.out.println("myDate"+date);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
	    String convertTargetDate = outputFormat.format(date);
		return convertTargetDate;
	
	}
	/**
	 * fromHour is on a 0-23 clock. The AM check turns "12 AM" into hour 0; all other hours pass
	 * through, so 18 opens the picker at 6 PM.
	 */
	public static void showTimePicker(final TimingData timingData, final Button timeButton, int fromHour, int fromMinute, String amPm) {
		int x=0;
		if(fromHour==12 && amPm.equalsIgnoreCase("am"))
			x=0;
		else
			x=fromHour;
           // The last argument makes this dialog the target of timeSetListener's text.
           TimePickerDialog timePickerDialog = new TimePickerDialogEx(timingData.activity, timingData.timeSetListener, x, fromMinute, false,timeButton);
         timePickerDialog.setOnDismissListener(new SoftInputDismissListener(timingData.activity));
           timePickerDialog.show();
	}
	
	/**
	 * Opens at the current time; Calendar.HOUR_OF_DAY gives the 0-23 hour that this picker value
	 * expects.
	 */
	public static void showDefaultTimePicker(final TimingData timingData, Button timeButton) {
           TimePickerDialog timePickerDialog = new TimePickerDialogEx(timingData.activity, timingData.timeSetListener, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false,timeButton);
         timePickerDialog.setOnDismissListener(new SoftInputDismissListener(timingData.activity));  
         timePickerDialog.show();
	}

	/**
	 * Writes the picked time into TimePickerDialogEx.targetButton as "hh:mm AM" or "hh:mm PM". The
	 * click handlers parse it back, so this format must stay.
	 */
	public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			 System.out.println("time1 and time20"+TimePickerDialogEx.targetButton);
				System.out.println("Hour "+hourOfDay);
				System.out.println("minute "+minute);
				// %02d already pads, so 0 becomes "00" and 5 becomes "05".
				String min=String.format("%02d", minute);
				if(minute==0)
					min="00";
			 if(hourOfDay==24)
			 {
				 TimePickerDialogEx.targetButton.setText(String.format("%02d", hourOfDay-12)+":"+min+" AM");
			 }
			else if (hourOfDay > 12) {
				 TimePickerDialogEx.targetButton.setText(String.format("%02d", hourOfDay-12)+":"+min+" PM");
			   } else if (hourOfDay == 12){
				 TimePickerDialogEx.targetButton.setText(String.format("%02d", hourOfDay)+":"+min+" PM");
				  
			   } else if (hourOfDay < 12) {
				   // Midnight, hour 0, is shown as "12:MM AM". showTimePicker turns that text back
				   // into hour 0.
				   if(hourOfDay==0)
					   hourOfDay=12;
				 TimePickerDialogEx.targetButton.setText(String.format("%02d", hourOfDay)+":"+min+" AM");
			   } 
		}
	};
	/**
	 * Appends a new row with default times to the day layout of the item at position. c is the
	 * day-layout index the row will take, so it must equal that layout's child count; the divider
	 * lands at c+1. day is the item's date as "yyyy-MM-dd".
	 */
	public void addNewTimeRow(final int position, final int c,final String day) {
		System.out.println("position in add"+position);
		System.out.println("count in addcheckboxes"+c);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		params.setMargins(20, 0, 0, 0);

		LinearLayout rowLayout = new LinearLayout(activity);
		rowLayout.setLayoutParams(params);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView imageView=new ImageView(activity);
		
		ImageView imageView1=new ImageView(activity);

		LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,1);
		
		fromLayout = new LinearLayout(activity);
		fromLayout.setLayoutParams(linearparams);
		fromLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams linearparams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,1);
		linearparams1.setMargins(20, 0, 0, 0);
		toLayout = new LinearLayout(activity);
		toLayout.setLayoutParams(linearparams1);
		toLayout.setOrientation(LinearLayout.VERTICAL);
		
		
		LinearLayout.LayoutParams linearparams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearparams2.gravity=Gravity.LEFT;
		
		final TextView textView=new TextView(activity);
		textView.setText("From");
		textView.setLayoutParams(linearparams2);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#96959A"));
		textView.setTextSize(18);
		final TextView textView1=new TextView(activity);
		textView1.setText("To");
		textView1.setLayoutParams(linearparams2);
		textView1.setGravity(Gravity.CENTER);
		textView1.setTextColor(Color.parseColor("#96959A"));
		textView1.setTextSize(18);
		final Button button=new Button(activity);
		final Button button2=new Button(activity);
		
		View v=new View(activity);
		v.setLayoutParams(new LinearLayout.LayoutParams(2,
				LinearLayout.LayoutParams.MATCH_PARENT));
		v.setBackgroundColor(Color.parseColor("#DBDADC"));

		// hidden texts: slot id, request id and the zone key of the row
		TextView idText=new TextView(activity);
		idText.setVisibility(View.GONE);
		idText.setText("00000000-0000-0000-0000-000000000000");
		
		TextView idText2=new TextView(activity);
		idText2.setVisibility(View.GONE);
		idText2.setText("00000000-0000-0000-0000-000000000000");
		
		TextView dateText=new TextView(activity);
		dateText.setVisibility(View.GONE);
		// Row key is day followed by c. For example "2015-03-05" and 2 give "2015-03-052".
		// LoadZonesTask and the delete handler use it to find this row's entry in favoriteZones.
		dateText.setText(day+c);

		button.setLayoutParams(linearparams2);
		button2.setLayoutParams(linearparams2);

		LinearLayout.LayoutParams imgageViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		imgageViewParams.setMargins(0, 0, 5, 0);
		
		imgageViewParams.gravity=Gravity.CENTER;
		imageView.setLayoutParams(imgageViewParams);
		imageView.setPadding(0, 5, 0, 0);
		imageView.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.delete_button));

		imageView1.setLayoutParams(imgageViewParams);
		imageView1.setPadding(0, 5, 0, 0);
		imageView1.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.addzones));
		
		idText.setId(position);
		v.setId(position);
		button.setTextSize(20);
		button2.setTextSize(20);
		v.setPadding(0, 0, 5, 0);
		// The buttons and the delete image all carry c as id. Their handlers read it back to fetch
		// this row from the day layout and its divider at c+1.
		imageView.setId(c);
		button.setBackgroundResource(R.drawable.edit_bg);
		button2.setBackgroundResource(R.drawable.edit_bg);
		
		// The defaults already have the "hh:mm AM" shape that the click handlers split on a space
		// and a colon.
		button.setText("09:00 AM");
		button2.setText("06:00 PM");
		button.setId(c);
		button2.setId(c);
		
		button.setOnClickListener(null);
		button2.setOnClickListener(null);
		View dynamicView=parentView.getChildAt(position);
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// A tap within 2000 ms of the last accepted tap on any time button of this adapter
				// returns at once.
				long clickEventTime = SystemClock.elapsedRealtime();
				  if((clickEventTime - lastClickTime) < 2000)
				      return;
				  lastClickTime = SystemClock.elapsedRealtime();
				View childChild = parentView.getChildAt(position);
				int p = v.getId();
				System.out.println("p"+p);
				// Child 1 of the item is the day layout and child p of that is this row, found
				// through the id set above.
				View nextChild = ((ViewGroup) ((ViewGroup) childChild).getChildAt(1)).getChildAt(p);
				System.out.println("nextChild1"+nextChild);
				ViewGroup linear=(ViewGroup) ((ViewGroup) nextChild).getChildAt(0);
				View linear1=linear.getChildAt(1);
				if (!TextUtils.isEmpty(button.getText().toString())) {
					// For example, "06:30 PM" splits to "06" and "30" with "PM". PM adds 12 unless
					// the hour is 12, giving 18:30, while "12:45 PM" stays 12:45 and AM hours are
					// kept as written.
					String fz[]=button.getText().toString().split(" ");
					String[] timestrings = fz[0].split(":");
					String amOrpm=fz[1].toString();
					int hour=0,minute=0;
					if(amOrpm.toLowerCase().equalsIgnoreCase("am")){
						 hour = Integer.parseInt(timestrings[0]);	
					}
					else
					{
						if( Integer.parseInt(timestrings[0])!=12) 
						{
						 hour = Integer.parseInt(timestrings[0])+12;
						}
						else{
							hour = Integer.parseInt(timestrings[0]);							
						}
					}
					 minute = Integer.parseInt(timestrings[1]);	
					
					// The lower-cased AM/PM lets showTimePicker map "12 AM" to hour 0.
					showTimePicker(TimingData.this, button, hour, minute, amOrpm.toLowerCase().toString());

				} else
					showDefaultTimePicker(TimingData.this, button);
			}
		});
		// Same handling as the From button, for the To button.
		button2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				long clickEventTime = SystemClock.elapsedRealtime();
				  if((clickEventTime - lastClickTime) < 2000)
				      return;
				  lastClickTime = SystemClock.elapsedRealtime();
				int p = v.getId();
				System.out.println("p"+p);
				ViewGroup childChild = (ViewGroup) (parentView
				.getChildAt(position));
				ViewGroup childChild1 = (ViewGroup) childChild
						.getChildAt(1);
				View nextChild = childChild1.getChildAt(p);
				ViewGroup linear=(ViewGroup) ((ViewGroup) nextChild).getChildAt(2);
				View linear1=linear.getChildAt(1);
				if (!TextUtils.isEmpty(button2.getText().toString())) {
					String to[]=button2.getText().toString().split(" ");
					String[] timestrings1 = to[0].split(":");
					String amOrpm1=to[1].toString();
					int hour1=0,minute1=0;
					if(amOrpm1.toLowerCase().equalsIgnoreCase("am")){
						 hour1 = Integer.parseInt(timestrings1[0]);	
					}
					else
					{
						if( Integer.parseInt(timestrings1[0])!=12) 
						{
						 hour1 = Integer.parseInt(timestrings1[0])+12;
						}
						else{
							hour1 = Integer.parseInt(timestrings1[0]);							
						}
					}
					 minute1 = Integer.parseInt(timestrings1[1]);	
					
						showTimePicker(TimingData.this, button2, hour1, minute1, amOrpm1.toLowerCase().toString());

				} else
					showDefaultTimePicker(TimingData.this, button2);
			}
		});

		System.out.println("addView ");
		divider=new View(activity);
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
		divider.setLayoutParams(params2);
		divider.setBackgroundColor(Color.parseColor("#DBDADC"));
		
		// Once a row exists the day counts as active, so its toggle is switched on.
		ToggleButton btn = (ToggleButton)((ViewGroup) ((ViewGroup) parentView.getChildAt(position)).getChildAt(0)).getChildAt(1);
		
		btn.setChecked(true);
		rowLayout.setTag(Integer.valueOf(position));
		rowLayout.setId(position);
		
		// Child order of the row is fixed: from group 0, separator 1, to group 2, slot id 3,
		// request id 4, row key 5, delete image 6, zone image 7. The handlers read children by
		// these indexes.
		fromLayout.addView(textView);
		fromLayout.addView(button);
		
		rowLayout.addView(fromLayout);
		
		rowLayout.addView(v);
		
		toLayout.addView(textView1);
		toLayout.addView(button2);
		
		rowLayout.addView(toLayout);
		
		rowLayout.addView(idText);
		rowLayout.addView(idText2);
		rowLayout.addView(dateText);
		rowLayout.addView(imageView);
		rowLayout.addView(imageView1);

		ViewGroup childsLayout1 = (ViewGroup) (parentView.getChildAt(position));
		// The row and its divider are appended to child 1 of the item, the day layout.
		View nextChild=childsLayout1.getChildAt(1);
		View nextChild11=childsLayout1.getChildAt(2);
		System.out.println("nextChild dynamic"+dynamicView+nextChild+nextChild11);
		System.out.println("nextChild"+dynamicView);
		((ViewGroup) nextChild).addView(rowLayout);
		 ((ViewGroup) nextChild).addView(divider);
// Opens the zone chooser for this row. The dialog is only built here; LoadZonesTask shows it once
// zones have loaded.
imageView1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// A new builder and new view references are stored in adapter fields on each
				// click, so the latest click owns zoneDialog, listView, closeImage and saveButton.
				dialogBuilder=new AlertDialog.Builder(activity);
				LayoutInflater inflater=activity.getLayoutInflater();
				View dialogView=inflater.inflate(R.layout.deliveryzone_address, null);
				
				dialogBuilder.setView(dialogView);
				closeImage=(ImageView)dialogView.findViewById(R.id.closealert);
				// The activity window's height is set to FILL_PARENT before the dialog appears.
				LayoutParams params1=activity.getWindow().getAttributes(); 
				params1.height=LayoutParams.FILL_PARENT;
				activity.getWindow().setAttributes(params1);
				
				listView = (ListView) dialogView.findViewById(R.id.zoneslist);
				
				saveButton=(Button)dialogView.findViewById(R.id.savezone);
				
				System.out.println("day and c"+day+""+c);
				
				try {
					// Uses the current text of both buttons and the row key. If the date does not
					// parse, getWeekdayName throws and the task is not started.
					new LoadZonesTask(day+c,button.getText().toString(),button2.getText().toString(),day,getWeekdayName(day)).execute();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		
		// Removes a row that has not been sent to the server, so no delete request is made. The
		// row is hidden rather than removed, which keeps the indexes of the other rows unchanged.
		imageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				int id = v.getId();
				
				System.out.println("pos"+position);
				System.out.println("position in p"+id);
				ViewGroup childChild = (ViewGroup) (parentView
						.getChildAt(position));
				ViewGroup childChild1 = (ViewGroup) childChild
						.getChildAt(1);
				// The id of the delete image is the row index; the divider is the next child.
				View nextChild = childChild1.getChildAt(id);
				View nextChild1 = childChild1.getChildAt(id+1);
				System.out.println("nextChildin del"+childChild);
				System.out.println("nextChild1in del"+nextChild);
				// Child 5 holds the row key used in favoriteZones.
				TextView te4 =(TextView) (((ViewGroup) nextChild).getChildAt(5));
				System.out.println("day"+te4);
				System.out.println("day in text"+te4.getText().toString());
				
				
				// The lists are cleared in place and their keys stay. The "type" list is checked
				// for null because it may be absent.
				if(favoriteZones.containsKey(te4.getText().toString()))
				{
					favoriteZones.get(te4.getText().toString()).clear();
					if(favoriteZones.get(te4.getText().toString()+"type")!=null)
						favoriteZones.get(te4.getText().toString()+"type").clear();
					
				}
				
				// Hiding instead of removing keeps every other row at its stored index.
				nextChild.setVisibility(View.GONE);
				nextChild1.setVisibility(View.GONE);

				View childView = childChild.getChildAt(0);
				
				LinearLayout childView1=(LinearLayout)childChild.getChildAt(1);
				boolean isExists=false;
				
				// rows and dividers alternate, so only every second child is a row
				for (int i = 0; i < childView1.getChildCount(); i = i + 2) {
					if(isExists)
						break;
				// isShown is true only when the view and all its ancestors are visible, so the
				// toggle stays on only if at least one row is still on screen.
				if(childView1.getChildAt(i).isShown())
						{
						isExists=true;
						
						}
				
			}
				// The toggle follows the result: on if a row is still shown, off if none is.
				ToggleButton childView2 = (ToggleButton) ((ViewGroup) childView)
						.getChildAt(1);
				if (isExists) {
					childView2.setChecked(true);
				} else {
					childView2.setChecked(false);
				}
				// Clearing initialLoad stops later getView calls from rebuilding rows out of
				// timeSlots.
				initialLoad=false;
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Shrinks the list by the same amount that addNewTimeRow added: 160 below a width
				// of 800 pixels, 200 otherwise.
				if(metrics.widthPixels<800)
					DynamicRequestChange.setListViewHeight(scrollList, -160);
				else
					DynamicRequestChange.setListViewHeight(scrollList, -200);
			}
		});

		// The add path also clears initialLoad, then grows the list by 160 or 200 depending on
		// screen width.
		initialLoad=false;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if(metrics.widthPixels<800)
			DynamicRequestChange.setListViewHeight(scrollList, 160);
		else
			DynamicRequestChange.setListViewHeight(scrollList, 200);
	}
/**
 * Rebuilds one saved time slot as a row in dynamicLayout. idText1 and reqId go into the hidden
 * slot-id and request-id texts, c is the row's index in the day layout and its id, and a status of
 * "false" adds the row but hides it. It relies on toggle and dynamicLayout set by getView for the
 * same item.
 */
public void addExistingTimeRow(final String fromTime,final String toTime,String status,String idText1,String reqId,final int position,final int c,final String date) {

		System.out.println("c in addCheckBoxesinside"+c);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		params.setMargins(20, 0, 0, 0);

		 rowLayout = new LinearLayout(activity);
		 
		final ImageView imageView=new ImageView(activity);
        addButton=new ImageView(activity);

		rowLayout.setLayoutParams(params);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,1);
		
		 fromLayout = new LinearLayout(activity);
		fromLayout.setLayoutParams(linearparams);
		fromLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams linearparams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,1);
		linearparams1.setMargins(20, 0, 0, 0);
		 toLayout = new LinearLayout(activity);
		toLayout.setLayoutParams(linearparams1);
		toLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams linearparams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearparams2.gravity=Gravity.LEFT;
		final TextView textView=new TextView(activity);
		textView.setText("From");
		textView.setTextColor(Color.parseColor("#96959A"));
		textView.setTextSize(18);
		textView.setLayoutParams(linearparams2);
		textView.setGravity(Gravity.CENTER);
		final TextView textView1=new TextView(activity);
		textView1.setText("To");
		textView1.setTextColor(Color.parseColor("#96959A"));
		textView1.setTextSize(18);
		textView1.setLayoutParams(linearparams2);
		textView1.setGravity(Gravity.CENTER);

		final Button button=new Button(activity);

		final Button button2=new Button(activity);
		button.setLayoutParams(linearparams2);
		button2.setLayoutParams(linearparams2);
		button.setTextSize(20);
		button2.setTextSize(20);
		button.setId(c);
		button2.setId(c);
		

		View v=new View(activity);
		v.setLayoutParams(new LinearLayout.LayoutParams(2,
				LinearLayout.LayoutParams.MATCH_PARENT));
		v.setBackgroundColor(Color.parseColor("#DBDADC"));

		final TextView idText=new TextView(activity);
		idText.setVisibility(View.GONE);
		idText.setText(idText1);
		final TextView idText2=new TextView(activity);
		idText2.setVisibility(View.GONE);
		idText2.setText(reqId);
		
		TextView dateText=new TextView(activity);
		dateText.setVisibility(View.GONE);
		dateText.setText(date+c);
		button.setText(fromTime);
		// The to-time is trimmed before it is shown. The click handlers split this text on a
		// space, so extra spaces would shift the parts.
		button2.setText(toTime.trim());
		button.setBackgroundResource(R.drawable.edit_bg);
		button2.setBackgroundResource(R.drawable.edit_bg);
		
		LinearLayout.LayoutParams imgageViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		imgageViewParams.setMargins(0, 0, 5, 0);
		
		imgageViewParams.setMargins(0, 0, 5, 0);
		
		imgageViewParams.gravity=Gravity.CENTER;
		
		imageView.setLayoutParams(imgageViewParams);
		imageView.setPadding(0, 5, 0, 0);
		imageView.setImageDrawable(activity.getResources().getDrawable(
				R.drawable.delete_button));
		imageView.setId(c);

		addButton.setLayoutParams(imgageViewParams);
		addButton.setPadding(0, 5, 0, 0);
		Drawable dr1=activity.getResources().getDrawable(
				R.drawable.addzones);
		addButton.setImageDrawable(dr1);
		addButton.setId(c);
		
		button.setOnClickListener(null);
		button2.setOnClickListener(null);
		// The row's status is not considered here; getView sets the toggle's final state from all
		// the day's statuses after adding the rows.
		toggle.setChecked(true);

		// Same parsing and double-tap guard as the From button of addNewTimeRow, with the row
		// found by this button's id c.
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				long clickEventTime = SystemClock.elapsedRealtime();
				  if((clickEventTime - lastClickTime) < 2000)
				      return;
				  lastClickTime = SystemClock.elapsedRealtime();
				ViewGroup childChild = (ViewGroup) (parentView
				.getChildAt(position));
				System.out.println("pos"+position);
				int p = v.getId();
				System.out.println("p"+p);
				ViewGroup childChild1 = (ViewGroup) childChild
						.getChildAt(1);
				View nextChild = childChild1.getChildAt(p);
				ViewGroup linear=(ViewGroup) ((ViewGroup) nextChild).getChildAt(0);
				View linear1=linear.getChildAt(1);
				if (!TextUtils.isEmpty(button.getText().toString())) {
					String fz[]=button.getText().toString().split(" ");
					String[] timestrings = fz[0].split(":");
					String amOrpm=fz[1].toString();
					int hour=0,minute=0;
					if(amOrpm.toLowerCase().equalsIgnoreCase("am")){
						 hour = Integer.parseInt(timestrings[0]);	
					}
					else
					{
						if( Integer.parseInt(timestrings[0])!=12) 
						{
						 hour = Integer.parseInt(timestrings[0])+12;
						}
						else{
							hour = Integer.parseInt(timestrings[0]);							
						}
					}
					 minute = Integer.parseInt(timestrings[1]);	
					
					
					showTimePicker(TimingData.this, button, hour, minute, amOrpm.toLowerCase().toString());
				

				} else
					showDefaultTimePicker(TimingData.this, button);
			}
		});
		// To button handler; it mirrors the From handler.
		button2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				long clickEventTime = SystemClock.elapsedRealtime();
				  if((clickEventTime - lastClickTime) < 2000)
				      return;
				  lastClickTime = SystemClock.elapsedRealtime();
				int p = v.getId();
				System.out.println("p"+p);
					ViewGroup childChild = (ViewGroup) (parentView
				.getChildAt(position));
				
				ViewGroup childChild1 = (ViewGroup) childChild
						.getChildAt(1);
				View nextChild = childChild1.getChildAt(p);
				ViewGroup linear=(ViewGroup) ((ViewGroup) nextChild).getChildAt(2);
				View linear1=linear.getChildAt(1);
				if (!TextUtils.isEmpty(button2.getText().toString())) {
					String to[]=button2.getText().toString().split(" ");
					String[] timestrings1 = to[0].split(":");
					String amOrpm1=to[1].toString();
					int hour1=0,minute1=0;
					if(amOrpm1.toLowerCase().equalsIgnoreCase("am")){
						 hour1 = Integer.parseInt(timestrings1[0]);	
					}
					else
					{
						if( Integer.parseInt(timestrings1[0])!=12) 
						{
						 hour1 = Integer.parseInt(timestrings1[0])+12;
						}
						else{
							hour1 = Integer.parseInt(timestrings1[0]);							
						}
					}
					 minute1 = Integer.parseInt(timestrings1[1]);	
					
						showTimePicker(TimingData.this, button2, hour1, minute1, amOrpm1.toLowerCase().toString());

				} else
					showDefaultTimePicker(TimingData.this, button2);
			}
		});

		System.out.println("addView ");
		divider=new View(activity);
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
		divider.setLayoutParams(params2);
		divider.setBackgroundColor(Color.parseColor("#DBDADC"));
		
		fromLayout.addView(textView);
		fromLayout.addView(button);
		
		rowLayout.addView(fromLayout);
		
		rowLayout.addView(v);
		
		toLayout.addView(textView1);
		toLayout.addView(button2);

		rowLayout.addView(toLayout);
		
		rowLayout.addView(idText);
		rowLayout.addView(idText2);
		rowLayout.addView(dateText);
		rowLayout.addView(imageView);
		rowLayout.addView(addButton);
	
		// Row and divider land in the day layout of the item bound most recently by getView.
		dynamicLayout.addView(rowLayout);
		dynamicLayout.addView(divider);
		// A row with status "false" is kept but hidden, so the add and toggle handlers can show it
		// again.
		if(status.equalsIgnoreCase("false"))
		{
			rowLayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		// Opens the zone chooser for a saved row, in the same way as the zone image in
		// addNewTimeRow.
		addButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				dialogBuilder=new AlertDialog.Builder(activity);
				LayoutInflater inflater=activity.getLayoutInflater();
				View dialogView=inflater.inflate(R.layout.deliveryzone_address, null);
				
				dialogBuilder.setView(dialogView);
				closeImage=(ImageView)dialogView.findViewById(R.id.closealert);
				LayoutParams params1=activity.getWindow().getAttributes(); 
				params1.height=LayoutParams.FILL_PARENT;
				activity.getWindow().setAttributes(params1);
				
				listView = (ListView) dialogView.findViewById(R.id.zoneslist);
				
				saveButton=(Button)dialogView.findViewById(R.id.savezone);
				
				System.out.println("day and c"+date+""+c);
				
				// The row key date+c matches the key ZonesByDayTask stores in availableZones for
				// this slot.
				try {
					// Uses the current button text, like the handler in addNewTimeRow.
					new LoadZonesTask(date+c,button.getText().toString(),button2.getText().toString(),date,getWeekdayName(date)).execute();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Deletes a saved row. It sends the row's request id and current times to
		// DeleteRequestTask and hides the row and divider at once, whatever the server answers.
		// Only a confirmed delete adds the id to deletedIds, so an unconfirmed one reappears the
		// next time the day's rows are re-shown.
		imageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				int p = v.getId();
				System.out.println("pos"+p);
				
					System.out.println("id"+imageView.getId());
					System.out.println("position in p"+position);
					ViewGroup childChild = (ViewGroup) (parentView
							.getChildAt(position));
					ViewGroup childChild1 = (ViewGroup) childChild
							.getChildAt(1);
					View nextChild = childChild1.getChildAt(p);
					
					// Child 4 is the request id text and children 0 and 2 are the from and to
					// groups, each with its button at index 1.
					TextView te =(TextView) (((ViewGroup) nextChild).getChildAt(4));
					LinearLayout l1=(LinearLayout) (((ViewGroup) nextChild).getChildAt(0));
					LinearLayout l2=(LinearLayout) (((ViewGroup) nextChild).getChildAt(2));
					Button b1=(Button) (((ViewGroup) l1).getChildAt(1));
					Button b2=(Button) (((ViewGroup) l2).getChildAt(1));
					System.out.println("id"+te);
					System.out.println("id in text"+te.getText().toString());
					TextView te4 =(TextView) (((ViewGroup) nextChild).getChildAt(5));
					System.out.println("day"+te4);
					System.out.println("day in text"+te4.getText().toString());
					System.out.println("fromtimetotime and date"+b1.getText().toString()+""+b2.getText().toString()+""+date);
					
					 new DeleteRequestTask(te.getText().toString(),b1.getText().toString(),b2.getText().toString(),date).execute();

				View nextChild2 = childChild1.getChildAt(p+1);
				System.out.println("nextChildin del"+childChild);
				System.out.println("nextChild1in del"+nextChild);
				
				if(favoriteZones.containsKey(te4.getText().toString()))
				{
					// The row's chosen zones are cleared so they no longer mark zones as favourite
					// in a later load.
					favoriteZones.get(te4.getText().toString()).clear();
					// As in the handler in addNewTimeRow, the "type" list may be absent, so it is
					// checked for null before clearing.
					if(favoriteZones.get(te4.getText().toString()+"type")!=null)
						favoriteZones.get(te4.getText().toString()+"type").clear();
					
				}
				nextChild.setVisibility(View.GONE);
				nextChild2.setVisibility(View.GONE);

				// As in addNewTimeRow, the toggle stays on only if a row is still shown. Unlike
				// that handler, this one leaves the list height unchanged.
				View childView = childChild.getChildAt(0);
				LinearLayout childView1=(LinearLayout)childChild.getChildAt(1);
				boolean isExists=false;
				
				for (int i = 0; i < childView1.getChildCount(); i = i + 2) {
					if(isExists)
						break;
				if(childView1.getChildAt(i).isShown())
						{
									isExists=true;	
						}
				}
				
				if (isExists) {
					ToggleButton childView2 = (ToggleButton) ((ViewGroup) childView)
							.getChildAt(1);
					childView2.setChecked(true);
				} else {
					ToggleButton childView2 = (ToggleButton) ((ViewGroup) childView)
							.getChildAt(1);
					childView2.setChecked(false);
				}
				initialLoad=false;
			}
		});
	}

	/**
	 * Turns "yyyy-MM-dd" into the weekday name in English, e.g. "2015-03-05"
	 * -> "Thursday".
	 */
	public final String getWeekdayName(String targetDate) throws ParseException {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
	    Date date1 = null;
	        // Text in another pattern throws ParseException; callers catch it and skip starting
	        // their task.
	        date1 = inputFormat.parse(targetDate);
	        SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE", Locale.US);
	         String day = outputFormat.format(date1);
	         return day;
	}

	/**
	 * Loads the zones for one row's date and times, fills zoneItems, and wires the zone dialog in
	 * onPostExecute. It must run after a zone-image click has set dialogBuilder, listView,
	 * closeImage and saveButton.
	 */
	public class LoadZonesTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Row key (date followed by the row index) used to look up this row's chosen zones in
		 * favoriteZones.
		 */
		String zoneKey;
		String date,weekday, fromTime, toTime;
		Dialog myDialog;
		/**
		 * Gives code that receives this task a reference to the adapter.
		 */
		public final TimingData owner = TimingData.this;
		public String detailText, startDate, endDate, placeholder;
		/**
		 * Set when the request throws a ClientProtocolException or IOException, so onPostExecute
		 * can report the failure instead of "No Zones Found".
		 */
		private boolean loadFailed;

		public LoadZonesTask(String string, String button,String button2,String date,String weekday){
			this.zoneKey=string;
			this.weekday=weekday;
			this.date=date;
			this.fromTime=button;
			this.toTime=button2;
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			   // A non-cancelable loading dialog covers the screen until onPostExecute dismisses
			   // it.
			   myDialog = new Dialog(activity);
			    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    myDialog.setContentView(R.layout.dialog);
			    myDialog.setCancelable(false);
			
			    TextView t=(TextView)myDialog.findViewById(R.id.textView1);
			    t.setText("Loading ..");
			    
			    myDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// zoneItems is static and shared, so clearing it also empties any adapter still
			// showing it.
			zoneItems.clear();
			XmlParser parser=new XmlParser();
			HttpClient httpclient = new DefaultHttpClient();
			
			// Builds the request body by inserting the values directly into the XML text: date,
			// driver, both times as shown on the buttons, a fixed type and the weekday name.
			StringBuilder str = new StringBuilder("<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
            str.append("<Date>"+date+"</Date>");
            str.append("<DriverId>"+driverId+"</DriverId>");
            str.append("<Fromtime>"+fromTime+"</Fromtime>");
            str.append("<Totime>"+toTime+"</Totime>");
            str.append("<Type>PostRequestChanged</Type>");
            str.append("<Weekday>"+weekday+"</Weekday>");
         
            str.append("</GetDriverRequest>");
            String body = str.toString();
            
            // ZonesByDayTask posts the same body shape to the same service.
            HttpPost httppost = new HttpPost(ServiceUrl.of("https://service.example/Services/Driverservice.svc/json/GetZonesByDayTimeandDriverid?APIKEY=YOUR_API_KEY"));
            System.out.println(" Restaurant Directionssd " + body);
            // Lifts StrictMode limits for the current thread, which here is the task's worker
            // thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringEntity e = null;
            try {
                e = new StringEntity(body, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            e.setContentType("text/xml");
            
            httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
            httppost.setEntity(e);
            try {
            	HttpResponse response = null;
				 response = httpclient.execute(httppost);
				    Log.i("WCFS", response.getStatusLine().toString());
				    StringBuilder savedata = new StringBuilder(EntityUtils.toString(response.getEntity()));
				    Document doc = parser.getDomElement(savedata.toString());
				    Element  e32 = doc.getDocumentElement();
		        	
		        	// Every DriverZonesList element is read, and each of its child nodes is taken
		        	// as one zone.
		        	NodeList nl32 = e32.getElementsByTagName("DriverZonesList");
		        	for (int i = 0; i < nl32.getLength(); i++){
			        	NodeList nl23 = nl32.item(i).getChildNodes();
			        	int lengthcity = nl23.getLength();
			        	System.out.println("length AdminAccessedCitiesList"+lengthcity);
			        	if(lengthcity!=0)
			        	{
			        	for (int l = 0; l<nl23.getLength(); l++) {
		        			
				            	System.out.println("length1"+nl23.getLength());
				             	
				            	zoneItem=new HashMap<String,String>();
				            	Element e33=(Element)nl23.item(l);
				            	System.out.println("listOfZones in service in"+favoriteZones);
				            	// With no locally chosen zones at all, every field, FavoriteStatus
				            	// included, comes from the response.
				            	if(favoriteZones.size()!=0)
				            	{
				            		// zones already picked for this row override the server's favourite flag
				            		if(favoriteZones.containsKey(zoneKey))
				            		{
				            			zoneItem.put("ZoneName",parser.getValue(e33,"ZoneName").toString());
				            			zoneItem.put("ZoneId", parser.getValue(e33, "ZoneId").toString());
				            			zoneItem.put("DispatchMethod", parser.getValue(e33,"DispatchMethod").toString());
				            			zoneItem.put("Shape", parser.getValue(e33,"Shape").toString());
				            			// With favoriteZones holding "2015-03-052" -> [Z1], zone
				            			// Z1 is marked "true" and every other zone "false",
				            			// whatever the server says.
				            			if(favoriteZones.get(zoneKey).contains(parser.getValue(e33, "ZoneId").toString()))
				            			zoneItem.put("FavoriteStatus","true");
				            			else
				            				zoneItem.put("FavoriteStatus","false");
				            		}
				            		else
				            		{
				            			// favoriteZones is not empty but holds nothing for this
				            			// row, so the server's flag is used.
				            			zoneItem.put("ZoneName",parser.getValue(e33,"ZoneName").toString());
				            			zoneItem.put("ZoneId", parser.getValue(e33, "ZoneId").toString());
				            			zoneItem.put("DispatchMethod", parser.getValue(e33,"DispatchMethod").toString());
				            			zoneItem.put("Shape", parser.getValue(e33,"Shape").toString());
				            			zoneItem.put("FavoriteStatus",parser.getValue(e33, "FavoriteStatus").toString());
				            		}
				            	}
				            	else
				            	{
				            		zoneItem.put("ZoneName",parser.getValue(e33,"ZoneName").toString());
			            			zoneItem.put("ZoneId", parser.getValue(e33, "ZoneId").toString());
			            			zoneItem.put("DispatchMethod", parser.getValue(e33,"DispatchMethod").toString());
			            			zoneItem.put("Shape", parser.getValue(e33,"Shape").toString());
			            			zoneItem.put("FavoriteStatus",parser.getValue(e33, "FavoriteStatus").toString());
				            	}
				            	zoneItems.add(zoneItem);
			        	}
			        	}}
				 }
			        catch (ClientProtocolException e8) {
					e8.printStackTrace();
					loadFailed = true;
				}
				catch (IOException e9) {
					e9.printStackTrace();
					loadFailed = true;
				}
			
			
			// The connection manager is shut down on both the success and the caught-failure
			// paths.
			httpclient.getConnectionManager().shutdown();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			 super.onPostExecute(result);
			 if(loadFailed)
			 {
				 Toast.makeText(activity, "Could not load zones", Toast.LENGTH_LONG).show();
			 }
			 else if(zoneItems.size()==0)
			 {
				 Toast.makeText(activity, "No Zones Found", Toast.LENGTH_LONG).show();
			 }
			 else
			 {
				 zoneDialog=dialogBuilder.create();
				 zoneDialog.setCancelable(false);
				 zoneDialog.show();
			 }
				 ZoneAdapter adapter = new ZoneAdapter(activity, zoneItems,driverId,"Yes");
				   listView.setAdapter(adapter);
				    ZoneAdapter.selectedZoneIds.clear();
				 myDialog.dismiss();
				 // The listeners receive this task, so they can read its zoneKey and owner.
				 listView.setOnItemClickListener(new FavoriteToggleListener(this, adapter));
				 closeImage.setOnClickListener(new TimingZonesCloseListener(this));
				 saveButton.setOnClickListener(new SaveZonesClickListener(this));
			 }
	}

	/**
	 * Asks the server to delete one saved timing. Only a confirmed deletion records the request id
	 * in deletedIds.
	 */
	public class DeleteRequestTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Stays 0 unless the response is accepted below.
		 */
		int deleteSuccess;
		String fromTime, toTime, date, requestId;
		public DeleteRequestTask(String deleteId,String fromTime,String toTime,String date){
			this.fromTime=fromTime;
			this.toTime=toTime;
			this.date=date;
			this.requestId=deleteId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			System.out.println("delete data"+this.fromTime+""+this.toTime+""+this.date+""+requestId);
			XmlParser parser = new XmlParser();
			HttpClient httpclient = new DefaultHttpClient();
	         
	           HttpPost httppost = new HttpPost(ServiceUrl.of("https://service.example/Services/Driverservice.svc/json/DeleteDriverrequesttimings?APIKEY=YOUR_API_KEY"));
	            
	            StringBuilder str = new StringBuilder("<DeleteDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
	            // Only date, driver and both times are sent; requestId stays local and is used
	            // only to record the deletion.
	            str.append("<AvailableDate>"+date+"</AvailableDate>");
	            str.append("<DriverId>"+driverId+"</DriverId>");
	            str.append("<FromTime>"+fromTime+"</FromTime>");
	            str.append("<ToTime>"+toTime+"</ToTime>");
	          
	            str.append("</DeleteDriverRequest>");
	            String body = str.toString();
	            System.out.println("-------- " + body);
	            Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	            StringEntity e = null;
	            try {
	                e = new StringEntity(body, "UTF-8");
	            } catch (UnsupportedEncodingException e1) {
	                e1.printStackTrace();
	            }
	            e.setContentType("text/xml");
	            
	            httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
	            httppost.setEntity(e);
	            try {
	            	HttpResponse response = null;
					 response = httpclient.execute(httppost);
					    Log.i("WCFS", response.getStatusLine().toString());
					    StringBuilder savedata = new StringBuilder(EntityUtils.toString(response.getEntity()));
					    Document doc = parser.getDomElement(savedata.toString());
					    Element  e3 = doc.getDocumentElement();
					    System.out.println("status "+parser.getValue(e3,"SuccessMsg").toString());
			        	// The success message is also kept in the adapter's deleteMessage field.
			        	deleteMessage = parser.getValue(e3,"SuccessMsg").toString();
					     // Compares the whole status line as text, so only the exact line
					     // "HTTP/1.1 200 OK" counts. An empty SuccessMsg then leaves deleteSuccess
					     // at 0.
					     if((response.getStatusLine().toString()).equals("HTTP/1.1 200 OK"))
			            	{
			            		System.out.println("DeliveryStatusCount status updated");
			            		if (deleteMessage.length()==0) {
			            			deleteSuccess=0;
			            			System.out.println("times not deleted");
			            		}
			            		else
			            		{
			            			deleteSuccess=1;
			            			System.out.println("times deleted");
			            			
			            		}
	            	}
	            }
	            catch (ClientProtocolException e8) {
					e8.printStackTrace();
				}
				catch (IOException e9) {
					e9.printStackTrace();
				}
			httpclient.getConnectionManager().shutdown();
			 
			return null;
		}
		@Override
		protected void onPostExecute( Void result) {
			super.onPostExecute(result);
			// Recording the id lets the add and toggle handlers keep this row hidden when they
			// re-show rows.
			if(deleteSuccess!=0){
				deletedIds.add(requestId);
				}
			
		}
		
	}
	
	@Override
	public int getCount() {
		return dates.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// positions is rebuilt on each first bind but is not read in this class.
		positions.clear();
		parentView = parent;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_change_schedule_items,
                	null);
		}
		
		ArrayList<String> statuses2=new ArrayList<String>();
		final TextView textView=(TextView) convertView.findViewById(R.id.textView1);
		toggle=(ToggleButton) convertView.findViewById(R.id.toggle);
		
		LinearLayout miniScroll=(LinearLayout)convertView.findViewById(R.id.linearlayout1);
		dynamicLayout=(LinearLayout)convertView.findViewById(R.id.dynamiclayout);
		
		// The per-day rows are built only while initialLoad is true and the day layout is still
		// empty; every add or delete handler clears initialLoad, so later getView calls do not
		// rebuild rows from timeSlots and duplicate them.
		if(initialLoad==true && dynamicLayout.getChildCount()==0)
		{
			// Records every position from 0 to dates.size()-1.
			for(int i=0;i<dates.size();i++){
				positions.add(i);
			}
		

			// Header shows the date as "MMM dd'th' yyyy". For example "2015-03-05" becomes "Mar
			// 05th 2015" under an English locale, and convertDateFormat turns it back.
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		    Date date = null;
			try {
				date = inputFormat.parse(dates.get(position));
				System.out.println("myDate"+date);
			} catch (ParseException e8) {
				e8.printStackTrace();
			}
		    SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd'th' yyyy");
		
		textView.setText(outputFormat.format(date));
		
		statusList.clear();
		System.out.println("i0");
		// Only i equal to position matches, so the slot count for this day becomes its next free
		// row index.
		for(int i=0;i<dates.size();i++){

			if(position==i  && slotIds !=null)
				rowsPerPosition.put(position, slotIds.get(i));
		}
		
	
		System.out.println("list"+timeSlots);
		if(timeSlots.size()!=0){
			System.out.println("list size and position"+timeSlots.size()+"  "+position);
			
			
		// zoneCount restarts when the first item is bound and counts the rows added from
		// timeSlots.
		if(position==0)
			zoneCount=0;
		boolean isExists=false;	
		for(int j=0;j<timeSlots.size();j++){
			currentStatuses.clear();
			currentItem=timeSlots.get(j);
			
			System.out.println("values.get(day)"+currentItem.get("dates"));
			// Only slots for this item's date build rows.
			if(dates.get(position).equalsIgnoreCase(currentItem.get("dates")) && currentItem.get("times")!=""){
					System.out.println("-------------"+j);
					System.out.println("entering in"+j);
					
					System.out.println("j and size"+zoneCount+""+requestIds.size());
				currentStatuses.add(currentItem.get("status"));
				
				statusList.add(currentItem.get("status"));
				System.out.println("entered in jloop");
				
					try {
						// Each matching slot starts its own ZonesByDayTask on the thread pool, so
						// they run in parallel rather than one after another.
						new ZonesByDayTask(getWeekdayName(currentItem.get("dates")), currentItem.get("timefrom"),currentItem.get("timeto"),currentItem.get("dates"),requestIds.get(j)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						
					} catch (ParseException e8) {
						e8.printStackTrace();
					}
					
				// A "false" slot turns the toggle off first, but the status scan below decides the
				// final state.
				if(currentItem.get("status").equalsIgnoreCase("false"))
				{
					System.out.println("count in j"+zoneCount);
					toggle.setChecked(false);
					
					addExistingTimeRow(currentItem.get("timefrom"),currentItem.get("timeto"),currentItem.get("status"),currentItem.get("ids"),currentItem.get("reqids"), position, requestIds.get(j),currentItem.get("dates"));
					zoneCount=zoneCount+1;
					
				}
				else
				{
					System.out.println("count in else j"+zoneCount);
					
					// Both branches index requestIds by j, the same index used for timeSlots.
					addExistingTimeRow(currentItem.get("timefrom"),currentItem.get("timeto"),currentItem.get("status"),currentItem.get("ids"),currentItem.get("reqids"), position, requestIds.get(j),currentItem.get("dates"));
					zoneCount=zoneCount+1;
					
				}
				
			}
			
			// The toggle ends up on if any of this day's slots has status "true". The scan repeats
			// after each slot, and the last pass gives the result.
			for (int i = 0; i < statusList.size(); i++) {
				if(isExists)
					break;

				if(statusList.get(i).equalsIgnoreCase("true")){
							isExists=true;
							
					  	}
			}
			ToggleButton btn = (ToggleButton) toggle;
			if (isExists) {
				btn.setChecked(true);
			} else {
				
				btn.setChecked(false);
				
			}
			
		}
			
		}

	System.out.println("listofpos"+rowsPerPosition);
	}
		// Tapping the add area first re-shows the day's rows that carry an id, hides any that the
		// server deleted, and then appends a new row at the stored next index.
		miniScroll.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// After a day's first new row at index 0 (divider at 1), the next free index is 2.
				Integer initialCount=2;
				View nextChild=((ViewGroup)(parentView.getChildAt(position))).getChildAt(1);
				System.out.println("((ViewGroup) nextChild).getChildCount()"+((ViewGroup) (nextChild)).getChildCount());
				if(((ViewGroup) (nextChild)).getChildCount()!=0){
					
					// Steps over row and divider pairs: i is the row, i+1 its divider.
					for (int i = 0; i < ((ViewGroup) (nextChild)).getChildCount(); i = i + 2){
						View childView1 = ((ViewGroup) (nextChild)).getChildAt(i);
						View childView2 = ((ViewGroup) (nextChild)).getChildAt(i+1);
						// Children 3 and 4 of a row are its hidden slot-id and request-id texts.
						TextView te =(TextView) (((ViewGroup) childView1).getChildAt(3));
						TextView te1 =(TextView) (((ViewGroup) childView1).getChildAt(4));
						System.out.println("id in add"+te.getText().toString());
						if(te.getText().toString() != "00000000-0000-0000-0000-000000000000")
						{
							System.out.println("nextChild" + childView1);
							 childView1.setVisibility(View.VISIBLE);
							  childView2.setVisibility(View.VISIBLE);
						}
						else if(te1.getText().toString() != "00000000-0000-0000-0000-000000000000")
						{
							System.out.println("nextChild" + childView1);
							childView1.setVisibility(View.VISIBLE);
							childView2.setVisibility(View.VISIBLE);
						}
						System.out.println("deletedlist "+deletedIds.size());
						// Runs after the show step, so a deleted row stays hidden even if it was
						// just shown.
						if(deletedIds.size()!=0)
						{
							
						for(int z=0;z<deletedIds.size();z++)
						{
							// A row is hidden when its request id text equals one in deletedIds.
							if(te1.getText().toString().equals(deletedIds.get(z)))
							{
							childView1.setVisibility(View.GONE);
							childView2.setVisibility(View.GONE);
							
							}
						}
						}
						
						
					}
					System.out.println("position in addcheck"+rowsPerPosition.get(position));
					// A day with no stored index gets its first row at 0. Otherwise the row goes
					// at the stored index, which then grows by two; for example 4 becomes 6.
					if(rowsPerPosition.size()==0||rowsPerPosition.get(position)==null){
						 addNewTimeRow(position,0,convertDateFormat(TimingData.this, textView.getText().toString()));
						rowsPerPosition.put(position, initialCount);
						System.out.println("enteered");
					}
					else{
					 addNewTimeRow(position,rowsPerPosition.get(position),convertDateFormat(TimingData.this, textView.getText().toString()));
					rowsPerPosition.put(position, rowsPerPosition.get(position)+2);
					System.out.println("enteered");
					}
					
				}
				else			
				{
					
					System.out.println("position in addcheck"+rowsPerPosition.get(position));
					if(rowsPerPosition.size()==0||rowsPerPosition.get(position)==null){
						 addNewTimeRow(position,0,convertDateFormat(TimingData.this, textView.getText().toString()));
						rowsPerPosition.put(position, initialCount);
						System.out.println("enteered");
					}
					else{
					 addNewTimeRow(position,rowsPerPosition.get(position),convertDateFormat(TimingData.this, textView.getText().toString()));
					rowsPerPosition.put(position, rowsPerPosition.get(position)+2);
					System.out.println("enteered");
					}
				}
			}
		});
		// With rows present, switching the toggle off hides every row and divider, and switching
		// it on re-shows them as the add area does. On a day with no rows, the toggle adds a first
		// row.
		toggle.setOnClickListener(new OnClickListener() {
			
			public void  onClick(View v) {
								ViewGroup childChild = (ViewGroup) (parentView
						.getChildAt(position));
								View nextChild=childChild.getChildAt(1);
				System.out.println("((ViewGroup) nextChild).getChildCount()"+((ViewGroup) (nextChild)).getChildCount());
				if(((ViewGroup) (nextChild)).getChildCount()!=0){
					
					// Steps by one, so rows and dividers are all hidden.
					if(!((ToggleButton)v).isChecked())
					{
						for (int i = 0; i < ((ViewGroup) (nextChild)).getChildCount(); i = i+1){
											View childView1 = ((ViewGroup) (nextChild)).getChildAt(i);
						System.out.println("nextChild" + childView1);
						childView1.setVisibility(View.GONE);  
						}
					}
					else if(((ToggleButton)v).isChecked()){
						if(((ViewGroup) (nextChild)).getChildCount()!=0){
							for (int i = 0; i < ((ViewGroup) (nextChild)).getChildCount(); i = i+2){
								View childView1 = ((ViewGroup) ((ViewGroup) nextChild)).getChildAt(i);
								View childView2 = ((ViewGroup) ((ViewGroup) nextChild)).getChildAt(i+1);
			TextView te =(TextView) (((ViewGroup) childView1).getChildAt(3));
			TextView te1 =(TextView) (((ViewGroup) childView1).getChildAt(4));
			System.out.println("id in add"+te.getText().toString());
			if(te.getText().toString() != "00000000-0000-0000-0000-000000000000")
			{
				System.out.println("nextChild" + childView1);
				childView1.setVisibility(View.VISIBLE);
				  childView2.setVisibility(View.VISIBLE);
			}
			else if(te1.getText().toString() != "00000000-0000-0000-0000-000000000000")
			{
				System.out.println("nextChild" + childView1);
				childView1.setVisibility(View.VISIBLE);
				childView2.setVisibility(View.VISIBLE);
			}
			System.out.println("deletedlist "+deletedIds.size());
			if(deletedIds.size()!=0)
			{
				
			for(int z=0;z<deletedIds.size();z++)
			{
				// A row is hidden when its request id text equals one in deletedIds, as in the add
				// handler.
				if(te1.getText().toString().equals(deletedIds.get(z)))
				{
				childView1.setVisibility(View.GONE);
				childView2.setVisibility(View.GONE);
				
				}
			}
			}
							}
						}
					}
						}
				else
				{
					// An empty day gets its first row at index 0 and the next index becomes 2, as
					// in the add handler.
					System.out.println("position in addcheck"+rowsPerPosition.get(position));
					if(rowsPerPosition.size()==0||rowsPerPosition.get(position)==null){
						 addNewTimeRow(position,0,convertDateFormat(TimingData.this, textView.getText().toString()));
						rowsPerPosition.put(position, 2);
					}
					else{
					 addNewTimeRow(position,rowsPerPosition.get(position),convertDateFormat(TimingData.this, textView.getText().toString()));
					rowsPerPosition.put(position, rowsPerPosition.get(position)+2);
					}
				}
			}
		});
		// The returned view is reused by the list; rows are only built into it while initialLoad
		// is true and its day layout is empty.
		return convertView;
	}
	
	
	/**
	 * Fetches the zones of one saved slot and records its favourite zone ids in availableZones
	 * under the slot's row key.
	 */
	public class ZonesByDayTask extends AsyncTask<Void, Void, Void>{
		String weekday,date,fromTime,toTime;
		int requestId;
		/**
		 * Set when availableZones already holds this key, and reset after each check.
		 */
		boolean duplicateFound=false;
		
		public ZonesByDayTask(String weekday,String fromTime,String toTime,String date,int requestId) {
			this.weekday=weekday;
			this.date=date;
			this.fromTime=fromTime;
			this.toTime=toTime;
			this.requestId=requestId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			XmlParser parser = new XmlParser();
			HttpClient httpclient = new DefaultHttpClient();
			StringBuilder str = new StringBuilder("<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
            str.append("<Date>"+date+"</Date>");
            str.append("<DriverId>"+driverId+"</DriverId>");
            str.append("<Fromtime>"+fromTime+"</Fromtime>");
           str.append("<Totime>"+toTime+"</Totime>");
            str.append("<Type>PostRequestChanged</Type>");
            str.append("<Weekday>"+weekday+"</Weekday>");
        
            str.append("</GetDriverRequest>");
            String body = str.toString();
            
            HttpPost httppost = new HttpPost(ServiceUrl.of("https://service.example/Services/Driverservice.svc/json/GetZonesByDayTimeandDriverid?APIKEY=YOUR_API_KEY"));
            System.out.println(" Restaurant Directions GetZones " + body);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringEntity e = null;
            try {
                e = new StringEntity(body, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            e.setContentType("text/xml");
            
            httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
            httppost.setEntity(e);
            try {
            	HttpResponse response = null;
				 response = httpclient.execute(httppost);
				    Log.i("WCFS", response.getStatusLine().toString());
				    StringBuilder savedata = new StringBuilder(EntityUtils.toString(response.getEntity()));
				    Document doc = parser.getDomElement(savedata.toString());
				    Element  e32 = doc.getDocumentElement();
		        	
		        	NodeList nl32 = e32.getElementsByTagName("DriverZonesList");
		        	for (int i = 0; i < nl32.getLength(); i++){
			        	NodeList nl23 = nl32.item(i).getChildNodes();
			        	int lengthcity = nl23.getLength();
			        	System.out.println("length AdminAccessedCitiesList"+lengthcity);
			        	if(lengthcity!=0)
			        	{
							// A new list is made for each DriverZonesList element that has
							// children, so the ids of the last such element are the ones kept.
							favoriteZoneIds=new ArrayList<String>();
			        	for (int l = 0; l<nl23.getLength(); l++) {
		        			
				            	System.out.println("length1"+nl23.getLength());
				            	
				            	Element e33=(Element)nl23.item(l);
				            	System.out.println("parser11.getValue(e1, FavoriteStatus.toString()"+parser.getValue(e33,"FavoriteStatus").toString());
				            	// Only zones whose FavoriteStatus is "true" (in any letter case)
				            	// are kept.
				            	if(parser.getValue(e33,"FavoriteStatus").toString().equalsIgnoreCase("true"))
				        				{
				        					System.out.println("ENTER");
				        					System.out.println("parser13.getValue(e13,ZoneId).toString()"+parser.getValue(e33,"ZoneId").toString());
											favoriteZoneIds.add(parser.getValue(e33,"ZoneId").toString());
				        				}
				            	}
			        	}
			        	}
			    }
			    catch (ClientProtocolException e8) {
					e8.printStackTrace();
				}
				catch (IOException e9) {
					e9.printStackTrace();
				}
				httpclient.getConnectionManager().shutdown();
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Nothing is stored when the response gave no favourite ids.
				if(!(favoriteZoneIds==null||favoriteZoneIds.size()==0)){
				
					if(availableZones.size()!=0){
						
						for(int r=0;r<availableZones.size();r++){
							
							// Any map already holding the key prevents a second entry for the same
							// slot.
							if(availableZones.get(r).containsKey(date+requestId)){		
								System.out.println("date contains"+date+""+requestId);
							duplicateFound=true;
						}
						
					}
					}
					
						if(!duplicateFound){
							System.out.println("date contains--"+date+""+requestId);
							newZoneMap=new HashMap<String,ArrayList<String>>();
							// Key is date followed by request id. For example "2015-03-05" and 4
							// give "2015-03-054", the same text as the row key that
							// addExistingTimeRow stores in the row.
							newZoneMap.put(date+requestId, favoriteZoneIds);
							availableZones.add(newZoneMap);
						}
						duplicateFound = false;
				}
		}
	}
}
