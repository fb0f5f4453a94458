/*
 * On a list item click, stores the tapped position in the owner's weekIndex and binds the screen's
 * phone and message icons to that driver's phList number in the owner's drivers list. The message
 * icon opens an SMS composer and shows a toast if that fails. The phone icon opens the dialer with
 * the number filled in, which does not place the call.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.ClockInDetailsOfAdmin;
import zenriMex.MunchEm.DeliverEm.R;

public class ClockInItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final ClockInDetailsOfAdmin.DriverAvailabilityLoader holder;

    public ClockInItemClickListener(ClockInDetailsOfAdmin.DriverAvailabilityLoader holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The icon listeners read weekIndex when tapped, not when bound, so the most recently
        // clicked row decides which driver is contacted; the position must be a valid index into
        // drivers.
        holder.owner.weekIndex = position;
        ImageView phone = (ImageView) holder.owner.findViewById(R.id.phone);
        ImageView msg = (ImageView) holder.owner.findViewById(R.id.msg);

        // Each item click replaces both icon listeners with new instances.
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent smsIntent = null;
                try {

                    System.out.println("weekTimings1.get(pos).get" + String.valueOf(holder.owner.drivers.get(holder.owner.weekIndex)) + holder.owner.drivers.get(holder.owner.weekIndex).get("phList"));
                    smsIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:" + holder.owner.drivers.get(holder.owner.weekIndex).get("phList")));
                    smsIntent.putExtra("address", holder.owner.drivers.get(holder.owner.weekIndex).get("phList"));
                    smsIntent.putExtra("sms_body", "");
                    // Intent.setType clears the tel: data set at construction, so the number
                    // reaches the messaging app only through the "address" extra.
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    holder.owner.startActivity(smsIntent);
                } catch (Exception e) {
                    // Catches any failure in this block, such as no app handling the intent or an
                    // index outside drivers.
                    Toast.makeText(holder.owner.getApplicationContext(), "SMS failed!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("pos" + holder.owner.weekIndex);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // Always prints the first driver's number, whichever row was tapped.
                System.out.println("" + holder.owner.drivers.get(0).get("phList"));
                callIntent.setData(Uri.parse("tel:" + holder.owner.drivers.get(holder.owner.weekIndex).get("phList")));
                holder.owner.startActivity(callIntent);
            }
        });
    }
}
