package com.alrilix.securoadslite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppHarness {

    @Test
    public void firstLaunchCopiesTheDatabasesLoadsTheSettingsAndWelcomes() {
        startMain();
        assertTrue(new File(app.getFilesDir(), "MPTLCM.sqlite").exists());
        assertTrue(new File(app.getFilesDir(), "MPTLCMUSER.sqlite").exists());
        assertArrayEquals(new String[] {"1", "500", "100", "70", "1", "1"}, db().loadSettings());
        assertEquals(500, main.WARNING_DISTANCE);
        assertEquals(100, main.ALARAM_DISTANCE);
        // the ripple circle shows while the GPS is searching
        assertEquals(View.VISIBLE, ((RippleBackground) main.findViewById(R.id.content)).getChildAt(0).getVisibility());
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Welcome to"));
        assertEquals(CallDetectService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void withoutTheUsEnglishVoiceNothingIsSpoken() {
        ShadowTextToSpeech.reset();
        startMain();
        assertEquals(null, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void withTheGpsOffTheStartOffersTheLocationSettings() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        startMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void muteTogglesTheButtonStopsSpeechAndVibratesInstead() throws Exception {
        startMain();
        loadBeep();
        ImageButton mute = (ImageButton) main.findViewById(R.id.ibtn_mute);
        mute.performClick();
        assertEquals(R.drawable.soundmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals("Muted", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(tts).isStopped());
        main.playSound();
        assertFalse(beeped());
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        mute.performClick();
        assertEquals(R.drawable.soundenable, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals("Sound Enabled", ShadowToast.getTextOfLatestToast());
        main.playSound();
        assertTrue(beeped());
    }
}
