/*
 * Handles taps on the host's online toggle, turning a switch-on into a check-in flow and reverting
 * any switch-off. It first checks that start and end times are filled in. It then compares the
 * current time with that window at minute precision. Inside the window it goes straight to the
 * check-in details dialog. Outside it asks for confirmation first. All state lives on the activity
 * reached through host.outer: the toggle, the time fields, and the dialog views that each branch
 * writes back onto it.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfDriver;
import zenriMex.MunchEm.DeliverEm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Clock in clicks listener
 */

public class CheckInClickListener implements View.OnClickListener {
    /**
     * Task whose outer activity owns every view and field this listener reads or replaces; it is
     * set once in the constructor.
     */
    public final ClockInDetailsOfDriver.AvailabilityTask host;

    public CheckInClickListener(ClockInDetailsOfDriver.AvailabilityTask task) {
        this.host = task;
    }

    /**
     * Runs after the toggle has already flipped, so isChecked() is the state the user just asked
     * for; every path either leaves it on, forces it back, or starts a dialog.
     */
    @Override
    public void onClick(View view) {
        // Already clocked in: the toggle stays on
        if(host.outer.clockInTime!=null){
            host.outer.onlineToggle.setChecked(true);
            return;

        }
        // Turned on: go on to validation and the time check. Turned off: the else branch at the
        // end checks it again, so this listener never lets the toggle go off.
        if (host.outer.onlineToggle.isChecked()) {
            // Clocking in is only possible when start and end time are given
            if (host.outer.startTimeField.getText().length() == 0 || host.outer.endTimeField.getText().length() == 0) {
                host.outer.onlineToggle.setChecked(false);
                Toast.makeText(host.outer, "Please enter start and end time to Check-in.", Toast.LENGTH_LONG).show();
                return;
            }
            System.out.println("starttime.getText().toString()" + host.outer.startTimeField.getText().toString());
            System.out.println("endtime.getText().toString()" + host.outer.endTimeField.getText().toString());

            System.out.println("starttime.getText().toString()" + host.outer.startTimeField.getText().toString());
            System.out.println("endtime.getText().toString()" + host.outer.endTimeField.getText().toString());


            // Formatting now and parsing it back drops the date and seconds. Every Date compared
            // below then falls on the same default day, so only hour and minute count, with AM/PM
            // markers taken from the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            try {

                String currentTime = sdf.format(Calendar.getInstance().getTime());
                Date today = sdf.parse(currentTime);

                // Parsed from the end-time field; an entry not matching the hh:mm a pattern throws
                // ParseException and lands in the catch block.
                Date restStart = sdf.parse(host.outer.endTimeField.getText().toString());

                // Strictly inside the window. Example: start 09:00 AM, end 05:00 PM, now 10:30 AM
                // goes here. A window that crosses midnight, such as 10:00 PM to 02:00 AM, never
                // matches, because the end parses earlier in the day than the start.
                if (today.before(restStart) && today.after(sdf.parse(host.outer.startTimeField.getText().toString()))) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(host.outer);

                    LayoutInflater inflater = host.outer.getLayoutInflater();

                    //this is what I did to added the layout to the alert dialog
                    View layout = inflater.inflate(R.layout.checkedin_deliverzones, null);
                    // The custom layout becomes the whole dialog body; no title or buttons are set
                    // on the builder in this branch.
                    dialog.setView(layout);

                    //Get window layout params
                    WindowManager.LayoutParams params = host.outer.getWindow().getAttributes();
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    // The height change is applied to the activity's own window attributes, taken
                    // from host.outer.getWindow().
                    host.outer.getWindow().setAttributes(params);

                    // These views are stored on the outer activity, replacing any from an earlier
                    // dialog, so later code there works on this newly inflated layout.
                    host.outer.zonesList = (ListView) layout.findViewById(R.id.zoneslist);
                    LinearLayout content_layout = (LinearLayout) layout.findViewById(R.id.layout);
                    TextView titletxt = (TextView) layout.findViewById(R.id.text);
                    TextView startLbl = (TextView) layout.findViewById(R.id.fromtxt);
                    host.outer.setTextViewDrawableColor(startLbl, R.color.colorPrimary);
                    TextView endLbl = (TextView) layout.findViewById(R.id.totxt);
                    host.outer.setTextViewDrawableColor(endLbl, R.color.colorPrimary);

                    host.outer.driverNote = (EditText) layout.findViewById(R.id.fromtime);
                    host.outer.driverRemark = (EditText) layout.findViewById(R.id.totime);
                    host.outer.slotContainer = (LinearLayout) layout.findViewById(R.id.totimelayout);
                    host.outer.confirmButton = (Button) layout.findViewById(R.id.savezone);
                    host.outer.cancelButton = (Button) layout.findViewById(R.id.cancel);
                    // The first field is prefilled with the minute-precision current time and the
                    // second with the declared end time, which the user may change.
                    host.outer.driverNote.setText(currentTime);
                    host.outer.driverRemark.setText(host.outer.endTimeField.getText().toString());
                    titletxt.setText("My Checkin Details");

                    // The container and the field both open the same time picker, and both target
                    // driverRemark, so a tap anywhere on that row edits the end time.
                    host.outer.slotContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ClockInDetailsOfDriver.TimePickerFragment(host.outer.driverRemark)
                                    .show(host.outer.getFragmentManager(), "timePicker");
                        }
                    });

                    host.outer.driverRemark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ClockInDetailsOfDriver.TimePickerFragment(host.outer.driverRemark)
                                    .show(host.outer.getFragmentManager(), "timePicker");
                        }
                    });

                    // The builder is handed to ZonesFetchTask with the declared start, end and
                    // weekday; this method never calls show on it.
                    host.outer.new ZonesFetchTask(host.outer.startTimeField.getText().toString(), host.outer.endTimeField.getText().toString(), host.outer.weekdayName, dialog).execute();


                } else if((today.before(restStart) && today.equals(sdf.parse(host.outer.startTimeField.getText().toString())))){
                    // Reached when now equals the start time to the minute, for example start
                    // 09:00 AM and now 09:00 AM, because the first branch needs strictly after. It
                    // builds the same details dialog as above.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(host.outer);

                    LayoutInflater inflater = host.outer.getLayoutInflater();

                    //this is what I did to add the layout to the alert dialog
                    View layout = inflater.inflate(R.layout.checkedin_deliverzones, null);
                    dialog.setView(layout);

                    //Get window layout params
                    WindowManager.LayoutParams params = host.outer.getWindow().getAttributes();
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    host.outer.getWindow().setAttributes(params);

                    host.outer.zonesList = (ListView) layout.findViewById(R.id.zoneslist);
                    LinearLayout content_layout = (LinearLayout) layout.findViewById(R.id.layout);
                    TextView titletxt = (TextView) layout.findViewById(R.id.text);
                    TextView startLbl = (TextView) layout.findViewById(R.id.fromtxt);
                    host.outer.setTextViewDrawableColor(startLbl, R.color.colorPrimary);
                    TextView endLbl = (TextView) layout.findViewById(R.id.totxt);
                    host.outer.setTextViewDrawableColor(endLbl, R.color.colorPrimary);

                    host.outer.driverNote = (EditText) layout.findViewById(R.id.fromtime);
                    host.outer.driverRemark = (EditText) layout.findViewById(R.id.totime);
                    host.outer.slotContainer = (LinearLayout) layout.findViewById(R.id.totimelayout);
                    host.outer.confirmButton = (Button) layout.findViewById(R.id.savezone);
                    host.outer.cancelButton = (Button) layout.findViewById(R.id.cancel);
                    titletxt.setText("My Checkin Details");
                    host.outer.driverNote.setText(currentTime);
                    host.outer.driverRemark.setText(host.outer.endTimeField.getText().toString());
                    titletxt.setText("My Checkin Details");


                    host.outer.slotContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ClockInDetailsOfDriver.TimePickerFragment(host.outer.driverRemark)
                                    .show(host.outer.getFragmentManager(), "timePicker");
                        }
                    });

                    host.outer.driverRemark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ClockInDetailsOfDriver.TimePickerFragment(host.outer.driverRemark)
                                    .show(host.outer.getFragmentManager(), "timePicker");
                        }
                    });
                    host.outer.new ZonesFetchTask(host.outer.startTimeField.getText().toString(), host.outer.endTimeField.getText().toString(), host.outer.weekdayName, dialog).execute();

                } else {
                    // Outside the window. Example: window 09:00 AM to 05:00 PM and now 06:00 PM.
                    // The user must confirm, and setCancelable(false) stops back or outside taps
                    // from closing the dialog without an answer.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(host.outer);
                    dialog.setTitle("Confirm Check-In...");
                    dialog.setCancelable(false);
                    String msg = "Your available time declared from " + host.outer.startTimeField.getText().toString()
                            + " to " + host.outer.endTimeField.getText().toString()
                            + " and current system time is " + currentTime + "." + " Are you sure you want to check-in?";
                    dialog.setMessage(msg);

                    // On YES the confirm dialog closes and the same check-in details dialog is
                    // built as in the other branches, then passed to ZonesFetchTask.
                    dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            // Taken again at confirmation time, so the prefilled time reflects
                            // when YES was tapped rather than when the toggle was flipped; this
                            // local shadows the outer currentTime.
                            String currentTime = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
                            AlertDialog.Builder checkInDialog = new AlertDialog.Builder(host.outer);
                            LayoutInflater inflater = host.outer.getLayoutInflater();
                            //this is what I did to added the layout to the alert dialog
                            View layout = inflater.inflate(R.layout.checkedin_deliverzones, null);
                            checkInDialog.setView(layout);
                            //Get window layout params
                            WindowManager.LayoutParams params = host.outer.getWindow().getAttributes();
                            params.height = WindowManager.LayoutParams.MATCH_PARENT;
                            host.outer.getWindow().setAttributes(params);
                            host.outer.zonesList = (ListView) layout.findViewById(R.id.zoneslist);
                            LinearLayout content_layout = (LinearLayout) layout.findViewById(R.id.layout);
                            TextView titletxt = (TextView) layout.findViewById(R.id.text);
                            TextView startLbl = (TextView) layout.findViewById(R.id.fromtxt);
                            host.outer.setTextViewDrawableColor(startLbl, R.color.colorPrimary);
                            TextView endLbl = (TextView) layout.findViewById(R.id.totxt);
                            host.outer.setTextViewDrawableColor(endLbl, R.color.colorPrimary);
                            host.outer.driverNote = (EditText) layout.findViewById(R.id.fromtime);
                            host.outer.driverRemark = (EditText) layout.findViewById(R.id.totime);
                            host.outer.slotContainer = (LinearLayout) layout.findViewById(R.id.totimelayout);
                            host.outer.confirmButton = (Button) layout.findViewById(R.id.savezone);
                            host.outer.cancelButton = (Button) layout.findViewById(R.id.cancel);
                            host.outer.driverNote.setText(currentTime);
                            host.outer.driverRemark.setText(host.outer.endTimeField.getText().toString());
                            titletxt.setText("My Checkin Details");

                            host.outer.slotContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new ClockInDetailsOfDriver.TimePickerFragment(host.outer.driverRemark)
                                            .show(host.outer.getFragmentManager(), "timePicker");
                                }
                            });

                            host.outer.driverRemark.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new ClockInDetailsOfDriver.TimePickerFragment(host.outer.driverRemark)
                                            .show(host.outer.getFragmentManager(), "timePicker");
                                }
                            });
                            host.outer.new ZonesFetchTask(host.outer.startTimeField.getText().toString(), host.outer.endTimeField.getText().toString(), host.outer.weekdayName, checkInDialog).execute();
                        }
                    });

                    // On NO the driver's timings are reset to "0" and the toggle is switched back
                    // off, leaving the driver not checked in.
                    dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            host.outer.driverTimings = "0";
                            host.outer.onlineToggle.setChecked(false);
                        }
                    });
                    dialog.show();
                }
            } catch (ParseException e) {
                // Any unparseable time field ends here: timings are reset to "0", the toggle goes
                // off and a toast asks the user to retry.
                e.printStackTrace();
                host.outer.driverTimings = "0";
                host.outer.onlineToggle.setChecked(false);
                Toast.makeText(host.outer, "Unable to Check-in. Please try again.", Toast.LENGTH_LONG).show();
            }

        } else {
            // User tried to switch off while not clocked in; the toggle is forced back on.
            host.outer.onlineToggle.setChecked(true);
        }

    }
}
