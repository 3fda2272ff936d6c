/*
 * Shows one cabinet's compartments so a worker can pick one to lock. The QR entity comes in
 * through the arguments Bundle and supplies the cabinet's mac and device type code. The fragment
 * posts a status request, parses the JSON reply into a GSGuiShiJiEntity, and fills either the
 * twelve-slot or the six-slot grid depending on the type code. Tapping a slot hides this fragment
 * and adds GSlockCommitFragment on top through a back-stack transaction, so pressing back brings
 * this list back.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.MultiesSelectBoxSixLay;
import operation.enmonster.com.gsoperation.gscommon.widget.MultiesSelectBoxTwelveLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSGuiShiJiEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁柜
 */

public class GSlockFragment extends BaseFragment {


    /**
     * Read from the arguments in onCreateView. It supplies the mac for the status request and the
     * device type code that picks which grid to show.
     */
    private GSQrcodeEntity qrcodeEntity;
    private LinearLayout ll_content;
    private LoadingView loadingView;
    private MultiesSelectBoxTwelveLay twelveLay;
    private MultiesSelectBoxSixLay sixLay;
    private List<GSBoxStatusEntity> statusEntities;
    /**
     * Stays null until a response has been parsed, and parserData returns early while it is null.
     */
    private GSGuiShiJiEntity guiShiJiEntity;


    /**
     * The entity is kept in the arguments Bundle, so a fragment the system recreates from saved
     * state still has it.
     */
    public static GSlockFragment getInstance(GSQrcodeEntity gsQrcodeEntity){
        GSlockFragment gSlockFragment = new GSlockFragment();
        Bundle args = new Bundle();
        args.putSerializable("qrcodeEntity", gsQrcodeEntity);
        gSlockFragment.setArguments(args);
        return gSlockFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_lock_box, null);
        // Must come before init, because init starts the request that reads the mac from this
        // entity. The key matches the one getInstance writes.
        qrcodeEntity = (GSQrcodeEntity) getArguments().getSerializable("qrcodeEntity");
        // Runs after inflation because every view lookup in init goes through the inflated view.
        init();
        return view;
    }

    private void init() {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        twelveLay = (MultiesSelectBoxTwelveLay) view.findViewById(R.id.twelveLay);
        sixLay = (MultiesSelectBoxSixLay) view.findViewById(R.id.sixLay);
        // Both grids are put in lock mode before any data reaches them, whichever one ends up
        // visible.
        twelveLay.setLockMode(true);
        sixLay.setLockMode(true);
        twelveLay.setOnItemClickListener(new MultiesSelectBoxTwelveLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(GSBoxStatusEntity item) {
                Log.i("wx",">>item>>"+item.getSn());
                startCommitFragment(item);
            }
        });
        sixLay.setOnItemClickListener(new MultiesSelectBoxSixLay.OnItemClickListener() {
            @Override
            public void onItemClickListener(GSBoxStatusEntity item) {
                startCommitFragment(item);
            }
        });
        // Started last, once views and listeners exist, because the response callbacks touch
        // loadingView and the grids.
        requestBoxStatus();
    }

    /**
     * 选中柜子后打开提交页面
     * @param selectBox
     */
    private void startCommitFragment(GSBoxStatusEntity selectBox) {
        // The second argument is 0 when the slot's status is "2" and 1 for anything else. For
        // example, status "2" gives 0 and "1" gives 1. A null status also gives 1, since
        // equals(null) returns false.
        GSlockCommitFragment fragment = GSlockCommitFragment.getInstance(selectBox, String.valueOf(2).equals(selectBox.getStatus())?0:1, qrcodeEntity);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.alpha, R.anim.alpha, R.anim.slide_out_from_bottom);
        // The fragment is hidden rather than removed, so it keeps its views and data and shows
        // again when the back stack pops.
        fragmentTransaction.hide(this);
        fragmentTransaction.add(R.id.rl_content, fragment);
        // Back navigation reverses this transaction: it removes the commit fragment and shows this
        // fragment again.
        fragmentTransaction.addToBackStack(GSlockCommitFragment.class.getSimpleName());
        // Commits even if the activity's state has already been saved; the transaction can then be
        // lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 查询柜子状态
     */
    private void requestBoxStatus() {
        Map<String,Object> paramsMap = new HashMap<>();
        // The job number is sent only while logged in; otherwise the body carries just codeType
        // and mac.
        if(CommonUtil.checkIsLogined()){
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("codeType","1");
        paramsMap.put("mac",qrcodeEntity.getMac());
        OkHttpUtils.requestPostJsonData(getContext(),paramsMap, "/mnt/v2/device/piledevice/findingstatus", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadingView.startLoading();
            }

            @Override
            public void onResponse(String response,int id) {
                loadingView.finished();
                // On success, the string from getobj() is parsed. On failure, the server message
                // is shown only when it is non-empty.
                if(getResultSuccess()){
                    parserJSON(getobj());
                }else {
                    if(!CheckUtil.isEmpty(getResponseMsg())){
                        CommonUtil.showContentMsg(activity,getResponseMsg(),true);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e,int id) {
                // On a network error only the spinner is stopped, so the content area keeps
                // whatever it showed before.
                loadingView.finished();
            }
        });
    }

    /**
     * 解析返回数据
     * @param json
     */
    private void parserJSON(String json) {
        try {
            // A missing key or a wrong type throws JSONException, which is only logged. In that
            // case guiShiJiEntity may already be replaced but incomplete, and the grid is not
            // refilled.
            JSONObject obj = new JSONObject(json);
            guiShiJiEntity = new GSGuiShiJiEntity();
            guiShiJiEntity.setCode(obj.getString("code"));
            guiShiJiEntity.setMac(obj.getString("mac"));
            List<GSBoxStatusEntity> deliceList = new ArrayList<>();
            JSONArray ary = obj.getJSONArray("deviceList");
            for(int i = 0; i < ary.length(); i++){
                JSONObject item = ary.getJSONObject(i);
                GSBoxStatusEntity one = new GSBoxStatusEntity();
                // sn and status are read as ints and stored as strings. A status of 2 becomes "2",
                // the form startCommitFragment compares against.
                one.setSn(item.getInt("sn")+"");
                one.setStatus(item.getInt("status")+"");
                deliceList.add(one);
            }
            guiShiJiEntity.setDeviceList(deliceList);
            parserData();
        } catch (JSONException e) {
            Log.i("wx",">>parserJSON JSONException>>");
        }
    }

    /**
     * 解析柜子状态,完成界面初始化
     */
    private void parserData() {
        // Without parsed data or a device type code, the content area stays as it was.
        if(guiShiJiEntity == null || CheckUtil.isEmpty(qrcodeEntity.getDeviceTypeCode())){
            return;
        }
        ll_content.setVisibility(View.VISIBLE);
        // "Cabt" selects the twelve-slot grid and "sCab" the six-slot grid. Any other code makes
        // ll_content visible without touching either grid.
        switch (qrcodeEntity.getDeviceTypeCode()){
            case "Cabt":
                twelveLay.setVisibility(View.VISIBLE);
                sixLay.setVisibility(View.GONE);
                twelveLay.setData(guiShiJiEntity.getDeviceList());
                break;
            case "sCab":
                twelveLay.setVisibility(View.GONE);
                sixLay.setVisibility(View.VISIBLE);
                sixLay.setData(guiShiJiEntity.getDeviceList());
                break;
        }
    }


}
