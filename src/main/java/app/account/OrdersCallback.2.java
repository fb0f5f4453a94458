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

import c.a.a.a.a_2;
import c.e.a.g_2;

import app.orders.adapter.DriverOrdersAdapter;

import e.a.e.order.OrderDetails;
import e.a.e.order.OrderTimeline;
import e.a.e.response.OrderListResponse;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Handles the result of one orders fetch and fills the shared orders list that the fragment's
 * adapter shows. The list is appended to, never cleared here, so the caller decides whether a
 * fetch starts from an empty list or adds another page.
 */
public class OrdersCallback implements i.d_2<OrderListResponse> {
    public final String orderType;
    public final List orders;
    public final String userId;
    public final OrdersFragment fragment;

    /**
     * orders is kept by reference and mutated; the retry path passes the same list back into
     * fetchOrdersByState so rows gathered so far survive a retry.
     */
    public OrdersCallback(OrdersFragment fragment, String userId, List orders, String orderType) {
        this.fragment = fragment;
        this.userId = userId;
        this.orders = orders;
        this.orderType = orderType;
    }

    @Override
    public void b(i.b_2<OrderListResponse> call, i.n<OrderListResponse> response) {
        // A failed status or a null list leaves the screen untouched, so the shimmer keeps running
        // with no message shown.
        if (response.b() && response.b.getRestaurantOrdersListByLocationId() != null) {
            // An empty page is not always an empty screen: earlier pages may already be in orders.
            if (response.b.getRestaurantOrdersListByLocationId().size() == 0) {
                // Nothing fetched at all: show the empty message and offer future orders only when
                // their count is known and not "0".
                if (orders.size() == 0) {
                    fragment.ordersAdapter = new DriverOrdersAdapter(fragment.i(), orders, orderType);
                    fragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
                    fragment.noOrdersTextView.setVisibility(View.VISIBLE);
                    fragment.shimmerContainer.e();
                    fragment.shimmerContainer.setVisibility(View.GONE);
                    if (fragment.futureOrderCount != null && !fragment.futureOrderCount.equalsIgnoreCase("0")) {
                        fragment.futureOrdersButton.setVisibility(View.VISIBLE);
                        fragment.futureOrdersButton.setText(fragment.futureOrderCount + " Future Order");
                    } else {
                        fragment.futureOrdersButton.setVisibility(View.GONE);
                    }
                } else {
                    fragment.noOrdersTextView.setVisibility(View.GONE);
                    fragment.shimmerContainer.e();
                    fragment.shimmerContainer.setVisibility(View.GONE);
                    fragment.ordersRecyclerView.setVisibility(View.VISIBLE);
                    fragment.ordersAdapter = new DriverOrdersAdapter(fragment.i(), orders, orderType);
                    fragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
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
                // Each server row is copied into an OrderDetails; a row with a null address, claim
                // status or convenience fee throws here and stops the whole loop.
                for (int i = 0; i < response.b.getRestaurantOrdersListByLocationId().size(); i++) {

                    OrderDetails orderDetails = new OrderDetails();
                    String dateStr = response.b.getRestaurantOrdersListByLocationId().get(i).getDeliveryDateStr();
                    // Built per row because SimpleDateFormat is not thread-safe and holds parse
                    // state; e.g. "2021-03-04T10:00:00" becomes "03/04/2021".
                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy");
                    // the reformatted date is only logged
                    try {
                        Date dateObj = curFormater.parse(dateStr);
                        String newDateStr = postFormater.format(dateObj);
                        Log.e("Time", newDateStr);
                    } catch (Exception e) {

                    }
                    orderDetails.setGenerateId(response.b.getRestaurantOrdersListByLocationId().get(i).getGenerateId());
                    orderDetails.setTime(response.b.getRestaurantOrdersListByLocationId().get(i).getDeliveryTime());
                    // Entity type and payment mode are fixed for every row, whatever the server
                    // sent.
                    orderDetails.setEntityType("Delivery");

                    orderDetails.setTotalPrice(response.b.getRestaurantOrdersListByLocationId().get(i).getTotalPrice());
                    orderDetails.setPaymentMode("Cash");

                    // An empty fee string becomes "0" so later numeric handling gets a number.
                    if (response.b.getRestaurantOrdersListByLocationId().get(i).getConvenienceFeePercentage().equalsIgnoreCase("")) {
                        orderDetails.setConvenienceFeePercentage("0");
                    } else {
                        orderDetails.setConvenienceFeePercentage(response.b.getRestaurantOrdersListByLocationId().get(i).getConvenienceFeePercentage());
                    }
                    orderDetails.setPromotionCode(response.b.getRestaurantOrdersListByLocationId().get(i).getPromotionCode());

                    orderDetails.setPromotionDiscountAmount(response.b.getRestaurantOrdersListByLocationId().get(i).getPromotionDiscountAmount());

                    orderDetails.setName(response.b.getRestaurantOrdersListByLocationId().get(i).getName());
                    orderDetails.setUserId(response.b.getRestaurantOrdersListByLocationId().get(i).getUserId());
                    orderDetails.setAppName(response.b.getRestaurantOrdersListByLocationId().get(i).getAppName());
                    orderDetails.setLocationName(response.b.getRestaurantOrdersListByLocationId().get(i).getLocationName());
                    orderDetails.setCommission(response.b.getRestaurantOrdersListByLocationId().get(i).getCommission());
                    orderDetails.setCurrency(response.b.getRestaurantOrdersListByLocationId().get(i).getCurrency());
                    orderDetails.setCreatedDateStr(response.b.getRestaurantOrdersListByLocationId().get(i).getCreatedDateStr());
                    orderDetails.setAssignedTo(response.b.getRestaurantOrdersListByLocationId().get(i).getAssignedTo());
                    orderDetails.setGroupId(response.b.getRestaurantOrdersListByLocationId().get(i).getGroupId());
                    // Example: line "1 Main St", city "Austin", state "TX", zip "78701" gives "1
                    // Main St, Austin TX 78701".
                    orderDetails.extraText1 = response.b.getRestaurantOrdersListByLocationId().get(i).getAddress().getLine1() + ", " +
                            response.b.getRestaurantOrdersListByLocationId().get(i).getAddress().getCity() + " " + response.b.getRestaurantOrdersListByLocationId().get(i).getAddress().getState() + " " + response.b.getRestaurantOrdersListByLocationId().get(i).getAddress().getZip();
                    orderDetails.setLocationId(response.b.getRestaurantOrdersListByLocationId().get(i).getLocationId());
                    orderDetails.setDriverImage(response.b.getRestaurantOrdersListByLocationId().get(i).getDriverImage());

                    orderDetails.extraText2 = "Yes";
                    // ItemState carries the id of the user who made this fetch, not a value from
                    // the row.
                    orderDetails.setItemState(userId);
                    OrderTimeline orderTimeline = new OrderTimeline();
                    orderTimeline.setAssignedUserName(response.b.getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getAssignedUserName());
                    orderTimeline.setAssignedDaeTimeStr(response.b.getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getAssignedDaeTimeStr());
                    orderTimeline.setConfirmedDateTimeStr(response.b.getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getConfirmedDateTimeStr());
                    orderTimeline.setCompletedDateTimeStr(response.b.getRestaurantOrdersListByLocationId().get(i).getOrderClaimStatus().getCompletedDateTimeStr());

                    orderDetails.setOrderClaimStatus(orderTimeline);
                    orderDetails.setDeliveryDateStr(response.b.getRestaurantOrdersListByLocationId().get(i).getDeliveryDateStr());

                    orders.add(orderDetails);
                }
                // The adapter is replaced rather than notified, so it always points at the current
                // list after appending.
                fragment.ordersAdapter = new DriverOrdersAdapter(fragment.i(), orders, orderType);
                fragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);
                fragment.shimmerContainer.e();
                fragment.shimmerContainer.setVisibility(View.GONE);
                fragment.ordersRecyclerView.setVisibility(View.VISIBLE);

                // Only "CompletedOrders" and "Confirmed" update a count button; any other order
                // type leaves the buttons as they were.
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


        }

    }

    @Override
    public void a(i.b_2<OrderListResponse> call, Throwable throwable) {
        // Only network errors offer a retry, and not when the call was cancelled on purpose.
        if ((throwable instanceof IOException) && !fragment.fetchOrdersCall.T()) {
            LayoutInflater inflater = LayoutInflater.from(fragment.i());
            View toastView = inflater.inflate(R.layout.toast_alert,null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.i());

            // The retry view comes from the inflated toast layout; the dialog is kept on the
            // fragment so the click handler can dismiss it.
            TextView retryButton2 = (TextView) a_2.B(builder, toastView, false, R.id.retry);
            ImageView imageView = (ImageView) toastView.findViewById(com.karumi.dexter.R.id.image);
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
                        fragment.lastRetryClickTime = SystemClock.elapsedRealtime();
                    }

                    // Connectivity is checked before retrying; offline taps only show a toast and
                    // keep the dialog open.
                    boolean isConnectedToInternet = g_2.a(fragment.i());
                    if (isConnectedToInternet) {
                        fragment.retryDialog.dismiss();
                        OrdersFragment.fetchOrdersByState(fragment, orderType, orders);

                    } else {
                        Toast.makeText(fragment.i(), "Please enable your internet connection.", Toast.LENGTH_SHORT).show();

                    }

                }
            });
            fragment.retryDialog = builder.create();
            fragment.retryDialog.show();
        }

    }
}
