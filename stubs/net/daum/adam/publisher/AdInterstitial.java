// Stand-in for the Adam ad SDK (not served here): every load answers "no fill" to the failure
// listener, so no ad is ever shown.
package net.daum.adam.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdInterstitial {
    String clientId;
    AdView.OnAdLoadedListener loadedListener;
    AdView.OnAdFailedListener failedListener;
    AdView.OnAdClosedListener closedListener;

    public AdInterstitial(Activity activity) {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOnAdLoadedListener(AdView.OnAdLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnAdFailedListener(AdView.OnAdFailedListener listener) {
        failedListener = listener;
    }

    public void setOnAdClosedListener(AdView.OnAdClosedListener listener) {
        closedListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (failedListener != null)
                    failedListener.OnAdFailed(net.daum.adam.publisher.impl.c.NO_AD, "No fill");
            }
        });
    }
}
