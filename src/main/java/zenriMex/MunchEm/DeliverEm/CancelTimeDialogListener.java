/*
 * Handles the No button of the same-day delivery time dialog: it closes the dialog and sets the
 * owner's canConfirm back to true so confirming can be tried again.
 */
package zenriMex.MunchEm.DeliverEm;

import android.content.DialogInterface;

public class CancelTimeDialogListener implements DialogInterface.OnClickListener {


    public final OrderConfirmClickListener outer;

    public CancelTimeDialogListener(OrderConfirmClickListener orderConfirmClickListener) {
        outer = orderConfirmClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        outer.owner.canConfirm = true;
    }
}
