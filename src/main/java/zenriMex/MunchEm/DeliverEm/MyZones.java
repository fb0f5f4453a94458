/*
 * Shows a driver's saved delivery areas and lets them add or remove areas through a pop-up list.
 * onCreate reads the "UserId" extra, wires the buttons and starts FavoriteZonesLoadTask, which
 * posts an XML request and fills the static favoriteZones list behind the main ListView. The add
 * button inflates a dialog view and starts AllZonesLoadTask, which fills allZones and only then
 * builds and shows zoneDialog. The remove button does the same with FavoriteZonesDialogTask, which
 * reloads the favourites and also refreshes the main list. Each task reads the dialog view fields
 * set by the click handler just before it was started, and onDestroy dismisses whatever zoneDialog
 * is still open.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.DeleteZonesClickListener;
import app.ui.MyZonesItemClickListener;
import app.ui.SaveFavouriteZonesListener;
import app.ui.XmlParser;
import app.ui.ZoneDialogDismissListener;
import app.ui.FavoriteZonesDialogDismissListener;
import app.ui.ZoneItemClickListener;
import app.orders.adapter.ZoneAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyZones extends Activity {
    /**
     * Taken from the "UserId" extra and sent as DriverId in every request; if the extra is missing
     * it is null, and escapedUserId then yields null, which string concatenation writes as "null".
     */
    public String userId;

    public ListView favoriteZonesList;
    /**
     * These three are reassigned by each add or remove click before its task starts, and the
     * task's onPostExecute reads them later, so they always refer to the most recently inflated
     * dialog view.
     */
    public ListView dialogZonesList;
    public Button saveZoneButton;
    public Button removeZoneButton;
    public Button dialogSaveButton;
    public ImageView dialogCloseImage;
    /**
     * Static, so it is reachable from outside this instance. It holds the last dialog shown by
     * either dialog task.
     */
    public static AlertDialog zoneDialog;


    /**
     * Static and changed in place by both favourite tasks, so an adapter already built on this
     * list sees the new rows once it is notified. Each row map has the keys ZoneName, ZoneId,
     * DispatchMethod, Shape and FavoriteStatus.
     */
    public static ArrayList<HashMap<String, String>> favoriteZones = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> allZones = new ArrayList<HashMap<String, String>>();
    /**
     * Points at the row most recently built by whichever parse loop ran last.
     */
    public static HashMap<String, String> currentZone = null;

    /**
     * Sets the list's height to the summed natural heights of all its rows plus the dividers, so
     * every row fits without scrolling inside the list. Each row is built through the adapter and
     * measured one at a time.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        // The width is taken from the list's current width, but the UNSPECIFIED mode lets each row
        // choose its own width when measured.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the previous row back as convertView lets the adapter reuse a single view
            // for every measurement instead of inflating one per row.
            listItem = adapter.getView(i, listItem, listView);
            // Params are set only on the first pass: a row the adapter reuses on later passes
            // keeps them.
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An UNSPECIFIED height lets the row report its full content height.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers sit only between rows: three rows of 50 px with a 2 px divider give 150 + 2 × 2
        // = 154. An empty adapter yields zero, since no dividers are counted.
        params.height = totalHeight + (dividerHeight * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Changing the params alone does not redo layout, so this requests a new pass.
        listView.requestLayout();
    }

    // DriverId is placed into XML text, so markup characters are escaped
    private String escapedUserId() {
        return userId == null ? null : TextUtils.htmlEncode(userId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference as well as dismissing it keeps the dialog, and through it
        // this activity, from being held after destruction.
        if (zoneDialog != null) {
            zoneDialog.dismiss();
            zoneDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_xml);
        Intent intent = getIntent();
        // May be null when the extra is absent. See escapedUserId.
        userId=intent.getStringExtra("UserId");
        ImageView backBtn = findViewById(R.id.tbackbtn);
        TextView header=findViewById(R.id.Header);
        header.setText("My Delivery Areas");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             finish();
            }
        });

        favoriteZonesList=findViewById(R.id.zoneslist);
        saveZoneButton=findViewById(R.id.saveZone);
        removeZoneButton=findViewById(R.id.removeZone);

        // The favourites are fetched again on every creation, with no cached copy.
        FavoriteZonesLoadTask loadTask = new FavoriteZonesLoadTask();
        loadTask.execute();


        saveZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyZones.this);
                LayoutInflater inflater = getLayoutInflater();
                // A fresh dialog view is inflated on every click, so a dialog from an earlier
                // click is never reused.
                View dialogView = inflater.inflate(R.layout.deliveryzone_address, null);
                dialogBuilder.setView(dialogView);
                // This changes the activity's own window attributes, not those of the dialog being
                // built.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height =WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

                dialogZonesList=dialogView.findViewById(R.id.zoneslist);
                dialogSaveButton=dialogView.findViewById(R.id.savezone);
                dialogCloseImage=dialogView.findViewById(R.id.closealert);


              // The builder goes to the task because the dialog is created and shown only after
              // the zones load successfully.
              AllZonesLoadTask loadTask = new AllZonesLoadTask(dialogBuilder);
                loadTask.execute();
            }
        });

        removeZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyZones.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.deliveryzone_address, null);
                dialogBuilder.setView(dialogView);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height =WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

                dialogZonesList=dialogView.findViewById(R.id.zoneslist);
                dialogSaveButton=dialogView.findViewById(R.id.savezone);
                dialogCloseImage=dialogView.findViewById(R.id.closealert);

                // Both buttons use the same dialog layout; only this label and the task that
                // follows differ.
                dialogSaveButton.setText("Remove Delivery Areas");

                FavoriteZonesDialogTask loadTask = new FavoriteZonesDialogTask(dialogBuilder);
                loadTask.execute();
            }
        });
    }


    /**
     * Fetches every zone for the driver into allZones and then shows the add dialog with them. The
     * public owner field and the task itself are handed to the dialog's listeners. loadFailed
     * stays null on success and is set to "Yes" when an IOException occurs.
     */
    public class AllZonesLoadTask extends AsyncTask<Void,Void,Void> {
        public final MyZones owner = MyZones.this;
        public String statusLabel,spareLabel,spareValue,spareText,loadFailed;
        public Dialog progressDialog;
        public AlertDialog.Builder dialogBuilder;

        public AllZonesLoadTask(AlertDialog.Builder dialogBuilder) {
            this.loadFailed=null;
            this.dialogBuilder = dialogBuilder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog= new Dialog(MyZones.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView tx1 = (TextView)progressDialog.findViewById(R.id.textView1);
            tx1.setText("Loading ..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Cleared first, so a reload replaces the earlier rows rather than adding to them.
            allZones.clear();

            HttpClient client = new DefaultHttpClient();
            try {
                XmlParser parser = new XmlParser();
                String restLoadUrl=ServiceUrl.of("https://api.delivery.example/Services/Driverservice.svc/json/GetZonesDriverId?APIKEY=YOUR_API_KEY");
                // The request is a GetDriverRequest holding only the escaped driver id.
                String requestBody="<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'" +
                        " xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<DriverId>"+ escapedUserId() +"</DriverId>" +
                        "</GetDriverRequest>";
                HttpPost post = new HttpPost(restLoadUrl);
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // The body is encoded as UTF-8, matching the charset named in the header.
                StringEntity input = new StringEntity(requestBody,"UTF-8");
                input.setContentType("text/xml");
                post.setHeader("Content-Type","application/xml;charset=UTF-8");
                post.setEntity(input);
                HttpResponse response = client.execute(post);
                // The status line is only logged. The body is parsed whatever the status is.
                Log.i("WCFS", response.getStatusLine().toString());
                String responseString =EntityUtils.toString(response.getEntity());
                Document doc = parser.parseDocument(responseString);
                Element root = doc.getDocumentElement();
                // getElementsByTagName matches DriverZonesList elements at any depth, and each
                // child node of every match is read as one zone.
                NodeList nl = root.getElementsByTagName("DriverZonesList");
                for (int i = 0; i < nl.getLength(); i++) {
                    NodeList data=nl.item(i).getChildNodes();
                    int length = data.getLength();
                    System.out.println("length AdminAccessedCitiesList"+length);
                    // An empty DriverZonesList adds no rows.
                    if(length==0){

                    }else {

                        for (int j = 0; j < data.getLength(); j++) {
                            System.out.println("length1" + data.getLength());
                            currentZone = new HashMap<String, String>();
                            // Each child is cast to Element, and its five fields are read with
                            // XmlParser.getValue.
                            Element e1 = (Element) data.item(j);
                            currentZone.put("ZoneName", parser.getValue(e1, "ZoneName").toString());
                            currentZone.put("ZoneId", parser.getValue(e1, "ZoneId").toString());
                            currentZone.put("DispatchMethod", parser.getValue(e1, "DispatchMethod").toString());
                            currentZone.put("Shape", parser.getValue(e1, "Shape").toString());
                            currentZone.put("FavoriteStatus", parser.getValue(e1, "FavoriteStatus").toString());
                            allZones.add(currentZone);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                loadFailed="Yes";
            } finally {
                // Runs on both the success and failure paths and releases the client's
                // connections.
                client.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty result still counts as success: the toast appears and the dialog opens with
            // an empty list.
            if(loadFailed==null){

                if(allZones.size() == 0){
                    Toast.makeText(MyZones.this, "No Delivery Areas Found", Toast.LENGTH_LONG).show();
                }

                // Passes "Yes" as the last argument, while the main list's adapter passes "No".
                final ZoneAdapter adapter = new ZoneAdapter(MyZones.this,allZones,userId,"Yes");
                dialogZonesList.setAdapter(adapter);

                setListViewHeight(dialogZonesList);

                progressDialog.dismiss();

                // The dialog is created only once its list has an adapter and a height.
                zoneDialog = dialogBuilder.create();
                zoneDialog.setCancelable(true);
                zoneDialog.show();

                // The listeners receive this task, which gives them the owner activity and the
                // dialog fields.
                dialogZonesList.setOnItemClickListener(new ZoneItemClickListener(this, adapter));
                dialogCloseImage.setOnClickListener(new ZoneDialogDismissListener(this));
                dialogSaveButton.setOnClickListener(new SaveFavouriteZonesListener(this));

            }else {
                progressDialog.dismiss();
                Toast.makeText(MyZones.this, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Loads the driver's favourite zones into the main list. It is started once from onCreate and
     * takes no dialog builder.
     */
    public class FavoriteZonesLoadTask extends AsyncTask<Void,Void,Void> {
        public String loadFailed;
        public Dialog progressDialog;

        /**
         * Filled on the background thread, so favoriteZones is touched only on the UI thread.
         */
        private final ArrayList<HashMap<String, String>> loadedZones = new ArrayList<HashMap<String, String>>();

        public FavoriteZonesLoadTask() {
            this.loadFailed=null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog= new Dialog(MyZones.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView tx1 = (TextView)progressDialog.findViewById(R.id.textView1);
            tx1.setText("Loading ..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Fills a list of its own; favoriteZones, which the shown list reads, is replaced on
            // the UI thread in onPostExecute.
            loadedZones.clear();

            HttpClient client = new DefaultHttpClient();
            try {
                XmlParser parser = new XmlParser();
                String restLoadUrl=ServiceUrl.of("https://api.delivery.example/Services/Driverservice.svc/json/GetFavoriteZonesDriverId?APIKEY=YOUR_API_KEY");
                // Same request as the all-zones task, with an extra Action element set to
                // FavoriteZones.
                String requestBody="<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'" +
                        " xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<Action>FavoriteZones</Action>"+
                        "<DriverId>"+ escapedUserId() +"</DriverId>" +
                        "</GetDriverRequest>";
                HttpPost post = new HttpPost(restLoadUrl);
                // Writes the full request body to standard output.
                System.out.println(" Restaurant Directions " + requestBody);
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                StringEntity input = new StringEntity(requestBody,"UTF-8");
                input.setContentType("text/xml");
                post.setHeader("Content-Type","application/xml;charset=UTF-8");
                post.setEntity(input);
                HttpResponse response = client.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
                String responseString =EntityUtils.toString(response.getEntity());
                Document doc = parser.parseDocument(responseString);
                Element root = doc.getDocumentElement();
                NodeList nl = root.getElementsByTagName("DriverZonesList");
                for (int i = 0; i < nl.getLength(); i++) {
                    NodeList data=nl.item(i).getChildNodes();
                    int length = data.getLength();
                    System.out.println("length AdminAccessedCitiesList"+length);
                    if(length==0){

                    }else {

                        for (int j = 0; j < data.getLength(); j++) {
                            System.out.println("length1" + data.getLength());
                            currentZone = new HashMap<String, String>();
                            Element e1 = (Element) data.item(j);
                            currentZone.put("ZoneName", parser.getValue(e1, "ZoneName").toString());
                            currentZone.put("ZoneId", parser.getValue(e1, "ZoneId").toString());
                            currentZone.put("DispatchMethod", parser.getValue(e1, "DispatchMethod").toString());
                            currentZone.put("Shape", parser.getValue(e1, "Shape").toString());
                            currentZone.put("FavoriteStatus", parser.getValue(e1, "FavoriteStatus").toString());
                            loadedZones.add(currentZone);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                loadFailed="Yes";
            } finally {
                client.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(loadFailed==null){
                // Rows are replaced in place rather than by assigning a new list, because other
                // adapters may hold this same static list.
                favoriteZones.clear();
                favoriteZones.addAll(loadedZones);

                if(favoriteZones.size() == 0){
                    Toast.makeText(MyZones.this, "No Delivery Areas available, Please Add Delivery Area", Toast.LENGTH_LONG).show();
                }

                // A new adapter is built on every successful load.
                final ZoneAdapter adapter = new ZoneAdapter(MyZones.this,favoriteZones,userId,"No");
                favoriteZonesList.setAdapter(adapter);

                progressDialog.dismiss();


            }else {
                progressDialog.dismiss();
                Toast.makeText(MyZones.this, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Reloads the favourite zones for the remove dialog. It refreshes the main list too, since
     * both read the same favoriteZones list. loadFailed follows the same null-or-"Yes" rule as in
     * the other tasks.
     */
    public class FavoriteZonesDialogTask extends AsyncTask<Void,Void,Void> {
        public final MyZones owner = MyZones.this;
        public String statusLabel,spareLabel,spareValue,spareText,loadFailed;
        public Dialog progressDialog;
        public AlertDialog.Builder dialogBuilder;

        /**
         * Kept per task for the same reason as in FavoriteZonesLoadTask.
         */
        private final ArrayList<HashMap<String, String>> loadedZones = new ArrayList<HashMap<String, String>>();

        public FavoriteZonesDialogTask(AlertDialog.Builder dialogBuilder) {
            this.dialogBuilder = dialogBuilder;
            this.loadFailed=null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog= new Dialog(MyZones.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView tx1 = (TextView)progressDialog.findViewById(R.id.textView1);
            tx1.setText("Loading ..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            loadedZones.clear();

            HttpClient client = new DefaultHttpClient();
            try {
                XmlParser parser = new XmlParser();
                String restLoadUrl=ServiceUrl.of("https://api.delivery.example/Services/Driverservice.svc/json/GetFavoriteZonesDriverId?APIKEY=YOUR_API_KEY");
                String requestBody="<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'" +
                        " xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<Action>FavoriteZones</Action>"+
                        "<DriverId>"+ escapedUserId() +"</DriverId>" +
                        "</GetDriverRequest>";
                HttpPost post = new HttpPost(restLoadUrl);
                System.out.println(" Restaurant Directions " + requestBody);
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                StringEntity input = new StringEntity(requestBody,"UTF-8");
                input.setContentType("text/xml");
                post.setHeader("Content-Type","application/xml;charset=UTF-8");
                post.setEntity(input);
                HttpResponse response = client.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
                String responseString =EntityUtils.toString(response.getEntity());
                Document doc = parser.parseDocument(responseString);
                Element root = doc.getDocumentElement();
                NodeList nl = root.getElementsByTagName("DriverZonesList");
                for (int i = 0; i < nl.getLength(); i++) {
                    NodeList data=nl.item(i).getChildNodes();
                    int length = data.getLength();
                    System.out.println("length AdminAccessedCitiesList"+length);
                    if(length==0){

                    }else {

                        for (int j = 0; j < data.getLength(); j++) {
                            System.out.println("length1" + data.getLength());
                            currentZone = new HashMap<String, String>();
                            Element e1 = (Element) data.item(j);
                            currentZone.put("ZoneName", parser.getValue(e1, "ZoneName").toString());
                            currentZone.put("ZoneId", parser.getValue(e1, "ZoneId").toString());
                            currentZone.put("DispatchMethod", parser.getValue(e1, "DispatchMethod").toString());
                            currentZone.put("Shape", parser.getValue(e1, "Shape").toString());
                            currentZone.put("FavoriteStatus", parser.getValue(e1, "FavoriteStatus").toString());
                            loadedZones.add(currentZone);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                loadFailed="Yes";
            } finally {
                client.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(loadFailed==null){
                favoriteZones.clear();
                favoriteZones.addAll(loadedZones);
                // The main list's adapter wraps favoriteZones, which has just changed in place, so
                // it must be told to redraw.
                if (favoriteZonesList.getAdapter() instanceof BaseAdapter)
                    ((BaseAdapter) favoriteZonesList.getAdapter()).notifyDataSetChanged();

                // With no favourites the dialog is never created or shown, yet its list still gets
                // an adapter and listeners below.
                if(favoriteZones.size() == 0){
                    Toast.makeText(MyZones.this, "No Delivery Areas available, Please Add Delivery Area", Toast.LENGTH_LONG).show();
                }else {

                    zoneDialog = dialogBuilder.create();
                    zoneDialog.setCancelable(true);
                    zoneDialog.show();
                }
                final ZoneAdapter adapter = new ZoneAdapter(MyZones.this,favoriteZones,userId,"Yes");
                dialogZonesList.setAdapter(adapter);

                setListViewHeight(dialogZonesList);

                progressDialog.dismiss();

                // The remove dialog uses its own item, close and save listeners, each given this
                // task.
                dialogZonesList.setOnItemClickListener(new MyZonesItemClickListener(this, adapter));
                dialogCloseImage.setOnClickListener(new FavoriteZonesDialogDismissListener(this));
                dialogSaveButton.setOnClickListener(new DeleteZonesClickListener(this));

            }else {
                progressDialog.dismiss();
                Toast.makeText(MyZones.this, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        }
    }



}
