// Stand-in for the Cauly ad SDK (not served here): every request answers "no fill" to the
// listener, so no ad is ever shown.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    public static final int NO_FILL = 200;

    CaulyAdInfo info;
    CaulyInterstitialAdListener listener;

    public void setAdInfo(CaulyAdInfo info) {
        this.info = info;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        final CaulyInterstitialAd ad = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onFailedToReceiveInterstitialAd(ad, NO_FILL, "No fill");
            }
        });
    }

    public void show() {
        throw new IllegalStateException("no ad loaded");
    }

    public void cancel() {
    }
}
