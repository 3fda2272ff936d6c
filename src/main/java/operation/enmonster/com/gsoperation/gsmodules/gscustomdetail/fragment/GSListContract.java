/*
 * Declares the contract between the list fragments and their presenter. The presenter drives a
 * fragment through IListView, and the fragment asks for pages through IListViewPresenter. Each
 * fragment reports item counts to a tab host through ITabFragment.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseFragment;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;

/*
    KA历史合同与报备信息的Contract接口
 */
public class GSListContract {

    //子Fragment回传数量数据
    public interface ITabFragment {
        /**
         * In the shown fragments, fragmentType is 1 for the contract list and 0 for the report
         * list, and ItemCount is the size of the page just delivered.
         */
        public void updateTitle(int fragmentType, int ItemCount);
    }

    //接口View
    public interface IListView extends IBaseFragment<IListViewPresenter> {
        //获取接口列表数据成功
        public void getDataSuccess();
        //获取接口列表数据失败
        public void getDataFail();
        //显示加载数据
        public void loadingDataLoading();
        //完成加载数据
        public void loadingDataFinish();
        //填充数据
        public <T> void setData(ArrayList<T> auList, boolean hasMore);

    }

    //接口Presenter
    public interface IListViewPresenter extends IBasePresenter {
        //请求指定页的数据
        public void getDataRequest(final int pageIndex);

        //加载更多数据
        public void loadMoreData(final int pageIndex);

    }

}
