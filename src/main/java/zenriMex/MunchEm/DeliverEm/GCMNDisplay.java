package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import app.model.request.RestaurantOrder;
import app.model.request.RestaurantOrderRequest;
import app.model.request.RestaurantPayload;
import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.network.ServiceUrl;
import app.order.response.OrderItemState;
import app.order.response.RestaurantEnvelope;
import app.order.response.RestaurantOrderHolder;
import app.ui.AlarmSoundPlayer;
import app.ui.DeliveryStatusCallback;
import app.ui.GcmDisplayErrorListener;
import app.ui.JsonResponseListener;
import app.ui.OrderAssignCallback;
import app.ui.DriverAssignCallback;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

/**
 * The popup opened from a push for an order that nobody holds yet. It asks the server who holds
 * the order (DeliveryStatusCallback): a taken order is shown as no longer available, an order
 * already assigned to this driver opens in NotificationsClass, and a free one can be claimed
 * within a 60-second countdown. A claim assigns the order to this driver (OrderAssignCallback for
 * manual and marketing orders, DriverAssignCallback for the others), which then opens it in
 * NotificationsClass.
 */
public class GCMNDisplay extends Activity {

    public String orderId;
    public String uniqueId;
    public String orderType;
    public String confirmedTime;
    public String notificationType;
    public String restaurantName;
    public String message;
    public String userId;
    public String roleName;

    public String assignedDriverName;
    public String assignedUserId;
    public String claimedByName;
    public String deliveredByName;
    public String orderNote;

    public ProgressBar progressBar;
    public int progressAmount;
    public CountDownTimer countDownTimer;
    public TextView timerText;
    public TextView messageText;
    public Button claimButton;
    public long lastClickTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gcmn_display);
        // The tap on the notification ends the alert sound
        AlarmSoundPlayer.stop();

        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        uniqueId = intent.getStringExtra("uniqueId");
        confirmedTime = intent.getStringExtra("OrderPickUpTime");
        notificationType = intent.getStringExtra("NotificationType");
        restaurantName = intent.getStringExtra("RestaurantName");
        message = intent.getStringExtra("NotificationMessage");
        // The push stored the rest of its fields under its own id
        SharedPreferences push = getSharedPreferences("Notification_ID" + uniqueId, MODE_PRIVATE);
        orderType = push.getString("OrderType", "");
        SharedPreferences login = getSharedPreferences("OwnerLogin", MODE_PRIVATE);
        userId = login.getString("USERID", "");
        // status steps carry the sender's role under UserName, as the order screen sends them
        roleName = login.getString("NEWROLENAME", "");

        TextView header = (TextView) findViewById(R.id.Header);
        messageText = (TextView) findViewById(R.id.NotificationMessage);
        timerText = (TextView) findViewById(R.id.ClaimTimer);
        progressBar = (ProgressBar) findViewById(R.id.ClaimProgress);
        claimButton = (Button) findViewById(R.id.ClaimOrder);
        Button closeButton = (Button) findViewById(R.id.CloseOrder);
        header.setText(restaurantName);
        messageText.setText(message);
        progressBar.setMax(100);

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within two seconds
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (NetworkUtils.isNetworkAvailable(GCMNDisplay.this)) {
                    claimOrder();
                } else {
                    Toast.makeText(GCMNDisplay.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadOrderStatus();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks who already holds the order; DeliveryStatusCallback decides what the screen shows.
     */
    public void loadOrderStatus() {
        LoadingDialog loadingDialog = new LoadingDialog(this).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        loadingDialog.show();
        try {
            RestaurantService service = RetrofitProvider.getRetrofit().create(RestaurantService.class);
            service.getOrderInfo("YOUR_API_KEY", orderId, "00000000-0000-0000-0000-000000000000",
                    "00000000-0000-0000-0000-000000000000", "").enqueue(new DeliveryStatusCallback(this, loadingDialog));
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * Assigns the order to the logged-in driver while the countdown runs.
     */
    public void claimOrder() {
        if (progressAmount <= 0) {
            Toast.makeText(this, "The time to claim this order is over.", Toast.LENGTH_LONG).show();
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this).setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        loadingDialog.show();
        String now = "/Date(" + System.currentTimeMillis() + ")/";
        try {
            RestaurantService service = RetrofitProvider.getRetrofit().create(RestaurantService.class);
            if (orderType.equalsIgnoreCase("Manual Order") || orderType.equalsIgnoreCase("Marketing")) {
                OrderItemState state = new OrderItemState(now, "Assigned", orderId, userId, roleName);
                service.updateManualOrderStatus(new RestaurantEnvelope(new RestaurantOrderHolder(state)))
                        .enqueue(new OrderAssignCallback(this, loadingDialog, orderType, orderId, confirmedTime));
            } else {
                RestaurantOrder order = new RestaurantOrder("Driver", now, "YOUR-STORE-ID", userId, "", orderId,
                        "Assigned", "Android", "", userId, roleName);
                RestaurantOrderRequest request = new RestaurantOrderRequest(restaurantName == null ? "" : restaurantName.replaceAll("&", "&amp;"), order);
                service.getDriverAssignedOrderSummary(new RestaurantPayload(request))
                        .enqueue(new DriverAssignCallback(this, loadingDialog, confirmedTime == null ? "" : confirmedTime, orderId, userId, orderType));
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows a message about the order. available "No" means the order can no longer be claimed,
     * so the countdown stops and the claim button is disabled; OK closes the popup.
     */
    public void showAlertDialog(String text, String available, String generateId) {
        if ("No".equalsIgnoreCase(available)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            progressAmount = 0;
            claimButton.setEnabled(false);
        }
        messageText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Order " + generateId);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Tells the restaurant's admins that a driver took the order (same request as the assign step
     * of the order screen); the reply is ignored.
     */
    public static void notifyAdminsOfAssignment(GCMNDisplay display, String deliveryTime, String entityType, String generateId, String assignedUserId) {
        try {
            JSONObject restaurantOrder = new JSONObject();
            restaurantOrder.put("DeliveryTime", deliveryTime);
            restaurantOrder.put("EntityType", entityType);
            restaurantOrder.put("GenerateId", generateId);
            restaurantOrder.put("UserId", assignedUserId);
            JSONObject restaurant = new JSONObject();
            restaurant.put("RestaurantOrder", restaurantOrder);
            JSONObject body = new JSONObject();
            body.put("Restaurant", restaurant);
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
                    ServiceUrl.of("https://api.service.example/Services/RestaurantAppService.svc/json/DriverAssignedOrderNotificationtoAdmins?APIKEY=YOUR_API_KEY"),
                    body, new JsonResponseListener(display), new GcmDisplayErrorListener(display));
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The claim window: the bar runs down from 100 to 0 over the timer's length.
     */
    public class ClaimCountDownTimer extends CountDownTimer {
        public final long total;

        public ClaimCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            total = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            progressAmount = (int) (millisUntilFinished * 100 / total);
            progressBar.setProgress(progressAmount);
            timerText.setText("Claim within " + (millisUntilFinished / 1000) + " s");
        }

        @Override
        public void onFinish() {
            progressAmount = 0;
            progressBar.setProgress(0);
            timerText.setText("Time is over");
            claimButton.setEnabled(false);
        }
    }
}
