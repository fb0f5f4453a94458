/*
 * Shows an admin the drivers checked in to one zone. onCreate reads the zone id and city from the
 * launching intent, puts the city in the header and, only when a zone id was passed, starts
 * CheckedInDriversLoader. The loader shows a blocking dialog and posts an XML request carrying the
 * current time and the zone. It turns each returned entry into a map of four strings in
 * driverList. Back on the main thread it either hands that list to CheckinAdminAdapter or swaps
 * the column headers for a no-drivers message. driverList is shared between the loader and the
 * back handlers, which clear it on leaving.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.ServiceUrl;
import app.ui.CheckinAdminAdapter;
import app.ui.XmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckinForAdmin extends Activity{

    public TextView headText;
    public LinearLayout titleLayout;
    public Dialog loadingDialog;
    public ListView listView;
    public CheckinAdminAdapter adapter;
    public ImageView backButton;
    public TextView noDriversText;
    public String city;
    public String zoneId;
    /**
     * Holds the map for the entry being read; each entry gets a new map before it is added, so
     * earlier rows are not overwritten.
     */
    public HashMap<String,String>driverInfo;
    /**
     * Rows for the adapter, each keyed drivername, driverzones, drivertimings and driverstatus.
     * Filled on the worker thread and read on the main thread only after doInBackground returns.
     */
    public ArrayList<HashMap<String, String>> driverList=new ArrayList<HashMap<String, String>>();

    /**
     * Each execute call runs one load; the zone is fixed when the loader is built.
     */
    public class CheckedInDriversLoader extends AsyncTask<Void, Void, Void> {

        public String zone;
        public CheckedInDriversLoader(String zoneId) {
            this.zone=zoneId;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Each run builds a new dialog and stores it in the shared field, which onPostExecute
            // dismisses; setCancelable(false) keeps the user on this screen until the load ends.
            loadingDialog = new Dialog(CheckinForAdmin.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog);
            loadingDialog.setCancelable(false);
            TextView t=(TextView)loadingDialog.findViewById(R.id.textView1);
            t.setText("Loading ..");
            loadingDialog.show();

        }
        @Override
        public Void doInBackground(Void... params) {
            try {

                // Clearing first means a second run replaces the earlier rows rather than
                // appending to them.
                driverList.clear();


                XmlParser parser = new XmlParser();
                HttpClient httpClient = new DefaultHttpClient();
                SimpleDateFormat dateFormat = null;
                // "HH" is the 24-hour clock, so 3 PM is sent as 15:00:00 and 3 AM as 03:00:00.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Calendar c = Calendar.getInstance();
                System.out.println(dateFormat.format(c.getTime()));
                String myxml="";
                // The zone string is pasted into the XML unescaped, next to the formatted
                // timestamp.
                myxml = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<CurrentDateTime>" + dateFormat.format(c.getTime()) + "</CurrentDateTime>" +
                        "<ZoneId>"+zone+"</ZoneId>"+
                        "</GetDriverRequest>";


                String url = ServiceUrl.of("https://api.example/Services/Driverservice.svc/json/CheckedInDriversListForAdmin?APIKEY=YOUR_API_KEY");
                HttpPost httpPost = new HttpPost(url);
                System.out.println("myxml11 "+myxml);

                // StrictMode thread policies are per thread, so this relaxes checks only for this
                // worker thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                StringEntity se = new StringEntity(myxml, HTTP.UTF_8);
                se.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(se);
                HttpResponse response = httpClient.execute(httpPost);

                Log.i("WCFS",response.getStatusLine().toString());
                HttpEntity httpEntity = response.getEntity();
                String xml = EntityUtils.toString(httpEntity);
                Document doc = parser.parse(xml);
                Element root = doc.getDocumentElement();
                // Every child node of every DriverCheckInZonesList element is read as one driver,
                // so two lists of three children give six rows.
                NodeList mainstr = root.getElementsByTagName("DriverCheckInZonesList");
                int leng=mainstr.getLength();
                System.out.println("leng"+leng);
                for(int i=0;i<leng;i++)
                {
                    NodeList node=mainstr.item(i).getChildNodes();
                    int len=node.getLength();
                    System.out.println("list length "+node.getLength());
                    if(len!=0){
                        for (int k = 0; k < len; k++) {

                            Element detailsElement =(Element)node.item(k);

                            driverInfo = new HashMap<String, String>();
                            System.out.println("timeFrom"+parser.getValue(detailsElement, "DriverName").toString());

                            driverInfo.put("drivername",  parser.getValue(detailsElement, "DriverName").toString());
                            driverInfo.put("driverzones",  parser.getValue(detailsElement, "ZoneName").toString());
                            driverInfo.put("drivertimings",  parser.getValue(detailsElement, "DriverAvailableTimings").toString());
                            driverInfo.put("driverstatus",  parser.getValue(detailsElement, "CheckinStatus").toString());

                            driverList.add(driverInfo);


                        }
                    }
                }


            }catch (Exception e){
                e.printStackTrace();
            }


            return null;
        }


        @Override
        public void onPostExecute(Void results) {
            // Dismiss the progress dialog
            super.onPostExecute(results);
            // An empty list, whether from an empty reply or a failed request, hides the header row
            // and shows the message instead of setting an adapter.
            if (driverList.size() == 0) {

                titleLayout.setVisibility(View.GONE);
                noDriversText.setVisibility(View.VISIBLE);

            }
            else{
                adapter = new CheckinAdminAdapter(driverList, CheckinForAdmin.this);
                listView.setAdapter(adapter);

            }



            // Dismissed in both branches, after the list or the message is in place.
            loadingDialog.dismiss();

        }

    }
    /**
     * The back key and the on-screen back button both end the screen and empty driverList.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        driverList.clear();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.admin_checkin);

        Intent in=getIntent();
        zoneId=in.getStringExtra("ZoneId");
        city=in.getStringExtra("city");

        backButton=(ImageView)findViewById(R.id.tbackbtn1);


        headText=(TextView)findViewById(R.id.headText1);
        headText.setText(city);



        listView=(ListView)findViewById(R.id.listview);
        titleLayout=(LinearLayout)findViewById(R.id.trialtitles);
        noDriversText=(TextView)findViewById(R.id.nodrivers);
        // Hidden until a load finishes empty; if no zone id was passed, no load runs and neither
        // the list nor the message appears.
        noDriversText.setVisibility(View.GONE);

        if(!(zoneId==null)){

            new CheckedInDriversLoader(zoneId).execute();
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                driverList.clear();


            }
        });




    }
}
