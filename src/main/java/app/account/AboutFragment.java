/*
 * Shows an about screen: it inflates a layout, sets the host activity's toolbar title, shows the
 * installed package's version name, and opens AboutWebview when one of two images is tapped. The
 * image listeners pass an "AboutURL" extra of "facebook" or "twitter". Both listeners share the
 * lastClickTime field, so a tap on either image within 2000 ms of the last accepted tap on either
 * one is ignored.
 */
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

import androidx.fragment.app.Fragment;

import zenriMex.MunchEm.DeliverEm.AboutWebview;
import zenriMex.MunchEm.DeliverEm.R;

public class AboutFragment extends Fragment  {
	  /**
	   * SystemClock.elapsedRealtime() value, in ms, of the last tap that opened the web view. It
	   * starts at 0, and both image listeners read and write it.
	   */
	  public long lastClickTime = 0l;
	

//                      Fragment Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

			// Both arguments are read and thrown away, so no argument changes what this fragment
			// shows.
			getArguments().getString("param1");
			getArguments().getString("param2");
		}

	}
	@Override
	public void onDetach() {

		super.onDetach();
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	// --------------------Fragment life cycle methods end here----------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout to be displayed in the dashboard container
		View restaurantAboutView = (View) inflater.inflate(
				R.layout.about_deliverem, container, false);
		
		// The toolbar and its Title view are looked up in the host activity, not in this
		// fragment's layout. findViewById returns null if either is missing, and the next call
		// would then throw.
		Toolbar tb = (Toolbar) getActivity().findViewById(R.id.toolbar);	
		TextView tv = (TextView) tb.findViewById(R.id.Title);
		tv.setText("DeliverEm");
		
		TextView versionLabel = (TextView) restaurantAboutView.findViewById(R.id.VersionName);
		ImageView facebookImageView = (ImageView) restaurantAboutView.findViewById(R.id.facebook);
		ImageView tweetImageView = (ImageView) restaurantAboutView.findViewById(R.id.tweet);
		
		// If the package lookup throws, this stays "" and the label reads just "Version: ".
		String versionName = "";
		Activity ai = getActivity();
		PackageManager pm = ai.getPackageManager();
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
				 // Debounce: if the last accepted tap was at 10000 ms, a tap at 11500 gives 1500 <
				 // 2000 and is dropped, while a tap at 12100 passes.
				 if (SystemClock.elapsedRealtime() - lastClickTime < 2000l) {
						return;
					}
					// The time is stored before the activity starts, so a quick second tap is
					// dropped even while the first launch is still under way.
					lastClickTime = SystemClock.elapsedRealtime();
				
				Intent i = new Intent(AboutFragment.this.getActivity(),AboutWebview.class);
				i.putExtra("AboutURL", "facebook");
				AboutFragment.this.startActivity(i);
				
			}
		});

		tweetImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 if (SystemClock.elapsedRealtime() - lastClickTime < 2000l) {
						return;
					}
					lastClickTime = SystemClock.elapsedRealtime();
				 
				Intent i = new Intent(AboutFragment.this.getActivity(),AboutWebview.class);
				i.putExtra("AboutURL", "twitter");
				AboutFragment.this.startActivity(i);	
			}
		});
		return restaurantAboutView;
	}


}
