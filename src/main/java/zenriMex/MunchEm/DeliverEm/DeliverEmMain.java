package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.network.ServiceUrl;
import app.ui.DeviceRegisterCallback;
import app.ui.MainErrorHandler;

import org.json.JSONObject;

import zenriMex.MunchEm.activities.DeliverEm_Home;
import zenriMex.MunchEm.activities.HelpScreenActivity;

/**
 * The launcher. It shows nothing itself: a stored login opens the home screen (and checks that
 * this device is registered for push notifications), a first launch opens the help pages, and
 * otherwise the login screen opens.
 */
public class DeliverEmMain extends Activity {

	/** The stored login's user id, "" when nobody is logged in. Read by DeviceRegisterCallback. */
	public String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences login = getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
		userId = login.getString("USERID", "");
		// HelpScreenActivity writes false once its pages have been left.
		boolean firstLaunch = getSharedPreferences("OrderEm_help", Context.MODE_PRIVATE)
				.getBoolean("IsFirstTimeLaunch", true);

		Intent next;
		if (!userId.equals("")) {
			checkDeviceRegistration();
			next = new Intent(this, DeliverEm_Home.class);
		} else if (firstLaunch) {
			next = new Intent(this, HelpScreenActivity.class);
		} else {
			next = new Intent(this, MunchEmOwnerLogin.class);
		}
		startActivity(next);
		finish();
	}

	/**
	 * Asks the server which devices it holds for this push token. DeviceRegisterCallback registers
	 * the device when the list comes back empty; errors are ignored. Without a stored token
	 * (DeliverEm_firebase/regId, written when Firebase hands one out) nothing is asked.
	 */
	public void checkDeviceRegistration() {
		String token = getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE).getString("regId", "");
		if (token.isEmpty()) {
			return;
		}
		try {
			JSONObject body = new JSONObject();
			body.put("DeviceReqId", token);
			body.put("UserId", userId);
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
					ServiceUrl.of("https://www.service.example/Services/AppNotificationService.svc/json/GetAppDevicesByDeviceId?APIKEY=YOUR_API_KEY"),
					body, new DeviceRegisterCallback(this, token), new MainErrorHandler(this));
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(request, "json_obj_req");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
