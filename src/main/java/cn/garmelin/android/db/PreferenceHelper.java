/*
 * Wraps one SharedPreferences file, preference_daow in private mode, behind a lazily created
 * static instance. getInstance builds the instance on first use and calls init on every call. Each
 * save goes through one shared Editor and commits synchronously, while reads go straight to the
 * preferences. JSON values are stored as their string form.
 */
package cn.garmelin.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对SharedPreferences简单封装的工具类
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public static final String PREFERENCE_NAME = "preference_daow";

    private PreferenceHelper(Context context) {
        init(context);
    }

    public void init(Context context) {
        // Builds the preferences and editor only when either is missing. If getSharedPreferences
        // or edit throws, the exception is swallowed and the missing field stays null.
        if (preferences == null || editor == null) {
            try {
                preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                editor = preferences.edit();
            } catch (Exception e) {
            }
        }
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        // Re-runs init on each call, so an earlier setup that left a field null is retried with
        // the current context.
        instance.init(context);
        return instance;
    }

    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultlong) {
        return preferences.getLong(key, defaultlong);
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultboolean) {
        return preferences.getBoolean(key, defaultboolean);
    }

    public void saveInt(String key, int value) {
        // Unlike the other save methods, this one skips the write when no editor exists.
        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public int getInt(String key, int defaultInt) {
        return preferences.getInt(key, defaultInt);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getString(Context context, String key, String defaultValue) {
        // Rebuilds the preferences and editor from the given context when either is missing, then
        // reads from them. The else branch returns defaultValue.
        if (preferences == null || editor == null) {// preferences have been
                                                    // destroyed
            preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        } else {
            return defaultValue;
        }

    }

    public void saveString(String key, String value) {

        editor.putString(key, value);
        editor.commit();
    }

    public void saveJSONObject(String key, JSONObject value) {
        saveString(key, value.toString());
    }

    public JSONObject getJsonObject(String key) {
        // A missing key yields "{}", so the result is an empty JSONObject. A stored value that is
        // not valid JSON is logged and null is returned.
        String string = getString(key, "{}");
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Also clears the static instance, so the next getInstance creates a fresh helper and calls
     * init on it.
     */
    public void destroy() {
        preferences = null;
        editor = null;
        instance = null;
    }
}
