package operation.enmonster.com.gsoperation.gsmodules.Bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.zxing.activity.CaptureActivity;

/**
 * Hosts GSWebViewFragment for one H5 page. Back steps back in the page, then leaves; the page's
 * "Scan" result comes back here and is answered to the page.
 */
public class GSWebViewActivity extends BaseActivity {
    public static final String INTENT_PARAMS_url = "url";
    public static final String INTENT_PARAMS_title = "title";
    public static final String INTENT_PARAMS_mode = "mode";
    /** GSWebViewFragment asks the scanner with this request code. */
    private static final int REQUEST_SCAN = 120;

    private GSWebViewFragment webViewFragment;

    /**
     * mode: 0 loads the page directly, 1 through a Sonic session, 2 from the offline package.
     */
    public static void lanuchAct(Activity fromAct, String url, String title, int mode) {
        Intent intent = new Intent(fromAct, GSWebViewActivity.class);
        intent.putExtra(INTENT_PARAMS_url, url);
        intent.putExtra(INTENT_PARAMS_title, title);
        intent.putExtra(INTENT_PARAMS_mode, mode);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        webViewFragment = GSWebViewFragment.getInstance(intent.getStringExtra(INTENT_PARAMS_url),
                intent.getStringExtra(INTENT_PARAMS_title), intent.getIntExtra(INTENT_PARAMS_mode, 0));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, webViewFragment, GSWebViewFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewFragment != null && webViewFragment.isAdded()) {
            return webViewFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request the fragment made arrives here with the fragment's index in the upper 16 bits.
        if ((requestCode & 0xffff) == REQUEST_SCAN && resultCode == RESULT_OK && data != null
                && webViewFragment != null && webViewFragment.isAdded()) {
            String code = data.getStringExtra(CaptureActivity.INTENT_RESULT_qrcode);
            if (!CheckUtil.isEmpty(code)) {
                // The device's MAC is the code's last path segment, as GSQrcodeControllActivity
                // reads it.
                String[] parts = code.split("/");
                webViewFragment.getBackMac(parts.length > 0 ? parts[parts.length - 1] : code);
            }
        }
    }
}
