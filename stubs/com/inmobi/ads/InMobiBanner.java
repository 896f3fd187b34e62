// Stand-in for the InMobi SDK (not served here): a banner view whose every load answers "no fill"
// to its listener.
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

public class InMobiBanner extends View {
    public interface BannerAdListener {
        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map);

        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> map);

        void onAdDismissed(InMobiBanner banner);

        void onAdDisplayed(InMobiBanner banner);

        void onUserLeftApplication(InMobiBanner banner);
    }

    final long placementId;
    BannerAdListener listener;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
        this.placementId = placementId;
    }

    public void disableHardwareAcceleration() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The InMobi SDK fetches a banner on load; this stub never does, so onAdLoadSucceeded,
     * onAdDisplayed and the other callbacks are never called.
     */
    public void load() {
        final InMobiBanner banner = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdLoadFailed(banner, new InMobiAdRequestStatus("NO_FILL"));
            }
        });
    }
}
