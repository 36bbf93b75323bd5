/*
 * Stand-in for Google Play services' BitmapDescriptor, which no registry here serves: a marker
 * icon, here only the hue of the default marker.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** The stand-in's own: the marker's hue. */
    public float getHue() {
        return hue;
    }
}
