/*
 * Builds the row of name buttons for a result screen. addButtons creates one button per item in a
 * new horizontal LinearLayout and swaps that row into the scroll view. Each button's listener
 * passes its own item to changeSelection on the hosting HotelsActivity, which also supplies the
 * Activity used as the views' context.
 */
package com.alvivo.android.crtt.Ui;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a horizontal scroll view with one button per item, labelled with its "Nombre". A tap
 * selects that item on the hosting screen.
 */
public class HotelsScrollView {
    private HotelsActivity hotelsActivity;
    private HorizontalScrollView scrollView;

    public HotelsScrollView(HotelsActivity hotelsActivity, HorizontalScrollView scrollView) {
        this.hotelsActivity = hotelsActivity;
        this.scrollView = scrollView;
    }

    /**
     * Replaces the previous row of buttons.
     */
    public void addButtons(JSONArray items) throws JSONException {
        LinearLayout row = new LinearLayout(hotelsActivity.getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < items.length(); i++) {
            // Declared final so the anonymous listener captures this iteration's object, and each
            // button selects the item it was built from.
            final JSONObject item = items.getJSONObject(i);
            Button button = new Button(hotelsActivity.getActivity());
            button.setText(item.getString("Nombre"));
            button.setTypeface(AppFonts.getRegular(hotelsActivity.getActivity()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotelsActivity.changeSelection(item);
                }
            });
            row.addView(button);
        }

        // A scroll view accepts only one direct child, so the old row must go before the new one
        // is added. Because the swap happens after the loop, an item without "Nombre" throws and
        // leaves the old row shown.
        scrollView.removeAllViews();
        scrollView.addView(row);
    }
}
