/*
 * Click handler for a dialog button that closes the dialog and then unchecks the owning fragment's
 * availability toggle, reaching the fragment through the zone-loading task that built the dialog.
 */
package app.account;

import android.app.AlertDialog;
import android.view.View;

public class DismissUncheckListener  implements View.OnClickListener {
        public final ClockInFragment.LoadZonesTask parent;
        public final AlertDialog dialog;

        public DismissUncheckListener(ClockInFragment.LoadZonesTask parent, AlertDialog dialog) {
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            parent.owner.availabilityToggle.setChecked(false);

        }
    }
