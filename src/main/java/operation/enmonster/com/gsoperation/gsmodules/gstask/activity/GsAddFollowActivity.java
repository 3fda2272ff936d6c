/*
 * Screen for recording a follow-up visit on one shop: it loads the selectable follow types,
 * schedule-progress options and shop details for the shop id it was launched with, checks what the
 * user picks and types, and sends it to the presenter together with the device location and its
 * distance from the shop. The list click listeners fill the shared fields followType,
 * taskScheduleType and isFollowInfoMust, the location callback fills the device coordinates, and
 * setFollowReadyData fills the shop coordinates. The submit button, the distance dialog and
 * commitAddData all read these same fields. Location is only requested after the permission
 * dispatcher confirms the three runtime permissions, and it is requested again on restart once
 * they are held.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.GsLocationManager;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SystemUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.FollowTaskListLay;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsAddFollowShopInfo;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsScheduleTypeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsfollowReadyData;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsfollowTypeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSAddFollowContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.presenter.GSAddFollowPresenter;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation processing for this annotation pairs with
 * GsAddFollowActivityPermissionsDispatcher, which calls the package-private annotated methods
 * below.
 */
@RuntimePermissions
public class GsAddFollowActivity extends BaseActivity implements GSAddFollowContract.IAddFollowActivity {
    /**
     * Assigned only through setPresenter, so the presenter constructor in onCreate must call
     * setPresenter before the next line uses this field.
     */
    private GSAddFollowContract.IAddFollowActivityPresenter mIAddFollowActivityPresenter;
    /**
     * Assigned only through setILifeCycle; onCreate calls onCreate() on it right after the
     * presenter starts.
     */
    private IActivityLiftCycle mIActivityLifeCycle;

    private FollowTaskListLay followTypeLay;                        //跟进类型布局
    private FollowTaskListLay taskProgressLay;                      //任务进度布局
    private TextView tv_shopName;                                   //门店名称
    private TextView tv_address;                                    //门店地址
    private TextView tv_ka;                                         //KA标识
    private TextView tv_followInfoTitle;                            //跟进信息
    private EditText et_tips;                                       //跟进所填
    private TextView btn_sure_addTask;                              //提交
    private ActionBar action_bar;                                   //actionBar
    private LoadingView loadingView;                                //加载
    private RelativeLayout rl_noData;                               //无数据
    private ScrollView sc_content;                               //内容
    private RelativeLayout rl_shopInfo;                               //门店信息


    /**
     * Holds the chosen item's id, not its follow-type value; -1 means nothing picked, and
     * submission is blocked until it changes.
     */
    private int followType = -1;                                    //跟进类型
    /**
     * Holds the chosen schedule item's id; -1 means unpicked and blocks submission.
     */
    private int taskScheduleType = -1;                              //计划任务完成情况
    private int responseDistance;                                   //距离
    private String shopId;                                          //商铺ID
    /**
     * Set from the chosen schedule item's hasMust flag, and decides whether an empty follow-up
     * text is allowed.
     */
    private boolean isFollowInfoMust;
    /**
     * Floored distance computed on each submit press and reused by the later commit paths.
     */
    private int distance = 0;
    /**
     * Device coordinates from the first location fix; both stay 0 until a fix arrives, and those
     * zeros are what gets submitted then.
     */
    private double locationLatitude = 0; //纬度
    private double locationlongitude = 0; //经度

    /**
     * Shop coordinates copied from the loaded shop info, used as the far end of the distance
     * calculation.
     */
    private double longitude;                                       //商铺 -经度
    private double latitude;                                        //商铺 --纬度

