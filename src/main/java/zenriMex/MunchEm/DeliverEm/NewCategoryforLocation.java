/*
 * Lets the user create a menu category for one location, limited to chosen time periods. onCreate
 * reads the location id and starts LoadTimePeriodsTask. That task posts an XML GetXml request off
 * the main thread, turns each returned period into a tagged checkbox, and hands its clicks to
 * TimePeriodCheckListener, which edits selectedTimePeriodIds. The save button checks the name and
 * that at least one period is selected, then runs SaveCategoryTask with a snapshot of the ids; on
 * success the home screen opens on its menu and this screen closes. Both tasks send their XML
 * through the shared post helper.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.network.ServiceUrl;
import app.ui.TimePeriodCheckListener;
import app.ui.XmlParser;
import zenriMex.MunchEm.activities.DeliverEm_Home;

/**
 * Adds a menu category to a location for the time periods (breakfast, lunch, ...) the user
 * ticks. Each time period is a checkbox tagged with its id; TimePeriodCheckListener keeps
 * selectedTimePeriodIds in step with the ticks.
 */
public class NewCategoryforLocation extends Activity {

    public String menuLocationId;
    /**
     * Only TimePeriodCheckListener writes to this list; save reads it, and an empty list blocks
     * the request.
     */
    public ArrayList<String> selectedTimePeriodIds = new ArrayList<String>();
    public LinearLayout timePeriodsLayout;
    public EditText categoryName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MunchemTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_category);
        menuLocationId = getIntent().getStringExtra("MenuLocationId");

        TextView header = (TextView) findViewById(R.id.Header);
        header.setText("Add Category");
        ImageView back = (ImageView) findViewById(R.id.tbackbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        categoryName = (EditText) findViewById(R.id.CategoryName);
        timePeriodsLayout = (LinearLayout) findViewById(R.id.TimePeriodsList);
        Button save = (Button) findViewById(R.id.SaveCategory);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces is refused, and the same trimmed
                // text is what gets sent.
                if (categoryName.getText().toString().trim().equals("")) {
                    categoryName.setError("Enter Category Name");
                } else if (selectedTimePeriodIds.size() == 0) {
                    Toast.makeText(NewCategoryforLocation.this, "Please select a time period", Toast.LENGTH_LONG).show();
                } else {
                    new SaveCategoryTask(categoryName.getText().toString().trim()).execute();
                }
            }
        });
        // Runs once per creation; the checkboxes appear only after it returns.
        new LoadTimePeriodsTask().execute();
    }

    /**
     * Sends the XML body as UTF-8 and returns the whole reply body as a string. Network and client
     * errors are thrown to the caller, where each task turns them into its failure result. It must
     * run off the main thread because execute blocks until the reply arrives.
     */
    public static String post(String url, String xml) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(ServiceUrl.of(url));
        // Logs only the method and the path, so the query string stays out of the log.
        Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
        StringEntity entity = new StringEntity(xml, "UTF-8");
        entity.setContentType("text/xml");
        httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        httppost.setEntity(entity);
        HttpResponse response = httpclient.execute(httppost);
        return EntityUtils.toString(response.getEntity());
    }

    /**
     * Loads the location's time periods and shows one checkbox for each.
     */
    public class LoadTimePeriodsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        public ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
            ArrayList<HashMap<String, String>> periods = new ArrayList<HashMap<String, String>>();
            try {
                // The location id is escaped so that characters such as & or < cannot break the
                // XML; a null id is sent as an empty element.
                String xml = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<GetAction>GetTimePeriodsByLocationId</GetAction>"
                        + "<LocationId>" + TextUtils.htmlEncode(menuLocationId == null ? "" : menuLocationId) + "</LocationId>"
                        + "</GetMobileAppRequest>";
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(post("https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY", xml));
                // Each element child of every TimePeriodsList node is one period; the instanceof
                // check skips text nodes, such as whitespace between tags.
                NodeList list = doc.getDocumentElement().getElementsByTagName("TimePeriodsList");
                for (int i = 0; i < list.getLength(); i++) {
                    NodeList children = list.item(i).getChildNodes();
                    for (int j = 0; j < children.getLength(); j++) {
                        if (children.item(j) instanceof Element) {
                            Element e = (Element) children.item(j);
                            HashMap<String, String> period = new HashMap<String, String>();
                            period.put("TimePeriodId", parser.getValue(e, "TimePeriodId"));
                            period.put("TimePeriodName", parser.getValue(e, "TimePeriodName"));
                            periods.add(period);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Null rather than an empty list marks a failure, so onPostExecute can tell a
                // failed request apart from a location with no periods.
                return null;
            }
            return periods;
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> periods) {
            // Cleared first so the layout holds only the periods of this reply.
            timePeriodsLayout.removeAllViews();
            if (periods == null) {
                Toast.makeText(NewCategoryforLocation.this, "No internet! Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            for (HashMap<String, String> period : periods) {
                CheckBox checkBox = new CheckBox(NewCategoryforLocation.this);
                checkBox.setText(period.get("TimePeriodName"));
                // The period id travels in the tag, so it stays attached to its checkbox for
                // TimePeriodCheckListener.
                checkBox.setTag(period.get("TimePeriodId"));
                checkBox.setOnClickListener(new TimePeriodCheckListener(NewCategoryforLocation.this, checkBox));
                timePeriodsLayout.addView(checkBox);
            }
            // An empty but successful reply still clears the list and tells the user there is
            // nothing to pick.
            if (periods.size() == 0) {
                Toast.makeText(NewCategoryforLocation.this, "No Time Periods available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the category with its time periods; when the server answers "Category Inserted" the
     * home screen's menu opens.
     */
    public class SaveCategoryTask extends AsyncTask<Void, Void, Boolean> {
        public final String name;
        /**
         * A copy taken on the UI thread when save is tapped. Ticks made while the post runs do not
         * change what is sent, and the background thread never reads the live list.
         */
        public final ArrayList<String> timePeriodIds;
        public String message;

        public SaveCategoryTask(String name) {
            this.name = name;
            this.timePeriodIds = new ArrayList<String>(selectedTimePeriodIds);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                StringBuilder ids = new StringBuilder();
                for (String id : timePeriodIds) {
                    // One escaped element per id; for example, ids 3 and 7 give
                    // <TimePeriodId>3</TimePeriodId><TimePeriodId>7</TimePeriodId>.
                    ids.append("<TimePeriodId>").append(TextUtils.htmlEncode(id)).append("</TimePeriodId>");
                }
                String xml = "<PostMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<PostAction>InsertMenuCategory</PostAction><restaurantMenu>"
                        + "<Active>true</Active>"
                        + "<LocationId>" + TextUtils.htmlEncode(menuLocationId == null ? "" : menuLocationId) + "</LocationId>"
                        + "<Name>" + TextUtils.htmlEncode(name) + "</Name>"
                        + "<Subject>Category</Subject>"
                        + "<TimePeriods>" + ids + "</TimePeriods>"
                        + "</restaurantMenu></PostMobileAppRequest>";
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(post("https://api.example/Services/MobileAppService.svc/json/PostXml?APIKEY=YOUR_API_KEY", xml));
                // Success depends only on the SuccessMsg text, matched regardless of case. Any
                // other text, such as a server error message, is kept to show to the user.
                message = parser.getValue(doc.getDocumentElement(), "SuccessMsg");
                return message.equalsIgnoreCase("Category Inserted");
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a failure to parse the reply, is reported as a
                // connection problem.
                message = "No internet! Please try again.";
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean saved) {
            if (saved) {
                Toast.makeText(NewCategoryforLocation.this, "Category Inserted", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(NewCategoryforLocation.this, DeliverEm_Home.class);
                intent.putExtra("MAIN", "Menu");
                startActivity(intent);
                // Finishing after the start keeps the form off the back stack, so going back does
                // not return to it.
                finish();
            } else {
                // An empty SuccessMsg falls back to a generic "not inserted" text.
                Toast.makeText(NewCategoryforLocation.this, message.equals("") ? "Category not Inserted" : message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
