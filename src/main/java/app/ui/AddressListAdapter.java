/*
 * Adapts a list of string maps, one per saved address, to rows of an Android list view. Each row
 * shows the address joined into one line, then its separate parts and the first name, read from
 * the map keys Line1, City, State, Zip and FirstName. The inflater is fetched once in the
 * constructor and reused for every new row.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressListAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<HashMap<String, String>> data = new ArrayList<>();
    /**
     * Per adapter, so the inflater comes from this adapter's activity.
     */
    public LayoutInflater inflater;

    public AddressListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        // The activity must be non-null, or this call throws a NullPointerException and the
        // adapter is never built.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is and only its texts are reset; a new row is inflated only
        // when none is passed in.
        if (convertView == null)
            vi = inflater.inflate(R.layout.user_address_items, null);

        TextView address = vi.findViewById(R.id.UserAddress);
        TextView line1 = vi.findViewById(R.id.UserLine1);
        TextView city = vi.findViewById(R.id.UserCity);
        TextView state = vi.findViewById(R.id.UserState);
        TextView zip = vi.findViewById(R.id.UserZip);
        TextView name = vi.findViewById(R.id.UserName);

        HashMap<String, String> address_user;
        address_user = data.get(position);

        // Example: Line1 "12 Elm St", City "Austin", State "TX", Zip "78701" gives "12 Elm St,
        // Austin, TX 78701". A key absent from the map yields null, which string concatenation
        // prints as "null".
        address.setText(address_user.get("Line1") + ", " + address_user.get("City") + ", " + address_user.get("State") + " " + address_user.get("Zip"));
        line1.setText(address_user.get("Line1"));
        city.setText(address_user.get("City"));
        state.setText(address_user.get("State"));
        zip.setText(address_user.get("Zip"));
        name.setText(address_user.get("FirstName"));

        return vi;
    }
}
