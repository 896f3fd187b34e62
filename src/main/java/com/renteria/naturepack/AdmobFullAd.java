/*
 * Keeps one AdMob interstitial ready for the full-screen sequence. loadAdmobAd creates it and its
 * listener. FullAdSequencer.tryLoadAds calls requestAdmobAd every few seconds to fetch an ad when
 * none is loaded, and showAdmobAd displays a loaded ad or passes to the next sequence item. Load
 * failures are only logged, and a close ends the show as one where an ad was seen.
 */
package com.renteria.naturepack;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobFullAd {
	static InterstitialAd admobInterstitial = null;
	static boolean admobLoaded;
	static boolean admobLoading;

	static void loadAdmobAd() {
		admobLoading = false;
		admobInterstitial = new InterstitialAd(MainActivity.activity);
		admobInterstitial.setAdUnitId(AdConfig.admobUnitId);
		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				ModeController.logDebug("FullAd", "Admob 수신");
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load does not advance the sequence here; showAdmobAd checks isLoaded at
				// show time instead.
				String message = describeErrorCode(errorCode);
				ModeController.logDebug("FullAd", "- Admob 실패 "+errorCode+" "+message);
			}
			@Override
			public void onAdClosed() {
				onAdmobClosed();
			}
		});
	}

	static void showAdmobAd() {
		if (true == admobInterstitial.isLoaded()) {
			ModeController.logDebug("FullAd", "Admob 표시");
			admobInterstitial.show();
		} else {
			ModeController.logDebug("FullAd", "- Admob 없음");
			FullAdSequencer.showNextInSequence();
		}
	}

	static void requestAdmobAd() {
		// Exceptions from the request are swallowed, so a failed request leaves the interstitial
		// as it was and the next periodic check tries again.
		try {
			if (admobInterstitial != null) {
				// A request is skipped while an ad is already loaded, so a ready ad is not
				// replaced.
				if (true != admobInterstitial.isLoaded()) {
					ModeController.logDebug("FullAd", "- Admob 체크");
					AdRequest adRequest = new AdRequest.Builder().build();
					admobInterstitial.loadAd(adRequest);
				}
			}
		} catch (Exception e) {
		}
	}

	static void onAdmobClosed() {
		ModeController.logDebug("FullAd", "Admob 닫힘");
		FullAdSequencer.endShowWithAd();
	}

	/**
	 * Maps the four AdRequest error constants to short labels; any other code yields an empty
	 * string.
	 */
	static String describeErrorCode(int code) {
		String message = "";
		switch(code) {
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
            message = "Invalid request";
            break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
            message = "Network Error";
            break;
        case AdRequest.ERROR_CODE_NO_FILL:
            message = "No fill";
            break;
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            message = "Internal error";
            break;
		}
		return message;
	}
}
