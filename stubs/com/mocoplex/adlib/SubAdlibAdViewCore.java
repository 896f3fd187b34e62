// Stand-in for the Adlib mediation SDK (not served here): base of a platform's banner view. The
// platform answers through gotAd() (shown) or failed() (hidden).
package com.mocoplex.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class SubAdlibAdViewCore extends LinearLayout {
    public SubAdlibAdViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void query();

    public void queryAd() {
    }

    public void gotAd() {
        setVisibility(VISIBLE);
    }

    public void failed() {
        setVisibility(GONE);
    }

    public void clearAdView() {
        removeAllViews();
    }

    public void onDestroy() {
        clearAdView();
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
