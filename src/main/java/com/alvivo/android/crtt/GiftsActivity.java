package com.alvivo.android.crtt;

/**
 * Slideshow of the pillow gifts.
 */
public class GiftsActivity extends GaleriaActivity {

    public GiftsActivity() {
        assetsFile = "regalos.json";
    }
}
