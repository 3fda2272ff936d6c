/*
 * Runtime-permission gate for GsAddFollowActivity.startTaskLocation. If all three permissions are
 * held it runs the method at once. Otherwise it shows the activity's rationale or issues the
 * system request with code 6. onRequestPermissionsResult then routes the outcome to start, denied
 * or never-ask-again.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GsAddFollowActivityPermissionsDispatcher {
  private static final int REQUEST_STARTTASKLOCATION = 6;

  /**
   * Must list the same permissions as the activity's annotations and its own permission array.
   */
  private static final String[] PERMISSION_STARTTASKLOCATION = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"};

  private GsAddFollowActivityPermissionsDispatcher() {
  }

  /**
   * Rationale is only checked when some permission is missing; with no rationale due, it requests
   * directly.
   */
  static void startTaskLocationWithPermissionCheck(GsAddFollowActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTTASKLOCATION)) {
      target.startTaskLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTTASKLOCATION)) {
        target.showRationaleForPermisson(new GsAddFollowActivityStartTaskLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTTASKLOCATION, REQUEST_STARTTASKLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(GsAddFollowActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTTASKLOCATION:
        // Any permission not granted counts as a failure. If rationale can still be shown it
        // counts as a plain denial, otherwise as never-ask-again.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startTaskLocation();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTTASKLOCATION)) {
            target.permissionDenied();
          } else {
            target.neverAskAgain();
          }
        }
        break;
      // Other request codes belong to other requests and are ignored.
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending request does not keep a destroyed screen alive; proceed
   * and cancel do nothing once it has been collected.
   */
  private static final class GsAddFollowActivityStartTaskLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<GsAddFollowActivity> weakTarget;

    private GsAddFollowActivityStartTaskLocationPermissionRequest(GsAddFollowActivity target) {
      this.weakTarget = new WeakReference<GsAddFollowActivity>(target);
    }

    @Override
    public void proceed() {
      GsAddFollowActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTTASKLOCATION, REQUEST_STARTTASKLOCATION);
    }

    @Override
    public void cancel() {
      GsAddFollowActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
