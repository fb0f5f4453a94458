package zenriMex.MunchEm.DeliverEm;

import android.content.DialogInterface;

/**
 * Cancels the dialog and lets the confirm button be used again, the same as DialogCancelListener,
 * for a second dialog's button.
 */
public class DialogCancelAltListener implements DialogInterface.OnClickListener{
    public final ConfirmDeliveryTimeListener confirm;

    public DialogCancelAltListener(ConfirmDeliveryTimeListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Cancelling first means the flag is set only after the cancel call returns.
        dialog.cancel();
        confirm.outer.owner.canConfirm = true;
    }
}
