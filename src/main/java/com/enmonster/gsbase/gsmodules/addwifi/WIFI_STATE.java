package com.enmonster.gsbase.gsmodules.addwifi;

/**
 * Progress of joining a Wi-Fi network, as reported to AddWifi.WifiConnectStatusListener.
 */
public enum WIFI_STATE {
    /**
     * Checking of the network has started.
     */
    WIFI_STATE_STARTCHECK,
    /**
     * The phone went to another network than the one being checked.
     */
    WIFI_STATE_RUN,
    /**
     * Connected.
     */
    WIFI_STATE_SUCCESS,
    /**
     * Connection attempt failed or was dropped.
     */
    WIFI_STATE_FAILD,
    /**
     * This system version does not let the app join networks by itself.
     */
    WIFI_STATE_VISION_LIMIT,
    /**
     * The network is not in range (or Wi-Fi is off).
     */
    WIFI_STATE_NOONLINE,
    /**
     * Authentication with the network failed (wrong password).
     */
    WIFI_STATE_PASSWORD_ERROR,
    /**
     * The network cannot be joined automatically on this phone.
     */
    WIFI_STATE_CANNOT_CONNECT
}
