/*
 * Wraps one Adam interstitial used as a step in the full-screen ad sequence. loadAdamAd must run
 * first to create the interstitial and attach its listeners. showAdamAd then starts a load, and
 * the callbacks take over: a failure hands control to the next item in FullAdSequencer, and a
 * close ends the show as one where an ad was seen.
 */
package com.renteria.naturepack;

import net.daum.adam.publisher.AdInterstitial;
import net.daum.adam.publisher.AdView;

public class AdamFullAd {
	static AdInterstitial adamInterstitial = null;
	static boolean adamShowing;

	static void loadAdamAd() {
		adamShowing = false;
		adamInterstitial = new AdInterstitial(MainActivity.activity);
		adamInterstitial.setClientId(AdConfig.adamClientId);
		adamInterstitial.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
			@Override
			public void OnAdLoaded() {
				ModeController.logDebug("FullAd", "Adam 수신");
			}
		});
		adamInterstitial.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(net.daum.adam.publisher.impl.c errorCode, String errorMessage) {
				ModeController.logDebug("FullAd", "- Adam 없음 "+(BannerAd.elapsedTime()-FullAdSequencer.lastLoadTime)+" "+errorMessage);
				FullAdSequencer.showNextInSequence();
			}
		});
		adamInterstitial.setOnAdClosedListener(new AdView.OnAdClosedListener() {
			@Override
			public void OnAdClosed() {
				onAdamClosed();
			}
		});
	}

	static void showAdamAd() {
		ModeController.logDebug("FullAd", "Adam 표시");
		adamShowing = true;
		// lastLoadTime is stamped before loading so the failure log can report how long the
		// attempt took, in milliseconds of BannerAd.elapsedTime.
		FullAdSequencer.lastLoadTime = BannerAd.elapsedTime();
		adamInterstitial.loadAd();
	}

	static void onAdamClosed() {
		ModeController.logDebug("FullAd", "Adam 닫힘");
		FullAdSequencer.endShowWithAd();
	}
}
