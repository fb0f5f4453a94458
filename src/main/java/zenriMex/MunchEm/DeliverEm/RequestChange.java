/*
 * Shows a driver's availability for a set of dates and sends a change request to a web service.
 * onCreate fills parallel lists (timings, dates, statuses, from/to times, ids) for each passed
 * date. It first matches the date against date-specific entries in arl, and only when none match
 * does it use weekday entries in arlweek; these lists feed RequestChangeAdapter. On submit, each
 * row's toggle and checkboxes are turned into checkStatus, and PostAvailabilityTask pairs it by
 * index with the lists to build an XML body it posts off the main thread. The back button, the
 * back key and a successful post all start Calendarview with the driver, city and zone extras.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.ui.RequestChangeAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RequestChange extends Activity{
	 public ListView lv;
	 public Button submit;
	 public int count;
	 public ArrayList<String> listOfDots = new ArrayList<String>();
	 /**
	  * Date-specific (arl) and weekday (arlweek) entries from serializable extras. arl rows are
	  * read by the keys dates, reqtimings, TimeFrom, TimeTo, avastatus, ids and reqids; arlweek
	  * rows by days, weektimings, status, TimeFrom and TimeTo.
	  */
	 public ArrayList<HashMap<String, String>> arl,arlweek;
	 public ArrayList<String> tym= new ArrayList<String>();
	 public String drid;
	 public ArrayList<String> listOfDates = new ArrayList<String>();
	 public RequestChangeAdapter adapter;
	 public String city,zone_id,zone_type;
	 public Dialog dialog;
	 /**
	  * fromTime, toTime, dates, statuses, tym, idArr and reqidArr stay in step: each matched entry
	  * appends once to every one of them, so index j names the same slot in all of them.
	  */
	 public ArrayList<String> fromTime = new ArrayList<String>();
	 public ArrayList<String> toTime = new ArrayList<String>();
	 public ArrayList<String> dates = new ArrayList<String>();
	 public ArrayList<String> statuses = new ArrayList<String>();
	 /**
	  * Rebuilt on each submit with "1" or "0" per slot; when posting, entry j is paired with entry
	  * j of the parallel lists.
	  */
	 public ArrayList<String> checkStatus = new ArrayList<String>();
	public  static final int number=0;
	 public boolean done;
	 public TextView Remarks;
	 public ArrayList<String> idArr = new ArrayList<String>();
	 public ArrayList<String> reqidArr= new ArrayList<String>();
	 public ImageView back;
	 /**
	  * One map reused across the loops; each match overwrites "times" and "dates", so finalarl
	  * only gets the last values written.
	  */
	 public HashMap<String, String> map1 =new HashMap<String, String>();
	 public ArrayList<HashMap<String, String>> finalarl= new ArrayList<HashMap<String, String>>(); 
	 /**
	  * Holds the toast text built on submit; the labels of rows that have no box checked are
	  * appended to it.
	  */
	 public StringBuilder sb = new StringBuilder();

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	  
	   requestWindowFeature(							// For No Title Bar
               Window.FEATURE_NO_TITLE);
	   setContentView(R.layout.request_change_layout);
	   
	   Intent i=getIntent();
	   
	   // Dates must be yyyy-MM-dd, since they are compared with the first 10 characters of arl
	   // dates and parsed by getDayOfWeek.
	   listOfDates=i.getStringArrayListExtra("dateList");
	   listOfDots=i.getStringArrayListExtra("dotList");
	   drid=i.getStringExtra("driverId");
	   city=i.getStringExtra("city");
	   zone_id=i.getStringExtra("zoneid");
	   zone_type=i.getStringExtra("zonetype");
	   System.out.println("listOfDots size is"+listOfDots.size()+""+listOfDates);
	    System.out.println(" listOfDots"+listOfDots);
	    
	    // Unchecked casts of serializable extras; a missing extra leaves null, and the later
	    // size() calls would throw.
	    arl=(ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("listItems");
	    arlweek=(ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra("listItems1");
	    
	    System.out.println("...serialized data.."+arl);

        System.out.println("...serialized data.."+"  arlweek"+arlweek);

	    lv=(ListView)findViewById(R.id.listview1);
	    
	    // The footer counts in lv.getCount(), which is why the submit loop stops one short of that
	    // count.
	    View firstView=View.inflate(this, R.layout.footerview, null);
	     lv.addFooterView(firstView);
	     
         // Emptied before filling so each entry is appended only once.
         finalarl.clear();
	    dates.clear();
	   tym.clear();
	   fromTime.clear();
	   toTime.clear();
	   statuses.clear();
	   idArr.clear();
	   reqidArr.clear();
	   
	   for(int i1=0;i1<listOfDates.size();i1++){
	    System.out.println("arlsize"+arl.size());
	    System.out.println("arl"+arl);
	    
	    // Records whether any date-specific entry matched this date; if one did, the weekday
	    // entries are skipped for it.
	    boolean breakLoop = false;
	  /*============ Adding Timings for a day ================================*/
	    for(int j=0;j<arl.size();j++){
	    
	    // Compares only the yyyy-MM-dd prefix of the stored timestamp; a dates value shorter than
	    // 10 characters makes substring throw.
	    if(listOfDates.get(i1).equalsIgnoreCase(arl.get(j).get("dates").substring( 0, 10 ))) {
	    tym.add(arl.get(j).get("reqtimings"));
	    fromTime.add(arl.get(j).get("TimeFrom"));
	    toTime.add(arl.get(j).get("TimeTo"));
	    
	    dates.add(listOfDates.get(i1));
	    statuses.add(arl.get(j).get("avastatus"));
	    idArr.add(arl.get(j).get("ids"));
	    reqidArr.add(arl.get(j).get("reqids"));
	    map1.put("times", arl.get(j).get("reqtimings"));
	    map1.put("dates",listOfDates.get(i1) );
	    
	    // The loop keeps going, so every arl entry for this date is added, not only the first.
	    breakLoop = true;  
	    }
	     
	   
	    }
	   /*============ Adding Timings for a week days ================================*/
	    
	    if(!breakLoop==true)
	    for(int x=0;x<arlweek.size();x++){
	    	
	    	System.out.println("arlweek size"+arlweek);
	    	System.out.println("arlweek"+arlweek);

	    try {
	    // getDayOfWeek gives a US-English name such as "Monday", compared case-insensitively with
	    // "days". A date that fails to parse skips only this entry.
	    if(getDayOfWeek(listOfDates.get(i1)).equalsIgnoreCase(arlweek.get(x).get("days"))){
	    tym.add(arlweek.get(x).get("weektimings"));
	    dates.add(listOfDates.get(i1));
	    statuses.add(arlweek.get(x).get("status"));
	    fromTime.add(arlweek.get(x).get("TimeFrom"));
	    toTime.add(arlweek.get(x).get("TimeTo"));
	    // Weekday entries carry no ids of their own, so fixed values are appended to keep idArr
	    // and reqidArr aligned with the other lists.
	    idArr.add("00000000-0000-0000-0000-000000000000");
	    reqidArr.add("00000000-0000-0000-0000-000000000000");
	    map1.put("times",  arlweek.get(x).get("weektimings"));
	    map1.put("dates",listOfDates.get(i1) );
	    }
	    } catch (ParseException e) {
	      e.printStackTrace();
	    }
	   
	    }
	    
	    }
	    // Runs once after all dates, so finalarl holds at most this one map.
	    finalarl.add(map1);
	    System.out.println("dateTimings"+tym+""+dates+""+statuses);

	    System.out.println("idArr"+idArr);
	    System.out.println("reqidArr"+reqidArr);

	    adapter = new RequestChangeAdapter(RequestChange.this,listOfDates, listOfDots ,tym,dates,statuses,fromTime,toTime);
	   
	    lv.setAdapter(adapter);
	    
	    ListView lv = this.lv;
	    
	    ListAdapter listAdapter = lv.getAdapter();

	    System.out.println("listAdapter.getCount()"+listAdapter.getCount());
	    // Mode 0 is MeasureSpec.UNSPECIFIED. Before the first layout pass, lv.getWidth() is 0.
	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), 0);

	    // Rows' measured heights are added to a 1000 px base. For example, 3 rows of 120 px with a
	    // 2 px divider give 1000 + 360 + 6 = 1366.
	    int totalHeight = 1000;

	    View view = null;

	    for (int i2 = 0; i2 < listAdapter.getCount(); i2++) {

	        // The previous row view is passed back as convertView, so the adapter may reuse it for
	        // each measurement.
	        view = listAdapter.getView(i2, view, lv);

	        if (i2 == 0)

	            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));

	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

	        totalHeight += view.getMeasuredHeight();

	    }

	    ViewGroup.LayoutParams params1 = lv.getLayoutParams();

	    // Sets the list tall enough for all rows plus dividers, so every row is laid out as a
	    // child and getChildAt can reach it on submit.
	    params1.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount()));

	    lv.setLayoutParams(params1);

	    lv.requestLayout();
	    // The adapter already has its lists, so these week and map lists are no longer needed
	    // here.
	    finalarl.clear();
	    arlweek.clear();
	    
	    submit=(Button)findViewById(R.id.button1);
	    TextView head=(TextView)findViewById(R.id.headText);
	    
	    
	    back=(ImageView)findViewById(R.id.tbackbtn);

        back.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			finish();
    			listOfDates.clear();
    		    listOfDots.clear();
    		    finalarl.clear();
    		    arlweek.clear();
    		    dates.clear();
    		    tym.clear();
				
				Intent i =new Intent(RequestChange.this,Calendarview.class);
				i.putExtra("city",city);
				i.putExtra("driverId", drid);
				i.putExtra("ZoneType",zone_type);
				i.putExtra("ZoneId",zone_id);
				startActivity(i);
    		}
    	});

	   
	    submit.setOnClickListener(new View.OnClickListener() {
	   
	    @Override
	    public void onClick(View v) {
	    	Remarks=(TextView)findViewById(R.id.editText5);
	    	// Resets the message and counters so a retry starts fresh.
	    	sb.setLength(0);
	    	sb.append("Please Select Either Off all day or timings at");
	    	
	    	checkStatus.clear();
	    	count =0;
	    	System.out.println("lv count"+""+lv.getCount());
	    	// getChildAt covers only laid-out rows; null children are skipped. Each row must
	    	// contain toggle, dynamiclayout and textView1.
	    	for(int i =0;i<lv.getCount()-1;i++){
	    	
	    	System.out.println("v.getChildAt(i)"+" before"+lv.getChildAt(i));
	    	
	    	if(lv.getChildAt(i)!=null){
	    		System.out.println("v.getChildAt(i)"+""+lv.getChildAt(i));
	    		ToggleButton	toggle=(ToggleButton)lv.getChildAt(i).findViewById(R.id.toggle);
	    			final LinearLayout ll=(LinearLayout)lv.getChildAt(i).findViewById(R.id.dynamiclayout);
	    			TextView tv=(TextView)lv.getChildAt(i).findViewById(R.id.textView1);
	    			System.out.println("ll count"+i+""+""+ll.getChildCount());
		    		if(toggle.isChecked()){
		    			System.out.println("ll.getChildCount"+""+ll.getChildCount());
		    	// only the even-indexed children of the layout are inspected
		    	for(int k=0;k<ll.getChildCount();k++,k++){ 
		    		// Each inspected child is a ViewGroup whose first child is the slot's
		    		// CheckBox.
		    		View view =  ll.getChildAt(k);
		    		// Hidden slots are ignored; each shown slot with no check adds 1 to count.
		    		if(view.isShown()){
		    			System.out.println("view visibility"+""+view.getVisibility());
		    			System.out.println("view visbility"+""+view.isShown());
		    			ViewGroup view2 = (ViewGroup) view;
		    			CheckBox box=(CheckBox)view2.getChildAt(0);
		    			if(box.isChecked()){
		    				// done stays true if any shown box in this row is checked, which
		    				// decides the branch below.
		    				done=true;
		    			}
		    			else 
		    				count=count+1;
		    		}
		    		
		    		
		    	}
		    	System.out.println("done"+""+done);
		    		// This pass records every even child, shown or not. A checked box adds 1 to
		    		// count; an unchecked one nets 0 (minus 1, then plus 1). For example, 3 slots
		    		// with one checked add three entries to checkStatus and raise count by 1.
		    		if(done==true){
		    			System.out.println("entered in true");
		    			for(int k=0;k<ll.getChildCount();k++,k++){
				    		
			    		ViewGroup view1 = (ViewGroup) ll.getChildAt(k);
			    		
			    		CheckBox box=(CheckBox)view1.getChildAt(0);
			    		
			    		if(box.isChecked()){
			    			checkStatus.add("1");
			    		}
			    		else{ checkStatus.add("0");
			    		count=count-1;
			    		}
			    		count=count+1;
				    	
			    	}		
		    			// Cleared so the next row starts its own check.
		    			done=false;	
		    		}else if (done==false) {
						System.out.println("entered in false");
						
							// A toggled-on row with no box checked adds nothing to checkStatus;
							// its label is added to the warning instead.
							sb.append(""+" "+tv.getText().toString()+" ");
					}
		    	
		    	}
		    		else if(!toggle.isChecked()&&dates.size()!=0){
		    			
		   		    	// Toggle off: for each stored date equal to this row's label (converted by
		   		    	// getDateObj), one "0" is added and count rises by 1, so the two stay
		   		    	// equal for these slots.
		   		    	for(int  l=0;l<dates.size();l++){
		   		    		System.out.println("dates.get(l).get"+""+dates.get(l));
		   		    		if(dates.get(l).equalsIgnoreCase(getDateObj(tv.getText().toString()))){
		   		    			checkStatus.add("0");
		   		    			count=count+1;
		   		    		}
		   		    		
		   		    	}
		    		}
	    	}
	    	}
	    	System.out.println("checkstatus"+""+checkStatus+""+idArr);
	    	System.out.println("countCheck"+""+count);
	    	// The request is posted only when count matches the number of recorded statuses;
	    	// otherwise the toast lists the rows to fix.
	    	if(count==checkStatus.size()){
	    		System.out.println("count and size"+""+count+""+checkStatus.size());
	    		
	    		System.out.println("equal");
	    		
	    		System.out.println("data"+""+dates+""+""+fromTime+""+""+toTime+""+""+idArr+""+""+reqidArr);
	    		
	    		// The task holds the same checkStatus list object and reads it later on its
	    		// background thread.
	    		new PostAvailabilityTask(checkStatus,Remarks.getText().toString()).execute();
	    	
	    	
	    	}else{Toast.makeText(getApplicationContext(), sb, Toast.LENGTH_LONG).show();
	    	// Cleared after the warning so the next press is counted from zero.
	    	sb.setLength(0);
	    	checkStatus.clear();
	    	count=0;
	    	done=false;
	    	}	
	    }
	    });
	 }
	 
	 
	  /**
	   * Turns a row label in the format "MMM dd'th' yyyy" (literal "th", default-locale month
	   * name) into yyyy-MM-dd for comparison with dates. If parsing fails, dateObj stays null and
	   * format then throws.
	   */
	  private String getDateObj(String toString) {
    	 SimpleDateFormat curFormater = new SimpleDateFormat("MMM dd'th' yyyy");
    	 Date dateObj = null;
		try {
			dateObj = curFormater.parse(toString);
			System.out.println("myDate"+dateObj);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");

		 
		 String newDateStr = postFormater.format(dateObj);
		return newDateStr;
    }


	/**
	 * Parses yyyy-MM-dd and formats it with "EEEE" in Locale.US, giving a full weekday name such
	 * as "Monday". A malformed date raises ParseException.
	 */
	public final String getDayOfWeek(String date) throws ParseException {
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		 Date myDate = formatter.parse(date);
		 formatter = new SimpleDateFormat("EEEE", Locale.US);
		 String finalDay = formatter.format(myDate);
		  return finalDay;
	}

	/**
	 * Shows a non-cancelable dialog, builds and posts the XML in the background, then reports the
	 * outcome and starts Calendarview on success.
	 */
	public class PostAvailabilityTask extends AsyncTask<Void, Void, Void> {
		 
		 public ArrayList<String> status;
		 public String remarks;
		 /**
		  * Starts false and becomes true only for a 2xx response; any exception leaves it false.
		  */
		 private boolean posted;
		 
		 public PostAvailabilityTask(ArrayList<String> statuses, String toString) {
			status=statuses;
			remarks=toString;
			
		}

		@Override
		  public void onPreExecute() {
		   super.onPreExecute();

		   // Stored in the activity field so onPostExecute can dismiss it.
		   dialog = new Dialog(RequestChange.this);
		   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   dialog.setContentView(R.layout.dialog);
		   dialog.setCancelable(false);
		   TextView Tv=(TextView)dialog.findViewById(R.id.textView1);
		   Tv.setText("Loading ..");

		   dialog.show();

		  }

		 @Override
		 public Void doInBackground(Void... params) {
			 
			 String url=ServiceUrl.of("https://www.service.example/Services/DriverService.svc/json/PostXml?APIKEY="+"YOUR_API_KEY");

		   HttpClient httpclient = new DefaultHttpClient();

		   HttpPost httppost = new HttpPost(url);

		   String sr="<PostDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AvailabilityList>";
		    // Loops over status size and reads index j of idArr, dates, fromTime, toTime and
		    // reqidArr. remarks goes through htmlEncode so characters such as < or & in free text
		    // keep the XML well formed.
		    for(int j = 0; j < status.size();j++){
		    	try{
			      sr= sr+"<Availability>" +
			    		  "<AvailabilityId>"+idArr.get(j)+"</AvailabilityId>"+
                                   "<AvailableDateTime>"+dates.get(j)+"</AvailableDateTime>"+
                                   "<AvailableTimeFrom>"+fromTime.get(j).trim()+"</AvailableTimeFrom>"+
                                   "<AvailableTimeTo>"+toTime.get(j).trim()+"</AvailableTimeTo>"+
                                   "<City>"+city+"</City>"+
                                   "<CreatedUserId>"+drid+"</CreatedUserId>"+
                                   "<DayAvailable>"+getDayOfWeek(dates.get(j))+"</DayAvailable>"+
                                   "<DriverId>"+drid+"</DriverId>"+
                                   "<ReasonforRequest>"+TextUtils.htmlEncode(remarks)+"</ReasonforRequest>"+
                                   "<RequestId>"+reqidArr.get(j)+"</RequestId>"+
                                   "<Status>"+status.get(j)+"</Status>"+
                                   "<ZoneId>"+zone_id+"</ZoneId>"+
                                   "<ZoneType>"+zone_type+"</ZoneType>"+"</Availability>";
		    	}catch (ParseException e) {
					// getDayOfWeek throws before sr is reassigned, so a slot whose date fails to
					// parse is left out of the body.
					e.printStackTrace();
				}
		   }
		    // Closes the list and names the server-side action for this request.
		    sr=sr+"</AvailabilityList><PostAction>InsertPostRequestChange</PostAction></PostDriverRequest>";
		   
		    System.out.println("-------- "+sr);

		   Log.i("WCFS", httppost.toString());

		   // Relaxes StrictMode for the thread this code runs on.
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		   StrictMode.setThreadPolicy(policy);

		   StringEntity reqEntity = null;
		try {
			reqEntity = new StringEntity(sr, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		   reqEntity.setContentType("text/xml");

		   httppost.setHeader( "Content-Type","application/xml;charset=UTF-8");
		   
		   httppost.setEntity(reqEntity);

		try {
			HttpResponse response = httpclient.execute(httppost);

			Log.i("WCFS", response.getStatusLine().toString());

			// The body is read and discarded; only the status code decides success. For example,
			// 200 / 100 = 2 counts as posted, while 404 / 100 = 4 does not.
			EntityUtils.toString(response.getEntity());
			posted = response.getStatusLine().getStatusCode() / 100 == 2;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		    
		   return null;
		 }
		 
		 @Override
		  public void onPostExecute(Void result) {
			  super.onPostExecute(result);
			  
			  	// Dismissed before either toast, whatever the outcome.
			  	dialog.dismiss();
			if(!posted){
				Toast.makeText(getApplicationContext(), "Your Schedule could not be updated. Please try again.", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Your Schedule Updated Successfully", Toast.LENGTH_LONG).show();
			// On success, Calendarview opens with the same driver, city and zone extras; this
			// activity is not finished here.
			Intent in= new Intent(RequestChange.this,Calendarview.class);
			in.putExtra("driverId",drid);
			in.putExtra("city",city);
			in.putExtra("ZoneId",zone_id);
		    in.putExtra("ZoneType",zone_type);
		   startActivity(in);
			  

			 }
	}
	 /**
	  * Behaves like the on-screen back button: finishes, clears the date and dot lists, and
	  * reopens Calendarview with the same extras.
	  */
	 @Override
	 public void onBackPressed() {
		 
		 super.onBackPressed();
		finish();
		listOfDates.clear();
	    listOfDots.clear();
		
		Intent i =new Intent(RequestChange.this,Calendarview.class);
		i.putExtra("city",city);
		i.putExtra("driverId", drid);
		i.putExtra("ZoneId", zone_id);
		i.putExtra("ZoneType", zone_type);
		startActivity(i);
	}
}
