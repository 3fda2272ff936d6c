/*
 * Shows a paged, sortable list of shops with tasks, filtered by a search map that arrives in the
 * launch intent and is replaced when the filter screen returns a result. The presenter built in
 * onCreate hands itself back through setPresenter and setILifeCycle. Each request it receives
 * carries the current filter, sort key, sort direction, the static coordinates in Constant and a
 * page number, and it answers through the view callbacks below. Page 1 results replace the adapter
 * contents and later pages are appended; pull-to-refresh, scroll-to-end, sort changes and new
 * filters drive those loads. Location comes from a permission-guarded one-shot lookup that stores
 * coordinates in Constant and reloads page 1 with the current sort.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.Constant;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.GsLocationManager;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SystemUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTaskShopMiddleSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSShopDetailActivity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.adapter.GSTaskShopListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSSerializableMap;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskShopEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsShopTotalEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskShopParser;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GSTaskShopContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.presenter.GSTaskShopActivityPresenter;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/** 任务店铺列表页 */
@RuntimePermissions
public class GSTaskShopListActivity extends BaseActivity implements ListTaskShopMiddleSelectLay.OnSelectTypeListener, GSTaskShopContract.ITaskShopActivity{
    /**
     * Extras key for the serialized filter map: written by lanuchActivity and read both in
     * onCreate and from the filter screen's result in onActivityResult.
     */
    private static final String Params = "taskParams";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskshop_list);
        setPagePV("1031", "task_list");
        initView();

        // mIActivityPresenter and mIActivityLifeCycle are assigned only in setPresenter and
        // setILifeCycle, so the next two lines depend on this constructor calling back into them.
        new GSTaskShopActivityPresenter(this, this);

        mIActivityLifeCycle.onCreate();
        mIActivityPresenter.start();

        Bundle bundle = getIntent().getExtras();
        // The filter map is required to build any request; without it the page is closed.
        if (bundle != null && bundle.get(Params)!= null) {
            serializableMap = (GSSerializableMap) bundle.get(Params);
            searchMap = serializableMap.getMap();
        } else {
            finish();
        }


        // Passes isBtnClick as true, so if system location is off a dialog offers the settings
        // page; a successful fix later reloads page 1 with real coordinates.
        GSTaskShopListActivityPermissionsDispatcher.startTaskLocationWithPermissionCheck(this, true);
        // 根据条件获取数据
        mIActivityPresenter.getTaskShopTotalDataRequest(searchMap);
        // This first page is requested with the coordinates zeroed in initView unless a fix is
        // already stored, using the defaults sort key 0 (unfinished count) and status 1
        // (ascending).
        mIActivityPresenter.getTaskShopListRequest(searchMap, taskbyType, taskbyStatus,
                Constant.latitude, Constant.longtitude, pageIndex);


        upDataSelectTypeStatus();
    }

    // 根据是否有筛选条件更新筛选图标和文字颜色
    private void upDataSelectTypeStatus() {
        // A null or empty map shows the default icon and grey text; any filter entry switches both
        // to the highlighted look.
        boolean isAllSelect = searchMap == null || searchMap.isEmpty();
        iv_screen.setImageResource(isAllSelect?R.mipmap.icon_task_screen_default:R.mipmap.icon_task_screen_click);
        tv_select.setTextColor(isAllSelect? getResources().getColor(R.color.color_333333)
                : getResources().getColor(R.color.color_29c1c2));
    }

    private RecyclerView recyclerView;
    private LinearLayout ll_screen;     // 筛选

    private ImageView iv_screen;        // 筛选图标
    private CustomSwipeToRefresh customSwipeToRefresh;
    private LinearLayout ll_no_data;        // （暂无数据）

    // 初始化
    private void initView() {
        // The coordinates are static and shared, so zeroing them keeps a position left by another
        // screen from being sent before this page's own fix arrives.
        Constant.latitude = 0;
        Constant.longtitude = 0;
        customSwipeToRefresh = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        tv_taskShopNum = (TextView) findViewById(R.id.tv_taskShopNum);
        tv_unfinishedNum = (TextView) findViewById(R.id.tv_unfinishedNum);
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        iv_screen = (ImageView) findViewById(R.id.iv_screen);
        tv_select = (TextView) findViewById(R.id.tv_select);
        listTaskShopMiddleSelectLay = (ListTaskShopMiddleSelectLay) findViewById(R.id.listMidSelectLay);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        // 默认值  未完成任务升序
        selectMidType = new GSSelectMidType();
        // In selectMidType, 1 means ascending, 2 descending and 0 an inactive column; this matches
        // the field defaults taskbyType 0 and taskbyStatus 1.
        selectMidType.setUnFinishedNumUpDown(1);
        selectMidType.setDeviceNumUpDown(0);
        selectMidType.setShopCreatedTimeUpDown(0);
        selectMidType.setLastTaskTimeUpDown(0);
        selectMidType.setDistanceUpDown(0);
        // 初始化ui
        initMidSelectType(listTaskShopMiddleSelectLay);
        listTaskShopMiddleSelectLay.setOnSelectTypeListener(this);

        recyclerView.setHasFixedSize(true);
        // mLayoutManager
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        // mAdapter
        gsTaskShopListAdapter = new GSTaskShopListAdapter(this);
        recyclerView.setAdapter(gsTaskShopListAdapter);
        // No footer is shown until a page result reports whether another page exists.
        gsTaskShopListAdapter.setHasMoreDataAndFooter(false, false);

        gsTaskShopListAdapter.setOnShopItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {

                setPageMV("10269", "shop_detail");
                GSTaskShopEntity gsTaskShopEntity = (GSTaskShopEntity) data;
                if(gsTaskShopEntity != null) {
                    GSShopDetailActivity.lanuchActivity(GSTaskShopListActivity.this, String.valueOf(gsTaskShopEntity.getShopId()), "3");
                }
            }
        });


        // 上拉加载
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // hasMore comes from the last page result and isLoadingMore is cleared in
                // refreshFinish, so only one extra page is in flight; for example, page 1 with a
                // next page makes pageIndex 2, and that result is appended.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    pageIndex++;
                    mIActivityPresenter.getTaskShopListRequest(searchMap, taskbyType, taskbyStatus,
                            Constant.latitude, Constant.longtitude, pageIndex);
                }
            }
        });
        // 下拉刷新
        customSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes updateShopTotalData replace the list rather than
                // append, and the current sort and filter are kept.
                pageIndex = 1;
                mIActivityPresenter.getTaskShopTotalDataRequest(searchMap);
                mIActivityPresenter.getTaskShopListRequest(searchMap, taskbyType, taskbyStatus,
                        Constant.latitude, Constant.longtitude, pageIndex);
            }
        });

        // 跳转到任务列表详情页
        gsTaskShopListAdapter.setOnTaskItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                setPageMV("10267", "follow_task", "1");
                GSTaskShopEntity gsTaskShopEntity = (GSTaskShopEntity) data;
                GsTaskDetailActivityV1.lanuchAct(GSTaskShopListActivity.this, gsTaskShopEntity.getShopId() + "", "0");
            }
        });

        // 跳转到列表筛选界面
        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current filter into the serializable wrapper before handing it over,
                // together with cacheData, which stays null until a filter result has been
                // received.
                serializableMap.setMap(searchMap);
                GsTaskTypeSelectActivity.lanuchAct(GSTaskShopListActivity.this, serializableMap, cacheData);
            }
        });


    }

    // 设置不同排序筛选状态
    private void initMidSelectType(ListTaskShopMiddleSelectLay listTaskShopMiddleSelectLay) {
        // Draws the arrows from selectMidType, so it must already hold the default sort state.
        listTaskShopMiddleSelectLay.initSelectType(selectMidType);
        listTaskShopMiddleSelectLay.setOnSelectTypeListener(new ListTaskShopMiddleSelectLay.OnSelectTypeListener() {
            @Override
            public void onSelectUnFinishedNum(boolean isUpRank) {
                // Maps the widget's direction to the upDown encoding of getTaskByData: ascending
                // 1, descending 2.
                int upDown = isUpRank ? 1 : 2;
                getTaskByData(unFinishNumType, upDown);
            }

            @Override
            public void onSelectDevice(boolean isUpRank) {
                int upDown = isUpRank ? 1 : 2;
                getTaskByData(deviceNumType, upDown);
            }

            @Override
            public void onSelectShopCreatedTime(boolean isUpRank) {
                int upDown = isUpRank ? 1 : 2;
                getTaskByData(shopCreatedTimeType, upDown);
            }

            @Override
            public void onSelectLastTaskTime(boolean isUpRank) {
                int upDown = isUpRank ? 1 : 2;
                getTaskByData(lastTaskTimeType, upDown);
            }

            @Override
            public void onSelectDistance(boolean isUpRank) {
                int upDown = isUpRank ? 1 : 2;

                getTaskByData(distanceType, upDown);
            }
        });
    }

    private TextView tv_select;
    private ListTaskShopMiddleSelectLay listTaskShopMiddleSelectLay;

    private TextView tv_taskShopNum;    // （包含下面）店铺总数
    private TextView tv_unfinishedNum;  // tv_taskShopNum下面的未完成任务数
    private GSTaskShopListAdapter gsTaskShopListAdapter;
    private ArrayList<GSTaskShopEntity> gsTaskShopEntityArrayList;
    private boolean isHeaderRefresh = false;
    private boolean isLoadingMore = false;

    private static final int unFinishNumType = 0;
    private static final int deviceNumType = 1;
    private static final int shopCreatedTimeType = 2;
    private static final int lastTaskTimeType = 3;
    private static final int distanceType = 4;


    private static final String TaskTypeParams = "taskType";
    private int TaskType;
    private static final String[] PERMISSION_STARTTASKLOCATION =
            new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };

    /** 根据条件过滤任务
     *
     * @param taskType 任务类型
     * @param upDown 1： 升序 2：降序
     */
    private void getTaskByData(int taskType, int upDown) {
        // Sort key constants 0 to 4 go straight into the request as taskbyType.
        this.taskbyType = taskType;
        // Converts upDown to the request's status: 1 (ascending) stays 1 and 2 (descending)
        // becomes 0; for example, descending device count gives taskbyType 1 and taskbyStatus 0.
        this.taskbyStatus = upDown == 1 ? 1 : 0;
        Log.i("fxg", "taskbyType:" + taskbyType);
        Log.i("fxg", "taskbyStatus:" + taskbyStatus);
        isHeaderRefresh = true;
        // Page 1 so the response replaces the current list instead of being appended to it.
        pageIndex = 1;
        mIActivityPresenter.getTaskShopListRequest(searchMap, taskbyType, taskbyStatus,
                Constant.latitude, Constant.longtitude, pageIndex);
    }
    public static final String unCompleteTask = "unCompleteTask";
    // 用新数据替换任务列表
    private void updateData(ArrayList<GSTaskShopEntity> list) {
        // Empties the adapter's own list in place, then refills it, so the adapter keeps the same
        // list object.
        gsTaskShopListAdapter.getList().clear();
        gsTaskShopListAdapter.appendToList(list);
        gsTaskShopListAdapter.notifyDataSetChanged();
    }

    private void appendListData(ArrayList<GSTaskShopEntity> list) {
        gsTaskShopListAdapter.appendToList(list);
        gsTaskShopListAdapter.notifyDataSetChanged();
    }


    private int taskbyType = 0;
    private int taskbyStatus = 1;
    private int pageIndex = 1;
    /**
     * Requests first, then marks this column with the chosen direction and zeroes the other four,
     * so that after initSelectType redraws the bar only one column shows an arrow.
     */
    @Override
    public void onSelectUnFinishedNum(boolean isUpRank) {
        int upDown = isUpRank ? 1 : 2;
        getTaskByData(unFinishNumType, upDown);
        selectMidType.setUnFinishedNumUpDown(upDown);
        selectMidType.setDeviceNumUpDown(0);
        selectMidType.setShopCreatedTimeUpDown(0);
        selectMidType.setLastTaskTimeUpDown(0);
        selectMidType.setDistanceUpDown(0);
        listTaskShopMiddleSelectLay.initSelectType(selectMidType);
        gsTaskShopListAdapter.notifyDataSetChanged();

    }
    /**
     * Same pattern with device count (sort key 1) as the only active column.
     */
    @Override
    public void onSelectDevice(boolean isUpRank) {
        int upDown = isUpRank ? 1 : 2;
        getTaskByData(deviceNumType, upDown);
        selectMidType.setUnFinishedNumUpDown(0);
        selectMidType.setDeviceNumUpDown(upDown);
        selectMidType.setShopCreatedTimeUpDown(0);
        selectMidType.setLastTaskTimeUpDown(0);
        selectMidType.setDistanceUpDown(0);
        listTaskShopMiddleSelectLay.initSelectType(selectMidType);
        gsTaskShopListAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern with shop creation time (sort key 2).
     */
    @Override
    public void onSelectShopCreatedTime(boolean isUpRank) {
        int upDown = isUpRank ? 1 : 2;
        getTaskByData(shopCreatedTimeType, upDown);
        selectMidType.setUnFinishedNumUpDown(0);
        selectMidType.setDeviceNumUpDown(0);
        selectMidType.setShopCreatedTimeUpDown(upDown);
        selectMidType.setLastTaskTimeUpDown(0);
        selectMidType.setDistanceUpDown(0);
        listTaskShopMiddleSelectLay.initSelectType(selectMidType);
        gsTaskShopListAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern with last task time (sort key 3).
     */
    @Override
    public void onSelectLastTaskTime(boolean isUpRank) {
        int upDown = isUpRank ? 1 : 2;
        getTaskByData(lastTaskTimeType, upDown);
        selectMidType.setUnFinishedNumUpDown(0);
        selectMidType.setDeviceNumUpDown(0);
        selectMidType.setShopCreatedTimeUpDown(0);
        selectMidType.setLastTaskTimeUpDown(upDown);
        selectMidType.setDistanceUpDown(0);
        listTaskShopMiddleSelectLay.initSelectType(selectMidType);
        gsTaskShopListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectDistance(boolean isUpRank) {
        int upDown = isUpRank ? 1 : 2;
        // Unlike the other sorts, no list request is made here: the fields are set and the reload
        // comes from locationSuccess, which calls getTaskByData with distanceType. If location is
        // off, only the settings dialog appears and nothing reloads until a fix arrives.
        this.taskbyType = distanceType;
        this.taskbyStatus = upDown == 1 ? 1 : 0;
        selectMidType.setUnFinishedNumUpDown(0);
        selectMidType.setDeviceNumUpDown(0);
        selectMidType.setShopCreatedTimeUpDown(0);
        selectMidType.setLastTaskTimeUpDown(0);
        selectMidType.setDistanceUpDown(upDown);
        listTaskShopMiddleSelectLay.initSelectType(selectMidType);
        gsTaskShopListAdapter.notifyDataSetChanged();

        GSTaskShopListActivityPermissionsDispatcher.startTaskLocationWithPermissionCheck(this, true);
    }

    private GSSelectMidType selectMidType;
    private GSSerializableMap serializableMap;
    private Map<String, List<String>> searchMap;
    private IActivityLiftCycle mIActivityLifeCycle;
    private GSTaskShopContract.ITaskShopActivityPresenter mIActivityPresenter;
    private String cacheData;

    @Override
    public void setPresenter(GSTaskShopContract.ITaskShopActivityPresenter presenter) {
        this.mIActivityPresenter = presenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle iActivityLifeCycle) {
        mIActivityLifeCycle = iActivityLifeCycle;
    }

    @Override
    public void getDataSuccess() {

    }

    @Override
    public void getDataFail() {

    }

    @Override
    public void commitDataLoading() {

    }

    @Override
    public void commitDataFinish() {

    }

    @Override
    public void refreshRequestData() {
        // Shows the pull-to-refresh spinner while the presenter loads.
        customSwipeToRefresh.setRefreshing(true);

    }

    @Override
    public void refreshFinish() {
        // Clearing the flag lets the next scroll to the end request another page; the spinner is
        // hidden after a 1000 ms delay.
        isLoadingMore = false;
        customSwipeToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                customSwipeToRefresh.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void setShopTotalData(GsShopTotalEntity gsShopTotalEntity) {
        // A null totals entity leaves the previously shown counts unchanged.
        if(gsShopTotalEntity != null) {
            tv_taskShopNum.setText(gsShopTotalEntity.getgetTaskShopTotalShow());
            tv_unfinishedNum.setText(gsShopTotalEntity.getUnCompleteTaskShow());
        }

    }

    @Override
    public void setTaskShopList(ArrayList<GSTaskShopEntity> resultList) {
        // Always replaces the list whatever pageIndex is, unlike updateShopTotalData.
        updateData(resultList);
    }

    @Override
    public void setNoDataUI() {

        ll_no_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    public void updateShopTotalData(GsTaskShopParser gsTaskShopParser) {
        // Any page result restores the list that setNoDataUI hid.
        ll_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (gsTaskShopParser != null) {
            // hasMore controls both the adapter footer and the load-more guard in the scroll
            // listener.
            hasMore = gsTaskShopParser.isHasNext();
            Log.i("fxg", "hasMore:" + hasMore);
            gsTaskShopListAdapter.setHasMoreDataAndFooter(hasMore, true);
            ArrayList<GSTaskShopEntity> taskShopList = gsTaskShopParser.getModel();

            // pageIndex tells apart a fresh load from paging: 1 replaces the contents, while for
            // example 3 appends to pages 1 and 2.
            if (pageIndex == 1) {
                updateData(taskShopList);
            } else {
                appendListData(taskShopList);
            }
        }
    }
    private boolean hasMore;        // 是否还有下一页
    // 界面跳转
    public static void lanuchActivity(Activity activity, GSSerializableMap serializableMap) {
        // The map is stored under Params because onCreate closes the page when it is missing.
        Intent intent = new Intent(activity, GSTaskShopListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Params, serializableMap);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 123 that carry data are handled; the GPS settings screen
        // started with code 0 is ignored here.
        if(requestCode == 123 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.get(Params) != null) {
                serializableMap = (GSSerializableMap) extras.get(Params);
                searchMap = serializableMap.getMap();
                cacheData = extras.getString("cacheData");

                // A new filter resets the sort to unfinished count ascending, redraws the sort
                // bar, reloads the totals and page 1, and recolors the filter button.
                if(searchMap!= null) {
                    isHeaderRefresh = true;
                    pageIndex = 1;
                    taskbyType = 0;
                    taskbyStatus = 1;
                    selectMidType.setUnFinishedNumUpDown(1);
                    selectMidType.setDeviceNumUpDown(0);
                    selectMidType.setShopCreatedTimeUpDown(0);
                    selectMidType.setLastTaskTimeUpDown(0);
                    selectMidType.setDistanceUpDown(0);
                    listTaskShopMiddleSelectLay.initSelectType(selectMidType);

                    mIActivityPresenter.getTaskShopTotalDataRequest(searchMap);
                    // 根据类型  升降序
                    mIActivityPresenter.getTaskShopListRequest(searchMap, taskbyType, taskbyStatus,
                            Constant.latitude, Constant.longtitude, pageIndex);

                    upDataSelectTypeStatus();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared selection map on leaving; onDestroy clears it again and zeroes the
        // shared coordinates so later screens do not reuse them.
        Constant.selectMap = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.selectMap = null;
        Constant.latitude = 0;
        Constant.longtitude = 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts location only when all three permissions are already granted, so coming back
        // from GPS or app settings reloads by position without prompting again.
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_STARTTASKLOCATION)) {
            GSTaskShopListActivityPermissionsDispatcher.startTaskLocationWithPermissionCheck(this, true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which routes it to startTaskLocation or
        // to the denied and never-ask callbacks.
        GSTaskShopListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // 开启定位
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void startTaskLocation(boolean isBtnClick) {
        // With location enabled a lookup starts; otherwise the dialog appears only when isBtnClick
        // is true, which every call in this class passes.
        if (SystemUtils.isLocationEnabled(context)) {
            requestLocation();
        } else if (isBtnClick) {
            CommonDialog commonDialog = new CommonDialog(context, R.style.dialog, true, "请在手机系统设置中打开GPS定位", "确定", true, true, new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        //跳转gps设置界面
                        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity) context).startActivityForResult(gpsIntent, 0);

                    } else {
                        // Only the cancel path dismisses explicitly; confirming opens the system
                        // location settings screen.
                        dialog.dismiss();
                    }
                }
            }).setNegativeButton("取消").setTitle("打开定位开关");

            // Showing a dialog on an activity that is finishing can fail, so it is skipped then.
            if (!((Activity) context).isFinishing()) {
                commonDialog.show();
            }
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionDenied() {
        // Denial, never-ask-again and rationale all lead to the same settings dialog.
        showPermissionMsg();
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void neverAskAgain() {
        showPermissionMsg();
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForPermisson(PermissionRequest request) {
        showPermissionMsg();
    }

    private void showPermissionMsg() {
        String msg = "当前页面需定位权限，请前往开启，点击确定前往";
        CommonDialog commonDialog = new CommonDialog(this, R.style.dialog, false, msg, "确定", true, true, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Opens this app's details page in system settings, where the user can grant
                    // the permissions.
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    i.setData(uri);
                    startActivity(i);
                }
            }
        });

        if (!GSTaskShopListActivity.this.isFinishing()) {
            commonDialog.show();
        }
    }

    private void requestLocation() {

        // 获取定位信息
        GsLocationManager locationManager = new GsLocationManager(this);
        locationManager.setGsLocationListener(new GsLocationManager.GSLocationListener() {
            @Override
            public void locationSuccess(TencentLocation tencentLocation, TencentLocationManager tencentLocationManager, TencentLocationListener locationListener) {
                if (tencentLocation != null) {
                    Constant.latitude = tencentLocation.getLatitude();
                    Constant.longtitude = tencentLocation.getLongitude();
                    // Reloads page 1 with the current sort; taskbyStatus is passed as upDown, and
                    // 1 maps back to 1 while 0 maps to 0, so the direction is kept.
                    getTaskByData(taskbyType, taskbyStatus);

                    // 结束这次定位请求
                    if (tencentLocationManager != null) {
                        tencentLocationManager.removeUpdates(locationListener);
                    }
                }
            }

            @Override
            public void locationFail(String s, TencentLocationManager tencentLocationManager, TencentLocationListener locationListener) {
                // 结束这次定位请求
                if (tencentLocationManager != null) {
                    // On failure the coordinates stay as they were and no reload happens.
                    tencentLocationManager.removeUpdates(locationListener);
                }
            }
        });

    }

}
