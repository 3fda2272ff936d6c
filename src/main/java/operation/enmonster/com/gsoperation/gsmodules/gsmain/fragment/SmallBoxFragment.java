/*
 * Shows a dashboard of cabinet and order figures, refreshed from two POST requests each time
 * refreshData runs: one fetches notice tips and one fetches the figures. The figure request fills
 * eight value TextViews, or writes "-" into all of them when nothing usable comes back.
 * setZhibiaoTextColor then greys the labels whose value is "-". Row clicks open list activities
 * only when the matching value is not "-". Tip icons open popups with text from tipsEntity. Both
 * request callbacks end the parent MainFragment's pull-to-refresh when they finish.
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

public class SmallBoxFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Label TextViews beside each value; setZhibiaoTextColor recolours five of them according to
     * whether their value reads "-".
     */
    private TextView tv_txt_noUseShopCount,tv_txt_bigBoxNum,tv_txt_bigBoxOnlineNum,tv_txt_bigBoxOnlineRate,
            tv_txt_curMonthShouyi,tv_txt_curMonthOrderNum,tv_yesterday_orderNum,tv_txt_todayShouyi,tv_txt_todayOrder;
    /**
     * Value TextViews; the text "-" in any of them means there is no data, and onClick and
     * setZhibiaoTextColor both test for it. tv_bigBoxOnlineNum shows the online percentage and
     * tv_bigBoxOnlineRate shows the offline cabinet count.
     */
    private TextView tv_noUseShopCount,tv_bigBoxNum,tv_bigBoxOnlineNum,tv_bigBoxOnlineRate,
            tv_curMonthShouyi,tv_curMonthOrderNum,tv_todayShouyi,tv_todayOrder;
    private ImageView iv_noUseShopCount_tips,iv_bigBoxNum_tips,iv_bigBoxOnlineNum_tips,iv_bigBoxOnlineRate_tips,
            iv_curMonthShouyi_tips,iv_curMonthOrderNum_tips,iv_todayShouyi_tips,iv_todayOrder_tips,iv_shebei_tips;
    /**
     * Parent fragment that owns the swipe container; it is set only by getInstance, so every use
     * is guarded against null.
     */
    private MainFragment mainFragment;
    private GSGuiEntity guiEntity;
    /**
     * The deviceType "2" entry found in the latest notice response; the tip icons and their popups
     * read from it.
     */
    private List<GSTipsEntity> tipsEntityList;
    private GSTipsEntity tipsEntity;

    /**
     * Stores the parent as a plain field instead of in the arguments Bundle. A copy the system
     * re-creates through the default constructor therefore has a null mainFragment, and the
     * refresh-indicator calls are then skipped.
     */
    public static SmallBoxFragment getInstance(MainFragment mainFragment){
        SmallBoxFragment fragment = new SmallBoxFragment();
        fragment.mainFragment = mainFragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with a null parent, so layout_ attributes on the layout's root are not applied
        // from container. The result goes into the inherited view field, which init reads.
        view = inflater.inflate(R.layout.fragment_small_box, null);
        init();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refreshData();
        }
    }

    /**
     * Must run after view is inflated. It binds every widget before calling refreshData, because
     * the request callbacks write into these fields.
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

        iv_noUseShopCount_tips.setOnClickListener(this);
        iv_bigBoxNum_tips.setOnClickListener(this);
        iv_bigBoxOnlineNum_tips.setOnClickListener(this);
        iv_bigBoxOnlineRate_tips.setOnClickListener(this);
        iv_curMonthShouyi_tips.setOnClickListener(this);
        iv_curMonthOrderNum_tips.setOnClickListener(this);
        iv_todayShouyi_tips.setOnClickListener(this);
        iv_todayOrder_tips.setOnClickListener(this);
        iv_shebei_tips.setOnClickListener(this);

        // Only six rows get click listeners. The total-cabinet and online-percentage values have
        // no row action, only their tip icons.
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
        // The row cases open a detail screen only when the shown value is not "-", so a row with
        // no data does nothing. Four of the six row cases first record a page event through
        // setPageMV.
        switch (view.getId()) {
            case R.id.ll_noUseShopCount://无效店铺数
                setPageMV("10220","small_invalid");
                if(!tv_noUseShopCount.getText().toString().equals("-")){
                    // The integer arguments to the launch methods select what the target screen
                    // lists. The three-argument calls share the last value 2 and differ in the
                    // first two, giving four combinations across the income and order rows.
                    GSBoxUseStoreActivity.lanuchActivity(activity,2);
                }
                break;
            case R.id.ll_bigBoxOnlineRate://大柜离线数
                if(!tv_bigBoxOnlineRate.getText().toString().equals("-")){
                    GsOfflineDeviceActivity.lanuchActivity(activity,2);
                }
                break;
            case R.id.ll_curMonthShouyi://本月收益
                setPageMV("10221","small_earnings_today");
                if(!tv_curMonthShouyi.getText().toString().equals("-")){
                    GSguiOrderListActivity.lanuchActivity(activity,2,1,2);
                }
                break;
            case R.id.ll_curMonthOrderNum://本月订单
                if(!tv_curMonthOrderNum.getText().toString().equals("-")){
                    GSguiOrderListActivity.lanuchActivity(activity,2,0,2);
                }
                break;
            case R.id.ll_todayShouyi://今日收益
                setPageMV("10222","small_order_today");
                if(!tv_todayShouyi.getText().toString().equals("-")){
                    GSguiOrderListActivity.lanuchActivity(activity,0,1,2);
                }
                break;
            case R.id.ll_todayOrder://今日订单
                setPageMV("10223","small_order_today");
                if(!tv_todayOrder.getText().toString().equals("-")){
                    GSguiOrderListActivity.lanuchActivity(activity,0,0,2);
                }
                break;
            // The tip cases read tipsEntity directly. They are reachable only while their icon is
            // visible, and updateShowTips makes an icon visible only after tipsEntity has been
            // set. The boolean argument is true only for the invalid-shop and offline-cabinet
            // tips.
            case R.id.iv_noUseShopCount_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getInvalidShopCount(),iv_noUseShopCount_tips,true);
                break;
            case R.id.iv_bigBoxNum_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getTotalCabinet(),iv_bigBoxNum_tips,false);
                break;
            case R.id.iv_bigBoxOnlineNum_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getOnlinePercent(),iv_bigBoxOnlineNum_tips,false);
                break;
            case R.id.iv_bigBoxOnlineRate_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getTotalOfflineCabinet(),iv_bigBoxOnlineRate_tips,true);
                break;
            case R.id.iv_curMonthShouyi_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getMonthIncome(),iv_curMonthShouyi_tips,false);
                break;
            case R.id.iv_curMonthOrderNum_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getMonthOrder(),iv_curMonthOrderNum_tips,false);
                break;
            case R.id.iv_todayShouyi_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getTodayIncome(),iv_todayShouyi_tips,false);
                break;
            case R.id.iv_todayOrder_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getTodayOrder(),iv_todayOrder_tips,false);
                break;
            case R.id.iv_shebei_tips:
                CommonUtil.mainTipsPopu(activity,tipsEntity.getDeviceData(),iv_shebei_tips,false);
                break;
            default:
                break;
        }

    }

    /**
     * Sends both requests without waiting. Whichever callback finishes first calls
     * finishHeaderRefresh, so the refresh indicator can end before the second response has
     * arrived.
     */
    public void refreshData(){
        requestGongGao();
        requestBoxData();
    }


    /**
     * Fetches notice tips. The job number goes in as "code" only when CommonUtil reports a login,
     * so a logged-out request carries codeType alone.
     */
    public void requestGongGao() {
        /**
         * 公告信息
         */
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
                // On a network error the tip icons keep their previous visibility; only the
                // refresh indicator is stopped.
                if(mainFragment != null){
                    mainFragment.finishHeaderRefresh();
                }
            }

            @Override
            public void onResponse(GsNoticeEntity response, int id) {
                if (getResultSuccess()) {
                    if (response != null) {
                        Log.i("fxg","notice:"+response);
                        // Scans the whole list, so if several entries have deviceType "2", the
                        // last one wins. If none matches, tipsEntity keeps its value from an
                        // earlier response, and that old entry drives updateShowTips again.
                        tipsEntityList = response.getShow();
                        for (int i = 0; i < tipsEntityList.size(); i++) {
                            if(tipsEntityList.get(i).getDeviceType().equals("2")){
                                tipsEntity = tipsEntityList.get(i);
                            }
                        }

                        if(tipsEntity != null){
                            updateShowTips();
                        }
                    }
                }
                // Runs after both the success and the non-success branch, so the indicator always
                // stops once a response arrives.
                if(mainFragment != null){
                    mainFragment.finishHeaderRefresh();
                }
            }
        });

    }


    /**
     * Sets each of the nine tip icons independently. An icon is visible exactly when its
     * tipsEntity text is non-empty according to CheckUtil.isEmpty, otherwise it is GONE and takes
     * no layout space. Example: getMonthIncome() returns text and getTodayOrder() returns an empty
     * value, so the month-income icon shows and the today-order icon is removed.
     */
    private void updateShowTips(){
        if(!CheckUtil.isEmpty(tipsEntity.getInvalidShopCount())){
            iv_noUseShopCount_tips.setVisibility(View.VISIBLE);
        }else{
            iv_noUseShopCount_tips.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(tipsEntity.getTotalCabinet())){
            iv_bigBoxNum_tips.setVisibility(View.VISIBLE);
        }else{
            iv_bigBoxNum_tips.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(tipsEntity.getOnlinePercent())){
            iv_bigBoxOnlineNum_tips.setVisibility(View.VISIBLE);
        }else{
            iv_bigBoxOnlineNum_tips.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(tipsEntity.getTotalOfflineCabinet())){
            iv_bigBoxOnlineRate_tips.setVisibility(View.VISIBLE);
        }else{
            iv_bigBoxOnlineRate_tips.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(tipsEntity.getMonthIncome())){
            iv_curMonthShouyi_tips.setVisibility(View.VISIBLE);
        }else{
            iv_curMonthShouyi_tips.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(tipsEntity.getMonthOrder())){
            iv_curMonthOrderNum_tips.setVisibility(View.VISIBLE);
        }else{
            iv_curMonthOrderNum_tips.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(tipsEntity.getTodayIncome())){
            iv_todayShouyi_tips.setVisibility(View.VISIBLE);
        }else{
            iv_todayShouyi_tips.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(tipsEntity.getTodayOrder())){
            iv_todayOrder_tips.setVisibility(View.VISIBLE);
        }else{
            iv_todayOrder_tips.setVisibility(View.GONE);
        }


        if(!CheckUtil.isEmpty(tipsEntity.getDeviceData())){
            iv_shebei_tips.setVisibility(View.VISIBLE);
        }else{
            iv_shebei_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the group code and code type map built by CommonUtil, then adds the fixed search
     * and device type for this screen.
     */
    private void requestBoxData() {
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("searchType", "1");
        paramsMap.put("deviceType", "2");

        OkHttpUtils.requestPostJsonData(activity, paramsMap, "/mnt/v2/dashboard/cabinet/index", new GenericsCallback<GSGuiEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Turns the swipe spinner on when the request starts. Only the figure request does
                // this, but the callbacks of both requests can stop it.
                if(mainFragment != null){
                    mainFragment.swipe_container.setRefreshing(true);
                }
            }


            @Override
            public void onResponse(GSGuiEntity response, int id) {
                if (getResultSuccess()) {
                    // Keeps the response even if it is null; upData then falls back to "-" for
                    // every value.
                    guiEntity = response;
                    upData();
                } else {
                    // When the request does not succeed, every value is reset to "-" and the
                    // labels are greyed. The server message is shown as a toast only if it is
                    // non-empty.
                    noData();
                    setZhibiaoTextColor();
                    if(!CheckUtil.isEmpty(getResponseMsg())){
                        ToastUtils.showMsg(SmallBoxFragment.this.getContext(),getResponseMsg());
                    }
                }
                if(mainFragment != null){
                    mainFragment.finishHeaderRefresh();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the figures from the last successful load stay on screen
                // unchanged.
                if(mainFragment != null){
                    mainFragment.finishHeaderRefresh();
                }
            }
        });
    }


    /**
     * Copies the server's ready-formatted "Show" strings into the value views without any parsing.
     * Whichever branch runs, the label colours are updated afterwards.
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
        }else{
            noData();
        }
        setZhibiaoTextColor();
    }

    /**
     * Writes the "-" marker into all eight values. It is the only place the marker is produced in
     * this class, and it is what disables row clicks and greys the labels.
     */
    private void noData(){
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
     * Skips everything while activity is null, since getColor needs an attached context. Only five
     * labels are handled; the total-cabinet, online and offline labels keep their layout colour.
     * Example: if tv_todayOrder shows "12", tv_txt_todayOrder gets color_333333; if it shows "-",
     * it gets color_bbbbbb.
     */
    public void setZhibiaoTextColor(){
        if(activity != null){
            if(tv_noUseShopCount.getText().toString().equals("-")){
                tv_txt_noUseShopCount.setTextColor(getColor(R.color.color_bbbbbb));
            }else{
                tv_txt_noUseShopCount.setTextColor(getColor(R.color.color_333333));
            }
            if(tv_curMonthShouyi.getText().toString().equals("-")){
                tv_txt_curMonthShouyi.setTextColor(getColor(R.color.color_bbbbbb));
            }else{
                tv_txt_curMonthShouyi.setTextColor(getColor(R.color.color_333333));
            }
            if(tv_curMonthOrderNum.getText().toString().equals("-")){
                tv_txt_curMonthOrderNum.setTextColor(getColor(R.color.color_bbbbbb));
            }else{
                tv_txt_curMonthOrderNum.setTextColor(getColor(R.color.color_333333));
            }
            if(tv_todayShouyi.getText().toString().equals("-")){
                tv_txt_todayShouyi.setTextColor(getColor(R.color.color_bbbbbb));
            }else{
                tv_txt_todayShouyi.setTextColor(getColor(R.color.color_333333));
            }
            if(tv_todayOrder.getText().toString().equals("-")){
                tv_txt_todayOrder.setTextColor(getColor(R.color.color_bbbbbb));
            }else{
                tv_txt_todayOrder.setTextColor(getColor(R.color.color_333333));
            }
        }
    }
}
