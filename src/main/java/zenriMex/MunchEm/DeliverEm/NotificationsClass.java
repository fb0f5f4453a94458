/*
 * Holds one order's widgets and values as public fields. Two picker listeners accept a delivery
 * date and time and reject choices in the past. Helpers send order status, notification and driver
 * assignment requests to RestaurantService. Each network helper builds a loadingDialog on context,
 * formats the current local time as "yyyy-MM-dd'T'HH:mm:ss", converts it with toJsonDate, and puts
 * it in a request with orderId2 and roleName. The response callback gets the activity, the dialog,
 * the status and the unconverted timestamp. The static helpers read the activity's fields
 * directly, so orderId2, roleName, appName, userId and context must be set before any of them
 * runs.
 */
/*
 * Shows one order's details and delivery progress to staff. loadOrder posts the order id to the
 * restaurant service. When a response arrives, it copies the first order and the first timeline
 * entry into string fields, turning each blank value into an empty string. Those fields then drive
 * the screen in a fixed sequence: the title and action buttons, the placed and expected times,
 * payment and progress circles, step buttons and timeline rows, and finally either the marketing
 * summary or the customer, restaurant and bill sections. orderId2, orderStatus, roleName, context
 * and every view field must be set before loadOrder runs. An IOException failure opens a retry
 * dialog that calls loadOrder again.
 */
/*
 * Handles results returned to this Activity, keyed by request code. For code 1888, a camera
 * thumbnail is JPEG-compressed, Base64-encoded and sent through a SubmitReceiptTask
 * tagged as a manual or normal order. For code 100, the location-settings answer is logged, and
 * the pending flag is cleared on cancel. For code 111, the order screen switches to its completed
 * state. All three branches rely on public fields that must already be assigned before a result
 * arrives.
 */
/*
 * Shows one delivery order to a driver or dispatcher and lets them move it through assignment,
 * confirmation, pickup, on-the-way and completion, with extra actions for signature, receipt
 * photo, notes, phone calls and map directions. onCreate settles the order id, the manual-order
 * flag and the role from saved state, a notification's preferences or intent extras. It then binds
 * the views, wires every handler and calls loadOrder or loadOrderDetails. Handlers treat shared
 * string fields such as assignedDriver, assignedUserId, onWayStatus and deliveredUserName as
 * progress markers, so those must hold non-null values before any button is pressed. All buttons
 * share one two-second tap guard.
 */
/*
 * Shows the full details of one order. loadOrderDetails fetches the order through a Retrofit
 * RestaurantService call. The callback copies the first order-detail record and the first
 * claim-status record into the activity's String fields, then draws prices, addresses, item rows,
 * the handling timeline and the workflow buttons from those fields. orderId2, orderStatus, roleName
 * and manualOrder must be set before the call, because the callback reads them. A network
 * failure opens a retry dialog that calls loadOrderDetails again. A successful load ends by
 * attaching map-direction listeners.
 */
/*
 * Lets a delivery driver confirm an order's delivery time and keeps location updates running for
 * an Android activity. checkLocationSettings asks Play services whether the device's location
 * settings fit locationRequest, starts updates through fusedLocationClient on success, and either
 * way finally calls checkLocationPendingActions. stopLocationUpdates removes the same locationCallback,
 * so both methods must see the same callback object. showDeliveryDialog turns a slider choice into
 * a confirmation time, compares it with the customer's requested time (deliveryDate2 plus orderTime),
 * and either calls updateOrderStatus("Confirmed") at once or asks the driver first. It writes
 * groupName (the time sent with the confirmation) and confirmedDate, and sets canConfirm back to true whenever the driver declines.
 */
/*
 * Runs an order-status screen for a delivery driver. Button clicks reach onClick, which checks the
 * orderStatus string and then shows a message, starts a status update or opens a scheduling
 * dialog. On the scheduling path, onClick calls showTimerDialog, which fills the hour, minute,
 * year, month and dayOfMonth fields from orderTime and deliveryDay. That dialog's date and time
 * buttons call showDialog, which reaches onCreateDialog to build pickers from those same fields.
 * Order and driver details live in public fields that must be filled before any button is pressed,
 * because the handlers call methods on them directly.
 */
/*
 * Shows one delivery order and lets a driver claim it, submit a receipt or signature, load its
 * group order details, and open map directions to the delivery address. Each network action runs
 * as an AsyncTask: it builds an XML request around orderId2, posts it to an order service on a
 * background thread, reads SuccessMsg from the XML reply, and then updates the views on the main
 * thread. A successful claim always starts a GroupLoadingTask, which gives the parsed reply to
 * OrderDetailsLoader on the UI thread and collects group member summaries. Map navigation is gated
 * by addressLookupPending, which AddressResultReceiver checks each time an address result arrives.
 */
/*
 * Shows the full details of one delivery or pickup order and drives its staff and driver workflow
 * controls. After the inner GroupLoadingTask ends, its onPostExecute reads the order values held in
 * the task and in the activity's public fields, then writes money, customer, timing and payment
 * text into the views. It lays out the item table for group orders and sets every workflow
 * button's look, label and clickability from which actors and timestamps are present. For users
 * whose role does not contain Driver, it also loads the location's drivers into driverList.
 * AddressResultReceiver handles the result of an address lookup: it retries, warns the user, or
 * opens map navigation.
 */
/*
 * An Android activity that reports an order delay to a remote service and reacts to the results of
 * a background address lookup. DelayNotifyTask shows a blocking loading dialog and builds an XML
 * request from the activity's shared fields (manualOrder, orderId2, userId, roleName, appName). It
 * posts the request and stores the response's SuccessMsg in claimResult. Back on the UI thread it
 * dismisses the dialog and reloads either the order or its details. AddressResultReceiver retries
 * fetchCurrentAddress on result code 0 and opens map navigation when addressLookupPending is set,
 * so those fields must be filled before either one runs.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.location.LocationRequest;
import app.ui.ReceiptsResponseCallback;
import app.ui.OrderStatusCallback;
import app.ui.RecipientStatusCallback;
import app.ui.AssignedOrderSummaryCallback;
import app.ui.ReceiptGridAdapter;
import app.model.request.RestaurantOrderRequest;
import app.model.request.RestaurantOrder;
import app.model.request.RestaurantPayload;
import app.order.response.RestaurantEnvelope;
import app.order.response.OrderItemState;
import app.order.response.RestaurantOrderHolder;
import app.review.OrderAction;
import app.network.RetrofitProvider;
import app.network.RestaurantService;
import app.network.ServiceUrl;
import app.restaurant.model.OrderMetadata;
import app.restaurant.model.AppOrderPayload;
import app.restaurant.model.RestaurantOrderWrapper;
import app.ui.FareCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import app.order.model.AddressInfo;
import app.order.model.GenerateIdRequest;
import app.order.model.OrderListResponse;
import app.order.model.OrderTimeline;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.List;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import app.ui.AppState;
import java.io.ByteArrayOutputStream;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.karumi.dexter.Dexter;
import app.ui.AlarmSoundPlayer;
import app.ui.DriverListAdapter;
import app.ui.LocationUpdateCallback;
import app.ui.PermissionCallback;
import app.util.NetworkUtils;
import zenriMex.MunchEm.activities.DeliverEm_Home;
import zenriMex.MunchEm.activities.DriverAddNotes;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import app.util.DebugLog;
import app.util.LoadingDialog;
import app.order.model2.Address2;
import app.order.model2.DeliveryAddress;
import app.order.model2.ItemOption;
import app.order.model2.MenuItem2;
import app.order.model2.OptionChoice;
import app.order.model2.NamedEntity;
import app.order.model2.OrderDetails;
import app.order.model2.OrderInfo;
import app.order.model2.OrderItem;
import app.order.model2.OrderItemOption;
import app.order.model2.OrderTimelineDetail;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.IntentSender;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import zenriMex.MunchEm.services.GetAddressIntentService;
import java.util.TimeZone;
import android.os.AsyncTask;
import app.ui.OrderDetailsLoader;
import app.ui.XmlParser;
import pos.clover.CloverConfig;
import retrofit2.Retrofit;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import app.core.util.NetworkSetup;
import org.apache.http.protocol.HTTP;

// Activity with the order's view fields, the date and time pickers, and the helpers that send
// order, driver and status updates to the restaurant service.
/**
 * All order data lives in public fields, so any code holding this Activity can read or change
 * them. loadOrder overwrites most of the string fields on every successful response.
 */
/**
 * Every view and order field read in onActivityResult is assigned outside this class's shown
 * methods; if any is still null when request 111 succeeds, that branch throws.
 */
//class definition
// Displays the detailed view of an order and the buttons to change the status of the order
/**
 * Activity whose public fields hold both the view references and the parsed order state, declared
 * as a View.OnClickListener. Most String fields are filled inside the response callback just
 * before the views read them. Fields the callback reads but never writes, such as orderStatus,
 * roleName, locationName or manualOrder, keep whatever value they had when loadOrderDetails
 * was called.
 */
/**
 * The activity's fields are shared state: the inner task classes read the order fields and write
 * claimResult, groupMemberMap and the view fields directly, because each inner instance holds a
 * reference to the activity.
 */
/**
 * Most String fields hold order values as text, and an empty string means a workflow step has not
 * happened yet. onPostExecute calls equalsIgnoreCase directly on assignedDriver, receiptFlag,
 * signatureFlag, assignedUserId, onWayStatus, confirmedBy2, notifiedDelayUserName, deliveredUserName,
 * completedUserName, convenienceFee, entityType, orderStatus, orderTime and deliveryDate2. All of these must be
 * non-null before it runs, or it throws NullPointerException. The inner classes reach every view
 * and value through NotificationsClass.this, so this activity is the only shared state.
 */
/**
 * The inner tasks and the receiver share state with the activity through the public fields below
 * rather than through parameters.
 */
public class NotificationsClass extends Activity implements View.OnClickListener {

	/**
	 * Assigned 0 in the static initializer below rather than at the declaration.
	 */
	public static final int DIALOG_ID;
	public ImageView hangoutImage;
	public String orderUrl;
	public Dialog confirmDialog;
	public Button deliveryTimeButton;
	public String orderId;
	public Dialog groupLoadingDialog;
	public Button deliveryDateButton;
	public String taxTotal;
	public Button deliveryTimeText;
	public String authCode;
	public Button deliveryDateText;
	public TextView assignedTotal;
	public Button confirmButton;
	public String nameText;
	/**
	 * Set by timeSetListener to the minute picked, before that time is checked against the dates.
	 */
	public int minute;
	public String token;
	public byte[] imageBytes;
	public TextView cancelTime;
	public String userId2;
	public String imageBase64;
	public String groupDate;
	public double distance;
	public LinearLayout timeSection;
	public TableRow serviceRow;
	public String groupDayDate;
	public TableRow promotionRow;
	public String orderType;
	public TextView assignedDriverTotal;
	public TableRow mileageRow2;
	public LinearLayout assignedDriverLayout;
	public TextView pickedupLable;
	public TableRow confirmedDriverNotesRow;
	public String groupId;
	public TableRow balanceRow;
	public TableLayout orderTable;
	public TableRow tripRow;
	public TableLayout itemTable;
	public String orderTypeId;
	public View cancelView;
	public String paidDate;
	public View assignedView;
	public TableRow.LayoutParams rowParams;
	public String paypalConfirmationCode;
	public HashMap<String, String> detailMap;
	public View pickedView;
	public String settleDate;
	public HashMap<String, String> groupMemberMap;
	public String currencyrate;
	public String paypalPaymentId;
	public ImageView receiptImage;
	public String paypalFee;
	public String acceptedTime;
	public ReceiptGridAdapter replyProgressBarGridAdapter;
	public String onTheWayText;
	public String itemName;
	public String tipTotal;
	public String subTotal;
	public TextView deliveredTimeView;
	public String assignedDate;
	public TextView deliveredTotal;
	public TextView deliveredAmount3;
	public String assignedId;
	public String locationPhone;
	public String cancelledBy;
	public String cancelledTime;
	public String assignedAmount;
	public String userNotes;
	public String instructions;
	public String pickedUpTime;
	public String deliveredTime;
	public String confirmedAmount;
	public String deliveredAmount;
	public String pickedUpDriver;
	public TextView discountTitle;
	public String deliveredAmount2;
	public TextView cancelledLable;
	public String confirmedAmount2;
	public TextView totalView;
	public String locationPhone2;
	public TextView tipView;
	public Button updateButton;
	public String locationName3;
	public String locationName4;
	public Button completeButton;
	public Button deliveryCompleteButton;
	public String assignedDriverName;
	public TextView cancelDriverNotesView;
	public String deliveryFee;
	public Button messageButton;
	public String serviceChargeAmount;
	public TextView cancelTimeView;
	public String mileageCharge;
	public String groupName;
	public TextView extraSpot;
	public Button mapButton;
	public Button closeButton;
	public TextView confirmedDriverUpdatedTime;
	public TextView confirmedDriverNotesView;
	public TextView confirmedDriverUpdatedBy;
	public String promotionCodeValue;
	public TextView assignedTimeView;
	/**
	 * Set by timeSetListener. It keeps the 24-hour value for afternoon times, but a picked hour of
	 * 0 is rewritten to 12.
	 */
	public int hour;
	public TextView vipOrder;
	/**
	 * Updated by dateSetListener only when the picked date is not earlier than today.
	 */
	public int year;
	public TextView acceptedTime2;
	public TextView distanceCovered;
	/**
	 * Holds the 1-based month number (January is 1), because dateSetListener overwrites the
	 * 0-based picker value.
	 */
	public int month;
	public String convenienceAmount;
	public TextView assignedDriverView2;
	public int dayOfMonth;
	public TextView vipView;
	public String pickedUpAmount;
	public TextView confirmedByView2;
	/**
	 * Receives the "yyyy-MM-dd" string built in dateSetListener. That string is written before the
	 * past-date check, so a rejected date still lands here.
	 */
	public String customerRequest;
	public TextView claimedByView;
	public String imageUrl;
	public AlertDialog dialog;
	public String imageResponse;
	public Dialog progressDialog;
	public String imageObject;
	public boolean canPickup = true;
	public int retryCount = 0;
	public int attemptCount = 0;
	public ArrayList<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();

