/*
 * Runs a manual-order form: the user picks a restaurant location, order date and time, customer,
 * phone, address and price, and the code checks delivery before posting the order. Location lists
 * and fee percentages arrive through Retrofit callbacks that write straight into this fragment's
 * public and static fields, and the price field's watcher recomputes tax and total from those
 * fields on every edit. Submit validates the form and runs DeliveryFeeTask, which shows the fee
 * and, when delivery is possible, starts PostOrderTask to send the order as XML. AddressLookupTask
 * fills the address from earlier orders found by phone number.
 */
package app.account;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.network.RetrofitProvider;
import app.network.RestaurantService;
import app.model.location.LocationsRequest;
import app.ordersettings.LocationRef;
import app.restaurant.info.LocationRequest2;
import app.ui.AddressListAdapter;
import app.ui.AppState;
import app.ui.DatePickerFragment;
import app.ui.PlacesAutocompleteAdapter;
import app.ui.XmlParser;

import zenriMex.MunchEm.DeliverEm.CustomAutoCompleteTextView;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.util.LoadingDialog;
import app.network.ServiceUrl;

/**
 * The view fields are bound in onCreateView, while the callback and listener classes in this
 * package write the selection and fee fields directly. Renaming or retyping a field therefore
 * means following every one of those writers.
 */
@SuppressWarnings("all")


public class ManualOrdersFragment extends Fragment {

    /**
     * Restaurant-location spinner; RestaurantLoadCallback fills it from restaurantList and
     * attaches RestaurantSelectedListener.
     */
    public Spinner appSpinner;
    /**
     * Name text of the selected spinner row. "-Select Restaurant-" marks the hint row, and
     * RestaurantSelectedListener turns that into "" once handled.
     */
    public String restaurantName;
    /**
     * Set from the selected row. restaurantId is posted as AppId, and locationId drives the
     * details, delivery-fee and order requests.
     */
    public String restaurantId;
    public String locationId;
    public Spinner locationSpinner;
    public CustomAutoCompleteTextView line1Field;
    /**
     * These EditTexts are static so the static TimePickerFragment and RestaurantSelectedListener
     * reach them through the class. onCreateView reassigns them each time a view is created, so
     * they point at the latest view.
     */
    public static EditText orderDateField, orderTimeField, customerNameField, totalPriceField, deliveryFeeField;
    public static EditText phoneField, cityField, stateField, zipField;
    /**
     * Labels for the computed amounts. Their text is rewritten by the price watcher,
     * LocationLoadCallback and DeliveryFeeTask, and PostOrderTask reads the total back out of
     * totalView.
     */
    public TextView deliveryFeeView, earliestTimeView, totalView, taxView, mileageView;
    /**
     * Mileage part of the delivery fee, written by DeliveryFeeTask. It is zero for a zoneId other
     * than the all-zero one without a rate-row fee, and radius × rate for the all-zero zoneId.
     */
    public Double mileageCharge;
    /**
     * Read by the price watcher to choose between a total with a delivery fee and one without;
     * null selects the one without.
     */
    public String zoneDeliveryFee;
    /**
     * deliveryFee, mileageRate and radius come from the rate rows of the delivery-zone reply.
     * DeliveryFeeTask resets them to null before each check, so null means the last reply had no
     * rate row.
     */
    public String deliveryFee;
    public String mileageRate, radius;
    /**
     * Copied from AppState in onCreate. userId is sent with every order and also picks the variant
     * of the locations request.
     */
    public static  String userId,baseUrl;
    /**
     * Zone id from the last delivery check; whether it equals the all-zero id chooses how the
     * delivery fee is built.
     */
    public String zoneId;
    /**
     * Percentages kept as text. LocationLoadCallback stores "0" when its reply leaves them empty;
     * until it has run, convenienceFeePercentage is null.
     */
    public String convenienceFeePercentage;
    public String commissionPercentage;
    /**
     * Static, so the result of the last delivery check outlives any one fragment instance. Submit
     * posts directly only when it is "Yes".
     */
    public static String deliveryAvailable = "No";
    /**
     * Delivery date in yyyy-MM-dd form for the order request, kept beside the dd/MM/yyyy text
     * shown in orderDateField.
     */
    public String deliveryDate;
    /**
     * Results of AddressLookupTask: one map per earlier address, keyed Line1, City, State, Zip and
     * FirstName. The list is cleared at the start of each lookup.
     */
    public static HashMap<String, String> addressMap;
    public static ArrayList<HashMap<String, String>> addressList = new ArrayList<HashMap<String, String>>();
    /**
     * Holds "" until a real restaurant row is selected; the customer-name, change-address and
     * submit handlers refuse to go on while it is empty.
     */
    public String selectedRestaurant = "";
    /**
     * Pattern 0.00 shows two decimals, so 12.5 appears as 12.50. DecimalFormat rounds half-even
     * and uses the default locale's symbols.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    public static AlertDialog.Builder addressDialogBuilder;
    /**
     * Tax rate as text, starting at "0.00"; every total parses it with Double.valueOf.
     */
    public String taxPercentage = "0.00";
    /**
     * restaurantList backs the restaurant spinner. RestaurantLoadCallback rebuilds it with a hint
     * map at index 0 and one countryMap per location after it.
     */
    public static HashMap<String, String> restaurantMap, countryMap;
    public static ArrayList<HashMap<String, String>> restaurantList = new ArrayList<HashMap<String, String>>();
    public static String savedRestaurant;
    /**
     * Static so the close and row listeners, created before it is assigned, can dismiss it when
     * clicked.
     */
    public static AlertDialog addressDialog;
    public static String currentRestaurant;
    /**
     * False while PostOrderTask runs. Both the submit button and DeliveryFeeTask check it, so a
     * second order is not started while one is posting.
     */
    public boolean canSubmit = true;
    /**
     * Retry dialog currently on screen, kept here so whichever retry handler runs can dismiss it.
     */
    public AlertDialog alertDialog = null;
    /**
     * SystemClock.elapsedRealtime of the last accepted retry click. All three retry handlers share
     * it, so a retry within 2000 ms of another accepted one is ignored.
     */
    public long lastClickTime = 0;

