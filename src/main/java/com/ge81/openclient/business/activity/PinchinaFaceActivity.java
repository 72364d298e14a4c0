/*
 * Runs the face screen. The back button finishes the activity, and the boy and girl backgrounds
 * first ask PermissionChecker for access. Access opens the face photo screen, chosen by its class
 * name as a string; denial shows a toast. The pro button and the six style buttons read the
 * purchase flag that PayActivity writes. While that flag is false, they open the pay screen. Once
 * it is true, these clicks do nothing in this method.
 */
package com.ge81.openclient.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ge81.openclient.app.AppBaseActivity;
import com.ge81.openclient.app.PermissionChecker;
import com.ge81.openclient.business.config.PayConfig;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openfoundation.app.AppNavigator;
import com.ge81.openfoundation.widget.ToastUtils;
import com.quark.AiCamera.R;

public class PinchinaFaceActivity extends AppBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pinchina_face);
        setLayoutToStatusBar(true);
        showToolbar(false, false);

        // This activity is the click listener for all ten views, and onViewClick tells them apart
        // by view id.
        findViewById(R.id.pinchina_face_back).setOnClickListener(this);
        findViewById(R.id.pinchina_face_pro).setOnClickListener(this);
        findViewById(R.id.pinchina_face_boy_bg).setOnClickListener(this);
        findViewById(R.id.pinchina_face_girl_bg).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style1).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style2).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style3).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style4).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style5).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style6).setOnClickListener(this);
    }

    private void bindViews(){

        findViewById(R.id.pinchina_face_back).setOnClickListener(this);
        findViewById(R.id.pinchina_face_pro).setOnClickListener(this);
        findViewById(R.id.pinchina_face_boy_bg).setOnClickListener(this);
        findViewById(R.id.pinchina_face_girl_bg).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style1).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style2).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style3).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style4).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style5).setOnClickListener(this);
        findViewById(R.id.pinchina_face_style6).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        // Ids are checked in order, and a click whose id matches no branch does nothing here.
        if (v.getId() == R.id.pinchina_face_back) {
            finish();
        }else if (v.getId() == R.id.pinchina_face_boy_bg || v.getId() == R.id.pinchina_face_girl_bg) {

            // The result arrives in a callback as a success boolean, so navigation happens only
            // after the check completes.
            PermissionChecker.check(success -> {

                if (success) {

                    // The target screen is named by a fully qualified class-name string and gets
                    // null as its extras.
                    AppNavigator.getInstance().navigate("com.ge81.openclient.business.face.FacePhoto", null);

                }else{

                    // A denied permission leaves the user on this screen with a toast.
                    ToastUtils.show(R.string.home_016);
                }
            });
        }else if (v.getId() == R.id.pinchina_face_pro || v.getId() == R.id.pinchina_face_style1 ||
                v.getId() == R.id.pinchina_face_style2 || v.getId() == R.id.pinchina_face_style3 ||
                v.getId() == R.id.pinchina_face_style4 || v.getId() == R.id.pinchina_face_style5 ||
                v.getId() == R.id.pinchina_face_style6) {

            // Premium styles open the pay screen until the purchase flag is set.
            if (!AppSettings.getInstance().getBoolean(PayConfig.payFlagKey)) {
                // When the flag is already true nothing else happens, so no style is applied from
                // this method.
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.activity.Pay", null);
            }
        }
    }
}
