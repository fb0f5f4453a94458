/*
 * Turns the zone ids ticked in ZoneAdapter into an XML request body, posts it on a new background
 * thread and hands the outcome back to the UI thread. There the favourites dialog is closed
 * whatever the result, and the favourites list is reloaded only when the server answered 200.
 * Nothing is sent when no zone is ticked.
 */
package app.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.orders.adapter.ZoneAdapter;
import zenriMex.MunchEm.DeliverEm.MyZones;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Save button of the "add favourite zones" dialog (the counterpart of DeleteZonesClickListener):
 * posts the ticked zones as the driver's favourites, closes the dialog and reloads the list.
 */
public class SaveFavouriteZonesListener implements View.OnClickListener {
    private static final String SAVE_URL = "https://www.delivery-services.example/Services/Driverservice.svc/json/InsertDriverFavoriteZones?APIKEY=YOUR_DRIVER_API_KEY";

    /**
     * Used only to reach its owner screen, which supplies the driver id, the context for toasts
     * and the UI thread.
     */
    public final MyZones.AllZonesLoadTask task;

    public SaveFavouriteZonesListener(MyZones.AllZonesLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        final MyZones screen = task.owner;
        // drop duplicate zone ids, keeping the order they were ticked in
        final ArrayList<String> zoneIds = new ArrayList<String>(new LinkedHashSet<String>(ZoneAdapter.selectedZoneIds));
        if (zoneIds.size() == 0) {
            Toast.makeText(screen, "Please select a Delivery Area", Toast.LENGTH_LONG).show();
            return;
        }
        // htmlEncode escapes characters such as < and & in each value, and a null userId is sent
        // as an empty DriverId element.
        StringBuilder body = new StringBuilder("<PostDriverRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                + "<DriverId>" + TextUtils.htmlEncode(screen.userId == null ? "" : screen.userId) + "</DriverId><ZonesList>");
        for (String zoneId : zoneIds) {
            body.append("<Zones><Zoneid>").append(TextUtils.htmlEncode(zoneId)).append("</Zoneid></Zones>");
        }
        body.append("</ZonesList></PostDriverRequest>");
        final String xml = body.toString();
        // The post runs off the main thread because Android rejects network calls made on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(ServiceUrl.of(SAVE_URL));
                    StringEntity entity = new StringEntity(xml, HTTP.UTF_8);
                    entity.setContentType("text/xml");
                    post.setHeader(HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);
                    Log.i("WCFS", response.getStatusLine().toString() + " " + EntityUtils.toString(response.getEntity()));
                    // Only an exact 200 counts as saved; any other code, or any exception thrown
                    // while building or sending the request, leaves saved false.
                    saved = response.getStatusLine().getStatusCode() == 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved;
                // Toasts, the dialog and the reload task must be driven from the UI thread, so the
                // result is passed back through runOnUiThread.
                screen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed on both outcomes, before the toast and the optional reload.
                        MyZones.zoneDialog.dismiss();
                        if (ok) {
                            Toast.makeText(screen, "Delivery Areas Saved", Toast.LENGTH_LONG).show();
                            screen.new FavoriteZonesLoadTask().execute();
                        } else {
                            Toast.makeText(screen, "Delivery Areas not Saved. Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }
}
