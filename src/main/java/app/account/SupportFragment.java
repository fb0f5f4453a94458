/*
 * Support form screen. When its view is created it requests restaurant locations for one spinner
 * (handled by RestaurantsCallback), fills a second spinner with fixed request types, records the
 * app version, device brand, model, OS release and GPS state, and lets the user attach a photo
 * through PhotoPicker. Text watchers mark empty fields with a check_no icon. The submit button
 * checks the name, the email format, a 10-character phone, the feedback text, the request type and
 * the restaurant, then calls sendSupportRequest. That method builds a "<br>"-separated
 * description, wraps it in an "AsanaAPI" JSON object and posts it with Volley, passing the loading
 * dialog to FeedbackResultListener and RetryErrorListener.
 */
package app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.notify.PhotoPicker;
import app.model.location.LocationsRequest;
import app.network.RestaurantService;
import app.network.RetrofitProvider;
import app.ui.AppState;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.util.LoadingDialog;

import zenriMex.MunchEm.DeliverEm.AppController;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import app.network.ServiceUrl;

public class SupportFragment extends Fragment implements PhotoPicker.ImagePickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static scratch maps that RestaurantsCallback rebuilds for each row. Being static, they are
     * shared by every instance of this fragment.
     */
    public static HashMap<String, String> restaurantEntry, hintEntry;
    /**
     * Static, so it outlives the fragment and every location load replaces it. After a non-empty
     * load, index 0 holds the "-Select Restaurant-" hint row.
     */
    public static ArrayList<HashMap<String, String>> restaurantList = new ArrayList<>();
    private LinearLayout spinnerLayout;
    public long startTime = 0;
    public Spinner restaurantSpinner;
    /**
     * Written by the restaurant spinner's listener in RestaurantsCallback. Null or empty means no
     * restaurant is chosen, and submit then asks the user to select one.
     */
    public String restaurantName;
    /**
     * Set by sendSupportRequest on each send: a timestamped .png name when an image is attached,
     * otherwise "".
     */
    String attachmentName;
    String gpsStatus = null;
    String appVersion = null;
    String androidVersion, deviceBrand, deviceModel;
    /**
     * Recomputed on every submit tap from the email field's current text.
     */
    public boolean validEmail = false;
    private Spinner requestTypeSpinner;
    ArrayList<SpinnerItem> requestTypes = new ArrayList<SpinnerItem>();
    /**
     * Holds "Request Type" while the placeholder is chosen. During an "Other" submit it briefly
     * holds the user's free text.
     */
    public String requestType;
    EditText nameField, emailField, feedbackField, phoneField, otherField;
    ImageView previewImage;
    TextView imagePathView;
    private TextView versionView;
    /**
     * Filled by onImagePicked. Null or empty means no attachment, and sendSupportRequest then
     * sends empty attachment fields.
     */
    private String encodedImage;
    public PhotoPicker imagePicker;
    public AlertDialog dialog;
    private RequestTypeAdapter spinnerAdapter;
    /**
     * Both are taken from AppState in onCreate and used to build the locations request.
     */
    String clientId, userId;

    public SupportFragment() {
    }

    /*sends the support form to the support service as an Asana task*/
    public static void sendSupportRequest(SupportFragment comp) {
        // The progress dialog is created here and handed to both Volley listeners, which are the
        // only place it can be closed once the request is queued.
        String description, url = "";
        final LoadingDialog progressDialog = new LoadingDialog(comp.getActivity());
        progressDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
        progressDialog.setAnimationSpeed(2);
        progressDialog.show();
        // Fields are joined with "<br>", and a blank line separates them from the feedback text. A
        // name of "Ann" starts the text as "Name:Ann<br>Email: ". Any field that is still null,
        // such as appVersion, appears as the text "null".
        description = "Name:"+comp.nameField.getText().toString()+"<br>Email: "+comp.emailField.getText().toString()+"<br>Phone Number: "+comp.phoneField.getText().toString()+
                "<br>Request Type: "+comp.requestType+"<br>Restaurant Name: "+comp.restaurantName+"<br>DeliverEm Version: "+comp.appVersion+"<br>Devicename: "+
                comp.deviceBrand +" " +comp.deviceModel+"<br>Device Version: "+comp.androidVersion+"<br>GPS: "+ comp.gpsStatus +"<br><br>"+ comp.feedbackField.getText().toString();
        // The attachment name is built from the current milliseconds, so a clock reading of 12345
        // gives "support12345.png".
        if(!TextUtils.isEmpty(comp.encodedImage)){
            comp.attachmentName ="support".concat(String.valueOf(System.currentTimeMillis())).concat(".png");
        }
                    else{
                        // Both are set to "" rather than left null. org.json's put removes a key
                        // when given null, so this keeps AttachmentName and AttachmentType present
                        // in the payload.
                        comp.attachmentName ="";
                        comp.encodedImage ="";

                    }

        try {

            JSONObject asanaApi = new JSONObject();
            asanaApi.put("ToEmail", "support@helpdesk.example");
            asanaApi.put("TaskDescription", description);
            asanaApi.put("TaskName", "DeliverEm App Support");
            asanaApi.put("ProjectId", "YOUR_ASANA_PROJECT_ID");
            asanaApi.put("AttachmentName", comp.attachmentName);
            // The AttachmentType key carries the encoded image string itself.
            asanaApi.put("AttachmentType", comp.encodedImage);
            JSONObject asana = new JSONObject();
            // The task fields go inside a single "AsanaAPI" key of the outer object that is
            // posted.
            asana.put("AsanaAPI", asanaApi);


            System.out.println("SupportRequest"+asana);
            url = ServiceUrl.of("https://services.example/services/UserService.svc/json/SupportRequest?APIKEY=YOUR_API_KEY");

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, url, asana, new FeedbackResultListener(comp,progressDialog), new RetryErrorListener(comp,progressDialog));
            // The policy gives an initial timeout of 0 ms, one retry, and a backoff multiplier of
            // 1.0, so a retry reuses the same timeout.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            // The request goes on the app-wide Volley queue. Results arrive later at
            // FeedbackResultListener or RetryErrorListener.
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch (Exception e) {
            // JSONException from any put lands here. The request is then never queued.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        SharedPreferences sp = getActivity().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
        // The stored value is replaced on the next line, so AppState's userId is the one used.
        userId = sp.getString("USERID", "");

        userId = AppState.userId;
        clientId = AppState.clientId;
        String driver = sp.getString("ISDRIVER", "");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.support, container, false);
        // The toolbar belongs to the host activity, so that activity must have a toolbar with
        // Title and refresh views. The title is set to "Support" and the refresh icon is hidden.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView tb_title = (TextView) toolbar.findViewById(R.id.Title);
        tb_title.setText("Support");
        ImageView refresh = (ImageView) toolbar.findViewById(R.id.refresh);
        refresh.setVisibility(View.GONE);
        ImageView tbackbtn = (ImageView) root.findViewById(R.id.tbackbtn);
        nameField = (EditText) root.findViewById(R.id.Name);
        emailField = (EditText) root.findViewById(R.id.Email);
        phoneField = (EditText) root.findViewById(R.id.PhoneNumber);
        feedbackField = (EditText) root.findViewById(R.id.Feedbacktext);
        otherField = (EditText) root.findViewById(R.id.othertxt);
        versionView = (TextView) root.findViewById(R.id.versionCode);
        imagePathView = (TextView)root.findViewById(R.id.imagePath);
        spinnerLayout = (LinearLayout)root.findViewById(R.id.spinner_layout);
        LinearLayout restlayout = (LinearLayout)root.findViewById(R.id.res_spinner_layout);
        requestTypeSpinner = (Spinner)root.findViewById(R.id.requesttype_spinner);
        restaurantSpinner = (Spinner ) root.findViewById(R.id.res_spinner);

        try {
            // This dialog is passed to RestaurantsCallback, which dismisses it when the locations
            // reply or failure arrives.
            final LoadingDialog progressDialog = new LoadingDialog(this.getActivity());
            progressDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
            progressDialog.setAnimationSpeed(2);
            progressDialog.show();
            LocationsRequest locationsRequest;
            // One specific user id sends "Yes" as the fourth request argument, and all other users
            // send "No".
            if (userId.equalsIgnoreCase("b1154ad0-5ec0-4b77-96f3-9be95013f865"))
                locationsRequest = new LocationsRequest(clientId, "ManualOrders", "GetUserSelectedLocationsByCoutry", "Yes", userId);
            else
                locationsRequest = new LocationsRequest(clientId, "ManualOrders", "GetUserSelectedLocationsByCoutry", "No", userId);
            // The call is asynchronous. The spinner stays empty until RestaurantsCallback fills
            // the static list and sets an adapter.
            RetrofitProvider.getRetrofit().create(RestaurantService.class).getUserSelectedLocationsByCountry(locationsRequest).enqueue(new RestaurantsCallback(this, progressDialog));
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // requestTypes is an instance field that survives view recreation. It is cleared before
        // refilling so a recreated view does not show duplicate entries, and requestType goes back
        // to the placeholder.
        requestType = "Request Type";
        requestTypes.clear();
        // Index 0 is the placeholder. The submit handler rejects it by comparing requestType with
        // "Request Type".
        requestTypes.add(0, new SpinnerItem("Request Type"));
        requestTypes.add(1, new SpinnerItem("Bug Report"));
        requestTypes.add(2, new SpinnerItem("Feedback"));
        requestTypes.add(3, new SpinnerItem("Support"));
        requestTypes.add(4, new SpinnerItem("Partner"));
        requestTypes.add(5, new SpinnerItem("Reseller"));
        requestTypes.add(6, new SpinnerItem("Other"));
        Resources res = getResources();
        spinnerAdapter = new RequestTypeAdapter(
                getActivity(), R.layout.support_spinner_dropdown,
                requestTypes, res);
        requestTypeSpinner.setAdapter(spinnerAdapter);
        requestTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        previewImage = (ImageView) root.findViewById(R.id.support_image);
        // This fragment is registered as the picker's listener, so a finished pick arrives in
        // onImagePicked.
        imagePicker = new PhotoPicker(getActivity(), this, true);
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            // If the lookup throws, appVersion stays null and the description reads "DeliverEm
            // Version: null".
            appVersion = packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionView.setText("Version : " + appVersion);
        } catch (Exception e) {
        }
        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        androidVersion = Build.VERSION.RELEASE;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
        // GPS state is captured once when the view is built, not when the form is submitted.
        gpsStatus = (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) ? "On" : "Off";
        Button ScreenBtn = (Button) root.findViewById(R.id.Screenshot);
        // Registering the fragment as the context-menu listener routes long presses on this button
        // to onCreateContextMenu.
        ScreenBtn.setOnCreateContextMenuListener(this);
        ScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {"Take Photo", "Choose from Library",
                        "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Add Photo!");
                // Each of the three dialog choices is passed to PhotoPickerListener along with the
                // items array.
                builder.setItems(items, new PhotoPickerListener(SupportFragment.this, items));
                builder.show();

            }
        });
        final Button submit = (Button) root.findViewById(R.id.Submit);



        /*open the home screen*/
        tbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home activity is started with a new intent rather than by popping this
                // fragment.
                Intent j = new Intent(getActivity(), DeliverEm_Home.class);
                startActivity(j);
            }
        });

        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While the name field is empty it shows the check_no icon, and typing any
                // character removes it.
                if (nameField.getText().length() == 0)
                    nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);

                else
                    nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });


        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Uses the same empty-or-not rule as the name field. The email format is checked
                // only on submit.
                if (emailField.getText().length() == 0)
                    emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);

                else
                    emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        feedbackField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The feedback field uses the same rule: the icon shows only while it is empty.
                if (feedbackField.getText().length() == 0)
                    feedbackField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);

                else
                    feedbackField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });


        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only exactly 10 characters clear the icon, so 9 or 11 characters keep it
                // showing.
                if (phoneField.getText().length() == 10 )
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                else
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
            }
        });


        spinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere in the surrounding layout opens the request-type dropdown.
                requestTypeSpinner.performClick();
            }
        });


        /*Submit feedback to Asana*/
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These four checks only flag empty fields. The phone field is flagged here only
                // when it is empty, while its watcher also flags any length other than 10.
                if (nameField.getText().length() == 0)
                    nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);

                if (emailField.getText().length() == 0)
                    emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);

                if (feedbackField.getText().length() == 0)
                    feedbackField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);

                if (phoneField.getText().length() == 0)
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);

                validEmail = false;
                String email = emailField.getText().toString();
                // The email must be non-empty and match the platform's EMAIL_ADDRESS pattern. For
                // example, "a@b" fails the check.
                if (!TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    validEmail = true;
                }

                // If any of these conditions fails, nothing is sent and no toast appears. Only the
                // field icons show what is wrong.
                if (nameField.getText().length() != 0 && emailField.getText().length() != 0
                        && phoneField.getText().length() == 10
                        && feedbackField.getText().length() != 0 ) {

                    // A badly formed email only sets the icon, and no toast is shown.
                    if (!validEmail) {
                        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                    } else {
                        if (!requestType.equalsIgnoreCase("Request Type")) {
                            // For "Other", the trimmed free text replaces requestType. Afterwards
                            // requestType goes back to "Other", so the next tap reads the current
                            // text again.
                            if (requestType.equalsIgnoreCase("Other")) {
                                // Blank or whitespace-only free text flags the field and skips
                                // sending.
                                if (otherField.getText().toString().trim().length() == 0)
                                    otherField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                                if (otherField.getText().toString().trim().length() != 0) {
                                    requestType = otherField.getText().toString().trim();
                                    // A null or empty name gives "Please Select Restaurant". A
                                    // name equal to the hint text gives "Please Select Restaurant
                                    // Location".
                                    if (!TextUtils.isEmpty(restaurantName))
                                    {
                                        if (!restaurantName.equalsIgnoreCase("-Select Restaurant-"))
                                        {
                                            // sendSupportRequest reads requestType while it still
                                            // holds the free text, so this call must come before
                                            // the reset below.
                                            sendSupportRequest(SupportFragment.this);
                                        }
                                        else
                                         Toast.makeText(getActivity(), "Please Select Restaurant Location", Toast.LENGTH_LONG).show();
                                    }
                                        else {
                                            Toast.makeText(getActivity(), "Please Select Restaurant", Toast.LENGTH_LONG).show();
                                        }
                                    requestType = "Other";
                                    }
                            } else {
                                if (!TextUtils.isEmpty(restaurantName)){
                                    if (!restaurantName.equalsIgnoreCase("-Select Restaurant-"))  {
                                        sendSupportRequest(SupportFragment.this);
                                    }
                                    else
                                        Toast.makeText(getActivity(), "Please Select Restaurant Location", Toast.LENGTH_LONG).show();
                                }
                                    else {
                                        Toast.makeText(getActivity(), "Please Select Restaurant", Toast.LENGTH_LONG).show();
                                    }

                            }
                        } else {
                            // This branch is reached when the placeholder "Request Type" is still
                            // chosen.
                            Toast.makeText(getActivity(), "Please Select Request Type.", Toast.LENGTH_LONG).show();
                        }

                    }

                }
            }
        });
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The activity's own context menu is built first, and then the empimg menu is added to it.
        super.getActivity().onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.empimg, menu);
        menu.setHeaderTitle("Upload from ");
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoPicker only sees camera and gallery results if this forwarding happens.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the picker can continue or stop after the user
        // answers the permission prompt.
        imagePicker.handlePermissionsResult(requestCode, grantResults);

    }

    @Override
    public void onImagePicked(int requestCode, String photoPath, Bitmap bitmap, Uri uri) {
        // The picked bitmap is shown stretched to fill the preview view.
        previewImage.setVisibility(View.VISIBLE);
        previewImage.setImageBitmap(bitmap);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Storing the encoding here means the next submit attaches this image and creates a
        // timestamped attachment name.
        encodedImage = imagePicker.encodeImage(bitmap);
        System.out.print("encodedimage " + encodedImage);
        // The target directory is "ImageAttach" under external storage and ends with a separator
        // so the picker can append a file name.
        String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
        System.out.print("encodedimage filename" + photoPath + " PATH" + path);
        imagePathView.setText(photoPath);
        imagePicker.saveImage(bitmap, photoPath, path, false);
    }

    /**
     * Adapter for the request-type spinner. Its items list holds SpinnerItem objects even though
     * the adapter is typed for String, so rows are built by casting.
     */
    public class RequestTypeAdapter extends ArrayAdapter<String> {

        Activity activity;
        private LayoutInflater inflater;
        ArrayList items;
        private SpinnerItem selectedItem = null;

        public RequestTypeAdapter(Activity act, int textViewResourceId, ArrayList items, Resources res) {
            super(act, textViewResourceId, items);
            this.activity = act;
            this.items = items;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View row = null;
            // A new row is inflated on every call, and convertView is not reused.
            row = inflater.inflate(R.layout.support_spinner_dropdown, parent, false);
            selectedItem = null;
            // selectedItem holds whichever item was rendered most recently, not the user's
            // selection.
            selectedItem = ((SpinnerItem) items.get(position));
            TextView tv = (TextView) row.findViewById(R.id.dropdown_txt);
            tv.setText(selectedItem.label);
            // Text is forced to black so it stays visible regardless of the theme.
            tv.setTextColor(Color.parseColor("#000000"));
            return row;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = null;
            row = inflater.inflate(R.layout.support_spinner_dropdown, parent, false);
            selectedItem = null;
            // getView uses the same layout as the dropdown and adds a single-line limit, so a long
            // label does not wrap in the closed spinner.
            selectedItem = ((SpinnerItem) items.get(position));
            TextView tv = (TextView) row.findViewById(R.id.dropdown_txt);
            System.out.println(
                    "Text " + selectedItem.label);
            tv.setText(selectedItem.label);
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setSingleLine(true);
            tv.setSingleLine(true);

            return row;
        }
    }

    /**
     * Holds the label text of one request-type entry.
     */
    public class SpinnerItem {
        public String label;


        SpinnerItem(String listItemLabel) {
            label = listItemLabel;

        }
    }
}
