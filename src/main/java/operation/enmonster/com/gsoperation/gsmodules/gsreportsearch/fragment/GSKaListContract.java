/*
 * Groups the view-presenter interfaces for paged report lists, plus a callback for updating tab
 * titles. Each presenter takes a page index, a status and a search string; the ICList pair adds a
 * tab position, and the income pair uses a string status and a detail id. Each view receives
 * loading start and finish, success, failure with a message, and paged data through setData
 * together with a hasMore flag.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseFragment;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;

public class GSKaListContract {
    /**
     * GsKaReportFragment calls updateTitle on this with its own tab index and the total it is
     * given.
     */
    public interface ITabFragment {
        void startLoading();
        void updateTitle(int pos, int total);
        void loadingFinished();
        void checkDataFinishLoad();
        void checkDataStartLoading();
    }

    public interface IListViewPresenter extends IBasePresenter {
        /**
         * GsKaReportFragment calls getDataRequest with page 1 after a reset, and calls
         * loadMoreData with a later page, or with page 1 again when the search key has changed,
         * while scrolling.
         */
        void getDataRequest(int pageIndex, int statusid,String searchString);
        void loadMoreData(int pageIndex, int statusid,String searchString);
    }

    /**
     * setData is generic, but GsKaReportFragment casts the list to CSKaReportEntity elements, so a
     * presenter for it must pass that type.
     */
    public interface IListView extends IBaseFragment<IListViewPresenter> {
        void updateTitle(int total);
        <T> void setData(ArrayList<T> orderList, boolean hasMore);
        void loadingDataFinish();
        void loadingDataLoading();
        void getDataFail(String failMsg);
        void getDataSuccess();
    }

    public interface ICListViewPresenter extends IBasePresenter {
        void getDataRequest(int pageIndex, int statusid, int tabpos,String searchString);
        void loadMoreData(int pageIndex, int statusid, int tabpos, String searchString);

    }

    public interface ICListView extends IBaseFragment<ICListViewPresenter> {
        void updateTitle(int total);
        <T> void setData(ArrayList<T> orderList, boolean hasMore);
        void loadingDataFinish();
        void loadingDataLoading();
        void getDataFail(String failMsg);
        void getDataSuccess();
    }

    public interface IIncomePresenter extends IBasePresenter {
        /**
         * Unlike the other presenters, this one takes statusid as a String.
         */
        void getDataRequest(int pageIndex, String statusid, String searchString, String process_detail_id);
        void loadMoreData(int pageIndex, String statusid, String searchString, String process_detail_id);
    }

    public interface IIncomeListView extends IBaseFragment<IIncomePresenter> {
        <T> void setData(ArrayList<T> orderList, boolean hasMore);
        void loadingDataFinish();
        void loadingDataLoading();
        void getDataFail(String failMsg);
        void getDataSuccess();
    }
}
