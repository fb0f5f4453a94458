package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zenriMex.MunchEm.DeliverEm.R;

/**
 * Rows of the driver picker (layout drivers_list): one per driver map with the keys UserId,
 * UserName and PhoneNumber. The row's DriverId view holds the UserId that the screen reads back
 * when a row is tapped.
 */
public class DriverListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<HashMap<String, String>> drivers;

    public DriverListAdapter(Activity activity, ArrayList<HashMap<String, String>> drivers) {
        this.activity = activity;
        this.drivers = drivers;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.drivers_list_item, parent, false);
        }
        HashMap<String, String> driver = drivers.get(position);
        ((TextView) row.findViewById(R.id.DriverId)).setText(driver.get("UserId"));
        ((TextView) row.findViewById(R.id.DriverName)).setText(driver.get("UserName"));
        ((TextView) row.findViewById(R.id.DriverPhoneNumber)).setText(driver.get("PhoneNumber"));
        return row;
    }
}
