/*
 * Shows a location's account balance from a billing web service and lets the user ask for a
 * withdrawal when it is positive or for a bill when it is negative. onCreate reads the location
 * from the Intent and starts BalanceLoadTask, whose onPostExecute fills the shared fields
 * Balance1, Balance2, Currency, Action and RestaurantOrderTotal and decides which controls appear.
 * The Withdraw and MakeAPayment handlers parse Balance2, so they depend on that load having
 * finished. WithdrawTask and PaymentTask each post a pending billing record as XML, then, on an
 * HTTP 200 reply, fetch a mail text and post it to an email service. ButtonClick and ButtonClick1
 * stop a second run of each task from starting while one is in progress.
 */
package zenriMex.MunchEm.DeliverEm;

import app.network.ServiceUrl;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AppState;
import app.ui.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every field is public and read or written by the activity and by its three inner AsyncTasks,
 * with UI fields touched only from onCreate, onPreExecute and onPostExecute.
 */
public class MyBalance extends Activity
{
	
	public TextView Balance;
	/**
	 * Balance1 holds the raw balance text from the service, later adjusted by any pending total.
	 * Balance2 is that value formatted to two decimals and parsed by both click handlers. It stays
	 * null until a load finishes with at least one billing child.
	 */
	public String Balance1,Balance2;
	/**
	 * The id is written into every request body. The name is split below to get RestaurantName.
	 */
	public String LoactionId,LoactionName;
	/**
	 * Text before the first hyphen of the location name; used in the mail query text and the mail
	 * subject.
	 */
	public String RestaurantName;
	public LinearLayout BalanceLayout;
	public TextView MakeANote;
	public Button Withdraw,MakeAPayment;
	public LinearLayout BalanceRequestLayout;
	public TextView Balancetext,Balancetexthours,AmountWithdrawtxt;
	public EditText EnteredAmount;
	public ImageView tbackbtn;
	/**
	 * Compared case-insensitively against "Rs" and "£". Any other value is shown with a dollar
	 * sign.
	 */
	public String Currency;
	/**
	 * Taken from the last billing child parsed. A matching Action together with a
	 * RestaurantOrderTotal other than "0.0000" marks a request as pending.
	 */
	public String Action,RestaurantOrderTotal;
	public TextView pending;
	/**
	 * Cleared in each task's onPreExecute and set again in its onPostExecute, so a click during a
	 * running request starts nothing.
	 */
	public boolean ButtonClick=true;
	public boolean ButtonClick1=true;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Theme and the no-title feature are set before setContentView, because Android
	        // rejects a window feature requested after content is added.
	        setTheme(R.style.MunchemTheme);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.mybalance);
	        
	        Intent in=getIntent();
	        
	        LoactionId=in.getStringExtra("LocationId");
			LoactionName=in.getStringExtra("LocationName");
			// The location name has the form "restaurant-address"
			String[] result = LoactionName.split("-");
			// For example "Grill-Main St" gives RestaurantName "Grill" and Address "Main St". A
			// name with more hyphens keeps only its first two segments here.
			RestaurantName = result[0];
			String Address = result[1];
			
	        Balance = (TextView) findViewById(R.id.Balance);
	        Balancetext = (TextView) findViewById(R.id.Balancetext);
	        Balancetexthours = (TextView) findViewById(R.id.Balancetexthours);
	        MakeANote = (TextView) findViewById(R.id.MakeANote);
	        Withdraw = (Button) findViewById(R.id.Withdraw);
	        MakeAPayment = (Button) findViewById(R.id.MakeAPayment);
	        BalanceLayout = (LinearLayout) findViewById(R.id.BalanceLayout);
	        BalanceRequestLayout = (LinearLayout) findViewById(R.id.BalanceRequestLayout);
	        tbackbtn=(ImageView)findViewById(R.id.tbackbtn);
	        AmountWithdrawtxt=(TextView)findViewById(R.id.AmountWithdrawtxt);
	        EnteredAmount=(EditText)findViewById(R.id.EnteredAmount);
	        pending=(TextView)findViewById(R.id.pending); 
	       
	        System.out.println("LocationName" + LoactionName);
	        System.out.println("LocationId" + LoactionId);
	        
	        
	        // The load runs once per creation of the activity. Nothing reloads the balance after a
	        // withdrawal or payment request.
	        new BalanceLoadTask().execute();
	        tbackbtn.setOnClickListener(new OnClickListener()
	        {

				@Override
				public void onClick(View arg0) 
				{
					MyBalance.this.finish();
				}
	        	
	        });
	        Withdraw.setOnClickListener(new OnClickListener()
	        {

				@Override
				public void onClick(View arg0) 
				{
					System.out.println("Balfinal " + Balance2);
					// Three checks in order: the field is not empty, the balance is over 25, and
					// the typed amount is over 25. Both comparisons are strict. For example, with
					// Balance2 "30.00", typing "20" sets the field error, while typing "26" starts
					// WithdrawTask unless one is already running.
					if(EnteredAmount.length() != 0)
					{
						if(Double.parseDouble(Balance2)> 25)
						{
							if(Double.parseDouble(EnteredAmount.getText().toString())> 25)
							{
								if(ButtonClick)
								{
										new WithdrawTask().execute();
								}		
							}
							else
							{
								EnteredAmount.setError(Html.fromHtml("<font color='red'>Balance must be greater than \u20B925.00 to withdraw</font>"));
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Balance must be greater than \u20B925.00 to withdraw", Toast.LENGTH_LONG).show();
						}
							
					}
					else
					{
						EnteredAmount.setError(Html.fromHtml("<font color='red'>Please enter amount</font>"));
					}
					
				}
	        	
	        });
	        MakeAPayment.setOnClickListener(new OnClickListener()
	        {

				@Override
				public void onClick(View arg0) 
				{
					System.out.println("Balfinal" + Balance2);
					// Only a negative balance starts a payment request. Zero or a positive balance
					// does nothing and shows no message.
					if(Double.parseDouble(Balance2)< 0)
					{
						if(ButtonClick1)
						{
							new PaymentTask().execute();
						}
					}
				}
	        	
	        });
	 }
	
		/**
		 * Posts a GetRestaurantBalance request for the location, keeps the values of the last
		 * billing entry in the reply, and on the UI thread formats the balance and sets which
		 * controls are shown.
		 */
		public class BalanceLoadTask extends AsyncTask<Void, Void, Void>
		{
			public ProgressDialog pd;
			/**
			 * Child count of the last RestaurantBillingList element seen. It stays 0 when the
			 * reply has no list or the request throws, and onPostExecute then leaves the screen
			 * unchanged.
			 */
			public int leng;
			@Override
			public void onPreExecute()
			{
				super.onPreExecute();				
				// A non-cancelable dialog keeps the user from pressing the buttons before the
				// balance fields are set.
				pd = new ProgressDialog(MyBalance.this);
		        pd.setMessage("Loading  Locations...");
		        pd.setCancelable(false);
		        pd.show();	
		        
			}
			@Override
			public Void doInBackground(Void... arg0)
			{			
					XmlParser myparser=new XmlParser();
			
				
					StringBuilder postBodyxml = new StringBuilder();	
								
					postBodyxml.append("<GetRestaurantAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
					postBodyxml.append("<GetAction>GetRestaurantBalance</GetAction>");
					postBodyxml.append("<LocationId>").append(LoactionId).append("</LocationId>");
					postBodyxml.append("</GetRestaurantAppRequest>");
					
					HttpClient   httpClient = new DefaultHttpClient();				
					HttpPost httpPost = new HttpPost(ServiceUrl.of("https://api.backend.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY"));
					Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());	
					StringEntity se = null;
					try 
					{
						se = new StringEntity(postBodyxml.toString(),"UTF-8");
					}
					catch (UnsupportedEncodingException e2)
					{
						e2.printStackTrace();
					}
				
					// The explicit Content-Type header set next is the one sent, because the
					// HttpClient request interceptor adds the entity's type only when no such
					// header is present.
					se.setContentType("text/xml");
				
					httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
					httpPost.setEntity(se);
					try 
					{
						HttpResponse httpResponse = httpClient.execute(httpPost);
						Log.i("WCFS", httpResponse.getStatusLine().toString());
						
						// The response body is read as a string and handed to XmlParser, and the
						// root element of the resulting document is searched for billing lists.
						Document mysoapresponsdoc = myparser.parse(EntityUtils.toString(httpResponse.getEntity()));
						Element mydocele = mysoapresponsdoc.getDocumentElement();
						
						NodeList myrestaurantlist = mydocele.getElementsByTagName("RestaurantBillingList");
					
						int len = myrestaurantlist.getLength();
						System.out.println("Len " + len);
						// Every child of every list overwrites the same fields, so the values kept
						// are those of the last child of the last list.
						for (int l = 0; l < len; l++)
						{									
							NodeList	mycontractlist = myrestaurantlist.item(l).getChildNodes();
							System.out.println(mycontractlist.getLength());
							leng=mycontractlist.getLength();
							
							if(leng!=0)
							{
								for (int i = 0; i < mycontractlist.getLength(); i++)
								{									
									Element oXml = (Element) mycontractlist.item(i);
									Balance1 = myparser.elementText(oXml, "RBalance").toString();
									Currency = myparser.elementText(oXml, "Currency").toString();
									Action = myparser.elementText(oXml, "Action").toString();
									RestaurantOrderTotal = myparser.elementText(oXml, "RestaurantOrderTotal").toString();
									System.out.println("Balance1 " + Balance1);
									System.out.println("RestaurantOrderTotal " + RestaurantOrderTotal);
									System.out.println("Action " + Action);
									
									
								}
							}
						}
					}
					catch (ClientProtocolException e)
					{
						// Failures are only printed. The task still returns normally, and
						// onPostExecute decides by leng whether anything is shown.
						e.printStackTrace();
					} 
					catch (IOException e)
					{	
						e.printStackTrace();
					}										
			
			return null;					
			}
			
			
			@Override
			public void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				pd.dismiss();
				if(leng!=0)
				{
					System.out.println("Balance:  " + Balance1);
					System.out.println("Curreny: " + Currency);
					
					
					
					// A positive balance enables withdrawal. Zero and negative balances take the
					// else branch further down.
					if(Double.parseDouble(Balance1)>0)
					{
						if(Action.equalsIgnoreCase("Other – MunchEm Pays"))
						{
							// This is an exact string comparison, so a total written in any other
							// form, such as "0", counts as pending. Example: Balance1 "100.0000"
							// with total "40.0000" becomes "60.0" and is shown as "60.00", with
							// the amount entry hidden and both buttons drawn with the disabled
							// background.
							if(!RestaurantOrderTotal.equalsIgnoreCase("0.0000"))
							{
								// A withdrawal is still pending: subtract it and lock both buttons
								Balance1=String.valueOf(Double.parseDouble(Balance1) - Double.parseDouble(RestaurantOrderTotal));
								AmountWithdrawtxt.setVisibility(View.GONE);
								EnteredAmount.setVisibility(View.GONE);
								// Only the backgrounds change. The click listeners stay attached,
								// so the checks in onCreate still decide what a press does.
								Withdraw.setBackgroundResource(R.drawable.withdrawno_layer);
								MakeAPayment.setBackgroundResource(R.drawable.withdrawno_layer);
								pending.setVisibility(View.VISIBLE);
							}
							else
							{
								// The amount entry appears at 25 or more. The Withdraw handler
								// still requires more than 25.
								if(Double.parseDouble(Balance1)>=25)
								{
									AmountWithdrawtxt.setVisibility(View.VISIBLE);
									EnteredAmount.setVisibility(View.VISIBLE);
								}
								else
								{
									AmountWithdrawtxt.setVisibility(View.GONE);
									EnteredAmount.setVisibility(View.GONE);		
								}
								pending.setVisibility(View.GONE);
								
								Withdraw.setBackgroundResource(R.drawable.withdraw_layer);
								MakeAPayment.setBackgroundResource(R.drawable.withdrawno_layer);
							}
						}
						else
						{
							if(Double.parseDouble(Balance1)>=25)
							{
								AmountWithdrawtxt.setVisibility(View.VISIBLE);
								EnteredAmount.setVisibility(View.VISIBLE);
							}
							else
							{
								AmountWithdrawtxt.setVisibility(View.GONE);
								EnteredAmount.setVisibility(View.GONE);		
							}
							pending.setVisibility(View.GONE);
							Withdraw.setBackgroundResource(R.drawable.withdraw_layer);
							MakeAPayment.setBackgroundResource(R.drawable.withdrawno_layer);
						}
						// The "0.00" pattern pads and rounds to exactly two decimals with no
						// grouping: 60.0 becomes "60.00" and 1234.5 becomes "1234.50".
						DecimalFormat df = new DecimalFormat( "0.00" );
						df.setMaximumFractionDigits( 2 );
						df.setMinimumFractionDigits( 2 );
						Balance2=df.format(Double.parseDouble(Balance1));
		        
						// "Rs" shows the rupee sign, "£" the pound sign, and any other currency a
						// dollar sign. The note under the balance repeats the 25 threshold in the
						// same currency.
						if(!Currency.equalsIgnoreCase("Rs"))
						{
							if(Currency.equalsIgnoreCase("£"))
							{
								Balance.setText(Html.fromHtml("<font color='#4AB1D1'>Your Balance Is:</font><br/><br/><font color='#EF0F0F'>\u00A3" + Balance2+ "</font>"));
								MakeANote.setText(Html.fromHtml("<font color='#000000'>*Balance must be greater than \u00A325.00 to withdraw</font>"));			
							}
							else
							{
								Balance.setText(Html.fromHtml("<font color='#4AB1D1'>Your Balance Is:</font><br/><br/><font color='#22D637'>$" + Balance2+ "</font>"));
								MakeANote.setText(Html.fromHtml("<font color='#000000'>*Balance must be greater than $25.00 to withdraw</font>"));		
							}
						}
						else
						{
							Balance.setText(Html.fromHtml("<font color='#4AB1D1'>Your Balance Is:</font><br/><br/><font color='#22D637'>₹" + Balance2+ "</font>"));
			        		MakeANote.setText(Html.fromHtml("<font color='#000000'>*Balance must be greater than \u20B925.00 to withdraw</font>"));		
						}
					}
					else
					{	
						
						// Reached for zero or negative balances. A pending bill is recognised only
						// by the client-pays action together with a nonzero total. Example:
						// Balance1 "-50.0000" and total "50.0000" give Baltot "50.00" and a
						// Balance1 of "0.0", so "0.00" is shown.
						if(Action.equalsIgnoreCase("Other – Client Pays") && !RestaurantOrderTotal.equalsIgnoreCase("0.0000"))
						{
							// A bill is still pending: add it back and lock both buttons
							DecimalFormat df = new DecimalFormat( "0.00" );
							df.setMaximumFractionDigits( 2 );
							df.setMinimumFractionDigits( 2 );
							// The total is rounded to two decimals before it is added, whereas the
							// positive branch subtracts the raw total.
							String Baltot=df.format(Double.parseDouble(RestaurantOrderTotal));
							System.out.println("Baltot " + Baltot);
							Balance1=String.valueOf(Double.parseDouble(Balance1)+ Double.parseDouble(Baltot));
							AmountWithdrawtxt.setVisibility(View.GONE);
							EnteredAmount.setVisibility(View.GONE);
							Withdraw.setBackgroundResource(R.drawable.withdrawno_layer);
							MakeAPayment.setBackgroundResource(R.drawable.withdrawno_layer);
							pending.setVisibility(View.VISIBLE);
						}
						else
						{	
							
							pending.setVisibility(View.GONE);
							AmountWithdrawtxt.setVisibility(View.GONE);
							EnteredAmount.setVisibility(View.GONE);
							Withdraw.setBackgroundResource(R.drawable.withdrawno_layer);
							// With no pending bill, only the payment button gets the active
							// background. At a balance of exactly zero the click handler still
							// refuses, because it requires a value below 0.
							MakeAPayment.setBackgroundResource(R.drawable.withdraw_layer);
						}
						// The same two-decimal formatting as the positive branch, but every
						// currency is shown in the same colour here.
						DecimalFormat df = new DecimalFormat( "0.00" );
						df.setMaximumFractionDigits( 2 );
						df.setMinimumFractionDigits( 2 );
						Balance2=df.format(Double.parseDouble(Balance1));
		        
						if(!Currency.equalsIgnoreCase("Rs"))
						{
							if(Currency.equalsIgnoreCase("£"))
							{
								Balance.setText(Html.fromHtml("<font color='#4AB1D1'>Your Balance Is:</font><br/><br/><font color='#EF0F0F'>\u00A3" + Balance2+ "</font>"));
								MakeANote.setText(Html.fromHtml("<font color='#000000'>*Balance must be greater than \u00A325.00 to withdraw</font>"));			
							}
							else
							{
								Balance.setText(Html.fromHtml("<font color='#4AB1D1'>Your Balance Is:</font><br/><br/><font color='#EF0F0F'>$" + Balance2+ "</font>"));
								MakeANote.setText(Html.fromHtml("<font color='#000000'>*Balance must be greater than $25.00 to withdraw</font>"));		
							}
						}
						else
						{
							Balance.setText(Html.fromHtml("<font color='#4AB1D1'>Your Balance Is:</font><br/><br/><font color='#EF0F0F'>₹" + Balance2+ "</font>"));
		        			MakeANote.setText(Html.fromHtml("<font color='#000000'>*Balance must be greater than \u20B925.00 to withdraw</font>"));		
						}
					}
					
				}
				
			}
		}
		
		
		
			/**
			 * Records a pending withdrawal of the typed amount with the billing service. Only when
			 * that reply's status line is 200 does it fetch a mail text and send it. The
			 * confirmation view is shown only if the mail is accepted as well.
			 */
			public class WithdrawTask extends AsyncTask<Void, Void, Void>
			{
				public ProgressDialog pd;
				/**
				 * billing becomes 1 only when the billing post's status line is exactly "HTTP/1.1
				 * 200 OK". mailbody becomes 1 only on the same status line from the email post.
				 */
				public int billing=0;
				public String mybody,name;
				public int mailbody=0;
				@Override
				public void onPreExecute()
				{
					super.onPreExecute();
					pd = new ProgressDialog(MyBalance.this);
					pd.setMessage("Please Wait Loading...");
					pd.setCancelable(false);
					pd.show();
					
					// Runs on the UI thread before doInBackground starts, so the Withdraw handler
					// sees the flag cleared for the whole request.
					ButtonClick=false;
					
				}
				@Override
				public Void doInBackground(Void... arg0)
				{			
					try
					{
						XmlParser myparser=new XmlParser();
						
						 DefaultHttpClient client = new DefaultHttpClient();
						    Calendar c = Calendar.getInstance(); 
						    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						    // The date uses the device's default time zone and is sent as, for
						    // example, "2024-03-05" in yyyy-MM-dd form.
						    String formattedDate = df.format(c.getTime());
						 
						    StringBuilder postBodyxml = new StringBuilder();
						    
						    postBodyxml.append("<PostCompanyBillingRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
						    postBodyxml.append("<InsertAction>RestaurantBilling</InsertAction>");
						    postBodyxml.append("<restaurantwithDraws>");
						    // The amount is sent exactly as typed, for example "26", without
						    // reformatting to two decimals.
						    postBodyxml.append("<Amount>").append(EnteredAmount.getText().toString()).append("</Amount>");

						    
						    
						    postBodyxml.append("<Date>").append(formattedDate).append("</Date>");
						    postBodyxml.append("<LocationId>").append(LoactionId).append("</LocationId>");
						    
						    postBodyxml.append("<Status>Pending</Status>");
						 
						    
						    // BalanceLoadTask compares Action against this same value when the
						    // balance is positive.
						    postBodyxml.append("<TransactionType>Other – MunchEm Pays</TransactionType>");
						    postBodyxml.append("<UserId>").append(AppState.userId).append("</UserId>");
						    
						    
						    
						    
						    
						    postBodyxml.append("</restaurantwithDraws>");
						    postBodyxml.append("</PostCompanyBillingRequest>");
						
						HttpPost httpPost = new HttpPost(ServiceUrl.of("https://api.backend.example/Services/CompanyBillingService.svc/json/PostXml?APIKEY=YOUR_BILLING_API_KEY"));
						System.out.println("options myxml " + postBodyxml);
						HttpClient   httpClient = new DefaultHttpClient();				
						Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());	
						StringEntity se = null;
						try 
						{
							se = new StringEntity(postBodyxml.toString(),"UTF-8");
						}
						catch (UnsupportedEncodingException e2)
						{
							e2.printStackTrace();
						}
					
						se.setContentType("text/xml");
					
						httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
						httpPost.setEntity(se);
						
						HttpResponse httpResponse = null;
						try 
						{
							
							httpResponse = httpClient.execute(httpPost);
							Log.i("WCFS", httpResponse.getStatusLine().toString());
							Document mysoapresponsdoc = myparser.parse(EntityUtils.toString(httpResponse
									.getEntity()));
							Element mydocele = mysoapresponsdoc.getDocumentElement();
							
							// These fields are only printed. Success is judged from the status
							// line alone, further down.
							String Companybillingsuccess=myparser.elementText(mydocele, "CompanyBillingSuccessmsg").toString();
							String autherrormsg=myparser.elementText(mydocele, "AuthorizationError").toString();
							String errormsg=myparser.elementText(mydocele, "ErrorMessage").toString();
							System.out.println("CompanyBillingSuccessmsg " + Companybillingsuccess);
							System.out.println("AuthorizationError " + autherrormsg);
							System.out.println("ErrorMessage " + errormsg);
							
							String posxml= myparser.elementText(mydocele, "CompanyBillingSuccessmsg").toString();
						} 
						catch (ClientProtocolException e)
						{
							e.printStackTrace();
						} 
						catch (IOException e)
						{	
							e.printStackTrace();
						}
						// Any exception thrown in this block, including one thrown here, lands in
						// the outer catch and leaves billing at 0.
						if(httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
						{
							billing=1;
						}
					}
					catch(Exception e)
					{
						// With billing still 0, no mail is sent and onPostExecute only dismisses
						// the dialog and re-enables the button.
						System.out.println("Service error");
						e.printStackTrace();
					}
					
					// Billing entry saved: send the notification mail
					if(billing==1)
					{
						
						
						XmlParser myparser=new XmlParser();
						
						if(Currency.equalsIgnoreCase("Rs"))
						{
							// The text becomes the "a" query value, and "&b=" starts a second
							// parameter that carries the currency sign and the amount. Example:
							// "Grill", "Rs" and "30" give "Grill requested for withdraw&b=₹30".
							name = RestaurantName + " requested for withdraw" + "&b=\u20B9"+ EnteredAmount.getText().toString()+ "";
						}
						else if(Currency.equalsIgnoreCase("£"))
						{
							name = RestaurantName + " requested for withdraw" + "&b=\u00A3"+ EnteredAmount.getText().toString()+ "";
						}
						else
						{
							name = RestaurantName + " requested for withdraw" + "&b=$"+ EnteredAmount.getText().toString()+ "";
						}
						// replaceAll turns every whitespace character into "%20", so the example
						// becomes "Grill%20requested%20for%20withdraw&b=₹30". The currency sign is
						// left as it is.
						if (name.contains(" "))
						{
							name = name.replaceAll("\\s", "%20");
						}
						System.out.println("name " + " " + name);
						String msgrul=ServiceUrl.of("https://api.backend.example/Services/PropertiesErrorMessagesService.svc/json/RestaurantAmountWithdrawMail?APIKEY=YOUR_API_KEY&a="+name);
						// XmlParser.fetch returns the reply text for this URL. That text is parsed
						// below, and its RestaurantAmountWithdrawMailResult element becomes the
						// mail body.
						String soapResp = myparser.fetch(msgrul);
						StringEntity se1 = null;
						try 
						{
							se1 = new StringEntity(soapResp,"UTF-8");
						}
						catch (UnsupportedEncodingException e2)
						{
							e2.printStackTrace();
						}
					
						se1.setContentType("text/xml");
						
						
						Document mysoapresponsdoc = myparser.parse(soapResp);
						Element mydocele = mysoapresponsdoc.getDocumentElement();
						
						String myquotationdetails = myparser.elementText(mydocele, "RestaurantAmountWithdrawMailResult").toString();
						
						// Escape the mail text so it can be embedded in the request XML
						String FIrstres = myquotationdetails.replaceAll("\n", " ");
						
						// The angle brackets are escaped after newlines become spaces, and the
						// ampersand is escaped only inside the exact phrase "Thanks & Regards", so
						// the entities just added are not escaped twice. Example: "Hi<br>\nThanks
						// & Regards" becomes "Hi&lt;br&gt; Thanks &amp; Regards".
						String SecondRes=FIrstres.replaceAll("<", "&lt;");
						
						String ThirdRes=SecondRes.replaceAll(">", "&gt;");
						
						String lasteres=ThirdRes.replaceAll("Thanks & Regards", "Thanks &amp; Regards");
						
						mybody=lasteres;
						System.out.println("body " + mybody);
						// The subject is put into the XML below without escaping.
						String subject = RestaurantName + " requested withdrawal";
						
						
						
						
						
						StringBuilder emailxml=new StringBuilder();
						emailxml.append("<EmailServiceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
						emailxml.append("<Email>");
						emailxml.append("<AttachmentId>00000000-0000-0000-0000-000000000000</AttachmentId>");
						
						emailxml.append("<Body>").append(mybody).append("</Body>");
						emailxml.append("<FromEmail>info@restaurantapp.example</FromEmail>");
						emailxml.append("<NoteId>00000000-0000-0000-0000-000000000000</NoteId>");
						
						emailxml.append("<Subject>").append(subject).append("</Subject>");
						
						emailxml.append("<ToEmail>info@restaurantapp.example</ToEmail>");
						emailxml.append("</Email>");
						emailxml.append("</EmailServiceRequest>");
							HttpClient   httpClient1 = new DefaultHttpClient();				
							HttpPost httpPost1 = new HttpPost(ServiceUrl.of("https://api.backend.example/Services/EmailService.svc/json/SendEmail?APIKEY=YOUR_API_KEY"));
							Log.i("WCFS", httpPost1.getMethod() + " " + httpPost1.getURI().getPath());	
							StringEntity se2 = null;
							try 
							{
								se2 = new StringEntity(emailxml.toString(),"UTF-8");
							}
							catch (UnsupportedEncodingException e2)
							{
								e2.printStackTrace();
							}
						
							se2.setContentType("text/xml");
						
							httpPost1.setHeader("Content-Type", "application/xml;charset=UTF-8");
							httpPost1.setEntity(se2);
							
							HttpResponse httpResponse1 = null;
							try 
							{
								
								httpResponse1 = httpClient1.execute(httpPost1);
								Log.i("WCFS", httpResponse1.getStatusLine().toString());
							} 
							catch (ClientProtocolException e)
							{
								e.printStackTrace();
							} 
							catch (IOException e)
							{	
								e.printStackTrace();
							}
							// A failed post leaves httpResponse1 null, and the null check here
							// sends that case to mailbody 0.
							if(httpResponse1 != null && httpResponse1.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
							{
								mailbody=1;
							}
							else
							{
								mailbody=0;
							}
						
					}
					return null;
				}
				
				
				@Override
				public void onPostExecute(Void result) 
				{
					super.onPostExecute(result);
					pd.dismiss();
					
						// The button is re-enabled whatever the outcome, so the user can try again
						// after a failure.
						ButtonClick=true;
					
					
					// The confirmation view replaces the balance view only after both the billing
					// post and the mail post succeed. If the billing post succeeds but the mail
					// fails, the screen stays as it was.
					if(mailbody==1)
					{
						BalanceLayout.setVisibility(View.GONE);
						BalanceRequestLayout.setVisibility(View.VISIBLE);
						Balancetext.setText(Html.fromHtml("<font color='#4AB1D1'>Congratulations! A request for payment has been made.</font>"));
						Balancetexthours.setText(Html.fromHtml("<font color='#4AB1D1'>Please allow 24-48hrs for processing.</font>"));
					}
				}
			}
			
		/**
		 * Follows the same steps as WithdrawTask, but the amount is the unsigned balance, the
		 * transaction type is client-pays, and it uses its own guard flag, ButtonClick1, and its
		 * own confirmation text.
		 */
		public class PaymentTask extends AsyncTask<Void, Void, Void>
		{
				public ProgressDialog pd;
				public int billing=0;
				public String mybody,name;
				public int mailbody=0;
				@Override
				public void onPreExecute()
				{
					super.onPreExecute();
					pd = new ProgressDialog(MyBalance.this);
					pd.setMessage("Please Wait Loading...");
					pd.setCancelable(false);
					pd.show();
					
					// Cleared before the background work starts, so the MakeAPayment handler
					// ignores clicks until onPostExecute sets it again.
					ButtonClick1=false;
				}
				@Override
				public Void doInBackground(Void... arg0)
				{			
					try
					{
						
						XmlParser myparser=new XmlParser();
						
						 DefaultHttpClient client = new DefaultHttpClient();
						    Calendar c = Calendar.getInstance(); 
						    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						    String formattedDate = df.format(c.getTime());
						    // The amount owed is sent without its sign
						    Balance2=Balance2.replace("-", "");
						    StringBuilder postBodyxml = new StringBuilder();
						    
						    postBodyxml.append("<PostCompanyBillingRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
						    postBodyxml.append("<InsertAction>RestaurantBilling</InsertAction>");
						    postBodyxml.append("<restaurantwithDraws>");
						    postBodyxml.append("<Amount>").append(Balance2).append("</Amount>");

						    
						    
						    postBodyxml.append("<Date>").append(formattedDate).append("</Date>");
						    postBodyxml.append("<LocationId>").append(LoactionId).append("</LocationId>");
						    
						    postBodyxml.append("<Status>Pending</Status>");
						 
						    
						    // BalanceLoadTask compares Action against this same value when the
						    // balance is zero or negative.
						    postBodyxml.append("<TransactionType>Other – Client Pays</TransactionType>");
						    postBodyxml.append("<UserId>").append(AppState.userId).append("</UserId>");
						    
						    postBodyxml.append("</restaurantwithDraws>");
						    postBodyxml.append("</PostCompanyBillingRequest>");
						
						HttpPost httpPost = new HttpPost(ServiceUrl.of("https://api.backend.example/Services/CompanyBillingService.svc/json/PostXml?APIKEY=YOUR_BILLING_API_KEY"));
						System.out.println("options myxml " + postBodyxml);
						HttpClient   httpClient = new DefaultHttpClient();				
						Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());	
						StringEntity se = null;
						try 
						{
							se = new StringEntity(postBodyxml.toString(),"UTF-8");
						}
						catch (UnsupportedEncodingException e2)
						{
							e2.printStackTrace();
						}
					
						se.setContentType("text/xml");
					
						httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
						httpPost.setEntity(se);
						
						HttpResponse httpResponse = null;
						try 
						{
							
							httpResponse = httpClient.execute(httpPost);
							Log.i("WCFS", httpResponse.getStatusLine().toString());
							Document mysoapresponsdoc = myparser.parse(EntityUtils.toString(httpResponse
									.getEntity()));
							Element mydocele = mysoapresponsdoc.getDocumentElement();
							
							String Companybillingsuccess=myparser.elementText(mydocele, "CompanyBillingSuccessmsg").toString();
							String autherrormsg=myparser.elementText(mydocele, "AuthorizationError").toString();
							String errormsg=myparser.elementText(mydocele, "ErrorMessage").toString();
							System.out.println("CompanyBillingSuccessmsg " + Companybillingsuccess);
							System.out.println("AuthorizationError " + autherrormsg);
							System.out.println("ErrorMessage " + errormsg);
							
							String posxml= myparser.elementText(mydocele, "CompanyBillingSuccessmsg").toString();
						} 
						catch (ClientProtocolException e)
						{
							e.printStackTrace();
						} 
						catch (IOException e)
						{	
							e.printStackTrace();
						}
						if(httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
						{
							billing=1;
						}
					}
					catch(Exception e)
					{
						System.out.println("Service error");
						e.printStackTrace();
					}
					
					// Billing entry saved: send the notification mail
					if(billing==1)
					{
						
						
						XmlParser myparser=new XmlParser();
						
						if(Currency.equalsIgnoreCase("Rs"))
						{
							// Built the same way as the withdrawal text, but with the unsigned
							// balance. Example: "Grill", "£" and "42.50" give "Grill requested for
							// bill&b=£42.50" before the whitespace is encoded.
							name = RestaurantName + " requested for bill" + "&b=\u20B9" + Balance2 + "";
						}
						else if(Currency.equalsIgnoreCase("£"))
						{
							name = RestaurantName + " requested for bill" + "&b=\u00A3" + Balance2 + "";
						}
						else
						{
							name = RestaurantName + " requested for bill" + "&b=$" + Balance2 + "";
						}
						if (name.contains(" "))
						{
							name = name.replaceAll("\\s", "%20");
						}
						System.out.println("name " + " " + name);
						// The same mail-text service as the withdrawal is called. Only the wording
						// of the "a" value differs.
						String msgrul=ServiceUrl.of("https://api.backend.example/Services/PropertiesErrorMessagesService.svc/json/RestaurantAmountWithdrawMail?APIKEY=YOUR_API_KEY&a="+name);
						String soapResp = myparser.fetch(msgrul);
						StringEntity se1 = null;
						try 
						{
							se1 = new StringEntity(soapResp,"UTF-8");
						}
						catch (UnsupportedEncodingException e2)
						{
							e2.printStackTrace();
						}
					
						se1.setContentType("text/xml");
						
						
						Document mysoapresponsdoc = myparser.parse(soapResp);
						Element mydocele = mysoapresponsdoc.getDocumentElement();
						
						String myquotationdetails = myparser.elementText(mydocele, "RestaurantAmountWithdrawMailResult").toString();
						
						// Escape the mail text so it can be embedded in the request XML
						String FIrstres = myquotationdetails.replaceAll("\n", " ");
						
						String SecondRes=FIrstres.replaceAll("<", "&lt;");
						
						String ThirdRes=SecondRes.replaceAll(">", "&gt;");
						
						String lasteres=ThirdRes.replaceAll("Thanks & Regards", "Thanks &amp; Regards");
						
						mybody=lasteres;
						System.out.println("body " + mybody);
						// The subject is put into the XML below without escaping, like the
						// withdrawal subject.
						String subject = RestaurantName + " wants to pay";
						
						
						
						
						
						StringBuilder emailxml=new StringBuilder();
						emailxml.append("<EmailServiceRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
						emailxml.append("<Email>");
						emailxml.append("<AttachmentId>00000000-0000-0000-0000-000000000000</AttachmentId>");
						
						emailxml.append("<Body>").append(mybody).append("</Body>");
						emailxml.append("<FromEmail>info@restaurantapp.example</FromEmail>");
						emailxml.append("<NoteId>00000000-0000-0000-0000-000000000000</NoteId>");
						
						emailxml.append("<Subject>").append(subject).append("</Subject>");
						
						emailxml.append("<ToEmail>info@restaurantapp.example</ToEmail>");
						emailxml.append("</Email>");
						emailxml.append("</EmailServiceRequest>");
							HttpClient   httpClient1 = new DefaultHttpClient();				
							HttpPost httpPost1 = new HttpPost(ServiceUrl.of("https://api.backend.example/Services/EmailService.svc/json/SendEmail?APIKEY=YOUR_API_KEY"));
							Log.i("WCFS", httpPost1.getMethod() + " " + httpPost1.getURI().getPath());	
							StringEntity se2 = null;
							try 
							{
								se2 = new StringEntity(emailxml.toString(),"UTF-8");
							}
							catch (UnsupportedEncodingException e2)
							{
								e2.printStackTrace();
							}
						
							se2.setContentType("text/xml");
						
							httpPost1.setHeader("Content-Type", "application/xml;charset=UTF-8");
							httpPost1.setEntity(se2);
							
							HttpResponse httpResponse1 = null;
							try 
							{
								
								httpResponse1 = httpClient1.execute(httpPost1);
								Log.i("WCFS", httpResponse1.getStatusLine().toString());
							} 
							catch (ClientProtocolException e)
							{
								e.printStackTrace();
							} 
							catch (IOException e)
							{	
								e.printStackTrace();
							}
							if(httpResponse1 != null && httpResponse1.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
							{
								mailbody=1;
							}
							else
							{
								mailbody=0;
							}
						
					}
					return null;
				}
				
				
				@Override
				public void onPostExecute(Void result) 
				{
					super.onPostExecute(result);
					pd.dismiss();
					// Set again whatever the outcome, so a failed request can be repeated, subject
					// to the sign check on Balance2.
					ButtonClick1=true;
					
					// The confirmation view appears only when the billing post and the mail post
					// both returned a status line of exactly "HTTP/1.1 200 OK".
					if(mailbody==1)
					{
						BalanceLayout.setVisibility(View.GONE);
						BalanceRequestLayout.setVisibility(View.VISIBLE);
						Balancetext.setText(Html.fromHtml("<font color='#4AB1D1'>Thank you. A request for billing has been sent.</font>"));
						Balancetexthours.setText(Html.fromHtml("<font color='#4AB1D1'>A bill will be sent to you soon. If you have any questions, contact us at info@helpdesk.example</font>"));
					}
				}
		}
}
