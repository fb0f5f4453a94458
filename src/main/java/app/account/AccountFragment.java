/*
 * Shows an account screen whose buttons depend on stored login state, and opens a different
 * activity for each button. onCreate fills the static userId, roleName and isDriver fields from
 * the "OwnerLogin" preferences and AppState, and onCreateView then reads them to choose which
 * buttons and dividers to show and what each click does. The availability button runs
 * FavouriteZoneTask, which posts an XML request on a background thread, stores the driver's zone
 * in the static zone fields, and then opens the calendar with them. Sign-out clears several
 * preference files and AppState, queues a device-removal request, and opens the login screen.
 */
package app.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.ui.AppState;
import app.ui.XmlParser;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.BillingInfo;
import zenriMex.MunchEm.DeliverEm.Calendarview;
import zenriMex.MunchEm.DeliverEm.DeliverEmSettings;
import zenriMex.MunchEm.DeliverEm.DriverProfile;
import zenriMex.MunchEm.DeliverEm.LocationService;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;
import zenriMex.MunchEm.DeliverEm.MyPerformance;
import zenriMex.MunchEm.DeliverEm.MyZones;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.SeeStatements;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.android.volley.DefaultRetryPolicy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.toolbox.JsonObjectRequest;
import app.util.LoadingDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.ServiceUrl;

/**
 * The fields are static, so every instance of this fragment and the nested task share one copy.
 * The values from the last onCreate win.
 */
public class AccountFragment extends Fragment {

    /**
     * Set in onCreate and read by the click listeners; zoneType is written by FavouriteZoneTask
     * and passed to the calendar.
     */
    public static String userId,roleName,zoneType;
    /**
     * Written only by FavouriteZoneTask.doInBackground and read in its onPostExecute to fill the
     * calendar intent.
     */
    public static String zoneId,zoneName;
    /**
     * One timestamp is shared by all seven listeners, so a tap on any button blocks every button
     * for 2000 ms. For example, a tap at 10,000 ms sets it, a tap at 11,500 ms gives 1,500 < 2000
     * and is dropped, and a tap at 12,100 ms passes.
     */
    public long lastClickTime = 0L;
    public static String isDriver;

    public AccountFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // Sign-out writes empty strings to these same keys, so after a sign-out the reads below
        // return "" and not a stale value.
        SharedPreferences prefs = getActivity().getSharedPreferences("OwnerLogin", android.content.Context.MODE_PRIVATE);
        userId = prefs.getString("USERID","");
        // The value read from OwnerLogin is replaced right away, so userId always ends up as
        // AppState.userId. The stored USERID has no effect here.
        userId = AppState.userId;
        roleName=  AppState.newRoleName;
        // With the default "", a missing key gives an empty string, which fails the "true" test in
        // onCreateView and hides the driver-only items.
        isDriver = prefs.getString("ISDRIVER","");

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // this same view is returned at the end.
        View Account = inflater.inflate(R.layout.user_account, container, false);
        Button myAvailability,signout,myZones,myPerformance,profile,Settings,AccountBalance;



        // The toolbar is looked up in the host activity, not in the inflated layout, so the
        // activity must hold R.id.toolbar with a Title TextView inside it.
        Toolbar mToolbar  = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView mTitle = (TextView)mToolbar.findViewById(R.id.Title);
        mTitle.setText("Account");

        signout = (Button)Account.findViewById(R.id.signout);
        myAvailability= (Button)Account.findViewById(R.id.myAvailability);
        myPerformance = (Button)Account.findViewById(R.id.myPerformence);
        myZones = (Button)Account.findViewById(R.id.myZones);
        profile = (Button)Account.findViewById(R.id.profile);
        Settings = (Button)Account.findViewById(R.id.Settings);
        AccountBalance = (Button)Account.findViewById(R.id.AccountBalance);


        // Text set here replaces whatever label the layout gives this button.
        myZones.setText("My Delivery Areas");

        View view1 = Account.findViewById(R.id.view1);
        View view2 = Account.findViewById(R.id.view2);
        View view3 = Account.findViewById(R.id.view3);
        View view4 = Account.findViewById(R.id.view4);

