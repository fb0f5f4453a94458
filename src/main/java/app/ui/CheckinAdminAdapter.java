/*
 * List adapter that shows one check-in row per record map, filling driver name, timings, zone and
 * status text from the keys "drivername", "drivertimings", "driverzones" and "driverstatus". A row
 * is inflated only when no recycled view is passed in. The record list is kept by reference, so
 * getCount and getView read it as it stands when called.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.CheckinForAdmin;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckinAdminAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
    public LayoutInflater inflater;

    public CheckinAdminAdapter(ArrayList<HashMap<String, String>> Records,
                               CheckinForAdmin Activity) {
        System.out.println("entering twice");
        activity = Activity;
        records = Records;
        inflater = (LayoutInflater) Activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        System.out.println("list size in getcout" + records.size());
        // One row per record. getView indexes records with the same position.
        return records.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself rather than the record map.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Null or empty fields show as empty text, so a recycled row does not keep values from the
     * record it showed before.
     */
    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        if (v == null) {
            // The inflated row is not attached to a parent here; the list view adds the returned
            // view itself.
            v = inflater.inflate(R.layout.admin_checkin_items, null);
        }
        TextView drivername = (TextView) v.findViewById(R.id.drivername);
        TextView drivertime = (TextView) v.findViewById(R.id.time);
        TextView driverzone = (TextView) v.findViewById(R.id.zonename);
        TextView driverstatus = (TextView) v.findViewById(R.id.status);

        System.out.println("list size" + records.size());
        // pos must be below records.size(), which getCount bounds for the positions the list asks
        // for.
        HashMap<String, String> Recordvalue = records.get(pos);
        drivername.setText("");
        drivertime.setText("");
        driverzone.setText("");
        driverstatus.setText("");
        if (Recordvalue.get("drivername") != null && !Recordvalue.get("drivername").equalsIgnoreCase("")) {

            drivername.setText(Recordvalue.get("drivername"));
        }
        if (Recordvalue.get("drivertimings") != null && !Recordvalue.get("drivertimings").equalsIgnoreCase("")) {
            drivertime.setText(Recordvalue.get("drivertimings"));
        }
        if (Recordvalue.get("driverzones") != null && !Recordvalue.get("driverzones").equalsIgnoreCase("")) {
            driverzone.setText(Recordvalue.get("driverzones"));
        }
        // "true" shows Checked-In in red and "false" shows Not Check-In in green, both ignoring
        // case. Any other value shows no status text.
        if (Recordvalue.get("driverstatus") != null) {
            // Text colour is set only in these two cases, so a row whose status is neither keeps
            // the colour it last had, with empty text.
            if (Recordvalue.get("driverstatus").equalsIgnoreCase("true")) {
                driverstatus.setText("Checked-In");
                driverstatus.setTextColor(Color.parseColor("#ff0000"));
            } else if (Recordvalue.get("driverstatus").equalsIgnoreCase("false")) {
                driverstatus.setText("Not Check-In");
                driverstatus.setTextColor(Color.parseColor("#167600"));
            }
        }
        return v;
    }
}
