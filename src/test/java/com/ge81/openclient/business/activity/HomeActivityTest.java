/*
 * Drives HomeActivity end to end: the launcher intent, the three first rows and the delayed join
 * dialog. It also covers paging by pull-to-refresh and the camera, edit and feature actions. These
 * go through the pay and unlock dialogs and a rewarded ad unless the pay flag is set. Each test
 * starts from reset shared state and a fresh activity whose main looper has been drained. Helpers
 * click views in dialogs found by class-name tag, read the next started screen, scroll to and
 * click rows, and fake a downward drag.
 */
package com.ge81.openclient.business.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;
import com.ge81.openclient.TestSupport;
import com.ge81.openclient.business.activity.dialog.PayDialog;
import com.ge81.openclient.business.activity.dialog.RotaryJoinDialog;
import com.ge81.openclient.business.activity.dialog.UnlockDialog;
import com.ge81.openclient.business.config.PayConfig;
import com.ge81.openclient.business.reward.RewardRotaryActivity;
import com.ge81.openclient.settings.AppSettings;
import com.google.android.gms.ads.RewardedVideoAd;
import com.quark.AiCamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String FACE = "com.ge81.openclient.business.face.";
    private HomeActivity activity;
    private Application app;

    @Before
    public void setUp() {
        // Reset runs before the activity is built, so the activity sees unpaid billing, working
        // ads and a new wheel; idle then runs the posts made during setup.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
    }

    private void click(Class<?> dialog, int id) {
        // Dialogs are added with their class name as tag; if the dialog is not showing, the lookup
        // yields null and the test fails with a NullPointerException.
        activity.getSupportFragmentManager().findFragmentByTag(dialog.getName())
            .getView().findViewById(id).performClick();
        TestSupport.idle();
    }

    /** Closes the pay dialog and the unlock dialog, then lets the ad report. */
    private void closeDialogs() {
        // The order matters, because the unlock dialog exists only after the pay dialog is closed.
        click(PayDialog.class, R.id.dialog_pay_close);
        click(UnlockDialog.class, R.id.dialog_unlock_close);
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Gives null when nothing was started, the action for an implicit intent such as the
        // content picker or a permission request, and otherwise the target class name.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private void clickRow(int position) {
        // Scrolling and 100 ms of looper time lay the row out, so the holder lookup does not
        // return null.
        activity.recyclerView.scrollToPosition(position);
        TestSupport.idleFor(100);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    private void pull() {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 20, MOVEs at 40, 120 and 400, then UP at 400, 20 ms apart: a 380 px drag that
        // the tests rely on to start a refresh.
        float[] ys = {20, 40, 120, 400, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            activity.refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
        TestSupport.idleFor(300);
    }

    @Test
    public void launcherShowsRowsInviteAndNavigates() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // The first three rows have view types 1, 2 and 3, in order.
        assertEquals(3, activity.adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, activity.adapter.getItemViewType(i));
        }
        // The join dialog is absent at 1700 ms and present by 2000 ms, so its delay lies between
        // the two.
        TestSupport.idleFor(1700);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RotaryJoinDialog.class.getName()));
        TestSupport.idleFor(300);
        click(RotaryJoinDialog.class, R.id.dialog_rotary_join_go);
        // Its go button opens the reward wheel and closes the dialog.
        assertEquals(RewardRotaryActivity.class.getName(), next());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RotaryJoinDialog.class.getName()));
        clickRow(0);
        assertEquals(RewardRotaryActivity.class.getName(), next());
        clickRow(1);
        assertEquals(PayActivity.class.getName(), next());
        activity.vipButton.performClick();
        assertEquals(PayActivity.class.getName(), next());
        activity.findViewById(R.id.home_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next());
        AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, true);
        activity.vipButton.performClick();
        // Once paid, the VIP button starts nothing.
        assertNull(next());

    }

    @Test
    public void pullDownLoadsThreeStages() {
        pull();
        closeDialogs();
        // The first pull brings up the dialogs; after they close and the ad reports, three rows
        // are added, going from 3 to 6.
        assertEquals(6, activity.adapter.getItemCount());
        // Buying in the pay dialog loads the rows too.
        BillingClient.approvePurchasesForTest(true);
        pull();
        click(PayDialog.class, R.id.dialog_pay_buy);
        // Buying instead of closing adds two rows, going from 6 to 8, with no unlock dialog.
        assertEquals(8, activity.adapter.getItemCount());
        pull();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PayDialog.class.getName()));
        // The third pull shows no pay dialog and adds one row, at index 8, whose type is
        // modeNoData.
        assertEquals(9, activity.adapter.getItemCount());
        assertEquals(ModeHolder.modeNoData, activity.adapter.getItemViewType(8));
        pull();
        // A fourth pull adds nothing.
        assertEquals(9, activity.adapter.getItemCount());
        // A later stage still finishes the refresh, so pulls go on reaching the listener.
        assertEquals(0f, activity.recyclerView.getTranslationY(), 0f);
    }

    @Test
    public void cameraAndEditRunAfterDialogsAndAd() {
        // With the camera granted, the camera screen opens only after both dialogs are closed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.home_camera).performClick();
        closeDialogs();
        assertEquals(FACE + "FacePhotoActivity", next());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.home_camera).performClick();
        closeDialogs();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.home_016), ShadowToast.getTextOfLatestToast());
        // A denied result shows the home_016 toast; the permission request itself was recorded as
        // a started intent with the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next());

        activity.findViewById(R.id.home_edit).performClick();
        closeDialogs();
        assertEquals(Intent.ACTION_GET_CONTENT, next());
        // The picker is started for result with code 188; handing that code back with a content
        // URI starts the choose screen with the URI string as its photo extra.
        assertEquals(188, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Uri uri = Uri.parse("content://media/1");
        activity.onActivityResult(188, Activity.RESULT_OK, new Intent().setData(uri));
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(FACE + "PicturesChooseActivity", choose.getComponent().getClassName());
        assertEquals(uri.toString(), choose.getStringExtra("photo"));

        // Buying in the pay dialog opens the camera at once.
        BillingClient.approvePurchasesForTest(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.home_camera).performClick();
        click(PayDialog.class, R.id.dialog_pay_buy);
        // With purchases approved, buying in the pay dialog opens the camera at once; after that,
        // edit starts the picker with no dialogs.
        assertEquals(FACE + "FacePhotoActivity", next());
        activity.findViewById(R.id.home_edit).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, next());
    }

    @Test
    public void featureRowsRunAtOnceWhenPaidOrAfterDialogs() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, true);
        // The pull adds rows, so rows 2 and 3 exist; while paid, clicking them starts their
        // screens at once.
        pull();
        clickRow(3);
        assertEquals(PinchinaFaceActivity.class.getName(), next());
        clickRow(2);
        assertEquals(FACE + "FacePhotoActivity", next());

        // A failed ad still runs the row's action.
        AppSettings.getInstance().putBoolean(PayConfig.payFlagKey, false);
        // The ad now fails, yet the row's action still runs once the dialogs close.
        RewardedVideoAd.failForTest(true);
        clickRow(2);
        closeDialogs();
        assertEquals(FACE + "FacePhotoActivity", next());
    }
}
