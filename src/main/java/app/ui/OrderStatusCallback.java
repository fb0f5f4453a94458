/*
 * Handles the reply to an order status update sent from the notifications screen, writing results
 * straight into that activity's public view and state fields and into the static AppState.slotv. A
 * 200 reply with no response errors drives one of two UI updates: a confirmed order marks step two
 * as current and shows who confirmed it and when, while any other status marks the order
 * completed, fetches the driver's fee with a blocking XML billing request, and shows a fare
 * summary dialog when a non-empty fee comes back. A 200 reply carrying errors toasts the last
 * error message. A network failure opens a retry dialog that resends the same status through
 * NotificationsClass.sendStatusNotification.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.order.response.OrderResponse;

import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.network.ServiceUrl;

import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;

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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One instance serves one status request; status picks the branch taken on success, and startTime
 * supplies the time shown for confirmation or completion.
 */
public class OrderStatusCallback implements Callback<OrderResponse> {

    public final NotificationsClass activity;
    /**
     * Loading dialog hidden in every branch of both onResponse and onFailure.
     */
    public final LoadingDialog session;
    /**
     * Compared case-insensitively with "Confirmed"; every other value, whatever it is, takes the
     * completion branch.
     */
    public final String status;
    /**
     * Passed through activity.formatTime to get the time text shown in the confirmed or completed
     * row.
     */
    public final String startTime;

    public OrderStatusCallback(NotificationsClass activity, LoadingDialog session, String status, String startTime) {
        this.activity = activity;
        this.session = session;
        this.status = status;
        this.startTime = startTime;
    }

