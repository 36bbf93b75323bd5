/*
 * Main driving screen. On start it copies the bundled databases if they are missing, loads the
 * settings, starts call detection and creates the GPS tracker. After that it reacts to the
 * MPTLSound callbacks. showData and setNext4 show points and their distances on screen, beep
 * through a SoundPool and speak through TextToSpeech, and both outputs are gated by the muted flag
 * and the static PHONE_IN_USE flag. The speech engine is held statically because call-state events
 * reach the static muteSpeach. updateLocation passes each location batch to every listener in a
 * static list, and on the first batch it replaces the waiting animation with the results panel.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity implements OnTouchListener,MPTLSound,OnInitListener {

	/**
	 * Set only once onInit has switched the engine to US English; it is static so the static
	 * muteSpeach can check it.
	 */
	static boolean ttsloaded=false;
	/**
	 * While true, playSound stays silent (no vibration either) when the beep is otherwise
	 * playable, and type M announcements are dropped; other announcements still speak.
	 */
	public static boolean PHONE_IN_USE=false; 
	/**
	 * Shared by every screen that registers, and updateLocation calls the entries in list order.
	 * add does not check for duplicates, so a listener registered twice is called twice and needs
	 * two removals.
	 */
	public static ArrayList<ILocationUpdate> updationListerns=new ArrayList<ILocationUpdate>();
	public static void  registerForLocUpdate(ILocationUpdate listerns)
	{
		MainActivity.updationListerns.add(listerns);
	}
	public static void  unRegisterForLocUpdate(ILocationUpdate listerns)
	{
	 
		// ArrayList.remove(Object) drops only the first equal entry and does nothing if the
		// listener is absent.
		MainActivity.updationListerns.remove(listerns);
	}
	/**
	 * This releases the speech engine, the database, the beep SoundPool and the call-state
	 * listener, and stops the call detection service started in onCreate.
	 */
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		tts.shutdown();
		dbhelper.closeDatabase();
		soundPool.release();
		// Stops call-state callbacks, so the listener, which holds this activity, is no longer
		// invoked.
		unRegisterMute();
		this.setPhoneDetectEnabled(false);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState); 
		  // Reset so that the first updateLocation after creation hides the waiting animation
		  // again.
		  gpsfixreceived=false;
		  // The layout must be set before any findViewById below, which would otherwise return
		  // null.
		  setContentView(R.layout.activity_new); 

		  RippleBackground rippleBackground = (RippleBackground)findViewById(R.id.content);
		  rippleBackground.startRippleAnimation();
		  // The button click handlers and the database steps further down all use dbhelper.
		  dbhelper=Utils.getDBHelper(getApplicationContext().getFilesDir());
		  addListeneronOnMuteButton();	  
		  addListeneronOnSettingsButton();
		  addListeneronOnMapButton();
		  addListeneronOnTrapButton();
		  addListeneronOnListButton(); 
		  AdView adView = (AdView)this.findViewById(R.id.adView);
		  AdRequest adRequest=new AdRequest.Builder().build();
		  adView.loadAd(adRequest);
		  // Passing this as the listener makes onInit run once the engine is ready; until then
		  // ttsloaded is false and speakOut vibrates instead of speaking.
		  tts = new TextToSpeech(this, this);
		  // Created before registerMute, which hands it to the TelephonyManager.
		  phoneStateListener=new PhoneListenetExt(this);

		  setPhoneDetectEnabled(true);
		  registerMute(); 
			  
				 // Lets the hardware volume keys adjust the music stream the beep plays on.
				 setVolumeControlStream(AudioManager.STREAM_MUSIC);
		         // Allows up to 10 simultaneous streams, all on the music stream.
		         soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
				
		         soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
		             @Override
		             public void onLoadComplete(SoundPool soundPool, int sampleId,
		                     int status) {
		                 // Loading is asynchronous, so until this runs playSound vibrates instead
		                 // of beeping.
		                 loaded = true;
		             }
		         });
		         // soundID identifies the beep in soundPool.play.
		         soundID = soundPool.load(this, R.raw.beep01, 1);
		          // isnew turns true only when the main database has to be copied from assets on
		          // this launch.
		          boolean isnew=false;
			  try {
			  
		 		// A missing file, or any exception while checking for it, triggers a copy from the
		 		// assets. An IOException during the copy is only printed and startup continues.
		 		if (CheckDBExists()==false)			    			
		 		  {
		 			 copyDataBase();
		 			 isnew=true;
		 		  } 
		  } catch (IOException e) {

		 	e.printStackTrace();
		  }
		 
		  // isUserdb stays false when the user database is copied now or when the check or the
		  // copy throws.
		  boolean isUserdb=false;
		  try {
			 
		 		if (( CheckUserDBExists()==false))			    			
		 		  {		 			 
		 			  copyUserDataBase();
		 			
		 		  } 
		 		else
		 			isUserdb=true;
		  } catch (Exception e) {
		 	e.printStackTrace();
		  }
		  
		   // Any failure while opening, syncing or loading settings is swallowed, which leaves
		   // WARNING_DISTANCE and the other settings at their field initializers.
		   try{
   	     	dbhelper.OpenDatabase();
			// only sync locally when both databases were already present
			if(isUserdb && isnew==false)
					dbhelper.localSync();
				
			 // syncData runs only with a connection, while the local sync above is not gated on
			 // connectivity.
			 ConnectionDetector cd=new ConnectionDetector(this);
			 if(cd.isConnectingToInternet())
			dbhelper.syncData();
			 loadSettings(); 
		   }catch(Exception ex)
		   {
			   
		   }
		  
		  gps = new GPSTracker(this);
		  gps.setParent(this);
		  // If a location is available its coordinates are shown in a toast; otherwise the tracker
		  // shows its settings prompt.
		  if(gps.canGetLocation()){
				

		        double latitude = gps.getLatitude();
		        double longitude = gps.getLongitude();

		        
		        Toast.makeText(getApplicationContext(), "Your Location is - \nLat: " + latitude + "\nLong: " + longitude, Toast.LENGTH_LONG).show();
		    	}else{
					gps.showSettingsAlert();
				}
		}
		/**
		 * Opened in onCreate and closed in onDestroy; used by the button handlers and the
		 * MPTLSound delegates.
		 */
		DatabaseHelper dbhelper;
		
		    /**
		     * Copies the asset named DB_NAME byte for byte into the app's files directory,
		     * replacing any file already there; CheckDBExists checks the same path.
		     */
		    public void copyDataBase() throws IOException {

		    	//Open your local db as the input stream
		    	InputStream myInput = getApplicationContext().getAssets().open(DatabaseHelper.DB_NAME);

		    	// Path of the database copy
		    	String outFileName =getApplicationContext().getFilesDir()+"/"+DatabaseHelper.DB_NAME;

		    	//Open the target file as the output stream
		    	OutputStream myOutput = new FileOutputStream(outFileName);

		    	//transfer bytes from the inputfile to the outputfile
		    	byte[] buffer = new byte[1024];
		    	int length;
		    	try {
		    	// read returns -1 at the end of the stream, which ends the loop. A 2500-byte asset
		    	// is written as 1024, 1024 and 452 bytes.
		    	while ((length = myInput.read(buffer))>0){
		    		myOutput.write(buffer, 0, length);
		    	}

		    	myOutput.flush();
		    	} finally {
		    	//Close the streams, also when the copy fails
		    	myOutput.close();
		    	myInput.close();
		    	}

		    }

		    /**
		     * Same copy as copyDataBase, for USER_DB_NAME.
		     */
		    public void copyUserDataBase() throws IOException {

		    	//Open your local db as the input stream
		    	InputStream myInput = getApplicationContext().getAssets().open(DatabaseHelper.USER_DB_NAME);

		    	// Path of the database copy
		    	String outFileName =getApplicationContext().getFilesDir()+"/"+DatabaseHelper.USER_DB_NAME;

		    	//Open the target file as the output stream
		    	OutputStream myOutput = new FileOutputStream(outFileName);

		    	//transfer bytes from the inputfile to the outputfile
		    	byte[] buffer = new byte[1024];
		    	int length;
		    	try {
		    	while ((length = myInput.read(buffer))>0){
		    		myOutput.write(buffer, 0, length);
		    	}

		    	myOutput.flush();
		    	} finally {
		    	//Close the streams, also when the copy fails
		    	myOutput.close();
		    	myInput.close();
		    	}

		    }

		    /**
		     * True only if the file exists in the files directory. Any exception during the check
		     * counts as missing, so onCreate copies the asset.
		     */
		    public boolean CheckDBExists(){
		   	    	 boolean status=false;
		    	    try{
		    		File spatialDbFile = new File(getApplicationContext().getFilesDir(),DatabaseHelper.DB_NAME);
		    		if(spatialDbFile.exists())
		    			status=true;
		    	    }catch(Exception ex){
		    	    }
		    	    return status;
		    } 
		    
		    /**
		     * Same check for USER_DB_NAME; a false result makes onCreate copy the user database.
		     */
		    public boolean CheckUserDBExists(){
		    	boolean status=false;
	    	    try{
	    		File spatialDbFile = new File(getApplicationContext().getFilesDir(),DatabaseHelper.USER_DB_NAME);
	    		if(spatialDbFile.exists())
	    			status=true;
	    	    }catch(Exception ex){
	    	    }
	    		return status;
		    }
		   private ImageButton listButton; 
		   /**
		    * Opens the list of user-reported points; no result is expected back.
		    */
		   private void addListeneronOnListButton() {
				
			   listButton = (ImageButton) findViewById(R.id.ibtn_list);
				listButton.setOnClickListener(new OnClickListener() {
					  
					@Override
					public void onClick(View arg0) { 
						 Intent intent=new Intent(MainActivity.this, ListUserTrapActivity.class);				
							startActivity(intent);
						 
						 
					}
				  
				});
			  }
		   ImageButton trapButton;
		   private void addListeneronOnTrapButton() {
				
			   trapButton = (ImageButton) findViewById(R.id.ibtn_trap);
			   trapButton.setOnClickListener(new OnClickListener() {
					  
					@Override
					public void onClick(View arg0) {
						// Sends the current settings array under "SETTINGS" with request code 1,
						// the same code the settings screen uses, so an OK result from either
						// screen reloads the settings in onActivityResult.
						Intent intent=new Intent(MainActivity.this, AddTrapActiivity.class);
						Bundle b = new Bundle();
						b.putStringArray("SETTINGS", dbhelper.loadSettings());
						intent.putExtras(b);
						startActivityForResult(intent,1);
						
						
					}
				  
				});
			  }		
	
		private int soundID;
		private SoundPool soundPool;

		 boolean loaded = false;
		int counter=0;
		/**
		 * Last location announced by showData. It is compared ignoring case, so each location is
		 * spoken once until a different one is announced.
		 */
		String lastLoaction="";
		@Override
	  	public boolean onCreateOptionsMenu(Menu menu) {
	  	   
	  	    return true;
	  	}
		/**
		 * Returns false in every case, so touches go on to the view's own handling.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) { 
			
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				 {		
				
				return false;
			}

			return false;
		}	
		
		 /**
		  * Volume is the music stream's current level over its maximum, so 6 of 15 gives 0.4 on
		  * both channels. When the beep is loaded and sound is not muted, it plays only if no call
		  * is in progress. When it isn't loaded yet or sound is muted, the phone vibrates for one
		  * second instead.
		  */
		 @Override
		   public void playSound() { 
			 AudioManager audioManager = 
	        	     (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	        	   float actualVolume = audioManager
				      .getStreamVolume(AudioManager.STREAM_MUSIC);
	        	   float maxVolume = audioManager
	        	      .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        	   float volume = actualVolume / maxVolume;
		       if (loaded && !muted) {
		    	   if(!PHONE_IN_USE)
		    	   soundPool.play(soundID, volume,volume, 1, 0, 1f);		            
		                  
		       }
		       else
		       {
		    	   ((Vibrator) getBaseContext().getSystemService(  
		           Context.VIBRATOR_SERVICE)).vibrate(1000); 
		       }
		  } 
		 /**
		  * Fills the four "next" slots. For each index 0 to 3 whose type is non-null, setImage
		  * sets the matching icon and the distance text is built from dist[i]. Both arrays need at
		  * least four entries, and dist[i] must parse as a number whenever type[i] is set. A slot
		  * with a null type keeps whatever it showed before.
		  */
		 @SuppressWarnings("deprecation")
		@Override
		public void setNext4(String[] type,String[] dist) { 
			 if(type!=null&&dist!=null)
			 {
				 ImageView cType   = (ImageView)this.findViewById(R.id.ctype01);
			 	TextView txtDist=null; 
			 
			 if(type[0]!=null)
			 {
			 setImage(cType,type[0]);
			 
			 // Truncated to whole meters to pick the unit: "742.9" shows "742 m", while "1250.6"
			 // fails dt<1000 and shows 1250.6/1000 as "1.25 km".
			 int dt=(int)Double.parseDouble(dist[0]);
			 if(dt<1000)
			 {
				 txtDist= (TextView) this.findViewById(R.id.distval01);
		 	  	    txtDist.setText(dt+" m");
		    		  }
		    		  else
		    		  {
		    			 
		    			 txtDist= (TextView) this.findViewById(R.id.distval01);
		    	   	  	    txtDist.setText(String.format("%.2f",(Double.parseDouble(dist[0])/1000))+" km");
		    		  }
			 }
			 if(type[1]!=null)
			 {
				  cType   = (ImageView)this.findViewById(R.id.ctype02);	
				 setImage(cType,type[1]);
				 txtDist=null; 
				 
			 int dt=(int)Double.parseDouble(dist[1]);
			 
			 if(dt<1000)
			 {
				 txtDist= (TextView) this.findViewById(R.id.distval02);
		    	  	   txtDist.setText(dt+" m"); 
					    		  }
					    		  else
					    		  {
					    			 
					    			 txtDist= (TextView) this.findViewById(R.id.distval02);
					    	   	  	    txtDist.setText(String.format("%.2f",(Double.parseDouble(dist[1])/1000))+" km");
					    		  }	
			 }
			 if(type[2]!=null)
			 {
				  cType   = (ImageView)this.findViewById(R.id.ctype03);	
				 setImage(cType,type[2]);
				 txtDist=null; 
				 
			 int dt=(int)Double.parseDouble(dist[2]);
			 
			 if(dt<1000)
			 {
				 txtDist= (TextView) this.findViewById(R.id.distval03);
		    	  	   txtDist.setText(dt+" m"); 
					    		  }
					    		  else
					    		  {
					    			 
					    			 txtDist= (TextView) this.findViewById(R.id.distval03);
					    	   	  	    txtDist.setText(String.format("%.2f",(Double.parseDouble(dist[2])/1000))+" km");
					    		  }	
			 }
			 if(type[3]!=null)
			 {
				  cType   = (ImageView)this.findViewById(R.id.ctype04);	
				 setImage(cType,type[3]);
				 txtDist=null; 
				 
			 int dt=(int)Double.parseDouble(dist[3]);
			 
			 if(dt<1000)
			 {
				 txtDist= (TextView) this.findViewById(R.id.distval04);
		    	  	   txtDist.setText(dt+" m"); 
					    		  }
					    		  else
					    		  {
					    			 
					    			 txtDist= (TextView) this.findViewById(R.id.distval04);
					    	   	  	    txtDist.setText(String.format("%.2f",(Double.parseDouble(dist[3])/1000))+" km");
					    		  }	
			 }
		  	    
			 }
		} 
		 /**
		  * Builds the spoken text for a named point type. The unit is chosen from the truncated
		  * distance but the kilometer figure uses the exact value. For example, 1000.7 truncates
		  * to 1000 and says "one kilo meter", while 1500 says 1.50 kilometers.
		  */
		 private void announce(String message,String loc,double distance)
		 {
			 int dist=(int)distance; 
			  
			 if(dist<1000)
			 {			 
				 speakOut((message+" at "+loc+". It is"+ dist+"meters away"));
			 }
			 else if(dist==1000)
			 {
				 speakOut((message+" at "+loc+". It is one kilo meter away" ));
			 }
			 else
			 {
				 speakOut((message+" at "+loc+". It is"+String.format("%.2f",(distance/1000))+ "kilo meters away" ));
			 }
		 }
		 /**
		  * Variant for type M points: it speaks only the location text and stays silent while
		  * PHONE_IN_USE is set.
		  */
		 private void announce(String loc,double distance)
		 {
			 if(!PHONE_IN_USE)
			 {
			 int dist=(int)distance; 
			  
			 if(dist<1000)
			 {			 
				 speakOut((loc+". It is"+ dist+"meters away"));
			 }
			 else if(dist==1000)
			 {
				 speakOut((loc+". It is one kilo meter away" ));
			 }
			 else
			 {
				 speakOut((loc+". It is"+String.format("%.2f",(distance/1000))+ "kilo meters away" ));
			 }
			 }
		 }	
		/**
		 * Type of the last announced point; it starts as "N", which matches none of the type
		 * branches.
		 */
		String LAST_TYPE="N";
		 @Override
		public void showData(String loc, String type, double distance,double speed,boolean skip) {
			 
			// A type R point that follows an M announcement is always eligible for announcement,
			// overriding the caller's skip flag.
			if(LAST_TYPE.compareToIgnoreCase("M")==0&&type.compareToIgnoreCase("R")==0)
			{
				skip=false;
			}
			 // Beeps only for S and R points closer than ALARAM_DISTANCE; other types just update
			 // the display.
			 if(distance<ALARAM_DISTANCE)
			 {			
				 if(type.compareToIgnoreCase("S")==0)
			  	    {
					 playSound();
			  	    }
				 else if(type.compareToIgnoreCase("R")==0)
			  	    {			 
					 
					 playSound();
			  	    }
			 }
			// While the speed warning is enabled, this beep sounds when speed crosses SPEED_LIMIT,
			// whatever the point type.
			if(SPEED_WARNING_ENABLED&&speed>SPEED_LIMIT)
			{
				playSound(); 
			}
			TextView txtLoc   = (TextView)this.findViewById(R.id.txtLocation);
		 	txtLoc.setText(loc);
		 	ImageView cType   = (ImageView)this.findViewById(R.id.ctype);
		
			setImage(cType,type);
		 	  int dist=(int)distance;
		  	    TextView txtDist= (TextView) this.findViewById(R.id.distval);
		   	   
		    	// Same unit rule as setNext4: 950.2 shows "950 m" and 2500 shows "2.50 km".
		    	if(dist<1000)
				    txtDist.setText(dist+" m");
		    	else
		    	    txtDist.setText(String.format("%.2f",(distance/1000))+" km");
		   
		    	
		    	 // All three conditions must hold: the point is within WARNING_DISTANCE (500 by
		    	 // default), its location differs from the last announced one ignoring case, and
		    	 // skip is false. For example, "Main Rd" at 480 is spoken once, and later calls
		    	 // with "main rd" stay silent until another location is announced.
		    	 if(distance<WARNING_DISTANCE&&lastLoaction.compareToIgnoreCase(loc)!=0&&!skip)
			  	    {
					 
		    		 if(type.compareToIgnoreCase("R")==0)
			  	    {
		    		 
		    			 announce("Speed Camera", loc, distance);	
			  	    }
		    		 else if(type.compareToIgnoreCase("S")==0)
			  	    {
		    		 				
		    			 announce("Monitoring Camera", loc, distance);	
			  	    }
		    		 else if(type.compareToIgnoreCase("B")==0)
			  	    {
		    			 announce("Speed Breaker", loc, distance);	
			  	    }
		    		 else if(type.compareToIgnoreCase("T")==0)
			  	    {
		    			 announce("Sharp Turn", loc, distance);	
			  	    }
		    		 else if(type.compareToIgnoreCase("G")==0)
			  	    {
		    			 announce("Gutters reported ", loc, distance);	
			  	    }
		    		 else if(type.compareToIgnoreCase("M")==0)
			  	    {
		    			 announce(loc, distance);	
			  	    }
		    		
					 // Recorded even when the type matches none of the branches above, so such a
					 // location also blocks a repeat.
					 lastLoaction=loc;
					 LAST_TYPE=type;
			  	    }
			 }

		/**
		 * Maps a type letter, ignoring case, to its icon; any other letter, including M, gets the
		 * myturn icon.
		 */
		static void setImage(ImageView imv,String type)
		 {
			 if(type.compareToIgnoreCase("R")==0)
			 {
				 imv.setImageResource(R.drawable.camera);
			 }
			 else if(type.compareToIgnoreCase("S")==0)
			 {
				 imv.setImageResource(R.drawable.monitoring);
			 }
			 else if(type.compareToIgnoreCase("B")==0)
			 {
				 imv.setImageResource(R.drawable.bump);
			 }
			 else if(type.compareToIgnoreCase("T")==0)
			 {
				 imv.setImageResource(R.drawable.turn);
			 }
			 else if(type.compareToIgnoreCase("G")==0)
			 {
				 imv.setImageResource(R.drawable.gutter);
			 }
			 else
			 {
				 imv.setImageResource(R.drawable.myturn);
			 }
		 }
		/**
		 * These initial values apply until loadSettings succeeds and again whenever it fails.
		 */
		int WARNING_DISTANCE=500;
		int ALARAM_DISTANCE=100;
		int SPEED_LIMIT=70;
		boolean ONLY_RADAR_ENABLED=true;
		boolean SPEED_WARNING_ENABLED=true;
		/**
		 * Reads the settings array from the database. Index 0 is not used here, and indexes 1 to 5
		 * must exist. Unparseable numbers fall back to 500, 300 and 70, and the two flags fall
		 * back to enabled.
		 */
		private void loadSettings()
		{
			String[] setval=dbhelper.loadSettings();
			WARNING_DISTANCE=getIntValue(setval[1],500);
			ALARAM_DISTANCE=getIntValue(setval[2],300);
			SPEED_LIMIT=getIntValue(setval[3],70);
			ONLY_RADAR_ENABLED=getBoolValue(setval[4]);
			SPEED_WARNING_ENABLED=getBoolValue(setval[5]);
		}
		/**
		 * Integer.parseInt throws NumberFormatException for null, empty or non-integer text such
		 * as "12.5" or "abc", and any such case yields defVal.
		 */
		private int getIntValue(String val,int defVal)
		{
			int result=0;
			try
			{
				result=Integer.parseInt(val);
			}
			catch(Exception ex)
			{
				result=defVal;
			}
			return result;
		}
		/**
		 * Any positive integer counts as true: "1" gives true, "0" and "-1" give false, and
		 * unparseable text leaves r at 1 and so gives true.
		 */
		private boolean getBoolValue(String val)
		{
			int r=1;
			try
			{
				r=Integer.parseInt(val);
			}
			catch(Exception ex)
			{
				 
			}
			return r>0;
		}
	/**
	 * Only a successful init with US English supported sets ttsloaded and speaks the welcome text.
	 * On any failure ttsloaded stays false, so every later speakOut vibrates instead.
	 */
	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {
			 
			int result = tts.setLanguage(Locale.US);
			
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			} else {
				ttsloaded=true;
				speakOut("Welcome to Alrilix Secu Roads Lite. This is a software to improve your safety. Please obey the traffic rules and drive within the speed limits. Please note that securoads light requires Internet connection. For off line usage upgrade to secu roads. Bon voyage! "
						);
			}

		} else {
			Log.e("TTS", "Initilization Failed!");
		}	
	}
	/**
	 * Static so that muteSpeach, which the call-state listener calls without an instance, can
	 * reach it.
	 */
	private static TextToSpeech tts; 
	boolean phoneDetectEnabled=false;
	/**
	 * Records the flag and starts or stops CallDetectService; onCreate enables it and onDestroy
	 * disables it.
	 */
	private void setPhoneDetectEnabled(boolean enable)
	{
		phoneDetectEnabled=enable;
		
		 Intent intent=new Intent(this, CallDetectService.class);
		 if(enable)
			 startService(intent);
		 else
			 stopService(intent);
	}
