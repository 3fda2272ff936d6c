/*
 * Pairs the presenter with the fragment view for one shop's paged task list. The view asks for
 * page 1 with getDataRequest and for later pages with loadMoreData, and gets each page back
 * through setData together with whether another page exists.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.contract;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseFragment;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;

public class GSShopTaskContract {
    public interface IShopTaskFragmentPresenter extends IBasePresenter {
        /**
         * 获取列表数据请求
         * @param shopId 门店id
         * @param pageIndex 分页请求
         */
        void getDataRequest(String shopId, int pageIndex);

        /**
         * 加载更多数据请求
         * @param pageIndex
         */
        void loadMoreData(int pageIndex);
    }


    public  interface IShopTaskFragment extends IBaseFragment<IShopTaskFragmentPresenter> {
        void getDataSuccess();
        void getDataFail();
        void loadingDataLoading();
        void loadingDataFinish();
        /**
         * hasMore is what the implementing fragment checks before it asks for the next page, and a
         * page index of 1 replaces its list instead of appending to it.
         */
        void setData(ArrayList<GSTaskEntity> gsTaskEntityArrayList, boolean hasMore);
    }
}
