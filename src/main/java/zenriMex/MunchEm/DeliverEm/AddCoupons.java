/*
 * Builds a coupon, either a new one or an edit of an existing one, depending on the "UpdateCoupon"
 * intent extra. In edit mode, onCreate copies the coupon's values from intent extras into the
 * form; in add mode it generates a random six-character code. A background task then fetches the
 * user's restaurants from an XML web service and fills the restaurant and discount-type spinners.
 * Date and time pickers, a camera capture and a document picker write into the text fields and
 * into the shared Base64 image string. The save button checks the form in a fixed order, then
 * starts a second task that builds an insert or update XML request from those fields and posts it.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.network.ServiceUrl;
import app.ui.AppState;
import app.ui.CountryListAdapter;
import app.ui.RestaurantListAdapter;
import app.ui.NameSelectListener;
import app.ui.RestaurantSelectListener;
import app.ui.XmlParser;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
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
 * Fields are public and shared among the UI thread, the two AsyncTasks and the spinner listeners,
 * so the tasks and the save handler read whatever values these fields hold when they run.
 */
public class AddCoupons extends Activity {
    /**
     * Row 0 is a hint map whose only key is "Hint". Each later row holds "Country" (the app name),
     * "CountryId" (the company id) and "AppId", all parsed from the service reply.
     */
    public ArrayList<HashMap<String, String>> RestaurantList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> pendingList = new ArrayList<HashMap<String, String>>();
    /**
     * Rebuilt on every load as three rows: a hint at index 0, "$ Amount" at index 1 and "%
     * Discount" at index 2.
     */
    public ArrayList<HashMap<String, String>> DiscountType = new ArrayList<HashMap<String, String>>();
    /**
     * imageBase64 stays null until an image is picked, captured or downloaded. The save task uses
     * that null to choose between the request forms with and without an image.
     */
    public String action, userId, imageBase64;
    public Spinner appSpinner, locationSpinner, discountType_spinner;
    public HashMap<String, String> discountItem, Locationitem, hintItem;
    /**
     * Static, so every instance of this screen shares it. It holds the PNG bytes of the most
     * recently picked or captured image.
     */
    public static byte[] imageBytes;
    /**
     * These values are filled from intent extras only in edit mode. In add mode they stay null.
     */
    public String title = null, description = null, discount = null, fromDate = null, toDate = null,
            code = null, discounttype_txt = null, maxAmount = null, couponId_text = null, couponImageUrl = null,
            toTime = null, fromTime = null;
    public EditText Title, Description, FromDate, ToDate, discountt, MaxAmount, codee, ToTime, FromTime;
    public ProgressDialog progressDialog;
    public Button btn_create, btn_upload;
    public ImageView ctx_img, upload_img;
    /**
     * Set by onCreateDialog from the current date. As with Calendar, month is zero-based.
     */
    public int year, month, day;
    /**
     * The save handler compares appName and selectedLocationName against hint texts, so both must
     * be set before the save button is pressed.
     */
    public String selectedLocationName, extraText, appName, locationId;
    /**
     * The pattern always yields two decimal places, so 5 becomes "5.00" and 12.5 becomes "12.50".
     */
    public DecimalFormat precision = new DecimalFormat("0.00");
    /**
     * discountType is compared with "-Select Discount Type-" on save and is otherwise sent into
     * the request unescaped.
     */
    public String restaurantName, restauranLocaiontId, discountType;
    public HashMap<String, String> Restaurantitem;
    /**
     * Holds the mode string. Every branch compares it case-insensitively with "UpdateCoupon" or
     * "AddCoupon", and any other value skips both branches.
     */
    public String ActionType;
    /**
     * companyId and appId are only read in this class. They are sent unescaped in the request XML.
     */
    public String companyId;
    public String appId;
    /**
     * When the selected location is "All", the insert request gets one SetLocation element per
     * entry in this list.
     */
    public ArrayList<String> allLocationId = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path built here must match the EXTRA_OUTPUT path that the upload_img handler passes
        // to the camera. Otherwise the file read here is not the photo just taken.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
            System.out.println("file.getAbsolutePath()" + f.getAbsolutePath());
            Bitmap bitmap = decodeSampledBitmapFromFile(f.getAbsolutePath(), 1000, 700);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            ctx_img.setVisibility(View.VISIBLE);
            ctx_img.setImageBitmap(bitmap);
            imageBytes = stream.toByteArray();
            // Base64.DEFAULT inserts line breaks in the output. The string is placed into the XML
            // request as it stands.
            imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        }
        // Document-picker result. The inner checks repeat the outer condition.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (resultCode == RESULT_OK) {


                // A cancelled or empty result returns here, leaving the current image untouched.
                if (data == null) {
                    return;
                }

                if (requestCode == 1) {
                    Uri uri = data.getData();
                    int takeFlags = data.getFlags();

                    // A media document id has the form "type:number". The number after the colon
                    // is the MediaStore row id used in the query below. An id without a colon
                    // is used whole.
                    final String wholeID = DocumentsContract.getDocumentId(data.getData());

                    // Take the part after the colon, or the whole id if there is no colon
                    String id = wholeID.substring(wholeID.indexOf(':') + 1);

                    // Only the DATA column, the file path on disk, is requested.
                    String[] column = {MediaStore.Images.Media.DATA};

                    // where id is equal to
                    String sel = MediaStore.Images.Media._ID + "=?";

                    // Looks up the image by its row id in the external images table. If no row
                    // matches, filePath stays "".
                    Cursor cursor = getContentResolver().
                            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, sel, new String[]{id}, null);

                    String filePath = "";

                    int columnIndex = cursor.getColumnIndex(column[0]);

                    // Only the first row is read; the id is expected to match at most one row.
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(columnIndex);
                    }

                    cursor.close();


                    // Decoding an unreadable path, including "", yields null. In that case the
                    // method returns and the previous image and Base64 text stay as they were.
                    Bitmap b = decodeSampledBitmapFromFile(filePath, 1000, 700);
                    if (b == null) {
                        return;
                    }
                    ctx_img.setVisibility(View.VISIBLE);
                    ctx_img.setImageBitmap(b);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG ignores the quality value of 75, so both branches produce lossless PNG
                    // bytes.
                    b.compress(Bitmap.CompressFormat.PNG, 75, stream);
                    imageBytes = stream.toByteArray();
                    imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);


                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_coupon);
        Intent intent = getIntent();
        // The extra named "UpdateCoupon" carries the mode itself, either "UpdateCoupon" or
        // "AddCoupon".
        ActionType = intent.getStringExtra("UpdateCoupon");
        TextView hdr = (TextView) findViewById(R.id.Header);

        // Edit mode copies every coupon value from the intent. restaurantName and discounttype_txt
        // are matched against spinner rows later, in the load task's onPostExecute.
        if (ActionType.equalsIgnoreCase("UpdateCoupon")) {
            title = intent.getStringExtra("Title");
            description = intent.getStringExtra("Description");
            discount = intent.getStringExtra("Discount");
            fromDate = intent.getStringExtra("FromDate");
            toDate = intent.getStringExtra("ToDate");
            toTime = intent.getStringExtra("ToTime");
            fromTime = intent.getStringExtra("FromTime");
            code = intent.getStringExtra("code");
            discounttype_txt = intent.getStringExtra("DiscountType");
            maxAmount = intent.getStringExtra("MaxAmount");
            couponId_text = intent.getStringExtra("Id");
            intent.getStringExtra("Type");
            intent.getStringExtra("CompanyId");
            couponImageUrl = intent.getStringExtra("CouponsImagetxt");
            restauranLocaiontId = intent.getStringExtra("RestauranLocaiontId");
            restaurantName = intent.getStringExtra("RestaurantText");
        } else if (ActionType.equalsIgnoreCase("AddCoupon")) {
        }
        appSpinner = (Spinner) findViewById(R.id.Appspinner);
        locationSpinner = (Spinner) findViewById(R.id.Loationspinner);
        discountType_spinner = (Spinner) findViewById(R.id.DiscountType);
        Title = (EditText) findViewById(R.id.Title);
        Description = (EditText) findViewById(R.id.Description);
        FromDate = (EditText) findViewById(R.id.FromDate);
        ToDate = (EditText) findViewById(R.id.ToDate);
        discountt = (EditText) findViewById(R.id.Discount);
        MaxAmount = (EditText) findViewById(R.id.MaxAmount);
        codee = (EditText) findViewById(R.id.Code);
        btn_upload = (Button) findViewById(R.id.CouponImageUplaodBtn);
        btn_create = (Button) findViewById(R.id.AddCoupon);
        ToTime = (EditText) findViewById(R.id.ToTime);
        FromTime = (EditText) findViewById(R.id.FromTime);
        ImageView backbtn = (ImageView) findViewById(R.id.tbackbtn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        ctx_img = (ImageView) findViewById(R.id.Couponimg);
        upload_img = (ImageView) findViewById(R.id.CouponImageUplaod);
        // In edit mode, the button text changes and the fields are filled from the copied extras.
        if (ActionType.equalsIgnoreCase("UpdateCoupon")) {
            btn_create.setText("Update Coupon");
            Title.setText(title);
            Description.setText(description);
            System.out.println("DiscountTypetxt " + discounttype_txt);
            ToTime.setText(toTime);
            FromTime.setText(fromTime);
            discountt.setText(discount);
            precision.setMaximumFractionDigits(2);
            // maxAmount must be a numeric string. It is reformatted to two decimals, so "12.5" is
            // shown as "12.50".
            MaxAmount.setText(String.valueOf(precision.format(Double.parseDouble(maxAmount))));
            codee.setText(code);


            // A non-empty URL is loaded asynchronously by Picasso with a placeholder. A null or
            // empty URL hides the image view.
            if (couponImageUrl != null && !couponImageUrl.equalsIgnoreCase("")) {
                ctx_img.setVisibility(View.VISIBLE);
                RequestCreator imageRequest = Picasso.get().load(couponImageUrl);
                imageRequest.placeholder(R.drawable.ic_munchem);
                imageRequest.into(ctx_img);
            } else {
                ctx_img.setVisibility(View.GONE);

            }
            // The server sends dates as dd/MM/yyyy, but the form shows yyyy-MM-dd, the same
            // pattern the date pickers write. A parse failure is swallowed and leaves the field
            // empty.
            try {

                SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(spf.parse(fromDate));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String eventDate = sdf.format(cal.getTime());
                FromDate.setText(eventDate);

            } catch (Exception e) {
            }
            // The same conversion as above, applied to the end date.
            try {

                SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(spf.parse(toDate));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String eventDate = sdf.format(cal.getTime());
                ToDate.setText(eventDate);

            } catch (Exception e) {
            }
        } else if (ActionType.equalsIgnoreCase("AddCoupon")) {
            String allowedCharacters = "";
            String givenCharacters = "a,b,c,d,e,f,g,h,j,k,m,n,p,q,r,s,t,u,v,w,x,y,z,";
            String givenNumbers = "2,3,4,5,6,7,8,9";
            String givenUpperCase = "A,B,C,D,E,F,G,H,J,K,L,M,N,P,Q,R,S,T,U,V,W,X,Y,Z,";
            // The lowercase and uppercase strings both end in a comma, so plain concatenation
            // still splits cleanly. The result is 23 + 24 + 8 = 55 one-character entries.
            allowedCharacters = (givenCharacters + givenUpperCase + givenNumbers);
            //takes the allowed characters string and splits them at the "," .
            // After this every single character is in the Array.
            String[] Characters = (allowedCharacters.split(","));

            // The code is regenerated each time an add-mode screen is created. The user can still
            // edit it, and the save request sends whatever the field holds.
            String finalCode = "";
            String randomString = "";
            String The_code = "";
            SecureRandom random = new SecureRandom();
            // this for-loop creates the whole random string, 6 characters long.
            for (int i = 0; i < 6; i++) {

                // Each of the six picks is uniform over the 55 entries, giving 55^6, about 27.7
                // billion, possible codes. Repeats within a code are allowed.
                randomString = Characters[random.nextInt(Characters.length)];
                finalCode += randomString;
            }

            The_code = finalCode;
            codee.setText(The_code);


        }
        // The role name and user id come from static fields of AppState. Both are sent in the
        // restaurant request, and userId is also sent in the save request.
        AppState.getInstance();
        action = AppState.newRoleName;
        userId = AppState.userId;

        // The location spinner starts hidden. The values selectedLocationName, locationId and
        // allLocationId are set by RestaurantSelectListener before a save can pass validation.
        locationSpinner.setVisibility(View.GONE);


        // This dialog is shown and dismissed by RestaurantLoadTask. The save handler later
        // replaces it with a new one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.. ");
        progressDialog.setCancelable(false);
        new RestaurantLoadTask().execute();

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system document picker for JPEG files. Request code 1 routes the
                // result to the picker branch of onActivityResult.
                Intent ii_camera = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                ii_camera.addCategory(Intent.CATEGORY_OPENABLE);
                ii_camera.setType("image/jpeg");
                startActivityForResult(ii_camera, 1);

            }
        });

        // The dialog ids used here are 999 for the from-date, 111 for the to-date, 991 for the
        // to-time and 99 for the from-time. They match the cases in onCreateDialog. showDialog
        // creates each dialog once and then reuses it, so its initial value is the one computed on
        // the first tap.
        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(999);
            }
        });
        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(111);
            }
        });
        ToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(991);
            }
        });
        FromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(99);
            }
        });

        upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The camera writes the full-size photo to image.jpg in the external storage root.
                // Code 1888 sends the result to the camera branch of onActivityResult, which reads
                // that same file.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
                Uri uri = Uri.fromFile(f);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(cameraIntent, 1888);
            }
        });
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom, and the first failure shows its toast and stops. The
                // time fields, code and image are not checked: blank times get defaults in the
                // save task, and a missing image selects the request form without one.
                if (appName.equalsIgnoreCase("-Select Restaurant-")) {
                    Toast.makeText(getApplicationContext(), "Please Select Restaurant.", Toast.LENGTH_LONG).show();

                } else if (selectedLocationName.equalsIgnoreCase("-Select Location-")) {
                    Toast.makeText(getApplicationContext(), "Please Select Location.", Toast.LENGTH_LONG).show();

                } else if (Title.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Coupon Title.", Toast.LENGTH_LONG).show();

                } else if (Description.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Coupon Description.", Toast.LENGTH_LONG).show();

                } else if (FromDate.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Coupon From Date.", Toast.LENGTH_LONG).show();

                } else if (ToDate.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Coupon To Date.", Toast.LENGTH_LONG).show();

                } else if (discountType.equalsIgnoreCase("-Select Discount Type-")) {
                    Toast.makeText(getApplicationContext(), "Please Select Discount Type.", Toast.LENGTH_LONG).show();

                } else if (discountt.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Coupon Discount.", Toast.LENGTH_LONG).show();

                } else if (MaxAmount.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Coupon MaxAmount.", Toast.LENGTH_LONG).show();

                } else   {
                    // A fresh dialog is used for the save. CouponSaveTask shows it in onPreExecute
                    // and dismisses it in onPostExecute.
                    progressDialog = new ProgressDialog(AddCoupons.this);
                    progressDialog.setMessage("Loading Please wait.. ");
                    progressDialog.setCancelable(false);
                    new CouponSaveTask().execute();
                }


            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.camera:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
                return true;
            case R.id.gallery:
                Intent ii_camera = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                ii_camera.addCategory(Intent.CATEGORY_OPENABLE);
                ii_camera.setType("image/jpeg");
                startActivityForResult(ii_camera, 1);
                return true;

            default:
                return super.onContextItemSelected(item);
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.empimg, menu);
        menu.setHeaderTitle("Upload from ");
        menu.setHeaderIcon(R.drawable.ic_munchem);
    }

    /**
     * Uses two passes. The first reads only the image size, and the second decodes with a sample
     * size chosen to bring the image near width x height. For example, with targets 1000 x 700, a
     * 3000 x 4000 image gets round(4000/700) = 6; 3000/6 = 500 is within 1000, so 6 is kept. The
     * decoder rounds 6 down to the power of two 4, giving 750 x 1000. Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String file, int width, int height) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
        // allocated. For an unreadable file, both are set to -1, so both checks below fail and the
        // sample size stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        // Reading image dimensions
        final int imageHeight = options.outHeight;
        final int imageWidth = options.outWidth;

        //Set the preferred config, which determines how the bitmap is stored, which affects its quality and size
        // Bitmap.Config.RGB_565 is the lowest possible quality
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Calculate inSampleSize
        int inSampleSize = 1;

        // The height check sets the first estimate. For a 4000 x 3000 image, round(3000/700) = 4.
        if (imageHeight > height) {
            inSampleSize = Math.round((float) imageHeight / (float) height);
        }
        // The width is tested after height sampling, but a replacement value is computed from the
        // full width. For the 4000 x 3000 case, 4000/4 = 1000 is not above 1000, so 4 stays.
        if ((imageWidth / inSampleSize) > width) {
            inSampleSize = Math.round((float) imageWidth / (float) width);
        }
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // A second decode uses the same options with bounds-only mode off. It returns a bitmap in
        // RGB_565, which uses two bytes per pixel.
        return BitmapFactory.decodeFile(file, options);
    }

    // Escapes characters that would break the surrounding XML request.
    private static String escapeXml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Calendar calendar;
        switch (id) {
            case 999:
                // set date picker for current date
                // add pickerListener listner to date picker
                calendar = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                System.out.println("day1 " + day);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        fromDateListener, year, month, day);
                // The minimum date is one second before now, so today stays selectable and earlier
                // days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return datePickerDialog;

            case 99:
                // set time picker for current time
                calendar = Calendar.getInstance();
                // The time picker starts at the current hour and minute. Passing false selects
                // 12-hour display.
                int hourOfDay;
                int minutes;
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);


                return new TimePickerDialog(this,
                        fromTimePickerListener, hourOfDay, minutes, false);
            case 111:
                // set date picker for current date
                // add pickerListener listner to date picker
                calendar = Calendar.getInstance();
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                System.out.println("day1 " + day);

                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this,
                        toDateListener, year, month, day + 1);
                datePickerDialog1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return datePickerDialog1;

            case 991:
                // set time picker one hour ahead of the current time
                calendar = Calendar.getInstance();

                // Adding to HOUR advances the clock and rolls over midnight, so 23:30 gives a
                // starting value of 00:30.
                calendar.add(Calendar.HOUR, 1);
                int hh = calendar.get(Calendar.HOUR_OF_DAY);
                int mm = calendar.get(Calendar.MINUTE);

                return new TimePickerDialog(this,
                        toTimePickerListener, hh, mm, false);

        }
        return null;
    }

    /**
     * Converts the picker's 24-hour value into the zero-padded "hh:mm AM/PM" text that the save
     * request sends. For example, 15:05 gives "03:05 PM", 12:30 gives "12:30 PM" and 0:07 gives
     * "12:07 AM".
     */
    public TimePickerDialog.OnTimeSetListener toTimePickerListener
            = new TimePickerDialog.OnTimeSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {

            // An hour of 24 is shown as 12 AM, the same as midnight.
            if (selectedHour == 24) {
                ToTime.setText(String.format("%02d", selectedHour - 12) + ":"
                        + String.format("%02d", selectedMinute) + " " + "AM");
            } else if (selectedHour == 12) {

                ToTime.setText(String.format("%02d", selectedHour) + ":"
                        + String.format("%02d", selectedMinute) + " " + "PM");

            } else if (selectedHour > 12) {

                ToTime.setText(String.format("%02d", selectedHour - 12) + ":"
                        + String.format("%02d", selectedMinute) + " " + "PM");

            } else if (selectedHour < 12) {
                // Midnight, hour 0, is shown as 12 with AM.
                if (selectedHour == 0) {
                    selectedHour = 12;
                }
                ToTime.setText(String.format("%02d", selectedHour) + ":"
                        + String.format("%02d", selectedMinute) + " " + "AM");
            }
        }
    };
    /**
     * Uses the same 24-to-12-hour mapping as toTimePickerListener but writes to FromTime. If this
     * field is left blank, the save task sends "12:00 AM" in its place.
     */
    public TimePickerDialog.OnTimeSetListener fromTimePickerListener
            = new TimePickerDialog.OnTimeSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {

            if (selectedHour == 24) {
                FromTime.setText(String.format("%02d", selectedHour - 12) + ":"
                        + String.format("%02d", selectedMinute) + " " + "AM");
            } else if (selectedHour == 12) {

                FromTime.setText(String.format("%02d", selectedHour) + ":"
                        + String.format("%02d", selectedMinute) + " " + "PM");

            } else if (selectedHour > 12) {

                FromTime.setText(String.format("%02d", selectedHour - 12) + ":"
                        + String.format("%02d", selectedMinute) + " " + "PM");

            } else if (selectedHour < 12) {
                if (selectedHour == 0) {
                    selectedHour = 12;
                }
                FromTime.setText(String.format("%02d", selectedHour) + ":"
                        + String.format("%02d", selectedMinute) + " " + "AM");
            }
        }
    };

    /**
     * Writes the date as yyyy-MM-dd. The picker's month is zero-based, so month 0 and day 7 become
     * "-01-07".
     */
    public DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            System.out.println("Year picker");
            System.out.println("year" + selectedYear);
            String mon = "";

            mon = String.format("%02d", (selectedMonth + 1));
            String day = String.format("%02d", (selectedDay));
            FromDate.setText(selectedYear + "-" + mon + "-" + day);
        }
    };
    /**
     * Uses the same yyyy-MM-dd formatting as fromDateListener but writes to ToDate.
     */
    public DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            System.out.println("Year picker");
            System.out.println("year" + selectedYear);

            String mon = "";

            mon = String.format("%02d", (selectedMonth + 1));
            String day = String.format("%02d", (selectedDay));

            ToDate.setText(selectedYear + "-" + mon + "-" + day);
        }
    };

    /**
     * doInBackground fetches the restaurant rows off the UI thread, and in edit mode also
     * downloads the current image. onPostExecute then binds both spinners on the UI thread. The
     * listeners are given this task rather than the activity.
     */
    public class RestaurantLoadTask extends AsyncTask<Void, Void, Void> {
        /** The screen, for the spinner listeners. */
        public final AddCoupons outer = AddCoupons.this;

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            appSpinner.setVisibility(View.VISIBLE);
            System.out.println("inside else MenuRestaurantsCount 1");

            if (ActionType.equalsIgnoreCase("UpdateCoupon")) {
                RestaurantListAdapter restaurantAdapter = new RestaurantListAdapter(AddCoupons.this, RestaurantList);
                appSpinner.setAdapter(restaurantAdapter);
                // The search starts at 1 to skip the hint row and selects the first row whose
                // "Country" equals the trimmed restaurant name. If no row matches, the spinner
                // stays on the hint row.
                for (int i = 1; i < RestaurantList.size(); i++) {

                    if (restaurantName.trim().equals(RestaurantList.get(i).get("Country").toString())) {
                        appSpinner.setSelection(i);
                        break;
                    }
                }
            } else if (ActionType.equalsIgnoreCase("AddCoupon")) {
                // Exactly two rows means the hint plus one restaurant, so that restaurant is
                // preselected. Any other non-zero size leaves the hint selected.
                if (RestaurantList.size() != 0)
                    if (RestaurantList.size() == 2) {
                        RestaurantListAdapter restaurantAdapter = new RestaurantListAdapter(AddCoupons.this, RestaurantList);
                        appSpinner.setAdapter(restaurantAdapter);
                        appSpinner.setSelection(1);
                    } else {
                        RestaurantListAdapter restaurantAdapter = new RestaurantListAdapter(AddCoupons.this, RestaurantList);
                        appSpinner.setAdapter(restaurantAdapter);
                        appSpinner.setSelection(0);
                    }
            }
            // The listener receives the task. It reaches the activity's fields through the task's
            // outer reference.
            appSpinner.setOnItemSelectedListener(new RestaurantSelectListener(this));

            // doInBackground cleared DiscountType, so these three inserts at indices 0, 1 and 2
            // rebuild the list from empty.
            discountItem = new HashMap<String, String>();
            discountItem.put("Hint", "-Select Discount Type-");

            DiscountType.add(0, discountItem);
            discountItem = new HashMap<String, String>();

            discountItem.put("Country", "$ Amount");
            discountItem.put("CountryId", "");
            DiscountType.add(1, discountItem);
            discountItem = new HashMap<String, String>();

            discountItem.put("Country", "% Discount");
            discountItem.put("CountryId", "");
            DiscountType.add(2, discountItem);
            CountryListAdapter discountChoiceAdapter = new CountryListAdapter(AddCoupons.this, DiscountType);
            discountType_spinner.setAdapter(discountChoiceAdapter);

            if (ActionType.equalsIgnoreCase("UpdateCoupon")) {
                for (int i = 1; i < DiscountType.size(); i++) {

                    // Both sides are trimmed before comparing. A saved type of "% Discount"
                    // selects index 2.
                    if (discounttype_txt.trim().equals(DiscountType.get(i).get("Country").toString().trim())) {
                        discountType_spinner.setSelection(i);
                        break;
                    }
                }
            }
            discountType_spinner.setOnItemSelectedListener(new NameSelectListener(this));

            // The dialog is dismissed only after both adapters and listeners are in place.
            progressDialog.dismiss();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Blocks input until onPostExecute dismisses the dialog, because the dialog is not
            // cancelable.
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                RestaurantList.clear();
                DiscountType.clear();
                hintItem = new HashMap<String, String>();
                hintItem.put("Hint", "-Select Restaurant-");
                RestaurantList.add(0, hintItem);
                XmlParser parser = new XmlParser();


                // action and userId are placed into the request as they are, without escaping.
                String requestMobileAppService = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Action>" + action + "</Action>" + "<GetAction>GetRestaurnatsbinbasedOnRoles</GetAction>" + "<UserId>" + userId + "</UserId>" + "</GetMobileAppRequest>";
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(ServiceUrl.of("https://www.service-host.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                System.out.println("GetRestaurnatsbinbasedOnRoles " + requestMobileAppService);
                Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
                StringEntity se = new StringEntity(requestMobileAppService, HTTP.UTF_8);
                se.setContentType("text/xml");
                // The request header is set explicitly, so HttpClient does not add the entity's
                // text/xml type. The request goes out as application/xml.
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                post.setEntity(se);
                HttpResponse httpResponse = client.execute(post);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String result = EntityUtils.toString(httpResponse.getEntity());
                Document doc = parser.parse(result);
                Element root = doc.getDocumentElement();
                // Rows are read from the children of each appDetailsList element, using the values
                // of AppName, CompanyId and AppId.
                NodeList mleFeedNodes = root.getElementsByTagName("appDetailsList");

                int len = mleFeedNodes.getLength();
                System.out.println("Len " + len);
                for (int j = 0; j < len; j++) {

                    Node mleFeedNode = mleFeedNodes.item(j);

                    NodeList compDetailsList = mleFeedNode.getChildNodes();
                    System.out.println(compDetailsList.getLength());
                    if (compDetailsList.getLength() != 0) {
                        for (int i = 0; i < compDetailsList.getLength(); i++) {

                            Restaurantitem = new HashMap<String, String>();
                            Element pendingNode = (Element) compDetailsList.item(i);
                            Restaurantitem.put("Country", parser.getValue(pendingNode, "AppName").toString());
                            Restaurantitem.put("CountryId", parser.getValue(pendingNode, "CompanyId").toString());
                            Restaurantitem.put("AppId", parser.getValue(pendingNode, "AppId").toString());
                            // Inserting at i + 1 keeps one list's children in order. With more
                            // than one appDetailsList, the later lists' rows end up ahead of
                            // earlier ones. For example, A holding a1 and a2 gives [hint, a1, a2],
                            // then B holding b1 gives [hint, b1, a1, a2].
                            RestaurantList.add((i + 1), Restaurantitem);
                        }

                    }
                }
            } catch (IOException e) {
                // Only IOException is caught here. Rows added before the failure stay, and the
                // hint row is always present.
                e.printStackTrace();
            }
            // The existing image is downloaded so that an update without a newly picked image
            // still sends an Image element. A failed download leaves imageBase64 unchanged.
            if (ActionType.equalsIgnoreCase("UpdateCoupon")) {
                if (couponImageUrl != null && !couponImageUrl.equalsIgnoreCase("")) {
                    InputStream in = null;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    try {
                        URL url1 = new URL(couponImageUrl);
                        in = url1.openStream();
                        int bytesRead = 0;
                        byte[] buffer = new byte[4096];
                        // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                        while ((bytesRead = in.read(buffer)) > 0) {
                            baos.write(buffer, 0, bytesRead);
                        }
                        byte[] inpimg = baos.toByteArray();
                        imageBase64 = Base64.encodeToString(inpimg, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * In add mode, posts an insert request; in edit mode, posts an update request. Only add mode
     * reports the outcome to the user.
     */
    public class CouponSaveTask extends AsyncTask<Void, Void, Void> {

        /**
         * success stays 0 unless the reply's status line is exactly "HTTP/1.1 200 OK".
         */
        public int success;
        public String message, errorMessage;

        public CouponSaveTask() {
            success = 0;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (!ActionType.equalsIgnoreCase("UpdateCoupon")) {
                if (ActionType.equalsIgnoreCase("AddCoupon")) {
                    if (success == 1) {
                        System.out.println("SuccessMsg" + message);
                        if (message.equalsIgnoreCase("Successfully Inserted")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            Intent intentX = new Intent(getApplicationContext(), DeliverEm_Home.class);
                            startActivity(intentX);
                        } else {
                            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The request or its reply failed, so nothing was saved.
                        Toast.makeText(getApplicationContext(), "Coupon not Saved. Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {


            XmlParser parser1 = new XmlParser();
            String toTimetxt = "";
            String fromTimetxt = "";
            try {

                String myxml = null;
                if (ActionType.equalsIgnoreCase("UpdateCoupon")) {
                    if (ToTime.getText().toString().length() == 0) {
                        toTimetxt = "11:59 PM";
                    } else {
                        toTimetxt = ToTime.getText().toString();
                    }
                    if (FromTime.getText().toString().length() == 0) {
                        fromTimetxt = "12:00 AM";
                    } else {
                        fromTimetxt = FromTime.getText().toString();
                    }
                    // Update Coupons XML
                    if (imageBase64 != null) {
                        // This update form carries the Image element. ExpDate and ToDate both take
                        // the to-date text, and FrmDate and FromDate both take the from-date text.
                        // Only Description, Discount, MaxAmount and Title pass through escapeXml.
                        myxml = "<UpdateCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<UpdateAction>CouponUpdate</UpdateAction>" +
                                "<coupons>" +
                                "<AppId>" + appId + "</AppId>" +
                                "<Description>" + escapeXml(Description.getText().toString()) + "</Description>" +
                                "<Discount>" + escapeXml(discountt.getText().toString()) + "</Discount>" +
                                "<DiscountType>" + discountType + "</DiscountType>" +
                                "<ExpDate>" + ToDate.getText().toString() + "</ExpDate>" +
                                "<FrmDate>" + FromDate.getText().toString() + "</FrmDate>" +
                                "<FromDate>" + FromDate.getText().toString() + "</FromDate>" +
                                "<FromTime>" + fromTimetxt + "</FromTime>" +
                                "<Id>" + couponId_text + "</Id>" +
                                "<Image>" + imageBase64 + "</Image>" +
                                "<MaxAmount>" + escapeXml(MaxAmount.getText().toString()) + "</MaxAmount>" +
                                "<ProviderId>" + userId + "</ProviderId>" +
                                "<Status>true</Status>" +
                                "<Title>" + escapeXml(Title.getText().toString()) + "</Title>" +
                                "<ToDate>" + ToDate.getText().toString() + "</ToDate>" +
                                "<ToTime>" + toTimetxt + "</ToTime>" +
                                "<Type>" + "Coupon" + "</Type>" +
                                "</coupons>" +
                                "</UpdateCouponRequest>";
                    } else {
                        // Same as the form above, but without the Image element, because there is
                        // no image to send.
                        myxml = "<UpdateCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<UpdateAction>CouponUpdate</UpdateAction>" +
                                "<coupons>" +
                                "<AppId>" + appId + "</AppId>" +
                                "<Description>" + escapeXml(Description.getText().toString()) + "</Description>" +
                                "<Discount>" + escapeXml(discountt.getText().toString()) + "</Discount>" +
                                "<DiscountType>" + discountType + "</DiscountType>" +
                                "<ExpDate>" + ToDate.getText().toString() + "</ExpDate>" +
                                "<FrmDate>" + FromDate.getText().toString() + "</FrmDate>" +
                                "<FromDate>" + FromDate.getText().toString() + "</FromDate>" +
                                "<FromTime>" + fromTimetxt + "</FromTime>" +
                                "<Id>" + couponId_text + "</Id>" +
                                "<MaxAmount>" + escapeXml(MaxAmount.getText().toString()) + "</MaxAmount>" +
                                "<ProviderId>" + userId + "</ProviderId>" +
                                "<Status>true</Status>" +
                                "<Title>" + escapeXml(Title.getText().toString()) + "</Title>" +
                                "<ToDate>" + ToDate.getText().toString() + "</ToDate>" +
                                "<ToTime>" + toTimetxt + "</ToTime>" +
                                "<Type>" + "Coupon" + "</Type>" +
                                "</coupons>" +
                                "</UpdateCouponRequest>";
                    }
                    System.out.println("myxml " + myxml);
                    //update coupons
                    HttpClient httpClient = new DefaultHttpClient();
                    // The update goes to the UpdateXml endpoint, with the same content-type
                    // handling as the restaurant request.
                    HttpPost httpPost = new HttpPost(ServiceUrl.of("https://www.service-host.example/Services/Couponservice.svc/json/UpdateXml?APIKEY=YOUR_API_KEY"));
                    System.out.println("MY XML VALUE :" + myxml);
                    Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
                    StringEntity se = new StringEntity(myxml, HTTP.UTF_8);
                    se.setContentType("text/xml");
                    httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost.setEntity(se);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                    String result = EntityUtils.toString(httpResponse.getEntity());
                    Document doc = parser1.parse(result);
                    Element root = doc.getDocumentElement();

                    // Both values are read before the status check, so they are set for any reply
                    // that parses, including one that is not 200.
                    errorMessage = parser1.getValue(root, "ErrorMessage").toString();
                    message = parser1.getValue(root, "SuccessMsg").toString();

                    // The exact string match means a different protocol version or reason phrase
                    // leaves success at 0.
                    if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                        success = 1;
                    }
                } else if (ActionType.equalsIgnoreCase("AddCoupon")) {
                    if (ToTime.getText().toString().length() == 0) {
                        toTimetxt = "11:59 PM";
                    } else {
                        toTimetxt = ToTime.getText().toString();
                    }
                    if (FromTime.getText().toString().length() == 0) {
                        fromTimetxt = "12:00 AM";
                    } else {
                        fromTimetxt = FromTime.getText().toString();
                    }
                    // With no image, the insert still sends an empty Image element instead of
                    // leaving it out.
                    String str = imageBase64;
                    // Insert coupons XML
                    if (str != null) {
                        // The insert form adds AppName, CompanyId and CreatedBy, and leaves the
                        // LocationIdList element open so the location entries can be appended
                        // below.
                        myxml = "<InsertCouponRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<coupons>" +
                                "<AppId>" + appId + "</AppId>" +
                                "<AppName>" + appName + "</AppName>" +
                                "<CompanyId>" + companyId + "</CompanyId>" +
                                "<CreatedBy>" + userId + "</CreatedBy>" +
                                "<Description>" + escapeXml(Description.getText().toString()) + "</Description>" +
                                "<Discount>" + escapeXml(discountt.getText().toString()) + "</Discount>" +
                                "<DiscountType>" + discountType + "</DiscountType>" +
                                "<ExpDate>" + ToDate.getText().toString() + "</ExpDate>" +
                                "<FrmDate>" + FromDate.getText().toString() + "</FrmDate>" +
                                "<FromDate>" + FromDate.getText().toString() + "</FromDate>" +
                                "<FromTime>" + fromTimetxt + "</FromTime>" +
                                "<Image>" + imageBase64 + "</Image>" +
                                "<LocationIdList>";
                    } else {
                        myxml = "<InsertCouponRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<coupons>" +
                                "<AppId>" + appId + "</AppId>" +
                                "<AppName>" + appName + "</AppName>" +
                                "<CompanyId>" + companyId + "</CompanyId>" +
                                "<CreatedBy>" + userId + "</CreatedBy>" +
                                "<Description>" + escapeXml(Description.getText().toString()) + "</Description>" +
                                "<Discount>" + escapeXml(discountt.getText().toString()) + "</Discount>" +
                                "<DiscountType>" + discountType + "</DiscountType>" +
                                "<ExpDate>" + ToDate.getText().toString() + "</ExpDate>" +
                                "<FrmDate>" + FromDate.getText().toString() + "</FrmDate>" +
                                "<FromDate>" + FromDate.getText().toString() + "</FromDate>" +
                                "<FromTime>" + fromTimetxt + "</FromTime>" +
                                "<Image>" + "" + "</Image>" +
                                "<LocationIdList>";

                    }
                    // The comparison with "All" ignores case. For example, allLocationId holding 4
                    // and 9 gives two SetLocation elements, and an empty list leaves
                    // LocationIdList empty. Any other selection sends the single locationId.
                    if (selectedLocationName.equalsIgnoreCase("All")) {
                        for (int i = 0; i < allLocationId.size(); i++) {
                            myxml = myxml + "<SetLocation><LocationId>" + (allLocationId.get(i)) + "</LocationId></SetLocation>";
                        }
                    } else {
                        myxml = myxml + "<SetLocation><LocationId>" + locationId + "</LocationId></SetLocation>";
                    }
                    // Closes the location list and the request. The coupon code goes through
                    // escapeXml, but the time text does not.
                    myxml = myxml +
                            "</LocationIdList>" +
                            "<MaxAmount>" + escapeXml(MaxAmount.getText().toString()) + "</MaxAmount>" +
                            "<ProviderId>" + userId + "</ProviderId>" +
                            "<Title>" + escapeXml(Title.getText().toString()) + "</Title>" +
                            "<ToDate>" + ToDate.getText().toString() + "</ToDate>" +
                            "<ToTime>" + toTimetxt + "</ToTime>" +
                            "<Type>" + "Coupon" + "</Type>" +
                            "<code>" + escapeXml(codee.getText().toString()) + "</code>" +
                            "</coupons>" +
                            "</InsertCouponRequest>";
                    System.out.println("myxml " + myxml);
                    System.out.println("myxml " + myxml);
                    HttpClient httpClient = new DefaultHttpClient();
                    // The insert is posted to a separate insert endpoint, using the same
                    // content-type handling.
                    HttpPost httpPost = new HttpPost(ServiceUrl.of("https://www.service-host.example/Services/Couponservice.svc/json/InsertDriverAddedCoupons?APIKEY=YOUR_API_KEY"));
                    System.out.println("MY XML VALUE :" + myxml);
                    Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
                    StringEntity se = new StringEntity(myxml, HTTP.UTF_8);
                    se.setContentType("text/xml");
                    httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost.setEntity(se);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                    String result = EntityUtils.toString(httpResponse.getEntity());
                    Document doc = parser1.parse(result);
                    Element root = doc.getDocumentElement();
                    errorMessage = parser1.getValue(root, "ErrorMessage").toString();
                    message = parser1.getValue(root, "SuccessMsg").toString();
                    System.out.println("SuccessMsg" + message);
                    // The same exact status-line test as the update path decides success.
                    if (httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                        success = 1;
                    }
                }
            } catch (Exception e) {
                // Any exception, whether from the network, parsing or a missing value, ends the
                // task here with success still 0. In add mode, onPostExecute then shows the "not
                // Saved" toast.
                e.printStackTrace();
            }
            return null;
        }
    }
}
