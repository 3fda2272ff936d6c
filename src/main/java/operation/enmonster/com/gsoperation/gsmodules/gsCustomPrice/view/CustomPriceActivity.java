/*
 * Shows a shop's pricing strategies for one device type, loaded through
 * CustomPriceActivityPresenter, and lets the user pick one item from each list and submit the
 * picks. onCreate builds the views and starts the load; the presenter answers through
 * boxPriceListControlUI or deskPriceListControlUI, which both end in showPriceLists, and through
 * setInitSelectData for the current picks. The three selection fields are shared by the list click
 * listeners, setInitSelectData and the submit button.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomPriceListLay;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean.gsPriceMessageEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.contract.CustomPriceContract;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.presenter.CustomPriceActivityPresenter;

/**
 * 自定义价格方案: a shop's pricing strategies for desk machines (type 1: pricing and capping time)
 * or cabinets (type 3: pricing, free time and capping time). The lists can be changed and
 * submitted only when the shop's answer grants the authority.
 */
public class CustomPriceActivity extends BaseActivity implements CustomPriceContract.ICustomPriceActivity {
    public static final String INTENT_PARAMS_deviceType = "deviceType";
    public static final String INTENT_PARAMS_shopId = "shopId";

    private CustomPriceContract.ICustomPriceActivityPresenter mIActivityPresenter;
    private IActivityLiftCycle mIActivityLifeCycle;

    private LoadingView loadingView;
    private RelativeLayout rl_noData;
    private LinearLayout ll_content;
    private TextView tv_currentPrice, tv_noAuth, tv_commit;
    private CustomPriceListLay priceLay, freeLay, cappingLay;

    /**
     * Set once in onCreate; both go to the presenter's constructor and to the first load request.
     */
    private int deviceType;
    private int shopId;
    //当前选中的定价方案、免费时间、封顶时间
    private gsPriceMessageEntity priceEntity, freeEntity, cappingTimeEntity;

