/*
 * Stand-in for Google Play services' GoogleMap, which no registry here serves. It keeps the
 * markers that are added in a list and the point the camera was moved to; nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerDragListener markerDragListener;
    private CameraUpdate camera;

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** The stand-in's own: the markers on the map. */
    public List<Marker> getMarkers() {
        return markers;
    }
}