    /**
     * Requests the order settings for one location, and DeliveryTimeCallback handles the reply.
     * enqueue returns at once and reports network errors to the callback, so the catch covers only
     * errors thrown while building or enqueuing the call, and then it closes the loading dialog.
     */
    public static void loadRestaurantDetails(ManualOrdersFragment fragment, String locationId, LoadingDialog progressDialog) {
        try {
            RestaurantService api = RetrofitProvider.getRetrofit().create(RestaurantService.class);
            api.getOrdersSettingsByLocationId(new LocationRef(locationId)).enqueue(new DeliveryTimeCallback(fragment, progressDialog, locationId));
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Runs before onCreateView, so userId and baseUrl are set by the time loadRestaurants builds
     * its request there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // The stored USERID is overwritten at once by AppState.userId, so the preference value
        // never reaches any request.
        SharedPreferences pref = getActivity().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
        userId = pref.getString("USERID", "");
        userId= AppState.userId;
        baseUrl=AppState.baseUrl;
        String ISdriver = pref.getString("ISDRIVER", "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows a non-cancellable spinner and asks for the user's locations. RestaurantLoadCallback
     * receives the reply and takes charge of the dialog from then on.
     */
    public final void loadRestaurants() {

try {
    final LoadingDialog progressDialog = new LoadingDialog(getActivity());
    progressDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
    progressDialog.setAnimationSpeed(2);
    progressDialog.setCancellable(false);
    progressDialog.show();
    RestaurantService api = RetrofitProvider.getRetrofit().create(RestaurantService.class);
    LocationsRequest locationsRequest;
    // The fourth request value is "Yes" only for one fixed user id, compared case-insensitively,
    // and "No" for every other user.
    if(userId.equalsIgnoreCase("b1154ad0-5ec0-4b77-96f3-9be95013f865")){
        locationsRequest=new LocationsRequest(baseUrl,"ManualOrders","GetUserSelectedLocationsByCoutry","Yes",userId);
    }else{
        locationsRequest=new LocationsRequest(baseUrl,"ManualOrders","GetUserSelectedLocationsByCoutry","No",userId);
    }

    api.getUserSelectedLocationsByCountry(locationsRequest).enqueue(new RestaurantLoadCallback(this, progressDialog));

} catch (Exception e) {
    e.printStackTrace();
}

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Static, so it has no access to the fragment's instance fields; it writes the chosen time
     * into the static orderTimeField.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * Writes the time as hh:mm with AM or PM. For example, 13:05 becomes 01:05 PM, 12:30
         * becomes 12:30 PM, 0:15 becomes 12:15 AM and 9:07 becomes 09:07 AM. PostOrderTask sends
         * this text unchanged as DeliveryTime.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (hourOfDay == 24) {
                orderTimeField.setText(String.format("%02d", hourOfDay - 12) + ":" + String.format("%02d", minute) + " " + "AM");
            } else if (hourOfDay > 12) {
                orderTimeField.setText(String.format("%02d", hourOfDay - 12) + ":" + String.format("%02d", minute) + " " + "PM");
            } else if (hourOfDay == 12) {
                orderTimeField.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " " + "PM");
            } else if (hourOfDay < 12) {
                if (hourOfDay == 0) {
                    hourOfDay = 12;
                }
                orderTimeField.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + " " + "AM");
            }
        }
    }

