/*
 * Loads the task filter groups from the server, shows them with an earlier selection and returns
 * the user's choice to the calling activity. getSelectTypeRequest posts the user's job number and
 * type, parses the JSON by hand in parserList into parent groups holding child options, hands them
 * to the view and then forwards the searchMap given to the constructor. commitSelectDataResult
 * ends the flow: it wraps the chosen map in a serializable holder, rebuilds the selection flags on
 * the group list through checkIsSelect and finishes the activity with both as result extras.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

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
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSSerializableMap;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskSelectEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskSelectParserEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GsTaskTypeSelectContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSTaskSelectTypeActivityPresenter implements GsTaskTypeSelectContract.IGsTaskSelectActivityPresenter, IActivityLiftCycle {

    private GsTaskTypeSelectContract.IGsTaskSelectActivity mIGsTaskSelectActivity;

    private Activity activity;

    private Map<String, List<String>> searchMap;

    private List<GsTaskSelectParserEntity> taskParentItemEntityList;

    /**
     * searchMap is the selection the caller already had; it is stored untouched and only forwarded
     * to the view after the groups arrive.
     */
    public GSTaskSelectTypeActivityPresenter(Activity activity, Map<String, List<String>> searchMap, GsTaskTypeSelectContract.IGsTaskSelectActivity mIGsTaskSelectActivity) {
        this.activity = activity;
        this.searchMap = searchMap;
        this.mIGsTaskSelectActivity = mIGsTaskSelectActivity;
        this.mIGsTaskSelectActivity.setPresenter(this);
        this.mIGsTaskSelectActivity.setILifeCycle(this);
    }

    @Override
    public void start() {

    }

    /**
     * 初始化选择数据
     */
    private void initRequestSelectData() {
        // Called only from a successful screen response, right after initType, so the view has the
        // groups before it receives the constructor's map.
        mIGsTaskSelectActivity.initSelectData(searchMap);
    }

    /**
     * 获取类型数据
     */
    @Override
    public void getSelectTypeRequest() {
        Map<String, Object> paramsMap = new HashMap<>();
        // code and bdType both come from the token singleton and are sent only when logged in;
        // codeType "1" is always sent.
        if (CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
            paramsMap.put("bdType", GSTokenEntity.getInstance().getBdType());
        }
        paramsMap.put("codeType", "1");

        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, "/mnt/task/v2/screen", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mIGsTaskSelectActivity.startLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                mIGsTaskSelectActivity.loadingFinished();
                if (this.getResultSuccess()) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        taskParentItemEntityList = parserList(obj);
                        mIGsTaskSelectActivity.initType(taskParentItemEntityList);
                        initRequestSelectData();
                    } catch (JSONException e) {
                        Log.i("taskdev", ">>parserJSON JSONException>>");
                    }
                } else {
                    showErrorMsg(this.getResponseMsg(), true);
                }
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("taskdev", "onError>>");
                String s = CheckUtil.isEmpty(getResponseMsg()) ? "获取数据失败" : getResponseMsg();
                showErrorMsg(s, true);
                mIGsTaskSelectActivity.loadingFinished();
            }
        });
    }

    @Override
    public void commitSelectDataResult(List<GsTaskSelectParserEntity> selectEntityList, Map<String, List<String>> selectMap) {
        // The extras are "taskParams", holding selectMap inside a GSSerializableMap, and
        // "cacheData", the JSON from checkIsSelect, which is null when the list is null or empty.
        // The caller reads them for result code 123.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        GSSerializableMap map = new GSSerializableMap();
        map.setMap(selectMap);
        bundle.putSerializable("taskParams", map);
        bundle.putString("cacheData", checkIsSelect(selectEntityList, selectMap));
        intent.putExtras(bundle);
        activity.setResult(123, intent);
        activity.finish();
    }

    /**
     * Marks the children of each parent whose code matches a selectMap key, then serialises the
     * whole list to JSON. All flags are cleared first, so a group the map leaves out keeps no
     * flag from an earlier cache. Each value in a key's list marks its own child, so every chosen
     * value of a multiple-choice group stays marked.
     */
    private String checkIsSelect(List<GsTaskSelectParserEntity> parserEntityList, Map<String, List<String>> selectMap) {
        // Stays null when the list is null or empty, and then no flags are touched and no JSON is
        // built.
        String cacheData = null;
        if (parserEntityList != null && parserEntityList.size() > 0) {
            for (GsTaskSelectParserEntity parentItem : parserEntityList) {
                if (parentItem.getChildren() != null) {
                    for (GsTaskSelectParserEntity childItem : parentItem.getChildren()) {
                        childItem.setSelect(false);
                    }
                }
            }
            // Example: selectMap {"status": ["1","3"]} with a parent coded "status" whose children
            // are coded "1", "2" and "3" leaves "1" and "3" marked and "2" cleared; keys matching
            // no parent code are ignored.
            for (String key : selectMap.keySet()) {
                for (GsTaskSelectParserEntity parentItem : parserEntityList) {
                    if (key.equals(parentItem.getCode())) {
                        List<String> mapChildList = selectMap.get(key);
                        if (mapChildList != null && mapChildList.size() > 0) {
                            for (String str : mapChildList) {
                                for (GsTaskSelectParserEntity childItem : parentItem.getChildren()) {
                                    if (str.equals(childItem.getCode())) {
                                        childItem.setSelect(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The flags are set on the caller's own entities before serialising, so
            // selectEntityList also leaves this method with the new flags.
            Gson gson = new Gson();
            cacheData = gson.toJson(parserEntityList);
        }

        Log.i("taskdev", ">>cacheData>>" + cacheData);
        return cacheData;
    }

    /**
     * Turns a map of option entities into a map of the ids of selected options per key. A key
     * whose options are all unselected still appears with an empty list, and a null or empty input
     * yields null rather than an empty map.
     */
    private Map<String, List<String>> getSelectStrs(Map<String, List<GsTaskSelectEntity>> selectMap) {
        Map<String, List<String>> paramsMap = new HashMap<>();
        if (selectMap != null && !selectMap.isEmpty()) {
            for (String key : selectMap.keySet()) {
                List<GsTaskSelectEntity> item = selectMap.get(key);
                List<String> itemList = new ArrayList<>();
                for (GsTaskSelectEntity child : item) {
                    if (child.isSelect()) {
                        itemList.add(child.getId());
                    }
                }
                paramsMap.put(key, itemList);
                // Built only for the log line; for example, ids "a" and "b" give "[a,b,]" with a
                // trailing comma.
                String logs = "";
                for (String str : itemList
                        ) {
                    logs = logs + str + ",";
                }
                Log.i("taskdev", ">>key>>" + key + ",[" + logs + "]");
            }
        } else {
            paramsMap = null;
        }
        return paramsMap;
    }

    /**
     * JSON field names read by parserList for both groups and children.
     */
    private static final String childrenParser = "children",
            codeParser = "code",
            nameParser = "codeName",
            isMultipleParser = "isMultiple";


    /**
     * Always returns a list, never null: it is created before any parsing, and a missing or null
     * "model" leaves it empty.
     */
    private List<GsTaskSelectParserEntity> parserList(JSONObject obj) {
        List<GsTaskSelectParserEntity> parserList = null;
        try {
            parserList = new ArrayList<>();
            JSONArray ary;
            if (!obj.isNull("model")) {
                ary = obj.getJSONArray("model");
                if (ary.length() > 0) {
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject item = ary.getJSONObject(i);
                        GsTaskSelectParserEntity one = new GsTaskSelectParserEntity();
                        // Each group takes codeName, code and isMultiple, with "" or 0 when a
                        // field is null; children read only codeName and code, so isMultiple is
                        // never set on them.
                        String str = item.isNull(nameParser) ? "" : item.getString(nameParser);
                        one.setName(str);
                        str = item.isNull(codeParser) ? "" : item.getString(codeParser);
                        one.setCode(str);
                        int value = item.isNull(isMultipleParser) ? 0 : item.getInt(isMultipleParser);
                        one.setIsMultiple(value);
                        // A group whose children field is null or missing gets no setChildren call
                        // at all.
                        if (!item.isNull(childrenParser)) {
                            List<GsTaskSelectParserEntity> childList = new ArrayList<>();
                            JSONArray childAry = item.getJSONArray(childrenParser);
                            for (int j = 0; j < childAry.length(); j++) {
                                JSONObject childItem = childAry.getJSONObject(j);
                                GsTaskSelectParserEntity child = new GsTaskSelectParserEntity();
                                String childstr = childItem.isNull(nameParser) ? "" : childItem.getString(nameParser);
                                child.setName(childstr);
                                childstr = childItem.isNull(codeParser) ? "" : childItem.getString(codeParser);
                                child.setCode(childstr);
                                childList.add(child);
                            }
                            one.setChildren(childList);
                        }
                        parserList.add(one);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing at that point; the groups read before it are kept
            // and returned.
            Log.i("taskdev", ">>2parserJSON JSONException>>");
        }
        return parserList;
    }

    private void showErrorMsg(String msg, boolean isFinish) {
        // A null or empty message is replaced by a fixed fallback text; isFinish is passed on
        // unchanged.
        if (CheckUtil.isEmpty(msg)) {
            CommonUtil.showContentMsg(activity, "获取数据为空", isFinish);
        } else {
            CommonUtil.showContentMsg(activity, msg, isFinish);
        }
    }

    /**
     * Lifecycle callbacks are empty; nothing is cancelled or reset as the activity changes state.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
