/*
 * Shows the coupons a restaurant offers, after the user picks the restaurant from a spinner.
 * onCreate reads the user ID and role from the launching Intent and starts LoadRestaurantsTask.
 * That task posts an XML request, fills the shared static restaurants list behind a hint row, and
 * then attaches a ViewCouponRestaurantListener to the spinner. GetCouponsTask posts a location ID
 * and collects the coupon entries it gets back. On the UI thread it replaces the static coupons
 * list and rebinds the ListView. Both tasks share one progress dialog: each shows it before its
 * background work and dismisses it afterwards.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.CountryListAdapter;
import app.ui.ViewCouponsAdapter;
import app.ui.ViewCouponRestaurantListener;
import app.ui.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;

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

public class ViewCoupon extends Activity {


	/**
	 * Static, so the list outlives this activity and is shared by every instance. Index 0 is
	 * always the hint row, and each later row holds "Country" (the app name) and "CountryId" (the
	 * app ID).
	 */
	public static ArrayList<HashMap<String, String>> restaurants = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> pendingList = new ArrayList<HashMap<String, String>>();
	/**
	 * Backing list for the coupons ListView. It is only rewritten in GetCouponsTask.onPostExecute,
	 * on the UI thread, by clearing it and copying in that task's results.
	 */
	public static ArrayList<HashMap<String, String>> coupons = new ArrayList<HashMap<String, String>>();
	
	public HashMap<String, String> hintEntry, appEntry,extraEntry;
	public Spinner appSpinner,locationSpinner;
	public String userId,roleName;
	public TextView noCouponsView;
	public ProgressDialog progressDialog;
	public String selectedRestaurantText;
	public String selectedLocationId,selectedAppName,restaurantId,restaurantName,companyName;
	/**
	 * Acts as a 0/1 flag that GetCouponsTask sets; onPostExecute shows the "no coupons" view when
	 * it is 0.
	 */
	public int couponsFound;
	public ListView couponsListView;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_coupon);
		appSpinner = (Spinner) findViewById(R.id.Appspinner);
		locationSpinner = (Spinner) findViewById(R.id.Loationspinner);
		couponsListView=(ListView) findViewById(R.id.coupons_list_view);
		noCouponsView=(TextView) findViewById(R.id.noCoupons);
		
		// Only the restaurant spinner is used, and nothing in this file makes the location spinner
		// visible again.
		locationSpinner.setVisibility(View.GONE);
		
		Intent intent = getIntent();

		// These extras go into the request XML by plain concatenation, so a missing extra is sent
		// as the text "null".
		userId = intent.getStringExtra("UserId");
		roleName= intent.getStringExtra("UserNewRoleName");
		 
		
		ImageView backButton=(ImageView) findViewById(R.id.tbackbtn);
		TextView header=(TextView) findViewById(R.id.Header);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				finish();	
				
			}
		});
		
		// Not cancelable, so the user must wait until the running task's onPostExecute dismisses
		// it.
		progressDialog = new ProgressDialog(ViewCoupon.this);
		progressDialog.setMessage("Loading.. ");
		progressDialog.setCancelable(false);

		LoadRestaurantsTask task = new LoadRestaurantsTask();
		task.execute();

	}

	public class LoadRestaurantsTask extends AsyncTask<Void, Void, Void> 
	{
		public final ViewCoupon viewCoupon = ViewCoupon.this;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... arg0) {

			// Clearing first and re-adding the hint at index 0 keeps a reload from duplicating
			// rows in the static list.
			restaurants.clear();

			hintEntry = new HashMap<String, String>();
			hintEntry.put("Hint", "-Select Restaurant-");
			restaurants.add(0, hintEntry);
			
		
			try {
				XmlParser parser = new XmlParser();
				String postdata = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Action>"
						+ roleName
						+ "</Action>"
						+ "<GetAction>GetRestaurnatsbinbasedOnRoles</GetAction><UserId>"
						+ userId 
						+ "</UserId>" + "</GetMobileAppRequest>";
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost request = new HttpPost(
						ServiceUrl.of("https://www.delivery-api.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
				System.out.println("GetRestaurnatsbinbasedOnRoles "+postdata);
				Log.i("WCFS", request.toString());
				StringEntity postent = new StringEntity(postdata, "UTF-8");
				postent.setContentType("text/xml");
				request.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				request.setEntity(postent);
				HttpResponse response = httpclient.execute(request);
				Log.i("WCFS", response.getStatusLine().toString());
				String st = EntityUtils.toString(response.getEntity());
				Document doc = parser.parseDocument(st);
				Element fundsRoot = doc.getDocumentElement();
				// getElementsByTagName matches appDetailsList elements at any depth, and each
				// child of each match becomes one spinner row.
				NodeList fundsList = fundsRoot
						.getElementsByTagName("appDetailsList");

				 int len = fundsList.getLength();
                 System.out.println("Len "+len);

                 for (int j = 0; j < len; j++) {

                         NodeList fundsItems = fundsList.item(j)
                                         .getChildNodes();
                         System.out.println(fundsItems.getLength());
                         if (fundsItems.getLength() != 0) {

                                 for (int h = 0; h < fundsItems.getLength(); h++) {

                                	 appEntry = new HashMap<String, String>();

                                         // A child node that is not an Element, such as whitespace
                                         // text, makes this cast throw. The catch below then ends
                                         // parsing, and rows added before it stay in the list.
                                         Element fundsItem = (Element) fundsItems
                                                         .item(h);
                                         
                                         appEntry.put("Country", parser.getElementValue(fundsItem, "AppName").toString());
									     appEntry.put("CountryId", parser.getElementValue(fundsItem, "AppId").toString());

									     // index 0 holds the hint entry
									     restaurants.add(appEntry); 

                                 }

                         }

                 }
                 

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) 
		{

			super.onPostExecute(result);
			
			appSpinner.setVisibility(View.VISIBLE);
			System.out.println("inside else MenuRestaurantsCount 1");

			if (restaurants.size() != 0) {
				// A size of 2 means the hint plus exactly one restaurant, so index 1 is
				// preselected. With 3 or more entries, the hint at index 0 stays selected.
				if (restaurants.size() == 2) {

					CountryListAdapter adapter = new CountryListAdapter(ViewCoupon.this,						
							restaurants);
					appSpinner.setAdapter(adapter);
					appSpinner.setSelection(1);

				} else {
					CountryListAdapter adapter = new CountryListAdapter(ViewCoupon.this,						
							restaurants);
					appSpinner.setAdapter(adapter);
					appSpinner.setSelection(0);
					
				}
			}
			
			// The listener receives this task, and through its viewCoupon field it can reach the
			// activity.
			appSpinner.setOnItemSelectedListener(new ViewCouponRestaurantListener(this));
			
			progressDialog.dismiss();
			

		}

	}
	
	
	/**
	 * Takes a location ID, fetches that location's coupons off the UI thread, and publishes them
	 * to the shared coupons list when done.
	 */
	public class GetCouponsTask extends AsyncTask<Void, Void, Void> 
	{
		
		public String locationId;
		/**
		 * Starts empty for each task object, because an AsyncTask instance can run only once.
		 */
		private final ArrayList<HashMap<String, String>> loadedCoupons = new ArrayList<HashMap<String, String>>();
	    public GetCouponsTask(String locId) {
	    	this.locationId=locId;
	      }
	    
	    @Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... arg0) 
		{
			// Coupons are collected into this task's own list, so a failed call leaves an empty
			// list instead of the previous location's coupons.
			couponsFound = 0;
			
			try {
				
				XmlParser parser=new XmlParser();
				HttpClient httpclient = new DefaultHttpClient();
				
				// The location ID is concatenated into the XML unescaped.
				String postdata= "<GetCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
								"<GetAction>GetCouponsbyLocation</GetAction>" +								             
								"<LocationId>"+ locationId +"</LocationId>" +							             
								 "<coupons><Type>Coupon</Type></coupons>"+
								 "</GetCouponRequest>";	
				
				HttpPost request = new HttpPost(
						ServiceUrl.of("https://www.delivery-api.example/Services/Couponservice.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
				System.out.println(" Restaurant Holidays "+postdata);
				Log.i("WCFS", request.toString());
				StringEntity postent = new StringEntity(postdata, "UTF-8");
				postent.setContentType("text/xml");
				request.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				request.setEntity(postent);
				HttpResponse response = httpclient.execute(request);
				Log.i("WCFS", response.getStatusLine().toString());
				String st = EntityUtils.toString(response.getEntity());
				Document doc = parser.parseDocument(st);
				Element fundsRoot = doc.getDocumentElement();
				NodeList fundsList = fundsRoot
						.getElementsByTagName("GetAppCouponsList");
				
				// couponsFound starts each run at 0; if the response has no GetAppCouponsList
				// element, it stays 0.
				for (int j = 0; j < fundsList.getLength(); j++) {

					NodeList fundsItems = fundsList.item(j).getChildNodes();
					// The last GetAppCouponsList element decides the flag. For example, a first
					// list with 3 items and an empty second list leave 3 coupons loaded but
					// couponsFound at 0.
					if (fundsItems.getLength() == 0) {

						couponsFound = 0;
					} else {
						couponsFound = 1;

						for (int h = 0; h < fundsItems.getLength(); h++) {

							Element fundsItem = (Element) fundsItems.item(h);
							// Each child becomes one row. The response's CouponImageUrl is stored
							// under the key "Image", and the other keys match their element names.
							HashMap<String, String> couponsEntry = new HashMap<String, String>();
							couponsEntry.put("CompanyId", parser.getElementValue(fundsItem, "CompanyId").toString());
							couponsEntry.put("Discount", parser.getElementValue(fundsItem, "Discount").toString());
							couponsEntry.put("DiscountType", parser.getElementValue(fundsItem, "DiscountType").toString());
							couponsEntry.put("FromDate", parser.getElementValue(fundsItem, "FromDate").toString());
							couponsEntry.put("Id", parser.getElementValue(fundsItem, "Id").toString());
							couponsEntry.put("Image",  parser.getElementValue(fundsItem, "CouponImageUrl").toString());
							couponsEntry.put("MaxAmount", parser.getElementValue(fundsItem, "MaxAmount").toString());
							couponsEntry.put("Title",  parser.getElementValue(fundsItem, "Title").toString());
							couponsEntry.put("ToDate",  parser.getElementValue(fundsItem, "ToDate").toString());
							couponsEntry.put("Type", parser.getElementValue(fundsItem, "Type").toString());
							couponsEntry.put("code", parser.getElementValue(fundsItem, "code").toString());
							couponsEntry.put("Description", parser.getElementValue(fundsItem, "Description").toString());
							couponsEntry.put("ToTime", parser.getElementValue(fundsItem, "ToTime").toString());
							couponsEntry.put("FromTime", parser.getElementValue(fundsItem, "FromTime").toString());
							loadedCoupons.add(couponsEntry);

						} // End of inner

					} // End of else
				} // End of outer loop

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			
			if(couponsFound == 0)
				noCouponsView.setVisibility(View.VISIBLE);
			else
				noCouponsView.setVisibility(View.GONE);

			// Swapping the contents here, on the UI thread, means the adapter's list only changes
			// while no background work touches it.
			coupons.clear();
			coupons.addAll(loadedCoupons);

			// A new adapter is built for each result, taking the current selectedLocationId and
			// selectedRestaurantText fields along with the list.
			ViewCouponsAdapter adapter =new ViewCouponsAdapter( ViewCoupon.this,coupons,selectedLocationId,selectedRestaurantText);
			  
			couponsListView.setAdapter(adapter);
   
           
        
		}

	}
}
