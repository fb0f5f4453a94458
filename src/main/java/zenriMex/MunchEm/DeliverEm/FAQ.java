/*
 * Shows the bundled FAQ.html page in a WebView and closes when either the back image or the back
 * key is pressed.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

public class FAQ extends Activity {
	@Override
	public void onBackPressed() {
	super.onBackPressed();
	finish();
        }
    
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faqview);
		ImageView backbtn=(ImageView)findViewById(R.id.tbackbtn);
		
		WebView FAQ_text=(WebView)findViewById(R.id.FAQs);
		// The android_asset scheme reads the page from the APK's assets folder, so no network is
		// needed to show it.
		String html="file:///android_asset/FAQ.html";
		FAQ_text.loadUrl(html);
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		 });
		
	} 
}
