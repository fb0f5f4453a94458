/*
 * Binds a list of CategoryItem records to rows built from the category_item layout, filling every
 * text field from the record and reusing inflated rows through a ViewHolder stored in each row's
 * tag. Each bind reattaches click handlers that close over that row's item and over the three
 * constructor strings shared by all rows, which are forwarded as Intent extras. The active and
 * inactive icons each build an UpdateActiveStatus XML request, post it, and only on an exact
 * "HTTP/1.1 200 OK" status line write the new state into the item and call notifyDataSetChanged,
 * so getView runs again and swaps the icons.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ServiceUrl;
import app.core.util.NetworkSetup;
import zenriMex.MunchEm.DeliverEm.CategoryItemOptionsDisplay;
import zenriMex.MunchEm.DeliverEm.NewItemInsertforCategory;
import zenriMex.MunchEm.DeliverEm.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adapter that lists the items of a menu category with their details. Clicking an item's name opens
 * CategoryItemOptionsDisplay for its options, the edit icon opens NewItemInsertforCategory, and the
 * active/inactive icons toggle the item's active status on the server.
 */
public class CategoryAdapter extends BaseAdapter
{
	
	/**
	 * Serves as the Context for the inflater, for both Intents and for the Toasts shown after a
	 * status update.
	 */
	public Activity activity;
	/**
	 * The constructor replaces this empty list with the caller's list, so the initial value is
	 * discarded; the click handlers change the state field of elements of that list.
	 */
	public ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
	public LayoutInflater inflater;
	/**
	 * Passed unchanged into every Intent. The extra keys differ by screen: the options screen gets
	 * the item's id as "CategoryId" and this id as "Id", while the editor gets the item's id as
	 * "Id" and this id as "CategoryId".
	 */
	public String menuLocationId,id,catagorySubItem;
	public CategoryAdapter(Activity a, ArrayList<CategoryItem> menu_items,String menuLocationId,String id,String catagorySubItem) {
		activity = a;
		items = menu_items;
		this.menuLocationId = menuLocationId;
		this.id = id;
		this.catagorySubItem =catagorySubItem;
		
		// Looked up once here and reused by every getView call that has to inflate a new row.
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The row count follows the list size, so an empty list shows no rows.
	 */
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	/**
	 * Positions serve as ids, so an id names a slot in the list rather than a particular item.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated, not on every
	 * rebind.
	 */
	public static class ViewHolder {
		
		public ImageView activeIcon, inactiveIcon;
		public TextView categoryName;
		public TextView categoryId;
		public TextView categoryDesc;
		public TextView categoryState;
		public TextView categoryCatering;
		public ImageView editCategory;
		public TextView categoryOrdering;
		public TextView categoryPickup;
		public TextView categoryPopular;
		public TextView categoryGluten;
		public TextView categorySpicy;
		public TextView categoryVeg;
		public TextView categoryRaw;
		public TextView categoryPrice;
		public TextView categoryViewOnly;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		
		ViewHolder holder;
		
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.category_item, null);
			holder.categoryName = (TextView) convertView
					.findViewById(R.id.category_name);
			
			holder.categoryId = (TextView) convertView
					.findViewById(R.id.category_id);
			
			holder.editCategory = (ImageView) convertView
					.findViewById(R.id.edit_category);

			holder.activeIcon = (ImageView) convertView
					.findViewById(R.id.category_active);
			holder.inactiveIcon = (ImageView) convertView
					.findViewById(R.id.category_inactive);
			holder.categoryDesc= (TextView) convertView
					.findViewById(R.id.category_desc);
			holder.categoryState = (TextView) convertView
					.findViewById(R.id.category_state);
			holder.categoryCatering= (TextView) convertView
					.findViewById(R.id.category_catering);
			holder.categoryGluten = (TextView) convertView
					.findViewById(R.id.category_gluten);
			holder.categoryOrdering= (TextView) convertView
					.findViewById(R.id.category_ordering);
			holder.categoryPickup = (TextView) convertView
					.findViewById(R.id.category_pickup);
			holder.categoryPopular = (TextView) convertView
					.findViewById(R.id.category_popular);
			holder.categoryPrice = (TextView) convertView
					.findViewById(R.id.category_price);
			holder.categoryRaw= (TextView) convertView
					.findViewById(R.id.category_raw);
			holder.categorySpicy = (TextView) convertView
					.findViewById(R.id.category_spicy);
			holder.categoryVeg= (TextView) convertView
					.findViewById(R.id.category_veg);
			holder.categoryViewOnly= (TextView) convertView
					.findViewById(R.id.category_viewonly);
			// Storing the holder in the tag is what lets the recycled branch below get it back;
			// without it, getTag would return null for reused rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		// Declared final so the listeners below can capture it; because they are set again on
		// every bind, a recycled row never acts on the item it showed before.
		final CategoryItem item = items.get(position);

		
		// toString is called on every field, so each CategoryItem field must be non-null when the
		// row is bound.
		holder.categoryName.setText(item.name.toString());
		holder.categoryId.setText(item.id.toString());
		holder.categoryDesc.setText(item.description.toString());
		holder.categoryState.setText(item.state.toString());
		holder.categoryCatering.setText(item.catering.toString());
		holder.categoryGluten.setText(item.gluten.toString());
		holder.categoryOrdering.setText(item.ordering.toString());
		holder.categoryPickup.setText(item.pickup.toString());
		holder.categoryPopular.setText(item.popular.toString());
		holder.categoryPrice.setText(item.price.toString());
		holder.categoryRaw.setText(item.raw.toString());
		holder.categorySpicy.setText(item.spicy.toString());
		holder.categoryVeg.setText(item.veg.toString());
		holder.categoryViewOnly.setText(item.viewOnly.toString());
		
		
		// The check ignores case, so "TRUE" or "True" shows the active icon, while "false", an
		// empty string or any other text shows the inactive one; exactly one of the two icons is
		// visible.
		if(item.state.toString().equalsIgnoreCase("true")){
			holder.activeIcon.setVisibility(ImageView.VISIBLE);
	    	holder.inactiveIcon.setVisibility(ImageView.GONE);
	     }  else{
	    	 holder.inactiveIcon.setVisibility(ImageView.VISIBLE);
	    	 holder.activeIcon.setVisibility(ImageView.GONE);
	     }
		
		holder.categoryName.setOnClickListener(new View.OnClickListener(){
 			  @Override
		         public void onClick(View v1) {
 				  System.out.println("category_item_id.getText().toString(): "+item.id.toString());
 				  
					// Opens the options screen for this item; "UpdateOption" and "OptionsBack" are
					// fixed marker values, the same for every row.
					Intent intent_edit= new Intent(activity,CategoryItemOptionsDisplay.class);	
					intent_edit.putExtra("CategoryId", item.id.toString());
					intent_edit.putExtra("Name",item.name.toString());
					intent_edit.putExtra("MenuLocationId", menuLocationId);
					intent_edit.putExtra("Id", id);
					intent_edit.putExtra("UpdateOption", "AppOption");
					intent_edit.putExtra("OptionsBack", "OptionsBack");
					intent_edit.putExtra("CatagorySubItem", catagorySubItem);
                    activity.startActivity(intent_edit);
                        
              }
	            
			});	
		
		/* Opens NewItemInsertforCategory to edit this item of the category. */
         holder.editCategory.setOnClickListener(new View.OnClickListener(){
			  
	         // Opens the item editor; "UpdateItem" carries the fixed value "UpdateCategoryItem" so
	         // the editor receives a mode flag along with the ids.
	         public void onClick(View v) {
	        					  Intent intent_menu_details= new Intent(activity,NewItemInsertforCategory.class);
	        					  
	        					  intent_menu_details.putExtra("Id", item.id.toString());
	        					  intent_menu_details.putExtra("MenuLocationId", menuLocationId);
	        					  intent_menu_details.putExtra("CategoryId", id);
	        					  intent_menu_details.putExtra("CatagorySubItem", catagorySubItem);
	        					  intent_menu_details.putExtra("UpdateItem", "UpdateCategoryItem");
	        					  activity.startActivity(intent_menu_details);
	                       
	              }
	            
	        });	
		

	        // Tapping the active icon sends Active set to false, so the item is switched off; the
	        // inactive icon's handler below sends true.
	        holder.activeIcon.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(final View v) {
		            try {
						// A new parser and a new HTTP client are created on every tap; nothing is
						// kept between requests.
						XmlParser respParser_options = new XmlParser();
	           		 // Called before each client is created, so every request is built after it
	           		 // has run.
	           		 NetworkSetup.prepare();
	           		 HttpClient httpClient_options = new DefaultHttpClient();
	           			
	           			//Update Active Status of Menu 
	           			 String myxml_options="<UpdateMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
		           			 "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
		           			 "<Action>UpdateActiveStatus</Action>" +
		           			 "<restaurantMenu>" +
		           			 "<Active>false</Active>" +
		           			 "<Id>"+TextUtils.htmlEncode(item.id.toString())+"</Id>" +
		           			 "</restaurantMenu>" +
		           			 "</UpdateMobileAppRequest>";
	           	 			 
	           		
			     	 HttpPost httppost_options = new HttpPost(ServiceUrl.of("https://api.example/Services/MobileAppService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY"));
	           	 			 	 
	           	 			System.out.println("options myxml " +  myxml_options);
          	            	Log.i("WCFS", httppost_options.getMethod() + " " + httppost_options.getURI().getPath());
	           	 	
	           	 	 StringEntity sreq_options = null;
	            	 			 	
	            	 			try {
	            	 				// The body is encoded as UTF-8 bytes, matching the charset
	            	 				// named in the Content-Type header set below.
	            	 				sreq_options = new StringEntity((String)myxml_options,"UTF-8");
	            	 			 
	            	 				} catch (UnsupportedEncodingException e) {
	            	 					e.printStackTrace();
	            	 				}
	            	 		
	            	 			sreq_options.setContentType("text/xml");
            	 			 
	            	 			// HttpClient adds the entity's own content type only when the
	            	 			// request has no Content-Type header, so this application/xml
	            	 			// header is the one that is sent.
	            	 			httppost_options.setHeader("Content-Type", "application/xml;charset=UTF-8");
            	 			 httppost_options.setEntity(sreq_options);
	            	 			
	            	 			HttpResponse resp_options = null;
	            		
	            	 			String SuccessMsg_options=null;
	            	 			try {
	            	 				resp_options = httpClient_options.execute(httppost_options);
	            	 				
	            	 				Log.i("WCFS", resp_options.getStatusLine().toString());
	            	 				// The whole response body is read into a string first, then
	            	 				// parsed into a DOM whose root element holds the SuccessMsg,
	            	 				// AuthorizationError and ErrorMessage values.
	            	 				String responseBody = EntityUtils.toString(resp_options.getEntity());
	            	 				Document doc = respParser_options.parseDocument(responseBody);
	            	 				
	            	 			Element root_authen_options = doc.getDocumentElement();
	            	 			
	            	 			System.out.println("SuccessMsg "+ respParser_options.getValue(root_authen_options, "SuccessMsg").toString());
	            	 			System.out.println("AuthorizationError "+respParser_options.getValue(root_authen_options, "AuthorizationError").toString());
	            	 			System.out.println("ErrorMessage "+ respParser_options.getValue(root_authen_options, "ErrorMessage").toString());
	            	 			
	            	 			// Kept only to be shown in the Toast after a successful status
	            	 			// check.
	            	 			SuccessMsg_options=respParser_options.getValue(root_authen_options, "SuccessMsg").toString();
	            	 			
	            	 			}catch (ClientProtocolException e1) {
	            	 				e1.printStackTrace();
	            	 			} 
	    						catch (IOException e1) {
	            	 				e1.printStackTrace();
	            	 			}
	            	 			
	            	 			// The full status line must match exactly: a 200 with another
	            	 			// reason phrase or protocol version, or any other status, leaves
	            	 			// the item unchanged and shows no Toast.
	            	 			if(resp_options.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
	            	 			{	   					   						
        					   		Toast.makeText(activity, SuccessMsg_options, Toast.LENGTH_LONG).show();
        					   		
	            	 				// The local state is changed only after the server accepts the
	            	 				// request; notifyDataSetChanged then rebinds the rows, and the
	            	 				// check in getView shows the inactive icon.
	            	 				item.state = "false";
	            	 				notifyDataSetChanged();
	            	 		
	            	 			} 
					}
					catch(Exception e){
						 // Any other exception in the handler is printed here, and the item's
						 // state stays as it was.
						 System.out.println("Service error");
						 e.printStackTrace();
	        		 }
					
				}
			});
        	
                
        	// Mirrors the active icon's handler but sends Active set to true and, on the same
        	// exact status-line match, sets the state to "true".
        	holder.inactiveIcon.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(final View v) {
		            try {
						XmlParser respParser_options = new XmlParser();
	           		 NetworkSetup.prepare();
	           		 HttpClient httpClient_options = new DefaultHttpClient();
	           			
	           			//Update Active Status of Menu                         
	           			String myxml_options="<UpdateMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
		           			 		        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
		           			 		        "<Action>UpdateActiveStatus</Action>" +
		           			 		        "<restaurantMenu>" +
		           			 		        "<Active>true</Active>" +
		           			 		        "<Id>"+TextUtils.htmlEncode(item.id.toString())+"</Id>" +
		           			 		        "</restaurantMenu>" +
		           			 		        "</UpdateMobileAppRequest>";
	           			 
	           		
			     	 HttpPost httppost_options = new HttpPost(ServiceUrl.of("https://api.example/Services/MobileAppService.svc/json/UpdateXml?APIKEY=YOUR_API_KEY"));
	           	 			 	 
	           	 			System.out.println("options myxml " +  myxml_options);
          	            	Log.i("WCFS", httppost_options.getMethod() + " " + httppost_options.getURI().getPath());
	           	 	
	           	 	 StringEntity sreq_options = null;
	            	 			 	
	            	 			try {
	            	 				sreq_options = new StringEntity((String)myxml_options,"UTF-8");
	            	 			 
	            	 				} catch (UnsupportedEncodingException e) {
	            	 					e.printStackTrace();
	            	 				}
	            	 		
	            	 			sreq_options.setContentType("text/xml");
            	 			 
	            	 			httppost_options.setHeader("Content-Type", "application/xml;charset=UTF-8");
            	 			 httppost_options.setEntity(sreq_options);
	            	 			
	            	 			HttpResponse resp_options = null;
	            		
	            	 			String SuccessMsg_options=null;
	            	 			try {
	            	 				resp_options = httpClient_options.execute(httppost_options);
	            	 				
	            	 				Log.i("WCFS", resp_options.getStatusLine().toString());
	            	 				String responseBody = EntityUtils.toString(resp_options.getEntity());
	            	 				Document doc = respParser_options.parseDocument(responseBody);
	            	 				
	            	 			Element root_authen_options = doc.getDocumentElement();
	            	 			
	            	 			System.out.println("SuccessMsg "+ respParser_options.getValue(root_authen_options, "SuccessMsg").toString());
	            	 			System.out.println("AuthorizationError "+respParser_options.getValue(root_authen_options, "AuthorizationError").toString());
	            	 			System.out.println("ErrorMessage "+ respParser_options.getValue(root_authen_options, "ErrorMessage").toString());
	            	 			
	            	 			SuccessMsg_options=respParser_options.getValue(root_authen_options, "SuccessMsg").toString();
	            	 			
	            	 			}catch (ClientProtocolException e1) {
	            	 				e1.printStackTrace();
	            	 			} 
	    						catch (IOException e1) {
	            	 				e1.printStackTrace();
	            	 			}
	            	 			
	            	 			if(resp_options.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
	            	 			{	   					   						
        					   		Toast.makeText(activity, SuccessMsg_options, Toast.LENGTH_LONG).show();
        					   		
	            	 				// After this change the rebind triggered next finds "true", so
	            	 				// the active icon replaces the inactive one for this row.
	            	 				item.state = "true";
	            	 				notifyDataSetChanged();
	            	 		
	            	 			} 
					}
					catch(Exception e){
						 System.out.println("Service error");
						 e.printStackTrace();
	        		 }
					
				}
			});
		
		
		// Returned whether newly inflated or recycled, with text and listeners now bound to the
		// item at this position.
		return convertView;
	}
}
