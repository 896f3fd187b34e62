// Stand-in for the T ad SDK (not served here): every load answers "no fill" to the listener and
// the ad is never ready.
package com.skplanet.tad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdInterstitial {
    AdInterstitialListener listener;
    String clientId;
    int slotNo;
    boolean testMode;

    public AdInterstitial(Activity activity) {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setAutoCloseAfterLeaveApplication(boolean close) {
    }

    public void setAutoCloseWhenNoInteraction(boolean close) {
    }

    public void setListener(AdInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Always false here, where the SDK turns true once an ad loads; callers checking it never
     * reach showAd, which throws.
     */
    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdFailed(AdRequest.ErrorCode.NO_FILL);
            }
        });
    }

    public void showAd() {
        throw new IllegalStateException("no ad loaded");
    }
}
