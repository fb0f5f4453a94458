/*
 * Shows one order's details and delivery progress to staff. loadOrder posts the order id to the
 * restaurant service. When a response arrives, it copies the first order and the first timeline
 * entry into string fields, turning each blank value into an empty string. Those fields then drive
 * the screen in a fixed sequence: the title and action buttons, the placed and expected times,
 * payment and progress circles, step buttons and timeline rows, and finally either the marketing
 * summary or the customer, restaurant and bill sections. orderId, orderStatus, userRole, context
 * and every view field must be set before loadOrder runs. An IOException failure opens a retry
 * dialog that calls loadOrder again.
 */
package zenriMex.MunchEm.DeliverEm;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.order.model.AddressInfo;
import app.order.model.GenerateIdRequest;
import app.order.model.OrderDetails;
import app.order.model.OrderListResponse;
import app.order.model.OrderTimeline;
import c.e.a.e_2;
import c.e.a.g_2;

import i.b_2;
import i.d_2;
import i.n;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * All order data lives in public fields, so any code holding this Activity can read or change
 * them. loadOrder overwrites most of the string fields on every successful response.
 */
public class NotificationsClass extends Activity implements View.OnClickListener {
	public ImageView signatureImage;
	/**
	 * Read without a null check in the Completed branch of the response handler, so it must be set
	 * before loadOrder. It is compared case-insensitively with "Confirmed", "Completed", "Order
	 * Received" and "Claimed".
	 */
	public String orderStatus;
	public TextView subTotalText;
	/**
	 * Expected in the form yyyy-MM-ddTHH:mm:ss. The response handler splits it on "T" and cuts the
	 * date apart by fixed character positions.
	 */
	public String orderDateTime;
	public TextView taxesText;
	public TextView totalPriceText;
	public String locationId;
	public TextView deliveryFeeText;
	public String deliveryAddress;
	public String restaurantLocation;
	public TableRow deliveryFeeRow;
	public String paymentMode;
	public LinearLayout customerLayout;
	public TableRow marketingRow;
	public LinearLayout billLayout;
	public TableRow promotionRow;
	public TextView noteText;
	public TableRow paypalRow;
	public LinearLayout actionButtonsLayout;
	public TextView mileageText;
	public TextView restaurantTitleText;
	public TableRow mileageRow;
	public TableLayout itemsTable;
	public String orderNotes;
	public TextView marketingTotalText;
	public TableRow marketingTotalRow;
	public TableLayout marketingTable;
	public View customerDivider;
	public Context context;
	/**
	 * Numeric text parsed with Double.parseDouble when the bill is built. An empty value means no
	 * mileage row is shown.
	 */
	public String mileageCharge;
	public View marketingDivider;
	public String notifiedDelayDateTime;
	public View marketingDivider2;
	public TableRow.LayoutParams rowLayoutParams;
	public String pickedUpDateTime;
	public String deliveredDateTime;
	public String confirmedDateTime;
	public String completedDateTime;
	public Gallery receiptGallery;
	public String claimedDateTime;
	public TextView timelineTitle;
	public String assignedDateTime;
	/**
	 * An empty string means nobody is assigned. The assign button's label and colour and the
	 * assigned timeline row all depend on this.
	 */
	public String assignedUserName;
	public TextView assignedByText;
	public String deliveredUserName;
	public TextView assignedTimeText;
	public String pickedUpUserName;
	public TextView confirmedByText;
	public Button assignButton;
	public String transitUserName;
	public TextView confirmedTimeText;
	public Button confirmButton;
	public String confirmedUserName;
	public String customerAddress;
	public TextView pickedUpByText;
	public Button pickUpButton;
	public String completedUserName;
	public String restaurantName;
	public TextView pickedUpTimeText;
	public Button onTheWayButton;
	/**
	 * Holds "true", "false" or "". It decides whether the receipt button is enabled and whether
	 * the receipt gallery or the no-receipt text shows.
	 */
	public String receiptStatus;
	public TextView orderNumberText;
	public TextView notifiedDelayByText;
	public Button deliveredButton;
	/**
	 * Same convention as receiptStatus. "true" relabels the signature button and shows the
	 * signature image.
	 */
	public String signatureStatus;
	public TextView notifiedDelayTimeText;
	public Button receiptButton;
	public String notifiedDelayUserName;
	public TextView deliveredLabel;
	public Button signatureButton;
	/**
	 * Derived from currencyCode in the response handler and prefixed to every amount shown on
	 * screen.
	 */
	public String currencySymbol;
	public TextView deliveredByText;
	public Button cameraButton;
	public String currencyCode;
	public TextView orderDateText;
	public TextView restaurantNameText;
	public Button receivedStateButton;
	public String restaurantPhone;
	public TextView restaurantInfoText;
	public Button confirmedStateButton;
	public String customerPhone;
	public TextView customerHeading;
	public TextView restaurantPhoneText;
	public Button completedStateButton;
	public String paypalTransactionId;
	public TextView restaurantHeading;
	public TextView deliveredTimeText;
	public Button callButton;
	public String paypalAmount;
	public TextView marketingLabel;
	public TableRow timelineRow;
	public Button smsButton;
	public TextView customerLabel;
	public Button acceptButton;
	/**
	 * Holds a copy of customerPhone when it is non-empty, otherwise null, so readers of this field
	 * must handle null.
	 */
	public String phoneNumber;
	public TextView customerPhoneText;
	public TableRow assignedRow;
	public Button backButton;
	public TextView customerAddressText;
	public TableRow confirmedRow;
	public Button notifyDelayButton;
	public String orderId;
	public TextView instructionsText;
	public TableRow pickedUpRow;
	public Button collectMoneyButton;
	public TextView customerNameText;
	public TableRow notifiedDelayRow;
	public TextView itemsHeading;
	public TextView customerEmailText;
	public TableRow deliveredRow;
	public TextView orderTimeText;
	/**
	 * "Yes", in any case, sends "ManualOrder" to loadOrders. Any other non-empty value sends
	 * "NormalOrder".
	 */
	public String manualOrderFlag;
	public TextView itemCountText;
	public int imageCount;
	public TextView paymentStatusText;
	/**
	 * Tested with contains("Driver"), which is case-sensitive. "Driver" anywhere in the role
	 * string counts, so "SeniorDriver" matches but "driver" does not.
	 */
	public String userRole;
	public TextView paypalTransactionText;
	public TextView receiptsLabel;
	public TextView paypalAmountText;
	public TextView noSignatureText;
	public String orderType;
	public TextView signatureLabel;
	/**
	 * Compared as plain text with formatted delivered and completed times to choose green or red.
	 */
	public String expectedTime;
	/**
	 * Holds the retry dialog so the retry button's listener can dismiss it. Each network failure
	 * replaces it with a new dialog.
	 */
	public AlertDialog dialog;
	public TextView noReceiptText;
	public String expectedDate;
	public Dialog popupDialog;
	/**
	 * Time of the last accepted retry tap, in SystemClock.elapsedRealtime milliseconds. Starting
	 * at 0 lets the first tap through.
	 */
	public long lastClickTime = 0L;