	/**
	 * Builds a zero-padded "yyyy-MM-dd" string from the picker and compares it with today in the
	 * same format. A past date gets a toast. Otherwise the date is stored in year, month and
	 * dayOfMonth and shown on deliveryDateButton.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
			// DatePicker months are 0-based, so a selectedMonth of 2 with a selectedDay of 5 gives
			// the parts "03" and "05".
			int monthNumber = selectedMonth + 1;
			customerRequest = String.valueOf(selectedYear) + "-" + String.format("%02d", (monthNumber)) + "-" + String.format("%02d", (selectedDay));

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Today is formatted and then parsed again so that both sides are midnight dates. Only
			// the day counts, and picking today compares equal and is accepted.
			String todayDate = dateFormat.format(Calendar.getInstance().getTime());

			try {
				// A positive result means today comes after the picked date, which is the only
				// case treated as past.
				if (dateFormat.parse(todayDate).compareTo(dateFormat.parse(customerRequest)) > 0) {
					Toast.makeText(NotificationsClass.this, "You have Selected Past Date", Toast.LENGTH_LONG).show();
				} else {
					year = selectedYear;
					month = selectedMonth;
					// This replaces the 0-based value assigned just above, so month ends up
					// 1-based.
					month = monthNumber;
					dayOfMonth = selectedDay;
					customerRequest = String.valueOf(selectedYear) + "-"
							+ String.format("%02d", (month)) + "-"
							+ String.format("%02d", (dayOfMonth));

					// deliveryDateButton now holds the accepted date, which timeSetListener later
					// reads as the selected date.
					deliveryDateButton.setText(customerRequest);
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Turns the picked 24-hour time into "hh:mm AM/PM" text. It then shows that text on
	 * deliveryTimeButton only if the date on deliveryDateButton allows it, judged against today
	 * and the date in deliveryDateText.
	 */
	public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int selectedMinute) {
			hour = hourOfDay;
			minute = selectedMinute;
			String timeText = null;
			if (hourOfDay != 24) {
				// Afternoon hours drop 12: a picked 15:07 becomes "03:07 PM".
				if (hourOfDay > 12) {
					timeText = String.format("%02d", (hour - 12)) + ":" + String.format("%02d", (minute)) + " PM";
				} else if (hourOfDay == 12) {
					// Noon keeps 12 and gets PM, so 12:30 becomes "12:30 PM".
					timeText = String.format("%02d", (hour)) + ":" + String.format("%02d", (minute)) + " PM";
				} else if (hourOfDay < 12) {
					// Midnight shows as 12: a picked 0:30 becomes "12:30 AM".
					if (hourOfDay == 0) {
						hour = 12;
					}
					timeText = String.format("%02d", (hour)) + ":" + String.format("%02d", (minute)) + " AM";
				}
			} else {
				timeText = String.format("%02d", (hour - 12)) + ":" + String.format("%02d", (minute)) + " AM";
			}
			// deliveryDateText holds the limiting delivery date. deliveryDateButton, read next,
			// holds the date accepted by dateSetListener.
			String deliveryDate = deliveryDateText.getText().toString();
			String selectedDate = deliveryDateButton.getText().toString();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String todayDate = dateFormat.format(Calendar.getInstance().getTime());
			try {
				Date d1 = dateFormat.parse(deliveryDate);
				Date d2 = dateFormat.parse(selectedDate);
				Date d3 = dateFormat.parse(todayDate);
				System.out.println("deliverydate " + d1);
				System.out.println("Selecteddate " + d2);
				System.out.println("Todaydate " + d3);
				// Both times are parsed with "hh:mm a" and no date part, so the comparisons below
				// look only at the time of day.
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("hh:mm a");
				Date deliveryTime = dateFormat2.parse(deliveryTimeText.getText().toString());
				Date selectedTime = dateFormat2.parse(timeText);
				// When the chosen date is today, the time must be equal to or later than
				// deliveryTimeText. An earlier time gets the "past time" toast and the button
				// stays unchanged.
				if (d2.equals(d3)) {
					System.out.println("equals1");
					if(deliveryTime.compareTo(selectedTime) == 0) {
						deliveryTimeButton.setText(timeText);
					}
					if (deliveryTime.compareTo(selectedTime) > 0) {
						System.out.println("oldDate:  " + deliveryTime);
						System.out.println("newDate:  " + selectedTime);
						Toast.makeText(getApplicationContext(), "You have Selected Past Time", Toast.LENGTH_LONG).show();
					}
					if (deliveryTime.compareTo(selectedTime) < 0) {
						System.out.println("oldDate1:  " + deliveryTime);
						System.out.println("newDate1:  " + selectedTime);
						deliveryTimeButton.setText(timeText);
					}
				}
				// When the chosen date equals the delivery date, any time is accepted without a
				// time check.
				if (d2.equals(d1)) {
					deliveryTimeButton.setText(timeText);
				}
				// Dates strictly between today and the delivery date accept any time. A date
				// outside that range leaves the button unchanged and shows no message.
				if (d2.after(d3) && d2.before(d1)) {
					System.out.println("between");
					deliveryTimeButton.setText(timeText);

				}
			}
			catch (Exception e)
			{

			}
		}
	};

	static {
		// The only assignment of the static final DIALOG_ID.
		DIALOG_ID = 0;
	}

	/**
	 * Sends an OrderItemState notification addressed to recipientId instead of activity.userId.
	 * RecipientStatusCallback also receives recipientId, unlike in the two-argument overload.
	 */
	public static void sendStatusNotification(NotificationsClass activity, String status, String recipientId) {
		Context context = activity.context;
		// The loadingDialog is built on activity.context, so that field must already be set.
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		loadingDialog.setAnimationSpeed(2);
		loadingDialog.show();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			System.out.println("Formated date null");
			Calendar calendar = Calendar.getInstance();
			// The pattern has no zone field, so the text is device-local wall-clock time with no
			// offset.
			simpleDateFormat.setTimeZone(calendar.getTimeZone());
			String currentDate = simpleDateFormat.format(calendar.getTime());
			// Only the value converted by toJsonDate goes into the request. The callback gets the
			// unconverted currentDate.
			String updateDate = activity.toJsonDate(currentDate);
			OrderItemState orderItemState = new OrderItemState(updateDate, status, activity.orderId2, recipientId, activity.roleName);
			RestaurantOrderHolder orderHolder = new RestaurantOrderHolder(orderItemState);
			restaurantService.updateManualOrderStatus(new RestaurantEnvelope(orderHolder)).enqueue(new RecipientStatusCallback(activity, loadingDialog, status, currentDate, recipientId));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception before the call is handed off, such as a null field, ends with a() on
			// the loadingDialog, and no request is sent.
			loadingDialog.dismiss();
		}
	}

	/**
	 * Does nothing until currentLocation has been set. After that it starts an address lookup each
	 * time it is called.
	 */
	public static void checkLocationPendingActions(NotificationsClass activity) {
		if (activity.currentLocation != null) {
			activity.fetchCurrentAddress();
		}
	}

	/**
	 * Sends a RestaurantOrder of type "Driver" that carries driverId twice, along with orderId2,
	 * status, versionName and roleName. It is wrapped with the escaped appName and passed to
	 * assignOrderDriver, with AssignedOrderSummaryCallback receiving driverId.
	 */
	public static void assignDriver(NotificationsClass activity, String status, String driverId) {
		Context context = activity.context;
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		loadingDialog.setAnimationSpeed(2);
		loadingDialog.show();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			activity.fetchDeliveryDate(activity.locationId);
			System.out.println("Formated date null");
			Calendar calendar = Calendar.getInstance();
			simpleDateFormat.setTimeZone(calendar.getTimeZone());
			String currentDate = simpleDateFormat.format(calendar.getTime());
			String updateDate = activity.toJsonDate(currentDate);
			RestaurantOrder restaurantOrder = new RestaurantOrder("Driver", updateDate, "YOUR-STORE-ID", driverId, "", activity.orderId2, status,
					activity.versionName, "", driverId, activity.roleName);
			// Every "&" in appName becomes "&amp;", so "A&B" is sent as "A&amp;B". A null appName
			// throws here and ends in the catch below.
			RestaurantOrderRequest orderRequest = new RestaurantOrderRequest(activity.appName.replaceAll("&", "&amp;"), restaurantOrder);
			restaurantService.getDriverAssignedOrderSummary(new RestaurantPayload(orderRequest)).enqueue(new AssignedOrderSummaryCallback(activity, loadingDialog, status, currentDate, driverId));
		} catch (Exception e) {
			e.printStackTrace();
			// When the request cannot be built or sent, the dialog gets a(), and
			// AssignedOrderSummaryCallback is never reached.
			loadingDialog.dismiss();
		}
	}

	/**
	 * Empties receiptList first (telling the gallery's adapter, which holds that list) and then asks
	 * GetReceiptsandSignature for the receipts and signature of the order, handing the activity to
	 * ReceiptsResponseCallback.
	 */
	public static void fetchDriverList(NotificationsClass activity, String locationId, String userId) {
		try {
			activity.receiptList.clear();
			if (activity.receiptAdapter != null) activity.receiptAdapter.notifyDataSetChanged();
			RetrofitProvider.getRetrofit().create(RestaurantService.class).getReceiptsAndSignature(new OrderAction(locationId, userId)).enqueue(new ReceiptsResponseCallback(activity));
		} catch (Exception e) {
			// A failure is only logged, which leaves receiptList empty.
			e.printStackTrace();
		}
	}

	// Converts "MM/dd/yyyy hh:mm:ss a" to "yyyy-MM-dd"; null when the input does not parse
	/** Compares two "hh:mm a" times by clock time, or as strings where either does not parse. */
	public static int compareTimes(String dueTime, String doneTime) {
		try {
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
			return timeFormat.parse(dueTime).compareTo(timeFormat.parse(doneTime));
		} catch (Exception e) {
			return dueTime.compareTo(doneTime);
		}
	}

	public static String toShortDate(NotificationsClass activity, String dateTime) {
		// The time part must parse with "hh" and an AM/PM marker, but the output pattern drops it,
		// so every time on the same day gives the same string.
		SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
		String shortDate;
		try {
			shortDate = outputFormat.format(inputFormat.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
			shortDate = null;
		}
		return shortDate;
	}

	/**
	 * Same flow as the three-argument overload, but the recipient is always activity.userId and
	 * the response goes to OrderStatusCallback.
	 */
	public static void sendStatusNotification(NotificationsClass activity, String status) {
		Context context = activity.context;
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		loadingDialog.setAnimationSpeed(2);
		loadingDialog.show();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			System.out.println("Formated date null");
			Calendar calendar = Calendar.getInstance();
			simpleDateFormat.setTimeZone(calendar.getTimeZone());
			String currentDate = simpleDateFormat.format(calendar.getTime());
			String updateDate = activity.toJsonDate(currentDate);
			OrderItemState orderItemState = new OrderItemState(updateDate, status, activity.orderId2, activity.userId, activity.roleName);
			RestaurantOrderHolder orderHolder = new RestaurantOrderHolder(orderItemState);
			restaurantService.updateManualOrderStatus(new RestaurantEnvelope(orderHolder)).enqueue(new OrderStatusCallback(activity, loadingDialog, status, currentDate));
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	/**
	 * An instance version of the status update. It builds an OrderMetadata whose fields depend
	 * on whether the status is "Confirmed", wraps it with the escaped appName, and sends it
	 * through getDriverAssignedOrder to FareCallback.
	 */
	public final void updateOrderStatus(String status) {
		Context activity = context;
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		loadingDialog.setAnimationSpeed(2);
		loadingDialog.show();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			fetchDeliveryDate(locationId);
			System.out.println("Formated date null");
			Calendar calendar = Calendar.getInstance();
			simpleDateFormat.setTimeZone(calendar.getTimeZone());

			String currentDate = simpleDateFormat.format(calendar.getTime());
			String updateDate = toJsonDate(currentDate);
			OrderMetadata orderStatusRequest;

			// The comparison ignores case, so "confirmed" and "CONFIRMED" also take the branch
			// that carries a confirm date.
			if (status.equalsIgnoreCase("Confirmed")) {
				long gmtDate = dateToGmtMillis(confirmedDate);

				// The millisecond value is wrapped as "/Date(<millis>)/": 1500 becomes
				// "/Date(1500)/".
				String confirmDate = "/Date(" + gmtDate + ")/";

				// With no driverName2, the slot after versionName carries groupName.
				if (TextUtils.isEmpty(driverName2)) {
					orderStatusRequest = new OrderMetadata("YOUR-STORE-ID", confirmDate, orderId2, status, updateDate, versionName, groupName,userId,roleName);
				}
				else
				{
					// A driver name without a phone also falls back to groupName.
					if (TextUtils.isEmpty(driverPhone)) {
						orderStatusRequest = new OrderMetadata("YOUR-STORE-ID", confirmDate, orderId2, status, updateDate, versionName, groupName,userId,roleName);
					}
					else
					{
						// Only when both driverName2 and driverPhone are non-empty does
						// driverPhone replace groupName in that slot.
						orderStatusRequest = new OrderMetadata("YOUR-STORE-ID", confirmDate, orderId2, status, updateDate, versionName, driverPhone,userId,roleName);
					}
				}
			}
			else
			{
				// Any other status uses the shorter constructor, which has no confirm date and
				// passes "" in the slot that carries groupName or driverPhone for Confirmed.
				orderStatusRequest = new OrderMetadata("YOUR-STORE-ID", orderId2, status, updateDate, versionName, "",userId,roleName);
			}

			// "&" is escaped here the same way as in assignDriver. A null appName throws and ends
			// in the catch.
			AppOrderPayload orderAppRequest = new AppOrderPayload(appName.replaceAll("&","&amp;"),orderStatusRequest);
			RestaurantOrderWrapper orderStatusUpdateWrapper = new RestaurantOrderWrapper(orderAppRequest);
			// FareCallback gets this activity, the dialog, the status and the unconverted
			// timestamp.
			restaurantService.getDriverAssignedOrder(orderStatusUpdateWrapper).enqueue(new FareCallback(this, loadingDialog, status, currentDate));
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}
	/**
	 * Expected in the form yyyy-MM-ddTHH:mm:ss. The response handler splits it on "T" and cuts the
	 * date apart by fixed character positions.
	 */
	public String orderDateTime;
	public String restaurantLocation;
	public LinearLayout customerLayout;
	public String orderNotes;
	public TextView marketingTotalText;
	public TableRow marketingTotalRow;
	public String notifiedDelayDateTime;
	public TableRow.LayoutParams rowLayoutParams;
	public String pickedUpDateTime;
	public String deliveredDateTime;
	public String confirmedDateTime;
	public String completedDateTime;
	public String claimedDateTime;
	public String assignedDateTime;
	public String customerAddressValue;
	public String restaurantName;
	public TextView orderNumberText;
	public String notifiedDelayUserName;
	/**
	 * Derived from currencyCode in the response handler and prefixed to every amount shown on
	 * screen.
	 */
	public String currencySymbol;
	public String currencyCode;
	public TextView orderDateText;
	public String restaurantPhone;
	public String customerPhone;
	public String paypalTransactionId;
	public TextView restaurantHeading;
	public String paypalAmount;
	public TextView marketingLabel;
	public Button smsButton;
	public TextView customerLabel;
	/**
	 * Holds a copy of customerPhone when it is non-empty, otherwise null, so readers of this field
	 * must handle null.
	 */
	public String phoneNumber;
	public TextView itemsHeading;
	public TextView customerEmailText;
	public TextView itemCountText;
	public int imageCount;
	public Dialog popupDialog;

	// Loads the order's details from the server and fills the order screen.
	public final void loadOrder() {
		// a() on loadingDialog is called on every exit path: at the end of the failure callback,
		// at the end of the response callback, and in the catch block below.
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		loadingDialog.setAnimationSpeed(2);
		loadingDialog.show();
		try {
			// Any exception thrown while obtaining the service or issuing the call is caught at
			// the bottom of this method. Such exceptions never reach the callbacks.
			RestaurantService nse = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			// The request carries only orderId2, wrapped in GenerateIdRequest. Everything shown on
			// the screen comes from the OrderListResponse handled in the anonymous callback passed
			// to N.
			nse.getManualOrderClaimStatus(new GenerateIdRequest(orderId2))
					.enqueue(new Callback<OrderListResponse>() {

						// This callback receives a Throwable. Only an IOException builds the retry
						// dialog. Any other Throwable falls through to a() and leaves the screen
						// unchanged.
						@Override
						public void onFailure(Call<OrderListResponse> call, Throwable t) {
							if (t instanceof IOException) {

								LayoutInflater factory = LayoutInflater.from(NotificationsClass.this);
								// Inflated with no parent because the view becomes the dialog's
								// content through setView.
								final View text_entry_view = factory.inflate(R.layout.toast_alert, null);

								AlertDialog.Builder adb = new AlertDialog.Builder(NotificationsClass.this);
								adb.setView(text_entry_view);
								// The dialog cannot be dismissed with back or an outside tap, so
								// the retry text is the only way out.
								adb.setCancelable(false);
								TextView retry = text_entry_view.findViewById(R.id.retry);
								ImageView success_img = text_entry_view.findViewById(R.id.image);
								TextView error_msg = text_entry_view.findViewById(R.id.ErrorMessage);
								// The layout's image is hidden and the retry text shown, so the
								// dialog displays just the error message and the retry action.
								success_img.setVisibility(View.GONE);
								retry.setVisibility(View.VISIBLE);
								error_msg.setText("No internet! Please try again.");
								error_msg.setTextColor(Color.parseColor("#000000"));
								retry.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {

										// ignore repeated taps within two seconds
										if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
											return;
										}
										// The timestamp is stored before the connection check. A
										// tap that finds no connection still starts a new
										// two-second window.
										lastClickTime = SystemClock.elapsedRealtime();
										// When g_2.a returns true, the dialog is dismissed and
										// loadOrder starts over with a new loadingDialog. When it
										// returns false, a toast asks for a connection and the
										// dialog stays open for another try.
										if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
											dialog.dismiss();
											loadOrder();
										} else {
											Toast.makeText(NotificationsClass.this,
													"Please enable your internet connection.",
													Toast.LENGTH_SHORT).show();
										}

									}
								});
								// Stored in the field before it is shown, so the listener above
								// can dismiss this dialog and not an older one.
								dialog = adb.create();

								dialog.show();
							}
							// Runs for every Throwable, whether or not the retry dialog was built.
							loadingDialog.dismiss();
						}

						@Override
						public void onResponse(Call<OrderListResponse> call,
								Response<OrderListResponse> response) {
							// The whole screen update depends on response.b(). When it is false,
							// nothing on screen changes and only the a() call at the end of this
							// callback runs.
							if (response.isSuccessful()) {
								// Only element 0 of each list is read, so both lists must hold at
								// least one entry for get(0) to succeed.
								List<app.order.model.OrderDetails> dt = response.body().getOrderedList();
								List<OrderTimeline> dt2 = response.body().getOrderClaimStatusByOrderIdList();

								// A null or empty currency becomes "", which the symbol mapping
								// below then treats as the default.
								if (!TextUtils.isEmpty(dt.get(0).getCurrency())) {
									currencyCode = dt.get(0).getCurrency();
								} else {
									currencyCode = "";
								}

								// Case-insensitive match: "Rs" selects the rupee sign and "£"
								// selects the pound sign. Any other code, including "", falls back
								// to "$".
								if (currencyCode.equalsIgnoreCase("Rs")) {
									currencySymbol = "\u20B9";

								} else if (currencyCode.equalsIgnoreCase("£")) {

									currencySymbol = "\u00A3";

								} else {
									currencySymbol = "$";
								}

								if (!TextUtils.isEmpty(dt.get(0).getContactNumber1())) {
									restaurantPhone = dt.get(0).getContactNumber1();
								} else {
									restaurantPhone = "";
								}

								// address must be non-null. Its parts are joined as they are, so
								// lines A, city B, state C and zip D give "A, B C D". A null part
								// appears as the word "null".
								AddressInfo address = dt.get(0).getAddress();

								customerAddressValue = address.getLine1() + ", "
										+ address.getCity() + " "
										+ address.getState() + " " + address.getZip();

								if (!TextUtils.isEmpty(dt.get(0).getPhoneNumber())) {
									customerPhone = dt.get(0).getPhoneNumber();
								} else {
									customerPhone = "";
								}

								// Every timeline value is copied by the same rule: null or empty
								// becomes "". Later code therefore calls equalsIgnoreCase on these
								// fields without null checks.
								if (!TextUtils.isEmpty(dt2.get(0).getAssignedUserName())) {
									assignedDriver = dt2.get(0).getAssignedUserName();
								} else {
									assignedDriver = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getDeliveredUserName())) {
									deliveredUserName = dt2.get(0).getDeliveredUserName();
								} else {
									deliveredUserName = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getPickedUpUserName())) {
									assignedUserId = dt2.get(0).getPickedUpUserName();
								} else {
									assignedUserId = "";
								}

								if (!TextUtils.isEmpty(dt2.get(0).getTransitUserName())) {
									onWayStatus = dt2.get(0).getTransitUserName();
								} else {
									onWayStatus = "";
								}

								if (!TextUtils.isEmpty(dt2.get(0).getConfirmedUserName())) {
									confirmedBy2 = dt2.get(0).getConfirmedUserName();
								} else {
									confirmedBy2 = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getCompletedUserName())) {
									completedUserName = dt2.get(0).getCompletedUserName();
								} else {
									completedUserName = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getNotifiedDelayUserName())) {
									notifiedDelayUserName = dt2.get(0).getNotifiedDelayUserName();
								} else {
									notifiedDelayUserName = "";
								}

								// The server sends these as text, not booleans. Later checks
								// compare them with "true" and "false".
								if (!TextUtils.isEmpty(dt2.get(0).getReceipt())) {
									receiptFlag = dt2.get(0).getReceipt();
								} else {
									receiptFlag = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getSignature())) {
									signatureFlag = dt2.get(0).getSignature();
								} else {
									signatureFlag = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getAssignedDateTime())) {
									assignedDateTime = dt2.get(0).getAssignedDateTime();
								} else {
									assignedDateTime = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getClaimedDateTime())) {
									claimedDateTime = dt2.get(0).getClaimedDateTime();
								} else {
									claimedDateTime = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getCompletedDateTime())) {
									completedDateTime = dt2.get(0).getCompletedDateTime();
								} else {
									completedDateTime = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getConfirmedDateTime())) {
									confirmedDateTime = dt2.get(0).getConfirmedDateTime();
								} else {
									confirmedDateTime = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getDeliveredDateTime())) {
									deliveredDateTime = dt2.get(0).getDeliveredDateTime();
								} else {
									deliveredDateTime = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getPickedUpDateTime())) {
									pickedUpDateTime = dt2.get(0).getPickedUpDateTime();
								} else {
									pickedUpDateTime = "";
								}

								if (!TextUtils.isEmpty(dt2.get(0).getTransitDateTime())) {
									dt2.get(0).getTransitDateTime();
								}
								if (!TextUtils.isEmpty(dt2.get(0).getNotifiedDelayDateTime())) {
									notifiedDelayDateTime = dt2.get(0).getNotifiedDelayDateTime();
								} else {
									notifiedDelayDateTime = "";
								}

								if (!TextUtils.isEmpty(dt2.get(0).getOrderNotes())) {
									orderNotes = dt2.get(0).getOrderNotes();
								} else {
									orderNotes = "";
								}

								if (!TextUtils.isEmpty(dt.get(0).getLocationId())) {
									locationId = dt.get(0).getLocationId();
								} else {
									locationId = "";
								}

								// The bill amounts are kept in locals, with "" meaning absent. The
								// bill section later either hides the matching row or shows "0.00"
								// for taxes.
								String taxesByOrder = "";
								if (!TextUtils.isEmpty(dt.get(0).getTaxesByOrder())) {
									taxesByOrder = dt.get(0).getTaxesByOrder();
								}
								if (!TextUtils.isEmpty(dt.get(0).getMileageCharge())) {
									mileageCharge = dt.get(0).getMileageCharge();
								} else {
									mileageCharge = "";
								}
								String deliveryFee = "";
								if (!TextUtils.isEmpty(dt.get(0).getDeliveryFee())) {
									deliveryFee = dt.get(0).getDeliveryFee();
								}

								String totalPrice = "";
								if (!TextUtils.isEmpty(dt.get(0).getTotalPrice())) {
									totalPrice = dt.get(0).getTotalPrice();
								}

								String subTotal = "";
								if (!TextUtils.isEmpty(dt.get(0).getSubTotal())) {
									subTotal = dt.get(0).getSubTotal();
								}

								// Used only in the Marketing layout, where it is shown when it is
								// longer than one character.
								String placeNote="";
								if (!TextUtils.isEmpty(dt.get(0).getNote())) {
									placeNote = dt.get(0).getNote();
								}

								// Mode of order type
								if (!TextUtils.isEmpty(dt.get(0).getOrderType())) {
									entityType = dt.get(0).getOrderType();
								} else {
									entityType = "";
								}

								if (!TextUtils.isEmpty(dt.get(0).getOrderDateTime())) {
									orderDateTime = dt.get(0).getOrderDateTime();
								} else {
									orderDateTime = "";
								}
								if (!TextUtils.isEmpty(dt.get(0).getExpectedTime())) {
									orderTime = dt.get(0).getExpectedTime();
								} else {
									orderTime = "";
								}
								if (!TextUtils.isEmpty(dt.get(0).getExpectedDate())) {
									deliveryDate2 = dt.get(0).getExpectedDate();
								} else {
									deliveryDate2 = "";
								}

								// Restaurant Name
								if (!TextUtils.isEmpty(dt.get(0).getRestaurantName())) {
									restaurantName = dt.get(0).getRestaurantName();
								} else {
									restaurantName = "";
								}
								// The status requests send the restaurant's name as AppName.
								appName = restaurantName;

								if (!TextUtils.isEmpty(dt.get(0).getRestaurantLocation())) {
									restaurantLocation = dt.get(0).getRestaurantLocation();
								} else {
									restaurantLocation = "";
								}

								paymentMode = "Cash";

								entityType = "Delivery";
								// Restaurant Name
								if (restaurantName != null) {
									if (!restaurantName.equalsIgnoreCase("")) {

										if (!TextUtils.isEmpty(restaurantLocation)) {
											addressView2.setText(restaurantName + "-" + restaurantLocation);
										} else {
											addressView2.setText(restaurantName);
										}

									} else {
										addressView2.setText("");
									}
								} else {
									addressView2.setText("");
								}
								// A "Confirmed" status hides the accept button. Nothing in this
								// method makes it visible again.
								if (orderStatus != null) {
									if (!orderStatus.equalsIgnoreCase("")) {
										if (orderStatus.equalsIgnoreCase("Confirmed")) {
											acceptButton.setVisibility(View.GONE);
										}
									}
								}

								// The action buttons appear for Delivery, Marketing and
								// ManualOrder orders. A driver role gets the pick-up, delivered,
								// signature, camera and receipt buttons. Other roles keep only the
								// assign action, labelled for handing the order to a driver.
								// roleName must be non-null here.
								if (entityType != null) {

									if (!entityType.equalsIgnoreCase("")) {
										if (entityType.equalsIgnoreCase("Delivery")
												|| entityType.equalsIgnoreCase("Marketing")
												|| entityType.equalsIgnoreCase("ManualOrder")) {
											driverLayout.setVisibility(View.VISIBLE);
											if (roleName.contains("Driver")) {
												assignDriverButton.setText("Assign to me");
												assignDriverButton.setPadding(40, 0, 40, 0);
												acceptButton.setVisibility(View.VISIBLE);
												onTheWayButton.setVisibility(View.GONE);
												altButton.setVisibility(View.VISIBLE);
												signatureButton.setVisibility(View.VISIBLE);
												pickupButton.setVisibility(View.VISIBLE);
												receiptButton.setVisibility(View.VISIBLE);

											} else {
												assignDriverButton.setText("Assign to driver");
												assignDriverButton.setPadding(40, 0, 40, 0);
												acceptButton.setVisibility(View.GONE);
												onTheWayButton.setVisibility(View.GONE);
												altButton.setVisibility(View.GONE);
												signatureButton.setVisibility(View.GONE);
												pickupButton.setVisibility(View.GONE);
												receiptButton.setVisibility(View.GONE);
											}
										} else {
											driverLayout.setVisibility(View.GONE);
										}
									} else {
										driverLayout.setVisibility(View.GONE);
									}
								} else {
									driverLayout.setVisibility(View.GONE);
								}
								// Html.fromHtml turns "<br/>" into a line break, and appending ""
								// converts the result to a plain String. The instructions
								// therefore appear on the line after the "Instructions:" heading.
								if (orderNotes != null) {
									if (!orderNotes.equalsIgnoreCase("")) {
										instructionsView.setVisibility(View.VISIBLE);
										String sts1 = Html.fromHtml("Instructions:<br/>")
												+ "";

										instructionsView.setText(sts1 + orderNotes);
									} else {
										instructionsView.setVisibility(View.GONE);
									}
								} else {
									instructionsView.setVisibility(View.GONE);
								}
								// The placed date is rebuilt as MM/dd/yyyy from characters 5–7,
								// 8–10 and 0–4 of orderDateTime. expectedDate must have at least
								// 10 characters for substring(0, 10).
								if (orderDateTime != null) {
									if (!orderDateTime.equals("")) {
										if (entityType.equalsIgnoreCase("Delivery")) {
											String[] a1 = orderDateTime.split("T");
											String a3 = a1[1];
											// A time part of exactly "00:00:00" is shown as the
											// fixed text "12:00AM" without parsing.
											if (a3.equalsIgnoreCase("00:00:00")) {
												addressText2.setText(Html.fromHtml(entityType + ": " + orderTime + " "
														+ deliveryDate2.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
														+ orderDateTime.substring(5, 7) + "/" + orderDateTime.substring(8, 10) + "/" + orderDateTime.substring(0, 4) + "@ 12:00AM</b></small>"));
											} else {
												// Date/time pickup
												String stringDate = a3;
												// The time part is parsed as 24-hour and printed as
												// 12-hour. For example, "14:05:00" becomes "02:05
												// PM"; the AM/PM marker follows the default locale.
												DateFormat df = new SimpleDateFormat("HH:mm:ss");
												Date date = null;
												try {
													date = df.parse(stringDate);
												} catch (ParseException e1) {
													e1.printStackTrace();
												}
												DateFormat df_twelvehours = new SimpleDateFormat("hh:mm a");
												addressText2.setText(Html.fromHtml(entityType + ": " + orderTime + " "
														+ deliveryDate2.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
														+ orderDateTime.substring(5, 7) + "/" + orderDateTime.substring(8, 10) + "/" + orderDateTime.substring(0, 4) + " @ " + df_twelvehours.format(date) + "</b></small>"));
											}
										} else {
											String[] a1 = orderDateTime.split("T");
											String a3 = a1[1];
											if (a3.equalsIgnoreCase("00:00:00")) {
												addressText2.setText(Html.fromHtml(entityType + ": " + orderTime + " "
														+ deliveryDate2.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
														+ orderDateTime.substring(5, 7) + "/" + orderDateTime.substring(8, 10) + "/" + orderDateTime.substring(0, 4) + "@ 12:00AM</b></small>"));
											} else {
												// Date/time pickup
												String stringDate = a3;
												DateFormat df = new SimpleDateFormat("HH:mm:ss");
												Date date = null;
												try {
													date = df.parse(stringDate);
												} catch (ParseException e1) {
													e1.printStackTrace();
												}
												DateFormat df_twelvehours = new SimpleDateFormat("hh:mm a");
												addressText2.setText(Html.fromHtml(entityType + ": " + orderTime + " "
														+ deliveryDate2.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
														+ orderDateTime.substring(5, 7) + "/" + orderDateTime.substring(8, 10) + "/" + orderDateTime.substring(0, 4) + " @ " + df_twelvehours.format(date) + "</b></small>"));
											}
										}
									} else {
										// With no placed time available, only the expected time
										// and the first ten characters of expectedDate are shown.
										if (entityType.equalsIgnoreCase("Delivery")) {
											addressText2.setText(entityType + ": " + orderTime + " "
													+ deliveryDate2.substring(0, 10));
										} else {
											addressText2.setText(entityType + ": " + orderTime + " "
													+ deliveryDate2.substring(0, 10));
										}
									}
								} else if (entityType.equalsIgnoreCase("Delivery")) {
									addressText2.setText(entityType + ": " + orderTime + " "
											+ deliveryDate2.substring(0, 10));
								} else {
									addressText2.setText(entityType + ": " + orderTime + " "
											+ deliveryDate2.substring(0, 10));
								}
								// Payment text depends only on paymentMode: "Cash" shows NOT PAID
								// and the collect button, and any other mode shows PAID. The three
								// state buttons then mark exactly one step as current.
								if(!TextUtils.isEmpty(orderStatus)) {
									if (orderStatus.equalsIgnoreCase("Completed")) {
										if (!TextUtils.isEmpty(paymentMode)) {
											if (paymentMode.equalsIgnoreCase("Cash")) {
												paid.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
												paid.setTextColor(Color.BLACK);
												collectMoneyButton.setVisibility(View.VISIBLE);
											} else {
												paid.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
												paid.setTextColor(Color.WHITE);
												paid.setGravity(Gravity.CENTER);
												collectMoneyButton.setVisibility(View.GONE);

											}
										}
										stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
										stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
										stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
										// The state buttons' text is made transparent so only the
										// circle drawable is visible.
										stepThreeButton.setTextColor(Color.TRANSPARENT);
										stepOneButton.setTextColor(Color.TRANSPARENT);
										stepTwoButton.setTextColor(Color.TRANSPARENT);

									} else {

										if (!TextUtils.isEmpty(paymentMode)) {
											if (paymentMode.equalsIgnoreCase("Cash")) {
												paid.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
												paid.setTextColor(Color.BLACK);
												collectMoneyButton.setVisibility(View.VISIBLE);
											} else {
												paid.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
												paid.setTextColor(Color.WHITE);
												collectMoneyButton.setVisibility(View.GONE);
											}
										}
										// "Order Received" and "Claimed" both mark the first
										// circle and "Confirmed" marks the second. Any other
										// non-empty status marks the last circle.
										if (orderStatus.equalsIgnoreCase("Order Received") || orderStatus.equalsIgnoreCase("Claimed")) {
											stepOneButton.setBackgroundResource(R.drawable.current_state_by_circle);
											stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
											stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
											stepOneButton.setTextColor(Color.TRANSPARENT);
											stepTwoButton.setTextColor(Color.TRANSPARENT);
											stepThreeButton.setTextColor(Color.TRANSPARENT);
										} else if (orderStatus.equalsIgnoreCase("Confirmed")) {
											stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
											stepTwoButton.setBackgroundResource(R.drawable.current_state_by_circle);
											stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
											stepOneButton.setTextColor(Color.TRANSPARENT);
											stepTwoButton.setTextColor(Color.TRANSPARENT);
											stepThreeButton.setTextColor(Color.TRANSPARENT);
										} else {
											stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
											stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
											stepOneButton.setTextColor(Color.TRANSPARENT);
											stepTwoButton.setTextColor(Color.TRANSPARENT);
											stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
											stepThreeButton.setTextColor(Color.TRANSPARENT);
										}

									}
								}
								// Replaces the title chosen earlier with the name and location
								// joined by a hyphen, whatever the location holds.
								addressView2.setText(restaurantName + "-" + restaurantLocation);

								customerLabel.setText("Customer: ");
								if (orderStatus != null) {
									if (!orderStatus.equalsIgnoreCase("")) {
										if (orderStatus.equalsIgnoreCase("Confirmed")) {
											acceptButton.setVisibility(View.GONE);
										}
									}
								}
								// A second pass over the action buttons that overrides the first.
								// It also requires a non-empty roleName and changes the assign
								// label to "Assigned" once assignedDriver is set.
								if (entityType != null) {
									if (!entityType.equalsIgnoreCase("")) {
										if (entityType.equalsIgnoreCase("Delivery")
												|| entityType.equalsIgnoreCase("Marketing")
												|| entityType.equalsIgnoreCase("ManualOrder")) {
											driverLayout.setVisibility(View.VISIBLE);
											if (roleName != null) {
												if (!roleName.equalsIgnoreCase("")) {
													if (roleName.contains("Driver")) {
														if (!assignedDriver.equalsIgnoreCase("")) {
															assignDriverButton.setText("Assigned");
															assignDriverButton.setPadding(40, 0, 40, 0);
														} else {
															assignDriverButton.setText("Assign to me");
															assignDriverButton.setPadding(40, 0, 40, 0);
														}
														acceptButton.setVisibility(View.VISIBLE);
														onTheWayButton.setVisibility(View.GONE);
														altButton.setVisibility(View.VISIBLE);
														signatureButton.setVisibility(View.VISIBLE);
														pickupButton.setVisibility(View.VISIBLE);
														receiptButton.setVisibility(View.VISIBLE);

													} else {
														if (!assignedDriver.equalsIgnoreCase("")) {
															assignDriverButton.setText("Assigned");
															assignDriverButton.setPadding(40, 0, 40, 0);
														} else {
															assignDriverButton.setText("Assign to driver");
															assignDriverButton.setPadding(40, 0, 40, 0);
														}
														acceptButton.setVisibility(View.GONE);
														onTheWayButton.setVisibility(View.GONE);
														altButton.setVisibility(View.GONE);
														signatureButton.setVisibility(View.GONE);
														pickupButton.setVisibility(View.GONE);
														receiptButton.setVisibility(View.GONE);

													}
												}
											}
										} else {
											driverLayout.setVisibility(View.GONE);
										}
									} else {
										driverLayout.setVisibility(View.GONE);
									}
								} else {
									driverLayout.setVisibility(View.GONE);
								}

								System.out.println("Payment_mode " + paymentMode);
								// For PayPal, the amount is shown as a deduction. Symbol "$" and
								// amount "12.50" give "-$12.50".
								if (paymentMode != null) {
									if (!paymentMode.equalsIgnoreCase("")) {
										if (paymentMode.equalsIgnoreCase("PayPal")) {
											paypalRow.setVisibility(View.VISIBLE);
											promotionCodeView.setText(paypalTransactionId);
											promotionDiscountView.setText("-" + currencySymbol + paypalAmount);
										} else {
											paypalRow.setVisibility(View.GONE);
										}
									} else {
										paypalRow.setVisibility(View.GONE);
									}
								} else {
									paypalRow.setVisibility(View.GONE);
								}

								// nothing done on the order yet: grey out the steps that are not available
								if (assignedDriver.equalsIgnoreCase("")
										&& receiptFlag.equalsIgnoreCase("false")
										&& signatureFlag.equalsIgnoreCase("false")
										&& assignedUserId.equalsIgnoreCase("")
										&& onWayStatus.equalsIgnoreCase("")) {
									// setBackgroundResource can replace a view's padding with the
									// drawable's padding. That is why every background change
									// below is followed by setPadding(40, 0, 40, 0) to keep the
									// same horizontal inset.
									assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer);
									assignDriverButton.setTextColor(Color.WHITE);
									assignDriverButton.setPadding(40, 0, 40, 0);
									confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton2.setTextColor(Color.WHITE);
									confirmButton2.setPadding(40, 0, 40, 0);
									receiptButton.setBackgroundResource(R.drawable.billing_btn_layer);
									receiptButton.setPadding(40, 0, 40, 0);
									// The receipt, signature and camera buttons are made
									// unclickable until later steps turn them back on.
									receiptButton.setClickable(false);
									signatureButton.setBackgroundResource(R.drawable.billing_btn_layer);
									signatureButton.setPadding(40, 0, 40, 0);
									signatureButton.setClickable(false);
									pickupButton.setBackgroundResource(R.drawable.billing_btn_layer);
									pickupButton.setPadding(40, 0, 40, 0);
									pickupButton.setClickable(false);
									acceptButton.setBackgroundResource(R.drawable.billing_btn_layer);
									acceptButton.setPadding(40, 0, 40, 0);
									onTheWayButton.setBackgroundResource(R.drawable.billing_btn_layer);
									onTheWayButton.setPadding(40, 0, 40, 0);
									collectMoneyButton.setBackgroundResource(R.drawable.billing_btn_layer);
									collectMoneyButton.setPadding(40, 0, 40, 0);
									altButton.setBackgroundResource(R.drawable.billing_btn_layer);
									altButton.setPadding(40, 0, 40, 0);
								}
								// These blocks run in sequence, and later blocks overwrite earlier
								// styling of the same button, so reordering them changes the final
								// look. Assignment turns the assign button green, enables the
								// receipt button and adds the assigned row to the timeline.
								if (!assignedDriver.equalsIgnoreCase("")) {
									assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									assignDriverButton.setText("Assigned");
									assignDriverButton.setTextColor(Color.WHITE);
									assignDriverButton.setPadding(40, 0, 40, 0);
									confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton2.setTextColor(Color.WHITE);
									confirmButton2.setPadding(40, 0, 40, 0);
									receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
									receiptButton.setTextColor(Color.WHITE);
									receiptButton.setPadding(40, 0, 40, 0);
									receiptButton.setClickable(true);
									acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
									acceptButton.setTextColor(Color.WHITE);
									acceptButton.setPadding(40, 0, 40, 0);
									// getStatusText turns the stored timestamp into the text
									// shown in the timeline row.
									String time = NotificationsClass.getStatusText(NotificationsClass.this, assignedDateTime);
									assignedLabel.setVisibility(View.VISIBLE);
									assignedRow.setVisibility(View.VISIBLE);
									assignedRow2.setVisibility(View.VISIBLE);
									assignedDriverView.setText(assignedDriver);
									assignedDriverTotalView.setText(time);
								}
								// A stored receipt enables the receipt button even when nobody is
								// assigned.
								if (receiptFlag.equalsIgnoreCase("true")) {
									receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
									receiptButton.setTextColor(Color.WHITE);
									receiptButton.setPadding(40, 0, 40, 0);
									receiptButton.setClickable(true);
								}
								// Pick-up enables the signature and camera buttons and styles the
								// remaining delivery steps as available.
								if (!assignedUserId.equalsIgnoreCase("")) {
									acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									acceptButton.setTextColor(Color.WHITE);
									acceptButton.setPadding(40, 0, 40, 0);
									String time = NotificationsClass.getStatusText(NotificationsClass.this, pickedUpDateTime);
									assignedLabel.setVisibility(View.VISIBLE);
									assignedRow.setVisibility(View.VISIBLE);
									pickedUpRow.setVisibility(View.VISIBLE);
									confirmedByView.setText(assignedUserId);
									pickedUpTime2.setText(time);
									confirmButton2.setBackgroundResource(R.drawable.withdraw_layer);
									confirmButton2.setTextColor(Color.WHITE);
									confirmButton2.setPadding(40, 0, 40, 0);
									signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
									signatureButton.setTextColor(Color.WHITE);
									signatureButton.setPadding(40, 0, 40, 0);
									signatureButton.setClickable(true);
									pickupButton.setBackgroundResource(R.drawable.withdraw_layer);
									pickupButton.setTextColor(Color.WHITE);
									pickupButton.setPadding(40, 0, 40, 0);
									pickupButton.setClickable(true);
									onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
									onTheWayButton.setTextColor(Color.WHITE);
									onTheWayButton.setPadding(40, 0, 40, 0);
									collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
									collectMoneyButton.setTextColor(Color.WHITE);
									collectMoneyButton.setPadding(40, 0, 40, 0);
									altButton.setBackgroundResource(R.drawable.withdraw_layer);
									altButton.setTextColor(Color.WHITE);
									altButton.setPadding(40, 0, 40, 0);
								}
								if (!onWayStatus.equalsIgnoreCase("")) {
									onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									onTheWayButton.setTextColor(Color.WHITE);
									onTheWayButton.setPadding(40, 0, 40, 0);
								}
								// Once a signature exists, the button's label switches to viewing
								// it and the button stays clickable.
								if (signatureFlag.equalsIgnoreCase("true")) {
									signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
									signatureButton.setText("View Signature");
									signatureButton.setTextColor(Color.WHITE);
									signatureButton.setPadding(40, 0, 40, 0);
									signatureButton.setClickable(true);
								}
								// The confirmed timeline row appears only when a confirming user
								// is recorded.
								if (!confirmedBy2.equalsIgnoreCase("")) {
									String time = NotificationsClass.getStatusText(NotificationsClass.this, confirmedDateTime);
									confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton2.setText("Confirmed");
									confirmButton2.setTextColor(Color.WHITE);
									confirmButton2.setPadding(40, 0, 40, 0);
									assignedLabel.setVisibility(View.VISIBLE);
									assignedRow.setVisibility(View.VISIBLE);
									confirmedDriverRow.setVisibility(View.VISIBLE);
									confirmedBy.setText(confirmedBy2);
									confirmedTime.setText(time);
								} else {
									confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton2.setText("Confirmed");
									confirmButton2.setTextColor(Color.WHITE);
									confirmButton2.setPadding(40, 0, 40, 0);
								}
								// After a delay notice, the notify-delay button is hidden so it
								// cannot be sent twice from this screen.
								if (!notifiedDelayUserName.equalsIgnoreCase("")) {
									callButton.setVisibility(View.GONE);
									String time = NotificationsClass.getStatusText(NotificationsClass.this, notifiedDelayDateTime);
									assignedLabel.setVisibility(View.VISIBLE);
									assignedRow.setVisibility(View.VISIBLE);
									deliveryRow.setVisibility(View.VISIBLE);
									deliveredByView.setText(notifiedDelayUserName);
									deliveredAmountView.setText(time);
								}
								if (!deliveredUserName.equalsIgnoreCase("")) {
									altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									String time = NotificationsClass.getStatusText(NotificationsClass.this, deliveredDateTime);
									assignedLabel.setVisibility(View.VISIBLE);
									assignedRow.setVisibility(View.VISIBLE);
									detailsRow.setVisibility(View.VISIBLE);
									completedBy.setText(deliveredUserName);
									completedTime.setText(time);
									// green when delivered within the expected time, red when late
									if (compareTimes(orderTime, time) >= 0) {
										completedBy.setTextColor(Color.GREEN);
										completedTime.setTextColor(Color.GREEN);
										completedText.setTextColor(Color.GREEN);
									} else {
										completedBy.setTextColor(Color.RED);
										completedTime.setTextColor(Color.RED);
										completedText.setTextColor(Color.RED);
									}
								}
								// Completion reuses the delivered row. When both users are set,
								// the completing user and time replace the delivered ones shown
								// above.
								if (!completedUserName.equalsIgnoreCase("")) {
									String time = NotificationsClass.getStatusText(NotificationsClass.this, completedDateTime);
									assignedLabel.setVisibility(View.VISIBLE);
									assignedRow.setVisibility(View.VISIBLE);
									detailsRow.setVisibility(View.VISIBLE);
									completedBy.setText(completedUserName);
									completedTime.setText(time);
									if (compareTimes(orderTime, time) >= 0) {
										completedBy.setTextColor(Color.GREEN);
										completedTime.setTextColor(Color.GREEN);
										completedText.setTextColor(Color.GREEN);
									} else {
										completedBy.setTextColor(Color.RED);
										completedTime.setTextColor(Color.RED);
										completedText.setTextColor(Color.RED);
									}
									// Marks the completed circle as current even if the status
									// branch earlier chose a different circle.
									stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
									stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
									stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
									stepThreeButton.setTextColor(Color.TRANSPARENT);
									stepOneButton.setTextColor(Color.TRANSPARENT);
									stepTwoButton.setTextColor(Color.TRANSPARENT);
									collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									collectMoneyButton.setText("Collect Money");
									collectMoneyButton.setTextColor(Color.WHITE);
									collectMoneyButton.setPadding(40, 0, 40, 0);
									altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									altButton.setTextColor(Color.WHITE);
									altButton.setPadding(40, 0, 40, 0);
								}
								// orderStatus must be non-null here. fetchDriverList is called only
								// when manualOrder is non-empty.
								if (orderStatus.equalsIgnoreCase("Completed")) {
									orderView.setVisibility(View.VISIBLE);
									driverPanelView.setVisibility(View.VISIBLE);
									if (manualOrder != null && !manualOrder.equalsIgnoreCase("")) {
										String orderKind = manualOrder.equalsIgnoreCase("Yes") ? "ManualOrder"
												: "NormalOrder";
										NotificationsClass.fetchDriverList(NotificationsClass.this, orderKind, orderId2);
									}
									// "true" shows the receipt gallery. "false", empty or null
									// shows the no-receipt text. Any other value leaves both views
									// unchanged.
									if (receiptFlag != null) {
										if (!receiptFlag.equalsIgnoreCase("")) {
											if (receiptFlag.equalsIgnoreCase("true")) {
												gallery.setVisibility(View.VISIBLE);
												emptyView.setVisibility(View.GONE);
											} else if (receiptFlag.equalsIgnoreCase("false")) {
												gallery.setVisibility(View.GONE);
												emptyView.setVisibility(View.VISIBLE);
											}
										} else {
											gallery.setVisibility(View.GONE);
											emptyView.setVisibility(View.VISIBLE);
										}
									} else {
										gallery.setVisibility(View.GONE);
										emptyView.setVisibility(View.VISIBLE);
									}
									// Same rule as for receipts: "true" shows the signature image,
									// and "false", empty or null shows the no-signature text.
									if (signatureFlag != null) {
										if (!signatureFlag.equalsIgnoreCase("")) {
											if (signatureFlag.equalsIgnoreCase("true")) {
												mapPanelView.setVisibility(View.GONE);
												signatureImage.setVisibility(View.VISIBLE);
											} else if (signatureFlag.equalsIgnoreCase("false")) {
												mapPanelView.setVisibility(View.VISIBLE);
												signatureImage.setVisibility(View.GONE);
											}
										} else {
											mapPanelView.setVisibility(View.VISIBLE);
											signatureImage.setVisibility(View.GONE);
										}
									} else {
										mapPanelView.setVisibility(View.VISIBLE);
										signatureImage.setVisibility(View.GONE);
									}
								}

								System.out.println("Order_type " + entityType);
								// Marketing orders hide the customer, restaurant and bill sections
								// and show only the marketing table with its total.
								if (entityType.equalsIgnoreCase("Marketing")) {
									customerLayout.setVisibility(View.GONE);
									detailsLayout.setVisibility(View.GONE);
									itemsTable2.setVisibility(View.VISIBLE);
									extraDivider.setVisibility(View.GONE);
									customerLabel.setVisibility(View.GONE);
									customerAddress.setVisibility(View.GONE);
									cancelReasonView.setVisibility(View.GONE);
									customerHeading.setVisibility(View.GONE);

									restaurantNameView.setVisibility(View.GONE);
									addressView3.setVisibility(View.GONE);
									customerNoteView.setVisibility(View.GONE);
									restaurantHeading.setVisibility(View.GONE);
									itemsHeading.setVisibility(View.GONE);
									customerLabel.setVisibility(View.GONE);
									cancelReasonView.setVisibility(View.GONE);
									customerAddress.setVisibility(View.GONE);
									// The pattern "0.00" always prints two decimals, so "12.5"
									// becomes "12.50". totalPrice must be numeric text here, or
									// parseDouble throws NumberFormatException.
									DecimalFormat df = new DecimalFormat("0.00");
									df.setMaximumFractionDigits(2);
									String totalamt = df.format(Double
											.parseDouble(totalPrice));
									marketingTotalText.setText(currencySymbol + totalamt);
									// The note shows only when it is longer than one character.
									// Otherwise the note view is hidden.
									if (placeNote != null && placeNote.length() > 1)
										marketingOrderNote.setText("NOTE: " + placeNote);
									else
										marketingOrderNote.setVisibility(View.GONE);
								} else {
									detailsLayout.setVisibility(View.VISIBLE);
									extraRow.setVisibility(View.GONE);
									marketingTotalRow.setVisibility(View.GONE);
									marketingLabel.setVisibility(View.GONE);
									marketingDivider.setVisibility(View.GONE);
									marketingView2.setVisibility(View.GONE);

									customerHeading.setVisibility(View.VISIBLE);
									// customerAddress is always built with ", " separators, so it
									// is never empty here. The address is always shown and copied
									// into deliveryAddress.
									if (customerAddressValue != null) {
										if (!customerAddressValue.equalsIgnoreCase("")) {
											customerAddress.setVisibility(View.VISIBLE);
											customerAddress.setText(customerAddressValue);
											deliveryAddress = customerAddressValue;
										} else {
											customerAddress.setVisibility(View.GONE);
											customerAddress.setText("");
										}
									} else {
										customerAddress.setVisibility(View.GONE);
										customerAddress.setText("");
									}
									// phoneNumber is set to null when there is no customer phone,
									// so any later use of it has to check for null.
									if (customerPhone != null) {
										if (!customerPhone.equalsIgnoreCase("")) {
											cancelReasonView.setVisibility(View.VISIBLE);
											cancelReasonView.setText(customerPhone);
											phoneNumber = customerPhone;
										} else {
											cancelReasonView.setVisibility(View.GONE);
											cancelReasonView.setText("");
											phoneNumber = null;
										}
									} else {
										cancelReasonView.setVisibility(View.GONE);
										cancelReasonView.setText("");
										phoneNumber = null;
									}
									restaurantHeading.setVisibility(View.VISIBLE);
									// A blank name hides the name row and clears the screen title.
									if (restaurantName != null) {
										if (!restaurantName.equalsIgnoreCase("")) {
											restaurantNameView.setVisibility(View.VISIBLE);
											restaurantNameView.setText(restaurantName);
										} else {
											restaurantNameView.setVisibility(View.GONE);
											addressView2.setText("");
										}
									} else {
										restaurantNameView.setVisibility(View.GONE);
										addressView2.setText("");
									}
									// The restaurant info line is always hidden and cleared in
									// this layout.
									addressView3.setVisibility(View.GONE);
									addressView3.setText("");
									if (restaurantPhone != null) {
										if (!restaurantPhone
												.equalsIgnoreCase("")) {
											customerNoteView.setVisibility(View.VISIBLE);
											customerNoteView.setText(restaurantPhone);

										} else {
											customerNoteView.setVisibility(View.GONE);
											customerNoteView.setText("");
										}
									} else {
										customerNoteView.setVisibility(View.GONE);
										customerNoteView.setText("");
									}
									// totalamt is reused as scratch space for each amount, and
									// each block below overwrites it before use.
									DecimalFormat decim = new DecimalFormat(
											"0.00");
									decim.setMaximumFractionDigits(2);
									String totalamt = "0.00";
									// Taxes always display, defaulting to "0.00" when the value is
									// empty.
									if (taxesByOrder != null) {
										if (!taxesByOrder.equalsIgnoreCase(""))
											totalamt = decim
													.format(Double
															.parseDouble(taxesByOrder));
									}
									subtotalView.setText(currencySymbol + totalamt);
									// The delivery fee row is hidden when the fee is empty or
									// exactly the text "0.00".
									if (deliveryFee != null && !deliveryFee.equalsIgnoreCase("") && !deliveryFee.equalsIgnoreCase("0.00")) {
										totalamt = decim.format(Double
												.parseDouble(deliveryFee));
										deliveryFeeRow.setVisibility(View.VISIBLE);
										deliveryFeeView.setText(currencySymbol + totalamt);
									} else {
										deliveryFeeRow.setVisibility(View.GONE);
									}
									System.out.println("<MileageCharge> " + mileageCharge);
									// The mileage charge is formatted before the zero test, so "0"
									// or "0.0" becomes "0.00" and hides the row, while "1.5" shows
									// as "1.50".
									if (mileageCharge != null && !mileageCharge.equalsIgnoreCase("")) {
										totalamt = decim
												.format(Double
														.parseDouble(mileageCharge));
									} else {
										totalamt = "0.00";
									}
									if (totalamt != null
											&& !totalamt.equalsIgnoreCase("")) {

										if (!totalamt.equalsIgnoreCase("0.00")) {
											mileageRow.setVisibility(View.VISIBLE);
											mileageChargeView.setText(currencySymbol + totalamt);
										} else {
											mileageRow.setVisibility(View.GONE);
										}
									} else {
										mileageRow.setVisibility(View.GONE);
									}
									// The promotion row is always hidden in this layout.
									promotionRow.setVisibility(View.GONE);
									// The total and subtotal are formatted to two decimals. An
									// empty value hides its text view.
									if (totalPrice != null) {
										if (!totalPrice.equalsIgnoreCase("")) {
											totalamt = decim
													.format(Double
															.parseDouble(totalPrice));
											serviceChargeView.setText(currencySymbol + totalamt);
										} else {
											serviceChargeView.setVisibility(View.GONE);
										}
									} else {
										serviceChargeView.setVisibility(View.GONE);
									}

									if (subTotal != null) {
										if (!subTotal.equalsIgnoreCase("")) {
											totalamt = decim
													.format(Double
															.parseDouble(subTotal));
											subtotalPrice.setText(currencySymbol + totalamt);
										} else {
											subtotalPrice.setVisibility(View.GONE);
										}
									} else {
										subtotalPrice.setVisibility(View.GONE);
									}
								}
							}
							// Reached whether or not response.b() was true, so loadingDialog ends
							// the same way in both cases.
							loadingDialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.dismiss();
		}

	}
    public String orderNote;


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Check which request we're responding to
        if (requestCode == 1888) {

            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                // success image upload

                Bitmap finalBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 75 gives a smaller payload than full quality, and Base64.DEFAULT output
                // includes line breaks.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                imageBytes = stream.toByteArray();
                imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                // Only a manualOrder equal to "Yes", ignoring case, sends "ManualOrder". For
                // example, "yes" gives ManualOrder, while null, "" or "No" fall through to
                // "NormalOrder".
                if(manualOrder != null) {
                    if (!manualOrder.equalsIgnoreCase("")) {
                        if (manualOrder.equalsIgnoreCase("Yes")) {
                            // complete delivery
                            new NotificationsClass.SubmitReceiptTask(imageBase64, "ManualOrder", userId).execute();
                        } else {
                                new NotificationsClass.SubmitReceiptTask(imageBase64, "NormalOrder", userId).execute();
                            }

                    } else {
                            new NotificationsClass.SubmitReceiptTask(imageBase64, "NormalOrder", userId).execute();
                        }

                }
                else {
                        new NotificationsClass.SubmitReceiptTask(imageBase64, "NormalOrder", userId).execute();
                    }

            }
        }

        else if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // All required changes were successfully made
                    Log.e("location", "User agreed to make required location settings changes.");
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    Log.e("location", "User chose not to make required location settings changes.");
                    locationSettingsPending = Boolean.FALSE;
                    break;
                }
            }
        }
        else if (requestCode == 111) {

            // manual order completed delivery

            if(resultCode == RESULT_OK){
                // The raw CompletedDate extra goes through formatTime, and that one formatted
                // string is both shown and compared with orderTime.
                String completedDate = data.getStringExtra("CompletedDate");

                // These step-button backgrounds and text colours are replaced again further down,
                // so the later circle styling is what finally shows.
                stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);

                stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);

                stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                stepThreeButton.setTextColor(Color.WHITE);

                stepTwoButton.setTextColor(Color.BLACK);

                cancelButton2.setVisibility(View.GONE);

                // Records the order as being in the AppState.slotv status for later reads of
                // orderStatus.
                orderStatus = AppState.slotv;

                String dateTimeStr = formatTime(completedDate);

                assignedLabel.setVisibility(View.VISIBLE);
                assignedRow.setVisibility(View.VISIBLE);
                detailsRow.setVisibility(View.VISIBLE);

                completedBy.setText(employeeName);
                completedTime.setText(dateTimeStr);

                // green when completed in time, red when late
                if(compareTimes(orderTime, dateTimeStr) >= 0) {

                    completedBy.setTextColor(Color.GREEN);
                    completedTime.setTextColor(Color.GREEN);
                    completedText.setTextColor(Color.GREEN);
                }

                else{

                    completedBy.setTextColor(Color.RED);
                    completedTime.setTextColor(Color.RED);
                    completedText.setTextColor(Color.RED);

                }

                // completed order

                stepOneButton.setBackgroundResource(R.drawable.state_by_circle);

                stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);

                stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);

                // Transparent text hides the step labels so that only the circle drawables mark
                // progress.
                stepThreeButton.setTextColor(Color.TRANSPARENT);
                stepOneButton.setTextColor(Color.TRANSPARENT);
                stepTwoButton.setTextColor(Color.TRANSPARENT);
                collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                collectMoneyButton.setText("Collect Money");
                collectMoneyButton.setTextColor(Color.WHITE);

                // setPadding takes pixels, so the 40 left and right margins vary in size across
                // screen densities.
                collectMoneyButton.setPadding(40, 0, 40, 0);

                altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                altButton.setTextColor(Color.WHITE);

                altButton.setPadding(40, 0, 40, 0);
            }
        }
    }
    public ImageView signatureImage;
    public String orderStatus;
    public TextView subtotalPrice;
    public Dialog loadingDialog;
    public TextView subtotalView;
    public String totalPrice;
    public TextView taxLabel;
    public TextView serviceChargeView;
    public String locationId;
    public TextView deliveryFeeView;
    public TextView addressView;
    public String appName;
    public String deliveryAddress;
    public TextView deliveryFeeView2;
    public TableRow deliveryFeeRow;
    public String paymentMode;
    public LinearLayout detailsLayout;
    public TableRow discountRow;
    public String locationName;
    public LinearLayout detailsLayout2;
    public TableRow deliveryFeeRow2;
    public String phoneNo;
    public TextView marketingOrderNote;
    public TableRow paypalRow;
    public String userId;
    public LinearLayout driverLayout;
    public TextView mileageChargeView;
    public TableRow convenienceRow;
    public String employeeName;
    public TextView addressView2;
    public TableRow mileageRow;
    public TableLayout itemsTable;
    public TextView manualOrderPrice;
    public TableRow extraRow;
    public TableLayout itemsTable2;
    public View marketingDivider;
    public Context context;
    public View marketingView2;
    public TableRow.LayoutParams itemRowParams;
    public View extraDivider;
    public TableRow.LayoutParams itemWeightParams;
    public ImageView directionsButton;
    public TableLayout.LayoutParams tableParams;
    public ImageView customerDirectionsButton;
    /**
     * Gets address lookup results on the main thread, because its Handler is created in onCreate;
     * the customer-directions flow depends on it to open navigation.
     */
    public AddressResultReceiver addressReceiver;
    public Gallery gallery;
    /**
     * Location client and settings client are created once in onCreate and kept for the activity's
     * lifetime; onResume relies on them through checkLocationSettings and fetchCurrentAddress.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public TextView assignedLabel;
    public SettingsClient settingsClient;
    public TextView claimedBy;
    public LocationRequest locationRequest;
    /**
     * Driver picked from the driver list dialog; non-driver roles send it for pickup, on-the-way,
     * delivery completion and signature, while drivers use their own userId instead.
     */
    public String driverUserId;
    public TextView claimedTime;
    public LocationSettingsRequest locationSettingsRequest;
    /**
     * Empty string means no driver is assigned yet; the assign, pickup, on-the-way, complete and
     * collect handlers call equalsIgnoreCase on it directly, so it must be non-null before they
     * run.
     */
    public String assignedDriver;
    public TextView assignedDriverView;
    public LocationCallback locationCallback;
    /**
     * Normal (non-manual) orders can only be completed from the delivered button while this is
     * empty.
     */
    public String completedUserName;
    public TextView assignedDriverTotalView;
    /**
     * When set, onResume asks for its address again, so coming back from another screen refreshes
     * the address lookup.
     */
    public Location currentLocation;
    /**
     * Empty until the order is picked up, judged by the handlers: pickup requires it empty, while
     * on-the-way, complete and collect money require it filled.
     */
    public String assignedUserId;
    public String stepTwoText;
    public TextView confirmedBy;
    public Button assignDriverButton;
    /**
     * The on-the-way request is sent only while this is empty, so a second tap after the status is
     * recorded does nothing.
     */
    public String onWayStatus;
    public String stepThreeText;
    public TextView confirmedTime;
    public Button confirmButton2;
    /**
     * For normal orders a non-empty value is one of the conditions for completion; when it is set
     * but the other conditions fail, the delivered button stays silent instead of asking for
     * confirmation.
     */
    public String confirmedBy2;
    public TextView confirmedByView;
    public Button acceptButton;
    /**
     * The collect-money dialog appears only while this is empty.
     */
    public String deliveredUserName;
    public TextView pickedUpTime2;
    public Button onTheWayButton;
    public TextView statusText;
    public TextView deliveredByView;
    public Button altButton;
    public TextView deliveryView;
    public TextView deliveredAmountView;
    public Button receiptButton;
    public TextView cardHolderName2;
    public TextView completedText;
    public Button signatureButton;
    public String currency;
    public TextView cardNumber;
    public TextView completedBy;
    public Button pickupButton;
    public TextView addressLabel;
    public TextView restaurantNameView;
    public Button stepOneButton;
    public TextView actionType;
    public TextView addressView3;
    public Button stepTwoButton;
    public TextView customerNameAddress;
    public TextView customerNoteView;
    public Button stepThreeButton;
    public String promotionCode;
    public TextView distanceText;
    public TextView completedTime;
    public Button addressButton;
    public String promotionDiscount;
    public TextView receiptText;
    public TableRow assignedRow;
    public Button cancelButton;
    public String convenienceFeePercent;
    public TextView convenienceView;
    public TableRow claimedRow;
    public Button cancelButton2;
    public TextView cancelReasonView;
    public TableRow assignedRow2;
    public Button backButton;
    public TextView customerAddress;
    public TableRow confirmedDriverRow;
    public Button callButton;
    /**
     * Order id used in every request, intent and header; it comes from saved state, notification
     * preferences or the GenerateId extra.
     */
    public String orderId2;
    public TextView instructionsView;
    public TableRow pickedUpRow;
    public Button collectMoneyButton;
    /**
     * Holds the NotificationType extra; together with driverPhone it decides whether confirming
     * needs a dialog first.
     */
    public String driverName2;
    public TextView userNotesView;
    public TableRow deliveryRow;
    public TextView customerHeading;
    /**
     * Holds the OrderPickUpTime extra, not a phone number; an empty value sends the confirm button
     * into a dialog.
     */
    public String driverPhone;
    public TextView customerText;
    public TableRow detailsRow;
    public TextView addressText2;
    /**
     * "Yes" (any case) marks a manual order; that switches requests to the sendStatusNotification
     * overloads and changes the loaded layout.
     */
    public String manualOrder;
    public TextView locationPhoneText;
    public TextView deliveryByDate;
    public String isDriver;
    public TextView locationName2;
    public TextView paid;
    /**
     * Any role containing "Driver" (case-sensitive) acts for itself with userId; other roles
     * choose a driver from driverList and act for them.
     */
    public String roleName;
    public TextView promotionCodeView;
    public TextView driverPanelView;
    public String generateId;
    public TextView promotionDiscountView;
    public TextView mapPanelView;
    public String entityType;
    public TextView convenienceFeeText;
    public TextView orderView;
    public String orderTime;
    /**
     * Set to the delivery day just before a direct confirmation is sent.
     */
    public String confirmedDate;
    public TextView emptyView;
    public String deliveryDate2;
    public String deliveryDay;
    /**
     * Each flag is cleared right before its request is sent, so a repeat tap is ignored until
     * something sets it true again.
     */
    public boolean canAssign = true;
    public boolean canConfirm = true;
    public boolean canPickUp = true;
    public boolean canComplete = true;
    /**
     * Rows shown by DriverListAdapter in the assign dialog; the chosen driver's id is read from
     * the row view, not from this list.
     */
    public ArrayList<HashMap<String, String>> driverList = new ArrayList<>();
    /**
     * Receipts and signature of the order, filled by ReceiptsResponseCallback from
     * GetReceiptsandSignature: one map (RECEIPTURL) per receipt image for the gallery, and the
     * signature image's URL.
     */
    public ArrayList<HashMap<String, String>> receiptList = new ArrayList<>();
    public HashMap<String, String> receiptMap;
    public ReceiptGridAdapter receiptAdapter;
    public String reviewUrl;
    public String reviewType;
    public String signatureUrl;
    // Set to 1 by the status callbacks once an update has gone through.
    public int entryPoint;
    // Set when the confirm date/time dialog is closed.
    public boolean dialogClosed;
    // The "Claimed" label of the timeline (R.id.Claimedtxt).
    public TextView claimedHeadingText;
    /**
     * Boxed Boolean that is unboxed inside onResume's condition, so it must never be set to null.
     */
    public Boolean locationSettingsPending = Boolean.FALSE;
    /**
     * Set when the customer-directions button starts the permission check; while it is true, each
     * address result opens map navigation.
     */
    public boolean addressLookupPending = false;
    /**
     * Stays null if the package lookup fails, because the exception is caught and ignored.
     */
    public String versionName = null;
    /**
     * One timestamp shared by every button, so any two taps on different buttons less than 2000 ms
     * apart count as a double tap and the second is dropped.
     */
    public long lastClickTime = 0L;

    /**
     * Gets result codes from the address lookup; code 0 starts a new lookup and code 1 shows a
     * toast, and after either one execution still reaches the pending-navigation check.
     */
    public class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            // Code 0 logs and calls fetchCurrentAddress again, so a lookup that had no location
            // keeps retrying as long as results keep arriving with code 0.
            if (resultCode == 0) {
                Log.d("Address", "Location null retrying");
                fetchCurrentAddress();
            }

            if (resultCode == 1) {
                Toast.makeText(NotificationsClass.this,
                        "Address not found, ", Toast.LENGTH_SHORT).show();
            }

            resultData.getString("address_result");

            // addressLookupPending is set true by the customer-directions handler, so results from
            // onResume's refresh open navigation only after that button has been used.
            if (addressLookupPending) {
                openMapNavigation();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the platform throws, so
        // this call has to stay ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //code to handle uncaught fatal errors
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The handler is the process-wide default, installed again every time this
                // activity is created and replacing any earlier one; a crash on any thread opens
                // ExceptionClass with the stack trace and a name like "class
                // java.lang.NullPointerException", then System.exit(2) ends the process.
                Log.e("LOG_TAG", "OMG! Uncaught Exception!");
                System.out.println("EXCEPTION RAISED IN MUNCHEM");
                e.printStackTrace();

                Intent intent = new Intent(NotificationsClass.this, ExceptionClass.class);
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                String stacktrace = stringWriter.toString();
                intent.putExtra("STACK_TRACE", stacktrace);
                intent.putExtra("EXCEPTION_NAME", e.getClass().toString());
                startActivity(intent);
                System.exit(2);
            }
        });

        //view of the activity
        setContentView(R.layout.selected_order_details_driver);

        // Builds the label "DeliverEm Android App " followed by the installed versionName, so
        // version 3.1 becomes "DeliverEm Android App 3.1".
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = "DeliverEm Android App " + packageInfo.versionName;
        } catch (Exception e) {

        }

        // A Handler created without a Looper binds to the current thread; onCreate runs on the
        // main thread, so onReceiveResult can touch views and show toasts.
        addressReceiver = new AddressResultReceiver(new Handler());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
        // The callback gets this activity so that location updates can write back into its fields.
        locationCallback = new LocationUpdateCallback(this);

        locationSettingsPending = false;
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        ArrayList<LocationRequest> list = new ArrayList<>();
        if (locationRequest != null) {
            list.add(locationRequest);
        }

        // The one-element request list is wrapped in a settings request and kept in a field; it is
        // not checked here, and onResume calls checkLocationSettings later.
        locationSettingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(list)
                .setAlwaysShow(false).setNeedBle(false).build();

        // permitAll turns off StrictMode thread checks, so disk and network work on the main
        // thread, such as the synchronous Geocoder call in the directions handler, raises no
        // violation.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        AlarmSoundPlayer.stop();
        AppState.getInstance();

        context = this;

        // On recreation the order comes from the saved Bundle; GenerateId fills both generateId
        // and orderId2; AppName fills appName and LocationName fills locationName.
        if (savedInstanceState != null) {
            System.out.println("Inside SavedInstance Condition");
            // The restore branch never reads isDriver, employeeName, driverName2 or driverPhone,
            // so after a restore they stay null and confirming always goes through a dialog.
            generateId = savedInstanceState.getString("GenerateId");
            orderId2 = savedInstanceState.getString("GenerateId");
            entityType = savedInstanceState.getString("EntityType");
            orderTime = savedInstanceState.getString("Time");
            deliveryDate2 = savedInstanceState.getString("DeliveryDate");
            orderStatus = savedInstanceState.getString("ItemState");
            totalPrice = savedInstanceState.getString("TotalPrice");
            appName = savedInstanceState.getString("AppName");
            paymentMode = savedInstanceState.getString("PaymentMode");
            convenienceFeePercent = savedInstanceState.getString("ConvenienceFeePercentage");
            promotionCode = savedInstanceState.getString("PromotionCode");
            promotionDiscount = savedInstanceState.getString("PromotionDiscountAmount");
            locationName = savedInstanceState.getString("LocationName");
            phoneNo = savedInstanceState.getString("PhoneNo");
            userId = savedInstanceState.getString("UserId");
            roleName = savedInstanceState.getString("RoleName");
            manualOrder = savedInstanceState.getString("MANUALORDER");
        } else {
            System.out.println("Inside normal condition");

            // Mode 0 is MODE_PRIVATE; a missing USERID or EMPLOYEENAME gives an empty string
            // rather than null.
            SharedPreferences customerUserRoleName_OBJ = getSharedPreferences("OwnerLogin", 0);
            userId = customerUserRoleName_OBJ.getString("USERID", "");
            employeeName = customerUserRoleName_OBJ.getString("EMPLOYEENAME", "");
            Intent i = getIntent();
            String FromNotification = i.getStringExtra("FromNotification");
            System.out.println("FromNotification in Notificationclass " + FromNotification);

            // "Yes" means the app was opened from a notification; the order id is then read from
            // that notification's own preferences file. "No", null or empty read the GenerateId
            // extra instead; any other non-empty value matches no branch and leaves orderId2 and
            // manualOrder null.
            if (FromNotification != null && !FromNotification.equalsIgnoreCase("")) {

                if (FromNotification.equalsIgnoreCase("Yes")) {
                    String notificationId = i.getStringExtra("uniqueId");
                    // The file name joins a fixed prefix with the uniqueId extra, so uniqueId "42"
                    // reads file "Notification_ID42"; a missing extra gives "Notification_IDnull"
                    // through string concatenation.
                    String prefssName2 = "Notification_ID" + notificationId;
                    SharedPreferences delNoti = this.getSharedPreferences(prefssName2, 0);
                    orderId2 = delNoti.getString("OrderId", "");
                    manualOrder = i.getStringExtra("MANUALORDER");
                } else if (FromNotification.equalsIgnoreCase("No")) {
                    orderId2 = i.getStringExtra("GenerateId");
                    manualOrder = i.getStringExtra("MANUALORDER");
                }
            } else {
                orderId2 = i.getStringExtra("GenerateId");
                manualOrder = i.getStringExtra("MANUALORDER");
            }
            driverName2 = i.getStringExtra("NotificationType");
            orderStatus = i.getStringExtra("ItemState");
            driverPhone = i.getStringExtra("OrderPickUpTime");
            // Only logs; the real use of these two values is the emptiness test in the confirm
            // handler.
            if (!TextUtils.isEmpty(driverName2) && !TextUtils.isEmpty(driverPhone)) {
                System.out.println("NotificationType " + driverName2 + ", OrderPickUpTime " + driverPhone);
            }
            AppState.getInstance();
            // The role and driver flag first come from the static fields in AppState, with the
            // OwnerLogin preferences used as a fallback.
            roleName = AppState.newRoleName;
            isDriver = AppState.isDriver;
            if (roleName == null) {
                roleName = getSharedPreferences("OwnerLogin", 0).getString("NEWROLENAME", "");
                isDriver = customerUserRoleName_OBJ.getString("ISDRIVER", "");
                // The default role contains "Driver", so a user with no stored role is treated as
                // a driver by every handler.
                if (roleName == null || roleName.equalsIgnoreCase("")) {
                    roleName = "MunchemDeliveryDriver";
                }
            }
            if (isDriver == null) {
                roleName = getSharedPreferences("OwnerLogin", 0).getString("NEWROLENAME", "");
                isDriver = customerUserRoleName_OBJ.getString("ISDRIVER", "");
                // The stored value is a string, so "true" here is text compared elsewhere with
                // string methods, not a boolean.
                if (isDriver == null || isDriver.equalsIgnoreCase("")) {
                    isDriver = "true";
                }
            }
        }

        // Field names and layout ids often differ (addressButton is bound to call_button,
        // cancelButton to directions_button, backButton to calllocation_button), so trace a button
        // through this binding before changing its listener.
        restaurantNameView = (TextView) findViewById(R.id.Restaurant_name);
        addressView3 = (TextView) findViewById(R.id.Restaurant_Address);
        customerNoteView = (TextView) findViewById(R.id.Restaurant_Phone);

        //Buttons in page
        stepOneButton = (Button) findViewById(R.id.received_button);
        stepTwoButton = (Button) findViewById(R.id.confirmed_button);
        stepThreeButton = (Button) findViewById(R.id.completed_button);
        addressButton = (Button) findViewById(R.id.call_button);
        cancelButton = (Button) findViewById(R.id.directions_button);
        backButton = (Button) findViewById(R.id.calllocation_button);
        addressView = (TextView) findViewById(R.id.climedText);
        cancelButton2 = (Button) findViewById(R.id.claimorder_button);

        TextView confirmedText4 = (TextView) findViewById(R.id.deliverydriverText);
        TextView pickedUpText4 = (TextView) findViewById(R.id.confirmedText);
        TextView deliveredText4 = (TextView) findViewById(R.id.deliverydriverPickedUp);
        TextView ClaimedText4 = (TextView) findViewById(R.id.deliverydriverDelivered);
        TextView AssignedText4 = (TextView) findViewById(R.id.OrderCompletedby);

        callButton = (Button) findViewById(R.id.notifydelay_button);
        collectMoneyButton = (Button) findViewById(R.id.CollectMoneyBtn);

        //Text view of the page
        subtotalPrice = (TextView) findViewById(R.id.subtotal_price);
        subtotalView = (TextView) findViewById(R.id.tax_price);
        taxLabel = (TextView)findViewById(R.id.tax);
        serviceChargeView = (TextView)findViewById(R.id.total_price);
        deliveryFeeView = (TextView) findViewById(R.id.delivery_price);
        deliveryFeeView2 = (TextView) findViewById(R.id.tip_price);
        deliveryFeeRow = (TableRow) findViewById(R.id.tableRow4);
        deliveryFeeRow2 = (TableRow) findViewById(R.id.tableRow9);
        convenienceView = (TextView) findViewById(R.id.customer_name);
        locationName2 = (TextView) findViewById(R.id.location_name);
        locationPhoneText = (TextView) findViewById(R.id.location_phone);
        cancelReasonView = (TextView) findViewById(R.id.customer_Phone);
        customerAddress = (TextView) findViewById(R.id.customer_Address);
        instructionsView = (TextView) findViewById(R.id.OrderNote);
        userNotesView = (TextView) findViewById(R.id.userOrderNote);
        TextView orderID = orderNumberText = (TextView) findViewById(R.id.Header);
        ImageView backbtn = (ImageView) findViewById(R.id.tbackbtn);
        convenienceFeeText = (TextView) findViewById(R.id.Convience);
        convenienceRow = (TableRow) findViewById(R.id.Conviencerow);
        discountRow = (TableRow) findViewById(R.id.order_note_tablerow);
        paypalRow = (TableRow) findViewById(R.id.PromotionCoderow);
        promotionCodeView = (TextView) findViewById(R.id.PromotionCode);
        promotionDiscountView = (TextView) findViewById(R.id.PromotionDiscountAmount);
        customerText = (TextView) findViewById(R.id.order_note);
        directionsButton = (ImageView) findViewById(R.id.DirectionsBtn);
        ImageView callBtn = (ImageView) findViewById(R.id.CallBtn);
        customerDirectionsButton = (ImageView) findViewById(R.id.CustomerDirectionsBtn);
        ImageView customerCallBtn = (ImageView) findViewById(R.id.CustomerCallBtn);
        customerHeading = (TextView) findViewById(R.id.CustomerName);
        assignDriverButton = (Button) findViewById(R.id.AssigntomeBtn);
        confirmButton2 = (Button) findViewById(R.id.OrderConfirmBtn);
        acceptButton = (Button) findViewById(R.id.OrderpickedupBtn);
        onTheWayButton = (Button) findViewById(R.id.OntheWayBtn);
        altButton = (Button) findViewById(R.id.OrderdeliveredBtn);
        driverLayout = (LinearLayout) findViewById(R.id.DeliveryOrder);
        signatureButton = (Button) findViewById(R.id.SignatureBtn);
        pickupButton = (Button) findViewById(R.id.addNote);
        receiptButton = (Button) findViewById(R.id.ReceiptBtn);
        driverPanelView = (TextView) findViewById(R.id.Signature_header);
        mapPanelView = (TextView) findViewById(R.id.NoSignatureImage);
        orderView = (TextView) findViewById(R.id.Receipt_header);
        emptyView = (TextView) findViewById(R.id.NoReceiptImage);
        signatureImage = (ImageView) findViewById(R.id.SignatureImage);
        gallery = (Gallery) findViewById(R.id.ReceiptImage);
        addressView2 = (TextView) findViewById(R.id.RestaurantName);
        statusText = (TextView) findViewById(R.id.InvestigationStatetxt);
        deliveryView = (TextView) findViewById(R.id.VIP_Customer);
        cardHolderName2 = (TextView) findViewById(R.id.CardHoldersName);
        cardNumber = (TextView) findViewById(R.id.CardNumber);
        addressLabel = (TextView) findViewById(R.id.Platforms);
        actionType = (TextView) findViewById(R.id.ActionType);
        TextView customerHeadingText = customerLabel = (TextView) findViewById(R.id.customerheading);

        detailsLayout2 = (LinearLayout) findViewById(R.id.receiptlayout);
        manualOrderPrice = (TextView) findViewById(R.id.manualorderPrice);
        itemsTable2 = (TableLayout) findViewById(R.id.manualOrderReceipt);
        assignedLabel = (TextView) findViewById(R.id.orderStatusHeader);
        TextView ClaimedText5 = claimedHeadingText = (TextView) findViewById(R.id.Claimedtxt);
        claimedBy = (TextView) findViewById(R.id.Claimedby);
        claimedTime = (TextView) findViewById(R.id.ClaimedTime);
        TextView AssignedText = (TextView) findViewById(R.id.Assignedtxt);
        assignedDriverView = (TextView) findViewById(R.id.Assignedby);
        assignedDriverTotalView = (TextView) findViewById(R.id.Assignedtime);
        TextView ConfirmedText = (TextView) findViewById(R.id.Confirmedtxt);
        confirmedBy = (TextView) findViewById(R.id.Confirmedby);
        confirmedTime = (TextView) findViewById(R.id.Confirmedtime);
        TextView pickedUpText5 = (TextView) findViewById(R.id.PickedUptxt);
        confirmedByView = (TextView) findViewById(R.id.PickedUpby);
        pickedUpTime2 = (TextView) findViewById(R.id.PickedUptime);
        TextView deliverdText5 = (TextView) findViewById(R.id.Notifiedtxt);
        deliveredByView = (TextView) findViewById(R.id.Notifiedby);
        deliveredAmountView = (TextView) findViewById(R.id.Notifiedtime);
        completedText = (TextView) findViewById(R.id.Completedtxt);
        completedBy = (TextView) findViewById(R.id.Completedby);
        completedTime = (TextView) findViewById(R.id.Completedtime);
        assignedRow = (TableRow) findViewById(R.id.orderStatusHeaderrow);
        claimedRow = (TableRow) findViewById(R.id.ClaimedRow);
        assignedRow2 = (TableRow) findViewById(R.id.AssignedRow);
        confirmedDriverRow = (TableRow) findViewById(R.id.ConfirmedRow);
        pickedUpRow = (TableRow) findViewById(R.id.PickedUpRow);
        deliveryRow = (TableRow) findViewById(R.id.NotifiedRow);
        detailsRow = (TableRow) findViewById(R.id.CompletedRow);
        detailsLayout = (LinearLayout) findViewById(R.id.detailslayout);
        marketingOrderNote = (TextView) findViewById(R.id.MarketingOrderNote);
        mileageRow = (TableRow) findViewById(R.id.tableRow15);
        mileageChargeView = (TextView) findViewById(R.id.mileage_price);
        TextView mileageRowLabel = (TextView) findViewById(R.id.Mileage);
        extraRow = (TableRow) findViewById(R.id.tableRow1);
        marketingDivider = findViewById(R.id.marketingview1);
        marketingView2 = findViewById(R.id.marketingview2);
        extraDivider = findViewById(R.id.marketingview3);
        // Views only the manual-order renderer (loadOrder) reads.
        customerLayout = (LinearLayout) findViewById(R.id.customerLayout);
        itemsHeading = (TextView) findViewById(R.id.itemsHeading);
        marketingLabel = (TextView) findViewById(R.id.marketingLabel);
        marketingTotalRow = (TableRow) findViewById(R.id.marketingTotalRow);
        marketingTotalText = (TextView) findViewById(R.id.marketingTotal);
        promotionRow = (TableRow) findViewById(R.id.promotionRow);

        deliveryByDate = (TextView) findViewById(R.id.delivery_by_date);
        // INVISIBLE keeps the view's space in the layout, so the rows around it don't move when it
        // is shown later.
        deliveryByDate.setVisibility(View.INVISIBLE);
        addressText2 = (TextView) findViewById(R.id.delivery_by);
        paid = (TextView) findViewById(R.id.paid);
        TextView completedText1 = (TextView) findViewById(R.id.Completedtxt1);
        TextView confirmedText1 = (TextView) findViewById(R.id.Confirmedtxt1);
        TextView receivedText1 = (TextView) findViewById(R.id.Receivedtxt1);
        TextView AssignedText2 = restaurantHeading = (TextView) findViewById(R.id.RESTAURANTTXT);

        TextView customerHeadingText2 = (TextView) findViewById(R.id.customerheading);
        TextView addressText1 = (TextView) findViewById(R.id.textView4);
        TextView platform = (TextView) findViewById(R.id.textView3);
        TextView actionText = (TextView) findViewById(R.id.textView5);
        receiptText = (TextView) findViewById(R.id.Receipttxt);
        TextView paymentText = (TextView) findViewById(R.id.ORDER_STATUS);
        TextView subTotal = (TextView) findViewById(R.id.subtotal);
        TextView conveText = (TextView) findViewById(R.id.Convience_Fee);
        TextView promoText = (TextView) findViewById(R.id.PromotionCode);
        TextView taxText = (TextView) findViewById(R.id.tax);
        TextView deliverFeeText = (TextView) findViewById(R.id.delivery);
        TextView tipFeeText = (TextView) findViewById(R.id.tip);
        TextView totalText = (TextView) findViewById(R.id.total);
        distanceText = (TextView) findViewById(R.id.Restaurant);
        customerNameAddress = (TextView) findViewById(R.id.Customer_name_add);
        TextView completedByText = (TextView) findViewById(R.id.OrderManagementAction);
        TextView completedByView = (TextView) findViewById(R.id.OrderManagementCompletedBy);
        TextView timeView = (TextView) findViewById(R.id.OrderManagementTime);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are set and this activity is not finished, so it stays below the home
                // screen on the back stack.
                Intent intent = new Intent(getApplicationContext(), DeliverEm_Home.class);
                startActivity(intent);
            }
        });

        assignDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps less than 2000 ms after the last accepted tap on any button are dropped;
                // lastClickTime changes only for accepted taps. Example: an accepted tap at 10.0 s
                // blocks another at 11.5 s, but a tap at 12.1 s goes through.
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    if (canAssign) {
                        // No driver yet: a driver assigns the order to themselves with userId,
                        // while other roles pick a driver from the list dialog.
                        if (assignedDriver.equalsIgnoreCase("")) {
                            AppState.getInstance();
                            if (roleName != null && !roleName.equalsIgnoreCase("")) {
                                if (roleName.contains("Driver")) {
                                    // Manual orders go through sendStatusNotification and normal
                                    // orders through assignDriver; the same split repeats in
                                    // every status handler below.
                                    if (manualOrder.equalsIgnoreCase("Yes")) {
                                        sendStatusNotification(NotificationsClass.this, "Assigned", userId);
                                    } else {
                                        assignDriver(NotificationsClass.this, "Assigned", userId);
                                    }
                                } else {
                                    final Dialog alertDialog = new Dialog(NotificationsClass.this);
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.setContentView(R.layout.drivers_list);
                                    System.out.println("driverlistv " + driverList.size());
                                    ListView driverlistView = (ListView) alertDialog.findViewById(R.id.listview);
                                    ImageView closeImageView = (ImageView) alertDialog.findViewById(R.id.closealert);
                                    driverlistView.setAdapter(new DriverListAdapter(NotificationsClass.this, driverList));
                                    alertDialog.show();

                                    driverlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                                            // The id comes from the DriverId TextView inside the
                                            // tapped row, so DriverListAdapter must put the
                                            // driver's id in that view; the position argument is
                                            // not used.
                                            TextView resultp = (TextView) v.findViewById(R.id.DriverId);
                                            driverUserId = resultp.getText().toString();
                                            System.out.println("driverUserId " + driverUserId);
                                            alertDialog.dismiss();
                                            if (manualOrder.equalsIgnoreCase("Yes")) {
                                                sendStatusNotification(NotificationsClass.this, "Assigned", driverUserId);
                                            } else {
                                                assignDriver(NotificationsClass.this, "Assigned", driverUserId);
                                            }
                                        }
                                    });
                                    closeImageView.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        } else {
                            // Once a driver is set, only non-driver roles get the list again,
                            // which lets them assign a different driver; a driver's tap does
                            // nothing here.
                            canAssign = true;
                            if (roleName != null && !roleName.equalsIgnoreCase("") && !roleName.contains("Driver")) {
                                final Dialog alertDialog = new Dialog(NotificationsClass.this);
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.setContentView(R.layout.drivers_list);
                                ListView driverlistView1 = (ListView) alertDialog.findViewById(R.id.listview);
                                ImageView closeImageView1 = (ImageView) alertDialog.findViewById(R.id.closealert);
                                driverlistView1.setAdapter(new DriverListAdapter(NotificationsClass.this, driverList));
                                alertDialog.show();

                                driverlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                                        TextView resultp = (TextView) v.findViewById(R.id.DriverId);
                                        driverUserId = resultp.getText().toString();
                                        System.out.println("driverUserId " + driverUserId);
                                        alertDialog.dismiss();
                                        if (manualOrder.equalsIgnoreCase("Yes")) {
                                            sendStatusNotification(NotificationsClass.this, "Assigned", driverUserId);
                                        } else {
                                            assignDriver(NotificationsClass.this, "Assigned", driverUserId);
                                        }
                                    }
                                });
                                closeImageView1.setOnClickListener(new View.OnClickListener() {

                                                                       @Override
                                                                       public void onClick(View v) {
                                                                           alertDialog.dismiss();
                                                                       }
                                                                   }

                                );
                            }
                        }
                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirmButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    if (canConfirm) {
                        // Confirming is refused once the status reads Confirmed or Completed (any
                        // case); any other status continues.
                        if (orderStatus.equalsIgnoreCase("Confirmed") ||
                                orderStatus.equalsIgnoreCase("Completed")) {
                            Toast.makeText(getBaseContext(), "Already Order is Confirmed", Toast.LENGTH_LONG).show();
                        } else {
                            // The flag is cleared before any branch runs, and the dialog branches
                            // return without restoring it, so repeat taps on confirm are ignored
                            // from here on.
                            canConfirm = false;
                            System.out.println("Order_time " + orderTime);
                            System.out.println("Order_time " + deliveryDate2);
                            // Takes the first ten characters, the yyyy-MM-dd part, so
                            // deliveryDate2 must be at least ten characters long or substring
                            // throws outside the try.
                            deliveryDay = deliveryDate2.substring(0, 10);
                            System.out.println("Order_time " + deliveryDay);
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String currentDate = sdf.format(Calendar.getInstance().getTime());
                            System.out.println("Order_time " + currentDate);
                            try {
                                // Both strings are zero-padded yyyy-MM-dd, so comparing them as
                                // text orders them by date: a negative result means the delivery
                                // day is after today and the timer dialog is shown, while today or
                                // an earlier day gets the delivery dialog.
                                if (currentDate.compareTo(deliveryDay) < 0) {
                                    // Without both the NotificationType and OrderPickUpTime values
                                    // the dialog handles confirmation; with both present the
                                    // status is sent directly below.
                                    if (TextUtils.isEmpty(driverName2) || TextUtils.isEmpty(driverPhone)) {
                                        showTimerDialog();
                                        return;
                                    }
                                } else {
                                    if (TextUtils.isEmpty(driverName2) || TextUtils.isEmpty(driverPhone)) {
                                        showDeliveryDialog();
                                        return;
                                    }
                                }
                                confirmedDate = deliveryDay;
                                updateOrderStatus("Confirmed");
                            } catch (Exception e) {

                            }
                        }
                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    if (canPickUp) {
                        // Pickup requires a driver to be assigned and assignedUserId to still be
                        // empty; drivers send their own id, and other roles send driverUserId from
                        // this session's list dialog.
                        if (!assignedDriver.equalsIgnoreCase("") && assignedUserId.equalsIgnoreCase("")) {
                            AppState.getInstance();
                            if (roleName != null && !roleName.equalsIgnoreCase("")) {
                                if (roleName.contains("Driver")) {
                                    canPickUp = false;
                                    if (manualOrder.equalsIgnoreCase("Yes")) {
                                        sendStatusNotification(NotificationsClass.this, "Picked Up", userId);
                                    } else {
                                        assignDriver(NotificationsClass.this, "Picked Up", userId);
                                    }
                                } else {
                                    canPickUp = false;
                                    if (manualOrder.equalsIgnoreCase("Yes")) {
                                        sendStatusNotification(NotificationsClass.this, "Picked Up", driverUserId);
                                    } else {
                                        assignDriver(NotificationsClass.this, "Picked Up", driverUserId);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        onTheWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    // No flag guards this request, so the onWayStatus check and the tap guard are
                    // the only things stopping it from being sent twice.
                    if (!assignedDriver.equalsIgnoreCase("") && !assignedUserId.equalsIgnoreCase("") && onWayStatus.equalsIgnoreCase("")) {
                        AppState.getInstance();
                        if (roleName != null && !roleName.equalsIgnoreCase("")) {
                            if (roleName.contains("Driver")) {
                                if (manualOrder.equalsIgnoreCase("Yes")) {
                                    sendStatusNotification(NotificationsClass.this, "On the way", userId);
                                } else {
                                    assignDriver(NotificationsClass.this, "On the way", userId);
                                }
                            } else {
                                if (manualOrder.equalsIgnoreCase("Yes")) {
                                    sendStatusNotification(NotificationsClass.this, "On the way", driverUserId);
                                } else {
                                    assignDriver(NotificationsClass.this, "On the way", driverUserId);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        altButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    if (canComplete) {
                        // Manual orders need both an assigned driver and a pickup; a driver then
                        // finishes with sendStatusNotification, while other roles send "Delivery
                        // Completed" for driverUserId.
                        if (manualOrder.equalsIgnoreCase("Yes")) {
                            if (!assignedDriver.equalsIgnoreCase("") && !assignedUserId.equalsIgnoreCase("")) {
                                if (roleName.contains("Driver")) {
                                    canComplete = false;
                                    sendStatusNotification(NotificationsClass.this, "Completed");
                                } else {
                                    canComplete = false;
                                    sendStatusNotification(NotificationsClass.this, "Delivery Completed", driverUserId);
                                }
                            } else if (!assignedUserId.equalsIgnoreCase("")) {

                            } else {
                                Toast.makeText(NotificationsClass.this, "Please PickUp the order to complete.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Normal orders also need confirmedBy2 set and completedUserName empty; if
                            // the order is confirmed but any other condition fails, the next
                            // branch ignores the tap silently.
                            if (!assignedDriver.equalsIgnoreCase("") && !confirmedBy2.equalsIgnoreCase("") && !assignedUserId.equalsIgnoreCase("") && completedUserName.equalsIgnoreCase("")) {
                                AppState.getInstance();
                                if (roleName != null && !roleName.equalsIgnoreCase("")) {
                                    if (roleName.contains("Driver")) {
                                        canComplete = false;
                                        updateOrderStatus("Completed");
                                    } else {
                                        canComplete = false;
                                        assignDriver(NotificationsClass.this, "Delivery Completed", driverUserId);
                                    }
                                }
                            } else if (!confirmedBy2.equalsIgnoreCase("")) {

                            } else {
                                Toast.makeText(NotificationsClass.this, "Please confirm the order.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        signatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    // The action extra tells SignatureClass whether this is a manual or a normal
                    // order, and a null manualOrder counts as normal.
                    String entryType = "NormalOrder";
                    if (manualOrder != null && manualOrder.equalsIgnoreCase("Yes")) {
                        entryType = "ManualOrder";
                    }
                    String SignatureUserRoleName = null;
                    String SignatureUserId = null;
                    // The signer is the driver themselves for driver roles and driverUserId for
                    // others; with an empty or null role both extras stay null.
                    if (roleName != null && !roleName.equalsIgnoreCase("")) {
                        if (roleName.contains("Driver")) {
                            SignatureUserRoleName = roleName;
                            SignatureUserId = userId;
                        } else {
                            SignatureUserRoleName = roleName;
                            SignatureUserId = driverUserId;
                        }
                    }
                    if (!signatureFlag.equalsIgnoreCase("true")) {
                        // A signature is allowed only after confirmation; the statuses Order
                        // Received and Claimed are turned away with a toast.
                        if (orderStatus.equalsIgnoreCase("Order Received") || orderStatus.equalsIgnoreCase("Claimed")) {
                            Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(NotificationsClass.this, SignatureClass.class);
                            intent.putExtra("GENERATEDID", orderId2);
                            intent.putExtra("ACTION", entryType);
                            intent.putExtra("FROM", "NOTIFICATION");
                            intent.putExtra("SignatureUserRolename", SignatureUserRoleName);
                            intent.putExtra("SignatureUserId", SignatureUserId);
                            intent.putExtra("AppName", appName);
                            intent.putExtra("Currency", currency);
                            intent.putExtra("OrderState", orderStatus);
                            intent.putExtra("LocationId", locationId);
                            // Request code 111 lets the returning signature result be told apart
                            // from the camera result in onActivityResult.
                            startActivityForResult(intent, 111);
                        }
                    }
                } else {
                    Toast.makeText(NotificationsClass.this, "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        pickupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    String entryType = "NormalOrder";
                    if (manualOrder != null && !manualOrder.equalsIgnoreCase("")) {
                        if (manualOrder.equalsIgnoreCase("Yes")) {
                            // The field itself is cleared, so for manual orders every later intent
                            // that reads locationId, including the signature one, also sends null.
                            locationId = null;
                            entryType = "ManualOrder";
                        }
                    }
                    Intent drNote = new Intent(NotificationsClass.this, DriverAddNotes.class);
                    drNote.putExtra("CreatedUserId", userId);
                    drNote.putExtra("LocationId", locationId);
                    drNote.putExtra("OrderId", orderId2);
                    drNote.putExtra("OrderType", entryType);
                    startActivity(drNote);
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    // No EXTRA_OUTPUT is given, so the camera app returns its picture as a small
                    // bitmap in the result extras under request code 1888.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 1888);
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        collectMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    if (orderStatus.equalsIgnoreCase("Order Received") || orderStatus.equalsIgnoreCase("Claimed")) {
                        Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();
                    } else {
                        // Collecting money needs a confirmed, not yet completed order that has an
                        // assigned driver, a recorded pickup and no collected amount; if any
                        // condition fails, nothing is shown.
                        if (!orderStatus.equalsIgnoreCase("Completed") && !assignedDriver.equalsIgnoreCase("") && !assignedUserId.equalsIgnoreCase("") && deliveredUserName.equalsIgnoreCase("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    NotificationsClass.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.collect_money, null);
                            builder.setView(dialogView);
                            TextView yourAmountToCollect = (TextView) dialogView.findViewById(R.id.collectMoneyTitle);
                            TextView restncantName = (TextView) dialogView.findViewById(R.id.collectMoneyTitle1);
                            TextView yourMessage = (TextView) dialogView.findViewById(R.id.collectMoneyTitle2);

                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();

                                    // The Yes button completes the order directly and does not use
                                    // the canComplete flag, so it bypasses the delivered button's
                                    // guard.
                                    if (manualOrder.equalsIgnoreCase("Yes")) {
                                        sendStatusNotification(NotificationsClass.this, "Completed");
                                    } else {
                                        updateOrderStatus("Completed");
                                    }
                                }
                            });

                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                }
                            });

                            builder.create().show();
                        }

                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Set before the order loads; the manual-order branch below overwrites it with a "Manual
        // OrderId: " prefix.
        orderID.setText("OrderId: " + orderId2);

        //----------width and table param for tableRows------------------------------------------------------------

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        System.out.println("width: " + width + " " + (width * 2 / 3));
        itemsTable = (TableLayout) findViewById(R.id.selected_items_table_layout);
        // Item rows take two thirds of the screen width by integer division, so a 1080 px wide
        // screen gives 720 px and a 1000 px screen gives 666 px.
        itemRowParams = new TableRow.LayoutParams((width * 2 / 3), TableRow.LayoutParams.WRAP_CONTENT);
        itemWeightParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 5.0f);

        // The branch has to run after every view above is bound, since both loaders fill those
        // fields; manual orders also show the customer call and directions controls and hide the
        // receipt layout.
        if (manualOrder != null && manualOrder.equalsIgnoreCase("Yes")) {
            customerHeadingText.setVisibility(View.VISIBLE);
            customerCallBtn.setVisibility(View.VISIBLE);
            customerDirectionsButton.setVisibility(View.VISIBLE);
            customerHeading.setVisibility(View.VISIBLE);
            detailsLayout2.setVisibility(View.GONE);
            orderID.setText("Manual OrderId: " + orderId2);
            cancelReasonView.setVisibility(View.GONE);
            loadOrder();
        } else {
            loadOrderDetails();
        }

        addressButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 long SELECT_TIME = SystemClock.elapsedRealtime();
                                                 if ((SELECT_TIME - lastClickTime) < 2000) {
                                                     return;
                                                 }
                                                 lastClickTime = SystemClock.elapsedRealtime();
                                                 if (customerPhone != null && !customerPhone.equalsIgnoreCase("")) {
                                                     // ACTION_DIAL only opens the dialer with the number
                                                     // filled in, so no call permission is needed; an
                                                     // empty or null number does nothing.
                                                     Intent intent = new Intent(Intent.ACTION_DIAL);
                                                     intent.setData(Uri.parse("tel:" + customerPhone));
                                                     startActivity(intent);
                                                 }
                                             }
                                         }

        );
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Unlike the status buttons, the call buttons skip the network check because
                // dialing needs no internet.
                System.out.println("RESTPHONE " + restaurantPhone);
                if (restaurantPhone != null && !restaurantPhone.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + restaurantPhone));
                    startActivity(intent);
                }
            }
        });
        customerCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (customerPhone != null && !customerPhone.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + customerPhone));
                    startActivity(intent);
                }

            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                System.out.println("RESTPHONE " + restaurantPhone);
                if (restaurantPhone != null && !restaurantPhone.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + restaurantPhone));
                    startActivity(intent);
                }

            }
        });

        cancelButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    // Each tap creates a fresh ClaimOrderTask instance, guarded only by the tap
                    // guard and the network check.
                    new ClaimOrderTask().execute();

                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }

        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationsClass.this);
                    alertDialog.setTitle("Time Estimate");
                    LayoutInflater inflater = getLayoutInflater();
                    View v2 = inflater.inflate(R.layout.timer_layout, null);
                    alertDialog.setView(v2);
                    final SeekBar bar = (SeekBar) v2.findViewById(R.id.seekBar1);
                    final TextView text = (TextView) v2.findViewById(R.id.Totalmins);
                    // A maximum of 23 with the formula below gives choices from 5 up to 120
                    // minutes: progress 2 shows 15, 3 shows 20, and 23 shows 120.
                    bar.setMax(23);
                    text.setText("5 Minutes");

                    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        int sbvalue = 0;

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // each step adds 5 minutes, the first two steps both mean 5 minutes
                            if (seekBar.getProgress() == 0 || seekBar.getProgress() == 1) {
                                if (seekBar.getProgress() >= 5)
                                    return;

                                seekBar.setProgress(1);
                                sbvalue = 1;
                                text.setText("5 Minutes");
                            } else {
                                // For progress 2 and above the label is 5 + 5 × progress, so 10
                                // minutes is never offered; the jump goes from 5 straight to 15.
                                sbvalue = 5 + 5 * progress;

                                text.setText(sbvalue
                                        + " Minutes");
                            }

                        }
                    });

                    alertDialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                            // The minutes come back out of the label by splitting on spaces, so
                            // "35 Minutes" gives "35"; the label text format and this parsing must
                            // change together.
                            String[] given = text.getText().toString().split(" ");
                            // The progress dialog is created and titled here but not shown;
                            // DelayNotifyTask gets only the minutes string and reaches the dialog
                            // through the field.
                            loadingDialog = new ProgressDialog(NotificationsClass.this);
                            loadingDialog.setTitle("Loading ..");
                            loadingDialog.setCancelable(false);
                            new DelayNotifyTask(given[0]).execute();

                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    // Directions are offered only for entityType "Delivery" (any case), and
                    // entityType must be non-null here.
                    if (entityType.equalsIgnoreCase("Delivery")) {
                        // ---------check network connection - internet--------
                        boolean HaveConnectedWifi = false;
                        boolean HaveConnectedMobile = false;

                        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo wifiNetwork = cm
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (wifiNetwork != null && wifiNetwork.isConnected()) {
                            HaveConnectedWifi = true;
                        }

                        NetworkInfo mobileNetwork = cm
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobileNetwork != null && mobileNetwork.isConnected()) {
                            HaveConnectedMobile = true;
                        }

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // Any connected active network marks both flags, so one connected network
                        // of any type is enough to continue.
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            HaveConnectedWifi = true;
                            HaveConnectedMobile = true;
                        }
                        // -------check network connection complete
                        // --------------------------------------------
                        if (HaveConnectedMobile || HaveConnectedWifi) {
                            String address1 = null;
                            try {
                                // Latitude and longitude come from LocationService2, and the
                                // reverse geocoding runs synchronously on the main thread, which
                                // the StrictMode policy set in onCreate allows.
                                LocationService LocationService2 = new LocationService(NotificationsClass.this);
                                double latitude2 = LocationService2.getLatitude();
                                double longitude2 = LocationService2.getLongitude();
                                System.out.println("LATITUDE "
                                        + LocationService2.getLatitude());
                                System.out.println("LONGITUDE "
                                        + LocationService2.getLongitude());
                                Geocoder gcd2 = new Geocoder(
                                        NotificationsClass.this,
                                        Locale.getDefault());

                                // Asks for at most one match; its first three address lines are
                                // joined with spaces to form the starting point.
                                List<Address> addresses3 = gcd2.getFromLocation(
                                        latitude2, longitude2, 1);
                                if (addresses3.size() > 0)
                                    address1 = addresses3.get(0).getAddressLine(0)
                                            + " "
                                            + addresses3.get(0).getAddressLine(1)
                                            + " "
                                            + addresses3.get(0).getAddressLine(2);
                            } catch (NullPointerException e1) {
                                e1.printStackTrace();

                            } catch (IOException e) {
                                e.printStackTrace();

                            }

                            String address = deliveryAddress;
                            System.out.println("USERADDRESS " + address1);
                            System.out.println("Order ADDRESS "
                                    + address);

                            // The start is the device's geocoded address and the destination is
                            // deliveryAddress, both inserted as raw text without URL encoding.
                            final String url = "http://maps.google.com/maps?saddr="
                                    + address1 + "&daddr=" + address + "";
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    android.net.Uri.parse(url));
                            // setClassName targets the maps app's activity directly, so the
                            // chooser is skipped and that app must be installed to handle the
                            // intent.
                            intent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");

                            startActivity(intent);
                        } else {
                            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(
                                    NotificationsClass.this);
                            String message2 = "Please check your connection/signal to the internet.";
                            // set dialog message
                            alertDialogBuilder2
                                    .setMessage(message2)
                                    .setNegativeButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {

                                                    dialog.cancel();
                                                }
                                            });
                            // create alert dialog
                            AlertDialog alertDialog2 = alertDialogBuilder2.create();
                            // show it
                            alertDialog2.show();

                        }

                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }

        });

        customerDirectionsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                long SELECT_TIME = SystemClock.elapsedRealtime();
                if ((SELECT_TIME - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                    // ---------check network connection - internet--------
                    boolean HaveConnectedWifi = false;
                    boolean HaveConnectedMobile = false;

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifiNetwork = cm
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (wifiNetwork != null && wifiNetwork.isConnected()) {
                        HaveConnectedWifi = true;
                    }

                    NetworkInfo mobileNetwork = cm
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (mobileNetwork != null && mobileNetwork.isConnected()) {
                        HaveConnectedMobile = true;
                    }

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        HaveConnectedWifi = true;
                        HaveConnectedMobile = true;
                    }
                    // -------check network connection complete
                    // --------------------------------------------
                    if (HaveConnectedMobile || HaveConnectedWifi) {
                        try {
                            // The flag is set before the permission check so that a later address
                            // result, even one arriving through onResume, knows to open
                            // navigation.
                            addressLookupPending = true;
                            // Dexter asks for fine location and reports to PermissionCallback,
                            // which holds this activity; the steps that follow the grant continue
                            // from that callback.
                            Dexter.withActivity(NotificationsClass.this)
                                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                    .withListener(new PermissionCallback(NotificationsClass.this))
                                    .check();

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(
                                NotificationsClass.this);
                        String message2 = "Please check your connection/signal to the internet.";
                        // set dialog message
                        alertDialogBuilder2
                                .setMessage(message2)
                                .setNegativeButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                                dialog.cancel();
                                            }
                                        });
                        // create alert dialog
                        AlertDialog alertDialog2 = alertDialogBuilder2.create();
                        // show it
                        alertDialog2.show();

                    }
                } else {
                    Toast.makeText(NotificationsClass.this,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }

            }

        });

        // All six views use the activity itself as their listener, so the single onClick(View)
        // must tell them apart by the View it receives.
        stepOneButton.setOnClickListener(this);
        stepTwoButton.setOnClickListener(this);
        stepThreeButton.setOnClickListener(this);
        receivedText1.setOnClickListener(this);
        confirmedText1.setOnClickListener(this);
        completedText1.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks location settings on return only when a check is pending and fine location is
        // already granted, so a denied permission never reaches the settings flow.
        if (locationSettingsPending && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings();
        }
        // Asks again for the address of the last known location on every resume, and those results
        // feed AddressResultReceiver.
        if (currentLocation != null) {
            fetchCurrentAddress();
        }
    }
    public String createdDate;
    public String signifydStatus;
    public String storeLocationName;
    public String claimedUserName;
    /**
     * Overwritten for each item row with that item's price as a double, commas removed. After the
     * loop it holds the last item's price: "1,299.00" gives 1299.0.
     */
    public double itemPrice;
    public String deliveryInstructions;
    public String userOrderNotes;
    public String otherCharge;
    /**
     * Text flag. The VIP line appears only when it equals "true", ignoring case. Any other value,
     * null included, hides that line.
     */
    public String vipCustomer;
    public String creditCardName;
    public String cardLastDigits;
    public String orderFrom;
    public String orderSource;
    public String extraNote;
    /**
     * Receipt value from the claim-status record, kept as text. The button and gallery logic test
     * it against "true" and "false". An empty value matches neither, so it skips the first button
     * block and shows the no-receipt text.
     */
    public String receiptFlag;
    /**
     * Signature value from the claim-status record, kept as text. It is tested against "true" and
     * "false" the same way as receiptFlag, and it decides both the button label and which of the
     * signature image or the no-signature text is visible.
     */
    public String signatureFlag;
    public TextView extraNoteView;
    public Button actionButton;
    public Button optionsButton;
    /**
     * Set to "0" when the response has no value, so the tax step can compare it with "0" and
     * "0.00" and parse it without a null check.
     */
    public String convenienceFee;
    public Button moreButton;
    public TextView infoView;

    /**
     * Starts an asynchronous fetch of the order named by orderId2 and returns at once. All drawing
     * happens in the callback. Each call shows its own spinner. The callback dismisses it on
     * failure, on an unusable response, or once drawing is done. The retry dialog calls this
     * method again, and each successful run rebuilds the item table from scratch.
     */
    public void loadOrderDetails() {
        Context context = NotificationsClass.this.context;
        // The spinner is a local captured by the anonymous callback. Each retry builds a new one,
        // so dismissing the spinner in one callback never touches the spinner of another call.
        LoadingDialog onTheWayDialog = new LoadingDialog(context);
        onTheWayDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        onTheWayDialog.setAnimationSpeed(2);
        onTheWayDialog.show();

        // A new service proxy is created on every call from the Retrofit instance that
        // RetrofitProvider returns. Retrofit builds the implementation of the RestaurantService
        // interface at run time.
        RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
        // orderId2 is the only argument that changes between calls. The other arguments are fixed
        // literals passed as they stand.
        Call<OrderInfo> orderCall = restaurantService.getOrderInfo(
                "YOUR_API_KEY",
                orderId2,
                "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000", ""
        );

        // enqueue runs the request off the main thread. On Android, Retrofit delivers onFailure
        // and onResponse back on the main thread, which is why both callbacks can change views
        // directly.
        orderCall.enqueue(new Callback<OrderInfo>() {
            @Override
            public void onFailure(Call<OrderInfo> call, Throwable throwable) {
                // Only an IOException, which Retrofit raises for network-level failures, gets the
                // retry dialog. Other failures, such as a response that cannot be converted, are
                // only logged before the spinner closes.
                if (throwable instanceof IOException) {
                    LayoutInflater factory = LayoutInflater.from(NotificationsClass.this);
                    final View internetDialogView = factory.inflate(R.layout.toast_alert, null);
                    final AlertDialog.Builder alert = new AlertDialog.Builder(NotificationsClass.this);
                    // DebugLog.configureDialog receives the builder, the inflated layout, false
                    // and the retry id, and returns the retry view. The icon is then hidden and
                    // the retry text made visible, so the dialog shows one message and one action.
                    TextView retryView = (TextView) DebugLog.configureDialog(alert, internetDialogView, false, R.id.retry);
                    ImageView icon = (ImageView) internetDialogView.findViewById(R.id.image);
                    TextView alertMsg = (TextView) internetDialogView.findViewById(R.id.ErrorMessage);
                    icon.setVisibility(View.GONE);
                    retryView.setVisibility(View.VISIBLE);
                    alertMsg.setText("No internet! Please try again.");
                    alertMsg.setTextColor(Color.parseColor("#000000"));
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignore repeated taps within two seconds
                            long SystemClockCurrentTime = SystemClock.elapsedRealtime();
                            // Example: with lastClickTime at 1000 ms, a tap at 2500 ms gives 1500,
                            // which is under 2000, so the tap is dropped. A tap at 3000 ms gives
                            // exactly 2000 and goes through.
                            if (SystemClockCurrentTime - lastClickTime < 2000L) {
                                return;
                            }
                            // Records the accepted tap, so taps in the next two seconds are
                            // dropped even while the new load is starting.
                            lastClickTime = SystemClock.elapsedRealtime();

                            // Only when NetworkUtils reports a connection is the dialog closed and
                            // the whole load started again, which shows a fresh spinner. Otherwise
                            // the dialog stays open and a toast asks for a connection.
                            if (NetworkUtils.isNetworkAvailable(NotificationsClass.this)) {
                                dialog.dismiss();
                                loadOrderDetails();
                            } else {
                                Toast.makeText(NotificationsClass.this, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The field is assigned here, after the listener was created. That works
                    // because the listener reads the field only when it is tapped.
                    dialog = alert.create();
                    dialog.show();
                }

                // The stack trace is printed and the spinner is dismissed on every failure,
                // whether or not the retry dialog was shown.
                throwable.printStackTrace();
                onTheWayDialog.dismiss();
            }

            @Override
            public void onResponse(Call<OrderInfo> call, Response<OrderInfo> response) {
                // A response is drawn only when it is successful and its order-detail list has at
                // least one entry. Anything else only closes the spinner. Only index 0 of the
                // detail list and of the claim-status list is read; an empty or missing
                // claim-status list only closes the spinner.
                if (response.isSuccessful() && response.body().getOrderDetailsList() != null && response.body().getOrderDetailsList().size() != 0) {

                    List<OrderDetails> list = response.body().getOrderDetailsList();
                    // OBJECT holds the claim-status records. Its first entry supplies every
                    // timeline name and time, the delivery instructions, and the receipt and
                    // signature flags.
                    List<OrderTimelineDetail> OBJECT = response.body().getOrderClaimStatusList();
                    if (OBJECT == null || OBJECT.isEmpty()) {
                        onTheWayDialog.dismiss();
                        return;
                    }

                    // Each response field below follows one pattern: a null or empty value becomes
                    // "". Later code can then call equalsIgnoreCase without a null check.
                    if (!TextUtils.isEmpty(list.get(0).getCurrency()))
                        currencyCode = list.get(0).getCurrency();
                    else
                        currencyCode = "";

                    // Turns the code into a symbol. "Rs" in any case becomes the rupee sign, a
                    // code that is already the pound sign stays the pound sign, and anything else,
                    // including an empty code, falls back to "$". For example "RS" gives the rupee
                    // sign and "EUR" gives "$".
                    if (currencyCode.equalsIgnoreCase("Rs"))
                        currency = "\u20b9";
                    else if (currencyCode.equalsIgnoreCase("\u00a3"))
                        currency = "\u00a3";
                    else
                        currency = "$";

                    // The amounts stay as text here. Commas are removed only where a value is
                    // parsed, so "1,250.00" keeps its comma until it is formatted.
                    String subtotal = !TextUtils.isEmpty(list.get(0).getSubtotal()) ? list.get(0).getSubtotal() : "";
                    String tax = !TextUtils.isEmpty(list.get(0).getTax()) ? list.get(0).getTax() : "";
                    String totalPrice = !TextUtils.isEmpty(list.get(0).getTotalPrice()) ? list.get(0).getTotalPrice() : "";
                    String deliveryFee = !TextUtils.isEmpty(list.get(0).getDeliveryFee()) ? list.get(0).getDeliveryFee() : "";
                    String fName = !TextUtils.isEmpty(list.get(0).getFirstName()) ? list.get(0).getFirstName() : "";
                    String lName = !TextUtils.isEmpty(list.get(0).getLastName()) ? list.get(0).getLastName() : "";
                    String phoneNumber = !TextUtils.isEmpty(list.get(0).getPhoneNumber()) ? list.get(0).getPhoneNumber() : "";
                    String orderInstructions = !TextUtils.isEmpty(list.get(0).getOrderInstructions()) ? list.get(0).getOrderInstructions() : "";

                    // From here the claim-status record fills the timeline names. Each is ""
                    // rather than null when absent, and the button blocks further down rely on
                    // that when they call equalsIgnoreCase directly.
                    if (!TextUtils.isEmpty(OBJECT.get(0).getClaimedUserName()))
                        claimedUserName = OBJECT.get(0).getClaimedUserName();
                    else
                        claimedUserName = "";

                    if (!TextUtils.isEmpty(list.get(0).getRestaurantPhoneNumber()))
                        restaurantPhone = list.get(0).getRestaurantPhoneNumber();
                    else
                        restaurantPhone = "";

                    String tip = !TextUtils.isEmpty(list.get(0).getTip()) ? list.get(0).getTip() : "";

                    if (!TextUtils.isEmpty(list.get(0).getRestaurantName())) {
                        restaurantName = list.get(0).getRestaurantName();
                    } else {
                        restaurantName = "";
                    }
                    // The status requests send the restaurant's name as AppName.
                    appName = restaurantName;

                    if (!TextUtils.isEmpty(list.get(0).getConvenienceFee()))
                        convenienceFee = list.get(0).getConvenienceFee();
                    else
                        convenienceFee = "";

                    // After the line above, convenienceFee can no longer be null, so this block
                    // only turns "" into "0". From then on every check sees either a real amount
                    // or "0".
                    if (convenienceFee != null) {
                        if (convenienceFee.equalsIgnoreCase("")) {
                            convenienceFee = "0";
                        }
                    } else {
                        convenienceFee = "0";
                    }

                    if (!TextUtils.isEmpty(list.get(0).getInvestigationState()))
                        signifydStatus = list.get(0).getInvestigationState();
                    else
                        signifydStatus = "";

                    if (!TextUtils.isEmpty(list.get(0).getLocationId()))
                        locationId = list.get(0).getLocationId();
                    else
                        locationId = "";

                    // The response's location name goes into storeLocationName. The Location Name
                    // line further down reads the separate locationName field.
                    if (!TextUtils.isEmpty(list.get(0).getLocationName()))
                        storeLocationName = list.get(0).getLocationName();
                    else
                        storeLocationName = "";

                    // Order timeline: who handled each step and when
                    if (!TextUtils.isEmpty(OBJECT.get(0).getAssignedUserName()))
                        assignedDriver = OBJECT.get(0).getAssignedUserName();
                    else
                        assignedDriver = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getCompletedUserName()))
                        completedUserName = OBJECT.get(0).getCompletedUserName();
                    else
                        completedUserName = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getPickedUpUserName()))
                        assignedUserId = OBJECT.get(0).getPickedUpUserName();
                    else
                        assignedUserId = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getTransitUserName()))
                        onWayStatus = OBJECT.get(0).getTransitUserName();
                    else
                        onWayStatus = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getConfirmedUserName()))
                        confirmedBy2 = OBJECT.get(0).getConfirmedUserName();
                    else
                        confirmedBy2 = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getDeliveredUserName()))
                        deliveredUserName = OBJECT.get(0).getDeliveredUserName();
                    else
                        deliveredUserName = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getNotifiedDelayUserName()))
                        notifiedDelayUserName = OBJECT.get(0).getNotifiedDelayUserName();
                    else
                        notifiedDelayUserName = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getReceipt()))
                        receiptFlag = OBJECT.get(0).getReceipt();
                    else
                        receiptFlag = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getSignature()))
                        signatureFlag = OBJECT.get(0).getSignature();
                    else
                        signatureFlag = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getAssignedDateTime()))
                        assignedDateTime = OBJECT.get(0).getAssignedDateTime();
                    else
                        assignedDateTime = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getClaimedDateTimeStr()))
                        claimedDateTime = OBJECT.get(0).getClaimedDateTimeStr();
                    else
                        claimedDateTime = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getDeliveredDateTime()))
                        deliveredDateTime = OBJECT.get(0).getDeliveredDateTime();
                    else
                        deliveredDateTime = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getConfirmedDateTime()))
                        confirmedDateTime = OBJECT.get(0).getConfirmedDateTime();
                    else
                        confirmedDateTime = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getCompletedDateTime()))
                        completedDateTime = OBJECT.get(0).getCompletedDateTime();
                    else
                        completedDateTime = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getPickedUpDateTime()))
                        pickedUpDateTime = OBJECT.get(0).getPickedUpDateTime();
                    else
                        pickedUpDateTime = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getTransitDateTime()))
                        OBJECT.get(0).getTransitDateTime();

                    if (!TextUtils.isEmpty(OBJECT.get(0).getNotifiedDelayDateTime()))
                        notifiedDelayDateTime = OBJECT.get(0).getNotifiedDelayDateTime();
                    else
                        notifiedDelayDateTime = "";

                    // Delivery instructions come from the claim-status record, not from the order
                    // details.
                    if (!TextUtils.isEmpty(OBJECT.get(0).getOrderNotes()))
                        deliveryInstructions = OBJECT.get(0).getOrderNotes();
                    else
                        deliveryInstructions = "";

                    if (!TextUtils.isEmpty(list.get(0).getMileageFee()))
                        otherCharge = list.get(0).getMileageFee();
                    else
                        otherCharge = "";

                    if (!TextUtils.isEmpty(list.get(0).getEntityType()))
                        entityType = list.get(0).getEntityType();
                    else
                        entityType = "";

                    // orderFrom takes the response's platform value and is shown behind the "Order
                    // From :" label.
                    if (!TextUtils.isEmpty(list.get(0).getPlatform()))
                        orderFrom = list.get(0).getPlatform();
                    else
                        orderFrom = "";

                    if (!TextUtils.isEmpty(list.get(0).getOrderSource()))
                        orderSource = list.get(0).getOrderSource();
                    else
                        orderSource = "";

                    if (!TextUtils.isEmpty(list.get(0).getCreatedDate()))
                        createdDate = list.get(0).getCreatedDate();
                    else
                        createdDate = "";
                    // The placed time, which the future-confirm dialog reads as orderDateTime.
                    orderDateTime = createdDate;

                    if (!TextUtils.isEmpty(list.get(0).getDeliveryDate()))
                        deliveryDate2 = list.get(0).getDeliveryDate();
                    else
                        deliveryDate2 = "";

                    if (!TextUtils.isEmpty(list.get(0).getDeliveryTime()))
                        orderTime = list.get(0).getDeliveryTime();
                    else
                        orderTime = "";

                    // paymentMode later decides the PAID or NOT PAID text and whether the
                    // collect-money button is visible.
                    if (!TextUtils.isEmpty(list.get(0).getPaymentMode()))
                        paymentMode = list.get(0).getPaymentMode();
                    else
                        paymentMode = "";

                    // The instruction row is shown only when the text is longer than one
                    // character, so a one-character instruction hides the row just like an empty
                    // one. Html.fromHtml turns the <br/> into a line break before the label is
                    // turned back into plain text.
                    if (!TextUtils.isEmpty(orderInstructions) && orderInstructions.length() > 1) {
                        String instructionLabel = DebugLog.startBuilder("").append(Html.fromHtml("Order Instruction :<br/>")).toString();
                        customerText.setText(instructionLabel + orderInstructions);
                    } else {
                        discountRow.setVisibility(View.GONE);
                    }

                    // An empty subtotal shows only the currency symbol. Otherwise the symbol, the
                    // subtotal and the view go to a DebugLog helper.
                    if (!TextUtils.isEmpty(subtotal)) {
                        DebugLog.appendPairAndSetText(new StringBuilder(), currency, subtotal, subtotalPrice);
                    } else {
                        subtotalPrice.setText(currency);
                    }

                    if (!TextUtils.isEmpty(restaurantName)) {
                        restaurantNameView.setText(restaurantName);
                    } else {
                        restaurantNameView.setText("");
                    }

                    // The response must include a company address object, because its getters are
                    // called directly. With a non-empty street, the text is street, city and state
                    // joined by ", ", then the zip. Without a street, only state and zip are
                    // joined.
                    Address2 companyAddress = list.get(0).getCompanyAddress();
                    String address = companyAddress.getLine1();
                    String city = companyAddress.getCity();
                    String state = companyAddress.getState();
                    String zip = companyAddress.getZip();
                    String restaurantAddress;
                    if (!TextUtils.isEmpty(address)) {
                        restaurantAddress = DebugLog.appendPairToString(new StringBuilder().append(address).append(", ").append(city).append(", ").append(state),
                                ", ", zip);
                    } else {
                        restaurantAddress = DebugLog.joinThree(state, ", ", zip);
                    }
                    // The restaurantAddress local is also captured by the restaurant-directions
                    // listener below. That listener therefore routes to the address from the load
                    // that created it.
                    addressView3.setText(restaurantAddress);

                    if (!TextUtils.isEmpty(restaurantPhone)) {
                        customerNoteView.setText(restaurantPhone);
                    } else {
                        customerNoteView.setText("");
                    }

                    // A non-zero convenience fee is shown together with the tax
                    double taxValue;
                    // Only the exact strings "0" and "0.00" count as no fee. "0.0" or "0.000" take
                    // the Tax/Svc branch and add zero. Example: fee "1.50" and tax "2,000.25" give
                    // 1.5 + 2000.25 = 2001.75, which is stored back into tax as "2001.75".
                    if (!convenienceFee.equalsIgnoreCase("0.00") && !convenienceFee.equalsIgnoreCase("0")) {
                        taxLabel.setText("Tax/Svc");
                        if (tax != null && !tax.equalsIgnoreCase("")) {
                            double parsedTax = Double.parseDouble(tax.replace(",", ""));
                            taxValue = Double.parseDouble(convenienceFee) + parsedTax;
                            tax = String.valueOf(taxValue);
                        }
                    } else {
                        // The Tax label is used here. A tax that is present is still parsed and
                        // turned back into text, which normalises it: "1,200" becomes "1200.0",
                        // ready for the formatter below.
                        taxLabel.setText("Tax");
                        if (tax != null && !tax.equalsIgnoreCase("")) {
                            taxValue = Double.parseDouble(tax.replace(",", ""));
                            tax = String.valueOf(taxValue);
                        }
                    }

                    if (tax != null && !tax.equalsIgnoreCase("")) {
                        // tax now has no commas, so it can be parsed directly. The "0.00" pattern
                        // and a limit of 2 go to the DebugLog formatter, and the symbol is placed
                        // in front of the result. An empty tax shows only the symbol.
                        String formattedTax = DebugLog.decimalFormat("0.00", 2).format(Double.parseDouble(tax));
                        subtotalView.setText(DebugLog.appendPairToString(new StringBuilder(), currency, formattedTax));
                    } else {
                        subtotalView.setText(currency);
                    }

                    // replaceAll takes a regular expression, and "," matches a literal comma, so
                    // every comma is removed: "1,234,567.8" becomes 1234567.8 before it is
                    // formatted with the "0.00" pattern.
                    if (totalPrice != null && !totalPrice.equalsIgnoreCase("")) {
                        String formattedTotal = DebugLog.decimalFormat("0.00", 2).format(Double.parseDouble(totalPrice.replaceAll(",", "")));
                        serviceChargeView.setText(DebugLog.appendPairToString(new StringBuilder(), currency, formattedTotal));
                    } else {
                        serviceChargeView.setText(currency);
                    }

                    // The delivery fee, other charge and tip rows share one rule. The row is shown
                    // only when the amount is non-empty and not exactly "0.00". An amount of "0"
                    // therefore still shows a row with the symbol and 0.
                    if (deliveryFee != null && !deliveryFee.equalsIgnoreCase("") && !deliveryFee.equalsIgnoreCase("0.00")) {
                        deliveryFeeRow.setVisibility(View.VISIBLE);
                        DebugLog.appendPairAndSetText(new StringBuilder(), currency, deliveryFee, deliveryFeeView);
                    } else {
                        deliveryFeeRow.setVisibility(View.GONE);
                    }

                    if (otherCharge != null && !otherCharge.equalsIgnoreCase("") && !otherCharge.equalsIgnoreCase("0.00")) {
                        mileageRow.setVisibility(View.VISIBLE);
                        // The other charge joins the symbol through a different DebugLog helper
                        // than the fee and tip. The symbol is already appended to the builder
                        // before the amount and view are passed in.
                        DebugLog.appendAndSetText(new StringBuilder().append(currency), otherCharge, mileageChargeView);
                    } else {
                        mileageRow.setVisibility(View.GONE);
                    }

                    if (tip != null && !tip.equalsIgnoreCase("") && !tip.equalsIgnoreCase("0.00")) {
                        deliveryFeeRow2.setVisibility(View.VISIBLE);
                        DebugLog.appendPairAndSetText(new StringBuilder(), currency, tip, deliveryFeeView2);
                    } else {
                        deliveryFeeRow2.setVisibility(View.GONE);
                    }

                    // locationName and locationPhone come from fields rather than from this
                    // response. When either is null or empty, its label is shown alone, so an old
                    // value is never left in the view.
                    if (locationName != null && !locationName.equalsIgnoreCase("")) {
                        locationName2.setText(DebugLog.startBuilder("Location Name: ").append(locationName).toString());
                    } else {
                        locationName2.setText("Location Name: ");
                    }

                    if (locationPhone != null && !locationPhone.equalsIgnoreCase("")) {
                        locationPhoneText.setText(DebugLog.startBuilder("Phone: ").append(locationPhone).toString());
                    } else {
                        locationPhoneText.setText("Phone: ");
                    }

                    // First and last name are joined as they stand. Any literal "null" text is
                    // removed from the result before it fills both the body view and the header.
                    String customerName = fName + lName;
                    convenienceView.setText(customerName.replace("null", ""));
                    customerHeading.setText(customerName.replace("null", ""));

                    // customerPhone becomes null, not "", when there is no number, so code that
                    // reads the field must allow for null.
                    if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
                        cancelReasonView.setText(phoneNumber);
                        customerPhone = phoneNumber;
                    } else {
                        cancelReasonView.setText("");
                        customerPhone = null;
                    }

                    // The label goes through Html.fromHtml and string concatenation, so its <br/>
                    // becomes a plain line break before the instructions are added.
                    if (deliveryInstructions != null && !deliveryInstructions.equalsIgnoreCase("")) {
                        instructionsView.setVisibility(View.VISIBLE);
                        String instructionsLabel = "" + Html.fromHtml("Instructions:<br/>");
                        DebugLog.appendAndSetText(DebugLog.startBuilder(instructionsLabel), deliveryInstructions, instructionsView);
                    } else {
                        instructionsView.setVisibility(View.GONE);
                    }

                    if (userOrderNotes != null && !userOrderNotes.equalsIgnoreCase("")) {
                        userNotesView.setVisibility(View.VISIBLE);
                        // Here the whole string goes through Html.fromHtml, so only the label is
                        // coloured red. Any markup inside the notes themselves is also
                        // interpreted.
                        userNotesView.setText(Html.fromHtml(DebugLog.startBuilder("<font color='#ff0000'>User Order Notes: </font>")
                                .append(userOrderNotes).toString()));
                    } else {
                        userNotesView.setVisibility(View.GONE);
                    }

                    if (vipCustomer != null && !vipCustomer.equalsIgnoreCase("") && vipCustomer.equalsIgnoreCase("true")) {
                        deliveryView.setVisibility(View.VISIBLE);
                        deliveryView.setText("VIP Customer : Yes");
                    } else {
                        deliveryView.setVisibility(View.GONE);
                    }

                    // Each optional info line below is shown when its value is non-empty and
                    // hidden otherwise, so a view reused across loads never keeps text from an
                    // earlier order.
                    if (creditCardName != null && !creditCardName.equalsIgnoreCase("")) {
                        cardHolderName2.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Credit Card Name : "), creditCardName, cardHolderName2);
                    } else {
                        cardHolderName2.setVisibility(View.GONE);
                    }

                    if (cardLastDigits != null && !cardLastDigits.equalsIgnoreCase("")) {
                        cardNumber.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Card Last 4 digits :"), cardLastDigits, cardNumber);
                    } else {
                        cardNumber.setVisibility(View.GONE);
                    }

                    if (signifydStatus != null && !signifydStatus.equalsIgnoreCase("")) {
                        statusText.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Signifyd Status: "), signifydStatus, statusText);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }

                    if (orderFrom != null && !orderFrom.equalsIgnoreCase("")) {
                        addressLabel.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Order From :"), orderFrom, addressLabel);
                    } else {
                        addressLabel.setVisibility(View.GONE);
                    }

                    // The order source is shown as raw text, with no label.
                    if (orderSource != null && !orderSource.equalsIgnoreCase("")) {
                        actionType.setVisibility(View.VISIBLE);
                        actionType.setText(orderSource);
                    } else {
                        actionType.setVisibility(View.GONE);
                    }

                    // Only orders whose type is "Delivery", ignoring case, show a customer
                    // address. Every other type hides the view. For delivery orders the response
                    // must include a delivery address object, because its getters are called
                    // directly.
                    if (entityType != null && !entityType.equalsIgnoreCase("") && entityType.equalsIgnoreCase("Delivery")) {
                        DeliveryAddress customerAddress = list.get(0).getOrderAddress();
                        String street = customerAddress.getLine1();
                        String deliveryCity = customerAddress.getCity();
                        String deliveryState = customerAddress.getState();
                        String country = customerAddress.getCountry();
                        String postalCode = customerAddress.getZip();
                        String addressLine2 = customerAddress.getLine2();
                        String addressLine3 = customerAddress.getLandMark();
                        // addressTail starts with ", " so it can follow the street or the extra
                        // address lines directly. It carries city, state, country and postal code.
                        String addressTail = DebugLog.appendThreeToString(new StringBuilder().append(", ").append(deliveryCity).append(", ").append(deliveryState)
                                .append(", "), country, " ", postalCode);
                        // This plain form is kept when neither extra line is present. For example,
                        // parts Street, City, State, Country and Zip give "Street, City, State,
                        // Country Zip".
                        deliveryAddress = street + ", " + deliveryCity + ", " + deliveryState + ", " + country + " " + postalCode;
                        String line2Part;
                        // Each extra line gets a leading separator through DebugLog.joinTwo. An
                        // empty or null line is stored as null, so the branches below can tell
                        // which lines exist.
                        if (addressLine2 != null && !addressLine2.equalsIgnoreCase("")) {
                            line2Part = DebugLog.joinTwo(", ", addressLine2);
                        } else {
                            line2Part = null;
                        }
                        String line3Part;
                        if (addressLine3 != null && !addressLine3.equalsIgnoreCase("")) {
                            line3Part = DebugLog.joinTwo(", ", addressLine3);
                        } else {
                            line3Part = null;
                        }
                        String fullAddress;
                        if (line2Part != null && line3Part != null) {
                            fullAddress = street + line2Part + line3Part + addressTail;
                        } else if (line2Part != null) {
                            fullAddress = DebugLog.joinThree(street, line2Part, addressTail);
                        } else if (line3Part != null) {
                            fullAddress = DebugLog.joinThree(street, line3Part, addressTail);
                        } else {
                            fullAddress = null;
                        }
                        if (fullAddress != null) {
                            deliveryAddress = fullAddress;
                        }
                        // The final address is printed to standard output as well as shown. The
                        // customer-directions listener later reads the deliveryAddress field, not
                        // the text in the view.
                        DebugLog.appendAndPrint(DebugLog.startBuilder("OrderAddress "), deliveryAddress, System.out);
                        NotificationsClass.this.customerAddress.setText(deliveryAddress);
                    } else {
                        NotificationsClass.this.customerAddress.setVisibility(View.GONE);
                    }

                    // One table row per ordered item, with its options and add-ons
                    List<OrderItem> items = response.body().getOrderDetailsList().get(0).getOrderItemInfoList();
                    // The table is cleared first because loadOrderDetails can run again after a
                    // retry. Without this, the rows from the earlier load would stay and every
                    // item would appear twice. An order with no items leaves the table empty.
                    itemsTable.removeAllViews();
                    if (items != null && items.size() != 0) {
                        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
                            if (!TextUtils.isEmpty(items.get(itemIndex).getItemId())) {
                                items.get(itemIndex).getItemId();
                            }
                            // A missing name, quantity or price becomes "". The price is parsed
                            // further down for the row, so each item needs a numeric price.
                            String itemName = !TextUtils.isEmpty(items.get(itemIndex).getItemName()) ? items.get(itemIndex).getItemName() : "";
                            String quantity = !TextUtils.isEmpty(items.get(itemIndex).getQuantity()) ? items.get(itemIndex).getQuantity() : "";
                            String price = !TextUtils.isEmpty(items.get(itemIndex).getItemPrice()) ? items.get(itemIndex).getItemPrice() : "";
                            String offerAmount;
                            String offerNote;
                            // offerAmount and offerNote are null when the item has no offer, and
                            // "" when the offer lacks that part. Both cases skip the red offer
                            // text later, because TextUtils.isEmpty treats null and "" the same.
                            if (items.get(itemIndex).getAppliedOffers() != null) {
                                if (!TextUtils.isEmpty(items.get(itemIndex).getAppliedOffers().getAmount())) {
                                    offerAmount = items.get(itemIndex).getAppliedOffers().getAmount();
                                } else {
                                    offerAmount = "";
                                }
                                if (!TextUtils.isEmpty(items.get(itemIndex).getAppliedOffers().getDescription())) {
                                    offerNote = items.get(itemIndex).getAppliedOffers().getDescription();
                                } else {
                                    offerNote = "";
                                }
                            } else {
                                offerAmount = null;
                                offerNote = null;
                            }

                            // optionsText collects the HTML for this item's options, value groups
                            // and add-ons. It is created fresh for each item and placed under the
                            // item name.
                            List<OrderItemOption> options = items.get(itemIndex).getUserItemsList();
                            StringBuilder optionsText = new StringBuilder("");
                            if (options != null && options.size() != 0) {
                                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                                    if (!TextUtils.isEmpty(options.get(optionIndex).getOptionName())) {
                                        // Each named option starts with its name in bold and no
                                        // separator in front. Options end up on separate lines
                                        // only because the value text before them ends in a line
                                        // break.
                                        optionsText.append(DebugLog.startBuilder("<b>").append(options.get(optionIndex).getOptionName()).append("</b>").toString());
                                    }
                                    List<MenuItem2> values = options.get(optionIndex).getItemOptionChoices();
                                    // Values are joined with a colon before the first and commas
                                    // before the rest, with a line break after the first and after
                                    // the last. Values "Small", "Medium", "Large" under "Size"
                                    // give "<b>Size</b>: Small<br></br>, Medium, Large<br></br>".
                                    // A single value gives "<b>Size</b>: Small<br></br>". Values
                                    // with an empty name add nothing.
                                    if (values != null && values.size() != 0) {
                                        for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                                            int valueCount = values.size();
                                            StringBuilder valueText;
                                            if (valueCount == 1) {
                                                boolean empty = TextUtils.isEmpty(values.get(valueIndex).getChoiceName());
                                                if (valueIndex != 0) {
                                                    if (!empty) {
                                                        valueText = new StringBuilder();
                                                        valueText.append(", ");
                                                        valueText.append(values.get(valueIndex).getChoiceName());
                                                        optionsText.append(valueText.toString());
                                                    }
                                                } else if (!empty) {
                                                    valueText = new StringBuilder();
                                                    valueText.append(": ");
                                                    valueText.append(values.get(valueIndex).getChoiceName());
                                                    valueText.append("<br></br>");
                                                    optionsText.append(valueText.toString());
                                                }
                                            } else if (valueIndex != 0) {
                                                if (values.size() - 1 == valueIndex) {
                                                    if (!TextUtils.isEmpty(values.get(valueIndex).getChoiceName())) {
                                                        valueText = DebugLog.startBuilder(", ");
                                                        valueText.append(values.get(valueIndex).getChoiceName());
                                                        valueText.append("<br></br>");
                                                        optionsText.append(valueText.toString());
                                                    }
                                                } else if (!TextUtils.isEmpty(values.get(valueIndex).getChoiceName())) {
                                                    valueText = new StringBuilder();
                                                    valueText.append(", ");
                                                    valueText.append(values.get(valueIndex).getChoiceName());
                                                    optionsText.append(valueText.toString());
                                                }
                                            } else if (!TextUtils.isEmpty(values.get(valueIndex).getChoiceName())) {
                                                valueText = new StringBuilder();
                                                valueText.append(": ");
                                                valueText.append(values.get(valueIndex).getChoiceName());
                                                valueText.append("<br></br>");
                                                optionsText.append(valueText.toString());
                                            }
                                            // Groups belong to each value. A named group adds "/
                                            // name" right after the value text, and an unnamed
                                            // group adds a line break. The group's entries follow.
                                            List<ItemOption> valueGroups = values.get(valueIndex).getChildOptions();
                                            if (valueGroups != null && valueGroups.size() != 0) {
                                                for (int groupIndex = 0; groupIndex < valueGroups.size(); groupIndex++) {
                                                    if (!TextUtils.isEmpty(valueGroups.get(groupIndex).getOptionName())) {
                                                        optionsText.append(DebugLog.startBuilder("/ ").append(valueGroups.get(groupIndex).getOptionName()).toString());
                                                    } else {
                                                        optionsText.append("<br></br>");
                                                    }
                                                    List<OptionChoice> entries = valueGroups.get(groupIndex).getChildChoices();
                                                    // Entries are joined differently from values. A
                                                    // single entry becomes ": name<br></br>". With
                                                    // several, the first is ": name" with no break and
                                                    // every later one, middle ones included, is ",
                                                    // name<br></br>". Entries "X", "Y", "Z" give ": X,
                                                    // Y<br></br>, Z<br></br>". Entries with empty names
                                                    // are skipped by continue.
                                                    if (entries != null && entries.size() != 0) {
                                                        for (int entryIndex = 0; entryIndex < entries.size(); entryIndex++) {
                                                            StringBuilder entryText;
                                                            if (entries.size() == 1) {
                                                                boolean empty = TextUtils.isEmpty(entries.get(entryIndex).getChoiceName());
                                                                if (entryIndex == 0) {
                                                                    if (empty) {
                                                                        continue;
                                                                    }
                                                                    entryText = DebugLog.startBuilder(": ");
                                                                    entryText.append(entries.get(entryIndex).getChoiceName());
                                                                    entryText.append("<br></br>");
                                                                } else {
                                                                    if (empty) {
                                                                        continue;
                                                                    }
                                                                    entryText = DebugLog.startBuilder(", ");
                                                                    entryText.append(entries.get(entryIndex).getChoiceName());
                                                                }
                                                            } else if (entryIndex != 0) {
                                                                if (entries.size() - 1 == entryIndex) {
                                                                    if (TextUtils.isEmpty(entries.get(entryIndex).getChoiceName())) {
                                                                        continue;
                                                                    }
                                                                    entryText = new StringBuilder();
                                                                } else {
                                                                    if (TextUtils.isEmpty(entries.get(entryIndex).getChoiceName())) {
                                                                        continue;
                                                                    }
                                                                    entryText = new StringBuilder();
                                                                }
                                                                entryText.append(", ");
                                                                entryText.append(entries.get(entryIndex).getChoiceName());
                                                                entryText.append("<br></br>");
                                                            } else {
                                                                if (TextUtils.isEmpty(entries.get(entryIndex).getChoiceName())) {
                                                                    continue;
                                                                }
                                                                entryText = DebugLog.startBuilder(": ");
                                                                entryText.append(entries.get(entryIndex).getChoiceName());
                                                            }
                                                            // This line is reached only when an entry produced
                                                            // text, because every empty-name case leaves through
                                                            // continue first.
                                                            optionsText.append(entryText.toString());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Add-ons continue on the same line as the options text. The add-on at
                            // index 0 gets a leading space and every later one gets ", ". "Cheese"
                            // and "Bacon" give " Cheese, Bacon". If the first name is empty, the
                            // next add-on still starts with ", ". The appended "" pieces add
                            // nothing.
                            List<NamedEntity> addOns = items.get(itemIndex).getItemVariationsList();
                            if (addOns != null && addOns.size() != 0) {
                                for (int addOnIndex = 0; addOnIndex < addOns.size(); addOnIndex++) {
                                    StringBuilder addOnText;
                                    if (addOns.size() == 1) {
                                        boolean empty = TextUtils.isEmpty(addOns.get(addOnIndex).getName());
                                        if (addOnIndex != 0) {
                                            if (empty) {
                                                continue;
                                            }
                                            addOnText = new StringBuilder();
                                            addOnText.append(", ");
                                            addOnText.append(addOns.get(addOnIndex).getName());
                                        } else {
                                            if (empty) {
                                                continue;
                                            }
                                            addOnText = new StringBuilder();
                                            addOnText.append(" ");
                                            addOnText.append(addOns.get(addOnIndex).getName());
                                            addOnText.append("");
                                        }
                                    } else if (addOnIndex != 0) {
                                        if (addOns.size() - 1 == addOnIndex) {
                                            if (TextUtils.isEmpty(addOns.get(addOnIndex).getName())) {
                                                continue;
                                            }
                                            addOnText = DebugLog.startBuilder(", ");
                                            addOnText.append(addOns.get(addOnIndex).getName());
                                            addOnText.append("");
                                        } else {
                                            if (TextUtils.isEmpty(addOns.get(addOnIndex).getName())) {
                                                continue;
                                            }
                                            addOnText = new StringBuilder();
                                            addOnText.append(", ");
                                            addOnText.append(addOns.get(addOnIndex).getName());
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(addOns.get(addOnIndex).getName())) {
                                            continue;
                                        }
                                        addOnText = new StringBuilder();
                                        addOnText.append(" ");
                                        addOnText.append(addOns.get(addOnIndex).getName());
                                        addOnText.append("");
                                    }
                                    optionsText.append(addOnText.toString());
                                }
                            }

                            // Both branches give the same number, with commas removed: "1,299.50"
                            // and "1299.50" both give 1299.5.
                            if (price.contains(",")) {
                                itemPrice = Double.valueOf(price.replace(",", ""));
                            } else {
                                itemPrice = Double.valueOf(price);
                            }
                            // Option and add-on text, when present, goes on a new line under the
                            // item name inside the same HTML string.
                            if (!TextUtils.isEmpty(optionsText)) {
                                itemName = DebugLog.startBuilderWith(itemName, "<br></br>").append(optionsText.toString()).toString();
                            }

                            // Views are built in code with context for every item. Gravity 17 is
                            // Gravity.CENTER and 5 is Gravity.RIGHT.
                            TableRow itemRow = new TableRow(context);
                            TableRow footerRow = new TableRow(context);
                            TextView nameView = new TextView(context);
                            nameView.setTextSize(14.0F);
                            TextView quantityView = new TextView(context);
                            TextView priceView = new TextView(context);
                            TextView footerView = new TextView(context);
                            nameView.setGravity(17);
                            priceView.setGravity(17);
                            quantityView.setGravity(17);
                            itemRow.setGravity(17);
                            footerRow.setGravity(5);
                            footerView.setPadding(0, 0, 5, 0);
                            footerView.setGravity(5);
                            // A non-empty offer note is added in red on its own line under the
                            // name and options. The whole string is then drawn with Html.fromHtml.
                            if (!TextUtils.isEmpty(offerNote)) {
                                itemName = itemName + "<br></br><font color='red'>" + offerNote + "</font>";
                            }
                            nameView.setText(Html.fromHtml(itemName));
                            // The quantity gets a unit suffix only when the unit size is non-empty
                            // and not "0" and a unit name exists. Quantity "2", size "500" and
                            // name "g" give "2(500g)". Size "0" gives just "2". The spanned
                            // quantity is concatenated as text, so any styling is dropped.
                            quantityView.setText(!TextUtils.isEmpty(items.get(itemIndex).getItemUnitQty()) && !"0".equals(items.get(itemIndex).getItemUnitQty())
                                    && !TextUtils.isEmpty(items.get(itemIndex).getUnitName())
                                    ? Html.fromHtml(quantity) + "(" + items.get(itemIndex).getItemUnitQty() + items.get(itemIndex).getUnitName() + ")"
                                    : Html.fromHtml(quantity));
                            // The "0.00" pattern always prints two decimals. "1,299.5" has its
                            // comma removed, becomes 1299.5 and is shown as "1299.50".
                            DecimalFormat format = new DecimalFormat("0.00");
                            format.setMaximumFractionDigits(2);
                            String priceText = format.format(Double.parseDouble(price.replace(",", "")));
                            // An offer amount adds a red second line, with its own currency
                            // symbol, under the price. The symbol is then placed once more in
                            // front of the whole text for the regular price.
                            if (!TextUtils.isEmpty(offerAmount)) {
                                priceText = DebugLog.appendThreeToString(DebugLog.startBuilderWith(priceText, "<br></br><font color='red'>"), currency, offerAmount,
                                        "</font>");
                            }
                            priceView.setText(Html.fromHtml(new StringBuilder().append(currency).append(priceText)
                                    .toString()));
                            // Width 0 with a weight lets the row share its width by weight. Name
                            // 1.0, quantity 0.3 and price 0.4 total 1.7, so the name gets about
                            // 59%, the quantity about 18% and the price about 24%. Height -1 is
                            // MATCH_PARENT.
                            TableRow.LayoutParams quantityParams = new TableRow.LayoutParams(0, -1, 0.3F);
                            TableRow.LayoutParams priceParams = new TableRow.LayoutParams(0, -1, 0.4F);
                            TableRow.LayoutParams nameParams = new TableRow.LayoutParams(0, -1, 1.0F);
                            TableRow.LayoutParams footerParams = new TableRow.LayoutParams(-2, -2, 1.0F);
                            itemRow.addView(nameView, nameParams);
                            itemRow.addView(quantityView, quantityParams);
                            itemRow.addView(priceView, priceParams);
                            footerRow.addView(footerView, footerParams);
                            // The row, name and price views use the line background to draw the
                            // table grid.
                            itemRow.setBackgroundResource(R.drawable.table_bg_line);
                            nameView.setBackgroundResource(R.drawable.table_bg_line);
                            priceView.setBackgroundResource(R.drawable.table_bg_line);
                            // Each item row is added with MATCH_PARENT width and height params, in
                            // the same order as the items list.
                            TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(-1, -1);
                            itemsTable.addView(itemRow, tableParams);
                        }
                    }

                    // Button states follow the order's progress
                    if (assignedDriver.equalsIgnoreCase("")
                            && receiptFlag.equalsIgnoreCase("false")
                            && signatureFlag.equalsIgnoreCase("false")
                            && assignedUserId.equalsIgnoreCase("")
                            && onWayStatus.equalsIgnoreCase("")) {
                        // This starting state applies only when nothing is assigned, no pickup or
                        // transit is recorded, and both flags are exactly "false". An empty flag
                        // skips it. Only the assign button gets the active background, and
                        // receipt, signature and attach are made unclickable. A text colour of -1
                        // is opaque white.
                        assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer);
                        assignDriverButton.setTextColor(Color.WHITE);
                        assignDriverButton.setPadding(40, 0, 40, 0);
                        confirmButton2.setBackgroundResource(R.drawable.billing_btn_layer);
                        confirmButton2.setPadding(40, 0, 40, 0);
                        receiptButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(false);
                        signatureButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        signatureButton.setPadding(40, 0, 40, 0);
                        signatureButton.setClickable(false);
                        pickupButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        pickupButton.setPadding(40, 0, 40, 0);
                        pickupButton.setClickable(false);
                        acceptButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        acceptButton.setPadding(40, 0, 40, 0);
                        onTheWayButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        onTheWayButton.setPadding(40, 0, 40, 0);
                        collectMoneyButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        collectMoneyButton.setPadding(40, 0, 40, 0);
                        altButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        altButton.setPadding(40, 0, 40, 0);
                    }
                    // The blocks below run in order, and each may overwrite what an earlier one
                    // set, so their order decides the final look. Assignment turns assign green,
                    // activates confirm, receipt and pickup, and fills the assigned timeline row.
                    if (!assignedDriver.equalsIgnoreCase("")) {
                        assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        assignDriverButton.setText("Assigned");
                        assignDriverButton.setTextColor(Color.WHITE);
                        assignDriverButton.setPadding(40, 0, 40, 0);
                        confirmButton2.setBackgroundResource(R.drawable.withdraw_layer);
                        confirmButton2.setTextColor(Color.WHITE);
                        confirmButton2.setPadding(40, 0, 40, 0);
                        receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                        receiptButton.setTextColor(Color.WHITE);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(true);
                        acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
                        acceptButton.setTextColor(Color.WHITE);
                        acceptButton.setPadding(40, 0, 40, 0);
                        // getStatusText is a static helper given the raw timestamp. Every step
                        // with a recorded handler makes the timeline heading and row visible, so
                        // they appear as soon as any step is recorded.
                        String assignedTime = NotificationsClass.getStatusText(NotificationsClass.this, assignedDateTime);
                        assignedLabel.setVisibility(View.VISIBLE);
                        assignedRow.setVisibility(View.VISIBLE);
                        assignedRow2.setVisibility(View.VISIBLE);
                        assignedDriverView.setText(assignedDriver);
                        assignedDriverTotalView.setText(assignedTime);
                    }

                    // Every path through this block ends with claimButton hidden. The status only
                    // decides whether claimLabel stays visible and whether the claimed row is
                    // filled. For "Claimed" with a claimer's name, the claimed row shows that name
                    // and the formatted claim time.
                    if (!TextUtils.isEmpty(orderStatus)) {
                        if (orderStatus.equalsIgnoreCase("Order Received")
                                || orderStatus.equalsIgnoreCase("Claimed")
                                || orderStatus.equalsIgnoreCase("Completed")
                                || orderStatus.equalsIgnoreCase("Confirmed")) {
                            DebugLog.appendAndPrint(DebugLog.startBuilder("CLIME1 "), claimedUserName, System.out);
                            if (claimedUserName == null) {
                                cancelButton2.setVisibility(View.GONE);
                                addressView.setVisibility(View.GONE);
                            } else if (!claimedUserName.equalsIgnoreCase("")) {
                                cancelButton2.setVisibility(View.GONE);
                                String claimedTime = NotificationsClass.getStatusText(NotificationsClass.this, claimedDateTime);
                                assignedLabel.setVisibility(View.VISIBLE);
                                assignedRow.setVisibility(View.VISIBLE);
                                claimedRow.setVisibility(View.VISIBLE);
                                claimedBy.setText(claimedUserName);
                                NotificationsClass.this.claimedTime.setText(claimedTime);
                            } else {
                                if (orderStatus.equalsIgnoreCase("Completed")
                                        || orderStatus.equalsIgnoreCase("Confirmed")) {
                                    cancelButton2.setVisibility(View.GONE);
                                } else {
                                    cancelButton2.setVisibility(View.GONE);
                                }
                                addressView.setVisibility(View.GONE);
                            }
                        } else {
                            cancelButton2.setVisibility(View.GONE);
                            addressView.setVisibility(View.GONE);
                        }
                    } else {
                        cancelButton2.setVisibility(View.GONE);
                        addressView.setVisibility(View.GONE);
                    }

                    if (orderStatus == null || orderStatus.equalsIgnoreCase("")) {
                        cancelButton2.setVisibility(View.GONE);
                        addressView.setVisibility(View.GONE);
                    }

                    // A receipt flag of "true" activates the receipt button even when nothing is
                    // assigned, overriding the unclickable starting state.
                    if (receiptFlag.equalsIgnoreCase("true")) {
                        receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                        receiptButton.setTextColor(Color.WHITE);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(true);
                    }
                    // A recorded pickup activates every later step: confirm, signature, attach,
                    // transit, collect money and complete. Pickup itself turns green. Confirm is
                    // set back to the active background here, and the confirmed block further down
                    // can turn it green.
                    if (!assignedUserId.equalsIgnoreCase("")) {
                        acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        acceptButton.setTextColor(Color.WHITE);
                        acceptButton.setPadding(40, 0, 40, 0);
                        String pickedUpTime = NotificationsClass.getStatusText(NotificationsClass.this, pickedUpDateTime);
                        assignedLabel.setVisibility(View.VISIBLE);
                        assignedRow.setVisibility(View.VISIBLE);
                        pickedUpRow.setVisibility(View.VISIBLE);
                        confirmedByView.setText(assignedUserId);
                        pickedUpTime2.setText(pickedUpTime);
                        confirmButton2.setBackgroundResource(R.drawable.withdraw_layer);
                        confirmButton2.setTextColor(Color.WHITE);
                        confirmButton2.setPadding(40, 0, 40, 0);
                        signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                        signatureButton.setTextColor(Color.WHITE);
                        signatureButton.setPadding(40, 0, 40, 0);
                        signatureButton.setClickable(true);
                        pickupButton.setBackgroundResource(R.drawable.withdraw_layer);
                        pickupButton.setTextColor(Color.WHITE);
                        pickupButton.setPadding(40, 0, 40, 0);
                        pickupButton.setClickable(true);
                        onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
                        onTheWayButton.setTextColor(Color.WHITE);
                        onTheWayButton.setPadding(40, 0, 40, 0);
                        collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                        collectMoneyButton.setTextColor(Color.WHITE);
                        collectMoneyButton.setPadding(40, 0, 40, 0);
                        altButton.setBackgroundResource(R.drawable.withdraw_layer);
                        altButton.setTextColor(Color.WHITE);
                        altButton.setPadding(40, 0, 40, 0);
                    }
                    // A recorded transit only turns the transit button green. Its visibility is
                    // decided later by role.
                    if (!onWayStatus.equalsIgnoreCase("")) {
                        onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        onTheWayButton.setTextColor(Color.WHITE);
                        onTheWayButton.setPadding(40, 0, 40, 0);
                    }
                    // A stored signature relabels the button to view it. This runs after the
                    // pickup block, so the button stays clickable whichever block ran.
                    if (signatureFlag.equalsIgnoreCase("true")) {
                        signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                        signatureButton.setText("View Signature");
                        signatureButton.setTextColor(Color.WHITE);
                        signatureButton.setPadding(40, 0, 40, 0);
                        signatureButton.setClickable(true);
                    }
                    // This runs after the pickup block, so a confirmer's green background and
                    // "Confirmed" label replace the active background set there.
                    if (!confirmedBy2.equalsIgnoreCase("")) {
                        String confirmedTime = NotificationsClass.getStatusText(NotificationsClass.this, confirmedDateTime);
                        confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
                        confirmButton2.setText("Confirmed");
                        confirmButton2.setTextColor(Color.WHITE);
                        confirmButton2.setPadding(40, 0, 40, 0);
                        assignedLabel.setVisibility(View.VISIBLE);
                        assignedRow.setVisibility(View.VISIBLE);
                        confirmedDriverRow.setVisibility(View.VISIBLE);
                        confirmedBy.setText(confirmedBy2);
                        NotificationsClass.this.confirmedTime.setText(confirmedTime);
                    }
                    // Once a delay notice is recorded, the notify-delay button is hidden and the
                    // delay row shows who sent it and when.
                    if (!notifiedDelayUserName.equalsIgnoreCase("")) {
                        callButton.setVisibility(View.GONE);
                        String notifiedDelayTime = NotificationsClass.getStatusText(NotificationsClass.this, notifiedDelayDateTime);
                        assignedLabel.setVisibility(View.VISIBLE);
                        assignedRow.setVisibility(View.VISIBLE);
                        deliveryRow.setVisibility(View.VISIBLE);
                        deliveredByView.setText(notifiedDelayUserName);
                        deliveredAmountView.setText(notifiedDelayTime);
                    }
                    // The completed and delivered steps share deliveredRow. When both names exist,
                    // the delivered block below runs last, and its name, time and colour are what
                    // remain.
                    if (!completedUserName.equalsIgnoreCase("")) {
                        altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        altButton.setTextColor(Color.WHITE);
                        String completedTime = NotificationsClass.getStatusText(NotificationsClass.this, completedDateTime);
                        assignedLabel.setVisibility(View.VISIBLE);
                        assignedRow.setVisibility(View.VISIBLE);
                        detailsRow.setVisibility(View.VISIBLE);
                        completedBy.setText(completedUserName);
                        NotificationsClass.this.completedTime.setText(completedTime);
                        // Green when done by the promised delivery time, red when late
                        if (compareTimes(orderTime, completedTime) >= 0) {
                            // On time means the delivery time is at or after the completed time by
                            // clock time.
                            completedBy.setTextColor(Color.GREEN);
                            NotificationsClass.this.completedTime.setTextColor(Color.GREEN);
                            completedText.setTextColor(Color.GREEN);
                        } else {
                            completedBy.setTextColor(Color.RED);
                            NotificationsClass.this.completedTime.setTextColor(Color.RED);
                            completedText.setTextColor(Color.RED);
                        }
                    }
                    if (!deliveredUserName.equalsIgnoreCase("")) {
                        String deliveredTime = NotificationsClass.getStatusText(NotificationsClass.this, deliveredDateTime);
                        assignedLabel.setVisibility(View.VISIBLE);
                        assignedRow.setVisibility(View.VISIBLE);
                        detailsRow.setVisibility(View.VISIBLE);
                        completedBy.setText(deliveredUserName);
                        completedTime.setText(deliveredTime);
                        // Same text comparison and colours as for the completed step, using the
                        // formatted delivered time.
                        if (compareTimes(orderTime, deliveredTime) >= 0) {
                            completedBy.setTextColor(Color.GREEN);
                            completedTime.setTextColor(Color.GREEN);
                            completedText.setTextColor(Color.GREEN);
                        } else {
                            completedBy.setTextColor(Color.RED);
                            completedTime.setTextColor(Color.RED);
                            completedText.setTextColor(Color.RED);
                        }
                        // A delivery marks step three as the current step. Text colour 0 is fully
                        // transparent, so the step buttons show no label text.
                        stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                        stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                        stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                        stepThreeButton.setTextColor(Color.TRANSPARENT);
                        stepOneButton.setTextColor(Color.TRANSPARENT);
                        stepTwoButton.setTextColor(Color.TRANSPARENT);
                        // A delivery also relabels collect money and turns it and complete green,
                        // whatever the earlier blocks set.
                        collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        collectMoneyButton.setText("Collect Money");
                        collectMoneyButton.setTextColor(Color.WHITE);
                        collectMoneyButton.setPadding(40, 0, 40, 0);
                        altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        altButton.setTextColor(Color.WHITE);
                        altButton.setPadding(40, 0, 40, 0);
                    }
                    // The title repeats the restaurant name. The status check below calls
                    // equalsIgnoreCase directly, so orderStatus must be non-null here.
                    addressView2.setText(restaurantName);
                    if (orderStatus.equalsIgnoreCase("Confirmed")) {
                        cancelButton2.setVisibility(View.GONE);
                    }

                    // createdDate must hold a date and a time separated by a space, because index
                    // 1 of the split is read. For delivery orders the "Deliver by" line shows
                    // deliveryTime and when the order was placed.
                    if (!TextUtils.isEmpty(createdDate) && entityType.equalsIgnoreCase("Delivery")) {
                        String[] dateParts = createdDate.split(" ");
                        String placedTime = dateParts[1];
                        String placedDate = dateParts[0];
                        // A time part of exactly "00:00:00" is shown as "12:00AM" followed by the
                        // date part. Any other time shows the whole createdDate as received.
                        if (placedTime.equalsIgnoreCase("00:00:00")) {
                            addressText2.setText(Html.fromHtml(DebugLog.startBuilder("<p align='center'>Deliver by: ")
                                    .append(orderTime).append("<br/><small>Placed: 12:00AM ")
                                    .append(placedDate).append("</small></p>").toString()));
                        } else {
                            addressText2.setText(Html.fromHtml(DebugLog.startBuilder("<p align='center'>Deliver by: ")
                                    .append(orderTime).append("<br/><small>Placed: ")
                                    .append(createdDate).append("</small></p>").toString()));
                        }
                    }

                    // The payment text depends only on paymentMode. "Cash" in any case shows NOT
                    // PAID in black and shows the collect-money button.
                    // Any other non-empty mode shows PAID in white and hides it. An empty mode
                    // leaves both untouched.
                    if (!TextUtils.isEmpty(orderStatus)) {
                        if (orderStatus.equalsIgnoreCase("completed")) {
                            if (paymentMode != null && !paymentMode.equalsIgnoreCase("")) {
                                if (paymentMode.equalsIgnoreCase("Cash")) {
                                    paid.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                    paid.setTextColor(Color.BLACK);
                                    collectMoneyButton.setVisibility(View.VISIBLE);
                                } else {
                                    paid.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                    paid.setTextColor(Color.WHITE);
                                    paid.setGravity(17);
                                    collectMoneyButton.setVisibility(View.GONE);
                                }
                            }
                            // A completed order always shows step three as current, replacing
                            // whatever the timeline blocks above set.
                            stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                            stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                            stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                            stepThreeButton.setTextColor(Color.TRANSPARENT);
                            stepOneButton.setTextColor(Color.TRANSPARENT);
                            stepTwoButton.setTextColor(Color.TRANSPARENT);
                        } else {
                            if (paymentMode != null && !paymentMode.equalsIgnoreCase("")) {
                                if (paymentMode.equalsIgnoreCase("Cash")) {
                                    paid.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                    paid.setTextColor(Color.BLACK);
                                    collectMoneyButton.setVisibility(View.VISIBLE);
                                } else {
                                    paid.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                    paid.setTextColor(Color.WHITE);
                                    collectMoneyButton.setVisibility(View.GONE);
                                }
                            }
                            // For orders that are not completed, "Order Received" and "Claimed"
                            // mark step one, "Confirmed" marks step two, and any other status
                            // marks step three. For example, a status "Picked Up" lands on step
                            // three.
                            if (!orderStatus.equalsIgnoreCase("Order Received")
                                    && !orderStatus.equalsIgnoreCase("Claimed")) {
                                if (!orderStatus.equalsIgnoreCase("Confirmed")) {
                                    stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                    stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                                    stepOneButton.setTextColor(Color.TRANSPARENT);
                                    stepTwoButton.setTextColor(Color.TRANSPARENT);
                                    stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                } else {
                                    stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                    stepTwoButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                    stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                                    stepOneButton.setTextColor(Color.TRANSPARENT);
                                    stepTwoButton.setTextColor(Color.TRANSPARENT);
                                }
                            } else {
                                stepOneButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                                stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                                stepOneButton.setTextColor(Color.TRANSPARENT);
                                stepTwoButton.setTextColor(Color.TRANSPARENT);
                            }
                            stepThreeButton.setTextColor(Color.TRANSPARENT);
                        }
                    }

                    // Delivery orders show the delivery controls, and the role decides which of
                    // them are offered. Other order types hide the whole layout.
                    if (entityType.equalsIgnoreCase("Delivery")) {
                        driverLayout.setVisibility(View.VISIBLE);
                        int actionVisibility;
                        // contains is case-sensitive, so "Senior Driver" takes the driver path and
                        // "driver" does not. Drivers get "Assign to me" plus pickup, complete,
                        // signature, attach and receipt. Other roles get "Assign to driver" with
                        // those hidden. Transit is hidden for both.
                        if (!roleName.contains("Driver")) {
                            if (!assignedDriver.equalsIgnoreCase("")) {
                                assignDriverButton.setText("Assigned");
                            } else {
                                assignDriverButton.setText("Assign to driver");
                            }
                            assignDriverButton.setPadding(40, 0, 40, 0);
                            actionVisibility = View.GONE;
                            acceptButton.setVisibility(View.GONE);
                            onTheWayButton.setVisibility(View.GONE);
                        } else {
                            if (!assignedDriver.equalsIgnoreCase("")) {
                                assignDriverButton.setText("Assigned");
                            } else {
                                assignDriverButton.setText("Assign to me");
                            }
                            actionVisibility = View.VISIBLE;
                            assignDriverButton.setPadding(40, 0, 40, 0);
                            acceptButton.setVisibility(View.VISIBLE);
                            onTheWayButton.setVisibility(View.GONE);
                        }
                        // actionVisibility applies the role's choice to the four completion
                        // buttons in one place.
                        altButton.setVisibility(actionVisibility);
                        signatureButton.setVisibility(actionVisibility);
                        pickupButton.setVisibility(actionVisibility);
                        receiptButton.setVisibility(actionVisibility);
                    } else {
                        driverLayout.setVisibility(View.GONE);
                    }

                    if (entityType.equalsIgnoreCase("Delivery")) {
                        orderView.setVisibility(View.VISIBLE);
                        driverPanelView.setVisibility(View.VISIBLE);
                        // A flag of "Yes", in any case, selects "ManualOrder". Any other non-empty
                        // value selects "NormalOrder". A null or empty flag makes no call. The
                        // kind and orderId2 go to the static fetchDriverList.
                        if (manualOrder != null && !manualOrder.equalsIgnoreCase("")) {
                            String orderKind = manualOrder.equalsIgnoreCase("Yes") ? "ManualOrder"
                                    : "NormalOrder";
                            NotificationsClass.fetchDriverList(NotificationsClass.this, orderKind, orderId2);
                        }

                        // The receipt gallery appears only for a flag of "true". "false" or an
                        // empty flag shows the no-receipt text, and any other value leaves both
                        // views as they were.
                        if (receiptFlag != null && !receiptFlag.equalsIgnoreCase("")) {
                            if (receiptFlag.equalsIgnoreCase("true")) {
                                gallery.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else if (receiptFlag.equalsIgnoreCase("false")) {
                                gallery.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            gallery.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Same rule for the signature: only "true" shows the image. "false" or
                        // empty shows the no-signature text, and any other value changes neither
                        // view.
                        if (signatureFlag != null && !signatureFlag.equalsIgnoreCase("")) {
                            if (signatureFlag.equalsIgnoreCase("true")) {
                                mapPanelView.setVisibility(View.GONE);
                                signatureImage.setVisibility(View.VISIBLE);
                            } else if (signatureFlag.equalsIgnoreCase("false")) {
                                mapPanelView.setVisibility(View.VISIBLE);
                                signatureImage.setVisibility(View.GONE);
                            }
                        } else {
                            mapPanelView.setVisibility(View.VISIBLE);
                            signatureImage.setVisibility(View.GONE);
                        }
                    }
                    // The spinner closes only after every view has been filled from this response.
                    onTheWayDialog.dismiss();

                    // Directions from the current position to the restaurant
                    directionsButton.setOnClickListener(new View.OnClickListener() {
                        // The listener is attached again on every successful load.
                        // setOnClickListener replaces the earlier listener, so only the latest
                        // load's restaurant address is used.
                        @Override
                        public void onClick(View v) {
                            // Connectivity is checked in three steps: Wi-Fi (network type 1), then
                            // mobile (type 0), then whatever network is active. The first one that
                            // reports a connection ends the check.
                            ConnectivityManager connectivityManager = (ConnectivityManager) NotificationsClass.this.getSystemService("connectivity");
                            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                            boolean connected;
                            if (wifiInfo == null || !wifiInfo.isConnected()) {
                                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                                if (mobileInfo == null || !mobileInfo.isConnected()) {
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                    connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                                } else {
                                    connected = true;
                                }
                            } else {
                                connected = true;
                            }
                            if (connected) {
                                String currentAddress = null;
                                try {
                                    // A LocationService2 is created on each tap and asked for
                                    // latitude and longitude. Geocoder then looks up at most one
                                    // address for that point in the default locale.
                                    LocationService locationService = new LocationService(NotificationsClass.this);
                                    double latitude = locationService.getLatitude();
                                    double longitude = locationService.getLongitude();
                                    System.out.println("LATITUDE " + locationService.getLatitude());
                                    System.out.println("LONGITUDE " + locationService.getLongitude());
                                    List<Address> addresses = new Geocoder(NotificationsClass.this, Locale.getDefault())
                                            .getFromLocation(latitude, longitude, 1);
                                    // The first three address lines are joined with spaces to form
                                    // the start address. If the lookup throws a
                                    // NullPointerException or an IOException, the error is printed
                                    // and currentAddress stays null.
                                    if (addresses.size() > 0) {
                                        currentAddress = addresses.get(0).getAddressLine(0) + " "
                                                + addresses.get(0).getAddressLine(1) + " "
                                                + addresses.get(0).getAddressLine(2);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                DebugLog.printJoined("USERADDRESS ", currentAddress, System.out);
                                System.out.println(DebugLog.startBuilder("Order ADDRESS ").append(restaurantAddress).toString());
                                // The query puts the current address after the start parameter and
                                // restaurantAddress after the destination parameter. The explicit
                                // class name then sends the VIEW intent directly to the maps app's
                                // activity instead of letting the system choose a handler.
                                String mapsUrl = DebugLog.appendPairToString(new StringBuilder().append("http://maps.google.com/maps?saddr=")
                                        .append(currentAddress).append("&daddr="), restaurantAddress, "");
                                System.out.println("uri ADDRESS " + mapsUrl);
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mapsUrl));
                                intent.setClassName("com.google.android.apps.maps",
                                        "com.google.android.maps.MapsActivity");
                                NotificationsClass.this.startActivity(intent);
                            } else {
                                // With no connection, a plain dialog says so and its OK button
                                // only cancels it. No route is opened.
                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationsClass.this);
                                builder.setMessage("Please check your connection/signal to the internet.")
                                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.cancel();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    });

                    // Directions from the current position to the customer
                    customerDirectionsButton.setOnClickListener(new View.OnClickListener() {
                        // Same flow as the restaurant button, except the destination is the
                        // deliveryAddress field as it stands when the button is tapped, not a
                        // captured local.
                        @Override
                        public void onClick(View v) {
                            // Same three-step check: Wi-Fi, then mobile, then the active network.
                            ConnectivityManager connectivityManager = (ConnectivityManager) NotificationsClass.this.getSystemService("connectivity");
                            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                            boolean connected;
                            if (wifiInfo == null || !wifiInfo.isConnected()) {
                                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                                if (mobileInfo == null || !mobileInfo.isConnected()) {
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                    connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                                } else {
                                    connected = true;
                                }
                            } else {
                                connected = true;
                            }
                            if (connected) {
                                String currentAddress = null;
                                try {
                                    // Location lookup and address joining are the same as in the
                                    // restaurant listener, so a failed lookup also leaves
                                    // currentAddress null.
                                    LocationService locationService = new LocationService(NotificationsClass.this);
                                    double latitude = locationService.getLatitude();
                                    double longitude = locationService.getLongitude();
                                    System.out.println("LATITUDE " + locationService.getLatitude());
                                    System.out.println("LONGITUDE " + locationService.getLongitude());
                                    List<Address> addresses = new Geocoder(NotificationsClass.this, Locale.getDefault())
                                            .getFromLocation(latitude, longitude, 1);
                                    if (addresses.size() > 0) {
                                        currentAddress = addresses.get(0).getAddressLine(0) + " "
                                                + addresses.get(0).getAddressLine(1) + " "
                                                + addresses.get(0).getAddressLine(2);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                DebugLog.printJoined("USERADDRESS ", currentAddress, System.out);
                                System.out.println(DebugLog.startBuilder("Order ADDRESS ").append(deliveryAddress).toString());
                                // deliveryAddress is set by the delivery branch above. For other
                                // order types this load does not change it, so it keeps whatever
                                // it held before.
                                String mapsUrl = DebugLog.appendPairToString(new StringBuilder().append("http://maps.google.com/maps?saddr=")
                                        .append(currentAddress).append("&daddr="), deliveryAddress, "");
                                System.out.println("uri ADDRESS " + mapsUrl);
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mapsUrl));
                                intent.setClassName("com.google.android.apps.maps",
                                        "com.google.android.maps.MapsActivity");
                                NotificationsClass.this.startActivity(intent);
                            } else {
                                // Same no-connection dialog as the restaurant button. OK only
                                // cancels it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationsClass.this);
                                builder.setMessage("Please check your connection/signal to the internet.")
                                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.cancel();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    });
                } else {
                    // An unsuccessful status or an empty detail list only closes the spinner. The
                    // views keep what an earlier load showed, and no retry dialog is offered.
                    onTheWayDialog.dismiss();
                }
            }
        });
    }

	public String driverId;

	public Button btnMessage, btnCall, btnStatus, btnBack, btnAccept, btnReject, btnPickup, btnDeliver, btnMap,
			btnConfirm, btnCancel, btnDetails;

	public TextView lblOrderDetailedList, lblAddress2, distance1, acceptedText, tvName1, tvName2, lblAddress,
			deliveredby, lblAddress3;

	public TableRow.LayoutParams lp;

	/**
	 * settingsClient, locationSettingsRequest, fusedLocationClient, locationRequest and
	 * locationCallback must all be assigned before this runs, or the call or its listeners throw
	 * NullPointerException.
	 */
	public final void checkLocationSettings() {
		Task<LocationSettingsResponse> locationResponse = settingsClient.checkLocationSettings(locationSettingsRequest);
		OnSuccessListener<LocationSettingsResponse> onSuccessListener = new OnSuccessListener<LocationSettingsResponse>() {
			@SuppressLint("MissingPermission")
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				Log.i("location", "All location settings are satisfied.");
				// Do something with result if you need.
				fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
				// Runs after updates are requested, and is also reached from the failure path, so
				// it is called whatever the settings check returns.
				checkLocationPendingActions(NotificationsClass.this);
			}
		};
		// Registering with the activity makes Play services drop the listener when the activity
		// stops.
		locationResponse.addOnSuccessListener(this, onSuccessListener);

		OnFailureListener onFailureListener = new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				// Assumes every failure is an ApiException; any other exception type throws
				// ClassCastException here.
				int statusCode = ((ApiException) exception).getStatusCode();
				switch (statusCode) {
					case CommonStatusCodes.RESOLUTION_REQUIRED:
						Log.i("location",
								"Location settings are not satisfied. Attempting to upgrade location settings ");
						try {
							// Show the dialog by calling startResolutionForResult().
							ResolvableApiException rae = (ResolvableApiException) exception;
							// Opens the system dialog for turning on location; its result comes
							// back to onActivityResult with request code 100.
							rae.startResolutionForResult(NotificationsClass.this, 100);

						} catch (IntentSender.SendIntentException sie) {
							Log.i("location", "PendingIntent unable to execute request.");
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
						Log.e("location", errorMessage);
						Toast.makeText(NotificationsClass.this, errorMessage, Toast.LENGTH_LONG).show();
						break;
				}
				// Status codes other than the two cases above only skip to this retry.
				checkLocationPendingActions(NotificationsClass.this);
			}
		};
		locationResponse.addOnFailureListener(this, onFailureListener);
	}

	public final void stopLocationUpdates() {
		// Must receive the same callback instance passed to requestLocationUpdates, or nothing is
		// removed.
		Task<Void> t = fusedLocationClient.removeLocationUpdates(locationCallback);
		OnCompleteListener<Void> onCompleteListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
			}
		};

		t.addOnCompleteListener(this, onCompleteListener);
	}

	public final void showDeliveryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("When will you deliver the order?");

		LayoutInflater inflater = getLayoutInflater();

		View view = inflater.inflate(R.layout.timer_layout, null);
		builder.setView(view);

		final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		final TextView totalMinsView = (TextView) view.findViewById(R.id.Totalmins);

		// reads max value count
		seekBar.setMax(23);

		totalMinsView.setText("5 " + "Minutes");

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public int iMinutes = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Positions 0 and 1 both snap to 1 and show 5 minutes, so the lowest choice is
				// always 5 minutes.
				if (seekBar.getProgress() == 0 || seekBar.getProgress() == 1){
					if (seekBar.getProgress() >= 5)
						return;
					iMinutes = 1;
					seekBar.setProgress(1);
					totalMinsView.setText("5 " + "Minutes");
				}else {
					// Example: progress 2 gives 5 + 10 = 15 minutes; progress 23 gives 120.
					iMinutes = 5 + (progress * 5);
					totalMinsView.setText(iMinutes + " Minutes");
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
				SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
	            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
	            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
	            // The minutes are read back from the label text, so the label must always begin
	            // with a number followed by a space.
	            String updatedTime = totalMinsView.getText().toString();
	            String Mints[] = updatedTime.split(" ");
	            System.out.println("Order_time "+ orderTime);
                String formatedate = null;
                System.out.println("Formated date "+formatedate);
				System.out.println("Device TIME");
				Calendar cal = Calendar.getInstance();
				// Confirmation time is now plus the chosen minutes, using the device clock.
				cal.add(Calendar.MINUTE, Integer.parseInt(Mints[0]));

				// Takes the first 10 characters of deliveryDate2 as yyyy-MM-dd, so deliveryDate2 must be
				// at least 10 characters and orderTime must match "hh:mm a" for the parse below.
				String OrderDeliveryDateandTime = deliveryDate2.substring(0, 10) + " " + orderTime;
				// Formatted and then parsed again with the same pattern, which drops the seconds
				// so both times compare at minute precision.
				String ConfirmationDateandTime = destFormat.format(cal.getTime());
				System.out.println("OrderDeliveryDateandTime "+ OrderDeliveryDateandTime);
				System.out.println("ConfirmationDateandTime "+ ConfirmationDateandTime);
				try {
					Date bb = destFormat.parse(OrderDeliveryDateandTime);
					Date dd = destFormat.parse(ConfirmationDateandTime);

					// Positive when the requested time is later than the confirmation time,
					// negative when the driver would arrive after it.
					long diff = bb.getTime() - dd.getTime();

					long diffSeconds = (diff / 1000) % 60;
					// Each part is truncated within its unit: a gap of 1 h 45 min gives diffHours
					// 1 and diffMinutes 45.
					long diffMinutes = (diff / (60 * 1000)) % 60;
					long diffHours = (diff / (60 * 60 * 1000)) % 24;
					long diffDays = diff / (24 * 60 * 60 * 1000);
					long month = diffDays/30;
					System.out.println("diffMinutes "+diffMinutes);
					System.out.println("diffHours "+diffHours);
					System.out.println("diffDays "+diffDays);
					System.out.println("month "+month);
					// Any whole-day gap, early or late, needs explicit confirmation.
					if (Math.abs(diffDays) > 0) {
						System.out.println("POPUP");

						AlertDialog.Builder deleteAlert = new AlertDialog.Builder(NotificationsClass.this);
						deleteAlert.setMessage("Customer requested delivery at "+format.format(bb)
								+ " are you sure you want confirm for " +format.format(dd)+ "?");
						deleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichone)

							{
								// Stores the confirmation time as hh:mm a; confirmedDate copies
								// deliveryDay, which this class never sets itself.
								groupName = sdf.format(cal.getTime());
								confirmedDate=deliveryDay;
								System.out.println("UserTime " + groupName);
								updateOrderStatus("Confirmed");
							}
						});

						deleteAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichOne) {
								canConfirm = true;
								dialog.cancel();

							}
						});
						deleteAlert.show();
					} else if (Math.abs(diffHours) > 0) {
						System.out.println("POPUP");

						AlertDialog.Builder deleteAlert = new AlertDialog.Builder(NotificationsClass.this);
						deleteAlert.setMessage("Customer requested delivery at "+format.format(bb)
								+ " are you sure you want confirm for " +format.format(dd)+ "?");
						deleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichone)

							{
								groupName = sdf.format(cal.getTime());
								confirmedDate=deliveryDay;
								System.out.println("UserTime " + groupName);
								updateOrderStatus("Confirmed");
							}
						});

						deleteAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichOne) {
								dialog.cancel();
								canConfirm = true;

							}
						});
						deleteAlert.show();

					} else if (diffMinutes <= 0) {
						System.out.println("service2");
						groupName = sdf.format(cal.getTime());
						confirmedDate=deliveryDay;
						System.out.println("UserTime " + groupName);
						updateOrderStatus("Confirmed");
					} else if (Math.abs(diffMinutes) < 30) {

						System.out.println("service1");
						groupName = sdf.format(cal.getTime());
						confirmedDate=deliveryDay;
						System.out.println("UserTime " + groupName);
						updateOrderStatus("Confirmed");

					} else {
						System.out.println("POPUP");

						AlertDialog.Builder deleteAlert = new AlertDialog.Builder(NotificationsClass.this);
						deleteAlert.setMessage("Customer requested delivery at "+format.format(bb)
								+ " are you sure you want confirm for " +format.format(dd)+ "?");
						deleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichone)

							{
								groupName = sdf.format(cal.getTime());
								confirmedDate=deliveryDay;
								System.out.println("UserTime " + groupName);
								updateOrderStatus("Confirmed");
							}
						});

						deleteAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichOne) {
								dialog.cancel();
								canConfirm = true;

							}
						});
						deleteAlert.show();
					}

				} catch (Exception e) {

				}
			}
		});

		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				canConfirm=true;
			}
		});

		AlertDialog dialog = builder.create();
		// Not cancelable, so the driver can only leave through Confirm or NO.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Static entry point that passes sd to the given activity's formatTime and returns its result.
	 */
	public static String getStatusText(NotificationsClass activity,String sd) {


		return  activity.formatTime(sd);
	}
	/**
	 * Static entry point that passes the status string to updateOrderStatus on the given activity.
	 */
	public static void setStatus(NotificationsClass activity,final String order) {
		 activity.updateOrderStatus(order);
	}
    public TextView orderedDate;
    public TableRow statusRow;
    public TextView driverNameTextView;
    public TextView customerName;

    /**
     * Builds and shows a dialog for rescheduling an order. The date and time labels start from
     * deliveryDay and orderTime, and the picker seeds are parsed from the same strings. Confirming
     * compares the chosen time with the original one. If the chosen date is the same day and the
     * time is earlier, the dialog stays open with a warning. Otherwise the dialog closes,
     * addressText2 gets a new label and the status is set to Confirmed. Both deliveryDay and
     * orderTime must be set first, or the parsing below throws before the dialog appears.
     */
    public final void showTimerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationsClass.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.timer_layout_future, null);
        deliveryDateText = (Button) view.findViewById(R.id.Deliverydate);
        deliveryTimeText = (Button) view.findViewById(R.id.Deliverytime);
        deliveryDateButton = (Button) view.findViewById(R.id.Deliverydatebtn);
        deliveryTimeButton = (Button) view.findViewById(R.id.Deliverytimebtn);
        confirmButton = (Button) view.findViewById(R.id.dateConfirm);
        ImageView crossClose = (ImageView) view.findViewById(R.id.closealert);
        crossClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deliveryDateText.setText(deliveryDay);
        deliveryDateButton.setText(deliveryDay);
        deliveryTimeText.setText(orderTime);
        deliveryTimeButton.setText(orderTime);

        // Drops the three-character suffix, then splits on the colon: "09:45 PM" becomes "09:45",
        // so hour is 9 and minute is 45. The hour is kept as written, not converted to 24-hour
        // form.
        String shiftTime = orderTime.substring(0, orderTime.length() - 3);
        String dates = shiftTime;
        String[] splitdate = dates.split(":");
        hour = Integer.valueOf(splitdate[0]);
        minute = Integer.valueOf(splitdate[1]);

        String deliveryDayText = deliveryDay;
         // deliveryDay must be yyyy-MM-dd. Splitting on "-" gives year, month and day, and a month
         // part of "05" is stored as 4 after the next decrement.
         String[] dated = deliveryDayText.split("-");
        year = Integer.valueOf(dated[0]);
        month = Integer.valueOf(dated[1]);
        month = month - 1;
        dayOfMonth = Integer.valueOf(dated[2]);
        // Ids 999 and 111 must match the cases in onCreateDialog, which builds the time and date
        // pickers for them.
        deliveryTimeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(999);
            }
        });
        deliveryDateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(111);
            }
        });
        builder.setView(view);

        // Reads the picked texts back from the buttons, not from the picker fields. Any text the
        // pickers write must therefore go onto these buttons to take effect.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupName = deliveryTimeButton.getText().toString();
                confirmedDate = deliveryDateButton.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Date todaydate = Calendar.getInstance().getTime();
                String todaydateString = dateFormat.format(todaydate);
                // time1 is the original order time, which deliveryTimeText keeps; the picked time
                // is in groupName. Both are parsed as "hh:mm a" and hold only a time of day.
                String time1 = deliveryTimeText.getText().toString();

                try {
                    Date selecteddate = null;
                    Date todaysDate = null;
                    Date todayTime = null;
                    Date selectedTime = null;
                    // With a placed date, the date-only form of orderDateTime is compared with the
                    // picked date. Without one, both sides come from the picked date, so they are
                    // always equal and the time check always runs.
                    if(!NotificationsClass.this.orderDateTime.equals("")){
                         selecteddate = dateFormat.parse(toShortDate(NotificationsClass.this,orderDateTime));
                         todaysDate = dateFormat.parse(confirmedDate);
                         todayTime = sdf.parse(time1);
                         selectedTime = sdf.parse(groupName);
                    }
                    else {
                         selecteddate = dateFormat.parse(confirmedDate);
                         todaysDate = dateFormat.parse(confirmedDate);
                         todayTime = sdf.parse(time1);
                         selectedTime = sdf.parse(groupName);
                    }

                    System.out.println("Selecteddate " + selecteddate);

                    System.out.println("Todaydate " + todaysDate);
                    System.out.println("Todaydate " + todayTime);
                    System.out.println("Todaydate " + selectedTime);
                    // Same day: the time must not be earlier than the original. Different day: the
                    // time is not checked and the change is accepted.
                    if (selecteddate.equals(todaysDate)) {
                        // An earlier picked time shows a warning and leaves the dialog open, so
                        // the user can pick again.
                        if (todayTime.compareTo(selectedTime) > 0) {

                            System.out.println("Todaydate12 " + todayTime);
                            System.out.println("Todaydate12 " + selectedTime);
                            Toast.makeText(getApplicationContext(), "You have Selected Past Time", Toast.LENGTH_LONG).show();
                        }
                        if (todayTime.compareTo(selectedTime) > 0) {
                        } else {
                            dialog.cancel();

                            // Screen width in pixels decides which branch builds the label. Both
                            // branches produce the same text from entityType, groupName,
                            // confirmedDate and orderDateTime.
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            if (width <= 400) {
                                // Without a placed date, the label reads entityType, then the
                                // picked time and date, for example "Delivery: 10:30 AM" followed
                                // by the date.
                                if(orderDateTime.equals("")){
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    } else {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    }
                                }
                                else{
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        // Only Delivery entities get a label here. It is HTML
                                        // showing the original orderTime, not the picked one, plus
                                        // the placed time.
                                        String[] strDate = orderDateTime.split(" ");
                                        String hour = strDate[1];
                                        String ordearDate = strDate[0];
                                        // A placed time of exactly 00:00:00 is shown as "12:00AM"
                                        // followed by the date part, instead of the raw string.
                                        if (!hour.equalsIgnoreCase("00:00:00")) {
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                    "<small>Placed: "+orderDateTime+"</small></p>"));
                                        }
                                        else{
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                    "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));
                                        }
                                    }
                                }

                            } else {
                                if (orderDateTime.equals("")) {
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    } else {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    }
                                }
                                else {
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        String[] strDate = orderDateTime.split(" ");
                                        String hour = strDate[1];
                                        String ordearDate = strDate[0];
                                        if (!hour.equalsIgnoreCase("00:00:00")) {
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                    "<small>Placed: "+orderDateTime+"</small></p>"));
                                        }
                                        else{
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +

                                                    "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));

                                        }

                                    }
                                }
                            }
                            // The status changes only after the label is written and the dialog
                            // has closed.
                            setStatus(NotificationsClass.this, "Confirmed");
                        }
                    } else {
                        // The picked day differs from the placed day, so the dialog closes without
                        // a time check and canConfirm is set back to true.
                        dialog.cancel();
                        canConfirm = true;
                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        if (width <= 400) {
                            if(orderDateTime.equals("")){
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                } else {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                }
                            }
                            else{
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    String[] strDate = orderDateTime.split(" ");
                                    String hour = strDate[1];
                                    String ordearDate = strDate[0];
                                    if (!hour.equalsIgnoreCase("00:00:00")) {
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                "<small>Placed: "+orderDateTime+"</small></p>"));
                                    }
                                    else{
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +

                                                "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));

                                    }

                                }
                            }
                        }
                        else {
                            if (orderDateTime.equals("")) {
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                } else {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                }
                            }
                            else {
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    String[] strDate = orderDateTime.split(" ");
                                    String hour = strDate[1];
                                    String ordearDate = strDate[0];
                                    if (!hour.equalsIgnoreCase("00:00:00")) {
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                "<small>Placed: "+orderDateTime+"</small></p>"));
                                    }
                                    else{
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));

                                    }

                                }
                            }
                        }

                        // Same outcome as the same-day branch once the time check has passed.
                        setStatus(NotificationsClass.this, "Confirmed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The dialog is created after all listeners are attached. The listeners read the dialog
        // field only when clicked, by which time this assignment has run.
        dialog = builder.create();
        // Back and outside taps cannot close the dialog; only the close icon or a successful
        // confirm does.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Turns a date string into the "/Date(millis)/" text form. Strings containing "T" are read
     * with a time part, others as a bare date in the default time zone. For example, a parse
     * giving 1000 ms returns "/Date(19801000)/".
     */
    public String toJsonDate(String date) {
        DateFormat formatter;
        if (date.contains("T")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }

        Date today = null;
        try {

            today = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("Today is " + today.getTime());
        String sDate = "/Date(" + (today.getTime() + 19800000L) + ")/";// Adds a fixed offset of 5h30m
        return sDate;
    }

    /**
     * Asks GetAddressIntentService to reverse-geocode currentLocation and passes addressReceiver
     * along for the reply. When no Geocoder backend exists on the device, it shows a toast and
     * starts nothing.
     */
    public final void fetchCurrentAddress() {
        if (!Geocoder.isPresent()) {
            Toast.makeText(this, "Can't find current address, ", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GetAddressIntentService.class);
        // The extras carry the receiver and location under the keys "add_receiver" and
        // "add_location". currentLocation should be set before this call.
        intent.putExtra("add_receiver", addressReceiver);
        intent.putExtra("add_location", currentLocation);
        startService(intent);

    }

    /**
     * Parses a yyyy-MM-dd string, zeroes the time fields, switches the calendar to GMT and then
     * reads epoch millis. An unparsable string is printed and the method returns 0.
     */
    public final long dateToGmtMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long gmtTimeInMillis = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(dateString));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            gmtTimeInMillis = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gmtTimeInMillis;
    }

    /**
     * super finishes this screen; DeliverEm_Home is then started explicitly, so Back always leads
     * to the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent2 = new Intent(getApplicationContext(), DeliverEm_Home.class);
        startActivity(intent2);
    }

    /**
     * Routes the three status buttons by view id. Each branch checks orderStatus first, and most
     * branches only show a toast explaining why no change is allowed.
     */
    @Override
    public void onClick(View v) {

        System.out.println("STATE VALUE :" + orderStatus);
        switch (v.getId()) {
            case R.id.confirmed_button:

                // A Confirmed or Completed order cannot be confirmed again; any other status falls
                // through to scheduling.
                if (orderStatus.equalsIgnoreCase("Confirmed")) {
                    Toast.makeText(getBaseContext(), "Already Order is Confirmed", Toast.LENGTH_LONG).show();
                } else if (orderStatus.equalsIgnoreCase("Completed")) {
                    Toast.makeText(getBaseContext(), "You can not change the Completed  Order to Confirmed ", Toast.LENGTH_LONG).show();

                } else {
                    System.out.println("Order_time " + orderTime);
                    System.out.println("Order_time " + deliveryDate2);
                    // Keeps only the date part of deliveryDate2, so the string comparison below
                    // works on yyyy-MM-dd text.
                    deliveryDay = deliveryDate2.substring(0, 10);
                    System.out.println("Order_time " + deliveryDay);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date todaydate = Calendar.getInstance().getTime();
                    String todaydateString = dateFormat.format(todaydate);
                    System.out.println("Order_time " + todaydateString);
                    try {
                        // Zero-padded yyyy-MM-dd strings sort the same way as the dates they name.
                        // A negative result therefore means the delivery day is after today.
                        int i = todaydateString.compareTo(deliveryDay);

                        // For a future day with no driver name or phone, the reschedule dialog
                        // opens. Once both are known, the order is confirmed directly for
                        // deliveryDay.
                        if (i < 0) {
                            if (TextUtils.isEmpty(driverName2) || TextUtils.isEmpty(driverPhone)) {
                                showTimerDialog();
                            } else {
                                confirmedDate = deliveryDay;
                                updateOrderStatus("Confirmed");
                            }

                        } else {
                            // For today or an earlier day, showDeliveryDialog is used instead of
                            // the timer dialog, under the same driver-details rule.
                            if (TextUtils.isEmpty(driverName2) || TextUtils.isEmpty(driverPhone)) {
                                showDeliveryDialog();
                            } else {
                                confirmedDate = deliveryDay;
                                updateOrderStatus("Confirmed");
                            }
                        }

                    } catch (Exception e) {

                    }
                }

                break;

            // Completing is allowed only from Confirmed. Order Received and Claimed are stopped by
            // the first two checks, and any other status is reported as already completed.
            case R.id.completed_button:

                if (orderStatus.equalsIgnoreCase("Order Received")) {

                    Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();
                } else if (orderStatus.equalsIgnoreCase("Claimed")) {
                    Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();

                } else if (orderStatus.equalsIgnoreCase("Confirmed") || orderStatus.equalsIgnoreCase("Claimed")) {
                    // Needs assignedDriver, confirmedBy2 and assignedUserId to be non-empty and
                    // completedUserName to be empty. These fields must not be null here, because
                    // equalsIgnoreCase is called on them.
                    if (!assignedDriver.equalsIgnoreCase("") && !confirmedBy2.equalsIgnoreCase("")
                            && !assignedUserId.equalsIgnoreCase("") && completedUserName.equalsIgnoreCase("")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setMessage("Would you like to make Complete this Order?");
                                    //Set OK Button
                                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                            // Manual orders send the Completed status through
                                            // sendStatusNotification; all other orders go through
                                            // updateOrderStatus.
                                            if (manualOrder.equalsIgnoreCase("Yes")) {
                                                //order Completed for manual order
                                                sendStatusNotification(NotificationsClass.this, "Completed");
                                            } else {
                                                updateOrderStatus("Completed");
                                            }


                                        }
                                    });
                                    //Set Cancel Button
                                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.cancel();

                                        }
                                    });

                                    // Show the alert
                                    builder.show();

                    } else {
                        // Shown when the driver-assignment fields do not meet the condition above,
                        // and no status change is made.
                        Toast.makeText(getBaseContext(), "Please Picked-Up the order to Complete", Toast.LENGTH_SHORT).show();
                    }
                } else if (orderStatus.equalsIgnoreCase("Order Received")) {
                    Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getBaseContext(), "Already Order Completed ", Toast.LENGTH_LONG).show();
                }
                break;
            // This button never changes the status; it only tells the user whether the order is
            // already Received.
            case R.id.received_button:

                if (orderStatus.equalsIgnoreCase("Order Received")) {
                    Toast.makeText(getBaseContext(), "Already Order Received", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseContext(), "You can not change the Confirmed/Completed Order to Received state", Toast.LENGTH_LONG).show();
                }
                break;


        }
    }

    /**
     * Builds the pickers for the ids that showTimerDialog passes to showDialog, seeded from the
     * hour, minute, year, month and dayOfMonth fields. The Activity caches dialogs made this way,
     * so this runs only the first time each id is shown. Later showings reuse the same picker.
     * Other ids get null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // The false argument gives a 12-hour picker; TimePickerDialog still reads the hour
                // argument as hour of day.
                return new TimePickerDialog(this, timeSetListener, hour, minute, false);
            case 111:
                return new DatePickerDialog(this, dateSetListener, year,month, dayOfMonth);

        }
        return null;
    }


    /**
     * Location updates are stopped on pause only when locationSettingsPending is set; otherwise
     * pausing leaves them as they are.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Stop location updates while paused
        if (locationSettingsPending) {
            stopLocationUpdates();

        }
    }
    /**
     * Holds the SuccessMsg text from the claim reply. An empty string means the claim went to this
     * user, and non-empty text is shown as the name of whoever already holds the order.
     */
    public String claimResult;
    public String address;
    /**
     * fetchDeliveryDate writes this field asynchronously, after its call has already returned. If
     * parsing fails, the field keeps the server's original text.
     */
    public String formattedDate;
    public String orderStatusType;
    public String deliveryNote;

    @Override
    public void onSaveInstanceState(Bundle out) {
        // saving the values to Bundle
        out.putString("GenerateId", generateId);
        out.putString("GenerateId", orderId2);
        out.putString("EntityType", entityType);
        out.putString("Time", orderTime);
        out.putString("DeliveryDate", deliveryDate2);
        out.putString("ItemState", orderStatus);
        out.putString("TotalPrice", totalPrice);
        out.putString("AppName", appName);
        out.putString("PaymentMode", paymentMode);
        out.putString("ConvenienceFeePercentage", convenienceFeePercent);
        out.putString("PromotionCode", promotionCode);
        out.putString("PromotionDiscountAmount", promotionDiscount);
        out.putString("LocationName", locationName);
        out.putString("PhoneNo", phoneNo);
        out.putString("UserId", userId);
        out.putString("RoleName", roleName);
        out.putString("MANUALORDER", manualOrder);
        // Every value is stored as a string under a fixed key. A null field is stored as a null
        // entry and is read back as null.
        super.onSaveInstanceState(out);
    }

    /**
     * Enqueues the current-time request and returns at once. The result reaches formattedDate only
     * later, through the callback, so code that reads formattedDate right after this call still
     * sees the old value.
     */
    public final void fetchDeliveryDate(String appId) {
        try {
            Retrofit retrofit = RetrofitProvider.getRetrofit();
            RestaurantService service = retrofit.create(RestaurantService.class);
            Call<CloverConfig> call;
            call = service.getCurrentTime("YOUR_API_KEY", appId);
            call.enqueue(new Callback<CloverConfig>() {
                @Override
                public void onResponse(Call<CloverConfig> call, Response<CloverConfig> response) {
                    // formattedDate is overwritten only when the call succeeds and the time text
                    // is non-empty. Otherwise it keeps whatever value it held before.
                    if (response.isSuccessful() && !TextUtils.isEmpty(response.body().getCurrentTime())) {
                        formattedDate = response.body().getCurrentTime();
                        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                        SimpleDateFormat e = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        try {
                            Date date = f.parse(formattedDate);
                            // Converts the server's 12-hour time with an AM/PM marker into a
                            // 24-hour form with no zone. For example, an hour of 02 with PM
                            // becomes 14 after the T.
                            formattedDate = e.format(date);
                        } catch (ParseException ex) {
                            // If parsing fails, formattedDate already holds the raw server string,
                            // so that unconverted text stays in place.
                            ex.printStackTrace();
                        }
                    }
                }

                // A network failure leaves formattedDate unchanged and shows nothing to the user.
                @Override
                public void onFailure(Call<CloverConfig> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            // This catch only covers errors while the call is being built and enqueued. Network
            // errors arrive later in onFailure.
            e.printStackTrace();
        }
    }

    /**
     * Turns a time in the form yyyy-MM-dd'T'HH:mm:ss into 12-hour text. For example, ...T14:05:00
     * becomes "02:05 PM". Both formats use the default time zone, so the clock value is not
     * shifted. Null or unparsable input returns null, because the exception is swallowed.
     */
    public final String formatTime(String inputTime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat e = new SimpleDateFormat("hh:mm aa");
        String formattedTime = null;
        try {
            Date date = f.parse(inputTime);
            formattedTime = e.format(date);
            Log.e("Time", formattedTime);
        } catch (Exception ex) {
        }
        return formattedTime;
    }

    public final void openMapNavigation() {
        // The start point is the last location string stored under "Location" in the
        // "Current_Location" preferences, not a fresh location fix.
        SharedPreferences sharedPreferences = getSharedPreferences("Current_Location", MODE_PRIVATE);
        String current = sharedPreferences.getString("Location", "");
        // Three conditions must all hold: a stored location, a pending lookup and a non-empty
        // delivery address. If any one is missing, the method only stops location updates.
        if (!TextUtils.isEmpty(current) && addressLookupPending) {
            if (deliveryAddress != null && !deliveryAddress.equalsIgnoreCase("")) {
                // The flag is cleared before the activity starts so that a repeated receiver
                // callback skips this branch.
                addressLookupPending = false;
                String urladdress = "http://maps.google.com/maps?saddr=" + current + "&daddr=" + deliveryAddress + "";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urladdress));
                // The intent names the maps app's activity explicitly, so it does not go through a
                // chooser of other apps.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        }
        // Location updates are stopped on every call, whether or not directions were opened.
        stopLocationUpdates();

    }

    /**
     * Posts a receipt or signature for the current order with the given action and driver id,
     * blocks the UI with a dialog while it runs, and on confirmed success restyles the receipt
     * button and reloads the orders.
     */
    public class SubmitReceiptTask extends AsyncTask<Void, Void, Void> {

        /**
         * This field hides the activity's progressDialog, so this task shows and dismisses its own
         * dialog and leaves the activity field alone.
         */
        public Dialog progressDialog;
        /**
         * Set to 1 only when the status line is exactly "HTTP/1.1 200 OK" and to 2 for any other
         * status line. It stays 0 if an exception happens first.
         */
        public int result;
        public String resultMsg;
        /**
         * Any non-null value marks the exception path. onPostExecute checks this before it looks
         * at result.
         */
        public String errorMessage = null;
        public String signatureImage;
        public String action;
        public String driverId;

        public SubmitReceiptTask(String signImage, String action, String driverId) {
            this.signatureImage = signImage;
            this.action = action;
            this.driverId = driverId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new Dialog(NotificationsClass.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it on either path.
            progressDialog.setCancelable(false);
            TextView msg = (TextView) progressDialog.findViewById(R.id.textView1);
            msg.setText("Loading ..");
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                XmlParser complexXmlParser = new XmlParser();

                // The action, driver id, order id and signature image text are joined straight
                // into the element bodies of a PostOrderRequest whose PostAction is
                // InsertReceiptORSignature.
                String xml = "<PostOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Orders><Action>" + action + "</Action><ActionType>Receipt</ActionType><DriverId>" + driverId + "</DriverId><GenerateId>" + orderId2 + "</GenerateId><SignatureImage>" + signatureImage + "</SignatureImage></Orders><PostAction>InsertReceiptORSignature</PostAction></PostOrderRequest>";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(ServiceUrl.of("https://www.orders.example/Services/OrderService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
                System.out.println("myxml " + xml);
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xml, "UTF-8");
                se.setContentType("text/xml");
                // The explicit Content-Type header set here is the one sent with the request, not
                // the entity's own text/xml type.
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String xmlString = EntityUtils.toString(resEntity);
                Document doc = complexXmlParser.parse(xmlString);
                Element element = doc.getDocumentElement();
                System.out.println("SuccessMsg " + complexXmlParser.getValue(element, "SuccessMsg").toString());

                resultMsg = complexXmlParser.getValue(element, "SuccessMsg").toString();

                // The check compares the whole status line text. A 200 reply sent as HTTP/1.0 or
                // with a different reason phrase therefore counts as result 2.
                if (httpresponse.getStatusLine() != null && httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    result = 1;
                } else
                    result = 2;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Yes";


            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (errorMessage == null) {

                progressDialog.dismiss();
                // Success needs result 1, a non-empty message, and that message equal to
                // "Successfully Inserted" ignoring case. Any other server text is shown to the
                // user as it is.
                if (this.result == 1 && !TextUtils.isEmpty(resultMsg)) {
                    if (resultMsg.equalsIgnoreCase("Successfully Inserted")) {
                        Toast.makeText(getBaseContext(), resultMsg, Toast.LENGTH_LONG).show();
                        //Update UI
                        receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                        receiptButton.setTextColor(Color.WHITE);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(true);
                        orderView.setVisibility(View.VISIBLE);
                        gallery.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // A manualOrder of "Yes" in any case reloads as ManualOrder, and any other
                        // non-empty value reloads as NormalOrder. A null or empty value skips the
                        // reload.
                        if (manualOrder != null && !manualOrder.equalsIgnoreCase("")) {
                            String orderType1;
                            if (manualOrder.equalsIgnoreCase("Yes")) {
                                orderType1 = "ManualOrder";
                            } else {
                                orderType1 = "NormalOrder";
                            }
                            fetchDriverList(NotificationsClass.this, orderType1, orderId2);
                        }
                    } else
                        Toast.makeText(getBaseContext(), resultMsg, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getBaseContext(), "Receipt Not Updated", Toast.LENGTH_LONG).show();

            } else {
                progressDialog.dismiss();
                Toast.makeText(NotificationsClass.this, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Marks the order as Claimed for the current user with the current local time. If the server
     * returns 200, it then always reloads the group details.
     */
    public class ClaimOrderTask extends AsyncTask<Void, Void, Void> {
        public int result;
        public String errorMessage = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Assigns the activity-level progressDialog, replacing any dialog it referred to
            // before. onPostExecute dismisses whichever dialog this field holds at that moment.
            progressDialog = new Dialog(NotificationsClass.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView msg = (TextView) progressDialog.findViewById(R.id.textView1);
            msg.setText("Loading ..");
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                String formatedDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                System.out.println("Formated date null");

                Calendar cal = Calendar.getInstance();

                // Sets the formatter to the Calendar's zone, which is the device default, so
                // LastUpdatedDateTime is device-local time with no zone suffix, for example
                // ...T14:05:09.
                sdf.setTimeZone(cal.getTimeZone());

                formatedDate = sdf.format(cal.getTime());

                XmlParser complexXmlParser = new XmlParser();
                // Ampersands in appName are escaped as &amp; before it is placed in XML text.
                // userId and roleName are sent as UserId and UserName, and ItemState is fixed to
                // Claimed.
                String xml = "<PutRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><PutAction>AdminOrderStatusselectByGenerateId</PutAction><Restaurant><AppName>" + appName.replaceAll("&", "&amp;") + "</AppName><RestaurantOrder><LastUpdatedDateTime>" + formatedDate + "</LastUpdatedDateTime><AppId>YOUR_APP_ID</AppId><GenerateId>" + orderId2 + "</GenerateId><ItemState>Claimed</ItemState><Time></Time><UserId>" + userId + "</UserId><UserName>" + roleName + "</UserName></RestaurantOrder></Restaurant></PutRestaurantAppRequest>";
                System.out.println(" climed myxml1 " + xml);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(ServiceUrl.of("https://www.orders.example/Services/RestaurantAppService.svc/json/PutXml?APIKEY=YOUR_API_KEY"));
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String xmlString = EntityUtils.toString(resEntity);
                Document doc = complexXmlParser.parse(xmlString);
                Element element = doc.getDocumentElement();
                System.out.println("SuccessMsg " + complexXmlParser.getValue(element, "SuccessMsg").toString());

                // Read before the status check, so claimResult is set from the reply even when
                // result later becomes 2.
                claimResult = complexXmlParser.getValue(element, "SuccessMsg").toString();

                if (httpresponse.getStatusLine() != null && httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    result = 1;
                } else
                    result = 2;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Yes";


            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (errorMessage == null) {
                progressDialog.dismiss();
                if (this.result == 1) {

                    // Both branches hide the second cancel button and reload the group details.
                    // Only the toast differs: a non-empty SuccessMsg names the existing claimer,
                    // and an empty one confirms the claim.
                    if (!claimResult.equalsIgnoreCase("")) {

                        Toast.makeText(NotificationsClass.this, "Order already claimed by " + claimResult + "", Toast.LENGTH_LONG).show();

                        cancelButton2.setVisibility(View.GONE);

                        // A new task instance is created each time, because an AsyncTask can be
                        // executed only once.
                        new GroupLoadingTask().execute();
                    } else {
                        cancelButton2.setVisibility(View.GONE);
                        Toast.makeText(NotificationsClass.this, "Order Claimed", Toast.LENGTH_LONG).show();
                        System.out.println("GroupId in Claim null");
                        new GroupLoadingTask().execute();

                    }
                } else
                    Toast.makeText(NotificationsClass.this, "Order not Claimed", Toast.LENGTH_LONG).show();
            } else {
                progressDialog.dismiss();
                Toast.makeText(NotificationsClass.this, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * Fetches the group order details for orderId2 and passes the parsed reply to
     * OrderDetailsLoader on the UI thread. It then fills groupItemsList with one label and order
     * count per member, and records whether the order has any Item elements.
     */
    public class GroupLoadingTask extends AsyncTask<Void, Void, Void> {

        public String GrouporderName;
        public StringBuilder selectedOptions;
        public int result;
        public double price;
        public int count;
        public int items;
        public int groupItems;
        public NodeList nl;
        public Element element;
        public Element rootElement;
        public String customerFirstName;
        public String customerLastName;
        public String customerPhone;
        public String addressLine1;
        public String addressLine2;
        public String city;
        public String country;
        public String address;
        public String address2;
        public String deliveryNote;
        public String driverName;
        public String status;
        public String createdTime;
        public String discountAmount;
        public String discount;
        public String instruction;
        public String category;
        public String itemName;
        public String quantity;
        public String description;
        public String optionPrice;
        public String optionDescription;
        public String groupMemberName;
        public String groupMemberType;
        public List<String> groupMemberName2 = new ArrayList<String>();
        public ArrayList<HashMap<String, String>> groupItemsList = new ArrayList<HashMap<String, String>>();
        public XmlParser xp = new XmlParser();
        public String errorMessage = null;

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // GroupId is sent as the literal text "null", so the request identifies the order
                // only by GenerateId.
                String xml = "<GetOrderRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GenerateId>" + orderId2 + "</GenerateId><GetAction>GetGroupOrderDetailsByGenerateIdForUser</GetAction><GroupId>null</GroupId></GetOrderRequest>";

                System.out.println("myxml " + xml);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(ServiceUrl.of("https://www.orders.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String xmlString = EntityUtils.toString(resEntity);
                Document doc = xp.parse(xmlString);

                doc.getElementsByTagName("GroupOrderDetails");

                element = doc.getDocumentElement();
                // rootElement keeps the document root, because element is reassigned to each Item
                // in the loop further down.
                rootElement = element;

                // Called from the background thread, runOnUiThread posts the loader to the main
                // thread and returns at once, so parsing below goes on without waiting for it.
                runOnUiThread(new OrderDetailsLoader(GroupLoadingTask.this));

                //fetching GroupOrderMember
                NodeList nl2 = doc.getElementsByTagName("GroupOrderMembers");
                System.out.println("length of the GroupOrderMembers Order list " + nl2.getLength());
                nl2.getLength();
                int memberCount = nl2.getLength();
                //loop for number of groups
                if (memberCount != 0) {
                    // The inner loop depends on the order of child nodes. The label is built when
                    // MemberType is seen, using the most recent GroupMemberName, and it is stored
                    // only when RestaurantOrders follows. For example, name X with type Host gives
                    // "X(Host)".
                    for (int i = 0; i < nl2.getLength(); i++) {
                        Node nNode = nl2.item(i);
                        nNode.getNodeName();
                        NodeList groupnameNode = nNode.getChildNodes();

                        for (int j = 0; j < groupnameNode.getLength(); j++) {
                            // A fresh map is made for every child node, but only the
                            // RestaurantOrders branch adds it to the list. Maps for the other
                            // nodes are dropped.
                            groupMemberMap = new HashMap<String, String>();

                            Node nodeA = groupnameNode.item(j);
                            String name21 = nodeA.getNodeName();
                            nNode.getChildNodes();
                            System.out.println("name21 " + name21);
                            if (name21.equalsIgnoreCase("GroupMemberName")) {
                                groupMemberName = nodeA.getTextContent();
                            }
                            if (name21.equalsIgnoreCase("MemberType")) {
                                groupMemberType = nodeA.getTextContent();
                                // The label uses whatever groupMemberName was read last. If a
                                // MemberType node comes before any GroupMemberName node, the label
                                // contains "null".
                                GrouporderName = groupMemberName + "(" + groupMemberType + ")";
                                System.out.println("GrouporderName1 " + GrouporderName);

                            }

                            if (name21.equalsIgnoreCase("RestaurantOrders")) {

                                Node RestOrderNode = groupnameNode.item(j);
                                RestOrderNode.getNodeName();
                                NodeList RestOrderArray = RestOrderNode.getChildNodes();
                                System.out.println("RestaurantOrders times1 length " + RestOrderArray.getLength() + " " + j);

                                // The count is the number of child nodes under RestaurantOrders,
                                // stored as text under "Groupitemslength" next to the member
                                // label.
                                groupItems = RestOrderArray.getLength();

                                // Store the group order members for each group order to display
                                groupMemberMap.put("GroupMemberName", GrouporderName);
                                groupMemberMap.put("Groupitemslength", String.valueOf(groupItems));
                                groupItemsList.add(groupMemberMap);

                            }


                        }
                    }
                }

                //fetching order
                nl = doc.getElementsByTagName("Item");
                System.out.println("length of the Order list " + nl.getLength());
                count = nl.getLength();
                // result becomes 1 only when at least one Item exists; element is not moved to
                // the Items, as OrderDetailsLoader reads the order's fields from the document
                // root.
                if (count != 0) {
                    //loop for number of items in order
                    for (int i = 0; i < nl.getLength(); i++) {
                        result = 1;
                    }

                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // On failure, any members already added to groupItemsList stay there, and
                // errorMessage marks the task as failed.
                errorMessage = "Yes";
            }

            return null;
        }

        /**
         * Does the same conversion as the activity's formatTime: for example, ...T09:30:00 becomes
         * "09:30 AM", and null or unparsable input returns null.
         */
        public final String toDisplayTime(String inputTime) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat e = new SimpleDateFormat("hh:mm aa");
            String formattedTime = null;
            try {
                Date date = f.parse(inputTime);
                formattedTime = e.format(date);
                Log.e("Time", formattedTime);
            } catch (Exception ex) {
            }
            return formattedTime;
        }
        public final NotificationsClass owner = NotificationsClass.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            groupLoadingDialog = new Dialog(NotificationsClass.this);
            groupLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            groupLoadingDialog.setContentView(R.layout.dialog);
            groupLoadingDialog.setCancelable(false);
            TextView tv = groupLoadingDialog.findViewById(R.id.textView1);
            tv.setText("Loading Group Order..");
            groupLoadingDialog.show();
        }
        public String orderXml;
        /**
         * Running sum of prices for consecutive items of the same member. It is reset to the
         * item's own price whenever a new member's block starts.
         */
        public double memberTotal;
        /**
         * Counts consecutive items of the current member: 1 on the item that opens a member block,
         * plus one for each following item of that member.
         */
        public int memberItemCount;
        public int rowCount;
        public String serviceFee;
        public String subtotal;
        public String orderInstruction;
        public String tax;
        public String total;
        public String deliveryFee;
        public String state;
        public String zipCode;
        public String itemInstructions;
        public String itemQuantity;
        /**
         * Price text of the current item, distinct from the activity's itemPrice. When the item
         * opens a member block, it carries a leading <br></br> so that the price lines up with the
         * item name under the red member header.
         */
        public String ItemPrice;
        public String memberType;
        public String memberName;
        public String memberId;
        public String memberValue;
        public String itemSize;
        public String currentPrice;

        /**
         * Fills the screen in a fixed order, and later steps override earlier ones. The claim
         * button is hidden again for Confirmed orders near the end, and a completed order redraws
         * the step circles and the collect button after the payment step. Moving a block can
         * change what the user finally sees.
         */
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            final NotificationsClass activity = NotificationsClass.this;
            if (errorMessage == null) {
                String code = activity.currencyCode;
                String symbol;
                // Codes are matched ignoring case, so rs also gives the rupee sign, a code that is
                // itself a pound sign keeps it, and null, empty or anything else such as USD gives
                // a dollar sign.
                if (code != null) {
                    if (!code.equalsIgnoreCase("")) {
                        if (activity.currencyCode.equalsIgnoreCase("Rs")) {
                            symbol = "\u20b9";
                        } else if (activity.currencyCode.equalsIgnoreCase("\u00a3")) {
                            symbol = "\u00a3";
                        } else {
                            symbol = "$";
                        }
                    } else {
                        symbol = "$";
                    }
                } else {
                    symbol = "$";
                }
                activity.currencySymbol = symbol;

                // An instruction of one character is treated as absent and its row is hidden.
                // Html.fromHtml turns the <br/> into a line break and toString keeps it as plain
                // text, so the instruction starts on the line below its heading.
                if (orderInstruction != null && orderInstruction.length() > 1) {
                    String heading = DebugLog.builderOf("").append(Html.fromHtml("Order Instruction :<br/>")).toString();
                    DebugLog.setTextAppended(DebugLog.builderOf(heading), orderInstruction, activity.customerText);
                } else {
                    activity.discountRow.setVisibility(View.GONE);
                }

                // A missing subtotal still writes the currency symbol, so the cell is never left
                // with text from an earlier order.
                if (subtotal != null && !subtotal.equalsIgnoreCase("")) {
                    DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), subtotal,
                            activity.subtotalPrice);
                } else {
                    activity.subtotalPrice.setText(activity.currencySymbol);
                }

                // A non-zero convenience fee is shown together with the tax
                if (!activity.convenienceFee.equalsIgnoreCase("0.00")
                        && !activity.convenienceFee.equalsIgnoreCase("0")) {
                    // Only the exact strings 0.00 and 0 count as no fee, so a value such as 0.0
                    // takes this branch and relabels the row Tax/Svc. Example: fee 1.50 and tax
                    // 1,200.50 give parsedTax 1200.5, and tax becomes the string 1202.0. The fee
                    // text must parse as a double here.
                    activity.taxLabel.setText("Tax/Svc");
                    if (tax != null && !tax.equalsIgnoreCase("")) {
                        // Commas are removed because Double.parseDouble rejects grouping
                        // separators and would throw NumberFormatException on 1,200.50.
                        double parsedTax = Double.parseDouble(tax.replace(",", ""));
                        tax = String.valueOf(Double.parseDouble(activity.convenienceFee) + parsedTax);
                    }
                } else {
                    activity.taxLabel.setText("Tax");
                    if (tax != null && !tax.equalsIgnoreCase("")) {
                        // Without a fee, the tax is still reparsed so that the format step below
                        // always gets a plain number string: 1,050 becomes 1050.0.
                        tax = String.valueOf(Double.parseDouble(tax.replace(",", "")));
                    }
                }
                if (tax != null && !tax.equalsIgnoreCase("")) {
                    // tax now holds a comma-free number string made by one of the branches above,
                    // so this parse cannot meet a separator.
                    String formattedTax = DebugLog.decimalFormat("0.00", 2).format(Double.parseDouble(tax));
                    activity.subtotalView.setText(DebugLog.appendPair(new StringBuilder(), activity.currencySymbol, formattedTax));
                } else {
                    activity.subtotalView.setText(activity.currencySymbol);
                }

                // Commas are stripped before parsing for the same reason as the tax; a null or
                // empty total shows the symbol followed by 0.00.
                if (total != null && !total.equalsIgnoreCase("")) {
                    String formattedTotal = DebugLog.decimalFormat("0.00", 2)
                            .format(Double.parseDouble(total.replaceAll(",", "")));
                    DebugLog.setTextAppendedPair(new StringBuilder(), activity.currencySymbol, formattedTotal,
                            activity.serviceChargeView);
                } else {
                    DebugLog.setTextAppendedPair(new StringBuilder(), activity.currencySymbol, "0.00", activity.serviceChargeView);
                }

                // The row is hidden for null, empty or exactly 0.00; a fee written as 0 or 0.0
                // still shows the row.
                if (deliveryFee != null && !deliveryFee.equalsIgnoreCase("") && !deliveryFee.equalsIgnoreCase("0.00")) {
                    activity.deliveryFeeRow.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), deliveryFee,
                            activity.deliveryFeeView);
                } else {
                    activity.deliveryFeeRow.setVisibility(View.GONE);
                }

                // Same rule as the delivery fee: only null, empty or exactly 0.00 hides the
                // service fee row.
                if (serviceFee != null && !serviceFee.equalsIgnoreCase("") && !serviceFee.equalsIgnoreCase("0.00")) {
                    activity.deliveryFeeRow2.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), serviceFee,
                            activity.deliveryFeeView2);
                } else {
                    activity.deliveryFeeRow2.setVisibility(View.GONE);
                }

                // The label is always written, bare when the name is missing, so a reused view
                // never keeps the previous order's location.
                String location = activity.locationName;
                if (location != null && !location.equalsIgnoreCase("")) {
                    activity.locationName2.setText(DebugLog.builderOf("Location Name: ").append(activity.locationName).toString());
                } else {
                    activity.locationName2.setText("Location Name: ");
                }

                String locationPhone = activity.locationPhone;
                if (locationPhone != null && !locationPhone.equalsIgnoreCase("")) {
                    activity.locationPhoneText.setText(DebugLog.builderOf("Phone: ").append(activity.locationPhone).toString());
                } else {
                    activity.locationPhoneText.setText("Phone: ");
                }

                // First and last name are joined with no separator, and a null part becomes the
                // text null, which replace then removes. Example: first A and last null give
                // Anull, which shows as A.
                String customerName = customerFirstName + customerLastName;
                activity.customerNameAddress.setText(DebugLog.builderOf("Customer: ").append(customerName.replace("null", "")).toString());
                activity.convenienceView.setText(customerName.replace("null", ""));

                // customerPhone stays null unless a non-empty number arrived, so code that reads
                // it later sees null for a missing phone; the label is still written with the
                // missing value.
                String phone = null;
                if (customerPhone != null && !customerPhone.equalsIgnoreCase("")) {
                    DebugLog.setTextAppended(DebugLog.builderOf("Phone: "), customerPhone, activity.cancelReasonView);
                    phone = customerPhone.toString();
                } else {
                    DebugLog.setTextAppended(new StringBuilder().append("Phone: "), customerPhone, activity.cancelReasonView);
                }
                activity.customerPhone = phone;

                String orderInstructions = activity.deliveryInstructions;
                if (orderInstructions != null && !orderInstructions.equalsIgnoreCase("")) {
                    // These are the activity's own instructions, separate from the task's
                    // orderInstruction above; the view is hidden when they are empty so no bare
                    // heading shows.
                    activity.instructionsView.setVisibility(View.VISIBLE);
                    String heading = "" + Html.fromHtml("Instructions:<br/>");
                    DebugLog.setTextAppended(DebugLog.builderOf(heading), activity.deliveryInstructions, activity.instructionsView);
                } else {
                    activity.instructionsView.setVisibility(View.GONE);
                }

                String notes = activity.userOrderNotes;
                if (notes != null && !notes.equalsIgnoreCase("")) {
                    activity.userNotesView.setVisibility(View.VISIBLE);
                    // The label is wrapped in a font tag and the whole text goes through
                    // Html.fromHtml, so the label renders red and the notes follow it in the
                    // default colour.
                    activity.userNotesView.setText(Html.fromHtml(DebugLog.builderOf("<font color='#ff0000'>User Order Notes: </font>")
                            .append(activity.userOrderNotes).toString()));
                } else {
                    activity.userNotesView.setVisibility(View.GONE);
                }

                String vip = activity.vipCustomer;
                // Shown only for the value true in any case; any other value, including yes, hides
                // the line.
                if (vip != null && !vip.equalsIgnoreCase("") && activity.vipCustomer.equalsIgnoreCase("true")) {
                    activity.deliveryView.setVisibility(View.VISIBLE);
                    activity.deliveryView.setText("VIP Customer : Yes");
                } else {
                    activity.deliveryView.setVisibility(View.GONE);
                }

                // Each optional line here and in the next three blocks works the same way. With a
                // non-empty value it is set VISIBLE with its label; otherwise it is GONE. A view
                // hidden for one order is therefore shown again for the next.
                String holder = activity.creditCardName;
                if (holder != null && !holder.equalsIgnoreCase("")) {
                    activity.cardHolderName2.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(DebugLog.builderOf("Credit Card Name :"), activity.creditCardName,
                            activity.cardHolderName2);
                } else {
                    activity.cardHolderName2.setVisibility(View.GONE);
                }

                String lastDigits = activity.cardLastDigits;
                if (lastDigits != null && !lastDigits.equalsIgnoreCase("")) {
                    activity.cardNumber.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(DebugLog.builderOf("Card Last 4 digits :"), activity.cardLastDigits,
                            activity.cardNumber);
                } else {
                    activity.cardNumber.setVisibility(View.GONE);
                }

                String source = activity.orderFrom;
                if (source != null && !source.equalsIgnoreCase("")) {
                    activity.addressLabel.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(DebugLog.builderOf("Order From :"), activity.orderFrom, activity.addressLabel);
                } else {
                    activity.addressLabel.setVisibility(View.GONE);
                }

                String remark = activity.orderSource;
                if (remark != null && !remark.equalsIgnoreCase("")) {
                    activity.actionType.setVisibility(View.VISIBLE);
                    activity.actionType.setText(activity.orderSource);
                } else {
                    activity.actionType.setVisibility(View.GONE);
                }

                String type = activity.entityType;
                // The address is built only for Delivery orders as line1, line2, city, state and
                // zip, with the parts joined by commas and a space before the zip. It is also kept
                // in deliveryAddress. Other order types hide the address view.
                if (type != null && !type.equalsIgnoreCase("") && activity.entityType.equalsIgnoreCase("Delivery")) {
                    activity.deliveryAddress = addressLine1 + ", " + addressLine2 + ", " + city + ", " + state + " " + zipCode;
                    DebugLog.printAppended(DebugLog.builderOf("OrderAddress "), activity.deliveryAddress, System.out);
                    DebugLog.setTextAppended(DebugLog.builderOf("Address: "), activity.deliveryAddress, activity.customerAddress);
                } else {
                    activity.customerAddress.setVisibility(View.GONE);
                }

                String status = activity.orderStatus;
                // Claim controls are considered only for these four statuses; any other status, or
                // a null or empty one, hides both the claim button and the claim info.
                if (status != null && !status.equalsIgnoreCase("") && (activity.orderStatus.equalsIgnoreCase("Order Received")
                        || activity.orderStatus.equalsIgnoreCase("Claimed")
                        || activity.orderStatus.equalsIgnoreCase("Completed")
                        || activity.orderStatus.equalsIgnoreCase("Confirmed"))) {
                    DebugLog.printAppended(DebugLog.builderOf("CLIME1 "), activity.claimedUserName, System.out);
                    String claimer = activity.claimedUserName;
                    // A null claimedBy means no claim data arrived, so neither the button nor the
                    // info line appears.
                    if (claimer == null) {
                        activity.cancelButton2.setVisibility(View.GONE);
                        activity.addressView.setVisibility(View.GONE);
                    } else if (!claimer.equalsIgnoreCase("")) {
                        activity.cancelButton2.setVisibility(View.GONE);
                        String claimedTime = toDisplayTime(activity.claimedDateTime);
                        activity.assignedLabel.setVisibility(View.VISIBLE);
                        activity.assignedRow.setVisibility(View.VISIBLE);
                        activity.claimedRow.setVisibility(View.VISIBLE);
                        activity.claimedBy.setText(activity.claimedUserName);
                        activity.claimedTime.setText(claimedTime);
                    } else {
                        // An empty claimer offers the claim button only while the status is Order
                        // Received or Claimed, because the outer test has already ruled out every
                        // status but the four.
                        if (!activity.orderStatus.equalsIgnoreCase("Completed")
                                && !activity.orderStatus.equalsIgnoreCase("Confirmed")) {
                            activity.cancelButton2.setVisibility(View.VISIBLE);
                        } else {
                            activity.cancelButton2.setVisibility(View.GONE);
                        }
                        activity.addressView.setVisibility(View.GONE);
                    }
                } else {
                    activity.cancelButton2.setVisibility(View.GONE);
                    activity.addressView.setVisibility(View.GONE);
                }

                // The display width in pixels picks the layout: above 400 the placed date stays on
                // the heading line, and at 400 or less the heading ends with a break.
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                // Narrow screens put the placed date on its own line
                String placedHeading = point.x > 400 ? "<br/><b><small>Order Placed:" : "<br/><b><small>Order Placed:<br/>";
                String placedDate = activity.orderDateTime;
                // With no placed date, only the type, due time and the first ten characters of
                // deliveryDate2 are shown. Both branches build the same text. deliveryDate2 must be at least
                // ten characters long, or substring throws StringIndexOutOfBoundsException.
                if (placedDate == null || placedDate.equals("")) {
                    if (activity.entityType.equalsIgnoreCase("Delivery")) {
                        activity.addressText2.setText(new StringBuilder().append(activity.entityType).append(": ")
                                .append(activity.orderTime).append(" ")
                                .append(activity.deliveryDate2.substring(0, 10)).toString());
                    } else {
                        activity.addressText2.setText(new StringBuilder().append(activity.entityType).append(": ")
                                .append(activity.orderTime).append(" ")
                                .append(activity.deliveryDate2.substring(0, 10)).toString());
                    }
                } else {
                    String placedTime;
                    if (activity.entityType.equalsIgnoreCase("Delivery")) {
                        // placedDate must contain a T, because the time is taken from the part
                        // after it; without one, index 1 is out of bounds and the call throws
                        // ArrayIndexOutOfBoundsException.
                        placedTime = placedDate.split("T")[1];
                    } else {
                        placedTime = placedDate.split("T")[1];
                    }
                    // A real time is parsed as HH:mm:ss and printed as hh:mm a, so 14:05:00
                    // becomes 02:05 PM, with the AM or PM marker taken from the default locale.
                    if (!placedTime.equalsIgnoreCase("00:00:00")) {
                        DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
                        Date placedAt;
                        try {
                            placedAt = inputFormat.parse(placedTime);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                            placedAt = null;
                        }
                        DateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.entityType);
                        builder.append(": ");
                        builder.append(activity.orderTime);
                        builder.append(" ");
                        builder.append(activity.deliveryDate2.substring(0, 10));
                        builder.append(placedHeading);
                        // Character ranges 5 to 7, 8 to 10 and 0 to 4 are passed with the
                        // separators slash, slash and @, which for a yyyy-MM-dd prefix gives
                        // month, day and year order.
                        DebugLog.appendSubstring(placedDate, 5, 7, builder, "/");
                        DebugLog.appendSubstring(placedDate, 8, 10, builder, "/");
                        DebugLog.appendSubstring(placedDate, 0, 4, builder, " @ ");
                        activity.addressText2.setText(Html.fromHtml(builder.append(outputFormat.format(placedAt))
                                .append("</b></small>").toString()));
                    } else {
                        // A time of exactly 00:00:00 is not parsed. The day and year are appended
                        // directly and the fixed text @ 12:00AM closes the line.
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.entityType);
                        builder.append(": ");
                        builder.append(activity.orderTime);
                        builder.append(" ");
                        builder.append(activity.deliveryDate2.substring(0, 10));
                        builder.append(placedHeading);
                        DebugLog.appendSubstring(placedDate, 5, 7, builder, "/");
                        activity.addressText2.setText(Html.fromHtml(builder.append(placedDate.substring(8, 10)).append("/")
                                .append(placedDate.substring(0, 4))
                                .append("@ 12:00AM</b></small>").toString()));
                    }
                }

                String currentStatus = activity.orderStatus;
                if (currentStatus != null && !currentStatus.equalsIgnoreCase("")) {
                    // A completed order marks step three current and hides all three step labels
                    // by making their text transparent; the match ignores case.
                    if (activity.orderStatus.equalsIgnoreCase("completed")) {
                        String mode = activity.paymentMode;
                        if (mode != null && !mode.equalsIgnoreCase("")) {
                            // Cash shows NOT PAID and the collect button; any other non-empty mode
                            // shows PAID. A null or empty mode leaves the text and the button as
                            // they already were.
                            if (activity.paymentMode.equalsIgnoreCase("Cash")) {
                                activity.paid.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                activity.paid.setTextColor(Color.BLACK);
                                activity.collectMoneyButton.setVisibility(View.VISIBLE);
                            } else {
                                activity.paid.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                activity.paid.setTextColor(Color.WHITE);
                                activity.paid.setGravity(Gravity.CENTER);
                                activity.collectMoneyButton.setVisibility(View.GONE);
                            }
                        }
                        activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                        activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                        activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                        activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    } else {
                        String mode = activity.paymentMode;
                        if (mode != null && !mode.equalsIgnoreCase("")) {
                            if (activity.paymentMode.equalsIgnoreCase("Cash")) {
                                activity.paid.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                activity.paid.setTextColor(Color.BLACK);
                                activity.collectMoneyButton.setVisibility(View.VISIBLE);
                            } else {
                                activity.paid.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                activity.paid.setTextColor(Color.WHITE);
                                activity.collectMoneyButton.setVisibility(View.GONE);
                            }
                        }
                        // The remaining statuses map to the circles as follows: Order Received and
                        // Claimed make step one current, Confirmed makes step two current, and any
                        // other status makes step three current.
                        if (!activity.orderStatus.equalsIgnoreCase("Order Received")
                                && !activity.orderStatus.equalsIgnoreCase("Claimed")) {
                            if (!activity.orderStatus.equalsIgnoreCase("Confirmed")) {
                                activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                                activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                                activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                            } else {
                                activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepTwoButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                activity.stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                                activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                            }
                        } else {
                            activity.stepOneButton.setBackgroundResource(R.drawable.current_state_by_circle);
                            activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                            activity.stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                            activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                            activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                        }
                        activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    }
                }

                DebugLog.printAppended(DebugLog.builderOf("Payment_mode "), activity.paymentMode, System.out);
                String payment = activity.paymentMode;
                // The promotion row appears only for PayPal, with the discount shown after a minus
                // sign and the currency symbol. A null mode hides it, while an empty mode leaves
                // its visibility unchanged.
                if (payment != null) {
                    if (!payment.equalsIgnoreCase("")) {
                        if (activity.paymentMode.equalsIgnoreCase("PayPal")) {
                            DebugLog.printAppended(DebugLog.builderOf("PromotionCode "), activity.promotionCode, System.out);
                            activity.paypalRow.setVisibility(View.VISIBLE);
                            activity.promotionCodeView.setText(activity.promotionCode);
                            DebugLog.setTextAppended(DebugLog.builderOf("-").append(activity.currencySymbol),
                                    activity.promotionDiscount, activity.promotionDiscountView);
                        } else {
                            activity.paypalRow.setVisibility(View.GONE);
                        }
                    }
                } else {
                    activity.paypalRow.setVisibility(View.GONE);
                }

                DebugLog.printAppended(DebugLog.builderOf("Conviencefee "), activity.convenienceFee, System.out);
                if (!activity.convenienceFee.equalsIgnoreCase("0.00")
                        && !activity.convenienceFee.equalsIgnoreCase("0")) {
                    activity.convenienceRow.setVisibility(View.GONE);
                } else {
                    activity.convenienceRow.setVisibility(View.GONE);
                }
                DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), activity.convenienceFee,
                        activity.convenienceFeeText);

                // This preferences file carries the member whose block is open between rounds of
                // the item loop, as GroupMemberName and MemberId. It is cleared after the loop, so
                // each load starts with no open member.
                SharedPreferences preferences = activity.getSharedPreferences("GrouporderName1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The width decides text sizes below: wider than 400 pixels uses 20 for cells and
                // 16 for options, otherwise 13 and 10.
                int width = size.x;
                // Group orders: each item is laid out as its own block of table rows
                if (result == 1) {
                    // Each item becomes one block of rows: the name and quantity row with its
                    // price, the options, the instructions, a grey divider, and a summary row that
                    // may hold the member total.
                    for (int index = 0; index < nl.getLength(); index++) {
                        itemInstructions = null;
                        element = (Element) nl.item(index);
                        final TableRow summaryRow = new TableRow(activity.context);
                        new TableRow(activity.context);
                        final TableRow valueRow = new TableRow(activity.context);
                        TextView nameText = new TextView(activity.context);
                        TextView quantityText = new TextView(activity.context);
                        TextView priceText = new TextView(activity.context);
                        TextView memberTotalText = new TextView(activity.context);
                        float textSize;
                        if (width > 400) {
                            textSize = 20.0F;
                        } else {
                            textSize = 13.0F;
                        }
                        nameText.setTextSize(textSize);
                        quantityText.setTextSize(textSize);
                        priceText.setTextSize(textSize);
                        View divider = new TextView(activity.context);
                        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
                        divider.setBackgroundColor(Color.parseColor("#B3B3B3"));
                        nameText.setPadding(5, 0, 0, 0);
                        priceText.setPadding(0, 0, 5, 0);
                        memberTotalText.setPadding(0, 0, 5, 0);
                        priceText.setGravity(Gravity.RIGHT);
                        quantityText.setGravity(Gravity.CENTER);
                        memberTotalText.setGravity(Gravity.RIGHT);
                        // The member label has the form Name(Type), such as X(Admin). It is what
                        // blocks are grouped by and what the Admin search after the loop looks
                        // for.
                        memberId = xp.getValue(element, "MemberId").toString();
                        memberName = xp.getValue(element, "MemberName").toString();
                        memberType = xp.getValue(element, "MemberType").toString();
                        memberValue = DebugLog.appendPair(new StringBuilder().append(memberName).append("("), memberType, ")");
                        groupMemberName2.add(memberValue);
                        DebugLog.printAppended(DebugLog.builderOf("GroupMemberName "), memberValue, System.out);
                        itemInstructions = xp.getValue(element, "Instructions").toString();
                        // The stored label from the previous item decides below whether this item
                        // opens a new member block or continues the open one.
                        String savedMember = preferences.getString("GroupMemberName", "");
                        Node node = nl.item(index);
                        node.getNodeName();
                        NodeList childNodes = node.getChildNodes();
                        // The price is read from the text of the Price child. If an item has no
                        // Price child, ItemPrice keeps the previous item's value.
                        for (int child = 0; child < childNodes.getLength(); child++) {
                            Node childNode = childNodes.item(child);
                            if (childNode.getNodeName().equalsIgnoreCase("Price")) {
                                ItemPrice = childNode.getFirstChild().getNodeValue().toString();
                                DebugLog.printAppended(DebugLog.builderOf("ITEM_PRICE "), ItemPrice, System.out);
                            }
                        }
                        // With no stored member, this item opens the first block: a red member
                        // header above the name, line breaks before the quantity and price so they
                        // line up, the total and count reset, and the member saved for the next
                        // round.
                        if (savedMember.equalsIgnoreCase("")) {
                            itemName = DebugLog.builderOf("<font color='#ff0000'>").append(memberValue).append("</font><br></br>")
                                    .append(xp.getValue(element, "ItemName").toString()).toString();
                            itemQuantity = DebugLog.builderOf("<br></br>").append(xp.getValue(element, "Quantity").toString()).toString();
                            memberTotal = Double.parseDouble(ItemPrice);
                            ItemPrice = DebugLog.builderOf("<br></br>").append(ItemPrice).toString();
                            DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE1 Name "), memberValue, System.out);
                            DebugLog.printWithLabel("GROUPMEMBER_PRICE1 Val ", savedMember, System.out);
                            System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE1  Price").append(memberTotal).toString());
                            editor.putString("GroupMemberName", memberValue);
                            editor.putString("MemberId", memberId);
                            editor.commit();
                            memberItemCount = 1;
                        } else if (savedMember.equalsIgnoreCase(memberValue)) {
                            // Same member as the previous item: the plain name is shown and the
                            // price is added to the running total, so 5.00 and then 3.00 give 8.0
                            // with a count of 2.
                            itemName = xp.getValue(element, "ItemName").toString();
                            itemQuantity = xp.getValue(element, "Quantity").toString();
                            memberTotal = Double.parseDouble(ItemPrice) + memberTotal;
                            DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE2 Name "), memberValue, System.out);
                            DebugLog.printWithLabel("GROUPMEMBER_PRICE2 Val ", savedMember, System.out);
                            System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE2  Price").append(memberTotal).toString());
                            memberItemCount++;
                            DebugLog.printIntWithLabel("GROUPMEMBER_PRICE2 i ", index, System.out);
                            DebugLog.printAppendedInt(DebugLog.builderOf("GROUPMEMBER_PRICE2 Count "), memberItemCount, System.out);
                        } else {
                            // A different member opens a new block. The total resets to this price
                            // and the count to 1. For items M1 5.00, M1 3.00, M2 4.00 the totals
                            // run 5, 8, 4.
                            editor.putString("GroupMemberName", memberValue);
                            editor.putString("MemberId", memberId);
                            editor.commit();
                            itemName = "<font color='#ff0000'>" + memberValue + "</font><br></br>"
                                    + xp.getValue(element, "ItemName").toString();
                            itemQuantity = DebugLog.builderOf("<br></br>").append(xp.getValue(element, "Quantity").toString()).toString();
                            memberTotal = Double.parseDouble(ItemPrice);
                            ItemPrice = DebugLog.builderOf("<br></br>").append(ItemPrice).toString();
                            DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE3 Name "), memberValue, System.out);
                            DebugLog.printWithLabel("GROUPMEMBER_PRICE3 Val ", savedMember, System.out);
                            System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE3  Price").append(memberTotal).toString());
                            memberItemCount = 1;
                        }
                        if (index == nl.getLength()) {
                            editor.clear();
                            editor.commit();
                        }
                        DebugLog.printAppendedInt(DebugLog.builderOf("count"), memberItemCount, System.out);
                        DebugLog.printListAfter(groupItemsList, DebugLog.builderOf("grouplist "), System.out);
                        DebugLog.printAppendedList(DebugLog.builderOf("grouplist "), groupItemsList, System.out);
                        // The total is shown only where groupItemsList has this member with
                        // Groupitemslength equal to the current count. If M1 has length 2, its
                        // 8.00 appears in the summary row of its second item.
                        for (int group = 0; group < groupItemsList.size(); group++) {
                            if (groupItemsList.get(group).get("GroupMemberName").equalsIgnoreCase(memberValue)
                                    && groupItemsList.get(group).get("Groupitemslength").equalsIgnoreCase(String.valueOf(memberItemCount))) {
                                DecimalFormat format = DebugLog.decimalFormat("0.00", 2);
                                memberTotalText.setText(Html.fromHtml(DebugLog.builderOf("Member Order Total :<font color='#00ff00'>")
                                        .append(activity.currencySymbol).append(String.valueOf(format.format(memberTotal)))
                                        .append("</font>").toString()));
                                summaryRow.addView(memberTotalText, activity.itemWeightParams);
                            }
                        }
                        DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE4 Name "), memberValue, System.out);
                        DebugLog.printWithLabel("GROUPMEMBER_PRICE4 Val ", savedMember, System.out);
                        System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE4  Price").append(memberTotal).toString());
                        // Name and quantity go through Html.fromHtml, so the red header and the
                        // breaks render; the quantity text is set twice with the same value.
                        nameText.setText(Html.fromHtml(itemName));
                        quantityText.setText(Html.fromHtml(itemQuantity));
                        quantityText.setText(Html.fromHtml(itemQuantity));
                        valueRow.addView(nameText, activity.itemRowParams);
                        valueRow.addView(quantityText, activity.itemWeightParams);
                        DebugLog.printAppended(DebugLog.builderOf("ITEM NAME :"), itemName, System.out);

                        // Build the option and choice summary of this item
                        selectedOptions = new StringBuilder("");
                        // The builder is reset for each Options element, so only the text of the
                        // last Options element reaches the row. Because e is reassigned at every
                        // depth, after this walk it no longer points to the item.
                        NodeList options = element.getElementsByTagName("Options");
                        for (int option = 0; option < options.getLength(); option++) {
                            NodeList userItems = (element = (Element) options.item(option)).getElementsByTagName("UserItems");
                            selectedOptions = new StringBuilder("");
                            for (int userItem = 0; userItem < userItems.getLength(); userItem++) {
                                element = (Element) userItems.item(userItem);
                                System.out.println(DebugLog.builderOf("Optionname ").append(xp.getValue(element, "OptionName").toString())
                                        .toString());
                                selectedOptions.append(DebugLog.builderOf("<b>").append(xp.getValue(element, "OptionName")).append("</b>").toString());
                                NodeList choices = element.getElementsByTagName("ItemOptionChoices");
                                for (int choice = 0; choice < choices.getLength(); choice++) {
                                    element = (Element) choices.item(choice);
                                    // A single choice gives :A followed by a break. Several
                                    // choices give :A and a break, then , B for middle ones, then
                                    // , C and a break for the last, so A, B and C build
                                    // :A<br></br>, B, C<br></br>.
                                    if (choices.getLength() == 1) {
                                        if (choice == 0) {
                                            selectedOptions.append(DebugLog.builderOf(":").append(xp.getValue(element, "ChoiceName")).append("<br></br>")
                                                    .toString());
                                        } else {
                                            selectedOptions.append(DebugLog.builderOf(", ").append(xp.getValue(element, "ChoiceName")).toString());
                                        }
                                    } else {
                                        StringBuilder choiceText;
                                        if (choice == 0) {
                                            choiceText = DebugLog.builderOf(":");
                                            choiceText.append(xp.getValue(element, "ChoiceName"));
                                            choiceText.append("<br></br>");
                                        } else if (choices.getLength() - 1 != choice) {
                                            choiceText = DebugLog.builderOf(", ");
                                            choiceText.append(xp.getValue(element, "ChoiceName"));
                                        } else {
                                            choiceText = DebugLog.builderOf(", ");
                                            choiceText.append(xp.getValue(element, "ChoiceName"));
                                            choiceText.append("<br></br>");
                                        }
                                        selectedOptions.append(choiceText.toString());
                                    }
                                    System.out.println(new StringBuilder().append("Choicename ").append(xp.getValue(element, "ChoiceName")).toString());
                                    // getElementsByTagName matches names exactly and with case, so
                                    // this tag name must stay as written to find the child
                                    // options.
                                    NodeList childOptions = element.getElementsByTagName("chlidOption");
                                    System.out.println(DebugLog.builderOf("childlist.getLength() ")
                                            .append(childOptions.getLength()).toString());
                                    for (int childOption = 0; childOption < childOptions.getLength(); childOption++) {
                                        element = (Element) childOptions.item(childOption);
                                        NodeList childOptionNodes = childOptions.item(childOption).getChildNodes();
                                        for (int childNode = 0; childNode < childOptionNodes.getLength(); childNode++) {
                                            // Every child node is cast to Element, so a whitespace
                                            // text node among the children would throw
                                            // ClassCastException; the XML must hold only elements
                                            // here.
                                            element = (Element) childOptionNodes.item(childNode);
                                            // An empty OptionName adds a line break, otherwise the
                                            // name is indented with two non-breaking spaces and
                                            // followed by a colon.
                                            if (xp.getValue(element, "OptionName").equalsIgnoreCase("")) {
                                                selectedOptions.append("<br></br>");
                                            } else {
                                                selectedOptions.append(DebugLog.builderOf("&nbsp;&nbsp;").append(xp.getValue(element, "OptionName")).append(":")
                                                        .toString());
                                            }
                                            // childChoices and ChildChoices are different tags,
                                            // since matching is case-sensitive; the outer loop
                                            // finds the first and the inner loop the second inside
                                            // it.
                                            NodeList childChoices = element.getElementsByTagName("childChoices");
                                            for (int childChoice = 0; childChoice < childChoices.getLength(); childChoice++) {
                                                element = (Element) childChoices.item(childChoice);
                                                System.out.println(DebugLog.builderOf("OptionName final ")
                                                        .append(xp.getValue(element, "ChoiceName")).toString());
                                                NodeList nestedChoices = element.getElementsByTagName("ChildChoices");
                                                System.out.println(DebugLog.builderOf("length ChildChoices")
                                                        .append(nestedChoices.getLength()).toString());
                                                for (int nested = 0; nested < nestedChoices.getLength(); nested++) {
                                                    element = (Element) nestedChoices.item(nested);
                                                    System.out.println(DebugLog.builderOf("OptionName final1 ")
                                                            .append(xp.getValue(element, "ChoiceName")).toString());
                                                    // One nested choice gives :X followed by a break.
                                                    // With several, the first is written plain and each
                                                    // later one as /Y followed by a break, so X, Y, Z
                                                    // build X/Y<br></br>/Z<br></br>.
                                                    if (nestedChoices.getLength() == 1) {
                                                        StringBuilder nestedText = new StringBuilder();
                                                        if (nested == 0) {
                                                            nestedText.append(":");
                                                            nestedText.append(xp.getValue(element, "ChoiceName"));
                                                            nestedText.append("<br></br>");
                                                        } else {
                                                            nestedText.append(", ");
                                                            nestedText.append(xp.getValue(element, "ChoiceName"));
                                                        }
                                                        selectedOptions.append(nestedText.toString());
                                                    } else if (nested != 0) {
                                                        selectedOptions.append(DebugLog.builderOf("/").append(xp.getValue(element, "ChoiceName"))
                                                                .append("<br></br>").toString());
                                                    } else {
                                                        selectedOptions.append(xp.getValue(element, "ChoiceName"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        DecimalFormat format = DebugLog.decimalFormat("0.00", 2);
                        CharSequence priceValue;
                        // Grouping commas are removed before parsing, so 1,250.00 becomes 1250.00.
                        if (ItemPrice.contains(",")) {
                            ItemPrice = ItemPrice.replace(",", "");
                        }
                        // A price without the break marker is parsed and formatted as is. With the
                        // marker, it is removed before parsing and put back in front of the
                        // formatted amount, so the price lines up with the name under the red
                        // header.
                        if (!ItemPrice.contains("<br></br>")) {
                            activity.itemPrice = Double.valueOf(ItemPrice);
                            String formattedPrice = format.format(activity.itemPrice);
                            priceValue = DebugLog.appendPair(new StringBuilder(), activity.currencySymbol, formattedPrice);
                        } else {
                            activity.itemPrice = Double.valueOf(ItemPrice.replace("<br></br>", ""));
                            String formattedPrice = format.format(activity.itemPrice);
                            priceValue = Html.fromHtml(DebugLog.builderOf("<br></br>").append(activity.currencySymbol)
                                    .append(formattedPrice).toString());
                        }
                        priceText.setText(priceValue);
                        valueRow.addView(priceText, activity.itemWeightParams);
                        // Reset so no row's price is left in the activity field after the row is
                        // built.
                        activity.itemPrice = 0.0;

                        // The options row gets a text view only when some option text was built,
                        // but the row itself is always added, so an item with no options leaves an
                        // empty row.
                        final TableRow optionQualityRow = new TableRow(activity.context);
                        if (!selectedOptions.toString().equalsIgnoreCase("")) {
                            TextView optionsText = new TextView(activity.context);
                            optionsText.setTextSize(width > 400 ? 16.0F : 10.0F);
                            optionsText.setEms(13);
                            optionsText.setPadding(5, 0, 0, 0);
                            optionsText.setText(Html.fromHtml(selectedOptions.toString()));
                            optionQualityRow.addView(optionsText, activity.itemRowParams);
                        }
                        final TableRow instructionsRow2 = new TableRow(activity.context);
                        // Item instructions of one character or fewer are treated as absent; the
                        // instructions row is still added, empty.
                        if (itemInstructions != null && itemInstructions.length() > 1) {
                            TextView instructionsText = new TextView(activity.context);
                            instructionsText.setTextSize(13.0F);
                            DebugLog.setTextAppended(new StringBuilder().append("Instructions:"), itemInstructions, instructionsText);
                            instructionsRow2.addView(instructionsText, activity.itemRowParams);
                            DebugLog.printAppended(DebugLog.builderOf("Item Instructions :"), itemInstructions, System.out);
                        }
                        final TableRow hyphenRow = new TableRow(activity.context);
                        hyphenRow.setBackgroundColor(Color.parseColor("#929292"));
                        // The five rows are posted together and added in a fixed order: values,
                        // options, instructions, divider, summary. They are captured as final
                        // locals so each Runnable adds only its own item's rows.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Once itemsAdded reaches the item count, any later Runnable only
                                // sets itemsComplete, and every Runnable after that does nothing.
                                if (activity.itemsComplete == 0) {
                                    if (activity.itemsAdded < nl.getLength()) {
                                        activity.itemsAdded++;
                                        activity.itemsTable.addView(valueRow, activity.tableParams);
                                        activity.itemsTable.addView(optionQualityRow, activity.itemRowParams);
                                        activity.itemsTable.addView(instructionsRow2, activity.tableParams);
                                        activity.itemsTable.addView(hyphenRow, activity.itemWeightParams);
                                        activity.itemsTable.addView(summaryRow, activity.tableParams);
                                    } else {
                                        activity.itemsComplete = 1;
                                    }
                                }
                            }
                        });
                    }
                }
                // Clearing here means the next load finds no stored member, so its first item
                // always opens a block with a red header.
                editor.clear();
                editor.commit();
                System.out.println(DebugLog.builderOf("groupmemberslist ").append(groupMemberName2).toString());
                // Any member label containing Admin replaces both customer texts with that label;
                // if several match, the last one in item order wins.
                for (int member = 0; member < groupMemberName2.size(); member++) {
                    if (groupMemberName2.get(member).contains("Admin")) {
                        DebugLog.printAppended(DebugLog.builderOf("inside if "), groupMemberName2.get(member), System.out);
                        activity.customerNameAddress.setText(DebugLog.builderOf("Customer: ").append(groupMemberName2.get(member).replace("null", ""))
                                .toString());
                        activity.convenienceView.setText(groupMemberName2.get(member).replace("null", ""));
                    }
                }

                String role = activity.roleName;
                // A null or empty role skips the driver fetch entirely, and the driver panel setup
                // further down is skipped as well.
                if (role != null && !role.equalsIgnoreCase("")) {
                    NetworkSetup.prepare();
                    // Non-driver users load the drivers of the location
                    if (!activity.roleName.contains("Driver")) {
                        try {
                            // Cleared first so a second load of the screen does not list each
                            // driver twice.
                            activity.driverList.clear();
                            XmlParser parser = new XmlParser();
                            HttpClient client = new DefaultHttpClient();
                            // The location id is HTML-encoded so that characters such as < or &
                            // cannot break the XML body; String.valueOf turns a null id into the
                            // text null.
                            String requestXml = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>DriverPhonenumberselectbyLocationId</GetAction><LocationId>"
                                    + TextUtils.htmlEncode(String.valueOf(activity.locationId))
                                    + "</LocationId> <UserType>Driver</UserType></GetOrderRequest>";
                            HttpPost post = new HttpPost(ServiceUrl.of("https://www.orders.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                            Log.i("WCFS", post.getMethod());
                            System.out.println("myxml1 " + requestXml);
                            StringEntity entity = new StringEntity(requestXml, "UTF-8");
                            entity.setContentType("text/xml");
                            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                            post.setEntity(entity);
                            // The response body is parsed as XML, and every child of every
                            // GetOrderedList element becomes one driver map.
                            HttpResponse response = client.execute(post);
                            Log.i("WCFS", response.getStatusLine().toString());
                            NodeList orderedLists = parser.parse(EntityUtils.toString(response.getEntity()))
                                    .getDocumentElement().getElementsByTagName("GetOrderedList");
                            System.out.println(orderedLists.getLength());
                            for (int list = 0; list < orderedLists.getLength(); list++) {
                                NodeList entries = orderedLists.item(list).getChildNodes();
                                System.out.println(entries.getLength());
                                // Each entry is cast to Element, so the response children must be
                                // elements; an empty list adds nothing.
                                if (entries.getLength() != 0) {
                                    for (int entry = 0; entry < entries.getLength(); entry++) {
                                        Element element = (Element) entries.item(entry);
                                        activity.driverEntry = new HashMap<>();
                                        activity.driverUserId = parser.getValue(element, "UserId").toString();
                                        System.out.println("driverUserId " + activity.driverUserId);
                                        activity.driverEntry.put("UserId", parser.getValue(element, "UserId").toString());
                                        activity.driverEntry.put("UserName", parser.getValue(element, "UserName").toString());
                                        activity.driverEntry.put("PhoneNumber", parser.getValue(element, "PhoneNumber").toString());
                                        activity.driverList.add(activity.driverEntry);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            System.out.println("Service error");
                            ex.printStackTrace();
                        }
                    }
                }
                NetworkSetup.prepare();

                // When nothing has happened yet, only the assign button gets the active background
                // and white text. Photo, signature and directions are made unclickable until a
                // later step enables them.
                if (activity.assignedDriver.equalsIgnoreCase("")
                        && activity.receiptFlag.equalsIgnoreCase("false")
                        && activity.signatureFlag.equalsIgnoreCase("false")
                        && activity.assignedUserId.equalsIgnoreCase("")
                        && activity.onWayStatus.equalsIgnoreCase("")) {
                    activity.assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.assignDriverButton.setTextColor(Color.WHITE);
                    activity.assignDriverButton.setPadding(40, 0, 40, 0);
                    activity.confirmButton2.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.confirmButton2.setPadding(40, 0, 40, 0);
                    activity.receiptButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.receiptButton.setPadding(40, 0, 40, 0);
                    activity.receiptButton.setClickable(false);
                    activity.signatureButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.signatureButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setClickable(false);
                    activity.pickupButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.pickupButton.setPadding(40, 0, 40, 0);
                    activity.pickupButton.setClickable(false);
                    activity.acceptButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.acceptButton.setPadding(40, 0, 40, 0);
                    activity.onTheWayButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.onTheWayButton.setPadding(40, 0, 40, 0);
                    activity.collectMoneyButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    activity.altButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.altButton.setTextColor(Color.WHITE);
                    activity.altButton.setPadding(40, 0, 40, 0);
                }
                // An assigned driver marks assign as done. It activates confirm, photo and accept,
                // makes photo clickable, and adds the assigned row with the time updateOrderStatus
                // returns.
                if (!activity.assignedDriver.equalsIgnoreCase("")) {
                    activity.assignDriverButton.setText("Assigned");
                    activity.assignDriverButton.setTextColor(Color.WHITE);
                    activity.assignDriverButton.setPadding(40, 0, 40, 0);
                    activity.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.confirmButton2.setTextColor(Color.WHITE);
                    activity.confirmButton2.setPadding(40, 0, 40, 0);
                    activity.receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.receiptButton.setTextColor(Color.WHITE);
                    activity.receiptButton.setPadding(40, 0, 40, 0);
                    activity.receiptButton.setClickable(true);
                    activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.acceptButton.setTextColor(Color.WHITE);
                    activity.acceptButton.setPadding(40, 0, 40, 0);
                    String assignedTime = toDisplayTime(activity.assignedDateTime);
                    activity.assignedLabel.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.assignedRow2.setVisibility(View.VISIBLE);
                    activity.assignedDriverView.setText(activity.assignedDriver);
                    activity.assignedDriverTotalView.setText(assignedTime);
                }
                // An existing photo makes the photo button active and clickable even when no
                // driver is assigned.
                if (activity.receiptFlag.equalsIgnoreCase("true")) {
                    activity.receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.receiptButton.setTextColor(Color.WHITE);
                    activity.receiptButton.setPadding(40, 0, 40, 0);
                    activity.receiptButton.setClickable(true);
                }
                // An accepted order turns accept green and activates every later control: confirm,
                // signature, directions, on the way, collect money and deliver. Signature and
                // directions become clickable.
                if (!activity.assignedUserId.equalsIgnoreCase("")) {
                    activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.acceptButton.setTextColor(Color.WHITE);
                    activity.acceptButton.setPadding(40, 0, 40, 0);
                    String acceptedTime = toDisplayTime(activity.pickedUpDateTime);
                    activity.assignedLabel.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.pickedUpRow.setVisibility(View.VISIBLE);
                    activity.confirmedByView.setText(activity.assignedUserId);
                    activity.pickedUpTime2.setText(acceptedTime);
                    activity.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.confirmButton2.setTextColor(Color.WHITE);
                    activity.confirmButton2.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.signatureButton.setTextColor(Color.WHITE);
                    activity.signatureButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setClickable(true);
                    activity.pickupButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.pickupButton.setTextColor(Color.WHITE);
                    activity.pickupButton.setPadding(40, 0, 40, 0);
                    activity.pickupButton.setClickable(true);
                    activity.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.onTheWayButton.setTextColor(Color.WHITE);
                    activity.onTheWayButton.setPadding(40, 0, 40, 0);
                    activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.collectMoneyButton.setTextColor(Color.WHITE);
                    activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    activity.altButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.altButton.setTextColor(Color.WHITE);
                    activity.altButton.setPadding(40, 0, 40, 0);
                }
                // Any non-empty on-the-way value turns that button green; it runs after the accept
                // block so the green wins.
                if (!activity.onWayStatus.equalsIgnoreCase("")) {
                    activity.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.onTheWayButton.setTextColor(Color.WHITE);
                    activity.onTheWayButton.setPadding(40, 0, 40, 0);
                }
                // An existing signature relabels the button to View Signature and keeps it
                // clickable.
                if (activity.signatureFlag.equalsIgnoreCase("true")) {
                    activity.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.signatureButton.setText("View Signature");
                    activity.signatureButton.setTextColor(Color.WHITE);
                    activity.signatureButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setClickable(true);
                }
                // Runs after the accept block, so a confirmed order's green confirm background
                // overrides the plain active one set there.
                if (!activity.confirmedBy2.equalsIgnoreCase("")) {
                    String confirmedTime = toDisplayTime(activity.confirmedDateTime);
                    activity.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.confirmButton2.setText("Confirmed");
                    activity.confirmButton2.setTextColor(Color.WHITE);
                    activity.confirmButton2.setPadding(40, 0, 40, 0);
                    activity.assignedLabel.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.confirmedDriverRow.setVisibility(View.VISIBLE);
                    activity.confirmedBy.setText(activity.confirmedBy2);
                    activity.confirmedTime.setText(confirmedTime);
                }
                // A recorded pickup hides the pick up button and adds the pickup row to the
                // timeline.
                if (!activity.notifiedDelayUserName.equalsIgnoreCase("")) {
                    activity.callButton.setVisibility(View.GONE);
                    String pickedUpTime = toDisplayTime(activity.notifiedDelayDateTime);
                    activity.assignedLabel.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.deliveryRow.setVisibility(View.VISIBLE);
                    activity.deliveredByView.setText(activity.notifiedDelayUserName);
                    activity.deliveredAmountView.setText(pickedUpTime);
                }
                if (!activity.deliveredUserName.equalsIgnoreCase("")) {
                    activity.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    String deliveredTime = toDisplayTime(activity.deliveredDateTime);
                    activity.assignedLabel.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.detailsRow.setVisibility(View.VISIBLE);
                    activity.completedBy.setText(activity.deliveredUserName);
                    activity.completedTime.setText(deliveredTime);
                    // Green when delivered within the due time, red otherwise
                    int color;
                    // The two times are compared by clock time, so 12:30 PM comes before 01:00 PM.
                    if (compareTimes(activity.orderTime, deliveredTime) >= 0) {
                        color = Color.GREEN;
                    } else {
                        color = Color.RED;
                    }
                    activity.completedBy.setTextColor(color);
                    activity.completedTime.setTextColor(color);
                    activity.completedText.setTextColor(color);
                }
                if (!activity.completedUserName.equalsIgnoreCase("")) {
                    // Completion reuses the delivered row, so when both deliveredBy and
                    // completedBy are set, the completer and completion time shown here replace
                    // the delivery values.
                    String completedTime = toDisplayTime(activity.completedDateTime);
                    activity.assignedLabel.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.detailsRow.setVisibility(View.VISIBLE);
                    activity.completedBy.setText(activity.completedUserName);
                    activity.completedTime.setText(completedTime);
                    int color;
                    if (compareTimes(activity.orderTime, completedTime) >= 0) {
                        color = Color.GREEN;
                    } else {
                        color = Color.RED;
                    }
                    activity.completedBy.setTextColor(color);
                    activity.completedTime.setTextColor(color);
                    activity.completedText.setTextColor(color);
                    // A completed order redraws the step circles with step three current and turns
                    // collect money and deliver green, whatever the payment step set earlier.
                    activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                    activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                    activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.collectMoneyButton.setText("Collect Money");
                    activity.collectMoneyButton.setTextColor(Color.WHITE);
                    activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    activity.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.altButton.setTextColor(Color.WHITE);
                    activity.altButton.setPadding(40, 0, 40, 0);
                }
                // The order number is shown as prefix, hyphen, number.
                DebugLog.setTextAppended(new StringBuilder().append(activity.orderPrefix).append("-"), activity.orderNumber,
                        activity.orderNumberText);
                // Runs after all claim logic, so a Confirmed order never shows the claim button,
                // whatever branch set it earlier.
                if (activity.orderStatus.equalsIgnoreCase("Confirmed")) {
                    activity.cancelButton2.setVisibility(View.GONE);
                }
                if (activity.entityType.equalsIgnoreCase("Delivery")) {
                    activity.driverLayout.setVisibility(View.VISIBLE);
                    String userRole = activity.roleName;
                    if (userRole != null && !userRole.equalsIgnoreCase("")) {
                        int visibility;
                        // Users whose role lacks Driver see Assign to driver or Assigned, and lose
                        // accept and every driver-only control. Drivers see Assign to me or
                        // Assigned plus accept, deliver, signature, directions and photo. The
                        // on-the-way button is hidden for both.
                        if (!activity.roleName.contains("Driver")) {
                            if (!activity.assignedDriver.equalsIgnoreCase("")) {
                                activity.assignDriverButton.setText("Assigned");
                            } else {
                                activity.assignDriverButton.setText("Assign to driver");
                            }
                            activity.assignDriverButton.setPadding(40, 0, 40, 0);
                            visibility = View.GONE;
                            activity.acceptButton.setVisibility(View.GONE);
                            activity.onTheWayButton.setVisibility(View.GONE);
                        } else {
                            if (!activity.assignedDriver.equalsIgnoreCase("")) {
                                activity.assignDriverButton.setText("Assigned");
                            } else {
                                activity.assignDriverButton.setText("Assign to me");
                            }
                            activity.assignDriverButton.setPadding(40, 0, 40, 0);
                            activity.acceptButton.setVisibility(View.VISIBLE);
                            activity.onTheWayButton.setVisibility(View.GONE);
                            visibility = View.VISIBLE;
                        }
                        activity.altButton.setVisibility(visibility);
                        activity.signatureButton.setVisibility(visibility);
                        activity.pickupButton.setVisibility(visibility);
                        activity.receiptButton.setVisibility(visibility);
                    }
                } else {
                    activity.driverLayout.setVisibility(View.GONE);
                }
                if (activity.orderStatus.equalsIgnoreCase("Completed")
                        && activity.entityType.equalsIgnoreCase("Delivery")) {
                    // A completed delivery shows the proof labels; a non-empty manualOrder picks
                    // the kind passed to fetchDriverList, with Yes in any case meaning ManualOrder.
                    activity.orderView.setVisibility(View.VISIBLE);
                    activity.driverPanelView.setVisibility(View.VISIBLE);
                    String manual = activity.manualOrder;
                    if (manual != null && !manual.equalsIgnoreCase("")) {
                        String orderKind = activity.manualOrder.equalsIgnoreCase("Yes") ? "ManualOrder" : "NormalOrder";
                        NotificationsClass.fetchDriverList(activity, orderKind, activity.orderId2);
                    }
                    String photos = activity.receiptFlag;
                    // A value of true shows the gallery, while false, null or empty shows the
                    // no-photo text. Any other value leaves both views as they were.
                    if (photos != null && !photos.equalsIgnoreCase("")) {
                        if (activity.receiptFlag.equalsIgnoreCase("true")) {
                            activity.gallery.setVisibility(View.VISIBLE);
                            activity.emptyView.setVisibility(View.GONE);
                        } else if (activity.receiptFlag.equalsIgnoreCase("false")) {
                            activity.gallery.setVisibility(View.GONE);
                            activity.emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.gallery.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    String signature = activity.signatureFlag;
                    // The signature follows the photo rule: true shows the image, false, null or
                    // empty shows the no-signature text, and any other value changes nothing.
                    if (signature != null && !signature.equalsIgnoreCase("")) {
                        if (activity.signatureFlag.equalsIgnoreCase("true")) {
                            activity.mapPanelView.setVisibility(View.GONE);
                            activity.signatureImage.setVisibility(View.VISIBLE);
                        } else if (activity.signatureFlag.equalsIgnoreCase("false")) {
                            activity.mapPanelView.setVisibility(View.VISIBLE);
                            activity.signatureImage.setVisibility(View.GONE);
                        }
                    } else {
                        activity.mapPanelView.setVisibility(View.VISIBLE);
                        activity.signatureImage.setVisibility(View.GONE);
                    }
                }
                // Dismissed only after every view is filled, so the user never sees a half-built
                // screen behind an absent dialog.
                activity.groupLoadingDialog.dismiss();
            } else {
                // On failure no view is touched, so the screen keeps whatever it showed before;
                // only the dialog is closed and a toast asks the user to check the connection.
                activity.groupLoadingDialog.dismiss();
                Toast.makeText(activity, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }
        }
    }
    public String orderPrefix;
    public String orderNumber;
    /**
     * Holds the map for the driver being parsed; each loop round replaces it with a new HashMap
     * before adding it to driverList, so earlier entries keep their values.
     */
    public HashMap<String, String> driverEntry;
    public String statusNote;
    public TextView headerText;
    public TextView footerText;
    public TextView noteText;
    public int displayWidth;
    public TextView titleText;
    public String driverName;
    /**
     * Stays 0 while item blocks are still being added; the posted Runnable sets it to 1 once
     * itemsAdded has reached the item count, and after that no further blocks are added.
     */
    public int itemsComplete = 0;
    /**
     * Counts item blocks added to itemsTable; the Runnable compares it with the item count so
     * repeated posting never adds more blocks than there are items.
     */
    public int itemsAdded = 0;

    public class DelayNotifyTask extends AsyncTask<Void, Void, Void> {
        public String errorFlag = null;
        public int resultCode;
        public String requestTime;
        /**
         * The caller's time text is inserted into the Time element exactly as given.
         */
        public DelayNotifyTask(String requestTime) {
            this.requestTime = requestTime;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public Void doInBackground(Void... params) {
            try {
                XmlParser par = new XmlParser();
                final String WCFURL = ServiceUrl.of("https://www.service.example/Services/RestaurantAppService.svc/json/PutXml?APIKEY=YOUR_API_KEY");
                String requestXml;
                // Produces local wall-clock time with no zone offset, for example in the form
                // yyyy-MM-ddTHH:mm:ss with two-digit fields.
                DateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss");
                String formatedDate;
                System.out.println("Formated date null");
                Calendar cal = Calendar.getInstance();
                // Using the calendar's own zone keeps the formatted value in the device's default
                // zone.
                TimeZone tz = cal.getTimeZone();
                df.setTimeZone(tz);
                formatedDate = df.format(cal.getTime());
                // Manual orders use the UpdateManualOrderStatus action keyed by OrderId. Other
                // orders use AdminOrderStatusselectByGenerateId keyed by GenerateId and also carry
                // AppName and AppId.
                if (manualOrder.equalsIgnoreCase("Yes")) {
                    requestXml = "<PutRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PutAction>UpdateManualOrderStatus</PutAction><Restaurant><RestaurantOrder><LastUpdatedDateTime>" +formatedDate + "</LastUpdatedDateTime><ItemState>NotifiedDelay</ItemState><OrderId>"
                            + orderId2
                            + "</OrderId><Time>" + this.requestTime
                            + "</Time><UserId>" + userId + "</UserId><UserName>" + roleName + "</UserName>"
                            + "</RestaurantOrder></Restaurant></PutRestaurantAppRequest>";
                }
                else {
                    // Replacing & with &amp; keeps the request well-formed XML when the app name
                    // contains an ampersand.
                    requestXml = "<PutRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><PutAction>AdminOrderStatusselectByGenerateId</PutAction><Restaurant><AppName>" + appName.replaceAll("&", "&amp;") + "</AppName><RestaurantOrder><LastUpdatedDateTime>" + formatedDate + "</LastUpdatedDateTime><AppId>YOUR_APP_ID</AppId><GenerateId>"
                            + orderId2
                            + "</GenerateId><ItemState>NotifiedDelay</ItemState><Time>" + this.requestTime
                            + "</Time><UserId>" + userId + "</UserId><UserName>" + roleName + "</UserName>"
                            + "</RestaurantOrder></Restaurant></PutRestaurantAppRequest>";

                }
                HttpClient cl = new DefaultHttpClient();
                HttpPost p = new HttpPost(WCFURL);
                Log.i("WCFS", p.toString());
                // The body is encoded as UTF-8 to match the charset declared in the Content-Type
                // header.
                StringEntity strEntity = new StringEntity(requestXml, HTTP.UTF_8);
                strEntity.setContentType("text/xml");
                p.setHeader("Content-Type", "application/xml;charset=UTF-8");
                p.setEntity(strEntity);
                HttpResponse res = cl.execute(p);
                Log.i("WCFS", res.getStatusLine().toString());
                // The whole response body is parsed as an XML document, and SuccessMsg is read
                // from its root element.
                Document doc = par.getDomElement(EntityUtils.toString(res.getEntity()));
                Element e = doc.getDocumentElement();
                System.out.println("SuccessMsg " + par.getValue(e, "SuccessMsg").toString());
                // claimResult is set before the status check, so it holds the message whatever the
                // status code is.
                claimResult = par.getValue(e, "SuccessMsg").toString();
                // Compares the full status-line text, so only exactly "HTTP/1.1 200 OK" gives 1; a
                // line such as "HTTP/1.1 500 Internal Server Error" gives 2.
                if (res.getStatusLine() != null && res.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    resultCode = 1;
                } else {
                    resultCode = 2;
                }
            } catch (Exception ex) {
                // Any exception, whether from the network or from parsing, only sets this flag;
                // onPostExecute turns it into the network toast, and resultCode stays 0.
                errorFlag = "Yes";
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, and the loading dialog is dismissed on every branch.
            if (errorFlag == null) {
                loadingDialog.dismiss();
                // With 1 and an empty claimResult, it shows the success toast, hides the call
                // button, then reloads. With a non-empty claimResult, it shows that message and
                // runs the same reload, but the call button stays visible.
                if (resultCode == 1) {
                    if (claimResult.equalsIgnoreCase("")) {
                        Toast.makeText(NotificationsClass.this, "Order Delay Notified",
                                Toast.LENGTH_LONG).show();
                        callButton.setVisibility(Button.GONE);
                        if (manualOrder
                                .equalsIgnoreCase("Yes")) {
                            // The return skips loadOrderDetails, so manual orders get exactly one
                            // reload.
                            loadOrder();
                            return;
                        }
                    } else {
                        Toast.makeText(NotificationsClass.this,
                                claimResult, Toast.LENGTH_LONG).show();
                        if (manualOrder.equalsIgnoreCase("Yes")) {
                            loadOrder();
                            return;
                        }
                    }
                    // Reached only for orders that are not manual, after either toast.
                    loadOrderDetails();
                } else {
                    // Covers any status other than the exact 200 line; in this case no reload
                    // runs.
                    Toast.makeText(NotificationsClass.this, "Order not Delayed",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                loadingDialog.dismiss();
                Toast.makeText(NotificationsClass.this, "Please check the Network Connections",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new Dialog(NotificationsClass.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog);
            // Cannot be cancelled, so the user cannot dismiss it while the request is running; it
            // goes away only in onPostExecute.
            loadingDialog.setCancelable(false);
            TextView tv = loadingDialog.findViewById(R.id.textView1);
            tv.setText("Loading ..");
            loadingDialog.show();
        }
    }
}
