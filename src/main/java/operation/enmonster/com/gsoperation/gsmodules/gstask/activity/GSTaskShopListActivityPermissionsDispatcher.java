/*
 * Runs GSTaskShopListActivity's startTaskLocation only once the phone-state, storage and
 * coarse-location permissions are held, carrying the isBtnClick flag across the asynchronous
 * system prompt. When permissions are missing, the call is parked in PENDING_STARTTASKLOCATION and
 * either passed to the activity's rationale callback or requested directly with code 5.
 * onRequestPermissionsResult consumes that pending request: it grants it on success, otherwise it
 * reports neverAskAgain or permissionDenied, and then it clears it.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GSTaskShopListActivityPermissionsDispatcher {
  private static final String[] PERMISSION_STARTTASKLOCATION = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * Static, so it holds one deferred call across all instances; a newer check replaces an older
   * pending one along with its flag.
   */
  private static GrantableRequest PENDING_STARTTASKLOCATION;

  private static final int REQUEST_STARTTASKLOCATION = 5;

  private GSTaskShopListActivityPermissionsDispatcher() {
  }

  static void startTaskLocationWithPermissionCheck(GSTaskShopListActivity target, boolean isBtnClick) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTTASKLOCATION)) {
      target.startTaskLocation(isBtnClick);
    } else {
      // Stored before branching so that both the rationale path and the direct request are
      // resolved by onRequestPermissionsResult.
      PENDING_STARTTASKLOCATION = new GSTaskShopListActivityStartTaskLocationPermissionRequest(target, isBtnClick);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTTASKLOCATION)) {
        target.showRationaleForPermisson(PENDING_STARTTASKLOCATION);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTTASKLOCATION, REQUEST_STARTTASKLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(GSTaskShopListActivity target, int requestCode,
                                                  int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTTASKLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // The null check covers a code-5 result that arrives after the pending request has
          // already been cleared.
          if (PENDING_STARTTASKLOCATION != null) {
            PENDING_STARTTASKLOCATION.grant();
          }
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTTASKLOCATION)) {
            target.neverAskAgain();
          } else {
            target.permissionDenied();
          }
        }
        // Cleared after both success and refusal, so a later result cannot replay an old
        // startTaskLocation call.
        PENDING_STARTTASKLOCATION = null;
        break;
      default:
        break;
    }
  }

  private static final class GSTaskShopListActivityStartTaskLocationPermissionRequest implements GrantableRequest {
    private final WeakReference<GSTaskShopListActivity> weakTarget;

    /**
     * Captured so the deferred call gets the original argument; a check made with true runs
     * startTaskLocation(true) after the grant.
     */
    private final boolean isBtnClick;

    private GSTaskShopListActivityStartTaskLocationPermissionRequest(GSTaskShopListActivity target, boolean isBtnClick) {
      this.weakTarget = new WeakReference<GSTaskShopListActivity>(target);
      this.isBtnClick = isBtnClick;
    }

    @Override
    public void proceed() {
      GSTaskShopListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTTASKLOCATION, REQUEST_STARTTASKLOCATION);
    }

    @Override
    public void cancel() {
      GSTaskShopListActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }

    @Override
    public void grant() {
      GSTaskShopListActivity target = weakTarget.get();
      if (target == null) return;
      target.startTaskLocation(isBtnClick);
    }
  }
}
