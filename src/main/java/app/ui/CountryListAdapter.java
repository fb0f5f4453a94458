/*
 * Feeds a spinner or list from a list of string maps, inflating country_list rows and filling each
 * from its map. Position 0 is a hint row that shows only its "Hint" value. Every later row shows
 * "Country" in the name view and "CountryId" in the nameId view. Both constructors do the same
 * work and differ only in the screen type they accept.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.ViewCoupon;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryListAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<HashMap<String, String>> items;
    public LayoutInflater inflater;

    public CountryListAdapter(AddCoupons a, ArrayList<HashMap<String, String>> data) {
        activity = a;
        items = data;
        inflater = (LayoutInflater) activity.getSystemService(android.app.Activity.LAYOUT_INFLATER_SERVICE);
    }
    public CountryListAdapter (ViewCoupon a, ArrayList<HashMap<String, String>> data) {
        activity = a;
        items = data;
        inflater = (LayoutInflater) activity.getSystemService(android.app.Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The hint row is one of the items, so it is counted here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row map, so callers wanting the data must
        // index items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Create spinner custom item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is refilled in place, so the country_list layout must contain
        // both views looked up below.
        final View viewItem = convertView == null ? inflater.inflate(R.layout.country_list, null) : convertView;
        final TextView nameItem = (TextView) viewItem.findViewById(R.id.name);
        final TextView nameIdItem = (TextView) viewItem.findViewById(R.id.nameId);
        HashMap<String, String> spinnerItem = new HashMap<String, String>();
        spinnerItem = items.get(position);
        // Row 0 sets only the name. A missing "Hint", "Country" or "CountryId" key makes get
        // return null, and toString then throws NullPointerException.
        if (position == 0) {
            nameItem.setText(spinnerItem.get("Hint").toString());
        } else{
            nameItem.setText(spinnerItem.get("Country").toString());
            nameIdItem.setText(spinnerItem.get("CountryId").toString());
        }
        return viewItem;
    }
}
