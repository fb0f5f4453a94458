/*
 * Remembers which driver row was tapped and points the screen's call and SMS buttons at that
 * driver's phone number. The row position is stored in the owning screen's count field. Both
 * button listeners read count and the drivers list only when pressed, so they use the latest
 * selection.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import zenriMex.MunchEm.DeliverEm.ClockedinDriverDetails;
import zenriMex.MunchEm.DeliverEm.R;

/**
 * Remembers the selected driver and wires the call and SMS buttons to that driver's phone number.
 */
public class PhoneItemClickListener implements AdapterView.OnItemClickListener {

    public final ClockedinDriverDetails.FetchDriversTask detailsRef;

    public PhoneItemClickListener(ClockedinDriverDetails.FetchDriversTask fetchDriversTask) {
        this.detailsRef = fetchDriversTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The buttons have no listeners from here until the first row is tapped; each later tap
        // replaces the previous listeners.
        detailsRef.owner.count = position;
        ImageView callBtn = (ImageView) detailsRef.owner.findViewById(R.id.phone);
        ImageView smsBtn = (ImageView) detailsRef.owner.findViewById(R.id.msg);

        smsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    ClockedinDriverDetails details = detailsRef.owner;

                    System.out.println("weekTimings1.get(pos).get" + details.drivers.get(detailsRef.owner.count) + detailsRef.owner.drivers.get(detailsRef.owner.count).get("phList"));
                    Uri uri = Uri.parse("tel:" + detailsRef.owner.drivers.get(detailsRef.owner.count).get("phList"));
                    // Opens the messaging app with the number in the "address" extra and an empty
                    // body. If starting it throws, a toast reports the failure.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("address", detailsRef.owner.drivers.get(detailsRef.owner.count).get("phList"));
                    intent.putExtra("sms_body", "");
                    intent.setType("vnd.android-dir/mms-sms");
                    detailsRef.owner.startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(detailsRef.owner.getApplicationContext(), "SMS failed!",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println(new StringBuilder("pos").append(detailsRef.owner.count).toString());
                // DIAL only opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent dial = new Intent("android.intent.action.DIAL");
                System.out.println(new StringBuilder("").append(detailsRef.owner.drivers.get(0).get("phList")).toString());
                dial.setData(Uri.parse("tel:" + detailsRef.owner.drivers.get(detailsRef.owner.count).get("phList")));
                detailsRef.owner.startActivity(dial);
            }
        });
    }
}
