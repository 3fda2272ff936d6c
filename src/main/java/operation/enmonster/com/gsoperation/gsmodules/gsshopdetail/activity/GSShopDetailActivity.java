/*
 * Shows one shop's details and is the hub for actions on that shop. The shop id comes from the
 * launch intent, either directly or from a passed list entity. Startup builds the tab pages, then
 * requests the shop's base info; each successful response fills the header views and tells the
 * visible tab to load its list. Guarded actions store a code in curClickView and ask the server
 * for permission; the permission callback reads that code to decide what to open. On leaving,
 * edits reported by child screens are copied into the entity and returned to the caller.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.AnimateFirstDisplayListener;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ManagerPartsDialog;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.view.CustomPriceActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAddShopActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.activity.GsPartsActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsOperationAuthoryEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopAuthority;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment.GSDeviceListFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment.GSPartsListFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment.GSShopOrderListFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.activity.GSEditShopWifiListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsFollowedTaskListActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskDetailActivityV1;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;

public class GSShopDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra keys: shopInfo carries the incoming list entity (and is reused for the scan
     * screen), shopID and deviceType carry plain strings, and shopDetail carries the updated
     * entity back in finishAction.
     */
    public final static String INTENT_PARAMS_shopDetail = "shopDetail";
    public final static String INTENT_PARAMS_ShopInfo = "shopInfo";
    public final static String INTENT_PARAMS_ShopID = "shopID";
    public final static String INTENT_PARAMS_deviceType = "deviceType";

    //绑定0-解绑1-缺件-2-退件3
    public final static String bindParam = "0";
    /**
     * Each of these four values is sent as operateType by queryOperationAuthory and then passed on
     * to GsPartsActivity when the server allows the operation.
     */
    public final static String unbindParam = "1";
    public final static String missParam = "2";
    public final static String getBackParam = "3";
    /**
     * Action codes stored in curClickView before getShopAuthority runs, so the permission callback
     * knows which action to continue; 0 means no guarded action has been chosen yet.
     */
    private final static int deviceOnLine = 1;
    private final static int changeShopInfo = 2;
    private final static int changeShopPassword = 3;
    private final static int wifilist = 4;
    private final static int managerParts = 5;

    /**
     * Set only in the permission request's onError, to the server-error string resource, just
     * before it is shown as a toast.
     */
    private String ResponseMsg;

    private ActionBar action_bar;
    private CustomSwipeToRefresh swipe_container;
    private AppBarLayout appBarLayout;

    private TextView tv_shopName, tv_shopPOI, tv_phone, tv_DeskNum, tv_shopAddress;
    private TextView tv_GuiNum, tv_CableLineNum;
    private ImageView btn_shopImg;
    private TabLayout tab_layout;
    private ViewPager view_pager;

    //设备列表  配件列表  订单列表
    private GSFragmentAdapter gsShopFragmentAdapter;
    /**
     * Parallel lists: the tab at position i shows fragments.get(i) titled titles.get(i); both skip
     * the parts page when CommonUtil.isDaiLi() is true, so positions shift for those users.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * The page that updateListData reloads; starts as the device list and follows tab selection.
     */
    private Fragment showingFragement;

    private TextView tv_kpName;
    /**
     * Turned on only when a child screen returns result code 123; finishAction returns the updated
     * entity only when this is true.
     */
    private boolean doesChangeAction = false;//门店是否改变
    private ImageView iv_shopWifi;//编辑门店wifi

    private TextView tv_deskPrice, tv_boxPrice;//台位

    //点击标识
    private int curClickView = 0;

    //用于判断是否允许下拉刷新
    private NestedScrollView scrollView;

    /**
     * Built in initView before any image load, so setData can rely on it being set.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView tv_isKA, tv_managerParts;
    private TextView tv_taskFollowNum;
    private TextView tv_goTaskFollow;//跳门店关注任务，并传递ShopID
    private LinearLayout ll_taskFollow;

    /**
     * Non-null only when the entity launcher was used; then its shop id wins over any shopID extra
     * and it is updated and returned on exit.
     */
    private GSShopDetailItemEntity detailItemEntity;
    private String shopID;
    private String deviceType;

    /**
     * Used only by the entity launcher, the one variant that waits for a result.
     */
    public static final int refresh_REQUEST_CODE = 0x9a;

    /**
     * Launch for a result with the full list entity; onCreate derives shopID from it, and the
     * caller may get the edited entity back.
     */
    public static void lanuchActivity(Activity fromAct, GSShopDetailItemEntity shopDetailItemEntity) {
        Intent intent = new Intent(fromAct, GSShopDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_ShopInfo, shopDetailItemEntity);
        fromAct.startActivityForResult(intent, refresh_REQUEST_CODE);
    }

    /**
     * Launch with only a shop id; no entity exists, so finishAction never sets a result for this
     * caller.
     */
    public static void lanuchActivity(Activity fromAct, String shopID) {
        Intent intent = new Intent(fromAct, GSShopDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_ShopID, shopID);
        fromAct.startActivity(intent);
    }

    /**
     * Also passes deviceType, which the device and order pages receive; a null activity makes the
     * intent use the application context.
     */
    public static void lanuchActivity(Activity activity, String shopID, String deviceType) {
        Context context = activity;
        if (context == null) {
            context = MyApplication.getContext();
        }
        Intent intent = new Intent(context, GSShopDetailActivity.class);
        intent.putExtra(INTENT_PARAMS_ShopID, shopID);
        intent.putExtra(INTENT_PARAMS_deviceType, deviceType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        setPagePV("1021", "shop_details");
        Intent intent = getIntent();
        // Both extras are read; if the entity is present its shop id replaces any shopID extra
        // below.
        detailItemEntity = (GSShopDetailItemEntity) intent.getSerializableExtra(INTENT_PARAMS_ShopInfo);
        shopID = intent.getStringExtra(INTENT_PARAMS_ShopID);
        deviceType = intent.getStringExtra(INTENT_PARAMS_deviceType);
        // With neither an entity nor a shop id there is nothing to load, so a toast is shown and
        // the screen is finished.
        if (detailItemEntity == null && CheckUtil.isEmpty(shopID)) {
            ToastUtils.showMsg(MyApplication.getContext(), "门店详情参数为空");
            finish();
        }
        if(detailItemEntity!=null){
            shopID=String.valueOf(detailItemEntity.getShopId());
        }

        initView();
    }

    /**
     * Binds views and listeners, builds the tab pages from shopID and deviceType (so onCreate must
     * set them first), then shows the progress dialog and starts the first detail request.
     */
    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shopPOI = (TextView) findViewById(R.id.tv_shopPOI);
        tv_shopAddress = (TextView) findViewById(R.id.tv_shopAddress);

        tv_DeskNum = (TextView) findViewById(R.id.tv_DeskNum);
        tv_GuiNum = (TextView) findViewById(R.id.tv_GuiNum);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_kpName = (TextView) findViewById(R.id.tv_kpName);
        btn_shopImg = (ImageView) findViewById(R.id.btn_shopImg);
        iv_shopWifi = (ImageView) findViewById(R.id.iv_shopWifi);

        tv_deskPrice = (TextView) findViewById(R.id.tv_deskPrice);
        tv_boxPrice = (TextView) findViewById(R.id.tv_boxPrice);

        ll_taskFollow = (LinearLayout) findViewById(R.id.ll_taskFollow);
        tv_taskFollowNum = (TextView) findViewById(R.id.tv_taskFollowNum);
        tv_isKA = (TextView) findViewById(R.id.tv_isKA);
        tv_managerParts = (TextView) findViewById(R.id.tv_managerParts);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tv_CableLineNum = (TextView) findViewById(R.id.tv_CableLineNum);

        tv_goTaskFollow = (TextView) findViewById(R.id.tv_goTaskFollow);
        // Default image for an empty or failed URL, downsampled decoding, corners rounded with
        // radius 10, and caching in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.bg_store_image_default)
                .showImageOnFail(R.mipmap.bg_store_image_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(10))
                .cacheInMemory(true).cacheOnDisc(true).build();
        // These views always route taps to onClick; the price views and the task row get their
        // listener later in setData, depending on loaded data.
        tv_shopAddress.setOnClickListener(this);
        iv_shopWifi.setOnClickListener(this);
        tv_goTaskFollow.setOnClickListener(this);

        findViewById(R.id.tv_deviceOnLine).setOnClickListener(this);
        findViewById(R.id.tv_changeShopPassword).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.tv_changeShopInfo).setOnClickListener(this);
        tv_managerParts.setOnClickListener(this);
        swipe_container.setOnRefreshListener(this);
        action_bar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });
        // Pull-to-refresh is allowed only when the scroll view's scrollY equals the app bar
        // offset, e.g. fully expanded bar (offset 0) and unscrolled content (0) enables it, while
        // a collapsed bar (negative offset) disables it; the state is left alone during a refresh.
        appBarLayout.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (!swipe_container.isRefreshing()) {//正在刷新的时候禁用下拉刷新功能
                            swipe_container.setEnabled((scrollView.getScrollY() == verticalOffset));
                        }
                    }
                }
        );

        //右边抬头点击
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curClickView = changeShopInfo;
                getShopAuthority();
            }
        });

        // The parts-management entry is hidden under the same CommonUtil.isDaiLi() check that
        // drops the parts tab.
        tv_managerParts.setVisibility(CommonUtil.isDaiLi() ? View.GONE : View.VISIBLE);

        // Pages are created with the shop id but load nothing until updateListData calls their
        // getListData.
        showingFragement = GSDeviceListFragment.getInstance(shopID, deviceType);
        GSPartsListFragment gsPartsListFragment = GSPartsListFragment.getInstance(shopID);
        GSShopOrderListFragment gsShopOrderListFragment = GSShopOrderListFragment.getInstance(shopID, deviceType);
        fragments.add(showingFragement);
        if (!CommonUtil.isDaiLi()) {
            fragments.add(gsPartsListFragment);
        }
        fragments.add(gsShopOrderListFragment);
        titles.add("设备列表");
        if (!CommonUtil.isDaiLi()) {
            titles.add("配件列表");
        }
        titles.add("订单");
        // The adapter gets the same two lists, so page order and tab titles stay aligned.
        gsShopFragmentAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsShopFragmentAdapter);
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabsFromPagerAdapter(gsShopFragmentAdapter);
        // Selecting the first tab matches the initial showingFragement, the device list.
        tab_layout.getTabAt(0).select();
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position indexes fragments directly, e.g. for a user without the parts tab
                // position 1 is the order page; every selection reloads that page's list.
                showingFragement = fragments.get(tab.getPosition());
                updateListData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The progress dialog created here is shown by the permission and parts-authority requests
        // and dismissed in their callbacks.
        dialog = CommonFunction.ShowProgressDialog(context);
        // First detail load; its response fills the header and triggers the first list load.
        getShopDetail();
    }

    /**
     * Reloads the visible page with the shop's bdCodeBelong; before a detail response arrives, or
     * when that code is empty, tab changes load nothing.
     */
    private void updateListData() {
        if (showingFragement != null && baseInfo != null && !CheckUtil.isEmpty(baseInfo.getBdCodeBelong())) {
            if (showingFragement instanceof GSDeviceListFragment) {
                ((GSDeviceListFragment) showingFragement).getListData(baseInfo.getBdCodeBelong());
            } else if (showingFragement instanceof GSShopOrderListFragment) {
                ((GSShopOrderListFragment) showingFragement).getListData(baseInfo.getBdCodeBelong());
            } else if (showingFragement instanceof GSPartsListFragment) {
                // The page event is sent only when the parts page is the one being loaded.
                setPageMV("10274", "accessoy_manager");
                ((GSPartsListFragment) showingFragement).getListData(baseInfo.getBdCodeBelong());
            }
        }
    }


    /**
     * Null until the first successful detail response and replaced on every later one; most click
     * handlers check it before use.
     */
    private GSShopBaseInfo baseInfo;

    /**
     * Called after each successful detail response; it reloads the visible page first, then
     * rewrites every header field, so a refresh updates both list and header.
     */
    private void setData() {
        if (baseInfo != null) {
            updateListData();

            tv_shopName.setText(baseInfo.getShopNameShow());
            tv_shopPOI.setText(baseInfo.getPoiShow());
            tv_shopAddress.setText(baseInfo.getAddress());
            tv_DeskNum.setText(baseInfo.getDeskNumShow());
            tv_GuiNum.setText(baseInfo.getPileNumShow());
            tv_phone.setText(baseInfo.getKpPhoneShow());
            tv_kpName.setText(baseInfo.getKpNameShow());
            tv_CableLineNum.setText(baseInfo.getChargingCableCountShow());
            // The task row is clickable only when unfinished tasks exist; with a count of 0 its
            // listener is removed and the text shows zero.
            if (baseInfo.getUnfinishTaskCount() > 0) {
                ll_taskFollow.setOnClickListener(this);
                tv_taskFollowNum.setText(baseInfo.getUnfinishTaskCount() + "条任务未完成");
            } else {
                ll_taskFollow.setOnClickListener(null);
                tv_taskFollowNum.setText("0条任务未完成");
            }
            // The click copies getPoi(), the raw value, not the formatted getPoiShow() text that
            // is displayed.
            tv_shopPOI.setTextIsSelectable(true);
            tv_shopPOI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.copyText(baseInfo.getPoi());
                    ToastUtils.showMsg(context, "POI号已复制成功");
                }
            });
            // Skipped for an empty URL, so the view keeps whatever image it already shows.
            if (!CheckUtil.isEmpty(baseInfo.getShopImage())) {
                imageLoader.displayImage(baseInfo.getShopImage(), btn_shopImg, options, animateFirstListener);
            }
            // A strategy flag of exactly 1 shows dark text and enables the click; any other value
            // greys the view and removes its listener, so tapping does nothing.
            if (baseInfo.getDesktopStrategies() == 1) {
                tv_deskPrice.setTextColor(getResources().getColor(R.color.color_333333));
                tv_deskPrice.setOnClickListener(this);
            } else {
                tv_deskPrice.setTextColor(getResources().getColor(R.color.color_e2e2e2));
                tv_deskPrice.setOnClickListener(null);
            }
            if (baseInfo.getCabinetStrategies() == 1) {
                tv_boxPrice.setTextColor(getResources().getColor(R.color.color_333333));
                tv_boxPrice.setOnClickListener(this);
            } else {
                tv_boxPrice.setTextColor(getResources().getColor(R.color.color_e2e2e2));
                tv_boxPrice.setOnClickListener(null);
            }

        }
    }




    /**
     * Wi-Fi list, device scan, password reset, info edit and parts management first ask the server
     * for permission; the other taps act at once, mostly guarded only by a loaded baseInfo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shopWifi:
                setPageMV("10250", "WIFI_list");
                curClickView = wifilist;
                getShopAuthority();
                break;
            case R.id.tv_deviceOnLine:
                setPageMV("10241", "equipment_scan", "1");
                curClickView = deviceOnLine;
                getShopAuthority();
                break;
            case R.id.tv_changeShopPassword://重置密码
                setPageMV("10803", "reply_password");
                curClickView = changeShopPassword;
                getShopAuthority();
                break;
            case R.id.tv_changeShopInfo:
                setPageMV("10802", "change_info");
                curClickView = changeShopInfo;
                getShopAuthority();
                break;
            case R.id.iv_phone:
                setPageMV("10239", "detail_telephone");
                doPhoneCall();
                break;
            // Cabinet pricing opens with type 3 and desk pricing with type 1, each for the loaded
            // shop's id.
            case R.id.tv_boxPrice:
                setPageMV("10226", "pricing_strategy", "1");
                if (baseInfo != null) {
                    CustomPriceActivity.lanuchAct(this, 3, baseInfo.getShopId());
                }
                break;
            case R.id.tv_deskPrice:
                setPageMV("10226", "pricing_strategy", "0");
                if (baseInfo != null) {
                    CustomPriceActivity.lanuchAct(this, 1, baseInfo.getShopId());
                }
                break;
            case R.id.tv_managerParts:
                setPageMV("10273", "detail_set");
                curClickView = managerParts;
                getShopAuthority();
                break;
            case R.id.ll_taskFollow:
                //关注任务
                setPageMV("10267", "follow_task", "2");
                // Opens task detail with the shop id from the intent, so it works even before
                // baseInfo loads.
                GsTaskDetailActivityV1.lanuchAct(this, shopID, "1");
                break;
            case R.id.tv_goTaskFollow:
                //关注任务
                if (baseInfo != null) {
                    GsFollowedTaskListActivity.launchAct(this, String.valueOf(baseInfo.getShopId()));
                }
                break;
            case R.id.tv_shopAddress:
                // A map opens only when both latitude and longitude are above 0; zero or negative
                // coordinates are treated as missing and give a non-closing dialog.
                if (baseInfo != null && baseInfo.getLatitude() > 0 && baseInfo.getLongitude() > 0) {
                    GSShopMapActivity.lanuchAct(this, baseInfo);
                } else {//没有位置信息
                    showContentMsg("门店经纬度未取到", false);
                }
                break;
        }
    }

    /**
     * 从后台获取当前用户权限
     */
    private void getShopAuthority() {
        // Permission request for the pending action: the job number is sent only when logged in,
        // and codeType is always "1".
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("shopId", shopID);
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(),
                paramsMap,
                "/mnt/v2/myshop/authority",
                new GenericsCallback<GSShopAuthority>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shown only when not already visible, so back-to-back requests don't
                        // stack the dialog.
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onResponse(GSShopAuthority response, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Three outcomes: success with authority runs the pending action; success
                        // without it toasts the server message or a default no-permission text;
                        // failure toasts only when a message exists.
                        if (getResultSuccess()) {
                            if (response != null && response.isAuthority()) {
                                Log.i("fxg", "curClickView:" + curClickView);
                                if (curClickView == deviceOnLine) {
                                    deviceOnLine();
                                } else if (curClickView == changeShopInfo) {
                                    changeShopInfo();
                                } else if (curClickView == changeShopPassword) {
                                    changeShopPassword();
                                } else if (curClickView == wifilist) {
                                    //跳转门店wifi列表
                                    GSEditShopWifiListActivity.lauchActivity(GSShopDetailActivity.this, baseInfo);
                                } else if (curClickView == managerParts) {
                                    showManagerPartDialog();
                                }
                            } else {
                                if (getResponseMsg() != null) {
                                    NoAuthority(getResponseMsg());
                                } else {
                                    NoAuthority("您没有操作权限");
                                }
                            }
                        } else {
                            if (getResponseMsg() != null) {
                                NoAuthority(getResponseMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A network or parse error shows the generic server-error text instead of
                        // any server message.
                        ResponseMsg = getResources().getString(R.string.txt_serverError);
                        NoAuthority(ResponseMsg);
                    }
                });
    }

    /**
     * Every permission refusal and error ends here as a plain toast; the screen stays open.
     */
    public void NoAuthority(String ResponseMsg) {
        ToastUtils.showMsg(this, ResponseMsg);
    }


    /*
    设备上线
     */
    public void deviceOnLine() {
        // Needs a usable camera; the scan screen gets baseInfo only when both coordinates are
        // above 0, otherwise it starts without shop info, and with no camera a tip dialog points
        // to settings.
        if (CommonUtil.isCameraCanUse()) {
            Intent scanIntent = new Intent(this, CaptureActivity.class);
            if (baseInfo != null && baseInfo.getLatitude() > 0 && baseInfo.getLongitude() > 0) {
                scanIntent.putExtra(INTENT_PARAMS_ShopInfo, baseInfo);
            }
            startActivity(scanIntent);
        } else {
            showTipsDialog("扫码功能需拍照权限，如若需要，请单击【确定】按钮前往设置中心进行权限授权。");
        }
    }

    /*
    编辑门店
    */
    public void changeShopInfo() {
        // A shop id of 0 or less, or no loaded info, shows a non-closing dialog instead of opening
        // the editor.
        if (baseInfo != null && baseInfo.getShopId() > 0) {
            GSAddShopActivity.lanuchActivity(this, "" + baseInfo.getShopId());
        } else {
            showContentMsg("门店信息为空", false);
        }
    }

    /*
    重置密码
     */
    public void changeShopPassword() {
        // Only asks for confirmation; the reset request runs from the dialog's confirm branch.
        showResetPwd("是否确认重置密码?");
    }


    /*
    门店详情信息
     */
    private void getShopDetail() {
        // Called at startup, on pull-to-refresh and when a child returns result 123; the swipe
        // spinner shows for each call and is stopped by finishHeaderRefresh on every path.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", shopID);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(),
                paramsMap,
                "/mnt/v2/myshop/shopinfounderbdm",
                new GenericsCallback<GSShopBaseInfo>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        //刷新店铺信息
                        swipe_container.setRefreshing(true);
                    }

                    @Override
                    public void onResponse(GSShopBaseInfo response, int id) {
                        if (getResultSuccess()) {
                            // Replacing baseInfo before setData lets the header and the visible
                            // page both use the new data.
                            baseInfo = response;
                            setData();
                            view_pager.requestFocusFromTouch();
                        } else {
                            // This result type shows a dialog saying the shop does not belong to
                            // the user; other failures show the server message; both close the
                            // screen on confirm, and an empty message shows nothing.
                            if ("MNT400008".equals(getResultType())) {
                                showContentMsg("该门店不属于您，无法查看", true);
                            } else if (!CheckUtil.isEmpty(getResponseMsg())) {
                                showContentMsg(getResponseMsg(), true);
                            }
                        }
                        finishHeaderRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error the screen is closed only if a message exists and the user
                        // confirms.
                        finishHeaderRefresh();
                        if (!CheckUtil.isEmpty(getResponseMsg())) {
                            showContentMsg(getResponseMsg(), true);
                        }
                    }
                });
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        // Params start from the shared group-code and code-type map; bdCode is the job number,
        // which is not checked for login here, unlike the other requests.
        Map<String, Object> paramsMap = CommonUtil.addSelectGroupCodeAndCodeType();
        paramsMap.put("bdCode", GSTokenEntity.getInstance().getJobNumber());
        paramsMap.put("shopId", shopID);

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(),
                paramsMap,
                "/mnt/v2/myshop/loginpwd/reset",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog is shown only while the activity is not finishing.
                        if (!isFinishing())
                            dialog.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Every result message uses showContentMsg with false, so the page stays
                        // open after a reset attempt.
                        dismissProgress();
                        if (getResultSuccess()) {
                            showContentMsg("重置密码成功,账号与密码已发送至您的手机", false);
                        } else {
                            if (!CheckUtil.isEmpty(getResponseMsg())) {
                                showContentMsg(getResponseMsg(), false);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgress();
                        if (!CheckUtil.isEmpty(getResponseMsg())) {
                            showContentMsg(getResponseMsg(), false);
                        }
                    }
                });

    }

    /**
     * 拨打电话
     */
    private void doPhoneCall() {
        // Needs a non-empty contact phone; a confirm dialog shows the number, and only confirming
        // places the call through CommonUtil with REQUEST_CODE_PERMISSION.
        if (baseInfo != null && !CheckUtil.isEmpty(baseInfo.getKpphone())) {
            String contentMsg = "确定拨打\n" + baseInfo.getKpphone();
            CommonDialog dialog = new CommonDialog(context, R.style.dialog, false, contentMsg, "确定", true, false, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {//拨打电话
                        CommonUtil.doPhoneCallAction(GSShopDetailActivity.this, baseInfo.getKpphone(), REQUEST_CODE_PERMISSION);
                    }
                }
            });
            if (!isFinishing())
                dialog.show();
        } else {
            showContentMsg("KP电话为空", false);
        }
    }

    /**
     * Safe to call when the dialog was never shown: it dismisses only a visible dialog.
     */
    private void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示信息
     *
     * @param msg      显示内容
     * @param isFinish 是否完成当前页面
     */
    private void showContentMsg(String msg, boolean isFinish) {
        // The page closes only when isFinish is true and the user confirms; every other case just
        // closes the dialog.
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (isFinish) {
                    if (confirm) {
                        finish();
                    }
                }
            }
        });
        if (!isFinishing())
            dialog.show();
    }

    /**
     * 显示是否重置密码
     *
     * @param msg 显示内容
     */
    private void showResetPwd(String msg) {
        // Yes starts the reset request; No only dismisses.
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, msg, true, false, true, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    resetPwd();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton("否").setPositiveButton("是");
        if (!isFinishing())
            dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning result code 123 marks the shop as changed and reloads details,
        // whatever the request code.
        if (resultCode == 123) {
            doesChangeAction = true;
            getShopDetail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishAction so a changed entity reaches the caller; returning
        // true stops the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the shop details; the list reload follows from setData.
        getShopDetail();
    }

    private void finishAction() {
        // A result is set only for entity launches after a change; name, image, address, desk
        // count, pile count and the battery count field are copied from baseInfo, otherwise the
        // screen finishes without one.
        if (detailItemEntity != null && doesChangeAction) {
            Intent intent = new Intent();
            detailItemEntity.setShopName(baseInfo.getShopName());
            detailItemEntity.setShopImage(baseInfo.getShopImage());
            detailItemEntity.setAddress(baseInfo.getAddress());
            detailItemEntity.setDesktopCount(baseInfo.getDeskNum());
            detailItemEntity.setStakeCount(baseInfo.getPileNum());
            detailItemEntity.setStakeDeviceCount(baseInfo.getBatterNum());
            intent.putExtra(INTENT_PARAMS_shopDetail, detailItemEntity);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * 配件弹窗操作提示
     */
    private void showManagerPartDialog() {
        // Each of the four item taps sends its operation type for this shop; only the close item
        // dismisses the dialog, so it stays open behind the next screen.
        final ManagerPartsDialog managerPartsDialog = new ManagerPartsDialog(this);
        managerPartsDialog.setOnItemClickListener(new ManagerPartsDialog.onItemClickListener() {
            @Override
            public void onCloseClick() {
                managerPartsDialog.dismiss();
            }

            @Override
            public void bindPartsClick() {
                queryOperationAuthory(bindParam, shopID);
            }

            @Override
            public void unbindPartsClick() {
                queryOperationAuthory(unbindParam, shopID);
            }

            @Override
            public void missPartsClick() {
                queryOperationAuthory(missParam, shopID);
            }

            @Override
            public void backPartsClick() {
                queryOperationAuthory(getBackParam, shopID);
            }
        });
        if (!isFinishing()) {
            managerPartsDialog.show();
        }

    }

    /**
     * 当前代理商是否有改配件门店的
     */
    public void queryOperationAuthory(final String operationType, String shopId) {
        // Asks whether the current user may run this parts operation on the shop; if allowed
        // GsPartsActivity opens with the type, shop id and baseInfo, otherwise the server message
        // is toasted.
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("operateType", operationType);
        paramsMap.put("shopId", shopId);
        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/parts/operation/authority", new GenericsCallback<GsOperationAuthoryEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors show the generic server-error toast and clear the progress dialog.
                ToastUtils.showMsg(GSShopDetailActivity.this, getResources().getString(R.string.txt_serverError));
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(GsOperationAuthoryEntity response, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A failed result with a null response body shows nothing beyond closing the
                // dialog.
                if (getResultSuccess() && response != null) {
                    if (response.isOperation()) {
                        GsPartsActivity.lanuchAct(GSShopDetailActivity.this, operationType, shopID, baseInfo);
                    } else {
                        ToastUtils.showMsg(GSShopDetailActivity.this, response.getMessage());
                    }
                } else if (response != null) {//根据返回信息进行相关操作
                    ToastUtils.showMsg(GSShopDetailActivity.this, response.getMessage());
                }
            }
        });
    }

    private void finishHeaderRefresh() {
        // The spinner is turned off after a 1000 ms delay, so it stays visible at least a second
        // after each detail response.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }
}
