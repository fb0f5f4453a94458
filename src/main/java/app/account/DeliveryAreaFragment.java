/*
 * Fetches the delivery zones for the logged-in user and shows them in a list. onCreate reads the
 * user id from the "OwnerLogin" preferences. onCreateView builds the view, creates the four shared
 * static lists and starts a ZoneLoadTask. The task posts an XML request, parses the reply into
 * those lists on a worker thread, then binds them to an AvailabilityListAdapter on the main
 * thread. The lists stay parallel, so entry i of each describes the same zone, and onDestroyView
 * cancels a task still running.
 */
package app.account;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ui.AvailabilityListAdapter;
import app.ui.AppState;
import app.ui.XmlParser;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import androidx.fragment.app.Fragment;
import app.network.ServiceUrl;

public class DeliveryAreaFragment extends Fragment {

	/**
	 * Static, so the task can reach the same list view as the fragment; it is replaced each time
	 * onCreateView runs.
	 */
	public static ListView zoneListView;

	public static AvailabilityListAdapter zoneAdapter;
	/**
	 * Filled in step, one entry per zone: names, ids, dispatch methods and shapes, so index i in
	 * all four is the same zone.
	 */
	public static ArrayList<String> zoneNames,zoneIds,dispatchMethods,shapes;
	/**
	 * Holds an empty string when no "USERID" is stored, and is then sent as an empty LocationId.
	 */
	public static String userId;
	private ZoneLoadTask zoneLoadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

		// Read here, before onCreateView, so the task started there already sees the current user
		// id.
		userId = getActivity().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE).getString("USERID", "");
	}

    @Override
    public void onDestroyView()
    {
        // cancel(false) lets a running doInBackground finish, but AsyncTask then skips
        // onPostExecute, so the adapter is not bound and the dialog must be dismissed here
        // instead.
        if (zoneLoadTask != null) {
            zoneLoadTask.cancel(false);
            if (zoneLoadTask.loadingDialog != null && zoneLoadTask.loadingDialog.isShowing()) {
                zoneLoadTask.loadingDialog.dismiss();
            }
            zoneLoadTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.availability_list, container, false);

			Toolbar tb = (Toolbar) getActivity().findViewById(R.id.toolbar);
			TextView title = (TextView) tb.findViewById(R.id.Title);
			title.setText("Check-in");

			TextView selectEm = (TextView) view.findViewById(R.id.select);

			// Fresh lists each time the view is built, so returning to this screen does not append
			// zones to the old ones; the task created below captures these exact instances.
			zoneNames = new ArrayList<String>();
			zoneIds = new ArrayList<String>();
			dispatchMethods = new ArrayList<String>();
			shapes = new ArrayList<>();

			zoneListView = (ListView) view.findViewById(R.id.avi_list_view);
			zoneListView.setDivider(null);
			zoneListView.setDividerHeight(1);

			selectEm.setText("Delivery Areas");

			zoneLoadTask = new ZoneLoadTask("Check-in");
			zoneLoadTask.execute();
            return view;
		}

	public class ZoneLoadTask extends AsyncTask<Void, Void, Void> {
		public Dialog loadingDialog;
		public String label;
		final DeliveryAreaFragment fragment = DeliveryAreaFragment.this;
		/**
		 * Captures the list instances at construction, so if onCreateView later replaces the
		 * statics, this task still fills and binds the lists it started with.
		 */
		final ArrayList<String> names = zoneNames, ids = zoneIds, methods = dispatchMethods, zoneShapes = shapes;
		/**
		 * Set only on ClientProtocolException or IOException; onPostExecute then shows a toast but
		 * still binds whatever was parsed before the failure.
		 */
		boolean loadFailed;
		public ZoneLoadTask(String label) {
			this.label = label;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user cannot close it before results arrive; it is closed in
			// onPostExecute or onDestroyView.
			loadingDialog = new Dialog(getActivity());
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog);
			loadingDialog.setCancelable(false);
			TextView loadingview = (TextView) loadingDialog
					.findViewById(R.id.textView1);
			loadingview.setText("Loading ..");
			loadingDialog.show();
		}

		@SuppressWarnings("null")
		@Override
		public Void doInBackground(Void... args) {
			XmlParser parser = new XmlParser();
			HttpClient client=new DefaultHttpClient();
			// userId is HTML-escaped, so characters such as & or < cannot break the XML body; the
			// City value is fixed.
			String pp="<GetDeliveryZoneRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><City>"+"PermittedZonestoAdmins"+"</City><LocationId>"+(userId == null ? null : TextUtils.htmlEncode(userId))+"</LocationId></GetDeliveryZoneRequest>";
			HttpPost request=new HttpPost(ServiceUrl.of("https://www.service.example/Services/DeliveryZoneService.svc/json/GetZonesByLocationId?APIKEY=YOUR_API_KEY"));

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			StringEntity se = null;
			try {
				se = new StringEntity( pp,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			se.setContentType( "text/xml");
			request.setHeader( "Content-Type", "application/xml;charset=UTF-8");
			request.setEntity( se );

			try {
				HttpResponse response=client.execute(request);
				HttpEntity entity = response.getEntity();
				Log.i("WCFS", response.getStatusLine().toString());
				String response1 = EntityUtils.toString(entity);
				Document doc1=parser.parseDocument(response1);
				Element root = doc1.getDocumentElement();
				// Each child node of each GetDeliveryZones element is read as one zone, so two
				// children yield two names, two ids, two methods and two shapes.
				NodeList nl1 = root.getElementsByTagName("GetDeliveryZones");
				for (int j = 0; j < nl1.getLength(); j++) {
					NodeList cityList = nl1.item(j).getChildNodes();

					int len = cityList.getLength();
					System.out.println("length AdminAccessedCitiesList" + len);
					if (len != 0) {
						for (int i = 0; i < cityList.getLength(); i++) {
							System.out.println("length1" + cityList.getLength());
							Element e = (Element) cityList.item(i);
							names.add(parser.getChildValue(e, "ZoneName").toString());
							ids.add(parser.getChildValue(e, "ZoneId").toString());
							methods.add(parser.getChildValue(e, "DispatchMethod").toString());
							zoneShapes.add(parser.getChildValue(e, "Shape").toString());

						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				loadFailed = true;
			} catch (IOException e) {
				e.printStackTrace();
				loadFailed = true;
			} finally {
				// In finally, so the connection manager is shut down on success and on both
				// failure paths.
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result1) {
			super.onPostExecute(result1);
			// Built on the main thread after parsing; after a failure the lists may be empty or
			// only partly filled.
			zoneAdapter = new AvailabilityListAdapter(getActivity(), names,
					ids, methods, zoneShapes);
			zoneListView.setAdapter(zoneAdapter);
			loadingDialog.dismiss();
			// The listener is given this task, so item clicks are handled with access to it.
			zoneListView.setOnItemClickListener(new ZoneClickListener(this));
			if (loadFailed) {
				Toast.makeText(getActivity(), "Unable to load delivery areas", Toast.LENGTH_SHORT).show();
			}
		}
	}

	}
