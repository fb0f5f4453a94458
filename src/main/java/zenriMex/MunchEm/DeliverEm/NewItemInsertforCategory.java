/*
 * Shows a form for a menu item's name, description and price. The form is blank for a new item, or
 * filled from CategoryItemDisplay.itemList when isUpdate() is true. Save checks the name and
 * price, then SaveItemTask builds an XML request off the main thread, posts it to the update or
 * insert endpoint and reads SuccessMsg from the reply. On success the category's list screen is
 * started with the extras this screen received; on failure a toast shows the server's text or a
 * fallback. The mode is recomputed from updateItem each time isUpdate() runs, so that field has to
 * stay unchanged until the task ends.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;

import app.network.ServiceUrl;
import app.ui.XmlParser;

/**
 * Adds a menu item to a category (UpdateItem "AddCategoryItem", from CategoryItemDisplay) or
 * edits one (UpdateItem "UpdateCategoryItem" with the item's Id, from CategoryAdapter). The form
 * of an edited item is filled from the list CategoryItemDisplay loaded. After saving, the
 * category's item list opens again.
 */
public class NewItemInsertforCategory extends Activity {

    /**
     * Read from the launching intent in onCreate. categoryName, categoryId, menuLocationId and
     * catagorySubItem are handed on again when the list is reopened after a save.
     */
    public String categoryName;
    public String categoryId;
    public String menuLocationId;
    /**
     * Only used in update mode: it picks the row of CategoryItemDisplay.itemList to prefill, and
     * it is sent as the request's Id.
     */
    public String itemId;
    /**
     * Compared to "UpdateCategoryItem" without case by isUpdate(); any other value, null included,
     * means insert.
     */
    public String updateItem;
    public String catagorySubItem;

    public EditText itemName;
    public EditText itemDescription;
    public EditText itemPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title feature are set before setContentView, because
        // requestWindowFeature throws once content has been added.
        setTheme(R.style.MunchemTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_item_insert);

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("Name");
        categoryId = intent.getStringExtra("CategoryId");
        menuLocationId = intent.getStringExtra("MenuLocationId");
        // Here "Id" is the item's Id, while on the way back the category's Id is sent under the
        // same key "Id".
        itemId = intent.getStringExtra("Id");
        updateItem = intent.getStringExtra("UpdateItem");
        catagorySubItem = intent.getStringExtra("CatagorySubItem");

        TextView header = (TextView) findViewById(R.id.Header);
        ImageView back = (ImageView) findViewById(R.id.tbackbtn);
        itemName = (EditText) findViewById(R.id.ItemName);
        itemDescription = (EditText) findViewById(R.id.ItemDescription);
        itemPrice = (EditText) findViewById(R.id.ItemPrice);
        Button save = (Button) findViewById(R.id.SaveItem);

