package operation.enmonster.com.gsoperation.gsmodules.Bridge;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拦截H5发出的gs-bridge://请求; 注入bridge.js、拉取消息队列并把返回的消息交给BridgeWebView处理
 */
public class BridgeWebViewClient extends WebViewClient {

    private BridgeWebView webView;

    private Context mContext;

    public BridgeWebViewClient(BridgeWebView webView, Context context){
        this.webView = webView;
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("wx" , ">>shouldOverrideUrlLoading>>"+url);
        try {
            // Decoding first turns escaped JSON in return URLs back into plain text. If decoding
            // fails, the raw URL is matched as it is.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (url.equals("gs-bridge://__BRIDGE_LOADED__")) {//bridge加载完成，注入bridge.js
            String jsCommand = assetFile2Str(mContext,"bridge.js.txt");
            webView.loadUrl("javascript:" + jsCommand);
        } else if (url.equals("gs-bridge://__GS_QUEUE_MESSAGE__")) {//H5有待处理的消息
            webView.loadUrl("javascript:JSBridge._fetchQueue()");//将消息队列返回给H5
        } else if (url.startsWith("gs-bridge://return/_fetchQueue/")) {//消息队列的返回值
            //返回值
            String data = getDataFromReturnUrl(url);
            Log.i("wx" , ">>data>>"+data);
            if (!CheckUtil.isEmpty(data)){//如果解析出有返回值的数据的话
                List<Message> responseMsg = toObject(data);//将json数据转成object
                if (responseMsg!=null && responseMsg.size()>0) {//如果有返回数据的话
                    Log.i("wx" , ">>responseMsg.size()>>"+responseMsg.size());
                    // Messages are handled one at a time, in array order.
                    for (Message msg : responseMsg) {
                        webView.handleMessage(msg);
                    }
                }
            }
        }else  if (url.startsWith("tel:")) {
           doPhoneCall(url);
        }
        // Returning true for every URL, including http ones, means this WebView never navigates on
        // its own.
        return true;
    }

    /**
     * Receives the whole decoded "tel:..." URL. It does nothing here, so a subclass must override
     * it for calls to happen.
     */
    protected void doPhoneCall(String phone){

    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    public String getDataFromReturnUrl(String url) {
       String temp = url.replace("gs-bridge://return/_fetchQueue/","");
        return temp;
    }

    /**
     * For each array element, callbackId goes to responseId, and handlerName and data are copied;
     * a missing or null key becomes "". For example, [{"callbackId":"c1","handlerName":"h"}] gives
     * one message with data "". If the JSON is malformed, the messages parsed so far are returned.
     */
    public List<Message> toObject(String jsonStr){
        Log.i("wx" , ">>BridgeWebViewClient>>"+jsonStr);
        List<Message> mList = new ArrayList<>();
        try {
            org.json.JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i=0;i<jsonArray.length();i++){
                Message msg = new Message();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                msg.setResponseId(jsonObject.isNull("callbackId")?"":jsonObject.getString("callbackId"));
                msg.setHandlerName(jsonObject.isNull("handlerName")?"":jsonObject.getString("handlerName"));
                msg.setData(jsonObject.isNull("data")?"":jsonObject.getString("data"));

                mList.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Reads an asset line by line and joins the kept lines with no separator. It returns null on
     * any exception.
     */
    public  String assetFile2Str(Context context, String urlStr) {
        InputStream in = null;
        try {
            in = context.getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder sb = new StringBuilder();
            do {
                line = bufferedReader.readLine();
                //跳过以//开头的注释行
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            } while (line != null);
            bufferedReader.close();
            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream if reading failed after the open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
