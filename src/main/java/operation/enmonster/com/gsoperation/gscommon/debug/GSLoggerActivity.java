/*
 * Shows the stored HTTP request log as HTML in a WebView and lets the user clear it. On create it
 * loads the text from GSDebugLoggerUtil.readHttpRequestLog. A tap on the action bar opens a
 * confirmation dialog, and only a confirmed choice deletes the stored log and reloads the view
 * with an empty page.
 */
package operation.enmonster.com.gsoperation.gscommon.debug;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;

public class GSLoggerActivity extends Activity {
    private WebView webView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logger);
        webView = (WebView) findViewById(R.id.logger_webView);
        loadData(GSDebugLoggerUtil.readHttpRequestLog());

        ActionBar actionBar = (ActionBar) findViewById(R.id.logger_action);
        actionBar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = new CommonDialog(GSLoggerActivity.this, R.style.dialog, false, "确定清除吗", "确定", false, true, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            GSDebugLoggerUtil.deleteHttpRequestLog();
                            loadData("");
                        }
                    }
                });
                dialog.show();
            }
        });
    }
    private void loadData(String logStr){
        // With a null base URL and an empty history URL, the HTML string is rendered directly as
        // UTF-8 text/html.
        webView.loadDataWithBaseURL(null, logStr, "text/html", "UTF-8", "");
    }
}
