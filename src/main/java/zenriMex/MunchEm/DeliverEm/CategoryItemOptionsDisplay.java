/*
 * Lets a user view the options attached to one menu item, pick another option from a spinner, and
 * post it to the item-option web service. onCreate reads the item context from the launching
 * Intent and builds the list header with its spinner and buttons. It starts LoadOptionsTask only
 * when UpdateOption is "AppOption". That task fetches two XML lists off the UI thread: the option
 * catalog for spinnerItems, and the item's own options with their choices for optionsAdapter.
 * SaveOptionTask posts optionId for the item and, on success, relaunches this activity so the list
 * reloads.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.ui.AppState;
import app.ui.ListItemAdapter;
import app.ui.OptionListAdapter;
import app.ui.OptionSpinnerListener;
import app.ui.XmlParser;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the item context received through the Intent. These fields are forwarded unchanged to the
 * add, back and reload Intents, so a new extra has to be carried through each of them.
 */
public class CategoryItemOptionsDisplay extends Activity {
	public OptionListAdapter optionsAdapter;
	public String categoryId;
	public String itemName;
	public String menuLocationId;
	public String itemId;
	public String updateOption;
	/**
	 * Scratch map that is reassigned for every parsed row. Each row gets a fresh instance, so
	 * entries already stored in spinnerItems or the adapter are never overwritten by later rows.
	 */
	public HashMap<String, String> currentOption;
	public ListView listView;
	public Spinner locationsSpinner;
	/**
	 * Spinner rows are a hint map at index 0, then one map per catalog option keyed "AppName" and
	 * "LocationId". The list is rebuilt from scratch on each load.
	 */
	public ArrayList<HashMap<String, String>> spinnerItems = new ArrayList<HashMap<String, String>>();
	public Button addOptionButton;
	public Button updateMenuButton;
	public String optionsBack;
	public String catagorySubItem;
	/**
	 * Guards the Update button. It is cleared while a SaveOptionTask runs and restored in its
	 * onPostExecute, both on the UI thread, so repeated taps post only once.
	 */
	public boolean saveEnabled = true;
	/**
	 * Sent as the OptionId of the save request, using whatever value the field holds when
	 * SaveOptionTask runs.
	 */
	public String optionId;
	public String menuItemName;

	// Escapes a value for insertion into the request XML
	private static String escapeXml(Object value) {
		// String.valueOf turns a null argument into the text "null", so a missing extra is sent as
		// that literal. htmlEncode then escapes markup characters such as < and &.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	public void onBackPressed() {
		// There are three exits, matched case-insensitively. An empty OptionsBack just finishes.
		// "OptionsItemBack" opens DeliverEm_Home with MAIN set to Menu. Any other value reopens
		// CategoryItemDisplay for the same item with a BackfromItemInsert marker. The last two
		// start a new activity without finishing this one.
		if (optionsBack.equalsIgnoreCase("")) {
			finish();
		} else if (optionsBack.equalsIgnoreCase("OptionsItemBack")) {
			Intent intent = new Intent(this,
					DeliverEm_Home.class);
			intent.putExtra("MAIN", "Menu");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,
					CategoryItemDisplay.class);
			intent.putExtra("Id", itemId);
			intent.putExtra("MenuLocationId", menuLocationId);
			intent.putExtra("BACK", "BackfromItemInsert");
			intent.putExtra("CatagorySubItem", catagorySubItem);
			startActivity(intent);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.categoryitem_options_display);

