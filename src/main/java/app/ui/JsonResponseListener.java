package app.ui;

import zenriMex.MunchEm.DeliverEm.GCMNDisplay;

import org.json.JSONObject;

public class JsonResponseListener implements c.a.b.q.b_2 {
    public JsonResponseListener(GCMNDisplay activity) {

    }

    @Override
    public void a(Object response) {
        // The response is cast but not used further.
        JSONObject firstResponse = (JSONObject) response;

    }
}
