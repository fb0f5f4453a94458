/*
 * Click listener that finishes the activity owning the given WeekTimingsLoader; the loader is kept
 * only to reach that owner.
 */
package app.ui;

import android.view.View;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfAdmin;

public class ClockInCloseListener implements View.OnClickListener {
    public final ClockInDetailsOfAdmin.WeekTimingsLoader holder;

    public ClockInCloseListener(ClockInDetailsOfAdmin.WeekTimingsLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        holder.owner.finish();
    }
}
