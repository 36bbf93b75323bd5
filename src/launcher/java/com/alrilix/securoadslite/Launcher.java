/*
 * Runs the whole app headlessly under Robolectric, driven by system properties, and prints what it
 * shows so one run can be compared with another line by line. The order of steps matters: the
 * records server is up before the activity starts, and background work is held in a paused
 * executor until it is run explicitly. The service is built only from the intent the activity
 * started during setup. Text-to-speech initialisation is reported by hand before any fix is fed.
 * Each fix is delivered and the main looper idled before the six screen values and the last spoken
 * text are read.
 */
package com.alrilix.securoadslite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import records.RecordsServer;

/**
 * The start: runs the app under Robolectric, its host here, and plays the host's part. It starts
 * the records server stand-in at the records.server address (with the records of -Drecords, if
 * given), creates MainActivity, starts the service it asks for, offers the US-English voice,
 * then feeds it the GPS fixes of -Dfixes, one "latitude longitude speed-in-km/h bearing" a line,
 * and prints after each what the main screen shows and the last spoken text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // Only the port of the records.server URL is used; a missing or malformed property throws
        // before anything else starts.
        RecordsServer server = new RecordsServer(new URL(System.getProperty("records.server")).getPort());
        if (System.getProperty("records") != null) {
            server.load(Paths.get(System.getProperty("records")));
        }
        // AsyncTask work queues here and runs only at runAll below, so its results arrive at a
        // known point.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Marks US English as available to the shadow engine before MainActivity creates its
        // TextToSpeech instance.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not run started services by itself, so the service is created from the
        // intent MainActivity queued during setup.
        Robolectric.buildService(CallDetectService.class, shadowOf(activity).getNextStartedService()).create();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never calls back on its own, so success is reported to the listener
        // MainActivity registered.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        background.runAll();
        // Idling delivers onto the main thread the results posted by the background tasks just
        // run, before the first spoken text is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("spoken: " + shadowOf(tts).getLastSpokenText());

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("fixes")))) {
            // Fields are split on any whitespace. A line with fewer than four, such as a blank
            // one, is skipped, extra fields are ignored, and a non-numeric field throws and ends
            // the run.
            String[] fix = line.trim().split("\\s+");
            if (fix.length < 4) {
                continue;
            }
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(fix[0]));
            location.setLongitude(Double.parseDouble(fix[1]));
            // Location speed is in metres per second, so 36 km/h is stored as 10.
            location.setSpeed((float) (Double.parseDouble(fix[2]) / 3.6));
            location.setBearing(Float.parseFloat(fix[3]));
            location.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(location);
            // Runs whatever the location listeners posted to the main thread, so the screen is
            // read after it has updated.
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder screen = new StringBuilder("fix " + line.trim() + ":");
            // Printed in this bracketed order: the nearest place's text, then the five distance
            // fields.
            for (int id : new int[] {R.id.txtLocation, R.id.distval, R.id.distval01, R.id.distval02, R.id.distval03, R.id.distval04}) {
                screen.append(" [").append(((TextView) activity.findViewById(id)).getText()).append(']');
            }
            System.out.println(screen + "\n  spoken: " + shadowOf(tts).getLastSpokenText());
        }
        server.stop();
    }
}
