/*
 * Lets a delivery driver confirm an order's delivery time and keeps location updates running for
 * an Android activity. checkLocationSettings asks Play services whether the device's location
 * settings fit locationRequest, starts updates through fusedLocationClient on success, and either
 * way finally calls retryLocationIfPending. stopLocationUpdates removes the same locationCallback,
 * so both methods must see the same callback object. showDeliveryDialog turns a slider choice into
 * a confirmation time, compares it with the customer's requested time (orderDate plus orderTime),
 * and either calls updateOrderStatus("Confirmed") at once or asks the driver first. It writes
 * deliveryDate and confirmedDate, and sets canConfirm back to true whenever the driver declines.
 */
package zenriMex.MunchEm.DeliverEm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationsClass extends Activity implements View.OnClickListener {
	public String orderTime, orderDate, deliveryDate, deliveryDay, confirmedDate;

	public String driverId;

	/**
	 * Set back to true by every "NO" button in showDeliveryDialog.
	 */
	public boolean canConfirm = true;

	public Button btnMessage, btnCall, btnStatus, btnBack, btnAccept, btnReject, btnPickup, btnDeliver, btnMap,
			btnConfirm, btnCancel, btnDetails;

	public TextView lblOrderDetailedList, lblAddress2, distance1, acceptedText, tvName1, tvName2, lblAddress,
			deliveredby, lblAddress3;

	public TableRow detailsRow;

	public TableRow.LayoutParams lp;

	// Location: check whether location is available
	public FusedLocationProviderClient fusedLocationClient;
	public SettingsClient settingsClient;

	public LocationRequest locationRequest;

	public LocationSettingsRequest locationSettingsRequest;

	public LocationCallback locationCallback;

	/**
	 * settingsClient, locationSettingsRequest, fusedLocationClient, locationRequest and
	 * locationCallback must all be assigned before this runs, or the call or its listeners throw
	 * NullPointerException.
	 */
	public final void checkLocationSettings() {
		Task<LocationSettingsResponse> locationResponse = settingsClient.checkLocationSettings(locationSettingsRequest);
		OnSuccessListener<LocationSettingsResponse> onSuccessListener = new OnSuccessListener<LocationSettingsResponse>() {
			@SuppressLint("MissingPermission")
			@Override
			public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
				Log.i("location", "All location settings are satisfied.");
				// Do something with result if you need.
				fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
				// Runs after updates are requested, and is also reached from the failure path, so
				// it is called whatever the settings check returns.
				retryLocationIfPending(NotificationsClass.this);
			}
		};
		// Registering with the activity makes Play services drop the listener when the activity
		// stops.
		locationResponse.addOnSuccessListener(this, onSuccessListener);

		OnFailureListener onFailureListener = new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				// Assumes every failure is an ApiException; any other exception type throws
				// ClassCastException here.
				int statusCode = ((ApiException) exception).getStatusCode();
				switch (statusCode) {
					case CommonStatusCodes.RESOLUTION_REQUIRED:
						Log.i("location",
								"Location settings are not satisfied. Attempting to upgrade location settings ");
						try {
							// Show the dialog by calling startResolutionForResult().
							ResolvableApiException rae = (ResolvableApiException) exception;
							// Opens the system dialog for turning on location; its result comes
							// back to onActivityResult with request code 100.
							rae.startResolutionForResult(NotificationsClass.this, 100);

						} catch (IntentSender.SendIntentException sie) {
							Log.i("location", "PendingIntent unable to execute request.");
						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
						Log.e("location", errorMessage);
						Toast.makeText(NotificationsClass.this, errorMessage, Toast.LENGTH_LONG).show();
						break;
				}
				// Status codes other than the two cases above only skip to this retry.
				retryLocationIfPending(NotificationsClass.this);
			}
		};
		locationResponse.addOnFailureListener(this, onFailureListener);
	}

	public final void stopLocationUpdates() {
		// Must receive the same callback instance passed to requestLocationUpdates, or nothing is
		// removed.
		Task<Void> t = fusedLocationClient.removeLocationUpdates(locationCallback);
		OnCompleteListener<Void> onCompleteListener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
			}
		};

		t.addOnCompleteListener(this, onCompleteListener);
	}

	public final void showDeliveryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("When will you deliver the order?");

		LayoutInflater inflater = getLayoutInflater();

		View view = inflater.inflate(R.layout.timer_layout, null);
		builder.setView(view);

		final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		final TextView totalMinsView = (TextView) view.findViewById(R.id.Totalmins);

		// reads max value count
		seekBar.setMax(23);

		totalMinsView.setText("5 " + "Minutes");

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public int iMinutes = 0;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Positions 0 and 1 both snap to 1 and show 5 minutes, so the lowest choice is
				// always 5 minutes.
				if (seekBar.getProgress() == 0 || seekBar.getProgress() == 1){
					if (seekBar.getProgress() >= 5)
						return;
					iMinutes = 1;
					seekBar.setProgress(1);
					totalMinsView.setText("5 " + "Minutes");
				}else {
					// Example: progress 2 gives 5 + 10 = 15 minutes; progress 23 gives 120.
					iMinutes = 5 + (progress * 5);
					totalMinsView.setText(iMinutes + " Minutes");
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
				SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
	            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
	            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy hh:mm a");
	            // The minutes are read back from the label text, so the label must always begin
	            // with a number followed by a space.
	            String updatedTime = totalMinsView.getText().toString();
	            String Mints[] = updatedTime.split(" ");
	            System.out.println("Order_time "+ orderTime);
                String formatedate = null;
                System.out.println("Formated date "+formatedate);
				System.out.println("Device TIME");
				Calendar cal = Calendar.getInstance();
				// Confirmation time is now plus the chosen minutes, using the device clock.
				cal.add(Calendar.MINUTE, Integer.parseInt(Mints[0]));

				// Takes the first 10 characters of orderDate as yyyy-MM-dd, so orderDate must be
				// at least 10 characters and orderTime must match "hh:mm a" for the parse below.
				String OrderDeliveryDateandTime = orderDate.substring(0, 10) + " " + orderTime;
				// Formatted and then parsed again with the same pattern, which drops the seconds
				// so both times compare at minute precision.
				String ConfirmationDateandTime = destFormat.format(cal.getTime());
				System.out.println("OrderDeliveryDateandTime "+ OrderDeliveryDateandTime);
				System.out.println("ConfirmationDateandTime "+ ConfirmationDateandTime);
				try {
					Date bb = destFormat.parse(OrderDeliveryDateandTime);
					Date dd = destFormat.parse(ConfirmationDateandTime);

					// Positive when the requested time is later than the confirmation time,
					// negative when the driver would arrive after it.
					long diff = bb.getTime() - dd.getTime();

					long diffSeconds = (diff / 1000) % 60;
					// Each part is truncated within its unit: a gap of 1 h 45 min gives diffHours
					// 1 and diffMinutes 45.
					long diffMinutes = (diff / (60 * 1000)) % 60;
					long diffHours = (diff / (60 * 60 * 1000)) % 24;
					long diffDays = diff / (24 * 60 * 60 * 1000);
					long month = diffDays/30;
					System.out.println("diffMinutes "+diffMinutes);
					System.out.println("diffHours "+diffHours);
					System.out.println("diffDays "+diffDays);
					System.out.println("month "+month);
					// Any whole-day gap, early or late, needs explicit confirmation.
					if (Math.abs(diffDays) > 0) {
						System.out.println("POPUP");

						AlertDialog.Builder deleteAlert = new AlertDialog.Builder(NotificationsClass.this);
						deleteAlert.setMessage("Customer requested delivery at "+format.format(bb)
								+ " are you sure you want confirm for " +format.format(dd)+ "?");
						deleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichone)

							{
								// Stores the confirmation time as hh:mm a; confirmedDate copies
								// deliveryDay, which this class never sets itself.
								deliveryDate = sdf.format(cal.getTime());
								confirmedDate=deliveryDay;
								System.out.println("UserTime " + deliveryDate);
								updateOrderStatus("Confirmed");
							}
						});

						deleteAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichOne) {
								canConfirm = true;
								dialog.cancel();

							}
						});
						deleteAlert.show();
					} else if (Math.abs(diffHours) > 0) {
						System.out.println("POPUP");

						AlertDialog.Builder deleteAlert = new AlertDialog.Builder(NotificationsClass.this);
						deleteAlert.setMessage("Customer requested delivery at "+format.format(bb)
								+ " are you sure you want confirm for " +format.format(dd)+ "?");
						deleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichone)

							{
								deliveryDate = sdf.format(cal.getTime());
								confirmedDate=deliveryDay;
								System.out.println("UserTime " + deliveryDate);
								updateOrderStatus("Confirmed");
							}
						});

						deleteAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichOne) {
								dialog.cancel();
								canConfirm = true;

							}
						});
						deleteAlert.show();

					} else if (diffMinutes <= 0) {
						System.out.println("service2");
						deliveryDate = sdf.format(cal.getTime());
						confirmedDate=deliveryDay;
						System.out.println("UserTime " + deliveryDate);
						updateOrderStatus("Confirmed");
					} else if (Math.abs(diffMinutes) < 30) {

						System.out.println("service1");
						deliveryDate = sdf.format(cal.getTime());
						confirmedDate=deliveryDay;
						System.out.println("UserTime " + deliveryDate);
						updateOrderStatus("Confirmed");

					} else {
						System.out.println("POPUP");

						AlertDialog.Builder deleteAlert = new AlertDialog.Builder(NotificationsClass.this);
						deleteAlert.setMessage("Customer requested delivery at "+format.format(bb)
								+ " are you sure you want confirm for " +format.format(dd)+ "?");
						deleteAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichone)

							{
								deliveryDate = sdf.format(cal.getTime());
								confirmedDate=deliveryDay;
								System.out.println("UserTime " + deliveryDate);
								updateOrderStatus("Confirmed");
							}
						});

						deleteAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichOne) {
								dialog.cancel();
								canConfirm = true;

							}
						});
						deleteAlert.show();
					}

				} catch (Exception e) {

				}
			}
		});

		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				canConfirm=true;
			}
		});

		AlertDialog dialog = builder.create();
		// Not cancelable, so the driver can only leave through Confirm or NO.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Static entry point that passes sd to the given activity's formatTime and returns its result.
	 */
	public static String getStatusText(NotificationsClass activity,String sd) {


		return  activity.formatTime(sd);
	}
	/**
	 * Static entry point that passes the status string to updateOrderStatus on the given activity.
	 */
	public static void setStatus(NotificationsClass activity,final String order) {
		 activity.updateOrderStatus(order);
	}
}
