/*
 * Volley success listener that casts the response to a JSONObject, prints it, then reads its
 * "Already10Questions" object and that object's "ResponseErrors" array. A JSON exception inside
 * the try is printed. A response that is not a JSONObject fails the cast before the try is
 * reached.
 */
package app.ui;

import com.android.volley.Response;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerLoginCallback implements Response.Listener {

    public OwnerLoginCallback(MunchEmOwnerLogin login) {
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        System.out.println("response" + jsonObject.toString());

        try {
            JSONObject already10Questions = jsonObject.getJSONObject("Already10Questions");

            if (already10Questions.length() != 0) {
                for (int i = 0; i < already10Questions.length(); i++) {
                    JSONArray responseErrors = already10Questions.getJSONArray("ResponseErrors");

                    for (int j = 0; j < responseErrors.length(); j++) {
                        responseErrors.getJSONObject(0);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
