// Stand-in for Google Maps (play-services-maps), which draws only inside the Google Play services
// app. A plain replacement written for this app: only the members the app calls.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Keeps the map's settings and markers. Each marker is a button in the map's view that stands for
 * its info window, showing its title (or, without one, its position) and snippet: a tap on it goes
 * to the info-window listener.
 */
public class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final LinearLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private OnInfoWindowClickListener infoWindowClickListener;
    private int mapType;
    private CameraUpdate camera;

    GoogleMap(LinearLayout view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        Button button = new Button(view.getContext());
        LatLng position = options.getPosition();
        String text = options.getTitle() != null ? options.getTitle() : position.latitude + ", " + position.longitude;
        button.setText(marker.getSnippet() != null ? text + "\n" + marker.getSnippet() : text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        view.addView(button);
        return marker;
    }

    public void clear() {
        view.removeAllViews();
    }
}
