package app.account;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener for the feedback request; only a non-empty "AsanaTaskId" in the JSON reply
 * counts as success, anything else asks the user to try again.
 */
public class FeedbackResultListener implements c.a.b.q.b_2 {

    public final SupportFragment host;
    public final c.e.a.e_2 progress;

    public FeedbackResultListener(SupportFragment fragment, c.e.a.e_2 dialog)
    {
        host=fragment;
        progress=dialog;
    }

    @Override
    public void a(Object response) {

        JSONObject resp;
        try
        {
            // A reply that is not a JSONObject throws ClassCastException here, which the
            // JSONException handler does not catch.
            resp=(JSONObject)response;
            if(resp.has("AsanaTaskId") &&!TextUtils.isEmpty(resp.getString("AsanaTaskId")))
            {
                // The progress dialog is closed only on success or parse failure; on the retry
                // path it stays open.
                if((null != progress) && (progress.b()))
                {
                    progress.a();
                }
                Toast.makeText(host.i(),"Thanks for taking the time to help us to improve!",Toast.LENGTH_LONG).show();
                Intent intent =new Intent(host.i(), DeliverEm_Home.class);
                host.r0(intent);
            }
            else
            {
                Toast.makeText(host.i(),"Please Try again!",Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(host.i(),"Error: "+e.getMessage(),Toast.LENGTH_LONG).show();
            if((null != progress) && (progress.b()))
            {
                progress.a();
            }
        }
    }
}
