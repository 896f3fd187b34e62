/*
 * Configures and drives an AdInterstitial for the full-screen ad sequence. initTad builds the ad
 * on MainActivity.appContext, which must be an Activity for the cast to succeed, and registers
 * tadListener. requestTad starts a load when the SDK holds no ready ad and none is loading.
 * showTad presents a ready ad or hands control to FullAdSequencer for the next one. Dismissal ends
 * the show through FullAdSequencer.endShowWithAd.
 */
package com.renteria.naturepack;

import android.app.Activity;

import com.skplanet.tad.AdInterstitial;
import com.skplanet.tad.AdInterstitialListener;
import com.skplanet.tad.AdRequest;

/**
 * Wraps the T ad interstitial. adLoading is true from a started load until that load fails or the
 * ad is presented.
 */
public class TadAdHelper {
	static boolean adLoading;
	
	static AdInterstitialListener tadListener = new AdInterstitialListener()
	{
		  @Override
		  public void onAdFailed(AdRequest.ErrorCode code)
		 	 {
		  		ModeController.logDebug("FullAd", "- Tad 실패 " + code.toString());
		  		adLoading = false;
		  	}

		@Override
		public void onAdWillLoad() {
			
		}
		
		 @Override
		  public void onAdLoaded()
		 	 {
		  		ModeController.logDebug("FullAd", "Tad 수신");		
		  	}

		 @Override
		  public void onAdPresentScreen()
		 	 {
		  		ModeController.logDebug("FullAd", "- Tad 보임");
		  		adLoading = false;
		  	}

		 @Override
		  public void onAdLeaveApplication() {
				ModeController.logDebug("FullAd", "- Tad 클릭");
		  }

		 @Override
		  public void onAdDismissScreen() 
		 	 {
			 
			 onTadDismissed();
		 	} 
	};
	static AdInterstitial tadAd = null;
	
     static void initTad() {
    		 	
    		tadAd = new AdInterstitial((Activity)MainActivity.appContext);
    		tadAd.setClientId(C.tadClientId);
    		tadAd.setSlotNo(3);
    		// These two client ids switch the SDK into test mode; any other id turns test mode
    		// off.
    		if( C.tadClientId.compareTo("AXT003001")==0 || C.tadClientId.compareTo("AXT003002")==0) {
    			tadAd.setTestMode(true);	
    		} else {
    			tadAd.setTestMode(false);
    		}
    		tadAd.setAutoCloseAfterLeaveApplication(true);
    		tadAd.setAutoCloseWhenNoInteraction(true);
    		tadAd.setListener(tadListener);
    		
    		adLoading = false;
    	}
         static void showTad() {
         	
 			// Readiness comes from the SDK's isReady, not from adLoading.
 			if( tadAd != null && true==tadAd.isReady() ) {
 				ModeController.logDebug("FullAd", "Tad 표시");
 				try {
 					tadAd.showAd();
 				}  catch( Exception e ) {
 					e.printStackTrace();
 					ModeController.logDebug("FullAd", "Tad 에러");
 					// A show that throws falls through to the next ad, just as a missing ad does.
 					FullAdSequencer.showNextInSequence();
 				}			
 				
 			} else {
 				ModeController.logDebug("FullAd", "- Tad 없음");
 				FullAdSequencer.showNextInSequence();		
 			}
         }
         
         static void requestTad() {
        	 if( tadAd != null && false == tadAd.isReady() && false == adLoading ) {
        		 ModeController.logDebug("FullAd", "- Tad 체크");       		 
        		 try {
        			 tadAd.loadAd();
        			 // Set only after loadAd returns, so a loadAd that throws leaves the flag
        			 // false.
        			 adLoading = true;
        		 } catch( Exception e ) {
        			 // Dropping the ad disables both showTad and requestTad until initTad runs
        			 // again.
        			 tadAd = null;
        		 }
        	 }
         }
         
         static void onTadDismissed() {
        	 ModeController.logDebug("FullAd", "Tad 닫힘");
        	 FullAdSequencer.endShowWithAd();
         }
}
