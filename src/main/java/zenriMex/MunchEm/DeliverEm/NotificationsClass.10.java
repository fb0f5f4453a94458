/*
 * An Android activity that reports an order delay to a remote service and reacts to the results of
 * a background address lookup. DelayNotifyTask shows a blocking loading dialog and builds an XML
 * request from the activity's shared fields (manualOrder, orderId2, userId, roleName, appName). It
 * posts the request and stores the response's SuccessMsg in claimResult. Back on the UI thread it
 * dismisses the dialog and reloads either the order or its details. AddressResultReceiver retries
 * fetchCurrentAddress on result code 0 and opens map navigation when addressLookupPending is set,
 * so those fields must be filled before either one runs.
 */
package zenriMex.MunchEm.DeliverEm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import app.ui.XmlParser;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The inner tasks and the receiver share state with the activity through the public fields below
 * rather than through parameters.
 */
public class NotificationsClass extends Activity implements View.OnClickListener {
    public static final int DEFAULT_FLAG;
    public Dialog loadingDialog;
    public String appName;
    public String userId;
    public TableRow.LayoutParams rowParams;
    /**
     * Holds the SuccessMsg text from the last delay request; an empty string selects the "Order
     * Delay Notified" toast, and any other text is shown to the user as is.
     */
    public String claimResult;
    public String groupName;
    public Button backButton;
    public Button addressButton;
    public TextView customerHeading;
    public String promotionCode;
    public Button pickupButton;
    public String convenienceFeePercent;
    public TextView cancelReasonView;
    public TextView customerText;
    public Button acceptButton;
    public Button cancelButton2;
    public String orderSource;
    public Button callButton;
    /**
     * Sent as OrderId for manual orders and as GenerateId for all other orders.
     */
    public String orderId2;
    public TextView convenienceView;
    public TextView addressLabel;
    public TableRow detailsRow;
    /**
     * Compared case-insensitively with "Yes" to choose both the request action and the reload that
     * runs afterwards, so it must be non-null before DelayNotifyTask runs.
     */
    public String manualOrder;
    public String roleName;
    public Dialog groupLoadingDialog;

    /**
     * While true, every address result, whether a retry or a not-found result, ends by opening map
     * navigation.
     */
    public boolean addressLookupPending = false;

