/*
 * Shows the transports found by a search: a row of name buttons, a paged image gallery with dot
 * indicator and optional autoplay, and a navigation drawer that can run the search again by
 * capacity. onCreate parses the "DATA" extra and selects its first entry. The drawer fragment
 * calls onDrawerViewSetup and onDrawerSearch, which share transportData, the capacity spinner and
 * the VIP and language flags with onCreate. changeSelection rebuilds the gallery for one transport
 * and resets NUM_PAGES. The autoplay timer and the page listener both move currentPage through
 * those pages.
 */
package com.alvivo.android.crtt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvivo.android.crtt.Adapters.SlideImageAdapter;
import com.alvivo.android.crtt.Data.TransportsData;
import com.alvivo.android.crtt.Ui.AppFonts;
import com.alvivo.android.crtt.Ui.HotelsScrollView;
import com.alvivo.android.crtt.Ui.NavigationDrawerFragment;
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

public class TransportResultActivity extends AppCompatActivity
        implements com.alvivo.android.crtt.Ui.HotelsActivity,
        NavigationDrawerFragment.NavigationDrawerCallbacks {
    HotelsScrollView hotelsScrollView;
    ImageButton playBtn, infoBtn;
    TextView nombreLabel;
    /**
     * Transports now listed; onCreate fills it from the extra and a successful drawer search
     * replaces it.
     */
    ArrayList<JSONObject> data;

    private CirclePageIndicator indicator;
    /**
     * Autoplay state; togglePlayPause flips it after starting or cancelling the timer.
     */
    private boolean isPlaying;
    JSONObject transport;
    private ViewPager mPager;
    /**
     * Index of the next page autoplay will show, not the visible one: the page listener sets it to
     * position + 1 and each timer step increments it after moving.
     */
    private int currentPage = 0;
    /**
     * Page count of the current gallery, set by changeSelection; autoplay wraps currentPage to 0
     * when it equals this.
     */
    private int NUM_PAGES = 0;
    private ArrayList<JSONObject> galery;
    ImageCache imageCache;

    boolean isEng, isVip;

    TransportsData transportData;
    /**
     * Lives in the drawer's view, not this layout; it is null until onDrawerViewSetup assigns it.
     */
    Spinner capacitySpinner;

    private Timer swipeTimer;

    NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_result);
        getSupportActionBar().hide();

        mNavigationDrawerFragment = (NavigationDrawerFragment)getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        UserPreferences prefs = new UserPreferences(this);
        isEng = prefs.isEng();

        // Same rule as the search screen: only the exact string "TRUE" means VIP.
        isVip = "TRUE".equals(getIntent().getStringExtra("VIP"));

        // set title image for VIP and language
        ImageView titleImg = (ImageView) findViewById(R.id.imgTitulo);

        if (isVip) {
            if (isEng)
                titleImg.setImageResource(R.drawable.titulo_vip_transportation);
            else
                titleImg.setImageResource(R.drawable.titulo_vip_transporte);
        }
        else {
            if (isEng)
                titleImg.setImageResource(R.drawable.titulo_transportation);
            else
                titleImg.setImageResource(R.drawable.titulo_transporte);
        }

        if (!isEng) {
            Button toggleBtn = (Button) findViewById(R.id.filterBtn);
            toggleBtn.setBackgroundResource(R.drawable.btn_filtrar);
        }

        playBtn = (ImageButton) findViewById(R.id.playBtn);

        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        nombreLabel = (TextView) findViewById(R.id.hotelLabel);

        infoBtn = (ImageButton) findViewById(R.id.infoBtn);

        imageCache = new ImageCache(this);

        // JSON array string of matching transports, as packed by the search screen.
        String dataStr = getIntent().getStringExtra("DATA");

        // load transports data
        JSONObject assetsFile = DataUtils.getAssetsFile(this, "transportes.json");

        try {
            transportData = new TransportsData(assetsFile.getJSONArray("DATA"));

            // The spinner exists here only if the drawer was set up before this point; otherwise
            // onDrawerViewSetup fills it once transportData is loaded.
            if (capacitySpinner != null) {
                capacitySpinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item,
                        transportData.getCapacidades(isEng, isVip)));

                // Preselects the capacity saved by the last search, so the drawer opens on the
                // same choice.
                setSpinnerPosition(prefs.getTransportCapacity(), capacitySpinner,
                        transportData.getCapacidades(isEng, isVip));
            }

            JSONArray transports = new JSONArray(dataStr);

            this.data = new ArrayList<>();

            for (int i = 0; i < transports.length(); i++) {
                this.data.add(transports.getJSONObject(i));
            }

            // transport name buttons
            hotelsScrollView = new HotelsScrollView(this,
                    (HorizontalScrollView) findViewById(R.id.horizontalScroll));
            hotelsScrollView.addButtons(transports);

            // Index 0 needs a non-empty list; the search screen starts this one only with results,
            // and an empty array would throw a JSONException caught below.
            changeSelection(transports.getJSONObject(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the first option equal to defaultOption. Example: options "1-4", "5-10" with "5-10"
     * saved selects index 1. If nothing matches, including a null default, the spinner keeps its
     * current selection.
     */
    private void setSpinnerPosition(String defaultOption, Spinner spinner,
                                    ArrayList<String> capacities) {
        // set the default selected option
        for (int i = 0; i < capacities.size(); i++) {
            if (capacities.get(i).equals(defaultOption)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Opens the drawer when closed and closes it when open; the view argument is unused, so
     * onDrawerSearch passes null.
     */
    public void toggleDrawer(View view) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.openDrawer();
        } else {
            mNavigationDrawerFragment.closeDrawer();
        }
    }

    @Override
    public void onDrawerSearch(RelativeLayout rootView) {
        String capacity = (String) capacitySpinner.getSelectedItem();

        // Uses the same flags as onCreate, so the results match the options this spinner offers.
        ArrayList<JSONObject> searchResults = transportData.search(capacity, isEng, isVip);

        if (searchResults.isEmpty()) {
            UIUtils.showErrorAlert(this, "ERROR", isEng ? "No transports matched this search criteria."
                    : "Ningun transporte coincide con ese criterio de busqueda.");
        } else {
            // save the search term
            UserPreferences prefs = new UserPreferences(this);
            prefs.saveTransportSearch(capacity);

            // create the transport results array
            JSONArray result = new JSONArray();

            // Replaces the listed transports only when the search found something; an empty result
            // keeps the old list and buttons.
            this.data = searchResults;

            for(JSONObject obj : searchResults) {
                result.put(obj);
            }

            try {
                //  update the scroll view buttons
                hotelsScrollView.addButtons(result);
                changeSelection(result.getJSONObject(0));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Closes the drawer after a successful search; after an empty one it stays open so the
            // user can change the capacity.
            toggleDrawer(null);
        }
    }

    @Override
    public void onDrawerViewSetup(RelativeLayout rootView) {
        LinearLayout transportSearchView = (LinearLayout) rootView.findViewById(R.id.transportSearchView);

        // Shows the transport search panel inside the drawer and takes its spinner for
        // onDrawerSearch and onCreate.
        transportSearchView.setVisibility(View.VISIBLE);

        capacitySpinner = (Spinner) rootView.findViewById(R.id.transportCapacityField);

        // Filled only if onCreate has already loaded the data; otherwise onCreate fills the
        // spinner, since it is no longer null by then.
        if (transportData != null) {
            capacitySpinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item,
                    transportData.getCapacidades(isEng, isVip)));
        }

        if (!isEng) {
            Button toggleBtn = (Button) rootView.findViewById(R.id.toggleDBtn2);
            Button searchBtn = (Button) rootView.findViewById(R.id.searchTransportBtn);

            toggleBtn.setBackgroundResource(R.drawable.btn_filtrar);
            searchBtn.setBackgroundResource(R.drawable.btn_buscar);
        }
    }

    public void changeSelection(JSONObject transport) {
        this.transport = transport;
        // A new list on each call, so images of the previous transport do not carry over.
        galery = new ArrayList<JSONObject>();

        try {
            // load transport data
            nombreLabel.setText(this.transport.getString("Nombre"));
            nombreLabel.setTypeface(AppFonts.getBold(this));

            String texto = this.transport.getString("Texto");

            // show or hide the info button based on the 'Texto' property
            infoBtn.setVisibility(texto.isEmpty() ? View.INVISIBLE : View.VISIBLE);

            // load images
            JSONArray imagenes = this.transport.getJSONArray("Imagenes");

            for(int i=0;i<imagenes.length();i++)
                galery.add(imagenes.getJSONObject(i));

            // A new adapter per selection resets the pager to the new transport's images.
            mPager.setAdapter(new SlideImageAdapter(this, galery, true));
            indicator.setViewPager(mPager);

            final float density = getResources().getDisplayMetrics().density;
            // Converts 5 dp to pixels: at density 2.0 the dot radius is 10 px.
            indicator.setRadius(5 * density);

            // Updated so a running autoplay wraps at the new gallery's size.
            NUM_PAGES = galery.size();

            // Pager listener over indicator
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeps autoplay in step with manual swipes, so it continues after the page the
                    // user is on.
                    currentPage = position + 1;

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {}

                @Override
                public void onPageScrollStateChanged(int pos) {}
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivity() {
        // Lets users of the HotelsActivity interface reach this activity.
        return this;
    }

    public void goBack(View view) {
        finish();
    }

    public void showInfo(View view) {
        String textoKey = "";

        try {
            // The "Texto" value is a key under the "Transportes/" prefix; if reading it throws,
            // textoKey stays empty and the method returns without a dialog.
            textoKey = "Transportes/" + this.transport.getString("Texto");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (textoKey.isEmpty()) return;

        UserPreferences prefs = new UserPreferences(this);

        UIUtils.showJsonInfoDialog(this, textoKey, prefs.isEng(), imageCache);
    }

    public void goHome(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and the screens
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void togglePlayPause(View view) {
        if (isPlaying) {
            playBtn.setImageResource(R.drawable.btn_play);
            // A cancelled Timer cannot be scheduled again, so the play branch always makes a new
            // one.
            swipeTimer.cancel();
        } else {
            playBtn.setImageResource(R.drawable.btn_pausa);

            // Created on the UI thread so page changes run there; the Timer's own thread only
            // posts to it.
            final Handler handler = new Handler();
            final Runnable update = new Runnable() {
                public void run() {
                    // Wraps before moving. With 3 pages and currentPage 0, the timer shows pages
                    // 0, 1 and 2 and leaves currentPage at 3. The next step resets it to 0 and
                    // shows page 0.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);
                }
            };

            swipeTimer = new Timer();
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
