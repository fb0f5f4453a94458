/*
 * Lists clock-in time ranges. Each row is a map whose "timeFrom" and "timeTo" values are joined as
 * "from-to" in lower case inside a single TextView. When highLightFirst is set, the first row uses
 * a different text colour from the rest. Rows whose two values are both empty are hidden.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfAdmin;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClockInTimingsAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<HashMap<String, String>> timings = new ArrayList<HashMap<String, String>>();
    public LayoutInflater inflater = null;
    /**
     * When true, row 0 gets the edittext colour and every other row the button colour. When false,
     * all rows use the button colour.
     */
    public Boolean highLightFirst = true;

    public ClockInTimingsAdapter(ClockInDetailsOfAdmin a,
                               ArrayList<HashMap<String, String>> timings) {
        activity = a;
        this.timings = timings;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return timings.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.adminclockin_timings_layout, null);

        // This local shadows the timings field, which is why the list is reached through
        // this.timings on the next line.
        TextView timings = (TextView) vi
                .findViewById(R.id.t1);

        HashMap<String, String> data = this.timings.get(position);
        // A colour is set in both branches, so a recycled view that held row 0 loses its highlight
        // when it is reused for another row.
        if(highLightFirst && position == 0){
            System.out.println("text" + timings.getText().toString());
            timings.setTextColor(activity.getResources().getColor(R.color.edittext));

        }else{
            System.out.println("text" + timings.getText().toString());
            timings.setTextColor(activity.getResources().getColor(R.color.button));
        }

        timings.setVisibility(View.VISIBLE);
        // Only an empty timeFrom together with an empty timeTo hides the row. An empty timeFrom
        // with a non-empty timeTo leaves the view's current text as it is.
        if("".equals(data.get("timeFrom"))) {
            if ("".equals(data.get("timeTo"))) {
                // Visibility is reset above, so a recycled row hidden here is shown again when reused.
                timings.setVisibility(View.GONE);
            }
        }else{
            // For example, "9:00 AM" and "5:00 PM" become "9:00 am-5:00 pm". Both keys must hold
            // non-null values here, because toLowerCase is called on each.
            timings.setText(data.get("timeFrom").toLowerCase() + "-" + data.get("timeTo").toLowerCase());
        }

        return vi;
    }
}
