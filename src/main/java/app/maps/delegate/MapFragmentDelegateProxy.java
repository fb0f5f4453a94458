/*
 * Client-side binder proxy that forwards map fragment lifecycle calls and map requests to a remote
 * IMapFragmentDelegate. Each method takes a request parcel from obtainRequest, writes its
 * arguments in a fixed order and sends a fixed transaction code. Calls without a result go through
 * transactVoid. Calls that read a reply go through transactAndRead and recycle the reply parcel
 * once they are done reading it. The codes are tied to this descriptor and differ from those of
 * the map view proxy.
 */
package app.maps.delegate;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.WrappedObject;
import app.internal.binder.BaseProxy;
import app.internal.binder.ParcelUtils;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends BaseProxy
        implements MapFragmentDelegate {
    public MapFragmentDelegateProxy(IBinder iBinder)
    {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void onInflate(WrappedObject wrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        // Argument order is part of the wire format: wrapper binder, options, then bundle. The
        // remote reader expects exactly this sequence.
        ParcelUtils.writeBinder(parcel,wrapper);
        ParcelUtils.writeParcelable(parcel,googleMapOptions);
        ParcelUtils.writeParcelable(parcel,bundle);
        transactVoid(2, parcel);
    }
    @Override
    public final WrappedObject onCreateView(WrappedObject wrapper, WrappedObject wrapper2, Bundle bundle) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeBinder(parcel,wrapper);
        ParcelUtils.writeBinder(parcel,wrapper2);
        ParcelUtils.writeParcelable(parcel,bundle);
        // The reply carries one binder, which is turned back into a WrappedObject for the created
        // view before the reply is recycled.
        Parcel parcel2 = transactAndRead(4, parcel);
        WrappedObject postRecoveryAction = WrappedObject.Stub.asInterface(parcel2.readStrongBinder());
        parcel2.recycle();
        return postRecoveryAction;
    }
    @Override
    public final void onStop() throws RemoteException
    {
        transactVoid(16, obtainRequest());
    }
    @Override
    public final void onStart() throws RemoteException
    {
        transactVoid(15, obtainRequest());
    }
    @Override
    public final void onPause() throws RemoteException
    {
        transactVoid(8, obtainRequest());
    }
    @Override
    public final void onResume() throws RemoteException
    {
        transactVoid(5, obtainRequest());
    }
    @Override
    public final void onPause2() throws RemoteException
    {
        // This is sent as code 6, which is separate from onPause's code 8, so the two must not be
        // swapped.
        transactVoid(6, obtainRequest());
    }
    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException
    {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data,bundle);
        Parcel parcel = transactAndRead(10, data);
        // A nonzero int means a bundle follows; it is read into the caller's own bundle, which is
        // thereby updated in place. A zero leaves that bundle unchanged.
        if(parcel.readInt()!=0)
        {
            bundle.readFromParcel(parcel);
        }
        parcel.recycle();
    }
    @Override
    public final void onCreate(Bundle bundle) throws RemoteException
    {
        Parcel data = obtainRequest();
        ParcelUtils.writeParcelable(data,bundle);
        transactVoid(3, data);
    }
    @Override
    public final void getMapAsync(MapReadyCallback MapReadyCallback) throws RemoteException
    {
        Parcel data = obtainRequest();
        // The callback travels as a binder so the remote side can call it when the map is ready.
        ParcelUtils.writeBinder(data, MapReadyCallback);
        transactVoid(12, data);
    }
    @Override
    public final void onDestroy() throws RemoteException
    {
        transactVoid(7, obtainRequest());
    }
    @Override
    public final void onLowMemory() throws RemoteException
    {
        transactVoid(9, obtainRequest());
    }
}
