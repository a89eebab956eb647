/*
 * Reads and writes typed values in SharedPreferences through one process-wide instance that holds
 * the application context. Each getter and setter has a short form that targets the hm_preference
 * file and a long form that takes a file name; the short form only forwards to the long one. Every
 * access looks the file up again, writes go through a synchronous commit, and the Res variants
 * take their default from an app resource rather than a literal. Bulk helpers remove keys by
 * prefix or empty the default file.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class PreferenceManager {
    private static PreferenceManager instance;
    /**
     * Static and shared by all instances; every constructor call overwrites it with the newest
     * application context.
     */
    private static Context mCtx;

    private final static String PREFERENCE_FILE_DEFAULT = "hm_preference";
    /**
     * Default file for every short overload; public so that callers can pass it to the long forms.
     */
    public final static String PREFERENCE_FILE = PREFERENCE_FILE_DEFAULT;

    public PreferenceManager(Context ctx) {
        mCtx = ctx.getApplicationContext();
    }

    /**
     * Lazy creation with a second check inside the lock; only the first ctx is used, and later
     * arguments are ignored once the instance exists.
     */
    public static PreferenceManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PreferenceManager.class) {
                if (instance == null) {
                    instance = new PreferenceManager(ctx);
                }
            }
        }
        return instance;
    }

    public int getKeyInt(String key, int defaultVal) {
        return getKeyInt(key, defaultVal, PREFERENCE_FILE);
    }

    public int getKeyInt(String key, int defaultVal, String fileName) {
        // Returns defaultVal when the key is absent; a key stored with another type makes getInt
        // throw ClassCastException.
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        return preferences.getInt(key, defaultVal);
    }

    public int getKeyIntRes(String key, int defaultValRes) {
        return getKeyIntRes(key, defaultValRes, PREFERENCE_FILE);
    }

    public int getKeyIntRes(String key, int defaultValRes, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        // The resource default is resolved on every call, even when the key exists, so an invalid
        // resource id throws Resources.NotFoundException before the stored value is read.
        return preferences.getInt(key, mCtx.getResources().getInteger(defaultValRes));
    }

    public boolean getKeyBoolean(String key, boolean defaultVal) {
        return getKeyBoolean(key, defaultVal, PREFERENCE_FILE);
    }

    public boolean getKeyBoolean(String key, boolean defaultVal, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultVal);
    }

    public boolean getKeyBooleanRes(String key, int defaultValRes) {
        return getKeyBooleanRes(key, defaultValRes, PREFERENCE_FILE);
    }

    public boolean getKeyBooleanRes(String key, int defaultValRes, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        return preferences.getBoolean(key, mCtx.getResources().getBoolean(defaultValRes));
    }

    public String getKeyString(String key, String defaultVal) {
        return getKeyString(key, defaultVal, PREFERENCE_FILE);
    }

    public String getKeyString(String key, String defaultVal, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        return preferences.getString(key, defaultVal);
    }

    public String getKeyStringRes(String key, int defaultValRes) {
        return getKeyStringRes(key, defaultValRes, PREFERENCE_FILE);
    }

    public String getKeyStringRes(String key, int defaultValRes, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        return preferences.getString(key, mCtx.getResources().getString(defaultValRes));
    }

    public long getKeyLong(String key, long defaultVal) {
        return getKeyLong(key, defaultVal, PREFERENCE_FILE);
    }

    public long getKeyLong(String key, long defaultVal, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        return preferences.getLong(key, defaultVal);
    }

    public long getKeyLongRes(String key, int defaultValRes) {
        return getKeyLongRes(key, defaultValRes, PREFERENCE_FILE);
    }

    public long getKeyLongRes(String key, int defaultValRes, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        // The integer resource is widened to long, so the default can only lie in the int range.
        return preferences.getLong(key, mCtx.getResources().getInteger(defaultValRes));
    }

    public float getKeyFloat(String key, float defaultVal) {
        return getKeyFloat(key, defaultVal, PREFERENCE_FILE);
    }

    public float getKeyFloat(String key, float defaultVal, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        return preferences.getFloat(key, defaultVal);
    }

    public void setKey(String key, int value) {
        setKey(key, value, PREFERENCE_FILE);
    }

    public void setKey(String key, int value, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        commitEditor(editor);
    }

    public void setKey(String key, boolean value) {
        setKey(key, value, PREFERENCE_FILE);
    }

    public void setKey(String key, boolean value, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        commitEditor(editor);
    }

    public void setKey(String key, String value) {
        setKey(key, value, PREFERENCE_FILE);
    }

    public void setKey(String key, String value, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // A null value removes the key, since SharedPreferences treats putString with null like
        // remove.
        commitEditor(editor);
    }

    public void setKey(String key, long value) {
        setKey(key, value, PREFERENCE_FILE);
    }

    public void setKey(String key, long value, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        commitEditor(editor);
    }

    public void deleteKey(String key) {
        deleteKey(key, PREFERENCE_FILE);
    }

    public void deleteKey(String key, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removing a key that is absent leaves the file as it was.
        editor.remove(key);
        commitEditor(editor);
    }

    /**
     * 删除指定前缀的缓存.
     */

    public void clearGivenKey(String prefix) {
        clearGivenKey(prefix, PREFERENCE_FILE);
    }

    /**
     * 删除指定前缀的缓存.
     */
    @SuppressWarnings("unchecked")
    public void clearGivenKey(String prefix, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getAll returns entries of every type; the cast to String values is unchecked, but only
        // the keys are read, so non-string values cause no error.
        Map<String, String> keys_values = (Map<String, String>) preferences.getAll();
        // An empty file skips the loop yet still reaches commit.
        if (keys_values != null && keys_values.size() > 0) {
            Set<String> keys = keys_values.keySet();
            for (String key : keys) {
                // Case-sensitive match: with "hm_", the key "hm_token" is removed while "openNum"
                // and "qq_login" stay.
                if (key.startsWith(prefix)) {
                    // Removals are queued on the editor and applied at commit, so the map being
                    // iterated does not change during the loop.
                    editor.remove(key);
                }
            }
        }
        editor.commit();
    }

    public void clearCacheFile() {
        // Clears only the default file; files passed by name to the other methods keep their keys.
        mCtx.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public boolean containsKey(String key) {
        return containsKey(key, PREFERENCE_FILE);
    }

    public boolean containsKey(String key, String fileName) {
        SharedPreferences preferences = mCtx.getSharedPreferences(fileName, mCtx.MODE_PRIVATE);
        // True for a key stored with any type, including a stored false or zero.
        return preferences.contains(key);
    }

    /**
     * commit writes to disk synchronously on the calling thread and blocks until the write
     * finishes.
     */
    private void commitEditor(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
