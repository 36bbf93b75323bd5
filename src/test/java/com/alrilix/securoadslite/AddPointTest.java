/*
 * Tests adding a point through the UI. They go from the trap button on the main screen to the type
 * list and then to the placement map, save the point, and check the rows written to the app
 * database and the user database. One test also feeds a fix to show that a saved point is
 * announced.
 */
package com.alrilix.securoadslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddPointTest extends AppHarness {

    /** From the trap button through the type list to the map, at the given place. */
    private AddTrapMap openMap(int typePosition) {
        startMain();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LON);
        // The last known location is set after startMain but before the map opens, so the new
        // marker is placed at LAT, LON.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main.findViewById(R.id.ibtn_trap).performClick();
        // The trap button starts the type list for a result, so that intent is read rather than a
        // plain started activity.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        AddTrapActiivity types = Robolectric.buildActivity(AddTrapActiivity.class, pick).setup().get();
        ListView list = (ListView) types.findViewById(R.id.list);
        assertEquals("Sharp Turn", list.getAdapter().getItem(3));
        // Tapping the row at typePosition sends that position as the type in the placement intent.
        list.performItemClick(null, typePosition, typePosition);
        Intent place = shadowOf(types).getNextStartedActivity();
        return Robolectric.buildActivity(AddTrapMap.class, place).setup().get();
    }

    @Test
    public void aPickedTypeIsSavedAtTheMarkerInBothDatabases() throws Exception {
        AddTrapMap map = openMap(3);
        Marker marker = map.googleMap.getMarkers().get(0);
        assertEquals(LAT, marker.getPosition().latitude, 0);
        assertEquals(LON, marker.getPosition().longitude, 0);
        // The marker can be dragged, so the user can move it before saving.
        assertTrue(marker.isDraggable());

        ((EditText) map.findViewById(R.id.txtDesc)).setText("Hairpin");
        map.findViewById(R.id.btnSaveMap).performClick();
        assertTrue(map.isFinishing());
        // The row reads description|type|USER|geometry. USER is 1 when the box is unticked, and
        // the WKT gives longitude before latitude.
        String saved = "Hairpin|T|1|MULTIPOINT(" + LON + " " + LAT + ")";
        assertEquals(Arrays.asList(saved), rows(db().db, "select DS,TP,USER,AsText(Geometry) from MPTLCM"));
        assertEquals(Arrays.asList(saved), rows(db().userdb, "select DS,TP,USER,AsText(Geometry) from MPTLCM"));
        // The ids match, so the point was written to both databases under the same ID.
        assertEquals(rows(db().db, "select ID from MPTLCM"), rows(db().userdb, "select ID from MPTLCM"));

        // Type T is not a speed camera, so the radar-only setting is turned off. The fix is 100 m
        // south, heading north, so the point is ahead.
        main.ONLY_RADAR_ENABLED = false;
        fix(LAT - 100 * METRE, LON, 40, 0);
        assertEquals("Hairpin", text(main, R.id.txtLocation));
    }

    @Test
    public void aTickedBoxKeepsThePointToTheUserAndNoDescriptionWarns() throws Exception {
        AddTrapMap map = openMap(0);
        ((CheckBox) map.findViewById(R.id.checkBox)).setChecked(true);
        map.findViewById(R.id.btnSaveMap).performClick();
        // An empty description still saves, with a toast. A ticked box stores USER 2 with type R
        // for position 0.
        assertEquals("No description", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("|R|2"), rows(db().userdb, "select DS,TP,USER from MPTLCM"));
    }
}