/**
 * QUEUE_FLUSH drops anything still queued, so a new announcement cuts off the previous one. When
 * the engine isn't ready or sound is muted, a three-second vibration replaces speech, and any
 * exception from the vibrator is ignored.
 */
private void speakOut(String text) {
	 if(ttsloaded&&!muted)
	 {
		 tts.speak(text,  TextToSpeech.QUEUE_FLUSH,  null); 
	 }
	 		else{

			    try { 
					((Vibrator) getSystemService(
			        		  Context.VIBRATOR_SERVICE)).vibrate(3000); 

			    }catch (Exception e) {


			    }


			  
	 }
}
/**
 * Stops current speech. The ttsloaded guard makes it do nothing before the engine is ready, and
 * exceptions are only printed.
 */
public static void muteSpeach()
{
	 
	    try {
	    	if(ttsloaded)
	    	tts.stop(); 

	    }catch (Exception e) {e.printStackTrace();}
}

PhoneListenetExt phoneStateListener;    
    /**
     * LISTEN_CALL_STATE makes the telephony service call phoneStateListener.onCallStateChanged on
     * each call-state change; unRegisterMute passes LISTEN_NONE to stop these calls.
     */
    private void registerMute()
    {
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) { 
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } 
    }
    private void unRegisterMute()
    {
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) { 
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } 
    }
