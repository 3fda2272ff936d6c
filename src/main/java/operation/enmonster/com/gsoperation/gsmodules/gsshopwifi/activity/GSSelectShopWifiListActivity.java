/*
 * Shows the WiFi networks of one shop so the user can pick one, and returns that network's SSID
 * and password to the calling activity. launchActivity starts this screen for a result and passes
 * a GSQrcodeEntity; onCreate takes the shop id and name from it, builds the list, creates the
 * presenter and asks it for the shop's WiFi list. The contract callbacks EditShopWifiListUI and
 * showNoDataUI switch between the list and the empty view. Tapping a row puts the chosen network
 * in a result intent under RESULT_CODE and closes the screen.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity;

import android.app.Activity;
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
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.adapter.GSSelectShopWifiListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GSWifiEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean.GsWifiInfoEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.contract.EditShopWifiListContract;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.presenter.EditShopWifiListPresenter;

public class GSSelectShopWifiListActivity extends BaseActivity implements EditShopWifiListContract.IEditShopWifiListActivity {
    /**
     * Extra key for the serialized GSQrcodeEntity that launchActivity sends and onCreate reads
     * back.
     */
    public static final String INTENT_PARAMS_setQrcodeEntity = "setQrcodeEntity";
    /**
     * This key and the next are the keys of the result intent that the caller reads after a row is
     * picked.
     */
    public static final String INTENT_PARAMS_wifiName = "wifiName";
    public static final String INTENT_PARAMS_wifiMima = "wifiPassword";
    public static final int RESULT_CODE = 1;
    private GSQrcodeEntity qrcodeEntity;
    private TextView tv_shopName;
    private RecyclerView recyclerView;
    private RelativeLayout rl_noData;
    private GSSelectShopWifiListAdapter gsSelectShopWifiListAdapter;

    /**
     * 管控器
     */
    private IActivityLiftCycle mIActivityLiftCycle;
    /**
     * 网络数据
     */
    private EditShopWifiListContract.IEditShopWifiPresenter mIEditShopWifiPresenter;
    /**
     * Stays null when no entity was passed, and that null is still sent to getWifiListRequest.
     */
    private String shopId;
    private List<GsWifiInfoEntity> gsWifiInfoEntityList;


    /**
     * Uses request code 1, so the caller's onActivityResult gets the picked network; the entity
     * travels as a Serializable extra.
     */
    public static void launchActivity(Activity activity, GSQrcodeEntity qrcodeEntity) {
        Intent intent = new Intent(activity, GSSelectShopWifiListActivity.class);
        intent.putExtra(INTENT_PARAMS_setQrcodeEntity, qrcodeEntity);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectshop_wifi_list);
        setPagePV("1023", "select_WIFI");
        // A missing extra leaves qrcodeEntity and shopId null, and the shop name label keeps its
        // layout text.
        qrcodeEntity = (GSQrcodeEntity) getIntent().getSerializableExtra(INTENT_PARAMS_setQrcodeEntity);
        if (qrcodeEntity != null) {
            shopId = qrcodeEntity.getShopId();
        }
        // Runs before the presenter exists, so the list and empty views are ready before any
        // presenter callback touches them.
        initView();
        // the presenter registers itself and the lifecycle through setPresenter / setILifeCycle
        new EditShopWifiListPresenter(this, this);
        // Both fields are assigned only in setPresenter and setILifeCycle, so these calls rely on
        // the presenter constructor having already called them.
        mIEditShopWifiPresenter.start();
        mIActivityLiftCycle.onCreate();
        // The data request comes last, after the lifecycle onCreate.
        mIEditShopWifiPresenter.getWifiListRequest(shopId);
    }

    private void initView() {
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        if (qrcodeEntity != null) {
            tv_shopName.setText(qrcodeEntity.getShopName());
        }
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        gsSelectShopWifiListAdapter = new GSSelectShopWifiListAdapter(this);
        recyclerView.setAdapter(gsSelectShopWifiListAdapter);
        // Both flags are false, so the base adapter is told there is no further data and no
        // footer.
        gsSelectShopWifiListAdapter.setHasMoreDataAndFooter(false, false);
        gsSelectShopWifiListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Reads the row again from the adapter by position instead of using the data
                // argument; if nothing is found, no result is set and the screen stays open.
                GSWifiEntity gsWifiInfoEntity = gsSelectShopWifiListAdapter.getItem(position);
                if (gsWifiInfoEntity != null) {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_PARAMS_wifiName, gsWifiInfoEntity.getWifiSsid());
                    intent.putExtra(INTENT_PARAMS_wifiMima, gsWifiInfoEntity.getWifiPassword());
                    // RESULT_CODE is 1; finish() delivers this intent to the activity that called
                    // launchActivity.
                    setResult(RESULT_CODE, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void setPresenter(EditShopWifiListContract.IEditShopWifiPresenter mIActivityPresenter) {
        mIEditShopWifiPresenter = mIActivityPresenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle mIActivityLifeCycle) {
        this.mIActivityLiftCycle = mIActivityLifeCycle;
    }

    /**
     * The loading and commit hooks are no-ops on this screen, so no progress indicator is shown.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void finishLoading() {

    }

    /**
     * Clears the list returned by getList before appending, so a repeated callback replaces the
     * rows instead of doubling them.
     */
    @Override
    public void EditShopWifiListUI(List<GSWifiEntity> gsWifiInfoEntities) {
        recyclerView.setVisibility(View.VISIBLE);
        rl_noData.setVisibility(View.GONE);
        gsSelectShopWifiListAdapter.getList().clear();
        gsSelectShopWifiListAdapter.appendToList(gsWifiInfoEntities);
        gsSelectShopWifiListAdapter.notifyDataSetChanged();
    }

    /**
     * This screen offers no delete action, so this callback does nothing here.
     */
    @Override
    public void deleteWifiSuccess(int position) {
    }

    /**
     * Empty state: hides the list and shows the no-data view.
     */
    @Override
    public void showNoDataUI() {
        recyclerView.setVisibility(View.GONE);
        rl_noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void commitDataLoading() {

    }

    @Override
    public void commitDataFinish() {

    }
}
