/*
 * Retrofit callback for calls returning a GeneralResponse whose success and failure handlers both
 * return without acting on the call or its result.
 */
package app.account;

import fleet.driver.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NoOpCallback implements Callback<GeneralResponse> {
    NoOpCallback(ClockInFragment parent) {
    }

    @Override
    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {

    }

    @Override
    public void onFailure(Call<GeneralResponse> call, Throwable t) {

    }
}
