package com.ge81.openclient.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ge81.openclient.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings kept in SharedPreferences, so they survive restarts. Session values live in memory
 * for the life of the process. userStore is a second preferences file for per-user values.
 */
public final class AppSettings {

    private static final String PREFS_NAME = "app_settings";
    private static final String USER_PREFS_NAME = "app_user_store";

    private static final AppSettings INSTANCE = new AppSettings();

    /** Values kept only while the process lives. */
    private static final Map<String, Object> SESSION = new HashMap<>();

    public final UserStore userStore = new UserStore();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than kept, so a new application instance (as in tests) gets
     * its own file. The context caches the object, so this is cheap.
     */
    private static SharedPreferences prefs(String name) {
        final AppApplication app = AppApplication.getInstance();
        if (app == null) {
            throw new IllegalStateException("AppSettings used before AppApplication was created");
        }
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** false when absent. */
    public boolean getBoolean(String key) {
        return getValue(key, Boolean.FALSE);
    }

    public void putBoolean(String key, boolean value) {
        prefs(PREFS_NAME).edit().putBoolean(key, value).apply();
    }

    /** The stored flag of the key, false when absent. */
    public boolean isUnlocked(String key) {
        return getBoolean(key);
    }

    public void putInt(String key, int value) {
        prefs(PREFS_NAME).edit().putInt(key, value).apply();
    }

    /** The stored object, or null when absent or not valid JSON. */
    public JSONObject getJsonObject(String key) {
        final String text = getValue(key, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stored as its JSON text. */
    public void putJsonObject(String key, JSONObject value) {
        putValue(key, value);
    }

    /**
     * The stored value, or def when absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T def) {
        final Object value = prefs(PREFS_NAME).getAll().get(key);
        return value == null ? def : (T) value;
    }

    /**
     * Stores the value by its type: Boolean, Integer and Long as themselves, anything else as its
     * toString().
     */
    public void putValue(String key, Object value) {
        final SharedPreferences.Editor editor = prefs(PREFS_NAME).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void putSession(String key, Object value) {
        synchronized (SESSION) {
            SESSION.put(key, value);
        }
    }

    /** The value put this process, or def when there is none. */
    public Object getSession(String key, Object def) {
        synchronized (SESSION) {
            return SESSION.containsKey(key) ? SESSION.get(key) : def;
        }
    }

    /**
     * Per-user values in their own preferences file.
     */
    public static final class UserStore {

        private UserStore() {
        }

        public void putInt(String key, int value) {
            prefs(USER_PREFS_NAME).edit().putInt(key, value).apply();
        }

        public int getInt(String key, int def) {
            return prefs(USER_PREFS_NAME).getInt(key, def);
        }
    }
}
