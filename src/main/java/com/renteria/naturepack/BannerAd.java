/*
 * Runs the Adlib banner and its timed rotation through AdConfig.adIds, and decodes the packed
 * schedule settings that FullAdSequencer later reads. initAds resets the clock and the three
 * rotation delays. createAdlib builds a fresh manager and container on the first id and arms the
 * first delay. changeBannerType rebuilds them for AdConfig.currentAdId and arms the next delay.
 * elapsedTime, in milliseconds since initAds, is the clock for every show and load timestamp in
 * the full-screen ad code.
 */
package com.renteria.naturepack;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;

public class BannerAd {
	public static AdlibManager adlibManager = null;
	public static AdlibAdViewContainer adContainer = null;
	/**
	 * reserveIndex selects the current slot in reserveTimes; a value of 3 or more means the
	 * rotation is over.
	 */
	public static int reserveIndex;
	public static int[] reserveTimes;
	static long startTime;
	static boolean adActive;

	/**
	 * Divides nanoseconds by one million to give milliseconds since startTime was set.
	 */
	static long elapsedTime() {
		return ((System.nanoTime()-BannerAd.startTime)/1000000);
	}

	static void initAds() {
		ModeController.logDebug("AdTest", "애드립 Init");
		startTime = System.nanoTime();
		adlibManager = null;
		adContainer = null;
		reserveTimes = new int[3];
		reserveTimes[0] = 0;
		reserveTimes[1] = 0;
		reserveTimes[2] = 0;
		reserveIndex = 0;
		updateReserveTimes();
		adActive = true;
	}

	static void updateReserveTimes() {
		ModeController.logDebug("AdTest", "애드립 시간 "+AppState.bannerChangeTimes);
		// bannerChangeTimes packs three 3-digit delays in seconds, so 10020030 gives 10, 20 and 30.
		// A zero field ends the schedule at that slot.
		reserveTimes[0] = (AppState.bannerChangeTimes/1000000)%1000; //sec
		reserveTimes[1] = (AppState.bannerChangeTimes/1000)%1000; //sec
		reserveTimes[2] = AppState.bannerChangeTimes%1000; //sec
		ModeController.logDebug("FullAd", "FullAd 순서 : "+AppState.fullAdOrder+" End "+AppState.exitAdOrder+" Tick "+AppState.fullAdTimes);
		// fullAdOrder digits fill sequenceOrder least significant first, so 962 gives 2, 6, 9 and
		// then zeros. Zero slots fall to the default case of showSequenceItem and are passed over.
		int order = AppState.fullAdOrder;
		for (int i = 0; i < FullAdSequencer.sequenceLength; i++) {
			FullAdSequencer.sequenceOrder[i] = order % 10;
			order /= 10;
		}
		int exitOrder = AppState.exitAdOrder;
		// exitAdOrder is unpacked the same way, except that digit 8 becomes 0, so that slot is
		// passed over on exit; showSequenceItem also skips 8 while exitPending.
		for (int i = 0; i < FullAdSequencer.sequenceLength; i++) {
			int digit = exitOrder % 10;
			if (8 == digit) {
				FullAdSequencer.finishSequence[i] = 0;
			} else {
				FullAdSequencer.finishSequence[i] = digit;
			}
			exitOrder /= 10;
		}
	}

	static void createAdlib() {
		ModeController.logDebug("AdTest", "Adlib 시작 "+AdConfig.currentAdId+" "+elapsedTime());
		// The rotation always restarts at the first id, whatever id was current.
		AdConfig.currentAdId = AdConfig.adIds[0];
		reserveIndex = 0;
		// The old manager and container are torn down first, so only one container sits in
		// bannerLayout.
		if (adlibManager != null) {
			adlibManager.destroyAdsContainer();
			adlibManager = null;
		}
		if (adContainer != null) {
			ModeController.bannerLayout.removeAllViews();
			adContainer = null;
		}
		adlibManager = new AdlibManager(AdConfig.currentAdId);
		adlibManager.onCreate(MainActivity.activity);
		bindPlatforms();
		adContainer = new AdlibAdViewContainer(MainActivity.activity);
		adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ModeController.bannerLayout.addView(adContainer);
		bindContainer(adContainer);
		// reserveIndex is reset again after setup; advanceReserve then arms the first delay and
		// sets currentAdId to the id for the next rebuild.
		reserveIndex = 0;
		advanceReserve();
		updateBannerHeight();
	}

	static void updateBannerHeight() {
		Rect rect = new Rect();
		ModeController.bannerLayout.getGlobalVisibleRect(rect);
		// bannerSpace is 2.4 times the visible height of the banner layout, so a 100 px layout
		// gives 240. When the visible height is zero, a 50 dp fallback is used.
		ModeController.bannerSpace = (int)(2.4f*(rect.bottom - rect.top));
		if (ModeController.bannerSpace == 0) {
			ModeController.bannerSpace = ModeController.dpToPxByXdpi(50);
		}
	}

