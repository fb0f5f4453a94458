/*
 * Signs an owner or driver into DeliverEm and routes them on to DeliverEm_Home. onCreate wires the
 * input fields and links. A valid login click starts LoginTask, which posts an XML GetUserRequest
 * off the UI thread and copies the UserList fields into this activity's fields and AppState.
 * onPostExecute then branches on IsDriver: non-drivers finish inline, while drivers first pass the
 * location-permission loop (checkLocationPermission and onRequestPermissionsResult) before
 * completeLogin. Both paths post AdminDefaultLocationAccess, save the user to the "OwnerLogin"
 * preferences, register the push token and pick between Home and the location dialog.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.util.LoadingDialog;
import app.core.util.NetworkSetup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.AlarmSoundPlayer;
import app.ui.AppState;
import app.ui.LoginRetryCallback;
import app.ui.OwnerLoginCallback;
import app.ui.OwnerLoginErrorListener;
import app.ui.OwnerLoginClickListener;
import app.ui.XmlParser;

import app.request.model.UserActionRequest;

import app.network.RetrofitProvider;
import app.network.RestaurantService;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MunchEmOwnerLogin extends Activity
{
	/**
	 * forgotEmailInput belongs to whichever forgot-password dialog was inflated last; it is
	 * reassigned on every click of the Forgot link.
	 */
	public EditText						userNameInput, passwordInput, forgotEmailInput;
	public TextView						forgotLink, learnMoreLink;
	public Button						loginButton;
	/**
	 * These are filled by LoginTask.doInBackground on a worker thread and read afterwards on the
	 * UI thread in onPostExecute and completeLogin. They stay null until a login reply has been
	 * parsed.
	 */
	public String						userId, employeeName, roleName, defaultRole, emailId, companyId, signoutStatus, locationCount, selectedLocationCount,
			appId, newRoleName, isDriver, isTruckDriver, parentRoleName, googleAdvertisingId, androidVersion;
	/**
	 * One field is shared by the forgot-password dialog and the login error dialog, so it holds
	 * whichever was created last. The forgot dialog's Cancel button cancels whatever this field
	 * points to when it is pressed.
	 */
	public AlertDialog					alertDialog;
	public boolean						emailValid;
	public ProgressDialog				progressDialog;
	public String						regId					= null;
	/**
	 * Time of the last accepted "learn more" click, on the SystemClock.elapsedRealtime clock. Its
	 * starting value of 0 lets the first click through.
	 */
	public long							lastClickTime			= 0;
	/**
	 * Read once in onCreate. Later changes to the GPS setting are not seen until the activity is
	 * created again.
	 */
	public boolean						locationEnabled;
	/**
	 * Starts at 1. checkLocationPermission increments it before comparing it with 3, so the branch
	 * without a rationale asks for permission at most twice.
	 */
	public int							locationPermissionAttempts	= 1;
	
	/**
	 * Back sends the user to the launcher's home screen instead of finishing, so this activity
	 * stays in its task.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.munchem_owner_login);
		// The AdminDefaultLocationAccess POST runs on the UI thread after the login's reply; as DeliverEm_Home
		// does, the thread policy allows it (else the phone refuses it with NetworkOnMainThreadException).
		NetworkSetup.prepare();
		//Check gps is enable or disable
		locationEnabled = android.provider.Settings.Secure.isLocationProviderEnabled(getContentResolver(), LocationManager.GPS_PROVIDER);
		System.out.println("gpsStatus " + locationEnabled);
		
		AlarmSoundPlayer.stop();
		// versionName feeds androidVersion, which registerDeviceForNotifications sends as the
		// DeviceType, for example "Android 2.1".
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try
		{
			info = manager.getPackageInfo(this.getPackageName(), 0);
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		androidVersion = "Android " + info.versionName;
		// An empty string is used when no advertising id was saved. The value is sent later in the
		// ImeiNumber field of the device registration.
		googleAdvertisingId = getApplication().getSharedPreferences("GoogleAdvertisingId", MODE_PRIVATE).getString("GoogleAdvertisingId", "");
		userNameInput = (EditText) findViewById(R.id.UserName);
		passwordInput = (EditText) findViewById(R.id.Password);
		forgotLink = (TextView) findViewById(R.id.Forgot);
		loginButton = (Button) findViewById(R.id.Login);
		learnMoreLink = (TextView) findViewById(R.id.learn_more);
		// SignoutStatus is read only here. showLocationDisabledDialog's Settings button writes
		// "NO", but this instance keeps the old value until it is recreated.
		SharedPreferences getValue = getSharedPreferences("LocationOff", Context.MODE_PRIVATE);
		signoutStatus = getValue.getString("SignoutStatus", "");
		//Forgot password link is clicked
		forgotLink.setOnClickListener(new OnClickListener()
		{
             @Override
             public void onClick(View v)
             {
                   // Builds a fresh forgot-password dialog on each click. It is stored in
                   // alertDialog only at the end, after both button listeners exist.
                   Builder dialogBuilder = new AlertDialog.Builder(MunchEmOwnerLogin.this);
                   View dialogView = LayoutInflater.from(MunchEmOwnerLogin.this).inflate(R.layout.forgot_pass, null);
                   dialogBuilder.setView(dialogView);
                   dialogBuilder.setCancelable(true);
                   forgotEmailInput = (EditText) dialogView.findViewById(R.id.forgotemail);
                   Button okButton = (Button) dialogView.findViewById(R.id.ok);
                   Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
                   GradientDrawable gD = new GradientDrawable();
                   gD.setColor(Color.parseColor("#980707"));
                   gD.setCornerRadius(8);
                   // Pre-fills the dialog with whatever is typed in the login email field, so the
                   // user need not retype it.
                   if (!userNameInput.getText().toString().equals(""))
                   {
                         forgotEmailInput.setText(userNameInput.getText().toString());
                   }
                   cancelButton.setOnClickListener(new OnClickListener()
                   {
                         @Override
                         public void onClick(View v)
                         {

								// Cancels through the shared alertDialog field, which by the time
								// this can be clicked holds the dialog created below.
								alertDialog.cancel();
                         }
                   });
                   okButton.setOnClickListener(new OnClickListener()
                   {
                         @Override
                         public void onClick(View view)
                         {
                                // The empty check runs before the pattern check so that each case
                                // gets its own error text. Only the trimmed text is sent.
                                if (forgotEmailInput.getText().toString().equals(""))
                                {
                                       forgotEmailInput.setError(Html.fromHtml("<font color='red'>Please Enter Email</font>"));
                                }
                                else
                                {
                                    String email = forgotEmailInput.getText().toString();
                                    emailValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
                                    if (emailValid)
                                    {
                                        System.out.println("valid");
										sendForgotPassword(MunchEmOwnerLogin.this, forgotEmailInput.getText().toString().trim());
                                    }
                                    else
                                    {
                                    	forgotEmailInput.setError(Html
												.fromHtml("<font color='red'>Enter Valid Emailid</font>"));
                                    }
                                 }	
                         }
                   });
                alertDialog = dialogBuilder.create();
                alertDialog.show();
             }
       });
		//"Click here" to know more link is Clicked
		learnMoreLink.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// mis-clicking prevention, using threshold of 2000 ms
				if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
				{
				    return;
				}
				// The time is updated only for accepted clicks. With clicks at 0, 1500 and 2100
				// ms, the second is ignored and the third opens the page, since 2100 − 0 ≥ 2000.
				lastClickTime = SystemClock.elapsedRealtime();

				Intent intent = new Intent(MunchEmOwnerLogin.this, AboutWebview.class);
				intent.putExtra("AboutURL", "LearnMore");
				startActivity(intent);
			}
		});
		//when login button is clicked
		loginButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Both empty checks run on their own, so an empty email and an empty password each
				// show an error on the same tap.
				if (userNameInput.getText().toString().trim().length() == 0)
				{
					userNameInput.setError(Html.fromHtml("<font color='red'>Enter Email</font>"));
				}
				
				if (passwordInput.getText().toString().trim().length() == 0)
				{
					passwordInput.setError(Html.fromHtml("<font color='red'>Enter Password</font>"));
				}
				
				if ((userNameInput.getText().toString().trim().length() != 0) && (passwordInput.getText().toString().trim().length() != 0))
				{
					String email = userNameInput.getText().toString().trim();
					Pattern regex = Pattern.compile(".+@.+\\.[a-zA-Z]+");
					Matcher matcher = regex.matcher(email);
					emailValid = matcher.matches();
					
					if (emailValid == false)
					{
						userNameInput.setError(Html.fromHtml("<font color='red'>Enter Valid Emailid</font>"));
					}
					else
					{
						// The progress dialog must be created here before execute(), because
						// LoginTask.onPreExecute shows this field without creating it.
						progressDialog = new ProgressDialog(MunchEmOwnerLogin.this, ProgressDialog.THEME_HOLO_LIGHT);
						progressDialog.setCancelable(false);
						progressDialog.setMessage("Loading...");
						//Calling LoginTask Class
						new LoginTask().execute();
					}
				}
			}
		});
	}
	
	/**
	 * Runs the login request. doInBackground fills the outer activity's fields and sets result_cnt
	 * and Error. onPostExecute, on the UI thread, reads them to choose the error dialog, a toast,
	 * the permission flow or navigation.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Void>
	{
		public final MunchEmOwnerLogin owner = MunchEmOwnerLogin.this;
		/**
		 * Number of child nodes of the last UserList element read. It stays 0 when the reply has
		 * no UserList element, and onPostExecute treats 0 as bad credentials.
		 */
		public int			result_cnt;
		/**
		 * Set to "Yes" when anything in doInBackground throws. That covers the network call,
		 * parsing and casting a child node to Element.
		 */
		public String		Error		= "";
		
		/**
		 * Shows the dialog created in the login click handler. Running it before doInBackground
		 * keeps the screen blocked while the request is in flight.
		 */
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog.show();
		}
		
		@Override
		public Void doInBackground(Void... arg0)
		{
			try
			{
				XmlParser xmlParser = new XmlParser();
				// Both the password and the email are entity-escaped before being placed in the
				// XML. "&" is replaced first, so the ampersands added by the later replacements
				// are not escaped twice. For example, "a<b" becomes "a&lt;b".
				String xml = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>OrderEmAppUserLogin</GetAction><Password>"
						+ passwordInput.getText().toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;")
						+ "</Password><UserEmail>"
						+ userNameInput.getText().toString().trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;")
						+ "</UserEmail></GetUserRequest>";
				
				HttpClient httpClient = new DefaultHttpClient();
				// ServiceUrl.of builds the address. The same GetXml endpoint and Content-Type
				// handling are used by every XML post in this file.
				HttpPost httpPost = new HttpPost(ServiceUrl.of("https://www.service.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
				
				Log.i("WCFS", httpPost.toString());
				
				StringEntity se = new StringEntity(xml, HTTP.UTF_8);
				se.setContentType("text/xml");
				httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
				
				httpPost.setEntity(se);
				
				// A blocking call, allowed here because doInBackground runs off the main thread. A
				// failure throws and lands in the catch below.
				HttpResponse httpResponse = httpClient.execute(httpPost);
				
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				
				HttpEntity httpEntity = httpResponse.getEntity();
				String responseBody = EntityUtils.toString(httpEntity);
				
				// The body is parsed as XML whatever the HTTP status. A non-XML error page makes
				// parsing throw, which sets Error.
				Document doc = xmlParser.parseXml(responseBody);
				
				NodeList getuserobjectList = doc.getDocumentElement().getElementsByTagName("UserList");
				System.out.println(getuserobjectList.getLength());
				// Each UserList overwrites the fields and result_cnt, so with several lists the
				// last one wins.
				for (int i = 0; i < getuserobjectList.getLength(); i++)
				{
					Node nodeRequestss = getuserobjectList.item(i);
					
					NodeList getuserobjectList_item = nodeRequestss.getChildNodes();
					System.out.println(getuserobjectList_item.getLength());
					// An empty UserList resets result_cnt to 0, which onPostExecute reports as an
					// invalid username or password.
					if (getuserobjectList_item.getLength() != 0)
					{
						result_cnt = getuserobjectList_item.getLength();
						for (int j = 0; j < getuserobjectList_item.getLength(); j++)
						{
							// Each child is cast to Element and read in turn. Every child
							// overwrites the same fields, so the values from the last child are
							// the ones kept.
							Element eleHead_amount = (Element) getuserobjectList_item.item(j);
							userId = xmlParser.getValue(eleHead_amount, "UserId").toString();
							employeeName = xmlParser.getValue(eleHead_amount, "FirstName").toString();
							// FirstName alone is kept when LastName is empty. Otherwise the two
							// are joined by one space, for example "Ana" and "Ruiz" give "Ana
							// Ruiz".
							if (!TextUtils.isEmpty(xmlParser.getValue(eleHead_amount, "LastName").toString()))
							{
								employeeName = xmlParser.getValue(eleHead_amount, "FirstName").toString() + ' '
										+ xmlParser.getValue(eleHead_amount, "LastName").toString();
							}
							emailId = xmlParser.getValue(eleHead_amount, "UserEmail").toString();
							isDriver = xmlParser.getValue(eleHead_amount, "IsDriver");
							isTruckDriver = xmlParser.getValue(eleHead_amount, "IsTruckDriver");
							locationCount = xmlParser.getValue(eleHead_amount, "Count").toString();
							selectedLocationCount = xmlParser.getValue(eleHead_amount, "OpenCount").toString();
							appId = "00000000-0000-0000-0000-000000000000";
							newRoleName = xmlParser.getValue(eleHead_amount, "RoleName").toString();
							parentRoleName = xmlParser.getValue(eleHead_amount, "ParentRoleName").toString();
							System.out.println("ParentRoleName " + parentRoleName);
							System.out.println("NewRoleName " + newRoleName);
							System.out.println("LocationsCount " + locationCount);
							System.out.println("IsDriver " + isDriver);
							// roleName and defaultRole are fixed here, not read from the reply. So
							// the roleName checks in onPostExecute and completeLogin pass whenever
							// a child was parsed.
							roleName = "MasterAdmin";
							defaultRole = "OrderEmAdmin";
							companyId = xmlParser.getValue(eleHead_amount, "CompanyId").toString();
							// AppState's fields are static, so they are set through the class
							// right after getInstance(). The rest of the app can read them before
							// the user details are saved to preferences.
							AppState.getInstance();
							AppState.appId = appId;
							AppState.defaultRole = defaultRole;
							AppState.locationCount = locationCount;
							AppState.selectedLocationCount = selectedLocationCount;
							AppState.newRoleName = newRoleName;
							AppState.isDriver = isDriver;
						}
					}
					else
					{
						result_cnt = 0;
					}
				}
			}
			catch (Exception err)
			{
				// Any failure, including a timeout or malformed reply, is reported to the user
				// only as "No internet!" in onPostExecute.
				Error = "Yes";
				err.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Runs on the UI thread. The progress dialog is dismissed first so that it never stays
		 * over the error dialog, a toast or the next screen.
		 */
		@Override
		public void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (Error.equalsIgnoreCase("Yes"))
			{
				LayoutInflater inflater = LayoutInflater.from(MunchEmOwnerLogin.this);
				final View alertDialogView = inflater.inflate(R.layout.toast_alert, null);
				Builder builder = new AlertDialog.Builder(MunchEmOwnerLogin.this);
				builder.setView(alertDialogView);
				builder.setCancelable(false);
				View ViewDialog = alertDialogView.findViewById(R.id.retry);
				ImageView image = (ImageView) alertDialogView.findViewById(R.id.image);
				TextView ErrorMsg = (TextView) alertDialogView.findViewById(R.id.ErrorMessage);
				image.setVisibility(View.GONE);
				ViewDialog.setVisibility(View.VISIBLE);

				ErrorMsg.setText("No internet! Please try again.");
				ErrorMsg.setTextColor(Color.parseColor("#000000"));
				
				// The retry view's click handling is given this task instance.
				ViewDialog.setOnClickListener(new OwnerLoginClickListener(this));
				alertDialog = builder.create();
				alertDialog.show();
			}
			else
			{
				// A reply that was parsed but carried no user data reaches here with result_cnt 0
				// and gets the credentials toast.
				if (result_cnt != 0)
				{
					// IsDriver must be present and non-empty. Only "false" and "true" (any case)
					// lead anywhere; any other value dismisses the progress dialog and shows
					// nothing.
					if ((isDriver != null) && !isDriver.equalsIgnoreCase(""))
					{
						// Non-drivers log in directly without the location service. Drivers go
						// through the permission check and completeLogin below.
						if (isDriver.equalsIgnoreCase("false"))
						{
							System.out.println("USERID " + userId);
							
							// This post runs on the UI thread. Its outcome is only logged: a
							// failure prints "Service error" and login still continues. The
							// connection manager is shut down in finally either way.
							HttpClient httpClient = new DefaultHttpClient();
							try
							{
								
								String xml = "<PostUserManagementRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PostAction>AdminDefaultLocationAccess</PostAction><UserId>"
										+ userId + "</UserId></PostUserManagementRequest>";
								String urlString = ServiceUrl.of("https://www.service.example/Services/UserManagementService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
								HttpPost httpPost = new HttpPost(urlString);
								Log.i("WCFS", httpPost.toString());
								
								StringEntity se = new StringEntity(xml, HTTP.UTF_8);
								se.setContentType("text/xml");
								httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
								
								httpPost.setEntity(se);
								
								HttpResponse httpResponse = httpClient.execute(httpPost);
								
								Log.i("WCFS", httpResponse.getStatusLine().toString());
							}
							catch (Exception e)
							{
								System.out.println("Service error");
								e.printStackTrace();
							}
							finally
							{
								httpClient.getConnectionManager().shutdown();
							}
							// roleName was fixed to "MasterAdmin" in doInBackground, so this is
							// true once a user entry was parsed.
							if (roleName.equalsIgnoreCase("MasterAdmin"))
							{
								// Both tests ignore case, so together they are false only when
								// newRoleName is some casing of "user". Such users get the
								// no-access toast and nothing is saved.
								if (!newRoleName.equalsIgnoreCase("User") || !newRoleName.equalsIgnoreCase("user"))
								{
									// commit() writes synchronously, so the user details are on
									// disk before DeliverEm_Home starts below.
									SharedPreferences userpreferences = getSharedPreferences("OwnerLogin", MODE_PRIVATE);
					    			SharedPreferences.Editor userEditor = userpreferences.edit();
					    			userEditor.putString("USERID", userId);
					    			userEditor.putString("EMPLOYEENAME", employeeName);
					    			userEditor.putString("EMAILID", emailId);
					    			userEditor.putString("ROLENAME", roleName);
					    			userEditor.putString("COMPANYID", companyId);
					    			userEditor.putString("LOCATIONCOUNT", locationCount);
					    			userEditor.putString("SELECTEDLOCATIONCOUNT", selectedLocationCount);
					    			userEditor.putString("APPID", appId);
					    			userEditor.putString("NEWROLENAME", newRoleName);
					    			userEditor.putString("ISDRIVER", isDriver);
					    			userEditor.putString("IsTruckDriver", isTruckDriver);
					    			userEditor.commit();
					    			
					    			AppState.getInstance();
					    			AppState.userId = userId;
					    			AppState.emailId = emailId;
					    			AppState.roleName = roleName; 
					    			AppState.companyId = companyId; 
									
									// Notifications are switched on by writing "YES" under
									// "Notification" at every successful login.
									SharedPreferences prefs = getSharedPreferences("NotificationsValue", MODE_PRIVATE);
					    			SharedPreferences.Editor preEditor = prefs.edit();
					    			preEditor.putString("Notification", "YES");
					    			preEditor.commit();
					    			// Reads the push token saved under "regId". Registration is
					    			// skipped when that string is empty.
					    			SharedPreferences regIdPref = getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE);
						             regId = regIdPref.getString("regId", "");
						             System.out.println("DeliverEm regid" + regId);
						             if (!regId.isEmpty())
						             {
										registerDeviceForNotifications(regId, googleAdvertisingId, androidVersion, userId);
						             } 
						             else
						             {
						              Log.d("LaunchActivity", "No valid Google Play Services APK found.");
						             }
									// With GPS on, the user goes straight to Home. With GPS off,
									// the location dialog appears only if SignoutStatus was "YES"
									// when onCreate ran; otherwise Home opens anyway.
									if (locationEnabled)
									{
										Intent locationIntent1 = new Intent(getApplicationContext(), DeliverEm_Home.class);
										startActivity(locationIntent1);
									}
									else
									{
										if (signoutStatus.equalsIgnoreCase("YES"))
										{
											showLocationDisabledDialog(MunchEmOwnerLogin.this);
										}
										else
										{
											Intent locationIntent1 = new Intent(getApplicationContext(), DeliverEm_Home.class);
											startActivity(locationIntent1);
										}
									}
								}
								else
								{
									Toast.makeText(getApplicationContext(), "You do not have Access to DeliverEm.", Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Invalid Username / Password", Toast.LENGTH_LONG).show();
							}
						}
						else if (isDriver.equalsIgnoreCase("true"))
						{
							// Runtime permission only exists from API 23. Below that, or when
							// permission is already granted, the driver logs in at once.
							if ((android.os.Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(MunchEmOwnerLogin.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED))
							{
								checkLocationPermission();
							}
							else
							{
								completeLogin();
							}
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "You do not have Access to DeliverEm.", Toast.LENGTH_LONG).show();
					}
					
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Invalid Username / Password", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Finishes a driver login. It is reached from onPostExecute or from onRequestPermissionsResult
	 * after a grant, both on the UI thread. It starts LocationService with the user id, then
	 * repeats the non-driver steps: the AdminDefaultLocationAccess post, saving preferences, push
	 * registration and navigation.
	 */
	public void completeLogin()
	{
		System.out.println("USERID " + userId);
		
		//Start Location service
		Intent locationIntent = new Intent(getBaseContext(), LocationService.class);
		// LocationService receives the user id in its start intent under "USERID".
		locationIntent.putExtra("USERID", userId);
		startService(locationIntent);
		
		// The same blocking post as the non-driver path. Errors are printed and ignored, and the
		// connection manager is shut down in finally.
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			
			String xml = "<PostUserManagementRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PostAction>AdminDefaultLocationAccess</PostAction><UserId>"
					+ userId + "</UserId></PostUserManagementRequest>";
			String urlString = ServiceUrl.of("https://www.service.example/Services/UserManagementService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
			HttpPost httpPost = new HttpPost(urlString);
			Log.i("WCFS", httpPost.toString());
			
			StringEntity se = new StringEntity(xml, HTTP.UTF_8);
			se.setContentType("text/xml");
			httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
			
			httpPost.setEntity(se);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			
			Log.i("WCFS", httpResponse.getStatusLine().toString());
		}
		catch (Exception e)
		{
			System.out.println("Service error");
			e.printStackTrace();
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		// Unlike the non-driver path, there is no newRoleName check here. Any driver with the
		// fixed "MasterAdmin" role continues.
		if (roleName.equalsIgnoreCase("MasterAdmin"))
		{
			SharedPreferences userpreferences = getSharedPreferences("OwnerLogin", MODE_PRIVATE);
			SharedPreferences.Editor userEditor = userpreferences.edit();
			userEditor.putString("USERID", userId);
			userEditor.putString("EMPLOYEENAME", employeeName);
			userEditor.putString("EMAILID", emailId);
			userEditor.putString("ROLENAME", roleName);
			userEditor.putString("COMPANYID", companyId);
			userEditor.putString("LOCATIONCOUNT", locationCount);
			userEditor.putString("SELECTEDLOCATIONCOUNT", selectedLocationCount);
			userEditor.putString("APPID", appId);
			userEditor.putString("NEWROLENAME", newRoleName);
			userEditor.putString("ISDRIVER", isDriver);
			userEditor.putString("IsTruckDriver", isTruckDriver);
			userEditor.commit();
			
			AppState.getInstance();
			AppState.userId = userId;
			AppState.emailId = emailId;
			AppState.roleName = roleName; 
			AppState.companyId = companyId; 
			SharedPreferences prefs = getSharedPreferences("NotificationsValue", MODE_PRIVATE);
			SharedPreferences.Editor preEditor = prefs.edit();
			preEditor.putString("Notification", "YES");
			preEditor.commit();
			// The empty default from getString means that when no token was ever saved, the
			// registration below is skipped.
			SharedPreferences regIdPref = getSharedPreferences("DeliverEm_firebase", Context.MODE_PRIVATE);
			regId = regIdPref.getString("regId", "");
			System.out.println("DeliverEm regid" + regId);
			if (!regId.isEmpty())
			{
				registerDeviceForNotifications(regId, googleAdvertisingId, androidVersion, userId);
			} 
			else
			{
			  Log.d("LaunchActivity", "No valid Google Play Services APK found.");
			}
			// The same routing as the non-driver path: Home when GPS is on or SignoutStatus is not
			// "YES", otherwise the location dialog.
			if (locationEnabled)
			{
				Intent locationIntent1 = new Intent(getApplicationContext(), DeliverEm_Home.class);
				startActivity(locationIntent1);
			}
			else
			{
				if (signoutStatus.equalsIgnoreCase("YES"))
				{
					showLocationDisabledDialog(MunchEmOwnerLogin.this);
				}
				else
				{
					Intent locationIntent1 = new Intent(getApplicationContext(), DeliverEm_Home.class);
					startActivity(locationIntent1);
				}
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Invalid Username / Password", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Static, and takes the activity explicitly. It shows a spinner and sends the email
	 * asynchronously through Retrofit, with LoginRetryCallback receiving the activity, dialog and
	 * email to handle the reply.
	 */
	public static void sendForgotPassword(final MunchEmOwnerLogin activity, final String email)
	{
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
		loadingDialog.setAnimationSpeed(2);
		loadingDialog.show();

		try
		{
			RestaurantService apiService = RetrofitProvider.getRetrofit().create(RestaurantService.class);
			// enqueue returns at once and the reply arrives on the callback. Only failures thrown
			// while building or enqueueing the call reach the catch below.
			apiService.requestForgetPassword(new UserActionRequest("RequestForForgetPassword", email))
					.enqueue(new LoginRetryCallback(activity, loadingDialog, email));
		}
		catch(Exception e)
		{
			// The spinner is dismissed here only for a synchronous failure. Otherwise it is handed
			// to the callback with the call.
			e.printStackTrace();
			loadingDialog.dismiss();
		}
	}

	/**
	 * Callers pass googleAdvertisingId as imeiNumber and androidVersion as deviceType. So the
	 * JSON's ImeiNumber carries the advertising id and its DeviceType carries "Android
	 * <versionName>".
	 */
	public void registerDeviceForNotifications(final String regId,String imeiNumber, String deviceType, String UserId)
	{
		// Skip device registration when running on an emulator
		boolean deviceResult = false;
		// Each group compares one android.os.Build field against known emulator values, and any
		// single match sets deviceResult. For example, HARDWARE "goldfish" alone is enough to skip
		// registration.
		if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("Andy")
				|| Build.PRODUCT.contains("ttVM_Hdragon") || Build.PRODUCT.contains("google_sdk")
				|| Build.PRODUCT.contains("Droid4X") || Build.PRODUCT.contains("nox")
				|| Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains("sdk_google")
				|| Build.PRODUCT.contains("vbox86p"))
		{
			deviceResult = true;
		}
		if (Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion")
				|| Build.MANUFACTURER.contains("Andy") || Build.MANUFACTURER.contains("MIT")
				|| Build.MANUFACTURER.contains("nox") || Build.MANUFACTURER.contains("TiantianVM"))
		{
			deviceResult = true;
		}
		if (Build.BRAND.equals("generic") || Build.BRAND.equals("generic_x86")
				|| Build.BRAND.equals("TTVM") || Build.BRAND.contains("Andy"))
		{
			deviceResult = true;
		}
		if (Build.DEVICE.contains("generic") || Build.DEVICE.contains("generic_x86") || Build.DEVICE.contains("Andy")
				|| Build.DEVICE.contains("ttVM_Hdragon") || Build.DEVICE.contains("Droid4X")
				|| Build.DEVICE.contains("nox") || Build.DEVICE.contains("generic_x86_64")
				|| Build.DEVICE.contains("vbox86p"))
		{
			deviceResult = true;
		}
		if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")
				|| Build.MODEL.contains("Droid4X") || Build.MODEL.contains("TiantianVM")
				|| Build.MODEL.contains("Andy") || Build.MODEL.equals("Android SDK built for x86_64")
				|| Build.MODEL.equals("Android SDK built for x86"))
		{
			deviceResult = true;
		}
		if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86")
				|| Build.HARDWARE.contains("nox") || Build.HARDWARE.contains("ttVM_x86"))
		{
			deviceResult = true;
		}
		if (Build.FINGERPRINT.contains("generic/sdk/generic")
				|| Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86")
				|| Build.FINGERPRINT.contains("Andy")
				|| Build.FINGERPRINT.contains("ttVM_Hdragon")
				|| Build.FINGERPRINT.contains("generic_x86_64")
				|| Build.FINGERPRINT.contains("generic/google_sdk/generic")
				|| Build.FINGERPRINT.contains("vbox86p")
				|| Build.FINGERPRINT.contains("generic/vbox86p/vbox86p"))
		{
			deviceResult = true;
		}
		System.out.println("emulator "+deviceResult);
		// Registration is sent only when none of the Build checks matched.
		if(!deviceResult) {
			AppState.getInstance();
			try {
				// The JSON is built by joining strings, then parsed. A value holding a double
				// quote makes JSONObject throw; that is caught below and nothing is sent.
				String json = "{\"AppNotificationDeviceInfo\":{\"AppId\": \"YOUR_APP_ID\"," +
						"\"DeviceType\": \"" + deviceType + "\"" +
						",\"DeviceReqId\": \"" + regId + "\"" +
						",\"EntityType\": \"DeliverEm\"" +
						",\"ImeiNumber\": \"" + imeiNumber + "\"" +
						",\"UserId\":\"" + UserId + "\"" +
						"}}";
				System.out.println("AppNotificationService" + json);

				JSONObject jsonObject = new JSONObject(json);
				System.out.println("getInstanceId 4 AppNotificationService json" + jsonObject);
				// A Volley POST whose success and error are handled by OwnerLoginCallback and
				// OwnerLoginErrorListener, both given this activity.
				final Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, ServiceUrl.of("https://www.service.example/Services/AppNotificationService.svc/json/InsertAppDevice?APIKEY=YOUR_API_KEY"), jsonObject,
						new OwnerLoginCallback(MunchEmOwnerLogin.this), new OwnerLoginErrorListener(MunchEmOwnerLogin.this));
				System.out.println("JSONjsonObjReq" + request);
				// Timeout 0 ms, 1 retry, backoff multiplier 1.0f.
				request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
				// Adding request to request queue
				AppController.getInstance().addToRequestQueue(request, "json_obj_req");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 99 is the request code used by both requestPermissions calls in checkLocationPermission, so
	 * only those results are handled.
	 */
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults)
	{
		switch (permsRequestCode)
		{
			case 99:
			{
				// An empty result array, which happens when the request is interrupted, counts as
				// a denial and asks again.
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					completeLogin();
				}
				else
				{
					// A denial loops back into checkLocationPermission. That either asks again or,
					// once the attempts run out, shows the location dialog.
					checkLocationPermission();
				}
			}
			break;
		}
	}
	
	/**
	 * Returns true only when fine location is already granted. Otherwise it asks the system with
	 * request code 99 or shows the location dialog, and returns false while any answer comes later
	 * through onRequestPermissionsResult.
	 */
	public boolean checkLocationPermission()
	{
		if (ContextCompat.checkSelfPermission(MunchEmOwnerLogin.this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			// When the system says to show a rationale, it asks again without counting the
			// attempt. So only asks made while no rationale is due count toward the limit.
			if (ActivityCompat.shouldShowRequestPermissionRationale(MunchEmOwnerLogin.this,
					Manifest.permission.ACCESS_FINE_LOCATION))
			{
				ActivityCompat.requestPermissions(MunchEmOwnerLogin.this,
						new String[] {
								Manifest.permission.ACCESS_FINE_LOCATION
						},
						99);
			}
			else
			{
				// Starting from 1, the first counted call makes 2 and asks. The second makes 3,
				// fails the test and shows the dialog instead.
				locationPermissionAttempts++;
				if (locationPermissionAttempts < 3)
				{
					ActivityCompat.requestPermissions(MunchEmOwnerLogin.this,
							new String[] {
									Manifest.permission.ACCESS_FINE_LOCATION
							},
							99);
				}
				else
				{
					showLocationDisabledDialog(MunchEmOwnerLogin.this);
				}
			}
			return false;
		}
		else return true;
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Hides the keyboard when a tap ends outside the focused text field. The event is dispatched
	 * first so that normal touch handling and focus changes happen before the check.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Focus is sampled before dispatch only to decide whether an EditText had it. The bounds
		// test then uses whatever has focus after the touch was handled.
		View view = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);
		if (view instanceof EditText)
		{
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Turns the raw screen position into the parent's coordinates so it can be compared
			// with getLeft and getRight. For example, left 40, screen x 100 and rawX 90 give 90 +
			// 40 − 100 = 30, which is left of the field.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];
			// Only ACTION_UP is tested, so dragging across the field does not close the keyboard
			// until the finger lifts outside it.
			if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}
	
	/**
	 * A dialog that cannot be cancelled, with two ways out. Settings opens this package's
	 * app-details screen after resetting SignoutStatus. Ignore starts a new login screen, goes
	 * home and kills the process.
	 */
	public final void showLocationDisabledDialog(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Location Services Disabled");
		builder.setCancelable(false);
		builder.setMessage("DeliverEm needs access to your location. Please turn on location access.");
		builder.setPositiveButton("Settings", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Writing "NO" means that the next time onCreate runs, a login with GPS off goes
				// straight to Home instead of showing this dialog.
				SharedPreferences getValue = getSharedPreferences("LocationOff", Context.MODE_PRIVATE);
				SharedPreferences.Editor locationEditor = getValue.edit();
				locationEditor.putString("SignoutStatus", "NO");
				locationEditor.commit();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package is given as a fixed string, so the settings page opened is the one
				// for "zenriMex.MunchEm.DeliverEm".
				Uri uri = Uri.fromParts("package", "zenriMex.MunchEm.DeliverEm", null);
				intent.setData(uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("Ignore", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
				Intent intent = new Intent(MunchEmOwnerLogin.this, MunchEmOwnerLogin.class);
				startActivity(intent);
				Intent intent2 = new Intent(Intent.ACTION_MAIN);
				intent2.addCategory(Intent.CATEGORY_HOME);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent2);
				// Ends this app's process right after the two startActivity calls, so no code
				// after this line runs.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.show();
	}
}
