// Stand-in for the T ad SDK (not served here): the error codes of a request.
package com.skplanet.tad;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
