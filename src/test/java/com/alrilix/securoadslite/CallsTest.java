/*
 * Tests how phone calls mute the alerts. They change the shadow TelephonyManager's call state, or
 * broadcast an outgoing call, and check PHONE_IN_USE, the speech engine and beeps on later fixes.
 * They do this with CallDetectService running, without it, and after it is destroyed.
 */
package com.alrilix.securoadslite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallsTest extends AppHarness {

    private TelephonyManager phone() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void aCallStopsSpeechAndBeepsUntilTheLineIsIdle() throws Exception {
        startMain();
        loadBeep();
        // The service is created from the intent MainActivity started, so its CallHelper is
        // watching before the call state changes.
        Robolectric.buildService(CallDetectService.class, shadowOf(main).getNextStartedService()).create();
        db().InsertUserData("Camera", LAT + 50.5 * METRE, LON, "R", "1");

        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertTrue(MainActivity.PHONE_IN_USE);
        assertTrue(shadowOf(tts).isStopped());
        fix(LAT, LON, 50, 0);
        // The camera is 50 m ahead, yet no beep plays while the phone is in use.
        assertFalse(beeped());

        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse(MainActivity.PHONE_IN_USE);
        fix(LAT, LON, 50, 0);
        // Once the line is idle, the same fix beeps.
        assertTrue(beeped());

        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550100"));
        // Idling delivers the broadcast before the flag is checked.
        idle();
        assertTrue(MainActivity.PHONE_IN_USE);
    }

    @Test
    public void withoutTheServiceARingingCallStillStopsSpeech() {
        startMain();
        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertTrue(shadowOf(tts).isStopped());
        // Speech still stops without the service, but PHONE_IN_USE stays false.
        assertFalse(MainActivity.PHONE_IN_USE);
    }

    @Test
    public void stoppingTheServiceStopsWatchingCalls() {
        startMain();
        // The service is destroyed straight after creation, so its helper is stopped before the
        // phone rings.
        Robolectric.buildService(CallDetectService.class, shadowOf(main).getNextStartedService()).create().destroy();
        shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(MainActivity.PHONE_IN_USE);
    }
}
