/*
 * Settings screen for a delivery driver. Local notification and chime preferences are kept in
 * SharedPreferences. Truck settings (auto-send of notifications and a 0, 500 or 1000 distance
 * cover) are read from and written to a server through RestaurantService. onCreate wires the views
 * and restores the local preferences, and for truck drivers it calls loadSettings, whose response
 * fills the distance radios and auto-send toggle and sets hasNoSettings. Save then goes to
 * createSettings or updateSettings depending on that flag. Both wrap a DriverSettings in a
 * TruckSettingsWrapper.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.util.LoadingDialog;
import app.util.NetworkUtils;

import app.ui.DeliverEmSettingsCallback;
import app.ui.EmptyDeliverEmCallback;
import app.ui.SettingsCallback;
import fleet.driver.DriverSettings;
import fleet.driver.GeneralResponse;
import fleet.driver.TruckSettingsResponse;
import fleet.driver.TruckSettingsWrapper;
import app.network.RetrofitProvider;
import app.network.RestaurantService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class DeliverEmSettings extends Activity {
	/**
	 * Timestamp from SystemClock.elapsedRealtime of the last accepted click. The save,
	 * send-notification and retry handlers all share it, so a click on any of them blocks all
	 * three for 2000 ms. For example, a click at 10000 ms followed by one at 11500 ms gives 1500 <
	 * 2000, and the second click is dropped.
	 */
	public long lastClickTime = 0;
	// true when the server holds no settings for this driver yet, so saving creates them
	public boolean hasNoSettings = false;
	/**
	 * Holds the string "true" or "false", set by the auto-send toggle listener, and is passed
	 * unchanged as autoSendNotifications when saving.
	 */
	public String sendNotificationFlag = "false";
	/**
	 * Kept in a field so that the retry listener, which is built before create() runs, can dismiss
	 * the dialog it sits in.
	 */
	public AlertDialog errorDialog;

	/**
	 * The save handler reads these to choose distanceCover, and the server callback sets them
	 * after onCreate has returned.
	 */
	public RadioButton distanceNone, distance500, distance1000;
	public ToggleButton sendNotificationToggle;
	public LinearLayout sendNotificationLayout;

	/**
	 * Posts new truck settings through postTruckSettings. The loading dialog goes to
	 * SettingsCallback along with the sent values; this method dismisses it only when building or
	 * handing over the call throws.
	 */
	public static void createSettings(DeliverEmSettings mSettings, String autoSendNotifications, String distanceCover, String driverid) {
		LoadingDialog pDialog = new LoadingDialog(mSettings);
		pDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		pDialog.setAnimationSpeed(2);
		pDialog.show();
		try {
			RestaurantService mRestaurantServiceInstance = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			// Argument order is autoSendNotifications, distanceCover, driverid, all strings, e.g.
			// "true", "500" and the stored USERID.
			DriverSettings driverSettings = new DriverSettings(autoSendNotifications, distanceCover, driverid);
			TruckSettingsWrapper wrapper = new TruckSettingsWrapper(driverSettings);
			Call<GeneralResponse> call = mRestaurantServiceInstance.postTruckSettings(wrapper);
			Callback<GeneralResponse> mSettingsCallback = new SettingsCallback(mSettings, pDialog, autoSendNotifications, distanceCover, driverid);
			call.enqueue(mSettingsCallback);
		}catch (Exception ex){
			ex.printStackTrace();
			pDialog.dismiss();
		}
	}

	/**
	 * Same steps as createSettings, but uses updateTruckSettings and DeliverEmSettingsCallback. It
	 * is chosen when the server has already returned settings for this driver.
	 */
	public static void updateSettings(DeliverEmSettings mSettings, String autoSendNotifications, String distanceCover, String driverid) {
		LoadingDialog pDialog = new LoadingDialog(mSettings);
		pDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		pDialog.setAnimationSpeed(2);
		pDialog.show();
		try {
			RestaurantService mRestaurantServiceInstance = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			DriverSettings driverSettings = new DriverSettings(autoSendNotifications, distanceCover, driverid);
			TruckSettingsWrapper wrapper = new TruckSettingsWrapper(driverSettings);
			Call<GeneralResponse> call = mRestaurantServiceInstance.updateTruckSettings(wrapper);
			Callback<GeneralResponse> mDeliverEmSettingsCallback = new DeliverEmSettingsCallback(mSettings, pDialog, autoSendNotifications, distanceCover, driverid);
			call.enqueue(mDeliverEmSettingsCallback);
		}catch (Exception ex){
			ex.printStackTrace();
			pDialog.dismiss();
		}
	}

	/**
	 * Closes the screen directly, the same as the back image does.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the title removal to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deliverem_settings_xml);

		ToggleButton notificationsToggle = (ToggleButton)findViewById(R.id.ToggleButton1);
		ToggleButton chimeToggle = (ToggleButton)findViewById(R.id.push_notifications_chrime);

		RadioGroup chimeGroup = (RadioGroup)findViewById(R.id.push_notifications_chime_grp);

		final RadioButton oneTime = (RadioButton)findViewById(R.id.push_notifications_chime_one_time);
		final RadioButton threeTimes = (RadioButton)findViewById(R.id.push_notifications_chime_three_times);
		final RadioButton continuously = (RadioButton)findViewById(R.id.push_notifications_chime_continously);

		ImageView backBtn = (ImageView)findViewById(R.id.tbackbtn);

		// Kept in a field because the server callback sets its checked state after onCreate
		// returns.
		sendNotificationToggle = (ToggleButton)findViewById(R.id.ToggleButton2);

		RadioGroup distanceGroup = (RadioGroup)findViewById(R.id.distance_cover_grp);

		distanceNone = (RadioButton)findViewById(R.id.distance_cover_None);
		distance500 = (RadioButton)findViewById(R.id.distance_cover_500mts);
		distance1000 = (RadioButton)findViewById(R.id.distance_cover_1000mts);

		LinearLayout mTruckDriverLayout = (LinearLayout)findViewById(R.id.truckdriverlayout);
		sendNotificationLayout = (LinearLayout)findViewById(R.id.SendNotificationLayout);

		TextView sendNotificationButton = (TextView)findViewById(R.id.SendNotification);

		Button saveBtn = (Button)findViewById(R.id.save);

		// Only when IsTruckDriver is "true" (case ignored) does the screen fetch server settings
		// and show the truck driver section. Otherwise no request is made and the section keeps
		// its layout visibility.
		SharedPreferences pref = getSharedPreferences("OwnerLogin", 0);
		String isTruckDriver = pref.getString("IsTruckDriver","") ;

		if (isTruckDriver != null && isTruckDriver.equalsIgnoreCase("true")){
			loadSettings();
			mTruckDriverLayout.setVisibility(View.VISIBLE);
		}

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		sendNotificationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignore taps within 2000 ms of the last accepted click on any debounced button.
				if (SystemClock.elapsedRealtime() - DeliverEmSettings.this.lastClickTime < 2000) {
					return;
				}
				DeliverEmSettings.this.lastClickTime = SystemClock.elapsedRealtime();

				SharedPreferences pref = getSharedPreferences("CurrentLoc", 0);
				String mLat = pref.getString("lat", "");
				String mLng = pref.getString("lng", "");
				// The alert needs a stored location. With either lat or lng empty, the tap does
				// nothing and shows no message.
				if (mLat != null && mLng != null && !TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
					SharedPreferences mSharedPreferences = getSharedPreferences("OwnerLogin", 0);
					String mDriverId = mSharedPreferences.getString("USERID", "");
					try {
						// The driver id falls back to an empty string when USERID is missing. The
						// outcome is handled by EmptyDeliverEmCallback.
						RetrofitProvider.getRetrofit().create(RestaurantService.class)
								.sendTruckNearbyAlert("YOUR_RESTAURANT_ID", mDriverId, mLat, mLng)
								.enqueue(new EmptyDeliverEmCallback(DeliverEmSettings.this));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		sendNotificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Auto-send on hides the manual send section, and off shows it. loadSettings'
				// callback calls setChecked after this listener is attached, so the server value
				// also reaches sendNotificationFlag through here.
				if (isChecked) {
					sendNotificationFlag = "true";
					sendNotificationLayout.setVisibility(View.GONE);
				} else {
					sendNotificationFlag = "false";
					sendNotificationLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - DeliverEmSettings.this.lastClickTime < 2000) {
					return;
				}
				DeliverEmSettings.this.lastClickTime = SystemClock.elapsedRealtime();
				// Saving needs one distance chosen. The radios map to distanceCover "0", "500" or
				// "1000"; e.g. 500 meters checked gives "500".
				if (distanceNone.isChecked() || distance500.isChecked() || distance1000.isChecked()) {
					SharedPreferences mSharedPreferences = getSharedPreferences("OwnerLogin", 0);
					String driverid = mSharedPreferences.getString("USERID", "");
					String distanceCover = "";
					if (distanceNone.isChecked()) {
						distanceCover = "0";
					}
					if (distance500.isChecked()) {
						distanceCover = "500";
					}
					if (distance1000.isChecked()) {
						distanceCover = "1000";
					}
					// hasNoSettings comes from the last loadSettings response. Before a response
					// arrives, or for a non-truck driver, it is false, so the save goes to
					// updateSettings.
					if (hasNoSettings) {
						createSettings(DeliverEmSettings.this, sendNotificationFlag, distanceCover, driverid);
					} else {
						updateSettings(DeliverEmSettings.this, sendNotificationFlag, distanceCover, driverid);
					}
					return;
				}
				Toast.makeText(DeliverEmSettings.this, "Please select Distance Cover", Toast.LENGTH_SHORT).show();
			}
		});

		// An empty NotificationCount means the notification toggle has never been changed, since
		// only the toggle listeners write it (as "Second"). In that case the toggle defaults to on
		// and Notification is stored as YES. Otherwise the stored YES or NO drives the toggle, and
		// any other value leaves its layout state.
		SharedPreferences mNotificationCount = getSharedPreferences("NotificationsValue", 0);
		String valNotificationCount= mNotificationCount.getString("NotificationCount", "");
		System.out.println("val bool "+valNotificationCount);
		if (valNotificationCount.equalsIgnoreCase("")) {
			notificationsToggle.setChecked(true);
			SharedPreferences.Editor prefEditorNotificationCount=mNotificationCount.edit();
			prefEditorNotificationCount.putString("Notification", "YES");
			prefEditorNotificationCount.commit();
		} else {
			String bool= mNotificationCount.getString("Notification", "");
			System.out.println("bool "+bool);
			if (bool.equalsIgnoreCase("YES")) {
				notificationsToggle.setChecked(true);
			} else if (bool.equalsIgnoreCase("NO")) {
				notificationsToggle.setChecked(false);
			}
		}

		// A stored NotificationSound of YES shows the chime group and restores one of the three
		// radios from NotificationTimes, defaulting to One Time when that is empty. NO hides the
		// group.
		SharedPreferences mNotificationSoundValue = getSharedPreferences("NotificationsSoundValue", 0);
		final String valNotificationSound= mNotificationSoundValue.getString("NotificationSound", "");
		final String valNotificationTimes= mNotificationSoundValue.getString("NotificationTimes", "");

		if (valNotificationSound.equalsIgnoreCase("")) {
			chimeToggle.setChecked(false);
			SharedPreferences.Editor prefEditorNotificationCount=mNotificationSoundValue.edit();
			prefEditorNotificationCount.putString("NotificationSound", "NO");
			prefEditorNotificationCount.commit();
			chimeGroup.setVisibility(View.GONE);
		} else {
			String bool= mNotificationSoundValue.getString("NotificationSound", "");
			System.out.println("bool "+bool);
			if (bool.equalsIgnoreCase("YES")) {
				chimeGroup.setVisibility(View.VISIBLE);
				if (valNotificationTimes.equalsIgnoreCase("")) {
					SharedPreferences.Editor prefEditorNotificationCount = mNotificationSoundValue.edit();
					prefEditorNotificationCount.putString("NotificationTimes","One Time");
					prefEditorNotificationCount.apply();
					threeTimes.setChecked(false);
					oneTime.setChecked(true);
					continuously.setChecked(false);
				} else {
					if (valNotificationTimes.equalsIgnoreCase("One Time")) {
						threeTimes.setChecked(false);
						oneTime.setChecked(true);
						continuously.setChecked(false);
					} else if (valNotificationTimes.equalsIgnoreCase("Three Times")) {
						threeTimes.setChecked(true);
						oneTime.setChecked(false);
						continuously.setChecked(false);
					} else if (valNotificationTimes.equalsIgnoreCase("Continously")) {
						threeTimes.setChecked(false);
						oneTime.setChecked(false);
						continuously.setChecked(true);
					}
				}
				chimeToggle.setChecked(true);
			}else if (bool.equalsIgnoreCase("NO")) {
				chimeGroup.setVisibility(View.GONE);
				chimeToggle.setChecked(false);
			}
		}

		// Listeners are attached only after the stored state above is restored, so those
		// setChecked calls do not write preferences back. Every change also marks
		// NotificationCount as "Second", so later launches read Notification instead of applying
		// the first-run default.
		notificationsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences mNotificationCount = getSharedPreferences("NotificationsValue", 0);
				SharedPreferences.Editor prefEditorNotificationCount=mNotificationCount.edit();
				if(isChecked)
					prefEditorNotificationCount.putString("Notification", "YES");
				else
					prefEditorNotificationCount.putString("Notification", "NO");
				prefEditorNotificationCount.putString("NotificationCount", "Second");
				prefEditorNotificationCount.apply();
			}
		});

		// Turning the chime on shows the radio group and, when no repeat choice is stored, stores
		// and checks One Time. Turning it off hides the group and clears NotificationTimes, so the
		// next enable starts from One Time again.
		chimeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences mNotificationSoundValue = getSharedPreferences("NotificationsSoundValue", 0);
				SharedPreferences.Editor prefEditorNotificationCount=mNotificationSoundValue.edit();
				String valNotificationTimes= mNotificationSoundValue.getString("NotificationTimes", "");
				if(isChecked) {
					chimeGroup.setVisibility(View.VISIBLE);
					prefEditorNotificationCount.putString("NotificationSound", "YES");
					prefEditorNotificationCount.putString("NotificationCount", "Second");
					if (valNotificationTimes.equalsIgnoreCase("")) {
						prefEditorNotificationCount.putString("NotificationTimes", "One Time");
						oneTime.setChecked(true);
						threeTimes.setChecked(false);
						continuously.setChecked(false);
					}
				}else{
					chimeGroup.setVisibility(View.GONE);
					prefEditorNotificationCount.putString("NotificationSound", "NO");
					prefEditorNotificationCount.putString("NotificationCount", "Second");
					prefEditorNotificationCount.putString("NotificationTimes", "");
				}
				prefEditorNotificationCount.apply();
			}
		});

		// The choice is matched on the radio's displayed text, so the layout labels must stay One
		// Time, Three Times and Continously (case ignored), or nothing is stored. Any matched
		// selection also stores NotificationSound as YES.
		chimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, final int checkedId) {
				RadioButton rb=(RadioButton)findViewById(checkedId);

				SharedPreferences mNotificationSoundValue = getSharedPreferences("NotificationsSoundValue", 0);
				SharedPreferences.Editor prefEditorNotificationCount=mNotificationSoundValue.edit();
				prefEditorNotificationCount.putString("NotificationSound", "YES");
				prefEditorNotificationCount.putString("NotificationCount", "Second");
				if (rb.getText().toString()
						.equalsIgnoreCase("One Time")) {
					prefEditorNotificationCount.putString("NotificationTimes","One Time");
					prefEditorNotificationCount.apply();
					threeTimes.setChecked(false);
					continuously.setChecked(false);
					oneTime.setChecked(true);
				}else if (rb.getText().toString()
						.equalsIgnoreCase("Three Times")) {
					prefEditorNotificationCount.putString("NotificationTimes","Three Times");
					prefEditorNotificationCount.apply();
					threeTimes.setChecked(true);
					oneTime.setChecked(false);
					continuously.setChecked(false);
				}else if (rb.getText().toString()
						.equalsIgnoreCase("Continously")) {
					prefEditorNotificationCount.putString("NotificationTimes","Continously");
					prefEditorNotificationCount.apply();
					threeTimes.setChecked(false);
					oneTime.setChecked(false);
					continuously.setChecked(true);
				}
			}
		});

		// Also matched on displayed text: None, 500 meters and 1000 meters. Setting all three
		// buttons by hand leaves exactly one checked for the save handler to read.
		distanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb=(RadioButton)findViewById(checkedId);
				if (rb.getText().toString()
						.equalsIgnoreCase("500 meters")) {
					distanceNone.setChecked(false);
					distance500.setChecked(true);
					distance1000.setChecked(false);
				}else if (rb.getText().toString()
						.equalsIgnoreCase("None")) {
					distanceNone.setChecked(true);
					distance500.setChecked(false);
					distance1000.setChecked(false);
				}else if (rb.getText().toString()
						.equalsIgnoreCase("1000 meters")) {
					distanceNone.setChecked(false);
					distance500.setChecked(false);
					distance1000.setChecked(true);
				}
			}
		});

	}

	/**
	 * Fetches this driver's truck settings by USERID and applies the last entry of the returned
	 * list to the distance radios and the auto-send toggle. An empty or null list sets
	 * hasNoSettings, so the next save creates settings.
	 */
	public final void loadSettings() {
		LoadingDialog pDialog = new LoadingDialog(this);
		pDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		pDialog.setAnimationSpeed(2);
		pDialog.show();
		SharedPreferences mSharedPreferences = getSharedPreferences("OwnerLogin", 0);
		String mDriverId = mSharedPreferences.getString("USERID", "");
		try {
			RestaurantService mRestaurantServiceInstance = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			Call<TruckSettingsResponse> call = mRestaurantServiceInstance.getTruckSettingsByDriverId("YOUR_RESTAURANT_ID", mDriverId);
			final LoadingDialog loadingDialog = pDialog;
			call.enqueue(new Callback<TruckSettingsResponse>() {
				@Override
				public void onResponse(Call<TruckSettingsResponse> call, Response<TruckSettingsResponse> response) {
					// When response.isSuccessful() is false, hasNoSettings and the views keep their current
					// values, and only the loading dialog is closed.
					if (response.isSuccessful()) {
						if (response.body().getTruckSettingsList() != null && response.body().getTruckSettingsList().size() > 0) {
							// Uses the last entry by position; for example, a list of 3 gives
							// index 2.
							int i = response.body().getTruckSettingsList().size() - 1;
							hasNoSettings = false;
							// A null distance, or any value other than 0, 500 or 1000, leaves the
							// radios unchanged. The save handler then asks for a selection if none
							// is checked.
							if (response.body().getTruckSettingsList().get(i).getDistance() != null) {
								if (response.body().getTruckSettingsList().get(i).getDistance().intValue() == 500) {
									distance500.setChecked(true);
									distance1000.setChecked(false);
									distanceNone.setChecked(false);
								} else if (response.body().getTruckSettingsList().get(i).getDistance().intValue() == 1000) {
									distanceNone.setChecked(false);
									distance500.setChecked(false);
									distance1000.setChecked(true);
								} else if (response.body().getTruckSettingsList().get(i).getDistance().intValue() == 0) {
									distanceNone.setChecked(true);
									distance500.setChecked(false);
									distance1000.setChecked(false);
								}
							}
							// A null auto-send value is treated as off.
							if (response.body().getTruckSettingsList().get(i).getAutoSendNotifications() != null
									&& response.body().getTruckSettingsList().get(i).getAutoSendNotifications()) {
								sendNotificationToggle.setChecked(true);
								sendNotificationLayout.setVisibility(View.GONE);
							} else {
								sendNotificationToggle.setChecked(false);
								sendNotificationLayout.setVisibility(View.VISIBLE);
							}
						} else {
							hasNoSettings = true;
						}
					}
					// The loading dialog is dismissed on every path through this handler.
					loadingDialog.dismiss();
				}

				@Override
				public void onFailure(Call<TruckSettingsResponse> call, Throwable t) {
					loadingDialog.dismiss();
					// Only IOException failures get the retry dialog. Other failures just close
					// the loading dialog and show nothing.
					if (t instanceof IOException){
						LayoutInflater mInflater = LayoutInflater.from(DeliverEmSettings.this);
						View mView = mInflater.inflate(R.layout.toast_alert, null);
						AlertDialog.Builder mBuilder = new AlertDialog.Builder(DeliverEmSettings.this);
						mBuilder.setView(mView);
						// Not cancelable, so the screen stays blocked until the user taps retry
						// while a network is available.
						mBuilder.setCancelable(false);
						TextView mRetry = (TextView) mView.findViewById(R.id.retry);
						ImageView mImage = (ImageView) mView.findViewById(R.id.image);
						TextView mErrorMessage = (TextView) mView.findViewById(R.id.ErrorMessage);
						mImage.setVisibility(View.GONE);
						mRetry.setVisibility(View.VISIBLE);
						String mError = "No internet! Please try again.";
						mErrorMessage.setText(mError);
						mErrorMessage.setTextColor(Color.parseColor("#000000"));
						mRetry.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (SystemClock.elapsedRealtime() - DeliverEmSettings.this.lastClickTime < 2000) {
									return;
								}
								DeliverEmSettings.this.lastClickTime = SystemClock.elapsedRealtime();
								// Retry dismisses the error dialog and runs loadSettings again.
								// That shows a new loading dialog and may end in a new error
								// dialog, which replaces errorDialog. Without a network, retry
								// only shows a toast and keeps the dialog open.
								if (NetworkUtils.isNetworkAvailable(DeliverEmSettings.this)) {
									errorDialog.dismiss();
									loadSettings();
								} else {
									Toast.makeText(DeliverEmSettings.this, "Please enable your internet connection.", Toast.LENGTH_SHORT).show();
								}
							}
						});
						errorDialog = mBuilder.create();
						errorDialog.show();
					}
				}
			});
		}catch (Exception ex){
			// Dismissed here because no callback runs when the call could not be built or handed
			// over.
			pDialog.dismiss();
			ex.printStackTrace();
		}
	}
}
