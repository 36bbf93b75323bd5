/*
 * Stand-in for Google Play services' Marker, which no registry here serves: a marker made from
 * its options.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    /** The stand-in's own: the icon the marker was given. */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void showInfoWindow() {
    }
}
