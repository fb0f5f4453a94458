/*
 * Handles the result of fetching one delivery order and decides whether the user may claim it. On
 * a successful response with at least one order, it copies the assigned, claimed and delivered
 * names from the first claim-status entry into fields of the GCMNDisplay screen. It then checks
 * them in the order delivered, assigned, claimed. A delivered or claimed order shows a
 * not-available alert, and an assigned order opens NotificationsClass only when it is assigned to
 * the logged-in user. An order with none of the three set gets a full progress bar and a
 * one-minute claim countdown.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.order.model2.OrderDetails;
import app.order.model2.OrderInfo;
import app.order.model2.OrderTimelineDetail;
import app.util.LoadingDialog;
import zenriMex.MunchEm.DeliverEm.GCMNDisplay;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * On completion of getting delivery order
 * <p/>
 * Either shows that the delivery order is no longer available, opens it for the assigned driver,
 * or begins the timer to claim the delivery order
 */
public class DeliveryStatusCallback implements Callback<OrderInfo> {
    /**
     * The screen whose fields this callback fills and whose alert, preferences and startActivity
     * it uses.
     */
    public final GCMNDisplay display;
    /**
     * Dismissed on every return path of onResponse and in onFailure.
     */
    public final LoadingDialog dialog;

    public DeliveryStatusCallback(GCMNDisplay display, LoadingDialog dialog) {
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<OrderInfo> call, Response<OrderInfo> response) {
        // The body is dereferenced here without a check, so it must be present whenever the
        // response is successful. An unsuccessful response or an empty order list skips straight
        // to the final dismiss.
        if (response.isSuccessful() && response.body().getOrderDetailsList() != null && response.body().getOrderDetailsList().size() != 0) {
            List<OrderDetails> orderDetails = response.body().getOrderDetailsList();
            // The claim status list is read at index 0 below, so an empty or missing list just
            // dismisses the dialog here.
            List<OrderTimelineDetail> timelineDetails = response.body().getOrderClaimStatusList();
            if (timelineDetails == null || timelineDetails.isEmpty()) {
                dialog.dismiss();
                return;
            }
            if (!TextUtils.isEmpty(orderDetails.get(0).getDeliveryDate())) {
                orderDetails.get(0).getDeliveryDate();
            }


            // Empty or null names become "", so the equalsIgnoreCase checks below can compare
            // without a null check.
            if (!TextUtils.isEmpty(timelineDetails.get(0).getAssignedUserName())) {
                display.assignedDriverName = timelineDetails.get(0).getAssignedUserName();
            } else {
                display.assignedDriverName = "";
            }
            if (!TextUtils.isEmpty(timelineDetails.get(0).getAssignedTo())) {
                display.assignedUserId = timelineDetails.get(0).getAssignedTo();
            } else {
                display.assignedUserId = "";
            }
            if (!TextUtils.isEmpty(timelineDetails.get(0).getClaimedUserName())) {
                display.claimedByName = timelineDetails.get(0).getClaimedUserName();
            } else {
                display.claimedByName = "";
            }
            if (!TextUtils.isEmpty(timelineDetails.get(0).getCompletedUserName())) {
                display.deliveredByName = timelineDetails.get(0).getCompletedUserName();
            } else {
                display.deliveredByName = "";
            }

            // 1 minute countdown, ticking every second
            display.countDownTimer = display.new ClaimCountDownTimer(60000L, 1000L);

            // All three names were just set to non-null strings, so this block is entered. The
            // else-if order gives delivered precedence over assigned, and assigned over claimed;
            // for example, an order delivered by A and claimed by B shows the delivered message.
            if (display.claimedByName != null || display.assignedDriverName != null || display.deliveredByName != null) {
                if (!display.deliveredByName.equalsIgnoreCase("")) {
                    display.showAlertDialog("Sorry, this delivery order is already delivered by " + display.deliveredByName + " and not available any more.", "No", display.orderId);
                    dialog.dismiss();
                    return;
                } else if (!display.assignedDriverName.equalsIgnoreCase("")) {

                    // The logged-in user's id comes from the "OwnerLogin" preferences in mode 0.
                    // An empty id can match no assignee, so the order is reported as assigned to
                    // someone else.
                    SharedPreferences preferences = display.getSharedPreferences(
                            "OwnerLogin", 0);
                    display.userId = preferences.getString("USERID", "");

                    System.out.println("AssignedTo UserID" + display.assignedUserId);

                    System.out.println("UserID" + display.userId);

                    if (display.userId.equalsIgnoreCase("")) {

                        display.showAlertDialog("Sorry, this delivery order is already Assigned to " + display.assignedDriverName + " and not available any more.", "No", display.orderId);
                        dialog.dismiss();

                    } else {
                        if (display.assignedUserId != null) {
                            if (!display.assignedUserId.equalsIgnoreCase("")) {
                                // The comparison ignores case. The order opens only when the
                                // assignee is the current user; every other case shows the
                                // already-assigned alert.
                                if (display.assignedUserId.equalsIgnoreCase(display.userId)) {

                                    // Manual and marketing orders open as "Confirmed" with
                                    // MANUALORDER "Yes"; any other type opens as "Order Received"
                                    // with MANUALORDER "No". The remaining extras are the same in
                                    // both cases.
                                    if (display.orderType.equalsIgnoreCase("Manual Order") || display.orderType.equalsIgnoreCase("Marketing")) {

                                        Intent alarmIntent = new Intent(display.getApplicationContext(), NotificationsClass.class);

                                        alarmIntent.putExtra("GenerateId", display.orderId);
                                        alarmIntent.putExtra("MANUALORDER", "Yes");
                                        alarmIntent.putExtra("ItemState", "Confirmed");
                                        alarmIntent.putExtra("uniqueId", display.uniqueId);
                                        // Appending uniqueId gives each order's intent its own
                                        // action string.
                                        alarmIntent.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                                        alarmIntent.putExtra("FromNotification", "No");
                                        alarmIntent.putExtra("OrderPickUpTime", display.confirmedTime);
                                        alarmIntent.putExtra("NotificationType", display.notificationType);

                                        display.startActivity(alarmIntent);
                                        dialog.dismiss();
                                        return;

                                    } else {

                                        Intent alarmIntent = new Intent(display.getApplicationContext(), NotificationsClass.class);

                                        alarmIntent.putExtra("GenerateId", display.orderId);
                                        alarmIntent.putExtra("MANUALORDER", "No");
                                        alarmIntent.putExtra("ItemState", "Order Received");
                                        alarmIntent.putExtra("uniqueId", display.uniqueId);
                                        alarmIntent.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                                        alarmIntent.putExtra("FromNotification", "No");
                                        alarmIntent.putExtra("OrderPickUpTime", display.confirmedTime);
                                        alarmIntent.putExtra("NotificationType", display.notificationType);

                                        display.startActivity(alarmIntent);
                                        dialog.dismiss();

                                    }

                                    return;


                                } else {
                                    display.showAlertDialog("Sorry, this delivery order is already Assigned to " + display.assignedDriverName + " and not available any more.", "No", display.orderId);
                                    dialog.dismiss();
                                }
                            } else {
                                display.showAlertDialog("Sorry, this delivery order is already Assigned to " + display.assignedDriverName + " and not available any more.", "No", display.orderId);
                                dialog.dismiss();
                            }
                        } else {
                            display.showAlertDialog("Sorry, this delivery order is already Assigned to " + display.assignedDriverName + " and not available any more.", "No", display.orderId);
                            dialog.dismiss();
                        }

                    }
                    // Ends the assigned case whichever branch ran, so the countdown below never
                    // starts for an assigned order.
                    return;

                } else if (!display.claimedByName.equalsIgnoreCase("")) {
                    display.showAlertDialog("Sorry, this delivery order is already claimed by " + display.claimedByName + " and not available any more.", "No", display.orderId);
                    dialog.dismiss();
                    return;
                }
            }
            // Reached only when none of the three names is set. Progress starts full at 100, and
            // the countdown created above runs for 60 seconds in 1-second ticks.
            display.progressBar.setProgress(100);
            display.progressAmount = 100;
            display.countDownTimer.start();


        }
        // Also reached after the countdown starts, and for unsuccessful or empty responses.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<OrderInfo> call, Throwable t) {
        // A network or parsing failure is only printed; apart from the dialog closing, the screen
        // stays as it was.
        t.printStackTrace();
        dialog.dismiss();
    }
}
