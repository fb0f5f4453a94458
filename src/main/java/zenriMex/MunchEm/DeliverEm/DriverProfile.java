/*
 * Shows and edits the profile of the user whose id arrives in the launching intent's "UserId"
 * extra. onCreate binds the views and starts LoadProfileTask, which shows a blocking dialog, posts
 * a GetUserRequest XML body, parses the reply and writes the results into the activity's fields.
 * Its onPostExecute then fills the form and attaches the listeners. A picked photo comes back
 * through PhotoPicker into onImagePicked, which replaces imageData. UpdateProfileTask reads the
 * edited form and posts an UpdateUserRequest. Both tasks share progressDialog and the outer
 * fields, and the save listener is attached only after a load that did not fail.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.network.ServiceUrl;
import app.notify.PhotoPicker;

import app.ui.AddPhotoClickListener;
import app.ui.CloseActivityListener;
import app.ui.DriverProfileSaveListener;
import app.ui.RoundedBitmapTarget;
import app.ui.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PhotoPicker is handed this activity, so a chosen photo comes back through onImagePicked;
 * activity and permission results reach the picker only because they are forwarded at the end of
 * the class.
 */
public class DriverProfile extends AppCompatActivity implements PhotoPicker.PhotoPickerListener {

    public PhotoPicker photoPicker;

    public Button saveButton;
    public String fullName, email, phone;
    public String userId;
    /**
     * imageUrl comes from the load response; imageData is the Base64 text sent as UserImage, set
     * either from the downloaded current photo or from a newly picked one.
     */
    public String imageUrl, imageData;
    /**
     * Written on the background thread by getCircleBitmap and copied into imageData on the main
     * thread in LoadProfileTask.onPostExecute.
     */
    public String encodedImage;
    /**
     * Read from the load response and only ever printed.
     */
    public String roleName;
    public ImageView backButton;
    public EditText emailField, nameField, phoneField;
    public ImageView photoView;
    public boolean loading;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog and the matching
     * onPostExecute dismisses it.
     */
    public Dialog progressDialog;

    public DriverProfile() {
        super();
    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Hides the soft keyboard when a touch ends outside the focused text field. Focus is read
     * before dispatch so the check runs only when an EditText had focus as the touch arrived, and
     * it is read again afterwards because dispatch can move focus.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // The raw screen point is shifted into the parent's coordinates, where getLeft and
            // getRight live. Example: a field whose left is 20 in its parent sits at screen x 100;
            // a touch at raw x 50 gives 50 + 20 - 100 = -30, which is less than 20, so the touch
            // is outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];


            // Acting only on ACTION_UP hides the keyboard once per gesture, after the touch has
            // been delivered.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }

        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_profile);
        Intent intent = getIntent();
        userId = intent.getStringExtra("UserId");
        System.out.println("UserID" + userId);
        emailField = (EditText) findViewById(R.id.email);
        nameField = (EditText) findViewById(R.id.name);
        phoneField = (EditText) findViewById(R.id.cell);
        photoView = (ImageView) findViewById(R.id.image);
        TextView tHeader = (TextView) findViewById(R.id.textView1);
        backButton = (ImageView) findViewById(R.id.tbackbtn);

        photoPicker = new PhotoPicker(this);
        // The save button gets no listener here; LoadProfileTask.onPostExecute attaches it only
        // when loading succeeded, so nothing can be saved before the profile arrives.
        saveButton = (Button) findViewById(R.id.button1);


