/*
 * Handles the server's answer to completing a signed order. On an error-free HTTP 200 reply it
 * updates AppState according to activity.fromScreen, then posts an XML billing request for the
 * order and user ids, reads TotalPrice from the reply into earnedFee, and either shows a FARE
 * SUMMARY dialog whose DONE button sets the result and finishes, or sets the result and finishes
 * at once. Reported errors show the last message as a toast, and an IOException failure opens a
 * retry dialog that calls SignatureClass.completeSignatureOrder again once online.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.restaurant.model.OrderRestaurantResponse;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.network.ServiceUrl;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.SignatureClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Works through the signature screen's public fields, reading ids, currency and source screen and
 * writing earnedFee, successMessage, dialog and lastRetryClickTime.
 */
public class DriverBillingCallback implements Callback<OrderRestaurantResponse> {

    public final SignatureClass activity;
    /**
     * Completed date put in the result intent whenever the screen's completedDate is empty.
     */
    public final String fallbackDate;
    /**
     * Loading dialog closed by this callback when the request ends or fails.
     */
    public final LoadingDialog loader;

    public DriverBillingCallback(SignatureClass activity, LoadingDialog loader, String fallbackDate) {
        this.activity = activity;
        this.loader = loader;
        this.fallbackDate = fallbackDate;
    }

