package com.ge81.openclient.app;

import android.app.Application;
import android.text.TextUtils;

import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.util.PurchaseTracker;
import com.ge81.openfoundation.app.AppNavigator;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.UUID;

/**
 * The application class named in the manifest. Starts what the app needs at launch.
 */
public class AppApplication extends Application {

    /** Settings key of the id made by getAppDeviceId. */
    private static final String KEY_DEVICE_ID = "device_id";

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Tracks the resumed activity, which dialogs, navigation and permission requests use.
        AppNavigator.getInstance().init(this);
        // The logger prints nothing until it has an adapter: this one writes to the Android log.
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Must run before any purchase is tracked.
        PurchaseTracker.initSdk(this);
    }

    /**
     * A random id made on first use and kept in settings, so it stays the same across restarts.
     * Not named getDeviceId: Context.getDeviceId() (API 34) returns an int and can't be overridden
     * with a String.
     */
    public synchronized String getAppDeviceId() {
        final AppSettings settings = AppSettings.getInstance();
        String id = settings.getValue(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            settings.putValue(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
