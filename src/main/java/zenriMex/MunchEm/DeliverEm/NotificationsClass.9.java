/*
 * Shows the full details of one delivery or pickup order and drives its staff and driver workflow
 * controls. After the inner loadItems task ends, its onPostExecute reads the order values held in
 * the task and in the activity's public fields, then writes money, customer, timing and payment
 * text into the views. It lays out the item table for group orders and sets every workflow
 * button's look, label and clickability from which actors and timestamps are present. For users
 * whose role does not contain Driver, it also loads the location's drivers into driverList.
 * AddressResultReceiver handles the result of an address lookup: it retries, warns the user, or
 * opens map navigation.
 */
package zenriMex.MunchEm.DeliverEm;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DebugLog;
import app.core.util.NetworkSetup;
import app.ui.XmlParser;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Most String fields hold order values as text, and an empty string means a workflow step has not
 * happened yet. onPostExecute calls equalsIgnoreCase directly on assignedDriver, photoAvailable,
 * signatureAvailable, acceptedBy, onTheWayStatus, confirmedBy, pickedUpBy, deliveredBy,
 * completedBy, convenienceFee, orderType, orderStatus, dueTime and dueDate. All of these must be
 * non-null before it runs, or it throws NullPointerException. The inner classes reach every view
 * and value through NotificationsClass.this, so this activity is the only shared state.
 */
public class NotificationsClass extends Activity implements View.OnClickListener {
    public ImageView signatureImage;
    public String orderStatus;
    public TextView subtotalText;
    public String orderPlacedDate;
    public TextView taxText;
    public TextView taxLabelText;
    public TextView totalText;
    public String locationId;
    public TextView deliveryFeeText;
    public TextView claimInfoText;
    public String orderPrefix;
    public String deliveryAddress;
    public TextView serviceFeeText;
    public String orderNumber;
    public String claimedBy;
    public TableRow deliveryFeeRow;
    public String paymentMode;
    /**
     * Scratch value for the item table: each group item row parses its price into this field,
     * formats it, and then resets it to 0.0, so it holds no value between rows.
     */
    public double itemPrice;
    public TableRow orderInstructionRow;
    public String locationName;
    public TableRow serviceFeeRow;
    public String locationPhone;
    public TableRow promotionRow;
    public LinearLayout driverLayout;
    public TableRow convenienceFeeRow;
    public TextView orderNumberText;
    public TableLayout itemsTable;
    public String instructions;
    public String userNotes;
    /**
     * Every TableRow and TextView in the item table is built with this context, so it must be set
     * before loadItems reaches its post-execute step.
     */
    public Context context;
    /**
     * The same itemNameParams, valueParams and rowParams objects are passed to every row and cell
     * added to itemsTable, so a change to one of them affects all rows that use it.
     */
    public TableRow.LayoutParams itemNameParams;
    public String pickedUpDate;
    /**
     * Holds the map for the driver being parsed; each loop round replaces it with a new HashMap
     * before adding it to driverList, so earlier entries keep their values.
     */
    public HashMap<String, String> driverEntry;
    public TableRow.LayoutParams valueParams;
    public String acceptedDate;
    public TableLayout.LayoutParams rowParams;
    public String deliveredDate;
    public String confirmedDate;
    public String completedDate;
    public Gallery photoGallery;
    public String claimedDate;
    public TextView timelineHeaderText;
    public String assignedDate;
    public TextView claimedByText;
    /**
     * After the driver fetch this holds the UserId of the last driver parsed, not of any chosen
     * driver.
     */
    public String driverUserId;
    public String vipCustomer;
    public TextView claimedTimeText;
    public String assignedDriver;
    public String cardHolderName;
    public TextView assignedDriverText;
    public String deliveredBy;
    public String cardLast4;
    public TextView assignedTimeText;
    public String acceptedBy;
    public String orderSource;
    public TextView confirmedByText;
    public Button assignButton;
    public String onTheWayStatus;
    public String orderRemark;
    public TextView confirmedTimeText;
    public Button confirmButton;
    public String confirmedBy;
    public TextView acceptedByText;
    public Button acceptButton;
    public String completedBy;
    public String statusNote;
    public TextView acceptedTimeText;
    public Button onTheWayButton;
    public String photoAvailable;
    public TextView statusText;
    public TextView pickedUpByText;
    public Button deliverButton;
    public String signatureAvailable;
    public TextView vipText;
    public TextView pickedUpTimeText;
    public Button photoButton;
    public String pickedUpBy;
    public TextView cardHolderText;
    public TextView deliveredLabelText;
    public Button signatureButton;
    /**
     * Chosen in onPostExecute from currencyCode before any amount is written; every money text
     * there starts with it.
     */
    public String currencySymbol;
    public TextView cardLast4Text;
    public TextView deliveredByText;
    public Button directionsButton;
    public String currencyCode;
    public TextView orderSourceText;
    public TextView headerText;
    public Button stepOneButton;
    public TextView orderRemarkText;
    public Button stepTwoButton;
    public TextView footerText;
    public TextView noteText;
    public Button stepThreeButton;
    public String promotionCode;
    public TextView distanceText;
    public TextView deliveredTimeText;
    public Button backButton;
    public String promotionDiscount;
    public TableRow timelineHeaderRow;
    public Button callButton;
    public String convenienceFee;
    public TextView customerText;
    public TableRow claimedRow;
    public Button claimButton;
    public String customerPhone;
    public TextView customerPhoneText;
    public TableRow assignedRow;
    public Button mapButton;
    public String orderNote;
    public TextView addressText;
    public TableRow confirmedRow;
    public Button pickUpButton;
    public String orderId;
    public TextView instructionsText;
    public TableRow acceptedRow;
    public Button collectMoneyButton;
    public TextView userNotesText;
    public TableRow pickedUpRow;
    public TextView customerNameText;
    public TextView orderInstructionText;
    public TableRow deliveredRow;
    public TextView orderTimeText;
    public String manualOrder;
    public TextView locationPhoneText;
    public int displayWidth;
    public TextView titleText;
    public TextView locationNameText;
    public TextView paymentStatusText;
    public String userRole;
    public TextView promotionCodeText;
    public TextView photoLabelText;
    public TextView promotionDiscountText;
    public TextView noSignatureText;
    public String orderType;
    public TextView convenienceFeeText;
    public String driverName;
    public TextView signatureLabelText;
    public String dueTime;
    public TextView noPhotoText;
    public String dueDate;
    /**
     * onPostExecute dismisses this dialog on both the success and the error path, so it must exist
     * before the task finishes.
     */
    public Dialog progressDialog;
    /**
     * Stays 0 while item blocks are still being added; the posted Runnable sets it to 1 once
     * itemsAdded has reached the item count, and after that no further blocks are added.
     */
    public int itemsComplete = 0;
    /**
     * Counts item blocks added to itemsTable; the Runnable compares it with the item count so
     * repeated posting never adds more blocks than there are items.
     */
    public int itemsAdded = 0;
    /**
     * Cleared before each fetch and then filled with one map per driver, keyed UserId, UserName
     * and PhoneNumber.
     */
    public ArrayList<HashMap<String, String>> driverList = new ArrayList<>();

    /**
     * Receives the outcome of an address lookup as a result code and a Bundle, and decides whether
     * to look again, warn the user, or go on to navigation.
     */
    public class AddressResultReceiver extends ResultReceiver {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Code 0 logs a missing location and starts another lookup through
            // fetchCurrentAddress. The method does not return here, so the pending check below
            // still runs for this result.
            if (resultCode == 0) {
                Log.d("Address", "Location null retrying");
                NotificationsClass.this.fetchCurrentAddress();
            }
            // Code 1 only shows a short not-found toast; no further lookup is started for it.
            if (resultCode == 1) {
                Toast.makeText(NotificationsClass.this, "Address not found, ", Toast.LENGTH_SHORT).show();
            }
            resultData.getString("address_result");
            // When addressLookupPending is set, openMapNavigation runs after every result code,
            // including after a retry has just started or a not-found toast.
            if (NotificationsClass.this.addressLookupPending) {
                NotificationsClass.this.openMapNavigation();
            }
        }

