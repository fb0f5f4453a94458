/*
 * Handles the server's reply to an order status change and moves the order screen on to its next
 * step. onResponse first checks the reply's error list, and if a non-empty message remains it
 * shows that message and stops. Otherwise a "Confirmed" status restyles the screen as confirmed,
 * and any other status marks the order completed, posts a billing request for the driver's fee and
 * shows the fee in a dialog when one comes back. All screen state lives on the NotificationsClass
 * activity passed in, and this callback writes its views and fields directly. onFailure offers a
 * retry dialog for I/O failures that calls back into the activity with the same status.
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

import app.restaurant.model.OrderRestaurantResponse;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
    Callback used when confirming or completing an order.
*/
public class FareCallback implements Callback<OrderRestaurantResponse> {

    /**
     * Loading dialog shown by the caller; it is hidden here once the reply or failure has been
     * handled.
     */
    public final LoadingDialog loader;
    /**
     * Activity whose views and fields this callback updates; it is also the Context for every
     * toast and dialog.
     */
    public final NotificationsClass orderDetails;
    /**
     * Requested status: "Confirmed" in any letter case selects the confirm branch, every other
     * value selects the completion branch, and the same value is passed back on retry.
     */
    public final String status;
    /**
     * Raw time that formatTime turns into the text of the confirmed or completed time label.
     */
    public final String timeSlot;

    /**
     * Only stores its arguments; nothing runs until Retrofit delivers the reply.
     */
    public FareCallback(NotificationsClass orderDetails, LoadingDialog loader,
                        String status, String timeSlot) {
        this.orderDetails = orderDetails;
        this.loader = loader;
        this.status = status;
        this.timeSlot = timeSlot;
    }

