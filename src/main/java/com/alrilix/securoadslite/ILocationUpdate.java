package com.alrilix.securoadslite;

/**
 * receives updated information about nearby traps
 * */
public interface ILocationUpdate {

	/**
	 * Takes the nearest points as parallel arrays: their WKT geometries, type codes and
	 * descriptions.
	 */
	public void setUpdate(String[] location, String[] type, String[] des);

}
