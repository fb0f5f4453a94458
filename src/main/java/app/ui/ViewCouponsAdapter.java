/*
 * Lists coupons, each held as a map of string fields, by binding every field into a row's
 * TextViews. The row image is loaded with Glide when "Image" is non-empty. Each row has an edit
 * button and a delete button. Edit opens AddCoupons, passing the values currently shown in that
 * row plus locationId and restaurantText. Delete posts an XML delete request carrying the coupon
 * Id and, on a 200 reply, removes the row from coupons and refreshes the list.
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
import com.bumptech.glide.Glide;
import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.ViewCoupon;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ViewCouponsAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Every map must hold a non-null value for each key read in getView, because toString is
     * called on each one.
     */
    public ArrayList<HashMap<String, String>> coupons;
    public LayoutInflater inflater = null;
    public String locationId;
    public String restaurantText;
    /**
     * This is a single shared field, reassigned on each getView. It therefore refers to the most
     * recently bound row, not necessarily the one whose button is clicked.
     */
    public HashMap<String, String> currentItem;


    public ViewCouponsAdapter(ViewCoupon a,
                           ArrayList<HashMap<String, String>> coupons, String locationId, String restaurantText) {
        activity = a;
        this.coupons = coupons;
        this.locationId = locationId;
        this.restaurantText = restaurantText;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return coupons.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (convertView == null)
            vi = inflater.inflate(R.layout.coupons_items, null);

        // All views are looked up on each bind, whether the row is new or recycled.
        ImageView couponsImage =  vi
                .findViewById(R.id.CouponsImage);
        TextView title = vi.findViewById(R.id.Title);
        TextView description = vi.findViewById(R.id.Description);
        TextView discount = vi.findViewById(R.id.Discount);
        TextView fromDate = vi.findViewById(R.id.FromDate);
        TextView toDate = vi.findViewById(R.id.ToDate);
        TextView fromTime = vi.findViewById(R.id.FromTime);
        TextView toTime = vi.findViewById(R.id.ToTime);
        TextView code = vi.findViewById(R.id.code);
        TextView discountType = vi.findViewById(R.id.DiscountType);
        TextView Id = vi.findViewById(R.id.Id);
        TextView maxAmount = vi.findViewById(R.id.MaxAmount);
        TextView type = vi.findViewById(R.id.Type);
        TextView companyId = vi.findViewById(R.id.CompanyId);
        TextView couponsImagetxt =  vi.findViewById(R.id.CouponsImagetxt);
        ImageView editCoupon = (ImageView) vi.findViewById(R.id.edit_coupon);
        ImageView deleteCoupon = (ImageView) vi.findViewById(R.id.delete_coupon);

        // This new map is replaced at once by the list entry on the next line.
        currentItem = new HashMap<String, String>();

        currentItem = coupons.get(position);

        title.setText(currentItem.get("Title").toString());
        description.setText(currentItem.get("Description").toString());
        discount.setText(currentItem.get("Discount").toString());
        fromDate.setText(currentItem.get("FromDate").toString());
        // The shown end combines ToDate and ToTime with a space: "X" and "Y" display as "X Y".
        toDate.setText(currentItem.get("ToDate").toString() + " "
                + currentItem.get("ToTime"));
        fromTime.setText(currentItem.get("FromTime").toString());
        toTime.setText(currentItem.get("ToTime").toString());
        code.setText(currentItem.get("code").toString());
        discountType.setText(currentItem.get("DiscountType").toString());
        Id.setText(currentItem.get("Id").toString());
        maxAmount.setText(currentItem.get("MaxAmount").toString());
        type.setText(currentItem.get("Type").toString());
        companyId.setText(currentItem.get("CompanyId").toString());
        couponsImagetxt.setText(currentItem.get("Image").toString());
        // An empty Image string hides the picture. Visibility is set in both branches, so a
        // recycled row never keeps the previous coupon's state.
        if(currentItem.get("Image").toString().equalsIgnoreCase("")){
            couponsImage.setVisibility(View.GONE);
        }else{
            couponsImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(currentItem
                    .get("Image").toString()).placeholder(R.drawable.ic_munchem).into(couponsImage);
        }


        // The listener captures this row's own TextViews, so it sends whatever they display at
        // click time.
        editCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddCoupons.class);
                intent.putExtra("UpdateCoupon","UpdateCoupon");
                intent.putExtra("Title", title.getText().toString());
                intent.putExtra("Description", description.getText().toString());
                intent.putExtra("Discount", discount.getText().toString());
                intent.putExtra("FromDate", fromDate.getText().toString());
                // This extra carries the combined date-and-time text from the row, not the bare
                // ToDate value.
                intent.putExtra("ToDate", toDate.getText().toString());
                intent.putExtra("ToTime", toTime.getText().toString());
                intent.putExtra("FromTime", fromTime.getText().toString());
                intent.putExtra("code", code.getText().toString());
                intent.putExtra("DiscountType", discountType.getText().toString());
                intent.putExtra("MaxAmount", maxAmount.getText().toString());
                intent.putExtra("Id", Id.getText().toString());
                intent.putExtra("Type", type.getText().toString());
                intent.putExtra("CompanyId", companyId.getText().toString());
                intent.putExtra("CouponsImagetxt", couponsImagetxt.getText().toString());
                // These extra keys are matched exactly by whoever reads the intent, so their
                // spelling must stay as it is.
                intent.putExtra("RestauranLocaiontId", locationId);
                intent.putExtra("RestaurantText", restaurantText);
                activity.startActivity(intent);

            }
        });

        // The request is built and executed synchronously inside the click handler, on the thread
        // that delivers the click.
        deleteCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The Id is HTML-encoded, so characters such as < or & in it cannot break the
                    // XML body.
                    String myxml="<DeleteCouponRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' " +
                            "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<DeleteAction>DeleteCouponsOffers" +
                            "</DeleteAction><coupons><Id>"+TextUtils.htmlEncode(Id.getText().toString())+"</Id>" +
                            "</coupons></DeleteCouponRequest>";

                    System.out.println("DeleteRequest myxml "+myxml);
                    NetworkSetup.prepare();
                    HttpClient client=new DefaultHttpClient();
                    HttpPost post=new HttpPost(ServiceUrl.of("https://api.example/Services/Couponservice.svc/json/DeleteXml?APIKEY=YOUR_API_KEY"));
                    Log.i("WCFS",post.getMethod()+" "+post.getURI().getPath());
                    StringEntity entity=new StringEntity(myxml,"UTF-8");
                    entity.setContentType("text/xml");

                    post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);
                    Log.i("WCFS",response.getStatusLine().toString());
                    // Success requires this exact status line. "HTTP/1.1 204 No Content", or a 200
                    // with another reason phrase, counts as not deleted.
                    if(response.getStatusLine().toString().equals("HTTP/1.1 200 OK")){
                        Toast.makeText(activity, "Coupon Deleted", Toast.LENGTH_LONG).show();
                        currentItem.remove(Integer.valueOf(position));
                        // position is the one captured when this row was bound.
                        // notifyDataSetChanged then rebinds the rows against the shortened list.
                        coupons.remove(position);
                        notifyDataSetChanged();
                    }
                    else{
                        Toast.makeText(activity, "Event not Deleted", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Any exception, network errors included, is only printed, and no toast is
                    // shown.
                    e.printStackTrace();
                }

            }
        });
        return vi;
    }
}
