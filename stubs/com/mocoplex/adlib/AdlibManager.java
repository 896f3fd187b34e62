// Stand-in for the Adlib mediation SDK (not served here): binds the platform views whose classes
// exist into the container and queries them; a full-screen request answers "failed" (8526).
package com.mocoplex.adlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class AdlibManager {
    public static final int FULL_AD_FAILED = 8526;

    final String key;
    Activity activity;
    AdlibAdViewContainer container;
    final List<SubAdlibAdViewCore> views = new ArrayList<SubAdlibAdViewCore>();

    public AdlibManager(String key) {
        this.key = key;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        for (SubAdlibAdViewCore view : views)
            view.onResume();
    }

    public void onPause(Activity activity) {
        for (SubAdlibAdViewCore view : views)
            view.onPause();
    }

    public void onDestroy(Activity activity) {
        destroyAdsContainer();
    }

    public void bindAdsContainer(AdlibAdViewContainer container) {
        this.container = container;
        for (String className : AdlibConfig.getInstance().platforms.values()) {
            SubAdlibAdViewCore view;
            try {
                Class<?> platform = Class.forName(className);
                view = (SubAdlibAdViewCore) platform.getConstructor(Context.class).newInstance(activity);
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            views.add(view);
            container.addView(view);
            view.query();
        }
    }

    public void destroyAdsContainer() {
        for (SubAdlibAdViewCore view : views)
            view.onDestroy();
        views.clear();
        if (container != null)
            container.removeAllViews();
    }

    public void loadFullInterstitialAd(Activity activity, Handler handler) {
        // Unlike the Adlib SDK, which requests a full-screen ad, this sends the failure code at
        // once as an empty message on the given handler and ignores the activity; no success
        // message is ever sent.
        handler.sendEmptyMessage(FULL_AD_FAILED);
    }
}