		Intent intent = getIntent();
		categoryId = intent.getStringExtra("CategoryId");
		itemName = intent.getStringExtra("Name");
		menuLocationId = intent.getStringExtra("MenuLocationId");
		itemId = intent.getStringExtra("Id");
		updateOption = intent.getStringExtra("UpdateOption");
		optionsBack = intent.getStringExtra("OptionsBack");
		System.out.println("OptionsBack: " + optionsBack);
		catagorySubItem = intent.getStringExtra("CatagorySubItem");
		listView = (ListView) findViewById(R.id.listview);
		ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.options_display_header, listView, false);
		
		
		// The header is added as a non-selectable row at list position 0, so each adapter row sits
		// one position lower in the ListView.
		listView.addHeaderView(headerView, null, false);
		updateMenuButton = (Button) headerView.findViewById(R.id.UpdateMenu);
		locationsSpinner = (Spinner) headerView
				.findViewById(R.id.LocationsSpinner);
		// The adapter is only attached to listView in LoadOptionsTask.onPostExecute. When
		// UpdateOption is not "AppOption", the list and spinner stay unfilled.
		optionsAdapter = new OptionListAdapter(this, categoryId, menuLocationId, itemId,
				itemName, optionsBack);
		// The match is case-insensitive, so "appoption" also triggers the load.
		if (updateOption.equalsIgnoreCase("AppOption")) {
			new LoadOptionsTask().execute();
		}
		final ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
		// Repeats the rule in onBackPressed, so the two must be changed together.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (optionsBack.equalsIgnoreCase("")) {
					finish();
				} else if (optionsBack.equalsIgnoreCase("OptionsItemBack")) {
					Intent intent = new Intent(CategoryItemOptionsDisplay.this,
							DeliverEm_Home.class);
					intent.putExtra("MAIN", "Menu");
					startActivity(intent);
				} else {
					Intent intent = new Intent(CategoryItemOptionsDisplay.this,
							CategoryItemDisplay.class);
					intent.putExtra("Id", itemId);
					intent.putExtra("MenuLocationId", menuLocationId);
					intent.putExtra("BACK", "BackfromItemInsert");
					intent.putExtra("CatagorySubItem", catagorySubItem);
					startActivity(intent);
				}
			}
		});
		addOptionButton = (Button) headerView.findViewById(R.id.AddNewOption);
		addOptionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Forwards the whole item context, including UpdateOption and OptionsBack, so the
				// add screen can rebuild the same return path.
				Intent intent = new Intent(getApplicationContext(),ItemOptionAddandUpdate.class);
				intent.putExtra("CategoryId", categoryId);
				intent.putExtra("Name", itemName);
				intent.putExtra("MenuLocationId", menuLocationId);
				intent.putExtra("Id", itemId);
				intent.putExtra("UpdateOption", updateOption);
				intent.putExtra("OptionsBack", optionsBack);
				intent.putExtra("CatagorySubItem", catagorySubItem);
				startActivity(intent);
			}
		});
		updateMenuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saveEnabled == true) {
					// A new task is created for each tap, since an AsyncTask instance can be
					// executed only once.
					new SaveOptionTask().execute();
				}
			}
		});
	}

	/**
	 * Shows a blocking dialog and runs two independent requests on a background thread. It then
	 * binds both results on the UI thread and reports a failed item-options request with a toast.
	 */
	public class LoadOptionsTask extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;
		/**
		 * Set only when the item-options request fails. A failure of the catalog request is only
		 * logged.
		 */
		private boolean loadFailed;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CategoryItemOptionsDisplay.this);
			progressDialog.setMessage("Please Wait Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			// Clearing first lets a repeated load rebuild the spinner rather than append to it.
			spinnerItems.clear();
			currentOption = new HashMap<String, String>();
			currentOption.put("Hint", "Choose Option");
			// Index 0 holds the spinner hint
			spinnerItems.add(0, currentOption);
			AppState.getInstance();
			XmlParser parser = new XmlParser();
			String locationId = menuLocationId;

			// The first request asks for the option catalog of menuLocationId. Its OptionName and
			// OptionId become the spinner's AppName and LocationId entries.
			String myxml = "<GetItemOptionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
					+ "<GetAction>GetAllItemOptionsByAppId</GetAction>"
					+ "<LocationId>" + escapeXml(locationId) + "</LocationId>"
					+ "</GetItemOptionRequest>";

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					ServiceUrl.of("https://services.example/Services/ItemOptionService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
			org.apache.http.HttpResponse httpResponse = null;
			Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
			StringEntity se = null;
			try {
				se = new StringEntity(myxml, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			se.setContentType("text/xml");
			httpPost.setHeader("Content-Type",
					"application/xml;charset=UTF-8");
			httpPost.setEntity(se);
			try {
				httpResponse = httpClient.execute(httpPost);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				HttpEntity httpEntity = httpResponse.getEntity();
				String str = EntityUtils.toString(httpEntity);
				Document doc = parser.parseDocument(str);

				NodeList nl = doc.getDocumentElement()
						.getElementsByTagName("ItemOptionsListByMenuItemId");
				int len = nl.getLength();
				System.out.println("Len " + len);

				for (int i = 0; i < len; i++) {
					Node n = nl.item(i);
					NodeList cl = n.getChildNodes();
					System.out.println(cl.getLength());
					if (cl.getLength() != 0) {
						for (int j = 0; j < cl.getLength(); j++) {
							currentOption = new HashMap<String, String>();
							Element en = (Element) cl.item(j);

							currentOption.put("AppName",
									parser.getValue(en, "OptionName")
											.toString());
							currentOption.put("LocationId",
									parser.getValue(en, "OptionId")
											.toString());
							// Inserting at j+1 places a container's children after the hint in
							// document order, so three children land at indices 1, 2 and 3.
							// Positions restart at 1 for every container. Two children of a second
							// container therefore go to indices 1 and 2 and push the earlier rows
							// to 3 through 5.
							spinnerItems.add((j + 1), currentOption);
						}
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// This request sits in its own try, so a failure in the spinner request does not stop
			// the item's options from loading. Any exception here is reported to the user, and the list keeps
			// whatever rows were added before the failure.
			try {
				XmlParser mParser = new XmlParser();
				// The second request sends categoryId as MenuItemId and returns the item's own
				// options, each with nested choices.
				String myxml1 = "<GetItemOptionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<GetAction>GetItemOptionsandChoicesByMenuItemId</GetAction>"
						+ "<MenuItemId>" + escapeXml(categoryId) + "</MenuItemId>"
						+ "</GetItemOptionRequest>";
				DefaultHttpClient mHttpClient = new DefaultHttpClient();
				HttpPost mHttpPost = new HttpPost(
						ServiceUrl.of("https://services.example/Services/ItemOptionService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
				org.apache.http.HttpResponse mHttpResponse = null;

				System.out.println("myxml1" + myxml1);
				Log.i("WCFS", mHttpPost.getMethod() + " " + mHttpPost.getURI().getPath());
				StringEntity se1 = new StringEntity(myxml1, HTTP.UTF_8);
				se1.setContentType("text/xml");
				mHttpPost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				mHttpPost.setEntity(se1);
				mHttpResponse = mHttpClient.execute(mHttpPost);
				Log.i("WCFS", mHttpResponse.getStatusLine().toString());
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				String str1 = EntityUtils.toString(mHttpEntity);
				Document doc1 = mParser.parseDocument(str1);
				NodeList nl1 = doc1.getDocumentElement()
						.getElementsByTagName("ItemOptionsListByMenuItemId");
				int len1 = nl1.getLength();
				System.out.println("Len " + len1);
				for (int i1 = 0; i1 < len1; i1++) {
					Node n1 = nl1.item(i1);
					NodeList cl1 = n1.getChildNodes();
					System.out.println(cl1.getLength());
					if (cl1.getLength() != 0) {
						for (int j = 0; j < cl1.getLength(); j++) {
							currentOption = new HashMap<String, String>();
							final Element en = (Element) cl1.item(j);

							currentOption.put("OptionName",
									mParser.getValue(en, "OptionName")
											.toString());
							currentOption.put("OptionId",
									mParser.getValue(en, "OptionId").toString());
							currentOption
									.put("MultipleSelections",
											mParser.getValue(en,
													"MultipleSelections")
													.toString());
							currentOption.put("Id", mParser.getValue(en, "Id")
									.toString());
							System.out.println("OptionName "
									+ mParser.getValue(en, "OptionName").toString());
							System.out.println("Id "
									+ mParser.getValue(en, "Id").toString());
							// Every option map is appended and its index recorded in
							// headerPositions, and its choice maps follow it. For example, option
							// A with choices a1 and a2 plus option B with b1 give items [A, a1,
							// a2, B, b1] with header positions 0 and 3, starting from an empty
							// list.
							optionsAdapter.items.add(currentOption);
							optionsAdapter.headerPositions
									.add(optionsAdapter.items.size() - 1);
							optionsAdapter.notifyDataSetChanged();
							System.out.println(en.getNodeName());
							// Only elements named ItemOption are searched for Choices. Any other
							// child still becomes a header row, with no choices below it.
							if (en.getNodeName().equalsIgnoreCase("ItemOption")) {
								NodeList nl11 = en
										.getElementsByTagName("Choices");
								int len11 = nl11.getLength();
								System.out.println("Len " + len11);
								for (int i11 = 0; i11 < len11; i11++) {
									Node n11 = nl11.item(i11);
									NodeList cl11 = n11.getChildNodes();
									System.out.println(cl11.getLength());
									if (cl11.getLength() != 0) {
										for (int k = 0; k < cl11.getLength(); k++) {
											currentOption = new HashMap<String, String>();
											final Element en11 = (Element) cl11
													.item(k);
											System.out.println(en11.getNodeName());
											currentOption
													.put("ChoiceName",
															mParser.getValue(
																	en11,
																	"ChoiceName")
																	.toString());
											currentOption
													.put("ChoiceId",
															mParser.getValue(
																	en11,
																	"ChoiceId")
																	.toString());
											// Choice rows carry ChoiceName, ChoiceId and Price but
											// no OptionId. They are tied to their option only by
											// following its header row.
											currentOption.put("Price",
													mParser.getValue(en11, "Price")
															.toString());
											System.out
													.println("ChoiceName "
															+ mParser
																	.getValue(en11,
																			"ChoiceName")
																	.toString());
											optionsAdapter.items
													.add(currentOption);
											optionsAdapter
													.notifyDataSetChanged();
										}

									}
								}
							}
						}

					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				loadFailed = true;
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Binding after both requests finish makes the list and spinner appear together as the
			// dialog closes.
			listView.setAdapter(optionsAdapter);
			ListItemAdapter adapter = new ListItemAdapter(CategoryItemOptionsDisplay.this, spinnerItems);
			locationsSpinner.setAdapter(adapter);
			// Selects the hint at index 0, so no catalog option starts out chosen.
			locationsSpinner.setSelection(0);
			// Here this is the LoadOptionsTask instance, not the activity, so the listener
			// receives the task.
			locationsSpinner.setOnItemSelectedListener(new OptionSpinnerListener(this));
			if (loadFailed) {
				Toast.makeText(getApplicationContext(), "Unable to load options",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Posts the chosen option for this item and reports the outcome. On success it reopens this
	 * activity to show the updated list.
	 */
	public class SaveOptionTask extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;
		public String successMessage;
		public String authorizationError;
		public String errorMessage;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(
					CategoryItemOptionsDisplay.this);
			progressDialog.setMessage("Please Wait Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			saveEnabled = false;
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				AppState.getInstance();
				XmlParser parser = new XmlParser();
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// The request pairs AppState.userId and AppState.companyId with categoryId as
				// MenuItemId and with optionId, all escaped, under the InsertItemOptionsByOptionId
				// action.
				String myxml = "<PostItemOptionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<ItemOption><CreatedUser>"
						+ escapeXml(AppState.userId)
						+ "</CreatedUser>"
						+ "<CompanyId>"
						+ escapeXml(AppState.companyId)
						+ "</CompanyId><MenuItemId>"
						+ escapeXml(categoryId)
						+ "</MenuItemId><OptionId>"
						+ escapeXml(optionId)
						+ "</OptionId></ItemOption><PostAction>InsertItemOptionsByOptionId</PostAction></PostItemOptionRequest>";
				HttpPost httpPost = new HttpPost(
						ServiceUrl.of("https://services.example/Services/ItemOptionService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
				org.apache.http.HttpResponse httpResponse = null;
				System.out.println("options myxml " + myxml);
				DefaultHttpClient httpClient1 = new DefaultHttpClient();
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				StringEntity se = null;
				try {
					se = new StringEntity(myxml, HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				se.setContentType("text/xml");
				httpPost.setHeader("Content-Type",
						"application/xml;charset=UTF-8");
				httpPost.setEntity(se);

				// On an I/O failure errorMessage is set, so onPostExecute shows it and re-enables
				// saving.
				try {
					httpResponse = httpClient1.execute(httpPost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());
					HttpEntity httpEntity = httpResponse.getEntity();
					Document doc = parser.parseDocument(EntityUtils
							.toString(httpEntity));
					Element en = doc.getDocumentElement();
					System.out.println("SuccessMsg "
							+ parser.getValue(en, "SuccessMsg").toString());
					System.out.println("AuthorizationError "
							+ parser.getValue(en, "AuthorizationError").toString());
					System.out.println("ErrorMessage "
							+ parser.getValue(en, "ErrorMessage").toString());

					// All three fields are read from the response root, and onPostExecute decides
					// which one to show.
					successMessage = parser.getValue(en, "SuccessMsg").toString();
					authorizationError = parser.getValue(en, "AuthorizationError")
							.toString();
					errorMessage = parser.getValue(en, "ErrorMessage").toString();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					errorMessage = "Unable to save option";
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					errorMessage = "Unable to save option";
					return null;
				}
				// The status check result is not used
				httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK");
			} catch (Exception exception) {
				// Other exceptions leave the three messages as they were, so onPostExecute may
				// show nothing.
				System.out.println("Service error");
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Re-enabled on every outcome, so the user can retry after an error.
			saveEnabled = true;
			// A non-empty success message takes precedence over an authorization error, which
			// takes precedence over the generic error. Only one toast is shown, and when none is
			// set only the dialog closes.
			if (successMessage != null && !successMessage.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), successMessage,
						Toast.LENGTH_LONG).show();
				// Relaunching with UpdateOption "AppOption" makes the new instance run
				// LoadOptionsTask, so the inserted option appears. This instance is not finished.
				Intent intent = new Intent(CategoryItemOptionsDisplay.this,
						CategoryItemOptionsDisplay.class);
				intent.putExtra("CategoryId", categoryId);
				intent.putExtra("Name", itemName);
				intent.putExtra("MenuLocationId", menuLocationId);
				intent.putExtra("Id", itemId);
				intent.putExtra("UpdateOption", "AppOption");
				intent.putExtra("OptionsBack", optionsBack);
				intent.putExtra("CatagorySubItem", catagorySubItem);
				startActivity(intent);
			} else if (authorizationError != null && !authorizationError.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), authorizationError,
						Toast.LENGTH_LONG).show();
			} else if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), errorMessage,
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
