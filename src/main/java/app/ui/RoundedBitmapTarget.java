/*
 * Glide image target that turns each loaded bitmap into a circular RoundedBitmapDrawable before
 * display. The drawable is set on the activity's photoView, reached through the profile-loading
 * task, rather than on the view handed to the superclass.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import zenriMex.MunchEm.DeliverEm.DriverProfile;

/*
    Target class for rounding bitmap.
*/
public  class RoundedBitmapTarget extends BitmapImageViewTarget {
    public final DriverProfile.LoadProfileTask driverProfile;

    public RoundedBitmapTarget(DriverProfile.LoadProfileTask loadProfileTask, ImageView photoView) {
        super(photoView);
        this.driverProfile = loadProfileTask;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // The activity's Resources give the drawable the screen density.
        Resources resources = driverProfile.activity.getResources();
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(resources, resource);
        // crop the drawable to a circle
        rounded.setCircular(true);
        driverProfile.activity.photoView.setImageDrawable(rounded);
    }
}
