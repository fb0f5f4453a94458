/*
 * Decodes a Base64 string into a bitmap and shows it in an ImageView, scaled to 64 by 64 pixels. A
 * null string only prints a line to standard output.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

public class ImageLoader {

    public static void loadBase64Image(String image, ImageView imageView) {
        if (image != null) {

            imageView.setAdjustViewBounds(true);
            // A malformed Base64 string makes decode throw IllegalArgumentException, which is not
            // caught here.
            byte[] decodedByte = Base64.decode(image, 0);

            int mOrientation = 0;
            mOrientation = 0;

            Bitmap bitmap;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = mOrientation;

            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            options = new BitmapFactory.Options();
            options.inPreferredConfig = conf;

            // decodeByteArray returns null when the bytes are not a decodable image, so the check
            // below leaves the view unchanged in that case.
            bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length, options);
            if (bitmap != null) {

                // Scaled to a fixed 64 by 64 whatever the source's aspect ratio, so a 128 by 64
                // source is squeezed to half its width. Filtering is on.
                bitmap = Bitmap.createScaledBitmap(bitmap, 64, 64, true);
                imageView.setImageBitmap(bitmap);
                imageView.setAdjustViewBounds(true);
            }
        } else {
            System.out.println("NULL IMAGE ");
        }
    }
}
