package com.alvivo.android.crtt.Ui;

import android.app.Activity;

import org.json.JSONObject;

/**
 * A screen that shows one item of a result list at a time. HotelsScrollView calls changeSelection
 * when one of its buttons is tapped.
 */
public interface HotelsActivity {
    void changeSelection(JSONObject item);

    Activity getActivity();
}
