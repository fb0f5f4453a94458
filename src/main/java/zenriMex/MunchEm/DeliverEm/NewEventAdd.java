/*
 * Runs one screen for creating or editing an event. It collects a name, venue, start and end
 * date-times, hosts, description, an image, a recurrence rule and a set of location check boxes,
 * then posts them as hand-built XML to an event service. onCreate reads the EventId and
 * UpdateEvent extras. A non-empty EventId starts LoadEventTask, which fetches the event and a
 * location list in the background and fills the form in onPostExecute; an empty one fetches
 * locations at once and builds the check boxes. The Add button validates the six text fields,
 * splits the start and end text into the pieces kept in activity fields, and runs InsertEventTask
 * when UpdateEvent is empty or UpdateEventTask otherwise. Dialog handlers, weekday buttons, the
 * recurrence toggle and spinner, and onActivityResult all write shared fields that the two submit
 * tasks read when they build the request.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.ui.AppState;
import app.ui.EventCheckBoxClickListener;
import app.ui.ImageLoader;
import app.ui.XmlParser;

import zenriMex.MunchEm.activities.DeliverEm_Home;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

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
 * Keeps the form state in public fields so the anonymous listeners and the inner AsyncTask
 * subclasses can read and write them directly. The three tasks do their network work in
 * doInBackground, which touches no views, and update views only in onPreExecute and onPostExecute
 * on the main thread.
 */
public class NewEventAdd extends Activity {

    /**
     * Rows of the location list. Each map holds "AppName" (an app name and a location name joined
     * by a dash) and "LocationId". The list is static, so every instance of this screen shares it;
     * both loading paths clear it before refilling. The check boxes are built from it in index
     * order.
     */
    public static ArrayList<HashMap<String, String>> locationList = new ArrayList<HashMap<String, String>>();

    /**
     * Both request codes equal 1. A document-picker result started with READ_REQUEST_CODE
     * therefore matches the RESULT_LOAD_IMAGE test in onActivityResult, while the camera uses the
     * literal 1888. Changing one constant without the other would stop picked images from being
     * handled.
     */
    public static  int RESULT_LOAD_IMAGE = 1;
    public static int READ_REQUEST_CODE = 1;
    /**
     * Base64 text of the last chosen image, sent inside the EventImage element. Because it is
     * static it outlives the activity instance; onCreate resets it to null only on a fresh start,
     * and the Add handler turns null into an empty string before submitting.
     */
    public static String base64Image;
    /**
     * Encoded PNG bytes behind base64Image, replaced by every successful image result.
     */
    public static byte[] bytearray;
    /**
     * Scratch map for the list parsers; a new map is created for each parsed location before it is
     * added to locationList.
     */
    public HashMap<String,String> locationEntry;
    /**
     * Points at the most recently built location check box; each loop pass replaces it, so after a
     * build it refers to the last box only.
     */
    public CheckBox locationCheckBox;
    /**
     * LocationIds sent as EventVenue entries, in list order. The box builders add the ids of
     * pre-checked boxes here. When it is empty, insert and the recurring update leave
     * EventVenuesList out of the request.
     */
    public ArrayList<String> selectedLocationIds=new ArrayList<String>();
    /**
     * One flag per weekday button. The day buttons toggle them and LoadEventTask sets them from
     * the loaded week names. For a Weekly rule each true flag adds one RecurringEvents entry,
     * Monday first and Sunday last.
     */
    public boolean mondaySelected=false,tuesdaySelected=false,wednesdaySelected=false,thursdaySelected=false,fridaySelected=false,saturdaySelected=false,sundaySelected=false;;

    /**
     * The start and end fields hold text laid out as "yyyy-MM-dd hh:mm AM/PM", written by the
     * date-time dialogs or by LoadEventTask. occurrenceDateField holds yyyy-MM-dd dates separated
     * by a comma and a space.
     */
    public EditText eventNameField,eventAddressField,startDateTimeField,endDateTimeField,hostsField,descriptionField,occurrenceDateField;
    public ToggleButton recurringToggle;
    public Spinner occurrenceSpinner;
    public ImageView eventImageView,uploadImageView;
    public Button mondayButton,tuesdayButton,wednesdayButton,thursdayButton,fridayButton,saturdayButton,sundayButton;
    public LinearLayout daysLayout,locationsLayout;
    /**
     * Holds whichever dialog was created most recently. Every Set and close handler dismisses
     * through it, so they rely on only one of these dialogs being open at a time.
     */
    public AlertDialog dateDialog;
    /**
     * Values derived for the request. eventTime and endTime keep the "hh:mm AM/PM" part, the two
     * WithSeconds fields add ":00", and startDateTime and endDateTime become the date and that
     * time joined by T. recurring is "1" or "0"; occurrenceType takes the spinner text Weekly,
     * Monthly, Daily or Occurance. The fields named loaded... are filled by LoadEventTask from the
     * server reply and used only to fill the form.
     */
    public String eventId,eventName,venue,eventTime,description,occurrenceType,startDateTime,endDateTime,organizer,updateEventFlag,userId,appId,startDateOnly,selectedDate,startDate,endDate,startTimeWithSeconds,endTimeWithSeconds,endTime,recurring,eventImageUrl,occurrenceDates,loadedEventName,loadedVenue,loadedEventDate,loadedEventEndDate,loadedEventTime,loadedEventEndTime,loadedHosts,loadedRecurring,loadedDescription,loadedOccurrenceType,loadedOccurrenceWeek,loadedOccurrenceDate;
    /**
     * Seed values for the date and time pickers, shared by both date-time dialogs. month follows
     * DatePicker counting, where January is 0.
     */
    public int year,month,day,hour,minute;

    /**
     * Filled by LoadEventTask: the OccuranceWeek texts, the occurrence dates cut to yyyy-MM-dd,
     * and the event's LocationIds. All three are cleared at the start of each load.
     */
    public ArrayList<String> loadedWeekDays=new ArrayList<String>();
    public ArrayList<String> loadedOccurrenceDates=new ArrayList<String>();
    public ArrayList<String> loadedLocationIds=new ArrayList<String>();


