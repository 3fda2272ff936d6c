/*
 * Root activity for the app's screens. On create it registers with MyApplication, drops the window
 * title, and builds a GSPage tracker and the support fragment manager. On resume and pause it
 * reports to Umeng MobclickAgent, and at pause, stop and destroy it cancels toasts through
 * ToastUtils. Permission results come back through the overridable permissionSuccess and
 * permissionFail hooks. The remaining helpers handle the keyboard, text views, tip dialogs and
 * page or event tracking. Every tracking call writes fields into the one shared gsPage before
 * posting, so any field a call leaves unset keeps its value from an earlier call.
 */
package operation.enmonster.com.gsoperation.gsbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.enmonster.gsbase.gsbaseui.gsBaseActivity;
import com.umeng.analytics.MobclickAgent;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.GSPage;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;

public class BaseActivity extends gsBaseActivity {
    protected GSPage gsPage;
    /**
     * 0x99 is 153. Only results carrying this request code reach the permission hooks, so
     * subclasses must request permissions with it.
     */
    protected int REQUEST_CODE_PERMISSION = 0x99;

    /**
     * Stays null until onCreate runs, so the dialog helpers that use it must not run earlier.
     */
    public Context context = null;

    public Dialog dialog = null;

    public FragmentManager fm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        // requestWindowFeature only takes effect before the content view is set, so subclasses
        // must call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        // Built with the application context rather than this activity.
        gsPage = new GSPage(MyApplication.getContext());
        fm = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass reports under the same page name "BaseActivity".
        MobclickAgent.onPageStart("BaseActivity");
        MobclickAgent.onResume(this);
        // Any keyboard still open over a focused view is closed each time the screen comes back.
        hideSoftInputActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastUtils.cancel();
        MobclickAgent.onPageEnd("BaseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastUtils.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
    }

    /**
     * Empty hook that subclasses override. It receives REQUEST_CODE_PERMISSION after every
     * requested permission was granted.
     */
    protected void permissionSuccess(int requestCode) {
    }

    protected void permissionFail(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code get only the super call and reach neither hook.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty grantResults array counts as success, because verifyPermissions finds no
            // denied entry.
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION);
            } else {
                permissionFail(REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * A null or empty message is replaced by the default text about a missing permission. Cancel
     * only closes the dialog, and confirm opens the app's system settings page.
     */
    protected void showTipsDialog(String msg) {
        if (CheckUtil.isEmpty(msg)) {
            msg = "当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";
        }
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        }).show();
    }

    protected void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Returns false at the first entry that is not PERMISSION_GRANTED. For example, {GRANTED,
     * DENIED} gives false and {} gives true.
     */
    protected boolean verifyPermissions(int[] grantResults) {
        boolean result = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }


    /**
     * Uses the given view's window token, so the view must be non-null and attached.
     */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void hideSoftInputActivity() {
        // When nothing has focus, the method does nothing.
        View v = getCurrentFocus();
        if (!CheckUtil.isEmpty(v)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * 设置页面pv
     */
    protected void setPagePV(String page_id, String page_name) {
        // Only page id and name change here. Status and body keep whatever an earlier call on
        // gsPage set, because this overload does not reset them.
        gsPage.setPage_id(page_id);
        gsPage.setPage_name(page_name);
        gsPage.setBaseParams();
        gsPage.PostPV();
    }

    /**
     * 设置页面pv
     */
    protected void setPagePV(String page_id, String page_name, String status, String body) {
        gsPage.setPage_id(page_id);
        gsPage.setPage_name(page_name);
        gsPage.setStatus(status);
        gsPage.setBody(body);
        gsPage.setBaseParams();
        gsPage.PostPV();
    }

    /**
     * 发送PV 打点 包含body参数
     */
    protected void setPVStatusBody(String status, String body) {
        // Leaves page id and name as they are, so a setPagePV call must come first for the post to
        // carry this page's identity.
        gsPage.setStatus(status);
        gsPage.setBody(body);
        gsPage.setBaseParams();
        gsPage.PostPV();
    }

    /**
     * 设置事件 mv
     */
    protected void setPageMV(String event_id, String event_name) {
        // Event status and body are reset to empty, but no event type is set here, unlike the
        // fragment versions, which set "click".
        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        gsPage.setEvent_status("");
        gsPage.setBody("");
        gsPage.setBaseParams();
        gsPage.PostMV();
    }

    /**
     * 设置事件 mv
     */
    protected void setPageMV(String event_id, String event_name, String event_status) {
        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        gsPage.setEvent_status(event_status);
        gsPage.setBody("");
        gsPage.setBaseParams();
        gsPage.PostMV();
    }

    /**
     * Skips a null TextView and otherwise sets str as given, even when it is null or empty.
     */
    public static void setTextViewStr(TextView tv, String str) {
        if (!CheckUtil.isEmpty(tv)) {
            tv.setText(str);
        }
    }

    public static void setTextViewString(TextView tv, String str) {
        if (!CheckUtil.isEmpty(tv)) {
            // The view is made visible again in the else branch because an earlier call with an
            // empty string may have hidden it.
            if (CheckUtil.isEmpty(str))
                tv.setVisibility(View.GONE);
            else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(str);
            }
        }
    }

    /**
     * The title is shown only together with a non-empty str. For example, ("Name: ", "") hides the
     * view, and ("Name: ", "Li") shows "Name: Li".
     */
    public static void setTextViewStrings(TextView tv, String title, String str) {
        if (!CheckUtil.isEmpty(tv)) {
            if (CheckUtil.isEmpty(str)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(title + str);
            }
        }
    }

    public static void setTextViewColor(TextView tv, String color) {
        if (!CheckUtil.isEmpty(tv) && !CheckUtil.isEmpty(color)) {
            // A string containing "#" anywhere is passed to Color.parseColor as it is. Otherwise
            // "#" is prefixed, so "333333" becomes "#333333". Color.parseColor throws
            // IllegalArgumentException on text it cannot parse.
            if (color.indexOf("#") > -1)
                tv.setTextColor(Color.parseColor(color));
            else
                tv.setTextColor(Color.parseColor("#" + color));
        }
    }


    public void showCommonDialog(String tips, CommonDialog.OnCloseListener listener) {
        CommonDialog gsDialog = new CommonDialog(context, R.style.dialog, false, tips, "确定", true, true, listener);
        // The show is skipped while the activity is finishing, since its window may already be
        // going away.
        if (!isFinishing())
            gsDialog.show();
    }

    public void showCommonDialog(String tips, String submitTxt, String cancelTxt, CommonDialog.OnCloseListener listener) {
        CommonDialog gsDialog = new CommonDialog(context, R.style.dialog, false, tips, submitTxt, cancelTxt, true, true, listener);
        if (!isFinishing())
            gsDialog.show();
    }


    /**
     * Differs from the first overload only in the seventh constructor argument, which comes from
     * isCancelTxt instead of being true.
     */
    public void showCommonDialog(String tips, boolean isCancelTxt, CommonDialog.OnCloseListener listener) {
        CommonDialog gsDialog = new CommonDialog(context, R.style.dialog, false, tips, "确定", true, isCancelTxt, listener);
        if (!isFinishing())
            gsDialog.show();
    }
}
