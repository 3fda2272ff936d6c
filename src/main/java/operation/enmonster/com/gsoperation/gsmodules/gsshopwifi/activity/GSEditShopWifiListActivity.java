/*
 * Shows the Wi-Fi entries of one shop in a list and lets the user open an entry for editing,
 * delete it after confirmation, or add a new one; EditShopWifiListPresenter performs the requests.
 * onCreate reads a serialized GSShopBaseInfo, derives the shop id, builds the list, creates the
 * presenter and requests the entries. The presenter answers through EditShopWifiListUI,
 * showNoDataUI and deleteWifiSuccess. Editing and adding go to GSAddWifiActivity under
 * REQUEST_CODE, and when that screen returns GSAddWifiActivity.RESULT_CODE the whole list is
 * fetched again.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.adapter.GSEditShopWifiListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GSWifiEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.contract.EditShopWifiListContract;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.presenter.EditShopWifiListPresenter;

/**
 * 功能描述:编辑店铺wifi列表
 * 与GSAddWifiActivity通信，获取对应wifi的属性
 */

public class GSEditShopWifiListActivity extends BaseActivity implements EditShopWifiListContract.IEditShopWifiListActivity {

    //Intent中店铺信息的key
    private static final String INTENT_PARAMS_shopBaseInfo = "shopBaseInfo";

    /**
     * GSAddWifiActivity.launchActivity uses this code when it starts that screen for a result.
     * onActivityResult reloads only when both this code and GSAddWifiActivity.RESULT_CODE match.
     */
    public static final int REQUEST_CODE = 121;
    private IActivityLiftCycle mIActivityLiftCycle;
    private EditShopWifiListContract.IEditShopWifiPresenter mIEditShopWifiPresenter;
    private TextView tv_addWifi, tv_shopName;
    private RecyclerView recyclerView;
    private GSEditShopWifiListAdapter gsEditShopWifiListAdapter;
    private List<GSWifiEntity> gsWifiInfoEntityList;
    /**
     * Shop id as a string, sent with every list, delete and edit request. It stays null when the
     * intent carries no shop info.
     */
    private String shopId;
    private GSShopBaseInfo gsShopBaseInfo;
    private RelativeLayout rl_noData;

