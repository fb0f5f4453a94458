/*
 * Binds one menu item's option rows and choice rows into a ListView, both read from the
 * caller-filled items list. getItemViewType picks the row kind by looking the position up in
 * headerPositions. getView reuses or inflates the matching layout and fills it from the row's map,
 * and option rows get a click handler built from the ids given to the constructor. items and
 * headerPositions must agree: every header index has to be a valid index into items.
 */
package app.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.CategoryItemOptionsDisplay;
import zenriMex.MunchEm.DeliverEm.ItemOptionAddandUpdate;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The options of one menu item, each followed by its choices, in one flat list. Rows whose index
 * is in headerPositions are options (OptionName, OptionId, MultipleSelections, Id); the others are
 * choices (ChoiceName, ChoiceId, Price) of the option above them. Tapping an option opens it in
 * ItemOptionAddandUpdate for editing.
 */
public class OptionListAdapter extends BaseAdapter {
    /**
     * The screen is both the inflater's context and the launcher of the editor, and its
     * catagorySubItem is read at click time rather than copied here.
     */
    public final CategoryItemOptionsDisplay activity;
    public final String categoryId, menuLocationId, itemId, itemName, optionsBack;
    public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    /**
     * Searched with contains on each getItemViewType call, so the check is a linear scan over the
     * headers.
     */
    public ArrayList<Integer> headerPositions = new ArrayList<Integer>();
    public final LayoutInflater inflater;

    public OptionListAdapter(CategoryItemOptionsDisplay activity, String categoryId, String menuLocationId,
                             String itemId, String itemName, String optionsBack) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.menuLocationId = menuLocationId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.optionsBack = optionsBack;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its row once items is reordered or
        // refilled.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the ListView separate recycling pools, so a convertView handed to getView
        // comes from a row of the same type and already has the right layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return headerPositions.contains(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String, String> row = items.get(position);
        // Example: with headerPositions [0, 3], rows 0 and 3 take this branch and rows 1, 2 and 4
        // fall through to the choice layout.
        if (getItemViewType(position) == 0) {
            View v = convertView != null ? convertView : inflater.inflate(R.layout.option_list_header, parent, false);
            TextView name = (TextView) v.findViewById(R.id.OptionName);
            TextView multiple = (TextView) v.findViewById(R.id.MultipleSelections);
            name.setText(row.get("OptionName"));
            // Only a value equal to "true" ignoring case counts as multiple; "false", any other
            // text or a missing key shows "Single choice".
            multiple.setText("true".equalsIgnoreCase(row.get("MultipleSelections")) ? "Multiple choices" : "Single choice");
            // A recycled header gets a new listener on each bind, so a click always uses the map
            // of the row now shown.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ItemOptionAddandUpdate.class);
                    intent.putExtra("CategoryId", categoryId);
                    intent.putExtra("category_item_id", categoryId);
                    intent.putExtra("Name", itemName);
                    intent.putExtra("MenuLocationId", menuLocationId);
                    intent.putExtra("Id", itemId);
                    intent.putExtra("UpdateOption", "UpdateOption");
                    intent.putExtra("OptionId", row.get("OptionId"));
                    intent.putExtra("OptionsBack", optionsBack);
                    intent.putExtra("CatagorySubItem", activity.catagorySubItem);
                    activity.startActivity(intent);
                }
            });
            return v;
        }
        // Choice rows never get a click handler, so tapping a choice does nothing here.
        View v = convertView != null ? convertView : inflater.inflate(R.layout.option_list_choice, parent, false);
        ((TextView) v.findViewById(R.id.ChoiceName)).setText(row.get("ChoiceName"));
        ((TextView) v.findViewById(R.id.Price)).setText(row.get("Price"));
        return v;
    }
}
