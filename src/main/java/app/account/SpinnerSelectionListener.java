/*
 * Records the chosen support request type on SupportFragment and shows the free-text field only
 * when "Other" is picked.
 */
package app.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final SupportFragment host;
    public SpinnerSelectionListener(SupportFragment fragment)
    {
        host=fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is ignored, so selecting it leaves requestType and the field's visibility as
        // they were.
        if (position > 0) {
            // The label is read from the selected row's view, so requestType holds the displayed
            // text, and the "Other" check ignores case.
            TextView txt = (TextView) view.findViewById(R.id.dropdown_txt);
            host.requestType = txt.getText().toString();
            EditText otherField = host.otherField;
            if (host.requestType.equalsIgnoreCase("Other")) {
                otherField.setVisibility(View.VISIBLE);
            } else {
                otherField.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
