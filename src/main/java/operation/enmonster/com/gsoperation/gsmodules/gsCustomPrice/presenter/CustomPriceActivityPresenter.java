/*
 * Loads a shop's pricing options for one device type, shows them in the view, and posts the user's
 * chosen options back to the server. getCustomPriceRequest posts the shop and device type,
 * parserJSON turns the reply into a gsPriceEntity, and getRightPriceList hands each list to the
 * view with a header row added. While parsing, parserList stores each item marked selected in the
 * three default fields. getParams reads those defaults when commitPriceRequest gets no choice for
 * a slot, so a commit made before a successful fetch can only send the ids passed to it.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.presenter;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean.gsPriceEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean.gsPriceMessageEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.contract.CustomPriceContract;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义价格方案 -> 实现类
 */
public class CustomPriceActivityPresenter implements CustomPriceContract.ICustomPriceActivityPresenter,IActivityLiftCycle{

    private Activity activity;            //上下文对象
    private CustomPriceContract.ICustomPriceActivity mICustomPriceActivity;
    //设备类型
    private int deviceType;
    //店铺id
    private int shopId;

    private gsPriceMessageEntity defaultPriceEntity; //默认选中定价方案
    private gsPriceMessageEntity defaultFreeEntity;  //默认选中柜机 免费使用时间
    private gsPriceMessageEntity defaultCappingTimeEntity;  //默认选中封顶时间

    /**
     * 构造方法
     */
    public CustomPriceActivityPresenter(Activity activity, CustomPriceContract.ICustomPriceActivity mICustomPriceActivity,int deviceType,int shopId) {
        this.activity = activity;
        this.mICustomPriceActivity = mICustomPriceActivity;
        this.deviceType = deviceType;
        this.shopId = shopId;
        // The presenter registers itself with the view here, so the view must already accept these
        // calls while the constructor runs.
        mICustomPriceActivity.setPresenter(this);
        mICustomPriceActivity.setILifeCycle(this);
    }

    /**
     * The lifecycle callbacks below only log under the mvp tag and change no state.
     */
    @Override
    public void onStart() {
        Log.i("mvp",">>CustomPriceActivityPresenter>>onStart>>");
    }
    @Override
    public void onRestart() {
        Log.i("mvp",">>CustomPriceActivityPresenter>>onRestart>>");
    }

    @Override
    public void onCreate() {
        Log.i("mvp",">>CustomPriceActivityPresenter>>onCreate>>");
    }

    /**
     * Empty: the lists are loaded only through getCustomPriceRequest.
     */
    @Override
    public void start() {

    }

