// Stand-in for the InMobi SDK (not served here): keeps the account id it is started with.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    static String accountId;

    public static void init(Context context, String id) {
        accountId = id;
    }
}
