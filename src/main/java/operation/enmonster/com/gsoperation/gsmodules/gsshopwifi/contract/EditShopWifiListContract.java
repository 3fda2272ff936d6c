/*
 * Pairs the presenter and view interfaces for a shop's Wi-Fi list screen. The presenter loads,
 * edits and deletes entries by shop ID. The view renders the decoded GSWifiEntity list, toggles
 * loading states, shows a no-data state and removes a deleted row by position.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.contract;

import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GSWifiEntity;

public class EditShopWifiListContract
{
    public interface IEditShopWifiPresenter extends IBasePresenter
    {
        void getEditWifiRequest(String shopId,String wifiSsid,String wifiPassword);
        void getWifiListRequest(String shopId);
        /**
         * position is not sent to the server; it is handed back unchanged through
         * deleteWifiSuccess once the server confirms the deletion.
         */
        void deleteWifiRequest(String shopId,String wifiSsid,String wifiPassword,int position);
    }


    public interface IEditShopWifiListActivity extends IBaseActivity<IEditShopWifiPresenter>
    {
        void EditShopWifiListUI(List<GSWifiEntity> gsWifiEntityList);
        void commitDataLoading();
        void commitDataFinish();
        void showLoading();
        void finishLoading();
        void showNoDataUI();
        void deleteWifiSuccess(int position);
    }
}
