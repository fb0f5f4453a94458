/*
 * Shows one delivery order to a driver or dispatcher and lets them move it through assignment,
 * confirmation, pickup, on-the-way and completion, with extra actions for signature, receipt
 * photo, notes, phone calls and map directions. onCreate settles the order id, the manual-order
 * flag and the role from saved state, a notification's preferences or intent extras. It then binds
 * the views, wires every handler and calls loadOrder or loadOrderDetails. Handlers treat shared
 * string fields such as assignedDriver, assignedUserId, onWayStatus and collectedAmount as
 * progress markers, so those must hold non-null values before any button is pressed. All buttons
 * share one two-second tap guard.
 */
package zenriMex.MunchEm.DeliverEm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.karumi.dexter.Dexter;

import app.ui.AlarmSoundPlayer;
import app.ui.AppState;
import app.ui.DriverListAdapter;
import app.ui.LocationService2;
import app.ui.LocationUpdateCallback;
import app.ui.PermissionCallback;
import app.util.NetworkUtils;

import zenriMex.MunchEm.activities.DeliverEm_Home;
import zenriMex.MunchEm.activities.DriverAddNotes;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

//class definition
// Displays the detailed view of an order and the buttons to change the status of the order
public class NotificationsClass extends Activity implements View.OnClickListener
{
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
    public String orderSource;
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
    public String collectedAmount;
    public TextView pickedUpTime2;
    public Button onTheWayButton;
    public TextView statusText;
    public TextView deliveredByView;
    public Button altButton;
    /**
     * The literal "true" (any case) disables the signature button entirely.
     */
    public String signatureBlocked;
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
    /**
     * Phone number dialled by both the restaurant call button and the call icon.
     */
    public String stepOneText;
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
    /**
     * Phone number dialled by the customer call buttons, whatever the field name suggests.
     */
    public String cancelReason;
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
     * "Yes" (any case) marks a manual order; that switches requests to sendBookingRequest or
     * sendStatusUpdate and changes the loaded layout.
     */
    public String manualOrder;
    public TextView locationPhone;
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
    public TextView convenienceFee;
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
        locationRequest.d(10000L);
        locationRequest.c(5000L);
        locationRequest.e(LocationRequest.PRIORITY_HIGH_ACCURACY);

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
        AlarmSoundPlayer.stopMediaPlayer();
        AppState.getInstance();

        context = this;

        // On recreation the order comes from the saved Bundle; GenerateId fills both generateId
        // and orderId2, and AppName fills both appName and locationName.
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
            locationName = savedInstanceState.getString("AppName");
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
            roleName = AppState.roleName;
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
        locationPhone = (TextView) findViewById(R.id.location_phone);
        cancelReasonView = (TextView) findViewById(R.id.customer_Phone);
        customerAddress = (TextView) findViewById(R.id.customer_Address);
        instructionsView = (TextView) findViewById(R.id.OrderNote);
        userNotesView = (TextView) findViewById(R.id.userOrderNote);
        TextView orderID = (TextView) findViewById(R.id.Header);
        ImageView backbtn = (ImageView) findViewById(R.id.tbackbtn);
        convenienceFee = (TextView) findViewById(R.id.Convience);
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
        TextView customerHeadingText = (TextView) findViewById(R.id.customerheading);

        detailsLayout2 = (LinearLayout) findViewById(R.id.receiptlayout);
        manualOrderPrice = (TextView) findViewById(R.id.manualorderPrice);
        itemsTable2 = (TableLayout) findViewById(R.id.manualOrderReceipt);
        assignedLabel = (TextView) findViewById(R.id.orderStatusHeader);
        TextView ClaimedText5 = (TextView) findViewById(R.id.Claimedtxt);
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