    /**
     * Binds every view field, wires the listeners and ends with loadRestaurants. The callbacks of
     * that request write to appSpinner and the other fields, so the binding has to happen first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.manual_orders, container, false);
        appSpinner = (Spinner)view.findViewById(R.id.Appspinner);
        locationSpinner = (Spinner)view.findViewById(R.id.Locationspinner);
        orderDateField = (EditText) view.findViewById(R.id.OrderDate);
        orderTimeField = (EditText) view.findViewById(R.id.OrderTime);
        customerNameField = (EditText) view.findViewById(R.id.CustomerName);
        totalPriceField = (EditText) view.findViewById(R.id.TotalPrice);
        deliveryFeeField = (EditText) view.findViewById(R.id.MunchEmDeliveryFee);
        phoneField = (EditText) view.findViewById(R.id.ManualphoneNo);
        line1Field = (CustomAutoCompleteTextView) view.findViewById(R.id.Line1);
        // Suggestions come from PlacesAutocompleteAdapter, and a chosen suggestion is split into
        // address fields by the item listener below.
        PlacesAutocompleteAdapter placesAutocompleteAdapter = new PlacesAutocompleteAdapter(getActivity(), R.layout.autocomplete_list_item);
        line1Field.setAdapter(placesAutocompleteAdapter);

        cityField = (EditText) view.findViewById(R.id.City);
        stateField = (EditText) view.findViewById(R.id.State);
        zipField = (EditText) view.findViewById(R.id.Zip);
        Button submitBtn = (Button) view.findViewById(R.id.Submit);
        Button changeBtn = (Button) view.findViewById(R.id.changeAddress);
        deliveryFeeView = (TextView) view.findViewById(R.id.deliveryfee);
        earliestTimeView = (TextView) view.findViewById(R.id.earliestdeliverytime);
        totalView = (TextView) view.findViewById(R.id.TotalOrderfee);
        taxView = (TextView) view.findViewById(R.id.Taxfee);
        mileageView = (TextView) view.findViewById(R.id.MileageChargeFee);
        // The toolbar belongs to the host activity, not to this layout, so the activity must
        // provide a toolbar view with a Title child.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.Title);
        titleView.setText("Manual Orders");
        // Today's date seeds orderDateField and deliveryDate. Calendar months start at 0, hence
        // the + 1 below.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        totalPriceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is worked out again on every edit. Text that is not yet a number
                // leaves the totals as they are.
                if (!s.toString().equalsIgnoreCase("")) {
                    try {
                        Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    System.out.println("ConvenienceFeePercentage: " + convenienceFeePercentage);
                    System.out.println("CommissionPercentage: " + commissionPercentage);
                    System.out.println("DeliveryFee " + zoneDeliveryFee);
                    // Without a zone delivery fee, the total is the price plus taxes only. Price
                    // 20 with tax 8 and convenience 2 gives taxes 20 × 10 / 100 = 2, shown as
                    // 2.00, and a total of 22.00. A null, empty or "0" convenience fee uses the
                    // tax rate alone.
                    if (zoneDeliveryFee == null) {
                        if (convenienceFeePercentage == null){
                            Double taxper = Double.valueOf(taxPercentage);
                            Double taxes = (Double.valueOf(taxper) * (Double.valueOf(totalPriceField.getText().toString()))) / 100;
                            taxView.setText("TAX/Svc FEE (" + taxPercentage + "%) : " + String.valueOf(priceFormat.format(taxes)));
                            Double subtotal = Double.valueOf(totalPriceField.getText().toString()) + taxes;
                            Double totalFee = Double.valueOf(subtotal);
                            priceFormat.setMaximumFractionDigits(2);
                            totalView.setText("TOTAL AMOUNT : " + String.valueOf(priceFormat.format(totalFee)));
                        } else if (!convenienceFeePercentage.equalsIgnoreCase("") && !convenienceFeePercentage.equalsIgnoreCase("0")) {
                            Double taxper = Double.valueOf(taxPercentage);
                            Double convenienceFee = Double.valueOf(convenienceFeePercentage) + taxper;
                            Double taxes = (convenienceFee * (Double.valueOf(totalPriceField.getText().toString()))) / 100;
                            Double tax = Double.valueOf(taxPercentage) + Double.valueOf(convenienceFeePercentage);
                            // This branch prints the combined rate through priceFormat, for
                            // example 10.00. The other two branches print taxPercentage as it is
                            // stored.
                            taxView.setText("TAX/Svc FEE (" + String.valueOf(priceFormat.format(tax)) + "%) : " + String.valueOf(priceFormat.format(taxes)));
                            Double subtotal = Double.valueOf(totalPriceField.getText().toString()) + taxes;
                            Double totalFee = Double.valueOf(subtotal);
                            priceFormat.setMaximumFractionDigits(2);
                            totalView.setText("TOTAL AMOUNT : " + String.valueOf(priceFormat.format(totalFee)));
                        } else {
                            Double taxper = Double.valueOf(taxPercentage);
                            Double taxes = (Double.valueOf(taxper) * (Double.valueOf(totalPriceField.getText().toString()))) / 100;
                            taxView.setText("TAX/Svc FEE (" + taxPercentage + "%) : " + String.valueOf(priceFormat.format(taxes)));
                            Double subtotal = Double.valueOf(totalPriceField.getText().toString()) + taxes;
                            Double totalFee = Double.valueOf(subtotal);
                            priceFormat.setMaximumFractionDigits(2);
                            totalView.setText("TOTAL AMOUNT : " + String.valueOf(priceFormat.format(totalFee)));
                        }
                    } else {
                        // deliveryFees stays "0.0" unless one of the two zone cases below supplies
                        // a fee.
                        String deliveryFees = "0.0";
                        // For a zoneId other than the all-zero one and no rate-row fee,
                        // zoneDeliveryFee is shown and, when not empty, added to the total; the
                        // mileage line is hidden.
                        if (!zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                            if (deliveryFee == null) {
                                deliveryFeeView.setVisibility(View.VISIBLE);
                                deliveryFeeField.setText(zoneDeliveryFee);
                                deliveryFeeView.setText("DELIVERY FEE : " + zoneDeliveryFee);
                                deliveryFeeField.setText(zoneDeliveryFee);
                                if (!zoneDeliveryFee.equalsIgnoreCase("")) {
                                    deliveryFees = zoneDeliveryFee;
                                }
                                mileageView.setVisibility(View.GONE);
                            }
                        } else if (zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                            // For the all-zero zoneId, the fee is deliveryFee plus mileageCharge,
                            // so 4 and 7.5 add up to 11.5.
                            if (deliveryFee != null) {
                                mileageView.setVisibility(View.VISIBLE);
                                deliveryFeeField.setText(deliveryFee);
                                deliveryFeeView.setVisibility(View.VISIBLE);
                                deliveryFeeView.setText("DELIVERY FEE : " + deliveryFee);
                                deliveryFeeField.setText(deliveryFee);
                                mileageView.setText("MILEAGE CHARGE :" + mileageCharge);
                                Double dT = Double.valueOf(deliveryFee);
                                Double mT = Double.valueOf(mileageCharge);
                                deliveryFees = String.valueOf(dT + mT);
                            }
                        }
                        // With a convenience rate, tax and convenience are applied together: price
                        // 30, tax 8, convenience 2 and fee 5 give taxes 3.00 and a total of 5 + 30
                        // + 3 = 38.00.
                        if (!convenienceFeePercentage.equalsIgnoreCase("") && convenienceFeePercentage != null && !convenienceFeePercentage.equalsIgnoreCase("0")){
                            Double tax = Double.valueOf(taxPercentage);
                            Double convenience = Double.valueOf(convenienceFeePercentage);
                            Double totalTax = tax + convenience;
                            Double taxes = (totalTax * (Double.valueOf(totalPriceField.getText().toString()))) / 100;
                            Double tax1 = Double.valueOf(taxPercentage) + Double.valueOf(convenienceFeePercentage);
                            taxView.setText("TAX/Svc FEE (" + String.valueOf(priceFormat.format(tax1)) + "%) : " + String.valueOf(priceFormat.format(taxes)));
                            Double subtotal = Double.valueOf(totalPriceField.getText().toString()) + taxes;
                            Double totalFee = Double.valueOf(deliveryFees) + subtotal;
                            // The total is rounded to two decimals by formatting it and parsing it
                            // back, so 38.456 becomes 38.46 before it is shown.
                            String text = priceFormat.format(totalFee);
                            totalFee = Double.parseDouble(text);
                            priceFormat.setMaximumFractionDigits(2);
                            totalView.setText("TOTAL AMOUNT : " + String.valueOf(priceFormat.format(totalFee)));
                        } else {
                            // Without a convenience fee only the tax rate applies: price 30, tax 8
                            // and fee 5 give 2.40 tax and a 37.40 total.
                            Double tax = Double.valueOf(taxPercentage);
                            Double taxes = (tax * (Double.valueOf(totalPriceField.getText().toString()))) / 100;
                            taxView.setText("TAX/Svc FEE (" + taxPercentage + "%) : " + String.valueOf(priceFormat.format(taxes)));
                            Double subtotal = Double.valueOf(totalPriceField.getText().toString()) + taxes;
                            Double totalFee = Double.valueOf(deliveryFees) + subtotal;
                            String text = priceFormat.format(totalFee);
                            totalFee = Double.parseDouble(text);
                            priceFormat.setMaximumFractionDigits(2);
                            totalView.setText("TOTAL AMOUNT : " + String.valueOf(priceFormat.format(totalFee)));
                        }
                    }
                }
            }
        });
        // The field shows dd/MM/yyyy while deliveryDate keeps yyyy-MM-dd, both with zero-padded
        // day and month.
        orderDateField.setText(String.format("%02d", mDay) + "/" + String.format("%02d", mMonth + 1) + "/" + String.valueOf(mYear));
        deliveryDate = String.valueOf(mYear) + "-" + String.format("%02d", mMonth + 1) + "-" + String.format("%02d", mDay);
        // Opens DatePickerFragment with today's year, month and day as arguments and
        // dateSetListener as its callback; the listener checks the pick before storing it.
        orderDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragment = new DatePickerFragment();
                final Calendar c = Calendar.getInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("year", c.get(Calendar.YEAR));
                bundle.putInt("month", c.get(Calendar.MONTH));
                bundle.putInt("day", c.get(Calendar.DATE));
                newFragment.setArguments(bundle);
                newFragment.onDateSetListener = dateSetListener;
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });

        // A lookup by phone runs only when a restaurant is chosen, a phone number is typed and all
        // four address fields are blank. The name field is then made unfocusable until a lookup
        // result turns focus back on: either a picked address row or the no-address case. If any
        // address field has text, the name is made typeable straight away.
        customerNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedRestaurant.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Select Restaurant",Toast.LENGTH_LONG).show();
                }else if(restaurantName.equalsIgnoreCase("-Select Restaurant-")){
                    Toast.makeText(getActivity(),"Please Select Restaurant Location",Toast.LENGTH_LONG).show();
                }else {
                    if(!phoneField.getText().toString().trim().equalsIgnoreCase("")) {
                        if (line1Field.getText().toString().trim().length() == 0 && cityField.getText().toString().trim().length() == 0 && stateField.getText().toString().trim().length() == 0 && zipField.getText().toString().trim().length() == 0) {
                            customerNameField.setFocusableInTouchMode(false);
                            customerNameField.setFocusable(false);
                            new AddressLookupTask().execute();
                        } else {
                            customerNameField.setFocusableInTouchMode(true);
                            customerNameField.setFocusable(true);
                        }
                    }else{
                        Toast.makeText(getActivity(),"Please Enter Phone Number",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Splits the chosen suggestion at commas. One part goes whole into line1, and two parts
        // put the text before the last comma into line1. Three parts "B, C, D" set city B and
        // state C and leave line1 empty. Four or more, "A, B, C, D", drop the last part and set
        // state C, city B and line1 A, with any extra commas kept in line1. Zip is always left
        // cleared.
        line1Field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String text = ((TextView) view).getText().toString();
                try {
                    line1Field.setText("");
                    cityField.setText("");
                    stateField.setText("");
                    zipField.setText("");
                    String splitNumber = ",";
                    // String.split drops trailing empty strings, so a suggestion ending in a comma
                    // counts one part fewer.
                    String[] num = text.split(splitNumber);
                    System.out.println("length " + num + "  " + num.length);
                    line1Field.setText("");
                    if (num.length == 1) {
                        System.out.println("11111");
                        line1Field.setText(text);
                    }
                    if (num.length == 2) {
                        System.out.println("2222");
                        text = text.substring(0, text.lastIndexOf(","));
                        System.out.println("address " + text);
                        line1Field.setText(text);
                    }
                    if (num.length == 3) {
                        System.out.println("3333");

                        String state = text.substring(0, text.lastIndexOf(","));
                        System.out.println("address " + state);
                        String st = state.substring(state.lastIndexOf(",") + 1, state.length());
                        System.out.println("state " + st);
                        String Country = state.substring(0, state.lastIndexOf(","));
                        System.out.println("address " + Country);
                        String countrystr = Country.substring(Country.lastIndexOf(",") + 1, Country.length());
                        System.out.println("city " + countrystr);

                        cityField.setText(countrystr.trim());
                        stateField.setText(st.trim());

                    }
                    if (num.length > 3) {
                        System.out.println("ELSE");
                        String address = text.substring(0, text.lastIndexOf(","));
                        System.out.println("address " + address);
                        String state = address.substring(address.lastIndexOf(",") + 1, address.length());
                        System.out.println("state " + state);
                        String Country = address.substring(0, address.lastIndexOf(","));
                        System.out.println("address " + Country);
                        String countrystr = Country.substring(Country.lastIndexOf(",") + 1, Country.length());
                        System.out.println("city " + countrystr);
                        String add1 = Country.substring(0, Country.lastIndexOf(","));
                        System.out.println("address " + add1);

                        line1Field.setText(add1);
                        cityField.setText(countrystr.trim());
                        stateField.setText(state.trim());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        line1Field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        cityField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        stateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        zipField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Any connected mobile, Wi-Fi or active network lets the checks run. Fields are checked in
        // a fixed order, and only the first gap is reported.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean is3g = false;
                NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null && netInfo.isConnected()) {
                    is3g = true;
                }

                boolean iswifi = false;
                netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.isConnected()) {
                    iswifi = true;
                }

                boolean isactiveNetwork= false;

                // test for connection
                NetworkInfo activeInfo = manager.getActiveNetworkInfo();
                if (activeInfo != null
                        && activeInfo.isConnected()) {
                    isactiveNetwork = true;
                } else {
                    isactiveNetwork= false;
                }
                if (iswifi || is3g|| isactiveNetwork) {
                    if(selectedRestaurant.equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Select Restaurant",Toast.LENGTH_LONG).show();
                    }else if(restaurantName.equalsIgnoreCase("-Select Restaurant-")){
                        Toast.makeText(getActivity(),"Please Select Restaurant Location",Toast.LENGTH_LONG).show();
                    }else if(orderDateField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Select Order Date",Toast.LENGTH_LONG).show();
                    }else if(orderTimeField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Select Order Time",Toast.LENGTH_LONG).show();
                    }else if(customerNameField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Enter Customer Name",Toast.LENGTH_LONG).show();
                    }else if(totalPriceField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Enter Total Price",Toast.LENGTH_LONG).show();
                    }else if(line1Field.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Enter Line1",Toast.LENGTH_LONG).show();
                    }else if(cityField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Enter City",Toast.LENGTH_LONG).show();
                    }else if(stateField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Enter State",Toast.LENGTH_LONG).show();
                    }else if(zipField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Enter Zip",Toast.LENGTH_LONG).show();
                    }else if (phoneField.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please Enter Phone Number",Toast.LENGTH_LONG).show();
                    }else if(deliveryFeeField.getText().toString().equalsIgnoreCase("")){
                        // An empty fee field means no delivery check has filled it yet.
                        // DeliveryFeeTask runs with the address as typed and, when delivery is
                        // possible, posts the order itself, so one tap can both check and submit.
                        new DeliveryFeeTask(line1Field.getText().toString(),cityField.getText().toString(),stateField.getText().toString(),zipField.getText().toString(),locationId).execute();
                    }else if (deliveryAvailable.equalsIgnoreCase("Yes")) {
                        if (canSubmit) {
                            new PostOrderTask().execute();
                        }
                    }
                    else{
                        AlertDialog.Builder internetAlert = new AlertDialog.Builder(getActivity());
                        internetAlert.setMessage("User address is not found by system, If address is valid – please call us");
                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
                        {  @Override public void onClick(DialogInterface dialog, int id)  {   dialog.cancel(); }};
                        String positiveText = "OK";
                        internetAlert.setPositiveButton(positiveText, positiveListener);
                        AlertDialog dialog = internetAlert.create();
                        dialog.show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please check your internet connection.",
                            Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Unlike the name field, this looks addresses up whenever a restaurant and a phone number
        // are present, even if the address fields already hold text.
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedRestaurant.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please Select Restaurant",Toast.LENGTH_LONG).show();
                }else if(restaurantName.equalsIgnoreCase("-Select Restaurant-")){
                    Toast.makeText(getActivity(),"Please Select Restaurant Location",Toast.LENGTH_LONG).show();
                }else {
                    if(!phoneField.getText().toString().trim().equalsIgnoreCase("")) {
                        new AddressLookupTask().execute();
                    }
                    else{
                        Toast.makeText(getActivity(),"Please Enter Phone Number",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The time is chosen through the static TimePickerFragment, which writes orderTimeField
        // directly.
        orderTimeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerFragment().show(getFragmentManager(), "timePicker");
            }
        });

        // Runs on every view creation, so coming back to this screen reloads the locations and
        // resets the spinner selection.
        loadRestaurants();
        return view;
    }

    /**
     * Builds the picked date as d-M-yyyy without padding, which the lenient dd-MM-yyyy parser
     * still reads. Today is formatted and parsed with the same pattern, dropping the time of day.
     * As a result, only a strictly earlier date is rejected and today itself is accepted.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String datepickertext = new StringBuilder().append(dayOfMonth)
                    .append("-").append(monthOfYear + 1)
                    .append("-").append(year).toString();

            Calendar c = Calendar.getInstance();
            String formattedDate = sdf.format(new Date());
            System.out.println("currentDateandTime " + formattedDate);
            System.out.println("datepicker_date " + datepickertext);
            try {

                Date strDate = sdf.parse(formattedDate);
                Date strDate1 = sdf.parse(datepickertext);
                if (strDate.compareTo(strDate1) > 0) {
                    Toast.makeText(getActivity(), "You have Selected Past Date", Toast.LENGTH_LONG).show();
                } else {
                    orderDateField.setText(String.format("%02d", dayOfMonth) + "/" + String.format("%02d", monthOfYear + 1)
                            + "/" + String.valueOf(year));
                    deliveryDate=String.valueOf(year) + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Looks up addresses used in earlier orders for the typed phone number and offers them in a
     * list dialog; a picked row fills the name and address fields.
     */
    public class AddressLookupTask extends AsyncTask<Void, Void, Void> {
        public String firstName, line1, city, state, zip;
        public int spare;
        public Dialog progressDialog;
        final ManualOrdersFragment fragment = ManualOrdersFragment.this;
        /**
         * Stays 0, its default, unless a CustomerOrderedAddressList element with children is
         * found. With several such elements, the last one decides.
         */
        public int hasAddresses;

