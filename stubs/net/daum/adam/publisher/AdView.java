// Stand-in for the Adam ad SDK (not served here): the listener types of its ads.
package net.daum.adam.publisher;

public class AdView {
    public interface OnAdLoadedListener {
        void OnAdLoaded();
    }

    public interface OnAdFailedListener {
        void OnAdFailed(net.daum.adam.publisher.impl.c errorCode, String errorMessage);
    }

    public interface OnAdClosedListener {
        void OnAdClosed();
    }
}
