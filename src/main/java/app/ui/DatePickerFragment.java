/*
 * Shows a date picker dialog that starts at the year, month and day read from the argument bundle,
 * and reports the picked date to onDateSetListener.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DatePickerFragment extends DialogFragment {
    public android.app.DatePickerDialog.OnDateSetListener onDateSetListener;
    public int year, month, day;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // Missing keys read as 0; month is zero-based, as DatePickerDialog expects.
        year = bundle.getInt("year");
        month = bundle.getInt("month");
        day = bundle.getInt("day");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);
    }
}
