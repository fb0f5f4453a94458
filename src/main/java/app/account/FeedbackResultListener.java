/*
 * Handles the JSON reply to a support request sent from SupportFragment. A non-empty task id in
 * the reply counts as success: the progress dialog closes, a thank-you toast appears and the home
 * activity starts. Any other reply shows a retry toast instead.
 */
package app.account;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import app.util.LoadingDialog;

public class FeedbackResultListener implements Response.Listener {

    public final SupportFragment host;
    public final LoadingDialog progress;

    public FeedbackResultListener(SupportFragment fragment, LoadingDialog dialog)
    {
        host=fragment;
        progress=dialog;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject resp;
        try
        {
            resp=(JSONObject)response;
            // A missing key and an empty value both take the retry branch.
            if(resp.has("AsanaTaskId") &&!TextUtils.isEmpty(resp.getString("AsanaTaskId")))
            {
                // The progress dialog is closed on success, on the retry path and on parse
                // failure.
                if((null != progress) && (progress.isShowing()))
                {
                    progress.dismiss();
                }
                Toast.makeText(host.getActivity(),"Thanks for taking the time to help us to improve!",Toast.LENGTH_LONG).show();
                Intent intent =new Intent(host.getActivity(), DeliverEm_Home.class);
                host.startActivity(intent);
            }
            else
            {
                if((null != progress) && (progress.isShowing()))
                {
                    progress.dismiss();
                }
                Toast.makeText(host.getActivity(),"Please Try again!",Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e)
        {
            // Reached when getString fails; the exception message is shown to the user before the
            // dialog closes.
            e.printStackTrace();
            Toast.makeText(host.getActivity(),"Error: "+e.getMessage(),Toast.LENGTH_LONG).show();
            if((null != progress) && (progress.isShowing()))
            {
                progress.dismiss();
            }
        }
    }
}
