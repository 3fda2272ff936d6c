/*
 * Hosts the device lock flow for a scanned device. It takes the GSQrcodeEntity from the intent,
 * shows its MAC, and places GSlockFragment in rl_content. The back key closes the activity while
 * GSlockFragment is visible and otherwise gets default handling. On destroy, a visible
 * GSlockCommitFragment has its timer stopped.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSQrcodeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.fragment.GSlockCommitFragment;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.fragment.GSlockFragment;

public class GSDeviceLockActivity extends BaseActivity {
    public static final String INTENT_PARAMS_qrcodeEntity = "qrcodeEntity";
    private GSQrcodeEntity qrcodeEntity;
    private TextView tv_mac;
    /**
     * Set only to the first GSlockFragment added in initFragment.
     */
    private BaseFragment lastFragment;

    public static void lanuchAct(Activity fromAct, GSQrcodeEntity qrcodeEntity) {
        Intent intent = new Intent(fromAct, GSDeviceLockActivity.class);
        intent.putExtra(INTENT_PARAMS_qrcodeEntity, qrcodeEntity);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock);
        qrcodeEntity = (GSQrcodeEntity) getIntent().getSerializableExtra(INTENT_PARAMS_qrcodeEntity);
        // A missing entity ends the screen with a toast, and the return keeps initFragment from
        // dereferencing null.
        if (qrcodeEntity == null) {
            ToastUtils.showMsg(getApplicationContext(), "数据为空");
            finish();
            return;
        }
        initFragment();
    }

    /**
     * 设置标题，添加fragment
     **/
    private void initFragment() {
        tv_mac = (TextView) findViewById(R.id.tv_mac);
        String strMac = "设备MAC地址："+qrcodeEntity.getMac();
        tv_mac.setText(strMac);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        lastFragment =  GSlockFragment.getInstance(qrcodeEntity);
        ft.add(R.id.rl_content, lastFragment, GSlockFragment.class.getSimpleName());
        // The first fragment is on the back stack, so onKeyDown finishes the activity while it is
        // visible instead of letting back pop it and leave rl_content empty.
        ft.addToBackStack(null);
        // Commits even if state was already saved; the add is then lost on restore rather than
        // throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        //返回键被按下
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && CommonUtil.getVisibleFragment(getSupportFragmentManager()) instanceof GSlockFragment) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a visible GSlockCommitFragment is checked, and its timer is stopped so it does not
        // outlive the activity.
        if (CommonUtil.getVisibleFragment(getSupportFragmentManager()) instanceof GSlockCommitFragment) {
            ((GSlockCommitFragment)CommonUtil.getVisibleFragment(getSupportFragmentManager())).finishTimer();
        }
    }
}
