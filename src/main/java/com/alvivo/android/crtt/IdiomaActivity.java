/*
 * Language picker screen: each button stores a language code, ENG or ESP, through UserPreferences,
 * starts MainActivity and finishes itself so back navigation does not return here. The other
 * screens ask UserPreferences.isEng() when choosing their lists, messages and images.
 */
package com.alvivo.android.crtt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alvivo.android.crtt.Utils.UserPreferences;

public class IdiomaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_idioma);
        getSupportActionBar().hide();
    }

    public void selectEng(View v) {
        UserPreferences prefs = new UserPreferences(this);
        prefs.setIdioma("ENG");
        Intent n = new Intent(getApplicationContext(), MainActivity.class);
        n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(n);
        finish();
    }

    public void selectEsp(View v) {
        UserPreferences prefs = new UserPreferences(this);
        prefs.setIdioma("ESP");
        Intent n = new Intent(getApplicationContext(), MainActivity.class);
        n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(n);
        finish();
    }
}
