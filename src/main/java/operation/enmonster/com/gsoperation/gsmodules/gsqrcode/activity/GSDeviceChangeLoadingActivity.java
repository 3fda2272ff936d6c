/*
 * Runs the wait screen while a cabinet ejects the power banks chosen on the previous screen, then
 * reports the outcome. onCreate reads the scanned device from the intent, and initView plays a
 * loading gif and reads the shared selection from Constant. If that selection has entries, the
 * matching slot layout is drawn, the selected slot sns are posted as an eject request, and a timer
 * manager is set up. The eject response yields an sn that every result query sends; a result that
 * is not yet successful is handed back to the timer, whose loop re-queries and whose finish
 * reports. Each outcome ends in a dialog whose confirm button closes the activity.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.Constant;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.ChangeBoxSixLay;
import operation.enmonster.com.gsoperation.gscommon.widget.ChangeBoxTwelveLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSOutBoxResultEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.manager.BoxOutCheckTimerManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取电宝过程等待Activity
 */
public class GSDeviceChangeLoadingActivity extends BaseActivity {

    /**
     * Intent extra key; its value is read back as a Serializable GSQrcodeEntity.
     */
    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";

    private ChangeBoxTwelveLay twelveLay;
    private ChangeBoxSixLay sixLay;

    private GSQrcodeEntity qrcodeEntity;
    /**
     * Numeric sns of the selected slots, sent as deviceList in the eject request.
     */
    private List<Integer> selectID = new ArrayList<>();

    private BoxOutCheckTimerManager boxOutCheckTimerManager;

    private SimpleDraweeView loading_one_draweeview;

