/*
 * Handles the Retrofit reply to a driver-assignment request for one order. On HTTP 200 with an
 * empty driverAssigned list, it treats the order as assigned: it shows a toast, notifies admins
 * using the first word of pickUpTime, and opens NotificationsClass with extras that describe the
 * order. On a non-empty list, the last entry's success message is stored in display.orderNote and
 * shown as a toast. The loader is dismissed before each return and in onFailure.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.model.request.ApiResponse;
import app.util.LoadingDialog;
import zenriMex.MunchEm.DeliverEm.GCMNDisplay;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverAssignCallback implements Callback<ApiResponse> {
        /**
         * The caller shows this loader while the request runs. This callback dismisses it.
         */
        public final LoadingDialog loader;
        /**
         * manualOrderType must be non-null, because it is compared with equalsIgnoreCase.
         * pickUpTime must be non-null, because it is split on spaces.
         */
        public final String pickUpTime, generateId, deliveryType, manualOrderType;
        public final GCMNDisplay display;

        public DriverAssignCallback(GCMNDisplay display, LoadingDialog loader, String pickUpTime, String generateId, String deliveryType, String manualOrderType) {
            this.loader = loader;
            this.pickUpTime = pickUpTime;
            this.generateId = generateId;
            this.deliveryType = deliveryType;
            this.manualOrderType = manualOrderType;
            this.display = display;
        }

        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            if (response.code() == 200) {
                // An empty driverAssigned list is the success case. The body and its resp object
                // must be non-null here, or this line throws before the loader is dismissed.
                if (((ApiResponse) response.body()).getResp().getDriverAssigned().size() == 0) {
                    loader.dismiss();
                    Intent i;
                    // Both branches run the same steps, and display.notificationType is copied
                    // into the intent either way.
                    if (!TextUtils.isEmpty(display.notificationType)) {
                        Toast.makeText(display, "Order Assigned", Toast.LENGTH_LONG).show();
                        // Only the first space-separated word goes to the admins. For "X Y" that
                        // is "X". A pickUpTime with no space is passed whole.
                        String[] s = pickUpTime.split(" ");
                        GCMNDisplay.notifyAdminsOfAssignment(display, s[0], "Delivery", generateId, deliveryType);
                        // "Manual Order" or "Marketing", in any letter case, gives MANUALORDER
                        // "Yes" and ItemState "Confirmed". Any other value gives "No" and "Order
                        // Received".
                        if (manualOrderType.equalsIgnoreCase("Manual Order") || manualOrderType.equalsIgnoreCase("Marketing")) {
                            // its a manual order
                            i = new Intent(display.getApplicationContext(), NotificationsClass.class);
                            i.putExtra("GenerateId", generateId);
                            i.putExtra("MANUALORDER", "Yes");
                            i.putExtra("ItemState", "Confirmed");
                            i.putExtra("uniqueId", display.uniqueId);
                            // The action varies with uniqueId, so intents for different ids do not
                            // compare equal under Intent.filterEquals.
                            i.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                            i.putExtra("FromNotification", "No");
                            i.putExtra("OrderPickUpTime", pickUpTime);
                            i.putExtra("NotificationType", display.notificationType);
                        } else {
                            // not a manual order
                            i = new Intent(display.getApplicationContext(), NotificationsClass.class);
                            i.putExtra("GenerateId", generateId);
                            i.putExtra("MANUALORDER", "No");
                            i.putExtra("ItemState", "Order Received");
                            i.putExtra("uniqueId", display.uniqueId);
                            i.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                            i.putExtra("FromNotification", "No");
                            i.putExtra("OrderPickUpTime", pickUpTime);
                            i.putExtra("NotificationType", display.notificationType);
                        }
                    } else {
                        Toast.makeText(display, "Order Assigned", Toast.LENGTH_LONG).show();
                        String[] s = pickUpTime.split(" ");
                        GCMNDisplay.notifyAdminsOfAssignment(display, s[0], "Delivery", generateId, deliveryType);
                        if (manualOrderType.equalsIgnoreCase("Manual Order") || manualOrderType.equalsIgnoreCase("Marketing")) {
                            // its a manual order
                            i = new Intent(display.getApplicationContext(), NotificationsClass.class);
                            i.putExtra("GenerateId", generateId);
                            i.putExtra("MANUALORDER", "Yes");
                            i.putExtra("ItemState", "Confirmed");
                            i.putExtra("uniqueId", display.uniqueId);
                            i.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                            i.putExtra("FromNotification", "No");
                            i.putExtra("OrderPickUpTime", pickUpTime);
                            i.putExtra("NotificationType", display.notificationType);
                        } else {
                            // not a manual order
                            i = new Intent(display.getApplicationContext(), NotificationsClass.class);
                            i.putExtra("GenerateId", generateId);
                            i.putExtra("MANUALORDER", "No");
                            i.putExtra("ItemState", "Order Received");
                            i.putExtra("uniqueId", display.uniqueId);
                            i.setAction("zenriMex.MunchEm.DeliverEm" + display.uniqueId);
                            i.putExtra("FromNotification", "No");
                            i.putExtra("OrderPickUpTime", pickUpTime);
                            i.putExtra("NotificationType", display.notificationType);
                        }
                    }
                    // Every branch above assigns i, so it is always set when the activity is
                    // started.
                    display.startActivity(i);
                    return;
                }
                // Each pass overwrites orderNote, so only the last entry's message survives the
                // loop.
                for (int i = 0; i < ((ApiResponse) response.body()).getResp().getDriverAssigned().size(); i++) {
                    display.orderNote = ((ApiResponse) response.body()).getResp().getDriverAssigned().get(i).getSuccessMsg();
                }
                // A null note also takes this branch, so the toast is shown with null text. An
                // empty note falls through to the final loader.dismiss().
                if (display.orderNote == null || !display.orderNote.equalsIgnoreCase("")) {
                    loader.dismiss();
                    Toast.makeText(display, display.orderNote, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // This is reached for any non-200 code and when the stored note is an empty string.
            loader.dismiss();
        }

        /**
         * A network or parsing failure only closes the loader. No message is shown.
         */
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            loader.dismiss();
        }
    }
