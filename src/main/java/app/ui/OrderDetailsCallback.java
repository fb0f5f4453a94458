/*
 * Carries the values of one order status request to its response handlers and writes the outcome
 * back onto the NotificationsClass activity. A 200 response with an empty error list sets
 * entryPoint to 1, then branches on status, compared ignoring case. "Assigned", "Picked Up" and
 * "Delivery Completed" each update fields and views on the activity, and any other status makes no
 * further change. A non-empty error list shows the last error's message instead. The retry dialog
 * built in onFailure sends the request again through NotificationsClass.sendStatusNotification and
 * shares the activity's lastClickTime debounce.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.response.ResponseError;
import app.order.response.OrderResponse;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Retrofit callback for an order status change. On success it restyles NotificationsClass for
 * the new status. On an IOException it offers a retry dialog. Every path dismisses progress.
 * Response codes other than 200 change nothing apart from that dismissal.
 */
public class OrderDetailsCallback implements Callback<OrderResponse> {
    /**
     * The activity whose fields and views both handlers read and change. It is also the Context
     * for toasts, the dialog and the network check.
     */
    public final NotificationsClass details;
    public final LoadingDialog progress;
    /**
     * Decides which branch onResponse takes and is sent again on retry.
     */
    public final String status;
    /**
     * Passed to details.formatTime, whose result is shown as the time of the step.
     */
    public final String orderId;
    /**
     * Sent again, together with status, when the retry button is pressed.
     */
    public final String driverId;
    public final String zoneId;
    public final String createdAt;

