/*
 * Builds one list item per weekday for editing a driver's schedule. Each item holds time-range
 * rows created in code, and each row has From and To time buttons, a delete icon and an add-zones
 * icon. While populateFromEntries is true, getView rebuilds a day's rows from the schedule entries
 * through addZoneRowDetails. Tapping the day's layout, or checking its toggle while it is empty,
 * appends a blank row through addZoneRow. Every click handler finds its row by walking the list's
 * child views by fixed indices, so the child order built here must be kept. Two AsyncTasks post
 * XML requests: one deletes a saved time range, and the other fetches zones for a time range and
 * shows them in a dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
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
import android.view.WindowManager;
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
import zenriMex.MunchEm.DeliverEm.DynamicChangeSchedule;
import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adapter with one item per day label; getItem and getItemId both return the position. Much of its
 * state sits in public fields that are overwritten each time a row is built, so fields such as
 * timeRow, fromButton or addIcon refer only to the row created most recently.
 */
public class SearchData extends BaseAdapter {
	public LayoutInflater inflater;
	public ArrayList<String> dayLabels;
	/**
	 * Entries read by getView; each map is looked up by the keys day, timefrom, timeto, status and
	 * available_id.
	 */
	public ArrayList<HashMap<String, String>> scheduleEntries = new ArrayList<HashMap<String, String>>();
	/**
	 * Elapsed-realtime stamp of the last accepted From or To click. It is shared by every time
	 * button this adapter creates, so one 2000 ms debounce window covers all rows of all days.
	 */
	public long lastClickTime;

	public Button fromButton, toButton, saveZoneButton;
	/**
	 * Toggle of the day most recently bound in getView; addZoneRowDetails checks it, so getView
	 * must assign it before calling that method.
	 */
	public ToggleButton dayToggle;
	public String weekday, responseMessage;
	/**
	 * weekday, fromTime and toTime are written by the LoadZonesTask constructor and read in its
	 * doInBackground, so a second task created before the first one runs changes the values the
	 * first one sends.
	 */
	public String driverId, fromTime, toTime;

	/**
	 * Static list of ids whose server delete succeeded. DeleteZoneTask adds to it, and the header
	 * and toggle handlers hide again any time row whose hidden id text appears here.
	 */
	public static ArrayList<String> deletedZoneIds = new ArrayList<String>();
	public TextView dayText;
	public View separator, rowDivider;
	public ImageView deleteIcon, addIcon, closeAlertIcon;
	public LinearLayout fromColumn, toColumn, timeRow, dynamicLayout, relativeLayout;
	public ListView zonesList, listView;
	public TextView fromLabel, toLabel, zoneIdText;
	public HashMap<String, String> values;
	/**
	 * Next child index for new rows of days at positions 0 to 6. Each starts from rowOffsets and
	 * moves up by 2 after every addZoneRow call, because each time row is followed by a divider.
	 */
	public int rowCount0, rowCount1, rowCount2, rowCount3, rowCount4,
			rowCount5, rowCount6;

	/**
	 * Statuses of the entries matched for the day being bound in getView. It is cleared at the
	 * start of each call and scanned to decide whether the day's toggle is checked.
	 */
	public ArrayList<String> statusList = new ArrayList<String>();
	public ArrayList<String> statuses = new ArrayList<String>();
	/**
	 * Parent passed to the latest getView call; the click handlers call getChildAt(position) on it
	 * to reach their day row.
	 */
	public ViewGroup parentGroup;
	/**
	 * Starting child index for each of the seven days, copied into rowCount0 to rowCount6 by the
	 * constructor.
	 */
	public ArrayList<Integer> rowOffsets;
	public ArrayList<Integer> positions = new ArrayList<Integer>();
	/**
	 * Static, so the assignment in the constructor replaces the list seen by every instance;
	 * clearAllZones empties it.
	 */
	public static ArrayList<HashMap<String, ArrayList<String>>> availableZones;
	/**
	 * Map for the zone element being parsed in LoadZonesTask; a new map is created for each
	 * element before it is added to zoneList.
	 */
	public static HashMap<String, String> currentZone;
	public static ArrayList<HashMap<String, ArrayList<String>>> zonesCache = new ArrayList<HashMap<String, ArrayList<String>>>();
	/**
	 * Zone id lists keyed by day key, which is the day name plus row index. When a key is present,
	 * LoadZonesTask takes each zone's FavoriteStatus from membership in that list instead of from
	 * the server.
	 */
	public static HashMap<String, ArrayList<String>> favoriteZones = new HashMap<String, ArrayList<String>>();
	public static HashMap<String, ArrayList<String>> zoneMapBackup = new HashMap<String, ArrayList<String>>();
	/**
	 * Zones parsed by the latest LoadZonesTask. It is cleared at the start of each load and passed
	 * to the ZoneAdapter.
	 */
	public static ArrayList<HashMap<String, String>> zoneList = new ArrayList<HashMap<String, String>>();
	/**
	 * Child index for each entry in scheduleEntries; entry i is built with entryIds.get(i) as c,
	 * so this list needs at least as many elements as there are entries.
	 */
	public ArrayList<Integer> entryIds;
	public int convertViewCount = 0;
	public Activity activity;
	/**
	 * While true, getView removes a day's rows and rebuilds them from scheduleEntries. Adding or
	 * deleting a row sets it false, so later getView calls keep the user's edits instead of
	 * redrawing from the entries.
	 */
	public boolean populateFromEntries = true;

	/**
	 * Stores the collaborators and the inflater. When rowCount is not empty it must hold at least
	 * seven values, one per day position, or get(6) throws IndexOutOfBoundsException; an empty
	 * list leaves every counter at 0.
	 */
	public SearchData(DynamicChangeSchedule context, ArrayList<String> days,
			ArrayList<HashMap<String, String>> entries,
			ArrayList<Integer> rowCount, ArrayList<Integer> ids,
			String driverId,
			ArrayList<HashMap<String, ArrayList<String>>> availableZones,
			ListView listView) {

		System.out.println("entering twice"+convertViewCount);
		this.activity = context;
		dayLabels = days;
		this.scheduleEntries = entries;

		this.rowOffsets = rowCount;
		this.entryIds = ids;
		this.driverId = driverId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.availableZones = availableZones;

		this.listView = listView;
		if (this.rowOffsets.size() != 0) {
			rowCount0 = this.rowOffsets.get(0);
			rowCount1 = this.rowOffsets.get(1);
			rowCount2 = this.rowOffsets.get(2);
			rowCount3 = this.rowOffsets.get(3);
			rowCount4 = this.rowOffsets.get(4);
			rowCount5 = this.rowOffsets.get(5);
			rowCount6 = this.rowOffsets.get(6);
		}

	}

	/**
	 * Empties the shared deleted-id list, so later header or toggle taps no longer hide rows again
	 * because of earlier deletes.
	 */
	public static void clearDeletedZones() {
		if (deletedZoneIds != null)
			deletedZoneIds.clear();
	}

	/**
	 * Empties each static zone cache; deletedZoneIds is left as it is and needs clearDeletedZones.
	 */
	public static void clearAllZones() {
		if (favoriteZones != null)
			favoriteZones.clear();
		if (zoneMapBackup != null)
			zoneMapBackup.clear();
		if (availableZones != null)
			availableZones.clear();
		if (zonesCache != null)
			zonesCache.clear();
	}

	/**
	 * Returns the static list itself, not a copy, so a caller that changes it changes which rows
	 * the adapter hides.
	 */
	public static ArrayList<String> getDeletedZones() {
		System.out.println("deletedlist in adapter" + deletedZoneIds);
		return deletedZoneIds;
	}

