/*
 * Shows a scanned device for the online step and binds it to a shop. onCreate reads the scanned
 * device entity, an optional shop and a flag for whether the shop may be changed. initView wires
 * the views, seeds the selected shop and hands the entity to initData, which fills the device rows
 * and, for types other than "Ble" and "SPL", adds the Wi-Fi settings fragment once. The confirm
 * button is live only while a shop is selected: it opens a confirmation dialog, then
 * requestBindingData posts the binding and a success dialog lets the user open the shop or scan
 * again. A shop picked in store search returns through onActivityResult, and requestUpdate
 * re-fetches the device by MAC and re-renders it through initData.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.fragment.GSWifiSettingFragment;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;

/**
 * 设备上线界面
 */

public class GSDeviceOnLineActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_deviceType, tv_deviceMac, tv_chooseShop, tv_assetModel, tv_deviceVersion, btn_sure,
            tv_deviceNowStatus, tv_refreshStatus;
    private RelativeLayout rl_chooseShop, ll_status;
    private ImageView iv_arrow_right;
    private View line_status, line_deviceVersion;
    /**
     * Whether the shop row opens the store search. It is forced to true when no shop is passed in,
     * and is passed on to the scanner when the user continues binding.
     */
    private boolean isCanChooseShop;
    /**
     * Created at most once, by initData; while it is non-null, a Wi-Fi result in onActivityResult
     * is forwarded to it.
     */
    private GSWifiSettingFragment wifiSettingFragment;

    /**
     * The device being shown; each successful refresh replaces it, and upDateShopInfo writes the
     * chosen shop id and name onto it.
     */
    public GSQrcodeEntity gsQrcodeEntity;
    /**
     * Shop as passed in or as last chosen; handed back to the scanner when the user continues
     * binding.
     */
    private GSShopBaseInfo baseInfo;
    /**
     * The selected shop used for binding; null means none is chosen, which keeps the confirm
     * button disabled.
     */
    private GSShopDetailItemEntity shopItemInfoEntity;

    //页面传参
    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";
    public static final String INTENT_PARAMS_shopInfo = "shopInfo";
    public static final String INTENT_PARAMS_canChooseShop = "isCanChooseShop";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_online);

        Intent intent = getIntent();
        gsQrcodeEntity = (GSQrcodeEntity) intent.getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        baseInfo = (GSShopBaseInfo) intent.getSerializableExtra(INTENT_PARAMS_shopInfo);
        // A missing flag reads as false, so a shop passed in without the flag stays locked.
        isCanChooseShop = intent.getBooleanExtra(INTENT_PARAMS_canChooseShop, false);

        initView();
    }

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil.isFastDoubleClick reports as fast are ignored for every action
        // below.
        if (!CommonUtil.isFastDoubleClick()) {//非快速点击
            switch (v.getId()) {
                case R.id.tv_deviceMac://点击复制mac地址
                    CommonUtil.copyText(gsQrcodeEntity.getMac());
                    ToastUtils.showMsg(context, "MAC号已复制成功");
                    break;
                case R.id.rl_chooseShop://选择门店
                    GSSearchStoreActivity.lanuchActivity(this, "searchChooseStore");
                    break;
                case R.id.btn_sure://确定=>开始绑定
                    // Binding starts only after the confirmation dialog, and this case is
                    // reachable only while a shop is selected, because upDateShopInfo removes the
                    // listener otherwise.
                    showOnLineDialog();
                    break;
                case R.id.tv_refreshStatus://刷新设备状态
                    requestUpdate();
                    break;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_deviceType = (TextView) findViewById(R.id.tv_deviceType);
        tv_deviceMac = (TextView) findViewById(R.id.tv_deviceMac);
        rl_chooseShop = (RelativeLayout) findViewById(R.id.rl_chooseShop);
        tv_chooseShop = (TextView) findViewById(R.id.tv_chooseShop);
        iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        tv_assetModel = (TextView) findViewById(R.id.tv_assetModel);
        tv_deviceVersion = (TextView) findViewById(R.id.tv_deviceVersion);
        line_status = findViewById(R.id.line_status);
        ll_status = (RelativeLayout) findViewById(R.id.ll_status);
        tv_deviceNowStatus = (TextView) findViewById(R.id.tv_deviceNowStatus);
        line_deviceVersion = findViewById(R.id.line_deviceVersion);
        tv_refreshStatus = (TextView) findViewById(R.id.tv_refreshStatus);

        // The shop row and the confirm button get their listeners conditionally, below and in
        // upDateShopInfo, not here.
        tv_deviceMac.setOnClickListener(this);
        tv_refreshStatus.setOnClickListener(this);

        // A passed-in shop is converted into the item entity used for binding; its coordinates
        // become strings, e.g. 31.2 becomes "31.2".
        if (baseInfo != null) {
            shopItemInfoEntity = new GSShopDetailItemEntity();
            shopItemInfoEntity.setShopId(baseInfo.getShopId());
            shopItemInfoEntity.setShopName(baseInfo.getShopName());
            shopItemInfoEntity.setLatitude(baseInfo.getLatitude() + "");
            shopItemInfoEntity.setLongitude(baseInfo.getLongitude() + "");

            // Without the flag the shop stays fixed: the row gets no listener and the arrow is
            // hidden.
            if (!isCanChooseShop) {
                iv_arrow_right.setVisibility(View.GONE);
            } else {
                rl_chooseShop.setOnClickListener(this);
                iv_arrow_right.setVisibility(View.VISIBLE);
            }
            upDateShopInfo();

        } else {
            // With no shop given, the user must choose one, so the row is made clickable;
            // upDateShopInfo then sees a null selection and disables the confirm button.
            isCanChooseShop = true;
            rl_chooseShop.setOnClickListener(this);
            iv_arrow_right.setVisibility(View.VISIBLE);
            upDateShopInfo();
        }

        // The progress dialog (an inherited field) is created before any request can run, since
        // requestBindingData's callback shows and dismisses it without a null check.
        dialog = CommonFunction.ShowProgressDialog(context);

        // initData finishes the activity if no device entity was passed.
        initData(gsQrcodeEntity);
    }

    /**
     * @param gsQrcodeEntity 展示数据
     */
    public void initData(GSQrcodeEntity gsQrcodeEntity) {
        // A null entity closes the screen rather than leaving empty rows.
        if (gsQrcodeEntity == null) {
            finish();
            return;
        }
        // Stores the entity so that, after a refresh, later reads such as the MAC copy and binding
        // use the new data.
        this.gsQrcodeEntity = gsQrcodeEntity;
        tv_deviceType.setText("设备类型：" + gsQrcodeEntity.getTypeName());
        tv_assetModel.setText(gsQrcodeEntity.getAssetModel());
        tv_deviceMac.setText("MAC地址：" + gsQrcodeEntity.getMac());


        // The version row and its divider are shown together only when the device reported a
        // version.
        if (!CheckUtil.isEmpty(gsQrcodeEntity.getDeviceVersion())) {
            tv_deviceVersion.setVisibility(View.VISIBLE);
            tv_deviceVersion.setText("固件版本号：" + gsQrcodeEntity.getDeviceVersion());
            line_deviceVersion.setVisibility(View.VISIBLE);

        } else {
            tv_deviceVersion.setVisibility(View.GONE);
            line_deviceVersion.setVisibility(View.GONE);
        }

        // Every device type except "Ble" and "SPL" gets the Wi-Fi settings fragment, added once
        // (a refresh keeps it). A null or empty type code adds no fragment.
        if (wifiSettingFragment == null && !CheckUtil.isEmpty(gsQrcodeEntity.getDeviceTypeCode())) {
            if (!gsQrcodeEntity.getDeviceTypeCode().equals("Ble")
                    && !gsQrcodeEntity.getDeviceTypeCode().equals("SPL")) {//蓝牙和小电器之外设备
                wifiSettingFragment = GSWifiSettingFragment.getInstance(gsQrcodeEntity, "onLine");
                CommonUtil.addFragment(getSupportFragmentManager(), wifiSettingFragment, R.id.fragment_content);//加载fragment
            }
        }

        //小电器多出一个设备状态
        if (!CheckUtil.isEmpty(gsQrcodeEntity.getDeviceTypeCode()) && gsQrcodeEntity.getDeviceTypeCode().equals("SPL")) {
            // For "SPL" the status text comes from the entity and is coloured by its status code;
            // all other types, including a missing type code, hide the status row and divider.
            viewStatusShow(true);
            tv_deviceNowStatus.setText(gsQrcodeEntity.getDeviceStatusDesc());
            setStatusColor();
        } else {
            viewStatusShow(false);
        }
    }

    /**
     * 更新门店信息到页面
     */
    private void upDateShopInfo() {
        // Copies the selected shop onto the device entity and enables the confirm button. With no
        // selection the button is greyed and its listener cleared, so binding cannot start.
        if (shopItemInfoEntity != null) {//判断是否选择门店
            // The shop id is stored on the entity as a string, e.g. 1024 becomes "1024".
            gsQrcodeEntity.setShopId(shopItemInfoEntity.getShopId() + "");
            gsQrcodeEntity.setShopName(shopItemInfoEntity.getShopName());
            tv_chooseShop.setText(shopItemInfoEntity.getShopName());
            tv_chooseShop.setTextColor(getResources().getColor(R.color.color_333333));

            btn_sure.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
            btn_sure.setTextColor(getResources().getColor(R.color.white_color));
            btn_sure.setOnClickListener(this);

        } else {
            btn_sure.setBackgroundResource(R.drawable.bg_e2e2e2_radius_3);
            btn_sure.setTextColor(getResources().getColor(R.color.color_999999));
            btn_sure.setOnClickListener(null);
        }
    }

    /**
     * 点击确定，绑定设备
     */
    private void requestBindingData() {
        // Builds the binding body: the job number as code only when logged in, codeType "1", the
        // device MAC, and the selected shop's id, name and coordinates. shopItemInfoEntity is set
        // here because this is only reached through the confirm button, which is enabled only with
        // a selection.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", gsQrcodeEntity.getMac());
        paramsMap.put("shopId", shopItemInfoEntity.getShopId());
        paramsMap.put("shopName", shopItemInfoEntity.getShopName());
        paramsMap.put("longitude", shopItemInfoEntity.getLongitude());
        paramsMap.put("latitude", shopItemInfoEntity.getLatitude());
        // The response body is read as a plain string; success and message come from
        // getResultSuccess and getResponseMsg on the callback.
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/binding", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Shows the progress dialog only if it is not already visible.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // On success the success dialog decides what happens next; on failure only a
                // non-empty server message is shown, as a toast.
                if (getResultSuccess()) {
                    showOnLineSuccessDialog();
                } else {
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        ToastUtils.showMsg(MyApplication.getContext(), getResponseMsg());
                    }
                }
                // The progress dialog is dismissed on every response, and also on error below.
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 刷新当前页面
     */
    public void requestUpdate() {
        // Re-fetches the device by MAC, with the same code and codeType as binding; the response
        // is parsed straight into a new device entity.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", gsQrcodeEntity.getMac());

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/qrcode/scanning", new GenericsCallback<GSQrcodeEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }

            }

            @Override
            public void onResponse(GSQrcodeEntity response, int id) {
                // A successful non-null response replaces the entity and re-renders it; initData
                // does not add a second Wi-Fi fragment because the field is already set.
                if (getResultSuccess() && response != null) {
                    gsQrcodeEntity = response;
                    initData(gsQrcodeEntity);
                } else {
                    if (!CheckUtil.isEmpty(getResponseMsg())) {
                        // Failures here show the message through CommonUtil.showContentMsg instead
                        // of a toast.
                        CommonUtil.showContentMsg(GSDeviceOnLineActivity.this, getResponseMsg(), false);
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
     * 绑定mac地址dialog
     */
    private void showOnLineDialog() {
        // The prompt names the MAC, the type name and the selected shop, so the user can check the
        // pairing before confirming.
        String msg = "确定要将mac地址：\n" + gsQrcodeEntity.getMac() + "(" + gsQrcodeEntity.getTypeName() + ")设备绑定至\n\"" + shopItemInfoEntity.getShopName() + "\"？";//弹框提示内容
        // This local dialog shadows the progress-dialog field; inside the listener, the dialog
        // parameter is this confirmation dialog.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确定", false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {//点击确定，开始绑定
                    requestBindingData();
                }
            }
        });
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 绑定成功跳转dialog
     */
    private void showOnLineSuccessDialog() {
        // Both choices end this screen. Confirm opens the shop's detail page; cancel reopens the
        // scanner with the same shop and lock flag, so the next device goes to the same shop.
        String msg = "绑定成功！\nmac地址：" + gsQrcodeEntity.getMac() + "(" + gsQrcodeEntity.getTypeName() + ")\n已绑定至\"" + shopItemInfoEntity.getShopName() + "\"";//弹框提示内容
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "继续绑定设备", "查看门店详情", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {//跳转门店详情
                    GSShopDetailActivity.lanuchActivity(GSDeviceOnLineActivity.this, shopItemInfoEntity.getShopId() + "");
                } else {//继续绑定
                    CaptureActivity.lanuchActivity(GSDeviceOnLineActivity.this, baseInfo, isCanChooseShop);
                    // baseInfo is non-null here: a selected shop comes either from baseInfo in
                    // initView or from onActivityResult, which also fills baseInfo.
                    Log.i("fxg","继续绑定设备"+baseInfo.getShopName());
                }
                finish();
            }
        }, true);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shop picked in store search arrives under "searchKeyword" and replaces the
        // selection. It is mirrored into baseInfo so that continuing to bind keeps it. Empty
        // coordinates become 0; otherwise "31.2" parses to 31.2.
        if (requestCode == 120 && data != null) {

            shopItemInfoEntity = (GSShopDetailItemEntity) data.getSerializableExtra("searchKeyword");
            if (baseInfo == null) {
                baseInfo = new GSShopBaseInfo();
            }
            baseInfo.setShopName(shopItemInfoEntity.getShopName());
            baseInfo.setShopId(shopItemInfoEntity.getShopId());
            baseInfo.setLatitude(CheckUtil.isEmpty(shopItemInfoEntity.getLatitude()) ? 0 : Double.parseDouble(shopItemInfoEntity.getLatitude()));
            baseInfo.setLongitude(CheckUtil.isEmpty(shopItemInfoEntity.getLongitude()) ? 0 : Double.parseDouble(shopItemInfoEntity.getLongitude()));
            upDateShopInfo();//更新界面显示

        } else if (wifiSettingFragment != null && requestCode == 106 && resultCode == 110 && data != null
                && data.getStringExtra("setWifiSuccess").equals("true")) {//wifi设置成功
            // When codes 106 and 110 arrive with setWifiSuccess set to "true" and the fragment
            // exists, the fragment runs its own refresh.
            wifiSettingFragment.requestUpdate();//设置成功，刷新当前页面
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes this screen and consumes the key; other keys get the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 小电器设备状态是否展示
     *
     * @param isShow
     */
    private void viewStatusShow(boolean isShow) {
        // The status row and its divider are toggled together.
        line_status.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ll_status.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 小电器设备状态颜色显示
     */
    private void setStatusColor() {
        // Negative status values are skipped; values other than 0, 1 and 2 keep whatever colour
        // the text already has.
        if (gsQrcodeEntity != null && gsQrcodeEntity.getDeviceStatus() > -1) {
            switch (gsQrcodeEntity.getDeviceStatus()) {
                case 0://停机
                    tv_deviceNowStatus.setTextColor(getResources().getColor(R.color.color_FF491C));
                    break;
                case 1://启机
                    tv_deviceNowStatus.setTextColor(getResources().getColor(R.color.color_29c1c2));
                    break;
                case 2://离线
                    tv_deviceNowStatus.setTextColor(getResources().getColor(R.color.color_999999));
                    break;
            }
        }
    }
}
