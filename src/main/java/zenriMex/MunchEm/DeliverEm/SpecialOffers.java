/*
 * Shows special offers for a location the user picks. On creation the activity reads the user id
 * and role name from the starting intent and runs RestaurantLoadTask. That task posts two XML
 * requests in the background: one fills the static restaurants list by role and user, and the
 * other fills the static locations list, each with a hint entry at index 0. Its onPostExecute
 * binds the locations to the location spinner, preselects the first real location if there is one,
 * and hands the task to a LocationSelectedListener. CouponLoadTask posts a request for one
 * location id and replaces the static coupons list shown in the list view. Both tasks share one
 * progress dialog, shown in onPreExecute and dismissed in onPostExecute.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.CouponsAdapter;
import app.ui.ListItemAdapter;
import app.ui.XmlParser;
import app.ui.LocationSelectedListener;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.util.ArrayList;
import java.util.HashMap;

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

public class SpecialOffers extends Activity {

	/**
	 * Static, so the list is shared by every instance of this activity and outlives it. After a
	 * load, index 0 holds the hint map and later entries hold the "Country" and "CountryId" keys.
	 */
	public static ArrayList<HashMap<String, String>> restaurants = new ArrayList<HashMap<String, String>>();
	/**
	 * Scratch map reassigned for each parsed item; the list keeps each reference.
	 */
	public HashMap<String, String> restaurant;
	public HashMap<String, String> restaurantHint;

	/**
	 * Static like restaurants: index 0 is the hint, and later entries carry "AppName" (the
	 * location name) and "LocationId".
	 */
	public static ArrayList<HashMap<String, String>> locations = new ArrayList<HashMap<String, String>>();
	public HashMap<String, String> location;
	/**
	 * Refilled in CouponLoadTask.onPostExecute, and that same list object is handed to the
	 * CouponsAdapter.
	 */
	public static ArrayList<HashMap<String, String>> coupons = new ArrayList<HashMap<String, String>>();
	public Spinner appSpinner, locationSpinner;
	public ListView couponsListView;
	public TextView noCouponsText;
	public String selectedAppId, selectedLocationId;
	public String userId;
	/**
	 * Holds 0 or 1. It is written on the background thread and read in onPostExecute on the UI
	 * thread.
	 */
	public int hasCoupons;

	/**
	 * One dialog serves both tasks; because it is not cancelable, the user cannot dismiss it while
	 * a load runs.
	 */
	public ProgressDialog progressDialog;
	public String newRoleName, userRole;

	// Escapes a value before it is inserted into an XML request body.
	private static String escapeXml(String value) {
		// TextUtils.htmlEncode replaces <, >, &, ' and " with entities, so "A&B" becomes
		// "A&amp;B". A null value comes back as null, and string concatenation then writes the
		// text "null", e.g. <UserId>null</UserId> when the extra is missing.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@Override
	public void onBackPressed() {
		// By default super.onBackPressed finishes this activity, and the home screen is then
		// started as a new activity.
		super.onBackPressed();
		Intent nextScreen = new Intent(getApplicationContext(),
				DeliverEm_Home.class);
		startActivity(nextScreen);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_offers);
		appSpinner = (Spinner) findViewById(R.id.Appspinner);
		locationSpinner = (Spinner) findViewById(R.id.Loationspinner);
		couponsListView = (ListView) findViewById(R.id.coupons_list_view);
		noCouponsText = (TextView) findViewById(R.id.noCoupons);
		// Hidden until RestaurantLoadTask.onPostExecute makes it visible once the locations are
		// loaded.
		locationSpinner.setVisibility(View.GONE);

		Intent requestIntent = getIntent();
		// getStringExtra returns null when the extra is absent; escapeXml passes that null
		// through.
		userId = requestIntent.getStringExtra("UserId");
		newRoleName = requestIntent.getStringExtra("UserNewRoleName");

		ImageView back = (ImageView) findViewById(R.id.tbackbtn);
		TextView headertxt = (TextView) findViewById(R.id.listheadertxt);

		headertxt.setText("Special Offers List");
		TextView Header = (TextView) findViewById(R.id.Header);
		Header.setText("Special Offers");

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Unlike the back key path through super.onBackPressed, this does not finish the
				// current activity.
				Intent loyalty = new Intent(getApplicationContext(),
						DeliverEm_Home.class);
				startActivity(loyalty);
			}
		});

		// Must exist before execute below, because onPreExecute shows it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading.. ");
		progressDialog.setCancelable(false);

		new RestaurantLoadTask().execute();

	}

	public class RestaurantLoadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Gives code that holds only the task reference a way to reach the activity instance.
		 */
		public final SpecialOffers outer = SpecialOffers.this;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			// Cleared first because the list is static; without this a second load would add to
			// entries left by an earlier one.
			restaurants.clear();
			restaurantHint = new HashMap<String, String>();
			restaurantHint.put("Hint", "-Select Restaurant-");
			restaurants.add(0, restaurantHint);
			try {
				XmlParser parser = new XmlParser();
				String bodycontent = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Action>"
						+ escapeXml(newRoleName)
						+ "</Action><GetAction>GetRestaurnatsbinbasedOnRoles</GetAction><UserId>"
						+ escapeXml(userId) + "</UserId></GetMobileAppRequest>";

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(
						ServiceUrl.of("https://api.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
				System.out.println("GetRestaurnatsbinbasedOnRoles "
						+ bodycontent);
				Log.i("WCFS", post.toString());
				StringEntity params1 =
						new StringEntity(bodycontent,HTTP.UTF_8);
				params1.setContentType("text/xml");
				// A Content-Type header set on the request takes precedence, because
				// DefaultHttpClient copies the entity's type only when no such header is present.
				post.setHeader("Content-Type",
						"application/xml;charset=UTF-8");

				post.setEntity(params1);

				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());
				String responseString = EntityUtils.toString(
						response.getEntity());
				// The body is read into a string before shutdown, which releases the client's
				// connections.
				client.getConnectionManager().shutdown();
				Document doc = parser.parse(responseString);
				NodeList nl, Nodes;
				Element e2;
				// getElementsByTagName matches at any depth. The children of each match are the
				// restaurant items.
				nl = doc.getDocumentElement().getElementsByTagName(
						"appDetailsList");
				int len = nl.getLength();
				System.out.println("Len " + len);
				for (int i = 0; i < len; i++) {
					Nodes = nl.item(i).getChildNodes();
					System.out.println(Nodes.getLength());
					if (Nodes.getLength() == 0) {
						// no Restaurants
					} else {
						for (int j = 0; j < Nodes.getLength(); j++) {
							restaurant = new HashMap<String, String>();
							// If a child is not an element, such as whitespace text, the cast
							// throws, and the catch below ends parsing for this request while
							// keeping the entries already added.
							e2 = (Element) Nodes.item(j);

							restaurant.put("Country", parser.getTagValue(e2,
									"AppName").toString());

							restaurant.put("CountryId", parser.getTagValue(e2,
									"AppId").toString());

							// Inserts after the hint. For one list of three items, j = 0, 1 and 2
							// go to positions 1, 2 and 3, which keeps server order.
							restaurants.add(j + 1, restaurant);

						}
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This runs even when the restaurant request failed, because the catch blocks above
			// only print the exception.
			locations.clear();
			location = new HashMap<String, String>();
			location.put("Hint", "-Select Location-" );
			locations.add(0, location);
			try {

				XmlParser parser = new XmlParser();

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(
						ServiceUrl.of("https://api.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
				// The body is a fixed literal with no user values, so nothing here needs escaping.
				String bodyContent = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AppId>YOUR_APP_ID</AppId><GetAction>GetAppLocations</GetAction></GetRestaurantAppRequest>";

				System.out.println("AppLocationsList " + bodyContent);
				Log.i("WCFS", post.toString());
				StringEntity params2 =
						new StringEntity(bodyContent,HTTP.UTF_8);
				params2.setContentType("text/xml");
				post.setHeader("Content-Type",
						"application/xml;charset=UTF-8");

				post.setEntity(params2);

				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());
				String responseString = EntityUtils.toString(
						response.getEntity());
				client.getConnectionManager().shutdown();
				Document doc = parser.parse(responseString);
				NodeList nl, Nodes;
				Element e2;
				nl = doc.getDocumentElement().getElementsByTagName(
						"AppLocationsList");
				int len = nl.getLength();
				System.out.println("Len " + len);
				for (int i = 0; i < len; i++) {
					Nodes = nl.item(i).getChildNodes();
					System.out.println(Nodes.getLength());
					if (Nodes.getLength() == 0) {
						// no locations to display
					} else {
						for (int j = 0; j < Nodes.getLength(); j++) {
							location = new HashMap<String, String>();
							e2 = (Element) Nodes.item(j);
							location.put("AppName", parser.getTagValue(e2,
									"LocationName").toString());
							location.put("LocationId", parser.getTagValue(e2,
									"LocationId").toString());
							// Same positioning as the restaurants: item j lands at j + 1, just
							// after the hint.
							locations.add(j + 1, location);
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
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

            // Only the location spinner is shown from here on.
            appSpinner.setVisibility(View.GONE);
            locationSpinner.setVisibility(View.VISIBLE);
			try {
				// The hint entry was added in doInBackground, so locations.size() is at least 1 here. A size
				// of 2 means the response held exactly one location.
				if (locations.size() != 0)
				{
				    System.out.println("Locationslist" + locations.size());
					System.out.println("LOCATIONLIST" + locations);
					// Both branches bind the same adapter and select index 1 whenever there is a
					// real entry. With only the hint (size 1), no selection is set and the hint
					// stays shown.
					if(locations.size() == 2){
						ListItemAdapter adapter = new ListItemAdapter(SpecialOffers.this, locations);
						locationSpinner.setAdapter(adapter);
						locationSpinner.setSelection(1);
					}else{
						ListItemAdapter adapter = new ListItemAdapter(SpecialOffers.this, locations);
	                	locationSpinner.setAdapter(adapter);
		                if (locations.size() > 1) {
		                	locationSpinner.setSelection(1);
		                }
					}
					

				}
				

				// Here this is the RestaurantLoadTask, not the activity; the activity is reachable
				// through the task's outer field.
				locationSpinner
						.setOnItemSelectedListener(new LocationSelectedListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after the catch block, so the dialog is dismissed even when a request or
			// the parsing fails.
			progressDialog.dismiss();

		}

	}

	public class CouponLoadTask extends
			AsyncTask<Void, Void, Void> {
		public String locationId;
		/**
		 * Each task fills its own list, so parsing never touches the shared coupons list on the
		 * background thread.
		 */
		private final ArrayList<HashMap<String, String>> loadedCoupons = new ArrayList<HashMap<String, String>>();

		/**
		 * The id is inserted into the request through escapeXml, so a null id is sent as the text
		 * "null".
		 */
		public CouponLoadTask(String locationId) {
			super();
			this.locationId = locationId;

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// This is the same dialog RestaurantLoadTask uses.
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			// The offers are collected into a fresh list that replaces the shared list in
			// onPostExecute, so a failed request shows an empty list rather than the previous
			// location's offers.
			hasCoupons = 0;
			try {
				XmlParser parser = new XmlParser();
				String bodycontent =
						"<GetCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"+
								"<GetAction>GetCouponsbyLocationId</GetAction>"+
 "<LocationId>"+escapeXml(locationId)+"</LocationId>"+
 "<coupons><Type>Special Offer</Type></coupons>"+
								"</GetCouponRequest>";

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(
						ServiceUrl.of("https://api.example/Services/Couponservice.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
				System.out.println(" Restaurant Holidays "
						+ bodycontent);
				Log.i("WCFS", post.toString());
				StringEntity params1 =
						new StringEntity(bodycontent,HTTP.UTF_8);
				
				params1.setContentType("text/xml");
				post.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				post.setEntity(params1);

				HttpResponse response = client.execute(post);
				Log.i("WCFS", response.getStatusLine().toString());
				String responseString = EntityUtils.toString(
						response.getEntity());
				client.getConnectionManager().shutdown();
				Document doc = parser.parse(responseString);
				NodeList nl, Nodes;
				Element e2;
				nl = doc.getDocumentElement().getElementsByTagName(
						"GetAppCouponsList");
				int len = nl.getLength();
				// hasCoupons is an instance field. It is reset to 0 before the request, so with no
				// GetAppCouponsList element it stays 0.
				for (int i = 0; i < len; i++) {
					Nodes = nl.item(i).getChildNodes();
					// The last GetAppCouponsList element decides the flag. For two lists where the
					// first has coupons and the second is empty, hasCoupons ends at 0 although
					// coupons were added.
					if (Nodes.getLength() == 0) {
						hasCoupons = 0;
					} else {
						hasCoupons = 1;
						for (int j = 0; j < Nodes.getLength(); j++) {
							e2 = (Element) Nodes.item(j);
							HashMap<String, String> coupon = new HashMap<String, String>();
							coupon.put("CompanyId", parser.getTagValue(e2,
									"CompanyId").toString());
							coupon.put("Discount", parser.getTagValue(e2,
									"Discount").toString());
							coupon.put("DiscountType", parser.getTagValue(e2,
									"DiscountType").toString());
							coupon.put("FromDate", parser.getTagValue(e2,
									"FromDate").toString());
							coupon.put("Id", parser.getTagValue(e2, "Id")
									.toString());
							// The map key "Image" differs from the tag it is read from,
							// CouponImageUrl.
							coupon.put("Image", parser.getTagValue(e2,
									"CouponImageUrl").toString());
							coupon.put("MaxAmount", parser.getTagValue(e2,
									"MaxAmount").toString());
							coupon.put("Title", parser.getTagValue(e2, "Title")
									.toString());
							coupon.put("ToDate", parser.getTagValue(e2,
									"ToDate").toString());
							coupon.put("Type", parser.getTagValue(e2, "Type")
									.toString());
							coupon.put("code", parser.getTagValue(e2, "code")
									.toString());
							coupon.put("Description", parser.getTagValue(e2,
									"Description").toString());
							coupon.put("ToTime", parser.getTagValue(e2,
									"ToTime").toString());
							coupon.put("FromTime", parser.getTagValue(e2,
									"FromTime").toString());

							// Added to this task's list; it is copied into the shared list only on
							// the UI thread.
							loadedCoupons.add(coupon);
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
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the list is rebuilt, including after a failed
			// request.
			progressDialog.dismiss();
			// With hasCoupons at 0 the "No Special Offers" text is shown, even though any coupons
			// that were parsed are still bound below.
			if (hasCoupons == 0) {
				noCouponsText.setText("No Special Offers");
				noCouponsText.setVisibility(View.VISIBLE);
			} else {
				noCouponsText.setVisibility(View.GONE);
			}
			// Clearing and refilling on the UI thread replaces the previous location's offers in
			// one step.
			coupons.clear();
			coupons.addAll(loadedCoupons);
			// A new adapter is built on every load over the same static list.
			CouponsAdapter adapter = new CouponsAdapter(
					SpecialOffers.this, coupons,
					userRole, null);
			couponsListView.setAdapter(adapter);
		}

	}

}
