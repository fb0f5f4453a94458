/*
 * Shows one delivery order and lets a driver claim it, submit a receipt or signature, load its
 * group order details, and open map directions to the delivery address. Each network action runs
 * as an AsyncTask: it builds an XML request around orderId2, posts it to an order service on a
 * background thread, reads SuccessMsg from the XML reply, and then updates the views on the main
 * thread. A successful claim always starts a GroupLoadingTask, which gives the parsed reply to
 * OrderDetailsLoader on the UI thread and collects group member summaries. Map navigation is gated
 * by addressLookupPending, which AddressResultReceiver checks each time an address result arrives.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.ui.OrderDetailsLoader;
import app.ui.XmlParser;
import pos.clover.CloverConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The activity's fields are shared state: the inner task classes read the order fields and write
 * claimResult, groupMemberMap and the view fields directly, because each inner instance holds a
 * reference to the activity.
 */
public class NotificationsClass extends Activity implements View.OnClickListener {

    public static final int DEFAULT_FLAG;
    public ImageView signatureImage;
    public String orderStatus;
    public Dialog progressDialog;
    public TextView customerHeading;
    public String totalPrice;
    public TextView deliveryByDate;
    public TextView cancelReasonView;
    public String appName;
    public String deliveryAddress;
    public TextView statusText;
    public TableRow detailsRow;
    public String paymentMode;
    public TableRow deliveryFeeRow;
    public String locationName;
    public TableRow deliveryFeeRow2;
    public String phoneNo;
    public TableRow discountRow;
    public String userId;
    public TableLayout itemsTable;
    /**
     * GroupLoadingTask replaces this map with a new one for every child node it visits. Only maps
     * created while visiting a RestaurantOrders node are added to groupItemsList.
     */
    public HashMap<String, String> groupMemberMap;
    public TableRow.LayoutParams rowLayoutParams;
    public Gallery gallery;
    /**
     * Holds the SuccessMsg text from the claim reply. An empty string means the claim went to this
     * user, and non-empty text is shown as the name of whoever already holds the order.
     */
    public String claimResult;
    public String groupName;
    public String address;
    public Button acceptButton;
    public TextView convenienceView;
    /**
     * fetchDeliveryDate writes this field asynchronously, after its call has already returned. If
     * parsing fails, the field keeps the server's original text.
     */
    public String formattedDate;
    public Button pickupButton;
    public TextView deliveryFeeView2;
    public Button receiptButton;
    public TextView serviceChargeView;
    public Button altButton;
    public String promotionCode;
    public Button collectMoneyButton;
    public String promotionDiscount;
    public Button cancelButton;
    public String convenienceFeePercent;
    public TextView subtotalView;
    public Button cancelButton2;
    public String orderStatusType;
    public TextView customerText;
    public String deliveryNote;
    public Button addressButton;
    /**
     * Order identifier sent as GenerateId in the claim, receipt and group-details requests.
     */
    public String orderId2;
    public Button callButton;
    public TextView deliveryView;
    public TextView addressView;
    public TableRow paypalRow;
    public String manualOrder;
    public TextView cardHolderName2;
    public String roleName;
    public String generateId;
    public String entityType;
    public TextView orderView;
    public String orderTime;
    public TextView emptyView;
    public String deliveryDate2;
    /**
     * Navigation opens only while this flag is true. openMapNavigation clears it before it starts
     * the maps intent, so later address results cannot launch directions a second time.
     */
    public boolean addressLookupPending = false;

    @Override
    public void onSaveInstanceState(Bundle out) {
        // saving the values to Bundle
        out.putString("GenerateId", generateId);
        out.putString("GenerateId", orderId2);
        out.putString("EntityType", entityType);
        out.putString("Time", orderTime);
        out.putString("DeliveryDate", deliveryDate2);
        out.putString("ItemState", orderStatus);
        out.putString("TotalPrice", totalPrice);
        out.putString("AppName", appName);
        out.putString("PaymentMode", paymentMode);
        out.putString("ConvenienceFeePercentage", convenienceFeePercent);
        out.putString("PromotionCode", promotionCode);
        out.putString("PromotionDiscountAmount", promotionDiscount);
        out.putString("AppName", locationName);
        out.putString("PhoneNo", phoneNo);
        out.putString("UserId", userId);
        out.putString("RoleName", roleName);
        out.putString("MANUALORDER", manualOrder);
        // Every value is stored as a string under a fixed key. A null field is stored as a null
        // entry and is read back as null.
        super.onSaveInstanceState(out);
    }

