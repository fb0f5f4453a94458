/*
 * Marker interface tying the info window adapter binder to Android's IInterface.
 */
package app.maps.delegate;

import android.os.IInterface;

public interface InfoWindowAdapterDelegate extends IInterface{
}
