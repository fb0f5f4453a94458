/*
 * Fills the all-drivers map's info window in two steps that share state on the TrackDrivers owner.
 * getInfoWindow matches the tapped marker's title against the DriverName entries in
 * loader.drivers. It copies that driver's image, name and phone into the owner's selectedLabel,
 * timeLabel and loadingText fields. It then returns null, so the map calls getInfoContents, which
 * builds the view from those three fields. getInfoContents therefore relies on getInfoWindow
 * having run first for the same marker.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.TrackDrivers;

import java.util.HashMap;

/**
 * Info-window adapter of the all-drivers map: it finds the tapped marker's driver by name and shows
 * that driver's image, name and phone number.
 */
public class CameraChangeListener implements GoogleMap.InfoWindowAdapter {

    public final TrackDrivers.FetchDriversTask loader;
    public CameraChangeListener(TrackDrivers.FetchDriversTask loader) {
        this.loader = loader;
    }

    /**
     * Remembers the tapped driver's details and returns no custom window, so the map asks
     * getInfoContents for the contents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Index 0 is the fallback, so a marker whose title matches no driver name shows the first
        // driver's details.
        int t = 0;
        for (HashMap<String, String> hashMap : loader.drivers) {
            // The name comparison ignores case, and the loop stops at the first match.
            if (hashMap.get("DriverName").equalsIgnoreCase(marker.getTitle())) {
                t = loader.drivers.indexOf(hashMap);
                break;
            }
        }
        HashMap<String, String> hashMap = loader.drivers.get(t);
        // The fields' names do not match their contents: selectedLabel carries the image URL,
        // timeLabel the name and loadingText the phone number.
        loader.owner.selectedLabel = hashMap.get("DriverImage");
        loader.owner.timeLabel = hashMap.get("DriverName");
        loader.owner.loadingText = hashMap.get("DriverPhoneNumber");
        return null;
    }

    /**
     * Builds the info window contents for the driver stored by getInfoWindow.
     */
    @Override
    public View getInfoContents(final Marker marker) {
        TrackDrivers trackDrivers = loader.owner;
        final View inflate = trackDrivers.getLayoutInflater().inflate(R.layout.info_window_layout, null);
        ImageView imgPin = inflate.findViewById(R.id.imageView1);
        TextView textName = inflate.findViewById(R.id.DriverName);
        TextView textNumber = inflate.findViewById(R.id.DriverPhoneNumber);
        // A null or empty image value hides the pin instead of loading anything.
        if (trackDrivers.selectedLabel != null && !trackDrivers.selectedLabel.equalsIgnoreCase("")) {
            imgPin.setVisibility(View.VISIBLE);
            // The placeholder is shown until the image loads; the window is then redrawn with it.
            Glide.with(trackDrivers).load(trackDrivers.selectedLabel).placeholder(R.drawable.ic_deliveryem)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide's default failure handling in place, so
                            // the placeholder stays.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The redraw runs getInfoContents again, which loads the same image,
                            // now from memory cache, so isFromMemoryCache is true and no further
                            // redraw follows. Without that check each load would trigger another
                            // redraw.
                            if (!isFromMemoryCache && marker.isInfoWindowShown()) {
                                marker.showInfoWindow();
                            }
                            return false;
                        }
                    }).into(imgPin);
        } else {
            imgPin.setVisibility(View.GONE);
        }

        // A null or empty phone number hides the number view. The name below is set in every case.
        if (trackDrivers.loadingText != null && !trackDrivers.loadingText.equalsIgnoreCase("")) {
            textNumber.setText(trackDrivers.loadingText);
        } else {
            textNumber.setVisibility(View.GONE);
        }

        textName.setText(trackDrivers.timeLabel);
        return inflate;
    }
}
