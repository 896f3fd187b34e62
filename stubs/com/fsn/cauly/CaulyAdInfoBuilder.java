// Stand-in for the Cauly ad SDK (not served here): builds the settings of an ad request.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    final String appCode;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
