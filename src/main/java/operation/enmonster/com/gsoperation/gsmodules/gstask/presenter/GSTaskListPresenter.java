/*
 * Fetches paged device lists for a shop and task type and passes each page to the list view.
 * getDataRequest stores shopId and taskType so that later loadMoreData calls can repeat the query
 * with only a new page index. Two flags gate paging: isLoadingMore blocks overlapping load-more
 * calls, and hasMore, taken from each parsed response, allows them at all, so loadMoreData does
 * nothing before a first successful page.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskListParser;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSTaskListContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.fragment.GsTaskListFragment;

public class GSTaskListPresenter implements GSTaskListContract.ITaskListViewPresenter, IActivityLiftCycle {

    private GsTaskListFragment fragment;

    private GSTaskListContract.ITaskListView mITaskListView;

    private GSTaskListParser gsTaskListParser;
    private ArrayList<GSTaskEntity> gsTaskEntityList=new ArrayList<>();
    /**
     * Both start false; isLoadingMore is reset after each response, which reopens loadMoreData.
     */
    private boolean isLoadingMore,hasMore=false;

    private String shopId,taskType;


    public GSTaskListPresenter(GsTaskListFragment fragment, GSTaskListContract.ITaskListView iTaskListView) {
        this.fragment=fragment;
        this.mITaskListView=iTaskListView;
        mITaskListView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadMoreData(int pageIndex) {
        // Example: page 1 returns hasNext true, so loadMoreData(2) sends a request, and a
        // loadMoreData(3) arriving before that answer is dropped.
        if(!isLoadingMore && hasMore){
            isLoadingMore=true;
            getDataRequest(shopId,taskType,pageIndex);
        }
    }
    @Override
    public void getDataRequest(String shopId,String taskType,final int pageIndex) {
        this.shopId=shopId;
        this.taskType=taskType;
        Map<String,Object> paramsMap= CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("pageIndex",pageIndex);
        Map<String,Object> model=new HashMap<>();
        model.put("shopId",shopId);
        model.put("taskType",taskType);
        paramsMap.put("model",model);

        OkHttpUtils.requestPostJsonData(fragment.getContext(), paramsMap, "/mnt/v2/task/detail/devices/list", new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                // The loading state is shown only for direct requests, not for load-more pages.
                if(!isLoadingMore){
                    mITaskListView.loadingDataLoading();
                }
            }


            @Override
            public void onError(Call call, Exception e, int id) {

                mITaskListView.loadingDataFinish();
                isLoadingMore=false;

                // A failed first page reports failure; a failed later page only ends loading and
                // clears the flag.
                if(pageIndex==1){
                    mITaskListView.getDataFail();
                }

            }

            @Override
            public void onResponse(String response, int id) {

                mITaskListView.loadingDataFinish();

                if(this.getResultSuccess()){
                    // The body arrives as a raw string and is parsed here with Gson before
                    // parseData reads the result.
                    gsTaskListParser=new Gson().fromJson(response,GSTaskListParser.class);
                    parseData(pageIndex);
                }else{
                    mITaskListView.getDataFail();
                }

                // Reset after parsing in every branch, so the next loadMoreData is accepted.
                isLoadingMore=false;

            }
        });

    }

    private void parseData(int pageIndex) {

        if(gsTaskListParser==null){
            mITaskListView.getDataFail();
            return;
        }

        // The field is replaced by the current page, not appended to, so setData receives one page
        // at a time. An empty or missing page reports failure even past page 1, after hasMore has
        // already been updated.
        gsTaskEntityList=gsTaskListParser.getModel();
        hasMore=gsTaskListParser.isHasNext();
        if(gsTaskEntityList==null || gsTaskEntityList.size()<=0){
            mITaskListView.getDataFail();
            return;
        }
        mITaskListView.getDataSuccess();
        mITaskListView.setData(gsTaskEntityList,hasMore);

    }

    /**
     * Lifecycle callbacks are empty; nothing is cancelled when the view's lifecycle changes.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
