/*
 * Validates the owner's email, name and phone fields when saving a driver profile, marking each
 * failing field with a red error. It starts a new UpdateProfileTask only when all three fields are
 * non-empty and the email matches the pattern. Every check runs before that decision, so all bad
 * fields are flagged in one tap.
 */
package app.ui;

import android.text.Html;
import android.view.View;

import zenriMex.MunchEm.DeliverEm.DriverProfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverProfileSaveListener implements View.OnClickListener {
    public final DriverProfile.LoadProfileTask holder;

    public DriverProfileSaveListener(DriverProfile.LoadProfileTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // An empty email also fails the pattern below, so this error is replaced by the "Enter
        // Valid Emailid" one.
        if (holder.owner.emailField.getText().toString().length() == 0) {

            holder.owner.emailField.setError(Html
                    .fromHtml("<font color='red'>Enter Emailid</font>"));
        }

        String email = holder.owner.emailField.getText().toString();
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(email);
        // The owner's loading flag holds the email check result and is read again in the final
        // condition.
        holder.owner.loading = matcher.matches();

        if (!holder.owner.loading) {

            holder.owner.emailField
                    .setError(Html
                            .fromHtml("<font color='red'>Enter Valid Emailid</font>"));
        }

        if (holder.owner.nameField.getText().toString().length() == 0) {

            holder.owner.nameField.setError(Html
                    .fromHtml("<font color='red'>Enter Name</font>"));
        }
        if (holder.owner.phoneField.getText().toString().length() == 0) {

            holder.owner.phoneField.setError(Html
                    .fromHtml("<font color='red'>Enter PhoneNo</font>"));
        }

        if ((holder.owner.emailField.getText().toString().length() != 0)
                && (holder.owner.nameField.getText().toString().length() != 0)
                && (holder.owner.phoneField.getText().toString().length() != 0)
                && holder.owner.loading
                ) {
            holder.owner.new UpdateProfileTask().execute(new Void[0]);
        }
    }
}
