/*
 * Gates the activity's update start behind the external-storage write permission. If the
 * permission is held, startUpdate runs at once. If the platform says a rationale should be shown,
 * the activity's showRationale gets a request object to continue or cancel with. Otherwise the
 * system permission dialog is opened directly. The activity must pass its permission results to
 * onRequestPermissionsResult, which uses the same request code to start the update, report a
 * never-ask-again refusal, or report a plain denial.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GSMainActivityPermissionsDispatcher {

    /**
     * Request code that links the system dialog's result back to this check;
     * onRequestPermissionsResult ignores every other code.
     */
    private static final int REQUEST_STARTUPDATE = 3;

    private static final String[] PERMISSION_STARTUPDATE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private GSMainActivityPermissionsDispatcher() {
    }

    static void startUpdateWithPermissionCheck(GSMainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTUPDATE)) {
            target.startUpdate();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTUPDATE)) {
                target.showRationale(new GSMainActivityStartUpdatePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STARTUPDATE, REQUEST_STARTUPDATE);
            }
        }
    }

    static void onRequestPermissionsResult(GSMainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTUPDATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startUpdate();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so neverAskAgain is called instead of permissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTUPDATE)) {
                        target.neverAskAgain();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the activity's rationale UI and holds the activity only weakly, so a pending
     * rationale does not keep it alive; both callbacks do nothing once the activity has been
     * collected.
     */
    private static final class GSMainActivityStartUpdatePermissionRequest implements PermissionRequest {
        private final WeakReference<GSMainActivity> weakTarget;

        private GSMainActivityStartUpdatePermissionRequest(GSMainActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            GSMainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTUPDATE, REQUEST_STARTUPDATE);
        }

        @Override
        public void cancel() {
            GSMainActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
