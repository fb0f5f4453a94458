/*
 * Handles results returned to this Activity, keyed by request code. For code 1888, a camera
 * thumbnail is JPEG-compressed, Base64-encoded and sent through an AddressResultReceiver task
 * tagged as a manual or normal order. For code 100, the location-settings answer is logged, and
 * the pending flag is cleared on cancel. For code 111, the order screen switches to its completed
 * state. All three branches rely on public fields that must already be assigned before a result
 * arrives.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;
import app.ui.AppState;

import java.io.ByteArrayOutputStream;

/**
 * Every view and order field read in onActivityResult is assigned outside this class's shown
 * methods; if any is still null when request 111 succeeds, that branch throws.
 */
public class NotificationsClass  extends Activity implements View.OnClickListener {


    public TextView completedBy, completedTime, assignedLabel, statusText;

    public Button stepOneButton, stepTwoButton, stepThreeButton, cancelButton2, altButton;
    public String userId, orderTime, orderNote;

    /**
     * The two image fields are overwritten by each successful capture, so they always hold the
     * latest photo only.
     */
    public byte[] imageBytes;
    public String imageBase64;

    public String manualOrder;

    public Button collectMoneyButton;

    public TableRow assignedRow, detailsRow;

    public String employeeName;

    /**
     * It stays unchanged when the user accepts the location settings and is reset to FALSE only
     * when they cancel.
     */
    public Boolean locationSettingsPending = Boolean.FALSE;

    public TextView amountLabelView;

    public String orderStatus;


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Check which request we're responding to
        if (requestCode == 1888) {

            // Make sure the request was successful
            if (resultCode == RESULT_OK) {

                // success image upload

                Bitmap finalBitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 75 gives a smaller payload than full quality, and Base64.DEFAULT output
                // includes line breaks.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                imageBytes = stream.toByteArray();
                imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                // Only a manualOrder equal to "Yes", ignoring case, sends "ManualOrder". For
                // example, "yes" gives ManualOrder, while null, "" or "No" fall through to
                // "NormalOrder".
                if(manualOrder != null) {
                    if (!manualOrder.equalsIgnoreCase("")) {
                        if (manualOrder.equalsIgnoreCase("Yes")) {
                            // complete delivery
                            new NotificationsClass.AddressResultReceiver(imageBase64, "ManualOrder", userId).execute();
                        } else {
                                new NotificationsClass.AddressResultReceiver(imageBase64, "NormalOrder", userId).execute();
                            }

                    } else {
                            new NotificationsClass.AddressResultReceiver(imageBase64, "NormalOrder", userId).execute();
                        }

                }
                else {
                        new NotificationsClass.AddressResultReceiver(imageBase64, "NormalOrder", userId).execute();
                    }

            }
        }

        else if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // All required changes were successfully made
                    Log.e("location", "User agreed to make required location settings changes.");
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    Log.e("location", "User chose not to make required location settings changes.");
                    locationSettingsPending = Boolean.FALSE;
                    break;
                }
            }
        }
        else if (requestCode == 111) {

            // manual order completed delivery

            if(resultCode == RESULT_OK){
                // The raw CompletedDate extra goes through formatTime, and that one formatted
                // string is both shown and compared with orderTime.
                String completedDate = data.getStringExtra("CompletedDate");

                // These step-button backgrounds and text colours are replaced again further down,
                // so the later circle styling is what finally shows.
                stepOneButton.setBackgroundResource(R.drawable.normal_order_btn);

                stepTwoButton.setBackgroundResource(R.drawable.normal_order_btn);

                stepThreeButton.setBackgroundResource(R.drawable.completed_btn_bg);
                stepThreeButton.setTextColor(Color.WHITE);

                stepTwoButton.setTextColor(Color.BLACK);

                cancelButton2.setVisibility(View.GONE);

                // Records the order as being in the AppState.slotv status for later reads of
                // orderStatus.
                orderStatus = AppState.slotv;

                String dateTimeStr = formatTime(completedDate);

                assignedLabel.setVisibility(View.VISIBLE);
                assignedRow.setVisibility(View.VISIBLE);
                detailsRow.setVisibility(View.VISIBLE);

                completedBy.setText(employeeName);
                completedTime.setText(dateTimeStr);

                // green when completed in time, red when late
                if(orderTime.compareTo(dateTimeStr) >= 0) {

                    completedBy.setTextColor(Color.GREEN);
                    completedTime.setTextColor(Color.GREEN);
                    amountLabelView.setTextColor(Color.GREEN);
                }

                else{

                    completedBy.setTextColor(Color.RED);
                    completedTime.setTextColor(Color.RED);
                    amountLabelView.setTextColor(Color.RED);

                }

                // completed order

                stepOneButton.setBackgroundResource(R.drawable.state_by_circle);

                stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);

                stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);

                // Transparent text hides the step labels so that only the circle drawables mark
                // progress.
                stepThreeButton.setTextColor(Color.TRANSPARENT);
                stepOneButton.setTextColor(Color.TRANSPARENT);
                stepTwoButton.setTextColor(Color.TRANSPARENT);
                collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                collectMoneyButton.setText("Collect Money");
                collectMoneyButton.setTextColor(Color.WHITE);

                // setPadding takes pixels, so the 40 left and right margins vary in size across
                // screen densities.
                collectMoneyButton.setPadding(40, 0, 40, 0);

                altButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                altButton.setTextColor(Color.WHITE);

                altButton.setPadding(40, 0, 40, 0);
            }
        }
    }


}
