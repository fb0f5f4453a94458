/*
 * Shows a city's driver availability for each day of the current week. onCreate fills seven day
 * names and seven matching MM/dd/yyyy dates, then starts ZoneTimingsTask. The task shows a
 * blocking loading dialog, posts an XML request for the city's zone timings, and parses the reply
 * into three parallel lists. When it finishes, the names, dates, lists and two icons go to a
 * DriverDaysAdapter for the week list, the dialog is dismissed and the back button is wired. The
 * lists are activity fields that are filled on the worker thread and read in onPostExecute.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Dialog;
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
import app.ui.DriverDaysAdapter;
import app.ui.FinishClickListener;
import app.ui.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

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

public class DriverWeekdaysTimings extends Activity{
	
	/**
	 * Seven names from Monday to Sunday; index i lines up with dates[i].
	 */
	public ArrayList<String> dayNames = new ArrayList<String>();
	/**
	 * timeSlots, dayAvailableValues and statusValues each gain one entry per parsed timing
	 * element, so the same index in all three describes one element.
	 */
	public ArrayList<String> timeSlots = new ArrayList<String>();
	public ArrayList<String> dayAvailableValues = new ArrayList<String>();
	public ArrayList<String> statusValues = new ArrayList<String>();
	public ListView weekListView;
	public DriverDaysAdapter adapter;
	/**
	 * Loading dialog created in onPreExecute and dismissed in onPostExecute; this field is how the
	 * two callbacks share it.
	 */
	public Dialog d;
	public String[] dates = new String[7];
	public TextView headText;
	public Button backButton;
	public String city;
	
	/**
	 * Handed to the adapter in this order together with the lists.
	 */
	public int[] icons={R.drawable.correcticon,R.drawable.wrongicon};


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_weekdays_layout);
		// City from the launching Intent; it labels the header and goes into the request, and a
		// missing extra leaves it null.
		city=getIntent().getStringExtra("city");
		System.out.println("city Name"+city);
		headText=(TextView) findViewById(R.id.headText);
		backButton=(Button) findViewById(R.id.tbackbtn);
		headText.setText(city);
		weekListView=(ListView) findViewById(R.id.week_list);
		
		dayNames.add("Monday");
		dayNames.add("Tuesday");
		dayNames.add("Wednesday");
		dayNames.add("Thursday");
		dayNames.add("Friday");
		dayNames.add("Saturday");
		dayNames.add("Sunday");
		
		Calendar c=Calendar.getInstance();
		  
		 // Moves the calendar to the Monday of its current week, as the default locale defines the
		 // week, keeping the time of day.
		 c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		  
		  SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
	
		// Fills dates[0..6] with Monday to Sunday. Adding to DAY_OF_WEEK moves the whole date, so
		// a Monday on the 29th of a 30-day month is followed by the 30th and then the 1st of the
		// next month.
		for(int i=0;i<7;i++){
			
		  dates[i]=df.format(c.getTime());

		  c.add(Calendar.DAY_OF_WEEK, 1);
	
		}
		
		// Started only after dayNames and dates are complete, because onPostExecute passes both to
		// the adapter.
		new ZoneTimingsTask().execute();
		

	}

	/** Escapes a value for use as XML text; null stays null. */
	static String escapeXml(String value) {
		// htmlEncode turns characters such as <, & and quotes into entities, so a city written A&B
		// is sent as A&amp;B and cannot break the request markup.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Loads the timings off the main thread; onPreExecute and onPostExecute run on the UI thread
	 * around doInBackground, and loadFailed carries the outcome between them.
	 */
	public class ZoneTimingsTask extends AsyncTask<Void, Void, Void>{
		/** The screen, for FinishClickListener. */
		public final DriverWeekdaysTimings owner = DriverWeekdaysTimings.this;
		/** Set when the request could not be completed. */
		private boolean loadFailed;
	
	@Override
	public void onPreExecute(){

		super.onPreExecute();
		d=new Dialog(DriverWeekdaysTimings.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog);
		d.setCancelable(false);
		TextView loading=(TextView) d.findViewById(R.id.textView1);
		loading.setText("Loading ..");
		d.show();
	}
	

	@Override
	public void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// A failure is checked before the empty case, and both toasts only inform: the adapter is
		// still built and the dialog dismissed in every outcome.
		if(loadFailed){

			Toast.makeText(DriverWeekdaysTimings.this, "Unable to load Zone Timings..", Toast.LENGTH_LONG).show();

		}else if(timeSlots.size()==0){

			Toast.makeText(DriverWeekdaysTimings.this, "Please set Zone Timings..", Toast.LENGTH_LONG).show();

		}
			  
			   adapter=new DriverDaysAdapter(DriverWeekdaysTimings.this, dayNames,dates,dayAvailableValues,timeSlots,icons,statusValues);
				
			   weekListView.setAdapter(adapter);

				d.dismiss();
			   // The back button gets its listener only here, so it has none until loading ends.
			   backButton.setOnClickListener(new FinishClickListener(this));
		
	}
	

	@Override
	public Void doInBackground(Void... arg0) {

		XmlParser parser=new XmlParser();
		
		HttpClient httpclient = new DefaultHttpClient();
		// City is escaped before insertion; a null city becomes the text null through string
		// concatenation.
		String xmlSample = 
				"<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
				"<Action>GetZoneTimingByCity</Action>" +
				"<City>"+escapeXml(city)+"</City>" +
				"<GetAction>GetZoneTiminings</GetAction>" +
				"<Type>Fixed</Type>"+
				"</GetDriverRequest>";
		
		HttpPost httppost = new HttpPost(ServiceUrl.of("https://www.service.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
		System.out.println(" Restaurant Directions "+xmlSample);
		StringEntity se = null;
		
        // Permits everything under StrictMode for the thread that runs doInBackground, since
        // setThreadPolicy affects only the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		
		StrictMode.setThreadPolicy(policy);
		
		try {
			// UTF-8 is supported on every Java platform, so the catch does not fire and se is
			// non-null below.
			se = new StringEntity(xmlSample,HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		se.setContentType("text/xml");
        httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
		
		
		httppost.setEntity(se);
		
		try {
			HttpResponse httpResponse= httpclient.execute(httppost);
			Log.i("WCFS", httpResponse.getStatusLine().toString());
			HttpEntity bodyEntity=httpResponse.getEntity();
			// Reads the whole response body into one string for the DOM parser.
			String r1 = EntityUtils.toString(bodyEntity);
			
			Document doc = parser.parse(r1);

			Element root=doc.getDocumentElement();
			
			Element el=null,el1=null;

			// Finds these elements at any depth under the root, in document order.
			NodeList menuitemslist=root.getElementsByTagName("DriversAvailableDaysandTimingsList");

			 int length=menuitemslist.getLength();
		        
		        for(int i1=0;i1<length;i1++){
		          
		           Element element=(Element)menuitemslist.item(i1);

		           NodeList list=element.getChildNodes();

		           
		            int length1=list.getLength();
		            
		            // An empty availability list falls back to every DriversList element in the
		            // whole document and reads its children with the same three fields; this
		            // fallback runs again for each empty list found.
		            if(length1==0){
		            	
		    			 Element root1=doc.getDocumentElement();
		    				
		    				

		    			 NodeList menuitemslist1=root1.getElementsByTagName("DriversList");

		    			 int length2=menuitemslist1.getLength();
		    		        
		    		        for(int i2=0;i2<length2;i2++){
		    		          
		    		           Element element1=(Element)menuitemslist1.item(i2);

		    		           NodeList list1=element1.getChildNodes();
		    		           
		    		           int length3=list1.getLength();
		    		            
		    		            System.out.println("list length1 "+ list1.getLength());

		    		            
		    		            for(int i3=0;i3<length3;i3++){
		    		            	
				    		            // Each child node is cast to Element, so the reply is
				    		            // expected to hold only element children here, with no
				    		            // text nodes between them.
				    		            el1=(Element)list1.item(i3);
				    		            	
				    		            timeSlots.add(parser.readValue(el1,"AvailableTimings").toString());
				    		            	
				    		            dayAvailableValues.add(parser.readValue(el1,"DayAvailable").toString());
				    		            	
				    		            statusValues.add(parser.readValue(el1,"Status").toString());
		    		            }
		    		            		
		    			  }
		            }
		            
		            else {
		            	
		            	
		            	for(int i2=0;i2<length1;i2++){
		            		
		            		// Same three reads as the fallback, one entry per child element,
		            		// keeping the three lists aligned.
		            		el=(Element)list.item(i2);

			            	timeSlots.add(parser.readValue(el,"AvailableTimings").toString());
			            	
			            	dayAvailableValues.add(parser.readValue(el,"DayAvailable").toString());
			            	
			            	statusValues.add(parser.readValue(el,"Status").toString());
			            }
		            }

			
		}
		
		}catch (ClientProtocolException e) {
			e.printStackTrace();
			// Either exception sets loadFailed, which makes onPostExecute show the failure
			// message.
			loadFailed = true;
		} catch (IOException e) {
			e.printStackTrace();
			loadFailed = true;
		}
		
		

		return null;
	}

}
}