	// Escapes text placed inside an XML request element.
	private static String escapeXml(String value) {
		// Null is returned unchanged; concatenating it into a request then inserts the text null.
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; for example a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Appends a blank time row set to 09:00 AM to 06:00 PM, plus a divider, to the dynamic layout
	 * of the day at position. c is the child index the new row will take there. The buttons and
	 * icons get c as their id so their handlers can find the row again. The method also checks the
	 * day's toggle and grows the list view's height.
	 */
	public void addZoneRow(final int position, int c, final String day) {
		System.out.println("position in add"+position);
		System.out.println("count in addcheckboxes" + c);
		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		timeLayoutParams.setMargins(20, 0, 0, 0);
		timeRow = new LinearLayout(activity);
		timeRow.setLayoutParams(timeLayoutParams);
		timeRow.setOrientation(LinearLayout.HORIZONTAL);

		deleteIcon = new ImageView(activity);
		addIcon = new ImageView(activity);

		LinearLayout.LayoutParams fromParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		fromColumn = new LinearLayout(activity);
		fromColumn.setLayoutParams(fromParams);
		fromColumn.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams toParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		toParams.setMargins(20, 0, 0, 0);

		toColumn = new LinearLayout(activity);
		toColumn.setLayoutParams(toParams);

		toColumn.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams fromLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		fromLabelParams.gravity = Gravity.CENTER;

		fromLabel = new TextView(activity);
		fromLabel.setText("From");
		fromLabel.setLayoutParams(fromLabelParams);
		fromLabel.setGravity(Gravity.CENTER);
		fromLabel.setTextColor(Color.parseColor("#96959A"));
		fromLabel.setTextSize(16);

		toLabel = new TextView(activity);
		toLabel.setText("To");
		toLabel.setLayoutParams(fromLabelParams);
		toLabel.setGravity(Gravity.CENTER);
		toLabel.setTextColor(Color.parseColor("#96959A"));
		toLabel.setTextSize(16);

		fromButton = new Button(activity);
		toButton = new Button(activity);

		separator = new View(activity);
		LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(2,
				ViewGroup.LayoutParams.MATCH_PARENT);

		separator.setLayoutParams(sepParams);
		separator.setBackgroundColor(Color.parseColor("#DBDADC"));

		// Hidden id text at child index 3 of the row; the header and toggle handlers compare it
		// with deletedZoneIds, and the delete handler in addZoneRowDetails compares it with this
		// same fixed text.
		zoneIdText = new TextView(activity);
		zoneIdText.setVisibility(View.GONE);
		zoneIdText.setText("00000000-0000-0000-0000-000000000000");

		dayText = new TextView(activity);
		dayText.setVisibility(View.GONE);
		// Hidden day key at child index 4: the day name with c appended, for example Monday4 when
		// c is 4. It matches the key passed to LoadZonesTask and the keys of favoriteZones.
		dayText.setText(day + c);

		fromButton.setLayoutParams(fromLabelParams);
		toButton.setLayoutParams(fromLabelParams);

		LinearLayout.LayoutParams deleteIconParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		deleteIconParams.setMargins(0, 0, 5, 0);
		deleteIconParams.gravity = Gravity.CENTER;

		Drawable addzones = activity.getResources().getDrawable(R.drawable.addzones);

		deleteIcon.setLayoutParams(deleteIconParams);
		deleteIcon.setPadding(0, 5, 0, 0);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.delete_button);
		deleteIcon.setImageDrawable(drawable);

		addIcon.setLayoutParams(deleteIconParams);
		addIcon.setPadding(0, 5, 0, 0);
		addIcon.setImageDrawable(addzones);

		// The id text and the separator take the day position as their id, while the buttons and
		// icons take c, the row index.
		zoneIdText.setId(position);
		separator.setId(position);
		fromButton.setTextSize(20);
		toButton.setTextSize(20);
		separator.setPadding(0, 0, 5, 0);

		// Icons and buttons carry c so their handlers can call getChildAt(id) on the dynamic
		// layout and land on their own row.
		deleteIcon.setId(c);
		addIcon.setId(c);

		fromButton.setBackgroundColor(Color.parseColor("#00000000"));
		toButton.setBackgroundColor(Color.parseColor("#00000000"));
		fromButton.setText("09:00 AM");
		toButton.setText("06:00 PM");
		fromButton.setId(c);
		toButton.setId(c);
		fromButton.setOnClickListener(null);
		toButton.setOnClickListener(null);

		View viewdyns = parentGroup.getChildAt(position);

		fromButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View fromZoneView) {
				// Drops the click if the last accepted From or To click was less than 2000 ms ago,
				// so a double tap cannot open two pickers.
				long currentClickTime = SystemClock.elapsedRealtime();
				long elapsedClickTime = currentClickTime - lastClickTime;
				if (elapsedClickTime < 2000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				

				// Walks from the day row to its child 1, the dynamic layout, then to row p, then
				// to child 0, the From column, whose child 1 is the From button. This relies on
				// the child order added below.
				View viewdyn = parentGroup.getChildAt(position);

				int p = fromZoneView.getId();
				System.out.println("p" + p);
				ViewGroup vg1 = (ViewGroup) viewdyn;
				
				ViewGroup vg2 = (ViewGroup) vg1.getChildAt(1);

				View nextChild1 = vg2.getChildAt(p);
				System.out.println("nextChild1" + nextChild1);
				Button fromZoneButton = (Button) ((ViewGroup) ((ViewGroup) nextChild1)
						.getChildAt(0)).getChildAt(1);
				// The text is expected as hh:mm AM or hh:mm PM. For example, 06:30 PM splits into
				// 06 and 30 with PM and gives hour 18 and minute 30; 09:00 AM gives 9; 12:15 PM
				// stays 12.
				if (!TextUtils.isEmpty(fromZoneButton.getText().toString())) {
					String fromText = fromZoneButton.getText().toString();
					String[] fromTextSplit = fromText.split(" "); // Splits
																	// the
																	// string by
																	// white
																	// space.
					String[] fromTimeText = fromTextSplit[0].split(":"); // splits
																			// the
																			// string
																			// by
																			// :
					String fromAmPmText = fromTextSplit[1].toString();

					int hour = 0;
					if (fromAmPmText.toLowerCase().equalsIgnoreCase("am")) {
						hour = Integer.parseInt(fromTimeText[0]);
					} else {
						if (Integer.parseInt(fromTimeText[0]) != 12) {
							hour = Integer.parseInt(fromTimeText[0]) + 12;
						} else {
							hour = Integer.parseInt(fromTimeText[0]);
						}
					}
					int minute = Integer.parseInt(fromTimeText[1]);

					showTimePicker(fromZoneButton, hour, minute,
							fromAmPmText.toLowerCase().toString());
				} else {
					// Empty text opens the picker at the current time instead.
					showCurrentTimePicker(fromZoneButton);
				}
			}
		});

		toButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View toZoneView) {
				long currentClickTime = SystemClock.elapsedRealtime();
				long elapsedClickTime = currentClickTime - lastClickTime;
				if (elapsedClickTime < 2000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();

				int p = toZoneView.getId();
				System.out.println("p" + p);

				// Same walk as the From handler but through child 2, the To column, whose child 1
				// is the To button.
				Button toZoneButton = (Button) ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) parentGroup
						.getChildAt(position)).getChildAt(1)).getChildAt(p))
						.getChildAt(2)).getChildAt(1);
				if (!TextUtils.isEmpty(toZoneButton.getText().toString())) {
					String toText = toZoneButton.getText().toString();
					String[] toTextSplit = toText.split(" "); // Splits the
																// string by
																// white space.
					String[] toTimeText = toTextSplit[0].split(":"); // splits
																		// the
																		// string
																		// by
																		// :
					String amPmText = toTextSplit[1].toString();

					int hour = 0;
					if (amPmText.toLowerCase().equalsIgnoreCase("am")) {
						hour = Integer.parseInt(toTimeText[0]);
					} else {
						if (Integer.parseInt(toTimeText[0]) != 12) {
							hour = Integer.parseInt(toTimeText[0]) + 12;
						} else {
							hour = Integer.parseInt(toTimeText[0]);
						}
					}
					int minute = Integer.parseInt(toTimeText[1]);
					// The lower-cased AM or PM text lets showTimePicker turn 12 AM into hour 0.
					showTimePicker(toZoneButton, hour, minute, amPmText
							.toLowerCase().toString());
				} else {
					showCurrentTimePicker(toZoneButton);
				}

			}
		});
		System.out.println("addView ");
		rowDivider = new View(activity);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		rowDivider.setLayoutParams(dividerParams);
		rowDivider.setBackgroundColor(Color.parseColor("#00000000"));

		// Child 0 of the day row holds the toggle at index 1; adding a row always switches the day
		// on.
		ViewGroup viewParent = (ViewGroup) parentGroup.getChildAt(position);

		ViewGroup ddd = (ViewGroup) viewParent.getChildAt(0);

		ToggleButton toggleButton1 = (ToggleButton) ddd.getChildAt(1);

		toggleButton1.setChecked(true);
		// The row itself is tagged and identified by the day position, not by c.
		timeRow.setTag(position);
		timeRow.setId(position);
		// The click handlers find the id text and the day text at child
		// indices 3 and 4 of this row.
		fromColumn.addView(fromLabel);
		fromColumn.addView(fromButton);
		timeRow.addView(fromColumn);
		timeRow.addView(separator);
		toColumn.addView(toLabel);
		toColumn.addView(toButton);
		timeRow.addView(toColumn);
		timeRow.addView(zoneIdText);
		timeRow.addView(dayText);
		timeRow.addView(deleteIcon);
		timeRow.addView(addIcon);
		// Child 1 of the day row is the dynamic layout. The row and its divider are appended
		// there, so they land at indices c and c+1 when the day's counter matches the layout's
		// child count.
		ViewGroup nextChild = null;
		if (viewParent.getChildAt(1) != null) {
			nextChild = (ViewGroup) viewParent.getChildAt(1);
		}
		View dyn = viewParent.getChildAt(1);
		View dyn1 = viewParent.getChildAt(2);

		System.out.println("nextChild dynamic" + viewdyns + dyn + dyn1);

		System.out.println("nextChild" + viewdyns);

		((ViewGroup) nextChild).addView(timeRow);
		((ViewGroup) nextChild).addView(rowDivider);

		// Final copies let the add-zones handler read this row's buttons after the fromButton and
		// toButton fields are reassigned by a later row.
		final Button rowFromButton = fromButton;
		final Button rowToButton = toButton;
		addIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				AlertDialog.Builder myBuilder = new AlertDialog.Builder(
						activity);
				// Inflates the zone dialog and stores its list, close icon and save button in
				// outer fields, which LoadZonesTask.onPostExecute reads later; a second tap before
				// that task finishes replaces them.
				LayoutInflater inflater = activity.getLayoutInflater();
				View dialogView = inflater.inflate(
						R.layout.deliveryzone_address, null);
				myBuilder.setView(dialogView);

				closeAlertIcon = (ImageView) dialogView
						.findViewById(R.id.closealert);

				WindowManager.LayoutParams params = activity
						.getWindow()
						.getAttributes();
				// Sets the activity window's height to MATCH_PARENT before the task builds and
				// shows the dialog.
				params.height = WindowManager.LayoutParams.MATCH_PARENT;

				activity.getWindow().setAttributes(
						(android.view.WindowManager.LayoutParams) params);

				zonesList = (ListView) dialogView.findViewById(R.id.zoneslist);
				saveZoneButton = (Button) dialogView.findViewById(R.id.savezone);
				System.out.println("day and c" + day +""+ c);

				// The day key is the day name plus c, matching this row's hidden day text; the
				// times are the buttons' current labels, such as 09:00 AM.
				LoadZonesTask zonestask = new LoadZonesTask(day + c,
						rowFromButton.getText().toString(), rowToButton.getText().toString(), day,myBuilder) ;
				zonestask.execute();
			}
		});
		deleteIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// p is the icon's id, which is c: the row's index in the dynamic layout. Its
				// divider sits at p+1.
				int p = view.getId();
				System.out.println("pos"+position);
				
				System.out.println("position in p"+p);
				View zonerow = parentGroup.getChildAt(position);
				ViewGroup vg1 = (ViewGroup) zonerow;
				ViewGroup vg2 = (ViewGroup) vg1.getChildAt(1);

				View nextChild = vg2.getChildAt(p);
				ViewGroup vgtemp = (ViewGroup) nextChild;
				TextView idTextView = (TextView) vgtemp.getChildAt(3);
				TextView dayTextview = (TextView) vgtemp.getChildAt(4);
				System.out.println("id"+idTextView);
				System.out.println("id in text"+idTextView.getText().toString());
				System.out.println("day"+dayTextview);
				System.out.println("day in text"+dayTextview.getText().toString());
				
				// Empties the favourite list stored under this row's day key but keeps the key, so
				// a later LoadZonesTask for that key marks every zone as not favourite.
				if(favoriteZones.containsKey(dayTextview.getText().toString())){
					favoriteZones.get(dayTextview.getText().toString()).clear();
				}

				View nextChild1 = vg2.getChildAt(p + 1);
				System.out.println("nextChildin del" + zonerow);
				System.out.println("nextChild1in del" + nextChild);

				// Rows are hidden rather than removed, so every other row keeps its index and the
				// ids its handlers depend on stay valid.
				nextChild.setVisibility(View.GONE);

				nextChild1.setVisibility(View.GONE);

				View viewParentDelete = vg1.getChildAt(0);

				LinearLayout vgtemp1 = (LinearLayout) vg1.getChildAt(1);

				boolean toggleState = false; // Checker
				// Checks only even indices, which hold time rows; dividers sit at odd indices.
				// isShown also requires every ancestor to be visible. The day stays checked while
				// any row is still shown.
				for (int j = 0; j < vgtemp1.getChildCount()
						&& toggleState == false; j = j + 2) {
					if (vgtemp1.getChildAt(j).isShown()) {
						toggleState = true;
					}
				}

				// Set the checking for day toggle
				ToggleButton alphaToggleButton1 = (ToggleButton) ((ViewGroup) viewParentDelete)
						.getChildAt(1);
				if (toggleState) // If state is true
				{
					alphaToggleButton1.setChecked(true);

				} else {
					alphaToggleButton1.setChecked(false);
				}

				// Marks the day as edited so getView stops rebuilding rows from scheduleEntries.
				populateFromEntries = false;
				DisplayMetrics displayMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
				int width = displayMetrics.widthPixels;

				// Shrinks the list by 160 when the screen is narrower than 800 pixels and by 200
				// otherwise, which reverses the growth applied when the row was added.
				if (width < 800) {
					DynamicChangeSchedule.resizeListView(listView,
							-160);

				} else {
					DynamicChangeSchedule.resizeListView(listView,
							-200);
				}
			}
		});

		// Marks the day as edited, then grows the list by the amount the delete handler later
		// removes: 160 when the display is under 800 pixels wide, otherwise 200.
		populateFromEntries = false;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		if (width < 800) {
			DynamicChangeSchedule.resizeListView(listView, 160);

		} else {
			DynamicChangeSchedule.resizeListView(listView, 200);
		}

	}

	/**
	 * Posts a delete request for one saved time-range id. On success it records the id in
	 * deletedZoneIds on the UI thread; otherwise it shows a toast.
	 */
	public class DeleteZoneTask extends AsyncTask<Void, Void, Void> {
		public String zoneId;
		/**
		 * Set to 1 only when the status line is exactly HTTP/1.1 200 OK and SuccessMsg is not
		 * empty; it stays 0 for any other status, an empty message or a caught I/O error.
		 */
		public int deleteSucceeded;

		public DeleteZoneTask(String zoneId){
			this.zoneId = zoneId;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public Void doInBackground(Void... params) {

			XmlParser xmlparser = new XmlParser();

			HttpClient deleteClient = new DefaultHttpClient();
			HttpPost deletePost = new HttpPost(ServiceUrl.of("https://www.delivery-service.example/Services/DriverService.svc/json/DeleteXml?APIKEY=YOUR_DELETE_API_KEY"));
			// The id is escaped before it is placed inside the AvailableId element.
			String addzoneString = "<DeleteDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AvailableId>"
					+ escapeXml(zoneId)
					+ "</AvailableId><DeleteAction>DeleteChangeScheduleAvailableId</DeleteAction></DeleteDriverRequest>";

			System.out.println("-------- " + addzoneString);
			
			Log.i("WCFS", deletePost.getMethod() + " " + deletePost.getURI().getPath());
			// Relaxes the calling thread's StrictMode policy to permit all operations before the
			// network call.
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.permitAll().build());

			// Post header xml
			StringEntity stringEntity = null;

			try {
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// expected to run.
				stringEntity = new StringEntity(addzoneString, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			stringEntity.setContentType("text/xml");
			deletePost.setHeader("Content-Type",
					"application/xml;charset=UTF-8");
			deletePost.setEntity(stringEntity);

			HttpResponse addzoneResponse = null;

			try {
				addzoneResponse = deleteClient.execute(deletePost);
				Log.i("WCFS", addzoneResponse.getStatusLine().toString());

				String xmls = EntityUtils.toString(addzoneResponse
						.getEntity());
				Document dd = xmlparser.parse(xmls);
				Element ele = dd.getDocumentElement();

				System.out.println("status "
						+ xmlparser.getValue(ele, "SuccessMsg").toString());
				// SuccessMsg is read from the root element; the result then depends on both the
				// exact status line and whether this text is empty.
				responseMessage = xmlparser.getValue(ele, "SuccessMsg")
						.toString();

				if (addzoneResponse.getStatusLine().toString()
						.equals("HTTP/1.1 200 OK")) {
					if (responseMessage.length() == 0) {
						deleteSucceeded = 0;
						System.out.println("times not deleted");
					} else {
						deleteSucceeded = 1;
						System.out.println("times deleted");
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a successful request and after either caught exception, so the
			// connection manager is shut down in each of those cases.
			deleteClient.getConnectionManager().shutdown();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("StatusCount"+deleteSucceeded);
			// onPostExecute runs on the UI thread, so the shared list is updated and the toast is
			// shown there.
			if(deleteSucceeded!=0)
			deletedZoneIds.add(zoneId);
			else
				Toast.makeText(activity, "Zone could not be deleted", Toast.LENGTH_LONG).show();
			
		}
	}

	/**
	 * Fetches the zones for one day and time range into zoneList. It then shows the zone dialog
	 * that the add-zones handler prepared and wires that dialog's list, close icon and save
	 * button.
	 */
	public class LoadZonesTask extends AsyncTask<Void, Void, Void> {
		public Dialog progressdialog;
		private static final String GET_ZONES_SERVICE = "https://www.delivery-service.example/Services/Driverservice.svc/json/GetZonesByDayTimeandDriverid?APIKEY=YOUR_ZONES_API_KEY";

		public String fromTimeValue, toTimeValue, dayValue;
		public AlertDialog.Builder myBuilder;
		/**
		 * dayKey is the day name plus the row index and selects the favourite list in
		 * favoriteZones.
		 */
		public String dayKey, dayName;
		public String city, zoneId, zoneType, shape;
		/**
		 * Set in either catch block, so onPostExecute can tell a failed load from an empty result.
		 */
		private boolean loadFailed;

		public LoadZonesTask(String day, String fromTime, String toTime, String weekday,AlertDialog.Builder myBuilder1) {
			this.dayKey = day;
			SearchData.this.weekday = weekday;
			SearchData.this.fromTime = fromTime;
			SearchData.this.toTime = toTime;
			myBuilder = myBuilder1;

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The progress dialog cannot be cancelled and is dismissed in onPostExecute.
			progressdialog = new Dialog(activity);
			progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressdialog.setContentView(R.layout.dialog);
			progressdialog.setCancelable(false);
			TextView textview = (TextView) progressdialog.findViewById(R.id.textView1);
			textview.setText("Loading ..");
			progressdialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {

			// Clears the shared list first so zones from an earlier load never mix with this one.
			zoneList.clear();

			// getting the available zones from the server

			System.out.println("listOfZones in service" + favoriteZones);
			XmlParser xmlParser = new XmlParser();
			HttpClient serviceClient = new DefaultHttpClient();
			// Every value is escaped before it is inserted; the time fields carry the button
			// labels, such as 09:00 AM.
			String driverString = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><DriverId>"
					+ escapeXml(driverId)
					+ "</DriverId><Fromtime>"
					+ escapeXml(fromTime)
					+ "</Fromtime><Totime>"
					+ escapeXml(toTime)
					+ "</Totime><Type>ChangeSchedule</Type><Weekday>"
					+ escapeXml(weekday) + "</Weekday></GetDriverRequest>";
			String myXml = driverString;

			HttpPost servicePost = new HttpPost(ServiceUrl.of(GET_ZONES_SERVICE));

			System.out.println("myxml" + myXml);

			Log.i("WCFS", servicePost.getMethod() + " " + servicePost.getURI().getPath());
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.permitAll().build());

			// Post header xml
			StringEntity stringEntity = null;

			try {
				stringEntity = new StringEntity(myXml, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			stringEntity.setContentType("text/xml");
			servicePost.setHeader("Content-Type",
					"application/xml;charset=UTF-8");
			servicePost.setEntity(stringEntity);

			HttpResponse serviceResponse = null;

			try {
				serviceResponse = serviceClient.execute(servicePost);
				Log.i("WCFS", serviceResponse.getStatusLine().toString());

				String xmlString = EntityUtils
						.toString(serviceResponse.getEntity());

				Document d = xmlParser.parse(xmlString);

				// Each child of every DriverZonesList element is read as one zone, and the cast
				// below requires each of those children to be an element.
				NodeList structlist = d.getDocumentElement()
						.getElementsByTagName("DriverZonesList");

				for (int i = 0; i < structlist.getLength(); i++) {

					Node structnode = structlist.item(i);

					NodeList structNodes = structnode.getChildNodes();

					int index = structNodes.getLength();

					System.out.println("length AdminAccessedCitiesList"
							+ index);

					if (index != 0) {

						for (int j = 0; j < structNodes.getLength(); j++) {
							System.out
									.println("length1" + structNodes.getLength());

							currentZone = new HashMap<String, String>();
							Element el = (Element) structNodes.item(j);
							System.out.println("listOfZones in service in"
									+ favoriteZones);
							// FavoriteStatus has two sources. When favoriteZones holds dayKey, it
							// is true or false depending on whether that key's list contains the
							// zone id. Otherwise, including when favoriteZones is empty, the
							// server's value is used. Example: a list for Monday4 holding only id
							// A gives A true and every other zone false.
							if (favoriteZones.size() != 0) {
								if (favoriteZones.containsKey(dayKey)) {
									currentZone.put("ZoneName",
											xmlParser.getValue(el, "ZoneName")
													.toString());
									currentZone.put("ZoneId",
											xmlParser.getValue(el, "ZoneId")
													.toString());
									currentZone.put("DispatchMethod",
											xmlParser.getValue(el,
													"DispatchMethod").toString());
									currentZone
											.put("Shape",
													xmlParser.getValue(el,
															"Shape")
															.toString());

									if (favoriteZones.get(dayKey).contains(
											xmlParser.getValue(el, "ZoneId")
													.toString())) {
										currentZone.put("FavoriteStatus",
												"true");

									} else {
										currentZone.put("FavoriteStatus",
												"false");

									}

								} else {

									currentZone.put("ZoneName",
											xmlParser.getValue(el, "ZoneName")
													.toString());
									currentZone.put("ZoneId",
											xmlParser.getValue(el, "ZoneId")
													.toString());
									currentZone.put("DispatchMethod",
											xmlParser.getValue(el,
													"DispatchMethod").toString());
									currentZone
											.put("Shape",
													xmlParser.getValue(el,
															"Shape")
															.toString());
									currentZone
											.put("FavoriteStatus",
													xmlParser.getValue(el,
															"FavoriteStatus")
															.toString());

								}
							} else {
								currentZone.put("ZoneName",
										xmlParser.getValue(el, "ZoneName")
												.toString());
								currentZone.put("ZoneId",
										xmlParser.getValue(el, "ZoneId")
												.toString());
								currentZone.put("DispatchMethod",
										xmlParser.getValue(el, "DispatchMethod")
												.toString());
								currentZone.put("Shape",
										xmlParser.getValue(el, "Shape")
												.toString());
								currentZone.put("FavoriteStatus",
										xmlParser.getValue(el, "FavoriteStatus")
												.toString());

							}

							zoneList.add(currentZone);

						}

					}
				}

			} catch (ClientProtocolException e) {
				// Failures are logged and flagged, and the task still returns normally, so
				// onPostExecute always runs.
				e.printStackTrace();
				loadFailed = true;
			} catch (IOException e) {
				e.printStackTrace();
				loadFailed = true;
			}
			serviceClient.getConnectionManager().shutdown();

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			System.out.println("availableZonesMap"+ availableZones);
			// The dialog is created in every case but shown only when the load succeeded and at
			// least one zone came back; otherwise a toast gives the reason.
			final AlertDialog dialog = myBuilder.create();
			dialog.setCancelable(true);

			if (loadFailed) {
				Toast.makeText(activity, "Could not load zones",
						Toast.LENGTH_LONG).show();
			} else if (zoneList.size() == 0) {
				Toast.makeText(activity, "No Zones Found",
						Toast.LENGTH_LONG).show();

			} else {
				dialog.show();
			}

			// The adapter, the listeners and the progress dismissal are set up even when the
			// dialog is not shown.
			ZoneAdapter zoneAdapter = new ZoneAdapter(activity,
					zoneList, driverId, "Yes");

			zonesList.setAdapter(zoneAdapter);
			// Clears ZoneAdapter.selectedZoneIds after the new adapter is created, so the set
			// starts empty for this dialog.
			ZoneAdapter.selectedZoneIds.clear();
			progressdialog.dismiss();
			zonesList.setOnItemClickListener(new CityItemClickListener(
					this, zoneAdapter));

			closeAlertIcon.setOnClickListener(new DismissClickListener(this,
					dialog));

			saveZoneButton.setOnClickListener(new ZoneSaveListener(
					this, dialog));
		}

	}

	/**
	 * Time picker that stores the button it edits in a static field; the shared timeSetListener
	 * writes the chosen time into that button.
	 */
	public static class HourPickerDialog extends TimePickerDialog {

		/**
		 * Static, so it holds the button of the most recently constructed picker, and the listener
		 * writes to whichever button was assigned last.
		 */
		public static Button targetButton;
		public boolean updating = false;

		public HourPickerDialog(Context context, OnTimeSetListener listener,
				int hourOfDay, int minute, boolean is24HourView,
				Button timeButton) {
			super(context, listener, hourOfDay, minute, is24HourView);
			targetButton = timeButton;
		}

		@Override
		public void onTimeChanged(TimePicker view, int hour, int minute) {
			super.onTimeChanged(view, hour, minute);
			// The title is set again on every change of hour or minute.
			this.setTitle("2. Select Time");
			// The updating flag keeps this handler from being re-entered through setCurrentMinute.
			if (!updating) {
				this.updating = true;
				view.setCurrentMinute(minute);
				this.updating = false;
			}
		}
	}

	/**
	 * Converts the picker's 24-hour value into the hh:mm AM/PM text that the click handlers parse
	 * back. Examples: 18:05 becomes 06:05 PM, 12:30 becomes 12:30 PM, 0:15 becomes 12:15 AM, and
	 * 9:00 becomes 09:00 AM.
	 */
	public OnTimeSetListener timeSetListener = new OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			System.out.println("time1 and time20"+ HourPickerDialog.targetButton);
			System.out.println("Hour "+hourOfDay);
			System.out.println("minute "+minute);

			String minutes = String.format("%02d", minute);
			if (minute == 0) {
				minutes = "00";
			}
			// An hour of 24 is written as 12 AM.
			if (hourOfDay != 24) {
				if (hourOfDay > 12) {
					hourOfDay -= 12;
					HourPickerDialog.targetButton.setText(String.format("%02d",		hourOfDay)+ ":" + minutes + " " + "PM");
				} else if (hourOfDay == 12) {
					HourPickerDialog.targetButton.setText(String.format("%02d",hourOfDay) + ":" + minutes + " " + "PM");
				} else if (hourOfDay < 12) {
					if (hourOfDay == 0) {
						hourOfDay = 12;
					}
					HourPickerDialog.targetButton.setText(String.format("%02d",hourOfDay) + ":" + minutes + " " + "AM");
				}
			} else {
				HourPickerDialog.targetButton.setText(String.format("%02d",(hourOfDay - 12)) + ":" + minutes + " " + "AM");

			}

		}
	};

	/**
	 * Turns 12 AM into hour 0 before opening the picker, because the click handlers keep 12 for
	 * both 12 AM and 12 PM; 12:15 AM therefore opens at 0:15 and 12:15 PM at 12:15.
	 */
	private void showTimePicker(Button timeButton, int hour, int minute,
			String amPmText) {
		if (hour == 12 && amPmText.equalsIgnoreCase("am")) {
			hour = 0;
		}

		// Passing false for is24HourView shows the picker in 12-hour mode.
		TimePickerDialog dialog = new HourPickerDialog(activity,
				timeSetListener, hour,
				minute, false, timeButton);

		dialog.setOnDismissListener(new SoftInputDismissListener(activity));
		dialog.show();
	}

	/**
	 * Opens the picker at the device's current hour and minute, read from two separate Calendar
	 * instances.
	 */
	private void showCurrentTimePicker(Button timeButton) {
		TimePickerDialog dialog = new HourPickerDialog(activity,
				timeSetListener, Calendar.getInstance()
						.get(Calendar.HOUR_OF_DAY),
				Calendar.getInstance().get(Calendar.MINUTE), false, timeButton);
		dialog.setOnDismissListener(new SoftInputDismissListener(activity));
		dialog.show();
	}

	/**
	 * Builds a time row for one saved entry from its times, id and status, and appends it with a
	 * divider to dynamicLayout, the layout of the day being bound in getView. The child order
	 * matches addZoneRow, so the same index walks apply. A status of false adds the row hidden.
	 * Unlike addZoneRow, its delete icon also asks the server to delete the entry, and it does not
	 * resize the list.
	 */
	public void addZoneRowDetails(String timeFrom, String timeTo,
			String status, String availableId, int position, int c, String day) {

		System.out.println("c in addCheckBoxesinside" + c);
		

		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		timeLayoutParams.setMargins(20, 0, 0, 0);

		timeRow = new LinearLayout(activity);
		// Kept in a local variable so its handler can read its own id; the deleteIcon field is not
		// set for this row.
		final ImageView deleteImage = new ImageView(activity);
		addIcon = new ImageView(activity);

		timeRow.setLayoutParams(timeLayoutParams);
		timeRow.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams fromParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		fromColumn = new LinearLayout(activity);
		fromColumn.setLayoutParams(fromParams);
		fromColumn.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams toParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		toParams.setMargins(20, 0, 0, 0);

		toColumn = new LinearLayout(activity);
		toColumn.setLayoutParams(toParams);

		toColumn.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams fromLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		fromLabelParams.gravity = Gravity.CENTER;
		fromLabelParams.setMargins(0, 10, 0, 0);
		fromLabel = new TextView(activity);
		fromLabel.setText("From");
		fromLabel.setBackgroundColor(Color.parseColor("#ffffff"));

		fromLabel.setTextColor(Color.parseColor("#96959A"));
		fromLabel.setTextSize(16);
		fromLabel.setLayoutParams(fromLabelParams);
		fromLabel.setGravity(Gravity.CENTER);

		toLabel = new TextView(activity);
		toLabel.setText("To");
		toLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		toLabel.setTextColor(Color.parseColor("#96959A"));
		toLabel.setTextSize(16);
		toLabel.setLayoutParams(fromLabelParams);
		toLabel.setGravity(Gravity.CENTER);

		fromButton = new Button(activity);
		toButton = new Button(activity);

		fromButton.setLayoutParams(fromLabelParams);
		toButton.setLayoutParams(fromLabelParams);
		fromButton.setTextSize(16);
		toButton.setTextSize(16);
		fromButton.setId(c);
		toButton.setId(c);
		separator = new View(activity);
		LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(2,
				ViewGroup.LayoutParams.MATCH_PARENT);
		separator.setLayoutParams(sepParams);
		separator.setBackgroundColor(Color.parseColor("#DBDADC"));

		zoneIdText = new TextView(activity);
		zoneIdText.setVisibility(View.GONE);
		// The saved availability id goes into the hidden id text at child index 3, where deletes
		// and the deleted-id filtering read it.
		zoneIdText.setText(availableId);

		dayText = new TextView(activity);
		dayText.setVisibility(View.GONE);
		dayText.setText(day + c);

		fromButton.setText(timeFrom);
		toButton.setText(timeTo);

		fromButton.setBackgroundColor(Color.parseColor("#00000000"));
		toButton.setBackgroundColor(Color.parseColor("#00000000"));

		LinearLayout.LayoutParams deleteIconParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		deleteIconParams.setMargins(0, 0, 5, 0);
		deleteIconParams.setMargins(0, 0, 5, 0);
		deleteIconParams.gravity = Gravity.CENTER;

		deleteImage.setLayoutParams(deleteIconParams);
		deleteImage.setPadding(0, 5, 0, 0);
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.delete_button);
		deleteImage.setImageDrawable(drawable);
		deleteImage.setId(c);

		Drawable addzones = activity.getResources().getDrawable(R.drawable.addzones);

		addIcon.setLayoutParams(deleteIconParams);
		addIcon.setPadding(0, 5, 0, 0);
		addIcon.setImageDrawable(addzones);
		addIcon.setId(c);
		

		fromButton.setOnClickListener(null);
		toButton.setOnClickListener(null);

		// Checks the toggle of the day being bound; getView sets the toggle again after its entry
		// loop.
		dayToggle.setChecked(true);

		fromButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentClickTime = SystemClock.elapsedRealtime();
				long elapsedClickTime = currentClickTime - lastClickTime;
				if (elapsedClickTime < 2000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				// Same walk as in addZoneRow: the day row, its dynamic layout, row d, then the
				// From column, whose child 1 is the From button.
				View viewdyn = parentGroup.getChildAt(position);
				System.out.println("pos"+position);

				int d = v.getId();
				System.out.println("p" + d);

				ViewGroup nextChild = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) viewdyn)
						.getChildAt(1)).getChildAt(d)).getChildAt(0);
				Button fromZoneButton = (Button) nextChild.getChildAt(1);

				if (!TextUtils.isEmpty(fromZoneButton.getText().toString())) {
					String fromText = fromZoneButton.getText().toString();
					String[] fromTextSplit = fromText.split(" "); // Splits
																	// the
																	// string by
																	// white
																	// space.
					String[] fromTimeText = fromTextSplit[0].split(":"); // splits
																			// the
																			// string
																			// by
																			// :
					String fromAmPmText = fromTextSplit[1].toString();

					// The extra 12 branch gives the same hours as addZoneRow's parser: AM keeps
					// the hour, 12 PM stays 12, and other PM hours gain 12.
					int hour = 0;
					if (fromAmPmText.toLowerCase().equalsIgnoreCase("am")) {
						hour = Integer.parseInt(fromTimeText[0]);
					} else if (Integer.parseInt(fromTimeText[0]) == 12) {
						hour = Integer.parseInt(fromTimeText[0]);
					} else {
						if (Integer.parseInt(fromTimeText[0]) != 12) {
							hour = Integer.parseInt(fromTimeText[0]) + 12;
						} else {
							hour = Integer.parseInt(fromTimeText[0]);
						}
					}
					int minute = Integer.parseInt(fromTimeText[1]);

					showTimePicker(fromZoneButton, hour, minute,
							fromAmPmText.toLowerCase().toString());
				} else {
					showCurrentTimePicker(fromZoneButton);
				}
			}
		});

		toButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				long currentClickTime = SystemClock.elapsedRealtime();
				long elapsedClickTime = currentClickTime - lastClickTime;
				if (elapsedClickTime < 2000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();

				int d = v.getId();
				System.out.println("p" + d);

				// Same walk through child 2, the To column, to reach its button.
				Button toZoneButton = (Button) ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) parentGroup
						.getChildAt(position)).getChildAt(1)).getChildAt(d))
						.getChildAt(2)).getChildAt(1);

				if (!TextUtils.isEmpty(toZoneButton.getText().toString())) {
					String toText = toZoneButton.getText().toString();
					String[] toTextSplit = toText.split(" "); // Splits the
																// string by
																// white space.
					String[] toTimeText = toTextSplit[0].split(":"); // splits
																		// the
																		// string
																		// by
																		// :
					String amPmText = toTextSplit[1].toString();

					int hour = 0;
					if (amPmText.toLowerCase().equalsIgnoreCase("am")) {
						hour = Integer.parseInt(toTimeText[0]);
					} else {
						if (Integer.parseInt(toTimeText[0]) != 12) {
							hour = Integer.parseInt(toTimeText[0]) + 12;
						} else {
							hour = Integer.parseInt(toTimeText[0]);
						}
					}
					int minute = Integer.parseInt(toTimeText[1]);
					showTimePicker(toZoneButton, hour, minute, amPmText
							.toLowerCase().toString());
				} else {
					showCurrentTimePicker(toZoneButton);
				}

			}
		});

		System.out.println("addView ");
		rowDivider = new View(activity);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		rowDivider.setLayoutParams(dividerParams);
		rowDivider.setBackgroundColor(Color.parseColor("#00000000"));

		fromColumn.addView(fromLabel);
		fromColumn.addView(fromButton);
		timeRow.addView(fromColumn);
		timeRow.addView(separator);
		toColumn.addView(toLabel);
		toColumn.addView(toButton);
		timeRow.addView(toColumn);
		timeRow.addView(zoneIdText);
		timeRow.addView(dayText);
		timeRow.addView(deleteImage);
		timeRow.addView(addIcon);

		// Uses the dynamicLayout field, so this must run during the getView call that assigned it.
		dynamicLayout.addView(timeRow);
		dynamicLayout.addView(rowDivider);

		// Rows for entries whose status is false are added hidden but still take up their indices.
		if (status.equalsIgnoreCase("false")) {
			timeRow.setVisibility(View.GONE);
			rowDivider.setVisibility(View.GONE);
		}
		// Final copies keep this row's buttons for the add-zones handler after the fields move on
		// to later rows.
		final Button rowFromButton = fromButton;
		final Button rowToButton = toButton;
		addIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder myBuilder = new AlertDialog.Builder(
						 activity);
				LayoutInflater inflater =  activity
						.getLayoutInflater();
				View dialogView = inflater.inflate(
						R.layout.deliveryzone_address, null);
				myBuilder.setView(dialogView);

				closeAlertIcon = (ImageView) dialogView
						.findViewById(R.id.closealert);

				WindowManager.LayoutParams params =  activity
						.getWindow()
						.getAttributes();
				params.height = WindowManager.LayoutParams.MATCH_PARENT;

				activity.getWindow().setAttributes(
						(android.view.WindowManager.LayoutParams) params);

				zonesList = (ListView) dialogView.findViewById(R.id.zoneslist);
				saveZoneButton = (Button) dialogView.findViewById(R.id.savezone);
				
				System.out.println("day and c" + day +""+ c);

				// Uses the row's current button text, so edits made in the picker are sent.
				LoadZonesTask zonestask = new LoadZonesTask(day + c,rowFromButton.getText().toString(), rowToButton.getText().toString(), day,myBuilder) ;
				zonestask.execute();

			}
		});
		deleteImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// d is the icon's id, c: the row's index in the dynamic layout; its divider is at
				// d+1.
				int d = v.getId();
				System.out.println("pos"+d);
				
				System.out.println("id"+deleteImage.getId());
				
				System.out.println("position in p"+position);
				View zonerow = parentGroup.getChildAt(position);
				ViewGroup vg2 = (ViewGroup) ((ViewGroup) zonerow).getChildAt(1);

				View nextChild = vg2.getChildAt(d);

				ViewGroup vgtemp = (ViewGroup) nextChild;
				TextView idTextView = (TextView) vgtemp.getChildAt(3);
				TextView dayTextview = (TextView) vgtemp.getChildAt(4);
				
				System.out.println("id"+idTextView);
				System.out.println("id in text"+idTextView.getText().toString());
				System.out.println("day"+dayTextview);
				System.out.println("day in text"+dayTextview.getText().toString());
				// Only a row whose id text differs from the fixed text addZoneRow writes is sent
				// to the server. The row is hidden locally either way, before the server answers.
				if (!idTextView.getText().toString().equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
					DeleteZoneTask deleteZoneTask = new DeleteZoneTask(idTextView.getText().toString());
					deleteZoneTask.execute();
				}
				View nextChild1 = vg2.getChildAt(d+1);
				System.out.println("nextChildin del" + zonerow);
				System.out.println("nextChild1in del" + nextChild);
				
				
				// Empties this day key's favourite list but keeps the key, as in addZoneRow's
				// delete handler.
				if(favoriteZones.containsKey(dayTextview.getText().toString())){
					favoriteZones.get(dayTextview.getText().toString()).clear();
				}
				
				
				
				nextChild.setVisibility(View.GONE);

				nextChild1.setVisibility(View.GONE);

				View viewParentDelete = ((ViewGroup) zonerow).getChildAt(0);

				// Here the scan runs over vg2, the dynamic layout itself, checking even indices
				// where rows sit.
				LinearLayout vgtemp1 = (LinearLayout) vg2;

				boolean toggleState = false; // Checker
				for (int j = 0; j < vgtemp1.getChildCount()
						&& toggleState == false; j = j + 2) {
					if (vgtemp1.getChildAt(j).isShown()) {
						toggleState = true;
					}
				}

				// Set the checking for day toggle
				ToggleButton alphaToggleButton1 = (ToggleButton) ((ViewGroup) viewParentDelete)
						.getChildAt(1);
				if (toggleState) // If state is true
				{
					alphaToggleButton1.setChecked(true);

				} else {
					alphaToggleButton1.setChecked(false);
				}

				// Marks the day as edited; this handler does not resize the list.
				populateFromEntries = false;

			}
		});

	}

	@Override
	public int getCount() {
		// One list item per day label.
		return dayLabels.size();
	}

	@Override
	public Object getItem(int arg0) {
		// The position serves as both the item and its id.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Binds one day: finds its views, stores the day's toggle and dynamic layout in the fields
	 * addZoneRowDetails uses, and wires the header and toggle handlers. It also saves parent in
	 * parentGroup, which those handlers use to find their day row by position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		positions.clear();
		parentGroup = parent;

		System.out.println("convertview"+convertViewCount++);
		View tempView = convertView;
		// A recycled view keeps its earlier time rows unless the rebuild below removes them.
		if (tempView == null) {
			tempView = inflater.inflate(R.layout.dynamic_change_schedule_items,
					null);
		}

		ArrayList<String> values1 = new ArrayList<String>();

		TextView day = (TextView) tempView.findViewById(R.id.textView1);
		// Both fields are overwritten for each bound day, so after getView returns they refer to
		// the last bound item.
		dayToggle = (ToggleButton) tempView.findViewById(R.id.toggle);
		LinearLayout linearlayout = (LinearLayout) tempView
				.findViewById(R.id.linearlayout1);
		 dynamicLayout = (LinearLayout) tempView
				.findViewById(R.id.dynamiclayout);

		TextView zoneslist = (TextView) tempView.findViewById(R.id.zoneslist);

		relativeLayout = (LinearLayout) tempView
				.findViewById(R.id.relativelayout);

		final LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dayParams.setMargins(10, 10, 10, 10);

		relativeLayout.setLayoutParams(dayParams);

		for (int j = 0; j < dayLabels.size(); j++) {
			positions.add(j);
		}

		day.setText(dayLabels.get(position));

		statusList.clear();
		System.out.println("i"+convertViewCount);

		// Rebuilds only while no row has been added or deleted and entries exist; removeAllViews
		// first keeps a rebind from adding the rows twice.
		if ((populateFromEntries) && (scheduleEntries.size() != 0)) {
			dynamicLayout.removeAllViews();
			boolean toggleState = false;
			for (int i = 0; i < scheduleEntries.size(); i++) {

				statuses.clear();
				values = scheduleEntries.get(i);
				System.out.println("values.get(day)"+values.get("day"));
				// An entry belongs to this day when its day value matches the label, ignoring
				// case.
				if ((dayLabels.get(position).equalsIgnoreCase(values.get("day")))
						&& (values.get("timefrom") != "")) {

					System.out.println("-------------"+ i);
					statuses.add(values.get("status"));
					
					statusList.add(values.get("status"));
					
					if (values.get("status").equalsIgnoreCase("false")) {
						dayToggle.setChecked(false);
					}

					
					// The entry's value in entryIds becomes the row's child index c.
					addZoneRowDetails(values.get("timefrom"),values.get("timeto"), values.get("status"),values.get("available_id"), position, entryIds.get(i),values.get("day"));

				}

				// statusList accumulates over the loop and toggleState never resets, so once any
				// matched entry has status true the toggle stays checked. It is unchecked only
				// while every matched entry is false or none has matched. The toggle is set on
				// every pass, so the last pass decides.
				for (int k = 0; k < statusList.size()&& toggleState == false; k++) {
					if (statusList.get(k).equalsIgnoreCase("true")) {
						toggleState = true;
					}
				}

				if (toggleState) // If state is true
				{
					dayToggle.setChecked(true);

				} else {
					dayToggle.setChecked(false);
				}

			}
		}

		// Shows this day's rows again, hides again those whose id is in deletedZoneIds, then
		// appends a new blank row using the day's counter.
		linearlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				View viewdyn = parentGroup.getChildAt(position);

				ViewGroup middleCn = ((ViewGroup) viewdyn);

				ViewGroup viewParent = (ViewGroup) middleCn.getChildAt(1);

				if (viewParent != null) {
					if (viewParent.getChildCount() != 0) {
						// Each pass handles the row at s and its divider at s+1 and then skips
						// ahead by 2, so the layout is expected to hold rows and dividers in
						// pairs.
						for (int s = 0; s < viewParent.getChildCount(); s++) {

							View nextChild = viewParent.getChildAt(s);
							View nextChild1 = viewParent.getChildAt(s + 1);

							ViewGroup vg = (ViewGroup) nextChild;

							TextView idTwo = (TextView) vg.getChildAt(3);

							if (idTwo.getText().toString() != "00000000-0000-0000-0000-000000000000") {
								System.out.println("nextChild"
										+ nextChild);

								nextChild.setVisibility(View.VISIBLE);

								nextChild1.setVisibility(View.VISIBLE);
							}

							System.out.println("deletedlist "
									+ deletedZoneIds);
							// Hiding is applied after showing, so a deleted id stays hidden even
							// when its row was just made visible.
							if(deletedZoneIds.size()!=0){
							for (int e = 0; e < deletedZoneIds.size(); e++) {
								if (idTwo.getText().toString().equals(deletedZoneIds
										.get(e))) {
									nextChild.setVisibility(View.GONE);

									nextChild1.setVisibility(View.GONE);
								}

							}
							}

							s = s + 1;

						}

						// Only positions 0 to 6 have counters, and any other position adds no row.
						// Each counter moves by 2, for one row and one divider.
						if (position == 0) {
							addZoneRow(position, rowCount0, day.getText()
									.toString());
							rowCount0 = rowCount0 + 2;
						} else if (position == 1) {
							addZoneRow(position, rowCount1, day.getText()
									.toString());
							rowCount1 = rowCount1 + 2;
						} else if (position == 2) {
							addZoneRow(position, rowCount2, day.getText()
									.toString());
							rowCount2 = rowCount2 + 2;
						} else if (position == 3) {
							addZoneRow(position, rowCount3, day.getText()
									.toString());
							rowCount3 = rowCount3 + 2;
						} else if (position == 4) {
							addZoneRow(position, rowCount4, day.getText()
									.toString());
							rowCount4 = rowCount4 + 2;
						} else if (position == 5) {
							addZoneRow(position, rowCount5, day.getText()
									.toString());
							rowCount5 = rowCount5 + 2;
						} else if (position == 6) {
							addZoneRow(position, rowCount6, day.getText()
									.toString());
							rowCount6 = rowCount6 + 2;
						}

					} else {
						// Same counter choice when the dynamic layout has no children.
						if (position == 0) {
							addZoneRow(position, rowCount0, day.getText()
									.toString());
							rowCount0 = rowCount0 + 2;
						} else if (position == 1) {
							addZoneRow(position, rowCount1, day.getText()
									.toString());
							rowCount1 = rowCount1 + 2;
						} else if (position == 2) {
							addZoneRow(position, rowCount2, day.getText()
									.toString());
							rowCount2 = rowCount2 + 2;
						} else if (position == 3) {
							addZoneRow(position, rowCount3, day.getText()
									.toString());
							rowCount3 = rowCount3 + 2;
						} else if (position == 4) {
							addZoneRow(position, rowCount4, day.getText()
									.toString());
							rowCount4 = rowCount4 + 2;
						} else if (position == 5) {
							addZoneRow(position, rowCount5, day.getText()
									.toString());
							rowCount5 = rowCount5 + 2;
						} else if (position == 6) {
							addZoneRow(position, rowCount6, day.getText()
									.toString());
							rowCount6 = rowCount6 + 2;
						}

					}
				} else {
					// Same counter choice when the day row has no child at index 1.
					if (position == 0) {
						addZoneRow(position, rowCount0, day.getText().toString());
						rowCount0 = rowCount0 + 2;
					} else if (position == 1) {
						addZoneRow(position, rowCount1, day.getText().toString());
						rowCount1 = rowCount1 + 2;
					} else if (position == 2) {
						addZoneRow(position, rowCount2, day.getText().toString());
						rowCount2 = rowCount2 + 2;
					} else if (position == 3) {
						addZoneRow(position, rowCount3, day.getText().toString());
						rowCount3 = rowCount3 + 2;
					} else if (position == 4) {
						addZoneRow(position, rowCount4, day.getText().toString());
						rowCount4 = rowCount4 + 2;
					} else if (position == 5) {
						addZoneRow(position, rowCount5, day.getText().toString());
						rowCount5 = rowCount5 + 2;
					} else if (position == 6) {
						addZoneRow(position, rowCount6, day.getText().toString());
						rowCount6 = rowCount6 + 2;
					}

				}

			}
		});

		// Unchecking hides every child of the day's dynamic layout without removing it. Checking
		// shows them again, with the same deleted-id filtering as the header, or adds a first
		// blank row when the layout is empty.
		dayToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				View viewdyn = parentGroup.getChildAt(position);

				ViewGroup viewParent = (ViewGroup) ((ViewGroup) viewdyn).getChildAt(1);

				System.out
						.println("((ViewGroup) nextChild).getChildCount()"
								+ ((ViewGroup) viewParent).getChildCount());

				// isChecked already reflects the new state when the click listener runs.
				boolean toggleState = ((ToggleButton) v).isChecked();
				if (toggleState == false) {
					System.out.println("Inside if");
					if (viewParent != null) {
						for (int s = 0; s < viewParent.getChildCount(); s++) {

							View nextChild = viewParent.getChildAt(s);
							System.out.println("nextChild" + nextChild);

							nextChild.setVisibility(View.GONE);
						}
					}
				} else if (((ToggleButton) v).isChecked()) {
					System.out.println("Inside else if");
					System.out.println("View Count "
							+ viewParent.getChildCount());
					if (viewParent.getChildCount() != 0) {

						// Same pairwise walk as the header handler: the row at s, the divider at
						// s+1, then s moves on by 2.
						for (int s = 0; s < viewParent.getChildCount(); s++) {

							View nextChild = viewParent.getChildAt(s);
							View nextChild1 = viewParent.getChildAt(s + 1);

							TextView idTwo = (TextView) ((ViewGroup) nextChild)
									.getChildAt(3);

							if (idTwo.getText().toString() != "00000000-0000-0000-0000-000000000000") {
								System.out.println("nextChild"
										+ nextChild);

								nextChild.setVisibility(View.VISIBLE);

								nextChild1.setVisibility(View.VISIBLE);

							}
							System.out.println("deletedlist "
									+ deletedZoneIds);
							if(deletedZoneIds.size()!=0){
							for (int e = 0; e < deletedZoneIds.size(); e++) {
								if (idTwo.getText().toString().equals(deletedZoneIds
										.get(e))) {
									nextChild.setVisibility(View.GONE);

									nextChild1.setVisibility(View.GONE);
								}

							}
							}
							s = s + 1;

						}

					} else {
						// An empty layout gets its first blank row at the day's counter, which
						// then moves on by 2.
						if (position == 0) {
							addZoneRow(position, rowCount0, day.getText()
									.toString());
							rowCount0 = rowCount0 + 2;
						} else if (position == 1) {
							addZoneRow(position, rowCount1, day.getText()
									.toString());
							rowCount1 = rowCount1 + 2;
						} else if (position == 2) {
							addZoneRow(position, rowCount2, day.getText()
									.toString());
							rowCount2 = rowCount2 + 2;
						} else if (position == 3) {
							addZoneRow(position, rowCount3, day.getText()
									.toString());
							rowCount3 = rowCount3 + 2;
						} else if (position == 4) {
							addZoneRow(position, rowCount4, day.getText()
									.toString());
							rowCount4 = rowCount4 + 2;
						} else if (position == 5) {
							addZoneRow(position, rowCount5, day.getText()
									.toString());
							rowCount5 = rowCount5 + 2;
						} else if (position == 6) {
							addZoneRow(position, rowCount6, day.getText()
									.toString());
							rowCount6 = rowCount6 + 2;
						}
						System.out.println("enteered");

					}
				}

			}
		});

		// The bound view is returned whether it was inflated or recycled.
		return tempView;

	}

}
