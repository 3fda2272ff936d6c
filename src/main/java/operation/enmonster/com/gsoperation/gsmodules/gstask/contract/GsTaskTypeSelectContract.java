/*
 * Contract for choosing task-type filters. The presenter loads the choosable types and hands them
 * to initType. initSelectData receives a map from filter key to selected values.
 * commitSelectDataResult takes both the chosen entities and the map built from them.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.contract;

import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskSelectParserEntity;

public class GsTaskTypeSelectContract {
    public interface IGsTaskSelectActivityPresenter extends IBasePresenter {
        /**
         * 获取筛选条件提交接口
         * @param selectTaskTypeList 选择实体类
         * @param taskTypeParamsMap   筛选MAP
         */
        void commitSelectDataResult(List<GsTaskSelectParserEntity> selectTaskTypeList, Map<String, List<String>> taskTypeParamsMap);

        /**
         * 获取类型请求
         */
        void getSelectTypeRequest();
    }


    public  interface IGsTaskSelectActivity extends IBaseActivity<IGsTaskSelectActivityPresenter> {
        void startLoading();
        void loadingFinished();
        void initType(List<GsTaskSelectParserEntity> typeList);
        /**
         * The map shape here matches the paramsMap that the task-shop list and totals requests
         * take.
         */
        void initSelectData(Map<String, List<String>> selectParamsMap);
    }
}
