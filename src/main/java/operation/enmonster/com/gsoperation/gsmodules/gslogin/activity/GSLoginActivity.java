/*
 * Runs the SMS-code login screen: the user types a phone number, requests a four-digit code, and
 * submits both to sign in. Two text watchers reformat the number as 3-4-4 and switch the send and
 * login buttons on or off. isMobile both checks the number and stores its space-free form in
 * phoneNumStr, which sendSms, login and the saved preference then read. After a successful send, a
 * 60-second countdown tracked by codeTicking keeps the send button disabled. A successful login
 * caches the token and replaces this screen with the main one; back or home closes every activity.
 */
package operation.enmonster.com.gsoperation.gsmodules.gslogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.debug.GSDebugActivity;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;

public class GSLoginActivity extends BaseActivity implements View.OnClickListener {
    private ActionBar loginActionBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView loginBtn;

    private TextView getCode;
    private TextView tv_server;

    /**
     * Action code passed by whoever opened this screen after a forced logout; it picks which toast
     * init shows.
     */
    private String actionCode;
    /**
     * Space-free phone number written as a side effect of every isMobile call, so it holds
     * whatever was checked last; sendSms, login and the saved preference use it.
     */
    private String phoneNumStr;
    /**
     * True from the first countdown tick until onFinish; the phone watcher reads it so that
     * editing the number cannot re-enable the send button mid-countdown.
     */
    private boolean codeTicking;

