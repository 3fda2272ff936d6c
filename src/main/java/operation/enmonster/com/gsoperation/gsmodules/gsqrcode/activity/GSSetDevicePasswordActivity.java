/*
 * Asks the server to reset a device's password after the operator confirms the on-device steps.
 * launchAct passes a GSQrcodeEntity through the intent, and onCreate reads it. initView then shows
 * the password panel, hides the success panel and creates the progress dialog. The confirm button
 * opens a confirmation dialog, and only its confirm choice calls requestSetPassword, which posts
 * the entity's MAC. onBefore shows the progress dialog and both the response and error callbacks
 * dismiss it; success swaps to the success panel, whose button closes the screen.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.common.CommonNewDialog;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;

/**
 * 设置设备的密码
 */

public class GSSetDevicePasswordActivity extends BaseActivity {

    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";

    private TextView tv_setConfirmBtn;
    private RelativeLayout rl_setPassword;
    private LinearLayout ll_setSuccess;
    private TextView tv_quedingBtn;
    private GSQrcodeEntity qrcodeEntity;

    /**
     * Entry point for other screens; the entity travels as a Serializable extra under
     * INTENT_PARAMS_qrcodeEntity.
     */
    public static void launchAct(Activity fromAct, GSQrcodeEntity qrcodeEntity){
        Intent intent = new Intent(fromAct, GSSetDevicePasswordActivity.class);
        intent.putExtra(INTENT_PARAMS_qrcodeEntity,qrcodeEntity);
        fromAct.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_device_password);
        qrcodeEntity = (GSQrcodeEntity) getIntent().getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        if(qrcodeEntity == null){
            finish();
        }
        initView();
    }

    private void initView() {

        tv_setConfirmBtn = (TextView) findViewById(R.id.tv_setConfirmBtn);
        ll_setSuccess = (LinearLayout) findViewById(R.id.ll_setSuccess);
        rl_setPassword = (RelativeLayout) findViewById(R.id.rl_setPassword);
        tv_quedingBtn = (TextView) findViewById(R.id.tv_quedingBtn);

        // Starts in the form state; the two panels are toggled as a pair so that exactly one is
        // visible.
        rl_setPassword.setVisibility(View.VISIBLE);
        ll_setSuccess.setVisibility(View.GONE);

        // Created once here and reused by every request, so repeated confirmations share one
        // progress dialog.
        dialog = CommonFunction.ShowProgressDialog(context);

        tv_setConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeviceDialog();
            }
        });

        tv_quedingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Cancelling this dialog sends nothing; only confirm triggers the request.
     */
    private void showDeviceDialog() {
        CommonNewDialog commonNewDialog = new CommonNewDialog(this,"请确认已在设备上按照操作步骤操作","",new CommonNewDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if(confirm){
                    requestSetPassword();
                }

            }
        });

        if(!isFinishing()){
            commonNewDialog.show();
        }

    }


    public void requestSetPassword() {

        // Starts from the shared login code and code type parameters, then adds the device MAC.
        Map<String, Object> paramsMap = CommonUtil.addLoginCodeAndCodeType();
        paramsMap.put("mac", qrcodeEntity.getMac());

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/cable/password/resert", new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Avoids showing the shared dialog a second time when a new request starts while
                // it is still visible.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                dialogDismiss();
                // On a server-side failure the form stays visible so the operator can try again,
                // and the message is toasted only if it is non-empty.
                if (getResultSuccess()) {
                    rl_setPassword.setVisibility(View.GONE);
                    ll_setSuccess.setVisibility(View.VISIBLE);
                } else if (!CheckUtil.isEmpty(getResponseMsg())) {
                    ToastUtils.showMsg(GSSetDevicePasswordActivity.this,getResponseMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors only close the progress dialog, with no message shown.
                dialogDismiss();
            }
        });

    }

    /**
     * Called from both callbacks; the isShowing check skips a dialog that is already closed.
     */
    private void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
