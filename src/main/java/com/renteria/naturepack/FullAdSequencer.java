/*
 * Decides when a full-screen ad may appear and walks an ordered list of ad networks until one
 * shows or the list runs out. showFullAd checks the global conditions and the time since
 * lastShowTime, lowers the music volume and starts the walk. The Adam, Adlib and AdMob helpers
 * call endShowWithAd when their ad closes, or showNextInSequence to try the next slot.
 * sequenceOrder drives in-app shows and finishSequence drives shows started by the back key, after
 * which the activity finishes. initFullAd must run first.
 */
package com.renteria.naturepack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;

public class FullAdSequencer {
	static AudioManager audioManager = null;
	static int originalVolume;
	static boolean volumeLowered;
	/**
	 * lastLoadTime, lastCheckTime and lastShowTime are all milliseconds of BannerAd.elapsedTime.
	 */
	static long lastLoadTime;
	static long lastCheckTime;
	public static long lastShowTime;
	static int sequenceIndex;
	public static boolean fullAdShowing;

	static int autoEndSeconds;
	static int repeatIntervalSeconds;
	static boolean shownOnce;
	static boolean exitPending;
	static int flipA;
	static int flipB;
	static int exitCount;

	/**
	 * sequenceLength is 9, one slot per decimal digit unpacked from the order settings in
	 * BannerAd.updateReserveTimes.
	 */
	static int sequenceLength = 9;
	static int[] sequenceOrder = new int[sequenceLength];
	static int[] finishSequence = new int[sequenceLength];


	static boolean initFullAd() {
		audioManager = null;
		shownOnce = false;
		exitPending = false;
		ModeController.logDebug("FullAd", "초기화");
		sequenceIndex = 0;
		// fullAdTimes packs two fields: 1530 gives a 15 s auto-end and a 30 s repeat interval.
		autoEndSeconds = AppState.fullAdTimes/100;
		repeatIntervalSeconds = AppState.fullAdTimes%100;

		audioManager = (AudioManager)MainActivity.activity.getSystemService(Context.AUDIO_SERVICE);
		volumeLowered = false;
		CaulyAdHelper.initCauly();
		TadAdHelper.initTad();
		AdamFullAd.loadAdamAd();
		AdmobFullAd.loadAdmobAd();
		// A start of -50000 ms lets the first interval check pass whenever fullAdInterval is under
		// 50 seconds.
		lastShowTime = - 50000L;
		fullAdShowing = false;
		ModeController.logDebug("FullAd", "Init Show Tick "+lastShowTime);
    	flipA = (int) (System.nanoTime() / 1000000L) % 2;
    	startHeartbeat();
    	flipB = (int) (System.nanoTime() / 100000L) % 2;

		return true;
	}

	/**
	 * The first back press sets exitPending and tries an exit ad, finishing at once if none is
	 * allowed. Later presses count up in exitCount, and the second one after that finishes the
	 * activity.
	 */
	static void handleBack() {
		if (true == exitPending) {
			exitCount++;
			if (2 == exitCount) {
				MainActivity.activity.finish();
			}
		}else {
			exitPending = true;
			if (false == showIfAllowed()) {
				ModeController.logDebug("FullAd", "EndShow Exit");
				MainActivity.activity.finish();
			}
		}
	}

