package operation.enmonster.com.gsoperation.gsmodules.Bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import operation.enmonster.com.gsoperation.gscommon.utils.Log;

/**
 * WebView end of the gs-bridge:// protocol: BridgeWebViewClient hands it each message the page
 * queued, which goes to the handler registered under its name; sendMessage answers the page's call.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A second handler under the same name replaces the first.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void handleMessage(Message msg) {
        BridgeHandler handler = handlers.get(msg.getHandlerName());
        if (handler != null) {
            handler.handler(msg.getData(), msg);
        } else {
            Log.i("wx", ">>BridgeWebView>>no handler for>>" + msg.getHandlerName());
        }
    }

    /**
     * Hands msg's response to the page's callback (bridge.js JSBridge._handleMessageFromNative).
     * Must run on the UI thread.
     */
    public void sendMessage(Message msg) {
        String script = "JSBridge._handleMessageFromNative(" + msg.toJson() + ");";
        Log.i("wx", ">>BridgeWebView>>sendMessage>>" + script);
        evaluateJavascript(script, null);
    }
}
