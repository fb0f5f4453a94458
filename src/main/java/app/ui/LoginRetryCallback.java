/*
 * Handles the forgot-password reply from Retrofit. The progress dialog is dismissed first on both
 * outcomes, then a text is chosen from the body in a fixed order: success message, authorization
 * error, error message, and finally a generic retry text. Only a non-empty success or
 * authorization text closes the activity's dialog.
 */
package app.ui;

import android.widget.Toast;

import app.request.model.CustomerDataRequest;
import app.response.ResponseError;
import app.util.LoadingDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;

import java.util.List;

/**
 * Reply to the forgot-password request: closes the progress dialog, shows the server's message
 * and closes the forgot-password dialog once the request went through.
 */
public class LoginRetryCallback implements Callback<CustomerDataRequest> {
    public final MunchEmOwnerLogin activity;
    public final LoadingDialog loadingDialog;
    public final String email;

    public LoginRetryCallback(MunchEmOwnerLogin activity, LoadingDialog loadingDialog, String email) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.email = email;
    }

    @Override
    public void onResponse(Call<CustomerDataRequest> call, Response<CustomerDataRequest> response) {
        loadingDialog.dismiss();
        // Only the first success entry is read; when its success text is null its authorization
        // error is used instead, so that text also closes the dialog below.
        String message = null;
        if (response.isSuccessful() && response.body() != null && response.body().getSuccessMsg() != null) {
            List<ResponseError> entries = response.body().getSuccessMsg().getResponseErrors();
            if (entries != null && entries.size() != 0) {
                message = entries.get(0).getSuccessMsg();
                if (message == null) {
                    message = entries.get(0).getAuthorizationError();
                }
            }
        }
        // The server's error (e.g. an unknown email) is shown, and the dialog stays open to correct it.
        if (message == null && response.body() != null && response.body().getErrorMessages() != null) {
            // Consulted only when no success or authorization text was found, and only the first
            // error is shown.
            List<ResponseError> errors = response.body().getErrorMessages().getResponseErrors();
            if (errors != null && errors.size() != 0 && errors.get(0).getErrorMessage() != null) {
                Toast.makeText(activity, errors.get(0).getErrorMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // An empty text is handled like a missing one and falls through to the generic message
        // naming the email, leaving the dialog open.
        if (message != null && message.length() != 0) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            if (activity.alertDialog != null) {
                activity.alertDialog.dismiss();
            }
        } else {
            Toast.makeText(activity, "Unable to send the password to " + email + ". Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<CustomerDataRequest> call, Throwable t) {
        // A failed call leaves the forgot-password dialog open, so the user can send again.
        loadingDialog.dismiss();
        Toast.makeText(activity, "No internet! Please try again.", Toast.LENGTH_LONG).show();
    }
}