    /**
     * 启动这个Activity的Intent
     *
     */
    public static void lauchActivity(Activity from, GSShopBaseInfo shopBaseInfo) {
        Intent intent = new Intent(from, GSEditShopWifiListActivity.class);
        intent.putExtra(INTENT_PARAMS_shopBaseInfo, shopBaseInfo);
        // This uses plain startActivity, so the screen returns no result to its caller.
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editshop_wifi_list);
        setPagePV("1024","edit_WIFI");
        // A missing extra gives null here, which leaves shopId null and the shop name label
        // untouched.
        gsShopBaseInfo = (GSShopBaseInfo) getIntent().getSerializableExtra(INTENT_PARAMS_shopBaseInfo);
        if (gsShopBaseInfo != null) {
            shopId = String.valueOf(gsShopBaseInfo.getShopId());
        }
        initView();
        // The presenter is expected to register itself and its lifecycle object through
        // setPresenter and setILifeCycle while it is being constructed, because the following
        // calls use both fields.
        new EditShopWifiListPresenter(this, this);
        mIEditShopWifiPresenter.start();
        mIActivityLiftCycle.onCreate();
        // Initial load; the reply arrives later through EditShopWifiListUI or showNoDataUI.
        mIEditShopWifiPresenter.getWifiListRequest(shopId);
    }

    private void initView() {
        tv_addWifi = (TextView) findViewById(R.id.tv_addWifi);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);

        if (gsShopBaseInfo != null) {
            shopId = String.valueOf(gsShopBaseInfo.getShopId());
            tv_shopName.setText(gsShopBaseInfo.getShopNameShow());
        }

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself for them.
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        gsEditShopWifiListAdapter = new GSEditShopWifiListAdapter(this);
        recyclerView.setAdapter(gsEditShopWifiListAdapter);
        gsEditShopWifiListAdapter.setHasMoreDataAndFooter(false, false);  /*是否还有更多、是否显示footer*/


        //recycle的item点击事件
        gsEditShopWifiListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {

                setPageMV("10251","edit_WIFI");
                // The row is looked up by position in the adapter rather than taken from the data
                // argument. A null item is ignored.
                GSWifiEntity gsWifiInfoEntity = (GSWifiEntity) gsEditShopWifiListAdapter.getItem(position);
                if (gsWifiInfoEntity != null){
                    String wifiName = gsWifiInfoEntity.getWifiSsid();
                    String wifiPassword = gsWifiInfoEntity.getWifiPassword();
                    // Opening with the row's name puts GSAddWifiActivity in edit mode, so it sends
                    // an update on submit.
                    GSAddWifiActivity.launchActivity(GSEditShopWifiListActivity.this,wifiName,wifiPassword,shopId);
                }
            }
        });

        //recycle的item删除事件
        gsEditShopWifiListAdapter.setOnItemDeleteListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                setPageMV("10252","delecate_WIFI");
                GSWifiEntity gsWifiInfoEntity = (GSWifiEntity) gsEditShopWifiListAdapter.getItem(position);
                if (gsWifiInfoEntity != null){
                    String wifiSsid = gsWifiInfoEntity.getWifiSsid();
                    String wifipassword = gsWifiInfoEntity.getWifiPassword();
                    // The position travels through the dialog and the delete request to
                    // deleteWifiSuccess, which removes the row at that index.
                    showDeleteDialog(wifiSsid,wifipassword,position);
                }
            }
        });

        //增加新的wifi
        tv_addWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageMV("10253","add_WIFI");
                // An empty name and password open GSAddWifiActivity in add mode, where it may
                // prefill the name from the phone's current Wi-Fi.
                GSAddWifiActivity.launchActivity(GSEditShopWifiListActivity.this,"","",shopId);
            }
        });

    }

    @Override
    public void setPresenter(EditShopWifiListContract.IEditShopWifiPresenter mIEditShopWifiPresenter) {
        this.mIEditShopWifiPresenter = mIEditShopWifiPresenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle mIActivityLifeCycle) {
        this.mIActivityLiftCycle = mIActivityLifeCycle;

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void EditShopWifiListUI(List<GSWifiEntity> gsWifiInfoEntityList) {

        recyclerView.setVisibility(View.VISIBLE);
        rl_noData.setVisibility(View.GONE);
        // Clearing before appending makes the adapter hold exactly the presenter's latest list
        // instead of a merge with earlier results. The no-data view is hidden because data has
        // arrived.
        gsEditShopWifiListAdapter.getList().clear();
        gsEditShopWifiListAdapter.appendToList(gsWifiInfoEntityList);
        gsEditShopWifiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteWifiSuccess(int position) {
        Log.i("fxg","position:"+position);
        ToastUtils.showMsg(this,"删除WIFI成功");
        // Removes the row at the index captured when delete was tapped, then redraws the whole
        // list.
        gsEditShopWifiListAdapter.remove(position);
        gsEditShopWifiListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoDataUI() {
        recyclerView.setVisibility(View.GONE);
        rl_noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void commitDataLoading() {
        // Same lazy progress dialog as in GSAddWifiActivity: built once and shown again only when
        // hidden.
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(context);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void commitDataFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //Dialog提示用户是否删除wifi
    public void showDeleteDialog(String wifiSsid, String wifiPassword,final int position){
        String msg = "wifi名称：" + wifiSsid + "\n 密码：" + wifiPassword;
        // This local dialog is separate from the inherited progress dialog field, and its message
        // shows the name and password about to be deleted. On confirm only the delete request is
        // sent; on cancel the dialog is dismissed.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, true, msg, "确定", true, true,
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            mIEditShopWifiPresenter.deleteWifiRequest(shopId,wifiSsid, wifiPassword,position);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setTitle("确认删除该wifi吗？");

        // Showing a dialog on an activity that is finishing can fail because its window is going
        // away, so the dialog is skipped in that case.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE && resultCode == GSAddWifiActivity.RESULT_CODE) {
            Log.i("fxg","EditActivity onActivityResult");
            // Refetches the full list rather than patching one row, so both added and edited
            // entries appear exactly as the list request returns them.
            mIEditShopWifiPresenter.getWifiListRequest(shopId);
        }
    }
}
