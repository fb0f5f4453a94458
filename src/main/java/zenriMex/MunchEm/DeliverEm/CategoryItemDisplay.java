/*
 * Shows the menu items of one category and lets the user add an item to it. onCreate reads the
 * category name, id, menu location id, sub-item type and back source from the launching Intent,
 * then runs LoadItemsTask once. The task shows a progress dialog and posts an XML request carrying
 * the category id on a worker thread. It turns each child of every restuarantMenuList element into
 * a map in the static itemList and a CategoryItem in menuItems. Back on the UI thread it shows a
 * toast or binds a CategoryAdapter to the list.
 */
package zenriMex.MunchEm.DeliverEm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.ui.AppState;
import app.ui.CategoryItem;
import app.ui.CategoryAdapter;
import app.ui.XmlParser;

import zenriMex.MunchEm.activities.DeliverEm_Home;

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

/**
*************************************************************************************
*             Xml Parsing Technique using Async Task(Background Task)
*************************************************************************************
**/
public class CategoryItemDisplay extends Activity{
	 
	/**
	 * These four values come from the launching Intent in onCreate and are passed on unchanged to
	 * the add-item screen and to CategoryAdapter.
	 */
	public String categoryName;
	public String categoryId;
	public String menuLocationId;
	public String subItemType;
     
    /**
     * Scratch values for the item being parsed, overwritten for each child element in
     * doInBackground.
     */
    public String itemName;
    public String itemId;
    public String itemActive;
    /**
     * Holds the BACK extra, which may be null; it decides whether leaving this screen opens the
     * home screen or only finishes this one.
     */
    public String backSource;
    /**
     * Being static, this list is shared by every instance of the activity and outlives each of
     * them; doInBackground clears it before each load, then appends one map per parsed item.
     */
    public static ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
    public static HashMap<String, String> currentItem;
    
    public ListView menuListView;
    /**
     * Filled on the worker thread and handed to CategoryAdapter in onPostExecute; each run of the
     * task appends to it.
     */
    public ArrayList<CategoryItem> menuItems = new ArrayList<CategoryItem>();

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Uses the same test and targets as the back image's click listener in onCreate, so the
    	// hardware back key and the on-screen back image leave the screen the same way. The null
    	// check sends a launch without the BACK extra to the else branch.
    	if(backSource != null && backSource.equalsIgnoreCase("BackfromItemInsert")){
    	      Intent intent = new Intent(CategoryItemDisplay.this, DeliverEm_Home.class);
    	      intent.putExtra("MAIN", "Menu");
    	      startActivity(intent);
    	    } else {
    	      finish();
    	    }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws, so the
        // theme and window setup come first.
        setTheme(R.style.MunchemTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category_items_list);
        menuListView = (ListView) findViewById(R.id.menu_list_view);
        Button addbtn = (Button) findViewById(R.id.AddMenu);
        Button updatebtn = (Button) findViewById(R.id.UpdateMenu);
        TextView categoryname = (TextView) findViewById(R.id.categoryName);        
        ImageView backbtn = (ImageView) findViewById(R.id.tbackbtn);
    	TextView Header = (TextView) findViewById(R.id.Header);
    	Header.setText("My Menu");
 		Header.setTextColor(Color.WHITE);
        Intent intent = this.getIntent();
        // The "CatagorySubItem" extra is passed on unchanged to the add-item screen and the
        // adapter.
        subItemType = intent.getStringExtra("CatagorySubItem");
		if (subItemType.equalsIgnoreCase("CategoryItem")){
			
		}
        categoryName = intent.getStringExtra("Name");
        categoryId = intent.getStringExtra("Id");
        menuLocationId = intent.getStringExtra("MenuLocationId");
        
