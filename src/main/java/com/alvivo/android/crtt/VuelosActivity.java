/*
 * Shows a hybrid map around a fixed point, with two airport markers whose info windows open a
 * banner picture. onCreate swaps the title image when the language is not English and asks for the
 * map asynchronously. All map setup happens in the ready callback, which sets up the wrapper,
 * camera, zoom controls and click listener before addMapPoints adds the markers.
 */
package com.alvivo.android.crtt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvivo.android.crtt.Ui.MapWrapperLayout;
import com.alvivo.android.crtt.Utils.UIUtils;
import com.alvivo.android.crtt.Utils.UserPreferences;

public class VuelosActivity extends AppCompatActivity {

    private GoogleMap map;
    /**
     * Target of the opening camera move, shown at zoom level 7.
     */
    private LatLng CR = new LatLng(9.805559, -84.774031);
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vuelos);
        getSupportActionBar().hide();
        context = this;

        UserPreferences prefs = new UserPreferences(context);
        boolean isEng = prefs.isEng();

        if (!isEng){
            ImageView titulo = (ImageView) findViewById(R.id.titleImg);
            titulo.setImageResource(R.drawable.titulo_aeropuertos);
        }

        MapFragment mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.map);
        final MapWrapperLayout mapWrapper = (MapWrapperLayout) findViewById(R.id.mapWrapper);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // MapWrapperLayout initialization, once the map exists
                mapWrapper.init(map, UIUtils.dpToPx(VuelosActivity.this, 59));
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(CR, 7);
                map.animateCamera(cameraUpdate);
                map.getUiSettings().setZoomControlsEnabled(true);
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Markers are told apart by their snippet: SJO gets its own banner, and
                        // any other snippet, here LIR, gets the second one.
                        int bannerId = marker.getSnippet().equals("SJO") ? R.drawable.aeropuerto_sjo : R.drawable.aeropuerto_lib;
                        UIUtils.showBannerDialog(context, getLayoutInflater(), bannerId);
                    }
                });

                // addMapPoints uses map directly, so it runs only after this callback has stored a
                // non-null map.
                if (map != null) {
                    addMapPoints();
                }
            }
        });
    }

    private void addMapPoints() {
        // Clearing first means that calling this again does not stack duplicate markers.
        map.clear();
        String linkStr;

        // Both markers share this title, chosen by the stored language.
        if (new UserPreferences(this).isEng()) {
            linkStr = "See Airlines";
        } else {
            linkStr = "Ver Aerolineas";
        }

        Bitmap pin = BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("pin_sjo", "drawable", this.getPackageName()));
        // The pin is scaled to half size in each dimension, so a 96 by 128 pin becomes 48 by 64,
        // and the false argument turns off filtering.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(pin, pin.getWidth() / 2, pin.getHeight() / 2, false));

        //SJO
        map.addMarker(new MarkerOptions()
                .position(new LatLng(9.998604, -84.204149))
                .title(linkStr)
                .icon(descriptor)
                .snippet("SJO"));

        Bitmap pin2 = BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("pin_lib", "drawable", this.getPackageName()));
        BitmapDescriptor descriptor2 = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(pin2, pin2.getWidth() / 2, pin2.getHeight() / 2, false));
        //LIBERIA
        map.addMarker(new MarkerOptions()
                .position(new LatLng(10.594630, -85.543486))
                .title(linkStr)
                .icon(descriptor2)
                .snippet("LIR"));
    }

    public void goBack(View view) {
        finish();
    }
}
