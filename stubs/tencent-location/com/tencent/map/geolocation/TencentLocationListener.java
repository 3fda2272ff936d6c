// Stand-in for the Tencent location SDK's TencentLocationListener, written from the app's
// callers. error is TencentLocation.ERROR_OK when a fix is delivered.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
