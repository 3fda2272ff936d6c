/*
 * Holds either one entry (code, name, selection flag, status and count) or a whole response, whose
 * model list carries such entries, so a single parsed object can carry the success flag, the list
 * and the per-entry fields. The four-argument constructor builds an entry from a flag, status,
 * label and count, which is how getTestData makes its fixed list. requestData posts an optional
 * search key. It hands the parsed GSBDBean or an error text to an IOInterface listener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean;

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

public class GSBDBean implements Serializable{


    /**业绩归属人名单**/
    private boolean isSelect = false;           //是否选中
    private int status = 0;                     //业绩ID
    /**
     * Starts true, so a bean built locally, as getTestData does, reports success unless it is set
     * otherwise.
     */
    private boolean success = true;
    private String statusDesc = "";             //业绩名字

    /**
     * Filled from the count argument of the four-argument constructor; the no-argument constructor
     * leaves it 0.
     */
    private int totalCount = 0;


    private boolean ifAuth = false;

    private String bdCode = "";

    private String bdName = "";


    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    /**
     * Starts as an empty list, so getModel returns a list rather than null unless setModel is
     * given null.
     */
    private ArrayList<GSBDBean> model =  new ArrayList<GSBDBean>();

    public  GSBDBean ()
    {

    }

    /**
     * The tagName argument is stored in statusDesc and count in totalCount; bdCode and bdName keep
     * their empty-string defaults.
     */
    public GSBDBean(boolean isSelect, int status, String tagName, int count) {
        this.isSelect = isSelect;
        this.status = status;
        this.totalCount = count;
        this.statusDesc = tagName;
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
     * Each call builds a new list of four entries with status 0 to 3 and counts 10 to 40. Only the
     * first entry starts selected.
     */
    public static ArrayList<GSBDBean> getTestData() {
        ArrayList<GSBDBean> tabEntities = new ArrayList<>();
        tabEntities.add(new GSBDBean(true,0, "待我审批", 10));
        tabEntities.add(new GSBDBean(false,1, "草稿", 20));
        tabEntities.add(new GSBDBean(false,2, "被打回", 30));
        tabEntities.add(new GSBDBean(false,3, "我已审批", 40));

        return tabEntities;
    }



    /**
     * An empty searchKey is left out of the body, so the request then posts an empty map. The
     * reply is parsed into a GSBDBean through JsonGenericsSerializator.
     */
    public static  void  requestData(Context context, String searchKey ,IOInterface bankInterface){

        Map<String, Object> paramsMap = new HashMap<String, Object>();

        if (!CheckUtil.isEmpty(searchKey)){
            paramsMap.put("searchKey", searchKey);
        }
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, "/mnt/approcal/contract/name-search",
                new GenericsCallback<GSBDBean>(new JsonGenericsSerializator())
                {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception is only logged; the listener receives the callback's
                        // getErrorTips text, not the exception.
                        Log.d(e.toString());
                        if (!CheckUtil.isEmpty(bankInterface))
                            bankInterface.onFaile(getErrorTips());
                    }

                    @Override
                    public void onResponse(GSBDBean response, int id) {
                        // Both a non-null response and the callback's getResultSuccess check are
                        // required; otherwise onFaile gets getErrorTips. Each branch checks the
                        // listener with CheckUtil.isEmpty before calling it.
                        if (response!=null && getResultSuccess()){
                            if (!CheckUtil.isEmpty(bankInterface))
                                bankInterface.onSuccess(response);
                        }else{
                            if (!CheckUtil.isEmpty(bankInterface))
                                bankInterface.onFaile(getErrorTips());
                        }
                    }
                });

    }



    /**
     * Each branch of requestData's callback calls exactly one of these two methods.
     */
    public interface IOInterface{

        public void onSuccess(GSBDBean response);

        public void onFaile(String message);

    }



}
