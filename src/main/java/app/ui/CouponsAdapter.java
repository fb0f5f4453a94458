/*
 * Binds a list of coupon rows, each a map of string fields, into list items that show the coupon's
 * text, discount and image, and lets the user edit or delete a coupon. getView fills each item's
 * text views from the row map. The edit button then reads those views back and hands their text to
 * the AddCoupons screen, along with the restaurant location and text given to the constructor. The
 * delete button posts an XML request carrying the item's Id. When the server answers with the
 * expected status line, it removes the row from the backing list and refreshes the list.
 */
package app.ui;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.FragmentActivity;
import app.network.ServiceUrl;
import app.core.util.NetworkSetup;
import com.bumptech.glide.Glide;
import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.SpecialOffers;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CouponsAdapter extends BaseAdapter {
    public String restaurantLocationId;
    public String restaurantText;
    public LayoutInflater inflater;
    /**
     * The caller's list is stored by reference, so a delete removes the entry from the caller's
     * list as well.
     */
    public ArrayList<HashMap<String, String>> coupons;
    public Activity activity;
    /**
     * Reassigned to the current row's map on every getView call, so after binding it holds the map
     * of the most recently bound row.
     */
    public HashMap<String, String> rowData;

    /**
     * Both constructors store their arguments as given and take the layout inflater from the
     * activity; they differ only in the declared type of the hosting activity.
     */
    public CouponsAdapter(SpecialOffers specialOffers,
                          ArrayList<HashMap<String, String>> coupons, String restaurantlocationid, String restauranttext) {
        this.activity = specialOffers;
        this.coupons = coupons;
        this.restaurantLocationId = restaurantlocationid;
        this.restaurantText = restauranttext;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CouponsAdapter(FragmentActivity baseActivity,
                          ArrayList<HashMap<String, String>> coupons, String restaurantlocationid, String restauranttext) {
        this.activity = baseActivity;
        this.coupons = coupons;
        this.restaurantLocationId = restaurantlocationid;
        this.restaurantText = restauranttext;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One list item per coupon map; an empty list shows no items.
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row map, so callers wanting the data must
        // read coupons directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled item view when the list offers one, otherwise inflates a new one
        // without a parent. Every view below is filled again, so values left over from a recycled
        // row are overwritten.
        View v = convertView;
        if (convertView == null) {
            v = inflater.inflate(R.layout.specialoffers_items, null);
        }

        ImageView CouponsImage;
        final TextView Title, Description, Discount, FromDate, FromTime, ToDate, ToTime, code, DiscountType, MaxAmount, Id, Type, CompanyId, CouponsImagetxt;
        CouponsImage = (ImageView) v.findViewById(R.id.CouponsImage);
        Title = (TextView) v.findViewById(R.id.Title);
        Description = (TextView) v.findViewById(R.id.Description);
        Discount = (TextView) v.findViewById(R.id.Discount);
        FromDate = (TextView) v.findViewById(R.id.FromDate);
        ToDate = (TextView) v.findViewById(R.id.ToDate);
        FromTime = (TextView) v.findViewById(R.id.FromTime);
        ToTime = (TextView) v.findViewById(R.id.ToTime);
        code = (TextView) v.findViewById(R.id.code);
        DiscountType = (TextView) v.findViewById(R.id.DiscountType);
        Id = (TextView) v.findViewById(R.id.Id);
        MaxAmount = (TextView) v.findViewById(R.id.MaxAmount);
        Type = (TextView) v.findViewById(R.id.Type);
        CompanyId = (TextView) v.findViewById(R.id.CompanyId);
        CouponsImagetxt = (TextView) v.findViewById(R.id.CouponsImagetxt);

        ImageView EditBtn = (ImageView) v.findViewById(R.id.edit_coupon);
        ImageView deleteBtn = (ImageView) v.findViewById(R.id.delete_coupon);

        rowData = new HashMap<String, String>();
        // Every key read with toString below must exist in the map, because a missing key yields
        // null and the call throws. Only Discount tolerates null.
        rowData = coupons.get(position);
        Title.setText(rowData.get("Title").toString());
        Description.setText(rowData.get("Description")
                .toString());
        // A null or empty discount shows as "off : 0%"; a value of "15" shows as "off : 15%".
        if (rowData.get("Discount") == null
                || rowData.get("Discount").equalsIgnoreCase(
                "")) {
            Discount.setText("off : 0%");
        } else {
            Discount.setText("off : "
                    + rowData.get("Discount").toString() + "%");
        }

        FromDate.setText(rowData.get("FromDate").toString());
        // The ToDate view shows the date and time joined by a space, so a date d and time t appear
        // as "d t".
        ToDate.setText(rowData.get("ToDate").toString() + " "
                + rowData.get("ToTime"));
        FromTime.setText(rowData.get("FromTime")
                .toString());
        ToTime.setText(rowData.get("ToTime")
                .toString());
        code.setText(rowData.get("code").toString());
        DiscountType.setText(rowData.get("DiscountType").toString());
        Id.setText(rowData.get("Id").toString());
        MaxAmount.setText(rowData.get("MaxAmount").toString());
        Type.setText(rowData.get("Type").toString());
        CompanyId.setText(rowData.get("CompanyId").toString());

        CouponsImagetxt.setText(rowData.get("Image").toString());
        // An empty Image URL hides the image view entirely. Otherwise Glide loads the URL, with
        // the app placeholder shown until it arrives. The text view keeps the URL either way for
        // the edit screen.
        if (!rowData.get("Image").toString()
                .equalsIgnoreCase("")) {
            CouponsImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(rowData.get("Image")).placeholder(R.drawable.ic_deliveryem).into(CouponsImage);
        } else {
            CouponsImage.setVisibility(View.GONE);
        }

        // Builds the edit intent from the views' current text, so the extras carry the displayed
        // forms. For example, Discount arrives as "off : 15%" and ToDate includes the time suffix.
        View.OnClickListener editListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, AddCoupons.class);
                i.putExtra("UpdateCoupon", "UpdateCoupon");
                i.putExtra("Title", Title.getText().toString());
                i.putExtra("Description", Description.getText().toString());
                i.putExtra("Discount", Discount.getText().toString());
                i.putExtra("FromDate", FromDate.getText().toString());
                i.putExtra("ToDate", ToDate.getText().toString());
                i.putExtra("ToTime", ToTime.getText().toString());
                i.putExtra("FromTime", FromTime.getText().toString());
                i.putExtra("code", code.getText().toString());
                i.putExtra("DiscountType", DiscountType.getText().toString());
                i.putExtra("MaxAmount", MaxAmount.getText().toString());
                i.putExtra("Id", Id.getText().toString());
                i.putExtra("Type", Type.getText().toString());
                i.putExtra("CompanyId", CompanyId.getText().toString());
                i.putExtra("CouponsImagetxt", CouponsImagetxt.getText().toString());

                i.putExtra("RestauranLocaiontId", restaurantLocationId);
                i.putExtra("RestaurantText", restaurantText);
                activity.startActivity(i);
            }
        };

        EditBtn.setOnClickListener(editListener);
        View.OnClickListener deleteListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The Id is HTML-encoded before it is placed in the XML, so characters such as
                    // & or < in it don't break the document.
                    String myxml = "<DeleteCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><DeleteAction>DeleteCouponsOffers</DeleteAction>";
                    myxml = myxml + "<coupons><Id>";
                    myxml += TextUtils.htmlEncode(Id.getText().toString());
                    myxml += "</Id></coupons></DeleteCouponRequest>";
                    System.out.println("DeleteRequest myxml " + myxml);
                    NetworkSetup.prepare();
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(
                            ServiceUrl.of("https://www.service.example/Services/Couponservice.svc/json/DeleteXml?APIKEY=YOUR_API_KEY"));
                    // the query string carries the API key, so it is left out of the log
                    Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                    // The body is encoded as UTF-8, matching the charset declared in the
                    // Content-Type header set next.
                    StringEntity se = new StringEntity(myxml, "UTF-8");
                    se.setContentType("text/xml");
                    httppost.setHeader("Content-Type",
                            "application/xml;charset=UTF-8");
                    httppost.setEntity(se);

                    // Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);
                    Log.i("WCFS", response.getStatusLine().toString());
                    // Success needs the full status line to equal this text exactly; any other
                    // protocol version or reason phrase takes the "not Deleted" branch.
                    if (response.getStatusLine().toString()
                            .equals("HTTP/1.1 200 OK")) {

                        Toast.makeText(activity, "Coupon Deleted",
                                Toast.LENGTH_LONG).show();
                        rowData.remove(position);
                        // Removes by the position captured when this item was bound.
                        // notifyDataSetChanged then makes the list query getCount again and rebind
                        // the rows.
                        coupons.remove(position);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Event not Deleted",
                                Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    // Any failure, including a network error, is only printed: no toast is shown
                    // and the list is left unchanged.
                    e.printStackTrace();
                }

            }
        };

        deleteBtn.setOnClickListener(deleteListener);
        return v;
    }

}
