/*
 * Base fragment that keeps its host activity from onAttach and uses it for the keyboard, the
 * settings screen and tip dialogs. The keyboard is closed in onCreateView, at pause, and whenever
 * the fragment is hidden. In onStart, the root view stored in view is set to consume every touch.
 * The back key pops the fragment back stack. Page and event tracking go through a GSPage created
 * in onCreateView, with the same shared-field behaviour as in the activity base class.
 */
package operation.enmonster.com.gsoperation.gsbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.GSPage;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnKeyDown;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class BaseFragment extends FixedOnActivityResultBugFragment implements
        IOnKeyDown {

    protected LayoutInflater mInflater;
    protected View view;
    protected Dialog dialog;
    /**
     * Assigned in onAttach. Every helper that uses it needs the fragment to be attached.
     */
    protected Activity activity;
    protected GSPage gsPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;

        // Relies on activity having been set, which holds because onAttach runs before
        // onCreateView.
        hideSoftInput();
        // The tracker exists only from onCreateView on, so a tracking call made before then throws
        // a NullPointerException.
        gsPage = new GSPage(MyApplication.getContext());
        // The view field is not assigned here. Only subclasses that store their root view in it
        // get the touch handling in onStart.
        return super
                .onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            hideSoftInput();
    }

    /**
     * Acts only when a view has focus and the input method is active, and it hides with
     * HIDE_NOT_ALWAYS.
     */
    protected void hideSoftInput() {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null && imm.isActive())
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.setDrawingCacheEnabled(false);
            // Returning true consumes every touch on the root view, so touches do not fall through
            // to views behind the fragment. This is set up before super.onStart.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        super.onStart();

    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        activity = mActivity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false even after popping, so callers see the key as not consumed.
            getFragmentManager().popBackStack();
        }

        return false;
    }


    /**
     * 设置页面pv
     */
    protected void setPagePV(String page_id, String page_name) {
        // Like the activity version, this overload leaves status and body as an earlier call set
        // them.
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
     * 设置事件 mv
     */
    protected void setPageMV(String event_id, String event_name) {
        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        // Unlike the activity base class, this overload tags every event as "click".
        gsPage.setEvent_type("click");
        gsPage.setEvent_status("");
        gsPage.setBody("");
        gsPage.setBaseParams();
        gsPage.PostMV();
    }

    /**
     * 设置事件 mv
     */
    protected void setPageMV(String event_id, String event_name, String event_status) {
        // Neither body nor event type is reset, so both carry over from the last call on this
        // gsPage.
        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        gsPage.setEvent_status(event_status);
        gsPage.setBaseParams();
        gsPage.PostMV();
    }

    protected void showTipsDialog(String msg) {
        if (CheckUtil.isEmpty(msg)) {
            msg = "当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";
        }
        // The dialog is built on the attached activity, so the fragment must be attached when this
        // runs.
        new AlertDialog.Builder(activity)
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
        // The package name comes from the host activity, so the settings page shown is this app's.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        startActivity(intent);
    }

    protected int getColor(int color) {
        if (this.isAdded()){
            //获取资源方法必须在added状态下使用，否则空指针异常
            return getResources().getColor(color);
        }else {
            // 0 as a colour int is fully transparent, so a detached caller gets an invisible
            // colour instead of an exception.
            return 0;
        }
    }

    /**
     * Returns densityDpi, for example 480, as a float, not the scale factor. getActivity() is null
     * when detached, which makes this throw.
     */
    protected float getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }
}