ImageButton muteButton;
/**
 * Toggled only by the mute button and read by playSound and speakOut.
 */
boolean muted=false;
public void addListeneronOnMuteButton() {
	 
	muteButton = (ImageButton) findViewById(R.id.ibtn_mute);
	muteButton.setOnClickListener(new OnClickListener() {
		  
		@Override
		public void onClick(View arg0) { 
			// Flips the state first and then shows the matching icon; muting also cuts off any
			// speech in progress.
			muted=!muted;	
			ImageButton btn = (ImageButton) findViewById(R.id.ibtn_mute);

			if(muted)
			{
				btn.setImageResource(R.drawable.soundmute);
			}
			else
			{
				btn.setImageResource(R.drawable.soundenable);
			}
			if(muted)
	{
	muteSpeach();  
	Toast.makeText(MainActivity.this, "Muted",  Toast.LENGTH_SHORT).show();
	}
    	
	else
	{
    	Toast.makeText(MainActivity.this, "Sound Enabled",  Toast.LENGTH_SHORT).show();
	}} });}
	

 
	ImageButton mapButton;
	public void addListeneronOnMapButton() {
		 
		mapButton = (ImageButton) findViewById(R.id.ibtn_map);
		mapButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { 
				Intent i=new Intent(MainActivity.this,MapActivity.class);
				
				// Entries 3, 4 and 5 of this list are the location, type and description arrays
				// that MapActivity reads under these keys. When the list is null, the map does not
				// open.
				ArrayList<String[]> res=dbhelper.getLastLocationsData();
				 if(res!=null)
				 {
					 i.putExtra("SECIRITAS_LOC",res.get(3));
					 
					 i.putExtra("SECIRITAS_TYPE",res.get(4)); 
					 i.putExtra("SECIRITAS_DES",res.get(5)); 
					 
				startActivity(i);
				 }
			} 

		});

	}
	boolean gpsfixreceived=false;
	GPSTracker gps;
	ImageButton settingsButton;
	public void addListeneronOnSettingsButton() {
		 
		settingsButton = (ImageButton) findViewById(R.id.ibtn_settings);
		settingsButton.setOnClickListener(new OnClickListener() {
			  
			@Override
			public void onClick(View arg0) { 
				Intent intent=new Intent(MainActivity.this, SettingsActivity.class);
				Bundle b = new Bundle();
				b.putStringArray("SETTINGS", dbhelper.loadSettings());
				intent.putExtras(b);
				startActivityForResult(intent,1);
				
				
			}
		  
		});
	  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	    // Request code 1 is used by both the settings screen and the trap screen. Only RESULT_OK
	    // reloads the settings fields; any other result keeps the current ones.
	    if (requestCode == 1) {
	       if(resultCode == RESULT_OK){
	           loadSettings();
	       }
	    }

	}
	@Override
	public ArrayList<String[]> isCameraNearBy(double longitude, double latitude,
			double heading) { 
		// Delegates to the database and passes the current ONLY_RADAR_ENABLED value along.
		return dbhelper.isCameraNearBy(longitude, latitude, heading,ONLY_RADAR_ENABLED);
	}
	@Override
	public boolean skipRecord(String geom, String lastLoaction) { 
		return dbhelper.skipRecord(geom, lastLoaction);
	}
	/**
	 * Passes the same arrays to every registered listener. On the first call after onCreate it
	 * also stops the ripple, shows the two "next" labels and hides the logo and the ripple view;
	 * gpsfixreceived keeps this from repeating.
	 */
	@Override
	public void updateLocation(String[] loc, String[] type, String[] des) {
		 for(int i = 0; i < MainActivity.updationListerns.size(); i++) {
	                    MainActivity.updationListerns.get(i).setUpdate(loc, type, des);
	    }    
		 if(gpsfixreceived==false)
		 {
			  RippleBackground rippleBackground = (RippleBackground)findViewById(R.id.content);
			  rippleBackground.stopRippleAnimation();
			  gpsfixreceived=true;
			  TextView lblNext  =(TextView)this.findViewById(R.id.lblNext);
			  lblNext.setVisibility(View.VISIBLE);
			  TextView lblNext4  =(TextView)this.findViewById(R.id.lblNext4);
			  lblNext4.setVisibility(View.VISIBLE);
			  ImageView logo = (ImageView)this.findViewById(R.id.imgLogo);
			  logo.setVisibility(View.INVISIBLE);
			  rippleBackground.setVisibility(View.INVISIBLE);
			  
			  
		 }
		
	}
	 
	
}
