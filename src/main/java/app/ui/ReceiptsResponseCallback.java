/*
 * Handles a Retrofit reply that lists review attachments for the order shown in
 * NotificationsClass. Each entry's URL and type are copied into activity fields. "Receipt" entries
 * are appended to activity.receiptList as one-key maps, while a "Signature" entry sets
 * signatureUrl. A new gallery adapter is then built. A signature, if set, replaces the map panel,
 * and a click listener opens the tapped receipt in a dialog. An unsuccessful, empty or failed
 * reply changes nothing.
 */
package app.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.review.ReviewResponse;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import zenriMex.MunchEm.DeliverEm.NotificationsClass;
import zenriMex.MunchEm.DeliverEm.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class ReceiptsResponseCallback implements Callback<ReviewResponse> {
    public final NotificationsClass activity;

    public ReceiptsResponseCallback(NotificationsClass activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
        // isSuccessful is checked first, so the body of an error reply is never touched.
        if(response.isSuccessful() && response.body().getReviewUrls().size() != 0) {
            for (int i = 0; i < response.body().getReviewUrls().size(); i++) {
                // A fresh map on each pass makes every receipt a separate object in the list, not
                // one shared map rewritten.
                activity.receiptMap = new HashMap<String, String>();
                if (!TextUtils.isEmpty(response.body().getReviewUrls().get(i).getReviewUrl())) {
                    // A null or empty URL is stored as "", so reviewUrl is never null after this.
                    activity.reviewUrl = response.body().getReviewUrls().get(i).getReviewUrl();
                } else {
                    activity.reviewUrl = "";
                }

                if (!TextUtils.isEmpty(response.body().getReviewUrls().get(i).getAttachmentType())) {
                    activity.reviewType = response.body().getReviewUrls().get(i).getAttachmentType();
                } else {
                    activity.reviewType = "";
                }
                // reviewType cannot be null here because of the fallback above. The match ignores
                // case, so "receipt" also counts.
                if (activity.reviewType.equalsIgnoreCase("Receipt")) {
                    activity.receiptMap.put("RECEIPTURL", activity.reviewUrl);
                    // Entries are appended to the existing list without clearing it, so a second
                    // reply adds its receipts again.
                    activity.receiptList.add(activity.receiptMap);
                } else if (activity.reviewType.equalsIgnoreCase("Signature")) {
                    // With several signature entries, the last one wins.
                    activity.signatureUrl = activity.reviewUrl;
                }
            }
            activity.receiptAdapter = new ReceiptGridAdapter(activity, activity.receiptList);
            activity.gallery.setAdapter(activity.receiptAdapter);

            // Any non-null value, including "", hides the map panel and loads the signature image.
            if (activity.signatureUrl != null) {
                activity.mapPanelView.setVisibility(View.GONE);
                activity.signatureImage.setVisibility(View.VISIBLE);
                DrawableTypeRequest<String> request = Glide.with(activity).load(activity.signatureUrl);
                request.placeholder(R.drawable.ic_munchem);
                request.into(activity.signatureImage);
            }
            activity.gallery.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adp, View v, int pos, long id) {
                    // The URL is read from the tapped row's text view with id text, not from
                    // receiptList.
                    String imageUrl = ((TextView) v.findViewById(R.id.text)).getText().toString();
                    System.out.println("imageUrl " + imageUrl);
                    // Each tap builds a new dialog showing the one image, with a placeholder until
                    // Glide finishes loading.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    View dialogLayout = layoutInflater.inflate(R.layout.single_receipt_image, null);
                    builder.setView(dialogLayout);
                    ImageView image = (ImageView) dialogLayout.findViewById(R.id.receiptimage);
                    DrawableTypeRequest<String> request = Glide.with(activity.context)
                            .load(imageUrl);
                    request.placeholder(R.drawable.ic_deliveryem);
                    request.into(image);
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Failures are ignored, so the gallery keeps whatever adapter it had.
     */
    @Override
    public void onFailure(Call<ReviewResponse> call, Throwable t) {

    }
}
