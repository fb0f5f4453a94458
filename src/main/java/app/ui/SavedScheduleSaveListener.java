/*
 * Validates and collects a weekly schedule from the rows of the owning ChangeSchedule's list view
 * when the save button is tapped. For each row it reads a day label, an on/off toggle and a
 * dynamic layout of time slots, where each slot holds a checkbox plus start and end buttons. It
 * fills the shared lists pendingDays, fromtimingList, totimingList and dayList in step with each
 * other. It counts slots in selectedIndex and then either starts a SaveScheduleTask with those
 * lists or shows a prompt naming the days that failed and resets everything.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import zenriMex.MunchEm.DeliverEm.ChangeSchedule;
import zenriMex.MunchEm.DeliverEm.R;

/*
   The save listener used for scheduling.
*/
public class SavedScheduleSaveListener implements View.OnClickListener {

    /**
     * Gives access to the ChangeSchedule activity, whose lists, counter, flag and message buffer
     * this listener rewrites on every click.
     */
    public final ChangeSchedule.LoadScheduleTask scheduleOwner;

    public SavedScheduleSaveListener(ChangeSchedule.LoadScheduleTask loadScheduleTask) {
        this.scheduleOwner = loadScheduleTask;
    }

    @Override
    public void onClick(View v) {

        // All shared state is reset first so that repeated taps never accumulate entries; postdata
        // starts as the prompt text, and failing day labels are appended to it later.
        scheduleOwner.changeSchedule.postdata.setLength(0);
        scheduleOwner.changeSchedule.postdata.append("Please Select Either Off all day or timings at");
        scheduleOwner.changeSchedule.pendingDays.clear();
        scheduleOwner.changeSchedule.fromtimingList.clear();
        scheduleOwner.changeSchedule.totimingList.clear();
        scheduleOwner.changeSchedule.dayList.clear();
        scheduleOwner.changeSchedule.selectedIndex = 0;

        System.out.println("lv count" + scheduleOwner.changeSchedule.listView.getCount());

        // getCount is the adapter size while getChildAt only returns attached rows, so null rows
        // are skipped and contribute nothing.
        for (int i = 0; i < scheduleOwner.changeSchedule.listView.getCount(); i++) {
            System.out.println("v.getChildAt(i) before" + scheduleOwner.changeSchedule.listView.getChildAt(i));
            if(scheduleOwner.changeSchedule.listView.getChildAt(i)!=null) {

                System.out.println("v.getChildAt(i)" + scheduleOwner.changeSchedule.listView.getChildAt(i));
                LinearLayout ll = (LinearLayout) scheduleOwner.changeSchedule.listView.getChildAt(i).findViewById(R.id.dynamiclayout);
                TextView hours = (TextView) scheduleOwner.changeSchedule.listView.getChildAt(i).findViewById(R.id.textView1);

                System.out.println("ll count" + i + "" + ll.getChildCount());
                ToggleButton tb = (ToggleButton) scheduleOwner.changeSchedule.listView.getChildAt(i).findViewById(R.id.toggle);

                if (tb.isChecked()) {


                    System.out.println("ll.getChildCount" + ll.getChildCount());

                    // Only even-indexed children of the slot layout are read as slot groups.
                    for (int j = 0; j < ll.getChildCount(); j++, j++) {

                        View view = (View) ll.getChildAt(j);
                        if(view.isShown()) {
                            System.out.println("view visibility" + view.getVisibility());
                            System.out.println("view visbility" + view.isShown());
                            ViewGroup vg = (ViewGroup) view;

                            CheckBox cb = (CheckBox) vg.getChildAt(0);

                            // The first pass only detects whether any shown slot is checked; each
                            // unchecked shown slot already adds one to the counter here.
                            if (cb.isChecked()) {
                                scheduleOwner.changeSchedule.isLoaded = true;
                            } else {
                                scheduleOwner.changeSchedule.selectedIndex++;
                            }
                            System.out.println("countCheck in checked" + scheduleOwner.changeSchedule.selectedIndex);
                        }
                    }
                    System.out.println("done" + scheduleOwner.changeSchedule.isLoaded);
                    // With no checked slot, the row adds nothing to the lists, so the counter runs
                    // ahead of pendingDays.size() and the final check fails.
                    if (scheduleOwner.changeSchedule.isLoaded) {
                        for (int i2 = 0; i2 < ll.getChildCount(); i2++, i2++) {
                            View vv = ll.getChildAt(i2);
                            if(vv.isShown()) {
                                System.out.println("view visibility" + vv.getVisibility());
                                System.out.println("view visbility" + vv.isShown());
                                ViewGroup group = (ViewGroup) vv;
                                CheckBox cb = (CheckBox) group.getChildAt(0);
                                LinearLayout start = (LinearLayout) group.getChildAt(1);

                                LinearLayout end = (LinearLayout) group.getChildAt(3);
                                Button st = (Button) start.getChildAt(1);
                                Button et = (Button) end.getChildAt(1);


                                // A checked slot adds one to the counter net; an unchecked slot
                                // nets zero here, which cancels the increment it got in the first
                                // pass, so each shown slot ends up counted exactly once.
                                if (cb.isChecked()) {
                                    scheduleOwner.changeSchedule.pendingDays.add("1");
                                } else {
                                    scheduleOwner.changeSchedule.pendingDays.add("0");
                                    scheduleOwner.changeSchedule.selectedIndex--;
                                }
                                scheduleOwner.changeSchedule.selectedIndex++;

                                scheduleOwner.changeSchedule.fromtimingList.add(st.getText().toString());
                                scheduleOwner.changeSchedule.totimingList.add(et.getText().toString());
                                scheduleOwner.changeSchedule.dayList.add(hours.getText().toString());

                                System.out.println("countCheck in done checked" + scheduleOwner.changeSchedule.selectedIndex);
                            }
                        }
                        // The flag is cleared so the next row's first pass starts from false.
                        scheduleOwner.changeSchedule.isLoaded = false;
                    } else {
                        // The day label is added to the prompt so the toast names every enabled
                        // day that lacks a checked slot.
                        scheduleOwner.changeSchedule.postdata.append(" " + hours.getText().toString() + " ");
                    }


                } else if (!tb.isChecked()) {
                    System.out.println("ll.getChildCount" + ll.getChildCount());

                    // Rows toggled off record every even-indexed slot as "0" whether shown or not,
                    // with one counter increment per entry, so they always stay balanced.
                    for (int j2 = 0; j2 < ll.getChildCount(); j2++, j2++) {

                        View vv = ll.getChildAt(j2);
                        System.out.println("view visibility" + vv.getVisibility());
                        System.out.println("view visbility" + vv.isShown());
                        ViewGroup group = (ViewGroup) vv;
                        CheckBox cb = (CheckBox) group.getChildAt(0);
                        LinearLayout start = (LinearLayout) group.getChildAt(1);
                        LinearLayout end = (LinearLayout) group.getChildAt(3);
                        Button st = (Button) start.getChildAt(1);
                        Button et = (Button) end.getChildAt(1);

                        {
                            scheduleOwner.changeSchedule.pendingDays.add("0");
                            scheduleOwner.changeSchedule.fromtimingList.add(st.getText().toString());
                            scheduleOwner.changeSchedule.totimingList.add(et.getText().toString());
                            scheduleOwner.changeSchedule.dayList.add(hours.getText().toString());
                            scheduleOwner.changeSchedule.selectedIndex++;
                            System.out.println("countCheck in falsechecked" + scheduleOwner.changeSchedule.selectedIndex);
                        }
                    }
                }
            }

        }
        System.out.println("checked  " + scheduleOwner.changeSchedule.fromtimingList
                + " " + scheduleOwner.changeSchedule.totimingList + "" + scheduleOwner.changeSchedule.dayList);

        System.out.println("checkstatus"
                + scheduleOwner.changeSchedule.pendingDays + "" + scheduleOwner.changeSchedule.availabilityIdList);
        System.out.println("countCheck" + scheduleOwner.changeSchedule.selectedIndex);

        // Example: one enabled day with two shown slots, one checked, gives counter 2 and size 2,
        // so saving proceeds; with both unchecked, the counter is 2 and the size is 0, so the
        // prompt shows instead.
        if (scheduleOwner.changeSchedule.selectedIndex == scheduleOwner.changeSchedule.pendingDays.size()) {
            System.out.println("count and size" + scheduleOwner.changeSchedule.selectedIndex + ""
                    + scheduleOwner.changeSchedule.pendingDays.size());
            System.out.println("equal");

            // The four lists are passed index-aligned: entry n of each describes the same slot.
            scheduleOwner.changeSchedule.new SaveScheduleTask(scheduleOwner.changeSchedule.pendingDays, scheduleOwner.changeSchedule.dayList,
                    scheduleOwner.changeSchedule.fromtimingList, scheduleOwner.changeSchedule.totimingList,
                    scheduleOwner.changeSchedule.availabilityIdList).execute();

        } else {

            // The failure path clears all lists, the counter and the flag so the next tap starts
            // clean.
            Toast.makeText(scheduleOwner.changeSchedule.getApplicationContext(), scheduleOwner.changeSchedule.postdata, Toast.LENGTH_LONG).show();
            scheduleOwner.changeSchedule.postdata.setLength(0);
            scheduleOwner.changeSchedule.pendingDays.clear();
            scheduleOwner.changeSchedule.fromtimingList.clear();
            scheduleOwner.changeSchedule.totimingList.clear();
            scheduleOwner.changeSchedule.dayList.clear();
            scheduleOwner.changeSchedule.selectedIndex = 0;
            scheduleOwner.changeSchedule.isLoaded = false;

        }

    }
}
