/*
 * Shows the six compartments of the cabinet whose MAC comes in the launch intent, lets the user
 * select compartments, and hands the selection to GSDeviceChangeLoadingActivity once the cabinet
 * reports online. requestBoxStatus posts the MAC, parserJSON turns the reply into a
 * GSGuiShiJiEntity, and parserData pushes its device list into sixLay. Selection callbacks from
 * sixLay update sum and selectList, which enable the confirm button. Confirm and the shared
 * timerManager loop both call checkoutBoxStatus, while the shared checkDialog shows progress. A
 * long press instead goes through a confirm dialog to doBoxOut, which force-opens a single
 * compartment.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.Constant;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.MultiesSelectBoxSixLay;
import operation.enmonster.com.gsoperation.gscommon.widget.MyPopupWindow;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSBoxOnlineStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSGuiShiJiEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager.TimerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 一柜六仓调宝
 **/
public class GSDeviceChangeSixBoxActivity extends BaseActivity implements  View.OnClickListener{
    private ActionBar action_bar;
    private MultiesSelectBoxSixLay sixLay;
    private TextView tv_select,btn_sure,tv_mac;
    /**
     * Count of selected compartments; upBtnStatus enables the confirm button only while it is
     * above zero.
     */
    private int sum = 0;
    /**
     * Last list reported by sixLay; stays null until the first selection event and is published
     * through Constant.selectList in goBoxOuting.
     */
    private ArrayList<GSBoxStatusEntity> selectList;
    private MyPopupWindow tipsPoup;
    private CustomSwipeToRefresh swipe_container;
    /**
     * Intent key for the serialized GSQrcodeEntity; goBoxOuting writes the same literal key for
     * the next screen.
     */
    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";
    private GSQrcodeEntity qrcodeEntity;
    /**
     * Rebuilt from scratch on every parse of the status reply, before any field is read.
     */
    private GSGuiShiJiEntity guiShiJiEntity;
    private ScrollView scrollview;
    /**
     * Loading dialog shared by the online check and the forced-open request; its cancel button
     * also stops the polling timer.
     */
    private CommonDialog checkDialog;

