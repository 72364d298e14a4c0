/*
 * Runs the settings screen. Two toggles, shutter sound and auto camera, are saved as booleans
 * under the keys "ShutterSound" and "AutoCamera". Each toggle's selected state is set from storage
 * on create, flipped on click, and written back at once. Other buttons open the pay screen or the
 * about page, or go back. A looping animation slides a splash view across the trial banner.
 * startBlockAnim stores the animator in blockAnimator, and onDestroy cancels it from there.
 */
package com.ge81.openclient.business.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.ge81.openclient.app.AppBaseActivity;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.widget.RoundRectLayout;
import com.ge81.openfoundation.app.AppNavigator;
import com.quark.AiCamera.R;

public class SettingActivity extends AppBaseActivity {

    TextView shutterSoundView;
    TextView autoCameraView;
    /**
     * Stays null until the banner's first layout pass, which is why onDestroy checks it before
     * cancelling.
     */
    ValueAnimator blockAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // The status bar gets an explicit dark color because the layout is not drawn under it.
        setStatusBarColor(Color.parseColor("#131313"));
        setLayoutToStatusBar(false);
        showToolbar(false, false);

        // This only registers a layout listener, so the animation itself starts later, once the
        // banner has a width.
        startBlockAnim(findViewById(R.id.setting_bg_splash_iv));

        findViewById(R.id.setting_bg_trial).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_nav_back).setOnClickListener(this);

        shutterSoundView = findViewById(R.id.setting_shutter_sound_tv);
        shutterSoundView.setOnClickListener(this);

        autoCameraView = findViewById(R.id.setting_auto_camera_tv);
        autoCameraView.setOnClickListener(this);

        // Only a stored true changes the view, so a false or missing value leaves the toggle as
        // the layout inflated it.
        if (AppSettings.getInstance().getBoolean("ShutterSound")) {
            shutterSoundView.setSelected(true);
        }

        if (AppSettings.getInstance().getBoolean("AutoCamera")) {
            autoCameraView.setSelected(true);
        }
    }

    private void bindViews(){

        startBlockAnim(findViewById(R.id.setting_bg_splash_iv));

        findViewById(R.id.setting_bg_trial).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.setting_nav_back).setOnClickListener(this);

        shutterSoundView = findViewById(R.id.setting_shutter_sound_tv);
        shutterSoundView.setOnClickListener(this);

        autoCameraView = findViewById(R.id.setting_auto_camera_tv);
        autoCameraView.setOnClickListener(this);

        if (AppSettings.getInstance().getBoolean("ShutterSound")) {
            shutterSoundView.setSelected(true);
        }

        if (AppSettings.getInstance().getBoolean("AutoCamera")) {
            autoCameraView.setSelected(true);
        }
    }

    // Slides the given view across the trial banner once its width is known.
    public void startBlockAnim(View v) {

        // The banner's measured width sets how far the splash view travels, which is why the work
        // waits for layout.
        RoundRectLayout bgView = findViewById(R.id.setting_bg_trial_bg);
        bgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first so it runs once; otherwise every later layout
                // pass would start another endless animator.
                bgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // For a banner 600 px wide, translation goes from 0 to 600 over 2000 ms, slowing
                // near the end, then jumps back to 0 and repeats. A width of 0 gives no visible
                // movement.
                ValueAnimator animator = blockAnimator = ValueAnimator.ofFloat(0, bgView.getWidth());
                animator.setTarget(v);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(2000);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                animator.addUpdateListener(animation -> {
                    float val = (float) animation.getAnimatedValue();
                    // Each frame copies the animated value into the view's horizontal translation.
                    v.setTranslationX(val);
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        if (blockAnimator != null) {
            // The animator repeats forever, so cancelling it here is what stops it when the screen
            // is destroyed.
            blockAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == R.id.setting_bg_trial) {
            // Unlike the style buttons elsewhere, this opens the pay screen without checking the
            // purchase flag.
            AppNavigator.getInstance().navigate("com.ge81.openclient.business.activity.Pay", null);
        }else if (v.getId() == R.id.setting_about) {
            AppNavigator.getInstance().openWeb("", "https://privacy.example/home");
        } else if (v.getId() == R.id.setting_shutter_sound_tv) {

            // The view's new selected state is the value that gets stored, so the screen and the
            // setting stay in step.
            shutterSoundView.setSelected(!shutterSoundView.isSelected());
            if (shutterSoundView.isSelected()) {
                AppSettings.getInstance().putBoolean("ShutterSound", true);
            }else{
                AppSettings.getInstance().putBoolean("ShutterSound", false);
            }
        } else if (v.getId() == R.id.setting_auto_camera_tv) {

            autoCameraView.setSelected(!autoCameraView.isSelected());
            if (autoCameraView.isSelected()) {
                AppSettings.getInstance().putBoolean("AutoCamera", true);
            }else{
                AppSettings.getInstance().putBoolean("AutoCamera", false);
            }
        } else if (v.getId() == R.id.setting_nav_back) {
            this.finish();
        }
    }
}