        backSource = intent.getStringExtra("BACK");
        backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    if(backSource != null && backSource.equalsIgnoreCase("BackfromItemInsert")){
			      Intent intent = new Intent(CategoryItemDisplay.this, DeliverEm_Home.class);
			      intent.putExtra("MAIN", "Menu");
			      startActivity(intent);
			    } else {
			      finish();
			    }  	
			}
		});
   
        
        categoryname.setText(categoryName);
        // Started only after the extras are read, so the task captures this Intent's category name
        // and id.
        new LoadItemsTask(categoryName, categoryId).execute();
        addbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // The category id is sent under the key "CategoryId", while this screen reads
				  // its own from "Id"; UpdateItem is set to "AddCategoryItem".
				  Intent intent = new Intent(CategoryItemDisplay.this, NewItemInsertforCategory.class);	
				  intent.putExtra("Name", categoryName);
				  intent.putExtra("CategoryId", categoryId);
				  intent.putExtra("MenuLocationId", menuLocationId);
				  intent.putExtra("UpdateItem", "AddCategoryItem");
				  intent.putExtra("CatagorySubItem", subItemType);
				  startActivity(intent);
			}
		});
    
    }
    /**
     * An inner class, so it can reach the activity's views, fields and static lists. Android runs
     * onPreExecute on the UI thread, then doInBackground on a worker thread, then onPostExecute on
     * the UI thread.
     */
    public class LoadItemsTask extends AsyncTask<Void, Void, Void> {
		
		public String categoryId;
		public String categoryName;
		/**
		 * Set to 0 or 1 for each restuarantMenuList element, so only the last element processed
		 * decides its final value.
		 */
		public int hasItems;
		/**
		 * Set only in the catch block; onPostExecute reads it to choose the error toast.
		 */
		public boolean loadFailed;
		
		public LoadItemsTask(String categoryName, String categoryId) {
			this.categoryId = categoryId;
			this.categoryName = categoryName;
		}

		/** progress dialog shown while the items are loading. */
	    public ProgressDialog progressDialog;

	    @Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        // The dialog can't be cancelled, so the screen stays blocked until onPostExecute
	        // dismisses it.
	        this.progressDialog = new ProgressDialog(CategoryItemDisplay.this);
	        this.progressDialog.setMessage("Loading " + this.categoryName + " Categories...");
	        this.progressDialog.setCancelable(false);
	        this.progressDialog.show();
	    }
		@Override
		public Void doInBackground(Void... params) {
	
			    try{
			    	AppState.getInstance();
			    	// Runs on the worker thread, before any item of this load is parsed.
			    	itemList.clear();
			    	XmlParser myparser = new XmlParser();


			    	HttpClient httpclient = new DefaultHttpClient();
			    	// GetAction and Subject are fixed text; only the Id element changes, and it
			    	// carries the category id joined directly into the XML.
			    	String myxml = "<GetMobileAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
			    				"<GetAction>GetMenuContentByTypeAndCategoryId</GetAction>"+
			    				"<Id>"+ this.categoryId +"</Id>"+
			    				"<Subject>Item</Subject>"+ 
			    			  	"</GetMobileAppRequest>";
					HttpPost httppost = new HttpPost(ServiceUrl.of("https://services.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
			    	// log without the query string so the API key is not written to the log
			    	Log.i("WCFS",httppost.getMethod() + " " + httppost.getURI().getPath());
			    	
			    	System.out.println("myxml1" + myxml);
			    	// Request parameters and other properties.
			    	StringEntity entity = new StringEntity(myxml,"UTF-8");
			    	// To change request MIME type.
			    	entity.setContentType("text/xml");
			    	httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
					httppost.setEntity(entity);
					 
					//Execute and get the response.
					HttpResponse response = httpclient.execute(httppost);
					Log.i("WCFS",response.getStatusLine().toString());
					
					// EntityUtils.toString reads the whole response body into one string before
					// parsing.
					Document doc = myparser.parse(EntityUtils.toString(response.getEntity()));

					// getElementsByTagName searches all descendants, so restuarantMenuList
					// elements at any depth match, in document order.
					NodeList nl = doc.getDocumentElement().getElementsByTagName("restuarantMenuList");
					
					System.out.println(nl.getLength());	               
					for(int j=0;j<nl.getLength();j++)
			    	{
			    		NodeList nl_child = nl.item(j).getChildNodes(); 
			    		System.out.println(nl_child.getLength());
			    		if(nl_child.getLength() == 0){
			    		    hasItems = 0;
			    		} else {
			    		    hasItems = 1;
			    			for(int i=0;i<nl_child.getLength();i++)
				    		{
				    			// A new map for each child, so the maps already in itemList are
				    			// not overwritten by later items.
				    			currentItem = new HashMap<String, String>();
				    	
				    			// The cast assumes every child node is an element. Whitespace text
				    			// between child elements would throw ClassCastException, which the
				    			// catch below records, and loading stops partway.
				    			Element e_child = (Element)nl_child.item(i);
				    			
				    			// Each call is followed by toString(), so a missing tag that makes
				    			// getTagValue return null throws NullPointerException. That aborts
				    			// the rest of the parse and is reported to the user in onPostExecute.
				    			itemName = myparser.getTagValue(e_child, "Name").toString();
				    			itemId =myparser.getTagValue(e_child, "Id").toString();
				    			itemActive = myparser.getTagValue(e_child, "Active").toString();         			
				    			
				    			currentItem.put("Name", itemName);
				    			currentItem.put("Id", itemId);
				    			currentItem.put("Active", itemActive);
				    			
				    			currentItem.put("Catering", myparser.getTagValue(e_child, "Catering").toString());
				    			currentItem.put("Description", myparser.getTagValue(e_child, "Description").toString());
				    			currentItem.put("GlutenFreeItem", myparser.getTagValue(e_child, "GlutenFreeItem").toString());
				    			currentItem.put("Ordering", myparser.getTagValue(e_child, "Ordering").toString());
				    			currentItem.put("PickUp", myparser.getTagValue(e_child, "PickUp").toString());
				    			currentItem.put("PopularItem", myparser.getTagValue(e_child, "PopularItem").toString());
				    			currentItem.put("Price", myparser.getTagValue(e_child, "Price").toString());
				    			currentItem.put("RawItem", myparser.getTagValue(e_child, "RawItem").toString());
				    			currentItem.put("SpicyItem", myparser.getTagValue(e_child, "SpicyItem").toString());
				    			currentItem.put("Vegetarian", myparser.getTagValue(e_child, "Vegetarian").toString());
				    			currentItem.put("ViewOnly", myparser.getTagValue(e_child, "ViewOnly").toString());
				    			// Builds the CategoryItem from the same fourteen tags, in the same
				    			// order used for the map, reading each tag value again.
				    			CategoryItem items = new CategoryItem(myparser.getTagValue(e_child, "Name").toString(), myparser.getTagValue(e_child, "Id").toString(), myparser.getTagValue(e_child, "Active").toString(), myparser.getTagValue(e_child, "Catering").toString(), myparser.getTagValue(e_child, "Description").toString(), myparser.getTagValue(e_child, "GlutenFreeItem").toString(), myparser.getTagValue(e_child, "Ordering").toString(), myparser.getTagValue(e_child, "PickUp").toString(), myparser.getTagValue(e_child, "PopularItem").toString(), myparser.getTagValue(e_child, "Price").toString(), myparser.getTagValue(e_child, "RawItem").toString(), myparser.getTagValue(e_child, "SpicyItem").toString(), myparser.getTagValue(e_child, "Vegetarian").toString(), myparser.getTagValue(e_child, "ViewOnly").toString());
				    			menuItems.add(items);
				    			// The map and the CategoryItem are added in the same step, so for
				    			// one load the two lists grow together.
				    			itemList.add(currentItem);
				    		   }
			    		}
			    	}
		    
			    }  catch(Exception e){ //handles network and parsing errors
					// Items parsed before the exception stay in both lists; the load is not rolled
					// back.
					loadFailed = true;
					System.out.println("Service error");
				    e.printStackTrace();
				}
			    return null;
		}
		@Override
		public void onPostExecute(Void temp) {
	        super.onPostExecute(temp);
	        // Dismissed before any toast or adapter change, on the UI thread.
	        this.progressDialog.dismiss();
	        // hasItems stays 0 when the request or parsing throws, when no restuarantMenuList
	        // element comes back, or when the last such element has no children. A failed load
	        // shows its own error toast instead of the "no items" toast.
	        if(loadFailed){
	        	Toast.makeText(CategoryItemDisplay.this, "Could not load all items for this Category", Toast.LENGTH_LONG).show();
	        }
	        // Example: a failed load with 2 items parsed shows the error toast and then still
	        // reaches the else branch, so the list shows those 2 items. A clean load with hasItems
	        // 0 shows only the "no items" toast and leaves the list without a new adapter.
	        if(hasItems == 0 && !loadFailed){
	        	Toast.makeText(CategoryItemDisplay.this, "No Items are available for this Category", Toast.LENGTH_LONG).show();
	        	
	        } else {
	        	// The activity's categoryId is qualified with CategoryItemDisplay.this because the
	        	// task's own categoryId field hides it.
	        	CategoryAdapter adapter = new CategoryAdapter(CategoryItemDisplay.this,
		    			menuItems, menuLocationId, CategoryItemDisplay.this.categoryId, subItemType);
		    	menuListView.setAdapter(adapter);
	        }
	    }
	   }
}
