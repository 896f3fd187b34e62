// Stand-in for the Adlib mediation SDK (not served here): the view that holds the platform views.
package com.mocoplex.adlib;

import android.content.Context;
import android.widget.FrameLayout;

public class AdlibAdViewContainer extends FrameLayout {
    public AdlibAdViewContainer(Context context) {
        super(context);
    }
}
