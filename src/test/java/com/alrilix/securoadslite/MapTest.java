/*
 * Tests the points map. The map button opens nothing before any fix. After a fix, the map screen
 * shows the last found points with per-type colours, replaces them as new fixes arrive, and stops
 * following fixes once destroyed.
 */
package com.alrilix.securoadslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MapTest extends AppHarness {

    @Test
    public void theMapShowsTheLastPointsAndFollowsEachNewSetWhileOpen() {
        startMain();
        main.findViewById(R.id.ibtn_map).performClick();
        // Before any fix there are no points, and the button starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The radar-only setting is turned off so that types B and G count too.
        main.ONLY_RADAR_ENABLED = false;
        db().InsertUserData("Camera", LAT + 200 * METRE, LON, "R", "1");
        db().InsertUserData("Breaker", LAT + 400 * METRE, LON, "B", "1");
        db().InsertUserData("Gutter", LAT + 2000 * METRE, LON, "G", "1");
        fix(LAT, LON, 50, 0);
        main.findViewById(R.id.ibtn_map).performClick();
        ActivityController<MapActivity> screen =
                Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        List<Marker> markers = screen.get().googleMap.getMarkers();
        assertEquals(3, markers.size());
        assertEquals("Camera", markers.get(0).getTitle());
        // Hues differ by type: red for the camera R, orange for the breaker B.
        assertEquals(BitmapDescriptorFactory.HUE_RED, markers.get(0).getIcon().getHue(), 0);
        assertEquals("Breaker", markers.get(1).getTitle());
        assertEquals(BitmapDescriptorFactory.HUE_ORANGE, markers.get(1).getIcon().getHue(), 0);

        fix(LAT + 1000 * METRE, LON, 50, 0);
        // The list read earlier is checked again, and after moving 1000 m north only Gutter is
        // still ahead.
        assertEquals(1, markers.size());
        assertEquals("Gutter", markers.get(0).getTitle());

        screen.destroy();
        // Destroying the screen removes it from the listeners MainActivity notifies.
        assertFalse(MainActivity.updationListerns.contains(screen.get()));
    }
}
