/*
 * Supplies a list or grid with one row per string in days; each row is inflated from weekdays_item
 * and shows that string in its day TextView, and recycled rows are reused and just relabeled.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.Calendarview;
import zenriMex.MunchEm.DeliverEm.R;

public class WeekdayAdapter extends BaseAdapter{

	public Activity context;
	/**
	 * Held by reference; getCount reads its length on each call, so it must not be null.
	 */
	public String[] days;
	public LayoutInflater inflater = null;
	
	public WeekdayAdapter(Calendarview calendarView, String[] days) {
		context = calendarView;
		this.days = days;
		inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the day string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.weekdays_item, null);
		TextView name = (TextView) vi.findViewById(R.id.day);
		name.setText(days[position]);
		
		return vi;
	}
	
	

}
