package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import app.ui.AlarmSoundPlayer;
import app.ui.AppState;
import app.ui.LocationDialogClickListener;
import app.ui.LogoutClickListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Class AlertActivity shows the Location or Internet Alert using AlertDialog.
 * It displays the 'Location Services Disabled' or 'Internet Services Disabled' alert
 * and plays a beep sound for five seconds.
 */
public class AlertActivity extends Activity{

	/**(int Flag)
	 * It is a Flag which has a value 0.
	 */
	public static final int NO_FLAG=0;
	
	/**(String Value)
	 * stores the LocationCount as a String
	 */
	public String locationCount;
	
	/**(String Value)
	 * stores the SelectedLocation Count as a string
	 */
	public String selectedLocationCount;
	
	/**(String Value)
	 * stores the User's App ID
	 */
	public String appId;
	
	/**(String Value)
	 * stores the new Role Name as string
	 */
	public String newRoleName;
	
	/**(String Value)
	 * stores the status as a string . It values can be "Location" and "Network"
	 */
	public String status;
	
	/**(String Value)
	 * stores the User's Login Id 
	 */
	public String userId;
	
	/**(String Value)
	 * stores the Email ID of User as string
	 */
	public String emailId;
	
	/**(String Value)
	 * stores the Employee Name as a string
	 */
	public String employeeName;
	
	/**(String Value)
	 * stores the Role Name as a string
	 */
	public String roleName;
	
	/**(String Value)
	 * stores the Company Id of the User as string
	 */
	public String companyId;
	
	/**(String Value)
	 * stores whether the User is a Driver as string
	 */
	public String isDriver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "Status" flag in the ProviderChanged preferences is reset to "NO" by both buttons.
		final SharedPreferences mySp = getApplicationContext().getSharedPreferences("ProviderChanged",Context.MODE_PRIVATE);
	
		// The "Status" extra must be present, or equalsIgnoreCase throws. Values other than
		// Location or Network still show both buttons but leave the dialog without a title or
		// message.
		status = this.getIntent().getStringExtra("Status");

		//start sound
		AlarmSoundPlayer alarmSoundPlayer = new AlarmSoundPlayer();
		// res/raw/beep is looked up by name at runtime; getIdentifier returns 0 if no such
		// resource exists.
		int id = getApplicationContext().getResources().getIdentifier("beep", "raw",getApplicationContext().getPackageName());       
		AlarmSoundPlayer.start(getApplicationContext(), id);

		//stop after 5 secs
		final Timer timer = new Timer();
		System.out.println("Timer"+timer);
		// The sound stops after 5000 ms even if no button is pressed. Cancel and purge let the
		// Timer thread end after this single run.
		timer.schedule(new TimerTask() {
			@Override
			public void run() { 
				System.out.println("Timer Calling Stop");
				AlarmSoundPlayer.stop();    
				timer.cancel();
				timer.purge();
			}
		}, 5000);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so back and outside taps do nothing and the user must pick
		// Settings or Ignore.
		alertDialog.setCancelable(false);
		if(status.equalsIgnoreCase("Location")){
			alertDialog.setTitle("Location Services Disabled");
			alertDialog.setMessage("DeliverEm needs access to your location. Please turn on location access.");
		}else if(status.equalsIgnoreCase("Network")){
			alertDialog.setTitle("Internet Services Disabled");
			alertDialog.setMessage("DeliverEm needs access to Internet. Please turn on Internet.");
		}

		alertDialog.setPositiveButton("Settings",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				AlarmSoundPlayer.stop();
				Editor editor=mySp.edit();
				editor.putString("Status", "NO");
				editor.commit();

				// The saved login is copied into AppState only when USERID is non-empty;
				// otherwise AppState is left as it was.
				SharedPreferences sharedPrefererences=getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);

