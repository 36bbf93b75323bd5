/*
 * Stand-in for Google Play services' CameraUpdate, which no registry here serves: the point to
 * centre the map on.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