    public OrderDetailsCallback(NotificationsClass details, LoadingDialog progress, String status,
                                String orderId, String driverId, String zoneId, String createdAt) {
        this.details = details;
        this.progress = progress;
        this.status = status;
        this.orderId = orderId;
        this.driverId = driverId;
        this.zoneId = zoneId;
        this.createdAt = createdAt;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
        if (response.code() == 200) {

            OrderResponse body = response.body();

            // A non-zero count takes the message path. Only an empty list reaches the status
            // handling.
            int size = body.getSuccessMsg().getResponseErrors().size();

            if (size!=0) {
                // Only the last error's success message is kept. Each message overwrites
                // details.claimResult.
                for (int i=0;i<size;i++){
                    ResponseError error = body.getSuccessMsg().getResponseErrors().get(i);
                    details.claimResult = error.getSuccessMsg();
                }

                // A null or non-empty message is toasted and ends the call here. An empty message
                // skips the toast and falls through to the final dismissal with no views changed.
                if(details.claimResult == null || !details.claimResult.equalsIgnoreCase("")){
                    progress.dismiss();
                    Toast.makeText(details, details.claimResult, Toast.LENGTH_LONG).show();
                    return;
                }

            }
            else {

                // Set for every applied status, including ones with no branch below.
                details.entryPoint=1;
                if(status.equalsIgnoreCase("Assigned")){
                    Toast.makeText(details, "Order "+ status, Toast.LENGTH_LONG).show();

                    // Records the current employee as the assigned driver on the activity.
                    details.assignedDriver = details.employeeName;
                    details.assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    details.assignDriverButton.setText("Assigned");
                    details.assignDriverButton.setTextColor(Color.WHITE);
                    details.assignDriverButton.setPadding(40, 0, 40, 0);
                    details.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
                    details.confirmButton2.setTextColor(Color.WHITE);
                    details.confirmButton2.setPadding(40, 0, 40, 0);
                    details.receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    details.receiptButton.setTextColor(Color.WHITE);
                    details.receiptButton.setPadding(40, 0, 40, 0);
                    // The receipt button becomes clickable once an assignment succeeds.
                    details.receiptButton.setClickable(true);
                    details.acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    details.acceptButton.setTextColor(Color.WHITE);
                    details.acceptButton.setPadding(40, 0, 40, 0);
                    // Computed once, so the assigned row, the claimed row and the timing check
                    // below all use the same text.
                    final String time = details.formatTime(orderId);
                    details.assignedLabel.setVisibility(View.VISIBLE);
                    details.assignedRow.setVisibility(View.VISIBLE);
                    details.assignedRow2.setVisibility(View.VISIBLE);
                    details.assignedDriverView.setText(details.employeeName);
                    details.assignedDriverTotalView.setText(time);

                    details.cancelButton2.setVisibility(View.GONE);
                    details.assignedLabel.setVisibility(View.VISIBLE);
                    details.assignedRow.setVisibility(View.VISIBLE);
                    details.claimedRow.setVisibility(View.VISIBLE);
                    details.claimedBy.setText(details.employeeName);
                    details.claimedTime.setText(time);

                    // Both times are parsed as "hh:mm a" with no date, so only the time of day is
                    // compared. For example, created "10:00 AM" and claimed "10:02 AM" differ by
                    // 120000 ms, which gives diffMinutes 2 and green. orderDateTime must contain
                    // "@ " followed by that format, or the exception is printed and the colours
                    // stay unchanged.
                    SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
                    try {

                        String[] dateArr = details.orderDateTime.split("@ ");
                        System.out.println("CreatedDateTime "+dateArr[1]);
                        System.out.println("GetTime "+time);
                        Date date1 = format.parse(dateArr[1]);
                        Date date2 = format.parse(time);

                        long difference = date2.getTime() - date1.getTime();
                        // For example, created "11:59 PM" and claimed "12:01 AM" give -86280000
                        // ms. Adding a day turns this into 120000 ms, or 2 minutes.
                        if (difference < 0) {
                            difference += 24 * 60 * 60 * 1000L;
                        }
                        // diffSeconds, diffHours, diffDays and month are only printed. With the
                        // difference kept under one day, diffDays and month print 0.
                        long diffSeconds = difference / 1000 % 60;
                        // diffMinutes is the whole difference in minutes. A negative difference
                        // (a claim after midnight) is moved forward by one day.
                        long diffMinutes = difference / (60 * 1000);
                        long diffHours = difference / (60 * 60 * 1000) % 24;
                        long diffDays = difference / (24 * 60 * 60 * 1000);
                        long month = diffDays / 30;

                        System.out.println("diffMinutes " + diffMinutes);
                        System.out.println("diffHours " + diffHours);
                        System.out.println("diffDays " + diffDays);
                        System.out.println("month " + month);

                        // Two minutes or less, inclusive, is green. For example, "10:00 AM" to
                        // "10:03 AM" is 180000 ms, or 3 minutes, so it shows red.
                        if(diffMinutes<=2){
                            details.claimedBy.setTextColor(Color.GREEN);
                            details.claimedHeadingText.setTextColor(Color.GREEN);
                            details.claimedTime.setTextColor(Color.GREEN);
                        }else{
                            details.claimedBy.setTextColor(Color.RED);
                            details.claimedHeadingText.setTextColor(Color.RED);
                            details.claimedTime.setTextColor(Color.RED);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(status.equalsIgnoreCase("Picked Up")){
                    // Records the employee as assignedUserId and shows the pickup row with the
                    // formatted time. It gives the signature, pickup, on-the-way, collect-money
                    // and altButton buttons the withdraw_layer style, and makes signature and
                    // pickup clickable.
                    Toast.makeText(details, "Order " + status, Toast.LENGTH_LONG).show();

                    details.assignedUserId = details.employeeName;
                    details.acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    details.acceptButton.setTextColor(Color.WHITE);
                    details.acceptButton.setPadding(40, 0, 40, 0);
                    final String timeFormat = details.formatTime(orderId);
                    details.assignedLabel.setVisibility(View.VISIBLE);
                    details.assignedRow.setVisibility(View.VISIBLE);
                    details.pickedUpRow.setVisibility(View.VISIBLE);
                    details.confirmedByView.setText(details.employeeName);
                    details.pickedUpTime2.setText(timeFormat);
                    details.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    details.signatureButton.setTextColor(Color.WHITE);
                    details.signatureButton.setPadding(40, 0, 40, 0);
                    details.signatureButton.setClickable(true);
                    details.pickupButton.setBackgroundResource(R.drawable.withdraw_layer);
                    details.pickupButton.setTextColor(Color.WHITE);
                    details.pickupButton.setPadding(40, 0, 40, 0);
                    details.pickupButton.setClickable(true);
                    details.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
                    details.onTheWayButton.setTextColor(Color.WHITE);
                    details.onTheWayButton.setPadding(40, 0, 40, 0);
                    details.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                    details.collectMoneyButton.setTextColor(Color.WHITE);
                    details.collectMoneyButton.setPadding(40, 0, 40, 0);
                    details.altButton.setBackgroundResource(R.drawable.withdraw_layer);
                    details.altButton.setTextColor(Color.WHITE);
                    details.altButton.setPadding(40, 0, 40, 0);
                }else  if(status.equalsIgnoreCase("On the way")){

                }else  if(status.equalsIgnoreCase("Delivery Completed")){
                    Toast.makeText(details, "Order " + status, Toast.LENGTH_LONG).show();
                    details.entryPoint=1;
                    // AppState.onDeliveryCompleted runs before slotv is set to "Completed", and
                    // that value is then copied into details.orderStatus.
                    AppState.onDeliveryCompleted();
                    Toast.makeText(details, "Order Completed", Toast.LENGTH_LONG).show();
                    AppState.slotv = "Completed";

                    // These step styles are replaced further down by circle drawables and
                    // transparent text, which are what the buttons end with.
                    details.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                    details.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                    details.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                    details.stepThreeButton.setTextColor(Color.WHITE);
                    details.stepTwoButton.setTextColor(Color.BLACK);
                    details.cancelButton2.setVisibility(View.GONE);

                    details.orderStatus = AppState.slotv;
                    String timeFormat = details.formatTime(orderId);
                    details.assignedLabel.setVisibility(View.VISIBLE);
                    details.assignedRow.setVisibility(View.VISIBLE);
                    details.detailsRow.setVisibility(View.VISIBLE);
                    details.completedBy.setText(details.employeeName);
                    details.completedTime.setText(timeFormat);
                    // orderTime is the due time. The completion shows green when compareTimes
                    // returns zero or more, and red otherwise.
                    String timeDue = details.orderTime;
                    // Compared by clock time, or as strings where either does not parse. A null
                    // orderTime throws.
                    boolean onTime = NotificationsClass.compareTimes(timeDue, timeFormat) >= 0;
                    if(onTime){
                        details.completedBy.setTextColor(Color.GREEN);
                        details.completedTime.setTextColor(Color.GREEN);
                        details.completedText.setTextColor(Color.GREEN);
                    }else{
                        details.completedBy.setTextColor(Color.RED);
                        details.completedTime.setTextColor(Color.RED);
                        details.completedText.setTextColor(Color.RED);
                    }
                    details.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    details.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    details.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);

                    details.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    details.stepOneButton.setTextColor(Color.TRANSPARENT);
                    details.stepTwoButton.setTextColor(Color.TRANSPARENT);

                    // The Collect Money button and altButton end green with white text once
                    // delivery completes.
                    details.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    details.collectMoneyButton.setText("Collect Money");
                    details.collectMoneyButton.setTextColor(Color.WHITE);
                    details.collectMoneyButton.setPadding(40, 0, 40, 0);
                    details.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    details.altButton.setTextColor(Color.WHITE);
                    details.altButton.setPadding(40, 0, 40, 0);

                }

            }
        }
        progress.dismiss();
    }

    @Override
    public void onFailure(Call<OrderResponse> call, Throwable t) {
        if (t instanceof IOException) {
            LayoutInflater factory = LayoutInflater.from(details);
            // The toast_alert layout is reused with its image hidden, its retry text shown and a
            // black "No internet" message.
            final View retryView = factory.inflate(R.layout.toast_alert, null);
            final AlertDialog.Builder alert = new AlertDialog.Builder(details);

            alert.setView(retryView);
            // Back presses and outside taps leave it open. Here it is dismissed only by the retry
            // button when a network is available.
            alert.setCancelable(false);
            TextView retryButton = (TextView) retryView.findViewById(R.id
                    .retry);

            ImageView image = (ImageView) retryView.findViewById(R.id.image);
            TextView errorMessage = (TextView) retryView.findViewById(R.id.ErrorMessage);
            image.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            errorMessage.setText("No internet! Please try again.");
            errorMessage.setTextColor(Color.parseColor("#000000"));

            // Created before the button handler is set, so the handler can dismiss this exact
            // dialog.
            final AlertDialog retryDialog = alert.create();
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currentRetryTime = SystemClock.elapsedRealtime();

                    // lastClickTime is stored on the activity, so the 2-second debounce also spans
                    // dialogs shown later.
                    if (currentRetryTime - details.lastClickTime < 2000) {
                        // ignore two click requests made within 2 seconds
                        return;
                    } else {
                        // Stored only when a click is accepted, so taps rejected inside the window
                        // do not extend it.
                        details.lastClickTime = SystemClock.elapsedRealtime();
                    }

                    boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(details);

                    // When offline, the dialog stays open so the user can tap again after two
                    // seconds.
                    if (!isNetworkAvailable) {
                        Toast.makeText(details, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The retry call is made again with the status and driver this callback captured.
                        retryDialog.dismiss();
                        //retry method
                        NotificationsClass.sendStatusNotification(details, status, driverId);
                    }
                }
            });

            // Stored in the activity's dialog field, replacing any earlier reference, before it is
            // shown.
            details.dialog = retryDialog;
            details.dialog.show();
        }

        progress.dismiss();
    }
}
