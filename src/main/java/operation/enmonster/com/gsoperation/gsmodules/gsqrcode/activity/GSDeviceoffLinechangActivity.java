/*
 * Shows one device's details and offers actions on it, chosen by the device type code: unbind,
 * redeploy, slot lock, history, password reset, task follow-up and Wi-Fi settings. Data comes in
 * through onCreate. If only a MAC string arrived, requestUpdate fetches the entity and hands it to
 * initData; otherwise initData renders the entity passed in. The redeploy and lock buttons poll
 * the cabinet online endpoint through TimerManager, repeating checkoutBoxStatus on each timer
 * loop, and open a screen only once the device reports online. All actions read the shared
 * qrcodeEntity field, which each successful refresh replaces.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.activity.GSCableLineOperationHistory;
import operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.activity.GSOperationHistory;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSBoxOnlineStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.fragment.GSWifiSettingFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager.TimerManager;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskDetailActivityV1;

public class GSDeviceoffLinechangActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for a serialized GSQrcodeEntity read in onCreate. lanuchActivity never sets it, so
     * callers of that launcher depend on the MAC lookup path in initView.
     */
    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";
    public static final String INTENT_PARAMS_deviceMac = "deviceMac";

    private TextView tv_BDName;
    private TextView tv_deviceType;
    private TextView tv_deviceMac;
    private TextView tv_deviceShop;
    private TextView btn_offLine;
    private TextView btn_change;
    private TextView btn_lockPos;
    private TextView btn_history;
    private TextView tv_deviceVersion;
    private TextView tv_assetModel;
    /**
     * Created at most once, by initData. onActivityResult forwards Wi-Fi results to it only when
     * it exists.
     */
    private GSWifiSettingFragment wifiSettingFragment;

    /**
     * Entity that every action reads. It is null until it comes from the intent or from a
     * successful requestUpdate, which is why most click branches check it first.
     */
    private GSQrcodeEntity qrcodeEntity;
    private RelativeLayout rl_taskFollow;
    private TextView tv_taskNum;
    private View line_belowBDName;
    private View line_status;
    private RelativeLayout ll_status;
    private TextView tv_deviceNowStatus;
    private TextView btn_resetPassword;
    private View line_deviceVersion;
    private TextView tv_refreshStatus;
    /**
     * Assigned by initTimerManager at the end of initView. The redeploy and lock clicks and
     * onDestroy use it after that point.
     */
    private TimerManager timerManager;
    /**
     * Loading dialog shown while the online status is polled. Its cancel path stops the timer so
     * that polling ends with it.
     */
    private CommonDialog checkDialog;
    /**
     * Both buttons share one polling callback, so curClickView records which of these two values
     * started the poll; checkoutBoxStatus and onTimerFinish branch on it.
     */
    private static final int changeBtn = 1;
    private static final int lockPositionBtn = 2;
    private int curClickView;
    private String deviceMac;
    private ActionBar action_bar;

    /**
     * Passes only the MAC. With no entity extra, initView takes the requestUpdate branch, provided
     * the MAC is not empty.
     */
    public static void lanuchActivity(Activity fromAct, String deviceMac) {
        Intent intent = new Intent(fromAct, GSDeviceoffLinechangActivity.class);
        intent.putExtra(INTENT_PARAMS_deviceMac, deviceMac);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_offline);
        Intent intent = getIntent();

        // Both extras are read before initView, because initView chooses between fetching and
        // rendering based on them.
        qrcodeEntity = (GSQrcodeEntity) intent.getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        deviceMac = intent.getStringExtra(INTENT_PARAMS_deviceMac);
        initView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_offLine:
                setPageMV("10702", "equipment_unwrap");
                // Clicks are ignored until an entity has loaded, for example while the first
                // lookup request is still running.
                if (qrcodeEntity != null) {
                    // Cabt and sCab devices first ask the server whether chargers remain inside
                    // (checkisHasBox); every other type goes straight to the unbind confirmation.
                    if (!CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode())
                            && (qrcodeEntity.getDeviceTypeCode().equals("Cabt") || qrcodeEntity.getDeviceTypeCode().equals("sCab"))) {
                        checkisHasBox();
                    } else {
                        showOffLineDialog();
                    }
                }
                break;
            case R.id.btn_change:
                setPageMV("10701", "equipment_deploy");
                // Set before polling starts so that an online response can send the user to the
                // redeploy screen.
                curClickView = changeBtn;
                if (qrcodeEntity != null) {
                    // The redeploy and lock branches are identical apart from curClickView: the
                    // same count of 4 and the same first poll.
                    timerManager.setTimes(4);
                    checkoutBoxStatus();
                }
                break;
            case R.id.btn_lockPosition:
                setPageMV("10703", "equipment_lock");
                curClickView = lockPositionBtn;
                if (qrcodeEntity != null) {
                    timerManager.setTimes(4);
                    checkoutBoxStatus();
                }
                break;
            case R.id.btn_operationHis:
                // SPL devices open the cable-line history; every other non-empty type opens the
                // general history. A missing type shows a toast instead.
                if (qrcodeEntity != null && !CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode())) {
                    if (qrcodeEntity.getDeviceTypeCode().equals("SPL")) {
                        GSCableLineOperationHistory.launchAct(this, qrcodeEntity.getMac());
                    } else {
                        GSOperationHistory.launchAct(this, qrcodeEntity.getMac());
                    }
                } else {
                    ToastUtils.showMsg(getApplicationContext(), "设备类型为空");
                }
                break;
            // initData makes this button visible for the SPL type code and hides it for the other
            // non-empty codes it handles.
            case R.id.btn_resetPassword:
                GSSetDevicePasswordActivity.launchAct(this, qrcodeEntity);
                break;
            case R.id.ll_taskFollow:
                setPageMV("10267", "follow_task", "0");
                if (qrcodeEntity != null) {
                    // The task detail screen needs a shop id. Without one, a toast is shown
                    // instead.
                    if (!CheckUtil.isEmpty(qrcodeEntity.getShopId())) {
                        GsTaskDetailActivityV1.lanuchAct(this, qrcodeEntity.getShopId(), "2");
                    } else {
                        ToastUtils.showMsg(GSDeviceoffLinechangActivity.this, "shopId不能为空");
                    }
                } else {
                    ToastUtils.showMsg(GSDeviceoffLinechangActivity.this, "数据为空");
                }
                break;
            case R.id.tv_deviceMac:
                if (qrcodeEntity != null) {
                    // Tapping the MAC row copies the raw MAC, without the label prefix that
                    // initData adds to the displayed text.
                    CommonUtil.copyText(qrcodeEntity.getMac());
                    ToastUtils.showMsg(context, "MAC号已复制成功"); //弹出toast显示复制成功
                }
                break;
            case R.id.tv_refreshStatus:
                // A manual refresh fetches the entity again and re-renders it through initData.
                requestUpdate();
                break;
        }
    }

    /**
     * Receives the charger check result. true blocks the unbind with an explanatory dialog; false
     * moves on to the confirmation dialog.
     */
    private void deviceUnbind(boolean isHasBox) {
        if (isHasBox) {
            showIsHasBoxDialog();
        } else {
            showOffLineDialog();
        }
    }

    /**
     * Binds views and listeners first, then loads or renders data, then builds checkDialog and
     * finally the timer. The views must exist before initData runs, because initData writes to
     * them.
     */
    private void initView() {
        action_bar = findViewById(R.id.action_bar);
        tv_BDName = (TextView) findViewById(R.id.tv_BDName);
        tv_deviceType = (TextView) findViewById(R.id.tv_deviceType);
        tv_deviceMac = (TextView) findViewById(R.id.tv_deviceMac);
        tv_deviceShop = (TextView) findViewById(R.id.tv_deviceShop);
        btn_offLine = findViewById(R.id.btn_offLine);
        btn_change = (TextView) findViewById(R.id.btn_change);
        btn_lockPos = findViewById(R.id.btn_lockPosition);
        btn_history = findViewById(R.id.btn_operationHis);
        tv_deviceVersion = findViewById(R.id.tv_deviceVersion);
        tv_assetModel = findViewById(R.id.tv_assetModel);
        rl_taskFollow = findViewById(R.id.ll_taskFollow);
        tv_taskNum = findViewById(R.id.tv_taskNum);
        line_belowBDName = findViewById(R.id.line_belowBDName);
        line_status = findViewById(R.id.line_status);
        ll_status = findViewById(R.id.ll_status);
        tv_deviceNowStatus = findViewById(R.id.tv_deviceNowStatus);
        btn_resetPassword = findViewById(R.id.btn_resetPassword);
        line_deviceVersion = findViewById(R.id.line_deviceVersion);
        tv_refreshStatus = findViewById(R.id.tv_refreshStatus);
        // The shared progress dialog has to exist before requestUpdate can run a few lines below,
        // since its onBefore calls dialog.isShowing().
        dialog = CommonFunction.ShowProgressDialog(context);
        btn_lockPos.setOnClickListener(this);
        btn_history.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        btn_offLine.setOnClickListener(this);
        tv_deviceMac.setOnClickListener(this);
        rl_taskFollow.setOnClickListener(this);
        btn_resetPassword.setOnClickListener(this);
        tv_refreshStatus.setOnClickListener(this);
        // Fetch only when a MAC exists and no entity was passed. Example: lanuchActivity(act, mac)
        // takes the fetch branch, while an entity extra is rendered directly. If both are missing,
        // initData(null) finishes the activity.
        if (!CheckUtil.isEmpty(deviceMac) && qrcodeEntity == null) {
            requestUpdate();
        } else {
            initData(qrcodeEntity);
        }
        // The listener acts only when confirm is false (cancel). It finishes the timer so no
        // further polls are sent, then closes the dialog.
        checkDialog = new CommonDialog(context, true, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (!confirm) {
                    if (timerManager != null) {
                        timerManager.finishTimer();
                        dialog.dismiss();
                    }
                }
            }
        });
        checkDialog.setLoadingContent("请求中，请耐心等待...");
        // The loading state is prepared here, and checkoutBoxStatus calls startLoading again
        // before each show.
        checkDialog.startLoading();
        initTimerManager();
    }

    private void initTimerManager() {
        // Registers this activity with TimerManager. onTimerLoop sends another poll; onTimerFinish
        // closes the loading dialog and reports why polling ended.
        timerManager = TimerManager.getInstance(this, new TimerManager.OnTimerListener() {
            @Override
            public void onTimerLoop() {
                checkoutBoxStatus();
            }

            @Override
            public void onTimerFinish(int status) {
                // The isFinishing check avoids touching the dialog once the activity is closing.
                if (null != checkDialog && checkDialog.isShowing() && !isFinishing()) {
                    checkDialog.dismiss();
                }
                // 2: timed out, 0: device reported offline
                if (status == 2) {
                    ToastUtils.showMsg(GSDeviceoffLinechangActivity.this, "未获取到设备当前状态，请稍后重试");
                } else if (status == 0) {
                    // The offline message names the operation that the user tried, as recorded in
                    // curClickView.
                    if (curClickView == changeBtn) {
                        ToastUtils.showMsg(GSDeviceoffLinechangActivity.this, "当前设备已离线，不可进行调配操作");
                    } else if (curClickView == lockPositionBtn) {
                        ToastUtils.showMsg(GSDeviceoffLinechangActivity.this, "当前设备已离线，不可进行锁定与解锁仓位操作");
                    }
                }
            }
        });
    }

    /**
     * Renders an entity. It is called from initView and after every successful refresh, so each
     * visibility is set explicitly in both directions rather than assumed from the layout. A null
     * entity finishes the screen, because nothing can be shown.
     */
    public void initData(GSQrcodeEntity qrcodeEntity) {
        if (qrcodeEntity == null) {
            finish();
            return;
        }
        this.qrcodeEntity = qrcodeEntity;
        // Cabt and sCab show redeploy and lock and hide password reset; SPL does the reverse; any
        // other code hides all three. An empty code leaves the title and these buttons as they
        // were.
        if (!CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode())) {
            if (qrcodeEntity.getDeviceTypeCode().equals("Cabt")
                    || qrcodeEntity.getDeviceTypeCode().equals("sCab")) {
                action_bar.setTitle(getResources().getString(R.string.txt_offLineTitle));
                btn_change.setVisibility(View.VISIBLE);
                btn_lockPos.setVisibility(View.VISIBLE);
                btn_resetPassword.setVisibility(View.GONE);
            } else if (qrcodeEntity.getDeviceTypeCode().equals("SPL")) {//线缆设备
                action_bar.setTitle(getResources().getString(R.string.txt_shebeiyunwei));
                btn_change.setVisibility(View.GONE);
                btn_lockPos.setVisibility(View.GONE);
                btn_resetPassword.setVisibility(View.VISIBLE);
            } else {
                action_bar.setTitle(getResources().getString(R.string.txt_offLine));
                btn_change.setVisibility(View.GONE);
                btn_lockPos.setVisibility(View.GONE);
                btn_resetPassword.setVisibility(View.GONE);
            }
        }

        // The Wi-Fi settings fragment is added once for every non-empty type code except Ble and
        // SPL; a refresh through requestUpdate keeps it.
        if (wifiSettingFragment == null && !CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode()) && !qrcodeEntity.getDeviceTypeCode().equals("Ble") && !qrcodeEntity.getDeviceTypeCode().equals("SPL")) {// 蓝牙设备不展示wifi设置
            // The fragment gets the current entity and the "offLine" marker, and is placed into
            // fragment_content.
            wifiSettingFragment = GSWifiSettingFragment.getInstance(qrcodeEntity, "offLine");
            CommonUtil.addFragment(getSupportFragmentManager(), wifiSettingFragment, R.id.fragment_content);
        }
        // The BD name row and its divider line are shown or hidden together.
        if (!CheckUtil.isEmpty(qrcodeEntity.getBdName())) {
            tv_BDName.setVisibility(View.VISIBLE);
            line_belowBDName.setVisibility(View.VISIBLE);
            tv_BDName.setText("BD姓名：" + qrcodeEntity.getBdName());
        } else {
            tv_BDName.setVisibility(View.GONE);
            line_belowBDName.setVisibility(View.GONE);
        }
        tv_deviceType.setText("设备类型：" + qrcodeEntity.getTypeName());
        tv_assetModel.setText(qrcodeEntity.getAssetModel());
        tv_deviceMac.setText("MAC地址：" + qrcodeEntity.getMac());
        tv_deviceShop.setText("门店：" + qrcodeEntity.getShopName());
        // The firmware version row and its divider are shown only when a version string exists.
        if (!CheckUtil.isEmpty(qrcodeEntity.getDeviceVersion())) {
            tv_deviceVersion.setVisibility(View.VISIBLE);
            tv_deviceVersion.setText("固件版本号：" + qrcodeEntity.getDeviceVersion());
            line_deviceVersion.setVisibility(View.VISIBLE);
        } else {
            tv_deviceVersion.setVisibility(View.GONE);
            line_deviceVersion.setVisibility(View.GONE);
        }
        // The follow-up row appears only for a positive count. For example, a count of 3 displays
        // "3条任务未完成"; a count of 0 or less hides the row.
        if (qrcodeEntity.getUnfinishTaskCount() > 0) {
            rl_taskFollow.setVisibility(View.VISIBLE);
            tv_taskNum.setText(qrcodeEntity.getUnfinishTaskCount() + "条任务未完成");
        } else {
            rl_taskFollow.setVisibility(View.GONE);
        }
        // The status row is used only for SPL. The text comes from the server's description and
        // the colour from setStatusColor.
        if (!CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode()) && qrcodeEntity.getDeviceTypeCode().equals("SPL")) {
            viewStatusShow(true);
            tv_deviceNowStatus.setText(qrcodeEntity.getDeviceStatusDesc());
            setStatusColor();
        } else {
            viewStatusShow(false);
        }

    }

    /**
     * Confirmation before unbinding. Only the confirm button sends requestUnbindingData; cancel
     * does nothing in the listener.
     */
    private void showOffLineDialog() {
        String msg = "mac地址：" + qrcodeEntity.getMac() + "(" + qrcodeEntity.getTypeName() + ")"
                + "\n" + "已绑定至\"" + qrcodeEntity.getShopName() + "\"," + "\n" + "确定要解除绑定吗？";
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    requestUnbindingData();
                }
            }
        });
        dialog.show();
    }

    /**
     * Pressing the button finishes the activity, since the device is no longer bound to the shop
     * shown here.
     */
    private void showUnbindSuccessDialog() {
        String msg = "解绑成功！" + "\n" + "mac地址：" + qrcodeEntity.getMac() + "(" + qrcodeEntity.getTypeName() + ")" + "\n" + "已从" + "\"" + qrcodeEntity.getShopName() + "\"" + "解绑";
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                GSDeviceoffLinechangActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Informational only. It tells the user to move everything out of the cabinet, or lock the
     * slot, before unbinding, and the dialog just closes.
     */
    private void showIsHasBoxDialog() {
        String msg = "请将所有柜内的宝都调配出后，再进行设备解绑操作。" + "若无法调配请将该仓位锁定。";
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the unbind request. The staff code is added only when logged in, and shopName only
     * when it is not empty. On success the success dialog opens; on failure the server message is
     * shown, if there is one.
     */
    private void requestUnbindingData() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");// 员工号
        paramsMap.put("mac", qrcodeEntity.getMac());
        paramsMap.put("shopId", qrcodeEntity.getShopId());
        if (!CheckUtil.isEmpty(qrcodeEntity.getShopName())) {
            paramsMap.put("shopName", qrcodeEntity.getShopName());
        }
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/unbinding", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The isShowing check prevents a second show when requests overlap, since the same
                // progress dialog is shared by three requests.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (getResultSuccess()) {
                    showUnbindSuccessDialog();
                } else {
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        CommonUtil.showContentMsg(GSDeviceoffLinechangActivity.this, getResponseMsg(), false);
                    }
                }
                // The progress dialog is closed on success and failure alike, after any result
                // dialog has been opened.
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends one online-status poll. It runs on the first redeploy or lock click and again on each
     * timer loop. A value of 1 stops polling and routes by curClickView; any other value goes to
     * upDateTakeBoxStatusTimer. A failed or empty response ends the round with an error dialog.
     */
    private void checkoutBoxStatus() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");// 员工号
        paramsMap.put("mac", qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/cabinet/status/online", new GenericsCallback<GSBoxOnlineStatusEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Shows the loading dialog only if it is not already up, so repeated polls during
                // one round reuse the dialog that is already open.
                if (null != checkDialog && !checkDialog.isShowing() && !isFinishing()) {
                    checkDialog.startLoading();
                    checkDialog.show();
                }
            }

            @Override
            public void onResponse(GSBoxOnlineStatusEntity response, int id) {
                if (getResultSuccess() && response != null) {
                    if (response.getOnline() == 1) {
                        timerManager.finishTimer();
                        // onDestroy runs the same finish-then-clear pair.
                        timerManager.setInstance(null);
                        dismissCheckDialog();

                        if (curClickView == changeBtn) {
                            clickChangeBtn();
                        } else if (curClickView == lockPositionBtn) {
                            clickLockPositionBtn();
                        }
                    } else {
                        timerManager.upDateTakeBoxStatusTimer(response.getOnline());
                    }
                } else {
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

    private void clickChangeBtn() {
        // Only Cabt and sCab have a redeploy screen; any other type code does nothing here.
        if (qrcodeEntity != null && !CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode())) {
            switch (qrcodeEntity.getDeviceTypeCode()) {
                case "Cabt": //四宝柜调配
                    GSDeviceChangeActivity.lanchAct(this, qrcodeEntity);
                    break;
                case "sCab": //六宝柜调配
                    GSDeviceChangeSixBoxActivity.lanchAct(this, qrcodeEntity);
                    break;
            }
        }
    }

    private void clickLockPositionBtn() {
        // Opens the slot lock screen for the loaded entity. It is reached only after the online
        // poll succeeds.
        if (qrcodeEntity != null) {
            GSDeviceLockActivity.lanuchAct(this, qrcodeEntity);
        }
    }

    /**
     * Asks the server whether the cabinet still holds chargers. Only cabinet types reach this
     * path, from the unbind click.
     */
    private void checkisHasBox() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");// 员工号
        paramsMap.put("mac", qrcodeEntity.getMac());

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/qrcode/hasCharger", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (getResultSuccess()) {
                    // An empty response body on success shows nothing, and neither dialog opens.
                    if (!CheckUtil.isEmpty(response)) {
                        // A cabinet still holding power banks gets the empty-it-first dialog; an
                        // empty one gets the unbind confirm dialog.
                        deviceUnbind(getIsTrue());
                    }
                } else {
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        showErrorMsg(getResponseMsg());
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the loaded entity's MAC when there is one, otherwise the MAC from launch. This lets one
     * method serve both the first lookup and later refreshes.
     */
    public void requestUpdate() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");// 员工号
        paramsMap.put("mac", qrcodeEntity == null ? deviceMac : qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/qrcode/scanning", new GenericsCallback<GSQrcodeEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onResponse(GSQrcodeEntity response, int id) {
                if (getResultSuccess()) {
                    // The entity is replaced before rendering, so every later action works on the
                    // fresh data. A successful result with a null body reaches initData, which
                    // finishes the activity.
                    qrcodeEntity = response;
                    initData(qrcodeEntity);
                } else {
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        // The last flag is true only when nothing has been loaded yet, which is
                        // the case on a first lookup from a bare MAC.
                        CommonUtil.showContentMsg(GSDeviceoffLinechangActivity.this, getResponseMsg(), qrcodeEntity == null);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shared error dialog for server messages. The button only closes it.
     */
    private void showErrorMsg(String msg) {
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        });
        // Network callbacks can arrive after the activity starts finishing, so the dialog is shown
        // only while it is still alive.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the event, so the superclass never
        // handles this key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("sampleuser", ">>onActivityResult>>requestCode:" + requestCode);
        // A Wi-Fi result reloads the fragment only when it exists, the request and result codes
        // match these fixed values, and the "setWifiSuccess" extra equals "true".
        if (null != wifiSettingFragment) {
            if (requestCode == 106) {
                if (resultCode == 110) {
                    if (null != data && data.getStringExtra("setWifiSuccess").equals("true")) {
                        wifiSettingFragment.requestUpdate();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("sampleuser", ">>GSDeviceoffLinechangActivity>>onDestroy>>");
        // Ends any polling round that is still running before the screen goes away, so onTimerLoop
        // stops sending polls.
        timerManager.finishTimer();
        timerManager.setInstance(null);
    }

    private void dismissCheckDialog() {
        // The dialog is closed only if it is showing and the activity is not finishing, which
        // matches the check in onTimerFinish.
        if (null != checkDialog && checkDialog.isShowing() && !isFinishing()) {
            checkDialog.dismiss();
        }
    }

    private void viewStatusShow(boolean isShow) {
        // The divider and the status row always share one visibility.
        line_status.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ll_status.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the status text by numeric status. Values 0, 1 and 2 each map to a colour resource
     * (for example, 1 gives color_29c1c2). Negative values and values above 2 leave the current
     * colour unchanged.
     */
    private void setStatusColor() {
        if (qrcodeEntity != null && qrcodeEntity.getDeviceStatus() > -1) {
            switch (qrcodeEntity.getDeviceStatus()) {
                case 0: {
                    tv_deviceNowStatus.setTextColor(getResources().getColor(R.color.color_FF491C));
                    break;
                }
                case 1: {
                    tv_deviceNowStatus.setTextColor(getResources().getColor(R.color.color_29c1c2));
                    break;
                }
                case 2: {
                    tv_deviceNowStatus.setTextColor(getResources().getColor(R.color.color_999999));
                    break;
                }
            }
        }

    }

}
