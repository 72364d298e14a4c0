package com.ge81.openfoundation.app;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front and starts screens by name or opens web pages from it.
 */
public final class AppNavigator {

    private static final String TAG = "AppNavigator";

    private static final AppNavigator INSTANCE = new AppNavigator();

    private Application application;
    private WeakReference<Activity> currentActivity;
    private Application.ActivityLifecycleCallbacks tracker;

    private AppNavigator() {
    }

    public static AppNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application and starts tracking its activities. Calling it again with another
     * application moves the tracking there.
     */
    public void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null && tracker != null) {
            application.unregisterActivityLifecycleCallbacks(tracker);
        }
        application = app;
        currentActivity = null;
        tracker = new Tracker();
        app.registerActivityLifecycleCallbacks(tracker);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The activity in front: the last one created, started or resumed, until it pauses or is
     * destroyed. Null between two screens or when none is shown.
     */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * Starts the activity class name + "Activity" of this app. The class is named only, never
     * loaded, so it may belong to a part of the app that is not here.
     */
    public void navigate(String name, Intent extras) {
        final Intent intent = new Intent();
        intent.setClassName(application.getPackageName(), name + "Activity");
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(intent);
    }

    /**
     * Opens the url in a browser the user picks, with title over the chooser.
     */
    public void openWeb(String title, String url) {
        final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        start(Intent.createChooser(view, title));
    }

    // From the activity in front, or from the application in a new task when there is none.
    private void start(Intent intent) {
        Context context = getCurrentActivity();
        if (context == null) {
            context = application;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent, e);
        }
    }

    private void setCurrent(Activity activity) {
        if (getCurrentActivity() != activity) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    // Only clears when the activity is the one kept, so a screen going away behind another
    // does not drop the new one.
    private void clearCurrent(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    private final class Tracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrent(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setCurrent(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrent(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            clearCurrent(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            clearCurrent(activity);
        }
    }
}
