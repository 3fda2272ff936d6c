/*
 * Activity screen where an operator chooses how a device reaches the network, either 2G only or 2G
 * plus WiFi, fills in WiFi credentials and submits them for the shop and device MAC taken from the
 * launching GSQrcodeEntity. onCreate builds a GSInterNetSetActivityPresenter, which hands back its
 * presenter and lifecycle objects through setPresenter and setILifeCycle. The presenter then
 * drives the UI through callbacks such as initWifiData, setNetWorkModeUI, setNoGetWiffSsidUI,
 * setDeviceWifiSuccess/Fail and commitDataLoading/Finish. WorkModeStatus, isSyncToShop, wifiInfo,
 * shopId and mac are shared between those callbacks and the click handler, and they feed the final
 * setDeviceWifiRequest call.
 */
package operation.enmonster.com.gsoperation.gsmodules.gswifiset.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.enmonster.gsbase.gsmodules.addwifi.WIFI_STATE;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity.GSSelectShopWifiListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.bean.GsNetworkSetEntity;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.contract.WifiSetContract;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.presenter.GSInterNetSetActivityPresenter;

/**
 * @desc: 网络设置
 */
public class GSInternetSetActivity extends BaseActivity implements View.OnClickListener, WifiSetContract.IInterNetSetActivity {
    private WifiSetContract.IInterNetSetActivityPresenter mIActivityPresenter;
    private IActivityLiftCycle mIActivityLifeCycle;
    private TextView tv_internetStatus, tv_wifilist, tv_connect;
    private Switch switch_connect, switch_storeShop;
    private EditText et_wifiName, et_wifiPassword;
    private ImageView iv_connect;

    /**
     * Mode codes sent to the server: "1" means 2G only (switch off) and "3" means 2G plus WiFi
     * (switch on), as the labels chosen in onClick show.
     */
    private static String WorkMode2G = "1",WorkMode2GWifi = "3";
    /**
     * Starts as "3", is replaced by the server's mode in setNetWorkModeUI, and is set again on
     * every submit from the switch state.
     */
    private String WorkModeStatus = "3";
    private LinearLayout ll_localTest, ll_tryConnect, ll_wifiSwitch;
    private String shopId, mac;
    private GSQrcodeEntity qrcodeEntity;
    private WifiInfo wifiInfo;
    private String wifiSSID, wifiPassword;
    /**
     * "1" or "0", passed as-is to setDeviceWifiRequest; initView sets it to "1" before any
     * listener can change it.
     */
    private String isSyncToShop;


    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";
    public static final int REQUEST_CODE = 1;
    /**
     * Same value that setDeviceWifiSuccess passes as a literal to setResult, so callers can
     * compare against this constant.
     */
    public static final int RESULT_CODE = 110;
    public static final String INTENT_PARAMS_setWifiSuccess = "setWifiSuccess";
    public static final String INTENT_PARAMS_Success = "true";