    /**
     * Sn returned by the eject call and used as the key of every result query; it is null until
     * the eject call succeeds and "" when the response holds a JSON null.
     */
    private String sn;
    /**
     * Latest result-query response; resultContorl does nothing while it is still null.
     */
    private GSOutBoxResultEntity resultEntity;
    private List<GSBoxStatusEntity> selectList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView, because the layout inflates a
        // SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_device_change_loading);
        // Null when the extra is missing; initData then finishes the activity.
        qrcodeEntity = ( GSQrcodeEntity ) getIntent().getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        initView();
    }

    /**
     * initView
     */
    private void initView(){

        twelveLay = (ChangeBoxTwelveLay)findViewById(R.id.twelveLay);
        sixLay = (ChangeBoxSixLay)findViewById(R.id.sixLay);

        loading_one_draweeview = ( SimpleDraweeView )findViewById(R.id.loading_one_draweeview);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://com.enmonster.wecharge/loading1.gif"))
                .build();
        loading_one_draweeview.setController(draweeController);
        // Ratio 40 makes the view's width forty times its height, giving a thin bar.
        loading_one_draweeview.setAspectRatio(40f);

        selectList = Constant.selectList;
        // A null or empty selection closes the screen without sending any request.
        if ( selectList != null && selectList.size() != 0 ) {
            initData();
            // initData may already have called finish; returning here keeps requestTakeBox from
            // reading a null qrcodeEntity.
            if (isFinishing()) return;
            setOutData();
            initBoxOutChecking();
        } else finish();
    }


    /**
     * initData
     */
    private void initData(){
        if(qrcodeEntity != null
                && !CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode())){

            // Any other type code leaves both layouts as inflated and the flow still continues.
            switch (qrcodeEntity.getDeviceTypeCode()){
                case "Cabt":
                    twelveLay.setVisibility(View.VISIBLE);
                    sixLay.setVisibility(View.GONE);
                    twelveLay.setBoxShowUIControl(selectList);
                    break;
                case "sCab":
                    twelveLay.setVisibility(View.GONE);
                    sixLay.setVisibility(View.VISIBLE);
                    sixLay.setBoxShowUIControl(selectList);
                    break;
            }
        } else finish();
    }

    /**
     * initBoxOutChecking
     */
    private void initBoxOutChecking(){
        // onTimerLoop re-runs the result query, and onTimerFinish reports whatever result was last
        // received.
        boxOutCheckTimerManager = BoxOutCheckTimerManager.getInstance(this, new BoxOutCheckTimerManager.OnTimerListener() {
            @Override
            public void onTimerLoop() {
                upDateTakeBoxStatus();
            }

            @Override
            public void onTimerFinish() {
                resultContorl();
            }
        });
    }
    /**
     * setOutData
     */
    private void setOutData(){
        Log.i("wx", ">>setOutData>>" + selectList.size());
        for (GSBoxStatusEntity statusEntitiy:selectList){
            if (statusEntitiy.isSelect()){
                // Sns must be numeric strings, e.g. "3" becomes 3; a non-numeric sn throws
                // NumberFormatException here.
                selectID.add(Integer.valueOf(statusEntitiy.getSn()));
            }
        }
        requestTakeBox();
    }
    /**
     * requestTakeBox
     */
    private void requestTakeBox(){

        Map<String, Object> paramsMap = new HashMap<>();
        // The job number is sent as code only when logged in; otherwise the key is omitted.
        if(CommonUtil.checkIsLogined()){
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("mac", qrcodeEntity.getMac());
        paramsMap.put("shopId", qrcodeEntity.getShopId());
        paramsMap.put("shopName", qrcodeEntity.getShopName());
        paramsMap.put("deviceList", selectID);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/piledevice/ejectedDevice",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // On success, getobj() holds a JSON string whose "sn" field identifies
                        // this eject operation.
                        if (getResultSuccess()) {
                            try {
                                JSONObject jbt = new JSONObject(getobj());
                                sn = jbt.isNull("sn") ? "" : jbt.getString("sn");
                                // The first status check runs at once, without waiting for the
                                // timer.
                                upDateTakeBoxStatus();
                            } catch (JSONException ex) {
                                showContentMsg("JSON解析异常");
                            }
                        } else showContentMsg(getResponseMsg());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showContentMsg(e.toString());
                    }
                });
    }

    /**
     * 查询出宝结果
     */
    private void upDateTakeBoxStatus(){

        Map<String, Object> paramsMap = new HashMap<>();
        if(CommonUtil.checkIsLogined()){
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", qrcodeEntity.getShopId());
        paramsMap.put("sn", sn);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/device/piledevice/ejectedResult",
                new GenericsCallback<GSOutBoxResultEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(GSOutBoxResultEntity response, int id) {

                        if (getResultSuccess()) {
                            resultEntity = response;
                            // A successful result is reported at once; otherwise the timer manager
                            // is asked to check again.
                            if (resultEntity.isSuccess()) resultContorl();
                            else boxOutCheckTimerManager.upDateTakeBoxStatusTimer();
                        } else {
                            // A failed query with an empty message shows nothing and keeps the
                            // screen open.
                            if (!CheckUtil.isEmpty(getResponseMsg()))
                                showContentMsg(getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showContentMsg(e.toString());
                    }
                });
    }

    /**
     * resultContorl
     */
    private void resultContorl(){

        // Stays silent if no result query has succeeded yet, so an early timer finish shows no
        // dialog.
        if(resultEntity != null){
            boxOutCheckTimerManager.finishTimer();
            // Clears the manager's stored instance after stopping it.
            boxOutCheckTimerManager.setInstance(null);
            String msg = "";
            if(resultEntity.isSuccess()){
                // Example: 2 taken and 1 unknown gives a message stating 2 removed and 1 in an
                // unknown state.
                if(resultEntity.getFailNum() > 0){
                    msg = "您在\"" + resultEntity.getShopName() + "\"成功取出了"+resultEntity.getSuccessNum()+"个充电宝，有"+resultEntity.getFailNum()+"个充电宝状态不明，如果这些宝已经弹出，直接取出即可。";
                } else msg = getResources().getString(R.string.txt_outSuccess);
            } else {
                // Reached only from the timer finish, since the query callback calls this method
                // only on a successful result.
                msg = "充电宝弹出失败，请稍后重试";
            }
            showContentMsg(msg);
        }
    }

    /**
     * showContentMsg
     * @param msg
     */
    private void showContentMsg(String msg){

        // Only the confirm button closes the activity; a non-confirm close leaves the screen open.
        CommonDialog dialog = new CommonDialog(GSDeviceChangeLoadingActivity.this, R.style.dialog, false,
                msg, "确定", false, false,
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            finish();
                        }
                    }
                });
        // A new dialog is not yet showing, so in effect this skips showing once the activity is
        // finishing.
        if(!dialog.isShowing() && !isFinishing())
            dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity finished before initBoxOutChecking ran; otherwise the timer is
        // stopped so it cannot fire after the screen is gone.
        if (boxOutCheckTimerManager != null) {
            boxOutCheckTimerManager.finishTimer();
        }
    }
}
