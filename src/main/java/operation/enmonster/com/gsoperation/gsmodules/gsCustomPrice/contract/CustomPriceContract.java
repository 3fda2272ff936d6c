package operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.contract;

import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean.gsPriceMessageEntity;

/**
 * Contract between the custom price screen and its presenter.
 */
public class CustomPriceContract {

    public interface ICustomPriceActivity extends IBaseActivity<ICustomPriceActivityPresenter> {
        //        加载中
        void showLoading();

        void noAuth();

        void showEmpty();

        void finishLoading();

        /**
         * The cabinet view gets the free, pricing and capping lists. The desk view gets only the
         * desktop and capping lists.
         */
        void boxPriceListControlUI(boolean priceAuthority, List<gsPriceMessageEntity> cabinetFreeStrategies, List<gsPriceMessageEntity> cabinetPricingStrategies, List<gsPriceMessageEntity> cappingTimes, String currentPricingStrategyName);

        void deskPriceListControlUI(boolean priceAuthority, List<gsPriceMessageEntity> desktopPricingStrategies, List<gsPriceMessageEntity> cappingTimes, String currentPricingStrategyName);

        /**
         * One selection per strategy group, in the same order that commitPriceRequest takes them.
         */
        void setInitSelectData(gsPriceMessageEntity cabinetFreeStrategy, gsPriceMessageEntity cabinetPricingStrategy, gsPriceMessageEntity desktopPricingStrategy);

        void commitDataLoading();

        void commitDataFinish();
    }

    public interface ICustomPriceActivityPresenter extends IBasePresenter {
        /**
         * pageSize comes before pageIndex.
         */
        void getCustomPriceRequest(int pageSize, int pageIndex);

        void commitPriceRequest(gsPriceMessageEntity cabinetFreeStrategy, gsPriceMessageEntity cabinetPricingStrategy, gsPriceMessageEntity desktopPricingStrategy);
    }
}
