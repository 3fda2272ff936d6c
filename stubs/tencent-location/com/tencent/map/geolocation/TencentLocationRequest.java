// Stand-in for the Tencent location SDK's TencentLocationRequest, written from the app's callers.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