    /**
     * Countdown of 60000 ms with a tick every 1000 ms, started only after the server accepts an
     * SMS request.
     */
    private MyCountDownTimer myCountDownTimer = new MyCountDownTimer(
            60 * 1000, 1000);
    private TextView wrongTv;
    public static final String INTENT_PARAMETER_BackFinish = "BackFinish";
    public static final String INTENT_PARAMETER_BackFinishAction = "BackFinishAction";
    /**
     * Set from the BackFinish extra; only when true does init consider showing a logout toast.
     */
    private boolean backFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        gsPage.setPage_id("1001");
        gsPage.setPage_name("login");//登陆页
        setPagePV("1001","login");
        // Clears a static field shared through the entity class each time the login screen is
        // created.
        GSSelectGroupEntity.groupGrade="";
        backFinish = getIntent().getBooleanExtra(INTENT_PARAMETER_BackFinish, false);
        actionCode = getIntent().getStringExtra(INTENT_PARAMETER_BackFinishAction);
        init();
        setListener();
    }

    private void init() {
        loginActionBar = (ActionBar) findViewById(R.id.login_action);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        getCode = (TextView) findViewById(R.id.get_code);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        wrongTv = (TextView) findViewById(R.id.tv_wrong);
        tv_server = (TextView) findViewById(R.id.tv_server);
        loginActionBar.setShowHome(false);
        // The server address label, and its link to the debug screen, exist only when the debug
        // flag is on; otherwise the label keeps its layout visibility.
        if(CommonUtil.isDebug){
            tv_server.setVisibility(View.VISIBLE);
            tv_server.setText("服务器地址："+OkHttpUtils.URL);
            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GSLoginActivity.this, GSDebugActivity.class);
                    startActivity(intent);
                }
            });
        }

        // Both buttons start disabled and are enabled only by the text watchers once the number
        // (and, for login, the code) is valid.
        getCode.setEnabled(false);
        loginBtn.setEnabled(false);
        if (backFinish) {
            // An empty action code shows nothing. Either of the two listed codes warns that the
            // account is signed in on another device; any other code says the login has expired.
            if (!CheckUtil.isEmpty(actionCode)) {
                if (actionCode.equals("APS500004") || actionCode.equals("MNT400005")) {
                    ToastUtils.showMsg(context, "您的账号已在另一台设备上登录，怪兽运维端不支持两人同时使用，您将被登出");
                } else {
                    ToastUtils.showMsg(context, "当前登录已失效，您将被登出");
                }
            }
        }
    }

    private void setListener() {
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        codeEdit.addTextChangedListener(codeTextWatcher);

        phoneEdit.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        getCode.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        phoneEdit.setOnKeyListener(onKey);
        codeEdit.setOnKeyListener(onKey);

        loginActionBar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAct();
            }
        });

    }

    TextWatcher phoneTextWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            // Reformats first, and fillBlank may call setText, which fires this watcher again.
            // That nested pass finds the text already formatted and changes nothing, so the length
            // checks below always see the spaced form.
            fillBlank(charSequence,start,i1);
            String phonenum = phoneEdit.getText().toString();
            // A full number with its two inserted spaces is 13 characters (11 digits plus 2
            // spaces), so anything shorter is treated as invalid without running the regex.
            if (phonenum.length() >= 13) {
                if (isMobile(phonenum)) {
                    wrongTv.setVisibility(View.GONE);
                    // The send button is enabled only when no countdown is running, even for a
                    // valid number.
                    getCode.setEnabled(!codeTicking);
                    if (!codeTicking) {
                        getCode.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                        getCode.setTextColor(getResources().getColor(R.color.white_color));
                    } else {
                        getCode.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
                        getCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                    }
                    String code = codeEdit.getText().toString();
                    // Login is enabled here only if a four-digit code was typed before the number
                    // was completed. This branch never disables login; the code watcher handles
                    // that.
                    if (code.length() == 4) {
                        loginBtn.setEnabled(true);
                        loginBtn.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                        loginBtn.setTextColor(getResources().getColor(R.color.white_color));
                    }
                } else {
                    wrongTv.setVisibility(View.VISIBLE);
                    wrongTv.setText("请输入正确的手机号");
                    getCode.setEnabled(false);
                    loginBtn.setEnabled(false);
                    loginBtn.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
                    loginBtn.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                    if (!codeTicking) {
                        getCode.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
                        getCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                    } else {
                        getCode.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
                        getCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                    }
                }
            } else {
                wrongTv.setVisibility(View.VISIBLE);
                wrongTv.setText("请输入正确的手机号");
                getCode.setEnabled(false);
                loginBtn.setEnabled(false);
                loginBtn.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
                loginBtn.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                getCode.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
                getCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    TextWatcher codeTextWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit to the code hides the error or status line. Login then requires both
            // exactly four code characters and a valid number.
            wrongTv.setVisibility(View.GONE);
            String code = codeEdit.getText().toString();
            String phonenum = phoneEdit.getText().toString();
            if ((code.length() == 4) && isMobile(phonenum)) {
                loginBtn.setEnabled(true);
                loginBtn.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                loginBtn.setTextColor(getResources().getColor(R.color.white_color));
            } else {
                loginBtn.setEnabled(false);
                loginBtn.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
                loginBtn.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * 按键
     */
    View.OnKeyListener onKey=new View.OnKeyListener() {
        // No action check is made, so both the press and the release of Enter hide the keyboard.
        // Returning true consumes every Enter event, so it never reaches the field; every other
        // key returns false and gets normal handling.
        public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
            // 回车键收起软键盘
            boolean temp = false;
            if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                temp = true;
            }
            return temp;
        }
    };

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly. The window
        // token of the code field stands in for the whole window.
        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isMobile(String mobile) {
        // Matches exactly 11 digits: a leading 1, then a digit from 1 to 9, then 9 more digits.
        // For example, "138 1234 5678" becomes "13812345678" and matches.
        String telRegex = "[1][" + "123456789" + "]\\d{9}";// "[1]"代表第1位为数字1，"[" +  "]"代表每一位范围，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Removes all whitespace first, so the formatted and raw forms of a number validate the
        // same way.
        String str = mobile.replaceAll("\\s*", "");
        phoneNumStr = str;
        if (CheckUtil.isEmpty(str))
            return false;
        return str.matches(telRegex);
    }

    // 按 3-4-4 格式在手机号中插入空格
    private void fillBlank(CharSequence s, int sstart, int slen) {
        // Rebuilds the text keeping spaces only at indexes 3 and 8, and puts a space before the
        // 4th and 9th characters of the result. The cursor position is then corrected for the
        // space shifts; sstart is where the edit began and slen how many characters it replaced.
        if (s == null || s.length() == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i != 3 && i != 8 && s.charAt(i) == ' ')
                continue;
            sb.append(s.charAt(i));
            if ((sb.length() == 4 || sb.length() == 9)
                    && sb.charAt(sb.length() - 1) != ' ') {
                sb.insert(sb.length() - 1, ' ');
            }
        }
        // Only a changed string is written back, which stops the setText-triggered watcher call
        // from looping. Example: deleting the '8' of "138 1234 5678" leaves "13 1234 5678", which
        // rebuilds to "131 2345 678". index starts at 3; sb.charAt(2) is '1', not a space, and
        // slen is 1, so index drops to 2, just where the deleted digit was.
        if (!sb.toString().equals(s.toString())) {
            int index = sstart + 1;
            if (sstart < sb.length()) {
                // Typing "1381" gives start 3 and slen 0. The rebuild is "138 1", whose char 3 is
                // a space, so index goes from 4 to 5 and lands after the new digit.
                if (sb.charAt(sstart) == ' ') {
                    if (slen == 0)
                        index++;
                    else
                        index--;
                } else {
                    if (slen == 1)
                        index--;
                }
            }
            phoneEdit.setText(sb.toString());
            phoneEdit.setSelection(index);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                setPageMV("10101", "login_code");//登录页-发送验证码
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
                // Focus is requested first, and the keyboard is requested 500 ms later on the main
                // thread. This gives the focus change time to take effect before showSoftInput
                // runs.
                new Handler().postDelayed(new Runnable() {//让手机自动弹出软键盘
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) codeEdit.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(codeEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 500);
                sendCode();
                break;
            case R.id.login_btn:
                login();
                break;

        }
    }

    public void sendCode() {
        wrongTv.setVisibility(View.GONE);

        // isMobile refreshes phoneNumStr from the field, and sendSms receives that refreshed
        // value. A request is sent only for a valid number, with no error shown otherwise.
        String phoneNum = phoneEdit.getText().toString();
        Log.i("fxg", "phoneNum:" + phoneNumStr);

        if (isMobile(phoneNum)) {
            sendSms(phoneNumStr);
        }
    }

    public void sendSms(String phoneNum) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("phoneNumber", phoneNum);

        dialog = CommonFunction.ShowProgressDialog(this);
        // Posts the number as JSON. The progress dialog is created before the call and shown in
        // onBefore, and every outcome dismisses it.
        OkHttpUtils.requestPostJsonData(this, paramMap, "/aps/center/smsSend", new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                dialog.show();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("fxg", "onError");
                dialog.dismiss();
                ToastUtils.showMsg(context, "验证码发送失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("fxg", "response:" + response);
                dialog.dismiss();
                // The success flag and message come from the base activity's response handling,
                // not from this string. Only a successful send starts the countdown; a failure
                // shows the server message in the status line.
                if (getResultSuccess()) {
                    myCountDownTimer.start();
                    wrongTv.setVisibility(View.VISIBLE);
                    wrongTv.setText("验证码已发送，请注意查收");
                } else {
                    wrongTv.setVisibility(View.VISIBLE);
                    wrongTv.setText(getResponseMsg());
                }
            }
        });
    }

    public void login() {
        String phoneNum = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        Log.i("fxg", "phoneNum:" + phoneNumStr);


        // The dialog is built before validation but shown only in onBefore. With an invalid number
        // no request starts, so it is never shown.
        dialog = CommonFunction.ShowProgressDialog(context);
        if (isMobile(phoneNum)) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("phoneNumber", phoneNumStr);
            paramMap.put("code", code);
            OkHttpUtils.requestPostJsonData(this, paramMap, "/aps/login/on", new GenericsCallback<GSTokenEntity>(new JsonGenericsSerializator()) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    dialog.show();
                    wrongTv.setVisibility(View.GONE);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    setPageMV("10102", "login_click", "0");//登录页-登录标点点击
                    dialog.dismiss();
                       ToastUtils.showMsg(context, "返回数据失败");
                }

                @Override
                public void onResponse(GSTokenEntity response, int id) {
                    dialog.dismiss();
                    // Order matters here. The token is cached as JSON and the phone number is
                    // stored, then clearData runs, and only after that does navigation happen. A
                    // success with a null body leaves the user on this screen with no message.
                    if (getResultSuccess()) {
                        if (response != null) {
                            setPageMV("10102", "login_click", "1");//登录页-登录标点点击
                            Gson mGson = new Gson();
                            GSTokenEntity.saveCache(mGson.toJson(response));
                            SharedPreferencesUtils.setParam(MyApplication.getContext(),SharedPreferencesUtils.PHONE_KEY,phoneNumStr);
                            SharedPreferencesUtils.clearData(context);

                            loginSuccess();
                        }

                    } else {
                        // Failures with an empty message are neither logged as a failed click nor
                        // shown.
                        if (!CheckUtil.isEmpty(getResponseMsg())) {
                            setPageMV("10102", "login_click", "0");//登录页-登录标点点击
                            wrongTv.setVisibility(View.VISIBLE);
                            wrongTv.setText(getResponseMsg());
                        }
                    }
                }

            });
        }
    }

    public void loginSuccess() {
        // finish removes the login screen from the back stack, so back from the main screen does
        // not return here.
        Intent intent = new Intent(this, GSMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes every activity through the application, then the key still goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键关闭全部页面
            finishAct();

        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAct() {
        // Closes every activity that the application keeps track of, not just this one, so leaving
        // login leaves the app.
        MyApplication.finishAllActivity();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onDestroy() {
        // Stops the countdown so that its callbacks no longer update views of this destroyed
        // screen.
        myCountDownTimer.cancel();
        super.onDestroy();
        setPageMV("10301", "back");
    }
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the countdown ends, the label reads "get again". Only a still-valid number
         * re-enables the button, because the number may have changed during the countdown.
         */
        public void onFinish() {
            codeTicking = false;
            String phoneNum = phoneEdit.getText().toString();
            getCode.setText("重新获取");
            if (isMobile(phoneNum)) {
                getCode.setEnabled(true);
                getCode.setBackgroundResource(R.drawable.bg_29c1c2_radius_3);
                getCode.setTextColor(getResources().getColor(R.color.white_color));
            } else {
                getCode.setEnabled(false);
            }
        }

        public void onTick(long millisUntilFinished) {
            codeTicking = true;
            // Integer division truncates, so 59400 ms left shows as 59 s. Each tick also
            // re-disables the button in case a watcher enabled it.
            String count = "还剩" + (millisUntilFinished / 1000) + "s";
            getCode.setText(count);
            getCode.setEnabled(false);
            getCode.setBackgroundResource(R.drawable.bg_eeeeee_radius_3);
            getCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        }
    }
}
