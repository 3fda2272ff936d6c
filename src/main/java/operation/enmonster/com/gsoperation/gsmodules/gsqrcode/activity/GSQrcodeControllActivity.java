/*
 * Resolves a scanned device code into the next screen. onCreate reads the raw QR string, an
 * optional MAC, optional shop info and a shop-choice flag from the intent. init then works out the
 * MAC, either by prefixing "L" to a supplied one or by taking the last path segment of the QR
 * string, and posts it to the device scanning endpoint. responseContorl stores nothing itself but
 * reads the response saved in gsQrcodeEntity and routes by permission and process status to the
 * no-authority, bind or unbind screen, finishing this one. Failures show a dialog whose confirm
 * button finishes it.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;

public class GSQrcodeControllActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; the shop-choice flag is read with the literal key
     * "isCanChooseShop" instead.
     */
    public static final String INTENT_PARAMS_qrcode = "qrcode";
    public static final String INTENT_PARAMS_mac = "mac";
    public static final String INTENT_PARAMS_shopInfo = "shopInfo";

    private String qrcodeStr;
    private LoadingView loadingView;
    private String mac;
    private GSQrcodeEntity gsQrcodeEntity;
    private GSShopBaseInfo baseInfo;
    /**
     * Only forwarded to the bind screen; it is false when the extra is absent.
     */
    private boolean isCanChooseShop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_finish);
        qrcodeStr = getIntent().getStringExtra(INTENT_PARAMS_qrcode);
        baseInfo = (GSShopBaseInfo) getIntent().getSerializableExtra(INTENT_PARAMS_shopInfo);
        mac = getIntent().getStringExtra(INTENT_PARAMS_mac);
        isCanChooseShop = getIntent().getBooleanExtra("isCanChooseShop",false);
        init();

    }

    private void init() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.startLoading();
        // A supplied MAC takes priority over the QR string, and only this path adds the prefix, so
        // an extra of "0A1B" is sent as "L0A1B".
        if (mac != null) {
            mac = "L" + mac;
            requestQrcodeData();
        } else {

            initData();
        }
    }

    private void initData() {
        // With neither a MAC nor a QR string there is nothing to look up, so the screen closes
        // without a request.
        if (qrcodeStr != null) {
            String[] str_arr;
            // The MAC is the last non-empty path segment: "a/b/ABC123" gives "ABC123". A trailing
            // slash is ignored because split drops trailing empty strings, so "a/b/" gives "b".
            str_arr = qrcodeStr.split("/");
            mac = str_arr[str_arr.length - 1];
            requestQrcodeData();
        } else {
            finish();
        }
    }

    private void requestQrcodeData() {

        Map<String, Object> paramsMap = new HashMap<>();
        // The operator's job number is sent as "code" only when logged in, while codeType is
        // always "1".
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", mac);

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/qrcode/scanning", new GenericsCallback<GSQrcodeEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(GSQrcodeEntity response, int id) {
                // The HTTP call can succeed while the server reports failure. That case shows the
                // server message, or a fixed fallback text when the message is empty.
                if (getResultSuccess()) {
                    gsQrcodeEntity = response;
                    //判断状态
                    responseContorl();
                } else {
                    showErrorMsg(CheckUtil.isEmpty(getResponseMsg()) ? "请求失败" : getResponseMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showErrorMsg(e.toString());
            }
        });

    }

    /**
     * Checks run in order: a null body first, then the permission flag, then processStatus. An
     * absent permission flag counts as permitted, see isOperable.
     */
    private void responseContorl() {
        if (gsQrcodeEntity == null) {
            showErrorMsg("返回数据为空");
            return;
        }else if(!gsQrcodeEntity.isOperable()){  //当前登录用户没有该类型设备的操作权限
            GSNoAuthorityActivity.lanuchActivity(GSQrcodeControllActivity.this,gsQrcodeEntity);
            finish();
            return;
        }

        // Status 0 opens the bind screen, 1 the unbind screen and 2 shows the server error. Any
        // other value leaves this screen open with its loading view.
        switch (gsQrcodeEntity.getProcessStatus()) {
            case GSQrcodeEntity.BangDing:
                Intent addIntent = new Intent(this, GSDeviceOnLineActivity.class);
                addIntent.putExtra("qrcodeEntity", gsQrcodeEntity);
                addIntent.putExtra("isCanChooseShop",isCanChooseShop);
                // Shop info is forwarded only when the caller supplied it.
                if(baseInfo != null){
                    addIntent.putExtra("shopInfo",baseInfo);
                }
                startActivity(addIntent);
                finish();
                break;

            case GSQrcodeEntity.JieBang:
                Intent offIntent = new Intent(this, GSDeviceoffLinechangActivity.class);
                offIntent.putExtra("qrcodeEntity", gsQrcodeEntity);
                startActivity(offIntent);
                finish();
                break;

            case GSQrcodeEntity.Exception:
                showErrorMsg(gsQrcodeEntity.getErrorMessage());
                break;
        }

    }

    /**
     * Every error path ends here, and confirming the dialog closes the activity.
     */
    private void showErrorMsg(String msg) {
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    finish();
                }
            }
        });

        // A response can arrive after the activity has started finishing, so the dialog is only
        // shown while the activity is still alive.
        if (!isFinishing()) {
            dialog.show();
        }
    }


}
