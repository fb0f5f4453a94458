/*
 * Shows a web page in a WebView, chosen from the intent extras. When ZoneId is literally "ZoneId",
 * a Driver of "YES" loads an earnings page for LocationId and any other non-null Driver loads a
 * statements page. Any other non-empty zone id sets the header and loads the availability page for
 * that zone. loadPage installs a WebViewClient that shows a toast on load errors, then loads the
 * URL.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SeeStatements extends Activity {
	public String Locationid,zoneId;
	public WebView myWebViewP;
	 
	/**
	 * The client must be set before loadUrl so that its error callback applies to this load.
	 */
	public final void loadPage(String url){
		myWebViewP.setWebViewClient(new WebViewClient(){
	    	   
	    	   @Override
	    	public void onPageFinished(WebView view, String url) {
	    		super.onPageFinished(view, url);
	    	}
	    	   @Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		super.onPageStarted(view, url, favicon);
	    	}
	    	   @Override
	    	   public void onReceivedError(WebView view, int errorCode,  
                           String description, String failingUrl) {
	    		   
	    		   // This message appears for every load error the WebView reports, whatever the
	    		   // cause.
	    		   Toast.makeText(SeeStatements.this, "The Requested Page Does Not Exist", Toast.LENGTH_LONG).show();
	    		     super.onReceivedError(view, errorCode, description, failingUrl);
	    	   }
	       });
	       myWebViewP.getSettings().setJavaScriptEnabled(true);
	    		myWebViewP.loadUrl(url);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.seestatements);
		Intent i=getIntent();
		Locationid=i.getStringExtra("LocationId");
		zoneId=i.getStringExtra("ZoneId");
		String Driver=i.getStringExtra("Driver");
		
		System.out.println("LocationId"+Locationid);
		myWebViewP = (WebView) findViewById(R.id.Statements);
	    WebSettings settingsP = myWebViewP.getSettings();
	    settingsP.setJavaScriptEnabled(true);
	  
		settingsP.setDomStorageEnabled(true);
		
		ImageView backbtn=(ImageView)findViewById(R.id.tbackbtn);
		TextView head=(TextView)findViewById(R.id.Header);
		
	
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// A null or empty zone id, or a null Driver in the "ZoneId" case, loads no page and leaves
		// the WebView blank.
		if(zoneId!=null){
			if(!zoneId.equalsIgnoreCase("")){
				if(zoneId.equalsIgnoreCase("ZoneId")){
					if(Driver==null){
						
					}else{
						if(Driver.equalsIgnoreCase("YES")){
							// LocationId is URI-encoded here, while the statements URL below
							// appends it as it is.
							loadPage(ServiceUrl.of("https://www.portal.example/MyEarnings.aspx?userid=" + Uri.encode(Locationid)+""));
						}else{
							loadPage(ServiceUrl.of("https://www.billing.example/statements.aspx?CID=" + Locationid+""));
						}
					}		
				}
				else{
					
					head.setText("Driver Availability");
					loadPage(ServiceUrl.of("http://www.portal.example/Admin/DriverAvailabilityTimings.aspx?ZoneId=" + zoneId+""));	

				}
			}
		}
	}
	
	
}