        //Function to Load  Profile Details
        new LoadProfileTask(userId).execute();
    }

    /**
     * Shows the picked photo and makes its Base64 text the image sent on the next save, replacing
     * the downloaded copy. A copy of the bitmap is also written to an ImageAttach folder on
     * external storage.
     */
    @Override
    public void onImagePicked(int requestId, String fileName, Bitmap bitmap, Uri uri) {
        photoView.setImageBitmap(bitmap);
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageData = photoPicker.encodeToBase64(bitmap);
        System.out.print("encodedimage " + imageData);
        String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
        photoPicker.saveBitmap(bitmap, fileName, path, false);
    }

    // Escapes characters that would break the request XML
    private static String escapeXml(String value) {
        // Example: Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;. A null value is returned
        // unchanged.
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first. Otherwise the ampersands added by the later
        // replacements would be escaped again, so "<" would become "&amp;lt;" instead of "&lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Loads the profile off the main thread. Results travel only through the outer fields. The
     * failed flag is set in doInBackground and read in onPostExecute, which AsyncTask runs on the
     * main thread after doInBackground returns.
     */
    public class LoadProfileTask extends AsyncTask<Void, Void, Void> {
        /** The screen, for the listeners and the image target that are given this task. */
        public final DriverProfile owner = DriverProfile.this, profile = owner, outer = owner, activity = owner;
        public String userId;
        /**
         * True when any exception stopped the load; onPostExecute then shows an error and leaves
         * the save button without a listener.
         */
        private boolean failed;

        public LoadProfileTask(String userId) {
            this.userId = userId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new Dialog(DriverProfile.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            TextView text = (TextView) progressDialog.findViewById(R.id.textView1);
            text.setText("Loading ..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                XmlParser myparse = new XmlParser();

                String myxml = null;
                String APIURL = null;
                String pList = null;
                String plWithLookup = null;
                HttpClient httpClient = null;
                HttpPost httpPost = null;
                // With a null id nothing is built and httpPost stays null. The log line below then
                // throws, and the outer catch marks the load failed.
                if (this.userId != null) {
                    myxml = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/SampleCo.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<UserId>" + escapeXml(this.userId) + "</UserId>" +
                            "</GetUserRequest>";
                    APIURL = ServiceUrl.of("https://www.sampleco.example/Services/Userservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                    // Element names looked up in the reply: the plain profile list first, and the
                    // lookup variant when the plain list is empty.
                    pList = "UserProfileList";
                    plWithLookup = "UserProfileListWithLookup";
                    httpClient = new DefaultHttpClient();
                    httpPost = new HttpPost(APIURL);

                }
                Log.i("WCFS", httpPost.toString());

                StringEntity entity = null;
                try {
                    entity = new StringEntity(myxml, HTTP.UTF_8);
                } catch (
                        UnsupportedEncodingException e)

                {
                    e.printStackTrace();
                }
                entity.setContentType("text/xml");

                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

                httpPost.setEntity(entity);

                HttpResponse response = null;

                try

                {
                    // A blocking call, which is why it runs in doInBackground.
                    response = httpClient.execute(httpPost);
                    Log.i("WCFS", response.getStatusLine().toString());
                    String xml = EntityUtils.toString(response.getEntity());
                    Document doc = myparse.parse(xml);

                    Element element = doc.getDocumentElement();
                    // getElementsByTagName searches every descendant, not only direct children of
                    // the root.
                    NodeList nodeList = element.getElementsByTagName(pList);
                    int leng = nodeList.getLength();
                    System.out.println("leng" + leng);


                    // Each matching list is walked child by child, and every child overwrites the
                    // same fields, so the last child wins. With two profile children, the values
                    // come from the second.
                    for (int i = 0; i < leng; i++) {


                        Node node = nodeList.item(i);
                        NodeList list = node.getChildNodes();

                        int len = list.getLength();
                        System.out.println("list length " + list.getLength());
                        // An empty plain list means the data sits under the lookup element
                        // instead, so that element's children are read the same way.
                        if (len == 0) {
                            NodeList lookupList = element.getElementsByTagName(plWithLookup);
                            for (int j = 0; j < lookupList.getLength(); j++) {
                                node = lookupList.item(j);
                                list = node.getChildNodes();
                                len = list.getLength();
                                System.out.println("list length1 " + list.getLength());

                                for (int k = 0; k < len; k++) {
                                    element = (Element) list.item(k);

                                    // The name is stored as first and last name joined by one
                                    // space; UpdateProfileTask splits it back at the first run of
                                    // whitespace.
                                    fullName = myparse.getValue(element, "FirstName").toString() + " " + myparse.getValue(element, "LastName").toString();
                                    email = myparse.getValue(element, "UserEmail").toString();
                                    phone = myparse.getValue(element, "PhoneNo").toString();
                                    imageUrl = myparse.getValue(element, "UserImageUrl").toString();
                                    System.out.println("Image in list" + imageUrl);
                                    roleName = myparse.getValue(element, "RoleName").toString();
                                    System.out.println("rolename" + roleName);

                                }
                            }
                        } else {

                            for (int j = 0; j < len; j++) {
                                element = (Element) list.item(j);
                                fullName = myparse.getValue(element, "FirstName").toString() + " " + myparse.getValue(element, "LastName").toString();
                                email = myparse.getValue(element, "UserEmail").toString();
                                phone = myparse.getValue(element, "PhoneNo").toString();
                                imageUrl = myparse.getValue(element, "UserImageUrl").toString();
                                System.out.println("Image in list" + imageUrl);
                                roleName = myparse.getValue(element, "RoleName").toString();
                                System.out.println("rolename" + roleName);
                            }

                        }

                    }

                    // The current photo is fetched here as well, still on the background thread,
                    // so that encodedImage is ready when onPostExecute copies it into imageData.
                    if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                        getCircleBitmap(imageUrl);
                    }
                } catch (
                        ClientProtocolException
                        e)

                {
                    // Any failure keeps the previous field values; on a first load they are null.
                    failed = true;
                    e.printStackTrace();
                } catch (

                        IOException
                        e)

                {
                    failed = true;
                    e.printStackTrace();
                }
            } catch (Exception e)

            {
                failed = true;
                e.printStackTrace();
            }


            // Results are passed back only through the outer fields. Any exception is printed and
            // marks the load failed, and the fields keep their previous values, which are null on
            // the first load.
            return null;
        }

        /**
         * Runs on the main thread. After a failed first load the fields are null, and setText on a
         * TextView treats null as empty text.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("Name" + fullName);
            System.out.println("Email" + email);
            System.out.println("Phone" + phone);
            nameField.setText(fullName);
            emailField.setText(email);
            phoneField.setText(phone);
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {

                // Load the profile image as a bitmap into the image view
                Glide.with(DriverProfile.this).load(imageUrl).asBitmap().centerCrop()
                        .into(new RoundedBitmapTarget(this, photoView));
                // The current photo was downloaded and Base64-encoded in doInBackground. This way,
                // saving without picking a new photo still sends an image.
                // imageData takes the downloaded copy, or null if the download failed, which sends
                // the update without a UserImage.
                imageData = encodedImage;
            } else {
                // Without a photo URL, the add-account icon is shown as the image view's
                // background.
                photoView.setBackgroundResource(R.drawable.add_account_icon);
            }
            // The back and photo listeners are attached even after a failure, so the user can
            // still leave the screen or pick a photo.
            backButton.setOnClickListener(new CloseActivityListener(this));

            photoView.setOnClickListener(new AddPhotoClickListener(this));
            if (failed) {
                Toast.makeText(getBaseContext(), "Could not load your profile", Toast.LENGTH_LONG).show();
            } else {
                saveButton.setOnClickListener(new DriverProfileSaveListener(this));
            }
            // The dialog is dismissed last, after every listener is in place.
            progressDialog.dismiss();
        }

        // Downloads the image and keeps it Base64-encoded in encodedImage
        public void getCircleBitmap(String url) {
            if (url != null) {

                InputStream is = null;
                try {
                    URL imageurl = new URL(imageUrl);
                    is = imageurl.openStream();
                    byte[] bytes = new byte[4096];
                    int n;

                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    // The stream is read in chunks of up to 4096 bytes until read returns -1.
                    // Example: a 10000-byte image can arrive as 4096, 4096 and 1808 bytes.
                    while ((n = is.read(bytes)) > 0) {
                        outputStream.write(bytes, 0, n);
                    }
                    encodedImage = Base64.encodeToString(outputStream.toByteArray(), 0);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether or not the read succeeded.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }


    }

    //Update Profile
    public class UpdateProfileTask extends AsyncTask<Void, Void, Void> {
        /**
         * 0 means no status was checked (an exception occurred), 1 means the exact 200 OK status
         * line, and 2 means any other status.
         */
        public int updateResult = 0;
        /**
         * These shadow the outer phone and email, so inside this task they hold the values read
         * from the form, not the loaded ones.
         */
        public String name, phone, email;
        /** The name field holds "First Last" as loaded; the last name is what follows the first space. */
        public String lastName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Replaces the shared progressDialog with a new blocking one for the save.
            progressDialog = new Dialog(DriverProfile.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            TextView text = (TextView) progressDialog.findViewById(R.id.textView1);
            text.setText("Loading ..");
            progressDialog.show();

            // The views are read here because onPreExecute runs on the main thread and
            // doInBackground must not touch views.
            name = nameField.getText().toString();
            // Splits the name at the first run of whitespace. Example: "  Ana Maria Lopez " gives
            // first name "Ana" and last name "Maria Lopez". A single word gives an empty last
            // name, and an empty field gives two empty strings.
            String[] names = name.trim().split("\\s+", 2);
            name = names[0];
            lastName = names.length > 1 ? names[1] : "";
            phone = phoneField.getText().toString();
            email = emailField.getText().toString();

        }

        @Override
        public Void doInBackground(Void... arg0) {

            try {
                String myxml = null;
                String APIURL = null;
                System.out.println("Encoded Image " + imageData + email + " " + (String) null + " " + (String) null + " " + phone + " " + userId + " " + roleName);
                if (userId != null) {
                    // The two request bodies differ only in the UserImage element, which is left
                    // out when there is no image data.
                    if (imageData == null || imageData.equalsIgnoreCase("")) {
                        myxml = "<UpdateUserRequest  xmlns = 'http://schemas.datacontract.org/2004/07/SampleCo.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<User>" +
                                "<Address><City></City><Line1></Line1><Line2></Line2><State></State><Zip></Zip></Address>" +
                                "<AffiliateId></AffiliateId><Company></Company>" +
                                "<Employee></Employee>" +
                                "<FirstName>" + escapeXml(name) + "</FirstName>" +
                                "<LastName>" + escapeXml(lastName) + "</LastName>" +
                                "<PhoneNo>" + escapeXml(phone) + "</PhoneNo>" +
                                "<Salutation></Salutation>" +
                                "<UserEmail>" + escapeXml(email) + "</UserEmail>" +
                                "<UserId>" + escapeXml(userId) + "</UserId>" +
                                "<UserNotes></UserNotes>" +
                                "</User>" +
                                "</UpdateUserRequest>";
                    } else {
                        // The image text is inserted without escapeXml because Base64 output uses
                        // only letters, digits, +, /, = and line breaks, none of which need
                        // escaping in XML.
                        myxml = "<UpdateUserRequest  xmlns = 'http://schemas.datacontract.org/2004/07/SampleCo.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<User>" +
                                "<Address><City></City><Line1></Line1><Line2></Line2><State></State><Zip></Zip></Address>" +
                                "<AffiliateId></AffiliateId><Company></Company>" +
                                "<Employee></Employee>" +
                                "<FirstName>" + escapeXml(name) + "</FirstName>" +
                                "<LastName>" + escapeXml(lastName) + "</LastName>" +
                                "<PhoneNo>" + escapeXml(phone) + "</PhoneNo>" +
                                "<Salutation></Salutation>" +
                                "<UserEmail>" + escapeXml(email) + "</UserEmail>" +
                                "<UserId>" + escapeXml(userId) + "</UserId>" +
                                "<UserImage>" + imageData + "</UserImage>" +
                                "<UserNotes></UserNotes>" +
                                "</User>" +
                                "</UpdateUserRequest>";
                    }
                    APIURL = ServiceUrl.of("https://www.sampleco.example/Services/UserService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY");

                }
                System.out.println("Profile myxml " + myxml);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(APIURL);
                Log.i("WCFS", httpPost.toString());

                StringEntity stringEntity = null;
                try {
                    stringEntity = new StringEntity(myxml, HTTP.UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                stringEntity.setContentType("text/xml");
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = null;

                try {
                    httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The status line is compared as an exact string, so "HTTP/1.1 201 Created" counts
                // as 2. If execute threw, httpResponse is still null here, and the resulting
                // exception is caught below, leaving updateResult at 0.
                if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                    updateResult = 1;
                } else {
                    updateResult = 2;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before the result is reported.
            progressDialog.dismiss();
            if (updateResult == 1) {
                Toast.makeText(getBaseContext(), "Your profile has been updated successfully", Toast.LENGTH_LONG).show();
            } else {
                // Any result other than 1 shows the same fixed message, including 0, when no
                // response was checked.
                Toast.makeText(getBaseContext(), "HTTP/1.1 400 Bad Request", Toast.LENGTH_LONG).show();
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the picker receive the camera or gallery result that it started and call
        // back onImagePicked.
        photoPicker.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and grant results are passed on; the permission names are not
        // needed by the picker call.
        photoPicker.onRequestPermissionsResult(requestCode, grantResults);
    }


}
