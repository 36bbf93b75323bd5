/*
 * Places a draggable map marker for a trap location and saves it with a description, either as a
 * new row or as an update to an existing one. onCreate reads the intent extras: TYPE gives a
 * spinner position for the trap type, and MODE picks between a marker at the current location and
 * edit mode, which restores type, description, position and row ID from further extras. The save
 * button reads the form and the marker's current position, and passes them to insertData. The
 * fields marker, mode and trapID are set in onCreate and read again at save time.
 */
package com.alrilix.securoadslite;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.StringTokenizer;

public class AddTrapMap extends BaseMapActivity implements GoogleMap.OnMarkerDragListener {

    private String trapType = "";
    private DatabaseHelper dbhelper;
    private Button saveButton;
    Marker marker;
    /**
     * Read from the MODE extra in onCreate; trapID is only filled in edit mode and is only used
     * when mode is not 0.
     */
    int mode = 0; // 0 - append (def) 1 - edit
    int trapID = 0;
    public String getTrapType() {
        System.out.println("Setting TrapType:" + this.trapType);
        return trapType;
    }

    public void setTrapType(String trapType) {
        this.trapType = trapType;
        System.out.println("Setting TrapType:" + this.trapType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtrapmaplayout);
        setup(1);

        dbhelper = Utils.getDBHelper(getApplicationContext().getFilesDir());
        dbhelper.OpenDatabase();

        googleMap.setOnMarkerDragListener(this);

        Bundle b = getIntent().getExtras();
        // Extras are read with no null check, so this activity must be started with an extras
        // bundle.
        int pos = b.getInt("TYPE"); // Spinner Position
        mode = b.getInt("MODE");

        // In edit mode this type is later overwritten by the TRAP_TYPE extra.
        setTrapType(Utils.getTypeByPosition(pos));
        addListeneronOnSaveButton();
        if(mode<1)
        {
            centerMapOnMyLocation();
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(currentLatitude, currentLongitude))
                    .title("Adding Location").draggable(true)
                    .snippet("Press on the marker and drag to reposition "));
            marker.showInfoWindow(); }
         else  //EDIT MODE
        {
            String trapType="";
            String geom="";
            String desc="";
            trapType = b.getString("TRAP_TYPE");
            geom = b.getString("GEOM");
            desc = b.getString("DESCRIPTION");
            trapID = b.getInt("PKUID");
            EditText txt = (EditText) findViewById(R.id.txtDesc);
            txt.setText(desc);
            // Geometry is stored as "MULTIPOINT(lon lat)"
            geom = geom.replace("MULTIPOINT(","");
            geom = geom.replace(")","");
            StringTokenizer st = new StringTokenizer(geom, " ");
            double lx = Double.parseDouble(st.nextToken());
            double ly = Double.parseDouble(st.nextToken());
            setTrapType(trapType);

            // LatLng takes latitude first, so ly comes before lx here and in the marker position
            // below.
            centerMapOnMyLocation(ly, lx);
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(ly,
                            lx)).title("Editing Location").draggable(true)
                    .snippet("Press on the marker and drag to reposition "));
            marker.showInfoWindow();

        }



    }

    /**
     * The drag callbacks do nothing; the dragged position is read from the marker when saving.
     */
    @Override
    public void onMarkerDragEnd(Marker arg0) {
    }
    @Override
    public void onMarkerDrag(Marker arg0) {
    }
    @Override
    public void onMarkerDragStart(Marker arg0) {
    }
    private void addListeneronOnSaveButton() {
        saveButton = (Button) findViewById(R.id.btnSaveMap);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrap();
                // The activity closes right after the save, whatever was entered.
                finish();
            }
        });
    }
    private void saveTrap() {
        String userrole = "1";
        EditText txt = (EditText) findViewById(R.id.txtDesc);
        String desc = txt.getText().toString();
        CheckBox chk = (CheckBox) findViewById(R.id.checkBox);
        // A checked box stores role "2", otherwise "1".
        userrole = chk.isChecked()? "2" : "1";
        // An empty description only shows a toast; the record is still saved with an empty string.
        if (desc.length() == 0) {
            Toast.makeText(getApplicationContext(), "No description",
                    Toast.LENGTH_SHORT).show();
            desc = "";
        }
        System.out.println("Stored type:" + getTrapType());
        // Reading the marker's position at save time picks up any drag the user made.
        insertData(desc, getTrapType(), marker.getPosition().latitude, marker
                .getPosition().longitude, userrole);
    }
    /**
     * Mode 0 inserts. Any other mode updates the row whose ID is trapID, and the type is not
     * passed to the update.
     */
    public void insertData(String desc, String type, double lat, double longi, String user) {
        if (mode == 0)
            dbhelper.InsertUserData(desc, lat, longi, type, user);
         else
        dbhelper.UpdateUserData(desc, lat, longi, trapID, user);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();  // Always call the superclass
    }


}
