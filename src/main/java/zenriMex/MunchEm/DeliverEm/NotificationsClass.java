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

import c.d.a.b.g.a_2;
import c.d.a.b.g.b_2;
import c.d.a.b.g.e_2;
import c.d.a.b.g.i_2;

import com.google.android.gms.location.LocationRequest;
import app.ui.ReceiptsResponseCallback;
import app.ui.OrderStatusCallback;
import app.ui.OrderStatusCallback5;
import app.ui.OrderStatusCallback2;
import app.ui.ReceiptGridAdapter;
import app.model.request.RestaurantOrderRequest;
import app.model.request.RestaurantOrder;
import app.model.request.RestaurantPayload;
import app.order.response.RestaurantEnvelope;
import app.order.response.OrderItemState;
import app.order.response.RestaurantOrderHolder;
import app.review.OrderAction;
import app.restaurant.model.OrderStatusUpdate;
import app.restaurant.model.OrderAppRequest;
import app.restaurant.model.OrderStatusUpdateWrapper;
import app.network.RetrofitProvider;
import app.network.RestaurantService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// Activity with the order's view fields, the date and time pickers, and the helpers that send
// order, driver and status updates to the restaurant service.
public class NotificationsClass extends Activity implements View.OnClickListener {

	/**
	 * Handles results from the address lookup on the Handler given to its constructor. It also
	 * links the lookup to a map launch through the addressLookupPending flag.
	 */
	public class AddressResultReceiver extends ResultReceiver {
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// Result code 0 starts another lookup through fetchCurrentAddress, so a lookup that
			// keeps returning 0 keeps asking again.
			if (resultCode == 0) {
				Log.d("Address", "Location null retrying");
				int dialogId = NotificationsClass.DIALOG_ID;
				fetchCurrentAddress();
			}
			// This is a separate if rather than else, so code 1 only shows the toast. Any other
			// code shows nothing.
			if (resultCode == 1) {
				Toast.makeText(NotificationsClass.this, "Address not found, ", Toast.LENGTH_SHORT).show();
			}

			resultData.getString("address_result");

			// A map launch was waiting for the address lookup
			if (addressLookupPending) {
				// Runs whenever addressLookupPending is set, whatever the result code, including
				// right after a retry was started for code 0.
				openMapNavigation();
			}
		}

