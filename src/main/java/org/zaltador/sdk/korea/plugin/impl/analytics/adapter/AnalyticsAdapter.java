/*
 * Sends analytics events to IgawAdbrix. Construction itself reports two fixed events.
 * analyticsAction turns a numeric type string, a key and optional params into one experience,
 * retention or buy call. The three analytics helpers call the two-argument forms directly, and the
 * lifecycle callbacks only log or do nothing.
 */
package org.zaltador.sdk.korea.plugin.impl.analytics.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.igaworks.adbrix.IgawAdbrix;

import java.io.IOException;

import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.impl.analytics.AnalyticsBase;
import org.zaltador.sdk.korea.utils.LogProxy;

public class AnalyticsAdapter extends AnalyticsBase implements LifeInteface {
       /**
        * Log tag for constructor and session messages; analyticsAction logs under its own literal
        * tag.
        */
       public String tag = "Igaw";
       
       public AnalyticsAdapter()
       {
           // Each instance, which AnalyticsFactory creates for "adbrix", fires these events once
           // at construction, before any other method can run.
           LogProxy.d(tag, "startApplication ::: MainActivity");
           IgawAdbrix.firstTimeExperience("Login");
           LogProxy.d(tag, "firstTimeExperience ::: Login");
           IgawAdbrix.retention("StageClear", "3");
       }
       
       /**
        * AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread, where it throws
        * IllegalStateException, which this method passes on; IOException and the not-available
        * case are caught and swallowed.
        */
       private String getAdid(Context context) throws IllegalStateException, GooglePlayServicesRepairableException
       {
             AdvertisingIdClient.Info adInfo = null;
             try {
                  adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
             } catch (IOException e) {
                  // Unrecoverable error connecting to Google Play services (e.g.,
                  // the old version of the service doesn't support getting AdvertisingId).
             } catch (GooglePlayServicesNotAvailableException e) {
                  // Google Play services is not available entirely.
             }
             
             
             return adInfo.getId();
       }

       

       @Override
       public void onDestroy() {
       }



	@Override
	public void onResume() {
		 
	         // Only logs; no session call is made to the analytics library.
	         LogProxy.d(tag, "startSession ::: MainActivity");
		
	
	}



	@Override
	public void onPause() {
	        LogProxy.d(tag, "endSession ::: MainActivity");
		
	}



	@Override
	public void onStart() {
		
		
	}



	@Override
	public void onStop() {

	
	}



	@Override
	public void onNewIntent(Intent intent) 
	{


	}  
		
		@Override
	    public void analyticsAction(String type, String key, String params) {
			
			LogProxy.i("AnalyticsAdapter", "analyticsAction : " + "Type=" + type + ";key=" + key + ";param=" + params);

	        // An empty or null type ends the call after an error log, so nothing is sent.
	        if(TextUtils.isEmpty(type)){
	            LogProxy.e("AnalyticsAdapter", "analyticsAction : " + "Type is null!");
	            return;
	        }
	        // type must be a decimal integer string, or Integer.valueOf throws
	        // NumberFormatException; a code other than 1, 2 or 3 matches no case and sends
	        // nothing.
	        int act = Integer.valueOf(type);
	        // Empty or null params selects the one-argument forms; for example, type "3", key
	        // "gem" and params "" call IgawAdbrix.buy("gem").
	        if(TextUtils.isEmpty(params)){
	            LogProxy.i("AnalyticsAdapter", "analyticsAction : " + "param is null!");
	            switch(act){
		        case TYPE_ANALYTICS_EXPERIENCE:
		               IgawAdbrix.firstTimeExperience(key);
		               break;
		        case TYPE_ANALYTICS_RETENTION:
		               IgawAdbrix.retention(key);
		               break;
		        case TYPE_ANALYTICS_BUY:
		               IgawAdbrix.buy(key);
		               break;
	            }

	        }else{

	            // With params present, for example type "2" and params "5", retention(key, "5") is
	            // sent.
	            switch(act){
	            case TYPE_ANALYTICS_EXPERIENCE:
	                   IgawAdbrix.firstTimeExperience(key, params);
	                   break;
	            case TYPE_ANALYTICS_RETENTION:
	                   IgawAdbrix.retention(key, params);
	                   break;
	            case TYPE_ANALYTICS_BUY:
	                   IgawAdbrix.buy(key, params);
	                   break;
	                }
	        }
	    }
	
		/**
		 * These skip the type parsing and always send key with namebase as the second argument.
		 */
		public void analyticsExperience(String key, String namebase) {
			IgawAdbrix.firstTimeExperience(key, namebase);
		}
		
		
		public void analyticsRetention(String key, String namebase) {
			IgawAdbrix.retention(key, namebase);
		}
		
		
		public void analyticsBuy(String key, String namebase) {
			IgawAdbrix.buy(key, namebase);
		}



}
