/*
 * Validates and collects a schedule from the rows currently drawn in
 * owner.changeSchedule.listView, then saves it through SaveScheduleTask or shows a warning toast.
 * Each click resets the shared lists and counter on the ChangeSchedule object, walks each
 * on-screen row and reads the slot views inside its dynamiclayout. A day toggled off adds a "0"
 * entry per slot, and a day toggled on adds entries only if at least one shown slot is ticked. The
 * counter and the list sizes agree unless some toggled-on day has shown slots but none ticked.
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

import app.util.DebugLog;

import zenriMex.MunchEm.DeliverEm.ChangeSchedule;
import zenriMex.MunchEm.DeliverEm.R;

/**
 * Gathers, for every visible schedule row, one entry per shown slot in each of pendingDays
 * (statuses), fromtimingList, totimingList and dayList, and saves only when selectedIndex (the
 * check count) equals pendingDays.size().
 */
public class ScheduleSaveListener implements View.OnClickListener {
    /**
     * All state lives on owner.changeSchedule, so the lists and the counter survive between clicks
     * and are cleared at the start of each one.
     */
    public final ChangeSchedule.LoadStaticTimingsTask owner;

    public ScheduleSaveListener(ChangeSchedule.LoadStaticTimingsTask scheduleSaveHandler) {


        owner = scheduleSaveHandler;
    }