    /**
     * Any status code other than 200 only hides the loading dialog, without a message; a 200 reply
     * counts as success only when its response error list is empty.
     */
    @Override
    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
        if (response.code() == 200) {
            if (response.body().getSuccessMsg().getResponseErrors().size() == 0) {
                session.hide();
                // equalsIgnoreCase makes "confirmed" or "CONFIRMED" match as well.
                if (status.equalsIgnoreCase("Confirmed")) {
                    Toast.makeText(activity, "Order Confirmed", Toast.LENGTH_LONG).show();
                    // Step one drawn as done and step two as the current step.
                    activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    activity.stepTwoButton.setBackgroundResource(R.drawable.current_state_by_circle);


                    activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    activity.stepOneButton.setTextColor(Color.TRANSPARENT);

                    // slotv is a static field, so the value written here is seen by all other
                    // readers of AppState.
                    AppState.getInstance();
                    AppState.slotv = "Confirmed";
                    // The confirmer recorded is always the activity's own employeeName, not a
                    // value from the reply.
                    activity.confirmedBy2 = activity.employeeName;
                    activity.orderStatus = "Confirmed";
                    activity.cancelButton2.setVisibility(View.GONE);
                    String FinalTime = activity.formatTime(startTime);

                    activity.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.confirmButton2.setText("Confirmed");
                    activity.confirmButton2.setTextColor(Color.WHITE);
                    activity.confirmButton2.setPadding(40, 0, 40, 0);

                    // Reveals the assigned rows and the confirmed driver row that the two setText
                    // calls below fill in.
                    activity.assignedLabel.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.confirmedDriverRow.setVisibility(View.VISIBLE);
                    activity.confirmedBy.setText(activity.employeeName);
                    activity.confirmedTime.setText(FinalTime);
                } else {
                    // Completion path: the status is marked Completed first, then the fee lookup
                    // runs, then the completed UI is applied in one of three ways depending on the
                    // fee.
                    Toast.makeText(activity, "Order Completed", Toast.LENGTH_LONG).show();
                    AppState.getInstance();
                    AppState.slotv = "Completed";

                    // Steps one and two drawn as done and step three as the current step.
                    activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);

                    activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    activity.stepTwoButton.setTextColor(Color.TRANSPARENT);

                    activity.cancelButton2.setVisibility(View.GONE);
                    // orderStatus copies slotv, which is "Completed" at this point.
                    activity.orderStatus = AppState.slotv;

                    // The billing request runs on the thread that calls this callback. Any
                    // exception, including a failed parse, is caught by the outer catch. In that
                    // case the delivery fee is cleared.
                    HttpClient httpclient = new DefaultHttpClient();
                    try {

                        // The request body is XML text with orderId2 and userId placed between the
                        // OrderId and UserId tags as plain strings.
                        String eachOrderDeliveryRequest = "<GetCompanyBillingRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'><OrderId>" + activity.orderId2 + "</OrderId><UserId>" + activity.userId + "</UserId></GetCompanyBillingRequest>";
                        HttpPost httppost = new HttpPost(ServiceUrl.of("https://api.billing.example/Services/CompanyBillingservice.svc/json/GetDriverBillingByEachOrder?APIKEY=YOUR_API_KEY"));
                        System.out.println("DeliveryDriverfee " + eachOrderDeliveryRequest);
                        // Log without the query string, which carries the API key
                        Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());

                        // The body is encoded as UTF-8; the Content-Type header set explicitly
                        // below is sent in place of the entity's own text/xml type, since
                        // HttpClient only adds the entity type when no such header exists.
                        StringEntity eachOrderDeliveryFeeRequest = new StringEntity(eachOrderDeliveryRequest, HTTP.UTF_8);
                        eachOrderDeliveryFeeRequest.setContentType("text/xml");

                        httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        httppost.setEntity(eachOrderDeliveryFeeRequest);
                        // execute blocks until the server replies; the status line is only logged,
                        // so the body is parsed whatever the code was.
                        HttpResponse httpresponse = httpclient.execute(httppost);
                        Log.i("WCFS", httpresponse.getStatusLine().toString());

                        // The whole response body is read into one string before parsing.
                        String hmm = EntityUtils.toString(httpresponse.getEntity());

                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        Document doc = null;
                        // Parse errors are only printed here, not rethrown, so doc stays null when
                        // parsing fails.
                        try {
                            DocumentBuilder builder = dbFactory.newDocumentBuilder();
                            // Never resolve external entities from the server's reply
                            builder.setEntityResolver(new EntityResolver() {
                                @Override
                                public InputSource resolveEntity(String publicId, String systemId) {
                                    // An empty reader makes each external entity expand to nothing
                                    // instead of being fetched.
                                    return new InputSource(new StringReader(""));
                                }
                            });
                            // Feeding a character stream lets the parser read the already decoded
                            // string directly.
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(hmm));

                            doc = builder.parse(is);
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Element element = doc.getDocumentElement();

                        // getElementsByTagName matches DriverOrdersList elements at any depth, in
                        // document order.
                        NodeList nList = element.getElementsByTagName("DriverOrdersList");

                        // Every matching list and every element child inside it overwrites the fee, so the
                        // last one processed wins. An empty list sets the fee to null.
                        for (int i = 0; i < nList.getLength(); i++) {
                            org.w3c.dom.Node node = nList.item(i);
                            NodeList child = node.getChildNodes();
                            // A list with no child nodes at all clears the fee.
                            if (child.getLength() == 0) {
                                activity.deliveryFee = null;
                            } else {
                                // Example: a list holding two order elements with TotalPrice 5.00
                                // and 7.50 leaves deliveryFee at "7.50", because each element
                                // child overwrites the value.
                                for (int k = 0; k < child.getLength(); k++) {
                                    org.w3c.dom.Node accNode = child.item(k);
                                    // Only element children are read; whitespace text between
                                    // elements is skipped.
                                    if (accNode.getNodeType() != Node.ELEMENT_NODE) {
                                        continue;
                                    }
                                    Element address = (Element) accNode;
                                    // Concatenated text of the first TotalPrice element, or "" if missing
                                    Node priceNode = address.getElementsByTagName("TotalPrice").item(0);
                                    String totalPrice;
                                    if (priceNode != null && priceNode.hasChildNodes()) {
                                        StringBuilder text = new StringBuilder();
                                        // Only direct text children are joined, so text inside
                                        // nested elements or CDATA sections is left out; for
                                        // <TotalPrice>12.50</TotalPrice> the result is "12.50".
                                        for (Node textNode = priceNode.getFirstChild(); textNode != null; textNode = textNode.getNextSibling()) {
                                            if (textNode.getNodeType() == Node.TEXT_NODE) {
                                                text.append(textNode.getNodeValue());
                                            }
                                        }
                                        totalPrice = text.toString();
                                    } else {
                                        totalPrice = "";
                                    }
                                    // An element child with no TotalPrice sets the fee to "",
                                    // which later skips the fare dialog.
                                    activity.deliveryFee = totalPrice;
                                    System.out.println("DeliveryDriverfee " + activity.deliveryFee);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the request or parse ends here, so the code below sees
                        // either a parsed value or null.
                        e.printStackTrace();
                        activity.deliveryFee = null;
                    } finally {
                        // Runs on success and failure alike, closing this one-off client's
                        // connections.
                        httpclient.getConnectionManager().shutdown();
                    }

                    // Three outcomes follow: a non-empty fee shows the fare dialog first, while an
                    // empty or null fee applies the completed UI at once.
                    if (activity.deliveryFee != null) {
                        if (!activity.deliveryFee.equalsIgnoreCase("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The currency and fee are joined with no space; for currency "$" and
                            // fee "12.50" the message reads "You have earned $12.50 for this
                            // Delivery".
                            builder.setMessage("You have earned " + activity.currency + activity.deliveryFee + " for this Delivery")
                                    .setNegativeButton("DONE", new DialogInterface.OnClickListener() {
                                        // In this branch the completed UI is applied only when the
                                        // driver presses DONE.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            activity.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                                            activity.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                                            activity.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);

                                            activity.stepThreeButton.setTextColor(Color.WHITE);
                                            activity.stepTwoButton.setTextColor(Color.BLACK);
                                            activity.cancelButton2.setVisibility(View.GONE);
                                            activity.orderStatus = AppState.slotv;
                                            // The completion time is formatted again when DONE is
                                            // pressed, from the same startTime.
                                            String FinalTime = activity.formatTime(startTime);

                                            activity.assignedLabel.setVisibility(View.VISIBLE);
                                            activity.assignedRow.setVisibility(View.VISIBLE);
                                            // The completion path reveals detailsRow, where the
                                            // confirmed path revealed confirmedDriverRow.
                                            activity.detailsRow.setVisibility(View.VISIBLE);
                                            activity.completedBy.setText(activity.employeeName);
                                            activity.completedTime.setText(FinalTime);


                                            // The times are compared by clock time. A result of
                                            // zero or more turns the completion fields green.
                                            int result = NotificationsClass.compareTimes(activity.orderTime, FinalTime);
                                            if (result >= 0) {
                                                activity.completedBy.setTextColor(Color.GREEN);
                                                activity.completedTime.setTextColor(Color.GREEN);
                                                activity.completedText.setTextColor(Color.GREEN);
                                            } else {
                                                activity.completedBy.setTextColor(Color.RED);
                                                activity.completedTime.setTextColor(Color.RED);
                                                activity.completedText.setTextColor(Color.RED);
                                            }


                                            activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                            activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                                            activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);

                                            activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                                            activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                                            activity.stepTwoButton.setTextColor(Color.TRANSPARENT);

                                            // Completion ends by styling collectMoneyButton green
                                            // with the label Collect Money; altButton gets the
                                            // same styling but keeps its text.
                                            activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                                            activity.collectMoneyButton.setText("Collect Money");
                                            activity.collectMoneyButton.setTextColor(Color.WHITE);
                                            activity.collectMoneyButton.setPadding(40, 0, 40, 0);

                                            activity.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                                            activity.altButton.setTextColor(Color.WHITE);
                                            activity.altButton.setPadding(40, 0, 40, 0);
                                        }
                                    });
                            // The dialog is created rather than shown from the builder so its
                            // title and cancelable flag can be set first; with cancelable false,
                            // only DONE closes it.
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setTitle("FARE SUMMARY");
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                            alertDialog.getWindow().getAttributes();
                            // The message view is looked up after show, once the dialog's views
                            // exist, to enlarge and center the text.
                            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                            textView.setTextSize(20);
                            textView.setGravity(Gravity.CENTER);
                        } else {
                            activity.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                            activity.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                            activity.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);

                            activity.stepThreeButton.setTextColor(Color.WHITE);
                            activity.stepTwoButton.setTextColor(Color.BLACK);
                            activity.cancelButton2.setVisibility(View.GONE);
                            activity.orderStatus = AppState.slotv;
                            String FinalTime = activity.formatTime(startTime);

                            activity.assignedLabel.setVisibility(View.VISIBLE);
                            activity.assignedRow.setVisibility(View.VISIBLE);
                            activity.detailsRow.setVisibility(View.VISIBLE);
                            activity.completedBy.setText(activity.employeeName);
                            activity.completedTime.setText(FinalTime);


                            // Same colour rule as the dialog path: a negative result marks the
                            // completion fields red, otherwise green.
                            int result = NotificationsClass.compareTimes(activity.orderTime, FinalTime);
                            if (result < 0) {
                                activity.completedBy.setTextColor(Color.RED);
                                activity.completedTime.setTextColor(Color.RED);
                                activity.completedText.setTextColor(Color.RED);
                            } else {
                                activity.completedBy.setTextColor(Color.GREEN);
                                activity.completedTime.setTextColor(Color.GREEN);
                                activity.completedText.setTextColor(Color.GREEN);
                            }


                            activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                            activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                            activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);

                            activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                            activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                            activity.stepTwoButton.setTextColor(Color.TRANSPARENT);

                            activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                            activity.collectMoneyButton.setText("Collect Money");
                            activity.collectMoneyButton.setTextColor(Color.WHITE);
                            activity.collectMoneyButton.setPadding(40, 0, 40, 0);

                            activity.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                            activity.altButton.setTextColor(Color.WHITE);
                            activity.altButton.setPadding(40, 0, 40, 0);
                        }
                    } else {
                        // Null fee, from a failed request, a failed parse or an empty list: the
                        // same completed UI, applied immediately.
                        activity.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                        activity.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                        activity.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);

                        activity.stepThreeButton.setTextColor(Color.WHITE);
                        activity.stepTwoButton.setTextColor(Color.BLACK);
                        activity.cancelButton2.setVisibility(View.GONE);
                        activity.orderStatus = AppState.slotv;
                        String FinalTime = activity.formatTime(startTime);

                        activity.assignedLabel.setVisibility(View.VISIBLE);
                        activity.assignedRow.setVisibility(View.VISIBLE);
                        activity.detailsRow.setVisibility(View.VISIBLE);
                        activity.completedBy.setText(activity.employeeName);
                        activity.completedTime.setText(FinalTime);


                        int result = NotificationsClass.compareTimes(activity.orderTime, FinalTime);
                        if (result < 0) {
                            activity.completedBy.setTextColor(Color.RED);
                            activity.completedTime.setTextColor(Color.RED);
                            activity.completedText.setTextColor(Color.RED);
                        } else {
                            activity.completedBy.setTextColor(Color.GREEN);
                            activity.completedTime.setTextColor(Color.GREEN);
                            activity.completedText.setTextColor(Color.GREEN);
                        }


                        activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);

