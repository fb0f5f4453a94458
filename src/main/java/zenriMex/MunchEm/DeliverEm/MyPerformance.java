package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import order.status.EntityStatus;
import order.status.OrdersResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's performance: how many of the driver's orders are completed, confirmed and newly
 * received (the same order lists as FutureOrders, which a tap on a count opens). Started from the
 * account screen with UserId and UserNewRoleName.
 */
public class MyPerformance extends Activity {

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

        loadCount((TextView) findViewById(R.id.CompletedCount), "Completed", "CompletedOrders");
        loadCount((TextView) findViewById(R.id.ConfirmedCount), "Confirmed", "ConfirmedOrders");
        loadCount((TextView) findViewById(R.id.ReceivedCount), "Order Received", "CurrentOrders");
    }

    /**
     * Shows the number of the driver's orders in one state; a tap lists them.
     */
    public void loadCount(final TextView countView, String status, final String ordersState) {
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
            RetrofitProvider.getRetrofit().create(RestaurantService.class)
                    .getOrdersForDriver(new EntityStatus("FutureOrdersForRestaurant", status, userId))
                    .enqueue(new Callback<OrdersResponse>() {
                        @Override
                        public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                            if (response.isSuccessful() && response.body() != null
                                    && response.body().getRestaurantOrdersListByLocationId() != null) {
                                countView.setText(String.valueOf(response.body().getRestaurantOrdersListByLocationId().size()));
                            } else {
                                countView.setText("0");
                            }
                        }

                        @Override
                        public void onFailure(Call<OrdersResponse> call, Throwable t) {
                            countView.setText("-");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            countView.setText("-");
        }
    }
}
