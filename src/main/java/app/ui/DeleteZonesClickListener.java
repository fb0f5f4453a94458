/*
 * Delete handler for the favourite-zones dialog. It turns the zone ids selected in ZoneAdapter
 * into an XML DeleteDriverRequest for the owning driver, posts it synchronously with the Apache
 * HTTP client, and parses the XML reply. A status line reading exactly HTTP/1.1 200 OK closes the
 * shared zone dialog, confirms with a toast and reloads the zones through FavoriteZonesLoadTask.
 * Any other status closes the dialog with a retry message. An exception before the status check
 * shows a network toast and leaves the dialog open, and an empty selection only prompts the user
 * to pick an area.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.orders.adapter.ZoneAdapter;
import app.network.ServiceUrl;
import app.core.util.NetworkSetup;
import zenriMex.MunchEm.DeliverEm.MyZones;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DeleteZonesClickListener implements View.OnClickListener {

    /**
     * Dialog task whose owner screen provides the driver id, the Context for toasts and the reload
     * task.
     */
    public final MyZones.FavoriteZonesDialogTask parent;

    public DeleteZonesClickListener(MyZones.FavoriteZonesDialogTask parent) {
        this.parent = parent;

    }

    @Override
    public void onClick(View v) {

        System.out.println("Get SavedZoneslist" + ZoneAdapter.selectedZoneIds);
        ArrayList<String> zoneList = new ArrayList<String>();
        zoneList.clear();
        if (ZoneAdapter.selectedZoneIds.size() != 0) {

            ArrayList<String> tempStringArray = new ArrayList<>();

            // Remove duplicate zone ids
            Set<String> set = new HashSet<String>();
            // Deduplicated through a HashSet, so the request lists each id once, in set iteration
            // order.
            set.addAll(ZoneAdapter.selectedZoneIds);
            tempStringArray.clear();
            tempStringArray.addAll(set);
            zoneList.addAll(tempStringArray);
            try {

                String factDom = "<DeleteDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<DeleteZonesList>";
                // Adds one Zones element per id: ids 7 and 9 give
                // <Zones><Zoneid>7</Zoneid></Zones><Zones><Zoneid>9</Zoneid></Zones>, followed by
                // the driver id after the list.
                for (int i = 0; i < zoneList.size(); i++) {
                    factDom = factDom + "<Zones>";
                    factDom = factDom + "<Zoneid>" + zoneList.get(i) + "</Zoneid>";
                    factDom = factDom + "</Zones>";
                }
                factDom = factDom + "</DeleteZonesList>" + "<DriverId>" + parent.owner.userId + "</DriverId>" +
                        "</DeleteDriverRequest>";

                NetworkSetup.prepare();
                HttpClient httpclient = new DefaultHttpClient();

                String Url = ServiceUrl.of("https://www.delivery-services.example/Services/Driverservice.svc/json/DeleteDriverFavoriteZones?APIKEY=YOUR_DRIVER_API_KEY");
                HttpPost httppost = new HttpPost(Url);
                System.out.println("DeleteDriverRequest " + factDom);
                Log.i("WCFS", httppost.toString());
                // The body is UTF-8; the entity is typed text/xml, while the request header
                // declares application/xml with a UTF-8 charset.
                StringEntity se = new StringEntity(factDom, HTTP.UTF_8);
                se.setContentType("text/xml");
                httppost.setHeader(HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                // Blocks the thread running onClick until the server replies or the call throws.
                HttpResponse httpresponse = httpclient.execute(httppost);
                Log.i("WCFS", httpresponse.getStatusLine().toString());
                String XMLReponse = EntityUtils.toString(httpresponse.getEntity());


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = null;
                org.w3c.dom.Document doc = null;
                try {
                    db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(XMLReponse));
                    doc = db.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String SuccessMsg;
                // If parsing failed above, doc is still null and this throws; the outer catch then
                // shows the network toast instead of a delete result.
                Element cItem = doc.getDocumentElement();

                Node pId10 = cItem.getElementsByTagName("SuccessMsg").item(0);
                // Join the text children of the SuccessMsg element
                String messageText;
                if (pId10 != null && pId10.hasChildNodes()) {
                    StringBuilder text = new StringBuilder();
                    for (Node child = pId10.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child.getNodeType() == Node.TEXT_NODE) {
                            text.append(child.getNodeValue());
                        }
                    }
                    messageText = text.toString();
                } else {
                    messageText = "";
                }
                SuccessMsg = messageText.toString();

                System.out.println("SuccessMsg " + SuccessMsg);

                if (httpresponse.getStatusLine().toString() != null) {
                    // Compares the exact status text, so replies such as HTTP/1.1 204 No Content
                    // or HTTP/1.0 200 OK both count as failures.
                    if (httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                        MyZones.zoneDialog.dismiss();
                        Toast.makeText(parent.owner, "Delivery Areas Deleted", Toast.LENGTH_LONG).show();
                        // The favourite zones are reloaded only on success.
                        parent.owner.new FavoriteZonesLoadTask().execute();
                    } else {
                        MyZones.zoneDialog.dismiss();
                        Toast.makeText(parent.owner, "Delivery Areas not Deleted. Please try again", Toast.LENGTH_LONG).show();
                    }
                } else {
                    MyZones.zoneDialog.dismiss();
                    Toast.makeText(parent.owner, "Delivery Areas not Deleted. Please try again", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Shown for any exception in building, sending or parsing. The zone dialog is not
                // dismissed on this path.
                Toast.makeText(parent.owner, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(parent.owner, "Please select a Delivery Area", Toast.LENGTH_LONG).show();
        }

    }

}
