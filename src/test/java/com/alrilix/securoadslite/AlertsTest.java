/*
 * Tests how fixes become alerts. They insert points around LAT, LON and feed fixes with a speed
 * and bearing, then check the nearest text, the distance fields, the spoken sentence, beeps and
 * the search screen. They also check the radar-only filter and the 50-metre rule of skipRecord.
 */
package com.alrilix.securoadslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class AlertsTest extends AppHarness {

    @Test
    public void eachFixShowsTheNearestPointsAheadSpeaksOnceAndBeeps() throws Exception {
        startMain();
        loadBeep();
        // Half-metre offsets keep each distance clear of a rounding edge: 300.5 m shows as "300 m"
        // and 1500.5 m as "1.50 km".
        db().InsertUserData("Camera Road", LAT + 300.5 * METRE, LON, "R", "1");
        db().InsertUserData("Second Camera", LAT + 700.5 * METRE, LON, "R", "1");
        db().InsertUserData("Far Camera", LAT + 1500.5 * METRE, LON, "R", "1");
        // This point is 100 m behind a northbound fix, so it never shows.
        db().InsertUserData("Behind", LAT - 100.5 * METRE, LON, "R", "1");

        fix(LAT, LON, 50, 0);
        assertEquals("Camera Road", text(main, R.id.txtLocation));
        assertEquals("300 m", text(main, R.id.distval));
        assertEquals("700 m", text(main, R.id.distval01));
        assertEquals("1.50 km", text(main, R.id.distval02));
        // Only three points are ahead, so the fourth distance field is left empty.
        assertEquals("", text(main, R.id.distval03));
        // The sentence is matched exactly, including its spacing.
        assertEquals("Speed Camera at Camera Road. It is300meters away", shadowOf(tts).getLastSpokenText());
        // The first announcement is spoken but not beeped.
        assertFalse(beeped());
        // the first fix ends the search screen
        assertEquals(View.INVISIBLE, main.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lblNext).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lblNext4).getVisibility());

        shadowOf(tts).clearLastSpokenText();
        // Ten metres further on, the same nearest camera is not spoken again.
        fix(LAT + 10 * METRE, LON, 50, 0);
        assertNull(shadowOf(tts).getLastSpokenText());

        // With 50 m left, the screen updates and the beep plays.
        fix(LAT + 250 * METRE, LON, 50, 0);
        assertEquals("50 m", text(main, R.id.distval));
        assertTrue(beeped());

        // Back at 300 m, the beep plays at 90 km/h, where the first fix at 50 km/h gave none.
        fix(LAT, LON, 90, 0);
        assertTrue(beeped());
    }

    @Test
    public void goingEastThePointsEastAreAheadAndKilometresShowPast1000() {
        startMain();
        db().InsertUserData("East Camera", LAT, LON + 1200.5 * METRE, "R", "1");
        db().InsertUserData("West Camera", LAT, LON - 300.5 * METRE, "R", "1");
        // Bearing 90 looks east, so the west camera is excluded and 1200.5 m shows as "1.20 km".
        fix(LAT, LON, 50, 90);
        assertEquals("East Camera", text(main, R.id.txtLocation));
        assertEquals("1.20 km", text(main, R.id.distval));
        assertEquals("", text(main, R.id.distval01));
    }

    @Test
    public void onlySpeedCamerasAreFoundWhileThatSettingIsOn() {
        startMain();
        db().InsertUserData("Bend", LAT + 200.5 * METRE, LON, "T", "1");
        fix(LAT, LON, 50, 0);
        // Type T is ignored while ONLY_RADAR_ENABLED is on, so nothing is shown.
        assertEquals("", text(main, R.id.txtLocation));
        main.ONLY_RADAR_ENABLED = false;
        fix(LAT, LON, 50, 0);
        assertEquals("Bend", text(main, R.id.txtLocation));
        assertEquals("Sharp Turn at Bend. It is200meters away", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void skipRecordHoldsForAnotherPlaceWithin50Metres() {
        startMain();
        // A latitude difference of 0.0003 is about 33 m, a different place within 50 m, so this
        // holds. The identical place, about 111 m (0.001), and null do not.
        assertTrue(db().skipRecord("MULTIPOINT(77.59 12.97)", "MULTIPOINT(77.59 12.9703)"));
        assertFalse(db().skipRecord("MULTIPOINT(77.59 12.97)", "MULTIPOINT(77.59 12.97)"));
        assertFalse(db().skipRecord("MULTIPOINT(77.59 12.97)", "MULTIPOINT(77.59 12.971)"));
        assertFalse(db().skipRecord("MULTIPOINT(77.59 12.97)", null));
    }
}
