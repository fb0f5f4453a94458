/*
 * Supplies place-name suggestions to an autocomplete text field. For each non-empty input, its
 * Filter fetches the Places autocomplete JSON over HTTP and collects the "description" of each
 * prediction into a list. publishResults then swaps that list into suggestions, which getCount,
 * getItem and getView read.
 */
package app.ui;

import app.network.ServiceUrl;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesAutocompleteAdapter
		extends ArrayAdapter
		implements Filterable
{

	public Tags placesHelper;
	public ArrayList<String> suggestions;
	public Context context;

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}
	public PlacesAutocompleteAdapter(Context context, int textViewResourceId)
	{ super(context, textViewResourceId);
		placesHelper = new Tags();
		this.context = context; }

	/**
	 * Zero until the first results are published.
	 */
	public int getCount()
	{ return suggestions == null ? 0 : suggestions.size(); }

	/**
	 * Inflates a fresh row on every call and ignores the recycled view; an error while reading
	 * suggestions leaves the row with its layout's default text.
	 */
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		View v = view;
		Context context = getContext();
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = vi.inflate(R.layout.autocomplete_list_item, null);
		TextView ts = (TextView)v.findViewById(R.id.autocompleteText);
		try {

			if (suggestions.size() != 0) {
				String s = (String)suggestions.get(i);

				ts.setText(s);
			}
		} catch (Exception e) {

		}
		return v;
	}
	public Filter getFilter()
	{ return new Filter() {

		@Override
		public FilterResults performFiltering(final CharSequence constraint){
			FilterResults filterresults = new FilterResults();
			if (constraint != null && constraint.length() > 0) {
				// query the Places autocomplete API
				ArrayList<String> resultList = null;
				HttpURLConnection conn = null;
				StringBuilder jsonResults = new StringBuilder();
				boolean loaded = false;
				try {
					// The input is URL-encoded as UTF-8 so spaces and symbols survive in the query
					// string.
					String input = "?input=" + URLEncoder.encode(constraint.toString(), "utf8");
					URL url = new URL(ServiceUrl.of("https://maps.googleapis.com/maps/api/place/autocomplete/json" + input
							+ "&types=geocode&sensor=false&key=YOUR_GOOGLE_API_KEY"));
					// the URL without the key parameter
					System.out.println("GOOGLE API URL" + url.getHost() + url.getPath() + input);
					conn = (HttpURLConnection) url.openConnection();
					InputStreamReader in = new InputStreamReader(conn.getInputStream());
					int read;
					char[] buff = new char[1024];
					// Reads the response in chunks of up to 1024 characters until the stream ends.
					while ((read = in.read(buff)) != -1) {
						jsonResults.append(buff, 0, read);
					}
					loaded = true;
				} catch (MalformedURLException e) {
					Log.e(Tags.TAG, "Error processing Places API URL", e);
				} catch (IOException e) {
					Log.e(Tags.TAG, "Error connecting to Places API", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Only a fully read body is parsed; a URL or connection error skips parsing.
				if (loaded) {
					try {
						JSONArray predictions = new JSONObject(jsonResults.toString()).getJSONArray("predictions");
						resultList = new ArrayList<>(predictions.length());
						for (int i = 0; i < predictions.length(); i++) {
							// Each prediction adds its "description" string, in response order.
							resultList.add(predictions.getJSONObject(i).getString("description"));
						}
					} catch (JSONException e) {
						Log.e(Tags.TAG, "Cannot process JSON results", e);
					}
				}
				filterresults.values = resultList;
				filterresults.count = resultList.size();
			}
			return filterresults;
		}

		@Override
		public void publishResults(final CharSequence constraint, final FilterResults results) {
			try {
				if (results != null && results.values != null) {
					suggestions = (ArrayList<String>) results.values;
				}
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				}
				else {
					notifyDataSetInvalidated();
				}
			}
			catch (Exception ignored) { }
		}
	}
			;
}
}
