/*
 * Shows a dashboard of order, income, device and shop counts, filled from two calls to the same
 * endpoint: dateType "0" for the today row and dateType "5" for the totals. A third call fetches
 * notice text that decides which info icons are shown and what their popups say. refreshData fires
 * all three requests at once with no ordering between their responses, and each callback writes
 * only its own views. A value of "-" marks a missing metric: it greys the matching label and stops
 * a tap on that row from opening its detail screen. The parent MainFragment's pull-to-refresh
 * spinner is started by the today request and stopped by the notice and totals callbacks.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSTipsEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GsNoticeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gssleepbox.activity.GSSleepBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.activity.GSTodayAddBoxActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayorder.activity.GSTodayOrderActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsusestore.activity.GSUseStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsyunweistore.activity.GSYunWeiStoreActivity;

/**
 * One onClick handles every info icon and every metric row, because initView registers this
 * fragment as the listener on all of them.
 */
public class DeskFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Value views: the today trio is filled from todayData, and the rest from mainAllDataEntity or
     * set to "-".
     */
    private TextView tv_todayAddBox, tv_totleBox, tv_todayOrder, tv_todayShouyi, tv_totleOrder, tv_totleShouyi;
    private TextView tv_zhibiao_useShop, tv_zhibiao_sleepBox, tv_daiyunwei, tv_leiji_title, tv_title_today_add, tv_youxiao_title, tv_sleep_tips, tv_2g_offLineBox_tips, tv_2g_onLineBox_tips, tv_2g_daiyunwei_tips;
    /**
     * Label views whose colour follows whether the matching value view holds "-".
     */
    private TextView tv_txt_kucunData, tv_txt_totleShouyi, tv_txt_totleOrder, tv_txt_todayShouyi, tv_txt_today_order;
    private ImageView iv_shebei_tips, iv_leiji_tips, iv_youxiao_tips, iv_sleep_tips, iv_today_order_tips, iv_today_shouyi_tips, iv_totle_order_tips, iv_totle_shouyi_tips, iv_qudao_tips, iv_2g_daiyunwei_tips, iv_2g_onLineBox_tips, iv_2g_offLineBox_tips;
    private TextView tv_2g_onLineBox, tv_2g_offLineBox, tv_kucunData,tv_dataType;
    /**
     * Divider and row for channel inventory; both are hidden when CommonUtil.isDaiLi() is true.
     */
    private View v_qudao;
    private LinearLayout ll_qudao;

    /**
     * todayData holds the dateType "0" response and mainAllDataEntity the dateType "5" one; each
     * is replaced only on a successful response, so after a failure the field keeps older data
     * while the views show "-".
     */
    private GSMainAllDataEntity todayData, mainAllDataEntity;
    /**
     * Set only through getInstance; a DeskFragment created any other way leaves this null, which
     * is why every use is null-checked.
     */
    private MainFragment mainFragment;
    /**
     * tipsEntityList is replaced by each notice response; tipsEntity is the entry with deviceType
     * "0". It stays null until a response contains such an entry and keeps its old value if a
     * later response has none.
     */
    private List<GSTipsEntity> tipsEntityList;
    private GSTipsEntity tipsEntity;

    /**
     * Factory that links the fragment to its parent so the request callbacks can drive the
     * parent's swipe refresh.
     */
    public static DeskFragment getInstance(MainFragment mainFragment) {
        DeskFragment desk = new DeskFragment();
        desk.mainFragment = mainFragment;
        return desk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_desk, null);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Binds every view, sets the click listeners, applies the channel-row visibility rule, then
     * loads data; the load must come last because the callbacks write into the views bound here.
     */
    private void initView() {
        tv_todayAddBox = (TextView) view.findViewById(R.id.tv_todayAddBox);
        tv_totleBox = (TextView) view.findViewById(R.id.tv_totleBox);
        tv_todayOrder = (TextView) view.findViewById(R.id.tv_todayOrder);
        tv_todayShouyi = (TextView) view.findViewById(R.id.tv_todayShouyi);
        tv_totleOrder = (TextView) view.findViewById(R.id.tv_totleOrder);
        tv_totleShouyi = (TextView) view.findViewById(R.id.tv_totleShouyi);
        tv_zhibiao_useShop = (TextView) view.findViewById(R.id.tv_zhibiao_useShop);
        tv_zhibiao_sleepBox = (TextView) view.findViewById(R.id.tv_zhibiao_sleepBox);
        tv_daiyunwei = (TextView) view.findViewById(R.id.tv_2g_daiyunwei);
        tv_leiji_title = (TextView) view.findViewById(R.id.tv_leiji_title);
        tv_title_today_add = (TextView) view.findViewById(R.id.tv_title_today_add);
        tv_youxiao_title = (TextView) view.findViewById(R.id.tv_youxiao_title);
        tv_sleep_tips = (TextView) view.findViewById(R.id.tv_sleep_tips);
        tv_2g_offLineBox_tips = (TextView) view.findViewById(R.id.tv_2g_offLineBox_tips);
        tv_2g_onLineBox_tips = (TextView) view.findViewById(R.id.tv_2g_onLineBox_tips);
        tv_2g_daiyunwei_tips = (TextView) view.findViewById(R.id.tv_2g_daiyunwei_tips);
        tv_txt_kucunData = (TextView) view.findViewById(R.id.tv_txt_kucunData);
        tv_txt_totleShouyi = (TextView) view.findViewById(R.id.tv_txt_totleShouyi);
        tv_txt_totleOrder = (TextView) view.findViewById(R.id.tv_txt_totleOrder);
        tv_txt_todayShouyi = (TextView) view.findViewById(R.id.tv_txt_todayShouyi);
        tv_txt_today_order = (TextView) view.findViewById(R.id.tv_txt_today_order);
        iv_shebei_tips = (ImageView) view.findViewById(R.id.iv_shebei_tips);
        iv_leiji_tips = (ImageView) view.findViewById(R.id.iv_leiji_tips);
        iv_youxiao_tips = (ImageView) view.findViewById(R.id.iv_youxiao_tips);
        iv_sleep_tips = (ImageView) view.findViewById(R.id.iv_sleep_tips);
        iv_today_order_tips = (ImageView) view.findViewById(R.id.iv_today_order_tips);
        iv_today_shouyi_tips = (ImageView) view.findViewById(R.id.iv_today_shouyi_tips);
        iv_totle_order_tips = (ImageView) view.findViewById(R.id.iv_totle_order_tips);
        iv_totle_shouyi_tips = (ImageView) view.findViewById(R.id.iv_totle_shouyi_tips);
        iv_qudao_tips = (ImageView) view.findViewById(R.id.iv_qudao_tips);
        iv_2g_daiyunwei_tips = (ImageView) view.findViewById(R.id.iv_2g_daiyunwei_tips);
        iv_2g_onLineBox_tips = (ImageView) view.findViewById(R.id.iv_2g_onLineBox_tips);
        iv_2g_offLineBox_tips = (ImageView) view.findViewById(R.id.iv_2g_offLineBox_tips);
        tv_2g_onLineBox = (TextView) view.findViewById(R.id.tv_2g_onLineBox);
        tv_2g_offLineBox = (TextView) view.findViewById(R.id.tv_2g_offLineBox);
        tv_kucunData = (TextView) view.findViewById(R.id.tv_kucunData);
        v_qudao = view.findViewById(R.id.v_qudao);
        ll_qudao = (LinearLayout) view.findViewById(R.id.ll_qudao);


        // The info icons open popups whose text comes from tipsEntity; updateShowTips hides each
        // icon whose text is empty.
        iv_shebei_tips.setOnClickListener(this);
        iv_leiji_tips.setOnClickListener(this);
        iv_youxiao_tips.setOnClickListener(this);
        iv_sleep_tips.setOnClickListener(this);
        iv_today_order_tips.setOnClickListener(this);
        iv_today_shouyi_tips.setOnClickListener(this);
        iv_totle_order_tips.setOnClickListener(this);
        iv_totle_shouyi_tips.setOnClickListener(this);
        iv_qudao_tips.setOnClickListener(this);
        iv_2g_daiyunwei_tips.setOnClickListener(this);
        iv_2g_onLineBox_tips.setOnClickListener(this);
        iv_2g_offLineBox_tips.setOnClickListener(this);
        // The metric rows open detail screens, guarded in onClick by the "-" check on their value
        // view.
        view.findViewById(R.id.ll_today_addBox).setOnClickListener(this);
        view.findViewById(R.id.ll_today_order).setOnClickListener(this);
        view.findViewById(R.id.ll_today_shouyi).setOnClickListener(this);
        view.findViewById(R.id.ll_totalOrder).setOnClickListener(this);
        view.findViewById(R.id.ll_totalShouyi).setOnClickListener(this);
        view.findViewById(R.id.ll_zhibiao_useShop).setOnClickListener(this);
        view.findViewById(R.id.ll_zhibiao_sleepBox).setOnClickListener(this);
        view.findViewById(R.id.ll_daiyunwei).setOnClickListener(this);
        view.findViewById(R.id.ll_totalBox).setOnClickListener(this);

        // Registering the same listener a second time has no further effect; these two icons are
        // already set above.
        iv_youxiao_tips.setOnClickListener(this);
        iv_sleep_tips.setOnClickListener(this);

        // The channel-inventory row is shown only when CommonUtil.isDaiLi() is false; onClick
        // repeats the same check for its icon.
        if (CommonUtil.isDaiLi()) {
            v_qudao.setVisibility(View.GONE);
            ll_qudao.setVisibility(View.GONE);
        } else {
            v_qudao.setVisibility(View.VISIBLE);
            ll_qudao.setVisibility(View.VISIBLE);
        }


        // First load; later loads come from onHiddenChanged or from callers of the public
        // refreshData.
        refreshData();
    }

    /**
     * Sends the three requests back to back without waiting. Their callbacks can arrive in any
     * order, and the spinner may be stopped by whichever of the notice or totals callback returns
     * first.
     */
    public void refreshData() {
        requestTodayData();
        requestAllData();
        requestGongGao();

    }

    /**
     * Fetches the per-metric explanation texts. The job number is sent as "code" only when a user
     * is logged in; "codeType" is always "1".
     */
    public void requestGongGao() {
        //参数封装
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(activity, paramsMap, "/mnt/v2/dashboard/notice", new GenericsCallback<GsNoticeEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed notice request still ends the header refresh, so the spinner does not
                // stay on.
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }

            @Override
            public void onResponse(GsNoticeEntity response, int id) {
                // The notice list is read only when the callback reports success and the body is
                // present.
                if (getResultSuccess()) {
                    if (response != null) {
                        Log.i("devtag", "notice:" + response);
                        /**
                         * 获取集合和单个
                         */
                        tipsEntityList = response.getShow();
                        //遍历
                        for (int i = 0; i < tipsEntityList.size(); i++) {
                            if (tipsEntityList.get(i).getDeviceType().equals("0")) {
                                tipsEntity = tipsEntityList.get(i);
                            }
                        }
                        // Icon visibility is updated only once some "0" entry has been seen,
                        // whether from this response or an earlier one.
                        if (tipsEntity != null) {
                            updateShowTips();
                        }
                    }
                }
                // Stops the header refresh after both success and failure of the business result.
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }
        });
    }

    /**
     * 根据数据的来源,显示指标对应的说明tips
     */
    public void updateShowTips() {

        if (!CheckUtil.isEmpty(tipsEntity.getTodayOrderCount())) {
            iv_today_order_tips.setVisibility(View.VISIBLE);
        } else {
            iv_today_order_tips.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(tipsEntity.getTodayIncomeSum())) {
            iv_today_shouyi_tips.setVisibility(View.VISIBLE);
        } else {
            iv_today_shouyi_tips.setVisibility(View.GONE);
        }

        // The today device icon reads getTodayNewDeviceCount, while the totals device icon below
        // reads getMonthNewDeviceCount.
        if (!CheckUtil.isEmpty(tipsEntity.getTodayNewDeviceCount())) {
            iv_shebei_tips.setVisibility(View.VISIBLE);
        } else {
            iv_shebei_tips.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(tipsEntity.getMonthOrderCount())) {
            iv_totle_order_tips.setVisibility(View.VISIBLE);
        } else {
            iv_totle_order_tips.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(tipsEntity.getMonthIncomeSum())) {
            iv_totle_shouyi_tips.setVisibility(View.VISIBLE);
        } else {
            iv_totle_shouyi_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getMonthNewDeviceCount())) {
            iv_leiji_tips.setVisibility(View.VISIBLE);
        } else {
            iv_leiji_tips.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(tipsEntity.getShopCount())) {
            iv_youxiao_tips.setVisibility(View.VISIBLE);
        } else {
            iv_youxiao_tips.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(tipsEntity.getSleepDeviceCount())) {
            iv_sleep_tips.setVisibility(View.VISIBLE);
        } else {
            iv_sleep_tips.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(tipsEntity.getChannelInventory())) {
            iv_qudao_tips.setVisibility(View.VISIBLE);
        } else {
            iv_qudao_tips.setVisibility(View.GONE);
        }

        // The getRepaireShop text drives the icon next to tv_daiyunwei.
        if (!CheckUtil.isEmpty(tipsEntity.getRepaireShop())) {
            iv_2g_daiyunwei_tips.setVisibility(View.VISIBLE);
        } else {
            iv_2g_daiyunwei_tips.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(tipsEntity.getOfflineDeviceNum())) {
            iv_2g_offLineBox_tips.setVisibility(View.VISIBLE);
        } else {
            iv_2g_offLineBox_tips.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(tipsEntity.getOnlineDeviceNum())) {
            iv_2g_onLineBox_tips.setVisibility(View.VISIBLE);
        } else {
            iv_2g_onLineBox_tips.setVisibility(View.GONE);
        }
    }

    /**
     * 获取今日数据
     */
    private void requestTodayData() {
        // Group code and code type come from CommonUtil; dateType "0" selects the today figures
        // from the shared index endpoint.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("dateType", "0");
        OkHttpUtils.requestPostJsonData(activity, paramsMap, "/mnt/v2/dashboard/index", new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only this request turns the parent spinner on; the notice and totals callbacks
                // turn it off.
                if (mainFragment != null) {
                    mainFragment.swipe_container.setRefreshing(true);
                }
            }

            @Override
            public void onResponse(GSMainAllDataEntity response, int id) {
                // On failure the today trio becomes "-" and is greyed. Unlike the totals request,
                // no message is shown to the user.
                if (getResultSuccess()) {
                    todayData = response;
                    setTodayData();
                } else {
                    seTodaytNullData();
                    setTodayZhibiaoColor();
                }
            }

            // On a network error nothing changes, so the today views keep whatever they last
            // showed.
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 获取所有的数据
     */
    private void requestAllData() {
        // Same endpoint and base parameters as the today request, but dateType "5" selects the
        // cumulative figures shown in the totals section.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("dateType", "5");
        OkHttpUtils.requestPostJsonData(activity, paramsMap, "/mnt/v2/dashboard/index", new GenericsCallback<GSMainAllDataEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(GSMainAllDataEntity response, int id) {
                if (getResultSuccess()) {
                    mainAllDataEntity = response;
                    setTotleData();
                } else {
                    // Failure clears all nine totals to "-" and greys their labels. The server's
                    // message is shown as a toast only when it is non-empty.
                    setTotalNullData();
                    setZhibiaoTextColor();
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }

                // The header refresh ends after every response, successful or not.
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error also ends the refresh, but the totals keep their previous text.
                if (mainFragment != null) {
                    mainFragment.finishHeaderRefresh();
                }
            }
        });
    }

    /**
     * Writes the three today values from todayData, falling back to "-" when it is null, and then
     * recolours their labels from the text that was just set.
     */
    private void setTodayData() {
//根据数据的具体情况进行顯示
        if (todayData != null) {
            tv_todayOrder.setText(todayData.getOrderCountHomeShow());
            tv_todayShouyi.setText(todayData.getIncomeSumHomeShow());
            tv_todayAddBox.setText(todayData.getNewDeviceCountHomeShow());

        } else {
            seTodaytNullData();
        }
        setTodayZhibiaoColor();
    }

    /**
     * "-" is the shared sentinel: the colour methods and onClick compare view text against it.
     * Changing it here means changing every equals("-") check as well.
     */
    private void seTodaytNullData() {
        tv_todayOrder.setText("-");
        tv_todayShouyi.setText("-");
        tv_todayAddBox.setText("-");
    }

    /**
     * Fills all nine total views from mainAllDataEntity, or "-" when it is null. Each view shows
     * the server's pre-formatted HomeShow string as it arrives.
     */
    private void setTotleData() {
        if (mainAllDataEntity != null) {
            tv_totleOrder.setText(mainAllDataEntity.getOrderCountHomeShow());
            tv_totleShouyi.setText(mainAllDataEntity.getIncomeSumHomeShow());
            tv_totleBox.setText(mainAllDataEntity.getNewDeviceCountHomeShow());
            tv_zhibiao_useShop.setText(mainAllDataEntity.getShopCountHomeShow());
            tv_zhibiao_sleepBox.setText(mainAllDataEntity.getSleepDeviceCountHomeShow());
            tv_daiyunwei.setText(mainAllDataEntity.getRepairShopHomeShow());
            tv_2g_onLineBox.setText(mainAllDataEntity.getOnlineDeviceNumHomeShow());
            tv_2g_offLineBox.setText(mainAllDataEntity.getOfflineDeviceNumHomeShow());
            tv_kucunData.setText(mainAllDataEntity.getChannelInventoryHomeShow());
        } else {
            setTotalNullData();
        }
        // Recolouring must follow the text update, because it reads the text back from the views.
        setZhibiaoTextColor();
    }

    /**
     * Greys a today label when its value is "-" and darkens it otherwise. For example,
     * tv_todayOrder "-" gives color_bbbbbb on tv_txt_today_order, and "12" gives color_333333. It
     * does nothing while activity is null.
     */
    public void setTodayZhibiaoColor() {
        if (activity != null) {
            if (tv_todayOrder.getText().toString().equals("-")) {
                tv_txt_today_order.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_today_order.setTextColor(getColor(R.color.color_333333));
            }
            if (tv_todayShouyi.getText().toString().equals("-")) {
                tv_txt_todayShouyi.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_todayShouyi.setTextColor(getColor(R.color.color_333333));
            }
            if (tv_todayAddBox.getText().toString().equals("-")) {
                tv_title_today_add.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_title_today_add.setTextColor(getColor(R.color.color_333333));
            }


        }
    }

    /**
     * Recolours six total labels. The online, offline and channel-inventory values get no label
     * colour change here.
     */
    public void setZhibiaoTextColor() {
        if (activity != null) {
            if (tv_totleOrder.getText().toString().equals("-")) {
                tv_txt_totleOrder.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_totleOrder.setTextColor(getColor(R.color.color_333333));
            }
            if (tv_totleShouyi.getText().toString().equals("-")) {
                tv_txt_totleShouyi.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_txt_totleShouyi.setTextColor(getColor(R.color.color_333333));
            }
            if (tv_totleBox.getText().toString().equals("-")) {
                tv_leiji_title.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_leiji_title.setTextColor(getColor(R.color.color_333333));
            }
            if (tv_zhibiao_useShop.getText().toString().equals("-")) {
                tv_youxiao_title.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_youxiao_title.setTextColor(getColor(R.color.color_333333));
            }
            if (tv_zhibiao_sleepBox.getText().toString().equals("-")) {
                tv_sleep_tips.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_sleep_tips.setTextColor(getColor(R.color.color_333333));
            }
            if (tv_daiyunwei.getText().toString().equals("-")) {
                tv_2g_daiyunwei_tips.setTextColor(getColor(R.color.color_bbbbbb));
            } else {
                tv_2g_daiyunwei_tips.setTextColor(getColor(R.color.color_333333));
            }
        }
    }

    /**
     * Blanks all nine total views, including online, offline and channel inventory.
     */
    private void setTotalNullData() {
        tv_totleOrder.setText("-");
        tv_totleShouyi.setText("-");
        tv_totleBox.setText("-");
        tv_zhibiao_useShop.setText("-");
        tv_zhibiao_sleepBox.setText("-");
        tv_daiyunwei.setText("-");
        tv_2g_onLineBox.setText("-");
        tv_2g_offLineBox.setText("-");
        tv_kucunData.setText("-");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_2g_daiyunwei_tips:
                //待运维弹层

                CommonUtil.mainTipsPopu(activity, tipsEntity.getRepaireShop(), iv_2g_daiyunwei_tips, false);
                break;

            case R.id.iv_2g_offLineBox_tips:
                //离线设备弹层
                CommonUtil.mainTipsPopu(activity, tipsEntity.getOfflineDeviceNum(), iv_2g_offLineBox_tips, true);
                break;

            case R.id.iv_2g_onLineBox_tips:
                //在线设备弹层
                CommonUtil.mainTipsPopu(activity, tipsEntity.getOnlineDeviceNum(), iv_2g_onLineBox_tips, false);
                break;
            case R.id.iv_leiji_tips:
                Log.i("wx", "管理设备");
                CommonUtil.mainTipsPopu(activity, tipsEntity.getMonthNewDeviceCount(), iv_leiji_tips, true);
                break;
            case R.id.iv_qudao_tips:
                //渠道库存弹层
                if (!CommonUtil.isDaiLi()) {

                    // The channel popup opens only in the same mode in which initView shows the
                    // channel row.
                    CommonUtil.mainTipsPopu(activity, tipsEntity.getChannelInventory(), iv_qudao_tips, true);
                }
                break;
            case R.id.iv_shebei_tips:
                //管理设备弹层
                CommonUtil.mainTipsPopu(activity, tipsEntity.getTodayNewDeviceCount(), iv_shebei_tips, true);

                break;

            case R.id.iv_sleep_tips:

                setPageMV("10212", "tips_sleepdev");

                // The boolean passed to the popup follows isDaiLi: true when it holds and false
                // otherwise.
                if (CommonUtil.isDaiLi()) {

                    CommonUtil.mainTipsPopu(activity, tipsEntity.getSleepDeviceCount(), iv_sleep_tips, true);
                } else {
                    CommonUtil.mainTipsPopu(activity, tipsEntity.getSleepDeviceCount(), iv_sleep_tips, false);
                }

                break;
            case R.id.iv_today_order_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getTodayOrderCount(), iv_today_order_tips, false);

                break;
            case R.id.iv_today_shouyi_tips:
                CommonUtil.mainTipsPopu(activity, tipsEntity.getTodayIncomeSum(), iv_today_shouyi_tips, false);
                break;

            case R.id.iv_totle_order_tips:
                Log.i("wx", "总订单");
                CommonUtil.mainTipsPopu(activity, tipsEntity.getMonthOrderCount(), iv_totle_order_tips, false);
                break;
            case R.id.iv_totle_shouyi_tips:

                Log.i("wx", "收益");
                CommonUtil.mainTipsPopu(activity, tipsEntity.getMonthIncomeSum(), iv_totle_shouyi_tips, false);
                break;

            case R.id.iv_youxiao_tips:

                setPageMV("10211", "tips_validshop");

                // Both branches pass the same arguments, so the shop popup does not vary with
                // isDaiLi.
                if (CommonUtil.isDaiLi()) {
                    CommonUtil.mainTipsPopu(activity, tipsEntity.getShopCount(), iv_youxiao_tips, false);
                } else {
                    CommonUtil.mainTipsPopu(activity, tipsEntity.getShopCount(), iv_youxiao_tips, false);
                }

                break;

            case R.id.ll_daiyunwei://待运维

                // This row records no setPageMV event, unlike the other rows.
                if (!tv_daiyunwei.getText().toString().equals("-")) {
                    Intent daiyunweiIntent = new Intent(activity, GSYunWeiStoreActivity.class);
                    startActivity(daiyunweiIntent);
                }
                break;
            case R.id.ll_today_addBox://管理设备

                setPageMV("10204", "daily_newdevice");

                if (!tv_todayAddBox.getText().toString().equals("-")) {
                    Intent boxIntent = new Intent(activity, GSTodayAddBoxActivity.class);
                    startActivity(boxIntent);
                }
                break;
            case R.id.ll_today_order://今日订单

                setPageMV("10202", "daily_bill");

                if (!tv_todayOrder.getText().toString().equals("-")) {
                    Intent orderIntent = new Intent(activity, GSTodayOrderActivity.class);
                    startActivity(orderIntent);
                }
                break;
            case R.id.ll_today_shouyi://今日收益

                setPageMV("10203", "daily_revenu");

                if (!tv_todayShouyi.getText().toString().equals("-")) {
                    // Income uses the same activity as orders, and the extra "orderbyType" = "1"
                    // is what tells the two entries apart.
                    Intent shouyiIntent = new Intent(activity, GSTodayOrderActivity.class);
                    shouyiIntent.putExtra("orderbyType", "1");
                    startActivity(shouyiIntent);
                }
                break;
            case R.id.ll_totalBox://总管理设备

                setPageMV("10207", "sum_newdevice");

                if (!tv_totleBox.getText().toString().equals("-")) {
                    Intent totleBoxIntent = new Intent(activity, GSTodayAddBoxActivity.class);
                    // Total rows reuse the today activities with "time" = "month"; total income
                    // combines this with "orderbyType" = "1".
                    totleBoxIntent.putExtra("time", "month");
                    startActivity(totleBoxIntent);
                }
                break;
            case R.id.ll_totalOrder://总订单

                setPageMV("10205", "sum_bill");

                if (!tv_totleOrder.getText().toString().equals("-")) {

                    Intent totalorderIntent = new Intent(activity, GSTodayOrderActivity.class);
                    totalorderIntent.putExtra("time", "month");
                    startActivity(totalorderIntent);
                }
                break;
            case R.id.ll_totalShouyi://总收益

                setPageMV("10206", "sum_revenu");

                if (!tv_totleShouyi.getText().toString().equals("-")) {
                    Intent totalshouyiIntent = new Intent(activity, GSTodayOrderActivity.class);
                    totalshouyiIntent.putExtra("time", "month");
                    totalshouyiIntent.putExtra("orderbyType", "1");
                    startActivity(totalshouyiIntent);
                }
                break;
            case R.id.ll_zhibiao_sleepBox://休眠设备

                setPageMV("10209", "index_sleepdev");

                if (!tv_zhibiao_sleepBox.getText().toString().equals("-")) {
                    Intent sleepBoxIntent = new Intent(activity, GSSleepBoxActivity.class);
                    startActivity(sleepBoxIntent);
                }
                break;
            case R.id.ll_zhibiao_useShop://有效门店

                setPageMV("10208", "index_validshop");

                if (!tv_zhibiao_useShop.getText().toString().equals("-")) {
                    Intent useShopIntent = new Intent(activity, GSUseStoreActivity.class);
                    startActivity(useShopIntent);
                }
                break;
        }
    }

}
