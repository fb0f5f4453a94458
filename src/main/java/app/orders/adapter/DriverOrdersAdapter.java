/*
 * Shows a list of orders as RecyclerView rows for a driver screen, with orderType choosing how
 * each row's status strip is colored. onCreateViewHolder inflates one row layout, and
 * OrderViewHolder looks up its views once. onBindViewHolder then copies the order's fields into
 * those views and colors the strip from the gap between two timestamps. It also shows a weekday
 * header where the delivery date changes from the row above, and builds a paid or not-paid amount
 * line. The date helpers turn "yyyy-MM-dd'T'HH:mm:ss" strings into display forms. The public
 * fields currencySymbol, totalAmount, lastDate and previousDate are overwritten on every bind, so
 * they only hold values from the row bound last.
 */
package app.orders.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import app.orders.model.OrderDetails;
import app.orders.model.OrderTimeline;

import zenriMex.MunchEm.DeliverEm.FutureOrders;
import zenriMex.MunchEm.DeliverEm.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DriverOrdersAdapter extends RecyclerView.Adapter<DriverOrdersAdapter.OrderViewHolder> {
    /**
     * Both constructors store their host here as a plain Activity.
     */
    public Activity context;
    /**
     * Each constructor replaces this initial empty list with the caller's list object itself.
     * Later changes the caller makes to that list are seen by getItemCount and by later binds.
     */
    public List<OrderDetails> items = new ArrayList<OrderDetails>();
    /**
     * Recomputed on every bind from the row's currency text, so it reflects only the most recently
     * bound row.
     */
    public String currencySymbol;
    /**
     * Set on every bind to the row's parsed total price as a Double string, or "0.00" when the
     * price is null or empty.
     */
    public String totalAmount;
    public long timestamp = 0;
    /**
     * Picks the coloring rule in onBindViewHolder: "CurrentOrders", "Confirmed", or anything else,
     * which takes the completion-time rule. It is compared ignoring case, and equalsIgnoreCase is
     * called on it, so it must not be null.
     */
    public String orderType ;
    public String lastDate;
    public String previousDate;

    /**
     * Constructor for a FragmentActivity host; only the three fields are set and nothing is
     * copied.
     */
    public DriverOrdersAdapter(FragmentActivity context, List<OrderDetails> items,String orderType ) {
        this.context = context;
        this.items = items;
        this.orderType = orderType;
    }

    /**
     * Same as the other constructor, but for a FutureOrders host. Because it is assigned to an
     * Activity field, FutureOrders must be an Activity subclass.
     */
    public DriverOrdersAdapter(FutureOrders context, List<OrderDetails> items,String orderType ) {
        this.context = context;
        this.items = items;
        this.orderType = orderType;
    }
    @Override
    public DriverOrdersAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only to supply layout params. With attachToRoot false, the
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driver_listview_items, parent, false);
        OrderViewHolder pvh = new OrderViewHolder(v);
        return pvh;
    }
    @Override
    public void onBindViewHolder(final DriverOrdersAdapter.OrderViewHolder holder, final int position) {

        // Fetched once and used by every branch below. getAssignedUserName is called on it
        // unconditionally, so every order must carry a non-null timeline.
        OrderTimeline orderTimeline = items.get(position).getOrderClaimStatus();
        holder.orderTypeView.setText(items.get(position).getEntityType());
        holder.totalPriceView.setText(items.get(position).getTotalPrice());
        holder.paymentModeView.setText(items.get(position).getPaymentMode());
        holder.generatedIdView.setText(items.get(position).getGenerateId());
        holder.orderTimeView.setText(items.get(position).getTime());
        holder.orderStateView.setText(items.get(position).getItemState());
        holder.userIdView.setText(items.get(position).getUserId());
        holder.assignedToView.setText(items.get(position).getAssignedTo());
        // The text stored here is later compared to "Yes". That comparison shows the manual-order
        // marker, and in the Confirmed branch it picks the created time instead of the confirmed
        // time.
        holder.manualOrderView.setText(items.get(position).getExtraText2());
        holder.manualOrderLocationIdView.setText(items.get(position).getLocationId());
        holder.manualOrderAppNameView.setText(items.get(position).getAppName());
        holder.manualOrderAddressView.setText(items.get(position).getExtraText1());
        holder.manualOrderPriceView.setText(items.get(position).getTotalPrice());
        holder.groupIdView.setText(items.get(position).getGroupId());
        holder.driverNameView.setText(orderTimeline.getAssignedUserName());

        // Visibility is set in both branches because a recycled holder may still show the marker
        // from a previous manual order.
        if(holder.manualOrderView.getText().equals("Yes")){
            holder.mOrderView.setVisibility(View.VISIBLE);
        }else {
            holder.mOrderView.setVisibility(View.GONE);
        }


        if (orderType.equalsIgnoreCase("CurrentOrders")) {
            // Within CurrentOrders only "Order Received" and "Claimed" rows restyle the strip. Any
            // other state keeps whatever background and text colors the recycled holder had, or
            // orderitems_bg for a fresh holder.
            if (items.get(position).getItemState().equalsIgnoreCase("Order Received")) {

                // An empty assigned timestamp means no assignment, so the row falls through to the
                // not-assigned drawable instead of being timed.
                if(!orderTimeline.getAssignedDaeTimeStr().equals("")) {
                    try {
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Calendar assignedTime = Calendar.getInstance();
                        assignedTime.setTime(outputFormat.parse(orderTimeline.getAssignedDaeTimeStr()));
                        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

                        String formattedDate3 = inputFormat1.format(assignedTime.getTime());

                        Calendar actualTime = Calendar.getInstance();
                        actualTime.setTime(outputFormat.parse(items.get(position).getCreatedDateStr()));
                        SimpleDateFormat generated = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

                        String formattedDate31 = generated.format(actualTime.getTime());


                        System.out.println("formattedDate31 " + formattedDate31);
                        System.out.println("formattedDate3 " + formattedDate3);

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                        // Both times were formatted without seconds and are parsed back here, so
                        // the gap is between minute-truncated times. Created 10:05:50 and assigned
                        // 10:08:10 become 10:05 and 10:08, giving 3 minutes even though only 140
                        // seconds passed.
                        Date date1 = inputFormat1.parse(formattedDate31);
                        Date date2 = simpleDateFormat.parse(formattedDate3);
                        // Positive when assignment came after creation. If the assigned time is
                        // earlier, millis is negative and diffMinutes is at most 0, which still
                        // passes the two-minute test.
                        long millis = date2.getTime() - date1.getTime();

                        // diffMinutes is the whole gap in minutes. The other derived values are
                        // only printed or left unused.
                        long minutes = (millis / 1000) % 60;
                        long diffMinutes = millis / (60 * 1000);
                        long diffHours = (millis / (60 * 60 * 1000)) % 24;
                        long diffDays = millis / (24 * 60 * 60 * 1000);
                        long diffMonths = diffDays / 30;

                        System.out.println("diffMinutes " + diffMinutes);
                        System.out.println("diffDays " + diffDays);
                        // Green when the order was assigned within two minutes, red otherwise
                        if (diffMinutes <= 2) {

                            holder.statusTable.setBackgroundColor(Color.parseColor("#34f75e"));
                        } else {

                            holder.statusTable.setBackgroundColor(Color.parseColor("#ff3939"));
                        }
                        // Text is forced to black on every colored path because a holder reused
                        // from a Confirmed pickup row may still carry white text.
                        holder.orderIdView.setTextColor(Color.BLACK);
                        holder.orderStateTextView.setTextColor(Color.BLACK);
                        holder.orderStateIdView.setTextColor(Color.BLACK);
                        holder.orderDateTimeView.setTextColor(Color.BLACK);
                        holder.mOrderView.setTextColor(Color.BLACK);
                    } catch (Exception e) {
                        // Any exception, such as a ParseException from a malformed timestamp, is
                        // printed, and the strip keeps its previous color.
                        e.printStackTrace();
                    }

                } else {
                    holder.statusTable.setBackgroundResource(R.drawable.order_not_assigned);

                    holder.orderIdView.setTextColor(Color.BLACK);
                    holder.orderStateTextView.setTextColor(Color.BLACK);
                    holder.orderStateIdView.setTextColor(Color.BLACK);
                    holder.orderDateTimeView.setTextColor(Color.BLACK);
                    holder.mOrderView.setTextColor(Color.BLACK);
                }

            } else if (items.get(position).getItemState().equalsIgnoreCase("Claimed")) {
                holder.statusTable.setBackgroundResource(R.drawable.order_not_assigned);

            holder.orderIdView.setTextColor(Color.BLACK);
            holder.orderStateTextView.setTextColor(Color.BLACK);
            holder.orderStateIdView.setTextColor(Color.BLACK);
            holder.orderDateTimeView.setTextColor(Color.BLACK);
            holder.mOrderView.setTextColor(Color.BLACK);

            }
        } else if (orderType.equalsIgnoreCase("Confirmed")) {

            // Pickup orders in the Confirmed list are never timed; they always get
            // confirmed_btn_bg with white text.
            if (items.get(position).getEntityType().equalsIgnoreCase("PickUp")) {


                holder.statusTable.setBackgroundResource(R.drawable.confirmed_btn_bg);

                holder.orderIdView.setTextColor(Color.WHITE);
                holder.orderStateTextView.setTextColor(Color.WHITE);
                holder.orderStateIdView.setTextColor(Color.WHITE);
                holder.orderDateTimeView.setTextColor(Color.WHITE);
                holder.mOrderView.setTextColor(Color.WHITE);

            } else {
                // Same minute-truncated gap as in CurrentOrders, but measured from creation to
                // confirmation, with a ten-minute limit. Any exception here is swallowed without
                // printing, and the strip keeps its previous look.
                try {
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Calendar assignedTime = Calendar.getInstance();
                    // For a manual order both ends are the created time, so millis is 0 and
                    // diffMinutes is 0, which always gives green.
                    assignedTime.setTime(outputFormat.parse(holder.manualOrderView.getText().equals("Yes")?items.get(position).getCreatedDateStr():orderTimeline.getConfirmedDateTimeStr()));
                    SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

                    String formattedDate3 = inputFormat1.format(assignedTime.getTime());

                    Calendar actualTime = Calendar.getInstance();
                    actualTime.setTime(outputFormat.parse(items.get(position).getCreatedDateStr()));
                    SimpleDateFormat generated = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

                    String formattedDate31 = generated.format(actualTime.getTime());


                    System.out.println("formattedDate31 " + formattedDate31);
                    System.out.println("formattedDate3 " + formattedDate3);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    Date date1 = inputFormat1.parse(formattedDate31);
                    Date date2 = simpleDateFormat.parse(formattedDate3);
                    long millis = date2.getTime() - date1.getTime();

                    long minutes = (millis / 1000) % 60;
                    long diffMinutes = millis / (60 * 1000);
                    long diffHours = (millis / (60 * 60 * 1000)) % 24;
                    long diffDays = millis / (24 * 60 * 60 * 1000);
                    long diffMonths = diffDays / 30;

                    System.out.println("diffMinutes " + diffMinutes);
                    System.out.println("diffDays " + diffDays);
                    // The limit is inclusive: created 10:00 and confirmed 10:10 gives 10 and
                    // green, while 10:11 gives 11 and red.
                    if (diffMinutes <= 10) {

                        holder.statusTable.setBackgroundColor(Color.parseColor("#34f75e"));
                    } else {

                        holder.statusTable.setBackgroundColor(Color.parseColor("#ff3939"));
                    }
                    holder.orderIdView.setTextColor(Color.BLACK);
                    holder.orderStateTextView.setTextColor(Color.BLACK);
                    holder.orderStateIdView.setTextColor(Color.BLACK);
                    holder.orderDateTimeView.setTextColor(Color.BLACK);
                    holder.mOrderView.setTextColor(Color.BLACK);

                } catch (Exception e) {

                }

            }
        }

        else {

            // Reached for any other orderType, including "CompletedOrders". Rows are colored by
            // completion time against the scheduled time.
            try {

            // An empty completion time means the order is not finished, so no comparison is made.
            // A null value would throw here and be printed by the catch below.
            if (orderTimeline.getCompletedDateTimeStr().equalsIgnoreCase("")) {
                holder.statusTable.setBackgroundResource(R.drawable.order_not_assigned);

                holder.orderIdView.setTextColor(Color.BLACK);
                holder.orderStateTextView.setTextColor(Color.BLACK);
                holder.orderStateIdView.setTextColor(Color.BLACK);
                holder.orderDateTimeView.setTextColor(Color.BLACK);
                holder.mOrderView.setTextColor(Color.BLACK);

            } else {

                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Calendar assignedTime = Calendar.getInstance();
                assignedTime.setTime(outputFormat.parse(orderTimeline.getCompletedDateTimeStr()));
                SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

                String formattedDate3 = inputFormat1.format(assignedTime.getTime());
                SimpleDateFormat inputDateformat = new SimpleDateFormat("yyyy-MM-dd");
                // Pinned to Locale.US so that formatting and parsing use the same English AM/PM
                // markers whatever the device locale. getTime() must be in this "hh:mm a" form, or
                // the parse throws and the row keeps its previous colors.
                SimpleDateFormat inputTimeformat = new SimpleDateFormat("hh:mm a", Locale.US);

                Calendar actualTime = Calendar.getInstance();
                actualTime.setTime(outputFormat.parse(items.get(position).getCreatedDateStr()));
                SimpleDateFormat generated = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

                String formattedDate31  = generated.format(actualTime.getTime());
                String formattedDate32  = inputDateformat.format(actualTime.getTime());

                // This is the order's completion time of day. It is
                // formatted as "hh:mm a" so it can be compared with getTime().
                String formattedDatecompleteTime  = inputTimeformat.format(assignedTime.getTime());

                // The order's scheduled time string, compared below against the completion time of
                // day.
                String deliverytime = items.get(position).getTime();

                System.out.println("Jordan deliverytime " + deliverytime);
                System.out.println("Jordan formattedDatecompleteTime " + formattedDatecompleteTime);

                // Compares only the time of day of the order against the scheduled delivery time
                if(inputTimeformat.parse(formattedDatecompleteTime).before(inputTimeformat.parse(deliverytime))){


                    // Completed earlier than scheduled. For example, a completion at 14:29:59
                    // formats as "02:29 PM", which is before "02:30 PM".
                    holder.statusTable.setBackgroundColor(Color.parseColor("#34f75e"));
                }

                else if((inputTimeformat.parse(formattedDatecompleteTime)).equals((inputTimeformat.parse(deliverytime)))){

                    // Seconds were dropped, so any completion within the scheduled minute counts
                    // as on time. For example, 14:30:40 becomes "02:30 PM", equal to "02:30 PM",
                    // and the row is green.
                    holder.statusTable.setBackgroundColor(Color.parseColor("#34f75e"));
                }

               else if((inputTimeformat.parse(formattedDatecompleteTime)).after((inputTimeformat.parse(deliverytime)))){

                    // Only a later minute is red; "02:31 PM" against "02:30 PM" lands here.
                    holder.statusTable.setBackgroundColor(Color.parseColor("#ff3939"));
                }
                holder.orderIdView.setTextColor(Color.BLACK);
                holder.orderStateTextView.setTextColor(Color.BLACK);
                holder.orderStateIdView.setTextColor(Color.BLACK);
                holder.orderDateTimeView.setTextColor(Color.BLACK);
                holder.mOrderView.setTextColor(Color.BLACK);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The check is textual: null, empty, "0" and "0.0000" hide the affiliate section, and any
        // other text, such as "5.00", shows it.
        if (items.get(position).getCommission() != null && !items.get(position).getCommission().equalsIgnoreCase("")&& !items.get(position).getCommission().equalsIgnoreCase("0")  && !items.get(position).getCommission().equalsIgnoreCase("0.0000") ){
                holder.affiliateLayout.setVisibility(View.VISIBLE);
        }else {
            holder.affiliateLayout.setVisibility(View.GONE);
        }

        // A non-empty created string must contain "T" and begin with yyyy-MM-dd, because the code
        // below splits on "T" and reads fixed substrings.
        if (!items.get(position).getCreatedDateStr().equals("")) {

            // The part after "T", for example "14:05:00".
            String time = items.get(position).getCreatedDateStr().split("T")[1];
            // Exact midnight is written directly as 12:00AM. Any other time is reparsed and shown
            // in 12-hour form, so "14:05:00" becomes "02:05 PM".
            if(!time.equalsIgnoreCase("00:00:00")){
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = null;
                try {
                    date = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat newTimeSDF = new SimpleDateFormat("hh:mm a");
                // Month, day and year are cut from fixed positions 5-7, 8-10 and 0-4, giving
                // "Order Placed:MM/dd/yyyy @ 02:05 PM".
                holder.orderDateTimeView.setText("Order Placed:" + items.get(position).getCreatedDateStr().toString().substring(5,7) + "/" + items.get(position).getCreatedDateStr().toString().substring(8, 10) + "/" +
                        items.get(position).getCreatedDateStr().toString().substring(0, 4)+" @ "+   newTimeSDF.format(date)                );
            }
            else {
                holder.orderDateTimeView.setText(Html.fromHtml("Order Placed:" + items.get(position).getCreatedDateStr().toString().substring(5,7) + "/" + items.get(position).getCreatedDateStr().toString().substring(8, 10) + "/" +
                        items.get(position).getCreatedDateStr().toString().substring(0, 4)+"@ 12:00AM"));
            }
        } else {
            // Without a created date, the line falls back to the entity type and scheduled time.
            holder.orderDateTimeView.setText(Html.fromHtml(items.get(position).getEntityType() + " : " + items.get(position).getTime()));
        }
        // Despite its name, orderIdView shows "entityType : time". The generated id goes to
        // orderId1View and to both "Order ID:" labels below.
        holder.orderIdView.setText(Html.fromHtml((items.get(position).getEntityType()) + " : " + items.get(position).getTime()));
        System.out.println("ORDER ID :"+items.get(position).getGenerateId());
        holder.orderId1View.setText(items.get(position).getGenerateId());
        holder.orderStateIdView.setText("Order ID:"+items.get(position).getGenerateId());
        holder.orderStateTextView.setText("Order ID:"+items.get(position).getGenerateId());
        System.out.println("KEY_DELIVERYDATE"+items.get(position).getDeliveryDateStr());
        // formatDateUs returns null when the delivery string is empty or does not parse.
        holder.orderDateView.setText(formatDateUs(items.get(position).getDeliveryDateStr()));

        // With no delivery date there is nothing to group by, so the header is hidden.
        if (items.get(position).getDeliveryDateStr().toString().equals("")) {
            holder.orderDateOfView.setVisibility(View.GONE);
        } else {
            // Formatted as yyyy-MM-dd, or null if the string does not parse. The header code below
            // passes it to getWeekday, which splits it on "-".
            String currentDate = formatDate(items.get(position).getDeliveryDateStr());
            // lastDate and previousDate record the date of the last row bound. The header
            // comparison below uses the row above, so it does not depend on bind order.
            lastDate = currentDate;
            holder.deliveryDateView.setText(currentDate);
            // Show the weekday header only where the delivery date changes from the previous row
            if (position == 0) {
                previousDate = currentDate;
                holder.orderDateOfView.setVisibility(View.VISIBLE);
                System.out.println("date" + currentDate);
                String weekday = getWeekday(currentDate);
                holder.orderDateOfView.setText(weekday+" "+formatMonthDay(items.get(position).getDeliveryDateStr()));

            } else {
                // If the date is the same as the row above, the header is hidden. Because
                // ViewHolders are reused, visibility must be set on both branches.
                String aboveDate = formatDate(items.get(position - 1).getDeliveryDateStr());
                // aboveDate is null when the row above has an empty or unparseable delivery date.
                // In that case the header is shown again for this row.
                if (aboveDate != null && aboveDate.equalsIgnoreCase(currentDate)) {
                    holder.orderDateOfView.setVisibility(View.GONE);
                    previousDate = currentDate;




                } else {
                    previousDate = currentDate;
                    holder.orderDateOfView.setVisibility(View.VISIBLE);
                    System.out.println("date" + currentDate);
                    String weekday = getWeekday(currentDate);
                    holder.orderDateOfView.setText(weekday+" "+formatMonthDay(items.get(position).getDeliveryDateStr()));



                }
            }

        }

        // This currency text is read back below to choose the symbol.
        holder.currencyView.setText(items.get(position).getCurrency());
        // Null or empty percentages display as "0".
        if (items.get(position).getConvenienceFeePercentage() != null && !items.get(position).getConvenienceFeePercentage().equalsIgnoreCase("")) {
            holder.convenienceView.setText(items.get(position).getConvenienceFeePercentage());
        } else {
            holder.convenienceView.setText("0");
        }
        holder.promotionDiscountAmountView.setText(items.get(position).getPromotionDiscountAmount());
        holder.promotionCodeView.setText(items.get(position).getPromotionCode());
        holder.customerNameView.setText(items.get(position).getName());
        holder.restaurantNameView.setText(items.get(position).getAppName());
        currencySymbol = holder.currencyView.getText().toString().equalsIgnoreCase("Rs") ? "\u20B9" : holder.currencyView.getText().toString().equalsIgnoreCase("\u00A3") ? "\u00A3" : "$";
        String conveFee = items.get(position).getConvenienceFeePercentage();
        // All three convenience-fee branches compute the same total.
        if (conveFee == null || conveFee.equalsIgnoreCase("0.00") || conveFee.equalsIgnoreCase("0")) {
            if (items.get(position).getTotalPrice() != null && !items.get(position).getTotalPrice().equalsIgnoreCase("")) {
                // Commas are stripped before parsing, so "1,234.50" becomes 1234.5 and totalAmount
                // becomes "1234.5". Non-numeric text throws NumberFormatException, which nothing
                // here catches.
                Double totalPrice = Double.valueOf(Double.parseDouble(items.get(position).getTotalPrice().replace(",", "")));
                totalAmount = String.valueOf(totalPrice);
            } else {
                totalAmount = "0.00";
            }
        } else if (items.get(position).getConvenienceFeePercentage().equalsIgnoreCase("")) {
            if (items.get(position).getTotalPrice() != null && !items.get(position).getTotalPrice().equalsIgnoreCase("")) {
                Double totalPrice = Double.valueOf(Double.parseDouble(items.get(position).getTotalPrice().replace(",", "")));
                totalAmount = String.valueOf(totalPrice);
            } else {
                totalAmount = "0.00";
            }
        } else if (items.get(position).getTotalPrice() != null && !items.get(position).getTotalPrice().equalsIgnoreCase("")) {
            Double totalPrice = Double.valueOf(Double.parseDouble(items.get(position).getTotalPrice().replace(",", "")));
            totalAmount = String.valueOf(totalPrice);
        } else {
            totalAmount = "0.00";
        }

        String displayAmount;
        if (totalAmount == null || totalAmount.equalsIgnoreCase("")) {
            displayAmount = "0.00";
        } else {

            // Forces two decimals for display, so "1234.5" becomes "1234.50" and "12.0" becomes
            // "12.00".
            displayAmount = new DecimalFormat("0.00").format(Double.parseDouble(totalAmount));

        }

        // For the three named lists, payment mode "Cash" gives black "Not Paid : $12.50" and any
        // other mode gives green "Paid : $12.50". getPaymentMode must not be null here.
        if (orderType.equalsIgnoreCase("CurrentOrders") || orderType.equalsIgnoreCase("Confirmed") || orderType.equalsIgnoreCase("CompletedOrders")) {
            if (items.get(position).getPaymentMode().equalsIgnoreCase("Cash")) {
                holder.orderPaidView.setTextColor(Color.BLACK);
                holder.orderPaidView.setText("Not Paid : " + currencySymbol + displayAmount);
            } else {
                holder.orderPaidView.setTextColor(Color.parseColor("#1AA247"));
                holder.orderPaidView.setText("Paid : " + currencySymbol + displayAmount);
            }
        } else {
            // Other lists show only the amount. The text color is not set on this path, so it
            // keeps whatever the holder last had.
            holder.orderPaidView.setText("" + currencySymbol + displayAmount);
        }

        // A new listener replaces the previous one on every bind, so a recycled row never keeps an
        // earlier row's position. It receives the adapter, the position at this bind and the
        // holder.
        holder.orderLayout.setOnClickListener(new OrderItemClickListener(this,position, holder));
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Every view is looked up
     * once per inflated row and reused across binds.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder{

        public TextView orderTypeView;
        public TextView orderIdView;
        public TextView orderId1View;
        public TextView totalPriceView;
        public TextView paymentModeView;
        public TextView generatedIdView;
        public TextView orderTimeView;
        public TextView orderStateView;
        public TextView userIdView;
        public TextView orderDateView;
        public TextView deliveryDateView;
        public TextView currencyView;
        public TextView customerNameView;
        public TextView orderStateTextView;
        public TextView restaurantNameView;
        public TextView orderPaidView;
        public TextView promotionCodeView;
        public TextView promotionDiscountAmountView;
        public TextView convenienceView;
        public TextView assignedToView;
        public TextView orderDateTimeView;
        public TextView orderStateIdView;
        public TextView orderDateOfView;
        public LinearLayout affiliateLayout;
        public TableLayout statusTable;
        public LinearLayout orderLayout;
        public TextView manualOrderView;
        public TextView manualOrderLocationIdView;
        public TextView manualOrderAppNameView;
        public TextView manualOrderAddressView;
        public TextView manualOrderPriceView;
        public TextView groupIdView;
        public TextView driverNameView;
        public TextView mOrderView;


        public OrderViewHolder(View itemView) {
            super(itemView);
            ImageView  driverimage =  (ImageView) itemView.findViewById(R.id.DriverImage);
            currencyView = (TextView) itemView.findViewById(R.id.Currency);
            orderIdView = (TextView) itemView.findViewById(R.id.order_id);
            orderId1View = (TextView) itemView.findViewById(R.id.order_id1);
            orderTypeView = (TextView) itemView.findViewById(R.id.Order_type);
            totalPriceView = (TextView) itemView.findViewById(R.id.Total_price);
            paymentModeView = (TextView) itemView.findViewById(R.id.Payment_mode);
            generatedIdView = (TextView) itemView.findViewById(R.id.Generated_id);
            orderTimeView = (TextView) itemView.findViewById(R.id.Order_time);
            deliveryDateView = (TextView) itemView.findViewById(R.id.Delivery_date);
            orderStateView = (TextView) itemView.findViewById(R.id.Order_state);
            userIdView = (TextView) itemView.findViewById(R.id.UserId);
            orderDateOfView = (TextView) itemView.findViewById(R.id.dateoforder);
            orderStateTextView = (TextView) itemView.findViewById(R.id.orderstate);

            orderDateView = (TextView) itemView.findViewById(R.id.OrderDate);
            orderPaidView = (TextView) itemView.findViewById(R.id.OrderPaid);
            restaurantNameView = (TextView) itemView.findViewById(R.id.RestaurantName);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.frameLayout1);
            affiliateLayout = (LinearLayout) itemView.findViewById(R.id.Affiliate_layout);
            statusTable = (TableLayout) itemView.findViewById(R.id.Tablelayout);
            orderDateTimeView = (TextView) itemView.findViewById(R.id.order_datetime);
            orderStateIdView = (TextView) itemView.findViewById(R.id.orderstateid);
            assignedToView = (TextView) itemView.findViewById(R.id.Assignedto);
            manualOrderView = (TextView) itemView.findViewById(R.id.ManualOrder);
            mOrderView = (TextView) itemView.findViewById(R.id.MOrder);
            manualOrderLocationIdView = (TextView) itemView.findViewById(R.id.ManualOrderlocationid);
            manualOrderAppNameView = (TextView) itemView.findViewById(R.id.ManualOrderAppname);
            manualOrderAddressView = (TextView) itemView.findViewById(R.id.ManualOrderAddress);
            manualOrderPriceView = (TextView) itemView.findViewById(R.id.ManualOrderPrice);
            groupIdView = (TextView) itemView.findViewById(R.id.GroupId);
            driverNameView = (TextView) itemView.findViewById(R.id.DriverName);
// A fresh holder starts with 3-pixel vertical padding and orderitems_bg. Binds may replace that
// background; rows that no branch restyles keep it.
int  padding= 3;
            statusTable.setPadding(0, padding, 0, padding);
            statusTable.setBackgroundResource(R.drawable.orderitems_bg);


            convenienceView = (TextView) itemView.findViewById(R.id.Convience);
            promotionDiscountAmountView = (TextView) itemView.findViewById(R.id.PromotionDiscountAmount);
            promotionCodeView = (TextView) itemView.findViewById(R.id.PromotionCode);
            customerNameView = (TextView) itemView.findViewById(R.id.CustomerName);
            orderLayout = (LinearLayout) itemView.findViewById(R.id.order_layout);



        }






    }

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" and keeps only the date as yyyy-MM-dd. Any exception,
     * including null or empty input, is swallowed and null is returned; the result is logged only
     * on success.
     */
    public final String formatDate(String createdDateTime) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = null;
        try {
            formattedDate = inputFormat1.format(inputFormat.parse(createdDateTime));

            Log.e("Time", formattedDate);


        } catch (Exception e) {
        }
        return formattedDate;
    }
    /**
     * Same parsing as formatDate, but returns MM/dd, which is appended after the weekday name in
     * the header; it returns null on failure.
     */
    public final String formatMonthDay(String createdDateTime) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("MM/dd");
        String formattedDate = null;
        try {
            formattedDate = inputFormat1.format(inputFormat.parse(createdDateTime));

            Log.e("Time", formattedDate);


        } catch (Exception e) {
        }
        return formattedDate;
    }


    /**
     * Same parsing, returning MM/dd/yyyy for the delivery date view, or null when the input does
     * not parse.
     */
    public final String formatDateUs(String createdDateTime) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat inputFormat1 = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = null;
        try {
            formattedDate = inputFormat1.format(inputFormat.parse(createdDateTime));

            Log.e("Time", formattedDate);


        } catch (Exception e) {
        }
        return formattedDate;
    }

    /**
     * Expects yyyy-MM-dd text, as produced by formatDate. Null input or too few parts throws,
     * because nothing here catches exceptions.
     */
    public final String getWeekday(String starDate) {

        System.out.println("starDate:" + starDate);
        String format = starDate;
        String[] dat = format.split("-");
        int y = Integer.parseInt((dat[0]));
        // Calendar months are zero-based, so "03" becomes 2.
        int m = Integer.parseInt(dat[1]) - 1;
        int d = Integer.parseInt(dat[2]);
        String weekdayStr = null;

        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set; the time fields keep the current clock values, which
        // does not affect DAY_OF_WEEK.
        cal.set(y,m,d);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        System.out.println();
        System.out.println("weekday "+weekday);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every value it can
        // return maps to a name here.
        if(weekday == 1)
            weekdayStr="Sunday";

        else if(weekday==2)
            weekdayStr="Monday";

        else if(weekday==3)
            weekdayStr="Tuesday";

        else if(weekday==4)
            weekdayStr="Wednesday";

        else if(weekday==5)
            weekdayStr="Thursday";

        else if(weekday==6)
            weekdayStr="Friday";

        else if(weekday==7)
            weekdayStr="Saturday";
        System.out.println(weekdayStr);

        return weekdayStr;
    }






    @Override
    public int getItemCount() {
        // Reads the caller's list at each call, so the count follows any changes the caller makes
        // to that list.
        return items.size();

    }




}
