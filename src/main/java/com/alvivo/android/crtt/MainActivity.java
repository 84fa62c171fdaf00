/*
 * Serves as the home screen: it styles two menu buttons, keeps a pop-up menu hidden until openMenu
 * shows it, and starts each section screen in a new task from the click handlers. The button
 * labels are set in onResume rather than onCreate, so returning from the settings screen after a
 * language change shows the new language. Touching the content area hides the pop-up menu without
 * consuming the touch.
 */
package com.alvivo.android.crtt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvivo.android.crtt.Ui.AppFonts;
import com.alvivo.android.crtt.Utils.ImageCache;
import com.alvivo.android.crtt.Utils.UIUtils;
import com.alvivo.android.crtt.Utils.UserPreferences;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept as fields so onResume can relabel the buttons that onCreate found and styled.
     */
    Button miaButton, vipExpButton;
    /**
     * Hidden in onCreate, on every resume and on any touch of the content area; only openMenu
     * makes it visible.
     */
    LinearLayout popMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        miaButton = (Button) findViewById(R.id.btn_mia);
        miaButton.setTypeface(AppFonts.getRegular(this));

        vipExpButton = (Button) findViewById(R.id.btn_vipExp);
        vipExpButton.setTypeface(AppFonts.getRegular(this));

        popMenu = (LinearLayout) findViewById(R.id.popMenu);
        popMenu.setVisibility(View.GONE);

        findViewById(R.id.contentLayout).setOnTouchListener(
                new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popMenu.setVisibility(View.GONE);
                // Returning false leaves the event unconsumed, so the touched content still gets
                // its taps and scrolls after the menu closes.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the menu again so it is not still open when the user comes back from a screen
        // started from it.
        popMenu.setVisibility(View.GONE);

        boolean isEng = new UserPreferences(this).isEng();

        // Spanish labels are literal strings here, while the English labels come from string
        // resources.
        if (!isEng) {
            miaButton.setText("Reuniones & Incentivos");
            vipExpButton.setText("Experiencia VIP");
        } else {
            miaButton.setText(R.string.mia);
            vipExpButton.setText(R.string.vipExp);
        }
    }

    public void openSettings(View view) {
        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openInfo(View view) {
        UserPreferences prefs = new UserPreferences(this);
        ImageCache imageCache = new ImageCache(this);

        // Opens the info dialog for the "cr_info" key in the current language, with a new image
        // cache made on each call.
        UIUtils.showJsonInfoDialog(this, "cr_info", prefs.isEng(), imageCache);
    }

    public void openGaleria(View view) {
        Intent intent = new Intent(getApplicationContext(), GaleriaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openVideo(View view) {
        Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openCRTT(View view) {
        Intent intent = new Intent(getApplicationContext(), CrttInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openVuelos(View view) {
        Intent intent = new Intent(getApplicationContext(), VuelosActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openMenu(View view) {
        popMenu.setVisibility(View.VISIBLE);
    }

    public void openMeetingsIncentives(View view) {
        Intent intent = new Intent(getApplicationContext(), MaiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openVipExp(View view) {
        Intent intent = new Intent(getApplicationContext(), VipExpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
