/*
 * Screen that shows a payment QR code and switches between two code images and tip texts, raising
 * the screen brightness while it is visible. When the WRITE_SETTINGS permission is held, it
 * records the current brightness mode and level before setting mode 0 and value 255 on creation
 * and restart. onStop writes the recorded values back. Without the permission it asks for it, and
 * brightness writes are skipped.
 */
package operation.enmonster.com.gsoperation.gsmodules.gspay.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ScreenManager;

public class GSPayCodeActivity extends BaseActivity {
    private TextView zhifubaoTv, wenxinTv,tv_payTips;
    private ImageView paycodeIv;
    /**
     * The same array is used both to check and to request the permission; every brightness read
     * and write is gated on it.
     */
    private  String[] perms = new String[]{Manifest.permission.WRITE_SETTINGS};

    /**
     * The values onStop restores; they stay 0 until read with the permission held.
     */
    private  int defaultMode,defaultLight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paycode);
        initView();
        setListener();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop restored the saved values, so brightness is raised again when the screen returns.
        // They are read again first: a permission granted in the system settings meanwhile left
        // nothing saved.
        if (CommonUtil.checkPermissions(context, perms)) {
            getSreenLightDefault();
        }
        setSreenLightValue(0, 255);
    }

    private void initView() {
        zhifubaoTv = (TextView) findViewById(R.id.tv_zhifubao);
        wenxinTv = (TextView) findViewById(R.id.tv_wenxin);
        paycodeIv = (ImageView) findViewById(R.id.iv_code);
        tv_payTips = (TextView) findViewById(R.id.tv_payTips);

         // Defaults are read before brightness is raised; reversed, 255 would be saved and onStop
         // would restore it.
         getSreenLightDefault();
        setSreenLightValue(0, 255);
        // Starts on the same image and tip that the zhifubaoTv click sets.
        paycodeIv.setImageResource(R.mipmap.alipay);
        tv_payTips.setText(getResources().getString(R.string.txt_alipayTips));


    }

    private void getSreenLightDefault(){
        Log.i("wx",">>getSreenLightDefault>>"+CommonUtil.checkPermissions(context, perms));
        if (CommonUtil.checkPermissions(context, perms)) {
            defaultMode = ScreenManager.getScreenMode();
            defaultLight = ScreenManager.getScreenBrightness();
        }else {
            // Until permission is granted, defaultMode and defaultLight stay 0. onRestart reads
            // them once it has been granted in the system settings.
            CommonUtil.doAddPerssion(this,perms, REQUEST_CODE_PERMISSION);
        }
    }

    //设置屏幕亮度值
    private void setSreenLightValue(int model,int value){

        // Without the permission nothing is written, so the first showing before a grant leaves
        // brightness unchanged.
        if (CommonUtil.checkPermissions(context, perms)) {
            ScreenManager.setScreenMode(model);
            ScreenManager.setScreenBrightness(value);
        }


    }

    private void setListener() {
        // The two listeners mirror each other: the clicked tab gets the white background and
        // color_29c1c2 text, the other the 37aeaf background and white text, then the image and
        // tip are swapped.
        zhifubaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifubaoTv.setBackground(getResources().getDrawable(R.drawable.bg_white_left_radius_3));
                zhifubaoTv.setTextColor(getResources().getColor(R.color.color_29c1c2));
                wenxinTv.setBackground(getResources().getDrawable(R.drawable.bg_37aeaf_right_radius_3));
                wenxinTv.setTextColor(getResources().getColor(R.color.white_color));
                paycodeIv.setImageResource(R.mipmap.alipay);
                tv_payTips.setText(getResources().getString(R.string.txt_alipayTips));
            }
        });
        wenxinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenxinTv.setBackground(getResources().getDrawable(R.drawable.bg_white_right_radius_3));
                wenxinTv.setTextColor(getResources().getColor(R.color.color_29c1c2));
                zhifubaoTv.setBackground(getResources().getDrawable(R.drawable.bg_37aeaf_left_radius_3));
                zhifubaoTv.setTextColor(getResources().getColor(R.color.white_color));

                paycodeIv.setImageResource(R.mipmap.wechat_pay);
                tv_payTips.setText(getResources().getString(R.string.txt_weChartPay));
            }
        });

    }

    @Override
    protected void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);

        // Only records the defaults; the brightness itself is raised by onRestart when the screen
        // comes back.
        getSreenLightDefault();
    }

    @Override
    protected void onStop() {
        super.onStop();

        setSreenLightValue(defaultMode,defaultLight);
    }
}
