/*
 * Shows a splash layout for 1.5 seconds, then opens the language picker if UserPreferences reports
 * nothing saved yet, or the home screen otherwise. It finishes itself in both cases so Back does
 * not return to it.
 */
package com.alvivo.android.crtt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.alvivo.android.crtt.Utils.UserPreferences;

public class SplashActivity extends AppCompatActivity {
    /**
     * Holds this activity so the delayed Runnable can pass it to UserPreferences as its Context.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();

        activity = this;

        // A Handler built here posts to the main thread's looper, so the checks and activity
        // starts run on the UI thread after the 1500 ms delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                UserPreferences sp = new UserPreferences(activity);
                if (sp.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), IdiomaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1500);
    }
}
