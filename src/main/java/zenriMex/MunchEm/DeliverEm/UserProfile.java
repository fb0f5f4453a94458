/*
 * Shows and edits one user's profile. onCreate reads a user id from the launching intent and posts
 * an XML GetUserRequest to a user service. It copies the last parsed entry under UserProfileList
 * (or under UserProfileListWithLookup when a UserProfileList is empty) into the form and header
 * views. Tapping the photo opens a menu that launches the camera (request 1888) or a content
 * picker (request 1); onActivityResult stores the chosen image as PNG bytes and Base64 and sets
 * imageChanged. Save validates the form, then UpdateProfileTask posts an UpdateUserRequest off the
 * UI thread carrying either the new image or the one loaded with the profile, and reports the
 * outcome by toast.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DebugLog;

import app.ui.AppState;
import app.ui.XmlParser;
import app.core.util.NetworkSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All state lives in public fields that onCreate, onActivityResult, the Save handler and
 * UpdateProfileTask read and write, so the order of those calls decides what gets sent.
 */
public class UserProfile extends Activity {
	/**
	 * Form inputs bound once in onCreate; UpdateProfileTask reads their text when it builds the
	 * update request.
	 */
	public EditText emailField, firstNameField, lastNameField, addressLine1Field,
			addressLine2Field, zipField, affiliateField, phoneField;
	public Spinner stateSpinner, salutationSpinner;
	/**
	 * Filled from the last entry parsed in onCreate; roleName and entityType are set only in
	 * doInBackground.
	 */
	public String firstName, lastName, email, addressLine1, addressLine2,
			state, city, zip, phoneNo, userId, roleName, entityType;
	public String salutation;
	/**
	 * Adapter position of the loaded salutation text, found with ArrayAdapter.getPosition, which
	 * gives -1 when the text is not among the spinner items.
	 */
	public int salutationIndex;
	/**
	 * Outcome of the most recent email regex check in the Save handler; the task starts only while
	 * it is true.
	 */
	public boolean emailValid;
	public LinearLayout progressLayout;
	public Button saveButton;
	/**
	 * Raw UserImage text from the profile response; empty means the profile has no image.
	 */
	public String userImageData;
	public ImageView photoView, addImageView, avatarView;
	/**
	 * imageBytes holds the PNG of a newly picked photo; savedImageBytes holds the image decoded
	 * from the profile response.
	 */
	public byte[] imageBytes, savedImageBytes;
	/**
	 * imageBase64 goes into the update when imageChanged is 1, savedImageBase64 otherwise;
	 * savedImageBase64 is "" when the profile had no image.
	 */
	public String imageBase64, savedImageBase64;
	public TextView addressIdView, nameView, emailView;
	/**
	 * 0 until onActivityResult stores a picked or captured photo, then 1; it selects which Base64
	 * string the update request carries.
	 */
	public int imageChanged = 0;
	public AutoCompleteTextView cityField;

	/**
	 * Decodes a file in two passes, sizes first and then pixels, using a power-of-two sample size
	 * that keeps both sides at or above 70 pixels when the source allows it; returns null when the
	 * file cannot be opened or read.
	 */
	public final Bitmap decodeSampledBitmap(File f) {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
			// allocates no pixels.
			o.inJustDecodeBounds = true;
			FileInputStream ins = new FileInputStream(f);
			BitmapFactory.decodeStream(ins, null, o);
			ins.close();

			// The new size we want to scale to
			final int REQUIRED_SIZE = 70;

			// Find the scale value
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// scale doubles per halving, so it stays a power of two. For example, 1000x800 halves
			// to 500x400 (2), 250x200 (4) and 125x100 (8), and stops there because 62 < 70.
			// BitmapFactory rounds inSampleSize down to a power of two, so 8 stays 8.
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			FileInputStream ins1 = new FileInputStream(f);
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			Bitmap bmp = BitmapFactory.decodeStream(ins1, null, o2);
			ins1.close();
			return bmp;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// Reached when opening or reading the file throws; FileNotFoundException is itself an
		// IOException, so both catches end here.
		return null;
	}

