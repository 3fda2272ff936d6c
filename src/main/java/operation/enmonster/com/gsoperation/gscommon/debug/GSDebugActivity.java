/*
 * Debug settings screen that shows the version name, version code, channel and current API base
 * URL. It lets the user flip the global CommonUtil.isDebug and CommonUtil.showLog flags, open the
 * stored HTTP request log, or pick another server. All state it changes lives in static fields of
 * CommonUtil, OkHttpUtils and GSDebugLoggerUtil, so any code reading those fields sees the change.
 * Switching servers also logs the user out and opens the login screen.
 */
package operation.enmonster.com.gsoperation.gscommon.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fatangare.logcatviewer.utils.LogcatViewer;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gslogin.activity.GSLoginActivity;

public class GSDebugActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_qudaohao,tv_showLog,tv_versionCode,tv_versionName;
    private RelativeLayout rl_switchServer;
    private TextView tv_switchServer;
    private TextView tv_urlAddress;
    private TextView tv_showDebug;
    private ImageView iv_switchLog,iv_switchDebug;
    /**
     * showSwitch is set to match CommonUtil.isDebug each time the debug toggle is tapped.
     */
    private boolean showSwitch, showLog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        initView();
        // Opening this screen turns on the request-log flag, and nothing in this class turns it
        // off again.
        GSDebugLoggerUtil.enablelog=true;
    }

    private void initView() {
        tv_qudaohao = (TextView) findViewById(R.id.tv_qudaohao);
        tv_versionName = (TextView) findViewById(R.id.tv_versionName);
        tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
        tv_showLog = (TextView) findViewById(R.id.tv_showLog);
        tv_switchServer = (TextView) findViewById(R.id.tv_switchServer);
        rl_switchServer = (RelativeLayout) findViewById(R.id.rl_switchServer);
        tv_urlAddress = (TextView) findViewById(R.id.tv_urlAddress);
        tv_showDebug = (TextView) findViewById(R.id.tv_showdebug);
        iv_switchLog = (ImageView) findViewById(R.id.iv_switchLog);
        iv_switchDebug = (ImageView) findViewById(R.id.iv_switchDebug);
        tv_showLog.setOnClickListener(this);
        rl_switchServer.setOnClickListener(this);
        findViewById(R.id.rl_log).setOnClickListener(this);
        iv_switchDebug.setOnClickListener(this);
        iv_switchLog.setOnClickListener(this);
        tv_versionCode.setText("版本号：" + CommonUtil.getVersionCode());
        tv_versionName.setText("版本：" + CommonUtil.getVersionName());
        tv_qudaohao.setText("渠道号：" + CommonUtil.getChannelName(context));
        tv_urlAddress.setText("当前服务器地址：\n\n" + OkHttpUtils.URL + "\n");
        Log.i("fxg","CommonUtil");
        // The icons are read from the static flags, so reopening the screen shows the state chosen
        // on an earlier visit.
        if(CommonUtil.isDebug){
            iv_switchDebug.setImageResource(R.mipmap.icon_yes);
        }else {
            iv_switchDebug.setImageResource(R.mipmap.icon_no);
        }
        if(CommonUtil.showLog){
            iv_switchLog.setImageResource(R.mipmap.icon_yes);
            // If logging was already on, the floating logcat view is reopened when the screen is
            // created.
            LogcatViewer.showLogcatLoggerView(this);
        }else {
            iv_switchLog.setImageResource(R.mipmap.icon_no);
        }
    }

    @Override
    public void onClick(View view) {
        // Each toggle reads the current static flag, stores its opposite and swaps the icon to
        // match; the change is held in memory only.
        switch (view.getId()){
            case R.id.iv_switchDebug:
                if(!CommonUtil.isDebug){
                    iv_switchDebug.setImageResource(R.mipmap.icon_yes);
                    showSwitch = true;
                    CommonUtil.isDebug=true;
                }else{
                    iv_switchDebug.setImageResource(R.mipmap.icon_no);
                    showSwitch = false;
                    CommonUtil.isDebug=false;
                }
                break;
            case R.id.iv_switchLog:
                if(!CommonUtil.showLog){
                    iv_switchLog.setImageResource(R.mipmap.icon_yes);
                    CommonUtil.showLog = true;
                    // Turning logging on also opens the floating logcat view, and turning it off
                    // below closes it.
                    LogcatViewer.showLogcatLoggerView(this);
                }else{
                    iv_switchLog.setImageResource(R.mipmap.icon_no);
                    CommonUtil.showLog = false;
                    LogcatViewer.closeLogcatLoggerView(this);
                }
                break;
            case R.id.rl_log:
                Intent intent = new Intent(this, GSLoggerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_switchServer:
                changeEnv();

                break;
            default:
                break;
        }
    }
    private void changeEnv(){
        String pre = "https://pre.gateway.example";
        String qa = "https://qa.gateway.example";
        String gr = "https://gr.gateway.example";
        String vpc = "https://vpc.gateway.example";
        String yc = "http://gateway.yc.example";
        String release = "https://gateway.example";
        // urls and GAurls are parallel arrays: the index picked in the dialog selects both the API
        // base and the tracking URL, so both arrays must keep the same order and length. For
        // example, index 0 picks qa and qaGAURL.
        final String []urls = { qa,  pre,  gr,vpc, yc, release};

        String preGAURL = "https://qa.tracking.example/log/info";
        String qaGAURL = "https://qa.tracking.example/log/info";
        String grGAURL = "https://m.tracking.example/log/info";
        String vpcGAURL = "https://vpc.m.tracking.example/log/info";
        String ycURL = "https://vpc.m.tracking.example/log/info";
        String releaseGAURL = "https://m.tracking.example/log/info";

        final String []GAurls = {qaGAURL, preGAURL , grGAURL , vpcGAURL , ycURL, releaseGAURL};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setIcon(R.mipmap.ic_launcher);
        // The raw URL strings serve as the dialog's item labels.
        builder.setItems(urls, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.i("wx",">>changeEnv>>"+i);
                // Both static URLs change together, so requests made after this point go to the
                // chosen environment.
                OkHttpUtils.URL = urls[i];
                OkHttpUtils.mURL = GAurls[i];
                tv_switchServer.setText("当前服务器地址："+OkHttpUtils.URL);
                // Logging out before the login screen opens forces a fresh sign-in against the
                // newly selected server.
                CommonUtil.loginOutAction(MyApplication.getContext());
                Intent intent=new Intent(GSDebugActivity.this,GSLoginActivity.class);
                startActivity(intent);
            }
        });
        builder.create();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        builder.show();
    }
}
