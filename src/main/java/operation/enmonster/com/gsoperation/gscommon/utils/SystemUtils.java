/*
 * Reads device facts: the wlan0 MAC address, the telephony device id, whether a network is
 * connected, and whether a location provider is on. The MAC and device id lookups catch
 * exceptions, print them and return null rather than throwing. getMAC tries the network interface
 * list first and falls back to WifiManager's connection info through the application context.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;

/**
 * Device identity and state.
 */
public class SystemUtils {

    /**
     * MAC address of the wlan interface as "aa:bb:cc:dd:ee:ff", or null when it cannot be read.
     */
    public static String getMAC() {
        try {
            // Only the interface named wlan0, compared case-insensitively, is considered.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address is skipped. If no wlan0 address is
                // found, the loop ends and the WifiManager fallback below runs.
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two lowercase hex digits and a colon. Formatter treats a
                    // negative byte as unsigned, so 0x0a, 0xff gives "0a:ff:".
                    sb.append(String.format("%02x:", b));
                }
                // Drops the trailing colon left by the loop.
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context context = MyApplication.getContext();
        if (context != null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        // The address is returned as WifiInfo reports it, without reformatting.
                        return info.getMacAddress();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The phone's device id while the phone-state permission is granted and the system hands it
     * out, otherwise null.
     */
    public static String getIMEI(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // The device id is requested only while READ_PHONE_STATE is granted. Any exception
            // from the lookup is caught below and gives null.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String imei = tm.getDeviceId();
                    // An empty id is returned as null, so callers test a single case.
                    return CheckUtil.isEmpty(imei) ? null : imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null without a default network. A network that is only
        // connecting counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when GPS or network positioning is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        // Unlike the other methods here, this one has no null check, so context must not be null.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
