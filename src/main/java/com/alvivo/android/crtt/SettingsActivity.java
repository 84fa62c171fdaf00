/*
 * Lets the user pick the app language and, once offline mode has been saved as on, toggle it off
 * and on again. Each choice is written straight to UserPreferences. Only this screen's label
 * changes at once; other screens see the new language when they read the preferences again.
 */
package com.alvivo.android.crtt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvivo.android.crtt.Ui.AppFonts;
import com.alvivo.android.crtt.Utils.UserPreferences;

public class SettingsActivity extends AppCompatActivity {
    TextView label;
    /**
     * Mirrors the saved offline flag; toggleOfflineMode flips it after each save so the next tap
     * writes the opposite value.
     */
    boolean isOffline = false;
    ImageButton offlineBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().hide();

        label = (TextView) findViewById(R.id.label1);
        label.setTypeface(AppFonts.getBold(this));

        offlineBtn = (ImageButton) findViewById(R.id.offlineBtn);
        // The toggle is reachable only if offline mode was saved as on when this screen was
        // created; after that it stays visible while switching both ways.
        offlineBtn.setVisibility(View.GONE);

        UserPreferences prefs = new UserPreferences(this);

        isOffline = prefs.isOffline();

        if (isOffline) {
            offlineBtn.setVisibility(View.VISIBLE);
            offlineBtn.setImageResource(R.drawable.offline_activ);
        }

        boolean isEng = prefs.isEng();

        if (!isEng)
            label.setText("Idioma");
    }

    public void goBack(View view) {
        finish();
    }

    public void selectEng(View view) {
        UserPreferences sp = new UserPreferences(this);
        // Saves the "ENG" code; the label is relabeled by hand because the layout is not reloaded.
        sp.setIdioma("ENG");
        label.setText("Language");
    }

    public void selectEsp(View view) {
        UserPreferences sp = new UserPreferences(this);
        sp.setIdioma("ESP");
        label.setText("Idioma");
    }

    public void toggleOfflineMode(View view) {
        UserPreferences prefs = new UserPreferences(this);

        if (isOffline) {
            prefs.saveIsOffline(false);
            offlineBtn.setImageResource(R.drawable.offline_desactiv);
        } else {
            prefs.saveIsOffline(true);
            offlineBtn.setImageResource(R.drawable.offline_activ);
        }

        // Flipped after saving, so the field and the stored value stay equal.
        isOffline = !isOffline;
    }
}
