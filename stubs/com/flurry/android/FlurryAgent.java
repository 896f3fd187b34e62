// Stand-in for the Flurry analytics SDK, which is not served here: it only logs the calls.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    public static void init(Context context, String apiKey) {
        Log.d("FlurryAgent", "init " + apiKey);
    }

    public static void onStartSession(Context context) {
        Log.d("FlurryAgent", "session start");
    }

    public static void onEndSession(Context context) {
        Log.d("FlurryAgent", "session end");
    }

    public static void logEvent(String event) {
        Log.d("FlurryAgent", event);
    }
}
