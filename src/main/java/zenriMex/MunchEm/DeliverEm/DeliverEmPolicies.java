package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One help page per topic, opened from the Help screen with the topic key in the
 * "DeliverEmPolicies" extra (FAQS, HowitWorks, Availability, Checkin, Myzones or Tips). Each page
 * is a bundled HTML asset shown in a WebView.
 */
public class DeliverEmPolicies extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deliverem_policies);

		ImageView backbtn = (ImageView) findViewById(R.id.tbackbtn);
		TextView header = (TextView) findViewById(R.id.Header);
		WebView page = (WebView) findViewById(R.id.PolicyView);

		String topic = getIntent().getStringExtra("DeliverEmPolicies");
		String title;
		String asset;
		if ("FAQS".equals(topic)) {
			title = "FAQs";
			asset = "FAQ.html";
		} else if ("HowitWorks".equals(topic)) {
			title = "How it Works";
			asset = "how_it_works.html";
		} else if ("Availability".equals(topic)) {
			title = "Availability";
			asset = "availability.html";
		} else if ("Checkin".equals(topic)) {
			title = "Check-in";
			asset = "checkin.html";
		} else if ("Myzones".equals(topic)) {
			title = "My Zones";
			asset = "myzones.html";
		} else {
			title = "Tips";
			asset = "tips.html";
		}
		header.setText(title);
		page.loadUrl("file:///android_asset/" + asset);

		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
