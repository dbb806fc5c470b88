// Stand-in for the Appvestor ads SDK: the answer when no ad is at hand, with the reason.
package com.appvestor.adssdk.ads.model.ads;

public class NoAdAvailable extends AdModel {
    private final String reason;

    public NoAdAvailable(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
