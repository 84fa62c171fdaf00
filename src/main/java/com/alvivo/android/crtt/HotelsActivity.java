/*
 * Lets the user pick hotel search filters and then opens the results screen. onCreate loads the
 * bundled hotels.json, builds a HotelsData from its DATA array and fills four spinners with the
 * region, category, location and capacity lists for the current language and VIP mode. search runs
 * HotelsData.search on the four selections. When anything matches, it saves the selections in
 * UserPreferences and hands the matches to HotelsResultActivity as a JSON string extra.
 */
package com.alvivo.android.crtt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alvivo.android.crtt.Data.HotelsData;
import com.alvivo.android.crtt.Utils.DataUtils;
import com.alvivo.android.crtt.Utils.UIUtils;
import com.alvivo.android.crtt.Utils.UserPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelsActivity extends AppCompatActivity {
    Spinner regionSpinner;
    Spinner categorySpinner;
    Spinner locationSpinner;
    Spinner capacitySpinner;
    /**
     * Language flag read from UserPreferences; every list and label on this screen is chosen by
     * it.
     */
    boolean isEng;
    boolean isVip;
    HotelsData hotelsData;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_hotels);
        getSupportActionBar().hide();
        regionSpinner = (Spinner) findViewById(R.id.regionField);
        categorySpinner = (Spinner) findViewById(R.id.categoryField);
        locationSpinner = (Spinner) findViewById(R.id.locationField);
        capacitySpinner = (Spinner) findViewById(R.id.capacityField);
        // VIP mode is on only when the launching intent carries the exact string TRUE under VIP;
        // any other value, or no extra at all, gives the regular listing.
        isVip = "TRUE".equals(getIntent().getStringExtra("VIP"));
        if (isVip) {
            ImageView img = (ImageView) findViewById(R.id.imgTitulo);
            img.setImageResource(R.drawable.titulo_vip_hotels);
        }
        UserPreferences prefs = new UserPreferences(this);
        isEng = prefs.isEng();
        JSONObject data = DataUtils.getAssetsFile(this, "hotels.json");
        try {
            // If hotels.json has no DATA array, the exception is printed, hotelsData stays null
            // and the spinners get no adapters.
            hotelsData = new HotelsData(data.getJSONArray("DATA"));
            regionSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getRegiones(isEng, isVip)));
            categorySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getCategorias(isEng, isVip)));
            locationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getUbicaciones(isEng, isVip)));
            capacitySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hotelsData.getCapacidades(isEng, isVip)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The title picks one of four images from VIP mode and language, e.g. VIP in Spanish gives
        // titulo_vip_hoteles.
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
        // Only Spanish swaps in the filter and search images; in English the layout's own images
        // stay.
        if (!isEng) {
            ImageView filterView = (ImageView) findViewById(R.id.filterImg);
            Button searchBtn = (Button) findViewById(R.id.searchBtn);
            filterView.setImageResource(R.drawable.btn_filtrar);
            searchBtn.setBackgroundResource(R.drawable.btn_buscar);
        }
    }

    public void goBack(View v) {
        finish();
    }

    public void search(View v) {
        String region = (String) regionSpinner.getSelectedItem();
        String category = (String) categorySpinner.getSelectedItem();
        String location = (String) locationSpinner.getSelectedItem();
        String capacity = (String) capacitySpinner.getSelectedItem();
        // Selections are passed as the displayed strings, so they are in the same language as the
        // lists they came from.
        ArrayList<JSONObject> data = hotelsData.search(region, category, location, capacity, isEng, isVip);
        if (data.isEmpty()) {
            UIUtils.showErrorAlert(this, "ERROR", isEng ? "No hotels matched this search criteria." : "Ningun hotel coincide con ese criterio de busqueda.");
        } else {
            // Saved only on a successful search; HotelsResultActivity reads these back to preset
            // its drawer spinners.
            new UserPreferences(this).saveHotelSearch(region, category, location, capacity);
            Intent n = new Intent(getApplicationContext(), HotelsResultActivity.class);
            n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The matches go over as one JSON array string, which HotelsResultActivity parses back
            // into objects and whose first entry it shows first.
            JSONArray dataArray = new JSONArray();
            for (JSONObject j : data) dataArray.put(j);
            // VIP travels as the string TRUE or FALSE because the receiving screen tests it with
            // equals on TRUE.
            n.putExtra("VIP", isVip ? "TRUE" : "FALSE");
            n.putExtra("DATA", dataArray.toString());
            startActivity(n);
        }
    }
}
