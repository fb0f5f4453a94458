package app.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Google Maps' renderer where no Play services run (tests, the runner): a real {@link GoogleMap} over a delegate that
 * keeps what the app draws (markers with their title and position, lines, the last camera target, the my-location layer),
 * to be handed to the app's {@code onMapReady} as the host would. Everything else the map is asked is answered with
 * nothing. The camera and icon factories answer with the value they were given.
 */
public final class MapHost implements InvocationHandler {
    /** The markers on the map, in the order they were added. */
    public final List<Marker> markers = new ArrayList<>();
    /** The lines drawn on the map (routes), in the order they were added. */
    public final List<PolylineOptions> polylines = new ArrayList<>();
    /** What the last camera move was made from (e.g. a CameraPosition). */
    public Object camera;
    public boolean myLocationEnabled;
    public final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));

    static {
        InvocationHandler echo = (p, m, a) -> m.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(a == null || a.length == 0 ? m.getName() : a[0]) : none(p, m, a);
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, echo));
        BitmapDescriptorFactory.zza(proxy(zze.class, echo));
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] a) {
        switch (m.getName()) {
            case "addMarker":
                MarkerOptions o = (MarkerOptions) a[0];
                Marker[] marker = new Marker[1];
                zzt delegate = proxy(zzt.class, (p, mm, aa) -> {
                    switch (mm.getName()) {
                        case "getTitle": return o.getTitle();
                        case "getPosition": return o.getPosition();
                        case "setPosition": o.position((LatLng) aa[0]); return null;
                        case "remove": markers.remove(marker[0]); return null;
                        default: return none(p, mm, aa);
                    }
                });
                markers.add(marker[0] = new Marker(delegate));
                return delegate;
            case "addPolyline":
                polylines.add((PolylineOptions) a[0]);
                return proxy(m.getReturnType(), MapHost::none);
            case "clear":
                markers.clear();
                return null;
            case "moveCamera":
            case "animateCamera":
                camera = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                return null;
            case "setMyLocationEnabled":
                myLocationEnabled = (Boolean) a[0];
                return null;
            default:
                return none(proxy, m, a);
        }
    }

    /** The answer "nothing" in the method's return type; a proxy's own Object methods as for any object. */
    static Object none(Object proxy, Method m, Object[] a) {
        if (m.getName().equals("equals") && a != null && a.length == 1) return proxy == a[0];
        if (m.getName().equals("hashCode") && (a == null || a.length == 0)) return System.identityHashCode(proxy);
        if (m.getName().equals("toString") && (a == null || a.length == 0)) return m.getDeclaringClass().getSimpleName() + "@host";
        Class<?> t = m.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == float.class) return 0f;
        if (t == long.class) return 0L;
        if (t == double.class) return 0d;
        return null;
    }

    static <T> T proxy(Class<T> type, InvocationHandler h) {
        return type.cast(Proxy.newProxyInstance(MapHost.class.getClassLoader(), new Class<?>[] {type}, h));
    }
}
