// Stand-in for Google Maps (play-services-maps), which draws only inside the Google Play services
// app. A plain replacement written for this app: only the members the app calls.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
