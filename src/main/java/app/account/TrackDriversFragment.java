/*
 * Shows the delivery zones for the logged-in location and lets the user open driver tracking for a
 * tapped zone. Creating the view resets the static zone lists and starts LoadZonesTask. That task
 * posts an XML request carrying the stored location id and parses the reply into four parallel
 * lists: name, id, dispatch method and shape. It then binds them to the list view through
 * AvailabilityListAdapter. Destroying the view cancels the task and clears the static view
 * references.
 */
package app.account;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import androidx.fragment.app.Fragment;
import app.network.ServiceUrl;

public class TrackDriversFragment extends Fragment {
    /**
     * The four lists are parallel. Index i in each belongs to the same zone, because the parser
     * appends to all four together.
     */
    public static ArrayList<String> zoneNames;
    public static ArrayList<String> zoneIds;
    public static ArrayList<String> dispatchMethods;
    public static ArrayList<String> zoneShapes;
    public static ListView zoneListView;
    public static AvailabilityListAdapter zoneAdapter;
    /**
     * Read from the OwnerLogin preferences in onCreate. It is empty when no USERID is stored and
     * is placed as-is into the request body.
     */
    public static String locationId;
    private LoadZonesTask loadTask;

    public TrackDriversFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        SharedPreferences orderIdsValue = getActivity().getSharedPreferences("OwnerLogin", 0);
        locationId = orderIdsValue.getString("USERID", "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            // cancel(false) does not interrupt a request already running, but it keeps
            // onPostExecute from running, so the task never touches the cleared list view. The
            // dialog is therefore dismissed here instead.
            loadTask.cancel(false);
            if (loadTask.progressDialog != null && loadTask.progressDialog.isShowing()) {
                loadTask.progressDialog.dismiss();
            }
            loadTask = null;
        }
        // These statics point into the destroyed view's hierarchy, and clearing them stops the
        // fragment class from holding on to it.
        zoneListView = null;
        zoneAdapter = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.availability_list, container, false);
        Toolbar actionBar = getActivity().findViewById(R.id.toolbar);
        TextView editText = actionBar.findViewById(R.id.Title);
        editText.setText("Track Drivers");
        TextView selectDelTxt = view.findViewById(R.id.select);
        selectDelTxt.setText("Delivery Areas");
        // New lists for each view mean a reload starts empty instead of appending to the zones
        // shown before.
        zoneNames = new ArrayList<>();
        zoneIds = new ArrayList<>();
        dispatchMethods = new ArrayList<>();
        zoneShapes = new ArrayList<>();
        zoneListView = view.findViewById(R.id.avi_list_view);
        zoneListView.setDivider(null);
        zoneListView.setDividerHeight(1);
        System.out.println("listview" + zoneListView);
        LoadZonesTask getProdsTask = new LoadZonesTask("Track Drivers");
        // Kept so onDestroyView can cancel the task and dismiss its dialog.
        loadTask = getProdsTask;
        getProdsTask.execute();
        return view;
    }

    public class LoadZonesTask extends AsyncTask<Void, Void, Void> {
        /**
         * ZoneItemClickListener compares this value to choose the screen to open. This fragment
         * always passes "Track Drivers".
         */
        public String title;
        public Dialog progressDialog;
        // Enclosing fragment, used by the item click listener.
        final TrackDriversFragment owner = TrackDriversFragment.this;
        // Lists belonging to the view this task was started for.
        final ArrayList<String> names = zoneNames;
        final ArrayList<String> ids = zoneIds;
        final ArrayList<String> methods = dispatchMethods;
        final ArrayList<String> shapes = zoneShapes;

        public LoadZonesTask(String title) {
            this.title = title;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            // The dialog is non-cancelable, so it stays until onPostExecute or onDestroyView
            // dismisses it.
            progressDialog.setCancelable(false);
            TextView txt = progressDialog.findViewById(R.id.textView1);
            txt.setText("Loading ..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            XmlParser parser = new XmlParser();
            HttpClient httpClient = new DefaultHttpClient();
            // The XML body carries a fixed City value and the stored location id. An empty id
            // still produces a request.
            String requestBody = "<GetDeliveryZoneRequest xmlns" +
                    " = 'http://schemas.datacontract.org/2004/07/Fleet.DomainModel' xmlns:i" +
                    " = 'http://www.w3.org/2001/XMLSchema-instance'><City>PermittedZones" +
                    "toAdmins</City><LocationId>" + locationId + "</LocationId></GetDeliveryZone" +
                    "Request>";
            HttpPost httppost = new HttpPost(ServiceUrl.of("https://api.fleet.example/Services/DeliveryZoneService.svc/json/GetZonesByLoc" +
                    "ationId?APIKEY=YOUR_API_KEY"));
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            StringEntity entity = null;
            try {
                // UTF-8 support is guaranteed on every Java platform, so this catch is not reached
                // in practice.
                entity = new StringEntity(requestBody, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            entity.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(entity);
            try {
                HttpResponse response = httpClient.execute(httppost);
                String message = response.getStatusLine().toString();
                Log.i("WCFS", message);
                HttpEntity httpEntity = response.getEntity();
                String response2 = EntityUtils.toString(httpEntity);
                Document doc = parser.parse(response2);
                Element rootElement = doc.getDocumentElement();
                // The child nodes of each GetDeliveryZones element are treated as zone records.
                // Each child is cast to Element and read for ZoneName, ZoneId, DispatchMethod and
                // Shape.
                NodeList nodes = rootElement.getElementsByTagName("GetDeliveryZones");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node item = nodes.item(i);
                    NodeList akl = item.getChildNodes();
                    int length = akl.getLength();
                    System.out.println("length AdminAccessedCitiesList" + length);
                    // A GetDeliveryZones element with no children adds nothing and the loop moves
                    // on.
                    if (length == 0) {
                        // An entry without children adds no zones.
                    } else {
                        for (int j = 0; j < akl.getLength(); j++) {
                            System.out.println("length1" + akl.getLength());
                            Element element1 = (Element) akl.item(j);
                            // All four appends happen together for each record, which keeps the
                            // lists the same length. For example, two records give four lists of
                            // size 2.
                            names.add(parser.getValue(element1, "ZoneName").toString());
                            ids.add(parser.getValue(element1, "ZoneId").toString());
                            methods.add(parser.getValue(element1, "DispatchMethod").toString());
                            shapes.add(parser.getValue(element1, "Shape").toString());
                        }
                    }
                }
            } catch (ClientProtocolException e) {
                // Network and protocol errors are printed and swallowed, so onPostExecute still
                // runs and binds whatever the lists hold at that point.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            // Binds the static lists, which are the same objects this task filled unless the view
            // was recreated in between.
            zoneAdapter = new AvailabilityListAdapter(getActivity(), zoneNames, zoneIds, dispatchMethods, zoneShapes);
            zoneListView.setAdapter(zoneAdapter);
            progressDialog.dismiss();
            // The listener gets this task so it can read title and reach the fragment through
            // owner.
            zoneListView.setOnItemClickListener(new ZoneItemClickListener(this));
        }
    }
}