    @Override
    public void getCustomPriceRequest(int shopId,int deviceType) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Both numeric ids are sent as strings, for example shopId 12 becomes "12".
        paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", shopId + "");
        paramsMap.put("deviceType", deviceType + "");
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/myshop/pricingstrategies", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }
            @Override
            public void onResponse(String response, int id) {
                // Every failed check below ends in showErrorMsg with true, and only a parsed
                // entity reaches getRightPriceList.
                if (getResultSuccess())
                {
                    if(response != null && !CheckUtil.isEmpty(getobj()))
                    {
                        // parserJSON returns null when the body is not valid JSON or has no
                        // numeric "authority".
                        gsPriceEntity priceEntity = parserJSON(getobj());
                        if(priceEntity != null)
                        {
                            getRightPriceList(priceEntity);
                        }
                        else
                        {
                            showErrorMsg(getResponseMsg(),true);
                        }
                    }
                    else
                    {
                        showErrorMsg(getResponseMsg(),true);
                    }
                }
                else
                {
                    Log.i("devuser", "onResponse>>" + getResultSuccess());
                    showErrorMsg(getResponseMsg(),true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devuser","onError>>");
                showErrorMsg(getResponseMsg(),true);
            }
        });
    }


    @Override
    public void commitPriceRequest(gsPriceMessageEntity priceEntity,gsPriceMessageEntity freeEntity,gsPriceMessageEntity cappingTimeEntity) {
        Map<String, Object> paramsMap = getParams(priceEntity,freeEntity,cappingTimeEntity);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/v2/myshop/pricingstrategy", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Loading is shown before the request is sent, and both onResponse and onError
                // call commitDataFinish to end it.
                mICustomPriceActivity.commitDataLoading();
            }
            @Override
            public void onResponse(String response, int id) {
                mICustomPriceActivity.commitDataFinish();
                if (getResultSuccess()) {
                    CommonUtil.showContentMsg(activity, "修改成功", true);
                } else {
                    // Failures pass false, unlike the load failures above, which pass true.
                    showErrorMsg(getResponseMsg(), false);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devuser","onError>>");
                // A fixed failure text replaces an empty server message before showErrorMsg
                // applies its own empty-message check.
                String s = CheckUtil.isEmpty(getResponseMsg()) ? "提交数据失败" : getResponseMsg();
                showErrorMsg(s, false);
                mICustomPriceActivity.commitDataFinish();
            }
        });
    }

    /**
     * 获取参数
     */
    private Map<String, Object> getParams(gsPriceMessageEntity priceEntity,gsPriceMessageEntity freeEntity,gsPriceMessageEntity cappingTimeEntity)
    {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        paramsMap.put("codeType", "1");
        // Every device type sends these three keys; a type other than 1 or 3 sends nothing else.
        paramsMap.put("shopId", shopId + "");
        switch (deviceType)
        {
            // Desk machines send the pricing id and the capping id, and a choice passed in wins
            // over the parsed default.
            case 1:
                String deskId = priceEntity == null ? (defaultPriceEntity == null ? null : defaultPriceEntity.getPriceId()) : priceEntity.getPriceId();
                if(!TextUtils.isEmpty(deskId))
                {
                    paramsMap.put("desktopPricingStrategyId", deskId);
                }
                String cappingId = cappingTimeEntity == null ? (defaultCappingTimeEntity == null ? null : defaultCappingTimeEntity.getPriceId()) : cappingTimeEntity.getPriceId();
                if(!TextUtils.isEmpty(cappingId))
                {
                    paramsMap.put("cappingTimeId", cappingId);
                }
                break;
            case 3:
                // For cabinets, each id starts from the parsed default and is replaced by the
                // passed entity's id when one is given. For example, a null freeEntity with a
                // default id of "7" sends cabinetFreeStrategyId "7".
                String id1 = defaultPriceEntity == null ? null :defaultPriceEntity.getPriceId();
                String id2 = defaultFreeEntity == null ? null :defaultFreeEntity.getPriceId();
                String id3 =  defaultCappingTimeEntity == null ? null : defaultCappingTimeEntity.getPriceId();
                id1 = priceEntity == null ? id1 : priceEntity.getPriceId();
                id2 = freeEntity == null ? id2 : freeEntity.getPriceId();
                id3 = cappingTimeEntity == null ? id3 : cappingTimeEntity.getPriceId();

                // An empty id leaves its key out of the request rather than sending an empty
                // value.
                if(!CheckUtil.isEmpty(id1))
                {
                    paramsMap.put("cabinetPricingStrategyId", id1);
                }
                if(!CheckUtil.isEmpty(id2))
                {
                    paramsMap.put("cabinetFreeStrategyId",id2);
                }
                if(!TextUtils.isEmpty(id3))
                {
                    paramsMap.put("cappingTimeId", id3);
                }
                break;
        }
        return paramsMap;
    }

    //桌面机
    private static final int            priceTypeDesk              = 0;
    //柜机
    private static final int            priceTypeBox               = 1;
    //柜机免费
    private static final int            priceTypeBoxFree           = 2;
    //封顶时间
    private static final int            cappingTimeType            = 3;

    /**
     * These JSON keys are also compared in parserList to decide which default field a selected
     * item goes into.
     */
    private static final String         deskPriceParser = "desktopPricingStrategies";
    private static final String         boxPriceParser = "cabinetPricingStrategies";
    private static final String         boxFreePriceParser = "cabinetFreeStrategies";
    private static final String         cappingTimes = "cappingTimes";
    private static final String         currentPrice = "currentPricingStrategyName";

    //JSON数据解析
    private gsPriceEntity parserJSON(String json)
    {
       Log.i("devuser", ">>parserJSON>>" + json);
        gsPriceEntity priceEntity = null;
        try{
            // The entity is created before parsing starts. A malformed body or a missing
            // "authority" returns null rather than this partly filled entity.
            priceEntity = new gsPriceEntity();
            JSONObject obj = new JSONObject(json);
            // getInt throws JSONException when "authority" is missing or not a number, and that
            // sends the whole parse to the catch. Only the value 1 grants authority.
            priceEntity.setPriceAuthority(obj.getInt("authority") == 1 ? true : false);
            // A missing or JSON-null name becomes an empty string.
            priceEntity.setCurrentPricingStrategyName(obj.isNull(currentPrice) ? "" : obj.getString(currentPrice));
            // The desk list is parsed before the cabinet list, and both can set
            // defaultPriceEntity. When both lists contain a selected item, the cabinet item
            // overwrites the desk item.
            priceEntity.setDesktopPricingStrategies(parserList(obj,deskPriceParser));
            priceEntity.setCabinetPricingStrategies(parserList(obj,boxPriceParser));
            priceEntity.setCabinetFreeStrategies(parserList(obj,boxFreePriceParser));
            priceEntity.setCappingTimes(parserList(obj,cappingTimes));
            // This runs after all four lists are parsed, so the view gets the final defaults. Any
            // default may still be null. The fields are never reset, so a default from an earlier
            // load remains when the new reply marks nothing selected in that list.
            mICustomPriceActivity.setInitSelectData(defaultPriceEntity,defaultFreeEntity,defaultCappingTimeEntity); //设置默认选中的列表
        }catch (JSONException e)
        {
            Log.i("devuser", ">>1parserJSON JSONException>>");
            priceEntity = null;
        }
        return priceEntity;
    }

    //解析列表数据
    private List<gsPriceMessageEntity> parserList(JSONObject obj,String parserType)
    {
        List<gsPriceMessageEntity> parserList = null;
         try
        {
            // A missing or null key yields null, while an empty array yields an empty list.
            if(!obj.isNull(parserType))
            {
                parserList = new ArrayList<>();
                JSONArray ary = obj.getJSONArray(parserType);
                for(int i = 0 ; i < ary.length() ; i++)
                {
                    JSONObject item = ary.getJSONObject(i);
                    gsPriceMessageEntity one = new gsPriceMessageEntity();
                    // A missing "messages" or "id" throws, and the catch then returns the items
                    // read so far. Defaults that were assigned before the failing item keep their
                    // values.
                    one.setPriceMessages(item.getString("messages"));
                    if(!item.isNull("selected"))
                    {
                        // Only a selected value of 1 selects the item, and a missing selected
                        // counts as not selected.
                        one.setSelect(item.getInt("selected") == 1 ? true : false);
                    }
                    else
                    {
                        one.setSelect(false);
                    }
                    one.setPriceId(item.getInt("id") + "");
                    // If several items in one list are selected, the last one read becomes the
                    // default.
                    if(one.isSelect())
                    {
                        // Free strategies and capping times have their own default fields. Any
                        // other key, whether desk or cabinet pricing, goes into
                        // defaultPriceEntity.
                        if(parserType.equals(boxFreePriceParser))
                        {
                            defaultFreeEntity = one;
                        }
                        else if(parserType.equals(cappingTimes)){
                            defaultCappingTimeEntity = one;
                        }
                        else{
                            defaultPriceEntity = one;
                        }
                    }
                    parserList.add(one);
                }
            }
         }catch (JSONException e)
        {
            Log.i("devuser", ">>2parserJSON JSONException>>");
        }
        return parserList;
    }


    //先获取是否有修改权限，再根据权限控制显示列表数据
    private void getRightPriceList(gsPriceEntity entity)
    {
        // Without authority the view is told through noAuth, yet the lists are still built and
        // passed on with the flag false.
        if(!entity.isPriceAuthority())  //无权限
        {
            mICustomPriceActivity.noAuth();
        }

        // Desk type 1 gets pricing and capping lists, and cabinet type 3 also gets the
        // free-strategy list. Any other type receives no lists.
        switch (deviceType)
        {
            case 1:
                mICustomPriceActivity.deskPriceListControlUI(entity.isPriceAuthority(),getAddTitleList(entity.getDesktopPricingStrategies(),priceTypeDesk),getAddTitleList(entity.getCappingTimes(),cappingTimeType),entity.getCurrentPricingStrategyName());
                break;
            case 3:
                mICustomPriceActivity.boxPriceListControlUI(entity.isPriceAuthority(),getAddTitleList(entity.getCabinetPricingStrategies(),priceTypeBox),getAddTitleList(entity.getCabinetFreeStrategies(),priceTypeBoxFree),getAddTitleList(entity.getCappingTimes(),cappingTimeType),entity.getCurrentPricingStrategyName());
                break;
        }
    }

    //添加标题显示
    private List<gsPriceMessageEntity> getAddTitleList(List<gsPriceMessageEntity> list,int priceType)
    {
        // The header is inserted into the entity's own list, so three strategies become four rows
        // with the header first.
        if(list != null && list.size() > 0)
        {
            gsPriceMessageEntity title = new gsPriceMessageEntity();
            title.setTitle(true);
            switch (priceType)
            {
                case priceTypeDesk:
                    title.setPriceMessages("桌面机定价策略");
                break;
                case priceTypeBox:
                    title.setPriceMessages("柜机定价策略");
                break;
                case priceTypeBoxFree:
                    title.setPriceMessages("柜机免费策略");
                break;
                case cappingTimeType:
                    title.setPriceMessages("每24小时封顶");
                break;
            }
            list.add(0,title);
        }
        else
        {
            // An empty or missing list reaches the view as null, never as an empty list.
            list = null; //无数据返回
        }
        return list;
    }


    /**
     * 显示错误信息 提示用户
     */
    private void showErrorMsg(String msg,boolean isFinish) {
        // An empty message is replaced by a generic empty-data text. The isFinish flag is passed
        // through unchanged to CommonUtil.showContentMsg.
        if (CheckUtil.isEmpty(msg)) {
            CommonUtil.showContentMsg(activity, "获取数据为空", isFinish);
        } else {
            CommonUtil.showContentMsg(activity, msg, isFinish);
        }
    }

    /**
     * These callbacks also only log, and they do not cancel the requests started above.
     */
    @Override
    public void onResume() {
        Log.i("mvp",">>CustomPriceActivityPresenter>>onResume>>");
    }

    @Override
    public void onStop() {
        Log.i("mvp",">>CustomPriceActivityPresenter>>onStop>>");
    }

    @Override
    public void onPause() {
        Log.i("mvp",">>CustomPriceActivityPresenter>>onPause>>");
    }

    @Override
    public void onDestroy() {
        Log.i("mvp",">>CustomPriceActivityPresenter>>onDestroy>>");
    }
}
