/*
 * Checkbox click listener that keeps the location screen's selectedTimePeriodIds in step with the
 * box: checking adds the clicked view's tag as a string and unchecking removes it.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import zenriMex.MunchEm.DeliverEm.NewCategoryforLocation;

public class TimePeriodCheckListener implements View.OnClickListener {

    public final CheckBox checkBox;
    public final NewCategoryforLocation location;

    public TimePeriodCheckListener(NewCategoryforLocation location, CheckBox checkBox) {
        this.location = location;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (checkBox.isChecked()) {
            System.out.println("*************id******" + checkBox.getId());
            System.out.println("and text***" + checkBox.getText().toString());
            System.out.println("checked timeperiodid " + view.getTag());
            // The clicked view's tag must be non-null; the stored id is that tag's string, not the
            // checkbox id, which is only logged.
            location.selectedTimePeriodIds.add(view.getTag().toString());
        } else {
            location.selectedTimePeriodIds.remove(view.getTag().toString());
        }
    }
}
