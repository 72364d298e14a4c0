/*
 * Hosts DemoFragment in a FrameLayout built in code, which AppBaseActivity places in its content
 * frame below the toolbar.
 */
package com.ge81.openclient.business.demo;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ge81.openclient.app.AppBaseActivity;
import com.quark.AiCamera.R;

/**
 * Hosts DemoFragment.
 */
public class DemoActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FrameLayout container = new FrameLayout(this);
        // The id lets the fragment transaction find this container, and lets the fragment manager
        // find it again after a restart.
        container.setId(R.id.demo_activity_container);
        setContentView(container);

        // After a restart the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.demo_activity_container, new DemoFragment())
                    .commit();
        }
    }
}
