package com.ge81.openclient.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.ge81.openfoundation.app.AppNavigator;

/**
 * Checks and asks for the camera permission. The answer comes back through AppBaseActivity's
 * onRequestPermissionsResult.
 */
public final class PermissionChecker {

    public interface PermissionCallback {
        void onResult(boolean success);
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Request codes handed out in turn. FragmentActivity accepts only the lower 16 bits, and
     * codes of its fragments carry a non-zero upper half, so these never clash with them.
     */
    private static final int FIRST_REQUEST_CODE = 0x100;
    private static final int LAST_REQUEST_CODE = 0xfff;
    private static int nextRequestCode = FIRST_REQUEST_CODE;

    /** Callbacks waiting for an answer, by request code. */
    private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();

    private PermissionChecker() {
    }

    /**
     * Answers true at once when the permission is held, and asks for it otherwise.
     */
    public static void check(PermissionCallback callback) {
        Context context = AppNavigator.getInstance().getCurrentActivity();
        if (context == null) {
            context = AppNavigator.getInstance().getApplication();
        }
        if (context != null && isGranted(context)) {
            callback.onResult(true);
        } else {
            requestPermission(callback);
        }
    }

    /**
     * Asks from the current activity. With no activity to ask from, the answer is false at once.
     */
    public static void requestPermission(PermissionCallback callback) {
        final Activity activity = AppNavigator.getInstance().getCurrentActivity();
        if (activity == null) {
            callback.onResult(false);
            return;
        }
        final int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode >= LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : nextRequestCode + 1;
        PENDING.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }

    /**
     * Called by AppBaseActivity. Tells the waiting callback whether every permission was granted;
     * codes this class did not hand out are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final PermissionCallback callback = PENDING.get(requestCode);
        if (callback == null) {
            return;
        }
        PENDING.remove(requestCode);

        // An empty result means the request was cancelled.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        callback.onResult(granted);
    }

    private static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
