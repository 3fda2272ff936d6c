/*
 * Contract for the task detail screen. getTaskDetailRequest takes no arguments, so the presenter
 * must already hold what it needs, and setViewData delivers the loaded detail entity.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.contract;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskDetailEntity;

public class GsTaskDetailContract {
    public interface IGsTaskSDetailActivityPresenter extends IBasePresenter {
        /**
         * 请求门店任务总数信息
         */
        void getTaskDetailRequest();

        /**
         * Has its own loading pair, checkDataStartLoading and checkDataFinishLoad, separate from
         * startLoading and loadingFinished used for the detail load.
         */
        void checkGoAddFollow();
    }


    public  interface IGsTaskDetailActivity extends IBaseActivity<IGsTaskSDetailActivityPresenter> {
        void checkDataStartLoading();
        void checkDataFinishLoad();

        void setViewData(GSTaskDetailEntity taskDetailEntity);
        void startLoading();
        void loadingFinished();
    }
}
