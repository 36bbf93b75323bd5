package com.alrilix.securoadslite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppHarness {

    private Intent request;

    private SettingsActivity openSettings() {
        startMain();
        main.findViewById(R.id.ibtn_settings).performClick();
        request = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, request).setup().get();
    }

    @Test
    public void saveStoresTheFieldsAndMainReloadsItsThresholds() throws Exception {
        SettingsActivity settings = openSettings();
        loadBeep();
        assertEquals("500", text(settings, R.id.editvdist));
        assertEquals("100", text(settings, R.id.editadist));
        assertEquals("70", text(settings, R.id.prod_speedlimit));
        CheckBox onlyCameras = (CheckBox) settings.findViewById(R.id.checkMCamera);
        assertTrue(onlyCameras.isChecked());

        ((EditText) settings.findViewById(R.id.editvdist)).setText("150");
        onlyCameras.setChecked(false);
        CheckBox speedWarning = (CheckBox) settings.findViewById(R.id.checkSpeed);
        assertTrue(speedWarning.isChecked());
        speedWarning.setChecked(false);
        settings.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertArrayEquals(new String[] {"1", "150", "100", "70", "0", "0"}, db().loadSettings());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(150, main.WARNING_DISTANCE);
        assertFalse(main.ONLY_RADAR_ENABLED);
        // a speed breaker is now found, and 200 m is outside the new warning distance
        db().InsertUserData("Bump Street", LAT + 200.5 * METRE, LON, "B", "1");
        fix(LAT, LON, 50, 0);
        assertEquals("Bump Street", text(main, R.id.txtLocation));
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Welcome"));
        // 120 m: inside the warning distance, outside the alarm distance; over the limit with
        // the speed warning off: no beep
        fix(LAT + 80 * METRE, LON, 90, 0);
        assertEquals("120 m", text(main, R.id.distval));
        assertFalse(beeped());
    }

    @Test
    public void cancelStoresNothing() {
        SettingsActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.editvdist)).setText("150");
        settings.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertEquals("500", db().loadSettings()[1]);
    }

    @Test
    public void valuesThatAreNotNumbersFallBackToTheDefaults() {
        openSettings();
        db().updateSettings("far", "", "fast", 0, 0);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(500, main.WARNING_DISTANCE);
        assertEquals(300, main.ALARAM_DISTANCE);
        assertEquals(70, main.SPEED_LIMIT);
        assertFalse(main.SPEED_WARNING_ENABLED);
    }
}
