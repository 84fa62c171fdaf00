package com.alvivo.android.crtt;

import com.alvivo.android.crtt.Data.ActivitiesData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing the activities of one hotel: the venues screen over the activities data.
 */
public class ActivitiesActivity extends VenuesActivity {

    public ActivitiesActivity() {
        assetsFile = "actividades.json";
        textFolder = "Actividades/";
    }

    @Override
    ArrayList<JSONObject> getByIds(JSONArray datos, ArrayList<JSONObject> ids) {
        return new ActivitiesData(datos).getByIds(ids);
    }
}
