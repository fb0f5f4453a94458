package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import b.g.d.k.a_2;
import c.b.a.s.g.b_2;

import zenriMex.MunchEm.DeliverEm.DriverProfile;

/*
    Target class for rounding bitmap.
*/
public  class RoundedBitmapTarget extends b_2 {
    public final DriverProfile.LoadProfileTask driverProfile;

    public RoundedBitmapTarget(DriverProfile.LoadProfileTask loadProfileTask, ImageView photoView) {
        super(photoView);
        this.driverProfile = loadProfileTask;
    }

    @Override
    public void k(Bitmap resource) {
        Resources resources = driverProfile.activity.getResources();
        a_2 rounded = new a_2(resources, resource);
        // crop the drawable to a circle
        rounded.k = true;
        rounded.j = true;
        rounded.g = Math.min(rounded.m, rounded.l) / 2;
        rounded.d.setShader(rounded.e);
        rounded.invalidateSelf();
        driverProfile.activity.photoView.setImageDrawable(rounded);
    }
}