    @Override
    public void onClick(View v) {
        // postdata starts as the warning prefix and gains day names below; it is shown only when
        // the counts differ.
        owner.changeSchedule.postdata.setLength(0);
        owner.changeSchedule.postdata.append("Please Select Either Off all day or timings at");

        owner.changeSchedule.pendingDays.clear();
        owner.changeSchedule.fromtimingList.clear();
        owner.changeSchedule.totimingList.clear();
        owner.changeSchedule.dayList.clear();
        owner.changeSchedule.selectedIndex = 0;

        View child1;
        LinearLayout l1;
        LinearLayout l2;
        LinearLayout l3;
        ToggleButton mToggleButton1;
        TextView day;
        Button btn1, btn2;
        System.out.println(DebugLog.builderOf("lv count").append(owner.changeSchedule.listView.getCount()));
        // getChildAt indexes attached row views only, so rows beyond those drawn give null and are
        // skipped, and child i is adapter row i only when the list is scrolled to the top.
        for (int i = 0; i < owner.changeSchedule.listView.getCount(); i++) {
            System.out.println(DebugLog.builderOf("v.getChildAt(i) before").append(owner.changeSchedule.listView.getChildAt(i)));
            if (owner.changeSchedule.listView.getChildAt(i) != null) {
                System.out.println(DebugLog.builderOf("v.getChildAt(i)").append(owner.changeSchedule.listView.getChildAt(i)));
                // Each row view must contain a toggle, a dyniclayout holding the slot views and a
                // textView1 with the day name, or these casts and lookups fail.
                mToggleButton1 = (ToggleButton) owner.changeSchedule.listView.getChildAt(i).findViewById(R.id.toggle);
                l1 = (LinearLayout) owner.changeSchedule.listView.getChildAt(i).findViewById(R.id.dynamiclayout);
                day = (TextView) owner.changeSchedule.listView.getChildAt(i).findViewById(R.id.textView1);
                System.out.println(DebugLog.builderWithNumber("ll count", i, "").append(l1.getChildCount()));

                if (mToggleButton1.isChecked()) {
                    System.out.println(DebugLog.builderOf("ll.getChildCount").append(l1.getChildCount()));
                    // Only every second child of the layout is read
                    for (int j = 0; j < l1.getChildCount(); j += 2) {
                        child1 = l1.getChildAt(j);
                        if (child1.isShown()) {
                            System.out.println(DebugLog.builderOf("view visibility").append(child1.getVisibility()));
                            System.out.println(DebugLog.builderOf("view visbility").append(child1.isShown()));
                            CheckBox chk1 = (CheckBox) ((ViewGroup) child1).getChildAt(0);
                            if (chk1.isChecked()) {
                                // The first pass only checks whether any shown slot of this day is
                                // ticked; unticked slots raise the check count (selectedIndex) ahead of time.
                                owner.changeSchedule.isLoaded = true;

                            } else {
                                owner.changeSchedule.selectedIndex++;


                            }
                            DebugLog.printWithNumber(DebugLog.builderOf("countCheck in checked"), owner.changeSchedule.selectedIndex, System.out);
                        }
                    }
                    System.out.println(DebugLog.builderOf("done").append(owner.changeSchedule.isLoaded));
                    // Example: three shown slots with only the first ticked. Pass one sets
                    // isLoaded and adds 2 for the two unticked slots. Pass two adds 1 for the
                    // ticked slot and adds -1 then +1 for each unticked one, so the counter rises
                    // by 3 and pendingDays gains 3 entries. A toggled-on day with no shown slots
                    // adds nothing to either, so its name goes into postdata, yet the save is not
                    // blocked.
                    if (owner.changeSchedule.isLoaded) {
                        for (int j = 0; j < l1.getChildCount(); j += 2) {
                            child1 = l1.getChildAt(j);
                            if (child1.isShown()) {
                                System.out.println(DebugLog.builderOf("view visibility").append(child1.getVisibility()));
                                System.out.println(DebugLog.builderOf("view visbility").append(child1.isShown()));
                                CheckBox chk1 = (CheckBox) ((ViewGroup) child1).getChildAt(0);
                                // Each slot view holds its checkbox at index 0 and layouts at
                                // indexes 1 and 3, whose child 1 is the from-time and the to-time
                                // button.
                                l2 = (LinearLayout) ((ViewGroup) child1).getChildAt(1);
                                l3 = (LinearLayout) ((ViewGroup) child1).getChildAt(3);
                                btn1 = (Button) l2.getChildAt(1);
                                btn2 = (Button) l3.getChildAt(1);
                                if (chk1.isChecked()) {


                                    owner.changeSchedule.pendingDays.add("1");

                                } else {

                                    owner.changeSchedule.pendingDays.add("0");
                                    // Cancels the first pass's increment for this unticked slot,
                                    // so with the increment below each shown slot nets exactly +1.
                                    owner.changeSchedule.selectedIndex--;

                                }


                                // The four lists grow together, so index k in each describes the
                                // same slot, and the day text repeats once per slot.
                                DebugLog.addButtonText(btn1, owner.changeSchedule.fromtimingList);
                                DebugLog.addButtonText(btn2, owner.changeSchedule.totimingList);
                                DebugLog.addViewText(day, owner.changeSchedule.dayList);

                                owner.changeSchedule.selectedIndex++;
                                DebugLog.printWithNumber(DebugLog.builderOf("countCheck in done checked"), owner.changeSchedule.selectedIndex, System.out);
                            }


                        }

                        // isLoaded is a shared field used as a per-row flag, and clearing it here
                        // lets the next row start false. The click does not clear it first, so it
                        // must already be false on entry.
                        owner.changeSchedule.isLoaded = false;
                    } else if (!owner.changeSchedule.isLoaded) {
                        // A toggled-on day with no ticked slot adds its name to the warning, and
                        // its unticked slots already raised the check count, so the totals no longer
                        // match and the save is blocked.
                        owner.changeSchedule.postdata.append(DebugLog.builderOf(" ").append(day.getText().toString()).append(" "));
                    }


                } else if (!mToggleButton1.isChecked()) {
                    // A toggled-off day reads every even child whether shown or not and adds "0"
                    // and +1 for each one, so it always keeps the counter and the size equal.
                    System.out.println(DebugLog.builderOf("ll.getChildCount").append(l1.getChildCount()));
                    for (int j = 0; j < l1.getChildCount(); j += 2) {
                        child1 = l1.getChildAt(j);
                        System.out.println(DebugLog.builderOf("view visibility").append(child1.getVisibility()));
                        System.out.println(DebugLog.builderOf("view visbility").append(child1.isShown()));
                        CheckBox chk1 = (CheckBox) ((ViewGroup) child1).getChildAt(0);
                        l2 = (LinearLayout) ((ViewGroup) child1).getChildAt(1);
                        l3 = (LinearLayout) ((ViewGroup) child1).getChildAt(3);
                        btn1 = (Button) l2.getChildAt(1);
                        btn2 = (Button) l3.getChildAt(1);
                        owner.changeSchedule.pendingDays.add("0");


                        DebugLog.addButtonText(btn1, owner.changeSchedule.fromtimingList);
                        DebugLog.addButtonText(btn2, owner.changeSchedule.totimingList);
                        DebugLog.addViewText(day, owner.changeSchedule.dayList);
                        owner.changeSchedule.selectedIndex++;
                        System.out.println(DebugLog.builderOf("countCheck in false checked").append(owner.changeSchedule.selectedIndex));
                    }
                }
            }
        }
        DebugLog.printWithValue(DebugLog.builderOf("checked  ").append(owner.changeSchedule.fromtimingList).append(" ").append(owner.changeSchedule.totimingList).append(""), owner.changeSchedule.dayList, System.out);
        DebugLog.printWithValue(DebugLog.builderOf("checkstatus").append(owner.changeSchedule.pendingDays).append(""), owner.changeSchedule.driverId, System.out);
        DebugLog.printWithNumber(DebugLog.builderOf("countCheck"), owner.changeSchedule.selectedIndex, System.out);
        // The two are equal only when every toggled-on day with shown slots had at least one tick,
        // following the balance above.
        if (owner.changeSchedule.selectedIndex == owner.changeSchedule.pendingDays.size()) {
            DebugLog.printListAfter(owner.changeSchedule.pendingDays, DebugLog.builderOf("count and size").append(owner.changeSchedule.selectedIndex).append(""), System.out);
            System.out.println("equal");
            // The lists are not cleared on this path; the next click clears them at its start.
            // availabilityIdList is passed as it stands, since nothing here builds it.
            owner.changeSchedule.new SaveScheduleTask(owner.changeSchedule.pendingDays, owner.changeSchedule.dayList, owner.changeSchedule.fromtimingList, owner.changeSchedule.totimingList, owner.changeSchedule.availabilityIdList).execute();

        } else {
            // After the warning, everything gathered is cleared and the flag reset, so a failed
            // click leaves no partial data for the next one.
            Toast.makeText(owner.changeSchedule.getApplicationContext(), owner.changeSchedule.postdata, Toast.LENGTH_LONG).show();
            owner.changeSchedule.postdata.setLength(0);
            owner.changeSchedule.pendingDays.clear();
            owner.changeSchedule.fromtimingList.clear();
            owner.changeSchedule.totimingList.clear();
            owner.changeSchedule.dayList.clear();
            owner.changeSchedule.selectedIndex = 0;
            owner.changeSchedule.isLoaded = false;

        }
    }
}
