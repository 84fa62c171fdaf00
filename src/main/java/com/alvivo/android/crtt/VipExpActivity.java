/*
 * Builds the VIP menu screen. It sets fonts on the three tier buttons, and when English is not the
 * stored language it switches their labels and the images to Spanish. Taps are routed to other
 * screens. A pop-up menu starts hidden, is shown by openMenu, and is hidden again by any touch on
 * the content area and on every resume, so it is closed when the user comes back from another
 * screen. Each launch adds a VIP extra: TRUE for hotels, transport and contact, and a tier key for
 * the package screens.
 */
package com.alvivo.android.crtt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvivo.android.crtt.Ui.AppFonts;
import com.alvivo.android.crtt.Utils.UserPreferences;

public class VipExpActivity extends AppCompatActivity {

    LinearLayout popMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exp);
        getSupportActionBar().hide();

        Button btnDiamond = (Button) findViewById(R.id.btn_diamond);
        btnDiamond.setTypeface(AppFonts.getRegular(VipExpActivity.this));
        Button btnPlatinum = (Button) findViewById(R.id.btn_platinum);
        btnPlatinum.setTypeface(AppFonts.getRegular(VipExpActivity.this));
        Button btnGold = (Button) findViewById(R.id.btn_gold);
        btnGold.setTypeface(AppFonts.getRegular(VipExpActivity.this));

        ImageView titleImg = (ImageView) findViewById(R.id.titleImg);
        ImageButton hotelsBtn = (ImageButton) findViewById(R.id.hotelsBtn);
        ImageButton transportBtn = (ImageButton) findViewById(R.id.transportBtn);
        ImageButton packagesBtn = (ImageButton) findViewById(R.id.packagesBtn);
        ImageButton contactoBtn = (ImageButton) findViewById(R.id.contactBtn);

        // Only the non-English case replaces texts and images here, so the English look is
        // whatever the layout already defines.
        if (!new UserPreferences(VipExpActivity.this).isEng()) {
            btnDiamond.setText("DIAMANTE");
            btnPlatinum.setText("PLATINO");
            btnGold.setText("ORO");
            titleImg.setImageResource(R.drawable.titulo_vipexp_es);
            hotelsBtn.setImageResource(R.drawable.btn_vip_hoteles);
            transportBtn.setImageResource(R.drawable.btn_vip_transporte);
            packagesBtn.setImageResource(R.drawable.btn_vip_paquetes);
            contactoBtn.setImageResource(R.drawable.btn_vip_contacto);
        }

        popMenu = (LinearLayout) findViewById(R.id.popMenu);
        popMenu.setVisibility(View.GONE);

        View contentLayout = findViewById(R.id.contentLayout);
        // Returning false leaves the touch unconsumed, so the views under the content area still
        // handle it after the menu closes.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popMenu.setVisibility(View.GONE);
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        popMenu.setVisibility(View.GONE);
    }

    public void goBack(View view) {
        finish();
    }
    public void openMenu(View view) {
        popMenu.setVisibility(View.VISIBLE);
    }

    public void openHotels(View view) {
        // The screen is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK
        // is added here and in the other open methods.
        Intent intent = new Intent(getApplicationContext(), HotelsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP", "TRUE");
        startActivity(intent);
    }

    public void openTransport(View view) {
        Intent intent = new Intent(getApplicationContext(), TransportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP", "TRUE");
        startActivity(intent);
    }

    public void openContact(View view) {
        Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP", "TRUE");
        startActivity(intent);
    }

    /**
     * The tier key decides which package asset VipPackagesActivity loads. A key it does not
     * recognise is used as the asset path itself.
     */
    public void openDiamond(View view) {
        Intent intent = new Intent(getApplicationContext(), VipPackagesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP", "GOLD");
        startActivity(intent);
    }

    public void openPlatinum(View view) {
        Intent intent = new Intent(getApplicationContext(), VipPackagesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP", "SILVER");
        startActivity(intent);
    }

    public void openGold(View view) {
        Intent intent = new Intent(getApplicationContext(), VipPackagesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP", "BRONZE");
        startActivity(intent);
    }
}
