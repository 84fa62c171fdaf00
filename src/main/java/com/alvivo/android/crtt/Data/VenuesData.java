/*
 * Indexes venue records by "Id" and resolves a list of {Id, Icon} references to those records,
 * sorted by "Nombre". Each matched record is the stored object itself, given an "IconDist" value
 * from its reference, so the latest call's value is the one kept. A later record with the same Id
 * replaces the earlier one.
 */
package com.alvivo.android.crtt.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenuesData {
    private HashMap<String, JSONObject> porId = new HashMap<>();

    public VenuesData(JSONArray datos) {
        try {
            for (int i = 0; i < datos.length(); i++) {
                JSONObject row = datos.getJSONObject(i);
                porId.put(row.getString("Id"), row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<JSONObject> getByIds(ArrayList<JSONObject> ids) {
        ArrayList<JSONObject> seleccion = new ArrayList<>();

        for (JSONObject o : ids) {
            try {
                JSONObject temp = porId.get(o.getString("Id"));
                if (temp != null) {
                    temp.put("IconDist", o.getString("Icon"));
                    seleccion.add(temp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //ordena alfabeticamente
        Collections.sort(seleccion, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                String s1 = new String();
                String s2 = new String();
                // Each name is read in its own try block. A record without "Nombre" compares as an
                // empty string and sorts ahead of named ones, while the other record keeps its
                // name.
                try {
                    s1 = (String) o1.get("Nombre");
                } catch (JSONException e) {
                }
                try {
                    s2 = (String) o2.get("Nombre");
                } catch (JSONException e) {
                }

                return s1.compareTo(s2);
            }
        });

        return seleccion;
    }
}
