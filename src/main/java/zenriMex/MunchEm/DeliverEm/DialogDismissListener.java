/*
 * On click, sets details.dialogClosed to true and dismisses details.dialog without confirming
 * anything. OrderConfirmListener sets the same flag when it closes that dialog.
 */
package zenriMex.MunchEm.DeliverEm;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final OrderConfirmClickListener listener;

    public DialogDismissListener(OrderConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.details.dialogClosed = true;
        listener.details.dialog.dismiss();
    }
}
