/*
 * Binder proxy for a remote IMapViewDelegate, built on the same request and reply pattern as the
 * fragment proxy. Its transaction codes differ from the fragment proxy's, for example onCreate is
 * 2 here and 3 there, so the codes cannot be shared between the two classes. The getMap and
 * onSaveInstanceState calls read a reply and recycle it afterward; the others only send.
 */
package app.maps.delegate;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.WrappedObject;
import app.internal.binder.BaseProxy;
import app.internal.binder.ParcelUtils;

public final class MapViewDelegateProxy extends BaseProxy
        implements MapViewDelegate {
    public MapViewDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapViewDelegate");
    }

    @Override
    public final WrappedObject getMap() throws RemoteException {
        Parcel data = obtainRequest();
        Parcel parcel = transactAndRead(8, data);
        // The single reply binder is wrapped and returned; the reply must not be used after it is
        // recycled.
        WrappedObject postRecoveryAction = WrappedObject.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return postRecoveryAction;
    }

    @Override
    public final void onStop() throws RemoteException {
        transactVoid(13, obtainRequest());
    }

    @Override
    public final void onStart() throws RemoteException {
        transactVoid(12, obtainRequest());
    }

    @Override
    public final void onPause() throws RemoteException {
        transactVoid(5, obtainRequest());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactVoid(3, obtainRequest());
    }

    @Override
    public final void onPause2() throws RemoteException {
        transactVoid(4, obtainRequest());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, bundle);
        Parcel parcel = transactAndRead(7, data);
        // As in the fragment proxy, a nonzero flag means the remote side wrote a bundle back,
        // which then overwrites the caller's bundle in place.
        if (parcel.readInt() != 0) {
            bundle.readFromParcel(parcel);
        }
        parcel.recycle();
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data, bundle);
        transactVoid(2, data);
    }

    @Override
    public final void getMapAsync(MapReadyCallback MapReadyCallback) throws RemoteException {
        Parcel data = obtainRequest();
        // The callback is sent as a binder under code 9, where the fragment proxy uses 12.
        ParcelUtils.writeBinder(data, MapReadyCallback);
        transactVoid(9, data);
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactVoid(6, obtainRequest());
    }
}
