/*
 * Closes the shared static address dialog on click. The task passed to the constructor is not
 * kept.
 */
package app.account;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {


    public DismissClickListener(ManualOrdersFragment.AddressLookupTask addressLookupTask) {
    }

    @Override
    public void onClick(View v) {
        ManualOrdersFragment.addressDialog.dismiss();
    }
}
