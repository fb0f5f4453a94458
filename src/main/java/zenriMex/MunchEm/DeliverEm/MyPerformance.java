/*
 * Counts the driver's orders of today in three states and shows each number in its own view.
 * onCreate calls loadCount once per state. Each call marks its view as pending, wires a tap that
 * opens FutureOrders on the matching list, then queries assigned and unclaimed orders by today's
 * date, the status and the user. For the received state that list's size is shown as it is; for
 * the other two states a second request for manual orders is chained and its size added. Failures
 * show "-" instead of a number.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.account.OrdersFragment;
import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.orders.model.DateStatusUser;
import app.orders.model.OrderSummaryResponse;
import app.orders.response.EntityUserDate;
import app.orders.response.OrderListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's performance: how many of the driver's orders of today are completed, confirmed and
 * newly received, counted from the requests of the orders list's tabs (a tap on a count opens the
 * future orders in that state). Started from the account screen with UserId and UserNewRoleName.
 */
public class MyPerformance extends Activity {

    /**
     * Taken from the intent extra and sent as the user in every count request.
     */
    public String userId;
    public String userNewRoleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_performance);
        userId = getIntent().getStringExtra("UserId");
        userNewRoleName = getIntent().getStringExtra("UserNewRoleName");

        TextView header = (TextView) findViewById(R.id.Header);
        header.setText("My Performance");
        ImageView back = (ImageView) findViewById(R.id.tbackbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The second argument is the status sent to the server; the third is the list that
        // FutureOrders opens on a tap.
        loadCount((TextView) findViewById(R.id.CompletedCount), "Completed", "CompletedOrders");
        loadCount((TextView) findViewById(R.id.ConfirmedCount), "Confirmed", "ConfirmedOrders");
        loadCount((TextView) findViewById(R.id.ReceivedCount), "Order Received", "CurrentOrders");
    }

    /**
     * Shows the number of the driver's orders of today in one state, as the orders list's tab for
     * that state requests them (its confirmed and completed tabs add the manual orders); a tap lists
     * the future ones.
     */
    public void loadCount(final TextView countView, final String status, final String ordersState) {
        // Placeholder shown until the requests answer.
        countView.setText("...");
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPerformance.this, FutureOrders.class);
                intent.putExtra("OrdersState", ordersState);
                startActivity(intent);
            }
        });
        try {
            final RestaurantService service = RetrofitProvider.getRetrofit().create(RestaurantService.class);
            // The current date and time, formatted and turned into the server's date form by the
            // orders fragment's helper. Both requests of this count use this one value.
            final String today = new OrdersFragment().toJsonDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            service.getAssignedAndUnclaimedOrdersForDriver(new DateStatusUser(today, status, userId))
                    .enqueue(new Callback<OrderSummaryResponse>() {
                        @Override
                        public void onResponse(Call<OrderSummaryResponse> call, Response<OrderSummaryResponse> response) {
                            // A failed reply, an empty body or a missing list counts as 0 rather
                            // than as an error; only a transport failure shows "-".
                            final int count = response.isSuccessful() && response.body() != null
                                    && response.body().getRestaurantOrdersListByLocationId() != null
                                    ? response.body().getRestaurantOrdersListByLocationId().size() : 0;
                            // The received state has no manual-order request, so its count is
                            // final here.
                            if (status.equals("Order Received")) {
                                countView.setText(String.valueOf(count));
                                return;
                            }
                            // Started only after the first reply, so the first count is already
                            // known when this one is added; for example, 3 orders plus 2 manual
                            // orders show 5.
                            service.getAssignedAndUnassignedManualOrders(new EntityUserDate(today, status, userId))
                                    .enqueue(new Callback<OrderListResponse>() {
                                        @Override
                                        public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                                            if (response.isSuccessful() && response.body() != null
                                                    && response.body().getRestaurantOrdersListByLocationId() != null) {
                                                countView.setText(String.valueOf(count + response.body().getRestaurantOrdersListByLocationId().size()));
                                            } else {
                                                // Keeps the first count when the manual-order reply
                                                // is unusable.
                                                countView.setText(String.valueOf(count));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<OrderListResponse> call, Throwable t) {
                                            // A transport failure here replaces the whole count,
                                            // including the first part, with "-".
                                            countView.setText("-");
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(Call<OrderSummaryResponse> call, Throwable t) {
                            countView.setText("-");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers errors raised while building or enqueuing the first request.
            countView.setText("-");
        }
    }
}
