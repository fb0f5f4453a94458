/*
 * Shows the about screen. It fills the header with a fixed title and the version line with the
 * installed package's versionName. Both the on-screen back image and the system back key send the
 * user to DeliverEm_Home.
 */
package zenriMex.MunchEm.DeliverEm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MunchEm.activities.DeliverEm_Home;

@SuppressLint("NewApi")
public class AboutDeliverEm extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_deliverem);

		ImageView backbtn = (ImageView) findViewById(R.id.tbackbtn);
		TextView cuur_frag = (TextView)findViewById(R.id.Header);
		TextView versionNutext=(TextView)findViewById(R.id.VersionName);


		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		String version = "";
		// If the package lookup throws, version keeps its empty default and the label reads just
		// "Version: ".
		try {
			info = manager.getPackageInfo(AboutDeliverEm.this.getPackageName(), 0);
			version = info.versionName;
		}catch (Exception e1) {
		}	

		versionNutext.setText("Version: "+version);
		cuur_frag.setText("DeliverEm");
		cuur_frag.setTextColor(Color.WHITE);

		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AboutDeliverEm.this,DeliverEm_Home.class);
				startActivity(i);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed(), which finishes this activity, so back both closes
		// the about screen and opens DeliverEm_Home.
		Intent i = new Intent(this, DeliverEm_Home.class);
		startActivity(i);
	}

}
