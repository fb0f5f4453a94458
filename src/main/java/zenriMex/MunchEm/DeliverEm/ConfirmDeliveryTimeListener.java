/*
 * Runs when the Confirm button of the same-day delivery time dialog is pressed. It takes the
 * minute count chosen on the seekbar and adds it to the current time to get the confirmation time.
 * It then compares that time with the time the customer requested, built from the owner's
 * deliveryDate2 and orderTime. When the two times are under an hour apart, it writes the confirmed
 * time into the owner's label and marks the order Confirmed. Otherwise it opens a YES/NO popup
 * that hands the chosen Calendar on to ServiceDateSetListener. All state is read from and written
 * to the NotificationsClass reached through outer.owner.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConfirmDeliveryTimeListener implements DialogInterface.OnClickListener{

    public final OrderConfirmClickListener outer;
    /**
     * Holds the same object as outer, since the constructor assigns both from one argument.
     */
    public final OrderConfirmClickListener listener;
    /**
     * The seekbar label from the time dialog. Its text starts with the minute count, for example
     * "15 Minutes", and onClick reads the minutes from that text.
     */
    public final  TextView minutesLabel;

    public ConfirmDeliveryTimeListener(OrderConfirmClickListener orderConfirmClickListener, TextView minutesLabel) {
        outer = orderConfirmClickListener;
        listener = orderConfirmClickListener;
        this.minutesLabel = minutesLabel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the seekbar dialog first, so any popup opened below is the only dialog left on
        // screen.
        dialog.cancel();
        // Both this format and the order string built below use yyyy-MM-dd, so the requested time
        // and the confirmation time parse the same way. The hh:mm a pattern means the orderTime
        // must be 12-hour text with AM/PM.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // Uses the default locale and puts the month first. It is used only for the text of the
        // popup message.
        SimpleDateFormat date1 =  new SimpleDateFormat("MM-dd-yyyy hh:mm a");

        String seekbarText = minutesLabel.getText().toString();
        // The first space-separated token is the number of minutes. Because this and the parse
        // below come before the try block, a label that does not start with an integer throws out
        // of onClick.
        String[] minuteSpacing = seekbarText.split(" ");
        System.out.println("Formated date " + null);
        System.out.println("Device TIME");
        // c becomes now plus the chosen minutes, so at 7:00 PM with "15 Minutes" it holds 7:15 PM.
        // The same Calendar is later passed to ServiceDateSetListener.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, Integer.parseInt(minuteSpacing[0]));
        // deliveryDate2 must be at least 10 characters and start with yyyy-MM-dd. Together with the
        // orderTime this gives, for example, "2024-05-10 07:30 PM".
        String OrderDeliveryDateandTime = outer.owner.deliveryDate2.substring(0, 10) + " " + outer.owner.orderTime;
        // Formatting and then parsing with a minute-precision pattern drops the seconds, so diff
        // below is always a whole number of minutes.
        String ConfirmationDateandTime = dateFormat2.format(c.getTime());
        System.out.println("OrderDeliveryDateandTime "+ OrderDeliveryDateandTime);
        System.out.println("ConfirmationDateandTime "+ ConfirmationDateandTime);
        Date OrderdateObj;

        try
        {
            OrderdateObj = dateFormat2.parse(OrderDeliveryDateandTime);
            Date ConfirmationdateObj  = dateFormat2.parse(ConfirmationDateandTime);
            // diff is positive when the requested time is later than the confirmation time, and
            // negative when it is earlier.
            long diff = OrderdateObj.getTime() - ConfirmationdateObj.getTime();
            // Java's / and % truncate toward zero, so each part keeps the sign of diff. For
            // example, a diff of 105 minutes gives diffDays 0, diffHours 1 and diffMinutes 45, and
            // a diff of -30 minutes gives diffMinutes -30.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long month = diffDays /30;
            System.out.println("diffMinutes " + diffMinutes);
            System.out.println("diffHours " + diffHours);
            System.out.println("diffDays " + diffDays);
            System.out.println("month " + month);

            // A gap of one whole day or more in either direction asks the user before confirming.
            // The popup is not cancelable, so only YES or NO can close it.
            if (Math.abs(diffDays) > 0)
            {
                System.out.println("diffDays POPUP");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(outer.owner);
                alertDialogBuilder
                        .setMessage("Customer requested delivery at " + date1.format(OrderdateObj) + " are you sure you want confirm for " + date1.format(ConfirmationdateObj) + "?")
                        .setPositiveButton("YES", new ServiceDateSetListener(this, timeFormat2, c))
                        .setNegativeButton("NO", new DialogCancelListener(this))
                        .setCancelable(false).show();
            }
            else if (Math.abs(diffHours) > 0)
            {
                // Reached when the times are less than a day apart but at least a whole hour apart
                // either way. For example, requested 9:00 PM against 7:15 PM gives diffHours 1.
                System.out.println("diffHours POPUP");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(outer.owner);
                alertDialogBuilder
                        .setMessage("Customer requested delivery at " + date1.format(OrderdateObj) + " are you sure you want confirm for " + date1.format(ConfirmationdateObj) + "?")
                        .setPositiveButton("YES", new ServiceDateSetListener(this, timeFormat2, c))
                        .setNegativeButton("NO", new DialogCancelListener(this))
                        .setCancelable(false).show();
            }else if (diffMinutes <= 0)
            {   System.out.println("service2");
                // groupName is used here to hold the confirmed time text. The "Deliver by"
                // label below reads it from this field.
                outer.owner.groupName = timeFormat2.format(c.getTime());
                // Reached when the times are in the same hour and the confirmation is at or after
                // the requested time, for example requested 7:00 PM and confirming for 7:15 PM
                // gives -15. The order is confirmed with no popup. confirmedDate takes the
                // yyyy-MM-dd day that OrderConfirmClickListener stored in deliveryDay.
                outer.owner.confirmedDate = outer.owner.deliveryDay;
                System.out.println("UserTime " + outer.owner.groupName);
                Display deliveryDisplay = outer.owner.getWindowManager().getDefaultDisplay();
                Point deliverySize = new Point();
                deliveryDisplay.getSize(deliverySize);
                // Both the width <= 400 branch and the wider branch carry out the same label
                // update and status change.
                if (deliverySize.x <= 400)
                {
                    // The label is rewritten only when orderDateTime has text. The order is marked
                    // Confirmed in both cases.
                    if (!(outer.owner.orderDateTime == null || outer.owner.orderDateTime.equalsIgnoreCase("")))
                    {
                        try
                        {
                            // orderDateTime is expected to look like "<time...>@ <date>". The
                            // first 5 characters of the part before "@ " are the hh:mm time. Any
                            // other shape throws, which only skips the label update.
                            String[] orderdates = outer.owner.orderDateTime.split("@ ");
                            // For "07:45 PM @ 2024-05-10", splitting gives "07:45 PM " and
                            // "2024-05-10", so the placed time is "07:45". Text without "@ "
                            // leaves no orderdates[1], and the exception is swallowed below.
                            String orderplacedtime = (orderdates[0].substring(0, 5));
                            String orderplaceddate = orderdates[1];
                            // entityType "Delivery", in any case, gets the "Deliver by:" prefix.
                            // Any other entityType is shown as its own prefix. Html.fromHtml
                            // renders the line break and the smaller "Placed" line.
                            if (outer.owner.entityType.equalsIgnoreCase("Delivery"))
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + "Deliver by: " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                            else
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + outer.owner.entityType + ": " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                        }
                        catch (Exception e)
                        {
                        }
                        // This is called after the try/catch, so a malformed orderDateTime still
                        // lets the order be confirmed.
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                    else
                    {
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                }
                else
                {
                    if (!(outer.owner.orderDateTime == null || outer.owner.orderDateTime.equalsIgnoreCase("")))
                    {
                        try
                        {
                            String[] orderdates = outer.owner.orderDateTime.split("@ ");
                            String orderplacedtime = (orderdates[0].substring(0, 5));
                            String orderplaceddate = orderdates[1];
                            if (outer.owner.entityType.equalsIgnoreCase("Delivery"))
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + "Deliver by: " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                            else
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + outer.owner.entityType + ": " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                        }
                        catch (Exception e)
                        {
                        }
                        // The status update follows the label attempt here as well, matching the
                        // narrow-screen branch.
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                    else
                    {
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                }
            }
            else if (Math.abs(diffMinutes) < 60)
            {
                // Reached for a positive diffMinutes in the same hour, for example requested 7:30
                // PM and confirming for 7:15 PM gives 15. It confirms with the same steps as the
                // branch above.
                System.out.println("service1");
                outer.owner.groupName = timeFormat2.format(c.getTime());
                outer.owner.confirmedDate = outer.owner.deliveryDay;
                System.out.println("UserTime " + outer.owner.groupName);
                Display deliveryDisplay = outer.owner.getWindowManager().getDefaultDisplay();
                Point deliverySize = new Point();
                deliveryDisplay.getSize(deliverySize);
                if (deliverySize.x <= 400)
                {
                    if (!(outer.owner.orderDateTime == null || outer.owner.orderDateTime.equalsIgnoreCase("")))
                    {
                        try
                        {
                            String[] orderdates = outer.owner.orderDateTime.split("@ ");
                            String orderplacedtime = (orderdates[0].substring(0, 5));
                            String orderplaceddate = orderdates[1];
                            if (outer.owner.entityType.equalsIgnoreCase("Delivery"))
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + "Deliver by: " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                            else
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + outer.owner.entityType + ": " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        // The status update runs whether or not the label update above succeeded.
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                    else
                    {
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                }
                else
                {

                    if (!(outer.owner.orderDateTime == null || outer.owner.orderDateTime.equalsIgnoreCase("")))
                    {
                        try
                        {
                            String[] orderdates = outer.owner.orderDateTime.split("@ ");
                            String orderplacedtime = (orderdates[0].substring(0, 5));
                            String orderplaceddate = orderdates[1];
                            if (outer.owner.entityType.equalsIgnoreCase("Delivery"))
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + "Deliver by: " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                            else
                            {
                                outer.owner.addressText2.setText(Html.fromHtml("<p align='center'>" + outer.owner.entityType + ": " + outer.owner.groupName + "<br/><small>" + "Placed: " + orderplaceddate + " " + orderplacedtime + "</small></p>"));
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                    else
                    {
                        outer.owner.updateOrderStatus("Confirmed");
                    }
                }
            }
            else
            {
                // The fallback popup uses PopupCancelListener for NO, which closes the popup and
                // sets canConfirm back to true.
                System.out.println("diffMinutes POPUP");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(outer.owner);
                alertDialogBuilder
                        .setMessage("Customer requested delivery at " + date1.format(OrderdateObj) + " are you sure you want confirm for " + date1.format(ConfirmationdateObj) + "?")
                        .setPositiveButton("YES", new ServiceDateSetListener(this, timeFormat2, c))
                        .setNegativeButton("NO", new PopupCancelListener(this))
                        .setCancelable(false).show();
            }
        }
        catch (Exception e)
        {
        }
    }
}
