package operation.enmonster.com.gsoperation.gsmodules.gstask.contract;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsfollowReadyData;

/**
 * Groups the presenter and view contracts of the add-follow screen, so both sides of the exchange
 * are declared in one place.
 */
public class GSAddFollowContract {
    /**
     * Both commit methods take the shop coordinates and finishedType along with the form values,
     * so the caller must have all of them before committing.
     */
    public interface IAddFollowActivityPresenter extends IBasePresenter {
        /**
         * 获取跟进准备数据请求
         * @param shopId 门店id
         */
        void getDataRequest(String shopId);

        /**
         * 跟进签到请求
         * @param shopId 门店id
         * @param resultTypeId 反馈类型
         * @param recordTimeWeek 签到周标记
         * @param value 备注
         * @param lon  门店经度
         * @param lat  门店纬度
         * @param finishedType 完成状态
         */
        void commitFollowCheckAdd(String shopId, int resultTypeId, int recordTimeWeek, String value, double lon, double lat,int finishedType);

        /**
         * 签到提交数据请求
         * @param shopId 门店id
         * @param processState 巡检状态
         * @param recordTimeWeek 签到周标记
         * @param remark 备注
         * @param lon 门店经度
         * @param lat 门店纬度
         * @param finishedType 完成状态
         */
        void commitTaskInfoData(String shopId, int processState, int recordTimeWeek, String remark, double lon, double lat,int finishedType);
    }


    /**
     * View callbacks that the presenter invokes; commitDataLoading and commitDataFinish are meant
     * to bracket one commit request.
     */
    public  interface IAddFollowActivity extends IBaseActivity<IAddFollowActivityPresenter> {
        void setFollowReadyData(GsfollowReadyData followReadyData);
        void getDataSuccess();
        void getDataFail(String msg);
        void getDataResponseError(String msg);
        void commitDataLoading();
        void commitDataFinish();


        void commitAddData();
    }
}
