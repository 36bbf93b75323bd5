package com.alrilix.securoadslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

import records.RecordsServer;

public class SyncTest extends AppHarness {

    private static int port() throws Exception {
        return new URL(System.getProperty("records.server")).getPort();
    }

    private RecordsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void record(String type, double latitude, String description) {
        HashMap<String, String> record = new HashMap<String, String>();
        record.put("TP", type);
        record.put("LX", String.valueOf(LON));
        record.put("LY", String.valueOf(latitude));
        record.put("DS", description);
        server.create(record);
    }

    private void sync() {
        background.runAll();
        idle();
    }

    @Test
    public void atStartUnsentOwnPointsArePostedAndMarkedSent() throws Exception {
        server = new RecordsServer(port());
        startMain();
        db().InsertUserData("First", LAT, LON, "R", "1");
        db().InsertUserData("Second", LAT + 0.01, LON, "S", "1");
        db().InsertUserData("Mine only", LAT + 0.02, LON, "T", "2");
        controller.destroy();
        startMain();
        sync();
        assertEquals(Arrays.asList("First|1", "Second|1", "Mine only|0"), rows(db().userdb, "select DS,STATUS from MPTLCM"));
        String posted = server.read(Collections.<String, String>emptyMap());
        assertTrue(posted, posted.contains("\"DS\":\"First\",\"LX\":\"" + LON + "\",\"LY\":\"" + LAT + "\""));
        assertTrue(posted, posted.contains("\"DS\":\"Second\""));
    }

    @Test
    public void aPointStaysUnsentWhenTheServerIsAwayOrRefusesIt() throws Exception {
        startMain();
        db().InsertUserData("First", LAT, LON, "R", "1");
        db().syncData();
        sync();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        refusing.createContext("/", exchange -> {
            byte[] reply = "{\"success\":0}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        refusing.start();
        try {
            db().syncData();
            sync();
        } finally {
            refusing.stop(0);
        }
        assertEquals(Arrays.asList("0"), rows(db().userdb, "select STATUS from MPTLCM"));
    }

    @Test
    public void withNothingToSendNewerRecordsAreStoredAndAlertOn() throws Exception {
        server = new RecordsServer(port());
        record("R", LAT + 300 * METRE, "Server Camera");
        record("B", LAT + 0.02, "Server Bump");
        startMain();
        sync();
        assertEquals("2", db().getMaxVersion());
        record("S", LAT + 0.03, "Newer");
        db().syncData();
        sync();
        assertEquals(Arrays.asList("1|R|Server Camera|0|1", "2|B|Server Bump|0|1", "3|S|Newer|0|1"),
                rows(db().db, "select ID,TP,DS,USER,STATUS from MPTLCM"));
        fix(LAT, LON, 50, 0);
        assertEquals("Server Camera", text(main, R.id.txtLocation));
    }

    @Test
    public void aFreshMainDatabaseGetsTheOwnPointsBackAtTheNextStart() throws Exception {
        startMain();
        db().InsertUserData("Mine", LAT + 300 * METRE, LON, "R", "1");
        controller.destroy();
        main.copyDataBase();
        startMain();
        assertEquals(Arrays.asList("Mine|R|1"), rows(db().db, "select DS,TP,USER from MPTLCM"));
        fix(LAT, LON, 50, 0);
        assertEquals("Mine", text(main, R.id.txtLocation));
    }

    @Test
    public void theCallsNoScreenUsesWorkOnTheShippedDatabases() throws Exception {
        startMain();
        assertNull(db().getMaxVersion());
        assertEquals(1, db().generateID());
        db().InsertUserData("Mine", LAT, LON, "R", "1");
        assertEquals(3, db().generateID());
        LatLng place = db().getLatLongForUID(1);
        assertEquals(LAT, place.latitude, 0);
        assertEquals(LON, place.longitude, 0);
        assertNull(db().getLatLongForUID(99));

        HashMap<String, String> record = new HashMap<String, String>();
        record.put("ID", "1");
        record.put("DS", "From server");
        record.put("LX", "77.6");
        record.put("LY", "12.9");
        record.put("VER", "7");
        db().updateNewLocatios(new ArrayList<HashMap<String, String>>(Arrays.asList(record)));
        assertEquals("7", db().getMaxVersion());
        db().deleteOnServerRequest("1");
        assertEquals(Arrays.asList("Mine"), rows(db().db, "select DS from MPTLCM"));
    }
}
