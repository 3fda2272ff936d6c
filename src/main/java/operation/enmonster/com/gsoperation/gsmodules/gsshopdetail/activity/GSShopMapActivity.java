/*
 * Shows a shop's position together with the device's live location on a map. The shop arrives as a
 * serialized object in the Intent and its coordinates are fixed once in initView. Location updates
 * start in onResume and stop in onPause. Each good fix moves the own-location marker and accuracy
 * circle, then places the shop marker and pans to the shop. The location button pans back to the
 * last fix, and tapping the shop panel opens a map-app chooser with the shop's coordinates.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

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

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.MapListDialog;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopBaseInfo;

/**
 * 门店地图页面：显示门店位置和自己的定位
 */
public class GSShopMapActivity extends BaseActivity implements TencentLocationListener,View.OnClickListener,TencentMap.OnMapCameraChangeListener{
/**
 * Intent key used by both lanuchAct and onCreate for the shop object.
 */
public static final String INTENT_PARAMS_shopInfo = "shopInfo";
    private static final int DEFAULT_INTERVAL = 3000;
    private  TencentMap tencentMap;//地图控制器

    private MapView map; //地图View

    private Marker mLocationMarker;//定位小图标Marker
    private Circle mAccuracyCircle;//定位圆圈

    private TencentLocationManager mLocationManager;//定位服务类

    private TencentLocation tencentLocation;//定位结果
    private LatLng currentLatLng;

    /**
     * Guards the location-manager calls, so a repeated resume or pause never registers or removes
     * the listener twice.
     */
    private boolean mStarted;//是否已经开启定位

    private Marker mShopMarker;
    private GSShopBaseInfo shopBaseInfo;
    private LatLng shopLatLng;
    private TextView tv_shopName,tv_shopAddress;

