/*
 * Searches banks by name with a login-coded JSON POST and hands the result to a BankInterface. The
 * generic callback turns the response JSON into this class. onResponse passes the whole parser on
 * success and the callback's error tips otherwise, and onError logs the exception and then sends
 * the same error tips. BankBean is a plain id and name pair set only through its constructor.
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

/**
 * The banks found for a name. The list starts empty, so entries can be added to a new parser.
 */
public class BankListParser implements Serializable {
    private ArrayList<BankBean> model = new ArrayList<>();

    public ArrayList<BankBean> getModel() {
        return model;
    }

    /**
     * Searches banks by name; an empty key sends no searchKey. A successful answer without banks
     * reaches onSuccess with null.
     */
    public static void requestBank(Context context, String key, final BankInterface bankInterface) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!CheckUtil.isEmpty(key)) {
            paramsMap.put("searchKey", key);
        }
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, "/mnt/approcal/contract/list/bank", new GenericsCallback<BankListParser>(new JsonGenericsSerializator()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(e.toString());
                if (!CheckUtil.isEmpty(bankInterface)) {
                    // The listener gets the callback's error tips, not the exception; the
                    // exception text goes only to the log.
                    bankInterface.onFaile(getErrorTips());
                }
            }

            @Override
            public void onResponse(BankListParser response, int id) {
                if (!CheckUtil.isEmpty(bankInterface)) {
                    // Only the callback's result flag picks the branch. Neither the response nor
                    // its model is inspected before onSuccess.
                    if (getResultSuccess()) {
                        bankInterface.onSuccess(response);
                    } else {
                        bankInterface.onFaile(getErrorTips());
                    }
                }
            }
        });
    }

    public interface BankInterface {
        void onSuccess(BankListParser parser);

        void onFaile(String errormsg);
    }

    public static class BankBean implements Serializable {
        private int bankId;
        /**
         * The empty default applies only until the constructor runs, and the constructor assigns
         * the argument unchanged, so a null name stays null.
         */
        private String bankName = "";

        public BankBean(int bankId, String bankName) {
            this.bankId = bankId;
            this.bankName = bankName;
        }

        public int getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