    private static final String shopIdParams = "shopId";
    /**
     * Same three permissions as the annotations below; onRestart uses it to check whether all are
     * already granted.
     */
    private static final String[] PERMISSION_STARTTASKLOCATION = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};


    /**
     * 请求码
     */
    private static final int requestTaskCode_to_add = 234;

    /**
     * Opens this screen for a result under request code 234; on success the caller gets RESULT_OK
     * with the boolean extra addFollowSuccess set by getDataSuccess.
     */
    public static void launchAct(Activity fromAct, String shopId) {
        Intent intent = new Intent(fromAct, GsAddFollowActivity.class);
        intent.putExtra(shopIdParams, shopId);
        fromAct.startActivityForResult(intent, requestTaskCode_to_add);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow);

        initView();
        setPagePV("1033", "task_follow");

        // Read before the presenter starts, because getDataRequest below needs the shop id.
        shopId = getIntent().getStringExtra(shopIdParams);

        //绑定presenter 和view
        new GSAddFollowPresenter(this, this);
        // Order matters: start the presenter, then load the shop data, then notify the lifecycle,
        // and only then ask for permissions and location.
        mIAddFollowActivityPresenter.start();
        mIAddFollowActivityPresenter.getDataRequest(shopId);    //先获取数据
        mIActivityLifeCycle.onCreate();

        //检查权限
        GsAddFollowActivityPermissionsDispatcher.startTaskLocationWithPermissionCheck(GsAddFollowActivity.this);
    }

    private void initView() {
        followTypeLay = (FollowTaskListLay) findViewById(R.id.followTypeLay);
        taskProgressLay = (FollowTaskListLay) findViewById(R.id.taskProgressLay);
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_ka = (TextView) findViewById(R.id.tv_ka);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_followInfoTitle = (TextView) findViewById(R.id.tv_followInfoTitle);
        et_tips = (EditText) findViewById(R.id.et_tips);
        btn_sure_addTask = (TextView) findViewById(R.id.btn_sure_addTask);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        sc_content = (ScrollView) findViewById(R.id.sc_content);
        rl_shopInfo = (RelativeLayout) findViewById(R.id.rl_shopInfo);

        et_tips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed slice, and runs it through
                // CommonUtil.stringFilter; if anything was stripped, the text is replaced.
                String editable = et_tips.getText().toString();
                String str = CommonUtil.stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    // setText fires this watcher again, but the filtered text then equals its own
                    // filter result, so the recursion stops after one pass.
                    et_tips.setText(str);
                    //设置新的光标所在位置
                    et_tips.setSelection(str.length());
                    ToastUtils.showMsg(context, "您输入的跟进记录内容中含有特殊符号");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                // Only warns and does not cut the text; the toast repeats on every edit while the
                // length is 250 or more.
                if (inputStr.length() >= 250) {
                    ToastUtils.showMsg(GsAddFollowActivity.this, "最多可以输入250个字");
                }
            }
        });

        //添加任务
        btn_sure_addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPageMV("10272", "sure_submit_task");

                // Captured before validation; the later commit paths reread the field instead of
                // using this value.
                final String followInfo = et_tips.getText().toString();

                //跟进类型判断
                if (followType == -1) {
                    showTipDialog("跟进类型不能为空");//话术
                }
                //任务完成情况判断
                else if (taskScheduleType == -1) {
                    showTipDialog("预计任务完成进度不能为空");//话术
                } else {    //提交跟进信息
                    //是否自己填写，如果自己填写，那么判断是否大于5个字
                    if (isFollowInfoMust) { //--必填
                        // When required, anything under 5 characters is rejected, including empty
                        // text; for example "abc" (3) fails and "abcde" (5) passes.
                        if (et_tips.getText().length() < 5) {
                            showTipDialog("请输入跟进信息，至少5个字");//话术
                            return;
                        }
                    } else { //(不必填)
                        String editStr = et_tips.getText().toString();

                        //如果不为空
                        if (!CheckUtil.isEmpty(editStr)) {
                            if (editStr.length() < 5) {
                                showTipDialog("请输入跟进信息，至少5个字");//话术
                                return;
                            }
                        }
                    }

                    //跟进距离
                    //定位的当前经度维度,当前经度
                    distance = (int) Math.floor(TencentLocationUtils.distanceBetween(locationLatitude, locationlongitude, latitude, longitude));

                    //请求数据
                    mIAddFollowActivityPresenter.commitFollowCheckAdd(shopId,
                            followType,
                            taskScheduleType,
                            followInfo,
                            locationlongitude,
                            locationLatitude,
                            distance);       //跟进距离
                }
            }
        });

        //跟进类型选择
        followTypeLay.setOnItemClickListener(new FollowTaskListLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(GsfollowTypeEntity item) {
                Log.i("fxg", "followType:" + item.getFollowType());
                // Stores the list item id, not the follow-type value logged above.
                followType = item.getId(); //跟进类型Id，非枚举值

                //如果为到店，那么提示打开GPS
                if (item.getFollowTypeToStr().equals("到店")) {
                    showLocationDialog();
                }
            }

            @Override
            public void onScheduleItemClickListener(GsScheduleTypeEntity item) {

            }
        });

        //任务进度选择
        taskProgressLay.setOnItemClickListener(new FollowTaskListLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(GsfollowTypeEntity item) {
            }

            @Override
            public void onScheduleItemClickListener(GsScheduleTypeEntity item) {
                Log.i("fxg", "ScheduleType:" + item.getTaskScheduleType());
                taskScheduleType = item.getId();

                //有必填项  1：必填；
                if (item.getHasMust() == 1) {
                    tv_followInfoTitle.setText("跟进信息：(必填)");
                    isFollowInfoMust = true;
                } else {
                    tv_followInfoTitle.setText("跟进信息");
                    isFollowInfoMust = false;
                }
            }
        });

    }

    //人工定位,需要打开系统GPS
    public void showLocationDialog() {
        // Shows a dialog only when location services are off; nothing happens when they are
        // already on.
        boolean gpsEnable = SystemUtils.isLocationEnabled(this);

        String msg = "GPS" + (gpsEnable ? "已开启" : "未开启,是否打开GPS");
        if (!gpsEnable) {
            CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "是", true, true, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        //打开设置页面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // The result of this settings screen is not read here; coming back
                        // triggers onRestart, which refreshes the location.
                        startActivityForResult(intent, 0);
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setNegativeButton("否");

            if (!this.isFinishing()) {
                dialog.show();
            }
        }
    }

    //弹窗提示
    public void showTipDialog(String msg) {
        // A simple message dialog used by the submit checks; confirming just closes it.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", false,
                false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        }).setNegativeButton("否");

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    //跟进距离过长情况
    public void showDistanceLongDialog(String msg) {
        // Shown through getDataResponseError. Confirming logs the confirm event and submits with
        // the distance already stored, while cancelling logs the cancel event and closes the
        // dialog.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "是",
                true, true, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {

                    //埋点事件
                    setPageMV("10270", "confirm_submit_task");

                    //提交数据
                    final String followInfo = et_tips.getText().toString();

                    mIAddFollowActivityPresenter.commitTaskInfoData(shopId,
                            followType,
                            taskScheduleType,
                            followInfo,
                            locationlongitude,
                            locationLatitude,
                            distance);
                } else {
                    setPageMV("10271", "cancel_submit_task");
                    dialog.dismiss();
                }
            }
        }).setNegativeButton("否");

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void setPresenter(GSAddFollowContract.IAddFollowActivityPresenter mIActivityPresenter) {
        this.mIAddFollowActivityPresenter = mIActivityPresenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle mIActivityLifeCycle) {
        this.mIActivityLifeCycle = mIActivityLifeCycle;
    }

    @Override
    public void getDataSuccess() {
        // Confirming the success dialog returns RESULT_OK with addFollowSuccess=true to the caller
        // of launchAct and finishes this screen.
        String msg = "提交成功";

        //仅仅显示一个确定按钮
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, msg, "确定", true,
                false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //点击确定返回结果并关闭页面
                    Intent intent = new Intent();
                    intent.putExtra("addFollowSuccess", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        //弹窗显示
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void getDataFail(String errorMsg) {
        //提示错误信息
        ToastUtils.showMsg(context, errorMsg);
    }

    @Override
    public void commitDataLoading() {
        // Creates the shared progress dialog lazily on first use and then reuses it, showing it
        // again only if it is hidden; commitDataFinish is its counterpart.
        if (dialog == null) {   //没有过
            dialog = CommonFunction.ShowProgressDialog(context);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {  //已经创建过
                dialog.show();
            }
        }
    }

    @Override
    public void commitDataFinish() {
        // The null check covers a finish call that arrives before any loading call has created the
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setFollowReadyData(GsfollowReadyData followReadyData) {
        // A null payload is ignored, which leaves the lists empty and the shop header unchanged.
        if (followReadyData != null) {
            // Scrolling is posted so it runs after the new list content has been laid out; an
            // immediate fullScroll would use the old height.
            sc_content.post(new Runnable() {
                @Override
                public void run() {
                    sc_content.fullScroll(ScrollView.FOCUS_UP);
                }
            });
            // Moves focus onto the shop header so the follow-up EditText does not start focused
            // and pull the scroll position down to itself.
            rl_shopInfo.setFocusable(true);
            rl_shopInfo.setFocusableInTouchMode(true);
            rl_shopInfo.requestFocus();

            List<GsfollowTypeEntity> followTypes = followReadyData.getFollowTypes();
            List<GsScheduleTypeEntity> scheduleTypes = followReadyData.getScheduleTypes();

            //设置数据列表
            followTypeLay.setFollowTypeData(followTypes);

            taskProgressLay.setScheduleTypeData(scheduleTypes);

            //距离
            responseDistance = followReadyData.getDistance();

            //商铺信息
            GsAddFollowShopInfo gsAddFollowShopInfo = followReadyData.getShopInfo();
            if (gsAddFollowShopInfo != null) {
                //门店名称
                TextPaint paint = tv_shopName.getPaint();
                paint.setFakeBoldText(true);
                tv_shopName.setText(gsAddFollowShopInfo.getShopName());
                //门店地址
                tv_address.setText(gsAddFollowShopInfo.getShopAddress());

                //标示位 经度
                longitude = gsAddFollowShopInfo.getLongitude();
                //商铺标示位 纬度
                latitude = gsAddFollowShopInfo.getLatitude();

                //是否是Ka
                if (!CheckUtil.isEmpty(gsAddFollowShopInfo.isKa())) {
                    if (gsAddFollowShopInfo.isKa().equals("true")) {
                        tv_ka.setVisibility(View.VISIBLE);
                    } else {
                        tv_ka.setVisibility(View.GONE);
                    }
                } else {
                    tv_ka.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void commitAddData() {
        //提交数据
        final String followInfo = et_tips.getText().toString();

        mIAddFollowActivityPresenter.commitTaskInfoData(shopId,
                followType,
                taskScheduleType,
                followInfo,
                locationlongitude,
                locationLatitude,
                distance);
    }


    //跟进距离过长情况
    @Override
    public void getDataResponseError(String errorMsg) {
        // The error text itself becomes the dialog message, and the user can choose to submit
        // anyway.
        showDistanceLongDialog(errorMsg);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        //重新检查权限
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_STARTTASKLOCATION)) {
            GsAddFollowActivityPermissionsDispatcher.startTaskLocationWithPermissionCheck(GsAddFollowActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which decides between startTaskLocation,
        // permissionDenied and neverAskAgain.
        GsAddFollowActivityPermissionsDispatcher.onRequestPermissionsResult(GsAddFollowActivity.this, requestCode, grantResults);
    }

    /**
     * Called only by the dispatcher once every listed permission is held. With location on it asks
     * for a fix; otherwise it offers to open the system location settings.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void startTaskLocation() {
        //1.判断是否存在GPS或者定位
        if (SystemUtils.isLocationEnabled(context)) {
            requestLocation();
        } else {
            //提示弹窗
            CommonDialog dialog = new CommonDialog(context, R.style.dialog, true,
                    "请在手机系统设置中打开GPS定位", "确定", false,
                    true, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        //打开设置页面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity) context).startActivityForResult(intent, 0);
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setNegativeButton("取消").setTitle("打开定位开关");
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Denied but still askable: points the user to the app settings screen.
     */
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionDenied() {
        showPermissionMsg();
    }

    /**
     * Denied with "never ask again": the system will not prompt any more, so the settings screen
     * is the only way to grant the permissions.
     */
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void neverAskAgain() {
        showPermissionMsg();
    }

    /**
     * The given request is neither proceeded nor cancelled, so the system prompt never appears
     * from this path; the user is sent to app settings instead.
     */
    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForPermisson(PermissionRequest request) {
        showPermissionMsg();
    }

    /**
     * All three permission outcomes share this dialog, and confirming opens this app's details
     * page in system settings.
     */
    private void showPermissionMsg() {
        String msg = "当前页面需定位权限，请前往开启，点击确定前往";
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //跳转设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    private void requestLocation() {
        // A new location manager is created on each call.
        new GsLocationManager(this).setGsLocationListener(new GsLocationManager.GSLocationListener() {
            @Override
            public void locationSuccess(TencentLocation tencentLocation, TencentLocationManager tencentLocationManager, TencentLocationListener tencentLocationListener) {
                // Keeps only the first successful fix: the coordinates are stored and updates are
                // removed, so later movement does not change them.
                if (tencentLocation != null) {
                    locationLatitude = tencentLocation.getLatitude();
                    locationlongitude = tencentLocation.getLongitude();

                    if (tencentLocationManager != null) {
                        tencentLocationManager.removeUpdates(tencentLocationListener);
                    }
                }
            }

            @Override
            public void locationFail(String s, TencentLocationManager tencentLocationManager, TencentLocationListener tencentLocationListener) {
                // On failure, updates are removed and the coordinates keep their previous values,
                // which are 0 before any fix.
                if (tencentLocationManager != null) {
                    tencentLocationManager.removeUpdates(tencentLocationListener);
                }
            }
        });
    }
}
