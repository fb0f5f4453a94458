/*
 * Reacts to location-provider change broadcasts. When GPS is off and the saved login belongs to a
 * user whose role contains "Driver", it asks the driver service for today's check-in timings with
 * a blocking request. If a timing comes back, it opens AlertActivity with Status "Location". A
 * "Status" flag in the "ProviderChanged" preferences becomes "YES" after an alert and returns to
 * "NO" when GPS is on again, so each off period raises at most one alert. fetchAvailableTiming
 * sends the userId that onReceive stores just before calling it.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;

import app.ui.XmlParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GpsLocationReceiver extends BroadcastReceiver {
	public String availableTiming=null;
	  public String userId;
		public String newRoleName;
	public String providerStatus;
	 	
	/**
	 * Returns the AvailableTimings text of the last element child found. Any exception, including
	 * a failed request or a missing tag, returns null.
	 */
	public final String fetchAvailableTiming() 
	   {
		   try
	   		{
	   	
			 // The current time is formatted and parsed back to the second, then rendered twice:
			 // as "yyyy-MM-dd" for the Date element and as "yyyy-MM-dd'T'HH:mm:ss" for
			 // CurrentDateTime. Both describe the same moment.
			 final Calendar c = Calendar.getInstance();
		     final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		     String date_ = format.format(c.getTime());
		     System.out.println("date"+date_);
		     Date date2 = null;
		  	try {
		  		date2 = (Date)format.parse(date_);
		  	} catch (ParseException e1) {
		  		e1.printStackTrace();
		  	}

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");		
		    SimpleDateFormat formatter_ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		    date_ = formatter.format(date2);
		     String dateClockin_=formatter_.format(date2);
		     XmlParser p=new XmlParser();
		     String myXml=null;
		     String getAvaialableTimingsQuery = null;
		     HttpClient client = new DefaultHttpClient();
		     getAvaialableTimingsQuery ="<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
		    			+"<Action>DriverCheckInTimings</Action>"
		    			+"<CurrentDateTime>"+dateClockin_+"</CurrentDateTime>"
		    			+"<Date>"+date_+"</Date>"
		    			+"<DriverId>"+userId+"</DriverId>"
		    			+"</GetDriverRequest>";
		
		    System.out.println("myxml11"+getAvaialableTimingsQuery);
		    HttpPost postRquest = new HttpPost(ServiceUrl.of("https://services.example/Services/Driverservice.svc/json/GetDriverCheckInTimingsByDriverId?APIKEY=YOUR_API_KEY"));   
				 
			   // Lifts StrictMode thread checks so the blocking network call below is not stopped
			   // on the thread running onReceive.
			   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
               .permitAll().build();
	    		StrictMode.setThreadPolicy(policy);
	    		StringEntity se;
				se = new StringEntity(getAvaialableTimingsQuery, HTTP.UTF_8);		
				se.setContentType("text/xml");
				postRquest.setHeader(HTTP.CONTENT_TYPE,"application/xml;charset=UTF-8");
				postRquest.setEntity(se);
				HttpResponse httpResponse = client.execute(postRquest);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				myXml =EntityUtils.toString(httpResponse.getEntity());
			    Document document = p.parseDocument(myXml);
			   // The loops keep overwriting availableTiming, so the last child's value wins. A
			   // list with no children sets it to null, and a non-element child makes the Element
			   // cast throw into the outer catch.
			   NodeList nl = document.getDocumentElement().getElementsByTagName("DriversAvailableDaysandTimingsList");
			   int leng=nl.getLength();
			   System.out.println("leng"+leng);
			   for (int i=0;i<leng;i++)
			   {
				    NodeList list = nl.item(i).getChildNodes();
					int le=list.getLength();
					System.out.println("list length "+list.getLength());
				    if (le==0)
					{
				    	availableTiming=null;
					}
					else
					{
							
						for (int k = 0; k < le; k++) {
							 Element actionElement = (Element) list.item(k);
							 System.out.println("avaClockinTiming"+p.getTagValue(actionElement, "AvailableTimings").toString());
							 availableTiming=p.getTagValue(actionElement, "AvailableTimings").toString();
								
						}					
						
					}	
							  			   

			   }	   
	   		}
		catch(Exception e)
		{
			e.printStackTrace();
			availableTiming=null;
		}	    
		
	    return availableTiming;

		   
	  }
@Override
  public void onReceive(Context context, Intent intent) {
System.out.println("GPS0"+intent.getAction());
if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION))
	{            
	      // An empty "Status" means no alert has been recorded yet, for example on the first
	      // broadcast after install.
	      SharedPreferences saveChanges = context.getSharedPreferences("ProviderChanged", Context.MODE_PRIVATE);
	      providerStatus = saveChanges.getString("Status", "");


        boolean gpsStatus = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(),
        LocationManager.GPS_PROVIDER);
		System.out.println("gpsStatus "+gpsStatus+" status"+providerStatus);
	 	// GPS turned on resets the flag to "NO", so the next time it is switched off an alert can
	 	// be raised again.
	 	if (gpsStatus) 
	 	{
		    SharedPreferences.Editor editor = saveChanges.edit();
		    editor.putString("Status", "NO");
		    editor.commit();
		 		
	 	}
	 	else 
	 	{
			if (providerStatus.equalsIgnoreCase("NO") || providerStatus.equalsIgnoreCase(""))
			{
				 SharedPreferences ownerLoginDetails = context.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
				 userId = ownerLoginDetails.getString("USERID", "");
				 newRoleName = ownerLoginDetails.getString("NEWROLENAME", "");
				 String isDriver = ownerLoginDetails.getString("ISDRIVER", "");
				
				 // The role test is case-sensitive, so a role of "driver" in lower case never
				 // triggers the lookup.
				 if (!userId.equalsIgnoreCase("") && newRoleName.contains("Driver") )
				 {
					 String driverTiming=fetchAvailableTiming();
					 if (driverTiming!=null){
								
								SharedPreferences.Editor editor = saveChanges.edit();
								// The flag is set before the alert starts, so further GPS-off
								// broadcasts skip the lookup until GPS is turned back on.
								editor.putString("Status", "YES");
								editor.commit();
								System.out.println("Inside if");
									// Alert dialog
								Intent shrtAlert = new Intent(context, AlertActivity.class);
										
									// A receiver's context is not an activity, so NEW_TASK is
									// needed to start AlertActivity from it.
									shrtAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									shrtAlert.putExtra("Status", "Location");
									context.startActivity(shrtAlert);
								
								 }
					 else
					 {
						 System.out.println("Inside else");

					 }
				 }
			}
		 		
		 }
	}
  }

	
	
}
