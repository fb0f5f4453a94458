/*
 * Runs an order-status screen for a delivery driver. Button clicks reach onClick, which checks the
 * orderStatus string and then shows a message, starts a status update or opens a scheduling
 * dialog. On the scheduling path, onClick calls showTimerDialog, which fills the hour, minute,
 * year, month and dayOfMonth fields from orderTime and deliveryDay. That dialog's date and time
 * buttons call showDialog, which reaches onCreateDialog to build pickers from those same fields.
 * Order and driver details live in public fields that must be filled before any button is pressed,
 * because the handlers call methods on them directly.
 */
package zenriMex.MunchEm.DeliverEm;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Geocoder;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MunchEm.activities.DeliverEm_Home;
import zenriMex.MunchEm.services.GetAddressIntentService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NotificationsClass extends Activity implements View.OnClickListener {

    /**
     * Status text compared case-insensitively in onClick; the shown handlers react to Order
     * Received, Claimed, Confirmed and Completed.
     */
    public String orderStatus;
    public Button deliveryTimeButton;
    /**
     * Date and time the order was placed, or empty. When not empty it is split on a single space
     * into a date part and a time part.
     */
    public String orderDateTime;
    public Button deliveryDateButton;
    public Button deliveryTimeText;
    public Button deliveryDateText;
    public Button confirmButton;
    /**
     * Time-picker seed, written by showTimerDialog before any picker can be opened.
     */
    public int minute;
    public TableRow.LayoutParams rowParams;
    public AddressResultReceiver addressReceiver;
    public String assignedDriver;
    public String assignedDriverName;
    public Location currentLocation;
    public String assignedUserId;
    public String confirmedBy2;
    public TextView statusText;
    public Button stepOneButton;
    public Button stepTwoButton;
    public Button stepThreeButton;
    public Button cancelButton;
    public Button signatureButton;
    public Button receiptButton;
    public Button pickupButton;
    public Button mapButton;
    /**
     * Holds the time text the user picked in the scheduling dialog. It is used both for the
     * past-time check and in the label text.
     */
    public String groupName;
    public String driverName2;
    public TextView orderedDate;
    public String driverPhone;
    public TableRow statusRow;
    public TextView addressText2;
    public String manualOrder;
    public TextView driverNameTextView;
    public int hour;
    public TextView customerAddress;
    /**
     * Date-picker seeds; month is kept zero-based, as Calendar and DatePickerDialog expect.
     */
    public int year;
    public int month;
    public TextView customerName;
    public int dayOfMonth;
    public TextView customerPhone;
    public String entityType;
    /**
     * Delivery time text: hours:minutes followed by a three-character suffix, because
     * showTimerDialog cuts off the last three characters before splitting on a colon.
     */
    public String orderTime;
    /**
     * The scheduling dialog now showing. Listeners built inside showTimerDialog close it through
     * this field, so it must point at that dialog while it is open.
     */
    public AlertDialog dialog;
    public String confirmedDate;
    /**
     * Raw delivery date; onClick uses only its first ten characters, the yyyy-MM-dd part.
     */
    public String deliveryDate2;
    public String deliveryDay;
    public boolean canConfirm = true;
    /**
     * onPause stops location updates only while this flag is true.
     */
    public Boolean locationSettingsPending = Boolean.FALSE;

    /**
     * Builds and shows a dialog for rescheduling an order. The date and time labels start from
     * deliveryDay and orderTime, and the picker seeds are parsed from the same strings. Confirming
     * compares the chosen time with the original one. If the chosen date is the same day and the
     * time is earlier, the dialog stays open with a warning. Otherwise the dialog closes,
     * addressText2 gets a new label and the status is set to Confirmed. Both deliveryDay and
     * orderTime must be set first, or the parsing below throws before the dialog appears.
     */
    public final void showTimerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationsClass.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.timer_layout_future, null);
        deliveryDateText = (Button) view.findViewById(R.id.Deliverydate);
        deliveryTimeText = (Button) view.findViewById(R.id.Deliverytime);
        deliveryDateButton = (Button) view.findViewById(R.id.Deliverydatebtn);
        deliveryTimeButton = (Button) view.findViewById(R.id.Deliverytimebtn);
        confirmButton = (Button) view.findViewById(R.id.dateConfirm);
        ImageView crossClose = (ImageView) view.findViewById(R.id.closealert);
        crossClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deliveryDateText.setText(deliveryDay);
        deliveryDateButton.setText(deliveryDay);
        deliveryTimeText.setText(orderTime);
        deliveryTimeButton.setText(orderTime);

        // Drops the three-character suffix, then splits on the colon: "09:45 PM" becomes "09:45",
        // so hour is 9 and minute is 45. The hour is kept as written, not converted to 24-hour
        // form.
        String shiftTime = orderTime.substring(0, orderTime.length() - 3);
        String dates = shiftTime;
        String[] splitdate = dates.split(":");
        hour = Integer.valueOf(splitdate[0]);
        minute = Integer.valueOf(splitdate[1]);

        String deliveryDayText = deliveryDay;
         // deliveryDay must be yyyy-MM-dd. Splitting on "-" gives year, month and day, and a month
         // part of "05" is stored as 4 after the next decrement.
         String[] dated = deliveryDayText.split("-");
        year = Integer.valueOf(dated[0]);
        month = Integer.valueOf(dated[1]);
        month = month - 1;
        dayOfMonth = Integer.valueOf(dated[2]);
        // Ids 999 and 111 must match the cases in onCreateDialog, which builds the time and date
        // pickers for them.
        deliveryTimeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(999);
            }
        });
        deliveryDateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDialog(111);
            }
        });
        builder.setView(view);

        // Reads the picked texts back from the buttons, not from the picker fields. Any text the
        // pickers write must therefore go onto these buttons to take effect.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupName = deliveryTimeButton.getText().toString();
                confirmedDate = deliveryDateButton.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                Date todaydate = Calendar.getInstance().getTime();
                String todaydateString = dateFormat.format(todaydate);
                // time1 is the original order time, which deliveryTimeText keeps; the picked time
                // is in groupName. Both are parsed as "hh:mm a" and hold only a time of day.
                String time1 = deliveryTimeText.getText().toString();

                try {
                    Date selecteddate = null;
                    Date todaysDate = null;
                    Date todayTime = null;
                    Date selectedTime = null;
                    // With a placed date, the date-only form of orderDateTime is compared with the
                    // picked date. Without one, both sides come from the picked date, so they are
                    // always equal and the time check always runs.
                    if(!NotificationsClass.this.orderDateTime.equals("")){
                         selecteddate = dateFormat.parse(convertToDateOnly(NotificationsClass.this,orderDateTime));
                         todaysDate = dateFormat.parse(confirmedDate);
                         todayTime = sdf.parse(time1);
                         selectedTime = sdf.parse(groupName);
                    }
                    else {
                         selecteddate = dateFormat.parse(confirmedDate);
                         todaysDate = dateFormat.parse(confirmedDate);
                         todayTime = sdf.parse(time1);
                         selectedTime = sdf.parse(groupName);
                    }

                    System.out.println("Selecteddate " + selecteddate);

                    System.out.println("Todaydate " + todaysDate);
                    System.out.println("Todaydate " + todayTime);
                    System.out.println("Todaydate " + selectedTime);
                    // Same day: the time must not be earlier than the original. Different day: the
                    // time is not checked and the change is accepted.
                    if (selecteddate.equals(todaysDate)) {
                        // An earlier picked time shows a warning and leaves the dialog open, so
                        // the user can pick again.
                        if (todayTime.compareTo(selectedTime) > 0) {

                            System.out.println("Todaydate12 " + todayTime);
                            System.out.println("Todaydate12 " + selectedTime);
                            Toast.makeText(getApplicationContext(), "You have Selected Past Time", Toast.LENGTH_LONG).show();
                        }
                        if (todayTime.compareTo(selectedTime) > 0) {
                        } else {
                            dialog.cancel();

                            // Screen width in pixels decides which branch builds the label. Both
                            // branches produce the same text from entityType, groupName,
                            // confirmedDate and orderDateTime.
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            if (width <= 400) {
                                // Without a placed date, the label reads entityType, then the
                                // picked time and date, for example "Delivery: 10:30 AM" followed
                                // by the date.
                                if(orderDateTime.equals("")){
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    } else {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    }
                                }
                                else{
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        // Only Delivery entities get a label here. It is HTML
                                        // showing the original orderTime, not the picked one, plus
                                        // the placed time.
                                        String[] strDate = orderDateTime.split(" ");
                                        String hour = strDate[1];
                                        String ordearDate = strDate[0];
                                        // A placed time of exactly 00:00:00 is shown as "12:00AM"
                                        // followed by the date part, instead of the raw string.
                                        if (!hour.equalsIgnoreCase("00:00:00")) {
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                    "<small>Placed: "+orderDateTime+"</small></p>"));
                                        }
                                        else{
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                    "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));
                                        }
                                    }
                                }

                            } else {
                                if (orderDateTime.equals("")) {
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    } else {
                                        addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                    }
                                }
                                else {
                                    if (entityType.equalsIgnoreCase("Delivery")) {
                                        String[] strDate = orderDateTime.split(" ");
                                        String hour = strDate[1];
                                        String ordearDate = strDate[0];
                                        if (!hour.equalsIgnoreCase("00:00:00")) {
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                    "<small>Placed: "+orderDateTime+"</small></p>"));
                                        }
                                        else{
                                            addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +

                                                    "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));

                                        }

                                    }
                                }
                            }
                            // The status changes only after the label is written and the dialog
                            // has closed.
                            setStatus(NotificationsClass.this, "Confirmed");
                        }
                    } else {
                        // The picked day differs from the placed day, so the dialog closes without
                        // a time check and canConfirm is set back to true.
                        dialog.cancel();
                        canConfirm = true;
                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        if (width <= 400) {
                            if(orderDateTime.equals("")){
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                } else {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                }
                            }
                            else{
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    String[] strDate = orderDateTime.split(" ");
                                    String hour = strDate[1];
                                    String ordearDate = strDate[0];
                                    if (!hour.equalsIgnoreCase("00:00:00")) {
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                "<small>Placed: "+orderDateTime+"</small></p>"));
                                    }
                                    else{
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +

                                                "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));

                                    }

                                }
                            }
                        }
                        else {
                            if (orderDateTime.equals("")) {
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                } else {
                                    addressText2.setText(entityType + ": " + groupName + " " + confirmedDate);
                                }
                            }
                            else {
                                if (entityType.equalsIgnoreCase("Delivery")) {
                                    String[] strDate = orderDateTime.split(" ");
                                    String hour = strDate[1];
                                    String ordearDate = strDate[0];
                                    if (!hour.equalsIgnoreCase("00:00:00")) {
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                "<small>Placed: "+orderDateTime+"</small></p>"));
                                    }
                                    else{
                                        addressText2.setText(Html.fromHtml("<p align='center'>Deliver by: "+orderTime +"<br/>" +
                                                "<small>Placed: 12:00AM " + ordearDate + "</small></p>"));

                                    }

                                }
                            }
                        }

                        // Same outcome as the same-day branch once the time check has passed.
                        setStatus(NotificationsClass.this, "Confirmed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The dialog is created after all listeners are attached. The listeners read the dialog
        // field only when clicked, by which time this assignment has run.
        dialog = builder.create();
        // Back and outside taps cannot close the dialog; only the close icon or a successful
        // confirm does.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Turns a date string into the "/Date(millis)/" text form. Strings containing "T" are read
     * with a time part, others as a bare date in the default time zone. For example, a parse
     * giving 1000 ms returns "/Date(19801000)/".
     */
    public String toJsonDate(String date) {
        DateFormat formatter;
        if (date.contains("T")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }

        Date today = null;
        try {

            today = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("Today is " + today.getTime());
        String sDate = "/Date(" + (today.getTime() + 19800000L) + ")/";// Adds a fixed offset of 5h30m
        return sDate;
    }

    /**
     * Asks GetAddressIntentService to reverse-geocode currentLocation and passes addressReceiver
     * along for the reply. When no Geocoder backend exists on the device, it shows a toast and
     * starts nothing.
     */
    public final void fetchCurrentAddress() {
        if (!Geocoder.isPresent()) {
            Toast.makeText(this, "Can't find current address, ", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GetAddressIntentService.class);
        // The extras carry the receiver and location under the keys "add_receiver" and
        // "add_location". currentLocation should be set before this call.
        intent.putExtra("add_receiver", addressReceiver);
        intent.putExtra("add_location", currentLocation);
        startService(intent);

    }

    /**
     * Parses a yyyy-MM-dd string, zeroes the time fields, switches the calendar to GMT and then
     * reads epoch millis. An unparsable string is printed and the method returns 0.
     */
    public final long dateToGmtMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long gmtTimeInMillis = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(dateString));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
            gmtTimeInMillis = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gmtTimeInMillis;
    }

    /**
     * super finishes this screen; DeliverEm_Home is then started explicitly, so Back always leads
     * to the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent2 = new Intent(getApplicationContext(), DeliverEm_Home.class);
        startActivity(intent2);
    }

    /**
     * Routes the three status buttons by view id. Each branch checks orderStatus first, and most
     * branches only show a toast explaining why no change is allowed.
     */
    @Override
    public void onClick(View v) {

        System.out.println("STATE VALUE :" + orderStatus);
        switch (v.getId()) {
            case R.id.confirmed_button:

                // A Confirmed or Completed order cannot be confirmed again; any other status falls
                // through to scheduling.
                if (orderStatus.equalsIgnoreCase("Confirmed")) {
                    Toast.makeText(getBaseContext(), "Already Order is Confirmed", Toast.LENGTH_LONG).show();
                } else if (orderStatus.equalsIgnoreCase("Completed")) {
                    Toast.makeText(getBaseContext(), "You can not change the Completed  Order to Confirmed ", Toast.LENGTH_LONG).show();

                } else {
                    System.out.println("Order_time " + orderTime);
                    System.out.println("Order_time " + deliveryDate2);
                    // Keeps only the date part of deliveryDate2, so the string comparison below
                    // works on yyyy-MM-dd text.
                    deliveryDay = deliveryDate2.substring(0, 10);
                    System.out.println("Order_time " + deliveryDay);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date todaydate = Calendar.getInstance().getTime();
                    String todaydateString = dateFormat.format(todaydate);
                    System.out.println("Order_time " + todaydateString);
                    try {
                        // Zero-padded yyyy-MM-dd strings sort the same way as the dates they name.
                        // A negative result therefore means the delivery day is after today.
                        int i = todaydateString.compareTo(deliveryDay);

                        // For a future day with no driver name or phone, the reschedule dialog
                        // opens. Once both are known, the order is confirmed directly for
                        // deliveryDay.
                        if (i < 0) {
                            if (TextUtils.isEmpty(driverName2) || TextUtils.isEmpty(driverPhone)) {
                                showTimerDialog();
                            } else {
                                confirmedDate = deliveryDay;
                                updateOrderStatus("Confirmed");
                            }

                        } else {
                            // For today or an earlier day, showDeliveryDialog is used instead of
                            // the timer dialog, under the same driver-details rule.
                            if (TextUtils.isEmpty(driverName2) || TextUtils.isEmpty(driverPhone)) {
                                showDeliveryDialog();
                            } else {
                                confirmedDate = deliveryDay;
                                updateOrderStatus("Confirmed");
                            }
                        }

                    } catch (Exception e) {

                    }
                }

                break;

            // Completing is allowed only from Confirmed. Order Received and Claimed are stopped by
            // the first two checks, and any other status is reported as already completed.
            case R.id.completed_button:

                if (orderStatus.equalsIgnoreCase("Order Received")) {

                    Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();
                } else if (orderStatus.equalsIgnoreCase("Claimed")) {
                    Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();

                } else if (orderStatus.equalsIgnoreCase("Confirmed") || orderStatus.equalsIgnoreCase("Claimed")) {
                    // Needs assignedDriver, confirmedBy2 and assignedUserId to be non-empty and
                    // assignedDriverName to be empty. These fields must not be null here, because
                    // equalsIgnoreCase is called on them.
                    if (!assignedDriver.equalsIgnoreCase("") && !confirmedBy2.equalsIgnoreCase("")
                            && !assignedUserId.equalsIgnoreCase("") && assignedDriverName.equalsIgnoreCase("")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setMessage("Would you like to make Complete this Order?");
                                    //Set OK Button
                                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {


                                            // Manual orders send the Completed status through
                                            // sendStatusUpdate; all other orders go through
                                            // updateOrderStatus.
                                            if (manualOrder.equalsIgnoreCase("Yes")) {
                                                //order Completed for manual order
                                                sendStatusUpdate(NotificationsClass.this, "Completed");
                                            } else {
                                                updateOrderStatus("Completed");
                                            }


                                        }
                                    });
                                    //Set Cancel Button
                                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.cancel();

                                        }
                                    });

                                    // Show the alert
                                    builder.show();

                    } else {
                        // Shown when the driver-assignment fields do not meet the condition above,
                        // and no status change is made.
                        Toast.makeText(getBaseContext(), "Please Picked-Up the order to Complete", Toast.LENGTH_SHORT).show();
                    }
                } else if (orderStatus.equalsIgnoreCase("Order Received")) {
                    Toast.makeText(getBaseContext(), "Order is not Confirmed", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getBaseContext(), "Already Order Completed ", Toast.LENGTH_LONG).show();
                }
                break;
            // This button never changes the status; it only tells the user whether the order is
            // already Received.
            case R.id.received_button:

                if (orderStatus.equalsIgnoreCase("Order Received")) {
                    Toast.makeText(getBaseContext(), "Already Order Received", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseContext(), "You can not change the Confirmed/Completed Order to Received state", Toast.LENGTH_LONG).show();
                }
                break;


        }
    }

    /**
     * Builds the pickers for the ids that showTimerDialog passes to showDialog, seeded from the
     * hour, minute, year, month and dayOfMonth fields. The Activity caches dialogs made this way,
     * so this runs only the first time each id is shown. Later showings reuse the same picker.
     * Other ids get null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // The false argument gives a 12-hour picker; TimePickerDialog still reads the hour
                // argument as hour of day.
                return new TimePickerDialog(this, timeSetListener, hour, minute, false);
            case 111:
                return new DatePickerDialog(this, dateSetListener, year,month, dayOfMonth);

        }
        return null;
    }


    /**
     * Location updates are stopped on pause only when locationSettingsPending is set; otherwise
     * pausing leaves them as they are.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Stop location updates while paused
        if (locationSettingsPending) {
            stopLocationUpdates();

        }
    }


}
