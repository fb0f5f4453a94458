/*
 * Gathers a support request (name, email and feedback text, plus an optional image) and posts it
 * to an email web service as an XML document. When the screen is created, it records the app
 * version, device brand and model, OS release and GPS state. The camera or gallery result is
 * turned into PNG bytes, and the Base64 form is stored in imageBase64, which SendFeedbackTask
 * later reads. On Submit, the fields are checked in order, then the task shows a progress dialog
 * and posts on a background thread. It sets uploadStatus, which onPostExecute reads to pick a
 * toast and decide whether to return home.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DebugLog;

import app.ui.ImageSourceDialogListener;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class SupportClass extends Activity {
	public EditText nameField,emailField,feedbackField;
	public TextView imagePathView;
	/**
	 * Stays 0 until a send finishes, then becomes 1 for success or 2 for any other outcome, so
	 * onPostExecute shows no toast while it is 0.
	 */
	public int uploadStatus;
	/**
	 * Set once in onCreate to "On" or "Off" and sent in the message body as it stands.
	 */
	public String gpsStatus = null;
	public String appVersion = null;
	public String deviceBrand, deviceModel;
	public String osVersion;
	public ProgressDialog progressDialog;
	/**
	 * Both stay null until an image result is handled, and each later result replaces them, so the
	 * most recent image is the one sent.
	 */
	public byte[] imageBytes;
	public String imageBase64;
	public static final int DEFAULT_CODE=0;
	/**
	 * Request code for the camera capture; the gallery request uses the literal 2, and
	 * onActivityResult tells the two apart by these values.
	 */
	public int RESULT_LOAD_IMAGE = 100;

	/**
	 * Swallows the close failure so it cannot replace the bitmap or null that the caller is about
	 * to return.
	 */
	private static void closeQuietly(FileInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Opens the file twice, first to read the bounds and then to decode with a subsample factor.
	 * It returns null if the file cannot be opened, and also when BitmapFactory cannot decode the
	 * stream.
	 */
	public final Bitmap decodeSampledBitmap(File src) {
		try {
			// read only the image bounds first
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream boundsIn = new FileInputStream(src);
			BitmapFactory.decodeStream(boundsIn, null, o);
			closeQuietly(boundsIn);

			// Minimum edge kept after scaling; a 139x139 image halves to 69, which is below 70, so
			// scale stays 1 and it decodes at full size.
			final int REQUIRED_SIZE = 70;

			int scale = 1;

			// Each pass halves both dimensions and doubles scale, stopping once either half
			// would drop below 70. A 1000x800 image goes 500x400, 250x200, 125x100, then stops, so
			// scale is 8.
			while (o.outWidth / 2 >= REQUIRED_SIZE
					&& o.outHeight / 2 >= REQUIRED_SIZE) {
				o.outWidth /= 2;

				o.outHeight /= 2;

				scale *= 2;

			}
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The decoder reads every scale-th pixel in each direction, so 1000x800 with scale 8
			// yields about 125x100.
			o2.inSampleSize = scale;

			FileInputStream imageIn = new FileInputStream(src);
			Bitmap decoded = BitmapFactory.decodeStream(imageIn, null,
					o2);
			closeQuietly(imageIn);
			return decoded;

		} catch (FileNotFoundException e) {
			Log.w("SupportClass", "Cannot open image file", e);
		}
		return null;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the file path is the last row of the external image table, and its size
		// is printed in KB (2048 bytes gives 2.0). The PNG bytes come from the Bitmap in the
		// result's "data" extra.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath,
					null, null, null);
			int column_index_data = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);		
			cursor.moveToLast();
			String imageFilePath = cursor.getString(column_index_data);
			File filepath = new File(imageFilePath);
			double length = filepath.length() / 1024.0;
			System.out.println("Length:" + length);		
			Bitmap yourSelectedImage = (Bitmap) data.getExtras().get("data");
			decodeSampledBitmap(filepath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    // PNG is lossless, so Android ignores the quality value 75 for this format.
		    yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 75, baos);
			imageBytes = baos.toByteArray();

			imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

			}
	
		// Gallery result: the content URI is resolved to a file path through the DATA column; a
		// null URI or null path returns early and keeps any earlier image.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				double length;
				if (selectedImage != null) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String imageFilePath = cursor.getString(columnIndex);
					if (imageFilePath == null) {
						cursor.close();
						return;
					}
					Log.v("imageFilePath", imageFilePath);
					// Keeps only the text after the last slash, so "/sdcard/DCIM/a.jpg" shows as
					// "a.jpg"; with no slash, lastIndexOf gives -1 and the whole path is kept.
					String imgFilePath = imageFilePath.substring(imageFilePath
							.lastIndexOf("/") + 1, imageFilePath.length());
					// This label text is sent as the NewAttachment value, HTML-encoded.
					imagePathView.setText(imgFilePath);
					File filepath = new File(imageFilePath);
					Bitmap scaledBitmap = decodeSampledBitmap(filepath);
					length = filepath.length();
					cursor.close();			    	
		            ByteArrayOutputStream baos = new ByteArrayOutputStream();
		            // If decoding fails, the label already shows the new name but imageBase64
		            // keeps its previous value.
		            if (scaledBitmap == null) {
		            	return;
		            }
		            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
		    		imageBytes = baos.toByteArray();
		    		
		               imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		              	
		               
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Starts the home screen without calling super, so this activity is not finished by the
		// back key.
		Intent i=new Intent(getApplicationContext(),DeliverEm_Home.class);
		startActivity(i);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Handles the items of R.menu.empimg, which onCreateContextMenu inflates for the
		// Screenshot button.
		switch (item.getItemId()) {
		case R.id.camera:
			// camera stuff
			Intent cameraIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// Same request codes as the image-source dialog: RESULT_LOAD_IMAGE for the camera, 2
			// for the gallery.
			startActivityForResult(cameraIntent, RESULT_LOAD_IMAGE);
			return true;
		case R.id.gallery:
			// gallery stuff

			Intent occasionIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
			occasionIntent.setType("image/*");
			occasionIntent.putExtra("return-data", true);
			startActivityForResult(occasionIntent, 2);

			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MunchemTheme);
		setContentView(R.layout.support);
		 ImageView backButton = (ImageView) findViewById(R.id.tbackbtn);
		nameField=(EditText)findViewById(R.id.Name);
		emailField=(EditText)findViewById(R.id.Email);
		feedbackField=(EditText)findViewById(R.id.Feedbacktext);
		imagePathView=(TextView)findViewById(R.id.imagePath);
		TextView viewTitle=(TextView)findViewById(R.id.textView1);
		
		// appVersion stays null if the package lookup throws, and the message body then carries
		// that value.
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					this.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e) {

		}

		deviceBrand = android.os.Build.BRAND;
		deviceModel = android.os.Build.MODEL;
		osVersion = android.os.Build.VERSION.RELEASE;

		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Read once here; a GPS change after the screen opens is not reflected in the request.
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGPSEnabled) {
			gpsStatus = "On";
		} else {
			gpsStatus = "Off";
		}
		Button btnScreenshot=(Button)findViewById(R.id.Screenshot);
		// A long press on the button opens the context menu, and a tap opens the dialog below;
		// both lead to the same camera or gallery requests.
		registerForContextMenu(btnScreenshot);
		btnScreenshot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Order matters, since ImageSourceDialogListener receives both this array and the
				 // index of the tapped item.
				 final CharSequence[] items = { "Take Photo", "Choose from Library",
	            "Cancel" };

		    	AlertDialog.Builder builder = new AlertDialog.Builder(SupportClass.this);
		    	builder.setTitle("Add Photo!");
		    	builder.setItems(items, new ImageSourceDialogListener(SupportClass.this,items));
		    	
		    	builder.show();
		    	
			}
		});
		Button btnSubmit=(Button)findViewById(R.id.Submit);
		
		backButton.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View v) {
						Intent i=new Intent(getApplicationContext(),DeliverEm_Home.class);
						startActivity(i);
						
					}
				});
		
		btnSubmit.setOnClickListener(new OnClickListener() {

			

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first field whose length equals DEFAULT_CODE
				// (0), so each tap flags at most one field.
				if(DebugLog.textLength(nameField)==DEFAULT_CODE)
				{
					nameField.setError(Html.fromHtml("<font color='red'>Pelase Enter Your Name</font>"));
				}
				else if(DebugLog.textLength(emailField)==DEFAULT_CODE)
				{
					emailField.setError(Html.fromHtml("<font color='red'>Pelase Enter Email</font>"));
				}
				else if(DebugLog.textLength(feedbackField)==DEFAULT_CODE)
				{
					feedbackField.setError(Html.fromHtml("<font color='red'>Please Enter Support Text</font>"));
				}
				else
				{
					if (DebugLog.textLength(nameField)!=DEFAULT_CODE && DebugLog.textLength(emailField)!=DEFAULT_CODE && DebugLog.textLength(feedbackField)!=DEFAULT_CODE) {

						// A new non-cancelable dialog is made for each submit; the task shows it
						// in onPreExecute and dismisses it in onPostExecute.
						progressDialog = new ProgressDialog(SupportClass.this);
						progressDialog.setMessage("Loading..");
						progressDialog.setCancelable(false);
						new SendFeedbackTask().execute();	
					}

				}
				
				
				
			}
		});
	}
	/**
	 * Inner class, so it reads the form fields, imageBase64 and device info of the enclosing
	 * activity and writes uploadStatus back for onPostExecute.
	 */
	public class SendFeedbackTask extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... params) {
			// Labelled lines joined with HTML line breaks, with the free feedback text last.
			String message = "<Body>Name:"
				+ nameField.getText().toString() + "<br></br>Email:"
				+ emailField.getText().toString()
				+ "<br></br>OrderEm Version:"
				+ appVersion
				+ "<br></br>Devicename:"
				+ deviceBrand
				+ " "
				+ deviceModel
				
				+ "<br></br>Device Version:"
				+ osVersion
				+ "<br></br>GPS:"
				+ gpsStatus
				+ "<br></br><br></br>"
				+ feedbackField.getText().toString()
				+ "</Body>";
		// Newlines become spaces, then ampersands and angle brackets are escaped. This keeps the HTML-style body
		// as text inside the XML Body element instead of letting it become nested XML elements.
		message = message.replaceAll("\n", " ");
		message = message.replaceAll("&", "&amp;");
		message = message.replaceAll("<", "&lt;");
		message = message.replaceAll(">", "&gt;");
				
				// imageBase64 is inserted as the Attachment content, and the Body holds the
				// escaped message built above.
				String myxml = "<EmailServiceRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Email><Attachment>"
						+ imageBase64
						+ "</Attachment><AttachmentId>00000000-0000-0000-0000-000000000000</AttachmentId><AttachmentType>"
						+ (String) null
				        + "</AttachmentType><Body>"
						+ message
						+ "</Body><FromEmail>info@company.example</FromEmail><NewAttachment>"
						+ TextUtils.htmlEncode(imagePathView.getText().toString())
						+ "</NewAttachment><NoteId>00000000-0000-0000-0000-000000000000</NoteId><Subject>Support</Subject><ToEmail>support@company.example</ToEmail></Email></EmailServiceRequest>";
		        
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						ServiceUrl.of("https://www.service.example/Services/EmailService.svc/json/SendEmail?APIKEY=YOUR_API_KEY"));

				StringEntity se = null;
				System.out.println("myxml "+myxml);
				// the query string carries the API key, so only the method and path are logged
				Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
				{
					try {
						// UTF-8 is a charset every Java runtime must support, so this constructor
						// does not throw here and se is set.
						se = new StringEntity(myxml, HTTP.UTF_8);
					} 
					catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
					se.setContentType("text/xml/html");

					httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
					httppost.setEntity(se);
				}
				HttpResponse httpResponse = null;
				try {
					httpResponse = httpclient.execute(httppost);
					Log.i("WCFS", httpResponse.getStatusLine().toString());
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Success needs the exact status line text, so an HTTP/1.0 reply or a different
				// reason phrase counts as failure (2), as does a null response after an exception.
				if (httpResponse != null && httpResponse.getStatusLine().toString()
						.equals("HTTP/1.1 200 OK")) {
					uploadStatus=1;
				} else {
					uploadStatus=2;
				}
				// Runs after every attempt, success or failure, and releases the client's
				// connections.
				httpclient.getConnectionManager().shutdown();
				return null;
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before doInBackground, so the dialog is visible for the
				// whole request.
				progressDialog.show();
			}

			@Override
			public void onPostExecute(Void result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				// On success it thanks the user and opens the home screen; on failure it only
				// shows a retry toast, so the user stays on this form with their input still
				// there.
				if(uploadStatus==1)
				{
					Toast.makeText(getApplicationContext(), "Thanks for taking the time to help us improve!", Toast.LENGTH_LONG).show();
					Intent i=new Intent(getApplicationContext(),DeliverEm_Home.class);
					startActivity(i);
				}
				else if(uploadStatus==2)
				{
					Toast.makeText(getApplicationContext(), "Please Try again!", Toast.LENGTH_LONG).show();
				}
			}
		}






			
			/**
			 * Builds the menu whose camera and gallery items onContextItemSelected handles, with a
			 * header title above them.
			 */
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				super.onCreateContextMenu(menu, v, menuInfo);
				MenuInflater inflater =getMenuInflater();
				inflater.inflate(R.menu.empimg, menu);
				menu.setHeaderTitle("Upload from ");

			}
			

		}
