/*
 * Builds rows for a list of drivers from string maps; each row shows optional timings text, a name
 * section and a round avatar. Row views are recycled, so each visibility is set explicitly on
 * every call. Avatars are fetched from the "image" URL synchronously inside getView, scaled to 200
 * by 200 and clipped to a circle. A missing, unreadable or undecodable image shows the
 * add_account_icon drawable instead.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for driver rows (DriversSelectByWeekday, ClockedinDriverDetails,
 * ClockInDetailsOfAdmin); each row map uses "timings", "nameList" and "image".
 */
public class TimingsAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    public LayoutInflater inflater;
    /**
     * imageUrl and imageBitmap are shared by all rows and reset at the start of each image load,
     * so they hold only the most recent row's values.
     */
    public URL imageUrl;
    public Bitmap imageBitmap;

    public TimingsAdapter(Activity a, ArrayList<HashMap<String, String>> data) {
        activity = a;
        items = data;
        inflater = (LayoutInflater) activity.getSystemService(android.app.Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Create custom item
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View viewItem = convertView == null ? inflater.inflate(R.layout.timings_layout, null) : convertView;
        final TextView nameItem = (TextView) viewItem.findViewById(R.id.name);
        final TextView timingsItem = (TextView) viewItem.findViewById(R.id.t1);
        final TextView timingsItem2 = (TextView) viewItem.findViewById(R.id.t2);
        final ImageView imageItem = (ImageView) viewItem.findViewById(R.id.imageicon);
        final LinearLayout layout=(LinearLayout)viewItem.findViewById(R.id.layout);
        // The second timings view is hidden for every row.
        timingsItem2.setVisibility(View.GONE);
        HashMap<String, String> spinnerItem = items.get(position);
        // Only an empty string hides the timings. A missing key is not equal to the empty string,
        // so it leaves the view visible with null text.
        if ("".equals(spinnerItem.get("timings"))) {
            timingsItem.setVisibility(View.GONE);
        } else{
            // A recycled view hidden earlier is made VISIBLE again here.
            timingsItem.setVisibility(View.VISIBLE);
            timingsItem.setText(spinnerItem.get("timings"));
        }
        // nameList must be present, since a null value makes equalsIgnoreCase throw. An empty name
        // hides the whole layout section.
        if(spinnerItem.get("nameList").equalsIgnoreCase("")){
            layout.setVisibility(View.GONE);
        }else {
            layout.setVisibility(View.VISIBLE);
        }
        nameItem.setText(spinnerItem.get("nameList"));
        if(spinnerItem.get("image")==null||spinnerItem.get("image").equals("")){
            imageItem.setImageBitmap(null);
            imageItem.setBackgroundResource(R.drawable.add_account_icon);
        }else{
            System.out.println("Image"+spinnerItem.get("image"));
            imageUrl = null;
            imageBitmap = null;
            try {
                // On a malformed URL, imageUrl stays null and no image is loaded.
                imageUrl = new URL(spinnerItem.get("image"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            InputStream is = null;
            try {
                if (imageUrl != null) {
                    is = imageUrl.openConnection().getInputStream();
                    imageBitmap = BitmapFactory.decodeStream(is);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If loading or decoding failed, imageBitmap is null and the placeholder is shown.
            if (imageBitmap == null) {
                imageItem.setImageBitmap(null);
                imageItem.setBackgroundResource(R.drawable.add_account_icon);
                return viewItem;
            }
            // The source is stretched to exactly 200 by 200 with filtering, so a non-square image
            // loses its aspect ratio.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(imageBitmap, 200, 200, true);
            Bitmap clippedBitmap = null;
            try {
                clippedBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(clippedBitmap);
                Paint paint = new Paint();
                Rect src = new Rect(0, 0, 200, 200);
                paint.setAntiAlias(true);
                // Clears the canvas to fully transparent, so pixels outside the circle stay clear.
                canvas.drawARGB(0, 0, 0, 0);

                paint.setColor(0xff424242);
                // An opaque circle of radius 100 centred at (100, 100) is drawn first. With
                // SRC_IN, the image is then kept only where the circle was drawn, which gives a
                // round crop.
                canvas.drawCircle(200 / 2, 200 / 2, 200 / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap2, src, src, paint);
            }catch(OutOfMemoryError e){
                // whatever was drawn so far is shown
            }catch(NullPointerException e){
            }
            // If createBitmap itself failed, clippedBitmap is still null and the ImageView is
            // cleared.
            imageItem.setImageBitmap(clippedBitmap);
        }
        return viewItem;
    }
}