    /**
     * Enqueues the current-time request and returns at once. The result reaches formattedDate only
     * later, through the callback, so code that reads formattedDate right after this call still
     * sees the old value.
     */
    public final void fetchDeliveryDate(String appId) {
        try {
            Retrofit retrofit = RetrofitProvider.getRetrofit();
            RestaurantService service = retrofit.create(RestaurantService.class);
            Call<CloverConfig> call;
            call = service.getCurrentTime("YOUR_API_KEY", appId);
            call.enqueue(new Callback<CloverConfig>() {
                @Override
                public void onResponse(Call<CloverConfig> call, Response<CloverConfig> response) {
                    // formattedDate is overwritten only when the call succeeds and the time text
                    // is non-empty. Otherwise it keeps whatever value it held before.
                    if (response.isSuccessful() && !TextUtils.isEmpty(response.body().getCurrentTime())) {
                        formattedDate = response.body().getCurrentTime();
                        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                        SimpleDateFormat e = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        try {
                            Date date = f.parse(formattedDate);
                            // Converts the server's 12-hour time with an AM/PM marker into a
                            // 24-hour form with no zone. For example, an hour of 02 with PM
                            // becomes 14 after the T.
                            formattedDate = e.format(date);
                        } catch (ParseException ex) {
                            // If parsing fails, formattedDate already holds the raw server string,
                            // so that unconverted text stays in place.
                            ex.printStackTrace();
                        }
                    }
                }

                // A network failure leaves formattedDate unchanged and shows nothing to the user.
                @Override
                public void onFailure(Call<CloverConfig> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            // This catch only covers errors while the call is being built and enqueued. Network
            // errors arrive later in onFailure.
            e.printStackTrace();
        }
    }

    /**
     * Turns a time in the form yyyy-MM-dd'T'HH:mm:ss into 12-hour text. For example, ...T14:05:00
     * becomes "02:05 PM". Both formats use the default time zone, so the clock value is not
     * shifted. Null or unparsable input returns null, because the exception is swallowed.
     */
    public final String formatTime(String inputTime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat e = new SimpleDateFormat("hh:mm aa");
        String formattedTime = null;
        try {
            Date date = f.parse(inputTime);
            formattedTime = e.format(date);
            Log.e("Time", formattedTime);
        } catch (Exception ex) {
        }
        return formattedTime;
    }

    public final void openMapNavigation() {
        // The start point is the last location string stored under "Location" in the
        // "Current_Location" preferences, not a fresh location fix.
        SharedPreferences sharedPreferences = getSharedPreferences("Current_Location", MODE_PRIVATE);
        String current = sharedPreferences.getString("Location", "");
        // Three conditions must all hold: a stored location, a pending lookup and a non-empty
        // delivery address. If any one is missing, the method only stops location updates.
        if (!TextUtils.isEmpty(current) && addressLookupPending) {
            if (deliveryAddress != null && !deliveryAddress.equalsIgnoreCase("")) {
                // The flag is cleared before the activity starts so that a repeated receiver
                // callback skips this branch.
                addressLookupPending = false;
                String urladdress = "http://maps.google.com/maps?saddr=" + current + "&daddr=" + deliveryAddress + "";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urladdress));
                // The intent names the maps app's activity explicitly, so it does not go through a
                // chooser of other apps.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        }
        // Location updates are stopped on every call, whether or not directions were opened.
        stopLocationUpdates();

    }

    /**
     * Receives the result of an address lookup on the given handler's thread and decides whether
     * to retry, warn the user or continue to navigation.
     */
    public class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {

            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            // Display the address string
            // or an error message sent from the intent service.
            if (resultCode == 0) {
                Log.d("Address", "Location null retrying");
                fetchCurrentAddress();
            }
            // Code 1 shows a toast, but navigation can still go ahead using the stored location
            // and deliveryAddress.
            if (resultCode == 1) {
                Toast.makeText(NotificationsClass.this, "Address not found, ", Toast.LENGTH_SHORT).show();
            }
            resultData.getString("address_result");
            // openMapNavigation checks the flag again itself. Because this call is made on every
            // result, directions open on the first result that comes after a location has been
            // stored.
            if (addressLookupPending) {
                openMapNavigation();
            }
        }
    }

    /**
     * Posts a receipt or signature for the current order with the given action and driver id,
     * blocks the UI with a dialog while it runs, and on confirmed success restyles the receipt
     * button and reloads the orders.
     */
    public class SubmitReceiptTask extends AsyncTask<Void, Void, Void> {

        /**
         * This field hides the activity's progressDialog, so this task shows and dismisses its own
         * dialog and leaves the activity field alone.
         */
        public Dialog progressDialog;
        /**
         * Set to 1 only when the status line is exactly "HTTP/1.1 200 OK" and to 2 for any other
         * status line. It stays 0 if an exception happens first.
         */
        public int result;
        public String resultMsg;
        /**
         * Any non-null value marks the exception path. onPostExecute checks this before it looks
         * at result.
         */
        public String errorMessage = null;
        public String signatureImage;
        public String action;
        public String driverId;

        public SubmitReceiptTask(String signImage, String action, String driverId) {
            this.signatureImage = signImage;
            this.action = action;
            this.driverId = driverId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new Dialog(NotificationsClass.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it on either path.
            progressDialog.setCancelable(false);
            TextView msg = (TextView) progressDialog.findViewById(R.id.textView1);
            msg.setText("Loading ..");
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                XmlParser complexXmlParser = new XmlParser();

                // The action, driver id, order id and signature image text are joined straight
                // into the element bodies of a PostOrderRequest whose PostAction is
                // InsertReceiptORSignature.
                String xml = "<PostOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Orders><Action>" + action + "</Action><ActionType>Receipt</ActionType><DriverId>" + driverId + "</DriverId><GenerateId>" + orderId2 + "</GenerateId><SignatureImage>" + signatureImage + "</SignatureImage></Orders><PostAction>InsertReceiptORSignature</PostAction></PostOrderRequest>";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.orders.example/Services/OrderService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
                System.out.println("myxml " + xml);
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xml, "UTF-8");
                se.setContentType("text/xml");
                // The explicit Content-Type header set here is the one sent with the request, not
                // the entity's own text/xml type.
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String xmlString = EntityUtils.toString(resEntity);
                Document doc = complexXmlParser.parse(xmlString);
                Element element = doc.getDocumentElement();
                System.out.println("SuccessMsg " + complexXmlParser.getValue(element, "SuccessMsg").toString());

                resultMsg = complexXmlParser.getValue(element, "SuccessMsg").toString();

                // The check compares the whole status line text. A 200 reply sent as HTTP/1.0 or
                // with a different reason phrase therefore counts as result 2.
                if (httpresponse.getStatusLine() != null && httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    result = 1;
                } else
                    result = 2;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Yes";


            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (errorMessage == null) {

                progressDialog.dismiss();
                // Success needs result 1, a non-empty message, and that message equal to
                // "Successfully Inserted" ignoring case. Any other server text is shown to the
                // user as it is.
                if (this.result == 1 && !TextUtils.isEmpty(resultMsg)) {
                    if (resultMsg.equalsIgnoreCase("Successfully Inserted")) {
                        Toast.makeText(getBaseContext(), resultMsg, Toast.LENGTH_LONG).show();
                        //Update UI
                        receiptButton.setBackgroundResource(R.drawable.withdraw_layer);
                        receiptButton.setTextColor(Color.WHITE);
                        receiptButton.setPadding(40, 0, 40, 0);
                        receiptButton.setClickable(true);
                        orderView.setVisibility(View.VISIBLE);
                        gallery.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // A manualOrder of "Yes" in any case reloads as ManualOrder, and any other
                        // non-empty value reloads as NormalOrder. A null or empty value skips the
                        // reload.
                        if (manualOrder != null && !manualOrder.equalsIgnoreCase("")) {
                            String orderType1;
                            if (manualOrder.equalsIgnoreCase("Yes")) {
                                orderType1 = "ManualOrder";
                            } else {
                                orderType1 = "NormalOrder";
                            }
                            loadOrders(NotificationsClass.this, orderType1, orderId2);
                        }
                    } else
                        Toast.makeText(getBaseContext(), resultMsg, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getBaseContext(), "Receipt Not Updated", Toast.LENGTH_LONG).show();

            } else {
                progressDialog.dismiss();
                Toast.makeText(NotificationsClass.this, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Marks the order as Claimed for the current user with the current local time. If the server
     * returns 200, it then always reloads the group details.
     */
    public class ClaimOrderTask extends AsyncTask<Void, Void, Void> {
        public int result;
        public String errorMessage = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Assigns the activity-level progressDialog, replacing any dialog it referred to
            // before. onPostExecute dismisses whichever dialog this field holds at that moment.
            progressDialog = new Dialog(NotificationsClass.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView msg = (TextView) progressDialog.findViewById(R.id.textView1);
            msg.setText("Loading ..");
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                String formatedDate;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                System.out.println("Formated date null");

                Calendar cal = Calendar.getInstance();

                // Sets the formatter to the Calendar's zone, which is the device default, so
                // LastUpdatedDateTime is device-local time with no zone suffix, for example
                // ...T14:05:09.
                sdf.setTimeZone(cal.getTimeZone());

                formatedDate = sdf.format(cal.getTime());

                XmlParser complexXmlParser = new XmlParser();
                // Ampersands in appName are escaped as &amp; before it is placed in XML text.
                // userId and roleName are sent as UserId and UserName, and ItemState is fixed to
                // Claimed.
                String xml = "<PutRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><PutAction>AdminOrderStatusselectByGenerateId</PutAction><Restaurant><AppName>" + appName.replaceAll("&", "&amp;") + "</AppName><RestaurantOrder><LastUpdatedDateTime>" + formatedDate + "</LastUpdatedDateTime><AppId>YOUR_APP_ID</AppId><GenerateId>" + orderId2 + "</GenerateId><ItemState>Claimed</ItemState><Time></Time><UserId>" + userId + "</UserId><UserName>" + roleName + "</UserName></RestaurantOrder></Restaurant></PutRestaurantAppRequest>";
                System.out.println(" climed myxml1 " + xml);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.orders.example/Services/RestaurantAppService.svc/json/PutXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String xmlString = EntityUtils.toString(resEntity);
                Document doc = complexXmlParser.parse(xmlString);
                Element element = doc.getDocumentElement();
                System.out.println("SuccessMsg " + complexXmlParser.getValue(element, "SuccessMsg").toString());

                // Read before the status check, so claimResult is set from the reply even when
                // result later becomes 2.
                claimResult = complexXmlParser.getValue(element, "SuccessMsg").toString();

                if (httpresponse.getStatusLine() != null && httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    result = 1;
                } else
                    result = 2;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Yes";


            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (errorMessage == null) {
                progressDialog.dismiss();
                if (this.result == 1) {

                    // Both branches hide the second cancel button and reload the group details.
                    // Only the toast differs: a non-empty SuccessMsg names the existing claimer,
                    // and an empty one confirms the claim.
                    if (!claimResult.equalsIgnoreCase("")) {

                        Toast.makeText(NotificationsClass.this, "Order already claimed by " + claimResult + "", Toast.LENGTH_LONG).show();

                        cancelButton2.setVisibility(View.GONE);

                        // A new task instance is created each time, because an AsyncTask can be
                        // executed only once.
                        new GroupLoadingTask().execute();
                    } else {
                        cancelButton2.setVisibility(View.GONE);
                        Toast.makeText(NotificationsClass.this, "Order Claimed", Toast.LENGTH_LONG).show();
                        System.out.println("GroupId in Claim null");
                        new GroupLoadingTask().execute();

                    }
                } else
                    Toast.makeText(NotificationsClass.this, "Order not Claimed", Toast.LENGTH_LONG).show();
            } else {
                progressDialog.dismiss();
                Toast.makeText(NotificationsClass.this, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * Fetches the group order details for orderId2 and passes the parsed reply to
     * OrderDetailsLoader on the UI thread. It then fills groupItemsList with one label and order
     * count per member, and records whether the order has any Item elements.
     */
    public class GroupLoadingTask extends AsyncTask<Void, Void, Void> {

        public String GrouporderName;
        public StringBuilder selectedOptions;
        public int result;
        public double price;
        public int count;
        public int items;
        public int groupItems;
        public NodeList nl;
        public Element element;
        public Element rootElement;
        public String customerFirstName;
        public String customerLastName;
        public String customerPhone;
        public String addressLine1;
        public String addressLine2;
        public String city;
        public String country;
        public String address;
        public String address2;
        public String deliveryNote;
        public String driverName;
        public String status;
        public String createdTime;
        public String discountAmount;
        public String discount;
        public String instruction;
        public String category;
        public String itemName;
        public String quantity;
        public String description;
        public String optionPrice;
        public String optionDescription;
        public String groupMemberName;
        public String groupMemberType;
        public List<String> groupMemberName2 = new ArrayList<String>();
        public ArrayList<HashMap<String, String>> groupItemsList = new ArrayList<HashMap<String, String>>();
        public XmlParser xp = new XmlParser();
        public String errorMessage = null;

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // GroupId is sent as the literal text "null", so the request identifies the order
                // only by GenerateId.
                String xml = "<GetOrderRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GenerateId>" + orderId2 + "</GenerateId><GetAction>GetGroupOrderDetailsByGenerateIdForUser</GetAction><GroupId>null</GroupId></GetOrderRequest>";

                System.out.println("myxml " + xml);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://www.orders.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xml, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String xmlString = EntityUtils.toString(resEntity);
                Document doc = xp.parse(xmlString);

                doc.getElementsByTagName("GroupOrderDetails");

                element = doc.getDocumentElement();
                // rootElement keeps the document root, because element is reassigned to each Item
                // in the loop further down.
                rootElement = element;

                // Called from the background thread, runOnUiThread posts the loader to the main
                // thread and returns at once, so parsing below goes on without waiting for it.
                runOnUiThread(new OrderDetailsLoader(GroupLoadingTask.this));

                //fetching GroupOrderMember
                NodeList nl2 = doc.getElementsByTagName("GroupOrderMembers");
                System.out.println("length of the GroupOrderMembers Order list " + nl2.getLength());
                nl2.getLength();
                int memberCount = nl2.getLength();
                //loop for number of groups
                if (memberCount != 0) {
                    // The inner loop depends on the order of child nodes. The label is built when
                    // MemberType is seen, using the most recent GroupMemberName, and it is stored
                    // only when RestaurantOrders follows. For example, name X with type Host gives
                    // "X(Host)".
                    for (int i = 0; i < nl2.getLength(); i++) {
                        Node nNode = nl2.item(i);
                        nNode.getNodeName();
                        NodeList groupnameNode = nNode.getChildNodes();

                        for (int j = 0; j < groupnameNode.getLength(); j++) {
                            // A fresh map is made for every child node, but only the
                            // RestaurantOrders branch adds it to the list. Maps for the other
                            // nodes are dropped.
                            groupMemberMap = new HashMap<String, String>();

                            Node nodeA = groupnameNode.item(j);
                            String name21 = nodeA.getNodeName();
                            nNode.getChildNodes();
                            System.out.println("name21 " + name21);
                            if (name21.equalsIgnoreCase("GroupMemberName")) {
                                groupMemberName = nodeA.getFirstChild().getNodeValue();
                            }
                            if (name21.equalsIgnoreCase("MemberType")) {
                                groupMemberType = nodeA.getFirstChild().getNodeValue();
                                // The label uses whatever groupMemberName was read last. If a
                                // MemberType node comes before any GroupMemberName node, the label
                                // contains "null".
                                GrouporderName = groupMemberName + "(" + groupMemberType + ")";
                                System.out.println("GrouporderName1 " + GrouporderName);

                            }

                            if (name21.equalsIgnoreCase("RestaurantOrders")) {

                                Node RestOrderNode = groupnameNode.item(j);
                                RestOrderNode.getNodeName();
                                NodeList RestOrderArray = RestOrderNode.getChildNodes();
                                System.out.println("RestaurantOrders times1 length " + RestOrderArray.getLength() + " " + j);

                                // The count is the number of child nodes under RestaurantOrders,
                                // stored as text under "Groupitemslength" next to the member
                                // label.
                                groupItems = RestOrderArray.getLength();

                                // Store the group order members for each group order to display
                                groupMemberMap.put("GroupMemberName", GrouporderName);
                                groupMemberMap.put("Groupitemslength", String.valueOf(groupItems));
                                groupItemsList.add(groupMemberMap);

                            }


                        }
                    }
                }

                //fetching order
                nl = doc.getElementsByTagName("Item");
                System.out.println("length of the Order list " + nl.getLength());
                count = nl.getLength();
                // result becomes 1 only when at least one Item exists, and element ends up
                // pointing at the last Item. With no items, result stays 0 and element remains the
                // root.
                if (count != 0) {
                    //loop for number of items in order
                    for (int i = 0; i < nl.getLength(); i++) {
                        element = (Element) nl.item(i);
                        result = 1;
                    }

                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // On failure, any members already added to groupItemsList stay there, and
                // errorMessage marks the task as failed.
                errorMessage = "Yes";
            }

            return null;
        }

        /**
         * Does the same conversion as the activity's formatTime: for example, ...T09:30:00 becomes
         * "09:30 AM", and null or unparsable input returns null.
         */
        public final String toDisplayTime(String inputTime) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat e = new SimpleDateFormat("hh:mm aa");
            String formattedTime = null;
            try {
                Date date = f.parse(inputTime);
                formattedTime = e.format(date);
                Log.e("Time", formattedTime);
            } catch (Exception ex) {
            }
            return formattedTime;
        }
    }
}