		/**
		 * The Handler decides which thread onReceiveResult is called on.
		 */
		public AddressResultReceiver(Handler handler) {
			super(handler);
		}
	}

	/**
	 * Assigned 0 in the static initializer below rather than at the declaration.
	 */
	public static final int DIALOG_ID;
	public ImageView hangoutImage;
	public String orderUrl;
	public Dialog confirmDialog;
	public Button deliveryTimeButton;
	public TextView orderStatus;
	public String orderId;
	public Dialog groupLoadingDialog;
	public Button deliveryDateButton;
	public TextView receiptText;
	public String taxTotal;
	public Button deliveryTimeText;
	public TextView assignedLabel;
	public String authCode;
	public Button deliveryDateText;
	public TextView assignedTotal;
	public String locationId;
	public Button confirmButton;
	public TextView confirmedByView;
	public String nameText;
	/**
	 * Set by timeSetListener to the minute picked, before that time is checked against the dates.
	 */
	public int minute;
	public TextView claimedTime;
	public String appName;
	public String token;
	public byte[] imageBytes;
	public TextView cancelTime;
	public String userId2;
	public String phoneNo;
	public String imageBase64;
	public TableRow deliveryFeeRow;
	public String groupDate;
	public double distance;
	public LinearLayout timeSection;
	public TableRow serviceRow;
	public String groupDayDate;
	public LinearLayout driverLayout;
	public TableRow promotionRow;
	public String orderType;
	public TextView assignedDriverTotal;
	public TableRow mileageRow2;
	public String userId;
	public LinearLayout assignedDriverLayout;
	public TextView pickedupLable;
	public TableRow confirmedDriverNotesRow;
	public String groupId;
	public TextView pickedUpTime2;
	public TableRow balanceRow;
	public TableLayout orderTable;
	public String locationName;
	public TextView deliveredByView;
	public TableRow tripRow;
	public TableLayout itemTable;
	public String orderTypeId;
	public View cancelView;
	public Context context;
	public String paidDate;
	public View assignedView;
	public TableRow.LayoutParams rowParams;
	public String paypalConfirmationCode;
	public HashMap<String, String> detailMap;
	public View pickedView;
	public TableRow.LayoutParams itemRowParams;
	public String settleDate;
	public HashMap<String, String> groupMemberMap;
	public ImageView signatureImage;
	public TableLayout.LayoutParams tableParams;
	public String currencyrate;
	public String paypalPaymentId;
	public ImageView receiptImage;
	public String paypalFee;
	public String acceptedTime;
	public ReceiptGridAdapter replyProgressBarGridAdapter;
	public AddressResultReceiver addressReceiver;
	public String onTheWayText;
	public String itemName;
	public Gallery gallery;
	public a_2 fusedLocationClient;
	public String tipTotal;
	public String subTotal;
	public TextView deliveredTimeView;
	public i_2 settingsClient;
	public String claimedBy;
	public String assignedDate;
	public TextView deliveredTotal;
	public LocationRequest locationRequest;
	public String confirmedBy;
	public String confirmedBy2;
	public TextView deliveredAmount3;
	public e_2 locationSettingsRequest;
	public String assignedId;
	public String locationName2;
	public TextView subtotalView;
	public b_2 locationCallback;
	public String locationPhone;
	public String cancelledBy;
	public TextView mileageChargeView;
	public Location currentLocation;
	public String cancelledTime;
	public String assignedAmount;
	public TextView serviceChargeView;
	public Button acceptButton;
	public String userNotes;
	public String instructions;
	public TextView deliveryFeeView;
	public Button onTheWayButton;
	public String pickedUpTime;
	public String deliveredTime;
	public TextView deliveryFeeView2;
	public Button altButton;
	public String confirmedAmount;
	public String deliveredAmount;
	public TextView taxLabel;
	public Button confirmButton2;
	public String pickedUpDriver;
	public TextView convenienceView;
	public TextView discountTitle;
	public String deliveredAmount2;
	public Button assignDriverButton;
	public String confirmedTime;
	public TextView cancelledLable;
	public TextView promotionDiscountView;
	public Button directionsButton;
	public String confirmedAmount2;
	public TextView promotionCodeView;
	public TextView totalView;
	public Button customerDirectionsButton;
	public String locationPhone2;
	public TextView tipView;
	public TextView manualOrderPrice;
	public Button updateButton;
	public String locationName3;
	public TextView addressView;
	public TextView addressView2;
	public Button pickupButton;
	public String locationName4;
	public TextView instructionsView;
	public TextView completedTime;
	public Button completeButton;
	public String assignedDriver;
	public TextView distanceText;
	public TextView customerNameAddress;
	public Button deliveryCompleteButton;
	public String assignedDriverName;
	public TextView userNotesView;
	public TextView cancelDriverNotesView;
	public Button callButton;
	public String deliveryCharge;
	public TextView cancelReasonView;
	public TableRow cancelReason;
	public Button messageButton;
	public String serviceChargeAmount;
	public TextView cancelTimeView;
	public TableRow mileageRow;
	public Button cancelButton;
	public String mileageCharge;
	public TextView assignedDriverView;
	public TableRow convenienceRow;
	public Button backButton;
	public String groupName;
	public TextView extraSpot;
	public TableRow discountRow;
	public Button mapButton;
	public String orderId2;
	public TextView convenienceFee;
	public TableRow paypalRow;
	public Button closeButton;
	public String driverName2;
	public TextView subtotalPrice;
	public TableRow deliveryFeeRow2;
	public TextView confirmedDriverUpdatedTime;
	public String driverPhone;
	public TextView confirmedDriverNotesView;
	public TableRow extraRow;
	public TextView confirmedDriverUpdatedBy;
	public String promotionCodeValue;
	public TextView assignedTimeView;
	/**
	 * Set by timeSetListener. It keeps the 24-hour value for afternoon times, but a picked hour of
	 * 0 is rewritten to 12.
	 */
	public int hour;
	public TextView vipOrder;
	public String promotionDiscount;
	public TextView customerText;
	/**
	 * Updated by dateSetListener only when the picked date is not earlier than today.
	 */
	public int year;
	public TextView acceptedTime2;
	public String roleName;
	public TextView distanceCovered;
	/**
	 * Holds the 1-based month number (January is 1), because dateSetListener overwrites the
	 * 0-based picker value.
	 */
	public int month;
	public TextView assignedDriverTotalView;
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
	public String confirmedDate;
	public TextView deliveredAmountView;
	public String imageResponse;
	public Dialog progressDialog;
	public String imageObject;
	public boolean canAssign = true;
	public boolean canConfirm = true;
	public boolean canPickup = true;
	public boolean canComplete = true;
	public int retryCount = 0;
	public int attemptCount = 0;
	public ArrayList<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();
	/**
	 * fetchDriverList clears this list before each request, so entries from an earlier request are
	 * not kept.
	 */
	public ArrayList<HashMap<String, String>> driverList = new ArrayList<HashMap<String, String>>();
	/**
	 * A boxed Boolean that starts as FALSE, not null, so unboxing it does not throw until
	 * something assigns null.
	 */
	public Boolean locationSettingsPending = Boolean.FALSE;
	/**
	 * Read by AddressResultReceiver to decide whether a finished address lookup should go on to
	 * openMapNavigation.
	 */
	public boolean addressLookupPending = false;
	/**
	 * Starts as null and is copied into both RestaurantOrder and OrderStatusUpdate, so requests
	 * carry null until it is set.
	 */
	public String versionName = null;
	public long lastClickTime = 0L;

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
	 * OrderStatusCallback5 also receives recipientId, unlike in the two-argument overload.
	 */
	public static void sendStatusNotification(NotificationsClass activity, String status, String recipientId) {
		Context context = activity.context;
		// The loadingDialog is built on activity.context, so that field must already be set.
		final c.e.a.e_2 loadingDialog = new c.e.a.e_2(context);
		loadingDialog.c(c.e.a.e_2.b_2.SPIN_INDETERMINATE);
		loadingDialog.e = 2;
		loadingDialog.d();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().b(RestaurantService.class);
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
			restaurantService.sendOrderNotification(new RestaurantEnvelope(orderHolder)).N(new OrderStatusCallback5(activity, loadingDialog, status, currentDate, recipientId));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception before the call is handed off, such as a null field, ends with a() on
			// the loadingDialog, and no request is sent.
			loadingDialog.a();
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
	 * assignOrderDriver, with OrderStatusCallback2 receiving driverId.
	 */
	public static void assignDriver(NotificationsClass activity, String status, String driverId) {
		Context context = activity.context;
		final c.e.a.e_2 loadingDialog = new c.e.a.e_2(context);
		loadingDialog.c(c.e.a.e_2.b_2.SPIN_INDETERMINATE);
		loadingDialog.e = 2;
		loadingDialog.d();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().b(RestaurantService.class);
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
			restaurantService.assignOrderDriver(new RestaurantPayload(orderRequest)).N(new OrderStatusCallback2(activity, loadingDialog, status, currentDate, driverId));
		} catch (Exception e) {
			e.printStackTrace();
			// When the request cannot be built or sent, the dialog gets a(), and
			// OrderStatusCallback2 is never reached.
			loadingDialog.a();
		}
	}

	/**
	 * Empties driverList first and then asks getDrivers for the given locationId and userId,
	 * handing the activity to ReceiptsResponseCallback.
	 */
	public static void fetchDriverList(NotificationsClass activity, String locationId, String userId) {
		try {
			activity.driverList.clear();
			RetrofitProvider.getRetrofit().b(RestaurantService.class).getDrivers(new OrderAction(locationId, userId)).N(new ReceiptsResponseCallback(activity));
		} catch (Exception e) {
			// A failure is only logged, which leaves driverList empty.
			e.printStackTrace();
		}
	}

	// Converts "MM/dd/yyyy hh:mm:ss a" to "yyyy-MM-dd"; null when the input does not parse
	public static String toShortDate(NotificationsClass activity, String dateTime) {
		// The time part must parse with "hh" and an AM/PM marker, but the output pattern drops it,
		// so every time on the same day gives the same string.
		SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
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
		final c.e.a.e_2 loadingDialog = new c.e.a.e_2(context);
		loadingDialog.c(c.e.a.e_2.b_2.SPIN_INDETERMINATE);
		loadingDialog.e = 2;
		loadingDialog.d();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().b(RestaurantService.class);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			System.out.println("Formated date null");
			Calendar calendar = Calendar.getInstance();
			simpleDateFormat.setTimeZone(calendar.getTimeZone());
			String currentDate = simpleDateFormat.format(calendar.getTime());
			String updateDate = activity.toJsonDate(currentDate);
			OrderItemState orderItemState = new OrderItemState(updateDate, status, activity.orderId2, activity.userId, activity.roleName);
			RestaurantOrderHolder orderHolder = new RestaurantOrderHolder(orderItemState);
			restaurantService.sendOrderNotification(new RestaurantEnvelope(orderHolder)).N(new OrderStatusCallback(activity, loadingDialog, status, currentDate));
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.a();
		}
	}

	/**
	 * An instance version of the status update. It builds an OrderStatusUpdate whose fields depend
	 * on whether the status is "Confirmed", wraps it with the escaped appName, and sends it
	 * through getDriverAssignedOrder to FareCallback.
	 */
	public final void updateOrderStatus(String status) {
		Context activity = context;
		final c.e.a.e_2 loadingDialog = new c.e.a.e_2(activity);
		loadingDialog.c(c.e.a.e_2.b_2.SPIN_INDETERMINATE);
		loadingDialog.e = 2;
		loadingDialog.d();

		try {
			RestaurantService restaurantService = RetrofitProvider.getRetrofit().b(RestaurantService.class);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			fetchDeliveryDate(locationId);
			System.out.println("Formated date null");
			Calendar calendar = Calendar.getInstance();
			simpleDateFormat.setTimeZone(calendar.getTimeZone());

			String currentDate = simpleDateFormat.format(calendar.getTime());
			String updateDate = toJsonDate(currentDate);
			OrderStatusUpdate orderStatusRequest;

			// The comparison ignores case, so "confirmed" and "CONFIRMED" also take the branch
			// that carries a confirm date.
			if (status.equalsIgnoreCase("Confirmed")) {
				long gmtDate = dateToGmtMillis(confirmedDate);

				// The millisecond value is wrapped as "/Date(<millis>)/": 1500 becomes
				// "/Date(1500)/".
				String confirmDate = "/Date(" + gmtDate + ")/";

				// With no driverName2, the slot after versionName carries groupName.
				if (TextUtils.isEmpty(driverName2)) {
					orderStatusRequest = new OrderStatusUpdate("YOUR-STORE-ID", confirmDate, orderId2, status, updateDate, versionName, groupName,userId,roleName);
				}
				else
				{
					// A driver name without a phone also falls back to groupName.
					if (TextUtils.isEmpty(driverPhone)) {
						orderStatusRequest = new OrderStatusUpdate("YOUR-STORE-ID", confirmDate, orderId2, status, updateDate, versionName, groupName,userId,roleName);
					}
					else
					{
						// Only when both driverName2 and driverPhone are non-empty does
						// driverPhone replace groupName in that slot.
						orderStatusRequest = new OrderStatusUpdate("YOUR-STORE-ID", confirmDate, orderId2, status, updateDate, versionName, driverPhone,userId,roleName);
					}
				}
			}
			else
			{
				// Any other status uses the shorter constructor, which has no confirm date and
				// passes "" in the slot that carries groupName or driverPhone for Confirmed.
				orderStatusRequest = new OrderStatusUpdate("YOUR-STORE-ID", orderId2, status, updateDate, versionName, "",userId,roleName);
			}

			// "&" is escaped here the same way as in assignDriver. A null appName throws and ends
			// in the catch.
			OrderAppRequest orderAppRequest = new OrderAppRequest(appName.replaceAll("&","&amp;"),orderStatusRequest);
			OrderStatusUpdateWrapper orderStatusUpdateWrapper = new OrderStatusUpdateWrapper(orderAppRequest);
			// FareCallback gets this activity, the dialog, the status and the unconverted
			// timestamp.
			restaurantService.getDriverAssignedOrder(orderStatusUpdateWrapper).N(new FareCallback(this, loadingDialog, status, currentDate));
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.a();
		}
	}
}
