/*
 * Handles the server reply to an order status change made from the NotificationsClass screen and
 * restyles that screen's buttons, rows and labels for the status given at construction. A 200
 * reply with no response errors sets entryPoint and takes the branch matching the status, compared
 * without regard to case. For Assigned, it also queues a Volley POST telling admins a driver was
 * assigned and colours the claim row by how soon it followed the order time. A 200 reply with
 * errors shows the last error's message, and an IOException failure opens a retry dialog that
 * calls NotificationsClass.assignDriver again once a network is available.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;

import app.model.request.ApiResponse;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.network.ServiceUrl;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Retrofit-style callback for an order status change; it updates the NotificationsClass screen
 * for the status it was built with, and always dismisses the loading dialog when done.
 */
public class AdminNotifyStatusCallback implements Callback<ApiResponse> {
    /**
     * The screen serves both as the Context for toasts, dialogs and the layout inflater and as the
     * holder of every view and field this callback changes.
     */
    public final NotificationsClass orderDetails;
    public final LoadingDialog progressHelper;
    public final String orderStatus;
    /**
     * Read only for Assigned, where just its first space-separated token is sent; it must be
     * non-null on that path, since it is split outside the try block.
     */
    public final String deliveryTime;
    public final String userId;
    /**
     * Fallback time passed to formatTime whenever the screen's formattedDate is empty.
     */
    public final String currentTime;
    public final String extraInfo;