				userId=sharedPrefererences.getString("USERID", "");
				if(!userId.equalsIgnoreCase("")){
					employeeName=sharedPrefererences.getString("EMPLOYEENAME", "");
					emailId=sharedPrefererences.getString("EMAILID", "");
					roleName=sharedPrefererences.getString("ROLENAME", "");
					companyId=sharedPrefererences.getString("COMPANYID", "");
					locationCount=sharedPrefererences.getString("LOCATIONCOUNT", "");
					selectedLocationCount=sharedPrefererences.getString("SELECTEDLOCATIONCOUNT", "");
					appId=sharedPrefererences.getString("APPID", "");
					newRoleName=sharedPrefererences.getString("NEWROLENAME", "");
					isDriver=sharedPrefererences.getString("ISDRIVER", "");
					AppState.getInstance();
					AppState.userId=userId;
					AppState.emailId=emailId;
					String employee=employeeName;
					AppState.roleName=roleName;
					AppState.companyId=companyId;
					AppState.locationCount=locationCount;
					AppState.appId=appId;
					AppState.selectedLocationCount=selectedLocationCount;
					AppState.newRoleName=newRoleName;
					AppState.isDriver=isDriver;
					System.out.println("UserID in INTENTDISPLAY " + userId);

				}

				if(status.equalsIgnoreCase("Location")){
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// The package name is fixed here, so the details screen opened is for this
					// exact package id whatever getPackageName() returns.
					Uri uri = Uri.fromParts("package", "zenriMex.MunchEm.DeliverEm", null);
					intent.setData(uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else if(status.equalsIgnoreCase("Network")){
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				}
				// The app's own process is killed right after Settings is launched. commit() above
				// is synchronous, so "NO" is already stored, but the AppState values just set
				// are lost with the process.
				Process.killProcess(Process.myPid());
				
			}
		});

		alertDialog.setNegativeButton("Ignore",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				Editor editor=mySp.edit();
				editor.putString("Status", "NO");
				editor.commit();

				dialog.cancel();
				AlarmSoundPlayer.stop();
				SharedPreferences sharedPrefererences=getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);

				userId=sharedPrefererences.getString("USERID", "");
				// A logged-in user gets the sign-out confirmation; with no saved USERID, the login
				// screen opens instead.
				if(!userId.equalsIgnoreCase("")){
					employeeName=sharedPrefererences.getString("EMPLOYEENAME", "");
					emailId=sharedPrefererences.getString("EMAILID", "");
					roleName=sharedPrefererences.getString("ROLENAME", "");
					companyId=sharedPrefererences.getString("COMPANYID", "");
					locationCount=sharedPrefererences.getString("LOCATIONCOUNT", "");
					selectedLocationCount=sharedPrefererences.getString("SELECTEDLOCATIONCOUNT", "");
					appId=sharedPrefererences.getString("APPID", "");
					newRoleName=sharedPrefererences.getString("NEWROLENAME", "");
					isDriver=sharedPrefererences.getString("ISDRIVER", "");
					AppState.getInstance();
					AppState.userId=userId;
					AppState.emailId=emailId;
					String employee=employeeName;
					AppState.roleName=roleName;
					AppState.companyId=companyId;
					AppState.locationCount=locationCount;
					AppState.appId=appId;
					AppState.selectedLocationCount=selectedLocationCount;
					AppState.newRoleName=newRoleName;
					AppState.isDriver=isDriver;
					System.out.println("UserID in INTENTDISPLAY " + userId);
					showSignoutDialog(AlertActivity.this);
				} else {
					Intent intent = new Intent(getApplicationContext(),MunchEmOwnerLogin.class);
					startActivity(intent);
				}		
			}
		});	
		alertDialog.show(); 
	}

    /**
     * Shows Dialog For Signout 
     * @param activity the activity that shows the dialog
     */
	public static void showSignoutDialog(AlertActivity activity) {

		// Both buttons hand this activity to their listeners, and the dialog cannot be dismissed
		// without choosing YES or NO.
		AlertDialog.Builder deleteDialog = new AlertDialog.Builder(activity);
		deleteDialog.setTitle("Confirm Signout...");
		deleteDialog.setCancelable(false);
		deleteDialog.setMessage("Are you sure you want to Signout?");
		deleteDialog.setPositiveButton("YES",new LogoutClickListener(activity));

		deleteDialog.setNegativeButton("NO",new LocationDialogClickListener(activity));
		deleteDialog.show();
	}
}
