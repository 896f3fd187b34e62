/*
 * Loads and shows a Cauly interstitial for the full-screen ad sequence, tracking whether a
 * chargeable ad is ready and whether a new request may be sent. initCauly must run first.
 * requestCauly starts a load only when no ad is held and no request is outstanding. The listener
 * then records the result and reopens requests. showCauly either presents the ad or passes control
 * to FullAdSequencer for the next one, and closing the ad clears adLoaded and ends the show.
 */
package com.renteria.naturepack;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;

public class CaulyAdHelper {
	static boolean adLoaded = false;
	static boolean adRequestAllowed = true;
	
	static CaulyInterstitialAd interstitialAd = null; 
	static int adShownCount;
	

	static void initCauly() {

		adLoaded = false;
		adRequestAllowed = true;
		adShownCount = 0;
		
		interstitialAd = new CaulyInterstitialAd();										
		CaulyAdInfoBuilder infoBuilder = new 											
					CaulyAdInfoBuilder(C.caulyAppCode);
		CaulyAdInfo info = infoBuilder.build();
		interstitialAd.setAdInfo(info);
		interstitialAd.setInterstialAdListener(new CaulyInterstitialAdListener() {

			@Override
			public void onReceiveInterstitialAd(CaulyInterstitialAd ad,
					boolean isChargeableAd) {
				// Only chargeable ads count as loaded; any other ad is cancelled here, so
				// showCauly will skip on to the next ad in the sequence.
				if( true == isChargeableAd ) {
					ModeController.logDebug("FullAd", "Cauly 수신");
					CaulyAdHelper.adLoaded = true;
				} else {
					ModeController.logDebug("FullAd", "- Cauly 무료 광고");
					CaulyAdHelper.adLoaded = false;
					ad.cancel();
				}
				// Every receive outcome reopens requests, so the next requestCauly call can load
				// again.
				CaulyAdHelper.adRequestAllowed = true;
			}

			@Override
			public void onFailedToReceiveInterstitialAd(
					CaulyInterstitialAd ad, int errorCode, String errorMsg) {
				ModeController.logDebug("FullAd", "- Cauly 실패 " + errorCode + " " + errorMsg);
				CaulyAdHelper.adLoaded = false;
				CaulyAdHelper.adRequestAllowed = true;
			}

			@Override
			public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
				
			}

			@Override
			public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
				onCaulyClosed();
			}			
		});
	
	}
	static void showCauly() {
		
			if( interstitialAd != null && true==adLoaded ) {
				ModeController.logDebug("FullAd", "Cauly 표시");
				// Counted before show() is attempted, so a show that throws still increments it.
				adShownCount++;
				try {
					interstitialAd.show();
				} catch( Exception e ) {
					e.printStackTrace();
					ModeController.logDebug("FullAd", "Cauly 에러");
					FullAdSequencer.showNextInSequence();
				}
							
			} else {
				ModeController.logDebug("FullAd", "- Cauly 없음");
				FullAdSequencer.showNextInSequence();		
			}
	}
	
	static void requestCauly() {
		if( interstitialAd != null && false == adLoaded && true == adRequestAllowed ) {			
			// Cleared before the request, so repeated calls do nothing until a listener callback
			// sets it back to true.
			adRequestAllowed = false;
			try {
				ModeController.logDebug("FullAd", "- Cauly 체크");
				interstitialAd.requestInterstitialAd(MainActivity.activity);
			} catch( Exception e ) {
				adRequestAllowed = false;
				ModeController.logDebug("FullAd", "- Cauly 체크 에러");
			}
		}
	}
	
	static void onCaulyClosed() {
		ModeController.logDebug("FullAd", "Cauly 닫힘");
		
		adLoaded = false;
		FullAdSequencer.endShowWithAd();
	}
	
}
