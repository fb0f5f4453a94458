/*
 * Retrofit callback that reads the server's current time and stores it on the signature screen as
 * completedDate, reformatted from a 12-hour US pattern to a 24-hour yyyy-MM-dd'T'HH:mm:ss string.
 * Failed calls and unsuccessful or empty replies leave completedDate as it was.
 */
package app.ui;

import android.text.TextUtils;

import pos.clover.CloverConfig;
import zenriMex.MunchEm.DeliverEm.SignatureClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CompletedDateCallback implements Callback<CloverConfig> {

    public final SignatureClass activity;

    public CompletedDateCallback(SignatureClass activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CloverConfig> call, Response<CloverConfig> response) {
        if (response.isSuccessful()) {
            if (!TextUtils.isEmpty(response.body().getCurrentTime())) {
                activity.completedDate = response.body().getCurrentTime();
                // convert the server time to the ISO-like format used for the completed date
                SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                // Without an explicit locale, outFormat uses the device default; both formats use
                // the default time zone.
                SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    // Example: a value ending in "02:30:15 PM" becomes one ending in "T14:30:15".
                    // If parsing fails, completedDate keeps the raw server string.
                    Date date = parseFormat.parse(activity.completedDate);
                    activity.completedDate = outFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Network failures are ignored, so completedDate keeps its previous value.
     */
    @Override
    public void onFailure(Call<CloverConfig> call, Throwable t) {

    }
}
