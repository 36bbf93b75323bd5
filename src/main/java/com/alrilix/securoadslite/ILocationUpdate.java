package com.alrilix.securoadslite;

/**
 * receives updated information about nearby traps
 * */
public interface ILocationUpdate {

	/**
	 * Takes descriptions, then distances both as display text and as raw values.
	 */
	public void setUpdate(String[] description, String[] distanceText, String[] distanceValue);

}
