/*
 * Runs the SMS-verification step for an order cancellation. The caller passes a cancellation model
 * in the Intent, and the screen sends a code request as soon as it opens. The user types the code,
 * which is copied into that same model, checked locally, and posted to the order-operation
 * endpoint. A 60-second countdown locks the resend link between requests. A counter of confirmed
 * wrong-code dialogs blocks submission after three misses until a new code is requested. On server
 * success the activity returns result 1 to its caller and closes.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsCancleOrderModel;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOperatingParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOrderOperationModel;

/**
 * desc: 操作订单页面
 */

public class GSOrderOperationActivity extends BaseActivity{
    /**
     * Intent key for the serialized cancellation model; onCreate reads the model back with the
     * same key.
     */
    private static final String cancelOrderParams ="cancelModel";
    private TextView tv_fillCodetips,tv_getCode ,tv_submitBtn;
    private EditText et_code;
    /**
     * Runs 60 seconds with a tick every second, so onTick fires about once a second and onFinish
     * once at the end. The same instance is restarted on every resend.
     */
    private MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60*1000,1000);
    /**
     * Set on each tick and cleared on finish or on a send error; nothing in this class reads it.
     */
    private boolean codeTicking;
    /**
     * Shared state for the whole flow: the send and submit requests read every field from it, and
     * fillBean writes the typed code into it.
     */
    private GsCancleOrderModel cancleOrderModel;
    private int reasonType;
    private GsOrderOperationModel orderOperationModel;

    /**
     * Raised only when the user confirms the wrong-code dialog, and reset to 0 when a new code is
     * requested.
     */
    private int inputLimitCount;// 输入验证码错误次数

    private static final String MNT400063 = "MNT400063"; // 验证码错误次数大于3
    private static final String MNT400060 = "MNT400060"; // 验证码已经过期
    private static final String MNT400062 = "MNT400062"; // 验证码不正确


    /**
     * Starts the screen with only a reason type and finishes the calling activity. No cancellation
     * model is passed, so the request and submit methods, which check for a null model, send
     * nothing.
     */
    public static void lanuchAct(Activity from,int reasonType){
        Intent intent = new Intent(from,GSOrderOperationActivity.class);
        intent.putExtra("reasonType",reasonType);
        from.startActivity(intent);
        from.finish();
    }

    /**
     * Starts the screen for a result with request code 1. The caller receives result 1 when a
     * successful submission is confirmed.
     */
    public static void lanuchAct(Activity from,GsCancleOrderModel cancleOrderModel){
        Intent intent = new Intent(from,GSOrderOperationActivity.class);
        intent.putExtra(cancelOrderParams,cancleOrderModel);
        from.startActivityForResult(intent,1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_order);
        // Uses -1 when the extra is absent, as it is on the model-based launch path.
        reasonType = getIntent().getIntExtra("reasonType",-1);
        // Read before initView, because initView builds the hint text from the supervisor name on
        // this model.
        cancleOrderModel = (GsCancleOrderModel) getIntent().getSerializableExtra(cancelOrderParams);

        initView();

        // The timer starts before the first SMS request, so the resend link is locked at once. If
        // that request fails, onError cancels the timer and unlocks the link.
        myCountDownTimer.start();
        setListener();
        // Sends the first code automatically. The user never has to press the resend link on
        // entry.
        requestSmsSend();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no further ticks touch the views after the activity is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 请求验证码
     */
    private void requestSmsSend() {
        // Does nothing without a model. Optional fields are added only when non-empty, so the
        // server never receives empty reason or code keys.
        if (cancleOrderModel!=null){
            Map<String,Object> paramsMap = new HashMap<String,Object>();
            paramsMap.put("shopId",cancleOrderModel.getShopId());
            paramsMap.put("operatingType",cancleOrderModel.getOperatingType());
            paramsMap.put("orderId",cancleOrderModel.getOrderId());
            paramsMap.put("dictValue",cancleOrderModel.getDictValue());
            // On the first send the model normally has no verification code yet, so only the
            // reason may be added here.
            if (!TextUtils.isEmpty(cancleOrderModel.getReason())){
                paramsMap.put("reason",cancleOrderModel.getReason());
            }
            if (!TextUtils.isEmpty(cancleOrderModel.getVerificationCode())){
                paramsMap.put("verificationCode",cancleOrderModel.getVerificationCode());
            }
            paramsMap.put("amount",cancleOrderModel.getAmount());

            requestOrderSmsSend(paramsMap);
        }
    }

    private void initView() {
        tv_fillCodetips = (TextView) findViewById(R.id.tv_fillCodetips);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_submitBtn = (TextView) findViewById(R.id.tv_submitBtn);
        if (cancleOrderModel!=null){
            // Builds the hint from the supervisor name on the model, so it reflects whoever
            // receives the SMS.
            String fillcode ="短信验证码已发送，请填写主管"+cancleOrderModel.getSuperiorName()+"收到的短信验证码，验证码30分钟内有效";
            tv_fillCodetips.setText(fillcode);
        }

        // Progress dialog kept in the inherited field; requestOperatingOrder shows it and
        // dismissProgress hides it.
        dialog = CommonFunction.ShowProgressDialog(context);
    }

    private void setListener() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the submit button for any non-empty text and disables it when the field
                // is cleared. Clearing the field in the dialogs therefore also disables submit.
                String codeStr = et_code.getText().toString();
                if (!TextUtils.isEmpty(codeStr)){
                    updateSubmitStatus(true);
                }else {
                    updateSubmitStatus(false);
                }
            }
        });

        // Order matters: fillBean must copy the text into the model before checkBean validates the
        // model's code.
        tv_submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillBean();
                // A valid code keeps the button enabled and posts the order. An invalid one
                // disables it until the text changes again.
                if (checkBean()){
                    updateSubmitStatus(true);
                    commitData();
                }else{
                    updateSubmitStatus(false);
                }
            }
        });
        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Restarts the 60-second lock, resets the miss counter so submission is allowed
               // again, clears the old code, and requests a fresh one.
               if (myCountDownTimer!=null){
                   myCountDownTimer.start();
                   inputLimitCount = 0;// 重新点击获取验证码，限制重置
                   et_code.setText("");
                   SmsSend();
               }
            }
        });
    }

    /**
     * Builds the same parameter set as the initial request. At this point the model may still hold
     * the last submitted code, which is then sent along.
     */
    private void SmsSend() {
        if (cancleOrderModel!=null){
            Map<String,Object> paramsMap = new HashMap<String,Object>();
            paramsMap.put("shopId",cancleOrderModel.getShopId());
            paramsMap.put("operatingType",cancleOrderModel.getOperatingType());
            paramsMap.put("orderId",cancleOrderModel.getOrderId());
            paramsMap.put("dictValue",cancleOrderModel.getDictValue());
            if (!TextUtils.isEmpty(cancleOrderModel.getReason())){
                paramsMap.put("reason",cancleOrderModel.getReason());
            }
            if (!TextUtils.isEmpty(cancleOrderModel.getVerificationCode())){
                paramsMap.put("verificationCode",cancleOrderModel.getVerificationCode());
            }
            paramsMap.put("amount",cancleOrderModel.getAmount());

            requestOrderSmsSend(paramsMap);
        }
    }

    /**
     * Overwrites the model's code with the current field text, even when that text is empty.
     */
    private void fillBean() {
        String code = et_code.getText().toString();
        cancleOrderModel.setVerificationCode(code);
    }

    /**
     * Counts one miss and empties the field, which disables submit through the text watcher.
     */
    private void clearSmsCode() {
        inputLimitCount++;
        et_code.setText("");
    }

    /**
     * Returns true only for a 4-character code while fewer than three misses are recorded.
     * Example: with inputLimitCount 3, even a correct-length code shows the over-limit dialog and
     * returns false.
     */
    private boolean checkBean() {
        boolean valid = false;
        // Rejects empty input and any length other than 4, for example "123" or "12345".
        if (TextUtils.isEmpty(cancleOrderModel.getVerificationCode())||cancleOrderModel.getVerificationCode().length()!=4 ){
            showSmsCodeWrongDialog();
        }else{
            valid = true;
            // Counts 0, 1 and 2 pass; the fourth attempt after three confirmed wrong-code dialogs
            // is blocked.
            if (inputLimitCount>2){// 错误次数超过3次，提示重新发送验证码，并返回false
                showPostInputWrongDialog();
                valid =  false;
            }
        }
        return valid;
    }

    /**
     * Clickability and background always change together, so the button's look matches whether it
     * responds.
     */
    private void updateSubmitStatus(boolean isClick) {
        tv_submitBtn.setClickable(isClick);
        tv_submitBtn.setBackgroundResource(isClick ? R.drawable.bg_29c1c2_radius_3 : R.drawable.bg_dddddd_radius_3);
    }
    /**
     * CountDownTimer类
     * 第一个参数表示总时间，
     * 第二个参数表示间隔时间。
     * 意思就是每隔一定的时间间隔会调用一次onTick()方法的回调
     * 我们需要在onTick()方法中更新界面，比如更新剩余的时间。
     * 然后倒计时结束后会调用onFinish()方法的回调
     */
    public class MyCountDownTimer extends CountDownTimer{
        /**
         * Takes the total duration and the tick interval in milliseconds.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval );

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Both callbacks run on the thread that started the timer, so they can update the
            // views directly.
            codeTicking = true;
            showTickUI(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            codeTicking = false;
            showFinishUI();
        }
    }

    /**
     * Integer division truncates: 59,500 ms left shows "59s", and under 1,000 ms shows "0s". The
     * link stays unclickable while ticking.
     */
    private void showTickUI(long millisUntilFinished) {
        // 每隔一秒调用此方法
        String timeStr = "重新获取("+millisUntilFinished/1000+"s" + ")";
        tv_getCode.setClickable(false);
        tv_getCode.setTextColor(getResources().getColor(R.color.color_999999));
        tv_getCode.setText(timeStr);
    }

    private void showFinishUI() {
        // 结束调用
        String againStr = "重新获取";
        tv_getCode.setText(againStr);
        tv_getCode.setClickable(true);
        tv_getCode.setTextColor(getResources().getColor(R.color.color_29c1c2));
    }

    /**
     * Shown for a malformed code. Confirming only closes it and does not count a miss.
     */
    private void showSmsCodeWrongDialog(){
        String fillrightCode = "请正确填写验证码";
        showCommonDialog(fillrightCode, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shown when the server rejects the code.
     */
    private void showPostWrongDialog(){
        String againCodeStr = "验证码不正确，请重新填写";
        showCommonDialog(againCodeStr, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                    // Only this path increments the miss counter that checkBean limits.
                    clearSmsCode();
                }
            }
        });
    }

    /**
     * Displays the server's own message for an expired code and changes no state.
     */
    private void smsCodeInvalidDialog(String againCodeStr){
        showCommonDialog(againCodeStr, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The activity closes only after the user confirms, not when the response arrives.
     */
    private void showPostSuccessDialog(String tipStr){
        showCommonDialog(tipStr, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                    // Result 1 is what the caller waits for after starting this screen with
                    // request code 1.
                    setResult(1);
                    finish();
                }
            }
        });
    }

    /**
     * Confirming clears the input, which disables submit again through the text watcher.
     */
    private void showPostInputWrongDialog(){
        String overLimitCount = "输入错误次数超过3次，请重新发送验证码";
        showCommonDialog(overLimitCount, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                    et_code.setText("");
                }
            }
        });
    }

    /**
     * Posts to the SMS-send path. There is no progress dialog here, because the countdown already
     * gives feedback.
     */
    private void requestOrderSmsSend(Map<String, Object> paramsMap) {
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/v2/myshop/operating/order/smsSend", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure stops the countdown early and restores the resend link, so
                // the user can retry right away.
                myCountDownTimer.cancel();
                codeTicking = false;
                showFinishUI();
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a failed result is reported; a successful send shows nothing extra.
                if (!getResultSuccess()){
                    ToastUtils.showMsg(getResponseMsg());
                }
            }
        });
    }

    /**
     * Posts the order operation with the verification code. The server's result type selects which
     * error dialog appears.
     */
    private void requestOperatingOrder(Map<String,Object> paramsMap) {
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/v2/myshop/operating/order", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog appears before the request and is dismissed on both the
                // error and the response path.
                dialog.show();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Dismiss first, so the progress dialog never stays on screen behind the toast.
                dismissProgress();
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                if (getResultSuccess()){
                    // The raw response is parsed again with Gson to reach the nested model.
                    GsOperatingParser gsOperatingParser = new Gson().fromJson(response,GsOperatingParser.class);
                    GsOperatingParser.GsOperatingModel model = gsOperatingParser.getModel();
                    // When the nested flag is false, no dialog appears and the screen stays open.
                    if (model.isSuccess()){
                        showPostSuccessDialog(model.getMsg());
                    }

                }else{ // 出现异常
                    // Only the three known result types get a dialog; any other failure type
                    // produces no feedback.
                    if (getResultType().equals(MNT400063)){
                        showPostInputWrongDialog();
                    }else if (getResultType().equals(MNT400062)){
                        showPostWrongDialog();
                    }else if(getResultType().equals(MNT400060)){
                        smsCodeInvalidDialog(getResponseMsg());
                    }
                }
            }
        });
    }

    /**
     * Same parameter set as the SMS requests. Because fillBean ran first, the typed code is
     * included when it is non-empty.
     */
    private void commitData() {
        if (cancleOrderModel!=null){
            Map<String,Object> paramsMap = new HashMap<String,Object>();
            paramsMap.put("shopId",cancleOrderModel.getShopId());
            paramsMap.put("operatingType",cancleOrderModel.getOperatingType());
            paramsMap.put("orderId",cancleOrderModel.getOrderId());
            paramsMap.put("dictValue",cancleOrderModel.getDictValue());
            if (!TextUtils.isEmpty(cancleOrderModel.getReason())){
                paramsMap.put("reason",cancleOrderModel.getReason());
            }
            if (!TextUtils.isEmpty(cancleOrderModel.getVerificationCode())){
                paramsMap.put("verificationCode",cancleOrderModel.getVerificationCode());
            }
            paramsMap.put("amount",cancleOrderModel.getAmount());

            requestOperatingOrder(paramsMap);
        }
    }

    /**
     * Checks for null and visibility so that a repeated or early dismiss does nothing.
     */
    private void dismissProgress(){
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
