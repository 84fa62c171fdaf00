package com.alvivo.android.crtt.Utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class DataUtils {

    /**
     * Reads an asset as a JSON object. A missing or malformed file is logged and gives an empty
     * object, so the caller's lookups fail with a JSONException.
     */
    public static JSONObject getAssetsFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return new JSONObject(text);
        } catch (Exception e) {
            Log.e("DataUtils", "Cannot read " + fileName, e);
            return new JSONObject();
        }
    }
}
