/*
 * Dialog dismiss listener that sets the owning fragment's activity window to keep the soft
 * keyboard hidden.
 */
package app.account;

import android.content.DialogInterface;
import android.view.WindowManager;

public class SoftInputResetListener2 implements DialogInterface.OnDismissListener {
        public final ClockInFragment owner;

        public SoftInputResetListener2(ClockInFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // getActivity() must be non-null here, so the fragment has to still be attached when
            // the dialog closes.
            owner.getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
    }
