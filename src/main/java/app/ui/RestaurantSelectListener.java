/*
 * Reacts to a restaurant choice on the coupon screen reached through couponsRef.outer. It copies
 * the row's name, company id and app id into that screen. Unless the hint row was picked, it
 * rebuilds the location list: two leading entries, then one per location returned by an XML POST
 * for that app id. It then binds the location spinner, picks an initial entry based on ActionType,
 * and installs a listener that stores the chosen location id. The request runs synchronously
 * inside the selection callback.
 */
package app.ui;

import app.network.ServiceUrl;
import app.core.util.NetworkSetup;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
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

public class RestaurantSelectListener implements AdapterView.OnItemSelectedListener
{
    public final AddCoupons.RestaurantLoadTask couponsRef;
    public RestaurantSelectListener(AddCoupons.RestaurantLoadTask couponsRef){
        this.couponsRef=couponsRef;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        System.out.println("Selected " + parent.getItemAtPosition(pos));
        // The row must provide name, nameId and Appid views; their text becomes appName, companyId
        // and appId.
        couponsRef.outer.appName = ((TextView) view.findViewById(R.id.name)).getText().toString();
        couponsRef.outer.companyId = ((TextView) view.findViewById(R.id.nameId)).getText().toString();
        couponsRef.outer.appId = ((TextView) view.findViewById(R.id.Appid)).getText().toString();
        System.out.println("RestaurantName ,RestaurantId " + couponsRef.outer.appName + " " + couponsRef.outer.appId);

        // Picking the hint row changes nothing beyond the three values copied above.
        if (couponsRef.outer.appName.equalsIgnoreCase("-Select Restaurant-")) {
            String str = couponsRef.outer.appName;
        } else {
            couponsRef.outer.locationSpinner.setVisibility(View.VISIBLE);
            // Both lists are cleared first, so repeated choices do not keep locations from the
            // previous restaurant.
            couponsRef.outer.pendingList.clear();
            couponsRef.outer.allLocationId.clear();
            couponsRef.outer.hintItem = new HashMap<String, String>();
            couponsRef.outer.hintItem.put("Hint", "-Select Location-");
            couponsRef.outer.pendingList.add(0, couponsRef.outer.hintItem);

            // The same map object is added at index 0 and index 1, so both entries carry Hint,
            // AppName and LocationId, the last two set to All.
            couponsRef.outer.hintItem.put("AppName", "All");
            couponsRef.outer.hintItem.put("LocationId", "All");
            couponsRef.outer.pendingList.add(1, couponsRef.outer.hintItem);
            try {
                XmlParser parser = new XmlParser();
                // The request body carries the selected appId and asks for the GetAppLocations
                // action.
                String param = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<AppId>" +
                        (couponsRef.outer.appId) +
                        "</AppId>" +
                        "<GetAction>" +
                        "GetAppLocations" +
                        "</GetAction>" +
                        "</GetRestaurantAppRequest>";
                NetworkSetup.prepare();
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(ServiceUrl.of(
                        "https://www.restaurant-service.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                System.out.println("AppLocationsList " + param);
                // the query string carries the API key, so only method and path are logged
                Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
                StringEntity stringEntity = new StringEntity(param, "UTF-8");
                stringEntity.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                // The whole reply body is read as a string and parsed, and every AppLocationsList
                // element under the root is then walked.
                Document doc = parser.parseDocument(EntityUtils.toString(httpResponse.getEntity()));
                NodeList menuNodes = doc.getDocumentElement().getElementsByTagName("AppLocationsList");
                int len = menuNodes.getLength();
                System.out.println("Len " + len);
                for (int i = 0; i < len; i++) {
                    NodeList menuNodeChild = menuNodes.item(i).getChildNodes();
                    System.out.println(menuNodeChild.getLength());
                    if (menuNodeChild.getLength() != 0) {
                        for (int j = 0; j < menuNodeChild.getLength(); j++) {
                            couponsRef.outer.hintItem = new HashMap<String, String>();
                            Element menuNode = (Element) menuNodeChild.item(j);
                            couponsRef.outer.hintItem.put("AppName", couponsRef.outer.appName + "-" + parser.getValue(menuNode, "LocationName").toString());
                            couponsRef.outer.hintItem.put("LocationId", parser.getValue(menuNode, "LocationId").toString());
                            // allLocationId collects each location id in document order, without
                            // the two leading entries.
                            couponsRef.outer.allLocationId.add(parser.getValue(menuNode, "LocationId").toString());
                            // Entries go in at j + 2, after the two leading entries. A single list
                            // with locations North and South yields hint, All, appName-North,
                            // appName-South. j restarts for each AppLocationsList, so a second
                            // list's entries are inserted from index 2 onward, ahead of the first
                            // list's.
                            couponsRef.outer.pendingList.add(j + 2, couponsRef.outer.hintItem);
                        }
                    }
                }
                if (couponsRef.outer.ActionType.equalsIgnoreCase("UpdateCoupon")) {
                    ListItemAdapter adapter = new ListItemAdapter(couponsRef.outer, couponsRef.outer.pendingList);
                    couponsRef.outer.locationSpinner.setAdapter(adapter);
                    // The search starts at index 1, so a stored id of All selects the All entry
                    // and index 0 is never chosen. The first match wins; no match leaves the
                    // default selection.
                    for (int i = 1; i < couponsRef.outer.pendingList.size(); i++) {
                        if (couponsRef.outer.restauranLocaiontId.trim().equals(couponsRef.outer.pendingList.get(i).get("LocationId").toString())) {
                            couponsRef.outer.locationSpinner.setSelection(i);
                            break;
                        }
                    }
                } else if (couponsRef.outer.ActionType.equalsIgnoreCase("AddCoupon")) {
                    // pendingList holds at least the two leading entries here, and either size
                    // leads to the same adapter and a selection of index 1.
                    if (couponsRef.outer.pendingList.size() != 0) {
                        System.out.println("Locationslist" + couponsRef.outer.pendingList.size());
                        if (couponsRef.outer.pendingList.size() == 2) {
                            ListItemAdapter adapter = new ListItemAdapter(couponsRef.outer, couponsRef.outer.pendingList);
                            couponsRef.outer.locationSpinner.setAdapter(adapter);
                            couponsRef.outer.locationSpinner.setSelection(1);
                        } else {
                            ListItemAdapter adapter = new ListItemAdapter(couponsRef.outer, couponsRef.outer.pendingList);
                            couponsRef.outer.locationSpinner.setAdapter(adapter);
                            couponsRef.outer.locationSpinner.setSelection(1);
                        }
                    }
                }
                // Each restaurant choice installs a new listener in place of the previous one.
                // Picking any row other than the location hint stores its nameId text as
                // locationId; picking the hint keeps the earlier locationId.
                couponsRef.outer.locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        couponsRef.outer.selectedLocationName = ((TextView) view.findViewById(R.id.name)).getText().toString();
                        couponsRef.outer.extraText = ((TextView) view.findViewById(R.id.nameId)).getText().toString();
                        System.out.println("MenuLocationName ,MenuLocationId " + couponsRef.outer.selectedLocationName + " " + couponsRef.outer.extraText);
                        if (!couponsRef.outer.selectedLocationName.equalsIgnoreCase("-Select Location-")) {

                            couponsRef.outer.locationId = couponsRef.outer.extraText;
                        }

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

            } catch (IOException e) {
                // Only IOException is caught here. A failed request leaves the lists holding
                // whatever was added before the failure, while unchecked errors propagate to the
                // caller.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