    public class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Code 0 starts a new lookup, but execution continues below, so openMapNavigation can
            // still run in the same call.
            if (resultCode == 0) {
                Log.d("Address", "Location null retrying");
                NotificationsClass nc = NotificationsClass.this;
                nc.fetchCurrentAddress();
            }
            if (resultCode == 1) {
                Toast.makeText(NotificationsClass.this, "Address not found, ", Toast.LENGTH_SHORT).show();
            }
            resultData.getString("address_result");
            if (addressLookupPending) {
                openMapNavigation();
            }
        }
    }

    public class DelayNotifyTask extends AsyncTask<Void, Void, Void> {
        public String errorFlag = null;
        public int resultCode;
        public String requestTime;
        /**
         * The caller's time text is inserted into the Time element exactly as given.
         */
        public DelayNotifyTask(String requestTime) {
            this.requestTime = requestTime;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public Void doInBackground(Void... params) {
            try {
                XmlParser par = new XmlParser();
                final String WCFURL = "https://www.service.example/Services/RestaurantAppService.svc/json/PutXml?APIKEY=YOUR_API_KEY";
                String requestXml;
                // Produces local wall-clock time with no zone offset, for example in the form
                // yyyy-MM-ddTHH:mm:ss with two-digit fields.
                DateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss");
                String formatedDate;
                System.out.println("Formated date null");
                Calendar cal = Calendar.getInstance();
                // Using the calendar's own zone keeps the formatted value in the device's default
                // zone.
                TimeZone tz = cal.getTimeZone();
                df.setTimeZone(tz);
                formatedDate = df.format(cal.getTime());
                // Manual orders use the UpdateManualOrderStatus action keyed by OrderId. Other
                // orders use AdminOrderStatusselectByGenerateId keyed by GenerateId and also carry
                // AppName and AppId.
                if (manualOrder.equalsIgnoreCase("Yes")) {
                    requestXml = "<PutRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PutAction>UpdateManualOrderStatus</PutAction><Restaurant><RestaurantOrder><LastUpdatedDateTime>" +formatedDate + "</LastUpdatedDateTime><ItemState>NotifiedDelay</ItemState><OrderId>"
                            + orderId2
                            + "</OrderId><Time>" + this.requestTime
                            + "</Time><UserId>" + userId + "</UserId><UserName>" + roleName + "</UserName>"
                            + "</RestaurantOrder></Restaurant></PutRestaurantAppRequest>";
                }
                else {
                    // Replacing & with &amp; keeps the request well-formed XML when the app name
                    // contains an ampersand.
                    requestXml = "<PutRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><PutAction>AdminOrderStatusselectByGenerateId</PutAction><Restaurant><AppName>" + appName.replaceAll("&", "&amp;") + "</AppName><RestaurantOrder><LastUpdatedDateTime>" + formatedDate + "</LastUpdatedDateTime><AppId>YOUR_APP_ID</AppId><GenerateId>"
                            + orderId2
                            + "</GenerateId><ItemState>NotifiedDelay</ItemState><Time>" + this.requestTime
                            + "</Time><UserId>" + userId + "</UserId><UserName>" + roleName + "</UserName>"
                            + "</RestaurantOrder></Restaurant></PutRestaurantAppRequest>";

                }
                HttpClient cl = new DefaultHttpClient();
                HttpPost p = new HttpPost(WCFURL);
                Log.i("WCFS", p.toString());
                // The body is encoded as UTF-8 to match the charset declared in the Content-Type
                // header.
                StringEntity strEntity = new StringEntity(requestXml, HTTP.UTF_8);
                strEntity.setContentType(HTTP.XML_CONTENT_TYPE);
                p.setHeader("Content-Type", "application/xml;charset=UTF-8");
                p.setEntity(strEntity);
                HttpResponse res = cl.execute(p);
                Log.i("WCFS", res.getStatusLine().toString());
                // The whole response body is parsed as an XML document, and SuccessMsg is read
                // from its root element.
                Document doc = par.getDomElement(EntityUtils.toString(res.getEntity()));
                Element e = doc.getDocumentElement();
                System.out.println("SuccessMsg " + par.getValue(e, "SuccessMsg").toString());
                // claimResult is set before the status check, so it holds the message whatever the
                // status code is.
                claimResult = par.getValue(e, "SuccessMsg").toString();
                // Compares the full status-line text, so only exactly "HTTP/1.1 200 OK" gives 1; a
                // line such as "HTTP/1.1 500 Internal Server Error" gives 2.
                if (res.getStatusLine() != null && res.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    resultCode = 1;
                } else {
                    resultCode = 2;
                }
            } catch (Exception ex) {
                // Any exception, whether from the network or from parsing, only sets this flag;
                // onPostExecute turns it into the network toast, and resultCode stays 0.
                errorFlag = "Yes";
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, and the loading dialog is dismissed on every branch.
            if (errorFlag == null) {
                loadingDialog.dismiss();
                // With 1 and an empty claimResult, it shows the success toast, hides the call
                // button, then reloads. With a non-empty claimResult, it shows that message and
                // runs the same reload, but the call button stays visible.
                if (resultCode == 1) {
                    if (claimResult.equalsIgnoreCase("")) {
                        Toast.makeText(NotificationsClass.this, "Order Delay Notified",
                                Toast.LENGTH_LONG).show();
                        callButton.setVisibility(Button.GONE);
                        if (manualOrder
                                .equalsIgnoreCase("Yes")) {
                            // The return skips loadOrderDetails, so manual orders get exactly one
                            // reload.
                            loadOrder();
                            return;
                        }
                    } else {
                        Toast.makeText(NotificationsClass.this,
                                claimResult, Toast.LENGTH_LONG).show();
                        if (manualOrder.equalsIgnoreCase("Yes")) {
                            loadOrder();
                            return;
                        }
                    }
                    // Reached only for orders that are not manual, after either toast.
                    loadOrderDetails();
                } else {
                    // Covers any status other than the exact 200 line; in this case no reload
                    // runs.
                    Toast.makeText(NotificationsClass.this, "Order not Delayed",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                loadingDialog.dismiss();
                Toast.makeText(NotificationsClass.this, "Please check the Network Connections",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new Dialog(NotificationsClass.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog);
            // Cannot be cancelled, so the user cannot dismiss it while the request is running; it
            // goes away only in onPostExecute.
            loadingDialog.setCancelable(false);
            TextView tv = loadingDialog.findViewById(R.id.textView1);
            tv.setText("Loading ..");
            loadingDialog.show();
        }
    }

    /**
     * Shows a non-cancelable "Loading Group Order.." dialog held in groupLoadingDialog; its
     * background step does no work and returns null.
     */
    public class GroupLoadingTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            groupLoadingDialog = new Dialog(NotificationsClass.this);
            groupLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            groupLoadingDialog.setContentView(R.layout.dialog);
            groupLoadingDialog.setCancelable(false);
            TextView tv = groupLoadingDialog.findViewById(R.id.textView1);
            tv.setText("Loading Group Order..");
            groupLoadingDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }
    }
}
