/*
 * Handles the save tap on the DynamicChangeSchedule screen. After a 2-second debounce and a
 * connectivity check, it rebuilds SearchData's zone lookup list, walks the day rows that currently
 * have views in the timings list, and fills the host activity's parallel lists with one entry per
 * slot. Checked rows add their shown slot layouts and skip repeated time pairs. Unchecked rows add
 * that day's stored timing entries that are not in the deleted list, each marked "false". A
 * counter and the list sizes then decide between starting SaveAvailabilityTask, a dialog of days
 * with duplicate timings, and a dialog of slots without a zone.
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

import app.util.NetworkUtils;
import app.util.DebugLog;
import zenriMex.MunchEm.DeliverEm.DynamicChangeSchedule;
import zenriMex.MunchEm.DeliverEm.R;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no state of its own. Everything it reads or writes lives on host.outer or in SearchData,
 * so each accepted tap first clears that shared state.
 */
public class ZoneSaveClickListener implements View.OnClickListener {
    public final DynamicChangeSchedule.LoadAvailabilityTask host;

    public ZoneSaveClickListener(DynamicChangeSchedule.LoadAvailabilityTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // A tap less than 2000 ms after the last accepted one is ignored with no feedback.
        // elapsedRealtime counts from boot and does not follow wall-clock changes, so the gap
        // cannot jump when the user changes the time.
        if (SystemClock.elapsedRealtime() - host.outer.lastClickTime >= 2000) {
            // The timestamp is taken before the connectivity check, so an offline tap also starts
            // a new 2-second window.
            host.outer.lastClickTime = SystemClock.elapsedRealtime();
            boolean result = NetworkUtils.isOnline(host.outer);
            if (result) {
                // requestBuilder collects the names of days with repeated timings and
                // responseBuilder collects slots that found no zone. Each one starts with its
                // heading, and the steps below only append to it.
                this.host.outer.requestBuilder.setLength(0);
                this.host.outer.responseBuilder.setLength(0);
                this.host.outer.requestBuilder.append("Please delete duplicate Timings For : \n");
                this.host.outer.responseBuilder.append("Please Add Zone For :\n");
                // Every save list and the slot counter start empty, so entries from an earlier tap
                // never mix into this one. availableSlots and slotLabels are not cleared here
                // because each day row clears them before using them.
                this.host.outer.saturdaySlots.clear();
                this.host.outer.thursdaySlots.clear();
                this.host.outer.mondaySlots.clear();
                this.host.outer.tuesdaySlots.clear();
                this.host.outer.fridaySlots.clear();
                this.host.outer.wednesdaySlots.clear();
                this.host.outer.selectedIndex = 0;
                this.host.outer.slotValues.clear();
                this.host.outer.sundaySlots.clear();
                this.host.outer.sentIds.clear();
                ArrayList tempZonesList = SearchData.zonesCache;
                System.out.println("listOfZones.size" + SearchData.favoriteZones.size());
                PrintStream printStream = System.out;
                printStream.println("availableZonesMap size" + SearchData.availableZones.size());
                System.out.println("availableZonesMap" + SearchData.availableZones);
                System.out.println("listOfZones2" + SearchData.zoneMapBackup);
                // zoneMapBackup is emptied before it is refilled and perhaps added to zonesCache
                // again, so it never carries keys from the previous tap.
                SearchData.zoneMapBackup.clear();
                SearchData.zonesCache.clear();
                System.out.println("zoesmap" + SearchData.availableZones);
                // Build zonesCache from the zones already listed plus the available ones. If nothing
                // is listed, every available map is copied in as it is. Otherwise only the entries
                // whose keys are not in favoriteZones go into one zoneMapBackup map, which is added
                // before favoriteZones.
                if (SearchData.favoriteZones.size() == 0) {
                    // If nothing is listed and nothing is available, zonesCache stays empty. No
                    // slot can then find a zone, and every new checked slot ends up in the
                    // missing-zone message.
                    if (SearchData.availableZones.size() != 0) {
                        SearchData.zonesCache.addAll(SearchData.availableZones);
                    }
                } else if (SearchData.availableZones.size() != 0) {
                    // Entries from all available maps merge into one zoneMapBackup map. A key that
                    // occurs in two maps keeps the value from the later map.
                    for (HashMap metmap : SearchData.availableZones) {
                        System.out.println("map" + metmap);
                        for (Map.Entry mapEntry : (Set<Map.Entry>) metmap.entrySet()) {
                            System.out.println("listofzones keyset" + SearchData.favoriteZones.keySet());
                            if (!SearchData.favoriteZones.keySet().contains(mapEntry.getKey())) {
                                PrintStream printStream2 = System.out;
                                printStream2.println("mapEntry.getKey()" + ((String) mapEntry.getKey()));
                                System.out.println("mapEntry.getValue()" + mapEntry.getValue());
                                ((HashMap) SearchData.zoneMapBackup).put(mapEntry.getKey(), mapEntry.getValue());
                            }
                        }
                    }
                    System.out.println("listOfZones2" + SearchData.zoneMapBackup);
                    if (SearchData.zoneMapBackup.size() != 0) {
                        SearchData.zonesCache.add(SearchData.zoneMapBackup);
                    }
                    if (SearchData.favoriteZones.size() != 0) {
                        SearchData.zonesCache.add(SearchData.favoriteZones);
                    }
                } else {
                    // Zones are listed but none are available, so favoriteZones alone serves as
                    // the lookup list.
                    SearchData.zonesCache.add(SearchData.favoriteZones);
                }
                PrintStream printStream3 = System.out;
                printStream3.println("zonesmap in adapter" + SearchData.zonesCache);
                // zonesList and SearchData.zonesCache are now the same list object. Clearing
                // zonesList further down also clears SearchData.zonesCache.
                this.host.outer.zonesList = SearchData.zonesCache;
                System.out.println("ZonesList" + host.outer.zonesList);
                printStream = System.out;
                printStream.println("sizeofzonelist" + host.outer.zonesList.size());
                System.out.println("lv count" + host.outer.timingsListView.getCount());

                View v1;
                // getCount is the adapter's row count, but getChildAt indexes only the row views
                // currently attached to the list, counted from the first one on screen. For a
                // larger i it returns null and that row is skipped. So only rows that have a view
                // at save time are read, and i is a child index, not an adapter position.
                for (int i = 0; i < host.outer.timingsListView.getCount(); i++) {
                    v1 = host.outer.timingsListView.getChildAt(i);
                    System.out.println("v.getChildAt(i) before" + v1);
                    if (v1 != null) {
                        v1 = host.outer.timingsListView.getChildAt(i);
                        // Repeat detection works per day row, so the same times on two different
                        // days are not treated as repeats.
                        host.outer.availableSlots.clear();
                        host.outer.slotLabels.clear();
                        System.out.println("v.getChildAt(i)" + v1);
                        ToggleButton tgl = (ToggleButton) v1.findViewById(R.id.toggle);
                        LinearLayout ll = (LinearLayout) v1.findViewById(R.id.dynamiclayout);
                        TextView daystxt = (TextView) v1.findViewById(R.id.textView1);
                        System.out.println("ll count" + i + "" + ll.getChildCount());
                        int j;
                        if (tgl.isChecked()) {
                            System.out.println("ll.getChildCount" + ll.getChildCount());

                            // Only the even-indexed children of the row's layout are read as slot
                            // layouts, and the odd ones are stepped over. A slot that is not shown
                            // (isShown is also false when a parent is hidden) is skipped and does
                            // not count toward selectedIndex.
                            for (j = 0; j < ll.getChildCount(); j += 2) {
                                View view8 = ll.getChildAt(j);
                                if (view8.isShown()) {
                                    TextView zonedays;
                                    System.out.println("view visibility" + view8.getVisibility());
                                    System.out.println("view visbility" + view8.isShown());


                                    // Each slot layout is read by position. Children 0 and 2 hold
                                    // the from-time and to-time buttons at their index 1, child 3
                                    // is the zones1 label, and child 4 is the zonedays label that
                                    // keys the zone maps. Changing the child order of the slot
                                    // layout breaks these casts with a ClassCastException.
                                    ViewGroup main = (ViewGroup) view8;
                                    LinearLayout fobj = (LinearLayout) main.getChildAt(0);
                                    LinearLayout sobj = (LinearLayout) main.getChildAt(2);
                                    Button ftime = (Button) fobj.getChildAt(1);
                                    Button stime = (Button) sobj.getChildAt(1);
                                    TextView zones1 = (TextView) main.getChildAt(3);
                                    zonedays = (TextView) main.getChildAt(4);


                                    // The else branch further down runs only when both lists are
                                    // null. It records the slot without the repeat check.
                                    if (host.outer.availableSlots != null || host.outer.slotLabels != null) {
                                        // A slot counts as new unless one earlier slot in this row
                                        // had both its from-time and its to-time. Only new slots
                                        // add entries to the parallel lists and to thursdaySlots.
                                        if (!isSeenSlot(ftime.getText().toString(), stime.getText().toString())) {
                                            // thursdaySlots gains exactly one "true" for each new
                                            // slot. At the end its size is compared with
                                            // selectedIndex to detect repeats.
                                            DebugLog.applyLabel(zones1, host.outer.sundaySlots);
                                            host.outer.thursdaySlots.add("true");
                                            DebugLog.applyLabel(daystxt, host.outer.fridaySlots);
                                            DebugLog.applyTime(ftime, host.outer.mondaySlots);
                                            DebugLog.applyTime(stime, host.outer.tuesdaySlots);

                                            boolean check = false;
                                            // The slot gets a wednesdaySlots entry only if its key
                                            // maps to a non-empty list in a zone map. Only the
                                            // first such map adds an entry. Without a match
                                            // the day and times are added to the missing-zone
                                            // message.
                                            if (host.outer.zonesList.size() != 0) {
                                                for (HashMap hm1 : host.outer.zonesList) {
                                                    System.out.println("map.containsKey(zonedays.getText().toString()" + hm1.containsKey(zonedays.getText().toString()));
                                                    System.out.println("zonedays.getText().toString()" + zonedays.getText().toString());
                                                    if (hm1.containsKey(zonedays.getText().toString())) {
                                                        ArrayList list2 = (ArrayList) hm1.get(zonedays.getText().toString());
                                                        if (list2.size() != 0) {
                                                            System.out.println("added");
                                                            DebugLog.applyLabel(zonedays, host.outer.wednesdaySlots);
                                                            check = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            System.out.println("check" + check);
                                            // A slot with no zone is still recorded in the other
                                            // lists. Its text is shown to the user only if the
                                            // final wednesdaySlots size check fails.
                                            if (!check) {
                                                // For example, day text Monday with buttons 09:00
                                                // and 17:00 appends "Monday with timings 09:00-17:00
                                                // \n".
                                                host.outer.responseBuilder.append(daystxt.getText().toString() + " with timings ");
                                                host.outer.responseBuilder.append(ftime.getText().toString() + "-" + stime.getText().toString() + " \n");
                                            }
                                            // These two additions come after the zone lookup and
                                            // give isSeenSlot the pair to match against the
                                            // remaining slots of this row.
                                            DebugLog.applyTime(ftime, host.outer.availableSlots);
                                            host.outer.slotLabels.add(stime.getText().toString());
                                        } else if (host.outer.slotValues.size() == 0) {
                                            host.outer.requestBuilder.append(daystxt.getText().toString() + " \n");
                                            host.outer.slotValues.add(daystxt.getText().toString());
                                        } else if (!host.outer.slotValues.contains(daystxt.getText().toString())) {
                                            host.outer.requestBuilder.append(daystxt.getText().toString() + " \n");
                                            host.outer.slotValues.add(daystxt.getText().toString());
                                        }
                                    } else {
                                        // Unlike the branch above, this one adds every slot with
                                        // no repeat check, and it passes the to-time button
                                        // through applyTime into slotLabels.
                                        DebugLog.applyLabel(zones1, host.outer.sundaySlots);
                                        host.outer.thursdaySlots.add("true");
                                        DebugLog.applyLabel(daystxt, host.outer.fridaySlots);

                                        System.out.println("zonelist size" + host.outer.zonesList.size());
                                        System.out.println("ZonesList.get(i)" + host.outer.zonesList.get(i));
                                        System.out.println("zonedays.getText().toString()" + zonedays.getText().toString());
                                        DebugLog.applyTime(ftime, host.outer.mondaySlots);
                                        DebugLog.applyTime(stime, host.outer.tuesdaySlots);
                                        boolean check = false;
                                        if (host.outer.zonesList.size() != 0) {
                                            for (HashMap hm1 : host.outer.zonesList) {
                                                System.out.println("map.containsKey(zonedays.getText().toString()" + hm1.containsKey(zonedays.getText().toString()));
                                                System.out.println("zonedays.getText().toString()" + zonedays.getText().toString());
                                                if (hm1.containsKey(zonedays.getText().toString())) {
                                                    ArrayList list2 = (ArrayList) hm1.get(zonedays.getText().toString());
                                                    if (list2.size() != 0) {
                                                        System.out.println("added");
                                                        DebugLog.applyLabel(zonedays, host.outer.wednesdaySlots);
                                                        check = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        System.out.println("check" + check);
                                        if (!check) {
                                            host.outer.responseBuilder.append(daystxt.getText().toString() + " with timings ");
                                            host.outer.responseBuilder.append(ftime.getText().toString() + "-" + stime.getText().toString() + "\n ");
                                        }
                                        DebugLog.applyTime(ftime, host.outer.availableSlots);
                                        DebugLog.applyTime(stime, host.outer.slotLabels);
                                    }
                                    // Counts every shown slot of a checked row, whether new or
                                    // repeated.
                                    host.outer.selectedIndex++;
                                }
                            }
                        }

                        // The toggle is read a second time rather than handled with else. For a
                        // row that is off, the stored timing entries for that day are sent with
                        // status "false" instead of the shown slots being read.
                        if (!tgl.isChecked()) {
                            // sentIds is replaced by the list that getDeletedZones returns, once
                            // for each unchecked row. Entries whose available_id is in it are left
                            // out of the save.
                            host.outer.sentIds = SearchData.getDeletedZones();
                            System.out.println("deleted list in dynamic" + host.outer.sentIds);

                            if (host.outer.timingEntries.size() != 0) {
                                for (j = 0; j < host.outer.timingEntries.size(); j++) {
                                    // Entries are matched to the row by day text, ignoring case,
                                    // so an entry with "monday" matches a row that shows "Monday".
                                    if (host.outer.timingEntries.get(j).get("day").equalsIgnoreCase(daystxt.getText().toString())) {
                                        System.out.println("reqids" + host.outer.timingEntries.get(j).get("available_id"));
                                        if (!host.outer.sentIds.contains(host.outer.timingEntries.get(j).get("available_id"))) {
                                            System.out.println("ll.getChildCount();" + ll.getChildCount());
                                            boolean zones = false;
                                            // Here every even-indexed slot layout is compared,
                                            // whether shown or hidden. Each layout whose from-time
                                            // and to-time texts equal the entry's times (ignoring
                                            // case) records the entry and raises selectedIndex
                                            // once, so the counter and thursdaySlots stay in step
                                            // however many layouts match.
                                            for (int k = 0; k < ll.getChildCount(); k += 2) {
                                                ViewGroup zoneTimeLayout = (ViewGroup) ll.getChildAt(k);
                                                System.out.println("view visibility" + zoneTimeLayout.getVisibility());
                                                System.out.println("view visbility" + zoneTimeLayout.isShown());
                                                LinearLayout linearLayout = (LinearLayout) zoneTimeLayout.getChildAt(0);
                                                LinearLayout stLayout = (LinearLayout) zoneTimeLayout.getChildAt(2);
                                                Button firstButton = (Button) linearLayout.getChildAt(1);
                                                Button stButton = (Button) stLayout.getChildAt(1);
                                                TextView zoneSlots = (TextView) zoneTimeLayout.getChildAt(3);
                                                TextView zoneDays = (TextView) zoneTimeLayout.getChildAt(4);
                                                if (host.outer.timingEntries.get(j).get("timefrom").equalsIgnoreCase(firstButton.getText().toString()) && host.outer.timingEntries.get(j).get("timeto").equalsIgnoreCase(stButton.getText().toString())) {
                                                    System.out.println("entering in uncheked");
                                                    DebugLog.applyLabel(zoneDays, host.outer.wednesdaySlots);
                                                    // For each record, sentTimes takes the available_id,
                                                    // sentDays the from-time and sentZones the to-time.
                                                    // These are later appended to sundaySlots,
                                                    // mondaySlots and tuesdaySlots, the same lists that
                                                    // hold zones1 labels, from-times and to-times for
                                                    // checked slots.
                                                    host.outer.sentTimes.add(host.outer.timingEntries.get(j).get("available_id"));
                                                    host.outer.sentDays.add(host.outer.timingEntries.get(j).get("timefrom"));
                                                    host.outer.sentZones.add(host.outer.timingEntries.get(j).get("timeto"));
                                                    host.outer.sentStatuses.add("false");
                                                    DebugLog.applyLabel(daystxt, host.outer.fridaySlots);
                                                    host.outer.selectedIndex++;
                                                    zones = true;
                                                }
                                            }
                                            System.out.println("check2" + zones);
                                            // When no layout matches, the entry is still sent,
                                            // with an empty zone label in wednesdaySlots.
                                            if (!zones) {
                                                host.outer.wednesdaySlots.add("");
                                                host.outer.sentTimes.add(host.outer.timingEntries.get(j).get("available_id"));
                                                host.outer.sentDays.add(host.outer.timingEntries.get(j).get("timefrom"));
                                                host.outer.sentZones.add(host.outer.timingEntries.get(j).get("timeto"));
                                                host.outer.sentStatuses.add("false");
                                                DebugLog.applyLabel(daystxt, host.outer.fridaySlots);
                                                host.outer.selectedIndex++;
                                            }
                                        }
                                    }
                                }
                                // The buffered records are appended only after the whole entry
                                // scan for this row, in the order they were built. The four sent
                                // lists always grow together, so checking one size covers all of
                                // them.
                                if (host.outer.sentTimes.size() != 0) {
                                    host.outer.sundaySlots.addAll(host.outer.sentTimes);
                                    host.outer.mondaySlots.addAll(host.outer.sentDays);
                                    host.outer.tuesdaySlots.addAll(host.outer.sentZones);
                                    host.outer.thursdaySlots.addAll(host.outer.sentStatuses);
                                }
                            }
                            // Cleared for every unchecked row, even when nothing was buffered, so
                            // one row's records are never appended twice.
                            host.outer.sentTimes.clear();
                            host.outer.sentDays.clear();
                            host.outer.sentZones.clear();
                            host.outer.sentStatuses.clear();
                        }
                    }
                }

                System.out.println("checked  " + host.outer.mondaySlots + " " + host.outer.tuesdaySlots + "" + host.outer.fridaySlots);
                System.out.println("checkstatus" + host.outer.thursdaySlots + "" + host.outer.sundaySlots);
                // selectedIndex counts every slot visited, while thursdaySlots counts only the
                // slots recorded, so the two differ exactly when a checked row had a repeated time
                // pair. For example, one checked row with three shown slots, one of them a repeat:
                // selectedIndex ends at 3, thursdaySlots at 2, and the duplicate dialog is shown.
                int selectcount = host.outer.selectedIndex;
                if (selectcount == host.outer.thursdaySlots.size()) {
                    PrintStream printStream4 = System.out;
                    printStream4.println("count and size" + host.outer.selectedIndex + "" + host.outer.thursdaySlots.size());
                    System.out.println("equal");
                    PrintStream printStream5 = System.out;
                    printStream5.println("zonedaysArray" + host.outer.wednesdaySlots.size());
                    // Equal sizes mean every recorded slot also has a wednesdaySlots entry. The
                    // six lists are handed over as they are and are not reset on this path; they
                    // stay filled until the next accepted tap clears them.
                    if (host.outer.wednesdaySlots.size() == host.outer.thursdaySlots.size()) {
                        DynamicChangeSchedule dynamicChangeSchedule = host.outer;
                        dynamicChangeSchedule.new SaveAvailabilityTask(dynamicChangeSchedule.thursdaySlots,
                                dynamicChangeSchedule.fridaySlots, dynamicChangeSchedule.mondaySlots,
                                dynamicChangeSchedule.tuesdaySlots, dynamicChangeSchedule.sundaySlots,
                                dynamicChangeSchedule.wednesdaySlots).execute(new Void[0]);
                    } else if (host.outer.wednesdaySlots.size() != host.outer.thursdaySlots.size()) {
                        // Missing-zone dialog with responseBuilder as its message. Because
                        // setCancelable is false, the back key cannot dismiss it, only OK can.
                        AlertDialog.Builder builder = new AlertDialog.Builder(host.outer);
                        builder.setMessage(host.outer.responseBuilder);
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        alertDialog.getWindow().getAttributes();
                        ((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(16.0f);

                        System.out.println("strzoe" + host.outer.responseBuilder);
                        // Unlike the save path, every list filled during the walk is reset here,
                        // together with the counter and both message builders.
                        host.outer.requestBuilder.setLength(0);
                        host.outer.responseBuilder.setLength(0);
                        host.outer.sentIds.clear();
                        host.outer.availableSlots.clear();
                        host.outer.slotLabels.clear();
                        host.outer.saturdaySlots.clear();
                        host.outer.thursdaySlots.clear();
                        host.outer.mondaySlots.clear();
                        host.outer.tuesdaySlots.clear();
                        host.outer.sundaySlots.clear();
                        host.outer.fridaySlots.clear();
                        host.outer.slotValues.clear();
                        host.outer.wednesdaySlots.clear();
                        // This also empties SearchData.zonesCache, because it is the same list.
                        host.outer.zonesList.clear();
                        host.outer.selectedIndex = 0;
                    }
                } else {
                    // Duplicate dialog, shown when the counter check fails. Its message is
                    // requestBuilder, for example the heading followed by "Monday \n". Any
                    // missing-zone text gathered in the same tap is thrown away by the reset below
                    // and never shown.
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.outer);
                    builder.setMessage(host.outer.requestBuilder);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    alertDialog.getWindow().getAttributes();
                    // Same reset as in the missing-zone case, including SearchData.zonesCache
                    // through zonesList.
                    host.outer.requestBuilder.setLength(0);
                    host.outer.responseBuilder.setLength(0);
                    host.outer.sentIds.clear();
                    host.outer.availableSlots.clear();
                    host.outer.slotLabels.clear();
                    host.outer.saturdaySlots.clear();
                    host.outer.thursdaySlots.clear();
                    host.outer.mondaySlots.clear();
                    host.outer.tuesdaySlots.clear();
                    host.outer.sundaySlots.clear();
                    host.outer.fridaySlots.clear();
                    host.outer.slotValues.clear();
                    host.outer.wednesdaySlots.clear();
                    host.outer.zonesList.clear();
                    host.outer.selectedIndex = 0;
                }
            } else {
                // Nothing was read or cleared on this path. The shared lists keep whatever they
                // held before this tap.
                Toast.makeText(host.outer, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when some index k holds from in availableSlots and to in slotLabels. The
     * comparison is exact and case-sensitive and stops at the end of the shorter list. For
     * example, with lists ["09:00"] and ["17:00"], ("09:00","17:00") gives true and
     * ("09:00","18:00") gives false, because both values must match at the same index.
     */
    private boolean isSeenSlot(String from, String to) {
        for (int k = 0; k < host.outer.availableSlots.size() && k < host.outer.slotLabels.size(); k++) {
            if (from.equals(host.outer.availableSlots.get(k)) && to.equals(host.outer.slotLabels.get(k))) {
                return true;
            }
        }
        return false;
    }
}
