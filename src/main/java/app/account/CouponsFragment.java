/*
 * Lists the special offers for a location the user picks from a spinner. onCreateView finds the
 * views, creates a shared ProgressDialog and starts OptionsLoadTask. In the background, that task
 * posts two XML requests and fills the static countries and locations lists, each headed by a hint
 * entry at index 0. Its onPostExecute binds locations to the location spinner and attaches a
 * LocationSelectedListener. The listener writes the chosen name and id into this fragment's public
 * fields and starts a CouponsLoadTask for that id. That task builds its results off the UI thread
 * and only copies them into the static coupons list, and refreshes the list view and the "No
 * Special Offers" label, in onPostExecute.
 */
package app.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.AppState;
import app.ui.CouponsAdapter;
import app.ui.ListItemAdapter;
import app.ui.XmlParser;

import androidx.fragment.app.Fragment;

import zenriMex.MunchEm.DeliverEm.R;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import app.network.ServiceUrl;

public class CouponsFragment extends Fragment {

	/**
	 * Hidden by OptionsLoadTask.onPostExecute once loading ends; only locationSpinner is shown
	 * after that.
	 */
	public Spinner appSpinner;
	public Spinner locationSpinner;

	/**
	 * Reassigned to a fresh map for each parsed row, so each list entry is its own map.
	 */
	public HashMap<String, String> countryEntry, locationEntry;
	public HashMap<String, String> hintCountry;
	public ProgressDialog progressDialog;
	public TextView noCouponsView; 

	public ListView couponsListView;
	/**
	 * Static, so these lists are shared by every instance of the fragment. Each load clears and
	 * refills them.
	 */
	public static ArrayList<HashMap<String, String>> countries = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> locations = new ArrayList<HashMap<String, String>>();
	/**
	 * Written only in CouponsLoadTask.onPostExecute on the UI thread; the CouponsAdapter built
	 * there wraps this same list.
	 */
	public static ArrayList<HashMap<String, String>> coupons =  new ArrayList<HashMap<String, String>>();
	
	/**
	 * Used as a flag: 0 means show "No Special Offers", 1 means hide that label. CouponsLoadTask
	 * sets it.
	 */
	public int couponCount;
	
	/**
	 * Copied from locationId by LocationSelectedListener before each coupon load, and then handed
	 * to CouponsAdapter.
	 */
	public String selectedLocationId;
	public String userId;
	public String locationId;
	/**
	 * locationName and locationId are written by LocationSelectedListener from the selected
	 * spinner row's text views.
	 */
	public String locationName, action;

//					Fragment Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

