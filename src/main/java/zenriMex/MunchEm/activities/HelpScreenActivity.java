/*
 * Shows a six-page help slideshow before login and advances it automatically. onCreate starts an
 * app-update check and wires the skip and learn-more controls, which both open MunchEmOwnerLogin.
 * It then builds the page-indicator dots and starts a Timer. Every 5000 ms the Timer posts to a
 * main-thread Handler, which moves the ViewPager to the next page. The page-change listener
 * redraws the dots. onResume repeats the update check, and onDestroy cancels the timer.
 */
package zenriMex.MunchEm.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.TaskExecutors;

import app.deliver.handlers.HelpStatusThreeCallback;
import app.deliver.handlers.HelpStatusTwoCallback;

import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;
import zenriMex.MunchEm.DeliverEm.R;

import java.util.Timer;
import java.util.TimerTask;

public class HelpScreenActivity extends AppCompatActivity {

    public AppUpdateManager appUpdateManager;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public HelpPagerAdapter pagerAdapter;
    public Button learnMoreButton;
    public TextView[] dots;
    /**
     * The page layouts in display order. Its length sets the page count for the adapter, the dots
     * and the wrap-around.
     */
    public int[] helpLayouts;
    public TextView skipText;
    public Timer slideTimer;
    /**
     * Index of the next page the timer will show. It is incremented after each move and reset when
     * it reaches helpLayouts.length.
     */
    public int currentPage = 0;

    /**
     * 	View pager adapter for help screens
     */
    public class HelpPagerAdapter extends PagerAdapter {

        public LayoutInflater inflater;

        @Override
        public int getCount() {
            return helpLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == ((View) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh from its layout ID and added to the container. The view
            // itself is the key object that isViewFromObject compares by identity.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(helpLayouts[position], container, false);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    //	 viewpager change listener
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the highlighted dot in step with the page, whether the timer or a swipe moved
            // it.
            updateDots(position);

            if (position == helpLayouts.length - 1) {

            }
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {


        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public static final int initialPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_screen);

        // appUpdateManager is reused in onResume, so onCreate must set it first.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The success callback gets this activity, so it can act on the update info.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new HelpStatusTwoCallback(this));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipText = (TextView) findViewById(R.id.skip_text);
        learnMoreButton = (Button) findViewById(R.id.learn_more);

        skipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences pref = getSharedPreferences("OrderEm_help", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                // Only the skip path records that the first launch is over. The learn-more path
                // opens login without writing the flag.
                editor.putBoolean("IsFirstTimeLaunch", false);
                editor.commit();

                Intent i = new Intent(getApplicationContext(), MunchEmOwnerLogin.class);
                startActivity(i);
                finish();
            }
        });

        learnMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MunchEmOwnerLogin.class);
                startActivity(i);
                finish();

            }
        });

        helpLayouts = new int[]{
                R.layout.help_deliverem_check_in,
                R.layout.help_deliverem_claim_order,
                R.layout.help_deliverem_maps_navigation,
                R.layout.help_deliverem_order_details,
                R.layout.help_deliverem_availability,
                R.layout.help_deliverem_my_earnings};

        // Must run after helpLayouts is assigned, because updateDots sizes the dots from it.
        updateDots(0);

        pagerAdapter = new HelpPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Created on the main thread, so the Runnable posted to it can touch the ViewPager, which
        // the Timer thread cannot.
        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            public void run() {
                // With six pages, currentPage runs 0 to 5. At 6 it resets to 0, so the slideshow
                // loops.
                if (currentPage == helpLayouts.length) {
                    currentPage = initialPage;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        slideTimer = new Timer();
        // The first move comes 500 ms after start and the rest follow every 5000 ms, whatever page
        // the user swiped to.
        slideTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 5000);

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("NetworkConnected", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String connection = prefs.getString("Connection", "");

        if (!TextUtils.isEmpty(connection)) {

            editor.clear();
            editor.apply();
        }

        // This runs after the onCreate assignment, because onResume always follows onCreate.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new HelpStatusThreeCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it stops posting page moves once the activity is destroyed.
        slideTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm...");
        builder.setMessage("Would you like to exit the app?");
        builder.setCancelable(false);
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A home intent is started before the process is killed, so the user lands
                        // on the launcher.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        AlertDialog alertDialog = builder.show();
    }

    /**
     * The parameter shadows the currentPage field, so the dots reflect the page passed in, not the
     * timer's next page. Each call removes all dots and rebuilds one per page.
     */
    public final void updateDots(int currentPage) {

        dots = new TextView[helpLayouts.length];

        System.out.println("currentPage " + currentPage);
        System.out.println("dots.length " + dots.length);

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);

            // The selected dot takes its color from array_dot_active at its own index, so that
            // array needs at least as many entries as there are pages. Every other dot uses the
            // one fixed color.
            dots[i].setTextColor(currentPage == i ? colorsActive[i] : Color.parseColor("#ff0000"));

            dotsLayout.addView(dots[i]);
        }
    }

}
