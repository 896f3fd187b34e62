// Stand-in for the InMobi SDK (not served here): the status of a failed ad request.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    final String statusCode;

    public InMobiAdRequestStatus(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return statusCode;
    }
}
