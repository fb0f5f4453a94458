/*
 * On click, asks the shared details object, reached through the stored listener, to show the
 * dialog with id 111.
 */
package zenriMex.MunchEm.DeliverEm;

import android.view.View;

public class TimeDialogOpenListener implements View.OnClickListener {
    public final OrderConfirmClickListener listener;

    public TimeDialogOpenListener(OrderConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.details.showDialog(111);
    }
}
