/*
 * Handles a selection in the option spinner. It reads the option name and id from the TextViews of
 * the chosen row and stores them on the enclosing screen reached through owner.outer. For any real
 * option it then starts a task that loads that option's choices.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.ItemOptionAddandUpdate;
import zenriMex.MunchEm.DeliverEm.R;

public class OptionSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ItemOptionAddandUpdate.LoadOptionsTask owner;

    public OptionSelectionListener(ItemOptionAddandUpdate.LoadOptionsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1,
                               int position, long id) {
        // The values come from the row view's text, not from the adapter's data, so the row layout
        // must contain both R.id.name and R.id.nameId.
        owner.outer.parentOptionSelection = ((TextView) arg1
                .findViewById(R.id.name)).getText().toString();
        owner.outer.choiceOptionId = ((TextView) arg1.findViewById(R.id.nameId))
                .getText().toString();

        System.out.println("Optionname ,Optionid " + owner.outer.parentOptionSelection + " "
                + owner.outer.choiceOptionId);

        // The "Select" placeholder row, in any case, stores its values but loads no choices.
        if (!owner.outer.parentOptionSelection.equalsIgnoreCase("Select")) {
            owner.outer.new LoadOptionChoicesTask().execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