    @Override
    public void onFailure(Call<OrderRestaurantResponse> call, Throwable t) {
        // Only an IOException gets the retry dialog; any other throwable just closes the loader
        // below.
        if (t instanceof IOException) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.toast_alert, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(layout);
            builder.setCancelable(false);
            // Not cancelable, so the back key cannot close it; the retry button is the only way
            // out.
            final AlertDialog retryDialog = builder.create();
            TextView button = (TextView) layout.findViewById(R.id.retry);
            button.setVisibility(View.VISIBLE);

            ImageView imageView = (ImageView) layout.findViewById(R.id.image);
            TextView textView = (TextView) layout.findViewById(R.id.ErrorMessage);
            imageView.setVisibility(View.GONE);
            textView.setText("No internet! Please try again.");
            textView.setTextColor(Color.parseColor("#000000"));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated taps within two seconds
                    if (SystemClock.elapsedRealtime() - activity.lastRetryClickTime < 2000) {
                        return;
                    }
                    activity.lastRetryClickTime = SystemClock.elapsedRealtime();
                    // While offline the dialog stays open and only a toast is shown, so the user
                    // can tap again after reconnecting.
                    if (NetworkUtils.isConnected(activity)) {
                        retryDialog.dismiss();
                        SignatureClass.completeSignatureOrder(activity);
                    } else {
                        Toast.makeText(activity, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Kept on the activity, replacing its previous dialog reference.
            activity.dialog = retryDialog;
            activity.dialog.show();
        }
        // Runs for every failure, after the retry dialog (if any) is shown.
        loader.dismiss();
    }

    /**
     * Concatenates only the direct text-node children of elem, skipping nested elements, CDATA and
     * comments; a null or childless node gives "". For <TotalPrice>12.50</TotalPrice> it returns
     * "12.50".
     */
    private static String getElementValue(Node elem) {
        Node kid;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                StringBuilder text = new StringBuilder();
                for (kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()) {
                    if (kid.getNodeType() == Node.TEXT_NODE) {
                        text.append(kid.getNodeValue());
                    }
                }
                return text.toString();
            }
        }
        return "";
    }

    @Override
    public void onResponse(Call<OrderRestaurantResponse> call, Response<OrderRestaurantResponse> response) {
        // Only code 200 counts; any other status, including other 2xx codes, just closes the
        // loader.
        if (response.code() == 200) {
            // An empty error list means the completion succeeded.
            if (response.body().getSuccessMsg().getResponseErrors().size() == 0) {
                // MAIN resets AppState before marking the slot Completed, NOTIFICATION only sets
                // the slot, and a null or other source leaves AppState untouched.
                if (activity.fromScreen != null) {
                    if (activity.fromScreen.equalsIgnoreCase("MAIN")) {
                        AppState.reset();
                        AppState.slotv = "Completed";
                    } else if (activity.fromScreen.equalsIgnoreCase("NOTIFICATION")) {
                        AppState.slotv = "Completed";
                    }
                }

                // Fee lookup: any exception here is printed and swallowed, leaving earnedFee at
                // its earlier value, so the navigation below still runs.
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String DeliveryDriverfeeWebService = ServiceUrl.of("https://billing.example/Services/CompanyBillingservice.svc/json/GetDriverBillingByEachOrder?APIKEY=YOUR_API_KEY");
                    // Body wraps the generated order id and signature user id in a
                    // GetCompanyBillingRequest element; both values are concatenated as they are.
                    String xmlString =
                            "<GetCompanyBillingRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
                                    "<OrderId>" + activity.generatedId + "</OrderId>" +
                                    "<UserId>" + activity.signatureUserId + "</UserId>"
                                    + "</GetCompanyBillingRequest>";

                    HttpPost httpPost = new HttpPost(DeliveryDriverfeeWebService);
                    System.out.println("DeliveryDriverfee " + xmlString);
                    Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
                    // add the xml information to the request
                    StringEntity strEntity = new StringEntity(xmlString, "UTF-8");
                    strEntity.setContentType("text/xml");
                    httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost.setEntity(strEntity);
                    // Executed synchronously, and the whole reply body is read into a string for
                    // DOM parsing.
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                    String xmlResponse = EntityUtils.toString(httpResponse.getEntity());

                    // If parsing fails, doc stays null and getDocumentElement below throws into
                    // the outer catch, leaving earnedFee unchanged.
                    Document doc = null;
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(xmlResponse));
                        doc = db.parse(is);
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A DriverOrdersList with no children sets earnedFee to null; otherwise each
                    // child overwrites it, so the last child's TotalPrice wins. With several
                    // lists, the last list processed decides.
                    NodeList nodelist = doc.getDocumentElement().getElementsByTagName("DriverOrdersList");
                    for (int node = 0; node < nodelist.getLength(); node++) {
                        NodeList nd1 = nodelist.item(node).getChildNodes();
                        if (nd1.getLength() == 0) {
                            activity.earnedFee = null;
                        } else {
                            for (int i = 0; i < nd1.getLength(); i++) {
                                Element message_item = (Element) nd1.item(i);

                                // these nodes will have only text data.
                                activity.earnedFee = getElementValue(message_item.getElementsByTagName("TotalPrice").item(0)).toString();
                                System.out.println("DeliveryDriverfee " + activity.earnedFee);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Closed before any dialog or navigation, whether or not a fee was found.
                loader.dismiss();
                Intent intent3;
                // Three cases: a null earnedFee finishes at once, a non-empty fee shows the FARE
                // SUMMARY dialog and finishes only from DONE, and an empty fee finishes at once.
                if (activity.fromScreen.equalsIgnoreCase("MAIN")) {
                    if (activity.earnedFee == null) {
                        Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                        intent3 = new Intent(activity, NotificationsClass.class);
                        // MAIN results carry BackString=yes; NOTIFICATION results carry the order
                        // id, manual-order flag and FromNotification=No instead.
                        intent3.putExtra("BackString", "yes");
                        // completedDate may have been set by CompletedDateCallback; when it is
                        // empty, the fallback date given at construction is sent.
                        if (!TextUtils.isEmpty(activity.completedDate)) {
                            intent3.putExtra("CompletedDate", activity.completedDate);

                        } else {
                            intent3.putExtra("CompletedDate", fallbackDate);
                        }
                    } else {
                        if (!activity.earnedFee.equalsIgnoreCase("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // Example: currency "$" and fee "12.50" give "You have earned $12.50
                            // for this delivery".
                            builder.setMessage("You have earned " + activity.currency + activity.earnedFee + " for this delivery");
                            builder.setNegativeButton("DONE", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(activity, NotificationsClass.class);
                                    intent.putExtra("BackString", "yes");
                                    if (!TextUtils.isEmpty(activity.completedDate)) {
                                        intent.putExtra("CompletedDate", activity.completedDate);

                                    } else {
                                        intent.putExtra("CompletedDate", fallbackDate);
                                    }
                                    // -1 is Activity.RESULT_OK.
                                    activity.setResult(-1, intent);
                                    activity.finish();
                                }
                            });

                            AlertDialog translatedialog = builder.create();

                            translatedialog.setTitle("FARE SUMMARY");
                            // Not cancelable, so DONE is the only way to set the result and leave.
                            translatedialog.setCancelable(false);
                            translatedialog.show();
                            Window window = translatedialog.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();


                            // Looked up after show(), once the dialog's views exist.
                            TextView messageText = (TextView) translatedialog.findViewById(android.R.id.message);
                            messageText.setTextSize(20);
                            messageText.setGravity(Gravity.CENTER);
                            // Returns so the shared setResult and finish below are skipped; the
                            // DONE handler finishes the activity instead.
                            return;

                        } else {
                            Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                            intent3 = new Intent(activity, NotificationsClass.class);
                            intent3.putExtra("BackString", "yes");
                            if (!TextUtils.isEmpty(activity.completedDate)) {
                                intent3.putExtra("CompletedDate", activity.completedDate);

                            } else {
                                intent3.putExtra("CompletedDate", fallbackDate);
                            }
                        }
                    }
                } else if (activity.fromScreen.equalsIgnoreCase("NOTIFICATION")) {
                    // Same three cases as the MAIN branch, but the intent carries the notification
                    // extras.
                    if (activity.earnedFee == null) {
                        Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                        intent3 = new Intent(activity, NotificationsClass.class);
                        intent3.putExtra("GenerateId", activity.generatedId);
                        intent3.putExtra("MANUALORDER", activity.manualOrder);
                        intent3.putExtra("FromNotification", "No");
                        if (!TextUtils.isEmpty(activity.completedDate)) {
                            intent3.putExtra("CompletedDate", activity.completedDate);

                        } else {
                            intent3.putExtra("CompletedDate", fallbackDate);
                        }
                    } else {
                        if (!activity.earnedFee.equalsIgnoreCase("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("You have earned " + activity.currency + activity.earnedFee + " for this Delivery");
                            builder.setNegativeButton("DONE", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(activity, NotificationsClass.class);
                                    intent.putExtra("GenerateId", activity.generatedId);
                                    intent.putExtra("MANUALORDER", activity.manualOrder);
                                    intent.putExtra("FromNotification", "No");
                                    if (!TextUtils.isEmpty(activity.completedDate)) {
                                        intent.putExtra("CompletedDate", activity.completedDate);

                                    } else {
                                        intent.putExtra("CompletedDate", fallbackDate);
                                    }
                                    activity.setResult(-1, intent);
                                    activity.finish();
                                }
                            });

                            AlertDialog translatedialog = builder.create();

                            translatedialog.setTitle("FARE SUMMARY");
                            translatedialog.setCancelable(false);
                            translatedialog.show();
                            Window window = translatedialog.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();


                            TextView messageText = (TextView) translatedialog.findViewById(android.R.id.message);
                            messageText.setTextSize(20);
                            messageText.setGravity(Gravity.CENTER);
                            return;

                        } else {
                            Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                            intent3 = new Intent(activity, NotificationsClass.class);
                            intent3.putExtra("GenerateId", activity.generatedId);
                            intent3.putExtra("MANUALORDER", activity.manualOrder);
                            intent3.putExtra("FromNotification", "No");
                            if (!TextUtils.isEmpty(activity.completedDate)) {
                                intent3.putExtra("CompletedDate", activity.completedDate);

                            } else {
                                intent3.putExtra("CompletedDate", fallbackDate);
                            }
                        }
                    }
                } else {
                    // Any other source ends here: the loader is already closed, no result is set
                    // and the screen stays open.
                    return;
                }

                // Reached only by branches that built intent3 without a dialog.
                activity.setResult(-1, intent3);
                activity.finish();
            } else {
                // Each error overwrites successMessage, so only the last error's message is kept.
                for (int i = 0; i < response.body().getSuccessMsg().getResponseErrors().size(); i++) {
                    activity.successMessage = response.body().getSuccessMsg().getResponseErrors().get(i).getSuccessMsg();
                }
                // The toast is skipped only when the message is exactly empty; a null message
                // passes this test.
                if (activity.successMessage == null || !activity.successMessage.equalsIgnoreCase("")) {
                    loader.dismiss();
                    Toast.makeText(activity, activity.successMessage, Toast.LENGTH_LONG).show();
                } else {
                    loader.dismiss();
                }
            }

        } else {
            // Non-200 replies only close the loader, with no message.
            loader.dismiss();
        }
    }
}
