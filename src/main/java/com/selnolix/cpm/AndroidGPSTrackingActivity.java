/*
 * Entry screen that reads the current position from GPSTracker and sends the user on. A non-zero
 * fix is stored as text in the public statics lat and longi, which LoginActivity reads. Then
 * ProgressActivity opens if Myhelper returns user rows, or LoginActivity if it returns none. A 0,0
 * fix starts a background delay; its end is posted back to the main thread and relaunches this
 * activity so onCreate checks again. With location unavailable, only the settings alert is shown.
 */
package com.selnolix.cpm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.bratetix.data.ContactData;
import com.bratetix.helper.Myhelper;
import com.bratetix.util.GPSTracker;

import java.util.ArrayList;

public class AndroidGPSTrackingActivity extends Activity {

    GPSTracker gps;
Button btnShowLocation;
Myhelper helper;
	ProgressDialog progressDialog; 
	  Handler handler;
	  
	  Context context;
	  /**
	   * Set only after a non-zero fix. LoginActivity calls toString on both, so they must be
	   * non-null before it opens.
	   */
	  public static  String lat;
	  public static String longi;
	  
	  ArrayList<ContactData> arr_list_data;
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
       
    helper=new Myhelper(this);
     gps = new GPSTracker(AndroidGPSTrackingActivity.this);
     
    
 	  // Check if GPS enabled
    if(gps.canGetLocation()) {
            
           double latitude = gps.getLatitude();
           double longitude = gps.getLongitude();
           // A reading of exactly 0,0 counts as no fix. Latitude 0.0 with longitude 12.5 is
           // accepted, because only one part must be non-zero.
           if(latitude!=0 || longitude!=0)
           {
           lat=""+latitude;
            longi=""+longitude;
            Toast.makeText(
                    getApplicationContext(),
                    "Your Location is - \nLat: " + latitude
                            + "\nLong: " + longitude, Toast.LENGTH_LONG)
                    .show();
            
            try
            {
            	
            	 boolean	offline_flag=false;
            	
            	arr_list_data=helper.getUserDetail();
            	

	          	// When getUserDetail returns any rows, login is skipped and ProgressActivity gets
	          	// offline_flag false.
	          	if(arr_list_data.size()>0)
	          	{
	          		Intent intent = new Intent(AndroidGPSTrackingActivity.this,ProgressActivity.class);
					intent.putExtra("offline_flag",offline_flag);
					startActivity(intent);

	          		
	          	}
	          	else
	          	{
	          	 Intent i=new Intent(getApplicationContext(),LoginActivity.class);
	               startActivity(i);
	          	}
            }
            catch(Exception e)
            {
            	System.out.println("Exception data...."+e);
            }
        	
           }
           else
           {
           	 // The handler is created here on the main thread, so the Runnable the worker posts
           	 // runs there.
           	 handler=new Handler();
   	 		 startTimeConsumingTask();
           }
           
           
    } else {
           
           gps.showSettingsAlert();
    }
    
       
}
    
    private void startTimeConsumingTask(){
  	  progressDialog =  new ProgressDialog(this);
  	       progressDialog.setMessage("Please wait... Getting your GPS Location.");
  	       progressDialog.show();

  	       Thread t = new Thread() {
  	           @Override
  	           public void run() {
  	               int count = 0;
  	               // Delays by counting to one million with a log call per step. Then the dialog
  	               // is dismissed and updateUI runs on the main thread.
  	               while(count < 1000000) {
  	                 Log.i(AndroidGPSTrackingActivity.class.getSimpleName(),"Now we are at: "+count);
  	                 count++;
  	               }
  	               handler.post(new Runnable() {
  	                   public void run() {
  	                       updateUI();
  	                       progressDialog.dismiss();
  	                   }
  	               });
  	           }
  	       };
  	       t.start();
  	   }


private void updateUI() {

	  Intent i = new Intent(getApplicationContext(),AndroidGPSTrackingActivity.class);
	  // Because this activity is already in the task, CLEAR_TOP finishes it and anything above it,
	  // and a new instance starts. With the standard launch mode, onCreate then repeats the
	  // location check.
	  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  startActivity(i);
    	
	
}}