                        activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                        activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                        activity.stepTwoButton.setTextColor(Color.TRANSPARENT);

                        activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        activity.collectMoneyButton.setText("Collect Money");
                        activity.collectMoneyButton.setTextColor(Color.WHITE);
                        activity.collectMoneyButton.setPadding(40, 0, 40, 0);

                        activity.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                        activity.altButton.setTextColor(Color.WHITE);
                        activity.altButton.setPadding(40, 0, 40, 0);
                    }
                }
            } else {
                // Each error overwrites claimResult, so only the last message remains; errors "A"
                // then "B" leave "B".
                for (int i = 0; i < response.body().getSuccessMsg().getResponseErrors().size(); i++) {
                    activity.claimResult = response.body().getSuccessMsg().getResponseErrors().get(i).getSuccessMsg();
                }
                session.hide();
                // The toast is skipped only when claimResult is the empty string; a null value
                // still reaches Toast.makeText.
                if (activity.claimResult == null || !activity.claimResult.equalsIgnoreCase("")) {
                    Toast.makeText(activity, activity.claimResult, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            session.hide();
        }
    }

    /**
     * Only an IOException, a network failure, opens the retry dialog; any other throwable just
     * hides the loading dialog.
     */
    @Override
    public void onFailure(Call<OrderResponse> call, Throwable t) {
        if (t instanceof IOException) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // The custom toast_alert layout is inflated with no parent and used as the whole
            // dialog body.
            View dialog = inflater.inflate(R.layout.toast_alert, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity); // this is the current activity

            builder.setView(dialog);
            builder.setCancelable(false);

            TextView driverRetry = (TextView) dialog.findViewById(R.id.retry);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
            TextView errorMessage = (TextView) dialog.findViewById(R.id.ErrorMessage);

            // The layout's image is hidden and its retry text shown, with the no-internet message
            // in black.
            imageView.setVisibility(View.GONE);
            driverRetry.setVisibility(View.VISIBLE);
            errorMessage.setText("No internet! Please try again.");
            errorMessage.setTextColor(Color.parseColor("#000000"));

            // The dialog is created before the listener is attached so the listener can dismiss
            // it; it is final so the anonymous class can capture it.
            final AlertDialog retryDialog = builder.create();
            driverRetry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks within 2000 ms of the activity's lastClickTime are ignored; with the
                    // last click at 10000 ms, a click at 11500 ms is dropped, one at 12000 ms goes
                    // through.
                    if (SystemClock.elapsedRealtime() - activity.lastClickTime < 2000) {
                        return;
                    }
                    activity.lastClickTime = SystemClock.elapsedRealtime();
                    // When still offline the dialog stays open and only a short toast is shown.
                    if (NetworkUtils.isOnline(activity)) {
                        // This dismisses this callback's own dialog, and then reloads using the
                        // same status.
                        retryDialog.dismiss();
                        NotificationsClass.sendStatusNotification(activity, status);
                    } else {
                        Toast.makeText(activity, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The dialog is stored on the activity as the current dialog.
            activity.dialog = retryDialog;
            activity.dialog.show();
        }
        // Runs for every throwable type, after the retry dialog has been shown.
        session.hide();
    }
}
