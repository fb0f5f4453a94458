/*
 * Feeds a ListView from a list of string maps, one row per map, each drawn from the country_list
 * layout. Row 0 shows only its Hint value with an empty id field, and later rows show AppName and
 * LocationId. Every constructor does the same work for a different activity type: it keeps the
 * activity, keeps the list by reference and fetches the system LayoutInflater that getView needs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.BillingInfo;
import zenriMex.MunchEm.DeliverEm.CategoryItemOptionsDisplay;
import zenriMex.MunchEm.DeliverEm.ItemOptionAddandUpdate;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.SpecialOffers;
import zenriMex.MunchEm.DeliverEm.ViewCoupon;

import java.util.ArrayList;
import java.util.HashMap;

public class ListItemAdapter extends BaseAdapter {

    /**
     * This is the caller's list object itself, so rows added or removed there show up after
     * notifyDataSetChanged, because getCount reads its size each time.
     */
    public ArrayList<HashMap<String, String>> items;
    public Activity context;
    public LayoutInflater inflater = null;

    public ListItemAdapter(FragmentActivity bAddCoupons, ArrayList<HashMap<String, String>> country) {
        context = bAddCoupons;
        items = country;
        // Must be set before any getView call, since getView inflates every new row through it.
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position, not the row's map; callers that need the data must index items
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public ListItemAdapter(AddCoupons bAddCoupons, ArrayList<HashMap<String, String>> country) {
        context = bAddCoupons;
        items = country;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ListItemAdapter(ItemOptionAddandUpdate bAddCoupons, ArrayList<HashMap<String, String>> country) {
        context = bAddCoupons;
        items = country;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ListItemAdapter(CategoryItemOptionsDisplay bAddCoupons, ArrayList<HashMap<String, String>> country) {
        context = bAddCoupons;
        items = country;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ListItemAdapter(SpecialOffers bAddCoupons, ArrayList<HashMap<String, String>> country) {
        context = bAddCoupons;
        items = country;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ListItemAdapter(ViewCoupon bAddCoupons, ArrayList<HashMap<String, String>> country) {
        context = bAddCoupons;
        items = country;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public ListItemAdapter(BillingInfo bAddCoupons, ArrayList<HashMap<String, String>> country) {
        context = bAddCoupons;
        items = country;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old nameId text, so row 0 clears nameId rather than show
        // a stale id from another row.
        View vi = convertView;
        // Inflates with a null parent, so the layout params on the row's root are not applied
        // against the list.
        if (vi == null)
            vi = inflater.inflate(R.layout.country_list, null);
        TextView name = (TextView) vi.findViewById(R.id.name);
        TextView nameid = (TextView) vi.findViewById(R.id.nameId);

        HashMap<String, String> country = new HashMap<String, String>();
        country = items.get(position);
        // The first row only carries the hint text
        if (position == 0) {
            // Row 0's map must hold Hint, and every other map must hold AppName and LocationId,
            // since each value has toString called on it.
            name.setText(country.get("Hint").toString());
            nameid.setText("");
        } else {
            name.setText(country.get("AppName").toString());
            // For example, a map {AppName=Downtown, LocationId=12} at position 3 sets name to
            // Downtown and nameId to 12.
            nameid.setText(country.get("LocationId").toString());
        }

        return vi;
    }
}
