/*
 * A feedback form that checks the name and feedback fields are filled. It then builds an XML email
 * request from all three fields and posts it with Apache HttpClient from inside the click handler.
 * A response whose status line is exactly a 200 thanks the user and closes the screen; anything
 * else asks them to try again. The dispatchTouchEvent override hides the keyboard when a touch
 * ends outside the focused text field.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class FeedBackClass extends Activity {

	/**
	 * The event is dispatched first so child views still receive it. The hit test then uses
	 * whichever view holds focus after dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    View v = getCurrentFocus();
	    boolean ret = super.dispatchTouchEvent(event);
	    if (v instanceof EditText) {
	        View w = getCurrentFocus();
	        int scrcoords[] = new int[2];
	        w.getLocationOnScreen(scrcoords);
	        // Raw screen coordinates are turned into the field's parent coordinates. For a field
	        // with left 20 drawn at screen x 50, a tap at raw x 300 gives 300 + 20 - 50 = 270. If
	        // the field's right edge is 220, then 270 is at or past it, so the tap counts as
	        // outside.
	        float x = event.getRawX() + w.getLeft() - scrcoords[0];
	        float y = event.getRawY() + w.getTop() - scrcoords[1];

	    if (event.getAction() == MotionEvent.ACTION_UP
	    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ){ 
	    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	    }
	    }
	    return ret;
	}

	    /**
	     * Called when the activity is first created.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.feedback);
	        ImageView backbtn=(ImageView)findViewById(R.id.tbackbtn);
	         final EditText name=(EditText)findViewById(R.id.Name);
	         final EditText emailid=(EditText)findViewById(R.id.Email);
	         final EditText feedback=(EditText)findViewById(R.id.Feedbacktext);
	         Button submit=(Button)findViewById(R.id.Submit);
	         backbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			 });
	
	         submit.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				 
				 // Checks run in order, so an empty name is reported before an empty feedback
				 // text. The email field is never checked and may be empty.
				 if (name.getText().toString().length()==0)
				 {
					 name.setError(Html.fromHtml("<font color='red'>Pelase Enter Your Name</font>"));
				 }
				 
				 else if (feedback.getText().toString().length()==0)
				 {
					 feedback.setError(Html.fromHtml("<font color='red'>Please Enter FeebBack Text</font>"));
				 }
				 
				 else if (name.getText().toString().length()!=0 && feedback.getText().toString().length()!=0)
				 {
				
					 
				// user input is escaped so it cannot break the request XML
				String myxml ="<EmailServiceRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
				 		+"<Email>"
				 		+"<AttachmentId>00000000-0000-0000-0000-000000000000</AttachmentId>"
				 		+"<Body>"+TextUtils.htmlEncode(name.getText().toString()+"  "+emailid.getText().toString()+"  "+feedback.getText().toString())+"</Body>"
				    	+"<FromEmail>info@shop.example</FromEmail>"
				    	+"<NoteId>00000000-0000-0000-0000-000000000000</NoteId>"
				    	+"<Subject>FeedBack!</Subject>"
				    	+"<ToEmail>support@shop.example</ToEmail>"
				    	+"</Email>"
				    	+"</EmailServiceRequest>";
				    
				    
				 HttpClient httpclient = new DefaultHttpClient(); 
				 String url=ServiceUrl.of("https://services.example/Services/EmailService.svc/json/SendEmail?APIKEY=YOUR_API_KEY");
				 HttpPost httppost = new HttpPost(url);
			 	 Log.i("WCFS",httppost.toString());
			 	 StringEntity se=null;
				  
				try {
					se = new StringEntity(myxml, HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				  se.setContentType("text/xml/html");
				  
				  // The header declares UTF-8, matching the charset the entity was encoded with
				  // above.
				  httppost.setHeader(HTTP.CONTENT_TYPE,"application/xml;charset=UTF-8");
				  httppost.setEntity(se);
				  
				  HttpResponse httpresponse = null;
				try {
					// The call blocks the click handler until the server answers or the connection
					// fails. On failure httpresponse stays null.
					httpresponse = httpclient.execute(httppost);
				
				Log.i("WCFS", httpresponse.getStatusLine().toString());
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}		
				// Runs on both paths, because the exceptions above are caught, so the client's
				// connections are released either way.
				httpclient.getConnectionManager().shutdown();
			
				// The whole status line text is compared, so "HTTP/1.1 201 Created" or "HTTP/1.0
				// 200 OK" is treated as a failure. The null check covers the case where execute
				// threw.
				if (httpresponse != null && httpresponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
				{
					Toast.makeText(getApplicationContext(), "Thanks for taking the time to help us improve!", Toast.LENGTH_SHORT).show();
					 finish();
				}
				else {
					Toast.makeText(getApplicationContext(), "Please Try again!", Toast.LENGTH_SHORT).show();
					 
				}
			
				 } 
		}});
	       
	        
			
		     }
}
