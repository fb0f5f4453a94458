/*
 * Handles the NO button of ConfirmDeliveryTimeListener's fallback popup: it closes the popup and
 * sets the owner's canConfirm back to true.
 */
package zenriMex.MunchEm.DeliverEm;

import android.content.DialogInterface;

public class PopupCancelListener implements DialogInterface.OnClickListener{

    public final ConfirmDeliveryTimeListener parent;

    public PopupCancelListener(ConfirmDeliveryTimeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        parent.outer.owner.canConfirm = true;
    }
}
