/*
 * Handles a tap on one row of the driver orders list. It drops taps that come too soon, copies the
 * row's shown fields into the static AppState, maps the currency text to a symbol, and opens the
 * NotificationsClass screen only when a network is connected, otherwise showing a toast. The last
 * accepted tap time lives on the shared adapter, so a tap on any row blocks taps on every row for
 * two seconds. AppState is filled before the network check, so it holds the tapped order even when
 * nothing opens.
 */
package app.orders.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.ui.AppState;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;

public class OrderItemClickListener implements View.OnClickListener {

    public final DriverOrdersAdapter owner;
    /**
     * Captured when the listener is built and used later to index owner.items for the order id.
     */
    public final int position;
    public final DriverOrdersAdapter.OrderViewHolder orderViewHolder;

    public OrderItemClickListener(DriverOrdersAdapter driverOrdersAdapter,
                                  int i,
                                  DriverOrdersAdapter.OrderViewHolder driverOrdersAdapterOrderViewHolder) {
        this.owner = driverOrdersAdapter;
        this.position = i;
        this.orderViewHolder = driverOrdersAdapterOrderViewHolder;
    }

    @Override
    public void onClick(View v) {

        // Ignore clicks that come within two seconds of the previous one.
        if (SystemClock.elapsedRealtime() - owner.timestamp < 2000) {
            return;
        }
        // Updated only for taps that pass, so ignored taps do not extend the window.
        owner.timestamp = SystemClock.elapsedRealtime();

        // Copy the selected order into the shared state read by the details screen.
        AppState.reset();
        // Only the id comes from the adapter's item. Every other field is read from the text the
        // holder currently shows.
        AppState.orderId = owner.items.get(position).getOrderId();
        AppState.convenience = orderViewHolder.convenienceView.getText().toString();
        AppState.promotionCode = orderViewHolder.promotionCodeView.getText().toString();
        AppState.promotionDiscountAmount = orderViewHolder.promotionDiscountAmountView.getText().toString();
        AppState.orderDateTime = orderViewHolder.orderDateTimeView.getText().toString();
        AppState.restaurantName = orderViewHolder.restaurantNameView.getText().toString();
        AppState.manualOrder = orderViewHolder.manualOrderView.getText().toString();
        AppState.manualOrderLocationId = orderViewHolder.manualOrderLocationIdView.getText().toString();
        AppState.manualOrderAppName = orderViewHolder.manualOrderAppNameView.getText().toString();
        AppState.manualOrderAddress = orderViewHolder.manualOrderAddressView.getText().toString();
        AppState.customerName = orderViewHolder.customerNameView.getText().toString();
        AppState.manualOrderPrice = orderViewHolder.manualOrderPriceView.getText().toString();
        AppState.groupId = orderViewHolder.groupIdView.getText().toString();
        AppState.generatedId = orderViewHolder.generatedIdView.getText().toString();
        AppState.orderType = orderViewHolder.orderTypeView.getText().toString();
        AppState.orderTime = orderViewHolder.orderTimeView.getText().toString();
        AppState.deliveryDate = orderViewHolder.deliveryDateView.getText().toString();
        AppState.orderState = orderViewHolder.orderStateView.getText().toString();
        AppState.totalPrice = orderViewHolder.totalPriceView.getText().toString();
        AppState.paymentMode = orderViewHolder.paymentModeView.getText().toString();

        // Any case of "Rs" becomes the rupee sign, and a pound sign is kept. Anything else, empty
        // text included, falls back to "$".
        if (orderViewHolder.currencyView.getText().toString().equalsIgnoreCase("Rs")) {
            AppState.currencySymbol = "\u20B9";
        } else if (orderViewHolder.currencyView.getText().toString().equalsIgnoreCase("\u00A3")) {
            AppState.currencySymbol = "\u00A3";
        } else {
            AppState.currencySymbol = "$";
        }

        // The network is counted as available if Wi-Fi, mobile or the active network reports
        // connected, checked in that order and stopping at the first hit.
        ConnectivityManager connMgr = (ConnectivityManager)
                owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean hasInternet = false;

        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            hasInternet = true;
        } else {
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isConnected()) {
                hasInternet = true;
            } else {
                NetworkInfo active = connMgr.getActiveNetworkInfo();
                if (active != null && active.isConnected()) {
                    hasInternet = true;
                }
            }
        }

        if (hasInternet) {
            Intent intent = new Intent(owner.context, NotificationsClass.class);
            // The details screen reads the order from these extras, as from the other screens.
            intent.putExtra("GenerateId", AppState.generatedId);
            intent.putExtra("MANUALORDER", AppState.manualOrder);
            intent.putExtra("ItemState", AppState.orderState);
            intent.putExtra("FromNotification", "No");
            owner.context.startActivity(intent);
        } else {
            // The timestamp and AppState are already updated here, so a retry must still wait out
            // the two seconds.
            Toast.makeText(owner.context, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
