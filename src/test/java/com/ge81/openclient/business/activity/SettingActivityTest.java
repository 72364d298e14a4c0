/*
 * Checks that SettingActivity's two toggles are kept when the activity is destroyed and built
 * again. It also checks that its banner animator runs while the activity is shown and stops on
 * destroy, and that the trial, about and back entries do what they should. The animation check
 * depends on a paused Choreographer, so frames advance only with looper time.
 */
package com.ge81.openclient.business.activity;

import android.content.Intent;
import android.view.View;

import com.ge81.openclient.TestSupport;
import com.quark.AiCamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void togglesAreKeptAcrossRestart() {
        ShadowChoreographer.setPaused(true); // animation frames only as the clock moves
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        TestSupport.idleFor(100); // laid out: the banner slide starts
        assertTrue(controller.get().blockAnimator.isRunning());
        View sound = controller.get().findViewById(R.id.setting_shutter_sound_tv);
        View auto = controller.get().findViewById(R.id.setting_auto_camera_tv);
        // Both toggles start off after the reset.
        assertFalse(sound.isSelected() || auto.isSelected());
        sound.performClick();
        auto.performClick();
        // One click turns sound on, and two clicks leave auto off again.
        auto.performClick();
        assertTrue(sound.isSelected());
        assertFalse(auto.isSelected());
        controller.pause().stop().destroy();
        // The animator must have stopped by the time the activity is destroyed.
        assertFalse(controller.get().blockAnimator.isRunning());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A new activity reads the saved states: sound on, auto off.
        assertTrue(again.findViewById(R.id.setting_shutter_sound_tv).isSelected());
        assertFalse(again.findViewById(R.id.setting_auto_camera_tv).isSelected());
        again.findViewById(R.id.setting_auto_camera_tv).performClick();
        again.findViewById(R.id.setting_shutter_sound_tv).performClick();
        // Each click is saved without the activity being destroyed: new instances see auto on and
        // sound off.
        assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.setting_auto_camera_tv).isSelected());
        assertFalse(Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.setting_shutter_sound_tv).isSelected());
    }

    @Test
    public void trialAboutAndBack() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_bg_trial).performClick();
        assertEquals(PayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_about).performClick();
        // About opens the privacy page through a chooser that carries the VIEW intent in
        // EXTRA_INTENT.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://privacy.example/home", view.getDataString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.setting_nav_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
