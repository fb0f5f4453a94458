/*
 * Binds a list of string maps to rows of the country_list layout for the coupon screen. Row 0
 * shows only its Hint value in the name field, and every later row fills its name, id and app id
 * fields from the Country, CountryId and AppId keys. A view handed back by the list is reused
 * instead of inflating a new one.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RestaurantListAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<HashMap<String, String>> items;
    public LayoutInflater inflater;

    public RestaurantListAdapter(AddCoupons activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.items = data;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the map; callers read the row's data from items.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        // A new row is inflated with no parent only when there is no recycled view to reuse.
        if (vi == null)
            vi = inflater.inflate(R.layout.country_list, null);

        TextView txtName = (TextView)vi.findViewById(R.id.name);
        TextView txtId = (TextView)vi.findViewById(R.id.nameId);
        TextView txtAppId = (TextView)vi.findViewById(R.id.Appid);

        HashMap<String, String> item = new HashMap<String, String>();
        item = items.get(position);

        // The first row is a hint entry
        if (position == 0) {
            // Only the name field is written for row 0; the id fields keep whatever text the view
            // already holds.
            txtName.setText(item.get("Hint").toString());
        } else {
            // Each later row must have all three keys, since toString on a missing value throws
            // NullPointerException.
            txtName.setText(item.get("Country").toString());
            txtId.setText(item.get("CountryId").toString());
            txtAppId.setText(item.get("AppId").toString());
        }

        return vi;
    }
}