    /**
     * Starts this screen for one device; the entity must not be null, because onCreate reads its
     * MAC without checking.
     */
    public static void lanchAct(Activity fromAct, GSQrcodeEntity qrcodeEntity){
        Intent intent = new Intent(fromAct,GSDeviceChangeSixBoxActivity.class);
        intent.putExtra(INTENT_PARAMS_qrcodeEntity,qrcodeEntity);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_change_six_box);
        // No null check here; initView calls getMac on this value right away.
        qrcodeEntity = (GSQrcodeEntity) getIntent().getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        initView();
    }
    @Override
    public void onClick(View view) {
        // Reached only from btn_sure, which upBtnStatus wires up only while sum > 0. It passes 4
        // to timerManager.setTimes before the first immediate check, and later checks come from
        // onTimerLoop.
        timerManager.setTimes(4);
        checkoutBoxStatus();
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        sixLay = (MultiesSelectBoxSixLay) findViewById(R.id.sixLay);
        tv_select = (TextView) findViewById(R.id.tv_select);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        tv_mac = (TextView) findViewById(R.id.tv_mac);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        // Starts as "已选择：0个" because sum is still zero.
        tv_select.setText("已选择："+sum+"个");
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterTagShow();
            }
        });
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBoxStatus();
            }
        });
        // sixLay reports the whole list on each selection change, and reports a single entity on a
        // long press.
        sixLay.setOnReservingListener(new MultiesSelectBoxSixLay.OnReservingSixListener() {
            @Override
            public void onReserving(ArrayList<GSBoxStatusEntity> gsMultiesEntities) {
                selectList = gsMultiesEntities;
                upDataTV(gsMultiesEntities);
            }
            @Override   //长按调宝
            public void onLongReserving(GSBoxStatusEntity boxStatusEntity) {
                showLongClickDialog(boxStatusEntity);
            }
        });
        //注册下拉刷新
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新回调
                requestBoxStatus();
            }
        });
        //处理ScrollView开启Scroll后下拉刷新条冲突
        scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(swipe_container != null) {
                    // Refresh is enabled only while the ScrollView is at its top, so pulling down
                    // inside scrolled content scrolls instead of starting a reload.
                    swipe_container.setEnabled(scrollview.getScrollY() == 0 ? true : false);
                }
            }
        });
        String strMac = "设备MAC地址："+qrcodeEntity.getMac();
        tv_mac.setText(strMac);
        // Starts with the button disabled (sum is 0) and loads the compartment states.
        upDateData();
        //检测柜子是否下线
        checkDialog  = new CommonDialog(context,true, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if(!confirm &&  timerManager!=null){
                    timerManager.finishTimer();
                    dialog.dismiss();
                }
            }
        });
        checkDialog.setLoadingContent("弹宝中，请耐心等待...");
        checkDialog.startLoading();
        // Must run in onCreate: onClick, checkoutBoxStatus and onDestroy all dereference
        // timerManager without a null check.
        initTimerManager();

    }

    /**
     * Obtained through TimerManager.getInstance and released with setInstance(null) once the
     * cabinet is online or the screen is destroyed.
     */
    private TimerManager timerManager;
    private void initTimerManager(){
        timerManager = TimerManager.getInstance(context, new TimerManager.OnTimerListener() {
            @Override
            public void onTimerLoop() {
                checkoutBoxStatus();
            }
            @Override
            public void onTimerFinish(int status) {
                dismissCheckDialog();
                String msg = "";
                if(status == 2){
                    msg = "设备调配失败，请稍后重试";
                }else if(status == 0){
                    msg = "当前设备已离线，不可进行调宝操作";
                }
                showConformDialog(msg);
            }
        });
    }

    private void upDateData() {
        upBtnStatus();
        requestBoxStatus();
    }

    /**
     * Recounts from scratch instead of adjusting by one. For example, if 3 of the 6 entities
     * report isSelect, the label reads "已选择：3个" and the button becomes enabled.
     */
    private void upDataTV(List<GSBoxStatusEntity> gsMultiesEntities) {
        sum  = 0;
        for (GSBoxStatusEntity item : gsMultiesEntities) {
            if(item.isSelect()){
                sum++;
            }
        }
        tv_select.setText("已选择："+sum+"个");
        upBtnStatus();
    }

    /**
     * The listener is swapped as well as the colours, so the grey button ignores taps instead of
     * only looking disabled.
     */
    private void upBtnStatus() {
        if(sum>0){
            btn_sure.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
            btn_sure.setTextColor(getResources().getColor(R.color.white_color));
            btn_sure.setOnClickListener(this);
        }else{
            btn_sure.setBackgroundResource(R.drawable.bg_e2e2e2_radius_3);
            btn_sure.setTextColor(getResources().getColor(R.color.color_999999));
            btn_sure.setOnClickListener(null);
        }
    }

    /**
     * Adds the job number as "code" only when logged in, and always sends codeType "1" and the
     * MAC. The spinner starts in onBefore and is cleared on both success and error. A failed
     * result opens showErrorMsg, whose confirm closes this screen.
     */
    private void requestBoxStatus(){
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/piledevice/findingstatus",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        swipe_container.setRefreshing(true);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        finishHeaderRefresh();
                        if (getResultSuccess()) {
                            parserJSON(getobj());
                        } else {
                            showErrorMsg(getResponseMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        finishHeaderRefresh();
                    }
                });
    }
    /**
     * Expects "code", "mac" and a "deviceList" of objects with integer "sn" and "status", stored
     * as strings. A missing key or wrong type throws; the exception is only logged, parserData is
     * skipped, and sixLay keeps showing its previous data.
     */
    private void parserJSON(String json){
        try {
            JSONObject obj = new JSONObject(json);
            guiShiJiEntity = new GSGuiShiJiEntity();
            guiShiJiEntity.setCode(obj.getString("code"));
            guiShiJiEntity.setMac(obj.getString("mac"));
            List<GSBoxStatusEntity> deliceList = new ArrayList<>();
            JSONArray ary  = obj.getJSONArray("deviceList");
            for(int i = 0 ; i<ary.length();i++){
                JSONObject item = ary.getJSONObject(i);
                GSBoxStatusEntity one = new GSBoxStatusEntity();
                one.setSn(""+item.getInt("sn"));
                one.setStatus(""+item.getInt("status"));
                deliceList.add(one);
            }
            guiShiJiEntity.setDeviceList(deliceList);
            parserData();
        } catch (JSONException e) {
            Log.i("devlog", ">>parserJSON JSONException>>");
        }
    }

    private void parserData(){
        if(guiShiJiEntity!=null){
            sixLay.setData(guiShiJiEntity.getDeviceList());
        }
    }

    /**
     * Confirming closes the whole screen. The dialog is shown only if the activity is not already
     * finishing.
     */
    private void showErrorMsg(String msg){
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false,false,new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    finish();
                }
            }
        });
        if(!isFinishing()){
            dialog.show();
        }

    }
    /**
     * 检查柜子是否在线
     * */
    private void checkoutBoxStatus(){
        // The loading dialog opens only if it is not already showing, so repeated timer checks
        // reuse one dialog. On success the online value decides the next step, and a failed result
        // closes the dialog and shows an error. A network error only closes the dialog and leaves
        // the timer as it is.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType","1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap,"/mnt/v2/cabinet/status/online",
                new GenericsCallback<GSBoxOnlineStatusEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(checkDialog!=null && !checkDialog.isShowing() && !isFinishing()){
                            checkDialog.setLoadingContent("弹宝中，请耐心等待...");
                            checkDialog.startLoading();
                            checkDialog.show();
                        }
                    }
                    @Override
                    public void onResponse(GSBoxOnlineStatusEntity response, int id) {
                        if (getResultSuccess() && (response!=null)) {
                            if(response.getOnline()==1) {
                                // The timer is stopped and released before leaving, so no further
                                // onTimerLoop fires a check after this screen finishes.
                                timerManager.finishTimer();
                                timerManager.setInstance(null);
                                dismissCheckDialog();
                                goBoxOuting();
                            }else{
                                // Any value other than 1 is passed to the timer, which later ends
                                // through onTimerFinish with a status that picks the message.
                                timerManager.upDateTakeBoxStatusTimer(response.getOnline());
                            }
                        }else{
                            dismissCheckDialog();
                            showErrorMsg(getResponseMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        checkDialog.dismiss();
                    }
                });
    }

    /**
     *长按箱子是弹宝接口
     * */
    private void doBoxOut(String boxId){
        // boxId is the compartment's sn passed from showLongClickDialog and is sent as
        // "cabinetIndex". Success shows txt_outSuccess, and closing that dialog reloads the
        // states. A failure with an empty message shows nothing beyond closing the loading dialog.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType","1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        paramsMap.put("cabinetIndex", boxId);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap,"/mnt/v2/device/cabinet/forceOpenWarehouse",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(checkDialog!=null && !checkDialog.isShowing() && !isFinishing()) {
                            checkDialog.setLoadingContent("强制弹宝中，请耐心等待。。。");
                            checkDialog.startLoading();
                            checkDialog.show();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (getResultSuccess()) {
                            showConformDialog(getResources().getString(R.string.txt_outSuccess));
                        } else {
                            if(!CheckUtil.isEmpty(getResponseMsg()))
                                showErrorMsg(getResponseMsg());
                        }
                        dismissCheckDialog();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissCheckDialog();
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared timer so it stops calling back into this destroyed activity.
        timerManager.finishTimer();
        timerManager.setInstance(null);
    }

    /**
     * The selection travels through the static Constant.selectList instead of the intent; finish
     * removes this screen from the back stack.
     */
    private void goBoxOuting() {
        Intent intent = new Intent(this, GSDeviceChangeLoadingActivity.class);
        Constant.selectList = selectList;
        intent.putExtra("qrcodeEntity",qrcodeEntity);
        startActivity(intent);
        finish();
    }

    /**
     * An empty message shows nothing. Either button on the dialog reloads the compartment states.
     */
    private void showConformDialog(String msg){
        if(!CheckUtil.isEmpty(msg)){
            CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false,false,
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            requestBoxStatus();
                        }
                    });
            dialog.show();
        }
    }
    private void dismissCheckDialog() {
        // Closes only when showing and not finishing, so it is harmless to call from several
        // callbacks.
        if (checkDialog != null && checkDialog.isShowing() && !isFinishing()) {
            checkDialog.dismiss();
        }
    }
    /**
     * The prompt names the compartment by getBoxId, but the request sends getSn.
     */
    private void showLongClickDialog(final GSBoxStatusEntity boxStatusEntity) {
        if (boxStatusEntity != null) {
            String msg = "确定对" + boxStatusEntity.getBoxId() + "号仓进行强制弹宝操作吗？";
            CommonDialog longDialog = new CommonDialog(context, R.style.dialog, msg, "否", "是", false, false, false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        doBoxOut(boxStatusEntity.getSn());
                    }
                }
            });
            longDialog.show();
        }
    }
    /**
     * Keeps the spinner visible for 2000 ms after the reply, even when the reply arrives
     * instantly.
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Popup height is a fraction of screen height: screens under 1808 px use 0.25, and others use
     * 0.16. For example, a 1280 screen gives 320, and a 1920 screen gives 307.2, truncated to 307.
     */
    private void filterTagShow() {
        double height;
        if(DensityUtil.getScreenHeight(MyApplication.getContext())<1808){
            height = DensityUtil.getScreenHeight(MyApplication.getContext())*0.25;
        }else{
            height = DensityUtil.getScreenHeight(MyApplication.getContext())*0.16;
        }
        tipsPoup = new MyPopupWindow(MyApplication.getContext(), R.layout.poup_outbox_tips, false,(int)height);
        Log.i("devlog",">>tipsPoup>>"+DensityUtil.getScreenHeight(MyApplication.getContext()));
        TextView tv_three = (TextView) tipsPoup.findViewById(R.id.tv_three);
        // Html.fromHtml renders the font colour tags and turns &quot; into quote marks.
        String showContent = "针对<font color= '#FFBE00'>识别不出宝ID</font>⚡️或<font color= '#FFBE00'>正常调配无法调出</font>的情况，<font color= '#FFBE00'>长按仓口</font>可进行&quot;强制弹宝&quot;操作。";
        Spanned html = Html.fromHtml(showContent);
        tv_three.setText(html);
        // Anchored directly below the action bar with no offset.
        tipsPoup.showAsDropDown(action_bar,0, 0, 0);
    }



}