    /**
     * deviceType 1 is the desk machine, 3 the cabinet.
     */
    public static void lanuchAct(Activity fromAct, int deviceType, int shopId) {
        Intent intent = new Intent(fromAct, CustomPriceActivity.class);
        intent.putExtra(INTENT_PARAMS_deviceType, deviceType);
        intent.putExtra(INTENT_PARAMS_shopId, shopId);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_price);
        // Defaults are 1 and 0, so an intent without extras opens the desk-machine lists for shop
        // 0.
        deviceType = getIntent().getIntExtra(INTENT_PARAMS_deviceType, 1);
        shopId = getIntent().getIntExtra(INTENT_PARAMS_shopId, 0);
        initView();
        // The presenter is not assigned here; its constructor must hand itself back through
        // setPresenter and its lifecycle hook through setILifeCycle, because both fields are used
        // on the next lines and would otherwise throw NullPointerException.
        new CustomPriceActivityPresenter(this, this, deviceType, shopId);
        mIActivityLifeCycle.onCreate();
        mIActivityPresenter.start();
        // The content and empty views are hidden before the request is sent, so neither shows
        // while it runs.
        showLoading();
        mIActivityPresenter.getCustomPriceRequest(shopId, deviceType);
    }

    private void initView() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_currentPrice = (TextView) findViewById(R.id.tv_currentPrice);
        tv_noAuth = (TextView) findViewById(R.id.tv_noAuth);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        priceLay = (CustomPriceListLay) findViewById(R.id.priceLay);
        freeLay = (CustomPriceListLay) findViewById(R.id.freeLay);
        cappingLay = (CustomPriceListLay) findViewById(R.id.cappingLay);
        // dialog and context come from BaseActivity; the progress dialog is made once here and
        // shown or dismissed around a submit by commitDataLoading and commitDataFinish.
        dialog = CommonFunction.ShowProgressDialog(context);

        // Each list's click replaces only its own selection field, so a submit sends the latest
        // pick of each list, or the pick from setInitSelectData when that list was never clicked.
        priceLay.setOnItemClickListener(new CustomPriceListLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(gsPriceMessageEntity selectItemEntity) {
                priceEntity = selectItemEntity;
            }
        });
        freeLay.setOnItemClickListener(new CustomPriceListLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(gsPriceMessageEntity selectItemEntity) {
                freeEntity = selectItemEntity;
            }
        });
        cappingLay.setOnItemClickListener(new CustomPriceListLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(gsPriceMessageEntity selectItemEntity) {
                cappingTimeEntity = selectItemEntity;
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any of the three may be null, such as freeEntity for a desk machine when
                // setInitSelectData gave none; the presenter receives them as they are.
                mIActivityPresenter.commitPriceRequest(priceEntity, freeEntity, cappingTimeEntity);
            }
        });
    }

    @Override
    public void showLoading() {
        // Only the spinner shows until showPriceLists or showEmpty decides which view to reveal.
        ll_content.setVisibility(View.GONE);
        rl_noData.setVisibility(View.GONE);
        loadingView.startLoading();
    }

    @Override
    public void noAuth() {
        // Shows the no-authority notice and hides the submit button; the lists are left as they
        // are.
        tv_noAuth.setVisibility(View.VISIBLE);
        tv_commit.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // The loading view is not stopped here; showPriceLists calls finishLoading before it
        // reaches this.
        ll_content.setVisibility(View.GONE);
        rl_noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        loadingView.finished();
    }

    @Override
    public void boxPriceListControlUI(boolean priceAuthority, List<gsPriceMessageEntity> cabinetPricingStrategies, List<gsPriceMessageEntity> cabinetFreeStrategies, List<gsPriceMessageEntity> cappingTimes, String currentPricingStrategyName) {
        // The presenter hands the pricing list first and the free list second.
        showPriceLists(priceAuthority, cabinetPricingStrategies, cabinetFreeStrategies, cappingTimes, currentPricingStrategyName);
    }

    @Override
    public void deskPriceListControlUI(boolean priceAuthority, List<gsPriceMessageEntity> desktopPricingStrategies, List<gsPriceMessageEntity> cappingTimes, String currentPricingStrategyName) {
        // The desk machine has no free-time list, so freeLay receives null.
        showPriceLists(priceAuthority, desktopPricingStrategies, null, cappingTimes, currentPricingStrategyName);
    }

    private void showPriceLists(boolean priceAuthority, List<gsPriceMessageEntity> priceList, List<gsPriceMessageEntity> freeList, List<gsPriceMessageEntity> cappingList, String currentPricingStrategyName) {
        finishLoading();
        // Only all three lists being null counts as empty; empty but non-null lists still reach
        // the list views' setData.
        if (priceList == null && freeList == null && cappingList == null) {
            showEmpty();
            return;
        }
        ll_content.setVisibility(View.VISIBLE);
        // A missing or empty strategy name shows as a dash, so null gives 当前定价策略：-.
        tv_currentPrice.setText("当前定价策略：" + (CheckUtil.isEmpty(currentPricingStrategyName) ? "-" : currentPricingStrategyName));
        priceLay.setData(priceList, priceAuthority);
        freeLay.setData(freeList, priceAuthority);
        // A null list hides its group.
        cappingLay.setData(cappingList, priceAuthority);
        // The submit button follows priceAuthority here; noAuth also hides it but additionally
        // shows the notice, which this line never does.
        tv_commit.setVisibility(priceAuthority ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInitSelectData(gsPriceMessageEntity priceEntity, gsPriceMessageEntity freeEntity, gsPriceMessageEntity cappingTimeEntity) {
        // Overwrites all three selections, including any made by clicking, so a call after the
        // user picks discards those picks.
        this.priceEntity = priceEntity;
        this.freeEntity = freeEntity;
        this.cappingTimeEntity = cappingTimeEntity;
    }

    @Override
    public void commitDataLoading() {
        // Shown only when not already showing and the screen is not finishing, so a repeated call
        // or a closing screen leaves the dialog alone.
        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void commitDataFinish() {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle iActivityLiftCycle) {
        this.mIActivityLifeCycle = iActivityLiftCycle;
    }

    @Override
    public void setPresenter(CustomPriceContract.ICustomPriceActivityPresenter presenter) {
        this.mIActivityPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded after the superclass call, to the hook set through
        // setILifeCycle.
        mIActivityLifeCycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIActivityLifeCycle.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIActivityLifeCycle.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hook's onDestroy runs after the activity's own teardown; mIActivityLifeCycle must
        // still be set by then.
        mIActivityLifeCycle.onDestroy();
    }
}
