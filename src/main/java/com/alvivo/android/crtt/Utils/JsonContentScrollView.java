/*
 * Turns a JSON array into a vertical column of views and makes that column the scroll view's only
 * child. "Texto" is checked first, so an object with both keys becomes a paragraph, and one with
 * neither key is skipped. Each image view joins the column before UIUtils starts loading its URL
 * through the given ImageCache.
 */
package com.alvivo.android.crtt.Utils;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvivo.android.crtt.Ui.AppFonts;
import com.alvivo.android.crtt.Ui.UrlImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a scroll view with a list of items: {"Texto": ...} becomes a paragraph and {"URL": ...} an
 * image loaded from that address.
 */
public class JsonContentScrollView {
    private Activity activity;
    private ScrollView scrollView;
    private ImageCache imageCache;

    public JsonContentScrollView(Activity activity, ScrollView scrollView, ImageCache imageCache) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.imageCache = imageCache;
    }

    public void loadContent(JSONArray items) throws JSONException {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.has("Texto")) {
                TextView text = new TextView(activity);
                text.setText(item.getString("Texto"));
                text.setTypeface(AppFonts.getRegular(activity));
                content.addView(text);
            } else if (item.has("URL")) {
                UrlImageView image = new UrlImageView(activity);
                // Lets the image keep its aspect ratio inside the column's width.
                image.setAdjustViewBounds(true);
                content.addView(image);
                // The view is already in the column when loading starts, so it is laid out in
                // place while its bitmap is fetched or read from the cache.
                UIUtils.loadImageUrl(imageCache, image, item.getString("URL"));
            }
        }

        // The content is replaced only after every item is built, so a JSONException partway
        // through leaves the previous content shown.
        scrollView.removeAllViews();
        scrollView.addView(content);
    }
}