	/**
	 * The focus is captured before super handles the event so the check below applies only when an
	 * EditText was focused as the touch began.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Turns the raw screen point into w's parent coordinates: raw minus w's screen origin
			// gives the point inside w, and adding getLeft/getTop shifts it to the frame of
			// getLeft/getRight. Example: w at screen x 100 with left 20 and a touch at raw x 50
			// gives x = 50 + 20 - 100 = -30, which is left of 20 and so outside.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// Hide the keyboard when the touch ends outside the focused field
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w
							.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
		return ret;
	}

	/**
	 * Handles the two request codes started from onContextItemSelected: 1888 for the camera and 1
	 * for the content picker.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {

			// Takes the path from the last row of the external images table in the provider's
			// default order; that file is used only for the size printout and the decode call
			// below.
			String[] projection = { MediaColumns.DATA };
			Cursor cursor = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			cursor.moveToLast();
			String imageFilePath = cursor.getString(column_index);
			File file = new File(imageFilePath);
			double length = (double) file.length() / 1024; // Size in KB
			System.out.println("Length:" + length);
			// The image shown and stored is the bitmap in the result's "data" extra, not the file
			// found above.
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			decodeSampledBitmap(file);
			photoView.setImageBitmap(photo);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so Bitmap.compress ignores the quality value of 75 here.
			photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
			imageBytes = stream.toByteArray();
			// Base64.DEFAULT wraps lines, so the encoded text carries line breaks into the request
			// XML.
			imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
			imageChanged = 1;
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri imageUri = data.getData();
			if (null != imageUri) {
				String[] filePathColumn = { MediaColumns.DATA };
				// Resolves the picked content URI to a file path through the DATA column; a null
				// path ends handling with the photo and imageChanged left as they were.
				Cursor cursor = this.getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				String imageFilePath = cursor.getString(0);
				if (imageFilePath == null) {
					cursor.close();
					return;
				}
				Log.v("imageFilePath", imageFilePath);

				final File file = new File(imageFilePath);
				Bitmap decodedBmp = decodeSampledBitmap(file);
				file.length();
				cursor.close();
				// When decoding fails, the earlier photo and imageChanged stay unchanged.
				if (decodedBmp == null) {
					return;
				}
				photoView.setImageBitmap(decodedBmp);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				decodedBmp.compress(Bitmap.CompressFormat.PNG, 75, stream);
				imageBytes = stream.toByteArray();
				imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
				imageChanged = 1;
			}
		}
	}

	/**
	 * The request codes passed here must match the branches in onActivityResult: 1888 for the
	 * camera, 1 for the picker.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.camera:
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, 1888);
			return true;
		case R.id.gallery:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 1);
			return true;
		default:
			return super.onContextItemSelected(item);
		}

	}

	/**
	 * Binds the views, loads the profile synchronously, fills the form, and wires Save to
	 * UpdateProfileTask.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MunchemTheme);
		setContentView(R.layout.user_edit_profile);

		Intent intent = getIntent();
		Button back, userBack;
		ImageView logo;
		// The load request is built only when this extra is present.
		userId = intent.getStringExtra("UserId");

		back = (Button) findViewById(R.id.tbackbtn);
		View mainLayout = findViewById(R.id.randomViewInMainLayout);
		TextView msgtv = (TextView) findViewById(R.id.textView1);
		mainLayout.getRootView();

		msgtv.setTextColor(Color.WHITE);
		// An exception anywhere in setup is printed by the final catch, and listeners registered
		// before the failure stay active.
		try {
			userBack = (Button) findViewById(R.id.ubackbtn);
			back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					finish();
				}
			});

			logo = (ImageView) findViewById(R.id.ulogo);
			photoView = (ImageView) findViewById(R.id.imgView);
			addImageView = (ImageView) findViewById(R.id.addImage);
			// Registering for the context menu lets openContextMenu show the camera/gallery menu
			// on a plain tap as well as a long press.
			registerForContextMenu(photoView);
			photoView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openContextMenu(v);
				}
			});

			registerForContextMenu(addImageView);
			addImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openContextMenu(v);
				}
			});
			progressLayout = (LinearLayout) findViewById(R.id.progress);
			emailField = (EditText) findViewById(R.id.userEmail);
			firstNameField = (EditText) findViewById(R.id.userFirstName);
			lastNameField = (EditText) findViewById(R.id.userLastName);
			addressLine1Field = (EditText) findViewById(R.id.userLine1);
			addressLine2Field = (EditText) findViewById(R.id.userLine2);
			zipField = (EditText) findViewById(R.id.userZipCode);
			affiliateField = (EditText) findViewById(R.id.userAffiliateId);
			stateSpinner = (Spinner) findViewById(R.id.userState);
			salutationSpinner = (Spinner) findViewById(R.id.spinner1);
			cityField = (AutoCompleteTextView) findViewById(R.id.userCity);
			phoneField = (EditText) findViewById(R.id.userPhoneNo);
			addressIdView = (TextView) findViewById(R.id.addressid);
			nameView = (TextView) findViewById(R.id.textView9);
			emailView = (TextView) findViewById(R.id.textView10);
			saveButton = (Button) findViewById(R.id.userProfileSave);
			String WCFS_URL = null;
			System.out.println(userId + " null null null");
			System.out.println("USER ROLENAME " + roleName);

			// Same view as photoView (R.id.imgView), so the loaded image and any newly picked one
			// appear in the same place.
			avatarView = (ImageView) findViewById(R.id.imgView);
			TableLayout layout = (TableLayout) findViewById(R.id.frameLayout1);
			XmlParser parser = new XmlParser();
			// the profile loads on the UI thread, as the login does
			NetworkSetup.prepare();
			String myxml1 = null;

			// The id is escaped with htmlEncode so characters such as < or & cannot break the
			// request XML.
			if (userId != null) {
				myxml1 = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><UserId>"
						+ TextUtils.htmlEncode(userId) + "</UserId></GetUserRequest>";
				WCFS_URL = ServiceUrl.of("https://services.example/Services/Userservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			}

			HttpClient httpClient1 = new DefaultHttpClient();
			HttpPost httpPost1 = new HttpPost(WCFS_URL);
			// The query string carries the API key, so only method and path are logged
			Log.i("WCFS", httpPost1.getMethod() + " " + httpPost1.getURI().getPath());
			StringEntity se1 = null;

			try {
				// UTF-8 is supported on every Java platform, so this catch is not expected to run.
				se1 = new StringEntity(myxml1, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The explicit Content-Type header set next is the one sent, because HttpClient adds
			// the entity's type only when no such header is already present.
			se1.setContentType("text/xml");
			httpPost1.setHeader(HTTP.CONTENT_TYPE,
					"application/xml;charset=UTF-8");
			httpPost1.setEntity(se1);

			try {
				HttpResponse httpResponse = httpClient1.execute(httpPost1);
				Log.i("WCFS", httpResponse.getStatusLine().toString());
				HttpEntity httpEntity1 = httpResponse.getEntity();
				String myString = EntityUtils.toString(httpEntity1);

				Document doc1 = null;
				doc1 = parser.parse(myString);

				Element root = doc1.getDocumentElement();
				// Every UserProfileList element in the document gets its own pass, and each pass
				// refills the form.
				NodeList list1 = root.getElementsByTagName("UserProfileList");

				for (int j = 0; j < list1.getLength(); j++) {

					NodeList list3 = list1.item(j).getChildNodes();
					int listLength = list3.getLength();
					System.out.println("list length " + list3.getLength());
					// An empty UserProfileList means the entries sit under
					// UserProfileListWithLookup instead.
					if (listLength == 0) {
						NodeList list2 = root
								.getElementsByTagName("UserProfileListWithLookup");
						for (int i = 0; i < list2.getLength(); i++) {

							NodeList list4 = list2.item(i).getChildNodes();
							int listLength1 = list4.getLength();

							System.out.println("list length1 "
									+ list4.getLength());
							for (int k = 0; k < listLength1; k++) {
								// The cast requires every child node to be an element; any other
								// node type throws ClassCastException, which the final catch of
								// onCreate handles.
								Element item2 = (Element) list4.item(k);
								// The last parsed entry becomes the root searched by later iterations
								root = item2;
								lastName = parser.getChildText(item2, "LastName")
										.toString();
								firstName = parser.getChildText(item2,
										"FirstName").toString();
								email = parser.getChildText(item2, "UserEmail")
										.toString();

								addressLine1 = parser.getChildText(item2, "Line1")
										.toString();
								addressLine2 = parser.getChildText(item2, "Line2")
										.toString();
								state = parser.getChildText(item2, "State").toString();
								city = parser.getChildText(item2, "City").toString();
								zip = parser.getChildText(item2, "Zip").toString();
								phoneNo = parser.getChildText(item2, "PhoneNo")
										.toString();
								parser.getChildText(item2, "AddressId").toString();
								salutation = parser.getChildText(item2,
										"Salutation").toString();
								userImageData = parser.getChildText(item2,
										"UserImage").toString();
								System.out.println(addressLine1 + " "
										+ addressLine2 + " " + state + " " + city
										+ " " + zip + " " + phoneNo);
							}
							System.out.println(addressLine1 + " " + addressLine2
									+ " " + state + " " + city + " " + zip + " "
									+ phoneNo);
							// The form is filled once per lookup list, after its loop, so it shows
							// the last entry's values.
							if (userId != null) {
								System.out.println(userId + " " + firstName + " "
										+ lastName + " " + email);
								emailField.setVisibility(View.VISIBLE);
								emailField.setText(email);
								firstNameField.setText(firstName);
								lastNameField.setText(lastName);
								addressLine1Field.setText(addressLine1);
								addressLine2Field.setText(addressLine2);
								nameView.setText(salutation + " " + firstName + " "
										+ lastName);
								emailView.setText(email);
								final ArrayAdapter myAdap = (ArrayAdapter) salutationSpinner
										.getAdapter();
								salutationIndex = myAdap.getPosition(salutation);
								salutationSpinner.setSelection(salutationIndex);
								cityField.setText(city);
								zipField.setText(zip);
								phoneField.setText(phoneNo);
								// Without a stored image, the default drawable is used and
								// savedImageBase64 is "", so the update sends an empty UserImage
								// unless a new photo is picked.
								if (TextUtils.isEmpty(userImageData)) {
									avatarView
											.setBackgroundResource(R.drawable.img);
									savedImageBase64 = "";
								} else {

									// Decoding and re-encoding with Base64.DEFAULT stores the text
									// in one known format, however the service wrapped it.
									savedImageBytes = Base64.decode(userImageData,
											Base64.DEFAULT);

									Bitmap decodedUserImageByte = BitmapFactory
											.decodeByteArray(savedImageBytes, 0,
													savedImageBytes.length);
									avatarView.setImageBitmap(decodedUserImageByte);

									savedImageBase64 = Base64.encodeToString(
											savedImageBytes, Base64.DEFAULT);
								}

							}
						}
					} else {
						// Same field extraction as the lookup branch, taken when UserProfileList
						// itself has children.
						for (int i = 0; i < list3.getLength(); i++) {
							Element item2 = (Element) list3.item(i);
							// The last parsed entry becomes the root searched by later iterations
							root = item2;
							lastName = parser.getChildText(item2, "LastName")
									.toString();
							firstName = parser.getChildText(item2, "FirstName")
									.toString();
							email = parser.getChildText(item2, "UserEmail")
									.toString();

							addressLine1 = parser.getChildText(item2, "Line1")
									.toString();
							addressLine2 = parser.getChildText(item2, "Line2")
									.toString();
							state = parser.getChildText(item2, "State")
									.toString();
							city = parser.getChildText(item2, "City").toString();
							zip = parser.getChildText(item2, "Zip").toString();
							phoneNo = parser.getChildText(item2, "PhoneNo")
									.toString();
							parser.getChildText(item2, "AddressId").toString();
							salutation = parser.getChildText(item2,
									"Salutation").toString();
							System.out.println("Salutation" + salutation);
							userImageData = parser.getChildText(item2,
									"UserImage").toString();
							System.out.println(addressLine1 + " "
									+ addressLine2 + " " + state + " " + city
									+ " " + zip + " " + phoneNo);
						}
						System.out.println(addressLine1 + " " + addressLine2
								+ " " + state + " " + city + " " + zip + " "
								+ phoneNo);
						// Fills the form from the last entry of this UserProfileList.
						if (userId != null) {
							System.out.println(userId + " " + firstName + " "
									+ lastName + " " + email);
							emailField.setVisibility(View.VISIBLE);
							emailField.setText(email);
							firstNameField.setText(firstName);
							lastNameField.setText(lastName);
							addressLine1Field.setText(addressLine1);
							addressLine2Field.setText(addressLine2);
							nameView.setText(salutation + " " + firstName + " "
									+ lastName);
							emailView.setText(email);
							final ArrayAdapter myAdap = (ArrayAdapter) salutationSpinner
									.getAdapter();
							salutationIndex = myAdap.getPosition(salutation);
							salutationSpinner.setSelection(salutationIndex);
							cityField.setText(city);
							zipField.setText(zip);
							phoneField.setText(phoneNo);

							if (TextUtils.isEmpty(userImageData)) {

								avatarView
										.setBackgroundResource(R.drawable.img);
								savedImageBase64 = "";
							} else {
								savedImageBytes = Base64.decode(userImageData,
										Base64.DEFAULT);

								Bitmap decodedUserImageByte = BitmapFactory
										.decodeByteArray(savedImageBytes, 0,
												savedImageBytes.length);
								avatarView.setImageBitmap(decodedUserImageByte);

								savedImageBase64 = Base64.encodeToString(
										savedImageBytes, Base64.DEFAULT);
							}

						}
					}
				}
			} catch (ClientProtocolException e) {
				// A failed load disables Save, so no update can be posted from a form that was
				// never filled.
				e.printStackTrace();
				saveButton.setEnabled(false);
			} catch (IOException e) {
				e.printStackTrace();
				// Same handling as above for network failures while reading or sending.
				saveButton.setEnabled(false);
			}
			GradientDrawable shape1 = new GradientDrawable();
			shape1.setColor(Color.parseColor("#8B0000"));
			GradientDrawable shape2 = new GradientDrawable();
			shape2.setColor(Color.parseColor("#8B0000"));
			StateListDrawable listDrawable1 = new StateListDrawable();
			listDrawable1.addState(new int[] {}, shape1);
			// Every check runs before the decision, so all empty or invalid fields show their
			// errors at once.
			saveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Spanned emailErrMsg;
					if (DebugLog.getTextLength(emailField) == 0) {
						emailErrMsg = Html
								.fromHtml("<font color='red'>Enter Emailid</font>");
						emailField.setError(emailErrMsg);
					}
					String emailString = emailField.getText().toString();
					String EMAIL_REGEX = ".+@.+\\.[a-z]+";
					Pattern pattern = Pattern.compile(EMAIL_REGEX);
					Matcher matcher = pattern.matcher(emailString);
					emailValid = matcher.matches();
					if (!emailValid) {
						emailErrMsg = Html
								.fromHtml("<font color='red'>Enter Valid Emailid</font>");
						emailField.setError(emailErrMsg);
					}
					if (DebugLog.getTextLength(firstNameField) == 0) {
						firstNameField.setError("Enter FirstName");
					}
					if (DebugLog.getTextLength(lastNameField) == 0) {
						lastNameField.setError("Enter LastName");
					}
					if (DebugLog.getTextLength(phoneField) == 0) {
						phoneField.setError("Enter PhoneNo");
					}
					// The task starts only when all four required fields are non-empty and the
					// email matched; hiding Save stops a second task until onPostExecute shows it
					// again.
					if (DebugLog.getTextLength(emailField) != 0
							&& DebugLog.getTextLength(firstNameField) != 0
							&& DebugLog.getTextLength(lastNameField) != 0
							&& DebugLog.getTextLength(phoneField) != 0
							&& emailValid) {
						saveButton.setVisibility(View.GONE);
						new UpdateProfileTask().execute();
					}
				}

			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds the menu from R.menu.empimg, whose camera and gallery items onContextItemSelected
	 * handles.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.empimg, menu);
		menu.setHeaderTitle("Upload from ");
	}

	/**
	 * Posts the edited profile. resultCode is 0 until the request completes, 1 when the status
	 * line is exactly "HTTP/1.1 200 OK", and 2 for any other status or a failed request.
	 */
	public class UpdateProfileTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
		 * doInBackground returns, so the written value is seen there.
		 */
		public int resultCode = 0;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The progress view stays up until onPostExecute hides it.
			progressLayout.setVisibility(View.VISIBLE);

