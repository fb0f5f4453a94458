package zenriMex.MunchEm.DeliverEm;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host's location setting: on a phone {@code Settings.Secure.isLocationProviderEnabled} tells whether that
 * provider is on; Robolectric's SDK 35 answers false always. Here it answers what the device's LocationManager says
 * (a test turns GPS on and off through ShadowLocationManager.setProviderEnabled). Use with
 * {@code @Config(shadows = GpsSetting.class)}.
 */
@Implements(Settings.Secure.class)
public class GpsSetting extends ShadowSettings.ShadowSecure {
    @Implementation
    protected static boolean isLocationProviderEnabled(ContentResolver cr, String provider) {
        return ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(provider);
    }
}
