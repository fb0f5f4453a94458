package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import b.k.a.d_2;

import zenriMex.MunchEm.DeliverEm.AboutWebview;
import zenriMex.MunchEm.DeliverEm.R;

public class AboutFragment extends d_2  {
	  /**
	   * Shared by both icons, so a tap on either one blocks the other for 2 seconds.
	   */
	  public long lastClickTime = 0l;
	

//                      Fragment Lifecycle
	@Override
	public void K(Bundle savedInstanceState) {
		super.K(savedInstanceState);
		if (g != null) {

			// Values are read and then thrown away, so arguments have no effect here.
			g.getString("param1");
			g.getString("param2");
		}

	}
	@Override
	public void Q() {

		F = true;
	}
	@Override
	public void H(Context context) {
		super.H(context);
	}
	// --------------------Fragment life cycle methods end here----------
	@Override
	public View N(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout to be displayed in the dashboard container
		View restaurantAboutView = (View) inflater.inflate(
				R.layout.about_deliverem, container, false);
		
		Toolbar tb = (Toolbar) i().findViewById(R.id.toolbar);	
		TextView tv = (TextView) tb.findViewById(R.id.Title);
		tv.setText("DeliverEm");
		
		TextView versionLabel = (TextView) restaurantAboutView.findViewById(R.id.VersionName);
		ImageView facebookImageView = (ImageView) restaurantAboutView.findViewById(R.id.facebook);
		ImageView tweetImageView = (ImageView) restaurantAboutView.findViewById(R.id.tweet);
		
		String versionName = "";
		Activity ai = i();
		PackageManager pm = ai.getPackageManager();
		// On any lookup failure the label shows just "Version: ".
		try {
			PackageInfo info = pm.getPackageInfo(
					ai.getPackageName(), 0);
			 versionName = info.versionName;
			 } catch (Exception e) {
			 }
		
		versionLabel.setText("Version: "+versionName);
		

		facebookImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Ignores repeat taps within 2000 ms of the last accepted one, so several web
				 // views do not stack.
				 if (SystemClock.elapsedRealtime() - lastClickTime < 2000l) {
						return;
					}
					lastClickTime = SystemClock.elapsedRealtime();
				
				Intent i = new Intent(AboutFragment.this.i(),AboutWebview.class);
				i.putExtra("AboutURL", "facebook");
				AboutFragment.this.r0(i);
				
			}
		});

		tweetImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 if (SystemClock.elapsedRealtime() - lastClickTime < 2000l) {
						return;
					}
					lastClickTime = SystemClock.elapsedRealtime();
				 
				Intent i = new Intent(AboutFragment.this.i(),AboutWebview.class);
				// AboutWebview chooses its page from this key; it must match the value it expects.
				i.putExtra("AboutURL", "twitter");
				AboutFragment.this.r0(i);	
			}
		});
		return restaurantAboutView;
	}


}
