/*
 * Shows a product summary, made of battery stock entries and device types with their bound and
 * unbound counts, fetched once when the screen opens. initView sets up the action bar, whose
 * action opens an explanation page in a web view, and then calls requestDeviceListData. That
 * method posts the job number with codeType "1". On success, parseJSON turns the payload from
 * getobj into a GsProductEntity through parserChannelList and parserDeviceList, and the entity is
 * passed to the ProductListLay. On failure, the no-data view takes the layout's place. The
 * progress dialog opens before the request, and every callback closes it first.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.ProductListLay;
import operation.enmonster.com.gsoperation.gsmodules.Bridge.GSWebViewActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.ChannelInventoryEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.DeviceEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsProductEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品清单
 */
public class GsProductListActivity extends BaseActivity {

    private RelativeLayout rl_noData;
    /**
     * Keys of the two arrays inside the payload object that parseJSON reads.
     */
    private static final String channelInventoryParser = "channelInventory"; //电池信息
    private static final String deviceListParser = "deviceList";     //硬件型号及绑定与未绑定信息
    private ActionBar action_bar;
    private ProductListLay productListLay;

    /**
     * 跳转方法
     * fromAct
     */
    public static void lanuchAct(Activity fromAct) {
        Intent intent = new Intent(fromAct, GsProductListActivity.class);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
        setPagePV("1036", "mass_operation");
        initView();
    }

    //初始化
    private void initView() {
        productListLay = (ProductListLay) findViewById(R.id.productList);
        rl_noData = (RelativeLayout) findViewById(R.id.rl_noData);
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        // Turns on the action-bar action whose click listener is set just below.
        action_bar.setShowAction(true);
        action_bar.setActionTitle("解释说明");
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //说明处理,跳入H5界面
                GSWebViewActivity.lanuchAct(GsProductListActivity.this, "http://resource.example/mnt/explain", "解释说明", 1);
            }
        });
        requestDeviceListData();

    }

    public void requestDeviceListData() {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(this, paramsMap, "/mnt/asset/device/list/info", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                dataLoadingDialog();
            }

            // Unlike the parts list screen, a network error here only shows the no-data view, with
            // no toast.
            @Override
            public void onError(Call call, Exception e, int id) {//异常
                loadingDialogFinish();
                showNoDataView();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialogFinish();
                if (this.getResultSuccess()) {
                    // Both the raw response and the extracted payload must be present; otherwise
                    // the no-data view appears without a toast.
                    if (response != null && !CheckUtil.isEmpty(this.getobj())) {
                        //解析数据
                        GsProductEntity gsProductEntity = parseJSON(this.getobj());
                        // parseJSON returns an entity even when the payload does not parse, and in
                        // that case both of its lists are null.
                        if (gsProductEntity != null) {
                            rl_noData.setVisibility(View.GONE);
                            productListLay.setVisibility(View.VISIBLE);
                            productListLay.setProductData(gsProductEntity);
                        } else {
                            showNoDataView();
                        }
                    } else {
                        showNoDataView();
                    }
                } else {
                    ToastUtils.showMsg(GsProductListActivity.this, this.getResponseMsg());
                    showNoDataView();
                }
            }
        });
    }

    //无数据提示view
    private void showNoDataView() {
        rl_noData.setVisibility(View.VISIBLE);
        productListLay.setVisibility(View.GONE);
    }

    /**
     * A fresh entity is always returned. If the payload is not a JSON object, the constructor
     * throws and neither list is set, so both stay null.
     */
    private GsProductEntity parseJSON(String json) {
        GsProductEntity gsProductEntity = new GsProductEntity();
        try {
            JSONObject obj = new JSONObject(json);
            // Each parser catches its own JSONException, so a bad channelInventory array does not
            // stop deviceList from being read.
            gsProductEntity.setChannelInventory(parserChannelList(obj, channelInventoryParser));
            gsProductEntity.setDeviceList(parserDeviceList(obj, deviceListParser));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return gsProductEntity;
    }

    /*
    * 硬件信息的解析
    * */
    private ArrayList<DeviceEntity> parserDeviceList(JSONObject obj, String deviceListParser) {
        // Stays null when the key is missing or holds JSON null. It becomes an empty list when the
        // key holds an empty array, so callers can tell "absent" from "empty".
        ArrayList<DeviceEntity> deviceEntities = null;
        try {
            if (!obj.isNull(deviceListParser)) {
                deviceEntities = new ArrayList<DeviceEntity>();
                // getJSONArray throws if the value is not an array; the catch below then returns
                // the empty list created just before.
                JSONArray jsonArray = obj.getJSONArray(deviceListParser);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    DeviceEntity deviceEntity = new DeviceEntity();
                    // Missing or JSON-null fields become "", so the setters never receive null.
                    // Numbers are turned into text by getString, so bindNum 5 is stored as "5".
                    deviceEntity.setDeviceName(item.isNull("deviceName") ? "" : item.getString("deviceName"));
                    deviceEntity.setDeviceType(item.isNull("type") ? "" : item.getString("type"));
                    deviceEntity.setBindNum(item.isNull("bindNum") ? "" : item.getString("bindNum"));
                    // The server key is spelled "unBindNum", with a capital B, while the setter is
                    // setUnbindNum.
                    deviceEntity.setUnbindNum(item.isNull("unBindNum") ? "" : item.getString("unBindNum"));

                    deviceEntities.add(deviceEntity);
                }
            }
        } catch (JSONException e) {
            // Entries added before the failure are kept. For example, in a three-entry array whose
            // second entry is not an object, getJSONObject(1) throws and a one-element list is
            // returned.
            e.printStackTrace();
        }
        return deviceEntities;
    }

    /*
    * 电池信息的解析
    * */
    private ArrayList<ChannelInventoryEntity> parserChannelList(JSONObject obj, String channelInventoryParser) {
        // Follows the same rule as parserDeviceList: null when the key is absent or null, and an
        // empty list when the array is empty.
        ArrayList<ChannelInventoryEntity> channelInventoryEntities = null;
        try {
            if (!obj.isNull(channelInventoryParser)) {
                channelInventoryEntities = new ArrayList<ChannelInventoryEntity>();
                JSONArray jsonArray = obj.getJSONArray(channelInventoryParser);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    ChannelInventoryEntity channelInventoryEntity = new ChannelInventoryEntity();
                    // Absent or null battery fields fall back to "", as they do for the device
                    // fields.
                    channelInventoryEntity.setBatterName(item.isNull("batterName") ? "" : item.getString("batterName"));
                    channelInventoryEntity.setBatterNum(item.isNull("batterNum") ? "" : item.getString("batterNum"));
                    channelInventoryEntities.add(channelInventoryEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelInventoryEntities;
    }

    /***
     * 请求数据时 加载对话框
     */
    public void dataLoadingDialog() {
        // Creates the dialog on the first request and after that only shows it again if it is
        // hidden.
        if (dialog == null) {
            dialog = CommonFunction.ShowProgressDialog(this);
            dialog.show();
        } else {
            if (!dialog.isShowing())
                dialog.show();
        }
    }

    /***
     * 关闭加载对话
     */
    public void loadingDialogFinish() {
        // Does nothing if no dialog has been created or it is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