			getArguments().getString("param1");
			getArguments().getString("param2");
		}

		SharedPreferences sharedPrefs = getActivity().getSharedPreferences(
				"OwnerLogin", 0);
		userId = sharedPrefs.getString("USERID", "");
		// OptionsLoadTask sends this AppState value as UserId and AppState.newRoleName as Action.
		userId = AppState.userId;
		action = AppState.newRoleName;

	}
	@Override
	public void onDetach() {

		super.onDetach();
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
// --------------------Fragment life cycle methods end here----------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.special_offers, container, false);
		appSpinner = (Spinner) view.findViewById(R.id.Appspinner);
	    locationSpinner = (Spinner) view.findViewById(R.id.Loationspinner);
		couponsListView = (ListView) view
				.findViewById(R.id.coupons_list_view);
		noCouponsView = (TextView) view
				.findViewById(R.id.noCoupons);
		
		// Hidden until OptionsLoadTask.onPostExecute has a location list to show.
		locationSpinner.setVisibility(View.GONE);
		TextView tv = (TextView) view.findViewById(R.id.listheadertxt);
		tv.setText("Special Offers List");
		
		TextView tv1 = (TextView) view.findViewById(R.id.Header);
		tv1.setText("Special Offers");

		Toolbar tb = (Toolbar)getActivity().findViewById(R.id.toolbar);		
		TextView tv2 = (TextView) tb.findViewById(R.id.Title);
		tv2.setText("Special Offers");

		// This dialog is shown in OptionsLoadTask.onPreExecute and dismissed in its onPostExecute.
		// LocationSelectedListener replaces it with a new dialog before each coupon load.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Loading.. ");
		progressDialog.setCancelable(false);
		// The views above must already be assigned, because onPostExecute on the UI thread uses
		// appSpinner, locationSpinner and progressDialog.
		new OptionsLoadTask().execute();

		return view;
	}
	
	
	/**
	 * Loads the restaurant and location options in doInBackground, then binds the locations to the
	 * spinner on the UI thread. The two requests sit in separate try blocks, so a failure in the
	 * first still lets the location request run.
	 */
	public class OptionsLoadTask extends AsyncTask<Void, Void, Void> {

		// Fragment that started this task, used by the location listener
		public final CouponsFragment fragment = CouponsFragment.this;

		@Override
		protected Void doInBackground(Void... params) {
			// Clearing and re-adding the hint on each run keeps repeated runs from piling up
			// entries.
			countries.clear();
			hintCountry = new HashMap<String, String>();
			hintCountry.put("Hint", "-Select Restaurant-");
			// The hint takes index 0; parsed rows are inserted from index 1 on.
			countries.add(0, hintCountry);
			try {
				XmlParser parser = new XmlParser();

				String url = ServiceUrl.of("https://api.service.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

				// The body carries the role name in Action and the user id in UserId, both read in
				// onCreate.
				String xmlFromWebservice = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<Action>"
						+ action
						+ "</Action>"
						+ "<GetAction>GetRestaurnatsbinbasedOnRoles</GetAction>"
						+ "<UserId>"
						+ userId + "</UserId>" + "</GetMobileAppRequest>";

				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httpost = new HttpPost(url.toString());
				System.out.println("GetRestaurnatsbinbasedOnRoles " + xmlFromWebservice);
				Log.i("WCFS", httpost.getMethod() + " " + httpost.getURI().getPath());

				StringEntity se = new StringEntity(xmlFromWebservice, "UTF-8");
				se.setContentType("text/xml");

				httpost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httpost.setEntity(se);

				HttpResponse httpresponse;

				
				// Runs synchronously on the worker thread. Any exception from here on is caught
				// below and leaves countries with the hint plus any rows added before the failure.
				httpresponse = httpclient.execute(httpost);

				Log.i("WCFS", httpresponse.getStatusLine().toString());

				String jsonResponse = EntityUtils.toString(httpresponse
						.getEntity());
				// The response body is parsed as XML, and rows are read from the appDetailsList
				// elements.
				Document appDoc = parser.parse(jsonResponse);

				org.w3c.dom.Element appelement = appDoc.getDocumentElement();

				NodeList appNodelist = appelement
						.getElementsByTagName("appDetailsList");
				int len = appNodelist.getLength();
				System.out.println("Len " + len);

				for (int i = 0; i < len; i++) {

					Node subNode = appNodelist.item(i);

					NodeList subchildList = subNode.getChildNodes();

					System.out.println(subchildList.getLength());

					if (subchildList.getLength() != 0) {

						for (int j = 0; j < subchildList.getLength(); j++) {
							countryEntry = new HashMap<String, String>();
							// Each child node is cast to Element. A non-element child would throw
							// ClassCastException, which the generic catch takes, ending this
							// parse.
							org.w3c.dom.Element subchildelement = (org.w3c.dom.Element) subchildList
									.item(j);

							countryEntry.put(
									"Country",
									parser.getValue(subchildelement, "AppName")
											.toString());
							countryEntry.put(
									"CountryId",
									parser.getValue(subchildelement, "AppId")
											.toString());
							// Rows from a later appDetailsList node are inserted at index j+1
							// again, ahead of earlier rows. For example, node A with 2 children
							// gives [hint,a0,a1]; node B with 1 child then gives [hint,b0,a0,a1].
							countries.add(j + 1, countryEntry);
						}
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			// This runs whether or not the first request succeeded, because the try above catches
			// every Exception.
			locations.clear();

			locationEntry = new HashMap<String, String>();
			locationEntry.put("Hint", "-Select Location-");
			locations.add(0, locationEntry);
			// This second request also runs here in the background, and onPostExecute then
			// fills the spinner from the result.
			try {

				XmlParser parser = new XmlParser();

				String url = ServiceUrl.of("https://api.service.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httpost = new HttpPost(url.toString());

				// This request depends on neither the user nor the role, unlike the first one.
				String xmlString = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<AppId>YOUR_APP_ID</AppId><GetAction>GetAppLocations</GetAction></GetRestaurantAppRequest>";
				System.out.println("AppLocationsList " + xmlString);
				Log.i("WCFS", httpost.getMethod() + " " + httpost.getURI().getPath());

				StringEntity se = new StringEntity(xmlString, "UTF-8");
				se.setContentType("text/xml");

				httpost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httpost.setEntity(se);

				HttpResponse httpresponse;

				httpresponse = httpclient.execute(httpost);

				Log.i("WCFS", httpresponse.getStatusLine().toString());

				String jsonResponse = EntityUtils.toString(httpresponse
						.getEntity());
				Document appDoc = parser.parse(jsonResponse);

				org.w3c.dom.Element appelement = appDoc.getDocumentElement();

				NodeList appNodelist = appelement
						.getElementsByTagName("AppLocationsList");
				int len = appNodelist.getLength();
				System.out.println("Len " + len);

				for (int i = 0; i < len; i++) {

					Node subNode = appNodelist.item(i);

					NodeList subchildList = subNode.getChildNodes();

					System.out.println(subchildList.getLength());

					if (subchildList.getLength() != 0) {

						for (int j = 0; j < subchildList.getLength(); j++) {
							locationEntry = new HashMap<String, String>();
							org.w3c.dom.Element subchildelement = (org.w3c.dom.Element) subchildList
									.item(j);

							// The location name is stored under the key AppName and its id under
							// LocationId in the map given to ListItemAdapter. The listener later
							// reads them back from the row's name and nameId views.
							locationEntry.put(
									"AppName",
									parser.getValue(subchildelement,
											"LocationName").toString());
							locationEntry.put(
									"LocationId",
									parser.getValue(subchildelement,
											"LocationId").toString());

							// The same index rule as for countries applies here: rows from each
							// later AppLocationsList node go in at index 1 onward.
							locations.add(j + 1, locationEntry);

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
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is up for both requests.
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// After loading, only the location picker is shown.
			appSpinner.setVisibility(View.GONE);
			locationSpinner.setVisibility(View.VISIBLE);

			try {

				// The hint keeps size at 1 or more, so this is always true. Index 1, the first
				// real location, is preselected when present, which fires the listener and starts
				// a coupon load. With only the hint, nothing is preselected.
				if (locations.size() != 0) {
					System.out.println("Locationslist" + locations.size());
					System.out.println("LOCATIONLIST" + locations);
					// Size 2 means the hint plus exactly one real location; both branches attach
					// the same kind of adapter.
					if (locations.size() == 2) {

						ListItemAdapter itemAdapter = new ListItemAdapter(
								getActivity(), locations);
						locationSpinner.setAdapter(itemAdapter);
						locationSpinner.setSelection(1);

						}

					else {
						ListItemAdapter itemAdapter = new ListItemAdapter(
								getActivity(), locations);
						locationSpinner.setAdapter(itemAdapter);
						if (locations.size() > 1) {
							locationSpinner.setSelection(1);
						}

					}

				}
				
				// Each listener holds this task so it can reach the fragment through the task's
				// fragment field.
				locationSpinner.setOnItemSelectedListener(new LocationSelectedListener(
						OptionsLoadTask.this));

			} catch (Exception e) {

				e.printStackTrace();
			}
		
			
			// Reached even when the spinner setup throws, because that catch swallows the
			// exception, so the dialog is always closed.
			progressDialog.dismiss();
		}

	}
	/**
	 * Fetches the special offers for one location id and shows them. The id comes from the
	 * constructor, and LocationSelectedListener supplies it from the picked row.
	 */
	public class CouponsLoadTask extends AsyncTask<Void, Void, Void> {

		public String locationId;

		/**
		 * Filled only on the worker thread. The shared coupons list that the adapter reads is
		 * changed only in onPostExecute on the UI thread.
		 */
		private final ArrayList<HashMap<String, String>> loadedCoupons = new ArrayList<HashMap<String, String>>();

		public CouponsLoadTask(String restaurantId) {
			super();
			this.locationId = restaurantId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadedCoupons.clear();
			// couponCount is a fragment field, reset here so a response without any
			// GetAppCouponsList node reads as empty.
			couponCount = 0;
			try {
				HashMap<String, String> couponItem;
				XmlParser parser = new XmlParser();

				String url = ServiceUrl.of("https://api.service.example/Services/Couponservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");

				// The Type element limits the request to coupons of type "Special Offer" for this
				// location id.
				String couponurl = "<GetCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
						+ "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetCouponsbyLocationId</GetAction><LocationId>"
						+ locationId
						+ "</LocationId><coupons><Type>Special Offer</Type></coupons></GetCouponRequest>";

				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httpost = new HttpPost(url.toString());
				System.out.println(" Restaurant Holidays " + couponurl);
				Log.i("WCFS", httpost.getMethod() + " " + httpost.getURI().getPath());

				StringEntity se = new StringEntity(couponurl, "UTF-8");
				se.setContentType("text/xml");

				httpost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httpost.setEntity(se);

				HttpResponse httpresponse;

				httpresponse = httpclient.execute(httpost);

				Log.i("WCFS", httpresponse.getStatusLine().toString());

				String jsonResponse = EntityUtils.toString(httpresponse
						.getEntity());
				Document couponDoc = parser.parse(jsonResponse);
				org.w3c.dom.Element itemdocElement = couponDoc
						.getDocumentElement();

				NodeList nl = itemdocElement
						.getElementsByTagName("GetAppCouponsList");
				for (int i = 0; i < nl.getLength(); i++) {
					NodeList onlineitemsNodelist = nl.item(i).getChildNodes();

					if (onlineitemsNodelist.getLength() == 0) {
						// couponCount becomes a flag (0 or 1) set by the last GetAppCouponsList
						// node. It is reset to 0 at the start of each load, so a load with no such
						// node reads as empty.
						couponCount = 0;

					} else {
						couponCount = 1;
						for (int k = 0; k < onlineitemsNodelist.getLength(); k++) {

							org.w3c.dom.Element onlineitemselement = (org.w3c.dom.Element) onlineitemsNodelist
									.item(k);

							couponItem = new HashMap<String, String>();

							couponItem.put(
									"CompanyId",
									parser.getValue(onlineitemselement,
											"CompanyId").toString());
							couponItem.put(
									"Discount",
									parser.getValue(onlineitemselement,
											"Discount").toString());
							couponItem.put(
									"DiscountType",
									parser.getValue(onlineitemselement,
											"DiscountType").toString());
							couponItem.put(
									"FromDate",
									parser.getValue(onlineitemselement,
											"FromDate").toString());
							couponItem.put(
									"Id",
									parser.getValue(onlineitemselement,
											"Id").toString());
							// The value of the CouponImageUrl element is stored under the key
							// Image.
							couponItem.put(
									"Image",
									parser.getValue(onlineitemselement,
											"CouponImageUrl").toString());
							couponItem.put(
									"MaxAmount",
									parser.getValue(onlineitemselement,
											"MaxAmount").toString());
							couponItem.put(
									"Title",
									parser.getValue(onlineitemselement,
											"Title").toString());
							couponItem.put(
									"ToDate",
									parser.getValue(onlineitemselement,
											"ToDate").toString());
							couponItem.put(
									"Type",
									parser.getValue(onlineitemselement,
											"Type").toString());
							couponItem.put(
									"code",
									parser.getValue(onlineitemselement,
											"code").toString());
							couponItem.put(
									"Description",
									parser.getValue(onlineitemselement,
											"Description")
											.toString());
							couponItem.put(
									"ToTime",
									parser.getValue(onlineitemselement,
											"ToTime").toString());
							couponItem.put(
									"FromTime",
									parser.getValue(onlineitemselement,
											"FromTime").toString());

							// Rows from every GetAppCouponsList node are added, but couponCount
							// follows only the last one. For example, a first node with 3 children
							// and a last one with none give 3 rows and couponCount 0.
							loadedCoupons.add(couponItem);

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
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismisses the dialog that LocationSelectedListener created before starting this
			// task.
			progressDialog.dismiss();
			// Copying here on the UI thread replaces the shared list in one step.
			coupons.clear();
			coupons.addAll(loadedCoupons);
			if (couponCount == 0) {
				// The label follows couponCount, not the size of the list.
				noCouponsView.setText("No Special Offers");
				noCouponsView.setVisibility(View.VISIBLE);
			} else {
				noCouponsView.setVisibility(View.GONE);
			}

			// When the list is empty the old adapter stays attached; it wraps the same cleared
			// static list and is notified, so it shows nothing.
			if (coupons.size() != 0) {
				// A new adapter is built for every non-empty result. It gets selectedLocationId as
				// set by the listener and null as its last argument.
				CouponsAdapter couponAdapter = new CouponsAdapter(
						getActivity(), coupons,selectedLocationId, null);
				couponsListView.setAdapter(couponAdapter);
			} else if (couponsListView.getAdapter() != null) {
				((CouponsAdapter) couponsListView.getAdapter()).notifyDataSetChanged();
			}

		}

	}
	

}
