/*
 * Has the same request and paging shape as the single-shop task contract, except that the
 * first-page request also carries a task type string. setData hands back one page of GSTaskEntity
 * and a flag saying whether another page can be requested.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.contract;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseFragment;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;

public class GSTaskListContract {
    public interface ITaskListViewPresenter extends IBasePresenter {
        /**
         * 获取任务列表数据请求
         * @param shopId 门店id
         * @param type 任务类型
         * @param pageIndex 分页请求
         */
        void getDataRequest(String shopId, String type, int pageIndex);

        /**
         * 加载更多数据请求
         * @param pageIndex
         */
        void loadMoreData(int pageIndex);
    }


    public  interface ITaskListView extends IBaseFragment<ITaskListViewPresenter> {
        void getDataSuccess();
        void getDataFail();
        void loadingDataLoading();
        void loadingDataFinish();
        /**
         * Each call carries one page, and the flag tells the view whether calling loadMoreData
         * with the next index is worthwhile.
         */
        void setData(ArrayList<GSTaskEntity> gsTaskEntityArrayList, boolean hasMore);
    }
}
