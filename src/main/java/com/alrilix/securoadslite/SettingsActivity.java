/*
 * Shows a settings screen filled from a string array in the launching intent, and writes the
 * edited values to the database on save. onCreate opens the database helper, fills two distance
 * fields, a speed-limit field and two checkboxes, then wires the buttons. Save calls saveSettings
 * and returns RESULT_OK, while cancel returns RESULT_CANCELED without writing.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

public class SettingsActivity extends Activity 
{
	ImageButton saveButton;
	ImageButton cancelButton;
	DatabaseHelper dbhelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main);
		
		// The array needs at least six entries: index 0 is only logged, indexes 1 to 3 fill the
		// text fields, and 4 and 5 set the checkboxes.
		String [] settings = getIntent().getExtras().getStringArray("SETTINGS");

		dbhelper = Utils.getDBHelper(getApplicationContext().getFilesDir());
		dbhelper.OpenDatabase();
		
		if(settings != null)
		{
			System.out.println("MPTL----->"+settings[0] +":"+ settings [1] +":"+ settings[2] +":"+ settings[3] +":"+ settings[4]);
			EditText warnDist = (EditText) findViewById(R.id.editvdist);
			warnDist.setText(settings[1]);
			EditText almDist = (EditText) findViewById(R.id.editadist);
			almDist.setText(settings[2]);
			EditText speedDist = (EditText) findViewById(R.id.prod_speedlimit);
			speedDist.setText(settings[3]);
			
			CheckBox enMCamera = (CheckBox) findViewById(R.id.checkMCamera);
			// Only the string "1" checks the box; "0" or any other value leaves it unchecked.
			if(settings[4].compareToIgnoreCase("1") == 0)
				enMCamera.setChecked(true);
			else
				enMCamera.setChecked(false);
			
			CheckBox enSpeedWarn = (CheckBox) findViewById(R.id.checkSpeed);
			if(settings[5].compareToIgnoreCase("1") == 0)
				enSpeedWarn.setChecked(true);
			else
				enSpeedWarn.setChecked(false);
		}
		addListeneronOnSaveButton();
		addListeneronOnCancelButton();
	}

	public void addListeneronOnSaveButton()
	{
		saveButton = (ImageButton) findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				
				saveSettings();
				Intent returnIntent = new Intent();  
		        setResult(Activity.RESULT_OK, returnIntent);  
		        finish();
			}
		});
	}
	public void addListeneronOnCancelButton()
	{
		ImageButton cancelButton = (ImageButton) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{	
				Intent returnIntent = new Intent();  
		        setResult(Activity.RESULT_CANCELED, returnIntent);  
		        finish();
			}
		});
	}
	public void saveSettings()
	{
		// Flags stay 0 unless their box is checked, so each is stored as 0 or 1.
		int ienMon = 0, ienSpeed = 0;
		
		// Variable names differ from onLoad, but each view keeps its place: editvdist, loaded from
		// settings[1], becomes the first argument of updateSettings.
		EditText almDist = (EditText) findViewById(R.id.editvdist);
		EditText warnDist = (EditText) findViewById(R.id.editadist);
		EditText speedDist = (EditText) findViewById(R.id.prod_speedlimit);
		
		CheckBox enMCamera = (CheckBox) findViewById(R.id.checkMCamera);
		if(enMCamera.isChecked())
			ienMon = 1;
		
		CheckBox enSpeedWarn = (CheckBox) findViewById(R.id.checkSpeed);
		if(enSpeedWarn.isChecked())
			ienSpeed = 1;
		
		// With a null helper nothing is written, yet the save button still returns RESULT_OK.
		if(dbhelper != null)
		{
			System.out.println("Updating the value");
			dbhelper.updateSettings(almDist.getText().toString(), warnDist.getText().toString(), speedDist.getText().toString(), ienMon, ienSpeed);
		}
	}
}
