/*
 * Background task that syncs location records with a remote server in one of two directions,
 * chosen by the record id given to the constructor. With an id of -1 it asks the server for
 * records newer than the highest local version, turns each returned object into a map keyed by the
 * short tags, and hands the whole list to the database helper in one call. Otherwise it posts the
 * description, coordinates and type of one record and marks that id locally only when the reply
 * carries success 1. Both paths share the database helper and the JSON parser created in the
 * constructor.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateRecord extends AsyncTask<String, String, String> {
    String description;
    String latitude;
    String longitude;
    String type;
    DatabaseHelper dh;
    String updatedID;
    public static final String TAG_ID = "ID";
    public static final String TAG_TP = "TP";
    public static final String TAG_NAME = "NM";
    public static final String TAG_DS = "DS";
    public static final String TAG_LX = "LX";
    public static final String TAG_LY = "LY";
    public static final String TAG_SP = "SP";
    public static final String TAG_DT = "DT";
    public static final String TAG_AT = "AT";
    public static final String TAG_VER = "VER";
    /**
     * Key of the array of records in the server's read reply.
     */
    private static final String TAG_LOCATIONS = "locations";
    
    // The system property records.server, where set, replaces the records server's address.
    private static final String SERVER = System.getProperty("records.server", "http://203.0.113.10/records/");
    private static String url_new_locations = SERVER + "read_record.php";
    String url_create_record = SERVER + "create_record.php";
    
    private JSONParser jsonParser;
    private static final String TAG_SUCCESS = "success";
    
    // Locations JSONArray
    JSONArray locations = null;
    
    /**
     * Filled by downLoad and passed to the database helper only once every row has been parsed.
     */
    ArrayList<HashMap<String, String>> locationList;
    
    /**
     * uid selects the mode in doInBackground; ds, lat, longi and tp are sent only when uid is not
     * -1.
     */
    public UpdateRecord(DatabaseHelper dh, String ds, String lat,
            String longi, String tp, String uid) {
        locationList = new ArrayList<HashMap<String, String>>();
        this.description = ds;
        this.latitude = lat;
        this.longitude = longi;
        this.type = tp;
        this.dh = dh;
        this.updatedID = uid;
        jsonParser = new JSONParser();
    }
    
    protected void onPreExecute(Activity parent) {
        super.onPreExecute();
    }
    
    /**
     * Reads the records newer than the highest VER held and stores them in the main database.
     */
    protected void downLoad() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The highest local version goes out as VER so that the server returns only newer rows.
        params.add(new BasicNameValuePair(TAG_VER, dh.getMaxVersion()));
        try {
            JSONObject json = jsonParser.makeHttpRequest(url_new_locations, "GET", params);
            // A null reply, or any success value other than 1, leaves the database untouched.
            if (json != null && json.getInt(TAG_SUCCESS) == 1) {
                locations = json.getJSONArray(TAG_LOCATIONS);
                for (int i = 0; i < locations.length(); i++) {
                    JSONObject c = locations.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (String tag : new String[] { TAG_ID, TAG_TP, TAG_NAME, TAG_DS, TAG_LX, TAG_LY, TAG_SP,
                            TAG_DT, TAG_AT, TAG_VER }) {
                        // optString with a null fallback stores null for any tag the object lacks,
                        // so every map holds all ten keys.
                        map.put(tag, c.optString(tag, null));
                    }
                    locationList.add(map);
                }
                // Runs after the loop, so a JSONException on any row skips storing the whole
                // batch.
                dh.updateNewLocatios(locationList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
    }

	@Override
	protected String doInBackground(String... args) {
        // updatedID must parse as a number; both "-1" and "-1.0" select a download.
        if (Double.parseDouble(updatedID) == -1) {
            downLoad();
        } else {
            System.out.println("Updating Record to Server");
            
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(TAG_DS, description));
            // LX carries the longitude and LY the latitude.
            params.add(new BasicNameValuePair(TAG_LX, longitude));
            params.add(new BasicNameValuePair(TAG_LY, latitude));
            params.add(new BasicNameValuePair(TAG_TP, type));
            
            // getting JSON Object
            try {
                JSONObject json = jsonParser.makeHttpRequest(
                        url_create_record, "POST", params);
                // success stays 0 when the reply is null, so the record is not marked.
                int success = 0;
                // check for success tag
                try {
                	if (json != null) {
                		success = json.getInt(TAG_SUCCESS);
                	}
                    if (success == 1) {
                        // Only a create the server confirms marks the local record; a failed post
                        // leaves its status unchanged.
                        dh.updateStatus(updatedID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }            
                
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // onPostExecute does nothing with the result.
        return null;
	}
}
