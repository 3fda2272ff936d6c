/*
 * Runs GSAdressMapActivity.startLocation only once coarse location is granted; otherwise it shows
 * the rationale or asks the system. The system's answer is then mapped to startLocation or to one
 * of the activity's tip callbacks. That second step only runs if the activity forwards
 * onRequestPermissionsResult here.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GSAdressMapActivityPermissionsDispatcher {
  /**
   * Links the system callback to this permission; other request codes are ignored.
   */
  private static final int REQUEST_STARTLOCATION = 2;

  private static final String[] PERMISSION_STARTLOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

  private GSAdressMapActivityPermissionsDispatcher() {
  }

  static void startLocationWithPermissionCheck(GSAdressMapActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATION)) {
      target.startLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
        target.showRationaleForAddress(new GSAdressMapActivityStartLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(GSAdressMapActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startLocation();
        } else {
          // After a denial, no rationale means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
            target.onAddressNeverAskAgain();
          } else {
            target.onAddressDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a retained request does not keep a destroyed activity alive. Once
   * the activity is gone, proceed and cancel do nothing.
   */
  private static final class GSAdressMapActivityStartLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<GSAdressMapActivity> weakTarget;

    private GSAdressMapActivityStartLocationPermissionRequest(GSAdressMapActivity target) {
      this.weakTarget = new WeakReference<GSAdressMapActivity>(target);
    }

    @Override
    public void proceed() {
      GSAdressMapActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
    }

    @Override
    public void cancel() {
      GSAdressMapActivity target = weakTarget.get();
      if (target == null) return;
      target.onAddressDenied();
    }
  }
}
