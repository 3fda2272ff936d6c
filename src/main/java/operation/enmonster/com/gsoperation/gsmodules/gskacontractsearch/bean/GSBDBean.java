/*
 * Holds one record from a contract-name search: a code, a name and an auth flag, plus selection,
 * status, description and count fields. model holds a list of further records of the same type.
 * requestData posts an optional searchKey to "/mnt/approcal/contract/name-search" through
 * OkHttpUtils and has the JSON reply parsed into a GSBDBean. It then reports back through
 * IOInterface: onSuccess receives the parsed bean, and onFaile receives the callback's error tips
 * after a transport error, a null reply or a result the callback judges unsuccessful. getTestData
 * builds a fixed four-entry list locally without any request.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.bean;

import android.content.Context;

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

public class GSBDBean implements Serializable {

    private boolean isSelect = false;
    private int status = 0;
    private boolean success = true;
    private String statusDesc = "";
    private int totalCount = 0;
    private boolean ifAuth = false;
    private String bdCode = "";
    private String bdName = "";
    /**
     * This starts as an empty list, so getModel returns null only after setModel(null).
     */
    private ArrayList<GSBDBean> model = new ArrayList<>();

    /**
     * success, ifAuth, bdCode and bdName keep their defaults: true, false, "" and "".
     */
    public GSBDBean(boolean isSelect, int status, String statusDesc,int totalCount) {
        this.isSelect = isSelect;
        this.status = status;
        this.totalCount = totalCount;
        this.statusDesc = statusDesc;
    }

    public GSBDBean() {
    }

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isIfAuth() {
        return ifAuth;
    }

    public void setIfAuth(boolean ifAuth) {
        this.ifAuth = ifAuth;
    }

    public String getBdCode() {
        return bdCode;
    }

    public void setBdCode(String bdCode) {
        this.bdCode = bdCode;
    }

    public ArrayList<GSBDBean> getModel() {
        return model;
    }

    public void setModel(ArrayList<GSBDBean> model) {
        this.model = model;
    }

    /**
     * Only the first entry is selected; the statuses run 0 to 3 with totals 10, 20, 30 and 40.
     */
    public static ArrayList<GSBDBean> getTestData() {
        //数据
        ArrayList<GSBDBean> tabEntities = new ArrayList<>();
        tabEntities.add(new GSBDBean(true, 0, "待我审批",10));
        tabEntities.add(new GSBDBean(false, 1,  "草稿",20));
        tabEntities.add(new GSBDBean(false, 2,  "被打回",30));
        tabEntities.add(new GSBDBean(false, 3, "我已审批",40));
        return tabEntities;
    }

    public static void requestData(Context context, String searchKey, final IOInterface bankInterface) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // When CheckUtil reports the key as empty, the request body has no searchKey field at all.
        if(!CheckUtil.isEmpty(searchKey)){
            paramsMap.put("searchKey",searchKey);
        }

        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, "/mnt/approcal/contract/name-search",
                new GenericsCallback<GSBDBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception is only logged; the caller gets the text from
                        // getErrorTips(), not the exception.
                        Log.d(e.toString());
                        // A callback that CheckUtil reports as empty means no one is told about
                        // the failure.
                        if (!CheckUtil.isEmpty(bankInterface)) {
                            bankInterface.onFaile(getErrorTips());
                        }
                    }

                    @Override
                    public void onResponse(GSBDBean response, int id) {

                        // A null reply and a getResultSuccess() of false both go to onFaile; only
                        // a non-null reply that passes that check reaches onSuccess.
                        if (response != null && getResultSuccess()) {
                            if (!CheckUtil.isEmpty(bankInterface)) {
                                bankInterface.onSuccess(response);
                            }
                        } else {
                            if (!CheckUtil.isEmpty(bankInterface)) {
                                bankInterface.onFaile(getErrorTips());
                            }
                        }
                    }
                });
    }

    /**
     * The caller implements this to receive a request's outcome: the parsed bean on success, or an
     * error tip string on failure.
     */
    public interface IOInterface{
        void onSuccess(GSBDBean userSearch);
        void onFaile(String errorTip);
    }
}