    /**
     * Handles two image sources. Request 1888 is the camera, which wrote image.jpg on external
     * storage; that file is decoded at reduced size, shown and encoded. Request 1 is the document
     * picker; its content Uri is read into a bitmap, shown and encoded the same way. Both paths
     * end by replacing bytearray and base64Image, which the submit tasks send.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a camera result the image is read back from the file path passed as EXTRA_OUTPUT when
        // the capture started, not from the returned Intent.
        if (requestCode == 1888&& resultCode == RESULT_OK) {

            File file=new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
            System.out.println("file.getAbsolutePath()" + file.getAbsolutePath());

            String filepath =file.getAbsolutePath();
            // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight; no
            // pixels are allocated and the returned bitmap is null.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

            // Target box for the sampled image: about 1000 pixels wide and 700 high.
            final int COMPRESS_IMG_WIDTH = 1000;
            final int COMPRESS_IMG_HEIGHT = 700;

            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            // RGB_565 stores two bytes per pixel instead of four, halving memory for the full
            // decode that follows.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            int inSampleSize = 1;

            // The height ratio sets the first factor; if the width divided by that factor still
            // exceeds 1000, the width ratio replaces it. For a 4000x3000 photo, 3000/700 rounds to
            // 4 and 4000/4 is exactly 1000, so 4 stays. For 3000x600 the height leaves 1, then
            // 3000/1000 gives 3. The decoder may round the factor down to a power of two, so the
            // result can still be larger than the box.
            if (imageHeight > COMPRESS_IMG_HEIGHT) {
                inSampleSize = Math.round((float)imageHeight/(float)COMPRESS_IMG_HEIGHT);
            }

            final int compressedImageWidth = imageWidth/inSampleSize;

            if (compressedImageWidth > COMPRESS_IMG_WIDTH) {
                inSampleSize = Math.round((float)imageWidth/(float)COMPRESS_IMG_WIDTH);
            }

            // Second pass decodes the actual pixels with the chosen sample size.
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filepath, options);

            // PNG is lossless, so the quality value does not shrink the output; the Base64 text is
            // about a third larger than these bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            // The preview view is made visible only once an image exists.
            eventImageView.setVisibility(View.VISIBLE);
            eventImageView.setImageBitmap(bitmap);
            bytearray=baos.toByteArray();
            base64Image = Base64.encodeToString (bytearray, Base64.DEFAULT);

        }

        // Document-picker result. Since both constants equal 1, the inner READ_REQUEST_CODE test
        // holds whenever this block runs. A null Intent returns without changing the current
        // image.
        if(requestCode==RESULT_LOAD_IMAGE && resultCode== Activity.RESULT_OK){


            if(resultCode != RESULT_OK) {
                return;
            } else {
                if(data == null) {
                    return;
                }

            }
            if(requestCode == READ_REQUEST_CODE) {
                Uri originalUri = null;
                originalUri = data.getData();
                // Keeps only the read and write grant bits of the result, so
                // takePersistableUriPermission asks for no more than the picker granted; the
                // persisted grant lets the Uri be read again later.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                getContentResolver().takePersistableUriPermission(originalUri, takeFlags);

                System.out.println("originalUri " + originalUri);

                Bitmap bitmap = null;
                try {
                    // If the Uri cannot be opened, bitmap stays null and the method returns before
                    // touching the preview or the stored image.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap == null) {
                    return;
                }

                eventImageView.setVisibility(View.VISIBLE);
                eventImageView.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes the picked bitmap the same way as the camera path, but without
                // downsampling first, so a large image gives a large Base64 payload.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
                bytearray=baos.toByteArray();
                base64Image = Base64.encodeToString (bytearray, Base64.DEFAULT);
            }

        }

    }

    /**
     * Builds the form, then chooses a path from the intent extras. A non-empty EventId hands
     * loading to LoadEventTask; an empty one fetches the user's locations right here and adds a
     * check box for each. Every listener is then wired; the Add handler is what starts
     * InsertEventTask or UpdateEventTask. Both EventId and UpdateEvent extras must be present,
     * because equalsIgnoreCase is called on each.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme and the no-title feature are applied before setContentView, since
        // requestWindowFeature has to run before content is added.
        setTheme(R.style.MunchemTheme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_event);

        // The static image is cleared only on a fresh start, so an image picked on an earlier
        // visit is not sent with a new event, while a recreated activity keeps its pick.
        if (savedInstanceState == null) {
            base64Image = null;
        }

        eventNameField=(EditText)findViewById(R.id.EventName);
        eventAddressField=(EditText)findViewById(R.id.EventAddress);
        startDateTimeField=(EditText)findViewById(R.id.EventStartDateTime);
        endDateTimeField=(EditText)findViewById(R.id.EventEndDateTime);
        hostsField=(EditText)findViewById(R.id.EventHosts);
        descriptionField=(EditText)findViewById(R.id.EventDescription);
        recurringToggle=(ToggleButton)findViewById(R.id.ToggleRecurringEvent);
        occurrenceSpinner=(Spinner)findViewById(R.id.EventOccurance);
        eventImageView=(ImageView)findViewById(R.id.Eventimg);
        // uploadBtn opens the document picker and uploadImageView opens the camera; both listeners
        // are wired further down.
        Button uploadBtn = (Button) findViewById(R.id.EventImageUplaodBtn);
        uploadImageView=(ImageView)findViewById(R.id.EventImageUplaod);
        daysLayout=(LinearLayout)findViewById(R.id.daysLayout);
        occurrenceDateField=(EditText)findViewById(R.id.EventOccuranceDate);

        mondayButton=(Button)findViewById(R.id.Mondaybtn);
        tuesdayButton=(Button)findViewById(R.id.Tuesdaybtn);
        wednesdayButton=(Button)findViewById(R.id.Wednesdaybtn);
        thursdayButton=(Button)findViewById(R.id.Thursdaybtn);
        fridayButton=(Button)findViewById(R.id.Fridaybtn);
        saturdayButton=(Button)findViewById(R.id.Saturdaybtn);
        sundayButton=(Button)findViewById(R.id.Sundaybtn);

        Button addEvent=(Button)findViewById(R.id.AddEvent);
        locationsLayout=(LinearLayout)findViewById(R.id.EventsLocationsList);

        // EventId decides here whether an event is loaded; UpdateEvent decides later, in the Add
        // handler, whether submitting updates or inserts.
        Intent i = getIntent();
        eventId=i.getStringExtra("EventId");
        updateEventFlag=i.getStringExtra("UpdateEvent");

        // The app and user ids are copied once from AppState. The location requests embed these
        // copies, while the submit tasks read AppState again through its getters.
        appId= AppState.appId;
        userId=AppState.userId;

        // A non-empty EventId defers everything to LoadEventTask, which also builds the location
        // boxes once the event has arrived; otherwise only the location list is fetched.
        if(!eventId.equalsIgnoreCase("")){

            new LoadEventTask().execute();

        } else{

            // locationList is static, so it is emptied before parsing to drop rows left from
            // another visit.
            locationList.clear();
            XmlParser xmlParser = new XmlParser();
            AppState.getInstance();

            // UserId is concatenated into the XML without encoding. The value from AppState
            // must contain no XML markup characters.
            String myxml1 = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><City></City><Country></Country><GetAction>GetUserSelectedLocationsByCoutry</GetAction><State></State><UserId>" + userId + "</UserId></GetMobileAppRequest>";
            // A new client is made for this one request and its connection manager is shut down
            // after the reply is parsed.
            HttpClient client = new DefaultHttpClient();

            HttpPost request = new HttpPost(ServiceUrl.of("https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

            System.out.println("GetRestaurantAppRequest "+myxml1);
            Log.i("WCFS", request.toString());

            StringEntity entity;
            entity = null;
            try {
                entity = new StringEntity(myxml1, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The body is sent as UTF-8 text, and the request header names XML with that charset.
            entity.setContentType("text/xml");
            request.setHeader("Content-Type", "application/xml;charset=UTF-8");
            request.setEntity(entity);


            try {
                HttpResponse response = client.execute(request);
                Log.i("WCFS", response.getStatusLine().toString());

                Document doc = xmlParser.parse(EntityUtils.toString(response.getEntity()));
                Element element = doc.getDocumentElement();

                // Each GetUserAccessLocationsByCountryList element holds one child per location,
                // and every child becomes one locationList row. The display name is AppName, a
                // dash, then LocationName, so AppName X and LocationName Y give "X-Y".
                NodeList nl_grouplevel1 = element.getElementsByTagName("GetUserAccessLocationsByCountryList");
                // Shutting down here is done after EntityUtils has read the body and the parser
                // built the Document, so only the parsed tree is used afterwards.
                client.getConnectionManager().shutdown();

                int len = nl_grouplevel1.getLength();

                System.out.println("Len "+len);

                for (int i1 = 0; i1 < len; i1++) {


                    NodeList nl_levelgroup2 = nl_grouplevel1.item(i1).getChildNodes();

                    System.out.println(nl_levelgroup2.getLength());

                    if(nl_levelgroup2.getLength()!=0) {

                        for (int j = 0; j < nl_levelgroup2.getLength(); j++) {

                            locationEntry=new HashMap<String, String>();

                            // Every child is cast to Element, so the reply must contain only
                            // element children under each list element.
                            Element e2 = (Element) nl_levelgroup2.item(j);

                            locationEntry.put("AppName", xmlParser.getValue(e2, "AppName").toString()+"-"+ xmlParser.getValue(e2, "LocationName").toString());
                            locationEntry.put("LocationId", xmlParser.getValue(e2, "LocationId").toString());

                            locationList.add(locationEntry);


                        }
                    }
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // One check box per row, in list order. Its id is the row index, its tag is the
            // LocationId, and its click handling goes to EventCheckBoxClickListener, which
            // receives this activity and the box.
            for (int j = 0; j < locationList.size(); j++) {

                System.out.println("ID " + locationList.get(j));
                System.out.println("TimePeriodId"+locationList.get(j).get("LocationId").toString());
                System.out.println("Name " + locationList.get(j).get("AppName").toString());

                locationCheckBox = new CheckBox(NewEventAdd.this);
                locationCheckBox.setId(j);
                locationCheckBox.setTag(locationList.get(j).get("LocationId"));
                locationCheckBox.setText(locationList.get(j).get("AppName").toString());
                locationCheckBox.setTextSize(16);

                System.out.println("selectedEventLocations1 "+loadedLocationIds);

                // On this path loadedLocationIds is always empty, because only LoadEventTask fills
                // it, so no box starts checked here; the matching block in
                // LoadEventTask.onPostExecute is where pre-checking takes effect.
                if(loadedLocationIds.size()!=0){

                    if(loadedLocationIds.contains(locationList.get(j).get("LocationId"))){

                        locationCheckBox.setChecked(true);
                        selectedLocationIds.add(locationList.get(j).get("LocationId"));

                    } else {

                        locationCheckBox.setChecked(false);

                    }

                }

                locationCheckBox.setOnClickListener(new EventCheckBoxClickListener(this, locationCheckBox));
                locationsLayout.addView(locationCheckBox);

            }

        }

        // Each weekday button flips its flag and swaps its background between the normal and
        // confirmed drawables. The submit tasks read the flag, not the background. The six
        // handlers below follow the same pattern.
        mondayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(mondaySelected){

                    mondaySelected=false;
                    mondayButton.setBackgroundResource(R.drawable.normal_order_btn);

                } else{

                    mondaySelected=true;
                    mondayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

                }

            }
        });

        tuesdayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(tuesdaySelected){

                    tuesdaySelected=false;
                    tuesdayButton.setBackgroundResource(R.drawable.normal_order_btn);

                } else{

                    tuesdaySelected=true;
                    tuesdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

                }

            }
        });

        wednesdayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(wednesdaySelected){

                    wednesdaySelected=false;
                    wednesdayButton.setBackgroundResource(R.drawable.normal_order_btn);

                } else{

                    wednesdaySelected=true;
                    wednesdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

                }

            }
        });

        thursdayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(thursdaySelected){

                    thursdaySelected=false;
                    thursdayButton.setBackgroundResource(R.drawable.normal_order_btn);

                } else{

                    thursdaySelected=true;
                    thursdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

                }

            }
        });

        fridayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(fridaySelected){

                    fridaySelected=false;
                    fridayButton.setBackgroundResource(R.drawable.normal_order_btn);

                } else{

                    fridaySelected=true;
                    fridayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

                }

            }
        });

        saturdayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(saturdaySelected){

                    saturdaySelected=false;
                    saturdayButton.setBackgroundResource(R.drawable.normal_order_btn);

                } else{

                    saturdaySelected=true;
                    saturdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

                }

            }
        });

        // Sunday is the last flag the Weekly builders test, so its entry, when selected, comes
        // last in RecurringEventsList.
        sundayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(sundaySelected){

                    sundaySelected=false;
                    sundayButton.setBackgroundResource(R.drawable.normal_order_btn);

                } else{

                    sundaySelected=true;
                    sundayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

                }

            }
        });

        // Checks all six text fields first and marks every empty one with a red error, so the user
        // sees them all at once; only when none is empty does it convert the texts and submit. The
        // recurrence settings, location choices and image are not checked.
        addEvent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(eventNameField.getText().toString().length()==0){

                    eventNameField.setError( Html.fromHtml("<font color='red'>Enter Event Name</font>") );

                }

                if(eventAddressField.getText().toString().length()==0){

                    eventAddressField.setError( Html.fromHtml("<font color='red'>Enter Event Address</font>") );

                }

                if(startDateTimeField.getText().toString().length()==0){

                    startDateTimeField.setError( Html.fromHtml("<font color='red'>Enter Event Start Date and Time</font>") );

                }

                if(endDateTimeField.getText().toString().length()==0){

                    endDateTimeField.setError( Html.fromHtml("<font color='red'>Enter Event End Date and Time</font>") );

                }

                if(hostsField.getText().toString().length()==0){

                    hostsField.setError( Html.fromHtml("<font color='red'>Enter Event Host(s)</font>") );

                }

                if(descriptionField.getText().toString().length()==0){

                    descriptionField.setError( Html.fromHtml("<font color='red'>Enter Event Description</font>") );


                }

                // The same six emptiness tests are repeated as one condition; any empty field
                // stops the submit after its error has been shown.
                if(eventNameField.getText().toString().length()!=0 && eventAddressField.getText().toString().length()!=0 && startDateTimeField.getText().toString().length()!=0 && endDateTimeField.getText().toString().length()!=0 && hostsField.getText().toString().length()!=0 && descriptionField.getText().toString().length()!=0){

                    eventName=eventNameField.getText().toString();
                    venue=eventAddressField.getText().toString();
                    startDateTime=startDateTimeField.getText().toString();
                    // The start text splits on spaces into date, time and AM/PM. For text "D 09:30
                    // AM", startDate becomes D, startTimeWithSeconds "09:30:00" and eventTime
                    // "09:30 AM". Text without a space leaves those fields holding whatever they
                    // held before.
                    if(startDateTime.contains(" ")){

                        String[] splitDate=startDateTime.split(" ");

                        startDate=splitDate[0];
                        startTimeWithSeconds=splitDate[1]+":00";
                        eventTime=splitDate[1]+" "+splitDate[2];
                    }
                    // Builds the EventDate value by joining the date and the seconds time with T:
                    // D and "09:30:00" give "DT09:30:00".
                    startDateTime=startDate+"T"+startTimeWithSeconds;
                    endDateTime=endDateTimeField.getText().toString();
                    // The end text is split the same way into endDate, endTimeWithSeconds and
                    // endTime, and endDateTime becomes the T-joined form sent as EventEndDate.
                    if(endDateTime.contains(" ")){

                        String[] splitDate=endDateTime.split(" ");

                        endDate=splitDate[0];
                        endTimeWithSeconds=splitDate[1]+":00";
                        endTime=splitDate[1]+" "+splitDate[2];
                    }
                    endDateTime=endDate+"T"+endTimeWithSeconds;
                    organizer=hostsField.getText().toString();
                    description=descriptionField.getText().toString();
                    // An empty string keeps the EventImage element empty instead of holding the
                    // text "null" when no image was chosen.
                    if(base64Image==null){

                        base64Image="";

                    }
                    // Only Monthly rules read this comma-and-space list; the other rule types
                    // ignore it.
                    occurrenceDates=occurrenceDateField.getText().toString();

                    // An empty UpdateEvent extra means insert; any other value means an update of
                    // the event named by EventId.
                    if(updateEventFlag.equalsIgnoreCase("")){

                        new InsertEventTask().execute();

                    } else{

                        new UpdateEventTask().execute();

                    }

                }

            }
        });

        // The camera writes its photo to image.jpg in external storage through EXTRA_OUTPUT, and
        // onActivityResult reads that same path when request 1888 returns RESULT_OK.
        uploadImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(cameraIntent, 1888);
            }
        });

        // Opens the system document picker limited to openable JPEG files; the chosen Uri returns
        // to onActivityResult under READ_REQUEST_CODE.
        uploadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/jpeg");
                startActivityForResult(intent, READ_REQUEST_CODE);


            }
        });


        ImageView backBtn = (ImageView) findViewById(R.id.tbackbtn);

        TextView headerText = (TextView) findViewById(R.id.Header);
        headerText.setText("Manage Events");
        headerText.setTextColor(Color.WHITE);

        // Opens a date and time dialog for the start. Existing start text seeds the pickers;
        // otherwise they start at the current date and time. Set writes the choice back in the
        // "yyyy-MM-dd hh:mm AM/PM" layout.
        startDateTimeField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("Inside click");

                AlertDialog.Builder builder = new AlertDialog.Builder(NewEventAdd.this,AlertDialog.THEME_HOLO_LIGHT);

                LayoutInflater inflater = getLayoutInflater();

                View dialogView = inflater.inflate(R.layout.event_date_time_dialog, null);

                builder.setView(dialogView);

                // These attributes belong to the activity's own window, not to the dialog being
                // built; their height is set to match parent each time the dialog opens.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                getWindow().setAttributes(lp);

                final DatePicker dateTimePickerPicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
                final TimePicker timePicker=(TimePicker)dialogView.findViewById(R.id.timePicker1);

                Button setDateTimeBtn=(Button)dialogView.findViewById(R.id.setDateTime);

                // Seeding needs text containing a space, and the split then expects three parts:
                // date, time and AM/PM.
                if(startDateTimeField.getText().toString().length()!=0){

                    String eventStart=startDateTimeField.getText().toString();

                    if(eventStart.contains(" ")){

                        String[] splitDate=eventStart.split(" ");

                        String eventStartDate=splitDate[0];
                        String eventStartTime=splitDate[1];
                        String eventStartmeridiem=splitDate[2];

                        // The date part is yyyy-MM-dd; DatePicker months count from 0, so "03"
                        // becomes month 2 before updateDate.
                        if(eventStartDate.contains("-")){

                            String[] splitSlede=eventStartDate.split("-");


                            day=Integer.parseInt(splitSlede[2]);
                            month=Integer.parseInt(splitSlede[1])-1;
                            year=Integer.parseInt(splitSlede[0]);

                            System.out.println("year, month, day "+year+", "+month+", "+day);

                            dateTimePickerPicker.updateDate(year,month,day);

                        }

                        // Parsing with "hh:mm a" and reading HOUR_OF_DAY turns the 12-hour text
                        // into the 24-hour value TimePicker takes: "02:05 PM" gives 14 and 5, and
                        // "12:30 AM" gives 0 and 30.
                        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                        Date date = null;
                        System.out.println("EventStartTime "+eventStartTime+" "+eventStartmeridiem);
                        try {
                            date = fmt.parse(eventStartTime+" "+eventStartmeridiem);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        int is24hour = cal.get(Calendar.HOUR_OF_DAY);
                        timePicker.setCurrentHour(is24hour);
                        int minutes=cal.get(Calendar.MINUTE);
                        timePicker.setCurrentMinute(minutes);

                    }

                } else{

                    // With no existing text the pickers start at the current date and time, which
                    // also go into the shared year, month, day, hour and minute fields.
                    Calendar calendar=Calendar.getInstance();
                    year= calendar.get(Calendar.YEAR);
                    month= calendar.get(Calendar.MONTH);
                    day= calendar.get(Calendar.DAY_OF_MONTH);
                    hour=calendar.get(Calendar.HOUR_OF_DAY);
                    minute=calendar.get(Calendar.MINUTE);

                    dateTimePickerPicker.init(year, month, day, null);
                    timePicker.setCurrentHour(hour);
                    timePicker.setCurrentMinute(minute);

                }


                setDateTimeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        System.out.println("Date from DatePicker " + dateTimePickerPicker.getYear() + "-" + (dateTimePickerPicker.getMonth()+ 1) + "-" + dateTimePickerPicker.getDayOfMonth());

                        System.out.println("Time from TimePicker " + timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());

                        // Converts the picker's 24-hour value to 12-hour text. Above 12 subtracts
                        // 12 and is PM, exactly 12 stays 12 PM, and 0 to 11 keep their number and
                        // are AM. So 14:05 gives "02:05 PM", 9:30 gives "09:30 AM" and 0:15 gives
                        // "00:15 AM".
                        String amPM = "PM";
                        int hourOfDay;

                        if (timePicker.getCurrentHour() > 12) {
                            hourOfDay = timePicker.getCurrentHour() - 12;
                        } else if (timePicker.getCurrentHour() == 12) {
                            hourOfDay = timePicker.getCurrentHour();
                        } else {
                            hourOfDay = timePicker.getCurrentHour();
                            amPM = "AM";
                        }
                        int minuteOfHour = timePicker.getCurrentMinute();

                        String time, minutes, dateWithDay, month, dayOfMonth;

                        // Hours and minutes under 10 get a leading zero, so 5 becomes "05" and the
                        // text keeps the two-digit hh:mm form.
                        if (hourOfDay >= 10) {
                            time = String.valueOf(hourOfDay);
                        } else {
                            time = String.valueOf("0" + hourOfDay);
                        }

                        if (minuteOfHour >= 10) {
                            minutes = String.valueOf(minuteOfHour);
                        } else {
                            minutes = String.valueOf("0" + minuteOfHour);
                        }

                        System.out.println("Time picker");

                        System.out.println("Hour" + time);
                        System.out.println("Minute" + minutes);
                        System.out.println("timeset" + amPM);

                        time=time+":"+minutes+" "+amPM;

                        // getMonth counts from 0, so 1 is added before padding: index 2 becomes
                        // "03". The day is padded the same way.
                        month = String.valueOf(dateTimePickerPicker.getMonth() +1);

                        if (month.length() == 1) {
                            month = "0" + month;
                        }

                        dayOfMonth = String.valueOf(dateTimePickerPicker.getDayOfMonth());

                        if (dayOfMonth.length() == 1) {
                            dayOfMonth = "0" + dayOfMonth;
                        }

                        dateWithDay = dateTimePickerPicker.getYear() + "-" + month + "-" + dayOfMonth;

                        System.out.println("Time from TimePicker " + time);

                        // startDateOnly records just the date part. The end dialog compares its
                        // date and time against the text of this field.
                        startDateTimeField.setText(dateWithDay+" "+time);
                        startDateOnly=dateWithDay;

                        // Closes the dialog through the shared dateDialog field, which was
                        // assigned when this dialog was created.
                        dateDialog.dismiss();


                    }
                });
                // dateDialog is assigned before show, so it already refers to this dialog by the
                // time Set or close can be tapped.
                dateDialog = builder.create();
                dateDialog.setCancelable(true);
                dateDialog.show();

            }
        });
        // Opens the same dialog for the end. Seeding mirrors the start dialog; Set writes the end
        // text only after comparing it with the start text.
        endDateTimeField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("Inside click1");

                AlertDialog.Builder builder = new AlertDialog.Builder(NewEventAdd.this,AlertDialog.THEME_HOLO_LIGHT);

                LayoutInflater inflater = getLayoutInflater();

                View dialogView = inflater.inflate(R.layout.event_date_time_dialog, null);

                builder.setView(dialogView);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                getWindow().setAttributes(lp);

                final DatePicker dateTimePickerPicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
                final TimePicker timePicker=(TimePicker)dialogView.findViewById(R.id.timePicker1);

                Button setDateTimeBtn=(Button)dialogView.findViewById(R.id.setDateTime);

                if(endDateTimeField.getText().toString().length()!=0){

                    String eventEnd=endDateTimeField.getText().toString();

                    if(eventEnd.contains(" ")){

                        String[] splitDate=eventEnd.split(" ");

                        // These locals shadow the endDate and endTime fields, so seeding the
                        // pickers does not change the values the Add handler later sends.
                        String endDate=splitDate[0];
                        String endTime=splitDate[1];
                        String endmeridiem=splitDate[2];

                        if(endDate.contains("-")){

                            String[] splitSlede=endDate.split("-");


                            day=Integer.parseInt(splitSlede[2]);
                            month=Integer.parseInt(splitSlede[1])-1;
                            year=Integer.parseInt(splitSlede[0]);

                            System.out.println("year, month, day "+year+", "+month+", "+day);

                            dateTimePickerPicker.updateDate(year,month,day);

                        }

                        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm a");
                        Date date = null;
                        try {
                            date = fmt.parse(endTime+" "+endmeridiem);
                        } catch (ParseException e) {

                        }
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        int is24hour = cal.get(Calendar.HOUR_OF_DAY);
                        timePicker.setCurrentHour(is24hour);
                        int minutes=cal.get(Calendar.MINUTE);
                        timePicker.setCurrentMinute(minutes);


                    }

                } else{
                    Calendar calendar=Calendar.getInstance();
                    year= calendar.get(Calendar.YEAR);
                    month= calendar.get(Calendar.MONTH);
                    day= calendar.get(Calendar.DAY_OF_MONTH);
                    hour=calendar.get(Calendar.HOUR_OF_DAY);
                    minute=calendar.get(Calendar.MINUTE);

                    dateTimePickerPicker.init(year, month, day, null);
                    timePicker.setCurrentHour(hour);
                    timePicker.setCurrentMinute(minute);

                }


                setDateTimeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        System.out.println("Date from DatePicker " + dateTimePickerPicker.getYear() + "-" + (dateTimePickerPicker.getMonth()+ 1) + "-" + dateTimePickerPicker.getDayOfMonth());

                        System.out.println("Time from TimePicker " + timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());

                        String amPM = "PM";
                        int hourOfDay;

                        if (timePicker.getCurrentHour() > 12) {
                            hourOfDay = timePicker.getCurrentHour() - 12;
                        } else if (timePicker.getCurrentHour() == 12) {
                            hourOfDay = timePicker.getCurrentHour();
                        } else {
                            hourOfDay = timePicker.getCurrentHour();
                            amPM = "AM";
                        }
                        int minuteOfHour = timePicker.getCurrentMinute();

                        String time, minutes, dateWithDay, month, dayOfMonth;

                        if (hourOfDay >= 10) {
                            time = String.valueOf(hourOfDay);
                        } else {
                            time = String.valueOf("0" + hourOfDay);
                        }

                        if (minuteOfHour >= 10) {
                            minutes = String.valueOf(minuteOfHour);
                        } else {
                            minutes = String.valueOf("0" + minuteOfHour);
                        }

                        System.out.println("Time picker");

                        System.out.println("Hour" + time);
                        System.out.println("Minute" + minutes);
                        System.out.println("timeset" + amPM);

                        time=time+":"+minutes+" "+amPM;

                        month = String.valueOf(dateTimePickerPicker.getMonth() +1);

                        if (month.length() == 1) {
                            month = "0" + month;
                        }

                        dayOfMonth = String.valueOf(dateTimePickerPicker.getDayOfMonth());

                        if (dayOfMonth.length() == 1) {
                            dayOfMonth = "0" + dayOfMonth;
                        }

                        dateWithDay = dateTimePickerPicker.getYear() + "-" + month + "-" + dayOfMonth;

                        System.out.println("Time from TimePicker " + time);

                        // The full dates and times are compared. An end equal to the start is
                        // rejected with a toast and not written. A later end is written. An
                        // earlier end is rejected.
                        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                        try {

                            System.out.println("EventStartDate"+startDateOnly);
                            System.out.println("DatePickerDate"+dateWithDay);


                            // If no start has been chosen, the start field is empty. The parse
                            // then throws and is caught below, so the field is left unchanged and
                            // the dialog still closes.
                            if (sdf1.parse(startDateTimeField.getText().toString()).compareTo(sdf1.parse(dateWithDay+" "+time)) == 0) {
                                Toast.makeText(NewEventAdd.this,"Event End Time should be greater than Event Start Time",Toast.LENGTH_LONG).show();
                            } else if(sdf1.parse(startDateTimeField.getText().toString()).compareTo(sdf1.parse(dateWithDay+" "+time)) <= 0){

                                if(sdf1.parse(startDateTimeField.getText().toString()).compareTo(sdf1.parse(dateWithDay+" "+time)) < 0){

                                    endDateTimeField.setText(dateWithDay+" "+time);

                                }

                            } else {

                                Toast.makeText(NewEventAdd.this,"Event End Time should not less than Event Start Time",Toast.LENGTH_LONG).show();

                            }

                        } catch (Exception e) {

                        }

                     dateDialog.dismiss();


                    }
                });
                dateDialog = builder.create();
                dateDialog.setCancelable(true);
                dateDialog.show();

            }
        });

        // Turning the toggle on shows the spinner and sets recurring to "1"; turning it off hides
        // the spinner and the monthly date field and sets "0".
        recurringToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (recurringToggle.isChecked()) {
                    occurrenceSpinner.setVisibility(View.VISIBLE);
                    recurring="1";
                } else {
                    occurrenceSpinner.setVisibility(View.GONE);
                    occurrenceDateField.setVisibility(View.GONE);
                    recurring="0";

                }

            }
        });
        // recurring is set once from the toggle's current state, so the submit tasks, which call
        // equalsIgnoreCase on it, find "0" or "1" even if the toggle is never tapped.
        if (recurringToggle.isChecked()) {
            recurring="1";
        } else {
            recurring="0";
        }

        // Switches the form to the chosen rule. Weekly shows the weekday row; Monthly shows the
        // date field and, when UpdateEvent is empty, opens a calendar whose Set replaces the date
        // list; Daily and Occurance hide both. occurrenceType takes the chosen text and decides
        // which RecurringEvents entries the submit tasks emit.
        occurrenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int positon, long id) {
                System.out.println("Selected "+adapterView.getItemAtPosition(positon));

                if(adapterView.getItemAtPosition(positon).toString().equalsIgnoreCase("Weekly")){

                    daysLayout.setVisibility(View.VISIBLE);
                    occurrenceDateField.setVisibility(View.GONE);
                    occurrenceType="Weekly";

                } else if(adapterView.getItemAtPosition(positon).toString().equalsIgnoreCase("Monthly")){

                    daysLayout.setVisibility(View.GONE);
                    occurrenceDateField.setVisibility(View.VISIBLE);
                    occurrenceType="Monthly";

                    // When the UpdateEvent extra is non-empty, selecting Monthly opens no dialog,
                    // and that includes the selection LoadEventTask makes, so loaded dates are
                    // shown without a calendar popping up over them.
                    if(updateEventFlag.equalsIgnoreCase("")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewEventAdd.this,AlertDialog.THEME_HOLO_LIGHT);

                    LayoutInflater inflater = getLayoutInflater();

                    View dialogView = inflater.inflate(R.layout.event_caendarview, null);

                        builder.setView(dialogView);

                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                        getWindow().setAttributes(lp);

                        final CalendarView calendarView=(CalendarView)dialogView.findViewById(R.id.calendar);
                        Button setDate=(Button)dialogView.findViewById(R.id.setDate);

                        ImageView close_alert = (ImageView)dialogView.findViewById(R.id.closealert);

                        // The close icon dismisses through dateDialog without changing the date
                        // field.
                        close_alert.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dateDialog.dismiss();

                            }
                        });

                        // Weeks start on Monday and no week numbers are shown.
                        calendarView.setShowWeekNumber(false);
                        calendarView.setFirstDayOfWeek(Calendar.MONDAY);

                        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                            @Override
                            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {

                                String monthOfYear = String.valueOf(month + 1);

                                if (monthOfYear.length() == 1) {
                                    monthOfYear = "0" + monthOfYear;
                                }

                                String dayOfTheMonth = String.valueOf(dayOfMonth);

                                if (dayOfTheMonth.length() == 1) {
                                    dayOfTheMonth = "0" + dayOfTheMonth;
                                }

                                // The date is stored as zero-padded "yyyy-MM-dd". It is set when
                                // the user changes the day, and Set reads the shown day again.
                                selectedDate = String.valueOf((year + "-" + monthOfYear + "-" + dayOfTheMonth));

                            }
                        });

                        setDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dateDialog.dismiss();

                                // In this spinner dialog Set formats the calendar's shown date as
                                // yyyy-MM-dd and replaces the whole field with it; the field's own
                                // dialog appends instead.
                                selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(calendarView.getDate()));
                                occurrenceDateField.setText(selectedDate);


                            }
                        });
                        dateDialog = builder.create();
                        dateDialog.setCancelable(true);
                        dateDialog.show();
                }


                } else if(adapterView.getItemAtPosition(positon).toString().equalsIgnoreCase("Daily")){

                    daysLayout.setVisibility(View.GONE);
                    occurrenceDateField.setVisibility(View.GONE);
                    occurrenceType="Daily";

                } else if(adapterView.getItemAtPosition(positon).toString().equalsIgnoreCase("Occurance")){

                    daysLayout.setVisibility(View.GONE);
                    occurrenceDateField.setVisibility(View.GONE);
                    occurrenceType="Occurance";


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the date field opens the same calendar, but its Set appends. An empty field gets
        // the date alone; otherwise a comma, a space and the date are added, building the list "A,
        // B" that the Monthly builders split on comma and space.
        occurrenceDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(NewEventAdd.this,AlertDialog.THEME_HOLO_LIGHT);

                LayoutInflater inflater = getLayoutInflater();

                View dialogView = inflater.inflate(R.layout.event_caendarview, null);

                builder.setView(dialogView);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                getWindow().setAttributes(lp);

                final CalendarView calendarView=(CalendarView)dialogView.findViewById(R.id.calendar);
                Button setDate=(Button)dialogView.findViewById(R.id.setDate);

                ImageView close_alert = (ImageView)dialogView.findViewById(R.id.closealert);

                close_alert.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dateDialog.dismiss();

                    }
                });

                calendarView.setShowWeekNumber(false);
                calendarView.setFirstDayOfWeek(Calendar.MONDAY);

                calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {

                            String monthOfYear = String.valueOf(month + 1);

                            if (monthOfYear.length() == 1) {
                                monthOfYear = "0" + monthOfYear;
                            }

                            String dayOfTheMonth = String.valueOf(dayOfMonth);

                            if (dayOfTheMonth.length() == 1) {
                                dayOfTheMonth = "0" + dayOfTheMonth;
                            }

                        selectedDate = String.valueOf((year + "-" + monthOfYear + "-" + dayOfTheMonth));

                    }
                });

                setDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dateDialog.dismiss();
                        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(calendarView.getDate()));
                       if(occurrenceDateField.getText().toString().equalsIgnoreCase("")){

                            occurrenceDateField.setText(selectedDate);

                        } else{

                            occurrenceDateField.setText(occurrenceDateField.getText().toString()+", "+selectedDate);

                        }


                    }
                });
                dateDialog = builder.create();
                dateDialog.setCancelable(true);
                dateDialog.show();


            }
        });


        // The back icon finishes this activity without sending anything.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });



    }

    /**
     * Lets the touch reach its target first, then hides the soft keyboard when a finger lifts
     * outside the EditText that had focus before the touch. The raw screen point is moved into the
     * focused view's parent coordinates by adding its left and top and subtracting its screen
     * position, then tested against its bounds. For a field with left 20 placed at screen x 20, a
     * lift at raw x 10 gives x 10, left of 20, so the keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (view instanceof EditText) {
            // Focus is read again after dispatch, since the touch itself can move focus to another
            // view.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom()) ) {


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Ends the screen on back without returning a result to the caller.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the "Upload from" menu from R.menu.empimg; onContextItemSelected handles its camera
     * and gallery items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.empimg, menu);
        menu.setHeaderTitle("Upload from ");
        menu.setHeaderIcon(R.drawable.ic_deliveryem);

    }

    /**
     * The camera item uses the same request code 1888 as the upload image, and the gallery item
     * starts the same JPEG document picker as the upload button, so both results go through
     * onActivityResult.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.camera:
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
                return true;

            case R.id.gallery:

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/jpeg");
                startActivityForResult(intent, READ_REQUEST_CODE);
                return true;

            default:
                return super.onContextItemSelected(item);

        }
    }

    /**
     * Posts a PostEventRequest with InsertAction InsertEvents. doInBackground builds the XML from
     * the activity's fields and sends it. resultCode becomes 1 for the exact status line "HTTP/1.1
     * 200 OK", 2 for any other status line, and stays 0 when an exception is thrown. onPostExecute
     * turns 1 into a success toast and a jump to DeliverEm_Home with MAIN set to Event.
     */
    public class InsertEventTask extends AsyncTask<Void, Void,Void> {