        /**
         * The handler goes to ResultReceiver, which delivers onReceiveResult on that handler's
         * thread, so views may be touched there when the handler belongs to the main looper.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }
    }

    /**
     * Holds the values parsed from one order: totals, customer, address fields and the item nodes,
     * together with scratch state for the group item loop. onPostExecute reads these values. Every
     * value is plain text that may be null or empty, and each display step checks for that before
     * it writes to a view.
     */
    public class loadItems extends AsyncTask {
        public String orderXml;
        public StringBuilder optionsBuilder;
        /**
         * Only the value 1 builds item rows; with any other value the item table is left exactly
         * as it was.
         */
        public int groupOrderFlag;
        /**
         * Running sum of prices for consecutive items of the same member. It is reset to the
         * item's own price whenever a new member's block starts.
         */
        public double memberTotal;
        public int itemCount;
        /**
         * Counts consecutive items of the current member: 1 on the item that opens a member block,
         * plus one for each following item of that member.
         */
        public int memberItemCount;
        public int rowCount;
        /**
         * Item elements, walked in document order; member grouping relies on a member's items
         * being next to each other, since a change of member always opens a new block.
         */
        public NodeList itemNodes;
        /**
         * One cursor reused at every depth of the item walk: it starts as the item element and
         * ends as the deepest option or choice element visited.
         */
        public Element e;
        public Element petEl;
        public String serviceFee;
        public String subtotal;
        public String orderInstruction;
        public String tax;
        public String total;
        public String deliveryFee;
        public String customerFirstName;
        public String customerLastName;
        public String phoneNumber;
        public String addressLine1;
        public String addressLine2;
        public String city;
        public String state;
        public String zipCode;
        public String itemName;
        public String itemInstructions;
        public String itemQuantity;
        /**
         * Price text of the current item, distinct from the activity's itemPrice. When the item
         * opens a member block, it carries a leading <br></br> so that the price lines up with the
         * item name under the red member header.
         */
        public String ItemPrice;
        public String memberType;
        public String memberName;
        public String memberId;
        public String memberValue;
        public String itemSize;
        public String currentPrice;
        /**
         * Gets one Name(Type) label per item, with duplicates; after the loop it is searched for
         * labels containing Admin.
         */
        public List<String> groupMemberNamesList = new ArrayList<>();
        /**
         * Each map carries GroupMemberName and Groupitemslength. A member's order total is shown
         * only where an entry matches both the member label and the current item count.
         */
        public ArrayList<HashMap<String, String>> groupItemsList = new ArrayList<>();
        public XmlParser xmlParser = new XmlParser();
        /**
         * Stays null on success; any non-null value makes onPostExecute skip all view work,
         * dismiss the dialog and show the network toast.
         */
        public String errorMessage = null;

        /**
         * Fills the screen in a fixed order, and later steps override earlier ones. The claim
         * button is hidden again for Confirmed orders near the end, and a completed order redraws
         * the step circles and the collect button after the payment step. Moving a block can
         * change what the user finally sees.
         */
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            final NotificationsClass activity = NotificationsClass.this;
            if (errorMessage == null) {
                String code = activity.currencyCode;
                String symbol;
                // Codes are matched ignoring case, so rs also gives the rupee sign, a code that is
                // itself a pound sign keeps it, and null, empty or anything else such as USD gives
                // a dollar sign.
                if (code != null) {
                    if (!code.equalsIgnoreCase("")) {
                        if (activity.currencyCode.equalsIgnoreCase("Rs")) {
                            symbol = "\u20b9";
                        } else if (activity.currencyCode.equalsIgnoreCase("\u00a3")) {
                            symbol = "\u00a3";
                        } else {
                            symbol = "$";
                        }
                    } else {
                        symbol = "$";
                    }
                } else {
                    symbol = "$";
                }
                activity.currencySymbol = symbol;

                // An instruction of one character is treated as absent and its row is hidden.
                // Html.fromHtml turns the <br/> into a line break and toString keeps it as plain
                // text, so the instruction starts on the line below its heading.
                if (orderInstruction != null && orderInstruction.length() > 1) {
                    String heading = DebugLog.builderOf("").append(Html.fromHtml("Order Instruction :<br/>")).toString();
                    DebugLog.setTextAppended(DebugLog.builderOf(heading), orderInstruction, activity.orderInstructionText);
                } else {
                    activity.orderInstructionRow.setVisibility(View.GONE);
                }

                // A missing subtotal still writes the currency symbol, so the cell is never left
                // with text from an earlier order.
                if (subtotal != null && !subtotal.equalsIgnoreCase("")) {
                    DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), subtotal,
                            activity.subtotalText);
                } else {
                    activity.subtotalText.setText(activity.currencySymbol);
                }

                // A non-zero convenience fee is shown together with the tax
                if (!activity.convenienceFee.equalsIgnoreCase("0.00")
                        && !activity.convenienceFee.equalsIgnoreCase("0")) {
                    // Only the exact strings 0.00 and 0 count as no fee, so a value such as 0.0
                    // takes this branch and relabels the row Tax/Svc. Example: fee 1.50 and tax
                    // 1,200.50 give parsedTax 1200.5, and tax becomes the string 1202.0. The fee
                    // text must parse as a double here.
                    activity.taxLabelText.setText("Tax/Svc");
                    if (tax != null && !tax.equalsIgnoreCase("")) {
                        // Commas are removed because Double.parseDouble rejects grouping
                        // separators and would throw NumberFormatException on 1,200.50.
                        double parsedTax = Double.parseDouble(tax.replace(",", ""));
                        tax = String.valueOf(Double.parseDouble(activity.convenienceFee) + parsedTax);
                    }
                } else {
                    activity.taxLabelText.setText("Tax");
                    if (tax != null && !tax.equalsIgnoreCase("")) {
                        // Without a fee, the tax is still reparsed so that the format step below
                        // always gets a plain number string: 1,050 becomes 1050.0.
                        tax = String.valueOf(Double.parseDouble(tax.replace(",", "")));
                    }
                }
                if (tax != null && !tax.equalsIgnoreCase("")) {
                    // tax now holds a comma-free number string made by one of the branches above,
                    // so this parse cannot meet a separator.
                    String formattedTax = DebugLog.decimalFormat("0.00", 2).format(Double.parseDouble(tax));
                    activity.taxText.setText(DebugLog.appendPair(new StringBuilder(), activity.currencySymbol, formattedTax));
                } else {
                    activity.taxText.setText(activity.currencySymbol);
                }

                // Commas are stripped before parsing for the same reason as the tax; a null or
                // empty total shows the symbol followed by 0.00.
                if (total != null && !total.equalsIgnoreCase("")) {
                    String formattedTotal = DebugLog.decimalFormat("0.00", 2)
                            .format(Double.parseDouble(total.replaceAll(",", "")));
                    DebugLog.setTextAppendedPair(new StringBuilder(), activity.currencySymbol, formattedTotal,
                            activity.totalText);
                } else {
                    DebugLog.setTextAppendedPair(new StringBuilder(), activity.currencySymbol, "0.00", activity.totalText);
                }

