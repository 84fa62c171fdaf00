/*
 * Shows the meetings-and-incentives menu and opens each section in a new task from the click
 * handlers. When the saved language is not English, onCreate swaps the title and button images for
 * Spanish ones. The hotels, transport and contact screens get a "VIP" extra of "FALSE", which
 * marks the normal flow. The gifts screen gets no extra.
 */
package com.alvivo.android.crtt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alvivo.android.crtt.Utils.UserPreferences;

public class MaiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai);
        getSupportActionBar().hide();

        // set image buttons for spanish
        ImageView titleImg = (ImageView) findViewById(R.id.titleImg);
        ImageButton hotelsBtn = (ImageButton) findViewById(R.id.hotelsBtn),
                transportBtn = (ImageButton) findViewById(R.id.transportBtn),
                pillowGiftBtn = (ImageButton) findViewById(R.id.pillowGiftBtn),
                contactoBtn = (ImageButton) findViewById(R.id.contactoBtn);

        // The language is read once, at creation, so a change made in settings shows here only
        // when this screen is created again.
        boolean isEng = new UserPreferences(this).isEng();

        // Only the non-English case swaps images; the English case keeps whatever the layout sets.
        if (!isEng) {
            titleImg.setImageResource(R.drawable.titulo_mai_es);
            hotelsBtn.setImageResource(R.drawable.btn_hoteles);
            transportBtn.setImageResource(R.drawable.btn_transporte);
            pillowGiftBtn.setImageResource(R.drawable.btn_regalos);
            contactoBtn.setImageResource(R.drawable.btn_contacto_es);
        }
    }

    public void goBack(View view) {
        finish();
    }

    public void openHotels(View view) {
        Intent intent = new Intent(getApplicationContext(), HotelsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // TransportActivity turns VIP on only for the exact string "TRUE", so "FALSE" selects the
        // non-VIP title and capacity options there.
        intent.putExtra("VIP","FALSE");
        startActivity(intent);
    }

    public void openTransport(View view) {
        Intent intent = new Intent(getApplicationContext(), TransportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP","FALSE");
        startActivity(intent);
    }

    public void openPillowGift(View view) {
        Intent intent = new Intent(getApplicationContext(), GiftsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openContact(View view) {
        Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VIP","FALSE");
        startActivity(intent);
    }
}
