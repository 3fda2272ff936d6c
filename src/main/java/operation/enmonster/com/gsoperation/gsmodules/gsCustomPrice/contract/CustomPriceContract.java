/*
 * Joins the view and presenter interfaces of the custom pricing screen. The presenter loads a
 * shop's pricing for a device type and commits the chosen price, free and capping entries. The
 * view gets loading, empty, no-permission and list callbacks. IBaseActivity ties the view's type
 * to its presenter.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.contract;

import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean.gsPriceMessageEntity;

public class CustomPriceContract {

    public interface ICustomPriceActivity extends IBaseActivity<ICustomPriceActivityPresenter> {
        //        加载中
        void showLoading();

        void noAuth();

        void showEmpty();

        void finishLoading();

        /**
         * The cabinet view gets the pricing, free and capping lists. The desk view gets only the
         * desktop and capping lists.
         */
        void boxPriceListControlUI(boolean priceAuthority, List<gsPriceMessageEntity> cabinetPricingStrategies, List<gsPriceMessageEntity> cabinetFreeStrategies, List<gsPriceMessageEntity> cappingTimes, String currentPricingStrategyName);

        /**
         * Unlike the cabinet view, the desk view gets no free-strategy list.
         */
        void deskPriceListControlUI(boolean priceAuthority, List<gsPriceMessageEntity> desktopPricingStrategies, List<gsPriceMessageEntity> cappingTimes, String currentPricingStrategyName);

        /**
         * Any of the three entries given here can be passed back to commitPriceRequest in the same
         * order.
         */
        void setInitSelectData(gsPriceMessageEntity priceEntity, gsPriceMessageEntity freeEntity, gsPriceMessageEntity cappingTimeEntity);

        /**
         * Goes with commitDataFinish around a commit, as showLoading and finishLoading go around a
         * load.
         */
        void commitDataLoading();

        void commitDataFinish();
    }

    public interface ICustomPriceActivityPresenter extends IBasePresenter {
        /**
         * shopId comes before deviceType.
         */
        void getCustomPriceRequest(int shopId, int deviceType);

        /**
         * Takes the price, free and capping entries in the same order that setInitSelectData uses.
         */
        void commitPriceRequest(gsPriceMessageEntity priceEntity, gsPriceMessageEntity freeEntity, gsPriceMessageEntity cappingTimeEntity);
    }
}
