// Stand-in for the Tencent location SDK's TencentLocation, written from the app's callers: one
// position fix (degrees, accuracy in metres).
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();
}
