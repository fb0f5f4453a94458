/*
 * Confirms the schedule from a dialog button, with no check against the shown time. It formats the
 * calendar's time into details.groupName, copies deliveryDay into confirmedDate and logs the time.
 * It then rewrites addressText2 with that time and the order's placed date and time, and posts
 * "Confirmed" through details.updateOrderStatus. The dialog and the button index passed in are not
 * read.
 */
package zenriMex.MunchEm.DeliverEm;

import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;

import app.util.DebugLog;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ServiceDateSetListener implements DialogInterface.OnClickListener{
    /**
     * Every field and view this handler touches is reached through confirm.listener.details.
     */
    public final ConfirmDeliveryTimeListener confirm;
    /**
     * Its pattern decides the time text stored in groupName and shown in the label.
     */
    public final SimpleDateFormat format;
    /**
     * Kept by reference and read only when the button is clicked, so the time used is whatever the
     * calendar holds at that moment.
     */
    public final Calendar calendar;

    /**
     * Nothing is checked for null here. A null format or calendar fails at click time, outside any
     * try.
     */
    public ServiceDateSetListener(ConfirmDeliveryTimeListener confirm, SimpleDateFormat sdf, Calendar calendar) {
        this.confirm = confirm;
        this.format = sdf;
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        System.out.println("service3");
        confirm.listener.details.groupName = format.format(calendar.getTime());
        // The schedule date always falls back to deliveryDay. Any date picked elsewhere is not read
        // here.
        confirm.listener.details.confirmedDate = confirm.listener.details.deliveryDay;
        PrintStream out = System.out;
        DebugLog.appendAndPrint(DebugLog.newBuilder("UserTime "), confirm.listener.details.groupName, out);

        Display display = confirm.listener.details.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The branches for widths of 400 pixels or less and for wider displays set the same label,
        // so width does not change the outcome.
        int displayWidth = size.x;
        if (displayWidth <= 400) {
            if (confirm.listener.details.orderDateTime != null && !confirm.listener.details.orderDateTime.equalsIgnoreCase("")) {
                try {
                    // For orderDateTime "hh:mm AM @ MM/dd/yyyy", str3[0].substring(0, 5) gives
                    // "hh:mm" and str3[1] gives "MM/dd/yyyy". Missing "@ " or text under 5
                    // characters throws into the empty catch, and the label keeps its old text.
                    String str3[] = confirm.listener.details.orderDateTime.split("@ ");
                    String orderTime = str3[0].substring(0, 5);
                    String orderDate = str3[1];
                    // A case-insensitive "Delivery" gives "Deliver by: <time>". Any other
                    // entityType X gives "X: <time>", and a null entityType throws into the empty
                    // catch.
                    if (confirm.listener.details.entityType.equalsIgnoreCase("Delivery")) {
                        confirm.listener.details.addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: " + confirm.listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                    } else {
                        confirm.listener.details.addressText2.setText(Html.fromHtml("<p align='center'>" + confirm.listener.details.entityType + ": " + confirm.listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                    }

                } catch (Exception ex) {

                }
            }
        } else {
            if (confirm.listener.details.orderDateTime != null && !confirm.listener.details.orderDateTime.equalsIgnoreCase("")) {
                try {
                    String str3[] = confirm.listener.details.orderDateTime.split("@ ");
                    String orderTime = str3[0].substring(0, 5);
                    String orderDate = str3[1];
                    if (confirm.listener.details.entityType.equalsIgnoreCase("Delivery")) {
                        confirm.listener.details.addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: " + confirm.listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                    } else {
                        confirm.listener.details.addressText2.setText(Html.fromHtml("<p align='center'>" + confirm.listener.details.entityType + ": " + confirm.listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                    }
                } catch (Exception ex) {

                }
            }
        }

        // This posts even when the label update failed or orderDateTime is empty.
        confirm.listener.details.updateOrderStatus("Confirmed");
    }
}