    /**
     * Starts this screen for a result with request code 106, so the calling activity must match
     * 106 in its own onActivityResult.
     */
    public static void lauchActivity(Activity activity, GSQrcodeEntity entity) {
        Intent intent = new Intent(activity, GSInternetSetActivity.class);
        intent.putExtra(INTENT_PARAMS_qrcodeEntity, entity);
        activity.startActivityForResult(intent, 106);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_set);
        setPagePV("1022","WIFI_setting");
        qrcodeEntity = (GSQrcodeEntity) getIntent().getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        // finish() does not stop onCreate, so with a missing entity the view and presenter are
        // still set up, and shopId and mac remain null.
        if (qrcodeEntity == null) {
            ToastUtils.showMsg(getApplicationContext(), "数据为空");
            this.finish();
        } else {
            shopId = qrcodeEntity.getShopId();
            mac = qrcodeEntity.getMac();
        }
        initView();
        // The next two lines dereference mIActivityLifeCycle and mIActivityPresenter, so they rely
        // on this constructor having called setILifeCycle and setPresenter; otherwise they throw
        // NullPointerException.
        new GSInterNetSetActivityPresenter(this, this);
        mIActivityLifeCycle.onCreate();
        mIActivityPresenter.start();
        mIActivityPresenter.getNetWorkSetRequest(shopId,mac);

    }

    private void initView() {
        tv_internetStatus = (TextView) findViewById(R.id.tv_internetStatus);
        tv_wifilist = (TextView) findViewById(R.id.tv_wifilist);
        tv_connect = (TextView) findViewById(R.id.tv_connect);
        switch_connect = (Switch) findViewById(R.id.switch_connect);
        switch_storeShop = (Switch) findViewById(R.id.switch_storeShop);
        et_wifiName = (EditText) findViewById(R.id.et_wifiName);
        et_wifiPassword = (EditText) findViewById(R.id.et_wifiPassword);
        iv_connect = (ImageView) findViewById(R.id.iv_connect);
        ll_localTest = (LinearLayout) findViewById(R.id.ll_localTest);
        ll_tryConnect = (LinearLayout) findViewById(R.id.ll_tryConnect);
        ll_wifiSwitch = (LinearLayout) findViewById(R.id.ll_wifiSwitch);
        ll_localTest.setOnClickListener(this);
        ll_tryConnect.setOnClickListener(this);
        tv_wifilist.setOnClickListener(this);
        tv_connect.setOnClickListener(this);
        // onKeyListener is a field initializer, so it already exists when initView runs from
        // onCreate.
        et_wifiName.setOnKeyListener(onKeyListener);
        et_wifiPassword.setOnKeyListener(onKeyListener);
        // Syncs the WiFi section's visibility with the layout's initial switch state, because the
        // listener below only reacts to later changes.
        checkWifiSwitch();
        switch_connect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    ll_wifiSwitch.setVisibility(View.VISIBLE);
                } else {
                    // Only the switch-off direction records an analytics event; turning it on just
                    // reveals the WiFi fields.
                    setPageMV("10243","use_2G");
                    ll_wifiSwitch.setVisibility(View.GONE);
                }
            }
        });

        isSyncToShop = "1";//默认 同步到商店;
        // Checked before its listener is attached, so this default fires no analytics event and
        // leaves isSyncToShop at "1".
        switch_storeShop.setChecked(true);
        switch_storeShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isSyncToShop = "1";
                    // The analytics flag is inverted relative to isSyncToShop: "0" when syncing is
                    // on and "1" when it is off.
                    setPageMV("10247","save_WIFI","0");
                } else {
                    setPageMV("10247","save_WIFI","1");
                    isSyncToShop = "0";
                }
            }
        });

        et_wifiName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down, moves the cursor to the end and shows it again, since
                // setNetWorkModeUI hides it after filling a saved SSID. Returning false lets the
                // EditText still handle the touch normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et_wifiName.setSelection(et_wifiName.getText().length());
                    et_wifiName.setCursorVisible(true);
                }
                return false;
            }
        });
    }


    private void checkWifiSwitch() {
        //根据开关状态判断是否加载二级界面
        if (switch_connect.isChecked()) {
            ll_wifiSwitch.setVisibility(View.VISIBLE);
        } else {
            ll_wifiSwitch.setVisibility(View.GONE);
        }
    }


    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 66 is KeyEvent.KEYCODE_ENTER. Enter hides the soft keyboard and is consumed in both
            // fields, so it never reaches the EditText.
            if (keyCode == 66) {
                InputMethodManager manager= (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_localTest:

                //本地WIFI连接测试
                wifiSSID = et_wifiName.getText().toString();
                wifiPassword = et_wifiPassword.getText().toString();
                mIActivityPresenter.checkoutWifiConnect(wifiSSID, wifiPassword);
                break;
            case R.id.tv_wifilist:
                setPageMV("10244","select_WIFI_btn");
                GSSelectShopWifiListActivity.launchActivity(this,qrcodeEntity);
                break;
            case R.id.tv_connect:
                //设置网络
                setPageMV("10246","set");
                // Switch off means 2G-only mode, and the fields are cleared so empty SSID and
                // password strings are submitted.
                if(switch_connect.isChecked()) {
                    WorkModeStatus = WorkMode2GWifi;
                } else {
                    WorkModeStatus = WorkMode2G;
                    et_wifiName.setText("");
                    et_wifiPassword.setText("");
                }

                // Shows a "connecting" label while the request runs; setDeviceWifiFail restores
                // "提交".
                if(!CheckUtil.isEmpty(WorkModeStatus)) {
                    if(WorkModeStatus.equals(WorkMode2G)) {
                        tv_connect.setText("2G连接中");
                    }else if(WorkModeStatus.equals(WorkMode2GWifi)) {
                        tv_connect.setText("WIFI连接中");
                    }
                }

                // WorkModeStatus was just set to "1" or "3", so Integer.valueOf yields 1 or 3
                // here. The SSID and password are read after any clearing done above.
                mIActivityPresenter.setDeviceWifiRequest(Integer.valueOf(WorkModeStatus),mac,isSyncToShop,et_wifiName.getText().toString(),et_wifiPassword.getText().toString(),shopId);
                break;
        }
    }


    /**
     * Swaps the local-test row for the progress row and spins iv_connect with a constant-speed
     * rotation from R.anim.img_rotate.
     */
    private void showTryConnectUI() {
        ll_tryConnect.setVisibility(View.VISIBLE);
        ll_localTest.setVisibility(View.GONE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_rotate);
        LinearInterpolator li = new LinearInterpolator();
        operatingAnim.setInterpolator(li);
        iv_connect.startAnimation(operatingAnim);
    }

    /**
     * Reverses the row swap only; it does not stop the animation started in showTryConnectUI.
     */
    private void showTestConnectUI() {
        ll_tryConnect.setVisibility(View.GONE);
        ll_localTest.setVisibility(View.VISIBLE);
    }

    @Override
    public void wifiStatusControlUI(WIFI_STATE state) {

    }

    /**
     * Keeps wifiInfo for the later fallbacks in setNetWorkModeUI and setNoGetWiffSsidUI. The SSID
     * is pre-filled only while the phone is on WiFi, with surrounding quotes removed, because
     * WifiInfo.getSSID can return the name in double quotes.
     */
    @Override
    public void initWifiData(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
        if (CommonUtil.isWifiConnected(getApplicationContext()) && wifiInfo != null) {
            Log.i("wifiset", ">>wifiInfo>>" + wifiInfo.toString());
            et_wifiName.setText(com.enmonster.gsbase.gsutils.CommonUtil.removeQuotes(wifiInfo.getSSID()));
        }
    }

    /**
     * Applies the device's current server-side settings. For example, mode "3" checks the switch,
     * and checkWifiSwitch then shows the WiFi section even when setChecked changed nothing and so
     * fired no listener. Mode "1" unchecks it and hides the section.
     */
    @Override
    public void setNetWorkModeUI(GsNetworkSetEntity gsNetworkSetEntity) {
        //获取网络返回的状态
        if(gsNetworkSetEntity != null) {

            String mode = gsNetworkSetEntity.getNetMode();
            String netModeDesc = gsNetworkSetEntity.getNetModeDesc();
            String wifiSsid = gsNetworkSetEntity.getWifiSsid();
            String wifiPassword = gsNetworkSetEntity.getWifiPassword();

            // Taken even when empty or unknown; such a value leaves the switch untouched and is
            // overwritten by the next submit.
            WorkModeStatus = mode;
            if (!CheckUtil.isEmpty(mode)) {
                if(mode.equals(WorkMode2G)) {
                    switch_connect.setChecked(false);
                }
                else if(mode.equals(WorkMode2GWifi)) {
                    switch_connect.setChecked(true);
                }
                if(!TextUtils.isEmpty(netModeDesc)) {
                    tv_internetStatus.setText(netModeDesc);
                }
                checkWifiSwitch();
            }
            // If the server has no SSID, falls back to the phone's current WiFi name with the
            // cursor at the end. Otherwise it fills the saved SSID and password and hides the
            // cursor until the field is touched.
            if(CheckUtil.isEmpty(wifiSsid)) {
                if (CommonUtil.isWifiConnected(getApplicationContext()) && wifiInfo != null) {
                    Log.i("wifiset", ">>wifiInfo>>" + wifiInfo.toString());
                    et_wifiName.setText(com.enmonster.gsbase.gsutils.CommonUtil.removeQuotes(wifiInfo.getSSID()));
                    et_wifiName.setSelection(com.enmonster.gsbase.gsutils.CommonUtil.removeQuotes(wifiInfo.getSSID()).length());
                }
            }else {
                et_wifiName.setText(wifiSsid);
                et_wifiPassword.setText(wifiPassword);
                et_wifiName.setCursorVisible(false);
            }
        }
    }

    /**
     * Same phone-SSID fallback as in setNetWorkModeUI. It does nothing unless initWifiData has
     * already stored a non-null wifiInfo and the phone is on WiFi.
     */
    @Override
    public void setNoGetWiffSsidUI() {
        if (CommonUtil.isWifiConnected(getApplicationContext()) && wifiInfo != null) {
            Log.i("wifiset", ">>wifiInfo>>" + wifiInfo.toString());
            et_wifiName.setText(com.enmonster.gsbase.gsutils.CommonUtil.removeQuotes(wifiInfo.getSSID()));
            et_wifiName.setSelection(com.enmonster.gsbase.gsutils.CommonUtil.removeQuotes(wifiInfo.getSSID()).length());
        }
    }

    /**
     * On confirm, returns result code 110 with setWifiSuccess="true" and closes the screen. The
     * dialog is shown only while the activity is not finishing, because showing it on a closing
     * window can fail.
     */
    @Override
    public void setDeviceWifiSuccess() {

        String msg = "网络设置成功：请注意查看小柜机灯效（红色为离线，蓝色为2G在线，绿色为WIFI在线)";
        CommonDialog commonDialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", true, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_PARAMS_setWifiSuccess,INTENT_PARAMS_Success);
                    GSInternetSetActivity.this.setResult(110,intent);
                    GSInternetSetActivity.this.finish();
                }
            }
        });
        if (!isFinishing()) {
            commonDialog.show();
        }
    }

    @Override
    public void setDeviceWifiFail() {

        // Undoes the "connecting" label set in onClick so the operator can resubmit.
        tv_connect.setText("提交");

    }

    @Override
    public void commitDataLoading() {
        // dialog and context come from BaseActivity. The progress dialog is created once and
        // reused on later submits.
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(context);
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void commitDataFinish() {
        // Dismisses only a visible dialog, so calling it with no load in progress does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Each lifecycle override calls super first and then forwards the event to the presenter's
     * lifecycle object.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIActivityLifeCycle.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIActivityLifeCycle.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIActivityLifeCycle.onDestroy();
    }

    /**
     * Called by the presenter during construction; onCreate needs it before calling onCreate on
     * the lifecycle object.
     */
    @Override
    public void setILifeCycle(IActivityLiftCycle iActivityLiftCycle) {
        this.mIActivityLifeCycle = iActivityLiftCycle;
    }

    @Override
    public void setPresenter(WifiSetContract.IInterNetSetActivityPresenter activityPresenter) {
        this.mIActivityPresenter = activityPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the WiFi picker's answer only when both requestCode and resultCode are 1. It
        // copies the wifiName and wifiPassword extras into the fields and puts the cursor after
        // the name.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            if (data != null) {
                String wifiName = data.getStringExtra("wifiName");
                String wifiPassword = data.getStringExtra("wifiPassword");
                et_wifiName.setText(wifiName);
                et_wifiName.setSelection(wifiName.length());
                et_wifiPassword.setText(wifiPassword);
            }
        }
    }

}
