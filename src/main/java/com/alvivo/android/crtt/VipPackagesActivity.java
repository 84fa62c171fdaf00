/*
 * Shows a swipeable gallery of VIP package entries loaded from a JSON asset, and can advance it on
 * its own. onCreate turns the VIP extra and the stored language into an asset path, copies its
 * DATA array into galery, and then calls init to bind the pager and the dot indicator.
 * togglePlayPause starts or stops a timer that moves the pager every three seconds. The page
 * listener keeps the autoplay position in step with manual swipes.
 */
package com.alvivo.android.crtt;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.alvivo.android.crtt.Adapters.SlideImageAdapter;
import com.alvivo.android.crtt.Utils.DataUtils;
import com.alvivo.android.crtt.Utils.UserPreferences;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPackagesActivity extends AppCompatActivity {

    private ViewPager mPager;
    private CirclePageIndicator indicator;
    private ArrayList<JSONObject> galery;
    private Timer swipeTimer;
    /**
     * Index of the page the next autoplay tick will show; NUM_PAGES is the point where it wraps
     * back to zero.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;
    private boolean isPlaying;
    private ImageButton playBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_packages);
        getSupportActionBar().hide();

        playBtn = (ImageButton) findViewById(R.id.playBtn);

        UserPreferences prefs = new UserPreferences(VipPackagesActivity.this);
        String vip = getIntent().getStringExtra("VIP");

        // Starts as the raw extra, so a value other than GOLD, SILVER or BRONZE is read directly
        // as the asset path.
        String packagesFileName = vip;

        if (vip.equals("GOLD")) {
            packagesFileName = prefs.isEng() ? "Paquetes/gold_en.json" : "Paquetes/gold_es.json";
        } else if (vip.equals("SILVER")) {
            packagesFileName = prefs.isEng() ? "Paquetes/silver_en.json" : "Paquetes/silver_es.json";
        } else if (vip.equals("BRONZE")) {
            packagesFileName = prefs.isEng() ? "Paquetes/bronze_en.json" : "Paquetes/bronze_es.json";
        }

        galery = new ArrayList<>();
        JSONObject object = DataUtils.getAssetsFile(this, packagesFileName);

        try {
            JSONArray array = object.getJSONArray("DATA");

            for (int i = 0; i < array.length(); i++) {
                galery.add(array.getJSONObject(i));
            }

            // init runs only if the whole DATA array was read; after a JSONException the pager and
            // indicator are left unset.
            init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new SlideImageAdapter(this, galery, false));
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;
        // The dot radius is 5 dp converted to pixels, for example 10 px at a density of 2.0.
        indicator.setRadius(5 * density);
        NUM_PAGES = galery.size();

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Sets the next autoplay target to one past the page shown, which matches the
                // post-increment in the timer's runnable.
                currentPage = position + 1;
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * With three pages and a start at page 0, the ticks show 0, 1 and 2; then currentPage reaches
     * 3, equals NUM_PAGES and wraps to 0. isPlaying flips only after the branch has run.
     */
    public void togglePlayPause(View view) {

        if (isPlaying) {
            this.playBtn.setImageResource(R.drawable.btn_play);
            swipeTimer.cancel();
        } else {
            this.playBtn.setImageResource(R.drawable.btn_pausa);

            // The Handler belongs to the thread running this click handler, so the timer's
            // background thread passes each page change to it instead of moving the pager itself.
            final Handler handler = new Handler();
            final Runnable update = new Runnable() {
                public void run() {
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);
                }
            };

            swipeTimer = new Timer();
            // The first tick comes after 3000 ms and then every 3000 ms, until cancel is called.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, 3000, 3000);
        }

        isPlaying = !isPlaying;
    }

    @Override
    protected void onDestroy() {
        // A timer left running would go on posting to the pager of the closed screen.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }
}
