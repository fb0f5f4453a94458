/*
 * Handles the server reply to an order-assignment request. A 200 reply with an empty error list
 * dismisses the loading dialog, shows a toast and opens NotificationsClass with extras describing
 * the order. A reply with errors shows the last error message. Every other path, including a
 * network failure, only dismisses the dialog. The constructor captures the screen and the order
 * values that this handling needs.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import app.order.response.OrderResponse;
import app.util.LoadingDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenriMex.MunchEm.DeliverEm.GCMNDisplay;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;

public class OrderAssignCallback implements Callback<OrderResponse> {
    public final GCMNDisplay display;
    public final LoadingDialog loadingDialog;
    public final String orderType;
    public final String generateId;
    public final String pickUpTime;

    @Override
    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
        if (response.code() == 200) {
            int len = response.body().getResult().getErrors().size();
            if (len == 0) {
                loadingDialog.dismiss();
                Toast.makeText(display, "Order Assigned", Toast.LENGTH_LONG).show();
                Intent intent;
                // Manual Order and Marketing, in any letter case, open the order as Confirmed with
                // MANUALORDER Yes. Every other type opens it as Order Received with MANUALORDER
                // No.
                if (!orderType.equalsIgnoreCase("Manual Order") && !orderType.equalsIgnoreCase("Marketing")) {
                    intent = new Intent(display.getApplicationContext(), NotificationsClass.class);
                    intent.putExtra("GenerateId", generateId);
                    intent.putExtra("MANUALORDER", "No");
                    intent.putExtra("ItemState", "Order Received");
                    intent.putExtra("uniqueId", display.uniqueId);
                    // The action string ends with uniqueId, giving each order its own intent
                    // action.
                    intent.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                } else {
                    intent = new Intent(display.getApplicationContext(), NotificationsClass.class);
                    intent.putExtra("GenerateId", generateId);
                    intent.putExtra("MANUALORDER", "Yes");
                    intent.putExtra("ItemState", "Confirmed");
                    intent.putExtra("uniqueId", display.uniqueId);
                    intent.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                }
                intent.putExtra("FromNotification", "No");
                intent.putExtra("OrderPickUpTime", pickUpTime);
                intent.putExtra("NotificationType", display.notificationType);
                display.startActivity(intent);
                // Returning here skips the final dismiss, which has already run above.
                return;
            } else {
                // Each error overwrites orderNote, so only the last one survives: errors with
                // messages A then B leave B.
                for (int i = 0; i < len; i++) {
                    display.orderNote = response.body().getResult().getErrors().get(i).getSuccessMsg();
                }
                String orderNote = display.orderNote;
                // A null or non-empty note is toasted. Only an empty string falls through to the
                // dismiss at the end.
                if (orderNote == null || !orderNote.equalsIgnoreCase("")) {
                    loadingDialog.dismiss();
                    Toast.makeText(display, display.orderNote, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        loadingDialog.dismiss();
    }

    public OrderAssignCallback(GCMNDisplay display, LoadingDialog loadingDialog, String orderType, String generateId, String pickUpTime) {
        this.display = display;
        this.loadingDialog = loadingDialog;
        this.orderType = orderType;
        this.generateId = generateId;
        this.pickUpTime = pickUpTime;
    }

    @Override
    public void onFailure(Call<OrderResponse> call, Throwable t) {
        loadingDialog.dismiss();
    }
}
