// Stand-in for the Cauly ad SDK (not served here): listener of an interstitial.
package com.fsn.cauly;

public interface CaulyInterstitialAdListener {
    void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd);

    void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg);

    void onLeaveInterstitialAd(CaulyInterstitialAd ad);

    void onClosedInterstitialAd(CaulyInterstitialAd ad);
}
