/*
 * Hosts the main screen, where a bottom bar of four tabs swaps fragments. Each fragment is created
 * on first use, tagged with its tab code, and switched in by hiding the previous one and showing
 * or adding the next. On creation it chooses the group the server should treat as selected, from
 * the token's department list, then shows the home tab and binds the push registration id to the
 * job number. requestUpDate asks the server for a newer version, and updateTip may show a dialog.
 * From that dialog, startUpdate runs only after the generated dispatcher has the storage
 * permission and downloads on a worker thread. ApkInstallHandler brings the result back to the
 * main thread, where checkIsAndroidO installs at once or first obtains the unknown-sources
 * permission. LastFragment is the state shared by tab switching, onRestart and onActivityResult.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.Constant;
import operation.enmonster.com.gsoperation.gscommon.debug.GSDebugActivity;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnFocusListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.DownLoadManager;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSDepartmentBean;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSVersionInfoEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment.MainFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment.MineFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment.StoreFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment.WorkFragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 主界面
 */
@RuntimePermissions
public class GSMainActivity extends AppBaseActivity implements View.OnClickListener {


    private LinearLayout ll_home, ll_mine, ll_store, ll_work;
    private ImageView iv_home, iv_mine, iv_store, iv_work;

    /**
     * Tab codes; their decimal strings ("100" to "103") are the fragment tags used by
     * findFragmentByTag and add.
     */
    public static final int MAINTAG = 100;
    public static final int MINETAG = 101;
    public static final int STORETAG = 102;
    public static final int WORKTAG = 103;

    /**
     * Static, so it survives for the whole process and is shared by every instance of this
     * activity; each successful version response adds one, and optional update dialogs appear only
     * while it is still 0.
     */
    private static int upDateNum = 0;  //版本更新的提示次数控制

    /**
     * The fragment currently shown; set by initFragment, hidden and replaced by TurnNewFragment,
     * and checked by onRestart and onActivityResult.
     */
    private BaseFragment LastFragment;
    private TextView tv_server;

    /**
     * Becomes true on the first window focus and is never reset; StoreFragment receives its value
     * when created.
     */
    private boolean isViewLoadFinish = false;  //当前窗口是否加载完成
    private ProgressDialog pd;  //创建锁死的进度条对话框
    /**
     * Set by updateTip from the server's isForce flag ("1" means forced); the progress dialog, the
     * rationale dialog, the negative button and the download-failure branch all read it.
     */
    private boolean forceInstall;  //是否强制安装

