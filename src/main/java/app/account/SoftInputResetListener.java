/*
 * When a dialog closes, sets the clock-in screen's window to keep the soft keyboard hidden.
 */
package app.account;

import android.content.DialogInterface;
import android.view.WindowManager;

public class SoftInputResetListener implements DialogInterface.OnDismissListener {

    public final ClockInFragment owner;

    public SoftInputResetListener(ClockInFragment cklockin)
    {
        owner=cklockin;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Needs the fragment to still be attached, since getActivity() returns null otherwise.
        owner.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
