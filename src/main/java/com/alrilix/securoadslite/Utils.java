/*
 * Static helpers shared across the app: a lazily created database helper, a stream copy, lookups
 * that translate one-letter type codes into numbers, display names and list positions, and a
 * flat-earth offset of a map coordinate by distance and bearing.
 */
package com.alrilix.securoadslite;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Created on the first getDBHelper call and reused after that.
     */
    private static DatabaseHelper dbHelper = null;
    
    /**
     * The dbDir of the first call wins; later calls return the same instance whatever directory
     * they pass.
     */
    public static DatabaseHelper getDBHelper(File dbDir) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(dbDir);
        }
        return dbHelper;
    }
    
    /**
     * Copies in 1024-byte chunks until end of stream. A read or write failure is thrown to the
     * caller. Neither stream is closed here.
     */
    public static void CopyStream(InputStream Input, OutputStream Output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = Input.read(buffer, 0, buffer.length)) != -1) {
            Output.write(buffer, 0, bytesRead);
        }
    }
    
    /**
     * Matching ignores case, so "r" and "R" both give 1; an unknown code gives 0, and a null type
     * throws NullPointerException.
     */
    public static int getTypeNumer(String type) {
        int number = 0;
        if (type.compareToIgnoreCase("R") == 0) {
            number = 1;
        } else if (type.compareToIgnoreCase("S") == 0) {
            number = 2;
        } else if (type.compareToIgnoreCase("B") == 0) {
            number = 3;
        } else if (type.compareToIgnoreCase("T") == 0) {
            number = 4;
        } else if (type.compareToIgnoreCase("G") == 0) {
            number = 5;
        } else if (type.compareToIgnoreCase("M") == 0) {
        	number = 6;
        }
        return number;
    }
    
    /**
     * Uses the same code matching as getTypeNumer; an unknown code returns the default set on the
     * next line.
     */
    public static String getTypeName(String type) {
        String name = "";
        if (type.compareToIgnoreCase("R") == 0) {
            name = "Speed Camera";
        } else if (type.compareToIgnoreCase("S") == 0) {
            name = "Monotoring Camera";
        } else if (type.compareToIgnoreCase("B") == 0) {
            name = "Speed Breaker";
        } else if (type.compareToIgnoreCase("T") == 0) {
            name = "Sharp Turn";
        } else if (type.compareToIgnoreCase("G") == 0) {
            name = "Gutter";
        } else if (type.compareToIgnoreCase("M") == 0) {
        	name = "My Diversion";
        }
        return name;
    }
    
    /**
     * Position equals getTypeNumer's number minus one, so 0 gives R and 5 gives M; any other
     * position returns null.
     */
    public static String getTypeByPosition(int position) {
        String type = null;
        switch (position) {
            case 0:
                type = "R";
                break;
            case 1:
                type = "S";
                break;
            case 2:
                type = "B";
                break;
            case 3:
                type = "T";
                break;
            case 4:
                type = "G";
                break;
            case 5:
                type = "M";
                break;
            
            default:
                break;
        }
        return type;
    }

    /**
     * Offsets a point by distance metres along bearing degrees, treating the area as flat; bearing
     * 0 moves east and 90 moves north, because cosine feeds longitude and sine feeds latitude.
     */
    public static final LatLng getNewLocation(final LatLng longLat, 
            final int distance, final double bearing) {
    	// At the equator, 1000 m at bearing 0 gives dx 1000 and adds 1000 / 111320, about 0.00898
    	// degrees of longitude; the cosine of the latitude makes this step larger away from the
    	// equator.
    	double dx = distance * Math.cos(Math.toRadians(bearing));
    	double dy = distance * Math.sin(Math.toRadians(bearing));
    	// approximate metres per degree of longitude and latitude
    	double delta_longitude = dx / (111320 * Math.cos(Math.toRadians(longLat.latitude)));
    	// For example, 1000 m at bearing 90 adds 1000 / 110540, about 0.00905 degrees of latitude,
    	// and almost no longitude.
    	double delta_latitude = dy / 110540;
    	double longitude = longLat.longitude + delta_longitude;
    	double latitude = longLat.latitude + delta_latitude;

    	return new LatLng(latitude, longitude);
    }
}