    public static void lanuchAct(Activity fromAct, GSShopBaseInfo shopBaseInfo){
        Intent intent = new Intent(fromAct,GSShopMapActivity.class);
        intent.putExtra(INTENT_PARAMS_shopInfo,shopBaseInfo);
        fromAct.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_shop);
        //创建定位服务类
        mLocationManager = TencentLocationManager.getInstance(this);
        //这里设置定位的坐标类型是国测坐标
        mLocationManager.setCoordinateType(1);
        // Must run before initView, which reads the shop's coordinates, name and address from this
        // object.
        shopBaseInfo = (GSShopBaseInfo) getIntent().getSerializableExtra(INTENT_PARAMS_shopInfo);
        initView();

    }

    private void initView() {
        map = (MapView) findViewById(R.id.map);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shopAddress = (TextView) findViewById(R.id.tv_shopAddress);

        tencentMap = map.getMap();
        tencentMap.setZoom(15);
        tencentMap.setOnMapCameraChangeListener(this);


        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_myLocation).setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);


        // Computed once; every shop-marker update and pan reuses this value.
        shopLatLng = new LatLng(shopBaseInfo.getLatitude(),shopBaseInfo.getLongitude());

        tv_shopName.setText(shopBaseInfo.getShopName());
        tv_shopAddress.setText(shopBaseInfo.getAddress());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_myLocation:
                // Works only after at least one successful fix has set currentLatLng; before that
                // a failure toast is shown.
                if (currentLatLng!=null){
                    tencentMap.animateTo(currentLatLng);
                }else{
                    ToastUtils.showMsg(context,"定位失败");
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_shop:
                // Passes the shop's coordinates and name to the navigation chooser dialog.
                MapListDialog.showMapListDialog(context,shopLatLng.getLatitude(),shopLatLng.getLongitude(),shopBaseInfo.getShopName());

                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.i("wx",">>onCameraChangeFinish>>");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating runs only while the activity is in the foreground, paired with stopLocation in
        // onPause.
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }



    /**
     * 在地图中添加标记
     */
    private void addMarkerInMap() {
        // currentLatLng is set just before this call, so centering and the markers use the newest
        // fix.
        if (tencentLocation != null) {
            tencentMap.setCenter(currentLatLng);//将地图中心移到定位处
            refreshMyLocation(tencentLocation);
        }
    }

    /**
     * 定位回调的接口
     * @param tencentLocation 当前定位结果
     * @param error  错误码
     * @param reason 错误原因
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only a successful fix updates state. Failures are logged and the previous location is
        // kept.
        if (error == TencentLocation.ERROR_OK) {
            this.tencentLocation = tencentLocation;
            currentLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            Log.i("wx", ">>getLatitude>>"+tencentLocation.getLatitude()+",>>getLongitude>>"+tencentLocation.getLongitude());
            // Runs on every fix, so the markers follow the device and the view returns to the shop
            // each time.
            addMarkerInMap();
        } else {
            Log.i("wx", ">>location failed:>>" + reason);
        }
    }

    /**
     * 定位状态变化回调
     * @param name  状态来源
     * @param status 状态类型
     * @param desc 状态描述
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        String str = "";
        // Maps the status code to a label used only in the log line below; unknown codes log an
        // empty label.
        switch (status) {
            case 0:
                str = "模块关闭";
                break;
            case 1:
                str = "模块开启";
                break;
            case 2:
                str = "权限被禁止";
                break;
            case 3:
                str = "GPS可用，代表GPS开关打开，且搜星定位成功";
                break;
            case 4:
                str = "GPS不可用，可能 gps 权限被禁止或无法成功搜星";
                break;
            case 5:
                str = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
                break;
            default:
                break;
        }
        Log.e("wx", "location status:" + name + ", " + desc + " " + str);
    }

    /**
     * 添加自己的定位点
     */
    private void refreshMyLocation(TencentLocation mInfo) {
        // Creates the marker on the first fix and moves it afterwards, so only one own-location
        // marker ever exists.
        if (mLocationMarker == null) {
            // An anchor of (0.5, 0.5) centers the icon on the coordinate instead of hanging it
            // from the tip.
            mLocationMarker = tencentMap.addMarker(new MarkerOptions().position(currentLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_map))
                    .anchor(0.5f, 0.5f)
            );
        } else {
            mLocationMarker.setPosition(currentLatLng);
        }
        // The circle's radius follows the fix's reported accuracy, so it shrinks or grows with
        // each update.
        if (mAccuracyCircle == null) {
            mAccuracyCircle = tencentMap.addCircle(new CircleOptions()
                    .center(currentLatLng)
                    .radius(mInfo.getAccuracy())//定位的精度点范围
                    .fillColor(0x440000FF)
                    .strokeWidth(0f));
        } else {
            mAccuracyCircle.setCenter(currentLatLng);
            mAccuracyCircle.setRadius(mInfo.getAccuracy());
        }
        // The shop marker is added only after the first location fix, so the shop is not marked
        // until the device is located.
        addShopMarker();
    }

    private void addShopMarker() {
        // Created once and then kept at the same fixed shop position.
        if (mShopMarker == null) {
            mShopMarker = tencentMap.addMarker(new MarkerOptions().position(shopLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_iocation))
                    .anchor(0.5f,0.5f)
            );
        }else{
            mShopMarker.setPosition(shopLatLng);
        }

        // Pans to the shop after every fix, following the setCenter on the device's position in
        // addMarkerInMap.
        tencentMap.animateTo(shopLatLng);
    }
    public void startLocation() {
        // Registers this activity as the listener with a default request.
        if (!mStarted) {
            mStarted = true;
            TencentLocationRequest request = TencentLocationRequest.create();
            mLocationManager.requestLocationUpdates(request, this);
        }
    }

    public void stopLocation() {
        // Unregisters on pause so no fixes arrive while the screen is hidden.
        if (mStarted) {
            mStarted = false;
            mLocationManager.removeUpdates(this);
        }
    }
}
