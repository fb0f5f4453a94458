/*
 * Receives the result of FutureOrders.loadOrders. A successful response with a non-empty list
 * marks each order's extraText2 as "No" and installs a new DriverOrdersAdapter on the owner's
 * RecyclerView. An IOException failure shows a non-cancelable "No internet" dialog whose retry
 * text is handled by RetryClickListener. Each handler ends by dismissing the loading spinner it
 * was given.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LoadingDialog;

import app.orders.adapter.DriverOrdersAdapter;

import app.orders.model.OrderDetails;
import order.status.OrdersResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.List;

public class FutureOrdersCallback implements Callback<OrdersResponse> {
    /**
     * state and locationId are kept so RetryClickListener can repeat the same loadOrders call.
     */
    public final String state;
    public final LoadingDialog loading;
    public final FutureOrders owner;
    public final String locationId;

    public FutureOrdersCallback(FutureOrders owner, String state, LoadingDialog loading, String locationId) {
        this.owner = owner;
        this.state = state;
        this.loading = loading;
        this.locationId = locationId;
    }

    @Override
    public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
        // A null or empty list installs no adapter, so any rows already on screen stay as they
        // were.
        if (response.isSuccessful()
                && response.body().getRestaurantOrdersListByLocationId() != null
                && !(response.body().getRestaurantOrdersListByLocationId().size() == 0)) {
            List<OrderDetails> orders = response.body()
                    .getRestaurantOrdersListByLocationId();
            for (int i = 0; i < orders.size(); i++) {
                OrderDetails orderDetail = orders.get(i);
                // Every order is marked "No" before the adapter is created.
                orderDetail.extraText2 = "No";
            }
            owner.ordersAdapter = new DriverOrdersAdapter(owner, orders, state);
            owner.ordersList.setAdapter(owner.ordersAdapter);
        }
        loading.dismiss();
    }

    @Override
    public void onFailure(Call<OrdersResponse> call, Throwable t) {
        // Retrofit reports network problems as IOException. Other failures, such as a body that
        // cannot be converted, only dismiss the spinner without showing a dialog.
        if (t instanceof IOException) {
            View layout = LayoutInflater.from(owner).inflate(R.layout.toast_alert, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner);
            alertDialogBuilder.setView(layout);
            // The dialog cannot be cancelled, so the retry text is the only way to dismiss it.
            alertDialogBuilder.setCancelable(false);
            TextView retryText = (TextView) layout.findViewById(R.id.retry);
            ImageView errorImage = layout.findViewById(R.id.image);
            TextView errorMessage = layout.findViewById(R.id.ErrorMessage);
            errorImage.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            errorMessage.setText("No internet! Please try again.");
            errorMessage.setTextColor(Color.parseColor("#000000"));

            // The listener gets this callback to reach the owner activity and the original state
            // and location.
            retryText.setOnClickListener(new RetryClickListener(this));

            owner.errorDialog = alertDialogBuilder.create();
            owner.errorDialog.show();
        }
        loading.dismiss();
    }
}
