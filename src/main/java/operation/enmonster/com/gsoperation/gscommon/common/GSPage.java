package operation.enmonster.com.gsoperation.gscommon.common;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.SystemUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;

/**
 * One analytics record: a page view (PostPV) or a page event (PostMV), posted as JSON to the log
 * endpoint OkHttpUtils.mURL. setBaseParams fills in who, where and when before each post.
 */
public class GSPage {
    private Context context;

    private String page_id = "";
    private String page_name = "";
    private String status = "";
    private String body = "";
    private String event_id = "";
    private String event_name = "";
    private String event_type = "";
    private String event_status = "";

    private String user_id = "";
    private String user_name = "";
    private String phone = "";
    private String app_version = "";
    private String platform = "android";
    private String os_version = "";
    private String device_model = "";
    private String device_id = "";
    private String time = "";

    public GSPage(Context context) {
        this.context = context;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setEvent_status(String event_status) {
        this.event_status = event_status;
    }

    /**
     * Current user, app version, device and time.
     */
    public void setBaseParams() {
        GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
        if (tokenEntity != null) {
            user_id = valueOf(tokenEntity.getJobNumber());
            user_name = valueOf(tokenEntity.getJobName());
        } else {
            user_id = "";
            user_name = "";
        }
        phone = valueOf((String) SharedPreferencesUtils.getParam(context, SharedPreferencesUtils.PHONE_KEY, ""));
        app_version = valueOf(CommonUtil.getVersionName());
        os_version = valueOf(Build.VERSION.RELEASE);
        device_model = valueOf(Build.MODEL);
        String imei = SystemUtils.getIMEI(context);
        device_id = imei == null ? "uuid" : imei;
        time = String.valueOf(System.currentTimeMillis());
    }

    public void PostPV() {
        Map<String, Object> record = baseRecord("pv");
        record.put("status", status);
        record.put("body", body);
        post(record);
    }

    public void PostMV() {
        Map<String, Object> record = baseRecord("mv");
        record.put("event_id", event_id);
        record.put("event_name", event_name);
        record.put("event_type", event_type);
        record.put("event_status", event_status);
        record.put("body", body);
        post(record);
    }

    private Map<String, Object> baseRecord(String type) {
        Map<String, Object> record = new HashMap<>();
        record.put("type", type);
        record.put("page_id", page_id);
        record.put("page_name", page_name);
        record.put("user_id", user_id);
        record.put("user_name", user_name);
        record.put("phone", phone);
        record.put("app_version", app_version);
        record.put("platform", platform);
        record.put("os_version", os_version);
        record.put("device_model", device_model);
        record.put("device_id", device_id);
        record.put("time", time);
        return record;
    }

    private void post(Map<String, Object> record) {
        OkHttpUtils.requestPostJsonData(context, record, OkHttpUtils.mURL,
                new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
