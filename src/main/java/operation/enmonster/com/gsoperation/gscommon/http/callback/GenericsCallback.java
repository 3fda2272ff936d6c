/*
 * Turns an OkHttp response into a typed result for the subclass's generic type.
 * parseNetworkResponse reads the body, runs the inherited parse on it and checks for
 * expired-session codes. When a code calls for a new login, it clears the cached token and starts
 * the re-login flow. For failed results it reports the request's POST parameters as an analytics
 * event, and it can also write a debug log. The body is then returned as raw text or converted by
 * the supplied IGenericsSerializator.
 */
package operation.enmonster.com.gsoperation.gscommon.http.callback;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.debug.GSDebugLoggerUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：根据返回的数据文件，指定格式输出
 **/

public abstract class GenericsCallback<T> extends Callback<T> {
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    /**
     * When true, only the debug HTTP log write near the end of parseNetworkResponse is skipped;
     * parsing is otherwise the same.
     */
    protected boolean mIsUpload = false;
    protected IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    public GenericsCallback(IGenericsSerializator serializator, boolean isUpload) {
        mGenericsSerializator = serializator;
        mIsUpload = isUpload;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        // The body is read once into a string; an empty body skips all parsing, logging and
        // conversion and yields null.
        String string = response.body().string();
        Log.i("Response", ">>>parseNetworkResponse>>>" + string);
        T t = null;
        if (!CheckUtil.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                // parse must run before the checks below, since resultCode, getResultSuccess() and
                // getobj() are inherited state read after it.
                parse(jsonObject);
                if (isNeedLogin(resultCode)) {//说明token过期
                    GSTokenEntity.saveCache("");
                    GSTokenEntity.setInstance(null);//清空实体类
                    CommonUtil.tokenErrorLogin(MyApplication.getContext(), resultCode);
                }
            } catch (JSONException e) {
                // Bad JSON is printed and passed on to the caller as an IOException.
                e.printStackTrace();
                throw new IOException(e);
            }
            // For a failed result, a POST body is copied into an okio Buffer and read back as
            // UTF-8 so its params can go into the requestLog event; for other methods or a missing
            // body, urlLog stays empty.
            if (!getResultSuccess()) {
                String urlLog = "";
                Request request = response.request();
                RequestBody requestBody = request.body();
                String method = request.method();
                if ("POST".equals(method) && requestBody != null) {
                    Buffer sink = new Buffer();
                    requestBody.writeTo(sink);
                    Charset UTF8 = Charset.forName("UTF-8");
                    String paramsStr = sink.readString(UTF8);
                    Log.i("response", ">paramsStr>>>" + paramsStr);
                    urlLog += ",params:" + paramsStr + ";";
                }
                Log.i("MobclickAgent", ">>urlLog>>" + urlLog);
                HashMap<String, String> map = new HashMap<>();
                map.put("urlLog", urlLog);
                MobclickAgent.onEvent(MyApplication.getContext(), "requestLog", map);
            }

            if ((CommonUtil.isDebug || GSDebugLoggerUtil.enablelog) && !mIsUpload) {
                GSDebugLoggerUtil.writeHttpRequestLog(response.request(), string);
            }
            // 取子类声明的泛型参数类型
            Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            // The runtime class must directly extend GenericsCallback with a concrete type
            // argument, as the anonymous GenericsCallback<String> in the list loader does; String
            // gets the raw body, any other type goes through the serializer.
            if (entityClass == String.class) {
                return (T) string;
            }
            T bean = mGenericsSerializator.transform(getobj(), entityClass);
            return bean;
        }
        return t;
    }


    /**
     * 请根据接口中设置的错误码判断是否需要重新登录
     *
     * @return
     */
    private boolean isNeedLogin(String code) {
        // True only for one of the six listed codes while the user is logged in: APS500001 while
        // logged in gives true, while the same code logged out, or an empty code, gives false.
        if (CheckUtil.isEmpty(code)) {
            return false;
        }
        if (!(code.equals("APS500003") || code.equals("APS500001") || code.equals("APS500004") || code.equals
                ("MNT400004") || code.equals("MNT400005") || code.equals("MNT400003"))) {

            return false;
        }
        return CommonUtil.checkIsLogined();
    }

}
