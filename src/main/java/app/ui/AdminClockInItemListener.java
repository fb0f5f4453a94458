package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfAdmin;
import zenriMex.MunchEm.DeliverEm.R;

/**
 * Tapping a timing slot highlights that row and loads the drivers available in that slot, as the
 * screen does for the first slot after the timings load.
 */
public class AdminClockInItemListener implements android.widget.AdapterView.OnItemClickListener {
    public final ClockInDetailsOfAdmin.WeekTimingsLoader holder;

    public AdminClockInItemListener(ClockInDetailsOfAdmin.WeekTimingsLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClockInDetailsOfAdmin owner = holder.owner;
        // The first row is no longer highlighted by default; only the tapped row is.
        owner.timingsAdapter.highLightFirst = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView t = (TextView) parent.getChildAt(i).findViewById(R.id.t1);
            t.setTextColor(owner.getResources().getColor(R.color.button));
        }
        ((TextView) view.findViewById(R.id.t1)).setTextColor(owner.getResources().getColor(R.color.edittext));

        owner.drivers.clear();
        owner.new DriverAvailabilityLoader(owner.weekTimings.get(position).get("timeFrom"),
                owner.weekTimings.get(position).get("timeTo")).execute();
    }
}
