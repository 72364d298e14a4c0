package com.ge81.openclient.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. loadData runs once the view exists; clicks go to onViewClick.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Fills the view. Runs each time the view is created.
     */
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }

    /** Shows or hides the toolbar of the hosting AppBaseActivity. */
    public void setToolbarVisible(boolean visible) {
        final Activity activity = getActivity();
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showToolbar(visible);
        }
    }

    /** Sets the title of the hosting activity, which AppBaseActivity shows in its toolbar. */
    public void setTitle(String title) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }
}
