// Stand-in for the Adlib mediation SDK (not served here): the platform name to view class table.
package com.mocoplex.adlib;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdlibConfig {
    static final AdlibConfig instance = new AdlibConfig();

    final Map<String, String> platforms = new LinkedHashMap<String, String>();

    public static AdlibConfig getInstance() {
        return instance;
    }

    public void bindPlatform(String name, String className) {
        platforms.put(name, className);
    }
}