			System.out.println(DebugLog.tagged("IMG:").append(imageBytes)
					.toString());
		}

		/**
		 * Builds the update XML from the current form text, posts it, and records the outcome in
		 * resultCode.
		 */
		public Void doInBackground(Void... params) {
			String myxml = null;
			String WCFS_URL = null;
			String salutationValue = salutationSpinner.getSelectedItem()
					.toString();

			// User input is escaped before it goes into the request XML
			String email = TextUtils.htmlEncode(emailField.getText().toString());
			String firstName = TextUtils.htmlEncode(firstNameField.getText().toString());
			String lastName = TextUtils.htmlEncode(lastNameField.getText().toString());
			String addressLine1 = TextUtils.htmlEncode(addressLine1Field.getText().toString());
			String addressLine2 = TextUtils.htmlEncode(addressLine2Field.getText().toString());

			String city = TextUtils.htmlEncode(cityField.getText().toString());
			String zip = TextUtils.htmlEncode(zipField.getText().toString());
			String phoneNo = TextUtils.htmlEncode(phoneField.getText().toString());
			affiliateField.getText().toString();
			addressIdView.getText().toString();

			try {
				System.out.println(email + " " + firstName + " " + lastName
						+ " " + addressLine1 + " " + addressLine2 + " " + city
						+ " " + zip + " " + phoneNo + " " + userId);

				System.out.println("EMPLOYEE ID null");
				// A request is built only for a present userId and one of the three admin roles;
				// otherwise myxml and WCFS_URL stay null, the request setup below throws, and the
				// outer catch sets resultCode to 2.
				if (userId != null) {
					AppState.getInstance();
					// roleName is read from the static field on AppState.
					roleName = AppState.roleName;
					entityType = "User";
					String userIdText = TextUtils.htmlEncode(userId);
					if (roleName.equals("CompanyAdmin")
							|| roleName.equals("Admin")
							|| roleName.equals("MasterAdmin")) {
						// The two bodies differ only in UserImage: the image loaded with the
						// profile when no new photo was picked, imageBase64 once one was.
						if (imageChanged == 0) {
							WCFS_URL = ServiceUrl.of("https://services.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
							// State, AffiliateId, Company, Employee and UserNotes go out empty,
							// and a second User element follows the closing UpdateUserRequest tag.
							myxml = "<UpdateUserRequest  xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
									+ "<User>"
									+ "<Address>"
									+ "<City>"
									+ city
									+ "</City>"
									+ "<Line1>"
									+ addressLine1
									+ "</Line1>"
									+ "<Line2>"
									+ addressLine2
									+ "</Line2>"
									+ "<State></State>"
									+ "<Zip>"
									+ zip
									+ "</Zip>"
									+ "</Address>"
									+ "<AffiliateId></AffiliateId>"
									+ "<Company></Company>"
									+ "<Employee></Employee>"
									+ "<FirstName>"
									+ firstName
									+ "</FirstName>"
									+ "<LastName>"
									+ lastName
									+ "</LastName>"
									+ "<PhoneNo>"
									+ phoneNo
									+ "</PhoneNo>"
									+ "<Salutation>"
									+ salutationValue
									+ "</Salutation>"
									+ "<UserEmail>"
									+ email
									+ "</UserEmail>"
									+ "<UserId>"
									+ userIdText
									+ "</UserId>"
									+ "<UserImage>"
									+ savedImageBase64
									+ "</UserImage>"
									+ "<UserNotes></UserNotes>"
									+ "</User>"
									+ "</UpdateUserRequest>  <User  xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
									+ "<UpdatedDateTime></UpdatedDateTime>"
									+ "<UserId>" + userIdText + "</UserId>"
									+ "</User>";
						} else {
							// Same URL and body as above, but UserImage carries the newly picked
							// photo.
							WCFS_URL = ServiceUrl.of("https://services.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");
							myxml = "<UpdateUserRequest  xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
									+ "<User>"
									+ "<Address>"
									+ "<City>"
									+ city
									+ "</City>"
									+ "<Line1>"
									+ addressLine1
									+ "</Line1>"
									+ "<Line2>"
									+ addressLine2
									+ "</Line2>"
									+ "<State></State>"
									+ "<Zip>"
									+ zip
									+ "</Zip>"
									+ "</Address>"
									+ "<AffiliateId></AffiliateId>"
									+ "<Company></Company>"
									+ "<Employee></Employee>"
									+ "<FirstName>"
									+ firstName
									+ "</FirstName>"
									+ "<LastName>"
									+ lastName
									+ "</LastName>"
									+ "<PhoneNo>"
									+ phoneNo
									+ "</PhoneNo>"
									+ "<Salutation>"
									+ salutationValue
									+ "</Salutation>"
									+ "<UserEmail>"
									+ email
									+ "</UserEmail>"
									+ "<UserId>"
									+ userIdText
									+ "</UserId>"
									+ "<UserImage>"
									+ imageBase64
									+ "</UserImage>"
									+ "<UserNotes></UserNotes>"
									+ "</User>"
									+ "</UpdateUserRequest>  <User  xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
									+ "<UpdatedDateTime></UpdatedDateTime>"
									+ "<UserId>" + userIdText + "</UserId>"
									+ "</User>";
						}
					}

					roleName.equals(entityType);
				}
				System.out.println("Profile myxml " + myxml);
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(WCFS_URL);
				// The query string carries the API key, so only method and path are logged
				Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
				StringEntity se = null;
				try {
					se = new StringEntity(myxml, HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				se.setContentType("text/xml");
				httpPost.setHeader(HTTP.CONTENT_TYPE,
						"application/xml;charset=UTF-8");
				httpPost.setEntity(se);
				HttpResponse httpResponse = null;
				try {
					httpResponse = httpClient.execute(httpPost);

					Log.i("WCFS", httpResponse.getStatusLine().toString());

				}

				catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The finally block shuts the connection manager down whether or not execute
					// succeeded; the status line read afterwards comes from the response already
					// received.
					httpClient.getConnectionManager().shutdown();
				}
				// The whole status line must match exactly. Example: "HTTP/1.1 201 Created" or
				// "HTTP/1.0 200 OK" gives 2. A failed execute leaves httpResponse null, and the
				// exception from reading it is caught below with result 2.
				if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
					resultCode = 1;
				else
					resultCode = 2;
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = 2;
			}
			return null;
		}

		/**
		 * Every path by which doInBackground returns has set resultCode to 1 or 2, so one of the
		 * two toasts appears.
		 */
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressLayout.setVisibility(View.GONE);
			saveButton.setVisibility(View.VISIBLE);
			if (resultCode == 1) {
				Toast.makeText(getBaseContext(),
						"Your profile has been updated successfully",
						Toast.LENGTH_LONG).show();
			}
			if (resultCode == 2) {
				// The failure toast shows this fixed text whatever status the service actually
				// returned.
				Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
