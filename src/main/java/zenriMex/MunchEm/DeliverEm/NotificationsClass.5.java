/*
 * Shows the full details of one order. loadOrderDetails fetches the order through a Retrofit
 * RestaurantService call. The callback copies the first order-detail record and the first
 * claim-status record into the activity's String fields, then draws prices, addresses, item rows,
 * the handling timeline and the workflow buttons from those fields. orderId, orderStatus, roleName
 * and manualOrderFlag must be set before the call, because the callback reads them. A network
 * failure opens a retry dialog that calls loadOrderDetails again. A successful load ends by
 * attaching map-direction listeners.
 */
package zenriMex.MunchEm.DeliverEm;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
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

import app.util.DebugLog;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import ecloud.app.data.model.CompanyAddress;
import app.order.model2.DeliveryAddress;
import app.order.model2.NamedEntity;
import ecloud.app.data.model.OptionValue;
import ecloud.app.data.model.OptionValueEntry;
import ecloud.app.data.model.OptionValueGroup;
import app.order.model2.OrderDetails;
import app.order.model2.OrderInfo;
import app.order.model2.OrderItem;
import app.order.model2.OrderItemOption;
import app.order.model2.OrderTimelineDetail;
import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.ui.LocationService2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose public fields hold both the view references and the parsed order state, declared
 * as a View.OnClickListener. Most String fields are filled inside the response callback just
 * before the views read them. Fields the callback reads but never writes, such as orderStatus,
 * roleName, locationName or manualOrderFlag, keep whatever value they had when loadOrderDetails
 * was called.
 */
public class NotificationsClass extends Activity implements View.OnClickListener {
    public ImageView signatureImage;
    /**
     * Status text compared, ignoring case, with "Order Received", "Claimed", "Confirmed" and
     * "Completed" to pick claim visibility and the three-step progress display. The response does
     * not fill it, and the callback calls equalsIgnoreCase on it directly, so it must be non-null
     * before loadOrderDetails runs.
     */
    public String orderStatus;
    public TextView subtotalView;
    public String createdDate;
    public TextView taxView;
    public TextView taxLabel;
    public TextView totalView;
    public String locationId;
    public TextView deliveryFeeView;
    public String signifydStatus;
    public TextView claimLabel;
    public String restaurantName;
    public String deliveryAddress;
    public TextView tipView;
    public String storeLocationName;
    public String claimedUserName;
    public TableRow deliveryFeeRow;
    public String paymentMode;
    /**
     * Overwritten for each item row with that item's price as a double, commas removed. After the
     * loop it holds the last item's price: "1,299.00" gives 1299.0.
     */
    public double itemPrice;
    public TableRow orderInstructionRow;
    /**
     * Read when the response arrives to fill the "Location Name: " line. A null or empty value
     * leaves the label on its own.
     */
    public String locationName;
    public TableRow tipRow;
    /**
     * Read when the response arrives to fill the "Phone: " line. A null or empty value leaves the
     * label on its own.
     */
    public String locationPhone;
    public LinearLayout deliveryLayout;
    public TextView otherChargeView;
    public TextView restaurantTitleView;
    public TableRow otherChargeRow;
    public TableLayout itemsTable;
    public String deliveryInstructions;
    public String userOrderNotes;
    /**
     * Context used for the loading spinner and for every TableRow and TextView built per item. It
     * has to be non-null before loadOrderDetails runs.
     */
    public Context mContext;
    public String otherCharge;
    public String notifiedDelayDateTime;
    public TableRow.LayoutParams rowLayoutParams;
    public String pickedUpDateTime;
    public ImageView restaurantDirectionsButton;
    public String completedDateTime;
    public ImageView customerDirectionsButton;
    public String confirmedDateTime;
    public String deliveredDateTime;
    public Gallery receiptGallery;
    public String claimedDateTime;
    public TextView timelineHeading;
    public String assignedDateTime;
    public TextView claimedByView;
    /**
     * Text flag. The VIP line appears only when it equals "true", ignoring case. Any other value,
     * null included, hides that line.
     */
    public String vipCustomer;
    public TextView claimedTimeView;
    public String assignedUserName;
    public String creditCardName;
    public TextView assignedByView;
    public String completedUserName;
    public String cardLastDigits;
    public TextView assignedTimeView;
    public String pickedUpUserName;
    public String orderFrom;
    public TextView confirmedByView;
    public Button assignButton;
    public String transitUserName;
    public String orderSource;
    public TextView confirmedTimeView;
    public Button confirmButton;
    public String confirmedUserName;
    public TextView pickedUpByView;
    public Button pickUpButton;
    public String deliveredUserName;
    public String extraNote;
    public TextView pickedUpTimeView;
    public Button transitButton;
    /**
     * Receipt value from the claim-status record, kept as text. The button and gallery logic test
     * it against "true" and "false". An empty value matches neither, so it skips the first button
     * block and shows the no-receipt text.
     */
    public String receiptFlag;
    public TextView signifydStatusView;
    public TextView notifiedDelayByView;
    public Button completeButton;
    /**
     * Signature value from the claim-status record, kept as text. It is tested against "true" and
     * "false" the same way as receiptFlag, and it decides both the button label and which of the
     * signature image or the no-signature text is visible.
     */
    public String signatureFlag;
    public TextView vipCustomerView;
    public TextView notifiedDelayTimeView;
    public Button receiptButton;
    public String notifiedDelayUserName;
    public TextView creditCardNameView;
    public TextView deliveredLabelView;
    public Button signatureButton;
    /**
     * Symbol put in front of every money amount on the screen. It is worked out again from
     * currencyCode on each successful response.
     */
    public String currency;
    public TextView cardDigitsView;
    public TextView deliveredByView;
    public Button attachButton;
    public String currencyCode;
    public TextView orderFromView;
    public TextView restaurantNameView;
    public Button stepOneButton;
    public String restaurantPhone;
    public TextView orderSourceView;
    public TextView restaurantAddressView;
    public Button stepTwoButton;
    public TextView extraNoteView;
    public TextView restaurantPhoneView;
    public Button stepThreeButton;
    public TextView deliveredTimeView;
    public Button actionButton;
    public TableRow timelineRow;
    public Button optionsButton;
    /**
     * Set to "0" when the response has no value, so the tax step can compare it with "0" and
     * "0.00" and parse it without a null check.
     */
    public String convenienceFee;
    public TextView customerNameView;
    public TableRow claimedRow;
    public Button claimButton;
    /**
     * Holds the customer's phone number, or null, not "", when the response has none.
     */
    public String customerPhone;
    public TextView customerPhoneView;
    public TableRow assignedRow;
    public Button moreButton;
    public TextView deliveryAddressView;
    public TableRow confirmedRow;
    public Button notifyDelayButton;
    public String orderId;
    public TextView deliveryInstructionsView;
    public TableRow pickedUpRow;
    public Button collectMoneyButton;
    public TextView userOrderNotesView;
    public TableRow notifiedDelayRow;
    public TextView customerNameHeader;
    public TextView orderInstructionView;
    public TableRow deliveredRow;
    public TextView deliverByView;
    /**
     * Read on delivery orders. "Yes", ignoring case, selects the manual kind passed to
     * loadOrderByType. Null or empty makes no call.
     */
    public String manualOrderFlag;
    public TextView locationPhoneView;
    public TextView infoView;
    public TextView locationNameView;
    public TextView paymentStatusView;
    /**
     * Role text checked with a case-sensitive contains("Driver") when the order is a delivery. It
     * must be non-null whenever a delivery order is shown.
     */
    public String roleName;
    public TextView receiptHeaderView;
    public TextView noSignatureView;
    public String orderType;
    public TextView signatureHeaderView;
    /**
     * Promised delivery time from the response. It is shown in the "Deliver by" line and compared
     * as text with the formatted completed and delivered times to colour the delivered row.
     */
    public String deliveryTime;
    /**
     * The no-internet retry dialog. It lives in a field so that the retry click listener, which is
     * created before the dialog exists, can dismiss it when tapped.
     */
    public AlertDialog dialog;
    public TextView noReceiptView;
    public String deliveryDate;
    public Dialog progressDialog;
    /**
     * Elapsed-realtime timestamp, in milliseconds, of the last retry tap that was accepted. It
     * starts at 0 and elapsedRealtime counts from boot, so the first tap passes the two-second
     * check unless the device booted less than two seconds earlier.
     */
    public long lastClickTime = 0L;

