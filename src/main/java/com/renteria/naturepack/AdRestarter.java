/*
 * Brings the ad machinery back after a pause and reports whether a network is active. restartAd
 * resumes an existing Adlib manager through BannerAd.resumeAds. When there is none, an ad id is
 * set, the display limit is nonzero and loading has not failed, it builds the banner and the
 * full-screen sequencer and shows the ad frame.
 */
package com.renteria.naturepack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RelativeLayout;

public class AdRestarter {
	static boolean networkBannerShown;


	static void restartAd() {
		ModeController.logDebug("AdTest", "Ad Restart");
		networkBannerShown = false;
		ModeController.bannerLayout = (RelativeLayout) MainActivity.activity.findViewById(R.id.l_adpos);
		ModeController.bannerLayout.setEnabled(true);
		if (null != BannerAd.adlibManager) {
			BannerAd.resumeAds();
		} else if ((null != AdConfig.currentAdId) && (0 != AppState.displayLimit) && (false == AppState.loadFailed)) {
			BannerAd.initAds();
			BannerAd.createAdlib();
			FullAdSequencer.initFullAd();
			ModeController.adFrame.setVisibility(View.VISIBLE);
		}
	}
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)MainActivity.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (null != activeNetworkInfo) {
			ModeController.logDebug("AdTest", "checkNetwork "+ activeNetworkInfo.getType());
			switch (activeNetworkInfo.getType()) {
			// A reported type of -1 falls through to false; any other type counts as available.
			case -1:
				break;
			default:
				return true;
			}
		}
		return false;
	}
}
