/*
 * An activity that serves as a crash screen and routes the user back into the app. onCreate
 * installs a process-wide uncaught-exception handler that relaunches this same activity with the
 * stack trace and exception class in its extras, then ends the process. The relaunched instance
 * prints those extras, the app version and the device model to standard output. Both the back key
 * and the on-screen back image read the saved login from the "OwnerLogin" preferences. If a user
 * ID is stored they copy the session into AppState and open the home screen; otherwise they open
 * the login screen.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.AppState;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionClass extends Activity {

	/**
	 * Both exception fields come from the launching intent's extras. The session fields below are
	 * filled from preferences just before they are copied into AppState.
	 */
	public String exceptionName;
	public String exceptionClassName;
	public String userId;
	public String roleName;
	public String emailId;
	public String employeeName;
	public String companyId;
	public String locationCount;
	public String selectedLocationCount;
	public String newRoleName;
	public String appId;
	public String isDriver;
	/**
	 * super.onBackPressed() runs first and finishes this crash screen, so the screen it opens next
	 * does not sit on top of it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
			SharedPreferences ownerLoginDetails = getSharedPreferences("OwnerLogin", MODE_PRIVATE);
			userId = ownerLoginDetails.getString("USERID", "");
			// getString returns the default "" when no USERID is stored, so an empty value means
			// nobody is logged in and the login screen is shown instead.
			if (!userId.equalsIgnoreCase(""))
			{
				employeeName = ownerLoginDetails.getString("EMPLOYEENAME", "");
				emailId = ownerLoginDetails.getString("EMAILID", "");
				roleName = ownerLoginDetails.getString("ROLENAME","");
				companyId = ownerLoginDetails.getString("COMPANYID", "");
				locationCount = ownerLoginDetails.getString("LOCATIONCOUNT","");
				selectedLocationCount = ownerLoginDetails.getString("SELECTEDLOCATIONCOUNT","");
				newRoleName = ownerLoginDetails.getString("NEWROLENAME","");
				isDriver = ownerLoginDetails.getString("ISDRIVER", "");
				appId = ownerLoginDetails.getString("APPID", "");
				// The assignments come after initialize(), so any values it sets are replaced by
				// the stored session.
				AppState.initialize();
				AppState.userId = userId;
				AppState.emailId = emailId;
				AppState.roleName = this.roleName;
				AppState.companyId = companyId;
				AppState.locationCount = locationCount;
				AppState.selectedLocationCount = selectedLocationCount;
				AppState.appId = appId;
				AppState.newRoleName = newRoleName;
				AppState.isDriver = isDriver;
				Intent i = new Intent(getApplicationContext(), DeliverEm_Home.class);
				startActivity(i);
			}
			else
			{
        	    Intent i = new Intent(getApplicationContext(), MunchEmOwnerLogin.class);
        	    startActivity(i);
			}


	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Restart this screen with the stack trace when an uncaught exception occurs
	    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			// This handler replaces the default one for every thread in the process, so any later
			// uncaught exception is routed here for as long as the process lives.
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e("LOG_TAG", "OMG! Uncaught Exception!");
				System.out.println("EXCEPTION RAISED EXCEPTION CLASS");
				ex.printStackTrace();
				// The intent targets this same class, so the next instance of the crash screen
				// receives the details of the new failure.
				Intent crashIntent = new Intent(ExceptionClass.this, ExceptionClass.class);
				StringWriter writer = new StringWriter();
				ex.printStackTrace(new PrintWriter(writer));
				crashIntent.putExtra("STACK_TRACE", writer.toString());
				// Class.toString() prefixes "class ", so a NullPointerException is stored as
				// "class java.lang.NullPointerException".
				crashIntent.putExtra("EXCEPTION_NAME", ex.getClass().toString());
				startActivity(crashIntent);
				// Status 2 ends the failing process right after the relaunch is requested, so the
				// broken state does not keep running.
				System.exit(2);
			}
		});
	    setContentView(R.layout.exception_layout);
	    System.out.println("INSIDE Exception class");

	    // permitAll lifts every StrictMode thread check for the main thread from this point on.
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
               .permitAll().build();
		StrictMode.setThreadPolicy(policy);
	    // Get the Intent stack trace string...
	    Intent intent = getIntent();
	    String stackTrace = intent.getStringExtra("STACK_TRACE");

	   
	    exceptionName=intent.getStringExtra("EXCEPTION_NAME");
	    // The handler above never puts EXCEPTION_CLASSNAME, so this is null when the screen was
	    // launched by that handler.
	    exceptionClassName=intent.getStringExtra("EXCEPTION_CLASSNAME");
	    System.out.println("STACK_TRACE "+intent.getStringExtra("STACK_TRACE"));
	    System.out.println("EXCEPTION_NAME "+exceptionName);
	    System.out.println("EXCEPTION_CLASSNAME "+exceptionClassName);
	    
	   PackageManager packageManager = getPackageManager();
	   String packName=getPackageName();
	   String vName = "";
	   
	       
		// If the package lookup throws, vName keeps its empty default and the screen still opens.
		try {
			PackageInfo pInfo = packageManager.getPackageInfo(packName, 0);
		    vName = pInfo.versionName;
		} catch (Exception e1) {
			
		}
	   System.out.println("VNAME "+vName);
	   
	   System.out.println("android.os.Build.VERSION"+android.os.Build.VERSION.RELEASE);
	   System.out.println("MODEL"+android.os.Build.MODEL);
	    
	    String model=android.os.Build.MODEL;
	    // The two emulator model strings are shortened to labels, and a real device keeps its
	    // reported model name.
	    if (model.equalsIgnoreCase("Full Android on Emulator"))
	    {
	    	model="EMULATOR";
	    }
	    else if (model.equalsIgnoreCase("google_sdk"))
	    {
	    	model="DEBUG_EMULATOR";
	    }

	    RelativeLayout ourTitle=(RelativeLayout) findViewById(R.id.title);
	    ImageView backbtn=(ImageView)findViewById(R.id.tbackbtn);
	    
	  
			// Repeats the onBackPressed routing but never finishes this activity, so the crash
			// screen stays in the back stack under the new screen.
			backbtn.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					SharedPreferences ownerLoginDetails = getSharedPreferences("OwnerLogin", MODE_PRIVATE);
					userId = ownerLoginDetails.getString("USERID", "");
					if (!userId.equalsIgnoreCase(""))
					{
						employeeName = ownerLoginDetails.getString("EMPLOYEENAME", "");
						emailId = ownerLoginDetails.getString("EMAILID", "");
						roleName = ownerLoginDetails.getString("ROLENAME","");
						companyId = ownerLoginDetails.getString("COMPANYID", "");
						locationCount = ownerLoginDetails.getString("LOCATIONCOUNT","");
						selectedLocationCount = ownerLoginDetails.getString("SELECTEDLOCATIONCOUNT","");
						newRoleName = ownerLoginDetails.getString("NEWROLENAME","");
						isDriver = ownerLoginDetails.getString("ISDRIVER", "");
						appId = ownerLoginDetails.getString("APPID", "");
						AppState.initialize();
						AppState.userId = userId;
						AppState.emailId = emailId;
						AppState.roleName = roleName;
						AppState.companyId = companyId;
						AppState.locationCount = locationCount;
						AppState.selectedLocationCount = selectedLocationCount;
						AppState.appId = appId;
						AppState.newRoleName = newRoleName;
						AppState.isDriver = isDriver;
						Intent i = new Intent(getApplicationContext(), DeliverEm_Home.class);
						startActivity(i);
					}
					else
					{
		        	    Intent i = new Intent(getApplicationContext(), MunchEmOwnerLogin.class);
		        	    startActivity(i);
					}

									
				}
			});
		
		
		
		  
			
	}
	
}
