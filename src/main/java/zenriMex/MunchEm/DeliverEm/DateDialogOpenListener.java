/*
 * On click, asks the shared details object, reached through the stored listener, to show the
 * dialog with id 999.
 */
package zenriMex.MunchEm.DeliverEm;

import android.view.View;

public class DateDialogOpenListener implements View.OnClickListener {
    public final OrderConfirmClickListener listener;

    public DateDialogOpenListener(OrderConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.details.showDialog(999);
    }
}
