/*
 * Handles the reply to an asynchronous orders fetch made for an OrdersFragment by writing straight
 * into that fragment's fields and views. On a successful reply it turns each returned row into an
 * OrderDetails, appends it to the orders list it shares with the caller, and rebuilds the recycler
 * adapter over that list. It then hides the shimmer and updates the future, confirmed or completed
 * count buttons according to orderType. On a network IOException for a call that was not
 * cancelled, it shows a retry dialog that calls OrdersFragment.fetchOrdersByState again with the
 * same orderType and list.
 */
package app.account;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DebugLog;
import app.util.NetworkUtils;

import app.orders.adapter.DriverOrdersAdapter;

import app.orders.model.OrderDetails;
import app.orders.model.OrderTimeline;
import app.orders.response.OrderListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ManualOrdersCallback implements Callback<OrderListResponse> {
    /**
     * Compared case-insensitively with "CompletedOrders" and "Confirmed". Any other value still
     * fills the list but changes no count button text.
     */
    public final String orderType;
    /**
     * This is the caller's own list, held as a raw List. Rows are only ever appended here, so
     * every count shown is orders.size(), which includes rows from earlier fetches.
     */
    public final List orders;
    public final String userId;
    public final OrdersFragment fragment;

    public ManualOrdersCallback(OrdersFragment fragment, String userId, List orders, String orderType) {
        this.fragment = fragment;
        this.userId = userId;
        this.orders = orders;
        this.orderType = orderType;
    }

    @Override
    public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
        // A failed status or a null list stops the shimmer and shows a short message.
        if (response.isSuccessful() && response.body().getRestaurantOrdersListByLocationId() != null) {
            // The reply holds no rows, so nothing is appended. What appears depends on whether
            // orders already held rows from an earlier fetch.
            if (response.body().getRestaurantOrdersListByLocationId().size() == 0) {
                // Nothing has been loaded at all, so the adapter is set over the empty list and
                // the "no orders" text is shown. The future button appears only when
                // futureOrderCount is non-null and not "0". For example, "3" gives "3 Future
                // Order".
                if (orders.size() == 0) {
                    fragment.ordersAdapter = new DriverOrdersAdapter(fragment.getActivity(), orders, orderType);
                    fragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
                    fragment.noOrdersTextView.setVisibility(View.VISIBLE);
                    fragment.shimmerContainer.stopShimmer();
                    fragment.shimmerContainer.setVisibility(View.GONE);
                    if (fragment.futureOrderCount != null && !fragment.futureOrderCount.equalsIgnoreCase("0")) {
                        fragment.futureOrdersButton.setVisibility(View.VISIBLE);
                        fragment.futureOrdersButton.setText(fragment.futureOrderCount + " Future Order");
                    } else {
                        fragment.futureOrdersButton.setVisibility(View.GONE);
                    }
                } else {
                    // Earlier rows are still held, so they stay on screen. The count buttons are
                    // refreshed from their number.
                    fragment.noOrdersTextView.setVisibility(View.GONE);
                    fragment.shimmerContainer.stopShimmer();
                    fragment.shimmerContainer.setVisibility(View.GONE);
                    fragment.ordersRecyclerView.setVisibility(View.VISIBLE);
                    fragment.ordersAdapter = new DriverOrdersAdapter(fragment.getActivity(), orders, orderType);
                    fragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
                    // For completed orders the future button is always hidden and only the
                    // completed count is updated.
                    if (orderType.equalsIgnoreCase("CompletedOrders")) {
                        fragment.futureOrdersButton.setVisibility(View.GONE);
                        fragment.completedOrdersButton.setText(String.valueOf(orders.size()) + " Completed");
                    } else if (orderType.equalsIgnoreCase("Confirmed")) {
                        fragment.confirmedOrdersButton.setText(String.valueOf(orders.size()) + " Confirmed");

                        if (fragment.futureOrderCount != null && !fragment.futureOrderCount.equalsIgnoreCase("0")) {
                            fragment.futureOrdersButton.setVisibility(View.VISIBLE);
                            fragment.futureOrdersButton.setText(fragment.futureOrderCount + " Future Order");
                        } else {
                            fragment.futureOrdersButton.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Each row of the reply becomes one new OrderDetails. The getter chain is
                // re-evaluated for every field.
                for (int i = 0; i < response.body().getRestaurantOrdersListByLocationId().size(); i++) {

                    OrderDetails orderDetails = new OrderDetails();
                    String dateStr = response.body().getRestaurantOrdersListByLocationId().get(i).getDeliveryDateStr();
                    // Both formatters are built for each row. A value in the pattern
                    // yyyy-MM-dd'T'HH:mm:ss is rewritten as MM/dd/yyyy. If parsing throws, the
                    // exception is ignored and the row is still built.
                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy");
                    // the reformatted date is only logged
                    try {
                        Date dateObj = curFormater.parse(dateStr);
                        String newDateStr = postFormater.format(dateObj);
                        Log.e("Time", newDateStr);
                    } catch (Exception e) {

                    }
                    orderDetails.setGenerateId(response.body().getRestaurantOrdersListByLocationId().get(i).getGenerateId());
                    orderDetails.setTime(response.body().getRestaurantOrdersListByLocationId().get(i).getDeliveryTime());
                    // Entity type and payment mode are fixed, as "Delivery" and "Cash", for every
                    // row instead of being read from the reply.
                    orderDetails.setEntityType("Delivery");

                    orderDetails.setTotalPrice(response.body().getRestaurantOrdersListByLocationId().get(i).getTotalPrice());
                    orderDetails.setPaymentMode("Cash");

                    // An empty fee percentage is stored as "0", and any other value is copied
                    // unchanged. For example, "" becomes "0" and "2.5" stays "2.5".
                    if (response.body().getRestaurantOrdersListByLocationId().get(i).getConvenienceFeePercentage().equalsIgnoreCase("")) {
                        orderDetails.setConvenienceFeePercentage("0");
                    } else {
                        orderDetails.setConvenienceFeePercentage(response.body().getRestaurantOrdersListByLocationId().get(i).getConvenienceFeePercentage());
                    }
                    orderDetails.setPromotionCode(response.body().getRestaurantOrdersListByLocationId().get(i).getPromotionCode());

                    orderDetails.setPromotionDiscountAmount(response.body().getRestaurantOrdersListByLocationId().get(i).getPromotionDiscountAmount());

                    orderDetails.setName(response.body().getRestaurantOrdersListByLocationId().get(i).getName());
                    orderDetails.setUserId(response.body().getRestaurantOrdersListByLocationId().get(i).getUserId());
                    orderDetails.setAppName(response.body().getRestaurantOrdersListByLocationId().get(i).getAppName());
                    orderDetails.setLocationName(response.body().getRestaurantOrdersListByLocationId().get(i).getLocationName());
                    orderDetails.setCommission(response.body().getRestaurantOrdersListByLocationId().get(i).getCommission());
                    orderDetails.setCurrency(response.body().getRestaurantOrdersListByLocationId().get(i).getCurrency());
                    orderDetails.setCreatedDateStr(response.body().getRestaurantOrdersListByLocationId().get(i).getCreatedDateStr());
                    orderDetails.setAssignedTo(response.body().getRestaurantOrdersListByLocationId().get(i).getAssignedTo());
                    orderDetails.setGroupId(response.body().getRestaurantOrdersListByLocationId().get(i).getGroupId());
                    // extraText1 holds a one-line address in the form "Line1, City State Zip".
                    // This needs each row to carry a non-null address.
                    orderDetails.extraText1 = response.body().getRestaurantOrdersListByLocationId().get(i).getAddress().getLine1() + ", " +
                            response.body().getRestaurantOrdersListByLocationId().get(i).getAddress().getCity() + " " + response.body().getRestaurantOrdersListByLocationId().get(i).getAddress().getState() + " " + response.body().getRestaurantOrdersListByLocationId().get(i).getAddress().getZip();
                    orderDetails.setLocationId(response.body().getRestaurantOrdersListByLocationId().get(i).getLocationId());
                    orderDetails.setDriverImage(response.body().getRestaurantOrdersListByLocationId().get(i).getDriverImage());

                    // extraText2 is always "Yes" for rows built by this callback.
                    orderDetails.extraText2 = "Yes";
                    // ItemState carries the state this fetch asked for (the caller passes the
                    // status, "Confirmed" or "Completed", in userId), not a value from the row.
                    orderDetails.setItemState(userId);
                    // The timeline is filled from the row's claim status: the assigned user name
                    // and time, plus the confirmed and completed time strings. This needs
                    // getOrderClaimStatus() to be non-null.
                    OrderTimeline orderTimeline = new OrderTimeline();
                    orderTimeline.setAssignedUserName(response.body().getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getAssignedUserName());
                    orderTimeline.setAssignedDaeTimeStr(response.body().getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getAssignedDaeTimeStr());
                    orderTimeline.setConfirmedDateTimeStr(response.body().getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getConfirmedDateTimeStr());
                    orderTimeline.setCompletedDateTimeStr(response.body().getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getCompletedDateTimeStr());

                    orderDetails.setOrderClaimStatus(orderTimeline);
                    // The delivery date is stored as the raw string from the reply, not the
                    // MM/dd/yyyy text built above.
                    orderDetails.setDeliveryDateStr(response.body().getRestaurantOrdersListByLocationId().get(i).getDeliveryDateStr());

                    // Appending to the shared list means the new adapter below shows the earlier
                    // rows followed by this reply's rows.
                    orders.add(orderDetails);
                }
                // A new adapter is created and set each time instead of notifying the old one. The
                // fragment's ordersAdapter field always points at the one on screen.
                fragment.ordersAdapter = new DriverOrdersAdapter(fragment.getActivity(), orders, orderType);
                fragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
                fragment.shimmerContainer.stopShimmer();
                fragment.shimmerContainer.setVisibility(View.GONE);
                fragment.ordersRecyclerView.setVisibility(View.VISIBLE);

                // The counts include earlier rows. For example, if orders held 2 rows and this
                // reply adds 3, the button reads "5 Completed".
                if (orderType.equalsIgnoreCase("CompletedOrders")) {
                    fragment.futureOrdersButton.setVisibility(View.GONE);
                    fragment.completedOrdersButton.setText(String.valueOf(orders.size()) + " Completed");

                } else if (orderType.equalsIgnoreCase("Confirmed")) {
                    if (fragment.futureOrderCount != null && !fragment.futureOrderCount.equalsIgnoreCase("0")) {
                        fragment.futureOrdersButton.setVisibility(View.VISIBLE);
                        fragment.futureOrdersButton.setText(fragment.futureOrderCount + " Future Order");
                    } else {
                        fragment.futureOrdersButton.setVisibility(View.GONE);
                    }
                    fragment.confirmedOrdersButton.setText(String.valueOf(orders.size()) + " Confirmed");
                }
            }


        } else {
            // The list and the adapter are left as they were, so rows from an earlier successful
            // fetch stay visible under the toast.
            fragment.shimmerContainer.stopShimmer();
            fragment.shimmerContainer.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), "Unable to load orders. Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(Call<OrderListResponse> call, Throwable throwable) {
        // Only IOExceptions on a fetch the fragment has not cancelled open the dialog; any other
        // failure is silently dropped. The check reads fragment.fetchOrdersCall rather than the
        // call parameter, so it follows the fragment's current request.
        if ((throwable instanceof IOException) && !fragment.fetchOrdersCall.isCanceled()) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            View toastView = inflater.inflate(R.layout.toast_alert,null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

            // The view that DebugLog.configureDialog returns is cast to TextView and used as the
            // retry button. The false argument is passed through to it unchanged.
            TextView retryButton2 = (TextView) DebugLog.configureDialog(builder, toastView, false, R.id.retry);
            ImageView imageView = (ImageView) toastView.findViewById(R.id.image);
            TextView toastMessageTextView = (TextView) toastView.findViewById(R.id.ErrorMessage);
            imageView.setVisibility(View.GONE);
            retryButton2.setVisibility(View.VISIBLE);
            toastMessageTextView.setText("No internet! Please try again.");
            toastMessageTextView.setTextColor(Color.parseColor("#000000"));
            retryButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 2000 ms
                    if (SystemClock.elapsedRealtime() - fragment.lastRetryClickTime < 2000) {
                        return;
                    } else {
                        // lastRetryClickTime lives on the fragment, so the 2000 ms window is
                        // shared across all retry dialogs. For example, taps at 10,000 ms and
                        // 11,500 ms are 1,500 ms apart, so the second tap is ignored.
                        fragment.lastRetryClickTime = SystemClock.elapsedRealtime();
                    }

                    // Connectivity is checked before the dialog is dismissed. While offline, the
                    // dialog stays open and only a toast is shown, so the user can tap again.
                    boolean isConnectedToInternet = NetworkUtils.isNetworkAvailable(fragment.getActivity());
                    if (isConnectedToInternet) {
                        fragment.retryDialog.dismiss();
                        // The retry reuses the same orderType and the same orders list object that
                        // this callback was given.
                        OrdersFragment.fetchOrdersByState(fragment, orderType, orders);

                    } else {
                        Toast.makeText(fragment.getActivity(), "Please enable your internet connection.", Toast.LENGTH_SHORT).show();

                    }

                }
            });
            // The dialog is stored on the fragment so the retry listener can dismiss it. A later
            // failure replaces that reference with a new dialog.
            fragment.retryDialog = builder.create();
            fragment.retryDialog.show();
        }

    }
}
