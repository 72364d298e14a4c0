package com.ge81.openclient.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ge81.openfoundation.app.AppNavigator;

/**
 * Checks and asks for the camera permission. The answer comes back through AppBaseActivity's
 * onRequestPermissionsResult.
 */
public final class PermissionChecker {

    public interface PermissionCallback {
        void onResult(boolean success);
    }

    private static final int REQUEST_CODE = 0x100;

    /** The callback waiting for the answer. */
    private static PermissionCallback pending;

    private PermissionChecker() {
    }

    /**
     * Answers true at once when the permission is held, and asks for it otherwise.
     */
    public static void check(PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(AppNavigator.getInstance().getApplication(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
        } else {
            requestPermission(callback);
        }
    }

    /**
     * Asks from the current activity.
     */
    public static void requestPermission(PermissionCallback callback) {
        pending = callback;
        ActivityCompat.requestPermissions(AppNavigator.getInstance().getCurrentActivity(),
                new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    /**
     * Called by AppBaseActivity: tells the waiting callback whether the permission was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        final PermissionCallback callback = pending;
        pending = null;
        callback.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