	/**
	 * Finishes the activity after autoEndSeconds if the exit is still pending, so an exit ad that
	 * is never closed still ends the app.
	 */
	static void scheduleAutoEnd() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (true == exitPending) {
					ModeController.logDebug("FullAd", "AutoEnd");
					MainActivity.activity.finish();
				}
			}
		}, autoEndSeconds*1000);
	}

	static boolean showIfAllowed() {
		return FullAdSequencer.showFullAd(false);
	}

	@SuppressLint("NewApi")
	static boolean showFullAd(boolean forceShow) {
		boolean ret = false;
		ModeController.logDebug("test", "fullad show");
		if ((true != ModeController.dialogOpen) && (true != AppState.loadFailed) && (true == AdRestarter.isNetworkAvailable())
				&& (0 != AppState.displayLimit) && (0 != AppState.fullAdInterval)) {
			// On exit the repeat interval applies only once an ad has been shown; with a 30 s
			// interval and an ad 10 s ago, it returns false and handleBack finishes at once.
			if (true == exitPending) {
				if ((repeatIntervalSeconds*1000) > ((BannerAd.elapsedTime()) - lastShowTime)) {
					if (true == shownOnce) {
						return ret;
					}
				}
			}
			else {
				// Otherwise fullAdInterval acts as the minimum gap in seconds between shows, unless
				// forceShow is set.
				if ((false == forceShow) && ((AppState.fullAdInterval*1000) > ((BannerAd.elapsedTime()) - lastShowTime))) {
					ModeController.logDebug("FullAd", "Skip "+((BannerAd.elapsedTime()) - lastShowTime)+" "+(AppState.fullAdInterval*1000));
					return ret;
				}
			}
			// updateAds asks for fresh ads, which tryLoadAds limits to once per 4 seconds and
			// skips on exit.
			AdamFullAd.adamShowing = false;
			fullAdShowing = true;
			volumeLowered = false;
			FullAdSequencer.updateAds();
			ModeController.logDebug("FullAd", "Show Time "+(BannerAd.elapsedTime()-FullAdSequencer.lastShowTime)+ " "+ (AppState.fullAdInterval*1000));
			lowerVolume();
			showSequence();
			shownOnce = true;
			ret = true;
		}
		return ret;
	}

	/**
	 * Sends message 400 to ModeController.handler once a second from a new thread until
	 * ModeController.initialized turns false. Each initFullAd call starts another such thread.
	 */
	static void startHeartbeat() {
		new Thread(new Runnable() {
		    public void run() {
		    	while (true == ModeController.initialized) {
					ModeController.handler.sendMessage(ModeController.handler.obtainMessage(400));
					SystemClock.sleep(1000L);
				}
		    }
		  }).start();
	}

	static boolean updateAds() {
		tryLoadAds();
		return true;
	}

	static void restoreVolume() {
		if ((audioManager != null) && (true == volumeLowered)) {
			// Puts back the level saved by lowerVolume; clearing volumeLowered keeps a second call
			// from restoring again.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
			volumeLowered = false;
		}
	}

	static void endShowWithAd() {
		FullAdSequencer.endShow(true);
	}

	/**
	 * adShown true stamps lastShowTime and restarts the interval; a run with no ad leaves it as it
	 * was, so the next show is not delayed.
	 */
	static void endShow(boolean adShown) {
		fullAdShowing = false;
		if (true == adShown) {
			lastShowTime = BannerAd.elapsedTime();
			ModeController.logDebug("FullAd", "End : Show Tick "+lastShowTime);
		} else {
			ModeController.logDebug("FullAd", "End : No Ad");
		}
		restoreVolume();
		finishIfShowing();
	}

	static boolean finishIfShowing() {
		fullAdShowing = false;
		if (true == exitPending) {
			MainActivity.activity.finish();
		}
		return true;
	}

	public static void lowerVolume() {
		if ((audioManager != null) && (!volumeLowered)) {
			originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Halves the music volume, rounding down, so 7 becomes 3; originalVolume is saved only
			// on the first call until restoreVolume clears the flag.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(originalVolume*0.5f), 0);
			volumeLowered = true;
		}
		// During an exit show every call arms another auto-end timer, including the call made on
		// an Adlib success.
		if (true == exitPending) {
			scheduleAutoEnd();
		}
	}

	static boolean tryLoadAds() {
		boolean ret = false;
		if ((true != exitPending) && (0 != AppState.fullAdInterval)
				&& ((4000L) <= BannerAd.elapsedTime()-FullAdSequencer.lastCheckTime)) {
			CaulyAdHelper.requestCauly();
			AdmobFullAd.requestAdmobAd();
			// TadAdHelper is asked only when neither the Cauly helper nor AdMob reports a loaded
			// ad.
			if (!CaulyAdHelper.adLoaded) {
				if (!AdmobFullAd.admobLoaded) {
					TadAdHelper.requestTad();
				}
			}
			FullAdSequencer.lastCheckTime = BannerAd.elapsedTime();
			ret = true;
		}
		return ret;
	}

	static void showSequence() {
		ModeController.logDebug("FullAd", "ShowFullSeq");
		sequenceIndex = -1;
		FullAdSequencer.showNextInSequence();
	}

	/**
	 * Advances one slot and dispatches its digit; past the ninth slot the walk ends with no ad
	 * shown. Zero and unknown digits call back here, so a list with no valid digit runs through
	 * every slot in one call chain.
	 */
	static void showNextInSequence() {
		sequenceIndex++;
		if (sequenceLength <= sequenceIndex) {
			ModeController.logDebug("FullAd", "Over ShowNextSeq");
			endShow(false);
		} else if (true == exitPending) {
			ModeController.logDebug("FullAd", "ShowNextSeq Finish Auto"+finishSequence[sequenceIndex]);
			FullAdSequencer.showSequenceItem(finishSequence[sequenceIndex]);
		} else {
			ModeController.logDebug("FullAd", "ShowNextSeq Auto"+sequenceOrder[sequenceIndex]);
			FullAdSequencer.showSequenceItem(sequenceOrder[sequenceIndex]);
		}
	}

	/**
	 * Digits map 2 to CaulyAdHelper, 3 to TadAdHelper, 6 to AdamFullAd, 8 to AdmobFullAd and 9 to
	 * AdlibFullAd; on exit, 8 is skipped.
	 */
	static void showSequenceItem(int seqItem) {
		switch (seqItem) {
		case 2: CaulyAdHelper.showCauly();break;
		case 3: TadAdHelper.showTad();break;
		case 6: AdamFullAd.showAdamAd();break;
		case 8:
			if (true == exitPending) {
				showNextInSequence();
			} else {
				AdmobFullAd.showAdmobAd();
			}
		break;
		case 9: AdlibFullAd.showAdlibAd();break;
		default: showNextInSequence();break;
		}
	}

	/**
	 * Clears the back-press count and the showing flag.
	 */
	static void resetState() {
		exitCount = 0;
		fullAdShowing = false;
	}
}