    /**
     * Written by the download thread before it posts its success message; read on the main thread
     * when installing, including after returning from permission or settings screens.
     */
    private File apkInstallFile;
    /**
     * Request code for the unknown-app-sources settings screen; onActivityResult retries the
     * install when it comes back.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 120;  //请求安装第三方app


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.i("fxg","onCreate");

        // The handler is created on the main thread, so download results it receives from the
        // worker thread are processed there.
        apkInstallHandler = new ApkInstallHandler(this);

        // initView also runs initData, initFragment and requestJpush, in that order.
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the home fragment is refreshed on restart, and only when it is the visible one.
        if(LastFragment instanceof MainFragment){
            ((MainFragment)LastFragment).refreshData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the debug label set-up from initView, so OkHttpUtils.URL is reread each time the
        // screen returns to the foreground; outside debug the label is hidden.
        if (CommonUtil.isDebug) {
            tv_server.setVisibility(View.VISIBLE);
            tv_server.setText("服务器地址：" + OkHttpUtils.URL);
            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GSMainActivity.this, GSDebugActivity.class);
                    GSMainActivity.this.startActivity(intent);
                }
            });
        } else {
            tv_server.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_mine = (LinearLayout) findViewById(R.id.ll_mine);
        ll_store = (LinearLayout) findViewById(R.id.ll_store);
        ll_work = (LinearLayout) findViewById(R.id.ll_work);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_mine = (ImageView) findViewById(R.id.iv_mine);
        iv_work = (ImageView) findViewById(R.id.iv_work);
        iv_store = (ImageView) findViewById(R.id.iv_store);
        tv_server = (TextView) findViewById(R.id.tv_server);

        if (CommonUtil.isDebug) {
            tv_server.setVisibility(View.VISIBLE);
            tv_server.setText("服务器地址：" + OkHttpUtils.URL);
            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GSMainActivity.this, GSDebugActivity.class);
                    GSMainActivity.this.startActivity(intent);
                }
            });
        }


        ll_home.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        ll_store.setOnClickListener(this);
        ll_work.setOnClickListener(this);
        // initData sets the GSSelectGroupEntity singleton before the first fragment is added and
        // before the push binding request is sent.
        initData();
        initFragment();
        requestJpush();
    }

    /**
     * 设备默认选中首页
     */
    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tagged "100" so that TurnNewFragment(MAINTAG) finds this instance instead of creating a
        // second home fragment.
        LastFragment = new MainFragment();
        //用tag标记fragment，切换时按tag查找已添加的fragment
        ft.add(R.id.fragment_content, LastFragment, MAINTAG + "");
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost that this transaction may not be restored.
        ft.commitAllowingStateLoss();
        selectHome();
        //如果是代理人隐藏工作Tab
        if (CommonUtil.isDaiLi()) {
            ll_work.setVisibility(View.GONE);
        } else {
            ll_work.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order of preference: a manager entry of the department named "运营中心", then a manager whose
     * group type equals the token's BdType, then the first department. Example: [A non-manager, B
     * manager with type "x"] and BdType "x" gives B, stored with type "2". If nothing matched, A
     * is used, but because it is not a manager setSelectGroup falls back to the job number with
     * type "1". A null or empty list gives the same personal selection directly.
     */
    private void initData() {
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        List<GSDepartmentBean> department = tokenEntity.getDepartment();
        if (department != null && department.size() > 0) {
            //优先选择运营中心管理员
            GSDepartmentBean one = getYYCenterItem(department);
            if (one == null) {
                //再次选择相同BDtype的组管理员
                one = getSameTypeItem(department, tokenEntity.getBdType());
            }
            if (one != null) {
                setSelectGroup(one, tokenEntity);
            } else {
                GSDepartmentBean one1 = department.get(0);
                setSelectGroup(one1, tokenEntity);
            }
        } else {
            GSSelectGroupEntity.setInstance(new GSSelectGroupEntity(tokenEntity.getJobNumber(), tokenEntity.getJobName(), "1",
                    tokenEntity.getJobNumber(), "1"));
        }
    }

    /**
     * Returns the first matching entry, or null when none is a manager of that department.
     */
    private GSDepartmentBean getYYCenterItem(List<GSDepartmentBean> department) {
        GSDepartmentBean one = null;
        for (int i = 0; i < department.size(); i++) {
            GSDepartmentBean item = department.get(i);
            //查找运营中心的管理员
            if (item.getIsManager() == 1 && !CheckUtil.isEmpty(item.getDepartmentName()) && item.getDepartmentName().equals("运营中心")) {
                one = item;
                break;
            }
        }
        return one;
    }

    /**
     * An empty BdType or an entry with an empty group type never matches, so the result is null
     * and initData falls back to the first department.
     */
    private GSDepartmentBean getSameTypeItem(List<GSDepartmentBean> department, String BdType) {
        GSDepartmentBean one = null;
        for (int i = 0; i < department.size(); i++) {
            GSDepartmentBean item = department.get(i);
            //查找组类型与BdType相同的管理员
            if (item.getIsManager() == 1 && !CheckUtil.isEmpty(item.getGroupType()) && !CheckUtil.isEmpty(BdType) && BdType.equals(item.getGroupType())) {
                one = item;
                break;
            }
        }
        return one;
    }

    /**
     * 设置服务端选中哪个组
     */
    private void setSelectGroup(GSDepartmentBean one, GSTokenEntity tokenEntity) {
        // Managers select their department (number and short name, type "2"); anyone else gets the
        // personal selection built from job number and name with type "1".
        if (one.getIsManager() == 1) {
            GSSelectGroupEntity.setInstance(new GSSelectGroupEntity(one.getDepartmentNumber(), one.getShortName(), "2",
                    one.getDepartmentNumber(), "2"));
        } else {
            GSSelectGroupEntity.setInstance(new GSSelectGroupEntity(tokenEntity.getJobNumber(), tokenEntity.getJobName(), "1",
                    tokenEntity.getJobNumber(), "1"));
        }
    }