        deliveryByDate = (TextView) findViewById(R.id.delivery_by_date);
        // INVISIBLE keeps the view's space in the layout, so the rows around it don't move when it
        // is shown later.
        deliveryByDate.setVisibility(View.INVISIBLE);
        addressText2 = (TextView) findViewById(R.id.delivery_by);
        paid = (TextView) findViewById(R.id.paid);
        TextView completedText1 = (TextView) findViewById(R.id.Completedtxt1);
        TextView confirmedText1 = (TextView) findViewById(R.id.Confirmedtxt1);
        TextView receivedText1 = (TextView) findViewById(R.id.Receivedtxt1);
        TextView AssignedText2 = (TextView) findViewById(R.id.RESTAURANTTXT);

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
                                    // Manual orders go through sendBookingRequest and normal
                                    // orders through sendDriverRequest; the same split repeats in
                                    // every status handler below.
                                    if (manualOrder.equalsIgnoreCase("Yes")) {
                                        sendBookingRequest(NotificationsClass.this, "Assigned", userId);
                                    } else {
                                        sendDriverRequest(NotificationsClass.this, "Assigned", userId);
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
                                                sendBookingRequest(NotificationsClass.this, "Assigned", driverUserId);
                                            } else {
                                                sendDriverRequest(NotificationsClass.this, "Assigned", driverUserId);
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
                                            sendBookingRequest(NotificationsClass.this, "Assigned", driverUserId);
                                        } else {
                                            sendDriverRequest(NotificationsClass.this, "Assigned", driverUserId);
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
                                        sendBookingRequest(NotificationsClass.this, "Picked Up", userId);
                                    } else {
                                        sendDriverRequest(NotificationsClass.this, "Picked Up", userId);
                                    }
                                } else {
                                    canPickUp = false;
                                    if (manualOrder.equalsIgnoreCase("Yes")) {
                                        sendBookingRequest(NotificationsClass.this, "Picked Up", driverUserId);
                                    } else {
                                        sendDriverRequest(NotificationsClass.this, "Picked Up", driverUserId);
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
                                    sendBookingRequest(NotificationsClass.this, "On the way", userId);
                                } else {
                                    sendDriverRequest(NotificationsClass.this, "On the way", userId);
                                }
                            } else {
                                if (manualOrder.equalsIgnoreCase("Yes")) {
                                    sendBookingRequest(NotificationsClass.this, "On the way", driverUserId);
                                } else {
                                    sendDriverRequest(NotificationsClass.this, "On the way", driverUserId);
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
                        // finishes with sendStatusUpdate, while other roles send "Delivery
                        // Completed" for driverUserId.
                        if (manualOrder.equalsIgnoreCase("Yes")) {
                            if (!assignedDriver.equalsIgnoreCase("") && !assignedUserId.equalsIgnoreCase("")) {
                                if (roleName.contains("Driver")) {
                                    canComplete = false;
                                    sendStatusUpdate(NotificationsClass.this, "Completed");
                                } else {
                                    canComplete = false;
                                    sendBookingRequest(NotificationsClass.this, "Delivery Completed", driverUserId);
                                }
                            } else if (!assignedUserId.equalsIgnoreCase("")) {

                            } else {
                                Toast.makeText(NotificationsClass.this, "Please PickUp the order to complete.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Normal orders also need confirmedBy2 set and orderSource empty; if
                            // the order is confirmed but any other condition fails, the next
                            // branch ignores the tap silently.
                            if (!assignedDriver.equalsIgnoreCase("") && !confirmedBy2.equalsIgnoreCase("") && !assignedUserId.equalsIgnoreCase("") && orderSource.equalsIgnoreCase("")) {
                                AppState.getInstance();
                                if (roleName != null && !roleName.equalsIgnoreCase("")) {
                                    if (roleName.contains("Driver")) {
                                        canComplete = false;
                                        updateOrderStatus("Completed");
                                    } else {
                                        canComplete = false;
                                        sendDriverRequest(NotificationsClass.this, "Delivery Completed", driverUserId);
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
                    if (!signatureBlocked.equalsIgnoreCase("true")) {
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
                        if (!orderStatus.equalsIgnoreCase("Completed") && !assignedDriver.equalsIgnoreCase("") && !assignedUserId.equalsIgnoreCase("") && collectedAmount.equalsIgnoreCase("")) {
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
                                        sendStatusUpdate(NotificationsClass.this, "Completed");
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
                                                 if (cancelReason != null && !cancelReason.equalsIgnoreCase("")) {
                                                     // ACTION_DIAL only opens the dialer with the number
                                                     // filled in, so no call permission is needed; an
                                                     // empty or null number does nothing.
                                                     Intent intent = new Intent(Intent.ACTION_DIAL);
                                                     intent.setData(Uri.parse("tel:" + cancelReason));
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
                System.out.println("RESTPHONE " + stepOneText);
                if (stepOneText != null && !stepOneText.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + stepOneText));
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
                if (cancelReason != null && !cancelReason.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + cancelReason));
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
                System.out.println("RESTPHONE " + stepOneText);
                if (stepOneText != null && !stepOneText.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + stepOneText));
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
                                LocationService2 LocationService2 = new LocationService2(NotificationsClass.this);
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

}