        // The match ignores case, so "TRUE" and "True" both count. Any other value shows only
        // profile, settings and sign-out. GONE also removes the four divider views from the
        // layout, so no gaps are left behind.
        if (isDriver.equalsIgnoreCase("true"))
        {
            myAvailability.setVisibility(View.VISIBLE);
            myPerformance.setVisibility(View.VISIBLE);
            myZones.setVisibility(View.VISIBLE);
            AccountBalance.setVisibility(View.VISIBLE);

            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);

        }
        else
        {
            myAvailability.setVisibility(View.GONE);
            myPerformance.setVisibility(View.GONE);
            myZones.setVisibility(View.GONE);

            AccountBalance.setVisibility(View.GONE);

            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        }

        Settings.setOnClickListener(new View.OnClickListener() {
            Intent intent;
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // userId is the static field set in onCreate, so the check sees the value from the
                // most recent onCreate.
                if (userId != null) {

                     intent = new Intent(getActivity(), DeliverEmSettings.class);
                    startActivity(intent);
                }

            }


        });




        // The match on "Driver" is a case-sensitive substring test, so a role such as "Driver
        // Lead" also passes. Each accepted tap starts a new task, and the 2000 ms guard keeps
        // rapid taps from starting several.
        myAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (roleName.contains("Driver")) {
                    // The host activity is passed in so the task can show its dialog, a toast and
                    // the next activity after the fragment code has returned.
                    new FavouriteZoneTask(userId, getActivity()).execute();

                }

            }


        });

        myPerformance.setOnClickListener(new View.OnClickListener() {
            Intent intent;
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (userId != null) {

                     // The extras pass the static userId and roleName under the keys the
                     // performance screen reads.
                     intent = new Intent(getActivity(), MyPerformance.class);
                    intent.putExtra("UserId", userId);
                    intent.putExtra("UserNewRoleName", roleName);
                    startActivity(intent);
                }

            }


        });


        myZones.setOnClickListener(new View.OnClickListener() {
            Intent intent;
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Both conditions must hold, so a non-driver role with a user id does nothing
                // here, even when isDriver made the button visible.
                if (userId != null && roleName.contains("Driver"))
                {

                    intent = new Intent(getActivity(), MyZones.class);
                    intent.putExtra("UserId",userId);
                    startActivity(intent);
                }
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            Intent intent;
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (userId != null) {
                    intent = new Intent(getActivity(), DriverProfile.class);
                    intent.putExtra("UserId",userId);
                    startActivity(intent);
                }

            }


        });
        AccountBalance.setOnClickListener(new View.OnClickListener() {
            Intent intent;
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The intent is assigned in both branches, so startActivity below always has one
                // to start. A driver gets statements, with userId under "LocationId", the literal
                // text "ZoneId" as the ZoneId extra, and "YES" as the Driver flag. Other roles
                // open billing with no extras.
                if (roleName.contains("Driver")) {
                     intent = new Intent(getActivity(), SeeStatements.class);
                    intent.putExtra("LocationId", userId);
                    intent.putExtra("ZoneId", "ZoneId");
                    intent.putExtra("Driver","YES");
                } else {

                     intent = new Intent(getActivity(), BillingInfo.class);
                }
                startActivity(intent);

            }


        });


        signout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Nothing is cleared until YES is pressed; NO only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Signout...");
                builder.setMessage("Are you sure you want to Signout?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // The location service is stopped first, so it stops running before the
                        // stored user data it may use is blanked.
                        getActivity().stopService(new Intent(getActivity(), LocationService.class));
                        SharedPreferences prefs = getActivity().getSharedPreferences("OwnerLogin", android.content.Context.MODE_PRIVATE);

                        // Keys are overwritten with "" rather than removed, so later reads that
                        // default to "" get the same result either way. commit writes
                        // synchronously before the next file is edited.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("USERID", "");
                        editor.putString("EMPLOYEENAME", "");
                        editor.putString("EMAILID", "");
                        editor.putString("ROLENAME", "");
                        editor.putString("COMPANYID", "");
                        editor.putString("LOCATIONCOUNT", "");
                        editor.putString("APPID", "");
                        editor.putString("SELECTEDLOCATIONCOUNT", "");
                        editor.putString("NEWROLENAME", "");
                        editor.putString("ISDRIVER", "");

                        editor.commit();

                        // A second preference file holds the selected location and its address
                        // fields, and each one is blanked the same way.
                        SharedPreferences prefsOne = getActivity().getSharedPreferences("SigleLocation", android.content.Context.MODE_PRIVATE);

                        SharedPreferences.Editor editorOne = prefsOne.edit();
                        editorOne.putString("LocationName", "");
                        editorOne.putString("AppId", "");
                        editorOne.putString("CompanyId", "");
                        editorOne.putString("Line1", "");
                        editorOne.putString("citysatarzip", "");

                        editorOne.putString("locationid", "");
                        editorOne.putString("line1", "");
                        editorOne.putString("line2", "");
                        editorOne.putString("city", "");
                        editorOne.putString("state", "");
                        editorOne.putString("zip", "");
                        editorOne.putString("appname", "");
                        editorOne.putString("phoneno", "");
                        editorOne.commit();


                        // The country, state and city selection is reset as well.
                        SharedPreferences prefsTwo = getActivity().getSharedPreferences("MENUCOUNTRY", android.content.Context.MODE_PRIVATE);

                        SharedPreferences.Editor editorTwo = prefsTwo.edit();
                        editorTwo.putString("COUNTRY", "");
                        editorTwo.putString("STATE", "");
                        editorTwo.putString("CITY", "");
                        editorTwo.commit();


                        // The stored zone settings are blanked, so no zone stays set for the next
                        // login.
                        SharedPreferences prefsThree = getActivity().getSharedPreferences("ZoneSettings", android.content.Context.MODE_PRIVATE);

                        SharedPreferences.Editor editorThree = prefsThree.edit();
                        editorThree.putString("ZoneId", "");
                        editorThree.putString("ZoneName", "");
                        editorThree.putString("ZoneShape", "");
                        editorThree.putString("ZoneType", "");
                        editorThree.commit();



                        // After clear(), each listed AppState field is also set to null, so every
                        // one of these fields is null once sign-out is done.
                        AppState.clear();
                        AppState.emailId=null;
                        AppState.newRoleName=null;
                        AppState.appId=null;
                        AppState.companyId=null;
                        AppState.locationCount=null;
                        AppState.selectedLocationCount=null;
                        AppState.userId=null;
                        AppState.isDriver=null;



                        // The registration id file is not cleared above, so its regId is still
                        // there to name the device in the removal request.
                        SharedPreferences preferencesRgId = getActivity().getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE);
                        String regId = preferencesRgId.getString("regId", "");
                        try {
                            // The body is built by string concatenation and then parsed into a
                            // JSONObject, so any parse failure lands in the catch below and
                            // sign-out goes on.
                            String json = "{\"DeviceId\":\"" + regId + "\"}";
                            System.out.println("DeleteAppDevice" + json);
                            JSONObject jsonObjLH = new JSONObject(json);
                            System.out.println("DeleteAppDevice json" + jsonObjLH);
                            // In Volley, method 1 is POST. The request runs asynchronously, so
                            // sign-out does not wait for it before opening the login screen.
                            Request jsonObjReq = new JsonObjectRequest(
                                    1,
                                    ServiceUrl.of("https://api.delivery.example/Services/AppNotificationService.svc/json/DeleteAppDevice?APIKEY=YOUR_API_KEY"), jsonObjLH,
                                    new Response.Listener() {

                                        @Override
                                        public void onResponse(Object result) {
                                            // The response is only printed and read; nothing on
                                            // screen depends on it, and the error listener below
                                            // ignores failures.
                                            JSONObject response = (JSONObject) result;

                                            System.out.println("response" + response.toString());

                                            // A missing "Already10Questions" or "ResponseErrors"
                                            // key throws JSONException, which is caught and
                                            // printed here.
                                            try {
                                                // Parsing json object response
                                                // response will be a json object

                                                JSONObject responseobj = response.getJSONObject("Already10Questions");
                                                if (responseobj.length() != 0) {
                                                    for (int i = 0; i < responseobj.length(); i++) {
                                                        JSONArray array = responseobj.getJSONArray("ResponseErrors");
                                                        System.out.println("RES" + array.length());
                                                        for(int ij=0; ij<array.length();ij++)
                                                        {
                                                            array.getJSONObject(0);
                                                        }
                                                    }
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                        }
                                    }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                            System.out.println("JSONjsonObjReq" + jsonObjReq);
                            // no timeout, one retry, backoff multiplier 1
                            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                                    0,
                                    1,
                                    1.0F));
                            // Adding request to request queue
                            AppController.getInstance().addToRequestQueue(jsonObjReq,
                                    "json_obj_req");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Setting PopupStatus to "NO" resets the availability popup flag for the
                        // next user.
                        SharedPreferences sharedPrefswithr = getActivity().getSharedPreferences("UserAvailabilityPopup", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorwithr = sharedPrefswithr.edit();
                        editorwithr.putString("PopupStatus","NO");
                        editorwithr.commit();

                        // The login screen opens last, once all stored state is blanked and the
                        // removal request is queued.
                        Intent intent = new Intent(getActivity(), MunchEmOwnerLogin.class);
                        startActivity(intent);

                    }


                });
                builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog,int id) {

                        // cancel closes the dialog and leaves all stored state as it was.
                        dialog.cancel();
                    }
                });

                builder.show();
            }


        });



        return Account;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    //My Zone

    public class FavouriteZoneTask extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI
         * thread.
         */
        public LoadingDialog progressDialog;
        public FragmentActivity activity;

        public String driverId;


        /**
         * driverId goes into the request XML. The activity is used for the dialog, the error toast
         * and starting the calendar.
         */
        public FavouriteZoneTask(String driverId, FragmentActivity activityIn) {
            this.driverId = driverId;
            this.activity = activityIn;
        }

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner appears before the network call starts and stays until onPostExecute.
            progressDialog = new LoadingDialog(this.activity);
            progressDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
            progressDialog.setAnimationSpeed(2);
            progressDialog.show();
        }

        XmlParser xmlHelper;
        /**
         * Set to true only in doInBackground's catch. AsyncTask makes fields written in
         * doInBackground visible in onPostExecute.
         */
        boolean failed;

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                // The shared zone fields are reset before each request, so a response with no zone
                // data sends nulls to the calendar and not values from an earlier tap.
                zoneId = null;
                zoneName = null;
                zoneType = null;

                xmlHelper = new XmlParser();
                HttpClient client = new DefaultHttpClient();

                // driverId is placed directly between the DriverId tags, and GetAction names the
                // query the service runs.
                String sRequestXML = "<GetDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                        "xmlns:i = 'http://www.w3.org/2001/XMLSchemainstance'>" +
                        "<DriverId>" + driverId + "</DriverId>" +
                        "<GetAction>GetFavouriteZone</GetAction>" +
                        "</GetDriverRequest>";

                HttpPost httpPost = new HttpPost(ServiceUrl.of("https://api.delivery.example/Services/DriverService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                Log.i("WCFS", httpPost.toString());
                StringEntity entity = new StringEntity(sRequestXML, HTTP.UTF_8);
                entity.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(entity);
                // execute blocks this background thread until the response arrives. The status
                // line is only logged, and the body is read whatever the status is.
                HttpResponse httpResponse = client.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());

                HttpEntity httpEntity = httpResponse.getEntity();
                String response = EntityUtils.toString(httpEntity);

                Document doc = xmlHelper.parse(response);

                // getElementsByTagName matches descendants at any depth, not only direct children
                // of the root.
                NodeList nList = doc.getDocumentElement().getElementsByTagName("FavouriteDetailsList");
                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node node = nList.item(temp);
                    NodeList childList = node.getChildNodes();
                    // A FavouriteDetailsList with no child nodes resets the zone fields to null,
                    // which also wipes values set by an earlier list in the same response.
                    if (childList.getLength() == 0) {
                        zoneId = null;
                        zoneName = null;
                        String currentUserId = userId;
                        zoneType = null;

                    } else {
                        // Each element child overwrites the same three fields, so the last one
                        // wins. For example, with children for zone A then zone B, the calendar
                        // gets B's id, name and type.
                        for (int ii = 0; ii < childList.getLength(); ii++) {
                            Node nlist = childList.item(ii);
                            // Only element children are read. A text node, such as whitespace
                            // between elements, is skipped.
                            if (nlist.getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            Element o = (Element) nlist;
                            zoneId = xmlHelper.getValue(o, "ZoneId").toString();
                            zoneName = xmlHelper.getValue(o, "ZoneName").toString();
                            String ZoneShape = xmlHelper.getValue(o, "Shape").toString();
                            String currentUserId = userId;
                            zoneType = xmlHelper.getValue(o, "ZoneType").toString();

                        }

                    }
                }
            } catch (Exception e) {
                // Any exception from the request, reading or parsing ends up here. The zone fields
                // may be partly filled, but failed makes onPostExecute show a toast and return
                // without opening the calendar.
                e.printStackTrace();
                failed = true;
            }

            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed first, on both the failure path and the success path.
            progressDialog.dismiss();
            if (failed) {
                Toast.makeText(activity, "Unable to load your zone. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            // The calendar opens after a successful request, even when no zone was found.
            Intent intent = new Intent(activity, Calendarview.class);
            // The zone name is sent under the key "city". The driver id comes from the static
            // userId, not this task's driverId, so the two differ only if userId changed while the
            // task ran.
            intent.putExtra("city", zoneName);
            intent.putExtra("driverId", userId);
            intent.putExtra("ZoneId", zoneId);
            intent.putExtra("ZoneType", zoneType);
            activity.startActivity(intent);
        }
    }

}
