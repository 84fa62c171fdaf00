/*
 * Lets the user choose a vehicle capacity and search the transports loaded from the bundled
 * transportes.json. The "VIP" extra and the saved language choose the title image and the capacity
 * options, and the same two flags go into TransportsData.search. On a non-empty result the
 * capacity is saved through saveTransportSearch. The matches are then sent to
 * TransportResultActivity as a JSON array string, together with the VIP flag.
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

import com.alvivo.android.crtt.Data.TransportsData;
import com.alvivo.android.crtt.Utils.DataUtils;
import com.alvivo.android.crtt.Utils.UIUtils;
import com.alvivo.android.crtt.Utils.UserPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransportActivity extends AppCompatActivity {
    Spinner capacitySpinner;
    TransportsData transportData;
    /**
     * Both flags are fixed in onCreate and reused by search, so the query matches the options the
     * spinner was filled with.
     */
    boolean isEng, isVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport);
        getSupportActionBar().hide();

        capacitySpinner = (Spinner) findViewById(R.id.capacityField);

        UserPreferences prefs = new UserPreferences(this);
        isEng = prefs.isEng();

        // Only the exact string "TRUE" turns VIP on; a missing extra gives null, and calling
        // equals on the constant keeps null from throwing.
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
            ImageView filterImg = (ImageView) findViewById(R.id.filterImg);
            Button searchBtn = (Button) findViewById(R.id.searchBtn);
            filterImg.setImageResource(R.drawable.btn_filtrar);
            searchBtn.setBackgroundResource(R.drawable.btn_buscar);
        }

        JSONObject data = DataUtils.getAssetsFile(this, "transportes.json");

        // If "DATA" is missing or not an array, the exception is printed, transportData stays null
        // and the spinner gets no adapter.
        try {
            transportData = new TransportsData(data.getJSONArray("DATA"));

            capacitySpinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item,
                    transportData.getCapacidades(isEng, isVip)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goBack(View view) {
        finish();
    }

    public void search(View view) {
        // The spinner items are the strings returned by getCapacidades, so the cast to String
        // holds.
        String capacity = (String) capacitySpinner.getSelectedItem();

        ArrayList<JSONObject> searchResults = transportData.search(capacity, isEng, isVip);

        // An empty result shows an alert in the current language and stays on this screen.
        if (searchResults.isEmpty()) {
            UIUtils.showErrorAlert(this, "ERROR", isEng ? "No transports matched this search criteria."
                    : "Ningun transporte coincide con ese criterio de busqueda.");
        } else {
            // save the search term
            UserPreferences prefs = new UserPreferences(this);
            prefs.saveTransportSearch(capacity);

            Intent intent = new Intent(getApplicationContext(), TransportResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // create the transport results array
            JSONArray result = new JSONArray();
            // The matches are packed into a JSONArray so they can travel as one string extra; the
            // result screen parses the string back into objects.
            for(JSONObject transport : searchResults)
                result.put(transport);

            // Forwarded so the result screen picks the same title and capacity list.
            intent.putExtra("VIP", isVip ? "TRUE" : "FALSE");
            intent.putExtra("DATA", result.toString());

            startActivity(intent);
        }
    }
}
