/*
 * Base for the tests. It resets static state before each test and starts MainActivity the way its
 * host would, forcing text-to-speech initialisation to succeed. Its helpers feed GPS fixes through
 * the shadow LocationManager, read the private SoundPool and dump query rows from either database.
 * Background AsyncTask work goes to a paused executor, which runs only when a test asks it to.
 */
package com.alrilix.securoadslite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jsqlite.Database;
import jsqlite.Stmt;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Starts the app as its host does, feeds it GPS fixes and reads its databases. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /** Degrees of latitude in one metre, as DatabaseHelper measures distances. */
    static final double METRE = 1 / 111195.0;
    /**
     * Every test places its points around this fix.
     */
    static final double LAT = 12.97;
    static final double LON = 77.59;

    final Context app = RuntimeEnvironment.getApplication();
    final PausedExecutorService background = new PausedExecutorService();
    ActivityController<MainActivity> controller;
    MainActivity main;
    TextToSpeech tts;

    @Before
    public void resetApp() throws Exception {
        // Utils keeps its helper, and MainActivity its flags, from one test to the next.
        Field helper = Utils.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        // Setting the static field to null drops the helper left over from the previous test.
        helper.set(null, null);
        MainActivity.PHONE_IN_USE = false;
        // Drops the screens registered by earlier tests, so later fixes do not reach destroyed
        // activities.
        MainActivity.updationListerns.clear();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never calls back by itself, so success is reported to MainActivity's
        // listener here.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return main;
    }

    DatabaseHelper db() {
        // A null context is passed, and the tests call this only after startMain.
        return Utils.getDBHelper(null);
    }

    SoundPool soundPool() throws Exception {
        Field field = MainActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        // The SoundPool is a private field of MainActivity, so it is read by reflection.
        return (SoundPool) field.get(main);
    }

    void loadBeep() throws Exception {
        // Marks the beep as loaded, as a device would report after loading it.
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.beep01, true);
    }

    boolean beeped() throws Exception {
        boolean played = shadowOf(soundPool()).wasResourcePlayed(R.raw.beep01);
        // Clearing after the read means each call reports only plays since the previous call.
        shadowOf(soundPool()).clearPlayed();
        return played;
    }

    void fix(double latitude, double longitude, double kmh, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Speed is stored in metres per second: 50 km/h is about 13.9.
        location.setSpeed((float) (kmh / 3.6));
        location.setBearing(bearing);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Listeners may post to the main thread, so the looper is idled before a test reads the
        // screen.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row of the query, its columns joined by '|'. */
    static List<String> rows(Database database, String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        Stmt stmt = database.prepare(sql);
        while (stmt.step()) {
            StringBuilder row = new StringBuilder();
            // The column count comes from splitting the whole SQL on commas, so "select DS,TP,USER
            // from MPTLCM" gives three.
            for (int column = 0; column < sql.split(",").length; column++) {
                row.append(column == 0 ? "" : "|").append(stmt.column_string(column));
            }
            rows.add(row.toString());
        }
        stmt.close();
        return rows;
    }
}
