/*
 * Checks the driver's edited delivery timings in the list and either posts them or shows why they
 * cannot be posted. On a click it debounces, checks connectivity and resets the shared state on
 * the owning DynamicRequestChange activity, then walks each attached row. Rows whose toggle is on
 * add their visible time slots, and rows whose toggle is off add the matching stored entries from
 * dateTimings that are not in TimingData.deletedIds. The results build up in parallel lists on the
 * activity, in a row counter and in two message builders, one for duplicate slots and one for
 * slots with no zone. A PostRequestTask starts only when both count checks pass; otherwise a
 * non-cancelable dialog shows one of the messages and the state is cleared.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.util.DebugLog;
import zenriMex.MunchEm.DeliverEm.DynamicRequestChange;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TimingsSubmitClickListener implements View.OnClickListener {
    /**
     * Parse task whose profile field is the DynamicRequestChange activity that holds every list,
     * counter and builder this listener reads and writes.
     */
    public final DynamicRequestChange.ParseDriverRequest owner;

    @Override
    public void onClick(View v) {
        // Ignore repeated clicks within two seconds
        if (SystemClock.elapsedRealtime() - owner.profile.startTime < 2000) {
            return;
        } else {
            // The stamp moves only when a click gets through. If a click passes at 10000 ms, one
            // at 11500 ms is dropped without a new stamp, so one at 12100 ms proceeds.
            owner.profile.startTime = SystemClock.elapsedRealtime();
        }

        // This check comes after the debounce stamp, so a click refused for lack of network still
        // starts a new two-second window.
        if(!DynamicRequestChange.isNetworkAvailable(owner.profile)){
            Toast.makeText(owner.profile,"Please check your internet connection.",Toast.LENGTH_SHORT).show();
            return;
        }

        // Looked up again on every click; its text is the last argument handed to PostRequestTask.
        owner.profile.headerText=(TextView) owner.profile.findViewById(R.id.editText5);
        // Each builder keeps a fixed first line. headerBuilder collects dates that have duplicate
        // slots, footerBuilder collects slots whose days match no zone map, and each one becomes a
        // dialog message below.
        owner.profile.headerBuilder.setLength(0);
        owner.profile.footerBuilder.setLength(0);
        owner.profile.headerBuilder.append("Please Delete Duplicate Timings For :\n\n");
        owner.profile.footerBuilder.append("Please Add Zone For :\n");
        owner.profile.tempItems.clear();
        owner.profile.selectedIds.clear();
        owner.profile.extraDates.clear();
        owner.profile.weekDays.clear();
        owner.profile.zoneNames.clear();
        owner.profile.selectedItems.clear();
        owner.profile.pendingDates.clear();
        // rowCount counts every slot or stored entry considered below, duplicates included, while
        // selectedIds gains an entry only for accepted slots and stored entries; comparing the two
        // later is how duplicates are detected.
        owner.profile.rowCount=0;
        owner.profile.tempList.clear();
        owner.profile.slotTimes.clear();
        owner.profile.reasonList=new ArrayList<String>();

        // Fetched fresh on each click; every element is a map whose keys are compared with the
        // days text of a slot.
        owner.profile.zoneList=TimingData.getZoneGroups();
        DebugLog.printList(DebugLog.label("ZonesList"), owner.profile.zoneList, System.out);
        DebugLog.printSize(owner.profile.zoneList, DebugLog.label("sizeofzonelist"), System.out);


        System.out.println(DebugLog.label("lv count").append(owner.profile.listView.getCount()).toString());
        // The last list item is the footer view DynamicRequestChange adds, so the minus one skips
        // it. Only attached children are checked, since getChildAt returns null for rows scrolled
        // off screen.
        for(int i=0;i<owner.profile.listView.getCount()-1;i++)
        {

            System.out.println(DebugLog.label("v.getChildAt(i) before")
                    .append(owner.profile.listView.getChildAt(i)).toString());

            if(owner.profile.listView.getChildAt(i)!=null)
            {

                // Per-row state: duplicates are looked for only within the same row, so equal
                // times on two different dates are not flagged.
                owner.profile.pendingTimes.clear();
                owner.profile.pendingZones.clear();
                ArrayList<String> seenPairs=new ArrayList<String>();

                System.out.println(DebugLog.label("v.getChildAt(i)").append(owner.profile.listView.getChildAt(i)).toString());

                // Each row must hold a toggle, a dynamiclayout container of slots and textView1
                // with the row's date label; a missing id returns null and leads to a
                // NullPointerException below.
                ToggleButton toggle=(ToggleButton)owner.profile.listView.getChildAt(i).findViewById(R.id.toggle);
                LinearLayout ll=(LinearLayout)owner.profile.listView.getChildAt(i).findViewById(R.id.dynamiclayout);

                TextView zonedate=(TextView)owner.profile.listView.getChildAt(i).findViewById(R.id.textView1);
                System.out.println(DebugLog.labelIndexed("ll count", i, "").append(ll.getChildCount()).toString());

                //if true get children
                if(toggle.isChecked()){
                    System.out.println(DebugLog.label("ll.getChildCount").append(ll.getChildCount()).toString());
                    //for each time slot...
                    // Time slots are every second child


                    for (int j = 0; j < ll.getChildCount(); j+=2) {

                        View v1 = ll.getChildAt(j);

                        // Only slots on screen are considered, so hidden slots add nothing to
                        // rowCount or to any list.
                        if(v1.isShown()){

                            System.out.println(DebugLog.label("view visibility").append(v1.getVisibility()).toString());
                            System.out.println(DebugLog.label("view visbility").append(v1.isShown()).toString());

                            // Slot layout by position: children 0 and 2 are LinearLayouts whose
                            // second child is the start or end time Button, and children 3, 4 and
                            // 5 are TextViews; a layout change makes these casts throw
                            // ClassCastException.
                            LinearLayout l1=(LinearLayout) ((ViewGroup) v1).getChildAt(0);
                            LinearLayout l2=(LinearLayout) ((ViewGroup) v1).getChildAt(2);

                            Button e1=(Button) l1.getChildAt(1);
                            Button e2=(Button) l2.getChildAt(1);

                            TextView zonedays=(TextView) ((ViewGroup) v1).getChildAt(3);
                            TextView slottimes=(TextView) ((ViewGroup) v1).getChildAt(4);
                            TextView days=(TextView) ((ViewGroup) v1).getChildAt(5);

                            if((owner.profile.pendingTimes==null&&owner.profile.pendingZones==null))
                            {

                                DebugLog.showTexts(slottimes, owner.profile.slotTimes);
                                DebugLog.showTexts(zonedays, owner.profile.zoneNames);
                                owner.profile.selectedIds.add("true");
                                owner.profile.selectedItems.add(DynamicRequestChange.formatDate(owner.profile, zonedate.getText().toString()));
                                DebugLog.showButtons(e1, owner.profile.extraDates);
                                DebugLog.showButtons(e2, owner.profile.weekDays);


                                DebugLog.printSize(owner.profile.zoneList, DebugLog.label("zonelist size"), System.out);
                                System.out.println(DebugLog.label("ZonesList.get(i)").append(owner.profile.zoneList.get(i)).toString());
                                System.out.println(DebugLog.label("zonedays.getText().toString()")
                                        .append(days.getText().toString()).toString());
                                boolean check=false;

                                if(owner.profile.zoneList.size()!=0) {

                                    for (HashMap<String, ArrayList<String>> map :  owner.profile.zoneList) {
                                        System.out.println(DebugLog.label("map.containsKey(zonedays.getText().toString()").append(map.containsKey(days.getText().toString())).toString());
                                        System.out.println(DebugLog.label("zonedays.getText().toString()").append(days.getText().toString()).toString());


                                        if (map.containsKey(days.getText().toString())) {
                                            System.out.println("added");
                                            DebugLog.showTexts(days, owner.profile.tempList);

                                            check=true;
                                        }
                                    }
                                }

                                System.out.println("check"+check);
                                if(!check) {
                                    owner.profile.footerBuilder.append(zonedate.getText().toString() + " with timings \n");
                                    owner.profile.footerBuilder.append(e1.getText().toString() + "-" + e2.getText().toString() + "\n ");
                                }

                                DebugLog.showButtons(e1, owner.profile.pendingTimes);
                                DebugLog.showButtons(e2, owner.profile.pendingZones);

                            }else{
                                DebugLog.printList(DebugLog.label("Validationday"), owner.profile.pendingDates, System.out);
                                System.out.println(DebugLog.label("time1 and time2")
                                        .append(owner.profile.pendingTimes).append("").append(owner.profile.pendingZones)
                                        .append("    texts").append(e1.getText().toString()).append("'").append(e2.getText().toString()).toString());

                                // The key joins start and end with a newline. Example in one row:
                                // 09:00-10:00, 09:00-11:00, 09:00-10:00 gives two new keys, and
                                // the third slot matches the first and takes the duplicate branch.
                                if(seenPairs.contains(e1.getText().toString()+"\n"+e2.getText().toString()))
                                {
                                    // pendingDates spans the whole click, so each date appears
                                    // once in the duplicate message however many duplicate slots
                                    // it has; a duplicate still reaches the rowCount increment
                                    // below but adds nothing to selectedIds.
                                    if(owner.profile.pendingDates.size()==0)
                                    {
                                        owner.profile.headerBuilder.append(zonedate.getText().toString()+"\n");
                                        owner.profile.pendingDates.add(zonedate.getText().toString());
                                    }else{

                                        if(owner.profile.pendingDates.contains(zonedate.getText().toString())){
                                        }else{
                                            owner.profile.headerBuilder.append(zonedate.getText().toString()+"\n ");
                                            owner.profile.pendingDates.add(zonedate.getText().toString());
                                        }
                                    }
                                }else
                                {
                                    // Accepted slot: every list is handed one value in the same
                                    // order, with the start button paired with extraDates and the
                                    // end button with weekDays, the same pairing the toggled-off
                                    // path uses for timefrom and timeto.
                                    DebugLog.showTexts(slottimes, owner.profile.slotTimes);
                                    DebugLog.showTexts(zonedays, owner.profile.zoneNames);
                                    owner.profile.selectedIds.add("true");
                                    // formatDate puts the row label in the form that is later
                                    // compared with the first ten characters of a stored dates
                                    // value.
                                    owner.profile.selectedItems.add(DynamicRequestChange.formatDate(owner.profile, zonedate.getText().toString()));
                                    DebugLog.showButtons(e1, owner.profile.extraDates);
                                    DebugLog.showButtons(e2, owner.profile.weekDays);

                                    // check records whether any zone map has the slot's days text
                                    // as a key; only then is the days text handed to tempList,
                                    // which the final size check relies on.
                                    boolean check=false;

                                    // An empty zoneList leaves check false, so every accepted slot
                                    // ends up in the footer message.
                                    if(owner.profile.zoneList.size()!=0) {
                                        for (HashMap<String, ArrayList<String>> map :  owner.profile.zoneList) {
                                            System.out.println(DebugLog.label("map.containsKey(zonedays.getText().toString()").append(map.containsKey(days.getText().toString())).toString());
                                            System.out.println(DebugLog.label("zonedays.getText().toString()").append(days.getText().toString()).toString());


                                            if (map.containsKey(days.getText().toString())) {
                                                System.out.println("added");
                                                DebugLog.showTexts(days, owner.profile.tempList);

                                                check=true;
                                            }
                                        }
                                    }

                                    System.out.println("check"+check);
                                    // A slot with no matching zone is listed in the footer
                                    // message, which is shown only after the duplicate check has
                                    // passed.
                                    if(!check) {
                                        owner.profile.footerBuilder.append(zonedate.getText().toString() + " with timings \n ");
                                        owner.profile.footerBuilder.append(e1.getText().toString() + "-" + e2.getText().toString() + " \n");
                                    }

                                    // Start and end times are also recorded as one pair, so only a
                                    // slot matching both times of one earlier slot is a duplicate.
                                    DebugLog.showButtons(e1, owner.profile.pendingTimes);
                                    owner.profile.pendingZones.add(e2.getText().toString());
                                    seenPairs.add(e1.getText().toString()+"\n"+e2.getText().toString());

                                }

                            }
                            // Counted for every shown slot, whether accepted or duplicate.
                            owner.profile.rowCount++;
                        }

                    }


                }else if (!toggle.isChecked()){
                    // Holds the shared deletedIds list by reference, not a copy; the start of the
                    // click gives reasonList a fresh list, so the shared list is left intact.
                    owner.profile.reasonList=TimingData.deletedIds;
                    DebugLog.printSize(owner.profile.dateTimings, DebugLog.label("delTimings"), System.out);
                    DebugLog.printList(DebugLog.label("deleted list"), owner.profile.reasonList, System.out);

                    //get date. for loop over the size of timings
                    if(owner.profile.dateTimings.size()!=0){

                        //while looping check the string and time period is equal to the date.
                        for (int l=0;l<owner.profile.dateTimings.size();l++){
                            DebugLog.printList(DebugLog.label("deltmings"), owner.profile.dateTimings, System.out);

                            //if condn to check date is equal
                            DebugLog.printValue(DebugLog.label("dateTimings.get(l).get"), owner.profile.dateTimings.get(l).get("dates"), System.out);

                            // An entry belongs to this row when the first ten characters of dates
                            // equal the formatted row label, ignoring case; a dates value shorter
                            // than ten characters makes substring throw.
                            if(owner.profile.dateTimings.get(l).get("dates").substring(0,10).equalsIgnoreCase(
                                    DynamicRequestChange.formatDate(owner.profile, zonedate.getText().toString())))
                            {
                                // Entries whose reqids is already in TimingData.deletedIds are
                                // skipped entirely and add neither a count nor list entries.
                                if(!owner.profile.reasonList.contains(owner.profile.dateTimings.get(l).get("reqids"))){
                                    System.out.println(DebugLog.label("ll.getChildCount").append(ll.getChildCount()).toString());

                                    boolean check=false;
                                    // Time slots are every second child
                                    for (int j = 0; j < ll.getChildCount(); j=j+2) {

                                        // Unlike the toggled-on path, hidden slots are not skipped
                                        // here.
                                        View v1 = ll.getChildAt(j);


                                        System.out.println(DebugLog.label("view visibility").append(v1.getVisibility()).toString());
                                        System.out.println(DebugLog.label("view visbility").append(v1.isShown()).toString());

                                        //e1 and e2 are used for timings to compare. e1--timefrom e2--timeto(time slots)
                                        LinearLayout l1=(LinearLayout) ((ViewGroup) v1).getChildAt(0);
                                        LinearLayout l2=(LinearLayout) ((ViewGroup) v1).getChildAt(2);

                                        Button e1=(Button) l1.getChildAt(1);
                                        Button e2=(Button) l2.getChildAt(1);

                                        TextView zonedays=(TextView) ((ViewGroup) v1).getChildAt(3);
                                        TextView slottimes=(TextView) ((ViewGroup) v1).getChildAt(4);
                                        TextView days=(TextView) ((ViewGroup) v1).getChildAt(5);

                                        System.out.println(DebugLog.label("(e1.getText().toString()").append(e1.getText().toString()).toString());
                                        System.out.println(DebugLog.label("(e2.getText().toString()").append(e2.getText().toString()).toString());



                                        // A stored entry matches a slot when both timefrom and
                                        // timeto equal its button texts, ignoring case; each
                                        // matching slot records the entry again and raises
                                        // rowCount.
                                        if(owner.profile.dateTimings.get(l).get("timefrom").equalsIgnoreCase(e1.getText().toString())
                                                &&owner.profile.dateTimings.get(l).get("timeto").equalsIgnoreCase(e2.getText().toString())){



                                            DebugLog.showTexts(days, owner.profile.tempList);
                                            // Staging lists collect this row's entries: dayNames
                                            // gets reqids, zoneIds gets ids, slotIds gets
                                            // timefrom, slotStatuses gets timeto and slotReasons
                                            // gets false; only the date goes straight into
                                            // selectedItems.
                                            owner.profile.dayNames.add(owner.profile.dateTimings.get(l).get("reqids"));

                                            //zone
                                            owner.profile.zoneIds.add(owner.profile.dateTimings.get(l).get("ids"));

                                            //time fro/timeto
                                            owner.profile.slotIds.add(owner.profile.dateTimings.get(l).get("timefrom"));
                                            owner.profile.slotStatuses.add(owner.profile.dateTimings.get(l).get("timeto"));

                                            owner.profile.slotReasons.add("false");

                                            //date
                                            owner.profile.selectedItems.add(owner.profile.dateTimings.get(l).get("dates").substring(0,10));
                                            owner.profile.rowCount++;
                                            check=true;
                                        }
                                    }

                                    System.out.println("check2"+check);
                                    // With no matching slot the entry is still recorded once, and
                                    // an empty string is added to tempList so its size keeps pace
                                    // with selectedIds.
                                    if(!check) {
                                        owner.profile.tempList.add("");
                                        owner.profile.dayNames.add(owner.profile.dateTimings.get(l).get("reqids"));

                                        //zone
                                        owner.profile.zoneIds.add(owner.profile.dateTimings.get(l).get("ids"));

                                        //time fro/timeto
                                        owner.profile.slotIds.add(owner.profile.dateTimings.get(l).get("timefrom"));
                                        owner.profile.slotStatuses.add(owner.profile.dateTimings.get(l).get("timeto"));

                                        owner.profile.slotReasons.add("false");

                                        //date
                                        owner.profile.selectedItems.add(owner.profile.dateTimings.get(l).get("dates").substring(0,10));
                                        owner.profile.rowCount++;
                                    }
                                }
                            }//date comparison end if

                        }
                        DebugLog.printList(DebugLog.label("else part")
                                .append(owner.profile.zoneIds)
                                .append("").append(owner.profile.slotIds)
                                .append("").append(owner.profile.slotStatuses)
                                .append(""), owner.profile.slotReasons, System.out);
                        // The staged row is merged into the shared lists only when it recorded
                        // something, which puts false into selectedIds for each stored entry
                        // beside the true entries of accepted slots.
                        if(owner.profile.zoneIds.size()!=0){
                            owner.profile.slotTimes.addAll(owner.profile.dayNames);
                            owner.profile.zoneNames.addAll(owner.profile.zoneIds);
                            owner.profile.extraDates.addAll(owner.profile.slotIds);
                            owner.profile.weekDays.addAll(owner.profile.slotStatuses);
                            owner.profile.selectedIds.addAll(owner.profile.slotReasons);
                        }

                    }//date condn

                    // The staging lists are emptied after every toggled-off row, matched or not,
                    // so no entry carries over into the next row.
                    owner.profile.zoneIds.clear();
                    owner.profile.slotIds.clear();
                    owner.profile.slotStatuses.clear();
                    owner.profile.dayNames.clear();
                    owner.profile.slotReasons.clear();

                }

            }


        }


        DebugLog.printList(DebugLog.label("checked  ")
                .append(owner.profile.extraDates).append(" ")
                .append(owner.profile.weekDays).append(""), owner.profile.selectedItems, System.out);
        DebugLog.printList(DebugLog.label("checkstatus")
                .append(owner.profile.selectedIds).append(""), owner.profile.zoneNames, System.out);

        AlertDialog.Builder builder;
        AlertDialog alertDialog;
        // Equal only when no duplicate slot was found, since a duplicate raises rowCount without
        // adding to selectedIds. Example: a row with three shown slots, two of them equal, gives
        // rowCount 3 against a selectedIds size of 2, so the duplicate dates dialog is shown.
        if(owner.profile.rowCount==owner.profile.selectedIds.size()){
            DebugLog.printSize(owner.profile.selectedIds, DebugLog.label("count and size").append(owner.profile.rowCount).append(""), System.out);
            System.out.println("equal");
            DebugLog.printSize(owner.profile.tempList, DebugLog.label("zonedaysArray"), System.out);

            // tempList is handed entries only where a zone map matched, at each matched stored
            // entry and through the empty string for unmatched ones; when it falls short of
            // selectedIds, some accepted slot had no zone and the footer message is shown.
            if(owner.profile.tempList.size()==owner.profile.selectedIds.size()) {
                // Returns before the clearing at the end, so the lists given to PostRequestTask
                // keep their contents; the next click resets them at its start.
                owner.profile.new PostRequestTask(owner.profile.selectedIds, owner.profile.selectedItems, owner.profile.extraDates, owner.profile.weekDays,
                        owner.profile.zoneNames, owner.profile.slotTimes, owner.profile.tempList,
                        owner.profile.headerText.getText().toString()).execute();
                return;
            }else{
                builder = new AlertDialog.Builder(owner.profile);
                builder.setMessage(owner.profile.footerBuilder);
                builder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


                alertDialog = builder.create();
                // Not cancelable, so only the OK button dismisses it.
                alertDialog.setCancelable(false);
                alertDialog.show();

                alertDialog.getWindow().getAttributes();

            }

        }else{
            builder = new AlertDialog.Builder(owner.profile);
            builder.setMessage(owner.profile.headerBuilder);
            builder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            alertDialog.getWindow().getAttributes();
        }


        // Both dialog paths reach this point and reset the shared state, so the next click starts
        // from empty lists and a zero count.
        owner.profile.headerBuilder.setLength(0);
        owner.profile.footerBuilder.setLength(0);
        owner.profile.tempItems.clear();
        owner.profile.selectedIds.clear();
        owner.profile.pendingDates.clear();
        owner.profile.extraDates.clear();
        owner.profile.weekDays.clear();
        owner.profile.zoneNames.clear();
        owner.profile.selectedItems.clear();
        owner.profile.rowCount=0;
        owner.profile.tempList.clear();
        owner.profile.pendingTimes.clear();
        owner.profile.pendingZones.clear();
    }

    public TimingsSubmitClickListener(DynamicRequestChange.ParseDriverRequest owner) {
        this.owner = owner;
    }
}
