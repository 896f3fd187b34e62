// Stand-in for the T ad SDK (not served here): listener of an interstitial.
package com.skplanet.tad;

public interface AdInterstitialListener {
    void onAdFailed(AdRequest.ErrorCode code);

    void onAdWillLoad();

    void onAdLoaded();

    void onAdPresentScreen();

    void onAdLeaveApplication();

    void onAdDismissScreen();
}
