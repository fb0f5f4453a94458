package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.AppState;

import b.k.a.d_2;

import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.ViewCoupon;

/**
 * Coupon screen with two buttons, one to add a coupon and one to view coupons for the current
 * user.
 */
public class CouponsFragment extends d_2 {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

   /**
    * These are static, so every instance shares the id and role set by the most recent K call.
    */
   public static String  userId,userRole;


    public CouponsFragment() {
        // Required empty public constructor
    }

    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);
        if (g != null) {
            // The argument values are read and then thrown away.
            g.getString(ARG_PARAM1);
            g.getString(ARG_PARAM2);
        }
        SharedPreferences settings = this.i().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
        userId = settings.getString("USERID" , "");
        // The id from the "OwnerLogin" preferences is overwritten at once, so AppState.userId is
        // the value actually used.
        userId=AppState.userId;
        userRole= AppState.userRole;
    }
    @Override
    public void Q() {
        F = true;

    }
    @Override
    public void H(Context context) {
        super.H(context);
    }

    @Override
    public View N(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.deliverem_coupons, container, false);
        // The title is set on the hosting activity's toolbar, which must contain a view with the
        // Title id.
        final Toolbar toolbar = this.i().findViewById(R.id.toolbar);
        TextView tvtitle = toolbar.findViewById(R.id.Title);
        tvtitle.setText("Coupons");
        Button addCoupon=rootView.findViewById(R.id.addCoupon);
        addCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent more = new Intent(i(), AddCoupons.class);
                more.putExtra("UpdateCoupon","AddCoupon");
                r0(more);
            }
        });
        Button viewCoupon=rootView.findViewById(R.id.viewCoupon);
        viewCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent more = new Intent(i(), ViewCoupon.class);
                // ViewCoupon receives the role and user id captured in K, not the values at click
                // time.
                more.putExtra("UserNewRoleName",userRole);
                more.putExtra("UserId",userId);
                r0(more);
            }
        });
        return rootView;
    }


}
