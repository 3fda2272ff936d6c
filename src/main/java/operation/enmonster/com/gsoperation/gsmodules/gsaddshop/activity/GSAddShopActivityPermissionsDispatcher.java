/*
 * Gates two actions of GSAddShopActivity behind runtime permissions: choosing an address needs
 * coarse location, and opening the camera needs both external storage write and camera. Each check
 * method runs the action at once when all its permissions are already granted. If not, it asks the
 * activity to show a rationale when the system says one is due, and otherwise requests the
 * permissions directly. The activity must forward its permission results to
 * onRequestPermissionsResult, which uses the request code to pick the action and then runs it or
 * reports a denial or a never-ask-again.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GSAddShopActivityPermissionsDispatcher {

  /**
   * Request codes 0 and 1 tell the two flows apart in onRequestPermissionsResult, so they must
   * stay distinct.
   */
  private static final int REQUEST_CHOOSEADDRESS = 0;

  private static final String[] PERMISSION_CHOOSEADDRESS = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private GSAddShopActivityPermissionsDispatcher() {
  }

  static void chooseAddressWithPermissionCheck(GSAddShopActivity target) {
    // hasSelfPermissions needs every listed permission, so a single missing one sends control to
    // the rationale or request branch.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOOSEADDRESS)) {
      target.chooseAddress();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOOSEADDRESS)) {
      target.showRationaleForAddress(new GSAddShopActivityChooseAddressPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEADDRESS, REQUEST_CHOOSEADDRESS);
    }
  }

  private static final class GSAddShopActivityChooseAddressPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale prompt does not keep a finished activity alive. Both
     * callbacks do nothing once the activity has been collected.
     */
    private final WeakReference<GSAddShopActivity> weakTarget;

    private GSAddShopActivityChooseAddressPermissionRequest(GSAddShopActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      GSAddShopActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same request code as the direct request, so the result reaches the same branch of
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEADDRESS, REQUEST_CHOOSEADDRESS);
    }

    @Override
    public void cancel() {
      GSAddShopActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the rationale reports a plain denial, the same callback used when a request is
      // refused while a rationale is still due.
      target.onAddressDenied();
    }
  }

  private static final int REQUEST_DOOPENCARMERA = 1;

  /**
   * Both permissions must be granted for the camera action, so a denial of either one means the
   * action does not run.
   */
  private static final String[] PERMISSION_DOOPENCARMERA = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"};

  static void doOpenCarmeraWithPermissionCheck(GSAddShopActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOOPENCARMERA)) {
      target.doOpenCarmera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOOPENCARMERA)) {
      // Uses a rationale callback on the activity that is separate from the address flow, and its
      // request object carries the camera permissions and code.
      target.showRationaleForPermisson(new GSAddShopActivityDoOpenCarmeraPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DOOPENCARMERA, REQUEST_DOOPENCARMERA);
    }
  }

  private static final class GSAddShopActivityDoOpenCarmeraPermissionRequest implements PermissionRequest {
    private final WeakReference<GSAddShopActivity> weakTarget;

    private GSAddShopActivityDoOpenCarmeraPermissionRequest(GSAddShopActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      GSAddShopActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOOPENCARMERA, REQUEST_DOOPENCARMERA);
    }

    @Override
    public void cancel() {
      GSAddShopActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissonDenied();
    }
  }

  /**
   * Request codes other than the two above fall to the default branch and are ignored, so the
   * activity may forward every result here.
   */
  static void onRequestPermissionsResult(GSAddShopActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHOOSEADDRESS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.chooseAddress();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHOOSEADDRESS)) {
          target.onAddressNeverAskAgain();
        } else {
          target.onAddressDenied();
        }
        break;
      case REQUEST_DOOPENCARMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doOpenCarmera();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOOPENCARMERA)) {
          target.onPermissonNeverAskAgain();
        } else {
          target.onPermissonDenied();
        }
        break;
      default:
        break;
    }
  }
}
