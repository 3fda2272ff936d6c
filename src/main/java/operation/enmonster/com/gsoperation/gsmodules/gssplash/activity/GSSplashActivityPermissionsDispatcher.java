/*
 * Routes GSSplashActivity's permission check to the matching callback in that activity.
 * permissonWithPermissionCheck calls permisson at once when all permissions are held, offers a
 * rationale request object, or asks the system with request code 4. The activity must pass its
 * result callback to onRequestPermissionsResult to finish that round trip.
 */
package operation.enmonster.com.gsoperation.gsmodules.gssplash.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GSSplashActivityPermissionsDispatcher {
  /**
   * These entries must stay in sync with the permission lists on the activity's annotated methods.
   */
  private static final String[] PERMISSION_PERMISSON = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_PERMISSON = 4;

  private GSSplashActivityPermissionsDispatcher() {
  }

  static void permissonWithPermissionCheck(GSSplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSON)) {
      target.permisson();
    } else {
      // The rationale request's proceed asks the system again with the same code, and its cancel
      // reports a denial.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSON)) {
        target.showRationaleForPermisson(new GSSplashActivityPermissonPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSON, REQUEST_PERMISSON);
      }
    }
  }

  static void onRequestPermissionsResult(GSSplashActivity target, int requestCode,
                                                  int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSON:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permisson();
        } else {
          // After a refusal, no rationale being suggested is taken to mean the user chose never
          // ask again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSON)) {
            target.onPermissonNeverAskAgain();
          } else {
            target.onPermissonDenied();
          }
        }
        break;
      // Other request codes are ignored, so unrelated permission requests in the activity are
      // unaffected.
      default:
        break;
    }
  }

  private static final class GSSplashActivityPermissonPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a request the activity never answers does not keep it reachable.
     */
    private final WeakReference<GSSplashActivity> weakTarget;

    private GSSplashActivityPermissonPermissionRequest(GSSplashActivity target) {
      this.weakTarget = new WeakReference<GSSplashActivity>(target);
    }

    @Override
    public void proceed() {
      GSSplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSON, REQUEST_PERMISSON);
    }

    @Override
    public void cancel() {
      GSSplashActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissonDenied();
    }
  }
}