        /**
         * The loading dialog cannot be cancelled by the user, and onPostExecute closes it whatever
         * the lookup returned.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView progressTxt = (TextView) progressDialog.findViewById(R.id.textView1);
            progressTxt.setText("Loading Address..");
            progressDialog.show();
        }


        /**
         * Runs off the main thread. It clears the shared addressList, posts the phone number in a
         * GetUserRequest XML body and turns every child of each CustomerOrderedAddressList element
         * into one address map. ClientProtocolException and IOException are logged and leave
         * hasAddresses at whatever it had reached, so a failed request reads as no address found.
         */
        @Override
        protected Void doInBackground(Void... params) {
            addressList.clear();
            XmlParser instance = new XmlParser();
            HttpClient client1 = new DefaultHttpClient();
            String myXML = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
                    "<GetAction>CustomerAddressSelectByPhoneNumber</GetAction>" +
                    "<PhoneNumber>" + phoneField.getText().toString() + "</PhoneNumber>" +
                    "</GetUserRequest>";

            HttpPost postRequest = new HttpPost(ServiceUrl.of("https://api.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
            System.out.println(" Restaurant Directions " +myXML);
            Log.i("WCFS", postRequest.getMethod() + " " + postRequest.getURI().getPath());
            StringEntity input = null;
            try {
                input = new StringEntity(myXML, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            input.setContentType("text/xml");
            postRequest.setHeader("Content-Type", "application/xml;charset=UTF-8");
            postRequest.setEntity(input);
            HttpResponse response = null;
            try {
                response = client1.execute(postRequest);
                Log.i("WCFS", response.getStatusLine().toString());
                String retSrc = EntityUtils.toString(response.getEntity());
                Document doc = instance.parseDocument(retSrc);
                Element el = doc.getDocumentElement();

                // getElementsByTagName matches descendants at any depth, and each child node of a
                // match is read as one address element.
                NodeList address = el.getElementsByTagName("CustomerOrderedAddressList");
                for (int i = 0; i < address.getLength(); i++) {
                    final NodeList orderedaddress = address.item(i).getChildNodes();
                    if(orderedaddress.getLength()==0) {
                        hasAddresses=0;
                    }else {
                        hasAddresses=1;
                        for (int j = 0; j < orderedaddress.getLength(); j++) {
                            // A new map per address, because the list keeps a reference to each
                            // map it is given.
                            addressMap = new HashMap<String, String>();
                            Element addressNode = (Element) orderedaddress.item(j);

                            line1 = instance.getValue(addressNode, "Line1").toString();
                            city = instance.getValue(addressNode, "City").toString();
                            state = instance.getValue(addressNode, "State").toString();
                            zip = instance.getValue(addressNode, "Zip").toString();
                            firstName = instance.getValue(addressNode, "FirstName").toString();

                            addressMap.put("Line1", line1);
                            addressMap.put("City", city);
                            addressMap.put("State", state);
                            addressMap.put("Zip", zip);
                            addressMap.put("FirstName", firstName);

                            addressList.add(addressMap);
                        }
                    }


                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Back on the main thread. With addresses, a list dialog opens, and tapping a row copies
         * that entry into the form and re-enables the name field. With none, a toast appears and
         * the name and address fields are cleared for typing.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if(hasAddresses==1) {
                addressDialogBuilder = new AlertDialog.Builder(getActivity());
                View battleScreen = getActivity().getLayoutInflater().inflate(R.layout.loyal_history, null);
                addressDialogBuilder.setView(battleScreen);
                // This sets a full-screen height on the host activity's window attributes, not on
                // the dialog.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                getActivity().getWindow().setAttributes(lp);
                LinearLayout linear = (LinearLayout) battleScreen.findViewById(R.id.linear);
                ImageView close = (ImageView) battleScreen.findViewById(R.id.closealert);
                ListView listhist = (ListView) battleScreen.findViewById(R.id.historylist);
                TextView titlealert = (TextView) battleScreen.findViewById(R.id.textView1);
                titlealert.setText("Address List");
                listhist.setAdapter(new AddressListAdapter(getActivity(), addressList));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addressDialog.dismiss();
                    }
                });
                listhist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        customerNameField.setText(addressList.get(i).get("FirstName"));

                        line1Field.setText(addressList.get(i).get("Line1"));
                        cityField.setText(addressList.get(i).get("City"));
                        stateField.setText(addressList.get(i).get("State"));
                        zipField.setText(addressList.get(i).get("Zip"));
                        customerNameField.setFocusable(true);
                        customerNameField.setFocusableInTouchMode(true);
                        addressDialog.dismiss();
                    }
                });
                // Assigned before show and so before any click, so the close and row listeners
                // above find it set.
                addressDialog = addressDialogBuilder.create();
                addressDialog.setCancelable(true);
                addressDialog.show();
            }else{
                Toast.makeText(getActivity(),"No Address Found",Toast.LENGTH_LONG).show();
                line1Field.setText("");
                cityField.setText("");
                stateField.setText("");
                zipField.setText("");
                customerNameField.setText("");
                customerNameField.setFocusable(true);
                customerNameField.setFocusableInTouchMode(true);
            }
        }
    }