	/**
	 * Receives address lookup results on the thread of the Handler passed in. It chooses between
	 * retrying, warning the user and opening map navigation.
	 */
	public class AddressResultReceiver extends ResultReceiver {

		public AddressResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// Result code 0 calls fetchCurrentAddress again. The receiver keeps no retry count, so
			// every code 0 result triggers another call.
			if (resultCode == 0) {
				Log.d("Address", "Location null retrying");
				fetchCurrentAddress();
			}

			// Code 1 only shows a short toast. The navigation check below still runs afterwards.
			if (resultCode == 1) {
				Toast.makeText(NotificationsClass.this,
						"Address not found, ", Toast.LENGTH_SHORT).show();
			}

			resultData.getString("address_result");

			// Runs for every result code once the code checks above have finished. If
			// addressLookupPending is set, openMapNavigation is reached even after a code 0 or
			// code 1 result.
			if (addressLookupPending) {
				openMapNavigation();
			}
		}
	}

	// Loads the order's details from the server and fills the order screen.
	public final void loadOrder() {
		// a() on loadingDialog is called on every exit path: at the end of the failure callback,
		// at the end of the response callback, and in the catch block below.
		final e_2 loadingDialog = new e_2(context);
		loadingDialog.c(e_2.b_2.SPIN_INDETERMINATE);
		loadingDialog.e = 2;
		loadingDialog.d();
		try {
			// Any exception thrown while obtaining the service or issuing the call is caught at
			// the bottom of this method. Such exceptions never reach the callbacks.
			RestaurantService nse = RetrofitProvider.getRetrofit().b(RestaurantService.class);
			// The request carries only orderId, wrapped in GenerateIdRequest. Everything shown on
			// the screen comes from the OrderListResponse handled in the anonymous callback passed
			// to N.
			nse.getManualOrderClaimStatus(new GenerateIdRequest(orderId))
					.N(new d_2<OrderListResponse>() {

						// This callback receives a Throwable. Only an IOException builds the retry
						// dialog. Any other Throwable falls through to a() and leaves the screen
						// unchanged.
						@Override
						public void a(b_2<OrderListResponse> call, Throwable t) {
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
								retry.setOnClickListener(new OnClickListener() {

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
										if (g_2.a(NotificationsClass.this)) {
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
							loadingDialog.a();
						}

						@Override
						public void b(b_2<OrderListResponse> call,
								n<OrderListResponse> response) {
							// The whole screen update depends on response.b(). When it is false,
							// nothing on screen changes and only the a() call at the end of this
							// callback runs.
							if (response.b()) {
								// Only element 0 of each list is read, so both lists must hold at
								// least one entry for get(0) to succeed.
								List<OrderDetails> dt = response.a().getOrderedList();
								List<OrderTimeline> dt2 = response.a().getOrderClaimStatusByOrderIdList();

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

								customerAddress = address.getLine1() + ", "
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
									assignedUserName = dt2.get(0).getAssignedUserName();
								} else {
									assignedUserName = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getDeliveredUserName())) {
									deliveredUserName = dt2.get(0).getDeliveredUserName();
								} else {
									deliveredUserName = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getPickedUpUserName())) {
									pickedUpUserName = dt2.get(0).getPickedUpUserName();
								} else {
									pickedUpUserName = "";
								}

								if (!TextUtils.isEmpty(dt2.get(0).getTransitUserName())) {
									transitUserName = dt2.get(0).getTransitUserName();
								} else {
									transitUserName = "";
								}

								if (!TextUtils.isEmpty(dt2.get(0).getConfirmedUserName())) {
									confirmedUserName = dt2.get(0).getConfirmedUserName();
								} else {
									confirmedUserName = "";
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
									receiptStatus = dt2.get(0).getReceipt();
								} else {
									receiptStatus = "";
								}
								if (!TextUtils.isEmpty(dt2.get(0).getSignature())) {
									signatureStatus = dt2.get(0).getSignature();
								} else {
									signatureStatus = "";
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
									orderType = dt.get(0).getOrderType();
								} else {
									orderType = "";
								}

								if (!TextUtils.isEmpty(dt.get(0).getOrderDateTime())) {
									orderDateTime = dt.get(0).getOrderDateTime();
								} else {
									orderDateTime = "";
								}
								if (!TextUtils.isEmpty(dt.get(0).getExpectedTime())) {
									expectedTime = dt.get(0).getExpectedTime();
								} else {
									expectedTime = "";
								}
								if (!TextUtils.isEmpty(dt.get(0).getExpectedDate())) {
									expectedDate = dt.get(0).getExpectedDate();
								} else {
									expectedDate = "";
								}

								// Restaurant Name
								if (!TextUtils.isEmpty(dt.get(0).getRestaurantName())) {
									restaurantName = dt.get(0).getRestaurantName();
								} else {
									restaurantName = "";
								}

								if (!TextUtils.isEmpty(dt.get(0).getRestaurantLocation())) {
									restaurantLocation = dt.get(0).getRestaurantLocation();
								} else {
									restaurantLocation = "";
								}

								paymentMode = "Cash";

								orderType = "Delivery";
								// Restaurant Name
								if (restaurantName != null) {
									if (!restaurantName.equalsIgnoreCase("")) {

										if (!TextUtils.isEmpty(restaurantLocation)) {
											restaurantTitleText.setText(restaurantName + "-" + restaurantLocation);
										} else {
											restaurantTitleText.setText(restaurantName);
										}

									} else {
										restaurantTitleText.setText("");
									}
								} else {
									restaurantTitleText.setText("");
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
								// userRole must be non-null here.
								if (orderType != null) {

									if (!orderType.equalsIgnoreCase("")) {
										if (orderType.equalsIgnoreCase("Delivery")
												|| orderType.equalsIgnoreCase("Marketing")
												|| orderType.equalsIgnoreCase("ManualOrder")) {
											actionButtonsLayout.setVisibility(View.VISIBLE);
											if (userRole.contains("Driver")) {
												assignButton.setText("Assign to me");
												assignButton.setPadding(40, 0, 40, 0);
												pickUpButton.setVisibility(View.VISIBLE);
												onTheWayButton.setVisibility(View.GONE);
												deliveredButton.setVisibility(View.VISIBLE);
												signatureButton.setVisibility(View.VISIBLE);
												cameraButton.setVisibility(View.VISIBLE);
												receiptButton.setVisibility(View.VISIBLE);

											} else {
												assignButton.setText("Assign to driver");
												assignButton.setPadding(40, 0, 40, 0);
												pickUpButton.setVisibility(View.GONE);
												onTheWayButton.setVisibility(View.GONE);
												deliveredButton.setVisibility(View.GONE);
												signatureButton.setVisibility(View.GONE);
												cameraButton.setVisibility(View.GONE);
												receiptButton.setVisibility(View.GONE);
											}
										} else {
											actionButtonsLayout.setVisibility(View.GONE);
										}
									} else {
										actionButtonsLayout.setVisibility(View.GONE);
									}
								} else {
									actionButtonsLayout.setVisibility(View.GONE);
								}
								// Html.fromHtml turns "<br/>" into a line break, and appending ""
								// converts the result to a plain String. The instructions
								// therefore appear on the line after the "Instructions:" heading.
								if (orderNotes != null) {
									if (!orderNotes.equalsIgnoreCase("")) {
										instructionsText.setVisibility(View.VISIBLE);
										String sts1 = Html.fromHtml("Instructions:<br/>")
												+ "";

										instructionsText.setText(sts1 + orderNotes);
									} else {
										instructionsText.setVisibility(View.GONE);
									}
								} else {
									instructionsText.setVisibility(View.GONE);
								}
								// The placed date is rebuilt as MM/dd/yyyy from characters 5–7,
								// 8–10 and 0–4 of orderDateTime. expectedDate must have at least
								// 10 characters for substring(0, 10).
								if (orderDateTime != null) {
									if (!orderDateTime.equals("")) {
										if (orderType.equalsIgnoreCase("Delivery")) {
											String[] a1 = orderDateTime.split("T");
											String a3 = a1[1];
											// A time part of exactly "00:00:00" is shown as the
											// fixed text "12:00AM" without parsing.
											if (a3.equalsIgnoreCase("00:00:00")) {
												orderTimeText.setText(Html.fromHtml(orderType + ": " + expectedTime + " "
														+ expectedDate.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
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
												orderTimeText.setText(Html.fromHtml(orderType + ": " + expectedTime + " "
														+ expectedDate.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
														+ orderDateTime.substring(5, 7) + "/" + orderDateTime.substring(8, 10) + "/" + orderDateTime.substring(0, 4) + " @ " + df_twelvehours.format(date) + "</b></small>"));
											}
										} else {
											String[] a1 = orderDateTime.split("T");
											String a3 = a1[1];
											if (a3.equalsIgnoreCase("00:00:00")) {
												orderTimeText.setText(Html.fromHtml(orderType + ": " + expectedTime + " "
														+ expectedDate.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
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
												orderTimeText.setText(Html.fromHtml(orderType + ": " + expectedTime + " "
														+ expectedDate.substring(0, 10) + "<br/><b><small>Order Placed:<br/>"
														+ orderDateTime.substring(5, 7) + "/" + orderDateTime.substring(8, 10) + "/" + orderDateTime.substring(0, 4) + " @ " + df_twelvehours.format(date) + "</b></small>"));
											}
										}
									} else {
										// With no placed time available, only the expected time
										// and the first ten characters of expectedDate are shown.
										if (orderType.equalsIgnoreCase("Delivery")) {
											orderTimeText.setText(orderType + ": " + expectedTime + " "
													+ expectedDate.substring(0, 10));
										} else {
											orderTimeText.setText(orderType + ": " + expectedTime + " "
													+ expectedDate.substring(0, 10));
										}
									}
								} else if (orderType.equalsIgnoreCase("Delivery")) {
									orderTimeText.setText(orderType + ": " + expectedTime + " "
											+ expectedDate.substring(0, 10));
								} else {
									orderTimeText.setText(orderType + ": " + expectedTime + " "
											+ expectedDate.substring(0, 10));
								}
								// Payment text depends only on paymentMode: "Cash" shows NOT PAID
								// and the collect button, and any other mode shows PAID. The three
								// state buttons then mark exactly one step as current.
								if(!TextUtils.isEmpty(orderStatus)) {
									if (orderStatus.equalsIgnoreCase("Completed")) {
										if (!TextUtils.isEmpty(paymentMode)) {
											if (paymentMode.equalsIgnoreCase("Cash")) {
												paymentStatusText.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
												paymentStatusText.setTextColor(Color.BLACK);
												collectMoneyButton.setVisibility(View.VISIBLE);
											} else {
												paymentStatusText.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
												paymentStatusText.setTextColor(Color.WHITE);
												paymentStatusText.setGravity(Gravity.CENTER);
												collectMoneyButton.setVisibility(View.GONE);

											}
										}
										receivedStateButton.setBackgroundResource(R.drawable.state_by_circle);
										confirmedStateButton.setBackgroundResource(R.drawable.state_by_circle);
										completedStateButton.setBackgroundResource(R.drawable.current_state_by_circle);
										// The state buttons' text is made transparent so only the
										// circle drawable is visible.
										completedStateButton.setTextColor(Color.TRANSPARENT);
										receivedStateButton.setTextColor(Color.TRANSPARENT);
										confirmedStateButton.setTextColor(Color.TRANSPARENT);

									} else {

										if (!TextUtils.isEmpty(paymentMode)) {
											if (paymentMode.equalsIgnoreCase("Cash")) {
												paymentStatusText.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
												paymentStatusText.setTextColor(Color.BLACK);
												collectMoneyButton.setVisibility(View.VISIBLE);
											} else {
												paymentStatusText.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
												paymentStatusText.setTextColor(Color.WHITE);
												collectMoneyButton.setVisibility(View.GONE);
											}
										}
										// "Order Received" and "Claimed" both mark the first
										// circle and "Confirmed" marks the second. Any other
										// non-empty status marks the last circle.
										if (orderStatus.equalsIgnoreCase("Order Received") || orderStatus.equalsIgnoreCase("Claimed")) {
											receivedStateButton.setBackgroundResource(R.drawable.current_state_by_circle);
											confirmedStateButton.setBackgroundResource(R.drawable.state_by_circle);
											completedStateButton.setBackgroundResource(R.drawable.state_by_circle);
											receivedStateButton.setTextColor(Color.TRANSPARENT);
											confirmedStateButton.setTextColor(Color.TRANSPARENT);
											completedStateButton.setTextColor(Color.TRANSPARENT);
										} else if (orderStatus.equalsIgnoreCase("Confirmed")) {
											receivedStateButton.setBackgroundResource(R.drawable.state_by_circle);
											confirmedStateButton.setBackgroundResource(R.drawable.current_state_by_circle);
											completedStateButton.setBackgroundResource(R.drawable.state_by_circle);
											receivedStateButton.setTextColor(Color.TRANSPARENT);
											confirmedStateButton.setTextColor(Color.TRANSPARENT);
											completedStateButton.setTextColor(Color.TRANSPARENT);
										} else {
											receivedStateButton.setBackgroundResource(R.drawable.state_by_circle);
											confirmedStateButton.setBackgroundResource(R.drawable.state_by_circle);
											receivedStateButton.setTextColor(Color.TRANSPARENT);
											confirmedStateButton.setTextColor(Color.TRANSPARENT);
											completedStateButton.setBackgroundResource(R.drawable.current_state_by_circle);
											completedStateButton.setTextColor(Color.TRANSPARENT);
										}

									}
								}
								// Replaces the title chosen earlier with the name and location
								// joined by a hyphen, whatever the location holds.
								restaurantTitleText.setText(restaurantName + "-" + restaurantLocation);

								customerLabel.setText("Customer: ");
								if (orderStatus != null) {
									if (!orderStatus.equalsIgnoreCase("")) {
										if (orderStatus.equalsIgnoreCase("Confirmed")) {
											acceptButton.setVisibility(View.GONE);
										}
									}
								}
								// A second pass over the action buttons that overrides the first.
								// It also requires a non-empty userRole and changes the assign
								// label to "Assigned" once assignedUserName is set.
								if (orderType != null) {
									if (!orderType.equalsIgnoreCase("")) {
										if (orderType.equalsIgnoreCase("Delivery")
												|| orderType.equalsIgnoreCase("Marketing")
												|| orderType.equalsIgnoreCase("ManualOrder")) {
											actionButtonsLayout.setVisibility(View.VISIBLE);
											if (userRole != null) {
												if (!userRole.equalsIgnoreCase("")) {
													if (userRole.contains("Driver")) {
														if (!assignedUserName.equalsIgnoreCase("")) {
															assignButton.setText("Assigned");
															assignButton.setPadding(40, 0, 40, 0);
														} else {
															assignButton.setText("Assign to me");
															assignButton.setPadding(40, 0, 40, 0);
														}
														pickUpButton.setVisibility(View.VISIBLE);
														onTheWayButton.setVisibility(View.GONE);
														deliveredButton.setVisibility(View.VISIBLE);
														signatureButton.setVisibility(View.VISIBLE);
														cameraButton.setVisibility(View.VISIBLE);
														receiptButton.setVisibility(View.VISIBLE);

													} else {
														if (!assignedUserName.equalsIgnoreCase("")) {
															assignButton.setText("Assigned");
															assignButton.setPadding(40, 0, 40, 0);
														} else {
															assignButton.setText("Assign to driver");
															assignButton.setPadding(40, 0, 40, 0);
														}
														pickUpButton.setVisibility(View.GONE);
														onTheWayButton.setVisibility(View.GONE);
														deliveredButton.setVisibility(View.GONE);
														signatureButton.setVisibility(View.GONE);
														cameraButton.setVisibility(View.GONE);
														receiptButton.setVisibility(View.GONE);

													}
												}
											}
										} else {
											actionButtonsLayout.setVisibility(View.GONE);
										}
									} else {
										actionButtonsLayout.setVisibility(View.GONE);
									}
								} else {
									actionButtonsLayout.setVisibility(View.GONE);
								}

								System.out.println("Payment_mode " + paymentMode);
								// For PayPal, the amount is shown as a deduction. Symbol "$" and
								// amount "12.50" give "-$12.50".
								if (paymentMode != null) {
									if (!paymentMode.equalsIgnoreCase("")) {
										if (paymentMode.equalsIgnoreCase("PayPal")) {
											paypalRow.setVisibility(View.VISIBLE);
											paypalTransactionText.setText(paypalTransactionId);
											paypalAmountText.setText("-" + currencySymbol + paypalAmount);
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
								if (assignedUserName.equalsIgnoreCase("")
										&& receiptStatus.equalsIgnoreCase("false")
										&& signatureStatus.equalsIgnoreCase("false")
										&& pickedUpUserName.equalsIgnoreCase("")
										&& transitUserName.equalsIgnoreCase("")) {
									// setBackgroundResource can replace a view's padding with the
									// drawable's padding. That is why every background change
									// below is followed by setPadding(40, 0, 40, 0) to keep the
									// same horizontal inset.
									assignButton.setBackgroundResource(R.drawable.withdraw_layer);
									assignButton.setTextColor(Color.WHITE);
									assignButton.setPadding(40, 0, 40, 0);
									confirmButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton.setTextColor(Color.WHITE);
									confirmButton.setPadding(40, 0, 40, 0);
									receiptButton.setBackgroundResource(R.drawable.billing_btn_layer);
									receiptButton.setPadding(40, 0, 40, 0);
									// The receipt, signature and camera buttons are made
									// unclickable until later steps turn them back on.
									receiptButton.setClickable(false);
									signatureButton.setBackgroundResource(R.drawable.billing_btn_layer);
									signatureButton.setPadding(40, 0, 40, 0);
									signatureButton.setClickable(false);
									cameraButton.setBackgroundResource(R.drawable.billing_btn_layer);
									cameraButton.setPadding(40, 0, 40, 0);
									cameraButton.setClickable(false);
									pickUpButton.setBackgroundResource(R.drawable.billing_btn_layer);
									pickUpButton.setPadding(40, 0, 40, 0);
									onTheWayButton.setBackgroundResource(R.drawable.billing_btn_layer);
									onTheWayButton.setPadding(40, 0, 40, 0);
									collectMoneyButton.setBackgroundResource(R.drawable.billing_btn_layer);
									collectMoneyButton.setPadding(40, 0, 40, 0);
									deliveredButton.setBackgroundResource(R.drawable.billing_btn_layer);
									deliveredButton.setPadding(40, 0, 40, 0);
								}
								// These blocks run in sequence, and later blocks overwrite earlier
								// styling of the same button, so reordering them changes the final
								// look. Assignment turns the assign button green, enables the
								// receipt button and adds the assigned row to the timeline.
								if (!assignedUserName.equalsIgnoreCase("")) {
									assignButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									assignButton.setText("Assigned");
									assignButton.setTextColor(Color.WHITE);
									assignButton.setPadding(40, 0, 40, 0);
									confirmButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton.setTextColor(Color.WHITE);
									confirmButton.setPadding(40, 0, 40, 0);
									receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
									receiptButton.setTextColor(Color.WHITE);
									receiptButton.setPadding(40, 0, 40, 0);
									receiptButton.setClickable(true);
									pickUpButton.setBackgroundResource(R.drawable.withdraw_layer);
									pickUpButton.setTextColor(Color.WHITE);
									pickUpButton.setPadding(40, 0, 40, 0);
									// formatDateTime turns the stored timestamp into the text
									// shown in the timeline row.
									String time = NotificationsClass.formatDateTime(NotificationsClass.this, assignedDateTime);
									timelineTitle.setVisibility(View.VISIBLE);
									timelineRow.setVisibility(View.VISIBLE);
									assignedRow.setVisibility(View.VISIBLE);
									assignedByText.setText(assignedUserName);
									assignedTimeText.setText(time);
								}
								// A stored receipt enables the receipt button even when nobody is
								// assigned.
								if (receiptStatus.equalsIgnoreCase("true")) {
									receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
									receiptButton.setTextColor(Color.WHITE);
									receiptButton.setPadding(40, 0, 40, 0);
									receiptButton.setClickable(true);
								}
								// Pick-up enables the signature and camera buttons and styles the
								// remaining delivery steps as available.
								if (!pickedUpUserName.equalsIgnoreCase("")) {
									pickUpButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									pickUpButton.setTextColor(Color.WHITE);
									pickUpButton.setPadding(40, 0, 40, 0);
									String time = NotificationsClass.formatDateTime(NotificationsClass.this, pickedUpDateTime);
									timelineTitle.setVisibility(View.VISIBLE);
									timelineRow.setVisibility(View.VISIBLE);
									pickedUpRow.setVisibility(View.VISIBLE);
									pickedUpByText.setText(pickedUpUserName);
									pickedUpTimeText.setText(time);
									confirmButton.setBackgroundResource(R.drawable.withdraw_layer);
									confirmButton.setTextColor(Color.WHITE);
									confirmButton.setPadding(40, 0, 40, 0);
									signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
									signatureButton.setTextColor(Color.WHITE);
									signatureButton.setPadding(40, 0, 40, 0);
									signatureButton.setClickable(true);
									cameraButton.setBackgroundResource(R.drawable.withdraw_layer);
									cameraButton.setTextColor(Color.WHITE);
									cameraButton.setPadding(40, 0, 40, 0);
									cameraButton.setClickable(true);
									onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
									onTheWayButton.setTextColor(Color.WHITE);
									onTheWayButton.setPadding(40, 0, 40, 0);
									collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
									collectMoneyButton.setTextColor(Color.WHITE);
									collectMoneyButton.setPadding(40, 0, 40, 0);
									deliveredButton.setBackgroundResource(R.drawable.withdraw_layer);
									deliveredButton.setTextColor(Color.WHITE);
									deliveredButton.setPadding(40, 0, 40, 0);
								}
								if (!transitUserName.equalsIgnoreCase("")) {
									onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									onTheWayButton.setTextColor(Color.WHITE);
									onTheWayButton.setPadding(40, 0, 40, 0);
								}
								// Once a signature exists, the button's label switches to viewing
								// it and the button stays clickable.
								if (signatureStatus.equalsIgnoreCase("true")) {
									signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
									signatureButton.setText("View Signature");
									signatureButton.setTextColor(Color.WHITE);
									signatureButton.setPadding(40, 0, 40, 0);
									signatureButton.setClickable(true);
								}
								// The confirmed timeline row appears only when a confirming user
								// is recorded.
								if (!confirmedUserName.equalsIgnoreCase("")) {
									String time = NotificationsClass.formatDateTime(NotificationsClass.this, confirmedDateTime);
									confirmButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton.setText("Confirmed");
									confirmButton.setTextColor(Color.WHITE);
									confirmButton.setPadding(40, 0, 40, 0);
									timelineTitle.setVisibility(View.VISIBLE);
									timelineRow.setVisibility(View.VISIBLE);
									confirmedRow.setVisibility(View.VISIBLE);
									confirmedByText.setText(confirmedUserName);
									confirmedTimeText.setText(time);
								} else {
									confirmButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									confirmButton.setText("Confirmed");
									confirmButton.setTextColor(Color.WHITE);
									confirmButton.setPadding(40, 0, 40, 0);
								}
								// After a delay notice, the notify-delay button is hidden so it
								// cannot be sent twice from this screen.
								if (!notifiedDelayUserName.equalsIgnoreCase("")) {
									notifyDelayButton.setVisibility(View.GONE);
									String time = NotificationsClass.formatDateTime(NotificationsClass.this, notifiedDelayDateTime);
									timelineTitle.setVisibility(View.VISIBLE);
									timelineRow.setVisibility(View.VISIBLE);
									notifiedDelayRow.setVisibility(View.VISIBLE);
									notifiedDelayByText.setText(notifiedDelayUserName);
									notifiedDelayTimeText.setText(time);
								}
								if (!deliveredUserName.equalsIgnoreCase("")) {
									deliveredButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									String time = NotificationsClass.formatDateTime(NotificationsClass.this, deliveredDateTime);
									timelineTitle.setVisibility(View.VISIBLE);
									timelineRow.setVisibility(View.VISIBLE);
									deliveredRow.setVisibility(View.VISIBLE);
									deliveredByText.setText(deliveredUserName);
									deliveredTimeText.setText(time);
									// green when delivered within the expected time, red when late
									if (expectedTime.compareTo(time) >= 0) {
										deliveredByText.setTextColor(Color.GREEN);
										deliveredTimeText.setTextColor(Color.GREEN);
										deliveredLabel.setTextColor(Color.GREEN);
									} else {
										deliveredByText.setTextColor(Color.RED);
										deliveredTimeText.setTextColor(Color.RED);
										deliveredLabel.setTextColor(Color.RED);
									}
								}
								// Completion reuses the delivered row. When both users are set,
								// the completing user and time replace the delivered ones shown
								// above.
								if (!completedUserName.equalsIgnoreCase("")) {
									String time = NotificationsClass.formatDateTime(NotificationsClass.this, completedDateTime);
									timelineTitle.setVisibility(View.VISIBLE);
									timelineRow.setVisibility(View.VISIBLE);
									deliveredRow.setVisibility(View.VISIBLE);
									deliveredByText.setText(completedUserName);
									deliveredTimeText.setText(time);
									if (expectedTime.compareTo(time) >= 0) {
										deliveredByText.setTextColor(Color.GREEN);
										deliveredTimeText.setTextColor(Color.GREEN);
										deliveredLabel.setTextColor(Color.GREEN);
									} else {
										deliveredByText.setTextColor(Color.RED);
										deliveredTimeText.setTextColor(Color.RED);
										deliveredLabel.setTextColor(Color.RED);
									}
									// Marks the completed circle as current even if the status
									// branch earlier chose a different circle.
									receivedStateButton.setBackgroundResource(R.drawable.state_by_circle);
									confirmedStateButton.setBackgroundResource(R.drawable.state_by_circle);
									completedStateButton.setBackgroundResource(R.drawable.current_state_by_circle);
									completedStateButton.setTextColor(Color.TRANSPARENT);
									receivedStateButton.setTextColor(Color.TRANSPARENT);
									confirmedStateButton.setTextColor(Color.TRANSPARENT);
									collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									collectMoneyButton.setText("Collect Money");
									collectMoneyButton.setTextColor(Color.WHITE);
									collectMoneyButton.setPadding(40, 0, 40, 0);
									deliveredButton.setBackgroundResource(R.drawable.withdraw_layer_green);
									deliveredButton.setTextColor(Color.WHITE);
									deliveredButton.setPadding(40, 0, 40, 0);
								}
								// orderStatus must be non-null here. loadOrders is called only
								// when manualOrderFlag is non-empty.
								if (orderStatus.equalsIgnoreCase("Completed")) {
									receiptsLabel.setVisibility(View.VISIBLE);
									signatureLabel.setVisibility(View.VISIBLE);
									if (manualOrderFlag != null && !manualOrderFlag.equalsIgnoreCase("")) {
										String orderKind = manualOrderFlag.equalsIgnoreCase("Yes") ? "ManualOrder"
												: "NormalOrder";
										NotificationsClass.loadOrders(NotificationsClass.this, orderKind, orderId);
									}
									// "true" shows the receipt gallery. "false", empty or null
									// shows the no-receipt text. Any other value leaves both views
									// unchanged.
									if (receiptStatus != null) {
										if (!receiptStatus.equalsIgnoreCase("")) {
											if (receiptStatus.equalsIgnoreCase("true")) {
												receiptGallery.setVisibility(View.VISIBLE);
												noReceiptText.setVisibility(View.GONE);
											} else if (receiptStatus.equalsIgnoreCase("false")) {
												receiptGallery.setVisibility(View.GONE);
												noReceiptText.setVisibility(View.VISIBLE);
											}
										} else {
											receiptGallery.setVisibility(View.GONE);
											noReceiptText.setVisibility(View.VISIBLE);
										}
									} else {
										receiptGallery.setVisibility(View.GONE);
										noReceiptText.setVisibility(View.VISIBLE);
									}
									// Same rule as for receipts: "true" shows the signature image,
									// and "false", empty or null shows the no-signature text.
									if (signatureStatus != null) {
										if (!signatureStatus.equalsIgnoreCase("")) {
											if (signatureStatus.equalsIgnoreCase("true")) {
												noSignatureText.setVisibility(View.GONE);
												signatureImage.setVisibility(View.VISIBLE);
											} else if (signatureStatus.equalsIgnoreCase("false")) {
												noSignatureText.setVisibility(View.VISIBLE);
												signatureImage.setVisibility(View.GONE);
											}
										} else {
											noSignatureText.setVisibility(View.VISIBLE);
											signatureImage.setVisibility(View.GONE);
										}
									} else {
										noSignatureText.setVisibility(View.VISIBLE);
										signatureImage.setVisibility(View.GONE);
									}
								}

								System.out.println("Order_type " + orderType);
								// Marketing orders hide the customer, restaurant and bill sections
								// and show only the marketing table with its total.
								if (orderType.equalsIgnoreCase("Marketing")) {
									customerLayout.setVisibility(View.GONE);
									billLayout.setVisibility(View.GONE);
									marketingTable.setVisibility(View.VISIBLE);
									customerDivider.setVisibility(View.GONE);
									customerLabel.setVisibility(View.GONE);
									customerAddressText.setVisibility(View.GONE);
									customerPhoneText.setVisibility(View.GONE);
									customerHeading.setVisibility(View.GONE);

									restaurantNameText.setVisibility(View.GONE);
									restaurantInfoText.setVisibility(View.GONE);
									restaurantPhoneText.setVisibility(View.GONE);
									restaurantHeading.setVisibility(View.GONE);
									itemsHeading.setVisibility(View.GONE);
									customerLabel.setVisibility(View.GONE);
									customerPhoneText.setVisibility(View.GONE);
									customerAddressText.setVisibility(View.GONE);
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
										noteText.setText("NOTE: " + placeNote);
									else
										noteText.setVisibility(View.GONE);
								} else {
									billLayout.setVisibility(View.VISIBLE);
									marketingRow.setVisibility(View.GONE);
									marketingTotalRow.setVisibility(View.GONE);
									marketingLabel.setVisibility(View.GONE);
									marketingDivider.setVisibility(View.GONE);
									marketingDivider2.setVisibility(View.GONE);

									customerHeading.setVisibility(View.VISIBLE);
									// customerAddress is always built with ", " separators, so it
									// is never empty here. The address is always shown and copied
									// into deliveryAddress.
									if (customerAddress != null) {
										if (!customerAddress.equalsIgnoreCase("")) {
											customerAddressText.setVisibility(View.VISIBLE);
											customerAddressText.setText(customerAddress);
											deliveryAddress = customerAddress;
										} else {
											customerAddressText.setVisibility(View.GONE);
											customerAddressText.setText("");
										}
									} else {
										customerAddressText.setVisibility(View.GONE);
										customerAddressText.setText("");
									}
									// phoneNumber is set to null when there is no customer phone,
									// so any later use of it has to check for null.
									if (customerPhone != null) {
										if (!customerPhone.equalsIgnoreCase("")) {
											customerPhoneText.setVisibility(View.VISIBLE);
											customerPhoneText.setText(customerPhone);
											phoneNumber = customerPhone;
										} else {
											customerPhoneText.setVisibility(View.GONE);
											customerPhoneText.setText("");
											phoneNumber = null;
										}
									} else {
										customerPhoneText.setVisibility(View.GONE);
										customerPhoneText.setText("");
										phoneNumber = null;
									}
									restaurantHeading.setVisibility(View.VISIBLE);
									// A blank name hides the name row and clears the screen title.
									if (restaurantName != null) {
										if (!restaurantName.equalsIgnoreCase("")) {
											restaurantNameText.setVisibility(View.VISIBLE);
											restaurantNameText.setText(restaurantName);
										} else {
											restaurantNameText.setVisibility(View.GONE);
											restaurantTitleText.setText("");
										}
									} else {
										restaurantNameText.setVisibility(View.GONE);
										restaurantTitleText.setText("");
									}
									// The restaurant info line is always hidden and cleared in
									// this layout.
									restaurantInfoText.setVisibility(View.GONE);
									restaurantInfoText.setText("");
									if (restaurantPhone != null) {
										if (!restaurantPhone
												.equalsIgnoreCase("")) {
											restaurantPhoneText.setVisibility(View.VISIBLE);
											restaurantPhoneText.setText(restaurantPhone);

										} else {
											restaurantPhoneText.setVisibility(View.GONE);
											restaurantPhoneText.setText("");
										}
									} else {
										restaurantPhoneText.setVisibility(View.GONE);
										restaurantPhoneText.setText("");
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
									taxesText.setText(currencySymbol + totalamt);
									// The delivery fee row is hidden when the fee is empty or
									// exactly the text "0.00".
									if (deliveryFee != null && !deliveryFee.equalsIgnoreCase("") && !deliveryFee.equalsIgnoreCase("0.00")) {
										totalamt = decim.format(Double
												.parseDouble(deliveryFee));
										deliveryFeeRow.setVisibility(View.VISIBLE);
										deliveryFeeText.setText(currencySymbol + totalamt);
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
											mileageText.setText(currencySymbol + totalamt);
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
											totalPriceText.setText(currencySymbol + totalamt);
										} else {
											totalPriceText.setVisibility(View.GONE);
										}
									} else {
										totalPriceText.setVisibility(View.GONE);
									}

									if (subTotal != null) {
										if (!subTotal.equalsIgnoreCase("")) {
											totalamt = decim
													.format(Double
															.parseDouble(subTotal));
											subTotalText.setText(currencySymbol + totalamt);
										} else {
											subTotalText.setVisibility(View.GONE);
										}
									} else {
										subTotalText.setVisibility(View.GONE);
									}
								}
							}
							// Reached whether or not response.b() was true, so loadingDialog ends
							// the same way in both cases.
							loadingDialog.a();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog.a();
		}

	}
}
