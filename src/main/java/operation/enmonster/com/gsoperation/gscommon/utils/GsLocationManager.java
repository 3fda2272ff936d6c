/*
 * Wraps the Tencent location SDK in a shared instance that asks for a location every 10 seconds as
 * soon as it is created, and forwards each result to one registered GSLocationListener.
 * getInstance creates that instance or updates its context, restarting updates if stopLocation had
 * dropped the SDK manager. When the SDK reports status 5, showLocationDialog offers to open the
 * system location settings if location is off and the context is an Activity.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;

/**
 * 定位
 */
public class GsLocationManager implements TencentLocationListener {
    /**
     * There is one shared instance, and it keeps the Context from the latest getInstance call.
     * showLocationDialog casts that context to Activity.
     */
    private static GsLocationManager instance;
    /**
     * Null means updates are stopped; getInstance checks this to decide whether to restart them.
     */
    private TencentLocationManager mLocationManager;
    /**
     * Created on the first start and reused, so a restart sends the same request object again.
     */
    private TencentLocationRequest request;
    private Context context;

    /**
     * Last fix reported with error code 0.
     */
    private TencentLocation mLocation;
    /**
     * Only one listener is kept and setting another replaces it. With none set, a fix is only
     * stored in mLocation.
     */
    private GSLocationListener mGsLocationListener;

    /**
     * Update interval in milliseconds.
     */
    private long intervalTime = 10 * 1000;

    public static GsLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new GsLocationManager(context);
        } else {
            // Each later caller swaps in its own context, which the dialog then uses. Running
            // updates are not restarted unless they were stopped.
            instance.context = context;
            if (instance.mLocationManager == null) {
                instance.mLocationManager = TencentLocationManager.getInstance(context);
                instance.startLocation();
            }
        }
        Log.i("fxg", "getInstance");
        return instance;
    }

    /**
     * Calling the constructor directly also starts updates, but that object does not become the
     * shared instance.
     */
    public GsLocationManager(Context context) {
        this.context = context;
        //初始化定位
        if (mLocationManager == null) {
            mLocationManager = TencentLocationManager.getInstance(context);
        }

        startLocation();
    }

    private void startLocation() {
        if (request == null) {
            request = TencentLocationRequest.create();
            Log.i("fxg", "startLocation");
        }
        Log.i("fxg", "startLocation request");
        // The interval is applied again on every start, and passing this routes SDK callbacks to
        // onLocationChanged and onStatusUpdate.
        request.setInterval(intervalTime);
        mLocationManager.requestLocationUpdates(
                request, this);

    }

    /**
     * After this the cached instance gets no more updates until getInstance is called again,
     * which restarts them.
     */
    public void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        mLocationManager = null;
    }


    @Override
    public void onLocationChanged(TencentLocation location, int i, String s) {
        Log.i("fxg", "onLocationChanged");
        // Error code 0 means success. The SDK manager and this listener are passed along so the
        // receiver can call removeUpdates itself; any other code goes to locationFail with the
        // SDK's reason string.
        if (i == 0) {
            mLocation = location;
            if (mGsLocationListener != null) {
                mGsLocationListener.locationSuccess(location,mLocationManager,this);
            }
        } else {
            if (mGsLocationListener != null) {
                mGsLocationListener.locationFail(s,mLocationManager,this);
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        String statusDesc = "";
        // The descriptions are used only in the log line below.
        switch (status) {
            case 0:
                statusDesc = "模块关闭";
                break;
            case 1:
                statusDesc = "模块开启";
                break;
            case 2:
                statusDesc = "权限被禁止";
                break;
            case 3:
                statusDesc = "GPS可用，代表GPS开关打开，且搜星定位成功";
                break;
            case 4:
                statusDesc = "GPS不可用，可能 gps 权限被禁止或无法成功搜星";
                break;
            case 5:
                statusDesc = "位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
                break;
            default:
                break;
        }
        // Status 5 is the only status that triggers an action; the others are only logged.
        if (status == 5) {
            showLocationDialog();
        }
        Log.i("fxg", "location status:" + name + ", " + status + " " + statusDesc);
    }


    public interface GSLocationListener{
        void locationSuccess(TencentLocation location,TencentLocationManager mLocationManager,TencentLocationListener listener);
        void locationFail(String str, TencentLocationManager mLocationManager, TencentLocationListener listener);
    }

    public void setGsLocationListener(GSLocationListener mGsLocationListener) {
        this.mGsLocationListener = mGsLocationListener;
    }

    /**
     * The dialog is built only when location is disabled and the context is an Activity. Confirm
     * opens the system location settings through startActivityForResult with request code 0, and
     * cancel dismisses the dialog.
     */
    public void showLocationDialog() {
        boolean isLocationEnabled = SystemUtils.isLocationEnabled(context);
        String locationToast = (isLocationEnabled ? "已开启" : "请在手机系统设置中打开GPS定位");
        if (!isLocationEnabled && context instanceof Activity) {
            CommonDialog dialog = new CommonDialog(context, R.style.dialog,
                    true, locationToast, "确定", false, true,
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                ((Activity) context).startActivityForResult(intent, 0);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton("取消").setTitle("打开定位开关");
            // The dialog is not shown if the activity is already finishing.
            if(!((Activity)context).isFinishing()){
                dialog.show();
            }

        }
    }
}
