/*
 * Pairs the presenter and view interfaces for the add/edit Wi-Fi screen. The presenter exposes the
 * current WifiInfo, a connection check, and add or update submissions keyed by shop ID. The view
 * toggles a commit loading state, shows the outcome, prefills from a WifiInfo and reflects
 * connection-test states.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.contract;

import android.net.wifi.WifiInfo;

import com.enmonster.gsbase.gsmodules.addwifi.WIFI_STATE;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;

public class AddEditWifiContract
{
    public interface IAddEditPresenter extends IBasePresenter
    {
        WifiInfo getConnectWifiInfo();
        void checkoutWifiConnect(String wifiSSID,String wifiPassword);
        void addWifi(String shopId,String wifiSsid,String wifiPassword);
        void updateWifi(String shopId,String wifiSsid,String wifiPassWord);
    }


    public interface IAddEditActivity extends IBaseActivity<IAddEditPresenter>
    {
        void commitDataLoading();
        void commitDataFinish();
        void successShow();
        void FailShow();
        void initWifiData(WifiInfo connectWifiInfo);
        /**
         * Receives each WIFI_STATE that AddEditWifiPresenter.onWifiConnectStatus forwards
         * unchanged.
         */
        void wifiStatusControlUI(WIFI_STATE wifi_state);
    }
}