    /**
     * The status and user id are kept so a retry after a network failure can resend the same
     * assignment.
     */
    public AdminNotifyStatusCallback(NotificationsClass orderDetails, LoadingDialog progressHelper, String orderStatus, String deliveryTime, String userId, String currentTime, String extraInfo) {
        this.orderDetails = orderDetails;
        this.progressHelper = progressHelper;
        this.orderStatus = orderStatus;
        this.deliveryTime = deliveryTime;
        this.userId = userId;
        this.currentTime = currentTime;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Any code other than 200 skips every screen update and only reaches the dismiss at the
        // end of the method.
        if (response.code() == 200) {
            // The number of response errors decides the outcome: zero means the change succeeded,
            // any other count means the server rejected it.
            int count = response.body().getSuccessMsg().getResponseErrors().size();
            if (count == 0) {
                // Set for every status before branching, including "On the way", which makes no
                // other change.
                orderDetails.entryPoint = 1;
                if (orderStatus.equalsIgnoreCase("Assigned")) {

                    // For example, "10:30 AM" gives parts[0] = "10:30"; a value without a space is
                    // sent whole.
                    String[] parts = deliveryTime.split(" ");
                    // Notify the admins that a driver was assigned to the order
                    try {
                        JSONObject restaurantOrder = new JSONObject();
                        restaurantOrder.put("DeliveryTime", parts[0]);
                        restaurantOrder.put("EntityType", "Delivery");
                        restaurantOrder.put("GenerateId", String.valueOf(orderDetails.orderId2));
                        restaurantOrder.put("UserId", String.valueOf(userId));
                        JSONObject restaurant = new JSONObject();
                        restaurant.put("RestaurantOrder", restaurantOrder);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Restaurant", restaurant);
                        System.out.println("jsonObject DriverAssignedOrderNotificationtoAdmins" + jsonObject);
                        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST,
                                ServiceUrl.of("https://api.service.example/Services/RestaurantAppService.svc/json/DriverAssignedOrderNotificationtoAdmins?APIKEY=YOUR_API_KEY"),
                                jsonObject, new AdminNotifyResponseListener(orderDetails), new ErrorResponseListener(orderDetails));
                        // Timeout argument 0, one retry and backoff multiplier 1.0.
                        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                        // The request runs asynchronously, so the screen updates below go ahead
                        // without waiting for it; its outcome reaches only the two listeners
                        // passed above.
                        AppController.getInstance().addToRequestQueue(request);
                    } catch (Exception e) {
                        // A failure while building the JSON skips only the admin notification; the
                        // screen updates below still run.
                        e.printStackTrace();
                    }

                    Toast.makeText(orderDetails, "Order " + orderStatus, Toast.LENGTH_LONG).show();
                    orderDetails.assignedDriver = orderDetails.employeeName;
                    orderDetails.assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    orderDetails.assignDriverButton.setText("Assigned");
                    orderDetails.assignDriverButton.setTextColor(Color.WHITE);
                    orderDetails.assignDriverButton.setPadding(40, 0, 40, 0);
                    orderDetails.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.confirmButton2.setTextColor(Color.WHITE);
                    orderDetails.confirmButton2.setPadding(40, 0, 40, 0);
                    orderDetails.receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.receiptButton.setTextColor(Color.WHITE);
                    orderDetails.receiptButton.setPadding(40, 0, 40, 0);
                    orderDetails.receiptButton.setClickable(true);
                    orderDetails.acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.acceptButton.setTextColor(Color.WHITE);
                    orderDetails.acceptButton.setPadding(40, 0, 40, 0);
                    // Uses formattedDate when it is non-empty, otherwise currentTime, both passed
                    // through formatTime; the same value fills the assigned and claimed rows and
                    // is parsed below.
                    String displayTime = TextUtils.isEmpty(orderDetails.formattedDate) ? orderDetails.formatTime(currentTime) : orderDetails.formatTime(orderDetails.formattedDate);
                    orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                    orderDetails.assignedRow.setVisibility(View.VISIBLE);
                    orderDetails.assignedRow2.setVisibility(View.VISIBLE);
                    orderDetails.assignedDriverView.setText(orderDetails.employeeName);
                    orderDetails.assignedDriverTotalView.setText(displayTime);
                    orderDetails.cancelButton2.setVisibility(View.GONE);
                    orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                    orderDetails.assignedRow.setVisibility(View.VISIBLE);
                    orderDetails.claimedRow.setVisibility(View.VISIBLE);
                    orderDetails.claimedBy.setText(orderDetails.employeeName);
                    orderDetails.claimedTime.setText(displayTime);
                    // Only the time of day is compared, so a claim that crosses midnight gives a
                    // negative difference, which is moved forward by one day.
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    try {
                        // orderDateTime must hold "@ " followed by an "hh:mm a" time, for
                        // example "... @ 10:05 AM"; without it the index throws and the colour
                        // step is skipped.
                        String[] parts1 = orderDetails.orderDateTime.split("@ ");
                        System.out.println("CreatedDateTime " + parts1[1]);
                        System.out.println("GetTime " + displayTime);
                        // displayTime must also parse as "hh:mm a"; if either parse fails, the
                        // catch leaves the claim texts in their existing colour.
                        Date d1 = sdf.parse(parts1[1]);
                        Date d2 = sdf.parse(displayTime);
                        long diff = d2.getTime() - d1.getTime();
                        if (diff < 0) {
                            // For example, an order at 11:58 PM claimed at 12:01 AM gives about
                            // minus 23 h 57 min, and adding 24 h makes it 3 minutes.
                            diff += 24 * 60 * 60 * 1000L;
                        }
                        long diffSeconds = diff / 1000 % 60;
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        // Both parsed times fall on the same default day, so after the wrap diff
                        // is under 24 hours and diffDays and month always come out 0.
                        long diffDays = diff / (24 * 60 * 60 * 1000);
                        long month = diffDays / 30;
                        System.out.println("diffMinutes " + diffMinutes);
                        System.out.println("diffHours " + diffHours);
                        System.out.println("diffDays " + diffDays);
                        System.out.println("month " + month);
                        // The whole difference in minutes is tested; the hour, day and month
                        // values are only printed.
                        if (diff / (60 * 1000) <= 2) {
                            // Integer division truncates, so a gap of 2 min 59 s counts as 2 and
                            // is shown in green, while 3 minutes or more is shown in red.
                            orderDetails.claimedBy.setTextColor(Color.GREEN);
                            orderDetails.claimedHeadingText.setTextColor(Color.GREEN);
                            orderDetails.claimedTime.setTextColor(Color.GREEN);
                        } else {
                            orderDetails.claimedBy.setTextColor(Color.RED);
                            orderDetails.claimedHeadingText.setTextColor(Color.RED);
                            orderDetails.claimedTime.setTextColor(Color.RED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (orderStatus.equalsIgnoreCase("Picked Up")) {

                    Toast.makeText(orderDetails, "Order " + orderStatus, Toast.LENGTH_LONG).show();
                    // Records the employee's name in assignedUserId, which holds a name here
                    // rather than a numeric id.
                    orderDetails.assignedUserId = orderDetails.employeeName;
                    orderDetails.acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    orderDetails.acceptButton.setTextColor(Color.WHITE);
                    orderDetails.acceptButton.setPadding(40, 0, 40, 0);

                    // Chosen the same way as in the Assigned branch: formattedDate when present,
                    // else currentTime.
                    String timeStamp = TextUtils.isEmpty(orderDetails.formattedDate) ? orderDetails.formatTime(currentTime) : orderDetails.formatTime(orderDetails.formattedDate);
                    orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                    orderDetails.assignedRow.setVisibility(View.VISIBLE);
                    orderDetails.pickedUpRow.setVisibility(View.VISIBLE);
                    orderDetails.confirmedByView.setText(orderDetails.employeeName);
                    orderDetails.pickedUpTime2.setText(timeStamp);
                    orderDetails.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.signatureButton.setTextColor(Color.WHITE);
                    orderDetails.signatureButton.setPadding(40, 0, 40, 0);
                    orderDetails.signatureButton.setClickable(true);
                    orderDetails.pickupButton.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.pickupButton.setTextColor(Color.WHITE);
                    orderDetails.pickupButton.setPadding(40, 0, 40, 0);
                    orderDetails.pickupButton.setClickable(true);
                    orderDetails.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.onTheWayButton.setTextColor(Color.WHITE);
                    orderDetails.onTheWayButton.setPadding(40, 0, 40, 0);
                    orderDetails.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.collectMoneyButton.setTextColor(Color.WHITE);
                    orderDetails.collectMoneyButton.setPadding(40, 0, 40, 0);
                    orderDetails.altButton.setBackgroundResource(R.drawable.withdraw_layer);
                    orderDetails.altButton.setTextColor(Color.WHITE);
                    orderDetails.altButton.setPadding(40, 0, 40, 0);


                } else if (orderStatus.equalsIgnoreCase("On the way")) {

                }else if (orderStatus.equalsIgnoreCase("Delivery Completed")) {

                    Toast.makeText(orderDetails, "Order " + orderStatus, Toast.LENGTH_LONG).show();
                    orderDetails.entryPoint = 1;
                    // Called before slotv is set to "Completed" on the next lines.
                    AppState.onOrderCompleted();
                    Toast.makeText(orderDetails, "Order Completed", Toast.LENGTH_LONG).show();
                    AppState.slotv = "Completed";
                    orderDetails.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                    orderDetails.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                    orderDetails.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                    orderDetails.stepThreeButton.setTextColor(Color.WHITE);
                    orderDetails.stepTwoButton.setTextColor(Color.BLACK);
                    orderDetails.cancelButton2.setVisibility(View.GONE);
                    // Copies the value written to AppState.slotv just above, so the screen's
                    // status becomes "Completed".
                    orderDetails.orderStatus = AppState.slotv;
                    String timestamp = TextUtils.isEmpty(orderDetails.formattedDate) ? orderDetails.formatTime(currentTime) : orderDetails.formatTime(orderDetails.formattedDate);
                    orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                    orderDetails.assignedRow.setVisibility(View.VISIBLE);
                    orderDetails.detailsRow.setVisibility(View.VISIBLE);
                    orderDetails.completedBy.setText(orderDetails.employeeName);
                    orderDetails.completedTime.setText(timestamp);
                    // Compared by clock time, or as strings where either does not parse.
                    boolean onTime = NotificationsClass.compareTimes(orderDetails.orderTime, timestamp) >= 0;
                    if (onTime) {
                        orderDetails.completedBy.setTextColor(Color.GREEN);
                        orderDetails.completedTime.setTextColor(Color.GREEN);
                        orderDetails.completedText.setTextColor(Color.GREEN);

                    } else {
                        orderDetails.completedBy.setTextColor(Color.RED);
                        orderDetails.completedTime.setTextColor(Color.RED);
                        orderDetails.completedText.setTextColor(Color.RED);
                    }
                    // These backgrounds replace the ones set at the top of this branch, and the
                    // step text colours set there are overwritten with transparent.
                    orderDetails.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    orderDetails.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    orderDetails.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                    orderDetails.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.stepOneButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    orderDetails.collectMoneyButton.setText("Collect Money");
                    orderDetails.collectMoneyButton.setTextColor(Color.WHITE);
                    orderDetails.collectMoneyButton.setPadding(40, 0, 40, 0);
                    orderDetails.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    orderDetails.altButton.setTextColor(Color.WHITE);
                    orderDetails.altButton.setPadding(40, 0, 40, 0);
                }
            } else {
                // Each pass overwrites claimResult, so only the last error's message survives;
                // with three errors, the message at index 2 is kept.
                for (int i = 0; i < count; i++) {
                    orderDetails.claimResult = response.body().getSuccessMsg().getResponseErrors().get(i).getSuccessMsg();
                }
                // A null or non-empty message is shown as a toast after the dialog is dismissed;
                // an empty message falls through to the same dismiss below without a toast.
                if (orderDetails.claimResult == null || !orderDetails.claimResult.equalsIgnoreCase("")) {
                    progressHelper.dismiss();
                    Toast.makeText(orderDetails, orderDetails.claimResult, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // Reached on every path except the early return above, which dismisses the dialog itself.
        progressHelper.dismiss();
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // Only IOException failures get the retry dialog; any other throwable just dismisses the
        // loading dialog.
        if (throwable instanceof IOException) {
            View alertLayout = LayoutInflater.from(orderDetails).inflate(R.layout.toast_alert, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(orderDetails);
            alert.setView(alertLayout);
            // Back and outside touches cannot close it; only the retry button with a network
            // present dismisses it.
            alert.setCancelable(false);

            TextView retry = (TextView) alertLayout.findViewById(R.id.retry);
            ImageView tv = (ImageView) alertLayout.findViewById(R.id.image);
            TextView title = (TextView) alertLayout.findViewById(R.id.ErrorMessage);

            tv.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            title.setText("No internet! Please try again.");
            title.setTextColor(Color.parseColor("#000000"));

            final AlertDialog retryDialog = alert.create();
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ignore repeated taps within two seconds
                    if (SystemClock.elapsedRealtime() - orderDetails.lastClickTime < 2000) {
                        return;
                    }
                    // The timestamp is stored on the screen, not in this listener, and is updated
                    // before the network check, so even a tap without a network starts a new
                    // 2-second window.
                    orderDetails.lastClickTime = SystemClock.elapsedRealtime();

                    if (NetworkUtils.isNetworkAvailable(orderDetails)) {

                        retryDialog.dismiss();

                        // Resends the assignment with the same status and user this callback held.
                        NotificationsClass.assignDriver(orderDetails, orderStatus, userId);

                    } else {
                        // The retry dialog stays open so the user can tap again once connected.
                        Toast.makeText(orderDetails, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Stored on the screen as its current dialog.
            orderDetails.dialog = retryDialog;
            orderDetails.dialog.show();

        }
        // Runs even when the retry dialog was just shown, so the loading dialog disappears while
        // the retry waits.
        progressHelper.dismiss();
    }
}
