/*
 * Spinner listener for the item option screen. On each selection it copies the chosen row's name
 * and nameId texts into the owner's optionName and optionNameId. The row layout must contain views
 * with those two ids.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.ItemOptionAddandUpdate;
import zenriMex.MunchEm.DeliverEm.R;

public class OptionItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ItemOptionAddandUpdate.LoadOptionChoicesTask parent;

    public OptionItemSelectedListener(ItemOptionAddandUpdate.LoadOptionChoicesTask querry) {
        this.parent = querry;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // The values come from the row's text views, so they match exactly what the selected
        // spinner row displays.
        parent.owner.optionName = ((TextView) selectedItemView.findViewById(R.id.name)).getText().toString();
        parent.owner.optionNameId = ((TextView) selectedItemView.findViewById(R.id.nameId)).getText().toString();
        System.out.println("Optionname ,Optionid " + parent.owner.choiceOptionId + " " + parent.owner.fetchOptionId);

        String select = "Select";
        parent.owner.choiceOptionId.equalsIgnoreCase(select);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
