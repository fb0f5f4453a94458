/*
 * Handles the confirm button of the schedule dialog. It reads the chosen time and date from two
 * buttons on details, parses the order's placed date out of orderDateTime, and checks the choice
 * against the time shown in deliveryTimeText. A rejected choice shows a toast and leaves the
 * dialog open. An accepted choice cancels the dialog, sets dialogClosed, rewrites addressText2
 * with the chosen time and the placed date and time, and posts "Confirmed" through
 * details.updateOrderStatus. All the state it uses lives on the shared details object reached
 * through the stored listener.
 */
package zenriMex.MunchEm.DeliverEm;

import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks the chosen schedule date and time, refreshes the date label and posts the "Confirmed"
 * status. If the schedule date equals the date taken from orderDateTime, it rejects a chosen
 * time earlier than the time shown in deliveryTimeText.
 */
public class OrderConfirmListener implements View.OnClickListener {
    /**
     * Gives access to the shared details object, whose buttons, text views, dialog and fields this
     * handler reads and writes.
     */
    public final OrderConfirmClickListener listener;

    public OrderConfirmListener(OrderConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // groupName holds the chosen time text, in "hh:mm a" form, and is later shown in the
        // label.
        listener.details.groupName = listener.details.deliveryTimeButton.getText().toString();
        listener.details.confirmedDate = listener.details.deliveryDateButton.getText().toString();
        // Pattern "yyyy-MM-dd" must match confirmedDate, or the parse below throws and nothing
        // is confirmed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The English locale lets the AM/PM marker parse whatever the device language is. The
        // pattern has no date fields, so both parsed times fall on the same epoch day and
        // comparing them compares only the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        dateFormat.format(Calendar.getInstance().getTime());

        // The shown time is the earliest time accepted on the order's own date. It must also be in
        // hh:mm a form, or the parse below throws.
        String Currenttime = listener.details.deliveryTimeText.getText().toString();

        System.out.println("Jordan ");

        try {

            // Expects orderDateTime with a ':' and a " @ " separator, and takes the date, as
            // month/day/year, from whichever side of " @ " holds a '/'. Each split index throws
            // if a piece is missing, and the outer catch then only prints the trace.
            String str[] = listener.details.orderDateTime.split(":");
            String str2[] = str[1].split(" @ ");
            String dateget[] = (str2[0].contains("/") ? str2[0] : str2[1]).split("/");

            // Rebuilds the date as yyyy-MM-dd. For example, orderDateTime "hh:mm AM @ MM/dd/yyyy"
            // gives str[1] "mm AM @ MM/dd/yyyy", then str2 ["mm AM", "MM/dd/yyyy"], then dateget
            // [MM, dd, yyyy]. trim drops any trailing space after the year.
            String CurrentDate = dateget[2].toString().trim() + "-" + dateget[0] + "-" + dateget[1];

            // sreeDate is the order's placed date and todaydate is the chosen date. Both parse to
            // midnight in the default time zone, so equals holds exactly when the calendar days
            // match.
            Date sreeDate = dateFormat.parse(CurrentDate);
            Date todaydate = dateFormat.parse(listener.details.confirmedDate);

            Date serTimeDate = sdf.parse(Currenttime);
            Date userTimeDate = sdf.parse(listener.details.groupName);

            System.out.println("Selecteddate " + sreeDate);
            System.out.println("Todaydate " + todaydate);

            System.out.println("Todaydate " + serTimeDate);
            System.out.println("Todaydate " + userTimeDate);

            // The time check runs only on the order's own date. Any other chosen date, earlier or
            // later, goes to the else branch and is confirmed without comparing times.
            if (sreeDate.equals(todaydate)) {

                // A positive result means the shown time is later than the chosen time. For
                // example, shown 02:00 PM against chosen 01:30 PM gives a toast, while equal times
                // pass.
                if (serTimeDate.compareTo(userTimeDate) > 0) {

                    System.out.println("Todaydate12 " + serTimeDate);
                    System.out.println("Todaydate12 " + userTimeDate);

                    Toast.makeText(
                            listener.details.getApplicationContext(),
                            "You have Selected Past Time", Toast.LENGTH_LONG).show();
                }

                // Returning here skips the cancel, the flag and the status post, so the dialog
                // stays open for another choice.
                if (serTimeDate.compareTo(userTimeDate) > 0) {
                    return;
                } else {

                    // From here the choice is accepted: the dialog closes and dialogClosed is set.
                    listener.details.dialog.cancel();
                    listener.details.dialogClosed = true;

                    Display display = listener.details.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // Width is in pixels. The branches for widths of 400 or less and for wider
                    // displays build the same label, so width does not change the text.
                    int displayWidth = size.x;
                    if (displayWidth <= 400) {
                        if (listener.details.orderDateTime != null && !listener.details.orderDateTime.equalsIgnoreCase("")) {
                            try {
                                // substring(0, 5) keeps "hh:mm" from the time part, and str3[1] is
                                // the placed date. If orderDateTime has no "@ " or is under 5
                                // characters, the code throws. The empty catch swallows it and
                                // leaves the label unchanged, while the status below still posts.
                                String str3[] = listener.details.orderDateTime.split("@ ");
                                String orderTime = str3[0].substring(0, 5);
                                String orderDate = str3[1];
                                // entityType "Delivery", in any case, gives "Deliver by: <time>".
                                // Any other value X gives "X: <time>", with the placed date and
                                // time in small type below. A null entityType throws into the
                                // empty catch.
                                if (listener.details.entityType.equalsIgnoreCase("Delivery")) {
                                    listener.details.addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                                } else {
                                    listener.details.addressText2.setText(Html.fromHtml("<p align='center'>" + listener.details.entityType + ": " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                                }


                            } catch (Exception ex) {

                            }
                        }
                    } else {
                        if (listener.details.orderDateTime != null && !listener.details.orderDateTime.equalsIgnoreCase("")) {
                            try {
                                String str3[] = listener.details.orderDateTime.split("@ ");
                                String orderTime = str3[0].substring(0, 5);
                                String orderDate = str3[1];
                                if (listener.details.entityType.equalsIgnoreCase("Delivery")) {
                                    listener.details.addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                                } else {
                                    listener.details.addressText2.setText(Html.fromHtml("<p align='center'>" + listener.details.entityType + ": " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                                }

                            } catch (Exception ex) {

                            }
                        }
                    }

                    // Posted even when the label update failed, because that failure is swallowed
                    // above.
                    listener.details.updateOrderStatus("Confirmed");
                }
            } else {
                // The chosen date differs from the order's date, so the same close, label and
                // status steps run with no time check.
                listener.details.dialog.cancel();
                listener.details.dialogClosed = true;

                Display display = listener.details.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int displayWidth = size.x;
                if (displayWidth <= 400) {
                    if (listener.details.orderDateTime != null && !listener.details.orderDateTime.equalsIgnoreCase("")) {
                        try {
                            String str3[] = listener.details.orderDateTime.split("@ ");
                            String orderTime = str3[0].substring(0, 5);
                            String orderDate = str3[1];
                            if (listener.details.entityType.equalsIgnoreCase("Delivery")) {
                                listener.details.addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                            } else {
                                listener.details.addressText2.setText(Html.fromHtml("<p align='center'>" + listener.details.entityType + ": " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                            }


                        } catch (Exception ex) {

                        }
                    }
                } else {
                    if (listener.details.orderDateTime != null && !listener.details.orderDateTime.equalsIgnoreCase("")) {
                        try {
                            String str3[] = listener.details.orderDateTime.split("@ ");
                            String orderTime = str3[0].substring(0, 5);
                            String orderDate = str3[1];
                            if (listener.details.entityType.equalsIgnoreCase("Delivery")) {
                                listener.details.addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                            } else {
                                listener.details.addressText2.setText(Html.fromHtml("<p align='center'>" + listener.details.entityType + ": " + listener.details.groupName + "<br/><small>Placed: " + orderDate + " " + orderTime + "</small></p>"));
                            }
                        } catch (Exception ex) {

                        }
                    }
                }

                listener.details.updateOrderStatus("Confirmed");
            }

        } catch (Exception e) {
            // Split and parse failures happen before the dialog is cancelled, so the dialog stays
            // open and no status is posted. A null orderDateTime also ends here.
            e.printStackTrace();
        }
    }
}
