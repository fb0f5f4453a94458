/*
 * A Retrofit callback that does nothing on success or failure. The settings screen given to the
 * constructor is not kept, so a request completed through this callback has no visible effect.
 */
package app.ui;

import zenriMex.MunchEm.DeliverEm.DeliverEmSettings;

import fleet.driver.GeneralResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyDeliverEmCallback implements Callback<GeneralResponse> {

    public EmptyDeliverEmCallback(DeliverEmSettings driver_id) {
    }

    @Override
    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
    }

    @Override
    public void onFailure(Call<GeneralResponse> call, Throwable t) {
    }
}
