/*
 * Handles the schedule dialog's submit button. It validates the from and to times typed in the
 * owning ClockInFragment, collects the zones checked in the ZoneAdapter and starts the fragment's
 * PostCheckInTask with them. Checked adapter positions index into the shared
 * ClockInFragment.zonesList, so both must list the same zones in the same order. Each failed check
 * shows a toast, and only a successful submit dismisses the dialog.
 */
package app.account;

import android.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import app.orders.adapter.ZoneAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ScheduleSubmitListener implements View.OnClickListener {
    public final ClockInFragment.LoadZonesTask parent;
    public final ZoneAdapter adapter;
    public final AlertDialog dialog;

    public ScheduleSubmitListener(ClockInFragment.LoadZonesTask parent, ZoneAdapter adapter, AlertDialog dialog) {
        this.parent = parent;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Times are parsed in 12-hour format with an AM/PM marker, e.g. "09:30 AM"; text in any
        // other format throws ParseException, which is logged and reported to the user.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Date currentTime = Calendar.getInstance().getTime();
        String currentTimeAsString = sdf.format(currentTime);
        try {
            Date fromDate = sdf.parse(parent.owner.fromTimeField.getText().toString());
            Date toDate = sdf.parse(parent.owner.toTimeField.getText().toString());
            // Both times parse onto the same base day, so an overnight span such as 11:00 PM to
            // 01:00 AM is rejected. Equal times are rejected too, because before() is strict.
            if (fromDate.before(toDate)) {
                ArrayList scheduleSubmitZoneList = new ArrayList();

                scheduleSubmitZoneList.clear();

                SparseBooleanArray sparseBooleanArray = adapter
                        .checkedPositions;

                if (sparseBooleanArray.size() > 0)

                {
                    for (
                            int i = 0;
                            i < sparseBooleanArray.size(); i++) {

                        // Entries whose value is false are skipped. keyAt gives the list position,
                        // so key 2 reads ClockInFragment.zonesList.get(2).
                        if (sparseBooleanArray.valueAt(i) == true) {
                            HashMap map = new HashMap();

                            // Each selected zone becomes a map holding only its ZoneId and
                            // ZoneName, taken from the shared zones list.
                            map.put("ZoneId",
                                    ClockInFragment.zonesList
                                            .get(sparseBooleanArray.keyAt(i))
                                            .get("ZoneId"));
                            map.put("ZoneName",
                                    ClockInFragment.zonesList
                                            .get(sparseBooleanArray.keyAt(i))
                                            .get("ZoneName"));


                            scheduleSubmitZoneList.add(map);

                        }

                    }
                }

                ArrayList Consolidated_SchedulesList = new ArrayList();

                Consolidated_SchedulesList.clear();

                if (scheduleSubmitZoneList.size() == 0) {
                    // With cancelable off, back or an outside touch can no longer close the
                    // dialog, so the user has to pick a zone or use another button.
                    dialog.setCancelable(false);
                    Toast.makeText(parent.owner.getActivity(),
                            "Please select atleast one zone",
                            Toast.LENGTH_LONG).show();

                } else {
                    dialog.dismiss();
                    // PostCheckInTask is an inner class of the fragment, hence the qualified new.
                    // It receives the raw from text, the fragment's currentDateTime, the raw to
                    // text and the list of selected zone maps.
                    parent.owner.new PostCheckInTask(
                            parent.owner.fromTimeField.getText()
                                    .toString(), parent.owner.currentDateTime,
                            parent.owner.toTimeField.getText().toString(),
                            scheduleSubmitZoneList)
                            .execute();

                }

            } else {
                Toast.makeText(parent.owner.getActivity(),
                        "To time must be greater than From time",
                        Toast.LENGTH_LONG).show();
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
            Toast.makeText(parent.owner.getActivity(),
                    "Please enter times in hh:mm AM/PM format",
                    Toast.LENGTH_LONG).show();
        }
    }
}
