package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import b.k.a.c_2;

public class DatePickerFragment extends c_2 {
    public android.app.DatePickerDialog.OnDateSetListener dateListener;
    public int year, month, day;

    @Override
    public void m0(Bundle bundle) {
        super.m0(bundle);

        // A missing key gives 0. The month is passed straight to DatePickerDialog, which counts
        // months from zero.
        year = bundle.getInt("year");
        month = bundle.getInt("month");
        day = bundle.getInt("day");
    }

    @Override
    public Dialog s0(Bundle savedInstanceState) {
        // The listener may still be null here if the caller never set it. In that case a chosen
        // date is not reported to anyone.
        return new DatePickerDialog(this.i(), dateListener, year, month, day);
    }
}