                // The row is hidden for null, empty or exactly 0.00; a fee written as 0 or 0.0
                // still shows the row.
                if (deliveryFee != null && !deliveryFee.equalsIgnoreCase("") && !deliveryFee.equalsIgnoreCase("0.00")) {
                    activity.deliveryFeeRow.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), deliveryFee,
                            activity.deliveryFeeText);
                } else {
                    activity.deliveryFeeRow.setVisibility(View.GONE);
                }

                // Same rule as the delivery fee: only null, empty or exactly 0.00 hides the
                // service fee row.
                if (serviceFee != null && !serviceFee.equalsIgnoreCase("") && !serviceFee.equalsIgnoreCase("0.00")) {
                    activity.serviceFeeRow.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), serviceFee,
                            activity.serviceFeeText);
                } else {
                    activity.serviceFeeRow.setVisibility(View.GONE);
                }

                // The label is always written, bare when the name is missing, so a reused view
                // never keeps the previous order's location.
                String location = activity.locationName;
                if (location != null && !location.equalsIgnoreCase("")) {
                    activity.locationNameText.setText(DebugLog.builderOf("Location Name: ").append(activity.locationName).toString());
                } else {
                    activity.locationNameText.setText("Location Name: ");
                }

                String locationPhone = activity.locationPhone;
                if (locationPhone != null && !locationPhone.equalsIgnoreCase("")) {
                    activity.locationPhoneText.setText(DebugLog.builderOf("Phone: ").append(activity.locationPhone).toString());
                } else {
                    activity.locationPhoneText.setText("Phone: ");
                }

                // First and last name are joined with no separator, and a null part becomes the
                // text null, which replace then removes. Example: first A and last null give
                // Anull, which shows as A.
                String customerName = customerFirstName + customerLastName;
                activity.customerText.setText(DebugLog.builderOf("Customer: ").append(customerName.replace("null", "")).toString());
                activity.customerNameText.setText(customerName.replace("null", ""));

                // customerPhone stays null unless a non-empty number arrived, so code that reads
                // it later sees null for a missing phone; the label is still written with the
                // missing value.
                String phone = null;
                if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
                    DebugLog.setTextAppended(DebugLog.builderOf("Phone: "), phoneNumber, activity.customerPhoneText);
                    phone = phoneNumber.toString();
                } else {
                    DebugLog.setTextAppended(new StringBuilder().append("Phone: "), phoneNumber, activity.customerPhoneText);
                }
                activity.customerPhone = phone;

                String orderInstructions = activity.instructions;
                if (orderInstructions != null && !orderInstructions.equalsIgnoreCase("")) {
                    // These are the activity's own instructions, separate from the task's
                    // orderInstruction above; the view is hidden when they are empty so no bare
                    // heading shows.
                    activity.instructionsText.setVisibility(View.VISIBLE);
                    String heading = "" + Html.fromHtml("Instructions:<br/>");
                    DebugLog.setTextAppended(DebugLog.builderOf(heading), activity.instructions, activity.instructionsText);
                } else {
                    activity.instructionsText.setVisibility(View.GONE);
                }

                String notes = activity.userNotes;
                if (notes != null && !notes.equalsIgnoreCase("")) {
                    activity.userNotesText.setVisibility(View.VISIBLE);
                    // The label is wrapped in a font tag and the whole text goes through
                    // Html.fromHtml, so the label renders red and the notes follow it in the
                    // default colour.
                    activity.userNotesText.setText(Html.fromHtml(DebugLog.builderOf("<font color='#ff0000'>User Order Notes: </font>")
                            .append(activity.userNotes).toString()));
                } else {
                    activity.userNotesText.setVisibility(View.GONE);
                }

                String vip = activity.vipCustomer;
                // Shown only for the value true in any case; any other value, including yes, hides
                // the line.
                if (vip != null && !vip.equalsIgnoreCase("") && activity.vipCustomer.equalsIgnoreCase("true")) {
                    activity.vipText.setVisibility(View.VISIBLE);
                    activity.vipText.setText("VIP Customer : Yes");
                } else {
                    activity.vipText.setVisibility(View.GONE);
                }

                // Each optional line here and in the next three blocks works the same way. With a
                // non-empty value it is set VISIBLE with its label; otherwise it is GONE. A view
                // hidden for one order is therefore shown again for the next.
                String holder = activity.cardHolderName;
                if (holder != null && !holder.equalsIgnoreCase("")) {
                    activity.cardHolderText.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(DebugLog.builderOf("Credit Card Name :"), activity.cardHolderName,
                            activity.cardHolderText);
                } else {
                    activity.cardHolderText.setVisibility(View.GONE);
                }

                String lastDigits = activity.cardLast4;
                if (lastDigits != null && !lastDigits.equalsIgnoreCase("")) {
                    activity.cardLast4Text.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(DebugLog.builderOf("Card Last 4 digits :"), activity.cardLast4,
                            activity.cardLast4Text);
                } else {
                    activity.cardLast4Text.setVisibility(View.GONE);
                }

                String source = activity.orderSource;
                if (source != null && !source.equalsIgnoreCase("")) {
                    activity.orderSourceText.setVisibility(View.VISIBLE);
                    DebugLog.setTextAppended(DebugLog.builderOf("Order From :"), activity.orderSource, activity.orderSourceText);
                } else {
                    activity.orderSourceText.setVisibility(View.GONE);
                }

                String remark = activity.orderRemark;
                if (remark != null && !remark.equalsIgnoreCase("")) {
                    activity.orderRemarkText.setVisibility(View.VISIBLE);
                    activity.orderRemarkText.setText(activity.orderRemark);
                } else {
                    activity.orderRemarkText.setVisibility(View.GONE);
                }

                String type = activity.orderType;
                // The address is built only for Delivery orders as line1, line2, city, state and
                // zip, with the parts joined by commas and a space before the zip. It is also kept
                // in deliveryAddress. Other order types hide the address view.
                if (type != null && !type.equalsIgnoreCase("") && activity.orderType.equalsIgnoreCase("Delivery")) {
                    activity.deliveryAddress = addressLine1 + ", " + addressLine2 + ", " + city + ", " + state + " " + zipCode;
                    DebugLog.printAppended(DebugLog.builderOf("OrderAddress "), activity.deliveryAddress, System.out);
                    DebugLog.setTextAppended(DebugLog.builderOf("Address: "), activity.deliveryAddress, activity.addressText);
                } else {
                    activity.addressText.setVisibility(View.GONE);
                }

                String status = activity.orderStatus;
                // Claim controls are considered only for these four statuses; any other status, or
                // a null or empty one, hides both the claim button and the claim info.
                if (status != null && !status.equalsIgnoreCase("") && (activity.orderStatus.equalsIgnoreCase("Order Received")
                        || activity.orderStatus.equalsIgnoreCase("Claimed")
                        || activity.orderStatus.equalsIgnoreCase("Completed")
                        || activity.orderStatus.equalsIgnoreCase("Confirmed"))) {
                    DebugLog.printAppended(DebugLog.builderOf("CLIME1 "), activity.claimedBy, System.out);
                    String claimer = activity.claimedBy;
                    // A null claimedBy means no claim data arrived, so neither the button nor the
                    // info line appears.
                    if (claimer == null) {
                        activity.claimButton.setVisibility(View.GONE);
                        activity.claimInfoText.setVisibility(View.GONE);
                    } else if (!claimer.equalsIgnoreCase("")) {
                        activity.claimButton.setVisibility(View.GONE);
                        String claimedTime = updateOrderStatus(activity.claimedDate);
                        activity.timelineHeaderText.setVisibility(View.VISIBLE);
                        activity.timelineHeaderRow.setVisibility(View.VISIBLE);
                        activity.claimedRow.setVisibility(View.VISIBLE);
                        activity.claimedByText.setText(activity.claimedBy);
                        activity.claimedTimeText.setText(claimedTime);
                    } else {
                        // An empty claimer offers the claim button only while the status is Order
                        // Received or Claimed, because the outer test has already ruled out every
                        // status but the four.
                        if (!activity.orderStatus.equalsIgnoreCase("Completed")
                                && !activity.orderStatus.equalsIgnoreCase("Confirmed")) {
                            activity.claimButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.claimButton.setVisibility(View.GONE);
                        }
                        activity.claimInfoText.setVisibility(View.GONE);
                    }
                } else {
                    activity.claimButton.setVisibility(View.GONE);
                    activity.claimInfoText.setVisibility(View.GONE);
                }

                // The display width in pixels picks the layout: above 400 the placed date stays on
                // the heading line, and at 400 or less the heading ends with a break.
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                // Narrow screens put the placed date on its own line
                String placedHeading = point.x > 400 ? "<br/><b><small>Order Placed:" : "<br/><b><small>Order Placed:<br/>";
                String placedDate = activity.orderPlacedDate;
                // With no placed date, only the type, due time and the first ten characters of
                // dueDate are shown. Both branches build the same text. dueDate must be at least
                // ten characters long, or substring throws StringIndexOutOfBoundsException.
                if (placedDate == null || placedDate.equals("")) {
                    if (activity.orderType.equalsIgnoreCase("Delivery")) {
                        activity.orderTimeText.setText(new StringBuilder().append(activity.orderType).append(": ")
                                .append(activity.dueTime).append(" ")
                                .append(activity.dueDate.substring(0, 10)).toString());
                    } else {
                        activity.orderTimeText.setText(new StringBuilder().append(activity.orderType).append(": ")
                                .append(activity.dueTime).append(" ")
                                .append(activity.dueDate.substring(0, 10)).toString());
                    }
                } else {
                    String placedTime;
                    if (activity.orderType.equalsIgnoreCase("Delivery")) {
                        // placedDate must contain a T, because the time is taken from the part
                        // after it; without one, index 1 is out of bounds and the call throws
                        // ArrayIndexOutOfBoundsException.
                        placedTime = placedDate.split("T")[1];
                    } else {
                        placedTime = placedDate.split("T")[1];
                    }
                    // A real time is parsed as HH:mm:ss and printed as hh:mm a, so 14:05:00
                    // becomes 02:05 PM, with the AM or PM marker taken from the default locale.
                    if (!placedTime.equalsIgnoreCase("00:00:00")) {
                        DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
                        Date placedAt;
                        try {
                            placedAt = inputFormat.parse(placedTime);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                            placedAt = null;
                        }
                        DateFormat outputFormat = new SimpleDateFormat("hh:mm a");
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.orderType);
                        builder.append(": ");
                        builder.append(activity.dueTime);
                        builder.append(" ");
                        builder.append(activity.dueDate.substring(0, 10));
                        builder.append(placedHeading);
                        // Character ranges 5 to 7, 8 to 10 and 0 to 4 are passed with the
                        // separators slash, slash and @, which for a yyyy-MM-dd prefix gives
                        // month, day and year order.
                        DebugLog.appendSubstring(placedDate, 5, 7, builder, "/");
                        DebugLog.appendSubstring(placedDate, 8, 10, builder, "/");
                        DebugLog.appendSubstring(placedDate, 0, 4, builder, " @ ");
                        activity.orderTimeText.setText(Html.fromHtml(builder.append(outputFormat.format(placedAt))
                                .append("</b></small>").toString()));
                    } else {
                        // A time of exactly 00:00:00 is not parsed. The day and year are appended
                        // directly and the fixed text @ 12:00AM closes the line.
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.orderType);
                        builder.append(": ");
                        builder.append(activity.dueTime);
                        builder.append(" ");
                        builder.append(activity.dueDate.substring(0, 10));
                        builder.append(placedHeading);
                        DebugLog.appendSubstring(placedDate, 5, 7, builder, "/");
                        activity.orderTimeText.setText(Html.fromHtml(builder.append(placedDate.substring(8, 10)).append("/")
                                .append(placedDate.substring(0, 4))
                                .append("@ 12:00AM</b></small>").toString()));
                    }
                }

                String currentStatus = activity.orderStatus;
                if (currentStatus != null && !currentStatus.equalsIgnoreCase("")) {
                    // A completed order marks step three current and hides all three step labels
                    // by making their text transparent; the match ignores case.
                    if (activity.orderStatus.equalsIgnoreCase("completed")) {
                        String mode = activity.paymentMode;
                        if (mode != null && !mode.equalsIgnoreCase("")) {
                            // Cash shows NOT PAID and the collect button; any other non-empty mode
                            // shows PAID. A null or empty mode leaves the text and the button as
                            // they already were.
                            if (activity.paymentMode.equalsIgnoreCase("Cash")) {
                                activity.paymentStatusText.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                activity.paymentStatusText.setTextColor(Color.BLACK);
                                activity.collectMoneyButton.setVisibility(View.VISIBLE);
                            } else {
                                activity.paymentStatusText.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                activity.paymentStatusText.setTextColor(Color.WHITE);
                                activity.paymentStatusText.setGravity(Gravity.CENTER);
                                activity.collectMoneyButton.setVisibility(View.GONE);
                            }
                        }
                        activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                        activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                        activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                        activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                        activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    } else {
                        String mode = activity.paymentMode;
                        if (mode != null && !mode.equalsIgnoreCase("")) {
                            if (activity.paymentMode.equalsIgnoreCase("Cash")) {
                                activity.paymentStatusText.setText(Html.fromHtml("<p align='center'><b>NOT PAID</b><br/>collect payment</p>"));
                                activity.paymentStatusText.setTextColor(Color.BLACK);
                                activity.collectMoneyButton.setVisibility(View.VISIBLE);
                            } else {
                                activity.paymentStatusText.setText(Html.fromHtml("<p align='center'><b>PAID</b></p>"));
                                activity.paymentStatusText.setTextColor(Color.WHITE);
                                activity.collectMoneyButton.setVisibility(View.GONE);
                            }
                        }
                        // The remaining statuses map to the circles as follows: Order Received and
                        // Claimed make step one current, Confirmed makes step two current, and any
                        // other status makes step three current.
                        if (!activity.orderStatus.equalsIgnoreCase("Order Received")
                                && !activity.orderStatus.equalsIgnoreCase("Claimed")) {
                            if (!activity.orderStatus.equalsIgnoreCase("Confirmed")) {
                                activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                                activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                                activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                            } else {
                                activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepTwoButton.setBackgroundResource(R.drawable.current_state_by_circle);
                                activity.stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                                activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                                activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                            }
                        } else {
                            activity.stepOneButton.setBackgroundResource(R.drawable.current_state_by_circle);
                            activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                            activity.stepThreeButton.setBackgroundResource(R.drawable.state_by_circle);
                            activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                            activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                        }
                        activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    }
                }

                DebugLog.printAppended(DebugLog.builderOf("Payment_mode "), activity.paymentMode, System.out);
                String payment = activity.paymentMode;
                // The promotion row appears only for PayPal, with the discount shown after a minus
                // sign and the currency symbol. A null mode hides it, while an empty mode leaves
                // its visibility unchanged.
                if (payment != null) {
                    if (!payment.equalsIgnoreCase("")) {
                        if (activity.paymentMode.equalsIgnoreCase("PayPal")) {
                            DebugLog.printAppended(DebugLog.builderOf("PromotionCode "), activity.promotionCode, System.out);
                            activity.promotionRow.setVisibility(View.VISIBLE);
                            activity.promotionCodeText.setText(activity.promotionCode);
                            DebugLog.setTextAppended(DebugLog.builderOf("-").append(activity.currencySymbol),
                                    activity.promotionDiscount, activity.promotionDiscountText);
                        } else {
                            activity.promotionRow.setVisibility(View.GONE);
                        }
                    }
                } else {
                    activity.promotionRow.setVisibility(View.GONE);
                }

                DebugLog.printAppended(DebugLog.builderOf("Conviencefee "), activity.convenienceFee, System.out);
                if (!activity.convenienceFee.equalsIgnoreCase("0.00")
                        && !activity.convenienceFee.equalsIgnoreCase("0")) {
                    activity.convenienceFeeRow.setVisibility(View.GONE);
                } else {
                    activity.convenienceFeeRow.setVisibility(View.GONE);
                }
                DebugLog.setTextAppended(new StringBuilder().append(activity.currencySymbol), activity.convenienceFee,
                        activity.convenienceFeeText);

                // This preferences file carries the member whose block is open between rounds of
                // the item loop, as GroupMemberName and MemberId. It is cleared after the loop, so
                // each load starts with no open member.
                SharedPreferences preferences = activity.getSharedPreferences("GrouporderName1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The width decides text sizes below: wider than 400 pixels uses 20 for cells and
                // 16 for options, otherwise 13 and 10.
                int width = size.x;
                // Group orders: each item is laid out as its own block of table rows
                if (groupOrderFlag == 1) {
                    // Each item becomes one block of rows: the name and quantity row with its
                    // price, the options, the instructions, a grey divider, and a summary row that
                    // may hold the member total.
                    for (int index = 0; index < itemNodes.getLength(); index++) {
                        itemInstructions = null;
                        e = (Element) itemNodes.item(index);
                        final TableRow summaryRow = new TableRow(activity.context);
                        new TableRow(activity.context);
                        final TableRow valueRow = new TableRow(activity.context);
                        TextView nameText = new TextView(activity.context);
                        TextView quantityText = new TextView(activity.context);
                        TextView priceText = new TextView(activity.context);
                        TextView memberTotalText = new TextView(activity.context);
                        float textSize;
                        if (width > 400) {
                            textSize = 20.0F;
                        } else {
                            textSize = 13.0F;
                        }
                        nameText.setTextSize(textSize);
                        quantityText.setTextSize(textSize);
                        priceText.setTextSize(textSize);
                        View divider = new TextView(activity.context);
                        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
                        divider.setBackgroundColor(Color.parseColor("#B3B3B3"));
                        nameText.setPadding(5, 0, 0, 0);
                        priceText.setPadding(0, 0, 5, 0);
                        memberTotalText.setPadding(0, 0, 5, 0);
                        priceText.setGravity(Gravity.RIGHT);
                        quantityText.setGravity(Gravity.CENTER);
                        memberTotalText.setGravity(Gravity.RIGHT);
                        // The member label has the form Name(Type), such as X(Admin). It is what
                        // blocks are grouped by and what the Admin search after the loop looks
                        // for.
                        memberId = xmlParser.getValue(e, "MemberId").toString();
                        memberName = xmlParser.getValue(e, "MemberName").toString();
                        memberType = xmlParser.getValue(e, "MemberType").toString();
                        memberValue = DebugLog.appendPair(new StringBuilder().append(memberName).append("("), memberType, ")");
                        groupMemberNamesList.add(memberValue);
                        DebugLog.printAppended(DebugLog.builderOf("GroupMemberName "), memberValue, System.out);
                        itemInstructions = xmlParser.getValue(e, "Instructions").toString();
                        // The stored label from the previous item decides below whether this item
                        // opens a new member block or continues the open one.
                        String savedMember = preferences.getString("GroupMemberName", "");
                        Node node = itemNodes.item(index);
                        node.getNodeName();
                        NodeList childNodes = node.getChildNodes();
                        // The price is read from the text of the Price child. If an item has no
                        // Price child, ItemPrice keeps the previous item's value.
                        for (int child = 0; child < childNodes.getLength(); child++) {
                            Node childNode = childNodes.item(child);
                            if (childNode.getNodeName().equalsIgnoreCase("Price")) {
                                ItemPrice = childNode.getFirstChild().getNodeValue().toString();
                                DebugLog.printAppended(DebugLog.builderOf("ITEM_PRICE "), ItemPrice, System.out);
                            }
                        }
                        // With no stored member, this item opens the first block: a red member
                        // header above the name, line breaks before the quantity and price so they
                        // line up, the total and count reset, and the member saved for the next
                        // round.
                        if (savedMember.equalsIgnoreCase("")) {
                            itemName = DebugLog.builderOf("<font color='#ff0000'>").append(memberValue).append("</font><br></br>")
                                    .append(xmlParser.getValue(e, "ItemName").toString()).toString();
                            itemQuantity = DebugLog.builderOf("<br></br>").append(xmlParser.getValue(e, "Quantity").toString()).toString();
                            memberTotal = Double.parseDouble(ItemPrice);
                            ItemPrice = DebugLog.builderOf("<br></br>").append(ItemPrice).toString();
                            DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE1 Name "), memberValue, System.out);
                            DebugLog.printWithLabel("GROUPMEMBER_PRICE1 Val ", savedMember, System.out);
                            System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE1  Price").append(memberTotal).toString());
                            editor.putString("GroupMemberName", memberValue);
                            editor.putString("MemberId", memberId);
                            editor.commit();
                            memberItemCount = 1;
                        } else if (savedMember.equalsIgnoreCase(memberValue)) {
                            // Same member as the previous item: the plain name is shown and the
                            // price is added to the running total, so 5.00 and then 3.00 give 8.0
                            // with a count of 2.
                            itemName = xmlParser.getValue(e, "ItemName").toString();
                            itemQuantity = xmlParser.getValue(e, "Quantity").toString();
                            memberTotal = Double.parseDouble(ItemPrice) + memberTotal;
                            DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE2 Name "), memberValue, System.out);
                            DebugLog.printWithLabel("GROUPMEMBER_PRICE2 Val ", savedMember, System.out);
                            System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE2  Price").append(memberTotal).toString());
                            memberItemCount++;
                            DebugLog.printIntWithLabel("GROUPMEMBER_PRICE2 i ", index, System.out);
                            DebugLog.printAppendedInt(DebugLog.builderOf("GROUPMEMBER_PRICE2 Count "), memberItemCount, System.out);
                        } else {
                            // A different member opens a new block. The total resets to this price
                            // and the count to 1. For items M1 5.00, M1 3.00, M2 4.00 the totals
                            // run 5, 8, 4.
                            editor.putString("GroupMemberName", memberValue);
                            editor.putString("MemberId", memberId);
                            editor.commit();
                            itemName = "<font color='#ff0000'>" + memberValue + "</font><br></br>"
                                    + xmlParser.getValue(e, "ItemName").toString();
                            itemQuantity = DebugLog.builderOf("<br></br>").append(xmlParser.getValue(e, "Quantity").toString()).toString();
                            memberTotal = Double.parseDouble(ItemPrice);
                            ItemPrice = DebugLog.builderOf("<br></br>").append(ItemPrice).toString();
                            DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE3 Name "), memberValue, System.out);
                            DebugLog.printWithLabel("GROUPMEMBER_PRICE3 Val ", savedMember, System.out);
                            System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE3  Price").append(memberTotal).toString());
                            memberItemCount = 1;
                        }
                        if (index == itemNodes.getLength()) {
                            editor.clear();
                            editor.commit();
                        }
                        DebugLog.printAppendedInt(DebugLog.builderOf("count"), memberItemCount, System.out);
                        DebugLog.printListAfter(groupItemsList, DebugLog.builderOf("grouplist "), System.out);
                        DebugLog.printAppendedList(DebugLog.builderOf("grouplist "), groupItemsList, System.out);
                        // The total is shown only where groupItemsList has this member with
                        // Groupitemslength equal to the current count. If M1 has length 2, its
                        // 8.00 appears in the summary row of its second item.
                        for (int group = 0; group < groupItemsList.size(); group++) {
                            if (groupItemsList.get(group).get("GroupMemberName").equalsIgnoreCase(memberValue)
                                    && groupItemsList.get(group).get("Groupitemslength").equalsIgnoreCase(String.valueOf(memberItemCount))) {
                                DecimalFormat format = DebugLog.decimalFormat("0.00", 2);
                                memberTotalText.setText(Html.fromHtml(DebugLog.builderOf("Member Order Total :<font color='#00ff00'>")
                                        .append(activity.currencySymbol).append(String.valueOf(format.format(memberTotal)))
                                        .append("</font>").toString()));
                                summaryRow.addView(memberTotalText, activity.valueParams);
                            }
                        }
                        DebugLog.printAppended(DebugLog.builderOf("GROUPMEMBER_PRICE4 Name "), memberValue, System.out);
                        DebugLog.printWithLabel("GROUPMEMBER_PRICE4 Val ", savedMember, System.out);
                        System.out.println(DebugLog.builderOf("GROUPMEMBER_PRICE4  Price").append(memberTotal).toString());
                        // Name and quantity go through Html.fromHtml, so the red header and the
                        // breaks render; the quantity text is set twice with the same value.
                        nameText.setText(Html.fromHtml(itemName));
                        quantityText.setText(Html.fromHtml(itemQuantity));
                        quantityText.setText(Html.fromHtml(itemQuantity));
                        valueRow.addView(nameText, activity.itemNameParams);
                        valueRow.addView(quantityText, activity.valueParams);
                        DebugLog.printAppended(DebugLog.builderOf("ITEM NAME :"), itemName, System.out);

                        // Build the option and choice summary of this item
                        optionsBuilder = new StringBuilder("");
                        // The builder is reset for each Options element, so only the text of the
                        // last Options element reaches the row. Because e is reassigned at every
                        // depth, after this walk it no longer points to the item.
                        NodeList options = e.getElementsByTagName("Options");
                        for (int option = 0; option < options.getLength(); option++) {
                            NodeList userItems = (e = (Element) options.item(option)).getElementsByTagName("UserItems");
                            optionsBuilder = new StringBuilder("");
                            for (int userItem = 0; userItem < userItems.getLength(); userItem++) {
                                e = (Element) userItems.item(userItem);
                                System.out.println(DebugLog.builderOf("Optionname ").append(xmlParser.getValue(e, "OptionName").toString())
                                        .toString());
                                optionsBuilder.append(DebugLog.builderOf("<b>").append(xmlParser.getValue(e, "OptionName")).append("</b>").toString());
                                NodeList choices = e.getElementsByTagName("ItemOptionChoices");
                                for (int choice = 0; choice < choices.getLength(); choice++) {
                                    e = (Element) choices.item(choice);
                                    // A single choice gives :A followed by a break. Several
                                    // choices give :A and a break, then , B for middle ones, then
                                    // , C and a break for the last, so A, B and C build
                                    // :A<br></br>, B, C<br></br>.
                                    if (choices.getLength() == 1) {
                                        if (choice == 0) {
                                            optionsBuilder.append(DebugLog.builderOf(":").append(xmlParser.getValue(e, "ChoiceName")).append("<br></br>")
                                                    .toString());
                                        } else {
                                            optionsBuilder.append(DebugLog.builderOf(", ").append(xmlParser.getValue(e, "ChoiceName")).toString());
                                        }
                                    } else {
                                        StringBuilder choiceText;
                                        if (choice == 0) {
                                            choiceText = DebugLog.builderOf(":");
                                            choiceText.append(xmlParser.getValue(e, "ChoiceName"));
                                            choiceText.append("<br></br>");
                                        } else if (choices.getLength() - 1 != choice) {
                                            choiceText = DebugLog.builderOf(", ");
                                            choiceText.append(xmlParser.getValue(e, "ChoiceName"));
                                        } else {
                                            choiceText = DebugLog.builderOf(", ");
                                            choiceText.append(xmlParser.getValue(e, "ChoiceName"));
                                            choiceText.append("<br></br>");
                                        }
                                        optionsBuilder.append(choiceText.toString());
                                    }
                                    System.out.println(new StringBuilder().append("Choicename ").append(xmlParser.getValue(e, "ChoiceName")).toString());
                                    // getElementsByTagName matches names exactly and with case, so
                                    // this tag name must stay as written to find the child
                                    // options.
                                    NodeList childOptions = e.getElementsByTagName("chlidOption");
                                    System.out.println(DebugLog.builderOf("childlist.getLength() ")
                                            .append(childOptions.getLength()).toString());
                                    for (int childOption = 0; childOption < childOptions.getLength(); childOption++) {
                                        e = (Element) childOptions.item(childOption);
                                        NodeList childOptionNodes = childOptions.item(childOption).getChildNodes();
                                        for (int childNode = 0; childNode < childOptionNodes.getLength(); childNode++) {
                                            // Every child node is cast to Element, so a whitespace
                                            // text node among the children would throw
                                            // ClassCastException; the XML must hold only elements
                                            // here.
                                            e = (Element) childOptionNodes.item(childNode);
                                            // An empty OptionName adds a line break, otherwise the
                                            // name is indented with two non-breaking spaces and
                                            // followed by a colon.
                                            if (xmlParser.getValue(e, "OptionName").equalsIgnoreCase("")) {
                                                optionsBuilder.append("<br></br>");
                                            } else {
                                                optionsBuilder.append(DebugLog.builderOf("&nbsp;&nbsp;").append(xmlParser.getValue(e, "OptionName")).append(":")
                                                        .toString());
                                            }
                                            // childChoices and ChildChoices are different tags,
                                            // since matching is case-sensitive; the outer loop
                                            // finds the first and the inner loop the second inside
                                            // it.
                                            NodeList childChoices = e.getElementsByTagName("childChoices");
                                            for (int childChoice = 0; childChoice < childChoices.getLength(); childChoice++) {
                                                e = (Element) childChoices.item(childChoice);
                                                System.out.println(DebugLog.builderOf("OptionName final ")
                                                        .append(xmlParser.getValue(e, "ChoiceName")).toString());
                                                NodeList nestedChoices = e.getElementsByTagName("ChildChoices");
                                                System.out.println(DebugLog.builderOf("length ChildChoices")
                                                        .append(nestedChoices.getLength()).toString());
                                                for (int nested = 0; nested < nestedChoices.getLength(); nested++) {
                                                    e = (Element) nestedChoices.item(nested);
                                                    System.out.println(DebugLog.builderOf("OptionName final1 ")
                                                            .append(xmlParser.getValue(e, "ChoiceName")).toString());
                                                    // One nested choice gives :X followed by a break.
                                                    // With several, the first is written plain and each
                                                    // later one as /Y followed by a break, so X, Y, Z
                                                    // build X/Y<br></br>/Z<br></br>.
                                                    if (nestedChoices.getLength() == 1) {
                                                        StringBuilder nestedText = new StringBuilder();
                                                        if (nested == 0) {
                                                            nestedText.append(":");
                                                            nestedText.append(xmlParser.getValue(e, "ChoiceName"));
                                                            nestedText.append("<br></br>");
                                                        } else {
                                                            nestedText.append(", ");
                                                            nestedText.append(xmlParser.getValue(e, "ChoiceName"));
                                                        }
                                                        optionsBuilder.append(nestedText.toString());
                                                    } else if (nested != 0) {
                                                        optionsBuilder.append(DebugLog.builderOf("/").append(xmlParser.getValue(e, "ChoiceName"))
                                                                .append("<br></br>").toString());
                                                    } else {
                                                        optionsBuilder.append(xmlParser.getValue(e, "ChoiceName"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        DecimalFormat format = DebugLog.decimalFormat("0.00", 2);
                        CharSequence priceValue;
                        // Grouping commas are removed before parsing, so 1,250.00 becomes 1250.00.
                        if (ItemPrice.contains(",")) {
                            ItemPrice = ItemPrice.replace(",", "");
                        }
                        // A price without the break marker is parsed and formatted as is. With the
                        // marker, it is removed before parsing and put back in front of the
                        // formatted amount, so the price lines up with the name under the red
                        // header.
                        if (!ItemPrice.contains("<br></br>")) {
                            activity.itemPrice = Double.valueOf(ItemPrice);
                            String formattedPrice = format.format(activity.itemPrice);
                            priceValue = DebugLog.appendPair(new StringBuilder(), activity.currencySymbol, formattedPrice);
                        } else {
                            activity.itemPrice = Double.valueOf(ItemPrice.replace("<br></br>", ""));
                            String formattedPrice = format.format(activity.itemPrice);
                            priceValue = Html.fromHtml(DebugLog.builderOf("<br></br>").append(activity.currencySymbol)
                                    .append(formattedPrice).toString());
                        }
                        priceText.setText(priceValue);
                        valueRow.addView(priceText, activity.valueParams);
                        // Reset so no row's price is left in the activity field after the row is
                        // built.
                        activity.itemPrice = 0.0;

                        // The options row gets a text view only when some option text was built,
                        // but the row itself is always added, so an item with no options leaves an
                        // empty row.
                        final TableRow optionQualityRow = new TableRow(activity.context);
                        if (!optionsBuilder.toString().equalsIgnoreCase("")) {
                            TextView optionsText = new TextView(activity.context);
                            optionsText.setTextSize(width > 400 ? 16.0F : 10.0F);
                            optionsText.setEms(13);
                            optionsText.setPadding(5, 0, 0, 0);
                            optionsText.setText(Html.fromHtml(optionsBuilder.toString()));
                            optionQualityRow.addView(optionsText, activity.itemNameParams);
                        }
                        final TableRow instructionsRow2 = new TableRow(activity.context);
                        // Item instructions of one character or fewer are treated as absent; the
                        // instructions row is still added, empty.
                        if (itemInstructions != null && itemInstructions.length() > 1) {
                            TextView instructionsText = new TextView(activity.context);
                            instructionsText.setTextSize(13.0F);
                            DebugLog.setTextAppended(new StringBuilder().append("Instructions:"), itemInstructions, instructionsText);
                            instructionsRow2.addView(instructionsText, activity.itemNameParams);
                            DebugLog.printAppended(DebugLog.builderOf("Item Instructions :"), itemInstructions, System.out);
                        }
                        final TableRow hyphenRow = new TableRow(activity.context);
                        hyphenRow.setBackgroundColor(Color.parseColor("#929292"));
                        // The five rows are posted together and added in a fixed order: values,
                        // options, instructions, divider, summary. They are captured as final
                        // locals so each Runnable adds only its own item's rows.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Once itemsAdded reaches the item count, any later Runnable only
                                // sets itemsComplete, and every Runnable after that does nothing.
                                if (activity.itemsComplete == 0) {
                                    if (activity.itemsAdded < itemNodes.getLength()) {
                                        activity.itemsAdded++;
                                        activity.itemsTable.addView(valueRow, activity.rowParams);
                                        activity.itemsTable.addView(optionQualityRow, activity.itemNameParams);
                                        activity.itemsTable.addView(instructionsRow2, activity.rowParams);
                                        activity.itemsTable.addView(hyphenRow, activity.valueParams);
                                        activity.itemsTable.addView(summaryRow, activity.rowParams);
                                    } else {
                                        activity.itemsComplete = 1;
                                    }
                                }
                            }
                        });
                    }
                }
                // Clearing here means the next load finds no stored member, so its first item
                // always opens a block with a red header.
                editor.clear();
                editor.commit();
                System.out.println(DebugLog.builderOf("groupmemberslist ").append(groupMemberNamesList).toString());
                // Any member label containing Admin replaces both customer texts with that label;
                // if several match, the last one in item order wins.
                for (int member = 0; member < groupMemberNamesList.size(); member++) {
                    if (groupMemberNamesList.get(member).contains("Admin")) {
                        DebugLog.printAppended(DebugLog.builderOf("inside if "), groupMemberNamesList.get(member), System.out);
                        activity.customerText.setText(DebugLog.builderOf("Customer: ").append(groupMemberNamesList.get(member).replace("null", ""))
                                .toString());
                        activity.customerNameText.setText(groupMemberNamesList.get(member).replace("null", ""));
                    }
                }

                String role = activity.userRole;
                // A null or empty role skips the driver fetch entirely, and the driver panel setup
                // further down is skipped as well.
                if (role != null && !role.equalsIgnoreCase("")) {
                    NetworkSetup.prepare();
                    // Non-driver users load the drivers of the location
                    if (!activity.userRole.contains("Driver")) {
                        try {
                            // Cleared first so a second load of the screen does not list each
                            // driver twice.
                            activity.driverList.clear();
                            XmlParser parser = new XmlParser();
                            HttpClient client = new DefaultHttpClient();
                            // The location id is HTML-encoded so that characters such as < or &
                            // cannot break the XML body; String.valueOf turns a null id into the
                            // text null.
                            String requestXml = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>DriverPhonenumberselectbyLocationId</GetAction><LocationId>"
                                    + TextUtils.htmlEncode(String.valueOf(activity.locationId))
                                    + "</LocationId> <UserType>Driver</UserType></GetOrderRequest>";
                            HttpPost post = new HttpPost("https://www.orders.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                            Log.i("WCFS", post.getMethod());
                            System.out.println("myxml1 " + requestXml);
                            StringEntity entity = new StringEntity(requestXml, "UTF-8");
                            entity.setContentType("text/xml");
                            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                            post.setEntity(entity);
                            // The response body is parsed as XML, and every child of every
                            // GetOrderedList element becomes one driver map.
                            HttpResponse response = client.execute(post);
                            Log.i("WCFS", response.getStatusLine().toString());
                            NodeList orderedLists = parser.parse(EntityUtils.toString(response.getEntity()))
                                    .getDocumentElement().getElementsByTagName("GetOrderedList");
                            System.out.println(orderedLists.getLength());
                            for (int list = 0; list < orderedLists.getLength(); list++) {
                                NodeList entries = orderedLists.item(list).getChildNodes();
                                System.out.println(entries.getLength());
                                // Each entry is cast to Element, so the response children must be
                                // elements; an empty list adds nothing.
                                if (entries.getLength() != 0) {
                                    for (int entry = 0; entry < entries.getLength(); entry++) {
                                        Element element = (Element) entries.item(entry);
                                        activity.driverEntry = new HashMap<>();
                                        activity.driverUserId = parser.getValue(element, "UserId").toString();
                                        System.out.println("driverUserId " + activity.driverUserId);
                                        activity.driverEntry.put("UserId", parser.getValue(element, "UserId").toString());
                                        activity.driverEntry.put("UserName", parser.getValue(element, "UserName").toString());
                                        activity.driverEntry.put("PhoneNumber", parser.getValue(element, "PhoneNumber").toString());
                                        activity.driverList.add(activity.driverEntry);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            System.out.println("Service error");
                            ex.printStackTrace();
                        }
                    }
                }
                NetworkSetup.prepare();

                // When nothing has happened yet, only the assign button gets the active background
                // and white text. Photo, signature and directions are made unclickable until a
                // later step enables them.
                if (activity.assignedDriver.equalsIgnoreCase("")
                        && activity.photoAvailable.equalsIgnoreCase("false")
                        && activity.signatureAvailable.equalsIgnoreCase("false")
                        && activity.acceptedBy.equalsIgnoreCase("")
                        && activity.onTheWayStatus.equalsIgnoreCase("")) {
                    activity.assignButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.assignButton.setTextColor(Color.WHITE);
                    activity.assignButton.setPadding(40, 0, 40, 0);
                    activity.confirmButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.confirmButton.setPadding(40, 0, 40, 0);
                    activity.photoButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.photoButton.setPadding(40, 0, 40, 0);
                    activity.photoButton.setClickable(false);
                    activity.signatureButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.signatureButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setClickable(false);
                    activity.directionsButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.directionsButton.setPadding(40, 0, 40, 0);
                    activity.directionsButton.setClickable(false);
                    activity.acceptButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.acceptButton.setPadding(40, 0, 40, 0);
                    activity.onTheWayButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.onTheWayButton.setPadding(40, 0, 40, 0);
                    activity.collectMoneyButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    activity.deliverButton.setBackgroundResource(R.drawable.billing_btn_layer);
                    activity.deliverButton.setTextColor(Color.WHITE);
                    activity.deliverButton.setPadding(40, 0, 40, 0);
                }
                // An assigned driver marks assign as done. It activates confirm, photo and accept,
                // makes photo clickable, and adds the assigned row with the time updateOrderStatus
                // returns.
                if (!activity.assignedDriver.equalsIgnoreCase("")) {
                    activity.assignButton.setText("Assigned");
                    activity.assignButton.setTextColor(Color.WHITE);
                    activity.assignButton.setPadding(40, 0, 40, 0);
                    activity.confirmButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.confirmButton.setTextColor(Color.WHITE);
                    activity.confirmButton.setPadding(40, 0, 40, 0);
                    activity.photoButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.photoButton.setTextColor(Color.WHITE);
                    activity.photoButton.setPadding(40, 0, 40, 0);
                    activity.photoButton.setClickable(true);
                    activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.acceptButton.setTextColor(Color.WHITE);
                    activity.acceptButton.setPadding(40, 0, 40, 0);
                    String assignedTime = updateOrderStatus(activity.assignedDate);
                    activity.timelineHeaderText.setVisibility(View.VISIBLE);
                    activity.timelineHeaderRow.setVisibility(View.VISIBLE);
                    activity.assignedRow.setVisibility(View.VISIBLE);
                    activity.assignedDriverText.setText(activity.assignedDriver);
                    activity.assignedTimeText.setText(assignedTime);
                }
                // An existing photo makes the photo button active and clickable even when no
                // driver is assigned.
                if (activity.photoAvailable.equalsIgnoreCase("true")) {
                    activity.photoButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.photoButton.setTextColor(Color.WHITE);
                    activity.photoButton.setPadding(40, 0, 40, 0);
                    activity.photoButton.setClickable(true);
                }
                // An accepted order turns accept green and activates every later control: confirm,
                // signature, directions, on the way, collect money and deliver. Signature and
                // directions become clickable.
                if (!activity.acceptedBy.equalsIgnoreCase("")) {
                    activity.acceptButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.acceptButton.setTextColor(Color.WHITE);
                    activity.acceptButton.setPadding(40, 0, 40, 0);
                    String acceptedTime = updateOrderStatus(activity.acceptedDate);
                    activity.timelineHeaderText.setVisibility(View.VISIBLE);
                    activity.timelineHeaderRow.setVisibility(View.VISIBLE);
                    activity.acceptedRow.setVisibility(View.VISIBLE);
                    activity.acceptedByText.setText(activity.acceptedBy);
                    activity.acceptedTimeText.setText(acceptedTime);
                    activity.confirmButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.confirmButton.setTextColor(Color.WHITE);
                    activity.confirmButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.signatureButton.setTextColor(Color.WHITE);
                    activity.signatureButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setClickable(true);
                    activity.directionsButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.directionsButton.setTextColor(Color.WHITE);
                    activity.directionsButton.setPadding(40, 0, 40, 0);
                    activity.directionsButton.setClickable(true);
                    activity.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.onTheWayButton.setTextColor(Color.WHITE);
                    activity.onTheWayButton.setPadding(40, 0, 40, 0);
                    activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.collectMoneyButton.setTextColor(Color.WHITE);
                    activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    activity.deliverButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.deliverButton.setTextColor(Color.WHITE);
                    activity.deliverButton.setPadding(40, 0, 40, 0);
                }
                // Any non-empty on-the-way value turns that button green; it runs after the accept
                // block so the green wins.
                if (!activity.onTheWayStatus.equalsIgnoreCase("")) {
                    activity.onTheWayButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.onTheWayButton.setTextColor(Color.WHITE);
                    activity.onTheWayButton.setPadding(40, 0, 40, 0);
                }
                // An existing signature relabels the button to View Signature and keeps it
                // clickable.
                if (activity.signatureAvailable.equalsIgnoreCase("true")) {
                    activity.signatureButton.setBackgroundResource(R.drawable.withdraw_layer);
                    activity.signatureButton.setText("View Signature");
                    activity.signatureButton.setTextColor(Color.WHITE);
                    activity.signatureButton.setPadding(40, 0, 40, 0);
                    activity.signatureButton.setClickable(true);
                }
                // Runs after the accept block, so a confirmed order's green confirm background
                // overrides the plain active one set there.
                if (!activity.confirmedBy.equalsIgnoreCase("")) {
                    String confirmedTime = updateOrderStatus(activity.confirmedDate);
                    activity.confirmButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.confirmButton.setText("Confirmed");
                    activity.confirmButton.setTextColor(Color.WHITE);
                    activity.confirmButton.setPadding(40, 0, 40, 0);
                    activity.timelineHeaderText.setVisibility(View.VISIBLE);
                    activity.timelineHeaderRow.setVisibility(View.VISIBLE);
                    activity.confirmedRow.setVisibility(View.VISIBLE);
                    activity.confirmedByText.setText(activity.confirmedBy);
                    activity.confirmedTimeText.setText(confirmedTime);
                }
                // A recorded pickup hides the pick up button and adds the pickup row to the
                // timeline.
                if (!activity.pickedUpBy.equalsIgnoreCase("")) {
                    activity.pickUpButton.setVisibility(View.GONE);
                    String pickedUpTime = updateOrderStatus(activity.pickedUpDate);
                    activity.timelineHeaderText.setVisibility(View.VISIBLE);
                    activity.timelineHeaderRow.setVisibility(View.VISIBLE);
                    activity.pickedUpRow.setVisibility(View.VISIBLE);
                    activity.pickedUpByText.setText(activity.pickedUpBy);
                    activity.pickedUpTimeText.setText(pickedUpTime);
                }
                if (!activity.deliveredBy.equalsIgnoreCase("")) {
                    activity.deliverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    String deliveredTime = updateOrderStatus(activity.deliveredDate);
                    activity.timelineHeaderText.setVisibility(View.VISIBLE);
                    activity.timelineHeaderRow.setVisibility(View.VISIBLE);
                    activity.deliveredRow.setVisibility(View.VISIBLE);
                    activity.deliveredByText.setText(activity.deliveredBy);
                    activity.deliveredTimeText.setText(deliveredTime);
                    // Green when delivered within the due time, red otherwise
                    int color;
                    // String.compareTo orders the two texts character by character. With due time
                    // 06:30 PM and delivered 06:15 PM the result is at least 0, so the row is
                    // green. The result depends on both strings sharing one format.
                    if (activity.dueTime.compareTo(deliveredTime) >= 0) {
                        color = Color.GREEN;
                    } else {
                        color = Color.RED;
                    }
                    activity.deliveredByText.setTextColor(color);
                    activity.deliveredTimeText.setTextColor(color);
                    activity.deliveredLabelText.setTextColor(color);
                }
                if (!activity.completedBy.equalsIgnoreCase("")) {
                    // Completion reuses the delivered row, so when both deliveredBy and
                    // completedBy are set, the completer and completion time shown here replace
                    // the delivery values.
                    String completedTime = updateOrderStatus(activity.completedDate);
                    activity.timelineHeaderText.setVisibility(View.VISIBLE);
                    activity.timelineHeaderRow.setVisibility(View.VISIBLE);
                    activity.deliveredRow.setVisibility(View.VISIBLE);
                    activity.deliveredByText.setText(activity.completedBy);
                    activity.deliveredTimeText.setText(completedTime);
                    int color;
                    if (activity.dueTime.compareTo(completedTime) >= 0) {
                        color = Color.GREEN;
                    } else {
                        color = Color.RED;
                    }
                    activity.deliveredByText.setTextColor(color);
                    activity.deliveredTimeText.setTextColor(color);
                    activity.deliveredLabelText.setTextColor(color);
                    // A completed order redraws the step circles with step three current and turns
                    // collect money and deliver green, whatever the payment step set earlier.
                    activity.stepOneButton.setBackgroundResource(R.drawable.state_by_circle);
                    activity.stepTwoButton.setBackgroundResource(R.drawable.state_by_circle);
                    activity.stepThreeButton.setBackgroundResource(R.drawable.current_state_by_circle);
                    activity.stepThreeButton.setTextColor(Color.TRANSPARENT);
                    activity.stepOneButton.setTextColor(Color.TRANSPARENT);
                    activity.stepTwoButton.setTextColor(Color.TRANSPARENT);
                    activity.collectMoneyButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.collectMoneyButton.setText("Collect Money");
                    activity.collectMoneyButton.setTextColor(Color.WHITE);
                    activity.collectMoneyButton.setPadding(40, 0, 40, 0);
                    activity.deliverButton.setBackgroundResource(R.drawable.withdraw_layer_green);
                    activity.deliverButton.setTextColor(Color.WHITE);
                    activity.deliverButton.setPadding(40, 0, 40, 0);
                }
                // The order number is shown as prefix, hyphen, number.
                DebugLog.setTextAppended(new StringBuilder().append(activity.orderPrefix).append("-"), activity.orderNumber,
                        activity.orderNumberText);
                // Runs after all claim logic, so a Confirmed order never shows the claim button,
                // whatever branch set it earlier.
                if (activity.orderStatus.equalsIgnoreCase("Confirmed")) {
                    activity.claimButton.setVisibility(View.GONE);
                }
                if (activity.orderType.equalsIgnoreCase("Delivery")) {
                    activity.driverLayout.setVisibility(View.VISIBLE);
                    String userRole = activity.userRole;
                    if (userRole != null && !userRole.equalsIgnoreCase("")) {
                        int visibility;
                        // Users whose role lacks Driver see Assign to driver or Assigned, and lose
                        // accept and every driver-only control. Drivers see Assign to me or
                        // Assigned plus accept, deliver, signature, directions and photo. The
                        // on-the-way button is hidden for both.
                        if (!activity.userRole.contains("Driver")) {
                            if (!activity.assignedDriver.equalsIgnoreCase("")) {
                                activity.assignButton.setText("Assigned");
                            } else {
                                activity.assignButton.setText("Assign to driver");
                            }
                            activity.assignButton.setPadding(40, 0, 40, 0);
                            visibility = View.GONE;
                            activity.acceptButton.setVisibility(View.GONE);
                            activity.onTheWayButton.setVisibility(View.GONE);
                        } else {
                            if (!activity.assignedDriver.equalsIgnoreCase("")) {
                                activity.assignButton.setText("Assigned");
                            } else {
                                activity.assignButton.setText("Assign to me");
                            }
                            activity.assignButton.setPadding(40, 0, 40, 0);
                            activity.acceptButton.setVisibility(View.VISIBLE);
                            activity.onTheWayButton.setVisibility(View.GONE);
                            visibility = View.VISIBLE;
                        }
                        activity.deliverButton.setVisibility(visibility);
                        activity.signatureButton.setVisibility(visibility);
                        activity.directionsButton.setVisibility(visibility);
                        activity.photoButton.setVisibility(visibility);
                    }
                } else {
                    activity.driverLayout.setVisibility(View.GONE);
                }
                if (activity.orderStatus.equalsIgnoreCase("Completed")
                        && activity.orderType.equalsIgnoreCase("Delivery")) {
                    // A completed delivery shows the proof labels; a non-empty manualOrder picks
                    // the kind passed to loadOrders, with Yes in any case meaning ManualOrder.
                    activity.photoLabelText.setVisibility(View.VISIBLE);
                    activity.signatureLabelText.setVisibility(View.VISIBLE);
                    String manual = activity.manualOrder;
                    if (manual != null && !manual.equalsIgnoreCase("")) {
                        String orderKind = activity.manualOrder.equalsIgnoreCase("Yes") ? "ManualOrder" : "NormalOrder";
                        NotificationsClass.loadOrders(activity, orderKind, activity.orderId);
                    }
                    String photos = activity.photoAvailable;
                    // A value of true shows the gallery, while false, null or empty shows the
                    // no-photo text. Any other value leaves both views as they were.
                    if (photos != null && !photos.equalsIgnoreCase("")) {
                        if (activity.photoAvailable.equalsIgnoreCase("true")) {
                            activity.photoGallery.setVisibility(View.VISIBLE);
                            activity.noPhotoText.setVisibility(View.GONE);
                        } else if (activity.photoAvailable.equalsIgnoreCase("false")) {
                            activity.photoGallery.setVisibility(View.GONE);
                            activity.noPhotoText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.photoGallery.setVisibility(View.GONE);
                        activity.noPhotoText.setVisibility(View.VISIBLE);
                    }
                    String signature = activity.signatureAvailable;
                    // The signature follows the photo rule: true shows the image, false, null or
                    // empty shows the no-signature text, and any other value changes nothing.
                    if (signature != null && !signature.equalsIgnoreCase("")) {
                        if (activity.signatureAvailable.equalsIgnoreCase("true")) {
                            activity.noSignatureText.setVisibility(View.GONE);
                            activity.signatureImage.setVisibility(View.VISIBLE);
                        } else if (activity.signatureAvailable.equalsIgnoreCase("false")) {
                            activity.noSignatureText.setVisibility(View.VISIBLE);
                            activity.signatureImage.setVisibility(View.GONE);
                        }
                    } else {
                        activity.noSignatureText.setVisibility(View.VISIBLE);
                        activity.signatureImage.setVisibility(View.GONE);
                    }
                }
                // Dismissed only after every view is filled, so the user never sees a half-built
                // screen behind an absent dialog.
                activity.progressDialog.dismiss();
            } else {
                // On failure no view is touched, so the screen keeps whatever it showed before;
                // only the dialog is closed and a toast asks the user to check the connection.
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Please check the Network Connections", Toast.LENGTH_LONG).show();
            }
        }
    }
}