    // After Submit Button Click - post order details to server
    public class PostOrderTask extends AsyncTask<Void, Void, Void> {
        public String orderId;
        public LoadingDialog progressDialog;
        /**
         * 0 until a reply is read, 1 for a status line of exactly HTTP/1.1 200 OK, 2 for any other
         * status line. Only 1 together with a non-empty orderId counts as success.
         */
        public int status = 0;
        public String convenienceFee;
        public String taxes;

        /**
         * Marks a post as in progress before the background work starts, so a repeated submit or a
         * finishing DeliveryFeeTask does not start another PostOrderTask.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
            progressDialog.setAnimationSpeed(2);
            progressDialog.setCancellable(false);
            progressDialog.show();
            canSubmit = false;
        }

        /**
         * Amounts are computed from the price text without rounding: price 40 with convenience 2.5
         * and tax 8 gives ConvenienceFee 1.0 and TaxesByOrder 3.2. Both timestamps use the
         * device's local time in yyyy-MM-dd'T'HH:mm:ss form.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(c.getTimeZone());
            df1.setTimeZone(c.getTimeZone());
            String formattedDate = df1.format(c.getTime());
            df.format(c.getTime());
            XmlParser instance = new XmlParser();
            Double txlt = Double.parseDouble(totalPriceField.getText().toString());
            Double txdbr = Double.parseDouble(convenienceFeePercentage);
            Double qp2 = (txlt * txdbr) / 100;
            convenienceFee = String.valueOf(qp2);

            Double txlt1 = Double.parseDouble(totalPriceField.getText().toString());
            Double txdbr1 = Double.parseDouble(taxPercentage);
            Double qp3 = (txlt1 * txdbr1) / 100;
            taxes = String.valueOf(qp3);
            try {

                // Only City, Line1, State and Name have & replaced by &amp;; the other values go
                // into the XML as they are. TotalPrice is the totalView text after its last colon,
                // so "TOTAL AMOUNT : 38.00" sends 38.00.
                String myXML = "<PostOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<Action>InsertManualOrders</Action><Orders>" +
                        "<CreatedUser>" + userId + "</CreatedUser>" +
                        "<LastUpdatedDateTime>" + formattedDate + "</LastUpdatedDateTime>" +
                        "<LastUpdatedUser>" + userId + "</LastUpdatedUser>" +
                        "<Address>" +
                        "<City>" + cityField.getText().toString().replaceAll("&", "&amp;") + "</City>" +
                        "<Line1>" + line1Field.getText().toString().replaceAll("&", "&amp;") + "</Line1>" +
                        "<State>" + stateField.getText().toString().replaceAll("&", "&amp;") + "</State>" +
                        "<Zip>" + zipField.getText().toString() + "</Zip>" +
                        "</Address>" +
                        "<AppId>" + restaurantId + "</AppId>" +
                        "<ConvenienceFee>" + convenienceFee + "</ConvenienceFee>" +
                        "<ConvenienceFeePercentage>" + convenienceFeePercentage + "</ConvenienceFeePercentage>" +
                        "<CreatedDate>" +formattedDate + "</CreatedDate>" +
                        "<DeliveryDate>" + deliveryDate + "</DeliveryDate>" +
                        "<DeliveryFee>" + deliveryFeeField.getText().toString() + "</DeliveryFee>" +
                        "<DeliveryTime>" + orderTimeField.getText().toString() + "</DeliveryTime>" +
                        "<LocationId>" + locationId + "</LocationId>" +
                        "<MileageCharge>" + mileageCharge + "</MileageCharge>" +
                        "<Name>" + customerNameField.getText().toString().replaceAll("&", "&amp;") + "</Name>" +
                        "<PhoneNumber>" + phoneField.getText().toString() + "</PhoneNumber>" +
                        "<Platforms>DeliverEm Android App</Platforms>" +
                        "<SubTotal>" + totalPriceField.getText().toString() + "</SubTotal>" +
                        "<TaxesByOrder>" + taxes + "</TaxesByOrder>" +
                        "<TotalPrice>" + totalView.getText().toString().substring(totalView.getText().toString().trim().lastIndexOf(":") + 1, totalView.getText().toString().trim().length()).trim() + "</TotalPrice>" +
                        "</Orders></PostOrderRequest>";


                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postReq = new HttpPost(ServiceUrl.of("https://api.example/Services/OrderService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));
                System.out.println("MY XML VALUE :" + myXML);
                Log.i("WCFS", postReq.getMethod() + " " + postReq.getURI().getPath());
                StringEntity postString = null;
                try {
                    postString = new StringEntity(myXML, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                postString.setContentType("text/xml");
                postReq.setHeader("Content-Type", "application/xml;charset=UTF-8");
                postReq.setEntity(postString);
                HttpResponse response = null;
                try {
                    response = httpClient.execute(postReq);
                    Log.i("WCFS", response.getStatusLine().toString());
                    String retSrc = EntityUtils.toString(response.getEntity());
                    Document doc = instance.parseDocument(retSrc);

                    Element el = doc.getDocumentElement();
                    System.out.println("ORDER ID " + instance.getValue(el, "GenerateId").toString());
                    orderId = instance.getValue(el, "GenerateId").toString();


                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If execute threw, response is still null here, and reading its status line
                // throws into the outer catch, so status stays 0.
                String status1 = response.getStatusLine().toString();
                if (status1.equals("HTTP/1.1 200 OK")) {
                    status = 1;
                } else {
                    status = 2;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Clears the in-progress flag whatever happened. Success starts a new activity; any other
         * result shows a failure toast and leaves the form as filled.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            canSubmit = true;
            if (orderId != null && !orderId.equalsIgnoreCase("") && status == 1) {
                Toast.makeText(getActivity(), "Manual Order Inserted", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(),DeliverEm_Home.class);
                startActivity(intent);

            } else {
                Toast.makeText(getActivity(), "Manual Order Not Inserted", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Checks whether the restaurant delivers to an address and at what fee, shows the fee and new
     * total, and then posts the order. A failure offers a retry with the same address.
     */
    public class DeliveryFeeTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 for a fresh task unless the zone checks set it to -1, which onPostExecute treats
         * as delivery not available.
         */
        public int zoneStatus;
        public Dialog progressDialog;
        public String zoneFee;
        /**
         * Set by any exception in either request; onPostExecute then shows the retry dialog
         * instead of a result.
         */
        public boolean failed = false;
        public String line1, city, state, zip, locationId;
        final ManualOrdersFragment fragment = ManualOrdersFragment.this;


