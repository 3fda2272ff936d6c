/*
 * Declares the two sides of a screen that reads and changes a device's network mode and WiFi
 * settings. The presenter runs the server requests. The view brackets each request with
 * commitDataLoading and commitDataFinish, then gets the fetched settings or a success or failure
 * callback. The presenter also hands over the phone's current WifiInfo, which the view gets
 * through initWifiData at creation.
 */
package operation.enmonster.com.gsoperation.gsmodules.gswifiset.contract;

import android.net.wifi.WifiInfo;

import com.enmonster.gsbase.gsmodules.addwifi.WIFI_STATE;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.bean.GsNetworkSetEntity;

public class WifiSetContract {

    public interface IInterNetSetActivity extends IBaseActivity<IInterNetSetActivityPresenter> {

        /**
         * 设置无网络状态下界面
         */
        void setNoGetWiffSsidUI();

        /**
         * 设置网络模式UI更改
         */
        void setNetWorkModeUI(GsNetworkSetEntity networkSetEntity);

        void initWifiData(WifiInfo currentWifiInfo);

        void wifiStatusControlUI(WIFI_STATE state);

        void commitDataLoading();

        void commitDataFinish();

        void setDeviceWifiSuccess();

        void setDeviceWifiFail();
    }

    /**
     * The implementation in this document ignores both arguments of checkoutWifiConnect.
     * setDeviceWifiRequest passes workMode on to the server as a decimal string.
     */
    public interface IInterNetSetActivityPresenter extends IBasePresenter {

        /**
         * 跳转到系统wifi设置
         */
        void checkoutWifiConnect(String wifiSSID, String wifiPassword);

        WifiInfo getConnectWifiInfo();

        void getNetWorkSetRequest(String shopId, String mac);

        void setDeviceWifiRequest(int workMode, String mac, String isSyncToShop, String wifiSsid, String wifiPassword, String shopId);
    }
}
