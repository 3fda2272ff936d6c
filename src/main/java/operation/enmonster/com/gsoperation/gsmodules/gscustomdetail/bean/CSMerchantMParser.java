/*
 * Posts a type code to the merchant-status endpoint with the login code and delivers the parsed
 * status list to a MerchantStatusInterface. requestTabList builds the JSON body, the generic
 * callback turns the response JSON into this class, and onResponse checks the parser, the
 * callback's success flag and model before handing the list over. Every other outcome goes to
 * onFaile: an error carries the exception's text, and a rejected response carries the callback's
 * response message.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

/**
 * 客户状态标签：model 为状态字典列表
 */
public class CSMerchantMParser implements Serializable {
    /**
     * Starts as an empty list so a parser built in code has a list to return. A parsed response
     * can still leave it null, which is why onResponse checks it.
     */
    private ArrayList<CSMerchantMBean> model = new ArrayList<>();

    public ArrayList<CSMerchantMBean> getModel() {
        return model;
    }

    /**
     * 请求客户状态标签，type 随请求发送
     */
    public static void requestTabList(Activity activity, int type, final MerchantStatusInterface statusInterface) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        OkHttpUtils.requestPostJsonWithLoginCode(activity, paramsMap, "/mnt/approval/merchant/merchant-status",
                new GenericsCallback<CSMerchantMParser>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(e.toString());
                        // Errors are only logged when CheckUtil.isEmpty flags the listener;
                        // otherwise the listener also gets the exception text.
                        if (!CheckUtil.isEmpty(statusInterface)) {
                            statusInterface.onFaile(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(CSMerchantMParser response, int id) {
                        // When the listener is flagged empty, the answer is dropped before any
                        // other check.
                        if (CheckUtil.isEmpty(statusInterface)) {
                            return;
                        }
                        // Success needs a parsed body, the callback's result flag and a non-null
                        // model. An empty list still counts as success and reaches onSuccess.
                        if (response != null && getResultSuccess() && response.getModel() != null) {
                            statusInterface.onSuccess(response.getModel());
                        } else {
                            // The failure text here is the callback's response message, not the
                            // exception string that onError sends.
                            statusInterface.onFaile(getResponseMsg());
                        }
                    }
                });
    }

    public interface MerchantStatusInterface {
        void onSuccess(ArrayList<CSMerchantMBean> model);

        void onFaile(String errormsg);
    }
}
