package com.alvivo.android.crtt;

import android.os.Bundle;

/**
 * Slideshow of the Costa Rica gallery. It is the packages slideshow over another asset, since that
 * screen takes any "VIP" value other than a tier as the asset path.
 */
public class GaleriaActivity extends VipPackagesActivity {
    String assetsFile = "galeria.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("VIP", assetsFile);
        super.onCreate(savedInstanceState);
    }
}
