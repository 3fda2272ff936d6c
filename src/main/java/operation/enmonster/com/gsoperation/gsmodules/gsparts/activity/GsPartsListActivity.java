/*
 * Shows a vertical list of parts fetched from the server once, when the screen is created.
 * onCreate sets the layout, records a page view and calls initView. initView wires the
 * RecyclerView to its adapter, then calls requestPartsListData, which posts the logged-in user's
 * job number with codeType "1". The callback shows a progress dialog before sending and closes it
 * when the call ends. It then either fills the adapter through upAdapterData or swaps the list for
 * the no-data view, so only one of rl_noData and recyclerView is visible at a time.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.adapter.GsPartsListItemAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsPartsInfoParser;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsPartslistItemEntity;

/**
 * 配件清单
 */
public class GsPartsListActivity extends BaseActivity {

    private RelativeLayout rl_noData;
    private RecyclerView recyclerView;
    private List<GsPartslistItemEntity> gsPartsEntityList;
    private GsPartsListItemAdapter gsPartsListItemAdapter;

    /**
     * 跳转方法
     * fromAct
     */
    public static void lanuchAct(Activity fromAct) {
        Intent intent = new Intent(fromAct, GsPartsListActivity.class);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partslist);
        //埋点需要的代码
        setPagePV("1037", "equipment_management");
        initView();
    }

    //初始化
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, so it can skip re-measuring itself on each update.
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        gsPartsListItemAdapter = new GsPartsListItemAdapter(this);
        recyclerView.setAdapter(gsPartsListItemAdapter);
        // Passes false for both flags, because the whole list comes from the single request below
        // and nothing is loaded later.
        gsPartsListItemAdapter.setHasMoreDataAndFooter(false, false);
        // The request starts only after the adapter is attached, because the response callback
        // writes straight into gsPartsListItemAdapter.
        requestPartsListData();
    }


    /*
    * 更新adapter
    * */
    public void upAdapterData(List<GsPartslistItemEntity> gsPartsEntityList) {
        // Clears the list before appending, so a repeated call shows only the latest list instead
        // of adding duplicates after the old rows.
        gsPartsListItemAdapter.getList().clear();
        gsPartsListItemAdapter.appendToList(gsPartsEntityList);
        gsPartsListItemAdapter.notifyDataSetChanged();
    }

    /**
     * 获取配件列表信息数据
     */
    public void requestPartsListData() {
        Map<String, Object> paramsMap = new HashMap<>();
        // When the user is not logged in, "code" is left out and only codeType is sent.
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/asset/parts/shop/modify", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog opens just before the request goes out, and both the error and
                // response paths close it before doing anything else.
                dataLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {//异常
                loadingDialogFinish();
                ToastUtils.showMsg(GsPartsListActivity.this, "服务器返回异常");
                showNoDataView();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialogFinish();

                // Success is read from the callback's own state; on failure the server message
                // from getResponseMsg is shown as a toast.
                if (this.getResultSuccess()) {
                    // The whole raw response is parsed again with Gson, and the list is taken from
                    // its model field.
                    GsPartsInfoParser gsPartsInfoParser = new Gson().fromJson(response, GsPartsInfoParser.class);
                    if (gsPartsInfoParser != null) {
                        ArrayList<GsPartslistItemEntity> partslist = gsPartsInfoParser.getModel();
                        // A null or empty model list shows the no-data view without a toast, while
                        // a null parse result also shows a toast.
                        if (partslist != null && partslist.size() > 0) {
                            rl_noData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            upAdapterData(partslist);
                        } else {
                            showNoDataView();
                        }
                    } else {  //数据异常
                        showNoDataView();
                        ToastUtils.showMsg(GsPartsListActivity.this, "获取数据为空");
                    }
                } else {
                    showNoDataView();
                    ToastUtils.showMsg(GsPartsListActivity.this, this.getResponseMsg());
                }
            }
        });
    }

    //无数据提示view
    private void showNoDataView() {
        rl_noData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /***
     * 请求数据时 加载对话框
     */
    public void dataLoadingDialog() {
        // The dialog is created on the first request and reused afterwards; later calls only show
        // it again if it is hidden, so repeated requests never stack dialogs.
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(this);
            dialog.show();
        } else {
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    /***
     * 关闭加载对话
     */
    public void loadingDialogFinish() {
        // Does nothing when no dialog exists yet or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
