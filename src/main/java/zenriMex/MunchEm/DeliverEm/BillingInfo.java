/*
 * Shows a billing screen where the user picks one of their locations from a spinner and then opens
 * either a statements screen or a balance screen for it. onCreate wires the buttons and starts
 * LocationLoader. LocationLoader posts an XML request carrying the user id to the mobile service
 * off the main thread and fills the static locations list with a hint row followed by one row per
 * returned location. It then binds that list to the spinner, preselecting a saved or single
 * location. Both buttons refuse to proceed while locationName equals the hint text, and touches
 * outside a focused text field hide the soft keyboard.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.network.ServiceUrl;
import app.ui.AppState;
import app.ui.LocationSelectionListener;
import app.ui.ListItemAdapter;
import app.ui.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class BillingInfo extends Activity {
	public Button balanceButton, statementsButton;

	public ImageView backButton;

	/**
	 * Scratch map reused by LocationLoader; each row gets a fresh map, so rows already added to
	 * locations are not overwritten.
	 */
	public HashMap<String, String> currentItem;

	/**
	 * Static, so it is shared by every BillingInfo instance; each load clears and refills it, and
	 * the spinner adapter reads it directly.
	 */
	public static ArrayList<HashMap<String, String>> locations = new ArrayList<HashMap<String, String>>();

	public Spinner locationSpinner;

	/**
	 * userId is copied from AppState in onCreate; locationName and locationId are never assigned
	 * in this class but are read by both buttons.
	 */
	public String userId, locationName, locationId;



	@Override

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.billinginfo);

		// init runs before userId is read, so the value copied below comes from the initialised
		// state.
		AppState.init();

		userId = AppState.userId;

		locationSpinner = (Spinner) findViewById(R.id.Locationspinner);

		statementsButton = (Button) findViewById(R.id.SeeStatements);

		balanceButton = (Button) findViewById(R.id.MyBalance);

		backButton = (ImageView) findViewById(R.id.tbackbtn);

		TextView header = (TextView) findViewById(R.id.Header);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {

				finish();

			}

		});

		// Loads locations asynchronously; the spinner gets its adapter and selection listener only
		// in onPostExecute.
		new LocationLoader().execute();

		statementsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				System.out.println("MenuLocationName " + locationName);

				// locationName is set by LocationSelectionListener from the selected row. The hint
				// text must equal the "Hint" value put at index 0 of locations, so that choosing the
				// hint shows the prompt rather than opening statements.
				if (locationName.equalsIgnoreCase("-Select Location-")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(

					BillingInfo.this);

					builder.setMessage("Please Select Location")

					.setCancelable(false)

					.setPositiveButton("OK",

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,

						int id) {

						}

					});



					AlertDialog alert = builder.create();

					alert.show();

				}

				else

				{

					// Statements receive only the location id plus fixed ZoneId and Driver extras,
					// while the balance screen below also gets the location name.
					Intent statements = new Intent(

					BillingInfo.this,

					zenriMex.MunchEm.DeliverEm.SeeStatements.class);

					statements.putExtra("LocationId", locationId);

					statements.putExtra("ZoneId", "ZoneId");

					statements.putExtra("Driver", "NO");

					startActivity(statements);

				}

			}

		});



		balanceButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				System.out.println("MenuLocationName " + locationName);

				// Same hint check as the statements button, so neither screen opens for the
				// placeholder row.
				if (locationName.equalsIgnoreCase("-Select Location-")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(

					BillingInfo.this);

					builder.setMessage("Please Select Location")

					.setCancelable(false)

					.setPositiveButton("OK",

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,

						int id) {

						}

					});



					AlertDialog alert = builder.create();

					alert.show();

				}

				else

				{

					Intent balance = new Intent(BillingInfo.this,

					zenriMex.MunchEm.DeliverEm.MyBalance.class);

					balance.putExtra("LocationId", locationId);

					balance.putExtra("LocationName", locationName);

					startActivity(balance);

				}

			}

		});

	}



	public class LocationLoader extends AsyncTask<Void, Void, Void> {

		/** The screen, for LocationSelectionListener. */
		public final BillingInfo owner = BillingInfo.this;

		public ProgressDialog progressDialog;



		@Override

		public void onPreExecute() {

			super.onPreExecute();

			progressDialog = new ProgressDialog(BillingInfo.this);

			progressDialog.setMessage("Loading  Locations...");

			// Not cancelable, so the screen stays blocked until onPostExecute dismisses the
			// dialog.
			progressDialog.setCancelable(false);

			progressDialog.show();

		}



		@Override

		public Void doInBackground(Void... unused) {

			// Clearing first keeps rows from an earlier load out of the list, and the hint row
			// goes back in at index 0 before any fetched rows.
			locations.clear();

			currentItem = new HashMap<String, String>();
			
			// The hint row holds only "Hint" and has no AppName, which is why the preselection
			// loops in onPostExecute start at index 1.
			currentItem.put("Hint", "-Select Location-");
			
			locations.add(0, currentItem);

			XmlParser parser = new XmlParser();

			// Request body with a fixed GetAction, empty City, Country and State, and the user id
			// concatenated in as-is.
			String myxml = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"

					+ "<City>" + "</City>" + "<Country></Country>"

					+ "<GetAction>GetUserSelectedLocationsByCoutry</GetAction>"

					+ "<State></State>" + "<UserId>" + userId + "</UserId>"

					+ "</GetMobileAppRequest>";

			HttpClient httpclient = new DefaultHttpClient();

			/* All requests are posted to the service url */

			HttpPost httppost = new HttpPost(

			ServiceUrl.of("https://service.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

			Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());

			/* The value returned by the Service is retuned in the Execute value */

			HttpResponse httpresponse;

			StringEntity se = null;

			System.out.println("myxml1 " + myxml);

			try {

				se = new StringEntity(myxml, "UTF-8");

			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();

			}

			se.setContentType("text/xml");

			httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");

			httppost.setEntity(se);

			try {

				// Runs synchronously on the background thread; an IOException here is caught below
				// and leaves locations holding only the hint row.
				httpresponse = httpclient.execute(httppost);

				/* The response returned by the Server is printed in the log */

				Log.i("WCFS", httpresponse.getStatusLine().toString());

				String xml = EntityUtils.toString(httpresponse.getEntity());

				Document doc = parser.parse(xml);

				/*
				 * We want to parse the <GetUserAccessLocationsByCountryList>
				 * tags in the response. This is the list of the user's locations
				 */

				NodeList nodes = doc

				.getDocumentElement()

				.getElementsByTagName("GetUserAccessLocationsByCountryList");

				int len = nodes.getLength();

				System.out.println("Len " + len);

				// For each location, take out its app name, location name and id

				for (int i = 0; i < len; i++) {

					// Each child of a list element is one location; a list element with no
					// children adds nothing.
					NodeList child = nodes.item(i).getChildNodes();

					System.out.println(child.getLength());

					if (child.getLength() != 0)

						for (int j = 0; j < child.getLength(); j++) {

							currentItem = new HashMap<String, String>();

							Element el = (Element) child.item(j);

							// The display key joins app name and location name with a dash, e.g.
							// Cafe and Main give "Cafe-Main"; the saved preference is compared
							// against this joined value.
							currentItem

							.put("AppName",

							parser.getValue(el, "AppName")

							.toString()

							+ "-"

							+ parser.getValue(el, "LocationName")

							.toString());

							currentItem.put("LocationId",

							parser.getValue(el, "LocationId")

							.toString());



							// Inserting at j + 1 places rows right after the hint; with a single
							// list element, children A, B, C land at indexes 1, 2, 3 in document
							// order.
							locations.add(j + 1, currentItem);

						}

				}

				System.out.println("Locationslist: " + locations.size());

			} catch (ClientProtocolException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();

			}

			return null;

		}



		@SuppressWarnings("unused")

		@Override

		public void onPostExecute(Void v) {

			super.onPostExecute(v);

			progressDialog.dismiss();

			if (locations.size() != 0) {
				
				// with a single location besides the hint, that location is selected automatically

				if(locations.size()!=2)
				{

				// Zero or several fetched rows: the hint stays selected unless the saved name
				// matches a row, e.g. rows [hint, Cafe-Main, Cafe-North] with saved "Cafe-North"
				// select index 2.
				ListItemAdapter adapter1 = new ListItemAdapter(

				BillingInfo.this, locations);

				locationSpinner.setAdapter(adapter1);

				locationSpinner.setSelection(0);

				// An empty string means no saved choice, and the loop below is skipped.
				SharedPreferences prefs = getSharedPreferences("SELECTEDLOCATION",

				Context.MODE_PRIVATE);

				String selectedLocation = prefs.getString(

				"SELECTEDLOCATIONNAME", "");

				System.out.println("Selected Location"+selectedLocation);

				if (!selectedLocation.equals(""))

				{

					int count = adapter1.getCount();

					// Starts at 1 because the hint row has no AppName, and calling toString on its
					// missing value would fail.
					for (int i = 1; i < count; i++) {

						System.out.println("adapter1.getItem(i).toString()"

						+ Integer.valueOf(i).toString());

						if ((selectedLocation)

						.equals(locations.get(

						Integer.parseInt(Integer.valueOf(i)

						.toString())).get("AppName")

						.toString()))

						{

							locationSpinner.setSelection(i);

							break;

						}

					}

				}

			else

			{

				locationSpinner.setSelection(0);

			}
				}else
				{
					// Exactly one fetched location: it is selected at index 1 without user action,
					// and the saved-name loop below can only match that same row.
					ListItemAdapter adapter1 = new ListItemAdapter(

							BillingInfo.this, locations);

							locationSpinner.setAdapter(adapter1);

							if (locations.size() > 1)
							locationSpinner.setSelection(1);

							SharedPreferences prefs = getSharedPreferences("SELECTEDLOCATION",

							Context.MODE_PRIVATE);

							String selectedLocation = prefs.getString(

							"SELECTEDLOCATIONNAME", "");

							System.out.println("Selected Location"+selectedLocation);

							if (!selectedLocation.equals(""))

							{

								int count = adapter1.getCount();

								for (int i = 1; i < count; i++) {

									System.out.println("adapter1.getItem(i).toString()"

									+ Integer.valueOf(i).toString());

									if ((selectedLocation)

									.equals(locations.get(

									Integer.parseInt(Integer.valueOf(i)

									.toString())).get("AppName")

									.toString()))

									{

										locationSpinner.setSelection(i);

										break;

									}

								}

							}

					}

			}

			// Attached only after the adapter and initial selection are set, and given the loader
			// rather than the activity.
			locationSpinner

			.setOnItemSelectedListener(new LocationSelectionListener(this));

		}



	}



	@Override

	public boolean dispatchTouchEvent(MotionEvent ev) {



	View view = this.getCurrentFocus();

	// Focus is captured before dispatch, so the check below concerns a text field that was focused
	// when the touch arrived.
	boolean ret = super.dispatchTouchEvent(ev);



	if (view instanceof EditText) {



	// Focus is read again after dispatch, since the touch may have moved it.
	View w = this.getCurrentFocus();

	int scrcoords[] = new int[2];

	w.getLocationOnScreen(scrcoords);

	// Converts the raw screen point into w's parent coordinates: with getLeft 20, w on screen at x
	// 50 and a tap at raw x 300, x is 270, past a right edge of 220.
	float x = ev.getRawX() + w.getLeft() - scrcoords[0];

	float y = ev.getRawY() + w.getTop() - scrcoords[1];



	// Only a finger lift outside the field hides the keyboard; lifts inside it leave the keyboard
	// open.
	if (ev.getAction() == MotionEvent.ACTION_UP

	&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w

	.getBottom()))

	{



	InputMethodManager imm = (InputMethodManager) getSystemService(

	Context.INPUT_METHOD_SERVICE);

	imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()

	.getWindowToken(), 0);

	}



	}

	// The normal dispatch result is returned unchanged, so hiding the keyboard never consumes the
	// touch.
	return ret;

	}



}
