/*
 * Shows receipts in a grid. Each item is a map whose "RECEIPTURL" value Picasso loads into the
 * cell's image, and the same URL is shown as the cell's text.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReceiptGridAdapter extends BaseAdapter {
	public Activity activity;

	public ArrayList<HashMap<String, String>> items = new ArrayList<>();
	/**
	 * Set by the constructor and replaced by each getView call; each instance holds its own.
	 */
	public LayoutInflater inflater = null;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position itself serves as the item id.
		return i;
	}
	/**
	 * The list is kept by reference, so changes made to it show after the next data-set
	 * notification.
	 */
	public ReceiptGridAdapter(NotificationsClass a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		items = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View vi = view;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated for every position; the recycled view is not reused.
		vi = inflater.inflate(R.layout.gridview_item, null, false);
		ImageView imgReceipt;
		TextView tv = vi.findViewById(R.id.text);
		imgReceipt = vi.findViewById(R.id.ReceiptImage);
		HashMap<String, String> items2 = items.get(i);
		RequestCreator request = Picasso.get().load(items2.get("RECEIPTURL"));
		// Shown while the receipt image loads.
		request.placeholder(R.drawable.ic_deliveryem);
		request.into(imgReceipt);
		tv.setText(items2.get("RECEIPTURL"));

		return vi;
	}
}
