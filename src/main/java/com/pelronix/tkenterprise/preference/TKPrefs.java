package com.pelronix.tkenterprise.preference;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;

/**
 * The app's settings store, reachable without a Context once AppController has called init.
 * "Retain" values live in a second store that survives clear() and is emptied by clearRetain().
 */
public class TKPrefs {

    private static SharedPreferences mPrefs;
    private static SharedPreferences mRetainPrefs;

    public static void init(Context aContext) {
        mPrefs = aContext.getSharedPreferences("TKPrefs", Context.MODE_PRIVATE);
        mRetainPrefs = aContext.getSharedPreferences("TKPrefsRetain", Context.MODE_PRIVATE);
    }

    public static String getString(String aKey, String aDefault) {
        return mPrefs.getString(aKey, aDefault);
    }

    public static void putString(String aKey, String aValue) {
        mPrefs.edit().putString(aKey, aValue).apply();
    }

    public static boolean getBoolean(String aKey, boolean aDefault) {
        return mPrefs.getBoolean(aKey, aDefault);
    }

    public static void putBoolean(String aKey, boolean aValue) {
        mPrefs.edit().putBoolean(aKey, aValue).apply();
    }

    /** The stored object, or an empty one when none is stored. */
    public static <T> T getObject(String aKey, Class<T> aClass) {
        return new Gson().fromJson(mPrefs.getString(aKey, "{}"), aClass);
    }

    public static void putObject(String aKey, Object aValue) {
        putString(aKey, new Gson().toJson(aValue));
    }

    public static String getStringRetain(String aKey, String aDefault) {
        return mRetainPrefs.getString(aKey, aDefault);
    }

    public static SharedPreferences.Editor clear() {
        return mPrefs.edit().clear();
    }

    public static void clearRetain() {
        mRetainPrefs.edit().clear().apply();
    }

    // ---- lists ----

    /** Stores aValue under aKey in the retained store (kept across clear()). */
    public static void putStringRetain(String aKey, String aValue) {
        mRetainPrefs.edit().putString(aKey, aValue).apply();
    }
}