    /**
     * 更新版本
     */
    public void requestUpDate() {
        // The version code is sent as a string; the job number is added only when a login is
        // present.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("version", CommonUtil.getVersionCode() + "");
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        OkHttpUtils.requestPostJsonData(this, paramsMap, "/aps/center/checkVersion2", new GenericsCallback<GSVersionInfoEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(GSVersionInfoEntity response, int id) {
                // upDateNum is increased after updateTip, so the first successful check in the
                // process sees 0 and may show an optional dialog; later ones show only forced
                // updates.
                if (getResultSuccess() && response != null) {
                    updateTip(response);
                    upDateNum++;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * jpush绑定
     */
    public void requestJpush() {
        // The registration id is sent as clientId; userId uses the job number whether or not a
        // login is present, while "code" is added only when logged in.
        String regiterId = JPushInterface.getRegistrationID(this);
        Log.i("jpush", ">>requestJpush>>" + regiterId);
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("userId", GSTokenEntity.getInstance().getJobNumber());
        paramsMap.put("clientId", regiterId);
        paramsMap.put("clientType", "2");
        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/v2/message-push/bind-phone", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (getResultSuccess()) {

                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each tab except the store tab records a setPageMV event before switching.
        switch (view.getId()) {
            case R.id.ll_home:
                setPageMV("10001", "bar_home");
                TurnNewFragment(MAINTAG);
                break;
            case R.id.ll_mine:
                setPageMV("10003", "bar_me");
                TurnNewFragment(MINETAG);
                break;
            case R.id.ll_store:
                TurnNewFragment(STORETAG);
                break;
            case R.id.ll_work:
                setPageMV("10282", "work");
                TurnNewFragment(WORKTAG);
                break;
            default:
                break;

        }
    }


    /**
     * 切换到指定tag的fragment，未添加时新建并添加，使用commitAllowingStateLoss提交
     *
     * @param Code
     */
    public void TurnNewFragment(int Code) {
        // Example: the first tap on the mine tab finds no tag "101", so a new MineFragment is
        // created, home is hidden, and the new fragment is added with tag "101". A later tap on
        // home finds "100", hides mine and shows home. Tapping the visible tab does nothing
        // because LastFragment already equals it, and an unknown code does nothing because
        // GetFragment returns null.
        BaseFragment newFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(Code + "");
        boolean isAdded = true;
        if (null == newFragment) {
            isAdded = false;
            newFragment = GetFragment(Code);
        }
        if (null != newFragment && LastFragment != newFragment) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // Tab icons are updated to match the target fragment before the transaction is
            // committed.
            if (newFragment instanceof MainFragment) {
                selectHome();
            } else if (newFragment instanceof MineFragment) {
                selectMine();
            } else if (newFragment instanceof StoreFragment) {
                selectStore();
            } else if (newFragment instanceof WorkFragment) {
                selectWork();
            }
            ft.hide(LastFragment);
            if (isAdded) {
                ft.show(newFragment);
            } else {
                ft.add(R.id.fragment_content, newFragment, Code + "");
            }
            ft.commitAllowingStateLoss();
            // Recorded so that the next switch hides this fragment and onRestart and
            // onActivityResult address the visible one.
            LastFragment = newFragment;
        }
    }


    /**
     * Returns null for any code other than the four tab constants.
     */
    private BaseFragment GetFragment(int type) {
        BaseFragment fragment = null;
        switch (type) {
            case MAINTAG:
                fragment = new MainFragment();
                break;
            case MINETAG:
                fragment = new MineFragment();
                break;
            case STORETAG:
                // The focus flag is passed only at creation; a StoreFragment created before the
                // window first gained focus receives false.
                fragment = new StoreFragment();

                //切换到列表时候触发判断滑动
                if (fragment instanceof IOnFocusListener) {
                    ((IOnFocusListener) fragment).onWindowFocusChanged(isViewLoadFinish);
                }

                break;
            case WORKTAG:
                fragment = new WorkFragment();
                break;
            default:
                break;

        }
        return fragment;
    }

    /**
     * Each select method sets exactly one icon to its "click" image and the other three to their
     * default images.
     */
    private void selectHome() {
        iv_home.setImageResource(R.mipmap.icon_home_click);
        iv_mine.setImageResource(R.mipmap.icon_my_default);
        iv_store.setImageResource(R.mipmap.icon_store_defalut);
        iv_work.setImageResource(R.mipmap.icon_work_default);
    }

    private void selectMine() {
        iv_home.setImageResource(R.mipmap.icon_home_default);
        iv_mine.setImageResource(R.mipmap.icon_my_click);
        iv_store.setImageResource(R.mipmap.icon_store_defalut);
        iv_work.setImageResource(R.mipmap.icon_work_default);
    }

    private void selectStore() {
        iv_store.setImageResource(R.mipmap.icon_store_click);
        iv_mine.setImageResource(R.mipmap.icon_my_default);
        iv_home.setImageResource(R.mipmap.icon_home_default);
        iv_work.setImageResource(R.mipmap.icon_work_default);
    }

    private void selectWork() {
        iv_work.setImageResource(R.mipmap.icon_work_click);
        iv_store.setImageResource(R.mipmap.icon_store_defalut);
        iv_mine.setImageResource(R.mipmap.icon_my_default);
        iv_home.setImageResource(R.mipmap.icon_home_default);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never pops fragments: it clears shared preferences and finishes every
        // activity through MyApplication.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wx", ">>requestCode>>" + requestCode + ",resultCode>>>" + resultCode);
        // The result code is tested before the request code, so any returning screen with result
        // code 121 records the page view and skips the other branches.
        if (resultCode == 121) {
            setPagePV("1002", "home");
        } else if (requestCode == 154) {
            //更新门店列表中对应的条目
            if (LastFragment instanceof StoreFragment) {
                // A missing Intent leaves the store list unchanged.
                if (data != null) {
                    GSShopDetailItemEntity itemEntity = (GSShopDetailItemEntity) data.getSerializableExtra("shopDetail");
                    ((StoreFragment) LastFragment).updateItem(itemEntity);
                }
            }
        } else if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            // Returning from the unknown-sources settings screen installs only on Android O or
            // later, when installs are now allowed and a downloaded file exists; otherwise nothing
            // happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (b) {
                    if (apkInstallFile != null) {
                        installApk(apkInstallFile);
                    }
                }
            }
        }


    }

