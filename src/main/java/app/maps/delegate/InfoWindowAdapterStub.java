/*
 * Receives info window requests for driver markers over binder and answers them from the driver
 * list held by the tracking screen. Code 1 matches the marker title against the driver list and
 * copies that driver's image, name and phone number into fields on the TrackDrivers screen. Code 2
 * inflates a layout and fills it from those same fields, so it shows whatever code 1 stored last.
 * Both replies write no exception and then a wrapped value: null for code 1, the filled view for
 * code 2.
 */
package app.maps.delegate;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dynamic.WrappedValue;
import app.imageloader.ImageRequest;
import app.imageloader.manager.RequestRetriever;
import app.internal.binder.BinderStub;
import app.internal.binder.MarkerDelegate;
import app.internal.binder.MarkerDelegateStub;
import app.internal.binder.ParcelUtils;
import app.maps.InfoWindowAdapterBinder;
import app.maps.model.RemoteCallException;
import app.ui.CameraChangeListener;

import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.TrackDrivers;

import java.util.HashMap;
import java.util.Objects;

public abstract class InfoWindowAdapterStub extends BinderStub
        implements InfoWindowAdapterDelegate{
    public InfoWindowAdapterStub() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }
    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel2, int flags) {
        WrappedValue wrapper;
        // Code 1: remember the tapped driver's details and return no custom window
        if (code==1) {
            final MarkerDelegate marker = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            // The cast requires this stub to be an InfoWindowAdapterBinder whose adapter is a
            // CameraChangeListener; its loader holds both the driver list that is searched and the
            // TrackDrivers screen that is written to.
            final CameraChangeListener cameraChangeListener = (CameraChangeListener) ((InfoWindowAdapterBinder) this).adapter;
            Objects.requireNonNull(marker,"null reference");
            // Index of the matched driver. It stays 0 when no name matches, so the first driver's
            // details are used; an empty list makes the get below throw.
            int t=0;
            for(HashMap<String, String> hashMap:cameraChangeListener.loader.driverList)
            {
                String title;
                try {
                    // The title is fetched over binder once per list entry, and a RemoteException
                    // is rethrown unchecked as RemoteCallException.
                    title = marker.getTitle();
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
                // The match ignores case, so a marker titled "driver 3" selects the entry whose
                // DriverName is "Driver 3".
                if(hashMap.get("DriverName").equalsIgnoreCase(title)){
                    t=cameraChangeListener.loader.driverList.indexOf(hashMap);
                    break;
                }
            }
            HashMap<String, String> hashMap = cameraChangeListener.loader.driverList.get(t);
            // These fields serve as holders: selectedLabel gets the image reference, timeLabel the
            // name and loadingText the phone number, and code 2 reads them back.
            cameraChangeListener.loader.trackDrivers.selectedLabel = hashMap.get("DriverImage");
            cameraChangeListener.loader.trackDrivers.timeLabel = hashMap.get("DriverName");
            cameraChangeListener.loader.trackDrivers.loadingText = hashMap.get("DriverPhoneNumber");
            wrapper=new WrappedValue(null);
            parcel2.writeNoException();
            ParcelUtils.writeBinder(parcel2,wrapper);
            return true;
        }
        if(code!=2) {
            return false;
        }

        // Code 2: build the info window contents for the selected driver
        final MarkerDelegate marker2 = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
        CameraChangeListener cameraChangeListener2 = (CameraChangeListener) ((InfoWindowAdapterBinder) this).adapter;
        Objects.requireNonNull(marker2,"null reference");
        // The layout is inflated again on every call with a null parent, so layout params on its
        // root are not applied.
        final View inflate = cameraChangeListener2.loader.trackDrivers.getLayoutInflater().inflate(R.layout.info_window_layout,null);
        try {
            // The return value is not used; a RemoteException is rethrown unchecked.
            marker2.readState();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        ImageView imgPin = inflate.findViewById(R.id.imageView1);
        TextView textName = inflate.findViewById(R.id.DriverName);
        TextView textNumber = inflate.findViewById(R.id.DriverPhoneNumber);
        // The image view is shown only when selectedLabel is neither null nor empty; it is then
        // loaded through the image loader bound to the TrackDrivers activity, with
        // placeholderResId set first.
        if(cameraChangeListener2.loader.trackDrivers.selectedLabel!=null && !cameraChangeListener2.loader.trackDrivers.selectedLabel.equalsIgnoreCase(""))
        {
            imgPin.setVisibility(View.VISIBLE);
            TrackDrivers trackDrivers = cameraChangeListener2.loader.trackDrivers;
            ImageRequest request = RequestRetriever.INSTANCE.get(trackDrivers).load(cameraChangeListener2.loader.trackDrivers.selectedLabel);
            request.placeholderResId=R.drawable.ic_deliveryem;
            request.into(imgPin);

        }else {
            imgPin.setVisibility(View.GONE);
        }

        // A null or empty phone number hides the number view instead of leaving a blank line.
        if (cameraChangeListener2.loader.trackDrivers.loadingText != null && !cameraChangeListener2.loader.trackDrivers.loadingText.equalsIgnoreCase("")) {

            textNumber.setText(cameraChangeListener2.loader.trackDrivers.loadingText);
        }
        else {
            textNumber.setVisibility(View.GONE);
        }

        // The name is set unconditionally, even when null, and the inflated view becomes the
        // wrapped reply.
        textName.setText(cameraChangeListener2.loader.trackDrivers.timeLabel);  wrapper=new WrappedValue(inflate);
        parcel2.writeNoException();
        ParcelUtils.writeBinder(parcel2,wrapper);
        return true;
    }
}
