/*
 * Shows a splash screen, then opens HomeActivity. onCreate makes sure the export image folder
 * exists on external storage and starts a thread that loads the vendor OUI file into Global. It
 * also starts a timer thread that waits up to _splashTime ms, or until a touch wakes it.
 */
package com.seldator.wifimedic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;

import com.seldator.wifimedic.util.WiFiMedicUtil;

import java.io.File;

public class WelcomeActivity extends Activity {
	
	/**
	 * Splash length in milliseconds.
	 */
	protected int _splashTime = 4000; 
	
	private Global global;
	private Thread splashTread;
	 @Override
	  public void onCreate(Bundle savedInstanceState)  {
	    super.onCreate(savedInstanceState);	    
	    global=(Global)getApplicationContext();
	    File dirImg = new File(Environment.getExternalStorageDirectory().toString() + "/wifisurvey_images/Export/img");
		if (!dirImg.exists() || !dirImg.isDirectory())
			dirImg.mkdirs();
	    
	    setContentView(R.layout.welcome_layout);
	    BackGroundFileReadThread backGroundFileReadThread=new BackGroundFileReadThread();
	    backGroundFileReadThread.start();
	    final WelcomeActivity activity = this;
	    splashTread = new Thread() {
	      @Override
	      public void run() {
	        try {
	          // Inside the thread, this is splashTread itself, the same object that onTouchEvent
	          // locks and notifies.
	          synchronized(this){	  
	            wait(_splashTime);	             
	          }
	        } catch(InterruptedException e) {
	          e.printStackTrace();
	          return;
	        } 
	        finally {
	          // The finally block runs even after the interrupt's return, so HomeActivity is still
	          // started.
	          finish();
	          Intent i = new Intent();
	          i.setClass(activity, HomeActivity.class);          
	          startActivity(i);
	         
	          
	        }
	      }
	    };
	    splashTread.start();
	    	   
	  }
	

	 
	  
	  @Override
	  public boolean onTouchEvent(MotionEvent evt) {
	    // A touch ends the splash wait early
	    if(evt.getAction() == MotionEvent.ACTION_DOWN) {
	      synchronized(splashTread){
	        splashTread.notifyAll();
	      }
	    }
	    return true;
	  }
	  
	  
	  
	  public class BackGroundFileReadThread extends Thread{

			@Override
			public void run() {						
				super.run();	
				// OUILoading stays true while the file is being read.
				global.setOUILoading(true);
				WiFiMedicUtil.readVandorOUIFile(global);
				global.setOUILoading(false);
			}
			
		}
	  
	  
	
}
