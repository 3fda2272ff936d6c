/*
 * Pairs a view interface with its presenter interface. The presenter fetches or commits parts for
 * an operation type and a device number. The view's callbacks receive the fetched GsPartsEntity
 * list, the PartsInfoEntity commit result, a failure, or loading notices.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.contract;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.contract.IBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.contract.IBasePresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsPartsEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.PartsInfoEntity;

public class GsPartsContract {
    
    public interface IOperatePartsActivity extends IBaseActivity<IOperatePartsActivityPresenter> {

        void requestDataLoading();

        void requestDataFinish();

        void getOperationDataSuccess(ArrayList<GsPartsEntity> gsPartsList);

        void getOperationDataFail();

        void commitDataSuccess(PartsInfoEntity partsInfoEntity);

        void commitDataFail();
    }


    public interface IOperatePartsActivityPresenter extends IBasePresenter {
        void getOperationData(String operationType, String deviceNumber);

        /**
         * The transaction number and the entity list, with each part's chosen count, go out with
         * the commit.
         */
        void commitDataRequest(String operationType, String deviceNumber, String tranactionNo, List<GsPartsEntity> gsPartsEntityList);
    }
}
