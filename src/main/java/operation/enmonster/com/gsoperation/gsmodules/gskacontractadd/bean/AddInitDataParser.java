/*
 * Holds the starting data for adding a contract and fetches it from the server. The data is a
 * code, a code type, a contract-number dictionary entry, and lists of contract-term and cycle-time
 * dictionary entries. requestData posts to the add endpoint with the login code, and
 * JsonGenericsSerializator turns the reply into an instance of this class. The outcome is reported
 * through IOInterface as either the parsed object or an error tip. Fields start as empty strings,
 * zero, and empty lists, except contractNoInit, which starts as null.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean;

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

public class AddInitDataParser implements Serializable{
    private String code= "";
    private int codeType = 0;
    private BmsDictVO contractNoInit = null;
    private ArrayList<BmsDictVO> contractTermList = new ArrayList<>();
    private ArrayList<BmsDictVO> cycleTimeList=new ArrayList<>();

    public ArrayList<BmsDictVO> getCycleTimeList() {
        return cycleTimeList;
    }

    public void setCycleTimeList(ArrayList<BmsDictVO> cycleTimeList) {
        this.cycleTimeList = cycleTimeList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public BmsDictVO getContractNoInit() {
        return contractNoInit;
    }

    public void setContractNoInit(BmsDictVO contractNoInit) {
        this.contractNoInit = contractNoInit;
    }

    public ArrayList<BmsDictVO> getContractTermList() {
        return contractTermList;
    }

    public void setContractTermList(ArrayList<BmsDictVO> contractTermList) {
        this.contractTermList = contractTermList;
    }

    public static void requestData(final Context context, final IOInterface bankInterface){
        // No parameters are added, so the request is sent with an empty map.
        Map<String,Object> paramsMap = new HashMap<>();
        String url = "/mnt/approcal/contract/add";
        OkHttpUtils.requestPostJsonWithLoginCode(context,paramsMap,url,new GenericsCallback<AddInitDataParser>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(e.toString());
                // The listener is optional. Every branch checks it with CheckUtil.isEmpty before
                // calling it, so without a listener the result is dropped.
                if(!CheckUtil.isEmpty(bankInterface)){
                    bankInterface.onFaile(getErrorTips());
                }
            }

            @Override
            public void onResponse(AddInitDataParser response, int id) {
                // Success is reported only when the parsed response is non-null and the callback's
                // getResultSuccess() holds. Both failure cases here, like a transport error, go to
                // onFaile with getErrorTips().
                if (response != null) {
                    if(getResultSuccess()){
                        if(!CheckUtil.isEmpty(bankInterface)){
                            bankInterface.onSuccess(response);
                        }
                    }else{
                        if(!CheckUtil.isEmpty(bankInterface)){
                            bankInterface.onFaile(getErrorTips());
                        }
                    }
                } else {

                    if(!CheckUtil.isEmpty(bankInterface)){
                        bankInterface.onFaile(getErrorTips());
                    }
                }
            }
        });
    }

    /**
     * Receives the result of requestData: onSuccess gets the parsed object, and onFaile gets the
     * callback's error tip text.
     */
    public interface IOInterface{
        void onSuccess(AddInitDataParser data);
        void onFaile(String tips);
    }

    /**
     * A dictionary entry made of a key, a value and an extra field, all defaulting to empty
     * strings. It is used for the contract-number entry and for each contract-term and cycle-time
     * option.
     */
    public static class BmsDictVO implements Serializable{
        private String dictKey = "";
        private String dictValue = "";
        private String dictExtend = "";

        public String getDictKey() {
            return dictKey;
        }

        public void setDictKey(String dictKey) {
            this.dictKey = dictKey;
        }

        public String getDictValue() {
            return dictValue;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }

        public String getDictExtend() {
            return dictExtend;
        }

        public void setDictExtend(String dictExtend) {
            this.dictExtend = dictExtend;
        }
    }
}
