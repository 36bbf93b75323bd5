/*
 * Stand-in for Google Play services' map element, which no registry here serves: the view that
 * the map layouts hold. It draws only a plain placeholder; its GoogleMap keeps the markers.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(200, 230, 200));
    }

    public GoogleMap getMap() {
        return map;
    }
}
