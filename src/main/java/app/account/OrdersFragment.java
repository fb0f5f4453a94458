/*
 * Shows a driver's orders screen with Received, Confirmed and Completed tabs, a future-orders
 * button and a loading shimmer. onCreate reads the user id, credential and query from AppState.
 * onCreateView binds the views, picks the starting tab from fromOrderState and calls loadOrders.
 * loadOrders resets the screen to its loading state and sends a request that OrdersCallback
 * handles; for tabs other than Received, that callback calls fetchOrdersByState, which sends a
 * second request handled by ManualOrdersCallback. Views and ids are kept in static fields so those
 * callbacks can reach them. loadOrders therefore needs onCreateView to have run first.
 */
package app.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.orders.adapter.DriverOrdersAdapter;
import app.orders.model.DateStatusUser;
import app.orders.model.OrderDetails;
import app.orders.model.OrderSummaryResponse;
import app.orders.response.EntityUserDate;
import app.orders.response.OrderListResponse;
import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.ui.AppState;
import app.ui.ListCache;

import zenriMex.MunchEm.DeliverEm.FutureOrders;
import zenriMex.MunchEm.DeliverEm.R;

import retrofit2.Call;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrdersFragment extends Fragment {
    /**
     * Static so OrdersCallback can reach them through the class; they are reassigned on each
     * onCreateView and point to the latest created view.
     */
    public static Button currentOrdersButton, futureOrdersButton, completedOrdersButton, confirmedOrdersButton;
    /**
     * First-stage request kept so that each tab button can cancel it before starting a new load.
     */
    public Call<OrderSummaryResponse> fetchOrdersRequest;
    public static EditText searchOrderIdField;
    public static RecyclerView ordersRecyclerView;
    /**
     * Time, in elapsedRealtime milliseconds, of the last accepted future-orders tap; used to
     * ignore taps within 2000 ms of it.
     */
    public long lastFutureClickTime = 0;
    public static TextView noOrdersTextView;
    public ShimmerFrameLayout shimmerContainer;
    public AlertDialog retryDialog = null;
    public long lastRetryClickTime = 0;
    /**
     * futureOrderCount is written by OrdersCallback ("0" hides the button); ordersState is set by
     * loadOrders and sent to FutureOrders; fromOrderState picks the first tab.
     */
    public String futureOrderCount, ordersState, fromOrderState;
    public static List<OrderDetails> listOpenOrders = new ArrayList<>();
    public static List<OrderDetails> openFilteredOrders = new ArrayList<>();
    /**
     * Filled in onCreate from AppState and read by the static fetchOrdersByState, which has no
     * instance of its own to read from.
     */
    public static String userId, appCredential, ordersQueryParam;
    /**
     * Gate checked by the toolbar refresh icon before it reloads the Received tab.
     */
    public static boolean refreshEnabled = true;


    /** Used by the FragmentManager when it recreates the fragment; opens on the Received tab. */
    public OrdersFragment() {
    }

    /**
     * Accepted values are "Order Received", "Claimed", "Confirmed" and "Completed", in any case;
     * any other non-empty value matches no branch in onCreateView, so no load starts.
     */
    public OrdersFragment(String ordersState) {
        fromOrderState = ordersState;
    }

    /**
     * Replaced by OrdersCallback each time a Received-tab reply arrives, empty or not.
     */
    public DriverOrdersAdapter ordersAdapter;
    /**
     * Second-stage request created by fetchOrdersByState; tab buttons cancel it together with
     * fetchOrdersRequest.
     */
    public Call<OrderListResponse> fetchOrdersCall;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
        // getActivity must not be null here; the fragment is attached by the time onCreate runs.
        Context ctx = getActivity();
        SharedPreferences sp = ctx.getSharedPreferences("OwnerLogin",
                Context.MODE_PRIVATE);
        userId = sp.getString("USERID", "");
        // The value read from the "OwnerLogin" preferences is replaced, so requests send
        // AppState.userId.
        userId = AppState.userId;
        appCredential = AppState.appCredential;
        sp.getString("ISDRIVER", "");
        ordersQueryParam = AppState.ordersQueryParam;
    }

    /**
     * Turns a date string into "/Date(millis)/" form: the pattern includes a time only when the
     * string contains 'T', and both patterns parse in the device's default time zone.
     */
    public String toJsonDate(String date) {
        DateFormat formatter;
        if (date.contains("T")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date myDate = null;
        try {
            myDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(new StringBuilder().append("Today is ").append(myDate.getTime()).toString());
        // The parsed instant in epoch milliseconds; the constant added below shifts it before it
        // is wrapped.
        long millis = myDate.getTime();
        // 19800000 ms = 5 h 30 min
        millis = millis + 19800000L;
        // Worked example: a parse result of 1000 ms becomes 1000 + 19800000 and is returned as
        // "/Date(19801000)/".
        return "/Date(" + (millis) + ")/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(zenriMex.MunchEm.DeliverEm.R.layout.orders_list_new, container, false);
        System.out.println(new StringBuilder().append("FromOrderState ").append(fromOrderState).toString());
        SharedPreferences availabilityPopupPreferences = getActivity().getSharedPreferences("UserAvailabilityPopup", Context.MODE_PRIVATE);
        String userAvailabilityStatus = availabilityPopupPreferences.getString("PopupStatus", "");

        // The toolbar belongs to the host activity, so that activity's layout must contain
        // R.id.toolbar with a Title view.
        Toolbar toolbar = getActivity().findViewById(zenriMex.MunchEm.DeliverEm.R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(zenriMex.MunchEm.DeliverEm.R.id.Title);

        toolbarTitle.setText("Orders");
        toolbarTitle.setVisibility(View.VISIBLE);
        searchOrderIdField = toolbar.findViewById(R.id.search_by_OrderID);
        ImageView refreshIcon = toolbar.findViewById(R.id.refresh);
        // The search field and refresh icon are hidden on this screen, so the refresh handler
        // below runs only if the icon is made visible again.
        searchOrderIdField.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);

        futureOrdersButton = view.findViewById(R.id.futureorders_button);
        currentOrdersButton = view.findViewById(R.id.currentorders_button);
        completedOrdersButton = view.findViewById(zenriMex.MunchEm.DeliverEm.R.id.completedorders_button);
        confirmedOrdersButton = view.findViewById(zenriMex.MunchEm.DeliverEm.R.id.confirmedorders_button);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        noOrdersTextView = view.findViewById(R.id.noordersfound);
        ordersRecyclerView = view.findViewById(R.id.CurrentOrdersList);
        LinearLayoutManager ordersLayoutManager = new LinearLayoutManager(getActivity());
        ordersRecyclerView.setLayoutManager(ordersLayoutManager);
        // Chooses the starting tab. The chosen button gets the clicked background and white
        // (#FFFFFF) text, the others grey (#7A7A7A) text, and one loadOrders call starts the
        // matching request.
        if (TextUtils.isEmpty(fromOrderState) || fromOrderState.equalsIgnoreCase("Order Received")
                || fromOrderState.equalsIgnoreCase("Claimed")) {
            currentOrdersButton.setBackgroundResource(R.drawable.received_btnclicked_bg);
            completedOrdersButton.setBackgroundResource(R.drawable.completed_btn_bg);
            confirmedOrdersButton.setBackgroundResource(R.drawable.confirmed_btn_bg);
            currentOrdersButton.setTextColor(Color.parseColor("#FFFFFF"));
            completedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
            confirmedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
            loadOrders(ordersQueryParam, "CurrentOrders");
        } else if (fromOrderState.equalsIgnoreCase("Confirmed")) {
            confirmedOrdersButton.setBackgroundResource(R.drawable.received_btnclicked_bg);
            currentOrdersButton.setBackgroundResource(R.drawable.completed_btn_bg);
            completedOrdersButton.setBackgroundResource(R.drawable.confirmed_btn_bg);
            confirmedOrdersButton.setTextColor(Color.parseColor("#FFFFFF"));
            currentOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
            completedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
            loadOrders(ordersQueryParam, "Confirmed");
        } else if (fromOrderState.equalsIgnoreCase("Completed")) {
            completedOrdersButton.setBackgroundResource(R.drawable.received_btnclicked_bg);
            currentOrdersButton.setBackgroundResource(R.drawable.completed_btn_bg);
            confirmedOrdersButton.setBackgroundResource(R.drawable.confirmed_btn_bg);
            completedOrdersButton.setTextColor(Color.parseColor("#FFFFFF"));
            currentOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
            confirmedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
            loadOrders(ordersQueryParam, "CompletedOrders");
        }

        // Makes sure a shared ListCache exists before the refresh handler synchronizes on it.
        if (ListCache.instance == null) {
            ListCache.instance = new ListCache();
        }
        futureOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preventing multiple clicks, using threshold of 2 seconds
                if (SystemClock.elapsedRealtime() - lastFutureClickTime < 2000) {
                    return;
                }
                lastFutureClickTime = SystemClock.elapsedRealtime();

                // ordersState holds the state of the most recent loadOrders call, so FutureOrders
                // opens with the tab that was last requested.
                Intent intent = new Intent(getActivity(), FutureOrders.class);
                intent.putExtra("OrdersState", ordersState);
                startActivity(intent);
            }
        });


        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the tabs to Received and reloads, then holds the ListCache monitor and
                // waits for a notify before it relabels the Received button.
                if (refreshEnabled) {
                    currentOrdersButton.setBackgroundResource(R.drawable.received_btnclicked_bg);
                    completedOrdersButton.setBackgroundResource(R.drawable.completed_btn_bg);
                    confirmedOrdersButton.setBackgroundResource(R.drawable.confirmed_btn_bg);
                    currentOrdersButton.setTextColor(Color.parseColor("#FFFFFF"));
                    completedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                    confirmedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                    loadOrders(ordersQueryParam, "CurrentOrders");
                    int count = 0;
                    if (ListCache.instance == null) {
                        ListCache.instance = new ListCache();
                    }
                    final ListCache listCache = ListCache.instance;
                    synchronized (listCache) {
                        // Blocks until the cache is notified
                        try {
                            listCache.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        currentOrdersButton.setText(String.valueOf(count) + " Received");
                    }
                }
            }
        });

        currentOrdersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling both stages stops a late reply for the previous tab from overwriting
                // this one; cancelled calls reach OrdersCallback.onFailure with isCanceled true
                // and show nothing.
                if (fetchOrdersRequest != null) {
                    fetchOrdersRequest.cancel();
                }
                if (fetchOrdersCall != null) {
                    fetchOrdersCall.cancel();
                }
                currentOrdersButton.setBackgroundResource(R.drawable.received_btnclicked_bg);
                completedOrdersButton.setBackgroundResource(R.drawable.completed_btn_bg);
                confirmedOrdersButton.setBackgroundResource(R.drawable.confirmed_btn_bg);
                currentOrdersButton.setTextColor(Color.parseColor("#FFFFFF"));
                completedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                confirmedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                // Same styling and load as the Received branch in the start-up tab selection
                // above.
                loadOrders(ordersQueryParam, "CurrentOrders");
            }
        });

        completedOrdersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both requests are cancelled, as on the Received button, before the Completed tab
                // loads.
                if (fetchOrdersRequest != null) {
                    fetchOrdersRequest.cancel();
                }
                if (fetchOrdersCall != null) {
                    fetchOrdersCall.cancel();
                }
                completedOrdersButton.setBackgroundResource(R.drawable.received_btnclicked_bg);
                currentOrdersButton.setBackgroundResource(R.drawable.completed_btn_bg);
                confirmedOrdersButton.setBackgroundResource(R.drawable.confirmed_btn_bg);
                completedOrdersButton.setTextColor(Color.parseColor("#FFFFFF"));
                currentOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                confirmedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                loadOrders(ordersQueryParam, "CompletedOrders");
            }
        });

        confirmedOrdersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both requests are cancelled, as on the other tab buttons, before the Confirmed
                // tab loads.
                if (fetchOrdersRequest != null) {
                    fetchOrdersRequest.cancel();
                }
                if (fetchOrdersCall != null) {
                    fetchOrdersCall.cancel();
                }
                confirmedOrdersButton.setBackgroundResource(R.drawable.received_btnclicked_bg);
                currentOrdersButton.setBackgroundResource(R.drawable.completed_btn_bg);
                completedOrdersButton.setBackgroundResource(R.drawable.confirmed_btn_bg);
                confirmedOrdersButton.setTextColor(Color.parseColor("#FFFFFF"));
                currentOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                completedOrdersButton.setTextColor(Color.parseColor("#7A7A7A"));
                loadOrders(ordersQueryParam, "Confirmed");
            }
        });
        return view;
    }

    /**
     * ordersQuery is not part of the request; it is only passed to OrdersCallback so that a retry
     * can repeat this call.
     */
    public final void loadOrders(String ordersQuery, final String state) {
        // Puts the screen in its loading state; OrdersCallback later stops the shimmer and shows
        // either the list or the empty text.
        shimmerContainer.setVisibility(View.VISIBLE);
        futureOrdersButton.setVisibility(View.GONE);
        shimmerContainer.startShimmer();
        ordersRecyclerView.setVisibility(View.GONE);
        noOrdersTextView.setVisibility(View.GONE);

        try {
            RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String todayDate = null;
            System.out.println("Formated date " + todayDate);
            Calendar cal = Calendar.getInstance();
            // The formatter uses the calendar's zone, which is the device default, so toJsonDate's
            // default-zone parse gets the current instant back.
            formatter.setTimeZone(cal.getTimeZone());
            todayDate = formatter.format(cal.getTime());
            String status;
            // Maps the tab key to the fields ordersState and status: "CurrentOrders" sends "Order
            // Received", "CompletedOrders" sends "Completed", and any other value falls back to
            // "Confirmed".
            if (state.equalsIgnoreCase("CurrentOrders")) {
                ordersState = "CurrentOrders";
                status = "Order Received";
            } else if (state.equalsIgnoreCase("CompletedOrders")) {
                ordersState = "CompletedOrders";
                status = "Completed";
            } else {
                ordersState = "Confirmed";
                status = "Confirmed";
            }
            DateStatusUser dateStatusUser = new DateStatusUser(toJsonDate(todayDate), status, userId);
            // Kept on the fragment so that tab switches can cancel it; a newer load replaces the
            // reference.
            fetchOrdersRequest = restaurantService.getAssignedAndUnclaimedOrdersForDriver(dateStatusUser);
            fetchOrdersRequest.enqueue(new OrdersCallback(this, state, ordersQuery));

        } catch (Exception e) {
            e.printStackTrace();
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Second stage for non-current tabs, called by OrdersCallback with the first reply's list. It
     * uses the same date and status mapping as loadOrders but leaves ordersState unchanged, and it
     * reads the static userId.
     */
    public static void fetchOrdersByState(OrdersFragment ordersFragment, String Resource, final List<OrderDetails> ordersFilteredList) {
        try {
            RestaurantService restaurantService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String todayDate = null;
            System.out.println("Formated date " + todayDate);
            Calendar cal = Calendar.getInstance();
            formatter.setTimeZone(cal.getTimeZone());
            todayDate = formatter.format(cal.getTime());
            String status;
            if (Resource.equalsIgnoreCase("CurrentOrders")) {
                status = "Order Received";
            } else if (Resource.equalsIgnoreCase("CompletedOrders")) {
                status = "Completed";
            } else {
                status = "Confirmed";
            }
            EntityUserDate dateStatusUser = new EntityUserDate(ordersFragment.toJsonDate(todayDate), status, userId);
            // Stored on the fragment so that the tab buttons can cancel this stage too.
            ordersFragment.fetchOrdersCall = restaurantService.getAssignedAndUnassignedManualOrders(dateStatusUser);

            // The first-stage list and both the status and the original tab key are passed to
            // ManualOrdersCallback.
            ordersFragment.fetchOrdersCall.enqueue(new ManualOrdersCallback(ordersFragment, status, ordersFilteredList, Resource));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