    /**
     * Starts an asynchronous fetch of the order named by orderId and returns at once. All drawing
     * happens in the callback. Each call shows its own spinner. The callback dismisses it on
     * failure, on an unusable response, or once drawing is done. The retry dialog calls this
     * method again, and each successful run rebuilds the item table from scratch.
     */
    public void loadOrderDetails() {
        Context context = mContext;
        // The spinner is a local captured by the anonymous callback. Each retry builds a new one,
        // so dismissing the spinner in one callback never touches the spinner of another call.
        LoadingDialog onTheWayDialog = new LoadingDialog(context);
        onTheWayDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        onTheWayDialog.mode = 2;
        onTheWayDialog.show();

        // A new service proxy is created on every call from the Retrofit instance that
        // RetrofitProvider returns. Retrofit builds the implementation of the RestaurantService
        // interface at run time.
        RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
        // orderId is the only argument that changes between calls. The other arguments are fixed
        // literals passed as they stand.
        Call<OrderInfo> orderCall = restaurantService.getOrderInfo(
                "YOUR_API_KEY",
                orderId,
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
                // detail list and of the claim-status list is read, so the claim-status list must
                // also be non-empty.
                if (response.isSuccessful() && response.body().getOrderDetailsList() != null && response.body().getOrderDetailsList().size() != 0) {

                    List<OrderDetails> list = response.body().getOrderDetailsList();
                    // OBJECT holds the claim-status records. Its first entry supplies every
                    // timeline name and time, the delivery instructions, and the receipt and
                    // signature flags.
                    List<OrderTimelineDetail> OBJECT = response.body().getOrderClaimStatusList();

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

                    if (!TextUtils.isEmpty(list.get(0).getSignifydStatus()))
                        signifydStatus = list.get(0).getSignifydStatus();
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
                        assignedUserName = OBJECT.get(0).getAssignedUserName();
                    else
                        assignedUserName = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getCompletedUserName()))
                        completedUserName = OBJECT.get(0).getCompletedUserName();
                    else
                        completedUserName = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getPickedUpUserName()))
                        pickedUpUserName = OBJECT.get(0).getPickedUpUserName();
                    else
                        pickedUpUserName = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getTransitUserName()))
                        transitUserName = OBJECT.get(0).getTransitUserName();
                    else
                        transitUserName = "";

                    if (!TextUtils.isEmpty(OBJECT.get(0).getConfirmedUserName()))
                        confirmedUserName = OBJECT.get(0).getConfirmedUserName();
                    else
                        confirmedUserName = "";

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

                    if (!TextUtils.isEmpty(OBJECT.get(0).getClaimedDateTime()))
                        claimedDateTime = OBJECT.get(0).getClaimedDateTime();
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
                    if (!TextUtils.isEmpty(OBJECT.get(0).getDeliveryInstructions()))
                        deliveryInstructions = OBJECT.get(0).getDeliveryInstructions();
                    else
                        deliveryInstructions = "";

                    if (!TextUtils.isEmpty(list.get(0).getOtherCharge()))
                        otherCharge = list.get(0).getOtherCharge();
                    else
                        otherCharge = "";

                    if (!TextUtils.isEmpty(list.get(0).getOrderType()))
                        orderType = list.get(0).getOrderType();
                    else
                        orderType = "";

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

                    if (!TextUtils.isEmpty(list.get(0).getDeliveryDate()))
                        deliveryDate = list.get(0).getDeliveryDate();
                    else
                        deliveryDate = "";

                    if (!TextUtils.isEmpty(list.get(0).getDeliveryTime()))
                        deliveryTime = list.get(0).getDeliveryTime();
                    else
                        deliveryTime = "";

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
                        orderInstructionView.setText(instructionLabel + orderInstructions);
                    } else {
                        orderInstructionRow.setVisibility(View.GONE);
                    }

                    // An empty subtotal shows only the currency symbol. Otherwise the symbol, the
                    // subtotal and the view go to a DebugLog helper.
                    if (!TextUtils.isEmpty(subtotal)) {
                        DebugLog.appendPairAndSetText(new StringBuilder(), currency, subtotal, subtotalView);
                    } else {
                        subtotalView.setText(currency);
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
                    CompanyAddress companyAddress = list.get(0).getCompanyAddress();
                    String address = companyAddress.getAddress();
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
                    restaurantAddressView.setText(restaurantAddress);

                    if (!TextUtils.isEmpty(restaurantPhone)) {
                        restaurantPhoneView.setText(restaurantPhone);
                    } else {
                        restaurantPhoneView.setText("");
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
                        taxView.setText(DebugLog.appendPairToString(new StringBuilder(), currency, formattedTax));
                    } else {
                        taxView.setText(currency);
                    }

                    // replaceAll takes a regular expression, and "," matches a literal comma, so
                    // every comma is removed: "1,234,567.8" becomes 1234567.8 before it is
                    // formatted with the "0.00" pattern.
                    if (totalPrice != null && !totalPrice.equalsIgnoreCase("")) {
                        String formattedTotal = DebugLog.decimalFormat("0.00", 2).format(Double.parseDouble(totalPrice.replaceAll(",", "")));
                        totalView.setText(DebugLog.appendPairToString(new StringBuilder(), currency, formattedTotal));
                    } else {
                        totalView.setText(currency);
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
                        otherChargeRow.setVisibility(View.VISIBLE);
                        // The other charge joins the symbol through a different DebugLog helper
                        // than the fee and tip. The symbol is already appended to the builder
                        // before the amount and view are passed in.
                        DebugLog.appendAndSetText(new StringBuilder().append(currency), otherCharge, otherChargeView);
                    } else {
                        otherChargeRow.setVisibility(View.GONE);
                    }

                    if (tip != null && !tip.equalsIgnoreCase("") && !tip.equalsIgnoreCase("0.00")) {
                        tipRow.setVisibility(View.VISIBLE);
                        DebugLog.appendPairAndSetText(new StringBuilder(), currency, tip, tipView);
                    } else {
                        tipRow.setVisibility(View.GONE);
                    }

                    // locationName and locationPhone come from fields rather than from this
                    // response. When either is null or empty, its label is shown alone, so an old
                    // value is never left in the view.
                    if (locationName != null && !locationName.equalsIgnoreCase("")) {
                        locationNameView.setText(DebugLog.startBuilder("Location Name: ").append(locationName).toString());
                    } else {
                        locationNameView.setText("Location Name: ");
                    }

                    if (locationPhone != null && !locationPhone.equalsIgnoreCase("")) {
                        locationPhoneView.setText(DebugLog.startBuilder("Phone: ").append(locationPhone).toString());
                    } else {
                        locationPhoneView.setText("Phone: ");
                    }

                    // First and last name are joined as they stand. Any literal "null" text is
                    // removed from the result before it fills both the body view and the header.
                    String customerName = fName + lName;
                    customerNameView.setText(customerName.replace("null", ""));
                    customerNameHeader.setText(customerName.replace("null", ""));

                    // customerPhone becomes null, not "", when there is no number, so code that
                    // reads the field must allow for null.
                    if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
                        customerPhoneView.setText(phoneNumber);
                        customerPhone = phoneNumber;
                    } else {
                        customerPhoneView.setText("");
                        customerPhone = null;
                    }

                    // The label goes through Html.fromHtml and string concatenation, so its <br/>
                    // becomes a plain line break before the instructions are added.
                    if (deliveryInstructions != null && !deliveryInstructions.equalsIgnoreCase("")) {
                        deliveryInstructionsView.setVisibility(View.VISIBLE);
                        String instructionsLabel = "" + Html.fromHtml("Instructions:<br/>");
                        DebugLog.appendAndSetText(DebugLog.startBuilder(instructionsLabel), deliveryInstructions, deliveryInstructionsView);
                    } else {
                        deliveryInstructionsView.setVisibility(View.GONE);
                    }

                    if (userOrderNotes != null && !userOrderNotes.equalsIgnoreCase("")) {
                        userOrderNotesView.setVisibility(View.VISIBLE);
                        // Here the whole string goes through Html.fromHtml, so only the label is
                        // coloured red. Any markup inside the notes themselves is also
                        // interpreted.
                        userOrderNotesView.setText(Html.fromHtml(DebugLog.startBuilder("<font color='#ff0000'>User Order Notes: </font>")
                                .append(userOrderNotes).toString()));
                    } else {
                        userOrderNotesView.setVisibility(View.GONE);
                    }

                    if (vipCustomer != null && !vipCustomer.equalsIgnoreCase("") && vipCustomer.equalsIgnoreCase("true")) {
                        vipCustomerView.setVisibility(View.VISIBLE);
                        vipCustomerView.setText("VIP Customer : Yes");
                    } else {
                        vipCustomerView.setVisibility(View.GONE);
                    }

                    // Each optional info line below is shown when its value is non-empty and
                    // hidden otherwise, so a view reused across loads never keeps text from an
                    // earlier order.
                    if (creditCardName != null && !creditCardName.equalsIgnoreCase("")) {
                        creditCardNameView.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Credit Card Name : "), creditCardName, creditCardNameView);
                    } else {
                        creditCardNameView.setVisibility(View.GONE);
                    }

                    if (cardLastDigits != null && !cardLastDigits.equalsIgnoreCase("")) {
                        cardDigitsView.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Card Last 4 digits :"), cardLastDigits, cardDigitsView);
                    } else {
                        cardDigitsView.setVisibility(View.GONE);
                    }

                    if (signifydStatus != null && !signifydStatus.equalsIgnoreCase("")) {
                        signifydStatusView.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Signifyd Status: "), signifydStatus, signifydStatusView);
                    } else {
                        signifydStatusView.setVisibility(View.GONE);
                    }

                    if (orderFrom != null && !orderFrom.equalsIgnoreCase("")) {
                        orderFromView.setVisibility(View.VISIBLE);
                        DebugLog.appendAndSetText(DebugLog.startBuilder("Order From :"), orderFrom, orderFromView);
                    } else {
                        orderFromView.setVisibility(View.GONE);
                    }

                    // The order source is shown as raw text, with no label.
                    if (orderSource != null && !orderSource.equalsIgnoreCase("")) {
                        orderSourceView.setVisibility(View.VISIBLE);
                        orderSourceView.setText(orderSource);
                    } else {
                        orderSourceView.setVisibility(View.GONE);
                    }

                    // Only orders whose type is "Delivery", ignoring case, show a customer
                    // address. Every other type hides the view. For delivery orders the response
                    // must include a delivery address object, because its getters are called
                    // directly.
                    if (orderType != null && !orderType.equalsIgnoreCase("") && orderType.equalsIgnoreCase("Delivery")) {
                        DeliveryAddress customerAddress = list.get(0).getDeliveryAddress();
                        String street = customerAddress.getStreet();
                        String deliveryCity = customerAddress.getCity();
                        String deliveryState = customerAddress.getState();
                        String country = customerAddress.getCountry();
                        String postalCode = customerAddress.getPostalCode();
                        String addressLine2 = customerAddress.getAddressLine2();
                        String addressLine3 = customerAddress.getAddressLine3();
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
                        deliveryAddressView.setText(deliveryAddress);
                    } else {
                        deliveryAddressView.setVisibility(View.GONE);
                    }

                    // One table row per ordered item, with its options and add-ons
                    List<OrderItem> items = response.body().getOrderDetailsList().get(0).getItems();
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
                            String price = !TextUtils.isEmpty(items.get(itemIndex).getPrice()) ? items.get(itemIndex).getPrice() : "";
                            String offerAmount;
                            String offerNote;
                            // offerAmount and offerNote are null when the item has no offer, and
                            // "" when the offer lacks that part. Both cases skip the red offer
                            // text later, because TextUtils.isEmpty treats null and "" the same.
                            if (items.get(itemIndex).getOffer() != null) {
                                if (!TextUtils.isEmpty(items.get(itemIndex).getOffer().getAmount())) {
                                    offerAmount = items.get(itemIndex).getOffer().getAmount();
                                } else {
                                    offerAmount = "";
                                }
                                if (!TextUtils.isEmpty(items.get(itemIndex).getOffer().getDescription())) {
                                    offerNote = items.get(itemIndex).getOffer().getDescription();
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
                            List<OrderItemOption> options = items.get(itemIndex).getOptions();
                            StringBuilder optionsText = new StringBuilder("");
                            if (options != null && options.size() != 0) {
                                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                                    if (!TextUtils.isEmpty(options.get(optionIndex).getName())) {
                                        // Each named option starts with its name in bold and no
                                        // separator in front. Options end up on separate lines
                                        // only because the value text before them ends in a line
                                        // break.
                                        optionsText.append(DebugLog.startBuilder("<b>").append(options.get(optionIndex).getName()).append("</b>").toString());
                                    }
                                    List<OptionValue> values = options.get(optionIndex).getValues();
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
                                                boolean empty = TextUtils.isEmpty(values.get(valueIndex).getName());
                                                if (valueIndex != 0) {
                                                    if (!empty) {
                                                        valueText = new StringBuilder();
                                                        valueText.append(", ");
                                                        valueText.append(values.get(valueIndex).getName());
                                                        optionsText.append(valueText.toString());
                                                    }
                                                } else if (!empty) {
                                                    valueText = new StringBuilder();
                                                    valueText.append(": ");
                                                    valueText.append(values.get(valueIndex).getName());
                                                    valueText.append("<br></br>");
                                                    optionsText.append(valueText.toString());
                                                }
                                            } else if (valueIndex != 0) {
                                                if (values.size() - 1 == valueIndex) {
                                                    if (!TextUtils.isEmpty(values.get(valueIndex).getName())) {
                                                        valueText = DebugLog.startBuilder(", ");
                                                        valueText.append(values.get(valueIndex).getName());
                                                        valueText.append("<br></br>");
                                                        optionsText.append(valueText.toString());
                                                    }
                                                } else if (!TextUtils.isEmpty(values.get(valueIndex).getName())) {
                                                    valueText = new StringBuilder();
                                                    valueText.append(", ");
                                                    valueText.append(values.get(valueIndex).getName());
                                                    optionsText.append(valueText.toString());
                                                }
                                            } else if (!TextUtils.isEmpty(values.get(valueIndex).getName())) {
                                                valueText = new StringBuilder();
                                                valueText.append(": ");
                                                valueText.append(values.get(valueIndex).getName());
                                                valueText.append("<br></br>");
                                                optionsText.append(valueText.toString());
                                            }
                                            // Groups belong to each value. A named group adds "/
                                            // name" right after the value text, and an unnamed
                                            // group adds a line break. The group's entries follow.
                                            List<OptionValueGroup> valueGroups = values.get(valueIndex).getValueGroups();
                                            if (valueGroups != null && valueGroups.size() != 0) {
                                                for (int groupIndex = 0; groupIndex < valueGroups.size(); groupIndex++) {
                                                    if (!TextUtils.isEmpty(valueGroups.get(groupIndex).getName())) {
                                                        optionsText.append(DebugLog.startBuilder("/ ").append(valueGroups.get(groupIndex).getName()).toString());
                                                    } else {
                                                        optionsText.append("<br></br>");
                                                    }
                                                    List<OptionValueEntry> entries = valueGroups.get(groupIndex).getEntries();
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
                                                                boolean empty = TextUtils.isEmpty(entries.get(entryIndex).getName());
                                                                if (entryIndex == 0) {
                                                                    if (empty) {
                                                                        continue;
                                                                    }
                                                                    entryText = DebugLog.startBuilder(": ");
                                                                    entryText.append(entries.get(entryIndex).getName());
                                                                    entryText.append("<br></br>");
                                                                } else {
                                                                    if (empty) {
                                                                        continue;
                                                                    }
                                                                    entryText = DebugLog.startBuilder(", ");
                                                                    entryText.append(entries.get(entryIndex).getName());
                                                                }
                                                            } else if (entryIndex != 0) {
                                                                if (entries.size() - 1 == entryIndex) {
                                                                    if (TextUtils.isEmpty(entries.get(entryIndex).getName())) {
                                                                        continue;
                                                                    }
                                                                    entryText = new StringBuilder();
                                                                } else {
                                                                    if (TextUtils.isEmpty(entries.get(entryIndex).getName())) {
                                                                        continue;
                                                                    }
                                                                    entryText = new StringBuilder();
                                                                }
                                                                entryText.append(", ");
                                                                entryText.append(entries.get(entryIndex).getName());
                                                                entryText.append("<br></br>");
                                                            } else {
                                                                if (TextUtils.isEmpty(entries.get(entryIndex).getName())) {
                                                                    continue;
                                                                }
                                                                entryText = DebugLog.startBuilder(": ");
                                                                entryText.append(entries.get(entryIndex).getName());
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
                            List<NamedEntity> addOns = items.get(itemIndex).getAddOns();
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

                            // Views are built in code with mContext for every item. Gravity 17 is
                            // Gravity.CENTER and 5 is Gravity.RIGHT.
                            TableRow itemRow = new TableRow(mContext);
                            TableRow footerRow = new TableRow(mContext);
                            TextView nameView = new TextView(mContext);
                            nameView.setTextSize(14.0F);
                            TextView quantityView = new TextView(mContext);
                            TextView priceView = new TextView(mContext);
                            TextView footerView = new TextView(mContext);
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
                            quantityView.setText(!TextUtils.isEmpty(items.get(itemIndex).getUnitSize()) && !"0".equals(items.get(itemIndex).getUnitSize())
                                    && !TextUtils.isEmpty(items.get(itemIndex).getUnitName())
                                    ? Html.fromHtml(quantity) + "(" + items.get(itemIndex).getUnitSize() + items.get(itemIndex).getUnitName() + ")"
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
                    if (assignedUserName.equalsIgnoreCase("")
                            && receiptFlag.equalsIgnoreCase("false")
                            && signatureFlag.equalsIgnoreCase("false")
                            && pickedUpUserName.equalsIgnoreCase("")
                            && transitUserName.equalsIgnoreCase("")) {
                        // This starting state applies only when nothing is assigned, no pickup or
                        // transit is recorded, and both flags are exactly "false". An empty flag
                        // skips it. Only the assign button gets the active background, and
                        // receipt, signature and attach are made unclickable. A text colour of -1
                        // is opaque white.
                        assignButton.setBackgroundResource(R.drawable.withdraw_layer);
                        assignButton.setTextColor(-1);
                        assignButton.setPadding(40, 0, 40, 0);
                        confirmButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        confirmButton.setPadding(40, 0, 40, 0);
                        receiptButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(false);
                        signatureButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        signatureButton.setPadding(40, 0, 40, 0);
                        signatureButton.setClickable(false);
                        attachButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        attachButton.setPadding(40, 0, 40, 0);
                        attachButton.setClickable(false);
                        pickUpButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        pickUpButton.setPadding(40, 0, 40, 0);
                        transitButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        transitButton.setPadding(40, 0, 40, 0);
                        collectMoneyButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        collectMoneyButton.setPadding(40, 0, 40, 0);
                        completeButton.setBackgroundResource(R.drawable.billing_btn_layer);
                        completeButton.setPadding(40, 0, 40, 0);
                    }
                    // The blocks below run in order, and each may overwrite what an earlier one
                    // set, so their order decides the final look. Assignment turns assign green,
                    // activates confirm, receipt and pickup, and fills the assigned timeline row.
                    if (!assignedUserName.equalsIgnoreCase("")) {
                        assignButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        assignButton.setText("Assigned");
                        assignButton.setTextColor(-1);
                        assignButton.setPadding(40, 0, 40, 0);
                        confirmButton.setBackgroundResource(R.drawable.withdraw_layer);
                        confirmButton.setTextColor(-1);
                        confirmButton.setPadding(40, 0, 40, 0);
                        receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                        receiptButton.setTextColor(-1);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(true);
                        pickUpButton.setBackgroundResource(R.drawable.withdraw_layer);
                        pickUpButton.setTextColor(-1);
                        pickUpButton.setPadding(40, 0, 40, 0);
                        // formatDateTime is a static helper given the raw timestamp. Every step
                        // with a recorded handler makes the timeline heading and row visible, so
                        // they appear as soon as any step is recorded.
                        String assignedTime = NotificationsClass.formatDateTime(NotificationsClass.this, assignedDateTime);
                        timelineHeading.setVisibility(View.VISIBLE);
                        timelineRow.setVisibility(View.VISIBLE);
                        assignedRow.setVisibility(View.VISIBLE);
                        assignedByView.setText(assignedUserName);
                        assignedTimeView.setText(assignedTime);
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
                                claimButton.setVisibility(View.GONE);
                                claimLabel.setVisibility(View.GONE);
                            } else if (!claimedUserName.equalsIgnoreCase("")) {
                                claimButton.setVisibility(View.GONE);
                                String claimedTime = NotificationsClass.formatDateTime(NotificationsClass.this, claimedDateTime);
                                timelineHeading.setVisibility(View.VISIBLE);
                                timelineRow.setVisibility(View.VISIBLE);
                                claimedRow.setVisibility(View.VISIBLE);
                                claimedByView.setText(claimedUserName);
                                claimedTimeView.setText(claimedTime);
                            } else {
                                if (orderStatus.equalsIgnoreCase("Completed")
                                        || orderStatus.equalsIgnoreCase("Confirmed")) {
                                    claimButton.setVisibility(View.GONE);
                                } else {
                                    claimButton.setVisibility(View.GONE);
                                }
                                claimLabel.setVisibility(View.GONE);
                            }
                        } else {
                            claimButton.setVisibility(View.GONE);
                            claimLabel.setVisibility(View.GONE);
                        }
                    } else {
                        claimButton.setVisibility(View.GONE);
                        claimLabel.setVisibility(View.GONE);
                    }

                    if (orderStatus == null || orderStatus.equalsIgnoreCase("")) {
                        claimButton.setVisibility(View.GONE);
                        claimLabel.setVisibility(View.GONE);
                    }

                    // A receipt flag of "true" activates the receipt button even when nothing is
                    // assigned, overriding the unclickable starting state.
                    if (receiptFlag.equalsIgnoreCase("true")) {
                        receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                        receiptButton.setTextColor(-1);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(true);
                    }
                    // A recorded pickup activates every later step: confirm, signature, attach,
                    // transit, collect money and complete. Pickup itself turns green. Confirm is
                    // set back to the active background here, and the confirmed block further down
                    // can turn it green.
                    if (!pickedUpUserName.equalsIgnoreCase("")) {
                        pickUpButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        pickUpButton.setTextColor(-1);
                        pickUpButton.setPadding(40, 0, 40, 0);
                        String pickedUpTime = NotificationsClass.formatDateTime(NotificationsClass.this, pickedUpDateTime);
                        timelineHeading.setVisibility(View.VISIBLE);
                        timelineRow.setVisibility(View.VISIBLE);
                        pickedUpRow.setVisibility(View.VISIBLE);
                        pickedUpByView.setText(pickedUpUserName);
                        pickedUpTimeView.setText(pickedUpTime);
                        confirmButton.setBackgroundResource(R.drawable.withdraw_layer);
                        confirmButton.setTextColor(-1);
                        confirmButton.setPadding(40, 0, 40, 0);
                        signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                        signatureButton.setTextColor(-1);
                        signatureButton.setPadding(40, 0, 40, 0);
                        signatureButton.setClickable(true);
                        attachButton.setBackgroundResource(R.drawable.withdraw_layer);
                        attachButton.setTextColor(-1);
                        attachButton.setPadding(40, 0, 40, 0);
                        attachButton.setClickable(true);
                        transitButton.setBackgroundResource(R.drawable.withdraw_layer);
                        transitButton.setTextColor(-1);
                        transitButton.setPadding(40, 0, 40, 0);
                        collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                        collectMoneyButton.setTextColor(-1);
                        collectMoneyButton.setPadding(40, 0, 40, 0);
                        completeButton.setBackgroundResource(R.drawable.withdraw_layer);
                        completeButton.setTextColor(-1);
                        completeButton.setPadding(40, 0, 40, 0);
                    }
                    // A recorded transit only turns the transit button green. Its visibility is
                    // decided later by role.
                    if (!transitUserName.equalsIgnoreCase("")) {
                        transitButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        transitButton.setTextColor(-1);
                        transitButton.setPadding(40, 0, 40, 0);
                    }
                    // A stored signature relabels the button to view it. This runs after the
                    // pickup block, so the button stays clickable whichever block ran.
                    if (signatureFlag.equalsIgnoreCase("true")) {
                        signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                        signatureButton.setText("View Signature");
                        signatureButton.setTextColor(-1);
                        signatureButton.setPadding(40, 0, 40, 0);
                        signatureButton.setClickable(true);
                    }
                    // This runs after the pickup block, so a confirmer's green background and
                    // "Confirmed" label replace the active background set there.
                    if (!confirmedUserName.equalsIgnoreCase("")) {
                        String confirmedTime = NotificationsClass.formatDateTime(NotificationsClass.this, confirmedDateTime);
                        confirmButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        confirmButton.setText("Confirmed");
                        confirmButton.setTextColor(-1);
                        confirmButton.setPadding(40, 0, 40, 0);
                        timelineHeading.setVisibility(View.VISIBLE);
                        timelineRow.setVisibility(View.VISIBLE);
                        confirmedRow.setVisibility(View.VISIBLE);
                        confirmedByView.setText(confirmedUserName);
                        confirmedTimeView.setText(confirmedTime);
                    }
                    // Once a delay notice is recorded, the notify-delay button is hidden and the
                    // delay row shows who sent it and when.
                    if (!notifiedDelayUserName.equalsIgnoreCase("")) {
                        notifyDelayButton.setVisibility(View.GONE);
                        String notifiedDelayTime = NotificationsClass.formatDateTime(NotificationsClass.this, notifiedDelayDateTime);
                        timelineHeading.setVisibility(View.VISIBLE);
                        timelineRow.setVisibility(View.VISIBLE);
                        notifiedDelayRow.setVisibility(View.VISIBLE);
                        notifiedDelayByView.setText(notifiedDelayUserName);
                        notifiedDelayTimeView.setText(notifiedDelayTime);
                    }
                    // The completed and delivered steps share deliveredRow. When both names exist,
                    // the delivered block below runs last, and its name, time and colour are what
                    // remain.
                    if (!completedUserName.equalsIgnoreCase("")) {
                        completeButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        completeButton.setTextColor(-1);
                        String completedTime = NotificationsClass.formatDateTime(NotificationsClass.this, completedDateTime);
                        timelineHeading.setVisibility(View.VISIBLE);
                        timelineRow.setVisibility(View.VISIBLE);
                        deliveredRow.setVisibility(View.VISIBLE);
                        deliveredByView.setText(completedUserName);
                        deliveredTimeView.setText(completedTime);
                        // Green when done by the promised delivery time, red when late
                        if (deliveryTime.compareTo(completedTime) >= 0) {
                            // compareTo compares the strings character by character. On time means
                            // deliveryTime sorts at or after the formatted time, so "10:30"
                            // against "10:15" counts as on time. This matches clock order only
                            // while both strings share one fixed-width layout. -16711936 is
                            // Color.GREEN and -65536 is Color.RED.
                            deliveredByView.setTextColor(-16711936);
                            deliveredTimeView.setTextColor(-16711936);
                            deliveredLabelView.setTextColor(-16711936);
                        } else {
                            deliveredByView.setTextColor(-65536);
                            deliveredTimeView.setTextColor(-65536);
                            deliveredLabelView.setTextColor(-65536);
                        }
                    }
                    if (!deliveredUserName.equalsIgnoreCase("")) {
                        String deliveredTime = NotificationsClass.formatDateTime(NotificationsClass.this, deliveredDateTime);
                        timelineHeading.setVisibility(View.VISIBLE);
                        timelineRow.setVisibility(View.VISIBLE);
                        deliveredRow.setVisibility(View.VISIBLE);
                        deliveredByView.setText(deliveredUserName);
                        deliveredTimeView.setText(deliveredTime);
                        // Same text comparison and colours as for the completed step, using the
                        // formatted delivered time.
                        if (deliveryTime.compareTo(deliveredTime) >= 0) {
                            deliveredByView.setTextColor(-16711936);
                            deliveredTimeView.setTextColor(-16711936);
                            deliveredLabelView.setTextColor(-16711936);
                        } else {
                            deliveredByView.setTextColor(-65536);
                            deliveredTimeView.setTextColor(-65536);
                            deliveredLabelView.setTextColor(-65536);
                        }
                        // A delivery marks step three as the current step. Text colour 0 is fully
                        // transparent, so the step buttons show no label text.
                        stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                        stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                        stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                        stepThreeButton.setTextColor(0);
                        stepOneButton.setTextColor(0);
                        stepTwoButton.setTextColor(0);
                        // A delivery also relabels collect money and turns it and complete green,
                        // whatever the earlier blocks set.
                        collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        collectMoneyButton.setText("Collect Money");
                        collectMoneyButton.setTextColor(-1);
                        collectMoneyButton.setPadding(40, 0, 40, 0);
                        completeButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        completeButton.setTextColor(-1);
                        completeButton.setPadding(40, 0, 40, 0);
                    }
                    // The title repeats the restaurant name. The status check below calls
                    // equalsIgnoreCase directly, so orderStatus must be non-null here.
                    restaurantTitleView.setText(restaurantName);
                    if (orderStatus.equalsIgnoreCase("Confirmed")) {
                        claimButton.setVisibility(View.GONE);
                    }

                    // createdDate must hold a date and a time separated by a space, because index
                    // 1 of the split is read. For delivery orders the "Deliver by" line shows
                    // deliveryTime and when the order was placed.
                    if (!TextUtils.isEmpty(createdDate) && orderType.equalsIgnoreCase("Delivery")) {
                        String[] dateParts = createdDate.split(" ");
                        String placedTime = dateParts[1];
                        String placedDate = dateParts[0];
                        // A time part of exactly "00:00:00" is shown as "12:00AM" followed by the
                        // date part. Any other time shows the whole createdDate as received.
                        if (placedTime.equalsIgnoreCase("00:00:00")) {
                            deliverByView.setText(Html.fromHtml(DebugLog.startBuilder("<p align='center'>Deliver by: ")
                                    .append(deliveryTime).append("<br/><small>Placed: 12:00AM ")
                                    .append(placedDate).append("</small></p>").toString()));
                        } else {
                            deliverByView.setText(Html.fromHtml(DebugLog.startBuilder("<p align='center'>Deliver by: ")
                                    .append(deliveryTime).append("<br/><small>Placed: ")
                                    .append(createdDate).append("</small></p>").toString()));
                        }
                    }

                    // The payment text depends only on paymentMode. "Cash" in any case shows NOT
                    // PAID in black (-16777216 is Color.BLACK) and shows the collect-money button.
                    // Any other non-empty mode shows PAID in white and hides it. An empty mode
                    // leaves both untouched.
                    if (!TextUtils.isEmpty(orderStatus)) {
                        if (orderStatus.equalsIgnoreCase("completed")) {
                            if (paymentMode != null && !paymentMode.equalsIgnoreCase("")) {
                                if (paymentMode.equalsIgnoreCase("Cash")) {
                                    paymentStatusView.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                    paymentStatusView.setTextColor(-16777216);
                                    collectMoneyButton.setVisibility(View.VISIBLE);
                                } else {
                                    paymentStatusView.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                    paymentStatusView.setTextColor(-1);
                                    paymentStatusView.setGravity(17);
                                    collectMoneyButton.setVisibility(View.GONE);
                                }
                            }
                            // A completed order always shows step three as current, replacing
                            // whatever the timeline blocks above set.
                            stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                            stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                            stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                            stepThreeButton.setTextColor(0);
                            stepOneButton.setTextColor(0);
                            stepTwoButton.setTextColor(0);
                        } else {
                            if (paymentMode != null && !paymentMode.equalsIgnoreCase("")) {
                                if (paymentMode.equalsIgnoreCase("Cash")) {
                                    paymentStatusView.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                    paymentStatusView.setTextColor(-16777216);
                                    collectMoneyButton.setVisibility(View.VISIBLE);
                                } else {
                                    paymentStatusView.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                    paymentStatusView.setTextColor(-1);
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
                                    stepOneButton.setTextColor(0);
                                    stepTwoButton.setTextColor(0);
                                    stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                } else {
                                    stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                    stepTwoButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                    stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                                    stepOneButton.setTextColor(0);
                                    stepTwoButton.setTextColor(0);
                                }
                            } else {
                                stepOneButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                                stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                                stepOneButton.setTextColor(0);
                                stepTwoButton.setTextColor(0);
                            }
                            stepThreeButton.setTextColor(0);
                        }
                    }

                    // Delivery orders show the delivery controls, and the role decides which of
                    // them are offered. Other order types hide the whole layout.
                    if (orderType.equalsIgnoreCase("Delivery")) {
                        deliveryLayout.setVisibility(View.VISIBLE);
                        int actionVisibility;
                        // contains is case-sensitive, so "Senior Driver" takes the driver path and
                        // "driver" does not. Drivers get "Assign to me" plus pickup, complete,
                        // signature, attach and receipt. Other roles get "Assign to driver" with
                        // those hidden. Transit is hidden for both.
                        if (!roleName.contains("Driver")) {
                            if (!assignedUserName.equalsIgnoreCase("")) {
                                assignButton.setText("Assigned");
                            } else {
                                assignButton.setText("Assign to driver");
                            }
                            assignButton.setPadding(40, 0, 40, 0);
                            actionVisibility = View.GONE;
                            pickUpButton.setVisibility(View.GONE);
                            transitButton.setVisibility(View.GONE);
                        } else {
                            if (!assignedUserName.equalsIgnoreCase("")) {
                                assignButton.setText("Assigned");
                            } else {
                                assignButton.setText("Assign to me");
                            }
                            actionVisibility = View.VISIBLE;
                            assignButton.setPadding(40, 0, 40, 0);
                            pickUpButton.setVisibility(View.VISIBLE);
                            transitButton.setVisibility(View.GONE);
                        }
                        // actionVisibility applies the role's choice to the four completion
                        // buttons in one place.
                        completeButton.setVisibility(actionVisibility);
                        signatureButton.setVisibility(actionVisibility);
                        attachButton.setVisibility(actionVisibility);
                        receiptButton.setVisibility(actionVisibility);
                    } else {
                        deliveryLayout.setVisibility(View.GONE);
                    }

                    if (orderType.equalsIgnoreCase("Delivery")) {
                        receiptHeaderView.setVisibility(View.VISIBLE);
                        signatureHeaderView.setVisibility(View.VISIBLE);
                        // A flag of "Yes", in any case, selects "ManualOrder". Any other non-empty
                        // value selects "NormalOrder". A null or empty flag makes no call. The
                        // kind and orderId go to the static loadOrderByType.
                        if (manualOrderFlag != null && !manualOrderFlag.equalsIgnoreCase("")) {
                            String orderKind = manualOrderFlag.equalsIgnoreCase("Yes") ? "ManualOrder"
                                    : "NormalOrder";
                            NotificationsClass.loadOrderByType(NotificationsClass.this, orderKind, orderId);
                        }

                        // The receipt gallery appears only for a flag of "true". "false" or an
                        // empty flag shows the no-receipt text, and any other value leaves both
                        // views as they were.
                        if (receiptFlag != null && !receiptFlag.equalsIgnoreCase("")) {
                            if (receiptFlag.equalsIgnoreCase("true")) {
                                receiptGallery.setVisibility(View.VISIBLE);
                                noReceiptView.setVisibility(View.GONE);
                            } else if (receiptFlag.equalsIgnoreCase("false")) {
                                receiptGallery.setVisibility(View.GONE);
                                noReceiptView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            receiptGallery.setVisibility(View.GONE);
                            noReceiptView.setVisibility(View.VISIBLE);
                        }

                        // Same rule for the signature: only "true" shows the image. "false" or
                        // empty shows the no-signature text, and any other value changes neither
                        // view.
                        if (signatureFlag != null && !signatureFlag.equalsIgnoreCase("")) {
                            if (signatureFlag.equalsIgnoreCase("true")) {
                                noSignatureView.setVisibility(View.GONE);
                                signatureImage.setVisibility(View.VISIBLE);
                            } else if (signatureFlag.equalsIgnoreCase("false")) {
                                noSignatureView.setVisibility(View.VISIBLE);
                                signatureImage.setVisibility(View.GONE);
                            }
                        } else {
                            noSignatureView.setVisibility(View.VISIBLE);
                            signatureImage.setVisibility(View.GONE);
                        }
                    }
                    // The spinner closes only after every view has been filled from this response.
                    onTheWayDialog.dismiss();

                    // Directions from the current position to the restaurant
                    restaurantDirectionsButton.setOnClickListener(new View.OnClickListener() {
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
                                    LocationService2 locationService = new LocationService2(NotificationsClass.this);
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
                                    LocationService2 locationService = new LocationService2(NotificationsClass.this);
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
}
