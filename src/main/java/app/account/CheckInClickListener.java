/*
 * Handles a tap on the fragment's availability toggle and decides whether the driver may check in
 * now. The start and end times typed on the fragment are compared with the current clock time, all
 * as "hh:mm a" strings. The result is one of four outcomes: a check-in details dialog set up
 * straight away, a YES/NO prompt that leads to the same dialog, a toast that turns the toggle back
 * off, or the toggle simply re-enabled. Every view and flag it touches lives on the fragment
 * reached through the task passed in. The new dialog's views are written back into fields on that
 * same fragment.
 */
package app.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

/**
 * Reaches all of its UI through holder.fragment, so the task must already hold a fragment whose
 * start and end fields and toggle are set up before any tap arrives.
 */
public class CheckInClickListener implements View.OnClickListener {
    /**
     * Kept only for its fragment field; every read and write below goes through holder.fragment
     * rather than through the task itself.
     */
    public final ClockInFragment.FetchAvailableTimingsTask holder;

    public CheckInClickListener(ClockInFragment.FetchAvailableTimingsTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Fails fast with a NullPointerException if the task has lost its fragment, before any
        // view is touched.
        Objects.requireNonNull(holder.fragment);
        // The toggle has already flipped when this runs: a tap that turns it off only turns it back
        // on, and a tap that turns it on runs the time checks at once.
        if (!holder.fragment.availabilityToggle.isChecked()) {
            // A programmatic setChecked does not call View.OnClickListener, so this does not
            // re-enter onClick.
            holder.fragment.availabilityToggle.setChecked(true);
        } else if (holder.fragment.startTimeEdit.getText().length() != 0 && holder.fragment.endTimeEdit.getText().length() != 0) {
            System.out.println("starttime.getText().toString()" + holder.fragment.startTimeEdit.getText().toString());
            System.out.println("endtime.getText().toString()" + holder.fragment.endTimeEdit.getText().toString());
            System.out.println("starttime.getText().toString()" + holder.fragment.startTimeEdit.getText().toString());
            System.out.println("endtime.getText().toString()" + holder.fragment.endTimeEdit.getText().toString());
            // Parsing with only hour, minute and AM/PM gives dates on one fixed day, so
            // before/after/equals below compare clock time only. For example, "09:00 AM" is before
            // "05:00 PM".
            SimpleDateFormat mailFormat = new SimpleDateFormat("hh:mm a");
            try {
                Calendar c1 = Calendar.getInstance();
                // Formatting now and parsing it back drops seconds, so the current time is
                // compared at minute resolution; that is what lets the equals test in the second
                // branch match.
                String currentTime = mailFormat.format(c1.getTime());
                c1.add(Calendar.HOUR, 3);
                String to = mailFormat.format(c1.getTime());
                // Start must be strictly earlier than end on the same day. Equal times, or a
                // window that crosses midnight such as "10:00 PM" to "02:00 AM", fail here and go
                // to the "To time must be greater" toast.
                if (mailFormat.parse(holder.fragment.startTimeEdit.getText().toString()).before(mailFormat.parse(holder.fragment.endTimeEdit.getText().toString()))) {
                    // First case: now lies strictly inside the window. For example, start "09:00
                    // AM", end "05:00 PM" and now 11:30 AM gives before(end) true and after(start)
                    // true.
                    if (mailFormat.parse(currentTime).before(mailFormat.parse(holder.fragment.endTimeEdit.getText().toString()))
                            && mailFormat.parse(currentTime).after(mailFormat.parse(holder.fragment.startTimeEdit.getText().toString()))) {
                        // The builder is only prepared here; it is handed to LoadZonesTask below,
                        // and the dialog is not created or shown in this method.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(holder.fragment.getActivity());
                        // this is set the view from XML inside AlertDialog
                        View dialogView = holder.fragment.getActivity().getLayoutInflater().inflate(R.layout.checkedin_deliverzones, null);
                        dialogBuilder.setView(dialogView);
                        // Changes the height of the hosting activity's window, not of the dialog,
                        // before the dialog exists.
                        WindowManager.LayoutParams layoutParams = holder.fragment.getActivity().getWindow().getAttributes();
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        holder.fragment.getActivity().getWindow().setAttributes(layoutParams);
                        // The dialog's list, time fields, layout and buttons are stored on the
                        // fragment rather than in locals. The click listeners below read
                        // toTimeField through the fragment at tap time, so each new dialog
                        // replaces the fields used by those reads.
                        holder.fragment.zonesListView = (ListView) dialogView.findViewById(R.id.zoneslist);
                        LinearLayout toplayout = (LinearLayout) dialogView.findViewById(R.id.layout);
                        TextView alertTitle = (TextView) dialogView.findViewById(R.id.text);
                        TextView fromLabel = (TextView) dialogView.findViewById(R.id.fromtxt);
                        TextView toLabel = (TextView) dialogView.findViewById(R.id.totxt);
                        holder.fragment.fromTimeField = (EditText) dialogView.findViewById(R.id.fromtime);
                        holder.fragment.toTimeField = (EditText) dialogView.findViewById(R.id.totime);
                        holder.fragment.contentLayout = (LinearLayout) dialogView.findViewById(R.id.totimelayout);
                        holder.fragment.zonesSaveButton = (Button) dialogView.findViewById(R.id.savezone);
                        holder.fragment.zoneApplyButton = (Button) dialogView.findViewById(R.id.cancel);

                        // The from field starts at the minute the check passed, and the to field
                        // starts at the declared end time.
                        holder.fragment.fromTimeField.setText(currentTime);
                        holder.fragment.toTimeField.setText(holder.fragment.endTimeEdit.getText().toString());
                        alertTitle.setText("My Checkin Details");


                        // A tap anywhere on the to-time row opens the same picker as a tap on the
                        // to field itself, registered next.
                        holder.fragment.contentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text must be in the "hh:mm a" shape used above: splitting on
                                // the space gives the time and the marker, and splitting the time
                                // on ':' gives hour and minute.
                                if (!TextUtils.isEmpty(holder.fragment.toTimeField.getText().toString())) {
                                    String time1[] = holder.fragment.toTimeField.getText().toString().split(" ");
                                    String time[] = time1[0].split(":");
                                    String amPm = time1[1].toString();

                                    // convert the hour to a 24-hour value
                                    int hours = 0;
                                    // PM hours other than 12 get 12 added, so "07:45 PM" becomes
                                    // hours 19 and minutes 45, while "12:10 PM" stays 12. AM hours
                                    // are passed on as written.
                                    if (amPm.toLowerCase().equalsIgnoreCase("am")) {
                                        hours = Integer.parseInt(time[0]);
                                    } else {
                                        if (Integer.parseInt(time[0]) != 12) {
                                            hours = Integer.parseInt(time[0]) + 12;
                                        } else {
                                            hours = Integer.parseInt(time[0]);
                                        }
                                    }
                                    int mins = Integer.parseInt(time[1]);

                                    // The picker is seeded with the converted hour and minute and
                                    // the lower-cased marker, and it writes its choice back into
                                    // toTimeField.
                                    ClockInFragment.showTimePicker(holder.fragment, holder.fragment.toTimeField, hours, mins, amPm.toLowerCase().toString());
                                } else {
                                    // An empty to field opens the picker at its default time
                                    // instead.
                                    ClockInFragment.showDefaultTimePicker(holder.fragment, holder.fragment.toTimeField);
                                }
                            }

                        });
                        // Same conversion as the row listener above, so a tap on the field and a
                        // tap on its surrounding row behave alike.
                        holder.fragment.toTimeField.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(holder.fragment.toTimeField.getText().toString())) {
                                    String time1[] = holder.fragment.toTimeField.getText().toString().split(" ");
                                    String time[] = time1[0].split(":");
                                    String amPm = time1[1].toString();

                                    int hours = 0;
                                    if (amPm.toLowerCase().equalsIgnoreCase("am")) {
                                        hours = Integer.parseInt(time[0]);
                                    } else {
                                        if (Integer.parseInt(time[0]) != 12) {
                                            hours = Integer.parseInt(time[0]) + 12;
                                        } else {
                                            hours = Integer.parseInt(time[0]);
                                        }
                                    }
                                    int mins = Integer.parseInt(time[1]);

                                    ClockInFragment.showTimePicker(holder.fragment, holder.fragment.toTimeField, hours, mins, amPm.toLowerCase().toString());
                                } else {
                                    ClockInFragment.showDefaultTimePicker(holder.fragment, holder.fragment.toTimeField);
                                }
                            }

                        });
                        // Passes the declared window and weekday to the fragment's LoadZonesTask
                        // together with the prepared builder; the dialog itself is not shown here.
                        holder.fragment.new LoadZonesTask(holder.fragment.startTimeEdit.getText().toString(), holder.fragment.endTimeEdit.getText().toString(), holder.fragment.weekdayName, dialogBuilder).execute();
                    } else if (mailFormat.parse(currentTime).before(mailFormat.parse(holder.fragment.endTimeEdit.getText().toString()))
                            && mailFormat.parse(currentTime).equals(mailFormat.parse(holder.fragment.startTimeEdit.getText().toString()))) {
                        // Second case: now equals the start minute, for example start "09:00 AM"
                        // and a tap at 09:00:40, which the strict after() test above missed. The
                        // set-up below matches the first case. Now equal to the end time falls
                        // through to the confirm prompt instead.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(holder.fragment.getActivity());
                        // this is set the view from XML inside AlertDialog
                        View dialogView = holder.fragment.getActivity().getLayoutInflater().inflate(R.layout.checkedin_deliverzones, null);
                        dialogBuilder.setView(dialogView);
                        WindowManager.LayoutParams layoutParams = holder.fragment.getActivity().getWindow().getAttributes();
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        holder.fragment.getActivity().getWindow().setAttributes(layoutParams);
                        holder.fragment.zonesListView = (ListView) dialogView.findViewById(R.id.zoneslist);
                        LinearLayout toplayout = (LinearLayout) dialogView.findViewById(R.id.layout);
                        TextView alertTitle = (TextView) dialogView.findViewById(R.id.text);
                        TextView fromLabel = (TextView) dialogView.findViewById(R.id.fromtxt);
                        TextView toLabel = (TextView) dialogView.findViewById(R.id.totxt);
                        holder.fragment.fromTimeField = (EditText) dialogView.findViewById(R.id.fromtime);
                        holder.fragment.toTimeField = (EditText) dialogView.findViewById(R.id.totime);
                        holder.fragment.contentLayout = (LinearLayout) dialogView.findViewById(R.id.totimelayout);
                        holder.fragment.zonesSaveButton = (Button) dialogView.findViewById(R.id.savezone);
                        holder.fragment.zoneApplyButton = (Button) dialogView.findViewById(R.id.cancel);
                        alertTitle.setText("My Checkin Details");
                        holder.fragment.fromTimeField.setText(currentTime);
                        // As in the first case, the to field starts at the declared end time and
                        // can be changed through the picker listeners below.
                        holder.fragment.toTimeField.setText(holder.fragment.endTimeEdit.getText().toString());
                        alertTitle.setText("My Checkin Details");

                        holder.fragment.contentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(holder.fragment.toTimeField.getText().toString())) {
                                    String time1[] = holder.fragment.toTimeField.getText().toString().split(" ");
                                    String time[] = time1[0].split(":");
                                    String amPm = time1[1].toString();

                                    int hours = 0;
                                    if (amPm.toLowerCase().equalsIgnoreCase("am")) {
                                        hours = Integer.parseInt(time[0]);
                                    } else {
                                        if (Integer.parseInt(time[0]) != 12) {
                                            hours = Integer.parseInt(time[0]) + 12;
                                        } else {
                                            hours = Integer.parseInt(time[0]);
                                        }
                                    }
                                    int mins = Integer.parseInt(time[1]);

                                    ClockInFragment.showTimePicker(holder.fragment, holder.fragment.toTimeField, hours, mins, amPm.toLowerCase().toString());
                                } else {
                                    ClockInFragment.showDefaultTimePicker(holder.fragment, holder.fragment.toTimeField);
                                }
                            }

                        });
                        holder.fragment.toTimeField.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(holder.fragment.toTimeField.getText().toString())) {
                                    String time1[] = holder.fragment.toTimeField.getText().toString().split(" ");
                                    String time[] = time1[0].split(":");
                                    String amPm = time1[1].toString();

                                    int hours = 0;
                                    if (amPm.toLowerCase().equalsIgnoreCase("am")) {
                                        hours = Integer.parseInt(time[0]);
                                    } else {
                                        if (Integer.parseInt(time[0]) != 12) {
                                            hours = Integer.parseInt(time[0]) + 12;
                                        } else {
                                            hours = Integer.parseInt(time[0]);
                                        }
                                    }
                                    int mins = Integer.parseInt(time[1]);

                                    ClockInFragment.showTimePicker(holder.fragment, holder.fragment.toTimeField, hours, mins, amPm.toLowerCase().toString());
                                } else {
                                    ClockInFragment.showDefaultTimePicker(holder.fragment, holder.fragment.toTimeField);
                                }
                            }

                        });
                        // Same hand-off as in the first case, with the declared window, the
                        // fragment's weekday name and this builder.
                        holder.fragment.new LoadZonesTask(holder.fragment.startTimeEdit.getText().toString(), holder.fragment.endTimeEdit.getText().toString(), holder.fragment.weekdayName, dialogBuilder).execute();
                    } else {
                        // current time is outside the declared window: ask before checking in
                        AlertDialog.Builder builder = new AlertDialog.Builder(holder.fragment.getActivity());
                        // The prompt cannot be dismissed by back or an outside tap, so the toggle
                        // stays on until YES or NO is chosen. This branch covers now before start,
                        // after end, or exactly at end.
                        builder.setTitle("Confirm Check-In...");
                        builder.setCancelable(false);
                        // Shows both declared times and the minute-precision current time computed
                        // before the prompt opened.
                        builder.setMessage("Your available time declared from " + holder.fragment.startTimeEdit.getText().toString() + " to " + holder.fragment.endTimeEdit.getText().toString() + " and current system time is " + currentTime + ". Are you sure you want to check-in?");

                        // YES checks in anyway: after closing the prompt it builds the same
                        // details dialog as the in-window cases.
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Reads the clock again at the moment YES is pressed, because the
                                // prompt may have stayed open for a while; this local currentTime
                                // shadows the one from the outer check.
                                SimpleDateFormat mailFormat = new SimpleDateFormat("hh:mm a");
                                Calendar c1 = Calendar.getInstance();
                                String currentTime = mailFormat.format(c1.getTime());

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(holder.fragment.getActivity());
                                // this is set the view from XML inside AlertDialog
                                View dialogView = holder.fragment.getActivity().getLayoutInflater().inflate(R.layout.checkedin_deliverzones, null);
                                dialogBuilder.setView(dialogView);
                                WindowManager.LayoutParams layoutParams = holder.fragment.getActivity().getWindow().getAttributes();
                                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                                holder.fragment.getActivity().getWindow().setAttributes(layoutParams);
                                holder.fragment.zonesListView = (ListView) dialogView.findViewById(R.id.zoneslist);
                                LinearLayout toplayout = (LinearLayout) dialogView.findViewById(R.id.layout);
                                TextView alertTitle = (TextView) dialogView.findViewById(R.id.text);
                                TextView fromLabel = (TextView) dialogView.findViewById(R.id.fromtxt);
                                TextView toLabel = (TextView) dialogView.findViewById(R.id.totxt);
                                holder.fragment.fromTimeField = (EditText) dialogView.findViewById(R.id.fromtime);
                                holder.fragment.toTimeField = (EditText) dialogView.findViewById(R.id.totime);
                                holder.fragment.contentLayout = (LinearLayout) dialogView.findViewById(R.id.totimelayout);
                                holder.fragment.zonesSaveButton = (Button) dialogView.findViewById(R.id.savezone);
                                holder.fragment.zoneApplyButton = (Button) dialogView.findViewById(R.id.cancel);
                                // The from field takes the time of the YES press, not the time of
                                // the original tap.
                                holder.fragment.fromTimeField.setText(currentTime);
                                holder.fragment.toTimeField.setText(holder.fragment.endTimeEdit.getText().toString());
                                alertTitle.setText("My Checkin Details")
                                ;

                                holder.fragment.contentLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(holder.fragment.toTimeField.getText().toString())) {
                                            String time1[] = holder.fragment.toTimeField.getText().toString().split(" ");
                                            String time[] = time1[0].split(":");
                                            String amPm = time1[1].toString();

                                            int hours = 0;
                                            if (amPm.toLowerCase().equalsIgnoreCase("am")) {
                                                hours = Integer.parseInt(time[0]);
                                            } else {
                                                if (Integer.parseInt(time[0]) != 12) {
                                                    hours = Integer.parseInt(time[0]) + 12;
                                                } else {
                                                    hours = Integer.parseInt(time[0]);
                                                }
                                            }
                                            int mins = Integer.parseInt(time[1]);

                                            ClockInFragment.showTimePicker(holder.fragment, holder.fragment.toTimeField, hours, mins, amPm.toLowerCase().toString());
                                        } else {
                                            ClockInFragment.showDefaultTimePicker(holder.fragment, holder.fragment.toTimeField);
                                        }
                                    }

                                });
                                holder.fragment.toTimeField.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(holder.fragment.toTimeField.getText().toString())) {
                                            String time1[] = holder.fragment.toTimeField.getText().toString().split(" ");
                                            String time[] = time1[0].split(":");
                                            String amPm = time1[1].toString();

                                            int hours = 0;
                                            if (amPm.toLowerCase().equalsIgnoreCase("am")) {
                                                hours = Integer.parseInt(time[0]);
                                            } else {
                                                if (Integer.parseInt(time[0]) != 12) {
                                                    hours = Integer.parseInt(time[0]) + 12;
                                                } else {
                                                    hours = Integer.parseInt(time[0]);
                                                }
                                            }
                                            int mins = Integer.parseInt(time[1]);

                                            ClockInFragment.showTimePicker(holder.fragment, holder.fragment.toTimeField, hours, mins, amPm.toLowerCase().toString());
                                        } else {
                                            ClockInFragment.showDefaultTimePicker(holder.fragment, holder.fragment.toTimeField);
                                        }
                                    }

                                });
                                // From here on this matches the in-window cases: LoadZonesTask
                                // gets the declared window, the weekday and this builder.
                                holder.fragment.new LoadZonesTask(holder.fragment.startTimeEdit.getText().toString(), holder.fragment.endTimeEdit.getText().toString(), holder.fragment.weekdayName, dialogBuilder).execute();

                            }
                        });

                        // NO undoes the tap by setting timingsFlag to "0" and turning the toggle
                        // off; setChecked does not run this click listener again.
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                holder.fragment.timingsFlag="0";
                                holder.fragment.availabilityToggle.setChecked(false);

                            }
                        });
                        // Only this outside-window branch shows a dialog directly from this
                        // method.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else {
                    // The invalid-window outcome resets the same flag and toggle as NO before
                    // showing its toast.
                    holder.fragment.timingsFlag="0";
                    holder.fragment.availabilityToggle.setChecked(false);
                    Toast.makeText(holder.fragment.getActivity(), "To time must be greater than From time", Toast.LENGTH_LONG).show();
                }
            }

            catch (ParseException e)

            {
                // Reached when either field's text, or the formatted current time, does not parse
                // as "hh:mm a". The check-in is undone the same way as NO, and a generic retry
                // message is shown.
                e.printStackTrace();
                holder.fragment.timingsFlag="0";
                holder.fragment.availabilityToggle.setChecked(false);
                Toast.makeText(holder.fragment.getActivity(), "Unable to Check-in. Please try again.", Toast.LENGTH_LONG).show();
            }


        } else {
            // Missing start or end time only turns the toggle off; unlike the other failure paths,
            // timingsFlag is left as it was.
            holder.fragment.availabilityToggle.setChecked(false);
            Toast.makeText(holder.fragment.getActivity(), "Please enter start and end time to Check-in.", Toast.LENGTH_LONG).show();
        }
    }
}
