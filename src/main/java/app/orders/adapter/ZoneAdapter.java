package app.orders.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for zones, where each row holds a checkbox. Checked rows are tracked by adapter
 * position, not by zone id, so replacing or reordering items leaves the old positions checked.
 */
public class ZoneAdapter extends BaseAdapter{
	
	public Activity activity;
	public ArrayList<HashMap<String, String>> items;
	public LayoutInflater inflater;
	
	public SparseBooleanArray checkedPositions;

	/**
	 * Zone ids of the rows whose FavoriteStatus is "true", gathered as rows are shown. The lists'
	 * item-click listeners clear it when they flip a FavoriteStatus, so the next refresh rebuilds it.
	 */
	public static ArrayList<String> selectedZoneIds;

	static {
		selectedZoneIds = new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
	}
	
	/**
	 * Only the activity and the item list are kept. Label and locationIds are not read here. The
	 * caller's list is held by reference, so later changes to it show up on the next refresh.
	 */
	public ZoneAdapter(Activity a, ArrayList<HashMap<String, String>> itemArrayList,String Label,String locationIds) {
		 activity=a;
		 items=itemArrayList;
		 inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 checkedPositions = new SparseBooleanArray();
		 // a new list starts a new selection: ids ticked in an earlier list are not carried over
		 selectedZoneIds.clear();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map, so callers must index into items
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		 int pos = position;
		  ZoneViewHolder holder;
		 // Rows are recycled: views are looked up once per inflated row and then reused through
		 // the tag holder.
		 if(convertView==null){
			 holder = new ZoneViewHolder();
			 vi = inflater.inflate(R.layout.availability_list_layout_new,
					 parent, false);
			 holder.cityView=(TextView)vi.findViewById(R.id.cityText);
			 holder.zoneIdView=(TextView)vi.findViewById(R.id.zoneid);
			 holder.zoneTypeView=(TextView)vi.findViewById(R.id.zoneType);
			 holder.shapeView=(TextView)vi.findViewById(R.id.Shape);
			 LinearLayout zonesLayout = (LinearLayout)vi.findViewById(R.id.zonelayout);
			 holder.checkBox = (CheckBox) vi.findViewById(R.id.checkbox);
			 vi.setTag(holder);
		 }else
			 holder=(ZoneViewHolder)vi.getTag();

		 
		 HashMap<String, String> songs = items.get(pos);


		 //set the GUI data
		 holder.cityView.setText(songs.get("ZoneName"));
		 holder.zoneIdView.setText(songs.get("ZoneId"));
		 holder.zoneTypeView.setText(songs.get("DispatchMethod"));
		 holder.shapeView.setText(songs.get("Shape"));
		 // In a list with its own item-click listener (the favourite-zone lists), the tick shows the
		 // row's FavoriteStatus and a tap on the row goes to that listener, which flips it.
		 String favoriteStatus = songs.get("FavoriteStatus");
		 if (favoriteStatus != null && parent instanceof AdapterView
				 && ((AdapterView<?>) parent).getOnItemClickListener() != null) {
			 boolean favorite = favoriteStatus.equalsIgnoreCase("true");
			 holder.checkBox.setChecked(favorite);
			 holder.checkBox.setClickable(false);
			 holder.cityView.setClickable(false);
			 if (favorite && !selectedZoneIds.contains(songs.get("ZoneId")))
				 selectedZoneIds.add(songs.get("ZoneId"));
			 return vi;
		 }
		 // This must be reset on every bind, because a recycled row still shows the previous
		 // position's check state.
		 holder.checkBox.setChecked(checkedPositions.get(position));
		 // Listeners are replaced on each bind so that a recycled view toggles its current
		 // position. Deleting the key, rather than storing false, keeps the array sparse.
		 holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  if(!checkedPositions.get(pos))
					   checkedPositions.put(pos, true);
					   else
					   checkedPositions.delete(pos);
					  
					  notifyDataSetChanged();
			}
		});

		 // Tapping the city text toggles the row just as the checkbox does.
		 holder.cityView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					  if(!checkedPositions.get(pos))
						   checkedPositions.put(pos, true);
						   else
						   checkedPositions.delete(pos);
						  
						  notifyDataSetChanged();
				}
			});
		 
		 
		 return vi;
	}
	
public class ZoneViewHolder{
		
		public TextView cityView;
		public TextView zoneIdView;
		public TextView zoneTypeView;
		public TextView shapeView;
		public CheckBox checkBox;
	}


	

}
