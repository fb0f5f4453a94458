/*
 * Provides a screen that adds an item option with its list of choices, or loads an existing option
 * into the same form for editing, by posting XML bodies to web services over HTTP. onCreate reads
 * the mode and ids from the launching intent. LoadOptionsTask then fills the parent-option spinner
 * and, in edit mode, also fetches the option's name, selection type and choices into the form.
 * Saving runs InsertOptionTask, whose returned option id is handed to InsertChoicesTask; that task
 * posts each comma-separated choice and then opens CategoryItemOptionsDisplay. The tasks share the
 * activity's fields (lists, currentEntry, canSubmit), write some of them from background threads,
 * and pass results to one another through them.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import app.util.DebugLog;

import app.ui.AppState;
import app.ui.OptionSelectionListener;
import app.ui.OptionItemSelectedListener;
import app.ui.ListItemAdapter;
import app.ui.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class ItemOptionAddandUpdate extends Activity {

	/**
	 * Menu item id, sent as MenuItemId when inserting and passed back to the next screen; edit
	 * mode replaces it with the category_item_id extra.
	 */
	public String categoryId;
	/**
	 * Sent as LocationId in the insert body and forwarded unchanged to CategoryItemOptionsDisplay.
	 */
	public String menuLocationId;
	/**
	 * id, name, catagorySubItem and optionsBack are read from the intent and are used only as
	 * extras in InsertChoicesTask.onPostExecute.
	 */
	public String id;
	public String name;
	public Spinner parentOptionNameSpinner;
	public Spinner parentChoiceSpinner;
	public Spinner OptionTypeSpinner;
	/**
	 * Read by the save button, which goes on only when this equals "Select", ignoring case; it
	 * must be non-null by then or equalsIgnoreCase throws.
	 */
	public String parentOptionSelection;
	public EditText optionNameEdit;
	public EditText itemOptionsEdit;
	public Button saveButton;
	/**
	 * Scratch map shared by every loader: each row gets a fresh map assigned here before it is
	 * added to a list.
	 */
	public HashMap<String, String> currentEntry;
	/**
	 * Text of the selected OptionTypeSpinner item, sent verbatim as MultipleSelections by
	 * InsertOptionTask.
	 */
	public String multipleSelectionsChoice;
	/**
	 * "AppOption" adds a new option and "UpdateOption" loads an existing one by optionId; it is
	 * always compared ignoring case.
	 */
	public String updateMode;
	public String catagorySubItem;
	public String optionsBack;
	/**
	 * Option id sent by LoadOptionChoicesTask; it must be set before that task runs.
	 */
	public String choiceOptionId;
	/**
	 * optionName and multipleSelections are filled in edit mode from the option lookup; when
	 * several elements come back, the last one wins.
	 */
	public String optionName;
	public String multipleSelections;
	/**
	 * Option to edit, taken from the OptionId extra in UpdateOption mode.
	 */
	public String optionId;
	/** id of the choice picked in the parent-choice spinner (OptionItemSelectedListener) */
	public String optionNameId;
	/** id of the option whose choices were fetched, printed by OptionItemSelectedListener */
	public String fetchOptionId;
	/**
	 * Starts true so the first save can run.
	 */
	public boolean canSubmit = true;
	/**
	 * Choice strings split from itemOptionsEdit after a successful insert, consumed in order by
	 * InsertChoicesTask.
	 */
	public List<String> itemAllChoices = new ArrayList<String>();
	/**
	 * Rows for the parent-option spinner; LoadOptionsTask keeps the Select hint row at index 0.
	 */
	public ArrayList<HashMap<String, String>> OptionsNamelist = new ArrayList<HashMap<String, String>>();

	/**
	 * In edit mode this gains one map per existing choice, holding ChoiceId, ChoiceName and Price.
	 */
	public ArrayList<HashMap<String, String>> ChoiceDetailslist = new ArrayList<HashMap<String, String>>();
	/**
	 * Recreated on each LoadOptionsTask run; collects each loaded choice id followed by ", ".
	 */
	public StringBuilder sb;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before super handles the event, because the touch itself may move focus;
		// only a touch that starts with a text field focused can hide the keyboard.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		// Hide the keyboard when a touch ends outside the focused text field
		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the view's parent coordinates so it can be
			// compared with getLeft and getRight. Example: a view drawn at screen x 100 with left
			// 20 and a touch at rawX 150 give x = 150 + 20 - 100 = 70, which is inside when right
			// is above 70.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme and the no-title feature are set before setContentView, because
		// requestWindowFeature throws once content has been added.
		this.setTheme(R.style.MunchemTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.itemoptionaddandupdate);
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("CategoryId");
		name = intent.getStringExtra("Name");
		menuLocationId = intent.getStringExtra("MenuLocationId");
		id = intent.getStringExtra("Id");
		// The launching intent must carry UpdateOption; the checks below call equalsIgnoreCase on
		// it, and a null value would throw.
		updateMode = intent.getStringExtra("UpdateOption");
		catagorySubItem = intent.getStringExtra("CatagorySubItem");
		optionsBack = intent.getStringExtra("OptionsBack");
		parentOptionNameSpinner = (Spinner) findViewById(R.id.ParentOptionNameSpinner);
		parentChoiceSpinner = (Spinner) findViewById(R.id.ParentOptionChoiceSpinner);
		OptionTypeSpinner = (Spinner) findViewById(R.id.OptionTypeSpinner);
		saveButton = (Button) findViewById(R.id.SaveOption);
		optionNameEdit = (EditText) findViewById(R.id.OptionName);
		itemOptionsEdit = (EditText) findViewById(R.id.ItemOptions);
		ImageView backbutton = (ImageView) findViewById(R.id.tbackbtn);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Both modes load the parent-option list. UpdateOption first swaps in the option id and
		// the category item id so the task can fetch the existing option; any other mode loads
		// nothing.
		if (updateMode.equalsIgnoreCase("AppOption")) {
			new LoadOptionsTask().execute();
		} else if (updateMode.equalsIgnoreCase("UpdateOption")) {
			Intent i = getIntent();
			optionId = i.getStringExtra("OptionId");

			categoryId = i.getStringExtra("category_item_id");
			System.out.println(DebugLog.builder("category_item_id ").append(categoryId).toString());

			new LoadOptionsTask().execute();
		}
		// The spinner reports its initial selection after layout, so multipleSelectionsChoice
		// holds the first item's text until the user picks another.
		OptionTypeSpinner.setSelection(0);
		OptionTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {

						multipleSelectionsChoice = (String) parent
								.getItemAtPosition(position).toString();

					}

					public void onNothingSelected(AdapterView<?> parent) {
						// Do nothing, just another required interface callback
					}
				});
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each check returns without any message and leaves the form as it is.
				if (DebugLog.textLength(optionNameEdit) == 0) {
					return;
				}
				if (!parentOptionSelection.equalsIgnoreCase("Select")) {
					return;
				}
				if (DebugLog.textLength(itemOptionsEdit) == 0) {
					return;
				}

				// canSubmit goes false in InsertOptionTask.onPreExecute and true again when the
				// insert fails or InsertChoicesTask finishes, which blocks a second insert while one
				// is running.
				if (canSubmit) {
					if (updateMode.equalsIgnoreCase("AppOption")) {
						new InsertOptionTask().execute();
					} else if (updateMode.equalsIgnoreCase("UpdateOption")) {

					}
				}
			}
		});
	}

	/**
	 * Background loader for the parent-option spinner and, in UpdateOption mode, for the existing
	 * option's fields and choices. Up to three requests run one after another on the worker
	 * thread, and their results reach the views in onPostExecute.
	 */
	public class LoadOptionsTask extends AsyncTask<Void, String, Void> {
		public final ItemOptionAddandUpdate outer = ItemOptionAddandUpdate.this;
		public ProgressDialog progressDialog;
		public StringBuilder myOptions = new StringBuilder();

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ItemOptionAddandUpdate.this); // self
																				// reference
			progressDialog.setMessage("Please Wait Loading...");
			// Not cancelable, so the form stays covered until onPostExecute dismisses the dialog.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... voi) {
			// Clears the list and puts the Select hint at index 0 before any server rows, so the
			// spinner's first entry is the hint.
			OptionsNamelist.clear();
			sb = new StringBuilder();
			currentEntry = new HashMap<String, String>();
			currentEntry.put("Hint", "Select");

			OptionsNamelist.add(0, currentEntry);
			AppState.getInstance();
			XmlParser myParser = new XmlParser();
			// Asks for all options of the current app, sending AppState.appId in the LocationId
			// element.
			String xmlbody = DebugLog.appendAndBuild(DebugLog
					.builder("<GetItemOptionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetAllItemOptionsByAppId</GetAction><LocationId>"),
					AppState.appId, "</LocationId></GetItemOptionRequest>");
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					ServiceUrl.of("https://api.orderdesk.example/Services/ItemOptionService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

			Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

			StringEntity entity = null;
			try {
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// expected to run, and entity is set.
				entity = new StringEntity(xmlbody, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			entity.setContentType("text/xml");

			httpPost.setHeader("Content-Type",
					"application/xml;charset=UTF-8");

			httpPost.setEntity(entity);

			try {
				HttpResponse response = httpClient.execute(httpPost);

				// write response to log
				Log.i("WCFS", response.getStatusLine().toString());
				String responseBody;
				responseBody = EntityUtils.toString(response.getEntity());
				Document resposeDoc = myParser.parse(responseBody);

				// The children of each ItemOptionsListByMenuItemId element are read as option
				// elements that carry OptionName and OptionId.
				NodeList nods = resposeDoc.getDocumentElement()
						.getElementsByTagName("ItemOptionsListByMenuItemId");
				int len = nods.getLength();
				System.out.println("Len " + len);
				for (int h = 0; h < len; h++) {
					NodeList childnds = nods.item(h).getChildNodes();
					System.out.println(childnds.getLength());
					if (childnds.getLength() != 0) {
						for (int nds = 0; nds < childnds.getLength(); nds++) {

							currentEntry = new HashMap<String, String>();
							Element el = (Element) childnds.item(nds);
							// Stored under AppName and LocationId, the same keys
							// LoadOptionChoicesTask uses, so one ListItemAdapter renders both
							// spinners.
							currentEntry.put("AppName",
									(String) myParser
											.getTagValue(el, "OptionName")
											.toString());
							currentEntry.put("LocationId", (String) myParser
									.getTagValue(el, "OptionId").toString());

							// Inserting at nds + 1 is always in range, because the list already
							// holds the hint plus nds rows. With one list element this keeps the
							// server's order after the hint.
							OptionsNamelist.add(nds + 1, currentEntry);

						}
					}
				}

			} catch (Exception e) {
				// Any network or parse failure is printed and the task carries on, so the list
				// keeps at least the hint row.
				e.printStackTrace();
			}
			// The edit-mode lookups follow: first the option itself, then its choices, both keyed
			// by optionId.
			if (!updateMode.equalsIgnoreCase("AppOption")) {

				if (updateMode.equalsIgnoreCase("UpdateOption")) {
					XmlParser myParser1 = new XmlParser();
					String xmlbody1 = DebugLog.appendAndBuild(DebugLog
							.builder("<GetItemOptionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetOptionsByOptionId</GetAction><OptionId>"),
							optionId, "</OptionId></GetItemOptionRequest>");
					HttpClient httpClient1 = new DefaultHttpClient();
					HttpPost httpPost1 = new HttpPost(
							ServiceUrl.of("https://api.orderdesk.example/Services/ItemOptionService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

					Log.i("WCFS", httpPost1.getMethod() + " " + httpPost1.getURI().getPath());

					StringEntity entity1 = null;
					try {
						entity1 = new StringEntity(xmlbody1, HTTP.UTF_8);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					entity1.setContentType("text/xml");

					httpPost1.setHeader("Content-Type",
							"application/xml;charset=UTF-8");

					httpPost1.setEntity(entity1);

					try {
						HttpResponse response1 = httpClient1.execute(httpPost1);

						// write response to log
						Log.i("WCFS", response1.getStatusLine().toString());
						String responseBody1;
						responseBody1 = EntityUtils
								.toString(response1.getEntity());
						Document resposeDoc1 = myParser1.parse(responseBody1);

						// Only the last element's OptionName and MultipleSelections survive the
						// loop; onPostExecute puts them into the form.
						NodeList nods1 = resposeDoc1.getDocumentElement()
								.getElementsByTagName(
										"ItemOptionSelectByOptionIdList");
						int len1 = nods1.getLength();
						System.out.println("Len " + len1);
						for (int h1 = 0; h1 < len1; h1++) {
							NodeList childnds1 = nods1.item(h1)
									.getChildNodes();
							System.out.println(childnds1.getLength());
							if (childnds1.getLength() != 0) {
								for (int nds1 = 0; nds1 < childnds1.getLength(); nds1++) {

									currentEntry = new HashMap<String, String>();
									Element el1 = (Element) childnds1
											.item(nds1);
									optionName = (String) myParser1
											.getTagValue(el1, "OptionName")
											.toString();
									multipleSelections = (String) myParser1
											.getTagValue(el1,
													"MultipleSelections")
											.toString();
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					XmlParser myParser2 = new XmlParser();
					// Choices are fetched from the choice service, not the option service used
					// above.
					String xmlbody2 = DebugLog.appendAndBuild(DebugLog
							.builder("<GetItemOptionChoiceRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetItemOptionChoicesByOptionId</GetAction><OptionId>"),
							optionId, "</OptionId></GetItemOptionChoiceRequest>");
					HttpClient httpClient2 = new DefaultHttpClient();
					HttpPost httpPost2 = new HttpPost(
							ServiceUrl.of("https://api.orderdesk.example/Services/ItemOptionchoiceService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

					Log.i("WCFS", httpPost2.getMethod() + " " + httpPost2.getURI().getPath());

					StringEntity entity2 = null;
					try {
						entity2 = new StringEntity(xmlbody2, HTTP.UTF_8);
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
					entity2.setContentType("text/xml");

					httpPost2.setHeader("Content-Type",
							"application/xml;charset=UTF-8");

					httpPost2.setEntity(entity2);

					try {
						HttpResponse response2 = httpClient2.execute(httpPost2);

						// write response to log
						Log.i("WCFS", response2.getStatusLine().toString());
						String responseBody2;
						responseBody2 = EntityUtils
								.toString(response2.getEntity());
						Document resposeDoc2 = myParser2.parse(responseBody2);

						NodeList nods2 = resposeDoc2.getDocumentElement()
								.getElementsByTagName(
										"ItemOptionChoicesListByOptionId");
						int len2 = nods2.getLength();
						System.out.println("Len " + len2);
						for (int h2 = 0; h2 < len2; h2++) {
							NodeList childnds2 = nods2.item(h2)
									.getChildNodes();
							System.out.println(childnds2.getLength());
							if (childnds2.getLength() != 0) {
								for (int nds2 = 0; nds2 < childnds2.getLength(); nds2++) {

									currentEntry = new HashMap<String, String>();
									Element el2 = (Element) childnds2
											.item(nds2);
									currentEntry.put("ChoiceId",
											(String) myParser2
													.getTagValue(el2,
															"ChoiceId")
													.toString());

									currentEntry.put("ChoiceName",
											(String) myParser2
													.getTagValue(el2,
															"ChoiceName")
													.toString());
									currentEntry.put(
											"Price",
											(String) myParser2.getTagValue(el2,
													"Price").toString());

									// Each choice is kept as a map and also written into myOptions
									// as ChoiceName/Price followed by ", ", the format
									// InsertOptionTask later splits on commas and slashes.
									ChoiceDetailslist.add(currentEntry);

									myOptions.append(myParser2.getTagValue(el2,
											"ChoiceName").toString()
											+ "/"
											+ myParser2.getTagValue(el2,
													"Price").toString()
											+ ", ");
									sb.append(myParser2.getTagValue(el2,
											"ChoiceId").toString()
											+ ", ");

								}
								// Removes the comma of the final ", " but keeps its space, so
								// "Small/1.00, Large/2.00, " becomes "Small/1.00, Large/2.00 ". It
								// runs once per list element that has children, right after that
								// element's choices.
								myOptions.deleteCharAt(myOptions.length() - 2);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Edit mode fills the form from the fetched fields before the parent spinner is
			// rebuilt.
			if (!updateMode.equalsIgnoreCase("AppOption")) {
				if (updateMode.equalsIgnoreCase("UpdateOption")) {
					optionNameEdit.setText(optionName);
					Spinner levelSpinner = OptionTypeSpinner;
					String selectedLevel = multipleSelections;
					int i = 0;
					// Picks the spinner position whose item equals multipleSelections. If none
					// matches, position 0 is used; if several match, the last match wins.
					for (int position = 0; position < levelSpinner.getCount(); position++) {
						if (levelSpinner.getItemAtPosition(position).equals(
								selectedLevel)) {
							i = position;
						}
					}

					levelSpinner.setSelection(i);
					// Shows the choices in the same comma-and-slash text that a save would parse.
					itemOptionsEdit.setText(myOptions.toString());
				}

			}

			// The adapter, the initial selection and the listener are set on every run, in any
			// mode; the listener is attached after setSelection(0).
			ListItemAdapter dataAdapter = new ListItemAdapter(
					ItemOptionAddandUpdate.this, OptionsNamelist);
			parentOptionNameSpinner.setAdapter(dataAdapter);
			parentOptionNameSpinner.setSelection(0);

			parentOptionNameSpinner
					.setOnItemSelectedListener(new OptionSelectionListener(this));
		}
	}

	/**
	 * Rows for the parent-choice spinner, rebuilt by LoadOptionChoicesTask with the Select hint at
	 * index 0.
	 */
	public ArrayList<HashMap<String, String>> choiceEntries = new ArrayList<HashMap<String, String>>();

	/**
	 * Fetches the choices of choiceOptionId into choiceEntries and binds them to the parent-choice
	 * spinner. It mirrors the first request of LoadOptionsTask but builds rows from ChoiceName and
	 * ChoiceId.
	 */
	public class LoadOptionChoicesTask extends AsyncTask<Void, String, Void> {
		public final ItemOptionAddandUpdate owner = ItemOptionAddandUpdate.this;
		public ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ItemOptionAddandUpdate.this); // self
																				// reference
			progressDialog.setMessage("Please Wait Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... voi) {
			// Same hint-first layout as OptionsNamelist; each row again goes through the shared
			// currentEntry field.
			choiceEntries.clear();

			currentEntry = new HashMap<String, String>();
			currentEntry.put("Hint", "Select");

			choiceEntries.add(0, currentEntry);
			AppState.getInstance();
			XmlParser myParser = new XmlParser();
			String xmlbody = DebugLog.appendAndBuild(DebugLog
					.builder("<GetItemOptionChoiceRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetItemOptionChoicesByOptionId</GetAction><OptionId>"),
					choiceOptionId, "</OptionId></GetItemOptionChoiceRequest>");
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					ServiceUrl.of("https://api.orderdesk.example/Services/ItemOptionchoiceService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

			Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

			StringEntity entity = null;
			try {
				entity = new StringEntity(xmlbody, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			entity.setContentType("text/xml");

			httpPost.setHeader("Content-Type",
					"application/xml;charset=UTF-8");

			httpPost.setEntity(entity);

			try {
				HttpResponse response = httpClient.execute(httpPost);

				// write response to log
				Log.i("WCFS", response.getStatusLine().toString());
				String responseBody;
				responseBody = EntityUtils.toString(response.getEntity());
				Document resposeDoc = myParser.parse(responseBody);

				NodeList nods = resposeDoc.getDocumentElement()
						.getElementsByTagName("ItemOptionChoicesListByOptionId");
				int len = nods.getLength();
				System.out.println("Len " + len);
				for (int h = 0; h < len; h++) {
					NodeList childnds = nods.item(h).getChildNodes();
					System.out.println(childnds.getLength());
					if (childnds.getLength() != 0) {
						for (int nds = 0; nds < childnds.getLength(); nds++) {

							currentEntry = new HashMap<String, String>();
							Element el = (Element) childnds.item(nds);
							currentEntry.put("AppName",
									(String) myParser
											.getTagValue(el, "ChoiceName")
											.toString());
							currentEntry.put("LocationId", (String) myParser
									.getTagValue(el, "ChoiceId").toString());

							// As in LoadOptionsTask, index nds + 1 is always valid because the
							// hint plus nds rows already sit in the list.
							choiceEntries.add(nds + 1, currentEntry);

						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			ListItemAdapter dataAdapter = new ListItemAdapter(
					ItemOptionAddandUpdate.this, choiceEntries);
			parentChoiceSpinner.setAdapter(dataAdapter);
			parentChoiceSpinner.setSelection(0);
			parentChoiceSpinner
					.setOnItemSelectedListener(new OptionItemSelectedListener(
							this));
		}
	}

	/**
	 * Posts one new option built from the form and AppState and records whether the service
	 * answered with a 200 status line. On success it splits the choices text and starts
	 * InsertChoicesTask with the new id.
	 */
	public class InsertOptionTask extends AsyncTask<Void, String, Void> {
		public ProgressDialog progressDialog;
		/**
		 * Stays 0 until doInBackground decides; then 1 for an exact "HTTP/1.1 200 OK" status line
		 * and 2 for any other. It remains 0 if an exception escapes first.
		 */
		public int insertResult;
		/**
		 * OptionId read from the response's root element and passed to InsertChoicesTask.
		 */
		public String newOptionId;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ItemOptionAddandUpdate.this);
			progressDialog.setMessage("Please Wait Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			canSubmit = false;
		}

		@Override
		public Void doInBackground(Void... voi) {
			AppState.getInstance();

			try {
				XmlParser myParser2 = new XmlParser();

				HttpClient httpClient2 = new DefaultHttpClient();

				// MaxSize and MinSize are always sent as 0. The option name is HTML-encoded so
				// characters such as & or < do not break the XML body.
				String xmlbody2 = "<PostItemOptionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><ItemOption><CreatedUser>"
						+ AppState.userId + "</CreatedUser><Active>true</Active><AppId>" + AppState.appId
						+ "</AppId><CompanyId>" + AppState.companyId + "</CompanyId><LocationId>" + menuLocationId
						+ "</LocationId><MaxSize>0</MaxSize><MenuItemId>" + categoryId
						+ "</MenuItemId><MinSize>0</MinSize><MultipleSelections>" + multipleSelectionsChoice
						+ "</MultipleSelections><OptionName>"
						+ TextUtils.htmlEncode(optionNameEdit.getText().toString())
						+ "</OptionName></ItemOption><PostAction>InsertItemOption</PostAction></PostItemOptionRequest>";

				HttpPost httpPost2 = new HttpPost(
						ServiceUrl.of("https://api.orderdesk.example/Services/ItemOptionService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
				System.out.println("options myxml " + xmlbody2);

				HttpClient httpCledit_sev_runnableient = new DefaultHttpClient();
				Log.i("WCFS", httpPost2.getMethod() + " " + httpPost2.getURI().getPath());

				StringEntity entity2 = null;
				try {
					entity2 = new StringEntity(xmlbody2, HTTP.UTF_8);
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				entity2.setContentType("text/xml");

				httpPost2.setHeader("Content-Type",
						"application/xml;charset=UTF-8");

				httpPost2.setEntity(entity2);

				// If execute throws, response stays null and the status check below throws into
				// the outer catch; insertResult then stays 0 and onPostExecute reports failure.
				HttpResponse response = null;
				try {
					response = httpCledit_sev_runnableient
							.execute(httpPost2);

					// write response to log
					Log.i("WCFS",
							response.getStatusLine().toString());

					Document resposeDoc = myParser2.parse(EntityUtils
							.toString(response.getEntity()));

					Element el = resposeDoc.getDocumentElement();

					System.out.println("OptionId "
							+ (String) myParser2.getTagValue(el,
									"OptionId").toString());
					newOptionId = (String) myParser2.getTagValue(el,
							"OptionId").toString();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The whole status line is compared, so "HTTP/1.1 201 Created" or another protocol
				// version counts as failure (2).
				if (response.getStatusLine().toString()
						.equals("HTTP/1.1 200 OK")) {
					insertResult = 1;
					return null;
				} else {
					insertResult = 2;
					return null;
				}

			} catch (Exception e) {
				System.out.println("Service error");
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Results other than 1 close the dialog, show a message and allow saving again.
			if (insertResult == 1) {
				DebugLog.appendAndPrint(DebugLog.builder("NewOptionId"), newOptionId, System.out);
				Toast.makeText(ItemOptionAddandUpdate.this, "Option Inserted",
						Toast.LENGTH_LONG).show();

				DebugLog.printConcat("ItemOptions1", itemOptionsEdit.getText().toString(), System.out);
				// Choices are cut on commas, and count is the number of commas, so count + 1
				// bounds the parts. Example: "Small/1.00,Large/2.00," has 2 commas, split returns
				// 2 parts, and 2 choices result; "a,,b" gives 3, one of them empty. Spaces stay,
				// so ", Large/2.00" yields " Large/2.00".
				String s = itemOptionsEdit.getText().toString();

				String separatator[] = s.split(",");
				String arrayOfString = s;
				char onlyComma = ',';
				int count = 0;
				for (int i = 0; i < arrayOfString.length(); i++) {
					if (arrayOfString.charAt(i) == onlyComma)
						count++;
				}

				itemAllChoices.clear();
				// split() drops trailing empty parts, so never read past its result
				for (int i = 0; i < count + 1 && i < separatator.length; i++) {
					itemAllChoices.add(separatator[i]);
				}

				// The new id goes into the constructor, and canSubmit stays false until
				// InsertChoicesTask finishes.
				new InsertChoicesTask(newOptionId).execute();
			} else {
				canSubmit = true;
				Toast.makeText(ItemOptionAddandUpdate.this, "Option not inserted",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Posts each entry of itemAllChoices as its own choice request under one option id, then
	 * re-enables saving and opens CategoryItemOptionsDisplay.
	 */
	public class InsertChoicesTask extends AsyncTask<Void, String, Void> {
		public ProgressDialog progressDialog;
		/**
		 * SuccessMsg from the most recent response that parsed, so the toast shows whatever the
		 * last answered choice reported.
		 */
		public String successMessage;
		/**
		 * Shadows the activity's optionId; inside this task it is the id returned by
		 * InsertOptionTask.
		 */
		public String optionId;

		public InsertChoicesTask(String newoptionId) {
			optionId = newoptionId;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ItemOptionAddandUpdate.this);
			progressDialog.setMessage("Inserting options...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... voi) {
			AppState.getInstance();

			for (int i = 0; i < itemAllChoices.size(); i++) {
				String choice = (String) itemAllChoices.get(i);
				// A slash separates the name from the price. With limit -1, empty parts are kept,
				// so "Fries/" yields name "Fries" and price "" and index 1 always exists;
				// "Fries/1.50/x" uses 1.50 and ignores the rest.
				if (choice.contains("/")) {
					String separatator[] = choice.split("/", -1);
					DebugLog.appendAndPrint(DebugLog.builder("sepatator "), separatator[0], System.out);
					DebugLog.appendAndPrint(DebugLog.builder("sepatator "), separatator[1], System.out);

					String option = separatator[0];
					String amt = separatator[1];
					try {

						XmlParser myParser2 = new XmlParser();

						HttpClient httpClient2 = new DefaultHttpClient();

						// The name and the price are both HTML-encoded before they go into the XML
						// body.
						String xmlbody2 = "<PostItemOptionChoiceRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><ItemOptionChoices><CreatedUser>"
								+ AppState.userId + "</CreatedUser><ChoiceDescription></ChoiceDescription><ChoiceName>"
								+ TextUtils.htmlEncode(option) + "</ChoiceName><CompanyId>" + AppState.companyId
								+ "</CompanyId><OptionId>" + optionId + "</OptionId><Price>" + TextUtils.htmlEncode(amt)
								+ "</Price></ItemOptionChoices><PostAction>InsertItemOptionChoices</PostAction></PostItemOptionChoiceRequest>";

						HttpPost httpPost2 = new HttpPost(
								ServiceUrl.of("https://api.orderdesk.example/Services/ItemOptionChoiceService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
						System.out.println("options choices myxml " + xmlbody2);

						HttpClient httpCledit_sev_runnableient = new DefaultHttpClient();
						Log.i("WCFS", httpPost2.getMethod() + " " + httpPost2.getURI().getPath());

						StringEntity entity2 = null;
						try {
							entity2 = new StringEntity(xmlbody2, HTTP.UTF_8);
						} catch (UnsupportedEncodingException e2) {
							e2.printStackTrace();
						}
						entity2.setContentType("text/xml");

						httpPost2.setHeader("Content-Type",
								"application/xml;charset=UTF-8");

						httpPost2.setEntity(entity2);

						// A failed request leaves response null; the status check then throws, the
						// outer catch prints it, and the loop moves on to the next choice.
						HttpResponse response = null;
						try {
							response = httpCledit_sev_runnableient
									.execute(httpPost2);

							// write response to log
							Log.i("WCFS",
									response.getStatusLine().toString());

							Document resposeDoc = myParser2.parse(EntityUtils
									.toString(response.getEntity()));

							Element el = resposeDoc.getDocumentElement();

							System.out
									.println("SuccessMsg "
											+ (String) myParser2.getTagValue(
													el, "SuccessMsg")
													.toString());
							successMessage = (String) myParser2.getTagValue(
									el, "SuccessMsg").toString();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Whether the status is 200 or not, the loop goes on to the next choice;
						// no per-choice result is kept.
						if (response.getStatusLine().toString()
								.equals("HTTP/1.1 200 OK")) {

							continue;
						} else {

							continue;
						}

					} catch (Exception e) {
						System.out.println("Service error");
						e.printStackTrace();
					}
				} else {
					// A choice without a slash is posted with a price of 0.00 and its whole text
					// as the name.
					System.out.println("else");
					try {

						XmlParser myParser2 = new XmlParser();

						HttpClient httpClient2 = new DefaultHttpClient();

						String xmlbody2 = "<PostItemOptionChoiceRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><ItemOptionChoices><CreatedUser>"
								+ AppState.userId + "</CreatedUser><ChoiceDescription></ChoiceDescription><ChoiceName>"
								+ TextUtils.htmlEncode(choice) + "</ChoiceName><CompanyId>" + AppState.companyId
								+ "</CompanyId><OptionId>" + optionId
								+ "</OptionId><Price>0.00</Price></ItemOptionChoices><PostAction>InsertItemOptionChoices</PostAction></PostItemOptionChoiceRequest>";

						HttpPost httpPost2 = new HttpPost(
								ServiceUrl.of("https://api.orderdesk.example/Services/ItemOptionChoiceService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
						System.out.println("options choices myxml " + xmlbody2);

						HttpClient httpCledit_sev_runnableient = new DefaultHttpClient();
						Log.i("WCFS", httpPost2.getMethod() + " " + httpPost2.getURI().getPath());

						StringEntity entity2 = null;
						try {
							entity2 = new StringEntity(xmlbody2, HTTP.UTF_8);
						} catch (UnsupportedEncodingException e2) {
							e2.printStackTrace();
						}
						entity2.setContentType("text/xml");

						httpPost2.setHeader("Content-Type",
								"application/xml;charset=UTF-8");

						httpPost2.setEntity(entity2);

						HttpResponse response = null;
						try {
							response = httpCledit_sev_runnableient
									.execute(httpPost2);

							// write response to log
							Log.i("WCFS",
									response.getStatusLine().toString());

							Document resposeDoc = myParser2.parse(EntityUtils
									.toString(response.getEntity()));

							Element el = resposeDoc.getDocumentElement();

							System.out
									.println("SuccessMsg "
											+ (String) myParser2.getTagValue(
													el, "SuccessMsg")
													.toString());
							successMessage = (String) myParser2.getTagValue(
									el, "SuccessMsg").toString();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						if (response.getStatusLine().toString()
								.equals("HTTP/1.1 200 OK")) {

							continue;
						} else {

							continue;
						}

					} catch (Exception e) {
						System.out.println("Service error");
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Saving is re-enabled once every choice has been tried, whatever each request
			// returned.
			canSubmit = true;
			progressDialog.dismiss();
			Toast.makeText(ItemOptionAddandUpdate.this.getApplicationContext(), successMessage,
					Toast.LENGTH_LONG).show();
			// The next screen always gets UpdateOption set to AppOption, along with the values
			// carried in from the launching intent.
			Intent i = new Intent(ItemOptionAddandUpdate.this,
					CategoryItemOptionsDisplay.class);
			i.putExtra("CategoryId", categoryId);
			i.putExtra("Name", name);
			i.putExtra("MenuLocationId", menuLocationId);
			i.putExtra("Id", id);
			i.putExtra("UpdateOption", "AppOption");
			i.putExtra("OptionsBack", optionsBack);
			i.putExtra("CatagorySubItem", catagorySubItem);
			startActivity(i);

		}
	}
}
