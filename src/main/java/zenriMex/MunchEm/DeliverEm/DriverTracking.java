package zenriMex.MunchEm.DeliverEm;

import android.graphics.Color;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.network.ServiceUrl;
import app.ui.AddressErrorListener;
import app.ui.AddressResponseListener;
import app.ui.DriverTrackingCallback;
import app.ui.DriverTrackingPoller;
import app.ui.TrackingErrorListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Follows one driver on a map: the driver's position (motorbike marker), the delivery address
 * (pickup marker) and the restaurant, with the driving route from the driver to the next stop.
 * The driver's position is polled every 5 s.
 *
 * Extras: DriverId, DriverName, Address (the delivery address), UserName (the customer),
 * RestaurantLatitude and RestaurantLongitude.
 */
public class DriverTracking extends FragmentActivity implements OnMapReadyCallback {

	public static final String TAG = DriverTracking.class.getSimpleName();

	/** The map, the driver marker and the route points are shared with the app/ui listeners. */
	public static GoogleMap map;
	public static Marker marker;
	public static ArrayList<LatLng> markerPoints = new ArrayList<LatLng>();
	/** The driver position drawn last. */
	public static LatLng lastDriverLatLng;

	public LatLng pickupLatLng, driverLatLng, restaurantLatLng, savedLatLng;
	/** Set by the device geocoder when the address lookup returns no result. */
	public Address lastAddress;
	public String driverId, address, userName, driverName;
	/** PickUpBy of the first track address; the all-zero id routes through the restaurant too. */
	public String pickUpBy = "";
	public JSONArray trackAddress = new JSONArray();
	public Polyline polyline;
	public Handler handler;
	/** The poll scheduled on handler, removed when the screen closes. */
	public Runnable refreshTask;
	public int requestCount = 0;
	/** Set once the screen is destroyed; a late first load then schedules nothing. */
	private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driver_tracking);

		driverId = getIntent().getStringExtra("DriverId");
		driverName = getIntent().getStringExtra("DriverName");
		address = getIntent().getStringExtra("Address");
		userName = getIntent().getStringExtra("UserName");
		String restaurantLat = getIntent().getStringExtra("RestaurantLatitude");
		String restaurantLng = getIntent().getStringExtra("RestaurantLongitude");
		if (restaurantLat != null && restaurantLng != null) {
			try {
				restaurantLatLng = new LatLng(Double.parseDouble(restaurantLat), Double.parseDouble(restaurantLng));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		markerPoints.clear();
		handler = new Handler();

		TextView header = (TextView) findViewById(R.id.Header);
		if (driverName != null) {
			header.setText(driverName);
		}
		ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		new PollingTask().execute();
	}

	@Override
	public void onDestroy() {
		// No poll may run against a closed screen.
		destroyed = true;
		if (refreshTask != null) {
			handler.removeCallbacks(refreshTask);
		}
		super.onDestroy();
	}

	/** The request body that names the tracked driver. */
	public static JSONObject trackingRequest(DriverTracking tracking) throws Exception {
		JSONObject body = new JSONObject();
		body.put("DriverId", tracking.driverId);
		return body;
	}

	public static String trackingUrl() {
		return ServiceUrl.of("https://www.service.example/Services/Driverservice.svc/json/GetDriverTrackingInfo?APIKEY=YOUR_API_KEY");
	}

	/**
	 * Asks for the driver's current position and track addresses; DriverTrackingCallback moves
	 * the marker and redraws the route.
	 */
	public static void fetchDriverOrders(DriverTracking tracking) {
		try {
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, trackingUrl(),
					trackingRequest(tracking), new DriverTrackingCallback(tracking), new TrackingErrorListener(tracking));
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(request, "json_obj_req");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The Google Directions request for a driving route from origin to dest. */
	public static String buildDirectionsUrl(DriverTracking tracking, LatLng origin, LatLng dest) {
		return ServiceUrl.of("https://maps.googleapis.com/maps/api/directions/json?origin=" + origin.latitude + ","
				+ origin.longitude + "&destination=" + dest.latitude + "," + dest.longitude
				+ "&sensor=false&mode=driving&key=YOUR_GOOGLE_API_KEY");
	}

	/**
	 * The first load: the driver's position and track addresses, then the markers, and then
	 * either the address lookup (which routes and starts polling) or polling at once.
	 */
	public class PollingTask extends AsyncTask<Void, Void, Void> {
		/** The screen, for DriverTrackingPoller. */
		public final DriverTracking owner = DriverTracking.this;

		@Override
		public Void doInBackground(Void... params) {
			try {
				JSONObject response = new JSONObject(httpPost(trackingUrl(), trackingRequest(owner).toString()));
				JSONArray drivers = response.getJSONArray("DriverinofList");
				if (drivers.length() != 0) {
					JSONObject driver = drivers.getJSONObject(0);
					driverLatLng = new LatLng(Double.parseDouble(driver.getString("Latitude")),
							Double.parseDouble(driver.getString("Longitude")));
					trackAddress = driver.getJSONArray("DriverTrackAddress");
					if (trackAddress.length() != 0) {
						pickUpBy = trackAddress.getJSONObject(0).getString("PickUpBy");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			if (destroyed) {
				return;
			}
			if (driverLatLng == null) {
				Toast.makeText(DriverTracking.this, "Driver location not available", Toast.LENGTH_LONG).show();
				return;
			}
			savedLatLng = driverLatLng;
			marker = map.addMarker(new MarkerOptions().position(driverLatLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.delivery_motorbike)).title(driverName));
			if (restaurantLatLng != null) {
				map.addMarker(new MarkerOptions().position(restaurantLatLng).title("Restaurant"));
			}
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 14));
			lastDriverLatLng = driverLatLng;

			if (address != null && !address.equals("")) {
				try {
					String url = ServiceUrl.of("https://maps.googleapis.com/maps/api/geocode/json?address="
							+ URLEncoder.encode(address, "UTF-8") + "&sensor=false&key=YOUR_GOOGLE_API_KEY");
					JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
							new AddressResponseListener(DriverTracking.this), new AddressErrorListener(DriverTracking.this));
					AppController.getInstance().addToRequestQueue(request, "json_obj_req");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				refreshTask = new DriverTrackingPoller(this);
				handler.postDelayed(refreshTask, 5000);
			}
		}
	}

	/**
	 * Downloads a driving route from a Directions URL and draws it as the current polyline.
	 */
	public class DirectionsTask extends AsyncTask<String, Void, List<LatLng>> {

		public DirectionsTask() {
		}

		/** The form the listeners call with a null argument. */
		public DirectionsTask(Object unused) {
			this();
		}

		@Override
		public List<LatLng> doInBackground(String... url) {
			List<LatLng> points = new ArrayList<LatLng>();
			try {
				JSONObject json = new JSONObject(httpGet(url[0]));
				JSONArray routes = json.getJSONArray("routes");
				if (routes.length() != 0) {
					JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
					for (int i = 0; i < legs.length(); i++) {
						JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
						for (int j = 0; j < steps.length(); j++) {
							points.addAll(decodePolyline(steps.getJSONObject(j).getJSONObject("polyline").getString("points")));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return points;
		}

		@Override
		public void onPostExecute(List<LatLng> points) {
			if (points.size() != 0 && map != null) {
				polyline = map.addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.BLUE));
			}
		}
	}

	/** Decodes a Directions "points" string (Google's encoded polyline format). */
	public static List<LatLng> decodePolyline(String encoded) {
		List<LatLng> points = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int shift = 0, result = 0, b;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			points.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}

	public static String httpGet(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	public static String httpPost(String url, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			return readBody(connection);
		} finally {
			connection.disconnect();
		}
	}

	public static String readBody(HttpURLConnection connection) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			text.append(line);
		}
		reader.close();
		return text.toString();
	}
}
