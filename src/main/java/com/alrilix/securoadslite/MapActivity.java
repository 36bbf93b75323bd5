/*
 * Map screen that shows points as markers. It draws the arrays passed in its launch intent, then
 * registers in MainActivity's static listener list so that each later location batch redraws the
 * map. It unregisters in onDestroy.
 */
package com.alrilix.securoadslite;

import android.os.Bundle;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.StringTokenizer;

public class MapActivity extends   BaseMapActivity implements ILocationUpdate{
	 

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maplayout);
		setup(0);
		MainActivity.registerForLocUpdate(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) { 
			String[] loc=extras.getStringArray("SECIRITAS_LOC");
			String[] type= extras.getStringArray("SECIRITAS_TYPE");
			String[] des= extras.getStringArray("SECIRITAS_DES");
			setUpdate(loc,type,des);
			centerMapOnMyLocation();
		} 
	 }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.unRegisterForLocUpdate(this);
	}
	
	 

	@Override
	public void setUpdate(String[] location, String[] type, String[] des) {
		 // Clears every marker and then adds one per entry. location must be non-null, and type
		 // and des must be at least as long as it.
		 googleMap.clear();
		for(int i=0;i<location.length;i++)
		{
			 try {
				 
					 // Strips the POINT or MULTIPOINT wrapper and splits on spaces, longitude
					 // first, so "POINT(20.25 10.5)" becomes a marker at latitude 10.5 and
					 // longitude 20.25. An entry that fails to parse is printed and skipped.
					 String trap=location[i].replace("MULTIPOINT(", "").replace(")", "").replace("POINT(", "").replace(")", "");
					 System.out.println("MPTL     ------"+des[i]);
					 StringTokenizer st=new StringTokenizer(trap," ");
					 String longi=st.nextToken();
					 String lat=st.nextToken();
					  
					MarkerOptions option=  new MarkerOptions()
					.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(longi)))
					.title(des[i]);
					if(type[i].compareToIgnoreCase("R")==0)
						option.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
					else
						option.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
					 googleMap.addMarker(option);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

}
