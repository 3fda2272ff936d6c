package operation.enmonster.com.gsoperation.gsmodules.Bridge.sonic;

import android.content.Intent;

import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConnection;
import com.tencent.sonic.sdk.SonicSessionConnectionInterceptor;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

/**
 * Loads a Sonic session's page with the app's own OkHttp client (OkHttpUtils), sending the user
 * agent and cookies the session hands over.
 */
public class SonicSessionConnectionImpl extends SonicSessionConnection {

    /** For SonicSessionConfig.Builder.setConnectionInterceptor. */
    public static final SonicSessionConnectionInterceptor INTERCEPTOR = new SonicSessionConnectionInterceptor() {
        @Override
        public SonicSessionConnection getConnection(SonicSession session, Intent intent) {
            return new SonicSessionConnectionImpl(session, intent);
        }
    };

    private Response response;

    public SonicSessionConnectionImpl(SonicSession session, Intent intent) {
        super(session, intent);
    }

    @Override
    protected int internalConnect() {
        try {
            Request.Builder builder = new Request.Builder().url(session.getCurrentUrl())
                    .header("Accept", "text/html,application/xhtml+xml,*/*");
            String userAgent = intent.getStringExtra(HTTP_HEAD_FIELD_USER_AGENT);
            if (!CheckUtil.isEmpty(userAgent)) {
                builder.header(HTTP_HEAD_FIELD_USER_AGENT, userAgent);
            }
            String cookie = intent.getStringExtra(HTTP_HEAD_FIELD_COOKIE);
            if (!CheckUtil.isEmpty(cookie)) {
                builder.header(HTTP_HEAD_FIELD_COOKIE, cookie);
            }
            response = OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).execute();
            return CONNECT_OK;
        } catch (Exception e) {
            Log.i("SonicSdk", ">>connect>>" + session.getCurrentUrl() + ">>" + e);
            return CONNECT_ERROR;
        }
    }

    @Override
    protected BufferedInputStream internalGetResponseStream() {
        return response == null || response.body() == null ? null : new BufferedInputStream(response.body().byteStream());
    }

    @Override
    public void disconnect() {
        if (response != null) {
            response.close();
        }
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? new HashMap<String, List<String>>(0) : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }
}
