/*
 * Shows the hotels matched by a search one at a time, with a photo slideshow, info, halls,
 * activities, venues and map for the selected hotel. onCreate parses the DATA extra into hotel
 * objects, builds a HotelsScrollView of buttons for them and selects the first through
 * changeSelection, which refreshes the per-hotel controls and the gallery. A navigation drawer
 * holds the same four filters as the search screen: onDrawerViewSetup binds its spinners, and
 * onDrawerSearch reruns HotelsData.search and replaces the list. togglePlayPause drives slideshow
 * autoplay with a Timer whose ticks are posted to the main thread through a Handler.
 */
package com.alvivo.android.crtt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvivo.android.crtt.Adapters.SlideImageAdapter;
import com.alvivo.android.crtt.Data.HotelsData;
import com.alvivo.android.crtt.Ui.AppFonts;
import com.alvivo.android.crtt.Ui.HotelsScrollView;
import com.alvivo.android.crtt.Ui.MapWrapperLayout;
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

public class HotelsResultActivity extends AppCompatActivity implements com.alvivo.android.crtt.Ui.HotelsActivity, NavigationDrawerFragment.NavigationDrawerCallbacks {
    NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * These spinners live in the drawer view and stay null until onDrawerViewSetup binds them.
     */
    Spinner regionSpinner;
    Spinner categorySpinner;
    Spinner locationSpinner;
    Spinner capacitySpinner;
    /**
     * Full hotel catalogue from hotels.json, used to fill the drawer spinners and to run new
     * searches.
     */
    HotelsData hotelsData;

    private ViewPager mPager;
    private CirclePageIndicator indicator;

    private Activity context;
    /**
     * Hotel currently shown; every button handler reads its fields, and changeSelection sets it.
     */
    JSONObject hotel;
    /**
     * Current result list; replaced by each successful drawer search.
     */
    ArrayList<JSONObject> data;
    TextView nombreLabel;

    ImageButton infoBtn;
    ImageButton salonesBtn;
    private ImageButton playBtn;
    Button venuesBtn;
    Button activitiesBtn;
    Button mapBtn;

    ImageCache imageCache;

    boolean isEng;
    boolean isVip;

