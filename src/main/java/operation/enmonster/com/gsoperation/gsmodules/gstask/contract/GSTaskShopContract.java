/*
 * Contract for the task-shop listing screen. The presenter fetches a paged shop list for a filter
 * map (filter key to selected values), sorted by distance from the given latitude and longitude. A
 * separate request fetches the totals for the same map. The view receives the list, the totals,
 * loading and refresh state, and a no-data state.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.contract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskShopEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsShopTotalEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskShopParser;

public class GSTaskShopContract {
    public interface ITaskShopActivityPresenter extends IBasePresenter {
        /**
         * 门店列表请求
         * @param paramsMap 筛选条件Map
         * @param pageIndex 分页序号
         * @param pageSize 分页大小
         * @param latitude 纬度
         * @param longitude 经度
         * @param distanceSorted 距离排序提交值
         */
        void getTaskShopListRequest(Map<String, List<String>> paramsMap, int pageIndex, int pageSize, double latitude, double longitude, int distanceSorted);

        /**
         * 总数信息请求
         * @param paramsMap 筛选条件MAp
         */
        void getTaskShopTotalDataRequest(Map<String, List<String>> paramsMap);
    }


    public  interface ITaskShopActivity extends IBaseActivity<ITaskShopActivityPresenter> {
        void getDataSuccess();
        void getDataFail();
        void commitDataLoading();
        void commitDataFinish();
        void refreshRequestData();
        void refreshFinish();
        /**
         * Totals come in two forms: setShopTotalData takes the dedicated totals entity, while
         * updateShopTotalData takes the list parser type instead.
         */
        void setShopTotalData(GsShopTotalEntity gsShopTotalEntity);
        void updateShopTotalData(GsTaskShopParser gsTaskShopParser);
        void setTaskShopList(ArrayList<GSTaskShopEntity> taskShopEntityList);
        void setNoDataUI();
    }
}