    /**
     * Only an HTTP 200 reply changes the screen; any other code drops straight through to hiding
     * the loader. Every normal return path hides the loader, either before an early return or at
     * the end.
     */
    @Override
    public void onResponse(Call<OrderRestaurantResponse> call, Response<OrderRestaurantResponse> response) {
        if (response.code() == 200) {
            // A non-empty error list does not abort by itself; only a message that is still
            // non-empty after the loop does.
            if (response.body().getSuccessMsg().getResponseErrors().size() != 0) {
                // Each entry overwrites claimResult, so the last entry's message is the one kept.
                // For example, messages "A" then "" leave "", and the reply is then handled as a
                // success.
                for (int j = 0; j < response.body().getSuccessMsg().getResponseErrors().size(); j++) {
                    orderDetails.claimResult = response.body().getSuccessMsg().getResponseErrors().get(j).getSuccessMsg();
                }
                // The toast and early return leave the order's status, buttons and AppState
                // untouched.
                if (orderDetails.claimResult != null && !orderDetails.claimResult.equalsIgnoreCase("")) {
                    loader.hide();
                    Toast.makeText(orderDetails, orderDetails.claimResult, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            {
                if (status.equalsIgnoreCase("Confirmed")) {
                    // Both branches set entryPoint to 1 before restyling.
                    orderDetails.entryPoint = 1;
                    Toast.makeText(orderDetails, "Order Confirmed", Toast.LENGTH_LONG).show();

                    // Step one is drawn as done and step two as current; their text is made
                    // transparent so that only the circle drawables show.
                    orderDetails.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    orderDetails.stepTwoButton.setBackgroundResource(R.drawable.current_state_by_circle);
                    orderDetails.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.stepOneButton.setTextColor(Color.TRANSPARENT);

                    // slotv is assigned after reset(), so the reset cannot clear the new status.
                    AppState.reset();
                    AppState.slotv = "Confirmed";
                    orderDetails.confirmedBy2 = orderDetails.employeeName;
                    orderDetails.orderStatus = "Confirmed";
                    orderDetails.cancelButton2.setVisibility(View.GONE);
                    String formattedTime = orderDetails.formatTime(timeSlot);

                    // The confirm button becomes a green "Confirmed" label, and the cancel button
                    // was hidden above, so the order cannot be confirmed or cancelled again from
                    // here.
                    orderDetails.confirmButton2.setBackgroundResource(R.drawable.withdraw_layer_green);
                    orderDetails.confirmButton2.setText("Confirmed");
                    orderDetails.confirmButton2.setTextColor(Color.WHITE);
                    orderDetails.confirmButton2.setPadding(40, 0, 40, 0);

                    // These rows reveal who confirmed the order and when, filled in from
                    // employeeName and the formatted time slot.
                    orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                    orderDetails.assignedRow.setVisibility(View.VISIBLE);
                    orderDetails.confirmedDriverRow.setVisibility(View.VISIBLE);

                    orderDetails.confirmedBy.setText(orderDetails.employeeName);
                    orderDetails.confirmedTime.setText(formattedTime);

                }

                else {
                    // Any status other than Confirmed is treated as completion; orderStatus is
                    // then copied from AppState.slotv so the two agree.
                    orderDetails.entryPoint = 1;
                    Toast.makeText(orderDetails, "Order Completed", Toast.LENGTH_LONG).show();
                    AppState.reset();
                    AppState.slotv = "Completed";

                    orderDetails.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    orderDetails.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    orderDetails.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                    orderDetails.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.cancelButton2.setVisibility(View.GONE);

                    orderDetails.orderStatus = AppState.slotv;


                    // The billing lookup runs synchronously inside this callback; the finally
                    // block shuts down the client's connection manager whether the request
                    // succeeds or throws.
                    HttpClient client = new DefaultHttpClient();
                    try {

                        // Shared buffer for TotalPrice text; it is cleared after each element so
                        // that values from different elements do not run together.
                        StringBuilder strbuild2 = new StringBuilder();

                        // The request body carries the order id and user id taken from the
                        // activity.
                        String inputString = "<GetCompanyBillingRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' "
                                + "xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'><OrderId>"+orderDetails.orderId2+"</OrderId>"
                                + "<UserId>"+ orderDetails.userId +"</UserId>"
                                + "</GetCompanyBillingRequest>";

                        HttpPost post = new HttpPost(ServiceUrl.of("https://billing-service.example/Services/CompanyBillingservice.svc/json/" +
                                "GetDriverBillingByEachOrder?APIKEY=YOUR_API_KEY"));
                        // Prints the request body to standard output.
                        System.out.println("DeliveryDriverfee " + inputString);
                        // the query string carries the API key, so only the method and path are logged
                        Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
                        // The body is encoded as UTF-8. The Content-Type header set next is the
                        // one sent, because HttpClient adds the entity's text/xml type only when
                        // the request has no such header.
                        StringEntity entity = new StringEntity(inputString, HTTP.UTF_8);
                        entity.setContentType("text/xml");
                        post.setHeader("Content-Type","application/xml;charset=UTF-8");
                        post.setEntity(entity);
                        // A network error here jumps to the outer catch, which leaves deliveryFee
                        // null.
                        HttpResponse responsePOST = client.execute(post);
                        Log.i("WCFS", responsePOST.getStatusLine().toString());
                        String responseString = EntityUtils.toString(responsePOST.getEntity());


                        // A parse failure is only printed here and leaves doc null; the lookup
                        // that follows then throws into the outer catch, which also nulls the fee.
                        Document doc = null;
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        try {

                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(responseString));
                            doc = db.parse(is);

                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Every DriverOrdersList element is scanned, and with several of them the
                        // fee found last is the one kept.
                        NodeList nodelist_table = doc.getDocumentElement().getElementsByTagName("DriverOrdersList");

                        for (int s = 0; s < nodelist_table.getLength(); s++) {

                            Node fstNode = nodelist_table.item(s);

                            NodeList element = fstNode.getChildNodes();
                            // A list element with no children sets the fee to null, so no fare
                            // dialog appears.
                            if (element.getLength() == 0) {
                                orderDetails.deliveryFee = null;
                            } else {

                                for (int i22 = 0; i22 < element.getLength(); i22++) {
                                    // Whitespace text and other non-element children are skipped.
                                    if (element.item(i22).getNodeType() != Node.ELEMENT_NODE) {
                                        continue;
                                    }
                                    Element fstNmElmn_1 = (Element) element.item(i22);


                                    // Only the first TotalPrice under this child is read.
                                    Node element_1 = fstNmElmn_1.getElementsByTagName("TotalPrice").item(0);
                                    String headerString1 = "";
                                    if (element_1 != null && element_1.hasChildNodes()) {
                                        Node firstChild = element_1.getFirstChild();
                                        // All text children are joined, so text nodes "12." and
                                        // "50" give "12.50"; a TotalPrice with no children leaves
                                        // headerString1 as "".
                                        while (firstChild != null) {

                                            if (firstChild.getNodeType() == Node.TEXT_NODE) {
                                                strbuild2.append(firstChild.getNodeValue());

                                            }
                                            firstChild = firstChild.getNextSibling();

                                        }
                                        headerString1 = strbuild2.toString();
                                        strbuild2.setLength(0);
                                    }
                                    // A child without TotalPrice sets the fee to "", which later
                                    // skips the dialog but still styles the order as completed.
                                    orderDetails.deliveryFee = headerString1.toString();
                                    System.out.println("DeliveryDriverfee " + orderDetails.deliveryFee);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the request, read or parse leaves the fee null, so
                        // completion continues without a fare dialog.
                        e.printStackTrace();
                        orderDetails.deliveryFee = null;
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                    // There are three outcomes: a non-empty fee opens the fare dialog, while an
                    // empty fee or a null fee style the completed step at once.
                    if (orderDetails.deliveryFee != null) {
                        if (!orderDetails.deliveryFee.equalsIgnoreCase("")) {
                            // The dialog is not cancelable, so the completed styling in the DONE
                            // handler runs only when DONE is pressed.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(orderDetails);

                            alertDialogBuilder.setMessage("You have earned " + orderDetails.currency + orderDetails.deliveryFee + " for this Delivery");
                            alertDialogBuilder.setNegativeButton("DONE",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // DONE applies the same completed styling that the
                                            // no-fee paths get, plus the step and button styling
                                            // from the end of this branch, because the early
                                            // return below skips that block.
                                            dialog.cancel();
                                            orderDetails.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                                            orderDetails.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                                            orderDetails.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                                            orderDetails.stepThreeButton.setTextColor(Color.WHITE);
                                            orderDetails.stepTwoButton.setTextColor(Color.BLACK);
                                            orderDetails.cancelButton2.setVisibility(View.GONE);
                                            orderDetails.orderStatus = AppState.slotv;
                                            String formattedTime = orderDetails.formatTime(timeSlot);

                                            orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                                            orderDetails.assignedRow.setVisibility(View.VISIBLE);
                                            orderDetails.detailsRow.setVisibility(View.VISIBLE);

                                            orderDetails.completedBy.setText(orderDetails.employeeName);
                                            orderDetails.completedTime.setText(formattedTime);
                                            // A negative compareTimes result between the order
                                            // time and the formatted completion time colors the
                                            // completion row red; zero or positive colors it
                                            // green.
                                            if (NotificationsClass.compareTimes(orderDetails.orderTime, formattedTime) < 0) {
                                                orderDetails.completedBy.setTextColor(Color.RED);
                                                orderDetails.completedTime.setTextColor(Color.RED);
                                                orderDetails.completedText.setTextColor(Color.RED);
                                            } else {

                                                orderDetails.completedBy.setTextColor(Color.GREEN);
                                                orderDetails.completedTime.setTextColor(Color.GREEN);
                                                orderDetails.completedText.setTextColor(Color.GREEN);
                                            }

                                            // These backgrounds and text colors replace the ones
                                            // set at the top of this handler, leaving step three
                                            // marked as current.
                                            orderDetails.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                            orderDetails.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                                            orderDetails.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                            orderDetails.stepThreeButton.setTextColor(Color.TRANSPARENT);
                                            orderDetails.stepOneButton.setTextColor(Color.TRANSPARENT);
                                            orderDetails.stepTwoButton.setTextColor(Color.TRANSPARENT);

                                            // The Collect Money and alt buttons get the same green
                                            // style, with 40 px of horizontal padding.
                                            orderDetails.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                                            orderDetails.collectMoneyButton.setText("Collect Money");
                                            orderDetails.collectMoneyButton.setTextColor(Color.WHITE);
                                            orderDetails.collectMoneyButton.setPadding(40, 0, 40, 0);

                                            orderDetails.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                                            orderDetails.altButton.setTextColor(Color.WHITE);
                                            orderDetails.altButton.setPadding(40, 0, 40, 0);

                                        }
                                    });


                            AlertDialog dialog = alertDialogBuilder.create();
                            dialog.setTitle("FARE SUMMARY");
                            dialog.setCancelable(false);
                            dialog.show();
                            dialog.getWindow().getAttributes();

                            // The message view is looked up after show(), when the dialog's layout
                            // exists, so that the fare text can be enlarged and centered.
                            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                            textView.setTextSize(20);
                            textView.setGravity(Gravity.CENTER);
                            // The loader is hidden here because this return skips both the hide at
                            // the end of onResponse and the shared styling block below.
                            loader.hide();
                            return;
                        }
                        else {
                            // Empty-fee path: the completed styling is applied without a dialog.
                            orderDetails.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                            orderDetails.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                            orderDetails.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                            orderDetails.stepThreeButton.setTextColor(Color.WHITE);
                            orderDetails.stepTwoButton.setTextColor(Color.BLACK);
                            orderDetails.cancelButton2.setVisibility(View.GONE);
                            orderDetails.orderStatus = AppState.slotv;
                            String formattedTime = orderDetails.formatTime(timeSlot);

                            orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                            orderDetails.assignedRow.setVisibility(View.VISIBLE);
                            orderDetails.detailsRow.setVisibility(View.VISIBLE);

                            orderDetails.completedBy.setText(orderDetails.employeeName);
                            orderDetails.completedTime.setText(formattedTime);
                            // Same red or green rule as in the DONE handler.
                            if (NotificationsClass.compareTimes(orderDetails.orderTime, formattedTime) < 0) {
                                orderDetails.completedBy.setTextColor(Color.RED);
                                orderDetails.completedTime.setTextColor(Color.RED);
                                orderDetails.completedText.setTextColor(Color.RED);
                            } else {

                                orderDetails.completedBy.setTextColor(Color.GREEN);
                                orderDetails.completedTime.setTextColor(Color.GREEN);
                                orderDetails.completedText.setTextColor(Color.GREEN);
                            }
                        }
                    }
                    else {
                        // Null-fee path, reached after a failed or empty billing lookup; the
                        // styling matches the empty-fee path.
                        orderDetails.stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);
                        orderDetails.stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);
                        orderDetails.stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                        orderDetails.stepThreeButton.setTextColor(Color.WHITE);
                        orderDetails.stepTwoButton.setTextColor(Color.BLACK);
                        orderDetails.cancelButton2.setVisibility(View.GONE);
                        orderDetails.orderStatus = AppState.slotv;
                        String formattedTime = orderDetails.formatTime(timeSlot);

                        orderDetails.assignedLabel.setVisibility(View.VISIBLE);
                        orderDetails.assignedRow.setVisibility(View.VISIBLE);
                        orderDetails.detailsRow.setVisibility(View.VISIBLE);

                        orderDetails.completedBy.setText(orderDetails.employeeName);
                        orderDetails.completedTime.setText(formattedTime);
                        if (NotificationsClass.compareTimes(orderDetails.orderTime, formattedTime) < 0) {
                            orderDetails.completedBy.setTextColor(Color.RED);
                            orderDetails.completedTime.setTextColor(Color.RED);
                            orderDetails.completedText.setTextColor(Color.RED);
                        } else {

                            orderDetails.completedBy.setTextColor(Color.GREEN);
                            orderDetails.completedTime.setTextColor(Color.GREEN);
                            orderDetails.completedText.setTextColor(Color.GREEN);
                        }
                    }

                    // Runs only on the empty-fee and null-fee paths. It replaces the step
                    // backgrounds set above with the done and current circles and restyles the
                    // Collect Money and alt buttons.
                    orderDetails.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    orderDetails.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    orderDetails.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                    orderDetails.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.stepOneButton.setTextColor(Color.TRANSPARENT);
                    orderDetails.stepTwoButton.setTextColor(Color.TRANSPARENT);

                    orderDetails.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    orderDetails.collectMoneyButton.setText("Collect Money");
                    orderDetails.collectMoneyButton.setTextColor(Color.WHITE);
                    orderDetails.collectMoneyButton.setPadding(40,0,40,0);

                    orderDetails.altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    orderDetails.altButton.setTextColor(Color.WHITE);
                    orderDetails.altButton.setPadding(40,0,40,0);
                }
            }
        }
        // Reached by non-200 replies, by the confirm branch and by both no-dialog completion
        // paths.
        loader.hide();
    }

    @Override
    public void onFailure(Call<OrderRestaurantResponse> call, Throwable t) {
        // Only an IOException, such as no connectivity, gets the retry dialog; any other throwable
        // just hides the loader and leaves the screen as it was.
        if (t instanceof IOException) {
            LayoutInflater factory = LayoutInflater.from(orderDetails);
            // The layout is inflated with no parent because the dialog supplies its own container.
            final View view = factory.inflate(R.layout.toast_alert, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(orderDetails);
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setCancelable(false);
            TextView dialogButton = (TextView) view.findViewById(R.id.retry);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView errorText = (TextView) view.findViewById(R.id.ErrorMessage);
            // The layout's image is hidden and its retry button shown, so the dialog reads as a
            // plain retry prompt.
            image.setVisibility(View.GONE);
            dialogButton.setVisibility(View.VISIBLE);
            errorText.setText("No internet! Please try again.");
            errorText.setTextColor(Color.parseColor("#000000"));
            // The dialog is created before the listener is attached so that the listener can
            // dismiss it.
            final AlertDialog retryDialog = alertDialogBuilder.create();
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // preventing double, using threshold of 2000 ms
                    long currentTime = SystemClock.elapsedRealtime();
                    // lastClickTime lives on the activity, not on the dialog. For example, after a
                    // click at 10,000 ms, a click at 11,500 ms is ignored, while one at 12,100 ms
                    // goes through and becomes the new mark.
                    if (currentTime - orderDetails.lastClickTime < 2000) {
                        return;
                    }
                    else {
                        orderDetails.lastClickTime = SystemClock.elapsedRealtime();
                    }

                    // When offline the dialog stays open, so the user can press retry again.
                    boolean online = NetworkUtils.isOnline(orderDetails);

                    if (online) {
                        retryDialog.dismiss();
                        // The same status is sent again, so a retry repeats the confirm or
                        // complete request.
                        orderDetails.updateOrderStatus(status);

                    } else {
                        Toast.makeText(orderDetails, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The dialog is kept in the activity's dialog field before it is shown.
            orderDetails.dialog = retryDialog;
            orderDetails.dialog.show();
        }
        // The loader is hidden for every failure, whether or not a retry dialog was shown.
        loader.hide();
    }
}
