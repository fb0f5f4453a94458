/*
 * Shows the help screen: it sets the activity toolbar title to "Help" and wires six buttons that
 * each open DeliverEmPolicies with a different section name. Every button goes through one shared
 * click guard. A tap is accepted only when at least 2 seconds have passed since the last accepted
 * tap on any of them, which keeps quick repeated taps from starting the policies screen more than
 * once.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;

import zenriMex.MunchEm.DeliverEm.DeliverEmPolicies;
import zenriMex.MunchEm.DeliverEm.R;

public class HelpFragment extends Fragment {

    /**
     * Bundle keys read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // time of the last accepted click, used to ignore repeated taps within 2 seconds
    public long lastClickTime = 0;


    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as when the empty constructor is used without setArguments, nothing
        // is read.
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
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
        View rootView = inflater.inflate(R.layout.deliverem_help, container, false);
        // The toolbar is looked up in the host activity, not in this fragment's layout, so the
        // activity must already contain R.id.toolbar with a child R.id.Title or this throws a
        // NullPointerException.
        final Toolbar toolbar = this.getActivity().findViewById(R.id.toolbar);
        TextView tvtitle = toolbar.findViewById(R.id.Title);
        tvtitle.setText("Help");
       Button faqs= rootView.findViewById(R.id.faqs);
       faqs.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // elapsedRealtime counts from boot and ignores wall-clock changes. With
               // lastClickTime at 0 the first tap passes once the device has been up 2 seconds. A
               // tap at 10500 ms after one accepted at 9000 ms differs by 1500 and is dropped,
               // while one at 11200 ms is accepted.
               long elapsedRealtime = SystemClock.elapsedRealtime();
               if (elapsedRealtime - lastClickTime < 2000) return;
               lastClickTime = SystemClock.elapsedRealtime();
               Intent more = new Intent(getActivity(), DeliverEmPolicies.class);
               // The extra's key is "DeliverEmPolicies", and its value names the section to show;
               // each button below differs only in that value.
               more.putExtra("DeliverEmPolicies","FAQS");
               startActivity(more);
           }
       });
        // Uses the same lastClickTime as the other buttons, so a tap here within 2 seconds of an
        // accepted tap on FAQs is ignored too.
        Button howitwork= rootView.findViewById(R.id.howitworks);
        howitwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime < 2000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                Intent more = new Intent(getActivity(), DeliverEmPolicies.class);
                more.putExtra("DeliverEmPolicies","HowitWorks");
                startActivity(more);
            }
        });
        Button availability= rootView.findViewById(R.id.availability);
        availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime < 2000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                Intent more = new Intent(getActivity(), DeliverEmPolicies.class);
                more.putExtra("DeliverEmPolicies","Availability");
                startActivity(more);
            }
        });
        Button checkin= rootView.findViewById(R.id.checkin);
        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime < 2000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                Intent more = new Intent(getActivity(), DeliverEmPolicies.class);
                more.putExtra("DeliverEmPolicies","Checkin");
                startActivity(more);
            }
        });
        Button myzones= rootView.findViewById(R.id.myzones);
        myzones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime < 2000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                Intent more = new Intent(getActivity(), DeliverEmPolicies.class);
                more.putExtra("DeliverEmPolicies","Myzones");
                startActivity(more);
            }
        });
        // Last of the six buttons; it follows the same guard and opens the "Tips" section.
        Button tips= rootView.findViewById(R.id.tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime < 2000) return;
                lastClickTime = SystemClock.elapsedRealtime();
                Intent more = new Intent(getActivity(), DeliverEmPolicies.class);
                more.putExtra("DeliverEmPolicies","Tips");
                startActivity(more);
            }
        });

        // The listeners capture this fragment, so lastClickTime lasts as long as the fragment
        // instance and starts again at 0 in a new instance.
        return rootView;
    }


}
