/*
 * Lists orders for the signed-in user. onCreate reads the user and location IDs from AppState and
 * the "OrdersState" extra, then calls loadOrders. loadOrders shows a spinner and enqueues a
 * Retrofit request, and FutureOrdersCallback fills the RecyclerView with the result. The public
 * fields are shared with that callback and with RetryClickListener, which set the adapter and
 * error dialog and call loadOrders again on retry.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LoadingDialog;

import app.ui.AppState;
import app.orders.adapter.DriverOrdersAdapter;
import app.network.RestaurantService;
import app.network.RetrofitProvider;
import order.status.EntityStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class FutureOrders extends Activity{
	
	public RecyclerView ordersList;
	public String ordersState;
	public String ownerId;
	public String userId;
	/**
	 * Replaced by FutureOrdersCallback on every successful non-empty response.
	 */
	public DriverOrdersAdapter ordersAdapter;
	/**
	 * Time in elapsedRealtime milliseconds of the last accepted retry tap. It starts at 0, so the
	 * first tap always passes the 2000 ms check.
	 */
	public long lastClickTime = 0;
	/**
	 * Created by FutureOrdersCallback on a network failure and dismissed by RetryClickListener
	 * when the device is back online.
	 */
	public AlertDialog errorDialog;
	
	@Override
	public void onBackPressed() {

			finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.future_orders);
		ordersList=(RecyclerView)findViewById(R.id.FutureOrdersList);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		ordersList.setLayoutManager(linearLayoutManager);
		AppState.initialize();
		ownerId=AppState.locationId;
		userId=AppState.userId;
		ImageView backbtn=(ImageView)findViewById(R.id.tbackbtn);
		TextView orderType=(TextView)findViewById(R.id.Header);
		Intent ordertypeintent=getIntent();
		// A missing extra leaves ordersState null, so loadOrders throws inside its try and just
		// dismisses the spinner.
		ordersState=ordertypeintent.getStringExtra("OrdersState");
		
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		String ReceivedOrderType=null;
		System.out.println("ReceivedOrderType "+ReceivedOrderType);
		loadOrders(ownerId,ordersState);
		
	}
	/**
	 * Each call shows a new spinner and hands it to a new callback, which dismisses it when the
	 * request finishes.
	 */
	public final void loadOrders(String ownerId, String ordersState)
	{
		final LoadingDialog loading = new LoadingDialog(this);
		loading.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		loading.setAnimationSpeed(2);
		loading.show();
		try {
			RestaurantService service = RetrofitProvider.getRetrofit().create(RestaurantService.class);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String cDate=null;
			if (cDate==null)
			{
				System.out.println("Formated date null");
				Calendar cal = Calendar.getInstance();
				TimeZone tz = cal.getTimeZone();

				sdf.setTimeZone(tz);
				java.util.Date currentTime = cal.getTime();
				cDate = sdf.format(currentTime);
			}

			// "CurrentOrders" maps to "Order Received" and "CompletedOrders" maps to "Completed".
			// Any other state, including a different spelling, requests "Confirmed" orders.
			String status ="Confirmed";
			if (ordersState.equalsIgnoreCase("CurrentOrders"))
			{
				status= "Order Received";
			}
			else if (ordersState.equalsIgnoreCase("CompletedOrders"))
			{
				status ="Completed";
			}
			// The request is keyed by userId. ownerId only travels to the callback, so that a
			// retry can call loadOrders with the same arguments.
			service.getOrdersForDriver(new EntityStatus("FutureOrdersForRestaurant",status, userId))
					.enqueue(new FutureOrdersCallback(this, ordersState, loading,
							ownerId));
		} catch (Exception e) {
			// Without this dismiss, a failure while building the request would leave the spinner
			// on screen.
			e.printStackTrace();
			loading.dismiss();
		}
	}
}
