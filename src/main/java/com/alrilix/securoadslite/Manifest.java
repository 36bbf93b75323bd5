/*
 * Holds the app's map-receive permission name as a string constant.
 */
package com.alrilix.securoadslite;

public final class Manifest {
    public static final class permission {
		public static final String MAPS_RECEIVE="com.alrilix.securoadslite.permission.MAPS_RECEIVE";
    }
}
