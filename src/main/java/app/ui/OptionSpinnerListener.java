package app.ui;

import android.view.View;
import android.widget.AdapterView;

import zenriMex.MunchEm.DeliverEm.CategoryItemOptionsDisplay;

import java.util.HashMap;

/**
 * Option spinner of the menu item's options screen: the chosen row's option name and id
 * (spinner keys "AppName" and "LocationId") become the option that "Update Menu" links to the
 * item. The "Choose Option" hint row (position 0) clears the choice.
 */
public class OptionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CategoryItemOptionsDisplay.LoadOptionsTask task;

    public OptionSpinnerListener(CategoryItemOptionsDisplay.LoadOptionsTask task) {
        this.task = task;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner sits in the screen's list header, so its context is the screen itself.
        CategoryItemOptionsDisplay screen = (CategoryItemOptionsDisplay) parent.getContext();
        if (position == 0) {
            screen.optionId = null;
            screen.menuItemName = null;
            return;
        }
        HashMap<String, String> option = screen.spinnerItems.get(position);
        screen.menuItemName = option.get("AppName");
        screen.optionId = option.get("LocationId");
        System.out.println("OptionName ,OptionId " + screen.menuItemName + " " + screen.optionId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
