/*
 * Handles a click on the order's confirm control in NotificationsClass. It first filters out
 * repeated taps, offline use, orders with no assigned driver and orders that are already confirmed
 * or completed. It then clears the owner's canConfirm flag and opens one of two dialogs. A
 * delivery day after today gets a date/time dialog, whose buttons use the listeners created here.
 * Today or an earlier day gets a minute seekbar dialog whose Confirm button runs
 * ConfirmDeliveryTimeListener. The No and cancel listeners, and the catch block here, set
 * canConfirm back to true so the flow can start again.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrderConfirmClickListener implements View.OnClickListener{
    public final NotificationsClass owner;
    /**
     * Holds the same object as owner, since the constructor assigns both from one argument.
     */
    public final NotificationsClass details;

    public OrderConfirmClickListener(NotificationsClass owner) {
        this.owner = owner;
        this.details = owner;
    }

    @Override
    public void onClick(View v) {
            // ignore repeated clicks within two seconds
            long actionStart3 = SystemClock.elapsedRealtime();
            // elapsedRealtime counts from boot and does not follow wall-clock changes.
            // lastClickTime is updated only after a click passes this check, so taps at 0 ms, 1000
            // ms and 2500 ms accept the first and the third.
            if (actionStart3 - owner.lastClickTime < 2000) {
                return;
            }
            owner.lastClickTime = SystemClock.elapsedRealtime();
            // When offline, only a toast is shown and canConfirm is left as it was.
            if (NetworkUtils.isOnline(owner)) {
                // A false canConfirm means a confirm dialog is already in progress, so the click
                // is ignored without any message.
                if (owner.canConfirm) {
                    // An empty assignedDriver means nobody is assigned, and the order cannot be
                    // confirmed yet.
                    if (!owner.assignedDriver.equalsIgnoreCase("")) {
                        if (!owner.orderStatus.equalsIgnoreCase("Confirmed") && !owner.orderStatus.equalsIgnoreCase("Completed") && !owner.orderStatus.equalsIgnoreCase("CompletedOrders")) {
                            // The flag is cleared before any dialog opens, so a second click
                            // cannot open another dialog on top of this one.
                            owner.canConfirm = false;
                            System.out.println("Order_time " + owner.orderTime);
                            System.out.println("Order_time " + owner.deliveryDate2);
                            // Keeps the yyyy-MM-dd part, for example "2024-05-10". This line sits
                            // before the try block, so exceptions here are not caught below.
                            owner.deliveryDay = owner.deliveryDate2.substring(0, 10);
                            System.out.println("Order_time " + owner.deliveryDay);

                            // Today's date in the same zero-padded year-month-day form, which
                            // makes the string comparison below chronological.
                            String EndDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                            System.out.println("Order_time " + EndDate);
                            try {
                                // schedule order
                                if (EndDate.compareTo(owner.deliveryDay) < 0) {
                                    // Reached when today sorts before the delivery day, for
                                    // example "2024-05-09" against "2024-05-10".
                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner);
                                    LayoutInflater inflater = owner.getLayoutInflater();
                                    final View dialogView = inflater.inflate(R.layout.timer_layout_future, null);
                                    // The dialog's buttons are stored on owner, so the listeners
                                    // attached below can reach and update them through this.
                                    owner.deliveryDateText = (Button) dialogView.findViewById(R.id.Deliverydate);
                                    owner.deliveryTimeText = (Button) dialogView.findViewById(R.id.Deliverytime);
                                    owner.deliveryDateButton = (Button) dialogView.findViewById(R.id.Deliverydatebtn);
                                    owner.deliveryTimeButton = (Button) dialogView.findViewById(R.id.Deliverytimebtn);
                                    owner.confirmButton = (Button) dialogView.findViewById(R.id.dateConfirm);
                                    ImageView closealert = (ImageView) dialogView.findViewById(R.id.closealert);
                                    closealert.setOnClickListener(new DialogDismissListener(this));
                                    owner.deliveryDateText.setText(owner.deliveryDay);
                                    owner.deliveryDateButton.setText(owner.deliveryDay);
                                    owner.deliveryTimeText.setText(owner.orderTime);
                                    owner.deliveryTimeButton.setText(owner.orderTime);
                                    // The orderTime is expected as "hh:mm AM/PM". Dropping the last
                                    // 3 characters removes " AM" or " PM", so "07:30 PM" gives
                                    // hour 7 and minute 30 with no 12-hour adjustment.
                                    String[] timeCurrent = owner.orderTime.substring(0, owner.orderTime.length() - 3).split(":");
                                    owner.hour = Integer.valueOf(timeCurrent[0]);
                                    owner.minute = Integer.valueOf(timeCurrent[1]);
                                    String[] dateCurrentAm = owner.deliveryDay.split("-");
                                    owner.year = Integer.valueOf(dateCurrentAm[0]);
                                    owner.month = Integer.valueOf(dateCurrentAm[1]);
                                    // Stored 0-based, the month numbering java.util.Calendar uses,
                                    // so "2024-05-10" gives year 2024, month 4 and day 10.
                                    --owner.month;
                                    owner.dayOfMonth = Integer.valueOf(dateCurrentAm[2]);
                                    owner.deliveryTimeButton.setOnClickListener(new DateDialogOpenListener(this));
                                    owner.deliveryDateButton.setOnClickListener(new TimeDialogOpenListener(this));
                                    alertDialog.setView(dialogView);
                                    owner.confirmButton.setOnClickListener(new OrderConfirmListener(this));
                                    // The dialog is kept on owner.dialog so it outlives this
                                    // method. Making it non-cancelable means it closes only
                                    // through its own controls.
                                    owner.dialog = alertDialog.create();
                                    owner.dialog.setCancelable(false);
                                    owner.dialog.show();
                                }
                                else {
                                    // same day
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner);
                                    alertDialog.setTitle("When will you deliver the order?");
                                    LayoutInflater inflater = owner.getLayoutInflater();
                                    // Reached for today or an earlier delivery day.
                                    View dialogView = inflater.inflate(R.layout.timer_layout, null);

                                    alertDialog.setView(dialogView);
                                    SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar1);
                                    final TextView minutesLabel = (TextView) dialogView.findViewById(R.id.Totalmins);
                                    // Progress runs from 0 to 23. The label starts at "5 Minutes",
                                    // matching the value that progress 0 or 1 is clamped to.
                                    seekBar.setMax(23);
                                    minutesLabel.setText("5 " + "Minutes");

                                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        public int min = 0;

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            // Progress 0 or 1 is forced to 1 and shows 5 minutes.
                                            // The inner check is always true for these values.
                                            // Setting progress to 1 calls this method again, which
                                            // only sets the same label.
                                            if (seekBar.getProgress() == 0 || seekBar.getProgress() ==1) {
                                                if (seekBar.getProgress() < 5) {
                                                    seekBar.setProgress(1);
                                                    min = 1;
                                                    minutesLabel.setText("5 " + "Minutes");
                                                }
                                            } else {
                                                // Every other step maps to progress*5+5, so 2 gives
                                                // 15 and 23 gives 120. The label text, not min, is
                                                // what the Confirm handler reads.
                                                min = progress * 5 + 5;
                                                minutesLabel.setText(min + " " + "Minutes");
                                            }
                                        }
                                    });

                                    // The label is passed so that ConfirmDeliveryTimeListener
                                    // reads the chosen minutes from its text.
                                    alertDialog.setPositiveButton("Confirm", new ConfirmDeliveryTimeListener(OrderConfirmClickListener.this, minutesLabel));

                                    alertDialog.setNegativeButton("No", new CancelTimeDialogListener(OrderConfirmClickListener.this));

                                    AlertDialog alert = alertDialog.create();
                                    // Non-cancelable, so the dialog closes only through Confirm or
                                    // No.
                                    alert.setCancelable(false);
                                    alert.show();
                                }
                            } catch (Exception e) {
                                // If building either dialog fails, for example when
                                // Integer.valueOf meets an orderTime in another shape, canConfirm
                                // is set back so the user can try again.
                                owner.canConfirm = true;
                            }
                        } else {
                            // Reached for a status of Confirmed, Completed or CompletedOrders, in
                            // any case. canConfirm is not cleared on this path.
                            Toast.makeText(owner.getBaseContext(), "Already Order is Confirmed",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        owner.canConfirm = true;
                        Toast.makeText(owner, "Please assign the order to confirm it.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }else{
                // Nothing else runs while offline.
                Toast.makeText(owner, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
}
