/*
 * Lets a user enter a shop Wi-Fi name and password, test the connection locally, and submit it as
 * a new or edited entry through AddEditWifiPresenter. launchActivity passes the original name,
 * password and shop id as extras and starts this screen for a result under the list screen's
 * REQUEST_CODE. onCreate reads those extras, builds the views, creates the presenter and then
 * wires the listeners. The presenter drives the screen back through the contract callbacks:
 * wifiStatusControlUI swaps between the testing spinner and the test button, initWifiData may
 * prefill the name, and commitDataLoading and commitDataFinish show and hide a shared progress
 * dialog.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.enmonster.gsbase.gsmodules.addwifi.WIFI_STATE;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.contract.AddEditWifiContract;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.presenter.AddEditWifiPresenter;

public class GSAddWifiActivity extends BaseActivity implements AddEditWifiContract.IAddEditActivity {
    public static final String INTENT_PARAMS_shopId = "shopId";
    public static final String INTENT_PARAMS_wifiName = "wifiName";
    public static final String INTENT_PARAMS_wifiMima = "wifiPassword";
    /**
     * The list screen checks this result code together with its own REQUEST_CODE in
     * onActivityResult before it reloads its Wi-Fi list.
     */
    public static final int RESULT_CODE = 125;
    private IActivityLiftCycle mIActivityLiftCycle;
    private AddEditWifiContract.IAddEditPresenter mIAddEditPresenter;
    /**
     * Original name and password from the launching intent. The submit handler compares the edited
     * fields against them, and an empty original name decides between adding and updating.
     */
    private String wifiNameStr, wifiPasswordStr;
    /**
     * wifiSSID holds the name last sent for a local connection test, paired with wifiPassword
     * below.
     */
    private String shopId,wifiSSID;
    private String wifiPassword;
    private EditText et_wifiName;
    private EditText et_wifiPassword;
    private LinearLayout ll_localTest, ll_tryConnect;
    private ImageView iv_connect;
    private TextView tv_addWifi;

    /**
     * 启动这个Activity的Intent
     */
    public static void launchActivity(Activity from, String shopWifiSsid, String shopWifiPassword, String shopId) {
        Intent intent = new Intent(from, GSAddWifiActivity.class);
        intent.putExtra(INTENT_PARAMS_wifiName, shopWifiSsid);
        intent.putExtra(INTENT_PARAMS_wifiMima, shopWifiPassword);
        intent.putExtra(INTENT_PARAMS_shopId, shopId);
        // The screen is started for a result so GSEditShopWifiListActivity can refresh its list
        // when this screen returns RESULT_CODE. Passing an empty shopWifiSsid opens the screen in
        // add mode.
        from.startActivityForResult(intent, GSEditShopWifiListActivity.REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi);
        setPagePV("1025","add_WIFI");
        Intent intent = getIntent();
        // The extras must be read before initView, which copies them into the edit fields and
        // picks the button label from the name.
        wifiNameStr = intent.getStringExtra(INTENT_PARAMS_wifiName);
        wifiPasswordStr = intent.getStringExtra(INTENT_PARAMS_wifiMima);
        shopId = intent.getStringExtra(INTENT_PARAMS_shopId);
        initView();
        // The presenter is expected to hand itself and its lifecycle object back through
        // setPresenter and setILifeCycle while it is being constructed. The next two calls use
        // those fields and fail if they are still null.
        new AddEditWifiPresenter(this, this);
        mIAddEditPresenter.start();
        mIActivityLiftCycle.onCreate();
        initListener();
    }

    //监听ENTER的点击事件
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ENTER is consumed. It hides the soft keyboard and returns true so the EditText
            // does not act on the key, while every other key returns false and types normally.
            boolean isHandle = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            v.getContext().INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    }
                    isHandle = true;
                    break;
            }
            return isHandle;
        }
    };

    private void initListener() {
        et_wifiName.setOnKeyListener(onKeyListener);
        et_wifiPassword.setOnKeyListener(onKeyListener);

        ll_localTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test uses whatever is currently typed, not the saved values, so a connection
                // can be checked before it is submitted.
                wifiSSID = et_wifiName.getText().toString();
                wifiPassword = et_wifiPassword.getText().toString();
                mIAddEditPresenter.checkoutWifiConnect(wifiSSID, wifiPassword);
            }
        });

        tv_addWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wifiSsid = et_wifiName.getText().toString();
                String wifipassword = et_wifiPassword.getText().toString();
                if (!CheckUtil.isEmpty(wifiSsid)) {
                    // Example: the screen opens with name "Shop" and password "123". Changing only
                    // the password to "456" fails this equality and goes on to an update. Leaving
                    // both unchanged only shows a toast and sends nothing.
                    if (wifiNameStr.equals(wifiSsid) && wifiPasswordStr.equals(wifipassword)) {
                        ToastUtils.showMsg(GSAddWifiActivity.this, "WIFI名称和密码没有修改");
                    } else {
                        //如果原来WIFI名称为空则--新增WIFI接口
                        if (CheckUtil.isEmpty(wifiNameStr)) {
                            mIAddEditPresenter.addWifi(shopId, wifiSsid, wifipassword);
                        } else {
                            // A non-empty original name means an existing entry is being edited,
                            // so the shop's entry is updated rather than added.
                            mIAddEditPresenter.updateWifi(shopId, wifiSsid, wifipassword);
                        }
                    }

                } else {
                    ToastUtils.showMsg(GSAddWifiActivity.this, "WIFI名称不能为空");
                }
            }
        });
    }

    private void initView() {
        et_wifiName = (EditText) findViewById(R.id.et_wifiName);
        et_wifiPassword = (EditText) findViewById(R.id.et_wifiPassword);
        ll_localTest = (LinearLayout) findViewById(R.id.ll_localTest);
        ll_tryConnect = (LinearLayout) findViewById(R.id.ll_tryConnect);
        iv_connect = (ImageView) findViewById(R.id.iv_connect);
        tv_addWifi = (TextView) findViewById(R.id.tv_addWifi);

        et_wifiName.setText(wifiNameStr);
        et_wifiPassword.setText(wifiPasswordStr);
        // Puts the cursor after the prefilled name so typing appends to it.
        et_wifiName.setSelection(et_wifiName.getText().length());

        // The label follows the same empty-name test that the submit handler uses: "edit" for an
        // existing name and "add" otherwise.
        if (!CheckUtil.isEmpty(wifiNameStr)) {
            tv_addWifi.setText("编辑");
        } else {
            tv_addWifi.setText("新增");
        }

    }

    @Override
    public void setPresenter(AddEditWifiContract.IAddEditPresenter mIAddEditPresenter) {
        this.mIAddEditPresenter = mIAddEditPresenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle mIActivityLifeCycle) {
        mIActivityLiftCycle = mIActivityLifeCycle;
    }

    @Override
    public void successShow() {
    }

    @Override
    public void FailShow() {

    }

    @Override
    public void wifiStatusControlUI(WIFI_STATE wifiStateEnum) {
        // WIFI_STATE_STARTCHECK shows the spinner. Each result state listed here shows its toast
        // and restores the test button. A state not listed leaves the screen unchanged.
        switch (wifiStateEnum) {
            case WIFI_STATE_STARTCHECK:
                showTryConnectUI();
                break;
            case WIFI_STATE_SUCCESS:
                ToastUtils.showCenterToast(context, "测试结果：连接成功");
                showTestConnectUI();

                break;
            case WIFI_STATE_FAILD:
                ToastUtils.showCenterToast(context, "测试结果：连接失败");
                showTestConnectUI();
                break;
            case WIFI_STATE_RUN:
                ToastUtils.showCenterToast(context, "测试结果：测试wifi被抢跑了");
                showTestConnectUI();
                break;
            case WIFI_STATE_VISION_LIMIT:
                ToastUtils.showCenterToast(context, "测试结果：当前系统版本不支持自动连接wifi");
                showTestConnectUI();
                break;
            case WIFI_STATE_NOONLINE:
                ToastUtils.showCenterToast(context, "测试结果：没有找到对应的WIFI");
                showTestConnectUI();
                break;
            case WIFI_STATE_PASSWORD_ERROR:
                ToastUtils.showCenterToast(context, "测试结果：连接密码错误");
                showTestConnectUI();
                break;
            case WIFI_STATE_CANNOT_CONNECT:
                ToastUtils.showCenterToast(context, "测试结果：测试WIFI在当前手机不支持自动连接，请到系统设置页手动连接测试WIFI");
                showTestConnectUI();
                break;
        }
    }

    private void showTryConnectUI() {
        ll_tryConnect.setVisibility(View.VISIBLE);
        ll_localTest.setVisibility(View.GONE);

        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out on each cycle.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_rotate);
        LinearInterpolator li = new LinearInterpolator();
        animation.setInterpolator(li);
        iv_connect.startAnimation(animation);
    }

    private void showTestConnectUI() {
        ll_tryConnect.setVisibility(View.GONE);
        ll_localTest.setVisibility(View.VISIBLE);
    }

    @Override
    public void initWifiData(WifiInfo wifiInfo) {
        //获取wifi名称
        if (CheckUtil.isEmpty(wifiNameStr) && CommonUtil.isWifiConnected(getApplicationContext()) && wifiInfo != null) {

            Log.i("devlog",">>wifiInfo>>" +wifiInfo.toString());
            //新增时把当前连接的WIFI名称填入编辑框
            //去掉wifi名称两端的引号
            et_wifiName.setText(com.enmonster.gsbase.gsutils.CommonUtil.removeQuotes(wifiInfo.getSSID()));
            et_wifiName.setSelection(et_wifiName.getText().length());
        }
    }

    @Override
    public void commitDataLoading() {
        // The progress dialog field is created on first use and reused afterwards. show is skipped
        // when the dialog is already visible, so repeated calls do not stack.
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
        // The null check covers a finish callback that arrives before any loading call has created
        // the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
