/*
 * Volley success handler for the check-out zone request. It adds each DriverCheckInZonesList entry
 * to the home screen's zones list as a map of ZoneId and ZoneName. It appends to home.zones, which
 * FragmentSwitcher replaces with a new empty list just before sending the request. A JSON error is
 * printed, and zones added before it stay.
 */
package app.deliver.handlers;

import android.text.TextUtils;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.util.HashMap;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZonesResponseListener implements Response.Listener
{
	public final DeliverEm_Home home;

	public ZonesResponseListener(DeliverEm_Home home)
	{
		this.home = home;
	}

	@Override
	public void onResponse(Object result)
	{
		JSONObject response = (JSONObject) result;
		try {
			JSONArray zonesList = response.getJSONArray("DriverCheckInZonesList");
			System.out.println("DriverCheckInZonesList " + zonesList.length());
			// An empty array adds nothing and leaves zones empty.
			if (zonesList.length() != 0) {
				for (int i = 0; i < zonesList.length(); i++) {
					HashMap<String, String> mapping = new HashMap<>();
					JSONObject eachfeed = zonesList.getJSONObject(i);
					// A missing or empty value becomes "" rather than null; for example
					// {"ZoneId":"7"} yields ZoneId "7" and ZoneName "".
					mapping.put("ZoneId", eachfeed.has("ZoneId") && !TextUtils.isEmpty(eachfeed.getString("ZoneId")) ? eachfeed.getString("ZoneId") : "");
					mapping.put("ZoneName", eachfeed.has("ZoneName") && !TextUtils.isEmpty(eachfeed.getString("ZoneName")) ? eachfeed.getString("ZoneName") : "");
					home.zones.add(mapping);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
