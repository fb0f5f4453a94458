/*
 * Shows a list of availability zones, one row per city. Row i takes its text from the i-th entry
 * of four parallel string lists: city, zone id, zone type and shape. The row count comes from
 * cities alone. Rows are recycled through convertView, and the check-mark image is hidden on every
 * bind.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;

public class AvailabilityListAdapter extends BaseAdapter {
    /**
     * The four lists are read at the same index. Any list shorter than cities makes getView throw
     * IndexOutOfBoundsException for the missing positions.
     */
    public ArrayList<String> cities, zoneIds, zoneTypes, shapes;
    public Activity activity;
    public LayoutInflater inflater = null;

    public AvailabilityListAdapter(FragmentActivity a, ArrayList<String> cities, ArrayList<String> zoneIds,
                                   ArrayList<String> zoneTypes, ArrayList<String> shapes) {
        this.cities = cities;
        this.zoneIds = zoneIds;
        this.zoneTypes = zoneTypes;
        this.shapes = shapes;
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's data, so callers must index the
        // lists themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A new row is inflated only when the ListView offers no view to reuse. A recycled row
        // keeps its old texts until the setText calls below replace them.
        if (convertView == null)
            vi = inflater.inflate(R.layout.availability_list_layout, null);

        TextView city = (TextView) vi.findViewById(R.id.cityText);
        TextView zoneId = (TextView) vi.findViewById(R.id.zoneid);
        ImageView correctMark = (ImageView) vi.findViewById(R.id.correctmark);
        TextView zoneType = (TextView) vi.findViewById(R.id.zoneType);
        TextView shape = (TextView) vi.findViewById(R.id.Shape);
        // Hiding the mark on each bind means no row, new or recycled, ever shows it.
        correctMark.setVisibility(View.GONE);

        city.setText(cities.get(position));
        zoneId.setText(zoneIds.get(position));
        zoneType.setText(zoneTypes.get(position));
        shape.setText(shapes.get(position));

        return vi;
    }
}
