/*
 * Shows one web page in a WebView, chosen by the "AboutURL" intent extra. "LearnMore" loads the
 * address from ServiceUrl.of and sets the header, "twitter" loads a fixed Twitter page, and any
 * other value falls back to a fixed Facebook page. loadPage installs a client that toasts on load
 * errors and then starts the load. The back image and the back key both close the screen and hide
 * the soft keyboard.
 */
package zenriMex.MunchEm.DeliverEm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;

@SuppressLint("NewApi")
public class AboutWebview extends Activity {
	public WebView webView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.aboutwebview);
		
		String urltype=getIntent().getStringExtra("AboutURL");
		String urladd="";
		
		ImageView backbtn=(ImageView)findViewById(R.id.tbackbtn);
		webView=(WebView)findViewById(R.id.About);
		TextView cuur_frag=(TextView)findViewById(R.id.Header);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// urltype must be non-null here, and the comparison ignores case, so "learnmore" also
		// matches; only this branch sets the header text.
		if(urltype.equalsIgnoreCase("LearnMore"))
		{
			urladd=ServiceUrl.of("http://www.courier-app.example/");
			cuur_frag.setText("DeliverEm");
		}
		
		else if(urltype.equalsIgnoreCase("twitter")){
			urladd="https://twitter.com/sampleapp";
		}
		
		else{
			urladd="https://www.facebook.com/SampleApp";
		}
		
		loadPage(urladd);
		
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the keyboard can still be hidden
				// afterwards through the WebView's window token.
				AboutWebview.this.finish();
				InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
				
			}
		});
	}

	public final void loadPage(final String urladd) {
		// Each call replaces any earlier WebViewClient, so only the newest client's error toast is
		// active.
		webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
            	
            	// The same toast is shown for every load error reported through this callback,
            	// whatever errorCode says.
            	Toast.makeText(AboutWebview.this, "The Requested Page Does Not Exist",Toast.LENGTH_LONG).show();
            	super.onReceivedError(view, errorCode, description, failingUrl);
            }
        

        });
		webView.getSettings().setJavaScriptEnabled(true);
		 webView.loadUrl(""+urladd);
		
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
		finish();
	}
}