        /**
         * The address is copied when submit is tapped, so a retry reuses these values even if the
         * form has changed since.
         */
        public DeliveryFeeTask(String line, String city, String state, String zip, String locationId) {
            this.line1 = line;
            this.city = city;
            this.state = state;
            this.zip = zip;
            this.locationId = locationId;


        }

        // Looks up the delivery fee of the given zone and keeps it in zoneFee
        public final void fetchZoneDeliveryFee(String zoneId) {
            try {
                HttpClient client1 = new DefaultHttpClient();
                String myXML = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>GetZoneDetailsByZoneId</GetAction>" +
                        "<ZoneId>" + zoneId + "</ZoneId>" +
                        "</GetDeliveryZoneRequest>";
                HttpPost postRequest = new HttpPost(ServiceUrl.of("https://api.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                System.out.println("GetDeliveryZoneRequest " + myXML);
                Log.i("WCFS", postRequest.getMethod() + " " + postRequest.getURI().getPath());
                StringEntity input = new StringEntity(myXML, "UTF-8");
                input.setContentType("text/xml");
                postRequest.setHeader("Content-Type", "application/xml;charset=UTF-8");
                postRequest.setEntity(input);
                HttpResponse response = client1.execute(postRequest);
                Log.i("WCFS", response.getStatusLine().toString());
                String retSrc = EntityUtils.toString(response.getEntity());
                // This reply is parsed with a local DocumentBuilder that does not expand entity
                // references. A parse failure leaves doc null, and the next line then throws into
                // the outer catch, which marks the task failed.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                Document doc;
                try {
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource source = new InputSource();
                    source.setCharacterStream(new StringReader(retSrc));
                    doc = builder.parse(source);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    doc = null;
                } catch (SAXException e) {
                    e.printStackTrace();
                    doc = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    doc = null;
                }
                // With several GetDeliveryZones elements or several children, the last DeliveryFee
                // read wins, and an element without children sets zoneFee to null. The fee text is
                // the direct text nodes of the first DeliveryFee under each child, joined, or ""
                // when there is none.
                NodeList zoneList = doc.getDocumentElement().getElementsByTagName("GetDeliveryZones");
                for (int i1 = 0; i1 < zoneList.getLength(); i1++) {
                    NodeList zoneAttributes = zoneList.item(i1).getChildNodes();
                    if (zoneAttributes.getLength() == 0) {
                        zoneFee = null;
                    } else {
                        for (int j = 0; j < zoneAttributes.getLength(); j++) {
                            Node feeNode = ((Element) zoneAttributes.item(j)).getElementsByTagName("DeliveryFee").item(0);
                            String feeText;
                            if (feeNode != null && feeNode.hasChildNodes()) {
                                StringBuilder textBuilder = new StringBuilder();
                                for (Node child = feeNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        textBuilder.append(child.getNodeValue());
                                    }
                                }
                                feeText = textBuilder.toString();
                            } else {
                                feeText = "";
                            }
                            zoneFee = feeText.toString();
                            System.out.println("DELFEE " + zoneFee);
                        }
                    }
                }
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView progressTxt = (TextView) progressDialog.findViewById(R.id.textView1);
            progressTxt.setText("Loading DeliveryFee..");
            progressDialog.show();
        }

        /**
         * Runs off the main thread and writes zoneId, deliveryFee, mileageRate, radius and
         * mileageCharge on the fragment for onPostExecute and the price watcher to read.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                XmlParser instance = new XmlParser();
                HttpClient client1 = new DefaultHttpClient();
                String myXML = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<Address>" +

                        "<City>" + city + "</City>" +
                        "<Line1>" + line1 + "</Line1>" +
                        "<State>" + state + "</State>" +
                        "<Zip>" + zip + "</Zip>" +
                        "</Address>" +
                        "<GetAction>CheckRestaurantDelivery</GetAction>" +
                        "<LocationId>" + locationId + "</LocationId>" +
                        "</GetDeliveryZoneRequest>";

                HttpPost postRequest = new HttpPost(ServiceUrl.of("https://api.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                // Replacing & across the finished XML escapes every address value in one step,
                // because the fixed parts of the request contain no &.
                String xmlStr1=myXML.replaceAll("&", "&amp;");
                Log.i("WCFS", postRequest.getMethod() + " " + postRequest.getURI().getPath());
                System.out.println("myxml1 " + xmlStr1);
                StringEntity i = new StringEntity(xmlStr1, "UTF-8");
                i.setContentType("text/xml");
                postRequest.setHeader("Content-Type", "application/xml;charset=UTF-8");
                postRequest.setEntity(i);
                HttpResponse response = client1.execute(postRequest);
                Log.i("WCFS", response.getStatusLine().toString());
                String retSrc = EntityUtils.toString(response.getEntity());
                Document doc = instance.parseDocument(retSrc);
                Element el = doc.getDocumentElement();

                zoneId = instance.getValue(el, "ZoneId").toString();
                System.out.println("DeliveryZoneId " + zoneId);
                // Cleared first, so values from an earlier check cannot carry into this one when
                // the reply has no rate row.
                deliveryFee = null;
                mileageRate = null;
                radius = null;
                NodeList deliveryRateList = el
                        .getElementsByTagName("GetAllSetingsListbyDriversZones");
                // When several rate rows or children exist, the values of the last child read are
                // kept.
                for (int i1 = 0; i1 < deliveryRateList.getLength(); i1++) {
                    final NodeList shippingRateAttributes = deliveryRateList.item(i1).getChildNodes();
                    if (shippingRateAttributes.getLength() == 0) {
                        deliveryFee = null;
                        mileageRate = null;
                        radius = null;
                    } else {
                        for (int j = 0; j < shippingRateAttributes.getLength(); j++) {
                            Element shippingAttributeElement = (Element) shippingRateAttributes.item(j);
                            deliveryFee = instance.getValue(shippingAttributeElement, "DeliveryFee").toString();
                            System.out.println("DeliveryFee " + deliveryFee);
                            mileageRate = instance.getValue(shippingAttributeElement, "MileageCharge").toString();
                            System.out.println("MileageCharge " + mileageRate);
                            radius = instance.getValue(shippingAttributeElement, "Radius").toString();
                            System.out.println("Radius " + radius);
                        }
                    }
                }
                // A zoneId other than the all-zero one without a rate-row fee takes its fee from
                // the zone itself through fetchZoneDeliveryFee, with a zero mileage charge.
                if (!zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryFee == null) {
                    mileageCharge = 0.0;
                    zoneStatus = 0;
                    fetchZoneDeliveryFee(zoneId);
                    return null;
                }
                // Outside any zone, the mileage charge is radius times rate, each rounded to two
                // decimals. For example, 5 × 1.5 gives 7.50. When either value is missing,
                // mileageCharge keeps its earlier value, or zero when it has none.
                if (zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && deliveryFee != null) {
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    df.setMaximumFractionDigits(2);
                    Double radiusDouble = null, mileageRateDouble = null;
                    if (radius != null && !radius.equalsIgnoreCase("")) {
                        radiusDouble = Double.parseDouble(df.format(Double.parseDouble(radius)));
                    }
                    if (mileageRate != null && !mileageRate.equalsIgnoreCase("")) {
                        mileageRateDouble = Double.parseDouble(df.format(Double.parseDouble(mileageRate)));
                    }
                    if (radiusDouble != null && mileageRateDouble != null) {
                        mileageCharge = radiusDouble * mileageRateDouble;
                        mileageCharge = Double.parseDouble(df.format(mileageCharge));
                    } else if (mileageCharge == null) {
                        mileageCharge = 0.0;
                    }
                } else {
                    // The remaining cases are marked not deliverable: a zoneId other than the
                    // all-zero one that does have a rate-row fee, or the all-zero zoneId without
                    // one.
                    zoneStatus = -1;
                }

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A failure leads to the retry dialog. Otherwise zoneStatus -1 sets deliveryAvailable to
         * "No" and shows a notice. Any other status sets "Yes", fills the fee field, recomputes
         * tax and total as the price watcher does, and posts the order unless a post is running.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (!failed) {
                if (zoneStatus == -1) {
                    deliveryAvailable = "No";
                    mileageView.setVisibility(View.GONE);
                    deliveryFeeView.setVisibility(View.VISIBLE);
                    deliveryFeeView.setText("Delivery is not available to the selected location.");
                    Toast.makeText(getActivity(), "Delivery is not available to your location.", Toast.LENGTH_LONG).show();
                } else {
                    deliveryAvailable = "Yes";
                    String deliveryFees = "0.0";
                    // A zone fee that is null or empty still goes into the views but adds nothing,
                    // leaving deliveryFees at "0.0".
                    if (!zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                        if (deliveryFee == null) {
                            deliveryFeeView.setVisibility(View.VISIBLE);
                            deliveryFeeField.setText(zoneFee);
                            deliveryFeeView.setText("DELIVERY FEE : " +zoneFee);
                            deliveryFeeField.setText(zoneFee);
                            if (zoneFee != null && !zoneFee.equalsIgnoreCase("")) {
                                deliveryFees = zoneFee;
                            }
                            mileageView.setVisibility(View.GONE);
                        }
                    } else if (zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                        // Fee 4 with mileage 7.5 shows DELIVERY FEE : 4.00 and MILEAGE CHARGE :
                        // 7.50, and adds 11.5 to the total.
                        if (deliveryFee != null) {
                            mileageView.setVisibility(View.VISIBLE);
                            deliveryFeeField.setText(deliveryFee);
                            deliveryFeeView.setVisibility(View.VISIBLE);
                            deliveryFeeView.setText("DELIVERY FEE : "+String.valueOf(priceFormat.format(Double.valueOf(deliveryFee))));
                            deliveryFeeField.setText(deliveryFee);
                            mileageView.setText("MILEAGE CHARGE : "+String.valueOf(priceFormat.format(Double.valueOf(mileageCharge))));
                            Double dT = Double.valueOf(deliveryFee);
                            Double mT = Double.valueOf(mileageCharge);
                            deliveryFees = String.valueOf(dT + mT);
                        }
                    }
                    // The total is recomputed only when a price is present. An empty or "0"
                    // convenience rate uses the tax rate alone.
                    if (totalPriceField.getText().toString().length() != 0) {
                        Double taxes;
                        if (convenienceFeePercentage.equalsIgnoreCase("") || convenienceFeePercentage == null || convenienceFeePercentage.equalsIgnoreCase("0")) {
                            Double tax = Double.valueOf(taxPercentage);
                            taxes = (tax * (Double.valueOf(totalPriceField.getText().toString()))) / 100;
                            taxView.setText("TAX/Svc FEE (" + taxPercentage + "%) : " + String.valueOf(priceFormat.format(taxes)));
                        } else {
                            Double tax = Double.valueOf(taxPercentage);
                            Double convenience = Double.valueOf(convenienceFeePercentage);
                            Double totalTax = tax + convenience;
                            taxes = (totalTax * (Double.valueOf(totalPriceField.getText().toString()))) / 100;
                            Double tax1 = Double.valueOf(taxPercentage) + Double.valueOf(convenienceFeePercentage);
                            taxView.setText("TAX/Svc FEE (" + String.valueOf(priceFormat.format(tax1)) + "%) : " + String.valueOf(priceFormat.format(taxes)));
                        }
                        Double subtotal =  Double.valueOf(totalPriceField.getText().toString()) + taxes;
                        Double totalFee = Double.valueOf(deliveryFees) + subtotal;
                        priceFormat.setMaximumFractionDigits(2);
                        totalView.setText("TOTAL AMOUNT : " + String.valueOf(priceFormat.format(totalFee)));
                    }
                    // The order is posted from here, completing the submit that started this
                    // check; canSubmit keeps it to one post at a time.
                    if (canSubmit) {
                        new PostOrderTask().execute();
                    }
                }
            } else {
                View toast_layout = LayoutInflater.from(getActivity()).inflate(R.layout.toast_alert, null);
                AlertDialog.Builder internetAlert = new AlertDialog.Builder(getActivity());
                internetAlert.setView(toast_layout);
                internetAlert.setCancelable(false);
                TextView retry = (TextView) toast_layout.findViewById(R.id.retry);
                ImageView error_Image = (ImageView) toast_layout.findViewById(R.id.image);
                TextView errMessage = (TextView) toast_layout.findViewById(R.id.ErrorMessage);
                error_Image.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
                errMessage.setText("No internet! Please try again.");
                errMessage.setTextColor(Color.parseColor("#000000"));
                // Retries are ignored within 2000 ms of the last accepted retry anywhere on the
                // fragment. The active network counts only when it is both available and
                // connected, and an exception while checking leaves it counted as absent.
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        long curClickTime = SystemClock.elapsedRealtime();
                        if(curClickTime - lastClickTime < 2000)
                            return;
                        lastClickTime = SystemClock.elapsedRealtime();

                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        boolean is3g = false;
                        NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (netInfo != null && netInfo.isConnected()) {
                            is3g = true;
                        }

                        boolean iswifi = false;
                        netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (netInfo != null && netInfo.isConnected()) {
                            iswifi = true;
                        }

                        boolean isactiveNetwork= false;

                        try {
                            ConnectivityManager cm =
                                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                            // test for connection
                            if (cm.getActiveNetworkInfo() != null
                                    && cm.getActiveNetworkInfo().isAvailable()
                                    && cm.getActiveNetworkInfo().isConnected()) {
                                isactiveNetwork = true;
                            } else {
                                isactiveNetwork= false;
                            }
                        } catch (Exception e) {
                            System.out.println("CheckConnectivity Exception: " + e.getMessage());
                        }
                        if (iswifi || is3g|| isactiveNetwork) {
                            // A new task is needed because an AsyncTask can be executed only once.
                            // It gets this task's captured address and locationId, not the current
                            // form text.
                            alertDialog.dismiss();
                            new DeliveryFeeTask(line1, city, state, zip, locationId).execute();
                        } else {
                            Toast.makeText(getActivity(), "Please enable your internet connection.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Stored on the fragment so the retry click above can dismiss it.
                alertDialog = internetAlert.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Requests the app info for the current locationId, and LocationLoadCallback stores the fee
     * percentages and closes progressDialog. Only errors thrown while building or enqueuing the
     * call reach the catch, which then closes the dialog itself.
     */
    public void loadLocationDetails(LoadingDialog progressDialog) {

        try {
            RestaurantService api = RetrofitProvider.getRetrofit().create(RestaurantService.class);
            api.getRestaurantAppInfoByLocationId(new LocationRequest2(locationId)).enqueue(new LocationLoadCallback(this, progressDialog));
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }
    }
}
