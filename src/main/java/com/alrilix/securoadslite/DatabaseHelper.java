/*
 * Stores and queries trap locations in two SpatiaLite databases opened through jsqlite: the main
 * file held in db, and the user file held in userdb, which keeps the user's own entries and the
 * settings table. OpenDatabase must run before the query methods, because each one prepares
 * statements on db or userdb and only loadSettings opens a missing handle itself. User-created
 * points are written to both files under one generated ID, sent out in batches by syncData while
 * their STATUS is 0, and marked sent by updateStatus. Geometries are MULTIPOINT WKT with longitude
 * first and SRID 4326, and nearby-camera lookups run against db and cache their last result.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import jsqlite.Database;
import jsqlite.Stmt;

public class DatabaseHelper implements Serializable {

	/**
	 * Both file names are resolved against basedir when the databases are opened.
	 */
	public static String DB_NAME = "MPTLCM.sqlite";
	public static String USER_DB_NAME = "MPTLCMUSER.sqlite";
	Database db;
	Database userdb;
	/**
	 * Keys of the maps built by getUserTraps; ListUserTrapActivity reads rows back with these same
	 * keys.
	 */
	final static String KEY_ID = "id";
	final static String KEY_TYPE = "TP";
	final static String KEY_DESCRIPTION = "DS";
	final static String KEY_GEOM = "GEOM";
	private static final long serialVersionUID = 1000000L;

	private File basedir;
	/**
	 * Six-element result of the latest isCameraNearBy call, null until the first call.
	 */
	private ArrayList<String[]> lastLocationsData;
	private Activity parent;

	public DatabaseHelper(File basedir) {
		this.basedir = basedir;

	}

	/**
	 * Opens db before userdb; each open prints and swallows its own failure, so callers cannot
	 * tell whether either file opened.
	 */
	public void OpenDatabase() {
		OpenMainDatabase();
		OpenUserDatabase();
	}

	private void OpenMainDatabase() {
		try {
			File spatialDbFile = new File(basedir, DB_NAME);
			db = new Database();
			db.open(spatialDbFile.getAbsolutePath(), 0x6);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void OpenUserDatabase() {
		try {
			File spatialDbFile = new File(basedir, USER_DB_NAME);
			userdb = new Database();
			userdb.open(spatialDbFile.getAbsolutePath(), 0x6);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Seeds db with the user's rows when it has none: if db holds no USER>0 row, copyFromLocal
	 * copies every userdb row across before the count statement is closed.
	 */
	public void localSync() {
		String SQL = "select count(*) from MPTLCM where  USER>0";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.step();
			String ds = stmt01.column_string(0);
			int count = Integer.parseInt(ds);
			if (count == 0) {
				copyFromLocal();
			}
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace() ;
		}

	}

	/**
	 * Copies every userdb row into db through CopyLocalUserData, passing the geometry as the WKT
	 * text AsText produced; a failure stops the copy silently and keeps the rows copied so far.
	 */
	public void copyFromLocal() {

		try {
			String SQL = "Select DS,TP,AsText(Geometry),USER from MPTLCM";
			Stmt stmt = userdb.prepare(SQL);

			while (stmt.step()) {
				String ds = stmt.column_string(0);
				String tp = stmt.column_string(1);
				String geom = stmt.column_string(2);
				String user = stmt.column_string(3);
				CopyLocalUserData(ds, geom, tp, user);
			}
			stmt.close();
		} catch (Exception e) {
		}

	}

	public void syncData() {
		//Perform the sync of the new records created in the local database as well
		boolean download = true;
		// Picks at most 10 userdb rows with USER=1 that are still unsent (STATUS=0); each becomes
		// one UpdateRecord, and download stays true only when none was found.
		String SQL = "select DS,AsText(Geometry),TP,PK_UID from MPTLCM where STATUS=0 and USER=1 limit 10";
		try {
			Stmt stmt = userdb.prepare(SQL);
			while (stmt.step()) {
				String ds = stmt.column_string(0);
				String geom = stmt.column_string(1);
				// Reduces WKT such as "MULTIPOINT(72.5 23.1)" to "72.5 23.1"; the first token is
				// longitude (lx), the second latitude (ly), and UpdateRecord receives latitude
				// before longitude. Only the first point is read.
				geom = geom.replace("MULTIPOINT(", "");
				geom = geom.replace(")", "");

				StringTokenizer st = new StringTokenizer(geom, " ");
				String lx = st.nextToken();
				String ly = st.nextToken();
				String tp = stmt.column_string(2);
				String id = stmt.column_string(3);
				UpdateRecord rec = new UpdateRecord(this, ds, ly, lx, tp, id);
				rec.execute();
				download = false;
			}
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With nothing to upload, one UpdateRecord still runs with an empty description,
		// coordinates "0", type "N" and ID "-1".
		if (download == true) {
			UpdateRecord rec = new UpdateRecord(this, "", "0", "0", "N", "-1");
			rec.execute();
		}
	}

	/**
	 * this method is to populate the 5 nearest cameras
	 * */
	public ArrayList<String[]> isCameraNearBy(double longitude, double latitude, double heading, boolean onlyRadar) {

		// The four corners come from Utils.getNewLocation with 1000 at heading and heading+180 and
		// 100000 at heading+60 and heading+120.
		LatLng point1 = Utils.getNewLocation(new LatLng(latitude, longitude), 1000, heading);

		LatLng point2 = Utils.getNewLocation(new LatLng(latitude, longitude), 100000, heading + 60);

		LatLng point3 = Utils.getNewLocation(new LatLng(latitude, longitude), 100000, heading + 120);

		LatLng point4 = Utils.getNewLocation(new LatLng(latitude, longitude), 1000, heading + 180);

		// Corners go into a WKT polygon as longitude-latitude pairs, and point1 repeats at the end
		// because a WKT ring must close on its first vertex.
		String destbuffer = "";
		destbuffer += " GeomFromText('POLYGON((";
		destbuffer += point1.longitude + " " + point1.latitude + ",";
		destbuffer += point2.longitude + " " + point2.latitude + ",";
		destbuffer += point3.longitude + " " + point3.latitude + ",";
		destbuffer += point4.longitude + " " + point4.latitude + ",";
		destbuffer += point1.longitude + " " + point1.latitude + "))')";

		ArrayList<String[]> fresult = new ArrayList<String[]>();
		String dist = " Distance(Geometry,GeomFromText('POINT(" + longitude + " " + latitude + ")')) ";
		String flter = "";
		// onlyRadar keeps only rows whose TP contains R.
		if (onlyRadar) {
			flter = " and TP like '%R%' ";
		}
		// Rows inside the polygon are ranked by Distance from the position, scaled by 111195, and
		// capped at 5, which is why the arrays below hold 5 geometries and 4 follow-up entries.
		String SQL = "Select DS, TP, " + dist + "*111195 as Distance,AsText(Geometry) as loc from MPTLCM where Within(Geometry," + destbuffer
				+ ")=1 " + flter + " order by Distance limit 5";
		String[] result = null;
		try {
			Stmt stmt01 = db.prepare(SQL);
			String[] geom = new String[5];
			String[] types = new String[5];
			String[] descrs = new String[5];
			// The nearest row becomes [DS, trimmed TP, Distance]; result stays null when no row
			// matched.
			if (stmt01.step()) {
				result = new String[3];
				result[0] = stmt01.column_string(0);
				result[1] = stmt01.column_string(1).trim();
				result[2] = stmt01.column_string(2);
				geom[0] = stmt01.column_string(3);
				types[0] = stmt01.column_string(1);
				descrs[0] = stmt01.column_string(0);

			}
			String[] type = new String[4];
			String[] distance = new String[4];
			int counter = 0;
			// Rows 2 to 5 fill type and distance from index 0 and geom, types and descrs from
			// index 1; slots past the rows found stay null.
			while (stmt01.step()) {
				type[counter] = stmt01.column_string(1).trim();
				distance[counter] = stmt01.column_string(2);
				geom[counter + 1] = stmt01.column_string(3);
				types[counter + 1] = stmt01.column_string(1);
				descrs[counter + 1] = stmt01.column_string(0);
				counter++;

			}
			// Fixed layout read by index: 0 nearest-row summary, 1 trimmed types and 2 distances
			// of the remaining rows, 3 geometries, 4 raw types and 5 descriptions of all rows.
			fresult.add(0, result);
			fresult.add(1, type);
			fresult.add(2, distance);
			fresult.add(3, geom);
			fresult.add(4, types);
			fresult.add(5, descrs);
			stmt01.close();

		} catch (Exception ex) {
			// On failure the main handle is closed and reopened, and the list is returned as built
			// so far, empty if the failure came before the adds.
			ex.printStackTrace();
			closeMainDatabase();
			OpenMainDatabase();
		}
		lastLocationsData = fresult;
		return fresult;
	}

	public ArrayList<String[]> getLastLocationsData() {
		return lastLocationsData;
	}

	public void closeDatabase() {
		closeMainDatabase();
		closeUserDatabase();
	}

	private void closeMainDatabase() {
		if (db != null) {
			try {
				db.close();
			} catch (jsqlite.Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void closeUserDatabase() {
		try {
			if (userdb != null) {
				userdb.close();

			}
		} catch (jsqlite.Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when both WKT strings are non-null, differ textually, and their Distance
	 * scaled by 111195 is under 50; identical strings return false. A scaled distance of 30 gives
	 * true, 80 gives false.
	 */
	public boolean skipRecord(String geom, String lastLocation) {
		boolean result = false;
		if (geom != null && lastLocation != null) {
			if (geom.compareToIgnoreCase(lastLocation) != 0) {
				try {
					String SQL = "";
					SQL += "select Distance(GeomFromText(?),GeomFromText(?)) *111195 ";
					Stmt stmt01 = db.prepare(SQL);
					stmt01.bind(1, lastLocation);
					stmt01.bind(2, geom);
					if (stmt01.step()) {
						String rslt = stmt01.column_string(0);
						// Distance between the points
						if (Double.parseDouble(rslt) < 50) {
							result = true;
						}
					}
					stmt01.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Returns the first six columns of the first settings row in userdb, or null when the table is
	 * empty or the query fails; userdb is opened first if its handle is null.
	 */
	public String[] loadSettings() {

		String SQL = "SELECT * from settings";
		String[] result = null;
		try {
			if (userdb == null) {
				OpenUserDatabase() ;
			}
			Stmt stmt01 = userdb.prepare(SQL);
			if (stmt01.step()) {
				result = new String[6];
				result[0] = stmt01.column_string(0);
				result[1] = stmt01.column_string(1);
				result[2] = stmt01.column_string(2);
				result[3] = stmt01.column_string(3);
				result[4] = stmt01.column_string(4);
				result[5] = stmt01.column_string(5);
			}
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * The UPDATE has no WHERE clause, so every settings row receives the same five values; enMon
	 * and enSpeed are bound as integers, the rest as text.
	 */
	public void updateSettings(String almDist, String warnDist, String overSpeed, int enMon, int enSpeed) {

		String SQL = "Update settings set almdist=?, ";
		SQL += " warndist=?,";
		SQL += " speedlimit=?,";
		SQL += " enmcamera=?,";
		SQL += " enospeed=?";
		Log.i("MPTL ", SQL);
		try {
			Stmt stmt01 = userdb.prepare(SQL);
			stmt01.bind(1, almDist);
			stmt01.bind(2, warnDist);
			stmt01.bind(3, overSpeed);
			stmt01.bind(4, enMon);
			stmt01.bind(5, enSpeed);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only rows with USER=0 in db are removed, so user rows sharing the ID stay.
	 */
	public void deleteOnServerRequest(String ID) {
		String SQL = "delete from MPTLCM where ID=? and USER=0";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.bind(1, ID);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Runs the same delete on db and then userdb, limited to USER 1 or 2; a failure on db does not
	 * stop the userdb delete.
	 */
	public void deleteUserData(String ID) {
		String SQL = "delete from MPTLCM where ID=? and USER in (1,2)";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.bind(1, ID);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			Stmt stmt01 = userdb.prepare(SQL);
			stmt01.bind(1, ID);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * returns the Max Version of the data
	 * */
	public String getMaxVersion() {
		String SQL = "select max(VER) from MPTLCM";
		Log.i("MPTL ", SQL);
		// The default "1" remains only when the query throws.
		String version = "1";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.step();
			version = stmt01.column_string(0);
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return version;
	}

	/**
	 * Inserts location information received from the server
	 * */
	public void InsertDataFromServer(String des, String lat, String longi, String type, String name, String speed, String altitude,
			String dist, String distDesc, String ID, String ver) {
		// WKT puts longitude before latitude, and GeomFromText tags it with SRID 4326.
		String wkt = "MULTIPOINT(" + longi + " " + lat + ")";
		String geom = " GeomFromText(?,4326)";
		String SQL = "Insert into MPTLCM(DS,Geometry,TP,NM,SP,AT,DT,DTS,STATUS,USER,ID,VER) values(";
		SQL += "?,";
		SQL += geom + ",";
		SQL += "?,";
		SQL += "?,";
		SQL += "?,";
		SQL += "?,";
		SQL += "?,";
		SQL += "?,";
		// STATUS '1' and USER '0' are fixed here: deleteOnServerRequest deletes only USER=0 rows,
		// and localSync's USER>0 count ignores these rows.
		SQL += "'1','0',";
		SQL += "?,";
		SQL += "?)";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.bind(1, des);
			stmt01.bind(2, wkt);
			stmt01.bind(3, type);
			stmt01.bind(4, name);
			stmt01.bind(5, speed);
			stmt01.bind(6, altitude);
			stmt01.bind(7, dist);
			stmt01.bind(8, distDesc);
			stmt01.bind(9, ID);
			stmt01.bind(10, ver);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The new ID is max(PK_UID) of db plus max(PK_UID) of userdb plus 1, so 40 and 7 give 48; a
	 * missing or failed value counts as 0.
	 */
	public int generateID() {
		int newID = 0, newID1 = 0;
		String SQL = "Select max(PK_UID) from MPTLCM";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.step();
			String id = stmt01.column_string(0);
			stmt01.close();
			newID = Integer.parseInt(id);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			Stmt stmt01 = userdb.prepare(SQL);
			stmt01.step();
			String id = stmt01.column_string(0);
			if (id != null)
				newID1 = Integer.parseInt(id);
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return newID + newID1 + 1;

	}

	/**
	 * Writes the same row under one generated ID into db and then userdb, with STATUS '0' so
	 * syncData selects it from userdb when user is "1".
	 */
	public void InsertUserData(String des, double lat, double longi, String type, String user) {
		int ID = generateID();
		String wkt = "MULTIPOINT(" + longi + " " + lat + ")";
		String geom = " GeomFromText(?,4326)";
		String SQL = "Insert into MPTLCM(DS,Geometry,TP,STATUS,USER,ID) values(?" + "," + geom + ",?,'0',?"
				+ "," + "?)";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.bind(1, des);
			stmt01.bind(2, wkt);
			stmt01.bind(3, type);
			stmt01.bind(4, user);
			stmt01.bind(5, ID);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			Stmt stmt01 = userdb.prepare(SQL);
			stmt01.bind(1, des);
			stmt01.bind(2, wkt);
			stmt01.bind(3, type);
			stmt01.bind(4, user);
			stmt01.bind(5, ID);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Inserts into db only, with STATUS '0' and no ID column; geometry must already be WKT text.
	 */
	public void CopyLocalUserData(String des, String geometry, String type, String user) {
		String geom = " GeomFromText(?,4326)";
		String SQL = "Insert into MPTLCM(DS,Geometry,TP,STATUS,USER) values(?" + "," + geom + ",?,'0',?"
				+ ")";
		try {
			Stmt stmt01 = db.prepare(SQL);
			stmt01.bind(1, des);
			stmt01.bind(2, geometry);
			stmt01.bind(3, type);
			stmt01.bind(4, user);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads user rows (USER>0) from userdb only, one map per row keyed by the KEY_ constants;
	 * returns an empty or partial list on failure.
	 */
	public ArrayList<HashMap<String, String>> getUserTraps() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

		try {
			String SQL = "select ID,DS,TP,AsText(Geometry) from MPTLCM where USER>0";
			Stmt stmt01 = userdb.prepare(SQL);
			while (stmt01.step()) {
				HashMap<String, String> map = new HashMap<String, String>();
				String id = stmt01.column_string(0);
				String ds = stmt01.column_string(1);
				String tp = stmt01.column_string(2);
				String geom = stmt01.column_string(3);
				map.put(KEY_ID, id);
				map.put(KEY_TYPE, tp);
				map.put(KEY_DESCRIPTION, ds);
				map.put(KEY_GEOM, geom);
				result.add(map);

			}
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Setting STATUS=1 on this userdb row removes it from syncData's STATUS=0 selection.
	 */
	public void updateStatus(String updatedID) {
		String SQL = "UPDATE  MPTLCM SET STATUS=1 WHERE PK_UID=?";
		try {
			Stmt stmt01 = userdb.prepare(SQL);
			stmt01.bind(1, updatedID);
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads db by PK_UID and turns "MULTIPOINT(lon lat)" into LatLng(lat, lon); returns null when
	 * no row matches or parsing fails.
	 */
	public LatLng getLatLongForUID(int UID) {
		String SQL = "SELECT AsText(Geometry) FROM  MPTLCM  WHERE PK_UID='" + UID + "'";

		LatLng result = null;
		try {
			Stmt stmt01 = db.prepare(SQL);
			if (stmt01.step()) {
				String geom = stmt01.column_string(0);
				geom = geom.replace("MULTIPOINT(", "");
				geom = geom.replace(")", "");
				StringTokenizer st = new StringTokenizer(geom, " ");
				String lx = st.nextToken();
				String ly = st.nextToken();
				result = new LatLng(Double.parseDouble(ly), Double.parseDouble(lx));
			}
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Rows are matched by ID, not PK_UID, and userdb is updated before db; the id is bound as text
	 * and each database's failure is handled separately.
	 */
	public void UpdateUserData(String desc, double lat, double longi, int id, String user) {

		String wkt = "MULTIPOINT(" + longi + " " + lat + ")";
		String geom = " GeomFromText(?,4326)";
		String SQL = "UPDATE  MPTLCM SET DS=?,Geometry=" + geom + ",USER=? WHERE ID=?";

		try {
			Stmt stmt01 = userdb.prepare(SQL);
			stmt01.bind(1, desc);
			stmt01.bind(2, wkt);
			stmt01.bind(3, user);
			stmt01.bind(4, String.valueOf(id));
			stmt01.step();
			stmt01.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {

			Stmt stmt01 = db.prepare(SQL);
			stmt01.bind(1, desc);
			stmt01.bind(2, wkt);
			stmt01.bind(3, user);
			stmt01.bind(4, String.valueOf(id));
			stmt01.step();
			stmt01.close();

		} catch (Exception ex2) {
			ex2.printStackTrace();

		}
	}

	/**
	 * Each map's LY and LX become latitude and longitude, DT is stored as the distance, and the
	 * distance description stays empty; rows go into db one at a time.
	 */
	public void updateNewLocatios(ArrayList<HashMap<String, String>> locationList) {
		for (int i = 0; i < locationList.size(); i++) {
			HashMap<String, String> tmp = locationList.get(i);
			String ds = tmp.get("DS");
			String dt = tmp.get("DT");
			String lx = tmp.get("LX");
			String ly = tmp.get("LY");
			String at = tmp.get("AT");
			String sp = tmp.get("SP");
			String tp = tmp.get("TP");
			String nm = tmp.get("NM");
			String ver = tmp.get("VER");
			String id = tmp.get("ID");
			InsertDataFromServer(ds, ly, lx, tp, nm, sp, at, dt, "", id, ver);
		}
	}

}
