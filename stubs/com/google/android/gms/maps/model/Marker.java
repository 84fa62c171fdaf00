// Stand-in for Google Maps (play-services-maps), which draws only inside the Google Play services
// app. A plain replacement written for this app: only the members the app calls.
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