        public ProgressDialog progressDialog;
        /**
         * 0 until doInBackground sets it; read only in onPostExecute on the main thread.
         */
        public int resultCode;

        @Override
        public Void doInBackground(Void... arg0){

            try {

                AppState.getInstance();
                DefaultHttpClient httpClient = new DefaultHttpClient();

                String myxml = "";

                System.out.println("selectedLocations "+selectedLocationIds);

                System.out.println("RecurringEvent "+recurring);

                // Two layouts are built: a one-off event with no RecurringEventsList, or a
                // recurring one whose entries come from occurrenceType. Description, EventName,
                // EventOrganizer and Venue pass through TextUtils.htmlEncode, so characters such
                // as less-than and ampersand do not break the XML; ids, dates, times and the image
                // text go in as they are.
                if(recurring.equalsIgnoreCase("0")){

                    String postEventRequest="<PostEventRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
                    String Events="<Events>";
                    // CreatedUser and UserId both take AppState.getUserId().
                    String createdUser="<CreatedUser>"+AppState.getUserId()+"</CreatedUser>";
                    String appID="<AppId>"+AppState.getAppId()+"</AppId>";
                    String companyId="<CompanyId>"+AppState.getCompanyId()+"</CompanyId>";
                    String descrption="<Description>"+TextUtils.htmlEncode(description)+"</Description>";
                    String eventDate="<EventDate>"+startDateTime+"</EventDate>";
                    String eventEndDate="<EventEndDate>"+endDateTime+"</EventEndDate>";
                    String eventEndTime="<EventEndTime>"+endTime+"</EventEndTime>";
                    String eventImage="<EventImage>"+base64Image+"</EventImage>";
                    String eventName="<EventName>"+TextUtils.htmlEncode(NewEventAdd.this.eventName)+"</EventName>";
                    String eventOrgnizer="<EventOrganizer>"+TextUtils.htmlEncode(organizer)+"</EventOrganizer>";
                    String eventTime1="<EventTime>"+eventTime+"</EventTime>";

                    String eventVenueList="";

                    // With no selected locations the EventVenuesList element is left out entirely;
                    // otherwise each id becomes one EventVenue holding a LocationId, in list
                    // order, so ids 4 and 9 give two EventVenue elements, 4 first.
                    if(selectedLocationIds.size()!=0){

                        eventVenueList="<EventVenuesList>";

                        for(int i=0;i<selectedLocationIds.size();i++){

                            eventVenueList=eventVenueList+"<EventVenue>";
                            eventVenueList=eventVenueList+"<LocationId>";
                            eventVenueList=eventVenueList+(String)selectedLocationIds.get(i);
                            eventVenueList=eventVenueList+"</LocationId>";
                            eventVenueList=eventVenueList+"</EventVenue>";

                        }

                        eventVenueList=eventVenueList+"</EventVenuesList>";
                    }

                    String recurringEvent="<RecurringEvent>"+recurring+"</RecurringEvent>";
                    String userId="<UserId>"+AppState.getUserId()+"</UserId>";
                    String venue="<Venue>"+TextUtils.htmlEncode(NewEventAdd.this.venue)+"</Venue>";
                    String posteventstring="</Events><InsertAction>InsertEvents</InsertAction></PostEventRequest>";

                    // The concatenation order is the element order the service receives inside
                    // Events: CreatedUser, AppId, CompanyId, Description, EventDate, EventEndDate,
                    // EventEndTime, EventImage, EventName, EventOrganizer, EventTime, the optional
                    // venues, RecurringEvent, UserId and Venue.
                    myxml=postEventRequest+Events+createdUser+appID+companyId+descrption+eventDate+eventEndDate+eventEndTime+eventImage+eventName+eventOrgnizer+eventTime1+eventVenueList+recurringEvent+userId+venue+posteventstring;

                } else{

                    String postEventRequest="<PostEventRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
                    String Events="<Events>";
                    String createdUser="<CreatedUser>"+AppState.getUserId()+"</CreatedUser>";
                    String appID="<AppId>"+AppState.getAppId()+"</AppId>";
                    String companyId="<CompanyId>"+AppState.getCompanyId()+"</CompanyId>";
                    String descrption="<Description>"+TextUtils.htmlEncode(description)+"</Description>";
                    String eventDate="<EventDate>"+startDateTime+"</EventDate>";
                    String eventEndDate="<EventEndDate>"+endDateTime+"</EventEndDate>";
                    String eventEndTime="<EventEndTime>"+endTime+"</EventEndTime>";
                    String eventImage="<EventImage>"+base64Image+"</EventImage>";
                    String eventName="<EventName>"+TextUtils.htmlEncode(NewEventAdd.this.eventName)+"</EventName>";
                    String eventOrgnizer="<EventOrganizer>"+TextUtils.htmlEncode(organizer)+"</EventOrganizer>";
                    String eventTime1="<EventTime>"+eventTime+"</EventTime>";

                    String eventVenueList="";
                    if(selectedLocationIds.size()!=0){

                        eventVenueList="<EventVenuesList>";

                        for(int i=0;i<selectedLocationIds.size();i++){

                            eventVenueList=eventVenueList+"<EventVenue>";
                            eventVenueList=eventVenueList+"<LocationId>";
                            eventVenueList=eventVenueList+(String)selectedLocationIds.get(i);
                            eventVenueList=eventVenueList+"</LocationId>";
                            eventVenueList=eventVenueList+"</EventVenue>";

                        }

                        eventVenueList=eventVenueList+"</EventVenuesList>";
                    }

                    String recurringEvent="<RecurringEvent>"+recurring+"</RecurringEvent>";
                    String recurringEventsListTag="<RecurringEventsList>";

                    // The recurring layout is built in three steps: the common head ending with an
                    // opened RecurringEventsList, one or more RecurringEvents entries chosen by
                    // occurrenceType, and finally the list close, UserId, Venue and the closing
                    // elements.
                    myxml=postEventRequest+Events+createdUser+appID+companyId+descrption+eventDate+eventEndDate+eventEndTime+eventImage+eventName+eventOrgnizer+eventTime1+eventVenueList+recurringEvent+recurringEventsListTag;

                    // Daily and Occurance send a single entry dated with startDate and an empty
                    // OccuranceWeek.
                    if(occurrenceType.equalsIgnoreCase("Daily") || occurrenceType.equalsIgnoreCase("Occurance")){

                        String recurringEventsTag="<RecurringEvents>";
                        String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                        String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                        String occuranceWeekTag="<OccuranceWeek>"+""+"</OccuranceWeek>";
                        String recurringEndTag="</RecurringEvents>";

                        myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;


                    } else if(occurrenceType.equalsIgnoreCase("Weekly")){

                        // Weekly sends one entry per selected day, each dated startDate and naming
                        // the day; with Monday and Friday selected there are two entries, Monday
                        // first. With no day selected the list stays empty.
                        System.out.println("Mondayvalue "+mondaySelected);

                        if(mondaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Monday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(tuesdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Tuesday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(wednesdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Wednesday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(thursdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Thursday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(fridaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Friday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(saturdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Saturday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(sundaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Sunday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                    }  else if(occurrenceType.equalsIgnoreCase("Monthly")){

                        // Monthly sends one entry per date in occurrenceDates. Text with a comma
                        // is split on comma and space, so "A, B" gives two entries; text without a
                        // comma is sent as a single entry, even when empty.
                        if(occurrenceDates.contains(",")){

                            String[] splitOccuranceDate=occurrenceDates.split(", ");

                            System.out.println("OccuranceDateSplit length "+splitOccuranceDate.length);

                            for(int i=0;i<splitOccuranceDate.length;i++){

                                String recurringEventsTag="<RecurringEvents>";
                                String occurranceDateTag="<OccuranceDate>"+splitOccuranceDate[i]+"</OccuranceDate>";
                                String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                                String occuranceWeekTag="<OccuranceWeek>"+""+"</OccuranceWeek>";
                                String recurringEndTag="</RecurringEvents>";

                                myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                            }



                        } else{

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+occurrenceDates+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+""+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }


                    }

                    // Any other non-null occurrenceType reaches this point with no entries, so an
                    // empty RecurringEventsList is closed and sent.
                    String recurringEventEndTag="</RecurringEventsList>";
                    String userId="<UserId>"+AppState.getUserId()+"</UserId>";
                    String venue="<Venue>"+TextUtils.htmlEncode(NewEventAdd.this.venue)+"</Venue>";
                    String posteventstring="</Events><InsertAction>InsertEvents</InsertAction></PostEventRequest>";

                    myxml=myxml+recurringEventEndTag+userId+venue+posteventstring;

                }
                HttpClient client=null;

                HttpPost httpPost = new HttpPost(ServiceUrl.of("https://services.example/Services/EventService.svc/json/PostXml?APIKEY=YOUR_API_KEY"));

                System.out.println("Event Insert myxml "+ myxml);

                client  = httpClient;
                Log.i("WCFS", httpPost.toString());

                StringEntity entity = null;
                try {
                    entity = new StringEntity(myxml, HTTP.UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                entity.setContentType("text/xml");


                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

                httpPost.setEntity(entity);

                HttpResponse response=null;
                try {
                    // A failed execute is only printed and leaves response null; the status check
                    // below then throws, the outer catch prints it, and resultCode stays 0, which
                    // onPostExecute reports as failure.
                    response = client.execute(httpPost);

                    Log.i("WCFS", response.getStatusLine().toString());

                } catch (ClientProtocolException e1) {

                    e1.printStackTrace();
                } catch (IOException e1) {

                    e1.printStackTrace();
                }

                // The response body is never read; only its status line decides the result.
                client.getConnectionManager().shutdown();

                // Success compares the whole status-line text, so only that exact protocol version
                // and reason phrase yield 1.
                if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

                    resultCode = 1;

                } else {
                    resultCode = 2;

                }

            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();

            }
            return null;

        }

        /**
         * The progress dialog cannot be cancelled, so the form stays blocked until onPostExecute
         * dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(NewEventAdd.this);
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // resultCode starts at 0. Only the value 1 takes the success branch and returns to the
            // home screen; every other value is treated as failure.
            if (resultCode != 1) {

                Toast.makeText(NewEventAdd.this, "Event not Inserted", Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(NewEventAdd.this, "Event Inserted", Toast.LENGTH_LONG).show();

                // On success the home screen opens on its Event section; this activity does not
                // call finish here, so it stays on the back stack.
                Intent intent=new Intent(NewEventAdd.this, DeliverEm_Home.class);
                intent.putExtra("MAIN", "Event");
                startActivity(intent);


            }

        }
    }

    /**
     * Same flow as InsertEventTask, but it builds a PutEventRequest carrying EventId with
     * PutAction CompanyEventsUpdateByEventId and posts it to the update URL. The resultCode rules
     * and the return to DeliverEm_Home are the same; only the toast texts differ.
     */
    public class UpdateEventTask extends AsyncTask<Void, Void,Void> {

        public ProgressDialog progressDialog;
        public int resultCode;

        @Override
        public Void doInBackground(Void... arg0){

            try {

                AppState.getInstance();
                DefaultHttpClient httpClient = new DefaultHttpClient();

                String myxml = "";

                // For a one-off event the venues are placed between EventTime and RecurringEvent
                // when locations are selected; when none are selected the request carries no
                // EventVenuesList at all.
                if(recurring.equalsIgnoreCase("0")){

                    String postEventRequest="<PutEventRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
                    String Events="<Events>";
                    String createdUser="<CreatedUser>"+AppState.getUserId()+"</CreatedUser>";
                    String appID="<AppId>"+AppState.getAppId()+"</AppId>";
                    String companyId="<CompanyId>"+AppState.getCompanyId()+"</CompanyId>";
                    String descrption="<Description>"+TextUtils.htmlEncode(description)+"</Description>";
                    String eventDate="<EventDate>"+startDateTime+"</EventDate>";
                    String eventEndDate="<EventEndDate>"+endDateTime+"</EventEndDate>";
                    String eventEndTime="<EventEndTime>"+endTime+"</EventEndTime>";
                    // The local eventId holds the element text; NewEventAdd.this.eventId is the id
                    // taken from the intent.
                    String eventId="<EventId>"+NewEventAdd.this.eventId+"</EventId>";
                    String eventImage="<EventImage>"+base64Image+"</EventImage>";
                    String eventName="<EventName>"+TextUtils.htmlEncode(NewEventAdd.this.eventName)+"</EventName>";
                    String eventOrgnizer="<EventOrganizer>"+TextUtils.htmlEncode(organizer)+"</EventOrganizer>";
                    String eventTime1="<EventTime>"+eventTime+"</EventTime>";

                    // In this branch the venue text starts already opened, and it is closed and
                    // used only when locations are selected.
                    String eventVenueList="<EventVenuesList>";

                    if(selectedLocationIds.size()!=0){

                        for(int i=0;i<selectedLocationIds.size();i++){

                            eventVenueList=eventVenueList+"<EventVenue>";
                            eventVenueList=eventVenueList+"<LocationId>";
                            eventVenueList=eventVenueList+(String)selectedLocationIds.get(i);
                            eventVenueList=eventVenueList+"</LocationId>";
                            eventVenueList=eventVenueList+"</EventVenue>";

                        }

                        eventVenueList=eventVenueList+"</EventVenuesList>";
                        String recurringEvent="<RecurringEvent>"+recurring+"</RecurringEvent>";
                        String userId="<UserId>"+AppState.getUserId()+"</UserId>";
                        String venue="<Venue>"+TextUtils.htmlEncode(NewEventAdd.this.venue)+"</Venue>";
                        String putEventString="</Events><PutAction>CompanyEventsUpdateByEventId</PutAction></PutEventRequest>";

                        myxml=postEventRequest+Events+createdUser+appID+companyId+descrption+eventDate+eventEndDate+eventEndTime+eventId+eventImage+eventName+eventOrgnizer+eventTime1+eventVenueList+recurringEvent+userId+venue+putEventString;



                    }else{

                        String recurringEvent="<RecurringEvent>"+recurring+"</RecurringEvent>";
                        String userId="<UserId>"+AppState.getUserId()+"</UserId>";
                        String venue="<Venue>"+TextUtils.htmlEncode(NewEventAdd.this.venue)+"</Venue>";
                        String putEventString="</Events><PutAction>CompanyEventsUpdateByEventId</PutAction></PutEventRequest>";

                        myxml=postEventRequest+Events+createdUser+appID+companyId+descrption+eventDate+eventEndDate+eventEndTime+eventId+eventImage+eventName+eventOrgnizer+eventTime1+recurringEvent+userId+venue+putEventString;

                    }

                } else{

                    String postEventRequest="<PutEventRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
                    String Events="<Events>";
                    String createdUser="<CreatedUser>"+AppState.getUserId()+"</CreatedUser>";
                    String appID="<AppId>"+AppState.getAppId()+"</AppId>";
                    String companyId="<CompanyId>"+AppState.getCompanyId()+"</CompanyId>";
                    String descrption="<Description>"+TextUtils.htmlEncode(description)+"</Description>";
                    String eventDate="<EventDate>"+startDateTime+"</EventDate>";
                    String eventEndDate="<EventEndDate>"+endDateTime+"</EventEndDate>";
                    String eventEndTime="<EventEndTime>"+endTime+"</EventEndTime>";
                    String eventId="<EventId>"+NewEventAdd.this.eventId+"</EventId>";
                    String eventImage="<EventImage>"+base64Image+"</EventImage>";
                    String eventName="<EventName>"+TextUtils.htmlEncode(NewEventAdd.this.eventName)+"</EventName>";
                    String eventOrgnizer="<EventOrganizer>"+TextUtils.htmlEncode(organizer)+"</EventOrganizer>";
                    String eventTime1="<EventTime>"+eventTime+"</EventTime>";

                    String eventVenueList="";
                    if(selectedLocationIds.size()!=0){

                        eventVenueList="<EventVenuesList>";

                        for(int i=0;i<selectedLocationIds.size();i++){

                            eventVenueList=eventVenueList+"<EventVenue>";
                            eventVenueList=eventVenueList+"<LocationId>";
                            eventVenueList=eventVenueList+(String)selectedLocationIds.get(i);
                            eventVenueList=eventVenueList+"</LocationId>";
                            eventVenueList=eventVenueList+"</EventVenue>";

                        }

                        eventVenueList=eventVenueList+"</EventVenuesList>";
                    }

                    String recurringEvent="<RecurringEvent>"+recurring+"</RecurringEvent>";
                    String recurringEventsListTag="<RecurringEventsList>";

                    // The recurring update follows the insert rules for entries, with EventId
                    // placed right after EventEndTime.
                    myxml=postEventRequest+Events+createdUser+appID+companyId+descrption+eventDate+eventEndDate+eventEndTime+eventId+eventImage+eventName+eventOrgnizer+eventTime1+eventVenueList+recurringEvent+recurringEventsListTag;

                    if(occurrenceType.equalsIgnoreCase("Daily") || occurrenceType.equalsIgnoreCase("Occurance")){

                        String recurringEventsTag="<RecurringEvents>";
                        String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                        String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                        String occuranceWeekTag="<OccuranceWeek>"+""+"</OccuranceWeek>";
                        String recurringEndTag="</RecurringEvents>";

                        myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;


                    } else if(occurrenceType.equalsIgnoreCase("Weekly")){

                        System.out.println("Mondayvalue "+mondaySelected);

                        if(mondaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Monday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(tuesdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Tuesday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(wednesdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Wednesday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(thursdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Thursday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(fridaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Friday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(saturdaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Saturday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                        if(sundaySelected){

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+startDate+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+"Sunday"+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }

                    }  else if(occurrenceType.equalsIgnoreCase("Monthly")){

                        if(occurrenceDates.contains(",")){

                            String[] splitOccuranceDate=occurrenceDates.split(", ");

                            System.out.println("OccuranceDateSplit length "+splitOccuranceDate.length);

                            for(int i=0;i<splitOccuranceDate.length;i++){

                                String recurringEventsTag="<RecurringEvents>";
                                String occurranceDateTag="<OccuranceDate>"+splitOccuranceDate[i]+"</OccuranceDate>";
                                String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                                String occuranceWeekTag="<OccuranceWeek>"+""+"</OccuranceWeek>";
                                String recurringEndTag="</RecurringEvents>";

                                myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                            }



                        } else{

                            String recurringEventsTag="<RecurringEvents>";
                            String occurranceDateTag="<OccuranceDate>"+occurrenceDates+"</OccuranceDate>";
                            String occurranceTypeTag="<OccuranceType>"+occurrenceType+"</OccuranceType>";
                            String occuranceWeekTag="<OccuranceWeek>"+""+"</OccuranceWeek>";
                            String recurringEndTag="</RecurringEvents>";

                            myxml=myxml+recurringEventsTag+occurranceDateTag+occurranceTypeTag+occuranceWeekTag+recurringEndTag;

                        }


                    }

                    String recurringEventEndTag="</RecurringEventsList>";
                    String userId="<UserId>"+AppState.getUserId()+"</UserId>";
                    String venue="<Venue>"+TextUtils.htmlEncode(NewEventAdd.this.venue)+"</Venue>";
                    String putEventString="</Events><PutAction>CompanyEventsUpdateByEventId</PutAction></PutEventRequest>";

                    myxml=myxml+recurringEventEndTag+userId+venue+putEventString;

                }
                HttpPost httpPost = new HttpPost(ServiceUrl.of("https://services.example/Services/EventService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY"));

                System.out.println("Event Insert myxml "+ myxml);

                HttpClient client  = httpClient;
                Log.i("WCFS", httpPost.toString());

                StringEntity entity = null;
                try {
                    entity = new StringEntity(myxml, HTTP.UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                entity.setContentType("text/xml");


                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");

                httpPost.setEntity(entity);

                HttpResponse response=null;
                try {
                    response = client.execute(httpPost);

                    Log.i("WCFS", response.getStatusLine().toString());

                } catch (ClientProtocolException e1) {

                    e1.printStackTrace();
                } catch (IOException e1) {

                    e1.printStackTrace();
                }

                client.getConnectionManager().shutdown();

                // Same exact status-line test as insert: 1 on "HTTP/1.1 200 OK", 2 otherwise, 0
                // left in place after an exception.
                if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {

                    resultCode = 1;

                } else {
                    resultCode = 2;

                }

            } catch (Exception e) {
                System.out.println("Service error");
                e.printStackTrace();

            }
            return null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(NewEventAdd.this);
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // Any value other than 1, including the 0 left by an exception, shows the failure
            // toast.
            if (resultCode != 1) {

                Toast.makeText(NewEventAdd.this, "Event not Updated", Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(NewEventAdd.this, "Event Updated", Toast.LENGTH_LONG).show();

                Intent intent=new Intent(NewEventAdd.this, DeliverEm_Home.class);
                intent.putExtra("MAIN", "Event");
                startActivity(intent);


            }

        }
    }

    /**
     * Fetches the event named by eventId and then the ordering-restaurant location list, both in
     * doInBackground, and fills the whole form in onPostExecute. A failure in the event request is
     * printed and the location request still runs; onPostExecute stops early when no EventDate was
     * read.
     */
    public class LoadEventTask extends AsyncTask<Void, Void,Void> {

        public ProgressDialog progressDialog;

        @Override
        public Void doInBackground(Void... arg0) {

            try{

                // The loaded lists are cleared first so values from an earlier run are not merged
                // with this event's.
                loadedWeekDays.clear();
                loadedOccurrenceDates.clear();
                loadedLocationIds.clear();

                AppState.getInstance();

                XmlParser xmlParser = new XmlParser();

                DefaultHttpClient httpClient = new DefaultHttpClient();
                // eventId is embedded in the request as it stands.
                String myxml = "<GetEventRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><EventId>"+eventId+"</EventId><GetAction>CompanyEventsByEventId</GetAction></GetEventRequest>";
                HttpPost request = new HttpPost(ServiceUrl.of("https://services.example/Services/EventService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

                System.out.println("CompanyEventsByEventId "+myxml);

                Log.i("WCFS", request.toString());
                StringEntity entity = new StringEntity(myxml, HTTP.UTF_8);
                entity.setContentType("text/xml");

                request.setHeader("Content-Type", "application/xml;charset=UTF-8");

                request.setEntity(entity);
                HttpResponse response = httpClient.execute(request);
                Log.i("WCFS", response.getStatusLine().toString());

                Document doc = xmlParser.parse(EntityUtils.toString(response.getEntity()));
                Element element = doc.getDocumentElement();

                // Each CompanyEventsListByEventId element's children are event elements. When
                // several are present, the single-value loaded fields keep the last one's values
                // while the lists gather entries from all of them.
                NodeList nl_grouplevel1 = element.getElementsByTagName("CompanyEventsListByEventId");
                httpClient.getConnectionManager().shutdown();

                System.out.println(nl_grouplevel1.getLength());
                for(int i = 0; i < nl_grouplevel1.getLength(); i++){

                    NodeList nl_levelgroup = nl_grouplevel1.item(i).getChildNodes();

                    System.out.println(nl_levelgroup.getLength());

                    if(nl_levelgroup.getLength()!=0) {

                        for(int j = 0; j <nl_levelgroup.getLength()   ; j++){

                            Element e2 = (Element) nl_levelgroup.item(j);

                            // Each field is taken from XmlParser.getValue, converted with toString
                            // and kept for onPostExecute.
                            loadedEventName=xmlParser.getValue(e2, "EventName").toString();
                            System.out.println("updateEventName "+loadedEventName);
                            loadedVenue=xmlParser.getValue(e2, "Venue").toString();
                            System.out.println("updateEventVenue "+loadedVenue);
                            loadedEventDate=xmlParser.getValue(e2, "EventDate").toString();
                            System.out.println("updateEventDate "+loadedEventDate);
                            loadedEventEndDate=xmlParser.getValue(e2, "EventEndDate").toString();
                            System.out.println("updateEventEndDate "+loadedEventEndDate);
                            loadedEventTime=xmlParser.getValue(e2, "EventTime").toString();
                            System.out.println("updateEventStartTime "+loadedEventTime);
                            loadedEventEndTime=xmlParser.getValue(e2, "EventEndTime").toString();
                            System.out.println("updateEventEndTime "+loadedEventEndTime);
                            loadedHosts=xmlParser.getValue(e2, "EventOrganizer").toString();
                            System.out.println("updateEventHost"+loadedHosts);
                            loadedRecurring=xmlParser.getValue(e2, "RecurringEvent").toString();
                            System.out.println("updateEventRecurring"+loadedRecurring);
                            loadedDescription=xmlParser.getValue(e2, "Description").toString();
                            System.out.println("updateEventDescription"+loadedDescription);

                            // EventImage carries the image text that onPostExecute passes to
                            // ImageLoader.loadBase64Image; an empty value hides the preview
                            // instead.
                            eventImageUrl=xmlParser.getValue(e2, "EventImage").toString();

                            NodeList nl5 = nl_levelgroup.item(j).getChildNodes();

                            System.out.println("ChildNodes "+nl5.getLength());

                            // Walks the event's direct children for EventVenuesList; each venue
                            // child adds the text of its LocationId element to loadedLocationIds,
                            // which later decides which boxes start checked.
                            for (int s = 0; s < nl5.getLength(); s++) {

                                if (nl5.item(s).getNodeName().equalsIgnoreCase("EventVenuesList")) {

                                    NodeList nl6 = nl5.item(s).getChildNodes();

                                    System.out.println("EventVenuesListChildNodes "+nl6.getLength());

                                    if (nl6.getLength() > 0) {

                                        for (int t = 0; t < nl6.getLength(); t++) {

                                            Node node6 = nl6.item(t);

                                            String name = node6.getNodeName();
                                            System.out.println("name21 "+name);

                                            NodeList nl7 = node6.getChildNodes();

                                            System.out.println("EventVenuesListInnerChildNodes "+nl7.getLength());

                                            for (int u = 0; u < nl7.getLength(); u++) {

                                                Node node7 = nl7.item(u);

                                                if (node7.getNodeName().equalsIgnoreCase("LocationId")) {
                                                    System.out.println("EventLocationid "+node7.getFirstChild().getNodeValue());
                                                    loadedLocationIds.add(node7.getFirstChild().getNodeValue());

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                            // Recurrence entries are read only when RecurringEvent is the text
                            // "true", in any case; onPostExecute uses the same test to switch the
                            // toggle on.
                            if(loadedRecurring.equalsIgnoreCase("true")){

                                System.out.println("Inside true");

                                NodeList nl9 = nl_levelgroup.item(j).getChildNodes();

                                System.out.println("ChildNodes "+nl9.getLength());

                                for (int s = 0; s < nl9.getLength(); s++) {

                                    if (nl9.item(s).getNodeName().equalsIgnoreCase("RecurringEventsList")) {

                                        NodeList nl10 = nl9.item(s).getChildNodes();

                                        System.out.println("RecurringEventsListChildNodes "+nl10.getLength());

                                        for (int t = 0; t < nl10.getLength(); t++) {

                                            Node node6 = nl10.item(t);

                                            String name = node6.getNodeName();
                                            System.out.println("name21 "+name);

                                            NodeList nl11 = node6.getChildNodes();

                                            System.out.println("RecurringEventsListInnerChildNodes "+nl11.getLength());

                                            for (int u = 0; u < nl11.getLength(); u++) {

                                                Node node7 = nl11.item(u);
                                                name = node7.getNodeName();

                                                // OccuranceType is overwritten by each entry, so the
                                                // last entry's type sets the spinner.
                                                if (name.equalsIgnoreCase("OccuranceType")) {

                                                    loadedOccurrenceType=node7.getFirstChild().getNodeValue();
                                                    System.out.println("updateEventOccuranceType "+loadedOccurrenceType);
                                                }

                                                // Every OccuranceWeek text is added, including empty
                                                // ones from Daily or Monthly entries; only exact day
                                                // names later match a button.
                                                if (name.equalsIgnoreCase("OccuranceWeek")) {

                                                    System.out.println("OccuranceWeek Value "+node7.getTextContent());

                                                    if(node7.getTextContent()!=null){

                                                        loadedOccurrenceWeek=node7.getTextContent();
                                                        System.out.println("updateEventOccuranceWeek "+loadedOccurrenceWeek);
                                                        loadedWeekDays.add(loadedOccurrenceWeek);


                                                    }

                                                }

                                                // OccuranceDate is cut to its first 10 characters,
                                                // the yyyy-MM-dd part, so each value must be at
                                                // least that long.
                                                if (name.equalsIgnoreCase("OccuranceDate")) {

                                                    loadedOccurrenceDate=node7.getFirstChild().getNodeValue();
                                                    System.out.println("updateEventOccuranceDate "+loadedOccurrenceDate);
                                                    loadedOccurrenceDates.add(loadedOccurrenceDate.substring(0,10));

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }
                }

            } catch (Exception e)
            {
                // This catch covers only the event request; the location request below runs either
                // way.
                System.out.println("Service error");
                e.printStackTrace();
            }

            // locationList is rebuilt here in the background, and the check boxes are made from it
            // in onPostExecute on the main thread.
            locationList.clear();
            XmlParser xmlParser = new XmlParser();
            AppState.getInstance();

            // Unlike the create path, this request asks for
            // OrderingRestaurantLocationsByUserIdAndRole with AppId and the role name, and the
            // reply is read from OrderingRestaurantLocationsList.
            String myxml1 = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><AppId>" + appId + "</AppId><GetAction>OrderingRestaurantLocationsByUserIdAndRole</GetAction><Name>"+ AppState.getRoleName()+"</Name><UserId>" + userId + "</UserId></GetMobileAppRequest>";
            HttpClient client = new DefaultHttpClient();

            HttpPost request = new HttpPost(ServiceUrl.of("https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));

            System.out.println("GetRestaurantAppRequest " + myxml1);
            Log.i("WCFS", request.toString());

            StringEntity entity;
            entity = null;
            try {
                entity = new StringEntity(myxml1, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            entity.setContentType("text/xml");
            request.setHeader("Content-Type", "application/xml;charset=UTF-8");
            request.setEntity(entity);


            try {
                HttpResponse response = client.execute(request);
                Log.i("WCFS", response.getStatusLine().toString());

                Document doc = xmlParser.parse(EntityUtils.toString(response.getEntity()));
                Element element = doc.getDocumentElement();

                NodeList nl_grouplevel1 = element.getElementsByTagName("OrderingRestaurantLocationsList");
                client.getConnectionManager().shutdown();

                int len = nl_grouplevel1.getLength();

                System.out.println("Len "+len);

                for (int i1 = 0; i1 < len; i1++) {


                    NodeList nl_levelgroup2 = nl_grouplevel1.item(i1).getChildNodes();

                    System.out.println(nl_levelgroup2.getLength());

                    if(nl_levelgroup2.getLength()!=0) {

                        for (int j = 0; j < nl_levelgroup2.getLength(); j++) {

                            locationEntry=new HashMap<String, String>();

                            Element e2 = (Element) nl_levelgroup2.item(j);
                            // Here the display name is AppName, a dash, then the Location element
                            // rather than LocationName.
                            locationEntry.put("AppName", xmlParser.getValue(e2, "AppName").toString()+"-"+ xmlParser.getValue(e2, "Location").toString());
                            locationEntry.put("LocationId", xmlParser.getValue(e2, "LocationId").toString());

                            locationList.add(locationEntry);


                        }
                    }
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(NewEventAdd.this);
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the main thread after both requests and fills, in order, the text fields, the
         * image, the recurrence controls, the weekday buttons and the location boxes from the
         * loaded fields.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // loadedEventDate stays null when the event request failed or returned no event;
            // nothing is filled then, not even the location boxes.
            if (loadedEventDate == null) {

                Toast.makeText(NewEventAdd.this, "Event not Loaded", Toast.LENGTH_LONG).show();
                return;

            }
            // The server dates must be at least 10 characters long. Their "yyyy-MM-dd" prefix
            // seeds startDateOnly, and the start field set below lets the end-date check work
            // without reopening the start dialog.
            startDateOnly=loadedEventDate.substring(0,10);

            // The text fields take the loaded values as they are; onPostExecute does not set
            // eventName, venue or the other request fields, which the Add handler reads from these
            // views.
            eventNameField.setText(loadedEventName);
            eventAddressField.setText(loadedVenue);
            // Each field becomes the date part, a space and the stored time text, the same layout
            // the dialogs write when the stored time is in hh:mm AM/PM form, so the Add handler's
            // split on spaces applies.
            startDateTimeField.setText(loadedEventDate.substring(0,10)+" "+loadedEventTime);
            endDateTimeField.setText(loadedEventEndDate.substring(0,10)+" "+loadedEventEndTime);
            hostsField.setText(loadedHosts);
            descriptionField.setText(loadedDescription);

            // A non-empty EventImage value is handed to ImageLoader.loadBase64Image for display.
            if(!eventImageUrl.equalsIgnoreCase("")){

                eventImageView.setVisibility(View.VISIBLE);

                ImageLoader.loadBase64Image(eventImageUrl,eventImageView);


            } else{

                eventImageView.setVisibility(View.GONE);

            }

            if(loadedRecurring.equalsIgnoreCase("true")){

                recurringToggle.setChecked(true);

                // A new adapter built from R.array.event_occurance is set before selecting, so
                // getPosition looks up the loaded type among those entries.
                ArrayAdapter<CharSequence> occurrenceAdapter=ArrayAdapter.createFromResource(NewEventAdd.this,
                        R.array.event_occurance, android.R.layout.simple_spinner_item);
                occurrenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                occurrenceSpinner.setAdapter(occurrenceAdapter);

                // A null type, as when no OccuranceType was read, leaves the spinner's selection
                // unchanged.
                if(loadedOccurrenceType!=null){

                    int spinnerPosition = occurrenceAdapter.getPosition(loadedOccurrenceType);
                    occurrenceSpinner.setSelection(spinnerPosition);

                }

                // For Monthly the loaded dates are joined with a comma and a space, the same list
                // form the date-field dialog builds and the submit tasks split.
                if("Monthly".equalsIgnoreCase(loadedOccurrenceType)){

                    if(loadedOccurrenceDates.size()!=0){

                        StringBuilder builder=new StringBuilder();

                        for (int i=0;i<loadedOccurrenceDates.size();i++){

                           builder.append(loadedOccurrenceDates.get(i));

                            if(i!=loadedOccurrenceDates.size()-1){

                                builder.append(", ");

                            }

                        }

                        occurrenceDateField.setText(builder.toString());


                    }

                }


            }

            // recurring is synced from the toggle after loading, because setChecked does not run
            // the click listener that normally sets it.
            if (recurringToggle.isChecked()) {
                occurrenceSpinner.setVisibility(View.VISIBLE);
                recurring="1";
            } else {
                occurrenceSpinner.setVisibility(View.GONE);
                recurring="0";

            }

            System.out.println("selecteddays "+loadedWeekDays);

            // Each weekday flag and button background is set from whether its name appears among
            // the loaded OccuranceWeek texts; names are matched exactly, case included.
            if(!loadedWeekDays.contains("Monday")){

                mondaySelected=false;
                mondayButton.setBackgroundResource(R.drawable.normal_order_btn);

            } else{

                mondaySelected=true;
                mondayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

            }

            if(!loadedWeekDays.contains("Tuesday")){

                tuesdaySelected=false;
                tuesdayButton.setBackgroundResource(R.drawable.normal_order_btn);

            } else{

               tuesdaySelected=true;
                tuesdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

            }

            if(!loadedWeekDays.contains("Wednesday")){

                wednesdaySelected=false;
                wednesdayButton.setBackgroundResource(R.drawable.normal_order_btn);

            } else{

                wednesdaySelected=true;
                wednesdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

            }

            if(!loadedWeekDays.contains("Thursday")){

                thursdaySelected=false;
                thursdayButton.setBackgroundResource(R.drawable.normal_order_btn);

            } else{

                thursdaySelected=true;
                thursdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

            }

            if(!loadedWeekDays.contains("Friday")){

                fridaySelected=false;
                fridayButton.setBackgroundResource(R.drawable.normal_order_btn);

            } else{

                fridaySelected=true;
                fridayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

            }

            if(!loadedWeekDays.contains("Saturday")){

                saturdaySelected=false;
                saturdayButton.setBackgroundResource(R.drawable.normal_order_btn);

            } else{

               saturdaySelected=true;
                saturdayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

            }

            if(!loadedWeekDays.contains("Sunday")){

                sundaySelected=false;
                sundayButton.setBackgroundResource(R.drawable.normal_order_btn);

            } else{

               sundaySelected=true;
                sundayButton.setBackgroundResource(R.drawable.confirmed_btn_bg);

            }

            // Builds one check box per location as the create path does. Boxes whose LocationId
            // appears in loadedLocationIds start checked, and their ids are added to
            // selectedLocationIds, the list the submit tasks send.
            if(locationList.size()!=0){

                for (int j = 0; j < locationList.size(); j++) {

                    System.out.println("ID " + locationList.get(j));
                    System.out.println("TimePeriodId" + locationList.get(j).get("LocationId").toString());
                    System.out.println("Name " + locationList.get(j).get("AppName").toString());

                    locationCheckBox = new CheckBox(NewEventAdd.this);
                    locationCheckBox.setId(j);
                    locationCheckBox.setTag(locationList.get(j).get("LocationId"));
                    locationCheckBox.setText(locationList.get(j).get("AppName").toString());
                    locationCheckBox.setTextSize(16);

                    System.out.println("selectedEventLocations1 " + loadedLocationIds);

                    if (loadedLocationIds.size() != 0) {

                        if (loadedLocationIds.contains(locationList.get(j).get("LocationId"))) {

                            locationCheckBox.setChecked(true);
                            selectedLocationIds.add(locationList.get(j).get("LocationId"));

                        } else {

                            locationCheckBox.setChecked(false);

                        }

                    }

                    locationCheckBox.setOnClickListener(new EventCheckBoxClickListener(NewEventAdd.this, locationCheckBox));
                    locationsLayout.addView(locationCheckBox);

                }

            }


        }
    }
}