	protected static void bindPlatforms() {
		// Each network is bound to a class name built from the app package, a shared prefix and a
		// network suffix.
		String baseClassName = MainActivity.appContext.getPackageName();
		baseClassName += "._SubAdlibAdView";
		AdlibConfig.getInstance().bindPlatform("ADAM", baseClassName + "Adam");
		AdlibConfig.getInstance().bindPlatform("ADMOB", baseClassName + "Admob");
		AdlibConfig.getInstance().bindPlatform("CAULY", baseClassName + "Cauly");
		AdlibConfig.getInstance().bindPlatform("INMOBI", baseClassName + "Inmobi");
		AdlibConfig.getInstance().bindPlatform("TAD", baseClassName + "TAD");
	}

	/**
	 * Arms a timer for the delay in the current slot, and in every case moves currentAdId to the
	 * id one past reserveIndex. With reserveTimes 10, 20, 0 and reserveIndex 0 it schedules 10000
	 * ms and picks adIds[1]. At index 2 the zero delay schedules nothing but still picks adIds[3].
	 */
	static void advanceReserve() {
		ModeController.logDebug("AdTest", "ReserveAdChange");
		if (3 <= reserveIndex) {
			ModeController.logDebug("AdTest", "Change End");
			return;
		}
		int delay = 0;
		try {
			// An index outside the array resets reserveIndex to 0 and leaves the delay at zero, so
			// nothing is scheduled.
			delay = reserveTimes[reserveIndex];
		} catch (Exception e) {
			reserveIndex = 0;
		}
		if (delay == 0) {
			ModeController.logDebug("AdTest", "Change End");
		} else {
			ModeController.logDebug("AdTest", "Change "+reserveIndex+" "+delay+" "+elapsedTime());
			AdConfig.scheduleAdChange(delay*1000);
		}
		AdConfig.currentAdId = AdConfig.adIds[reserveIndex+1];
	}

	/**
	 * Replaces the manager and container with ones built for the id chosen by the last
	 * advanceReserve, then steps reserveIndex and arms the next delay. Any exception clears both
	 * and asks for another change after 2 seconds.
	 */
	static void changeBannerType() {
		try {
			ModeController.logDebug("AdTest", "Adlib 변경 "+AdConfig.currentAdId);
			if (adlibManager != null) {
				adlibManager.destroyAdsContainer();
				adlibManager = null;
			}
			if (adContainer != null) {
				ModeController.bannerLayout.removeAllViews();
				adContainer = null;
			}
			adlibManager = new AdlibManager(AdConfig.currentAdId);
			adlibManager.onCreate(MainActivity.activity);
			bindPlatforms();
			adContainer = new AdlibAdViewContainer(MainActivity.activity);
			adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (adContainer != null) {
				ModeController.bannerLayout.addView(adContainer);
				bindContainer(adContainer);
				reserveIndex++;
				advanceReserve();
				ModeController.logDebug("AdTest", "ChangeBannerType 성공");
			} else {
				if (adlibManager != null) {
					adlibManager.destroyAdsContainer();
				}
				adlibManager = null;
				adContainer = null;
				AdConfig.scheduleAdChange(3000);
				ModeController.logDebug("AdTest", "재시도");
			}
		} catch (Exception ex) {
			ModeController.logDebug("AdTest", "Error "+ex.getMessage());
			if (adlibManager != null) {
				adlibManager.destroyAdsContainer();
			}
			adlibManager = null;
			adContainer = null;
			AdConfig.scheduleAdChange(2000);
		}


	}

	public static void bindContainer(AdlibAdViewContainer container) {
		if (null != adlibManager) {
			adlibManager.bindAdsContainer(container);
		}
	}

	/**
	 * With no manager, resuming goes through createAdlib, which restarts the rotation at the first
	 * id.
	 */
	public static void resumeAds() {
		adActive = true;
		if (null != adlibManager) {
			ModeController.logDebug("AdTest", "Adlib Resume "+elapsedTime());
			adlibManager.onResume(MainActivity.activity);
			adContainer.setVisibility(View.VISIBLE);
		} else {
			BannerAd.createAdlib();
		}
	}

	/**
	 * Setting the container to GONE frees its layout space while paused.
	 */
	public static void pauseAds() {
		adActive = false;
		if (null != adlibManager) {
			ModeController.logDebug("AdTest", "Adlib Pause "+elapsedTime());
			adlibManager.onPause(MainActivity.activity);
			adContainer.setVisibility(View.GONE);
		}
	}

	static boolean isAdActive() {
		return adActive;
	}

}
