/*
 * Keeps the event screen's selectedLocationIds in step with a location checkbox: checking adds the
 * clicked view's tag as a string, and unchecking removes it.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import zenriMex.MunchEm.DeliverEm.NewEventAdd;

/**
 * On checkbox clicked in location
 */
public class EventCheckBoxClickListener implements View.OnClickListener {
    public final NewEventAdd eventAdd;
    public final CheckBox checkBox;

    public EventCheckBoxClickListener(NewEventAdd eventAdd, CheckBox checkBox) {
        this.eventAdd = eventAdd;
        this.checkBox = checkBox;
    }


    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            System.out.println("*************id******" + checkBox.getId());
            System.out.println("and text***" + checkBox.getText().toString());
            System.out.println("checked timeperiodid " + v.getTag());

            // The id comes from the tag of the clicked view v, not from checkBox, so the tag must
            // be set on the view this listener is attached to.
            eventAdd.selectedLocationIds.add(v.getTag().toString());
        } else {
            eventAdd.selectedLocationIds.remove(v.getTag().toString());


        }
    }
}