    /**
     * True while autoplay runs; flipped at the end of every togglePlayPause call.
     */
    private boolean isPlaying;
    private Timer swipeTimer;
    /**
     * Image objects of the selected hotel, rebuilt on each changeSelection and fed to the pager
     * adapter.
     */
    private ArrayList<JSONObject> galery;
    /**
     * Index of the next page autoplay will show, not of the page on screen.
     */
    private int currentPage = 0;
    /**
     * Number of gallery pages; autoplay wraps to page 0 when currentPage reaches it.
     */
    private int NUM_PAGES = 0;
    /**
     * Fallback camera target for showMap when a hotel has no positive latitude.
     */
    private LatLng CR = new LatLng(9.805559, -84.774031);
    HotelsScrollView hotelsScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_result);
        getSupportActionBar().hide();

        mNavigationDrawerFragment =
                (NavigationDrawerFragment)
                        getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // toggleDrawer and onDrawerSearch both go through this fragment, so it is set up before
        // anything else touches it.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        context = this;
        UserPreferences prefs = new UserPreferences(this);
        isEng = prefs.isEng();
        // Same VIP test as the search screen: only the exact string TRUE turns it on.
        isVip = "TRUE".equals(getIntent().getStringExtra("VIP"));

        ImageView titleImg = (ImageView) findViewById(R.id.imgTitulo);
        if (isVip) {
            if (isEng) {
                titleImg.setImageResource(R.drawable.titulo_vip_hotels);
            } else {
                titleImg.setImageResource(R.drawable.titulo_vip_hoteles);
            }
        } else if (isEng) {
            titleImg.setImageResource(R.drawable.titulo_hotels);
        } else {
            titleImg.setImageResource(R.drawable.titulo_hoteles);
        }
        venuesBtn = (Button) findViewById(R.id.venuesBtn);
        activitiesBtn = (Button) findViewById(R.id.activitiesBtn);

        // Spanish images replace the layout's filter and activities button backgrounds; venuesBtn
        // keeps its image in both languages.
        if (!isEng) {
            Button filterBtn = (Button) findViewById(R.id.filterBtn);
            filterBtn.setBackgroundResource(R.drawable.btn_filtrar);
            activitiesBtn.setBackgroundResource(R.drawable.btn_actividades);
        }

        playBtn = (ImageButton) findViewById(R.id.playBtn);
        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        nombreLabel = (TextView) findViewById(R.id.hotelLabel);
        mapBtn = (Button) findViewById(R.id.mapBtn);
        infoBtn = (ImageButton) findViewById(R.id.infoBtn);
        salonesBtn = (ImageButton) findViewById(R.id.salonesBtn);
        imageCache = new ImageCache(this);

        // Matches from the previous screen, as the JSON array string built by HotelsActivity.
        String dataStr = getIntent().getStringExtra("DATA");
        JSONObject assetsFile = DataUtils.getAssetsFile(this, "hotels.json");
        try {
            hotelsData = new HotelsData(assetsFile.getJSONArray("DATA"));
            // The spinners are non-null here only if onDrawerViewSetup ran earlier, when
            // hotelsData was still null; then they are filled now and preset to the last saved
            // search. Otherwise onDrawerViewSetup fills them later itself.
            if (regionSpinner != null) {
                regionSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getRegiones(isEng, isVip)));
                categorySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getCategorias(isEng, isVip)));
                locationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getUbicaciones(isEng, isVip)));
                capacitySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getCapacidades(isEng, isVip)));
                setSpinnerPosition(prefs.getRegion(), regionSpinner, hotelsData.getRegiones(isEng, isVip));
                setSpinnerPosition(prefs.getCategory(), categorySpinner, hotelsData.getCategorias(isEng, isVip));
                setSpinnerPosition(prefs.getLocation(), locationSpinner, hotelsData.getUbicaciones(isEng, isVip));
                setSpinnerPosition(prefs.getCapacity(), capacitySpinner, hotelsData.getCapacidades(isEng, isVip));
            }
            // Any parse failure, or an empty array at getJSONObject(0), lands in the catch below
            // and leaves the screen without a selected hotel.
            JSONArray jsonArray = new JSONArray(dataStr);
            data = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                data.add(j);
            }
            hotelsScrollView = new HotelsScrollView(this, (HorizontalScrollView) findViewById(R.id.horizontalScroll));
            hotelsScrollView.addButtons(jsonArray);
            // Shows the first match straight away so the button handlers have a hotel to read.
            changeSelection(jsonArray.getJSONObject(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the first entry equal to text, e.g. text B in the list A, B, C selects index 1. With
     * no match, or a null text, the spinner keeps its current selection.
     */
    private void setSpinnerPosition(String text, Spinner spinner, ArrayList<String> array) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).equals(text)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Used both by the header button and by onDrawerSearch, which calls it to close the drawer
     * after a search.
     */
    public void toggleDrawer(View v) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.openDrawer();
        } else {
            mNavigationDrawerFragment.closeDrawer();
        }
    }

    @Override
    public void onDrawerSearch(RelativeLayout drawerView) {
        String region = (String) regionSpinner.getSelectedItem();
        String category = (String) categorySpinner.getSelectedItem();
        String location = (String) locationSpinner.getSelectedItem();
        String capacity = (String) capacitySpinner.getSelectedItem();
        // Runs against the full catalogue rather than the current results, so the drawer can widen
        // a search as well as narrow it.
        ArrayList<JSONObject> data = hotelsData.search(region, category, location, capacity, isEng, isVip);
        if (data.isEmpty()) {
            UIUtils.showErrorAlert(this, "ERROR", isEng ? "No hotels matched this search criteria." : "Ningun hotel coincide con ese criterio de busqueda.");
        } else {
            // Persisting here lets the next onCreate preset the drawer spinners to this search.
            new UserPreferences(this).saveHotelSearch(region, category, location, capacity);
            JSONArray dataArray = new JSONArray();
            // The local results shadow the field, hence this.data to replace the stored list.
            this.data = data;
            for (JSONObject j : data) dataArray.put(j);
            try {
                // Buttons are rebuilt for the new results and the first match is selected, as in
                // onCreate.
                hotelsScrollView.addButtons(dataArray);
                changeSelection(dataArray.getJSONObject(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // toggleDrawer closes the drawer here as long as it is open.
            toggleDrawer(null);
        }
    }

    @Override
    public void onDrawerViewSetup(RelativeLayout drawerView) {
        // Reveals the hotel search section of the drawer view, which holds the four filter
        // spinners bound below.
        drawerView.findViewById(R.id.hotelSearchView).setVisibility(View.VISIBLE);
        regionSpinner = (Spinner) drawerView.findViewById(R.id.regionField);
        categorySpinner = (Spinner) drawerView.findViewById(R.id.categoryField);
        locationSpinner = (Spinner) drawerView.findViewById(R.id.locationField);
        capacitySpinner = (Spinner) drawerView.findViewById(R.id.capacityField);
        // hotelsData is still null if the drawer is set up before onCreate loads the catalogue;
        // onCreate then fills the spinners instead.
        if (hotelsData != null) {
            regionSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getRegiones(isEng, isVip)));
            categorySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getCategorias(isEng, isVip)));
            locationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getUbicaciones(isEng, isVip)));
            capacitySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getCapacidades(isEng, isVip)));
        }
        if (!isEng) {
            Button filterBtn = (Button) drawerView.findViewById(R.id.toggleDBtn);
            Button searchBtn = (Button) drawerView.findViewById(R.id.searchHotelBtn);
            filterBtn.setBackgroundResource(R.drawable.btn_filtrar);
            searchBtn.setBackgroundResource(R.drawable.btn_buscar);
        }
    }

    @Override
    public void changeSelection(JSONObject hotel) {
        // The controls below are refreshed from the new hotel in order. A missing key throws and
        // stops the refresh at that point, so the later controls keep what they showed for the
        // previous hotel.
        this.hotel = hotel;
        this.galery = new ArrayList<>();

        JSONObject obj;
        try {
            nombreLabel.setText(this.hotel.getString("Nombre"));
            nombreLabel.setTypeface(AppFonts.getBold(this));
            String str = this.hotel.getString("Salones");
            // An empty Salones string hides the halls button; INVISIBLE keeps its place in the
            // layout.
            salonesBtn.setVisibility(str.isEmpty() ? View.INVISIBLE : View.VISIBLE);

            str = this.hotel.getString("Texto");
            infoBtn.setVisibility(str.isEmpty() ? View.INVISIBLE : View.VISIBLE);

            JSONArray jArray = this.hotel.getJSONArray("Actividades");
            // An empty list dims the button to half opacity and disables it, e.g. zero Actividades
            // entries give alpha 0.5 and no clicks.
            activitiesBtn.setAlpha(jArray.length() == 0 ? 0.5f : 1.0f);
            activitiesBtn.setEnabled(jArray.length() > 0);

            jArray = this.hotel.getJSONArray("Venues");
            venuesBtn.setAlpha(jArray.length() == 0 ? 0.5f : 1.0f);
            venuesBtn.setEnabled(jArray.length() > 0);

            obj = this.hotel.getJSONObject("Mapa");
            str = obj.getString("LAT");
            // Only an empty LAT string dims the map button; showMap still falls back to CR for any
            // non-positive latitude.
            mapBtn.setAlpha(!str.isEmpty() ? 1.0f : 0.5f);
            mapBtn.setEnabled(!str.isEmpty());

            jArray = this.hotel.getJSONArray("Imagenes");
            for (int i = 0; i < jArray.length(); i++) {
                galery.add(jArray.getJSONObject(i));
            }
            // A fresh adapter per hotel replaces the previous gallery in the pager.
            mPager.setAdapter(new SlideImageAdapter(this, galery, true));
            indicator.setViewPager(mPager);
            final float density = getResources().getDisplayMetrics().density;
            // The radius is 5 dp converted to pixels, e.g. 10 px at density 2.0.
            indicator.setRadius(5 * density);
            // Autoplay reads this on its next tick to know where to wrap.
            NUM_PAGES = galery.size();
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // E.g. swiping to page 1 sets currentPage to 2, so the next autoplay tick moves on
                // to page 2.
                @Override
                public void onPageSelected(int position) {
                    // Keeps autoplay continuing after the page the user swiped to.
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

    @Override
    public Activity getActivity() {
        return this;
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * Opens the activities list for the selected hotel, passing its name and its Actividades array
     * as a JSON string. If a read fails, the screen still opens without the extras that were not
     * yet added.
     */
    public void goActivity(View v) {
        Intent n = new Intent(getApplicationContext(), ActivitiesActivity.class);
        n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        n.putExtra("VIP", isVip ? "TRUE" : "FALSE");
        try {
            n.putExtra("HOTEL", hotel.getString("Nombre"));
            n.putExtra("DATA", hotel.getJSONArray("Actividades").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(n);
    }

    /**
     * Same pattern as goActivity, passing the hotel's Venues array instead.
     */
    public void goVenues(View v) {
        Intent venuesIntent = new Intent(getApplicationContext(), VenuesActivity.class);
        venuesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        venuesIntent.putExtra("VIP", isVip ? "TRUE" : "FALSE");
        try {
            venuesIntent.putExtra("HOTEL", hotel.getString("Nombre"));
            venuesIntent.putExtra("DATA", hotel.getJSONArray("Venues").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(venuesIntent);
    }

    public void showMap(View v) {
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_map, null);
        // These stay 0 if Mapa, LAT or LON cannot be read, which the checks below treat as no
        // location.
        double lat = 0, lon = 0;
        try {
            JSONObject mapa = hotel.getJSONObject("Mapa");
            lat = mapa.getDouble("LAT");
            lon = mapa.getDouble("LON");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final LatLng point = new LatLng(lat, lon);
        // Looked up after the dialog view is inflated. The OK and cancel handlers remove the
        // fragment from the fragment manager again.
        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.mapWrapper);
        // The map arrives asynchronously, so the camera, map type and marker are applied in the
        // callback rather than here.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapWrapperLayout.init(googleMap, UIUtils.dpToPx(context, 59));
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                // Latitude must be positive to be used, e.g. a hotel at 10.2 is centred on, while
                // 0 from a failed read falls back to CR; zoom is 7 in both cases.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point.latitude > 0 ? point : CR, 7f));
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                // A marker is placed only for the hotel's own point, never on the fallback centre.
                if (point.latitude > 0) {
                    googleMap.addMarker(new MarkerOptions().position(point));
                }
            }
        });
        // Screen size in pixels, used below to size the dialog window.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.remove(mapFragment);
                        ft.commit();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.remove(mapFragment);
                        ft.commit();
                    }
                })
                .setView(view).create();
        dialog.show();
        // The dialog takes two thirds of each screen dimension, e.g. 1080x1920 gives 720x1280.
        dialog.getWindow().setLayout((int) (width / 1.5), (int) (height / 1.5));
    }

    public void showInfo(View v) {
        String info = "", path = "";
        try {
            // The region picks a folder prefix that is put in front of Texto, e.g. region CARIBE
            // with Texto f gives Caribe/f.
            path = getPath(hotel.getString("Region"));
            info = path + hotel.getString("Texto");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the hotel fields cannot be read, info stays empty and no dialog opens.
        if (info.isEmpty()) return;
        UIUtils.showJsonInfoDialog(this, info, new UserPreferences(this).isEng(), imageCache);
    }

    /**
     * Maps the Spanish region names, accents included, to folder prefixes; any other string
     * returns an empty prefix, so Texto is used as it is.
     */
    private String getPath(String str) {
        if (str.equals("CARIBE"))
            return "Caribe/";
        else if (str.equals("MONTEVERDE"))
            return "Monteverde/";
        else if (str.equals("PACÍFICO CENTRAL"))
            return "Pac_Central/";
        else if (str.equals("PACÍFICO NORTE"))
            return "Pac_Norte/";
        else if (str.equals("PACÍFICO SUR"))
            return "Pac_Sur/";
        else if (str.equals("VALLE CENTRAL"))
            return "Valle_Central/";
        else if (str.equals("ZONA NORTE"))
            return "Zona_Norte/";
        return "";
    }

    public void showSalones(View v) {
        String salones = "";
        try {
            salones = hotel.getString("Salones");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is shown for a hotel with an empty Salones value, or when it cannot be read.
        if (salones.isEmpty()) return;
        UIUtils.showImageDialog(this, salones, imageCache);
    }

    public void goHome(View v) {
        Intent n = new Intent(this, MainActivity.class);
        n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP clears the screens stacked above an existing MainActivity in the task.
        n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(n);
    }

    public void togglePlayPause(View v) {
        // Pausing cancels the timer. A cancelled Timer cannot be scheduled again, so each play
        // creates a new one.
        if (isPlaying) {
            playBtn.setImageResource(R.drawable.btn_play);
            swipeTimer.cancel();
        } else {
            playBtn.setImageResource(R.drawable.btn_pausa);
            // Created on the UI thread by the click, so update runs there even though the timer
            // fires on its own thread.
            final Handler handler = new Handler();
            final Runnable update = new Runnable() {
                public void run() {
                    // Wraps before moving, e.g. with 3 images the sequence from currentPage 0
                    // shows pages 0, 1, 2 and then, once currentPage reaches 3, page 0 again.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);
                }
            };
            swipeTimer = new Timer();
            // The first tick comes 3 seconds after play, then one every 3 seconds.
            swipeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(update);
                }
            }, 3000, 3000);
        }
        // Flipped last so both branches test the state from before this click.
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
