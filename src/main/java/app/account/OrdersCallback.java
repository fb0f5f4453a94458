/*
 * Fetches a driver's orders for one tab and fills the orders screen from the reply.
 * OrdersFragment.loadOrders creates one instance per request with the tab's state string and
 * query, and Retrofit later calls onResponse or onFailure. The callback writes straight into the
 * fragment's instance fields and into the static views that OrdersFragment.onCreateView assigned,
 * so that view must exist before a reply comes back. For the "CurrentOrders" tab the list is shown
 * here. For any other state the first list goes to OrdersFragment.fetchOrdersByState, which sends
 * a second request.
 */
package app.account;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.orders.adapter.DriverOrdersAdapter;
import app.orders.model.OrderDetails;
import app.orders.model.OrderSummaryResponse;

import app.util.NetworkUtils;

import zenriMex.MunchEm.DeliverEm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrdersCallback implements Callback<OrderSummaryResponse>{
    /**
     * Target whose shimmer, adapter, counters and retry dialog are updated; callbacks may run
     * after the user has moved to another tab unless the call was cancelled.
     */
    private final OrdersFragment fragment;
    /**
     * Tab key compared case-insensitively with "CurrentOrders"; every other value takes the
     * second-request path through fetchOrdersByState.
     */
    private final String state;
    /**
     * Used only when the retry button re-runs loadOrders, so the repeated request has the same
     * query and state as the failed one.
     */
    private final String query;

    public OrdersCallback(OrdersFragment fragment, String state, String query) {
        this.fragment = fragment;
        this.state = state;
        this.query = query;
    }

    @Override
    public void onResponse(Call<OrderSummaryResponse> call, Response<OrderSummaryResponse> response) {
        // Only a 2xx reply is read; any other status just ends the loading shimmer and leaves the
        // list and empty-text hidden.
        if(response.isSuccessful()) {
            // getResponseErrors carries the future-order count as a string; a null value becomes
            // "0", which later hides the future-orders button.
            if (response.body().getResponseErrors() != null) {
                fragment.futureOrderCount = response.body().getResponseErrors();
            }
            else {
                fragment.futureOrderCount = "0";
            }
            // A null list is handled like an unsuccessful reply: only the shimmer is stopped.
            if (response.body().getRestaurantOrdersListByLocationId() != null) {
                List<OrderDetails> listOpenOrders;
                if (response.body().getRestaurantOrdersListByLocationId().size() != 0) {
                    OrdersFragment.noOrdersTextView.setVisibility(View.GONE);

                    listOpenOrders = response.body().getRestaurantOrdersListByLocationId();
                    // Each order's extraText2 is set to "No" before the list reaches an adapter or
                    // the second request.
                    for (int i = 0; i < listOpenOrders.size(); i++) {
                        listOpenOrders.get(i).extraText2 = "No";
                    }
                    if (state.equalsIgnoreCase("CurrentOrders")) {
                        fragment.ordersAdapter = new DriverOrdersAdapter(fragment.getActivity(), listOpenOrders, state);
                        OrdersFragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
                        // Label is built from the list size, so 5 orders give "5 Received".
                        OrdersFragment.currentOrdersButton.setText(String.valueOf(listOpenOrders.size()) + " Received");
                        fragment.shimmerContainer.stopShimmer();
                        fragment.shimmerContainer.setVisibility(View.GONE);
                        // The list must be made visible again here, because loadOrders hid it
                        // before sending the request.
                        OrdersFragment.ordersRecyclerView.setVisibility(View.VISIBLE);

                        // A count of "3" shows the button as "3 Future Order"; null or "0" (in any
                        // case) hides it.
                        if (fragment.futureOrderCount != null &&
                                (!fragment.futureOrderCount.equalsIgnoreCase("0"))) {
                            OrdersFragment.futureOrdersButton.setVisibility(View.VISIBLE);
                            OrdersFragment.futureOrdersButton.setText(
                                    new StringBuilder()
                                            .append(fragment.futureOrderCount)
                                            .append(" Future Order")
                                            .toString()
                            );
                        }
                        else {
                            OrdersFragment.futureOrdersButton.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Non-current tabs are not drawn here; the first list is handed on and the
                        // second request decides what to show.
                        OrdersFragment.fetchOrdersByState(fragment, state, listOpenOrders);
                    }
                } else {
                    // An empty reply still installs a fresh, empty adapter, so rows from a
                    // previous tab are cleared.
                    listOpenOrders = new ArrayList<>();
                    if (state.equalsIgnoreCase("CurrentOrders")) {
                        // The empty-state text is shown and the list stays hidden from loadOrders;
                        // the future-orders button is still set, because future orders can exist
                        // when there is nothing for today.
                        OrdersFragment.noOrdersTextView.setVisibility(View.VISIBLE);
                        fragment.ordersAdapter = new DriverOrdersAdapter(fragment.getActivity(), listOpenOrders, state);
                        OrdersFragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
                        fragment.shimmerContainer.stopShimmer();
                        fragment.shimmerContainer.setVisibility(View.GONE);

                        if (fragment.futureOrderCount != null &&
                                (!fragment.futureOrderCount.equalsIgnoreCase("0"))) {
                            OrdersFragment.futureOrdersButton.setVisibility(View.VISIBLE);
                            OrdersFragment.futureOrdersButton.setText(
                                    new StringBuilder()
                                            .append(fragment.futureOrderCount)
                                            .append(" Future Order")
                                            .toString()
                            );
                        }
                        else {
                            OrdersFragment.futureOrdersButton.setVisibility(View.GONE);
                        }

                    }
                    else {
                        // Non-current tabs forward an empty list, so the second request runs even
                        // when the first returns nothing.
                        OrdersFragment.fetchOrdersByState(fragment, state, listOpenOrders);
                    }

                }
            }
            else {
                fragment.shimmerContainer.stopShimmer();
                fragment.shimmerContainer.setVisibility(View.GONE);
            }
        }
        else {

            fragment.shimmerContainer.stopShimmer();
            fragment.shimmerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<OrderSummaryResponse> call, Throwable error) {
        // Only network I/O errors raise the dialog. A call cancelled by a tab switch also ends
        // here, but isCanceled is true, so no dialog appears.
        if (error instanceof IOException && !call.isCanceled()) {
            // The dialog needs a live activity window; if the activity is gone or finishing, the
            // failure is dropped.
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // The toast_alert layout is reused as a dialog body: its image is hidden and its retry
            // text is shown.
            View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.toast_alert, null);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());
            alertDialog.setView(dialogView);
            // The dialog cannot be cancelled, so it closes only when a retry succeeds or a later
            // failure replaces it.
            alertDialog.setCancelable(false);
            TextView retryBtn = (TextView) dialogView.findViewById(R.id.retry);
            ImageView image = (ImageView) dialogView.findViewById(R.id.image);
            TextView errorMessage = (TextView) dialogView.findViewById(R.id.ErrorMessage);

            image.setVisibility(View.GONE);
            retryBtn.setVisibility(View.VISIBLE);
            errorMessage.setText("No internet! Please try again.");
            errorMessage.setTextColor(Color.parseColor("#000000"));
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps less than 2000 ms after the previous accepted tap are ignored; the
                    // timestamp is kept on the fragment, so this limit holds across dialogs.
                    if (SystemClock.elapsedRealtime() - fragment.lastRetryClickTime < 2000) {
                        return;
                    }
                    fragment.lastRetryClickTime = SystemClock.elapsedRealtime();
                    // Retrying with no connection only shows a toast and keeps the dialog open, so
                    // the user can tap again.
                    if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                        fragment.retryDialog.dismiss();
                        fragment.loadOrders(query, state);
                    }
                    else{
                        Toast.makeText(fragment.getActivity(), "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Stored on the fragment so the retry handler can dismiss this dialog; a later failure
            // closes the earlier dialog and replaces the reference.
            if (fragment.retryDialog != null && fragment.retryDialog.isShowing()) {
                fragment.retryDialog.dismiss();
            }
            fragment.retryDialog  = alertDialog.create();
            fragment.retryDialog.show();

            fragment.shimmerContainer.stopShimmer();
            fragment.shimmerContainer.setVisibility(View.GONE);
        }
    }
}
