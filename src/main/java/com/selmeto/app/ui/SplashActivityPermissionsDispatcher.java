/*
 * Runs the permission flow for the splash screen, using one request code (0) and one fixed
 * permission list. checkAuthWithPermissionCheck either proceeds to checkAuth, offers a rationale
 * through a request object, or asks the system directly. onRequestPermissionsResult then turns the
 * user's answer into the matching callback on the activity. The request object holds the activity
 * only weakly, so a pending request does not keep a finished screen alive.
 */
package com.selmeto.app.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKAUTH = 0;

  private static final String[] PERMISSION_CHECKAUTH = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NOTIFICATION_POLICY"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void checkAuthWithPermissionCheck(SplashActivity target) {
    // Every listed permission must be held; if any one is missing, the whole list is requested.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKAUTH)) {
      target.checkAuth();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKAUTH)) {
        target.showRationaleForAuth(new SplashActivityCheckAuthPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKAUTH, REQUEST_CHECKAUTH);
      }
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKAUTH:
        // Succeeds only when every grant result reports granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkAuth();
        } else {
          // After a denial, no rationale means the user chose not to be asked again, which leads
          // to the settings dialog; otherwise the denial was ordinary and the activity asks again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKAUTH)) {
            target.showNeverAskForAuth();
          } else {
            target.showDeniedForAuth();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * If the activity has been collected, proceed and cancel both return without acting.
   */
  private static final class SplashActivityCheckAuthPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityCheckAuthPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKAUTH, REQUEST_CHECKAUTH);
    }

    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.showDeniedForAuth();
    }
  }
}
