/*
 * Shows the coupons menu inside a host activity that supplies the toolbar. onCreate copies the
 * user id and role from AppState into the static fields. onCreateView then titles the toolbar
 * "Coupons" and wires two buttons. One opens AddCoupons in add mode, and the other opens
 * ViewCoupon with the stored role and id.
 */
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

import androidx.fragment.app.Fragment;

import zenriMex.MunchEm.DeliverEm.AddCoupons;
import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.DeliverEm.ViewCoupon;

public class CouponsMenuFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

   /**
    * These are static, so every instance shares the id and role set by the most recent onCreate call.
    */
   public static String  userId,userRole;


    public CouponsMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        // getActivity() is used without a null check, so this only works while the fragment is
        // attached, which holds during onCreate.
        SharedPreferences settings = this.getActivity().getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
        userId = settings.getString("USERID" , "");
        userId=AppState.userId;
        userRole= AppState.newRoleName;
    }
    @Override
    public void onDetach() {
        super.onDetach();

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.deliverem_coupons, container, false);
        // The toolbar is looked up in the host activity, not in rootView. The activity's layout
        // must contain R.id.toolbar with an R.id.Title child, or the next two lines throw a
        // NullPointerException.
        final Toolbar toolbar = this.getActivity().findViewById(R.id.toolbar);
        TextView tvtitle = toolbar.findViewById(R.id.Title);
        tvtitle.setText("Coupons");
        Button addCoupon=rootView.findViewById(R.id.addCoupon);
        addCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent more = new Intent(getActivity(), AddCoupons.class);
                // This button always sends the UpdateCoupon extra as "AddCoupon".
                more.putExtra("UpdateCoupon","AddCoupon");
                startActivity(more);
            }
        });
        Button viewCoupon=rootView.findViewById(R.id.viewCoupon);
        viewCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent more = new Intent(getActivity(), ViewCoupon.class);
                // ViewCoupon receives the role and user id captured in onCreate, not the values at click
                // time.
                more.putExtra("UserNewRoleName",userRole);
                more.putExtra("UserId",userId);
                startActivity(more);
            }
        });
        return rootView;
    }


}
