/*
 * Keeps a rolling HTML log of HTTP requests and responses in a single SharedPreferences string for
 * display in a WebView. The write method puts each new entry in front of the stored text, the read
 * method wraps the stored text in a paragraph, and the delete method clears it. All three use the
 * same preference file, so a read returns whatever the last commit stored.
 */
package operation.enmonster.com.gsoperation.gscommon.debug;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.JsonFormatTool;

public class GSDebugLoggerUtil {
    private static final String SP_REQUEST_LOG = "sp_reuqest_log";
    private static final String SP_REQUEST_LOG_KEY = "sp_reuqest_log_key";
    /**
     * Public switch set to true by GSDebugActivity.onCreate.
     */
    public static boolean enablelog = false;

    /**
     * 写入log，最大写入50kb
     */
    public static void writeHttpRequestLog(Request request, String responseStr) throws IOException {
        // The entry header holds the request URL and the time formatted with CommonUtil.sdf5, as
        // HTML.
        String logStr = "================分割线================<br>" +
                "<font color=\"red\"><b>RequestUrl:</b></font>[" + request.url().toString() + "]<br>" +
                "<font color=\"black\"><b>RequestTime:</b></font>" + CommonUtil.sdf5.format(new Date())+"<br>";
        RequestBody requestBody = request.body();
        if (null != requestBody) {
            // The request body is written into an okio Buffer and read back as UTF-8 text so it
            // can be pretty-printed as JSON.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            String paramsStr = buffer.readString(charset);
            String formatJsonStr = JsonFormatTool.formatJson(paramsStr);
            String paramStr = "<font color=\"blue\"><b>RequestParam:</b></font>[" + formatJsonStr + "]<br>";
            //如果logStr超过1024，则只保存此参数
            if (logStr.getBytes().length > 1024) {
                logStr = "";
                logStr += paramStr;
            } else {
                logStr += paramStr;
            }
        }
        String formatResponseStr = "<font color=\"green\"><b>Response:</b></font>[" + JsonFormatTool.formatJson(responseStr) + "]<br>";
        logStr += formatResponseStr;
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(SP_REQUEST_LOG, Context.MODE_PRIVATE);
        String oldLogStr = sp.getString(SP_REQUEST_LOG_KEY, "");
        // The new entry goes in front of the old text, so the newest entry comes first. If the old
        // text is over 51,200 bytes, the stored value becomes empty, and this entry is dropped
        // too.
        if (!CheckUtil.isEmpty(oldLogStr)) {
            //如果旧的日志大于50kb，则清空日志
            if(oldLogStr.getBytes().length>1024*50){
                logStr="";
            }else {
                logStr += oldLogStr;
            }
        }
            // Newlines from the JSON formatting become HTML breaks so the line layout survives in
            // the WebView.
            logStr = logStr.replace("\n", "<br>");
            try {
                // Example: a 50,000-byte old log plus a 2,000-byte entry gives 52,000 bytes, over
                // the limit, so only the first 200 characters, the start of the newest entry, are
                // kept.
                if (logStr.getBytes().length > 1024 * 50) {
                    logStr = logStr.substring(0, 200);
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SP_REQUEST_LOG_KEY, logStr);
                // commit writes synchronously, so a read right after this call sees the new text.
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 读取
     */
    public static String readHttpRequestLog() {
        String log = MyApplication.getContext().getSharedPreferences(SP_REQUEST_LOG, Context.MODE_PRIVATE).getString(SP_REQUEST_LOG_KEY, "");
        String result = "";
        if (!CheckUtil.isEmpty(log)) {
            // word-break lets long URLs and JSON strings with no spaces wrap in the WebView; an
            // empty log returns an empty string with no paragraph.
            result = "<p style=\"word-break:break-all\">" + log + "</p>";
        }
        return result;
    }

    /**
     * 删除
     */
    public static void deleteHttpRequestLog() {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences(SP_REQUEST_LOG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in this preference file, not only the log key.
        editor.clear();
        editor.commit();
    }
}
