/*
 * Shows a splash screen that checks the phone-state, storage, camera and coarse-location
 * permissions, then after a one-second logo animation opens either the login or the main screen.
 * onCreate hides the logo and hands the check to GSSplashActivityPermissionsDispatcher. Each
 * permission outcome that dispatcher reports (granted, denied, rationale, never ask again) calls
 * doList, which reveals and animates the logo and posts a delayed message. Myhanlder receives that
 * message and picks the next screen, while onDestroy drops any message still queued.
 */
package operation.enmonster.com.gsoperation.gsmodules.gssplash.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;
import operation.enmonster.com.gsoperation.gsmodules.gslogin.activity.GSLoginActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * GSSplashActivityPermissionsDispatcher calls the annotated methods below by name, so renaming
 * them or changing their permission lists must be mirrored there.
 */
@RuntimePermissions
public class GSSplashActivity extends BaseActivity {

    /**
     * Serves as both the animation length and the navigation delay in milliseconds, so the screen
     * switches as the animation ends.
     */
    private static final long WAIT_TIME = 1000;
    private RelativeLayout rl_logo;
    private Myhanlder stopHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        rl_logo = (RelativeLayout) findViewById(R.id.rl_logo);
        // The logo stays hidden until a permission outcome reaches doList, so it never shows while
        // the system prompt is up.
        rl_logo.setVisibility(View.GONE);              // 先隐藏Logo
        // Built on the main thread in onCreate, so the delayed message is handled on the main
        // looper.
        stopHandler = new Myhanlder(this);
        SharedPreferencesUtils.clearData(context);

        // When all four permissions are already held, permisson and the animation start
        // synchronously inside this call.
        GSSplashActivityPermissionsDispatcher.permissonWithPermissionCheck(GSSplashActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so the handler cannot start a screen and finish after
        // this activity is destroyed.
        stopHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches request code 4 and calls permisson, onPermissonNeverAskAgain or
        // onPermissonDenied.
        GSSplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

        Log.i("wx", ">>did onRequestPermissionsResult>>");

    }

    /**
     * Called only when all four permissions are held, either at the initial check or after the
     * user grants them.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void permisson() {
        doList();
    }

    /**
     * Every permission outcome ends here, so the splash moves on whether or not the permissions
     * were granted.
     */
    private void doList() {
        rl_logo.setVisibility(View.VISIBLE);
        loadAnimation();
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void onPermissonDenied() {
        doList();
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void showRationaleForPermisson(final PermissionRequest request) {
        doList();
    }


    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void onPermissonNeverAskAgain() {
        doList();
    }


    private void loadAnimation() {
        // 动画
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_in);
        // The duration set here overrides the animation resource so it matches the navigation
        // delay.
        alphaAnimation.setDuration(WAIT_TIME);
        rl_logo.startAnimation(alphaAnimation);
        // Clearing any earlier message with the same what value first means a second doList call
        // restarts the wait instead of queuing a second navigation.
        stopHandler.removeMessages(-1);
        stopHandler.sendEmptyMessageDelayed(-1, WAIT_TIME);
    }

    /**
     * A static handler holding the activity weakly keeps the queued delayed message from holding a
     * destroyed activity in memory.
     */
    static class Myhanlder extends Handler {

        WeakReference<GSSplashActivity> mActivity;

        public Myhanlder(GSSplashActivity activity) {
            this.mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GSSplashActivity splashActivity = mActivity.get();
            // If the activity was already collected, the message is dropped and no screen is
            // opened.
            if (splashActivity == null) {
                return;
            }
            Intent intent = new Intent();
            // The login screen opens when CommonUtil.checkIsLogined returns false, otherwise the
            // main screen opens.
            if (!CommonUtil.checkIsLogined()) {
                intent.setClass(splashActivity, GSLoginActivity.class);
            } else {
                intent.setClass(splashActivity, GSMainActivity.class);
            }
            splashActivity.startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            splashActivity.finish();
        }
    }

}
