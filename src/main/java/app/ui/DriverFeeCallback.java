/*
 * Retrofit callback for the signature submission made from SignatureClass. A 200 reply with no
 * response errors marks the slot Completed in AppState. It then synchronously posts an XML billing
 * request for the order and user and reads the TotalPrice inside DriverOrdersList into
 * activity.driverFee. Finally it finishes the activity with a result intent whose extras depend on
 * whether fromScreen is MAIN or NOTIFICATION. A non-empty fee is first shown in a non-cancelable
 * fare dialog, and the finish waits for its DONE button. A reply with errors toasts the last error
 * message, and a network failure opens a retry dialog that resubmits the signature. Each branch
 * dismisses the loader.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.order.response.OrderResponse;
import app.response.ResponseError;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.network.ServiceUrl;
import app.core.util.NetworkSetup;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.SignatureClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DriverFeeCallback implements Callback<OrderResponse> {
    public final SignatureClass activity;
    /**
     * Returned in the result intent under CompletedDate on every finishing path.
     */
    public final String completedDate;
    /**
     * Passed to submitSignatureWithState when the user retries after a network failure.
     */
    public final String sourceTag;
    /**
     * Progress dialog shown by the caller; this callback dismisses it on every branch.
     */
    public final LoadingDialog loader;

    public DriverFeeCallback(SignatureClass activity, LoadingDialog loader, String completedDate, String sourceTag) {
        this.activity = activity;
        this.loader = loader;
        this.completedDate = completedDate;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
        // Any non-200 code only hides the loader: there is no toast or finish, and the activity
        // stays open.
        if (response.code() != 200) {
            loader.dismiss();
            return;
        }

        // An empty error list means success; a non-empty list carries the server's messages.
        List<ResponseError> responseItems = response.body().getSuccessMsg().getResponseErrors();

        if (responseItems.size() == 0) {
            // Both branches write Completed to the same slotv value; any other fromScreen leaves
            // it unchanged.
            if (activity.fromScreen != null) {
                if (activity.fromScreen.equalsIgnoreCase("MAIN")) {
                    AppState.getInstance().slotv = "Completed";
                } else if (activity.fromScreen.equalsIgnoreCase("NOTIFICATION")) {
                    AppState.slotv = "Completed";
                }
            }
            // Any exception in the fee request or parsing is swallowed here, and driverFee is
            // cleared.
            NetworkSetup.prepare();
            // Created outside the try so the finally block can shut down its connection manager
            // after both success and failure.
            HttpClient httpclient = new DefaultHttpClient();
            try {

                // The body carries the order id and the signature user id read from the activity.
                String factDom = "<GetCompanyBillingRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'><OrderId>" + activity.generatedId + "</OrderId>" + "<UserId>" + activity.signatureUserId + "</UserId>" + "</GetCompanyBillingRequest>";
                String Url = ServiceUrl.of("https://www.delivery-services.example/Services/CompanyBillingservice.svc/json/GetDriverBillingByEachOrder?APIKEY=YOUR_BILLING_API_KEY");
                HttpPost httppost = new HttpPost(Url);
                System.out.println("DeliveryDriverfee " + factDom);
                Log.i("WCFS", httppost.toString());
                StringEntity se = new StringEntity(factDom, HTTP.UTF_8);
                se.setContentType("text/xml");
                httppost.setHeader(HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse httpresponse = httpclient.execute(httppost);
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String XMLReponse = EntityUtils.toString(httpresponse.getEntity());
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = null;
                Document doc = null;
                try {
                    db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(XMLReponse));
                    doc = db.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If parsing failed above, doc is still null and this throws, which the outer
                // catch absorbs, clearing driverFee.
                Element cItem = doc.getDocumentElement();
                // If the reply has no DriverOrdersList at all, the loop does nothing and driverFee
                // keeps whatever value it held before.
                NodeList postArray = cItem.getElementsByTagName("DriverOrdersList");

                // Each element child overwrites driverFee with its TotalPrice text, so the last
                // child visited decides the fee: orders priced 4.50 then 6.00 leave 6.00.
                for (int i = 0; i < postArray.getLength(); i++) {
                    Node itemChild = postArray.item(i);
                    NodeList gItem1 = itemChild.getChildNodes();

                    // getLength also counts whitespace text nodes, so only an element with no
                    // child nodes at all takes this branch.
                    if (gItem1.getLength() == 0) {
                        activity.driverFee = null;

                    } else {
                        for (int j = 0; j < gItem1.getLength(); j++) {
                            // Only element children are read; whitespace text between elements
                            // is skipped.
                            if (gItem1.item(j).getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            Element post11 = (Element) gItem1.item(j);

                            {

                                Node pId10 = post11.getElementsByTagName("TotalPrice").item(0);
                                // Join the text children of the TotalPrice element
                                String totalPrice;
                                if (pId10 != null && pId10.hasChildNodes()) {
                                    StringBuilder text = new StringBuilder();
                                    for (Node child = pId10.getFirstChild(); child != null; child = child.getNextSibling()) {
                                        if (child.getNodeType() == Node.TEXT_NODE) {
                                            text.append(child.getNodeValue());
                                        }
                                    }
                                    totalPrice = text.toString();
                                } else {
                                    totalPrice = "";
                                }
                                // This is an empty string when TotalPrice is missing or has no
                                // text, which later skips the fare dialog.
                                activity.driverFee = totalPrice.toString();

                                System.out.println("DeliveryDriverfee " + activity.driverFee);

                            }

                        }

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.driverFee = null;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // The loader stays up until the blocking fee request and parsing are done.
            loader.dismiss();

            // The MAIN result carries BackString=yes and the completion date. The fare dialog
            // appears only for a non-null, non-empty fee; otherwise the activity finishes at once.
            if (activity.fromScreen.equalsIgnoreCase("MAIN")) {
                if (activity.driverFee != null) {
                    if (!activity.driverFee.equalsIgnoreCase("")) {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        // Currency and fee are joined as text: currency "$" and fee 6.00 give You
                        // have earned $6.00 for this delivery.
                        dialog.setMessage("You have earned " + activity.currency + activity.driverFee + " for this delivery");
                        dialog.setNegativeButton("DONE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                                Intent in = new Intent(activity, NotificationsClass.class);
                                in.putExtra("BackString", "yes");
                                in.putExtra("CompletedDate", completedDate);
                                activity.setResult(Activity.RESULT_OK, in);
                                activity.finish();

                            }
                        });


                        AlertDialog alert = dialog.create();
                        alert.setTitle("FARE SUMMARY");
                        // Back presses and outside taps cannot close the dialog, so DONE is the
                        // only path to the toast and the finish.
                        alert.setCancelable(false);
                        alert.show();

                        Window window = alert.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        // Looked up after show(), because the message view exists only once the
                        // dialog is shown; the text is then enlarged and centred.
                        TextView textView = (TextView) alert.findViewById(android.R.id.message);
                        textView.setTextSize(20);
                        textView.setGravity(Gravity.CENTER);
                    } else {
                        Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                        Intent in = new Intent(activity, NotificationsClass.class);
                        in.putExtra("BackString", "yes");
                        in.putExtra("CompletedDate", completedDate);
                        activity.setResult(Activity.RESULT_OK, in);
                        activity.finish();
                    }
                } else {
                    Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                    Intent in = new Intent(activity, NotificationsClass.class);
                    in.putExtra("BackString", "yes");
                    in.putExtra("CompletedDate", completedDate);
                    activity.setResult(Activity.RESULT_OK, in);
                    activity.finish();

                }
            } else if (activity.fromScreen.equalsIgnoreCase("NOTIFICATION")) {
                // Reached only for NOTIFICATION. Any other fromScreen falls past both branches, so
                // the activity stays open without a message.
                if (activity.driverFee != null) {
                    if (!activity.driverFee.equalsIgnoreCase("")) {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        // Same as the MAIN path, but the result carries the order id and
                        // manual-order flag.
                        dialog.setMessage("You have earned " + activity.currency + activity.driverFee + " for this Delivery");
                        dialog.setNegativeButton("DONE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                                Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                                Intent in = new Intent(activity, NotificationsClass.class);
                                // The order id and manual-order flag go back to the caller, with
                                // FromNotification set to No.
                                in.putExtra("GenerateId", activity.generatedId);
                                in.putExtra("MANUALORDER", activity.manualOrder);
                                in.putExtra("FromNotification", "No");
                                in.putExtra("CompletedDate", completedDate);
                                activity.setResult(Activity.RESULT_OK, in);
                                activity.finish();
                            }
                        });

                        AlertDialog alert = dialog.create();
                        alert.setTitle("FARE SUMMARY");
                        alert.setCancelable(false);
                        alert.show();

                        Window window = alert.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        TextView textView = (TextView) alert.findViewById(android.R.id.message);
                        textView.setTextSize(20);
                        textView.setGravity(Gravity.CENTER);
                    } else {
                        Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                        Intent in = new Intent(activity, NotificationsClass.class);
                        in.putExtra("GenerateId", activity.generatedId);
                        in.putExtra("MANUALORDER", activity.manualOrder);
                        in.putExtra("FromNotification", "No");
                        in.putExtra("CompletedDate", completedDate);
                        activity.setResult(Activity.RESULT_OK, in);
                        activity.finish();
                    }
                } else {
                    Toast.makeText(activity.getBaseContext(), "Signature Updated", Toast.LENGTH_LONG).show();
                    Intent in = new Intent(activity, NotificationsClass.class);
                    in.putExtra("GenerateId", activity.generatedId);
                    in.putExtra("MANUALORDER", activity.manualOrder);
                    in.putExtra("FromNotification", "No");
                    in.putExtra("CompletedDate", completedDate);
                    activity.setResult(Activity.RESULT_OK, in);
                    activity.finish();


                }
            }
        } else {
            // Each item overwrites successMessage, so only the last one is shown: with two errors,
            // the toast carries the second message.
            for (int i = 0; i < responseItems.size(); i++) {
                activity.successMessage = responseItems.get(i).getSuccessMsg();
            }

            // A null or non-empty message is toasted before returning; an empty one only hides the
            // loader.
            if (activity.successMessage == null || !activity.successMessage.equalsIgnoreCase("")) {
                loader.dismiss();

                Toast.makeText(activity, activity.successMessage, Toast.LENGTH_LONG).show();
                return;
            }
            loader.dismiss();
        }
    }

    @Override
    public void onFailure(Call<OrderResponse> call, Throwable t) {
        // Only an IOException opens the retry dialog; any other failure just hides the loader.
        if (t instanceof IOException) {
            LayoutInflater li = LayoutInflater.from(activity);
            // The inflated layout serves as the dialog body: the image is hidden and the retry
            // text acts as the button.
            View prompt = li.inflate(R.layout.toast_alert, null);
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
            alertDialogBuilder.setView(prompt);
            alertDialogBuilder.setCancelable(false);

            final TextView errorButton = (TextView) prompt.findViewById(R.id.retry);
            ImageView error = (ImageView) prompt.findViewById(R.id.image);
            final TextView errorMessage = (TextView) prompt.findViewById(R.id.ErrorMessage);

            error.setVisibility(View.GONE);
            errorButton.setVisibility(View.VISIBLE);
            errorMessage.setText("No internet! Please try again.");
            errorMessage.setTextColor(Color.parseColor("#000000"));
            errorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated taps within two seconds
                    if (SystemClock.elapsedRealtime() - activity.lastClickTime < 2000) {
                        return;
                    }
                    activity.lastClickTime = SystemClock.elapsedRealtime();
                    // The dialog is closed and the signature resubmitted only when a connection is
                    // present; otherwise it stays up with a short toast.
                    if (NetworkUtils.isConnected(activity)) {
                        activity.dialog.dismiss();
                        SignatureClass.submitSignatureWithState(activity, sourceTag);

                    } else {
                        Toast.makeText(activity, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }

                }

            });

            // Stored on the activity so the retry handler above can dismiss this same dialog.
            activity.dialog = alertDialogBuilder.create();
            activity.dialog.show();
        }
        // Runs for every failure, after the retry dialog is shown when there is one.
        loader.dismiss();
    }

}
