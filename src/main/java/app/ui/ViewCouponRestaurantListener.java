/*
 * Reacts to the restaurant spinner on the coupon screen. Picking a real restaurant stores its name
 * and id on ViewCoupon, posts an XML GetAppLocations request for that id, and rebuilds the
 * location spinner from the reply, with a "-Select Location-" hint first. It then attaches a
 * second listener that loads coupons for each location picked. Picking the "-Select Restaurant-"
 * hint only clears the stored name. The request and parsing run synchronously inside
 * onItemSelected, and every result is written into fields of the ViewCoupon activity, including
 * the static pendingList.
 */
package app.ui;

import app.network.ServiceUrl;
import app.core.util.NetworkSetup;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.ViewCoupon;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewCouponRestaurantListener
          implements AdapterView.OnItemSelectedListener
      {
          /**
           * Taken from the task at construction; every selection writes into this activity's
           * fields.
           */
          final ViewCoupon viewCoupon;
          public final ViewCoupon.LoadRestaurantsTask task;

          public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
          {
              System.out.println((new StringBuilder()).append("Selected ").append(adapterview.getItemAtPosition(i)).toString());
              // Name and id come from the two TextViews of the selected row, not from the adapter
              // item.
              viewCoupon.restaurantName = (String)((TextView)view.findViewById(R.id.name)).getText().toString();
              viewCoupon.restaurantId = (String)((TextView)view.findViewById(R.id.nameId)).getText().toString();
              System.out.println((new StringBuilder()).append("RestaurantName ,RestaurantId ").append(viewCoupon.restaurantName).append(" ").append(viewCoupon.restaurantId).toString());
              // The hint row is matched by its text, ignoring case. It clears the name but leaves
              // restaurantId holding the hint row's id text, and the location spinner is not
              // touched.
              if (viewCoupon.restaurantName.equalsIgnoreCase("-Select Restaurant-"))
              {
                  viewCoupon.restaurantName = "";
                  viewCoupon.selectedRestaurantText = "";
              } else
              {
                  viewCoupon.selectedRestaurantText = viewCoupon.restaurantName;
                  viewCoupon.locationSpinner.setVisibility(View.VISIBLE);
                  // The list is emptied and reseeded with the hint so that locations of the
                  // previously picked restaurant don't remain.
                  viewCoupon.pendingList.clear();
                  viewCoupon.extraEntry = new HashMap();
                  viewCoupon.extraEntry.put("Hint", "-Select Location-");
                  viewCoupon.pendingList.add(0, viewCoupon.extraEntry);
                  String s = "";
                  try
                  {
                      XmlParser xmlparser;
                      String s1;
                      DefaultHttpClient defaulthttpclient;
                      HttpPost httppost;
                      StringEntity stringentity;
                      HttpResponse httpresponse;
                      Document document;
                      NodeList nodelist;
                      int i1;
                      int j;
                      int k;
                      xmlparser = new XmlParser();
                      // Request body: a GetRestaurantAppRequest element carrying the selected id
                      // in AppId and "GetAppLocations" in GetAction; the id is inserted as plain
                      // text.
                      s1 = (new StringBuilder()).append(s).append("<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>").append("<AppId>").append(viewCoupon.restaurantId).append("</AppId>").append("<GetAction>").append("GetAppLocations").append("</GetAction>").append("</GetRestaurantAppRequest>").toString();
                      NetworkSetup.prepare();
                      defaulthttpclient = new DefaultHttpClient();
                      httppost = new HttpPost(ServiceUrl.of("https://api.service.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
                      System.out.println((new StringBuilder()).append("AppLocationsList ").append(s1).toString());
                      // the request line without the query, which carries the API key
                      Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                      stringentity = new StringEntity(s1, "UTF-8");
                      stringentity.setContentType("text/xml");
                      httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                      httppost.setEntity(stringentity);
                      // execute blocks until the server answers; the body is then read into a
                      // string and parsed as XML.
                      httpresponse = defaulthttpclient.execute(httppost);
                      Log.i("WCFS", httpresponse.getStatusLine().toString());
                      document = xmlparser.parse(EntityUtils.toString(httpresponse.getEntity()));
                      // Every AppLocationsList element in the reply is walked, and each of its
                      // child elements becomes one location.
                      nodelist = document.getDocumentElement().getElementsByTagName("AppLocationsList");
                      i1 = nodelist.getLength();
                      System.out.println((new StringBuilder()).append("Len ").append(i1).toString());
                      
                      j = 0;
                      k = i1;
                      while (j < k)
                      {
                          int l3;
                          int i4;
                          NodeList nodelist2;
                          Node node = nodelist.item(j);
                          nodelist2 = node.getChildNodes();
                          l3 = nodelist2.getLength();
                          System.out.println(l3);
                          // Insert positions restart at 1 for each AppLocationsList. With two
                          // lists holding A, B and C, D, the result is hint, C, D, A, B.
                          i4 = 0;
                          if (l3 != 0)
                          {
                              do
                              {
                                  if (i4 >= nodelist2.getLength())
                                      break;
                                  viewCoupon.extraEntry = new HashMap();
                                  Element element1 = (Element)nodelist2.item(i4);
                                  // AppName joins restaurant and location: restaurant "Main" with
                                  // LocationName "North" gives "Main-North". LocationId holds the
                                  // id that the coupon load later uses.
                                  viewCoupon.extraEntry.put("AppName", (new StringBuilder()).append(viewCoupon.restaurantName).append("-").append(xmlparser.getTagValue(element1, "LocationName").toString()).toString());
                                  viewCoupon.extraEntry.put("LocationId", xmlparser.getTagValue(element1, "LocationId").toString());
                                  // index 0 holds the hint entry
                                  ViewCoupon.pendingList.add(i4 + 1, viewCoupon.extraEntry);
                                  i4++;
                              } while (true);
                          }
                          j++;
                          k = i1;
                      }

                      if (ViewCoupon.pendingList.size() != 0)
                      {
                          System.out.println((new StringBuilder()).append("Locationslist").append(ViewCoupon.pendingList.size()).toString());
                          System.out.println((new StringBuilder()).append("LOCATIONLIST").append(ViewCoupon.pendingList).toString());
                          // Both branches install a ListItemAdapter over the same pendingList.
                          if (ViewCoupon.pendingList.size() == 2)
                          {
                              ListItemAdapter listitemadapter = new ListItemAdapter(viewCoupon, ViewCoupon.pendingList);
                              viewCoupon.locationSpinner.setAdapter(listitemadapter);
                          } else
                          {
                              ListItemAdapter listitemadapter2 = new ListItemAdapter(viewCoupon, ViewCoupon.pendingList);
                              viewCoupon.locationSpinner.setAdapter(listitemadapter2);
                          }
                          // Selecting index 1 picks the first real location straight away; with
                          // only the hint in the list, nothing is preselected.
                          if (ViewCoupon.pendingList.size() > 1)
                          {
                              viewCoupon.locationSpinner.setSelection(1);
                          }
                      }
                      // Installed after each successful parse, replacing the previous location
                      // listener.
                      viewCoupon.locationSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

                          public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
                          {
                              // As for restaurants, the location name and id are read from the
                              // TextViews of the selected row.
                              String locationName = (String)((TextView)view.findViewById(R.id.name)).getText().toString();
                              String locationId = (String)((TextView)view.findViewById(R.id.nameId)).getText().toString();
                              System.out.println((new StringBuilder()).append("MenuLocationName ,MenuLocationId ").append(locationName).append(" ").append(locationId).toString());
                              if (locationName.equalsIgnoreCase("-Select Location-"))
                              {
                                  // Picking the hint hides the coupon list without starting a load.
                                  viewCoupon.couponsListView.setVisibility(View.GONE);
                              } else
                              {
                                  viewCoupon.couponsListView.setVisibility(View.VISIBLE);
                                  viewCoupon.selectedLocationId = locationId;
                                  // A new ProgressDialog is created for each pick and stored on
                                  // the activity, where GetCouponsTask can reach it.
                                  viewCoupon.progressDialog = new ProgressDialog(viewCoupon);
                                  viewCoupon.progressDialog.setMessage("Loading Coupons...");
                                  viewCoupon.progressDialog.setCancelable(false);
                                  // A new GetCouponsTask starts on every real location pick, even
                                  // if the same location is picked again.
                                  viewCoupon.new GetCouponsTask(locationId).execute(new Void[0]);
                              }
                          }

                          public void onNothingSelected(AdapterView<?> adapterview)
                          {
                          }

                        });
                  }
                  catch(ClientProtocolException clientprotocolexception1)
                  {
                      // Any failure is printed and ends handling. The list may then hold the hint
                      // plus any entries added before the error, and the spinner keeps its
                      // previous adapter and listener.
                      clientprotocolexception1.printStackTrace();
                  }
                  catch(Exception exception) {
                      exception.printStackTrace();
                  }
              }
          }

          public void onNothingSelected(AdapterView<?> adapterview)
          {
          }

            /**
             * viewCoupon is read once here, so it must be set on the task before this listener is
             * built.
             */
            public ViewCouponRestaurantListener(ViewCoupon.LoadRestaurantsTask loadrestaurants)
            {
                task = loadrestaurants;
                viewCoupon = task.viewCoupon;
            }
        }
