/*
 * Drives the vending-machine dashboard panel: it inflates fragment_box, binds its metric and tip
 * views, and reloads each time it is created or shown again. refreshData sends two independent
 * POST requests. The notice request puts the device type "1" tip entry into tipsEntity and sets
 * each tip icon's visibility. The cabinet request fills the metric TextViews from a GSGuiEntity,
 * or writes "-" on failure. Tapping a tip icon opens its tip text in a popup. Tapping a metric row
 * opens a detail screen unless its value is "-". Every request callback ends the host's header
 * refresh.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.activity.GSguiOrderListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSGuiEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSTipsEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GsNoticeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.activity.GsOfflineDeviceActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity.GSBoxUseStoreActivity;

/**
 * 智能售货机
 */
public class BoxFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each metric has a tv_txt_ label and a value TextView. setZhibiaoTextColor colours five of
     * these labels according to whether the paired value reads "-".
     */
    private TextView tv_txt_bigBoxNum, tv_bigBoxNum, tv_txt_bigBoxOnlineNum, tv_bigBoxOnlineNum;
    private TextView tv_txt_bigBoxOnlineRate, tv_bigBoxOnlineRate, tv_txt_curMonthShouyi, tv_curMonthShouyi;
    private TextView tv_txt_curMonthOrderNum, tv_curMonthOrderNum, tv_txt_todayShouyi, tv_todayShouyi;
    private TextView tv_txt_todayOrder, tv_todayOrder, tv_txt_noUseShopCount, tv_noUseShopCount;
    private TextView tv_yesterday_orderNum;
    /**
     * Tip icons. updateShowTips shows each icon only when its text in tipsEntity is non-empty, and
     * onClick opens that text in a popup.
     */
    private ImageView iv_bigBoxNum_tips, iv_bigBoxOnlineNum_tips, iv_bigBoxOnlineRate_tips, iv_curMonthShouyi_tips, iv_curMonthOrderNum_tips;
    private ImageView iv_todayShouyi_tips, iv_todayOrder_tips, iv_noUseShopCount_tips,iv_shebei_tips;
    /**
     * Holds the last successful cabinet response. upData reads it and falls back to noData when it
     * is null.
     */
    private GSGuiEntity guiEntity;
    /*头部header*/
    private MainFragment mainFragment;

    /**
     * Tip entry for device type "1", taken from the notice response. It is never cleared, so a
     * later response without such an entry leaves the earlier one in place.
     */
    private GSTipsEntity tipsEntity;
    /**
     * Whole list from the last successful notice response; it is only used to pick tipsEntity.
     */
    private List<GSTipsEntity> tipsEntityList;

    /**
     * The host reference is set directly on the field. Every callback below checks it for null
     * before calling into the host.
     */
    public static BoxFragment getInstance(MainFragment mainFragment) {
        BoxFragment fragment = new BoxFragment();
        fragment.mainFragment = mainFragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // this.view must be assigned before init(), because init finds every widget through it and
        // then starts the first refresh.
        this.view = inflater.inflate(R.layout.fragment_box, null);
        init();
        return this.view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Views must be bound before refreshData runs, because both response callbacks write straight
     * into them.
     */
    private void init() {
        tv_txt_noUseShopCount = (TextView) view.findViewById(R.id.tv_txt_noUseShopCount);
        tv_noUseShopCount = (TextView) view.findViewById(R.id.tv_noUseShopCount);
        tv_txt_bigBoxNum = (TextView) view.findViewById(R.id.tv_txt_bigBoxNum);
        tv_bigBoxNum = (TextView) view.findViewById(R.id.tv_bigBoxNum);
        tv_txt_bigBoxOnlineNum = (TextView) view.findViewById(R.id.tv_txt_bigBoxOnlineNum);
        tv_bigBoxOnlineNum = (TextView) view.findViewById(R.id.tv_bigBoxOnlineNum);
        tv_txt_bigBoxOnlineRate = (TextView) view.findViewById(R.id.tv_txt_bigBoxOnlineRate);
        tv_bigBoxOnlineRate = (TextView) view.findViewById(R.id.tv_bigBoxOnlineRate);
        tv_txt_curMonthShouyi = (TextView) view.findViewById(R.id.tv_txt_curMonthShouyi);
        tv_curMonthShouyi = (TextView) view.findViewById(R.id.tv_curMonthShouyi);
        tv_txt_curMonthOrderNum = (TextView) view.findViewById(R.id.tv_txt_curMonthOrderNum);
        tv_curMonthOrderNum = (TextView) view.findViewById(R.id.tv_curMonthOrderNum);
        tv_txt_todayShouyi = (TextView) view.findViewById(R.id.tv_txt_todayShouyi);
        tv_todayShouyi = (TextView) view.findViewById(R.id.tv_todayShouyi);
        tv_txt_todayOrder = (TextView) view.findViewById(R.id.tv_txt_todayOrder);
        tv_todayOrder = (TextView) view.findViewById(R.id.tv_todayOrder);
        iv_noUseShopCount_tips = (ImageView) view.findViewById(R.id.iv_noUseShopCount_tips);
        iv_bigBoxNum_tips = (ImageView) view.findViewById(R.id.iv_bigBoxNum_tips);
        iv_bigBoxOnlineNum_tips = (ImageView) view.findViewById(R.id.iv_bigBoxOnlineNum_tips);
        iv_bigBoxOnlineRate_tips = (ImageView) view.findViewById(R.id.iv_bigBoxOnlineRate_tips);
        iv_curMonthShouyi_tips = (ImageView) view.findViewById(R.id.iv_curMonthShouyi_tips);
        iv_curMonthOrderNum_tips = (ImageView) view.findViewById(R.id.iv_curMonthOrderNum_tips);
        iv_todayShouyi_tips = (ImageView) view.findViewById(R.id.iv_todayShouyi_tips);
        iv_todayOrder_tips = (ImageView) view.findViewById(R.id.iv_todayOrder_tips);
        iv_shebei_tips = (ImageView) view.findViewById(R.id.iv_shebei_tips);

        // Tip icons and metric rows all use this fragment as their listener, so onClick dispatches
        // on view id.
        iv_noUseShopCount_tips.setOnClickListener(this);
        iv_bigBoxNum_tips.setOnClickListener(this);
        iv_bigBoxOnlineNum_tips.setOnClickListener(this);
        iv_bigBoxOnlineRate_tips.setOnClickListener(this);
        iv_curMonthShouyi_tips.setOnClickListener(this);
        iv_curMonthOrderNum_tips.setOnClickListener(this);
        iv_todayShouyi_tips.setOnClickListener(this);
        iv_todayOrder_tips.setOnClickListener(this);
        iv_shebei_tips.setOnClickListener(this);
        // Only six metric rows get a listener; the bigBoxNum and bigBoxOnlineNum rows are not
        // clickable.
        view.findViewById(R.id.ll_noUseShopCount).setOnClickListener(this);
        view.findViewById(R.id.ll_bigBoxOnlineRate).setOnClickListener(this);
        view.findViewById(R.id.ll_curMonthShouyi).setOnClickListener(this);
        view.findViewById(R.id.ll_curMonthOrderNum).setOnClickListener(this);
        view.findViewById(R.id.ll_todayShouyi).setOnClickListener(this);
        view.findViewById(R.id.ll_todayOrder).setOnClickListener(this);

        refreshData();
    }

    @Override
    public void onClick(View view) {
        // Tip branches read tipsEntity, which only the notice response assigns. Row branches
        // compare the shown value with "-", the text noData writes, and skip navigation when it
        // matches.
        switch (view.getId()) {
            case R.id.iv_shebei_tips://设备有数
                CommonUtil.mainTipsPopu(activity, tipsEntity.getDeviceData(), iv_shebei_tips,false);
                break;
            case R.id.iv_noUseShopCount_tips:
                // The last popup argument is true only here and for the iv_bigBoxOnlineRate_tips
                // branch.
                CommonUtil.mainTipsPopu(activity, tipsEntity.getInvalidShopCount(), iv_noUseShopCount_tips,true);
                break;
            case R.id.iv_bigBoxNum_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getTotalCabinet(), iv_bigBoxNum_tips,false);
                break;
            case R.id.iv_bigBoxOnlineNum_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getOnlinePercent(), iv_bigBoxOnlineNum_tips,false);
                break;
            case R.id.iv_bigBoxOnlineRate_tips://离线设备
                CommonUtil.mainTipsPopu(activity, tipsEntity.getTotalOfflineCabinet(), iv_bigBoxOnlineRate_tips,true);
                break;
            case R.id.iv_curMonthShouyi_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getMonthIncome(), iv_curMonthShouyi_tips,false);
                break;
            case R.id.iv_curMonthOrderNum_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getMonthOrder(), iv_curMonthOrderNum_tips,false);
                break;
            case R.id.iv_todayShouyi_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getTodayIncome(), iv_todayShouyi_tips,false);
                break;
            case R.id.iv_todayOrder_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getTodayOrder(), iv_todayOrder_tips,false);
                break;
            case R.id.ll_noUseShopCount://智能售货机-无效门店点击
                // setPageMV runs before the "-" check, so it is called even when no screen opens.
                setPageMV("10216", "big_invalid");
                if (!tv_noUseShopCount.getText().toString().equals("-")) {
                    GSBoxUseStoreActivity.lanuchActivity(activity, 1);
                }
                break;
            case R.id.ll_bigBoxOnlineRate://离线/无效设备
                if (!tv_bigBoxOnlineRate.getText().toString().equals("-")) {
                    GsOfflineDeviceActivity.lanuchActivity(activity, 1);
                }
                break;
            case R.id.ll_curMonthShouyi://智能售货机：当月总收益
                setPageMV("10217", "big_earnings_month");
                if (!tv_curMonthShouyi.getText().toString().equals("-")) {
                    // Four rows open this order-list activity: this one with (2, 1, 1), the next
                    // with (2, 0, 1), then (0, 1, 1) and (0, 0, 1), so the third argument is 1 for
                    // all four.
                    GSguiOrderListActivity.lanuchActivity(activity, 2, 1, 1);
                }
                break;
            case R.id.ll_curMonthOrderNum://当月订单量
                if (!tv_curMonthOrderNum.getText().toString().equals("-")) {
                    GSguiOrderListActivity.lanuchActivity(activity, 2, 0, 1);
                }
                break;
            case R.id.ll_todayShouyi://今日总收益
                setPageMV("10218", "big_earnings_today");
                if (!tv_todayShouyi.getText().toString().equals("-")) {
                    GSguiOrderListActivity.lanuchActivity(activity, 0, 1, 1);
                }
                break;
            case R.id.ll_todayOrder://今日销售订单
                setPageMV("10219", "big_order_today");
                if (!tv_todayOrder.getText().toString().equals("-")) {
                    GSguiOrderListActivity.lanuchActivity(activity, 0, 0, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The two requests run independently, so either response may arrive first; each one updates
     * only its own views.
     */
    public void refreshData() {
        requestGongGao();
        requestBoxData();
    }

    public void requestGongGao() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The job number is sent only when a user is logged in; otherwise the request carries
        // codeType alone.
        if (CommonUtil.checkIsLogined()){
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber()); //工号
        }
        paramsMap.put("codeType", "1"); //查询类型   1.公告	2.提醒
        OkHttpUtils.requestPostJsonData(activity, paramsMap, "/mnt/v2/dashboard/notice", new GenericsCallback<GsNoticeEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }

            @Override
            public void onResponse(GsNoticeEntity response, int id) {

                if (getResultSuccess() && response != null) {
                    Log.i("fxg","notice:"+response);
                    tipsEntityList = response.getShow();
                    // If several entries have device type "1", the loop keeps the last one.
                    for (int i=0;i<tipsEntityList.size();i++){
                        if (tipsEntityList.get(i).getDeviceType().equals("1")){
                            tipsEntity = tipsEntityList.get(i);
                        }
                    }
                    // This stays true after any earlier match, because tipsEntity is not reset
                    // before the loop.
                    if(tipsEntity!= null){
                        updateShowTips();
                    }
                }
                // Runs after both success and failure, so the header refresh always ends once a
                // response arrives.
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }

        });
    }


    /**
     * Each icon is visible only when its tip text is non-empty, so an icon with nothing to show
     * stays hidden.
     */
    private void updateShowTips(){
        //无效门店
        if (!CheckUtil.isEmpty(tipsEntity.getInvalidShopCount())){
            iv_noUseShopCount_tips.setVisibility(View.VISIBLE);
        }else{
            iv_noUseShopCount_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getTotalCabinet())){
            iv_bigBoxNum_tips.setVisibility(View.VISIBLE);
        }else{
            iv_bigBoxNum_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getOnlinePercent())){
            iv_bigBoxOnlineNum_tips.setVisibility(View.VISIBLE);
        }else{
            iv_bigBoxOnlineNum_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getTotalOfflineCabinet())){
            iv_bigBoxOnlineRate_tips.setVisibility(View.VISIBLE);
        }else{
            iv_bigBoxOnlineRate_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getMonthIncome())){
            iv_curMonthShouyi_tips.setVisibility(View.VISIBLE);
        }else{
            iv_curMonthShouyi_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getMonthOrder())){
            iv_curMonthOrderNum_tips.setVisibility(View.VISIBLE);
        }else{
            iv_curMonthOrderNum_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getTodayIncome())){
            iv_todayShouyi_tips.setVisibility(View.VISIBLE);
        }else{
            iv_todayShouyi_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getTodayOrder())){
            iv_todayOrder_tips.setVisibility(View.VISIBLE);
        }else{
            iv_todayOrder_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getDeviceData())){
            iv_shebei_tips.setVisibility(View.VISIBLE);
        }else{
            iv_shebei_tips.setVisibility(View.GONE);
        }
    }

    private void requestBoxData() {
        // 设备类型 1=智能售货机
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("searchType", "1");
        paramsMap.put("deviceType", "1");
        OkHttpUtils.requestPostJsonData(activity, paramsMap, "/mnt/v2/dashboard/cabinet/index", new GenericsCallback<GSGuiEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Turns on the host's swipe_container refreshing state when the request is sent.
                // onResponse and onError both end it through finishHeaderRefresh.
                if (mainFragment != null) {
                    mainFragment.swipe_container.setRefreshing(true);
                }
            }

            @Override
            public void onResponse(GSGuiEntity response, int id) {
                // On a reported failure, all values become "-", the labels are recoloured, and the
                // server message is shown as a toast if it is non-empty.
                if (getResultSuccess()) {
                    guiEntity = response;
                    upData();
                } else {
                    noData();
                    setZhibiaoTextColor();
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(getContext(), getResponseMsg());
                    }
                }
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }
        });
    }

    /**
     * Copies each display string from guiEntity into its TextView. A null entity takes the noData
     * path, and label colours are recomputed in both cases.
     */
    private void upData() {
        if (guiEntity != null) {
            tv_noUseShopCount.setText(guiEntity.getTotalInValidShopShow());
            tv_bigBoxNum.setText(guiEntity.getTotalCabinetShow());
            tv_bigBoxOnlineNum.setText(guiEntity.getOnlinePercentShow());
            tv_bigBoxOnlineRate.setText(guiEntity.getTotalOfflineCabinetShow());
            tv_curMonthShouyi.setText(guiEntity.getTotalIncomeShow());
            tv_curMonthOrderNum.setText(guiEntity.getTotalOrderShow());
            tv_todayShouyi.setText(guiEntity.getTodayNetIncomeShow());
            tv_todayOrder.setText(guiEntity.getTodayPaidUpOrderShow());
        } else {
            noData();
        }
        setZhibiaoTextColor();
    }

    /**
     * Writes "-" into all eight value views; onClick and setZhibiaoTextColor both treat that text
     * as no data.
     */
    private void noData() {
        tv_noUseShopCount.setText("-");
        tv_bigBoxNum.setText("-");
        tv_bigBoxOnlineNum.setText("-");
        tv_bigBoxOnlineRate.setText("-");
        tv_curMonthShouyi.setText("-");
        tv_curMonthOrderNum.setText("-");
        tv_todayShouyi.setText("-");
        tv_todayOrder.setText("-");
    }

    /**
     * Labels whose value reads "-" get color_bbbbbb, and the rest get color_333333. The bigBoxNum,
     * bigBoxOnlineNum and bigBoxOnlineRate labels are not touched. Nothing happens while activity
     * is null.
     */
    public void setZhibiaoTextColor() {
        if (activity != null) {
            if (tv_noUseShopCount.getText().toString().equals("-")) {
                tv_txt_noUseShopCount.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_noUseShopCount.setTextColor(getColor(R.color.color_333333));
            }

            if (tv_curMonthShouyi.getText().toString().equals("-")) {
                tv_txt_curMonthShouyi.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_curMonthShouyi.setTextColor(getColor(R.color.color_333333));
            }

            if (tv_curMonthOrderNum.getText().toString().equals("-")) {
                tv_txt_curMonthOrderNum.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_curMonthOrderNum.setTextColor(getColor(R.color.color_333333));
            }

            if (tv_todayShouyi.getText().toString().equals("-")) {
                tv_txt_todayShouyi.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_todayShouyi.setTextColor(getColor(R.color.color_333333));
            }

            if (tv_todayOrder.getText().toString().equals("-")) {
                tv_txt_todayOrder.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_todayOrder.setTextColor(getColor(R.color.color_333333));
            }
        }
    }
}
