/*
 * Checks PinchinaFaceActivity: the back button, the camera permission check on the photo entries,
 * and the style entries that open PayActivity only while the user is unpaid.
 */
package com.ge81.openclient.business.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ge81.openclient.TestSupport;
import com.ge81.openclient.business.config.PayConfig;
import com.ge81.openclient.settings.AppSettings;
import com.quark.AiCamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinchinaFaceActivityTest {

    private PinchinaFaceActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(PinchinaFaceActivity.class).setup().get();
    }

    // The class of the next screen started, passing over permission requests.
    private String next() {
        // Each call takes the next recorded intent from the queue, so intents without a component
        // are used up as well.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void backFinishes() {
        activity.findViewById(R.id.pinchina_face_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoNeedsCameraPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // When the camera is granted, the photo screen starts without a request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.pinchina_face_boy_bg).performClick();
        assertEquals("com.ge81.openclient.business.face.FacePhotoActivity", next());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.pinchina_face_girl_bg).performClick();
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result starts no screen and shows the home_016 toast instead.
        assertNull(next());
        assertEquals(app.getString(R.string.home_016), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stylesOpenPayUntilPaid() {
        activity.findViewById(R.id.pinchina_face_style4).performClick();
        assertEquals(PayActivity.class.getName(), next());
        // Once paid, the pro entry starts no screen.
        AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, true);
        activity.findViewById(R.id.pinchina_face_pro).performClick();
        assertNull(next());
    }
}
