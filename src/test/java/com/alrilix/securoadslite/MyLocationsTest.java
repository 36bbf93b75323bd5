package com.alrilix.securoadslite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyLocationsTest extends AppHarness {

    private ListUserTrapActivity screen;
    private ListView list;

    private void openList() {
        startMain();
        db().InsertUserData("Pothole", LAT, LON, "G", "1");
        db().InsertUserData("Office turn", LAT + 0.01, LON, "M", "2");
        main.findViewById(R.id.ibtn_list).performClick();
        screen = Robolectric.buildActivity(ListUserTrapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = (ListView) screen.findViewById(R.id.list);
        idle();
    }

    /** A finger put down on the row's middle and lifted dx to the side. */
    private void touchRow(int position, float dx) {
        View row = list.getChildAt(position);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    @Test
    public void theListShowsTheUsersPointsAndATapEditsOne() throws Exception {
        openList();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("My Diversion", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Office turn", ((TextView) row.findViewById(R.id.description)).getText().toString());

        touchRow(0, 0);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("MODE", 0));
        AddTrapMap map = Robolectric.buildActivity(AddTrapMap.class, edit).setup().get();
        assertEquals("Pothole", text(map, R.id.txtDesc));
        assertEquals(LAT, map.googleMap.getMarkers().get(0).getPosition().latitude, 0);
        ((EditText) map.findViewById(R.id.txtDesc)).setText("Deep pothole");
        map.findViewById(R.id.btnSaveMap).performClick();
        String updated = "Deep pothole|G|MULTIPOINT(" + LON + " " + LAT + ")";
        assertEquals(Arrays.asList(updated), rows(db().db, "select DS,TP,AsText(Geometry) from MPTLCM where DS like 'Deep%'"));
        assertEquals(Arrays.asList(updated), rows(db().userdb, "select DS,TP,AsText(Geometry) from MPTLCM where DS like 'Deep%'"));
    }

    @Test
    public void aSwipeAsksAndYesDeletesFromTheListAndBothDatabases() throws Exception {
        openList();
        touchRow(0, 200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to remove this location?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, list.getAdapter().getCount());

        touchRow(0, -200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Office turn"), rows(db().db, "select DS from MPTLCM"));
        assertEquals(Arrays.asList("Office turn"), rows(db().userdb, "select DS from MPTLCM"));
    }
}