    private void exitApp() {
        SharedPreferencesUtils.clearData(this);
        MyApplication.finishAllActivity();
    }


    /**
     * 提示更新对话框，forceInstall 强制安装时不提供稍后再说的取消按钮
     *
     * @param version
     */
    private void updateTip(final GSVersionInfoEntity version) {
        // Example: isForce "1" shows the dialog on every check and makes it non-cancelable. With
        // isForce "0", the dialog shows only while upDateNum is 0.
        String strPrompt;
        if (version != null) {
            forceInstall = version.getIsForce().equals("1");
            if (forceInstall || upDateNum <= 0) {

                // In release builds a forced update gets an empty negative label, which
                // AlertDialog treats as no negative button; debug builds keep "稍后再说".
                if (forceInstall && !CommonUtil.isDebug) {
                    strPrompt = "";
                } else {
                    strPrompt = "稍后再说";
                }
                AlertDialog.Builder builer = new AlertDialog.Builder(context);
                builer.setTitle("检测到新版本V" + version.getVersion());
                builer.setMessage(CheckUtil.isEmpty(version.getMsg()) ? "" : version.getMsg());
                builer.setPositiveButton("立即更新",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The double-click guard stops a second quick tap from starting a
                                // second download.
                                if (!CommonUtil.isFastDoubleClick()) {
                                    // The generated dispatcher calls startUpdate once the storage
                                    // permission is held, or routes to showRationale,
                                    // permissionDenied or neverAskAgain.
                                    GSMainActivityPermissionsDispatcher.startUpdateWithPermissionCheck(GSMainActivity.this);
                                }
                            }
                        });
                builer.setNegativeButton(strPrompt,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only a forced update in a release build closes the activity
                                // here; otherwise the button just dismisses the dialog.
                                if (forceInstall && !CommonUtil.isDebug) {
                                    finish();
                                }
                            }
                        });
                final AlertDialog dialog = builer.create();
                if (!CheckUtil.isEmpty(version.getMsg())) {
                    dialog.setMessage(version.getMsg());
                }
                // Forced dialogs cannot be dismissed with back or an outside touch.
                dialog.setCancelable(forceInstall ? false : true);
                dialog.show();
            }
        }

    }

    /**
     * 方法描述：提示更新(进行sdcard权限申请)
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void startUpdate() {
        // 创建锁死的进度条对话框
        pd = new ProgressDialog(this);
        // 设置进度条的风格
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置进度条的信息
        pd.setMessage("正在下载最新版本，请稍等");
        pd.setProgressNumberFormat("%1d M/%2d M");
        // The progress dialog can be cancelled only for optional updates.
        pd.setCancelable(!forceInstall);
        // 显示进度条
        pd.show();

        // The download blocks, so it runs off the main thread and reports what = 1 on success or
        // what = 2 on any exception through apkInstallHandler.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The progress dialog is handed to the download so it can report progress; the
                    // file is assigned before the success message is sent, so the handler sees it.
                    apkInstallFile = DownLoadManager.getFileFromServer(Constant.downloadUrl
                            , pd);
                    Message msg = new Message();
                    msg.what = 1;
                    apkInstallHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 2;
                    apkInstallHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 安装apk
     *
     * @param apkfilePath
     */
    protected void installApk(File apkfilePath) {
        // NEW_TASK plus the VIEW action with the package-archive MIME type opens the system
        // installer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        Uri inputUri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            inputUri = FileProvider.getUriForFile(this, "operation.enmonster.com.gsoperation.provider", apkfilePath);
        } else {
            inputUri = Uri.fromFile(apkfilePath);
        }

        intent.setDataAndType(inputUri, "application/vnd.android.package-archive");

        startActivity(intent);
    }

    /**
     * Only the gain of focus is recorded; losing focus later leaves isViewLoadFinish true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            isViewLoadFinish = true;
        }
    }

    /**
     * 功能描述：用于适配android8.0的未知应用权限
     *
     * @param file
     */
    private void checkIsAndroidO(File file) {
        // Below Android O no separate install permission exists, so it installs at once; from O it
        // first checks canRequestPackageInstalls and otherwise shows showInstallMsg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(file);
            } else {
                showInstallMsg();
            }
        } else {
            installApk(file);
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void showInstallMsg() {
        // 请求安装未知应用来源的权限
        String msg = "当前升级需系统允许安装未知应用权限，请前往开启，点击确定前往";
        // On confirm it requests REQUEST_INSTALL_PACKAGES with REQUEST_CODE_PERMISSION, and
        // onRequestPermissionsResult handles the answer; declining does nothing more.
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // 请求安装未知应用来源的权限
                    ActivityCompat.requestPermissions(GSMainActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_PERMISSION);
                }
            }
        });
        // The dialog is skipped when the activity is finishing, since its window is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showPermissionMsg() {
        // 请求文件存储权限
        String msg = "当前升级需文件存储权限，请前往开启，点击确定前往";
        // Confirming sends the user to the app settings screen through startAppSettings.
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    startAppSettings();
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage-permission result goes to the dispatcher first; the REQUEST_CODE_PERMISSION
        // branch below handles the install permission.
        GSMainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //进行安卓包安装
                if (apkInstallFile != null) {
                    installApk(apkInstallFile);
                }
            } else {
                // If the request was refused, the unknown-app-sources settings screen is opened
                // for a result, and onActivityResult checks again under GET_UNKNOWN_APP_SOURCES.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }

    }


    /**
     * 功能描述：处理存储权限
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void permissionDenied() {
        // A plain denial and a never-ask-again denial both lead to the same settings prompt.
        showPermissionMsg();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void neverAskAgain() {
        showPermissionMsg();
    }


    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationale(final PermissionRequest request) {
        // Pressing confirm calls request.proceed(), which asks for the permission again; the
        // dialog is cancelable only for optional updates.
        new AlertDialog.Builder(this)
                .setMessage("更新APP需要文件存储权限，请允许该权限进行版本升级，谢谢")
                .setCancelable(!forceInstall)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    private ApkInstallHandler apkInstallHandler;

    /**
     * Static and holding only a weak reference, so a pending message from the download thread does
     * not keep the activity alive.
     */
    static class ApkInstallHandler extends Handler {

        WeakReference<GSMainActivity> gsMainActivity;

        public ApkInstallHandler(GSMainActivity activity) {
            gsMainActivity = new WeakReference<GSMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final GSMainActivity mainActivity = gsMainActivity.get();
            // If the activity has been collected, the message is dropped.
            if (mainActivity == null) {
                return;
            }


            switch (msg.what) {
                // 如果返回的是1，说明下载成功
                case 1:
                    // The progress dialog is closed before the install path runs, since it may
                    // open the permission dialog or the system installer.
                    mainActivity.pd.dismiss(); // 结束掉进度条对话框
                    //适配O
                    mainActivity.checkIsAndroidO(mainActivity.apkInstallFile);
                    break;
                // 如果返回的是2,说明下载失败
                case 2:
                    mainActivity.pd.dismiss(); // 结束掉进度条对话框
                    ToastUtils.showMsg(MyApplication.getContext(), "下载新版本失败");
                    // A failed forced update exits the whole app through MyApplication.
                    if (mainActivity.forceInstall) {
                        MyApplication.getInstance().exit();
                    }
                    break;

                default:
                    break;

            }

        }
    }


}
