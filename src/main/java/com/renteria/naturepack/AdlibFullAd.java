/*
 * Shows a full-screen ad through the Adlib manager owned by BannerAd and reports the outcome to
 * FullAdSequencer. The handler's message code picks the path: 8526 moves to the next sequence
 * item, 8527 ends the show, and 1 lowers the volume only while the attempt is still live. A
 * 3-second timer races the handler, and adlibShowing decides which of them acts.
 */
package com.renteria.naturepack;

import android.os.Handler;
import android.os.Message;

public class AdlibFullAd {
	static boolean adlibShowing;

	public static void showAdlibAd() {
		ModeController.logDebug("FullAd", "Adlib Show 시작");
		if (null != BannerAd.adlibManager) {
			adlibShowing = true;
			// The skip timer is armed before the load, so a load that never answers still moves
			// the sequence on after 3 seconds.
			scheduleAdlibSkip();
			FullAdSequencer.lastLoadTime = BannerAd.elapsedTime();
			BannerAd.adlibManager.loadFullInterstitialAd(MainActivity.activity, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case -1:
							ModeController.logDebug("FullAd", "- Adlib 없음");
							break;
						case 1:
							ModeController.logDebug("FullAd", "Adlib 성공");
							if (true == adlibShowing) {
								FullAdSequencer.lowerVolume();
							}
							break;
						case 8526:
							ModeController.logDebug("FullAd", "- Adlib 실패 "+(BannerAd.elapsedTime()-FullAdSequencer.lastLoadTime));
							FullAdSequencer.showNextInSequence();
							break;
						case 8527:
							AdlibFullAd.onAdlibClosed();
							break;
						case 8528:
							ModeController.logDebug("FullAd", "Adlib 표시 "+(BannerAd.elapsedTime()-FullAdSequencer.lastLoadTime));
							break;
						default:
							ModeController.logDebug("FullAd", "- Adlib 결과 "+msg.what);
						}
					} catch (Exception e) {
					}
					// Any message, even one that only logs, clears adlibShowing, so the 3-second
					// skip no longer fires after the first reply.
					adlibShowing = false;
				}
			});
		} else {
			// Without a manager this step is passed over at once instead of waiting on the timer.
			ModeController.logDebug("FullAd", "- Adlib 없음");
			FullAdSequencer.showNextInSequence();
		}
	}
	static void scheduleAdlibSkip() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (true == adlibShowing) {
					ModeController.logDebug("FullAd", "Adlib Show Skip");
					adlibShowing = false;
					FullAdSequencer.fullAdShowing = false;
					// exitPending means the show began from the back key, so the activity
					// finishes; showNextInSequence is still called afterwards.
					if (true == FullAdSequencer.exitPending) {
						MainActivity.activity.finish();
					}
					FullAdSequencer.showNextInSequence();
				}
			}
		}, 3000);
	}
	static void onAdlibClosed() {
		ModeController.logDebug("FullAd", "Adlib 닫힘");
		FullAdSequencer.endShowWithAd();
	}
}
