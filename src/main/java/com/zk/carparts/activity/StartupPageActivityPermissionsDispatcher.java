/*
 * Decides how StartupPageActivity asks for its eight runtime permissions and which of its
 * callbacks then runs. The check method calls showPermissions when all are granted. Otherwise it
 * shows the activity's rationale dialog or asks the system directly, and
 * onRequestPermissionsResult maps the system's answer for request code 0 to the granted, denied or
 * never-ask-again callbacks.
 */
package com.zk.carparts.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StartupPageActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWPERMISSIONS = 0;

  private static final String[] PERMISSION_SHOWPERMISSIONS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private StartupPageActivityPermissionsDispatcher() {
  }

  static void showPermissionsWithPermissionCheck(StartupPageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPERMISSIONS)) {
      target.showPermissions();
    } else {
      // The rationale is shown only when the system says one is due for these permissions;
      // otherwise the system dialog opens at once.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPERMISSIONS)) {
        target.showRationaleForPermission(new StartupPageActivityShowPermissionsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWPERMISSIONS, REQUEST_SHOWPERMISSIONS);
      }
    }
  }

  static void onRequestPermissionsResult(StartupPageActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWPERMISSIONS:
      // Any permission that was not granted counts as a denial. After that, if no rationale is due
      // any longer, the never-ask-again callback runs instead of the plain denied callback.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showPermissions();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPERMISSIONS)) {
          target.onPermissionsNeverAskAgain();
        } else {
          target.onPermissionsDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class StartupPageActivityShowPermissionsPermissionRequest implements PermissionRequest {
    /**
     * Weak reference, so the pending request does not keep the activity alive. If the activity is
     * gone, proceed and cancel do nothing.
     */
    private final WeakReference<StartupPageActivity> weakTarget;

    private StartupPageActivityShowPermissionsPermissionRequest(StartupPageActivity target) {
      this.weakTarget = new WeakReference<StartupPageActivity>(target);
    }

    @Override
    public void proceed() {
      StartupPageActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWPERMISSIONS, REQUEST_SHOWPERMISSIONS);
    }

    @Override
    public void cancel() {
      StartupPageActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionsDenied();
    }
  }
}
