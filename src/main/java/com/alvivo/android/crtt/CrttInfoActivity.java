/*
 * Shows CRTT information as a scrolling column of paragraphs and images. onCreate picks the
 * language from the saved preference, reads the info asset and hands the matching array to
 * JsonContentScrollView, which fills the scroll view; goBack closes the screen.
 */
package com.alvivo.android.crtt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ScrollView;

import com.alvivo.android.crtt.Utils.DataUtils;
import com.alvivo.android.crtt.Utils.ImageCache;
import com.alvivo.android.crtt.Utils.JsonContentScrollView;
import com.alvivo.android.crtt.Utils.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full screen information about CRTT, in the saved language.
 */
public class CrttInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crtt_info);
        getSupportActionBar().hide();

        // The code becomes part of the asset key, so English reads "DATA_EN" and any other setting
        // reads "DATA_ES".
        String idioma = new UserPreferences(this).isEng() ? "EN" : "ES";
        JSONObject info = DataUtils.getAssetsFile(this, "crtt_info.json");
        ScrollView scroller = (ScrollView) findViewById(R.id.scrollView);
        // A missing key, including the empty object DataUtils gives for an unreadable asset, is
        // only printed, and loadContent never runs.
        try {
            new JsonContentScrollView(this, scroller, new ImageCache(this)).loadContent(info.getJSONArray("DATA_" + idioma));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void goBack(View view) {
        finish();
    }
}
