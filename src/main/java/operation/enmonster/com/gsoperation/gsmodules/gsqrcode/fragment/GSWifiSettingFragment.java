/*
 * Shows a device's network and WIFI state from a GSQrcodeEntity, refreshes it from the server and
 * opens WIFI setup. getInstance stores the entity and launch mode before any view exists.
 * onCreateView inflates the layout, then initView binds the widgets and calls setData to fill
 * them. Tapping refresh posts the device mac to the scanning endpoint; on success it replaces the
 * held entity (keeping the earlier shop id), redraws and hands the entity to the host activity.
 * Tapping the WIFI row logs a page event chosen by launch mode, then goes to setup.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceOnLineActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceoffLinechangActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gswifiset.activity.GSInternetSetActivity;

public class GSWifiSettingFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_netWorkStatus;
    private TextView tv_wifiName;
    private TextView tv_wifiStatus;
    private ImageView iv_wifiIntensity;


    private RelativeLayout rl_wifiSetting;
    private View line;

    /**
     * The default value matches neither onLineParams nor offLineParams, so without a mode from
     * getInstance onClick logs no page event but still opens setup.
     */
    private String launchParams="launchParams";
    public static final String onLineParams="onLine";
    public static final String offLineParams="offLine";
    private GSQrcodeEntity qrcodeEntity;

    public static final int REQUEST_CODE=106;
    /**
     * Both values are set straight on the new instance and read later by initView, setData and
     * onClick; launchParams is expected to be onLineParams or offLineParams.
     */
    public static GSWifiSettingFragment getInstance(GSQrcodeEntity qrcodeEntity, String launchParams){
        GSWifiSettingFragment instance=new GSWifiSettingFragment();
        instance.qrcodeEntity=qrcodeEntity;
        instance.launchParams=launchParams;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView reads the view field assigned here, so it must run after this line.
        view = mInflater.inflate(R.layout.fragment_wifi_setting,container,false);
        initView();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_refresh:
                requestUpdate();
                break;
            case R.id.rl_wifiSetting:
                // The last page-event argument is "0" in online mode and "1" in offline mode.
                if(launchParams.equals(GSWifiSettingFragment.onLineParams)){
                    setPageMV("10242","chose_WIFI","0");
                }else if(launchParams.equals(GSWifiSettingFragment.offLineParams)){
                    setPageMV("10242","chose_WIFI","1");
                }
                goWifiSetting();
                break;
        }
    }

    private void goWifiSetting() {
        // Under GSDeviceOnLineActivity the entity is re-read from the activity, so a shop picked
        // there is seen here. Setup is blocked with a message until that shop id is non-empty. Any
        // other host opens setup at once with the held entity.
        if(activity instanceof GSDeviceOnLineActivity){
            qrcodeEntity = ((GSDeviceOnLineActivity)activity).gsQrcodeEntity;
            if(CheckUtil.isEmpty(qrcodeEntity.getShopId())){
                CommonUtil.showContentMsg(activity, "请先选择门店",false);
            }else{
                GSInternetSetActivity.lauchActivity(activity, qrcodeEntity);
            }
        }else{
            GSInternetSetActivity.lauchActivity(activity, qrcodeEntity);
        }
    }

    public void initView() {
        tv_netWorkStatus= (TextView) view.findViewById(R.id.tv_netWorkStatus);
        tv_wifiName= (TextView) view.findViewById(R.id.tv_wifiName);
        tv_wifiStatus= (TextView) view.findViewById(R.id.tv_wifiStatus);
        iv_wifiIntensity= (ImageView) view.findViewById(R.id.iv_wifiIntensity);
        line=view.findViewById(R.id.line);
        rl_wifiSetting= (RelativeLayout) view.findViewById(R.id.rl_wifiSetting);
        view.findViewById(R.id.ll_refresh).setOnClickListener(this);
        rl_wifiSetting.setOnClickListener(this);

        // requestUpdate's callbacks show and dismiss this dialog, so initView must run before any
        // refresh.
        dialog= CommonFunction.ShowProgressDialog(activity);
        // A null entity leaves every widget as the layout defines it.
        setData(qrcodeEntity);
    }

    /**
     * Each widget is set from the given entity, but upDateWifiIntensity reads the qrcodeEntity
     * field, not this parameter.
     */
    public void setData(GSQrcodeEntity qrcodeEntity){
        if (qrcodeEntity!=null){

            // When WIFI is unavailable the row and its divider are both hidden, so setup cannot be
            // reached from this screen.
            if(qrcodeEntity.isWifiAvailable()){
                line.setVisibility(View.VISIBLE);
                rl_wifiSetting.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.GONE);
                rl_wifiSetting.setVisibility(View.GONE);
            }

            tv_netWorkStatus.setText(qrcodeEntity.getNetModeShow());

            // Net mode 0 gets color_ff491c; any other value gets color_29c1c2.
            if(qrcodeEntity.getNetMode()==0){
                tv_netWorkStatus.setTextColor(getColor(R.color.color_ff491c));
            }else{
                tv_netWorkStatus.setTextColor(getColor(R.color.color_29c1c2));
            }

            // An empty WIFI name is replaced by a tap-to-set prompt in color_bbbbbb.
            if (!CheckUtil.isEmpty(qrcodeEntity.getWifiName())){
                tv_wifiName.setText(qrcodeEntity.getWifiName());
                tv_wifiName.setTextColor(getColor(R.color.color_333333));
            }else{
                tv_wifiName.setText("点击设置WIFI");
                tv_wifiName.setTextColor(getColor(R.color.color_bbbbbb));
            }

            if (!CheckUtil.isEmpty(qrcodeEntity.wifiStatusShow())){
                tv_wifiStatus.setVisibility(View.VISIBLE);
                tv_wifiStatus.setText(qrcodeEntity.wifiStatusShow());
            }else{
                tv_wifiStatus.setVisibility(View.GONE);
            }
            // The link status decides the colour of the status text.
            if(qrcodeEntity.getLinkStatus()==0){
                tv_wifiStatus.setTextColor(getColor(R.color.color_ff491c));
            }else{
                tv_wifiStatus.setTextColor(getColor(R.color.color_29c1c2));
            }

            // The signal icon appears only for link status 2; for example, status 1 gets
            // color_29c1c2 text but no icon.
            if(qrcodeEntity.getLinkStatus()==2){
                iv_wifiIntensity.setVisibility(View.VISIBLE);
                upDateWifiIntensity();
            }else{
                iv_wifiIntensity.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Maps rssiLevel 0, 1 and 2 to the two-, three- and four-bar icons; any other level leaves the
     * previous image in place.
     */
    private void upDateWifiIntensity() {
        switch (qrcodeEntity.getRssiLevel()){
            case 0:
                iv_wifiIntensity.setImageResource(R.mipmap.icon_wifi_two);
                break;
            case 1:
                iv_wifiIntensity.setImageResource(R.mipmap.icon_wifi_three);
                break;
            case 2:
                iv_wifiIntensity.setImageResource(R.mipmap.icon_wifi_four);
                break;
        }
    }

    /**
     * The job number is sent as code only when logged in; codeType is always "1" and mac comes
     * from the held entity.
     */
    public void requestUpdate() {
        Map<String, Object> paramsMap = new HashMap<>();
        if(CommonUtil.checkIsLogined()){
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType","1");
        paramsMap.put("mac",qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(getContext(), paramsMap, "/mnt/v2/device/qrcode/scanning",
                new GenericsCallback<GSQrcodeEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The dialog is shown only if not already showing and the activity is
                        // still alive.
                        if (dialog != null&&!dialog.isShowing()) {
                            if (activity != null && !activity.isFinishing()){
                                dialog.show();
                            }
                        }
                    }
                    @Override
                    public void onResponse(GSQrcodeEntity response, int id) {
                            if (getResultSuccess()) {
                                // The shop id held before the refresh is copied onto the response,
                                // so a locally chosen shop survives and the response's own shop id
                                // is dropped.
                                String shopId=qrcodeEntity.getShopId();
                                qrcodeEntity=response;
                                qrcodeEntity.setShopId(shopId);
                                setData(qrcodeEntity);
                                if (activity!=null){
                                    // Only these two host activity types are told of the new
                                    // entity; other hosts only get the redraw.
                                    if (activity instanceof GSDeviceoffLinechangActivity){
                                        ((GSDeviceoffLinechangActivity)activity).initData(qrcodeEntity);
                                    }else if (activity instanceof GSDeviceOnLineActivity){
                                        ((GSDeviceOnLineActivity)activity).initData(qrcodeEntity);
                                    }
                                }
                            } else {
                                // On failure the server message is shown only when non-empty;
                                // otherwise the failure is silent.
                                if(!CheckUtil.isEmpty(getResponseMsg())) {
                                    CommonUtil.showContentMsg(activity, getResponseMsg(), false);
                                }
                            }
                            // Dismissed on both success and failure, and onError dismisses too, so
                            // the dialog closes however the request ends.
                            dialog.dismiss();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }
                });
    }

}
