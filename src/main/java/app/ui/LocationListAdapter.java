/*
 * Works like the country adapter but for locations: it inflates country_list rows and shows the
 * "Hint" value alone at position 0. Later rows fill name, nameId and locationid from the
 * "Country", "CountryId" and "LocationId" keys. getItem and getItemId both return the position, so
 * selection handlers read the row text rather than the backing map.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationListAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<HashMap<String, String>> items;
    public LayoutInflater inflater;

    public LocationListAdapter(androidx.fragment.app.FragmentActivity a, ArrayList<HashMap<String, String>> data) {
        activity = a;
        items = data;
        inflater = (LayoutInflater) activity.getSystemService(android.app.Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Create spinner custom item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The shared country_list layout must contain a locationid view. Otherwise findViewById
        // returns null and setText throws for every row after the first.
        final View viewItem = convertView == null ? inflater.inflate(R.layout.country_list, null) : convertView;
        final TextView nameItem = (TextView) viewItem.findViewById(R.id.name);
        final TextView nameIdItem = (TextView) viewItem.findViewById(R.id.nameId);
        final TextView locaitonIdItem = (TextView) viewItem.findViewById(R.id.locationid);
        HashMap<String, String> spinnerItem = new HashMap<String, String>();
        spinnerItem = items.get(position);
        if (position == 0) {
            nameItem.setText(spinnerItem.get("Hint").toString());
        } else{
            // Each map after the first must hold Country, CountryId and LocationId. A missing key
            // yields null, and toString throws.
            nameItem.setText(spinnerItem.get("Country").toString());
            nameIdItem.setText(spinnerItem.get("CountryId").toString());
            //locationId
            locaitonIdItem.setText(spinnerItem.get("LocationId").toString());
        }
        return viewItem;
    }
}
