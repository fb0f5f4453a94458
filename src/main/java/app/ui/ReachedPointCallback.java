package app.ui;

import android.content.Context;

import fleet.driver.StatusResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the "driver reached a point" report sent by LocationCallback; the result is only
 * logged, since the position itself was already saved.
 */
public class ReachedPointCallback implements Callback<StatusResponse> {
    public final Context context;

    public ReachedPointCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            System.out.println("reached point reported: " + response.body().getStatus());
        } else {
            System.out.println("reached point not reported: HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        t.printStackTrace();
    }
}
