package com.enmonster.gsbase.gsmodules.addwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the phone's Wi-Fi: the network it is connected to, and the progress of joining a
 * network, reported to the registered listeners from the system's Wi-Fi broadcasts.
 */
public class AddWifi {
    private static AddWifi instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final List<WifiConnectStatusListener> listeners = new ArrayList<>();
    private boolean receiverRegistered;

    public interface WifiConnectStatusListener {
        void onWifiConnectStatus(WIFI_STATE wifiState);
    }

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                if (error == WifiManager.ERROR_AUTHENTICATING) {
                    notifyStatus(WIFI_STATE.WIFI_STATE_PASSWORD_ERROR);
                    return;
                }
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (state == SupplicantState.ASSOCIATING) {
                    notifyStatus(WIFI_STATE.WIFI_STATE_STARTCHECK);
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    return;
                }
                NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                if (detailedState == NetworkInfo.DetailedState.CONNECTED) {
                    notifyStatus(WIFI_STATE.WIFI_STATE_SUCCESS);
                } else if (detailedState == NetworkInfo.DetailedState.FAILED) {
                    notifyStatus(WIFI_STATE.WIFI_STATE_FAILD);
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    notifyStatus(WIFI_STATE.WIFI_STATE_NOONLINE);
                }
            }
        }
    };

    private AddWifi(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized AddWifi getInstance(Context context) {
        if (instance == null) {
            instance = new AddWifi(context);
        }
        return instance;
    }

    /**
     * The network the phone is connected to, or null when Wi-Fi is off or not connected.
     */
    public WifiInfo getConnectWifiInfo() {
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
            return null;
        }
        return wifiInfo;
    }

    public synchronized void addWifiStatusListener(WifiConnectStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!listeners.isEmpty() && !receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(wifiReceiver, filter);
            receiverRegistered = true;
        }
    }

    public synchronized void removeWifiStatusListener(WifiConnectStatusListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiverRegistered) {
            context.unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        }
    }

    private void notifyStatus(WIFI_STATE state) {
        List<WifiConnectStatusListener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (WifiConnectStatusListener listener : current) {
            listener.onWifiConnectStatus(state);
        }
    }
}
