/*
 * The calls GPSTracker makes on its parent for each fix: it queries isCameraNearBy and skipRecord,
 * then feeds showData, setNext4 and updateLocation with the answers.
 */
package com.alrilix.securoadslite;

import java.util.ArrayList;

/**
 * What GPSTracker calls on the screen that drives the alerts, for each GPS fix.
 */
public interface MPTLSound {

	public void playSound();

	public void setNext4(String[] type, String[] dist);

	public void showData(String loc, String type, double distance, double speed, boolean skip);

	/**
	 * Takes longitude before latitude, and a heading counted counterclockwise from east.
	 */
	public ArrayList<String[]> isCameraNearBy(double longitude, double latitude, double heading);

	public boolean skipRecord(String geom, String lastLoaction);

	public void updateLocation(String[] loc, String[] type, String[] des);
}
