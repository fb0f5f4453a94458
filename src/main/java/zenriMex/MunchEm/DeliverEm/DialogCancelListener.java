package zenriMex.MunchEm.DeliverEm;

import android.content.DialogInterface;

/**
 * Positive or negative dialog button that cancels the dialog and lets the confirm button be used
 * again (canConfirm back to true).
 */
public class DialogCancelListener implements DialogInterface.OnClickListener{
    public final ConfirmDeliveryTimeListener confirm;

    public DialogCancelListener(ConfirmDeliveryTimeListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling first means the flag is set only after the cancel call returns.
        dialog.cancel();
        confirm.outer.owner.canConfirm = true;
    }
}
