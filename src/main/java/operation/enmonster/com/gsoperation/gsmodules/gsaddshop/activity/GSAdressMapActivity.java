/*
 * Lets the user pick a place on a map and returns it to the calling activity as an
 * H5LocationEntity. On each resume it requests coarse location through the generated dispatcher.
 * The first successful fix centers the map, draws a marker and an accuracy circle, stops updates,
 * runs a reverse-geocode POI search with a "我的位置" entry added at the top, and only then starts
 * listening for camera moves. After that, a finished camera move (unless a list tap caused it) or
 * a coordinate from the city search starts a fresh paged POI search that fills the RecyclerView,
 * and scrolling to the end fetches the next page. The callbacks share their state through index,
 * searchLatLng, hasMore, isLoadingMore, isItemClick and selectPoi.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.tencent.lbssearch.object.Location;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.StringCallback;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.action.bean.H5LocationEntity;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.action.bean.Latlng;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.adapter.LocationPOIListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.GSTencentMapPoiAddress;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.Poi;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean.ReverseAddressResult;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.fragment.GSSearchCityLocationFragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class GSAdressMapActivity extends BaseActivity implements TencentLocationListener, TencentMap.OnMapCameraChangeListener {

    private LocationManager locationManager;

    private MapView map;
    private TencentLocationManager mLocationManager;
    private TencentMap tencentMap;
    private Marker mLocationMarker;
    private Circle mAccuracyCircle;
    private TencentLocation tencentLocation;
    private LatLng currentLatLng;//地图中心点坐标
    private Button btn_myLocation;
    private LinearLayout ll_search;
    private RecyclerView recyclerView;
    private LocationPOIListAdapter locationPOIListAdapter;
    /**
     * One-based page index sent to the service. startSearch resets it to 1, and parserData
     * advances it after each page that returned POIs.
     */
    private int index = 1;
    private int pageSize = 20;
    private Gson gson;
    /**
     * Target of the previous camera move. onCameraChangeFinish compares the new target with
     * lastLat and lastLng to decide whether to search again.
     */
    private double lastLat = 0.0;
    private double lastLng = 0.0;
    private String city;
    public List<Poi> pois;//地址集合
    private ActionBar action_bar;
    private Poi selectPoi;//当前选择Poi
    private GSSearchCityLocationFragment lastFragment;
    private String strLocation = "当前功能需要定位权限，目前该权限已关闭，功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。";
    public static final String INTENT_PARAMETER_Result = "address";
    /**
     * Used both as the request code that starts this activity and as the result code passed to
     * setResult.
     */
    public static final int GetAddress_REQUEST_CODE = 0X43;
    /**
     * True when the last page returned at least one POI; onLoadMore only fetches while it is set.
     */
    private boolean hasMore;//是否有更多数据
    /**
     * Blocks a second page request while one is in flight. Both onResponse and onError clear it,
     * so a failed request does not lock paging.
     */
    private boolean isLoadingMore;//是否读取更多
    /**
     * Device position from the last successful fix. Unlike currentLatLng, it does not follow the
     * camera.
     */
    private LatLng locationLatLng;//当前位置
    private ReverseAddressResult reverseAddressResult;
    /**
     * Set by a list tap so that the camera move the tap causes does not start a new search and
     * replace the list the user is choosing from.
     */
    private boolean isItemClick;//是否item点击
    /**
     * Center of the most recent startSearch, reused for every next-page request.
     */
    private LatLng searchLatLng;//当前搜索中心点

    /**
     * The caller receives the picked place in onActivityResult under the "address" extra.
     */
    public static void lanuchActivity(Activity fromAct) {
        Intent intent = new Intent(fromAct, GSAdressMapActivity.class);
        fromAct.startActivityForResult(intent, GetAddress_REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(1);
        initView();
    }

    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        map = (MapView) findViewById(R.id.map);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        btn_myLocation = (Button) findViewById(R.id.btn_myLocation);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        locationPOIListAdapter = new LocationPOIListAdapter(context, recyclerView);
        recyclerView.setAdapter(locationPOIListAdapter);
        locationPOIListAdapter.setHasMoreDataAndFooter(true, true);
        tencentMap = map.getMap();
        tencentMap.setZoom(18);
        gson = new Gson();
        // The inherited dialog field is shown by startLocation and by first-page requests, and
        // closed through dismissDialog.
        dialog = CommonFunction.ShowProgressDialog(context);
        // Only the GPS provider is checked here. The runtime permission request happens later, in
        // onResume.
        permission();
        initListener();
    }

    private void initListener() {
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action bar returns the current selection. Until a search has selected a POI,
                // it only shows a toast.
                setResultIntent();
            }
        });

        //recyclerView ItemClick
        locationPOIListAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The tapped row becomes the result candidate and the map pans to it. isItemClick
                // keeps that pan from starting a search.
                selectPoi = (Poi) locationPOIListAdapter.getList().get(position);
                if (selectPoi != null) {
                    isItemClick = true;
                    LatLng moveLatLng = new LatLng(selectPoi.location.lat, selectPoi.location.lng);
                    tencentMap.animateTo(moveLatLng);
                }
            }
        });

        //RecycleView 滑动监听
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    // The next page is fetched around the center of the last new search, not the
                    // device location.
                    getPois(searchLatLng.getLatitude(), searchLatLng.getLongitude(), false);
                }
            }
        });

        //回转当前位置
        btn_myLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the first location fix has arrived.
                if (locationLatLng != null) {
                    tencentMap.animateTo(locationLatLng);
                }
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckUtil.isEmpty(city) && locationLatLng == null) {
                    ToastUtils.showMsg(context, "位置获取失败");
                } else {
                    // Opens the city search overlay seeded with the reverse-geocoded city and the
                    // device coordinates. A coordinate picked there can come back through
                    // actionFragmentResult.
                    showFragment(city, locationLatLng.getLatitude(), locationLatLng.getLongitude());
                }
            }
        });
    }

    private void showFragment(String city, double currentLat, double currentLng) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is created once with the first city and coordinates. Later opens reuse that
        // instance, so its arguments stay as first given.
        if (lastFragment == null) {
            lastFragment = GSSearchCityLocationFragment.getInstance(city, currentLat, currentLng);
        }
        // The fragment is added over fl_content and put on the back stack so Back removes it.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        ft.add(R.id.fl_content, lastFragment, "GSSearchCityLocationFragment");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void setResultIntent() {
        if (selectPoi != null) {
            H5LocationEntity h5LocationEntity = new H5LocationEntity();
            h5LocationEntity.setModule("locationPicker");
            // The POI location is held as floats and converted back to doubles for the result.
            h5LocationEntity.setLatlng(new Latlng(CommonUtil.floatToDouble(selectPoi.location.lat), CommonUtil.floatToDouble(selectPoi.location.lng)));
            h5LocationEntity.setPoiaddress(selectPoi.address);
            h5LocationEntity.setPoiname(selectPoi.title);
            h5LocationEntity.setCityname(city);
            Intent result = new Intent();
            result.putExtra(INTENT_PARAMETER_Result, h5LocationEntity);
            // The result code is GetAddress_REQUEST_CODE, so callers compare resultCode against
            // that constant.
            setResult(GetAddress_REQUEST_CODE, result);
            finish();
        } else {
            ToastUtils.showMsg(context, "您还未选择地点");
        }
    }

    public void actionFragmentResult(double latitude, double longitude) {
        // A coordinate that is zero or negative on either axis is ignored. For example, (31.2,
        // 121.5) is searched, but (-33.9, 151.2) is dropped.
        if (latitude > 0 && longitude > 0) {
            currentLatLng = new LatLng(latitude, longitude);
            tencentMap.animateTo(currentLatLng);
            // isGetLocation is false here, so the first POI is preselected instead of a "我的位置"
            // entry.
            startSearch(currentLatLng.getLatitude(), currentLatLng.getLongitude(), false);
        }
    }

    private void permission() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, the user is offered the system location settings; location is still
        // requested in onResume either way.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showNoLocation();
        }
    }

    //开启位置定位
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION})
    public void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // Fixes arrive in onLocationChanged. getMyLocation removes the updates after the first
        // good fix, so each resume re-centers the map and restarts the search from the device
        // position.
        mLocationManager.requestLocationUpdates(request, this);
    }

    //停止定位
    public void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen or the system
        // permission dialog.
        GSAdressMapActivityPermissionsDispatcher.startLocationWithPermissionCheck(this);//请求定位权限
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocation();
    }

    //TencentLocationListener
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // A failure is only logged. Updates keep running until a fix succeeds or the activity
        // pauses.
        if (error == TencentLocation.ERROR_OK) {
            this.tencentLocation = tencentLocation;
            getMyLocation();
        } else {
            Log.i("wx", ">>location failed:>>" + reason);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String des) {
        String desc = "";
        // Converts the SDK status code into a readable description that is used only in the log
        // line.
        switch (status) {
            case 0:
                desc = "模块关闭";
                break;
            case 1:
                desc = "模块开启";
                break;
            case 2:
                desc = "权限被禁止";
                break;
            case 3:
                desc = "GPS可用，代表GPS开关打开，且搜星定位成功";
                break;
            case 4:
                desc = "GPS不可用，可能 gps 权限被禁止或无法成功搜星";
                break;
            case 5:
                desc = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
                break;
            default:
                break;
        }
        Log.e("wx", "location status:" + name + ", " + des + " " + desc);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        double latitude = cameraPosition.getTarget().getLatitude();
        double longitude = cameraPosition.getTarget().getLongitude();
        currentLatLng = new LatLng(latitude, longitude);
        // A search runs only when both latitude and longitude differ from the previous target. For
        // example, a move from (31.20, 121.40) to (31.20, 121.45) does not search.
        if (lastLat != latitude && lastLng != longitude) {
            if (!isItemClick) {
                tencentMap.animateTo(currentLatLng);
                startSearch(latitude, longitude, false);
            }
        }
        // Cleared after every finished move, so only the single move caused by a tap is skipped.
        isItemClick = false;
        Log.i("mapdev", ">>onCameraChangeFinish>>Latitude>>" + latitude + ",>>longitude>>" + longitude);
        lastLat = latitude;
        lastLng = longitude;
    }

    //获取当前位置信息
    private void getMyLocation() {
        locationLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
        // Both start at the fix. currentLatLng then follows the camera, while locationLatLng stays
        // at the device position.
        currentLatLng = locationLatLng;
        Log.i("wx", ">>getMyLocation>>getLatitude>>" + tencentLocation.getLatitude() + ",>>getLongitude>>" + tencentLocation.getLongitude());
        addMarkerInMap();//显示当前地点
        stopLocation();//停止定位
        // isGetLocation is true here, which makes parserData prepend a "我的位置" entry and select it.
        startSearch(currentLatLng.getLatitude(), currentLatLng.getLongitude(), true);//搜索当前地点
        // The listener is registered only after the first fix, so camera moves before then start
        // no search.
        tencentMap.setOnMapCameraChangeListener(this);
    }

    private void addMarkerInMap() {
        if (tencentLocation != null) {
            tencentMap.setCenter(currentLatLng);
            refreshMyLocation(tencentLocation);
        }
    }

    private void refreshMyLocation(TencentLocation tencentLocation) {
        // The marker and the circle are created once and moved on later fixes, so refreshing adds
        // no duplicates.
        if (mLocationMarker == null) {
            mLocationMarker = tencentMap.addMarker(new MarkerOptions()
                    .position(currentLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_map))
                    .anchor(0.5f, 0.5f));
        } else {
            mLocationMarker.setPosition(currentLatLng);
        }

        if (mAccuracyCircle == null) {
            mAccuracyCircle = tencentMap.addCircle(new CircleOptions()
                    .center(currentLatLng)
                    .radius(tencentLocation.getAccuracy())
                    .fillColor(0x440000ff)
                    .strokeWidth(0f));
        } else {
            mAccuracyCircle.setCenter(currentLatLng);
            mAccuracyCircle.setRadius(tencentLocation.getAccuracy());
        }
    }

    /**
     * 搜索一切地址
     */
    private void startSearch(double latitude, double longitude, boolean isGetLocation) {
        // Paging is reset and the center is recorded here. getPois called on its own, as in
        // onLoadMore, continues paging from that center.
        index = 1;
        searchLatLng = new LatLng(latitude, longitude);
        getPois(latitude, longitude, isGetLocation);
    }

    private void getPois(double latitude, double longitude, final boolean isGetLocation) {
        // Asks the reverse-geocoding service for the address at "lat,lng" together with one page
        // of nearby POIs. Page size and the one-based page index go inside poi_options.
        final String url = "https://apis.map.qq.com/ws/geocoder/v1/?location=" + latitude + "," + longitude + "&get_poi=1&poi_options=page_size=" + pageSize + ";page_index=" + index + "&key=YOUR_TENCENT_MAP_KEY";
        OkHttpUtils.requestGetJsonData(url, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (dialog != null && !dialog.isShowing() && !isFinishing()) {
                    // The dialog is shown only for the first page, so loading more does not block
                    // the screen.
                    if (index == 1) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                isLoadingMore = false;
            }

            @Override
            public void onResponse(String content, int messageWhat) {
                dismissDialog();
                Log.i("mapdev", ">>>" + content);
                GSTencentMapPoiAddress poiEntity = gson.fromJson(content, GSTencentMapPoiAddress.class);
                reverseAddressResult = poiEntity.result;
                // isLoadingMore is cleared only after parsing, so another load-more cannot start
                // while this page is being applied.
                parserData(isGetLocation);
                isLoadingMore = false;
            }
        });
    }


    /**
     * 解析数据
     */
    private void parserData(boolean isGetLocation) {
        if (reverseAddressResult != null && reverseAddressResult != null) {
            city = reverseAddressResult.ad_info.city;
            List<Poi> parserPois = reverseAddressResult.pois;
            // hasMore is true whenever this page returned any POIs, so paging stops only after an
            // empty page.
            if (index >= 1 && parserPois != null && parserPois.size() > 0) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            locationPOIListAdapter.setHasMoreDataAndFooter(hasMore, true);
            if (index == 1) {//刷新
                // An empty first page leaves the previous list and selection in place.
                if (parserPois != null && parserPois.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    pois = parserPois;
                    // The device entry takes the reverse-geocoded address and the device
                    // coordinates. It is placed first and preselected as the result.
                    if (locationLatLng != null && isGetLocation) {//是否初次进入刷新
                        Poi poi = new Poi();
                        poi.title = "我的位置";
                        poi.address = reverseAddressResult.address;
                        poi.isSelected = true;
                        poi.location = new Location((float) locationLatLng.getLatitude(), (float) locationLatLng.getLongitude());
                        selectPoi = poi;
                        pois.add(0, poi);//初次进入，添加我的位置
                    } else {
                        // Otherwise the nearest listed POI is preselected, so setResultIntent has
                        // a candidate after any non-empty first page.
                        pois.get(0).isSelected = true;
                        selectPoi = pois.get(0);
                    }
                    refreshData();
                }
            } else {
                if (parserPois != null && parserPois.size() > 0) {
                    locationPOIListAdapter.appendToList(parserPois);
                    locationPOIListAdapter.notifyDataSetChanged();
                }
            }
            if (hasMore) {
                // For example, page 1 with 20 POIs moves index to 2, so the next onLoadMore
                // requests page 2.
                index++;
            }
        }
    }

    private void refreshData() {
        locationPOIListAdapter.setHasFooter(true);
        // The adapter's list is cleared and refilled, because page 1 replaces all earlier pages.
        locationPOIListAdapter.getList().clear();
        locationPOIListAdapter.appendToList(pois);
        locationPOIListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION})
    void onAddressDenied() {
        showTipsDialog(strLocation);
    }


    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForAddress(PermissionRequest request) {
        // The PermissionRequest is neither proceeded nor cancelled here, so no system prompt
        // follows from this path.
        showTipsDialog(strLocation);
    }


    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION})
    void onAddressNeverAskAgain() {
        showTipsDialog(strLocation);
    }

    private void showNoLocation() {
        // Confirming opens the system location settings. onResume runs again when the user
        // returns.
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, false, "请在手机系统设置中打开GPS定位", "确定", false, false, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(mIntent, 0);
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        // Skips the dismiss while the activity is finishing.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer so the dispatcher can start location or show the tip dialog.
        GSAdressMapActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
