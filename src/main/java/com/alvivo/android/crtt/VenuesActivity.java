/*
 * Shows venues chosen by the launching screen, with details and an image gallery for the one that
 * is selected. onCreate picks a title image from the VIP flag and the language, then matches the
 * DATA extra against the full list in venues.json. It fills the horizontal button row and selects
 * the first entry. changeSelection, part of the HotelsActivity interface this class hands to
 * HotelsScrollView, refreshes the name, icons, info button and gallery. togglePlayPause runs a
 * timer that steps the gallery, and it shares currentPage with the pager listener.
 */
package com.alvivo.android.crtt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivo.android.crtt.Adapters.SlideImageAdapter;
import com.alvivo.android.crtt.Data.VenuesData;
import com.alvivo.android.crtt.Ui.AppFonts;
import com.alvivo.android.crtt.Ui.HotelsScrollView;
import com.alvivo.android.crtt.Utils.DataUtils;
import com.alvivo.android.crtt.Utils.ImageCache;
import com.alvivo.android.crtt.Utils.UIUtils;
import com.alvivo.android.crtt.Utils.UserPreferences;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenuesActivity extends AppCompatActivity implements com.alvivo.android.crtt.Ui.HotelsActivity {

    TextView hotelLabel;
    VenuesData venuesData;
    TextView nombreLabel;
    ImageButton infoBtn;
    ImageButton salonesBtn;
    ImageCache imageCache;
    ImageView icon1;
    ImageView icon2;

    /**
     * Venue records shown in the button row, in the order getByIds returns them.
     */
    ArrayList<JSONObject> data;
    /**
     * Record behind the current selection; showInfo reads its Texto field to find the info asset.
     */
    JSONObject selected;
    boolean isVip;
    boolean isEng;

    //Galeria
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

    HotelsScrollView hotelsScrollView;
    /**
     * Asset holding the full venue list under DATA; textFolder is put before each venue's Texto to
     * form the path of its info asset.
     */
    String assetsFile = "venues.json";
    String textFolder = "Venues/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venues);
        getSupportActionBar().hide();

        isEng = new UserPreferences(VenuesActivity.this).isEng();
        // Calling equals on the literal means a missing extra gives false instead of throwing;
        // only the exact string TRUE selects the VIP titles.
        isVip = "TRUE".equals(getIntent().getStringExtra("VIP"));
        ImageView titleImg = (ImageView) findViewById(R.id.imgTitulo);


        if (isVip) {
          if (isEng) {
              titleImg.setImageResource(R.drawable.titulo_vip_hotels);
          } else {
              titleImg.setImageResource(R.drawable.titulo_vip_hoteles);
          }
        } else {
            if (isEng) {
                titleImg.setImageResource(R.drawable.titulo_hotels);
            } else {
                titleImg.setImageResource(R.drawable.titulo_hoteles);
            }
        }

        playBtn = (ImageButton) findViewById(R.id.playBtn);

        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        hotelLabel = (TextView) findViewById(R.id.hotelLabel);
        nombreLabel = (TextView) findViewById(R.id.nombreLabel);
        infoBtn = (ImageButton) findViewById(R.id.infoBtn);
        salonesBtn = (ImageButton) findViewById(R.id.salonesBtn);
        // The cache is created once per screen and passed to every info dialog that showInfo
        // opens.
        imageCache = new ImageCache(this);
        icon1 = (ImageView) findViewById(R.id.icon1);
        icon2 = (ImageView) findViewById(R.id.icon2);

        String selectedHotel = getIntent().getStringExtra("HOTEL");
        String dataStr = getIntent().getStringExtra("DATA");

        JSONObject assetsJSON = DataUtils.getAssetsFile(this, assetsFile);

        hotelLabel.setText(selectedHotel);
        hotelLabel.setTypeface(AppFonts.getBold(VenuesActivity.this));

        try {//Configura los botones horizontales
            // The asset file holds the full venue list. The DATA extra only names which entries to
            // show, and getByIds turns those into the records that are displayed.
            JSONArray ids = new JSONArray(dataStr);
            data = new ArrayList<>();
            for(int i = 0; i < ids.length(); i++) {
                data.add(ids.getJSONObject(i));
            }

            data = getByIds(assetsJSON.getJSONArray("DATA"), data);

            hotelsScrollView = new HotelsScrollView(this, (HorizontalScrollView) findViewById(R.id.horizontalScroll));

            // The filtered list is copied back into a JSONArray because addButtons and the first
            // selection both take that type.
            JSONArray array = new JSONArray();
            for (JSONObject json : data) {
                array.put(json);
            }

            hotelsScrollView.addButtons(array);

            // Selects the first venue so the screen starts filled in; with no venues,
            // getJSONObject(0) throws and the catch leaves the details empty.
            changeSelection(array.getJSONObject(0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeSelection(JSONObject object) {
        this.selected = object;

        try {
            nombreLabel.setText(object.getString("Nombre"));
            nombreLabel.setTypeface(AppFonts.getBold(VenuesActivity.this));

            // Texto holds an asset name; an empty one makes the info button invisible, while it
            // still keeps its space in the layout.
            infoBtn.setVisibility(object.getString("Texto").isEmpty() ? View.INVISIBLE : View.VISIBLE);

            Resources resources = getResources();

            // The icon fields hold drawable names that are turned into resource ids at runtime.
            // IconDist is always read, but Icon is optional, and an empty value hides the second
            // icon.
            Drawable d1 = resources.getDrawable(resources.getIdentifier(object.getString("IconDist"), "drawable", VenuesActivity.this.getPackageName()));
            icon1.setImageDrawable(d1);
            if (!object.getString("Icon").isEmpty()) {
                Drawable d2 = resources.getDrawable(resources.getIdentifier(object.getString("Icon"), "drawable", VenuesActivity.this.getPackageName()));
                icon2.setImageDrawable(d2);
                icon2.setVisibility(View.VISIBLE);
            } else {
                icon2.setVisibility(View.INVISIBLE);
            }

            //Load all images
            galery = new ArrayList<JSONObject>();
            JSONArray imgJson = object.getJSONArray("Imagenes");

            for (int i = 0; i < imgJson.length(); i++) {
                galery.add(imgJson.getJSONObject(i));
            }

            mPager.setAdapter(new SlideImageAdapter(this, galery, true));
            indicator.setViewPager(mPager);

            final float density = getResources().getDisplayMetrics().density;
            // The dot radius is 5 dp converted to pixels, for example 10 px at a density of 2.0.
            indicator.setRadius(5 * density);
            NUM_PAGES = galery.size();

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Manual swipes move the autoplay position too, so it continues after the page
                    // the user left.
                    currentPage = position + 1;
                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a VenuesData from the full asset list and keeps it in venuesData, then asks it for
     * the records that match the requested entries.
     */
    ArrayList<JSONObject> getByIds(JSONArray datos, ArrayList<JSONObject> ids) {
        venuesData = new VenuesData(datos);
        return venuesData.getByIds(ids);
    }

    public void goBack(View view) {
        finish();
    }

    public void showInfo(View view) {
        String assetName = "";
        try {
            assetName = textFolder + selected.getString("Texto");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This only happens when Texto could not be read, because any read value gets the
        // non-empty folder prefix.
        if (assetName.isEmpty()) {
            return;
        }

        UIUtils.showJsonInfoDialog(this, assetName, new UserPreferences(this).isEng(), imageCache);
    }

    /**
     * CLEAR_TOP returns to a MainActivity already in the task and closes the screens above it,
     * instead of stacking another copy.
     */
    public void goHome(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * With three images and a start at page 0, the ticks show 0, 1 and 2; then currentPage reaches
     * 3, equals NUM_PAGES and wraps to 0. isPlaying is flipped only after the branch, so each call
     * undoes the previous one.
     */
    public void togglePlayPause(View view) {

        if (isPlaying) {
            this.playBtn.setImageResource(R.drawable.btn_play);
            swipeTimer.cancel();
        } else {
            this.playBtn.setImageResource(R.drawable.btn_pausa);

            // The Handler is bound to the thread running this click handler, so the timer's
            // background thread passes each page change to that thread instead of touching the
            // pager itself.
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
            // The first tick comes after 3000 ms and then every 3000 ms, until the timer is
            // cancelled.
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
