/*
 * Wraps an InMobi banner as one network in an Adlib mediation view. query() checks preconditions,
 * builds the banner lazily, starts a load, then arms a timeout that reports failure and discards
 * the banner if no callback has set bGotAd within AppState.delayMs. A successful load goes through
 * ShowAd, which reports gotAd only while BannerAd.isAdActive() and otherwise reports failed(). The
 * timeout, clearAdView and onDestroy all null bannerAd, so the next query builds a new banner.
 */
package com.renteria.naturepack;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.mocoplex.adlib.SubAdlibAdViewCore;

import java.util.Map;

public class _SubAdlibAdViewInmobi extends SubAdlibAdViewCore {

	protected InMobiBanner bannerAd; 	

	protected static Handler intersHandler = null;
	/**
	 * Set true by any answer, success or failure, so the pending timeout does nothing.
	 */
	protected boolean bGotAd = false;

	public _SubAdlibAdViewInmobi(Context context) {
		this(context, null);
	}

	public _SubAdlibAdViewInmobi(Context context, AttributeSet attrs) {
		super(context, attrs);
		InMobiSdk.init(context, AdConfig.inmobiAccountId);
	}

	/**
	 * Converts dp to pixels with the display density; for example, 50 dp at density 2.0 gives 100
	 * px.
	 */
	private int getPixels(int dipValue) {
	    Resources r = getResources();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
	}
	public void initInmobiView() {		
		// The cast requires this view's context to be an Activity and throws ClassCastException
		// otherwise.
		bannerAd = new InMobiBanner((Activity) getContext(), AdConfig.inmobiPlacementId);
		bannerAd.disableHardwareAcceleration();
		// Fixed 320 by 50 dp banner slot, converted to pixels for this screen.
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(getPixels(320), getPixels(50));
		
		bannerAd.setLayoutParams(lParam);
		setGravity(Gravity.CENTER);
		
		bannerAd.setListener(new InMobiBanner.BannerAdListener()  {
			
			@Override
			public void onAdRewardActionCompleted(InMobiBanner banner,
					Map<Object, Object> map) {
			}
			
			@Override
			public void onAdLoadSucceeded(InMobiBanner banner) {
				// A banner dropped by the timeout has already failed its request.
				if (banner == bannerAd)
					ShowAd();
			}
			
			@Override
			public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
				ModeController.logDebug("AdTest",
						"Inmobi 실패 " + (BannerAd.elapsedTime() - mRequestTick) + " " + banner.toString() + " " + status.toString());
				
				// Marking the answer here keeps the timeout from calling failed() a second time.
				bGotAd = true;
				failed();
			}
			
			@Override
			public void onAdInteraction(InMobiBanner banner, Map<Object, Object> map) {
				ModeController.logDebug("AdTest", "Inmobi onAdInteraction ");

			}
			
			@Override
			public void onAdDismissed(InMobiBanner banner) {
				ModeController.logDebug("AdTest", "Inmobi onAdDismissed ");
			}
			
			@Override
			public void onAdDisplayed(InMobiBanner banner) {
				ModeController.logDebug("AdTest", "Inmobi onAdDisplayed ");
			}
			
			@Override
			public void onUserLeftApplication(InMobiBanner banner) {
			}
		});
		
		addView(bannerAd);

		
	}
	public void ShowAd()
	{
		ModeController.logDebug("AdTest", "Inmobi 성공 " + (BannerAd.elapsedTime() - mRequestTick) + " " + BannerAd.elapsedTime());
		
		bGotAd = true;
		// A loaded ad is still reported as a failure when BannerAd says ads are inactive.
		if (BannerAd.isAdActive() == true)
		{
			AdRestarter.networkBannerShown = true;
			
			LinkBannerHelper.resetBanner();
			
			gotAd();

			BannerAd.updateBannerHeight();

		} else {
			ModeController.logDebug("AdTest", " Adlib Pause Skip");
			failed();
		}
	}
	/**
	 * Start tick subtracted from BannerAd.elapsedTime() in the debug log lines.
	 */
	static long mRequestTick;
	@Override
	public void query() {		

		// Below API 21 the request fails at once, without creating a banner.
		if (AppState.sdkVersion < 21) {
			failed();
			return;
		}
		if (AdRestarter.isNetworkAvailable() == false) {
			failed();
			return;
		}
		
		ModeController.logDebug("AdTest", "Inmobi 처리 " + BannerAd.elapsedTime());
		
		// Reset before the load so the timeout sees only the answer to this request.
		bGotAd = false;

		if (bannerAd == null) {
			initInmobiView();
		}

		queryAd();
		bannerAd.load();

		// give up on this network if no answer arrives within the delay
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (bGotAd == false) {
					ModeController.logDebug("AdTest", "Inmobi Skip " + (BannerAd.elapsedTime() - mRequestTick));
					
					failed();
					
					// Removing and nulling the banner makes the next query build a fresh one.
					if (bannerAd != null) {
						removeView(bannerAd);
						bannerAd = null;
					}
					bGotAd = false;
					
				}
			}
		}, AppState.delayMs);	
		
	}

	public static void loadInterstitial(Context context, Handler handler, String text){
	}
	

	@Override
	public void clearAdView() {
		// The banner is detached and released before the base class clears its own state.
		if (bannerAd != null) {
			removeView(bannerAd);
			bannerAd = null;
		}
		super.clearAdView();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			removeView(bannerAd);
			bannerAd = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