        // Every row of the shared list whose Id equals itemId is copied into the fields, so with
        // duplicates the last match wins. With no match the form stays empty, and a null itemId
        // matches nothing.
        if (isUpdate()) {
            header.setText("Update Item");
            for (HashMap<String, String> item : CategoryItemDisplay.itemList) {
                if (itemId != null && itemId.equals(item.get("Id"))) {
                    itemName.setText(item.get("Name"));
                    itemDescription.setText(item.get("Description"));
                    itemPrice.setText(item.get("Price"));
                }
            }
        } else {
            header.setText("Add Item");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and price must be non-blank after trimming, but the description may be
                // empty. Each tap marks only the first missing field, name before price.
                if (itemName.getText().toString().trim().equals("")) {
                    itemName.setError("Enter Item Name");
                } else if (itemPrice.getText().toString().trim().equals("")) {
                    itemPrice.setError("Enter Price");
                } else {
                    // The values are trimmed here, so a name of "  Taco " is saved as "Taco".
                    new SaveItemTask(itemName.getText().toString().trim(), itemDescription.getText().toString().trim(),
                            itemPrice.getText().toString().trim()).execute();
                }
            }
        });
    }

    /**
     * The literal is the receiver, so a null updateItem gives false instead of throwing;
     * "updatecategoryitem" also counts as update.
     */
    public boolean isUpdate() {
        return "UpdateCategoryItem".equalsIgnoreCase(updateItem);
    }

    /**
     * Posts the item (insert or update) and reopens the category's item list when the server
     * answers "Item Inserted" or "Item Updated".
     */
    public class SaveItemTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The form's values as they were when Save was tapped, so later edits do not change this
         * request.
         */
        public final String name, description, price;
        /**
         * Holds SuccessMsg from the reply, or the offline text when anything threw; onPostExecute
         * shows it on failure.
         */
        public String message;

        public SaveItemTask(String name, String description, String price) {
            this.name = name;
            this.description = description;
            this.price = price;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                String xml;
                String url;
                // An update sends only Description, Id, Name and Price, while an insert also sends
                // Active, CategoryId, LocationId and Subject. Each value goes through htmlEncode
                // so user text cannot break the XML; e.g. "Fish & Chips" is sent as "Fish &amp;
                // Chips".
                if (isUpdate()) {
                    xml = "<UpdateMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                            + "<Action>UpdateMenuItem</Action><restaurantMenu>"
                            + "<Description>" + TextUtils.htmlEncode(description) + "</Description>"
                            + "<Id>" + TextUtils.htmlEncode(itemId) + "</Id>"
                            + "<Name>" + TextUtils.htmlEncode(name) + "</Name>"
                            + "<Price>" + TextUtils.htmlEncode(price) + "</Price>"
                            + "</restaurantMenu></UpdateMobileAppRequest>";
                    url = "https://api.example/Services/MobileAppService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY";
                } else {
                    xml = "<PostMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                            + "<PostAction>InsertMenuItem</PostAction><restaurantMenu>"
                            + "<Active>true</Active>"
                            + "<CategoryId>" + TextUtils.htmlEncode(categoryId) + "</CategoryId>"
                            + "<Description>" + TextUtils.htmlEncode(description) + "</Description>"
                            + "<LocationId>" + TextUtils.htmlEncode(menuLocationId == null ? "" : menuLocationId) + "</LocationId>"
                            + "<Name>" + TextUtils.htmlEncode(name) + "</Name>"
                            + "<Price>" + TextUtils.htmlEncode(price) + "</Price>"
                            + "<Subject>Item</Subject>"
                            + "</restaurantMenu></PostMobileAppRequest>";
                    url = "https://api.example/Services/MobileAppService.svc/json/PostXml?APIKEY=YOUR_API_KEY";
                }
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(ServiceUrl.of(url));
                // Only the method and path are logged; the path leaves out the query, so the
                // APIKEY parameter stays out of the log.
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity entity = new StringEntity(xml, "UTF-8");
                entity.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                String body = EntityUtils.toString(response.getEntity());
                XmlParser parser = new XmlParser();
                Document doc = parser.parse(body);
                message = parser.getValue(doc.getDocumentElement(), "SuccessMsg");
                // Success needs both status 200 and the message for the current mode, compared
                // without case. E.g. a 200 reply whose SuccessMsg is "Item Inserted" during an
                // update still counts as a failure.
                return response.getStatusLine().getStatusCode() == 200 && message.equalsIgnoreCase(isUpdate() ? "Item Updated" : "Item Inserted");
            } catch (Exception e) {
                // Every exception, from the network or from parsing, ends as a failure with the
                // same offline text, so the toast cannot tell these causes apart.
                e.printStackTrace();
                message = "No internet! Please try again.";
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean saved) {
            // The list screen is started before finish(), so it takes this form's place in the
            // stack. BACK carries "BackfromItemInsert" for the list screen to read.
            if (saved) {
                Toast.makeText(NewItemInsertforCategory.this, isUpdate() ? "Item Updated" : "Item Inserted", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(NewItemInsertforCategory.this, CategoryItemDisplay.class);
                intent.putExtra("Name", categoryName);
                intent.putExtra("Id", categoryId);
                intent.putExtra("MenuLocationId", menuLocationId);
                intent.putExtra("CatagorySubItem", catagorySubItem);
                intent.putExtra("BACK", "BackfromItemInsert");
                startActivity(intent);
                finish();
            } else {
                // Falls back to a generic text when the server gave no message or an empty one.
                Toast.makeText(NewItemInsertforCategory.this, message == null || message.equals("") ? "Please Try again!" : message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
