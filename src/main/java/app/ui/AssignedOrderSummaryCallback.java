/*
 * Reacts to the server's reply to an order status change by updating the order screen that the
 * activity field points to. onResponse treats HTTP 200 with an empty error list as success. It
 * then restyles buttons, shows the time and employee rows, and updates shared state for
 * "Assigned", "Picked Up" and "Delivery Completed". A 200 that carries errors shows the last error
 * message instead. onFailure handles IOException by showing a retry dialog that sends the same
 * status change again. Every path ends with the loading dialog hidden.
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

import app.model.request.ApiResponse;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class AssignedOrderSummaryCallback implements Callback<ApiResponse> {
    public final NotificationsClass activity;
    public final LoadingDialog client;
    public final String orderStatus;
    /**
     * Never used as a status: each success branch uses it only as the date text to format when the
     * activity's formattedDate is null or empty.
     */
    public final String defaultStatus;
    /**
     * Read only when the retry dialog sends the status change again.
     */
    public final String driverId;

    public AssignedOrderSummaryCallback(NotificationsClass activity, LoadingDialog client, String orderStatus, String defaultStatus, String driverId) {
        this.activity = activity;
        this.client = client;
        this.orderStatus = orderStatus;
        this.defaultStatus = defaultStatus;
        this.driverId = driverId;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Only status 200 is examined further; any other code just hides the loader and leaves the
        // screen unchanged.
        if (response.raw().code() == 200) {
            // The error list inside the success message decides the outcome: zero entries means
            // the status change was accepted.
            int size = response.body().getSuccessMsg().getResponseErrors().size();
            if (size == 0) {
                this.client.hide();
                // Matched case-insensitively, so "assigned" and "ASSIGNED" take this branch as
                // well.
                if (this.orderStatus.equalsIgnoreCase("Assigned")) {
                    Toast.makeText(this.activity, "Order " + this.orderStatus, Toast.LENGTH_LONG).show();
                    NotificationsClass notificationsClass = this.activity;
                    // Records the logged-in employee as the assigned driver on the activity, so
                    // later screen logic sees the order as taken.
                    notificationsClass.assignedDriver = notificationsClass.employeeName;
                    this.activity.assignDriverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    this.activity.assignDriverButton.setText("Assigned");
                    this.activity.assignDriverButton.setTextColor(Color.WHITE);
                    this.activity.assignDriverButton.setPadding(40, 0, 40, 0);
                    this.activity.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer);
                    this.activity.confirmButton2.setTextColor(Color.WHITE);
                    this.activity.confirmButton2.setPadding(40, 0, 40, 0);
                    this.activity.receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    this.activity.receiptButton.setTextColor(Color.WHITE);
                    this.activity.receiptButton.setPadding(40, 0, 40, 0);
                    this.activity.receiptButton.setClickable(true);
                    this.activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    this.activity.acceptButton.setTextColor(Color.WHITE);
                    this.activity.acceptButton.setPadding(40, 0, 40, 0);
                    // TextUtils.isEmpty is true for both null and "", so either case falls back to
                    // defaultStatus before formatting.
                    String orderUpdatedDate = !TextUtils.isEmpty(this.activity.formattedDate) ? this.activity.formattedDate : this.defaultStatus;
                    String formatTime = this.activity.formatTime(orderUpdatedDate);
                    this.activity.assignedLabel.setVisibility(View.VISIBLE);
                    this.activity.assignedRow.setVisibility(View.VISIBLE);
                    this.activity.assignedRow2.setVisibility(View.VISIBLE);
                    this.activity.assignedDriverView.setText(this.activity.employeeName);
                    this.activity.assignedDriverTotalView.setText(formatTime);
                    // An assigned order can no longer be cancelled from this screen.
                    this.activity.cancelButton2.setVisibility(View.GONE);
                    return;
                } else if (this.orderStatus.equalsIgnoreCase("Picked Up")) {
                    Toast.makeText(this.activity, "Order " + this.orderStatus, Toast.LENGTH_LONG).show();
                    NotificationsClass notificationsClass2 = this.activity;
                    // The employee name is stored in assignedUserId here, not in assignedDriver as
                    // in the "Assigned" branch.
                    notificationsClass2.assignedUserId = notificationsClass2.employeeName;
                    this.activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    this.activity.acceptButton.setTextColor(Color.WHITE);
                    this.activity.acceptButton.setPadding(40, 0, 40, 0);
                    String orderUpdatedDate2 = !TextUtils.isEmpty(this.activity.formattedDate) ? this.activity.formattedDate : this.defaultStatus;
                    String formatTime2 = this.activity.formatTime(orderUpdatedDate2);
                    this.activity.assignedLabel.setVisibility(View.VISIBLE);
                    this.activity.assignedRow.setVisibility(View.VISIBLE);
                    this.activity.pickedUpRow.setVisibility(View.VISIBLE);
                    this.activity.confirmedByView.setText(this.activity.employeeName);
                    this.activity.pickedUpTime2.setText(formatTime2);
                    this.activity.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    this.activity.signatureButton.setTextColor(Color.WHITE);
                    this.activity.signatureButton.setPadding(40, 0, 40, 0);
                    this.activity.signatureButton.setClickable(true);
                    this.activity.pickupButton.setBackgroundResource(R.drawable.withdraw_layer);
                    this.activity.pickupButton.setTextColor(Color.WHITE);
                    this.activity.pickupButton.setPadding(40, 0, 40, 0);
                    this.activity.pickupButton.setClickable(true);
                    this.activity.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
                    this.activity.onTheWayButton.setTextColor(Color.WHITE);
                    this.activity.onTheWayButton.setPadding(40, 0, 40, 0);
                    this.activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                    this.activity.collectMoneyButton.setTextColor(Color.WHITE);
                    this.activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    this.activity.altButton.setBackgroundResource(R.drawable.withdraw_layer);
                } else if (this.orderStatus.equalsIgnoreCase("On the way")) {
                    return;
                } else if (this.orderStatus.equalsIgnoreCase("Delivery Completed")) {
                    Toast.makeText(this.activity, "Order " + this.orderStatus, Toast.LENGTH_LONG).show();
                    AppState.getInstance();
                    Toast.makeText(this.activity, "Order Completed", Toast.LENGTH_LONG).show();
                    // The static AppState.slotv is set first and then copied into the activity's
                    // orderStatus, so both read "Completed".
                    AppState.slotv = "Completed";
                    this.activity.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                    this.activity.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                    this.activity.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                    this.activity.stepThreeButton.setTextColor(Color.WHITE);
                    this.activity.stepTwoButton.setTextColor(Color.BLACK);
                    this.activity.cancelButton2.setVisibility(View.GONE);
                    NotificationsClass notificationsClass3 = this.activity;
                    notificationsClass3.orderStatus = AppState.slotv;
                    String orderUpdatedDate3 = !TextUtils.isEmpty(this.activity.formattedDate) ? this.activity.formattedDate : this.defaultStatus;
                    String formatTime3 = this.activity.formatTime(orderUpdatedDate3);
                    this.activity.assignedLabel.setVisibility(View.VISIBLE);
                    this.activity.assignedRow.setVisibility(View.VISIBLE);
                    this.activity.detailsRow.setVisibility(View.VISIBLE);
                    this.activity.completedBy.setText(this.activity.employeeName);
                    this.activity.completedTime.setText(formatTime3);
                    // Compared by clock time, green when on time and red when late.
                    if (NotificationsClass.compareTimes(this.activity.orderTime, formatTime3) >= 0) {
                        this.activity.completedBy.setTextColor(Color.GREEN);
                        this.activity.completedTime.setTextColor(Color.GREEN);
                        this.activity.completedText.setTextColor(Color.GREEN);
                    } else {
                        this.activity.completedBy.setTextColor(Color.RED);
                        this.activity.completedTime.setTextColor(Color.RED);
                        this.activity.completedText.setTextColor(Color.RED);
                    }
                    // These circle backgrounds replace the button backgrounds set at the start of
                    // this branch. The transparent text below leaves only the circles visible,
                    // with the third step marked current.
                    this.activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    this.activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    this.activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                    this.activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    this.activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                    this.activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    this.activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    this.activity.collectMoneyButton.setText("Collect Money");
                    this.activity.collectMoneyButton.setTextColor(Color.WHITE);
                    this.activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    this.activity.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                } else {
                    return;
                }
                // Shared tail reached only from "Picked Up" and "Delivery Completed". It finishes
                // the altButton styling whose background each branch set.
                this.activity.altButton.setTextColor(Color.WHITE);
                this.activity.altButton.setPadding(40, 0, 40, 0);
                return;
            }
            // Each pass overwrites claimResult, so the last error's message wins: errors "A" then
            // "B" leave "B".
            int i3 = 0;
            while (i3 < size) {
                this.activity.claimResult = response.body().getSuccessMsg().getResponseErrors().get(i3).getSuccessMsg();
                i3++;
            }
            // An empty message hides the loader without a toast. A null message fails this test
            // and goes on to the toast below.
            if (this.activity.claimResult != null && this.activity.claimResult.equalsIgnoreCase("")) {
                this.client.hide();
                return;
            }
            this.client.hide();
            Toast.makeText(this.activity, this.activity.claimResult, Toast.LENGTH_LONG).show();
            return;
        }
        this.client.hide();
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        // Only I/O failures, such as no connection, get the retry dialog; any other Throwable just
        // hides the loader at the end.
        if (throwable instanceof IOException) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.toast_alert, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(inflate);
            // Not cancellable, so the user leaves it only by a successful retry.
            builder.setCancelable(false);
            TextView retryButton = (TextView) inflate.findViewById(R.id.retry);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
            TextView errorText = (TextView) inflate.findViewById(R.id.ErrorMessage);
            imageView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            errorText.setText("No internet! Please try again.");
            errorText.setTextColor(Color.parseColor("#000000"));
            final AlertDialog retryDialog = builder.create();
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debounce shared through activity.lastClickTime. If one accepted tap is at
                    // 10000 ms, a tap at 11500 is ignored because 1500 < 2000, and a tap at 12000
                    // is accepted.
                    if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 2000) {
                        activity.lastClickTime = SystemClock.elapsedRealtime();
                        if (NetworkUtils.isConnected(activity)) {
                            retryDialog.dismiss();
                            // Sends the same status change again, with the status and driver this
                            // callback was built with.
                            NotificationsClass.assignDriver(activity, orderStatus, driverId);
                            return;
                        }
                        Toast.makeText(activity, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Stored on the activity so the dialog can be reached from outside this callback.
            activity.dialog = retryDialog;
            activity.dialog.show();
        }
        // Runs after the dialog is shown and for non-I/O failures too, so the loader never stays
        // up after a failure.
        this.client.hide();
    }
}
